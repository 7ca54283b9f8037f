/*
 * Runs a screen where the player spends deluxe points on a random character draw, converts money,
 * nitori points and deluxe cores into deluxe points or chance fragments, reads help text, and
 * claims, discards or shares the drawn character. The phase field decides which group of prebuilt
 * sprites is visible and which buttons the touch handler tests. Each set* method shows a group and
 * sets the phase, and its det* partner hides that group, so every screen change calls det* and
 * then set*. A draw runs lotStart to pick a rarity and a name, then setCreating plays a timed
 * flash that ends in setResult. Most spending and trading is followed by a save through SPUtil.
 */
package isy.hina.tower.mld;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.KeyEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineInOut;

/**
 * Registers itself as the scene touch listener in init, so onSceneTouchEvent receives the touches
 * of this scene.
 */
public class DeluxeScene extends KeyListenScene implements IOnSceneTouchListener{

	/**
	 * Index of the deluxe core chip in pd.chips, looked up by name once in init and reused by the
	 * status text, the trade checks and the trade payments.
	 */
	private int deluxeCoreNumber;

	/**
	 * Current screen state. It stays null until waitTimer fires and calls setMain, so touches
	 * before then match no branch and are ignored.
	 */
	private PHASE phase;
	private BTTextSprite bt_back;
	private Sprite back;
	private Text text_notice,text_status;

	/**
	 * Main menu buttons: 0 opens the draw screen, 1 opens trading and 2 opens the help text.
	 */
	private BTTextSprite[] bt_mains = new BTTextSprite[3];
	private Text text_infomation;
	private BTTextSprite bt_ok;

	private Text text_trade_dp,text_trade_cf;
	/**
	 * Trade buttons laid out in a 3-column grid. Indices 0 to 4 match the cases of getNeedPoint,
	 * getEarnPoint and isEnoughPoint, and index 5 is the cancel button.
	 */
	private BTTextSprite[] bt_trades = new BTTextSprite[6];
	/**
	 * Trade index picked on the trade screen. setTradeCheck reads it for the confirmation text and
	 * the yes handler reads it for the payment; it is reset to 0 after a completed trade.
	 */
	private int sel_trades;
	private Text text_tradeCheck;
	private BTTextSprite bt_yes,bt_no;

	/**
	 * Draw buttons: 0 is a plain start, 1 uses one chance fragment, 2 spends 8 fragments and 3
	 * cancels back to the main menu.
	 */
	private BTTextSprite[] bt_plays = new BTTextSprite[4];
	private Text text_plays;
	/**
	 * Draw mode flags read by lotStart. The fragment start buttons set them and lotStart clears
	 * them at its end, so each setting applies to exactly one draw.
	 */
	private boolean useCF,bigChance;

	/**
	 * Becomes true only when the white fade-out in setResult finishes. It blocks the first pair of
	 * result buttons while the flash is still clearing.
	 */
	private boolean touchOK;
	/**
	 * Holds the drawn character's sprite. setCreating loads and attaches it, and detResult
	 * releases it.
	 */
	private TemporarySpriteClass tsc_chara;
	private Text text_gotTeshita;
	private BTTextSprite[] bt_results  = new BTTextSprite[2];
	/**
	 * Full-screen white rectangle attached to the HUD, so it is drawn above the scene's entities.
	 * It is used for the flash into and out of the result.
	 */
	private Rectangle white;
	/**
	 * Sub-state of the result screen. MAIN offers claim or discard, THROW asks the player to
	 * confirm the discard, and GOT offers a return or a share after a claim.
	 */
	private RESPHASE rphase;
	/**
	 * Six ring effect sprites reused for every draw. They rest at scale 0 and setCreating recolors
	 * them by rarity.
	 */
	private Sprite eff_deluxe[] = new Sprite[6];
	/**
	 * Rarity of the last name picked. getGetTeshitaName writes it and the effect timer reads it to
	 * color the rings.
	 */
	private int tmprare;

	/**
	 * Name of the drawn character. It is empty between draws, set by lotStart and cleared by
	 * detResult.
	 */
	private String getTeshitaName;

