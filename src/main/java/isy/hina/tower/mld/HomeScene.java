/*
 * Runs the home menu. After a short delay it shows a scrolling info line and a grid of main
 * buttons, and from there the player can pick and enter a tower, browse and swap party and reserve
 * members, or move to other scenes. One phase value drives all of it: onSceneTouchEvent arms the
 * current phase's buttons on press and acts on their release, attaching or detaching overlay
 * entities and changing the phase. init repairs player data on entry, undoing an abandoned
 * challenge run, and saves it. Every exit fades in a black rectangle and then replaces the whole
 * scene list with the target scene.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class HomeScene extends KeyListenScene implements IOnSceneTouchListener {
	/**
	 * Current screen state, which every touch branch tests. It starts unset, so no branch matches
	 * until waitTimer sets MAIN. MOVE has no branch, which ignores input while a fade-out
	 * transition runs.
	 */
	private PHASE phase;

	/**
	 * The phases from TEAMMEMBER_SEL to SUBMEMBER_ONCHANGE form two parallel chains, one for party
	 * and one for reserve members: pick a member, view details, confirm moving them, pick a swap
	 * partner, then confirm the swap.
	 */
	private enum PHASE{
		WAIT,
		MAIN,
		MOVE,
		TOWER_SELECT,
		TOWER_DETAIL,
		TOWER_ITEM,
		TOWER_KAKUNIN,
		TESHITAS,
		TEAMMEMBER_SEL,
		TEAMMEMBER_DETAIL,
		TEAMMEMBER_TOSUB,
		TEAMMEMBER_CHANGE,
		TEAMMEMBER_OKCHANGE,
		SUBMEMBER_SEL,
		SUBMEMBER_DETAIL,
		SUBMEMBER_TOTEAM,
		SUBMEMBER_CHANGE,
		SUBMEMBER_ONCHANGE,
		SYSTEM,
		TUTORIAL, CHALLENGEINFO,
	}

	private ParallaxBackground pb;
	/**
	 * Scroll counter for the parallax background. It goes up by one per update and wraps from 801
	 * back to 0.
	 */
	private int pbc;

	/**
	 * Scrolling line filled by getInfomationTextOnWeb, either from the network or from a built-in
	 * fallback message.
	 */
	private Text text_infomation;

	private BTTextSprite[] bt_tclass;



	private BTTextSprite[] bts_main;
	/**
	 * The ordinals index bts_main, so this order fixes which label init gives each button and
	 * where it falls in the grid.
	 */
	private enum BTS_MAIN{
		TOWER,
		TEAM,
		CHIPSET,
		CREATE,
		KAIZOU,
		SYSTEM,
		HINA,
		INFO,
	};

	/**
	 * rect_black dims the menu under first-level overlays. rect_2black is stacked above them for
	 * confirmation dialogs, so both can be attached at once.
	 */
	private Rectangle rect_black,rect_2black;

	private Sprite sp_windowmini;

	private Text text_towerinfo,text_towerpage;

	private Sprite sp_bigwindow;

	private TemporarySpriteClass tsc_chara;

	private Rectangle rect_skills;

	private Text text_status,text_skills,text_item;

	private Text text_notice;


	/**
	 * bt_compress changes its label with the chain: it removes from the party in the party chain
	 * and adds to the party in the reserve chain.
	 */
	private BTTextSprite bt_skills,bt_compress,bt_back,bt_haveitem;

	private BTsprite curL,curR;

	private Sprite sp_cleared;

	private BTTextSprite bt_go,bt_challengeInfo;

	private BTsprite bt_batsu;

	private BTanisp bt_lock;

	private TiledTextureRegion tr_yn;

	/**
	 * Shared by every confirmation dialog and by the challenge-rules pager, which relabels them
	 * for as long as it is open.
	 */
	private BTTextSprite bt_yes,bt_no;

	private Text text_update;

	private BTTextSprite bt_team,bt_member;

	/**
	 * Fires 0.6 s after init registers it and switches the scene from its blank state to the main
	 * menu.
	 */
	public TimerHandler waitTimer;

	private BTTextSprite[] bt_towers;

	private BTTextSprite[] bt_teams,bt_subs,bt_items;

	private BTTextSprite bt_align;

	/**
	 * In the party chain selnum is a party slot and sel2num a reserve index; in the reserve chain
	 * the roles are reversed. towerpage_main and towerpage_sub keep separate page positions for
	 * the two tower lists.
	 */
	private int selnum,sel2num,towerpage_main,towerpage_sub,submemberpage;

	/**
	 * Chooses which list seltower indexes and which tab is drawn bright; it starts true.
	 */
	private boolean isMainTower;

	/**
	 * Index into ar_maintower or ar_subtower, whichever isMainTower selects, computed as page * 3
	 * + button. It is -1 until a tower is chosen.
	 */
	private int seltower;
	/**
	 * Result of the challenge-tower entry checks. The confirmation's yes branch reads it to choose
	 * between departing and closing the dialog.
	 */
	private boolean cangoChall;

	/**
	 * Map list positions to ENUM_TOWER ordinals in enum order, split by isMain, so a list position
	 * is never an ordinal itself.
	 */
	private ArrayList<Integer> ar_maintower,ar_subtower;

	private Text text_subpage;

	/**
	 * Page of the challenge-rules text, from 0 to 15; going past 15 wraps to 0.
	 */
	private int cipage;
	private boolean okcur;

	/**
	 * Created in init only when some tutorial is pending. callTuto depends on it, and each call
	 * site checks a condition that init's creation list also covers.
	 */
	private TutorialClass tc;


	@Override
	public void end(){
		stopMusic();
	}

	@Override
	public void prepareSoundAndMusic() {
		try{
			if(bgm == null)
				bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(),getBaseActivity(),"debugroom.ogg");
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		if(e.getAction() == KeyEvent.ACTION_DOWN){
			if(e.getKeyCode() == KeyEvent.KEYCODE_BACK){
				stopMusic();
				getBaseActivity().GameFinish();
			}
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		pbc ++;if(pbc > 800)pbc = 0;
		pb.setParallaxValue(pbc);
		
		if(phase == PHASE.TUTORIAL){
			tc.updateCount();
		}
		batchHudDelsp();
	}


	private final String fileName = "home";

	/**
	 * The arrays are allocated before init because init fills them. waitTimer is built before init
	 * because init registers it.
	 */
	public HomeScene(MultiSceneActivity baseActivity) {
		super(baseActivity);

		bts_main = new BTTextSprite[BTS_MAIN.values().length];
		bt_tclass = new BTTextSprite[2];//メインとサブ
		bt_towers = new BTTextSprite[3];
		bt_teams = new BTTextSprite[4];
		bt_subs = new BTTextSprite[6];
		bt_items = new BTTextSprite[4];
		bt_systems = new BTTextSprite[SYSTEMS.values().length];



		waitTimer = new TimerHandler(0.6f,new ITimerCallback(){
			@Override public void onTimePassed(TimerHandler pTimerHandler) {
				// Attaching the info line and main buttons only here keeps the scene blank and
				// untouchable for the first 0.6 s.
				phase = PHASE.MAIN;
				playBGM(true);
				attachChild(text_infomation);
				
				for(int i=0;i<bts_main.length;i++){
					attachChild(bts_main[i]);
				}
				
				// Offers at most one tutorial per entry: the home tutorial first, otherwise the
				// first unseen step of a fixed sequence, and only once progress reaches that
				// step's threshold (3, 5, 9, 10). An unseen step whose threshold is not met blocks
				// the later ones. For example, with STARCHANGE unseen and progress 4, nothing is
				// shown.
				if(!pd.isTutos(ENUM_TUTO.HOME)){
					callTuto(ENUM_TUTO.HOME);
				}else{
					if(!pd.isTutos(ENUM_TUTO.CHIPREBUILDER)){
						if(pd.progress >= 3){
							callTuto(ENUM_TUTO.CHIPREBUILDER);
						}
					}else if(!pd.isTutos(ENUM_TUTO.STARCHANGE)){
						if(pd.progress >= 5){
							callTuto(ENUM_TUTO.STARCHANGE);
						}
					}else if(!pd.isTutos(ENUM_TUTO.SUIKAEXTEND)){
						if(pd.progress >= 9){
							callTuto(ENUM_TUTO.SUIKAEXTEND);
						}
					}else if(!pd.isTutos(ENUM_TUTO.EXTRASHOP)){
						if(pd.progress >= 10){
							callTuto(ENUM_TUTO.EXTRASHOP);
						}
					}
				}

				if(pd.isNowProgressCompeleted())attachChild(text_update);
				
				setBackground(pb);
			}
		});

		init();
	}
	@Override
	public void init(){
		ma.Ad_call();//AD表示
		
		pd.fd=null;
		// Fixes the camera to the 800x480 layout and gives it a fresh HUD, dropping any HUD left
		// by the previous scene.
		mycam = ma.camera;
		mycam.setBounds(0, 0, 800, 480);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);
		
		pb = new ParallaxBackground(0,0,0);
		Sprite sp = getsp("home","homeback");
		sp.setColor(0, 1, 1);
		
		// The background sprite moves at half the counter's rate, with the direction reversed, so
		// the wrap at 800 shifts it by 400 units.
		pb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.5f, sp));
		pbc = 0;
		
		
		text_infomation = getTEXT_C(gd.font_24,100);
		// Starts the info text at x 800, just off the right edge, where its scrolling modifier
		// also begins.
		text_infomation.setPosition(800, 10);
		String sinfo = "";
		text_infomation.setText(sinfo);
		// The fetch runs synchronously inside the constructor, so entering the scene waits for it,
		// up to its 5 s connect and read timeouts.
		getInfomationTextOnWeb();

		for(int i=0;i<bts_main.length;i++){
			bts_main[i] = getbttextsp("common","bt_long",1,gd.font_24,0,true);
		}
		// Main buttons are created first and then labelled through their BTS_MAIN ordinal, so
		// their layout order follows the enum.
		AlignmentSprites(2,100,bts_main,80,70);
		bts_main[BTS_MAIN.TOWER.ordinal()].setText("タワーに挑む");
		bts_main[BTS_MAIN.TEAM.ordinal()].setText("パーティ編成");
		bts_main[BTS_MAIN.CHIPSET.ordinal()].setText("チップスロット構築");
		bts_main[BTS_MAIN.CREATE.ordinal()].setText("チップ/テシタ生成");
		bts_main[BTS_MAIN.KAIZOU.ordinal()].setText("データ改竄");
		bts_main[BTS_MAIN.SYSTEM.ordinal()].setText("システム/その他");
		bts_main[BTS_MAIN.HINA.ordinal()].setText("雛ちゃんシリーズ");
		bts_main[BTS_MAIN.INFO.ordinal()].setText("ゲーム解説");

		rect_black = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
		rect_black.setColor(0, 0, 0);
		rect_black.setAlpha(0.9f);

		towerpage_main = 0;
		towerpage_sub = 0;
		text_towerpage = getTEXT_C(gd.font_24,50);
		
		sp_windowmini = getsp("common", "window_menu_mini");
		sp_windowmini.setPosition(400 - sp_windowmini.getWidth() / 2,10);
		
		text_towerinfo = getTEXT_C(gd.font_24,100);
		sp_windowmini.attachChild(text_towerinfo);

		curL = getbtsp("common","minicur");
		curL.setPosition(20,150);
		curR = getbtsp("common","minicur");
		curR.setFlippedHorizontal(true);
		// Mirrors curL: with curL at x 20, curR sits so its right edge is 20 units from the right
		// side of the screen.
		curR.setPosition(800 - curR.getWidth() - curL.getX(),curL.getY());

		okcur = true;

		bt_back = getbttextsp("common","bt_micro",1,gd.font_24,0,false);
		bt_back.setText("もどる");
		bt_back.setPosition(800 - bt_back.getWidth(), 10);

		bt_haveitem = getbttextsp("common","bt_micro",1,gd.font_22,0,false);
		bt_haveitem.setText("アイテム\n確認");
		bt_haveitem.setPosition(0, 10);

		sp_cleared = getsp("home", "sp_cleared");
		sp_cleared.setVisible(false);
		sp_windowmini.attachChild(sp_cleared);

		bt_go = getbttextsp("common","bt_long",1,gd.font_24,0,false);
		bt_go.setText("出発！");
		// bt_go and bt_challengeInfo are children of sp_windowmini, so their positions are
		// relative to the window and their touch checks are given that parent.
		bt_go.setPosition(sp_windowmini.getWidth() / 2 - bt_go.getWidth() / 2, 280);
		sp_windowmini.attachChild(bt_go);

		bt_challengeInfo = getbttextsp("common","bt_long",1,gd.font_24,0,false);
		bt_challengeInfo.setText("タワールール");
		bt_challengeInfo.setPosition(sp_windowmini.getWidth() / 2 - bt_challengeInfo.getWidth() / 2, 200);
		sp_windowmini.attachChild(bt_challengeInfo);

		submemberpage = 0;
		bt_team = getbttextsp("common","bt_default",1,gd.font_24,0,false);
		bt_team.setPosition(250 - bt_team.getWidth() / 2,160);
		bt_team.setText("パーティ確認");

		bt_member = getbttextsp("common","bt_default",1,gd.font_24,0,false);
		bt_member.setPosition(550 - bt_member.getWidth() / 2,160);
		bt_member.setText("控えテシタ確認");

		for(int i=0;i<bt_teams.length;i++){
			bt_teams[i] = getbttextsp("common","bt_long",1,gd.font_24,0,false);
			bt_teams[i].setPosition(400 - bt_teams[i].getWidth() / 2, 50 + i * 80);
		}

		bt_align = getbttextsp("common","bt_micro",1,gd.font_24,0,false);
		bt_align.setText("整理");
		bt_align.setPosition(10, 10);

		sp_bigwindow = getsp("common","window_menu");

		tsc_chara = new TemporarySpriteClass(ma);

		bt_batsu = getbtsp("common","bt_batsu");
		bt_batsu.setPosition(800 - bt_batsu.getWidth(),0);

		text_status = getTEXT_L(gd.font_24,300);
		text_status.setPosition(400,30);

		// The height and y of this box are recomputed in setCharaDetail so that it fits the skill
		// text and sits just above bt_skills.
		rect_skills = new Rectangle(320,70,500,200,ma.getVertexBufferObjectManager());
		rect_skills.setColor(0, 0, 1);
		rect_skills.setVisible(false);

		text_skills = getTEXT_L(gd.font_24,250);
		text_skills.setPosition(20,10);
		rect_skills.attachChild(text_skills);

		bt_skills = getbttextsp("common","bt_long",1,gd.font_24,0,true);
		bt_skills.setText("所持スキル確認");
		bt_skills.setPosition(640 - bt_skills.getWidth() / 2, 300);

		bt_lock = getbtanisp("common","bt_lock",1,2);
		bt_lock.setPosition(400, 300);

		bt_compress = getbttextsp("common","bt_mini",1,gd.font_24,0,true);
		bt_compress.setText("パーティから外す");
		bt_compress.setPosition(100, 300);

		rect_2black = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
		rect_2black.setColor(0, 0, 0);
		rect_2black.setAlpha(0.9f);

		text_notice = getTEXT_C(gd.font_24,400);

		// Four-tile sheet: tiles 2 and 3 back the yes/no buttons, and tiles 0 and 1 back the
		// main/sub tower tabs.
		tr_yn = (TiledTextureRegion) getanisp("common","bt_miniset",1,4).getTiledTextureRegion();

		bt_yes = getbttextsp((TextureRegion)tr_yn.getTextureRegion(2),1,gd.font_24,0,false);
		bt_yes.setPosition(250 - bt_yes.getWidth() / 2,220);
		bt_yes.setText("はい");
		bt_no = getbttextsp((TextureRegion)tr_yn.getTextureRegion(3),1,gd.font_24,0,false);
		bt_no.setPosition(550 - bt_no.getWidth() / 2,220);
		bt_no.setText("いいえ");

		for(int i=0;i<bt_subs.length;i++){
			bt_subs[i] = getbttextsp("common","bt_long",1,gd.font_24,0,true);
		}
		AlignmentSprites(2,120,bt_subs,80,80);



		// If, say, only ordinal 3 were not a main tower, ar_subtower would be [3] and ar_maintower
		// would list every other ordinal with 3 skipped.
		ar_maintower = new ArrayList<Integer>();
		for(int i=0;i<ENUM_TOWER.values().length;i++){
			if(ENUM_TOWER.values()[i].isMain())ar_maintower.add(i);
		}
		
		ar_subtower = new ArrayList<Integer>();
		for(int i=0;i<ENUM_TOWER.values().length;i++){
			if(!ENUM_TOWER.values()[i].isMain())ar_subtower.add(i);
		}

		for(int i=0;i<bt_items.length;i++){
			bt_items[i] = getbttextsp("common","bt_long",1,gd.font_22,0,false);
		}
		AlignmentSprites(2,140,bt_items,140,80);
		text_item = getTEXT_C(gd.font_24,100);

		text_subpage = getTEXT_C(gd.font_24,20);

		selnum = 0;
		sel2num = 0;

		isMainTower = true;
		for(int i=0;i<bt_tclass.length;i++){
			bt_tclass[i] = getbttextsp((TextureRegion)tr_yn.getTextureRegion(i),1,gd.font_24,0,false);
		}
		bt_tclass[0].setText("メインタワー");
		bt_tclass[1].setText("サブタワー");
		AlignmentSprites(2,190,bt_tclass,10,0);

		for(int i=0;i<bt_towers.length;i++){
			bt_towers[i] = getbttextsp("common","bt_longer",1,gd.font_24,0,true);
			bt_towers[i].setPosition(400 - bt_towers[i].getWidth() / 2, 130 + i * 80);
		}

		seltower = -1;
		cangoChall = false;
		cipage = 0;

		for(int i=0;i<bt_systems.length;i++){
			bt_systems[i] = getbttextsp("common","bt_default",1,gd.font_24,0,false);
			// The bound check always passes because the array was sized from SYSTEMS, so each
			// button takes the name of the SYSTEMS constant with the same ordinal.
			if(i < SYSTEMS.values().length)bt_systems[i].setText(SYSTEMS.values()[i].getName());
		}
		AlignmentSprites(2,100,bt_systems,70,90);

		text_update = getTEXT_C(gd.font_24,50);
		text_update.setText("ゲームクリアおめでとう！遊んでくれてありがとう！");
		text_update.setColor(1, 0, 1);
		text_update.setPosition(400 - text_update.getWidth() / 2, 50);

		setOnSceneTouchListener(this);
		registerUpdateHandler(waitTimer);
		
		// Fully heals every existing party member (four slots) and every existing reserve member
		// on each entry to the home scene.
		for(int i=0;i<4;i++){
			if(pd.cs[i].isExist()){
				pd.cs[i].perfectHeal();
			}
		}
		for(int i=0;i<pd.submax;i++){
			if(pd.subMember[i].isExist()){
				pd.subMember[i].perfectHeal();
			}
		}
		//投球を外す
		boolean isdel = false;
		// Strips the two pitching skills from living party members, then compacts the skill array
		// so the remaining entries are contiguous.
		for(int i=0;i<pd.cs.length;i++){
			if(pd.cs[i].isExistandNotDie() && (pd.cs[i].checkSkill("投球：ストレート") || pd.cs[i].checkSkill("投球：変化球"))){
				isdel = true;
				for(int k=0;k<pd.cs[i].skill.length;k++){
					if("投球：ストレート".equals(pd.cs[i].skill[k]) || "投球：変化球".equals(pd.cs[i].skill[k])){
						pd.cs[i].skill[k] = "";
					}
				}
				// Pulls each later non-empty entry into the first empty slot while keeping order.
				// For example, ["A","","B",""]: with p=1 the scan finds B at k=2, giving
				// ["A","B","",""].
				for(int p=0;p<pd.cs[i].skill.length - 1;p++){
					for(int k=p;k<pd.cs[i].skill.length;k++){
						if(pd.cs[i].skill[p].isEmpty() && !pd.cs[i].skill[k].isEmpty()){
							pd.cs[i].skill[p] = pd.cs[i].skill[k];
							pd.cs[i].skill[k] = "";
						}
					}
				}

			}
		}
		//ダイゴク
		boolean isdai = false;
		// Clears the daigokyu stack of living party members. The party is saved only when this
		// step or the skill cleanup actually changed something.
		for(int i=0;i<pd.cs.length;i++){
			if(pd.cs[i].isExistandNotDie() && pd.cs[i].stack_daigokyu > 0){
				isdai = true;
				pd.cs[i].stack_daigokyu = 0;
			}
		}
		if(isdel || isdai){SPUtil.getInstance(ma).easysave_party(pd,true);}
		
		pd.inTower = false;

		// Pending tutorials that depend on progress count only once progress reaches their
		// threshold; if nothing qualifies, tc stays null.
		if(!pd.isTutos(ENUM_TUTO.HOME)
				|| !pd.isTutos(ENUM_TUTO.HOME_TOWER)
				|| !pd.isTutos(ENUM_TUTO.HOME_MEMBER)
				|| !pd.isTutos(ENUM_TUTO.HOME_TOWER_SUB)
				|| !pd.isTutos(ENUM_TUTO.CHIPREBUILDER) && pd.progress >= 3
				|| !pd.isTutos(ENUM_TUTO.STARCHANGE) && pd.progress >= 5
				|| !pd.isTutos(ENUM_TUTO.SUIKAEXTEND) && pd.progress >= 9
				|| !pd.isTutos(ENUM_TUTO.EXTRASHOP) && pd.progress >= 10
				|| !pd.isTutos(ENUM_TUTO.KESSEN) && pd.progress >= 14
				|| !pd.isTutos(ENUM_TUTO.INT000) && pd.progress >= 15
				){
			tc = new TutorialClass(this);
		}
		
		if(pd.oneTower){
			pd.oneTower = false;
			SPUtil.getInstance(ma).save_global(pd);
		}
		// Items go back only into empty pocket slots. A slot that is already filled keeps its
		// current item, and the kept item stays in ckeepItems. The item limit and growth points
		// are restored only when the kept value is larger.
		if(pd.challenging){//チャレンジ中であれば抜けたものと判断し、強制的にLv1に戻す
			pd.challenging = false;
			pd.cs[0].setDefaultStatus();
			if(pd.ckeepMoney > 0){
				pd.plusMoney(pd.ckeepMoney);
				pd.ckeepMoney = 0;
			}
			for(int i=0;i<pd.ckeepItems.length;i++){
				if(pd.pocket_st[i].isEmpty()){
					pd.pocket_st[i] = pd.ckeepItems[i];
					pd.ckeepItems[i] = "";
				}
			}
			if(pd.ckeepMaxItem > pd.itemHaveMax){
				pd.itemHaveMax = pd.ckeepMaxItem;
				pd.ckeepMaxItem = 10;
			}
			
			for(int i=0;i<pd.hinagrowpoint.length;i++){
				if(pd.ckeepHinaGrowth[i] > pd.hinagrowpoint[i]){
					pd.hinagrowpoint[i] = pd.ckeepHinaGrowth[i];
					pd.ckeepHinaGrowth[i] = 0;
				}
			}
			
			SPUtil.getInstance(ma).save_global(pd);
			SPUtil.getInstance(ma).easysave_pocketitem(pd, true);
			SPUtil.getInstance(ma).easysave_itemHaveMax(pd);
			SPUtil.getInstance(ma).easysave_party(pd,true);
			SPUtil.getInstance(ma).save_hinagrow(pd);
			SPUtil.getInstance(ma).save_ckeeps(pd);
		}
		pd.lastscene = ENUM_LASTSCENE.HOME;
		SPUtil.getInstance(ma).save_lastscene(pd);
		
		// Tower win and escape counters are cleared on every entry, and saved only when one of
		// them was non-zero.
		if(pd.TowerWinCount > 0 || pd.TowerEscapeCount > 0){
			pd.TowerWinCount = 0;
			pd.TowerEscapeCount = 0;
			SPUtil.getInstance(ma).save_global(pd);
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float x = pte.getX();
		float y = pte.getY();

		// Stores the touch point in the inherited pos field before any button check in this event.
		pos = new POS(x,y);

		if(pte.getAction()==TouchEvent.ACTION_DOWN){
			if(phase == PHASE.TUTORIAL){
				// When step reports the tutorial finished, it is marked seen, saved, and the phase
				// returns to the screen the tutorial was shown over.
				if(tc.step()){
					pd.tutos[tc.tutos.ordinal()] = true;
					if(tc.tutos == ENUM_TUTO.HOME){
						phase = PHASE.MAIN;
					}else if(tc.tutos == ENUM_TUTO.CHIPREBUILDER){
						phase = PHASE.MAIN;
					}else if(tc.tutos == ENUM_TUTO.STARCHANGE){
						phase = PHASE.MAIN;
					}else if(tc.tutos == ENUM_TUTO.SUIKAEXTEND){
						phase = PHASE.MAIN;
					}else if(tc.tutos == ENUM_TUTO.EXTRASHOP){
						phase = PHASE.MAIN;
					}else if(tc.tutos == ENUM_TUTO.KESSEN){
						phase = PHASE.TOWER_DETAIL;
					}else if(tc.tutos == ENUM_TUTO.INT000){
						phase = PHASE.TOWER_DETAIL;
					}else if(tc.tutos == ENUM_TUTO.HOME_TOWER){
						phase = PHASE.TOWER_SELECT;
						// Finishing the tower tutorial empties every pocket slot and gives a fixed
						// starter set: one escape device and three rice balls.
						for(int i=0;i<pd.pocket_st.length;i++)pd.pocket_st[i] = "";
						pd.setItem("脱出装置");
						pd.setItem("おにぎり");
						pd.setItem("おにぎり");
						pd.setItem("おにぎり");
					}else if(tc.tutos == ENUM_TUTO.HOME_MEMBER){
						phase = PHASE.TESHITAS;
					}else if(tc.tutos == ENUM_TUTO.HOME_TOWER_SUB){
						phase = PHASE.TOWER_SELECT;
					}
					
					SPUtil.getInstance(ma).save_tuto(pd);
				}
			}else if(phase == PHASE.MAIN){
				for(BTTextSprite btts:bts_main)
					btts.checkTouch();
			}else if(phase == PHASE.TOWER_SELECT){
				bt_back.checkTouch();
				bt_haveitem.checkTouch();
				bt_tclass[0].checkTouch();
				bt_tclass[1].checkTouch();
				curL.checkTouch();
				curR.checkTouch();
				for(int i=0;i<bt_towers.length;i++)bt_towers[i].checkTouch();
			}else if(phase == PHASE.TOWER_DETAIL){
				bt_back.checkTouch();
				// Go is armed always for main towers and the challenge tower, only at progress 16
				// or more for the void zone, and otherwise only on one of the tower's weekdays.
				// updateTowetText greys the button under the same rules.
				if(isMainTower){
					bt_go.checkTouch(bt_go.getParent());
				}else{
					LOGd("name:"+ENUM_TOWER.values()[ar_subtower.get(seltower)].getName());
					if("チャレンジの塔".equals(ENUM_TOWER.values()[ar_subtower.get(seltower)].getName())){
						bt_go.checkTouch(bt_go.getParent());
					}else if("ヴォイド・ゾーン".equals(ENUM_TOWER.values()[ar_subtower.get(seltower)].getName())){
						if(pd.progress >= 16)bt_go.checkTouch(bt_go.getParent());
					}else{
						if(checkWeek())bt_go.checkTouch(bt_go.getParent());
					}
				}
				bt_challengeInfo.checkTouch(bt_challengeInfo.getParent());
			}else if(phase == PHASE.TOWER_KAKUNIN){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase == PHASE.CHALLENGEINFO){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase == PHASE.TOWER_ITEM){
				bt_haveitem.checkTouch();
				for(BTTextSprite btts:bt_items)btts.checkTouch();
			}else if(phase == PHASE.TESHITAS){
				bt_back.checkTouch();
				bt_team.checkTouch();
				bt_member.checkTouch();
			}else if(phase == PHASE.TEAMMEMBER_SEL){
				bt_back.checkTouch();
				// Only occupied slots are armed, so empty party slots never react.
				for(int i=0;i<pd.cs.length;i++){
					if(pd.cs[i].isExist())bt_teams[i].checkTouch();
				}
			}else if(phase == PHASE.TEAMMEMBER_DETAIL){
				bt_batsu.checkTouch();
				bt_skills.checkTouch();
				bt_compress.checkTouch();
				bt_lock.checkTouch();
			}else if(phase == PHASE.TEAMMEMBER_TOSUB){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase == PHASE.TEAMMEMBER_CHANGE){
				bt_back.checkTouch();
				curL.checkTouch();
				curR.checkTouch();
				for(int i=0;i<bt_subs.length;i++){
					// A reserve button is armed only if its index, page * 6 + button, is below
					// submax and occupied; for example page 1, button 2 is index 8.
					if(submemberpage * bt_subs.length + i < pd.submax && pd.subMember[submemberpage * 6 + i].isExist())bt_subs[i].checkTouch();
				}
			}else if(phase == PHASE.TEAMMEMBER_OKCHANGE){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase == PHASE.SUBMEMBER_SEL){
				bt_back.checkTouch();
				curL.checkTouch();
				curR.checkTouch();
				bt_align.checkTouch();
				for(int i=0;i<bt_subs.length;i++){
					if(submemberpage * bt_subs.length + i < pd.submax && pd.subMember[submemberpage * 6 + i].isExist())bt_subs[i].checkTouch();
				}
			}else if(phase == PHASE.SUBMEMBER_DETAIL){
				bt_batsu.checkTouch();
				bt_skills.checkTouch();
				bt_compress.checkTouch();
				bt_lock.checkTouch();
			}else if(phase == PHASE.SUBMEMBER_TOTEAM){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase == PHASE.SUBMEMBER_CHANGE){
				bt_back.checkTouch();
				// Starts at 1, so the leader in slot 0 is never armed and can't be chosen as a
				// swap partner.
				for(int i=1;i<pd.cs.length;i++){
					if(pd.cs[i].isExist())bt_teams[i].checkTouch();
				}
			}else if(phase == PHASE.SUBMEMBER_ONCHANGE){
				bt_yes.checkTouch();
				bt_no.checkTouch();
			}else if(phase == PHASE.SYSTEM){
				for(int i=0;i<bt_systems.length;i++){
					bt_systems[i].checkTouch();
				}
			}
		}else if(pte.getAction()==TouchEvent.ACTION_UP || pte.getAction()==TouchEvent.ACTION_CANCEL){
			if(phase == PHASE.MAIN){
				if(bts_main[BTS_MAIN.TOWER.ordinal()].checkRelease()){
					phase = PHASE.TOWER_SELECT;

					attachChild(rect_black);

					for(int i=0;i<bt_tclass.length;i++){attachChild(bt_tclass[i]);}
					for(int i=0;i<bt_towers.length;i++){attachChild(bt_towers[i]);}

					attachChild(curL);
					attachChild(curR);
					attachChild(bt_back);
					attachChild(bt_haveitem);
					attachChild(text_towerpage);
					updateTowerSelect();
					
					if(!pd.isTutos(ENUM_TUTO.HOME_TOWER)){
						callTuto(ENUM_TUTO.HOME_TOWER);
					}

					gd.pse("pi");
				}else if(bts_main[BTS_MAIN.TEAM.ordinal()].checkRelease()){
					phase = PHASE.TESHITAS;

					attachChild(rect_black);

					attachChild(bt_team);
					attachChild(bt_member);
					attachChild(bt_back);
					attachChild(bt_align);bt_align.setVisible(false);
					if(!pd.isTutos(ENUM_TUTO.HOME_MEMBER)){
						callTuto(ENUM_TUTO.HOME_MEMBER);
					}

					gd.pse("pi");
				}else if(bts_main[BTS_MAIN.CHIPSET.ordinal()].checkRelease()){
					// Standard exit: sets MOVE to block input, fades a black rectangle from 0 to 1
					// over 0.3 s, waits 0.1 s, then frees textures, clears the scene list and
					// installs the new scene as the only one.
					phase = PHASE.MOVE;
					gd.pse("pi");
					final Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0.0f); rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.3f,0.0f,1.0f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									ma.Ad_stop();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene scene = new SlotScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(scene);
									ma.getEngine().setScene(scene);
								}
							})
							));
					attachChild(rect);
				}else if(bts_main[BTS_MAIN.CREATE.ordinal()].checkRelease()){
					phase = PHASE.MOVE;
					gd.pse("pi");
					final Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0.0f); rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.3f,0.0f,1.0f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene scene = new CreateScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(scene);
									ma.getEngine().setScene(scene);
								}
							})
							));
					attachChild(rect);
				}else if(bts_main[BTS_MAIN.KAIZOU.ordinal()].checkRelease()){
					phase = PHASE.MOVE;
					gd.pse("pi");
					final Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0.0f); rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.3f,0.0f,1.0f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene scene = new DatakaizanScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(scene);
									ma.getEngine().setScene(scene);
								}
							})
							));
					attachChild(rect);
				}else if(bts_main[BTS_MAIN.SYSTEM.ordinal()].checkRelease()){
					phase = PHASE.SYSTEM;
					
					attachChild(rect_black);
					for(int i=0;i<bt_systems.length;i++)attachChild(bt_systems[i]);

					gd.pse("pi");
				}else if(bts_main[BTS_MAIN.HINA.ordinal()].checkRelease()){
					gd.pse("pi");
					// Opens the series page through callURL; the phase stays MAIN.
					callURL("http://series.example/HinaChanSeriesPage.html");
				}else if(bts_main[BTS_MAIN.INFO.ordinal()].checkRelease()){
					phase = PHASE.MOVE;
					gd.pse("pi");
					final Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0.0f); rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f,0.0f,1.0f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									ma.Ad_stop();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene scene = new InfoScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(scene);
									ma.getEngine().setScene(scene);
								}
							})
							));
					attachChild(rect);
				}
			}else if(phase == PHASE.TOWER_SELECT){
				if(bt_back.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.MAIN;
					bt_back.scReset();
					detachChild(bt_back);
					detachChild(bt_haveitem);
					detachChild(rect_black);
					detachChild(curL);
					detachChild(curR);
					detachChild(bt_tclass[0]);
					detachChild(bt_tclass[1]);

					for(int i=0;i<bt_towers.length;i++)detachChild(bt_towers[i]);
					detachChild(text_towerpage);
				}else if(bt_haveitem.checkRelease()){
					phase = PHASE.TOWER_ITEM;
					gd.pse("pi");

					// Collects non-empty pockets up to itemHaveMax, but only the first four get a
					// button. The other tower-select controls are hidden, and bt_haveitem becomes
					// the close button.
					ArrayList<String> ar = new ArrayList<String>();
					for(int i=0;i<pd.itemHaveMax;i++){
						if(!pd.pocket_st[i].isEmpty()){
							ar.add(pd.pocket_st[i]);
						}
					}

					for(int i=0;i<bt_items.length;i++){
						attachChild(bt_items[i]);bt_items[i].setVisible(false);
					}
					int him = ar.size();if(him > 4)him = 4;
					for(int i=0;i<him;i++){
						bt_items[i].setVisible(true);
						bt_items[i].setText(ar.get(i));
					}

					text_item.setText("");
					attachChild(text_item);
					text_towerpage.setVisible(false);
					curL.setVisible(false);
					curR.setVisible(false);
					bt_back.setVisible(false);

					bt_haveitem.setText("とじる");

					for(int i=0;i<bt_towers.length;i++)bt_towers[i].setVisible(false);
					bt_tclass[0].setVisible(false);
					bt_tclass[1].setVisible(false);

				}

				// Switching tabs keeps each tab's own page; the sub-tower tutorial is shown the
				// first time the sub tab is chosen.
				for(int i=0;i<bt_tclass.length;i++){
					if(bt_tclass[i].checkRelease()){
						if(i == 0){
							isMainTower = true;
						}else{
							isMainTower = false;
							if(!pd.isTutos(ENUM_TUTO.HOME_TOWER_SUB)){
								callTuto(ENUM_TUTO.HOME_TOWER_SUB);
							}
						}

						updateTowerSelect();
						gd.pse("pi");
						break;
					}
				}

				// Pages wrap in both directions. For example, with 2 main pages, pressing left on
				// page 0 goes to page 1.
				if(curL.checkRelease()){
					if(isMainTower){
						towerpage_main--;
						if(towerpage_main < 0)towerpage_main = getMainTowerPage() - 1;
					}else{
						towerpage_sub--;
						if(towerpage_sub < 0)towerpage_sub = getSubTowerPage() - 1;
					}


					updateTowerSelect();
					gd.pse("cur");
				}else if(curR.checkRelease()){
					if(isMainTower){
						towerpage_main++;
						if(towerpage_main >= getMainTowerPage())towerpage_main = 0;
					}else{
						towerpage_sub++;
						if(towerpage_sub >= getSubTowerPage())towerpage_sub = 0;
					}

					updateTowerSelect();
					gd.pse("cur");
				}

				// Example: on page 1, button 2 gives seltower = 3 * 1 + 2 = 5, a position in the
				// active list.
				for(int i=0;i<bt_towers.length;i++){
					if(bt_towers[i].checkRelease()){
						phase = PHASE.TOWER_DETAIL;

						if(isMainTower){
							seltower = bt_towers.length * towerpage_main + i;
						}else{
							seltower = bt_towers.length * towerpage_sub + i;
						}

						text_towerpage.setVisible(false);
						curL.setVisible(false);
						curR.setVisible(false);
						for(BTTextSprite btts:bt_tclass)btts.setVisible(false);
						for(BTTextSprite btts:bt_towers)btts.setVisible(false);
						bt_haveitem.setVisible(false);
						attachChild(sp_windowmini);

						updateTowetText();

						gd.pse("pi");
						
						// The KESSEN and T000 tutorials appear the first time those main towers
						// are opened once progress reaches 14 and 15.
						if(isMainTower){
							int n = ar_maintower.get(seltower);
							if(ENUM_TOWER.values()[n] == ENUM_TOWER.KESSEN && !pd.isTutos(ENUM_TUTO.KESSEN) && pd.progress >= 14){
								callTuto(ENUM_TUTO.KESSEN);
							}
							if(ENUM_TOWER.values()[n] == ENUM_TOWER.T000 && !pd.isTutos(ENUM_TUTO.INT000) && pd.progress >= 15){
								callTuto(ENUM_TUTO.INT000);
							}
						}
						
						break;
					}
				}
			}else if(phase == PHASE.TOWER_DETAIL){
				if(bt_back.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.TOWER_SELECT;
					detachChild(sp_windowmini);
					text_towerpage.setVisible(true);
					curL.setVisible(true);
					curR.setVisible(true);
					for(BTTextSprite btts:bt_tclass)btts.setVisible(true);
					for(BTTextSprite btts:bt_towers)btts.setVisible(true);
					bt_haveitem.setVisible(true);
					updateTowerSelect();
				}else if(bt_go.checkRelease(bt_go.getParent())){
					// The challenge tower needs three things: no living member outside the leader
					// slot, an empty chip slot grid on the leader, and progress of at least 9.
					if(!isMainTower && "チャレンジの塔".equals(ENUM_TOWER.values()[ar_subtower.get(seltower)].getName())){
						//条件確認
						boolean onlyhina = true;//一人しかいないか雛しかいなければtrue
						for(int i=1;i<pd.cs.length;i++){
							if(pd.cs[i].isExistandNotDie()){
								onlyhina = false;
								break;
							}
						}
						
						// break leaves only the inner loop, but the flag stays false once any
						// filled cell is found.
						boolean slotempty = true;//まずは空いているか確認
						for(int i=0;i<pd.cs[0].slot.length;i++){
							for(int k=0;k<pd.cs[0].slot[i].length;k++){
								if(!pd.cs[0].slot[i][k].isEmpty()){
									slotempty = false;
									break;
								}
							}
						}
						
						
						//眠りのせかいの塔を踏破済みか確認する
						boolean nemuriend = true;
						if(pd.progress < 9) nemuriend = false;
						
						if(onlyhina && slotempty && nemuriend){//条件を満たしていれば行ける。
							cangoChall = true;
							gd.pse("pi");
							phase = PHASE.TOWER_KAKUNIN;
							attachChild(rect_2black);
							attachChild(bt_yes);
							attachChild(bt_no);
							
							String s = ENUM_TOWER.values()[ar_subtower.get(seltower)].getName();
							s += "に出発します。\nよろしいですか？";
							
							text_notice.setText(s);
							text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);
							attachChild(text_notice);
						}else{
							cangoChall = false;
							gd.pse("cancel");
							phase = PHASE.TOWER_KAKUNIN;
							attachChild(rect_2black);
							attachChild(bt_yes);
							
							String s = "以下の条件を満たす必要があります。\n\n";
							
							if(!onlyhina){
								s += "・パーティを「雛ちゃん」一人にする\n";
							}
							if(!slotempty){
								s += "・「雛ちゃん」のスロットチップを空にする\n";
							}
							if(!nemuriend){
								s += "・「眠りのせかいの塔」を突破する\n";
							}
							
							
							
							text_notice.setText(s);
							text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);
							attachChild(text_notice);
						}
					}else{
						gd.pse("pi");
						phase = PHASE.TOWER_KAKUNIN;
						attachChild(rect_2black);
						attachChild(bt_yes);
						attachChild(bt_no);
						String s;
						if(isMainTower){
							s = ENUM_TOWER.values()[ar_maintower.get(seltower)].getName();
						}else{
							s = ENUM_TOWER.values()[ar_subtower.get(seltower)].getName();
						}
						
						LOGd("warptower:"+pd.warptower);
						
						// When a warp point is saved for this tower, the floor is shown one-based.
						// For example, warpfloor 4 reads as 5F.
						if(!pd.warptower.isEmpty() && s.equals(pd.warptower)){
							s += "に出発します。\nよろしいですか？";
							s += "\n\n"+(pd.warpfloor + 1)+"Fから始めることができます。";
						}else{
							s += "に出発します。\nよろしいですか？";
						}
						
						text_notice.setText(s);
						text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);
						attachChild(text_notice);
					}
				}else if(bt_challengeInfo.checkRelease(bt_go.getParent())){
					// Opens the rules pager on page 0 and relabels yes/no as next/close; closing
					// restores the labels.
					gd.pse("pi");
					phase = PHASE.CHALLENGEINFO;
					attachChild(rect_2black);
					attachChild(bt_yes);
					attachChild(bt_no);
					bt_yes.setText("次へ");
					bt_no.setText("閉じる");
					cipage = 0;
					
					String s = getChallengeInfo(cipage);
					text_notice.setText(s);
					text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);
					attachChild(text_notice);
				}
			}else if(phase == PHASE.CHALLENGEINFO){
				if(bt_yes.checkRelease()){
					gd.pse("pi");
					cipage++;if(cipage > 15)cipage = 0;
					String s = getChallengeInfo(cipage);
					text_notice.setText(s);
					text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);
				}else if(bt_no.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.TOWER_DETAIL;
					detachChild(rect_2black);
					detachChild(bt_yes);
					bt_no.scReset();detachChild(bt_no);
					detachChild(text_notice);
					
					bt_yes.setText("はい");
					bt_no.setText("いいえ");
				}
			}else if(phase == PHASE.TOWER_KAKUNIN){
				if(bt_yes.checkRelease()){
					// Equivalent to: main tower, or not the challenge tower, or cangoChall. So
					// only a failed challenge check falls through to closing the dialog.
					if(!isMainTower && (isMainTower || !"チャレンジの塔".equals(ENUM_TOWER.values()[ar_subtower.get(seltower)].getName())) || (isMainTower || !"チャレンジの塔".equals(ENUM_TOWER.values()[ar_subtower.get(seltower)].getName()) || cangoChall)){
						gd.pse("decide");
						phase = PHASE.MOVE;

						if(isMainTower){
							pd.whereTower = ENUM_TOWER.values()[ar_maintower.get(seltower)];
						}else{
							pd.whereTower = ENUM_TOWER.values()[ar_subtower.get(seltower)];
						}
						pd.floorNum = 0;
						
						for(int i=0;i<pd.cs.length;i++){
							// A party member with this exact name and exactly 150 battles drops to
							// 145 before departure.
							if(pd.cs[i].isExist() && pd.cs[i].name.equals("超光学迷彩にとり") && pd.cs[i].battlecount == 150){
								pd.cs[i].battlecount -= 5;
							}
						}
						
						SPUtil.getInstance(ma).easysave_party(pd,true);
						
						// A saved warp point is used once: the start floor is taken from it and
						// the point is cleared and saved.
						if(!pd.warptower.isEmpty() && pd.whereTower.getName().equals(pd.warptower)){
							pd.floorNum = pd.warpfloor;
							pd.warptower = "";
							pd.warpfloor = 0;
							SPUtil.getInstance(ma).save_tower(pd);
						}
						
						// Entering the challenge stashes money, the first four pockets, the item
						// limit (now 12) and growth points in the ckeep fields, resets non-leader
						// members and the chip pocket, and strips the leader to default status.
						// init reverses the stashed parts if the scene loads with challenging
						// still set.
						if(!isMainTower && "チャレンジの塔".equals(ENUM_TOWER.values()[ar_subtower.get(seltower)].getName())){
							pd.challenging = true;
							pd.ckeepMoney = pd.money;pd.money = 0;
							for(int i=0;i<4;i++)
								if(!pd.pocket_st[i].isEmpty()){pd.ckeepItems[i] = pd.pocket_st[i];pd.pocket_st[i] = "";}
							pd.ckeepMaxItem = pd.itemHaveMax;pd.itemHaveMax = 12;
							
							for(int i=0;i<pd.hinagrowpoint.length;i++){
								pd.ckeepHinaGrowth[i] = pd.hinagrowpoint[i];
								pd.hinagrowpoint[i] = 0;
							}
							
							for(int i=1;i<pd.cs.length;i++)//雛ちゃん以外のステータス消去
								if(pd.cs[i].isExist())
									pd.cs[i].reset();
							for(int i=0;i<pd.chippocket_st.length;i++){
								pd.chippocket_st[i] = "";
							}
							pd.cs[0].setDefaultStatus();
							pd.cs[0].battlecount = 0;
							for(int i=0;i<pd.cs[0].skill.length;i++){
								pd.cs[0].skill[i] = "";
							}
							
							SPUtil.getInstance(ma).save_global(pd);
							SPUtil.getInstance(ma).easysave_pocketitem(pd, true);
							SPUtil.getInstance(ma).easysave_itemHaveMax(pd);
							SPUtil.getInstance(ma).save_hinagrow(pd);
							SPUtil.getInstance(ma).save_ckeeps(pd);
							SPUtil.getInstance(ma).easysave_party(pd,true);
						}
						
						
						Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
						rect.setAlpha(0.0f); rect.setColor(0, 0, 0);
						rect.registerEntityModifier(new SequenceEntityModifier(
								new AlphaModifier(0.4f,0.0f,1.0f),
								new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
									@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
									@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										ma.Ad_stop();
										// end stops the music before the tower scene takes over;
										// other exits such as the chip scene leave it to the next
										// scene.
										end();
										ma.getResourceUtil().resetAllTexture();
										KeyListenScene scene = new StepScene(ma);
										ma.getSceneArray().clear();
										ma.appendScene(scene);
										ma.getEngine().setScene(scene);
									}
								})
								));
						attachChild(rect);
					}else{
						gd.pse("cancel");
						phase = PHASE.TOWER_DETAIL;
						detachChild(rect_2black);
						detachChild(bt_yes);
						bt_no.scReset();detachChild(bt_no);
						detachChild(text_notice);
					}
				}else if(bt_no.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.TOWER_DETAIL;
					detachChild(rect_2black);
					detachChild(bt_yes);
					bt_no.scReset();detachChild(bt_no);
					detachChild(text_notice);
				}
			}else if(phase == PHASE.TOWER_ITEM){
				if(bt_haveitem.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.TOWER_SELECT;

					for(int i=0;i<bt_items.length;i++){detachChild(bt_items[i]);}
					detachChild(text_item);
					text_towerpage.setVisible(true);
					curL.setVisible(true);
					curR.setVisible(true);
					bt_back.setVisible(true);
					bt_haveitem.setText("アイテム\n確認");

					for(int i=0;i<bt_towers.length;i++)bt_towers[i].setVisible(true);
					bt_tclass[0].setVisible(true);
					bt_tclass[1].setVisible(true);

					updateTowerSelect();
				}

				for(int i=0;i<bt_items.length;i++){
					if(bt_items[i].checkRelease()){
						gd.pse("pi");
						// Looks up the item by the button's label and shows its description
						// centred near the top.
						ItemData tid = gd.getID(bt_items[i].getText());
						text_item.setText(tid.info);text_item.setPosition(400 - text_item.getWidth() / 2, 20);
					}
				}
			}else if(phase == PHASE.TESHITAS){
				if(bt_back.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.MAIN;
					bt_back.scReset();
					detachChild(bt_back);
					detachChild(bt_team);
					detachChild(bt_member);
					detachChild(rect_black);
					detachChild(bt_align);
				}else if(bt_team.checkRelease()){
					gd.pse("pi");
					bt_team.scReset();
					detachChild(bt_team);
					detachChild(bt_member);
					detachChild(bt_back);

					setTeamSelect();
				}else if(bt_member.checkRelease()){
					gd.pse("pi");
					bt_member.scReset();
					detachChild(bt_team);
					detachChild(bt_member);
					detachChild(bt_back);

					bt_align.setVisible(true);

					setSubMember();
				}
			}else if(phase == PHASE.TEAMMEMBER_SEL){
				if(bt_back.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.TESHITAS;
					bt_back.scReset();
					for(int i=0;i<bt_teams.length;i++){
						detachChild(bt_teams[i]);
					}
					attachChild(bt_team);
					attachChild(bt_member);
				}
				for(int i=0;i<bt_teams.length;i++){
					if(bt_teams[i].checkRelease()){
						// The phase has to be set before setCharaDetail, which reads it to decide
						// whether selnum refers to the party or the reserve array.
						phase = PHASE.TEAMMEMBER_DETAIL;
						selnum = i;

						detTeamSelect();
						setCharaDetail();

						gd.pse("pi");
						break;
					}
				}
			}else if(phase == PHASE.TEAMMEMBER_DETAIL){
				if(bt_batsu.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.TEAMMEMBER_SEL;
					bt_batsu.scReset();
					detCharaDetail();
					setTeamSelect();
				}else if(bt_skills.checkRelease()){
					if(rect_skills.isVisible())rect_skills.setVisible(false);
					else rect_skills.setVisible(true);

					gd.pse("pi");
				}else if(bt_compress.checkRelease()){
					phase = PHASE.TEAMMEMBER_TOSUB;
					attachChild(rect_2black);
					setCheckScreen();
					if(!pd.isFullsub()){
						text_notice.setText("テシタをパーティから外して\n控えに保存します。よろしいですか？");
						text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);
					}else{
						text_notice.setText("控えのテシタがいっぱいです。\n誰かと入れ替えますか？");
						text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);
					}
					gd.pse("pi");
				}else if(bt_lock.checkRelease()){
					// Tile 1 of bt_lock marks the member as locked and tile 0 as unlocked.
					pd.cs[selnum].lock = !pd.cs[selnum].lock;
					if(pd.cs[selnum].lock){
						bt_lock.setCurrentTileIndex(1);
					}else{
						bt_lock.setCurrentTileIndex(0);
					}
					gd.pse("decide");
				}
			}else if(phase == PHASE.TEAMMEMBER_TOSUB){
				// Which dialog is on screen depends on whether the reserve is full when the
				// release happens. If not, yes moves the member to the reserve and clears the
				// slot. If it is full, yes opens the reserve list to choose a swap partner.
				if(!pd.isFullsub()){
					if(bt_yes.checkRelease()){
						gd.pse("pi");
						pd.setSub(pd.cs[selnum]);
						pd.cs[selnum].reset();
						setTeamSelect();
						detachChild(rect_2black);
						detCheckScreen();
						detCharaDetail();
					}else if(bt_no.checkRelease()){
						phase = PHASE.TEAMMEMBER_DETAIL;
						gd.pse("cancel");

						detachChild(rect_2black);
						detCheckScreen();
					}
				}else{
					if(bt_yes.checkRelease()){
						gd.pse("pi");
						phase = PHASE.TEAMMEMBER_CHANGE;

						detCheckScreen();
						openSubMember();
					}else if(bt_no.checkRelease()){
						gd.pse("cancel");
						phase = PHASE.TEAMMEMBER_DETAIL;
						detachChild(rect_2black);
						detCheckScreen();
					}
				}
			}else if(phase == PHASE.TEAMMEMBER_CHANGE){
				if(bt_back.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.TEAMMEMBER_TOSUB;
					detSubMember();
					setCheckScreen();
				}else if(curL.checkRelease()){
					submemberpage--;
					if(submemberpage < 0)submemberpage = getsubpage() - 1;
					updateSubMember();

					gd.pse("cur");
				}else if(curR.checkRelease()){
					submemberpage++;
					if(submemberpage >= getsubpage())submemberpage = 0;
					updateSubMember();
					gd.pse("cur");
				}
				for(int i=0;i<bt_subs.length;i++){
					if(bt_subs[i].checkRelease()){
						phase = PHASE.TEAMMEMBER_OKCHANGE;
						sel2num = submemberpage * bt_subs.length + i;

						bt_subs[i].scReset();
						detSubMember();
						setCheckScreen();

						// The message names both members about to be swapped, party first, using
						// selnum as the party slot and sel2num as the reserve index.
						text_notice.setText("パーティの"+pd.cs[selnum].name+"と\n控えの"+pd.subMember[sel2num].name+"を入れ替えます。\nよろしいですか？");
						text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);

						gd.pse("pi");
						break;
					}
				}
			}else if(phase == PHASE.TEAMMEMBER_OKCHANGE){
				if(bt_yes.checkRelease()){
					// Party index first, then reserve index. Only this chain saves characters
					// right away.
					pd.changetTeamSub(selnum,sel2num);
					setTeamSelect();
					detCharaDetail();
					detachChild(rect_2black);
					detCheckScreen();
					gd.pse("decide");
					SPUtil.getInstance(ma).save_Characters(pd);
				}else if(bt_no.checkRelease()){
					phase = PHASE.TEAMMEMBER_CHANGE;
					openSubMember();
					detCheckScreen();
					gd.pse("cancel");
				}
			}else if(phase == PHASE.SUBMEMBER_SEL){
				if(bt_back.checkRelease()){
					phase = PHASE.TESHITAS;
					detSubMember();

					attachChild(bt_team);
					attachChild(bt_member);
					attachChild(bt_back);
					gd.pse("cancel");
				}else if(curL.checkRelease()){
					submemberpage--;
					if(submemberpage < 0)submemberpage = getsubpage() - 1;
					updateSubMember();

					gd.pse("cur");
				}else if(curR.checkRelease()){
					submemberpage++;
					if(submemberpage >= getsubpage())submemberpage = 0;
					updateSubMember();
					gd.pse("cur");
				}else if(bt_align.checkRelease()){
					// Compacts the reserve list the same way as the skill cleanup in init, moving
					// clones forward and resetting the old slots, so members keep their relative
					// order.
					for(int i=0;i<pd.submax - 1;i++){
						for(int k=i+1;k<pd.submax;k++){
							if(!pd.subMember[i].isExist() && pd.subMember[k].isExist()){
								pd.subMember[i].reset();
								pd.subMember[i] = (CharaStatus) pd.subMember[k].clone();
								pd.subMember[k].reset();
							}
						}
					}

					updateSubMember();
					gd.pse("decide");
				}

				for(int i=0;i<bt_subs.length;i++){
					if(bt_subs[i].checkRelease()){
						phase = PHASE.SUBMEMBER_DETAIL;
						// selnum becomes an absolute reserve index taken from the page, for
						// example page 2, button 0 gives 12.
						selnum = submemberpage * bt_subs.length + i;

						bt_subs[i].scReset();
						detSubMember();
						setCharaDetail();

						gd.pse("pi");
						break;
					}
				}
			}else if(phase == PHASE.SUBMEMBER_DETAIL){
				if(bt_batsu.checkRelease()){
					gd.pse("cancel");
					detCharaDetail();
					setSubMember();
				}else if(bt_skills.checkRelease()){
					if(rect_skills.isVisible())rect_skills.setVisible(false);
					else rect_skills.setVisible(true);

					gd.pse("pi");
				}else if(bt_compress.checkRelease()){
					phase = PHASE.SUBMEMBER_TOTEAM;
					attachChild(rect_2black);

					// Message and outcome both depend on whether the party already holds four
					// members.
					if(pd.getPartyNum() == 4)text_notice.setText("パーティメンバーがいっぱいです。誰かと交代しますか？\nリーダーである雛ちゃんとは交代できません。");
					else text_notice.setText("パーティメンバーに加えますか？");

					text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);
					setCheckScreen();
					gd.pse("pi");
				}else if(bt_lock.checkRelease()){
					pd.subMember[selnum].lock = !pd.subMember[selnum].lock;
					if(pd.subMember[selnum].lock){
						bt_lock.setCurrentTileIndex(1);
					}else{
						bt_lock.setCurrentTileIndex(0);
					}
					gd.pse("decide");
				}
			}else if(phase == PHASE.SUBMEMBER_TOTEAM){
				if(bt_yes.checkRelease()){
					gd.pse("pi");
					// With room in the party, the member joins directly and their reserve slot is
					// cleared. Otherwise the party list opens so a swap partner can be picked.
					if(pd.getPartyNum() < 4){
						pd.setTeamin(pd.subMember[selnum]);
						pd.subMember[selnum].reset();
						bt_yes.scReset();
						detachChild(rect_2black);
						detCheckScreen();
						detCharaDetail();

						setSubMember();
					}else{
						phase = PHASE.SUBMEMBER_CHANGE;

						detCheckScreen();
						openTeamSelect();
					}
				}else if(bt_no.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.SUBMEMBER_DETAIL;
					bt_no.scReset();
					detachChild(rect_2black);
					detCheckScreen();
				}
			}else if(phase == PHASE.SUBMEMBER_CHANGE){
				if(bt_back.checkRelease()){
					gd.pse("cancel");
					phase = PHASE.SUBMEMBER_TOTEAM;
					detTeamSelect();

					setCheckScreen();
				}
				for(int i=0;i<bt_teams.length;i++){
					if(bt_teams[i].checkRelease()){
						phase = PHASE.SUBMEMBER_ONCHANGE;
						sel2num = i;

						bt_teams[i].scReset();
						detTeamSelect();
						setCheckScreen();

						text_notice.setText("パーティの"+pd.cs[sel2num].name+"と\n控えの"+pd.subMember[selnum].name+"を入れ替えます。\nよろしいですか？");
						text_notice.setPosition(400 - text_notice.getWidth() / 2, 40);

						gd.pse("pi");
						break;
					}
				}
			}else if(phase == PHASE.SUBMEMBER_ONCHANGE){
				if(bt_yes.checkRelease()){
					// The arguments are reversed compared with the party chain because here
					// sel2num is the party slot and selnum the reserve index.
					pd.changetTeamSub(sel2num,selnum);
					setSubMember();
					detCharaDetail();
					detachChild(rect_2black);
					detCheckScreen();
					gd.pse("decide");
				}else if(bt_no.checkRelease()){
					phase = PHASE.SUBMEMBER_CHANGE;
					openTeamSelect();
					detCheckScreen();
					gd.pse("cancel");
				}
			}else if(phase == PHASE.SYSTEM){
				if(bt_systems[SYSTEMS.GAMESYSTEM.ordinal()].checkRelease()){
					phase = PHASE.MOVE;
					gd.pse("pi");
					final Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0f); rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f,0.0f,1.0f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									ma.Ad_stop();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene scene = new SystemScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(scene);
									ma.getEngine().setScene(scene);
								}
							})
							));
					attachChild(rect);
				}else if(bt_systems[SYSTEMS.ZUKAN.ordinal()].checkRelease()){
					gd.pse("pi");
					phase = PHASE.MOVE;
					final Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0f); rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f,0.0f,1.0f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									ma.Ad_stop();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene scene = new ZukanScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(scene);
									ma.getEngine().setScene(scene);
								}
							})
							));
					attachChild(rect);
				}else if(bt_systems[SYSTEMS.BACKUP.ordinal()].checkRelease()){
					gd.pse("pi");
					phase = PHASE.MOVE;
					final Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0f); rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f,0.0f,1.0f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									// These three exits stop the music themselves before building
									// the next scene.
									end();
									ma.Ad_stop();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene scene = new BackUpScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(scene);
									ma.getEngine().setScene(scene);
								}
							})
							));
					attachChild(rect);
				}else if(bt_systems[SYSTEMS.GIFT.ordinal()].checkRelease()){
					gd.pse("pi");
					phase = PHASE.MOVE;
					final Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0f); rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f,0.0f,1.0f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									end();
									ma.Ad_stop();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene scene = new GiftScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(scene);
									ma.getEngine().setScene(scene);
								}
							})
							));
					attachChild(rect);
				}else if(bt_systems[SYSTEMS.NITORIBOX.ordinal()].checkRelease()){
					gd.pse("pi");
					phase = PHASE.MOVE;
					final Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0f); rect.setColor(0, 0, 0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f,0.0f,1.0f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									end();
									ma.Ad_stop();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene scene = new NitoriBoxScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(scene);
									ma.getEngine().setScene(scene);
								}
							})
							));
					attachChild(rect);
				}else if(bt_systems[SYSTEMS.BACK.ordinal()].checkRelease()){
					phase = PHASE.MAIN;
					detachChild(rect_black);
					
					bt_systems[SYSTEMS.BACK.ordinal()].scReset();
					for(int i=0;i<bt_systems.length;i++){
						detachChild(bt_systems[i]);
					}
					
					
					gd.pse("cancel");
				}
			}
			// Clears lastbt after each release so the next press starts with no button remembered.
			lastbt = null;
		}
		return false;
	}
	/**
	 * Builds the tower window text for the selected tower and sets bt_go's colour to show whether
	 * departure is allowed now.
	 */
	public void updateTowetText(){
		String s;
		if(isMainTower){
			int n = ar_maintower.get(seltower);
			s = ENUM_TOWER.values()[n].getName();
			s += "\n難易度：";
			int dif = ENUM_TOWER.values()[n].getDifficulty();
			// Difficulty up to 14 is drawn as that many stars; above that, dif - 14 exclamation
			// marks are drawn instead. For example, 16 shows two marks.
			if(dif <= 14){
				for(int i=0;i<dif;i++){
					s += "★";
				}
			}else{
				for(int i=0;i<dif - 14;i++){
					s += "！";
				}
			}
			
			s += "\n\n"+ENUM_TOWER.values()[n].getInfo();
			text_towerinfo.setText(s);
			bt_go.setBindColor(1, 1, 1);
			bt_challengeInfo.setVisible(false);
		}else{
			int n = ar_subtower.get(seltower);
			s = ENUM_TOWER.values()[n].getName();
			// The challenge tower shows hidden difficulty, skips the weekday list, and is the only
			// tower that shows the rules button.
			if("チャレンジの塔".equals(s)){
				s += "\n難易度：？？？";
				s += "\n\n"+ENUM_TOWER.values()[n].getInfo()+"\n\n";
				text_towerinfo.setText(s);
				bt_challengeInfo.setVisible(true);
			}else{
				s += "\n難易度：";
				int dif = ENUM_TOWER.values()[n].getDifficulty();
				if(dif <= 14){
					for(int i=0;i<dif;i++){
						s += "★";
					}
				}else{
					for(int i=0;i<dif - 14;i++){
						s += "！";
					}
				}
				// The void zone hides its description and greys go until progress is above 15, the
				// same limit the press check uses.
				if(ENUM_TOWER.values()[n].getName().equals("ヴォイド・ゾーン")){
					if(pd.progress <= 15){
						s += "\n\nここは、まだ入れないですね。\n\n";
					}else{
						s += "\n\n"+ENUM_TOWER.values()[n].getInfo()+"\n\n";
					}
				}else{
					s += "\n\n"+ENUM_TOWER.values()[n].getInfo()+"\n\n";
				}
				s += "出撃可能曜日\n";
				
				// Weekdays are numbered the way getYoubi reads them, 0 for Sunday.
				int[] yn = ENUM_TOWER.values()[n].playday();
				
				for(int i=0;i<yn.length;i++){
					s += getYoubi(yn[i])+" ";
				}
				
				text_towerinfo.setText(s);
				if(checkWeek()){
					bt_go.setBindColor(1f, 1f, 1f);
				}else{
					bt_go.setBindColor(0.3f, 0.3f, 0.3f);
				}
				bt_challengeInfo.setVisible(false);
				
				if(ENUM_TOWER.values()[n].getName().equals("ヴォイド・ゾーン")){
					if(pd.progress <= 15){
						bt_go.setBindColor(0.3f, 0.3f, 0.3f);
					}else{
						bt_go.setBindColor(1f, 1f, 1f);
					}
				}
			}
		}
		// Centres the text horizontally inside the tower window.
		text_towerinfo.setPosition(sp_windowmini.getWidth() / 2 - text_towerinfo.getWidth() / 2, 40);
	}

	/**
	 * Fetches the info line with a GET request and scrolls it. Only the last line of the response
	 * is kept, because each line read replaces s; for example, a two-line reply shows only the
	 * second line. On any exception a built-in welcome message is scrolled instead.
	 */
	public void getInfomationTextOnWeb(){
		String s = "";
		try {
			URL url = new URL(ServerSetting.url("https://info.example/infomation_main.txt"));
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			try {
				http.setRequestMethod("GET");
				http.setConnectTimeout(5000);
				http.setReadTimeout(5000);
				http.connect();

				InputStreamReader isr = new InputStreamReader(http.getInputStream(),"UTF-8");
				BufferedReader br = new BufferedReader(isr);
				try {
					String line_buffer;
					while((line_buffer = br.readLine()) != null){
						System.out.println(s);
						s = line_buffer;
					}
				} finally {
					br.close();
					isr.close();
				}
			} finally {
				http.disconnect();
			}

			text_infomation.setText(s);
			text_infomation.clearEntityModifiers();
			// Each loop scrolls from x 800 until the text is fully past the left edge. The
			// duration grows with text length at 0.5 s per character, so 40 characters take 20 s.
			text_infomation.registerEntityModifier(new LoopEntityModifier(new MoveXModifier(s.length() * 0.5f, 800, -text_infomation.getWidth())));

			LOGd("info loaded");

		} catch(Exception e) {
			e.printStackTrace();
			LOGd("info fail");
			s = "雛ちゃんメイズタワーへようこそ！オンライン時はここにバージョン更新情報などが流れます（機種によっては流れないこともあります）";
			text_infomation.setText(s);
			text_infomation.clearEntityModifiers();
			text_infomation.registerEntityModifier(new LoopEntityModifier(new MoveXModifier(s.length() * 0.5f, 800, -text_infomation.getWidth())));
		}
	}
	private void visoff_main(){
		text_infomation.setVisible(false);
		for(BTTextSprite btts:bts_main)
			btts.setVisible(false);
	}
	private void vison_main(){
		text_infomation.setVisible(true);
		for(BTTextSprite btts:bts_main)
			btts.setVisible(true);
	}
	/**
	 * Sets the phase and then opens the list. openTeamSelect alone is used where a different phase
	 * must stay, as in the reserve swap chain.
	 */
	public void setTeamSelect(){
		phase = PHASE.TEAMMEMBER_SEL;
		openTeamSelect();
	}
	public void openTeamSelect(){
		attachChild(bt_back);
		// Empty slots still get a button, greyed and blank; the press loops then leave those
		// buttons unarmed.
		for(int i=0;i<bt_teams.length;i++){
			attachChild(bt_teams[i]);
			if(pd.cs[i].isExist()){
				bt_teams[i].setColor(1, 1, 1);
				bt_teams[i].setText(pd.cs[i].name);
			}else{
				bt_teams[i].setColor(0.3f, 0.3f, 0.3f);
				bt_teams[i].setText("");
			}
		}
	}
	public void detTeamSelect(){
		bt_back.scReset();
		detachChild(bt_back);
		for(int i=0;i<bt_teams.length;i++){
			bt_teams[i].scReset();
			detachChild(bt_teams[i]);
		}
	}
	/**
	 * Shows the detail window for the member chosen by phase and selnum, so the caller must set
	 * both first.
	 */
	public void setCharaDetail(){
		attachChild(sp_bigwindow);

		CharaStatus cs;
		if(phase == PHASE.TEAMMEMBER_DETAIL)cs = pd.cs[selnum];
		else{
			cs = pd.subMember[selnum];
		}
		
		TeshitaBaseData tsbd = gd.getTBD(cs.name);
		// Two character ids load a differently named image file; all others use the plain file
		// name.
		if(tsbd.mynum == 165 || tsbd.mynum == 260){
			tsc_chara.setSprite(512, "teshita/teshita_"+tsbd.mynum+"_e.png");
		}else{
			tsc_chara.setSprite(512, "teshita/teshita_"+tsbd.mynum+".png");
		}
		attachChild(tsc_chara.mysp);

		attachChild(bt_batsu);

		String s = "";
		s += tsbd.name+"\n";
		s += tsbd.element.getName()+"属性　☆"+cs.getStar()+"\n\n";
		s += "HP:"+cs.getHPMAX()+"　SP:"+cs.getSPMAX()+"\n";
		s += "ATK:"+cs.getATK()+"　MGC:"+cs.getMGC()+"　DEF:"+cs.getDEF()+"\n";
		s += "RES:"+cs.getRES()+"　SPD:"+cs.getSPD()+"\n\n";

		if(!"なし".equals(tsbd.upname)){
			s += "【UP】"+tsbd.upname+"\n";
			s += tsbd.upinfo;
		}

		text_status.setText(s);
		attachChild(text_status);

		bt_skills.setVisible(false);attachChild(bt_skills);
		rect_skills.setVisible(false);attachChild(rect_skills);
		bt_lock.setVisible(false);attachChild(bt_lock);

		text_skills.setText("");

		String ns = "";
		String ts = "";
		// Wraps skill names into lines of at most 19 characters, counting a full-width space after
		// each name. For example, 9 characters so far plus a 10-character skill fit exactly; the
		// next skill starts a new line.
		for(int k=0;k<cs.skill.length;k++){
			if(!cs.skill[k].isEmpty()){
				LOGd(cs.skill[k]);
				if(ts.length() + cs.skill[k].length() <= 19){
					ts += cs.skill[k]+"　";
				}else{
					LOGd(ts);
					ns += ts + "\n";
					ts = cs.skill[k]+"　";
				}
			}
		}
		if(!ts.isEmpty())ns += ts;
		// A member with no skills shows the word for none instead of an empty box.
		if(ns.isEmpty())ns = "なし";

		text_skills.setText(ns);

		// Sizes the box to the wrapped text plus 20 units and places it 20 units above bt_skills.
		rect_skills.setHeight(text_skills.getHeight() + 20);
		rect_skills.setY(bt_skills.getY() - 20 - rect_skills.getHeight());

		bt_skills.setVisible(true);
		if(cs.lock){
			bt_lock.setCurrentTileIndex(1);
		}else{
			bt_lock.setCurrentTileIndex(0);
		}
		bt_lock.setVisible(true);
		bt_compress.setVisible(true);attachChild(bt_compress);
		// The leader in party slot 0 can't be taken out of the party, so the button is hidden.
		if(phase == PHASE.TEAMMEMBER_DETAIL && selnum == 0){
			bt_compress.setVisible(false);
		}
		if(phase == PHASE.TEAMMEMBER_DETAIL){
			bt_compress.setText("パーティから外す");
		}else{
			bt_compress.setText("パーティに入れる");
		}


		// Hides the main menu behind the window; detCharaDetail shows it again.
		visoff_main();
	}
	public void detCharaDetail(){
		detachChild(bt_batsu);
		detachChild(rect_skills);
		detachChild(text_status);
		detachChild(sp_bigwindow);
		detachChild(bt_skills);
		detachChild(bt_compress);
		detachChild(bt_lock);

		tsc_chara.release(this);

		vison_main();


	}
	public void setSubMember(){
		phase = PHASE.SUBMEMBER_SEL;
		openSubMember();
	}
	/**
	 * Doesn't change the phase, so the party swap chain can reuse it while staying in
	 * TEAMMEMBER_CHANGE.
	 */
	public void openSubMember(){
		attachChild(bt_back);
		for(int i=0;i<bt_subs.length;i++){
			attachChild(bt_subs[i]);
		}
		attachChild(curL);
		attachChild(curR);
		attachChild(text_subpage);
		bt_align.setVisible(true);
		updateSubMember();
	}
	public void detSubMember(){
		bt_back.scReset();
		detachChild(bt_back);

		for(int i=0;i<bt_subs.length;i++){
			detachChild(bt_subs[i]);
		}
		detachChild(curL);
		detachChild(curR);
		detachChild(text_subpage);
		bt_align.setVisible(false);
	}
	public void updateSubMember(){
		text_subpage.setText("ページ "+(submemberpage + 1)+"/"+getsubpage());
		text_subpage.setPosition(400 - text_subpage.getWidth() / 2, 40);

		for(int i=0;i<bt_subs.length;i++){
			// Buttons past submax on the last page are hidden; occupied slots show the name and
			// empty ones are greyed and blank.
			if(submemberpage * bt_subs.length + i >= pd.submax){
				bt_subs[i].setVisible(false);
			}else{
				bt_subs[i].setVisible(true);
				if(!pd.subMember[submemberpage * bt_subs.length + i].isExist()){
					bt_subs[i].setText("");
					bt_subs[i].setColor(0.3f,0.3f,0.3f);
				}else{
					bt_subs[i].setText(pd.subMember[submemberpage * bt_subs.length + i].name);
					bt_subs[i].setColor(1,1,1);
				}
			}
		}
	}
	/**
	 * Six reserve members per page, rounded up: submax 30 gives 5 pages and 31 gives 6.
	 */
	public int getsubpage(){
		int n = ((pd.submax - 1) / 6) + 1;
		return n;
	}
	public void setCheckScreen(){
		attachChild(text_notice);
		attachChild(bt_yes);
		attachChild(bt_no);
	}
	public void detCheckScreen(){
		// Resets both buttons' press state before detaching them so that a later dialog starts
		// unpressed.
		bt_yes.scReset();
		bt_no.scReset();
		detachChild(text_notice);detachChild(bt_yes);detachChild(bt_no);
	}
	/**
	 * The ordinals index bt_systems, and the release handler finds each button through its
	 * constant's ordinal.
	 */
	private enum SYSTEMS{
		GAMESYSTEM{public String getName(){return"システム設定";}},
		ZUKAN{public String getName(){return"テシタ図鑑";}},
		BACKUP{public String getName(){return"データバックアップ\n及び復元";}},
		GIFT{public String getName(){return"ギフトコード";}},
		NITORIBOX{public String getName(){return"にとりボックス";}},
		BACK{public String getName(){return "戻る";}},;
		public abstract String getName();
	};
	private BTTextSprite[] bt_systems;
	/**
	 * Redraws the tab colours, the three tower buttons for the current page and the page label.
	 */
	public void updateTowerSelect(){
		if(isMainTower){
			bt_tclass[0].setBindColor(1, 1, 1);
			bt_tclass[1].setBindColor(0.3f, 0.3f, 0.3f);
		}else{
			bt_tclass[0].setBindColor(0.3f, 0.3f, 0.3f);
			bt_tclass[1].setBindColor(1, 1, 1);
		}

		for(int i=0;i<bt_towers.length;i++){
			if(isMainTower){
				int inum = i + towerpage_main * bt_towers.length;
				// A main tower shows only when its position is no greater than progress. For
				// example, progress 4 unlocks positions 0 to 4: page 0 shows three towers and page
				// 1 shows two.
				if(inum <= pd.progress && inum < ENUM_TOWER.getMainNum()){
					bt_towers[i].setText(ENUM_TOWER.values()[ar_maintower.get(inum)].getName());
					bt_towers[i].setVisible(true);
				}else{
					bt_towers[i].setVisible(false);
				}
			}else{
				int inum = i + towerpage_sub * bt_towers.length;
				if(inum < ENUM_TOWER.getSubNum()){
					bt_towers[i].setText(ENUM_TOWER.values()[ar_subtower.get(inum)].getName());
					bt_towers[i].setVisible(true);
				}else{
					bt_towers[i].setVisible(false);
				}
			}
		}

		// While the reserve is full, the page label turns red and carries a warning.
		if(isMainTower){
			if(pd.isFullsub()){
				text_towerpage.setColor(1, 0, 0);
				text_towerpage.setText("注意：控えメンバーがいっぱいです\nページ "+(towerpage_main + 1)+"/"+getMainTowerPage());
			}else{
				text_towerpage.setColor(1, 1, 1);
				text_towerpage.setText("ページ\n"+(towerpage_main + 1)+"/"+getMainTowerPage());
			}
		}else{
			if(pd.isFullsub()){
				text_towerpage.setColor(1, 0, 0);
				text_towerpage.setText("注意：控えメンバーがいっぱいです\nページ "+(towerpage_sub + 1)+"/"+getSubTowerPage());
			}else{
				text_towerpage.setColor(1, 1, 1);
				text_towerpage.setText("ページ\n"+(towerpage_sub + 1)+"/"+getSubTowerPage());
			}
		}

		text_towerpage.setPosition(400 - text_towerpage.getWidth() / 2, 80);
	}
	/**
	 * One page per three unlocked main towers, capped at the page count for all main towers. For
	 * example, progress 4 gives 4/3+1 = 2 pages.
	 */
	public int getMainTowerPage(){
		int n = pd.progress / 3 + 1;
		if(n > (ENUM_TOWER.getMainNum() - 1) / 3 + 1)n = (ENUM_TOWER.getMainNum() - 1) / 3 + 1;
		return n;
	}
	public int getSubTowerPage(){
		return (ENUM_TOWER.getSubNum() - 1) / 3 + 1;
	}

	/**
	 * Switches to TUTORIAL and loads the script for the given tutorial into tc. Touches then go
	 * only to tc.step until it finishes.
	 */
	public void callTuto(ENUM_TUTO et){
		phase = PHASE.TUTORIAL;
		tc.set();
		tc.readCSV(et);
		tc.updateDraw();
	}
	/**
	 * Maps 0 to Sunday through 5 to Friday; any other value, including 6, gives Saturday.
	 */
	public String getYoubi(int i){
		String s;
		if(i == 0){
			s = "日";
		}else if(i == 1){
			s = "月";
		}else if(i == 2){
			s = "火";
		}else if(i == 3){
			s = "水";
		}else if(i == 4){
			s = "木";
		}else if(i == 5){
			s = "金";
		}else{
			s = "土";
		}
		return s;
	}
	/**
	 * Calendar's day of week runs from 1 (Sunday) to 7, so subtracting 1 matches the tower's
	 * 0-based weekday list. It reads ar_subtower, so it applies only to sub towers.
	 */
	public boolean checkWeek(){
		int n = ar_subtower.get(seltower);
		Calendar cal = Calendar.getInstance();
		int w[] = ENUM_TOWER.values()[n].playday();
		for(int i=0;i<w.length;i++){
			if(w[i] == cal.get(Calendar.DAY_OF_WEEK) - 1){
				LOGd(w[i] + ":" + (cal.get(Calendar.DAY_OF_WEEK) - 1));
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the challenge-rules page for numbers 0 to 15 and an empty string for any other
	 * number.
	 */
	public String getChallengeInfo(int page){
		String s = "";
		if(page == 0){
			s = "チャレンジの塔は特殊なサブタワーです。\n入場前に、以下の条件を満たしていただきます。\n\n";
			s += "・メインタワー「眠りのせかいの塔」クリア\n";
			s += "・パーティを「雛ちゃん」一人にする\n";
			s += "・「雛ちゃん」のチップスロットを初期化しておく\n";
			s += "・曜日制限はなし\n\n";
		}else if(page == 1){
			s = "入場時に以下の制限がかけられます。\n\n";
			s += "・所持金が0になる（あとで返ってきます）\n";
			s += "・所持アイテム没収（あとで返ってきます）\n";
			s += "・「雛ちゃん」の成長値初期化（あとで返ってきます）\n";
			s += "・「雛ちゃん」の☆が0に（帰ってきません）\n";
			s += "・アイテム最大所持数が12に（あとで元に戻ります）";
		}else if(page == 2){
			s = "このタワーでは、タワー内で全てが完結します。\nタワー内でアイテムを確保し、\nテシタを捕まえてパーティを構築し、\n各テシタのスキルを整え、\n塔のボスを撃破するのが目的です。";
		}else if(page == 3){
			s = "タワー内には、「スキルアイテム」が出現します。\nスキルの名前を冠したアイテムで、\nテシタに使用するとテシタがそのスキルを習得します。\n宝箱から時々出現します。\n敵のテシタを倒すとそのテシタの潜在スキルの\nどちらかのスキルアイテムを落とすことがあります。";
		}else if(page == 4){
			s = "スキルは20個まで習得することが可能です。\nチップ形状は関係ないので、通常は不可能な\n組み合わせや数のスキルを同時に所持できます。\n20個以上習得しようとすると\n一番古いスキルを忘れ新しくスキルを覚えます。";
		}else if(page == 5){
			s = "タワーにはこれまでに登場した\nテシタ達が登場します。\nかつて敵として出てきた時とは違う性能や\nスキル構成で出現します。\n生成でしか出現しなかったテシタも\n敵として出現します。";
		}else if(page == 6){
			s = "タワー内でテシタを捕まえても、\nテシタ図鑑には記録されません。\nまた、控えに送ることもできません。\nタワークリアや全滅の際に消滅します。\nなお、塔のボスだけは例外です（捕まえたら持って帰れます）。";
		}else if(page == 7){
			s = "テシタを捕まえると、最初からそのテシタの\n潜在スキルを覚えていることがあります。\nまた、パーティのテシタと交代で入れ替えると\nそのテシタの持っているスキルを\n新しい物から10個受け継ぐことが出来ます。";
		}else if(page == 8){
			s = "捕まえたテシタは、階層に応じて\n最初からランダムである程度MGCを持っています。\nフロアが上がるにつれ、所持しているMGCの天井が\n大きくなっていきます。\nまた、通常より多くSPを所持しています。";
		}else if(page == 9){
			s = "テシタはロストしてもチップを落としません。\n習得していたスキルごと消滅するので\nロストは極力避けましょう。";
		}else if(page == 10){
			s = "「雛ちゃん」は階を上がると\nステータスがランダムでわずかに増加します。\n増加しても申し訳程度なので、\n可能ならスキルアイテムを駆使して強化していきましょう。";
		}else if(page == 11){
			s = "【アドバイス】\n・スキルの継承をうまく使いましょう。いいスキルを拾えなくても\n潜在スキルをどんどん獲得できます。\n交代することでSPを回復することも考えましょう。";
		}else if(page == 12){
			s = "【アドバイス】\n・回復に役立つスキルを持っているテシタを\n見かけたら倒すか捕まえるかして\nパーティに回復役を用意しましょう。";
		}else if(page == 13){
			s = "【アドバイス】\n・なるべく無駄なスキルを覚えさせないようにしましょう。\nスキルを選択して消すことはできないので\n余計なものがあるとあとあと困ります。";
		}else if(page == 14){
			s = "ボスを倒し、塔をクリアすると\n豪華景品がもらえます。頑張りましょう。\n塔の中で獲得したお金と、\n「雛ちゃん」の☆は持って帰ることが出来ます。";
		}else if(page == 15){
			s = "チャレンジの塔ではメニュー画面で\n「ギブアップ」を選択できます。\nギブアップすると出発する前の状態でルームに戻ります。\n冒険はなかったことになりますが、「今回はダメだ…」\nと思った時に素早く帰るためお使いください。";
		}
		
		return s;
	}
	
}
