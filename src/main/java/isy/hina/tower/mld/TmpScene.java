/*
 * Sets up a minimal scene with an 800x480 bounded camera and a fresh HUD, registers itself as the
 * touch listener and adds a 0.6-second timer whose callback is empty. The back key stops music and
 * finishes the game, and touches only record their position and clear lastbt on release or cancel.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class TmpScene extends KeyListenScene implements IOnSceneTouchListener{
	private final String fn = "menu";
	private PHASE phase;
	
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				
			}
		});
	
	private enum PHASE{
		WAIT,
		MAIN,
		MOVE,
	}	

	public TmpScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init() {
		mycam = ma.camera;
		mycam.setBounds(0,0,800,480);
		mycam.setBoundsEnabled(true);
		// The camera is shared through the activity, so the previous HUD is removed before this
		// scene's own HUD is set.
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);
		
		setOnSceneTouchListener(this);
		registerUpdateHandler(waitTimer);
	}
	
	@Override
	public void end(){
		stopMusic();
	}

	@Override
	public void prepareSoundAndMusic() {
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Only the press of the back key acts, and false is returned for every key event.
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
	    	switch(e.getKeyCode()) {
	    		case KeyEvent.KEYCODE_BACK:
	    			stopMusic();
        			getBaseActivity().GameFinish();
	    			break;
	    	}
	    }
	    return false;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed){
	    super.onManagedUpdate(pSecondsElapsed);

	}
	
	@Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pte) {
        final float x = pte.getX();
        final float y = pte.getY();
        // Every touch action stores its coordinates in the inherited pos field before the action
        // is examined.
        pos = new POS(x, y);
        switch(pte.getAction()){
        	case TouchEvent.ACTION_DOWN:
        		break;
        	case TouchEvent.ACTION_MOVE:
        		break;
        	case TouchEvent.ACTION_UP:
        	case TouchEvent.ACTION_CANCEL:
        		lastbt = null;
        		break;
        }
        return false;
    }

}
