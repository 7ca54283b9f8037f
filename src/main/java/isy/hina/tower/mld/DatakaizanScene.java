/*
 * Runs an upgrade menu where money from pd.money, or the star count held in pd.cs[0].battlecount,
 * is spent on permanent upgrades, stat growth, star-chip conversion and items from an extra shop.
 * A single PHASE value decides what each touch can do. On touch-down, checkTouch is called only on
 * the buttons the current phase accepts. On touch-up or cancel, checkRelease picks the action,
 * changes phase and toggles the shared yes/no buttons, dark overlay and notice text. Each purchase
 * updates pd, refreshes the money label through useMoney and saves through SPUtil. Two main
 * buttons fade to black and replace this scene.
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

/**
 * Scene that handles its own touches; the phase field is the only thing telling it which dialog is
 * on screen.
 */
public class DatakaizanScene extends KeyListenScene implements IOnSceneTouchListener {
	
	/**
	 * bt_main is indexed by DATAS ordinal. bt_hinag holds six stat buttons indexed like
	 * gd.getHinaGrowPoint and pd.hinagrowpoint. Option i of bt_starc costs (i+3)*10 stars.
	 */
	private BTTextSprite[] bt_main,bt_hinag,bt_starc;
	private Sprite sp_back;
	
	private Rectangle rect_black;
	
	/**
	 * bt_yes and bt_no are shared by every dialog, so each dialog resets their labels and
	 * visibility when it opens; bt_sback only appears in the extra shop.
	 */
	private BTTextSprite bt_yes,bt_no,bt_sback;
	private TiledTextureRegion ttr_miniset;
	private Text text_notice;
	/**
	 * Current dialog state; both touch branches dispatch on it, and a phase with no branch, such
	 * as WAIT or MOVE, ignores input.
	 */
	private PHASE phase;
	
	/**
	 * Each entry pairs an item name with its price; the name is also the key passed to gd.getSkill
	 * and pd.setChipTrue.
	 */
	private StringInt[] shopitems;
	private BTTextSprite[] bt_shops;
	
	/**
	 * selshop is -1 while no shop item is open; selgrow and selstarc keep the index chosen before
	 * the confirm dialog, for use when yes is released.
	 */
	private int selshop,selgrow,selstarc;
	
	private Text text_money,text_grow;
	
	/**
	 * Created in init only when the HOME_DATA tutorial is not done, and callTuto, which
	 * dereferences it, is reached only under that same condition.
	 */
	private TutorialClass tc;

	private final String fn;

	/**
	 * The declaration order sets both the bt_main index and the grid order, and getPrice and the
	 * visibility gates rely on these ordinals.
	 */
	private enum DATAS{
		POCKETITEM{
			@Override
			public String getName(){
				return "携帯アイテム数"+"\n"+"拡張";
			}
		},
		POCKETCHIP{
			@Override
			public String getName(){
				return "携帯チップ数"+"\n"+"拡張";
			}
		},
		SUBS{
			@Override
			public String getName(){
				return "控えメンバー"+"\n"+"容量拡張";
			}
		},
		CHIPCREATE{
			@Override
			public String getName(){
				return "上位チップ"+"\n"+"生成解禁";
			}
		},
		TESHITACREATE{
			@Override
			public String getName(){
				return "上位テシタ"+"\n"+"生成解禁";
			}
		},
		HINAGROW{
			@Override
			public String getName(){
				return "雛ちゃん強化";
			}
		},
		CHIPREBUILDER{
			@Override
			public String getName(){
				return "チップリビルダー";
			}
		},
		STARCHANGE{
			@Override
			public String getName(){
				return "スター変換";
			}
		},
		EXTRASHOP{
			@Override
			public String getName(){
				return "エクストラ"+"\n"+"ショップ";
			}
		},
		BACK{
			@Override
			public String getName(){
				return "ルームに戻る";
			}
		};
		
		public abstract String getName();		
	}
	
	/**
	 * States of the menu: the MAIN grid, a NOTICE dialog per upgrade, KAKUNIN confirm steps for
	 * stat growth and star change, and three extra-shop steps.
	 */
	private enum PHASE{
		WAIT,MAIN,MOVE,
		NOTICE_POCKETITEM,NOTICE_POCKETCHIP,NOTICE_SUBS,
		NOTICE_CHIPCREATE,NOTICE_TESHITACREATE,
		COMPLETED,
		TUTORIAL,
		NOTICE_HINAGROW,KAKUNIN_GROW,
		NOTICE_STARCHANGE,KAKUNIN_STARCHANGE,
		EXTRASHOP_MAIN,EXTRASHOP_DETAIL,EXTRASHOP_RESULT
	}



