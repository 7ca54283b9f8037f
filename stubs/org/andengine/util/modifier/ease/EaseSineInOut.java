// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): sine ease-in-out (slow start and end).
package org.andengine.util.modifier.ease;

public class EaseSineInOut implements IEaseFunction {
	private static final EaseSineInOut INSTANCE = new EaseSineInOut();

	private EaseSineInOut() {
	}

	public static EaseSineInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float t) {
		return (float) (1 - Math.cos(Math.PI * t)) / 2;
	}
}
