// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): the visible rectangle and its HUD, which it updates each tick.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
	float xMin, yMin;
	private final float width, height;
	private HUD hud;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		xMin = pX;
		yMin = pY;
		width = pWidth;
		height = pHeight;
	}

	public float getXMin() {
		return xMin;
	}

	public float getYMin() {
		return yMin;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getCenterX() {
		return xMin + width / 2;
	}

	public float getCenterY() {
		return yMin + height / 2;
	}

	public void setCenter(float pX, float pY) {
		xMin = pX - width / 2;
		yMin = pY - height / 2;
	}

	public HUD getHUD() {
		return hud;
	}

	/** null removes the HUD; a replaced HUD is no longer updated. */
	public void setHUD(HUD pHUD) {
		hud = pHUD;
	}

	public void onUpdate(float pSecondsElapsed) {
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
	}
}
