/*
 * Runs a gift-code redemption screen. Construction downloads a list of codes, each mapping to a
 * reward kind, name and count, into gift. A 0.6 s timer then shows the back button, the
 * explanation text, the code window and the receive button. Touches are routed by phase: MAIN
 * checks the buttons, while GET and FAIL dismiss the HUD overlay on the next press. Tapping the
 * window opens an Android text dialog whose result is written into pass. Pressing receive rejects
 * codes already in the player's ring of used codes, looks the code up in gift and grants chips, a
 * sub member or money, saving both the reward and the used code.
 */
package isy.hina.tower.mld;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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
import org.andengine.ui.dialog.StringInputDialogBuilder;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

public class GiftScene extends KeyListenScene implements IOnSceneTouchListener {

    /**
     * Touch handling acts only in MAIN, GET and FAIL; MOVE blocks input during the fade-out, and
     * INPUT does the same while the dialog is open.
     */
    private enum PHASE {
        WAIT, MAIN, DETAIL, MOVE, INPUT, GET, FAIL
    }

    /**
     * One parsed line of the downloaded list: ps is compared with pass, kind selects the reward
     * branch, name is the item or member (for money, the amount as decimal text), and num is the
     * count, which only the chip branch reads.
     */
    public class ONG{
        public String ps;
        public String kind;
        public String name;
        public int num;
    }

    /**
     * Starts as null, so no touch branch matches until the wait timer sets MAIN.
     */
    private PHASE phase;

    private Sprite back;
    private BTTextSprite bt_get;
    private BTTextSprite bt_back;
    private BTTextSprite window;

    private Text text;

    /**
     * Code currently entered; input_word cuts it to at most 10 characters, and a successful grant
     * clears it on dismissal.
     */
    private String pass;
    /**
     * Index into gift of the matched entry; stays -1 until a code matches.
     */
    private int getGiftNum;
    private ArrayList<ONG> gift;

    /**
     * One overlay shared by the GET and FAIL screens; it is attached to the HUD while they show
     * and detached on the next press.
     */
    private Rectangle rect_black;
    private Text text_notice;

    private final String hotenKey = "hoten";

    public TimerHandler waitTimer;

    /******************************************/

