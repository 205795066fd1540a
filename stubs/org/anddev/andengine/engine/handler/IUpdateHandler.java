/* Stand-in for AndEngine GLES1 (no registry serves it): something that is updated with the seconds elapsed. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