	/**
	 * Fires 0.6 seconds after init registers it. The callback shows the background, starts the
	 * music only if prepareSoundAndMusic created it, and opens the main menu.
	 */
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback(){
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			back.setVisible(true);
			if(bgm !=null){
				playBGM(true);
			}
			setMain();
		}
	});

	/**
	 * init runs at once, so every prebuilt sprite exists before any touch or timer callback can
	 * reach it.
	 */
	public DeluxeScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}


	@Override
	public void init() {

		ma.Ad_stop();

		deluxeCoreNumber = gd.getChipNumber("デラックスコア");

		// Limits the camera to the 800x480 area and gives it a new HUD, which replaces any HUD the
		// previous scene left behind.
		mycam = ma.camera;
		this.mycam.setBounds(0, 0,800, 480);
		this.mycam.setBoundsEnabled(true);
		this.mycam.setHUD(null);
		this.myhud = new HUD();
		this.mycam.setHUD(myhud);

		// The background stays hidden until waitTimer fires.
		back = getsp("common","backs");
		back.setColor(0.2f, 0.9f, 0.6f);
		back.setVisible(false);
		this.attachChild(back);
		// Pulses the background horizontally from scale 1 to 1.2 and back, 2 seconds each way,
		// looping without end; the vertical scale stays at 1.
		back.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(2f, 1f, 1.2f, 1f, 1f,EaseSineInOut.getInstance()),
								new ScaleModifier(2f, 1.2f, 1f, 1f, 1f,EaseSineInOut.getInstance())
								)
						));

		// Controls are created once in init, hidden and attached. Later screens only switch their
		// visibility and text.
		bt_back = getbttextsp("common", "bt_micro",1,gd.font_24, 0, false);
		bt_back.setPosition(10, 10);
		bt_back.setText("やめる");
		bt_back.setVisible(false);
		this.attachChild(bt_back);

		text_notice = getTEXT_C(gd.font_24,50);
		text_notice.setText("デラックスクリエイトへようこそ");
		// Centers the text on the 800-pixel-wide screen by placing its left edge at 400 minus half
		// its width; later centered items use the same pattern.
		text_notice.setPosition(400-text_notice.getWidth()/2,30);
		text_notice.setVisible(false);
		this.attachChild(text_notice);

		//ステータス表示
		text_status = getTEXT_L(gd.font_22,200);
		text_status.setPosition(20, 80);
		text_status.setText(getStatus());
		text_status.setVisible(false);
		this.attachChild(text_status);


		//メインボタン
		for(int i=0;i<bt_mains.length;i++){
			bt_mains[i] = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
			// Places the buttons in a row at x = 40 + (width + 60) * i, so each button starts 60
			// pixels after the previous one ends.
			bt_mains[i].setPosition(40+(bt_mains[i].getWidth()+60)*i,320);
			bt_mains[i].setVisible(false);
			this.attachChild(bt_mains[i]);
		}
		bt_mains[0].setText("開始する");
		bt_mains[1].setText("ポイント交換");
		bt_mains[2].setText("解説/説明");


		//インフォボタン
		text_infomation = getTEXT_C(gd.font_22,300);
		text_infomation.setVisible(false);
		this.attachChild(text_infomation);

		bt_ok = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
		bt_ok.setPosition(400-bt_ok.getWidth()/2,400);
		bt_ok.setText("OK");
		bt_ok.setVisible(false);
		this.attachChild(bt_ok);

		//トレードボタン
		text_trade_dp = getTEXT_L(gd.font_22,100);
		text_trade_dp.setVisible(false);
		this.attachChild(text_trade_dp);
		text_trade_cf = getTEXT_L(gd.font_22,100);
		text_trade_cf.setVisible(false);
		this.attachChild(text_trade_cf);
		for(int i=0;i<bt_trades.length;i++){
			bt_trades[i] = getbttextsp("common","bt_mini",1,gd.font_22,0,false);
			// Column i % 3 and row i / 3, with rows 70 pixels apart. For example, button 4 lands
			// in column 1 of row 1, at y = 390.
			bt_trades[i].setPosition(40+(bt_trades[i].getWidth()+60)*(i%3),320+(i/3)*70);
			bt_trades[i].setVisible(false);
			this.attachChild(bt_trades[i]);
		}
		bt_trades[0].setText("お金をDPに\n変換する");
		bt_trades[1].setText("にとりポイントを\nDPに変換する");
		bt_trades[2].setText("デラックスコアを\nDPに変換する");
		bt_trades[3].setText("にとりポイントを\nCFに変換する");
		bt_trades[4].setText("デラックスコアを\nCFに変換する");
		bt_trades[5].setText("やめとく");
		sel_trades = 0;

		text_tradeCheck = getTEXT_L(gd.font_22,200);
		text_tradeCheck.setVisible(false);
		this.attachChild(text_tradeCheck);
		bt_yes = getbttextsp("common", "bt_mini",1,gd.font_24, 0, false);
		bt_yes.setVisible(false);
		this.attachChild(bt_yes);
		bt_no = getbttextsp("common", "bt_mini",1,gd.font_24,0,false);
		bt_no.setVisible(false);
		this.attachChild(bt_no);


		//プレイボタン
		for(int i=0;i<bt_plays.length;i++){
			bt_plays[i] = getbttextsp("common","bt_mini",1,gd.font_22,0,false);
			// Uses the same grid as the trade buttons, so the cancel button (index 3) starts a
			// second row at y = 390.
			bt_plays[i].setPosition(40+(bt_plays[i].getWidth()+60)*(i%3),320+(i/3)*70);
			bt_plays[i].setVisible(false);
			this.attachChild(bt_plays[i]);
		}
		bt_plays[0].setText("クリエイト\nスタート");
		bt_plays[1].setText("チャンスのかけらを\n使ってスタート");
		bt_plays[2].setText("8CF消費して\n大チャンススタート");
		bt_plays[3].setText("やっぱやめる");
		text_plays = getTEXT_L(gd.font_22,200);
		text_plays.setVisible(false);
		this.attachChild(text_plays);
		useCF = false;
		bigChance = false;

		//演出系
		touchOK = false;
		getTeshitaName = "";
		// The sprite wrapper starts empty; setCreating loads a sprite into it for each draw.
		tsc_chara = new TemporarySpriteClass(ma);

		text_gotTeshita = getTEXT_C(gd.font_24,30);
		text_gotTeshita.setVisible(false);
		this.attachChild(text_gotTeshita);

		//結果ボタン
		for(int i=0;i<bt_results.length;i++){
			bt_results[i] = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
			bt_results[i].setVisible(false);
			this.attachChild(bt_results[i]);
		}
		// Starts hidden. setCreating fades it in and setResult fades it out.
		white = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
		white.setColor(1f, 1f, 1f);
		white.setVisible(false);
		myhud.attachChild(white);
		rphase = RESPHASE.MAIN;

		for(int i=0;i<eff_deluxe.length;i++){
			eff_deluxe[i] = getsp("effect","eff_deluxe");
			// At scale 0 a ring shows nothing even when visible, until the effect modifier grows
			// it.
			eff_deluxe[i].setScale(0);
			eff_deluxe[i].setPosition(400-eff_deluxe[i].getWidth()/2, 200-eff_deluxe[i].getHeight()/2);
			eff_deluxe[i].setVisible(false);
			this.attachChild(eff_deluxe[i]);
			// Additive blending (source alpha, one) makes overlapping rings brighten each other
			// instead of covering each other.
			eff_deluxe[i].setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		}
		tmprare = 0;


		//タッチイベント系
		this.setOnSceneTouchListener(this);

		//スタートタイマー
		registerUpdateHandler(waitTimer);

	}

	@Override
	public void end() {
		// Only stops the music. The back-button handler resets the textures and switches the scene
		// itself after calling this.
		stopMusic();
	}

	@Override
	public void prepareSoundAndMusic(){
		try{

			// Creates the music only once. A failure is printed and leaves bgm null, and waitTimer
			// checks for that before playing.
			if(bgm ==null){
				bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "lad_old.ogg");
			}

		}catch(Exception e){e.printStackTrace();}

	}

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent e) {
		if(e.getAction()==KeyEvent.ACTION_DOWN){
			// In any phase the back key stops the music and calls GameFinish. Returning false
			// reports the event as not consumed.
			if(e.getKeyCode()==KeyEvent.KEYCODE_BACK){
				stopMusic();
				getBaseActivity().GameFinish();
			}
		}
		return false;

	};

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}


	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		final float x = pte.getX();
		final float y = pte.getY();
		// Stores the touch position in pos before any checkTouch or checkRelease call for this
		// event.
		pos = new POS(x,y);

		// Buttons work in two steps. On down, checkTouch is called on the current phase's buttons;
		// on up or cancel, checkRelease decides which of them fires. Only the current phase's
		// buttons are tested.
		if(pte.getAction() ==TouchEvent.ACTION_DOWN){
			if(phase ==PHASE.MAIN){
				bt_back.checkTouch();
				for(BTTextSprite bts:bt_mains){bts.checkTouch();}
			}else if(phase ==PHASE.PREPARE){
				for(BTTextSprite bts:bt_plays){bts.checkTouch();}
			}else if(phase ==PHASE.TRADE){
				for(BTTextSprite bts:bt_trades){bts.checkTouch();}
			}else if(phase ==PHASE.TRADE_CHECK){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase ==PHASE.INFOMATION){
				bt_ok.checkTouch();
			}else if(phase ==PHASE.RESULT){
				bt_results[0].checkTouch();
				bt_results[1].checkTouch();
			}
		}else if(pte.getAction() ==TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
			if(phase ==PHASE.MAIN){
				if(bt_back.checkRelease()){
					gd.pse("cancel");
					// MOVE has no touch branch, so further touches are ignored while the fade
					// runs.
					phase = PHASE.MOVE;

					// Black overlay fades in over 0.3 seconds and waits 0.1 seconds. It then ends
					// this scene, resets every texture, and makes a new HomeScene the only entry
					// in the scene list.
					final Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
					rect.setAlpha(0);
					rect.setColor(0, 0, 0);
					rect.registerEntityModifier(
							new SequenceEntityModifier(
									new AlphaModifier(0.3f, 0, 1),
									new DelayModifier(0.1f,new IEntityModifierListener(){
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											end();
											ma.getResourceUtil().resetAllTexture();
											KeyListenScene scene = new HomeScene(ma);
											ma.getSceneArray().clear();
											ma.appendScene(scene);
											ma.getEngine().setScene(scene);
										}
									})));
					attachChild(rect);

				}else if(bt_mains[0].checkRelease()){
					detMain();
					setPrepare();
					gd.pse("pi");

				}else if(bt_mains[1].checkRelease()){
					detMain();
					setTrade();
					gd.pse("pi");
				}else if(bt_mains[2].checkRelease()){
					detMain();
					setInfo();
					gd.pse("pi");
				}
			}else if(phase ==PHASE.PREPARE){
				if(bt_plays[0].checkRelease()){
					//クリエイトスタート
					pd.deluxePoint--;
					SPUtil.getInstance(ma).save_global(pd);
					// lotStart must run before setCreating, because setCreating reads
					// getTeshitaName and tmprare, which lotStart sets.
					lotStart();
					detPrepare();
					setCreating();
					gd.pse("decide");

				}else if(bt_plays[1].checkRelease()){
					//チャンスのかけらを使ってスタート
					pd.deluxePoint--;
					pd.chanceFlagment--;
					// The flags must be set before lotStart, which reads them and then clears
					// them.
					useCF = true;
					bigChance = false;
					SPUtil.getInstance(ma).save_global(pd);
					lotStart();
					detPrepare();
					setCreating();
					gd.pse("decide");

				}else if(bt_plays[2].checkRelease()){
					//大チャンススタート
					pd.deluxePoint--;
					pd.chanceFlagment-= 8;
					useCF = true;
					bigChance = true;
					SPUtil.getInstance(ma).save_global(pd);
					lotStart();
					detPrepare();
					setCreating();
					gd.pse("decide");

				}else if(bt_plays[3].checkRelease()){
					//キャンセル
					detPrepare();
					setMain();
					gd.pse("cancel");

				}
			}else if(phase ==PHASE.TRADE){
				// The loop stops before the last button so that the cancel button (index 5) is
				// handled on its own below. A matching button stores its index in sel_trades.
				for(int i=0;i<bt_trades.length-1;i++){
					if(bt_trades[i].checkRelease()){
						sel_trades=i;
						detTrade();
						setTradeCheck();
						gd.pse("pi");
					}
				}
				if(bt_trades[5].checkRelease()){
					//キャンセル
					detTrade();
					setMain();
					gd.pse("cancel");
				}
			}else if(phase == PHASE.TRADE_CHECK){
				if(bt_yes.checkRelease()){

					// Each case takes getNeedPoint and adds getEarnPoint for the same index. For
					// example, case 2 takes 1 deluxe core and adds 14 deluxe points.
					if(sel_trades==0){
						//お金をDPに変換する(150000:1)
						pd.minusMoney(getNeedPoint(sel_trades));
						pd.deluxePoint+=getEarnPoint(sel_trades);

					}else if(sel_trades==1){
						//にとりポイントをDPに変換する(1:1)
						pd.nitoriPoint-=getNeedPoint(sel_trades);
						pd.deluxePoint+=getEarnPoint(sel_trades);
						SPUtil.getInstance(ma).save_nitoriPoint(pd);

					}else if(sel_trades==2){
						//デラックスコアをDPに変換する(1:14)
						pd.chips[deluxeCoreNumber].num-=getNeedPoint(sel_trades);
						pd.deluxePoint+=getEarnPoint(sel_trades);
						SPUtil.getInstance(ma).save_chips(pd, gd);

					}else if(sel_trades==3){
						//にとりポイントをCFに変換する(2:1)
						pd.nitoriPoint-=getNeedPoint(sel_trades);
						pd.chanceFlagment+=getEarnPoint(sel_trades);
						SPUtil.getInstance(ma).save_nitoriPoint(pd);

					}else if(sel_trades==4){
						//デラックスコアをCFに変換する(1:10)
						pd.chips[deluxeCoreNumber].num-=getNeedPoint(sel_trades);
						pd.chanceFlagment+=getEarnPoint(sel_trades);
						SPUtil.getInstance(ma).save_chips(pd, gd);
					}

					// A global save follows every trade case, after the case's own nitori point or
					// chip save.
					SPUtil.getInstance(ma).save_global(pd);
					detTradeCheck();
					// Refreshes the totals before setTrade shows the trade screen again.
					updateStatus();
					setTrade();
					sel_trades=0;
					gd.pse("chipcreate");

				}else if(bt_no.checkRelease()){
					//もどるボタン
					detTradeCheck();
					setTrade();
					gd.pse("cancel");

				}
			}else if(phase == PHASE.INFOMATION){
				if(bt_ok.checkRelease()){
					detInfo();
					setMain();
					gd.pse("pi");
				}
			}else if(phase == PHASE.RESULT){
				if(rphase == RESPHASE.MAIN){
					// The claim and discard buttons respond only after the white flash has
					// finished.
					if(touchOK){
						if(bt_results[0].checkRelease()){
							//獲得する
							CharaStatus gcs = new CharaStatus(this);
							gcs.name = getTeshitaName;
							gcs.setDefaultStatus();
							pd.setSub(gcs);

							if(!pd.gotTeshita[gd.getTeshitaNumber(gcs.name)]){
								pd.gotTeshita[gd.getTeshitaNumber(gcs.name)] = true;
								SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
							}

							text_gotTeshita.setText(getTeshitaName+"を入手しました");
							text_gotTeshita.setX(400-text_gotTeshita.getWidth()/2);

							// Squashes the sprite away: the x scale grows from 1 to 3 while the y
							// scale shrinks from 1 to 0 over 0.2 seconds.
							tsc_chara.mysp.registerEntityModifier(new ScaleModifier(0.2f,1,3,1,0));

							gd.pse("sOverride");
							rphase = RESPHASE.GOT;
							bt_results[0].setText("もどる");
							bt_results[1].setText("つぶやく");

						}else if(bt_results[1].checkRelease()){
							// A discard needs a second confirmation, so the buttons are relabeled
							// for the THROW state.
							rphase = RESPHASE.THROW;
							bt_results[0].setText("ほんとに\nいらない");
							bt_results[1].setText("やっぱいる");
							gd.pse("cancel");
						}
					}
				}else if(rphase == RESPHASE.THROW){
					if(bt_results[0].checkRelease()){
						//ほんとにいらない
						detResult();
						setPrepare();
						gd.pse("cancel");
						// A confirmed discard pays 10000 money, saves it at once and returns to
						// the draw screen.
						pd.plusMoney(10000);
						SPUtil.getInstance(ma).save_global(pd);
						updateStatus();

					}else if(bt_results[1].checkRelease()){
						// Backing out of THROW restores the MAIN labels.
						rphase = RESPHASE.MAIN;
						bt_results[0].setText("獲得");
						bt_results[1].setText("いらない");
						gd.pse("pi");
					}
				}else if(rphase == RESPHASE.GOT){
					// After a claim, button 0 returns to the draw screen. Button 1 shares the
					// result and stays in GOT, so the player can press it again.
					if(bt_results[0].checkRelease()){
						detResult();
						setPrepare();
						gd.pse("decide");
					}else if(bt_results[1].checkRelease()){
						actTweet();
					}
				}
			}
			// lastbt is cleared after every up or cancel, whichever phase handled it.
			lastbt = null;
		}

		return false;
	}


	/**
	 * Builds the five-line totals text from the current values in pd. updateStatus calls it each
	 * time it runs, so the screen shows fresh numbers.
	 */
	private String getStatus(){
		String s = "所持金:"+pd.money+"円\n";
		s+= "にとりポイント:"+pd.nitoriPoint+"\n";
		s+= "デラックスコア:"+pd.chips[deluxeCoreNumber].num+"\n";
		s+= "デラックスポイント:"+pd.deluxePoint+"\n";
		s+= "チャンスのかけら:"+pd.chanceFlagment+"\n";
		return s;
	}

	/**
	 * Shows the welcome title, the refreshed totals, the back button and the main buttons. Help,
	 * trade cancel and draw cancel all return here.
	 */
	private void setMain(){
		phase = PHASE.MAIN;
		text_notice.setText("デラックスクリエイトへようこそ");
		text_notice.setPosition(400-text_notice.getWidth()/2,30);
		text_notice.setVisible(true);
		updateStatus();

		bt_back.setVisible(true);
		for(BTTextSprite bts:bt_mains){bts.setVisible(true);}

	}

	/**
	 * Also hides the status text, so the next screen has to call updateStatus to show totals
	 * again; setPrepare and setTrade both do.
	 */
	private void detMain(){
		text_notice.setVisible(false);
		text_status.setVisible(false);
		bt_back.setVisible(false);
		for(BTTextSprite bts:bt_mains){bts.setVisible(false);}
	}

	/**
	 * Moves the status text to x = 10 (init placed it at 20), then refreshes and shows it.
	 */
	private void updateStatus(){
		text_status.setPosition(10, 80);
		text_status.setText(getStatus());
		text_status.setVisible(true);
	}

	/**
	 * Shows fixed help text centered near the top; the OK button returns to the main menu.
	 */
	private void setInfo(){
		phase = PHASE.INFOMATION;
		String s = "【デラックスクリエイト】\n";
		s+= "デラックスポイントを消費して\n"
			  +"ここでしか入手できないテシタを生成します。\n"
				+"ワードクリエイトとは違って、こちらは完全ランダムです。\n"
				+"己の運を信じましょう。\n\n"

				+"生成されるテシタにはレア度が制定されており\n"
				+"低確率でレアなテシタを入手できます。\n"
				+"「チャンスのかけら」を併用することで、\n"
				+"必ずレア枠から抽選が行われます。\n\n"

				+"デラックスポイントはゲーム内のお金やにとりポイントなどと\n"
				+"交換して手に入れることが可能です。\n"
				+"※にとりポイントはシステムの「にとりボックス」で入手できます";

		text_infomation.setText(s);
		text_infomation.setPosition(400-text_infomation.getWidth()/2,40);
		text_infomation.setVisible(true);
		bt_ok.setVisible(true);
	}

	private void detInfo(){
		text_infomation.setVisible(false);
		bt_ok.setVisible(false);
	}


	/**
	 * The rate lines come from getNeedPoint and getEarnPoint, so the rates shown always match what
	 * the yes handler charges. For example, index 0 reads as 150000円：1DP.
	 */
	private void setTrade(){
		phase = PHASE.TRADE;
		text_notice.setText("ポイント変換");
		text_notice.setPosition(400-text_notice.getWidth()/2,20);
		text_notice.setVisible(true);
		updateStatus();
		for(BTTextSprite bts:bt_trades){bts.setVisible(true);}

		text_trade_dp.setText("【デラックスポイント(DP)】\n"
				+getNeedPoint(0)+"円："+getEarnPoint(0)+"DP\n"
				+getNeedPoint(1)+"にとりポイント："+getEarnPoint(1)+"DP\n"
				+"デラックスコア"+getNeedPoint(2)+"つ："+getEarnPoint(2)+"DP");
		text_trade_dp.setPosition(420, 80);
		text_trade_dp.setVisible(true);
		text_trade_cf.setText("【チャンスのかけら(CF)】\n"
				+getNeedPoint(3)+"にとりポイント："+getEarnPoint(3)+"CF\n"
				+"デラックスコア"+getNeedPoint(4)+"つ："+getEarnPoint(4)+"CF");
		text_trade_cf.setPosition(420, 200);
		text_trade_cf.setVisible(true);
	}
	private void detTrade(){
		text_notice.setVisible(false);
		text_status.setVisible(false);
		for(BTTextSprite bts:bt_trades){bts.setVisible(false);}
		text_trade_dp.setVisible(false);
		text_trade_cf.setVisible(false);
	}

	/**
	 * Builds the confirmation text for sel_trades along with the amount currently held. If
	 * isEnoughPoint fails, the yes button is hidden and the no button is relabeled as a back
	 * button. Cases 1 and 3 share the nitori wording, and the final else covers index 4.
	 */
	private void setTradeCheck(){
		phase = PHASE.TRADE_CHECK;
		bt_yes.setText("交換する");
		bt_yes.setPosition(200-bt_yes.getWidth()/2, 400);
		bt_yes.setVisible(true);
		bt_no.setText("やっぱやめ");
		bt_no.setPosition(600-bt_no.getWidth()/2, 400);
		bt_no.setVisible(true);

		text_tradeCheck.setVisible(true);
		String s;
		if(sel_trades==0){
			s = getNeedPoint(0)+"円を"+getEarnPoint(0)+"DPに変換します。";
			s += "\n現在の所持金は"+pd.money+"円です。";
		}else if(sel_trades==1){
			s = getNeedPoint(sel_trades)+"にとりポイントを"+getEarnPoint(sel_trades)+"DPに変換します。";
			s += "\n現在の所持にとりポイントは"+pd.nitoriPoint+"です。";
		}else if(sel_trades==3){
			s = getNeedPoint(sel_trades)+"にとりポイントを"+getEarnPoint(sel_trades)+"CFに変換します。";
			s += "\n現在の所持にとりポイントは"+pd.nitoriPoint+"です。";
		}else if(sel_trades==2){
			s = "デラックスコア"+getNeedPoint(sel_trades)+"枚を"+getEarnPoint(sel_trades)+"DPに変換します。";
			s += "\n現在の所持デラックスコアは"+pd.chips[deluxeCoreNumber].num+"枚です。";
		}else{
			s = "デラックスコア"+getNeedPoint(sel_trades)+"枚を"+getEarnPoint(sel_trades)+"CFに変換します。";
			s += "\n現在の所持デラックスコアは"+pd.chips[deluxeCoreNumber].num+"枚です。";
		}
		if(isEnoughPoint(sel_trades)){
			s += "\n\nよろしいですか？";
		}else{
			s += "\n\n変換するものが足りません。";
			bt_yes.setVisible(false);
			bt_no.setText("もどる");
		}
		text_tradeCheck.setText(s);
		text_tradeCheck.setPosition(400-text_tradeCheck.getWidth()/2,100);
	}

	private void detTradeCheck(){
		text_tradeCheck.setVisible(false);
		bt_yes.setVisible(false);
		bt_no.setVisible(false);
	}

	/**
	 * Cost in source units for each trade index. Any index outside 0 to 4, such as the cancel
	 * index 5, gives 0.
	 */
	private int getNeedPoint(int n){
		int p = 0;
		switch (n) {
		case 0://お金をDPに変換する
			p = 150000;
			break;
		case 1://にとりポイントをDPに変換する
			p = 1;
			break;
		case 2://デラックスコアをDPに変換する
			p = 1;
			break;
		case 3://にとりポイントをCFに変換する
			p = 2;
			break;
		case 4://デラックスコアをCFに変換する
			p = 1;
			break;
		}
		return p;
	}
	/**
	 * Units gained per trade, paired with getNeedPoint by index. For example, index 3 gives 1
	 * chance fragment for 2 nitori points.
	 */
	private int getEarnPoint(int n){
		int p = 0;
		switch (n) {
		case 0://お金をDPに変換する(150000:1)
			p = 1;
			break;
		case 1://にとりポイントをDPに変換する(1:1)
			p = 1;
			break;
		case 2://デラックスコアをDPに変換する(1:14)
			p = 14;
			break;
		case 3://にとりポイントをCFに変換する(2:1)
			p = 1;
			break;
		case 4://デラックスコアをCFに変換する(1:10)
			p = 10;
			break;
		}
		return p;
	}
	/**
	 * Compares the current holding with getNeedPoint for the same index. Any other index gives
	 * false.
	 */
	private boolean isEnoughPoint(int n){
		boolean b = false;
		switch(n){
		case 0:
			if(pd.money >= getNeedPoint(0))b = true;
			break;
		case 1:
			if(pd.nitoriPoint >= getNeedPoint(1))b = true;
			break;
		case 2:
			if(pd.chips[deluxeCoreNumber].num >= getNeedPoint(2))b = true;
			break;
		case 3:
			if(pd.nitoriPoint >= getNeedPoint(3))b = true;
			break;
		case 4:
			if(pd.chips[deluxeCoreNumber].num >= getNeedPoint(4))b = true;
			break;
		}
		return b;
	}


	/**
	 * Shows all draw buttons, then hides the ones that cannot be used. A full reserve hides all
	 * three starts. Otherwise, zero deluxe points hides all three; if there are points, fewer than
	 * 1 fragment hides button 1 and fewer than 8 hides button 2. Cancel stays visible. For
	 * example, 3 points and 5 fragments leave the plain start and the single-fragment start.
	 */
	private void setPrepare(){
		phase = PHASE.PREPARE;
		updateStatus();
		for(BTTextSprite bts:bt_plays){bts.setVisible(true);}

		String s = "デラックスポイントを1消費して\n"
				+"一回生成できます。\n"
				+"チャンスのかけらがある場合は\n"
				+"使用することで確実に\n"
				+"レア枠の抽選を行えます。";
		if(!pd.isFullsub()){
			if(pd.deluxePoint < 1){
				s += "\n\nデラックスポイントがありません。";
				bt_plays[0].setVisible(false);
				bt_plays[1].setVisible(false);
				bt_plays[2].setVisible(false);
			}else{
				if(pd.chanceFlagment < 1){
					bt_plays[1].setVisible(false);
				}
				if(pd.chanceFlagment < 8){
					bt_plays[2].setVisible(false);
				}
			}
		}else{
			s += "\n\n控えテシタがいっぱいです。\n空きを作ってください。";
			bt_plays[0].setVisible(false);
			bt_plays[1].setVisible(false);
			bt_plays[2].setVisible(false);
		}

		text_plays.setText(s);
		text_plays.setPosition(400, 80);
		text_plays.setVisible(true);
	}

	private void detPrepare(){
		text_plays.setVisible(false);
		text_status.setVisible(false);
		for(BTTextSprite bts:bt_plays){bts.setVisible(false);}
	}

	/**
	 * Rolls 0 to 99 for rarity. Without fragments, rolls 0–85 give rarity 0 (86%), 86–95 give
	 * rarity 1 (10%) and 96–99 give rarity 2 (4%). One fragment gives rarity 1 at 92% and rarity 2
	 * at 8%. The big chance gives rarity 2 at 92% and rarity 1 at 8%.
	 */
	private void lotStart(){
		boolean alreadyHave;
		int cr,rare;
		do{
			cr = ra.nextInt(100);
			if(!useCF){
				if(cr < 86)rare = 0;
				else if(cr < 96)rare = 1;
				else rare = 2;//レア枠

			}else{
				if(bigChance){//大チャンススタート
					if(cr < 92)rare = 2;
					else rare = 1;

				}else{//チャンスのかけらを使ってスタート
					if(cr < 92)rare = 1;
					else rare = 2;
				}
			}

			getTeshitaName = getGetTeshitaName(rare);
			// Only rarity 2 results are checked against the characters in pd.cs and pd.subMember.
			// A match repeats the whole loop from the rarity roll, so a retry can land on another
			// rarity. Lower rarities leave the loop at once and may repeat characters the player
			// owns.
			if(rare == 2){
				alreadyHave = false;
				for(int i=0;i<pd.cs.length;i++){
					if(pd.cs[i].isExist()){
						if(getTeshitaName.equals(pd.cs[i].name)){
							alreadyHave = true;
							break;
						}
					}
				}
				if(!alreadyHave){
					for(int i=0;i<pd.subMember.length;i++){
						if(pd.subMember[i].isExist()){
							if(getTeshitaName.equals(pd.subMember[i].name)){
								alreadyHave = true;
								break;
							}
						}
					}
				}
			}else break;//レア枠以外は所持の重複を判定しない

		}while(alreadyHave);

		// Clears the mode flags so the next draw starts as a plain draw unless a button sets them
		// again.
		useCF = false;
		bigChance = false;
	}

	/**
	 * Stores the rarity in tmprare, then maps a roll of 0 to 99 through cumulative thresholds. For
	 * rarity 0 the first name covers rolls 0–23 (24%), the next three take 20% each and the last
	 * two take 8% each. Rarity 1 has nine names and rarity 2 has seven (20, 20, 20, 20, 8, 7 and
	 * 5%). Any n other than 0 or 1 uses the rarity 2 table.
	 */
	private String getGetTeshitaName(int n){

		tmprare = n;
		String s = "";

		if(n==0){
			int cc = ra.nextInt(100);
			if(cc < 24)s =  "易者";
			else if(cc < 44)s = "サニーミルク";
			else if(cc < 64)s = "スターサファイア";
			else if(cc < 84)s = "ルナチャイルド";
			else if(cc < 92) s = "メディスン";
			else s = "姫海棠はたて";

		}else if(n == 1){
			int cc = ra.nextInt(100);
			if(cc < 15)s = "小野塚小町";
			else if(cc < 27)s = "四季映姫";
			else if(cc < 42)s = "風見幽香";
			else if(cc < 56)s = "永江衣玖";
			else if(cc < 70)s = "秦こころ";
			else if(cc < 84)s = "本居小鈴";
			else if(cc < 92)s = "稗田阿求";
			else if(cc < 96)s = "宇佐見蓮子";
			else s = "マエリベリーハーン";

		}else{
			int cc = ra.nextInt(100);
			if(cc < 20)s = "森近霖之助";
			else if(cc < 40)s = "比那名居天子";
			else if(cc < 60)s = "宇佐見菫子";
			else if(cc < 80)s = "茨木華扇";
			else if(cc < 88)s = "日焼けしたチルノ";
			else if(cc < 95)s = "日焼けした雛ちゃん";
			else s = "伊吹萃香";
		}

		return s;
	}


	/**
	 * Loads the drawn character's image by its number and attaches it hidden, then starts the
	 * effect 0.4 seconds later. CREATING has no touch branch, so input is ignored until the result
	 * appears.
	 */
	private void setCreating(){
		phase = PHASE.CREATING;

		text_gotTeshita.setText(getTeshitaName);
		text_gotTeshita.setPosition(400-text_gotTeshita.getWidth()/2,10);

		tsc_chara.setSprite(512, "teshita/teshita_"+gd.getTeshitaNumber(getTeshitaName)+".png");
		tsc_chara.mysp.setPosition(400-tsc_chara.mysp.getWidth()/2, 30);
		tsc_chara.mysp.setVisible(false);
		this.attachChild(tsc_chara.mysp);

		registerUpdateHandler(new TimerHandler(0.4f,false,new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gd.pse("override");
				gd.pse("encount");
				// Ring color depends on rarity: green-cyan for 0, blue for 1 and red for 2.
				for(int i=0;i<eff_deluxe.length;i++){
					if(tmprare == 0){
						eff_deluxe[i].setColor(0, 1f, 0.6f);
					}else if(tmprare == 1){
						eff_deluxe[i].setColor(0, 0.2f, 1);
					}else if(tmprare == 2){
						eff_deluxe[i].setColor(1, 0.3f, 0.3f);
					}
					eff_deluxe[i].setVisible(false);
					// Each ring stays hidden through a delay of 0.15 × i seconds and is then shown
					// by getEffVisible. Next it grows from scale 0.2 to 1 + 2i over 0.3 seconds
					// while fading out over 1 second, after which getEffDelete hides it. For
					// example, ring 5 starts at 0.75 seconds and grows to scale 11.
					eff_deluxe[i].registerEntityModifier(
							new SequenceEntityModifier(
									new DelayModifier(0.15f*(float)i,
											(IEntityModifierListener)getEffVisible()),
									new ParallelEntityModifier(
											new ScaleModifier(0.3f, 0.2f, 1f+2*i),
											new AlphaModifier(1f, 1f, 0f, (IEntityModifierListener)getEffDelete())
											)
									));
				}

				// The white flash waits 0.5 seconds, fades in over 0.3 seconds and holds for 0.5
				// seconds before setResult. That puts the result about 1.7 seconds after
				// setCreating is called.
				white.setAlpha(0);
				white.setVisible(true);
				white.registerEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(0.5f),
								new AlphaModifier(0.3f, 0, 1),
								new DelayModifier(0.5f,(IEntityModifierListener)getEffDeleteLast())
								));


			}
		}));



	}

	/**
	 * Shows the name, the sprite and the buttons while the screen is still fully white, then fades
	 * the white out over 0.3 seconds. touchOK turns true only after that fade.
	 */
	private void setResult(){
		phase = PHASE.RESULT;

		text_gotTeshita.setVisible(true);
		tsc_chara.mysp.setVisible(true);
		bt_results[0].setText("獲得");
		bt_results[0].setPosition(200-bt_results[0].getWidth()/2, 410);
		bt_results[0].setVisible(true);
		bt_results[1].setText("いらない");
		bt_results[1].setPosition(600-bt_results[1].getWidth()/2, 410);
		bt_results[1].setVisible(true);
		white.setVisible(true);
		white.registerEntityModifier(
				new AlphaModifier(0.3f,1f,0f, new IEntityModifierListener(){
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
						touchOK = true;
					}
				}));
		rphase = RESPHASE.MAIN;

		gd.pse("teshitacreate");
	}

	/**
	 * Releases the sprite that setCreating attached and puts the white rectangle back at alpha 1,
	 * hidden, so the next draw starts from the same state. It also resets touchOK, the name and
	 * rphase.
	 */
	private void detResult(){
		text_gotTeshita.setVisible(false);
		tsc_chara.release(this);
		bt_results[0].setVisible(false);
		bt_results[1].setVisible(false);
		white.setAlpha(1);
		white.setVisible(false);
		rphase = RESPHASE.MAIN;

		touchOK = false;
		getTeshitaName = "";
	}

	/**
	 * Hides a ring and returns it to scale 0 when its fade ends, so the next draw starts it from
	 * nothing again.
	 */
	public IEntityModifierListener getEffDelete(){return new IEntityModifierListener(){
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			pItem.setVisible(false);
			pItem.setScale(0);
		}};
	}

	/**
	 * Runs setResult when the white flash's final hold ends, which makes the end of the flash the
	 * handoff from the effect to the result.
	 */
	public IEntityModifierListener getEffDeleteLast(){return new IEntityModifierListener(){
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			setResult();
		}};
	}

	/**
	 * Shows a ring when its stagger delay ends.
	 */
	public IEntityModifierListener getEffVisible(){return new IEntityModifierListener(){
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			pItem.setVisible(true);
		}};
	}


	/**
	 * If the image option is on, it empties the app's private files directory, copies the
	 * character's asset image there under a timestamped name, and shares it through ACTION_SEND
	 * with a content URI and a read-permission grant. Any exception on that path falls back to a
	 * text-only sendTweet with the same message. If the option is off, it calls sendTweet
	 * directly.
	 */
	private void actTweet(){
		gd.pse("pi");

		String s;
		if(pd.tweetwithimage){
			LOGd("image tweet");

			s = "デラックスクリエイトで、\n「"+getTeshitaName+"」を生成しました。\n-雛ちゃんメイズタワー https://link.example/tower #雛ちゃんメイズタワー";
			try{
			// Deletes every earlier file, so after the save below only the new share image remains
			// in that directory.
			String[] fileList = getBaseActivity().fileList();
			for(String file:fileList){
				getBaseActivity().deleteFile(file);
			}

			int tnum = gd.getTeshitaNumber(getTeshitaName);
			Bitmap bm = LocalDataManage.loadBitmapAsset("gfx/tweetTeshitas/tt_"+tnum+".png",
					getBaseActivity());

			String imgname = "ht_twhina_";
			Date date = new Date();
			// The yyyyMMddkkmmss stamp gives each share image a different name for each second.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss");
			imgname += sdf.format(date);
			imgname += ".png";

			// The save result is only logged; the intent is sent either way.
			if(LocalDataManage.savePngLocalStorage(imgname, bm, getBaseActivity())){
				LOGd("localsaveOK");
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_TEXT, s);

            intent.putExtra(
            		Intent.EXTRA_STREAM,
            		Uri.parse("content://isy.hina.tower.mld.files/"+imgname));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            getBaseActivity().startActivity(intent);

			}catch(Exception e){
			    //画像付きで失敗した場合は文字のみでツイートする
				LOGd("fail");
				e.printStackTrace();
				sendTweet(s);
			}

		}else{
			LOGd("no image tweet");

			s = "デラックスクリエイトで、\n「"+getTeshitaName+"」を生成しました。\n-雛ちゃんメイズタワー https://link.example/tower #雛ちゃんメイズタワー";
			sendTweet(s);
		}
	}

	/**
	 * MOVE and CREATING have no touch branch, so touches are ignored in those phases.
	 */
	private enum PHASE{
		WAIT,
		MAIN,
		MOVE,
		PREPARE,
		TRADE,
		TRADE_CHECK,
		INFOMATION,
		CREATING,
		RESULT;
	}

	/**
	 * Read only while phase is RESULT. setResult and detResult both reset it to MAIN.
	 */
	private enum RESPHASE{
		MAIN,
		GOT,
		THROW;
	}

}
