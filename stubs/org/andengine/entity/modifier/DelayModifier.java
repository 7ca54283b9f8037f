// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): waits its duration, changing nothing (used as a timer).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(float pDuration, IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
	}

	@Override
	void apply(IEntity pItem, float pProgress) {
	}
}
