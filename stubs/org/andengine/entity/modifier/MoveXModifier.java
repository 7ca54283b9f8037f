// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): moves x from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends DurationEntityModifier {
	private final float from, to;

	public MoveXModifier(float pDuration, float pFromX, float pToX) {
		this(pDuration, pFromX, pToX, null);
	}

	public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		from = pFromX;
		to = pToX;
	}

	@Override
	void apply(IEntity pItem, float pProgress) {
		pItem.setPosition(lerp(from, to, pProgress), pItem.getY());
	}
}
