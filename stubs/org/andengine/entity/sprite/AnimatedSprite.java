// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a tiled sprite that cycles its tiles over time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private float frameSeconds;
	private boolean looping, animating;
	private float animationTime;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Shows each tile for pFrameDurationMs milliseconds, from tile 0, looping forever. */
	public void animate(long pFrameDurationMs) {
		animate(pFrameDurationMs, true);
	}

	/** Without looping the animation stops on the last tile. */
	public void animate(long pFrameDurationMs, boolean pLoop) {
		frameSeconds = pFrameDurationMs / 1000f;
		looping = pLoop;
		animationTime = 0;
		animating = true;
		setCurrentTileIndex(0);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (animating) {
			int tiles = getTiledTextureRegion().getTileCount();
			animationTime += pSecondsElapsed;
			if (looping) {
				animationTime %= frameSeconds * tiles;
			}
			int frame = (int) (animationTime / frameSeconds);
			if (!looping && frame >= tiles - 1) {
				frame = tiles - 1;
				animating = false;
			}
			setCurrentTileIndex(frame % tiles);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
