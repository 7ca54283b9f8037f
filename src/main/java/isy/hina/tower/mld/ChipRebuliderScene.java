/*
 * Lets the player pick five owned chips into five slots and, after confirming, consumes them for a
 * reward whose kind depends on their average rarity. The reward can be money, a point count or a
 * new chip. Control runs through the phase value. init builds every sprite and starts waitTimer in
 * WAIT, and the timer attaches the widgets and switches to MAIN. onSceneTouchEvent then branches
 * on phase: buttons are armed with checkTouch on ACTION_DOWN and acted on with checkRelease on
 * ACTION_UP or ACTION_CANCEL. The visible chip list goes through clink into pd.chips, and rbname
 * holds the chosen names with "" as a free slot. A chip's num drops when it enters a slot and
 * rises when it leaves, so the two must always change together.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

import java.util.ArrayList;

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

public class ChipRebuliderScene extends KeyListenScene implements
IOnSceneTouchListener {

    private final String fn = "menu";

    private Sprite sp_background;
    private BTTextSprite bt_back, bt_info, bt_start;

    private BTTextSprite bt_yes, bt_no;
    private TiledTextureRegion ttr_miniset;

    /**
     * curD is built from the same "curU" graphic and flipped vertically, so the two page arrows
     * share one image.
     */
    private BTsprite curU, curD;
    private Rectangle rect_black;
    private Text text_info, text_notice;
    /**
     * page is a zero-based page of six rows; chipmax always equals clink.size() after updateChips,
     * because both count the same entries.
     */
    private int page, chipmax;
    /**
     * Maps a list position to an index in pd.chips; only entries whose num is zero or more are
     * listed.
     */
    private ArrayList<Integer> clink;

    /**
     * Six rows per page; getcpage divides by a literal 6, so that divisor has to match this
     * length.
     */
    private BTTextSprite[] bt_chips = new BTTextSprite[6];
    private BTTextSprite[] bt_rebuilds = new BTTextSprite[5];
    /**
     * Parallel to bt_rebuilds: slot i shows rbname[i], and "" marks the slot as free.
     */
    private String[] rbname = new String[bt_rebuilds.length];
    /**
     * One sprite per filled cell of a won chip's shape; drawMiniBlock needs shapes with no more
     * than five filled cells.
     */
    private Sprite[] preblock = new Sprite[5];

    private PHASE phase;

    /**
     * WAIT lasts until the timer fires, MAIN is the interactive list, MOVE is the fade-out after
     * leaving, INFO is the help overlay, KAKUNIN is the yes/no dialog, RESULT lasts while the
     * flash fades and OK waits for the touch that closes the result; WAIT, MOVE and RESULT have no
     * touch branch, so touches then do nothing.
     */
    private enum PHASE {
        WAIT, MAIN, MOVE, INFO, KAKUNIN, RESULT, OK
    }

    public ChipRebuliderScene(MultiSceneActivity baseActivity) {
        super(baseActivity);
        init();
    }

    /**
     * Fires once after 0.6 seconds and only then attaches the widgets and enters MAIN; drawUpdate
     * runs after the chip rows are attached so they show page 0 of the list that init already
     * built.
     */
    public TimerHandler waitTimer = new TimerHandler(0.6f,
            new ITimerCallback() {

                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    setBackground(new SpriteBackground(sp_background));
                    phase = PHASE.MAIN;
                    attachChild(bt_back);
                    attachChild(bt_info);
                    for (int i = 0; i < bt_chips.length; i++) {
                        attachChild(bt_chips[i]);
                    }
                    attachChild(curU);
                    attachChild(curD);
                    drawUpdate();

                    for (int i = 0; i < bt_rebuilds.length; i++) {
                        attachChild(bt_rebuilds[i]);
                    }
                    // bt_start is attached here but stays hidden from init until all five slots
                    // are filled.
                    attachChild(bt_start);
                }
            });

    /**
     * Order matters: updateChips needs only pd and clink, so it can run before the row buttons
     * exist, while drawRebuildUpdate must come after every rbname entry is set to "", since it
     * calls isEmpty on each entry.
     */
    @Override
    public void init() {
        phase = PHASE.WAIT;

        ma.Ad_stop();

        sp_background = getsp("common", "backs");
        sp_background.setColor(1f, 1f, 0f);

        mycam = ma.camera;

        // An 800x480 area matches the layout below, where x = 400 is the centre used to place
        // centred text and buttons.
        mycam.setBounds(0, 0, 800, 480);
        mycam.setBoundsEnabled(true);
        mycam.setHUD(null);
        myhud = new HUD();
        // A new HUD replaces the old one; the preview blocks and the result flash are attached to
        // this HUD rather than to the scene.
        mycam.setHUD(myhud);
        bt_back = getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
        bt_back.setText("もどる");

        bt_back.setPosition(10, 10);

        bt_info = getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
        bt_info.setText("説明");
        // Right-aligned with a 10 px margin.
        bt_info.setPosition(790 - bt_info.getWidth(), 10);

        rect_black = new Rectangle(0, 0, 800, 480,
                ma.getVertexBufferObjectManager());
        rect_black.setColor(0, 0, 0);
        rect_black.setAlpha(0.9f);

        text_info = getTEXT_C(gd.font_24, 200);

        ttr_miniset = (TiledTextureRegion) getanisp("common", "bt_miniset", 1,
                4).getTiledTextureRegion();
        // The yes and no buttons use tiles 2 and 3 of the four-tile region and are centred on x =
        // 250 and x = 550.
        bt_yes = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(2), 1,
                gd.font_24, 0, false);
        bt_yes.setPosition(250 - (bt_yes.getWidth() / 2), 280);
        bt_yes.setText("はい");
        bt_no = getbttextsp((TextureRegion) ttr_miniset.getTextureRegion(3), 1,
                gd.font_24, 0, false);
        bt_no.setPosition(550 - (bt_no.getWidth() / 2), 280);
        bt_no.setText("いいえ");

        text_notice = getTEXT_C(gd.font_24, 300);

        curU = getbtsp("common", "curU");
        curU.setPosition(280, 160);
        curD = getbtsp("common", "curU");
        curD.setFlippedVertical(true);
        curD.setPosition(curU.getX(), 400);

        page = 0;
        chipmax = 0;
        clink = new ArrayList<Integer>();

        updateChips();

        for (int i = 0; i < bt_chips.length; i++) {
            bt_chips[i] = getbttextsp("common", "bt_thin", 0, gd.font_22, 0,
                    false);
            // Rows are placed at y = 120, 180, … 420.
            bt_chips[i].setPosition(10, i * 60 + 120);
        }

        for (int i = 0; i < bt_rebuilds.length; i++) {
            bt_rebuilds[i] = getbttextsp("common", "bt_long", 1, gd.font_24, 0,
                    false);
            // Slots are placed at y = 100, 180, … 420 and start dimmed, since all are empty.
            bt_rebuilds[i].setPosition(500, i * 80 + 100);
            bt_rebuilds[i].setBindColor(0.3f, 0.3f, 0.3f);
            rbname[i] = "";
        }
        drawRebuildUpdate();

        bt_start = getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
        bt_start.setPosition(400 - (bt_start.getWidth() / 2), 10);
        bt_start.setText("リビルド開始");
        bt_start.setVisible(false);

        for (int i = 0; i < preblock.length; i++) {
            // Created hidden and unattached; setResult attaches them to the HUD and the OK touch
            // detaches them.
            preblock[i] = getsp("common", "chipblock14");
        }

        // The listener is set before the timer fires, but touches during WAIT match no phase
        // branch.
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
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            }
        }
        // Returning false leaves every key event unconsumed.
        return false;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // Runs after the scene's own update each frame; the result flash rectangle is added to
        // HudDelsp from its modifier listener in setResult.
        batchHudDelsp();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
        float x = pte.getX(), y = pte.getY();
        // The touch point is stored in pos before any button check runs.
        pos = new POS(x, y);
        if (pte.getAction() == TouchEvent.ACTION_DOWN) {
            if (phase == PHASE.MAIN) {
                bt_back.checkTouch();
                bt_info.checkTouch();
                curU.checkTouch();
                curD.checkTouch();
                for (int i = 0; i < bt_chips.length; i++) {
                    // p is the list position of row i: on page 1, row 2 gives p = 2 + 1*6 = 8, so
                    // clink.get(8) is the pd.chips index; rows past chipmax or with num 0 cannot
                    // be armed.
                    int p = i + page * bt_chips.length;
                    if (p < chipmax
                            && pd.chips[clink.get(p)].num > 0) {
                        bt_chips[i].checkTouch();
                    }
                }
                for (int i = 0; i < bt_rebuilds.length; i++) {
                    // Empty slots cannot be pressed.
                    if (!rbname[i].isEmpty()) {
                        bt_rebuilds[i].checkTouch();
                    }

                }
                bt_start.checkTouch();
            } else if (phase == PHASE.INFO) {
                // Any touch closes the help text.
                phase = PHASE.MAIN;
                detachChild(rect_black);
                detachChild(text_info);
                gd.pse("cancel");
            } else if (phase == PHASE.KAKUNIN) {
                bt_yes.checkTouch();
                bt_no.checkTouch();
            } else if (phase == PHASE.OK) {
                // Any touch closes the result and returns to MAIN; the preview blocks are detached
                // from the HUD so the next setResult can attach them again.
                phase = PHASE.MAIN;
                detachChild(rect_black);
                detachChild(text_notice);
                bt_start.setVisible(false);
                for (int i = 0; i < preblock.length; i++) {

                    myhud.detachChild(preblock[i]);
                    preblock[i].setVisible(false);
                }
                gd.pse("pi");
            }
        } else if (pte.getAction() == TouchEvent.ACTION_UP
                || pte.getAction() == TouchEvent.ACTION_CANCEL) {
            if (phase == PHASE.MAIN) {

                if (bt_back.checkRelease()) {
                    // return the chips still set for rebuilding
                    for (int i = 0; i < bt_rebuilds.length; i++) {
                        if (!rbname[i].isEmpty()) {
                            // The counts are restored before save_chips so chips left in slots are
                            // kept; MOVE then blocks all touch branches while the fade runs.
                            pd.chips[gd.getChipNumber(rbname[i])].num++;
                        }
                    }
                    SPUtil.getInstance(ma).save_chips(pd, gd);
                    gd.pse("pi");
                    phase = PHASE.MOVE;
                    Rectangle rect = new Rectangle(0, 0, 800,
                            480, ma.getVertexBufferObjectManager());
                    rect.setAlpha(0);
                    rect.setColor(0, 0, 0);
                    // Fades a black cover from alpha 0 to 1 over 0.4 s, then waits 0.1 s before
                    // the listener switches scenes.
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
                                                    end();
                                                    ma.getResourceUtil()
                                                            .resetAllTexture();

                                                    KeyListenScene scene = new DatakaizanScene(
                                                            ma);
                                                    // Clearing the scene array before appending makes
                                                    // DatakaizanScene the only entry.
                                                    ma.getSceneArray().clear();
                                                    ma.appendScene(scene);
                                                    ma.getEngine().setScene(
                                                            scene);
                                                }
                                    })));
                    attachChild(rect);
                } else if (bt_info.checkRelease()) {
                    phase = PHASE.INFO;
                    attachChild(rect_black);
                    text_info
                            .setText("手持ちのチップを5枚消費して\nお金や新しいチップをリビルド（再構築）します。\n\nお金が手に入るか、チップが手に入るかはランダムです。\nここでしか手に入らないスキルチップも手に入ります。\n\n使用するチップが貴重であるほど、\nよいものがリビルドされる傾向にあるようです。\n\n5つチップを選択したあと、リビルドボタンを押して開始します。\n\nすでに選択したチップをタッチすると回収できます。\n\n\n\nタッチで説明を閉じます");
                    text_info.setPosition(400 - text_info.getWidth() / 2,
                            30);
                    attachChild(text_info);
                    gd.pse("pi");
                } else if (curU.checkRelease()) {
                    // Wraps around: with chipmax 14 there are 3 pages, so going up from page 0
                    // lands on page 2.
                    page--;
                    if (page < 0) {
                        page = getcpage() - 1;
                    }
                    drawUpdate();
                    gd.pse("cur");
                } else if (curD.checkRelease()) {
                    page++;
                    if (page >= getcpage()) {
                        page = 0;
                    }
                    drawUpdate();

                    gd.pse("cur");
                }

                // A chip is taken only while a slot is free, and the break stops after one chip
                // per release; its num drops by one to match the slot it now fills.
                for (int i = 0; i < bt_chips.length; i++) {
                    if (bt_chips[i].checkRelease() && isEmpryRb()) {

                        int p = i + page * bt_chips.length;
                        setRebuild(pd.chips[clink.get(p)].name);
                        pd.chips[clink.get(p)].num--;
                        drawUpdate();
                        drawRebuildUpdate();
                        gd.pse("decide");
                        // The start button shows only once no slot is free.
                        if (!isEmpryRb()) {
                            bt_start.setVisible(true);
                        } else {
                            bt_start.setVisible(false);
                        }
                        break;
                    }
                }

                // Clearing a slot gives the chip back; the next chip then goes into the first free
                // slot, so slot order can differ from pick order.
                for (int i = 0; i < bt_rebuilds.length; i++) {
                    if (bt_rebuilds[i].checkRelease()) {
                        pd.chips[gd.getChipNumber(rbname[i])].num++;
                        rbname[i] = "";
                        drawUpdate();
                        drawRebuildUpdate();
                        gd.pse("cancel");
                        bt_start.setVisible(false);
                        break;
                    }

                }

                if (bt_start.checkRelease()) {
                    phase = PHASE.KAKUNIN;
                    // Lists all five chosen names; start is only visible when every slot is
                    // filled.
                    String s = "";
                    for (int i = 0; i < rbname.length; i++) {

                        s += "「" + rbname[i] + "」\n";
                    }
                    s += "の5つを消費しリビルドを行います。\n\nよろしいですか？";
                    text_info.setText(s);
                    text_info.setPosition(400 - text_info.getWidth() / 2,
                            30);

                    attachChild(rect_black);
                    attachChild(text_info);
                    attachChild(bt_yes);
                    attachChild(bt_no);
                    gd.pse("pi");
                }

            } else if (phase == PHASE.KAKUNIN) {
                if (bt_yes.checkRelease()) {
                    bt_yes.scReset();
                    bt_no.scReset();
                    // rect_black stays attached as the backdrop for the result notice and is
                    // removed by the OK touch.
                    setResult();

                    detachChild(text_info);
                    detachChild(bt_yes);
                    detachChild(bt_no);

                } else if (bt_no.checkRelease()) {
                    phase = PHASE.MAIN;
                    bt_yes.scReset();
                    bt_no.scReset();
                    detachChild(rect_black);
                    detachChild(text_info);
                    detachChild(bt_yes);
                    detachChild(bt_no);
                    gd.pse("cancel");
                }
            }
            // lastbt is cleared after every release, whatever the phase.
            lastbt = null;
        }

        return false;
    }

    /**
     * Uses the same num >= 0 filter as updateChips, so a chip with num 0 still counts and is
     * listed.
     */
    public void setChipMax() {
        int n = 0;
        for (int i = 0; i < pd.chips.length; i++) {
            if (pd.chips[i].num >= 0) {
                n++;
            }
        }
        chipmax = n;

    }

    /**
     * Rows past chipmax are blanked and dimmed; a label wider than the button minus 30 px is
     * squeezed with forceScalingX, otherwise its scaling is reset.
     */
    public void drawUpdate() {
        for (int i = 0; i < bt_chips.length; i++) {
            int p = i + page * bt_chips.length;
            if (p >= chipmax) {
                bt_chips[i].setText("");
                bt_chips[i].setBindColor(0.3f, 0.3f, 0.3f);
            } else {
                bt_chips[i].setText(pd.chips[clink.get(p)].name + "  "
                        + pd.chips[clink.get(p)].num);
                bt_chips[i].setBindColor(1, 1, 1);

                if (bt_chips[i].text.getWidth() > bt_chips[i].getWidth() - 30) {
                    bt_chips[i].forceScalingX(30);
                } else {
                    bt_chips[i].forcereset();
                }
            }
        }
    }

    /**
     * Ceiling division by 6: chipmax 12 gives 11/6+1 = 2, and 13 gives 12/6+1 = 3; chipmax 0 gives
     * -1/6+1 = 1 because int division truncates toward zero, so there is always one page.
     */
    public int getcpage() {
        return (chipmax - 1) / 6 + 1;
    }

    /**
     * Fills the first free slot and does nothing when all are full; callers check isEmpryRb first.
     */
    public void setRebuild(String s) {
        for (int i = 0; i < rbname.length; i++) {
            if (rbname[i].isEmpty()) {
                rbname[i] = s;
                break;
            }
        }
    }

    /**
     * True as soon as any slot is free, so false means all five are filled.
     */
    public boolean isEmpryRb() {
        for (int i = 0; i < rbname.length; i++) {
            if (rbname[i].isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filled slots are lit and labelled; empty ones are dimmed and blank.
     */
    public void drawRebuildUpdate() {
        for (int i = 0; i < bt_rebuilds.length; i++) {
            if (!rbname[i].isEmpty()) {
                bt_rebuilds[i].setBindColor(1, 1, 1);
                bt_rebuilds[i].setText(rbname[i]);
            } else {
                bt_rebuilds[i].setBindColor(0.3f, 0.3f, 0.3f);
                bt_rebuilds[i].setText("");
            }
        }
    }

    class TMPCHIPS {
        public String name;
        public int num;

        public TMPCHIPS(String s, int n) {
            name = s;
            num = n;
        }
    }

    /**
     * Entering RESULT removes all touch handling until the flash ends; the preview blocks are
     * attached hidden and shown only for a chip reward.
     */
    public void setResult() {
        phase = PHASE.RESULT;
        for (int i = 0; i < preblock.length; i++) {

            myhud.attachChild(preblock[i]);
            preblock[i].setVisible(false);
        }

        // average rarity of the five chips decides the reward table
        int c = 0;
        for (int i = 0; i < rbname.length; i++) {
            if (gd.isChipSkill(rbname[i])) {
                c += gd.getSkill(rbname[i]).rare;
            } else {
                c += gd.getCD(rbname[i]).rare;
            }
        }
        // Example: rarities 2, 2, 3, 3 and 4 give c = 14 and rs = 2.8, which falls in the rs < 3.3
        // band.
        float rs = c / 5f;
        LOGd(c + ":" + rs);

        boolean ismoney = false;
        int price = 0;
        String cname = "";

        // Bands run upward from the lowest average; under 1.7 the result is always money, and from
        // 3.9 up it is always a chip.
        if (rs < 1.7) {
            ismoney = true;
            // If nextInt(20) returns 7, the price is 200 + 70 = 270.
            price = 200 + ra.nextInt(20) * 10;
        } else if (rs < 2.5) {
            // Two of the three outcomes of nextInt(3) give money.
            if (ra.nextInt(3) < 2) {
                ismoney = true;
                price = 250 + ra.nextInt(30) * 20;
            } else {
                if (ra.nextInt(40) < 20) {
                    cname = "おためしヒール";
                } else {
                    cname = "厄パンチ";
                }
            }
        } else if (rs < 3.3) {
            if (ra.nextInt(4) < 2) {
                ismoney = true;
                price = 350 + ra.nextInt(30) * 25;
            } else {
                // Each of the six names gets 20 of the 120 values of a.
                int a = ra.nextInt(120);
                if (a < 20) {
                    cname = "ランニングシューズ";
                } else if (a < 40) {
                    cname = "見切り入門";
                } else if (a < 60) {
                    cname = "お酒の香り";
                } else if (a < 80) {
                    cname = "換金術";
                } else if (a < 100) {
                    cname = "活力の源";
                } else {
                    cname = "大足歩き";
                }
            }
        } else if (rs < 3.9) {
            if (ra.nextInt(3) < 1) {
                ismoney = true;
                price = 500 + ra.nextInt(50) * 30;
            } else {
                int a = ra.nextInt(120);
                if (a < 15) {
                    cname = "ランニングシューズ";
                } else if (a < 30) {
                    cname = "見切り入門";
                } else if (a < 45) {
                    cname = "お酒の香り";
                } else if (a < 60) {
                    cname = "換金術";
                } else if (a < 75) {
                    cname = "大足歩き";
                } else if (a < 90) {
                    cname = "活力の源";
                } else if (a < 100) {
                    cname = "エレメントバリア";
                } else if (a < 110) {
                    cname = "チップローバー";
                } else {
                    cname = "アナライザー";
                }
            }
        } else if (rs < 4.5) {
            int a = ra.nextInt(90);
            if (a < 10) {
                cname = "エレメントバリア";
            } else if (a < 20) {
                cname = "チップローバー";
            } else if (a < 40) {
                cname = "アナライザー";
            } else if (a < 60) {
                cname = "クイックライド";
            } else if (a < 70) {
                cname = "ロスト保険";
            } else if (a < 80) {
                cname = "スターシーカー";
            } else {
                cname = "リターン";
            }
        } else if (rs <= 5) {
            int a = ra.nextInt(50);
            if (a < 10) {
                cname = "クイックライド";
            } else if (a < 20) {
                cname = "ロスト保険";
            } else if (a < 30) {
                cname = "スターシーカー";
            } else if (a < 40) {
                cname = "リターン";
            } else {
                cname = "ロスト保険極";
            }
        } else {
            // This branch is reached only when rs is above 5.
            if (rs < 6f) {
                int a = ra.nextInt(80);
                if (a < 10) {
                    cname = "マナライザー";
                } else if (a < 20) {
                    cname = "ミニライザー";
                } else if (a < 30) {
                    cname = "ダークネスボトル";
                } else if (a < 40) {
                    cname = "トップギア改";
                } else if (a < 50) {
                    cname = "スキルファイター";
                } else if (a < 60) {
                    cname = "アンリーシュド";
                } else if (a < 70) {
                    cname = "デスペラード";
                } else {
                    cname = "ハイライザー";
                }

            } else {
                int a = ra.nextInt(45);
                if (a < 15) {
                    cname = "ハイライザー";
                } else if (a < 30) {
                    cname = "偽りのキャリア";
                } else if (a < 40) {
                    cname = "スターポータル";
                } else {
                    cname = "スターアキュムレイト";
                }

            }
        }

        // price 100000 marks the DP reward
        boolean sekai = true;
        for (int i = 0; i < rbname.length; i++) {
            // The check holds only if all five slots carry this one name, and it then replaces
            // whatever the bands chose.
            if (!"世界の外側を見たんだ".equals(rbname[i])) {
                sekai = false;
                break;
            }
        }
        if (sekai) {
            ismoney = true;
            price = 100000;
        }

        // price 200000 + count marks the CF reward
        int taitu = 0;
        for (int i = 0; i < rbname.length; i++) {
            // One to five copies give prices 200001 to 200005, the range tested below; this check
            // runs after the one above and replaces its result when any copy is present.
            if ("脱ぎたてタイツ".equals(rbname[i])) {
                taitu++;
            }
        }
        if (taitu > 0) {
            ismoney = true;
            price = 200000 + taitu;
        }

        // The slots are emptied without giving back counts; the counts already fell at selection,
        // so this is where the five chips are consumed.
        for (int i = 0; i < rbname.length; i++) {
            rbname[i] = "";
        }
        drawRebuildUpdate();

        attachChild(text_notice);
        if (ismoney) {

            // The band formulas give at most 500 + 49*30 = 1970, so these two marker values cannot
            // come from an ordinary money result.
            if (price == 100000) {
                text_notice.setText("1DPを手に入れました。\n\nタッチで戻ります");
                text_notice.setPosition(400 - text_notice.getWidth() / 2, 50);
                pd.deluxePoint++;
                SPUtil.getInstance(ma).save_global(pd);
            } else if (price >= 200001 && price <= 200005) {
                int gt = price - 200000;
                text_notice.setText(gt
                        + "CFを手に入れました。\n\nタッチで戻ります");
                text_notice.setPosition(400 - text_notice.getWidth() / 2, 50);
                pd.chanceFlagment += gt;
                SPUtil.getInstance(ma).save_global(pd);
            } else {
                text_notice.setText(price + "円を入手しました。\n\nタッチで戻ります");
                text_notice.setPosition(400 - text_notice.getWidth() / 2, 50);
                pd.plusMoney(price);
            }

        } else {
            // The chip name goes to getSkill for its text, to drawMiniBlock, which uses getCD for
            // its shape, and then to setChipTrue.
            String s = "チップを入手しました。\n\n";
            s += cname + "\n\n";
            s += gd.getSkill(cname).getInfoDetail(null, false);
            s += "\n\nタッチで戻ります";
            text_notice.setText(s);
            text_notice.setPosition(400 - text_notice.getWidth() / 2, 50);

            drawMiniBlock(cname);

            pd.setChipTrue(cname);
            setChipMax();
        }
        // updateChips rebuilds clink because setChipTrue can make a new entry pass the num >= 0
        // filter; page is not reset.
        updateChips();
        drawUpdate();
        SPUtil.getInstance(ma).save_global(pd);
        SPUtil.getInstance(ma).save_chips(pd, gd);
        gd.pse("raisedead");
        Rectangle r;
        r = new Rectangle(0, 0, 800, 480,
                ma.getVertexBufferObjectManager());
        r.setColor(1, 1, 1);
        // A white cover fades from alpha 1 to 0 over 0.4 s, and only then does the phase become
        // OK, so the result cannot be closed during the flash.
        r.registerEntityModifier(new AlphaModifier(0.4f, 1, 0,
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

                            phase = PHASE.OK;

                            HudDelsp.add(pItem);
                    }
                }));
        myhud.attachChild(r);
    }

    /**
     * Hides all blocks, then gives one block to each true cell, centred on (400, 400): k moves
     * along x and m along y, so with 20 px blocks a 2x3 shape starts at x = 400 - 40/2 = 380 and y
     * = 400 - 60/2 = 370.
     */
    public void drawMiniBlock(String name) {
        for (int b = 0; b < preblock.length; b++) {
            preblock[b].setVisible(false);
        }
        boolean[][] shp = ChipsShape.getShape(gd.getCD(name).shape).getShape();
        int r = 0;
        for (int k = 0; k < shp.length; k++) {
            for (int m = 0; m < shp[k].length; m++) {
                if (shp[k][m]) {
                    preblock[r]
                            .setPosition(
                                    400 - (shp.length * preblock[r].getWidth())
                                    / 2 + preblock[r].getWidth() * k,
                                    400
                                    - (shp[k].length * preblock[r]
                                            .getWidth())
                                            / 2 + preblock[r].getWidth()
                                            * m);

                    preblock[r].setVisible(true);
                    preblock[r].setColor(gd.getChippColor(name));
                    r++;
                }
            }
        }

    }

    /**
     * Rebuilds clink from scratch and then chipmax, so both reflect the current counts.
     */
    private void updateChips() {
        clink.clear();
        for (int i = 0; i < pd.chips.length; i++) {
            if (pd.chips[i].num >= 0) {
                clink.add(i);
            }
        }
        setChipMax();
    }

}
