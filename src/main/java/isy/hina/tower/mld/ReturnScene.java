/*
 * Lets the player choose up to four pocket items to take home when returning, and turns every
 * other item into money once the choice is confirmed. init builds all widgets but attaches
 * nothing, and touches stay ignored until waitTimer fires 0.6 s later, attaches the main page and
 * enters MAIN. onSceneTouchEvent arms buttons on touch-down and acts on release, branching on
 * phase. MAIN pages through eight item buttons per page. Tapping an item opens DETAIL to flip its
 * entry in check[], and OK opens KAKUNIN with a money preview. Confirming sells, compacts and
 * saves the pocket, then fades to HomeScene.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

import org.andengine.audio.music.MusicFactory;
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * 帰還時にアイテム選択
 * 持って帰れるアイテムは4つまで
 */

public class ReturnScene extends KeyListenScene implements IOnSceneTouchListener {
	

	 private final String fn = "return";
	 
	private Rectangle rect_black;
	
	/**
	 * page is the zero-based page shown; selnum is the absolute pocket slot opened in DETAIL, -1
	 * until an item is tapped.
	 */
	private int page, selnum;
	private Text text_notice,text_page,text_detail,text_kakunin;
	private BTsprite curL,curR;
	/**
	 * One page of buttons; button i on page p shows pocket slot i + p*8.
	 */
	private BTTextSprite[] bt_items=new BTTextSprite[8];
	private BTTextSprite bt_ok,bt_inout,bt_cancel,bt_yes,bt_no;
	
	private Sprite sp_window;
	private TiledTextureRegion ttr_set;
	
	/**
	 * check[n] true means pocket slot n is kept; sized to pd.itemHaveMax in init, all false at
	 * start.
	 */
	private boolean[] check;
	
	private TutorialClass tc;
	
	/**
	 * Gates which buttons react to touch; WAIT and MOVE have no branch in the touch handler, so
	 * input is ignored before the timer fires and during the exit fade.
	 */
	private PHASE phase;
	private enum PHASE{
		WAIT,MAIN,MOVE,DETAIL,KAKUNIN,TUTORIAL
	};
	
  public ReturnScene( MultiSceneActivity mSceneManager ) {
	      super( mSceneManager );	
	      init();
	      }
  
  @Override
	public void init(){

	  ma.Ad_stop();
	  
	  phase = PHASE.WAIT;
		  
	mycam = ma.camera;
	// All hard-coded coordinates in this scene assume this fixed 800x480 area.
	mycam.setBounds(0,0,800,480);
	mycam.setBoundsEnabled(true);
	mycam.setHUD(null);
	myhud = new HUD();
	mycam.setHUD(myhud);
	
	text_notice = getTEXT_L(gd.font_24,100);
	text_notice.setPosition(10,10);
	text_notice.setText("持って帰るアイテムを4つまで選べます。\n選ばなかったアイテムは全て自動で換金されます。");
	
	for(int j=0;j<bt_items.length;j++){
		bt_items[j] = getbttextsp("common","bt_long",1,gd.font_24,0,false);
	}
	AlignmentSprites(2, 130, bt_items, 120, 80); 
	
	curL = getbtsp("common","minicur");
	curL.setPosition(20,220);
	curR = getbtsp("common","minicur");
	curR.setFlippedHorizontal(true);
	// Mirrored copy of the left cursor, right-aligned at x=780 on the same row.
	curR.setPosition( 780-curR.getWidth() , curL.getY() );
	
	page = 0;
	text_page = getTEXT_C(gd.font_24, 20);

	bt_ok = getbttextsp("common","bt_mini",1,gd.font_24,0,false);
	bt_ok.setPosition( 790-bt_ok.getWidth() , 10 );
	bt_ok.setText("OK");

	check = new boolean[pd.itemHaveMax];
	for(int i=0;check.length>i;i++) check[i] = false;
	
	// Dim overlay shared by the DETAIL and KAKUNIN dialogs; attached when either opens and
	// detached when it closes.
	rect_black = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
	rect_black.setColor(0,0,0);
	rect_black.setAlpha(0.9f);
	
	selnum = -1;
	sp_window = getsp("common","window_menu_mini");
	sp_window.setPosition(400-sp_window.getWidth()/2,60);
	text_detail = getTEXT_C(gd.font_24, 200);
	sp_window.attachChild(text_detail);
	
	// The four tiles of one tiled region give the backgrounds for the toggle, cancel, yes and no
	// buttons in that order.
	ttr_set = (TiledTextureRegion)(getanisp("common","bt_miniset",1,4).getTiledTextureRegion());
	
	bt_inout = getbttextsp((TextureRegion)ttr_set.getTextureRegion(0),1,gd.font_24,0,false);
	bt_inout.setPosition(280-bt_inout.getWidth()/2,360);
	bt_cancel = getbttextsp((TextureRegion)ttr_set.getTextureRegion(1),1,gd.font_24,0,false);
	bt_cancel.setPosition(520-bt_inout.getWidth()/2,360);
	bt_cancel.setText("やめる");
	
	text_kakunin = getTEXT_C(gd.font_24, 200);
	
	bt_yes = getbttextsp((TextureRegion)ttr_set.getTextureRegion(2),1,gd.font_24,0,false);
	bt_yes.setPosition(280-bt_yes.getWidth()/2,340);
	bt_yes.setText("はい");
	bt_no = getbttextsp((TextureRegion)ttr_set.getTextureRegion(3),1,gd.font_24,0,false);
	bt_no.setPosition(520-bt_no.getWidth()/2,340);
	bt_no.setText("いいえ");
	
	
	setOnSceneTouchListener(this);

	// Starts the 0.6 s delay; phase stays WAIT until waitTimer switches it to MAIN.
	registerUpdateHandler(waitTimer);
	
	pd.encount = 0;
	
    // tc is created only when this tutorial is unseen, and callTuto and the TUTORIAL branches are
    // reached only under the same condition, so they never see a null tc.
    if (!pd.isTutos(ENUM_TUTO.RETURNSCENE)) {
        tc = new TutorialClass(this);
    } 
    
    // Records this scene as the last scene and saves it.
    pd.lastscene = ENUM_LASTSCENE.RETURN;
    SPUtil.getInstance(ma).save_lastscene(pd);
    
    }
  
