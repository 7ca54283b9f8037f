/*
 * Builds a settings screen in which the touch input that acts is chosen by the current phase. A
 * 0.6 s timer shows the dimmed background, the back button and six option buttons, and switches
 * phase to MAIN. Touch-down only arms the buttons of the current phase with checkTouch, and
 * touch-up or cancel acts through checkRelease. Each option opens one shared panel (window, text,
 * content, two cursor arrows, OK and default) that edits a field of pd live. OK closes the panel
 * and saves pd through SPUtil. Back fades to black and then replaces this scene with TowerScene or
 * HomeScene, depending on pd.lastscene.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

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
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class SystemScene  extends KeyListenScene implements IOnSceneTouchListener{
	private final String fn = "system";

	/**
	 * Stays null until waitTimer fires, so no branch in onSceneTouchEvent matches and early
	 * touches do nothing.
	 */
	private PHASE phase;

	/**
	 * Four-tile region from bt_miniset; tile 0 skins the OK button and tile 1 skins the default
	 * button.
	 */
	private TiledTextureRegion ttr;
	private Sprite back, window;
	/**
	 * Index order of bts is the order of the options: BGM, SE, battle speed, ACT position, tweet
	 * image, speedy load; the release handlers rely on it.
	 */
	private BTTextSprite bt_back, bt_ok, bt_def, bts[] = new BTTextSprite[6];
	private BTsprite curL, curR;
	private Text text, content;

	/**
	 * Registered at the end of init, so the menu appears 0.6 s after construction.
	 */
	public TimerHandler waitTimer;

	public SystemScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		// Shows the background and the menu buttons after a short delay
		waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Setting MAIN here is what enables touch handling for the main menu.
				phase = PHASE.MAIN;
				setBackground(new SpriteBackground(back));
				attachChild(bt_back);
				for(int i = 0; i < bts.length; i++){
					attachChild(bts[i]);
				}
			}
		});
		// Must run after waitTimer is assigned, because init registers it as an update handler.
		init();
	}

	@Override
	public void init() {
		ma.Ad_stop();
		mycam = ma.camera;
		// Locks the camera to the 800x480 layout that all hard-coded positions in this class
		// assume.
		mycam.setBounds(0, 0, 800, 480);
		mycam.setBoundsEnabled(true);
		// Clears the old HUD before installing a fresh empty one, so no HUD from the previous
		// scene stays visible.
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);

		back = getsp("common","backs");
		// Halves every colour channel to dim the background behind the buttons.
		back.setColor(0.5f, 0.5f, 0.5f);
		bt_back = getbttextsp("common", "bt_micro", 1, gd.font_24, 0, false);
		bt_back.setPosition(10, 10);
		bt_back.setText("もどる");
		for(int i = 0; i < bts.length; i++){
			bts[i] = getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
		}
		AlignmentSprites(2, 100, bts, 80, 120);
		bts[0].setText("BGM音量");
		bts[1].setText("SE音量");
		bts[2].setText("戦闘速度");
		bts[3].setText("ACTボタン位置");
		bts[4].setText("画像付きツイート");
		bts[5].setText("高速ロード");


		window = getsp("common","window_menu");
		text = getTEXT_C(gd.font_24, 200);

		ttr = (TiledTextureRegion)getanisp("common", "bt_miniset", 1, 4).getTiledTextureRegion();
		bt_ok = getbttextsp((TextureRegion)ttr.getTextureRegion(0), 1, gd.font_24, 0, false);
		// Centres OK horizontally on x=250 and, below, the default button on x=550, both at y=380.
		bt_ok.setPosition(250-bt_ok.getWidth()/2, 380);
		bt_ok.setText("OK");
		bt_def = getbttextsp((TextureRegion)ttr.getTextureRegion(1), 1, gd.font_24, 0, false);
		bt_def.setPosition(550-bt_def.getWidth()/2, 380);
		bt_def.setText("デフォルト");

		curL = getbtsp("common", "minicur");
		curL.setPosition(50, 180);
		curR = getbtsp("common", "minicur");
		curR.setFlippedHorizontal(true);
		// Mirrors curL's 50 px left margin on the right edge; for a 40 px wide cursor, x =
		// 800-40-50 = 710.
		curR.setPosition(800-curR.getWidth()-curL.getX(), curL.getY());

		content = getTEXT_C(gd.font_24, 50);

		// The listener is set before the timer starts, but it has no effect until phase becomes
		// MAIN.
		setOnSceneTouchListener(this);
		registerUpdateHandler(waitTimer);
	}

	@Override
	public void end() {

	}

	@Override
	public void prepareSoundAndMusic() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Back key on key-down stops music and finishes the game from any phase, even with a
		// settings panel open and unsaved.
		if( e.getAction() == KeyEvent.ACTION_DOWN){
			if( e.getKeyCode() == KeyEvent.KEYCODE_BACK ){
				stopMusic();
				getBaseActivity().GameFinish();
			}
		}
		// Returns false in every case, including after handling the back key.
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float x = pte.getX();
		float y = pte.getY();
		// The touch position is stored in pos before any checkTouch or checkRelease call for this
		// event.
		pos = new POS(x,y);

		// Key-down only arms buttons; all actions happen on release, in the branch below.
		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			if(phase == PHASE.MAIN){
				bt_back.checkTouch();
				for(int i = 0; i < bts.length; i++){
					bts[i].checkTouch();
				}
			}
			else if(phase == PHASE.BGM){
				curL.checkTouch();
				curR.checkTouch();
				bt_ok.checkTouch();
				bt_def.checkTouch();
			}
			else if(phase == PHASE.SE){
				curL.checkTouch();
				curR.checkTouch();
				bt_ok.checkTouch();
				bt_def.checkTouch();
			}
			else if(phase == PHASE.BATTLE){
				curL.checkTouch();
				curR.checkTouch();
				bt_ok.checkTouch();
				bt_def.checkTouch();
			}
			else if(phase == PHASE.ACT){
				curL.checkTouch();
				curR.checkTouch();
				bt_ok.checkTouch();
				bt_def.checkTouch();
			}
			else if(phase == PHASE.TWEET){
				curL.checkTouch();
				curR.checkTouch();
				bt_ok.checkTouch();
				bt_def.checkTouch();
			}
			else if(phase == PHASE.SPEEDYLOAD){
				curL.checkTouch();
				curR.checkTouch();
				bt_ok.checkTouch();
				bt_def.checkTouch();
			}
		}
		else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase == PHASE.MAIN){
				if(bt_back.checkRelease()){
					// MOVE matches none of the handled phases, so touches are ignored while the
					// fade runs.
					phase = PHASE.MOVE;
					Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
					rect.setAlpha(0);
					rect.setColor(0, 0, 0);
					// The fade takes alpha from 0 to 1 over 0.3 s, then waits 0.1 s; the scene
					// switch runs only when that delay finishes.
					rect.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1), new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
							end();
							// Textures are reset before the next scene is built, so it loads its
							// own resources onto an empty set.
							ma.getResourceUtil().resetAllTexture();

							KeyListenScene scene;
							if(pd.lastscene == ENUM_LASTSCENE.TOWER){
								scene = new TowerScene(ma);
							}
							else{
								scene = new HomeScene(ma);
							}
							// Clearing the scene array first leaves the new scene as its only
							// entry.
							ma.getSceneArray().clear();
							ma.appendScene(scene);
							ma.getEngine().setScene(scene);
						}
					})));
					attachChild(rect);
					gd.pse("cancel");
				}
				else if(bts[0].checkRelease()){
					// Each option branch attaches the shared panel, sets its description and
					// current value, and plays a sound; the panel stays attached until OK is
					// released.
					phase = PHASE.BGM;
					attachChild(window);
					attachChild(text);
					text.setText("BGM(音楽)の音量を調節します。");
					text.setPosition(400-text.getWidth()/2, 60);
					attachChild(bt_ok);
					attachChild(bt_def);
					attachChild(curL);
					attachChild(curR);
					content.setText(getBGMvol());
					// Centres the value on x=400; a label 120 px wide lands at x=340, y=200.
					content.setPosition(400-content.getWidth()/2, 200);
					attachChild(content);
					gd.pse("pi");
				}
				else if(bts[1].checkRelease()){
					phase = PHASE.SE;
					attachChild(window);
					attachChild(text);
					text.setText("SE(効果音)の音量を調節します。");
					text.setPosition(400-text.getWidth()/2, 60);
					attachChild(bt_ok);
					attachChild(bt_def);
					attachChild(curL);
					attachChild(curR);
					content.setText(getSEvol());
					content.setPosition(400-content.getWidth()/2, 200);
					attachChild(content);
					gd.pse("pi");
				}
				else if(bts[2].checkRelease()){
					phase = PHASE.BATTLE;
					attachChild(window);
					attachChild(text);
					text.setText("戦闘の速度、テンポを調節します。\n早くしすぎると戦闘中のメッセージが\n読みにくくなる場合があります。");
					text.setPosition(400-text.getWidth()/2, 60);
					attachChild(bt_ok);
					attachChild(bt_def);
					attachChild(curL);
					attachChild(curR);
					content.setText(getBattleSpeed());
					content.setPosition(400-content.getWidth()/2, 200);
					attachChild(content);
					gd.pse("pi");
				}
				else if(bts[3].checkRelease()){
					phase = PHASE.ACT;
					attachChild(window);
					attachChild(text);
					text.setText("戦闘中のACTボタンの出現位置を\n調整できます。");
					text.setPosition(400-text.getWidth()/2, 60);
					attachChild(bt_ok);
					attachChild(bt_def);
					attachChild(curL);
					attachChild(curR);
					content.setText(getActPosition());
					content.setPosition(400-content.getWidth()/2, 200);
					attachChild(content);
					gd.pse("pi");
				}
				else if(bts[4].checkRelease()){
					phase = PHASE.TWEET;
					attachChild(window);
					attachChild(text);
					text.setText("ツイート時画像付きにするか選択できます\nエラー落ちする場合は「しない」を選択してください");
					text.setPosition(400-text.getWidth()/2, 60);
					attachChild(bt_ok);
					attachChild(bt_def);
					attachChild(curL);
					attachChild(curR);
					if(pd.tweetwithimage) content.setText("する");
					else content.setText("しない");
					content.setPosition(400-content.getWidth()/2, 200);
					attachChild(content);
					gd.pse("pi");
				}
				else if(bts[5].checkRelease()){
					phase = PHASE.SPEEDYLOAD;
					attachChild(window);
					attachChild(text);
					text.setText("ゲーム開始時のロードを高速化します。\nその代わり、ゲーム中に文章を表示する際\n若干のラグが発生することがあります。");
					text.setPosition(400-text.getWidth()/2, 60);
					attachChild(bt_ok);
					attachChild(bt_def);
					attachChild(curL);
					attachChild(curR);
					if(pd.speedyLoad) content.setText("する");
					else content.setText("しない");
					content.setPosition(400-content.getWidth()/2, 200);
					attachChild(content);
					gd.pse("pi");
				}
			}
			else if(phase == PHASE.BGM){
				// The level wraps between 0 and 3: left from 0 goes to -1 and then 3, right from 3
				// goes to 4 and then 0.
				if(curL.checkRelease()){
					pd.vol_bgm--;
					if(pd.vol_bgm < 0) pd.vol_bgm = 3;
					content.setText(getBGMvol());
					content.setPosition(400-content.getWidth()/2, 200);
					// The new level is applied to the playing BGM at once, so the player hears the
					// change before confirming.
					bgm.setVolume(pd.getVolume(pd.vol_bgm));
					gd.pse("cur");
				}
				else if(curR.checkRelease()){
					pd.vol_bgm++;
					if(pd.vol_bgm > 3) pd.vol_bgm = 0;
					content.setText(getBGMvol());
					content.setPosition(400-content.getWidth()/2, 200);
					bgm.setVolume(pd.getVolume(pd.vol_bgm));
					gd.pse("cur");
				}
				else if(bt_ok.checkRelease()){
					phase = PHASE.MAIN;
					// Resets bt_ok's state before it is detached, so it is fresh when the next
					// panel reopens it.
					bt_ok.scReset();
					detachChild(window);
					detachChild(text);
					detachChild(content);
					detachChild(bt_ok);
					detachChild(bt_def);
					detachChild(curL);
					detachChild(curR);

					SPUtil.getInstance(ma).save_base(pd);
					gd.pse("decide");
				}
				else if(bt_def.checkRelease()){
					// The default BGM level is 3, the top of the 0–3 range.
					pd.vol_bgm = 3;
					content.setText(getBGMvol());
					content.setPosition(400-content.getWidth()/2, 200);
					bgm.setVolume(pd.getVolume(pd.vol_bgm));
					gd.pse("pi");
				}
			}
			else if(phase == PHASE.SE){
				if(curL.checkRelease()){
					pd.vol_se--;
					if(pd.vol_se < 0) pd.vol_se = 3;
					content.setText(getSEvol());
					content.setPosition(400-content.getWidth()/2, 200);
					// gd.setVol(pd) applies the new SE level right away, so the following cursor
					// sound already plays at that volume.
					gd.setVol(pd);
					gd.pse("cur");
				}
				else if(curR.checkRelease()){
					pd.vol_se++;
					if(pd.vol_se > 3) pd.vol_se = 0;
					content.setText(getSEvol());
					content.setPosition(400-content.getWidth()/2, 200);
					gd.setVol(pd);
					gd.pse("cur");
				}
				else if(bt_ok.checkRelease()){
					phase = PHASE.MAIN;
					bt_ok.scReset();
					detachChild(window);
					detachChild(text);
					detachChild(content);
					detachChild(bt_ok);
					detachChild(bt_def);
					detachChild(curL);
					detachChild(curR);

					SPUtil.getInstance(ma).save_base(pd);
					gd.pse("decide");
				}
				else if(bt_def.checkRelease()){
					pd.vol_se = 3;
					content.setText(getSEvol());
					content.setPosition(400-content.getWidth()/2, 200);
					gd.setVol(pd);
					gd.pse("pi");
				}
			}
			else if(phase == PHASE.BATTLE){
				if(curL.checkRelease()){
					// Battle speed cycles through 0–3 and defaults to 0, unlike the volumes, which
					// default to 3.
					pd.battlespd--;
					if(pd.battlespd < 0) pd.battlespd = 3;
					content.setText(getBattleSpeed());
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("cur");
				}
				else if(curR.checkRelease()){
					pd.battlespd++;
					if(pd.battlespd > 3) pd.battlespd = 0;
					content.setText(getBattleSpeed());
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("cur");
				}
				else if(bt_ok.checkRelease()){
					phase = PHASE.MAIN;
					bt_ok.scReset();
					detachChild(window);
					detachChild(text);
					detachChild(content);
					detachChild(bt_ok);
					detachChild(bt_def);
					detachChild(curL);
					detachChild(curR);

					SPUtil.getInstance(ma).save_base(pd);
					gd.pse("decide");
				}
				else if(bt_def.checkRelease()){
					pd.battlespd = 0;
					content.setText(getBattleSpeed());
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("pi");
				}
			}
			else if(phase == PHASE.ACT){
				if(curL.checkRelease()){
					// ACT position has only three values, 0–2, and defaults to 1.
					pd.actposition--;
					if(pd.actposition < 0) pd.actposition = 2;
					content.setText(getActPosition());
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("cur");
				}
				else if(curR.checkRelease()){
					pd.actposition++;
					if(pd.actposition > 2) pd.actposition = 0;
					content.setText(getActPosition());
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("cur");
				}
				else if(bt_ok.checkRelease()){
					phase = PHASE.MAIN;
					bt_ok.scReset();
					detachChild(window);
					detachChild(text);
					detachChild(content);
					detachChild(bt_ok);
					detachChild(bt_def);
					detachChild(curL);
					detachChild(curR);

					SPUtil.getInstance(ma).save_base(pd);
					gd.pse("decide");
				}
				else if(bt_def.checkRelease()){
					pd.actposition = 1;
					content.setText(getActPosition());
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("pi");
				}
			}
			else if(phase == PHASE.TWEET){
				if(curL.checkRelease()){
					// For a boolean, both arrows just toggle, so left and right act the same.
					pd.tweetwithimage = !pd.tweetwithimage;
					if(pd.tweetwithimage) content.setText("する");
					else content.setText("しない");
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("cur");
				}
				else if(curR.checkRelease()){
					pd.tweetwithimage = !pd.tweetwithimage;
					if(pd.tweetwithimage) content.setText("する");
					else content.setText("しない");
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("cur");
				}
				else if(bt_ok.checkRelease()){
					phase = PHASE.MAIN;
					bt_ok.scReset();
					detachChild(window);
					detachChild(text);
					detachChild(content);
					detachChild(bt_ok);
					detachChild(bt_def);
					detachChild(curL);
					detachChild(curR);

					SPUtil.getInstance(ma).save_base(pd);
					gd.pse("decide");
				}
				else if(bt_def.checkRelease()){
					// The default turns the image option on.
					pd.tweetwithimage = true;
					content.setText("する");
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("pi");
				}
			}
			else if(phase == PHASE.SPEEDYLOAD){
				if(curL.checkRelease()){
					pd.speedyLoad = !pd.speedyLoad;
					if(pd.speedyLoad) content.setText("する");
					else content.setText("しない");
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("cur");
				}
				else if(curR.checkRelease()){
					pd.speedyLoad = !pd.speedyLoad;
					if(pd.speedyLoad) content.setText("する");
					else content.setText("しない");
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("cur");
				}
				else if(bt_ok.checkRelease()){
					phase = PHASE.MAIN;
					bt_ok.scReset();
					detachChild(window);
					detachChild(text);
					detachChild(content);
					detachChild(bt_ok);
					detachChild(bt_def);
					detachChild(curL);
					detachChild(curR);

					SPUtil.getInstance(ma).save_base(pd);
					gd.pse("decide");
				}
				else if(bt_def.checkRelease()){
					// The default turns speedy load on.
					pd.speedyLoad = true;
					content.setText("する");
					content.setPosition(400-content.getWidth()/2, 200);
					gd.pse("pi");
				}
			}
			// lastbt is cleared after every release or cancel, whatever the phase or outcome.
			lastbt = null;
		}

		return false;
	}

	private String getBGMvol(){
		// Only 0, 1 and 2 have their own labels; 3, or any other value, gets the last label.
		return (pd.vol_bgm == 0) ? "ミュート" : (pd.vol_bgm == 1) ? "音量レベル1" : (pd.vol_bgm == 2) ? "音量レベル2" : "最大";
	}
	private String getSEvol(){
		return (pd.vol_se == 0) ? "ミュート" : (pd.vol_se == 1) ? "音量レベル1" : (pd.vol_se == 2) ? "音量レベル2" : "最大";
	}

	private String getBattleSpeed(){
		// Maps 0–2 to their own labels; any other value, including 3, gets the fastest label.
		return (pd.battlespd == 0) ? "普通" : (pd.battlespd == 1) ? "速め" : (pd.battlespd == 2) ? "速い" : "超速";
	}

	private String getActPosition(){
		// Values 0 and 1 are named; every other value shows the third label.
		return (pd.actposition == 0) ? "左側" : (pd.actposition == 1) ? "中央" : "右側";
	}

	/**
	 * MAIN is the option menu, MOVE is the exit fade, and the last six each mark one open settings
	 * panel.
	 */
	private static enum PHASE{
		WAIT,
		MAIN,
		DETAIL,
		MOVE,

		BGM,
		SE,
		BATTLE,
		ACT,
		TWEET,
		SPEEDYLOAD;
	}
}
