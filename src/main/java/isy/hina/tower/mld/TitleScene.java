/*
 * Runs the title screen as a small phase machine: init builds the camera, HUD, buttons, looping
 * logo animations, a hidden loading sprite and version text, and creates a tutorial object only
 * when the first-play tutorial is not yet done. The 0.6-second timer starts the music, sets the
 * background, attaches the visible items and enters MAIN. In MAIN, presses are checked on the
 * buttons and releases act on them; play either starts the tutorial or fades to black and builds
 * the next scene. In TUTORIAL each release advances the tutorial, and when it ends the same fade
 * leads into TowerScene.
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
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineInOut;

public class TitleScene extends KeyListenScene implements IOnSceneTouchListener{
	private final String fn = "title";
	private Sprite back,sp_rogo,sp_load;
	private BTsprite bt_isy;
	private BTTextSprite bt_play,bt_extra;
	private TutorialClass tc;
	private Text text_version;
	/**
	 * phase stays null until the wait timer sets MAIN, so touches in the first 0.6 seconds match
	 * no branch.
	 */
	private PHASE phase;
	
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				playBGM(true);
				phase = PHASE.MAIN;
				setBackground(new SpriteBackground(back));
				attachChild(bt_play);
				attachChild(bt_isy);
				attachChild(sp_rogo);
				attachChild(text_version);
			}
		});
	
	private enum PHASE{
		WAIT,
		MAIN,
		MOVE,
		TUTORIAL,
	}	

	public TitleScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init() {
		ma.Ad_stop();
		
		mycam = ma.camera;
		mycam.setBounds(0,0,800,480);
		mycam.setBoundsEnabled(true);
		// The camera is shared through the activity, so the old HUD is removed before this scene's
		// HUD is set.
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);
		
		bt_isy = getbtsp(fn,"isyrogo");
		bt_isy.setPosition(680, 380);
		// Pulses between scale 1.0 and 1.1, taking 1.5 seconds each way, a 3-second cycle that
		// loops forever.
		bt_isy.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(1.5f, 1f, 1.1f),new ScaleModifier(1.5f, 1.1f, 1f))));
		
		bt_play = getbttextsp("common","bt_title",1,gd.font_24,0,false);
		// Centres the button on the 800-wide screen: a width of 200 gives x = 400 - 100 = 300.
		bt_play.setPosition(400f - bt_play.getWidth()/2,340);
		bt_play.setText("プレイ！");
		
		back = getsp(fn,"titleback");
		
		sp_rogo = getsp(fn,"titlerogo");
		sp_rogo.setPosition(10,10);
		// Bobs the logo between y 10 and y 30 with sine easing, 1.6 seconds each way.
		sp_rogo.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(1.6f,10f,30f,EaseSineInOut.getInstance()),new MoveYModifier(1.6f,30f,10f,EaseSineInOut.getInstance()))));
		
		sp_load = getsp("title","sp_load");
		sp_load.setVisible(false);
		// Centred on the 800x480 screen by subtracting half its size; it is attached to the HUD
		// only when leaving the scene.
		sp_load.setPosition(400 - sp_load.getWidth()/2.0f, 240 - sp_load.getHeight()/2.0f);
		
		// tc exists only while FIRSTPLAY is not done; the play release checks the same flag before
		// callTuto, which uses tc.
		if(!pd.isTutos(ENUM_TUTO.FIRSTPLAY)){//まだやってないなら
			tc = new TutorialClass(this);
		}
		
		text_version = getTEXT_C(gd.font_22S,20);
		text_version.setPosition(4, 450);
		text_version.setColor(1f,1f,1f);
		text_version.setText("Ver "+GetVersionClass.getVersionName(ma));
		
		bt_extra = getbttextsp("common","bt_micro",0,gd.font_24,0,false);
		bt_extra.setPosition(800 - bt_extra.getWidth(),0);
		
		
		setOnSceneTouchListener(this);
		registerUpdateHandler(waitTimer);
	}
	
	@Override
	public void end(){
		stopMusic();
	}

	@Override
	public void prepareSoundAndMusic() {
		try {
			// On failure the stack trace is printed and this call assigns nothing to bgm.
			bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "hinatowerOP.ogg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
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
	    // The tutorial counter advances every frame, but only while the tutorial is showing.
	    if(phase == PHASE.TUTORIAL){
	    	tc.updateCount();
	    }
	}
	
	@Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pte) {
        final float x = pte.getX();
        final float y = pte.getY();
        pos = new POS(x, y);
        switch(pte.getAction()){
        	case TouchEvent.ACTION_DOWN:
        		// Presses reach the buttons only in MAIN, so nothing reacts while waiting, moving
        		// or in the tutorial.
        		if(phase == PHASE.MAIN){
        			bt_play.checkTouch();
        			bt_isy.checkTouch();
        			bt_extra.checkTouch();
        		}
        		break;
        	case TouchEvent.ACTION_UP:
        	case TouchEvent.ACTION_CANCEL:
        		if(phase == PHASE.TUTORIAL){
        			//tutorial step
        			if(tc.step()){
        				// Entering MOVE at once means later touches match no branch, so a second
        				// tap cannot start another fade.
        				phase = PHASE.MOVE;
        				// Here the loading sprite is shown only when gd.sefontsloaded is false,
        				// while the play path below always shows it.
        				if(!gd.sefontsloaded){
        					myhud.attachChild(sp_load);
        					// The sprite becomes visible after 0.9 seconds, just before the fade
        					// below finishes at 1.1 seconds.
        					sp_load.registerEntityModifier(new DelayModifier(0.9f,
        							new IEntityModifier.IEntityModifierListener(){ 
        				                @Override
        				                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pitem) {
        				                	pitem.setVisible(true);
        				                }
        				                @Override
        				                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
        							}));
        				}
        				final Rectangle rect = new Rectangle(0, 0,800,480, ma.getVertexBufferObjectManager());
        				rect.setAlpha(0);
        				rect.setColor(0, 0, 0);
        				// A full-screen black rectangle fades from alpha 0 to 1 over 1 second,
        				// then a 0.1-second delay whose finish callback switches scenes.
        				rect.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(1f, 0,1),new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){ 
            				@Override
            				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
            				@Override
            				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            					// Clears the floor data, resets the floor number and marks this
            					// tutorial done before saving, so the first game starts from floor
            					// 0 with the flag stored.
            					pd.fd = null;
        						pd.floorNum = 0;
        						pd.tutos[tc.tutos.ordinal()] = true;
            					SPUtil.getInstance(ma).save_tuto(pd);
            					//最初なのでセーブする
            					pd.onGame = true;
            					SPUtil.getInstance(ma).save_base(pd);
            					// Music is stopped and both saves are done before resources load
            					// and the scene changes.
            					end();
            					//ロード完了しているのでゲームシーンを作成する
            					gd.Load_ses_fonts(ma,pd);
            					ma.getResourceUtil().resetAllTexture();
            					
            					TowerScene scene = new TowerScene(ma);
                				// Clearing the scene array before appending leaves the new scene
                				// as its only entry.
                				ma.getSceneArray().clear();
                				ma.appendScene(scene);
                				ma.getEngine().setScene(scene);
            				}
        				}
        				)));
        				// The rectangle is attached to the scene, and the HUD draws over the
        				// scene, so the loading sprite stays visible above the black.
        				attachChild(rect);
        			}
        		}else if(phase == PHASE.MAIN){
        			if(bt_play.checkRelease()){
        				if(!pd.isTutos(ENUM_TUTO.FIRSTPLAY)){//まだやってないなら
        					// On the first play the tutorial runs instead of the game, and the
        					// play button is hidden while it shows.
        					this.callTuto(ENUM_TUTO.FIRSTPLAY);
        					bt_play.setVisible(false);
        				}else{
            				phase = PHASE.MOVE;
        					gd.pse("decide");
        					myhud.attachChild(sp_load);
        					sp_load.registerEntityModifier(new DelayModifier(0.9f,
        							new IEntityModifier.IEntityModifierListener(){ 
        				                @Override
        				                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pitem) {
        				                	pitem.setVisible(true);
        				                }
        				                @Override
        				                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
        							}));
        					
        					final Rectangle rect;rect = new Rectangle(0, 0,800,480, ma.getVertexBufferObjectManager());
        					rect.setAlpha(0);rect.setColor(0, 0, 0);rect.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(1f, 0,1),new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){ 
                				@Override
                				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                				@Override
                				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            						pd.onGame = true;
                					SPUtil.getInstance(ma).save_base(pd);
                					end();
                					//ロード完了しているのでゲームシーンを作成する
                					gd.Load_ses_fonts(ma,pd);
                					ma.getResourceUtil().resetAllTexture();
                					KeyListenScene scene;
                					// A last scene of TOWER resumes TowerScene; any other value
                					// opens HomeScene.
                					if(pd.lastscene == ENUM_LASTSCENE.TOWER){
                						scene = new TowerScene(ma);
                					}else{
                						scene = new HomeScene(ma);
                					}
                    				
                    				ma.getSceneArray().clear();
                    				ma.appendScene(scene);
                    				ma.getEngine().setScene(scene);
                				}
            				}
            				)));attachChild(rect);
        				}
        			}else if(bt_isy.checkRelease()){
        				gd.pse("pi");
        				callURL("http://blog.example/");
        				// Clearing and re-registering restarts the pulse, which begins again from
        				// scale 1.0.
        				bt_isy.clearEntityModifiers();
        				bt_isy.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(1.5f, 1f, 1.1f),new ScaleModifier(1.5f, 1.1f, 1f))));
        			}else if(bt_extra.checkRelease()){
        			}
        		}
        		// lastbt is cleared on every release or cancel, whatever the phase.
        		lastbt = null;
        		break;
        }
        return false;
    }
	/**
	 * Switches to TUTORIAL, then prepares, loads and draws the tutorial for the given type, in
	 * that order; tc must already exist.
	 */
	public void callTuto(ENUM_TUTO et){
		phase = PHASE.TUTORIAL;
		tc.set();
		tc.readCSV(et);
		tc.updateDraw();
	}
	
	/**
	 * Searches gd.tbd linearly for an entry with the same name and resets cs when none matches; an
	 * empty gd.tbd therefore always leads to a reset.
	 */
	private void teshitaFix(CharaStatus cs){
		//手下データに同じ名前があるかチェック
		boolean notName = true;
		for(int i=0;i<gd.tbd.length;i++){
			if(gd.tbd[i].name.equals(cs.name)){
				notName = false;
				break;
			}
		}
		if(notName){//手下データに無い名前のデータがあるなら
			cs.reset();//リセット
		}
		
		return;
	}

	
}
