/*
 * Runs the chip-slot editing screen, where the player picks a party or reserve character and
 * places shaped chips from the inventory onto that character's 6x6 slot grid. Input is a
 * phase-driven state machine in onSceneTouchEvent: a touch-down arms the buttons that belong to
 * the current phase, and the matching touch-up acts on them, changes phase, and shows or hides
 * widgets that init built hidden. The character's slot array stores each placed chip name only at
 * its anchor cell. setSlotShape and updateMasuDraw expand that into the masu display grid, while
 * pd.chips counts drop on placement and rise again on removal. Any edit sets acted, which blocks
 * leaving and my-set use until the NOTICE_RUN confirmation calls setResult to recompute status and
 * skills and save them.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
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
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class SlotScene extends KeyListenScene implements IOnSceneTouchListener{

	
	/**
	 * Group name passed to getsp and getanisp for the graphics that belong only to this screen.
	 */
	private final String fileName = "slot"; 
	private Sprite sp_back;

	private Sprite sp_slotwaku;
	/**
	 * Cell sprites indexed [column][row]. Cell (i,k) is drawn at x=400+60i, y=100+60k, so (2,3)
	 * sits at (520,280). Grid taps and chip drops are both resolved by hit-testing these sprites.
	 */
	private Sprite[][] rect_masu = new Sprite[6][6];
	/**
	 * Display grid rebuilt by setSlotShape, with the same [column][row] indexing. A cell holds ""
	 * when free, "void" when blocked for the character's element, a chip name at a chip's anchor
	 * cell, or a two-digit "ik" string naming the anchor column and row for the other cells that
	 * chip covers.
	 */
	private String[][] masu = new String[6][6];
	

	private Text text_chara,text_subspage;
	private BTTextSprite[] bt_which = new BTTextSprite[2];
	private BTTextSprite[] bt_party = new BTTextSprite[4];
	private BTTextSprite[] bt_subs= new BTTextSprite[6];
	/**
	 * Together with selnum, this picks which array getCS reads: pd.cs when true, pd.subMember when
	 * false.
	 */
	private boolean isParty;
	private BTTextSprite bt_back;
	/**
	 * Zero-based reserve-member page shown by updateSubs, six members per page, wrapping at both
	 * ends.
	 */
	private int subspage;
	/**
	 * Set only when the white flash of setResult has finished. Until then the RESULT phase ignores
	 * touches on bt_ok, so the player cannot close the result before saving has run.
	 */
	private boolean rok;
	
	private TiledTextureRegion ttr_icons;
	private TiledTextureRegion ttr_bts;


	//ステータスセット群
	private TextureRegion tr_block;

	private BTTextSprite[] bt_chips = new BTTextSprite[6];
	/**
	 * Indexes into pd.chips for the chips that pass the current filter, kept in pd.chips order.
	 * Each bt_chips page shows a six-entry slice of it, and updateChips rebuilds it, so an index
	 * held in selchip is stale after a filter change.
	 */
	private ArrayList<Integer> clink;
	private Sprite window_chips;
	private Text text_chippdetail, text_cpage;
	private BTTextSprite sp_cset;
	/**
	 * Five preview sprites, used one per filled cell of a shape. A chip shape with more than five
	 * filled cells would run past this array, and past crect as well.
	 */
	private Sprite[] preblock = new Sprite[5];
	private Rectangle rect_black,rect_white;
	/**
	 * True while the chip window shows the full skill description instead of the short name and
	 * type line.
	 */
	private boolean onDetail;
	
	/**
	 * Zero-based page of the chip list, wrapping between 0 and getcpage()-1.
	 */
	private int chipspage;
	private BTsprite curU,curD;
	private BTsprite curL,curR;
	private BTsprite[] bt_icons = new BTsprite[4];
	/**
	 * selnum indexes pd.cs or pd.subMember, depending on isParty. selchip indexes clink for a chip
	 * picked from the list, and is -1 when nothing is picked or when a chip already on the grid is
	 * being moved.
	 */
	private int selnum,selchip;

	/**
	 * True once the slot has changed since the last confirmation. While set, leaving for the room
	 * or character choice and registering or applying a my-set only show a warning.
	 */
	private boolean acted;

	private Text text_notice;
	private BTTextSprite bt_yes,bt_no;

	/**
	 * Name of the placed chip being inspected or moved, or "" when the selection came from the
	 * list. The set button and the skill-detail toggle branch on whether this is empty.
	 */
	private String mchip;
	/**
	 * Column and row of the anchor cell of the selected placed chip, or -1 when the selection came
	 * from the list.
	 */
	private int clx,cly;
	/**
	 * Floating container for the dragged or highlighted chip. Its origin is the chip's anchor
	 * cell, so moving it moves every crect block together.
	 */
	public Entity cmas;
	public Rectangle[] crect = new Rectangle[5];
	/**
	 * In CHIPCHECK, the touch-up that follows the press on the move button must be ignored. This
	 * flag becomes true only on a later touch-down or drag, and only then does a touch-up drop or
	 * return the chip.
	 */
	private boolean moved;

	
	//ツール
	private BTTextSprite[] bt_tools = new BTTextSprite[4];
	private Text text_myset;
	/**
	 * Index into pd.mysets for the my-set page being viewed, wrapping at both ends.
	 */
	private int page_mayset;
	/**
	 * Decided when a my-set confirmation opens. When true, only the yes button shows, and pressing
	 * it just returns to the page view instead of registering or applying.
	 */
	private boolean cantapply;
	
	//ステータスフィルタ
	private BTsprite bt_home;
	private BTTextSprite bt_filter;
	/**
	 * One toggle button per ENUM_FILTER constant, indexed by ordinal.
	 */
	private BTTextSprite[] bt_cfilters = new BTTextSprite[ENUM_FILTER.values().length];
	private TiledTextureRegion ttr_filter;
	/**
	 * Per-category visibility for the chip list, indexed by ENUM_FILTER ordinal. True means chips
	 * of that category are shown.
	 */
	private boolean[] f_filter = new boolean[ENUM_FILTER.values().length];
	private Sprite window_mm;
	private Text text_mm;
	private BTTextSprite bt_ok;

	private BTTextSprite bt_skilldetail;
	private TutorialClass tc;
	/**
	 * One-shot timer registered at the end of init. 0.6 s later it swaps in the background, enters
	 * TESHITAS and shows the party/reserve choice. Until then phase is null and every touch falls
	 * through all phase branches.
	 */
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
		
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			setBackground(new SpriteBackground(sp_back));
			phase = PHASE.TESHITAS;
			text_chara.setVisible(true);
			setWitch();
			// Starts the first slot tutorial if it has not been seen. callTuto switches phase to
			// TUTORIAL, overriding the TESHITAS set just above.
			if(!pd.isTutos(ENUM_TUTO.HOME_SLOT)){
				callTuto(ENUM_TUTO.HOME_SLOT);
			}
			
		}
	});
	

	/**
	 * Current screen state. It selects which buttons onSceneTouchEvent arms and handles, and it is
	 * null until waitTimer fires.
	 */
	private PHASE phase;
	
	public SlotScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init() {
		ma.Ad_stop();
		
		sp_back = getsp("common", "backs");
		sp_back.setColor(0.0f, 0.8f, 1.0f);

		mycam = ma.camera;
		// The 800x480 bounds match the fixed coordinates used for every widget in this scene.
		mycam.setBounds(0, 0, 800, 480);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);

		{
			//役職選択
			isParty = true;
			selnum=0;
		}

		// A temporary sprite supplies the texture region, and all 36 cells share it.
		tr_block = (TextureRegion) getsp("slot", "blockone").getTextureRegion();
		{//マス目
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					rect_masu[i][k] = getsp(tr_block);
					rect_masu[i][k].setPosition(400 + i * 60, 100 + k * 60);
					rect_masu[i][k].setVisible(false);
					attachChild(rect_masu[i][k]);
				}
			}
			// Starting every cell at "" lets the isEmpty and "void" checks run before the first
			// setSlotShape without meeting null.
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					masu[i][k] = "";
				}
				
			}
			// -1 marks that no placed chip is selected yet.
			clx = -1;
			cly = -1;
			
			sp_slotwaku = getsp(fileName,"slotwaku");
			sp_slotwaku.setPosition(400, 100);
			sp_slotwaku.setVisible(false);
			attachChild(sp_slotwaku);
		}
		{
			text_chara = getTEXT_C(gd.font_24, 30);
			text_chara.setText("誰のチップスロットを構築しますか？");
			text_chara.setPosition(10, 10);
			text_chara.setVisible(false);
			attachChild(text_chara);

			bt_which[0]= getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
			bt_which[0].setText("パーティ");
			bt_which[0].setPosition(200-bt_which[0].getWidth()/2, 200);
			bt_which[0].setVisible(false);
			attachChild(bt_which[0]);
			
			bt_which[1]= getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
			bt_which[1].setText("控えメンバー");
			bt_which[1].setPosition(600-bt_which[0].getWidth()/2, 200);
			bt_which[1].setVisible(false);
			attachChild(bt_which[1]);

			// Four party buttons stacked 80 px apart, from y=100 to y=340, one per pd.cs entry.
			for (int i = 0; i < bt_party.length; i++) {
				bt_party[i] = getbttextsp("common", "bt_long", 1, gd.font_24, 0, false);
				bt_party[i].setPosition(400-bt_party[i].getWidth()/2, 100 + i*80);
				bt_party[i].setVisible(false);
				attachChild(bt_party[i]);
			}
			for (int i = 0; i < bt_subs.length; i++) {
				bt_subs[i] = getbttextsp("common", "bt_long", 1, gd.font_24, 0, false);
				bt_subs[i].setVisible(false);
				attachChild(bt_subs[i]);
			}
			AlignmentSprites(2, 120, bt_subs, 100, 80);
			
			bt_back = getbttextsp("common", "bt_micro", 1, gd.font_24, 0, false);
			bt_back.setPosition(790-bt_back.getWidth(), 10);
			bt_back.setText("もどる");
			bt_back.setVisible(false);
			attachChild(bt_back);

			text_subspage = getTEXT_C(gd.font_24, 20);
			text_subspage.setVisible(false);
			attachChild(text_subspage);
			
			subspage = 0;
		}
		{
			clink = new ArrayList<Integer>();
			// Six chip-list buttons, 44 px apart from y=210, each showing one clink entry of the
			// current page.
			for (int i = 0 ; i < bt_chips.length ; i++) {
				bt_chips[i] =  getbttextsp("common", "bt_thin", 0, gd.font_22, 0, false);
				bt_chips[i].setPosition(10, 210+i*44);
				bt_chips[i].setVisible(false);
				attachChild(bt_chips[i]);
			}
			// The 2x2 tile sheet gives the four tool icons that end up at the top. Tile 0 is
			// reused for bt_home on the character-choice screen.
			ttr_icons = (TiledTextureRegion) getanisp(fileName, "bt_icons", 2, 2).getTiledTextureRegion();
			for (int i = 0 ; i < bt_icons.length ; i++) {
				bt_icons[i] = getbtsp((TextureRegion) ttr_icons.getTextureRegion(i));
				bt_icons[i].setPosition(400 + 90*i, 10);
				bt_icons[i].setVisible(false);
				attachChild(bt_icons[i]);
			}
			bt_home = getbtsp((TextureRegion) ttr_icons.getTextureRegion(0));
			bt_home.setPosition(10, 480-bt_home.getHeight());
			bt_home.setVisible(false);
			attachChild(bt_home);
			
			
			window_chips = getsp(fileName, "window_chips");
			window_chips.setPosition(10, 0);
			window_chips.setVisible(false);
			attachChild(window_chips);
			
			// Attached to window_chips, so its position is relative to the window.
			text_chippdetail = getTEXT_L(gd.font_22, 200);
			text_chippdetail.setPosition(6, 6);
			window_chips.attachChild(text_chippdetail);
			
			for (int i = 0; i < preblock.length ; i++) {
				preblock[i] = getsp("common", "chipblock14");
				preblock[i].setVisible(false);
				attachChild(preblock[i]);
			}
			
			bt_skilldetail = getbttextsp("common", "bt_mini2", 1, gd.font_24, 0, false);
			bt_skilldetail.setText("スキル\n詳細");
			// This button and the set button are children of window_chips, which is why their
			// touch checks pass window_chips as the parent for coordinate conversion.
			bt_skilldetail.setPosition(120, window_chips.getHeight()-6-bt_skilldetail.getHeight());
			bt_skilldetail.setVisible(false);
			
			sp_cset =  getbttextsp("slot", "bt_cset", 1, gd.font_24, 0, false);
			sp_cset.setText("セット");
			sp_cset.setColor(1.0f,1.0f,0.0f);
			sp_cset.setPosition(250, window_chips.getHeight()-6-bt_skilldetail.getHeight());
			sp_cset.setVisible(false);
			
			window_chips.attachChild(bt_skilldetail);
			window_chips.attachChild(sp_cset);
			
			

			onDetail = false;
			chipspage = 0;
			// The up and down arrows page the chip list. curD is the same image flipped
			// vertically.
			curU = getbtsp("common", "curU");
			curU.setPosition(330-curU.getWidth()/2, 220);
			curU.setVisible(false);
			attachChild(curU);
			curD = getbtsp("common", "curU");
			curD.setFlippedVertical(true);
			curD.setPosition(curU.getX(), 410);
			curD.setVisible(false);
			attachChild(curD);
			
			text_cpage = getTEXT_C(gd.font_22, 20);
			text_cpage.setVisible(false);
			attachChild(text_cpage);
			
			bt_filter = getbttextsp("common", "bt_micro", 1, gd.font_22, 0, false);
			bt_filter.setText("フィルタ");
			bt_filter.setPosition(330- bt_filter.getWidth()/2, 340);
			bt_filter.setVisible(false);
			attachChild(bt_filter);
			
		}
		{//チップブロック周辺
			// Holds the crect blocks that preview a chip's shape while it is dragged or
			// highlighted on the grid.
			cmas = new Entity();
			cmas.setVisible(false);
			attachChild(cmas);
			
			// Blocks are 60x60 like the grid cells, so a shape drawn in cmas lines up cell for
			// cell with rect_masu.
			for (int i = 0; i < crect.length; i++) {
				crect[i] = new Rectangle(0, 0, 60, 60, ma.getVertexBufferObjectManager());
				crect[i].setColor(1.0f, 1.0f, 1.0f);
				crect[i].setAlpha(0.7f);
				cmas.attachChild(crect[i]);
			}
			moved =false;
			mchip = "";
		}
		{
			acted = false;
			
			// Full-screen 90% black veil shown behind dialogs, tools and filters. It is attached
			// before the arrows, notice text and yes/no buttons so that those stay on top of it.
			rect_black = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			rect_black.setColor(0.0f, 0.0f, 0f);
			rect_black.setAlpha(0.9f);
			rect_black.setVisible(false);
			attachChild(rect_black);

			// curL and curR are shared. They page reserve members in SUB_SEL and my-set slots in
			// the my-set phases.
			curL = getbtsp("common", "minicur");
			curL.setPosition(20, 170);
			curL.setVisible(false);
			attachChild(curL);
			curR = getbtsp("common", "minicur");
			curR.setFlippedHorizontal(true);
			curR.setPosition(780 - curR.getWidth(), curL.getY());
			curR.setVisible(false);
			attachChild(curR);
			
			text_notice =  getTEXT_C(gd.font_24, 150);
			text_notice.setVisible(false);
			attachChild(text_notice);
			
			// Four-tile button sheet: tile 2 is yes, tile 3 is no, tile 0 is OK, and the four tool
			// buttons use tiles 0 to 3 in order.
			ttr_bts = (TiledTextureRegion) getanisp("common", "bt_miniset", 1, 4).getTiledTextureRegion();
			
			
			bt_yes = getbttextsp((TextureRegion) ttr_bts.getTextureRegion(2), 1, gd.font_24, 0, false);
			bt_yes.setPosition(250-bt_yes.getWidth()/2, 220);
			bt_yes.setText("はい");
			bt_yes.setVisible(false);
			attachChild(bt_yes);
			bt_no = getbttextsp((TextureRegion) ttr_bts.getTextureRegion(3), 1, gd.font_24, 0, false);
			bt_no.setPosition(550-bt_no.getWidth()/2, 220);
			bt_no.setText("いいえ");
			bt_no.setVisible(false);
			attachChild(bt_no);

			window_mm = getsp("common", "window_menu_mini");
			window_mm.setPosition(400-window_mm.getWidth()/2, 40);
			window_mm.setVisible(false);
			attachChild(window_mm);
			text_mm = getTEXT_L(gd.font_24, 300);
			text_mm.setVisible(false);
			attachChild(text_mm);
			bt_ok = getbttextsp((TextureRegion) ttr_bts.getTextureRegion(0), 1, gd.font_24, 0, false);
			bt_ok.setPosition(400-bt_ok.getWidth()/2, 400);
			bt_ok.setText("OK");
			bt_ok.setVisible(false);
			attachChild(bt_ok);

			rok = false;
			// White full-screen flash attached last so it covers everything. setResult fades it
			// out, and detResult restores its alpha.
			rect_white = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
			rect_white.setColor(1.0f, 1.0f, 1.0f);
			rect_white.setVisible(false);
			attachChild(rect_white);
		}
		{
			for (int i = 0; i < bt_tools.length; i++) {
				bt_tools[i] = getbttextsp((TextureRegion) ttr_bts.getTextureRegion(i), 1, gd.font_24, 0, false);
				bt_tools[i].setVisible(false);
				attachChild(bt_tools[i]);
			}
			// Three tool buttons centred at x=150, 400 and 650. The fourth, the back button, sits
			// at the top right and stays visible in the my-set phases.
			bt_tools[0].setPosition(150-bt_tools[0].getWidth()/2, 80);
			bt_tools[1].setPosition(400-bt_tools[1].getWidth()/2, 80);
			bt_tools[2].setPosition(650-bt_tools[2].getWidth()/2, 80);
			bt_tools[3].setPosition(600, 0);
			bt_tools[0].setText("マイセット登録");
			bt_tools[1].setText("マイセット適用");
			bt_tools[2].setText("スロットリセット");
			bt_tools[3].setText("戻る");
			text_myset = getTEXT_C(gd.font_24, 300);
			text_myset.setVisible(false);
			attachChild(text_myset);
			page_mayset = 0;
			cantapply = false;
		}
		{
			//フィルタリング項目
			ttr_filter = (TiledTextureRegion) getanisp("common", "bt_cfilter", 1, 4).getTiledTextureRegion();
			// The texture tile is chosen by ordinal range: STATUS gets tile 0, the element filters
			// before ACT_ATTACK_PHY get tile 1, active-effect filters before PSV_STATUS get tile
			// 2, and passive filters get tile 3. This relies on the declaration order of
			// ENUM_FILTER.
			for (int i = 0; i < bt_cfilters.length; i++) {
				if(i==0){
					bt_cfilters[i] = getbttextsp((TextureRegion) ttr_filter.getTextureRegion(0), 1, gd.font_22, 0, false);
				}else if(i < ENUM_FILTER.ACT_ATTACK_PHY.ordinal()){
					bt_cfilters[i] = getbttextsp((TextureRegion) ttr_filter.getTextureRegion(1), 1, gd.font_22, 0, false);
				}else if(i < ENUM_FILTER.PSV_STATUS.ordinal()){
					bt_cfilters[i] = getbttextsp((TextureRegion) ttr_filter.getTextureRegion(2), 1, gd.font_22, 0, false);
				}else{
					bt_cfilters[i] = getbttextsp((TextureRegion) ttr_filter.getTextureRegion(3), 1, gd.font_22, 0, false);
				}
				bt_cfilters[i].setVisible(false);
				attachChild(bt_cfilters[i]);
				bt_cfilters[i].setText(ENUM_FILTER.values()[i].getName());
				bt_cfilters[i].forceScalingY(16);
			}
			
			// Rows by category: STATUS alone at y=80, the four elements at y=150, active effects
			// in two rows at y=210 and 270, and passive effects at y=340. Every button is centred
			// using the width of button 0.
			bt_cfilters[ENUM_FILTER.STATUS.ordinal()].setPosition(400-bt_cfilters[0].getWidth()/2, 80);
			bt_cfilters[ENUM_FILTER.ACTIVE_EL_VOID.ordinal()].setPosition(100-bt_cfilters[0].getWidth()/2, 150);
			bt_cfilters[ENUM_FILTER.ACTIVE_EL_KAMI.ordinal()].setPosition(300-bt_cfilters[0].getWidth()/2, 150);
			bt_cfilters[ENUM_FILTER.ACTIVE_EL_YOU.ordinal()].setPosition(500-bt_cfilters[0].getWidth()/2, 150);
			bt_cfilters[ENUM_FILTER.ACTIVE_EL_ONI.ordinal()].setPosition(700-bt_cfilters[0].getWidth()/2, 150);
			bt_cfilters[ENUM_FILTER.ACT_ATTACK_PHY.ordinal()].setPosition(80-bt_cfilters[0].getWidth()/2, 210);
			bt_cfilters[ENUM_FILTER.ACT_ATTACK_MGC.ordinal()].setPosition(240-bt_cfilters[0].getWidth()/2, 210);
			bt_cfilters[ENUM_FILTER.ACT_HP.ordinal()].setPosition(400-bt_cfilters[0].getWidth()/2, 210);
			bt_cfilters[ENUM_FILTER.ACT_SP.ordinal()].setPosition(560-bt_cfilters[0].getWidth()/2, 210);
			bt_cfilters[ENUM_FILTER.ACT_RAISE.ordinal()].setPosition(720-bt_cfilters[0].getWidth()/2, 210);
			bt_cfilters[ENUM_FILTER.ACT_BUFF.ordinal()].setPosition(80-bt_cfilters[0].getWidth()/2, 270);
			bt_cfilters[ENUM_FILTER.ACT_DEBUFF.ordinal()].setPosition(240-bt_cfilters[0].getWidth()/2, 270);
			bt_cfilters[ENUM_FILTER.ACT_RELDEBUFF.ordinal()].setPosition(400-bt_cfilters[0].getWidth()/2, 270);
			bt_cfilters[ENUM_FILTER.ACT_HATE.ordinal()].setPosition(560-bt_cfilters[0].getWidth()/2, 270);
			bt_cfilters[ENUM_FILTER.ACT_ETC.ordinal()].setPosition(720-bt_cfilters[0].getWidth()/2, 270);
			bt_cfilters[ENUM_FILTER.PSV_STATUS.ordinal()].setPosition(80-bt_cfilters[0].getWidth()/2, 340);
			bt_cfilters[ENUM_FILTER.PSV_BONUS.ordinal()].setPosition(240-bt_cfilters[0].getWidth()/2, 340);
			bt_cfilters[ENUM_FILTER.PSV_COUNTER.ordinal()].setPosition(400-bt_cfilters[0].getWidth()/2, 340);
			bt_cfilters[ENUM_FILTER.PSV_UTILITY.ordinal()].setPosition(560-bt_cfilters[0].getWidth()/2, 340);
			bt_cfilters[ENUM_FILTER.PSV_ETC.ordinal()].setPosition(720-bt_cfilters[0].getWidth()/2, 340);
			
			// Every category starts enabled, so the first chip list shows every chip with a count
			// of zero or more.
			for (int i = 0; i < f_filter.length; i++) {
				f_filter[i] = true;
			}
		}
		
		// The tutorial helper is created only when at least one slot tutorial is unfinished.
		// callTuto is reached only under the same conditions, so tc is not used when it was not
		// created.
		if(!pd.isTutos(ENUM_TUTO.HOME_SLOT) || !pd.isTutos(ENUM_TUTO.HOME_SLOT_DETAIL)){
			tc = new TutorialClass(this);
		}

		setOnSceneTouchListener(this);
		
		registerUpdateHandler(waitTimer);
		
		// Loads the saved my-set grids into pd.mysets before any my-set page can be opened.
		SPUtil.getInstance(ma).load_myset(pd);
		
	}

	@Override
	public void end() {

	}

	@Override
	public void prepareSoundAndMusic() {

	}

	@Override
	protected void onManagedUpdate( final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(phase == PHASE.TUTORIAL){
			tc.updateCount();
		}
		batchHudDelsp();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		if(e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK){
		}
		return false;
		
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,final TouchEvent pte) { 
			float x = pte.getX();
			float y = pte.getY();
			// Stored in the inherited pos field, which the Col hit checks and appearBlocks use for
			// this touch.
			pos = new POS(x,y);
			if(pte.getAction() == TouchEvent.ACTION_DOWN){
				if(phase == PHASE.TUTORIAL){
					// When the tutorial helper reports its last step, the tutorial is marked done,
					// the matching screen phase resumes, and the flags are saved.
					if(tc.step()){
						pd.tutos[tc.tutos.ordinal()]=true;
						if(tc.tutos == ENUM_TUTO.HOME_SLOT){
							phase = PHASE.TESHITAS;
						}else{
							phase = PHASE.MAIN;
						}
						SPUtil.getInstance(ma).save_tuto(pd);
					}
				}else if(phase == PHASE.TESHITAS){
					for (int i = 0; i < bt_which.length; i++) {
						bt_which[i].checkTouch();
					}
					bt_home.checkTouch();
				}else if(phase == PHASE.TEAM_SEL){
					for (int i = 0; i < bt_party.length; i++) {
						// Only party slots that hold a character can be armed, so empty slots
						// shown in grey do nothing.
						if(pd.cs[i].isExist()){
							bt_party[i].checkTouch();
						}
					}
					bt_back.checkTouch();
				}else if(phase == PHASE.SUB_SEL){
					for (int i = 0; i < bt_subs.length; i++) {
						// The first check keeps the subMember lookup inside pd.submax on the last,
						// partly filled page. For example, with submax 8, page 1 only arms buttons
						// 0 and 1.
						if(subspage*bt_subs.length+i < pd.submax){
							if(pd.subMember[subspage*bt_subs.length+i].isExist()){
								bt_subs[i].checkTouch();
							}
						}
					}
					bt_back.checkTouch();
					curL.checkTouch();
					curR.checkTouch();
				}else if(phase == PHASE.MAIN){
					for (BTsprite bts : bt_icons) {
						bts.checkTouch();
					}
					for (int i = 0; i < bt_chips.length; i++) {
						// Converts the on-page button index into a clink index. On page 2, button
						// 3 maps to clink entry 15.
						int ci = i + chipspage*bt_chips.length;
						if(ci < clink.size()){
							bt_chips[i].checkTouch();
						}
					}
					curU.checkTouch();
					curD.checkTouch();
					bt_filter.checkTouch();
					bt_skilldetail.checkTouch(window_chips);
					//セット
					if(sp_cset.isVisible() && Col.hitcheck_parent(this, sp_cset, window_chips)){
						if(mchip.isEmpty()){
							phase = PHASE.CHIPSET;
							toBlacks();
							// A list chip is picked up at the touch point. Its count is not
							// reduced until it is dropped successfully in CHIPSET.
							appearBlocks(pd.chips[clink.get(selchip)].name,pos);
							gd.pse("decide");
						}else{
							//ベースから
							phase = PHASE.CHIPCHECK;
							toBlacks();
							// Setting selchip to -1 stops relBlacks from redrawing a list-chip
							// preview after this move ends.
							selchip = -1;
							mchip = masu[clx][cly];
							// The floating shape starts 10 px right of and 10 px above the anchor
							// cell, so it looks lifted off the grid.
							appearBlocks(masu[clx][cly],new POS(rect_masu[clx][cly].getX()+10,rect_masu[clx][cly].getY()-10));
							// The chip is removed from the slot now, and setSlotShape redraws the
							// grid without it. Its inventory count is only restored if it is later
							// dropped back onto the list side.
							getCS().slot[clx][cly] = "";
							setSlotShape();
							gd.pse("decide");
						}
					}
					
					// Tapping any cell of a placed chip selects that chip. Free and void cells are
					// ignored.
					for (int i = 0; i < 6; i++) {
						for (int k = 0; k < 6; k++) {
							if(Col.hitcheck_pos(pos, rect_masu[i][k])){
								if(!("void".equals(masu[i][k])) && !(masu[i][k].isEmpty())) {
									// A covered cell holds the anchor as a two-digit number. For
									// example, "23" gives clx=2, cly=3, and "03" parses to 3,
									// which gives clx=0, cly=3.
									try{
										int link = Integer.parseInt(masu[i][k]);
										clx = link/10;
										cly = link-clx*10;
										LOGd("cnmae:"+masu[clx][cly]);
									}catch(Exception e){
										clx = i; cly = k;
										LOGd("cSnmae:"+masu[i][k]);
									}
									setChipDetailTexts(masu[clx][cly]);
									drawMiniBlock(masu[clx][cly]);
									mchip = masu[clx][cly];
									sp_cset.setVisible(true);
									sp_cset.setText("移動/外す");
									if(gd.isChipSkill(mchip)){
										bt_skilldetail.setVisible(true);
									}else{
										bt_skilldetail.setVisible(false);
									}
									onDetail = false;
									// Overlays the chip's shape on its own cells, with the origin
									// placed at the anchor cell.
									appearBlocks(masu[clx][cly],new POS(rect_masu[clx][cly].getX(),rect_masu[clx][cly].getY()));
									for (int cr = 0; cr < crect.length; cr++) {
										crect[cr].setColor(1.0f, 1.0f, 1.0f);
										// Makes every block pulse between alpha 0.7 and 0.2, one
										// second each way, until detBlocks or a new appearBlocks
										// clears the modifiers.
										crect[cr].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(1.0f, 0.7f, 0.2f),new AlphaModifier(1.0f, 0.2f, 0.7f))));
									}
									gd.pse("pi");
									break;
								}
							}
						}
					}
				}else if(phase == PHASE.CHIPCHECK){
					// Any touch-down while a placed chip is lifted arms the next touch-up to drop
					// or return it.
					moved = true;
				}else if(phase == PHASE.RESULT){
					if(rok){
						// The OK button can only be armed after the flash has finished and rok is
						// set.
						bt_ok.checkTouch();
					}
				}else if(phase == PHASE.NOTICE_ROOM){
					bt_yes.checkTouch();
					bt_no.checkTouch();
				}else if(phase == PHASE.NOTICE_CHARA){
					bt_yes.checkTouch();
					bt_no.checkTouch();
				}else if(phase == PHASE.NOTICE_RESET){
					bt_yes.checkTouch();
					bt_no.checkTouch();
				}else if(phase == PHASE.NOTICE_RUN){
					bt_yes.checkTouch();
					bt_no.checkTouch();
				}else if(phase == PHASE.TOOLS){
					for (int i = 0; i < bt_tools.length; i++) {
						bt_tools[i].checkTouch();
					}
				}else if(phase == PHASE.MYSET_RESIST){
					bt_tools[3].checkTouch();
					curL.checkTouch();
					curR.checkTouch();
					bt_ok.checkTouch();
				}else if(phase == PHASE.NOTICE_MYSET_RESIST){
					bt_yes.checkTouch();
					bt_no.checkTouch();
				}else if(phase == PHASE.RESULT_RESIST){
					bt_yes.checkTouch();
				}else if(phase == PHASE.MYSET_APPLY){
					bt_tools[3].checkTouch();
					curL.checkTouch();
					curR.checkTouch();
					bt_ok.checkTouch();
				}else if(phase == PHASE.NOTICE_MYSET_APPLY){
					bt_yes.checkTouch();
					bt_no.checkTouch();
				}else if(phase == PHASE.RESULT_APPLY){
					bt_yes.checkTouch();
				}else if(phase == PHASE.FILTER){
					for (int i = 0; i < bt_cfilters.length; i++) {
						bt_cfilters[i].checkTouch();
					}
					bt_ok.checkTouch();
				}
			}else if(pte.getAction() == TouchEvent.ACTION_MOVE){
				// The container follows the finger, so the anchor cell of the shape sits under the
				// touch point.
				if(phase == PHASE.CHIPSET){
					cmas.setPosition(x,y);
				}if(phase == PHASE.CHIPCHECK){
					cmas.setPosition(x,y);
					moved = true;
				}
			}else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
				// ACTION_CANCEL is treated like a release, so a cancelled touch can still complete
				// an armed button.
				if(phase == PHASE.TESHITAS){
					if(bt_which[0].checkRelease()){
						gd.pse("pi");
						isParty = true;
						detWitch();
						setTeams();
					}else if(bt_which[1].checkRelease()){
						gd.pse("pi");
						isParty = false;
						detWitch();
						setSubs();
					}else if(bt_home.checkRelease()){
						// Entering MOVE stops all further touch handling while the fade-out runs.
						phase = PHASE.MOVE;
						gd.pse("pi");
						Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
						rect.setAlpha(0f);
						rect.setColor(0f, 0f, 0f);
						// Fades a black rectangle in over 0.3 s and waits 0.1 s. Only then does it
						// free the textures and replace the whole scene stack with a new
						// HomeScene.
						rect.registerEntityModifier(
							new SequenceEntityModifier(
								new AlphaModifier(0.3f, 0.0f, 1.0f),
								new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										end();
										ma.getResourceUtil().resetAllTexture();
										KeyListenScene scene = new HomeScene(ma);
										ma.getSceneArray().clear();
										ma.appendScene(scene);
										ma.getEngine().setScene(scene);

									}
								})));
						attachChild(rect);
					}
				}else if(phase == PHASE.TEAM_SEL){
					if(bt_back.checkRelease()){
						gd.pse("cancel");
						phase = PHASE.TESHITAS;
						detTeams();
						setWitch();
					}
					for (int i = 0; i < bt_party.length; i++) {
						if(bt_party[i].checkRelease()){
							gd.pse("pi");
							bt_party[i].scReset();
							// For the party, selnum is simply the button index, 0 to 3.
							selnum = i;
							detTeams();
							text_chara.setVisible(false);
							setMain();
							break;
						}
					}	
				}else if(phase == PHASE.SUB_SEL){
					if(bt_back.checkRelease()){
						gd.pse("cancel");
						phase = PHASE.TESHITAS;
						detsubs();
						setWitch();
					}
					for (int i = 0; i < bt_subs.length; i++) {
						if(bt_subs[i].checkRelease()){
							gd.pse("pi");
							bt_subs[i].scReset();
							// For reserves, selnum is the global member index. Page 1, button 2
							// gives 6+2=8.
							selnum = subspage*bt_subs.length+i;
							detsubs();
							text_chara.setVisible(false);
							setMain();
							break;
						}
					}
					if(curL.checkRelease()){
						subspage--;
						// Paging left from the first page wraps to the last page, for example from
						// 0 to 1 when there are two pages.
						if(subspage<0){subspage = getsubpage()-1;}
						updateSubs();
						gd.pse("cur");
					}else if(curR.checkRelease()){
						subspage++;
						if(subspage >= getsubpage()){
							subspage = 0;
						}
						updateSubs();
						gd.pse("cur");
					}
				}else if(phase == PHASE.MAIN){
					if(curU.checkRelease()){
						chipspage--;
						if(chipspage < 0){
							// Wraps upward from page 0 to the last page, and downward from the
							// last page back to 0.
							chipspage = getcpage() -1;
						}
						updateChips();
						gd.pse("cur");
					}else if(curD.checkRelease()){
						chipspage++;
						if(chipspage >= getcpage()){
							chipspage = 0;
						}
						updateChips();
						gd.pse("cur");
					}else if(bt_filter.checkRelease()){
						// Opens the filter overlay. The chosen flags only take effect when bt_ok
						// rebuilds the list in the FILTER phase.
						phase = PHASE.FILTER;
						rect_black.setVisible(true);
						text_notice.setText("チップ一覧にフィルタを掛けます\n暗くなっている項目は表示されません");
						text_notice.setVisible(true);
						text_notice.setPosition(400-text_notice.getWidth()/2, 10);
						
						bt_ok.setText("フィルタ適用");
						bt_ok.setVisible(true);
						for (int i = 0; i < bt_cfilters.length; i++) {
							bt_cfilters[i].setVisible(true);
						}
						gd.pse("pi");
					}
					
					
					for (int i = 0; i < bt_chips.length; i++) {
						int ci = i + chipspage*bt_chips.length;
						if(bt_chips[i].checkRelease()){
							gd.pse("pi");
							onDetail = false;
							// A list pick clears clx, cly and mchip, so the set button and the
							// skill toggle take the list branch.
							selchip = ci;
							clx = -1;
							cly = -1;
							mchip = "";
							setChipDetailTexts(pd.chips[clink.get(ci)].name);
							// Chips with a count of zero stay listed, but their set button is
							// hidden, so they cannot be placed.
							if(pd.chips[clink.get(ci)].num > 0){
								sp_cset.setVisible(true);
								sp_cset.setText("セット");
							}else{
								sp_cset.setVisible(false);
							}
							drawMiniBlock(pd.chips[clink.get(selchip)].name);
							// Hides any blinking overlay left from a previous grid selection.
							detBlocks();
							break;
						}
					}
					// Toggles the chip window between the short skill label and the full skill
					// description. The icon checks below are chained to this with else, so a
					// release that hits this button skips them.
					if(bt_skilldetail.checkRelease(window_chips)){
						gd.pse("pi");
						if(onDetail){
							bt_skilldetail.setText("スキル\n詳細");
							onDetail = false;
							if(mchip.isEmpty()){
								
								// A list chip's skill is looked up through its chip data status
								// field. A placed chip, in the other branch, uses the chip name
								// itself as the skill key.
								SkillBaseData tsbd = gd.getSkill(gd.getCD(pd.chips[clink.get(selchip)].name).status);
								String s;
								if(tsbd.isPassive){s=tsbd.name+"\nパッシブスキル";}
								else{s=tsbd.name+"\nアクティブスキル";}
								text_chippdetail.setText(s);
							}else{
								SkillBaseData tsbd = gd.getSkill(mchip);
								String s;
								if(tsbd.isPassive){s=tsbd.name+"\nパッシブスキル";}
								else{s=tsbd.name+"\nアクティブスキル";}
								text_chippdetail.setText(s);
							}
						}else{
							bt_skilldetail.setText("詳細\n閉じる");
							onDetail = true;
							if(mchip.isEmpty()){
								
								SkillBaseData tsbd = gd.getSkill(gd.getCD(pd.chips[clink.get(selchip)].name).status);
								String s = tsbd.getInfoDetail(null, false);
								text_chippdetail.setText(s);
							}else{
								SkillBaseData tsbd = gd.getSkill(mchip);
								String s = tsbd.getInfoDetail(null, false);
								text_chippdetail.setText(s);
							}
						}
					}
					
					
					
					
					else if(bt_icons[0].checkRelease()){
						phase = PHASE.NOTICE_ROOM;
						gd.pse("pi");
						setNotice();
						// With unconfirmed edits, the dialog only warns in red and hides the no
						// button. Yes then just closes the dialog instead of leaving.
						if(acted){
							text_notice.setText("スロットが確定されていません。");
							text_notice.setPosition(400-text_notice.getWidth()/2,40);
							text_notice.setColor(1.0f,0.0f,0.0f);
							bt_no.setVisible(false);
							
						}else{
							text_notice.setText("チップスロット構築を終了し\nルームに戻ってよろしいですか？");
							text_notice.setPosition(400-text_notice.getWidth()/2,40);
							text_notice.setColor(1.0f, 1.0f, 1.0f);
						}
						
					}else if(bt_icons[1].checkRelease()){
						phase = PHASE.NOTICE_CHARA;
						gd.pse("pi");
						setNotice();
						if(acted){
							text_notice.setText("スロットが確定されていません。");
							text_notice.setPosition(400-text_notice.getWidth()/2,40);
							text_notice.setColor(1.0f,0.0f,0.0f);
							bt_no.setVisible(false);
						}else{
							text_notice.setText("キャラ選択に戻ってよろしいですか？");
							text_notice.setPosition(400-text_notice.getWidth()/2,40);
							text_notice.setColor(1.0f, 1.0f, 1.0f);
						}

					}else if(bt_icons[2].checkRelease()){
						phase = PHASE.TOOLS;
						rect_black.setVisible(true);
						for (int i = 0; i < bt_tools.length; i++) {
							bt_tools[i].setVisible(true);
						}
						gd.pse("pi");
					}else if(bt_icons[3].checkRelease()){
						// Asks for confirmation before setResult recomputes status and skills from
						// the slot and saves them.
						phase = PHASE.NOTICE_RUN;
						gd.pse("pi");
						setNotice();
						text_notice.setText("スロットを確定しステータスやスキルを反映させます。\n"+ "よろしいですか？");
						text_notice.setPosition(400-text_notice.getWidth()/2,40);
						text_notice.setColor(1.0f, 1.0f, 1.0f);
					}
				}else if(phase == PHASE.CHIPSET){
					// The grid starts at x=400, and a release left of 380 is taken as dropping
					// back over the list, which cancels the placement with no count change.
					if(x < 380){
						phase = PHASE.MAIN;
						relBlacks();
						cmas.setVisible(false);
						gd.pse("cancel");
					}else{
						ChipShapeClass csc = ChipsShape.getShape(gd.getCD(pd.chips[clink.get(selchip)].name).shape);
						boolean[][] shp = csc.getShape();
						boolean br = false;
							for (int i = 0; i < 6; i++) {
								for (int k = 0; k < 6; k++) {
									// The reference point is the centre of the top-left cell of
									// the shape's bounding box: cmas minus the anchor offset, plus
									// half a 60 px cell. For example, cmas at (535,195) with bx=0,
									// by=1 gives (565,165), which hits cell (2,1).
									if(Col.hitcheck_pos(new POS(cmas.getX()+30-csc.bx*60,cmas.getY()+30-csc.by*60), rect_masu[i][k])){
										// The bounding box must fit inside the 6x6 grid. A 2x3
										// shape fits at column 4 (2+4=6) but not at column 5.
										if(shp.length+i <=6 && shp[0].length+k <=6){
											boolean tbr = false;
											// Every filled shape cell must land on a free cell.
											// Void cells, chip names and link numbers all count as
											// occupied.
											for (int m = 0; m < shp.length; m++) {
												if(tbr){break;}
												for (int n = 0; n < shp[m].length; n++) {
													if(shp[m][n]){
														if(!masu[i+m][k+n].isEmpty()){
															tbr = true;break;
														}
													}
												}
											}
											// If the shape overlaps anything, nothing changes and
											// the phase stays CHIPSET, so the player can drag and
											// drop again.
											if(!tbr){
												gd.pse("chipset");
												//ok
												acted = true;
												phase = PHASE.MAIN;
												relBlacks();
												detBlocks();
												// Only the anchor cell stores the chip name.
												// updateMasuDraw expands it to the other cells.
												getCS().slot[i+csc.bx][k+csc.by] = pd.chips[clink.get(selchip)].name;
												setSlotShape();
												// Hides the set button once the last copy of the
												// chip has been placed.
												pd.chips[clink.get(selchip)].num--;
												if(pd.chips[clink.get(selchip)].num <= 0){sp_cset.setVisible(false);}
												updateChips();
											}

										}
										// Stops searching after the first cell that contains the
										// reference point, whether or not the drop succeeded.
										br = true;
										break;
									}
									if(br){break;}
								}
							}
					}
				}else if(phase == PHASE.CHIPCHECK){
					if(moved){
						// Dropping a lifted chip on the list side returns it to the inventory. The
						// slot entry was already cleared when the chip was lifted.
						if(x<380){
							gd.pse("cancel");
							phase = PHASE.MAIN;
							relBlacks();
							detBlocks();
							// The inventory entry is found by name, and only the first match is
							// incremented.
							for (int i = 0; i < pd.chips.length; i++) {
								if(mchip.equals(pd.chips[i].name)){
									pd.chips[i].num++;
									break;
								}
							}
							updateChips();
							acted = true;
							moved = false;
							mchip = "";
							bt_skilldetail.setVisible(false);
							sp_cset.setVisible(false);
							text_chippdetail.setText("");
							for (int b = 0; b < preblock.length; b++) {
								preblock[b].setVisible(false);
							}
						}else{
							// Same fit and overlap rules as CHIPSET, but the chip comes from mchip
							// and no inventory count changes.
							ChipShapeClass csc = ChipsShape.getShape(gd.getCD(mchip).shape);
							boolean[][] shp = csc.getShape();
							boolean br = false;
								for (int i = 0; i < 6; i++) {
									for (int k = 0; k < 6; k++) {
										if(Col.hitcheck_pos(new POS(cmas.getX()+30-csc.bx*60,cmas.getY()+30-csc.by*60), rect_masu[i][k])){
											if(shp.length+i <=6 && shp[0].length+k <=6){
												boolean tbr = false;
												for (int m = 0; m < shp.length; m++) {
													if(tbr){break;}
													for (int n = 0; n < shp[m].length; n++) {
														if(shp[m][n]){
															if(!masu[i+m][k+n].isEmpty()){
																tbr = true;break;
															}
														}
													}
												}
												if(!tbr){
													gd.pse("chipset");
													//ok
													acted = true;
													phase = PHASE.MAIN;
													relBlacks();
													detBlocks();
													// The chip is stored again at its new anchor. A
													// failed drop keeps it lifted in CHIPCHECK with
													// mchip still set.
													getCS().slot[i+csc.bx][k+csc.by] = mchip;
													setSlotShape();
													moved = false;
													mchip = "";
													sp_cset.setVisible(false);
													bt_skilldetail.setVisible(false);
													text_chippdetail.setText("");
													for (int b = 0; b < preblock.length; b++) {
														preblock[b].setVisible(false);
													}
												}

											}
											br = true;
											break;
										}
										if(br){break;}
									}
								}
						}
					}
				}else if(phase == PHASE.RESULT){
					if(bt_ok.checkRelease()){
						gd.pse("pi");
						phase = PHASE.MAIN;
						// Closing the result clears acted, which again allows leaving and my-set
						// use.
						acted = false;
						rok = false;
						detResult();
					}
				}else if(phase == PHASE.NOTICE_ROOM){
					if(bt_yes.checkRelease()){
						gd.pse("pi");
						// After unconfirmed edits, yes only dismisses the warning and stays in
						// MAIN.
						if(acted){
							phase = PHASE.MAIN;
							detNotice();
						}else{
							phase = PHASE.MOVE;
							Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
							rect.setAlpha(0f);
							rect.setColor(0f, 0f, 0f);
							rect.registerEntityModifier(
								new SequenceEntityModifier(
									new AlphaModifier(0.3f, 0.0f, 1.0f),
									new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {
		
										@Override
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										
										}
		
										@Override
										public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
											end();
											ma.getResourceUtil().resetAllTexture();
											KeyListenScene scene = new HomeScene(ma);
											ma.getSceneArray().clear();
											ma.appendScene(scene);
											ma.getEngine().setScene(scene);
		
										}
									})));
							attachChild(rect);
						}
					}else if(bt_no.checkRelease()){
						gd.pse("cancel");
						phase = PHASE.MAIN;
						detNotice();
					}
				}else if(phase == PHASE.NOTICE_CHARA){
					if(bt_yes.checkRelease()){
						gd.pse("pi");
						if(acted){
							phase = PHASE.MAIN;
							detNotice();
						}else{
							// Returning to character choice hides the grid and chip list and shows
							// the party/reserve buttons again.
							acted = false;
							detNotice();
							detMain();
							phase = PHASE.TESHITAS; 
							text_chara.setVisible(true);
							setWitch();
						}
					}else if(bt_no.checkRelease()){
						gd.pse("cancel");
						phase = PHASE.MAIN;
						detNotice();
					}
				}
				else if(phase == PHASE.NOTICE_RESET){
					if(bt_yes.checkRelease()){
						phase = PHASE.MAIN;
						detNotice();
						gd.pse("decide");
						// Clearing the slot counts as an unconfirmed edit.
						acted =true;
						for (int i = 0; i < 6; i++) {
							for (int k = 0; k < 6; k++) {
								for (int m = 0; m < pd.chips.length; m++) {
									// Each placed chip's name is an anchor entry, so every placed
									// chip returns exactly one copy to the inventory matched by
									// name.
									if(getCS().slot[i][k].equals(pd.chips[m].name)){
										pd.chips[m].num++;
										break;
									}
								}
								updateChips();
								getCS().slot[i][k] = "";
							}
						}
						bt_skilldetail.setVisible(false);
						sp_cset.setVisible(false);
						text_chippdetail.setText("");
						for (int b = 0; b < preblock.length; b++) {
							preblock[b].setVisible(false);
						}
						
						
						setSlotShape();
					}else if(bt_no.checkRelease()){
						gd.pse("cancel");
						// Declining brings back the tool menu and the veil, which detNotice has
						// just hidden.
						phase = PHASE.TOOLS;
						detNotice();
						rect_black.setVisible(true);
						for (int i = 0; i < bt_tools.length; i++) {
							bt_tools[i].setVisible(true);
						}
					}
				}else if(phase == PHASE.NOTICE_RUN){
					if(bt_yes.checkRelease()){
						gd.pse("slotset");
						phase = PHASE.MAIN;
						detNotice();
						setResult();
					}else if(bt_no.checkRelease()){
						gd.pse("cancel");
						phase = PHASE.MAIN;
						detNotice();
					}
				}else if(phase == PHASE.TOOLS){
					if(bt_tools[0].checkRelease()){
						phase = PHASE.MYSET_RESIST;
						// Hides only the first three tool buttons. bt_tools[3] stays visible as
						// the back button for the my-set page.
						for (int i = 0; i < bt_tools.length-1; i++) {
							bt_tools[i].setVisible(false);
						}
						curL.setVisible(true);
						curR.setVisible(true);
						text_notice.setVisible(true);
						text_notice.setText("現在のスロットをマイセットに登録できます。");
						text_notice.setPosition(10, 20);
						text_myset.setVisible(true);
						update_myset();
						bt_ok.setText("登録");
						bt_ok.setVisible(true);
						gd.pse("pi");
					}else if(bt_tools[1].checkRelease()){
						phase = PHASE.MYSET_APPLY;
						for (int i = 0; i < bt_tools.length-1; i++) {
							bt_tools[i].setVisible(false);
						}
						curL.setVisible(true);
						curR.setVisible(true);
						text_notice.setVisible(true);
						text_notice.setText("マイセットを現在のスロットに適用します。");
						text_notice.setPosition(10, 20);
						text_myset.setVisible(true);
						update_myset();
						bt_ok.setText("適用");
						bt_ok.setVisible(true);
						// The apply button is hidden on empty my-set pages, and each page change
						// below updates this again.
						if(pd.mysets[page_mayset].isempty){
							bt_ok.setVisible(false);
						}
						gd.pse("pi");
					}else if(bt_tools[2].checkRelease()){//完全リセット
						phase = PHASE.NOTICE_RESET;
						setNotice();
						text_notice.setText("スロットにセットされている全てのチップを取り外します。\n"+ "よろしいですか？");
						text_notice.setPosition(400-text_notice.getWidth()/2, 40);
						text_notice.setColor(1.0f, 1.0f, 1.0f);
						for (int i = 0; i < bt_tools.length; i++) {
							bt_tools[i].setVisible(false);
						}
						gd.pse("pi");
					}else if(bt_tools[3].checkRelease()){
						phase = PHASE.MAIN;
						rect_black.setVisible(false);
						for (int i = 0; i < bt_tools.length; i++) {
							bt_tools[i].setVisible(false);
						}
						gd.pse("cancel");
					}
				}else if(phase == PHASE.MYSET_RESIST){
					if(bt_tools[3].checkRelease()){
						phase = PHASE.TOOLS;
						text_notice.setVisible(false);
						curL.setVisible(false);
						curR.setVisible(false);
						bt_ok.setVisible(false);
						text_myset.setVisible(false);
						for (int i = 0; i < bt_tools.length; i++) {
							bt_tools[i].setVisible(true);
						}
						gd.pse("cancel");
					}else if(curL.checkRelease()){
						// Wraps over all pd.mysets entries, for example from 0 to the last index.
						page_mayset--;
						if(page_mayset < 0){
							page_mayset = pd.mysets.length -1;
						}
						update_myset();
						gd.pse("cur");
					}else if(curR.checkRelease()){
						page_mayset++;
						if(page_mayset >= pd.mysets.length){
							page_mayset = 0;
						}
						update_myset();
						gd.pse("cur");
					}else if(bt_ok.checkRelease()){
						phase = PHASE.NOTICE_MYSET_RESIST;
						curL.setVisible(false);
						curR.setVisible(false);
						bt_ok.setVisible(false);
						bt_yes.setVisible(true);
						bt_no.setVisible(true);
						bt_tools[3].setVisible(false);
						String s;
						// A my-set can only store a confirmed slot. With pending edits, the dialog
						// warns and yes only returns to the page view.
						if(acted){
							cantapply = true;
							s = "現在のスロットが確定状態でないため\nマイセットに登録することができません。\nチェックボタンから確定を行ってください。";
							text_myset.setText(s);
							bt_no.setVisible(false);
						}else{
							cantapply = false;
							if(pd.mysets[page_mayset].isempty){
								s = "マイセット"+ (page_mayset+1) + "に\n現在のスロットを登録します。\nよろしいですか？";
								text_myset.setText(s);
							}else{
								s = "マイセット"+ (page_mayset+1) + "には\nすでにセットが登録されています。\n上書きしてもよろしいですか？";
								text_myset.setText(s);
							}
						}
						text_myset.setX(400-text_myset.getWidth()/2);
						gd.pse("pi");
					}
				}else if(phase == PHASE.NOTICE_MYSET_RESIST){
					if(bt_yes.checkRelease()){
						if(!cantapply){
							for (int i = 0; i < 6; i++) {
								for (int k = 0; k < 6; k++) {
									// Copies the anchor-form grid as it is, so a my-set stores
									// chip names only at anchor cells, just like the slot.
									pd.mysets[page_mayset].sets[i][k] = getCS().slot[i][k];
								}
							}
							// Records the character's element, and MYSET_APPLY later requires the
							// same element. checkEmpty then updates the isempty flag used for the
							// page display.
							pd.mysets[page_mayset].element = gd.getTBD(getCS().name).element;
							pd.mysets[page_mayset].checkEmpty();
							phase = PHASE.RESULT_RESIST;
							String s;
							s = "マイセット"+ (page_mayset+1) + "に\n現在のスロットを登録しました。";
							text_myset.setText(s);
							bt_no.setVisible(false);
							text_myset.setX(400-text_myset.getWidth()/2);
							gd.pse("decide");
							// Saved at once, independently of the character confirmation.
							SPUtil.getInstance(ma).save_myset(pd);
						}else{
							gd.pse("cancel");
							phase = PHASE.MYSET_RESIST;
							bt_tools[3].setVisible(true);
							bt_yes.setVisible(false);
							bt_no.setVisible(false);
							curL.setVisible(true);
							curR.setVisible(true);
							bt_ok.setVisible(true);
							update_myset();
						}
					}else if(bt_no.checkRelease()){
						gd.pse("cancel");
						phase = PHASE.MYSET_RESIST;
						bt_tools[3].setVisible(true);
						bt_yes.setVisible(false);
						bt_no.setVisible(false);
						curL.setVisible(true);
						curR.setVisible(true);
						bt_ok.setVisible(true);
						update_myset();
					}
				}
				else if(phase == PHASE.MYSET_APPLY){
					if(bt_tools[3].checkRelease()){
						gd.pse("cancel");
						phase = PHASE.TOOLS;
						text_notice.setVisible(false);
						curL.setVisible(false);
						curR.setVisible(false);
						bt_ok.setVisible(false);
						text_myset.setVisible(false);
						for (int i = 0; i < bt_tools.length; i++) {
							bt_tools[i].setVisible(true);
						}
					}else if(curL.checkRelease()){
						gd.pse("cur");
						page_mayset--;
						if(page_mayset < 0){
							page_mayset = pd.mysets.length -1;
						}
						update_myset();
						if(pd.mysets[page_mayset].isempty){
							bt_ok.setVisible(false);
						}else{
							bt_ok.setVisible(true);
						}
					}else if(curR.checkRelease()){
						gd.pse("cur");
						page_mayset++;
						if(page_mayset >= pd.mysets.length){
							page_mayset = 0;
						}
						update_myset();
						if(pd.mysets[page_mayset].isempty){
							bt_ok.setVisible(false);
						}else{
							bt_ok.setVisible(true);
						}
					}else if(bt_ok.checkRelease()){
						phase = PHASE.NOTICE_MYSET_APPLY;
						curL.setVisible(false);
						curR.setVisible(false);
						bt_ok.setVisible(false);
						String s;
						gd.pse("pi");
						bt_yes.setVisible(true);
						bt_no.setVisible(true);
						bt_tools[3].setVisible(false);
						if(acted){
							cantapply = true;
							s = "現在のスロットが確定状態でないため\nマイセットの適用を行うことができません。\n一度チェックボタンから確定するか\nスロットの初期化を行ってください。";
							text_myset.setText(s);
							bt_no.setVisible(false);
						}else{
							boolean matchEle = false;
							// A my-set can only be applied to a character of the same element,
							// because void cells differ between elements.
							if(pd.mysets[page_mayset].element.equals(gd.getTBD(getCS().name).element)){
								matchEle = true;
							}
							if(matchEle){
								// Counts how many copies of each chip name the my-set places.
								// Anchors only appear once per chip, so two cells named the same
								// chip give a count of 2.
								HashMap<String, Integer> sl = new HashMap<String,Integer>();
								boolean enough = true;
								
								for (int i = 0; i < 6; i++) {
									for (int k = 0; k < 6; k++) {
										if(!pd.mysets[page_mayset].sets[i][k].isEmpty()){
											if(sl.containsKey(pd.mysets[page_mayset].sets[i][k])){
												int count = sl.get(pd.mysets[page_mayset].sets[i][k]);
												count++;
												sl.put(pd.mysets[page_mayset].sets[i][k], count);
											}else{
												sl.put(pd.mysets[page_mayset].sets[i][k], 1);
											}
										}
									}
								}
								for (int i = 0; i < 6; i++) {
									for (int k = 0; k < 6; k++) {
										if(!pd.mysets[page_mayset].sets[i][k].isEmpty()){
											int chipIndex = gd.getChipNumber(pd.mysets[page_mayset].sets[i][k]);
											// Needed copies are compared against the free
											// inventory only, and chips already sitting in the
											// current slot are not counted. For example, needing 2
											// when the count is 1 fails even if a third copy is on
											// the grid.
											if(pd.chips[chipIndex].num < sl.get(pd.mysets[page_mayset].sets[i][k])){
												enough = false;
												break;
											}
										}
									}
								}
								for (String key : sl.keySet()) {
									LOGd("val : "+ key + ":" + String.valueOf(sl.get(key)));
								}
								if(enough){
									cantapply = false;
									s = "現在のスロットにマイセットを適用します。\nスロットに何かチップが残っている場合\n自動で解除され回収されます。\n適用してもよろしいですか？";
									text_myset.setText(s);
								}else{
									cantapply = true;
									s = "マイセットを適用するためのチップが足りません。\n現在のスロットにセットしているものが\n含まれている場合は外してください。";
									text_myset.setText(s);
									bt_no.setVisible(false);
									
								}
							}else{
								cantapply = true;
								s = "マイセットの属性と選択中のテシタの属性が\n異なるため適用できません。";
								text_myset.setText(s);
								bt_no.setVisible(false);
							}
							
						}
						text_myset.setX(400-text_myset.getWidth()/2);
					}
				}else if(phase == PHASE.NOTICE_MYSET_APPLY){
					if(bt_yes.checkRelease()){
						if(!cantapply){
							CharaStatus pcs  = getCS();
							// Returns every chip in the current slot to the inventory first, so
							// the my-set starts from an empty grid.
							for (int i = 0; i < 6; i++) {
								for (int k = 0; k < 6; k++) {
									if(!pcs.slot[i][k].isEmpty()){
										int chipIndex = gd.getChipNumber(pcs.slot[i][k]);
										pd.chips[chipIndex].num++;
										pcs.slot[i][k] = "";
									}
								}
							}
							// Places each my-set anchor and takes one copy from the inventory. The
							// check before the confirmation made sure the counts are enough.
							for (int i = 0; i < 6; i++) {
								for (int k = 0; k < 6; k++) {
									if(!pd.mysets[page_mayset].sets[i][k].isEmpty()){
										pcs.slot[i][k] = pd.mysets[page_mayset].sets[i][k];
										int chipIndex = gd.getChipNumber(pcs.slot[i][k]);
										pd.chips[chipIndex].num--;
									}
								}
							}
							// An applied set is an unconfirmed edit until the player runs the
							// check button.
							acted = true;
							bt_skilldetail.setVisible(false);
							sp_cset.setVisible(false);
							text_chippdetail.setText("");
							for (int b = 0; b < preblock.length; b++) {
								preblock[b].setVisible(false);
							}
							setSlotShape();
							updateChips();

							phase = PHASE.RESULT_APPLY;
							String s;
							s = "マイセット"+ (page_mayset+1) + "を適用しました。\nチェックボタンで確定し、反映を行ってください。";
							text_myset.setText(s);
							bt_no.setVisible(false);
							text_myset.setX(400-text_myset.getWidth()/2);
							gd.pse("decide");
						}else{
							phase = PHASE.MYSET_APPLY;
							bt_tools[3].setVisible(true);
							bt_yes.setVisible(false);
							bt_no.setVisible(false);
							curL.setVisible(true);
							curR.setVisible(true);
							if(pd.mysets[page_mayset].isempty){
								bt_ok.setVisible(false);
							}else{
								bt_ok.setVisible(true);
							}
							update_myset();
							gd.pse("cancel");
						}
					}else if(bt_no.checkRelease()){
						gd.pse("cancel");
						phase = PHASE.MYSET_APPLY;
						bt_tools[3].setVisible(true);
						bt_yes.setVisible(false);
						bt_no.setVisible(false);
						curL.setVisible(true);
						curR.setVisible(true);
						if(pd.mysets[page_mayset].isempty){
							bt_ok.setVisible(false);
						}else{
							bt_ok.setVisible(true);
						}
						update_myset();
					}
				}else if(phase == PHASE.RESULT_RESIST){
					if(bt_yes.checkRelease()){
						gd.pse("pi");
						phase = PHASE.MYSET_RESIST;
						bt_tools[3].setVisible(true);
						bt_yes.setVisible(false);
						bt_no.setVisible(false);
						curL.setVisible(true);
						curR.setVisible(true);
						bt_ok.setVisible(true);
						update_myset();
					}
				}else if(phase == PHASE.RESULT_APPLY){
					if(bt_yes.checkRelease()){
						gd.pse("pi");
						phase = PHASE.MYSET_APPLY;
						bt_tools[3].setVisible(true);
						bt_yes.setVisible(false);
						bt_no.setVisible(false);
						curL.setVisible(true);
						curR.setVisible(true);
						if(pd.mysets[page_mayset].isempty){
							bt_ok.setVisible(false);
						}else{
							bt_ok.setVisible(true);
						}
						update_myset();
					}
				}else if(phase == PHASE.FILTER){
					if(bt_ok.checkRelease()){
						phase = PHASE.MAIN;
						rect_black.setVisible(false);
						bt_ok.setVisible(false);
						text_notice.setVisible(false);
						for (int i = 0; i < bt_cfilters.length; i++) {
							bt_cfilters[i].setVisible(false);
						}
						// The filtered list may be shorter now, so the list goes back to page 0.
						// The selection and preview are cleared because selchip would point into
						// the old clink.
						chipspage = 0;
						updateChips();
						gd.pse("decide");
						text_chippdetail.setText("");
						bt_skilldetail.setVisible(false);
						sp_cset.setVisible(false);
						for (int i = 0; i < preblock.length; i++) {
							preblock[i].setVisible(false);
						}
						selchip = -1;
					}
					for (int i = 0; i < bt_cfilters.length; i++) {
						if(bt_cfilters[i].checkRelease()){
							// Toggles one category and dims its button to 0.3 grey while it is
							// off. The list itself is only rebuilt when bt_ok is pressed.
							if(f_filter[i]){
								f_filter[i] = false;
								bt_cfilters[i].setBindColor(0.3f,0.3f,0.3f);
								gd.pse("cancel");
								break;
							}else{
								f_filter[i] = true;
								bt_cfilters[i].setBindColor(1.0f,1.0f,1.0f);
								gd.pse("pi");
								break;
							}
						}
					}
				}
				lastbt = null;
			}
			return false;
	}
	
	/**
	 * Screen states that decide which widgets are visible and which buttons onSceneTouchEvent arms
	 * and handles.
	 */
	private enum PHASE {
		WAIT, 
		MAIN,
		MOVE, 
		TESHITAS,
		TEAM_SEL, SUB_SEL, 
		CHIPSET, CHIPCHECK,
		NOTICE_ROOM,NOTICE_CHARA,NOTICE_RESET,NOTICE_RUN,
		RESULT,
		TUTORIAL,
		TOOLS,MYSET_RESIST,NOTICE_MYSET_RESIST,RESULT_RESIST,MYSET_APPLY,NOTICE_MYSET_APPLY,RESULT_APPLY,
		FILTER
	}
	
	/**
	 * Chip-list filter categories. Ordinals index bt_cfilters and f_filter, and init chooses
	 * button textures by ordinal range, so the declaration order must keep STATUS first, then the
	 * four elements, the active effects and the passive effects.
	 */
	private enum ENUM_FILTER{
		
		STATUS{
			@Override
			public String getName(){
				return "ステータス";
			}
		},
		
		ACTIVE_EL_VOID{
			@Override
			public String getName(){
				return "無属性";
			}
		},
		ACTIVE_EL_KAMI{
			@Override
			public String getName(){
				return "神属性";
			}
		},
		ACTIVE_EL_YOU{
			@Override
			public String getName(){
				return "妖属性";
			}
		},
		ACTIVE_EL_ONI{
			@Override
			public String getName(){
				return "鬼属性";
			}
		},
		
		ACT_ATTACK_PHY{
			@Override
			public String getName(){
				return "アクティブ\n物理攻撃";
			}
		},
		ACT_ATTACK_MGC{
			@Override
			public String getName(){
				return "アクティブ\n魔法攻撃";
			}
		},
		ACT_HP{
			@Override
			public String getName(){
				return "アクティブ\nHP回復";
			}
		},
		ACT_SP{
			@Override
			public String getName(){
				return "アクティブ\nSP回復";
			}
		},
		ACT_RAISE{
			@Override
			public String getName(){
				return "アクティブ\n復活";
			}
		},
		ACT_BUFF{
			@Override
			public String getName(){
				return "アクティブ\nバフ";
			}
		},
		ACT_DEBUFF{
			@Override
			public String getName(){
				return "アクティブ\nデバフ";
			}
		},
		ACT_RELDEBUFF{
			@Override
			public String getName(){
				return "アクティブ\nデバフ解除";
			}
		},
		ACT_HATE{
			@Override
			public String getName(){
				return "アクティブ\nヘイト";
			}
		},
		ACT_ETC{
			@Override
			public String getName(){
				return "アクティブ\nその他";
			}
		},
		
		PSV_STATUS{
			@Override
			public String getName(){
				return "パッシブ\nステータス";
			}
		},
		PSV_BONUS{
			@Override
			public String getName(){
				return "パッシブ\nボーナス";
			}
		},
		PSV_COUNTER{
			@Override
			public String getName(){
				return "パッシブ\nカウンター";
			}
		},
		PSV_UTILITY{
			@Override
			public String getName(){
				return "パッシブ\nユーティリティ";
			}
		},
		PSV_ETC{
			@Override
			public String getName(){
				return "パッシブ\nその他";
			}
		};
		
		/**
		 * Button label for the category. A line break inside a label splits it onto two lines.
		 */
		public abstract String getName();
		
		
	}
	
	
	
	/**
	 * Shows the current my-set page: its number, then either the unregistered label or its element
	 * followed by the placed chip names, three names per line.
	 */
	private void update_myset() {
		String s;
		s = "マイセット"+(page_mayset +1)+"\n\n";
		if(pd.mysets[page_mayset].isempty){
			s+= "未登録";
		}else{
			s += pd.mysets[page_mayset].element.getName() + "属性\n";
			int count = 0;
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					if(!pd.mysets[page_mayset].sets[i][k].isEmpty()){
						count++;
						s += pd.mysets[page_mayset].sets[i][k] + " ";
						if(count >= 3){
							count=0;
							s+="\n";
						}
					}
				}
			}
		}
		text_myset.setText(s);
		text_myset.setPosition(400-text_myset.getWidth()/2, 100);
	}

	/**
	 * Rebuilds masu from scratch. It first blocks the cells that the selected character's element
	 * leaves unusable, then overlays the slot through updateMasuDraw. Elements with no branch here
	 * keep all 36 cells usable.
	 */
	private void setSlotShape() {
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					masu[i][k] = "";
				}
			}
		ENUM_ELEMENT ee;
		if(isParty){
			ee = gd.getTBD(pd.cs[selnum].name).element;
		}else{
			ee = gd.getTBD(pd.subMember[selnum].name).element;
		}
		if(ee == ENUM_ELEMENT.KAMI){
				masu[1][1] = "void";
				masu[1][2] = "void";
				masu[1][3] = "void";
				masu[1][4] = "void";
				masu[1][5] = "void";
				masu[2][1] = "void";
				masu[3][1] = "void";
				masu[3][3] = "void";
				masu[3][4] = "void";
				masu[4][1] = "void";
				masu[4][2] = "void";
				masu[4][3] = "void";
				masu[4][4] = "void";
				masu[5][2] = "void";
		}else if(ee == ENUM_ELEMENT.YOU){
				masu[0][2] = "void";
				masu[0][3] = "void";
				masu[1][2] = "void";
				masu[2][1] = "void";
				masu[2][2] = "void";
				masu[2][4] = "void";
				masu[3][1] = "void";
				masu[3][3] = "void";
				masu[3][4] = "void";
				masu[4][3] = "void";
				masu[5][0] = "void";
				masu[5][2] = "void";
				masu[5][3] = "void";
				masu[5][5] = "void";
		}else if(ee == ENUM_ELEMENT.ONI){
			masu[0][4] = "void";
			masu[1][0] = "void";
			masu[1][1] = "void";
			masu[2][0] = "void";
			masu[2][1] = "void";
			masu[2][2] = "void";
			masu[2][3] = "void";
			masu[3][0] = "void";
			masu[3][1] = "void";
			masu[3][2] = "void";
			masu[3][3] = "void";
			masu[4][0] = "void";
			masu[4][1] = "void";
			masu[5][4] = "void";
			// For this element, two more cells stay blocked while pd.progress is below 9.
			if(pd.progress < 9){
				masu[0][3] = "void";
				masu[5][3] = "void";
			}
		}
		updateMasuDraw();
	}

	/**
	 * Expands the anchor-only slot into full display data. Each placed chip's anchor keeps its
	 * name, every other covered cell gets the anchor's "ik" number, and each cell is tinted by
	 * fading from black over 0.3 s to its chip colour, dark grey for void, or white when free.
	 */
	private void updateMasuDraw() {
		CharaStatus pcs = getCS();
		String[][] draw = new String[6][6];
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					draw[i][k] = masu[i][k];
				}
			}
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					// A slot name on a void cell is not drawn. This matters when the void pattern
					// differs from the one the slot was built under.
					if(!("void".equals(draw[i][k])) && !(pcs.slot[i][k].isEmpty())){
						draw[i][k] = pcs.slot[i][k];
					}
				}
			}
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					// Skips cells already marked as covered, so a covered cell is never read as a
					// chip anchor.
					if(!("void".equals(draw[i][k])) && (draw[i][k].indexOf("DRAWED") == -1) && !(draw[i][k].isEmpty())){
						ChipData cd = gd.getCD(draw[i][k]);
						ChipShapeClass csc = ChipsShape.getShape(cd.shape);
						boolean[][] sh = csc.getShape();
						for (int m = 0; m < sh.length; m++) {
							for (int n = 0; n < sh[m].length; n++) {
								if(sh[m][n]){
									if(!(m == csc.bx && n==csc.by)){
										// Covered cells temporarily get a "DRAWED" prefix plus the
										// anchor coordinates. A chip anchored at (2,3) marks its
										// other cells "DRAWED23".
										draw[i+m-csc.bx][k+n-csc.by] = "DRAWED" + i+""+k;
									}
								}
							}
						}
					}
				}
			}
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					// Removing the prefix leaves the plain link number, for example "23".
					draw[i][k] = draw[i][k].replaceAll("DRAWED", "");
				}
			}
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					try{
						// Link cells take the colour of the chip named at their anchor. Anything
						// that does not parse as a number goes to the catch branch, which handles
						// void, free and anchor cells.
						int link = Integer.parseInt(draw[i][k]);
						int ti = link/10;
						int tk = link-ti*10;
						rect_masu[i][k].registerEntityModifier(new ColorModifier(0.3f, new Color(0f,0f,0f), gd.getChippColor(draw[ti][tk])));
					}catch(Exception e){
						if("void".equals(draw[i][k])){
							rect_masu[i][k].registerEntityModifier(new ColorModifier(0.3f, new Color(0f, 0f, 0f), new Color(0.1f, 0.1f, 0.1f)));
						}else{
							String name = draw[i][k];
							if(name.isEmpty()){
								rect_masu[i][k].registerEntityModifier(new ColorModifier(0.3f, new Color(0f, 0f, 0f), new Color(1.0f, 1.0f, 1.0f)));
							}else{
								rect_masu[i][k].registerEntityModifier(new ColorModifier(0.3f, new Color(0f,0f,0f), gd.getChippColor(draw[i][k])));
							}
						}
					}
				}
			}
			// The expanded grid replaces masu, which the touch handling then reads for hit tests
			// and fit checks.
			for (int i = 0; i < 6; i++) {
				for (int k = 0; k < 6; k++) {
					masu[i][k] =  draw[i][k];
				}
			}
	}

	/**
	 * Returns the selected character: the party slot or the reserve member at selnum, chosen by
	 * isParty.
	 */
	public CharaStatus getCS() {
		if(isParty){
			return pd.cs[selnum];
		}else{
			return pd.subMember[selnum];
		}
	}
	

	/**
	 * Shows the party/reserve choice and the home button.
	 */
	public void setWitch(){
		for (int i = 0; i < bt_which.length; i++) {
			bt_which[i].setVisible(true);
		}
		bt_home.setVisible(true);
	}
	public void detWitch(){
		for (int i = 0; i < bt_which.length; i++) {
			bt_which[i].scReset();
			bt_which[i].setVisible(false);
		}
		bt_home.setVisible(false);
	}
	/**
	 * Enters TEAM_SEL. Party slots without a name show greyed out and blank.
	 */
	public void setTeams(){
		phase = PHASE.TEAM_SEL;
		for (int i = 0; i < bt_party.length; i++) {
			bt_party[i].setVisible(true);
			if(!pd.cs[i].name.isEmpty()){
				bt_party[i].setColor(1.0f,1.0f,1.0f);
				bt_party[i].setText(pd.cs[i].name);
			}else{
				bt_party[i].setColor(0.3f,0.3f,0.3f);
				bt_party[i].setText("");
			}
		}
		bt_back.setVisible(true);
	}
	public void detTeams(){
		for (int i = 0; i < bt_party.length; i++) {
			bt_party[i].setVisible(false);
		}
		bt_back.scReset();
		bt_back.setVisible(false);
	}
	/**
	 * Enters SUB_SEL, shows the reserve page controls, and fills in the buttons for the current
	 * page.
	 */
	public void setSubs(){
		phase = PHASE.SUB_SEL;
		for (int i = 0; i < bt_subs.length; i++) {
			bt_subs[i].setVisible(true);
		}
		text_subspage.setVisible(true);
		curL.setVisible(true);
		curR.setVisible(true);
		bt_back.setVisible(true);
		updateSubs();
	}
	
	public void detsubs(){
		for (int i = 0; i < bt_subs.length; i++) {
			bt_subs[i].setVisible(false);
		}
		text_subspage.setVisible(false);
		curL.setVisible(false);
		curR.setVisible(false);
		bt_back.scReset();
		bt_back.setVisible(false);
	}
	/**
	 * Labels the page as current/total. Buttons past pd.submax are hidden, and empty members are
	 * greyed out with no name.
	 */
	public void updateSubs(){
		text_subspage.setText("ページ "+(subspage+1)+"/"+getsubpage());
		text_subspage.setPosition(400-text_subspage.getWidth()/2, 60);
		for (int i = 0; i < bt_subs.length; i++) {
			if((subspage)*bt_subs.length +i >= pd.submax){
				bt_subs[i].setVisible(false);
			}else{
				bt_subs[i].setVisible(true);
				if(!pd.subMember[(subspage)*bt_subs.length +i].isExist()){
					bt_subs[i].setText("");
					bt_subs[i].setColor(0.3f,0.3f,0.3f);
				}else{
					bt_subs[i].setText(pd.subMember[(subspage)*bt_subs.length +i].name);
					bt_subs[i].setColor(1.0f,1.0f,1.0f);
				}
			}
		}
	}


	/**
	 * Pages of six, rounded up. submax 8 gives 7/6+1=2, and submax 6 gives 5/6+1=1.
	 */
	public int getsubpage() {
		return (pd.submax-1)/6+1; 
	}
	
	/**
	 * Enters MAIN for the selected character. It shows the grid and chip list, draws the slot,
	 * resets the chip window to its closed state, and starts the detail tutorial if it has not
	 * been seen.
	 */
	public void setMain(){
		phase = PHASE.MAIN;
		for (int i = 0; i < 6; i++) {
			for (int k = 0; k < 6; k++) {
				rect_masu[i][k].setVisible(true);
			}
		}
		sp_slotwaku.setVisible(true);
		setSlotShape();
		for (int i = 0; i < bt_chips.length; i++) {
			bt_chips[i].setVisible(true);
		}
		for (BTsprite bts : bt_icons) {
			bts.setVisible(true);
		}
		window_chips.setVisible(true);
		curU.setVisible(true);
		curD.setVisible(true);
		text_cpage.setVisible(true);
		bt_filter.setVisible(true);
		onDetail = false;
		bt_skilldetail.setVisible(false);
		bt_skilldetail.setText("スキル\n詳細");
		sp_cset.setVisible(false);
		detBlocks();
		updateChips();
		if(!pd.isTutos(ENUM_TUTO.HOME_SLOT_DETAIL)){
			callTuto(ENUM_TUTO.HOME_SLOT_DETAIL);
		}
	}
	/**
	 * Hides everything setMain showed and clears the chip detail and previews, so the next
	 * character starts with no selection shown.
	 */
	public void detMain(){
		for (int i = 0; i < 6; i++) {
			for (int k = 0; k < 6; k++) {
				rect_masu[i][k].setVisible(false);
			}
		}
		sp_slotwaku.setVisible(false);
		for (int i = 0; i < bt_chips.length; i++) {
			bt_chips[i].setVisible(false);
		}
		for (BTsprite bts : bt_icons) {
			bts.scReset();
			bts.setVisible(false);
		}
		window_chips.setVisible(false);
		text_chippdetail.setText("");
		curU.setVisible(false);
		curD.setVisible(false);
		text_cpage.setVisible(false);
		bt_filter.setVisible(false);
		for (int i = 0; i < preblock.length; i++) {
			preblock[i].setVisible(false);
		}
		onDetail = false;
		bt_skilldetail.setVisible(false);
		bt_skilldetail.setText("スキル\n詳細");
		sp_cset.setVisible(false);
		detBlocks();
	}
	
	/**
	 * Rebuilds clink from pd.chips using f_filter, then fills the six buttons of the current page
	 * and updates the page label.
	 */
	private void updateChips() {
		clink.clear();
		for (int i = 0; i < pd.chips.length; i++) {
			// Chips with a count of zero are still listed. They are shown with their count, but
			// setting them is blocked.
			if(pd.chips[i].num >= 0){
				SkillBaseData tsbd= null ;
				// Names containing "+" are treated as status chips: no skill lookup is made, and
				// only the STATUS filter can hide them.
				if(pd.chips[i].name.indexOf("+") == -1){
					tsbd = gd.getSkill(pd.chips[i].name);
				}
				// Skill chips must pass the element filter and the effect filter for their kind,
				// active or passive. The ETC filters cover every effect not listed in their kind.
				// For example, with ACT_ATTACK_PHY off, an active physical ATTACK skill is left
				// out.
				if((f_filter[ENUM_FILTER.STATUS.ordinal()] || pd.chips[i].name.indexOf("+")==-1) && (tsbd == null || (
					(tsbd.isPassive || (
						(f_filter[ENUM_FILTER.ACTIVE_EL_VOID.ordinal()] || tsbd.element != ENUM_ELEMENT.VOID) && 
						(f_filter[ENUM_FILTER.ACTIVE_EL_KAMI.ordinal()] || tsbd.element != ENUM_ELEMENT.KAMI) && 
						(f_filter[ENUM_FILTER.ACTIVE_EL_YOU.ordinal()] || tsbd.element != ENUM_ELEMENT.YOU) && 
						(f_filter[ENUM_FILTER.ACTIVE_EL_ONI.ordinal()] || tsbd.element != ENUM_ELEMENT.ONI) && 
						(f_filter[ENUM_FILTER.ACT_ATTACK_PHY.ordinal()] || (tsbd.effect!=ENUM_SKILLEFFECT.ATTACK || !tsbd.isPhysical)) && 
						(f_filter[ENUM_FILTER.ACT_ATTACK_MGC.ordinal()] || (tsbd.effect!=ENUM_SKILLEFFECT.ATTACK || tsbd.isPhysical)) && 
						(f_filter[ENUM_FILTER.ACT_HP.ordinal()] ||  tsbd.effect != ENUM_SKILLEFFECT.HEAL) && 
						(f_filter[ENUM_FILTER.ACT_SP.ordinal()] ||  tsbd.effect != ENUM_SKILLEFFECT.SPHEAL) && 
						(f_filter[ENUM_FILTER.ACT_RAISE.ordinal()] ||  tsbd.effect != ENUM_SKILLEFFECT.RAISEDEAD) && 
						(f_filter[ENUM_FILTER.ACT_BUFF.ordinal()] ||  tsbd.effect != ENUM_SKILLEFFECT.BUFF) && 
						(f_filter[ENUM_FILTER.ACT_DEBUFF.ordinal()] ||  tsbd.effect != ENUM_SKILLEFFECT.DEBUFF) && 
						(f_filter[ENUM_FILTER.ACT_RELDEBUFF.ordinal()] ||  tsbd.effect != ENUM_SKILLEFFECT.REL_DEBUFF) && 
						(f_filter[ENUM_FILTER.ACT_HATE.ordinal()] ||  tsbd.effect != ENUM_SKILLEFFECT.HATE) && 
						(f_filter[ENUM_FILTER.ACT_ETC.ordinal()] 
							|| tsbd.effect == ENUM_SKILLEFFECT.ATTACK
							|| tsbd.effect == ENUM_SKILLEFFECT.HEAL
							|| tsbd.effect == ENUM_SKILLEFFECT.SPHEAL
							|| tsbd.effect == ENUM_SKILLEFFECT.RAISEDEAD
							|| tsbd.effect == ENUM_SKILLEFFECT.BUFF
							|| tsbd.effect == ENUM_SKILLEFFECT.DEBUFF
							|| tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF
							|| tsbd.effect == ENUM_SKILLEFFECT.HATE
						)
					)) && 
					(!tsbd.isPassive || (
									(f_filter[ENUM_FILTER.ACTIVE_EL_VOID.ordinal()] || tsbd.element != ENUM_ELEMENT.VOID) && 
									(f_filter[ENUM_FILTER.ACTIVE_EL_KAMI.ordinal()] || tsbd.element != ENUM_ELEMENT.KAMI) && 
									(f_filter[ENUM_FILTER.ACTIVE_EL_YOU.ordinal()] || tsbd.element != ENUM_ELEMENT.YOU) && 
									(f_filter[ENUM_FILTER.ACTIVE_EL_ONI.ordinal()] || tsbd.element != ENUM_ELEMENT.ONI) && 
									(f_filter[ENUM_FILTER.PSV_STATUS.ordinal()] || tsbd.effect != ENUM_SKILLEFFECT.STATUS) && 
									(f_filter[ENUM_FILTER.PSV_BONUS.ordinal()] || tsbd.effect != ENUM_SKILLEFFECT.SLOTBONUS) && 
									(f_filter[ENUM_FILTER.PSV_COUNTER.ordinal()] || tsbd.effect != ENUM_SKILLEFFECT.COUNTER) && 
									(f_filter[ENUM_FILTER.PSV_UTILITY.ordinal()] || tsbd.effect != ENUM_SKILLEFFECT.UTILITY) && 
									(f_filter[ENUM_FILTER.PSV_ETC.ordinal()] 
											|| tsbd.effect == ENUM_SKILLEFFECT.STATUS
											|| tsbd.effect == ENUM_SKILLEFFECT.SLOTBONUS
											|| tsbd.effect == ENUM_SKILLEFFECT.COUNTER
											|| tsbd.effect == ENUM_SKILLEFFECT.UTILITY
									)
								)
							)
					))
				){
					clink.add(i);
				}
			}
		}
		for (int i = 0; i < bt_chips.length; i++) {
			int ci = i + chipspage*bt_chips.length;
			if(ci < clink.size()){
				bt_chips[i].setText(pd.chips[clink.get(ci)].name  +"　"+pd.chips[clink.get(ci)].num);
				bt_chips[i].setColor(1.0f,1.0f,1.0f);
				// Names too wide for the button, allowing 30 px of margin, are squeezed
				// horizontally. Others get their normal scale back.
				if(bt_chips[i].text.getWidth() > bt_chips[i].getWidth()-30){
					bt_chips[i].forceScalingX(30);
				}else{
					bt_chips[i].forcereset();
				}
			}else{
				bt_chips[i].setText("");
				bt_chips[i].setColor(0.3f,0.3f,0.3f);
			}
		}
		text_cpage.setText("ページ\n"+(chipspage+1)+"/"+getcpage());
		text_cpage.setPosition(330-text_cpage.getWidth()/2, 280);
	}

	/**
	 * Pages of six, rounded up, with never fewer than one. 13 chips give 12/6+1=3, and an empty
	 * list gives (-1)/6+1=1 because integer division truncates toward zero.
	 */
	public int getcpage(){
		return (clink.size()-1)/6+1;
	}

	/**
	 * Dims the list side to 0.3 grey and hides the preview while a chip is being dragged, so only
	 * the grid looks active.
	 */
	private void toBlacks() {
		for (BTsprite bts : bt_icons) {
			bts.setColor(0.3f,0.3f,0.3f);
		}
		curU.setColor(0.3f,0.3f,0.3f);
		curD.setColor(0.3f,0.3f,0.3f);
		for (BTTextSprite btts : bt_chips) {
			btts.setBindColor(0.3f,0.3f,0.3f);
		}
		window_chips.setColor(0.3f,0.3f,0.3f);
		text_chippdetail.setColor(0.3f,0.3f,0.3f);
		bt_skilldetail.setBindColor(0.3f, 0.3f, 0.3f);
		sp_cset.setBindColor(0.3f, 0.3f, 0.3f);
		text_cpage.setColor(0.3f,0.3f,0.3f);
		for (Sprite sp : preblock) {
			sp.setVisible(false);
		}
		bt_filter.setBindColor(0.3f,0.3f,0.3f);
	}

	/**
	 * Undoes toBlacks. It redraws the list chip's preview only when selchip points at a list
	 * entry, which is why moving a placed chip sets selchip to -1.
	 */
	private void relBlacks() {
		for(BTsprite bts:bt_icons){
			bts.setColor(1.0f,1.0f,1.0f);
		}
		curU.setColor(1.0f, 1.0f, 1.0f);
		curD.setColor(1.0f, 1.0f, 1.0f);
		for (BTTextSprite btts : bt_chips) {
			btts.setBindColor(1.0f,1.0f,1.0f);
		}
		window_chips.setColor(1.0f, 1.0f, 1.0f);
		text_chippdetail.setColor(1.0f, 1.0f, 1.0f);
		bt_skilldetail.setBindColor(1.0f, 1.0f, 1.0f);
		sp_cset.setBindColor(1.0f, 1.0f, 1.0f);
		text_cpage.setColor(1.0f, 1.0f, 1.0f);
		bt_filter.setBindColor(1.0f,1.0f,1.0f);
		if(selchip != -1){
			drawMiniBlock(pd.chips[clink.get(selchip)].name);
		}
	}
	


	/**
	 * Draws the chosen chip's shape with the preblock sprites, centred near (65,160) in window
	 * coordinates. Sprites not needed stay hidden.
	 */
	public void drawMiniBlock(final String name){
		for (int b = 0; b < preblock.length; b++) {
			preblock[b].setVisible(false);
		}
		boolean[][] shp = ChipsShape.getShape(gd.getCD(name).shape).getShape();
		int r =0;
		for (int k = 0; k < shp.length; k++) {
			for (int m = 0; m < shp[k].length; m++) {
				if(shp[k][m]){
					// Shape row k moves along x and column m along y, which matches the
					// [column][row] grid. The sprite width is used as the step on both axes.
					preblock[r].setPosition(65-shp.length*preblock[r].getWidth()/2+preblock[r].getWidth()*k, 160-shp[k].length*preblock[r].getWidth()/2+preblock[r].getWidth()*m);
					preblock[r].setVisible(true);
					preblock[r].setColor(gd.getChippColor(name));
					r++;
				}
			}
		}
	}
	
	/**
	 * Shows the shape in cmas with each filled cell at 60 px times its offset from the anchor
	 * (bx,by). The anchor block therefore sits at the cmas origin, and cmas is placed at p.
	 */
	public void appearBlocks(final String name, final POS p){
		cmas.setVisible(true);
		for (int i = 0; i < crect.length; i++) {
			crect[i].setVisible(false);
		}
		ChipShapeClass csc = ChipsShape.getShape(gd.getCD(name).shape);
		boolean[][] shp = csc.getShape();
		int r =0;
		for (int k = 0; k < shp.length; k++) {
			for (int m = 0; m < shp[k].length; m++) {
				if(shp[k][m]){
					crect[r].clearEntityModifiers();
					// Offsets are measured from the anchor. For example, with bx=0, by=1, the cell
					// at (1,0) is placed at (60,-60).
					crect[r].setPosition(crect[r].getWidth()*(k-csc.bx), crect[r].getWidth()*(m-csc.by));
					crect[r].setVisible(true);
					crect[r].setColor(gd.getChippColor(name));
					crect[r].setAlpha(0.7f);
					r++;
				}
			}
		}
		cmas.setPosition(p.x, p.y);
	}

	/**
	 * Stops any blinking and hides the floating shape. The blocks keep their positions for the
	 * next appearBlocks.
	 */
	public void detBlocks() {
		for (int i = 0; i < crect.length; i++) {
			crect[i].clearEntityModifiers();
		}
		cmas.setVisible(false);
	}

	/**
	 * Fills the chip window. A status chip shows its name with the status it raises and by how
	 * much, and hides the skill button. A skill chip shows the skill name with passive or active
	 * and enables the skill button.
	 */
	private void setChipDetailTexts(final String name) {
		if(!gd.isChipSkill(gd.getCD(name).status)){
			text_chippdetail.setText(name+"\n"+gd.getCD(name).status+"を"+gd.getCD(name).point+"上昇させるチップ");
			bt_skilldetail.setVisible(false);
		}else{
			SkillBaseData tsbd = gd.getSkill(gd.getCD(name).status);
			String s;
			if(tsbd.isPassive){s=tsbd.name+"\nパッシブスキル";}
			else{s=tsbd.name+"\nアクティブスキル";}
			text_chippdetail.setText(s);
			bt_skilldetail.setVisible(true);
			bt_skilldetail.setText("スキル\n詳細");
		}
	}
	
	/**
	 * Shows the dimmed yes/no dialog. Callers set the message and may hide bt_no to turn it into a
	 * warning with a single button.
	 */
	private void setNotice(){
		rect_black.setVisible(true);
		text_notice.setVisible(true);
		bt_yes.setVisible(true);
		bt_no.setVisible(true);
	}
	private void detNotice(){
		bt_yes.scReset();
		bt_no.scReset();
		rect_black.setVisible(false);
		text_notice.setVisible(false);
		bt_yes.setVisible(false);
		bt_no.setVisible(false);
	}
	/**
	 * Confirms the slot. It clears acted, recomputes status and skills in applyStatus, and shows a
	 * summary of stats and skills. Saving and enabling OK wait until the 0.3 s white flash ends.
	 */
	private void setResult(){
		phase = PHASE.RESULT;
		acted = false;
		applyStatus();
		rect_black.setVisible(true);
		window_mm.setVisible(true);
		getCS().setUnique();
		TeshitaBaseData tsbd = gd.getTBD(getCS().name);
		String s = "";
		s += tsbd.name+"\n";
		s+= tsbd.element.getName()+"属性　☆"+getCS().getStar()+"\n\n";
		s+= "HP:"+getCS().getHPMAX()+"　SP:"+getCS().getSPMAX()+"\n";
		s+= "ATK:"+getCS().getATK()+"　MGC:"+getCS().getMGC()+"　DEF:"+getCS().getDEF()+"\n";
		s+= "RES:"+getCS().getRES()+"　SPD:"+getCS().getSPD()+"\n\n";
		String ns="";
		String ts = "";
		// Packs skill names into lines. A name joins the current line while the line plus the name
		// stays at most 18 characters, and otherwise starts a new line. No skills shows the none
		// label.
		for (int k = 0; k < getCS().skill.length; k++) {
			if(getCS().skill[k].isEmpty()){break;}
			if(ts.length()+getCS().skill[k].length()<=18){
				ts+= getCS().skill[k]+"　";
			}else{
				LOGd(ts);
				ns += ts+"\n";
				ts =getCS().skill[k]+"　";
			}
		}
		if(!ts.isEmpty()){
			ns+=ts;
		}
		if(ns.isEmpty()){
			ns="なし";
		}
		text_mm.setText(s+ns);
		text_mm.setPosition(window_mm.getX()+30, window_mm.getY()+30);
		text_mm.setVisible(true);
		
		
		bt_ok.setText("OK");
		bt_ok.setVisible(true);
		rect_white.setVisible(true);
		// Fades the white cover from alpha 1 to 0 over 0.3 s. The finish listener then sets rok
		// and saves characters and chips.
		rect_white.registerEntityModifier(new AlphaModifier(0.3f, 1.0f, 0.0f,new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				rok = true;
				SPUtil.getInstance(ma).save_Characters(pd);
				SPUtil.getInstance(ma).save_chips(pd, gd);
			}
		}));
	}
	

	/**
	 * Rebuilds the selected character from defaults. The order is: collect skill chips, apply the
	 * stat floors, add status chip points, apply random swings, multiply by slot-bonus skills,
	 * then add skills granted by unique powers.
	 */
	private void applyStatus() {
		getCS().setDefaultStatus();
		for (int i = 0; i < getCS().skill.length; i++) {
			getCS().skill[i]="";
		}
		for (int i = 0; i < getCS().slot.length; i++) {
			for (int k = 0; k < getCS().slot[i].length; k++) {
				if(!getCS().slot[i][k].isEmpty()){
					if(gd.isChipSkill(getCS().slot[i][k])){
						// Each skill is listed once. A second chip of the same skill hits the
						// equal check and is skipped, and a new one takes the first empty entry.
						for (int sk = 0; sk < getCS().skill.length; sk++) {
							if(getCS().skill[sk].equals(getCS().slot[i][k])){
								break;
							}else if(getCS().skill[sk].isEmpty()){
								getCS().skill[sk] = getCS().slot[i][k];
								break;
							}
						}
					}
				}
			}
		}
		
		
		
		// With this skill, and unless the character has one specific name, every listed base stat
		// is raised to a minimum. For example, HP 90 becomes 105, while HP 120 stays.
		if(getCS().checkSkill("テシタ強化パッチ") && !("雛ちゃん".equals(getCS().name))){
			if(getCS().getst(ENUM_BASESTATUS.HP) < 105){getCS().status[ENUM_BASESTATUS.HP.ordinal()] = 105;}
			if(getCS().getst(ENUM_BASESTATUS.SP) < 27){getCS().status[ENUM_BASESTATUS.SP.ordinal()] = 27;}
			if(getCS().getst(ENUM_BASESTATUS.ATK) < 27){getCS().status[ENUM_BASESTATUS.ATK.ordinal()] = 27;}
			if(getCS().getst(ENUM_BASESTATUS.DEF) < 24){getCS().status[ENUM_BASESTATUS.DEF.ordinal()] = 24;}
			if(getCS().getst(ENUM_BASESTATUS.RES) < 24){getCS().status[ENUM_BASESTATUS.RES.ordinal()] = 24;}
			if(getCS().getst(ENUM_BASESTATUS.SPD) < 10){getCS().status[ENUM_BASESTATUS.SPD.ordinal()] = 10;}
		}
		
		for (int i = 0; i < getCS().slot.length; i++) {
			for (int k = 0; k < getCS().slot[i].length; k++) {
				if(!getCS().slot[i][k].isEmpty() && !gd.isChipSkill(getCS().slot[i][k])){
					ChipData tcd = gd.getCD(getCS().slot[i][k]);
					// The chip's status text must match an ENUM_BASESTATUS constant name. An
					// unknown name throws, and the catch logs it and skips that chip.
					try{getCS().status[ENUM_BASESTATUS.valueOf(tcd.status).ordinal()] += tcd.point;
					}catch(Exception e){
						e.printStackTrace();
						LOGd("SlotScene Result ApplyStatus 存在しないステータス名");
					}
				}
			}
		}
		
		if(getCS().checkSkill("ランダムンダ")){
			// nextInt(21)-10 gives a swing from -10 to +10 for each of the four stats. A stat
			// pushed below 1 is then reset by the checks that follow.
			getCS().status[ENUM_BASESTATUS.ATK.ordinal()] += ra.nextInt(21)-10;
			getCS().status[ENUM_BASESTATUS.MGC.ordinal()] += ra.nextInt(21)-10;
			getCS().status[ENUM_BASESTATUS.DEF.ordinal()] += ra.nextInt(21)-10;
			getCS().status[ENUM_BASESTATUS.RES.ordinal()] += ra.nextInt(21)-10;
			if(getCS().status[ENUM_BASESTATUS.ATK.ordinal()]<1){getCS().status[ENUM_BASESTATUS.ATK.ordinal()]=1;}
			if(getCS().status[ENUM_BASESTATUS.MGC.ordinal()]<1){getCS().status[ENUM_BASESTATUS.MGC.ordinal()]=0;}
			if(getCS().status[ENUM_BASESTATUS.DEF.ordinal()]<1){getCS().status[ENUM_BASESTATUS.DEF.ordinal()]=1;}
			if(getCS().status[ENUM_BASESTATUS.RES.ordinal()]<1){getCS().status[ENUM_BASESTATUS.RES.ordinal()]=1;}
			
		}
		
		for (int i = 0; i < getCS().skill.length; i++) {
			if(!getCS().skill[i].isEmpty()){
				SkillBaseData tsbd = gd.getSkill(getCS().skill[i]);
				if(tsbd.effect == ENUM_SKILLEFFECT.SLOTBONUS){
					// Multiplies the bonus stat by 1 plus point_fix percent. For example,
					// point_fix 20 turns 50 into 60.
					getCS().status[tsbd.bs.ordinal()] *= (1+((float)tsbd.point_fix*0.01f));
				}
			}
		}
		
		// Only the first matching unique power in this chain takes effect. Powers that add skills
		// only do so while isSpaceSkill reports room, filling the first empty skill entries.
		if(getCS().haveUP("不完全フォルム")){
			// One tenth of the star count, truncated, bounds the random bonus. For example, 25
			// stars give starn 2, so each stat gains 0 or 1, and under 10 stars nothing is added.
			int starn = getCS().getStar()/10;
			if(starn > 0){
				for (int i = 0; i < ENUM_BASESTATUS.values().length; i++) {
					getCS().status[ENUM_BASESTATUS.values()[i].ordinal()] += ra.nextInt(starn);
				}
			}
		}else if(getCS().haveUP("白狼覚書")){
			if(getCS().isSpaceSkill()){
				if(ra.nextBoolean()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "鶴目打ち鞘";
							break;
						}
					}
				}else{
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "禍羅亀之肢";
							break;
						}
					}
				}
			}
		}else if(getCS().haveUP("お別れだ盟友")){
			if(getCS().isSpaceSkill()){
				for (int i = 0; i < getCS().skill.length; i++) {
					if(getCS().skill[i].isEmpty()){
						getCS().skill[i] = "追撃の銃口";
						break;
					}
				}
			}
			if(getCS().isSpaceSkill()){
				for (int i = 0; i < getCS().skill.length; i++) {
					if(getCS().skill[i].isEmpty()){
						getCS().skill[i] = "任務完了";
						break;
					}
				}
			}
		}else if(getCS().haveUP("ノーエントリー")){
			if(getCS().isSpaceSkill()){
				for (int i = 0; i < getCS().skill.length; i++) {
					if(getCS().skill[i].isEmpty()){
						getCS().skill[i] = "お帰りはあちらです";
						break;
					}
				}
			}
		}else{
			// This branch removes one skill and adds two others, but only when the character has
			// that skill and the exact name, and when exactly one party member has the named
			// unique skill.
			if(getCS().checkSkill("終焉の鐘") && "デビル雛ちゃん".equals(getCS().name) && 
					gd.checkPartyUniqueSkillMembers(pd.cs, "悪魔の爪") == 1){
				for (int i = 0; i < getCS().skill.length; i++) {
					if("終焉の鐘".equals(getCS().skill[i])){
						getCS().skill[i] = "";break;
					}
				}
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "オーメン";break;
						}
					}
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "奈落";break;
						}
					}
				}
			}else if(getCS().haveUP("仙術")){
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "仙術蘇生";
							break;
						}
					}
				}
			}else if(getCS().haveUP("勇者の使命")){
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "ブレイブソウル";
							break;
						}
					}
				}
			}else if(getCS().haveUP("大賢者")){
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "回復の秘術";
							break;
						}
					}
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "セイントブレス";
							break;
						}
					}
				}
			}else if(getCS().haveUP("サイキッカー")){
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "パイロキネシス";
							break;
						}
					}
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "テレポーテーション";
							break;
						}
					}
				}
			}else if(getCS().haveUP("秘封倶楽部壱")){
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "秘を追う者";
							break;
						}
					}
				}
			}else if(getCS().haveUP("秘封倶楽部弐")){
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "封を視る者";
							break;
						}
					}
				}
				
			}else if(getCS().haveUP("小さな百鬼夜行")
					&& gd.checkPartyUniqueSkill(pd.cs, "片腕有角の仙人")!=-1
					&& gd.checkPartyUniqueSkill(pd.cs, "三歩必殺")!=-1){
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "四天王崩拳";
							break;
						}
					}
				}
			}else if(getCS().haveUP("食えば食うほど")){
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "月見団子";
							break;
						}
					}
				}
			}else if(getCS().haveUP("地獄の妖精")){
				if(getCS().isSpaceSkill()){
					for (int i = 0; i < getCS().skill.length; i++) {
						if(getCS().skill[i].isEmpty()){
							getCS().skill[i] = "宿神のクラウン";break;
						}
					}
				}
			}
		}
	}

	/**
	 * Closes the result window and puts rect_white back at full alpha, ready for the next
	 * setResult flash.
	 */
	private void detResult() {
		rect_black.setVisible(false);
		window_mm.setVisible(false);
		text_mm.setVisible(false);
		bt_ok.scReset();
		bt_ok.setVisible(false);
		rok = false;
		rect_white.setVisible(false);
		rect_white.setAlpha(1.0f);
	}

	
	/**
	 * Enters TUTORIAL and loads the script for the given tutorial. onManagedUpdate and the touch
	 * handler then drive it until tc.step reports the end.
	 */
	public void callTuto(ENUM_TUTO et){
		phase = PHASE.TUTORIAL;
		tc.set();
		tc.readCSV(et);
		tc.updateDraw();
	}

}
