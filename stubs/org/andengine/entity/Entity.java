// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): entity tree with transform, colour, modifiers and update handlers.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	private IEntity parent;
	private final ArrayList<IEntity> children = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> modifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private boolean disposed;

	private float x, y;
	private float scaleX = 1, scaleY = 1;
	protected float scaleCenterX, scaleCenterY;
	private float rotation, skew;
	private float red = 1, green = 1, blue = 1, alpha = 1;
	private boolean visible = true;
	private int zIndex;

	public Entity() {
	}

	public Entity(float pX, float pY) {
		x = pX;
		y = pY;
	}

	/* Position, scale, rotation, skew. */

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	public void setX(float pX) {
		x = pX;
	}

	public void setY(float pY) {
		y = pY;
	}

	@Override
	public void setPosition(float pX, float pY) {
		x = pX;
		y = pY;
	}

	@Override
	public float getScaleX() {
		return scaleX;
	}

	@Override
	public float getScaleY() {
		return scaleY;
	}

	@Override
	public void setScale(float pScale) {
		scaleX = pScale;
		scaleY = pScale;
	}

	@Override
	public void setScale(float pScaleX, float pScaleY) {
		scaleX = pScaleX;
		scaleY = pScaleY;
	}

	public void setScaleX(float pScaleX) {
		scaleX = pScaleX;
	}

	public void setScaleY(float pScaleY) {
		scaleY = pScaleY;
	}

	public void setScaleCenterX(float pScaleCenterX) {
		scaleCenterX = pScaleCenterX;
	}

	@Override
	public void setRotation(float pRotation) {
		rotation = pRotation;
	}

	public void setSkew(float pSkew) {
		skew = pSkew;
	}

	/* Colour and visibility: setColor(r, g, b) keeps alpha, setAlpha keeps the colour. */

	@Override
	public void setColor(float pRed, float pGreen, float pBlue) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}

	public void setColor(Color pColor) {
		setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue());
		alpha = pColor.getAlpha();
	}

	/**
	 * Builds a new Color on each call, so changing the returned object leaves the entity as it
	 * was; AndEngine returns the entity's own Color object.
	 */
	public Color getColor() {
		return new Color(red, green, blue, alpha);
	}

	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float pAlpha) {
		alpha = pAlpha;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean pVisible) {
		visible = pVisible;
	}

	/* Tree. */

	@Override
	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int pZIndex) {
		zIndex = pZIndex;
	}

	/** Orders the children by z-index; the sort is stable, so ties keep attach order. */
	public void sortChildren() {
		children.sort(Comparator.comparingInt(IEntity::getZIndex));
	}

	@Override
	public IEntity getParent() {
		return parent;
	}

	@Override
	public void setParent(IEntity pParent) {
		parent = pParent;
	}

	@Override
	public boolean hasParent() {
		return parent != null;
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public IEntity getChildByIndex(int pIndex) {
		return children.get(pIndex);
	}

	/**
	 * Only links parent and child; AndEngine's attachChild also calls the child's onAttached,
	 * which this stub does not have.
	 */
	public void attachChild(IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("entity already has a parent");
		}
		children.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		if (!children.remove(pEntity)) {
			return false;
		}
		// No onDetached call here or in detachChildren, whereas AndEngine notifies each detached
		// child.
		pEntity.setParent(null);
		return true;
	}

	public boolean detachSelf() {
		return parent != null && parent.detachChild(this);
	}

	@Override
	public void detachChildren() {
		for (IEntity child : children) {
			child.setParent(null);
		}
		children.clear();
	}

	public void dispose() {
		if (disposed) {
			throw new IllegalStateException("entity already disposed");
		}
		disposed = true;
	}

	/* Modifiers and update handlers. */

	public void registerEntityModifier(IEntityModifier pModifier) {
		modifiers.add(pModifier);
	}

	@Override
	public void clearEntityModifiers() {
		modifiers.clear();
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		updateHandlers.add(pHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pHandler) {
		return updateHandlers.remove(pHandler);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Modifiers (last to first), then update handlers, then children; visibility does not matter.
	 * A modifier or handler removed or registered during this pass is skipped until the next
	 * tick. The child loop uses the count read at its start.
	 */
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (!modifiers.isEmpty()) {
			IEntityModifier[] current = modifiers.toArray(new IEntityModifier[0]);
			for (int i = current.length - 1; i >= 0; i--) {
				IEntityModifier modifier = current[i];
				if (modifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						modifiers.remove(modifier);
					}
				}
			}
		}
		if (!updateHandlers.isEmpty()) {
			for (IUpdateHandler handler : updateHandlers.toArray(new IUpdateHandler[0])) {
				if (updateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		for (int i = 0, n = children.size(); i < n; i++) {
			children.get(i).onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Visible, scale 1, rotation 0, skew 0, opaque white; remaining modifiers restart; children are
	 * reset too.
	 */
	@Override
	public void reset() {
		visible = true;
		scaleX = 1;
		scaleY = 1;
		rotation = 0;
		skew = 0;
		red = green = blue = alpha = 1;
		for (IEntityModifier modifier : modifiers) {
			modifier.reset();
		}
		for (IEntity child : children) {
			child.reset();
		}
	}
}
