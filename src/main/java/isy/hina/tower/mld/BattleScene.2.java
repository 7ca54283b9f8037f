package isy.hina.tower.mld;

import android.opengl.GLES20;
import android.view.KeyEvent;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;

public class BattleScene extends KeyListenScene implements
		IOnSceneTouchListener {
	/**Rectangle rc_actionにアタッチ*/
	private Sprite act_attack, act_def, act_item, act_override; // スプライトアイコン
	private AnimatedSprite act_escape, act_skill;
	private boolean act_open;
	private boolean battleEnded;
	private Sprite bt_act;
	private BTTextSprite bt_cancel;
	private BTsprite bt_curL;
	private BTsprite bt_curR;
	public BTTextSprite bt_no;
	private BTTextSprite bt_ok;
	private BTTextSprite bt_sback;
	private BTTextSprite bt_use;
	public BTTextSprite bt_yes;
	private Color cGreen, cPurple, cRed, cSkyblue, cWhite;
	private int chtMGC;
	private int chtSP;
	private int cmember;
	public int corx;
	private int count_emergance;
	private int count_league_hekomi;
	private int count_mirror;
	private int cpnum;
	public EnemyClass[] ec;
	private ENUM_COMBOPARTS ecp;
	private Effect_base eff_atk;
	private Effect_override eff_override;
	private Effect_successOverride eff_sOverride;
	private Effect_successOverride_final eff_successOverride_final;
	private HashMap<String, Effect_base> effs;
	private boolean flag_league_3out;
	private boolean flag_league_3strike;
	private boolean flag_league_henkakyu;
	private boolean flag_league_hit;
	private float inter;
	private boolean isescape, isdefeat;
	private int itempage;
	private int league_out_count;
	private int league_strike_count;
	public int memEnemy;
	private boolean oneTurnStep;
	private int ornum;
	private ParallaxBackground pb;
	private int pbc;
	private PHASE phase;
	private POS posact;
	private boolean quickRide;
	private int raiun, stack_heatup;
	private Rectangle rc_action;
	/**シーン全体を覆う */
	private Rectangle rect_black;
	private Rectangle rect_league_green;
	private Rectangle rect_league_red;
	private String robbedChipName;
	private int seloneslink;
	private int skillpage;
	private Sprite sp_combo;
	private Sprite sp_leagueboard;
	private Sprite spback;
	private boolean startCombo;
	private int startcount;
	private int timesOverride,successOverride;
	public int target;
	private TutorialClass tc;
	private Text text_combo;
	private Text text_detail;
	private Text text_notice;
	private Text text_result;
	private Text text_window;
	private Text text_wmm;
	private Line tline;
	private Sprite touchpoint;
	public TiledTextureRegion ttr_miniset;
	private TiledTextureRegion ttr_vd;
	public Sprite turnlight;
	private Sprite window;
	private Sprite window_menu;
	private Sprite window_result;
	public CharaStatus enemy[];
	private MiniStatusClass[] msc;
	private int turn[];
	private Sprite[] sp_turnface;
	private Text[] text_turnface;
	private BTTextSprite[] bt_ones;
	private BTTextSprite[] bt_ors;
	private BTTextSprite[] bt_teams;
	private String[] chtSkill;
	public TimerHandler waitTimer;

	private enum PHASE {
		NONE,
		PREPARE,
		WAITING,
		READY,
		MOVE,
		MYTURN,
		ENEMYTURN,
		ATTACK_SELECT,
		ATTACKING,
		DEFFENSE,
		ITEM,
		ITEM_DETAIL,
		ITEM_WHO,
		SKILL,
		SKILL_DETAIL,
		SKILL_WHO,
		SKILLING,
		OVERRIDE_SELECT,
		ESCAPE_SELECT,
		ESCAPING,
		ESCAPE_FAIL,
		BUFFING,
		ENEMY_ATTACKING,
		ENEMY_DEFFENSE,
		WIN,
		LOSE,
		RESULT,
		LOST,
		ENEMYGOT,
		GOTSTATUS,
		GETKAKUTEI,
		CHANGEPARTY,
		CHECKPARTY,
		SUTEKAKUNIN,
		TUTORIAL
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
}
