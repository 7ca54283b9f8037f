// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): maps a modifier's time ratio to a progress ratio.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** pRatio is elapsed / duration in 0..1; returns the progress (0 at start, 1 at end). */
	float getPercentage(float pRatio);
}
