// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): tiles of one image, numbered row by row from the top left.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends BaseTextureRegion implements ITiledTextureRegion {
	private final TextureRegion[] mTiles;

	public TiledTextureRegion(ITexture pTexture, String pSourcePath, TextureRegion... pTiles) {
		super(pTexture, pSourcePath);
		mTiles = pTiles;
	}

	public int getTileCount() {
		return mTiles.length;
	}

	public ITextureRegion getTextureRegion(int pTileIndex) {
		return mTiles[pTileIndex];
	}

	public float getWidth() {
		return mTiles[0].getWidth();
	}

	public float getHeight() {
		return mTiles[0].getHeight();
	}
}
