// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a font file measured with java.awt at the given size; no glyphs are drawn.
package org.andengine.opengl.font;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

	private final ITexture mTexture;
	private final java.awt.Font mAwtFont;
	private final float mLineHeight;

	public Font(FontManager pFontManager, ITexture pTexture, java.awt.Font pAwtFont) {
		mTexture = pTexture;
		mAwtFont = pAwtFont;
		LineMetrics metrics = pAwtFont.getLineMetrics("", RENDER_CONTEXT);
		mLineHeight = metrics.getAscent() + metrics.getDescent();
	}

	public void load() {
		mTexture.load();
	}

	/** Glyphs are never rendered, so there is nothing to prepare. */
	public void prepareLetters(char... pCharacters) {
	}

	public float getLineHeight() {
		return mLineHeight;
	}

	/** Advance width of one line of text, in px. */
	float measure(CharSequence pLine) {
		return (float) mAwtFont.getStringBounds(pLine.toString(), RENDER_CONTEXT).getWidth();
	}
}
