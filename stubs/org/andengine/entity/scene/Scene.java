// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): root entity with a background and a scene touch listener.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private IBackground background;
	private IOnSceneTouchListener onSceneTouchListener;
	private boolean touchAreaBindingOnActionDownEnabled;

	public IBackground getBackground() {
		return background;
	}

	public void setBackground(IBackground pBackground) {
		background = pBackground;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		onSceneTouchListener = pListener;
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		touchAreaBindingOnActionDownEnabled = pEnabled;
	}

	/** Hands the touch to the listener and returns its answer; false when there is none. */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (background != null) {
			background.onUpdate(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
