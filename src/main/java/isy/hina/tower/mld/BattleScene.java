package isy.hina.tower.mld;
import effects.Effect_base;
import effects.Effect_override;
import effects.Effect_successOverride;
import effects.Effect_successOverride_final;
import java.util.HashMap;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;

public class BattleScene extends KeyListenScene implements IOnSceneTouchListener{
	//パブリック用
	public int memEnemy;//敵メンバーの数
	public int target;//行動対象の敵
	public TiledTextureRegion ttr_miniset;
	public Sprite turnlight;


	public EnemyClass[] ec;//敵の画像
	public int corx;

	private final String fn="battle";

	public CharaStatus[] enemy=new CharaStatus[4];//このバトル内での敵の配列
	private int count_spheals=0;
	private MiniStatusClass[] msc=new MiniStatusClass[4];
	/**
	 * One slot per combatant: party 0 to 3 and enemies 4 to 7, the same indexing getCs and
	 * updateStatus use below.
	 */
	private int[] turn=new int[8+8];
	private Sprite[] sp_turnface=new Sprite[8];
	private Text[] text_turnface=new Text[8];
	private Sprite spback;
	private ParallaxBackground pb;


	//Sprites
	private Sprite sp_combo;
	private Sprite bt_act;
	private Sprite act_attack,act_item,act_override,act_def;
	private AnimatedSprite act_escape,act_skill;
	private boolean act_open;
	private BTTextSprite bt_cancel;
	private Sprite touchpoint;
	private Sprite window;
	private Sprite sp_leagueboard;
	private Sprite window_menu,window_result;

	private BTTextSprite bt_sback;

	private Text text_window;
	private Text text_notice;
	private Text text_detail;
	private Text text_combo;
	private Text text_result;
	private Text text_wmm;

	private Line tline;


	//Touch Areas
	private BTTextSprite[] bt_ones=new BTTextSprite[6];
	private BTTextSprite[] bt_ors=new BTTextSprite[4];
	private BTTextSprite[] bt_teams=new BTTextSprite[3];


	private BTTextSprite bt_ok,bt_use;
	private Rectangle rc_action;
	private Rectangle rect_league_red,rect_league_green;

	private BTsprite bt_curL,bt_curR;

	private Color cGreen,cPurple,cRed,cSkyblue,cWhite;

	private ENUM_COMBOPARTS ecp;

	private int stack_heatup;
	private int startcount;
	private int raiun;//雷雲
	private String robbedChipName;//盗まれたチップ
	private boolean startCombo;
	private boolean battleEnded;
	private boolean flag_league_henkakyu;
	private boolean flag_league_3strike;
	private boolean flag_league_3out;
	private boolean flag_league_hit;

	private int league_strike_count;
	private int league_out_count;
	private Rectangle rect_black;
	private boolean isdefeat;
	private boolean isescape;
	private boolean quickRide;
	private TutorialClass tc;
	private boolean oneTurnStep;


	//カウンタ系
	private int itempage;
	private int skillpage;

	private Effect_base eff_atk;

	private int successOverride;
	private Effect_override eff_override;
	private Effect_successOverride eff_sOverride;
	private Effect_successOverride_final eff_successOverride_final;
	private HashMap<String,Effect_base> effs;
	private int timesOverride;

	private int count_league_hekomi;
	private int count_emergance;
	private int count_mirror;
	private int cpnum;
	private int ornum;

	private float inter;
	private int cmember;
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

}
