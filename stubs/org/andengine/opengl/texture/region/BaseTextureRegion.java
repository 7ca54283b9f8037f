// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): the texture and asset path shared by all regions.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public abstract class BaseTextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final String mSourcePath;

	public BaseTextureRegion(ITexture pTexture, String pSourcePath) {
		mTexture = pTexture;
		mSourcePath = pSourcePath;
	}

	public ITexture getTexture() {
		return mTexture;
	}

	public String getSourcePath() {
		return mSourcePath;
	}
}
