// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a plain View that turns touches into camera-space TouchEvents for the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext, AttributeSet pAttributeSet) {
		super(pContext, pAttributeSet);
	}

	public void setRenderer(Engine pEngine) {
		mEngine = pEngine;
	}

	/**
	 * Scales view pixels to the camera (1:1 while the view has no size), adds the camera's minimum x and y, and queues the touch
	 * for the engine's next tick. Only DOWN, UP, MOVE and CANCEL are passed on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent pMotionEvent) {
		int action = pMotionEvent.getActionMasked();
		if (mEngine != null && action <= MotionEvent.ACTION_CANCEL) {
			Camera camera = mEngine.getCamera();
			float scaleX = getWidth() > 0 ? camera.getWidth() / getWidth() : 1;
			float scaleY = getHeight() > 0 ? camera.getHeight() / getHeight() : 1;
			mEngine.queueTouchEvent(TouchEvent.obtain(camera.getXMin() + pMotionEvent.getX() * scaleX,
					camera.getYMin() + pMotionEvent.getY() * scaleY, action));
		}
		return true;
	}
}
