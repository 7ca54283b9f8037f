// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): text measuring.
package org.andengine.opengl.font;

public class FontUtils {
	/** Width in px of one line (no newlines) drawn with the font. */
	public static float measureText(IFont pFont, CharSequence pLine) {
		return ((Font) pFont).measure(pLine);
	}
}
