// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): base of the leaf modifiers (fixed duration, listener, ease).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

abstract class DurationEntityModifier implements IEntityModifier {
	private final float duration;
	private final IEntityModifierListener listener;
	private final IEaseFunction ease;
	private float elapsed;
	private boolean started, finished;

	DurationEntityModifier(float pDuration, IEntityModifierListener pListener, IEaseFunction pEase) {
		duration = pDuration;
		listener = pListener;
		ease = pEase;
	}

	/** Called on the first update of each pass, before the first apply. */
	void onStart(IEntity pItem) {
	}

	/** Sets the entity for progress pProgress (eased; 0 at the start, 1 at the end). */
	abstract void apply(IEntity pItem, float pProgress);

	static float lerp(float pFrom, float pTo, float pProgress) {
		return pFrom + (pTo - pFrom) * pProgress;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (finished) {
			return 0;
		}
		if (!started) {
			started = true;
			onStart(pItem);
			if (listener != null) {
				listener.onModifierStarted(this, pItem);
			}
		}
		float used = pSecondsElapsed;
		if (pSecondsElapsed >= duration - elapsed) {
			used = Math.max(0, duration - elapsed);
			elapsed = duration;
		} else {
			elapsed += pSecondsElapsed;
		}
		float ratio = duration > 0 ? Math.min(1, elapsed / duration) : 1;
		apply(pItem, ease == null ? ratio : ease.getPercentage(ratio));
		if (elapsed >= duration) {
			finished = true;
			if (listener != null) {
				listener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public void reset() {
		elapsed = 0;
		started = false;
		finished = false;
	}
}
