// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a camera kept inside bounds while they are enabled.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private float boundsXMin, boundsYMin, boundsXMax, boundsYMax;
	private boolean boundsEnabled;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(float pXMin, float pYMin, float pXMax, float pYMax) {
		boundsXMin = pXMin;
		boundsYMin = pYMin;
		boundsXMax = pXMax;
		boundsYMax = pYMax;
		keepInBounds();
	}

	public void setBoundsEnabled(boolean pEnabled) {
		boundsEnabled = pEnabled;
		keepInBounds();
	}

	@Override
	public void setCenter(float pX, float pY) {
		super.setCenter(pX, pY);
		keepInBounds();
	}

	private void keepInBounds() {
		if (boundsEnabled) {
			xMin = fit(xMin, getWidth(), boundsXMin, boundsXMax);
			yMin = fit(yMin, getHeight(), boundsYMin, boundsYMax);
		}
	}

	/** Bounds narrower than the camera centre it on them; otherwise the camera is moved just inside. */
	private static float fit(float pMin, float pSize, float pLow, float pHigh) {
		if (pHigh - pLow < pSize) {
			return (pLow + pHigh - pSize) / 2;
		}
		return Math.max(pLow, Math.min(pMin, pHigh - pSize));
	}
}
