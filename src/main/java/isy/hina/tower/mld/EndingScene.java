/*
 * Shows the closing scene after the tower is finished and, on a tap, leaves it for a ReturnScene.
 * init hides all sprites, saves the cleared-run flags and registers a one-shot 1.2 second timer.
 * The timer shows the background, starts the ending tutorial and plays the music. The phase field
 * is shared state that gates both input and updates. The flow runs WAIT, then TUTORIAL while the
 * tutorial is stepped by taps, then MAIN once the "cleared" banner and end sprite have been
 * revealed, then MOVE while the screen fades to black before the scene swap.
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
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class EndingScene extends KeyListenScene implements IOnSceneTouchListener{

	/**
	 * WAIT lasts until the timer fires, TUTORIAL forwards taps to tc, MAIN accepts the exit tap,
	 * and MOVE ignores taps while the fade runs.
	 */
	private static enum PHASE{WAIT,MAIN,MOVE,TUTORIAL};
	private PHASE phase;
	private Sprite sp_back,sp_cleared,sp_htend;
	
	/**
	 * Built with the two-argument constructor, so it does not auto-reset and fires once, 1.2
	 * seconds after init registers it.
	 */
	public TimerHandler waitTimer = new TimerHandler(1.2f, new ITimerCallback(){
		public void onTimePassed(TimerHandler pTimerHandler){
			sp_back.setVisible(true);

 			callTuto(ENUM_TUTO.ENDING);
			playBGM(true);
		}
	});	
	
	//チュートリアル表示用インスタンス
	private TutorialClass tc;
	
	public EndingScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}
	
	@Override
	public void init(){
		ma.Ad_stop();
		phase = PHASE.WAIT;
		setBackground(new Background(0,0,0));
		
		// The camera is bounded to the 800x480 layout. The old HUD is detached and replaced by a
		// fresh empty one, so no HUD entities from the previous scene remain on screen.
		mycam = ma.camera;
		mycam.setBounds(0,0,800,480);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);
		
		sp_back = getsp("common","ht_ending");
		sp_back.setVisible(false);
		this.attachChild(sp_back);
		
		sp_cleared = getsp("common","sp_cleared");
		sp_cleared.setVisible(false);
		// Centres the banner on the 800x480 screen, for example a 300-wide sprite gets x = 400 -
		// 150 = 250.
		sp_cleared.setPosition(400-sp_cleared.getWidth()/2,240-sp_cleared.getHeight()/2);
		this.attachChild(sp_cleared);

		sp_htend = getsp("common","sp_htend");
		sp_htend.setVisible(false);
		// Anchors the sprite to the bottom-right corner with a 20 px right margin and a 10 px
		// bottom margin.
		sp_htend.setPosition(780-sp_htend.getWidth(),470-sp_htend.getHeight());
		this.attachChild(sp_htend);
		
		setOnSceneTouchListener(this);
		this.registerUpdateHandler(waitTimer);
		
		// The cleared state is written at once in init, before any tap, so the stored base data
		// and last scene already reflect the finished run while the ending plays.
		pd.onBoss = false;
		pd.inTower = false;
		pd.lastscene = ENUM_LASTSCENE.EVENTEX;
		SPUtil.getInstance(ma).save_base(pd);
		SPUtil.getInstance(ma).save_lastscene(pd);
		
		// tc is assigned after the timer is registered; that is enough because the timer callback,
		// which uses tc through callTuto, can only run on a later engine update.
		tc = new TutorialClass(this);
	}
	

	@Override
	public void end(){
		stopMusic();
	}
	
	@Override
	public void prepareSoundAndMusic(){
		try {
			// If loading fails, only the stack trace is printed and bgm keeps whatever value it
			// had.
			bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "hinatowerOP.ogg");
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Every key, including back, returns false with no action, so the ending cannot be left by
		// key.
		if(e.getAction()==  KeyEvent.ACTION_DOWN){
			if(e.getKeyCode() == KeyEvent.KEYCODE_BACK){
			}
		}
		return false;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// The tutorial counter advances only in the TUTORIAL phase, so it stays untouched during
		// the wait, the reveal and the fade.
		if(phase==PHASE.TUTORIAL){
			tc.updateCount();
		}

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float X = pte.getX();
		float Y = pte.getY();
		pos = new POS(X,Y);
		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			if(phase==PHASE.TUTORIAL){
				// When step() returns true, this tutorial is marked as seen and saved, and the
				// reveal animation starts.
				if(tc.step()){
					pd.tutos[tc.tutos.ordinal()] = true;
					SPUtil.getInstance(ma).save_tuto(pd);
					gd.pse("debuff");
					// The background squashes to 2% height in 0.1 s, then to zero width in 0.05 s.
					// After a 1.5 s pause the banner sequence begins.
					sp_back.registerEntityModifier(new SequenceEntityModifier(
							new ScaleModifier(0.1f,1,1,1,0.02f),
							new ScaleModifier(0.05f,1,0,0.02f,0.02f),
							new DelayModifier(1.5f,new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){}
								public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
									sp_cleared.setVisible(true);
									// Each 0.7 s delay toggles visibility and then loops, so the
									// banner blinks with a 1.4 s full period.
									sp_cleared.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
											new DelayModifier(0.7f,new IEntityModifierListener(){
												public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){}
												public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
													pItem.setVisible(!pItem.isVisible());
												}
											}))));
									// The end sprite appears 1.4 s after the banner. Only then
									// does the phase become MAIN, so earlier taps cannot start the
									// exit.
									sp_htend.registerEntityModifier(new DelayModifier(1.4f,new IEntityModifierListener(){
										public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){}
										public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
											phase = PHASE.MAIN;
											pItem.setVisible(true);
										}
									}));
								}
							})));
				}
				
			}else if(phase==PHASE.MAIN){
				gd.pse("decide");
				// The phase is switched before the fade is built, so a second tap during the 1.5 s
				// fade falls through both branches and does nothing.
				phase = PHASE.MOVE;
				// A full-screen black rectangle goes from transparent to opaque in 1.4 s, then
				// waits 0.1 s before the swap.
				Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
				rect.setAlpha(0f);
				rect.setColor(0,0,0);
				rect.registerEntityModifier(new SequenceEntityModifier(
						new AlphaModifier(1.4f,0f,1f),
						new DelayModifier(0.1f,new IEntityModifierListener(){
							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem){}
							public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
								// Music is stopped and textures are reset before the swap. The
								// scene list is cleared so the new ReturnScene is its only entry.
								end();
								ma.getResourceUtil().resetAllTexture();
								KeyListenScene pre = new ReturnScene(ma);
								ma.getSceneArray().clear();
								ma.appendScene(pre);
								ma.getEngine().setScene(pre);
							}
						}))
				);
				attachChild(rect);
			}
		}else if(pte.getAction() == TouchEvent.ACTION_UP||pte.getAction() == TouchEvent.ACTION_CANCEL){
			// Any release or cancel forgets the last pressed button.
			lastbt = null;
		}
		return false;
	}

	
	//チュートリアルの表示
	public void callTuto(ENUM_TUTO et){
		// The phase is set first so that onManagedUpdate and taps route to tc. The tutorial is
		// then reset, loaded for the given entry and drawn, in that order.
		phase = PHASE.TUTORIAL;
		tc.set();
		tc.readCSV(et);
		tc.updateDraw();
	}
	
}
