package isy.hina.tower.mld;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.KeyEvent;
import android.view.MotionEvent;
import effects.Effect_AtomicBuster;
import effects.Effect_AtomicBuster_Blue;
import effects.Effect_BeatBlue;
import effects.Effect_BeatGreen;
import effects.Effect_BeatPurple;
import effects.Effect_BeatRed;
import effects.Effect_BeatStrong;
import effects.Effect_BeatWhite;
import effects.Effect_BuffRed;
import effects.Effect_Choju;
import effects.Effect_CircleWhite;
import effects.Effect_DebuffBlue;
import effects.Effect_Denpa;
import effects.Effect_FinalMasterSpark;
import effects.Effect_HPheal;
import effects.Effect_Lazer;
import effects.Effect_LazerMizuiro;
import effects.Effect_LazerRed;
import effects.Effect_Lazer_ones;
import effects.Effect_Lightning;
import effects.Effect_LightningOnes;
import effects.Effect_MasterSpark;
import effects.Effect_Nail;
import effects.Effect_Nail_RGB;
import effects.Effect_Noise;
import effects.Effect_NoiseBig;
import effects.Effect_OnpuBlue;
import effects.Effect_OnpuRed;
import effects.Effect_OnpuYellow;
import effects.Effect_Paralax;
import effects.Effect_RelDebuffGreen;
import effects.Effect_Rinne;
import effects.Effect_SPheal;
import effects.Effect_SlashAll;
import effects.Effect_SlashBigBlue;
import effects.Effect_SlashBigPink;
import effects.Effect_SlashBigPurple;
import effects.Effect_SlashBigRed;
import effects.Effect_SlashBigRedThree;
import effects.Effect_SlashBlue;
import effects.Effect_SlashGreen;
import effects.Effect_SlashMetta;
import effects.Effect_SlashMettaBig;
import effects.Effect_SlashMettaBigGreen;
import effects.Effect_SlashYellow;
import effects.Effect_Slyme;
import effects.Effect_StarMail;
import effects.Effect_Wind;
import effects.Effect_WindBig;
import effects.Effect_WindGray;
import effects.Effect_WindIce;
import effects.Effect_WindPurple;
import effects.Effect_WindUltraBig;
import effects.Effect_attack;
import effects.Effect_awa;
import effects.Effect_base;
import effects.Effect_baseball;
import effects.Effect_bullet;
import effects.Effect_bullets;
import effects.Effect_bulletsBlue;
import effects.Effect_caution;
import effects.Effect_cm;
import effects.Effect_fire;
import effects.Effect_fireAll;
import effects.Effect_flash;
import effects.Effect_flashBlack;
import effects.Effect_flashBlue;
import effects.Effect_flashLight;
import effects.Effect_flashLittile;
import effects.Effect_flashRed;
import effects.Effect_forbid;
import effects.Effect_ice;
import effects.Effect_impact;
import effects.Effect_impactBlue;
import effects.Effect_impactRainbow;
import effects.Effect_impactUnzan;
import effects.Effect_impactUnzanBIG;
import effects.Effect_kesigomu;
import effects.Effect_moon;
import effects.Effect_musoFuin;
import effects.Effect_nabetsuyu;
import effects.Effect_nuclear;
import effects.Effect_number;
import effects.Effect_osui;
import effects.Effect_override;
import effects.Effect_rain;
import effects.Effect_rainRed;
import effects.Effect_rainbow;
import effects.Effect_raisedead;
import effects.Effect_randa;
import effects.Effect_randaRed;
import effects.Effect_sakura;
import effects.Effect_sakuraRandom;
import effects.Effect_smoke;
import effects.Effect_smokeBlack;
import effects.Effect_smokeBlue;
import effects.Effect_smokeRed;
import effects.Effect_soundflood;
import effects.Effect_spatta;
import effects.Effect_successOverride;
import effects.Effect_successOverride_final;
import effects.Effect_sumi;
import effects.Effect_symphony;
import effects.Effect_taboo;
import effects.Effect_target;
import effects.Effect_time;
import effects.Effect_torimochi;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

/**
 * Battle screen. Every touch is routed by the current PHASE, with selections made on ACTION_DOWN
 * or during a drag and confirmed on ACTION_UP.
 *
 * Battle flow. The turn array is an action queue of actor indices: 0 to 3 are party slots, 4 and
 * up are enemy slots offset by 4, and -1 marks an empty slot.
 *
 * Eight character slots, 0-3 and 4-7. Each getIE_* listener applies its effect when an entity
 * modifier finishes and then adds the entity to HudDelsp.
 *
 * calcMagicDamage resolves one magic hit from index user onto index ptarget. enemyAct holds the
 * enemy side of a turn: one action is picked from the AI number stored on the acting character.
 */
public class BattleScene extends KeyListenScene implements IOnSceneTouchListener{
	//パブリック用
	//メンバ情報
	/**
	 * Bounds the loop over enemy in AI 12000, so slots 0 to memEnemy-1 must hold non-null entries.
	 */
	public int memEnemy;//敵メンバーの数
	//target：4以上は敵、それ未満は味方
	//ターゲット
	//攻撃目標(参加位置)
	/**
	 * Assigned right before every actEnemy_attack call on every path; the attack call takes no
	 * target argument.
	 * ターゲット。0～7
	 * 攻撃対象。 as 0-3, 4-7.
	 */
	public int target;//行動対象の敵
	public TiledTextureRegion ttr_miniset;
	/** 自分のターン画像 **/
	public Sprite turnlight;


	public EnemyClass[] ec;//敵の画像
	public int corx;

	private final String fn="battle";

	/**
	 * Enemy slots 0-3. Combatant index 4 + i refers to enemy slot i.
	 * AI 10000, 10001 and 10002 read slots 0 to 2 and null-check them first; AI 11000 reads slot 1
	 * without a null check.
	 */
	public CharaStatus[] enemy=new CharaStatus[4];//このバトル内での敵の配列
	/**
	 * AI 170 uses its special skill once this reaches 3, and sets it back to 0 before trying.
	 */
	private int count_spheals=0;
	/** 自分 ミニステータスのrect **/
	private MiniStatusClass[] msc=new MiniStatusClass[4];
	//ターンを記録
	//行動順　0が最初に動く
	//[0]は行動中のキャラの参加位置
	/**
	 * One slot per combatant: party 0 to 3 and enemies 4 to 7, the same indexing getCs and
	 * updateStatus use below.
	 * Action order of combatant indices; it is reordered in place by the push-to-last skill.
	 * turn[0] names the character whose turn it is. getCs and the final updateStatus both use it.
	 * 現在のターン
	 * ターン。0が行動者。
	 */
	private int[] turn=new int[8+8];
	/**自分のキャラの顔*/
	private Sprite[] sp_turnface=new Sprite[8];
	private Text[] text_turnface=new Text[8];
	private Sprite spback;
	private ParallaxBackground pb;


	//Sprites
	private Sprite sp_combo;
	private Sprite bt_act;//行動
	/**Rectangle rc_actionにアタッチ*/
	private Sprite act_attack,act_item,act_override,act_def; // スプライトアイコン
	private AnimatedSprite act_escape,act_skill;
	private boolean act_open;
	private BTTextSprite bt_cancel;
	private Sprite touchpoint;//タップ位置
	private Sprite window;
	private Sprite sp_leagueboard;
	private Sprite window_menu,window_result;

	private BTTextSprite bt_sback;

	private Text text_window;
	private Text text_notice;
	private Text text_detail;
	private Text text_combo;
	private Text text_result;
	private Text text_wmm;//ウィンドウメニューの見出し。ページや名前を示す

	private Line tline;//タッチとキャラを結ぶライン


	//Touch Areas
	private BTTextSprite[] bt_ones=new BTTextSprite[6];
	/**行動選択の際のミニウィンドウ*/
	private BTTextSprite[] bt_ors=new BTTextSprite[4];
	private BTTextSprite[] bt_teams=new BTTextSprite[3];


	private BTTextSprite bt_ok,bt_use;
	private Rectangle rc_action;
	private Rectangle rect_league_red,rect_league_green;

	private BTsprite bt_curL,bt_curR;

	private Color cGreen,cPurple,cRed,cSkyblue,cWhite;

	//コンボ状態
	private ENUM_COMBOPARTS ecp;//現在のコンボパーツ

	/**
	 * AI 7004 only uses its heat-up skill while this stays below 14.
	 */
	private int stack_heatup;
	private int startcount;
	//ダメージ補正値
	/**
	 * Flat bonus added to the next magic hit, then reset to 0.
	 */
	private int raiun;//雷雲
	/** 乗っ取り成功時のチップ名 **/
	private String robbedChipName;//盗まれたチップ
	private boolean startCombo;//コンボ開始フラグ
	private boolean battleEnded;
	private boolean flag_league_henkakyu;
	private boolean flag_league_3strike;
	private boolean flag_league_3out;
	private boolean flag_league_hit;

	private int league_strike_count;
	private int league_out_count;
	/**シーン全体を覆う */
	private Rectangle rect_black;
	private boolean isdefeat;
	private boolean isescape;
	private boolean quickRide;
	private TutorialClass tc;
	private boolean oneTurnStep;		//次ターン準備の多重実行防止


	//カウンタ系
	private int itempage;
	private int skillpage;

	private Effect_base eff_atk;

	private int successOverride;
	//エフェクト
	private Effect_override eff_override;
	private Effect_successOverride eff_sOverride;
	private Effect_successOverride_final eff_successOverride_final;
	//效果
	/**battlescene内全作用*/
	private HashMap<String,Effect_base> effs;
	private int timesOverride;

	/**
	 * Read by the counter-nullify skill: a value of 0 lets a holder negate the hit.
	 * While 0, targets with 大リーグ戦法 dodge every magic hit.
	 * While this is above zero, an enemy running AI 130 spends its turn doing nothing.
	 */
	private int count_league_hekomi;
	private int count_emergance;
	private int count_mirror;
	private int cpnum;//コンボパーツを受けた対象
	private int ornum;

	private float inter;
	private int cmember;
	/*
	 * チャレンジタワー用のステ、スキルを記録
	 */
	private int chtMGC,chtSP;
	private String[] chtSkill=new String[2];
	private int pbc;
	private int seloneslink;

	private enum PHASE{
		NONE,
		PREPARE,//一回だけ発動
		WAITING,
		READY,
		MOVE,
		MYTURN,//自キャラターン
		ENEMYTURN,//敵ターン
		ATTACK_SELECT,
		ATTACKING,//アタック演出
		DEFFENSE,//防御演出
		ITEM,
		ITEM_DETAIL,//アイテム説明
		ITEM_WHO,//アイテムを誰が使うか
		SKILL,
		SKILL_DETAIL,
		SKILL_WHO,//スキルを誰が使うか
		SKILLING,//スキル演出
		OVERRIDE_SELECT,
		ESCAPE_SELECT,
		ESCAPING,//逃げ演出
		ESCAPE_FAIL,//逃走失敗
		BUFFING,//バフ演出
		ENEMY_ATTACKING,//敵攻撃演出
		ENEMY_DEFFENSE,//敵防御演出
		WIN,
		LOSE,
		RESULT,
		LOST,
		ENEMYGOT,
		GOTSTATUS,
		GETKAKUTEI,
		CHANGEPARTY,//パーティ編成変更
		CHECKPARTY,//パーティステータスチェック
		SUTEKAKUNIN,
		TUTORIAL
	}
	private PHASE phase;

	private POS posact;


	/** 確認用のボタン **/
	public BTTextSprite bt_yes,bt_no;


	private final int ZTAG_HUD_TURNLIGHT=4;
	private final int ZTAG_HUD_TURNS=4;
	private final int ZTAG_HUD_MSC=5;
	private final int ZTAG_HUD_EFFECT=8;
	private final int ZTAG_HUD_TEXT=9;
	private final int ZTAG_HUD_SPACT=10;
	private final int ZTAG_HUD_TLINE=11;
	private final int ZTAG_HUD_TLIGHT=12;
	private final int ZTAG_HUD_BTACT=13;
	private final int ZTAG_HUD_BTCANCEL=40;
	private final int ZTAG_HUD_TEXTWINDOW=20;
	private final int ZTAG_HUD_MENUWINDOW=30;
	private final int ZTAG_HUD_MENUBTS=31;
	private final int ZTAG_HUD_MENUTEXTS=32;

	private final int ZTAG_VD=40;

	private TiledTextureRegion ttr_vd;

	public TimerHandler waitTimer;

	/**
	 * init() runs right after the timer is built; the timer only does its work once it is
	 * registered and its second has elapsed.
	 */
	public BattleScene(MultiSceneActivity baseActivity){
		super(baseActivity);

		// 1秒待ってから戦闘開始の準備と開幕時スキルの処理を行う
		waitTimer=new TimerHandler(1.0f, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				{
					playBGM(true);
					phase=PHASE.PREPARE;
					// When the lead enemy has this name, a sprite is attached instead of the
					// parallax background.
					if("霊烏路空".equals(enemy[0].name)){
						attachChild(spback);
					}else{
						setBackground(pb);
					}
					myhud.attachChild(turnlight);
					// Only the first memEnemy sprites are attached, but every msc slot is set.
					for(int i=0;i<memEnemy;i++){
						attachChild(ec[i].sp);
					}

					for(int i=0;i<msc.length;i++){
						msc[i].set(BattleScene.this);
					}



					{
						// Later children draw on top, so touchpoint and bt_act end up above window
						// and rc_action.
						for(int i=0;i<8;i++){
							myhud.attachChild(sp_turnface[i]);
						}
					}
					myhud.attachChild(sp_combo);
					myhud.attachChild(bt_cancel);
					myhud.attachChild(window);
					myhud.attachChild(rc_action);
					myhud.attachChild(tline);
					myhud.attachChild(touchpoint);
					myhud.attachChild(bt_act);
					window.setVisible(true);
					if(!pd.onBoss){
						setTexts("敵に遭遇した！");
					}else{
						setTexts("塔のボスがあらわれた！");
					}


					// Indices 0 to 3 are the party and 4 to 7 are the enemies, since enemy[i] is
					// refreshed through i+4 below.
					for(int i=0;i<8;i++){
						if(getCs(i).isExistandNotDie()){

							if(getCs(i).haveUP("切れ味抜群")){
								getCs(i).setBuffs(ENUM_BUFFS.SHARP, ra);
								updateForceBuffs(i);
							}
							{
								if(getCs(i).checkSkill("決死の覚悟")){
									setCantRaise(getCs(i));
								}
							}
							{
								if(getCs(i).checkSkill("不安定")){
									// Each of the four buffs has a one in four chance.
									int a=ra.nextInt(4);
									if(a==0){
										getCs(i).setBuffs(ENUM_BUFFS.ATTACKUP_L, ra);
									}else if(a==1){
										getCs(i).setBuffs(ENUM_BUFFS.ATTACKDOWN_L, ra);
									}else if(a==2){
										getCs(i).setBuffs(ENUM_BUFFS.RESISTUP_L, ra);
									}else{
										getCs(i).setBuffs(ENUM_BUFFS.RESISTDOWN_L, ra);
									}
									updateForceBuffs(i);
								}
							}
							{
								if(getCs(i).haveUP("入道壁")){
									// The decoy starts full at twice max HP; for example, 1500 max
									// HP gives a 3000 decoy.
									int decoy=getCs(i).getHPMAX()*2;
									getCs(i).decoy=decoy;
									getCs(i).decoyMax=decoy;
									updateStatus(i);
								}
							}
							{
								if(!getCs(i).isEnemy){
									// A -1 return means no member has the skill, so tsukumoRaise
									// needs both skills on the same side.
									if(gd.checkPartyUniqueSkill(pd.cs, "付喪琵琶") != -1){
										if(gd.checkPartyUniqueSkill(pd.cs, "付喪琴")!=-1){
											getCs(i).tsukumoRaise=true;
										}
									}
								}else{
									if(gd.checkPartyUniqueSkill(gd.tenemy, "付喪琵琶") != -1){
										if(gd.checkPartyUniqueSkill(gd.tenemy, "付喪琴")!=-1){
											getCs(i).tsukumoRaise=true;
										}
									}
								}
							}
							{
								// KEKKAI is given in this pass, before the SHOCK passes below, so
								// these combatants are already skipped by them.
								if(getCs(i).checkSkill("パーフェクトコア")){
									getCs(i).setBuffs(ENUM_BUFFS.KEKKAI, ra);
									updateForceBuffs(i);
								}
							}
							{
								if(getCs(i).checkSkill("バリアブート")){
									getCs(i).setBuffs(ENUM_BUFFS.KEKKAI, ra);
									updateForceBuffs(i);
								}
							}
						}
					}

					{
						int i;
						if(gd.checkPartyUniqueSkill(pd.cs, "ウェルカムヘル")!=-1){
							// Every one of the four enemy entries must be non-null, because the
							// loop runs over enemy.length rather than memEnemy.
							for(i=0;i<enemy.length;i++){
								if(enemy[i].isExistandNotDie()){
									if(!enemy[i].isBuffDebuff(ENUM_BUFFS.KEKKAI)){
										getCs(i+4).setBuffs(ENUM_BUFFS.SHOCK,ra);
										updateForceBuffs(i+4);
									}
								}
							}
						}
					}

					{
						int i;
						if(gd.checkPartyUniqueSkill(gd.tenemy, "ウェルカムヘル")!=-1){
							for(i=0;i<pd.cs.length;i++){
								if(pd.cs[i].isExistandNotDie()){
									if(!pd.cs[i].isBuffDebuff(ENUM_BUFFS.KEKKAI)){
										getCs(i).setBuffs(ENUM_BUFFS.SHOCK,ra);
										updateForceBuffs(i);
									}
								}
							}
						}
					}

					{
						// tsk counts the party members with the skill, so the damage stacks per
						// member.
						int tsk=gd.checkPartySkillMembers(pd.cs, "偵察機");
						if(tsk>0){
							for(int i=0;i<enemy.length;i++){
								if(enemy[i].isExistandNotDie()){
									// The damage is 3% of max HP, at least 35, times tsk. For
									// example, 2000 max HP gives 60, and with two members 120;
									// 1000 max HP gives 30, which is raised to 35.
									int pdmg = (int)(enemy[i].getHPMAX()*0.03f);
									if(pdmg<=35){pdmg=35;}
									enemy[i].minusHP(pdmg*tsk, true);
									updateStatus(i+4);
								}
							}
						}
					}

					{
						int i;
						int pdmg,sdmg;
						if(gd.checkPartyUniqueSkill(pd.cs, "イーグルラヴィ")!=-1){
							for(i=0;i<enemy.length;i++){
								if(enemy[i].isExistandNotDie()){
									// The int cast truncates, so 95 max HP loses 9 HP; the same
									// 10% is taken from SP.
									pdmg = (int)(enemy[i].getHPMAX()*0.1f);
									enemy[i].minusHP(pdmg, true);
									sdmg = (int)(enemy[i].getSPMAX()*0.1f);
									enemy[i].minusSP(sdmg);
									updateStatus(i+4);
								}
							}
						}
					}

					{
						// This mirrors the pass above: the enemy side's skill drains the party.
						if(gd.checkPartyUniqueSkill(gd.tenemy, "イーグルラヴィ")!=-1){
							for(int i=0;i<pd.cs.length;i++){
								if(pd.cs[i].isExistandNotDie()){
									int pdmg = (int)(pd.cs[i].getHPMAX()*0.1f);
									pd.cs[i].minusHP(pdmg, true);
									int sdmg = (int)(pd.cs[i].getSPMAX()*0.1f);
									pd.cs[i].minusSP(sdmg);
									updateStatus(i);
								}
							}
						}
					}

				}
			}
		});

		init();
	}

	@Override
	public void init() {
		ma.Ad_stop();
		phase=PHASE.NONE;
			count_emergance = 0;
			// Camera bounds match the 800x480 layout. A fresh HUD replaces whatever the previous
			// scene left.
			mycam = ma.camera;
			mycam.setBounds(0, 0, 800, 480);
			mycam.setBoundsEnabled(true);
			mycam.setHUD(null);
			myhud = new HUD();
			mycam.setHUD(myhud);

			target = 0;
			int i;
			pd.lastscene = ENUM_LASTSCENE.BATTLE;
			// The battle is saved as the last scene before any setup can fail.
			SPUtil.getInstance(ma).save_lastscene(pd);
			// actposition picks the centre of the action menu: 0 gives x 200, 1 gives 400, 2 gives
			// 600, all at y 200.
			if (pd.actposition == 0) {
				posact = new POS(200, 200);
			} else if (pd.actposition == 1) {
				posact = new POS(400, 200);
			} else if (pd.actposition == 2) {
				posact = new POS(600, 200);
			}
			// Invisible 1x1 anchor for the action panels. The children are placed around its
			// centre: attack, def and skill in the left column, and item, override and escape in
			// the right column.
			rc_action = new Rectangle(0, 0, 1, 1,
					ma.getVertexBufferObjectManager());
			rc_action.setPosition(posact.x - rc_action.getWidth() / 2,
					posact.y - rc_action.getHeight() / 2);
			rc_action.setVisible(false);
			rc_action.setAlpha(0);
			rc_action.setZIndex(10);
			// イメージパネルをセット。
			act_attack = getsp("battle", "act_attack");// attack
			act_attack.setPosition(rc_action.getWidth() / 2 - act_attack.getWidth(),
					rc_action.getHeight() / 2 - act_attack.getHeight());
			rc_action.attachChild(act_attack);

			act_def = getsp("battle", "act_def");// def
			act_def.setPosition(rc_action.getWidth() / 2 - act_def.getWidth(),
					rc_action.getHeight() / 2 - act_def.getHeight() / 2);
			rc_action.attachChild(act_def);

			act_item = getsp("battle", "act_item");// item
			act_item.setPosition(rc_action.getWidth() / 2, rc_action.getHeight()
					/ 2 - act_item.getHeight());
			rc_action.attachChild(act_item);
			
			act_override = getsp("battle", "act_override");// override
			act_override.setPosition(rc_action.getWidth() / 2, rc_action.getHeight()
					/ 2 - act_override.getHeight()/2);
			rc_action.attachChild(act_override);

			act_skill = getanisp("battle", "act_skill", 2, 1);// special
														// アニメ化
			act_skill.setPosition(rc_action.getWidth() / 2 - act_skill.getWidth(),
					rc_action.getHeight() / 2);
			rc_action.attachChild(act_skill);

			act_escape = getanisp("battle", "act_escape", 2, 1);// escape
			act_escape.setPosition(rc_action.getWidth() / 2, rc_action.getHeight()
					/ 2);
			rc_action.attachChild(act_escape);
			// Tile 1 of the escape panel is shown in boss fights.
			if(pd.onBoss){
				//BOSSなら
				act_escape.setCurrentTileIndex(1);
			}

			bt_act = getsp("battle", "bt_act");
			bt_act.setPosition(posact.x - bt_act.getWidth() / 2,
					posact.y - bt_act.getHeight() / 2);
			bt_act.setZIndex(13);
			bt_act.setVisible(false);
			act_open = false;

			touchpoint = getsp("battle", "touchpoint");
			// Additive blending makes the touch marker and line brighten what lies under them.
			touchpoint.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE);
			touchpoint.setVisible(false);
			touchpoint.setZIndex(12);
			tline = new Line(0, 0, 0, 0, ma.getVertexBufferObjectManager());
			tline.setLineWidth(5);
			tline.setColor(0, 0, 1);
			tline.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE);
			tline.setVisible(false);
			tline.setZIndex(11);
			turnlight = getsp("battle", "turnlight");
			turnlight.setVisible(false);
			turnlight.setPosition(0, 380);
			turnlight.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(new AlphaModifier(0.5f, 1.0f,
							0.6f), new AlphaModifier(0.5f, 0.6f, 1.0f))));
			
			bt_cancel = getbttextsp("common", "bt_micro", 1, gd.font_24, 0, true);
			bt_cancel.setPosition(800 - bt_cancel.getWidth(), 0);
			bt_cancel.setText("キャンセル");
			bt_cancel.setZIndex(40);
			bt_cancel.setVisible(false);
			window =getsp("common","window_mini");
			window.setPosition(400 - window.getWidth() / 2,
							10);
			window.setZIndex(20);
			window.setVisible(false);
			text_window = getTEXT_L(gd.font_24, 200);
			text_window
					.setText("あいうえおあいうえおあいうえお\nかきくけこかきくけこあいうえお123456\n0123456789");
			window.attachChild(text_window);
			text_window.setPosition(30, 15);

		
	
			// Battle speed setting: 0 gives 1.0, 1 gives 0.85, 2 gives 0.7, and any other value
			// gives 0.5.
			if (pd.battlespd == 0){
				inter = 1.0f;	
			}else if (pd.battlespd == 1){
				inter = 0.85f;
		}else if (pd.battlespd == 2){
				inter = 0.7f;
	}else{inter=0.5f;}

			eff_atk=new Effect_attack(this);

			eff_override=new Effect_override(this);
			eff_sOverride=new Effect_successOverride(this);
			eff_successOverride_final=new Effect_successOverride_final(this);

			window_menu = getsp("battle", "window_battle");
			window_menu.setPosition(0, 380 - window_menu.getHeight());
			window_menu.setZIndex(30);

			// Two-column grid with columns at x 120 and 430 and rows 70 px apart from y 120. Index
			// 3 lands at (430, 190).
			for (i = 0; i < bt_ones.length; i++) {
				bt_ones[i] = getbttextsp("common", "bt_long", 1, gd.font_24, 0,
						false);
				bt_ones[i].setPosition(i % 2 * 310 + 120, i / 2 * 70 + 120);
				bt_ones[i].setZIndex(31);
			}

			bt_curL = getbtsp("common", "minicur");
			bt_curL.setPosition(30, 220 - bt_curL.getWidth() / 2);
			bt_curL.setZIndex(31);
			bt_curR = getbtsp("common", "minicur");
			bt_curR.setFlippedHorizontal(true);
			// Mirrors bt_curL, with the same inset from the right edge and the same y.
			bt_curR.setPosition(800 - bt_curR.getWidth()
					- bt_curL.getX(), bt_curL.getY());
			bt_curR.setZIndex(31);
			itempage = 0;
			skillpage = 0;

			text_wmm = getTEXT_C(gd.font_24, 30);
			text_wmm.setZIndex(32);
			seloneslink = -1;
			text_detail = getTEXT_L(gd.font_24, 300);
			text_detail.setZIndex(32);

			// The four tiles of this region are used in order: 0 for use, 1 for skill back, 2 for
			// yes, 3 for no.
			ttr_miniset = (TiledTextureRegion) getanisp("common", "bt_miniset", 1,
					4).getTiledTextureRegion();

			bt_use = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(0), 1, gd.font_24,
					0, false);
			bt_use.setText("つかう");
			bt_use.setPosition(280 - bt_use.getWidth() / 2, 280);
			bt_use.setZIndex(31);

			bt_sback = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(1), 1, gd.font_24,
					0, false);
			bt_sback.setText("スキル選択に\nもどる");
			bt_sback.setPosition(520 - bt_sback.getWidth() / 2,
					280);
			bt_sback.setZIndex(31);

			oneTurnStep = false;
			bt_yes = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(2), 1, gd.font_24, 0,
					false);
			bt_yes.setPosition(250 - bt_yes.getWidth() / 2, 200);
			bt_yes.setZIndex(40);
			bt_yes.setText("はい");
			bt_no = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(3), 1, gd.font_24, 0,
					false);
			bt_no.setPosition(550 - bt_no.getWidth() / 2,
					200);
			bt_no.setZIndex(40);
			bt_no.setText("いいえ");

			ttr_vd = (TiledTextureRegion) getanisp("battle", "sp_vd", 1, 2)
					.getTiledTextureRegion();
			
			window_result = getsp("common", "window_menu_mini");
			window_result
					.setPosition(400 - window_result.getWidth()
							/ 2, 240
							- window_result.getHeight() / 2);
			
			bt_ok = getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
			bt_ok.setText("OK");
			text_result = getTEXT_C(gd.font_24, 200);
		
			
			// Each button takes tile i of ttr_miniset, which has four tiles, so bt_ors can hold at
			// most four buttons.
			for(i=0;i<bt_ors.length;i++){
				bt_ors[i]=getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(i), 1, gd.font_24,
						0, false);
			}
			AlignmentSprites(2, 180, bt_ors, 340, 70);
			rect_black=new Rectangle(0, 0, 800, 480,
					ma.getVertexBufferObjectManager());
			// A 90% black overlay covering the whole scene.
			rect_black.setColor(0, 0, 0);
			rect_black.setAlpha(0.9f);
			text_notice=getTEXT_C(gd.font_24, 400);
			
			// bt_teams[i] shows party slot i+1, so slot 0 never gets a button. A slot with an
			// empty name keeps its button hidden. The buttons are centred and stacked 80 px apart
			// from y 100.
			for(i=0;i<bt_teams.length;i++){
				bt_teams[i]=getbttextsp("common", "bt_long", 1, gd.font_24, 0, false);
				if(pd.cs[i+1].name.isEmpty()){bt_teams[i].setVisible(false);}
				else{bt_teams[i].setVisible(true);bt_teams[i].setText(pd.cs[i+1].name);}
				bt_teams[i].setPosition(400 - bt_teams[i].getWidth() / 2, i * 80 + 100);
			}

	// Only the four party slots get their unique and hate defaults.
	for(i=0;i<4;i++){
		if(pd.cs[i].isExist()){
			pd.cs[i].setUnique();
			pd.cs[i].setHateDefault();
		}
	}

			for (i = 0; i < enemy.length; i++) {
				enemy[i] = new CharaStatus(this);
			}
			setUnitData();



			// memEnemy counts named enemies, and ec[i] is paired with enemy[i]. Named enemies are
			// therefore expected at the front of enemy.
			memEnemy=0;
			for(i=0;i<enemy.length;i++){if(!(enemy[i].name.isEmpty())){memEnemy++;}}
			ec=new EnemyClass[memEnemy];
			for (i=0;i<ec.length;i++){
				ec[i]=new EnemyClass(this, enemy[i]);
			}
				// Enemy sprites are centred on fixed x positions at y 60. One enemy sits at 400,
				// two at 200 and 600, three at 100, 400 and 700, and four step by 200 from 100 to
				// 700. corx is 0, 0, 50 or 100 for those counts.
				if (memEnemy==1){
				ec[0].sp.setPosition(400-ec[0].sp.getWidth()/2, 60);
				corx=0;
			}else if (memEnemy==2){
				ec[0].sp.setPosition(200-ec[0].sp.getWidth()/2, 60);
				ec[1].sp.setPosition(600-ec[1].sp.getWidth()/2, 60);
				corx=0;
			}else if (memEnemy==3){
				ec[0].sp.setPosition(100-ec[0].sp.getWidth()/2, 60);
				ec[1].sp.setPosition(400-ec[1].sp.getWidth()/2, 60);
				ec[2].sp.setPosition(700-ec[2].sp.getWidth()/2, 60);
				corx=50;
			}else{
				ec[0].sp.setPosition(100-ec[0].sp.getWidth()/2, 60);
				ec[1].sp.setPosition(300-ec[1].sp.getWidth()/2, 60);
				ec[2].sp.setPosition(500-ec[2].sp.getWidth()/2, 60);
				ec[3].sp.setPosition(700-ec[3].sp.getWidth()/2, 60);
				corx=100;
			}
	//特殊な立ち位置の奴
				for (i=0;i<ec.length;i++){
					if("霊烏路空".equals(enemy[i].name)){
						ec[i].sp.setY(-20);
					}else if("パーフェクトにとりボス".equals(enemy[i].name)){
						ec[i].sp.setY(-20);
					}else if("イトヒニナス".equals(enemy[i].name)){
						ec[i].sp.setY(-20);
					}else if("アルティメットにとりボス".equals(enemy[i].name)){
						ec[i].sp.setY(-20);
					}
				}

		
			for (i=0;i<ec.length;i++){
				ec[i].regdp();
			}
			for (i=0;i<msc.length;i++){
				msc[i]=new MiniStatusClass(this, i);
			}


			// -1 marks an empty turn slot.
			for(i=0;i<turn.length;i++){turn[i]=-1;}


			// Turn-order table with one entry per battle slot: 0-3 are party members and 4-7 are
			// enemies. The field a holds the slot id and b holds the effective speed. Empty or
			// dead party slots get -1 in both fields.
			Val2[] v=new Val2[8];
			 boolean saisoku=false;
	for(i=0;i<v.length;i++){//配列をまずは作っただけ
		v[i]=new Val2();
	}
	for(i=0;i<pd.cs.length;i++){//味方の行動順データ
		if(pd.cs[i].name.isEmpty() || pd.cs[i].isDead()){
			v[i].a=-1;
			v[i].b=-1;
		}else{
			v[i].a=i;
			v[i].b=pd.cs[i].getSPD();
			
			/**最速の天狗のspd100化
			 */
			if(pd.cs[i].haveUP("最速の天狗")){
				// Only the first living member with 最速の天狗 and SPD of at least 30 is raised to 100,
				// because saisoku blocks the rest. The enemy branch below has no such limit.
				if(pd.cs[i].getSPD()>=30 && !saisoku){v[i].b=100;saisoku=true;}
			}
			/**テリトリー
			 */
			if(pd.cs[i].checkSkill("テリトリー")){

				if(ra.nextBoolean()){
					
					v[i].b=100;}
	
			}
			/**デビルバット
			 */
			if(pd.cs[i].haveUP("デビルバット")){
				// The chance in percent is getStar()/5 with integer division. A star value of 250
				// gives a 50% chance, and any value below 5 gives 0, so it never fires.
				if(ra.nextInt(100)<pd.cs[i].getStar()/5){
						v[i].b=100;}
		
			}
		}
	}
	for(i=0;i<memEnemy;i++){//敵の行動順データ
		if(!enemy[i].name.isEmpty() && !enemy[i].isDead()){
			v[i+4].a=i+4;
			v[i+4].b=enemy[i].getSPD();
			if(enemy[i].haveUP("最速の天狗")){
				if(enemy[i].getSPD()>=30){v[i+4].b=100;}
			}
			/**テリトリー
			 */
			if(enemy[i].checkSkill("テリトリー")){
				if(ra.nextBoolean()){v[i+4].b=100;}
			}
			/**デビルバット
			 */
			if(enemy[i].haveUP("デビルバット")){
				if(ra.nextInt(100)<enemy[i].getStar()/5){v[i+4].b=100;}
			}
			// 101 is above every value of 100 set by the other skills, so this enemy acts before
			// them. It also replaces whatever the checks above set.
			if(enemy[i].checkSkill("洗礼の雷")){
				v[i+4].b=101;
			}
		}
	}
		
	// 素早さの高い順に並べ替え
	for(int i1=0;i1<v.length-1;i1++){
		for(int k1=i1+1;k1<v.length;k1++){
	
			if(v[i1].b<v[k1].b){
		Val2 tv=new Val2(v[i1].a,v[i1].b);
		v[i1].a=v[k1].a;
		v[i1].b=v[k1].b;
		v[k1].a=tv.a;
		v[k1].b=tv.b;
			}
		}
	}

		// turn lists slot ids from fastest to slowest. Entries with b of -1 sink behind any slot
		// whose speed is zero or more.
		for(i=0;i<v.length;i++){
			turn[i]=v[i].a;
	
		}
	// Every index from 0 to 7 gets a sprite so later code can index by slot id. Empty slots get
	// the hidden placeholder face 0.
	for(i=0;i<8;i++){
		if(i<4){
			//味方
			if(!pd.cs[i].name.isEmpty()){
			sp_turnface[i]=getsp("turnface", "turnface_"+gd.getTeshitaNumber(pd.cs[i].name));}
			else{
				sp_turnface[i]=getsp("turnface", "turnface_"+0);//仮入れ
				sp_turnface[i].setVisible(false);
			}
		}else{
			if(i-4<memEnemy){
		sp_turnface[i]=getsp("turnface", "turnface_"+gd.getTeshitaNumber(enemy[i-4].name));}
			else{
				sp_turnface[i]=getsp("turnface", "turnface_"+0);//仮入れ
				sp_turnface[i].setVisible(false);
			}
		}
		sp_turnface[i].setZIndex(4);
	}
	// Visible faces are placed in turn order, 40 px apart from x 200. The third actor in order
	// sits at x 280.
	int ts=0;
	for(i=0;i<turn.length;i++){
		if(turn[i]!=-1){
	sp_turnface[turn[i]].setPosition(ts*40+200,0);ts++;}
		}

	// Each text is attached to the face with the same index, so text_turnface must not be longer
	// than sp_turnface.
	for(i=0;i<text_turnface.length;i++){
		text_turnface[i]=getTEXT_L(gd.font_22S, 5);
		sp_turnface[i].attachChild(text_turnface[i]);
	}

		// 敵HPを見せるスキル
		if(gd.checkPartySkill(pd.cs, "アナライザー")!=-1
				|| gd.checkPartySkill(pd.cs, "ミニライザー")!=-1
				|| gd.checkPartySkill(pd.cs, "ハイライザー")!=-1
				|| gd.checkPartyUniqueSkill(pd.cs, "観測船")!=-1
				|| gd.checkPartyUniqueSkill(pd.cs, "解読眼")!=-1
				){
			for (i=0;i<ec.length;i++){
				ec[i].setHpVisible();
				ec[i].statusDrawUpdate(enemy[i]);
			}
		}
		// 敵SPを見せるスキル
		if(gd.checkPartySkill(pd.cs, "マナライザー")!=-1
				|| gd.checkPartySkill(pd.cs, "ハイライザー")!=-1
				|| gd.checkPartyUniqueSkill(pd.cs, "解読眼")!=-1
				){
			for (i=0;i<ec.length;i++){
				ec[i].setSpVisible();
				ec[i].statusDrawUpdate(enemy[i]);
			}
		}

		// Battle-start resets apply to every existing, living unit in all eight slots.
		for(i=0;i<8;i++){
			if(getCs(i).isExistandNotDie()){
				
				//バトル突入時にリセットする物
				getCs(i).reset_flagstack();
				getCs(i).flag_starseeker=false;
				getCs(i).stack_ashitanotameni=0;
				updateStatus(i);
		
			}
		}
		
		setTurnface();

				cRed = new Color(1, 0, 0);
				cGreen = new Color(0, 1, 0);
				cPurple = new Color(1, 0, 1);
				cSkyblue = new Color(0, 1, 1);
				cWhite = new Color(1, 1, 1);

		isdefeat=false;
		isescape=false;

		cmember = 1;
		raiun = 0;
		stack_heatup = 0;
		count_mirror = 0;
	
		gd.forbid=-1;
	
		battleEnded=false;

		quickRide=true;
		// One override attempt, plus one for each party member with 一斉摘発.
		timesOverride=1;
		timesOverride+=gd.checkPartyUniqueSkillMembers(pd.cs, "一斉摘発");
		LOGd("toberride:"+timesOverride);
		successOverride=0;
		ornum=-1;
		gd.scssOverride=false;
		//コンボ初期化
		startCombo=false;
		ecp=ENUM_COMBOPARTS.VOID;
		cpnum=0;

		// Builds one effect object per distinct effect name. The names come from every skill of
		// every existing unit in the eight slots, every item in the pocket, and a fixed set. A
		// name with no branch below gets no entry, so effs.get returns null for it.
		effs=new HashMap<String,Effect_base>();
		HashSet<String> hs=new HashSet<String>();
		//あらかじめ残っていたのをクリア
		gd.battleSbd.clear();
		for(i=0;i<8;i++){
			if(getCs(i).isExist()){
			for(int k1=0;k1<getCs(i).skill.length;k1++){
				if(!getCs(i).skill[k1].isEmpty()){
				hs.add(gd.getSkill(getCs(i).skill[k1]).animEff);
				gd.battleSbd.add(gd.getSkill(getCs(i).skill[k1]));
				}
			}
			}
		}
		for(i=0;i<pd.itemHaveMax;i++){
			if(!pd.pocket_st[i].isEmpty()){
				hs.add(getItemtoEffectname(gd.getID(pd.pocket_st[i])));
			}
		}
		hs.add("打撃白");
		hs.add("HP回復");
		hs.add("SP回復");
		hs.add("復活");
		hs.add("デバフ解除");
		hs.add("バフ赤");
		// Removing "なし" ensures that name never gets an effect entry.
		hs.remove("なし");
		// HashSet order is unspecified. That does not matter because each name is mapped on its
		// own.
		ArrayList<String> al=new ArrayList<String>(hs);
		String[] s=new String[hs.size()];
		for(i=0;i<s.length;i++){
			s[i]=al.get(i);
		}

		for(i=0;i<s.length;i++){
			if("打撃緑".equals(s[i])){
			effs.put(s[i], (new Effect_BeatGreen(this)));
			}else if("打撃黄".equals(s[i])){
				// This is a separate Effect_attack instance from eff_atk.
				effs.put(s[i], (new Effect_attack(this)));
			}else if("打撃赤".equals(s[i])){
				effs.put(s[i], (new Effect_BeatRed(this)));
			}else if("打撃青".equals(s[i])){
				effs.put(s[i], (new Effect_BeatBlue(this)));
			}else if("打撃白".equals(s[i])){
				effs.put(s[i], (new Effect_BeatWhite(this)));
			}else if("打撃紫".equals(s[i])){
				effs.put(s[i], (new Effect_BeatPurple(this)));
			}else if("打撃強".equals(s[i])){
				effs.put(s[i], (new Effect_BeatStrong(this)));
			}else if("スライム".equals(s[i])){
				effs.put(s[i], (new Effect_Slyme(this)));
			}else if("乱打".equals(s[i])){
				effs.put(s[i], (new Effect_randa(this)));
			}else if("乱打赤".equals(s[i])){
				effs.put(s[i], (new Effect_randaRed(this)));
			}else if("斬撃黄".equals(s[i])){
				effs.put(s[i], (new Effect_SlashYellow(this)));
			}else if("斬撃緑".equals(s[i])){
				effs.put(s[i], (new Effect_SlashGreen(this)));
			}else if("斬撃青".equals(s[i])){
				effs.put(s[i], (new Effect_SlashBlue(this)));
			}else if("斬撃全体".equals(s[i])){
				effs.put(s[i], (new Effect_SlashAll(this)));
			}else if("斬撃赤大".equals(s[i])){
				effs.put(s[i], (new Effect_SlashBigRed(this)));
			}else if("斬撃紫大".equals(s[i])){
				effs.put(s[i], (new Effect_SlashBigPurple(this)));
			}else if("斬撃桃大".equals(s[i])){
				effs.put(s[i], (new Effect_SlashBigPink(this)));
			}else if("斬撃青大".equals(s[i])){
				effs.put(s[i], (new Effect_SlashBigBlue(this)));
			}else if("レーヴァ".equals(s[i])){
				effs.put(s[i], (new Effect_SlashBigRedThree(this)));
			}else if("パララクス".equals(s[i])){
				effs.put(s[i], (new Effect_Paralax(this)));
			}else if("滅多切り".equals(s[i])){
				effs.put(s[i], (new Effect_SlashMetta(this)));
			}else if("滅多切り大".equals(s[i])){
				effs.put(s[i], (new Effect_SlashMettaBig(this)));
			}else if("滅多切り大緑".equals(s[i])){
				effs.put(s[i], (new Effect_SlashMettaBigGreen(this)));
			}else if("銃弾".equals(s[i])){
				effs.put(s[i], (new Effect_bullet(this)));
			}else if("銃乱射".equals(s[i])){
				effs.put(s[i], (new Effect_bullets(this)));
			}else if("銃乱射青".equals(s[i])){
				effs.put(s[i], (new Effect_bulletsBlue(this)));
			}else if("音符赤".equals(s[i])){
				effs.put(s[i], (new Effect_OnpuRed(this)));
			}else if("音符黄".equals(s[i])){
				effs.put(s[i], (new Effect_OnpuYellow(this)));
			}else if("音符青".equals(s[i])){
				effs.put(s[i], (new Effect_OnpuBlue(this)));
			}else if("騒音".equals(s[i])){
				effs.put(s[i], (new Effect_Noise(this)));
			}else if("騒音大".equals(s[i])){
				effs.put(s[i], (new Effect_NoiseBig(this)));
			}else if("スミ".equals(s[i])){
				effs.put(s[i], (new Effect_sumi(this)));
			}else if("トリモチ".equals(s[i])){
				effs.put(s[i], (new Effect_torimochi(this)));
			}else if("スパッタ".equals(s[i])){
				effs.put(s[i], (new Effect_spatta(this)));
			}else if("汚水".equals(s[i])){
				effs.put(s[i], (new Effect_osui(this)));
			}else if("HP回復".equals(s[i])){
				effs.put(s[i], (new Effect_HPheal(this)));
			}else if("SP回復".equals(s[i])){
				effs.put(s[i], (new Effect_SPheal(this)));
			}else if("復活".equals(s[i])){
				effs.put(s[i], (new Effect_raisedead(this)));
			}else if("デバフ解除".equals(s[i])){
				effs.put(s[i], (new Effect_RelDebuffGreen(this)));
			}else if("バフ赤".equals(s[i])){
				effs.put(s[i], (new Effect_BuffRed(this)));
			}else if("デバフ青".equals(s[i])){
				effs.put(s[i], (new Effect_DebuffBlue(this)));
			}else if("炎赤".equals(s[i])){
				effs.put(s[i], (new Effect_fire(this)));
			}else if("炎全体".equals(s[i])){
				effs.put(s[i], (new Effect_fireAll(this)));
			}else if("風".equals(s[i])){
				effs.put(s[i], (new Effect_Wind(this)));
			}else if("風大".equals(s[i])){
				effs.put(s[i], (new Effect_WindBig(this)));
			}else if("風極大".equals(s[i])){
				effs.put(s[i], (new Effect_WindUltraBig(this)));
			}else if("風紫".equals(s[i])){
				effs.put(s[i], (new Effect_WindPurple(this)));
			}else if("風氷".equals(s[i])){
				effs.put(s[i], (new Effect_WindIce(this)));
			}else if("風灰".equals(s[i])){
				effs.put(s[i], (new Effect_WindGray(this)));
			}else if("フラッシュ".equals(s[i])){
				effs.put(s[i], (new Effect_flash(this)));
			}else if("フラッシュ赤".equals(s[i])){
				effs.put(s[i], (new Effect_flashRed(this)));
			}else if("フラッシュ弱".equals(s[i])){
				effs.put(s[i], (new Effect_flashLittile(this)));
			}else if("フラッシュ青".equals(s[i])){
				effs.put(s[i], (new Effect_flashBlue(this)));
			}else if("フラッシュ黒".equals(s[i])){
				effs.put(s[i], (new Effect_flashBlack(this)));
			}else if("フラッシュ光".equals(s[i])){
				effs.put(s[i], (new Effect_flashLight(this)));
			}else if("時間停止".equals(s[i])){
				effs.put(s[i], (new Effect_time(this)));
			}else if("音の洪水".equals(s[i])){
				effs.put(s[i], (new Effect_soundflood(this)));
			}else if("シンフォニー".equals(s[i])){
				effs.put(s[i], (new Effect_symphony(this)));
			}else if("氷".equals(s[i])){
				effs.put(s[i], (new Effect_ice(this)));
			}else if("禁断".equals(s[i])){
				effs.put(s[i], (new Effect_taboo(this)));
			}else if("月".equals(s[i])){
				effs.put(s[i], (new Effect_moon(this)));
			}else if("輪白".equals(s[i])){
				effs.put(s[i], (new Effect_CircleWhite(this)));
			}else if("煙".equals(s[i])){
				effs.put(s[i], (new Effect_smoke(this)));
			}else if("煙青".equals(s[i])){
				effs.put(s[i], (new Effect_smokeBlue(this)));
			}else if("煙黒".equals(s[i])){
				effs.put(s[i], (new Effect_smokeBlack(this)));
			}else if("煙赤".equals(s[i])){
				effs.put(s[i], (new Effect_smokeRed(this)));
			}else if("雨".equals(s[i])){
				effs.put(s[i], (new Effect_rain(this)));
			}else if("虹".equals(s[i])){
				effs.put(s[i], (new Effect_rainbow(this)));
			}else if("雨赤".equals(s[i])){
				effs.put(s[i], (new Effect_rainRed(this)));
			}else if("電波".equals(s[i])){
				effs.put(s[i], (new Effect_Denpa(this)));
			}else if("レーザー".equals(s[i])){
				effs.put(s[i], (new Effect_Lazer(this)));
			}else if("レーザー赤".equals(s[i])){
				effs.put(s[i], (new Effect_LazerRed(this)));
			}else if("レーザー水色".equals(s[i])){
				effs.put(s[i], (new Effect_LazerMizuiro(this)));
			}else if("レーザー単体".equals(s[i])){
				effs.put(s[i], (new Effect_Lazer_ones(this)));
			}else if("CM".equals(s[i])){
				effs.put(s[i], (new Effect_cm(this)));
			}else if("インパクト".equals(s[i])){
				effs.put(s[i], (new Effect_impact(this)));
			}else if("インパクト青".equals(s[i])){
				effs.put(s[i], (new Effect_impactBlue(this)));
			}else if("インパクト虹".equals(s[i])){
				effs.put(s[i], (new Effect_impactRainbow(this)));
			}else if("雲山".equals(s[i])){
				effs.put(s[i], (new Effect_impactUnzan(this)));
			}else if("雲山大".equals(s[i])){
				effs.put(s[i], (new Effect_impactUnzanBIG(this)));
			}else if("核融合".equals(s[i])){
				effs.put(s[i], (new Effect_nuclear(this)));
			}else if("桜吹雪".equals(s[i])){
				effs.put(s[i], (new Effect_sakura(this)));
			}else if("桜ランダム".equals(s[i])){
				effs.put(s[i], (new Effect_sakuraRandom(this)));
			}else if("爪赤".equals(s[i])){
				effs.put(s[i], (new Effect_Nail(this)));
			}else if("爪RGB".equals(s[i])){
				effs.put(s[i], (new Effect_Nail_RGB(this)));
			}else if("輪廻".equals(s[i])){
				effs.put(s[i], (new Effect_Rinne(this)));
			}else if("スターメイル".equals(s[i])){
				effs.put(s[i], (new Effect_StarMail(this)));
			}else if("鳥獣".equals(s[i])){
				effs.put(s[i], (new Effect_Choju(this)));
			}else if("夢想封印".equals(s[i])){
				effs.put(s[i], (new Effect_musoFuin(this)));
			}else if("マスパ".equals(s[i])){
				effs.put(s[i], (new Effect_MasterSpark(this)));
			}else if("Fマスパ".equals(s[i])){
				effs.put(s[i], (new Effect_FinalMasterSpark(this)));
			}else if("アトミック".equals(s[i])){
				effs.put(s[i], (new Effect_AtomicBuster(this)));
			}else if("アトミック青".equals(s[i])){
				effs.put(s[i], (new Effect_AtomicBuster_Blue(this)));
			}else if("泡".equals(s[i])){
				effs.put(s[i], (new Effect_awa(this)));
			}else if("鍋つゆ".equals(s[i])){
				effs.put(s[i], (new Effect_nabetsuyu(this)));
			}else if("ターゲット".equals(s[i])){
				effs.put(s[i], (new Effect_target(this)));
			}else if("消しゴム".equals(s[i])){
				effs.put(s[i], (new Effect_kesigomu(this)));
			}else if("CAUTION".equals(s[i])){
				effs.put(s[i], (new Effect_caution(this)));
			}else if("禁止".equals(s[i])){
				effs.put(s[i], (new Effect_forbid(this)));
			}else if("ライトニング".equals(s[i])){
				effs.put(s[i], (new Effect_Lightning(this)));
			}else if("雷単品".equals(s[i])){
				effs.put(s[i], (new Effect_LightningOnes(this)));
			}else if("投球".equals(s[i])){
				effs.put(s[i], (new Effect_baseball(this)));
			}else if("ナンバー".equals(s[i])){
				effs.put(s[i], (new Effect_number(this)));
			}
		}
		startcount = 0;
		// && binds tighter than ||, so each boss clause stands on its own. Every callTuto reached
		// from the PREPARE step in onManagedUpdate needs one of these conditions to hold, so that
		// tc exists. Keep the two lists in step.
		if(pd.towet_tuto || pd.onBoss && pd.bossFirst
				|| !pd.isTutos(ENUM_TUTO.LOST)
	|| (pd.onBoss && pd.whereTower==ENUM_TOWER.DUST) &&!pd.isTutos(ENUM_TUTO.DUSTSUIKA)
		|| (pd.onBoss && pd.whereTower==ENUM_TOWER.KESSEN) && !pd.isTutos(ENUM_TUTO.VSPERFECT)
		|| (pd.onBoss && pd.whereTower==ENUM_TOWER.T000) && !pd.isTutos(ENUM_TUTO.VST000)
			|| (pd.onBoss && pd.whereTower==ENUM_TOWER.T000) && !pd.isTutos(ENUM_TUTO.ITHNNS25PER)
		|| (pd.onBoss && pd.whereTower==ENUM_TOWER.T000) && !pd.isTutos(ENUM_TUTO.ITHNNS1HP)
	 
		){
			tc=new TutorialClass(this);	
		}
		sp_combo=getsp("battle","sp_combo");
		sp_combo.setVisible(false);
		text_combo=getTEXT_C(gd.font_22, 20);
		sp_combo.attachChild(text_combo);
		
		robbedChipName = "";
		
		chtMGC=0;
		// chtSkill needs at least two entries.
		chtSkill[0]="";
		chtSkill[1]="";
		chtSP=0;
		
		league_strike_count=0;
		league_out_count=0;
		flag_league_3strike=false;
		flag_league_3out=false;
		flag_league_hit = false;
		count_league_hekomi=0;
		flag_league_henkakyu=false;
		// The league board exists only against the sports-tower boss or when the first enemy is
		// 大リーガー雛ちゃん. Otherwise sp_leagueboard and both rectangles stay null.
		if(
				(pd.whereTower==ENUM_TOWER.SPORTS && pd.onBoss) 
				|| (enemy[0]!=null && "大リーガー雛ちゃん".equals(enemy[0].name))
				){
			sp_leagueboard=getsp("battle","sp_leagueboard");
			sp_leagueboard.setPosition(790 - sp_leagueboard.getWidth(), 110);
			//各要素の緑,赤ロング作成
			rect_league_green= new Rectangle(sp_leagueboard.getX()+40, sp_leagueboard.getY()+16, 0, 24,
					ma.getVertexBufferObjectManager());
			rect_league_green.setColor(0, 1, 0);
			attachChild(rect_league_green);
			rect_league_red= new Rectangle(sp_leagueboard.getX()+40, sp_leagueboard.getY()+45, 0, 24,
					ma.getVertexBufferObjectManager());
			rect_league_red.setColor(1, 0, 0);
			attachChild(rect_league_red);
			attachChild(sp_leagueboard);
		}
		
		
		if(!gd.loadedString_battle){

			// Pre-renders these glyphs into font_24. The flag lives in gd, so this happens only
			// once for the whole run, not once per battle.
			String ls="防御態勢体制使敵遭遇塔怯攻撃開始戦闘離脱出誰発動味方失敗交代何控全滅成功状態消足勝利円入手遺獲得送逃笑本気攻撃繰出凹立直何起変化球投飛盛大空振大精神茫然三振悔";//ここに描画したい文字を持つ
			gd.font_24.prepareLetters(ls.toCharArray());
			
			gd.loadedString_battle = true;//一度きりでいい。
		}
	     this.setOnSceneTouchListener(this);
	     registerUpdateHandler(waitTimer);
	     
	     	// Dead party members are marked resDead. If every existing member is dead, slot 0 is
	     	// brought back with 1 HP.
	     	for(i=0;i<4;i++){
	     		if(getCs(i).isExist() && getCs(i).isDead()){
	     			getCs(i).resDead=true;
	     		}
	     	}
	     	int exn,dn;
	     	exn=0;
	     	for(i=0;i<4;i++){
	     		if(getCs(i).isExist()){exn++;}
	     	}
	     	dn=0;
	     	for(i=0;i<4;i++){
	     		if(getCs(i).isExist() && getCs(i).isDead()){dn++;}
	     	}
	     	if(dn==exn){
	     		//全員戦闘不能なら先頭をHP1で戻す
	     		getCs(0).hp=1;
	     		getCs(0).resDead=false;
	     		updateStatus(0);
	     		
	     	}


// The same array is shared through gd while the battle runs, and end() drops it.
gd.tenemy=enemy;

//背景セット
pb=new ParallaxBackground(0, 0, 0);


// The background depends only on enemy[0]. For 霊烏路空 the sprite rotates and tints itself and is not
// given to pb, which matches the skipped scroll in onManagedUpdate.
if("霊烏路空".equals(enemy[0].name)){
	spback = getsp("battle", "back_space");
	spback.setScale(2.5f);
	spback.setPosition(
			400 - spback.getWidth() / 2,
			240 - spback.getHeight() / 2
			);
	spback.registerEntityModifier(new LoopEntityModifier(
			new ParallelEntityModifier(
		new SequenceEntityModifier(
				new ColorModifier(20.0f,new Color(1.0f, 1.0f, 1.0f),new Color(1.0f, 0.0f, 0.0f)),
				new ColorModifier(20.0f,new Color(1.0f, 0.0f, 0.0f),new Color(1.0f, 1.0f, 1.0f))),
	new RotationModifier(40.0f, 0, 360))	
			));
	
}else if ("二ッ岩マミゾウ".equals(enemy[0].name)) {

spback = getsp("battle", "back_mamizo");

	pb.attachParallaxEntity(
			new ParallaxBackground.ParallaxEntity(-1f,
					spback));
	pbc=0;
	
	}else if ("大リーガー雛ちゃん".equals(enemy[0].name)) {

spback = getsp("battle", "back_league");
pb.setColor(0.1f, 0.1f, 0.3f);
	pb.attachParallaxEntity(
			new ParallaxBackground.ParallaxEntity(-1f,
					spback));
	pbc=0;
}else if ("クラウンピース".equals(enemy[0].name)) {
	spback = getsp("battle", "back_kanju");
	pb.attachParallaxEntity(
			new ParallaxBackground.ParallaxEntity(-1f,
					spback));
	pbc=0;
}else if ("イトヒニナス".equals(enemy[0].name)) {
	spback = getsp("battle", "back_final");
	// A factor of -2 scrolls twice as fast as the -1 used elsewhere.
	pb.attachParallaxEntity(
			new ParallaxBackground.ParallaxEntity(-2f,
					spback));
	pbc=0;
}else if ("アルティメットにとりボス".equals(enemy[0].name)) {
	spback = getsp("battle", "back_ultimate");
	pb.attachParallaxEntity(
			new ParallaxBackground.ParallaxEntity(-2f,
					spback));
	pbc=0;

}else{
	spback = getsp("battle", "battleback");
			if ("フランドール".equals(enemy[0].name)) {
				spback.setColor(1, 0, 0);
			}else if ("古明地こいし".equals(enemy[0].name)) {
				spback.setColor(1, 0, 0);
			}else if ("河城みとり".equals(enemy[0].name)) {
				spback.setColor(1, 0, 0);
			}else if ("八雲藍".equals(enemy[0].name)) {
	        	spback.setColor(1, 0, 0);
			}else if ("影山雛".equals(enemy[0].name)) {
	        	spback.setColor(1, 1, 0);
   	
			}else if ("ナイトハンターにとり".equals(enemy[0].name)) {
	        	spback.setColor(0, 0, 1);
	
			}else if ("パーフェクトにとりボス".equals(enemy[0].name)) {
	        	spback.setColor(0, 0.5f, 1);
	
    } else if ("テシタ_000".equals(enemy[0].name)) {
 	spback.setColor(1, 0, 0);
    }else{
    	spback.setColor(0, 1, 0);	
    }
			
			pb.attachParallaxEntity(
					new ParallaxBackground.ParallaxEntity(-1f,
							spback));
			pbc=0;
}


// If the music fails to load, the stack trace is printed and the battle goes on with bgm
// unchanged.
try{
//bgmセット
			if (pd.onBoss) {
				//ボスBGM
				if(pd.whereTower==ENUM_TOWER.BYOUIN){
					this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
							.getMusicManager(), getBaseActivity(),
							"threeFbattle_bug.ogg");
				}else if(pd.whereTower==ENUM_TOWER.TENUKI){
					this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
							.getMusicManager(), getBaseActivity(),
							"cheapFbattle.ogg");
				}else if(pd.whereTower==ENUM_TOWER.CHIREIDEN){
					if("霊烏路空".equals(enemy[0].name)){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"vsOku.ogg");
					}else if("河城みとり".equals(enemy[0].name)){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"vsMitori.ogg");
					}else{
					this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"threeFbattle.ogg");
					}
				}
					else if("博麗の巫女".equals(enemy[0].name)){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"vsDarkhero.ogg");
					}else if("大リーガー雛ちゃん".equals(enemy[0].name)){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"threeFbattle_league.ogg");
					}else if("クラウンピース".equals(enemy[0].name)){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"threeFbattle_hellmoon.ogg");
					}else if("パーフェクトにとりボス".equals(enemy[0].name)){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"threeFbattle_perfect.ogg");
					}else if("テシタ_000".equals(enemy[0].name)){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"threeFbattle_Alteration.ogg");
					}else if("イトヒニナス".equals(enemy[0].name)){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"threeFbattle_final.ogg");
					}else if("アルティメットにとりボス".equals(enemy[0].name)){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"threeFbattle_perfect.ogg");
					}else{
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"threeFbattle.ogg");	
					}

				} else {
					//雑魚
					if(pd.whereTower==ENUM_TOWER.BYOUIN && pd.floorNum>=4){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"lad8bit_bug.ogg");
					}else if(pd.whereTower==ENUM_TOWER.TENUKI){
						if("ナイトハンターにとり".equals(enemy[0].name)){
							this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
									.getMusicManager(), getBaseActivity(),
									"cheapnitori.ogg");
						}else{
							this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
									.getMusicManager(), getBaseActivity(),
									"cheaplad8bit.ogg");
						}
					}else if(pd.whereTower==ENUM_TOWER.KISINJO){
						// enemy[1] is always an object, because every entry was created above,
						// even when it has no name.
						if("堀川雷鼓".equals(enemy[1].name)){
							this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
									.getMusicManager(), getBaseActivity(),
									"threeFbattle.ogg");	
						}else{
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"lad8bit.ogg");
						}
					}else if(pd.whereTower==ENUM_TOWER.KESSEN){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"threeFbattle.ogg");	
					}else if(pd.whereTower==ENUM_TOWER.T000){
						this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
								.getMusicManager(), getBaseActivity(),
								"lad8bit_square.ogg");	
						
					}
					else{
						
					if ("フランドール".equals(enemy[0].name)) {
				this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
				.getMusicManager(), getBaseActivity(),
				"vsflandre.ogg");
					} else if ("八雲藍".equals(enemy[0].name)) {
				this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
				.getMusicManager(), getBaseActivity(),
				"threeFbattle.ogg");
					} else if ("影山雛".equals(enemy[0].name)) {
				this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
				.getMusicManager(), getBaseActivity(),
				"threeFbattle_ex.ogg");
					
					}else if ("古明地こいし".equals(enemy[0].name)) {
				this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
				.getMusicManager(), getBaseActivity(),
				"vsKoishi.ogg");
	
	
					} else {
				this.bgm = MusicFactory.createMusicFromAsset(getBaseActivity()
				.getMusicManager(), getBaseActivity(),
				"lad8bit.ogg");
		
					}}

				}
} catch (Exception e) {
			e.printStackTrace();
}

	}

	/**
	 * Releases the per-battle skill list and enemy reference and stops the music.
	 */
	@Override
	public void end() {
		gd.battleSbd.clear();
		
		gd.tenemy=null;
	
		stopMusic();
	
	}

	@Override
	public void prepareSoundAndMusic() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event returns false, so the back key gets no handling in this scene.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return false;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// pbc advances once per frame and wraps after 800, so scroll speed follows the frame rate.
		if(!("霊烏路空".equals(enemy[0].name))){
			//背景スクロール
			pbc++;
			if(pbc>800){
				pbc=0;
			}
			pb.setParallaxValue(pbc);

		}


	if(phase==PHASE.TUTORIAL){
		tc.updateCount();
	}

	// PREPARE counts frames, not seconds, so the pause lasts 101 updates whatever the frame rate.
	// The BATTLE and OVERRIDE tutorials start the turn before showing. FIRSTBOSS, VSPERFECT and
	// VST000 do not call startTurn here.
	if (phase == PHASE.PREPARE) {
		startcount++;
		
		if (startcount > 100) {
			startcount = 0;
			window.setVisible(false);
		
			//基礎チュートリアル
			if(pd.towet_tuto && !pd.isTutos(ENUM_TUTO.BATTLE)){
				startTurn();
				callTuto(ENUM_TUTO.BATTLE);
			}else
				if(pd.towet_tuto && !pd.isTutos(ENUM_TUTO.OVERRIDE) && pd.isTutos(ENUM_TUTO.WINNING)){
					startTurn();
				callTuto(ENUM_TUTO.OVERRIDE);
			}else
				if(pd.onBoss && pd.bossFirst && !pd.isTutos(ENUM_TUTO.FIRSTBOSS)){
				callTuto(ENUM_TUTO.FIRSTBOSS);
			}else
					if(
					(pd.onBoss && pd.whereTower==ENUM_TOWER.KESSEN) && !pd.isTutos(ENUM_TUTO.VSPERFECT)){
					callTuto(ENUM_TUTO.VSPERFECT);
				}else
					if(pd.onBoss && pd.whereTower==ENUM_TOWER.T000 && !pd.isTutos(ENUM_TUTO.VST000)
				&& "テシタ_000".equals(enemy[0].name)
							){
					callTuto(ENUM_TUTO.VST000);
				}else{
		
			startTurn();
				}
		}

	}


	// Buff displays are refreshed every frame, party from pd and enemies from enemy.
	for (int i=0;i<4;i++){
		if (pd.cs[i].isExist()){	
			msc[i].buffUpdate(pd);
		}
	}
	for (int i=0;i<ec.length;i++){
		ec[i].buffUpdate(enemy[i]);
	}


	batchDelsp();batchHudDelsp();

}

	/**
	 * Always returns false, including after the early returns.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		final float x,y;
		x = pte.getX();
		y = pte.getY();

		pos = new POS(x,y);

		if(pte.getAction()==MotionEvent.ACTION_DOWN){

			// Any new press resets the hold counter used by the top-left check below.
			count_emergance = 0;


			if(phase==PHASE.TUTORIAL){
				if(tc.step()){
					// Finishing a tutorial marks it seen and saves. The tutorial type then decides
					// the next phase.
					pd.tutos[tc.tutos.ordinal()] = true;

					if(tc.tutos==ENUM_TUTO.BATTLE)phase = PHASE.MYTURN;
					else if(tc.tutos==ENUM_TUTO.WINNING){
						setWindowForResult();
						setResult();
					}else if(tc.tutos==ENUM_TUTO.OVERRIDE){
						phase = PHASE.MYTURN;
					}else if(tc.tutos==ENUM_TUTO.FIRSTBOSS){
						phase = PHASE.MYTURN;
						pd.bossFirst = false;
						startTurn();
					}else if(tc.tutos==ENUM_TUTO.LOST){
						phase = PHASE.LOST;
					}else if(tc.tutos==ENUM_TUTO.DUSTSUIKA){
						prepNextTurn();
					}else if(tc.tutos==ENUM_TUTO.VSPERFECT){
						phase = PHASE.MYTURN;
						startTurn();
					}else if(tc.tutos==ENUM_TUTO.VST000){
						phase = PHASE.MYTURN;
						startTurn();
					}else if(tc.tutos==ENUM_TUTO.ITHNNS25PER){
						phase = PHASE.MYTURN;
					}else if(tc.tutos==ENUM_TUTO.ITHNNS1HP){
						phase = PHASE.MYTURN;
					}
					SPUtil.getInstance(ma).save_tuto(pd);
				}
				
			}else if(phase==PHASE.PREPARE){

				startcount = 0;

				window.setVisible(false);

				// The OVERRIDE tutorial comes only after WINNING. The boss tutorials start the
				// turn when they close, not here.
				if(pd.towet_tuto&&!pd.isTutos(ENUM_TUTO.BATTLE)){
					startTurn();
					callTuto(ENUM_TUTO.BATTLE);
				}else if(pd.towet_tuto&&!pd.isTutos(ENUM_TUTO.OVERRIDE)&&pd.isTutos(ENUM_TUTO.WINNING)){
					startTurn();
					callTuto(ENUM_TUTO.OVERRIDE);
				}else if(pd.onBoss&&pd.bossFirst&&!pd.isTutos(ENUM_TUTO.FIRSTBOSS)){
					callTuto(ENUM_TUTO.FIRSTBOSS);
				}else if(pd.onBoss&&pd.whereTower==ENUM_TOWER.KESSEN&&!pd.isTutos(ENUM_TUTO.VSPERFECT)){
					callTuto(ENUM_TUTO.VSPERFECT);
				}else if(pd.onBoss&&pd.whereTower==ENUM_TOWER.T000&&!pd.isTutos(ENUM_TUTO.VST000)){
					callTuto(ENUM_TUTO.VST000);
				}else{
					startTurn();
				}




			}else if(phase==PHASE.MYTURN){
				if(Col.hitcheck(this,bt_act)){
					gd.pse("actopen");
					rc_action.setVisible(true);

					// Tile and colour here are only visual; whether an action is allowed is
					// decided again on release.
					if(getCs(turn[0]).canUseSkill()==false){
						act_skill.setCurrentTileIndex(1);
					}else{
						act_skill.setCurrentTileIndex(0);
					}
					if(canOverride()==false){
						act_override.setColor(0.2f, 0.2f, 0.2f);
					}else{
						act_override.setColor(1, 1, 1);
					}

					if(this.pd.towet_tuto&&!this.pd.isTutos(ENUM_TUTO.WINNING)){
						act_skill.setColor(0.2f, 0.2f, 0.2f);
						act_override.setColor(0.2f, 0.2f, 0.2f);
						act_escape.setColor(0.2f, 0.2f, 0.2f);
					}
					if(this.pd.whereTower==ENUM_TOWER.KESSEN){
						act_escape.setColor(0.2f, 0.2f, 0.2f);
					}

					rc_action.setRotation(0);
					rc_action.setScale(0);
					rc_action.registerEntityModifier(new ScaleModifier(0.1f,0,1));
					act_open = true;

					tline.setPosition(getXcenter(bt_act), getYcenter(bt_act), getXcenter(bt_act), getYcenter(bt_act));
					tline.setVisible(true);

					touchpoint.setPosition(x-touchpoint.getWidth()/2,y-touchpoint.getHeight()/2);
					touchpoint.setVisible(true);

				}
			}else if(phase==PHASE.ATTACK_SELECT){
				// Dead enemies are skipped, and break takes only the first hit when sprites
				// overlap.
				for(int i=0; i < memEnemy; i++)
					if(enemy[i].isDead()==false)
					if(Col.hitcheck_pos_corx(pos,ec[i].sp, corx,80)){

						bt_cancel.setVisible(false);

						// Enemy targets are stored as index + 4, so getCs and getRect share one
						// numbering with the ally slots 0..3.
						target = i+4;
						phase = PHASE.WAITING;

						// With KYOUKOU, half of attacks (nextBoolean) are lost unless the member
						// has the 化け猫 UP. The turn still advances.
						if(getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KYOUKOU)&&ra.nextBoolean()&&!getCs(turn[0]).haveUP("化け猫")){
							setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
							prepNextTurn();
						}else{
							setTexts(getCs(turn[0]).name+"の攻撃！");

							POS p = new POS(getXcenter(getRect(target)),getYcenter(getRect(target)));

							eff_atk.set(getIE_attack(turn[0]),p);
						}


						break;
					}

				bt_cancel.checkTouch();
			}else if(phase==PHASE.OVERRIDE_SELECT){



				// && binds tighter than ||, so the name check on enemy[0] only lifts the
				// storage-full rule; canOverride()==false still blocks. The empty branch means
				// touches are ignored while the rule holds.
				if(canOverride()==false||
						((pd.isFullsub()==true
						&&pd.getPartyNum()>=4)||
						pd.isFullsub(successOverride)==true)&&!"イトヒニナス".equals(enemy[0].name)
						){

				}else{

					for(int i=0; i < memEnemy; i++)
						if(enemy[i].isDead()==false)
						if(Col.hitcheck_pos_corx(pos,ec[i].sp, corx,80)){
							if(enemy[i].isDead()==false){

								bt_cancel.setVisible(false);

								target = i+4;
								phase = PHASE.WAITING;
								setTexts(getCs(target).name+"に\nオーバーライド開始！");


								gd.pse("override");

								POS p = new POS(getXcenter(getRect(target)),getYcenter(getRect(target)));

								eff_override.set(getIE_override(turn[0]),p);
							}


							break;
						}
				}

				bt_cancel.checkTouch();
			}else if(phase==PHASE.ITEM){
				bt_cancel.checkTouch();
				for(BTTextSprite bt:bt_ones) bt.checkTouch();
				bt_curL.checkTouch();
				bt_curR.checkTouch();
			}else if(phase==PHASE.ITEM_DETAIL){
				bt_cancel.checkTouch();
				bt_use.checkTouch();
				bt_sback.checkTouch();
			}else if(phase==PHASE.ITEM_WHO){
				bt_cancel.checkTouch();
				final ItemData tid = gd.getID(pd.pocket_st[seloneslink]);
				for(int j =0;j<pd.cs.length;j++){
					if(pd.cs[j].isExist()){

						if(Col.hitcheck_pos(pos, msc[j].rect)){


							// Revive items accept only dead members without cantRaise. Other items
							// skip dead members and those with the お腹いっぱい UP.
							if(tid.kouka==ItemData.ITEMKOUKA.RAISEDEAD){
								if(pd.cs[j].isDead()&&!pd.cs[j].cantRaise){
									bt_cancel.setVisible(false);

									target = j;
									phase = PHASE.SKILLING;
									setTexts(getCs(target).name+"に\n"+tid.name+"を使った！");
									// This if governs only the next statement. With 薬師 the item
									// stays in the pocket when nextInt(100) < point_fix, so
									// point_fix 30 keeps it 30 times in 100.
									if(!getCs(turn[0]).checkSkill("薬師")||ra.nextInt(100)>=gd.getSkill("薬師").point_fix)
									pd.pocket_st[seloneslink] = "";

									effs.get(getItemtoEffectname(tid)).set(getIE_item_AllyOne(tid), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
									// Returning here stops the scan, so one touch uses the item on
									// one member only.
									return false;
								}
							}else if(pd.cs[j].isDead()||pd.cs[j].haveUP("お腹いっぱい")){


							}else{
								bt_cancel.setVisible(false);

								target = j;
								phase = PHASE.SKILLING;
								setTexts(getCs(target).name+"に\n"+tid.name+"を使った！");
								if(!getCs(turn[0]).checkSkill("薬師")||ra.nextInt(100)>=gd.getSkill("薬師").point_fix)
								pd.pocket_st[seloneslink] = "";

								effs.get(getItemtoEffectname(tid)).set(getIE_item_AllyOne(tid), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
								return false;
							}



						}
					}
				}
			}else if(phase==PHASE.SKILL){
				bt_cancel.checkTouch();
				for(BTTextSprite bt:bt_ones) bt.checkTouch();
				bt_curL.checkTouch();
				bt_curR.checkTouch();
			}else if(phase==PHASE.SKILL_DETAIL){
				bt_cancel.checkTouch();
				bt_use.checkTouch();
				bt_sback.checkTouch();
			}else if(phase==PHASE.SKILL_WHO){
				bt_cancel.checkTouch();
				SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[seloneslink]);
				if(tsbd.aim==SkillBaseData.AIMS.ENEMY){
					for(int i =0;i<memEnemy;i++){
						if(enemy[i].isDead()==false){
							
							
							if(Col.hitcheck_pos_corx(pos,ec[i].sp, corx,80)){
								
								bt_cancel.setVisible(false);
								
								target = i+4;
								phase = PHASE.SKILLING;

								if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK&&getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KYOUKOU)&&ra.nextBoolean()&&!getCs(turn[0]).haveUP("化け猫")){
									setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
									prepNextTurn();
								}else{
									setTexts(getCs(turn[0]).name+"の\n"+tsbd.name+"！");

									// SP is charged only once a target is picked, so cancelling
									// out of SKILL_WHO costs nothing.
									int usp = getUseSP(getCs(turn[0]),tsbd);
									getCs(turn[0]).minusSP(usp);
									updateStatus(turn[0]);

									effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));

									// The 妖精の力添え counter rises once per skill use and is capped at
									// 3.
									if(getCs(turn[0]).haveUP("妖精の力添え")){
										getCs(turn[0]).stack_unique++;
										if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
										updateStatus(turn[0]);
									}
								}


								break;
							}
						}
					}
				}else if(tsbd.aim==SkillBaseData.AIMS.ALLY){
					for(int j =0;j<pd.cs.length;j++){
						if(pd.cs[j].isExist()){
							if(Col.hitcheck_pos(pos, msc[j].rect)){




								if(tsbd.effect==ENUM_SKILLEFFECT.RAISEDEAD){
									if(pd.cs[j].isDead()&&!pd.cs[j].cantRaise){
										bt_cancel.setVisible(false);

										target = j;
										phase = PHASE.SKILLING;
										setTexts(getCs(target).name+"に\n"+tsbd.name+"を使った！");

										int usp = getUseSP(getCs(turn[0]),tsbd);
										getCs(turn[0]).minusSP(usp);
										updateStatus(turn[0]);

										effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));

										if(getCs(turn[0]).haveUP("妖精の力添え")){
											getCs(turn[0]).stack_unique++;
											if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
											updateStatus(turn[0]);
										}

										return false;
									}
								}else{
									if(pd.cs[j].isDead()==false){
										bt_cancel.setVisible(false);

										target = j;
										phase = PHASE.SKILLING;
										setTexts(getCs(target).name+"に\n"+tsbd.name+"を使った！");

										int usp = getUseSP(getCs(turn[0]),tsbd);
										getCs(turn[0]).minusSP(usp);
										updateStatus(turn[0]);

										effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));

										if(getCs(turn[0]).haveUP("妖精の力添え")){
											getCs(turn[0]).stack_unique++;
											if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
											updateStatus(turn[0]);
										}

										return false;
									}
								}

							}
						}
					}
				}
			}else if(phase==PHASE.ESCAPE_SELECT){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase==PHASE.RESULT){
				bt_ok.checkTouch();
			}else if(phase==PHASE.LOST){
				bt_ok.checkTouch();
			}else if(phase==PHASE.ENEMYGOT){
				for(int i=0;i<bt_ors.length;i++){
					bt_ors[i].checkTouch();
				}

			}else if(phase==PHASE.SUTEKAKUNIN){

				bt_yes.checkTouch();
				bt_no.checkTouch();

			}else if(phase==PHASE.GOTSTATUS){

				// Any touch closes the status view.
				phase = PHASE.ENEMYGOT;
				rect_black.setVisible(false);
				text_notice.setVisible(false);
			}else if(phase==PHASE.CHANGEPARTY){
				boolean touched=false;
				for(int i=0;i<bt_teams.length;i++){
					if(bt_teams[i].checkTouch()){
						touched = true;
					}
				}

				// A touch that hits no team button cancels the swap.
				if(!touched){
					gd.pse("cancel");
					phase = PHASE.ENEMYGOT;
					rect_black.setVisible(false);
					text_notice.setVisible(false);
					for(int i=0;i<bt_teams.length;i++){
						myhud.detachChild(bt_teams[i]);
					}
				}

			}else if(phase==PHASE.CHECKPARTY){

				bt_yes.checkTouch();
				bt_no.checkTouch();


			}else if(phase==PHASE.GETKAKUTEI){
				bt_ors[0].checkTouch();
				bt_ors[1].checkTouch();

			}




		}else if(pte.getAction()==MotionEvent.ACTION_MOVE){
			if(phase==PHASE.MYTURN&&act_open==true){
				tline.setPosition(getXcenter(bt_act), getYcenter(bt_act), x, y);
				touchpoint.setPosition(x-touchpoint.getWidth()/2,y-touchpoint.getHeight()/2);
			}



			//左上を押したまま動かし続けると味方全員のHPを0にする
			if(pos.x<100&&pos.y<100){
				// The count is of move events, not time. Above 1200 events held in the top-left
				// 100x100 area, every living member's HP is set to 0.
				count_emergance++;
				if(count_emergance>1200){
					count_emergance =0;

				for(int i =0;i<pd.cs.length;i++){
					if(pd.cs[i].isExistandNotDie()){
						pd.cs[i].hp = 0;
						updateStatus(i);

					}

				}

				}
			}

		}else if(pte.getAction()==MotionEvent.ACTION_UP||
				pte.getAction()==MotionEvent.ACTION_CANCEL){


			count_emergance = 0;
			if(phase==PHASE.MYTURN){
				if(act_open==true){

					// Releasing on the button itself closes the menu without choosing.
					if(Col.hitcheck(this, bt_act)){
						touchpoint.setVisible(false);
						rc_action.setScale(1);
						rc_action.registerEntityModifier(new ScaleModifier(0.1f,1,0));
						act_open = false;
					}else{

						// atan2 gets (dx, dy) rather than (dy, dx), so 0° lies along +y from
						// posact and +90° along +x. The result in degrees (-180..180) picks one of
						// six 60° sectors: [0,60) escape, [60,120) override, [120,180] item,
						// [-180,-120) attack, [-120,-60) defense, [-60,0) skill. For example,
						// releasing straight along +x gives atan2(dx, 0) = 90, which selects
						// override.
						double rad = Math.atan2(x-posact.x,y-posact.y);

						rad = rad*180/Math.PI;

						// Any running open animation is cleared first. act_open stays true until
						// the shrink finishes.
						rc_action.clearEntityModifiers();
						rc_action.setScale(1);
						rc_action.registerEntityModifier(
								new ParallelEntityModifier(
										new RotationModifier(0.1f,0,-60),
										new ScaleModifier(0.1f,1,0,new IEntityModifier.IEntityModifierListener(){

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {

												act_open = false;

											}

										})
										));
						// Every rejected choice below restores this button to scale 1.
						bt_act.registerEntityModifier(new ScaleModifier(0.1f,1,0));

						tline.setVisible(false);
						touchpoint.setVisible(false);

						if(rad>=0&&rad<60){
							// During the tower tutorial the escape sector does nothing.
							if(this.pd.towet_tuto==false){
							if(isTorimochi()||
									gd.checkPartySkill(pd.cs, "河水の陣")!=-1
									||getCs(turn[0]).haveUP("インファイター")){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else{

								if(pd.whereTower==ENUM_TOWER.CHALLENGE&&pd.onBoss){
									gd.pse("boo");
									bt_act.clearEntityModifiers();
									bt_act.setScale(1);
								}else if(pd.whereTower==ENUM_TOWER.KESSEN){
									gd.pse("boo");
									bt_act.clearEntityModifiers();
									bt_act.setScale(1);
								}else{
								phase = PHASE.ESCAPE_SELECT;
								gd.pse("pi");

								if(pd.onBoss){
									setTexts("戦闘から離脱し、タワーから脱出します。\nよろしいですか？");
								}else{
									setTexts("戦闘から離脱しますか？");
								}
								myhud.attachChild(bt_yes);
								myhud.attachChild(bt_no);
								}
							}
							}else{
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}


						}else if(rad>=60&&rad<120){
							// Override needs the WINNING tutorial seen, and no インファイター UP.
							if(pd.isTutos(ENUM_TUTO.WINNING)&&!getCs(turn[0]).haveUP("インファイター")){
								if(canOverride()==false){
									gd.pse("boo");
									bt_act.clearEntityModifiers();
									bt_act.setScale(1);
								}else{
									// A full storage only changes the message. The phase still
									// becomes OVERRIDE_SELECT, where the guard at the top of that
									// handler then ignores enemy touches.
									if((pd.isFullsub()==true
											&&pd.getPartyNum()>=4)){
										setTexts("テシタ保存容量が限界です");
									}else if(pd.isFullsub(successOverride)==true){

										setTexts("テシタ保存容量が限界です");

										LOGd("exfull");
									}else{
										setTexts("誰をオーバーライド？");
									}
									if("イトヒニナス".equals(enemy[0].name)){
										setTexts("誰をオーバーライド？");
									}

									phase = PHASE.OVERRIDE_SELECT;
									bt_cancel.setVisible(true);
									gd.pse("pi");
								}
							}else{
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}

						}else if(rad>=120&&rad<=180){
							if(getCs(turn[0]).haveUP("インファイター")
									){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else{
								phase = PHASE.ITEM;
								setSheet();
								updateItemPhase();
								gd.pse("pi");
							}


						}else if(rad>=-180&&rad<-120){

							phase = PHASE.ATTACK_SELECT;
							bt_cancel.setVisible(true);
							setTexts("誰に攻撃する？");
							gd.pse("pi");

						}else if(rad>=-120&&rad<-60){
							if(gd.forbid==1){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else if(getCs(turn[0]).haveUP("ゴム体質")){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else if(getCs(turn[0]).haveUP("インファイター")){
								gd.pse("boo");
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}else{

							setDeffense();
							gd.pse("pi");
							}
						}else if(rad>=-60&&rad<0){
							if(pd.isTutos(ENUM_TUTO.WINNING)){
								if(getCs(turn[0]).canUseSkill()){
									phase = PHASE.SKILL;
									gd.pse("pi");
									setSheet();
									updateSkillPhase();
								}else{
									bt_act.clearEntityModifiers();
									bt_act.setScale(1);
								}
							}else{
								bt_act.clearEntityModifiers();
								bt_act.setScale(1);
							}

						}


					}


				}
			}else if(phase==PHASE.ATTACK_SELECT){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					gd.pse("cancel");
				}
			}else if(phase==PHASE.OVERRIDE_SELECT){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					gd.pse("cancel");
				}
			}else if(phase==PHASE.ITEM){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					detSheet();
					itempage = 0;
					gd.pse("cancel");
				}else if(bt_curL.checkTouch()){
					itempage--;
					// Paging wraps around in both directions.
					if(itempage<0)itempage = getipage()-1;
					updateItemPhase();
					gd.pse("cur");
				}else if(bt_curR.checkTouch()){
					itempage++;
					if(itempage>=getipage())itempage=0;
					updateItemPhase();
					gd.pse("cur");
				}
				for(int i = 0;i<bt_ones.length;i++){
					if(bt_ones[i].checkRelease()){
						// Pockets show six slots per page, so page 2 slot 3 maps to index 15.
						// Empty slots and items with useSituation 2 or more do not open the detail
						// view.
						if(pd.pocket_st[itempage*6+i].isEmpty()==true)continue;
						if(gd.getID(pd.pocket_st[itempage*6+i]).useSituation<2){
							phase = PHASE.ITEM_DETAIL;
							seloneslink = itempage*6+i;

							detOnes();
							myhud.attachChild(text_detail);
							setItemDetail();

							bt_use.setVisible(true);
							myhud.attachChild(bt_use);
							myhud.attachChild(bt_sback);
							bt_sback.setText("アイテム選択に\nもどる");
							gd.pse("pi");


							break;
						}
					}
				}
			}else if(phase==PHASE.ITEM_DETAIL){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					detSheet();
					myhud.detachChild(text_detail);
					itempage = 0;
					bt_use.setVisible(true);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					gd.pse("cancel");

				}else if(bt_use.checkRelease()){
					gd.pse("pi");
					detSheet();
					myhud.detachChild(text_detail);
					itempage = 0;
					bt_use.scReset();
					bt_use.setVisible(true);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);

					ItemData tid = gd.getID(pd.pocket_st[seloneslink]);

					boolean uones = tid.aimone;

					// 鑑定眼 turns a single-target item into one used on everyone.
					if(getCs(turn[0]).checkSkill("鑑定眼")){
						uones = false;
					}

					if(uones==false){
						phase = PHASE.WAITING;

						setTexts(getCs(turn[0]).name+"は\n"+tid.name+"を使った！");
						// Items used on everyone are always consumed; the 薬師 chance applies only
						// to single-target use.
						pd.pocket_st[seloneslink] = "";

						effs.get(getItemtoEffectname(tid)).set(getIE_item_all(tid), new POS(400,400));
					}else{
						phase = PHASE.ITEM_WHO;
						bt_cancel.setVisible(true);
						String s="誰に使いますか？";
						
						setTexts(s);
					}
				}else if(bt_sback.checkRelease()){
					phase = PHASE.ITEM;
					bt_sback.scReset();
					setOnes();
					myhud.detachChild(text_detail);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					updateItemPhase();
					gd.pse("cancel");
				}

			}else if(phase==PHASE.ITEM_WHO){
				if(bt_cancel.checkRelease()){
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);

					phase = PHASE.ITEM_DETAIL;
					setSheet();
					detOnes();
					myhud.attachChild(text_detail);
					setItemDetail();
					bt_use.setVisible(true);
					myhud.attachChild(bt_use);
					myhud.attachChild(bt_sback);
					gd.pse("cancel");
				}
			}else if(phase==PHASE.SKILL){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					detSheet();
					skillpage = 0;
					gd.pse("cancel");
				}else if(bt_curL.checkTouch()){
					skillpage--;
					if(skillpage<0)skillpage = getspage()-1;
					updateSkillPhase();
					gd.pse("cur");
				}else if(bt_curR.checkTouch()){
					skillpage++;
					if(skillpage>=getspage())skillpage=0;
					updateSkillPhase();
					gd.pse("cur");
				}
				for(int i = 0;i<bt_ones.length;i++){
					if(bt_ones[i].checkRelease()){
						phase = PHASE.SKILL_DETAIL;
						seloneslink = skillpage*6+i;

						detOnes();
						myhud.attachChild(text_detail);
						setSkillDetail();
						gd.pse("pi");
						
						bt_use.setVisible(true);
						myhud.attachChild(bt_use);
						myhud.attachChild(bt_sback);


						bt_sback.setText("スキル選択に\nもどる");

						SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[seloneslink]);

						int usp = getUseSP(getCs(turn[0]),tsbd);

						// The use button is hidden when the skill cannot be used now, SP is short,
						// or the skill is passive. It is also hidden for HEAL or SPHEAL while
						// forbid is 0, for non-physical or non-attack skills under インファイター, for
						// 地獄の沙汰 below 180000 money, and for 草薙の剣 unless the actor is 森近霖之助.
						if(tsbd.useSituation==2)bt_use.setVisible(false);
						if(getCs(turn[0]).sp<usp)bt_use.setVisible(false);
						if(tsbd.isPassive)bt_use.setVisible(false);
						if(gd.forbid==0){
							if(tsbd.effect==ENUM_SKILLEFFECT.HEAL)bt_use.setVisible(false);
							else if(tsbd.effect==ENUM_SKILLEFFECT.SPHEAL)bt_use.setVisible(false);
						}
						if(getCs(turn[0]).haveUP("インファイター")){
							if(tsbd.effect!=ENUM_SKILLEFFECT.ATTACK)bt_use.setVisible(false);
							else{
								if(tsbd.isPhysical==false)bt_use.setVisible(false);
							}
						}
						
						if("地獄の沙汰".equals(tsbd.name)&&pd.money<180000)bt_use.setVisible(false);
						if("草薙の剣".equals(tsbd.name)){
							if(!"森近霖之助".equals(getCs(turn[0]).name)){
								bt_use.setVisible(false);
							}
						}



						break;

					}
				}
			}else if(phase==PHASE.SKILL_DETAIL){
				if(bt_cancel.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					detSheet();
					myhud.detachChild(text_detail);
					skillpage = 0;
					bt_use.setVisible(true);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					gd.pse("cancel");
				}else if(bt_use.checkRelease()){
					detSheet();
					myhud.detachChild(text_detail);
					skillpage = 0;
					bt_use.scReset();
					bt_use.setVisible(true);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					gd.pse("pi");

					final SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[seloneslink]);

					if(tsbd.aimAll){
						phase = PHASE.WAITING;
						if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK&&getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KYOUKOU)&&ra.nextBoolean()&&!getCs(turn[0]).haveUP("化け猫")){
							setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
							prepNextTurn();
						}else{
							setTexts(getCs(turn[0]).name+"は\n"+tsbd.name+"を発動した！");

							int usp = getUseSP(getCs(turn[0]),tsbd);
							getCs(turn[0]).minusSP(usp);
							updateStatus(turn[0]);

							// Effects aimed at the ally side play at (400,400) and effects aimed
							// at enemies at (400,240).
							if(tsbd.effect==ENUM_SKILLEFFECT.HEAL||
									tsbd.effect==ENUM_SKILLEFFECT.BUFF||
									tsbd.effect==ENUM_SKILLEFFECT.SPHEAL||
									tsbd.effect==ENUM_SKILLEFFECT.RAISEDEAD||
									tsbd.effect==ENUM_SKILLEFFECT.REL_DEBUFF){
								effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400,400));
							}else if(tsbd.effect==ENUM_SKILLEFFECT.ETC){
								if(tsbd.aim==SkillBaseData.AIMS.ALLY){
									effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400,400));
								}else{
									effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400,240));
								}
							}
							else{
								effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400,240));
							}

						}

						// This sits outside the KYOUKOU else, so the counter rises here even when
						// the attack was lost.
						if(getCs(turn[0]).haveUP("妖精の力添え")){
							getCs(turn[0]).stack_unique++;
							if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
							updateStatus(turn[0]);
						}


					}else if(tsbd.aim==SkillBaseData.AIMS.ENEMY){
						phase = PHASE.SKILL_WHO;
						bt_cancel.setVisible(true);
						String s="誰を狙いますか？";
						setTexts(s);
					}else if(tsbd.aim==SkillBaseData.AIMS.ALLY){
						phase = PHASE.SKILL_WHO;
						bt_cancel.setVisible(true);
						String s="味方の誰に使いますか？";
						setTexts(s);
					}else{
						// Skills that aim at neither side nor all are applied to the acting
						// member.
						target = turn[0];
						//自分への効果系だけがここに通ってくるはず。
						phase = PHASE.WAITING;
						setTexts(getEtcSkillTexts(tsbd.name));

						int usp = getUseSP(getCs(turn[0]),tsbd);
						getCs(turn[0]).minusSP(usp);
						updateStatus(turn[0]);

						effs.get(tsbd.animEff).set(getIE_skill_own(tsbd), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));


						if(getCs(turn[0]).haveUP("妖精の力添え")){
							getCs(turn[0]).stack_unique++;
							if(getCs(turn[0]).stack_unique>=3)getCs(turn[0]).stack_unique = 3;
							updateStatus(turn[0]);
						}
					}
				}else if(bt_sback.checkRelease()){
					phase = PHASE.SKILL;
					bt_sback.scReset();
					setOnes();
					myhud.detachChild(text_detail);
					myhud.detachChild(bt_use);
					myhud.detachChild(bt_sback);
					updateSkillPhase();
					gd.pse("cancel");
				}
			}else if(phase==PHASE.SKILL_WHO){
				if(bt_cancel.checkRelease()){
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);

					phase = PHASE.SKILL_DETAIL;
					setSheet();
					detOnes();
					myhud.attachChild(text_detail);
					setSkillDetail();
					bt_use.setVisible(true);
					myhud.attachChild(bt_use);
					myhud.attachChild(bt_sback);

					final SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[seloneslink]);

					int usp = getUseSP(getCs(turn[0]),tsbd);
					// Only the situation and SP checks are redone, because the skill already
					// passed the others to reach SKILL_WHO.
					if(tsbd.useSituation==2)bt_use.setVisible(false);
					if(getCs(turn[0]).sp<usp)bt_use.setVisible(false);

					gd.pse("cancel");
				}
			}else if(phase==PHASE.ESCAPE_SELECT){
				if(bt_yes.checkRelease()){
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					bt_yes.scReset();
					bt_no.scReset();
					myhud.detachChild(bt_yes);
					myhud.detachChild(bt_no);
					gd.pse("pi");

					// Slot 0 escapes unless the NEMURI coin flip fails. Other members roll against
					// SPD/2 + 20 percent instead.
					if(turn[0]==0){
						boolean can = true;

						if(pd.whereTower==ENUM_TOWER.NEMURI&&ra.nextBoolean()){
							can = false;
						}

						// The HP is halved with integer division and floored at 1, for example 1
						// -> 0 -> 1. On this path the halving happens even when escape would
						// already succeed.
						if(getCs(turn[0]).checkSkill("契約不履行")){
							getCs(turn[0]).hp /= 2;
							if(getCs(turn[0]).hp<=0)getCs(turn[0]).hp = 1;
							can = true;
						}
						if(getCs(turn[0]).checkSkill("霞")&&getCs(turn[0]).turncount<=gd.getSkill("霞").point_fix){
							can = true;
						}


						// This is checked last so that KESSEN overrides every skill that forces
						// success.
						if(pd.whereTower==ENUM_TOWER.KESSEN){
							can = false;
						}

						if(can){
							phase = PHASE.ESCAPING;
							if(pd.onBoss){
								setTexts("脱出を開始した！");
							}else{
								setTexts("戦闘から逃げ出した！");
							}
							gd.pse("escape");
							isescape = true;


							// The one-second delay leaves the escape message on screen before the
							// result window and checkLost run.
							registerEntityModifier(new DelayModifier(1,new IEntityModifier.IEntityModifierListener(){

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {

									window.setVisible(false);

									setWindowForResult();
									
									checkLost();



								}}));
						}else{
							// A failed escape still ends the member's turn.
							phase = PHASE.ESCAPING;
							setTexts("逃げるのに失敗した！");
							prepNextTurn();
						}


					}else{

						boolean can = false;

						// In this branch 契約不履行 wins over 霞, and either one skips the SPD roll.
						if(getCs(turn[0]).checkSkill("契約不履行")){
							getCs(turn[0]).hp /= 2;
							if(getCs(turn[0]).hp<=0)getCs(turn[0]).hp = 1;
							can = true;
						}else if(getCs(turn[0]).checkSkill("霞")&&getCs(turn[0]).turncount<=gd.getSkill("霞").point_fix){
							can = true;
						}else{

							// For example, SPD 40 gives 40/2 + 20 = 40, so escape succeeds when
							// nextInt(100) < 40. ふわふわ逃亡 makes it 65, and NEMURI halves it to 20.
							int eper = getCs(turn[0]).getSPD()/2;
							eper += 20;
							if(getCs(turn[0]).checkSkill("ふわふわ逃亡"))eper+=25;

							if(pd.whereTower==ENUM_TOWER.NEMURI){
								if(ra.nextInt(100)<(eper/2))can = true;
							}else if(ra.nextInt(100)<eper)can = true;



						}


						if(pd.whereTower==ENUM_TOWER.KESSEN){
							can = false;
						}

						if(can){
							phase = PHASE.ESCAPING;
							if(pd.onBoss){
								setTexts("脱出を開始した！");
							}else{
								setTexts("戦闘から逃げ出した！");
							}
							gd.pse("escape");
							isescape = true;

							// Only the non-slot-0 branch revives dead members, at 1 HP, on escape.
							if(getCs(turn[0]).haveUP("緊急脱出")){
								for(int i=0;i<pd.cs.length;i++){
									if(pd.cs[i].isDead())pd.cs[i].hp = 1;
								}
							}

							registerEntityModifier(new DelayModifier(1,new IEntityModifier.IEntityModifierListener(){

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {

									window.setVisible(false);

									setWindowForResult();
									
									checkLost();



								}}));
						}else{
							phase = PHASE.ESCAPING;
							setTexts("逃げるのに失敗した！");
							prepNextTurn();
						}




					}
					return false;
				}else if(bt_no.checkRelease()){
					phase = PHASE.MYTURN;
					bt_cancel.scReset();
					bt_cancel.setVisible(false);
					window.setVisible(false);
					bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0, 1,EaseBounceOut.getInstance()));
					bt_no.scReset();
					myhud.detachChild(bt_yes);
					myhud.detachChild(bt_no);
					gd.pse("cancel");
				}
			}else if(phase==PHASE.RESULT){
				if(bt_ok.checkRelease()){
					checkLost();
					gd.pse("pi");

				}
			}else if(phase==PHASE.LOST){
				if(bt_ok.checkRelease()){
					checkLost();
					gd.pse("pi");
				}
			}else if(phase==PHASE.ENEMYGOT){
				// bt_ors are, in order: join the party, send to the sub list, release, and show
				// status.
				if(bt_ors[0].checkRelease()){

					gd.pse("pi");
					// With fewer than four members, the captured one fills the first slot whose
					// name is empty.
					if(pd.getPartyNum()!=4){

						for(int i = 0;i<4;i++){
							if(pd.cs[i].name.isEmpty()==false)continue;

							TeshitaBaseData tbd = gd.getTBD(getCs(ornum).name);

							pd.cs[i].reset();
							pd.cs[i].name = tbd.name;
							pd.cs[i].setDefaultStatus();
							pd.cs[i].perfectHeal();
							
							if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss){
								pd.cs[i].skill[0] = chtSkill[0];
								pd.cs[i].skill[1] = chtSkill[1];
								pd.cs[i].status[ENUM_BASESTATUS.MGC.ordinal()] = chtMGC;
								pd.cs[i].status[ENUM_BASESTATUS.SP.ordinal()] = chtSP;
								// perfectHeal runs again because the recorded SP and MGC change
								// the maxima that the first heal used.
								pd.cs[i].perfectHeal();
							}
							break;
						}
						phase = PHASE.GETKAKUTEI;
						text_result.setText(getCs(ornum).name+"を\nパーティに入れました！");

						text_result.setPosition(400-text_result.getWidth()/2, 100);
						// In the challenge tower the capture is recorded as collected only on the
						// boss floor.
						if(pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)]==false){

							if(pd.whereTower!=ENUM_TOWER.CHALLENGE){
								pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
								SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
							}else if(pd.onBoss){
								pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
								SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
							}
						}
						bt_ors[0].setText("OK");
						bt_ors[1].setText("つぶやく");
						bt_ors[1].setVisible(true);
						bt_ors[2].setVisible(false);
						bt_ors[3].setVisible(false);

						if(successOverride>=2)bt_ors[1].setVisible(false);
						if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss)bt_ors[1].setVisible(false);

					}else{
						//交代する
						phase = PHASE.CHANGEPARTY;

						rect_black.setVisible(true);
						text_notice.setVisible(true);
						for(int i =0;i<bt_teams.length;i++){
							myhud.attachChild(bt_teams[i]);
						}
						text_notice.setText("誰と交代しますか？\n何もないところをタッチするとキャンセルします");

						text_notice.setPosition(400-text_notice.getWidth()/2,40);
					}


				}else if(bt_ors[1].checkRelease()){
					gd.pse("pi");
					CharaStatus pcs = new CharaStatus(this);
					pcs.name = getCs(ornum).name;
					pcs.setDefaultStatus();
					pd.setSub(pcs);

					phase = PHASE.GETKAKUTEI;

					String s="";
					s+=getCs(ornum).name+"を\n控えメンバーに送りました！";
					if(pd.isFullsub()){
						s+="\n\n控えメンバーの\n保存容量がなくなりました。";
					}
					text_result.setText(s);

					text_result.setPosition(400-text_result.getWidth()/2, 100);

					if(pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)]==false){
						pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
						SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
					}

					bt_ors[0].setText("OK");
					bt_ors[1].setText("つぶやく");

					bt_ors[1].setVisible(true);
					bt_ors[2].setVisible(false);
					bt_ors[3].setVisible(false);

					if(successOverride>=2)bt_ors[1].setVisible(false);

				}else if(bt_ors[2].checkRelease()){
					gd.pse("pi");
					phase = PHASE.SUTEKAKUNIN;
					rect_black.setVisible(true);
					text_notice.setVisible(true);
					bt_yes.setVisible(true);
					bt_no.setVisible(true);

					text_notice.setText("オーバーライドしたテシタを\n仲間にせず解放します。\nよろしいですか？");

					text_notice.setPosition(400-text_notice.getWidth()/2,40);

					bt_yes.setText("はい");
					bt_no.setText("いいえ");
					bt_yes.setPosition(250-bt_yes.getWidth()/2,400);
					bt_no.setPosition(550-bt_yes.getWidth()/2,400);

				}else if(bt_ors[3].checkRelease()){
					//ステータス表示
					gd.pse("pi");
					phase = PHASE.GOTSTATUS;
					rect_black.setVisible(true);
					text_notice.setVisible(true);


					TeshitaBaseData tsbd = gd.getTBD(getCs(ornum).name);



					String s = "";
					s+=tsbd.name+"\n";

					// This reduces to a challenge floor that is not a boss, where the recorded
					// chtSP, chtMGC and chtSkill replace the base data.
					if(pd.whereTower==ENUM_TOWER.CHALLENGE&&(pd.whereTower!=ENUM_TOWER.CHALLENGE||!pd.onBoss)){

					s+=tsbd.element.getName()+"属性\n\n";
					s+="HP:"+tsbd.getst(ENUM_BASESTATUS.HP)+"　SP:"+chtSP+"\n";
					s+="ATK:"+tsbd.getst(ENUM_BASESTATUS.ATK)+"　MGC:"+chtMGC+"　DEF:"+tsbd.getst(ENUM_BASESTATUS.DEF)+"\n";
					s+="RES:"+tsbd.getst(ENUM_BASESTATUS.RES)+"　SPD:"+tsbd.getst(ENUM_BASESTATUS.SPD)+"\n\n";

					if(!"なし".equals(tsbd.upname)){
						s+="【UP】"+tsbd.upname+"\n";
						s+=tsbd.upinfo+"\n";
					}

					s+="\n所持スキル\n";
					// This reads two entries of chtSkill, so it must hold at least two.
					if(chtSkill[0].isEmpty()&&chtSkill[1].isEmpty()){
						s+="なし\n";
					}else for(int i =0;i<chtSkill.length;i++){
						s+=chtSkill[i]+"\n";
					}



					
					s+="\nタッチで戻ります";

					}else{
						
						s+=tsbd.element.getName()+"属性\n\n";
						s+="HP:"+tsbd.getst(ENUM_BASESTATUS.HP)+"　SP:"+tsbd.getst(ENUM_BASESTATUS.SP)+"\n";
						s+="ATK:"+tsbd.getst(ENUM_BASESTATUS.ATK)+"　MGC:"+tsbd.getst(ENUM_BASESTATUS.MGC)+"　DEF:"+tsbd.getst(ENUM_BASESTATUS.DEF)+"\n";
						s+="RES:"+tsbd.getst(ENUM_BASESTATUS.RES)+"　SPD:"+tsbd.getst(ENUM_BASESTATUS.SPD)+"\n\n";
	
						if(!"なし".equals(tsbd.upname)){
							s+="【UP】"+tsbd.upname+"\n";
							s+=tsbd.upinfo+"\n";
						}
	
	
	
						
						s+="\nタッチで戻ります";
					}



					text_notice.setText(s);

					text_notice.setPosition(400-text_notice.getWidth()/2,40);


				}
			}else if(phase==PHASE.SUTEKAKUNIN){
				// Release adds nobody and goes straight to checkLost.
				if(bt_yes.checkRelease()){
					rect_black.setVisible(false);
					text_notice.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);

					gd.pse("decide");
					checkLost();
				}else if(bt_no.checkRelease()){
					phase = PHASE.ENEMYGOT;
					rect_black.setVisible(false);
					text_notice.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);

					gd.pse("cancel");



				}
			}else if(phase==PHASE.CHANGEPARTY){
				for(int i=0;i<bt_teams.length;i++){
					if(bt_teams[i].checkRelease()){
						gd.pse("pi");
						phase = PHASE.CHECKPARTY;

						// Team button i maps to party slot i + 1, so slot 0 is never offered for a
						// swap.
						cmember = i+1;

						for(int j =0;j<bt_teams.length;j++){
							bt_teams[j].setVisible(false);
						}


						bt_yes.setVisible(true);
						bt_no.setVisible(true);
						bt_yes.setText("これと交代");
						bt_no.setText("やめる");
						bt_yes.setPosition(250-bt_yes.getWidth()/2,400);
						bt_no.setPosition(550-bt_yes.getWidth()/2,400);

						TeshitaBaseData tsbd = gd.getTBD(getCs(cmember).name);
						CharaStatus pcs = getCs(cmember);

						String s = "";
						s = s+pcs.name+"\n";
						s+=tsbd.element.getName()+"属性\n\n";
						s+="HP:"+pcs.hp+"/"+pcs.getHPMAX()+"　SP:"+pcs.sp+"/"+pcs.getSPMAX()+"\n";
						s+="ATK:"+pcs.getATK()+"　MGC:"+pcs.getMGC()+"　DEF:"+pcs.getDEF()+"\n";
						s+="RES:"+pcs.getRES()+"　SPD:"+pcs.getSPD()+"\n\n";

						if(!"なし".equals(tsbd.upname)){
							s+="【UP】"+tsbd.upname+"\n";
							s+=tsbd.upinfo+"\n";
						}



						s+="\nスキル\n";

						String ns = "";
						String ts = "";
						for(int j=0;j<pcs.skill.length;j++){
							if(pcs.skill[j].isEmpty())break;
							else{
								// Skill names are packed into lines of at most 30 characters
								// before the separator. The loop stops at the first empty entry,
								// so names after a gap are not listed.
								if(ts.length()+pcs.skill[j].length()<=30){
									ts+=pcs.skill[j]+"　";
								}else{
									LOGd(ts);
									ns+=ts+"\n";
									ts = pcs.skill[j]+"　";
								}
							}
						}
						if(!ts.isEmpty())ns+=ts;
						if(ns.isEmpty())ns = "なし";
						s+=ns;

						text_notice.setText(s);

						text_notice.setPosition(400-text_notice.getWidth()/2,30);


						break;
					}
				}
			}else if(phase==PHASE.CHECKPARTY){
				if(bt_yes.checkRelease()){


					String[] chkeisyo = new String[10];
					for(int j =0;j<chkeisyo.length;j++){
						chkeisyo[j] = "";
					}


					if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss){

						// This compacts the replaced member's skills toward index 0 and keeps
						// their order. Each empty slot j takes the first non-empty name after it.
						for(int j =0;j<pd.cs[cmember].skill.length-1;j++){
							for(int k =j;k<pd.cs[cmember].skill.length;k++){

								if(pd.cs[cmember].skill[j].isEmpty()&&pd.cs[cmember].skill[k].isEmpty()==false){
									pd.cs[cmember].skill[j] = pd.cs[cmember].skill[k];
									pd.cs[cmember].skill[k] = "";
								}
							}
						}
						for(int j =0;j<pd.cs[cmember].skill.length-1;j++){
							LOGd("整列skill:"+pd.cs[cmember].skill[j]);
						}

						// sn is the start of the last ten non-empty skills. For example, 13 skills
						// give sn = 3 and indices 3..12 are inherited. With 10 or fewer, sn is 0,
						// and the loop reads indices 0..9, so skill must hold at least ten
						// entries.
						int sn =0;

						for(int j =0;j<pd.cs[cmember].skill.length;j++){
							if(pd.cs[cmember].skill[j].isEmpty()==false)sn++;
						}
						sn -=10;
						if(sn<=0)sn=0;

						int c =0;
						for(int j =sn;j<sn+10;j++){
							if(pd.cs[cmember].skill[j].isEmpty()==false){
								chkeisyo[c] = pd.cs[cmember].skill[j];
								c++;
							}
						}

						for(int j =0;j<chkeisyo.length-1;j++){
							LOGd("keisyo中身:"+chkeisyo[j]);
						}

					}else{
						// Outside the challenge tower the replaced member moves to the sub list.
						// In a challenge floor it is dropped, and only its skills collected above
						// carry over.
						pd.setSub(pd.cs[cmember]);
					}

					pd.cs[cmember].reset();

					TeshitaBaseData tbd = gd.getTBD(getCs(ornum).name);

					pd.cs[cmember].name = tbd.name;
					pd.cs[cmember].setDefaultStatus();
					pd.cs[cmember].perfectHeal();
					
					if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss){
						pd.cs[cmember].status[ENUM_BASESTATUS.MGC.ordinal()] = chtMGC;
						pd.cs[cmember].status[ENUM_BASESTATUS.SP.ordinal()] = chtSP;
						pd.cs[cmember].perfectHeal();
						
						// Inherited skills go into the first empty slot. The scan stops at a
						// matching name, so a skill already present before the first gap is not
						// added twice.
						for(int j=0;j<chkeisyo.length;j++){
							if(!chkeisyo[j].isEmpty()){
								for(int k=0;k<pd.cs[cmember].skill.length;k++){
									if(chkeisyo[j].equals(pd.cs[cmember].skill[k]))break;
									if(pd.cs[cmember].skill[k].isEmpty()){
										pd.cs[cmember].skill[k] = chkeisyo[j];
										break;
									}
								}
							}
						}
						
						// The recorded challenge skills are added after the inherited ones, with
						// the same duplicate rule.
						for(int k=0;k<pd.cs[cmember].skill.length;k++){
							if(chtSkill[0].equals(pd.cs[cmember].skill[k]))break;
							if(pd.cs[cmember].skill[k].isEmpty()){
								pd.cs[cmember].skill[k] = chtSkill[0];
								break;
							}
						}
						for(int k=0;k<pd.cs[cmember].skill.length;k++){
							if(chtSkill[1].equals(pd.cs[cmember].skill[k]))break;
							if(pd.cs[cmember].skill[k].isEmpty()){
								pd.cs[cmember].skill[k] = chtSkill[1];
								break;
							}
						}
						
						
						for(int j =0;j<pd.cs[cmember].skill.length-1;j++){
							LOGd("最終skill:"+pd.cs[cmember].skill[j]);
						}
						
						
					}

					gd.pse("pi");


					for(int i =0;i<bt_teams.length;i++){
						myhud.detachChild(bt_teams[i]);
					}

					phase = PHASE.GETKAKUTEI;
					text_result.setText(getCs(ornum).name+"を\nパーティに入れました！");

					text_result.setPosition(400-text_result.getWidth()/2, 100);
					if(pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)]==false){

						if(pd.whereTower!=ENUM_TOWER.CHALLENGE){
							pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
							SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
						}else if(pd.onBoss){
							pd.gotTeshita[gd.getTeshitaNumber(getCs(ornum).name)] = true;
							SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
						}
					}
					bt_ors[0].setText("OK");
					bt_ors[1].setText("つぶやく");
					bt_ors[1].setVisible(true);
					bt_ors[2].setVisible(false);
					bt_ors[3].setVisible(false);
					if(successOverride>=2)bt_ors[1].setVisible(false);

					if(pd.whereTower==ENUM_TOWER.CHALLENGE&&!pd.onBoss)bt_ors[1].setVisible(false);

					rect_black.setVisible(false);
					text_notice.setVisible(false);
					bt_yes.setVisible(false);
					bt_no.setVisible(false);

				}else if(bt_no.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.CHANGEPARTY;
					bt_no.scReset();
					bt_yes.setVisible(false);
					bt_no.setVisible(false);

					for(int i=0;i<bt_teams.length;i++){
						bt_teams[i].setVisible(true);
					}

					text_notice.setText("誰と交代しますか？\n何もないところをタッチするとキャンセルします");
					text_notice.setPosition(400-text_notice.getWidth()/2,40);

					gd.pse("cancel");


				}
			}else if(phase==PHASE.GETKAKUTEI){
				if(bt_ors[0].checkRelease()){
					checkLost();
					gd.pse("pi");
				}else if(bt_ors[1].checkRelease()){
					// Scene and data are saved before the share intent leaves the app.
					if(pd.onBoss){
						pd.lastscene = ENUM_LASTSCENE.BOSSBEAT;
						if(pd.whereTower==ENUM_TOWER.T000&&!"イトヒニナス".equals(enemy[0].name)){
							pd.lastscene = ENUM_LASTSCENE.EVENTEX;
						}
					}else{

						pd.lastscene = ENUM_LASTSCENE.TOWER;
					}

					SPUtil.getInstance(ma).save_lastscene(pd);
					SPUtil.getInstance(ma).save_Characters(pd);
					SPUtil.getInstance(ma).save_pocket(pd);
					SPUtil.getInstance(ma).save_base(pd);
					SPUtil.getInstance(ma).save_global(pd);

					if(pd.onBoss){


						// Progress rises only when this main tower (not T000) is the one progress
						// currently points at.
						if(pd.whereTower.isMain()&&pd.whereTower!=ENUM_TOWER.T000){
							if(pd.progress==ENUM_TOWER.whatNumber(pd.whereTower)){
								pd.progress++;
							}
						}
						//ボス撃破時は全データを保存
						SPUtil.getInstance(ma).save_all(pd,gd);
					}
					gd.pse("pi");



					String s;
					if(pd.tweetwithimage){
						s ="「"+getCs(ornum).name+"」を捕まえました。\n-雛ちゃんメイズタワー https://maze-tower.example/ #雛ちゃんメイズタワー";
						try{



							// Every file in the app's private files directory is deleted here, not
							// just earlier share images, before the new image is written.
							for(String file:getBaseActivity().fileList())
							{
								getBaseActivity().deleteFile(file);
							}


							int tnum  = gd.getTeshitaNumber(getCs(ornum).name);

							Bitmap bm = LocalDataManage.loadBitmapAsset("gfx/tweetTeshitas/tt_"+tnum+".png", getBaseActivity());

							String imgname = "ht_twhina_";

							Date date = new Date();
							// Pattern letter k is hour-in-day 1..24, so half past midnight formats
							// as 24 in the hour field.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss");
							imgname +=sdf.format(date);

							imgname +=".png";


							if(LocalDataManage.savePngLocalStorage(imgname, bm, getBaseActivity())){
								LOGd("localsaveOK");
							}

							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/png");
							intent.putExtra(Intent.EXTRA_TEXT,s);

							// ShareImageProvider lends imgname from the files directory that
							// savePngLocalStorage wrote it into.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://isy.hina.tower.mld.files/"+imgname));
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

							getBaseActivity().startActivity(intent);

						}catch(Exception e){
							LOGd("fail");
							e.printStackTrace();
							sendTweet(s);
						}
					}else{
						s ="「"+getCs(ornum).name+"」を捕まえました。\n-雛ちゃんメイズタワー https://maze-tower.example/ #雛ちゃんメイズタワー";
						sendTweet(s);
					}



					// battleEnded makes the end-of-battle bookkeeping run once, even if the share
					// button is pressed again.
					if(!battleEnded){
						for(int i=0;i<4;i++){
							if(pd.cs[i].isExist()){
								pd.cs[i].battleReset();

								// スターシーカー with its flag set counts the battle twice. 明日のために adds
								// its stack, and the total stops at 150.
								if(pd.cs[i].checkSkill("スターシーカー")&&pd.cs[i].flag_starseeker){
									pd.cs[i].battlecount += 2;
									pd.cs[i].flag_starseeker = false;
								}else{
									pd.cs[i].battlecount++;
								}
								if(pd.cs[i].checkSkill("明日のために")&&pd.cs[i].stack_ashitanotameni>0){
									pd.cs[i].battlecount += pd.cs[i].stack_ashitanotameni;
									pd.cs[i].stack_ashitanotameni = 0;
								}
								if(pd.cs[i].battlecount>=150)pd.cs[i].battlecount = 150;
							}
						}

						battleEnded = true;
					}
				}
			}
			
			// The pressed-button reference is cleared after every release or cancel, whatever the
			// phase.
			lastbt = null;
		}
		return false;
	}

    /**
     * Ends one action. It checks for a wipe on either side first. Otherwise it either grants the
     * current actor an extra action, or rotates that actor back into the queue. Then it starts the
     * next turn.
     */
    public void turnStep() {
        int heron = 0;
        for (int i = 0; i < pd.cs.length; i++) {
            if (pd.cs[i].isExist()) {
                if (pd.cs[i].isDead() == true) {
                    heron++;
                }
            }
        }
        int enemyn = 0;
        for (int i = 0; i < enemy.length; i++) {
            if (enemy[i].isExist()) {
                if (enemy[i].isDead() == true) {
                    enemyn++;
                }
            }
        }
        // Only members that exist count. The win check runs before the loss check, so if both
        // sides are wiped at once, the battle is a win.
        if (enemyn == memEnemy) {
            phase = PHASE.WIN;
            setTexts("敵を全滅させた！");
            sp_combo.setVisible(false);
            Sprite sp = getsp((TextureRegion) ttr_vd.getTextureRegion(0));
            sp.setPosition(400 - sp.getWidth() / 2, 200 - sp.getHeight() / 2);
            sp.setZIndex(40);
            // Visibility toggles every 0.4s for as long as the sprite lives, so the banner blinks.
            sp.registerEntityModifier(
                    new LoopEntityModifier(new SequenceEntityModifier(
                            new DelayModifier(0.4f, new IEntityModifier.IEntityModifierListener() {
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                }

                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    pItem.setVisible(!pItem.isVisible());
                                }
                            })
                            ))
            );

            attachChild(sp);
            // The 2s delay lets the banner show before the result window replaces it.
            this.registerEntityModifier(new DelayModifier(2f, new IEntityModifier.IEntityModifierListener() {
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // On the tutorial path the result window is not opened here, and the banner is
                    // queued in delsp.
                    if(pd.towet_tuto && !pd.isTutos(ENUM_TUTO.WINNING)){
                        callTuto(ENUM_TUTO.WINNING);
                        delsp.add(sp);
                    }else {
                        setWindowForResult();
                        setResult();
                    }
                }
            }));
        } else if (heron == pd.getPartyNum()) {
            sp_combo.setVisible(false);
            phase = PHASE.LOSE;
            setTexts("全滅した…");
            isdefeat = true;
            Sprite sp = getsp((TextureRegion) ttr_vd.getTextureRegion(1));
            sp.setPosition(400 - sp.getWidth() / 2, 200 - sp.getHeight() / 2);
            sp.setZIndex(40);
            attachChild(sp);
            this.registerEntityModifier(new DelayModifier(2f, new IEntityModifier.IEntityModifierListener() {
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    setWindowForResult();
                    checkLost();
                }
            }));
        } else {
            // These increments arm a pending extra action by moving a counter from 0 to 1. The
            // chain below consumes it by moving 1 to 2.
            if (turn[0] != -1 && getCs(turn[0]).checkSkill("ダブルターン")) {
                getCs(turn[0]).stack_DoubleTurn++;
            }
            if (turn[0] != -1 && getCs(turn[0]).haveUP("戦の準備") && getCs(turn[0]).turncount <= 4) {
                getCs(turn[0]).stack_ikusa++;
            }
            if (turn[0] != -1 && getCs(turn[0]).haveUP("妖精の力添え") && getCs(turn[0]).stack_unique >= 3) {
                getCs(turn[0]).stack_YoseiNoChikarazoe++;
            }
            if (turn[0] != -1 && getCs(turn[0]).flag_tendo && getCs(turn[0]).haveUP("天道")) {
                getCs(turn[0]).stack_tendo++;
            }
            if (turn[0] != -1 && getCs(turn[0]).haveUP("インファイター")) {
                getCs(turn[0]).stack_infighter++;
            }
            // While flag_bravesoul is set, that step clears the flag instead of arming.
            if (turn[0] != -1 && getCs(turn[0]).count_bravesoul > 0) {
                if (getCs(turn[0]).flag_bravesoul) {
                    getCs(turn[0]).flag_bravesoul = false;
                } else {
                    getCs(turn[0]).stack_bravesoul++;
                }
            }

            // At most one extra action is granted per call, in this chain's order. The queue is
            // not advanced, so turn[0] acts again. Any other counter left at 1 is still armed for
            // a later call.
            if (turn[0] != -1 && getCs(turn[0]).checkSkill("須臾映") && getCs(turn[0]).stack_shuyu == 1) {
                getCs(turn[0]).stack_shuyu++;
                LOGd("shuyu");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).checkSkill("瞬神扇撃") && getCs(turn[0]).stack_Shunjin == 1) {
                getCs(turn[0]).stack_Shunjin++;
                LOGd("shunjin");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).checkSkill("アンカースロー") && getCs(turn[0]).stack_anchorThrow == 1) {
                getCs(turn[0]).stack_anchorThrow++;
                LOGd("anchorThrow");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).checkSkill("ダブルターン") && getCs(turn[0]).stack_DoubleTurn == 1) {
                getCs(turn[0]).stack_DoubleTurn++;
                LOGd("DoubleTurn");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).haveUP("戦の準備") && getCs(turn[0]).stack_ikusa == 1) {
                getCs(turn[0]).stack_ikusa++;
                LOGd("IXA");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).checkSkill("良い子のプレゼント") && getCs(turn[0]).stack_yoikonoPresent == 1) {
                getCs(turn[0]).stack_yoikonoPresent++;
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).haveUP("妖精の力添え") && getCs(turn[0]).stack_YoseiNoChikarazoe == 1) {
                getCs(turn[0]).stack_YoseiNoChikarazoe++;
                getCs(turn[0]).stack_unique = 0;
                LOGd("yosei");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).haveUP("天道") && getCs(turn[0]).stack_tendo == 1) {
                getCs(turn[0]).stack_tendo++;
                LOGd("Tendo");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).haveUP("インファイター") && getCs(turn[0]).stack_infighter == 1) {
                getCs(turn[0]).stack_infighter++;
                LOGd("infighter");
                daExtra(turn[0]);
            } else if (turn[0] != -1 && getCs(turn[0]).count_bravesoul > 0 && getCs(turn[0]).stack_bravesoul == 1) {
                getCs(turn[0]).stack_bravesoul++;
                LOGd("bravesoul");
                daExtra(turn[0]);
            } else {
                // With no extra action granted, spent counters (2 or more) drop back to 0. Brave
                // soul also uses up one of its count_bravesoul charges.
                if (turn[0] != -1 && getCs(turn[0]).stack_shuyu >= 2) {
                    getCs(turn[0]).stack_shuyu = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_Shunjin >= 2) {
                    getCs(turn[0]).stack_Shunjin = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_DoubleTurn >= 2) {
                    getCs(turn[0]).stack_DoubleTurn = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_ikusa >= 2) {
                    getCs(turn[0]).stack_ikusa = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_anchorThrow >= 2) {
                    getCs(turn[0]).stack_anchorThrow = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_YoseiNoChikarazoe >= 2) {
                    getCs(turn[0]).stack_YoseiNoChikarazoe = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_yoikonoPresent >= 2) {
                    getCs(turn[0]).stack_yoikonoPresent = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_tendo >= 2) {
                    getCs(turn[0]).stack_tendo = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_infighter >= 2) {
                    getCs(turn[0]).stack_infighter = 0;
                }
                if (turn[0] != -1 && getCs(turn[0]).stack_bravesoul >= 2) {
                    getCs(turn[0]).stack_bravesoul = 0;
                    getCs(turn[0]).count_bravesoul--;
                }

                //行動リストを動かす
                if (turn[0] == -1) {
                    // An empty head is dropped and not reinserted.
                    while (turn[0] == -1) {
                        for (int i = 0; i < turn.length - 1; i++) {
                            turn[i] = turn[i + 1];
                        }
                        turn[turn.length - 1] = -1;
                    }
                } else {
                    // Pops the actor, shifts the queue left, and reinserts the actor by speed.
                    int person = turn[0];
                    for (int i = 0; i < turn.length - 1; i++) {
                        turn[i] = turn[i + 1];
                    }
                    turn[turn.length - 1] = -1;

                    int spd;
                    if (person < 4) {
                        spd = pd.cs[person].getSPD();
                    } else {
                        spd = enemy[person - 4].getSPD();
                    }

                    //行動リストにいれる
                    int bc = spd / 20;
                    // Each 20 SPD moves the slot one place earlier. For example, SPD 45 gives bc
                    // 2, so po is length minus 3.
                    int po = turn.length - 1 - bc;
                    int i;
                    // If the slot is taken, later entries shift right and the last one falls off.
                    // The faster actor takes po. On a tie or when slower, the newcomer goes one
                    // slot later.
                    if (turn[po] == -1) {
                        turn[po] = person;
                    } else if (getCs(person).getSPD() > getCs(turn[po]).getSPD()) {
                        for (i = turn.length - 1; i >= po; i--) {
                            turn[i] = turn[i - 1];
                        }
                        turn[po] = person;
                    } else {
                        po++;
                        for (i = turn.length - 1; i >= po; i--) {
                            turn[i] = turn[i - 1];
                        }
                        turn[po] = person;
                    }

                    // Compacts leading empty slots so that turn[0] names the next actor.
                    while (turn[0] == -1) {
                        for (i = 0; i < turn.length - 1; i++) {
                            turn[i] = turn[i + 1];
                        }
                        turn[turn.length - 1] = -1;
                    }
                }
            }

            setTurnface();
            startTurn();
        }
    }

    /**
     * Runs whenever an extra action is granted. Every member counted with トラベリング, on either side,
     * adds 35 damage to the actor gaining the action.
     */
    private void daExtra(int tnum) {
        int tt = 0;
        tt += gd.checkPartySkillMembers(pd.cs, "トラベリング");
        // For example, if the counts are 1 ally and 1 enemy, that gives (1 + 1) * 35 = 70 damage.
        // With no such members, no damage is dealt.
        int pdmg = (tt + gd.checkPartySkillMembers(gd.tenemy, "トラベリング")) * 35;
        if (pdmg > 0) {
            getCs(tnum).minusHP(pdmg, true);
            updateStatus(tnum);
            setDamageText(tnum, pdmg, cWhite);
        }
    }

    /**
     * Turn start for the combatant in turn[0]. The order is turn-start buffs, HP regen, net SP
     * change, slip damage, per-turn resets and buff countdown. It then ends in WAITING for a
     * skipped turn, MYTURN for player input, or ENEMYTURN with enemyAct.
     */
    public void startTurn(){
        //HPSP回復など回復処理
        final CharaStatus pcs = getCs(turn[0]);

        // The count is raised before any check, so the modulo tests below see this turn included.
        // %5 == 1 fires at counts 1, 6, 11; %6 == 1 at 1, 7, 13; %3 == 0 at 3, 6, 9.
        getCs(turn[0]).turncount++;

        //ボックスとかユニークスキル系
        if(getCs(turn[0]).haveUP("四次元ボックス") && !getCs(turn[0]).isEnemy){
            getCs(turn[0]).count_4jigen++;
            // The counter resets only when an item is given. After five turns it stays at 5 or
            // more, and the item arrives on the first turn the pocket is empty.
            if(getCs(turn[0]).count_4jigen >= 5 && pd.isPocketEmpty()){
                ArrayList<String> ait = new ArrayList<>();
                ait.add("マドレーヌ");ait.add("チョコケーキ");ait.add("高級ワイン");
                ait.add("リブートカプセル");ait.add("弱化回復薬");ait.add("油揚げ");ait.add("ひなあられ");
                pd.setItem(ait.get(ra.nextInt(ait.size())));
                getCs(turn[0]).count_4jigen = 0;
            }
        }

        //ヘイト減衰
        if(getCs(turn[0]).turncount >= 2){
            if(!getCs(turn[0]).haveUP("悪ガキ")) {
                if(getCs(turn[0]).hate>=15){
                    getCs(turn[0]).hate-=2;
                }else{
                    getCs(turn[0]).hate--;
                }
                if(getCs(turn[0]).hate <= 2){
                    getCs(turn[0]).hate = 2;
                }
            }else{
                getCs(turn[0]).hate = 7;
            }
        }
        if(pcs.haveUP("華拳演武")){
            // The stack survives a turn start only if flag_kaken was set since the previous one;
            // the flag is consumed here.
            if(pcs.flag_kaken){
                pcs.flag_kaken = false;
            }else{
                pcs.stack_kaken = 0;
            }
        }

        //ターン開始時に付与される状態
        if(pcs.haveUP("知識と持病")){
            pcs.setBuffs(ENUM_BUFFS.GENKI, ra);
        }
        if(pcs.checkSkill("衰弱の鎧")){
            pcs.setBuffs(ENUM_BUFFS.GENKI, ra);
        }
        if(pcs.checkSkill("鈍器")){
            pcs.setBuffs(ENUM_BUFFS.DONKA, ra);
        }
        if(pcs.checkSkill("呪いの剣")){
            pcs.setBuffs(ENUM_BUFFS.MAHI, ra);
            pcs.setBuffs(ENUM_BUFFS.PUTIMAHI, ra);
        }
        if(pcs.checkSkill("異界ビジョン")){
            pcs.setBuffs(ENUM_BUFFS.KYOUKOU, ra);
        }
        if(pcs.checkSkill("無口")){
            pcs.setBuffs(ENUM_BUFFS.CHINMOKU, ra);
        }
        if(pcs.haveUP("厄神の加護")){
            pcs.setBuffs(ENUM_BUFFS.YAKU, ra);
            pcs.setBuffs(ENUM_BUFFS.NOROI, ra);
        }
        //フレイムレイジはバッドステータスクリアと強化が連動
        if(pcs.checkSkill("フレイムレイジ") && pcs.turncount%5 == 1){
            pcs.setBuffs(ENUM_BUFFS.ATTACKUP_M, ra);
            pcs.setBuffs(ENUM_BUFFS.RESISTUP_M, ra);
            pcs.clear_DEBUFFS();
        }
        if(pcs.haveUP("博麗結界") && pcs.turncount%5 == 1 && !pcs.isBuffDebuff(ENUM_BUFFS.KOKUIN)){
            pcs.setBuffs(ENUM_BUFFS.KEKKAI, ra);
            pcs.clear_DEBUFFS();
        }
        if(pcs.checkSkill("パーフェクトコア") && pcs.turncount%6 == 1){
            pcs.setBuffs(ENUM_BUFFS.KEKKAI, ra);
        }

        if(!pcs.isEnemy && gd.checkPartyUniqueSkill(pd.cs, "妖怪の頭領") != -1 && getElement(pcs) == ENUM_ELEMENT.YOU
                && !pcs.haveUP("妖怪の頭領") && pcs.turncount%6 == 0){
            pcs.setBuffs(ENUM_BUFFS.ATTACKUP_M, ra);
            pcs.setBuffs(ENUM_BUFFS.RESISTUP_M, ra);
        }
        if(pcs.haveUP("光の屈折") && pcs.turncount%3 == 0){
            pcs.setBuffs(ENUM_BUFFS.STEALTH, ra);
        }
        // The cleanse sets the counter to 3, and the decrement further down lowers it to 2 in the
        // same call. A cleanse on turn t therefore allows the next one on turn t+3 at the
        // earliest.
        if(pcs.haveUP("クイックシルバー") && pcs.count_quicksliver == 0 && pcs.isNow_Debuffs() > 0){
            pcs.clear_DEBUFFS();
            pcs.count_quicksliver = 3;
        }

        // point_fix is the divisor here, so a zero would throw ArithmeticException.
        if(pcs.checkSkill("不可視") && pcs.turncount%gd.getSkill("不可視").point_fix == 0) {
            pcs.setBuffs(ENUM_BUFFS.STEALTH, ra);
        }

        if(pcs.haveUP("カギヤマテレビ")){
            // This uses the device's local clock; only 0:00 to 0:59 counts.
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            if(hour == 0) {
                pcs.setBuffs(ENUM_BUFFS.ATTACKUP_L, ra);
            }
        }

        if(pcs.haveUP("牙をむく") && pcs.getHPpercent() <= 30){
            pcs.setBuffs(ENUM_BUFFS.ATTACKUP_M, ra);
        }

        if(pcs.checkSkill("魔力奔流") && pcs.turncount >= 60){
            pcs.setBuffs(ENUM_BUFFS.ATTACKUP_L, ra);
        }

        if(pcs.haveUP("未確認飛行物体") && pcs.getHPpercent() < 80){
            pcs.ufoflag = false;
        }

        if(pcs.haveUP("バルーンファイト") && pcs.count_ballonFight > 0){
            pcs.count_ballonFight--;
            if(pcs.count_ballonFight <= 0){
                pcs.count_ballonFight = 0;
            }
            LOGd("bcd count_ballonFight:"+pcs.count_ballonFight);
        }

        if(pcs.haveUP("最強の盾") && pcs.count_saikyotate > 0){
            pcs.count_saikyotate--;
            if(pcs.count_saikyotate <= 0){
                pcs.count_saikyotate = 0;
            }
        }

        if(pcs.haveUP("クイックシルバー") && pcs.count_quicksliver > 0){
            pcs.count_quicksliver--;
            if(pcs.count_quicksliver <= 0){
                pcs.count_quicksliver = 0;
            }
        }

        if(pcs.haveUP("ネズミトラップ") && pcs.count_nezumitrap > 0){
            pcs.count_nezumitrap--;
            if(pcs.count_nezumitrap <= 0){
                pcs.count_nezumitrap = 0;
            }
        }

        // HP is topped up to point_fix percent of the maximum. With HPMAX 1000, point_fix 20 and
        // 150 HP, the target is 200 and 50 is healed. The cshp check skips the case where HP
        // already equals the target.
        if(pcs.checkSkill("超スタミナ") && pcs.getHPpercent() <= gd.getSkill("超スタミナ").point_fix && pcs.turncount < 30){
            int tp = (int)(pcs.getHPMAX()*gd.getSkill("超スタミナ").point_fix*0.01f);
            int cshp = tp-pcs.hp;
            if(cshp > 0){
                plusHP(turn[0], cshp);
            }
        }

        if(pcs.haveUP("咲花地唄")){
            pcs.stack_unique++;
            if(pcs.stack_unique > 3){
                pcs.stack_unique = 3;
            }
            updateStatus(turn[0]);
        }

        if(pcs.checkSkill("逆転裁判")){
            if(pcs.isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_S)){
                pcs.buffs[ENUM_BUFFS.ATTACKDOWN_S.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.ATTACKUP_S, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_M)){
                pcs.buffs[ENUM_BUFFS.ATTACKDOWN_M.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.ATTACKUP_M, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_L)){
                pcs.buffs[ENUM_BUFFS.ATTACKDOWN_L.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.ATTACKUP_L, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)){
                pcs.buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.RESISTUP_S, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.RESISTDOWN_M)){
                pcs.buffs[ENUM_BUFFS.RESISTDOWN_M.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.RESISTUP_M, ra);
            }
            if(pcs.isBuffDebuff(ENUM_BUFFS.RESISTDOWN_L)){
                pcs.buffs[ENUM_BUFFS.RESISTDOWN_L.ordinal()] = 0;
                pcs.setBuffs(ENUM_BUFFS.RESISTUP_L, ra);
            }
            updateForceBuffs(turn[0]);
        }

        //HP回復
        int php = 0;

        // 定期検診 and 定期検診改 do not stack; the plain one wins when both are on that side.
        boolean isteiki = false;
        if(!pcs.isEnemy){
            if(gd.checkPartySkill(pd.cs, "定期検診") != -1){
                int ph = (int)(pcs.getHPMAX()*gd.getSkill("定期検診").point_fix*0.01);
                php = php+ph;
                isteiki = true;
            }
        }else{
            if(gd.checkPartySkill(gd.tenemy, "定期検診") != -1){
                int ph = (int)(pcs.getHPMAX()*gd.getSkill("定期検診").point_fix*0.01);
                php = php+ph;
                isteiki = true;
            }
        }
        if(!isteiki){
            if(!pcs.isEnemy){
                if(gd.checkPartySkill(pd.cs, "定期検診改") != -1){
                    int ph = (int)(pcs.getHPMAX()*gd.getSkill("定期検診改").point_fix*0.01);
                    php = php+ph;
                }
            }else{
                if(gd.checkPartySkill(gd.tenemy, "定期検診改") != -1){
                    int ph = (int)(pcs.getHPMAX()*gd.getSkill("定期検診改").point_fix*0.01);
                    php = php+ph;
                }
            }
        }
        if(pcs.haveUP("タフネス") && pcs.getHPpercent() <= 25){
            // This is 6% of max HP capped at 50, so HPMAX 1000 gives 60, cut to 50.
            int ph = (int)(pcs.getHPMAX()*0.06);
            if(ph >= 50){ph = 50;}
            php = php+ph;
        }
        if(pcs.haveUP("見ているか") && !pcs.onDefense){
            int ph = (int)(pcs.getHPMAX()*0.08);
            if(ph >= 100){ph = 100;}
            php = php+ph;
        }
        if(pcs.haveUP("快眠")){
            int ph = (int)(pcs.getHPMAX()*0.05);
            php = php+ph;
        }
        if(pcs.haveUP("ヒールバイデザイア")){
            int ph = (int)(pcs.getHPMAX()*0.04);
            php = php+ph;
        }
        if(pcs.checkSkill("日向ぼっこ")){
            int ph = (int)(pcs.getHPMAX()*0.05);
            php = php+ph;
        }
        if(!pcs.isEnemy){
            int sun = gd.checkPartySkillMembers(pd.cs, "サンライト");
            // This gives 1% per party member with サンライト: three holders and HPMAX 500 give 15.
            int ph = (int)(pcs.getHPMAX()*0.01*sun);
            php = php+ph;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.JUKUSUI)){
            int ph = (int)(pcs.getHPMAX()*0.1);
            php = php+ph;
        }
        if(pcs.haveUP("厄神の加護")){
            int ph = (int)(pcs.getHPMAX()*0.1);
            php = php+ph;
        }
        if(pcs.checkSkill("点滴")){
            int ph = (int)(pcs.getHPMAX()*0.03);
            if(ph < 1){ph = 1;}
            php = php+ph;
        }
        if(pcs.haveUP("永遠の命") && pcs.stack_eien > 0){
            // Three quarters of the stored amount, truncated, is healed and the store is emptied:
            // 10 gives 7.
            int ei = (int)(pcs.stack_eien*0.75f);
            php += ei;
            pcs.stack_eien = 0;
        }
        if(pcs.haveUP("保温") && (pcs.isBuffDebuff(ENUM_BUFFS.INKA) || pcs.isBuffDebuff(ENUM_BUFFS.MOUKA))){
            php = php+10;
        }
        if(pcs.haveUP("再生ボディ")){
            // This uses integer division: star 47 gives 4 + 5 = 9.
            php = php+pcs.getStar()/10+5;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.BABBLE)){
            php = php+10;
        }
        if(pcs.checkSkill("タイムアップ") && pcs.turncount >= 200){
            php = php+50;
        }
        if(pcs.haveUP("水質保全")){
            int n = pcs.isNowBuffDebuff()*5;
            php = php+n;
        }

        if(!pcs.isEnemy && gd.checkPartyUniqueSkill(pd.cs, "ムーンライト") != -1){
            // This assigns instead of adding, so with ムーンライト in the player's party every regen
            // total above is discarded. HPMAX 500 gives exactly 45.
            php = (int)(pcs.getHPMAX()*9*0.01);
        }

        if(php > 0){
            plusHP(turn[0], php);
        }

        //SP回復
        int psp = 0;

        // This triggers only at exactly 0 SP, and not again while flag_hijomaryoku stays set.
        if(pcs.sp == 0 && pcs.checkSkill("非常用魔力") && !pcs.flag_hijomaryoku){
            pcs.flag_hijomaryoku = true;
            psp = psp+gd.getSkill("非常用魔力").point_fix;
        }
        if(pcs.haveUP("電波受信")){
            psp++;
        }
        if(pcs.checkSkill("魔泉の境界")){
            psp = psp+gd.getSkill("魔泉の境界").point_fix;
        }else if(pcs.checkSkill("魔泉の境界改")){
            psp = psp+gd.getSkill("魔泉の境界改").point_fix;
        }
        if(pcs.checkSkill("怪異の境界")){
            psp++;
        }

        if(pcs.checkSkill("小槌の魔力")){
            psp++;
        }

        if(pcs.haveUP("草イーター") && ra.nextInt(4) == 0){
            psp = psp+pcs.getStar()/30+1;
        }

        if(!pcs.isEnemy){
            if(gd.checkPartyUniqueSkill(pd.cs, "母なる大地") != -1){
                psp++;
            }
        }else{
            if(gd.checkPartyUniqueSkill(gd.tenemy, "母なる大地") != -1){
                psp++;
            }
        }

        // 10% of max SP, clamped to 2..15, is drained, or gained under 虚ろの孔. SPMAX 200 gives 20,
        // cut to 15; SPMAX 10 gives 1, raised to 2.
        if(pcs.isBuffDebuff(ENUM_BUFFS.GENKI)){
            int mp = (int)(pcs.getSPMAX()*0.1f);
            if(mp <= 2){mp = 2;}
            if(mp > 15){mp = 15;}
            if(pcs.haveUP("虚ろの孔")){
                psp += mp;
            }else {
                psp -= mp;
            }
        }
        if(pcs.checkSkill("点滴") && pcs.turncount%2 == 0){
            int ph = 1;
            psp = psp+ph;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.MITSU)){
            psp = psp+3;
        }
        if(pcs.haveUP("生体探知") && gd.tenemy != null){
            psp = psp+gd.getTenemyNum();
        }
        if(pcs.haveUP("無限の酒")){
            int ms = (int) (pcs.getSPMAX()*0.05f);
            if(ms < 1){ms = 1;}
            if(ms > 10){ms = 10;}
            psp += ms;
        }
        if(pcs.checkSkill("魔力奔流") && pcs.turncount >= 60){
            psp += 20;
        }

        if(pcs.haveUP("安らかなる眠り")){
            int bn = pcs.isNow_Debuffs();
            if(bn > 0){
                // This gives 2% of max SP per active debuff, at least 2: SPMAX 100 with three
                // debuffs gives 6.
                int pn = (int) (pcs.getSPMAX()*(bn*0.02));
                if(pn < 2){ pn = 2;}
                psp += pn;
            }
        }

        if(pcs.haveUP("厄神正装")){
            int bn = pcs.isNow_Debuffs();
            if(bn > 0){
                int pn = bn*2;
                psp += pn;
            }
        }

        if(pcs.haveUP("厄神の加護")){
            psp += 3;
        }

        if(pcs.checkSkill("歯科検診")){
            if(!pcs.isEnemy){
                // This applies only with no テシタ強化パッチ on that side and at most one 歯科検診 holder, and
                // needs one of the named members alive. The break keeps it to a single grant.
                if(gd.checkPartySkill(pd.cs, "テシタ強化パッチ") == -1 && gd.checkPartySkillMembers(pd.cs, "歯科検診") <= 1){
                    for(int i=0;i<pd.cs.length;i++){
                        if(pd.cs[i].isExistandNotDie() && ("河城とり".equals(pd.cs[i].name) || "鍵山ひな".equals(pd.cs[i].name))){
                            psp = psp+gd.getSkill("歯科検診").point_fix;
                            break;
                        }
                    }
                }
            }else{
                if(gd.checkPartySkill(gd.tenemy, "テシタ強化パッチ") == -1 && gd.checkPartySkillMembers(gd.tenemy, "歯科検診") <= 1){
                    for(int i=0;i<gd.tenemy.length;i++){
                        if(gd.tenemy[i].isExistandNotDie() && ("河城とり".equals(gd.tenemy[i].name) || "鍵山ひな".equals(gd.tenemy[i].name))){
                            psp = psp+gd.getSkill("歯科検診").point_fix;
                            break;
                        }
                    }
                }
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartySkill(gd.tenemy, "雨天") != -1 && !pcs.checkSkill("スキルプロテクター")){
                psp = psp-5;
            }
        }else{
            if(gd.checkPartySkill(pd.cs, "雨天") != -1 && !pcs.checkSkill("スキルプロテクター")){
                psp = psp-5;
            }
        }

        if(pcs.checkSkill("エターナルマインド") && pd.TowerWinCount <= 8 && pd.TowerEscapeCount == 0){
            if(pd.onBoss) {
                if (pcs.turncount <= 10) {
                    // This is an assignment, not an addition, so the SP summed so far is dropped.
                    // The 打ち出の小槌 and メモリリーク adjustments below still apply on top of SPMAX.
                    psp = pcs.getSPMAX();
                }
            }else{
                if (pcs.turncount <= 3) {
                    psp = pcs.getSPMAX();
                }
            }
        }

        // The holder itself loses 1 SP, while others on its side gain 2.
        if(pcs.haveUP("打ち出の小槌")){
            psp--;
        }else if(!pcs.isEnemy && gd.checkPartyUniqueSkill(pd.cs, "打ち出の小槌") != -1){
            psp= psp+2;
        }else if(pcs.isEnemy && gd.checkPartyUniqueSkill(gd.tenemy, "打ち出の小槌") != -1){
            psp = psp+2;
        }
        if(!pcs.isEnemy && gd.checkPartyUniqueSkill(gd.tenemy, "メモリリーク") != -1 && !pcs.checkSkill("スキルプロテクター")){
            // This is 6% of max SP clamped to 3..20, and スキルプロテクター exempts from it. SPMAX 100
            // gives 6; SPMAX 30 gives 1, raised to 3.
            int gs = (int)(pcs.getSPMAX()*0.06f);
            if(gs < 3){gs = 3;}
            if(gs > 20){gs = 20;}
            psp = psp-gs;
        }else if(pcs.isEnemy && gd.checkPartyUniqueSkill(pd.cs, "メモリリーク") != -1 && !pcs.checkSkill("スキルプロテクター")) {
            int gs = (int) (pcs.getSPMAX() * 0.06f);
            if (gs < 3) {
                gs = 3;
            }
            if (gs > 20) {
                gs = 20;
            }
            psp = psp - gs;
        }
        // Only the net change is applied. A gain is shown in sky blue; a loss shows no text.
        if(psp > 0){
            pcs.plusSP(psp);
            setDamageText(turn[0], psp, cSkyblue);
        }else if(psp < 0){
            pcs.minusSP(-psp);
        }

        if(pcs.isBuffDebuff(ENUM_BUFFS.ZONBIE)){
            // This runs after the SP change is applied, so a ZONBIE holder always ends at 10 SP
            // whatever was gained or lost.
            pcs.sp = 10;
        }

        //ダメージ処理
        int tsdmg = 0;
        if(pcs.isBuffDebuff(ENUM_BUFFS.INKA) && !pcs.haveUP("保温")){
            tsdmg = tsdmg+10;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.MOUKA) && !pcs.haveUP("保温")){
            tsdmg = tsdmg+25;
        }
        if(pcs.isBuffDebuff(ENUM_BUFFS.POISON)){
            int pdmg = (int)(pcs.getHPMAX()*0.05f);
            if(pdmg > 50){pdmg = 50;}
            tsdmg = tsdmg+pdmg;
        }

        if(!pcs.isEnemy){
            if(gd.checkPartyUniqueSkill(gd.tenemy, "大いなる太陽") != -1){
                tsdmg += 15;
            }
        }else{
            if(gd.checkPartyUniqueSkill(pd.cs, "大いなる太陽") != -1){
                tsdmg += 15;
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartySkill(gd.tenemy, "曇天") != -1){
                tsdmg = tsdmg+gd.getSkill("曇天").point_fix;
            }
        }else{
            if(gd.checkPartySkill(pd.cs, "曇天") != -1){
                tsdmg = tsdmg+gd.getSkill("曇天").point_fix;
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartySkill(gd.tenemy, "雨天") != -1){
                tsdmg = tsdmg+10;
            }
        }else{
            if(gd.checkPartySkill(pd.cs, "雨天") != -1){
                tsdmg = tsdmg+10;
            }
        }

        if(!pcs.isEnemy){
            int tnk = gd.checkPartyUniqueSkill(gd.tenemy, "要石");
            // This uses the 要石 holder's own turn count, not this character's. It fires while that
            // count is 11, 21, 31 and so on, for 150 plus the holder's star value.
            if(tnk >= 0 && gd.tenemy[tnk].turncount >= 10 && gd.tenemy[tnk].turncount%10 == 1){
                tsdmg += 150;
                tsdmg += gd.tenemy[tnk].getStar();
            }
        }else{
            int tnk = gd.checkPartyUniqueSkill(pd.cs, "要石");
            if(tnk >= 0 && pd.cs[tnk].turncount >= 10 && pd.cs[tnk].turncount%10 == 1){
                tsdmg += 150;
                tsdmg += pd.cs[tnk].getStar();
            }
        }

        // This is checked for every combatant on both sides while anyone in the battle has 落雷,
        // with its own 40% roll each time.
        if(gd.checkBattleHaveSkill(pd.cs, gd.tenemy, "落雷") && ra.nextInt(100) < 40){
            int prt = (int)(pcs.getHPMAX()*0.05f);
            int cap = gd.getSkill("落雷").cap;
            if(prt >= cap){prt = cap;}
            // The floor comes after the cap, so a cap below 40 still yields 40.
            if(prt < 40){prt = 40;}
            tsdmg = tsdmg+prt;
        }

        if(!pcs.isEnemy){
            int pa = gd.checkPartyBuffs(gd.tenemy, ENUM_BUFFS.MOF);
            if(pa != -1){
                tsdmg = tsdmg+40;
            }
        }else{
            int pa = gd.checkPartyBuffs(pd.cs, ENUM_BUFFS.MOF);
            if(pa != -1){
                tsdmg = tsdmg+40;
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartyUniqueSkill(gd.tenemy, "土蜘蛛ウイルス") != -1 && pcs.isNow_Debuffs() > 0){
                tsdmg += 10;
            }
        }else{
            if(gd.checkPartyUniqueSkill(pd.cs, "土蜘蛛ウイルス") != -1 && pcs.isNow_Debuffs() > 0){
                tsdmg += 10;
            }
        }

        if(!pcs.isEnemy){
            if(gd.checkPartyUniqueSkill(gd.tenemy, "灼熱地獄") != -1) {
                tsdmg+=8;
                if(stack_heatup>0){
                    tsdmg+=stack_heatup;
                }
            }
        }else{
            if(gd.checkPartyUniqueSkill(pd.cs, "灼熱地獄") != -1) {
                tsdmg+=8;
                if(stack_heatup>0){
                    tsdmg+=stack_heatup;
                }
            }
        }

        if(pcs.isBuffDebuff(ENUM_BUFFS.ZONBIE)){
            // This share is added before the reductions below, so halving and zeroing also apply
            // to it.
            tsdmg = (int) (tsdmg + pcs.getHPMAX()*0.15);
        }

        // The reductions below run in order on the summed slip damage. 100 becomes 50 here, 25
        // after 月法の血, 6 after やせ我慢, and then 0 under 邪なる加護 since 6 <= 30. The SP for this halving
        // is spent even if a later step zeroes the damage.
        if(tsdmg > 0 && pcs.checkSkill("日向ぼっこ")){
            int usp = (int)(pcs.getSPMAX()*0.05f);
            if(usp < 2){ usp = 2; }
            if(pcs.sp >= usp){
                pcs.minusSP(usp);
                tsdmg /= 2;
            }
        }

        if(pcs.checkSkill("月法の血")){
            tsdmg /= 2;
        }

        if(pcs.checkSkill("やせ我慢")){
            // The compound assignment truncates the float product back to int, so 25 becomes 6.
            tsdmg *= 0.25f;
        }

        if(pcs.haveUP("灼熱地獄")){
            tsdmg = 0;
        }

        if(pcs.checkSkill("スリップガード")){
            tsdmg = 0;
        }

        if(tsdmg <= 30 && pcs.checkSkill("邪なる加護")){
            tsdmg = 0;
        }

        if(tsdmg > 0) {
            pcs.minusHP(tsdmg, true);
            setDamageText(turn[0], tsdmg, cWhite);
            // Only slots below 4 have a mini status panel; the same bound picks player input over
            // enemyAct below.
            if (turn[0] < 4) {
                msc[turn[0]].vib();
            }
            if(pcs.haveUP("夏色スキン")){
                pcs.plusSP(2);
                updateStatus(turn[0]);
            }
        }

        if(pcs.checkSkill("リハビリ") && pcs.turncount > 1){
            pcs.stack_MgcUp1++;
        }

        if(pcs.checkSkill("ソーラーパワー") && pcs.turncount > 1){
            pcs.stack_MgcUp1++;
        }

        if(pcs.haveUP("爆裂ドリブル")){
            pcs.stack_bakuretsudribble++;
        }

        // attacked is cleared right after, so these per-action values reset only when this
        // character acted since its previous turn start.
        if(pcs.attacked){
            pcs.flag_topgear = true;
            pcs.input_fudo = 0;
            pcs.input_densetunoken = 0;
            pcs.flag_burnoutCharge = false;
            pcs.input_loudnessEcho = 0;
            pcs.flag_startdash = true;
        }

        pcs.attacked = false;

        // This counter belongs to the scene, so it ticks down on every combatant's turn start. At
        // 0 the scene and HUD scale are restored.
        if(count_mirror > 0){
            count_mirror--;
            if(count_mirror <= 0) {
                setScale(1.0f);
                myhud.setScale(1.0f);
                setScaleCenterX(0f);
                myhud.setScaleCenterX(0f);
            }
        }

        //ターンが終わってから、元に戻る処理
        pcs.onDefense = false;
        pcs.onExDef = false;
        pcs.flag_rutengeki = false;
        pcs.flag_kenryoku = false;
        pcs.flag_karisuma = false;
        pcs.flag_menkai = false;
        pcs.flag_mahansoukou = false;
        pcs.flag_rocket = false;
        pcs.flag_dokusin = false;
        if(pcs.stack_docter > 0){pcs.stack_docter--;}
        if(pcs.stack_clown > 0){pcs.stack_clown--;}
        if(pcs.count_superDeffense > 0){pcs.count_superDeffense--;}
        pcs.resCounter = -1;
        pcs.counterPlus = 0;;
        pcs.counterSkill = "";

        if(pcs.count_hangyakuTsurugi > 0){pcs.count_hangyakuTsurugi--;}

        // flag_misosiru survives one turn start after actAllOne was set and is cleared on the
        // next.
        if(pcs.actAllOne){
            pcs.actAllOne = false;
        }else{
            pcs.flag_misosiru = false;
        }
        if(pcs.actOne_gakka){pcs.actOne_gakka = false;}

        // A combo begun this turn survives one turn start; otherwise the combo state and its
        // sprite are reset.
        if(startCombo){ startCombo = false; }else{ ecp = ENUM_COMBOPARTS.VOID; cpnum = 0; sp_combo.setVisible(false);}

        // Buff durations tick only after all regen and slip damage above, so a buff expiring now
        // still counted this turn.
        pcs.buffCountUpdateOnBattle();
        updateForceBuffs(turn[0]);

        updateStatus(turn[0]);

        // This counts consecutive turn starts under SICHO; on the third, damage equal to max HP is
        // dealt and the count resets.
        if(pcs.isBuffDebuff(ENUM_BUFFS.SICHO)){
            pcs.count_sicho++;
        }else{
            pcs.count_sicho = 0;
        }

        // Only the first matching condition applies, and each one skips the turn through
        // prepNextTurn. MAHI and PUTIMAHI are rolled in sequence, so with both the skip chance is
        // 1 - 0.7*0.85 = 40.5%.
        if(pcs.isBuffDebuff(ENUM_BUFFS.SICHO) && pcs.count_sicho>=3){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "に\n死蝶が発動した！");
            pcs.minusHP(pcs.getHPMAX(), false);
            pcs.count_sicho = 0;
            updateStatus(turn[0]);
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.MAHI) && ra.nextInt(10) < 3) {
            phase = PHASE.WAITING;
            setTexts(pcs.name + "は\n麻痺していて動けない！");
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.PUTIMAHI) && ra.nextInt(100) < 15){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "は\n麻痺していて動けない！");
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.TIMESTOP) && !pcs.haveUP("時計食い")){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "の\n時は止まっている");
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.FREEZE) && !pcs.haveUP("雪の護り")){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "は\n凍っていて動けない！");
            prepNextTurn();
        }else if(pcs.isBuffDebuff(ENUM_BUFFS.JUKUSUI)){
            phase = PHASE.WAITING;
            setTexts(pcs.name + "は\nよく寝ている。");
            prepNextTurn();
        }
        else if(turn[0] < 4){
            phase = PHASE.MYTURN;

            rc_action.setVisible(false);

            tline.setVisible(false);
            touchpoint.setVisible(false);
            bt_act.setScale(0);
            bt_act.registerEntityModifier(new ScaleModifier(0.2f, 0f, 1f, EaseBounceOut.getInstance()));
            bt_act.setVisible(true);
            turnlight.setVisible(true);
            // Slot 2 puts the marker at x = 400.
            turnlight.setPosition(turn[0] * 200+0, 380);

            if(pd.onBoss && pd.whereTower == ENUM_TOWER.T000){
                if("イトヒニナス".equals(enemy[0].name)){
                    if(enemy[0].getHPpercent() < 25 && !pd.isTutos(ENUM_TUTO.ITHNNS25PER)){
                        callTuto(ENUM_TUTO.ITHNNS25PER);
                    }
                    if(enemy[0].hp == 1 && !pd.isTutos(ENUM_TUTO.ITHNNS1HP)){
                        callTuto(ENUM_TUTO.ITHNNS1HP);
                    }
                }
            }
        }else{
            turnlight.setVisible(false);
            phase = PHASE.ENEMYTURN;
            enemyAct();
        }

    }

	public void setTurnface(){
		int ts = 0;
		for (int i = 0; i < turn.length; i++) {
			if(turn[i] !=-1){
				// The turn array lists slot numbers in acting order, and -1 entries are skipped.
				// Only drawn icons advance ts, so icons pack leftward: the third shown icon goes
				// to x = 2*40+50 = 130.
				sp_turnface[turn[i]].registerEntityModifier(
						new MoveXModifier(0.2f, sp_turnface[turn[i]].getX(), ts*40+50));
				// Slots 0-3 are the party and 4-7 are enemies. Enemy labels restart at 1, so slot
				// 5 shows "2" in red.
				if(turn[i]<4){
					text_turnface[turn[i]].setColor(0,1,1);
					text_turnface[turn[i]].setText((turn[i]+1)+"");
				}else {
					text_turnface[turn[i]].setColor(1,0,0);
					text_turnface[turn[i]].setText((turn[i]-4+1)+"");
				}
				ts++;
			}
		}
		// Visibility covers all eight slots whether or not they appear in turn, so dead or absent
		// combatants are hidden.
		for (int i = 0; i < 8; i++) {
			if(getCs(i).isExist() && !getCs(i).isDead()){
				sp_turnface[i].setVisible(true);
			}else{
				sp_turnface[i].setVisible(false);
			}
		}
	}


	/**
	 * Slot n below 4 reads pd.cs[n]; otherwise it reads enemy[n-4]. The same split applies in
	 * every slot method here.
	 */
	public CharaStatus getCs(int n){
		return n<4? pd.cs[n] : enemy[n-4];
	}
	public RectangularShape getRect(int n){
		return n<4? msc[n].rect : ec[n-4].sp;
	}
	public void updateStatus(int n){
		if(n<4){
			msc[n].statusBarUpdate(pd);
		}else{
			ec[n-4].statusDrawUpdate(enemy[n-4]);
		}
	}
	public void animRaiseDead(int n){
		if(n<4){
			msc[n].raisedeadAnim();
		}else{
			LOGd("enemyraise");
			ec[n-4].raisedeadAnim();
		}
	}
	public void updateForceBuffs(int n){
		if(n<4){
			msc[n].forceUpdate();
		}else{
			ec[n-4].forceUpdate();
		}
	}
	public void setDamageText(int i, int point, Color c){
		Text te = getTEXT_L(gd.font_bigS, 10);
		te.setColor(c);
		te.setText(point+"");
		int plpos=0, pypos=0;
		// Colors are matched by reference, so only these exact fields shift the text. Any other
		// Color instance keeps offset 0.
		if(c==cRed || c==cPurple || c==cWhite){
			plpos = 0;
		}else if(c==cGreen){
			plpos = -40;
		}else if(c==cSkyblue){
			plpos = 40;
		}
		if(c==cWhite){
			pypos = -30;
		}
		if(i<4){
			te.setPosition(getXcenter(msc[i].rect)-te.getWidth()/2 +plpos,
					msc[i].rect.getY()+pypos);
		}else {
			te.setPosition(getXcenter(ec[i-4].sp)-te.getWidth()/2+plpos,
					getYcenter(ec[i-4].sp)-te.getHeight()/2+pypos);
		}
		// The popup rises 50 px over 0.7 s and is then queued in HudDelsp rather than detached
		// here.
		myhud.attachChild(te);
		te.registerEntityModifier(
				new MoveByModifier(0.7f, 0, -50, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						HudDelsp.add(pItem);
					}
				})
				);
	}
	public void setMissText(int i){
		Text te = getTEXT_L(gd.font_s, 10);
		te.setText("MISS");
		if(i<4){
			te.setPosition(getXcenter(msc[i].rect)-te.getWidth()/2,
					msc[i].rect.getY());
		}else{
			te.setPosition(getXcenter(ec[i-4].sp)-te.getWidth()/2,
					getYcenter(ec[i-4].sp)-te.getHeight()/2);
		}
		myhud.attachChild(te);
		te.registerEntityModifier(
				new MoveByModifier(0.7f, 0, -50, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						HudDelsp.add(pItem);
					}
				})
				);
	}
	public void setDodgeText(int i){
		Text te = getTEXT_L(gd.font_s, 10);
		te.setText("DODGE!");
		if(i<4){
			te.setPosition(getXcenter(msc[i].rect)-te.getWidth()/2,
					msc[i].rect.getY());
		}else{
			te.setPosition(getXcenter(ec[i-4].sp)-te.getWidth()/2,
					getYcenter(ec[i-4].sp)-te.getHeight()/2 + 50);
		}
		myhud.attachChild(te);
		te.registerEntityModifier(
				new MoveByModifier(0.7f, 0, -50, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						HudDelsp.add(pItem);
					}
				})
				);
	}
	public void setCriticalText(int i){
		Text te = getTEXT_L(gd.font_s, 10);
		te.setColor(cRed);
		te.setText("CRITICAL!!");
		te.setRotation(-10);
		// The text starts stretched flat (scale 3 by 0). It pops to 1 by 1 in 0.1 s, holds for 0.2
		// s, then collapses back before being queued for removal.
		te.setScaleX(3);
		te.setScaleY(0);
		if(i<4){
			te.setPosition(getXcenter(msc[i].rect)-te.getWidth()/2,
					msc[i].rect.getY()+50);
		}else{
			te.setPosition(getXcenter(ec[i-4].sp)-te.getWidth()/2,
					getYcenter(ec[i-4].sp)-te.getHeight()/2 + 50);
		}
		myhud.attachChild(te);
		te.registerEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(0.1f, 3,1,0,1),
						new DelayModifier(0.2f),
						new ScaleModifier(0.1f, 1,3,1,0, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								HudDelsp.add(pItem);

							}
						})
						)
				);
	}
	public void setTexts(String s){
		window.setVisible(true);
		text_window.setText(s);
		// Position is set after setText because centering uses the new text size.
		text_window.setPosition(
				window.getWidth()/2 - text_window.getWidth()/2,
				window.getHeight()/2 - text_window.getHeight()/2
				);

	}

    //物理攻撃のダメージ計算。sdがnullなら通常攻撃または反撃
    public void calcPhysicalDamage(SkillBaseData sd, int user, int ptarget) {
        int dmg;
        // Counter and normal-attack base. All of these compare the same counterSkill string, so at
        // most one override matches. The times-3 step multiplies the ATK base. The check for a
        // non-empty counter against the target skill runs last and forces the base to 1; later
        // flat additions can still raise it.
        if (sd == null) {
            //通常攻撃・反撃の基礎ダメージ
            dmg = getCs(user).getATK();
            if ("\u30d9\u30a4\u30c8\u30c8\u30e9\u30c3\u30d7".equals(getCs(user).counterSkill)) {
                dmg /= 2;
            }
            if ("\u30d7\u30e9\u30a4\u30d9\u30fc\u30c8\u30a2\u30af\u30bb\u30b9".equals(getCs(user).counterSkill)) {
                dmg = 9999;
            }
            if ("\u6d41\u8ee2\u6483".equals(getCs(user).counterSkill)) {
                dmg += getCs(user).input_rutengeki / 2;
            }
            if ("\u60c5\u5831\u64cd\u4f5c".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u53cd\u9006\u306e\u5263".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u30ea\u30bf\u30fc\u30f3\u30a8\u30fc\u30b9".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u738b\u306e\u6a29\u9650".equals(getCs(user).counterSkill)) {
                dmg = 999;
            }
            if ("\u30d5\u30e9\u30a4\u8fd4\u3057".equals(getCs(user).counterSkill)) {
                dmg = (int) (getCs(user).input_jouhou * 1.4F);
            }
            if ("\u60aa\u5922\u306e\u8155".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u745e\u5922\u306e\u8155".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u5922\u5e7b\u306e\u7fbd\u6839".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u30de\u30b8\u30ab\u30eb\u30d0\u30ea\u30a2".equals(getCs(user).counterSkill)) {
                dmg = getCs(user).input_jouhou;
            }
            if ("\u5996\u5922\u30d6\u30ec\u30fc\u30c9".equals(getCs(user).counterSkill)) {
                dmg = (int) (getCs(user).input_youmu
                        * (gd.getSkill("\u5996\u5922\u30d6\u30ec\u30fc\u30c9").point_fix * 0.01));
            }
            if ("\u8d85\u53d6\u308a\u6271\u3044\u6ce8\u610f".equals(getCs(user).counterSkill)) {
                dmg *= 3;
            }
            // counterSkill must be non-null here; the end of this method always resets it to an
            // empty string.
            if (!getCs(user).counterSkill.isEmpty()
                    && getCs(ptarget).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                dmg = 1;
            }
        } else {
            //スキルの基礎ダメージ
            dmg = sd.point_fix;
            if (getCs(ptarget).checkSkill("\u30d9\u30fc\u30b9\u30b7\u30fc\u30eb\u30c9")) {
                dmg = (int) (dmg * (1.0F - gd.getSkill("\u30d9\u30fc\u30b9\u30b7\u30fc\u30eb\u30c9").point_fix * 0.01F));
            }
            if (sd.isATKRatio) {
                dmg = (int) (dmg + sd.ratio * getCs(user).getATK());
            } else {
                dmg = (int) (dmg + sd.ratio * getCs(user).getMGC());
            }
        }
        //回避率
        int avoid = getCs(ptarget).getSPD() / 6;
        if (getCs(ptarget).haveUP("\u9727")) {
            avoid += 10;
        }
        if (getCs(user).haveUP("\u95c7\u7e8f\u3044")) {
            avoid += 10;
        }
        if (getCs(user).checkSkill("\u8996\u529b\u77ef\u6b63")) {
            avoid -= 10;
        }
        if (getCs(ptarget).haveUP("\u95c7\u7e8f\u3044")) {
            avoid += 20;
        }
        if (getCs(ptarget).haveUP("\u6a5f\u654f")) {
            avoid += getCs(ptarget).getSPD() / 6;
        }
        if (getCs(ptarget).checkSkill("\u6a5f\u654f\u306a\u52d5\u304d")) {
            avoid += 15;
        }
        if (getCs(user).isBuffDebuff(ENUM_BUFFS.GENWAKU)) {
            avoid += 30;
        }
        if (gd.checkBattleHaveUniqueSkill(pd.cs, gd.tenemy, "\u96e8\u5929\u6c7a\u884c")) {
            avoid += 20;
        }
        if (getCs(user).isBuffDebuff(ENUM_BUFFS.KOBITOKA)) {
            avoid += 50;
        }
        if (getCs(ptarget).checkSkill("\u3072\u3089\u308a\u5e03")) {
            avoid += 35;
        }
        if (getCs(ptarget).haveUP("\u30de\u30bf\u30c9\u30fc\u30eb")) {
            avoid += 30;
        }
        if (getCs(user).checkSkill("\u9a5a\u7570\u306e\u96c6\u4e2d\u529b")) {
            avoid = 0;
        }
        if (getCs(user).checkSkill("\u90aa\u60aa\u306a\u308b\u5927\u5263")) {
            avoid = 0;
        }
        if (avoid < 0) {
            avoid = 0;
        }
        // First miss path: the evasion roll. The attacker UP in this condition bypasses it. A miss
        // skips all damage and on-hit effects but still falls through to the counter reset.
        if (ra.nextInt(100) < avoid && !getCs(user).haveUP("\u5fc3\u773c")) {
            setMissText(ptarget);
            if (getCs(ptarget).haveUP("\u8edf\u4f53\u67d4\u8853")) {
                getCs(ptarget).stack_nantai++;
            }
            if (getCs(user).haveUP("\u304a\u8abf\u5b50\u30b9\u30c8\u30e9\u30a4\u30ab\u30fc")) {
                getCs(user).stack_ochosistriker = 0;
            }
        } else if (getCs(user).buffs[ENUM_BUFFS.KURAYAMI.ordinal()] > 0 && ra.nextInt(100) < 25) {
            setMissText(ptarget);
            if (getCs(ptarget).haveUP("\u8edf\u4f53\u67d4\u8853")) {
                getCs(ptarget).stack_nantai++;
            }
            if (getCs(user).haveUP("\u304a\u8abf\u5b50\u30b9\u30c8\u30e9\u30a4\u30ab\u30fc")) {
                getCs(user).stack_ochosistriker = 0;
            }
        } else {
            // dodge marks damage that was negated as an avoidance. It is read together with dmg ==
            // 0 to choose the counter branch over the on-hit branch.
            boolean dodge = false;
            //会心率
            int tcrt = getCs(user).getCrt();
            boolean iscrt = false;
            if (sd != null) {
                if ("\u30a2\u30cc\u30d3\u30b9\u30d6\u30ed\u30a6".equals(sd.name)) {
                    tcrt += 30;
                }
                if ("\u9854\u5265\u304e".equals(sd.name)) {
                    tcrt += 25;
                }
                if ("\u307f\u3058\u3093\u5207\u308a".equals(sd.name)) {
                    tcrt += 35;
                }
                if (getCs(user).haveUP("\u30c0\u30e1\u5f53\u4e3b")) {
                    tcrt += 15;
                }
                if ("\u30e2\u30fc\u30bf\u30eb\u30e1\u30b9".equals(sd.name)) {
                    tcrt = 100;
                }
                if ("\u5e7e\u671b\u7a7f\u5f3e".equals(sd.name)) {
                    tcrt = 100;
                }
                if ("\u307f\u3058\u3093\u5207\u308a".equals(sd.name)) {
                    tcrt = 100;
                }
                if ("\u7d76\u9cf4\u306e\u65a7".equals(sd.name) && getCs(ptarget).getHPpercent() <= 20) {
                    tcrt = 100;
                }
                if ("\u56db\u5929\u738b\u5d29\u62f3".equals(sd.name)) {
                    tcrt = 100;
                }
            }
            if (isCombo(ENUM_COMBOPARTS.BREAKATTACK, ptarget)) {
                tcrt += 40;
            }
            if (getCs(user).checkSkill("\u9000\u9b54\u91dd") && getElement(getCs(ptarget)) == ENUM_ELEMENT.YOU) {
                tcrt += gd.getSkill("\u9000\u9b54\u91dd").point_fix;
            }
            if ("\u5929\u5207\u767d\u96f2".equals(getCs(user).counterSkill)) {
                tcrt = 100;
            }
            if (getCs(user).haveUP("\u30c1\u30e3\u30f3\u30b9\u25ce") && getCs(ptarget).getHPpercent() <= 25) {
                tcrt = 100;
            }
            // flag_dosatu is spent whenever the attack reaches this step, even when a later
            // immunity sets tcrt to 0. It is set again when the attacker takes a crit while
            // holding the matching skill.
            if (getCs(user).flag_dosatu) {
                tcrt = 100;
                getCs(user).flag_dosatu = false;
            }
            if (getCs(ptarget).checkSkill("\u7455\u75b5\u96a0\u6ec5")) {
                tcrt = 0;
            }
            if (getCs(ptarget).checkSkill("\u9b3c\u306e\u5a01\u53b3")) {
                tcrt = 0;
            }
            if (getCs(user).checkSkill("\u4e94\u5206\u306e\u9b42")) {
                tcrt = 0;
            }
            // Crit multiplier: base 1.5, or 2.0 with the skill, plus additive bonuses, halved by
            // the target skill. Example: 2.0 + 0.4 halved is 1.2, so 200 becomes 240. It scales
            // the base before perdm, so crit and perdm multiply.
            if (ra.nextInt(100) < tcrt) {
                float bonus = 1.5F;
                if (getCs(user).checkSkill("\u30d9\u30a2\u30fc\u30af\u30ed\u30fc")) {
                    bonus = 2.0F;
                }
                if (getCs(user).haveUP("\u91d1\u525b\u30d8\u30c3\u30c9")) {
                    bonus += 0.4F;
                }
                if (getCs(user).haveUP("\u30ca\u30a4\u30b9\u30b7\u30e7\u30c3\u30c8")) {
                    bonus += 0.25F;
                    getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
                }
                if (sd != null && "\u3061\u304f\u3061\u304f\u30a2\u30bf\u30c3\u30af".equals(sd.name)) {
                    bonus += 2.0F;
                }
                if (getCs(ptarget).checkSkill("\u67d4\u8edf\u4f53\u64cd")) {
                    bonus /= 2.0F;
                }
                dmg = (int) (dmg * bonus);
                iscrt = true;
                getCs(user).count_crt++;
            }
            //ダメージ倍率
            float perdm = 1.0F;
            if (sd != null) {
                if (sd.element == getElement(getCs(user))) {
                    perdm += 0.1F;
                }
                // eb 0 adds a bonus and eb 1 subtracts 0.2; any other value leaves perdm alone.
                // The user skill below forces eb to 0. The two target barrier skills block only
                // the eb 0 bonus, not the eb 1 penalty.
                int eb = gd.getEelemntBattle(sd.element, getElement(getCs(ptarget)));
                if (getCs(user).checkSkill("\u5e7b\u60f3\u7e01\u8d77")) {
                    eb = 0;
                }
                if (eb == 0 && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2")
                        && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2\u6539")) {
                    // Only one bonus tier applies. The middle tier also grants 2 SP, so the status
                    // is refreshed.
                    if (getCs(user).haveUP("\u4fb5\u7565\u8005")) {
                        perdm += 0.3F;
                    } else if (getCs(user).checkSkill("\u7dcb\u60f3\u306e\u5263")) {
                        perdm += 0.35F;
                        getCs(user).plusSP(2);
                        updateStatus(user);
                    } else {
                        perdm += 0.2F;
                    }
                }
                if (eb == 1) {
                    perdm -= 0.2F;
                }
                // Against a target with this UP, aimAll skills lose 0.3 and single-target skills
                // gain 0.5. Normal attacks always gain 0.5.
                if (getCs(ptarget).haveUP("\u9727\u7d1b\u308c")) {
                    if (sd.aimAll) {
                        perdm -= 0.3F;
                    } else {
                        perdm += 0.5F;
                    }
                }
            } else {
                if (getCs(user).haveUP("\u9b3c\u306e\u624b")) {
                    if (ENUM_ELEMENT.ONI == getElement(getCs(user))) {
                        perdm += 0.1F;
                    }
                    int eb = gd.getEelemntBattle(ENUM_ELEMENT.ONI, getElement(getCs(ptarget)));
                    if (getCs(user).checkSkill("\u5e7b\u60f3\u7e01\u8d77")) {
                        eb = 0;
                    }
                    if (eb == 0 && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2")
                            && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2\u6539")) {
                        if (getCs(user).haveUP("\u4fb5\u7565\u8005")) {
                            perdm += 0.3F;
                        } else if (getCs(user).checkSkill("\u7dcb\u60f3\u306e\u5263")) {
                            perdm += 0.35F;
                            getCs(user).plusSP(2);
                            updateStatus(user);
                        } else {
                            perdm += 0.2F;
                        }
                    }
                    if (eb == 1) {
                        perdm -= 0.2F;
                    }
                } else if (getCs(user).checkSkill("\u5e7b\u60f3\u7e01\u8d77")
                        && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2")
                        && !getCs(ptarget).checkSkill("\u30a8\u30ec\u30e1\u30f3\u30c8\u30d0\u30ea\u30a2\u6539")) {
                    if (getCs(user).haveUP("\u4fb5\u7565\u8005")) {
                        perdm += 0.3F;
                    } else if (getCs(user).checkSkill("\u7dcb\u60f3\u306e\u5263")) {
                        perdm += 0.35F;
                        getCs(user).plusSP(2);
                        updateStatus(user);
                    } else {
                        perdm += 0.2F;
                    }
                }
                if (getCs(ptarget).haveUP("\u9727\u7d1b\u308c")) {
                    perdm += 0.5F;
                }
            }
            if (getCs(user).haveUP("\u4e00\u5200\u4e21\u65ad") && getCs(ptarget).getHPpercent() <= 25) {
                perdm += 0.2F;
            }
            if (getCs(user).checkSkill("\u5cf0\u6253\u3061\u6bba\u3057") && getCs(ptarget).getHPpercent() <= 30) {
                perdm += 0.15F;
            }
            if (getCs(ptarget).haveUP("\u8089\u58c1")) {
                perdm -= 0.05F;
            }
            if (getCs(ptarget).checkSkill("\u8edf\u7740\u9678")) {
                perdm -= 0.15F;
            }
            if (getCs(ptarget).checkSkill("\u3077\u306b\u3077\u306b\u30dc\u30c7\u30a3")) {
                perdm -= 0.03F;
            }
            if (getCs(ptarget).checkSkill("\u3082\u3061\u3082\u3061\u30dc\u30c7\u30a3")) {
                perdm -= gd.getSkill("\u3082\u3061\u3082\u3061\u30dc\u30c7\u30a3").point_fix * 0.01F;
            }
            if (getCs(ptarget).checkSkill("\u3082\u3075\u3082\u3075\u3057\u3063\u307d")) {
                perdm -= gd.getSkill("\u3082\u3075\u3082\u3075\u3057\u3063\u307d").point_fix * 0.01F;
            }
            if (getCs(ptarget).haveUP("\u5206\u5225")) {
                // Integer division before scaling: star 30 gives 7, so -0.07.
                perdm -= getCs(ptarget).getStar() / 4 * 0.01F;
            }
            if (getCs(ptarget).haveUP("\u30d7\u30ea\u30f3\u30bb\u30b9\u30ba\u30de\u30a4\u30c8")
                    && !getCs(ptarget).flag_useMagic && getCs(ptarget).turncount <= 6) {
                perdm -= 0.3F;
            }
            if (getCs(user).haveUP("\u30ab\u30f3\u30d5\u30fc\u30b9\u30bf\u30a4\u30eb")) {
                perdm += 0.06F;
            }
            if (getCs(user).haveUP("\u30b4\u30df\u6383\u9664") && getCs(user).getHPMAX() > getCs(ptarget).getHPMAX()) {
                perdm += 0.16F;
            }
            if (getCs(user).haveUP("\u30af\u30e9\u30c3\u30b7\u30e3\u30fc") && ra.nextInt(100) < 15) {
                perdm += 0.3F;
            }
            // Party-wide skill checks read pd.cs for a non-enemy combatant and gd.tenemy
            // otherwise. A result of -1 means no member has the skill.
            if (!getCs(user).isEnemy) {
                if (gd.checkPartyUniqueSkill(pd.cs, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                    perdm += 0.12F;
                }
            } else if (gd.checkPartyUniqueSkill(gd.tenemy, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                perdm += 0.12F;
            }
            if (!getCs(user).isEnemy) {
                if (gd.checkPartySkill(pd.cs, "\u4e0b\u50d5\u306e\u58eb\u6c17") != -1) {
                    perdm += 0.1F;
                }
            } else if (gd.checkPartySkill(gd.tenemy, "\u4e0b\u50d5\u306e\u58eb\u6c17") != -1) {
                perdm += 0.1F;
            }
            if (getCs(user).haveUP("\u60aa\u9b54\u306e\u72d7")) {
                if (!getCs(user).isEnemy) {
                    if (gd.checkPartyUniqueSkill(pd.cs, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                        perdm += 0.08F;
                    }
                } else if (gd.checkPartyUniqueSkill(gd.tenemy, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                    perdm += 0.08F;
                }
            }
            if (getCs(ptarget).haveUP("\u60aa\u9b54\u306e\u72d7")) {
                if (!getCs(ptarget).isEnemy) {
                    if (gd.checkPartyUniqueSkill(pd.cs, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                        perdm -= 0.13F;
                    }
                } else if (gd.checkPartyUniqueSkill(gd.tenemy, "\u7d05\u304d\u30ab\u30ea\u30b9\u30de") != -1) {
                    perdm -= 0.13F;
                }
            }
            if (!getCs(ptarget).isEnemy) {
                if (gd.checkPartyUniqueSkill(pd.cs, "\u934b\u30d1\u30fc\u30c6\u30a3") != -1) {
                    perdm -= 0.12F;
                }
            } else if (gd.checkPartyUniqueSkill(gd.tenemy, "\u934b\u30d1\u30fc\u30c6\u30a3") != -1) {
                perdm -= 0.12F;
            }
            if (getCs(user).haveUP("\u30de\u30ea\u30aa\u30cd\u30c3\u30c8") && getCs(user).stack_unique > 0) {
                perdm = (float) (perdm + 0.08 * getCs(user).stack_unique);
            }
            // Each hit that gets here uses up one of the target's stack_unique.
            if (getCs(ptarget).haveUP("\u30de\u30ea\u30aa\u30cd\u30c3\u30c8") && getCs(ptarget).stack_unique > 0) {
                perdm -= 0.5F;
                getCs(ptarget).stack_unique--;
            }
            if (getCs(ptarget).haveUP("\u4e0d\u5b89\u306a\u8f2a\u90ed")) {
                int pstar = getCs(ptarget).getStar();
                // The guard keeps the bound passed to nextInt positive. The cut is 0 to pstar/5 -
                // 1 percent; star 23 gives 0.00 to 0.03.
                if (pstar / 5 > 0) {
                    float f = ra.nextInt(pstar / 5) * 0.01F;
                    perdm -= f;
                }
            }
            if (getCs(user).haveUP("\u624b\u3092\u629c\u304f")) {
                if (getCs(ptarget).getHPpercent() >= 70) {
                    perdm += 0.3F;
                } else {
                    perdm -= 0.2F;
                }
            }
            if (getCs(ptarget).haveUP("\u3053\u3064\u3076")) {
                perdm += 2.5F;
            }
            // Needs the attacker at exactly 1 HP with flag_last1dot set.
            if (getCs(user).haveUP("\u30e9\u30b9\u30c81\u30c9\u30c3\u30c8") && getCs(user).hp == 1
                    && getCs(user).flag_last1dot) {
                perdm += 2.0F;
            }
            // Applies only when exactly one combatant across both sides holds the skill. With two
            // holders, neither the bonus nor the matching reduction applies.
            if (getCs(user).checkSkill("\u6cb3\u6c34\u306e\u9663")
                    && gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "\u6cb3\u6c34\u306e\u9663") == 1) {
                perdm += 0.3F;
            }
            if (getCs(ptarget).checkSkill("\u6cb3\u6c34\u306e\u9663")
                    && gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "\u6cb3\u6c34\u306e\u9663") == 1) {
                perdm -= 0.25F;
            }
            if (getCs(user).checkSkill("\u8ffd\u6483\u306e\u9283\u53e3") && getCs(ptarget).isNow_Debuffs() > 0) {
                // Example: 3 debuffs and star 40 give 3*2 + 5 + 4 = 15, so +0.15.
                int n = getCs(ptarget).isNow_Debuffs() * 2 + 5 + getCs(user).getStar() / 10;
                perdm += n * 0.01F;
            }
            // Spends all tsurube stacks at once, 1% each.
            if (getCs(user).haveUP("\u3064\u308b\u3079\u843d\u3068\u3057") && getCs(user).stack_tsurube > 0) {
                perdm += getCs(user).stack_tsurube * 0.01F;
                getCs(user).stack_tsurube = 0;
            }
            if (getCs(user).haveUP("\u5ac9\u59ac\u5fc3") && getCs(user).getHPpercent() < getCs(ptarget).getHPpercent()
                    && getCs(ptarget).isNow_Debuffs() == 0) {
                perdm += 0.25F;
            }
            // Normal and single-target hits count toward the third-hit bonus; aimAll hits do not
            // count but can still cash it in. The third counted hit gets +0.4 and resets the
            // count.
            if (getCs(user).haveUP("\u4e09\u6b69\u5fc5\u6bba")) {
                if (sd == null) {
                    getCs(user).stack_sanpo++;
                } else if (!sd.aimAll) {
                    getCs(user).stack_sanpo++;
                }
                if (getCs(user).stack_sanpo >= 3) {
                    perdm += 0.4F;
                    getCs(user).stack_sanpo = 0;
                }
            }
            // input_fudo is capped at the skill cap and read as a percent. The attacked flag is
            // set on the attacker for this bonus and the two checks that follow.
            if (getCs(user).checkSkill("\u4e0d\u52d5\u306e\u69cb\u3048") && getCs(user).input_fudo > 0) {
                int pref = getCs(user).input_fudo;
                int cap = gd.getSkill("\u4e0d\u52d5\u306e\u69cb\u3048").cap;
                if (cap < pref) {
                    pref = cap;
                }
                float fd = pref * 0.01F;
                perdm += fd;
                getCs(user).attacked = true;
            }
            if (getCs(user).checkSkill("\u4f1d\u8aac\u306e\u5263") && getCs(user).input_densetunoken > 0) {
                float fd = getCs(user).input_densetunoken * 0.01F;
                perdm += fd;
                getCs(user).attacked = true;
            }
            // Applies while flag_topgear is unset, at half value for aimAll skills.
            if (getCs(user).checkSkill("\u30c8\u30c3\u30d7\u30ae\u30a2") && !getCs(user).flag_topgear) {
                if (sd != null && sd.aimAll) {
                    perdm += gd.getSkill("\u30c8\u30c3\u30d7\u30ae\u30a2").point_fix * 0.01F / 2.0F;
                } else {
                    perdm += gd.getSkill("\u30c8\u30c3\u30d7\u30ae\u30a2").point_fix * 0.01F;
                }
                getCs(user).attacked = true;
            }
            if (getCs(user).checkSkill("\u30c8\u30c3\u30d7\u30ae\u30a2\u6539") && !getCs(user).flag_topgear) {
                if (sd != null && sd.aimAll) {
                    perdm += gd.getSkill("\u30c8\u30c3\u30d7\u30ae\u30a2\u6539").point_fix * 0.01F / 2.0F;
                } else {
                    perdm += gd.getSkill("\u30c8\u30c3\u30d7\u30ae\u30a2\u6539").point_fix * 0.01F;
                }
                getCs(user).attacked = true;
            }
            // The named-skill bonuses form one else-if chain, so only the first match runs. When
            // the aimAll counting branch matches, none of the name checks below it apply to that
            // hit.
            if (sd != null) {
                if (sd.aimAll && getCs(ptarget).checkSkill("\u30cf\u30d7\u30cb\u30f3\u30b0")
                        && !getCs(ptarget).onDefense) {
                    getCs(ptarget).stack_happning++;
                }
                if (sd.aimAll && getCs(ptarget).checkSkill("\u6570\u591a\u306e\u58f0") && !getCs(ptarget).onDefense) {
                    getCs(ptarget).stack_amatanokoe++;
                } else if ("\u30b5\u30f3\u30c0\u30fc\u30af\u30ed\u30fc".equals(sd.name)
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MAHI)) {
                    perdm += 0.2F;
                } else if ("\u5149\u3092\u65ad\u3064\u62f3".equals(sd.name)
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KURAYAMI)) {
                    perdm += 0.2F;
                } else if ("\u30b5\u30a6\u30b6\u30f3\u30c9\u30ca\u30a4\u30d5".equals(sd.name)
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)) {
                    perdm += 0.5F;
                } else if ("\u7f36\u5207\u308a\u30ab\u30c3\u30bf\u30fc".equals(sd.name)
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYOUKOU)) {
                    perdm += 1.0F;
                } else if ("\u773c\u524d\u6697\u9ed2\u62f3".equals(sd.name)) {
                    float f = 0.0F;
                    // nextInt(30) - 15 spans -15 to +14, so -0.15 to +0.14.
                    int a = ra.nextInt(30) - 15;
                    f += a * 0.01F;
                    perdm += f;
                } else if ("\u6bb2\u6ec5\u306e\u62f3".equals(sd.name)) {
                    getCs(user).flag_senmetsu = false;
                    getCs(user).input_senmetsu = 0;
                } else if ("\u6028\u6c99\u306e\u722a".equals(sd.name)) {
                    // Integer percent: at 35% HP, (100 - 35) / 2 = 32, so +0.32.
                    float df = (100 - getCs(user).getHPpercent()) / 2 * 0.01F;
                    perdm += df;
                } else if ("\u98db\u7fd4\u97cb\u99c4\u5929".equals(sd.name)) {
                    // SPD 50 gives 16, so +0.16.
                    float df = getCs(user).getSPD() / 3 * 0.01F;
                    perdm += df;
                } else if ("\u30a2\u30e1\u30d5\u30c8\u30bf\u30c3\u30af\u30eb".equals(sd.name)) {
                    // SPD above 100 makes this term negative.
                    float df = (100 - getCs(user).getSPD()) / 2 * 0.01F;
                    perdm += df;
                } else if ("\u30c9\u30c3\u30ad\u30f3\u30b0\u30b7\u30b9\u30c6\u30e0".equals(sd.name)) {
                    // The count is kept on the target. Every second use against the same target
                    // adds 0.25 and resets it.
                    getCs(ptarget).stack_dokking++;
                    if (getCs(ptarget).stack_dokking >= 2) {
                        getCs(ptarget).stack_dokking = 0;
                        perdm += 0.25F;
                    }
                } else if ("\u5375\u30a2\u30bf\u30c3\u30af".equals(sd.name)
                        && getCs(user).checkSkill("\u30a2\u30c4\u30a2\u30c4\u5375")) {
                    perdm = (float) (perdm + gd.getSkill("\u30a2\u30c4\u30a2\u30c4\u5375").point_fix * 0.01);
                } else if ("\u8153\u9aa8\u7815\u304d".equals(sd.name)) {
                    float df = getCs(ptarget).getSPD() / 2 * 0.01F;
                    perdm += df;
                } else if ("\u4e38\u5451\u307f\u6355\u98df".equals(sd.name)) {
                    // A flat add to dmg before perdm, so it is scaled by the multiplier. Example:
                    // HPMAX 1000 gives 300 before the cap.
                    int hs = (int) (getCs(ptarget).getHPMAX() * 0.3);
                    int cap = gd.getSkill("\u4e38\u5451\u307f\u6355\u98df").cap;
                    if (hs >= cap) {
                        hs = cap;
                    }
                    dmg += hs;
                } else if ("\u30d0\u30f3\u30ab\u30fc\u30b7\u30e7\u30c3\u30c8".equals(sd.name) && (getCs(user)
                        .isBuffDebuff(ENUM_BUFFS.DONKA) || getCs(user).isBuffDebuff(ENUM_BUFFS.TORIMOCHI))) {
                    perdm += 1.0F;
                }
            }
            //攻撃バフ・デバフ（肉体強化は最初の一段だけ上乗せ）
            boolean arboost = false;
            if (getCs(user).haveUP("\u8089\u4f53\u5f37\u5316")) {
                arboost = true;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_S)) {
                perdm -= 0.15F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_M)) {
                perdm -= 0.25F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_L)) {
                perdm -= 0.4F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)) {
                perdm += 0.15F;
                if (arboost) {
                    perdm = (float) (perdm + 0.16);
                    arboost = false;
                }
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)) {
                perdm += 0.25F;
                if (arboost) {
                    perdm = (float) (perdm + 0.16);
                    arboost = false;
                }
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)) {
                perdm += 0.4F;
                if (arboost) {
                    perdm = (float) (perdm + 0.16);
                }
            }
            //防御バフ・デバフ
            boolean rsboost = false;
            if (getCs(ptarget).haveUP("\u8089\u4f53\u5f37\u5316")) {
                rsboost = true;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)) {
                perdm -= 0.15F;
                if (rsboost) {
                    perdm = (float) (perdm - 0.16);
                    rsboost = false;
                }
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)) {
                perdm -= 0.25F;
                if (rsboost) {
                    perdm = (float) (perdm - 0.16);
                    rsboost = false;
                }
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)) {
                perdm -= 0.4F;
                if (rsboost) {
                    perdm = (float) (perdm - 0.16);
                }
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)) {
                perdm += 0.15F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_M)) {
                perdm += 0.25F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_L)) {
                perdm += 0.4F;
            }
            // A freeze on the target is spent by the hit, giving +0.2 once, unless the target has
            // the UP.
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE) && !getCs(ptarget).haveUP("\u96ea\u306e\u8b77\u308a")) {
                perdm += 0.2F;
                getCs(ptarget).buffs[ENUM_BUFFS.FREEZE.ordinal()] = 0;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.SHINMOROHA)) {
                perdm += 0.6F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.JUKUSUI)) {
                perdm -= 0.3F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KAERU)) {
                perdm -= 0.2F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.ZONBIE)) {
                perdm += 0.16F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ZONBIE)) {
                perdm += 0.2F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.KYODAIKA)) {
                perdm += 0.5F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.BRAVE)) {
                perdm += 0.5F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.INSANITY)) {
                perdm += 0.5F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.GUILTY)) {
                perdm -= 0.15F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYODAIKA)) {
                perdm -= 0.5F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.BRAVE)) {
                perdm -= 0.5F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.GUILTY)) {
                perdm += 0.15F;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KOBITOKA)) {
                perdm += 0.35F;
            }
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.POISON)) {
                perdm -= 0.13F;
            }
            if (getCs(ptarget).haveUP("\u30b4\u30e0\u4f53\u8cea")) {
                perdm -= 0.5F;
            }
            if (getCs(user).checkSkill("\u6025\u8972") && getCs(user).isBuffDebuff(ENUM_BUFFS.STEALTH)) {
                perdm += gd.getSkill("\u6025\u8972").point_fix * 0.01F;
            }
            if (isCombo(ENUM_COMBOPARTS.KNOCKUP, ptarget)) {
                perdm += 0.25F;
            }
            //味方側が攻撃偏重なら被ダメージ増
            int ham = getCs(ptarget).getATK();
            if (ham < getCs(ptarget).getMGC()) {
                ham = getCs(ptarget).getMGC();
            }
            int dra = (getCs(ptarget).getDEF() + getCs(ptarget).getRES()) / 2;
            if (ham - dra > 500 && !getCs(ptarget).isEnemy) {
                int ad = ham - dra - 500;
                float m = ad * 0.002F + 0.05F;
                if (m > 1.4F) {
                    m = 1.4F;
                }
                perdm += m;
            }
            if (getCs(user).isEnemy) {
                print("perdm:" + perdm);
            }
            // Stacked reductions never cut damage below 30%. A product of 0 or less is raised to
            // 1.
            if (perdm < 0.3F) {
                perdm = 0.3F;
            }
            dmg = (int) (dmg * perdm);
            if (dmg <= 0) {
                dmg = 1;
            }
            //固定値の加減算
            if (getCs(ptarget).checkSkill("\u30c0\u30f3\u30dc\u30fc\u30eb\u30d0\u30ea\u30a2")
                    && dmg >= getCs(ptarget).getHPMAX() * 0.6F) {
                dmg = (int) (dmg * 0.82F);
            }
            if (getCs(ptarget).checkSkill("\u30ca\u30a4\u30f3") && getCs(ptarget).turncount <= 5) {
                dmg -= 9;
            }
            if (getCs(ptarget).checkSkill("\u3084\u305b\u6211\u6162")) {
                dmg += 9;
            }
            if (getCs(ptarget).checkSkill("\u8c6a\u96ea\u969c\u58c1")) {
                dmg -= gd.getSkill("\u8c6a\u96ea\u969c\u58c1").point_fix;
            }
            // At 15% HP or more, the attacker pays 15% of HPMAX and adds that much to the hit.
            // Below 15%, it pays all current HP, or nothing when HP is 1 or less.
            if (getCs(user).haveUP("\u72c2\u3044\u306e\u5203")) {
                if (getCs(user).getHPpercent() >= 15) {
                    int pdm = (int) (getCs(user).getHPMAX() * 0.15);
                    getCs(user).minusHP(pdm, true);
                    updateStatus(user);
                    dmg += pdm;
                } else {
                    int xdm = getCs(user).hp;
                    if (xdm <= 1) {
                        xdm = 0;
                    }
                    getCs(user).minusHP(xdm, true);
                    updateStatus(user);
                    dmg += xdm;
                }
            }
            if (getCs(user).haveUP("\u9ad8\u901f\u885d\u7a81")) {
                dmg += getCs(user).getSPD() / 3;
            }
            if (getCs(user).haveUP("\u5869\u6c34")) {
                dmg += getCs(user).getStar() / 10 + 5;
            }
            if (getCs(user).haveUP("\u7e04\u5f35\u308a\u610f\u8b58")) {
                dmg += getCs(user).stack_nawabari;
            }
            if (getCs(ptarget).checkSkill("\u30c0\u30a4\u30a8\u30c3\u30c8")) {
                getCs(ptarget).stack_diet++;
            }
            if (getCs(user).haveUP("\u6ef4\u308b\u6bd2")) {
                if (sd != null) {
                    if (!sd.aimAll) {
                        dmg += getCs(user).getStar() / 5;
                    }
                } else {
                    dmg += getCs(user).getStar() / 5;
                }
            }
            if (getCs(user).checkSkill("\u6bd2\u306e\u77e2")) {
                dmg += gd.getSkill("\u6bd2\u306e\u77e2").point_fix;
            }
            if (sd != null && "\u30c9\u30ed\u30c3\u30d7\u30ad\u30c3\u30af".equals(sd.name) && getCs(user).turncount == 1) {
                dmg += getCs(user).getStar() / 2;
            }
            if (sd != null && "\u8133\u5929\u5f37\u8972".equals(sd.name) && getCs(user).turncount == 1) {
                dmg += getCs(user).getATK() / 2;
            }
            if (sd != null && "\u8089\u5f3e\u30bf\u30c3\u30af\u30eb".equals(sd.name)) {
                dmg = (int) (dmg + getCs(user).getHPMAX() * 0.1F);
            }
            if (sd != null && "\u81ea\u5206\u30bb\u30a4\u30d0\u30fc".equals(sd.name)) {
                dmg = (int) (dmg + getCs(user).hp * 0.1F);
            }
            if (sd != null && "\u718a\u732b\u9023\u62f3".equals(sd.name)) {
                int pand = getCs(user).stack_panda * 4;
                int cap = gd.getSkill("\u718a\u732b\u9023\u62f3").cap;
                if (pand > cap) {
                    pand = cap;
                }
                dmg += pand;
                getCs(user).stack_panda++;
            }
            if (sd != null && "\u30d7\u30ed\u30da\u30e9\u9023\u6483".equals(sd.name)) {
                int prop = getCs(user).stack_properarengeki * 2;
                int cap = gd.getSkill("\u30d7\u30ed\u30da\u30e9\u9023\u6483").cap;
                if (prop > cap) {
                    prop = cap;
                }
                dmg += prop;
                getCs(user).stack_properarengeki++;
            }
            if (sd != null && "\u70b8\u88c2\u3042\u3089\u308c\u5f3e".equals(sd.name)) {
                int arare = getCs(user).stack_arare * 1;
                int cap = gd.getSkill("\u70b8\u88c2\u3042\u3089\u308c\u5f3e").cap;
                if (arare > cap) {
                    arare = cap;
                }
                dmg += arare;
                getCs(user).stack_arare++;
            }
            if (sd != null && "\u304b\u3076\u308a\u3064\u304d".equals(sd.name)
                    && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KIZUATO)) {
                dmg += 55;
                getCs(ptarget).buffs[ENUM_BUFFS.KIZUATO.ordinal()] = 0;
            }
            if (getCs(user).haveUP("\u4e03\u8272\u6483") && getCs(user).count_nanairo >= 7) {
                // Rounds the count down to a multiple of 7, capped at 210. Example: 23 gives 21.
                int na = getCs(user).count_nanairo / 7 * 7;
                if (na > 210) {
                    na = 210;
                }
                dmg += na;
            }
            if (getCs(user).haveUP("\u9b54\u62f3")) {
                dmg = (int) (dmg + getCs(user).getMGC() * 0.3F);
            }
            // raiun is spent in full by the first physical hit that gets this far.
            if (raiun > 0) {
                dmg += raiun;
                raiun = 0;
            }
            if (getCs(user).haveUP("\u6cb3\u306e\u30a8\u30f3\u30b8\u30cb\u30a2")) {
                dmg += getCs(user).stack_kawaengine * 10;
            }
            if (getCs(user).checkSkill("\u5384\u306e\u624b\u7df4") && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.YAKU)) {
                getCs(ptarget).buffs[ENUM_BUFFS.YAKU.ordinal()] = 0;
                dmg += gd.getSkill("\u5384\u306e\u624b\u7df4").point_fix;
            }
            if (getCs(user).checkSkill("\u56de\u8ee2\u9023\u6483") && sd == null) {
                // The star term uses integer division: ATK 200 and star 35 give 12 + 3 = 15.
                dmg = (int) (dmg + (getCs(user).getATK() * 0.06 + getCs(user).getStar() / 10));
            }
            if (getCs(user).haveUP("\u30dc\u30df\u30c3\u30c8") && getCs(user).stack_bomit > 0) {
                int bm = getCs(user).stack_bomit;
                if (bm >= 200) {
                    bm = 200;
                }
                dmg += bm;
                getCs(user).stack_bomit = 0;
            }
            if (getCs(user).checkSkill("\u89b3\u5ff5\u969c\u58c1") && getCs(user).stack_kannensyoheki > 0) {
                int ks = getCs(user).stack_kannensyoheki;
                if (ks >= 200) {
                    ks = 200;
                }
                dmg += ks;
                getCs(user).stack_kannensyoheki = 0;
            }
            // 3 per stack, capped at 30.
            if (getCs(ptarget).stack_kiseki > 0) {
                int rdmg = getCs(ptarget).stack_kiseki * 3;
                if (rdmg > 30) {
                    rdmg = 30;
                }
                dmg -= rdmg;
            }
            // Same positive-bound guard as for nextInt above. The cut is random, 0 to pst/5 - 1.
            if (getCs(ptarget).checkSkill("\u30ab\u30e9\u30d3\u30e4\u30a6")) {
                int pst = getCs(ptarget).getStar();
                if (pst / 5 > 0) {
                    dmg -= ra.nextInt(pst / 5);
                }
            }
            if (getCs(user).checkSkill("\u30dc\u30b9\u306e\u62f3") && sd == null) {
                dmg += gd.getSkill("\u30dc\u30b9\u306e\u62f3").point_fix;
            }
            if (getCs(user).checkSkill("\u9b54\u529b\u306e\u5263") && sd == null) {
                int cap = gd.getSkill("\u9b54\u529b\u306e\u5263").cap;
                int mk = getCs(user).getMGC();
                if (mk > cap) {
                    mk = cap;
                }
                dmg += mk;
            }
            if (getCs(user).haveUP("\u30b9\u30bf\u30fc\u30c8\u30c0\u30c3\u30b7\u30e5") && !getCs(user).flag_startdash) {
                // SPD times 4, capped at 200, halved for aimAll skills. It applies while
                // flag_startdash is unset.
                int sdd = getCs(user).getSPD() * 4;
                if (sdd > 200) {
                    sdd = 200;
                }
                if (sd != null && sd.aimAll) {
                    sdd /= 2;
                }
                getCs(user).attacked = true;
                dmg += sdd;
            }
            //防御力による軽減（貫通補正あり）
            int edef = getCs(ptarget).getDEF();
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.BUG) && ra.nextInt(100) < 15) {
                edef = 0;
            }
            float pen = 1.0F;
            if (sd != null && "RGB\u30af\u30ed\u30a6".equals(sd.name)) {
                pen -= 0.2F;
            }
            if (sd != null && "\u30d7\u30e9\u30cd\u30c3\u30c8\u30b7\u30e5\u30fc\u30c8".equals(sd.name)) {
                pen -= 0.5F;
            }
            if (getCs(user).checkSkill("\u5f31\u70b9\u5bdf\u77e5")) {
                pen -= gd.getSkill("\u5f31\u70b9\u5bdf\u77e5").point_fix * 0.01F;
            }
            if (getCs(user).haveUP("\u602a\u529b")) {
                pen -= 0.25F;
            }
            if (!getCs(user).isEnemy && gd.checkPartyUniqueSkill(pd.cs, "\u9f8d\u9b5a\u30c9\u30ea\u30eb") != -1) {
                pen -= 0.22F;
            }
            edef = (int) (edef * pen);
            dmg -= edef / 2;
            //防御中の軽減
            if (getCs(ptarget).onDefense) {
                if ((sd == null || !"\u30e1\u30c3\u30bf\u5207\u308a".equals(sd.name))
                        && (sd == null || !"\u6cd5\u529b\u30bb\u30a4\u30d0\u30fc".equals(sd.name))) {
                    if (getCs(ptarget).haveUP("\u7dca\u6025\u907f\u96e3") && ra.nextInt(10) < 3) {
                        dmg = 0;
                    } else if (getCs(ptarget).checkSkill("\u3075\u305f\u30b7\u30fc\u30eb\u30c9")) {
                        dmg = (int) (dmg * 0.3F);
                    } else if (getCs(ptarget).checkSkill("\u8d85\u7d76\u30b7\u30fc\u30eb\u30c9")) {
                        dmg = (int) (dmg * 0.2F);
                    } else if (getCs(ptarget).count_saikyotate == 0 && getCs(ptarget).haveUP("\u6700\u5f37\u306e\u76fe")) {
                        dmg = 0;
                        getCs(ptarget).count_saikyotate = 4;
                        plusHP(ptarget, 30);
                    } else {
                        dmg /= 2;
                    }
                }
                // Runs for normal or single-target hits on a defending target. The chance is
                // computed with the target as source and the attacker as victim, and the shock is
                // reserved on the attacker.
                if ((sd == null || sd != null && !sd.aimAll) && getCs(ptarget).checkSkill("\u30d0\u30c3\u30b7\u30e5")) {
                    int per = StatusCalculator.calc_DebuffPercent(gd.getSkill("\u30d0\u30c3\u30b7\u30e5"),
                            getCs(ptarget), getCs(user), this, isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                    if (ra.nextInt(100) < per) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.SHOCK);
                    }
                }
            }
            if (getCs(ptarget).haveUP("\u65b0\u9bae\u9b5a\u4ecb") && getCs(ptarget).turncount <= 4) {
                dmg /= 2;
            }
            if (getCs(ptarget).checkSkill("\u5b8c\u719f") && getCs(ptarget).turncount >= 20) {
                dmg = (int) (dmg * (1.0F - gd.getSkill("\u5b8c\u719f").point_fix * 0.01F));
            }
            // The part above the threshold is halved. Example: threshold 200 and dmg 300 give 250.
            if (getCs(ptarget).checkSkill("\u873b\u86c9\u5207\u308a")
                    && dmg >= gd.getSkill("\u873b\u86c9\u5207\u308a").point_fix) {
                dmg = gd.getSkill("\u873b\u86c9\u5207\u308a").point_fix
                        + (dmg - gd.getSkill("\u873b\u86c9\u5207\u308a").point_fix) / 2;
            }
            // Caps a hit at point_fix percent of the target's HPMAX, at most 8 times, counted in
            // count_headguard.
            if (getCs(ptarget).checkSkill("\u982d\u90e8\u30ac\u30fc\u30c9") && getCs(ptarget).count_headguard < 8 && dmg
                    >= getCs(ptarget).getHPMAX() * gd.getSkill("\u982d\u90e8\u30ac\u30fc\u30c9").point_fix * 0.01F) {
                dmg = (int) (getCs(ptarget).getHPMAX() * gd.getSkill("\u982d\u90e8\u30ac\u30fc\u30c9").point_fix * 0.01F);
                getCs(ptarget).count_headguard++;
            }
            // Rounds down to a multiple of 10 when above 10. Example: 47 gives 40.
            if (getCs(ptarget).checkSkill("\u7dda\u9589\u3058") && dmg > 10) {
                int cut = dmg % 10;
                dmg -= cut;
            }
            if (getCs(ptarget).haveUP("\u8d85\u53d6\u308a\u6271\u3044\u6ce8\u610f")) {
                dmg *= 3;
            }
            if (dmg <= 0) {
                dmg = 1;
            }
            //上限処理
            if (dmg > 200 && dmg >= getCs(user).getATK() * 3
                    && !getCs(user).checkSkill("\u30ea\u30df\u30c3\u30c8\u30d6\u30ec\u30a4\u30af")
                    && !getCs(user).isEnemy) {
                float fatk = 3.0F;
                int td = (int) (getCs(user).getATK() * 3 + (dmg - getCs(user).getATK() * 3) / fatk);
                dmg = td;
            }
            // Against the target skill, the excess over 400 loses 10% per full 75. Example: 700
            // gives pba 4, so 400 + 300 * 0.6 = 580. From pba 10 up, the floor holds the hit at
            // 400.
            if (getCs(ptarget).checkSkill("\u30dc\u30b9\u30a2\u30fc\u30de\u30fc") && dmg >= 400
                    && !getCs(user).checkSkill("\u30ea\u30df\u30c3\u30c8\u30d6\u30ec\u30a4\u30af")) {
                int tdmg = dmg;
                int pba = (tdmg - 400) / 75;
                int cdmg = (int) (400.0F + (tdmg - 400) * (1.0F - pba * 0.1F));
                if (cdmg <= 400) {
                    cdmg = 400;
                }
                dmg = cdmg;
            }
            if (getCs(ptarget).checkSkill("\u30c7\u30a3\u30d5\u30a7\u30f3\u30b7\u30d6\u30b7\u30b9\u30c6\u30e0")
                    && sd != null && sd.aimAll) {
                dmg /= 2;
            }
            // Hard cap of 898 unless the attacker holds the skill. The overrides after it can
            // still exceed it.
            if (dmg >= 898 && !getCs(user).checkSkill("\u30ea\u30df\u30c3\u30c8\u30d6\u30ec\u30a4\u30af")) {
                dmg = 898;
            }
            if (dmg <= 0) {
                dmg = 1;
            }
            //即死・無効化系
            if (!isBossOrExtra() && getCs(user).haveUP("\u30d8\u30c3\u30c9\u30b7\u30e7\u30c3\u30c8")
                    && ra.nextInt(100) < 6) {
                dmg = getCs(ptarget).getHPMAX();
            }
            if (getCs(ptarget).haveUP("\u5371\u6a5f\u4e00\u9aea") && ra.nextInt(100) < 15) {
                dmg = getCs(ptarget).getHPMAX();
            }
            if (getCs(ptarget).haveUP("\u5272\u308c\u3084\u3059\u3044")) {
                dmg = getCs(ptarget).getHPMAX();
                if (getCs(ptarget).onDefense) {
                    getCs(ptarget).onExDef = true;
                }
            }
            if (getCs(ptarget).haveUP("\u5510\u7af9\u5272\u308a")
                    && "\u535a\u9e97\u306e\u5deb\u5973".equals(getCs(user).name)) {
                dmg = getCs(ptarget).getHPMAX();
                setCantRaise(getCs(ptarget));
                if (getCs(ptarget).onDefense) {
                    getCs(ptarget).onExDef = true;
                }
            }
            if (sd != null && "\u7121\u6cd5\u8005\u306e\u9283".equals(sd.name) && iscrt
                    && getCs(ptarget).getHPMAX() <= 300) {
                dmg = getCs(ptarget).getHPMAX();
            }
            if (sd != null && "\u9244\u69cc\u62f3".equals(sd.name) && iscrt) {
                getCs(user).plusSP(gd.getSkill("\u9244\u69cc\u62f3").useSP);
                updateStatus(user);
            }
            if (getCs(user).checkSkill("\u30c9\u6839\u6027") && !getCs(user).flag_dokonjo
                    && dmg >= gd.getSkill("\u30c9\u6839\u6027").point_fix) {
                dmg = gd.getSkill("\u30c9\u6839\u6027").point_fix;
            }
            if (sd != null && "\u672a\u5b8c\u6210\u30df\u30b5\u30a4\u30eb".equals(sd.name) && ra.nextInt(100) < 75) {
                dmg = 0;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.YAKUMO)) {
                dmg = 0;
            }
            if (getCs(ptarget).haveUP("\u30ca\u30a4\u30b9\u30ec\u30b7\u30fc\u30d6")
                    && ra.nextInt(100) < getCs(ptarget).getStar() / 10 + getCs(ptarget).stack_nicereceive) {
                dmg = 0;
                getCs(ptarget).stack_nicereceive++;
                if (getCs(ptarget).stack_nicereceive >= 10) {
                    getCs(ptarget).stack_nicereceive = 10;
                }
            }
            // While stack_taru is above 0, every hit is absorbed without setting dodge. Only hits
            // of 100 or more before absorption use up a stack.
            if (getCs(ptarget).stack_taru > 0) {
                int pred = dmg;
                dmg = 0;
                if (pred >= 100) {
                    getCs(ptarget).stack_taru--;
                    if (getCs(ptarget).stack_taru <= 0) {
                        getCs(ptarget).stack_taru = 0;
                    }
                }
            }
            // The named skill passes through the three one-shot guards below and skips the defend
            // reduction.
            boolean isHblade = false;
            if (sd != null && "\u6cd5\u529b\u30bb\u30a4\u30d0\u30fc".equals(sd.name)) {
                isHblade = true;
            }
            if (getCs(ptarget).flag_kenryoku && !isHblade) {
                dmg = 0;
                getCs(ptarget).flag_kenryoku = false;
            }
            // The guard refunds useSP + 2 SP only against normal or single-target hits. The flag
            // is spent either way.
            if (getCs(ptarget).flag_karisuma && !isHblade) {
                dmg = 0;
                if (sd == null) {
                    int n = gd.getSkill("\u30ab\u30ea\u30b9\u30de\u30ac\u30fc\u30c9").useSP + 2;
                    getCs(ptarget).plusSP(n);
                    updateStatus(ptarget);
                } else if (!sd.aimAll) {
                    int n = gd.getSkill("\u30ab\u30ea\u30b9\u30de\u30ac\u30fc\u30c9").useSP + 2;
                    getCs(ptarget).plusSP(n);
                    updateStatus(ptarget);
                }
                getCs(ptarget).flag_karisuma = false;
            }
            if (getCs(ptarget).flag_menkai && !isHblade) {
                dmg = 0;
                getCs(ptarget).flag_menkai = false;
            }
            if (getCs(ptarget).haveUP("\u306c\u3081\u308a\u30dc\u30c7\u30a3") && ra.nextInt(10) < 1) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u8d85\u306c\u3081\u308a\u30dc\u30c7\u30a3") && ra.nextInt(18) < 1) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u5e78\u904b\u306e\u8db3") && ra.nextInt(100) < 5) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u30da\u30e9\u30c3\u30da\u30e9") && ra.nextInt(10) < 4) {
                dmg = 0;
                dodge = true;
            }
            //反撃用にダメージを蓄える
            if (getCs(ptarget).flag_rutengeki) {
                getCs(ptarget).input_rutengeki = dmg;
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).checkSkill("\u60c5\u5831\u64cd\u4f5c")) {
                getCs(ptarget).input_jouhou = dmg;
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).count_hangyakuTsurugi > 0) {
                getCs(ptarget).input_jouhou = dmg;
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u30ea\u30bf\u30fc\u30f3\u30a8\u30fc\u30b9") && !getCs(ptarget).flag_returnAce) {
                if (dmg >= 100) {
                    // Stores triple the damage, only for hits of 100 or more. For example, a
                    // 150-damage hit stores 450 for the counter.
                    getCs(ptarget).input_jouhou = dmg * 3;
                    dmg = 0;
                    dodge = true;
                }
                // flag_returnAce is set after the first check whether or not the hit reached 100.
                // Only one hit per flag reset gets the chance.
                getCs(ptarget).flag_returnAce = true;
            }
            if (getCs(ptarget).checkSkill("\u738b\u306e\u6a29\u9650") && dmg >= 50) {
                getCs(ptarget).input_jouhou = dmg;
                dmg = 0;
                dodge = true;
            }
            if (iscrt && getCs(ptarget).checkSkill("\u30d5\u30e9\u30a4\u8fd4\u3057")) {
                getCs(ptarget).input_jouhou = dmg;
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).checkSkill("\u30d5\u30a9\u30eb\u30e0\u30c1\u30a7\u30f3\u30b8")) {
                if (getCs(ptarget).nowForm == 0) {
                    int heal = dmg;
                    plusHP(ptarget, heal);
                    dmg = 0;
                    dodge = true;
                }
                if (getCs(ptarget).nowForm == 1) {
                    getCs(ptarget).input_jouhou = dmg;
                    LOGd("input:" + getCs(ptarget).input_jouhou);
                    dmg = 0;
                    dodge = true;
                }
            }
            // Records the damage without zeroing it. The counter branch at the top of the method
            // later scales input_youmu by the skill's point_fix percent.
            if (getCs(ptarget).checkSkill("\u5996\u5922\u30d6\u30ec\u30fc\u30c9")) {
                getCs(ptarget).input_youmu = dmg;
            }
            // Attacker-side counter overrides come after the target's storage steps but before the
            // later negation steps. A negation below can still zero them.
            if ("\u738b\u306e\u6a29\u9650".equals(getCs(user).counterSkill)) {
                dmg = 999;
            }
            if ("\u30de\u30b8\u30ab\u30eb\u30d0\u30ea\u30a2".equals(getCs(user).counterSkill)) {
                // Deals half of the attacker's stored value and clears the store, so the value is
                // spent once.
                dmg = getCs(user).input_jouhou / 2;
                getCs(user).input_jouhou = 0;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.HUNTING)) {
                dmg = 999;
                getCs(ptarget).buffs[ENUM_BUFFS.HUNTING.ordinal()] = 0;
            }
            if (getCs(ptarget).haveUP("\u5f71") && getCs(ptarget).flag_kage) {
                dmg = 0;
                dodge = true;
                getCs(ptarget).flag_kage = false;
            }
            if (getCs(ptarget).haveUP("\u30d0\u30eb\u30fc\u30f3\u30d5\u30a1\u30a4\u30c8")
                    && getCs(ptarget).count_ballonFight == 0) {
                dmg = 0;
                dodge = true;
                getCs(ptarget).count_ballonFight = 5;
                LOGd("bf:count_ballonFight:" + getCs(ptarget).count_ballonFight);
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.STEALTH)) {
                if (getCs(user).checkSkill("\u662f\u6b63\u306e\u62f3")) {
                    getCs(ptarget).buffs[ENUM_BUFFS.STEALTH.ordinal()] = 0;
                    updateForceBuffs(ptarget);
                } else {
                    dmg = 0;
                    dodge = true;
                }
            }
            if (getCs(ptarget).isHanteiShositsu()) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MOF)) {
                dmg = 0;
                dodge = true;
            }
            // 0 is divisible by 7, so a hit already zeroed here also becomes a dodge.
            if (getCs(ptarget).haveUP("\u30b8\u30aa\u30e1\u30c8\u30ea\u30ba\u30e0") && dmg % 7 == 0) {
                dmg = 0;
                dodge = true;
            }
            // At most 5 negations, counted in stack_minimini, each on a 75% roll.
            if (getCs(ptarget).haveUP("\u3053\u3064\u3076") && ra.nextInt(100) < 75 && getCs(ptarget).stack_minimini < 5) {
                dmg = 0;
                dodge = true;
                getCs(ptarget).stack_minimini++;
            }
            // Leaves the target at 1 HP when it has more than 1. A target already at 1 HP can
            // still fall.
            if (getCs(user).checkSkill("\u9996\u76ae\u6b8b\u3057")) {
                int pthp = getCs(ptarget).hp;
                if (pthp > 1 && dmg >= pthp) {
                    dmg = pthp - 1;
                }
            }
            if (ra.nextInt(100) < 30 && getCs(ptarget).haveUP("D\u30c1\u30e3\u30f3\u30cd\u30eb")
                    && getCs(ptarget).onDefense && getCs(user).isNow_Debuffs() > 0) {
                dmg = 0;
                dodge = true;
                getCs(ptarget).plusSP(8);
            }
            if (getCs(ptarget).checkSkill("\u8aad\u5fc3") && getCs(ptarget).flag_dokusin) {
                dmg = 0;
                dodge = true;
            }
            LOGd("buffsnum" + getCs(user).isNow_Debuffs());
            // Negates the hit when the attacker has no debuffs, or only ZETSUBOU.
            if (getCs(ptarget).checkSkill("\u5fc3\u306e\u95c7") && (getCs(user).isNow_Debuffs() == 0
                    || getCs(user).isNow_Debuffs() == 1 && getCs(user).isBuffDebuff(ENUM_BUFFS.ZETSUBOU))) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).haveUP("\u4f1d\u8aac\u306e\u3068\u308a")
                    && ra.nextInt(100) < (100 - getCs(ptarget).getHPpercent()) / 5) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).checkSkill("\u5927\u30ea\u30fc\u30b0\u6226\u6cd5") && count_league_hekomi == 0) {
                dmg = 0;
                dodge = true;
            }
            if (getCs(ptarget).checkSkill("\u30d1\u30e9\u30d0\u30ea\u30a2")
                    && ra.nextInt(100) < gd.getSkill("\u30d1\u30e9\u30d0\u30ea\u30a2").point_fix
                    && getCs(ptarget).onDefense) {
                dmg = 0;
                dodge = true;
            }
            if ("\u4e8c\u30c3\u5ca9\u30de\u30df\u30be\u30a6".equals(getCs(ptarget).name) && getCs(ptarget).nowForm == 3) {
                dmg = 0;
                dodge = true;
                getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
            }
            // Sets a fixed 514 for these two skill names unless an effect set dodge. It overrides
            // every zeroing that did not set dodge, and every cap above.
            if (!dodge && sd != null && ("\u4e0d\u610f\u6253\u3061".equals(sd.name)
                    || "\u604b\u7126\u304c\u308c\u308b\u6bba\u622e".equals(sd.name))) {
                dmg = 514;
            }
            // Attacker-side ENUM_BUFFS.BUG forces 1 damage on a 15% roll after all other
            // overrides. This can turn a stored-counter dodge into a 1-damage hit. The value
            // already stored for the counter stays in place.
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.BUG) && ra.nextInt(100) < 15) {
                dmg = 1;
            }
            // HP is taken from the target only here, once. Every extra hit below makes its own
            // minusHP call with its own damage text. dmg at this point is whatever the last
            // override above left. Order decides the result: the later a step sits in the chain,
            // the more it wins. For example, a counter-storage step may zero the hit, then the
            // ENUM_BUFFS.BUG roll may set it back to 1.
            getCs(ptarget).minusHP(dmg, false);
            updateStatus(ptarget);
            updateStatus(user);
            // The attacker's own stealth ends with any attack that gets past both miss paths.
            if (getCs(user).isBuffDebuff(ENUM_BUFFS.STEALTH)) {
                getCs(user).buffs[ENUM_BUFFS.STEALTH.ordinal()] = 0;
            }
            // Both conditions are needed. A hit zeroed without setting dodge (the stack_taru
            // absorb, the flag_kenryoku, flag_karisuma and flag_menkai guards, YAKUMO, the 75%
            // missile zero) still runs the on-hit branch as a 0-damage hit. A dodge whose dmg was
            // later reset to a non-zero value also runs as a hit.
            if (dodge && dmg == 0) {
                //回避時：反撃の予約
                setDodgeText(ptarget);
                if (getCs(user).haveUP("\u6cb3\u306e\u30a8\u30f3\u30b8\u30cb\u30a2")) {
                    getCs(user).stack_kawaengine++;
                }
                // The dodge path schedules at most one counter, in this priority order. resCounter
                // stores the attacker index. The counterSkill string later selects the base damage
                // formula when this method runs again with sd null.
                if (!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE) && !getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)
                        && (sd == null || !"\u73fe\u4e16\u65ac".equals(sd.name))) {
                    if (getCs(ptarget).flag_rutengeki && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u6d41\u8ee2\u6483";
                        getCs(ptarget).flag_rutengeki = false;
                    } else if (getCs(ptarget).checkSkill("\u60c5\u5831\u64cd\u4f5c") && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u60c5\u5831\u64cd\u4f5c";
                    } else if (getCs(ptarget).count_hangyakuTsurugi > 0 && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u53cd\u9006\u306e\u5263";
                        getCs(ptarget).count_hangyakuTsurugi = 0;
                    } else if (getCs(ptarget).haveUP("\u30ea\u30bf\u30fc\u30f3\u30a8\u30fc\u30b9")
                            && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30ea\u30bf\u30fc\u30f3\u30a8\u30fc\u30b9";
                    } else if (iscrt && getCs(ptarget).checkSkill("\u30d5\u30e9\u30a4\u8fd4\u3057")
                            && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30d5\u30e9\u30a4\u8fd4\u3057";
                    } else if (getCs(ptarget).checkSkill("\u30d5\u30a9\u30eb\u30e0\u30c1\u30a7\u30f3\u30b8")
                            && !getCs(ptarget).isDead() && getCs(ptarget).nowForm == 1
                            && getCs(ptarget).input_jouhou > 0) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u60aa\u5922\u306e\u8155";
                    } else if (getCs(ptarget).checkSkill("\u738b\u306e\u6a29\u9650") && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u738b\u306e\u6a29\u9650";
                    }
                }
            } else {
                //命中時の演出
                if (!iscrt) {
                    // ptarget below 4 must index msc; 4 and up must index ec after subtracting 4.
                    if (ptarget < 4) {
                        msc[ptarget].vib();
                    } else {
                        ec[ptarget - 4].vib();
                    }
                    setDamageText(ptarget, dmg, cRed);
                } else {
                    if (ptarget < 4) {
                        msc[ptarget].highvib();
                    } else {
                        ec[ptarget - 4].highvib();
                    }
                    setCriticalText(ptarget);
                    setDamageText(ptarget, dmg, cRed);
                }
                //スキルのデバフ付与
                if (sd != null) {
                    // A skill with giveDEBUFF rolls for it once. Others are matched by name, and
                    // the name at the cut-throat case applies its two debuffs without a roll.
                    if (sd.giveDEBUFF != null) {
                        int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                        if (ra.nextInt(100) < per) {
                            getCs(ptarget).setReserveBuffs(sd.giveDEBUFF);
                        }
                        if (getCs(user).checkSkill("\u5927\u91cf\u30ef\u30b5\u30d3")
                                && ra.nextInt(100) < gd.getSkill("\u5927\u91cf\u30ef\u30b5\u30d3").point_fix) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                        }
                    } else {
                        if ("\u30d8\u30c3\u30c9\u30d0\u30c3\u30c8".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                            }
                        } else if ("\u76db\u708e\u722a\u523b\u9996".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                            }
                        } else if ("\u8853\u5c01\u3058\u306e\u672d".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                            }
                        } else if ("\u5b88\u77e2\u306e\u79d8\u8853".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                            }
                        } else if ("\u7d76\u671b\u306e\u624b".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                            }
                        } else if ("\u30b9\u30d1\u30a4\u30c0\u30fc\u30b9\u30c8\u30ea\u30f3\u30b0".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
                            }
                        } else if ("\u30ed\u30c3\u30c9\u30b9\u30de\u30c3\u30b7\u30e5".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                            }
                        } else if ("\u30ab\u30c3\u30c8\u30b9\u30ed\u30fc\u30c8\u30af\u30ed\u30a6".equals(sd.name)) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                        } else if ("\u8f1d\u91dd\u5263".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                            }
                        } else if ("\u565b\u307f\u5343\u5207\u308a".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
                            }
                        } else if ("\u4e03\u661f\u65ad".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                            }
                        } else if ("\u5510\u7e70\u6e26\u5dfb".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                            }
                        } else if ("\u7d76\u671b\u306e\u6ce2\u52d5".equals(sd.name)) {
                            int per = StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
                                    isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
                            if (ra.nextInt(100) < per) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                            }
                        }
                        if (getCs(user).checkSkill("\u5927\u91cf\u30ef\u30b5\u30d3")
                                && ra.nextInt(100) < gd.getSkill("\u5927\u91cf\u30ef\u30b5\u30d3").point_fix) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                        }
                    }
                } else {
                    // Limited to 2 procs per attacker, counted in count_lock, each on a 4% roll.
                    if (getCs(user).haveUP("LOCK") && getCs(user).count_lock < 2 && ra.nextInt(100) < 4) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
                        getCs(user).count_lock++;
                    }
                    if (getCs(user).checkSkill("\u30ea\u30ed\u30fc\u30c9")) {
                        getCs(user).plusSP(gd.getSkill("\u30ea\u30ed\u30fc\u30c9").point_fix);
                        updateStatus(user);
                    }
                    if (getCs(user).checkSkill("\u30cf\u30f3\u30b0\u30ea\u30fc\u30bf\u30a4\u30ac\u30fc")) {
                        plusHP(user, (int) (getCs(user).getHPMAX() * 0.05));
                        getCs(user).plusSP(1);
                        updateStatus(user);
                    }
                    if (getCs(user).haveUP("\u30d0\u30b1\u30c4\u30ea\u30ec\u30fc") && getCs(user).isNow_Debuffs() != 0
                            && ra.nextInt(10) < 4) {
                        // Copies every debuff the attacker currently has onto the target; the
                        // attacker keeps them.
                        for (int i = 0; i < ENUM_BUFFS.values().length; i++) {
                            if (!ENUM_BUFFS.values()[i].isBuff() && getCs(user).isBuffDebuff(ENUM_BUFFS.values()[i])) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.values()[i]);
                            }
                        }
                    }
                    if (getCs(user).haveUP("\u5927\u3042\u304f\u3073") && ra.nextInt(100) < 20) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.JUKUSUI);
                    }
                    if (getCs(user).checkSkill("\u9db4\u76ee\u6253\u3061\u9798")) {
                        if (ra.nextInt(100) < 15) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
                        }
                        getCs(user).onDefense = true;
                        getCs(user).onExDef = true;
                    }
                }
                //被弾側の反撃の予約
                if (!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE) && !getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)
                        && getCs(user).counterSkill.isEmpty() && (sd == null || !"\u73fe\u4e16\u65ac".equals(sd.name))) {
                    if (!getCs(ptarget).isDead() && getCs(ptarget).checkSkill("\u53cd\u6483")
                            && ra.nextInt(100) < gd.getSkill("\u53cd\u6483").point_fix) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u53cd\u6483";
                    } else if (!getCs(ptarget).isDead() && getCs(ptarget).checkSkill("\u5272\u308c\u7269\u6ce8\u610f")
                            && ra.nextInt(100) < gd.getSkill("\u5272\u308c\u7269\u6ce8\u610f").point_fix) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u5272\u308c\u7269\u6ce8\u610f";
                    } else if (!getCs(ptarget).isDead()
                            && getCs(ptarget).haveUP("\u30b5\u30de\u30fc\u30b9\u30bf\u30a4\u30eb")
                            && ra.nextInt(100) < 75) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30b5\u30de\u30fc\u30b9\u30bf\u30a4\u30eb";
                    } else if (!getCs(ptarget).isDead() && getCs(ptarget).checkSkill("\u5929\u5207\u767d\u96f2")
                            && ra.nextInt(100) < gd.getSkill("\u5929\u5207\u767d\u96f2").point_fix) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u5929\u5207\u767d\u96f2";
                    } else if (!getCs(ptarget).isDead() && "\u30d9\u30a4\u30c8\u30c8\u30e9\u30c3\u30d7"
                            .equals(gd.getTBD(getCs(ptarget).name).upname)) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30d9\u30a4\u30c8\u30c8\u30e9\u30c3\u30d7";
                    } else if (getCs(ptarget).checkSkill("\u5996\u5922\u30d6\u30ec\u30fc\u30c9")
                            && !getCs(ptarget).isDead()) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u5996\u5922\u30d6\u30ec\u30fc\u30c9";
                    } else if (getCs(ptarget).haveUP("\u8d85\u53d6\u308a\u6271\u3044\u6ce8\u610f")
                            && !getCs(ptarget).isDead() && !getCs(ptarget).onDefense) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u8d85\u53d6\u308a\u6271\u3044\u6ce8\u610f";
                    } else if (getCs(ptarget).haveUP("\u30df\u30df\u30c3\u30af\u30c8\u30e9\u30c3\u30d7")
                            && !getCs(ptarget).isDead() && ra.nextInt(100) < 40) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30df\u30df\u30c3\u30af\u30c8\u30e9\u30c3\u30d7";
                    } else if (getCs(ptarget).haveUP("\u30cd\u30ba\u30df\u30c8\u30e9\u30c3\u30d7")
                            && !getCs(ptarget).isDead() && getCs(ptarget).count_nezumitrap == 0) {
                        getCs(ptarget).resCounter = user;
                        getCs(ptarget).counterSkill = "\u30cd\u30ba\u30df\u30c8\u30e9\u30c3\u30d7";
                        getCs(ptarget).count_nezumitrap = 2;
                    }
                }
                if (getCs(ptarget).checkSkill("\u30a4\u30af\u30b7\u30aa\u30c8\u30ad\u30b7\u30f3") && ra.nextInt(100)
                        < gd.getSkill("\u30a4\u30af\u30b7\u30aa\u30c8\u30ad\u30b7\u30f3").point_BUFFDEBUFF) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
                }
                if (getCs(ptarget).haveUP("\u8010\u3048\u96e3\u3044\u7634\u6c17") && ra.nextInt(100) < 20) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.GENKI);
                }
                if (getCs(ptarget).checkSkill("\u30ca\u30c3\u30c8\u30a6\u30ad\u30ca\u30fc\u30bc")
                        && ra.nextInt(100) < 60) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.GENKI);
                }
                if (getCs(ptarget).haveUP("\u67ff\u6ce5\u68d2\u5bfe\u7b56") && ra.nextInt(100) < 35) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (getCs(ptarget).haveUP("\u5384\u7e8f\u3044") && ra.nextInt(100) < 40) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.YAKU);
                }
                if (getCs(ptarget).haveUP("\u305f\u3060\u306a\u3089\u306c\u51b7\u6c17") && ra.nextInt(100) < 8) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.FREEZE);
                }
                if (getCs(ptarget).haveUP("\u546a\u308f\u308c\u305f\u4eba\u5f62") && ra.nextInt(100) < 18) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.NOROI);
                }
                if (getCs(ptarget).checkSkill("\u6307\u5207\u6ce8\u610f")
                        && ra.nextInt(100) < gd.getSkill("\u6307\u5207\u6ce8\u610f").point_BUFFDEBUFF) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                }
                if (getCs(ptarget).checkSkill("\u3042\u3063\u305f\u304b\u5e03\u56e3")
                        && ra.nextInt(100) < gd.getSkill("\u3042\u3063\u305f\u304b\u5e03\u56e3").point_BUFFDEBUFF) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                }
                if (getCs(ptarget).checkSkill("\u7802\u5d50")) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
                }
                // This reflect and the two below are skipped against attackers holding the
                // counter-damping skill.
                if (getCs(ptarget).checkSkill("\u707c\u71b1\u306e\u5316\u8eab")
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    int sdmg = gd.getSkill("\u707c\u71b1\u306e\u5316\u8eab").point_fix;
                    getCs(user).minusHP(sdmg, true);
                    updateStatus(user);
                    setDamageText(user, sdmg, cWhite);
                }
                if (getCs(ptarget).haveUP("\u9759\u304b\u306a\u5149")
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    // Example: star 60 at 50% HP gives 20 * 50 * 0.01 = 10.
                    int sdmg = (int) (getCs(ptarget).getStar() / 3 * getCs(ptarget).getHPpercent() * 0.01F);
                    getCs(user).minusHP(sdmg, false);
                    updateStatus(user);
                    setDamageText(user, sdmg, cWhite);
                }
                if (getCs(ptarget).haveUP("\u7206\u88c2\u30c9\u30ea\u30d6\u30eb")
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    int sdmg = getCs(ptarget).getStar() / 5;
                    if (sdmg > 0) {
                        getCs(user).minusHP(sdmg, false);
                        updateStatus(user);
                        setDamageText(user, sdmg, cWhite);
                    }
                    getCs(user).setReserveBuffs(ENUM_BUFFS.DONKA);
                }
                //スキルごとの追加効果
                if (sd != null) {
                    if ("\u30d0\u30b9\u30bf\u30fc\u30cf\u30f3\u30c9".equals(sd.name) && iscrt) {
                        int n = gd.getSkill("\u30d0\u30b9\u30bf\u30fc\u30cf\u30f3\u30c9").useSP + 2;
                        getCs(user).plusSP(n);
                        updateStatus(user);
                    } else if ("\u9854\u5265\u304e".equals(sd.name) && iscrt) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    } else if ("\u30b7\u30b6\u30fc\u30cf\u30f3\u30c9".equals(sd.name) && iscrt) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                    } else if ("\u30a4\u30fc\u30b0\u30eb\u30b7\u30e5\u30fc\u30c6\u30a3\u30f3\u30b0".equals(sd.name)
                            && iscrt) {
                        if (pd.onBoss) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                        } else {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
                        }
                    } else if ("\u7279\u653b\u30c9\u30fc\u30eb".equals(sd.name) && getCs(ptarget).isDead()) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                    } else if ("\u30c0\u30f3\u30af".equals(sd.name) && getCs(ptarget).isDead()) {
                        getCs(user).stack_dunk++;
                    } else if ("\u3053\u3059\u308a\u843d\u3068\u3057".equals(sd.name) && ra.nextInt(100) < 75) {
                        getCs(ptarget).clear_BUFFS();
                    } else if ("\u565b\u307f\u5343\u5207\u308a".equals(sd.name) && ra.nextInt(100) < 25) {
                        getCs(ptarget).clear_BUFFS();
                    } else if ("\u30af\u30ea\u30a2\u30b9\u30de\u30c3\u30b7\u30e5".equals(sd.name)
                            && ra.nextInt(100) < 60) {
                        getCs(ptarget).clear_BUFFS();
                    } else if ("\u6383\u304d\u6383\u9664".equals(sd.name) && ra.nextInt(100) < 100) {
                        getCs(ptarget).clear_BUFFS();
                    } else if ("\u9b42\u522e\u304e".equals(sd.name)) {
                        // Drains 30% of the dealt damage as SP, capped at 30.
                        int nsp = (int) (dmg * 0.3);
                        if (nsp >= 30) {
                            nsp = 30;
                        }
                        getCs(ptarget).minusSP_battle(nsp);
                        updateStatus(ptarget);
                    } else if ("\u30f4\u30a1\u30f3\u30d7\u30ea\u30c3\u30af\u30af\u30ed\u30a6".equals(sd.name)) {
                        // Heals 35% of the dealt damage, capped at 50.
                        int nhp = (int) (dmg * 0.35);
                        if (nhp >= 50) {
                            nhp = 50;
                        }
                        plusHP(user, nhp);
                        updateStatus(user);
                    } else if ("\u304f\u3057\u3083\u307f".equals(sd.name) && ra.nextInt(10) == 0) {
                        for (int i = 0; i < ENUM_BUFFS.values().length; i++) {
                            if (!ENUM_BUFFS.values()[i].isBuff() && getCs(user).isBuffDebuff(ENUM_BUFFS.values()[i])) {
                                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.values()[i]);
                            }
                        }
                    } else if ("\u30d8\u30d6\u30f3".equals(sd.name) && getCs(ptarget).isDead()) {
                        setCantRaise(getCs(ptarget));
                    } else if ("\u8f2a\u5efb\u5916\u3057".equals(sd.name) && getCs(ptarget).isDead()) {
                        setCantRaise(getCs(ptarget));
                    } else if ("\u30c9\u30af\u30bf\u30fc\u30ba\u30cf\u30a4".equals(sd.name) && ra.nextInt(10) < 3) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                    } else if ("\u30d2\u30fc\u30ed\u30fc\u30b9\u30e9\u30c3\u30b7\u30e5".equals(sd.name)) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
                    } else if ("\u8d85\u7d76\u304d\u308a\u3082\u307f\u5927\u65cb\u98a8".equals(sd.name)) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.SHARP);
                    } else if ("\u622f\u308c\u306f\u7d42\u308f\u308a\u3058\u3083".equals(sd.name)) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
                    } else if ("\u706b\u7344\u6ec5\u62f3".equals(sd.name)) {
                        getCs(user).minusHP(10, false);
                        updateStatus(user);
                        setDamageText(user, 10, cWhite);
                    } else if ("\u3076\u3093\u3069\u308b".equals(sd.name) && getCs(ptarget).HaveSkills() > 1
                            && !getCs(ptarget).checkSkill("\u30b9\u30ad\u30eb\u30d7\u30ed\u30c6\u30af\u30bf\u30fc")) {
                        getCs(ptarget).resExtraEffect = "\u3076\u3093\u3069\u308b";
                    } else if ("\u54c0\u3057\u307f\u306e\u6d88\u3057\u30b4\u30e0".equals(sd.name)
                            && getCs(ptarget).HaveSkills() > 1
                            && !getCs(ptarget).checkSkill("\u30b9\u30ad\u30eb\u30d7\u30ed\u30c6\u30af\u30bf\u30fc")) {
                        getCs(ptarget).resExtraEffect = "\u54c0\u3057\u307f\u306e\u6d88\u3057\u30b4\u30e0";
                    } else if ("\u5999\u306a\u771f\u4f3c\u306f\u3055\u305b\u306a\u3044\u3088".equals(sd.name)
                            && getCs(ptarget).HaveSkills() > 0
                            && !getCs(ptarget).checkSkill("\u30b9\u30ad\u30eb\u30d7\u30ed\u30c6\u30af\u30bf\u30fc")) {
                        getCs(ptarget).resExtraEffect = "\u5999\u306a\u771f\u4f3c\u306f\u3055\u305b\u306a\u3044\u3088";
                    } else if ("\u30b9\u30ad\u30eb\u5909\u5316\uff01".equals(sd.name) && getCs(ptarget).HaveSkills() > 0
                            && !getCs(ptarget).checkSkill("\u30b9\u30ad\u30eb\u30d7\u30ed\u30c6\u30af\u30bf\u30fc")) {
                        getCs(ptarget).resExtraEffect = "\u30b9\u30ad\u30eb\u5909\u5316\uff01";
                    } else if ("\u79cb\u7109\u811a".equals(sd.name) && iscrt
                            && getElement(getCs(user)) == ENUM_ELEMENT.KAMI) {
                        int wdmg = (int) (dmg * 0.3F);
                        getCs(ptarget).minusHP(wdmg, false);
                        updateStatus(ptarget);
                        setDamageText(ptarget, wdmg, cWhite);
                    } else if ("\u30dd\u30c6\u30c8\u30d6\u30ec\u30fc\u30c9".equals(sd.name)) {
                        int lsp = 2;
                        getCs(user).plusSP(lsp);
                        setDamageText(user, lsp, cSkyblue);
                        updateStatus(user);
                    } else if ("\u30b9\u30c8\u30ed\u30d9\u30ea\u30fc\u30c0\u30f3\u30b4".equals(sd.name)) {
                        int lsp = 2;
                        getCs(user).plusSP(lsp);
                        setDamageText(user, lsp, cSkyblue);
                        updateStatus(user);
                    } else if ("\u30ed\u30b1\u30c3\u30c8\u30d1\u30f3\u30c1".equals(sd.name)
                            && !getCs(ptarget).flag_rocket) {
                        //対象の行動順を最後尾へ送る
                        getCs(ptarget).flag_rocket = true;
                        String s = "pret:";
                        int i;
                        for (i = 0; i < turn.length; i++) {
                            s = s + turn[i] + " ";
                        }
                        LOGd(s);
                        int c = 0;
                        for (i = 0; i < turn.length; i++) {
                            if (turn[i] == ptarget) {
                                c = i;
                                turn[i] = -1;
                                break;
                            }
                        }
                        for (i = c; i < turn.length - 1; i++) {
                            int tmp = turn[i + 1];
                            turn[i + 1] = turn[i];
                            turn[i] = tmp;
                        }
                        turn[turn.length - 1] = ptarget;
                        setTurnface();
                        s = "endt:";
                        for (i = 0; i < turn.length; i++) {
                            s = s + turn[i] + " ";
                        }
                        LOGd(s);
                    } else if ("\u30aa\u30f3\u30d0\u30b7\u30e9".equals(sd.name)) {
                        getCs(user).stack_onbashia++;
                    } else if ("3P\u30b7\u30e5\u30fc\u30c8".equals(sd.name)) {
                        // +3 per use, capped at 300.
                        getCs(user).stack_3pshoot += 3;
                        if (getCs(user).stack_3pshoot > 300) {
                            getCs(user).stack_3pshoot = 300;
                        }
                    } else if ("\u97f3\u901f\u30b9\u30de\u30c3\u30b7\u30e5".equals(sd.name)) {
                        getCs(user).stack_onsokusmash += 3;
                    } else if ("\u8133\u5929\u5f37\u8972".equals(sd.name) && getCs(user).turncount == 1) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
                    } else if ("\u3061\u3087\u3063\u3068\u904a\u3093\u3067\u3084\u308b\u308f".equals(sd.name)) {
                        getCs(ptarget).sp = 0;
                        updateStatus(ptarget);
                    } else if ("\u30d5\u30a7\u30a2\u30ea\u30fc\u30b9\u30d4\u30f3".equals(sd.name)) {
                        getCs(user).count_fairyspin++;
                    } else if ("\u30ab\u30d9\u30a4\u30ea\u30f3\u30cb\u30e3".equals(sd.name) && iscrt) {
                        getCs(user).onDefense = true;
                        getCs(user).onExDef = true;
                    }
                } else {
                    //通常攻撃の追加効果
                    if (getCs(user).checkSkill("\u304a\u7953\u3044\u68d2")) {
                        getCs(ptarget).clear_BUFFS();
                        if (ra.nextInt(10) < 4) {
                            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                        }
                    }
                    // Spends one stack_unique for an extra hit equal to ATK, capped at 300.
                    if (getCs(user).haveUP("\u76bf\u6295") && getCs(user).stack_unique > 0) {
                        getCs(user).stack_unique--;
                        if (getCs(user).stack_unique <= 0) {
                            getCs(user).stack_unique = 0;
                        }
                        updateStatus(user);
                        int pdmg = getCs(user).getATK();
                        if (pdmg >= 300) {
                            pdmg = 300;
                        }
                        getCs(ptarget).minusHP(pdmg, false);
                        setDamageText(ptarget, pdmg, cWhite);
                        updateStatus(ptarget);
                    }
                    if (getCs(user).haveUP("\u5947\u5999\u306a\u5203")) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                        int pdmg = getCs(user).getStar() / 6;
                        getCs(ptarget).minusHP(pdmg, false);
                        setDamageText(ptarget, pdmg, cWhite);
                        updateStatus(ptarget);
                    }
                    if (getCs(user).haveUP("\u30d5\u30e9\u30a4\u30f3\u30b0\u30d8\u30c3\u30c9")
                            && getCs(user).getHPpercent() >= 10) {
                        // Costs 10% of HPMAX and deals double that to the target. HPMAX 400 gives
                        // 40 paid and 80 dealt.
                        int pdm = (int) (getCs(user).getHPMAX() * 0.1);
                        getCs(user).minusHP(pdm, true);
                        updateStatus(user);
                        int admg = pdm * 2;
                        getCs(ptarget).minusHP(admg, false);
                        setDamageText(ptarget, admg, cWhite);
                        updateStatus(ptarget);
                    }
                    if (getCs(user).checkSkill("\u30a6\u30eb\u30d5\u30af\u30ed\u30a6") && ra.nextInt(100) < 50) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    }
                }
                if (getCs(ptarget).checkSkill("\u9905\u3064\u304d") && getCs(ptarget).onDefense) {
                    getCs(ptarget).stack_mochituki++;
                }
                if (isCombo(ENUM_COMBOPARTS.BLOWOFF, ptarget) && ra.nextInt(100) < 40) {
                    getCs(ptarget).clear_BUFFS();
                }
                if (getCs(user).checkSkill("\u662f\u6b63\u306e\u62f3")) {
                    getCs(ptarget).clear_BUFFS();
                }
                if (getCs(user).haveUP("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b1")) {
                    pd.plusMoney(getCs(user).getStar());
                }
                if (getCs(user).haveUP("\u5207\u308a\u5012\u3057") && sd == null && getCs(ptarget).isDead()) {
                    // 20% of SPMAX, at least 3.
                    int ksp = (int) (getCs(user).getSPMAX() * 0.2F);
                    if (ksp < 3) {
                        ksp = 3;
                    }
                    getCs(user).plusSP(ksp);
                    updateStatus(user);
                    setDamageText(user, ksp, cSkyblue);
                }
                if (getCs(user).checkSkill("\u6355\u98df") && getCs(ptarget).isDead()) {
                    int hl = (int) (getCs(user).getHPMAX() * (gd.getSkill("\u6355\u98df").point_fix * 0.01));
                    plusHP(user, hl);
                    updateStatus(user);
                }
                if (getCs(ptarget).zetsuboCantRaise && getCs(ptarget).isDead()) {
                    setCantRaise(getCs(ptarget));
                }
                if (getCs(user).haveUP("\u89e3\u5256\u3060\u3044\u3059\u304d") && getCs(ptarget).isDead()) {
                    int hl = (int) (getCs(user).getHPMAX() * 0.1F);
                    plusHP(user, hl);
                    updateStatus(user);
                    getCs(user).stack_kaibou++;
                }
                if (getCs(user).haveUP("\u4ecb\u932f") && getCs(ptarget).isDead()) {
                    int hl = (int) (getCs(user).getHPMAX() * 0.5F);
                    plusHP(user, hl);
                    int shl = (int) (getCs(user).getSPMAX() * 0.5F);
                    getCs(user).plusSP(shl);
                    getCs(user).clear_DEBUFFS();
                    updateStatus(user);
                    setCantRaise(getCs(ptarget));
                }
                if (getCs(user).haveUP("\u5ba2\u634c\u304d") && getCs(ptarget).isDead()) {
                    getCs(user).stack_kyakusabaki++;
                }
                if (getCs(user).checkSkill("\u4efb\u52d9\u5b8c\u4e86") && getCs(ptarget).isDead()) {
                    int hl = (int) (getCs(user).getHPMAX() * 0.1F) + getCs(user).getStar() / 3;
                    plusHP(user, hl);
                    int ksp = (int) (getCs(user).getSPMAX() * 0.3F);
                    getCs(user).plusSP(ksp);
                    updateStatus(user);
                    setDamageText(user, ksp, cSkyblue);
                }
                if (getCs(user).haveUP("\u5316\u3051\u732b") && ra.nextInt(100) < 8) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (getCs(user).haveUP("\u76ee\u304f\u3089\u307e\u3057") && ra.nextInt(100) < 20) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
                }
                if (getCs(user).checkSkill("\u96f7\u795e\u306e\u30d0\u30c1") && ra.nextInt(100) < 20) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).checkSkill("\u9152\u6ef4\u308b\u67c4") && ra.nextInt(100) < 30) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
                }
                if (getCs(ptarget).checkSkill("\u5e2f\u96fb") && ra.nextInt(100) < 15) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.MAHI);
                    getCs(user).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).checkSkill("\u5207\u958b") && iscrt) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                }
                if (getCs(user).checkSkill("\u7570\u5f62\u306e\u6050\u6016") && iscrt) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (sd == null && getCs(user).haveUP("\u61d0\u67d4")) {
                    if (ra.nextBoolean()) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                    } else {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    }
                } else if (sd != null && !sd.aimAll && getCs(user).haveUP("\u61d0\u67d4")) {
                    if (ra.nextBoolean()) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                    } else {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    }
                }
                if (getCs(user).checkSkill("\u30b9\u30bf\u30fc\u30b7\u30fc\u30ab\u30fc") && getCs(ptarget).isDead()
                        && sd != null) {
                    getCs(user).flag_starseeker = true;
                }
                if (getCs(user).checkSkill("\u660e\u65e5\u306e\u305f\u3081\u306b") && getCs(ptarget).isDead()
                        && pd.whereTower.isMain() && pd.progress - 1 <= ENUM_TOWER.whatNumber(pd.whereTower)) {
                    getCs(user).stack_ashitanotameni++;
                }
                if (getCs(user).haveUP("\u3054\u98ef\u306e\u652f\u5ea6") && iscrt) {
                    getCs(user).flag_gohan = true;
                }
                if (getCs(user).checkSkill("\u4e00\u70b9\u7a81")) {
                    getCs(ptarget).onDefense = false;
                    getCs(ptarget).onExDef = false;
                }
                if ("\u5996\u5922\u30d6\u30ec\u30fc\u30c9".equals(getCs(user).counterSkill) && ra.nextInt(10) < 5) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                }
                if ("\u30df\u30df\u30c3\u30af\u30c8\u30e9\u30c3\u30d7".equals(getCs(user).counterSkill)
                        && ra.nextInt(10) < 8) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).haveUP("\u304a\u524d\u305f\u3061\u306f\u30c0\u30e1\u3060\uff01")) {
                    getCs(ptarget).minusSP_battle(2);
                }
                if (getCs(ptarget).checkSkill("\u3079\u3068\u3079\u3068\u7740\u3050\u308b\u307f")) {
                    getCs(user)
                            .minusSP_battle(gd.getSkill("\u3079\u3068\u3079\u3068\u7740\u3050\u308b\u307f").point_fix);
                }
                if (getCs(user).checkSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b2")
                        && !getCs(user).isEnemy) {
                    // Money is point_fix percent of the damage plus star/2, capped at the skill
                    // cap. Only party-side attackers earn it.
                    int mo = (int) (gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b2").point_fix
                            * dmg * 0.01F) + getCs(user).getStar() / 2;
                    if (mo > gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b2").cap) {
                        mo = gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b2").cap;
                    }
                    pd.plusMoney(mo);
                }
                if (getCs(ptarget).checkSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b3")
                        && !getCs(ptarget).isEnemy) {
                    int mo = (int) (gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b3").point_fix
                            * dmg * 0.01F) + getCs(ptarget).getStar() / 2;
                    if (mo > gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b3").cap) {
                        mo = gd.getSkill("\u30e9\u30c3\u30ad\u30fc\u30dc\u30c3\u30af\u30b9\u03b3").cap;
                    }
                    pd.plusMoney(mo);
                }
                if (getCs(ptarget).haveUP("\u30d5\u30a1\u30f3\u30c7\u30a3\u30f3\u30b0") && !getCs(ptarget).isEnemy
                        && getCs(ptarget).turncount < 10) {
                    if (sd == null) {
                        int mo = getCs(ptarget).getStar() * 4;
                        pd.plusMoney(mo);
                    } else if (!sd.aimAll) {
                        int mo = getCs(ptarget).getStar() * 4;
                        pd.plusMoney(mo);
                    }
                }
                // Only party-side targets keep the largest single hit received.
                if (ptarget < 4 && getCs(ptarget).checkSkill("\u30aa\u30fc\u30af\u30b7\u30e7\u30f3")
                        && getCs(ptarget).stack_auction < dmg) {
                    getCs(ptarget).stack_auction = dmg;
                }
                if (getCs(ptarget).checkSkill("\u9b54\u529b\u5438\u53ce")) {
                    SkillBaseData tsbd = gd.getSkill("\u9b54\u529b\u5438\u53ce");
                    int mk = (int) (tsbd.point_fix * dmg * 0.01);
                    if (mk > tsbd.cap) {
                        mk = tsbd.cap;
                    }
                    getCs(ptarget).plusSP(mk);
                    updateStatus(ptarget);
                }
                if (getCs(ptarget).checkSkill("\u30ad\u30e5\u30fc\u30c6\u30a3\u30d5\u30a7\u30a4\u30b9")) {
                    getCs(ptarget).plusSP(2);
                    updateStatus(ptarget);
                }
                if (!getCs(ptarget).isEnemy
                        && gd.checkPartyUniqueSkill(pd.cs, "\u59cb\u539f\u306e\u30ea\u30ba\u30e0") != -1) {
                    getCs(ptarget).plusSP(2);
                    updateStatus(ptarget);
                } else if (getCs(ptarget).isEnemy
                        && gd.checkPartyUniqueSkill(gd.tenemy, "\u59cb\u539f\u306e\u30ea\u30ba\u30e0") != -1) {
                    getCs(ptarget).plusSP(2);
                    updateStatus(ptarget);
                }
                if (getCs(user).checkSkill("\u30af\u30ea\u30e0\u30be\u30f3\u30c9\u30ec\u30a4\u30f3")) {
                    int hl = (int) (dmg
                            * (gd.getSkill("\u30af\u30ea\u30e0\u30be\u30f3\u30c9\u30ec\u30a4\u30f3").point_fix * 0.01));
                    if (hl >= 30) {
                        hl = 30;
                    }
                    plusHP(user, hl);
                    updateStatus(user);
                }
                if (getCs(user).isBuffDebuff(ENUM_BUFFS.BABBLE) && !getCs(ptarget).onDefense) {
                    int hl = (int) (dmg * 0.4F);
                    plusHP(user, hl);
                    updateStatus(user);
                }
                if (getCs(user).checkSkill("\u30d5\u30a7\u30cb\u30c3\u30af\u30b9")) {
                    int hl = (int) (dmg * (gd.getSkill("\u30d5\u30a7\u30cb\u30c3\u30af\u30b9").point_fix * 0.01));
                    if (sd != null && sd.aimAll) {
                        hl /= 2;
                    }
                    getCs(user).stack_phoenix += hl;
                }
                if (getCs(user).haveUP("\u731b\u9032")) {
                    getCs(user).stack_moushin++;
                }
                if (getCs(ptarget).haveUP("\u7e04\u5f35\u308a\u610f\u8b58")) {
                    getCs(ptarget).stack_nawabari++;
                }
                if (getCs(ptarget).haveUP("\u8996\u8074\u7387\u3053\u305d\u6211\u304c\u5168\u3066")) {
                    getCs(ptarget).stack_rating++;
                }
                // Counted on every normal or single-target hit, with no skill check.
                if (sd == null || sd != null && !sd.aimAll) {
                    getCs(ptarget).stack_sibunuki++;
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u8352\u304f\u308c\u8005") && getCs(ptarget).stack_arakure < 30) {
                    getCs(ptarget).stack_arakure++;
                }
                if (getCs(user).haveUP("\u83ef\u62f3\u6f14\u6b66")) {
                    getCs(user).flag_kaken = true;
                    getCs(user).stack_kaken++;
                }
                if (sd == null && getCs(user).haveUP("\u304a\u8abf\u5b50\u30b9\u30c8\u30e9\u30a4\u30ab\u30fc")) {
                    getCs(user).stack_ochosistriker++;
                }
                if (getCs(ptarget).haveUP("\u72c2\u6c17\u306e\u79d1\u5b66\u8005")) {
                    // 8% of the damage, clamped to between 1 and 5.
                    int n = (int) (dmg * 0.08F);
                    if (n <= 1) {
                        n = 1;
                    } else if (n >= 5) {
                        n = 5;
                    }
                    getCs(ptarget).input_kagakusya += n;
                }
                if (getCs(ptarget).flag_senmetsu && getCs(ptarget).input_senmetsu > 0) {
                    getCs(ptarget).input_senmetsu--;
                }
                if (getCs(ptarget).checkSkill("\u516c\u52d9\u57f7\u884c\u59a8\u5bb3")) {
                    if (sd == null) {
                        if (getCs(user).stack_komusikko < 40) {
                            getCs(user).stack_komusikko++;
                        }
                    } else if (!sd.aimAll && getCs(user).stack_komusikko < 40) {
                        getCs(user).stack_komusikko++;
                    }
                }
                if (getCs(ptarget).checkSkill("\u3082\u3061\u3082\u3061\u30dc\u30c7\u30a3")) {
                    if (sd == null) {
                        getCs(ptarget).plusSP(1);
                    } else if (!sd.aimAll) {
                        getCs(ptarget).plusSP(1);
                    }
                }
                if (getCs(ptarget).checkSkill("\u9bab\u6e21\u308a") && iscrt) {
                    getCs(ptarget).stack_samewatari++;
                }
                if (getCs(ptarget).checkSkill("\u67d4\u8edf\u4f53\u64cd") && iscrt) {
                    getCs(ptarget).plusSP(gd.getSkill("\u67d4\u8edf\u4f53\u64cd").point_fix);
                    updateStatus(ptarget);
                }
                if (getCs(ptarget).checkSkill("\u6d1e\u5bdf\u773c") && iscrt) {
                    getCs(ptarget).stack_dosatu++;
                    getCs(ptarget).flag_dosatu = true;
                    updateStatus(ptarget);
                }
                if (getCs(user).checkSkill("\u8840\u7814\u304e\u306e\u5203") && iscrt && getCs(user).count_chitogi < 6) {
                    getCs(user).setReserveBuffs(ENUM_BUFFS.SHARP);
                    getCs(user).count_chitogi++;
                }
                // Outside boss or extra fights, killing a holder of this skill halves the
                // attacker's HP and wounds it.
                if (!isBossOrExtra() && getCs(ptarget).checkSkill("\u9053\u9023\u308c") && getCs(ptarget).isDead()) {
                    getCs(user).hp /= 2;
                    getCs(user).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    updateStatus(user);
                }
                if (getCs(ptarget).haveUP("\u62fe\u3044\u5f85\u3061") && getCs(ptarget).flag_hiroimati && dmg >= 1) {
                    getCs(ptarget).flag_hiroimati = false;
                }
                if (getCs(ptarget).haveUP("\u6c38\u9060\u306e\u547d")) {
                    getCs(ptarget).stack_eien += dmg;
                }
                if (getCs(ptarget).checkSkill("\u30a4\u30a8\u30ed\u30fc\u30ab\u30fc\u30c9")
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    // The first hit reserves RESISTDOWN_S. A hit while it is active spends it to
                    // deal star/2 to the attacker.
                    if (!getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    } else {
                        getCs(user).buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()] = 0;
                        int kt = getCs(ptarget).getStar() / 2;
                        getCs(user).minusHP(kt, false);
                        setDamageText(user, kt, cWhite);
                        updateStatus(user);
                        updateForceBuffs(user);
                    }
                }
                if (getCs(user).haveUP("\u4e03\u8272\u6483")) {
                    getCs(user).count_nanairo++;
                }
                if (getCs(user).checkSkill("\u30a2\u30c9\u30ec\u30ca\u30ea\u30f3")) {
                    int hep = (int) (getCs(user).getHPMAX() * 0.01F
                            * gd.getSkill("\u30a2\u30c9\u30ec\u30ca\u30ea\u30f3").point_fix);
                    plusHP(user, hep);
                    updateStatus(user);
                }
                if (getCs(user).haveUP("\u30d2\u30fc\u30eb\u30d0\u30a4\u30c7\u30b6\u30a4\u30a2")) {
                    int hep = getCs(user).getStar() / 10;
                    plusHP(user, hep);
                    updateStatus(user);
                }
                if (getCs(user).haveUP("\u6368\u3066\u5098\u306e\u30b5\u30ac")
                        && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYOUKOU)) {
                    plusHP(user, 30);
                    updateStatus(user);
                }
                if (getCs(user).checkSkill("\u6d77\u8cca\u738b\u306e\u53f7\u4ee4") && ra.nextInt(100) < 25) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (getCs(user).checkSkill("\u30b5\u30a4\u30ec\u30f3\u30c8\u30de\u30cd\u30fc\u30b8\u30e3")
                        && ra.nextInt(100) < 15) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
                }
                if (getCs(user).checkSkill("\u30bf\u30a4\u30e0\u30aa\u30fc\u30c0\u30fc") && ra.nextInt(100) < 20
                        && getCs(user).getHPpercent() <= 15) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
                }
                if (getCs(user).haveUP("\u6368\u3066\u5098\u306e\u30b5\u30ac") && ra.nextInt(100) < 15) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
                }
                if (getCs(user).haveUP("\u30dd\u30a4\u30ba\u30f3\u30bf\u30c3\u30c1") && ra.nextInt(100) < 15) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.POISON);
                }
                if (getCs(user).haveUP("\u54b2\u82b1\u5730\u5504") && getCs(user).stack_unique >= 3) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                    getCs(user).stack_unique = 0;
                    updateStatus(user);
                }
                if (getCs(user).haveUP("\u3053\u3053\u308d\u306e\u30eb\u30fc\u30ec\u30c3\u30c8")) {
                    int kk = ra.nextInt(10);
                    if (kk == 0) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                    } else if (kk == 1) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
                    } else if (kk == 2) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
                    } else if (kk == 3) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                    } else if (kk == 4) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
                    } else if (kk == 5) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    } else if (kk == 6) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                    } else if (kk == 7) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    } else if (kk == 8) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
                    } else if (kk == 9) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
                    }
                }
                if (getCs(user).checkSkill("\u30d1\u30a4\u30ed\u30ad\u30cd\u30b7\u30b9") && ra.nextInt(100) < 18) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).isBuffDebuff(ENUM_BUFFS.INSANITY) && ra.nextInt(100) < 30) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
                }
                if ("\u4e8c\u30c3\u5ca9\u30de\u30df\u30be\u30a6".equals(getCs(user).name) && getCs(user).nowForm == 1
                        && ra.nextInt(10) < 4) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YAKU);
                }
                if ("\u4e8c\u30c3\u5ca9\u30de\u30df\u30be\u30a6".equals(getCs(user).name) && getCs(user).nowForm == 2) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
                }
                if (getCs(ptarget).haveUP("\u4e00\u89e6\u5373\u767a")) {
                    if (getCs(ptarget).turncount <= 10) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
                    } else if (ra.nextInt(100) < 100 - (getCs(ptarget).turncount - 10) * 10) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
                    }
                }
                if (getCs(ptarget).haveUP("\u6cd5\u5ef7\u4fae\u8fb1\u7f6a")) {
                    // Starts at 36% and drops 4 points per success, down to a floor of 12% after 6
                    // successes.
                    int hper = 36 - getCs(ptarget).count_guilty * 4;
                    if (hper < 12) {
                        hper = 12;
                    }
                    if (ra.nextInt(100) < hper) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.GUILTY);
                        getCs(ptarget).count_guilty++;
                    }
                }
                if (getCs(user).haveUP("\u96f7\u592a\u9f13") && ra.nextInt(100) < 30) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
                }
                if (getCs(user).haveUP("\u30d0\u30b0\u30a4\u30f3\u30c0\u30af\u30b7\u30e7\u30f3") && ra.nextInt(100) < 20) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.BUG);
                }
                if (getCs(user).checkSkill("\u30d8\u30ea\u30a6\u30e0\u30ac\u30b9")
                        && getCs(user).isBuffDebuff(ENUM_BUFFS.CHINMOKU) && sd != null) {
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENWAKU);
                }
                if (getCs(ptarget).checkSkill("\u9ad8\u6e29\u30c8\u30e9\u30c3\u30d7")
                        && !getCs(user).checkSkill("\u30b9\u30ea\u30c3\u30d7\u30ac\u30fc\u30c9")) {
                    int kt = gd.getSkill("\u9ad8\u6e29\u30c8\u30e9\u30c3\u30d7").point_fix;
                    getCs(user).minusHP(kt, false);
                    setDamageText(user, kt, cWhite);
                    if (ra.nextInt(100) < 30) {
                        getCs(user).setReserveBuffs(ENUM_BUFFS.INKA);
                    }
                    updateStatus(user);
                }
                if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KAERU)
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    int kt = getCs(ptarget).getStar() / 5;
                    getCs(user).minusHP(kt, false);
                    setDamageText(user, kt, cWhite);
                    updateStatus(user);
                }
                if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ERECIBARRIER)
                        && !getCs(user).checkSkill("\u5927\u30ea\u30fc\u30ac\u30fc\u6226\u6cd5")) {
                    int kt = 30;
                    getCs(user).minusHP(kt, false);
                    setDamageText(user, kt, cWhite);
                    getCs(user).setReserveBuffs(ENUM_BUFFS.MAHI);
                    updateStatus(user);
                }
                // With forbid 2, every attacker but the named one takes 35% of its dealt damage
                // back.
                if (gd.forbid == 2 && !"\u6cb3\u57ce\u307f\u3068\u308a".equals(getCs(user).name)) {
                    int tdmg = (int) (dmg * 0.35F);
                    getCs(user).minusHP(tdmg, false);
                    updateStatus(user);
                    setDamageText(user, tdmg, cWhite);
                }
                if (!getCs(ptarget).isDead() && getCs(ptarget).checkSkill("\u6804\u990a\u30c9\u30ea\u30f3\u30af")
                        && !getCs(ptarget).flag_drink
                        && dmg >= gd.getSkill("\u6804\u990a\u30c9\u30ea\u30f3\u30af").point_fix) {
                    getCs(ptarget).flag_drink = true;
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
                    getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
                    int hep = (int) (getCs(ptarget).getHPMAX() * 0.3F);
                    plusHP(ptarget, hep);
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u98a8\u795d\u306e\u5a01\u4fe1")) {
                    int pdmg = (int) (dmg * 0.1F);
                    if (pdmg >= 40) {
                        pdmg = 40;
                    }
                    getCs(ptarget).minusHP(pdmg, false);
                    setDamageText(ptarget, pdmg, cWhite);
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u30a6\u30a7\u30eb\u30ab\u30e0\u30d8\u30eb")) {
                    int pdmg = getCs(user).turncount;
                    if (pdmg > 100) {
                        pdmg = 100;
                    }
                    getCs(ptarget).minusHP(pdmg, false);
                    setDamageText(ptarget, pdmg, cWhite);
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u5927\u56de\u8ee2\u89d2")) {
                    int wdmg = getCs(user).getStar() / 10;
                    getCs(ptarget).minusHP(wdmg, false);
                    updateStatus(ptarget);
                    setDamageText(ptarget, wdmg, cWhite);
                    if (ra.nextInt(100) < 70) {
                        getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
                    }
                }
                if (getCs(user).checkSkill("\u4eba\u5f62\u30aa\u30d7\u30b7\u30e7\u30f3")) {
                    int pdmg = (int) (dmg * 0.12F);
                    getCs(ptarget).minusHP(pdmg, false);
                    setDamageText(ptarget, pdmg, cWhite);
                    updateStatus(ptarget);
                }
                if (getCs(user).haveUP("\u4f53\u5f53\u305f\u308a\u53d6\u6750")) {
                    int tdmg = getCs(ptarget).isNow_Debuffs() * 40;
                    if (tdmg > 0) {
                        getCs(ptarget).minusHP(tdmg, false);
                        updateStatus(ptarget);
                        setDamageText(ptarget, tdmg, cWhite);
                    }
                }
                if (getCs(ptarget).haveUP("\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u30dc\u30c7\u30a3") && dmg >= 200) {
                    getCs(ptarget).count_perfectbody++;
                }
                if (getCs(user).checkSkill("\u5341\u738b\u88c1\u5224") && getCs(ptarget).isBuffDebuff(ENUM_BUFFS.GUILTY)
                        && gd.checkPartySkillMembers(pd.cs, "\u5341\u738b\u88c1\u5224") == 1) {
                    getCs(ptarget).buffs[ENUM_BUFFS.GUILTY.ordinal()] = 0;
                    int tdmg = (int) (getCs(ptarget).getHPMAX() * 0.01F);
                    if (tdmg > 0) {
                        getCs(ptarget).minusHP(tdmg, false);
                        updateStatus(ptarget);
                        setDamageText(ptarget, tdmg, cWhite);
                    }
                }
                if (getCs(user).haveUP("\u89d2\u7a81\u304d")) {
                    int wdmg = getCs(user).getSPD() / 10;
                    getCs(ptarget).minusHP(wdmg, false);
                    updateStatus(ptarget);
                    setDamageText(ptarget, wdmg, cWhite);
                }
                if (getCs(ptarget).haveUP("\u795f\u308a") && gd.checkPartySkillMembers(pd.cs, "\u795f\u308a") <= 1) {
                    int lsp = (int) (getCs(user).getSPMAX() * 0.1F);
                    if (lsp > 15) {
                        lsp = 15;
                    }
                    getCs(user).minusSP_battle(lsp);
                    updateStatus(user);
                }
                if (getCs(ptarget).checkSkill("\u8272\u3081\u304f\u79cb") && dmg >= getCs(ptarget).getHPMAX() * 0.4F) {
                    getCs(ptarget).stack_iromekuaki++;
                }
                if (getCs(ptarget).checkSkill("\u6fc0\u6602\u306e\u62f3") && dmg >= 1600) {
                    getCs(ptarget).flag_gekkokobusi = true;
                }
                if (getCs(ptarget).haveUP("\u30c1\u30ad\u30bd\u30c8\u30ed\u30d4\u30fc")) {
                    getCs(ptarget).stack_tikiso++;
                }
                if (getCs(ptarget).haveUP("\u30b9\u30e9\u30a4\u30df\u30fc\u30b3\u30a2")) {
                    getCs(ptarget).stack_slymycore += dmg * 0.15F;
                }
                if (getCs(ptarget).haveUP("\u30dc\u30df\u30c3\u30c8")) {
                    getCs(ptarget).stack_bomit += dmg * 0.15F;
                }
                if (getCs(ptarget).checkSkill("\u89b3\u5ff5\u969c\u58c1")) {
                    getCs(ptarget).stack_kannensyoheki += gd.getSkill("\u89b3\u5ff5\u969c\u58c1").point_fix * dmg * 0.01F;
                }
                if (getCs(ptarget).haveUP("\u30e9\u30a6\u30c9\u30cd\u30b9\u30a8\u30b3\u30fc")) {
                    getCs(ptarget).input_loudnessEcho = dmg;
                }
                if (getCs(user).checkSkill("\u30a2\u30b7\u30c3\u30c9\u30b2\u30eb")) {
                    getCs(ptarget).stack_acidgel++;
                }
                if (getCs(user).checkSkill("\u7c98\u6027\u306e\u62f3")) {
                    getCs(ptarget).stack_nensei++;
                }
                if (getCs(user).checkSkill("\u4e11\u306e\u523b\u53c2\u308a")) {
                    if (sd == null) {
                        getCs(user).stack_usinokoku += 2;
                    } else if (!sd.aimAll) {
                        getCs(user).stack_usinokoku += 2;
                    }
                    // Goes back to 0 once past 40 rather than capping: +2 per hit, so the 21st
                    // counted hit resets it.
                    if (getCs(user).stack_usinokoku > 40) {
                        getCs(user).stack_usinokoku = 0;
                    }
                }
                if (getCs(user).checkSkill("\u30ed\u30fc\u30ea\u30f3\u30b0")) {
                    if (sd == null) {
                        getCs(user).stack_rolling++;
                    } else if (!sd.aimAll) {
                        getCs(user).stack_rolling++;
                    }
                    int cap = gd.getSkill("\u30ed\u30fc\u30ea\u30f3\u30b0").cap;
                    if (getCs(user).stack_rolling > cap) {
                        getCs(user).stack_rolling = cap;
                    }
                }
                if (getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MITSU)) {
                    getCs(ptarget).buffs[ENUM_BUFFS.MITSU.ordinal()] = 0;
                    getCs(ptarget).plusSP(3);
                    updateStatus(ptarget);
                }
                //攻撃側の強化を弱体へ反転
                if (getCs(ptarget).checkSkill("\u904b\u547d\u306e\u30c8\u30ea\u30ac\u30fc")) {
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)) {
                        getCs(user).buffs[ENUM_BUFFS.ATTACKUP_S.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)) {
                        getCs(user).buffs[ENUM_BUFFS.ATTACKUP_M.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)) {
                        getCs(user).buffs[ENUM_BUFFS.ATTACKUP_L.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_L);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)) {
                        getCs(user).buffs[ENUM_BUFFS.RESISTUP_S.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)) {
                        getCs(user).buffs[ENUM_BUFFS.RESISTUP_M.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
                    }
                    if (getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)) {
                        getCs(user).buffs[ENUM_BUFFS.RESISTUP_L.ordinal()] = 0;
                        getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
                    }
                    updateStatus(user);
                }
                if (sd != null && getCs(user).getSPD() >= 35 && "\u77ac\u795e\u6247\u6483".equals(sd.name)) {
                    getCs(user).stack_Shunjin++;
                }
                if (sd != null && iscrt && "\u30a2\u30f3\u30ab\u30fc\u30b9\u30ed\u30fc".equals(sd.name)) {
                    getCs(user).stack_anchorThrow++;
                }
                //コンボの開始
                if (sd != null && sd.cp != ENUM_COMBOPARTS.VOID
                        && !getCs(ptarget).haveUP("\u5b89\u5168\u30b7\u30a7\u30eb\u30bf\u30fc")) {
                    startCombo = true;
                    ecp = sd.cp;
                    cpnum = ptarget;
                    setCombosp(ptarget, sd.cp);
                }
                //受けたスキルを空きスロットに覚える
                if (getCs(ptarget).checkSkill("\u5fc3\u7406\u518d\u73fe") && sd != null
                        && gd.getSkill(sd.name).ratio >= 0.7F) {
                    for (int i = 0; i < getCs(ptarget).skill.length && !sd.name.equals(getCs(ptarget).skill[i]); i++) {
                        if (getCs(ptarget).skill[i].isEmpty()) {
                            getCs(ptarget).skill[i] = sd.name;
                            break;
                        }
                    }
                }
            }
        }
        // The attacker's counter state is cleared on every path, so a scheduled counter is used
        // only once.
        getCs(user).resCounter = -1;
        getCs(user).counterPlus = 0;
        getCs(user).counterSkill = "";
        //チュートリアル中は倒れないようにする
        if (pd.towet_tuto) {
            if (pd.cs[0].hp <= 0) {
                pd.cs[0].hp = 1;
                pd.cs[0].resDead = false;
                updateStatus(0);
            }
            if (pd.isTutos(ENUM_TUTO.OVERRIDE) && !pd.isTutos(ENUM_TUTO.TOWEREND) && enemy[0].hp <= 0) {
                enemy[0].hp = 1;
                enemy[0].resDead = false;
            }
        }
        // Always runs last, after misses, dodges and hits alike.
        prepNextTurn();
    }

	//魔法攻撃のダメージ計算
	public void calcMagicDamage(SkillBaseData sd ,int user,int ptarget){
		// Only the first of these three checks whose buff is present rolls: YOI misses 25%,
		// KOBITOKA 75%, GENWAKU 30%. A miss skips every side effect below, but prepNextTurn at the
		// end still runs.
		if(getCs(user).isBuffDebuff(ENUM_BUFFS.YOI)&&ra.nextInt(100)<25){
			setMissText(ptarget);
		}else if(getCs(user).isBuffDebuff(ENUM_BUFFS.KOBITOKA)&&ra.nextInt(100)<75){
			setMissText(ptarget);
		}else if(getCs(user).isBuffDebuff(ENUM_BUFFS.GENWAKU)&&ra.nextInt(100)<30){
			setMissText(ptarget);
		}else{
			boolean dodge =false;
			// From here the hit is built in three stages: additive percent modifiers collected in
			// perdm, one multiplication, then flat additions, caps and nullifiers. Moving a line
			// between stages changes whether it is scaled by perdm.
			int dmg=sd.point_fix;

			//ベースシールド
			if(getCs(ptarget).checkSkill("ベースシールド")){
				// Compound assignment casts the float product back to int, so this truncates. It
				// shrinks only point_fix, because the ATK/MGC ratio part is added afterwards.
				// Example: point_fix 100 with a shield of 20 gives 80.
				dmg *= 1f-(gd.getSkill("ベースシールド").point_fix*0.01f);
			}
			//攻撃力・魔力比率
			if(sd.isATKRatio){
				dmg += sd.ratio*getCs(user).getATK();
			}else{
				dmg += sd.ratio*getCs(user).getMGC();
			}

			float perdm = 1;

			if(sd.element==getElement(getCs(user))){
				perdm+=0.1f;
			}
			//相性補正
			int eb=gd.getEelemntBattle(sd.element,getElement(getCs(ptarget)));

			// Forces the eb==0 branch, whatever element pair was looked up.
			if(getCs(user).checkSkill("幻想縁起")){
				eb=0;
			}

			// Element barriers block only the eb==0 bonus. 侵略者 (+0.3) and 緋想の剣 (+0.35) are
			// exclusive, and both come on top of the base +0.2.
			if(eb==0&&!(getCs(ptarget).checkSkill("エレメントバリア")||getCs(ptarget).checkSkill("エレメントバリア改"))){
				if(getCs(user).haveUP("侵略者")){
					perdm+=0.3f;
				}else if(getCs(user).checkSkill("緋想の剣")){
					perdm+=0.35f;
					// This SP gain and the stack changes made during the modifier stage (マリオネット
					// decrement, つるべ落とし reset, FREEZE and STEALTH removal, 三歩必殺 count, 大魔法障壁 and
					// 頭部ガード counts) happen before the nullifiers below, so they still apply when
					// the hit later becomes 0 or a dodge.
					getCs(user).plusSP(2);
					updateStatus(user);
				}

				perdm+=0.2f;
			}
			if(eb==1){
				perdm-=0.2f;
			}
			//UPバフ
			if(getCs(ptarget).haveUP("霧紛れ")){
				// Area attacks lose 0.3 against this trait, single-target attacks gain 0.5.
				if(sd.aimAll){
					perdm-=0.3f;
				}else{
					perdm+=0.5f;
				}
			}

			getCs(user).flag_useMagic=true;


			if("怨恨念力".equals(sd.name)&&getCs(ptarget).isBuffDebuff(ENUM_BUFFS.NOROI))perdm+=0.2f;
			//防御力ダウン要素
			if(getCs(ptarget).haveUP("肉壁"))perdm+=0.05f;
			if(getCs(ptarget).checkSkill("ぷにぷにボディ"))perdm+=0.03f;
			if(getCs(ptarget).checkSkill("もちもちボディ")){
				float mf = gd.getSkill("もちもちボディ").point_fix*0.01f;
				perdm-=mf;
			}
			if(getCs(ptarget).checkSkill("もふもふしっぽ")){
				perdm -= gd.getSkill("もふもふしっぽ").point_fix*0.01f;
			}
			if(getCs(ptarget).haveUP("分別")){
				// Integer division happens before scaling. Star 37 gives 37/4 = 9, so +0.09.
				float f = getCs(ptarget).getStar()/4*0.01f;
				perdm+=f;
			}
			if(getCs(ptarget).haveUP("プリンセスズマイト")&&getCs(ptarget).flag_useMagic==false&&getCs(ptarget).turncount<=6)perdm-=0.3f;


			if(getCs(user).haveUP("遠隔操作"))perdm+=0.15f;
			if(getCs(user).checkSkill("輝く宝塔"))perdm+=0.15f;

			if(getCs(user).checkSkill("ソーサラーブーツ"))perdm+=0.1f;


			if(getCs(user).haveUP("ゴミ掃除")){
				if(getCs(user).getHPMAX()>getCs(ptarget).getHPMAX())perdm+=0.16f;
			}

			if(getCs(user).haveUP("ダメ当主"))perdm+=0.22f;

			if("DCレイ".equals(sd.name)){
				SkillBaseData tsbd = gd.getSkill("DCレイ");
				// 5% of target HPMAX, capped. It is added before the multiplier, so perdm scales
				// it.
				int pdmg=(int)(getCs(ptarget).getHPMAX()*0.05f);
				if(pdmg>tsbd.cap)pdmg=tsbd.cap;
				dmg+=pdmg;
			}
			int r;
			//紅きカリスマ1
			if(!getCs(user).isEnemy){
				r = gd.checkPartyUniqueSkill(pd.cs,"紅きカリスマ");
				if(r!=-1){
					perdm+=0.12f;
				}
			}else{
				r = gd.checkPartyUniqueSkill(gd.tenemy,"紅きカリスマ");
				if(r!=-1){
					perdm+=0.12f;
				}
			}
			//下僕の士気
			if(!getCs(user).isEnemy){
				r = gd.checkPartySkill(pd.cs,"下僕の士気");
				if(r!=-1){
					perdm+=0.1f;
				}
			}else{
				r = gd.checkPartySkill(gd.tenemy,"下僕の士気");
				if(r!=-1){
					perdm+=0.1f;
				}
			}

			//悪魔の狗
			if(getCs(user).haveUP("悪魔の狗")){
				//紅きカリスマ1
				if(!getCs(user).isEnemy){
					r = gd.checkPartyUniqueSkill(pd.cs,"紅きカリスマ");
					if(r!=-1){
						perdm+=0.08f;
					}
				}else{
					r = gd.checkPartyUniqueSkill(gd.tenemy,"紅きカリスマ");
					if(r!=-1){
						perdm+=0.08f;
					}
				}

			}
			if(getCs(ptarget).haveUP("悪魔の狗")){
				//紅きカリスマ1
				if(!getCs(ptarget).isEnemy){
					r = gd.checkPartyUniqueSkill(pd.cs,"紅きカリスマ");
					if(r!=-1){
						perdm-=0.13f;
					}
				}else{
					r = gd.checkPartyUniqueSkill(gd.tenemy,"紅きカリスマ");
					if(r!=-1){
						perdm-=0.13f;
					}
				}

			}

			//鍋パーティ
			if(!getCs(ptarget).isEnemy){
				r = gd.checkPartyUniqueSkill(pd.cs,"鍋パーティ");
				if(r!=-1){
					perdm-=0.12f;
				}
			}else{
				r = gd.checkPartyUniqueSkill(gd.tenemy,"鍋パーティ");
				if(r!=-1){
					perdm-=0.12f;
				}
			}
			//マリオネット
			if(getCs(user).haveUP("マリオネット")&&getCs(user).stack_unique>0){
				perdm+=0.08*getCs(user).stack_unique;
			}
			if(getCs(ptarget).haveUP("マリオネット")&&getCs(ptarget).stack_unique>0){
				perdm-=0.5f;
				getCs(ptarget).stack_unique--;
				updateStatus(ptarget);
			}

			//不安な輪郭
			if(getCs(ptarget).haveUP("不安な輪郭")){
				int pstar =getCs(ptarget).getStar();
				// Guarded because Random.nextInt(0) throws. Star 24 gives 24/5 = 4, so the roll is
				// 0..3 and the cut is 0 to 3 percent.
				if(pstar/5>0)perdm-=ra.nextInt(pstar/5)*0.01f;
			}

			//手を抜く
			if(getCs(user).haveUP("手を抜く")){
				// A target at 70% HP or more takes +0.3, otherwise -0.2.
				if(getCs(ptarget).getHPpercent()>=70){
					perdm+=0.3f;
				}else{
					perdm-=0.2f;
				}
			}

			//こつぶ
			if(getCs(ptarget).haveUP("こつぶ")){
				// This large bonus pairs with the 75% dodge for up to 5 hits further down.
				perdm+=2.5f;
			}

			//ラスト1ドット
			if(getCs(user).haveUP("ラスト1ドット")&&getCs(user).hp==1&&getCs(user).flag_last1dot){
				perdm+=2.0f;
			}

			//河水の陣
			if(getCs(user).checkSkill("河水の陣")&&gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "河水の陣")==1)perdm+=0.3f;
			if(getCs(ptarget).checkSkill("河水の陣")&&gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "河水の陣")==1)perdm-=0.25f;

			//追撃の銃口
			if(getCs(user).checkSkill("追撃の銃口")&&getCs(ptarget).isNow_Debuffs()>0){
				// Example: 3 debuffs and star 45 give 6 + 5 + 4 = 15, so +0.15.
				int n = getCs(ptarget).isNow_Debuffs()*2+5+getCs(user).getStar()/10;
				perdm+=n*0.01f;//%アップ
			}

			//つるべ落とし
			if(getCs(user).haveUP("つるべ落とし")&&getCs(user).stack_tsurube>0){
				// The whole stack is spent on this hit, 1% per stack.
				perdm+=getCs(user).stack_tsurube*0.01f;
				getCs(user).stack_tsurube=0;
			}
			//嫉妬心
			if(getCs(user).haveUP("嫉妬心")){
				if(getCs(user).getHPpercent()<getCs(ptarget).getHPpercent()){
					if(getCs(ptarget).isNow_Debuffs()==0){
						perdm+=0.25f;
					}
				}
			}

			//三歩必殺
			if(getCs(user).haveUP("三歩必殺")){
				// Area attacks do not advance the counter. It resets as soon as it reaches 3, so
				// every third single-target hit gets +0.4.
				if(!sd.aimAll)getCs(user).stack_sanpo++;
				if(getCs(user).stack_sanpo>=3){
					getCs(user).stack_sanpo=0;
					perdm+=0.4f;
				}
			}
			//伝説の剣
			if(getCs(user).checkSkill("伝説の剣")&&getCs(user).input_densetunoken>0){
				float fd = getCs(user).input_densetunoken*0.01f;
				perdm+=fd;
				getCs(user).attacked=true;
			}

			//トップギア
			if(getCs(user).checkSkill("トップギア")&&getCs(user).flag_topgear==false){
				if(sd.aimAll){
					// Area attacks get half the bonus. point_fix 40 gives +0.4 single, +0.2 area.
					perdm+=gd.getSkill("トップギア").point_fix*0.01f/2;
				}else{
					perdm+=gd.getSkill("トップギア").point_fix*0.01f;
				}
				getCs(user).attacked=true;
			}

			if(getCs(user).checkSkill("トップギア改")&&getCs(user).flag_topgear==false){
				if(sd.aimAll){
					perdm+=gd.getSkill("トップギア改").point_fix*0.01f/2;
				}else{
					perdm+=gd.getSkill("トップギア改").point_fix*0.01f;
				}
				getCs(user).attacked=true;
			}

			//バーンナウトチャージ
			if(getCs(user).checkSkill("バーンナウトチャージ")&&getCs(user).flag_burnoutCharge==true){
				if(sd.aimAll){
					perdm+=gd.getSkill("バーンナウトチャージ").point_fix*0.01f/2;
				}else{
					perdm+=gd.getSkill("バーンナウトチャージ").point_fix*0.01f;
				}
				getCs(user).attacked=true;
			}
			//攻撃力が変動する
			if("禁断の力（制御）".equals(sd.name)){
				SkillBaseData tsbd = gd.getSkill("禁断の力（制御）");
				int pdmg=(int)(getCs(ptarget).getHPMAX()*0.08f);
				// Replaces dmg outright, dropping the base, the ratio and the perdm scaling.
				// Steps: 8% of target HPMAX, limited to cap × MGC/200, raised to at least 50, then
				// capped at cap, so cap wins over the 50 floor. Example: HPMAX 5000 gives 400.
				// With cap 300 and MGC 100 the limit is 150, so 150.
				if(pdmg>tsbd.cap*(getCs(user).getMGC()/200.f))pdmg=(int)(tsbd.cap*(getCs(user).getMGC()/200.f));
				if(pdmg<50)pdmg=50;
				if(pdmg>tsbd.cap)pdmg=tsbd.cap;
				dmg=pdmg;
			}

			//ハプニング
			if(sd.aimAll&&getCs(ptarget).checkSkill("ハプニング")&&!getCs(ptarget).onDefense)getCs(ptarget).stack_happning++;

			//数多の声
			if(sd.aimAll&&getCs(ptarget).checkSkill("数多の声")&&!getCs(ptarget).onDefense)getCs(ptarget).stack_amatanokoe++;

			//バフデバフ補正
			boolean arboost= false;
			
			// The +0.16 from 肉体強化 is added once, with the first ATTACKUP tier found in S, M, L
			// order. The RESISTUP block for the target works the same way.
			if(getCs(user).haveUP("肉体強化")){
				arboost = true;
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_S)){
				perdm-=0.15f;
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_M)){
				perdm-=0.25f;
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_L)){
				perdm-=0.40f;
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)){
				perdm+=0.15f;
				if(arboost){
					perdm+=0.16;
					arboost = false;
				}
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)){
				perdm+=0.25f;
				if(arboost){
					perdm+=0.16;
					arboost = false;
				}
			}
			
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)){
				perdm+=0.40f;
				if(arboost){
					perdm+=0.16;
				}
			}
			
			
			

			boolean rsboost= false;
			
			if(getCs(ptarget).haveUP("肉体強化")){
				rsboost = true;
			}
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)){
				perdm-=0.15f;
				if(rsboost){
					perdm-=0.16;
					rsboost = false;
				}
			}
			
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)){
				perdm-=0.25f;
				if(rsboost){
					perdm-=0.16;
					rsboost = false;
				}
			}
			
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)){
				perdm-=0.40f;
				if(rsboost){
					perdm-=0.16;
				}
			}
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)){
				perdm+=0.15f;
			}
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_M)){
				perdm+=0.25f;
			}
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_L)){
				perdm+=0.40f;
			}
			// This must stay above the FREEZE block, which clears FREEZE on the target.
			if("夢食い".equals(sd.name)){
				if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)||getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE)){
					perdm+=1.0f;
				}
			}

			// The +0.2 consumes FREEZE unless the target has 雪の護り.
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE)&&!getCs(ptarget).haveUP("雪の護り")){
				perdm+=0.2f;
				getCs(ptarget).buffs[ENUM_BUFFS.FREEZE.ordinal()]=0;
			}

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.JUKUSUI))perdm-=0.3f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KAERU))perdm-=0.2f;

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.ZONBIE))perdm+=0.16f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ZONBIE))perdm+=0.2f;

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.KYODAIKA))perdm+=0.5f;
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.BRAVE))perdm+=0.5f;
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.INSANITY))perdm+=0.5f;

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.GUILTY))perdm-=0.15f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYODAIKA))perdm-=0.5f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.BRAVE))perdm-=0.5f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.GUILTY))perdm+=0.15f;
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KOBITOKA))perdm+=0.35f;

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.POISON))perdm-=0.13f;



			if(getCs(ptarget).haveUP("ゴム体質"))perdm+=0.5f;

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.NOROI))perdm+=0.4f;

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.STEALTH)){
				getCs(ptarget).buffs[ENUM_BUFFS.STEALTH.ordinal()]=0;
			}

			//ノックアップコンボ
			if(isCombo(ENUM_COMBOPARTS.KNOCKUP, ptarget)){
				perdm+=0.25f;
			}

			//攻避差補正
			int ham= getCs(ptarget).getATK();
			if(ham<getCs(ptarget).getMGC())ham= getCs(ptarget).getMGC();
			int dra=(getCs(ptarget).getDEF()+getCs(ptarget).getRES())/2;
			// Uses the target's own stats and applies only when the target is not an enemy.
			// Example: higher of ATK/MGC 800, mean of DEF/RES 200, gap 600. That gives ad 100 and
			// +0.25. The +1.4 cap is reached at a gap of 1175.
			if(ham-dra>500&&!getCs(ptarget).isEnemy){
				int ad=ham-dra-500;
				float m=ad*0.002f+0.05f;
				if(m>1.4f)m=1.4f;
				perdm+=m;
			}

			// However many reductions stack, the multiplier never drops below 30%.
			if(perdm<0.3f)perdm=0.3f;

			//補正倍率を掛ける
			dmg=(int)(dmg*perdm);
			if(dmg<=0)dmg=1;

			if(getCs(ptarget).checkSkill("ダンボールバリア")){
				if(dmg>=getCs(ptarget).getHPMAX()*0.6f)dmg=(int)(dmg*0.82f);
			}
			if(getCs(ptarget).checkSkill("ナイン")){
				// A flat 9 off for the target's first five turns.
				if(getCs(ptarget).turncount<=5)dmg-=9;
			}
			if(getCs(ptarget).checkSkill("やせ我慢"))dmg+=9;
			if(getCs(ptarget).checkSkill("豪雪障壁")){
				dmg-=gd.getSkill("豪雪障壁").point_fix;
			}

			if(getCs(ptarget).haveUP("マジックバリア")){
				// Star 45 gives 4 + 10 = 14 off.
				dmg-=getCs(ptarget).getStar()/10+10;
			}
			if(getCs(user).haveUP("塩水"))dmg+=getCs(user).getStar()/10+5;
			if(getCs(user).haveUP("マジカルチャージ"))dmg+=getCs(user).stack_magicalCharge;

			if(getCs(user).haveUP("七色撃")){
				if(getCs(user).count_nanairo>=7){
					// Rounds the count down to a multiple of 7. 15 gives 14.
					int na = getCs(user).count_nanairo/7*7;
					dmg += na;
				}
			}

			//解除補正　デバフ解除
			if("ニュークリアフュージョン".equals(sd.name)&&(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.INKA)||getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MOUKA))){
				dmg+=50;
				getCs(ptarget).buffs[ENUM_BUFFS.INKA.ordinal()]=0;
				getCs(ptarget).buffs[ENUM_BUFFS.MOUKA.ordinal()]=0;
			}

			if("タル爆弾".equals(sd.name)){
				dmg+=getCs(user).getStar()/4;
			}

			// raiun is a scene field added to the next magic hit that reaches this point, then
			// cleared.
			if(raiun>0){
				dmg+=raiun;
				raiun=0;
			}



			if(getCs(user).haveUP("河のエンジニア")){
				dmg+=getCs(user).stack_kawaengine*10;
			}
			//厄の手練
			if(getCs(user).checkSkill("厄の手練")&&getCs(ptarget).isBuffDebuff(ENUM_BUFFS.YAKU)){
				getCs(ptarget).buffs[ENUM_BUFFS.YAKU.ordinal()]=0;
				dmg+=gd.getSkill("厄の手練").point_fix;
			}
			//観念障壁
			if(getCs(user).checkSkill("観念障壁")&&getCs(user).stack_kannensyoheki>0){
				int ks=getCs(user).stack_kannensyoheki;
				// Adds at most 200 and clears the whole stack, even when it held more.
				if(ks>=200)ks=200;
				dmg+=ks;
				getCs(user).stack_kannensyoheki=0;
			}

			//奇跡の実　被ダメージ減少
			if(getCs(ptarget).stack_kiseki>0){
				// 3 per stack, at most 30 (10 stacks).
				int rdmg=getCs(ptarget).stack_kiseki*3;
				if(rdmg>30)rdmg=30;
				dmg-=rdmg;
			}

			if(getCs(ptarget).checkSkill("カラビヤウ")){
				int pst = getCs(ptarget).getStar();
				// Same guard as above. A result of 0 or less is lifted to 1 at the floor step
				// further down.
				if(pst/5>0)dmg-=ra.nextInt(pst/5);
			}


			//空爆

			if(!getCs(user).isEnemy&&gd.checkPartyUniqueSkill(pd.cs, "空爆") != -1){
				dmg+=getCs(user).getStar()/8;
			}else if(getCs(user).isEnemy&&gd.checkPartyUniqueSkill(gd.tenemy, "空爆") != -1){
				dmg+=getCs(user).getStar()/8;
			}

			if(getCs(user).haveUP("ラウドネスエコー")&&getCs(user).input_loudnessEcho>0){
				// Uses the damage stored from the last hit this character took, ×1.5, capped at
				// 100. 60 stored gives 90.
				int edmg = (int) (getCs(user).input_loudnessEcho*1.5f);
				if(edmg > 100)edmg = 100;
				dmg+=edmg;
				getCs(user).attacked=true;
			}
			if(getCs(user).haveUP("スタートダッシュ")&&!getCs(user).flag_startdash){
				int sdd = getCs(user).getSPD()*4;
				// SPD × 4 capped at 200, then halved for area. SPD 60 gives 240, capped to 200,
				// 100 for area.
				if(sdd > 200)sdd = 200;
				if(sd!=null){
					if(sd.aimAll){
						sdd /= 2;
					}
				}
				getCs(user).attacked = true;
				dmg+=sdd;
			}


			//魔法防御による軽減
			if(!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.BUG)||ra.nextInt(100)>=15){
				dmg-=getCs(ptarget).getRES()/2;
			}



			//防禦発動
			if(getCs(ptarget).onDefense){
				// Only the first matching shield applies: 30%, 20%, otherwise half.
				if(getCs(ptarget).checkSkill("ふたシールド")){
					dmg *= 0.3f;
				}else if(getCs(ptarget).checkSkill("超絶シールド")){
					dmg *= 0.2f;
				}else{
					dmg/=2;
				}
				//魔吸盾
				if(getCs(ptarget).checkSkill("魔吸盾")){
					SkillBaseData tmpsbd = gd.getSkill("魔吸盾");
					// SPMAX × point_fix percent, capped. SPMAX 200 with point_fix 10 gives 20 SP.
					int psp = (int)(getCs(ptarget).getSPMAX()*tmpsbd.point_fix*0.01f);
					if(psp>=tmpsbd.cap)psp=tmpsbd.cap;
					getCs(ptarget).plusSP(psp);
					updateStatus(ptarget);
				}
			}

			//蜻蛉切り

			if(getCs(ptarget).checkSkill("蜻蛉切り")&&dmg>=gd.getSkill("蜻蛉切り").point_fix){
				// Damage past the threshold is halved. Threshold 100 and dmg 300 give 100 + 100 =
				// 200.
				dmg=gd.getSkill("蜻蛉切り").point_fix+(dmg-gd.getSkill("蜻蛉切り").point_fix)/2;
			}

			//頭部ガード

			if(getCs(ptarget).checkSkill("頭部ガード")&&getCs(ptarget).count_headguard<8&&dmg>=getCs(ptarget).getHPMAX()*gd.getSkill("頭部ガード").point_fix*0.01f){
				// Clamps to point_fix percent of HPMAX. Only hits that reach the clamp count
				// toward the 8 uses.
				dmg=(int)(getCs(ptarget).getHPMAX()*gd.getSkill("頭部ガード").point_fix*0.01f);
				getCs(ptarget).count_headguard++;
			}

			//線閉じ
			if(getCs(ptarget).checkSkill("線閉じ")&&dmg>10){
				// Rounds down to a multiple of 10. 57 gives 50. Values of 10 or less are
				// untouched.
				int cut = dmg%10;
				dmg-=cut;
			}

			//大魔法障壁
			if(getCs(ptarget).checkSkill("大魔法障壁")&&getCs(ptarget).stack_daimahoShoheki<10){
				dmg-=gd.getSkill("大魔法障壁").point_fix;
				getCs(ptarget).stack_daimahoShoheki++;
			}

			// The subtractions above can make dmg negative, so this floor is needed before the
			// soft caps.
			if(dmg<=0)dmg=1;

			//基礎上限
			if(!"ディザスター".equals(sd.name)){
				// ディザスター skips both soft caps. サイキトロン caps at ATK × 2 for any user, other skills
				// at MGC × 3 only for non-enemy users. Above the cap, the excess counts one third.
				// MGC 100 and dmg 600 give 300 + 100 = 400.
				if("サイキトロン".equals(sd.name)){
					//攻撃力2倍を超えると１/3の補正
					if(dmg>200&&dmg>=getCs(user).getATK()*2&&!getCs(user).checkSkill("リミットブレイク")){
						float fmgc=3;
						int td = (int) (getCs(user).getATK()*2+(dmg-getCs(user).getATK()*2)/fmgc);
						dmg=td;
					}
				}else{
					//魔力3倍を超えると１/3の補正
					if(dmg>200&&dmg>=getCs(user).getMGC()*3&&!getCs(user).checkSkill("リミットブレイク")&&!getCs(user).isEnemy){
						float fmgc=3;
						int td = (int) (getCs(user).getMGC()*3+(dmg-getCs(user).getMGC()*3)/fmgc);
						dmg=td;
					}
				}
			}
			//ボスアーマー
			if(getCs(ptarget).checkSkill("ボスアーマー")&&dmg>=400&&!getCs(user).checkSkill("リミットブレイク")){
				int tdmg = dmg;

				//400をこえた部分そのものは75加算するごとに1/10減少する

				int pba = (tdmg-400)/75;

				// Each full 75 above 400 cuts the excess by a further 10%. 700 gives excess 300,
				// pba 4, so 400 + 180 = 580. From an excess of 750 the factor is 0 or less, so
				// 1150 and above land on 400.
				int cdmg = (int) (400 + (tdmg-400)*(1-pba*0.1f));

				if(cdmg<=400)cdmg=400;
				dmg=cdmg;
			}


			//ディフェンシブシステム全体のダメージを減少する
			if(getCs(ptarget).checkSkill("ディフェンシブシステム")&&sd.aimAll)dmg/=2;

			//修正ダメージ上限
			if(dmg>=898&&!getCs(user).checkSkill("リミットブレイク"))dmg=898;
			if(dmg<=0)dmg=1;

			//危機一髪
			if(getCs(ptarget).haveUP("危機一髪")&&ra.nextInt(100)<15){
				dmg = getCs(ptarget).getHPMAX();
			}

			//割れやすい

			if(getCs(ptarget).haveUP("割れやすい")){
				dmg = getCs(ptarget).getHPMAX();
				if(getCs(ptarget).onDefense)getCs(ptarget).onExDef=true;
			}
			//唐竹割り
			if(getCs(ptarget).haveUP("唐竹割り")&&"博麗の巫女".equals(getCs(user).name)){
				dmg = getCs(ptarget).getHPMAX();
				setCantRaise(getCs(ptarget));
				if(getCs(ptarget).onDefense)getCs(ptarget).onExDef=true;
			}

			//ド根性
			if(getCs(user).checkSkill("ド根性")&&getCs(user).flag_dokonjo==false){
				if(dmg>=gd.getSkill("ド根性").point_fix){
					dmg=gd.getSkill("ド根性").point_fix;
				}
			}

			//マジカルチャージ凝縮
			if(getCs(user).haveUP("マジカルチャージ")){
				if(sd.aimAll){
					// Charge is taken from dmg before the nullifiers, so it builds even on hits
					// that end as 0 or a dodge. 300 damage gives 15 single or 6 area, capped at
					// 100.
					getCs(user).stack_magicalCharge+=(int)(dmg*0.02f);
				}else{
					getCs(user).stack_magicalCharge+=(int)(dmg*0.05f);
				}
				if(getCs(user).stack_magicalCharge>=100){
					getCs(user).stack_magicalCharge=100;
				}
			}

			//八雲バリア
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.YAKUMO)){
				dmg=0;
			}

			//たるHP
			if(getCs(ptarget).stack_taru>0){
				// The barrel soaks the whole hit. A stack is lost only when the hit would have
				// been 100 or more.
				int pred=dmg;
				dmg=0;
				if(pred>=100){
					getCs(ptarget).stack_taru--;
					if(getCs(ptarget).stack_taru<=0)getCs(ptarget).stack_taru=0;
				}
			}
			//権力
			if(getCs(ptarget).flag_kenryoku){
				dmg=0;
				getCs(ptarget).flag_kenryoku=false;
			}
			//カリスマガード
			if(getCs(ptarget).flag_karisuma){
				dmg=0;
				if(!sd.aimAll){
					int n = gd.getSkill("カリスマガード").useSP+2;
					getCs(ptarget).plusSP(n);
					updateStatus(ptarget);
				}
				getCs(ptarget).flag_karisuma=false;
			}
			//免戒
			if(getCs(ptarget).flag_menkai){
				dmg=0;
				getCs(ptarget).flag_menkai=false;
			}


			//魔反装甲：攻撃者に2倍のダメージを返す
			if(getCs(ptarget).flag_mahansoukou){
				// Reflects double to the attacker. Indices below 4 are party slots shown by msc,
				// and 4 and up map to ec[index - 4].
				int pdmg = dmg*2;
				getCs(user).minusHP(pdmg,false);
				setDamageText(user,dmg*2,cWhite);
				if(user<4){
					msc[user].highvib();
				}else{
					ec[user-4].highvib();
				}
				dmg=0;
				dodge=true;
				getCs(ptarget).flag_mahansoukou=false;
			}


			//ゼロポインツ
			if(getCs(ptarget).checkSkill("ゼロポインツ")&&ra.nextInt(100)<gd.getSkill("ゼロポインツ").point_fix){
				dmg=0;
			}

			if(getCs(ptarget).checkSkill("読まずに食べた")&&ra.nextInt(100)<gd.getSkill("読まずに食べた").point_fix){
				dmg=0;
				int gsp = getCs(ptarget).getStar()/15+5;
				getCs(ptarget).plusSP(gsp);
			}

			if(getCs(ptarget).haveUP("幸運の足")&&ra.nextInt(100)<5){
				dmg=0;
				dodge=true;
			}


			if(getCs(ptarget).haveUP("輝く飛翔体")&&ra.nextInt(100)<10){
				dmg=0;
				dodge=true;
			}
			if(getCs(ptarget).haveUP("ペラッペラ")&&ra.nextInt(10)<4){
				dmg=0;
				dodge=true;
			}

			//シンカーゴースト
			if(!getCs(ptarget).isDead()&&getCs(ptarget).haveUP("シンカーゴースト")&&ra.nextInt(100)<20){
				dmg=0;
				dodge=true;
				getCs(ptarget).resCounter=user;
				getCs(ptarget).counterSkill="シンカーゴースト";
			}

			//フォルムチェンジ



			if(getCs(ptarget).checkSkill("フォルムチェンジ")){
				if(getCs(ptarget).nowForm==0){
					int heal=dmg;
					plusHP(ptarget,heal);
					dmg=0;
					dodge=true;
					updateStatus(ptarget);
				}
				// Form 0 turns the hit into healing. Form 2 stores it in input_jouhou for the 瑞夢の腕
				// counter chosen below.
				if(getCs(ptarget).nowForm==2){
					getCs(ptarget).input_jouhou=dmg;
					dmg=0;
					dodge=true;
				}
			}

			//最初の一回だけ100以上のダメージを避けてカウンター

			if(getCs(ptarget).haveUP("リターンエース")){
				// The flag is set on the first hit that reaches this check whatever its size, so a
				// first hit under 100 uses up the chance without a counter.
				if(!getCs(ptarget).flag_returnAce){
					if(dmg>=100){
						// The counter is stored at three times the avoided damage.
						getCs(ptarget).input_jouhou=dmg*3;
						dmg=0;
						dodge=true;
					}
					getCs(ptarget).flag_returnAce=true;
				}
			}

			//50以上のダメージを無効化してカウンター
			if(getCs(ptarget).checkSkill("王の権限")&&dmg>=50){
				getCs(ptarget).input_jouhou=dmg;
				dmg=0;
				dodge=true;
			}

			//35%でダメージを無効化してカウンター
			if(getCs(ptarget).checkSkill("夢幻の羽根")&&ra.nextInt(100)<35){
				getCs(ptarget).input_jouhou=dmg;
				dmg=0;
				dodge=true;
			}

			//防がれる
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MAGICALBARRIER)){
				getCs(ptarget).input_jouhou=dmg;
				dmg=0;
				dodge=true;
				updateStatus(ptarget);
			}

			if(getCs(ptarget).haveUP("影")&&getCs(ptarget).flag_kage){
				dmg=0;
				dodge=true;
				getCs(ptarget).flag_kage=false;
			}


			if(getCs(ptarget).haveUP("バルーンファイト")&&getCs(ptarget).count_ballonFight==0){
				dmg=0;
				dodge=true;
				getCs(ptarget).count_ballonFight=5;
			}
			//判定消失

			if(getCs(ptarget).isHanteiShositsu()){
				dmg = 0;
				dodge = true;
			}

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MOF)){
				dmg=0;
				dodge=true;
			}
			if(getCs(ptarget).haveUP("こつぶ")&&ra.nextInt(100)<75&&getCs(ptarget).stack_minimini<5){
				dmg=0;
				dodge=true;
				getCs(ptarget).stack_minimini++;
			}

			//Dチャンネル
			if(ra.nextInt(100)<30&&getCs(ptarget).haveUP("Dチャンネル")&&getCs(ptarget).onDefense&&getCs(user).isNow_Debuffs()>0){
				dmg=0;
				dodge=true;
				getCs(ptarget).plusSP(8);
			}

			//読心回避
			if(getCs(ptarget).checkSkill("読心")&&getCs(ptarget).flag_dokusin){
				dmg=0;
				dodge=true;
			}

			//心の闇
			if(getCs(ptarget).checkSkill("心の闇")&&(getCs(user).isNow_Debuffs()==0||(getCs(user).isNow_Debuffs()==1&&getCs(user).isBuffDebuff(ENUM_BUFFS.ZETSUBOU)))){
				dmg=0;
				dodge=true;
			}

			//伝説のとり
			if(getCs(ptarget).haveUP("伝説のとり")&&ra.nextInt(100)<(100-getCs(ptarget).getHPpercent())/5){
				dmg=0;
				dodge=true;
			}

			//大リーグ戦法

			if(getCs(ptarget).checkSkill("大リーグ戦法")){
				// Dodges every magic hit while the scene counter count_league_hekomi is 0.
				if(count_league_hekomi==0) {
					dmg=0;
					dodge=true;
				}
			}

			//二ッ岩マミゾウのフォルム2
			if("二ッ岩マミゾウ".equals(getCs(ptarget).name)){
				if(getCs(ptarget).nowForm==2){
					dmg=0;
					dodge=true;
				}
			}
			if("ディザスター".equals(sd.name)){
				//ガード力必中
				if(getCs(ptarget).onDefense){
					dmg=50;
				}
			}

			//バグ
			if(getCs(user).isBuffDebuff(ENUM_BUFFS.BUG)&&ra.nextInt(100)<15){
				dmg=1;
			}

			getCs(ptarget).minusHP(dmg,false);

			updateStatus(ptarget);

			if(getCs(user).isBuffDebuff(ENUM_BUFFS.STEALTH)){
				getCs(user).buffs[ENUM_BUFFS.STEALTH.ordinal()]=0;
			}

			//ターゲットがダメージ0の為回避をした
			if(dodge&&dmg==0){
				setDodgeText(ptarget);
				if(getCs(user).haveUP("河のエンジニア"))getCs(user).stack_kawaengine++;
				// Frozen or time-stopped targets never counter. Only the first matching branch in
				// this order is used. MAGICALBARRIER is removed only when its own branch is
				// chosen.
				if(!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.FREEZE)&&!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.TIMESTOP)){
					if(getCs(ptarget).checkSkill("フォルムチェンジ")&&!getCs(ptarget).isDead()&&getCs(ptarget).nowForm==2&&getCs(ptarget).input_jouhou>0){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="瑞夢の腕";
					}else if(getCs(ptarget).checkSkill("王の権限")&&!getCs(ptarget).isDead()){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="王の権限";
					}else if(getCs(ptarget).checkSkill("夢幻の羽根")&&!getCs(ptarget).isDead()){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="夢幻の羽根";
					}else if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MAGICALBARRIER)&&getCs(ptarget).input_jouhou>0){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="マジカルバリア";
						getCs(ptarget).buffs[ENUM_BUFFS.MAGICALBARRIER.ordinal()]=0;
						//カウンター発生
					}else if(getCs(ptarget).haveUP("リターンエース")&&!getCs(ptarget).isDead()){
						getCs(ptarget).resCounter=user;
						getCs(ptarget).counterSkill="リターンエース";
					}
				}
			}else{
				// Same index mapping as the reflect above: 0-3 party, 4 and up enemy slots.
				if(ptarget<4){
					msc[ptarget].vib();
				}else{
					ec[ptarget-4].vib();
				}

				setDamageText(ptarget,dmg,cPurple);



				//ここにデバフ付着



				//スキルの付加
				//確率を測定する

				if(sd.giveDEBUFF!=null){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));

					if(ra.nextInt(100)<per)getCs(ptarget).setReserveBuffs(sd.giveDEBUFF);

				}else if("マリシアスライト".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					}
				}else if("ゾルフラッド".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
					}
				}else if("マインドシェイカー".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per&&!getCs(ptarget).onDefense){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
					}
				}else if("水底のヴィーナス".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per&&!getCs(ptarget).onDefense){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					}
				}else if("レイディアントトレジャー".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per&&!getCs(ptarget).onDefense){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					}
				}else if("マジカルインパクト".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per&&!getCs(ptarget).onDefense){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					}
				}else if("ライジングストーム".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
					}
				}else if("見真似災厄乱舞".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					}
				}else if("稲妻サーブ".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
					}
				}else if("つんざく大声援".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					}
					//一度だけ自分のHPを回復
					if(!getCs(user).actAllOne){
						plusHP(user,500);
						getCs(user).actAllOne = true;
					}

				}else if("悪しき炎".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					}
				}else if("セキュリティホール".equals(sd.name)){
					int per =StatusCalculator.calc_DebuffPercent(sd,getCs(user),getCs(ptarget),this,isCombo(ENUM_COMBOPARTS.TATAKITSUKE,ptarget));
					if(ra.nextInt(100)<per){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_L);
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
					}
				}



				//被弾時の付加効果
				if(getCs(ptarget).haveUP("呪われた人形")){
					if(ra.nextInt(100)<18){
						getCs(user).setReserveBuffs(ENUM_BUFFS.NOROI);
					}
				}
				if(getCs(ptarget).haveUP("厄纏い")){
					if(ra.nextInt(100)<40){
						getCs(user).setReserveBuffs(ENUM_BUFFS.YAKU);
					}
				}
				if(getCs(ptarget).checkSkill("ナットウキナーゼ")){
					if(ra.nextInt(100)<60){
						getCs(user).setReserveBuffs(ENUM_BUFFS.GENKI);
					}
				}

				if("塗り潰し".equals(sd.name)){
					if(ra.nextInt(100)<70){
						getCs(ptarget).clear_BUFFS();
					}
				}
				if("タイダルリバー".equals(sd.name)){
					if(ra.nextInt(100)<90){
						getCs(ptarget).clear_BUFFS();
					}
				}
				if("純化の波動".equals(sd.name)){
					getCs(ptarget).clear_BUFFS();
					getCs(ptarget).onDefense=false;
				}



				if("ブレインウォッシュ".equals(sd.name)){
					getCs(ptarget).minusSP(999);
					updateStatus(ptarget);
				}

				if("バーナー放射".equals(sd.name)){
					getCs(user).setReserveBuffs(ENUM_BUFFS.VERNIER);
				}
				if("灼熱酒吐息".equals(sd.name)){
					getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				}
				if("隠れてないで出てきなよ".equals(sd.name)){
					getCs(ptarget).clear_BUFFS();
				}

				if("バインドボイス".equals(sd.name)){
					// Raises the user's hate by 15 on every hit that lands.
					getCs(user).hate+=15;
				}

				//ハンドパワー
				if("ハンドパワー".equals(sd.name)){
					getCs(ptarget).onDefense = false;
					getCs(ptarget).onExDef =false;
				}


				//ランダムでSPを0にする
				if("ヌルポインター".equals(sd.name)){
					if(ra.nextInt(100)<25){
						getCs(ptarget).sp=0;
						updateStatus(ptarget);
					}
				}

				if("幻想開花".equals(sd.name)&&!getCs(user).isEnemy){
					for(int i = 0 ; i < pd.cs.length ; i ++){
						if(pd.cs[i].isExistandNotDie())pd.cs[i].setReserveBuffs(ENUM_BUFFS.MITSU);
					}
				}
				//餅つきチェック
				if(getCs(ptarget).checkSkill("餅つき")&&getCs(ptarget).onDefense){
					getCs(ptarget).stack_mochituki++;
				}
				//吹き飛ばしコンボ

				if(isCombo(ENUM_COMBOPARTS.BLOWOFF, ptarget)){
					if(ra.nextInt(100)<40){
						getCs(ptarget).clear_BUFFS();
					}
				}

				//是正の拳
				if(getCs(user).checkSkill("是正の拳")){
					getCs(ptarget).clear_BUFFS();
				}

				// Caps the target's SP at 5 and queues GENKI, only when the target is not
				// defending.
				if("激ウマ料理".equals(sd.name)&&!getCs(ptarget).onDefense){
					if(getCs(ptarget).sp>5)getCs(ptarget).sp=5;
					updateStatus(ptarget);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
				}
				if("人工降雨".equals(sd.name)){
					getCs(ptarget).stack_jinkokouu++;
					// Stacks are held at 50 or below.
					if(getCs(ptarget).stack_jinkokouu>50)getCs(ptarget).stack_jinkokouu=50;
				}

				if(getCs(user).haveUP("ラッキーボックスα")){
					pd.plusMoney(getCs(user).getStar());
				}


				if(getCs(user).haveUP("寒波")){
					if(ra.nextInt(100)<16){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.FREEZE);
					}
				}

				if(getCs(ptarget).checkSkill("帯電")){
					if(ra.nextInt(100)<15){
						getCs(user).setReserveBuffs(ENUM_BUFFS.MAHI);
						getCs(user).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
					}
				}
				//単体攻撃でかつ懐柔を持つ
				if(!sd.aimAll&&getCs(user).haveUP("懐柔")){
					//攻撃下降
					if(ra.nextBoolean()){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
					//防御下降
					}else{
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
					}
				}

				//捕食
				if(getCs(user).checkSkill("捕食")&&getCs(ptarget).isDead()){
					int hl = (int) (getCs(user).getHPMAX()*(gd.getSkill("捕食").point_fix*0.01));
					plusHP(user,hl);
					updateStatus(user);
				}

				//解剖だいすき
				if(getCs(user).haveUP("解剖だいすき")&&getCs(ptarget).isDead()){
					int hl = (int) (getCs(user).getHPMAX()*0.2f);
					plusHP(user,hl);
					updateStatus(user);
					getCs(user).stack_kaibou += 1;
				}

				//介錯・倒したらHP,SPを回復
				if(getCs(user).haveUP("介錯")&&getCs(ptarget).isDead()){
					int hl = (int) (getCs(user).getHPMAX()*0.5f);
					plusHP(user,hl);
					int shl = (int) (getCs(user).getSPMAX()*0.5f);
					getCs(user).plusSP(shl);
					getCs(user).clear_DEBUFFS();
					updateStatus(user);
					setCantRaise(getCs(ptarget));
				}

				if(getCs(user).checkSkill("任務完了")&&getCs(ptarget).isDead()){
					int hl = (int) (getCs(user).getHPMAX()*0.1f)+getCs(user).getStar()/3;
					plusHP(user,hl);
					int ksp = (int) (getCs(user).getSPMAX()*0.3f);
					getCs(user).plusSP(ksp);
					updateStatus(user);
					setDamageText(user,ksp,cSkyblue);
				}

				if("キャトルミュー".equals(sd.name)&&getCs(ptarget).isDead()){
					int nsp = getCs(ptarget).sp/2;
					if(nsp < 0)nsp = 0;
					getCs(user).plusSP(nsp);
					updateStatus(user);
				}
				//スターシーカー
				if(getCs(user).checkSkill("スターシーカー")&&getCs(ptarget).isDead())getCs(user).flag_starseeker=true;

				//明日のために
				if(getCs(user).checkSkill("明日のために")&&getCs(ptarget).isDead()){
					if(pd.whereTower.isMain()){
						// Counts only on a main tower, and only when progress minus 1 does not
						// exceed that tower's number.
						if(pd.progress-1<=ENUM_TOWER.whatNumber(pd.whereTower)){
							getCs(user).stack_ashitanotameni++;
						}
					}
				}
				//ラッキーボックス
				if(getCs(user).checkSkill("ラッキーボックスβ")&&!getCs(user).isEnemy){
					// point_fix percent of the final damage plus half the star value, capped at
					// cap.
					int mo = (int)(gd.getSkill("ラッキーボックスβ").point_fix*dmg*0.01f)+getCs(user).getStar()/2;
					if(mo>gd.getSkill("ラッキーボックスβ").cap)mo = gd.getSkill("ラッキーボックスβ").cap;
					pd.plusMoney(mo);
				}
				//ラッキーボックスγ
				if(getCs(ptarget).checkSkill("ラッキーボックスγ")&&!getCs(ptarget).isEnemy){
					int mo = (int)(gd.getSkill("ラッキーボックスγ").point_fix*dmg*0.01f)+getCs(ptarget).getStar()/2;
					if(mo>gd.getSkill("ラッキーボックスγ").cap)mo = gd.getSkill("ラッキーボックスγ").cap;
					pd.plusMoney(mo);
				}

				if(getCs(ptarget).haveUP("ファンディング")&&!getCs(ptarget).isEnemy&&getCs(ptarget).turncount<10&&!sd.aimAll){
					int mo = getCs(ptarget).getStar()*4;
					pd.plusMoney(mo);
				}



				//華
				if(getCs(ptarget).haveUP("華")){
					getCs(ptarget).plusSP((int)(dmg*0.15));
					updateStatus(ptarget);
				}
				//魔力吸収
				if(getCs(ptarget).checkSkill("魔力吸収")){
					SkillBaseData tsbd = gd.getSkill("魔力吸収");
					int mk = (int)(tsbd.point_fix*dmg*0.01);
					if(mk>tsbd.cap)mk = tsbd.cap;
					getCs(ptarget).plusSP(mk);
					updateStatus(ptarget);


				}
				//キューティフェイス
				if(getCs(ptarget).checkSkill("キューティフェイス")){
					getCs(ptarget).plusSP(2);
					updateStatus(ptarget);
				}

				//始原のリズム
				if(!getCs(ptarget).isEnemy&&gd.checkPartyUniqueSkill(pd.cs, "始原のリズム") != -1){
					getCs(ptarget).plusSP(2);
					updateStatus(ptarget);
				}else if(getCs(ptarget).isEnemy&&gd.checkPartyUniqueSkill(gd.tenemy, "始原のリズム") != -1){
					getCs(ptarget).plusSP(2);
					updateStatus(ptarget);
				}

				if(ptarget<4&&getCs(ptarget).checkSkill("オークション")&&getCs(ptarget).stack_auction<dmg){
					getCs(ptarget).stack_auction = dmg;
				}

				//ヴァンパイアキッス
				if(getCs(user).haveUP("ヴァンパイアキッス")&&!getCs(user).actAllOne){
					// 3% of damage capped at 6 SP, once while actAllOne is unset.
					int vn = (int) (dmg*0.03);
					if(vn >= 6)vn = 6;
					getCs(user).plusSP(vn);
					updateStatus(user);
					getCs(user).actAllOne=true;
				}

				//クリムゾンドレイン
				if(getCs(user).checkSkill("クリムゾンドレイン")){
					int hl = (int) (dmg*(gd.getSkill("クリムゾンドレイン").point_fix*0.01));
					if(hl>=30)hl=30;
					plusHP(user,hl);
					updateStatus(user);
				}
				//聖なる波動
				if(getCs(user).checkSkill("聖なる波動")){
					int hl = (int) (dmg*0.15f);
					if(hl>=gd.getSkill("聖なる波動").cap)hl=gd.getSkill("聖なる波動").cap;
					plusHP(user,hl);
					updateStatus(user);
				}


				//泡状態
				if(getCs(user).isBuffDebuff(ENUM_BUFFS.BABBLE)&&!getCs(ptarget).onDefense){
					int hl = (int) (dmg*0.4f);
					plusHP(user,hl);
					updateStatus(user);
				}

				//フェニックス
				if(getCs(user).checkSkill("フェニックス")){
					int hl = (int)(dmg*(gd.getSkill("フェニックス").point_fix*0.01));
					if(sd!=null&&sd.aimAll)hl/=2;
					getCs(user).stack_phoenix+=hl;
				}

				//視聴率こそ我が全て
				if(getCs(ptarget).haveUP("視聴率こそ我が全て")){
					getCs(ptarget).stack_rating++;
				}
				//狂気の科学者
				if(getCs(ptarget).haveUP("狂気の科学者")){
					int n=(int)(dmg*0.08f);
					// 8% of damage clamped to 1..5. 30 damage gives 2, and 100 gives 5.
					if(n<=1)n=1;
					else if(n>=5)n=5;
					getCs(ptarget).input_kagakusya+=n;
				}

				if(getCs(ptarget).flag_senmetsu){
					if(getCs(ptarget).input_senmetsu>0)getCs(ptarget).input_senmetsu--;
				}

				//公務執行妨害
				if(getCs(ptarget).checkSkill("公務執行妨害")&&!sd.aimAll){
					// The attacker's stack stops at 40, and only single-target hits add to it.
					if(getCs(user).stack_komusikko<40)getCs(user).stack_komusikko++;
				}

				//もちもちボディ
				if(getCs(ptarget).checkSkill("もちもちボディ")&&!sd.aimAll){
					getCs(ptarget).plusSP(1);
				}

				//捨て傷のサガ
				if(getCs(user).haveUP("捨て傷のサガ")&&getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KYOUKOU)){
					plusHP(user,30);
					updateStatus(user);
				}
				//海賊王の号令
				if(getCs(user).checkSkill("海賊王の号令")&&ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
				}
				//サイレントマネージャ
				if(getCs(user).checkSkill("サイレントマネージャ")&&ra.nextInt(100)<15){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
				}
				//タイムオーダー
				if(getCs(user).checkSkill("タイムオーダー")&&ra.nextInt(100)<20&&getCs(user).getHPpercent()<=15){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
				}


				//捨て傷のサガ
				if(getCs(user).haveUP("捨て傷のサガ")&&ra.nextInt(100)<15){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
				}
				//人魚の唄
				if(getCs(user).haveUP("人魚の唄")&&ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
				}
				//咲花地唄
				if(getCs(user).haveUP("咲花地唄")&&getCs(user).stack_unique>=3){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
					getCs(user).stack_unique = 0;
					updateStatus(user);
				}

				//こころのルーレット
				if(getCs(user).haveUP("こころのルーレット")){
					int kk = ra.nextInt(10);
					if(kk==0){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
					}else if(kk==1){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					}else if(kk==2){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
					}else if(kk==3){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
					}else if(kk==4){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
					}else if(kk==5){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
					}else if(kk==6){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
					}else if(kk==7){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					}else if(kk==8){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
					}else if(kk==9){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
					}
				}

				//パイロキネシス
				if(getCs(user).checkSkill("パイロキネシス")&&ra.nextInt(100)<18){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
				}
				if(getCs(user).isBuffDebuff(ENUM_BUFFS.INSANITY)&&ra.nextInt(100)<30){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
				}
				if("二ッ岩マミゾウ".equals(getCs(user).name)){
					if(getCs(user).nowForm==1){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YAKU);
					}
				}
				if("二ッ岩マミゾウ".equals(getCs(user).name)){
					if(getCs(user).nowForm==2){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					}
				}
				//一触即発
				if(getCs(ptarget).haveUP("一触即発")){
					if(getCs(ptarget).turncount<=10){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
					}else{
						// The chance falls 10 points per turn after turn 10. Turn 13 gives 70%,
						// and turn 20 onward never.
						if(ra.nextInt(100)<100-(getCs(ptarget).turncount-10)*10){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
						}
					}
				}
				//法廷侮辱罪
				if(getCs(ptarget).haveUP("法廷侮辱罪")){
					// 36% at first, 4 points less per GUILTY applied, never under 12% (from the
					// 6th onward).
					int hper = 36-getCs(ptarget).count_guilty*4;
					if(hper<12)hper=12;
					if(ra.nextInt(100)<hper){
						getCs(user).setReserveBuffs(ENUM_BUFFS.GUILTY);
						getCs(ptarget).count_guilty++;
					}
				}
				//雷太鼓
				if(getCs(user).haveUP("雷太鼓")&&ra.nextInt(100)<30){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.PUTIMAHI);
				}

				//バグインダクション
				if(getCs(user).haveUP("バグインダクション")&&ra.nextInt(100)<20){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.BUG);
				}

				//ヘリウムガス
				if(getCs(user).checkSkill("ヘリウムガス")&&getCs(user).isBuffDebuff(ENUM_BUFFS.CHINMOKU)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENWAKU);
				}

				//道連れ
				if(!isBossOrExtra()&&getCs(ptarget).checkSkill("道連れ")&&getCs(ptarget).isDead()){
					getCs(user).hp/=2;
					getCs(user).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					updateStatus(user);
				}

				//拾い待ち
				if(getCs(ptarget).haveUP("拾い待ち")&&getCs(ptarget).flag_hiroimati&&dmg>=1){
					getCs(ptarget).flag_hiroimati=false;
				}
				//永遠の命
				if(getCs(ptarget).haveUP("永遠の命")){
					getCs(ptarget).stack_eien+=dmg;
				}
				//イエローカード
				if(getCs(ptarget).checkSkill("イエローカード")&&!getCs(user).checkSkill("大リーガー戦法")){
					if(!getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)){
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
					}else{
						getCs(user).buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()]=0;
						int kt = getCs(ptarget).getStar()/2;
						getCs(user).minusHP(kt,false);
						setDamageText(user,kt,cWhite);
						updateStatus(user);
						updateForceBuffs(user);
					}
				}

				//カエル
				if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KAERU)){
					int kt = getCs(ptarget).getStar()/5;
					getCs(user).minusHP(kt,false);
					setDamageText(user,kt,cWhite);
					updateStatus(user);
				}


				//forbid 2：攻撃者に反動ダメージ
				if(gd.forbid==2&&!"河城みとり".equals(getCs(user).name)){
					int tdmg = (int)(dmg*0.35f);
					getCs(user).minusHP(tdmg,false);
					updateStatus(user);
					setDamageText(user,tdmg,cWhite);
				}

				//栄養ドリンク
				if(!getCs(ptarget).isDead()&&getCs(ptarget).checkSkill("栄養ドリンク")&&!getCs(ptarget).flag_drink&&dmg>=gd.getSkill("栄養ドリンク").point_fix){
					getCs(ptarget).flag_drink=true;
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
					int hep=(int)(getCs(ptarget).getHPMAX()*0.3f);
					plusHP(ptarget,hep);
					updateStatus(ptarget);
				}
				//大爆発
				if("大爆発".equals(sd.name)&&!getCs(user).actAllOne){
					//滅亡
					getCs(user).mydmgDie=true;
					// 90% of the user's HPMAX with a minimum of 150. The decoy is cleared before
					// the self-damage is applied.
					int dbdmg = (int) (getCs(user).getHPMAX()*0.9f);
					if(dbdmg<=150)dbdmg=150;

					//デコイ解除
					if(getCs(user).decoy>0)getCs(user).decoy=0;

					getCs(user).minusHP(dbdmg,false);
					setDamageText(user,dbdmg,cWhite);
					updateStatus(user);
					getCs(user).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					getCs(user).actAllOne=true;
					getCs(user).stack_daibakuhatsu++;
				}

				//戦神の鼓舞
				if("戦神の鼓舞".equals(sd.name)&&!getCs(user).actAllOne){
					getCs(user).actAllOne=true;
					if(!getCs(user).isEnemy){
						// Walks exactly four slots per side, so pd.cs and enemy must hold at least
						// four entries.
						for(int i=0;i<4;i++){
							if(pd.cs[i].isExistandNotDie())pd.cs[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
						}
					}else{
						for(int i=0;i<4;i++){
							if(enemy[i].isExistandNotDie())enemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
						}
					}
				}

				//掌の純光
				if("掌の純光".equals(sd.name)){
					if(ra.nextInt(100)<35){
						getCs(user).clear_DEBUFFS();
						updateStatus(user);
					}
				}

				//星の迷い子
				if("星の迷い子".equals(sd.name)){
					if(ra.nextInt(100)<25){
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENWAKU);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.INKA);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KURAYAMI);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.FREEZE);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.POISON);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MOUKA);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.SHOCK);
						}
						if(ra.nextInt(3)==0){
							getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
						}
					}
				}
				//風祝の威信
				if(getCs(user).haveUP("風祝の威信")){
					int pdmg = (int) (dmg*0.1f);
					// 10% of the hit as extra damage, at most 40.
					if(pdmg>=40)pdmg=40;
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);
					updateStatus(ptarget);

				}

				//ウェルカムヘル
				if(getCs(user).haveUP("ウェルカムヘル")){
					int pdmg = getCs(user).turncount;
					// One point per user turn, at most 100.
					if(pdmg>100)pdmg=100;
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);
					updateStatus(ptarget);
				}

				//人形オプション

				if(getCs(user).checkSkill("人形オプション")){
					int pdmg = (int)(dmg*0.12f);
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);
					updateStatus(ptarget);
				}


				if(getCs(user).haveUP("舌禍")){
					int pdmg = 50;
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);

					int kk = ra.nextInt(10);
					if(kk==0){
						getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
					}else if(kk==1){
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
					}else if(kk==2){
						getCs(user).setReserveBuffs(ENUM_BUFFS.HANKON);
					}else if(kk==3){
						getCs(user).setReserveBuffs(ENUM_BUFFS.VERNIER);
					}else if(kk==4){
						getCs(user).setReserveBuffs(ENUM_BUFFS.SHARP);
					}else if(kk==5){
						getCs(user).setReserveBuffs(ENUM_BUFFS.STEALTH);
					}else if(kk==6){
						getCs(user).setReserveBuffs(ENUM_BUFFS.MITSU);
					}
					updateStatus(ptarget);

				}
				//洗礼の雷
				if("洗礼の雷".equals(sd.name)){
					int pdmg = 250;
					if(gd.checkBattleHaveUniqueSkillWithOutDie(pd.cs, gd.tenemy, "マスターボール")){
						pdmg = 999;
					}
					getCs(ptarget).minusHP(pdmg,false);
					setDamageText(ptarget,pdmg,cWhite);
					if(getCs(ptarget).isDead())setCantRaise(getCs(ptarget));
					updateStatus(ptarget);
				}

				//パーフェクトボディ
				if(getCs(ptarget).haveUP("パーフェクトボディ")&&dmg>=200){
					getCs(ptarget).count_perfectbody++;
				}


				//十王裁判
				if(getCs(user).checkSkill("十王裁判")&&getCs(ptarget).isBuffDebuff(ENUM_BUFFS.GUILTY)){
					getCs(ptarget).buffs[ENUM_BUFFS.GUILTY.ordinal()]=0;
					// 1% of HPMAX truncated. Targets under 100 HPMAX take nothing, but GUILTY is
					// still removed.
					int tdmg = (int) (getCs(ptarget).getHPMAX()*0.01f);
					if(tdmg>0){
						getCs(ptarget).minusHP(tdmg,false);
						updateStatus(ptarget);
						setDamageText(ptarget,tdmg,cWhite);
					}
				}
				//祟り
				if(getCs(ptarget).haveUP("祟り")&&gd.checkPartySkillMembers(pd.cs,"祟り")<=1){
					int lsp = (int) (getCs(user).getSPMAX()*0.1f);
					if(lsp>15)lsp=15;
					getCs(user).minusSP_battle(lsp);
					updateStatus(user);
				}

				//七色撃
				if(getCs(user).haveUP("七色撃")){
					getCs(user).count_nanairo++;
				}

				//色めく秋
				if(getCs(ptarget).checkSkill("色めく秋")&&dmg>=getCs(ptarget).getHPMAX()*0.4f){
					getCs(ptarget).stack_iromekuaki++;
				}

				//激昂の拳
				if(getCs(ptarget).checkSkill("激昂の拳")&&dmg>=1600){
					getCs(ptarget).flag_gekkokobusi=true;
				}

				//スライミーコア
				if(getCs(ptarget).haveUP("スライミーコア")){
					getCs(ptarget).stack_slymycore+=dmg*0.15f;
				}

				//ボミット
				if(getCs(ptarget).haveUP("ボミット")){
					getCs(ptarget).stack_bomit+=dmg*0.15f;
				}
				//観念障壁
				if(getCs(ptarget).checkSkill("観念障壁")){
					getCs(ptarget).stack_kannensyoheki+=gd.getSkill("観念障壁").point_fix*dmg*0.01f;
				}

				//ラウドネスエコー　ダメージ記憶
				if(getCs(ptarget).haveUP("ラウドネスエコー")){
					getCs(ptarget).input_loudnessEcho=dmg;
				}

				//月下美人
				if(getCs(user).checkSkill("月下美人")&&!getCs(user).actOne_gakka){
					getCs(user).actOne_gakka=true;
					int php = gd.getSkill("月下美人").point_fix;
					plusHP(user,php);
				}

				//蜜
				if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.MITSU)){
					getCs(ptarget).buffs[ENUM_BUFFS.MITSU.ordinal()]=0;
					getCs(ptarget).plusSP(3);
					updateStatus(ptarget);
				}


				if(getCs(ptarget).checkSkill("運命のトリガー")){
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)){
						getCs(user).buffs[ENUM_BUFFS.ATTACKUP_S.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)){
						getCs(user).buffs[ENUM_BUFFS.ATTACKUP_M.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)){
						getCs(user).buffs[ENUM_BUFFS.ATTACKUP_L.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_L);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)){
						getCs(user).buffs[ENUM_BUFFS.RESISTUP_S.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)){
						getCs(user).buffs[ENUM_BUFFS.RESISTUP_M.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
					}
					if(getCs(user).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)){
						getCs(user).buffs[ENUM_BUFFS.RESISTUP_L.ordinal()]=0;
						getCs(user).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
					}
					updateStatus(user);
				}

				//須臾映
				if("須臾映".equals(sd.name)){
					getCs(user).stack_shuyu++;
				}
				//コンボ加算
				if(sd.cp!=ENUM_COMBOPARTS.VOID&&!getCs(ptarget).haveUP("安全シェルター")){
					startCombo=true;
					ecp=sd.cp;
					cpnum=ptarget;
					setCombosp(ptarget,sd.cp);
				}

				//心理再現：倍率0.7以上の技を空き枠に覚える
				if(getCs(ptarget).checkSkill("心理再現")&&sd!=null&&gd.getSkill(sd.name).ratio>=0.7f){
					// Stops if the skill is already known, otherwise fills the first empty slot.
					// Every slot must be non-null because isEmpty is called on it. A full list
					// learns nothing.
					for(int i = 0;i<getCs(ptarget).skill.length;i++){
						if(sd.name.equals(getCs(ptarget).skill[i]))break;
						if(getCs(ptarget).skill[i].isEmpty()){
							getCs(ptarget).skill[i]=sd.name;
							break;
						}
					}
				}
			}
		}

		// Runs on every path, including the early misses.
		prepNextTurn();

	}

	public void useAttackSkillEffect(SkillBaseData sd,int user,int ptarget){
		// This costs 1 SP on every attack skill use.
		if(getCs(user).haveUP("ダメ当主")){
			getCs(user).minusSP(1);
			updateStatus(user);
		}

		if("アルマゲドン".equals(sd.name)){
			// The user pays all of its current HP, and any decoy is cleared first.
			if(getCs(user).decoy > 0){
				getCs(user).decoy = 0;
			}
			int dmg = getCs(user).hp;
			getCs(user).minusHP(dmg, false);
			setDamageText(user, dmg, cWhite);
			updateStatus(user);
		}
	}

	public void calcTrueDamage(SkillBaseData sd,int user, int ptarget, int pdmg){
		int dmg = pdmg;

		getCs(ptarget).minusHP(dmg, false);
		updateStatus(ptarget);
		// Slots 0 to 3 are the party, shown by msc. Slots 4 to 7 are enemies, so ec is indexed by
		// slot minus 4.
		if(ptarget < 4){
			msc[ptarget].vib();
		}else{
			ec[ptarget - 4].vib();
		}

		setDamageText(ptarget, dmg, cWhite);
		if(getCs(user).checkSkill("ラッキーボックスβ") && user < 4){
			// The payout is point_fix percent of the damage, truncated, then capped. Example:
			// point_fix 10 and 999 damage gives 99.
			int mo = (int)(gd.getSkill("ラッキーボックスβ").point_fix * dmg * 0.01f);
			if(mo > gd.getSkill("ラッキーボックスβ").cap){
				mo = gd.getSkill("ラッキーボックスβ").cap;
			}
			pd.plusMoney(mo);
		}
		if(getCs(ptarget).checkSkill("ラッキーボックスγ") && ptarget < 4){
			int mo = (int)(gd.getSkill("ラッキーボックスγ").point_fix * dmg * 0.01f);
			if(mo > gd.getSkill("ラッキーボックスγ").cap){
				mo = gd.getSkill("ラッキーボックスγ").cap;
			}
			pd.plusMoney(mo);
		}

		//オークション判定-------
		if(ptarget < 4 && getCs(ptarget).checkSkill("オークション") && getCs(ptarget).stack_auction < dmg){
			getCs(ptarget).stack_auction = dmg;
		}
		prepNextTurn();
	}

	public void calcExtraAttack(SkillBaseData sd,int user, int ptarget){
		if("禁断の力".equals(sd.name)){
			calcTrueDamage(sd,user, ptarget,999);
		} else if("オーメン".equals(sd.name)){
			calcTrueDamage(sd, user, ptarget, 666);

			for(int i=0;i<getCs(user).skill.length;i++){
				if("オーメン".equals(getCs(user).skill[i])){
					getCs(user).skill[i] = "";
					break;
				}
			}
			//空欄を前に詰める
			for(int p = 0; p < getCs(user).skill.length - 1; p ++){
				for(int k = p; k < getCs(user).skill.length; k ++){
					if(getCs(user).skill[p].isEmpty() && ! getCs(user).skill[k].isEmpty()){
						getCs(user).skill[p] = getCs(user).skill[k];
						getCs(user).skill[k] = "";
					}
				}
			}
		} else if("大号泣".equals(sd.name)){
			// The full 300 applies only when at most one member of the user's own side has this
			// skill; otherwise the hit is 5.
			if(!getCs(user).isEnemy && gd.checkPartySkillMembers(pd.cs, "大号泣") <= 1){
				calcTrueDamage(sd, user, ptarget, 300);
			}else if(getCs(user).isEnemy && gd.checkPartySkillMembers(gd.tenemy, "大号泣") <= 1){
				calcTrueDamage(sd, user, ptarget, 300);
			}else{
				calcTrueDamage(sd, user, ptarget, 5);
			}
			// actAllOne makes the counter rise only once per action. This runs after
			// calcTrueDamage has already called prepNextTurn.
			if(!getCs(user).actAllOne){
				getCs(user).stack_daigokyu ++;
				getCs(user).actAllOne = true;
			}
			if(getCs(user).stack_daigokyu >= 3){
				for(int i=0;i<getCs(user).skill.length;i++){
					if("大号泣".equals(getCs(user).skill[i])){
						getCs(user).skill[i] = "";
						break;
					}
				}
				//空欄を前に詰める
				for(int p = 0; p < getCs(user).skill.length - 1; p ++){
					for(int k = p; k < getCs(user).skill.length; k ++){
						if(getCs(user).skill[p].isEmpty() && ! getCs(user).skill[k].isEmpty()){
							getCs(user).skill[p] = getCs(user).skill[k];
							getCs(user).skill[k] = "";
						}
					}
				}

				getCs(user).stack_daigokyu = 0;
			}
		} else if("Qシンフォニー".equals(sd.name)){
			if(user < 4){
				int n = 0;
				for(int i=4;i<8;i++){
					if(getCs(i).isExist()){
						if(getCs(i).isDead()){
							n = 1;
						}else{
							// A dead but present member forces n to 1, whatever order the slots
							// are read in. With no member present, n stays 0 and the target's HP
							// is set to 0. Example: living foes at 120 and 80 HP set the target to
							// 80.
							if(n == 0 || n > getCs(i).hp){
								n = getCs(i).hp;
							}
						}
					}
				}
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					getCs(ptarget).hp = n;
					if(getCs(ptarget).hp >= getCs(ptarget).getHPMAX()){
						getCs(ptarget).hp = getCs(ptarget).getHPMAX();
					}
					updateStatus(ptarget);
				}
			}else{
				int n = 0;
				for(int i=0;i<4;i++){
					if(getCs(i).isExist()){
						if(getCs(i).isDead()){
							n = 1;
						}else{
							if(n == 0 || n > getCs(i).hp){
								n = getCs(i).hp;
							}
						}
					}
				}
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					getCs(ptarget).hp = n;
					if(getCs(ptarget).hp >= getCs(ptarget).getHPMAX()){
						getCs(ptarget).hp = getCs(ptarget).getHPMAX();
					}
					updateStatus(ptarget);
				}
			}
			prepNextTurn();
		} else if("運命の終着点".equals(sd.name)){
			if(user < 4){
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					// Integer halving: 7 HP becomes 3, and 1 HP becomes 0.
					getCs(ptarget).hp /= 2;
					getCs(ptarget).sp = 1;
					updateStatus(ptarget);
				}
			}else {
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()) {
					getCs(ptarget).hp /= 2;
					getCs(ptarget).sp = 1;
					updateStatus(ptarget);
				}
			}
			prepNextTurn();
		} else if("シャットダウン".equals(sd.name)){
			// Only enemy users have an effect here, but the turn advances either way.
			if(user >= 4){
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					getCs(ptarget).hp = 1;
					getCs(ptarget).sp = 1;
					updateStatus(ptarget);
					getCs(ptarget).buffsAllClear();
					updateForceBuffs(ptarget);
				}
			}
			prepNextTurn();
		} else if("デウスエクスマキナ".equals(sd.name)) {
			if(user >= 4){
				if(getCs(ptarget).isExist() && ! getCs(ptarget).isDead()){
					getCs(ptarget).hp = 1;
					getCs(ptarget).sp = 1;
					updateStatus(ptarget);
					getCs(ptarget).buffsAllClear();
					updateForceBuffs(ptarget);
				}
			}
			prepNextTurn();
		}else if("殲滅の拳".equals(sd.name)){
			// The first use only charges, dealing no damage and setting input_senmetsu to 3. Later
			// uses hit while input_senmetsu is above 0; at 0 the state resets and the attack
			// fails.
			if(!getCs(user).flag_senmetsu){
				getCs(user).flag_senmetsu = true;
				getCs(user).input_senmetsu = 3;
				phase = PHASE.DEFFENSE;
				setTexts(getCs(turn[0]).name + "は\n力を溜め始めた…");
				registerEntityModifier(new DelayModifier(1f, new IEntityModifier.IEntityModifierListener(){

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
												  IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
												   IEntity pItem) {
						// The first time, the tutorial is shown instead of calling prepNextTurn.
						if(!pd.isTutos(ENUM_TUTO.DUSTSUIKA)){
							callTuto(ENUM_TUTO.DUSTSUIKA);

						} else{
							prepNextTurn();
						}
					}

				}));
			}else if(getCs(user).input_senmetsu > 0){
				calcPhysicalDamage(sd, user, ptarget);
			}else{
				getCs(user).flag_senmetsu = false;
				getCs(user).input_senmetsu = 0;
				phase = PHASE.DEFFENSE;
				setTexts(getCs(turn[0]).name + "は\n攻撃に失敗した！");
				registerEntityModifier(new DelayModifier(1f, new IEntityModifier.IEntityModifierListener(){

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
												  IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
												   IEntity pItem) {
						prepNextTurn();
					}

				}));
			}
		}else if("アルマゲドン".equals(sd.name)){
			if(getCs(ptarget).isExist() && !getCs(ptarget).isDead()) {
				// Based on the user's max HP, not current HP: an HPMAX of 500 deals 250.
				int dmg = getCs(user).getHPMAX() / 2;
				getCs(ptarget).minusHP(dmg, false);
				updateStatus(ptarget);
				setDamageText(ptarget, dmg, cWhite);
			}
			prepNextTurn();
		}

		else {
			prepNextTurn();
		}
	}

	// Applies the effect of a skill that has its own special handling, chosen by the skill's name.
	public void calcETC(SkillBaseData sd, int user, int ptarget){
		//個別処理枠
		if("流転撃".equals(sd.name)){
			getCs(user).flag_rutengeki = true;

			prepNextTurn();
		}else if("反逆の剣".equals(sd.name)){
			getCs(user).count_hangyakuTsurugi = 3;
			setTexts(getCs(turn[0]).name + "は\n不敵な笑みを浮かべている…");

			prepNextTurn();
		}else if("権力の盾".equals(sd.name)){
			// All three guard skills share count_superDeffense. While any of them is running, the
			// others fail, but the turn still advances.
			if(getCs(user).count_superDeffense == 0){
				getCs(user).flag_kenryoku= true;
				getCs(user).onDefense = true;

				getCs(user).count_superDeffense = 5;

				if(getCs(user).checkSkill("真珠生成")){
					// The extra count_sinjudef is granted only while turncount is at most the
					// skill's point_fix. It adds 3 on top of any remaining amount.
					if(getCs(user).turncount <= gd.getSkill("真珠生成").point_fix){
						getCs(user).count_sinjudef += 3;
					}
				}


			}else{
				setTexts("発動に失敗した！");
			}
			prepNextTurn();
		}else if("カリスマガード".equals(sd.name)){
			if(getCs(user).count_superDeffense == 0){
				getCs(user).flag_karisuma= true;
				getCs(user).onDefense = true;

				getCs(user).count_superDeffense = 5;

				if(getCs(user).checkSkill("真珠生成")){
					if(getCs(user).turncount <= gd.getSkill("真珠生成").point_fix){
						getCs(user).count_sinjudef += 3;
					}
				}

				
			}else{
				setTexts("発動に失敗した！");
			}
			prepNextTurn();
		}else if("面会謝絶".equals(sd.name)){
			if(getCs(user).count_superDeffense == 0){

				getCs(user).flag_menkai= true;


				getCs(user).count_superDeffense = 5;

				if(getCs(user).checkSkill("真珠生成")){
					if(getCs(user).turncount <= gd.getSkill("真珠生成").point_fix){
						getCs(user).count_sinjudef += 3;
					}
				}

			}else{
				setTexts("発動に失敗した！");
			}
			prepNextTurn();
		}else if("魔反装甲".equals(sd.name)){
			getCs(user).flag_mahansoukou = true;

			prepNextTurn();
		}else if("裁縫修繕".equals(sd.name)){
			if(getCs(user).haveUP("マリオネット")){
				getCs(user).stack_unique++;

				if(getCs(user).stack_unique >= 3){
					getCs(user).stack_unique = 3;
				}
				updateStatus(user);
			}			
			prepNextTurn();
		}else if("皿チャージ".equals(sd.name)){
			if(getCs(user).haveUP("皿投")){
				// Players pay 10000 money for a refill, enemies refill for free, and a player with
				// less money fails.
				if(!getCs(user).isEnemy && pd.money >= 10000){
					pd.money -= 10000;

					getCs(user).stack_unique = 3;
					updateStatus(user);
					
					setTexts(getCs(user).name + "は\n皿を補充した！");
				}else if(getCs(user).isEnemy){
					getCs(user).stack_unique = 3;
					updateStatus(user);

					setTexts(getCs(user).name + "は\n皿を補充した！");
				
				}else{
					setTexts(getCs(user).name + "は\n皿の補充に失敗した！");
					
				}
			}else{	
				setTexts("スキルの効果は発動しない！");
			}			
			prepNextTurn();
		}else if("春告げの声".equals(sd.name) || "パレットチェンジ".equals(sd.name)){
			//デバフを解除、バフへ変化
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_S)){
				// Each debuff size is checked on its own and turned into the buff of the same
				// size. A target holding both S and L gets both converted.
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_S.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_M)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_M.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKDOWN_L)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_L.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
			}

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_S)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_M)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_M.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTDOWN_L)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_L.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
			}

			prepNextTurn();
		}else if("エンチャントリバース".equals(sd.name)){
			////敵のバフを解除、デバフへ変化
			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKUP_S)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_S.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_S);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKUP_M)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_M.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.ATTACKUP_L)){
				getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_L.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_L);
			}

			if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_S)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_S.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_S);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_M)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_M.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
			}if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.RESISTUP_L)){
				getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_L.ordinal()] = 0;
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
			}

			prepNextTurn();
		}else if("残滓ラメントA".equals(sd.name)){
			// Each active buff not in the exclusion list gains 1200, capped at 2400. For example,
			// 1500 becomes 2700, which is clamped to 2400.
			for(int i=0;i<ENUM_BUFFS.values().length;i++){
				if(ENUM_BUFFS.values()[i].isBuff()){
					if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.values()[i]) && getCs(ptarget).isExistandNotDie()){
						if(i != ENUM_BUFFS.ATTACKDOWN_L.ordinal() && i != ENUM_BUFFS.ATTACKUP_L.ordinal()
								&& i != ENUM_BUFFS.RESISTDOWN_L.ordinal() && i != ENUM_BUFFS.RESISTUP_L.ordinal()
								&& i != ENUM_BUFFS.KEKKAI.ordinal()
								&& i != ENUM_BUFFS.MOF.ordinal()
								&& i != ENUM_BUFFS.YAKUMO.ordinal()
								&& i != ENUM_BUFFS.HANKON.ordinal()
								&& i != ENUM_BUFFS.BRAVE.ordinal()
								&& i != ENUM_BUFFS.KYODAIKA.ordinal()){
							getCs(ptarget).buffs[i] += 1200;
							if(getCs(ptarget).buffs[i] >= 2400){
								getCs(ptarget).buffs[i] = 2400;
							}
						}
					}
				}
			}
			// actAllOne lets the stack grow once per action, even if this branch runs once for
			// each target.
			if(!getCs(user).actAllOne){
				getCs(user).stack_ramentA++;
				getCs(user).actAllOne = true;
			}
			prepNextTurn();
		}else if("残滓ラメントE".equals(sd.name)){
			for(int i=0;i<ENUM_BUFFS.values().length;i++){
				if(!ENUM_BUFFS.values()[i].isBuff()){
					if(getCs(ptarget).isBuffDebuff(ENUM_BUFFS.values()[i]) && getCs(ptarget).isExistandNotDie()){
						if(i != ENUM_BUFFS.SHOCK.ordinal()
								&& i != ENUM_BUFFS.GUILTY.ordinal()
								&& i != ENUM_BUFFS.FREEZE.ordinal()
								&& i != ENUM_BUFFS.TIMESTOP.ordinal()){
							getCs(ptarget).buffs[i] += 1200;
							if(getCs(ptarget).buffs[i] >= 2400){
								getCs(ptarget).buffs[i] = 2400;
							}
						}
					}
				}
			}
			if(!getCs(user).actAllOne){
				getCs(user).stack_ramentE++;
				getCs(user).actAllOne = true;
			}
			prepNextTurn();
		}else if("次週をお楽しみに".equals(sd.name)){
			// The escape branches do not call prepNextTurn. After 1 second the battle goes to the
			// result window instead.
			phase = PHASE.ESCAPING;
			if(!getCs(user).isEnemy){
				setTexts("戦闘から逃げ出した！");
			}else{
				setTexts("敵が戦闘から逃げ出した！");
			}
			gd.pse("escape");
			isescape = true;

			registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					window.setVisible(false);
					setWindowForResult();
					checkLost();
				}
			}));
		}else if("お帰りはあちらです".equals(sd.name)){
			// In the KESSEN tower this escape is blocked and the turn simply passes.
			if(pd.whereTower == ENUM_TOWER.KESSEN){
				setTexts("謎の力で逃げることができない！");
				prepNextTurn();
			}else{
				phase = PHASE.ESCAPING;
				setTexts("戦闘から逃げ出した！");
				gd.pse("escape");
				isescape = true;

				registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
						window.setVisible(false);
						setWindowForResult();
						checkLost();
					}
				}));
			}
		}else if("逃走".equals(sd.name)){//通常逃走
			phase = PHASE.ESCAPING;
			gd.pse("escape");
			isescape = true;

			registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					window.setVisible(false);
					setWindowForResult();
					checkLost();
				}
			}));

		}else if("悪い手癖".equals(sd.name)){
			// Only the player side can steal, and each target can be robbed once.
			if(!getCs(ptarget).isChippRobbed && !getCs(user).isEnemy){
				// The steal succeeds 15% of the time, and only while the party count returned for
				// this skill is below 2. Slot 0 is picked with chance 10/14 and slot 1 with 4/14.
				// "なし" marks an empty slot.
				int succ = ra.nextInt(100);
				if(succ < 15 && gd.checkPartySkillMembers(pd.cs, "悪い手癖") < 2){

					int c;
					if(ra.nextInt(14) < 10){
						c = 0;//10/14
					}else{
						c = 1;//4/14
					}
					if(!"なし".equals(gd.getTBD(getCs(ptarget).name).haveskill[c])){
						robbedChipName = gd.getTBD(getCs(ptarget).name).haveskill[c];

						getCs(ptarget).isChippRobbed = true;
						setTexts(getCs(ptarget).name + "からスキルチップ\n「"+gd.getTBD(getCs(ptarget).name).haveskill[c] +"」を奪い取った！");
					}else{
						setTexts("謎の力で妨害された！");
					}
				}else{
					setTexts("奪取に失敗した…"); 
				}
			}
			prepNextTurn();
		}else if("パーフェクトオペ".equals(sd.name)){
			setTexts("パーティが完全回復した！");
			if(getCs(ptarget).isExistandNotDie()){
				getCs(ptarget).perfectHeal();
				updateStatus(ptarget);
			}
			prepNextTurn();
		}else if("雷雲".equals(sd.name)){
			// Bonus is 10 + 30% of MGC, truncated and capped. For example, MGC 100 gives 40. A new
			// cast overwrites raiun instead of adding to it.
			int ru = (int) (10 + (getCs(user).getMGC() * 0.3f));
			if(ru >= gd.getSkill("雷雲").cap){
				ru = gd.getSkill("雷雲").cap;
			}
			raiun = ru;
			setTexts("次に行われる攻撃の威力が\n"+raiun+"増加する！");
			prepNextTurn();
		}else if("フォルムチェンジ".equals(sd.name)){

			// Forms cycle 0 → 1 → 2 → 0.
			if(getCs(user).nowForm == 0){
				getCs(user).nowForm = 1;
				setTexts("眠りの萃香は\n「悪夢のフォルム」にチェンジした！");
			}else if(getCs(user).nowForm == 1){
				getCs(user).nowForm = 2;
				setTexts("眠りの萃香は\n「瑞夢のフォルム」にチェンジした！");
			}else if(getCs(user).nowForm == 2){
				getCs(user).nowForm = 0;
				setTexts("眠りの萃香は\n「眠りのフォルム」にチェンジした！");				
			}
			// Enemies sit at index 4 and up, so user-4 is this enemy's slot in ec. This only works
			// when the user is an enemy.
			ec[user-4].formChange(getCs(user).nowForm);
			prepNextTurn();
		}else if("形態変化！".equals(sd.name)){
			// The first value is always overwritten by the first draw. Up to 10 draws from 0 to 3
			// look for a form different from the current one; if all 10 match, the form stays
			// unchanged.
			int preform = getCs(user).nowForm;
			int newform = preform+1;
			if(newform >= 4){
				newform = 0;
			}
			for(int i=0;i<10;i++){
				newform = ra.nextInt(4);
				if(newform != preform){
					break;
				}
			}
			if(newform == 0){
				setTexts("マミゾウは元の姿に戻った！");
			}else if(newform == 1){
				setTexts("マミゾウは雛ちゃんに化けた！");				
			}else if(newform == 2){
				setTexts("マミゾウはにとりに化けた！");				
			}else if(newform == 3){
				setTexts("マミゾウは萃香に化けた！");				
			}
			getCs(user).nowForm = newform;
			ec[user-4].formChange(getCs(user).nowForm);

			prepNextTurn();
		}else if("イビルインザミラー".equals(sd.name)){
			// Scaling X from 1 to -1 around x=400 mirrors the scene and the HUD. Pending scene
			// modifiers are cleared first, and the turn advances only when the scene's flip
			// finishes.
			setScaleCenterX(400);
			myhud.setScaleCenterX(400);
			clearEntityModifiers();
			registerEntityModifier(new ScaleModifier(1, 1, -1, 1, 1, new IEntityModifier.IEntityModifierListener(){

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					prepNextTurn();
				}
			}, EaseBounceOut.getInstance()));
			myhud.clearEntityModifiers();
			myhud.registerEntityModifier(new ScaleModifier(1, 1, -1, 1, 1, EaseBounceOut.getInstance()));
			count_mirror = 10;

		}else if("グリーンデコイ".equals(sd.name)){
			// Decoy is star/5 + 25% of MGC + 10, capped. For example, star 50 and MGC 40 give 10 +
			// 10 + 10 = 30.
			int decoy = (int) ((getCs(user).getStar()/5) + (getCs(user).getMGC()*0.25f))+10;

			if(decoy > gd.getSkill("グリーンデコイ").cap){
				decoy = gd.getSkill("グリーンデコイ").cap;
			}

			getCs(user).decoy = decoy;
			getCs(user).decoyMax = decoy;
			updateStatus(user);
			prepNextTurn();
		}else if("ウォールオブイッスン".equals(sd.name)){
			// The decoy copies the target's current HP, capped by the skill.
			int decoy = getCs(ptarget).hp;

			if(decoy > gd.getSkill("ウォールオブイッスン").cap){
				decoy = gd.getSkill("ウォールオブイッスン").cap;
			}

			getCs(ptarget).decoy = decoy;
			getCs(ptarget).decoyMax = decoy;
			updateStatus(ptarget);
			prepNextTurn();
		}else if("不動の構え".equals(sd.name)){
			// Value is 100 + 20% of ATK, capped at 200. For example, ATK 300 gives 160, and ATK
			// 500 or more gives 200.
			getCs(user).input_fudo = (int) (100+(getCs(user).getATK()*0.2f));
			if(getCs(user).input_fudo > 200){
				getCs(user).input_fudo = 200;
			}
			prepNextTurn();
		}else if("伝説の剣".equals(sd.name)){
			getCs(user).input_densetunoken = 150;
			
			prepNextTurn();
		}else if("バーンナウトチャージ".equals(sd.name)){
			getCs(user).flag_burnoutCharge = true;

			prepNextTurn();
		}else if("読心".equals(sd.name)){
			getCs(user).flag_dokusin = true;	
			getCs(user).stack_dokusin++;

			prepNextTurn();
		}else if("ヒートアップ".equals(sd.name)){
			// Only this named character builds the scene-wide heat-up stack, which grows by
			// point_fix up to the cap.
			if("霊烏路空".equals(getCs(user).name)){
				SkillBaseData tsbd = gd.getSkill("ヒートアップ");
				stack_heatup += tsbd.point_fix;
				if(stack_heatup >= tsbd.cap){
					stack_heatup = tsbd.cap;
				}
			}
			prepNextTurn();
		}else if("回復スキル禁止".equals(sd.name)){
			gd.forbid = 0;

			prepNextTurn();
		}else if("防御禁止".equals(sd.name)){
			gd.forbid = 1;

			prepNextTurn();
		}else if("攻撃厳禁".equals(sd.name)){
			gd.forbid = 2;

			prepNextTurn();
		}else if("スキル厳禁".equals(sd.name)){
			gd.forbid = 3;

			prepNextTurn();
		}else if("タル設置".equals(sd.name)){
			getCs(user).stack_taru++;
			if(getCs(user).stack_taru > 3){
				getCs(user).stack_taru = 3;
			}
			updateStatus(user);
			prepNextTurn();
		}else if("コンバート".equals(sd.name)){
			setTexts(getCs(user).name + "は\n" + getCs(ptarget).name + "とSPを入れ替えた！");

			// SP is swapped, then each side is clamped to its own maximum because the maxima can
			// differ. For example, 90 moved to a unit with max 60 becomes 60.
			int tsp = getCs(user).sp;
			getCs(user).sp = getCs(ptarget).sp;
			getCs(ptarget).sp = tsp;

			if(getCs(user).sp >= getCs(user).getSPMAX()){
				getCs(user).sp = getCs(user).getSPMAX();
			}
			if(getCs(ptarget).sp >= getCs(ptarget).getSPMAX()){
				getCs(ptarget).sp = getCs(ptarget).getSPMAX();
			}

			updateStatus(user);
			updateStatus(ptarget);
			prepNextTurn();
		}else if("投球：ストレート".equals(sd.name) || "投球：変化球".equals(sd.name)){
			// While count_league_hekomi is above 0, pitches have no effect.
			if(count_league_hekomi > 0){
				setTexts(getCs(ptarget).name + "は\nそれどころではないようだ…");
				prepNextTurn();
			}else{				
				if(!"大リーガー雛ちゃん".equals(getCs(ptarget).name)){
					setTexts("何も起こらない…");
					prepNextTurn();
				}else{					
					boolean doubleHenkakyu = false;
					int bn;
					if("投球：ストレート".equals(sd.name)){
						setTexts(getCs(turn[0]).name + "は\nストレートのボールを投げた！");
						bn = 100;
						flag_league_henkakyu = false;
					}else{
						setTexts(getCs(turn[0]).name + "は\n変化球を投げた！");
						bn = 70;
						// A breaking ball right after another breaking ball always hits (pper
						// forced to 100) and resets the streak. A straight also resets it.
						if(!flag_league_henkakyu){
							flag_league_henkakyu = true;
						}else{
							doubleHenkakyu = true;
							flag_league_henkakyu = false;
						}
					}					

					// Hit chance is the base minus 20 per active debuff. For example, a straight
					// against 2 debuffs gives 100 - 40 = 60%. At 0 or below, nextInt(100) can
					// never be smaller, so the ball never hits.
					int pper = bn - getCs(ptarget).isNow_Debuffs()*20;

					if(doubleHenkakyu){
						pper = 100;
					}

					if(ra.nextInt(100) < pper){
						flag_league_hit = true;


						// A hit takes back one strike but never drops the count below 0.
						if(league_strike_count > 0){
							league_strike_count--;
						}

					}else{
						flag_league_hit = false;

						// The third miss is a strikeout, which adds an out and resets strikes. The
						// third out replaces the strikeout flag with the 3-out flag and resets
						// outs, so at most one of the two is set.
						league_strike_count++;
						if(league_strike_count >= 3){
							flag_league_3strike = true;
							league_strike_count = 0;

							league_out_count++;
							if(league_out_count >= 3){
								league_out_count = 0;
								flag_league_3strike = false;
								flag_league_3out = true;
							}
						}
					}

					// After 0.7 s the swing result is shown. After 1 more second its consequence
					// is shown, and only then does the turn advance.
					registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.7f, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier,
								IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier,
								IEntity pItem) {
							if(flag_league_hit){
								setTexts(getCs(ptarget).name + "は\nボールをかっ飛ばした！");
								flag_league_3out = false;
								flag_league_3strike = false;
								gd.pse("bullet");
							}else{
								setTexts(getCs(ptarget).name + "は\n盛大に空振りした！");
								gd.pse("burn");
							}
						}
					}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier,
								IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier,
								IEntity pItem) {

							if(flag_league_3out){
								setTexts("3アウト"+"だ！精神に大ダメージ！\n"+getCs(ptarget).name+"は茫然としている！");
								flag_league_3out = false;
								flag_league_3strike = false;
								count_league_hekomi = 2;

								// A 3-out deals a fixed 2000 damage.
								int ssd = 2000;
								getCs(ptarget).minusHP(ssd, true);
								setDamageText(ptarget, ssd, cWhite);

								updateStatus(ptarget);
							}else if(flag_league_3strike){
								setTexts("三振だ！\n"+getCs(ptarget).name+"は凹んでいる！");
								flag_league_3strike = false;
								count_league_hekomi = 2;
							}else if(flag_league_hit){
								setTexts(getCs(ptarget).name+"は笑っている…");	
								flag_league_hit = false;
							}else{
								setTexts(getCs(ptarget).name+"は悔しがっている！");						
							}

							updateLeagueBoard();

							prepNextTurn();
						}
					})));					


				}
			}
		}else if("一発大逆転".equals(sd.name)){
			//敵側の大逆転演出
			if(user >= 4){
				print("daigyaku");

				for(int i=0;i<enemy.length;i++){
					if(enemy[i].isExistandNotDie()){
						enemy[i].plusHP((int)(enemy[i].getHPMAX() * 0.3f));
						enemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
						enemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
						enemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
						enemy[i].setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
						enemy[i].setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
						enemy[i].setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
						updateStatus(4+i);
					}
				}

				for(int i=0;i<pd.cs.length;i++){
					if(getCs(i).isExistandNotDie()){
						getCs(i).sp = 0;
						updateStatus(i);
					}
				}

				getCs(user).OnesSkillsFlag = true;
			}

			prepNextTurn();
		}else if("ブレイブソウル".equals(sd.name)){
			// The brave effect applies only if at most one member on the user's side has the
			// unique skill. The skill is removed from the list either way.
			if(getCs(user).isEnemy || gd.checkPartyUniqueSkillMembers(pd.cs, "勇者の使命") <= 1){
				if(!getCs(user).isEnemy || gd.checkPartyUniqueSkillMembers(gd.tenemy, "勇者の使命") <= 1){
					getCs(user).clear_DEBUFFS();
					getCs(user).setReserveBuffs(ENUM_BUFFS.BRAVE);
					getCs(user).count_bravesoul = 3;
					getCs(user).flag_bravesoul = true;
				}				
			}
			for(int i=0 ; i<getCs(user).skill.length ; i++){
				if("ブレイブソウル".equals(getCs(user).skill[i])){
					getCs(user).skill[i] = "";
					break;
				}
			}
			// Non-empty entries are moved forward over gaps, so ["A","","B"] becomes ["A","B",""].
			// Every entry must be non-null for isEmpty.
			for(int p=0 ; p<getCs(user).skill.length-1 ; p++){ 
				for(int k=p ; k<getCs(user).skill.length ; k++){ 
					if(getCs(user).skill[p].isEmpty() && !getCs(user).skill[k].isEmpty()){ 
						getCs(user).skill[p] = getCs(user).skill[k]; 
						getCs(user).skill[k] = ""; 
					}
				}
			}
			prepNextTurn();
			return;

		}else if("宿神のクラウン".equals(sd.name)){
			getCs(user).onDefense = true;
			getCs(user).stack_clown = 8;
			for(int i=0 ; i<getCs(user).skill.length ; i++){
				if("宿神のクラウン".equals(getCs(user).skill[i])){
					getCs(user).skill[i] = "";
					break;
				}
			}
			for(int p=0 ; p<getCs(user).skill.length-1 ; p++){ 
				for(int k=p ; k<getCs(user).skill.length ; k++){ 
					if(getCs(user).skill[p].isEmpty() && !getCs(user).skill[k].isEmpty()){ 
						getCs(user).skill[p] = getCs(user).skill[k]; 
						getCs(user).skill[k] = ""; 
					}
				}
			}
			prepNextTurn();
			return;

		}else if("神霊祷".equals(sd.name)){
			getCs(user).stack_sinreitou ++;

			prepNextTurn();

		}else{
			// Skills with no branch here only advance the turn.
			prepNextTurn();
		}
	}

	//スキル・アイテム使用後にバフ/デバフを付与する
	public void calcBuffs(Object data, int user, int ptarget){
		// The exact getClass comparison means subclasses of these types match neither branch.
		if(data.getClass()==SkillBaseData.class){
			SkillBaseData sd=(SkillBaseData)data;
			//全体行動ごとに固有スタックを一度だけ加算(上限3)
			if(getCs(user).haveUP("\u7d05\u8449\u306e\u7b46") && !getCs(user).actAllOne){
				getCs(user).stack_unique++;
				if(getCs(user).stack_unique>3){
					getCs(user).stack_unique=3;
				}
				updateStatus(user);
				// Setting the flag stops later targets of the same all-target action from stacking
				// again.
				getCs(user).actAllOne=true;
			}
			if("\u30df\u30c3\u30b7\u30f3\u30b0\u30d1\u30ef\u30fc".equals(sd.name)){
				if(gd.getTBD(getCs(user).name).element==ENUM_ELEMENT.ONI){
					getCs(user).sp=10;
				}else{
					getCs(user).sp=0;
				}
				updateStatus(user);
			}
			// Only single-target skills raise the user's hate.
			if(!sd.aimAll){
				getCs(user).hate+=2;
			}
			// Computed once and used by the giveDEBUFF roll and one named branch. Other branches
			// compute their own chance with the same arguments.
			int per=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
					isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
			if(sd.giveDEBUFF!=null){
				// Buff-type effects are reserved without a roll. Only debuffs are rolled against
				// per.
				if(sd.giveDEBUFF.isBuff()){
					getCs(ptarget).setReserveBuffs(sd.giveDEBUFF);
					//25%の確率でステルスを追加
					if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
					}
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}else if(ra.nextInt(100)<per){
					// Existing debuffs are cleared before the new one is reserved, so this passive
					// removes old debuffs but the debuff just rolled still lands.
					if(getCs(ptarget).haveUP("\u4e0a\u5857\u308a")){
						getCs(ptarget).clear_DEBUFFS();
					}
					// This skill also reserves TIMESTOP on the user, not the target.
					if("\u58ca\u308c\u305f\u6642\u8a08".equals(sd.name)){
						getCs(user).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
					}
					getCs(ptarget).setReserveBuffs(sd.giveDEBUFF);
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}else{
					setMissText(ptarget);
					prepNextTurn();
				}
			}else if("\u72c2\u8e81\u30e9\u30d7\u30bd\u30c7\u30a3".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.SHARP);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30a2\u30c0\u30d7\u30c6\u30a3\u30d6\u30a6\u30a9\u30fc\u30eb".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ERECIBARRIER);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MAGICALBARRIER);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30a2\u30bf\u30c3\u30af\u30e1\u30bd\u30c3\u30c9".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30d5\u30a7\u30a4\u30ba\u30b7\u30d5\u30c8".equals(sd.name)){
				//攻撃強化と抵抗強化を交互に切り替える
				if(getCs(ptarget).flag_phaseshift){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
					getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_S.ordinal()]=0;
					getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_M.ordinal()]=0;
					getCs(ptarget).buffs[ENUM_BUFFS.RESISTUP_L.ordinal()]=0;
					if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
					}
					getCs(ptarget).flag_phaseshift=false;
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}else{
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
					getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_S.ordinal()]=0;
					getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_M.ordinal()]=0;
					getCs(ptarget).buffs[ENUM_BUFFS.ATTACKUP_L.ordinal()]=0;
					if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
					}
					getCs(ptarget).flag_phaseshift=true;
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}
			}else if("\u9670\u9b31\u30ce\u30af\u30bf\u30fc\u30f3".equals(sd.name)){
				if(ra.nextInt(100)<per){
					if(getCs(ptarget).haveUP("\u4e0a\u5857\u308a")){
						getCs(ptarget).clear_DEBUFFS();
					}
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KYOUKOU);
					if(!sd.aimAll){
						apperBuffs(ptarget);
					}else{
						prepNextTurn();
					}
				}else{
					setMissText(ptarget);
					prepNextTurn();
				}
			}else if("\u30d0\u30e9\u30f3\u30b9\u611f\u899a".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u9f13\u821e\u306e\u30d3\u30fc\u30c8".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u4e0b\u3054\u3057\u3089\u3048".equals(sd.name)){
				//防御中の相手には効かない
				if(!getCs(ptarget).onDefense){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_L);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u5b89\u3089\u304b\u306a\u308b\u6642".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TIMESTOP);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				prepNextTurn();
			}else if("\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u8ff7\u5f69".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
				prepNextTurn();
			}else if("\u30d7\u30ea\u30ba\u30f3\u30e9\u30a4\u30c9".equals(sd.name)){
				if(!getCs(ptarget).onDefense){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.TORIMOCHI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u6e96\u5099\u4f53\u64cd".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MITSU);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30c7\u30e9\u30c3\u30af\u30b9\u306a\u5263".equals(sd.name)){
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
				if(getCs(user).haveUP("\u5149\u306e\u5c48\u6298") && ra.nextInt(100)<25){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.STEALTH);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u751f\u6bba\u4e0e\u596a".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKDOWN_M);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTDOWN_M);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u6c88\u601d\u9ed9\u8003".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.DONKA);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.CHINMOKU);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u4ed5\u69d8\u5909\u66f4".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.AMKYOUKAI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else if("\u30c8\u30a5\u30eb\u30fc\u30a2\u30a4".equals(sd.name)){
				int yper=StatusCalculator.calc_DebuffPercent(sd, getCs(user), getCs(ptarget), this,
						isCombo(ENUM_COMBOPARTS.TATAKITSUKE, ptarget));
				if(ra.nextInt(100)<yper){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.NOROI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.GENKI);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KIZUATO);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KASE);
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KOKUIN);
				}
				//デコイを半減、50以下なら消滅
				if(getCs(ptarget).decoy>0){
					getCs(ptarget).decoy/=2;
					if(getCs(ptarget).decoy<=50){
						getCs(ptarget).decoy=0;
					}
					updateStatus(ptarget);
				}
				if(!sd.aimAll){
					apperBuffs(ptarget);
				}else{
					prepNextTurn();
				}
			}else{
				prepNextTurn();
			}
		}else if(data.getClass()==ItemData.class){
			ItemData tid=(ItemData)data;
			getCs(ptarget).setReserveBuffs(tid.buffs);
			// Items use aimone, which is true for single target, the reverse sense of aimAll.
			if(tid.aimone){
				apperBuffs(ptarget);
			}else{
				prepNextTurn();
			}
		}
	}

	//スキル・アイテムによるバフ/デバフ解除
	public void calcRelBuffs(Object data, int user, int ptarget){
		//刻印中は解除できない
		if(!getCs(ptarget).isBuffDebuff(ENUM_BUFFS.KOKUIN)){
			if(data.getClass()==SkillBaseData.class){
				SkillBaseData sd=(SkillBaseData)data;
				// Snapshot taken before removal, so the check below can tell "had effects, now has
				// none".
				boolean isBuffs=getCs(ptarget).isBuffDebuff();
				// A non-null giveDEBUFF clears only that one slot. Null clears all debuffs.
				if(sd.giveDEBUFF!=null){
					getCs(ptarget).buffs[sd.giveDEBUFF.ordinal()]=0;
				}else{
					getCs(ptarget).clear_DEBUFFS();
				}
				// This passive grants KEKKAI after any skill-based removal, whatever the skill.
				if(getCs(ptarget).haveUP("\u8131\u76ae")){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
				}
				//解除で何も無くなった場合、ランダムなバフを二つ付与
				if(!getCs(ptarget).isBuffDebuff() && isBuffs && "\u634f\u9020\u5831\u9053".equals(sd.name)){
					ArrayList<ENUM_BUFFS> bar=new ArrayList<>();
					bar.add(ENUM_BUFFS.ATTACKUP_S);
					bar.add(ENUM_BUFFS.ATTACKUP_M);
					bar.add(ENUM_BUFFS.ATTACKUP_L);
					bar.add(ENUM_BUFFS.RESISTUP_S);
					bar.add(ENUM_BUFFS.RESISTUP_M);
					bar.add(ENUM_BUFFS.RESISTUP_L);
					bar.add(ENUM_BUFFS.KEKKAI);
					bar.add(ENUM_BUFFS.MITSU);
					bar.add(ENUM_BUFFS.SHARP);
					bar.add(ENUM_BUFFS.STEALTH);
					bar.add(ENUM_BUFFS.VERNIER);
					int first=ra.nextInt(bar.size());
					int second=0;
					//最大10回まで別のバフを引き直す
					for(int i=0;i<10;i++){
						second=ra.nextInt(bar.size());
						if(second!=first){
							break;
						}
					}
					getCs(ptarget).setReserveBuffs(bar.get(first));
					getCs(ptarget).setReserveBuffs(bar.get(second));
				}
				if("\u7832\u5f3e\u78e8\u304d".equals(sd.name)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
				}
				if("\u304a\u3044\u3057\u3044\u30e9\u30a4\u30e0".equals(sd.name)){
					// Truncated to int, e.g. HPMAX 250 heals 37.
					int hl=(int)(getCs(ptarget).getHPMAX()*0.15);
					plusHP(ptarget, hl);
					updateStatus(ptarget);
				}
				if("\u6a5f\u5185\u30b5\u30fc\u30d3\u30b9".equals(sd.name)){
					int sl=3;
					getCs(ptarget).plusSP(sl);
					updateStatus(ptarget);
				}
				if("\u9152\u6d88\u6bd2".equals(sd.name)){
					plusHP(ptarget, 20);
					updateStatus(ptarget);
					if(getElement(getCs(ptarget))==ENUM_ELEMENT.ONI){
						getCs(ptarget).setReserveBuffs(ENUM_BUFFS.YOI);
					}
				}
				if("\u5929\u754c\u306e\u6843".equals(sd.name)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
				}
				if("\u30b5\u30f3\u30aa\u30a4\u30eb".equals(sd.name)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
				}
				if("\u8a93\u3044\u306e\u30aa\u30fc\u30e9".equals(sd.name)){
					getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
				}
			}else if(data.getClass()==ItemData.class){
				ItemData tid=(ItemData)data;
				if(tid.buffs!=null){
					//ATTACKDOWN_Sは攻撃・抵抗ダウン全般を解除する
					if(tid.buffs==ENUM_BUFFS.ATTACKDOWN_S){
						getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_S.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_M.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.ATTACKDOWN_L.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_M.ordinal()]=0;
						getCs(ptarget).buffs[ENUM_BUFFS.RESISTDOWN_L.ordinal()]=0;
					}else{
						getCs(ptarget).buffs[tid.buffs.ordinal()]=0;
					}
				}else{
					getCs(ptarget).clear_DEBUFFS();
				}
			}
		}
		updateForceBuffs(ptarget);
		prepNextTurn();
	}

    public void calcHate(SkillBaseData sd, int user, int ptarget) {
        getCs(ptarget).hate += sd.point_fix;

        if ("チャーミング".equals(sd.name)) {
            getCs(ptarget).hate += 20;
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
        } else if ("UCCダイブ".equals(sd.name)) {
            getCs(ptarget).hate -= 99;
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
        }

        // The clamp runs after the skill adjustments, so hate always ends in the range 2 to 25.
        // For example, UCCダイブ taking hate to -86 still leaves 2.
        if (getCs(ptarget).hate >= 25) {
            getCs(ptarget).hate = 25;
        }

        if (getCs(ptarget).hate <= 2) {
            getCs(ptarget).hate = 2;
        }

        prepNextTurn();
    }

    public void calcHeal(Object data, int user, int ptarget) {
        int healp;
        if (data.getClass() == SkillBaseData.class) {
            SkillBaseData sd = (SkillBaseData) data;
            // actAllOne makes an all-target heal add only one stack. The stack count never exceeds
            // 3.
            if (getCs(user).haveUP("紅葉の筆") && (!getCs(user).actAllOne)) {
                getCs(user).stack_unique++;
                if (getCs(user).stack_unique > 3) {
                    getCs(user).stack_unique = 3;
                }

                updateStatus(user);

                getCs(user).actAllOne = true;
            }

            healp = StatusCalculator.calc_hphealSkill(sd, getCs(user),
                    getCs(ptarget), this, true);
            getCs(ptarget).plusHP(healp);

            if (getCs(ptarget).haveUP("別腹")) {
                // Two percent of the heal is returned as SP, with a minimum of 1. A heal of 120
                // gives 2, and a heal of 30 gives 1.
                int bb = (int) (healp * 0.02f);
                if (bb < 1) {
                    bb = 1;
                }

                getCs(ptarget).plusSP(bb);
            }

            // 【パノプティコン】スキル使用者のHP減少
            if (getCs(user).isEnemy == false) {
                // A player user checks the enemy side for the skill, and an enemy user checks the
                // party side. actAllOne limits the cost to once per action even for a skill that
                // hits everyone.
                if (!getCs(user).actAllOne
                        && (gd.checkPartySkill(gd.tenemy, "パノプティコン") != -1)) {
                    // An all-target skill pays only on the pass where the user heals itself, not
                    // once per target.
                    if (sd.aimAll == false || (sd.aimAll && user == ptarget)) {
                        LOGd("pano");
                        SkillBaseData tsbd = gd.getSkill("パノプティコン");

                        // Percent of the user's max HP, capped at tsbd.cap. For example, HPMAX 500
                        // with point_fix 10 gives 50, and a cap of 30 lowers that to 30.
                        int hdmg = (int) (getCs(user).getHPMAX() * tsbd.point_fix * 0.01f);
                        if (hdmg >= tsbd.cap) {
                            hdmg = tsbd.cap;
                        }
                        getCs(user).minusHP(hdmg, true);

                        setDamageText(user, hdmg, cWhite);

                        getCs(user).minusSP_battle(10);
                        getCs(user).actAllOne = true;
                    }
                }
            } else {
                if (!getCs(user).actAllOne
                        && (gd.checkPartySkill(pd.cs, "パノプティコン") != -1)) {
                    if (sd.aimAll == false || (sd.aimAll && user == ptarget)) {
                        SkillBaseData tsbd = gd.getSkill("パノプティコン");

                        int hdmg = (int) (getCs(user).getHPMAX() * tsbd.point_fix * 0.01f);
                        if (hdmg >= tsbd.cap) {
                            hdmg = tsbd.cap;
                        }
                        getCs(user).minusHP(hdmg, true);

                        setDamageText(user, hdmg, cWhite);

                        getCs(user).minusSP_battle(10);
                        getCs(user).actAllOne = true;
                    }

                }
            }

            updateStatus(ptarget);
            updateStatus(user);

            setDamageText(ptarget, healp, cGreen);

            prepNextTurn();
        } else if (data.getClass() == ItemData.class) {
            ItemData tid = (ItemData) data;

            healp = StatusCalculator.calc_hphealItem(tid, getCs(user), getCs(ptarget),
                    this, true);

            getCs(ptarget).plusHP(healp);

            updateStatus(ptarget);
            updateStatus(user);

            setDamageText(ptarget, healp, cGreen);

            prepNextTurn();
        }
    }

    public void calcSPHeal(Object data, int user, int ptarget) {
        int shealp;
        if (data.getClass() == SkillBaseData.class) {
            SkillBaseData sd = (SkillBaseData) data;

            // Only skill-based SP heals are counted. The item branch leaves the counter unchanged.
            count_spheals++;

            // Only single-target SP heals raise the user's hate.
            if (sd.aimAll == false) {
                getCs(user).hate++;
            }

            shealp = StatusCalculator.calc_spHealSkill(sd, getCs(user),
                    getCs(ptarget), this, true);
            getCs(ptarget).plusSP(shealp);

            // 【パノプティコン】スキル使用者のHP減少
            if (getCs(user).isEnemy == false) {
                if (!getCs(user).actAllOne
                        && (gd.checkPartySkill(gd.tenemy, "パノプティコン") != -1)) {
                    if (sd.aimAll == false || (sd.aimAll && user == ptarget)) {
                        SkillBaseData tsbd = gd.getSkill("パノプティコン");

                        int hdmg = (int) (getCs(user).getHPMAX() * tsbd.point_fix * 0.01f);
                        if (hdmg >= tsbd.cap) {
                            hdmg = tsbd.cap;
                        }
                        getCs(user).minusHP(hdmg, true);

                        setDamageText(user, hdmg, cWhite);

                        getCs(user).minusSP_battle(10);
                        getCs(user).actAllOne = true;
                    }

                }
            } else {
                if (!getCs(user).actAllOne
                        && (gd.checkPartySkill(pd.cs, "パノプティコン") != -1)) {
                    if (sd.aimAll == false || (sd.aimAll && user == ptarget)) {
                        SkillBaseData tsbd = gd.getSkill("パノプティコン");

                        int hdmg = (int) (getCs(user).getHPMAX() * tsbd.point_fix * 0.01f);
                        if (hdmg >= tsbd.cap) {
                            hdmg = tsbd.cap;
                        }
                        getCs(user).minusHP(hdmg, true);

                        setDamageText(user, hdmg, cWhite);

                        getCs(user).minusSP_battle(10);
                        getCs(user).actAllOne = true;
                    }

                }
            }

            // アナザーきゅうり専用
            if ("アナザーきゅうり".equals(sd.name)) {
                int r = ra.nextInt(100);
                // On a 40% roll the skill removes itself from the user's list after this use.
                if (r < 40) { // 40%
                    // スキル列から消す
                    for (int i = 0; i < getCs(user).skill.length; i++) {
                        if ("アナザーきゅうり".equals(getCs(user).skill[i])) {
                            getCs(user).skill[i] = "";
                            break;
                        }
                    }

                    // Moves each later non-empty entry into the first empty slot and keeps the
                    // order: ["A","","B"] becomes ["A","B",""]. Every entry must be non-null,
                    // because isEmpty is called on each.
                    for (int p = 0; p < getCs(user).skill.length - 1; p++) {
                        for (int k = p; k < getCs(user).skill.length; k++) {
                            if ((getCs(user).skill[p].isEmpty())
                                    && (!getCs(user).skill[k].isEmpty())) {
                                getCs(user).skill[p] = getCs(user).skill[k];
                                getCs(user).skill[k] = "";
                            }
                        }
                    }
                }
            }

            updateStatus(ptarget);
            updateStatus(user);

            setDamageText(ptarget, shealp, cSkyblue);

            prepNextTurn();
        } else if (data.getClass() == ItemData.class) {
            ItemData tid = (ItemData) data;

            shealp = StatusCalculator.calc_sphealItem(tid, getCs(user),
                    getCs(ptarget), this, true);

            getCs(ptarget).plusSP(shealp);

            updateStatus(ptarget);

            setDamageText(ptarget, shealp, cSkyblue);

            prepNextTurn();
        }
    }

    // 死者復活　ルーチン
    public void calcRaiseDead(Object data, int user, int ptarget) {
        // 契縛持ちの場合、蓄積に応じた確率で復活しない
        if (getCs(ptarget).haveUP("契縛") && getCs(ptarget).stack_keibaku > 0) {
            // Each stack adds 8 percent. Stacks are capped at 10 in raiseDeadExtraReact, so the
            // cap of 80 is reached at exactly 10 stacks. For example, 3 stacks give 24.
            int per = getCs(ptarget).stack_keibaku * 8;
            if (per > 80) {
                per = 80;
            }

            // A failed revival still ends the action: the turn advances and nothing else is
            // applied.
            if (ra.nextInt(100) < per) {
                prepNextTurn();
                return;
            }
        }

        int healp; // スキル・アイテム共通
        if (data.getClass() == SkillBaseData.class) {
            SkillBaseData sd = (SkillBaseData) data;
            getCs(user).hate += 3; // 復活は大きい

            healp = sd.point_fix; // とりあえずここから
            if (sd.isATKRatio) { // 物理復活
                // Flat part plus scaled stat. With point_fix 50, ratio 2 and a stat of 100, this
                // gives 250 before the element bonus.
                healp += sd.ratio * getCs(user).getATK();
            } else { // 魔法復活
                int mgc = getCs(user).getMGC();
                if (getCs(user).haveUP("天才医師")) {
                    if (sd.aimAll == false) {
                        mgc += 40; // 単発
                    } else { // 全体
                        mgc += 15;
                    }
                }
                healp += sd.ratio * mgc;
            }

            if (sd.element == getElement(getCs(user))) {
                // healp stays an int, so the multiply truncates. For example, 255 becomes 306.
                healp *= 1.2f;
            }

            // The cap is applied before the bonuses below, so the 強者の目覚め bonus can exceed sd.cap.
            // The fixed values set after it replace healp entirely and drop that bonus.
            if (healp > sd.cap) {
                healp = sd.cap;
            }

            if ("超心臓マッサージ".equals(sd.name)) {
                getCs(ptarget).plusSP(getCs(ptarget).getSPMAX());
                getCs(ptarget).stack_unique = 3;
            }

            if (getCs(ptarget).checkSkill("強者の目覚め")) {
                SkillBaseData hs = gd.getSkill("強者の目覚め");
                healp += hs.point_fix;
            }

            if ("死灰復燃".equals(sd.name)) { // 全回復
                healp = 9999;
                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ZONBIE);

                getCs(ptarget).sp = 10;
            }

            if ("サモングール".equals(sd.name)) {
                healp = 9999;
                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ZONBIE);

                getCs(ptarget).sp = 10;
            }

            if ("太子様の復活だ".equals(sd.name) || "目覚めよ！".equals(sd.name)) {
                getCs(ptarget).sp = getCs(ptarget).getSPMAX() / 2;

                healp = getCs(ptarget).getHPMAX() / 2;
            }

            // The skill is consumed from the user's list on use, and the remaining entries are
            // packed forward.
            if ("命の葉".equals(sd.name)) {
                for (int i = 0; i < getCs(user).skill.length; i++) {
                    if ("命の葉".equals(getCs(user).skill[i])) {
                        getCs(user).skill[i] = "";
                        break;
                    }
                }

                for (int p = 0; p < getCs(user).skill.length - 1; p++) {
                    for (int k = p; k < getCs(user).skill.length; k++) {
                        if (getCs(user).skill[p].isEmpty()
                                && (!getCs(user).skill[k].isEmpty())) {
                            getCs(user).skill[p] = getCs(user).skill[k];
                            getCs(user).skill[k] = "";
                        }
                    }
                }
            }

            if ("地獄の沙汰".equals(sd.name)) {
                // actAllOne charges the money once per action, even when the skill has several
                // targets.
                if (getCs(user).actAllOne == false) {
                    // 借金 18万
                    pd.minusMoney(180000);

                    getCs(user).actAllOne = true;
                }
            }

            // Only non-enemy targets consume the ticket. It grants full SP and a buff, then is
            // removed from every slot row and from the skill list.
            if (getCs(ptarget).isEnemy == false
                    && getCs(ptarget).checkSkill("無料おかわり券")) {
                getCs(ptarget).plusSP(getCs(ptarget).getSPMAX());
                getCs(ptarget).setReserveBuffs(ENUM_BUFFS.MITSU);

                // スロットから消す
                for (int j = 0; j < getCs(ptarget).slot.length; j++) {
                    // The break leaves only this row, so every row loses its first matching entry.
                    for (int k = 0; k < getCs(ptarget).slot[0].length; k++) {
                        if ("無料おかわり券".equals(getCs(ptarget).slot[j][k])) {
                            getCs(ptarget).slot[j][k] = "";
                            break;
                        }
                    }
                }

                // スキル列から消す

                for (int i = 0; i < getCs(ptarget).skill.length; i++) {
                    if ("無料おかわり券".equals(getCs(ptarget).skill[i])) {
                        getCs(ptarget).skill[i] = "";
                        break;
                    }
                }

                for (int i = 0; i < getCs(ptarget).skill.length - 1; i++) {
                    for (int k = i; k < getCs(ptarget).skill.length; k++) {
                        if ((getCs(ptarget).skill[i].isEmpty())
                                && (!getCs(ptarget).skill[k].isEmpty())) {
                            getCs(ptarget).skill[i] = getCs(ptarget).skill[k];
                            getCs(ptarget).skill[k] = "";
                        }
                    }
                }
            }

            getCs(ptarget).plusHP(healp);

            updateStatus(ptarget);

            raiseDeadExtraReact(user, ptarget);

            setDamageText(ptarget, healp, cGreen);

            this.animRaiseDead(ptarget);

            // 『オーダーオブグレイブ』所持の場合
            for (int i = 0; i < pd.cs.length; i++) {
                if (pd.cs[i].isExistandNotDie()
                        && pd.cs[i].haveUP("オーダーオブグレイブ")) {
                    pd.cs[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                }
            }

            for (int i = 0; i < gd.tenemy.length; i++) {
                if (gd.tenemy[i].isExistandNotDie()
                        && gd.tenemy[i].haveUP("オーダーオブグレイブ")) {
                    gd.tenemy[i].setReserveBuffs(ENUM_BUFFS.ATTACKUP_M);
                }
            }

            // ターン情報を前に詰める
            for (int i = 0; i < turn.length - 1; i++) {
                if (turn[i] == -1 && turn[i + 1] != -1) {
                    turn[i] = turn[i + 1];
                    turn[i + 1] = -1;
                }
            }

            // 最後に戻った奴をターン情報に入れる
            for (int i = turn.length - 1; i >= 0; i--) {
                if (turn[i] == -1) {
                    turn[i] = ptarget;
                    break;
                }
            }

            prepNextTurn();
        } else if (data.getClass() == ItemData.class) {
            ItemData tid = (ItemData) data;
            int tp = tid.point;
            // Either a flat value, or a percent of the target's max HP: point 30 with HPMAX 400
            // gives 120.
            if (tid.fix) {
                healp = tp;
            } else {
                healp = (int) (tp * 0.01f * getCs(ptarget).getHPMAX());
                LOGd("tp:" + tp + " hpm:" + (tp * 0.01f * getCs(ptarget).getHPMAX()));
            }

            getCs(ptarget).plusHP(healp);
            updateStatus(ptarget);

            raiseDeadExtraReact(user, ptarget);

            setDamageText(ptarget, healp, cGreen);

            this.animRaiseDead(ptarget);

            // ターン情報を前に詰める
            for (int i = 0; i < turn.length - 1; i++) {
                if (turn[i] == -1 && turn[i + 1] != -1) {
                    turn[i] = turn[i + 1];
                    turn[i + 1] = -1;
                }
            }

            // 最後に戻った奴をターン情報に入れる
            for (int i = turn.length - 1; i >= 0; i--) {
                if (turn[i] == -1) {
                    turn[i] = ptarget;
                    break;
                }
            }

            prepNextTurn();
        }
    }

    // 復活時の追加効果判定
    public void raiseDeadExtraReact(int user, int ptarget) {
        // Stacks count up to 10, which is the ceiling that calcRaiseDead relies on for its 80%
        // failure cap.
        if (getCs(ptarget).haveUP("契縛")) {
            getCs(ptarget).stack_keibaku++;
            if (getCs(ptarget).stack_keibaku > 10) {
                getCs(ptarget).stack_keibaku = 10;
            }
        }

        // Applies only when this is the sole unit in the whole battle holding 奈落.
        if (getCs(ptarget).checkSkill("奈落")
                && (gd.checkBattleHaveSkillNums(pd.cs, gd.tenemy, "奈落") == 1)) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_L);
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_L);
        }

        // user may be -1 when the revival has no acting unit, so user-based effects are skipped
        // then.
        if (user != -1 && getCs(user).checkSkill("手向けの花")) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ATTACKUP_S);
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.RESISTUP_S);
        }

        if (user != -1 && (getCs(user).haveUP("ボーダーオブライフ"))) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.HANKON);
        }

        if ((getCs(ptarget).checkSkill("忠実なる死体"))) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.ZONBIE);

        }

        // 転生術判定
        if (getCs(ptarget).haveUP("転生術")
                && ("反魂".equals(getCs(ptarget).resExtraDeadAct) == false)) {
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.HANKON);
            getCs(ptarget).setReserveBuffs(ENUM_BUFFS.KEKKAI);
        }
    }

	public void calcOverride(int now, int j) {//オーバーライドの成否判定

		int temp = gd.getTBD(getCs(j).name).CaptureDiff;
		int kk = ra.nextInt(100);
		int per = 0;

		getCs(now).hate++;

		//CaptureDiffごとにHP割合から成功率を決める
		if (temp == 0) {
			if(getCs(j).getHPpercent()>50){
				per = 50;
			}else{
				// Below 50% HP the chance is 100 minus the HP percent, e.g. 30% HP gives 70.
				per = 50-getCs(j).getHPpercent()+50;
			}

			if(pd.towet_tuto&&getCs(j).getHPpercent()!=100){
				per=100;
			}

		} else if (temp == 1) {
			if(getCs(j).getHPpercent()>70){
				per = 0;
			}else{
				// The tiers below follow the same form: threshold minus HP percent plus a floor,
				// e.g. here 40% HP gives 70-40+30 = 60.
				per = 70-getCs(j).getHPpercent()+30;
			}
		} else if (temp == 2) {
			if(getCs(j).getHPpercent()>50){
				per = 0;
			}else{
				per = 50-getCs(j).getHPpercent()+20;
			}
		} else if (temp == 3) {
			if(getCs(j).getHPpercent()>30){
				per = 0;
			}else{
				per = 30-getCs(j).getHPpercent()+20;
			}
		} else if (temp == 4) {
			if(getCs(j).getHPpercent()>20){
				per = 0;
			}else{
				per = 20-getCs(j).getHPpercent()+10;
			}
		} else if (temp == 5) {
			if(getCs(j).getHPpercent()>10){
				per = 0;
			}else{
				per = 10-getCs(j).getHPpercent()+5;
			}
		} else if (temp == 6) {
			if(getCs(j).getHPpercent()>5){
				per = 0;
			}else{
				per = 5-getCs(j).getHPpercent()+5;
			}
		} else if(temp==7){

			if(getCs(j).getHPpercent()>5){
				per = 0;
			}else{
				if(getCs(j).isNow_Debuffs()>=2){
					per = 5-getCs(j).getHPpercent()+5;
				}else{
					per=0;
				}
			}

		}else if(temp==8){
			if(getCs(j).getHPpercent()>1){
				per = 0;
			}else{
				per=5;
			}
		}else if(temp==9){
			if(getCs(j).hp>1){
				per = 0;
			}else{
				per=25;
			}
		}else if(temp==10){
			per = 0;
		}else if(temp==11){
			if(getCs(j).hp==1){
				per = 100;
				// Forcing kk to 0 keeps success certain even after per is halved for a non-zero
				// actor; only ハイプロテクト can still zero it.
				kk=0;
			}else{
				per = 0;
			}
		}

		// Skill bonuses only apply when the tier already gives a chance; they never lift a 0 above
		// 0.
		if(per>0){
			int plus = 0;
			if(getCs(now).checkSkill("捕獲アシスト")){
				plus+=gd.getSkill("捕獲アシスト").point_fix;
			}

			if(getCs(now).checkSkill("捕獲のセンス")){
				plus+=gd.getSkill("捕獲のセンス").point_fix;
			}

			if(getCs(now).checkSkill("虫アミ")){
				plus+=gd.getSkill("虫アミ").point_fix;
			}

			if(gd.checkPartySkill(pd.cs, "クイックライド")!=-1){
				if(quickRide){
					// The クイックライド bonus is used up on the first attempt that reaches this point
					// and stays off until quickRide is set again.
					quickRide = false;
					plus+=gd.getSkill("クイックライド").point_fix;
				}
			}

			if(getCs(j).stack_komusikko>0){
				plus+=getCs(j).stack_komusikko;
			}

			// Tiers 5 and up get half the bonus, e.g. 30 becomes 15; the 封を視る者 bonus below is
			// added after this and stays whole.
			if(temp>=5){
				plus/=2;
			}

			if (getCs(now).checkSkill("封を視る者") && gd.checkPartySkill(pd.cs, "秘を追う者")!=-1) {
				if(!getCs(now).onesDead){
					plus+=35;
				}
			}

			per += plus;
		}

		// Any actor other than slot 0 halves the final chance, bonuses included.
		if (now != 0) {
			per /= 2;
		}

		if (getCs(j).checkSkill("ハイプロテクト") && getCs(j).battlecount > 0) {
			per = 0;
		}

		// Runs after ハイプロテクト, so it can replace a zeroed chance. The user is knocked out and loses
		// 3 battlecount whether or not the target was already obtained.
		if(getCs(now).haveUP("マスターボール")){
			if(pd.gotTeshita[gd.getTeshitaNumber(getCs(j).name)]){
				per=25+getCs(now).battlecount/2;
			}

			getCs(now).hp=0;
			getCs(now).resDead=true;
			getCs(now).cantRaise=true;
			getCs(now).battlecount-=3;
			updateStatus(now);
		}

		// kk is uniform in 0..99, so per acts as a success percentage; 100 or more always succeeds
		// and 0 or less never does.
		if (kk < per) {
			POS p = new POS(getXcenter(getRect(target)), getYcenter(getRect(target)));

			// On this branch the target is not marked dead and prepNextTurn is not called here.
			if("イトヒニナス".equals(enemy[0].name)){
				eff_successOverride_final.set(getIE_successOverrideFinal(turn[0],j), p);
				setTexts("オーバーライドに成功した！");
			}else{
				eff_sOverride.set(getIE_successOverride(turn[0]), p);
				setTexts("オーバーライドに成功した！");

				getCs(j).hp=0;
				getCs(j).resDead=true;
				getCs(j).isOverrided=true;
				successOverride++;
				gd.scssOverride=true;

				prepNextTurn();
			}
		} else {
			setTexts("オーバーライドに失敗した…");
			if(getCs(j).isDead()==false){
				if(getCs(j).checkSkill("プライベートアクセス")){
					getCs(j).resCounter=now;
					getCs(j).counterSkill="プライベートアクセス";
				}
			}
			prepNextTurn();
		}
	}

	public void apperBuffs(int i){

		ENUM_BUFFS bf = getCs(i).isReserveBuffs();
		if(bf!=null){

			if(getCs(i).setBuffs(bf,ra)){

				if(bf==ENUM_BUFFS.AMKYOUKAI){
					setTexts(getCs(i).name+"は\nATKとMGCが入れ替わった！");
				}else if(bf==ENUM_BUFFS.SICHO){
					setTexts(getCs(i).name+"は\n3ターン後に戦闘不能になる！");
				}else{
					setTexts(getCs(i).name+"は\n"+bf.getName()+"状態になった！");
				}
				// Only debuffs shake the panel; slots 0-3 map to msc, 4-7 to ec[i-4].
				if(bf.isBuff()==false){
					if(i<4){
						msc[i].vib();
					}else{
						ec[i-4].vib();
					}
				}
			}else{
				setTexts(getCs(i).name+"に\n"+bf.getName()+"は効かない！");
			}
			// The reserved buff is cleared whether it took hold or was resisted.
			getCs(i).detReserveBuffs(bf);
			updateForceBuffs(i);
		}
		prepNextTurn();
	}

	public void apperDead(int i) {
		if(getCs(i).isOverrided==false){
			setTexts(getCs(i).name + "は消滅した");

			for(int l=0; l<pd.cs.length; l++){
				if(pd.cs[l].isExistandNotDie()){
					if(pd.cs[l].haveUP("オーダーオブグレイブ")){
						pd.cs[l].setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
					}
				}
			}
			for(int l=0; l<gd.tenemy.length; l++){
				if(gd.tenemy[l].isExistandNotDie()){
					if(gd.tenemy[l].haveUP("オーダーオブグレイブ")){
						gd.tenemy[l].setReserveBuffs(ENUM_BUFFS.RESISTUP_M);
					}
				}
			}
		}


		if(cpnum==i){
			sp_combo.setVisible(false);
		}

		getCs(i).resDead = false;
		getCs(i).clearReserveBuffs();
		getCs(i).resExtraEffect="";
		// Removing the unit from the turn order as -1 keeps it from acting after death.
		for(int j=0; j<turn.length; j++){
			if(turn[j]==i){
				turn[j] = -1;
			}
		}

		if(i<4){
			msc[i].deadAnim(inter,this);
			gd.pse("delete");
		}else{
			ec[i-4].deadAnim(inter);
			gd.pse("enemydelete");
		}

		if(getCs(i).isOverrided==false){
			// An already reserved dead act is kept. This is an else-if chain, so a unit holding
			// 彼岸の桜 whose flag is already set gets none of the later acts.
			if(getCs(i).resExtraDeadAct.isEmpty()){
				if(getCs(i).haveUP("彼岸の桜")){
					if(getCs(i).flag_higan==false){
						getCs(i).resExtraDeadAct="彼岸の桜";
						getCs(i).flag_higan=true;
					}
				}else if(getCs(i).haveUP("幻想の主")&&getCs(i).battlecount>0){
					getCs(i).resExtraDeadAct="幻想の主";
				}else if(getCs(i).haveUP("豪煉再誕")&&getCs(i).battlecount>=30){
					getCs(i).resExtraDeadAct="豪煉再誕";
				}else if(getCs(i).haveUP("スライミーコア")&&getCs(i).count_slymycore<2&&getCs(i).stack_slymycore>0){
					getCs(i).resExtraDeadAct="スライミーコア";
				}
			}
		}

		prepNextTurn();
	}

	public void apperExtraDeadAct(int i){

		if("彼岸の桜".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"の彼岸の桜が発動した！");

			if(getCs(i).isEnemy==false){
				for(int k=0; k<4; k++){
					if(pd.cs[k].isExistandNotDie()){
						pd.cs[k].plusHP(pd.cs[k].getHPMAX()/2);
						pd.cs[k].plusSP(pd.cs[k].getSPMAX()/2);
						pd.cs[k].setReserveBuffs(ENUM_BUFFS.KEKKAI);
					}
				}
			}else{
				for(int k=4; k<8; k++){
					if(getCs(k).isExistandNotDie()){
						getCs(k).plusHP(getCs(k).getHPMAX()/2);
						getCs(k).plusSP(getCs(k).getSPMAX()/2);
						getCs(k).setReserveBuffs(ENUM_BUFFS.KEKKAI);
					}
				}
			}
		}else if("幻想の主".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"の幻想の主が発動した！");
			// The heal is battlecount/1.5 with a floor of 1, e.g. 30 gives 20; battlecount then
			// resets to 0.
			int j =(int) (getCs(i).battlecount/1.5);
			if(j<1) j=1;
			getCs(i).plusHP(j);
			getCs(i).plusSP(j);
			getCs(i).battlecount=0;
			getCs(i).setReserveBuffs(ENUM_BUFFS.YAKUMO);

			updateStatus(i);

			animRaiseDead(i);

			// One pass moves each gap one step toward the end, then the revived unit fills the
			// last gap, e.g. [3,-1,5] becomes [3,5,-1] and then [3,5,i]. The same steps follow in
			// each branch below.
			for(int k=0; k<turn.length-1; k++){
				if(turn[k]==-1&&turn[k+1]!=-1){
					turn[k]=turn[k+1];
					turn[k+1]=-1;
				}
			}

			for(int k=turn.length-1; k>=0; k--){
				if(turn[k]==-1){
					turn[k]=i;
					break;
				}
			}

		}else if("豪煉再誕".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"の豪煉再誕が発動した！");

			// 75% of max HP with a floor of 1, e.g. 200 gives 150; 30 battlecount is paid, which
			// apperDead required to be present.
			int k =(int) (getCs(i).getHPMAX()*0.75f);
			if(k<1) k=1;
			getCs(i).plusHP(k);

			getCs(i).battlecount-=30;

			updateStatus(i);

			getCs(i).onDefense=true;
			animRaiseDead(i);

			for(int l=0; l<turn.length-1; l++){
				if(turn[l]==-1&&turn[l+1]!=-1){
					turn[l]=turn[l+1];
					turn[l+1]=-1;
				}
			}

			for(int l=turn.length-1; l>=0; l--){
				if(turn[l]==-1){
					turn[l]=i;
					break;
				}
			}

		}else if("スライミーコア".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"のスライミーコアが発動した！");

			int k =getCs(i).stack_slymycore;
			getCs(i).plusHP(k);

			updateStatus(i);

			getCs(i).stack_slymycore=0;
			getCs(i).count_slymycore++;

			getCs(i).onDefense=true;
			animRaiseDead(i);

			for(int l=0; l<turn.length-1; l++){
				if(turn[l]==-1&&turn[l+1]!=-1){
					turn[l]=turn[l+1];
					turn[l+1]=-1;
				}
			}

			for(int l=turn.length-1; l>=0; l--){
				if(turn[l]==-1){
					turn[l]=i;
					break;
				}
			}

		}else if("反魂".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"は\n反魂の効果で復活した！");

			int temp =(int) (getCs(i).getHPMAX()*0.35);
			if(temp<1) temp=1;
			getCs(i).plusHP(temp);

			updateStatus(i);
			animRaiseDead(i);

			for(int l=0; l<turn.length-1; l++){
				if(turn[l]==-1&&turn[l+1]!=-1){
					turn[l]=turn[l+1];
					turn[l+1]=-1;
				}
			}

			for(int l=turn.length-1; l>=0; l--){
				if(turn[l]==-1){
					turn[l]=i;
					break;
				}
			}

		}else if("九十九復活".equals(getCs(i).resExtraDeadAct)){
			setTexts(getCs(i).name+"は\n演奏の効果で復活した！");

			int temp =(int) (getCs(i).getHPMAX()*0.5f);
			if(temp<1) temp=1;
			getCs(i).plusHP(temp);

			updateStatus(i);
			animRaiseDead(i);

			getCs(i).tsukumoRaise=false;

			for(int l=0; l<turn.length-1; l++){
				if(turn[l]==-1&&turn[l+1]!=-1){
					turn[l]=turn[l+1];
					turn[l+1]=-1;
				}
			}

			for(int l=turn.length-1; l>=0; l--){
				if(turn[l]==-1){
					turn[l]=i;
					break;
				}
			}
		}

		// Runs for every value, including when no branch matched.
		raiseDeadExtraReact(-1,i);

		getCs(i).resExtraDeadAct="";

		prepNextTurn();
	}

	public void apperExtraEffectAct(int i) {

		if("ぶんどる".equals(getCs(i).resExtraEffect)){

			ArrayList<String> ar = new ArrayList<String>();
			for(int j=0; j<getCs(i).skill.length; j++){
				if(getCs(i).skill[j].isEmpty()==false){
					ar.add(getCs(i).skill[j]);
				}
			}
			// There must be at least one non-empty skill here, since Random.nextInt throws on a
			// bound of 0. Skill entries must be non-null.
			String sn = ar.get(ra.nextInt(ar.size()));
			for(int j=0; j<getCs(i).skill.length; j++){
				if(sn.equals(getCs(i).skill[j])){
					getCs(i).skill[j]="";
					break;
				}
			}

			// Shifts later non-empty skills left into the emptied slot, keeping their order.
			for(int j=0; j<getCs(i).skill.length-1; j++){
				for(int k=j; k<getCs(i).skill.length; k++){
					if(getCs(i).skill[j].isEmpty()){
						if(getCs(i).skill[k].isEmpty()==false){
							getCs(i).skill[j]=getCs(i).skill[k];
							getCs(i).skill[k]="";
						}
					}
				}
			}

			setTexts(getCs(i).name+"のスキル\n"+sn+"が奪われた！");
		}else if("哀しみの消しゴム".equals(getCs(i).resExtraEffect)){

			ArrayList<String> ar = new ArrayList<String>();
			for(int j=0; j<getCs(i).skill.length; j++){
				if(getCs(i).skill[j].isEmpty()==false){
					ar.add(getCs(i).skill[j]);
				}
			}
			String sn = ar.get(ra.nextInt(ar.size()));
			for(int j=0; j<getCs(i).skill.length; j++){
				if(sn.equals(getCs(i).skill[j])){
					getCs(i).skill[j]="";
					break;
				}
			}

			for(int j=0; j<getCs(i).skill.length-1; j++){
				for(int k=j; k<getCs(i).skill.length; k++){
					if(getCs(i).skill[j].isEmpty()){
						if(getCs(i).skill[k].isEmpty()==false){
							getCs(i).skill[j]=getCs(i).skill[k];
							getCs(i).skill[k]="";
						}
					}
				}
			}

			setTexts(getCs(i).name+"のスキル\n"+sn+"が消されてしまった！");
		}else if("妙な真似はさせないよ".equals(getCs(i).resExtraEffect)){

			ArrayList<String> ar = new ArrayList<String>();
			for(int j=0; j<getCs(i).skill.length; j++){
				if(getCs(i).skill[j].isEmpty()==false){
					ar.add(getCs(i).skill[j]);
				}
			}
			String sn="";
			if(ar.size()>=1){
				sn = ar.get(ra.nextInt(ar.size()));
			}

			// With no skills sn stays "", so the first empty slot becomes 卵アタック and the message
			// shows a blank name.
			for(int j=0; j<getCs(i).skill.length; j++){
				if(sn.equals(getCs(i).skill[j])){
					getCs(i).skill[j]="卵アタック";
					break;
				}
			}

			setTexts(getCs(i).name+"の"+sn+"が\n卵アタックになってしまった！");

		}else if("スキル変化！".equals(getCs(i).resExtraEffect)){

			ArrayList<String> ar = new ArrayList<String>();
			for(int j=0; j<getCs(i).skill.length; j++){
				if(getCs(i).skill[j].isEmpty()==false){
					ar.add(getCs(i).skill[j]);
				}
			}
			String sn="";
			if(ar.size()>=1){
				sn = ar.get(ra.nextInt(ar.size()));
			}

			for(int j=0; j<getCs(i).skill.length; j++){
				if(sn.equals(getCs(i).skill[j])){
					getCs(i).skill[j]="卵アタックX";
					break;
				}
			}

			setTexts(getCs(i).name+"の"+sn+"が\n卵アタックXになってしまった！");

		}
		getCs(i).resExtraEffect="";

		prepNextTurn();
	}

	/* ************************
	 *
	 * 各フェイズに移行する
	 *
	************************* */
	//カウンター攻撃
	public void actCounter(int n){

		phase = PHASE.WAITING;
		setTexts(getCs(n).name+"の\n「" + getCs(n).counterSkill+"」発動！");
		target = getCs(n).resCounter;

	    POS p = new POS(getXcenter(getRect(target)),getYcenter(getRect(target)));
	    eff_atk.set(getIE_attack(n),p);
	}

	//防御
	public void setDeffense(){

		phase = PHASE.DEFFENSE;
		setTexts(getCs(turn[0]).name+"は\n防御態勢に入った");
		getCs(turn[0]).onDefense = true;
		getCs(turn[0]).count_4jigen = 0;


		// ** 防御SP回復 **************************
		int SPhealPoint = 1;
		if(getCs(turn[0]).checkSkill("熟成発酵")){
			if(gd.getSkill("熟成発酵").element == getElement(getCs(turn[0])))
				SPhealPoint = 4;
			else
				SPhealPoint = 3;
		}
		if(getCs(turn[0]).haveUP("紅葉の筆")){
			if(getCs(turn[0]).stack_unique > 0){
				// Each stack adds 6 SP and the stacks are used up here; 2 stacks give +12.
				SPhealPoint += getCs(turn[0]).stack_unique*6;
				getCs(turn[0]).stack_unique = 0;
			}
		}


		// **ユニークスキル**
		if((!getCs(turn[0]).isEnemy && gd.checkPartyUniqueSkill(pd.cs,"スイートスメル") != -1) ||
		  (getCs(turn[0]).isEnemy && gd.checkPartyUniqueSkill(gd.tenemy,"スイートスメル") != -1)){
			// The bonus is 4% of max SP, clamped to 1..4. For example, 50 SP gives 2, and 150 SP
			// gives 6, which is capped to 4.
			int ln = (int) (getCs(turn[0]).getSPMAX()*0.04f);
			if(ln <= 0) ln = 1;
			if(ln >= 4) ln = 4;
			SPhealPoint += ln;
		}

		// ** サボタージュ
		if(getCs(turn[0]).checkSkill("サボタージュ")){
			// This cancels the defense just set and replaces every earlier SP bonus with a flat 6.
			getCs(turn[0]).onDefense = false;
			SPhealPoint = 6;
		}

		getCs(turn[0]).plusSP(SPhealPoint);


		// ** HP回復 **************************
		int php = 0;
		if(getCs(turn[0]).checkSkill("安静療養")){
			// Integer division, so a star value of 44 gives 2.
			php += getCs(turn[0]).getStar()/15;
		}
		if(getCs(turn[0]).checkSkill("フェニックス")){
			if(getCs(turn[0]).stack_phoenix > 0){
				php += getCs(turn[0]).stack_phoenix;
				getCs(turn[0]).stack_phoenix = 0;
			}
		}
		if(getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KIZUATO)){
			// This halves the combined heal with truncation, so 3 becomes 1.
			php = php/2;
		}

		if(php > 0){
			plusHP(turn[0], php);
			setDamageText(turn[0], php, cGreen);
		}

		if(getCs(turn[0]).haveUP("つるべ落とし")){
			getCs(turn[0]).stack_tsurube += 4;
			if(getCs(turn[0]).stack_tsurube > 200)
				getCs(turn[0]).stack_tsurube = 200;
		}

		//真珠生成
		if(getCs(turn[0]).checkSkill("真珠生成") && getCs(turn[0]).turncount <= gd.getSkill("真珠生成").point_fix )
			getCs(turn[0]).count_sinjudef += 3;

		updateStatus(turn[0]);
		prepNextTurn();
	}

	//何もしない
	public void setDontAct(){
		phase = PHASE.DEFFENSE;
		if("古明地こいし".equals(getCs(turn[0]).name)){
			setTexts(getCs(turn[0]).name+"は笑っている…");
		}else if("河城ゴッドバード".equals(getCs(turn[0]).name)){

			setTexts(getCs(turn[0]).name+"は\n本気の攻撃を繰り出そうとしている！");
			getCs(turn[0]).flag_disaster = true;
		}else if("迷子の萃香".equals(getCs(turn[0]).name)){

			setTexts(getCs(turn[0]).name+"は\nきょろきょろしている…");
		}else if("ヘカーティア".equals(getCs(turn[0]).name)){

			setTexts(getCs(turn[0]).name+"は\nつまらなさそうにしている…");
		}else if("アルティメットにとりボス".equals(getCs(turn[0]).name)){

			setTexts(getCs(turn[0]).name+"は\n起動を開始した！");
		}else if("大リーガー雛ちゃん".equals(getCs(turn[0]).name)){
			count_league_hekomi--;
			// The recovered message shows only when the counter reaches exactly 0.
			if(count_league_hekomi == 0)
				setTexts(getCs(turn[0]).name+"は\n凹んでいたが立ち直った！");
			else
				setTexts(getCs(turn[0]).name+"は\n凹んでいる…");
		}else{

			setTexts(getCs(turn[0]).name+"は\n何もしていない…");
		}

		// Waits 1 second before prepNextTurn, which adds its own delay of inter.
		registerEntityModifier( new DelayModifier(1.0f,new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				prepNextTurn();
			}
		}));
	}



	//次ターン準備
	public void prepNextTurn(){
		// Guards against running the next-turn step twice; every branch below clears it again
		// before dispatching, so the dispatched action can call this method again.
		if(!oneTurnStep){
			oneTurnStep = true;



			//エクストラアクション
			registerEntityModifier( new DelayModifier(inter,new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

					//死亡判定→バフチェック→死亡後追加行動→反撃→追加行動
					boolean c = false;
					int i;


					//死亡判定
					for(i=0;i<8;i++){

						if(getCs(i).resDead){

							oneTurnStep = false;
							apperDead(i);
							c = true;
							break;
						}
					}

					//バフチェック
					if(!c){
						for(i=0;i<8;i++){
							if(getCs(i).isReserveBuffs() != null){

								oneTurnStep = false;
								apperBuffs(i);
								c=true;
								break;

							}

						}
					}

					//死亡後追加行動
					if(!c){
						for(i=0;i<8;i++){
							if(!getCs(i).resExtraDeadAct.isEmpty()){
								oneTurnStep = false;
								apperExtraDeadAct(i);
								c=true;
								break;
							}
						}
					}

					//反撃
					if(!c){

						for(i=0;i<8;i++){
							int rc = getCs(i).resCounter;
							// A resCounter of -1 means no counter. A counter fires only if the
							// slot it targets exists and is not dead.
							if(rc != -1 && getCs(rc).isExist() && !getCs(rc).isDead()){

								oneTurnStep = false;
								actCounter(i);
								c = true;
								break;
							}
						}
					}
					//追加行動
					if(!c){
						for(i=0;i<8;i++){
							if(!getCs(i).resExtraEffect.isEmpty()){

								oneTurnStep = false;
								apperExtraEffectAct(i);
								c = true;
								break;
							}
						}
					}

					//ターン終了
					if(!c){
						// The turn only ends after a pass finds nothing pending; the action UI is
						// hidden before turnStep.
						oneTurnStep = false;

						window.setVisible(false);
						tline.setVisible(false);
						touchpoint.setVisible(false);
						bt_act.setVisible(false);
						rc_action.setVisible(false);
						turnStep();
					}
				}
			}));
		}
	}

	//敵側AI部
	public void enemyAct(){
		
		// Picks and performs one action for the acting enemy. Nearly every AI block uses the same
		// pattern: try a specific action, and when that call returns false, choose a target by
		// hate and make a plain attack. Only one block runs, because ai holds a single value.
		// updateStatus runs at the end whichever branch was taken.
		int ai;
		CharaStatus ecs;
		ecs = getCs(turn[0]);//敵の現在取っている行動のステータスを取得
		
		ai = ecs.AI;//AIの種類を読み込む
		
		// Every AI number other than 0 relies on skills. An enemy that holds none is forced onto
		// AI 0, so it never enters a branch that needs a skill.
		if(getCs(turn[0]).HaveSkills() == 0 && ai != 0){//スキル未所持ならAI0(攻撃特化)に差し替え
			ai = 0;
			LOGd("enemyact:\u30b9\u30ad\u30eb\u672a\u6240\u6301\uff01");
		}
		
		
		//攻撃特化
		if(ai == 0){
			int a;
			
			a=ra.nextInt(4);
			
			if(a < 4){
				// target has to be set first because actEnemy_attack is called with no target
				// argument.
				target = decideTargetonHate();//組み込み関数でターゲット設定！
				
				actEnemy_attack();
			}//物攻終了
			
			else
			{
				setDeffense();
			}//防御行動終了
			
		}//AI0は攻撃特化
		
		
		//攻撃特化(スキルもすこし使う)
		if(ai == 1){
			int a;
			a = ra.nextInt(3);
			
			if(a < 2){
				// A false return means the skill attack was not carried out. A plain attack
				// follows so the turn is not lost.
				if(!actEnemy_skill_attack(ecs)){//もしスキル攻撃失敗したら物理攻撃を起こす。
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}//スキル攻撃(あたるかどうかは分からないが)
			else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}//物理攻撃
		}//AI1は攻撃特化の改良版
		
		if(ai==2 || ai == 3){
			// Raise-dead comes first, then healing, then the attack. The heal threshold is ai*25,
			// so AI 2 passes 50 and AI 3 passes 75.
			if(!actEnemy_skill_raisedead(ecs)){
				if(!actEnemy_skill_heal(ecs,ai*25)){
					
					int a;
					a = ra.nextInt(4);			
					if(a < 4){				
						target = decideTargetonHate();//組み込み関数でターゲット設定！
						actEnemy_attack();			
					}//物理攻撃
					else
					{
						setDeffense();
					}
				}
			}
		}//AI2,3は条件を満たすと回復、どちらかが死亡時条件を満たすと蘇生行動。
		
		//攻撃特化(スキルを結構使う)GAIA!
		if(ai == 4)
		{
			if(!actEnemy_skill_attack(ecs)){//もしスキル攻撃失敗したら物理攻撃を起こす。
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}//AI4は攻撃特化の改良版
		
		//バッファだタマ
		if(ai == 5)
		{
			int a;
			a=ra.nextInt(4);
			
			//3/4でバフデバフ実行
			if(a < 3){
				// If the buff/debuff call fails, the turn falls back to a plain attack.
				if(!actEnemy_buffdebuf(ecs)){
				target = decideTargetonHate();
				actEnemy_attack();
				}			
				
			}
			else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}//AI5:補助型・タマちゃん専用アルゴリズム！w
		
		
		//バフ多め
		if(ai == 6){
			int a;
			int b;
			a = ra.nextInt(4);
			
			switch(a)
			{
			
			case 0:
				// These brace-less ifs form a cascade. Each action is tried only when every
				// earlier one has failed, and the inner block runs only when all five have failed.
				// Cases 0 to 2 use the same five actions in a different order, so the draw decides
				// which one has priority.
				if(!actEnemy_skill_attack(ecs))
				if(!actEnemy_buffdebuf(ecs))
				if(!actEnemy_skill_heal(ecs,50))
				if(!actEnemy_skill_raisedead(ecs))
				if(!actEnemy_selfBuff(ecs))
				{
					b = ra.nextInt(3);
					switch(b){
					case 0:
					case 1:
						target = decideTargetonHate();
						actEnemy_attack();
						break;
					case 2:
						setDeffense();
						break;
					}
				}
				break;
				
			case 1:
				if(!actEnemy_buffdebuf(ecs))
				if(!actEnemy_skill_heal(ecs,50))
				if(!actEnemy_skill_raisedead(ecs))
				if(!actEnemy_selfBuff(ecs))
				if(!actEnemy_skill_attack(ecs)){
					b = ra.nextInt(3);
					
					switch(b){
					case 0:
					case 1:
						target = decideTargetonHate();
						actEnemy_attack();
						break;
					case 2:
						setDeffense();
						break;
					}
					
				}
				break;
				
			case 2:
				if(!actEnemy_skill_heal(ecs,50))
				if(!actEnemy_skill_raisedead(ecs))
				if(!actEnemy_selfBuff(ecs))
				if(!actEnemy_skill_attack(ecs))
				if(!actEnemy_buffdebuf(ecs)){
					b = ra.nextInt(3);
					
					switch(b){
					case 0:
					case 1:
						target = decideTargetonHate();
						actEnemy_attack();
						break;
					case 2:
						setDeffense();
						break;
					}
					
				}
				break;
				
			case 3:
				// Case 3 skips every support action and attacks directly.
				target = decideTargetonHate();
				actEnemy_attack();
				break;
				
			}
			
		}//AI6：バフかけ特化
		
		//防御兼攻撃
		if(ai == 7)
		{
			// Healing at threshold 50 comes first, then debuff removal. Only when both fail does
			// the coin flip choose between attack and defence.
			if( !actEnemy_skill_heal(ecs,50) )
			if( !actEnemy_relDebuff(ecs) ){
					//1/2で攻撃か防御か態勢
					if(ra.nextBoolean()){
						target = decideTargetonHate();
						actEnemy_attack();
					}
					else
					{
						setDeffense();
					}
			}		
		}
		
		//デバッファモン
		if(ai == 8){
			int a;
			a=ra.nextInt(4);
			
			if(a<1){
				target = decideTargetonHate();
				actEnemy_attack();
			}
			else
			{
				setDeffense();
			}
		}//ai8 ほぼほぼデバッファと化すアルゴリズム
		
		
		//バフデバフ率高め
		if(ai == 9){
			int a;
			
			a=ra.nextInt(4);
			
			if(a < 3){
				// Any action actEnemy_etc performs ends the turn. A false return falls back to a
				// plain attack.
				if(!actEnemy_etc(ecs))//その他処理。(消滅等)
				{
				target = decideTargetonHate();//組み込み関数でターゲット設定！
				actEnemy_attack();	
				}		
			}
			else
			{
				target = decideTargetonHate();//組み込み関数でターゲット設定！
				
				actEnemy_attack();
			}
		}//AI9:BuffDebuff率高め
		
		//培養魔底アルゴリズム
		if(ai == 10)
		{
			
			//初回は自己強化
			if(ecs.turncount == 1){
				// Turn 1 is spent on a self-buff. From turn 2 on, the turn alternates between
				// plain and skill attacks.
				if(!actEnemy_selfBuff(ecs))
				{			
					target = decideTargetonHate();
					actEnemy_attack();			
				}
			}
			else
			{
				int a;
				a=ra.nextInt(4);
				
				switch(a){
				case 0:
					target = decideTargetonHate();
					actEnemy_attack();
					break;
				default:
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					break;
				}
			}
		}//AI10:培養・培養しての補助砲アルゴリズム
		
		
		
		//AI19：全体回復系汎用アルゴリズム
		if(ai == 19)
		{
			if(!actEnemy_buffdebuf(ecs))
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}
		
		//AI20：全体回復＋全体攻撃系アルゴリズム(常時攻撃)
		if(ai == 20)
		{
			
			// Support turns are turn 1 and every multiple of 5, e.g. turns 1, 5, 10, 15. All other
			// turns mix plain and skill attacks.
			if(ecs.turncount == 1 || ecs.turncount % 5 == 0){
				if(!actEnemy_buffdebuf(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
				int a;
				a=ra.nextInt(3);
				
				switch(a){
				case 0:
					target = decideTargetonHate();
					actEnemy_attack();
					break;
				default:
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					break;
				}
				
			}
		}
		
		if(ai == 30)
		{
			// The emergency heal covers only turns 1 to 6, at 30% HP or less. Turn 7 is a fixed
			// EXTRA turn whatever the HP. From turn 8 on, this AI never heals.
			if(ecs.turncount < 7 && ecs.getHPpercent() <= 30){
				if(!actEnemy_skill_heal(ecs,100)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else if(ecs.turncount == 7){
				if(!actEnemy_skill_EXTRA(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
				int a;
				a=ra.nextInt(5);
				
				switch(a){
				case 0:
					target = decideTargetonHate();
					actEnemy_attack();
					break;
				default:
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					break;
				}	
			}	
		}
		
		if(ai == 997){
			
			int a;
			a=ra.nextInt(4);
			
			if(a<2){
				
				if(!actEnemy_etc(ecs)){
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}else
			{
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
		}
		
		
		//BuffDebuff特化。
		if(ai == 998)
		{
			int a;
			
			a = ra.nextInt(6);
			
			if(a < 3){
				if(!actEnemy_buffdebuf(ecs))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(a < 5){
				if(!actEnemy_skill_attack(ecs))
				if(!actEnemy_buffdebuf(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else
			{
				target = decideTargetonHate();
				actEnemy_attack();
				
			}
			
			
		}//マスター特化。
		
		if(ai == 999)
		{
			// flag_unmei is set before the EXTRA attempt. The skill is therefore tried at most
			// once per character, even if the call fails.
			if(ecs.getHPpercent() <= 25 && !ecs.flag_unmei){
				
				ecs.flag_unmei = true;
				if(!actEnemy_skill_EXTRA(ecs)){					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else
			{
				
				int a;
				a=ra.nextInt(3);
				if(a<2){
					target = decideTargetonHate();
					actEnemy_attack();
				
				}else{
					
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
		}//HP25%以下で一度だけEXTRAスキル
		
		
		if(ai == 1000)
		{
			
			// Turns 1 to 3 are idle. From turn 4 on, every turn tries the EXTRA skill.
			if(ecs.turncount < 4){
				setDontAct();
			}
			else
			{
				if(!actEnemy_skill_EXTRA(ecs)){
						target = decideTargetonHate();
							actEnemy_attack();	
				}
				
			}
			
		}//開幕ノーアク、以後EXTRAスキル
		
		
		if(ai == 39)
		{
			
			//初回はバフデバフ呼び出し
			if(ecs.turncount == 1)
			{
				// There are no braces here, so setDeffense runs only when the buff/debuff call
				// fails.
				if(!actEnemy_buffdebuf(ecs))
				setDeffense();					
				
			}else
			{
				int a;
				a = ra.nextInt(6);
				
				
				if(a < 3)
				{
					if(!actEnemy_buffdebuf(ecs)){
						setDeffense();
					}
				
				
				}else if(a < 5){
					
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
									
					}
					
				}
				else{
					setDeffense();
				}
			
					
			}
			
			
		}//AI39:6つ中3つでバフデバフ、2つでスキル攻撃、1つで防御
		
		
		if(ai == 40)
		{
			// Turn 1 tries buff/debuff. After that, the remainder of turncount mod 4 decides: 2
			// and 3 (turns 2, 3, 6, 7, 10, 11 ...) try EXTRA, while 0 and 1 make a plain attack.
			if(ecs.turncount == 1)
			{
				if(!actEnemy_buffdebuf(ecs))
				{
				target = decideTargetonHate();
				actEnemy_attack();
				}
				//バフデバフしようとした末殴りに変更
			}else if(ecs.turncount % 4 == 2)
			{
				if(!actEnemy_skill_EXTRA(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}else if(ecs.turncount % 4 == 3)
			{
				if(!actEnemy_skill_EXTRA(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
				target = decideTargetonHate();
				actEnemy_attack();	
			}
			
		}//AI40：初回バフデバフ、以後4ターン周期で2回EXTRAスキル、他は殴り
		
		if(ai == 47)
		{
			int a;
			a=ra.nextInt(4);
			
			LOGd("kp"+a);
			if(a<2){
				if(!actEnemy_etc(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
			
		}
		
		
		if(ai == 48)
		{
			int a;
			a =ra.nextInt(7);
			
			if(a<4)
			{
				if(!actEnemy_skill_attack(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			
			}else if(a<6)
			{
				// If this enemy already has KEKKAI, the buff/debuff step is skipped and a skill
				// attack is used instead.
				if(!ecs.isBuffDebuff(ENUM_BUFFS.KEKKAI))
				{
						if(!actEnemy_buffdebuf(ecs)){					
							target = decideTargetonHate();
							actEnemy_attack();
						}
				}
				else{
					if(!actEnemy_skill_attack(ecs)){	
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
					
			}else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
			
		
			
		
		}//AI48：まひること特化ヘリオス
		
		if(ai == 49)
		{
			int a;
			a=ra.nextInt(7);
			
			if(a<4)
			{
				if(!actEnemy_skill_heal(ecs,50)){
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}else if(a<6)
			{
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}else
			{
					target=decideTargetonHate();
					actEnemy_attack();
			}
		}//半減回復、たまーに攻撃(狙いチェンジ)ふぇいす
		
		if(ai == 50)
		{
			// Turns 4, 8, 12 ... are buff/debuff turns. All others draw for a skill or a plain
			// attack.
			if(ecs.turncount % 4 == 0)
			{
				if(!actEnemy_buffdebuf(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else//5/7の確率でスキル攻撃
			{
				int a;
				a = ra.nextInt(7);
				
				if(a < 5)
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
		}
		
		if(ai == 1998)
		{
			// Debuff on turn 1 and every multiple of 5. On all other turns the enemy first checks
			// whether a character needs protecting.
			if(ecs.turncount % 5 == 0 || ecs.turncount == 1){
				if(!actEnemy_UseDebuff(ecs)){
					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
			}else
			{
				//誰かが死にそうならそれを守る
				boolean bf= false;
				// Checks the characters at getCs indices 4 to 7. One that exists, is alive, is at
				// 15% HP or less and lacks HANKON turns this into a buff turn.
				for(int i=4; i<8; i++){
					if(getCs(i).isExistandNotDie() && getCs(i).getHPpercent() <= 15 && !getCs(i).isBuffDebuff(ENUM_BUFFS.HANKON)){
						bf = true;
						break;
					}
				}
				if(bf){
					if(!actEnemy_UseBuff(ecs)){					
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else if(!actEnemy_skill_attack(ecs)){					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
			}
			
			
		}
		
		if(ai == 1999){
			
			// Buff on turns 1, 4, 7 ... and skill attacks on the rest.
			if(ecs.turncount % 3 == 1){
				if(!actEnemy_UseBuff(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else{
				if(!actEnemy_skill_attack(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
					
			}
			
		}//AI1999:バフ->攻撃のループAI
		
		if(ai == 2000)
		{
			// The mod-3 check runs first, so a turn that matches both goes to the first skill.
			// Turn 14 (14 % 3 == 2) uses the first skill; turns 7 and 21 reach the second.
			if(ecs.turncount % 3 == 2){
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u6b66\u529b\u3068\u9b54\u529b\u306e\u5883\u754c")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}				
			else if(ecs.turncount % 7 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u516b\u96f2\u306e\u5927\u7d50\u754c")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
								
			}			
			else{
				
				
				if(ra.nextBoolean()){
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			
			
			
		}//AI2000　八雲様
		
		if(ai == 58){
			// Turns 1, 4, 7 ... use the named buff skill. Other turns try healing at threshold 50.
			if(ecs.turncount % 3 == 1){
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30c9\u30fc\u30d4\u30f3\u30b0")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else{
				//半減回復
				if(!actEnemy_skill_heal(ecs, 50)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
			}
			
			
		}//AI58 後衛キャラのアルゴリズム
		
		
		//リクライト様専用アルゴ
		if(ai == 59){
			
			// Turn 1 uses one named skill; every later turn uses the other.
			if(ecs.turncount == 1){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u30aa\u30da")){
					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else{
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u6b21\u9031\u3092\u304a\u697d\u3057\u307f\u306b")){
					
					target = decideTargetonHate();
					actEnemy_attack();					
				}
				
				
			}	
			
		}
		
		if(ai == 60){
			
			if(!actEnemy_skill_raisedead(ecs))
			{
				if(!actEnemy_skill_attack(ecs)){					
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
			
		}
		
		if(ai == 69)
		{
			
			// Turns 1 and 2 choose only between plain and skill attacks. From turn 3 on, the named
			// skill joins the choices.
			if(ecs.turncount <= 2){
				
				int n =ra.nextInt(3);
				
				//1/3で通常攻撃
				if(n==0){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				else
				{					
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}					
				}				
			}
			else{
				
				int n =ra.nextInt(3);
				
				//1/3で使う
				if(n==0){
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30a2\u30eb\u30de\u30b2\u30c9\u30f3")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{					
					int m = ra.nextInt(3);
					
					//1/3で通常攻撃
					if(m==0){
						target = decideTargetonHate();
						actEnemy_attack();
					}
					else
					{					
						if(!actEnemy_skill_attack(ecs)){
							target = decideTargetonHate();
							actEnemy_attack();
						}	
						
					}
				}
				
				
			}	
			
		}
		
		if(ai == 2999)
		{
			// Turns 1, 5, 9 ... try buff/debuff, then a skill attack. All other turns try
			// raise-dead first.
			if(ecs.turncount % 4 == 1)
			{
				if(!actEnemy_buffdebuf(ecs))
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
			else
			{
				if(!actEnemy_skill_raisedead(ecs))
				{
					int m = ra.nextInt(3);
					if(m > 0)
					{
						if(!actEnemy_skill_attack(ecs))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
		}//AI2999 敵でも死んだら蘇生
		
		if(ai == 3000){
			
			// Every eighth turn tries healing at threshold 100, then a skill attack, then a plain
			// attack.
			if(ecs.turncount % 8 == 0){
				if(!actEnemy_skill_heal(ecs,100))
				if(!actEnemy_skill_attack(ecs))
				{target = decideTargetonHate();
				actEnemy_attack();}
			}
			else
			{
				if(ra.nextInt(3) > 0){
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
			
			
			
			
		}//AI3000:闇鏡様
		
		if(ai == 3001){
			// This test uses the raw hp value, not a percentage, together with battlecount. It
			// takes precedence over the mod-4 schedule.
			if(ecs.battlecount <= 0 && ecs.hp <=10){
				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u706b\u7344\u6ec5\u62f3"))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				if(ecs.turncount % 4 == 1){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u76db\u708e\u722a\u523b\u9996"))
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					if(ra.nextInt(3) > 0){
						if(!actEnemy_skill_attack(ecs)){
							target = decideTargetonHate();
							actEnemy_attack();
						}
						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
				
				
			}
		}//AI3001:Ex造原様立ち合い
		
		if(ai == 4000){
			// Turns 1, 4, 7 ... are checked before HP, so the first named skill wins on those
			// turns even at low HP. From this if onward, the later AI blocks hang on one else-if
			// chain.
			if(ecs.turncount % 3 == 1)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8853\u5c01\u3058\u306e\u672d"))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.getHPpercent() <= 30){
				
				int m = ra.nextInt(3);
				if(m>0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5922\u60f3\u5c01\u5370"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
				
			}else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}//AI4000 リムル様あんこーる
		
		else if(ai == 4001)
		{
			
			// Mod 4 is checked before mod 5. Turn 21 (21 % 4 == 1 and 21 % 5 == 1) therefore takes
			// the first skill. The second skill runs on turns 6, 11, 16, 26 ...
			if(ecs.turncount % 4 == 1)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30c8\u30ea\u30e2\u30c1\u7206\u5f3e"))
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}//4ターン周期でトリモチ
			
			else if(ecs.turncount % 5 == 1)
			{
				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u3076\u3093\u3069\u308b"))
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}//ぶんどる
			
			
			
			else if(ra.nextBoolean()){
				
				// On this path a heal at the low threshold of 20 is tried before any attack.
				if(!actEnemy_skill_heal(ecs, 20)){
					
					int m = ra.nextInt(3);
					if(m>0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30de\u30b9\u30bf\u30fc\u30b9\u30d1\u30fc\u30af"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
					
				}
				
				
			}
			else
			{
				// At 20% HP or less this path always tries the named skill instead of drawing.
				if(ecs.getHPpercent() <= 20){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u30d5\u30a1\u30a4\u30ca\u30eb\u30b9\u30d1\u30fc\u30af"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					int m = ra.nextInt(3);
					if(m>0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30de\u30b9\u30bf\u30fc\u30b9\u30d1\u30fc\u30af"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}				
				}			
			}					
		}//AI4001
		
		else if(ai == 80)
		{
			// The order decides overlaps: mod 5 beats mod 6, which beats mod 4. Turn 1 takes the
			// first buff, turns 7 and 13 the second, and turns 5 and 9 the heal. Turn 21 also has
			// 21 % 4 == 1 but still takes the first buff.
			if(ecs.turncount % 5 == 1){
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs,"\u4e0b\u3054\u3057\u3089\u3048"))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}else if(ecs.turncount % 6 == 1)
			{
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs,"\u6fc0\u30a6\u30de\u6599\u7406"))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount % 4 == 1)
			{
				if(!actEnemy_skill_heal(ecs,50))
				if(!actEnemy_skill_attack(ecs))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				int m = ra.nextInt(3);
				if(m>0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u307f\u3058\u3093\u5207\u308a"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
		}//AI80 グースカ(青)
		
		else if(ai == 90)
		{
			// Every fourth turn tries the named form skill. On other turns nowForm 0, 1 or 2
			// selects which pair of skills is drawn from.
			if(ecs.turncount % 4 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30d5\u30a9\u30eb\u30e0\u30c1\u30a7\u30f3\u30b8"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.nowForm == 0)
			{
				int a;
				a = ra.nextInt(3);
				if(a == 0){
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u4f11\u7720\u306e\u6bbb"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else if(a == 1)
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b5\u30a4\u30ca\u30bd\u30a4\u30c0\u30eb"))
					{
						target = decideTargetonHate();
						actEnemy_attack();						
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.nowForm == 1)
			{
				int a;
				a =ra.nextInt(3);
				
				if(a == 0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7d76\u671b\u306e\u624b"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else if(a == 1)
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e00\u9583"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.nowForm == 2)
			{
				int a;
				a =ra.nextInt(3);
				
				if(a == 0){
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u5b89\u3089\u304b\u306a\u308b\u6642"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else if(a == 1)
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30de\u30ea\u30b7\u30a2\u30b9\u30e9\u30a4\u30c8"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
		
		}//AI90 RPGパートの紅麗璃
		
		//AI4999　最強メイドモード
		
		else if(ai == 4999){
			// Healing at threshold 100 is tried on turns 3, 6, 9 ...
			if(ecs.turncount % 3 == 0)
			{				
				if(!actEnemy_skill_heal(ecs,100))
				if(!actEnemy_skill_attack(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{
				if(ra.nextBoolean())
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}							
			}
		}
		else if(ai == 5000){
			//4ターンおきに戦神の鼓舞
			if(ecs.turncount % 4 == 1)
			{
				// If the first named skill fails, the second is tried before falling back to a
				// plain attack.
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u6226\u795e\u306e\u9f13\u821e"))
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30aa\u30f3\u30d0\u30b7\u30e9"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}else{
				//ほかはオンバしらを投げる
				
				if(ra.nextBoolean()){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30aa\u30f3\u30d0\u30b7\u30e9"))					
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
				
			}
			
			
		}//AI5000　御神モード
		
		else if(ai==5001)
		{
			int sr;
			sr = ra.nextInt(3);
			
			if(sr==0){
				if(!actEnemy_skill_attack(ecs)){
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u795f\u795e\u306e\u8b77\u308a")){
					
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
		}//AI 紅丸モード
		
		
		//AI6000
		else if(ai == 6000)
		{
			// Buff/debuff on every third turn. Other turns flip between skill and plain attacks.
			if(ecs.turncount % 3 == 0){
				if(!actEnemy_buffdebuf(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(ra.nextBoolean()){
				if(!actEnemy_skill_attack(ecs)){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}
		
		else if(ai == 98){
			// The same named skill is tried on every turn.
			if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u9003\u8d70")){
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}
		//ロボ戦くん。
		else if(ai == 99){
			//回復できなければ攻撃
			
			if(!actEnemy_skill_heal(ecs, 30))
			{
				if(ra.nextBoolean())
				{
					if(!actEnemy_skill_attack(ecs)){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
			
		}//ロボ戦くんも攻撃ばっかだとつまんないから・・・
		
		
		//AI100　師匠モード
		else if(ai == 100){
			
			// There are no braces, so a successful raise-dead ends the turn. Only a failed one
			// leads to the coin flip between the two skills. Mod 4 is checked first, so turn 28
			// never reaches the mod-7 skill.
			if(ecs.turncount % 4 == 0){
				if(!actEnemy_skill_raisedead(ecs))
				if(ra.nextBoolean()){
					//グレーストーム
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b0\u30ec\u30fc\u30b9\u30c8\u30fc\u30e0")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					//拒絶の手
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u62d2\u7d76\u306e\u624b"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
			
			else if(ecs.turncount % 7 == 0){
				//哀しみの消しゴム
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u54c0\u3057\u307f\u306e\u6d88\u3057\u30b4\u30e0"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			
			else if(ra.nextBoolean()){
				//グレーストーム
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b0\u30ec\u30fc\u30b9\u30c8\u30fc\u30e0")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
					//拒絶の手
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u62d2\u7d76\u306e\u624b"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				
			}
			
		}
		
		else if(ai == 101)
		{
			LOGd("nitorurn:"+ecs.turncount);
			// The order decides overlaps. Turns 1, 7, 13 and 25 take the mod-6 buff. Turn 24 (24 %
			// 6 == 0) reaches the mod-8 skill. Turns 3, 9 and 15 reach the mod-3 branch.
			if(ecs.turncount % 6 == 1){
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30d7\u30ea\u30ba\u30f3\u30e9\u30a4\u30c9"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			if(ecs.turncount % 8 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5999\u306a\u771f\u4f3c\u306f\u3055\u305b\u306a\u3044\u3088"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount % 3 == 0)
			{
				if(ra.nextInt(3) == 0){
					if(ra.nextBoolean()){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d0\u30ec\u30c3\u30c8\u30b9\u30b3\u30fc\u30eb"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d1\u30e9\u30e9\u30af\u30b9\u30b7\u30b9\u30c6\u30e0"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
				}
				else{
					
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u72e9\u308a\u306e\u4e88\u544a")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
			else
			{
				if(ra.nextInt(4) == 0){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				else if(ra.nextBoolean()){
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d0\u30ec\u30c3\u30c8\u30b9\u30b3\u30fc\u30eb")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d1\u30e9\u30e9\u30af\u30b9\u30b7\u30b9\u30c6\u30e0")){
						target = decideTargetonHate();
						actEnemy_attack();
					}				}
			}
		}
		
		//ディスガイア敵
		
		else if(ai == 7000){
			//デコイがあれば通常攻撃
			if(ecs.decoy > 0){
				target = decideTargetonHate();
				actEnemy_attack();
			}
			else if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30b0\u30ea\u30fc\u30f3\u30c7\u30b3\u30a4")){
				target = decideTargetonHate();
				actEnemy_attack();
			}
		}
		else if(ai == 7001)
		{
			// While input_fudo is above zero, the named skill is not reused and the turn goes to
			// attacks.
			if(ecs.input_fudo > 0){
				
				if(ra.nextBoolean()){
					if(!actEnemy_skill_attack(ecs)){//スキル攻撃優先
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
					
				}
			}
			else
			{
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u4e0d\u52d5\u306e\u69cb\u3048"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}		
		}
		
		else if(ai == 7002){
			// Checks run in the order mod 7, mod 4, mod 3. Turn 28 uses the first skill, turn 12
			// the second, turn 6 the third. All other turns call skill_attack with the three names
			// passed as a list.
			if(ecs.turncount % 7 == 0){			
				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30de\u30a4\u30f3\u30c9\u30b7\u30a7\u30a4\u30ab\u30fc"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(ecs.turncount % 4 == 0)
			{				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d6\u30ec\u30a4\u30f3\u30a6\u30a9\u30c3\u30b7\u30e5")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(ecs.turncount % 3 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u8607\u308b\u30c8\u30e9\u30a6\u30de")){
					target = decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{
				if(!actEnemy_skill_attack(ecs,new String[]{"\u30de\u30a4\u30f3\u30c9\u30b7\u30a7\u30a4\u30ab\u30fc","\u30d6\u30ec\u30a4\u30f3\u30a6\u30a9\u30c3\u30b7\u30e5","\u8607\u308b\u30c8\u30e9\u30a6\u30de"})){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
		}//オルハイツ用の特殊AI
		
		else if(ai==7003)
		{
			
			if(!actEnemy_skill_raisedead(ecs))
			{
				if(ra.nextBoolean()){
					if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
		}
		else if(ai == 7004)
		{
			//20ターン毎にヒートアップ
			if(ecs.turncount % 20 == 0 && stack_heatup < 14){
				// Heat-up happens on multiples of 20 only while stack_heatup is below 14. After
				// that, those turns fall through to the even-turn branch, since every multiple of
				// 20 is even.
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30d2\u30fc\u30c8\u30a2\u30c3\u30d7"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount % 2 == 1)
			{
				if(ra.nextBoolean()){
					if(ecs.getHPpercent() < 15)
					{
						if(ra.nextBoolean()){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30cb\u30e5\u30fc\u30af\u30ea\u30a2\u30d5\u30e5\u30fc\u30b8\u30e7\u30f3"))
							{
								target=decideTargetonHate();
								actEnemy_attack();
							}
						}
						else
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30a2\u30c8\u30df\u30c3\u30af\u30d0\u30b9\u30bf\u30fc"))
							{
								target = decideTargetonHate();
								actEnemy_attack();
							}
						}
					}
					
					else if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30a2\u30c8\u30df\u30c3\u30af\u30d0\u30b9\u30bf\u30fc"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else
			{
				// The charge skill is considered only while flag_burnoutCharge is false.
				if(ra.nextBoolean()&&!ecs.flag_burnoutCharge){
					if(!actEnemy_UseAbsolutelySkill_etc(ecs,"\u30d0\u30fc\u30f3\u30ca\u30a6\u30c8\u30c1\u30e3\u30fc\u30b8")){
						target=decideTargetonHate();
						actEnemy_attack();
					}				
				}
				else
				{
					int mg = ra.nextInt(4);
					if(mg == 0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u30e1\u30ac\u30d5\u30ec\u30a2"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
					
				}
				
			}

			
		}//AI:7004 レックス様(COD)
		
		
		else if(ai == 7005)
		{
			if(ecs.turncount < 4){
				setDontAct();
			}
			else if(ecs.turncount == 4){
				
				if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u9003\u3052\u308b\u306a\u3089\u4eca\u306e\u3046\u3061\u3060\u3088"))
				{
					
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}
			else if(ecs.turncount == 5)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e0d\u610f\u6253\u3061"))
				{
					
					target = decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{
				if(ra.nextBoolean()){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e0d\u610f\u6253\u3061"))
					{
						target= decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u604b\u7126\u304c\u308c\u308b\u6bba\u622e"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}		
		}
		
		else if(ai == 7006)
		{
			
			//奇数ターンは攻撃、4の倍数ターンは禁止系スキル、それ以外はたまに標識殴打
			if(ecs.turncount % 2 == 1){
				
				// Any living entry of pd.cs with STEALTH is enough to switch to the first named
				// skill.
				boolean isst = false;
				for(int i=0; i<pd.cs.length; i++){
					if(pd.cs[i].isExistandNotDie()){
						if(pd.cs[i].isBuffDebuff(ENUM_BUFFS.STEALTH)){
							isst = true;
							break;
						}
					}
				}
				
				if(isst){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u96a0\u308c\u3066\u306a\u3044\u3067\u51fa\u3066\u304d\u306a\u3088")){
						target=decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else if(ecs.getHPpercent() < 15){
					
					if(ra.nextBoolean()){
						if(ra.nextBoolean()){
							
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u6a19\u8b58\u6bb4\u6253")){
								target = decideTargetonHate();
								actEnemy_attack();
							}							
						}
						else
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "S\u30ad\u30e5\u30fc\u30ab\u30f3\u30d0\u30fc")){
								target=decideTargetonHate();
								actEnemy_attack();
							}
							
						}
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					if(ra.nextBoolean()){
						
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u6a19\u8b58\u6bb4\u6253")){
							
							target = decideTargetonHate();
							actEnemy_attack();
						}						
					}
					else
					{
						target=decideTargetonHate();
						actEnemy_attack();						
					}
				}					
				
			}
			else if(ecs.turncount % 4 == 0){
				
				// On multiples of 4, fb picks one of five named skills, each falling back to a
				// plain attack. Other even turns (2, 6, 10 ...) go to the last branch.
				int fb = ra.nextInt(5);
				
				if(fb == 0){
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u56de\u5fa9\u30b9\u30ad\u30eb\u7981\u6b62")){
						
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else if(fb == 1)
				{
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u9632\u5fa1\u7981\u6b62")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}else if(fb ==2)
				{
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u653b\u6483\u53b3\u7981")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
					
				}else if(fb == 3)
				{
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30b9\u30ad\u30eb\u53b3\u7981")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else if(fb == 4)
				{
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs,"\u884c\u52d5\u7981\u6b62")){
						
						target = decideTargetonHate();
						actEnemy_attack();						
					}
				}
			}
			else
			{
				int hs = ra.nextInt(3);
				if(hs == 0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u6a19\u8b58\u6bb4\u6253")){
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			
		}
		
		//AI110:プリニーモード。
		else if(ai == 110)
		{
			// Once stack_taru reaches 3, the named skill is tried before anything else, including
			// debuff removal.
			if(ecs.stack_taru >= 3)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30a8\u30af\u30b9\u30d7\u30ed\u30fc\u30b8\u30e7\u30f3")){
					
					// When that skill fails, the usual three-way pick between two skills and a
					// plain attack runs.
					int ipk = ra.nextInt(10);
					if(ipk < 4){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}else if(ipk < 7)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
							target = decideTargetonHate();
							actEnemy_attack();
						}						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}					
				}
				else
				{
					// The counter is reset only after the skill succeeds. updateStatus is then
					// called for the acting character straight away.
					ecs.stack_taru = 0;//たるリセット
					updateStatus(turn[0]);
				}
			}
			else if(!actEnemy_relDebuff(ecs)){
				
				// This branch is reached only when debuff removal failed. The chance of trying the
				// placement skill differs between odd and even turns.
				if(ecs.turncount % 2 == 1){
					int pk = ra.nextInt(10);
					if(pk < 7)//7/10でタル設置を行う。
					{
						if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30bf\u30eb\u8a2d\u7f6e"))
						{
							int ipk = ra.nextInt(10);
							if(ipk < 4){
								if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
									target = decideTargetonHate();
									actEnemy_attack();
								}
							}else if(ipk < 7)
							{
								if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
									target = decideTargetonHate();
									actEnemy_attack();
								}						
							}else
							{
								target = decideTargetonHate();
								actEnemy_attack();
							}							
						}
					}
					else
					{
						int ipk = ra.nextInt(10);
						if(ipk < 5){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
								target = decideTargetonHate();
								actEnemy_attack();
							}
						}else if(ipk < 7)
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
								target = decideTargetonHate();
								actEnemy_attack();
							}						
						}
						else
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}				
					
				}
				else
				{
					int pk = ra.nextInt(100);
					if(pk < 55)//55/100でタル設置を行う。
					{
						if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30bf\u30eb\u8a2d\u7f6e"))
						{
							int ipk = ra.nextInt(10);
							if(ipk < 4){
								if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
									target = decideTargetonHate();
									actEnemy_attack();
								}
							}else if(ipk < 7)
							{
								if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
									target = decideTargetonHate();
									actEnemy_attack();
								}						
							}else
							{
								target = decideTargetonHate();
								actEnemy_attack();
							}							
						}
					}
					else
					{
						int ipk = ra.nextInt(10);
						if(ipk < 4){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u7121\u6cd5\u8005\u306e\u9283")){
								target = decideTargetonHate();
								actEnemy_attack();
							}
						}else if(ipk < 7)
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u3064\u306e\u6d77")){
								target = decideTargetonHate();
								actEnemy_attack();
							}						
						}
						else
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}		
					
				}
				

			}
		}
		//AI8000
		else if(ai == 8000){
			if(ecs.turncount == 1){
				if(!actEnemy_selfBuff(ecs))
				{			
					target = decideTargetonHate();
					actEnemy_attack();			
				}
			}
			else
			{
				int a;
				a=ra.nextInt(4);
				
				switch(a){
				case 0:
					target = decideTargetonHate();
					actEnemy_attack();
					break;
				default:
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					break;
				}
			}
			
			
		}
		//AI9000
		else if(ai == 9000)
		{
			
			if(ecs.turncount % 2 == 1){
				if(ra.nextInt(5) < 2){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				else
				{					
					if(!actEnemy_skill_attack(ecs,new String[]{"\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"})){
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}				
			}
			else{
				
				if(ecs.getHPpercent() < 25)
				{
					if(ra.nextInt(3) < 2){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"))
						{
							if(!actEnemy_skill_attack(ecs, new String[]{"\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"}))
							{
								target = decideTargetonHate();
								actEnemy_attack();
							}
						}
					}
					else{
						if(!actEnemy_skill_attack(ecs,new String[]{"\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"})){
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
				}
				else
				{
					if(!actEnemy_skill_attack(ecs,new String[]{"\u30b9\u30bf\u30fc\u30e1\u30a4\u30eb\u30b7\u30e5\u30c8\u30ed\u30e0"})){
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
			
		}//AI9000（夜刀）
		
		else if(ai == 9001)
		{
			
			if(ecs.turncount % 3 == 0)
			{
				if(!actEnemy_skill_heal(ecs,50))
				{
					if(ra.nextInt(3) == 0)
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					else
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u6b63\u4f53\u4e0d\u660e\u306e\u7a2e"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
				}			
			}
			
			else if(ecs.turncount % 3 == 2)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30c0\u30fc\u30af\u30af\u30e9\u30a6\u30c9"))
				{
					if(ra.nextInt(3) == 0)
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
					else
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u6b63\u4f53\u4e0d\u660e\u306e\u7a2e"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
				}
			}
			
			else
			{
				if(ra.nextInt(3) == 0)
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
				else
				{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u6b63\u4f53\u4e0d\u660e\u306e\u7a2e"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
		}//AI9001 正体不明
		
		else if(ai == 120)
		{
			// On odd turns a set flag_disaster is cleared before the named skill, so each time the
			// flag is set it yields one attempt. Even multiples of 10 (10, 20, 30) are idle. Other
			// even turns draw between two skills and a plain attack.
			if(ecs.turncount % 2 == 1){
				if(ecs.flag_disaster){
					
					ecs.flag_disaster = false;
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30c7\u30a3\u30b6\u30b9\u30bf\u30fc"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{					
					int gob = ra.nextInt(5);
					
					if(gob < 4)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30ab\u30c3\u30c8\u30b9\u30ed\u30fc\u30c8\u30af\u30ed\u30a6"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
							target = decideTargetonHate();
							actEnemy_attack();
					}
				}
				
			}
			else if(ecs.turncount % 10 == 0)
			{
				setDontAct();
				
			}
			else
			{
				
				int gob = ra.nextInt(5);
					
					if(gob < 2)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5927\u65cb\u98a8"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(gob < 4)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30ab\u30c3\u30c8\u30b9\u30ed\u30fc\u30c8\u30af\u30ed\u30a6"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
							target = decideTargetonHate();
							actEnemy_attack();
					}				
				
			}			
			
		}//AI120 ゴボウさん。
		
		//AI9999 大火
		
		else if(ai == 9999){
			
			// When stack_unique is 0 the turn is spent on the charge skill instead of attacking.
			if(ecs.stack_unique == 0){
				
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u76bf\u30c1\u30e3\u30fc\u30b8"))
				{
					
					target=decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{				
				int rd=ra.nextInt(3);//1/3でスキル攻撃
				
				if(rd < 2){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
				else
				{					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5927\u706b\u306e\u6539\u65b0"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
		}//AI9999(緑猿)
		
		//AI10002 緑猿の変異個体、紅丸の回復を狙う
		else if(ai == 10002){
			
			
			//紅丸が生存かつHP30%以下で回復
			if(enemy[1] != null && enemy[1].isExistandNotDie() && enemy[1].getHPpercent() <= 30){
				// Protecting slot 1 takes priority. When that slot is alive at 30% HP or less,
				// this enemy heals it before any charging or attacking.
				if(! actEnemy_skill_heal_person(ecs,1)){					
					target=decideTargetonHate();
					actEnemy_attack();					
				}				
			}
			else if(ecs.stack_unique <= 0){
				
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u76bf\u30c1\u30e3\u30fc\u30b8"))
				{
					
					target=decideTargetonHate();
					actEnemy_attack();
				}				
			}
			else
			{				
				int rd=ra.nextInt(3);//1/3でスキル攻撃
				
				if(rd < 2){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
				else
				{					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5927\u706b\u306e\u6539\u65b0"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				
			}
			
			
			
			
		}//AI10002(緑猿と紅丸)
		
		else if(ai ==10000){
		
			// True when both slots 0 and 2 exist and exactly one of them is dead. Raise-dead is
			// then tried first.
			if((enemy[0] != null && enemy[0].isDead() && enemy[2] != null && !enemy[2].isDead()) ||
				(enemy[0] != null && !enemy[0].isDead() && enemy[2] != null && enemy[2].isDead())){
				if(!actEnemy_skill_raisedead(ecs)){
					
							target=decideTargetonHate();
							actEnemy_attack();
					
				}				
			}
			else
			{
				int rd=ra.nextInt(8);
				if(rd < 2){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
				else if(rd<5)
				{
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u4e03\u661f\u65ad")){
						target=decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5341\u4e03\u6761\u306e\u30ec\u30fc\u30b6\u30fc"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}					
				}				
			}
			
			
		}//AI10000(男刀)。
		
		else if(ai == 10001){
			
			// A dead slot 1 triggers a raise-dead attempt before any attack.
			if(enemy[1] != null && enemy[1].isDead()){
				
				if(!actEnemy_skill_raisedead(ecs)){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
			}
			else
			{
				int rd=ra.nextInt(8);
				if(rd < 2){
					
					target=decideTargetonHate();
					actEnemy_attack();
					
				}
				else if(rd<5)
				{
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b5\u30f3\u30c0\u30fc\u30dc\u30eb\u30c8")){
						target=decideTargetonHate();
						actEnemy_attack();
					}
					
				}
				else
				{
					
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30ac\u30b4\u30a6\u30b8\u30b5\u30a4\u30af\u30ed\u30f3"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}					
				}				
			}
			
			
		}//AI10001 緑剣
		
		else if(ai == 10003){
			
			// Mod 8 with low HP is checked before mod 6. Turn 24 at 15% HP or less uses the first
			// named skill; at higher HP it goes to the mod-6 skill.
			if(ecs.turncount % 8 == 0 && ecs.getHPpercent() <= 15){
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u622f\u308c\u306f\u7d42\u308f\u308a\u3058\u3083"))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}else if(ecs.turncount % 6 == 0){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u5f62\u614b\u5909\u5316\uff01"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			    else if(ecs.nowForm == 0)
				{
					int a = ra.nextInt(6);
					if(a == 0)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b9\u30ad\u30eb\u5909\u5316\uff01"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(a < 3)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8d85\u7363\u622f\u753b"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}
					else
					{
						target = decideTargetonHate();
						actEnemy_attack();						
					}					
				}
				else if(ecs.nowForm == 1)
				{
					int a = ra.nextInt(3);
					
					if(a == 0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8d85\u7363\u622f\u753b"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(a == 1)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u898b\u771f\u4f3c\u707d\u5384\u4e71\u821e"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}else
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}									
				}
				else if(ecs.nowForm == 2)
				{
					int a = ra.nextInt(3);
					
					if(a == 0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8d85\u7363\u622f\u753b"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(a == 1)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5510\u7e70\u6e26\u5dfb"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}else
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}									
				}
				else if(ecs.nowForm == 3)
				{
					int a = ra.nextInt(3);
					
					if(a == 0){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8d85\u7363\u622f\u753b"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
					else if(a == 1)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u707c\u71b1\u9152\u5410\u606f"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}else
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}									
				}
			
			
		}//AI10003　けしかけ転生AI
		
		
		
		
		//AI129：ゴブキラーAI
		else if(ai == 129)
		{
			// Turns 1 to 3 are idle. Turns 4 to 6 use the first named skill, 7 to 9 the EXTRA
			// skill, and turn 10 on the last named skill.
			if(ecs.turncount < 4){
				setDontAct();
			}
			else if(ecs.turncount < 7)
			{
		
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u3050\u305a\u308b"))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount < 10)
			{
				if(!actEnemy_skill_EXTRA(ecs))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u9003\u8d70"))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}			
		}
		//AI130：威圧の神
		
		else if(ai ==130){
			// Any value above zero makes this enemy idle. This is checked before HP or turn count.
			if(count_league_hekomi > 0){
				setDontAct();
			}
			else if(ecs.turncount %3 == 0 && ecs.getHPpercent() <= 25){
				if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u3064\u3093\u3056\u304f\u5927\u58f0\u63f4"))
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				int rr = ra.nextInt(5);
				if(rr < 2){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u5343\u672c\u30ce\u30c3\u30af"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else if(rr < 4){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b9\u30a4\u30f3\u30b0\u30a6\u30a7\u30fc\u30d6"))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}			
		}
		else if(ai == 11000)
		{
			// && binds tighter than ||, so the test reads: OnesSkillsFlag is false and (own HP at
			// or below 20%, or slot 1 alive at or below 20%).
			if(ecs.OnesSkillsFlag == false && (ecs.getHPpercent() <= 20 || enemy[1].isExistandNotDie() && enemy[1].getHPpercent() <= 20)){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u4e00\u767a\u5927\u9006\u8ee2")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}
			else if(ecs.turncount % 8 == 0){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30a4\u30d3\u30eb\u30a4\u30f3\u30b6\u30df\u30e9\u30fc")){
					target = decideTargetonHate();
					actEnemy_attack();
				}
				
			}else
			{
				boolean isUp = false;
				//味方に強化がかかっているかどうか
				for(int i=0; i<pd.cs.length; i++){					
					// Any living party member with an attack-up or resist-up buff of any size sets
					// isUp.
					if(pd.cs[i].isExistandNotDie() && (pd.cs[i].isBuffDebuff(ENUM_BUFFS.ATTACKUP_S) || 
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.ATTACKUP_M) || 
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.ATTACKUP_L) ||
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.RESISTUP_S) || 
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.RESISTUP_M) || 
							pd.cs[i].isBuffDebuff(ENUM_BUFFS.RESISTUP_L))){			
						isUp = true;
						break;
					}
				}
				
				if(isUp)
				{
					if(ra.nextInt(100) < 70)
					{
						if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30a8\u30f3\u30c1\u30e3\u30f3\u30c8\u30ea\u30d0\u30fc\u30b9"))
						{
							target=decideTargetonHate();
							actEnemy_attack();							
						}						
					}
					else
					{						
						
						// The named skill needs count_hangyakuTsurugi at zero or below. Otherwise
						// the other named skill is used.
						if(ra.nextInt(10) < 4 && ecs.count_hangyakuTsurugi <= 0)
						{
							if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u53cd\u9006\u306e\u5263"))
							{
								target=decideTargetonHate();
								actEnemy_attack();
							}
						}
						else
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u9006\u91dd\u6483"))
							{
								target=decideTargetonHate();
								actEnemy_attack();
							}
						}
					}					
				}
				else
				{					
					if(ra.nextInt(10) < 4 && ecs.count_hangyakuTsurugi <= 0){
						if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u53cd\u9006\u306e\u5263"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}						
					}
					else{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u9006\u91dd\u6483"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}					
				}
			}
			
		}
		//AI11001：リバースマン
		else if(ai == 11001){
			// Turns 11, 22, 33 ... use the named skill. All others draw between buff/debuff and a
			// skill.
			if(ecs.turncount % 11 == 0){
				if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30a6\u30a9\u30fc\u30eb\u30aa\u30d6\u30a4\u30c3\u30b9\u30f3"))
				{
					target=decideTargetonHate();
					actEnemy_attack();
				}
			}
			else
			{
				int sr = ra.nextInt(10);
				if(sr<3){					
					if(!actEnemy_buffdebuf(ecs)){					
							target = decideTargetonHate();
							actEnemy_attack();
					}					
				}else{
					if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u8f1d\u91dd\u5263"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
			}
		}

		//AI140：灰色大王
		else if(ai == 140){
			// Raise-dead is always tried first. Below 15% HP the named skill comes next, then a
			// skill attack. Below 30% only a skill attack is tried.
			if(!actEnemy_skill_raisedead(ecs)){
				if(ecs.getHPpercent() < 15)
				{					
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30d6\u30ec\u30a4\u30d6\u30bd\u30a6\u30eb")){
						if(!actEnemy_skill_attack(ecs))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}						
					}					
				}
				else if(ecs.getHPpercent() < 30){
					if(!actEnemy_skill_attack(ecs))
					{
						target = decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					
					boolean br = ra.nextBoolean();
					if(br){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d2\u30fc\u30ed\u30fc\u30b9\u30e9\u30c3\u30b7\u30e5"))
						{
							target=decideTargetonHate();
							actEnemy_attack();
						}
					}
					else
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u60aa\u6ec5\u88c2\u65ac"))
						{
							target = decideTargetonHate();
							actEnemy_attack();
						}
					}
						
				}
			}
		}
		
		//AI141 再構築人形
		else if(ai == 141)
		{
			
			// This AI never makes a plain attack; every path ends in healing, a buff or defence. A
			// multiple of 4 is even, so the mod-2 check below holds inside this branch.
			if(ecs.turncount % 4 == 0)
			{
				if(!actEnemy_skill_raisedead(ecs))
				{
					if(ra.nextBoolean()){
						if(ecs.turncount % 2 == 0){
							if(!actEnemy_skill_heal(ecs,70)){
								if(ra.nextBoolean())
								{
									if(!actEnemy_UseBuff(ecs)){
									
										setDeffense();
									}									
								}
								else{								
									setDeffense();
								}
							}
						}
						else
						{
							if(ra.nextBoolean())
							{
								if(!actEnemy_UseBuff(ecs)){
								
									setDeffense();
								}									
							}
							else{								
								setDeffense();
							}
							
						}
						
						
						
					}
					else
					{
						
						if(ra.nextBoolean())
						{
							if(!actEnemy_UseBuff(ecs)){
							
								setDeffense();
							}									
						}
						else{							
							setDeffense();
						}	
							
					}
						
				}
			}
			else
			{
				if(ra.nextBoolean())
				{
					if(ecs.turncount % 2 == 0){
						if(!actEnemy_skill_heal(ecs,70)){
							if(ra.nextBoolean())
							{
								if(!actEnemy_UseBuff(ecs)){
								
									setDeffense();
								}									
							}
							else{								
								setDeffense();
							}
						}
					}
					else
					{
						if(ra.nextBoolean())
						{
							if(!actEnemy_UseBuff(ecs)){
							
								setDeffense();
							}									
						}
						else{							
							setDeffense();
						}
						
					}
					
					
					
				}
				else
				{					
					if(ra.nextBoolean())
					{
						if(!actEnemy_UseBuff(ecs)){
						
							setDeffense();
						}									
					}
					else{						
						setDeffense();
					}
						
				}
				
			}
			
			
			
		}//AI:141　再構築人形
		else if(ai == 142){
			
			int ar = ra.nextInt(3);
			
			if(ar < 2){
				if(!actEnemy_skill_attack(ecs)){					
					target=decideTargetonHate();
					actEnemy_attack();
						
				}
		
				
			}
			else{						
				if(!actEnemy_buffdebuf(ecs)){
					
					target = decideTargetonHate();
					actEnemy_attack();
				}
			}			
		}
		
		//AI12000 デホ
		else if(ai == 12000){
			
			if(ecs.OnesSkillsFlag == false)
			{
				// While the one-time flag is false, the loop looks at enemy slots 0 to memEnemy-1
				// for one that exists and is below 15% HP.
				boolean start = false;
				//自軍の中に体力15%未満の敵がいたら全体バフで守る
				for(int i=0; i<memEnemy; i++){
					if(enemy[i].isExist() && enemy[i].getHPpercent() < 15){
						start = true;
						break;
					}
				}
				if(start){
					// The flag is set before the call, so the named buff is attempted at most
					// once.
					ecs.OnesSkillsFlag = true;
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30eb\u30ca\u30c6\u30a3\u30c3\u30af\u30bf\u30a4\u30e0")){
						target=decideTargetonHate();
						actEnemy_attack();						
					}					
				}
				else
				{
					
					if(!actEnemy_skill_attack(ecs)){
						target=decideTargetonHate();
						actEnemy_attack();
						
					}
				}
							
			}
			else{
				
				if(!actEnemy_skill_attack(ecs)){
					target=decideTargetonHate();
					actEnemy_attack();
					
				}				
			}
		
	}//AI12000 デホ
	
	//AI:12001 看護服系
		else if(ai == 12001)
		{
			{
				
				if(ra.nextInt(3) == 0){
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u795e\u970a\u7977"))
					{
						target=decideTargetonHate();
						actEnemy_attack();
					}
				}
				else
				{
					if(!actEnemy_skill_attack(ecs,false,75)){
						
						target=decideTargetonWeak(100);
						actEnemy_attack();
						
					}
				}
				
				
			}
			
			
		}//AI12001 看護服系アルゴ
		
		//AI12002 覚醒非颱(殴るとでかい)
		else if(ai == 12002)
		{
			if(ecs.turncount % 8 == 0)
			{
				if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u3061\u3087\u3063\u3068\u904a\u3093\u3067\u3084\u308b\u308f"))
				{
					target=decideTargetonHate();
					actEnemy_attack();					
				}				
			}
			else if(ra.nextInt(3) == 0)
			{
				setDontAct();
			}
			else
			{
				if(!actEnemy_skill_attack(ecs,new String[]{"\u3061\u3087\u3063\u3068\u904a\u3093\u3067\u3084\u308b\u308f"}))
				{
					target=decideTargetonWeak(100);
					actEnemy_attack();
				}
			}
		}
		//AI150:宇宙人
		else if(ai == 150){
			
			// A stack_DoubleTurn of 0 is checked first. The turn-count, HP and debuff branches
			// apply only when it is non-zero.
			if(ecs.stack_DoubleTurn == 0)
			{
				int rt = ra.nextInt(4);
				if(rt == 0)
				{
					target= decideTargetonWeak(100);
					actEnemy_attack();
				}
				else if(!actEnemy_skill_attack(ecs))
				{
					target=decideTargetonWeak(100);
					actEnemy_attack();
				}				
			}
			else if(ecs.turncount % 10 == 0){
				
				if(!actEnemy_etc(ecs))
				{
					target=decideTargetonWeak(100);
					actEnemy_attack();
				}
				
			}else if(ecs.getHPpercent() < 15 && ra.nextInt(4) == 0){
				if(!actEnemy_skill_heal(ecs, 100)){
					target = decideTargetonWeak(100);
					actEnemy_attack();
				}				
			}
			else if(ecs.isNow_Debuffs() > 0 && ra.nextInt(3) == 0){
				
				if(!actEnemy_relDebuff(ecs)){
					
					target=decideTargetonWeak(100);
					actEnemy_attack();
					
				}
			}
			else
			{
				//1/3でスキル攻撃、他は通常攻撃
				int rt = ra.nextInt(3);
				if(rt != 0){
					target=decideTargetonWeak(100);
					actEnemy_attack();
					
				}
				else if(!actEnemy_skill_attack(ecs))
				{
					target=decideTargetonWeak(100);
					actEnemy_attack();
					
				}
			}
			
			
		}//AI150:ペケーンぱーてー
		
		else if(ai == 160)
		{
			//ダブルターンゲージ持ち
			if(ecs.stack_DoubleTurn == 0)
			{
				//自身のHPで攻撃を分ける
				if(ecs.getHPpercent() > 50)
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else
				{
					int rt = ra.nextInt(5);
					if(rt < 2){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u30a4\u30f3\u30d1\u30af\u30c8"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else if(rt < 4)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u5263\u306e\u6ce2\u52d5"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();						
						}	
					}
					else if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}				
			}
			else
			{
				int rt = ra.nextInt(3);
				if(rt == 0)
				{
					if(!actEnemy_skill_heal(ecs, 100)){
						target=decideTargetonWeak(100);
						actEnemy_attack();						
					}
				}
				else if(ecs.getHPpercent() > 50)
				{
					if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();						
					}
				}
				else
				{
					int rtx = ra.nextInt(5);
					if(rtx < 2){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30d1\u30fc\u30d5\u30a7\u30af\u30c8\u30a4\u30f3\u30d1\u30af\u30c8"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else if(rtx < 4)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u5263\u306e\u6ce2\u52d5"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();						
						}	
					}
					else if(!actEnemy_skill_attack(ecs))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				
			}
			
			
		}//AI160 渾身スターバースト
		else if(ai == 161){
			
			if(ecs.stack_DoubleTurn == 0){
				
				if(ecs.getHPpercent() > 50){
					if(!actEnemy_skill_attack(ecs)){
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}					
				}
				else
				{					
					int rt = ra.nextInt(5);
					if(rt<2){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30ea\u30d5\u30a1\u30af\u30bf\u30ea\u30f3\u30b0"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else if(rt < 4){
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30af\u30ea\u30fc\u30f3\u30d7\u30ed\u30b8\u30a7\u30af\u30c8"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
						
					}
					else if(!actEnemy_skill_attack(ecs)){
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}															
				}								
			}
			else
			{
				// rt is drawn on every pass through this branch but is only read in the last case.
				int rt = ra.nextInt(4);
				// The flag is set before the call. The named skill is therefore tried only once:
				// the first time HP falls below 15% on a turn with a non-zero stack_DoubleTurn.
				if(!ecs.OnesSkillsFlag && ecs.getHPpercent() < 15){
					ecs.OnesSkillsFlag = true;
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30b7\u30e3\u30c3\u30c8\u30c0\u30a6\u30f3")){
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}					
				}
				else if(ecs.turncount % 12 == 0)
				{
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u4ed5\u69d8\u5909\u66f4"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}						
				}
				else
				{
					if(rt == 0)
					{
						if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30a2\u30c0\u30d7\u30c6\u30a3\u30d6\u30a6\u30a9\u30fc\u30eb"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else
					{
						int rt2 = ra.nextInt(3);
						if(rt2 == 0){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u914d\u5217\u5916\u53c2\u7167")){
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}						
						else if(rt2 == 1)
						{
							if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30cc\u30eb\u30dd\u30a4\u30f3\u30bf\u30fc")){
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else
						{
							if(!actEnemy_skill_attack(ecs)){
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
					}					
				}
					
			}			
		}//AI161(タイジくん)
		
		else if(ai == 170)
		{
			print("dbt:"+ecs.stack_DoubleTurn);
			//開幕はパス
			if(ecs.turncount == 1)
			{
				// Turn 1 is idle and turn 2 uses a fixed skill. From turn 3 on, stack_DoubleTurn
				// decides the pattern.
				setDontAct();
			}
			else if(ecs.turncount == 2){
				
				if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u6d17\u793c\u306e\u96f7")){
					target=decideTargetonWeak(100);
					actEnemy_attack();
				}
			}
			
			else if(ecs.stack_DoubleTurn == 0){
				int rt = ra.nextInt(5);
				if(rt == 0){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u618e\u60aa\u306e\u708e"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(rt==1){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u7d76\u671b\u306e\u6ce2\u52d5"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(rt==2){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u5287\u6bd2\u306e\u9727"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(rt==3){
					if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u7834\u6ec5\u306e\u525b\u62f3"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(rt==4)
				{
					target=decideTargetonHate();
					actEnemy_attack();					
				}				
			}
			else
			{
				//非殴り行動
				if(count_spheals >= 3)
				{
					// The counter is reset before the attempt, so it is cleared even if the skill
					// fails.
					count_spheals = 0;
					if(!actEnemy_UseAbsolutelySkill_etc(ecs, "\u30c7\u30a6\u30b9\u30a8\u30af\u30b9\u30de\u30ad\u30ca"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				else if(ecs.OnesSkillsFlag || ecs.getHPpercent() >= 15)
				{
					// KEKKAI on any living party member takes priority over a decoy. With neither
					// present, the five-way pick runs.
					boolean sanga = false;
					int i;
					//結界がある
					for(i=0; i<pd.cs.length; i++){						
						if(pd.cs[i].isExistandNotDie() && pd.cs[i].isBuffDebuff(ENUM_BUFFS.KEKKAI)){
							sanga = true;
							break;
						}
					}
					boolean onDecoy = false;
					//デコイがある
					for(i=0; i<pd.cs.length; i++){						
						if(pd.cs[i].isExistandNotDie() && pd.cs[i].decoy > 0){
							onDecoy = true;
							break;
						}
					}
					
					if(sanga)
					{
						if(!actEnemy_UseAbsolutelySkill_attack(ecs, "\u30b5\u30f3\u30ac\u30d6\u30ec\u30a4\u30af"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}
					}
					else if(onDecoy)
					{
						if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u30c8\u30a5\u30eb\u30fc\u30a2\u30a4"))
						{
							target=decideTargetonWeak(100);
							actEnemy_attack();
						}						
					}
					else
					{
					
						int rt = ra.nextInt(5);
						if(rt == 0){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u618e\u60aa\u306e\u708e"))
							{
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else if(rt==1){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u7d76\u671b\u306e\u6ce2\u52d5"))
							{
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else if(rt==2){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u5287\u6bd2\u306e\u9727"))
							{
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else if(rt==3){
							if(!actEnemy_UseAbsolutelySkill_attack(ecs,"\u7834\u6ec5\u306e\u525b\u62f3"))
							{
								target=decideTargetonWeak(100);
								actEnemy_attack();
							}
						}
						else if(rt==4)
						{
							target=decideTargetonHate();
							actEnemy_attack();					
						}
					}
					
				}
				else
				{
					//HP15%未満で一度だけ仕様変更を使う
					ecs.OnesSkillsFlag = true;
					if(!actEnemy_UseAbsolutelySkill_Buffs(ecs, "\u4ed5\u69d8\u5909\u66f4"))
					{
						target=decideTargetonWeak(100);
						actEnemy_attack();
					}
				}
				
			}
			
		}
		
		//AI: 114514
		else if(ai == 114514){
			
			if(!actEnemy_skill_EXTRA(ecs)){
				
				target = decideTargetonHate();
				actEnemy_attack();
			}
			
		}
		
		// Runs after every branch, including idle and defence turns.
		updateStatus(turn[0]);//敵全体の状態を解析し、再構成する。
		
	}

	/**
	 * Runs the acting enemy's plain attack. The phase is set before the fear roll, so it is
	 * ENEMY_ATTACKING even when the turn is skipped.
	 */
	private void actEnemy_attack(){
		phase = PHASE.ENEMY_ATTACKING;
		// Fear (KYOUKOU) skips the attack on a 50% roll, unless the actor has the "化け猫" UP.
		if(getCs(turn[0]).isBuffDebuff(ENUM_BUFFS.KYOUKOU)
				&& ra.nextBoolean() && !getCs(turn[0]).haveUP("化け猫")){
			setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
			prepNextTurn();
		} else {
			setTexts(getCs(turn[0]).name+"の攻撃！");
			// Enemy slots start at 4, so turn[0] must be 4 or more here. Slot 5 maps to ec[1].
			ec[turn[0]-4].animAttack();
			eff_atk.set(getIE_attack(turn[0]), new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
		}
	}


	/**
	 * Chooses one affordable BUFF skill aimed at the caster itself. Returns false when there is
	 * none, or the caster cannot use skills, so the caller can try another action.
	 */
	private boolean actEnemy_selfBuff(CharaStatus ecs){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			// An empty name ends the skill list, and entries after it are never read.
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.BUFF
					&& usp <= ecs.sp && tsbd.aim==SkillBaseData.AIMS.OWN){
				// The list holds one entry per matching skill slot. A skill listed twice in
				// ecs.skill is twice as likely to be picked.
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			// The text and effect use turn[0], not ecs, so ecs must be the character whose turn it
			// is.
			setTexts(getCs(turn[0]).name
								+ "は\n" + tsbd.name + "を発動した！");
			effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),
							new POS(getXcenter(getRect(turn[0])),getYcenter(getRect(turn[0]))));
			// SP is charged only after the effect starts, using the same cost that passed the
			// filter.
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			return true;
		} else {
			return false;
		}
	}

	private boolean actEnemy_skill_attack(CharaStatus ecs){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			// The target is chosen before the fear roll. A feared actor still returns true, but
			// spends no SP, so the caller does not fall back to another action.
			target = decideTargetonHate();
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			if(ecs.isBuffDebuff(ENUM_BUFFS.KYOUKOU) && ra.nextBoolean()
					&& !ecs.haveUP("化け猫")){
				setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
				prepNextTurn();
			} else {
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
			}
			return true;
		} else {
			return false;
		}
	}

	//かつdenysが含まれないもの
	private boolean actEnemy_skill_attack(CharaStatus ecs, String[] denys){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			boolean dex = false;
			for(String st : denys){
				if(ecs.skill[i].equals(st)){
					dex = true;
					break;
				}
			}
			if(!dex){
				SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
				int usp = getUseSP(ecs, tsbd);
				if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK
						&& usp <= ecs.sp){
					ar.add(tsbd.name);
				}
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			target = decideTargetonHate();
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			if(ecs.isBuffDebuff(ENUM_BUFFS.KYOUKOU) && ra.nextBoolean()
					&& !ecs.haveUP("化け猫")){
				setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
				prepNextTurn();
			} else {
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With onHate false, the target comes from decideTargetonWeak(hper) instead of hate.
	 */
	private boolean actEnemy_skill_attack(CharaStatus ecs, boolean onHate, int hper){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.ATTACK
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			if(onHate){
				target = decideTargetonHate();
			} else {
				target = decideTargetonWeak(hper);
			}
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			if(ecs.isBuffDebuff(ENUM_BUFFS.KYOUKOU) && ra.nextBoolean()
					&& !ecs.haveUP("化け猫")){
				setTexts(getCs(turn[0]).name+"は\n怯えて攻撃できなかった！");
				prepNextTurn();
			} else {
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlike the other skill paths, this one has no SP check and charges no SP.
	 */
	private boolean actEnemy_skill_EXTRA(CharaStatus ecs){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			if(tsbd.effect==ENUM_SKILLEFFECT.EXTRA_ATTACK){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			target = decideTargetonHate();
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			// For "殲滅の拳", calcExtraAttack runs directly unless flag_senmetsu is set and
			// input_senmetsu is above 0. Only that case shows the skill text and animation.
			if("殲滅の拳".equals(tsbd.name)){
				if(!ecs.flag_senmetsu){
					calcExtraAttack(tsbd,turn[0],target);
				} else if(ecs.input_senmetsu>0){
					setTexts(getCs(turn[0]).name
							+ "は\n" + tsbd.name + "を発動した！");
					if(tsbd.aimAll){
						effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
								new POS(400,400));
					} else {
						effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
							new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					}
				} else {
					calcExtraAttack(tsbd,turn[0],target);
				}
			} else {
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean actEnemy_skill_raisedead(CharaStatus ecs){
		// A positive stack_docter blocks any revive.
		if(ecs.stack_docter>0){
			return false;
		}
		int dead = -1;
		// Only the lowest-index dead enemy that can be raised is chosen.
		for(int i=0;i<memEnemy;i++){
			if(enemy[i].isExist() && enemy[i].isDead() && !enemy[i].isOverrided
					&& !enemy[i].cantRaise){
				dead = i; break;
			}
		}
		if(dead==-1){
			return false;
		}
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.RAISEDEAD
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			// Converts the enemy array index to a battle slot, so enemy[2] becomes slot 6.
			target = 4 + dead;
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			setTexts(getCs(turn[0]).name
					+ "は\n" + tsbd.name + "を発動した！");
			if(tsbd.aimAll){
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
						new POS(400,240));
			} else {
				effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
					new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			if("超心臓マッサージ".equals(tsbd.name)){
				// Casting this skill sets stack_docter to 8, which makes the check at the top
				// return false.
				ecs.stack_docter=8;
			}
			if("カモンフレンズ".equals(tsbd.name)){
				// Integer halving gives the revived target half its max SP. For example, a max of
				// 45 gives 22. This happens here, when the skill is chosen.
				getCs(target).plusSP(getCs(target).getSPMAX()/2);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Heals the first living, non-overridden enemy at or below per percent HP. With per = 50, an
	 * ally at exactly 50% qualifies.
	 */
	private boolean actEnemy_skill_heal(CharaStatus ecs,int per){
		int victim = -1;
		for(int i=0;i<memEnemy;i++){
			if(enemy[i].isExistandNotDie() && !enemy[i].isOverrided
					&& enemy[i].getHPpercent()<=per){
				victim = i; break;
			}
		}
		if(victim==-1){
			return false;
		}
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.HEAL
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			target = 4 + victim;
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			setTexts(getCs(turn[0]).name
					+ "は\n" + tsbd.name + "を発動した！");
			if(tsbd.aimAll){
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
						new POS(400,240));
			} else {
				effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
					new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * pernum is an enemy array index. The method returns false when that entry is null or dead.
	 */
	private boolean actEnemy_skill_heal_person(CharaStatus ecs, int pernum){
		if(enemy[pernum] == null
				|| enemy[pernum].isDead() ){
			return false;
		}
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if(tsbd.effect==ENUM_SKILLEFFECT.HEAL
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());

			target = 4 + pernum;
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			setTexts(getCs(turn[0]).name
					+ "は\n" + tsbd.name + "を発動した！");
			if(tsbd.aimAll){
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
						new POS(400,240));
			} else {
				effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
					new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			return true;
		} else {
			return false;
		}
	}

	private boolean actEnemy_buffdebuf(CharaStatus ecs){
		ArrayList<String> ar = new ArrayList<String>();
		for(int i=0;i<ecs.skill.length;i++){
			if(ecs.skill[i].isEmpty()) break;
			SkillBaseData tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs, tsbd);
			if((tsbd.effect==ENUM_SKILLEFFECT.BUFF ||
					tsbd.effect==ENUM_SKILLEFFECT.DEBUFF )
					&& usp <= ecs.sp){
				ar.add(tsbd.name);
			}
		}
		if(!ar.isEmpty()&&ecs.canUseSkill()){
			int b = ra.nextInt(ar.size());
			SkillBaseData tsbd = gd.getSkill(ar.get(b));
			if(tsbd.effect==ENUM_SKILLEFFECT.BUFF){
				if(tsbd.aim == SkillBaseData.AIMS.OWN){
					setTexts(getCs(turn[0]).name+"は\n"+tsbd.name+"を発動した！");
					target=turn[0];
					effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),
							new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					int usp = getUseSP(ecs, tsbd);
					ecs.minusSP(usp);
				} else {
					//bufable alive member.
					ArrayList<Integer> ari = new ArrayList<Integer>();
					// Prefers living ally slots 4..7 that do not already carry tsbd.giveDEBUFF.
					for(int i=0;i<4;i++){
						if(getCs(i+4).isExist()
								&& !getCs(i+4).isDead()){
							if(!getCs(i+4).isBuffDebuff(tsbd.giveDEBUFF)){
								ari.add(i+4);
							}
						}
					}
					if(ari.size()>0){
						target = ari.get(ra.nextInt(ari.size()));
					} else {
						ArrayList<Integer> tar = new ArrayList<Integer>();
						for(int i=0;i<4;i++){
							if(getCs(i+4).isExist()
									&& !getCs(i+4).isDead()){
								tar.add(i+4);
							}
						}
						// Falls back to any living ally. At least one must exist, because
						// nextInt(0) throws.
						target = tar.get(ra.nextInt(tar.size()));
					}

					setTexts(getCs(turn[0]).name +
								"は\n" + tsbd.name + "を発動した！");
					if(tsbd.aimAll){
						effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
								new POS(400,240));
					} else {
						effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
							new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					}
					int usp = getUseSP(ecs, tsbd);
					ecs.minusSP(usp);
				}
			} else {
				// A DEBUFF targets by hate, and its single-target effect uses
				// getIE_skill_enemyOne.
				target = decideTargetonHate();
				setTexts(getCs(turn[0]).name
						+ "は\n" + tsbd.name + "を発動した！");
				if(tsbd.aimAll){
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),
							new POS(400,400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	* 敵の行動をする。MAIN内
	* @param	ecs 行動する敵のステータス
	 * @return 実行されたならtrue。False行動しなかったなら false
	*/
	private boolean actEnemy_UseBuff(CharaStatus ecs)
	{
		SkillBaseData tsbd;		
		ArrayList<String> ar = new ArrayList<String>();
		
		
		//使用可能なスキルを探す。あれば、1つ選定
		for(int i = 0;i<ecs.skill.length &&!ecs.skill[i].isEmpty();i++)
		{
			tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs,tsbd);
			if(tsbd.effect == ENUM_SKILLEFFECT.BUFF && usp <= ecs.sp)
				ar.add(tsbd.name);
		}
					
		// The candidate list is built before canUseSkill is checked. When skills are blocked,
		// nothing is used and false is returned, so the caller can fall through to another action.
		if(!ar.isEmpty() && ecs.canUseSkill())
		{
			int b = ra.nextInt(ar.size());
			// The skill is looked up again by its stored name, so each name must resolve through
			// gd.getSkill.
			tsbd = gd.getSkill(ar.get(b));			
			
			//自分が対象の場合
			if(tsbd.aim == SkillBaseData.AIMS.OWN)
			{
				setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
				target = turn[0];
				// animEff must be a key in effs. get returns null for a missing key, and set would
				// then fail.
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				// SP is taken only after the effect is queued, and only on paths that return true.
				// The cost is recomputed with the same getUseSP call as the filter, so it never
				// exceeds ecs.sp at this point.
				int usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}
			else
			{
				//付与する状態をまだ受けていない生存者から選定。いなければ生存者から選定
				ArrayList<Integer> ari = new ArrayList<Integer>();
				// Slots 4–7 are the acting side's members (i+4 maps 0..3 to 4..7). turn[0] is the
				// character whose turn this is.
				for(int i = 0;i<4;i++)
					if(getCs(i+4).isExist())
						if(! getCs(i+4).isDead())
							if(!getCs(i+4).isBuffDebuff(tsbd.giveDEBUFF))
								ari.add(i+4);
				// Members who do not yet have the skill's giveDEBUFF state are preferred. Only
				// when every living member already has it does the target fall back to any living
				// member.
				if(ari.size() > 0)
					target = ari.get(ra.nextInt(ari.size()));
				else
				{
					ArrayList<Integer> tar = new ArrayList<Integer>();
					for(int i = 0;i<4;i++)
						if(getCs(i+4).isExist())
							if(!getCs(i+4).isDead())
								tar.add(i+4);						
					// At least one living member of slots 4–7 must exist here, because nextInt
					// needs a positive bound and an empty list throws.
					target = tar.get(ra.nextInt(tar.size()));
				}
				
				//反魂の儀はHPが低い味方を優先
				if("反魂の儀".equals(tsbd.name))
				{
					// This overrides the random choice above. The lowest slot at 15% HP or less
					// wins, not the lowest HP. For example, if slot 5 is at 10% and slot 6 is at
					// 3%, slot 5 is chosen.
					for(int i = 4;i<8;i++)
						if(getCs(i).isExistandNotDie() && 
							getCs(i).getHPpercent() <= 15)
						{
							target = i;
							break;
						}
				}
					
				
				setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
				// An all-target effect is drawn at a fixed screen point rather than over the
				// target's rectangle.
				if(tsbd.aimAll)
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400, 240));
				else
					effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				
				int usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	* 敵の行動をする。MAIN内
	* @param	ecs 行動する敵のステータス
	 * @return 実行されたならtrue。False行動しなかったなら false
	*/
	private boolean actEnemy_UseDebuff(CharaStatus ecs)
	{
		SkillBaseData tsbd;		
		ArrayList<String> ar = new ArrayList<String>();
		
		
		//使用可能なスキルを探す。あれば、1つ選定
		for(int i = 0;i<ecs.skill.length &&!ecs.skill[i].isEmpty();i++)
		{
			tsbd = gd.getSkill(ecs.skill[i]);
			int usp = getUseSP(ecs,tsbd);
			if(tsbd.effect == ENUM_SKILLEFFECT.DEBUFF && usp <= ecs.sp)
				ar.add(tsbd.name);
		}
					
		if(!ar.isEmpty() && ecs.canUseSkill())
		{
			int b = ra.nextInt(ar.size());
			tsbd = gd.getSkill(ar.get(b));
			
			// The target comes from decideTargetonHate, not a random pick, and no check is made on
			// whether the target already has the debuff.
			target = decideTargetonHate();
			
			setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
			if(tsbd.aimAll)
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,400));
			else
				effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
			
			int usp = getUseSP(ecs,tsbd);
			ecs.minusSP(usp);
			
			return true;
		}else
			return false;
	}
	
	/**
	* 敵の行動をする。特殊スキル
	* @param	ecs 行動する敵のステータス
	 * @return 実行されたならtrue。False行動しなかったなら false
	*/
	private boolean actEnemy_relDebuff(CharaStatus ecs)
	{
		SkillBaseData tsbd;		
		int usp;
		ArrayList<String> ar = new ArrayList<String>();
		
		//使用可能なスキルを探す。あれば、1つ選定		
		for(int i = 0;i<ecs.skill.length &&!ecs.skill[i].isEmpty();i++)
		{
			tsbd = gd.getSkill(ecs.skill[i]);
			usp = getUseSP(ecs,tsbd);
			if(tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF && usp <= ecs.sp)
				ar.add(tsbd.name);
		}
					
		// Only one randomly picked skill is checked against the targets. If it finds nothing to
		// act on, the method returns false and spends no SP, even when another REL_DEBUFF skill in
		// the list would have applied.
		if(!ar.isEmpty() && ecs.canUseSkill())
		{
			//選定
			int b = ra.nextInt(ar.size());
			tsbd = gd.getSkill(ar.get(b));
			
			//自分が対象の場合
			if(tsbd.aim == SkillBaseData.AIMS.OWN)
			{
				//スキル効果を付与できるか
				//1.tsbdがdebuffsを返さないならば、現在debuffを一つ以上受けている=> 成立
				//2.tsbdがdebuffsを返すならば、そのdebuffsを現在も受けている => 成立
				if( (tsbd.giveDEBUFF == null && getCs(turn[0]).isNow_Debuffs() > 0) ||
					(tsbd.giveDEBUFF != null && getCs(turn[0]).isBuffDebuff(tsbd.giveDEBUFF)))
				{
					setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
					target = turn[0];
					effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					usp = getUseSP(ecs,tsbd);
					ecs.minusSP(usp);
					return true;
				}else
					return false;
			}
			else
			{
				//味方から選定
				ArrayList<Integer> ari = new ArrayList<Integer>();
				// Same rule as the self case, checked on each living member of slots 4–7.
				for(int i = 0;i<4;i++)
					if(getCs(i+4).isExistandNotDie())
						if((tsbd.giveDEBUFF == null && getCs(i+4).isNow_Debuffs() > 0 ) ||
							(tsbd.giveDEBUFF != null && getCs(i+4).isBuffDebuff(tsbd.giveDEBUFF)))
							ari.add(i+4);
				
				if(ari.size() > 0)
				{
					//スキル発動
					target = ari.get(ra.nextInt(ari.size()));
					setTexts( getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
					if(tsbd.aimAll)
						effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,240));
					else
						effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
					
					usp = getUseSP(ecs,tsbd);
					ecs.minusSP(usp);
					return true;
				}else
					return false;
			}			
		}
		
		return false;
	}	
	/**
	* 敵の行動をする。その他
	* @param	ecs 行動する敵のステータス
	 * @return 実行されたならtrue。False行動しなかったなら false
	*/
	private boolean actEnemy_etc(CharaStatus ecs)
	{
		SkillBaseData tsbd;		
		int usp;
		ArrayList<String> ar = new ArrayList<String>();
		
		//使用可能なスキルを探す。あれば、1つ選定		
		for(int i = 0;i<ecs.skill.length &&!ecs.skill[i].isEmpty();i++)
		{
			tsbd = gd.getSkill(ecs.skill[i]);
			usp = getUseSP(ecs,tsbd);
			// Only this path excludes passive skills. The BUFF, DEBUFF and REL_DEBUFF scans do not
			// test isPassive.
			if(!tsbd.isPassive && tsbd.effect == ENUM_SKILLEFFECT.ETC && usp <= ecs.sp)
				ar.add(tsbd.name);
		}
					
		if(!ar.isEmpty() && ecs.canUseSkill())
		{
			int b = ra.nextInt(ar.size());
			tsbd = gd.getSkill(ar.get(b));
			// The text is set before the branch, so it appears even for names that fall through to
			// prepNextTurn.
			setTexts( getEtcSkillTexts(tsbd.name));
			
			//スキル効果=>固有処理			
			if("流転撃".equals(tsbd.name))
			{
				//エフェクト処理
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("反逆の剣".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("権力の盾".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("カリスマガード".equals(tsbd.name))
			{				
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("面会謝絶".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("裁縫修繕".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("皿チャージ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("春告げの声".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,240));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("パレットチェンジ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,240));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("残滓ラメントA".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,240));
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("残滓ラメントE".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("次週をお楽しみに".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("パーフェクトオペ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("逃走".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("雷雲".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("フォルムチェンジ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("形態変化！".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("イビルインザミラー".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("魔反装甲".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(400,400));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("グリーンデコイ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("ウォールオブイッスン".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("不動の構え".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("伝説の剣".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("バーンナウトチャージ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("読心".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("ヒートアップ".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("回復スキル禁止".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("防御禁止".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("攻撃厳禁".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("スキル厳禁".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("タル設置".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("エンチャントリバース".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("一発大逆転".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("ブレイブソウル".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("宿神のクラウン".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}else if("神霊祷".equals(tsbd.name))
			{
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),new POS(getXcenter(getRect(target)),getYcenter(getRect(target))));			
				usp = getUseSP(ecs,tsbd);
				ecs.minusSP(usp);
			}
				
			else
				prepNextTurn();
			
			return true;
		}
		
		return false;
		
	}

	private IEntityModifier.IEntityModifierListener getIE_override(final int user) {
		IEntityModifier.IEntityModifierListener oe = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// 終了リスナ
				calcOverride(user, target);

				HudDelsp.add(arg1);

			}
		};
		return oe;
	}

	private IEntityModifier.IEntityModifierListener getIE_successOverride(final int user) {
		IEntityModifier.IEntityModifierListener oe = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// 終了リスナ
				HudDelsp.add(arg1);

			}
		};
		return oe;
	}

	//敵が指定スキルを持ちSPが足りていれば、その他系スキルとして使う
	private boolean actEnemy_UseAbsolutelySkill_etc(CharaStatus ecs, String sname) {
		boolean z = false;
		SkillBaseData tsbd = null;
		// The search stops at the first empty skill slot, so skills after a gap are never found.
		// The SP check uses the same cost that is later deducted.
		for (int i = 0; i < ecs.skill.length && !ecs.skill[i].isEmpty(); i++) {
			if (sname.equals(ecs.skill[i]) && getUseSP(ecs, gd.getSkill(sname)) <= ecs.sp) {
				tsbd = gd.getSkill(sname);
				break;
			}
		}
		// This returns false, with no text or effect, when the skill is missing, SP is short, or
		// skills are blocked.
		if (tsbd != null && ecs.canUseSkill()) {
			setTexts(getEtcSkillTexts(tsbd.name));
			if (tsbd.aim == SkillBaseData.AIMS.OWN) {
				// Self skills and single-ally skills both land on the acting character here.
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),
						new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
			} else if (tsbd.aimAll) {
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 240));
			} else {
				target = turn[0];
				effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
						new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			z = true;
		}
		return z;
	}

	//その他系スキル発動時のメッセージ
	private String getEtcSkillTexts(String pname) {
		String s;
		if ("グリーンデコイ".equals(pname)) {
			s = getCs(turn[0]).name + "に\nデコイが生成された！";
		} else if ("不動の構え".equals(pname)) {
			s = getCs(turn[0]).name + "は構え\n次回の物理攻撃威力が増加した！";
		} else if ("伝説の剣".equals(pname)) {
			s = "伝説の剣によって" + getCs(turn[0]).name + "の\n次の攻撃の威力が激増する！";
		} else if ("バーンナウトチャージ".equals(pname)) {
			s = getCs(turn[0]).name + "は\n次回の魔法攻撃威力が増加した！";
		} else if ("読心".equals(pname)) {
			s = getCs(turn[0]).name + "は\n次のターンまで攻撃を無効化する！";
		} else if ("ヒートアップ".equals(pname)) {
			if ("霊烏路空".equals(getCs(turn[0]).name)) {
				s = getCs(turn[0]).name + "は\n灼熱地獄のダメージを増加させた！";
			} else {
				s = getCs(turn[0]).name + "は\n" + pname + "を発動したが不発に終わった";
			}
		} else if ("回復スキル禁止".equals(pname)) {
			s = getCs(turn[0]).name + "は\nHP、SP回復スキルの使用を禁止した！";
		} else if ("防御禁止".equals(pname)) {
			s = getCs(turn[0]).name + "は\n防御コマンドを禁止した！";
		} else if ("攻撃厳禁".equals(pname)) {
			s = getCs(turn[0]).name + "は\n攻撃にペナルティを課した！";
		} else if ("スキル厳禁".equals(pname)) {
			s = getCs(turn[0]).name + "は\nスキル使用にペナルティを課した！";
		} else if ("タル設置".equals(pname)) {
			s = getCs(turn[0]).name + "は\nタルを設置した！";
		} else {
			s = getCs(turn[0]).name + "は\n" + pname + "を発動した！";
		}
		return s;
	}

	//敵が指定スキルを持ちSPが足りていれば、攻撃スキルとして使う
	private boolean actEnemy_UseAbsolutelySkill_attack(CharaStatus ecs, String sname) {
		boolean z = false;
		SkillBaseData tsbd = null;
		for (int i = 0; i < ecs.skill.length && !ecs.skill[i].isEmpty(); i++) {
			if (sname.equals(ecs.skill[i]) && getUseSP(ecs, gd.getSkill(sname)) <= ecs.sp) {
				tsbd = gd.getSkill(sname);
				break;
			}
		}
		if (tsbd != null && ecs.canUseSkill()) {
			setTexts(getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
			if (tsbd.aimAll) {
				effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 240));
			} else {
				target = decideTargetonHate();
				effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
						new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
			}
			int usp = getUseSP(ecs, tsbd);
			ecs.minusSP(usp);
			z = true;
		}
		return z;
	}

	//敵が指定スキルを持ちSPが足りていれば、バフ・デバフ・攻撃の種別に応じて使う
	private boolean actEnemy_UseAbsolutelySkill_Buffs(CharaStatus ecs, String sname) {
		boolean z = false;
		SkillBaseData tsbd = null;
		for (int i = 0; i < ecs.skill.length && !ecs.skill[i].isEmpty(); i++) {
			if (sname.equals(ecs.skill[i]) && getUseSP(ecs, gd.getSkill(sname)) <= ecs.sp) {
				tsbd = gd.getSkill(sname);
				break;
			}
		}
		if (tsbd != null && ecs.canUseSkill()) {
			if (tsbd.effect == ENUM_SKILLEFFECT.BUFF) {
				setTexts(getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
				if (tsbd.aim == SkillBaseData.AIMS.OWN) {
					target = turn[0];
					effs.get(tsbd.animEff).set(getIE_skill_own(tsbd),
							new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
				} else if (tsbd.aimAll) {
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 240));
				} else {
					//まだその効果がかかっていない味方(敵側)を優先
					ArrayList<Integer> ari = new ArrayList<Integer>();
					for (int i = 0; i < 4; i++) {
						if (getCs(i + 4).isExistandNotDie() && !getCs(i + 4).isBuffDebuff(tsbd.giveDEBUFF)) {
							ari.add(i + 4);
						}
					}
					if (ari.size() > 0) {
						target = ari.get(ra.nextInt(ari.size()));
					} else {
						ArrayList<Integer> tar = new ArrayList<Integer>();
						for (int i = 0; i < 4; i++) {
							if (getCs(i + 4).isExistandNotDie()) {
								tar.add(i + 4);
							}
						}
						// This needs at least one living member in slots 4-7, because nextInt(0)
						// throws.
						target = tar.get(ra.nextInt(tar.size()));
					}
					effs.get(tsbd.animEff).set(getIE_skill_AllyOne(tsbd),
							new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
				z = true;
			} else if (tsbd.effect == ENUM_SKILLEFFECT.DEBUFF) {
				target = decideTargetonHate();
				setTexts(getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
				if (tsbd.aimAll) {
					effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 400));
				} else {
					effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
							new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
				}
				int usp = getUseSP(ecs, tsbd);
				ecs.minusSP(usp);
				z = true;
			} else if (tsbd.effect == ENUM_SKILLEFFECT.ATTACK) {
				target = decideTargetonHate();
				//恐慌中は半々で攻撃できない
				if (ecs.isBuffDebuff(ENUM_BUFFS.KYOUKOU) && ra.nextBoolean() && !ecs.haveUP("化け猫")) {
					setTexts(getCs(turn[0]).name + "は\n怯えて攻撃できなかった！");
					prepNextTurn();
				} else {
					setTexts(getCs(turn[0]).name + "は\n" + tsbd.name + "を発動した！");
					if (tsbd.aimAll) {
						effs.get(tsbd.animEff).set(getIE_skill_all(tsbd), new POS(400, 400));
					} else {
						effs.get(tsbd.animEff).set(getIE_skill_enemyOne(tsbd),
								new POS(getXcenter(getRect(target)), getYcenter(getRect(target))));
					}
					int usp = getUseSP(ecs, tsbd);
					ecs.minusSP(usp);
				}
				z = true;
			}
		}
		return z;
	}

	public int decideTargetonHate() {//0 to 3

		int n = 0;

		int kht = 0;//HATE総量は100以下
		int kcs[] = new int[4];
		for (int i = 0; i < kcs.length; i++) {
			if (getCs(i).isExist() && !getCs(i).isDead()) {
				kcs[i] = getCs(i).hate;
				// Each member counts for at most 25. Four members at 25 give kht 100, aht 1 and an
				// even 25% split.
				if (kcs[i] >= 25)
					kcs[i] = 25;
				kht += kcs[i];
			} else {
				kcs[i] = 0;
			}
		}

		// The floor of 2 keeps the division from hitting zero. With no hate at all, every kcs is 0
		// and the roll always falls through to the first living member.
		if (kht <= 2) {
			kht = 2;
		}
		if (kht >= 100) {
			kht = 100;
		}

		// Integer division leaves part of the 0-99 roll unassigned. With hates 25, 25, 10, 0, kht
		// is 60 and aht is 1, so the thresholds are 25, 50 and 60. Rolls 60-99 fall through to the
		// first living member.
		int aht = 100 / kht;

		int per = ra.nextInt(100);

		if (per < kcs[0] * aht)
			n = 0;
		else if (per < kcs[0] * aht + kcs[1] * aht)
			n = 1;
		else if (per < kcs[0] * aht + kcs[1] * aht + kcs[2] * aht)
			n = 2;
		else if (per < kcs[0] * aht + kcs[1] * aht + kcs[2] * aht + kcs[3] * aht)
			n = 3;
		else {
			for (int i = 0; i < 4; i++) {
				if (getCs(i).isExist() && !getCs(i).isDead()) {
					n = i;
					break;
				}
			}
		}



		// The pick is checked again so that a blank or dead slot is never returned. The first
		// living player slot is used instead.
		if (getCs(n).name.isEmpty() || getCs(n).hp <= 0) {
			LOGd("EROOR! ヘイトターゲットにエラー");
			for (int i = 0; i < 4; i++) {
				if (getCs(i).isExist() && !getCs(i).isDead()) {
					n = i;
					break;
				}
			}
		}
		LOGd("hateTarget:" + n);

		return n;
	}





	public int decideTargetonWeak(int per) {
		int n;
		// per is the chance out of 100 of picking the weakest member. Otherwise the pick falls
		// back to hate.
		if (ra.nextInt(100) < per) {
			int[] av = new int[4];
			for (int i = 0; i < 4; i++) {
				if (pd.cs[i].isExistandNotDie()) {
					// Members whose DEF and RES differ by 150 or more score 999, as do absent or
					// dead ones. For DEF 100 and RES 60 the score is 80. The lowest score wins,
					// and ties keep the lower index.
					if (Math.abs(pd.cs[i].getDEF() - pd.cs[i].getRES()) < 150) {
						int tav = (pd.cs[i].getDEF() + pd.cs[i].getRES()) / 2;
						av[i] = tav;
					} else {
						av[i] = 999;
					}
				} else {
					av[i] = 999;
				}
			}
			int c = 0;
			for (int i = 0; i < 4; i++) {
				if (av[i] < av[c])
					c = i;
			}
			n = c;
			if (getCs(n).name.isEmpty() || getCs(n).hp <= 0) {
				LOGd("EROOR! ウィークターゲットにエラー");
				for (int i = 0; i < 4; i++) {
					if (getCs(i).isExist() && !getCs(i).isDead()) {
						n = i;
						break;
					}
				}
			}
		} else {
			n = decideTargetonHate();
		}
		return n;
	}





	//===================
	//windowmenu
	//===================
	public void setSheet() {
		myhud.attachChild(window_menu);
		myhud.attachChild(text_wmm);
		//ボタン
		setOnes();

		bt_cancel.setVisible(true);
	}

	public void detSheet() {
		myhud.detachChild(window_menu);
		bt_cancel.scReset();
		myhud.detachChild(text_wmm);

		detOnes();
		bt_cancel.setVisible(false);
	}


	public void setOnes() {
		for (BTTextSprite btts : bt_ones) {
			myhud.attachChild(btts);
		}
		myhud.attachChild(bt_curL);
		myhud.attachChild(bt_curR);
	}

	public void detOnes() {
		// Modifiers and scale are cleared so that reused buttons start plain the next time they
		// are attached.
		for (BTTextSprite btts : bt_ones) {
			myhud.detachChild(btts);
			btts.clearEntityModifiers();
			btts.setScale(1);
		}
		myhud.detachChild(bt_curL);
		myhud.detachChild(bt_curR);
	}





	//===================
	//よりたくさんあるボタン
	//===================
	//itempage

	public int getipage() {
		// This is the ceiling of itemHaveMax / 6. For example, 13 gives 3, and 0 still gives 1
		// because Java division truncates toward zero.
		return (((pd.itemHaveMax - 1) / 6) + 1);
	}


	public void updateItemPhase() {
		text_wmm.setText("ページ " + (itempage + 1) + "/" + getipage());
		text_wmm.setPosition(400 - text_wmm.getWidth() / 2, window_menu.getY() + 28);


		for (int i = 0; i < bt_ones.length; i++) {
			// The page size of 6 is hard-coded and assumes bt_ones holds six buttons. Slots past
			// itemHaveMax are hidden.
			if ((itempage * 6 + i) >= pd.itemHaveMax) {
				bt_ones[i].setVisible(false);
			} else {
				bt_ones[i].setVisible(true);
				if (!pd.pocket_st[(itempage * 6) + i].isEmpty()) {
					ItemData tid = gd.getID(pd.pocket_st[(itempage * 6) + i]);
					bt_ones[i].setText(tid.name);
					// Only useSituation 0 or 1 shows at full brightness. Other items, and empty
					// pockets, are greyed.
					if (tid.useSituation == 0 || tid.useSituation == 1) {
						bt_ones[i].setColor(1, 1, 1);
						bt_ones[i].text.setColor(1, 1, 1);
					} else {
						bt_ones[i].setColor(0.3f, 0.3f, 0.3f);
						bt_ones[i].text.setColor(0.3f, 0.3f, 0.3f);
					}
				} else {
					bt_ones[i].setText("-");
					bt_ones[i].setColor(0.3f, 0.3f, 0.3f);
					bt_ones[i].text.setColor(0.3f, 0.3f, 0.3f);

				}
			}
		}
	}

	public void setItemDetail() {
		ItemData tid = gd.getID(pd.pocket_st[(seloneslink)]);
		text_wmm.setText("" + tid.name);
		text_wmm.setPosition(400 - text_wmm.getWidth() / 2, window_menu.getY() + 28);

		String s = tid.info;
		text_detail.setText(s);
		text_detail.setPosition(400 - text_detail.getWidth() / 2, window_menu.getY() + 60);


	}

	////-------------------
	//スキル
	//----------
	public void updateSkillPhase() {
		text_wmm.setText("ページ " + (skillpage + 1) + "/" + getspage());
		text_wmm.setPosition(400 - text_wmm.getWidth() / 2, window_menu.getY() + 28);


		for (int i = 0; i < bt_ones.length; i++) {
			if ((skillpage * 6 + i) >= getCs(turn[0]).HaveSkills()) {
				bt_ones[i].setVisible(false);
				bt_ones[i].setColor(1, 1, 1);
				bt_ones[i].text.setColor(1, 1, 1);
			} else {
				bt_ones[i].setVisible(true);
				bt_ones[i].setText(getCs(turn[0]).skill[(skillpage * 6) + i]);
				// Names wider than the button are squeezed horizontally. Others get their scale
				// reset, because buttons are reused across pages.
				if (bt_ones[i].text.getWidth() > bt_ones[i].getWidth()) {
					bt_ones[i].forceScalingX(30);
				} else {
					bt_ones[i].forcereset();
				}
				SkillBaseData tsbd = gd.getSkill(getCs(turn[0]).skill[(skillpage * 6) + i]);
				// Empty skill slots inside the count are hidden. tsbd is looked up before this
				// check.
				if (!getCs(turn[0]).skill[(skillpage * 6) + i].isEmpty()) {
					if ((tsbd.useSituation == 0 || tsbd.useSituation == 1) && !tsbd.isPassive) {
						bt_ones[i].setColor(1, 1, 1);
						//属性一致
						if (tsbd.element == getElement(getCs(turn[0]))) {
							bt_ones[i].text.setColor(1, 1, 0);
						} else {
							bt_ones[i].text.setColor(1, 1, 1);
						}
					} else {
						bt_ones[i].setColor(0.3f, 0.3f, 0.3f);
						bt_ones[i].text.setColor(0.3f, 0.3f, 0.3f);
					}
				} else {
					bt_ones[i].setVisible(false);
					bt_ones[i].setColor(1, 1, 1);
					bt_ones[i].text.setColor(1, 1, 1);
				}
			}
		}
	}

	public void setSkillDetail() {
		SkillBaseData tmsbd = gd.getSkill(getCs(turn[0]).skill[(seloneslink)]);
		text_wmm.setText("" + getCs(turn[0]).skill[(seloneslink)]);
		text_wmm.setPosition(400 - text_wmm.getWidth() / 2, window_menu.getY() + 28);

		String s = tmsbd.getInfoDetail(getCs(turn[0]), true);

		int usp = getUseSP(getCs(turn[0]), tmsbd);
		// The cost shown is the same getUseSP value the enemy paths deduct.
		if (getCs(turn[0]).sp < usp) {
			s += "\n\nSPが足りません";
		}

		text_detail.setText(s);
		text_detail.setPosition(400 - text_detail.getWidth() / 2, window_menu.getY() + 60);

	}

	public int getspage() {
		// This is the same ceiling as getipage, applied to the acting character's skill count.
		return (((getCs(turn[0]).HaveSkills() - 1) / 6) + 1);
	}

	/**
	 * 敵の即死成功スキル 
	 * @param user
	 * @param ptarget
	 * @return
	 */
	private IEntityModifier.IEntityModifierListener getIE_successOverrideFinal(final int user, final int ptarget) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				HudDelsp.add(pItem);
				
				// Death is set directly, with no damage calculation. updateStatus runs after hp
				// and resDead are set so it sees the new values. Then this listener itself moves
				// to the next turn.
				getCs(ptarget).hp = 0;
				getCs(ptarget).resDead  = true;
				
				updateStatus(ptarget);
				prepNextTurn();
			}
		};
	}
	/**
	 * 行動者の攻撃
	 * @param user
	 * @return
	 */
	private IEntityModifier.IEntityModifierListener getIE_attack(final int user) {
		// Applies the actor's plain attack, with no skill data, to the current target.
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					// target is read when the animation finishes, not when the listener is built,
					// so changing target before then changes who is hit.
					calcPhysicalDamage(null,user,target);
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * Single-target skill aimed at the opposing side. An effect kind not listed does nothing, but
	 * the entity is still added to HudDelsp.
	 */
	private IEntityModifier.IEntityModifierListener getIE_skill_enemyOne(final SkillBaseData tsbd) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					// turn[0] and target are both read at finish time, not captured when the
					// listener is created.
					if(tsbd.effect == ENUM_SKILLEFFECT.ATTACK){
						useAttackSkillEffect(tsbd,turn[0],target);
						if (tsbd.isPhysical) {
							calcPhysicalDamage(tsbd, turn[0],target);
						} else {
							calcMagicDamage(tsbd, turn[0],target);
						}
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.DEBUFF){
						calcBuffs(tsbd,turn[0],target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.EXTRA_ATTACK){
						useAttackSkillEffect(tsbd,turn[0],target);
						calcExtraAttack(tsbd,turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.ETC){
						calcETC(tsbd, turn[0],target);
					}
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * Single-target skill aimed at an ally. An effect kind not listed does nothing, but the entity
	 * is still added to HudDelsp.
	 */
	private IEntityModifier.IEntityModifierListener getIE_skill_AllyOne(final SkillBaseData tsbd) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					if(tsbd.effect == ENUM_SKILLEFFECT.HEAL){
						calcHeal(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.SPHEAL){
						calcSPHeal(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.RAISEDEAD){
						calcRaiseDead(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.BUFF){
						calcBuffs(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF){
						calcRelBuffs(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.HATE){
						calcHate(tsbd, turn[0], target);
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.ETC){
						calcETC(tsbd, turn[0],target);
					}
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * Skill that hits a whole side. Only slots that exist and are alive are affected, except by
	 * RAISEDEAD, which looks for dead slots.
	 */
	private IEntityModifier.IEntityModifierListener getIE_skill_all(final SkillBaseData tsbd) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {				
					int i;
					int opi, ope, ali, ale;
					
					// 行動者から見た相手側(opi-ope)と味方側(ali-ale)の範囲
					if(turn[0] < 4){
						opi = 4;
						ope = 8;
						ali = 0;
						ale = 4;
					} else {
						opi = 0;
						ope = 4;
						ali = 4;
						ale = 8;
					}
					
					if(tsbd.effect == ENUM_SKILLEFFECT.ATTACK){
						useAttackSkillEffect(tsbd,turn[0],0);
						
						for(i =opi;i<ope;i++){	
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								if (tsbd.isPhysical) {
									calcPhysicalDamage(tsbd, turn[0],i);
								} else {
									calcMagicDamage(tsbd, turn[0],i);
								}
							}
						}
					}
					else if(tsbd.effect == ENUM_SKILLEFFECT.EXTRA_ATTACK){
						useAttackSkillEffect(tsbd,turn[0],target);
						for(i =opi;i<ope;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcExtraAttack(tsbd,turn[0], i);
							}
						}
					}

					else if(tsbd.effect == ENUM_SKILLEFFECT.HEAL){
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcHeal(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.SPHEAL){
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcSPHeal(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.RAISEDEAD){
						// ok records whether any slot was revived in this pass.
						boolean ok = false;
						// 地獄の沙汰: 生存者のHP・SPも回復し、初回のみ所持金を消費
						boolean isJigoku = "地獄の沙汰".equals(tsbd.name);
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && getCs(i).isDead() && !getCs(i).cantRaise){
								calcRaiseDead(tsbd, turn[0], i);
								ok = true;
							} else if(isJigoku){
								if(getCs(i).isExist() && !getCs(i).isDead()){
									if(!getCs(turn[0]).actAllOne){
										pd.minusMoney(180000);
										getCs(turn[0]).actAllOne = true;
									}
									
									plusHP(i,9999);
									updateStatus(i);
								}
							}
							
							// This check runs after the revive check for the same slot, so an ally
							// revived in this pass can also get SP restored. Example: SPMAX 301 at
							// 40% becomes 150, by integer division.
							if(isJigoku){										
								if(getCs(i).isExist() && (getCs(i).getSPpercent() < 50)){
									
									if(!getCs(turn[0]).actAllOne){
										pd.minusMoney(180000);
										getCs(turn[0]).actAllOne = true;
									}
									getCs(i).sp = getCs(i).getSPMAX() / 2;								
									updateStatus(i);
								}
							}
						}
						// If nobody was revived, this listener advances the turn itself.
						if(!ok) prepNextTurn();
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.BUFF){
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcBuffs(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.DEBUFF){
						for(i =opi;i<ope;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcBuffs(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF){
						for(i =ali;i<ale;i++){
							if(getCs(i).isExist() && !(getCs(i).isDead())){
								calcRelBuffs(tsbd, turn[0], i);
							}
						}
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.ETC){

						if(tsbd.aim == SkillBaseData.AIMS.ALLY){							
							for(i =ali;i<ale;i++){
								if(getCs(i).isExistandNotDie()){
									calcETC(tsbd, turn[0], i);
								}
							}
						} else if(tsbd.aim == SkillBaseData.AIMS.OWN){
							for(i =ali;i<ale;i++){
								if(getCs(i).isExistandNotDie()){
									calcETC(tsbd, turn[0],turn[0]);
								}
							}
						} else {
							for(i =opi;i<ope;i++){
								if(getCs(i).isExistandNotDie()){
									calcETC(tsbd, turn[0], i);
								}
							}
						}
					}
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * Skill whose user and target are both the actor, turn[0].
	 */
	private IEntityModifier.IEntityModifierListener getIE_skill_own(final SkillBaseData tsbd) {
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					if(tsbd.effect == ENUM_SKILLEFFECT.HEAL){
						calcHeal(tsbd, turn[0], turn[0]);
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.SPHEAL){
						calcSPHeal(tsbd, turn[0], turn[0]);
					}
										
					else if(tsbd.effect == ENUM_SKILLEFFECT.BUFF){
						calcBuffs(tsbd, turn[0], turn[0]);
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF){
						calcRelBuffs(tsbd, turn[0], turn[0]);
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.HATE){
						calcHate(tsbd, turn[0], turn[0]);
					}
					
					else if(tsbd.effect == ENUM_SKILLEFFECT.ETC){
						calcETC(tsbd, turn[0],turn[0]);
					}
					HudDelsp.add(pItem);
			}
		};
	}

	/**
	 * 味方単体アイテム
	 * 
	 * @param tid アイテムデータ
	 * @return
	 */
	private IEntityModifier.IEntityModifierListener getIE_item_AllyOne(final ItemData tid) {
		// Single-target item on the current target. A kouka not listed has no effect.
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
					if(tid.kouka == ItemData.ITEMKOUKA.HPHEAL){
						calcHeal(tid, turn[0], target);
					}
					else if(tid.kouka == ItemData.ITEMKOUKA.SPHEAL){
						calcSPHeal(tid, turn[0], target);
					}
					else if(tid.kouka == ItemData.ITEMKOUKA.RAISEDEAD){
						calcRaiseDead(tid, turn[0], target);
					}
					else if(tid.kouka == ItemData.ITEMKOUKA.BUFF){
						calcBuffs(tid, turn[0], target);
					}
					else if(tid.kouka == ItemData.ITEMKOUKA.REL_DEBUFF){
						calcRelBuffs(tid, turn[0], target);
					}
					HudDelsp.add(pItem);
			}
		};
	}
	
	/**
	 * 味方全体アイテム
	 * 
	 * @param tid
	 * @return
	 */
	private IEntityModifier.IEntityModifierListener getIE_item_all(final ItemData tid) {
		// Item applied to every eligible slot from 0 to 3.
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {					
				int i;
				
				if(tid.kouka == ItemData.ITEMKOUKA.HPHEAL){
					// Item targets are fixed to slots 0-3, whichever side turn[0] is on.
					for(i =0;i<4;i++){
						if(getCs(i).isExist() && !(getCs(i).isDead())){
							calcHeal(tid, turn[0], i);
						}
					}
				}
				else if(tid.kouka == ItemData.ITEMKOUKA.SPHEAL){
					for(i =0;i<4;i++){
						if(getCs(i).isExist() && !(getCs(i).isDead())){
							calcSPHeal(tid, turn[0], i);
						}
					}
				}
				else if(tid.kouka == ItemData.ITEMKOUKA.RAISEDEAD){
					boolean ok = false; 
					for(i =0;i<4;i++){
						if(getCs(i).isExist() && getCs(i).isDead() && !getCs(i).cantRaise){
							calcRaiseDead(tid, turn[0], i);
							ok = true;
						}
					}
					// If nobody was revived, this listener advances the turn itself.
					if(!ok) prepNextTurn();
				}
				
				
				else if(tid.kouka == ItemData.ITEMKOUKA.BUFF){
					for(i =0;i<4;i++){
						// Here presence is tested by a non-empty name and hp above 0, not by
						// isExist and isDead as in the heal branches.
						if(!(getCs(i).name.isEmpty()) && getCs(i).hp > 0){
							calcBuffs(tid, turn[0], i);
						}
					}
				}
				
				else if(tid.kouka == ItemData.ITEMKOUKA.REL_DEBUFF){
					for(i =0;i<4;i++){
						if(!(getCs(i).name.isEmpty()) && getCs(i).hp > 0){
							calcRelBuffs(tid, turn[0], i);
						}
					}
				}
				HudDelsp.add(pItem);
			}
		};
	}

	public String getItemtoEffectname(ItemData tid){
		
		// Any kouka not listed here maps to "なし".
		return (tid.kouka == ItemData.ITEMKOUKA.HPHEAL ? "HP回復" 
				: tid.kouka == ItemData.ITEMKOUKA.SPHEAL ? "SP回復" 
				: tid.kouka == ItemData.ITEMKOUKA.RAISEDEAD ? "復活" 
				: tid.kouka == ItemData.ITEMKOUKA.REL_DEBUFF ? "デバフ解除" :
						tid.kouka == ItemData.ITEMKOUKA.BUFF ? "バフ赤" : "なし");
	}

	/**
	 * エネミーを作る
	 *
	 */
	private void setUnitData() {
		if(gd.onTestbattle){
			enemy[0].name = "雛ちゃんスライム";
			enemy[0].setUnique();
			enemy[0].setIsEnemy();
			enemy[0].setHateDefault();
			enemy[0].status[ENUM_BASESTATUS.HP.ordinal()] = 50000;
			enemy[0].status[ENUM_BASESTATUS.ATK.ordinal()] = 50;
			enemy[0].status[ENUM_BASESTATUS.MGC.ordinal()] = 200;
			enemy[0].status[ENUM_BASESTATUS.SP.ordinal()] = 500;
			enemy[0].status[ENUM_BASESTATUS.DEF.ordinal()] = 10;

			enemy[0].skill[0] = "";

			enemy[0].AI = 6;

			enemy[0].skill[0] = "";

			enemy[0].perfectHeal();

		}else{
		String[] ename=new String[4];
		int i=0;
		for(i=0;i<4;i++){
			ename[i]="";
		}

		int dr=0;//data row
		int gc=0;//enemy get count

		AssetManager ed =ma.getResources().getAssets();
		try{
			InputStream stream_in;
			if(!pd.onBoss){
				stream_in = ed.open("unitdata/"+pd.whereTower+"/units.csv");
			}else{
				stream_in = ed.open("unitdata/"+pd.whereTower+"/bossunit.csv");
			}
			BufferedReader br = new BufferedReader(new InputStreamReader( stream_in, "UTF-8" ));
			String line="";
			StringTokenizer st;
			boolean first=false;
			while( (line = br.readLine()) != null ){
				st = new StringTokenizer(line, ",");
				// Only the row whose zero-based index equals pd.battleunit is used, and the header
				// line counts as row 0.
				if(dr==pd.battleunit){
					while(st.hasMoreTokens()){
						// The first column of the chosen row is dropped. The rest are enemy names,
						// and at most 4 fit in ename.
						if(!first){
							//はじめの一個は捨てる
							first=true;
							st.nextToken();
						}else{
							ename[gc]=st.nextToken();
							gc++;
						}
					}
				}
				dr++;
			}
			br.close();
		}catch( IOException e ){
			e.printStackTrace();
		}

		//enemy data collect
		HashMap<String,CharaStatus> hm = new HashMap<String,CharaStatus>();
		AssetManager as =ma.getResources().getAssets();
		try{
			InputStream stream_in=as.open("unitdata/"+pd.whereTower+"/enemydata.csv");
			BufferedReader br= new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			String line="";
			StringTokenizer st;
			boolean first=false;
			String name;
			while( (line = br.readLine()) != null) {
				st=new StringTokenizer(line,",");
				if(!first){
					first=true;
					continue;
				}
				name=st.nextToken();
				boolean is=false;

				for(i=0;i<4;i++){
					if(ename[i].equals(name)){
						is=true;
						break;
					}
				}
				if(is){
					CharaStatus tec=new CharaStatus(this);
					// For these towers a name that contains a base name is shown as that base
					// name. The map key stays the full name, so lookups by ename still match.
					String tmpname=name;
					if(pd.whereTower==ENUM_TOWER.SLYME){
				        if(name.indexOf("雛ちゃんスライム")!=-1){
				        	tmpname="雛ちゃんスライム";
				        }else if(name.indexOf("にとりスライム")!=-1){
				        	tmpname="にとりスライム";
				        }else if(name.indexOf("萃香スライム")!=-1){
				        	tmpname="萃香スライム";
				        }

					}
					if(pd.whereTower==ENUM_TOWER.SINREIBYOU){
						if(name.indexOf("物部布都")!=-1){
							tmpname="物部布都";
						}else if(name.indexOf("蘇我屠自古")!=-1){
							tmpname="蘇我屠自古";
						}
					}
					if(pd.whereTower==ENUM_TOWER.KISINJO){
						if(name.indexOf("九十九弁々")!=-1){
							tmpname="九十九弁々";
						}else if(name.indexOf("九十九八橋")!=-1){
							tmpname="九十九八橋";
						}
					}

					if(pd.whereTower==ENUM_TOWER.T000){
						if(name.indexOf("VOID_H")!=-1){
							tmpname="VOID_H";
						}else if(name.indexOf("VOID_N")!=-1){
							tmpname="VOID_N";
						}else if(name.indexOf("VOID_S")!=-1){
							tmpname="VOID_S";
						}
					}
					tec.name=tmpname;

					// Column order after the name is AI, battlecount, HP, SP, ATK, MGC, DEF, RES,
					// SPD, and then any number of skills.
					tec.AI=Integer.parseInt(st.nextToken());
					tec.battlecount=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.HP.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.SP.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.ATK.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.MGC.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.DEF.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.RES.ordinal()]=Integer.parseInt(st.nextToken());
					tec.status[ENUM_BASESTATUS.SPD.ordinal()]=Integer.parseInt(st.nextToken());

					tec.hp = tec.status[ENUM_BASESTATUS.HP.ordinal()];
					tec.sp = tec.status[ENUM_BASESTATUS.SP.ordinal()];

					tec.setIsEnemy();

					int sk=0;
					while(st.hasMoreTokens()){
						tec.skill[sk]=st.nextToken();
						sk++;
					}

					if(tec.checkSkill("ランダムシード"))
					{
						// HP shifts by -300 to +299, and hp is reset so the unit starts at full
						// HP.
						tec.status[ENUM_BASESTATUS.HP.ordinal()] += ra.nextInt(600) - 300;
						tec.hp = tec.status[ENUM_BASESTATUS.HP.ordinal()];
					}

					// If a name appears twice in the file, the later line wins.
					hm.put(name, tec);

				}
			}
			br.close();
		}catch( IOException e ){
			e.printStackTrace();
		}

		//enemy set
		for(i=0;i<4;i++){
			if(!ename[i].isEmpty()){
				LOGd("enemy get units:"+i);
				// Every name taken from the unit row must exist in enemydata.csv, or get() returns
				// null here. Cloning gives repeated names their own copies.
				enemy[i]=(CharaStatus) hm.get(ename[i]).clone();
				enemy[i].setUnique();
				enemy[i].setHateDefault();
				LOGd("enemy got name:"+enemy[i].name);
			}
		}

		if(!ename[0].isEmpty()){
			if(enemy[0].name.equals("アルティメットにとりボス")){
				//HPを固定値に乱数を加えた値にする
				enemy[0].status[ENUM_BASESTATUS.HP.ordinal()] = 80000;
				enemy[0].status[ENUM_BASESTATUS.HP.ordinal()] += ra.nextInt(2000) - 1000;

				enemy[0].hp=enemy[0].status[ENUM_BASESTATUS.HP.ordinal()];

			}
		}
		}

	}

	/**
	 * リザルト用のウィンドウをセットする
	 */
	private void setWindowForResult() {

		myhud.attachChild(window_result);
		myhud.attachChild(text_result);
		myhud.attachChild(bt_ok);

		//+メニューウィンドウ
		for(int i=0;i<bt_ors.length;i++){
			myhud.attachChild(bt_ors[i]);
			bt_ors[i].setVisible(false);
		}

		//+ボタン
		myhud.attachChild(rect_black);
		myhud.attachChild(text_notice);
		myhud.attachChild(bt_yes);
		myhud.attachChild(bt_no);
		rect_black.setVisible(false);
		text_notice.setVisible(false);
		bt_yes.setVisible(false);
		bt_no.setVisible(false);

	}

	/**
	 * 結果をセットする
	 */
	private void setResult(){

		phase = PHASE.RESULT;


		window_result.setVisible(true);
		text_result.setVisible(true);
		bt_ok.setVisible(true);
		bt_ok.setPosition(400.0f - bt_ok.getWidth() / 2.0f, 420.0f);

		window.setVisible(false);
		for(int i=0;i<msc.length;i++) msc[i].rect.setVisible(false);
		for(int i=0;i<sp_turnface.length;i++) sp_turnface[i].setVisible(false);
		turnlight.setVisible(false);

		String s = "戦闘に勝利した！\n\n";

		//お金
		int getmoney = 0;
		for(int i=0;i<memEnemy;i++){
			getmoney += gd.getTBD(enemy[i].name).dropmoney;
		}
		if(pd.whereTower==ENUM_TOWER.CHALLENGE){
			getmoney=0;
			for(int i=0;i<memEnemy;i++){
				// Each enemy gives 10 to (floorNum+1)*60+9. For floorNum 2 that is 10 to 189.
				getmoney+=ra.nextInt((pd.floorNum+1)*60)+10;
			}
		}

		for (int i = 0; i < 4; i++) {

			if (!getCs(i).isExist() || getCs(i).isDead())
				continue;

			if(getCs(i).checkSkill("オークション")){
				// Integer division rounds down, and the result is capped at the skill's cap.
				int auc=getCs(i).stack_auction*getCs(i).getStar()/gd.getSkill("オークション").point_fix;
				if(auc>=gd.getSkill("オークション").cap){
					auc=gd.getSkill("オークション").cap;
				}
				getmoney+=auc;
			}
		}

		int gr=gd.checkPartySkillMembers(pd.cs, "ゴールドラッシュ");

		// Each member with the skill adds point_fix percent. With point_fix 10 and 2 members the
		// money is multiplied by 1.2, and the fraction is dropped.
		getmoney=(int) (getmoney*(1.f+gd.getSkill("ゴールドラッシュ").point_fix*gr*0.01f));

		if(pd.whereTower==ENUM_TOWER.KESSEN){
			//KESSENでは半分になる
			getmoney /= 2;
		}

		s+=getmoney+"円を入手！\n\n";
		pd.plusMoney(getmoney);

		//チップドロップ
		if(!pd.towet_tuto)
		{
			if (pd.whereTower == ENUM_TOWER.CHALLENGE && !pd.onBoss) {
				// A skill item can drop only while the pocket is empty. The chance is 70%, then
				// 60% for the first haveskill, otherwise the second.
				if(pd.isPocketEmpty()) {
					if (ra.nextInt(100) < 70) {
						int a = ra.nextInt(memEnemy);
						String iname;
						if (ra.nextInt(100) < 60) {
							iname = gd.getTBD(enemy[a].name).haveskill[0];
						} else {
							iname = gd.getTBD(enemy[a].name).haveskill[1];
						}
						if (!iname.isEmpty() && !"なし".equals(iname)) {
							s += "スキルアイテム入手！！\n「" + iname + "」";
							pd.setItem(iname);
						}
					}
				}

			} else {
				if(pd.isPocketChipEmpty()) {
					//チップロバー
					int per = 35;
					if (gd.checkPartySkill(pd.cs, "チップロバー") != -1) {
						per += gd.getSkill("チップロバー").point_fix;
					}
					//ドロッププラス
					if (gd.checkPartySkill(pd.cs, "ドロッププラス") != -1) {
						per += gd.getSkill("ドロッププラス").point_fix;
					}

					//激運
					int gk = 0;
					for (int i = 0; i < pd.cs.length; i++) {
						if (pd.cs[i].haveUP("激運")) {
							int tmp = (pd.cs[i].getStar() / 3) + 15;
							if (gk < tmp) {
								gk = tmp;
							}
						}
					}
					per += gk;

					boolean hiwo=false;
					int renko = gd.checkPartySkill(pd.cs, "秘を追う者");
					int mery = gd.checkPartySkill(pd.cs, "封を視る者");
					// Both skills must be in the party, and only the 秘を追う者 member must be alive.
					// This forces the drop and the extra chip to 100%.
					if (renko != -1 && mery != -1) {
						if (!getCs(renko).onesDead) {

							hiwo = true;
							per = 100;
						}
					}

					if (ra.nextInt(100) < per) {
						int a = ra.nextInt(memEnemy);
						String cname = gd.getTBD(enemy[a].name).dropChip;
						s += "チップ入手！\n「" + cname + "」";
						pd.setChipPocket(cname);

						int dgetper=0;
						if(gd.checkPartyUniqueSkill(pd.cs, "財宝集め")!=-1){
							// This adds 60 percent.
							dgetper+=10*6;
						}
						if(gd.checkPartySkill(pd.cs, "大念写")!=-1){
							dgetper+=25;
						}
						if(hiwo){
							dgetper=100;
						}

						if(ra.nextInt(100)<dgetper){
							s+="\nついでにもう一つ入手！";
							pd.setChipPocket(cname);
						}


					}
				}
			}

		}

		//乗っ取り
		if(!robbedChipName.isEmpty()){
			pd.setChipPocket(robbedChipName);
			robbedChipName="";
		}

		//ラストシーン設定
		if(!pd.isTutos(ENUM_TUTO.OVERRIDE)){
			pd.lastscene=ENUM_LASTSCENE.TOWER;
			SPUtil.getInstance(ma).save_lastscene(pd);
		}

		text_result.setText(s);
		// Centring uses the width after setText, so it must come after it.
		text_result.setPosition(400.0f - text_result.getWidth() / 2.0f, 100.0f);

	}

	/**
	 * Decides after a battle whether a party member is lost. Only members 1 to 3 can be lost,
	 * never slot 0, and at most one member is lost per call.
	 */
	public void checkLost(){
		boolean npc = false;
		boolean byBattle = false;
		int losenum = -1;
		// byBattle is set if any existing member, slot 0 included, is dead.
		for (int i = 0; i < 4; i++) {
			if(pd.cs[i].isExist()){
				if (pd.cs[i].isDead()){
					byBattle = true;
					break;
				}
			}
		}
		//夢オチ持ちがいれば戦闘不能によるロストを取り消す
		for (int i = 1; i < 4; i++) {
			if(pd.cs[i].isExist()){
				if(pd.cs[i].battlecount >= 150 && pd.cs[i].haveUP("夢オチ")){
					if(byBattle){
						pd.cs[i].battlecount = 0;
						npc = true;
					}
					// Only the first member with 夢オチ and 150 or more battles counts, and its
					// battle count is reset only when someone actually died.
					break;
				}
			}
		}
		//決戦・ボイドゾーンではロストせずHP1で残る
		if(pd.whereTower == ENUM_TOWER.KESSEN){
			npc = true;
			// This covers the whole cs array, not just the first four slots.
			for (int i = 0; i < pd.cs.length; i++) {
				if(pd.cs[i].isExist() && pd.cs[i].hp <= 0){
					pd.cs[i].hp = 1;
				}
			}
		}
		else if(pd.whereTower == ENUM_TOWER.VOIDZONE){
			npc = true;
			for (int i = 0; i < pd.cs.length; i++) {
				if(pd.cs[i].isExist() && pd.cs[i].hp <= 0){
					pd.cs[i].hp = 1;
				}
			}
		}

		
		if(npc == false){
			for (int i = 1; i < 4; i++) {
				if(pd.cs[i].isExist()){
					if(pd.cs[i].isDead()){
						//身代わり系のチップは消費してHP1で残る
						if(pd.cs[i].checkSkill("ロスト保険極") && !pd.cs[i].haveUP("マスターボール")){
							for (int j = 0; j < pd.cs[i].slot.length; j++) {
								for (int k = 0; k < pd.cs[i].slot[0].length; k++) {
									if("ロスト保険極".equals(pd.cs[i].slot[j][k])){
										pd.cs[i].slot[j][k] = "";
										break;
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if("ロスト保険極".equals(pd.cs[i].skill[j])){
									pd.cs[i].skill[j] = "";
									break;
								}
							}
							//空いたスキル欄を詰める
							for (int j = 0; j < pd.cs[i].skill.length-1; j++) {
								for (int k = j; k < pd.cs[i].skill.length; k++) {
									if(pd.cs[i].skill[j].isEmpty() && ! pd.cs[i].skill[k].isEmpty()){
										pd.cs[i].skill[j] = pd.cs[i].skill[k];
										pd.cs[i].skill[k] = "";
									}
								}
							}
							pd.cs[i].hp = 1;
						}
						else if(pd.cs[i].checkSkill("身代わりにとりドール") && !pd.cs[i].haveUP("マスターボール")){
							LOGd("身代わり！");
							for (int j = 0; j < pd.cs[i].slot.length; j++) {
								for (int k = 0; k < pd.cs[i].slot[0].length; k++) {
									if("身代わりにとりドール".equals(pd.cs[i].slot[j][k])){
										pd.cs[i].slot[j][k] = "";
										break;
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if("身代わりにとりドール".equals(pd.cs[i].skill[j])){
									pd.cs[i].skill[j] = "";
									break;
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length-1; j++) {
								for (int k = j; k < pd.cs[i].skill.length; k++) {
									if(pd.cs[i].skill[j].isEmpty() && ! pd.cs[i].skill[k].isEmpty()){
										pd.cs[i].skill[j] = pd.cs[i].skill[k];
										pd.cs[i].skill[k] = "";
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if(pd.cs[i].skill[j].isEmpty()){
									break;
								}
								LOGd(pd.cs[i].name+":"+pd.cs[i].skill[j]);
							}
							pd.cs[i].hp = 1;
						}
						else if(pd.cs[i].checkSkill("オカルトボール") && !pd.cs[i].haveUP("マスターボール")){
							LOGd("オカルトボール！");
							for (int j = 0; j < pd.cs[i].slot.length; j++) {
								for (int k = 0; k < pd.cs[i].slot[0].length; k++) {
									if("オカルトボール".equals(pd.cs[i].slot[j][k])){
										pd.cs[i].slot[j][k] = "";
										break;
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if("オカルトボール".equals(pd.cs[i].skill[j])){
									pd.cs[i].skill[j] = "";
									break;
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length-1; j++) {
								for (int k = j; k < pd.cs[i].skill.length; k++) {
									if(pd.cs[i].skill[j].isEmpty() && ! pd.cs[i].skill[k].isEmpty()){
										pd.cs[i].skill[j] = pd.cs[i].skill[k];
										pd.cs[i].skill[k] = "";
									}
								}
							}
							for (int j = 0; j < pd.cs[i].skill.length; j++) {
								if(pd.cs[i].skill[j].isEmpty()){
									break;
								}
								LOGd(pd.cs[i].name+":"+pd.cs[i].skill[j]);
							}
							pd.cs[i].hp = 1;
						}
						
						else{
							// Stops at the first unprotected dead member, so any later dead member
							// is left as it is on this call.
							losenum = i;
							break;
						}
					}
				}
			}
		}
		if(losenum == -1){
			ornum = -1;
			if(isdefeat || isescape){
				BattleWinFInish();
			}else{
				//オーバーライドされた敵を探す
				for (int i = 0; i < memEnemy; i++) {
					if(enemy[i].isExist() && enemy[i].isOverrided){
						enemy[i].isOverrided = false;
						ornum = 4+i;
						break;
					}
				}
				if(ornum != -1){
					window.setVisible(false);
					window_result.setVisible(true);
					text_result.setVisible(true);
					bt_ok.setVisible(true);
					bt_ok.setPosition(400-bt_ok.getWidth()/2, 420);
					LOGd("dido:"+ornum);
					phase = PHASE.ENEMYGOT;
					
					for (int i = 0; i < bt_ors.length; i++) {
						bt_ors[i].setVisible(false);
					}
					
					bt_ors[3].setText("ステータスを確認");
					bt_ors[3].setVisible(true);
					
					String sr = "オーバーライドに成功\n";
					sr +="「"+enemy[ornum-4].name+"」\nを獲得しました\n\n";
					
					if(pd.whereTower == ENUM_TOWER.CHALLENGE && !pd.onBoss){
						
						TeshitaBaseData tbd = gd.getTBD(enemy[ornum-4].name);
						// r is 0..99. 0-34 (35%) inherits nothing, 35-79 (45%) inherits
						// haveskill[1] only, and 80-99 (20%) inherits both.
						int r = ra.nextInt(100);
						if(r < 35){
							//無し
						}else if(r < 80){
							chtSkill[0] = tbd.haveskill[1];
						}else{
							chtSkill[0] = tbd.haveskill[0];
							chtSkill[1] = tbd.haveskill[1];
						}
						for (int j = 0; j < chtSkill.length; j++) {
							if("なし".equals(chtSkill[j])){
								chtSkill[j] ="";
							}
						}
						// The bound grows with the floor. For example, floorNum 5 gives m = 44, so
						// chtMGC falls in 0..43.
						int m = (pd.floorNum+1)*4+20;
						chtMGC = ra.nextInt(m);
						chtSP = tbd.status[ENUM_BASESTATUS.SP.ordinal()]+10;
					}
					// Choices are made through bt_ors, so the OK button shown above is hidden
					// again.
					bt_ok.setVisible(false);
					if(pd.getPartyNum() < 4){
						if(pd.isFullsub()){
							sr +="控えのメンバーがいっぱいなので\nパーティに入れます。よろしいですか？";
							bt_ors[0].setText("入れる");
							bt_ors[0].setVisible(true);
							bt_ors[2].setText("あきらめる");
							bt_ors[2].setVisible(true);
						}
						else if(pd.whereTower == ENUM_TOWER.CHALLENGE && !pd.onBoss){
							sr +="パーティに入れますか？";
							bt_ors[0].setText("入れる");
							bt_ors[0].setVisible(true);
							bt_ors[1].setText("控えに送る");
							bt_ors[1].setVisible(false);
							bt_ors[2].setText("いらない");
							bt_ors[2].setVisible(true);
						}
						else{
							sr +="パーティに入れますか？\n控えメンバーに送りますか？";
							bt_ors[0].setText("入れる");
							bt_ors[0].setVisible(true);
							bt_ors[1].setText("控えに送る");
							bt_ors[1].setVisible(true);
							bt_ors[2].setText("いらない");
							bt_ors[2].setVisible(true);
						}
					}
					else{
						if(pd.whereTower == ENUM_TOWER.CHALLENGE && !pd.onBoss){
							sr +="パーティメンバーがいっぱいです。\n誰かと交代しますか？\n交代した場合、交代されたテシタは\n消滅しますが、\nスキルを新しい物から10個まで\n新しく入るテシタに継承できます。";
							bt_ors[0].setText("交代する");
							bt_ors[0].setVisible(true);
							bt_ors[1].setText("控えに送る");
							bt_ors[1].setVisible(false);
							bt_ors[2].setText("いらない");
							bt_ors[2].setVisible(true);
						}else{
							sr +="パーティメンバーがいっぱいです。\n誰かと交代しますか？\n控えメンバーに送りますか？\n交代した場合、交代したテシタは\n控えに送られます。";
							bt_ors[0].setText("交代する");
							bt_ors[0].setVisible(true);
							bt_ors[1].setText("控えに送る");
							bt_ors[1].setVisible(true);
							bt_ors[2].setText("いらない");
							bt_ors[2].setVisible(true);
						}
					}
					text_result.setText(sr);
					text_result.setPosition(400-text_result.getWidth()/2, 100);
				}else{
					BattleWinFInish();
				}
			}
		}else{
			//ロスト
				window.setVisible(false);
				window_result.setVisible(true);
				text_result.setVisible(true);
				bt_ok.setVisible(true);
				bt_ok.setPosition(400-bt_ok.getWidth()/2, 420);
				phase = phase.LOST;
				String sr = pd.cs[losenum].name+"をロストした。";
				//チップ
				
				//通常
				if(pd.whereTower != ENUM_TOWER.CHALLENGE){
					String nameer = "";
					int st = pd.cs[losenum].getStar();
					// Star 10-19 gives the first tier and 100 or more gives the tenth; below 10
					// nothing is left. Example: star 47 leaves 戦士の証.
					if(st >= 10){
						if(st < 20){	//1
							nameer = "データの残骸";
						}else if(st < 30){	//2
							nameer = "戦友の証";
						}else if(st < 40){	//3
							nameer = "無念の証";
						}else if(st < 50){	//4
							nameer = "戦士の証";
						}else if(st < 60){	//5
							nameer = "英雄の証";
						}else if(st < 70){	//6
							nameer = "親友の証";
						}else if(st < 80){	//7
							nameer = "盟友の証";
						}else if(st < 90){	//8
							nameer = "同胞の証";
						}else if(st < 100){	//9
							nameer = "王者の証";
						}else{				//10
							nameer = "データに宿る魂";
						}
						if(pd.cs[losenum].battlecount >= 150 && "茨木華扇".equals(pd.cs[losenum].name)){
							nameer = "茨木の百薬枡";
						}
					}
					
					if(st >= 10){
						sr += "\n\n"+pd.cs[losenum].name+"は\nチップ「"+nameer+"」を\n遺していった。";
						//遺品を引っ張る
						pd.setChipTrue(nameer);
						
					}	
				}
				text_result.setText(sr);
				text_result.setPosition(400-text_result.getWidth()/2, 100);
				//死ぬときに持ってるチップを戻す。
				if(pd.cs[losenum].checkSkill("ロスト保険")){
					for (int j = 0; j < pd.cs[losenum].slot.length; j++) {
						for (int k = 0; k < pd.cs[losenum].slot[0].length; k++) {
							//ロスト保険のチップは消失。
							if(!"ロスト保険".equals(pd.cs[losenum].slot[j][k]) && !pd.cs[losenum].slot[j][k].isEmpty()){
								pd.setChipTrue(pd.cs[losenum].slot[j][k]);
							}
						}
					}
				}else{
					for (int j = 0; j < pd.cs[losenum].slot.length; j++) {
						for (int k = 0; k < pd.cs[losenum].slot[0].length; k++) {
							//ロスト保険ない場合スキルのチップはこない
							if(!gd.isChipSkill(pd.cs[losenum].slot[j][k]) && !pd.cs[losenum].slot[j][k].isEmpty()){
								pd.setChipTrue(pd.cs[losenum].slot[j][k]);
							}
						}
					}
				}
				//リセット
				pd.cs[losenum].reset();
				

				// The lost tutorial is shown only the first time.
				if(!pd.isTutos(ENUM_TUTO.LOST)){
					callTuto(ENUM_TUTO.LOST);
				}
		}
	}

	/**
	 * Ends the battle and leaves the scene in one of three ways: defeat, escape from a boss, or a
	 * normal finish. Each way fades a black 800x480 rectangle in over 0.4s, waits 0.1s, then swaps
	 * in the next scene.
	 */
	public void BattleWinFInish() {
		phase = PHASE.MOVE;
		LOGd("END");

		for (int i = 0; i  < 4; i++) {
			if (pd.cs[i].isExist()) {pd.cs[i].battleReset();}
		}

		window_result.setVisible(false);
		text_result.setVisible(false);
		bt_ok.setVisible(false);
		for (int i = 0; i < bt_ors.length; i++) {
			bt_ors[i].setVisible(false);
		}

		// The leader always leaves the battle with at least 1 HP, even after a defeat.
		if (pd.cs[0].hp <=0) {pd.cs[0].hp = 1;}

		if (isdefeat) {
			//●フルロスト
			for (int i = 0; i < pd.pocket_st.length; i++) {pd.pocket_st[i] = "";}
			for (int i = 0; i < pd.chippocket_st.length; i++) {pd.chippocket_st[i] = "";}
			// On defeat the pockets are always emptied; the leader's skills and money are lost
			// only in CHALLENGE.
			if (pd.whereTower == ENUM_TOWER.CHALLENGE) {
				for (int i = 0; i < pd.cs[0].skill.length; i++) {pd.cs[0].skill[i] = "";}
				pd.money = 0;
			}
			phase = PHASE.MOVE;

			Rectangle rect
			= new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			rect.setAlpha(0);
			rect.setColor(0,0,0);
			rect.registerEntityModifier(new SequenceEntityModifier
					(
							new AlphaModifier(0.4f, 0.0f,1.0f),
							new DelayModifier(0.1f ,new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									// The tower flags are cleared before save_all, so the saved
									// state is outside the tower.
									pd.onBoss = false;
									pd.inTower = false;
									SPUtil.getInstance(ma).save_all(pd, gd);

									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene nextScene = new HomeScene(ma);
									// The scene array is cleared so the new scene is its only
									// entry.
									ma.getSceneArray().clear();
									ma.appendScene(nextScene);
									ma.getEngine().setScene(nextScene);

								}
							})
							)
							);
			myhud.attachChild(rect);

		} else if (isescape && pd.onBoss) {
			//ボス戦から逃げた場合はタワーから出る
			phase = PHASE.MOVE;


			Rectangle rect
			= new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			rect.setAlpha(0);
			rect.setColor(0,0,0);
			rect.registerEntityModifier(new SequenceEntityModifier
					(
							new AlphaModifier(0.4f, 0.0f,1.0f),
							new DelayModifier(0.1f ,new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									pd.onBoss = false;
									pd.inTower = false;
									SPUtil.getInstance(ma).save_all(pd, gd);

									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene nextScene = new ReturnScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(nextScene);
									ma.getEngine().setScene(nextScene);

								}
							})
							)
							);
			myhud.attachChild(rect);

		} else {
			//●休憩チェアー持ちの人数に応じて戦闘後に回復
			int kc = gd.checkPartyUniqueSkillMembers(pd.cs, "\u4f11\u61a9\u30c1\u30a7\u30a2\u30fc");
			if (kc>0) {
				for (int i = 0; i < 4; i++) {
					if (pd.cs[i].isExistandNotDie()) {
						// Heals 10% of max HP for each member holding the skill, with a floor of
						// 6. For example, HPMAX 200 with kc 2 heals 40; HPMAX 20 with kc 1 gives
						// 2, which is raised to 6.
						int healp = (int)(pd.cs[i].getHPMAX() * 0.1 * kc);
						if (healp < 6){healp  = 6;}
						pd.cs[i].plusHP(healp);}
				}
			}

			if (isescape) {
				for (int i =0; i < 4; i++) {
					if (pd.cs[i].isExistandNotDie() && pd.cs[i].checkSkill("\u30df\u30b9\u30c6\u30ea\u30fc\u30b5\u30fc\u30af\u30eb")) {
						int shealp = gd.getSkill("\u30df\u30b9\u30c6\u30ea\u30fc\u30b5\u30fc\u30af\u30eb").point_fix;
						pd.cs[i].plusSP(shealp);
					}
				}
			}

			// The battleEnded guard makes the battlecount and win-count gains apply once, even if
			// this method runs again.
			if (!isescape && !battleEnded) {
				for (int i = 0; i < 4; i++) {
					if (pd.cs[i].isExist()) {
						int splus = 0;
						splus += 1;
						if (pd.cs[i].checkSkill("\u30b9\u30bf\u30fc\u30b7\u30fc\u30ab\u30fc") && pd.cs[i].flag_starseeker) {splus += 1;pd.cs[i].flag_starseeker = false;}
						if (pd.cs[i].checkSkill("\u660e\u65e5\u306e\u305f\u3081\u306b") && pd.cs[i].stack_ashitanotameni > 0) {
							splus+=pd.cs[i].stack_ashitanotameni;
							pd.cs[i].stack_ashitanotameni = 0;
						}
						// Order matters here. These two leader checks can reset splus to 0 for
						// some members, after the earlier bonuses were added. The check below
						// still adds 2 afterwards.
						if (pd.cs[0].checkSkill("\u30b9\u30bf\u30fc\u30dd\u30fc\u30bf\u30eb")) {
							if (i != 0) {splus+=1;} else {splus=0;}
						}
						if (pd.cs[0].checkSkill("\u30b9\u30bf\u30fc\u30a2\u30ad\u30e5\u30e0\u30ec\u30a4\u30c8")) {
							// The leader gains one point per other party member; with 4 members
							// that is 1 + 3.
							if (i==0) {splus+=pd.getPartyNum()-1;
							} else {splus=0;}
						}
						if (pd.cs[i].checkSkill("\u661f\u8aad\u307f")) {splus += 2;}
						pd.cs[i].battlecount += splus;
						if (pd.cs[i].battlecount >= 150) {pd.cs[i].battlecount = 150;}
					}
				}
				battleEnded= true;
				pd.TowerWinCount++;
				if (pd.TowerWinCount > 10) {pd.TowerWinCount = 10;}
			}

			if (isescape) {
				pd.TowerEscapeCount++;
			}

			phase = PHASE.MOVE;


			Rectangle rect
			= new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			rect.setAlpha(0);
			rect.setColor(0,0,0);
			rect.registerEntityModifier(new SequenceEntityModifier
					(
							new AlphaModifier(0.4f, 0.0f,1.0f),
							new DelayModifier(0.1f ,new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene nextScene;
									if (pd.onBoss) {
										pd.onBoss = false;
										pd.inTower = false;
										if (pd.whereTower.isMain()
												&& pd.whereTower != ENUM_TOWER.T000) {
											// Progress advances only when the beaten boss belongs
											// to the tower matching the current progress.
											// Replaying an earlier tower never moves it on.
											if (pd.progress == ENUM_TOWER.whatNumber(pd.whereTower)) {
												pd.progress++;
											}

										}

										if (pd.whereTower == ENUM_TOWER.CHALLENGE) {
											// Starts at 1, so the leader is never reset here.
											for (int i = 1; i < pd.cs.length; i++) {
												if (!("\u30c7\u30e9\u30c3\u30af\u30b9\u306b\u3068\u308a\u30dc\u30b9").equals(pd.cs[i].name))
												pd.cs[i].reset();
											}
											for (int i = 0; i < pd.pocket_st.length; i++) {
												pd.pocket_st[i] = "";

											}
											for (int i = 0; i < pd.cs[0].skill.length; i++) {
												pd.cs[0].skill[i] = "";

											}
										}

										// Saved once here and again after the T000 changes below,
										// so both states are written.
										SPUtil.getInstance(ma).save_all(pd, gd);

										if (pd.whereTower == ENUM_TOWER.T000) {

											if (("\u30a4\u30c8\u30d2\u30cb\u30ca\u30b9").equals(enemy[0].name)) {

												pd.gotTeshita[325] = true;
												pd.gotTeshita[326] = true;
												SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);


												CharaStatus pcs = new CharaStatus(BattleScene.this);
												pcs.name = "\u30a4\u30c8\u30d2\u30cb\u30ca\u30b9";
												pcs.setDefaultStatus();
												pd.setSub(pcs);

												CharaStatus pcs2 = new CharaStatus(BattleScene.this);
												pcs2.name = "\u30c6\u30b7\u30bf_000";
												pcs2.setDefaultStatus();
												pd.setSub(pcs2);

												pd.progress=16;
												SPUtil.getInstance(ma).save_all(pd, gd);
												nextScene = new BossBeatScene(ma);
											} else {

												nextScene =new EventExeScene(ma);
											}
										} else {
											nextScene = new BossBeatScene(ma);
										}

									} else {
										// A non-boss win saves only these four parts rather than
										// save_all.
										SPUtil.getInstance(ma).save_Characters(pd);
										SPUtil.getInstance(ma).save_pocket(pd);
										SPUtil.getInstance(ma).save_base(pd);
										SPUtil.getInstance(ma).save_global(pd);

										nextScene = new TowerScene(ma);
									}

									ma.getSceneArray().clear();
									ma.appendScene(nextScene);
									ma.getEngine().setScene(nextScene);

								}
							})
							)
							);
			myhud.attachChild(rect);
		}
	}

	/**
	 * True if any living member of the party has the TORIMOCHI buff or debuff.
	 */
	public boolean isTorimochi() {
		boolean res;
		res = false;

		for (int i = 0; i < pd.cs.length; i++) {
			if (pd.cs[i].isExistandNotDie() && pd.cs[i].isBuffDebuff(ENUM_BUFFS.TORIMOCHI)) {
				res = true;break;
			}
		}
		return res;
	}

	public void callTuto(ENUM_TUTO et) {

		phase = PHASE.TUTORIAL;

		tc.set();
		tc.readCSV(et);
		tc.updateDraw();

	}

	/**
	 * An enemy skill blocks override only when every slot below memEnemy exists at 50% HP or more.
	 * One missing or weaker enemy lifts the block. With the second skill, override needs enemy[0]
	 * with that name at exactly 1 HP. Otherwise it is allowed while timesOverride exceeds
	 * successOverride.
	 */
	private boolean canOverride() {
		boolean res;
		res = false;
		//プロテライド: 敵が全員HP50%以上ならオーバーライド不可

		if (gd.checkPartySkill(gd.tenemy, "\u30d7\u30ed\u30c6\u30e9\u30a4\u30c9") != -1) {
			int cp = 0;
			for (int i = 0; i < memEnemy; i++) {if (enemy[i].isExist() && enemy[i].getHPpercent() >= 50) {cp++;}}
			if (cp == memEnemy) {return res;}
		}


		if (gd.checkPartySkill(gd.tenemy, "\u30bb\u30ad\u30e5\u30a2\u30e9\u30a4\u30c9") != -1) {
			if (("\u30a4\u30c8\u30d2\u30cb\u30ca\u30b9").equals(enemy[0].name) && enemy[0].hp == 1) {res = true;}
		}
		else {
			if (timesOverride > successOverride) {res = true;}
		}

		return res;
	}

	private boolean isCombo(ENUM_COMBOPARTS tcp, int n) {
		boolean res;
		res = false;
		// True only for the slot and part recorded in cpnum and ecp.
		if (getCs(n).isExist() && n == cpnum  && ecp.equals(tcp)) {res = true;}
		return res;
	}
	private void setCantRaise (CharaStatus pcs) {
		//永劫の束縛が味方側にない、またはオーバーライド済みなら復活不可

		if (!pcs.isEnemy ? gd.checkPartyUniqueSkill(pd.cs, "\u6c38\u52ab\u306e\u675f\u7e1b") == -1 || pcs.isOverrided: gd.checkPartyUniqueSkill(gd.tenemy, "\u6c38\u52ab\u306e\u675f\u7e1b") == -1 || pcs.isOverrided) {pcs.cantRaise = true;}
	}

	private void setCombosp (int n, ENUM_COMBOPARTS ecp) {
		sp_combo.setVisible(true);
		// Centers the sprite on the slot's rectangle, lifted 60 px.
		sp_combo.setPosition(getXcenter(getRect(n))-sp_combo.getWidth()/2, getYcenter(getRect(n))-sp_combo.getHeight()/2 - 60);

		text_combo.setText(ecp.getName());
		// Centers the text across the sprite's width, 1 px from the top.
		text_combo.setPosition(sp_combo.getWidth()/2-text_combo.getWidth()/2, 1);
	}
	private boolean isBossOrExtra() {
		// && binds tighter than ||, so the null check on enemy[1] guards only the last comparison.
		return pd.onBoss || "\u30ca\u30a4\u30c8\u30cf\u30f3\u30bf\u30fc\u306b\u3068\u308a".equals(enemy[0].name) || "\u53e4\u660e\u5730\u3053\u3044\u3057".equals(enemy[0].name) || enemy[1]!=null && "\u5800\u5ddd\u96f7\u9f13".equals(enemy[1].name);
	}
	/**
	 * The adjustments apply in order: halve, then x1.25, then zero. For example, 41 becomes 20,
	 * then 25. The compound *= truncates back to int. The text shows the final amount, even when
	 * it is 0.
	 */
	private void plusHP(int ptarget, int n) {

		CharaStatus pcs = getCs(ptarget);
		int php = n;

		//傷跡: 回復量半減
		if (pcs.isBuffDebuff(ENUM_BUFFS.KIZUATO)) {php /= 2;}
		//聖なる夜: 回復量1.25倍
		if (gd.checkBattleHaveUniqueSkill(pd.cs, gd.tenemy, "\u8056\u306a\u308b\u591c")) {php *= 1.25f;}
		//決死の覚悟: 回復不可
		if (pcs.checkSkill("\u6c7a\u6b7b\u306e\u899a\u609f")) {
			php = 0;

		}
		pcs.plusHP(php);
		setDamageText(ptarget,php,cGreen);
	}

	public int getUseSP(CharaStatus user, SkillBaseData tsbd) {
		return StatusCalculator.getUseSP(user, tsbd);
	}

	public ENUM_ELEMENT getElement(CharaStatus pcs) {
		//形態によって属性が変わる
		if ("\u4e8c\u30c3\u5ca9\u30de\u30df\u30be\u30a6".equals(pcs.name)) {
			// Forms 1 to 3 override the element; any other form uses the base data.
			if (pcs.nowForm == 1) {return ENUM_ELEMENT.KAMI;}
			if (pcs.nowForm == 2) {return ENUM_ELEMENT.YOU;}
			if (pcs.nowForm == 3) {return ENUM_ELEMENT.ONI;}
		}
		return gd.getTBD(pcs.name).element;
	}

	public void updateLeagueBoard() {
		if (pd.whereTower == ENUM_TOWER.SPORTS && pd.onBoss
				|| enemy[0] != null && "\u5927\u30ea\u30fc\u30ac\u30fc\u96db\u3061\u3083\u3093".equals(enemy[0].name)) {
			// Each strike or out widens its bar by 27 px.
			rect_league_green.setWidth(league_strike_count * 27);
			rect_league_red.setWidth(league_out_count * 27);
		}
	}

}
