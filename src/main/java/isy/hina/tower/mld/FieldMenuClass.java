/*
 * Runs the in-tower field menu on the scene's HUD: a grid of main buttons that leads to the item
 * and chip lists, party status, skill use, system settings, quitting and giving up. One private
 * PHASE value routes every touch. ACTION_DOWN presses the buttons that count in that phase and
 * acts at once on member or window taps, while ACTION_UP or ACTION_CANCEL reads releases and moves
 * to the next phase. Each screen is put up by a set method that attaches sprites to the HUD and
 * taken down by its matching det method. The chosen item, chip or skill is kept as an absolute
 * index in seloneslink, which itemUse and skillUse read to change PlayerData before SPUtil saves
 * it.
 */
package isy.hina.tower.mld;

import isy.hina.tower.mld.ItemData.ITEMKOUKA;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Every sprite is built once in the constructor and kept for the life of the owning scene.
 * Afterwards only the full-screen fade rectangles are created, so opening and closing the menu
 * just toggles visibility and HUD attachment.
 */
public class FieldMenuClass {
    /**
     * Base z-index. Sprites are layered at ZTAG plus an offset: 0 for the main window, 1 for
     * buttons and lists, 2 for the mini window, 3 for member panels, 4 for the portrait and status
     * text, 5 for the dim overlay and 6 for the yes/no controls, the notice and the close button.
     */
    private final int ZTAG;
    /**
     * Current screen of the menu. myTouchEvent switches on it for both presses and releases, and
     * any phase without a case there ignores input.
     */
    private PHASE phase;
    public BTTextSprite bt_menu;
    public Text text_money;
    /**
     * One button per MENUBTT value, indexed by ordinal, so the enum order decides both each
     * button's grid position and which index each release handler reads.
     */
    private BTTextSprite[] btt_menus = new BTTextSprite[MENUBTT.values().length];
    //メニュー

    private Sprite window_menu, window_menu_mini;
    /**
     * Back button shared by every screen that uses the mini window. Its press state is cleared
     * with scReset in several places before it is detached, so it does not stay pressed when it is
     * attached again.
     */
    private BTsprite bt_batsu;
    //メニュー
    private MiniStatusClass[] mymsc;
    /**
     * Caption of the mini window. Its width changes with the text, so it is re-centred after every
     * setText.
     */
    private Text text_wmm;
    //ミニウィンドウ
    private Sprite[] stand;
    private Text text_status;
    //ステータス詳細
    private BTTextanisp bt_tabItem, bt_tabChip;
    /**
     * Six slot buttons shared by the item list, the chip list and the skill list. Slot i on page p
     * stands for index p * 6 + i in the array that belongs to the current list.
     */
    private BTTextSprite bt_back, bt_ones[] = new BTTextSprite[6];
    private BTsprite bt_curL, bt_curR;
    private Text text_page, text_skillnotice;
    /**
     * Chooses which list the slot buttons show and which array seloneslink points into. The lists
     * start on the item tab.
     */
    private boolean isItemTab;
    /**
     * Page numbers are kept when the list is left and reopened. seloneslink holds the absolute
     * index of the chosen item, chip or skill through the detail, use and confirmation phases, and
     * itemUse and skillUse read it back.
     */
    private int itempage, chippage, seloneslink;
    //アイテム
    private BTTextSprite bt_use, bt_drop;
    //アイテム詳細
    private int selChara, skillpage;
    //スキル
    public TiledTextureRegion ttr_miniset;
    /**
     * Dim full-screen layer under the yes/no controls. It covers the menu while a confirmation
     * question is open.
     */
    public Rectangle rect_black;
    public BTTextSprite bt_yes, bt_no;
    public Text text_notice;

    /**
     * Builds every sprite and reads the money, party names and challenge flag from the scene's
     * PlayerData. The menu is left hidden; firstset must be called next to put it on the HUD.
     */
    public FieldMenuClass(KeyListenScene psc, int pZTAG, MiniStatusClass[] pmsc) {
        sc = psc;
        pd = sc.pd;
        gd = sc.gd;
        ZTAG = pZTAG;
        phase = PHASE.NONE;

        mymsc = pmsc;

        //メイン初期化
        window_menu = sc.getsp("common", "window_menu");
        window_menu.setVisible(false);
        window_menu.setZIndex(ZTAG);

        // Lays the buttons out two per row at x = (i % 2) * 330 + 110 and y = (i / 2) * 84 + 100.
        // The sixth button (i = 5) lands at (440, 268).
        for (int i = 0; i < btt_menus.length; i++) {
            btt_menus[i] = sc.getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
            btt_menus[i].setPosition((i % 2) * 330 + 110, (i / 2) * 84 + 100);
            btt_menus[i].setText(MENUBTT.values()[i].getName());
            window_menu.attachChild(btt_menus[i]);
        }

        // The give-up button is built and attached like the others but hidden unless the player is
        // on a challenge run.
        if (!pd.challenging) {
            btt_menus[MENUBTT.GIVEUP.ordinal()].setVisible(false);
        }

        text_money = sc.getTEXT_L(gd.font_24, 30);
        text_money.setPosition(40, 40);
        text_money.setZIndex(ZTAG + 1);
        text_money.setText("所持金:" + pd.money + "円");
        window_menu.attachChild(text_money);


        bt_menu = sc.getbttextsp("tower", "bt_menu", 1, gd.font_24, 0, false);
        bt_menu.setText("メニュー");
        // Right-aligns the toggle button against the 800-pixel-wide screen.
        bt_menu.setPosition(800 - bt_menu.getWidth(), 0);
        bt_menu.setZIndex(ZTAG + 1);

        //ミニウィンドウ初期化
        window_menu_mini = sc.getsp("common", "window_menu_mini");
        window_menu_mini.setZIndex(ZTAG + 2);
        // Centres the mini window on the 800-pixel screen at y = 20. The member panels and the
        // portrait take their y position from it.
        window_menu_mini.setPosition(400 - window_menu_mini.getWidth() / 2, 20);
        text_wmm = sc.getTEXT_L(gd.font_24, 50);
        window_menu_mini.attachChild(text_wmm);

        bt_batsu = sc.getbtsp("common", "bt_batsu");
        bt_batsu.setZIndex(ZTAG + 6);

        // Places the close button on the mini window's right edge, with half its width hanging
        // over the edge.
        bt_batsu.setPosition(window_menu_mini.getX() + window_menu_mini.getWidth() - bt_batsu.getWidth() / 2, 10);

        //ステータス初期化
        selChara = -1;
        // One portrait per status panel, indexed like pd.cs, so pd.cs needs at least mymsc.length
        // entries.
        stand = new Sprite[mymsc.length];
        for (int i = 0; i < stand.length; i++) {
            if (!pd.cs[i].name.isEmpty()) {
                int tnum = gd.getTeshitaNumber(pd.cs[i].name);
                // These two teshita numbers load the sprite with the _e suffix instead of the
                // plain one.
                if (tnum == 165 || tnum == 260) {
                    stand[i] = sc.getsp("teshita", "teshita_" + tnum + "_e");
                } else {
                    stand[i] = sc.getsp("teshita", "teshita_" + tnum);
                }
                stand[i].setZIndex(ZTAG + 4);
            } else {
                // Empty party slots still get a placeholder sprite, so no entry of stand is ever
                // null.
                stand[i] = sc.getsp("teshita", "teshita_" + 0);
                stand[i].setZIndex(ZTAG + 4);
            }
        }

        text_status = sc.getTEXT_L(gd.font_22, 300);
        text_status.setZIndex(ZTAG + 4);

        //アイテム初期化
        bt_tabItem = sc.getbttextanisp("common", "bt_itemtab", 1, 2, 1, gd.font_24, 0);
        bt_tabItem.setPosition(20, 10);
        bt_tabItem.setText("アイテム");
        bt_tabItem.setZIndex(ZTAG + 1);

        bt_tabChip = sc.getbttextanisp("common", "bt_itemtab", 1, 2, 1, gd.font_24, 0);
        bt_tabChip.setPosition(240, 10);
        bt_tabChip.setText("チップ");
        bt_tabChip.setZIndex(ZTAG + 1);

        bt_back = sc.getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
        bt_back.setPosition(580, 10);
        bt_back.setText("もどる");
        bt_back.setZIndex(ZTAG + 1);

        // Lists open on the item tab at page 0, and no slot is selected yet.
        isItemTab = true;
        itempage = 0;
        chippage = 0;
        text_page = sc.getTEXT_C(gd.font_24, 20);
        seloneslink = -1;

        text_skillnotice = sc.getTEXT_L(gd.font_24, 30);
        text_skillnotice.setZIndex(ZTAG + 1);
        text_skillnotice.setText("使用可能なスキルは白で表示されます");
        text_skillnotice.setPosition(30, 30);

        // Slot grid of two columns and three rows at x = (i % 2) * 310 + 120 and y = (i / 2) * 70
        // + 110, so slot 5 sits at (430, 250).
        for (int i = 0; i < bt_ones.length; i++) {
            bt_ones[i] = sc.getbttextsp("common", "bt_long", 1, gd.font_24, 0, false);
            bt_ones[i].setPosition((i % 2) * 310 + 120, (i / 2) * 70 + 110);
            bt_ones[i].setZIndex(ZTAG + 1);
        }

        bt_curL = sc.getbtsp("common", "minicur");
        bt_curL.setPosition(30, 210 - bt_curL.getWidth() / 2);
        bt_curL.setZIndex(ZTAG + 1);

        bt_curR = sc.getbtsp("common", "minicur");
        bt_curR.setFlippedHorizontal(true);
        // Mirrors the left arrow so both arrows keep the same 30-pixel margin from their screen
        // edge: x = 800 - width - 30.
        bt_curR.setPosition(800 - bt_curR.getWidth() - bt_curL.getX(), bt_curL.getY());
        bt_curR.setZIndex(ZTAG + 1);

        	/*item,chips*/

        ttr_miniset = (TiledTextureRegion) sc.getanisp("common", "bt_miniset", 1, 4).getTiledTextureRegion();
        bt_use = sc.getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(0), 1, gd.font_24, 0, false);
        bt_use.setText("つかう");
        bt_use.setPosition(280 - bt_use.getWidth() / 2, 280);