	//タイマーでWaitを管理
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback(){
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			// After the delay, the background, the money label and the main grid become visible
			// together, and input is enabled by leaving WAIT.
			setBackground(new SpriteBackground(sp_back));
			phase = PHASE.MAIN;
			text_money.setVisible(true);
			for(int i=0;i<bt_main.length;i++){
				bt_main[i].setVisible(true);
			}
			// All buttons were just made visible, so the progress gates must run again here to
			// hide the locked entries.
			if(pd.progress<=2) bt_main[DATAS.CHIPREBUILDER.ordinal()].setVisible(false);//チップリビルダー
			if(pd.progress<=4) bt_main[DATAS.STARCHANGE.ordinal()].setVisible(false);//スター変換
			if(pd.progress<=9) bt_main[DATAS.EXTRASHOP.ordinal()].setVisible(false);//エクストラショップ
			
			// A first visit starts the tutorial straight away, which switches phase to TUTORIAL.
			if(!pd.isTutos(ENUM_TUTO.HOME_DATA)){
				callTuto(ENUM_TUTO.HOME_DATA);
			}
		}
	});

	/**
	 * The button arrays are allocated before init because init fills them and lays them out by
	 * their lengths.
	 */
	public DatakaizanScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		fn = "menu";
		bt_main = new BTTextSprite[DATAS.values().length];
		
		bt_hinag = new BTTextSprite[6];
		bt_starc = new BTTextSprite[3];
		
		init();
	}
	

	@Override
	public void init() {
		// Starting in WAIT means touches do nothing until waitTimer switches to MAIN.
		phase = PHASE.WAIT;
		// 広告OFF
		ma.Ad_stop();

		// 背景
		sp_back = getsp("common", "backs");
		sp_back.setColor(0.8f, 0.8f, 0);

		// カメラ
		mycam = ma.camera;
		// The 800x480 bounds match the full-screen rectangles and the x = 400 centring used for
		// every dialog element.
		mycam.setBounds(0, 0, 800, 480);// カメラ画面を設定
		mycam.setBoundsEnabled(true);// 領域設定を適用
		mycam.setHUD(null);// HUDを設定

		// HUD作成
		myhud = new HUD();
		mycam.setHUD(myhud);// カメラにHUD設定
		
		//ボタン
		for(int i=0;i<bt_main.length;i++){
			bt_main[i] = getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
			if(i<DATAS.values().length){
				bt_main[i].setText(DATAS.values()[i].getName());
			}
			bt_main[i].setVisible(false);
			attachChild(bt_main[i]);
		}
		
		AlignmentSprites(3, 10, bt_main, 60, 90);
		if(pd.progress<=2) bt_main[DATAS.CHIPREBUILDER.ordinal()].setVisible(false);//チップリビルダー
		if(pd.progress<=4) bt_main[DATAS.STARCHANGE.ordinal()].setVisible(false);//スター変換
		if(pd.progress<=9) bt_main[DATAS.EXTRASHOP.ordinal()].setVisible(false);//エクストラショップ
		
		//黒
		rect_black = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
		rect_black.setColor(0, 0, 0);
		rect_black.setAlpha(0.9f);
		rect_black.setVisible(false);
		attachChild(rect_black);
		
		//通知
		ttr_miniset = (TiledTextureRegion) getanisp("common", "bt_miniset", 1, 4).getTiledTextureRegion();
		bt_yes = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(2), 1, gd.font_24, 0, false);
		// Yes is centred on x = 250 and no on x = 550 by subtracting half of each button's width.
		bt_yes.setPosition(250-(bt_yes.getWidth()/2f), 280);
		bt_yes.setText("はい");
		bt_yes.setVisible(false);
		attachChild(bt_yes);
		bt_no = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(3), 1, gd.font_24, 0, false);
		bt_no.setPosition(550-(bt_no.getWidth()/2f), 280);
		bt_no.setText("いいえ");
		bt_no.setVisible(false);
		attachChild(bt_no);
		
		bt_sback = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(3), 1, gd.font_24, 0, false);
		bt_sback.setPosition(400-(bt_sback.getWidth()/2f), 400);
		bt_sback.setText("もどる");
		bt_sback.setVisible(false);
		attachChild(bt_sback);
		
		selshop = -1;
		
		text_notice = getTEXT_C(gd.font_24, 300);
		text_notice.setVisible(false);
		attachChild(text_notice);
		
		
		//雛ちゃん強化用
		for(int i=0;i<bt_hinag.length;i++){
			bt_hinag[i] = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(0), 1, gd.font_24, 0, false);
			bt_hinag[i].setVisible(false);
			attachChild(bt_hinag[i]);
		}
		AlignmentSprites(3, 60, bt_hinag, 100, 90);
		
		// Each label shows the increase one purchase gives for that stat; the index order HP, SP,
		// ATK, DEF, RES, SPD must match the branches in the KAKUNIN_GROW message.
		bt_hinag[0].setText("HP+"+gd.getHinaGrowPoint(0));
		bt_hinag[1].setText("SP+"+gd.getHinaGrowPoint(1));
		bt_hinag[2].setText("ATK+"+gd.getHinaGrowPoint(2));
		bt_hinag[3].setText("DEF+"+gd.getHinaGrowPoint(3));
		bt_hinag[4].setText("RES+"+gd.getHinaGrowPoint(4));
		bt_hinag[5].setText("SPD+"+gd.getHinaGrowPoint(5));
		
		text_grow = getTEXT_C(gd.font_24, 100);
		text_grow.setVisible(false);
		attachChild(text_grow);

		selgrow = 0;
		
		//スター変換用
		for(int i=0;i<bt_starc.length;i++){
			bt_starc[i] = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(0), 1, gd.font_24, 0, false);
			bt_starc[i].setVisible(false);
			attachChild(bt_starc[i]);
		}
		AlignmentSprites(3, 60, bt_starc, 150, 0);
		
		// The labels match the costs computed as (i+3)*10, which gives 30, 40 and 50 for i = 0, 1
		// and 2.
		bt_starc[0].setText("☆30を変換");
		bt_starc[1].setText("☆40を変換");
		bt_starc[2].setText("☆50を変換");
		
		selstarc = 0;
		
		//エクストラショップ
		shopitems = new StringInt[8];
		shopitems[0] = new StringInt("身代わりにとりドール",650000);
		shopitems[1] = new StringInt("テシタ強化パッチ",250000);
		shopitems[2] = new StringInt("ランダムンダ",100000);
		shopitems[3] = new StringInt("捕獲のセンス",143000);
		shopitems[4] = new StringInt("重り外し",120000);
		shopitems[5] = new StringInt("オイルマッチ",240000);
		shopitems[6] = new StringInt("血研ぎの刃",330000);
		shopitems[7] = new StringInt("手持無沙汰パンチ",214214);
		bt_shops = new BTTextSprite[shopitems.length];
		for(int i=0;i<bt_shops.length;i++){
			// Shop buttons start blank; their text and position are set when the shop opens.
			bt_shops[i] = getbttextsp("common", "bt_long", 1, gd.font_24, 0, false);
			bt_shops[i].setVisible(false);
			attachChild(bt_shops[i]);
		}
		
		//TEXT
		text_money = getTEXT_C(gd.font_24, 30);
		text_money.setPosition(10, 10);
		text_money.setText("所持金："+nfNum.format(pd.money)+"円");
		text_money.setVisible(false);
		attachChild(text_money);
		
		if(!pd.isTutos(ENUM_TUTO.HOME_DATA)){
			tc = new TutorialClass(this);
		}
	
		
		// The timer is registered last, once everything it makes visible exists.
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
	public boolean dispatchKeyEvent(KeyEvent e){
		if(e.getAction()==KeyEvent.ACTION_DOWN){
			if(e.getKeyCode()==KeyEvent.KEYCODE_BACK){
				stopMusic();
				getBaseActivity().GameFinish();
			}
		}
		return false;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		if(phase==PHASE.TUTORIAL){
			tc.updateCount();
		}
		batchHudDelsp();
	}
	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float x = pte.getX();
		float y = pte.getY();
		this.pos = new POS(x, y);
		if(pte.getAction()==TouchEvent.ACTION_DOWN){
			if(phase==PHASE.TUTORIAL){
				// tc.step returns true when the tutorial ends; the flag is then set in pd.tutos,
				// saved, and control returns to the MAIN grid.
				if(tc.step()){
					pd.tutos[tc.tutos.ordinal()]=true;
					phase = PHASE.MAIN;					
					SPUtil.getInstance(ma).save_tuto(pd);
				}
			}else if(phase==PHASE.MAIN){
				for(int i=0;i<bt_main.length;i++){
					bt_main[i].checkTouch();
				}
			}else if(phase==PHASE.NOTICE_POCKETITEM){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase==PHASE.NOTICE_POCKETCHIP){
				bt_yes.checkTouch();
				bt_no.checkTouch();				
			}else if(phase==PHASE.NOTICE_SUBS){
				bt_yes.checkTouch();
				bt_no.checkTouch();				
			}else if(phase==PHASE.NOTICE_CHIPCREATE){
				bt_yes.checkTouch();
				bt_no.checkTouch();				
			}else if(phase==PHASE.NOTICE_TESHITACREATE){
				bt_yes.checkTouch();
				bt_no.checkTouch();				
			}else if(phase==PHASE.NOTICE_HINAGROW){
				// A stat button can be pressed only with at least 10 stars and fewer than 20
				// purchases of that stat, which is the same rule that sets its colour to full
				// brightness.
				if(pd.cs[0].battlecount>=10){
					for(int i=0;i<bt_hinag.length;i++){
						if(pd.hinagrowpoint[i]<20){
							bt_hinag[i].checkTouch();
						}
					}
				}
				// Here bt_no is labelled as a back button and is always accepted.
				bt_no.checkTouch();
			}else if(phase==PHASE.KAKUNIN_GROW){
				bt_yes.checkTouch();
				bt_no.checkTouch();				
			}else if(phase==PHASE.COMPLETED){
				bt_yes.checkTouch();				
			}else if(phase==PHASE.NOTICE_STARCHANGE){
				for(int i=0;i<bt_starc.length;i++){
					// Option i needs (i+3)*10 stars; with 35 stars only i = 0, which needs 30,
					// accepts touches, since i = 1 already needs 40.
					if(pd.cs[0].battlecount>=(i+3)*10){
						bt_starc[i].checkTouch();
					}
				}
				bt_no.checkTouch();
			}else if(phase==PHASE.KAKUNIN_STARCHANGE){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase==PHASE.EXTRASHOP_MAIN){
				for(BTTextSprite bts : bt_shops){
					bts.checkTouch();
				}
				bt_sback.checkTouch();
			}else if(phase==PHASE.EXTRASHOP_DETAIL){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase==PHASE.EXTRASHOP_RESULT){
				bt_yes.checkTouch();
			}
		}else if(pte.getAction()==TouchEvent.ACTION_UP||pte.getAction()==TouchEvent.ACTION_CANCEL){
			if(phase==PHASE.MAIN){
				String s;
				// Each upgrade notice calls setNotices("") first to show the overlay and both
				// buttons, then sets the real text; when the upgrade cannot be bought, bt_no is
				// hidden and yes only closes the dialog.
				if(bt_main[DATAS.POCKETITEM.ordinal()].checkRelease()){
					setNotices("");
					phase=PHASE.NOTICE_POCKETITEM;
					// The cap is reached when itemHaveMax equals the length of pd.pocket_st.
					if(pd.itemHaveMax==pd.pocket_st.length){
						s="これ以上携帯できるアイテムの数を増やせません。";
						bt_no.setVisible(false);
					}else{
						s = "ダンジョン内で携帯出来るアイテムの個数を"+"\n"+"1つ増やします。";
						s+="\n"+"現在の携帯可能アイテム数は"+pd.itemHaveMax+"です。";
						// The price comes from getPrice; with itemHaveMax at 12 it is
						// (12-10+1)*700 = 2100.
						s+="\n\n"+"拡張に必要な費用は"+getPrice(DATAS.POCKETITEM)+"円です。";
						if(pd.money<getPrice(DATAS.POCKETITEM)){
							s+="\n\n"+"所持金が足りません。";
							bt_no.setVisible(false);
						}
					}
					setTextNotice(s);
					bt_yes.setVisible(true);
					gd.pse("pi");
				}else if(bt_main[DATAS.POCKETCHIP.ordinal()].checkRelease()){
					setNotices("");
					phase=PHASE.NOTICE_POCKETCHIP;					
					if(pd.chipHaveMax==pd.chippocket_st.length){
						s="これ以上携帯できるチップの数を増やせません。";
						bt_no.setVisible(false);
					}else{
						s = "ダンジョン内で携帯出来るチップの個数を"+"\n"+"1つ増やします。";
						s+="\n"+"現在の携帯可能チップ数は"+pd.chipHaveMax+"です。";
						s+="\n\n"+"拡張に必要な費用は"+getPrice(DATAS.POCKETCHIP)+"円です。";
						if(pd.money<getPrice(DATAS.POCKETCHIP)){
							s+="\n\n"+"所持金が足りません。";
							bt_no.setVisible(false);
						}
					}
					setTextNotice(s);
					bt_yes.setVisible(true);
					gd.pse("pi");
				}else if(bt_main[DATAS.SUBS.ordinal()].checkRelease()){
					setNotices("");
					phase=PHASE.NOTICE_SUBS;					
					if(pd.submax==pd.subMember.length){
						s="これ以上控えメンバー容量を増やせません。";
						bt_no.setVisible(false);
					}else{
						s = "控えメンバーの保存容量を1増やします。";
						s+="\n"+"現在の控えメンバー保存容量は"+pd.submax+"です。";
						s+="\n\n"+"拡張に必要な費用は"+getPrice(DATAS.SUBS)+"円です。";
						if(pd.money<getPrice(DATAS.SUBS)){
							s+="\n\n"+"所持金が足りません。";
							bt_no.setVisible(false);
						}
					}
					setTextNotice(s);
					bt_yes.setVisible(true);
					gd.pse("pi");
				}else if(bt_main[DATAS.CHIPCREATE.ordinal()].checkRelease()){
					setNotices("");
					phase=PHASE.NOTICE_CHIPCREATE;					
					// lv_cchip moves from 0 to 1 to 2, and 2 is the top level, so no further
					// unlock is offered.
					if(pd.lv_cchip==2){
						s="すでに最上位チップ生成を開放済みです。";
						bt_no.setVisible(false);
					}else{
						// Even below the cap, gd.conditionChipCreate must accept pd before the
						// price is offered.
						if(gd.conditionChipCreate(pd)){
							s = "上位のステータスチップ生成を解禁します。";
							s+="\n"+"現在は"+gd.getPrice_status(pd.lv_cchip)+"円の生成が最上位です。";
							s+="\n\n"+"拡張に必要な費用は"+getPrice(DATAS.CHIPCREATE)+"円です。";
							if(pd.money<getPrice(DATAS.CHIPCREATE)){
								s+="\n\n"+"所持金が足りません。";
								bt_no.setVisible(false);
							}
						}else{
							s="まだこのデータを改竄できません。";
							bt_no.setVisible(false);
						}
					}
					setTextNotice(s);
					bt_yes.setVisible(true);
					gd.pse("pi");
				}else if(bt_main[DATAS.TESHITACREATE.ordinal()].checkRelease()){
					setNotices("");
					phase=PHASE.NOTICE_TESHITACREATE;					
					if(pd.lv_cteshita==2){
						s="すでに最上位テシタ生成を開放済みです。";
						bt_no.setVisible(false);
					}else{
						if(gd.conditionTeshitaCreate(pd)){
							s = "上位のテシタ生成を解禁します。";
							s+="\n"+"現在は"+gd.getPrice_teshita(pd.lv_cteshita)+"円の生成が最上位です。";
							s+="\n\n"+"拡張に必要な費用は"+getPrice(DATAS.TESHITACREATE)+"円です。";
							if(pd.money<getPrice(DATAS.TESHITACREATE)){
								s+="\n\n"+"所持金が足りません。";
								bt_no.setVisible(false);
							}
						}else{
							s="まだこのデータを改竄できません。";
							bt_no.setVisible(false);
						}
					}
					setTextNotice(s);
					bt_yes.setVisible(true);
					gd.pse("pi");
				}else if(bt_main[DATAS.HINAGROW.ordinal()].checkRelease()){
					phase=PHASE.NOTICE_HINAGROW;
					// This dialog uses the grid of stat buttons rather than yes/no, so bt_yes is
					// hidden and bt_no becomes a back button.
					s = "雛ちゃんの☆を10消費し、"+"雛ちゃんのステータスを強化します";
					s+="\n"+"現在は各項目20回まで強化できます";
					s+="\n"+"雛ちゃんの☆："+pd.cs[0].battlecount;
					setNotices(s);
					// The text is pinned near the top (y = 10) so it stays above the stat grid.
					text_notice.setPosition(400-(text_notice.getWidth()/2f), 10);
					text_money.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setText("戻る");
					for(int i=0;i<bt_hinag.length;i++){
						bt_hinag[i].setVisible(true);
						// Full brightness marks a stat that can still be bought; dim grey covers
						// both too few stars and a stat at 20 purchases.
						if(pd.cs[0].battlecount>=10){
							if(pd.hinagrowpoint[i]<20){
								bt_hinag[i].setBindColor(1f, 1f, 1f);
							}else{
								bt_hinag[i].setBindColor(0.3f, 0.3f, 0.3f);
							}
						}else{
							bt_hinag[i].setBindColor(0.3f, 0.3f, 0.3f);
						}
						bt_hinag[i].setVisible(true);
					}
					gd.pse("pi");
				}else if(bt_main[DATAS.CHIPREBUILDER.ordinal()].checkRelease()){
					// MOVE has no touch branch, so nothing can be pressed during the fade.
					phase=PHASE.MOVE;
					gd.pse("pi");
					//遷移
					Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
					rect.setAlpha(0);
					rect.setColor(0, 0, 0);
					rect.registerEntityModifier(
						new SequenceEntityModifier(
							new AlphaModifier(0.3f, 0, 1),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override
								public void onModifierStarted(
										IModifier<IEntity> arg0, IEntity arg1) {
								}
								@Override
								public void onModifierFinished(
										IModifier<IEntity> arg0, IEntity arg1) {
									// Textures are reset before the new scene is built; the scene
									// list is cleared and the new scene appended before the engine
									// switches to it.
									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene ks = new ChipRebuliderScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(ks);
									ma.getEngine().setScene(ks);
								}
							})
					));
					myhud.attachChild(rect);
				}else if(bt_main[DATAS.STARCHANGE.ordinal()].checkRelease()){
					gd.pse("pi");
					phase = PHASE.NOTICE_STARCHANGE;
					// The star-change dialog, like stat growth, shows its option buttons with a
					// back button instead of yes/no.
					s = "雛ちゃんの☆を☆を加算するチップに"+"\n"+"変換することができます。最低でも☆が30必要です";
					s+="\n"+"雛ちゃんの☆："+pd.cs[0].battlecount;
					setNotices(s);
					text_notice.setPosition(400-(text_notice.getWidth()/2f), 10);
					text_money.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setText("戻る");
					for(int i=0;i<bt_starc.length;i++){
						bt_starc[i].setVisible(true);
						if(pd.cs[0].battlecount>=(i+3)*10){
							bt_starc[i].setBindColor(1f, 1f, 1f);
						}else{
							bt_starc[i].setBindColor(0.3f, 0.3f, 0.3f);
						}
						bt_starc[i].setVisible(true);
					}
				}else if(bt_main[DATAS.EXTRASHOP.ordinal()].checkRelease()){
					gd.pse("pi");
					// The extra shop shows over the overlay without the notice text; bt_sback is
					// its only exit.
					phase = PHASE.EXTRASHOP_MAIN;
					rect_black.setVisible(true);
					bt_sback.setVisible(true);
					for(int i=0;i<bt_shops.length;i++){
						bt_shops[i].setVisible(true);
						// Labels are set here because the shop buttons were created without text.
						bt_shops[i].setText(shopitems[i].s);
						bt_shops[i].setPosition(400-(bt_shops[i].getWidth()/2f), (i*70)+80);
					}
					AlignmentSprites(2, 100, bt_shops, 80, 70);
				}else if(bt_main[DATAS.BACK.ordinal()].checkRelease()){
					phase=PHASE.MOVE;
					gd.pse("pi");
					//遷移
					Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
					rect.setAlpha(0);
					rect.setColor(0, 0, 0);
					rect.registerEntityModifier(
						new SequenceEntityModifier(
							new AlphaModifier(0.3f, 0, 1),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override
								public void onModifierStarted(
										IModifier<IEntity> arg0, IEntity arg1) {
								}
								@Override
								public void onModifierFinished(
										IModifier<IEntity> arg0, IEntity arg1) {
									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene ks = new HomeScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(ks);
									ma.getEngine().setScene(ks);
								}
							})
					));
					myhud.attachChild(rect);
				}				
			}else if(phase==PHASE.NOTICE_POCKETITEM){
				if(bt_yes.checkRelease()){
					// The conditions are checked again on yes, because when the notice was shown
					// as a refusal only yes was visible, and it must close the dialog rather than
					// buy.
					if(pd.itemHaveMax==pd.pocket_st.length||pd.money<getPrice(DATAS.POCKETITEM)){
						phase = PHASE.MAIN;
						detNotices();
						gd.pse("pi");
					}else{
						// The success text reads itemHaveMax+1 before the increment, so 12 shows
						// 13; then money is deducted, the field raised, and both the global data
						// and this field saved.
						phase=PHASE.COMPLETED;
						String s="携帯可能アイテム数が"+(pd.itemHaveMax+1)+"になりました！";
						setTextNotice(s);
						bt_no.setVisible(false);
						useMoney(getPrice(DATAS.POCKETITEM));
						pd.itemHaveMax++;
						SPUtil.getInstance(ma).save_global(pd);
						SPUtil.getInstance(ma).easysave_itemHaveMax(pd);
						gd.pse("decide");
					}
				}else if(bt_no.checkRelease()){
					phase = PHASE.MAIN;
					detNotices();
					gd.pse("cancel");
				}
			}else if(phase==PHASE.NOTICE_POCKETCHIP){
				if(bt_yes.checkRelease()){
					if(pd.chipHaveMax==pd.chippocket_st.length||pd.money<getPrice(DATAS.POCKETCHIP)){
						phase = PHASE.MAIN;
						detNotices();
						gd.pse("pi");
					}else{
						phase=PHASE.COMPLETED;
						String s="携帯可能チップ数が"+(pd.chipHaveMax+1)+"になりました！";
						setTextNotice(s);
						bt_no.setVisible(false);
						useMoney(getPrice(DATAS.POCKETCHIP));
						pd.chipHaveMax++;
						SPUtil.getInstance(ma).save_global(pd);
						SPUtil.getInstance(ma).easysave_chipHaveMax(pd);
						gd.pse("decide");
					}
				}else if(bt_no.checkRelease()){
					phase = PHASE.MAIN;
					detNotices();
					gd.pse("cancel");
				}
			}else if(phase==PHASE.NOTICE_SUBS){
				if(bt_yes.checkRelease()){
					if(pd.submax==pd.subMember.length||pd.money<getPrice(DATAS.SUBS)){
						phase = PHASE.MAIN;
						detNotices();
						gd.pse("pi");
					}else{
						phase=PHASE.COMPLETED;
						String s="控えメンバー保存容量が"+(pd.submax+1)+"になりました！";
						setTextNotice(s);
						bt_no.setVisible(false);
						useMoney(getPrice(DATAS.SUBS));
						pd.submax++;
						SPUtil.getInstance(ma).save_global(pd);
						SPUtil.getInstance(ma).easysave_submax(pd);
						gd.pse("decide");
					}
				}else if(bt_no.checkRelease()){
					phase = PHASE.MAIN;
					detNotices();
					gd.pse("cancel");
				}
			}else if(phase==PHASE.NOTICE_CHIPCREATE){
				if(bt_yes.checkRelease()){
					// conditionChipCreate is checked again along with the level cap and the price.
					if(pd.lv_cchip==2||pd.money<getPrice(DATAS.CHIPCREATE)||!gd.conditionChipCreate(pd)){
						phase = PHASE.MAIN;
						detNotices();
						gd.pse("pi");
					}else{
						phase=PHASE.COMPLETED;
						String s="上位のチップ生成が可能になりました。";
						setTextNotice(s);
						bt_no.setVisible(false);
						useMoney(getPrice(DATAS.CHIPCREATE));
						pd.lv_cchip++;
						SPUtil.getInstance(ma).save_global(pd);
						SPUtil.getInstance(ma).save_createLV(pd);
						gd.pse("decide");
					}
				}else if(bt_no.checkRelease()){
					phase = PHASE.MAIN;
					detNotices();
					gd.pse("cancel");
				}
			}else if(phase==PHASE.NOTICE_TESHITACREATE){
				if(bt_yes.checkRelease()){
					if(pd.lv_cteshita==2||pd.money<getPrice(DATAS.TESHITACREATE)||!gd.conditionTeshitaCreate(pd)){
						phase = PHASE.MAIN;
						detNotices();
						gd.pse("pi");
					}else{
						phase=PHASE.COMPLETED;
						String s="上位のテシタ生成が可能になりました。";
						setTextNotice(s);
						bt_no.setVisible(false);
						useMoney(getPrice(DATAS.TESHITACREATE));
						pd.lv_cteshita++;
						SPUtil.getInstance(ma).save_global(pd);
						SPUtil.getInstance(ma).save_createLV(pd);
						gd.pse("decide");
					}
				}else if(bt_no.checkRelease()){
					phase = PHASE.MAIN;
					detNotices();
					gd.pse("cancel");
				}
			}else if(phase==PHASE.NOTICE_HINAGROW){
				// The first released stat button opens the confirm step and ends the loop; selgrow
				// records which stat it was.
				for(int i=0;i<bt_hinag.length;i++){
					if(bt_hinag[i].checkRelease()){
						phase = PHASE.KAKUNIN_GROW;
						for(int k=0;k<bt_hinag.length;k++){
							bt_hinag[k].setVisible(false);
						}
						selgrow = i;
						gd.pse("pi");
						String s = "雛ちゃんの☆を10消費して"+"\n";
						if(i==0){
							s+="HP最大値を"+gd.getHinaGrowPoint(i)+"上昇させます。よろしいですか？";
							// The shown value is the base stat plus the step times the purchases
							// so far; a base of 100, a step of 5 and 3 purchases gives 115→120.
							int hp = gd.getTBD("雛ちゃん").getst(ENUM_BASESTATUS.HP)+gd.getHinaGrowPoint(i)*pd.hinagrowpoint[i];
							s+="\n"+"基礎HPMAX "+hp+"→"+(hp+gd.getHinaGrowPoint(i));
						}else if(i==1){
							s+="SP最大値を"+gd.getHinaGrowPoint(i)+"上昇させます。よろしいですか？";
							int hp = gd.getTBD("雛ちゃん").getst(ENUM_BASESTATUS.SP)+gd.getHinaGrowPoint(i)*pd.hinagrowpoint[i];
							s+="\n"+"基礎SPMAX "+hp+"→"+(hp+gd.getHinaGrowPoint(i));
						}else if(i==2){
							s+="ATKを"+gd.getHinaGrowPoint(i)+"上昇させます。よろしいですか？";
							int hp = gd.getTBD("雛ちゃん").getst(ENUM_BASESTATUS.ATK)+gd.getHinaGrowPoint(i)*pd.hinagrowpoint[i];
							s+="\n"+"基礎ATK "+hp+"→"+(hp+gd.getHinaGrowPoint(i));
						}else if(i==3){
							s+="DEFを"+gd.getHinaGrowPoint(i)+"上昇させます。よろしいですか？";
							int hp = gd.getTBD("雛ちゃん").getst(ENUM_BASESTATUS.DEF)+gd.getHinaGrowPoint(i)*pd.hinagrowpoint[i];
							s+="\n"+"基礎DEF "+hp+"→"+(hp+gd.getHinaGrowPoint(i));
						}else if(i==4){
							s+="RESを"+gd.getHinaGrowPoint(i)+"上昇させます。よろしいですか？";
							int hp = gd.getTBD("雛ちゃん").getst(ENUM_BASESTATUS.RES)+gd.getHinaGrowPoint(i)*pd.hinagrowpoint[i];
							s+="\n"+"基礎RES "+hp+"→"+(hp+gd.getHinaGrowPoint(i));
						}else if(i==5){
							s+="SPDを"+gd.getHinaGrowPoint(i)+"上昇させます。よろしいですか？";
							int hp = gd.getTBD("雛ちゃん").getst(ENUM_BASESTATUS.SPD)+gd.getHinaGrowPoint(i)*pd.hinagrowpoint[i];
							s+="\n"+"基礎SPD "+hp+"→"+(hp+gd.getHinaGrowPoint(i));
						}
						
						text_grow.setText(s);
						text_grow.setPosition(400-(text_grow.getWidth()/2f), 140-(text_grow.getHeight()/2f));
						text_grow.setVisible(true);
						
						bt_yes.setText("はい");
						bt_no.setText("いいえ");
						bt_yes.setVisible(true);
						bt_no.setVisible(true);
					
						break;
					}
				}
				// Back from the stat grid hides every growth element and restores the money label
				// before returning to MAIN.
				if(bt_no.checkRelease()){
					phase = PHASE.MAIN;
					for(int k=0;k<bt_hinag.length;k++){
						bt_hinag[k].setVisible(false);
					}
					text_money.setVisible(true);
					text_notice.setVisible(false);
					rect_black.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);
					gd.pse("cancel");
				}
			}else if(phase==PHASE.KAKUNIN_GROW){
				// Yes spends 10 stars, raises the chosen stat's count, saves the party and growth
				// data, then goes back to the grid so more stats can be bought.
				if(bt_yes.checkRelease()){
					phase = PHASE.NOTICE_HINAGROW;
					gd.pse("teshitacreate");
					pd.cs[0].battlecount-=10;
					pd.hinagrowpoint[selgrow]++;
					SPUtil.getInstance(ma).easysave_party(pd,true);
					SPUtil.getInstance(ma).save_hinagrow(pd);
					String s = "雛ちゃんの☆を10消費し、雛ちゃんのステータスを強化します";
					s+="\n"+"現在は各項目20回まで強化できます";
					s+="\n"+"雛ちゃんの☆："+pd.cs[0].battlecount;
					text_notice.setText(s);
					text_notice.setPosition(400-(text_notice.getWidth()/2f), 10);
					// Colours are recomputed because the star count and that stat's count have
					// both just changed.
					for(int i=0;i<bt_hinag.length;i++){
						bt_hinag[i].setVisible(true);
						if(pd.cs[0].battlecount>=10){
							if(pd.hinagrowpoint[i]<20){
								bt_hinag[i].setBindColor(1f, 1f, 1f);
							}else{
								bt_hinag[i].setBindColor(0.3f, 0.3f, 0.3f);
							}
						}else{
							bt_hinag[i].setBindColor(0.3f, 0.3f, 0.3f);
						}
					}
					bt_yes.setVisible(false);
					bt_no.setText("戻る");
					text_grow.setVisible(false);
				}else if(bt_no.checkRelease()){
					phase = PHASE.NOTICE_HINAGROW;
					bt_yes.setVisible(false);
					bt_no.setText("戻る");
					for(int i=0;i<bt_hinag.length;i++){
						bt_hinag[i].setVisible(true);
					}
					text_grow.setVisible(false);
					gd.pse("cancel");
				}
			}else if(phase==PHASE.COMPLETED){
				// The result dialog's only button returns to the main grid and hides the dialog.
				if(bt_yes.checkRelease()){
					phase = PHASE.MAIN;
					detNotices();
					gd.pse("pi");
				}
			}else if(phase==PHASE.NOTICE_STARCHANGE){
				// The chosen option index picks both the cost, (i+3)*10, and which of the three
				// chips the message names.
				for(int i=0;i<bt_starc.length;i++){
					if(bt_starc[i].checkRelease()){
						phase = PHASE.KAKUNIN_STARCHANGE;
						for(int k=0;k<bt_starc.length;k++){
							bt_starc[k].setVisible(false);
						}
						selstarc = i;
						gd.pse("pi");
						String s = "雛ちゃんの☆を"+(i+3)*10+"消費して"+"\n";
						s+="チップ";
						if(selstarc==0){
							s+="「英雄の証」（☆+30）";
						}else if(selstarc==1){
							s+="「盟友の証」（☆+40）";
						}else{
							s+="「王者の証」（☆+50）";
						}
						s+="を生成します。"+"\n"+"よろしいですか？";
						text_grow.setText(s);
						text_grow.setPosition(400-(text_grow.getWidth()/2f), 140-(text_grow.getHeight()/2f));
						text_grow.setVisible(true);
						
						bt_yes.setText("はい");
						bt_no.setText("いいえ");
						bt_yes.setVisible(true);
						bt_no.setVisible(true);
					
						break;
					}
				}
				// Back from the star grid hides the options and restores the main view as the stat
				// grid does.
				if(bt_no.checkRelease()){
					phase = PHASE.MAIN;
					for(int k=0;k<bt_starc.length;k++){
						bt_starc[k].setVisible(false);
					}
					text_money.setVisible(true);
					text_notice.setVisible(false);
					rect_black.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);
					gd.pse("cancel");
				}
			}else if(phase==PHASE.KAKUNIN_STARCHANGE){
				if(bt_yes.checkRelease()){
					phase = PHASE.NOTICE_STARCHANGE;
					gd.pse("teshitacreate");
					// The deduction uses the same (selstarc+3)*10 formula as the gating, so option
					// 2 removes 50 stars.
					pd.cs[0].battlecount-=(selstarc+3)*10;
					if(selstarc==0){
						pd.setChipTrue("英雄の証");
					}else if(selstarc==1){
						pd.setChipTrue("盟友の証");
					}else{
						pd.setChipTrue("王者の証");
					}
					// Both the party, for the star count, and the chip data, for the new chip, are
					// saved.
					SPUtil.getInstance(ma).easysave_party(pd,true);
					SPUtil.getInstance(ma).save_chips(pd, gd);
					String s = "雛ちゃんの☆を☆を加算するチップに"+"\n"+"変換することができます。最低でも☆が30必要です";
					s+="\n"+"雛ちゃんの☆："+pd.cs[0].battlecount;
					text_notice.setText(s);
					text_notice.setPosition(400-(text_notice.getWidth()/2f), 10);
					for(int i=0;i<bt_starc.length;i++){
						bt_starc[i].setVisible(true);
						if(pd.cs[0].battlecount>=(i+3)*10){
							bt_starc[i].setBindColor(1f, 1f, 1f);
						}else{
							bt_starc[i].setBindColor(0.3f, 0.3f, 0.3f);
						}
					}
					bt_yes.setVisible(false);
					bt_no.setText("戻る");
					text_grow.setVisible(false);
				}else if(bt_no.checkRelease()){
					phase = PHASE.NOTICE_STARCHANGE;
					bt_yes.setVisible(false);
					bt_no.setText("戻る");
					for(int i=0;i<bt_starc.length;i++){
						bt_starc[i].setVisible(true);
					}
					text_grow.setVisible(false);
					gd.pse("cancel");
				}
			}else if(phase==PHASE.EXTRASHOP_MAIN){
				if(bt_sback.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.MAIN;
					rect_black.setVisible(false);
					bt_sback.setVisible(false);
					for(BTTextSprite bts : bt_shops){
						bts.setVisible(false);
					}
				}else{
					// Opening an item hides the list and back button so only the detail dialog
					// accepts touches.
					for(int i=0;i<bt_shops.length;i++){
						if(bt_shops[i].checkRelease()){
							phase = PHASE.EXTRASHOP_DETAIL;
							gd.pse("pi");
							for(BTTextSprite bts : bt_shops){
								bts.setVisible(false);
							}
							bt_sback.setVisible(false);
							SkillBaseData tsbd = gd.getSkill(shopitems[i].s);
							String s;
							// Passive skills show only their info; others also show point_fix as
							// the power of a physical attack.
							if(tsbd.isPassive){
								s = shopitems[i].s+"\n\n"+tsbd.info+"\n\n"+"必要金額："+nfNum.format(shopitems[i].num)+"円";
							}else{
								s = shopitems[i].s+"\n\n"+"威力"+tsbd.point_fix+"の物理攻撃"+"\n"+tsbd.info+"\n\n"+"必要金額："+nfNum.format(shopitems[i].num)+"円";
							}
							setNotices(s);
							text_notice.setPosition(400-(text_notice.getWidth()/2f), 40);
							text_notice.setVisible(true);
							bt_yes.setText("買う");
							bt_no.setText("やめとく");
							bt_yes.setVisible(true);
							bt_no.setVisible(true);
							// Yes is hidden when pd.money is below the item price, leaving only
							// the cancel button.
							if(pd.money<shopitems[i].num){
								bt_yes.setVisible(false);
							}
							selshop = i;
							break;
						}
					}
				}
			}else if(phase==PHASE.EXTRASHOP_DETAIL){
				// The purchase deducts money, unlocks the chip by name, shows an OK result, and
				// saves both the global and chip data.
				if(bt_yes.checkRelease()){
					gd.pse("create");
					useMoney(shopitems[selshop].num);
					pd.setChipTrue(shopitems[selshop].s);
					text_notice.setText(shopitems[selshop].s+"を購入しました！");
					text_notice.setPosition(400-(text_notice.getWidth()/2f), 40);
					bt_yes.setText("OK");
					bt_yes.setVisible(true);
					bt_no.setVisible(false);
					phase = PHASE.EXTRASHOP_RESULT;
					SPUtil.getInstance(ma).save_global(pd);
					SPUtil.getInstance(ma).save_chips(pd, gd);
				}else if(bt_no.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.EXTRASHOP_MAIN;
					for(BTTextSprite bts : bt_shops){
						bts.setVisible(true);
					}
					bt_sback.setVisible(true);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);
					text_notice.setVisible(false);
					selshop = -1;
				}
			}else if(phase==PHASE.EXTRASHOP_RESULT){
				// OK from the result returns to the list so another item can be bought.
				if(bt_yes.checkRelease()){
					gd.pse("pi");
					phase = PHASE.EXTRASHOP_MAIN;
					for(BTTextSprite bts : bt_shops){
						bts.setVisible(true);
					}
					bt_sback.setVisible(true);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);
					text_notice.setVisible(false);
					selshop = -1;
				}
			}
			// lastbt is cleared after every release in every phase.
			lastbt = null;
		}
		return false;
	}
	
	/**
	 * Opens a dialog with the overlay, the text and both buttons under their default labels;
	 * callers hide or relabel buttons afterwards.
	 */
	public void setNotices(String s){
		rect_black.setVisible(true);
		setTextNotice(s);
		text_notice.setVisible(true);
		bt_yes.setText("はい");
		bt_no.setText("いいえ");
		bt_yes.setVisible(true);
		bt_no.setVisible(true);
	}
	/**
	 * The x position is computed from the width after setText, so the text stays centred on x =
	 * 400 whatever its length.
	 */
	public void setTextNotice(String s){
		text_notice.setText(s);
		text_notice.setPosition(400-(text_notice.getWidth()/2f), 60);		
	}
	/**
	 * Closes a dialog by hiding the overlay, the notice and both shared buttons; it leaves the
	 * labels as they are.
	 */
	public void detNotices(){
		rect_black.setVisible(false);
		text_notice.setVisible(false);
		bt_yes.setVisible(false);
		bt_no.setVisible(false);
	}
	
	/**
	 * Capacity prices grow by one step with each expansion already bought; unlocks have two price
	 * tiers, and any other entry gives 0.
	 */
	public int getPrice(DATAS dt){
		int ans = 0;
		if(dt==DATAS.POCKETITEM){
			// With itemHaveMax at 10 the price is 700, and at 11 it is 1400.
			ans = (pd.itemHaveMax-10+1)*700;
		}else if(dt==DATAS.POCKETCHIP){
			ans = (pd.chipHaveMax-10+1)*800;
		}else if(dt==DATAS.SUBS){
			// With submax at 12 the price is (12-10+1)*1300 = 3900.
			ans = (pd.submax-10+1)*1300;
		}else if(dt==DATAS.CHIPCREATE){
			// The first unlock costs 10000 and any later one 30000.
			if(pd.lv_cchip==0){
				ans = 10000;
			}else{
				ans = 30000;
			}
		}else if(dt==DATAS.TESHITACREATE){
			if(pd.lv_cteshita==0){
				ans = 30000;
			}else{
				ans = 100000;
			}
		}
		return ans;
	}
	public void useMoney(int price){
		// The label is rebuilt from pd.money after the deduction, so it shows the new balance.
		pd.minusMoney(price);
		text_money.setPosition(10,10);
		text_money.setText("所持金："+nfNum.format(pd.money)+"円");
	}
	
	public void callTuto(ENUM_TUTO e) {
		// Setting TUTORIAL sends later touches to tc.step and frames to tc.updateCount; tc must
		// already exist.
		phase = PHASE.TUTORIAL;
		tc.set();
		tc.readCSV(e);
		tc.updateDraw();
	}
}
