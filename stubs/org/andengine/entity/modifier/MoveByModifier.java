// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): moves by a delta relative to wherever the entity is.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveByModifier extends DurationEntityModifier {
	private final float deltaX, deltaY;
	private float applied;

	public MoveByModifier(float pDuration, float pDeltaX, float pDeltaY) {
		this(pDuration, pDeltaX, pDeltaY, null);
	}

	public MoveByModifier(float pDuration, float pDeltaX, float pDeltaY, IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		deltaX = pDeltaX;
		deltaY = pDeltaY;
	}

	@Override
	void onStart(IEntity pItem) {
		applied = 0;
	}

	@Override
	void apply(IEntity pItem, float pProgress) {
		// Adds only the progress made since the last update.
		float step = pProgress - applied;
		applied = pProgress;
		pItem.setPosition(pItem.getX() + deltaX * step, pItem.getY() + deltaY * step);
	}
}
