/*
 * Shows a notice and two buttons, then either rewrites the saved data or returns without saving,
 * and in both cases fades to black and replaces the whole scene stack with a new HomeScene. The
 * constructor creates waitTimer, and init lays out the widgets and registers that timer. After 0.6
 * s the timer attaches the widgets and sets phase to MAIN, and the touch handler acts only in
 * MAIN. The execute button calls SPUtil.reset_commit, then a run of SPUtil saves from pd and gd.
 * The hardware back key ends the game through GameFinish.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;
import android.view.MotionEvent;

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
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class CleanUpScene extends KeyListenScene implements
		IOnSceneTouchListener {
	private BTTextSprite bt_no, bt_yes;
	private Text text;
	/**
	 * Stays null until waitTimer fires, so any touch before the widgets appear is ignored. MAIN
	 * accepts button presses, and MOVE blocks further input once a transition has begun.
	 */
	private PHASE phase;
	private final String fn = "menu";

	public CleanUpScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		// Fires once after 0.6 s. It enables input and only then attaches the text and both
		// buttons, so nothing shows or responds before the delay.
		waitTimer = new TimerHandler(0.6f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				phase = PHASE.MAIN;
				attachChild(text);
				attachChild(bt_yes);
				attachChild(bt_no);
			}

		});
		// init runs after waitTimer is assigned because init registers that timer; calling init
		// first would register null.
		init();
	}

	@Override
	public void init() {
		mycam = ma.camera;
		// The 800x480 bounds match the fixed coordinates used for every widget in this scene.
		mycam.setBounds(0, 0, 800, 480);
		mycam.setBoundsEnabled(true);
		// Detaches any HUD left by the previous scene before installing a new empty one.
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);
		text = getTEXT_C(gd.font_24, 200);
		// The notice says the data is cleared once and then immediately overwritten, and asks the
		// user to make a backup first.
		text.setText("データ読み取りが不調な際に\n一度データをクリアし、すぐ上書きすることで\n最適化を図ります。"
				+ "\n実行の際にはバックアップをお願いします。");
		// Centres the text horizontally: x = 400 - width/2, so a 300-wide block starts at 250.
		text.setPosition(400 - text.getWidth() / 2, 40);
		bt_yes = getbttextsp("common", "bt_mini", 1, gd.font_22, 0, false);
		bt_yes.setText("実行");
		// Centres the execute button on x = 200 and the back button on x = 600, both at y = 200.
		bt_yes.setPosition(200 - bt_yes.getWidth() / 2, 200);
		bt_no = getbttextsp("common", "bt_mini", 1, gd.font_22, 0, false);
		bt_no.setText("戻る");
		bt_no.setPosition(800 - 200 - bt_no.getWidth() / 2, 200);
		setOnSceneTouchListener(this);
		// the text and buttons are attached once waitTimer fires
		registerUpdateHandler(waitTimer);
	}

	@Override
	public void end() {
		stopMusic();
	}

	@Override
	public void prepareSoundAndMusic() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// On the back key-down it stops music and finishes the game. It still returns false,
		// whether or not the key was handled.
		if (e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			stopMusic();
			getBaseActivity().GameFinish();
		}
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
		// Records this event's coordinates in pos before any button check runs.
		pos = new POS(x, y);
		if (pte.getAction() == MotionEvent.ACTION_DOWN) {
			if (phase == PHASE.MAIN) {
				// On press, both buttons are checked; the release handling below decides which one
				// acts.
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}
		} else if (pte.getAction() == MotionEvent.ACTION_UP
				|| pte.getAction() == MotionEvent.ACTION_CANCEL) {
			if (phase == PHASE.MAIN) {
				// The else-if lets at most one button act per release.
				if (bt_yes.checkRelease()) {
					gd.pse("decide");
					// reset_commit runs first, and every later call rewrites the in-memory state
					// from pd (and gd for some), which matches the clear-then-overwrite order the
					// notice describes.
					SPUtil.getInstance(ma).reset_commit();
					SPUtil.getInstance(ma).easysave_submax(pd);
					SPUtil.getInstance(ma).easysave_chipHaveMax(pd);
					SPUtil.getInstance(ma).easysave_itemHaveMax(pd);
					SPUtil.getInstance(ma).easysave_party(pd, true);
					SPUtil.getInstance(ma).easysave_pocketchip(pd, true);
					SPUtil.getInstance(ma).easysave_pocketitem(pd, true);
					SPUtil.getInstance(ma).save_createLV(pd);
					SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
					SPUtil.getInstance(ma).save_tuto(pd);
					SPUtil.getInstance(ma).save_lastscene(pd);
					SPUtil.getInstance(ma).save_hinagrow(pd);
					SPUtil.getInstance(ma).save_all(pd, gd);
					// Switching to MOVE right away stops repeated taps during the fade from saving
					// twice or stacking overlays.
					phase = PHASE.MOVE;
					final Rectangle rect = new Rectangle(0, 0, 800, 480, ma
							.getVertexBufferObjectManager());
					rect.setAlpha(0);
					rect.setColor(0, 0, 0);
					// Fades a full-screen black rectangle from alpha 0 to 1 over 0.4 s. A 0.1 s
					// delay follows, and its finish listener performs the scene switch.
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f, 0, 1), new DelayModifier(
									0.1f,
									new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											// Stops music and ads and resets all textures. It then
											// clears the scene array so the new HomeScene is the
											// only entry before it becomes the engine's scene.
											CleanUpScene.this.end();
											ma.Ad_stop();
											ma.getResourceUtil()
													.resetAllTexture();
											KeyListenScene nscene = new HomeScene(
													ma);
											ma.getSceneArray().clear();
											ma.appendScene(nscene);
											ma.getEngine().setScene(nscene);
										}

									})));
					attachChild(rect);
				} else if (bt_no.checkRelease()) {
					// Same fade and switch to HomeScene as the execute branch, but it skips every
					// save.
					gd.pse("pi");
					phase = PHASE.MOVE;
					final Rectangle rect = new Rectangle(0, 0, 800, 480, ma
							.getVertexBufferObjectManager());
					rect.setAlpha(0);
					rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f, 0, 1), new DelayModifier(
									0.1f,
									new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											CleanUpScene.this.end();
											ma.Ad_stop();
											ma.getResourceUtil()
													.resetAllTexture();
											KeyListenScene nscene = new HomeScene(
													ma);
											ma.getSceneArray().clear();
											ma.appendScene(nscene);
											ma.getEngine().setScene(nscene);
										}

									})));
					attachChild(rect);
				}
			}
			// Cleared on every release or cancel, whatever the phase, so no pressed button carries
			// over to the next touch.
			lastbt = null;
		}
		// Returns false on every path.
		return false;
	}

	private enum PHASE {
		WAIT, MAIN, MOVE
	}

	/**
	 * Assigned only in the constructor; it must be set before init runs.
	 */
	public TimerHandler waitTimer;
}
