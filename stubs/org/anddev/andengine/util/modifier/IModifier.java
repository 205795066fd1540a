/* Stand-in for AndEngine GLES1 (no registry serves it): a change over time of an item, with listeners told once when it starts and
 * once when it finishes. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	void addModifierListener(IModifierListener<T> pModifierListener);

	float getDuration();

	boolean isFinished();

	void onUpdate(float pSecondsElapsed, T pItem);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
