/*
 * Runs the creation screen, which offers three things: spending money on random status chips,
 * converting a reserve member (teshita) into a skill chip, and generating a new reserve member
 * from a word the player types. One PHASE field drives all of it. On touch-down, only the buttons
 * that the current phase and the player's money allow get checkTouch. On touch-up, the released
 * button is acted on: it attaches or detaches the next screen's widgets and moves the phase on.
 * Most widgets are built once in init and later reattached or hidden, and results are written into
 * pd and saved through SPUtil. A 0.6-second timer first shows the menu, and leaving fades to black
 * before another scene replaces this one.
 */
package isy.hina.tower.mld;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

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
import org.andengine.ui.dialog.StringInputDialogBuilder;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

/**
 * The scene registers itself as its own touch listener in init. The back key finishes the game
 * instead of returning to another scene.
 */
public class CreateScene extends KeyListenScene implements IOnSceneTouchListener{
	
	private final String fn = "create";
	
	/**
	 * Holds the current screen step. It stays null until waitTimer fires, so a touch before then
	 * matches no branch in onSceneTouchEvent.
	 */
	private PHASE phase;
	//共通
	private BTTextSprite bt_back;
	private Sprite sp_back;
	private Sprite sp_window;
	/**
	 * Main menu buttons in a fixed order: 0 opens status chips, 1 opens skill chips, 2 opens
	 * teshita generation, 3 returns to the home scene.
	 */
	private BTTextSprite[] bt_mains = new BTTextSprite[4];
	/**
	 * Attached in init but hidden. setTeshitaScreen shows it, and it is armed, only when
	 * pd.progress is at least 13.
	 */
	private BTTextSprite bt_deluxe;
	
	private Text text_money;
	private Text text_window;
	private Text text_notice;
	
	private BTTextSprite bt_yes;
	private BTTextSprite bt_no;
	private BTTextSprite bt_ok;
	/**
	 * Shared 90%-opaque dark overlay placed behind every confirmation and result dialog.
	 */
	private Rectangle rect_black;
	
	//ステータスチップ
	private BTTextSprite[] bt_price = new BTTextSprite[3];
	/**
	 * Four-frame tile sheet. Frames 0 to 2 become the three price buttons, and the same frames are
	 * reused for the yes/no/OK/again/deluxe buttons.
	 */
	private TiledTextureRegion ttr_miniset;
	/**
	 * Index of the chosen price tier, 0 to 2, or -1 before any choice. Both selectStatusChip and
	 * wordCreate branch on it.
	 */
	private int selprice;
	
	
	//結果表示の際-----------------------------
	private BTTextSprite bt_again;
	/**
	 * Full-screen white flash. Each result fades its alpha from 1 to 0.
	 */
	private Rectangle rect_white;
	private Sprite sp_window_result;
	private BTTextSprite bt_ctweet;
	private BTTextSprite bt_cok;
	private Text text_result;
	/**
	 * Names from the last result. The share texts use them to describe what was produced.
	 */
	private String getChipName;
	private String usedCharaName;
	private String getTeshitaName;
	/**
	 * Cells used to draw a chip's shape. drawMiniBlock indexes this array by the count of filled
	 * cells, so a shape may fill at most five.
	 */
	private Sprite[] preblock = new Sprite[5];
	//-----------------------------------------
	
	
	//スキルチップ
	private BTTextSprite[] bt_subs = new BTTextSprite[6];
	private BTsprite curL,curR;
	private Text text_subpage;
	/**
	 * Zero-based page of the reserve list, six members per page.
	 */
	private int subspage;
	
	private BTsprite bt_miniwindow;
	private BTTextSprite bt_skills;
	private BTTextSprite bt_compress;
	private BTsprite bt_batsu;
	private Sprite sp_bigwindow;
	private TemporarySpriteClass tsc_chara;
	private Text text_status;
	private Text text_skills;
	private Rectangle rect_skills;
	/**
	 * Absolute index into pd.subMember of the member shown in detail, or -1 when none is selected.
	 */
	private int selnum;
	
	//テシタ生成
	private Text text_word;
	private String word;
	/**
	 * Stays false until the flash after generation finishes. The OK and share buttons of the
	 * complete phase are only armed while it is true.
	 */
	private boolean createEnded;
	
	/**
	 * Only created when the HOME_CREATE tutorial has not yet been seen.
	 */
	private TutorialClass tc;
	
	public CreateScene(MultiSceneActivity game){
		super(game);
		// Builds every widget right away, so all of them exist before the timer first shows the
		// menu.
		init();
	}
	
	@Override
	public void init() {
		ma.Ad_call();
		sp_back = getsp("common", "backs");
		sp_back.setColor(0.8f, 0f, 0.8f);
		
		mycam = ma.camera;
        mycam.setBounds(0, 0, 800, 480);
        mycam.setBoundsEnabled(true);
        mycam.setHUD(null);
        myhud = new HUD();
        // Replaces the camera's HUD with a fresh empty one, so nothing from the previous scene's
        // HUD stays on screen.
        mycam.setHUD(myhud);
        
        text_money = getTEXT_C(gd.font_24, 30);
        text_money.setPosition(10, 10);
        text_money.setText("所持金："+pd.money+"円");
        
        bt_back = (BTTextSprite) getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
        bt_back.setText("もどる");
        bt_back.setPosition(800-bt_back.getWidth(), 10);
        
        for(int g=0;g<bt_mains.length;g++){
        	bt_mains[g] = (BTTextSprite) getbttextsp("common", "bt_default", 1, gd.font_24, 0, false);
        }
        AlignmentSprites(2, 100, bt_mains, 80, 100);
        bt_mains[0].setText("ステータス\nチップ生成");
        bt_mains[1].setText("スキル\nチップ生成");
        bt_mains[2].setText("テシタ生成");
        bt_mains[3].setText("ルームに戻る");
              
        // Only the tiled region of this animated sprite is kept; each of its frames then backs a
        // separate button.
        ttr_miniset = (TiledTextureRegion) getanisp("common", "bt_miniset", 1, 4).getTiledTextureRegion();
        	for(int g=0;g<bt_price.length;g++){
        		bt_price[g] = (BTTextSprite) getbttextsp((TextureRegion)ttr_miniset.getTextureRegion(g), 1, gd.font_24, 0, false);
            }
        AlignmentSprites(3, 60, bt_price, 290, 0);
        // -1 marks that no tier is chosen yet.
        selprice = -1;
        
        bt_deluxe = (BTTextSprite) getbttextsp((TextureRegion)ttr_miniset.getTextureRegion(3), 1, gd.font_22, 0, false);
        bt_deluxe.setText("デラックス\nクリエイト");
        bt_deluxe.setPosition(760-bt_deluxe.getWidth(), 160);
        bt_deluxe.setVisible(false);
        // Attached once here and only toggled visible afterwards, so detTeshitaScreen hides it
        // instead of detaching it.
        attachChild(bt_deluxe);
        
        sp_window = getsp("common", "window");
        sp_window.setPosition(10, 80);
        text_window = getTEXT_C(gd.font_24, 100);
        sp_window.attachChild(text_window);
        
        bt_yes = (BTTextSprite) getbttextsp((TextureRegion)ttr_miniset.getTextureRegion(2), 1, gd.font_24, 0, false);
        bt_yes.setPosition(250-bt_yes.getWidth()/2, 290);
        bt_yes.setText("はい");
        bt_no = (BTTextSprite) getbttextsp((TextureRegion)ttr_miniset.getTextureRegion(3), 1, gd.font_24, 0, false);
        bt_no.setPosition(550-bt_no.getWidth()/2, 290);
        bt_no.setText("いいえ");
        
        rect_black = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
        rect_black.setColor(0, 0, 0);
        rect_black.setAlpha(0.9f);
        rect_white = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
        rect_white.setColor(1, 1, 1);
        bt_ok = (BTTextSprite) getbttextsp((TextureRegion)ttr_miniset.getTextureRegion(0), 1, gd.font_24, 0, false);
        bt_ok.setPosition(280-bt_ok.getWidth()/2, 280);
        bt_ok.setText("OK");
        bt_again = (BTTextSprite) getbttextsp((TextureRegion)ttr_miniset.getTextureRegion(1), 1, gd.font_24, 0, false);
        bt_again.setPosition(520-bt_again.getWidth()/2, 280);
        bt_again.setText("続けて\nもう一回");
        
        sp_window_result = getsp("common", "window_menu_mini");
        // Centres the window horizontally on the 800-wide camera: x = 400 - width / 2.
        sp_window_result.setPosition(400-sp_window_result.getWidth()/2, 10);
        text_result = getTEXT_C(gd.font_24, 200);
        getChipName = "";
        usedCharaName = "";
        getTeshitaName = "";
        
        for(int g=0;g<bt_subs.length;g++){
        	bt_subs[g] = (BTTextSprite) getbttextsp("common", "bt_long", 1, gd.font_24, 0, true);
        }
        AlignmentSprites(2, 120, bt_subs, 80, 80);
        
        curL = getbtsp("common", "minicur");
        curL.setPosition(20, 140);
        curR = getbtsp("common", "minicur");
        curR.setFlippedHorizontal(true);
        curR.setPosition(780-curR.getWidth(), curL.getY());
        text_subpage = getTEXT_C(gd.font_24, 20);
        
        for(int g=0;g<preblock.length;g++){
        	preblock[g] = getsp("common", "chipblock14");
        }
        selnum = -1;
        sp_bigwindow = getsp("common", "window_menu");
        // Loads a character image on demand in setCharaDetail and releases it in detCharaDetail.
        tsc_chara = new TemporarySpriteClass(ma);
        bt_batsu = (BTsprite) getbtsp("common", "bt_batsu");
        bt_batsu.setPosition(800-bt_batsu.getWidth(), 0);
        text_status = getTEXT_L(gd.font_24, 300);
        text_status.setPosition(380, 30);
        // Its height and Y are recomputed in setCharaDetail so the box fits the wrapped skill list
        // above bt_skills.
        rect_skills = new Rectangle(320, 70, 500, 200, ma.getVertexBufferObjectManager());
        rect_skills.setColor(0, 0, 1);
        rect_skills.setVisible(false);
        text_skills = getTEXT_L(gd.font_24, 250);
        text_skills.setPosition(20, 10);
        rect_skills.attachChild(text_skills);
        bt_skills = (BTTextSprite) getbttextsp("common", "bt_long", 1, gd.font_24, 0, true);
        bt_skills.setText("所持スキル確認");
        bt_skills.setPosition(580-bt_skills.getWidth()/2, 300);
        bt_compress = (BTTextSprite) getbttextsp("common", "bt_mini", 1, gd.font_24, 0, false);
        bt_compress.setText("パーティから外す");
        bt_compress.setPosition(100, 300);
        
        text_notice = getTEXT_C(gd.font_24, 100);
        
        bt_miniwindow = (BTsprite) getbtsp("common", "window_mini");
        bt_miniwindow.setPosition(400-bt_miniwindow.getWidth()/2, 200);
        bt_miniwindow.setColor(1f, 0.6f, 0f);
        text_word = getTEXT_C(gd.font_24, 20);
        text_word.setText("タッチしてワード入力");
        bt_miniwindow.attachChild(text_word);
        // An empty word keeps Generate disabled, since it needs at least three characters.
        word = "";
        createEnded = false;
        bt_cok = (BTTextSprite) getbttextsp((TextureRegion)ttr_miniset.getTextureRegion(2), 1, gd.font_24, 0, false);
        bt_cok.setPosition(340, 300);
        bt_cok.setText("OK");
        bt_ctweet = (BTTextSprite) getbttextsp((TextureRegion)ttr_miniset.getTextureRegion(3), 1, gd.font_24, 0, false);
        bt_ctweet.setPosition(560, 300);
        bt_ctweet.setText("つぶやく");
        
        // Touch handling and the wait timer are registered only after every widget exists. The
        // timer is what first sets phase and shows the menu.
        setOnSceneTouchListener(this);
        registerUpdateHandler(waitTimer);
        // The same condition guards callTuto in waitTimer, so tc is non-null whenever phase
        // becomes TUTORIAL.
        if(!pd.isTutos(ENUM_TUTO.HOME_CREATE)){
        	tc = new TutorialClass(this);
        }
	}
	
