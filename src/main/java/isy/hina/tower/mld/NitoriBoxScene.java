/*
 * Runs a menu scene where the player spends points on a draw from three boxes, or turns on and
 * uses a video feature that grants points. Every widget is built once in init, hidden, and then
 * shown or hidden by paired set/det methods as the phase field moves between screens. A 0.6 s
 * timer sets the background and opens the main menu. Touch handling splits by phase: a press arms
 * the visible buttons with checkTouch, and a release acts on them with checkRelease. The draw goes
 * from PLAYCHECK to PLAYING to SELECTED to RESULT and back to PLAYCHECK.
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
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseSineInOut;

/**
 * Registers itself as its own touch listener, and phase is the only state that decides which
 * buttons react.
 */
public class NitoriBoxScene extends KeyListenScene implements IOnSceneTouchListener{

	/**
	 * The touch handler has no branch for WAIT, MOVE, SELECTED or SHUTDOWN, so touches do nothing
	 * in those phases; phase is also null until setMain first runs.
	 */
	private enum PHASE {
		WAIT, MAIN, MOVE,PLAYCHECK,PLAYING,SELECTED,RESULT,REWARDCHECK,SHUTDOWN,POINT
	}
	
	private PHASE phase;
	private Sprite back;
	private final String fn = "hoten";
	private Sprite[] nitoriBox = new Sprite[3];
	private BTTextSprite bt_back,bt_play,bt_p_play,bt_p_cancel,bt_result_ok,bt_rc_ok,bt_rc_cancel,
	bt_movie_start,bt_movie_cancel,bt_kOff,bt_pointget;
	private Text text_notice;
	/**
	 * -1 means no box is chosen yet; setNitoriBox resets it for each round and the touch handler
	 * sets it.
	 */
	private int selectednum;
	/**
	 * Filled by LotteryChip before the boxes appear, so the prize is fixed before the player
	 * picks; which box is touched does not change it.
	 */
	private String getChipName;
	/**
	 * Read once in init; it decides whether the point button opens the enable prompt or the video
	 * screen.
	 */
	private boolean isReward;
	
	public NitoriBoxScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init() {
		ma.Ad_stop();
		mycam = ma.camera;
		// Fixes the camera to an 800x480 area and replaces any HUD with a new empty one.
		mycam.setBounds(0.0f, 0.0f, 800.0f, 480.0f);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);

		back = getsp("common", "backs");
		// Dims the backdrop to half brightness; it becomes the scene background only when
		// waitTimer fires.
		back.setColor(0.5f, 0.5f, 0.5f);
		
		text_notice = getTEXT_C(gd.font_24,300);
		text_notice.setText("にとりポイントを消費して\n便利なアイテムを手に入れられます。");
		// Centres the text on x = 400; each setText later is followed by re-centring because the
		// width changes with the text.
		text_notice.setPosition(400f-text_notice.getWidth()/2, 40f);
		text_notice.setVisible(false);
		this.attachChild(text_notice);
		
		bt_back = getbttextsp("common", "bt_micro", 1, gd.font_24, 0, false);
		bt_back.setPosition(10f, 10f);
		bt_back.setText("もどる");
		bt_back.setVisible(false);
		this.attachChild(bt_back);
		
		bt_play = getbttextsp("common", "bt_default", 1, gd.font_22, 0, false);
		bt_play.setPosition(250f-bt_play.getWidth()/2, 200f);
		bt_play.setText("にとりボックス\nプレイ");
		bt_play.setVisible(false);
		this.attachChild(bt_play);
		
		bt_pointget = getbttextsp("common", "bt_default", 1, gd.font_22, 0, false);
		bt_pointget.setPosition(550f-bt_pointget.getWidth()/2, 200f);
		bt_pointget.setText("ポイントゲット");
		bt_pointget.setVisible(false);
		this.attachChild(bt_pointget);
		
		bt_p_play= getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
		bt_p_play.setPosition(250f-bt_p_play.getWidth()/2, 200f);
		bt_p_play.setText("プレイ！");
		bt_p_play.setVisible(false);
		this.attachChild(bt_p_play);
		
