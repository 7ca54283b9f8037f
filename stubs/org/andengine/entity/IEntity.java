// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a node of the scene tree, updated once per tick.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

public interface IEntity extends IUpdateHandler {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setRotation(float pRotation);

	void setColor(float pRed, float pGreen, float pBlue);

	void setAlpha(float pAlpha);

	boolean isVisible();

	void setVisible(boolean pVisible);

	int getZIndex();

	IEntity getParent();

	void setParent(IEntity pParent);

	boolean hasParent();

	int getChildCount();

	IEntity getChildByIndex(int pIndex);

	boolean detachChild(IEntity pEntity);

	void detachChildren();

	void clearEntityModifiers();
}
