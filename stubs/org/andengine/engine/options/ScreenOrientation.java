// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): the orientation the activity requests.
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
	LANDSCAPE_FIXED(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
	PORTRAIT_FIXED(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	private final int mActivityOrientation;

	ScreenOrientation(int pActivityOrientation) {
		mActivityOrientation = pActivityOrientation;
	}

	/** The ActivityInfo.SCREEN_ORIENTATION_* value. */
	public int getActivityOrientation() {
		return mActivityOrientation;
	}
}
