// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): wrapping and alignment of a Text (draw-only, stored).
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	private final AutoWrap autoWrap;
	private final float autoWrapWidth;
	private final HorizontalAlign horizontalAlign;

	public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth, HorizontalAlign pHorizontalAlign) {
		autoWrap = pAutoWrap;
		autoWrapWidth = pAutoWrapWidth;
		horizontalAlign = pHorizontalAlign;
	}
}
