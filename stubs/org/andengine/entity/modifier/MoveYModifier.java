// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): moves y from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends DurationEntityModifier {
	private final float from, to;

	public MoveYModifier(float pDuration, float pFromY, float pToY) {
		this(pDuration, pFromY, pToY, null, null);
	}

	public MoveYModifier(float pDuration, float pFromY, float pToY, IEaseFunction pEase) {
		this(pDuration, pFromY, pToY, null, pEase);
	}

	public MoveYModifier(float pDuration, float pFromY, float pToY, IEntityModifierListener pListener, IEaseFunction pEase) {
		super(pDuration, pListener, pEase);
		from = pFromY;
		to = pToY;
	}

	@Override
	void apply(IEntity pItem, float pProgress) {
		pItem.setPosition(pItem.getX(), lerp(from, to, pProgress));
	}
}
