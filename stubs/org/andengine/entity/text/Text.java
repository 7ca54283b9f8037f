// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): text with a glyph capacity; size follows the font metrics.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final IFont font;
	private final int capacity;
	private CharSequence text;

	/** pCapacity is the most drawable glyphs this Text may ever show (whitespace and newlines not counted). */
	public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCapacity, TextOptions pTextOptions,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		font = pFont;
		capacity = pCapacity;
		setText(pText);
	}

	public CharSequence getText() {
		return text;
	}

	/**
	 * Width becomes the widest line, height the number of lines times the font's line height; the
	 * scale centre returns to the middle.
	 */
	public void setText(CharSequence pText) {
		int glyphs = 0;
		for (int i = 0; i < pText.length(); i++) {
			if (!Character.isWhitespace(pText.charAt(i))) {
				glyphs++;
			}
		}
		if (glyphs > capacity) {
			throw new OutOfCharactersException(glyphs + " glyphs exceed the capacity of " + capacity);
		}
		text = pText;
		String[] lines = pText.toString().split("\n", -1);
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, FontUtils.measureText(font, line));
		}
		setWidth(width);
		setHeight(lines.length * font.getLineHeight());
		centerScaleCenter();
	}
}
