// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): an outlined font; the outline is drawing only, so it measures like Font.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class StrokeFont extends Font {
	public StrokeFont(FontManager pFontManager, ITexture pTexture, java.awt.Font pAwtFont) {
		super(pFontManager, pTexture, pAwtFont);
	}
}
