// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): moves from (fromX, fromY) to (toX, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends DurationEntityModifier {
	private final float fromX, toX, fromY, toY;

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		fromX = pFromX;
		toX = pToX;
		fromY = pFromY;
		toY = pToY;
	}

	@Override
	void apply(IEntity pItem, float pProgress) {
		pItem.setPosition(lerp(fromX, toX, pProgress), lerp(fromY, toY, pProgress));
	}
}
