// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a background showing one sprite.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground extends EntityBackground {
	public SpriteBackground(Sprite pSprite) {
		super(pSprite);
	}
}
