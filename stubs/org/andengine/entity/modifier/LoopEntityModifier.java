// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): repeats a modifier forever or a number of passes.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
	private static final int FOREVER = -1;

	private final IEntityModifier modifier;
	private final int count;
	private int passes;

	public LoopEntityModifier(IEntityModifier pModifier) {
		this(pModifier, FOREVER);
	}

	public LoopEntityModifier(IEntityModifier pModifier, int pCount) {
		modifier = pModifier;
		count = pCount;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		float left = pSecondsElapsed;
		while (left > 0 && !isFinished()) {
			float used = modifier.onUpdate(left, pItem);
			left -= used;
			if (!modifier.isFinished()) {
				break;
			}
			passes++;
			if (!isFinished()) {
				// Each pass restarts the inner modifier (its listeners fire again, "from" values re-apply).
				modifier.reset();
				if (used <= 0 && count == FOREVER) {
					break; // a zero-length pass would spin forever within one tick
				}
			}
		}
		return pSecondsElapsed - left;
	}

	@Override
	public boolean isFinished() {
		return count != FOREVER && passes >= count;
	}

	@Override
	public void reset() {
		passes = 0;
		modifier.reset();
	}
}