    public GiftScene(MultiSceneActivity baseActivity) {
        super(baseActivity);

        // after a short wait, show the main screen
        waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                phase = PHASE.MAIN;
                setBackground(new SpriteBackground(back));
                attachChild(bt_back);
                attachChild(text);
                attachChild(window);
                attachChild(bt_get);
            }
        });

        init();
    }

    @Override
    public void init() {

        ma.Ad_stop();

        // A fresh HUD replaces the camera's old one; the notice overlay goes on it so it covers
        // the whole 800x480 view above the scene.
        mycam = ma.camera;
        mycam.setBounds(0, 0, 800, 480);
        mycam.setBoundsEnabled(true);
        mycam.setHUD(null);
        myhud = new HUD();
        mycam.setHUD(myhud);


        back = getsp("common","backs");
        back.setColor(0.5f, 0.5f, 0.5f);

        {
            bt_back = getbttextsp("common","bt_micro", 1, gd.font_24, 0, false);
            bt_back.setPosition(10, 10);
            bt_back.setText("もどる");
        }
        {
            text = getTEXT_C(gd.font_24, 200);
            text.setText("不具合補填やプレゼントを行うシーンです。\n\nギフトコードを入力するとアイテムやテシタなどを受けとれます。");
            text.setPosition(400 - text.getWidth()/2, 60);
        }
        {
            window = getbttextsp("common","window_mini2", 1, gd.font_24, 0, false);
            window.setText("ここにギフトコードを入力");
            window.setPosition(400 - window.getWidth()/2, 200);
        }
        {
            bt_get = getbttextsp("common","bt_default", 1, gd.font_24, 0, false);
            bt_get.setPosition(400 - bt_get.getWidth()/2, 300);
            bt_get.setText("受け取る");
        }

        // With an empty pass, the already-used check never matches, so receive succeeds only if
        // some gift entry has an empty code.
        pass = "";
        getGiftNum = -1;

        gift = new ArrayList<ONG>();

        {
            rect_black = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
            rect_black.setColor(0, 0, 0);
            rect_black.setAlpha(0.9f);

            text_notice = getTEXT_C(gd.font_24, 200);
        }

        // Must run after window and bt_get exist, because its failure path hides them; it blocks
        // until the download ends or times out.
        getHotenTextOnWeb();

        setOnSceneTouchListener(this);
        registerUpdateHandler(waitTimer);
    }


    public void end(){}

    public void prepareSoundAndMusic(){}

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // The back key finishes the game instead of returning to the home scene; false is always
        // returned.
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

    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pte) {

        final float x = pte.getX();
        final float y = pte.getY();
        pos = new POS(x, y);

        if(pte.getAction()==TouchEvent.ACTION_DOWN){

            if(phase == PHASE.MAIN) {

                // A press only arms the buttons; the matching checkRelease on ACTION_UP decides
                // which action runs.
                bt_back.checkTouch();
                window.checkTouch();
                bt_get.checkTouch();
            }
            else if(phase == PHASE.GET){
                // After a grant, pass and the window text are cleared; the FAIL path below keeps
                // pass so the code can be edited.
                gd.pse("pi");
                phase = PHASE.MAIN;
                pass = "";
                window.setText("");

                myhud.detachChild(rect_black);
                myhud.detachChild(text_notice);
            }
            else if(phase == PHASE.FAIL){
                gd.pse("pi");
                phase = PHASE.MAIN;

                myhud.detachChild(rect_black);
                myhud.detachChild(text_notice);
            }
        }
        else if(pte.getAction()==TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){

            if(phase == PHASE.MAIN) {

                if (bt_back.checkRelease()) {

                    // MOVE stops all further touch handling while the fade runs.
                    phase = PHASE.MOVE;

                    // A local overlay that shadows the field: it fades from 0 to 1 in 0.3 s and
                    // waits 0.1 s, then textures are reset, the scene list is cleared and
                    // HomeScene becomes the only scene.
                    final Rectangle rect_black = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
                    rect_black.setAlpha(0);
                    rect_black.setColor(0, 0, 0);

                    rect_black.registerEntityModifier(new SequenceEntityModifier(
                            new AlphaModifier(0.3f, 0, 1),
                            new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, final IEntity pItem) {

                                    end();//終了処理
                                    ma.getResourceUtil().resetAllTexture();
                                    HomeScene nextscene = new HomeScene(ma);
                                    ma.getSceneArray().clear();
                                    ma.appendScene(nextscene);
                                    ma.getEngine().setScene(nextscene);
                                }
                            })
                    ));
                    attachChild(rect_black);

                    gd.pse("cancel");
                }
                else if(window.checkRelease()){

                    gd.pse("pi");
                    input_word();
                }
                else if(bt_get.checkRelease()){

                    // Searches the ring of used codes; an empty pass is never counted as already
                    // used.
                    boolean already = false;
                    for(int i=0; i<pd.giftcodes.length; i++){
                        if(!pass.isEmpty() && pass.equals(pd.giftcodes[i])){
                            already = true;
                            break;
                        }
                    }

                    if(!already){
                        boolean ok = false;
                        // The first entry whose ps equals pass wins, so a later duplicate code in
                        // the list is never reached.
                        for(int i=0; i<gift.size(); i++){
                            LOGd("checking gift code " + i);
                            if(pass.equals(gift.get(i).ps)){
                                getGiftNum = i;
                                setGetGiftScene();
                                ok = true;
                                break;
                            }
                        }
                        if(!ok){
                            setFailScene();
                        }
                    }
                    else{
                        setAlreadyFailScene();
                    }
                }
            }

            lastbt = null;
        }

        return false;
    }

    /**
     * Expects getGiftNum to hold a valid index. An unknown kind grants nothing, records no code
     * and shows only the return prompt.
     */
    public void setGetGiftScene(){

        phase = PHASE.GET;

        myhud.attachChild(rect_black);
        myhud.attachChild(text_notice);

        String kind = gift.get(getGiftNum).kind;
        String name = gift.get(getGiftNum).name;
        int num = gift.get(getGiftNum).num;

        String s = "";

        if("チップ".equals(kind)){
            // setChipTrue is called num times; with num 0 nothing is granted, but the code is
            // still recorded as used.
            for(int i=0; i<num; i++){
                pd.setChipTrue(name);
            }
            s += "チップ「"+name+"」を"+num+"個受けとりました。";

            //チップを保存
            SPUtil.getInstance(ma).save_chips(pd, gd);

            gd.pse("override");
            //GiftCodeを保存
            pd.giftcodes[pd.gcpos] = pass;
            pd.gcpos++;
            if(pd.gcpos > pd.giftcodes.length-1) pd.gcpos = 0;
            SPUtil.getInstance(ma).save_giftcode(pd);
        }
        else if("テシタ".equals(kind)){

            // When the sub list is full, nothing is granted and the code is not recorded, so it
            // can be entered again after making room.
            if(pd.isFullsub()){
                s += "テシタ「"+name+"」を受けとることが可能ですが\n控えのメンバーがいっぱいです。\n\n空きを作ってから、もう一度入力してください。";
            }
            else{
                s += "テシタ「"+name+"」を受けとりました。";

                CharaStatus gcs = new CharaStatus(this);
                gcs.name = name;
                gcs.setDefaultStatus();
                pd.setSub(gcs);

                // The got flag for this member is set and saved only the first time it is
                // received.
                if(!pd.gotTeshita[gd.getTeshitaNumber(gcs.name)]){
                    pd.gotTeshita[gd.getTeshitaNumber(gcs.name)] = true;
                    SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
                }

                //保存
                SPUtil.getInstance(ma).save_Characters(pd);

                gd.pse("override");
                pd.giftcodes[pd.gcpos] = pass;
                pd.gcpos++;
                if(pd.gcpos > pd.giftcodes.length-1) pd.gcpos = 0;
                SPUtil.getInstance(ma).save_giftcode(pd);
            }
        }
        else if("お金".equals(kind)){
            // For money, name holds the amount as decimal text and num is ignored; non-numeric
            // text makes parseInt throw here.
            int pm = Integer.parseInt(name);
            pd.plusMoney(pm);

            s += pm+"円を受けとりました。";

            //お金を保存
            SPUtil.getInstance(ma).save_global(pd);

            gd.pse("override");
            //GiftCodeを保存
            pd.giftcodes[pd.gcpos] = pass;
            pd.gcpos++;
            if(pd.gcpos > pd.giftcodes.length-1) pd.gcpos = 0;
            SPUtil.getInstance(ma).save_giftcode(pd);
        }


        s += "\n\nタッチで戻ります";

        text_notice.setText(s);
        // Centering must follow setText, because the width depends on the new text.
        text_notice.setPosition(400 - text_notice.getWidth()/2, 100);
    }
    /**
     * Both failure screens share FAIL, so a single press dismisses them and pass is kept.
     */
    public void setFailScene(){

        gd.pse("boo");

        phase = PHASE.FAIL;

        myhud.attachChild(rect_black);
        text_notice.setText("コードの認証に失敗しました。\nギフトコードが正しいかどうかご確認ください。\n期限付きのギフトは有効期限が切れていないかも\nご確認ください。\n\nタッチで戻ります");
        text_notice.setPosition(400 - text_notice.getWidth()/2, 100);
        myhud.attachChild(text_notice);
    }
    public void setAlreadyFailScene(){

        gd.pse("boo");

        phase = PHASE.FAIL;

        myhud.attachChild(rect_black);
        text_notice.setText("すでに入力したコードです。\n\nタッチで戻ります");
        text_notice.setPosition(400 - text_notice.getWidth()/2, 100);
        myhud.attachChild(text_notice);
    }

    public void getHotenTextOnWeb(){

        HttpURLConnection http = null;
        BufferedReader br = null;
        try {

            URL url = new URL(ServerSetting.url("https://downloads.example/HinaTower_hotenPass.txt"));
            http = (HttpURLConnection) url.openConnection();
            http.setRequestMethod("GET");
            // Each timeout is 5000 ms, so init can block for several seconds on a slow connection.
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);

            http.connect();


            // ウェブの内容
            InputStreamReader isr = new InputStreamReader(http.getInputStream(), "UTF-8");
            br = new BufferedReader(isr);

            String str;
            boolean first = true;
            // skip the first line; each following line is "code:kind:name:num"
            while( (str = br.readLine()) != null){
                // The first line is skipped whatever it contains.
                if(first){
                    first = false;
                    continue;
                }

                ONG ong = new ONG();
                String[] s = str.split(":");
                // Lines with fewer than four fields are skipped and extra fields are ignored. A
                // non-integer count throws and jumps to the catch, and entries parsed before it
                // stay in gift.
                if(s.length < 4) continue;
                ong.ps = s[0];
                ong.kind = s[1];
                ong.name = s[2];
                ong.num = Integer.parseInt(s[3]);

                gift.add(ong);
            }

            LOGd("gift success");
            for(int i=0; i<gift.size(); i++){
            }

        } catch (Exception e) {
            e.printStackTrace();

            LOGd("gift fail");
            {
                text = getTEXT_C(gd.font_24, 200);
                text.setText("不具合補填やプレゼントを行うシーンです。\n\nギフトコードを入力するとアイテムやテシタなどを受けとれます。\n\n通信に失敗しました。\n一度戻ってもう一度このシーンに来てみてください。");
                text.setPosition(400 - text.getWidth()/2, 60);
            }


            window.setVisible(false);
            bt_get.setVisible(false);
        } finally {
            if(br != null){
                try { br.close(); } catch (Exception ignored) {}
            }
            if(http != null) http.disconnect();
        }
    }

    public void input_word(){

        phase = PHASE.INPUT;

        // The Android dialog must be built and shown on the UI thread.
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final StringInputDialogBuilder builder = new StringInputDialogBuilder(getBaseActivity(), R.string.user_GIFT_regist_title, R.string.user_GIFT_regist_detail, R.string.user_GIFT_regist_error, R.drawable.ic_launcher, new Callback<String>() {
                    @Override
                    public void onCallback(final String pCallbackValue) {
                        // The result is applied on the engine update thread, so pass, phase and
                        // the window text change in step with scene updates.
                        ma.getEngine().runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                if(pCallbackValue.length()!=0){
                                    pass = pCallbackValue;
                                }
                                else{
                                    pass = "";
                                }

                                // Newlines are removed, then only the first 10 characters are
                                // kept; for example, a 12-character input keeps its first 10.
                                pass = pass.replaceAll("\n", "");
                                if(pass.length() >= 10){
                                    pass = pass.substring(0, 10);
                                }

                                phase = PHASE.MAIN;

                                window.setText(pass);
                            }
                        });

                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        // Cancelling returns to MAIN and leaves pass unchanged.
                        phase = PHASE.MAIN;
                    }
                });


                final Dialog dialog = builder.create();
                dialog.show();
            }
        });

    }



}
