// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a texture region shown at its own size; flips only stored.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
	private final ITextureRegion textureRegion;
	private boolean flippedHorizontal, flippedVertical;

	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		textureRegion = pTextureRegion;
	}

	public ITextureRegion getTextureRegion() {
		return textureRegion;
	}

	public void setFlippedHorizontal(boolean pFlipped) {
		flippedHorizontal = pFlipped;
	}

	public void setFlippedVertical(boolean pFlipped) {
		flippedVertical = pFlipped;
	}
}
