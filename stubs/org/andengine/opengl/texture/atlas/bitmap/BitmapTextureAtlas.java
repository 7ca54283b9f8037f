// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): an atlas that holds no pixels; regions are cut from it by the factory.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas extends Texture {
	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	/** No pixels are kept, so there is nothing to drop. */
	public void clearTextureAtlasSources() {
	}
}
