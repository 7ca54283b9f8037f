// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a font's metrics.
package org.andengine.opengl.font;

public interface IFont {
	/** Ascent plus descent, in px. */
	float getLineHeight();
}
