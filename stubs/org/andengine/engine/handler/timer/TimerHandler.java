// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): one-shot or repeating timer run as an update handler.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float seconds;
	private final boolean repeat;
	private final ITimerCallback callback;
	private float elapsed;
	private boolean fired;

	public TimerHandler(float pSeconds, ITimerCallback pCallback) {
		this(pSeconds, false, pCallback);
	}

	public TimerHandler(float pSeconds, boolean pAutoReset, ITimerCallback pCallback) {
		seconds = pSeconds;
		repeat = pAutoReset;
		callback = pCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (fired) {
			return;
		}
		elapsed += pSecondsElapsed;
		if (!repeat) {
			if (elapsed >= seconds) {
				fired = true;
				callback.onTimePassed(this);
			}
			return;
		}
		// Once per whole interval passed; the remainder carries over.
		while (elapsed >= seconds) {
			elapsed -= seconds;
			callback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		elapsed = 0;
		fired = false;
	}
}