		bt_p_cancel = getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
		bt_p_cancel.setPosition(550f-bt_p_cancel.getWidth()/2, 200f);
		bt_p_cancel.setText("キャンセル");
		bt_p_cancel.setVisible(false);
		this.attachChild(bt_p_cancel);
		
		for(int i = 0; i < nitoriBox.length; i++){
			nitoriBox[i] = getsp("common", "sp_nitoribox");
			// Box i is centred at x = 200, 400 and 600 (i*200+200 minus half of box 0's width),
			// and y = 240 minus its height puts its bottom at mid-screen.
			nitoriBox[i].setX(i*200+200-nitoriBox[0].getWidth()/2);
			float h = 240f - nitoriBox[i].getHeight();
			nitoriBox[i].setY(h);
			nitoriBox[i].setVisible(false);
			attachChild(nitoriBox[i]);
		}
		
		bt_result_ok = getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
		bt_result_ok.setPosition(400f-bt_result_ok.getWidth()/2, 280f);
		bt_result_ok.setText("OK");
		bt_result_ok.setVisible(false);
		this.attachChild(bt_result_ok);
		
		bt_rc_ok= getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
		bt_rc_ok.setPosition(250f-bt_rc_ok.getWidth()/2, 220f);
		bt_rc_ok.setText("オンにする");
		bt_rc_ok.setVisible(false);
		this.attachChild(bt_rc_ok);
		
		bt_rc_cancel = getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
		bt_rc_cancel.setPosition(550f-bt_rc_cancel.getWidth()/2, 220f);
		bt_rc_cancel.setText("キャンセル");
		bt_rc_cancel.setVisible(false);
		this.attachChild(bt_rc_cancel);
		
		bt_movie_start = getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
		bt_movie_start.setPosition(250f-bt_movie_start.getWidth()/2, 200);
		bt_movie_start.setText("動画を見る");
		bt_movie_start.setVisible(false);
		this.attachChild(bt_movie_start);
		
		bt_movie_cancel = getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
		bt_movie_cancel.setPosition(550f-bt_movie_cancel.getWidth()/2, 200);
		bt_movie_cancel.setText("キャンセル");
		bt_movie_cancel.setVisible(false);
		this.attachChild(bt_movie_cancel);
		
		bt_kOff = getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
		// Anchors this button to the bottom-right corner with a 10-pixel margin.
		bt_kOff.setPosition(790f-bt_kOff.getWidth(), 470-bt_kOff.getHeight());
		bt_kOff.setText("機能をオフ");
		bt_kOff.setVisible(false);
		this.attachChild(bt_kOff);
		
		// Input and the start timer are registered only after every widget exists.
		this.setOnSceneTouchListener(this);
		this.registerUpdateHandler(waitTimer);
		
