/* Stand-in for AndEngine GLES1 (no registry serves it): a node of the scene graph. */
package org.anddev.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	boolean isVisible();

	IEntity getParent();

	void setParent(IEntity pParent);

	int getChildCount();

	IEntity getChild(int pIndex);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void setAlpha(float pAlpha);

	void setScale(float pScale);

	void onUpdate(float pSecondsElapsed);
}
