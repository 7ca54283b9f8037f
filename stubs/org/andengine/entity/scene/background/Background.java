// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a plain colour background (stored, nothing to update).
package org.andengine.entity.scene.background;

public class Background implements IBackground {
	private float red, green, blue;

	public Background(float pRed, float pGreen, float pBlue) {
		setColor(pRed, pGreen, pBlue);
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