		isReward = SPUtil.getInstance(ma).get_load_reward();
		selectednum = -1;
		// Default prize name, used until the first LotteryChip call replaces it.
		getChipName = "王者の証";
	}

	@Override
	public void end() {

	}

	@Override
	public void prepareSoundAndMusic() {
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {

		// On a back-key press the game finishes in any phase, even mid-animation.
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				stopMusic();
				getBaseActivity().GameFinish();
			}
		}

		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	/**
	 * Built without auto-reset, so it fires once, 0.6 s after registration.
	 */
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback()
	{
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler)
		{
			setBackground(new SpriteBackground(back));
			setMain();
		}
	});
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {

		float x, y;
		x = pte.getX();
		y = pte.getY();
		pos = new POS(x, y);

		if (pte.getAction() == TouchEvent.ACTION_DOWN) {
			if(phase == PHASE.MAIN){
				bt_back.checkTouch();
				bt_play.checkTouch();
				bt_pointget.checkTouch();
			} else
			if(phase == PHASE.PLAYCHECK){
				bt_p_play.checkTouch();
				bt_p_cancel.checkTouch();
			} else
			if(phase == PHASE.PLAYING){
				// The first box that is hit wins because of the break; with no hit, selectednum
				// stays -1 and the phase stays PLAYING.
				for(int i = 0; i < nitoriBox.length; i++){
					if(Col.hitcheck(this, nitoriBox[i])){
						selectednum = i;
						gd.pse("override");
						break;
					}
				}
				if(selectednum > -1){
					// Phase changes first so touches during the animation fall into no branch;
					// clearing modifiers stops each box's bobbing loop.
					phase = PHASE.SELECTED;
					for(int i = 0; i < nitoriBox.length; i++){
						if(i != selectednum){
							nitoriBox[i].clearEntityModifiers();
							// Boxes not picked fade out over 0.4 s.
							nitoriBox[i].registerEntityModifier(new AlphaModifier(0.4f,1f,0f));
						} else {
							nitoriBox[i].clearEntityModifiers();
							// The picked box rises 300 pixels over 1 s with a back-in ease, then
							// is hidden and the result screen opens.
							nitoriBox[i].registerEntityModifier(new MoveYModifier(1.0f,nitoriBox[i].getY(),nitoriBox[i].getY() - 300f,new IEntityModifier.IEntityModifierListener(){

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									pItem.setVisible(false);
									setResult();
								}
								
							},EaseBackIn.getInstance()));
						}
					}
				}
				return false;
			} else
			if(phase == PHASE.RESULT){
				bt_result_ok.checkTouch();
			} else
			if(phase == PHASE.REWARDCHECK){
				bt_rc_ok.checkTouch();
				bt_rc_cancel.checkTouch();
			} else
			if(phase == PHASE.POINT){
				bt_movie_start.checkTouch();
				bt_movie_cancel.checkTouch();
				bt_kOff.checkTouch();
			}
		} else if (pte.getAction() == TouchEvent.ACTION_UP
				|| pte.getAction() == TouchEvent.ACTION_CANCEL) {
			if(phase == PHASE.MAIN){
				if(bt_back.checkRelease()){
					// MOVE blocks further input while a black full-screen rectangle fades in over
					// 0.3 s, waits 0.1 s, and then replaces this scene with a new HomeScene.
					phase = PHASE.MOVE;
					Rectangle rect = new Rectangle(0f,0f,800f,480f,ma.getVertexBufferObjectManager());
					rect.setAlpha(0f);
					rect.setColor(0f,0f,0f);
					rect.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f,0f,1f),new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {

							end();
							// Textures are reset and the scene list is cleared before the new
							// scene is appended and set.
							ma.getResourceUtil().resetAllTexture();
							KeyListenScene scene = new HomeScene(ma);
							ma.getSceneArray().clear();
							ma.appendScene(scene);
							ma.getEngine().setScene(scene);
						}
						
					})));
					attachChild(rect);
					gd.pse("cancel");
				} else
				if(bt_play.checkRelease()){
					detMain();
					setPlayCheck();
					gd.pse("decide");
				} else
				if(bt_pointget.checkRelease()){
					detMain();
					// isReward false leads to the enable prompt; true leads straight to the video
					// screen.
					if(!isReward) setRewardCheck();
					else setPointPhase();
					gd.pse("decide");
				}
			} else if(phase == PHASE.PLAYCHECK){
				if(bt_p_play.checkRelease()){
					detPlayCheck();
					setNitoriBox();
					gd.pse("decide");
				} else
				if(bt_p_cancel.checkRelease()){
					detPlayCheck();
					setMain();
					gd.pse("cancel");
				}
			} else if(phase == PHASE.RESULT){
				if(bt_result_ok.checkRelease()){
					this.detResult();
					// Returning to PLAYCHECK rewrites the notice, so the updated point total is
					// shown.
					setPlayCheck();
					gd.pse("cancel");
				}
			} else
			if(phase == PHASE.REWARDCHECK){
				if(bt_rc_ok.checkRelease()){
					// SHUTDOWN accepts no buttons; the notice asks for a restart, and only the
					// back key leaves.
					phase = PHASE.SHUTDOWN;
					pd.isRewardUse = true;
					SPUtil.getInstance(ma).save_reward(pd);
					detRewardCheck();
					text_notice.setText("動画機能をオンにしました。\nバックキーでゲームを終了し\n再度起動してください。");
					text_notice.setPosition(400f-text_notice.getWidth()/2, 40f);
					gd.pse("decide");
				} else
				if(bt_rc_cancel.checkRelease()){
					detRewardCheck();
					setMain();
					gd.pse("cancel");
				}
			} else 
			if(phase == PHASE.POINT){
				if(bt_movie_start.checkRelease()){
					gd.pse("decide");
					// The phase stays POINT whether or not the video plays, and this branch does
					// not change the point total.
					if(ma.amrd != null && ma.amrd.isPrepared()){
						print("動画再生開始");
						ma.amrd.play();
					} else {
						print("動画準備できてません");
						ma.callToast("動画再生に失敗しました\nゲームを再起動してみてください");
					}
				} else
				if(bt_movie_cancel.checkRelease()){
					detPointPhase();
					setMain();
					gd.pse("cancel");
				} else
				if(bt_kOff.checkRelease()){
					detPointPhase();
					phase = PHASE.SHUTDOWN;
					pd.isRewardUse = false;
					SPUtil.getInstance(ma).save_reward(pd);
					text_notice.setText("動画機能をオフにしました。\nバックキーでゲームを終了し\n再度起動してください。");
					text_notice.setPosition(400f-text_notice.getWidth()/2, 40f);
					gd.pse("decide");
				}
			}
			// Runs after every release or cancel, whatever the phase.
			this.lastbt = null;
		}
		return false;
	}
	
	/**
	 * Entry point after the start timer and after each cancel; it shows the notice and the three
	 * menu buttons.
	 */
	private void setMain(){
		phase = PHASE.MAIN;
		text_notice.setVisible(true);
		text_notice.setText("にとりポイントを消費して\n便利なスキルを手に入れられます。\nプレイを有利に進めたい時などにご活用ください。\n(なおここで手に入るスキルは通常プレイでも入手可能です)");
		text_notice.setPosition(400f-text_notice.getWidth()/2, 40f);
		bt_back.setVisible(true);
		bt_play.setVisible(true);
		bt_pointget.setVisible(true);
	}
	
	private void detMain(){
		bt_back.setVisible(false);
		bt_play.setVisible(false);
		bt_pointget.setVisible(false);
	}
	
	private void setPlayCheck(){
		phase = PHASE.PLAYCHECK;
		text_notice.setVisible(true);
		text_notice.setText("1にとりポイントを消費します。\n3つの箱の中から一つを選択してください。\n空くじなしです。\n現在のにとりポイント："+pd.nitoriPoint);
		text_notice.setPosition(400f-text_notice.getWidth()/2, 40f);
		bt_p_play.setVisible(true);
		bt_p_cancel.setVisible(true);
		
		// Zero or fewer points only darkens the play button.
		if(pd.nitoriPoint <= 0)
			bt_p_play.setBindColor_dark();
		else
			bt_p_play.setBindColor_reset();
	}
	
	private void detPlayCheck(){
		text_notice.setVisible(false);
		bt_p_play.setVisible(false);
		bt_p_cancel.setVisible(false);
	}
	
	public void setNitoriBox(){
		phase = PHASE.PLAYING;
		selectednum = -1;
		
		LotteryChip();
		
		for(int i = 0; i < nitoriBox.length; i++){
			// Position, alpha and visibility are reset because the last round faded or moved the
			// boxes.
			nitoriBox[i].setX(i*200+200-nitoriBox[0].getWidth()/2);
			float h = 240f - nitoriBox[i].getHeight();
			nitoriBox[i].setY(h);
			nitoriBox[i].setAlpha(1.0f);
			nitoriBox[i].setVisible(true);
			nitoriBox[i].clearEntityModifiers();
			// A draw of 0 gives a 0.7 s half-cycle and a draw of 4 gives 1.1 s, so the boxes bob
			// out of step.
			float time = (float)(ra.nextInt(5)+7) * 0.1f;
			nitoriBox[i].registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(
							new MoveYModifier(time,h,h+50f,EaseSineInOut.getInstance()),
							new MoveYModifier(time,h+50f,h,EaseSineInOut.getInstance()))));
		}
		
		// The cost is taken when the boxes appear; the clamp turns 0 - 1 = -1 back into 0, and 1
		// becomes 0.
		pd.nitoriPoint--;
		if(pd.nitoriPoint <= 0)
			pd.nitoriPoint = 0;
		
		// Saved at once, before the player picks a box.
		SPUtil.getInstance(ma).save_nitoriPoint(pd);
	}
	
	/**
	 * Called from the rising box's modifier listener; it shows the prize name and its skill
	 * detail, then marks the chip owned and saves.
	 */
	public void setResult(){
		phase = PHASE.RESULT;
		gd.pse("sOverride");
		bt_result_ok.setVisible(true);
		text_notice.setVisible(true);
		String s = getChipName;
		s += "\n\n"+gd.getSkill(getChipName).getInfoDetail(null, false);
		text_notice.setText(s);
		text_notice.setPosition(400f-text_notice.getWidth()/2, 40f);
		
		pd.setChipTrue(getChipName);
		SPUtil.getInstance(ma).save_chips(pd, gd);
	}
	
	/**
	 * Only the OK button is hidden; the notice stays up until setPlayCheck rewrites it.
	 */
	public void detResult(){
		bt_result_ok.setVisible(false);
	}
	
	/**
	 * The thresholds split r into bands of 20, 16, 14, 12, 10, 8, 6, 4 and the rest; for example,
	 * r = 75 passes the 72 check and gets the sixth name.
	 */
	public void LotteryChip(){
		int r = ra.nextInt(93);
		if(r < 20){
			getChipName = "無念の証";
		} else
 		if(r < 36){
			getChipName = "活力の源";
		} else
 		if(r < 50){
			getChipName = "戦士の証";
		} else
 		if(r < 62){
			getChipName = "レイズデッド";
		} else
 		if(r < 72){
			getChipName = "王者の証";
		} else
		if(r < 80){
			getChipName = "アンリーシュド";
		} else
		if(r < 86){
			getChipName = "スキルファイター";
		} else
		if(r < 90){
			getChipName = "ロスト保険";
		} else {
			getChipName = "身代わりにとりドール";
		}
	}
	
	public void setRewardCheck(){
		phase = PHASE.REWARDCHECK;
		String s = "動画を見ることでにとりポイントを入手できます。\n動画機能をオンにすることで、キャッシュが保存されるため\nゲームのデータ容量が100～300MBに増加する\nことがあります。スマホの容量に自信がある方、\nまたはそれでも構わないという方は\n「オンにする」ボタンで機能を有効化してください。\nAndroid4.1より前の機種だと正常動作しない可能性もあります。\n念のためバックアップも忘れずに。";
		text_notice.setText(s);
		// Set at y = 10 instead of 40 to make room for the longer text.
		text_notice.setPosition(400f-text_notice.getWidth()/2, 10f);
		bt_rc_ok.setVisible(true);
		bt_rc_cancel.setVisible(true);
	}
	
	public void detRewardCheck(){
		bt_rc_ok.setVisible(false);
		bt_rc_cancel.setVisible(false);
	}
	
	/**
	 * The notice stays visible, and the three buttons offer video playback, cancel and turning the
	 * feature off.
	 */
	public void setPointPhase(){
		phase = PHASE.POINT;
		String s = "動画を見ることでにとりポイントを1獲得できます。\nにとりポイントは20までキープしておくことができます。\n機種によっては動画が再生できなかったり\n再生後にポイントが付与されない可能性もあるので\n予めご了承ください。（再起動で直ることもあります）";
		text_notice.setText(s);
		text_notice.setPosition(400f-text_notice.getWidth()/2, 40f);
		bt_movie_start.setVisible(true);
		bt_movie_cancel.setVisible(true);
		bt_kOff.setVisible(true);
	}
	
	/**
	 * Hides only the buttons; the caller either rewrites the notice or moves to another screen.
	 */
	public void detPointPhase(){
		bt_movie_start.setVisible(false);
		bt_movie_cancel.setVisible(false);
		bt_kOff.setVisible(false);
	}
	
}