        bt_drop = sc.getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(1), 1, gd.font_24, 0, false);
        bt_drop.setText("すてる");
        bt_drop.setPosition(520 - bt_drop.getWidth() / 2, 280);

        // Full-screen 800 x 480 black rectangle at 90% opacity.
        rect_black = new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
        rect_black.setColor(0, 0, 0);
        rect_black.setAlpha(0.9f);
        rect_black.setZIndex(ZTAG + 5);

        bt_yes = sc.getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(2), 1, gd.font_24, 0, false);
        bt_yes.setPosition(250 - bt_yes.getWidth() / 2, 280);
        bt_yes.setZIndex(ZTAG + 6);
        bt_yes.setText("はい");

        bt_no = sc.getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(3), 1, gd.font_24, 0, false);
        bt_no.setPosition(550 - bt_no.getWidth() / 2, 280);
        bt_no.setZIndex(ZTAG + 6);
        bt_no.setText("いいえ");

        text_notice = sc.getTEXT_C(gd.font_24, 200);
        text_notice.setZIndex(ZTAG + 6);

        // Java runs field initialisers before the constructor body, so the cr array already exists
        // here. The blocks stay hidden until a chip's shape is drawn.
        for (int i = 0; i < cr.length; i++) {
            cr[i] = sc.getsp("common", "chipblock");
            cr[i].setVisible(false);
        }
    }

    /**
     * Owning scene, with its PlayerData and GameData, all set in the constructor. pd holds the
     * party, pockets and money that this menu edits in place.
     */
    private KeyListenScene sc;
    private PlayerData pd;
    private GameData gd;

    /**
     * Must run once before set(). Attaches the menu window and the toggle button to the scene's
     * HUD, where they stay.
     */
    public void firstset() {
        hudattach(window_menu);
        hudattach(bt_menu);
    }

    /**
     * Opens the main screen. sortChildren makes the z-indices given at construction take effect on
     * the HUD, and the money label is refreshed because the amount may have changed since the last
     * open.
     */
    public void set() {
        window_menu.setVisible(true);
        bt_menu.setText("メニュー閉じる");
        phase = PHASE.MAIN;
        sc.myhud.sortChildren();
        text_money.setText("所持金 " + pd.money + "円");
        sc.ma.Ad_call();
    }

    /**
     * Returns true only when the toggle button closes the menu; every other touch returns false.
     * Presses arm buttons through checkTouch and releases act through checkRelease. Member picks
     * and taps on the whole mini window are handled on the press itself.
     */
    public boolean myTouchEvent(TouchEvent pte) {
        // TouchEventの処理
        if (pte.getAction() == TouchEvent.ACTION_DOWN) {
            switch (phase) {
                case MAIN:
                    bt_menu.checkTouch();
                    for (BTTextSprite btt : btt_menus) {
                        btt.checkTouch();
                    }

                    break;
                case ITEM:
                    bt_tabItem.checkTouch();
                    bt_tabChip.checkTouch();
                    bt_back.checkTouch();
                    bt_curL.checkTouch();
                    bt_curR.checkTouch();

                    // Only occupied slots get checkTouch. All six indices of the page are read, so
                    // pocket_st or chippocket_st needs an entry for every index on the current
                    // page, even past itemHaveMax.
                    for (int i = 0; i < bt_ones.length; i++) {
                        if (isItemTab) {
                            if (!pd.pocket_st[itempage * 6 + i].isEmpty()) {
                                bt_ones[i].checkTouch();
                            }
                        } else {
                            if (!pd.chippocket_st[chippage * 6 + i].isEmpty()) {
                                bt_ones[i].checkTouch();
                            }
                        }
                    }
                    break;
                case ITEM_DETAIL:
                    // Chips cannot be used from this menu, so the chip tab arms only the drop and
                    // back buttons.
                    if (isItemTab) {
                        bt_use.checkTouch();
                        bt_drop.checkTouch();
                        bt_batsu.checkTouch();
                    } else {
                        bt_drop.checkTouch();
                        bt_batsu.checkTouch();
                    }
                    break;

                case ITEM_DROP:
                    bt_yes.checkTouch();
                    bt_no.checkTouch();
                    break;
                case ITEM_USE:
                    // A press on the close button wins and skips applying the item; the release
                    // then returns to the detail view.
                    if (bt_batsu.checkTouch()) {
                        break;
                    }
                    ItemData tid = gd.getID(pd.pocket_st[seloneslink]);
                    // A single-target item goes to the first occupied slot whose panel was
                    // touched, and the loop stops there.
                    if (tid.aimone) {

                        for (int i = 0; i < mymsc.length; i++) {
                            if (!pd.cs[i].name.isEmpty() && Col.hitcheck(sc, mymsc[i].rect)) {
                                phase = PHASE.ITEM_USING;
                                text_wmm.setText("アイテムを使用した");
                                text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);
                                // itemUse reads the item from pd.pocket_st[seloneslink], so the
                                // slot is emptied only after it has run. The pocket and the party
                                // are both saved afterwards.
                                itemUse(i);
                                pd.pocket_st[seloneslink] = "";

                                SPUtil.getInstance(sc.ma).easysave_pocketitem(pd, true);
                                SPUtil.getInstance(sc.ma).easysave_party(pd, true);
                                break;
                            }
                        }
                    } else {
                        // Group items fire on any touch inside the mini window. The sound plays
                        // once here, because itemUse plays it only for single-target items, and
                        // then each occupied slot gets the effect.
                        if (Col.hitcheck(sc, window_menu_mini)) {
                            phase = PHASE.ITEM_USING;
                            text_wmm.setText("アイテムを使用した");
                            text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);

                            if (tid.kouka == ITEMKOUKA.HPHEAL) {
                                gd.pse("hpheal");
                            } else if (tid.kouka == ITEMKOUKA.SPHEAL) {
                                gd.pse("spheal");
                            } else if (tid.kouka == ITEMKOUKA.REL_DEBUFF) {
                                gd.pse("reldebuff");
                            } else if (tid.kouka == ITEMKOUKA.RAISEDEAD) {
                                gd.pse("raisedead");
                            }
                            for (int i = 0; i < pd.cs.length; i++) {
                                if (!pd.cs[i].name.isEmpty()) {
                                    itemUse(i);
                                }
                            }
                            pd.pocket_st[seloneslink] = "";
                            SPUtil.getInstance(sc.ma).easysave_pocketitem(pd, true);
                            SPUtil.getInstance(sc.ma).easysave_party(pd, true);
                        }
                    }
                    break;
                case ITEM_USING:
                    bt_batsu.checkTouch();
                    break;
                case STATUS:
                    bt_batsu.checkTouch();
                    for (int i = 0; i < mymsc.length; i++) {
                        // Tapping a member opens the single-character view. The member panels are
                        // taken down, the mini window and close button go back up on their own,
                        // and the portrait, a name line with element and star count, and the stat
                        // block fill the window.
                        if (!pd.cs[i].name.isEmpty() && Col.hitcheck(sc, mymsc[i].rect)) {
                            gd.pse("pi");
                            phase = PHASE.STATUS_ONE;
                            detStatusChara();
                            hudattach(window_menu_mini);
                            hudattach(bt_batsu);

                            selChara = i;
                            hudattach(stand[selChara]);
                            // Right-aligns the portrait at x = 350, level with the top of the mini
                            // window.
                            stand[selChara].setPosition(350 - stand[selChara].getWidth(), window_menu_mini.getY());
                            text_wmm.setText(pd.cs[selChara].name + "\n" + "属性：" + gd.getTBD(pd.cs[selChara].name).element.getName() + "　☆" + pd.cs[i].getStar());
                            text_wmm.setPosition(140, 40);

                            String s = "";

                            s += "HP:" + pd.cs[i].hp + "/" + pd.cs[i].getHPMAX();
                            s += "　SP:" + pd.cs[i].sp + "/" + pd.cs[i].getSPMAX() + "\n";

                            s += "ATK:" + pd.cs[i].getATK();
                            s += "　MGC:" + pd.cs[i].getMGC() + "\n";
                            s += "DEF:" + pd.cs[i].getDEF();
                            s += "　RES:" + pd.cs[i].getRES() + "\n";


                            s += "SPD:" + pd.cs[i].getSPD() + "\n\n";

                            TeshitaBaseData tbd = gd.getTBD(pd.cs[i].name);

                            // The UP section is shown only when upname is not "なし".
                            if (!"なし".equals(tbd.upname)) {
                                s += "【UP】" + tbd.upname + "\n";
                                s += tbd.upinfo + "\n";
                            }

                            text_status.setText(s);
                            text_status.setPosition(290, window_menu_mini.getY() + 100);
                            hudattach(text_status);
                            break;
                        }
                    }
                    break;
                case STATUS_ONE:
                    bt_batsu.checkTouch();
                    break;


                case SKILL_WHO:
                    bt_batsu.checkTouch();
                    for (int i = 0; i < mymsc.length; i++) {
                        // Picking a member swaps the main menu for that character's skill list.
                        // selChara must be set before setBtOnes and updateSkillPhase, which read
                        // pd.cs[selChara]. skillpage is not reset here; SKILL_SEL's back button
                        // resets it.
                        if (pd.cs[i].isExist() && Col.hitcheck(sc, mymsc[i].rect)) {
                            gd.pse("pi");
                            phase = PHASE.SKILL_SEL;
                            detStatusChara();
                            detMains();

                            selChara = i;
                            setBtOnes();
                            updateSkillPhase();
                            hudattach(text_skillnotice);
                            break;
                        }
                    }
                    break;

                case SKILL_SEL:
                    bt_back.checkTouch();
                    bt_curL.checkTouch();
                    bt_curR.checkTouch();
                    for (BTTextSprite btts : bt_ones) {
                        btts.checkTouch();
                    }

                    break;
                case SKILL_DETAIL:
                    bt_batsu.checkTouch();
                    bt_use.checkTouch();
                    break;
                case SKILL_USE:
                    if (bt_batsu.checkTouch()) {
                        break;
                    }

                    // While the caster lacks the SP for the skill or carries CHINMOKU, taps do
                    // nothing; only the close button still works.
                    SkillBaseData tsbd = gd.getSkill(pd.cs[selChara].skill[seloneslink]);
                    if (pd.cs[selChara].sp < tsbd.useSP) {
                        break;
                    }
                    if (pd.cs[selChara].isBuffDebuff(ENUM_BUFFS.CHINMOKU)) {
                        break;
                    }



				/*
				 * タワー脱出のスキルの場合は確認画面を出す
				 */

                    if (tsbd.effect == ENUM_SKILLEFFECT.ESCAPE) {
                        // Escape skills open the confirmation on any tap, with no target test.
                        // This text says the next visit starts from floor 1.
                        phase = PHASE.PREPARE_ESCAPE_SKILL;
                        hudattach(rect_black);
                        hudattach(bt_yes);
                        hudattach(bt_no);
                        hudattach(text_notice);

                        text_notice.setText("タワーから脱出します。\n手持ちアイテムは選択して4つまで持ち帰ることができ、\n"
                                + "残りのアイテムは自動で換金されます。\n手持ちチップは全て持ち帰ることができます。\nまたタワーに来た時は1Fからになります。\n\n脱出してよろしいですか？");
                        text_notice.setPosition(400 - text_notice.getWidth() / 2, 50);
                        break;
                    }
                    // お帰りはあちらです also asks first, but its text says the next visit can start from
                    // this floor.
                    if (tsbd.effect == ENUM_SKILLEFFECT.ETC) {
                        if ("お帰りはあちらです".equals(tsbd.name)) {

                            phase = PHASE.PREPARE_ESCAPE_SKILL;
                            hudattach(rect_black);
                            hudattach(bt_yes);
                            hudattach(bt_no);
                            hudattach(text_notice);

                            String s = "タワーから脱出します。\n手持ちアイテムは選択して4つまで持ち帰ることができ、\n残りのアイテムは自動で換金されます。\n手持ちチップは全て持ち帰ることができます。\n次回この塔に来る時はこの階から開始できます。\n\n脱出してよろしいですか？";
                            text_notice.setText(s);
                            text_notice.setPosition(400 - text_notice.getWidth() / 2, 50);
                            break;
                        }
                    }



                    // A single-target skill goes to the first occupied slot touched. The phase
                    // stays SKILL_USE, so the skill can be used again while SP lasts. SP comes off
                    // the caster, selChara, not the target, and only the party is saved.
                    if (!tsbd.aimAll) {
                        for (int i = 0; i < mymsc.length; i++) {
                            if (!pd.cs[i].name.isEmpty() && Col.hitcheck(sc, mymsc[i].rect)) {
                                phase = PHASE.SKILL_USE;

                                text_wmm.setText("スキルを使用しました\nSPが足りていれば続けて使用できます");
                                text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 30);

                                skillUse(i);
                                pd.cs[selChara].minusSP(tsbd.useSP);
                                mymsc[selChara].statusBarUpdate(pd);

                                SPUtil.getInstance(sc.ma).easysave_party(pd, true);
                                break;
                            }
                        }
                    } else {
                        // Area skills fire on any tap inside the mini window and run skillUse for
                        // each occupied slot. The caster is charged once, and the sound plays once
                        // here because skillUse stays silent when aimAll is set.
                        if (Col.hitcheck(sc, window_menu_mini)) {
                            phase = PHASE.SKILL_USE;

                            text_wmm.setText("スキルを使用しました\nSPが足りていれば続けて使用できます");
                            text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 30);

                            for (int i = 0; i < pd.cs.length; i++) {
                                if (!pd.cs[i].name.isEmpty()) {
                                    skillUse(i);
                                }
                            }
                            if (tsbd.effect == ENUM_SKILLEFFECT.HEAL) {
                                gd.pse("hpheal");
                            } else if (tsbd.effect == ENUM_SKILLEFFECT.SPHEAL) {
                                gd.pse("spheal");
                            } else if (tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF) {
                                gd.pse("reldebuff");
                            } else if (tsbd.effect == ENUM_SKILLEFFECT.RAISEDEAD) {
                                gd.pse("raisedead");
                            }
                            pd.cs[selChara].minusSP(tsbd.useSP);
                            mymsc[selChara].statusBarUpdate(pd);

                            SPUtil.getInstance(sc.ma).easysave_party(pd, true);
                        }
                    }

                    break;
                case SKILL_USING:
                    bt_batsu.checkTouch();
                    break;
                case PREPARE_ESCAPE_ITEM:
                    bt_yes.checkTouch();
                    bt_no.checkTouch();
                    break;
                case PREPARE_ESCAPE_SKILL:
                    bt_yes.checkTouch();
                    bt_no.checkTouch();
                    break;

                case CHECK_SHUTDOWN:
                    bt_yes.checkTouch();
                    bt_no.checkTouch();
                    break;

                case CHECK_GIVEUP:
                    bt_yes.checkTouch();
                    bt_no.checkTouch();
                    break;

                default:
                    break;
            }
        } else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL) {
            switch (phase) {
                // The else-if chain handles one main button per release. The item screen hides the
                // main grid and shows the tabs, slot buttons and page arrows.
                case MAIN:
                    //メニュー
                    if (btt_menus[MENUBTT.ITEM.ordinal()].checkRelease()) {
                        phase = PHASE.ITEM;
                        detMains();
                        hudattach(bt_tabItem);
                        hudattach(bt_tabChip);
                        setBtOnes();
                        updateItemPhase();
                        gd.pse("pi");
                    } else if (btt_menus[MENUBTT.STATUS.ordinal()].checkRelease()) {
                        setStatusChara();
                        gd.pse("pi");
                    } else if (btt_menus[MENUBTT.SKILL.ordinal()].checkRelease()) {
                        phase = PHASE.SKILL_WHO;
                        setMemberSheet();
                        text_wmm.setText("誰のスキルを見る/使う？");
                        text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 30);
                        gd.pse("pi");
                    } else if (btt_menus[MENUBTT.SYSTEM.ordinal()].checkRelease()) {
                        gd.pse("pi");
                        // ESCAPING has no case, so touches are ignored while a black rectangle
                        // fades in over 0.4 s. After another 0.1 s the callback saves, frees
                        // textures and replaces the whole scene list with a SystemScene.
                        phase = PHASE.ESCAPING;
                        Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
                        rect.setAlpha(0);
                        rect.setColor(0, 0, 0);

                        rect.registerEntityModifier(new SequenceEntityModifier(
                                new AlphaModifier(0.4f, 0.0f, 1.0f),
                                new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {

                                    @Override
                                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

                                    }

                                    @Override
                                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                                        // Saving comes first, then textures are reset, then the
                                        // scene list is cleared before the new scene is added and
                                        // shown, so it is the only scene left.
                                        pd.inTower = false;
                                        pd.lastscene = ENUM_LASTSCENE.TOWER;
                                        SPUtil.getInstance(sc.ma).save_lastscene(pd);
                                        SPUtil.getInstance(sc.ma).save_all(pd, gd);

                                        sc.ma.getResourceUtil().resetAllTexture();

                                        final KeyListenScene scene = new SystemScene(sc.ma);
                                        sc.ma.getSceneArray().clear();
                                        sc.ma.appendScene(scene);
                                        sc.ma.getEngine().setScene(scene);

                                    }
                                })
                        ));

                        hudattach(rect);
                    } else if (btt_menus[MENUBTT.EXIT.ordinal()].checkRelease()) {
                        phase = PHASE.CHECK_SHUTDOWN;
                        hudattach(rect_black);
                        hudattach(bt_yes);
                        hudattach(bt_no);
                        hudattach(text_notice);
                        text_notice.setText("ゲームを終了しますか？\nデータは自動的にセーブされます。");
                        text_notice.setPosition(400 - text_notice.getWidth() / 2, 100);
                        gd.pse("pi");

                    } else if (btt_menus[MENUBTT.GIVEUP.ordinal()].checkRelease()) {
                        phase = PHASE.CHECK_GIVEUP;
                        hudattach(rect_black);
                        hudattach(bt_yes);
                        hudattach(bt_no);
                        hudattach(text_notice);
                        text_notice.setText("チャレンジの塔をギブアップしますか？\n手に入れたお金やアイテム、\nテシタなどは全て失われます。");
                        text_notice.setPosition(400 - text_notice.getWidth() / 2, 100);
                        gd.pse("pi");

                    } else if (bt_menu.checkRelease()) {
                        // Closing hides the window but leaves it attached for the next set().
                        // selChara is cleared, and true tells the caller the menu is shut.
                        phase = PHASE.NONE;
                        gd.pse("cancel");
                        bt_menu.setText("メニュー");
                        window_menu.setVisible(false);
                        selChara = -1;
                        sc.ma.Ad_stop();
                        return true;
                    }
                    //ステータス
                    break;
                case STATUS:
                    if (bt_batsu.checkRelease()) {
                        // Returns to the main grid, which stayed on screen under the member
                        // panels.
                        phase = PHASE.MAIN;

                        detStatusChara();
                        gd.pse("cancel");
                    }
                    break;
                case STATUS_ONE:
                    // Takes the single-character view down in the reverse order of its build and
                    // reopens the member picker. scReset clears the close button before it is
                    // detached, and setStatusChara attaches it again.
                    if (bt_batsu.checkRelease()) {
                        gd.pse("cancel");
                        huddetach(window_menu_mini);
                        huddetach(stand[selChara]);
                        bt_batsu.scReset();
                        huddetach(bt_batsu);
                        huddetach(text_status);

                        selChara = -1;
                        setStatusChara();
                    }
                    break;

                case ITEM:
                    //アイテムタブ
                    if (bt_tabItem.checkRelease()) {
                        // Tapping the tab already shown does nothing and plays no sound.
                        if (!isItemTab) {
                            isItemTab = true;
                            updateItemPhase();
                            gd.pse("cur");
                        }
                    } else if (bt_tabChip.checkRelease()) {
                        //チップタブ
                        if (isItemTab) {
                            isItemTab = false;
                            updateItemPhase();
                            gd.pse("cur");
                        }
                    } else if (bt_back.checkRelease()) {
                        //戻る
                        phase = PHASE.MAIN;
                        gd.pse("cancel");
                        setMains();
                        huddetach(bt_tabItem);
                        huddetach(bt_tabChip);
                        detBtOnes();
                    } else if (bt_curL.checkTouch()) {
                        //左スクロール
                        if (isItemTab) {
                            // The arrows are tested with checkTouch at release, and pages wrap
                            // around. With itemHaveMax 14, getipage() is 3, so left from page 0
                            // goes to page 2 and right from page 2 returns to page 0.
                            itempage--;
                            if (itempage < 0) {
                                itempage = getipage() - 1;
                            }
                        } else {
                            chippage--;
                            if (chippage < 0) {
                                chippage = getcpage() - 1;
                            }
                        }
                        updateItemPhase();
                        gd.pse("cur");
                    } else if (bt_curR.checkTouch()) {
                        //右スクロール
                        if (isItemTab) {
                            itempage++;
                            if (itempage >= getipage()) {
                                itempage = 0;
                            }
                        } else {
                            chippage++;
                            if (chippage >= getcpage()) {
                                chippage = 0;
                            }
                        }
                        updateItemPhase();
                        gd.pse("cur");
                    }

                    // This loop runs after the tab, back and arrow checks rather than instead of
                    // them. A released slot opens the detail view, and setItemDetail switches the
                    // phase to ITEM_DETAIL.
                    for (int i = 0; i < bt_ones.length; i++) {
                        if (bt_ones[i].checkRelease()) {
                            setItemDetail();
                            gd.pse("pi");
                            if (isItemTab) {
                                seloneslink = itempage * 6 + i;
                                ItemData tid = gd.getID(pd.pocket_st[seloneslink]);
                                text_wmm.setText(tid.name);
                                text_status.setText(tid.info);
                                text_status.setPosition(400 - text_status.getWidth() / 2, 100);
                                // Items with useSituation 0 or 3 cannot be used from this menu, so
                                // their use button is hidden.
                                if (tid.useSituation == 0 || tid.useSituation == 3) {
                                    bt_use.setVisible(false);
                                } else {
                                    bt_use.setVisible(true);
                                }
                            } else {
                                seloneslink = chippage * 6 + i;
                                text_wmm.setText(pd.chippocket_st[seloneslink]);
                                // A skill chip shows its skill's own description, built without a
                                // character. Any other chip reads "<status>を<point>上昇させるチップ",
                                // built from its chip data.
                                if (gd.isChipSkill(pd.chippocket_st[seloneslink])) {
                                    SkillBaseData tsbd = gd.getSkill(pd.chippocket_st[seloneslink]);

                                    if (tsbd.isPassive) {
                                        text_status.setText(tsbd.getInfoDetail(null, false));
                                    } else {
                                        text_status.setText(tsbd.getInfoDetail(null, false));
                                    }

                                } else {
                                    text_status.setText(gd.getCD(pd.chippocket_st[seloneslink]).status +
                                            "を" + gd.getCD(pd.chippocket_st[seloneslink]).point + "上昇させるチップ");
                                }

                                text_status.setPosition(400 - text_status.getWidth() / 2, 100);

                                // All five blocks are attached and tinted first; then only the
                                // shape's true cells are placed and shown. Blocks left unused stay
                                // hidden from their last reset, so a shape must have at most five
                                // true cells.
                                for (Sprite sp : cr) {
                                    hudattach(sp);
                                    sp.setColor(gd.getChippColor(pd.chippocket_st[seloneslink]));
                                }
                                boolean[][] shp = ChipsShape.getShape(gd.getCD(pd.chippocket_st[seloneslink]).shape).getShape();
                                int r = 0;
                                for (int k = 0; k < shp.length; k++) {
                                    for (int m = 0; m < shp[k].length; m++) {
                                        if (shp[k][m]) {
                                            // Cells are 20 pixels wide and centred on (290, 300),
                                            // and the first index runs along x. A 2 x 3 shape puts
                                            // x at 270 and 290 and y at 270, 290 and 310.
                                            cr[r].setPosition(290 - shp.length * 10 + k * 20, 300 - shp[k].length * 10 + (m) * 20);
                                            cr[r].setVisible(true);
                                            r++;
                                        }
                                    }
                                }

                            }
                            text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);
                        }
                    }
                    break;


                case ITEM_DETAIL:
                    //	戻る
                    if (bt_batsu.checkRelease()) {
                        // Leaves the detail view for the list. Chip blocks are hidden as well as
                        // detached, so they start hidden the next time a chip is opened.
                        phase = PHASE.ITEM;

                        bt_batsu.scReset();
                        huddetach(bt_batsu);
                        huddetach(window_menu_mini);
                        huddetach(bt_drop);
                        huddetach(text_status);

                        if (isItemTab) {
                            huddetach(bt_use);
                        } else {
                            for (Sprite sp : cr) {
                                sp.setVisible(false);
                                huddetach(sp);
                            }
                        }
                        gd.pse("cancel");
                        break;

                    }
                    //つかう
                    if (bt_use.checkRelease()) {
                        gd.pse("pi");
                        // The phase is set to ITEM_USE first and is overwritten below when the
                        // item is an escape item.
                        phase = PHASE.ITEM_USE;
                        if (gd.getID(pd.pocket_st[seloneslink]).kouka == ITEMKOUKA.ESCAPE) {
                            phase = PHASE.PREPARE_ESCAPE_ITEM;
                            hudattach(rect_black);
                            hudattach(bt_yes);
                            hudattach(bt_no);
                            hudattach(text_notice);
                            String s;
                            // 転送記録装置 gets the text saying the next visit resumes from this floor.
                            // In the KESSEN tower the text says the item cannot be used here, and
                            // the yes branch of PREPARE_ESCAPE_ITEM backs out.
                            if ("転送記録装置".equals(pd.pocket_st[seloneslink])) {
                                s = "タワーから脱出します。\n手持ちアイテムは選択して4つまで持ち帰ることができ、\n"
                                        + "残りのアイテムは自動で換金されます。\n手持ちチップは全て持ち帰ることができます。\n次回この塔に来る時はこの階から開始できます。\n\n脱出してよろしいですか？";
                            } else {
                                s = "タワーから脱出します。\n手持ちアイテムは選択して4つまで持ち帰ることができ、\n"
                                        + "残りのアイテムは自動で換金されます。\n手持ちチップは全て持ち帰ることができます。\nまたタワーに来た時は1Fからになります。\n\n脱出してよろしいですか？";
                            }
                            if (pd.whereTower == ENUM_TOWER.KESSEN) {
                                s = "このタワーでは使用できません。";
                            }

                            text_notice.setText(s);
                            text_notice.setPosition(400 - text_notice.getWidth() / 2, 50);
                        } else {
                            // Other usable items swap the detail view for the member panels, and
                            // the item waits in ITEM_USE for a target tap.
                            detItemDetail();
                            setMemberSheet();
                            if (gd.getID(pd.pocket_st[seloneslink]).aimone) {
                                text_wmm.setText("誰に使う？");
                            } else {
                                text_wmm.setText("タッチで全員に使います");
                            }

                        }
                        text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);

                        break;
                    }

                    //すてる
                    if (bt_drop.checkRelease()) {
                        phase = PHASE.ITEM_DROP;
                        hudattach(rect_black);
                        hudattach(bt_yes);
                        hudattach(bt_no);
                        hudattach(text_notice);
                        // The question names the item by its data name, or the chip by its pocket
                        // string.
                        if (isItemTab) {
                            text_notice.setText(gd.getID(pd.pocket_st[seloneslink]).name + "を捨てます。\nよろしいですか？");
                        } else {
                            text_notice.setText("チップ「" + pd.chippocket_st[seloneslink] + "」を捨てます。\nよろしいですか？");
                        }
                        text_notice.setPosition(400 - text_notice.getWidth() / 2, 50);

                        gd.pse("pi");
                        break;
                    }


                    break;

                case ITEM_DROP:
                    // Yes empties the slot, removes the overlay and the whole detail view, and
                    // returns to the refreshed list. The pocket is not saved at this point.
                    if (bt_yes.checkRelease()) {
                        phase = PHASE.ITEM;
                        gd.pse("pi");
                        bt_yes.scReset();
                        huddetach(rect_black);
                        huddetach(text_notice);
                        huddetach(bt_yes);
                        huddetach(bt_no);
                        huddetach(window_menu_mini);
                        huddetach(text_status);
                        huddetach(bt_drop);
                        huddetach(bt_batsu);
                        if (isItemTab) {
                            huddetach(bt_use);
                            pd.pocket_st[seloneslink] = "";
                        } else {
                            pd.chippocket_st[seloneslink] = "";
                            for (Sprite sp : cr) {
                                sp.setVisible(false);
                                huddetach(sp);
                            }
                        }
                        updateItemPhase();
                        break;

                    }

                    // No removes only the overlay; the detail view stayed attached underneath, so
                    // ITEM_DETAIL resumes as it was.
                    if (bt_no.checkRelease()) {
                        phase = PHASE.ITEM_DETAIL;
                        gd.pse("cancel");
                        bt_no.scReset();
                        huddetach(rect_black);
                        huddetach(text_notice);
                        huddetach(bt_yes);
                        huddetach(bt_no);

                        break;
                    }
                    break;

                case ITEM_USE:
                    // Back to the detail view. setItemDetail sets the phase to ITEM_DETAIL and
                    // attaches the use button again for the item tab.
                    if (bt_batsu.checkRelease()) {
                        detMemberSheet();
                        setItemDetail();
                        text_wmm.setText(pd.pocket_st[seloneslink]);
                        text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);
                        gd.pse("cancel");
                    }
                    break;

                case ITEM_USING:
                    // After an item is used the list is refreshed, so the emptied slot now shows
                    // "-".
                    if (bt_batsu.checkRelease()) {
                        phase = PHASE.ITEM;
                        detMemberSheet();
                        updateItemPhase();
                        gd.pse("cancel");
                    }
                    break;

                case SKILL_WHO:
                    if (bt_batsu.checkRelease()) {
                        phase = PHASE.MAIN;
                        detMemberSheet();
                        gd.pse("cancel");
                    }
                    break;
                case SKILL_SEL:
                    // Going back from the skill list restores the main grid and the member picker.
                    // selChara and skillpage are reset, so the next character starts on page 1.
                    if (bt_back.checkRelease()) {
                        phase = PHASE.SKILL_WHO;
                        detBtOnes();

                        setMains();
                        setMemberSheet();
                        text_wmm.setText("誰のスキルを見る/使う？");
                        text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);
                        huddetach(text_skillnotice);
                        selChara = -1;
                        skillpage = 0;
                        gd.pse("cancel");
                    } else if (bt_curL.checkTouch()) {
                        //左スクロール
                        skillpage--;
                        // Pages wrap the same way as in the item list, counted by getspage() from
                        // HaveSkills().
                        if (skillpage < 0) {
                            skillpage = getspage() - 1;
                        }

                        updateSkillPhase();
                        gd.pse("cur");
                    } else if (bt_curR.checkTouch()) {
                        //右スクロール
                        skillpage++;
                        if (skillpage >= getspage()) {
                            skillpage = 0;
                        }

                        updateSkillPhase();
                        gd.pse("cur");
                    }

                    for (int i = 0; i < bt_ones.length; i++) {
                        if (bt_ones[i].checkRelease()) {
                            // seloneslink now indexes the selected character's skill array.
                            seloneslink = skillpage * 6 + i;
                            setSKillDetail();
                            gd.pse("pi");

                            SkillBaseData tsbd = gd.getSkill(pd.cs[selChara].skill[seloneslink]);

                            // Passive skills never get a use button. Active skills hide it for
                            // useSituation 0 or 3, and in the KESSEN tower the escape skill and
                            // お帰りはあちらです hide it too.
                            if (tsbd.isPassive) {
                                text_status.setText(tsbd.getInfoDetail(pd.cs[selChara], false));
                                bt_use.setVisible(false);
                            } else {
                                text_status.setText(tsbd.getInfoDetail(pd.cs[selChara], false));
                                if (tsbd.useSituation == 0 || tsbd.useSituation == 3) {
                                    bt_use.setVisible(false);
                                } else {
                                    bt_use.setVisible(true);
                                }
                                if (pd.whereTower == ENUM_TOWER.KESSEN) {
                                    if (tsbd.effect == ENUM_SKILLEFFECT.ESCAPE) {
                                        bt_use.setVisible(false);
                                    } else if (tsbd.effect == ENUM_SKILLEFFECT.ETC
                                            && "お帰りはあちらです".equals(tsbd.name)) {
                                        bt_use.setVisible(false);
                                    }
                                }
                            }
                            text_status.setPosition(400 - text_status.getWidth() / 2, 100);

                            text_wmm.setText(tsbd.name);

                            text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);

                            break;

                        }
                    }
                    break;

                case SKILL_DETAIL:
                    //戻る
                    if (bt_batsu.checkRelease()) {
                        phase = PHASE.SKILL_SEL;
                        detSKillDetail();
                        gd.pse("cancel");
                        break;
                    }
                    // The use button leads to SKILL_USE. The SP and CHINMOKU checks here only
                    // choose the caption; the SKILL_USE press handler checks both again before
                    // anything is applied.
                    if (bt_use.checkRelease()) {
                        phase = PHASE.SKILL_USE;
                        gd.pse("pi");
                        detSKillDetail();
                        setMemberSheet();

                        SkillBaseData tsbd = gd.getSkill(pd.cs[selChara].skill[seloneslink]);
                        if (pd.cs[selChara].sp >= tsbd.useSP) {
                            if (pd.cs[selChara].isBuffDebuff(ENUM_BUFFS.CHINMOKU)) {
                                text_wmm.setText("沈黙状態です");
                                text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);
                                break;
                            }
                            if (tsbd.effect == ENUM_SKILLEFFECT.ESCAPE) {
                                text_wmm.setText("タッチで脱出準備に入ります");
                                text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);
                            } else if (tsbd.effect == ENUM_SKILLEFFECT.ETC && "テレポーテーション".equals(tsbd.name)) {
                                // テレポーテーション acts at once: the member panels are taken down,
                                // gd.forceRoomChange is set and the phase returns to the skill
                                // list without waiting for a target.
                                detMemberSheet();
                                phase = PHASE.SKILL_SEL;
                                gd.pse("lazer");
                                gd.forceRoomChange = true;
                                // nextInt(100) gives 0 to 99, so values below 75 (a 75% chance)
                                // remove the skill from the character.
                                int sr = sc.ra.nextInt(100);
                                if (sr < 75) {
                                    for (int i = 0; i < pd.cs[selChara].skill.length; i++) {
                                        if ("テレポーテーション".equals(pd.cs[selChara].skill[i])) {
                                            pd.cs[selChara].skill[i] = "";
                                            break;
                                        }
                                    }
                                    // Compacts the skill array so skills keep their order with the
                                    // blanks at the end; ["A", "", "B", "C"] becomes ["A", "B",
                                    // "C", ""].
                                    for (int p = 0; p < pd.cs[selChara].skill.length - 1; p++) {

                                        for (int k = p; k < pd.cs[selChara].skill.length; k++) {
                                            if (pd.cs[selChara].skill[p].isEmpty() && !pd.cs[selChara].skill[k].isEmpty()) {
                                                pd.cs[selChara].skill[p] = pd.cs[selChara].skill[k];
                                                pd.cs[selChara].skill[k] = "";
                                            }
                                        }
                                    }
                                }
                                // Refreshes the slots because the skill count may have dropped.
                                updateSkillPhase();
                            } else if (tsbd.aimAll) {
                                text_wmm.setText("タッチで全員に使います");
                                text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);
                            } else {
                                text_wmm.setText("誰に使う？");
                                text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);
                            }

                        } else {
                            text_wmm.setText("SPが足りません");
                            text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);

                        }
                        break;
                    }
                    break;

                case SKILL_USE:
                    // Back from choosing a target to the skill detail, with the skill's name
                    // restored as the caption.
                    if (bt_batsu.checkRelease()) {
                        phase = PHASE.SKILL_DETAIL;
                        detMemberSheet();
                        setSKillDetail();
                        text_wmm.setText(gd.getSkill(pd.cs[selChara].skill[seloneslink]).name);
                        text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);
                        gd.pse("cancel");
                    }
                    break;
                case SKILL_USING:
                    if (bt_batsu.checkRelease()) {
                        phase = PHASE.SKILL_SEL;
                        detMemberSheet();
                        updateSkillPhase();
                        gd.pse("cancel");

                    }
                    break;
                case PREPARE_ESCAPE_ITEM:
                    if (bt_yes.checkRelease()) {
                        // In the KESSEN tower yes works like no: the overlay is removed and the
                        // detail view shows again.
                        if (pd.whereTower == ENUM_TOWER.KESSEN) {
                            phase = PHASE.ITEM_DETAIL;
                            gd.pse("cancel");
                            bt_no.scReset();
                            huddetach(rect_black);
                            huddetach(text_notice);
                            huddetach(bt_yes);
                            huddetach(bt_no);
                            break;
                        }
                        // 転送記録装置 stores the current tower name and floor as the warp point before
                        // the item slot is emptied.
                        if ("転送記録装置".equals(pd.pocket_st[seloneslink])) {
                            pd.warptower = pd.whereTower.getName();
                            pd.warpfloor = pd.floorNum;
                            sc.LOGd("記録タワー:" + pd.warptower);
                        }
                        pd.pocket_st[seloneslink] = "";
                        gd.pse("dassyutu");
                        // Same fade as the system path but over 1 s, ending in a ReturnScene.
                        // sc.end() runs after saving and before the textures are released.
                        phase = PHASE.ESCAPING;
                        Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
                        rect.setAlpha(0);
                        rect.setColor(0, 0, 0);

                        rect.registerEntityModifier(new SequenceEntityModifier(
                                new AlphaModifier(1f, 0.0f, 1.0f),
                                new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {

                                    @Override
                                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

                                    }

                                    @Override
                                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                                        pd.inTower = false;
                                        SPUtil.getInstance(sc.ma).save_all(pd, gd);
                                        sc.end();
                                        sc.ma.getResourceUtil().resetAllTexture();

                                        final KeyListenScene scene = new ReturnScene(sc.ma);
                                        sc.ma.getSceneArray().clear();
                                        sc.ma.appendScene(scene);
                                        sc.ma.getEngine().setScene(scene);
                                    }
                                })
                        ));
                        hudattach(rect);

                        break;

                    }

                    if (bt_no.checkRelease()) {
                        phase = PHASE.ITEM_DETAIL;
                        gd.pse("cancel");
                        bt_no.scReset();
                        huddetach(rect_black);
                        huddetach(text_notice);
                        huddetach(bt_yes);
                        huddetach(bt_no);
                        break;
                    }
                    break;

                case PREPARE_ESCAPE_SKILL:
                    if (bt_yes.checkRelease()) {

                        // The escape is confirmed. お帰りはあちらです also records the current tower and
                        // floor as the warp point before the fade starts.
                        phase = PHASE.ESCAPING;

                        if ("お帰りはあちらです".equals(gd.getSkill(pd.cs[selChara].skill[seloneslink]).name)) {
                            pd.warptower = pd.whereTower.getName();
                            pd.warpfloor = pd.floorNum;
                            sc.LOGd("記録タワー:" + pd.warptower);
                        }

                        gd.pse("dassyutu");
                        Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
                        rect.setAlpha(0);
                        rect.setColor(0, 0, 0);

                        rect.registerEntityModifier(new SequenceEntityModifier(
                                new AlphaModifier(1f, 0.0f, 1.0f),
                                new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {

                                    @Override
                                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

                                    }

                                    @Override
                                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                                        pd.inTower = false;
                                        SPUtil.getInstance(sc.ma).save_all(pd, gd);
                                        sc.end();
                                        sc.ma.getResourceUtil().resetAllTexture();

                                        final KeyListenScene scene = new ReturnScene(sc.ma);
                                        sc.ma.getSceneArray().clear();
                                        sc.ma.appendScene(scene);
                                        sc.ma.getEngine().setScene(scene);
                                    }
                                })
                        ));
                        hudattach(rect);

                        break;

                    }

                    if (bt_no.checkRelease()) {
                        // No returns to target selection, where the next tap brings the
                        // confirmation back.
                        phase = PHASE.SKILL_USE;
                        gd.pse("cancel");
                        bt_no.scReset();
                        huddetach(rect_black);
                        huddetach(text_notice);
                        huddetach(bt_yes);
                        huddetach(bt_no);
                        break;
                    }
                    break;

                case CHECK_SHUTDOWN:
                    if (bt_yes.checkRelease()) {
                        // SHUTDOWN has no case, so further touches are ignored while GameFinish
                        // runs.
                        phase = PHASE.SHUTDOWN;
                        sc.ma.GameFinish();
                        gd.pse("pi");
                        break;

                    }

                    if (bt_no.checkRelease()) {
                        phase = PHASE.MAIN;
                        bt_no.scReset();
                        huddetach(rect_black);
                        huddetach(text_notice);
                        huddetach(bt_yes);
                        huddetach(bt_no);
                        gd.pse("cancel");
                        break;
                    }
                    break;
                case CHECK_GIVEUP:
                    // Giving up sets money to 0, empties every pocket item, resets party slots
                    // from 1 upward and clears only the skills of slot 0, which stays in the
                    // party. The fade then ends in HomeScene.
                    if (bt_yes.checkRelease()) {
                        phase = PHASE.GIVEUP;
                        gd.pse("dassyutu");
                        pd.money = 0;
                        int i;
                        for (i = 0; i < pd.pocket_st.length; i++) {
                            pd.pocket_st[i] = "";
                        }
                        for (i = 1; i < pd.cs.length; i++) {
                            pd.cs[i].reset();
                        }
                        for (i = 0; i < pd.cs[0].skill.length; i++) {
                            pd.cs[0].skill[i] = "";
                        }

                        Rectangle rect = new Rectangle(0, 0, 800, 480, sc.ma.getVertexBufferObjectManager());
                        rect.setAlpha(0);
                        rect.setColor(0, 0, 0);

                        rect.registerEntityModifier(new SequenceEntityModifier(
                                new AlphaModifier(1f, 0.0f, 1.0f),
                                new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {

                                    @Override
                                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

                                    }

                                    @Override
                                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                                        pd.inTower = false;
                                        SPUtil.getInstance(sc.ma).save_all(pd, gd);
                                        sc.end();
                                        sc.ma.getResourceUtil().resetAllTexture();

                                        final KeyListenScene scene = new HomeScene(sc.ma);
                                        sc.ma.getSceneArray().clear();
                                        sc.ma.appendScene(scene);
                                        sc.ma.getEngine().setScene(scene);
                                    }
                                })
                        ));
                        hudattach(rect);

                        break;

                    }

                    if (bt_no.checkRelease()) {
                        phase = PHASE.MAIN;
                        bt_no.scReset();
                        huddetach(rect_black);
                        huddetach(text_notice);
                        huddetach(bt_yes);
                        huddetach(bt_no);
                        gd.pse("cancel");
                        break;
                    }
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Reverses detMains by attaching the main buttons to the menu window and the toggle button to
     * the HUD again. The give-up button is hidden again outside the CHALLENGE tower; the
     * constructor tests pd.challenging instead.
     */
    public void setMains() {
        for (BTTextSprite btts : btt_menus) {
            btts.scReset();
            btts.setVisible(true);
            window_menu.attachChild(btts);
        }
        if (pd.whereTower != ENUM_TOWER.CHALLENGE) {
            btt_menus[MENUBTT.GIVEUP.ordinal()].setVisible(false);
        }
        hudattach(bt_menu);
        text_money.setVisible(true);
        text_money.setText("所持金:" + pd.money + "円");
    }

    /**
     * Hides the main grid while a full-screen list is open. The toggle button is detached too, so
     * it cannot close the menu from a list.
     */
    public void detMains() {
        for (BTTextSprite btts : btt_menus) {
            btts.scReset();
            btts.setVisible(false);
            window_menu.detachChild(btts);

        }
        huddetach(bt_menu);
        text_money.setVisible(false);
    }

    /**
     * Opens the member picker for status, and is also the way back to it from the single-character
     * view.
     */
    public void setStatusChara() {
        phase = PHASE.STATUS;
        setMemberSheet();
        text_wmm.setText("誰のステータスを見る？");
        text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);

    }

    /**
     * Clears the close button's press state before detMemberSheet detaches it.
     */
    public void detStatusChara() {

        bt_batsu.scReset();
        detMemberSheet();
    }


    /**
     * Shows the panels of occupied slots two per row under the mini window at x = (i % 2) * 240 +
     * 180 and y = windowY + 80 + (i / 2) * 100. With the window at y = 20, slot 2 sits at (180,
     * 200). sortChildren applies their z-index.
     */
    public void setMemberSheet() {
        hudattach(window_menu_mini);
        hudattach(bt_batsu);
        for (int i = 0; i < mymsc.length; i++) {
            if (!pd.cs[i].name.isEmpty()) {
                mymsc[i].rect.setZIndex(ZTAG + 3);
                mymsc[i].rect.setVisible(true);
                mymsc[i].rect.setPosition((i % 2) * 240 + 180, window_menu_mini.getY() + 80 + (i / 2) * 100);
            }
        }
        sc.myhud.sortChildren();
    }

    /**
     * Hides every panel, occupied or not, and detaches the mini window and close button that
     * setMemberSheet attached.
     */
    public void detMemberSheet() {
        huddetach(window_menu_mini);
        huddetach(bt_batsu);
        for (int i = 0; i < mymsc.length; i++) {
            mymsc[i].rect.setVisible(false);
        }

    }

    /**
     * Also sets the phase to ITEM_DETAIL. The use button is made visible here, and the caller may
     * hide it again for items that cannot be used.
     */
    public void setItemDetail() {
        phase = PHASE.ITEM_DETAIL;
        hudattach(window_menu_mini);
        hudattach(bt_drop);
        hudattach(text_status);
        if (isItemTab) {
            hudattach(bt_use);
            bt_use.setVisible(true);
        }
        hudattach(bt_batsu);
    }

    /**
     * Takes down what setItemDetail attached and clears the press state of its three buttons.
     */
    public void detItemDetail() {
        huddetach(bt_batsu);
        huddetach(window_menu_mini);
        huddetach(bt_drop);
        huddetach(text_status);
        if (isItemTab) {
            huddetach(bt_use);
        }
        bt_batsu.scReset();
        bt_use.scReset();
        bt_drop.scReset();
    }

    /**
     * The skill detail reuses the mini window, status text and use button of the item detail, and
     * sets the phase to SKILL_DETAIL.
     */
    public void setSKillDetail() {
        phase = PHASE.SKILL_DETAIL;
        hudattach(window_menu_mini);
        hudattach(text_status);
        hudattach(bt_use);
        hudattach(bt_batsu);
    }

    public void detSKillDetail() {
        huddetach(window_menu_mini);
        huddetach(text_status);
        huddetach(bt_use);
        huddetach(bt_batsu);
        bt_use.scReset();
        bt_batsu.scReset();
    }


    /**
     * Attaches the back button, both arrows, the six slots and the page label. The caller then
     * fills them through updateItemPhase or updateSkillPhase.
     */
    public void setBtOnes() {
        hudattach(bt_back);
        hudattach(bt_curL);
        hudattach(bt_curR);
        for (BTTextSprite btts : bt_ones) {
            hudattach(btts);
        }
        hudattach(text_page);
    }

    /**
     * Labels are reset to white because updateSkillPhase may have painted some of them red.
     */
    public void detBtOnes() {
        huddetach(bt_back);
        bt_back.scReset();
        huddetach(bt_curL);
        huddetach(bt_curR);
        for (BTTextSprite btts : bt_ones) {
            huddetach(btts);
            btts.text.setColor(1, 1, 1);
        }
        huddetach(text_page);

    }

    /**
     * The active tab uses tile 0 with white text and the other tab uses tile 1 with grey text.
     * Slots whose index reaches itemHaveMax or chipHaveMax are hidden and empty ones show "-".
     * With itemHaveMax 8, page 2 shows indices 6 and 7 and hides the other four.
     */
    public void updateItemPhase() {
        if (isItemTab) {
            bt_tabItem.setCurrentTileIndex(0);
            bt_tabItem.text.setColor(1, 1, 1);

            bt_tabChip.setCurrentTileIndex(1);
            bt_tabChip.text.setColor(0.3f, 0.3f, 0.3f);
            text_page.setText("ページ " + (itempage + 1) + "/" + getipage());

            for (int i = 0; i < bt_ones.length; i++) {
                if (itempage * 6 + i >= pd.itemHaveMax) {
                    bt_ones[i].setVisible(false);
                } else {
                    bt_ones[i].setVisible(true);
                    if (!pd.pocket_st[itempage * 6 + i].isEmpty()) {
                        bt_ones[i].setText(pd.pocket_st[itempage * 6 + i]);
                    } else {
                        bt_ones[i].setText("-");
                    }
                }
            }
        } else {
            bt_tabItem.setCurrentTileIndex(1);
            bt_tabItem.text.setColor(0.3f, 0.3f, 0.3f);

            bt_tabChip.setCurrentTileIndex(0);
            bt_tabChip.text.setColor(1, 1, 1);
            text_page.setText("ページ " + (chippage + 1) + "/" + getcpage());

            for (int i = 0; i < bt_ones.length; i++) {
                if (chippage * 6 + i >= pd.chipHaveMax) {
                    bt_ones[i].setVisible(false);
                } else {
                    bt_ones[i].setVisible(true);
                    if (!pd.chippocket_st[chippage * 6 + i].isEmpty()) {
                        bt_ones[i].setText(pd.chippocket_st[chippage * 6 + i]);
                    } else {
                        bt_ones[i].setText("-");
                    }
                }
            }
        }
        text_page.setPosition(400 - text_page.getWidth() / 2, 75);
    }

    /**
     * Pages needed for itemHaveMax slots, rounded up: 12 gives 2 and 13 gives 3. 0 gives 1,
     * because Java's -1 / 6 is 0.
     */
    public int getipage() {
        return ((pd.itemHaveMax - 1) / 6 + 1);
    }

    public int getcpage() {
        return ((pd.chipHaveMax - 1) / 6 + 1);
    }

    /**
     * Slots past HaveSkills() are hidden. The others are white when the skill is active and has
     * useSituation 1 or 2, which matches the hint text, and red otherwise. Needs selChara to be a
     * valid index.
     */
    public void updateSkillPhase() {
        text_page.setText("ページ " + (skillpage + 1) + "/" + getspage());
        for (int i = 0; i < bt_ones.length; i++) {
            if (skillpage * 6 + i >= pd.cs[selChara].HaveSkills()) {
                bt_ones[i].setVisible(false);
            } else {
                bt_ones[i].setVisible(true);
                bt_ones[i].setText(pd.cs[selChara].skill[skillpage * 6 + i]);

                if (!pd.cs[selChara].skill[skillpage * 6 + i].isEmpty() && (
                        gd.getSkill(pd.cs[selChara].skill[skillpage * 6 + i]).useSituation == 1 ||
                                gd.getSkill(pd.cs[selChara].skill[skillpage * 6 + i]).useSituation == 2)
                        && !gd.getSkill(pd.cs[selChara].skill[skillpage * 6 + i]).isPassive) {
                    bt_ones[i].text.setColor(1, 1, 1);
                } else {
                    bt_ones[i].text.setColor(1, 0, 0);
                }
            }
        }
        text_page.setPosition(400 - text_page.getWidth() / 2, 75);
    }

    /**
     * Same rounding as getipage, applied to the selected character's skill count.
     */
    public int getspage() {
        return ((pd.cs[selChara].HaveSkills() - 1) / 6 + 1);
    }

    /**
     * AndEngine's attachChild throws when the entity already has a parent, so every call here must
     * be matched by a huddetach before the same entity is attached again.
     */
    public void hudattach(final Entity e) {
        sc.myhud.attachChild(e);
    }

    public void huddetach(final Entity e) {
        sc.myhud.detachChild(e);
    }

    /**
     * Five chip blocks, the most cells a chip shape can show here.
     */
    public Sprite[] cr = new Sprite[5];

    //アイテム処理一括
    public void itemUse(final int i) {
        // Applies the pocket item at seloneslink to member i and refreshes that member's status
        // bar. The caller empties the slot and saves afterwards.
        int healp;
        ItemData tid = gd.getID(pd.pocket_st[seloneslink]);

        // The heal amount comes from StatusCalculator for target i, with no user.
        if (tid.kouka == ITEMKOUKA.HPHEAL) {
            healp = StatusCalculator.calc_hphealItem(tid, null, pd.cs[i], sc, false);

            pd.cs[i].plusHP(healp);
            // Single-target items play their sound here; the group case plays it once in
            // myTouchEvent.
            if (tid.aimone) {
                gd.pse("hpheal");
            }
        } else if (tid.kouka == ITEMKOUKA.SPHEAL) {
            int shealp = StatusCalculator.calc_sphealItem(tid, null, pd.cs[i], sc, false);

            pd.cs[i].plusSP(shealp);
            if (tid.aimone) {
                gd.pse("spheal");
            }
        } else if (tid.kouka == ITEMKOUKA.REL_DEBUFF) {
            if (tid.buffs != null) {
                // ATTACKDOWN_S stands for the whole family here and clears attack-down and
                // resist-down at all three sizes, six entries. Any other named buff clears only
                // its own entry, and a null buff clears every debuff.
                if (tid.buffs == ENUM_BUFFS.ATTACKDOWN_S) {
                    pd.cs[i].buffs[ENUM_BUFFS.ATTACKDOWN_S.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.ATTACKDOWN_M.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.ATTACKDOWN_L.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.RESISTDOWN_M.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.RESISTDOWN_L.ordinal()] = 0;
                } else {
                    pd.cs[i].buffs[tid.buffs.ordinal()] = 0;
                }
            } else {
                pd.cs[i].clear_DEBUFFS();
            }
            if (tid.aimone) {
                gd.pse("reldebuff");
            }
            mymsc[i].forceUpdate();
        } else if (tid.kouka == ITEMKOUKA.SKILLITEM) {
            boolean cancel = false;
            int k;

            // A skill item teaches the skill named like the item, unless member i already has it.
            for (k = 0; k < pd.cs[i].skill.length; k++) {
                if (!pd.cs[i].skill[k].isEmpty() && tid.name.equals(pd.cs[i].skill[k])) {
                    cancel = true;
                    break;
                }
            }

            if (!cancel) {
                boolean sok = false;
                for (k = 0; k < pd.cs[i].skill.length; k++) {
                    if (pd.cs[i].skill[k].isEmpty()) {
                        pd.cs[i].skill[k] = tid.name;
                        sok = true;
                        break;
                    }
                }
                // When every slot is full the first skill is dropped: the others shift left and
                // the new one goes last, so ["A", "B", "C", "D"] learning "E" becomes ["B", "C",
                // "D", "E"].
                if (!sok) {
                    for (k = 0; k < pd.cs[i].skill.length - 1; k++) {
                        pd.cs[i].skill[k] = pd.cs[i].skill[k + 1];
                    }
                    pd.cs[i].skill[pd.cs[i].skill.length - 1] = tid.name;
                }
            }
            // The sound and the "スキルを習得した" caption appear even when the skill was already known.
            gd.pse("slotset");
            text_wmm.setText("スキルを習得した");
            text_wmm.setPosition(window_menu_mini.getWidth() / 2 - text_wmm.getWidth() / 2, 40);


            // Clamps hp to getHPMAX() after the skill list has changed.
            if (pd.cs[i].hp > pd.cs[i].getHPMAX()) {
                pd.cs[i].hp = pd.cs[i].getHPMAX();
            }
        }
        mymsc[i].statusBarUpdate(pd);
    }

    /**
     * Applies the selected skill of selChara to member i. Only HEAL and REL_DEBUFF change stats;
     * other effects only refresh the panel. The caller deducts SP and saves.
     */
    public void skillUse(final int i) {
        int healp;
        SkillBaseData tsbd = gd.getSkill(pd.cs[selChara].skill[seloneslink]);

        if (tsbd.effect == ENUM_SKILLEFFECT.HEAL) {
            healp = StatusCalculator.calc_hphealSkill(tsbd, pd.cs[selChara], pd.cs[i], sc, false);

            // A cap of -1 means no limit. Otherwise a computed 250 with cap 200 heals 200.
            if (healp > tsbd.cap && tsbd.cap != -1) {
                healp = tsbd.cap;
            }
            pd.cs[i].plusHP(healp);
            if (!tsbd.aimAll) {
                gd.pse("hpheal");
            }
        } else if (tsbd.effect == ENUM_SKILLEFFECT.REL_DEBUFF) {
            // Follows the same family rule as itemUse but uses the skill's giveDEBUFF; when it is
            // null, buffsAllClear runs instead of clear_DEBUFFS.
            if (tsbd.giveDEBUFF != null) {
                if (tsbd.giveDEBUFF == ENUM_BUFFS.ATTACKDOWN_S) {
                    pd.cs[i].buffs[ENUM_BUFFS.ATTACKDOWN_S.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.ATTACKDOWN_M.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.ATTACKDOWN_L.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.RESISTDOWN_S.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.RESISTDOWN_M.ordinal()] = 0;
                    pd.cs[i].buffs[ENUM_BUFFS.RESISTDOWN_L.ordinal()] = 0;
                } else {
                    pd.cs[i].buffs[tsbd.giveDEBUFF.ordinal()] = 0;
                }
            } else {
                pd.cs[i].buffsAllClear();
            }
            if (!tsbd.aimAll) {
                gd.pse("reldebuff");
            }
            mymsc[i].forceUpdate();
        }
        mymsc[i].statusBarUpdate(pd);
    }

    /**
     * NONE, ESCAPING, SHUTDOWN and GIVEUP have no case in myTouchEvent, so touches do nothing
     * while the menu is in them.
     */
    private enum PHASE {
        NONE, MAIN, ITEM, ITEM_DETAIL, ITEM_DROP, ITEM_USE, ITEM_USING, STATUS, STATUS_ONE,
        SKILL_WHO, SKILL_SEL, SKILL_DETAIL, SKILL_USE, SKILL_USING,
        PREPARE_ESCAPE_ITEM, ESCAPING,
        PREPARE_ESCAPE_SKILL,
        CHECK_SHUTDOWN, SHUTDOWN,
        CHECK_GIVEUP, GIVEUP,
    }

    /**
     * Ordinals index btt_menus and fix each button's grid slot, so reordering the values moves the
     * buttons and changes which button each release handler reads.
     */
    private enum MENUBTT {
        ITEM {
            @Override
            public String getName() {
                return "アイテム";
            }
        },
        SKILL {
            @Override
            public String getName() {
                return "スキル";
            }
        },
        STATUS {
            @Override
            public String getName() {
                return "ステータス";
            }
        },
        SYSTEM {
            @Override
            public String getName() {
                return "システム設定";
            }
        },
        EXIT {
            @Override
            public String getName() {
                return "ゲーム終了";
            }
        },
        GIVEUP {
            @Override
            public String getName() {
                return "ギブアップ";
            }
        },
        ;
        public abstract String getName();
    }
}
