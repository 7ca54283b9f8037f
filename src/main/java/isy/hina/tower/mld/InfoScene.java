/*
 * Runs an in-game help screen: a menu of topics, each topic's entries read from CSV assets, and a
 * detail window for the chosen entry. A 0.6 s timer moves from the unset start phase to MAIN and
 * shows the topic menu. Touches then drive a phase machine from MAIN to CONTENTS to DETAIL to
 * BUFFS, reusing the same ten buttons for topics and for entries. selcts and seltw index the cts
 * array built by setCtss, and they must be set before setContents and setDetail read it.
 * Touch-down arms buttons through checkTouch and touch-up acts on checkRelease. Leaving fades to
 * black and replaces the activity's scene list with HomeScene.
 */
package isy.hina.tower.mld;

import android.content.res.AssetManager;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class InfoScene extends KeyListenScene implements IOnSceneTouchListener{

	private Sprite back;
	private Rectangle black;
	private BTTextSprite bt_back;
	private BTsprite bt_batsu;
	private BTsprite curL,curR;
	/**
	 * Current page of the buff icon grid, kept at 0 or 1 by the cursor wrap-around, so at most the
	 * first 80 buff indexes can appear.
	 */
	private int page_buff;
	
	private final String fn="info";
	private Text text,text_mains,text_buffs;
	/**
	 * Shared by the topic menu (one button per eMAINS constant) and the entry list (one button per
	 * CSV line), so each CSV file may hold at most ten lines.
	 */
	private BTTextSprite bt_main[]=new BTTextSprite[10];
	/**
	 * Index of the chosen topic into cts and eMAINS; -1 until a topic button is released.
	 */
	private int selcts;
	/**
	 * Index of the chosen entry within cts[selcts].tw; -1 until an entry button is released.
	 */
	private int seltw;
	/**
	 * One page of 40 icon slots; slot i shows buff index page_buff*40+i.
	 */
	private AnimatedSprite[] sp_buffs;
	private AnimatedSprite as_buffs;
	private TiledTextureRegion ttr_buffs;
	private Sprite window;
	/**
	 * Left null until the wait timer fires, so touches match no branch before then.
	 */
	private PHASE phase;
	public TimerHandler waitTimer;
	/**
	 * One entry per topic, in eMAINS order, filled by setCtss.
	 */
	private CTS[]cts=new CTS[eMAINS.values().length];
	private enum PHASE{ WAIT ,MOVE,MAIN,CONTENTS,DETAIL,BUFFS} ;
	public InfoScene(MultiSceneActivity baseActivity ) {
		super(baseActivity);	
		// Created before init because init registers this timer with the scene.
		waitTimer=new TimerHandler(0.6f, new ITimerCallback() {				
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				phase=PHASE.MAIN;
				setBackground(new SpriteBackground(back));
				bt_back.setVisible(true);	
				setmains();
			}
		});
		init();
	}

	@Override
	public void init() {
		ma.Ad_stop();
		
		mycam=ma.camera;
		// Every hard-coded position in this scene assumes this 800x480 area.
		mycam.setBounds(0, 0, 800,480);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		myhud=new HUD();
		mycam.setHUD(myhud);
		
		back=getsp("common","backs");
		back.setColor(0, 0, 1);
		
		bt_back=getbttextsp("common","bt_micro",1,gd.font_24,0,false);
		bt_back.setText("ルームに\nもどる");
		bt_back.setVisible(false);
		attachChild(bt_back);
		
		for(int i=0;i<bt_main.length;i++){
			bt_main[i]=getbttextsp("common","bt_long",1,gd.font_24,0,false);
			bt_main[i].setVisible(false);
			attachChild(bt_main[i]);
		}
		AlignmentSprites(2, 100, bt_main, 80, 70);
		
		
		text_mains=getTEXT_C(gd.font_24,40);
		text_mains.setVisible(false);
		attachChild(text_mains);
		
		window=getsp("common","window_menu");
		window.setVisible(false);
		attachChild(window);
		
		bt_batsu=getbtsp("common","bt_batsu");
		bt_batsu.setPosition(800-bt_batsu.getWidth(),0f);
		bt_batsu.setVisible(false);
		attachChild(bt_batsu);
		
		text=getTEXT_L(gd.font_22, 500);
		text.setVisible(false);
		attachChild(text);
		
		selcts=-1;
		seltw =-1;
		
		setCtss();		
		
		// Every buff icon and as_buffs share this tiled region, so a tile index equals an index
		// into ENUM_BUFFS.values().
		ttr_buffs=(TiledTextureRegion)getanisp("common", "buffs",8,8).getTiledTextureRegion();
		sp_buffs=new AnimatedSprite[40];
		for(int i=0;i<sp_buffs.length;i++){
			sp_buffs[i]= getanisp(ttr_buffs);
			sp_buffs[i].setVisible(false);
			attachChild(sp_buffs[i]);
		}
		AlignmentSprites(8, 40, sp_buffs, 110, 68);
		page_buff=0;
		
		curL=getbtsp("common", "pcur");
		curL.setPosition(150,20);
		curL.setVisible(false);
		attachChild(curL);
		curR=getbtsp("common", "pcur");
		curR.setFlippedHorizontal(true);
		// Mirrors curL: with curL at x=150, curR sits so its right edge is 150 from the right
		// side.
		curR.setPosition(800-curL.getX()-curR.getWidth(),curL.getY());
		curR.setVisible(false);
		attachChild(curR);
		
		
		// Attached after the grid and cursors so it covers them; as_buffs and text_buffs are
		// attached after it so they draw on top.
		black=new Rectangle(0,0,800,480, ma.getVertexBufferObjectManager());
		black.setColor(0, 0, 0);
		black.setAlpha(0.9f);
		black.setVisible(false);
		attachChild(black);
		as_buffs=getanisp(ttr_buffs);
		as_buffs.setVisible(false);
		attachChild(as_buffs);
		text_buffs=getTEXT_L(gd.font_24, 200);
		text_buffs.setVisible(false);
		attachChild(text_buffs);
		
		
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
			// キーを押したときの処理
			switch (e.getKeyCode()) {
			    // The back key ends the game rather than returning to the room.
			    case KeyEvent.KEYCODE_BACK:
				stopMusic();
				getBaseActivity().GameFinish();
				break;
			}
		}
		return false;
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float x=pte.getX();
		float y=pte.getY();
		// Stores the touch point in the inherited pos field before any button or hit check runs.
		pos=new POS(x,y);
		if ((pte.getAction() == TouchEvent.ACTION_DOWN)){
			if(phase==PHASE.MAIN){
				bt_back.checkTouch();
				for(int i=0;i<bt_main.length;i++){
					bt_main[i].checkTouch();
					}
			}else if(phase==PHASE.CONTENTS){
				for(int i=0;i<bt_main.length;i++){
					bt_main[i].checkTouch();
					}
				bt_back.checkTouch();				
			}else if(phase==PHASE.DETAIL){
				bt_batsu.checkTouch();
				// Only the buff/debuff entry has the icon grid; hidden slots are skipped, so empty
				// or unreadable buffs cannot be opened.
				if("バフ/デバフ".equals(cts[selcts].tw[seltw].name)){
					for(int i=0;i<sp_buffs.length;i++){
						if((Col.hitcheck(this, sp_buffs[i]))&&(sp_buffs[i].isVisible())){
							gd.pse("pi");
							phase=PHASE.BUFFS;
							for(int k=0;k<sp_buffs.length;k++)sp_buffs[k].setVisible(false);
							black.setVisible(true);
							as_buffs.setVisible(true);
							// Page 1, slot 3 gives index 1*40+3 = 43 for both the tile and the
							// ENUM_BUFFS entry.
							as_buffs.setCurrentTileIndex(page_buff*40+i);
							as_buffs.setPosition(40,100);
							{	String s="【"+ENUM_BUFFS.values()[page_buff*40+i].getName()+"】\n\n";
								s+=ENUM_BUFFS.values()[page_buff*40+i].getInfo()+"\n\n";
								s+="タッチで閉じます";
								text_buffs.setText(s);text_buffs.setPosition(160,60);}
							text_buffs.setVisible(true);
							// Stops at the first icon hit.
							break;
						}
					}
				}
				curL.checkTouch();curR.checkTouch();
			}else if(phase==PHASE.BUFFS){
				// Any touch-down closes the enlarged view; updateBuffs shows the grid again, since
				// opening hid every slot.
				phase=PHASE.DETAIL;
				updateBuffs();
				black.setVisible(false);
				as_buffs.setVisible(false);
				text_buffs.setVisible(false);
				gd.pse("cancel");

			}
			
			
		}else if ((pte.getAction() == TouchEvent.ACTION_UP)||(pte.getAction() == TouchEvent.ACTION_CANCEL)){
			if(phase==PHASE.MAIN){
				if(bt_back.checkRelease()){
					// MOVE matches no branch, so further touches do nothing during the fade.
					phase=PHASE.MOVE;
					gd.pse("cancel");
					Rectangle white=new Rectangle(0,0,800,480, ma.getVertexBufferObjectManager());
					white.setAlpha(0);
					white.setColor(0, 0, 0);
					// Fades to black over 0.4 s and waits 0.1 s, then resets textures and clears
					// the scene list before appending and showing HomeScene.
					white.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.4f,0,1),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {									
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									end();
									ma.getResourceUtil().resetAllTexture();
									KeyListenScene nextScene=new HomeScene(ma);
									ma.getSceneArray().clear();
									ma.appendScene(nextScene);
									ma.getEngine().setScene(nextScene);
								}								
							})
							));
					this.attachChild(white);
					
				}else{
					for(int i=0;i<bt_main.length;i++){
						if(bt_main[i].checkRelease()){
							// ordinal() of the i-th constant is i, so selcts equals the button
							// index.
							selcts=eMAINS.values()[i].ordinal();
							setContents();
							gd.pse("pi");
						}
					}
				}
			}else if(phase==PHASE.CONTENTS){
				if(bt_back.checkRelease()){
					setmains();
					gd.pse("cancel");
				}else{
					for(int i=0;i<bt_main.length;i++){
						if(bt_main[i].checkRelease()){
							// The button index equals the line order in the topic's CSV file.
							seltw=i;
							setDetail();
							gd.pse("pi");
						}
					}
					
				}
			}else if(phase==PHASE.DETAIL){
				if(bt_batsu.checkRelease()){
					// Closes the window and returns to the entry list of the same topic.
					detDetail();setContents();
					gd.pse("cancel");
				}else if(curL.checkRelease()){
					gd.pse("cur");
					page_buff--;
					// Wraps between two pages: 0 goes to 1 and 1 goes to 0.
					if(page_buff<0)page_buff=1;
					updateBuffs();
				}else if(curR.checkRelease()){
					gd.pse("cur");
					page_buff++;
					if(page_buff>1)page_buff=0;
					updateBuffs();
				}
					
			}
			
			
			// Cleared on every release or cancel, whatever the phase.
			lastbt=null;
		}
		return false;
	}
	
	/**
	 * Hides all ten buttons first, then shows one per topic, so buttons left over from a longer
	 * entry list disappear.
	 */
	private void setmains(){
		curL.setVisible(false);curR.setVisible(false);
		phase=PHASE.MAIN;
		int i;
		for(i=0;i<bt_main.length;i++)bt_main[i].setVisible(false);		
		for(i=0;i<eMAINS.values().length;i++){
			bt_main[i].setText(eMAINS.values()[i].getName());
			bt_main[i].setVisible(true);
		}
		text_mains.setText("");
		// Centres the title on x=400 using its measured width.
		text_mains.setPosition(400-text_mains.getWidth()/2,20);
		bt_back.setText("ルームに\nもどる");
	}
	
	/**
	 * Declaration order sets both the menu button order and the cts index; getcsvName forms the
	 * asset path data/info/info_<name>.csv.
	 */
	private enum eMAINS{
		GAIYO{public String getName(){return "ゲーム概要";} public String getcsvName(){return "gaiyo";}},
		TESHITA{public String getName(){return "テシタについて";} public String getcsvName(){return "teshita";}},
		TOWER{public String getName(){return "タワーについて";} public String getcsvName(){return "tower";}},
		BATTLE{public String getName(){return "戦闘について";} public String getcsvName(){return "battle";}},
		CHIP{public String getName(){return "チップについて";} public String getcsvName(){return "chip";}},
		SLOT{public String getName(){return "チップスロット";} public String getcsvName(){return "slot";}},
		CREATE{public String getName(){return "生成について";} public String getcsvName(){return "create";}},
		ITEM{public String getName(){return "アイテムについて";} public String getcsvName(){return "item";}};
		public abstract String getName();
		public abstract String getcsvName();}
	
	/**
	 * Requires selcts to be set; shows one button per entry line of that topic and titles the
	 * screen with the topic name.
	 */
	private void setContents(){
		phase=PHASE.CONTENTS;
		curL.setVisible(false);curR.setVisible(false);
		int i;
		for(i=0;i<bt_main.length;i++)bt_main[i].setVisible(false);		
		for(i=0;i<cts[selcts].tw.length;i++){
			bt_main[i].setText(cts[selcts].tw[i].name);
			bt_main[i].setVisible(true);
		}
		text_mains.setText(eMAINS.values()[selcts].getName());
		text_mains.setPosition(400-text_mains.getWidth()/2,20);
		bt_back.setText("もどる");
	}
	
	/**
	 * Requires seltw to be set; the combo parts entry gets every ENUM_COMBOPARTS constant except
	 * VOID appended as "name:info" lines.
	 */
	private void setDetail(){
		phase=PHASE.DETAIL;
		window.setVisible(true);
		text.setVisible(true);
		bt_batsu.setVisible(true);
		String s=cts[selcts].tw[seltw].info;
		if("コンボパーツ".equals(cts[selcts].tw[seltw].name)){
			s+="\n\n";
			for(ENUM_COMBOPARTS ec:ENUM_COMBOPARTS.values()){
				if(!(ec==ENUM_COMBOPARTS.VOID))s+=ec.getName()+":"+ec.getInfo()+"\n";
			}
		}
		text.setText(s);
		text.setPosition(60,80);
		// Only the buff/debuff entry shows the cursors and the icon grid.
		if("バフ/デバフ".equals(cts[selcts].tw[seltw].name)){
			curL.setVisible(true);curR.setVisible(true);
			updateBuffs();
			
		}
	}

	/**
	 * Hides the detail window; the grid is hidden only when the open entry is the buff/debuff one,
	 * the only case where it was shown.
	 */
	private void detDetail(){
		window.setVisible(false);
		text.setVisible(false);
		bt_batsu.setVisible(false);
		if("バフ/デバフ".equals(cts[selcts].tw[seltw].name)){
			for(int i=0;i<sp_buffs.length;i++){
			sp_buffs[i].setVisible(false);}
		}
	}
	
	/**
	 * Holds the entries of one topic.
	 */
	public class CTS{
		public twst[] tw;

	}
	/**
	 * One CSV line: name is the button label, info is the detail text.
	 */
	public class twst{
		String name;
		String info;
	}
	
	/**
	 * Shows slot i only if p = i+page_buff*40 is below the number of ENUM_BUFFS constants and
	 * canRead(pd) allows it; with 50 constants, page 1 can show only slots 0 to 9.
	 */
	public void updateBuffs(){
		for(int i=0;i<sp_buffs.length;i++){
			int p=i+page_buff*40;
			if(p<ENUM_BUFFS.values().length){
				if(ENUM_BUFFS.values()[p].canRead(pd)){
					sp_buffs[i].setCurrentTileIndex(p);
					sp_buffs[i].setVisible(true);
				}else{
					sp_buffs[i].setVisible(false);
				}
			}else{
				sp_buffs[i].setVisible(false);
			}
		}	
	}
	
	public void setCtss(){
		for(int i=0;i<eMAINS.values().length;i++){
			cts[i]=new CTS();
			ArrayList<twst> ar=new ArrayList<twst>();
			AssetManager as = ma.getResources().getAssets() ;
			try {	InputStream stream_in = as.open("data/info/info_"+eMAINS.values()[i].getcsvName()+".csv");
				BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
				StringTokenizer st;String line;
				while((line=br.readLine())!=null){
					st=new StringTokenizer(line,",");
					twst ptwst=new twst();
					ptwst.name=st.nextToken();
					ptwst.info=st.nextToken();
					ptwst.info=ptwst.info.replaceAll("@n", "\n");
					
					ar.add(ptwst);
				}	br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Copies the list into a fixed-size array indexed by seltw.
			cts[i].tw=new twst[ar.size()];
			for(int k=0;k<cts[i].tw.length;k++){
				cts[i].tw[k]=new twst();
				cts[i].tw[k].name=ar.get(k).name;
				cts[i].tw[k].info=ar.get(k).info;
			}
		}

		
	}
	
}