  @Override
  public void end(){
	  stopMusic();
  }
  
  
  	/**
  	 * Only the main-page widgets are attached here; dialog widgets are attached on demand and
  	 * detached on close.
  	 */
  	public TimerHandler waitTimer = new TimerHandler(0.6f,new ITimerCallback(){

		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			phase = PHASE.MAIN;
			playBGM(true);
			  attachChild(text_notice);
			  for(int i=0;i<bt_items.length;i++) attachChild(bt_items[i]);
			  attachChild(curL);
			  attachChild(curR);
			  attachChild(text_page);
			  attachChild(bt_ok);
			  updateScreen();
			  
				// callTuto switches phase to TUTORIAL, so the first touches go to the tutorial
				// instead of the buttons.
				if (!pd.isTutos(ENUM_TUTO.RETURNSCENE)) {
					callTuto(ENUM_TUTO.RETURNSCENE);
				} 
			
		}
		
	});
  
  @Override
  public void prepareSoundAndMusic(){
  	try{
  		bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "returnbgm.ogg" );
  	}catch(Exception e){ e.printStackTrace(); }
  }
  
  /**
   * Returns false for every key, including back, so no key is consumed here.
   */
  @Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{
		if(e.getAction() == KeyEvent.ACTION_DOWN){
			if(e.getKeyCode()== KeyEvent.KEYCODE_BACK)
			   return false;
			}
		return false;
	}
  
  @Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		
		if(phase==PHASE.TUTORIAL){
			tc.updateCount();
			}
		}
  
  @Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pte){
		
		float x = pte.getX();
		float y = pte.getY();
		pos = new POS(x,y);

		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			
			// Each touch-down advances the tutorial; when step reports the end, the tutorial is
			// marked seen, saved, and MAIN resumes.
			if(phase == PHASE.TUTORIAL){
				if(tc.step()){
					pd.tutos[tc.tutos.ordinal()] = true;
					phase = PHASE.MAIN;
					SPUtil.getInstance(ma).save_tuto(pd);
					}
			}
			
			else if(phase == PHASE.MAIN){				
				bt_ok.checkTouch();
				curL.checkTouch();
				curR.checkTouch();
				for(int i=0;i<bt_items.length;i++){
					int n = i + page * bt_items.length;
					
					// Slots past the pocket size and empty slots are never armed, so they can't
					// open DETAIL; e.g. with itemHaveMax 20, page 2, button 4 maps to slot 20 and
					// is skipped.
					if( n >= pd.itemHaveMax ) continue;
					if( pd.pocket_st[n].isEmpty() ) continue;
					
					bt_items[i].checkTouch();
					
				}
			}
			else if(phase == PHASE.DETAIL){
				if(check[selnum]) bt_inout.checkTouch();
				else if(getChecked()<4) bt_inout.checkTouch();
				bt_cancel.checkTouch();
			}
			else if(phase == PHASE.KAKUNIN){
				bt_yes.checkTouch();
				bt_no.checkTouch();				
			}
			
		}
	 	else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
			
			if(phase == PHASE.MAIN){
				
				if( bt_ok.checkRelease() ){
					gd.pse("pi");
					phase = PHASE.KAKUNIN;
					
					attachChild(rect_black);
					attachChild(text_kakunin);
					attachChild(bt_yes);
					attachChild(bt_no);
					
					// Builds the confirmation text: kept item names in s, and the summed price of
					// every non-empty unkept slot in p, without changing the pocket.
					String s = "";
					int p = 0;
					
					for(int i=0;i<check.length;i++){
						if(check[i]) s += "「"+pd.pocket_st[i]+"」\n";
						else if(!pd.pocket_st[i].isEmpty()) p += gd.getID(pd.pocket_st[i]).price;
					}
					if(s.isEmpty()) s = "何も持ち帰らずに帰還します。\n\n";
					else s += "を持ち帰ります。\n\n";
					// Compound assignment truncates to int; e.g. p=1000 with two skilled members
					// gives (int)(1000*1.5)=1500, and a unique-skill holder with star 3 then gives
					// (int)(1500*2.03)=3045.
					int kk = gd.checkPartySkillMembers(pd.cs, "換金術");
					p *= (1 + 0.25f*kk);
					int kb = gd.checkPartyUniqueSkill(pd.cs, "古物商");
					if(kb!=-1){
						p *= (2+pd.cs[kb].getStar()*0.01f);
					}
					s += "残りのアイテムを全て換金し\n" + nfNum.format(p) + "円手に入ります。\nよろしいですか？";
					text_kakunin.setText(s);
					text_kakunin.setPosition(400-text_kakunin.getWidth()/2,60);
				}
				
				else if(curL.checkRelease()){
					page--;
					// Wraps around: left from page 0 goes to the last page, right from the last
					// page returns to 0.
					if(page<0) page = getPage()-1;
					updateScreen();
					gd.pse("cur");
				}
				else if(curR.checkRelease()){
					page++;
					if(page>=getPage()) page = 0;
					updateScreen();
					gd.pse("cur");
				}
				for(int i=0;i<bt_items.length;i++){
					// Only the first released item button opens DETAIL; break stops the scan.
					if( bt_items[i].checkRelease() ){
						gd.pse("pi");
						phase = PHASE.DETAIL;
						
						// Absolute pocket slot, so check[] and pocket_st are indexed the same way
						// across pages.
						selnum = page * bt_items.length + i;
						
						attachChild(rect_black);
						attachChild(sp_window);
						attachChild(bt_inout);
						attachChild(bt_cancel);
						
						ItemData tid = gd.getID( pd.pocket_st[selnum]);
						
						String s = "";
						s += tid.name;
						s += "\n\n" + tid.info;
						s += "\n\n売却額：" + tid.price;
										
						text_detail.setText(s);
						text_detail.setPosition(sp_window.getWidth()/2-text_detail.getWidth()/2,30);
						
						// Label follows the current keep state; a fifth item gets a greyed "take"
						// button that the touch-down branch will not arm.
						if(check[selnum]){
							bt_inout.setText("持ち帰らない");
							bt_inout.setBindColor(1,1,1);
						}
						else{
							bt_inout.setText("持ち帰る");
							if( getChecked() < 4 ) bt_inout.setBindColor(1,1,1);
							else bt_inout.setBindColor(0.3f,0.3f,0.3f);	
						}

						break;
					}
					
				}
				
			}
			
			else if(phase == PHASE.DETAIL){
				
				if( bt_inout.checkRelease() ){
					gd.pse("pi");
					
					// Flips the keep flag; updateScreen then re-tints the item button blue or
					// white.
					check[selnum] = !check[selnum];
					phase = PHASE.MAIN;

					bt_inout.scReset();
					detachChild(rect_black);
					detachChild(sp_window);
					detachChild(bt_inout);
					detachChild(bt_cancel);
					
					updateScreen();
				}
				
				else if( bt_cancel.checkRelease() ){
					phase = PHASE.MAIN;

					bt_cancel.scReset();
					detachChild(rect_black);
					detachChild(sp_window);
					detachChild(bt_inout);
					detachChild(bt_cancel);
					
					updateScreen();
					gd.pse("cancel");
					
				}
				
			}
			else if(phase == PHASE.KAKUNIN){
				
				if( bt_yes.checkRelease() ){
					gd.pse("pi");
					
					// Sells every unkept non-empty item and empties its slot, applying the same
					// multipliers as the preview so the amount matches what was shown.
					int p = 0;
					for(int i=0;i<check.length;i++){
						if(!check[i] && !pd.pocket_st[i].isEmpty()){
							p += gd.getID(pd.pocket_st[i]).price;
							pd.pocket_st[i] = "";
						}
					}
					
					int kk = gd.checkPartySkillMembers(pd.cs, "換金術");
					p *= (1 + 0.25f*kk);
					int kb = gd.checkPartyUniqueSkill(pd.cs, "古物商");
					if(kb!=-1){
						p *= (2+pd.cs[kb].getStar()*0.01f);
					}
					
					pd.plusMoney(p);
		
					
					// Compacts the pocket in order: e.g. ["", A, "", B] becomes [A, "", "", B] at
					// i=0, then [A, B, "", ""] at i=1, so kept items fill the leading slots.
					for(int i=0;i<pd.itemHaveMax-1;i++) for(int j=i+1;j<pd.itemHaveMax;j++){
						if(pd.pocket_st[i].isEmpty() && !pd.pocket_st[j].isEmpty()){
							pd.pocket_st[i] = pd.pocket_st[j];
							pd.pocket_st[j] = "";
						}
					}
					
					pd.pchipTomchip(gd);
					
					// Every chip pocket slot is emptied right after pchipTomchip runs.
					for(int i=0;i<pd.chippocket_st.length;i++) pd.chippocket_st[i] = "";
					
					// Saved before the transition so the new pocket survives even if the fade is
					// interrupted.
					SPUtil.getInstance(ma).save_pocket(pd);
					
					phase = PHASE.MOVE;
					
					if(p>0) gd.pse("money");
					else gd.pse("decide");
					
					// Black overlay fades in over 0.6 s, waits 0.1 s, then stops the music, resets
					// textures and replaces the whole scene list with a new HomeScene.
					Rectangle rect = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0);
					rect.setColor(0,0,0);
					rect.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.6f,0,1),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
								public void onModifierFinished(
										IModifier<IEntity> arg0, IEntity arg1) {
									
										ReturnScene.this.end();
										ma.getResourceUtil().resetAllTexture();
										
										KeyListenScene t_scene = new HomeScene(ma);
										ma.getSceneArray().clear();
										ma.appendScene(t_scene);
										ma.getEngine().setScene(t_scene);
										}					
								public void onModifierStarted(IModifier<IEntity> arg0,
										IEntity arg1) {}
							})));
					attachChild(rect);
				}
				
				else if( bt_no.checkRelease() ){
					gd.pse("cancel");
					
					phase = PHASE.MAIN;

					bt_no.scReset();
					detachChild(rect_black);
					detachChild(text_kakunin);
					detachChild(bt_yes);
					detachChild(bt_no);
				}
				
			}
			// Cleared after every release or cancel, whatever the phase.
			lastbt = null;
		}
		
		return false;
	}
  
	/**
	 * Hides buttons past the pocket size, shows empty slots blank and grey, kept items blue-tinted
	 * and the rest white.
	 */
	private void updateScreen(){

		text_page.setText("ページ "+(page+1)+"/"+getPage());
		text_page.setPosition(400-text_page.getWidth()/2,70);
		
		for(int i=0;i<bt_items.length;i++){
			int n = i + page * bt_items.length;
			
			
			if(n >= pd.itemHaveMax){
				bt_items[i].setVisible(false);
			}
			else{
				if( !pd.pocket_st[n].isEmpty() ){
					bt_items[i].setText("" + pd.pocket_st[n]);
					if(!check[n]){
						bt_items[i].setBindColor(1,1,1);
					}
					else{
						bt_items[i].setBindColor(0.5f,0.5f,1);
					}
				}
				else{
					bt_items[i].setText("");
					bt_items[i].setBindColor(0.3f,0.3f,0.3f);
				}
				bt_items[i].setVisible(true);
			}
		}
	}
	
	/**
	 * Ceiling of itemHaveMax/8; e.g. 20 slots gives 19/8+1=3 pages and 16 gives 15/8+1=2.
	 */
	private int getPage(){
		return (pd.itemHaveMax-1) / 8 + 1;
	}
	
	/**
	 * Counts kept slots; compared against 4 to enforce the cap.
	 */
	private int getChecked(){
		int n = 0;
		for(int i=0;i<check.length;i++){
			if(check[i]) n++;
		}
		return n;
	}
	
	/**
	 * Needs tc to exist; prepares it, loads the script for et and draws the first step.
	 */
	public void callTuto(ENUM_TUTO et){
		phase = PHASE.TUTORIAL;
		tc.set();
		tc.readCSV(et);
		tc.updateDraw();
	}
}
