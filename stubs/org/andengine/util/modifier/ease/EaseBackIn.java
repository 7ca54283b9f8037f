// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): back-in easing (pulls back slightly, then accelerates).
package org.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
	private static final EaseBackIn INSTANCE = new EaseBackIn();
	private static final float OVERSHOOT = 1.70158f;

	private EaseBackIn() {
	}

	public static EaseBackIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float t) {
		return t * t * ((OVERSHOOT + 1) * t - OVERSHOOT);
	}
}