	@Override
	public void prepareSoundAndMusic() {
		
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Acts on key press, not release. It returns false in every case, so the event is never
		// reported as consumed.
		if(e.getAction() == KeyEvent.ACTION_DOWN){
			switch(e.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				stopMusic();
				getBaseActivity().GameFinish();
				break;
			}
		}
		return false;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		
		// Only ticks the tutorial while it is running, the one phase in which tc is known to
		// exist.
		if(phase==PHASE.TUTORIAL){
			tc.updateCount();
		}
		
        batchHudDelsp();
	}
	
	@Override
	public void end() {
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float x = pte.getX();
		float y = pte.getY();
        // The touch position is stored in the inherited pos field before any button check below.
        pos = new POS(x, y);
        // Touch-down only arms buttons. What a button does happens in the up/cancel branch, which
        // dispatches on the same phase.
        if(pte.getAction() == TouchEvent.ACTION_DOWN){//touchEvent
    		if(phase == PHASE.TUTORIAL){
    			// step() returns true once the tutorial is over. The matching flag, indexed by the
    			// tutorial enum's ordinal, is then set and saved, and the menu becomes active.
    			if(tc.step()){
    				//終了
    				pd.tutos[tc.tutos.ordinal()] = true;
                	phase = PHASE.MAIN;
                	SPUtil.getInstance(ma).save_tuto(pd);
    			}
    		}else if(phase==PHASE.MAIN){
    			for(BTTextSprite btts:bt_mains){
                	btts.checkTouch();
                }
        	}else if(phase==PHASE.STATUSCHIP_MAIN){
        		// Only tiers the player can afford get checkTouch here. Whether the tier is
        		// unlocked is checked later, on release, against pd.lv_cchip.
        		for(int i=0;i<bt_price.length;i++){
        			if(pd.money>=gd.getPrice_status(i)){
        				bt_price[i].checkTouch();
        			}
        		}
        		bt_back.checkTouch();
        	}else if(phase==PHASE.STATUSCHIP_KAKUNIN){
        		bt_back.checkTouch();
        		bt_yes.checkTouch();
        		bt_no.checkTouch();
        	}else if(phase==PHASE.STATUSCHIP_GET){
        		bt_ok.checkTouch();
        		bt_again.checkTouch();
        	}else if(phase==PHASE.SKILLCHIP_SUBS){
        		bt_back.checkTouch();
        		curL.checkTouch();
        		curR.checkTouch();
        		for(int i=0;i<bt_subs.length;i++){
        			// A button is armed only if its slot is below pd.submax and holds an existing
        			// member. Slot = page * 6 + i; for example, page 1, button 2 is slot 8.
        			if(subspage*bt_subs.length+i < pd.submax){
        				if(pd.subMember[subspage*6+i].isExist()){
        					bt_subs[i].checkTouch();
        				}
        			}
        		}
        	}else if(phase==PHASE.SKILLCHIP_DETAIL){
        		bt_batsu.checkTouch();
        		bt_skills.checkTouch();
        		bt_compress.checkTouch();
        	}else if(phase==PHASE.SKILLCHIP_KAKUNIN){
        		bt_yes.checkTouch();
        		bt_no.checkTouch();
        	}else if(phase==PHASE.SKILLCHIP_THROW){
        		bt_yes.checkTouch();
        	}else if(phase==PHASE.SKILLCHIP_GET){
        		bt_ok.checkTouch();
        		bt_again.checkTouch();
        	}else if(phase==PHASE.TESHITACREATE_PRICE){
        		for(int i=0;i<bt_price.length;i++){
        			if(pd.money>=gd.getPrice_teshita(i)){
        				bt_price[i].checkTouch();
        			}
        		}
        		bt_back.checkTouch();
        		// The deluxe button is only armed from progress 13 onward, which matches when
        		// setTeshitaScreen makes it visible.
        		if(pd.progress>=13){
        			bt_deluxe.checkTouch();
        		}
        		
        	}else if(phase==PHASE.TESHITACREATE_WORD){
        		bt_back.checkTouch();
        		// Back to price selection is armed unconditionally. Generate (bt_price[2]) needs a
        		// word of at least three characters, enough money for the chosen tier and a free
        		// reserve slot; the grey colour set elsewhere only shows this.
        		bt_price[0].checkTouch();
        		if(word.length()>=3){
        			if(pd.money>=gd.getPrice_teshita(selprice)){
        				if(!pd.isFullsub()){
        					bt_price[2].checkTouch();
        				}
        			}
        		}
        		bt_miniwindow.checkTouch();
        	}else if(phase==PHASE.TESHITACREATE_KAKUNIN){
        		bt_yes.checkTouch();
        		bt_no.checkTouch();
        	}else if(phase==PHASE.TESHITACREATE_COMPLETE){
        		// OK and share stay unarmed during the white flash, until its modifier sets
        		// createEnded.
        		if(createEnded){
            		bt_cok.checkTouch();
            		bt_ctweet.checkTouch();
        		}
        	}
		}else if((pte.getAction() == TouchEvent.ACTION_UP) || (pte.getAction() == TouchEvent.ACTION_CANCEL)){
        	if(phase==PHASE.MAIN){
        		// Each menu choice resets the button's pressed state, removes the menu and builds
        		// the chosen sub-screen, which also sets the next phase.
        		if(bt_mains[0].checkRelease()){
        			bt_mains[0].scReset();
        			detMains();
        			setStatusChipScreen();
        			gd.pse("pi");
        		}else if(bt_mains[1].checkRelease()){
        			bt_mains[1].scReset();
        			detMains();
        			openSubMember();
        			gd.pse("pi");
        		}else if(bt_mains[2].checkRelease()){
        			bt_mains[2].scReset();
        			detMains();
        			setTeshitaScreen();
        			gd.pse("pi");
        		}else if(bt_mains[3].checkRelease()){
        			// MOVE matches no touch branch, so input is ignored for the rest of the fade.
        			phase = PHASE.MOVE;
        			gd.pse("pi");
        			Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
	        		rect.setAlpha(0f);
	        		rect.setColor(0, 0, 0);
	        		// Fades a black rectangle in over 0.3 s and waits 0.1 s. Then it ends this
	        		// scene, frees all textures, clears the scene list and installs a fresh home
	        		// scene as the only entry.
	        		rect.registerEntityModifier(new SequenceEntityModifier(
	        				new AlphaModifier(0.3f,0f,1f),
	        				new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener(){
	
	    						@Override
	    						public void onModifierStarted(
	    								IModifier<IEntity> pModifier, IEntity pItem) {
	    						}
	        					@Override
	    						public void onModifierFinished(
	    								IModifier<IEntity> pModifier, IEntity pItem) {
	        						
	        						CreateScene.this.end();
	        			       		ma.getResourceUtil().resetAllTexture();
	        			       		KeyListenScene scene = new HomeScene(ma);
	        			       		ma.getSceneArray().clear();
	        			       		ma.appendScene(scene);
	        			       		ma.getEngine().setScene(scene);
	        					}})));
	        		attachChild(rect);
        		}
        	}else if(phase==PHASE.STATUSCHIP_MAIN){
        		if(bt_back.checkRelease()){
        			gd.pse("cancel");
        			detStatusChipScreen();
        			setMains();
        		}
        		// Only the first released price button is handled (break). A tier is usable only
        		// if its index is at most pd.lv_cchip: with lv_cchip 1, tiers 0 and 1 go to
        		// confirmation and tier 2 shows the lock text and stays here. No money is taken
        		// yet.
        		for(int i=0;i<bt_price.length;i++){
        			if(bt_price[i].checkRelease()){
        				gd.pse("pi");
        				if(i<=pd.lv_cchip){
        					selprice = i;
        					phase = PHASE.STATUSCHIP_KAKUNIN;
            				text_window.setText(gd.getPrice_status(selprice)+"円を使用し\nステータスチップを生成します。\nよろしいですか？");
            				text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
            				
            				bt_yes.setVisible(true);
            				bt_no.setVisible(true);
            				
            				bt_price[i].scReset();
            				for(int j=0;j<bt_price.length;j++){
            					bt_price[j].setVisible(false);
            				}
        				}else{
        					text_window.setText("この金額での生成は\nロックされておりまだ使用できないようです。");
        					text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
        				}
        				break;
        			}
        		}
        	}else if(phase==PHASE.STATUSCHIP_KAKUNIN){
        		if(bt_back.checkRelease()){
        			gd.pse("cancel");
        			detStatusChipScreen();
        			setMains();
        		}else if(bt_yes.checkRelease()){
        			// Nothing is charged here. calcResult_StatusChip rolls, charges and saves in
        			// one step, and it runs after setGetChipScreen so the result widgets are
        			// already attached.
        			phase = PHASE.STATUSCHIP_GET;
        			setGetChipScreen();
        			calcResult_StatusChip();
        		}else if(bt_no.checkRelease()){
        			// Going back re-evaluates each tier's colour against the current money before
        			// the list is shown again.
        			phase = PHASE.STATUSCHIP_MAIN;
    				bt_no.scReset();
    				bt_yes.setVisible(false);
    				bt_no.setVisible(false);
    				
    				for(int i=0;i<bt_price.length;i++){
    					bt_price[i].setVisible(true);
    					if(pd.money>=gd.getPrice_status(i)){
    						bt_price[i].setBindColor(1f, 1f, 1f);
    					}else{
    						bt_price[i].setBindColor(0.3f, 0.3f, 0.3f);
    					}
    				}
    				text_window.setText("ステータスチップを生成します。\n使用する金額を選択してください。");
    				text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
    				gd.pse("cancel");
        		}
        	}else if(phase==PHASE.STATUSCHIP_GET){
        		// Leaves the result screen and rebuilds the price list exactly as the No path
        		// does, since money has just dropped.
        		if(bt_ok.checkRelease()){
        			phase = PHASE.STATUSCHIP_MAIN;
        			detGetChipScreen();
        			bt_no.scReset();
    				bt_yes.setVisible(false);
    				bt_no.setVisible(false);
    				
    				for(int i=0;i<bt_price.length;i++){
    					bt_price[i].setVisible(true);
    					if(pd.money>=gd.getPrice_status(i)){
    						bt_price[i].setBindColor(1f, 1f, 1f);
    					}else{
    						bt_price[i].setBindColor(0.3f, 0.3f, 0.3f);
    					}
    				}
    				text_window.setText("ステータスチップを生成します。\n使用する金額を選択してください。");
    				text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
    				gd.pse("pi");
        		}else if(bt_again.checkRelease()){
        			// Rolls and charges again at the same tier. calcResult_StatusChip hid this
        			// button if the previous roll left too little money for another.
        			calcResult_StatusChip();
        			gd.pse("pi");
        		}
        	}else if(phase==PHASE.SKILLCHIP_SUBS){
        		if(bt_back.checkRelease()){
        			gd.pse("cancel");
        			detSubMember();
        			setMains();
        			// updateSubMember overwrote the money label with an instruction, so it is
        			// restored here.
        			text_money.setPosition(10, 10);
    				text_money.setText("所持金："+pd.money+"円");
        		}else if(curL.checkRelease()){
        			// Paging wraps: left from page 0 goes to the last page, and right from the
        			// last page goes to page 0.
        			subspage--;
        			if(subspage<0){
        				subspage = getsubpage()-1;
        			}
        			updateSubMember();
        			gd.pse("cur");
        		}else if(curR.checkRelease()){
        			subspage++;
        			if(subspage>=getsubpage()){
        				subspage = 0;
        			}
        			updateSubMember();
        			gd.pse("cur");
        		}
        		for(int i=0;i<bt_subs.length;i++){
        			if(bt_subs[i].checkRelease()){
        				gd.pse("pi");
        				phase = PHASE.SKILLCHIP_DETAIL;
        				// Converts the on-page button into an absolute reserve index. Phase is set
        				// to DETAIL before setCharaDetail because that method picks its visible
        				// buttons from the phase.
        				selnum = subspage*bt_subs.length+i;
        				bt_subs[i].scReset();
        				detSubMember();
        				text_money.setText("");
        				setCharaDetail(pd.subMember[selnum]);
        				break;
        			}
        		}
        	}else if(phase==PHASE.SKILLCHIP_DETAIL){
        		if(bt_batsu.checkRelease()){
        			gd.pse("cancel");
        			detCharaDetail();
        			openSubMember();
        		}else if(bt_skills.checkRelease()){
        			// Toggles the skill list box; it starts hidden each time setCharaDetail runs.
        			if(rect_skills.isVisible()){
        				rect_skills.setVisible(false);
        			}else{
        				rect_skills.setVisible(true);
        			}
        			gd.pse("pi");
        		}else if(bt_compress.checkRelease()){
        			phase = PHASE.SKILLCHIP_KAKUNIN;
        			attachChild(rect_black);
					attachChild(text_notice);
        			// A locked member gets a notice with only the yes button, which acts as OK and
        			// closes the dialog.
        			if(pd.subMember[selnum].lock){
        				text_notice.setText("このテシタは誤って変換されないよう\nロックされています。\n");
    					text_notice.setPosition(400-text_notice.getWidth()/2, 100);
    					bt_yes.setVisible(true);
    					bt_no.setVisible(false);
    					attachChild(bt_yes);
						attachChild(bt_no);
		        		gd.pse("pi");
        			}else{
        				// The wording depends on whether the member's base data has a latent
        				// skill. Without one, confirming discards the member and gives no chip.
        				TeshitaBaseData ttbd = gd.getTBD(pd.subMember[selnum].name);
        				
        				if(ttbd.isHaveLatencySkill()){
        					text_notice.setText("このテシタをスキルチップに変換します。\nセット中のチップは特殊な物を除き全て外されます。\nよろしいですか？");
        					text_notice.setPosition(400-text_notice.getWidth()/2, 100);
        				}else{
        					text_notice.setText("このテシタは潜在スキルを持っていないようです。\nチップは手に入りませんが処分しますか？\nセット中のチップは一部を除き全て外されます。");
        					text_notice.setPosition(400-text_notice.getWidth()/2, 100);
        				}
        				bt_yes.setVisible(true);
    					bt_no.setVisible(true);
    					attachChild(bt_yes);
    					attachChild(bt_no);
        				gd.pse("pi");
        			}
        		}
        	}else if(phase==PHASE.SKILLCHIP_KAKUNIN){
        		if(bt_yes.checkRelease()){
        			// Checks the lock again, so confirming on a locked member only closes the
        			// dialog and stays on the detail screen.
        			if(pd.subMember[selnum].lock){
        				phase = PHASE.SKILLCHIP_DETAIL;
        				bt_no.scReset();
    					detachChild(rect_black);
    					detachChild(bt_yes);
    					detachChild(bt_no);
    					detachChild(text_notice);
    					gd.pse("pi");
        			}else{
                		TeshitaBaseData ttbd = gd.getTBD(pd.subMember[selnum].name);
            			// The order matters. calcResult_SkillChip reads the member's star count
            			// and name, so it must run before reset() clears the member. The chips
            			// slotted on the member are returned to the inventory before that reset as
            			// well.
            			if(ttbd.isHaveLatencySkill()){
            				phase = PHASE.SKILLCHIP_GET;
            				bt_yes.scReset();
        					detachChild(rect_black);
        					detachChild(bt_yes);
        					detachChild(bt_no);
        					detachChild(text_notice);
            				setGetChipScreen();
            				calcResult_SkillChip();
            				// Every non-empty slotted chip goes back into the inventory through
            				// setChipTrue, except skill chips whose effect is STAR. The inner loop
            				// takes its width from slot[0], so it treats every row as that wide.
            				for(int i=0;i<pd.subMember[selnum].slot.length;i++){
            					for(int j=0;j<pd.subMember[selnum].slot[0].length;j++){
            						if(gd.isChipSkill(pd.subMember[selnum].slot[i][j])){
            							if(!pd.subMember[selnum].slot[i][j].isEmpty()&&gd.getSkill(pd.subMember[selnum].slot[i][j]).effect!=ENUM_SKILLEFFECT.STAR){
            								pd.setChipTrue(pd.subMember[selnum].slot[i][j]);
            							}
            						}else{
            							if(!pd.subMember[selnum].slot[i][j].isEmpty()){
            								pd.setChipTrue(pd.subMember[selnum].slot[i][j]);
            							}
            						}
            					}
            				}
            				pd.subMember[selnum].reset();
            				gd.pse("chipcreate");
            				
            			}else{
            				// With no latent skill, the member is discarded outright. THROW arms
            				// only yes, used here as OK, because bt_no is hidden.
            				phase = PHASE.SKILLCHIP_THROW;
            				bt_no.setVisible(false);
            				text_notice.setText(ttbd.name+"を処分しました。");
            				text_notice.setPosition(400-text_notice.getWidth()/2, 100);
            				pd.subMember[selnum].reset();
            				gd.pse("decide");
            			}
        			}
        		}else if(bt_no.checkRelease()){
        			phase = PHASE.SKILLCHIP_DETAIL;
        			bt_no.scReset();
					detachChild(rect_black);
					detachChild(bt_yes);
					detachChild(bt_no);
					detachChild(text_notice);
					gd.pse("cancel");
        		}
        	}else if(phase==PHASE.SKILLCHIP_THROW){
        		if(bt_yes.checkRelease()){
        			// After the discard notice, returns to the reserve list, which now shows the
        			// freed slot.
        			phase = PHASE.SKILLCHIP_SUBS;
        			bt_yes.scReset();
        			detachChild(rect_black);
					detachChild(bt_yes);
					detachChild(bt_no);
					detachChild(text_notice);
					detCharaDetail();
					openSubMember();
					gd.pse("pi");
        		}
        	}else if(phase==PHASE.SKILLCHIP_GET){
        		if(bt_ok.checkRelease()){
        			phase = PHASE.SKILLCHIP_SUBS;
        			// The converted member no longer exists, so the selection is cleared and both
        			// the result and detail widgets are removed before the list returns.
        			selnum = -1;
        			detGetChipScreen();
        			detCharaDetail();
        			openSubMember();
        			gd.pse("pi");
        		}else if(bt_again.checkRelease()){
        			// In this phase bt_again is labelled as a share button (set in
        			// calcResult_SkillChip). It posts a text naming the source member and the chip
        			// it produced.
        			String s = "「"+usedCharaName+"」から、スキルチップ「"+getChipName+"」を生成しました。\n-雛ちゃんメイズタワー https://tower.example/app #雛ちゃんメイズタワー";
        			sendTweet(s);
        			gd.pse("pi");
        		}
        	}else if(phase==PHASE.TESHITACREATE_PRICE){
        		if(bt_back.checkRelease()){
        			detTeshitaScreen();
        			setMains();
        			gd.pse("cancel");
        		}
        		for(int i=0;i<bt_price.length;i++){
        			if(bt_price[i].checkRelease()){
        				// Unlike status chips, the tier is stored before the lock check;
        				// pd.lv_cteshita sets which tiers are unlocked.
        				selprice = i;
        				if(i<=pd.lv_cteshita){
        					phase = PHASE.TESHITACREATE_WORD;
            				text_window.setText(gd.getPrice_teshita(selprice)+"円を使用します。\nワードを入力し、\n生成ボタンを押してください。");
            				text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
            				attachChild(bt_miniwindow);
            				text_word.setPosition(bt_miniwindow.getWidth()/2-text_word.getWidth()/2, bt_miniwindow.getHeight()/2-text_word.getHeight()/2);
            				
            				// Repurposes the price buttons for the word step: 0 becomes "back to
            				// price selection", 1 is hidden, and 2 becomes Generate, shown grey
            				// until input_word re-evaluates it.
            				for(int j=0;j<bt_price.length;j++){
    							bt_price[j].setBindColor(1f, 1f, 1f);
        					}
            				bt_price[0].setText("金額選択に\n戻る");
            				bt_price[1].setText("");
            				bt_price[1].setVisible(false);
            				bt_price[2].setText("生成");
            				bt_price[2].setBindColor(0.3f, 0.3f, 0.3f);
        				}else{
            				text_window.setText("この金額での生成は\nロックされておりまだ使用できないようです。");
            				text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
            			}
        				gd.pse("pi");
        				break;
        			}
        		}
        		// Same fade-out as leaving for home, but music is stopped before a new deluxe
        		// scene replaces this one.
        		if(pd.progress>=13){
	        		if(bt_deluxe.checkRelease()){
	        			phase = PHASE.MOVE;
	        			gd.pse("pi");
	        			Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
	            		rect.setAlpha(0f);
	            		rect.setColor(0, 0, 0);
	            		rect.registerEntityModifier(new SequenceEntityModifier(
		        				new AlphaModifier(0.3f,0f,1f),
		        				new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener(){
		
		    						@Override
		    						public void onModifierStarted(
		    								IModifier<IEntity> pModifier, IEntity pItem) {
		    						}
		        					@Override
		    						public void onModifierFinished(
		    								IModifier<IEntity> pModifier, IEntity pItem) {
		        						
		        						CreateScene.this.end();
		        						CreateScene.this.stopMusic();
		        			       		ma.getResourceUtil().resetAllTexture();
		        			       		KeyListenScene scene = new DeluxeScene(ma);
		        			       		ma.getSceneArray().clear();
		        			       		ma.appendScene(scene);
		        			       		ma.getEngine().setScene(scene);
		        					}})));
	            		
	            		attachChild(rect);
	        		}
	        	}
        	}else if(phase==PHASE.TESHITACREATE_WORD){
        		// Leaving for the menu discards the typed word and restores the input prompt.
        		if(bt_back.checkRelease()){
        			gd.pse("cancel");
        			detachChild(bt_miniwindow);
        			detTeshitaScreen();
        			setMains();
        			word = "";
        			text_word.setText("タッチしてワード入力");
        			text_word.setPosition(bt_miniwindow.getWidth()/2-text_word.getWidth()/2, bt_miniwindow.getHeight()/2-text_word.getHeight()/2);
        		}else if(bt_price[0].checkRelease()){
        			// Returning to tier selection restores each button's price label and
        			// affordability colour and clears the word.
        			phase = PHASE.TESHITACREATE_PRICE;
        			detachChild(bt_miniwindow);
        			text_window.setText("テシタを生成します。\nまず、使用する金額を選択してください。");
    				text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
    				for(int i=0;i<bt_price.length;i++){
    					bt_price[i].setText(gd.getPrice_teshita(i)+"円使う");
    					bt_price[i].setVisible(true);
    					if(pd.money>=gd.getPrice_teshita(i)){
    						bt_price[i].setBindColor(1f, 1f, 1f);
    					}else{
    						bt_price[i].setBindColor(0.3f, 0.3f, 0.3f);
    					}
    				}
    				word = "";
    				text_word.setText("タッチしてワード入力");
        			text_word.setPosition(bt_miniwindow.getWidth()/2-text_word.getWidth()/2, bt_miniwindow.getHeight()/2-text_word.getHeight()/2);
    				gd.pse("pi");
        		}else if(bt_price[2].checkRelease()){
        			// Only shows a confirmation; money is taken only once yes is released.
        			phase = PHASE.TESHITACREATE_KAKUNIN;
        			attachChild(rect_black);
        			text_notice.setText(gd.getPrice_teshita(selprice)+"円を消費し\nワード「"+word+"」で生成を開始します。\nよろしいですか？");
        			text_notice.setPosition(400-text_notice.getWidth()/2, 100);
        			attachChild(text_notice);
        			
        			bt_yes.setVisible(true);
					bt_no.setVisible(true);
					
					attachChild(bt_yes);
					attachChild(bt_no);
					gd.pse("pi");
        		}else if(bt_miniwindow.checkRelease()){
        			// TESHITACREATE_INPUT has no touch branch, so scene input is ignored while the
        			// dialog is open, until its callback or cancel sets WORD again.
        			phase = PHASE.TESHITACREATE_INPUT;
        			input_word();
        			gd.pse("pi");
        		}
        	}else if(phase==PHASE.TESHITACREATE_KAKUNIN){
        		if(bt_yes.checkRelease()){
        			// Charges the tier first, then rolls the member from the word.
        			useMoney(gd.getPrice_teshita(selprice));
        			phase = PHASE.TESHITACREATE_COMPLETE;
        			bt_yes.scReset();
					detachChild(rect_black);
					detachChild(text_notice);
					detachChild(bt_yes);
					detachChild(bt_no);
					//生成
					wordCreate();
					LOGd("gett:"+getTeshitaName);
					boolean er = false;
					// If the roll gives this one specific name, a toast is shown on the UI thread.
					// er then stops the member from being added or recorded, though the detail
					// screen is still shown.
					if("雛ちゃん".equals(getTeshitaName)){
						getBaseActivity().runOnUiThread(new Runnable(){

							@Override
							public void run() {
								Toast.makeText(getBaseActivity(), "エラー発生 管理者に報告してください", Toast.LENGTH_SHORT).show();
							}});
						er = true;
					}
					
					// A fresh member with default stats is built from the rolled name. Since phase
					// is now COMPLETE, setCharaDetail shows OK/share instead of the conversion
					// controls.
					CharaStatus gcs = new CharaStatus(this);
					gcs.name = getTeshitaName;
					gcs.setDefaultStatus();
					setCharaDetail(gcs);
					
					if(!er){
						pd.setSub(gcs);
						// The first time this kind of member is obtained, the collection flag is
						// set and saved at once.
						if(!pd.gotTeshita[gd.getTeshitaNumber(gcs.name)]){
							pd.gotTeshita[gd.getTeshitaNumber(gcs.name)] = true;
							SPUtil.getInstance(ma).save_gotTeshtas(pd, gd);
						}
					}
					gd.pse("teshitacreate");
					
					// White covers the screen for 0.3 s, then fades over 0.5 s. Only after that
					// are OK and share armed, and the characters and global data saved.
					attachChild(rect_white);
					rect_white.setAlpha(1f);
					rect_white.registerEntityModifier(new SequenceEntityModifier(
							new DelayModifier(0.3f),
							new AlphaModifier(0.5f,1f,0f, new IEntityModifier.IEntityModifierListener(){
        						
        						@Override
        						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        						}
            					@Override
        						public void onModifierFinished(
        								IModifier<IEntity> pModifier, IEntity pItem) {
            						createEnded = true;
            						SPUtil.getInstance(ma).save_Characters(pd);
            						SPUtil.getInstance(ma).save_global(pd);
            						
        						}})));
        		}else if(bt_no.checkRelease()){
        			phase = PHASE.TESHITACREATE_WORD;
        			bt_no.scReset();
					detachChild(rect_black);
					detachChild(text_notice);
					detachChild(bt_yes);
					detachChild(bt_no);
        			gd.pse("cancel");
        		}
        	}else if(phase==PHASE.TESHITACREATE_COMPLETE){
        		if(bt_cok.checkRelease()){    	//"OK"
        			// Returns to the word step with the same word and tier, so the player can
        			// generate again. Generate is recoloured for the money left and whether the
        			// reserve is now full.
        			phase = PHASE.TESHITACREATE_WORD;
        			createEnded = false;
        			detachChild(rect_white);
        			detCharaDetail();
        			
        			if(pd.money>=gd.getPrice_teshita(selprice)){
        				if(!pd.isFullsub()){
        					bt_price[2].setBindColor(1f, 1f, 1f);
        				}else{
        					text_window.setText("控えのメンバーがいっぱいです。\nスキルチップに変換したり、\n枠を拡張したりして空きを作ってください。");
        					text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
        					bt_price[2].setBindColor(0.3f, 0.3f, 0.3f);
        				}
        			}else{
        				bt_price[2].setBindColor(0.3f, 0.3f, 0.3f);
        			}
        			gd.pse("pi");
        		}else if(bt_ctweet.checkRelease()){    	//"つぶやく"
        			gd.pse("pi");
                    String s;
                    // Image sharing, if enabled. Any exception in this block falls back to a
                    // text-only share through sendTweet.
                    if(pd.tweetwithimage){
                    	LOGd("image tweet");
                    	s = "ワード「"+word+"」と"+gd.getPrice_teshita(selprice)+"円で、\n"+
            					"「"+getTeshitaName+"」を生成しました。\n-雛ちゃんメイズタワー https://tower.example/app #雛ちゃんメイズタワー";
                    	try {
                    		// First deletes every file in the app's private files directory, so
                    		// only the newly written image remains there.
                    		String[] filelist = getBaseActivity().fileList();
                        	for(String tmp:filelist){
                        		getBaseActivity().deleteFile(tmp);
                        	}
                        	
                        	int tnum = gd.getTeshitaNumber(getTeshitaName);
                        	// The asset is chosen by the member's number from gd.getTeshitaNumber.
                        	Bitmap bm = LocalDataManage.loadBitmapAsset("gfx/tweetTeshitas/tt_"+tnum+".png", getBaseActivity());
                        	
                        	
                         	String imgname = "ht_twhina_";
                         	Date date = new Date();
                         	// Timestamp-based file name with second resolution; "kk" gives the
                         	// hour as 1–24.
                         	SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddkkmmss" );
                         	imgname += sdf.format(date);
                         	imgname += ".png";
                         	// The save result is only logged. The share intent is sent whether or
                         	// not the save succeeded.
                         	if(LocalDataManage.savePngLocalStorage(imgname,bm,getBaseActivity())){
                     			LOGd("localsaveOK");
                     		}
                         	
                     		Intent intent = new Intent(Intent.ACTION_SEND);
                         	intent.setType("image/png"); // MIMEタイプの設定
                         	intent.putExtra(Intent.EXTRA_TEXT, s);
                         	// ShareImageProvider lends imgname from the files directory that
                         	// savePngLocalStorage() wrote it to.
                         	intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://isy.hina.tower.mld.files/"+imgname));
                         	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                         	getBaseActivity().startActivity(intent);
                    	}catch(Exception e){
                    		LOGd("fail");
                    		e.printStackTrace();
                    		sendTweet(s);
                    	}
                    }else{
                    	LOGd("no image tweet");
                    	s = "ワード「"+word+"」と"+gd.getPrice_teshita(selprice)+"円で、\n"+
        					"「"+getTeshitaName+"」を生成しました。\n-雛ちゃんメイズタワー https://tower.example/app #雛ちゃんメイズタワー";
                    	sendTweet(s);
                    }
        		
        		}
        	}
        	// lastbt is cleared after every release or cancel, whichever phase was active.
        	lastbt = null;
		}
		return false;
	}
	
	//メインメニューのボタンを呼び出し
	public void setMains(){
		// Also sets MAIN, so each sub-screen returns to the menu by calling its own det method and
		// then this.
		phase = PHASE.MAIN;
		for(BTTextSprite bts:bt_mains){
			attachChild(bts);
		}
	}
	//メインメニューのボタンを消す
	public void detMains(){
		for(BTTextSprite bts:bt_mains){
			detachChild(bts);
		}
	}
	
	//ステータスチップ--------------------------------------------------------------------------------
	private void setStatusChipScreen(){
		// Labels each tier with its status-chip price and greys out tiers the player cannot
		// afford. bt_yes and bt_no are attached here but hidden, so later steps only toggle their
		// visibility.
		phase = PHASE.STATUSCHIP_MAIN;
		for(int i=0;i<bt_price.length;i++){
			attachChild(bt_price[i]);
			bt_price[i].setText(gd.getPrice_status(i)+"円使う");
			bt_price[i].setVisible(true);
			if(pd.money>=gd.getPrice_status(i)){
				bt_price[i].setBindColor(1f, 1f, 1f);
			}else{
				bt_price[i].setBindColor(0.3f, 0.3f, 0.3f);
			}
		}
		attachChild(bt_back);
		attachChild(sp_window);
		text_window.setText("ステータスチップを生成します。\n使用する金額を選択してください。");
		text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
		
		bt_yes.setVisible(false);
		bt_no.setVisible(false);
		
		attachChild(bt_yes);
		attachChild(bt_no);
	}
	/**
	 * Resets bt_back's pressed state before detaching it, so it does not come back looking pressed
	 * on the next screen.
	 */
	private void detStatusChipScreen(){
		for(int i=0;i<bt_price.length;i++){
			detachChild(bt_price[i]);
		}
		bt_back.scReset();
		detachChild(bt_back);
		detachChild(sp_window);
		
		detachChild(bt_yes);
		detachChild(bt_no);
	}
	/**
	 * Rolls a chip name for the current selprice. Tier 0 gives small bonuses, tier 1 picks one of
	 * seven stats with growing amounts, and tier 2 gives large bonuses or one of four named chips.
	 */
	public String selectStatusChip(){
		String s = "";
		if(selprice==0){
			// Tier 0: 80% common table (ol 0–79), 20% rarer table (ol 80–99).
			int ol = ra.nextInt(100);
			if(ol<80){
				// tl ranges over 0–95. For example, tl 0–8 (9 of 96) gives HP+5, tl 9–16 (8 of 96)
				// gives HP+10, tl 81–89 (9 of 96) gives RES+2 and tl 90–95 (6 of 96) gives SPD+1.
				int tl = ra.nextInt(96);
				if(tl<9){
					s = "HP+5";
				}else if(tl<17){
					s = "HP+10";
				}else if(tl<25){
					s = "SP+1";
				}else if(tl<33){
					s = "SP+2";
				}else if(tl<41){
					s = "ATK+1";
				}else if(tl<49){
					s = "ATK+2";
				}else if(tl<57){
					s = "MGC+5";
				}else if(tl<65){
					s = "DEF+1";
				}else if(tl<73){
					s = "DEF+2";
				}else if(tl<81){
					s = "RES+1";
				}else if(tl<90){
					s = "RES+2";
				}else{
					s = "SPD+1";
				}
			}else{
				// tl ranges over 0–16: HP+15 takes 5 of 17 outcomes, and each other result takes 2
				// of 17.
				int tl = ra.nextInt(17);
				if(tl<5){
					s = "HP+15";
				}else if(tl<7){
					s = "ATK+3";
				}else if(tl<9){
					s = "MGC+10";
				}else if(tl<11){
					s = "SP+3";
				}else if(tl<13){
					s = "DEF+3";
				}else if(tl<15){
					s = "RES+3";
				}else{
					s = "SPD+2";
				}
			}
		}else if(selprice==1){
			// Tier 1: each stat group has a 1-in-7 chance. The thresholds use <=, so nra <= 50
			// covers 51 of the 100 values: in the HP group, 51% HP+15, 30% HP+20 and 19% HP+25.
			int ol = ra.nextInt(7);
			if(ol==0){
				int nra = ra.nextInt(100);
				if(nra<=50){
					s = "HP+15";
				}else if(nra<=80){
					s = "HP+20";
				}else{
					s = "HP+25";
				}
			}else if(ol==1){
				int nra = ra.nextInt(100);
				if(nra<=50){
					s = "SP+4";
				}else if(nra<=70){
					s = "SP+5";
				}else if(nra<=80){
					s = "SP+6";
				}else if(nra<=90){
					s = "SP+7";
				}else if(nra<=95){
					s = "SP+8";
				}else{
					s = "SP+9";
				}
			}else if(ol==2){
				int nra = ra.nextInt(100);
				if(nra<=30){
					s = "ATK+4";
				}else if(nra<=50){
					s = "ATK+5";
				}else if(nra<=70){
					s = "ATK+6";
				}else if(nra<=80){
					s = "ATK+7";
				}else if(nra<=85){
					s = "ATK+8";
				}else if(nra<=90){
					s = "ATK+9";
				}else if(nra<=95){
					s = "ATK+10";
				}else{
					s = "ATK+11";
				}
			}else if(ol==3){
				int nra = ra.nextInt(100);
				if(nra<=80){
					s = "MGC+15";
				}else if(nra<=95){
					s = "MGC+20";
				}else{
					s = "MGC+25";
				}
			}else if(ol==4){
				int nra = ra.nextInt(100);
				if(nra<=20){
					s = "DEF+4";
				}else if(nra<=35){
					s = "DEF+5";
				}else if(nra<=50){
					s = "DEF+6";
				}else if(nra<=65){
					s = "DEF+7";
				}else if(nra<=80){
					s = "DEF+8";
				}else if(nra<=85){
					s = "DEF+9";
				}else if(nra<=90){
					s = "DEF+10";
				}else if(nra<=95){
					s = "DEF+11";
				}else{
					s = "DEF+12";
				}
			}else if(ol==5){
				int nra = ra.nextInt(100);
				if(nra<=20){
					s = "RES+4";
				}else if(nra<=35){
					s = "RES+5";
				}else if(nra<=50){
					s = "RES+6";
				}else if(nra<=65){
					s = "RES+7";
				}else if(nra<=80){
					s = "RES+8";
				}else if(nra<=85){
					s = "RES+9";
				}else if(nra<=90){
					s = "RES+10";
				}else if(nra<=95){
					s = "RES+11";
				}else{
					s = "RES+12";
				}
			}else if(ol==6){
				int nra = ra.nextInt(100);
				if(nra<=50){
					s = "SPD+3";
				}else if(nra<=70){
					s = "SPD+4";
				}else if(nra<=80){
					s = "SPD+5";
				}else if(nra<=90){
					s = "SPD+6";
				}else{
					s = "SPD+7";
				}
			}
		}else if(selprice==2){
			// Tier 2 draws the group (1 in 8) and nra together up front. Group 7 mixes SPD+14
			// (41%) with four named chips.
			int ol = ra.nextInt(8);
			int nra = ra.nextInt(100);
			if(ol==0){
				if(nra<=50){
					s = "HP+95";
				}else if(nra<=80){
					s = "HP+100";
				}else if(nra<=95){
					s = "HP+110";
				}else{
					s = "HP+120";
				}
			}else if(ol==1){
				if(nra<=50){
					s = "SP+24";
				}else if(nra<=80){
					s = "SP+25";
				}else if(nra<=95){
					s = "SP+26";
				}else{
					s = "SP+30";
				}
			}else if(ol==2){
				if(nra<=50){
					s = "ATK+40";
				}else if(nra<=80){
					s = "ATK+42";
				}else if(nra<=95){
					s = "ATK+44";
				}else{
					s = "ATK+50";
				}
			}else if(ol==3){
				if(nra<=50){
					s = "MGC+55";
				}else if(nra<=80){
					s = "MGC+56";
				}else if(nra<=95){
					s = "MGC+57";
				}else{
					s = "MGC+60";
				}
			}else if(ol==4){
				if(nra<=50){
					s = "DEF+26";
				}else if(nra<=80){
					s = "DEF+27";
				}else if(nra<=95){
					s = "DEF+28";
				}else{
					s = "DEF+30";
				}
			}else if(ol==5){
				if(nra<=50){
					s = "RES+26";
				}else if(nra<=80){
					s = "RES+27";
				}else if(nra<=95){
					s = "RES+28";
				}else{
					s = "RES+30";
				}
			}else if(ol==6){
				if(nra<=50){
					s = "SPD+14";
				}else if(nra<=80){
					s = "SPD+15";
				}else if(nra<=95){
					s = "SPD+16";
				}else{
					s = "SPD+18";
				}
			}else if(ol==7){
				if(nra<=40){
					s = "SPD+14";
				}else if(nra<=55){
					s = "シャープボディ";
				}else if(nra<=70){
					s = "オフタンクボディ";
				}else if(nra<=85){
					s = "ハイポリゴンアーマー";
				}else{
					s = "ソーサラーブーツ";
				}
			}
		}else{
			// Any other selprice value yields HP+5.
			s = "HP+5";
		}
		return s;
	}
	/**
	 * Rolls, draws the shape, charges the tier, updates the result text and adds the chip to the
	 * inventory, then saves chips and global data.
	 */
	public void calcResult_StatusChip(){
		getChipName = selectStatusChip();
		drawMiniBlock(getChipName);
		useMoney(gd.getPrice_status(selprice));
		//ボタン調整
		bt_again.setText("続けて\nもう一回");
		// "Again" is offered only if the player can still pay for the same tier after this charge.
		if(pd.money>=gd.getPrice_status(selprice)){
			bt_again.setVisible(true);
		}else{
			bt_again.setVisible(false);
		}
		gd.pse("chipcreate");
		
		// The white overlay attached by setGetChipScreen fades from 1 to 0 over 0.3 s.
		rect_white.registerEntityModifier(new AlphaModifier(0.3f,1f,0f));
		ChipData tcd = gd.getCD(getChipName);
		String s = "";
		s += tcd.getName();
		// Skill chips show the skill's detail text; stat chips show which status rises and by how
		// many points.
		if(gd.isChipSkill(getChipName)){
			s += "\n"+gd.getSkill(getChipName).getInfoDetail(null,false);
		}else{
			s += "\n"+tcd.status+"を"+tcd.point+"上昇させるチップ";
		}
		text_result.setText(s);
		text_result.setPosition(400-text_result.getWidth()/2, 40);
		pd.setChipTrue(getChipName);
		SPUtil.getInstance(ma).save_chips(pd, gd);
		SPUtil.getInstance(ma).save_global(pd);
	}
	/**
	 * Subtracts through pd.minusMoney and then refreshes the money label from pd.money.
	 */
	public void useMoney(int n){
		pd.minusMoney(n);
		text_money.setPosition(10, 10);
		text_money.setText("所持金："+pd.money+"円");
	}
	
	/**
	 * The attach order sets the drawing order: the dark overlay goes under everything, the white
	 * flash goes over the buttons, and the chip cells are added last so they sit on top.
	 */
	public void setGetChipScreen(){
		attachChild(rect_black);
		attachChild(sp_window_result);
		attachChild(text_result);
		attachChild(bt_ok);
		attachChild(bt_again);
		attachChild(rect_white);
		for(int i=0;i<preblock.length;i++){
			attachChild(preblock[i]);
		}
	}
	public void detGetChipScreen(){
		detachChild(rect_black);
		detachChild(sp_window_result);
		detachChild(text_result);
		detachChild(bt_ok);
		detachChild(bt_again);
		detachChild(rect_white);
		for(int i=0;i<preblock.length;i++){
			detachChild(preblock[i]);
		}
	}
	
	/**
	 * Hides all five cells, then places one cell per true entry of the chip's shape grid, centred
	 * on (400, 230). k moves along x and m along y, both stepping by the cell width w. For a
	 * 3-wide grid, k = 0 sits at x = 400 - 1.5w.
	 */
	public void drawMiniBlock(String name){
		//チップの形を描く
		int r = 0;
		for(int b=0;b<preblock.length;b++){
			preblock[b].setVisible(false);
		}
		boolean[][] shp = ChipsShape.getShape(gd.getCD(name).shape).getShape();
		for(int k=0;k<shp.length;k++){
			for(int m=0;m<shp[k].length;m++){
				if(shp[k][m]){
					preblock[r].setPosition(
							400-(shp.length*preblock[r].getWidth()/2)+preblock[r].getWidth()*k,
							230-(shp[k].length*preblock[r].getWidth()/2)+preblock[r].getWidth()*m
					);
					preblock[r].setVisible(true);
					preblock[r].setColor(gd.getChippColor(name));
					r++;
				}
			}
		}
	}
	
	
	
	//スキルチップ---------------------------------------------------------------------------------------------------
	public void openSubMember(){
		// Shows page subspage of the reserve list and sets SKILLCHIP_SUBS. The page number is kept
		// between visits.
		phase = PHASE.SKILLCHIP_SUBS;
		attachChild(bt_back);
		for(int i=0;i<bt_subs.length;i++){
			attachChild(bt_subs[i]);
		}
		attachChild(curL);
		attachChild(curR);
		attachChild(text_subpage);
		updateSubMember();
	}
	/**
	 * Mirrors openSubMember and resets bt_back's pressed state before detaching it.
	 */
	public void detSubMember(){
		bt_back.scReset();
		detachChild(bt_back);
		for(int i=0;i<bt_subs.length;i++){
			detachChild(bt_subs[i]);
		}
		detachChild(curL);
		detachChild(curR);
		detachChild(text_subpage);
	}
	public void updateSubMember(){
		// Buttons past pd.submax are hidden. Slots with an empty name are blank and grey, though
		// touch-down still arms them if isExist() says so. The money label is reused to show an
		// instruction.
		text_subpage.setText("ページ "+(subspage+1)+"/"+getsubpage());
		text_subpage.setPosition(400-text_subpage.getWidth()/2, 40);
		for(int i=0;i<bt_subs.length;i++){
			if(subspage*bt_subs.length+i >= pd.submax){
				bt_subs[i].setVisible(false);
			}else{
				bt_subs[i].setVisible(true);
				if(pd.subMember[subspage*bt_subs.length+i].name.isEmpty()){
					bt_subs[i].setText("");
					bt_subs[i].setColor(0.3f, 0.3f, 0.3f);
				}else{
					bt_subs[i].setText(pd.subMember[subspage*bt_subs.length+i].name);
					bt_subs[i].setColor(1f, 1f, 1f);
				}
			}
		}
		text_money.setText("スキルチップに変換する控えメンバーを選択");
	}
	public int getsubpage(){
		// Page count is ceil(submax / 6): 12 members give 11 / 6 + 1 = 2 pages, and 13 give 3.
		return (pd.submax-1)/6+1;
	}
	/**
	 * Fills the large window with the member's image, element, star count, stats and optional UP
	 * text, and builds the wrapped skill list. Which buttons show depends on the phase at call
	 * time.
	 */
	public void setCharaDetail(CharaStatus pcs){
		//ウィンドウ
		attachChild(sp_bigwindow);
        //画像
		CharaStatus cs = pcs;
		TeshitaBaseData tsbd = gd.getTBD(cs.name);
		// These two base numbers load the image file with the "_e" suffix instead of the plain
		// one.
		if(tsbd.mynum==165||tsbd.mynum==260){
			tsc_chara.setSprite(512, "teshita/teshita_"+tsbd.mynum+"_e.png");
		}else{
			tsc_chara.setSprite(512, "teshita/teshita_"+tsbd.mynum+".png");
		}
		attachChild(tsc_chara.mysp);
		//ステータス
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
		//スキル詳細
		rect_skills.setVisible(false);
		attachChild(rect_skills);
		text_skills.setText("");
		String ns = "";
		String ts = "";
		// Stops at the first empty skill. Names are packed onto a line while the current line plus
		// the next name stays within 19 characters. Example with name lengths 8, 8, 5: the line
		// grows to 9, then 18, and the third name (18 + 5 = 23) starts a new line.
		for(int i=0;i<cs.skill.length;i++){
			if(cs.skill[i].isEmpty()){
				break;
			}else{
				LOGd(cs.skill[i]);
				if(ts.length()+cs.skill[i].length()<=19){
					ts += cs.skill[i]+"　";
				}else{
					LOGd(ts);
					ns += ts+"\n";
					ts = cs.skill[i]+"　";
				}
			}
		}
		if(!ts.isEmpty()){
			ns += ts;
		}
		// A member with no skills shows the "none" text.
		if(ns.isEmpty()){
			ns = "なし";
		}
		text_skills.setText(ns);
		
		// Sizes the box to the text plus 20 px and places it 20 px above bt_skills, so it grows
		// upward.
		rect_skills.setHeight(text_skills.getHeight()+20f);
		rect_skills.setY(bt_skills.getY()-20f-rect_skills.getHeight());
		
		attachChild(bt_batsu);
		attachChild(bt_skills);
		attachChild(bt_compress);
		attachChild(bt_cok);
		attachChild(bt_ctweet);
		// In DETAIL the close, skill-list and convert buttons show. From the generation flow, OK
		// and share show instead.
		if(phase==PHASE.SKILLCHIP_DETAIL){
			bt_batsu.setVisible(true);
			bt_compress.setText("スキルチップに\n変換する");
			bt_compress.setVisible(true);
			bt_skills.setVisible(true);
			bt_cok.setVisible(false);
			bt_ctweet.setVisible(false);
		}else{
			bt_batsu.setVisible(false);
			bt_compress.setVisible(false);
			bt_skills.setVisible(false);
			bt_cok.setVisible(true);
			bt_ctweet.setVisible(true);
		}
	}
	public void detCharaDetail(){
		detachChild(bt_batsu);
		detachChild(rect_skills);
		detachChild(text_status);
		detachChild(sp_bigwindow);
		detachChild(bt_skills);
		detachChild(bt_compress);
		detachChild(bt_cok);
		detachChild(bt_ctweet);
		// Releases the character image loaded by setCharaDetail.
		tsc_chara.release(this);
	}
	public void calcResult_SkillChip(){
		// Chance of the second latent skill, in percent: star * 2 + 15, and 0 for two stars or
		// fewer. Four stars give 23%. If the second entry is the "none" marker, the first skill is
		// used instead.
		int kk = pd.subMember[selnum].getStar()*2+15;
		if(pd.subMember[selnum].getStar()<=2){
			kk = 0;
		}
		if(ra.nextInt(100)<kk){
			getChipName = gd.getTBD(pd.subMember[selnum].name).haveskill[1];
			if("なし".equals(getChipName)){
				getChipName = gd.getTBD(pd.subMember[selnum].name).haveskill[0];
			}
		}else{
			getChipName = gd.getTBD(pd.subMember[selnum].name).haveskill[0];
		}
		pd.setChipTrue(getChipName);
		drawMiniBlock(getChipName);
		
		// Here bt_again is relabelled as a share button, and it stays visible because conversion
		// costs no money.
		bt_again.setVisible(true);
		bt_again.setText("つぶやく");
		
		rect_white.registerEntityModifier(new AlphaModifier(0.3f,1f,0f));
		ChipData tcd = gd.getCD(getChipName);
		SkillBaseData tsbd = gd.getSkill(getChipName);
		String s = "";
		s += tcd.getName();
		s += "\n"+tsbd.getInfoDetail(null,false);
		text_result.setText(s);
		text_result.setPosition(400-text_result.getWidth()/2, 50);
		
		// Records the member's name before the caller resets the member, so the share text can
		// name it.
		usedCharaName = pd.subMember[selnum].name;
		SPUtil.getInstance(ma).save_chips(pd, gd);
	}
	
	//テシタ生成-----------------------------------------------------------------------------------------
	private void setTeshitaScreen(){
		// Labels the tiers with teshita prices. If the reserve is full, all price buttons are
		// hidden and only the notice shows, which leaves back (and deluxe, if unlocked) as the
		// only ways out.
		phase = PHASE.TESHITACREATE_PRICE;
		for(int i=0;i<bt_price.length;i++){
			attachChild(bt_price[i]);
			bt_price[i].setText(gd.getPrice_teshita(i)+"円使う");
			bt_price[i].setVisible(true);
			if(pd.money>=gd.getPrice_teshita(i)){
				bt_price[i].setBindColor(1f, 1f, 1f);
			}else{
				bt_price[i].setBindColor(0.3f, 0.3f, 0.3f);
			}
		}
		attachChild(bt_back);
		if(pd.progress>=13){
			bt_deluxe.setVisible(true);
		}
		attachChild(sp_window);
		if(pd.isFullsub()){
			text_window.setText("控えのメンバーがいっぱいです。\nスキルチップに変換したり、\n枠を拡張したりして空きを作ってください。");
			for(int i=0;i<bt_price.length;i++){
				bt_price[i].setVisible(false);
			}
		}else{
			text_window.setText("テシタを生成します。\nまず、使用する金額を選択してください。");
			
		}
		text_window.setPosition(sp_window.getWidth()/2-text_window.getWidth()/2, sp_window.getHeight()/2-text_window.getHeight()/2);
		
	}
	private void detTeshitaScreen(){
		for(int i=0;i<bt_price.length;i++){
			detachChild(bt_price[i]);
		}
		bt_back.scReset();
		detachChild(bt_back);
		
		// bt_deluxe stays attached from init, so hiding it is enough here.
		bt_deluxe.setVisible(false);
		
		detachChild(sp_window);
	}
	
	/**
	 * Opens a text dialog on the Android UI thread. Its result is handed back to the engine's
	 * update thread, where the word, the label and the Generate colour are updated and the phase
	 * returns to WORD.
	 */
	public void input_word(){
		getBaseActivity().runOnUiThread(new Runnable(){
			@Override
			public void run(){
				StringInputDialogBuilder builder = new StringInputDialogBuilder(getBaseActivity(),
						R.string.user_regist_title,R.string.user_regist_detail,R.string.user_regist_error,
						R.drawable.ic_launcher,new Callback<String>(){
					@Override
					public void onCallback(final String pCallbackValue) {
						ma.getEngine().runOnUpdateThread(new Runnable(){
							@Override
							public void run(){
								// An empty reply clears the word.
								if(pCallbackValue.length()!=0){
									word = pCallbackValue;
								}else{
									word = "";
								}
								// Newlines are removed and the word is cut to its first 10
								// characters; a 12-character entry keeps characters 0–9.
								word = word.replaceAll("\n", "");
								if(word.length()>=10){
									word = word.substring(0,10);
								}
						
								phase = PHASE.TESHITACREATE_WORD;
						
								text_word.setText(word);
								text_word.setPosition(bt_miniwindow.getWidth()/2-text_word.getWidth()/2, bt_miniwindow.getHeight()/2-text_word.getHeight()/2);
								// Generate turns white only with a word of at least three
								// characters, enough money for the chosen tier and a free reserve
								// slot; otherwise it goes grey.
								if(word.length()>=3 && pd.money>=gd.getPrice_teshita(selprice) && !pd.isFullsub()){
				        			bt_price[2].setBindColor(1f, 1f, 1f);
				        		}else{
				        			bt_price[2].setBindColor(0.3f, 0.3f, 0.3f);
				        		}
							}
						});
					}},
					new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling keeps the previous word and runs on the UI thread,
							// resetting the phase and the Generate colour directly.
							phase = PHASE.TESHITACREATE_WORD;
							if(word.length()>=3 && pd.money>=gd.getPrice_teshita(selprice) && !pd.isFullsub()){
			        			bt_price[2].setBindColor(1f, 1f, 1f);
			        		}else{
			        			bt_price[2].setBindColor(0.3f, 0.3f, 0.3f);
			        		}
						}
					});
			Dialog dialog = builder.create();
			dialog.show();
			}
		});
	}
	/**
	 * Derives a seed from the word, then rolls getTeshitaName from the tier's table. It returns
	 * the word-derived base value.
	 */
	public int wordCreate(){
		int base = 0;
		String s = word;
		//ワードのUTF-8バイトを16進の各桁ごとに合計して乱数の種にする
		for(int i=0;i<10;i++){
			if(i>=word.length()){
				break;
			}
			byte[] ds = null;
			try {
				ds = String.valueOf(s.charAt(i)).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			for(int j=0;j<ds.length;j++){
				// Each nibble is turned into a hex digit and then back into its decimal value, so
				// the pair of lines adds the high and low nibble of every UTF-8 byte. Example: "A"
				// is 0x41, giving 4 + 1 = 5, and "abc" gives 7 + 8 + 9 = 24. Only the first 10
				// characters count.
				base += Integer.valueOf(Integer.toHexString(((ds[j] & 0xf0) >> 4)).replaceAll("a", "10").replaceAll("b", "11").replaceAll("c", "12").replaceAll("d", "13").replaceAll("e", "14").replaceAll("f", "15"));
				base += Integer.valueOf(Integer.toHexString((ds[j] & 0xf)).replaceAll("a", "10").replaceAll("b", "11").replaceAll("c", "12").replaceAll("d", "13").replaceAll("e", "14").replaceAll("f", "15"));
			}
		}
		LOGd("base:"+base);
		java.util.Random cran = new Random();
		// The seed is base times a random factor of 1 to 5. With a seeded java.util.Random, a word
		// therefore leads to at most five different rolls per tier.
		cran.setSeed((ra.nextInt(5)+1)*base);
		if(selprice==0){
			// Tier 0: cn ranges over 0–209. The first ten names cover cn 0–159 in bands of 20 or
			// 15, with the last band 10 wide.
			int cn = cran.nextInt(210);
			if(cn<20){
				getTeshitaName = "河城かとり";
			}else if(cn<40){
				getTeshitaName = "伊吹かいすい";
			}else if(cn<60){
				getTeshitaName = "伊吹いす";
			}else if(cn<75){
				getTeshitaName = "河城ふとり";
			}else if(cn<90){
				getTeshitaName = "鍵山うな";
			}else if(cn<105){
				getTeshitaName = "鍵山しな";
			}else if(cn<120){
				getTeshitaName = "サポート雛ちゃん";
			}else if(cn<135){
				getTeshitaName = "探検隊雛ちゃん";
			}else if(cn<150){
				getTeshitaName = "鼓笛隊萃香";
			}else if(cn<160){
				getTeshitaName = "河城忍とり";
			}else if(word.length()>=6){
				if(cn<170){
					getTeshitaName = "ファラオ雛ちゃん";
				}else if(cn<180){
					getTeshitaName = "ブレード雛ちゃん";
				}else if(cn<188){
					getTeshitaName = "ソードにとり";
				}else if(cn<196){
					getTeshitaName = "アックス萃香";
				}else if(cn<202){
					getTeshitaName = "伊吹内科";
				}else if(cn<207){
					getTeshitaName = "メガネ雛ちゃん";
				}else{
					getTeshitaName = "メカ雛ちゃん";
				}
			}else{
				if(cn<170){
					getTeshitaName = "河城かとり";
				}else if(cn<180){
					getTeshitaName = "河城ふとり";
				}else if(cn<190){
					getTeshitaName = "伊吹かいすい";
				}else if(cn<200){
					getTeshitaName = "鍵山うな";
				}else{
					getTeshitaName = "伊吹いす";
				}
			}
		}else if(selprice==1){
			// Tier 1: cn ranges over 0–135 with inclusive thresholds. From cn 76 up, most results
			// need a word of at least six characters; cn 132–133 needs exactly seven and cn 134
			// exactly eight.
			int cn = cran.nextInt(136);
			if(cn<=10){
				getTeshitaName = "ヤギ山雛";
			}else if(cn<=20){
				getTeshitaName = "たわ城にとり";
			}else if(cn<=30){
				getTeshitaName = "河城やきとり";
			}else if(cn<=39){
				getTeshitaName = "伊吹うすいか";
			}else if(cn<=48){
				getTeshitaName = "伊吹すいみん";
			}else if(cn<=57){
				getTeshitaName = "河城ニットり";
			}else if(cn<=66){
				getTeshitaName = "雛ちゃんシャツ";
			}else if(cn<=75){
				getTeshitaName = "赤白にとり";
			}else if(cn<=83){
				if(word.length()>=6){
					getTeshitaName = "吹雪萃香";
				}else{
					getTeshitaName = "ヤギ山雛";
				}
			}else if(cn<=91){
				if(word.length()>=6){
					getTeshitaName = "いい武器萃香";
				}else{
					getTeshitaName = "たわ城にとり";
				}
			}else if(cn<=99){
				if(word.length()>=6){
					getTeshitaName = "かぶき萃香";
				}else{
					getTeshitaName = "河城やきとり";
				}
			}else if(cn<=106){
				if(word.length()>=6){
					getTeshitaName = "河城ニトロ";
				}else{
					getTeshitaName = "伊吹うすいか";
				}
			}else if(cn<=113){
				if(word.length()>=6){
					getTeshitaName = "矢吹萃香";
				}else{
					getTeshitaName = "伊吹すいみん";
				}
			}else if(cn<=120){
				if(word.length()>=6){
					getTeshitaName = "試作鍵山うな";
				}else{
					getTeshitaName = "伊吹スカイ";
				}
			}else if(cn<=126){
				if(word.length()>=6){
					getTeshitaName = "試作ブレード雛";
				}else{
					getTeshitaName = "伊吹スカイ";
				}
			}else if(cn<=131){
				if(word.length()>=6){
					getTeshitaName = "河城麻取";
				}else{
					getTeshitaName = "伊吹スカイ";
				}
			}else if(cn<=133){
				if(word.length()==7){
					getTeshitaName = "鍵山姫";
				}else{
					getTeshitaName = "かぶき萃香";
				}
			}else if(cn<=134){
				if(word.length()==8){
					getTeshitaName = "悪の河城にとり";
				}else{
					getTeshitaName = "河城ニトロ";
				}
			}else if(cn<=135){
				// cn = 135 gives that member only if the word contains one of the two characters
				// checked by lsRemiliafunction.
				if(lsRemiliafunction()){
					getTeshitaName = "レミリアちゃん";
				}else{
					getTeshitaName = "伊吹すいみん";
				}
			}else{
				getTeshitaName = "ヤギ山雛";
			}
		}else if(selprice==2){
			// Tier 2 has the same 0–135 layout. Several results need a word of exactly seven,
			// eight or nine characters, and cn 110–135 falls to the last else.
			int cn = cran.nextInt(136);
			if(cn<=10){
				getTeshitaName = "ハズレ雛ちゃん";
			}else if(cn<=20){
				getTeshitaName = "エッグヒナ";
			}else if(cn<=30){
				getTeshitaName = "モブ河童";
			}else if(cn<=39){
				getTeshitaName = "伊吹瓢";
			}else if(cn<=48){
				getTeshitaName = "伊吹水銀";
			}else if(cn<=57){
				getTeshitaName = "河城ネズミとり";
			}else if(cn<=66){
				getTeshitaName = "河城虫とり";
			}else if(cn<=75){
				if(word.length()>=6){
					getTeshitaName = "お城にとり";
				}else{
					getTeshitaName = "ハズレ雛ちゃん";
				}
			}else if(cn<=83){
				if(word.length()>=6){
					getTeshitaName = "2Pカラー雛ちゃん";
				}else{
					getTeshitaName = "エッグヒナ";
				}
			}else if(cn<=91){
				if(word.length()>=6){
					getTeshitaName = "2Pカラーにとり";
				}else{
					getTeshitaName = "モブ河童";
				}
			}else if(cn<=99){
				if(word.length()>=6){
					getTeshitaName = "満腹稚子ちゃん";
				}else{
					getTeshitaName = "伊吹瓢";
				}
			}else if(cn<=101){
				if(word.length()==7){
					getTeshitaName = "鍵山るな";
				}else{
					getTeshitaName = "伊吹水銀";
				}
			}else if(cn<=103){
				if(word.length()==7){
					getTeshitaName = "処刑人雛ちゃん";
				}else{
					getTeshitaName = "河城ネズミとり";
				}
			}else if(cn<=105){
				if(word.length()==8){
					getTeshitaName = "精霊王雛ちゃん";
				}else{
					getTeshitaName = "河城虫とり";
				}
			}else if(cn<=107){
				if(word.length()==8){
					getTeshitaName = "サンタ雛ちゃん";
				}else{
					getTeshitaName = "ハズレ雛ちゃん";
				}
			}else if(cn<=108){
				if(word.length()==9){
					getTeshitaName = "デビル雛ちゃん";
				}else{
					getTeshitaName = "2Pカラー萃香";
				}
			}else if(cn<=109){
				if(word.length()==9){
					getTeshitaName = "墓荒らし雛ちゃん";
				}else{
					getTeshitaName = "エッグヒナ";
				}
			}else{
				getTeshitaName = "ハズレ雛ちゃん";
			}
			// On tier 2, this exact word overrides the roll. It grants that member only if no
			// living one exists in the party (pd.cs) or the reserve; otherwise a fallback name is
			// used.
			if("MGCLRMC".equals(word)){
				boolean can = true;
				for(int i=0;i<pd.cs.length;i++){
					if(pd.cs[i].isExistandNotDie()){
						if("マジカルレミィちゃん".equals(pd.cs[i].name)){
							can = false;
						}
					}
				}
				for(int i=0;i<pd.subMember.length;i++){
					if(pd.subMember[i].isExistandNotDie()){
						if("マジカルレミィちゃん".equals(pd.subMember[i].name)){
							can = false;
						}
					}
				}
				if(can){
					getTeshitaName = "マジカルレミィちゃん";
				}else{
					getTeshitaName = "エッグヒナ";
				}
			}
		}else{
			// Any other selprice yields the first common name.
			getTeshitaName = "河城かとり";
		}
		return base;
	}
	
	
	/**
	 * Returns true when the word contains the given katakana name anywhere.
	 */
	public boolean IsRemiliafunction(){
		if(word.indexOf("レミリア")!=-1){
			return true;
		}
		return false;
	}
	
	/**
	 * Screen steps that onSceneTouchEvent dispatches on. Names ending in KAKUNIN are confirmation
	 * dialogs, and GET/COMPLETE are result screens.
	 */
	private enum PHASE{
		WAIT,
		MAIN,
		MOVE,
		STATUSCHIP_MAIN,
		STATUSCHIP_KAKUNIN,
		STATUSCHIP_GET,
		SKILLCHIP_SUBS,
		SKILLCHIP_DETAIL,
		SKILLCHIP_KAKUNIN,
		SKILLCHIP_GET,
		SKILLCHIP_THROW,
		TESHITACREATE_PRICE,
		TESHITACREATE_WORD,
		/**
		 * Set while the word dialog is open; no touch branch handles it.
		 */
		TESHITACREATE_INPUT,
		TESHITACREATE_KAKUNIN,
		TESHITACREATE_COMPLETE,
		TUTORIAL,
    }
	/**
	 * Created with no auto-reset, so it fires once, 0.6 s after registration in init. It sets
	 * MAIN, applies the tinted background, shows the money label and menu, and starts the tutorial
	 * if it has not been seen yet.
	 */
	public TimerHandler waitTimer = new TimerHandler(0.6f,new ITimerCallback() {     
        @Override
        public void onTimePassed(final TimerHandler pTimerHandler) {
        	phase = PHASE.MAIN;
        	setBackground(new SpriteBackground(sp_back));
        	attachChild(text_money);
            for(int g=0;g<bt_mains.length;g++){
            	attachChild(bt_mains[g]);
            }
            if(!pd.isTutos(ENUM_TUTO.HOME_CREATE)){
            	callTuto(ENUM_TUTO.HOME_CREATE);
            }
        }
    });
	/**
	 * Puts the scene into TUTORIAL, prepares tc, loads that tutorial's script and draws its first
	 * step. Touch-down then advances it until step() reports the end.
	 */
	public void callTuto(ENUM_TUTO et){
		phase = PHASE.TUTORIAL;
		tc.set();
		tc.readCSV(et);
		tc.updateDraw();
	}
	
	/**
	 * True if the word contains either of the two characters, which decides the cn = 135 outcome
	 * on tier 1.
	 */
	private boolean lsRemiliafunction(){
		if(word.indexOf("嬢")!=-1||word.indexOf("紅")!=-1){
			return true;
		}
		return false;
	}
}
