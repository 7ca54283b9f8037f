/*
 * Runs a short event scene that saves itself as the last scene, waits 0.6 seconds, then may start
 * a tutorial that each touch advances through TutorialClass. When a touch ends the tutorial, the
 * scene either marks that tutorial as seen or sets up a boss battle. It then fades to black and
 * replaces the whole scene list with ReturnScene or BattleScene. The phase field decides which
 * touches count, and MOVE shuts out further input once the fade starts.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class EventExeScene  extends KeyListenScene implements IOnSceneTouchListener {
	/*==========定数==========*/
	private final String fileName = "demo";
	
	/*==========ベース==========*/
	private PHASE   phase;
	private enum PHASE{
		WAIT,
		MAIN,
		MOVE,
		TUTORIAL
	}
	private TutorialClass tutorialClass;

	
	public EventExeScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

/*****************************************
 * シーン固有メソッド
 */	
	@Override
	public void init() {
		ma.Ad_stop();
		phase 	 			= PHASE.WAIT;
		
		setBackground(new Background(0, 0, 0));
		mycam		   = ma.camera;
		// Bounds match the 800x480 rectangle used later for the fade, so the fade covers the whole
		// view.
		mycam.setBounds(0, 0, 800, 480);
		mycam.setBoundsEnabled(true);
		// The old HUD is detached before a new empty one is set, so nothing from the previous
		// scene stays drawn on the camera.
		mycam.setHUD(null);
		myhud 		   = new HUD();
		mycam.setHUD(myhud);
		
		setOnSceneTouchListener(this);
        // Until this timer fires, phase is WAIT and touches fall through both branches with no
        // effect.
        registerUpdateHandler(waitTimer);
		/*********************************/
		pd.onBoss 			= false;
		pd.inTower 			= false;
		pd.lastscene			= ENUM_LASTSCENE.EVENTEX;
		// Base data and the last-scene marker are saved before any tutorial can start.
		SPUtil.getInstance(ma).save_base(pd);
		SPUtil.getInstance(ma).save_lastscene(pd);
		
		// Created in init, before the timer fires, because callTuto and the touch handler both use
		// it.
		tutorialClass = new TutorialClass(this);
	}
	@Override
	public void end() {
		stopMusic();
	}
	@Override
	public void prepareSoundAndMusic() {
	    try {
	    	bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "bossbeat.ogg");
	    } catch (final Exception e) {
	        e.printStackTrace();
	    }
	}
		
	/*************************************
	 * オーバーライド
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		// Only key-down events are looked at, and every key returns false, so Back has no effect
		// in this scene.
		if(e.getAction()!=KeyEvent.ACTION_DOWN)return false;
        switch(e.getKeyCode()){
        case KeyEvent.KEYCODE_BACK:
        	break;
        }
        return false;
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	
		// The tutorial counter only ticks while a tutorial is showing.
		if(phase==PHASE.TUTORIAL){
			tutorialClass.updateCount();
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float it = pte.getX();
		float jt = pte.getY();
		pos = new POS(it,jt);
		if(pte.getAction() == TouchEvent.ACTION_DOWN) {
			if(phase==PHASE.TUTORIAL){
				// When step() returns true, this touch finishes the tutorial and the scene begins
				// to leave.
				if(tutorialClass.step()){
					if(tutorialClass.tutos!=ENUM_TUTO.BEATT000){
						// The seen flag sits at the enum's ordinal and is saved at once.
						pd.tutos[tutorialClass.tutos.ordinal()] = true;
						SPUtil.getInstance(ma).save_tuto(pd);
					}
					else{
						// The BEATT000 tutorial leads into a boss fight. Battle data and the
						// BATTLE last-scene marker are saved first, and every living member is
						// fully healed.
						pd.onBoss = true;
						pd.battleunit = 1;
						
						SPUtil.getInstance(ma).save_battle(pd);
						pd.lastscene = ENUM_LASTSCENE.BATTLE;
						SPUtil.getInstance(ma).save_lastscene(pd);
						for(int i = 0; i < pd.cs.length; i++){
							if(pd.cs[i].isExistandNotDie()){
								pd.cs[i].perfectHeal();
							}
						}
						gd.pse("encount");
					}
					// MOVE matches neither touch branch, so taps during the fade do nothing.
					phase = PHASE.MOVE;
					Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
					rect.setAlpha(0);
					rect.setColor(0, 0, 0);
					// Alpha rises from 0 to 1 over 0.4 s, then a 0.1 s delay ends in the listener
					// that swaps scenes, about 0.5 s in all.
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f,0,1),
							new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {
									
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier,
										IEntity pItem) {
									// Music stops and textures reset before the next scene is
									// built, and clearing the scene list leaves that scene as the
									// only one.
									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene returnscene = null;
									if(tutorialClass.tutos==ENUM_TUTO.BEATT000){
										returnscene = new BattleScene(ma);
										
									}
									else{
										returnscene = new ReturnScene(ma);
									}
									ma.getSceneArray().clear();
									ma.appendScene(returnscene);
									ma.getEngine().setScene(returnscene);
								}
							})
							));
					attachChild(rect);
				}
			}
			else if(phase==PHASE.MAIN){
			}
		}
		else if(pte.getAction() == TouchEvent.ACTION_UP || 
				pte.getAction() == TouchEvent.ACTION_CANCEL) {
			lastbt = null;
		}
		return false;
	}
	public void callTuto(ENUM_TUTO et){
		phase = PHASE.TUTORIAL;
		tutorialClass.set();
		tutorialClass.readCSV(et);
		tutorialClass.updateDraw();
	}
	
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
        public void onTimePassed(final TimerHandler pTimerHandler) {
        	phase = PHASE.MAIN;
        	// BEATPERFECT comes first. BEATT000 runs only once BEATPERFECT is seen and the tower
        	// is T000; otherwise phase stays MAIN, where touches do nothing.
        	if(!pd.isTutos(ENUM_TUTO.BEATPERFECT))callTuto(ENUM_TUTO.BEATPERFECT);
        	else if(pd.whereTower==ENUM_TOWER.T000)callTuto(ENUM_TUTO.BEATT000);
        }
	});
}
