// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): animates rotation (degrees) from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends DurationEntityModifier {
	private final float from, to;

	public RotationModifier(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, null);
	}

	public RotationModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		from = pFrom;
		to = pTo;
	}

	@Override
	void apply(IEntity pItem, float pProgress) {
		pItem.setRotation(lerp(from, to, pProgress));
	}
}
