// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): keep the camera's aspect ratio (a drawing matter, so only a marker).
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	public RatioResolutionPolicy(float pCameraWidth, float pCameraHeight) {
	}
}
