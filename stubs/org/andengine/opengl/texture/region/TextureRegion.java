// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a rectangle of an atlas, known by its size only.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion {
	private final float mWidth;
	private final float mHeight;

	public TextureRegion(ITexture pTexture, float pWidth, float pHeight, String pSourcePath) {
		super(pTexture, pSourcePath);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
