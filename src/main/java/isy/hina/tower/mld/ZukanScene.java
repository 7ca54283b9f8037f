/*
 * Shows a catalogue of the entries in gd.tbd, six to a page, naming only those marked in
 * pd.gotTeshita. A one-shot 0.6 s timer attaches the list and sets phase to MAIN; before that
 * phase is null and touches do nothing. In MAIN, taps change page, open a marked entry's detail
 * view (image plus stats text) or fade back to HomeScene. In DETAIL, taps on the side strips step
 * to the previous or next marked entry and the close button returns to MAIN, while WAIT and MOVE
 * block input during the 0.4 s detail swap and the exit fade.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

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
import org.andengine.util.modifier.IModifier;

public class ZukanScene extends KeyListenScene implements IOnSceneTouchListener{
	/**
	 * onSceneTouchEvent acts only in MAIN and DETAIL, so any other phase ignores every touch.
	 */
	private enum PHASE{
		WAIT,
		MAIN,
		DETAIL,
		MOVE,
	}private PHASE phase;
	private final String fileName="zukan";
	private Sprite back;
	private BTsprite curL,curR;
	private BTsprite bt_batsu;
	private BTTextSprite[] buttons;
	private BTTextSprite bt_back;
	private Text text_page,text_detail;
	/**
	 * Index into gd.tbd and pd.gotTeshita of the entry shown in DETAIL.
	 */
	private int selnum;
	private Sprite window;
	private TemporarySpriteClass teshitaSprite;
	/**
	 * Starts at the default 0 and stays within 0..getpage()-1 because of the wrapping in the
	 * cursor handlers.
	 */
	private int page;
	public TimerHandler waitTimer;

	public ZukanScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		buttons=new BTTextSprite[6];
		
		//少し待ってから一覧を表示する
		waitTimer = new TimerHandler(0.6f,new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				phase=PHASE.MAIN;
				setBackground(new SpriteBackground(back));
				for(int i=0;i<buttons.length;i++){
					attachChild(buttons[i]);
				}
				attachChild(text_page); attachChild(curL); attachChild(curR); attachChild(bt_back);
				updateSelect();
			}
		});

		// init registers waitTimer, so waitTimer has to be built before this call.
		init();
	}

	@Override
	public void init() {
		mycam = ma.camera;
		mycam.setBounds(0, 0, 800, 480);
		mycam.setBoundsEnabled(true);
		// Clearing and then installing a new HUD drops whatever HUD the previous scene had left on
		// the camera.
		mycam.setHUD(null);
		
		myhud = new HUD();
		mycam.setHUD(myhud);
		
		back=getsp("common","backs");
		back.setColor(1,0,0);
		for(int i=0;i<buttons.length;i++){
			buttons[i]=getbttextsp("common","bt_longer",0,gd.font_24,0,false);
			// Rows sit 70 px apart from y 60, giving 60, 130, 190, 270, 340 and 410 for the six
			// buttons.
			buttons[i].setPosition(400-buttons[i].getWidth()/2, 60+i*70);
		}
		
		bt_back=getbttextsp("common","bt_micro",1,gd.font_24,0,false);
		bt_back.setPosition(10, 10);
		bt_back.setText("戻る");
		
		curL=getbtsp("common","minicur");
		curL.setPosition(20,200);
		curR=getbtsp("common","minicur");
		curR.setFlippedHorizontal(true);
		// Mirrors curL's margin, so the right cursor's right edge is 20 px from x 800.
		curR.setPosition(800-curR.getWidth()-curL.getX(), curL.getY());
		
		text_page=getTEXT_C(gd.font_24, 30);
		selnum=0;
		bt_batsu=getbtsp("common","bt_batsu");
		bt_batsu.setPosition(800-bt_batsu.getWidth(), 0);
		
		window=getsp("common","window_menu");
		teshitaSprite=new TemporarySpriteClass(ma);
		text_detail=getTEXT_L(gd.font_24,400);
		text_detail.setPosition(400, 30);
		setOnSceneTouchListener(this);
		registerUpdateHandler(waitTimer);
	}

	@Override
	public void end() {
		stopMusic();
	}

	@Override
	public void prepareSoundAndMusic() {
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{
		// Only key-down is handled, and only the back key, which ends the game; false is returned
		// in every case.
		if( e.getAction() == KeyEvent.ACTION_DOWN )
		{
			switch( e.getKeyCode() )
			{
			//戻るキーで終了
			case KeyEvent.KEYCODE_BACK:
				stopMusic();
				getBaseActivity().GameFinish();
				break;
	
			
			}
		}
		return false;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		final float x=pte.getX(); final float y=pte.getY();
		pos=new POS(x,y);
		if(pte.getAction()==TouchEvent.ACTION_DOWN){
			if(phase==PHASE.MAIN){
				bt_back.checkTouch();
				curL.checkTouch(); curR.checkTouch();
				// n = i + page*6, so page 2 slot 3 is entry 15; only existing, marked entries can
				// be pressed, so blank or unmarked slots never open DETAIL.
				for(int i=0;i<buttons.length;i++){ int n=i+page*buttons.length;
					if(n<gd.tbd.length && pd.gotTeshita[n]){
						buttons[i].checkTouch();
					}
				}
			}else if(phase==PHASE.DETAIL){
				if(!bt_batsu.checkTouch()){
					// Side strips are 60 px wide and span y 100 to 380; touches elsewhere outside
					// the close button do nothing.
					if(x<60 && y>100 && y<380){
						// Wraps to the last entry, then searches downward for an owned one. The
						// search wraps past index 0 and checks every entry once.
						selnum--; if(selnum<0){selnum=gd.tbd.length-1;}
						// Example: 5 entries marked [yes, no, no, yes, no] with selnum 0; the
						// decrement wraps to 4, which is unmarked, then (4+4)%5 = 3 is marked, so
						// selnum becomes 3.
						for(int k=0,i=selnum;k<gd.tbd.length;k++,i=(i+gd.tbd.length-1)%gd.tbd.length){
							if(pd.gotTeshita[i]){selnum=i; break;}
						}
						gd.pse("pi");
						// With no marked entry at all the search ends where it began and the view
						// is left unchanged.
						if(!pd.gotTeshita[selnum]){
							return false;
						}
						// The old image is released and WAIT blocks touches for 0.4 s; the detail
						// parts are then detached because updateDrawDetail attaches them again.
						teshitaSprite.release(this);
						phase=PHASE.WAIT;
						registerEntityModifier(new DelayModifier(0.4f,
												new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
										@Override
										public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
											phase=PHASE.DETAIL;
											detachChild(window);
											detachChild(bt_batsu); detachChild(text_detail);
											updateDrawDetail();
										}
						}));
						return false;
					}else if(x>800-60 && y>100 && y<380){
						// Searches upward for an owned entry. If none remain up to the end, the
						// search wraps to 0.
						selnum++; if(selnum>=gd.tbd.length){selnum=0;}
						// Example: the same marks with selnum 3; the increment gives 4, which is
						// unmarked, then (4+1)%5 = 0 is marked, so selnum becomes 0.
						for(int k=0,i=selnum;k<gd.tbd.length;k++,i=(i+1)%gd.tbd.length){
							if(pd.gotTeshita[i]){selnum=i; break;}
						}
						gd.pse("pi");
						if(pd.gotTeshita[selnum]){
							teshitaSprite.release(this);
							phase=PHASE.WAIT;
							registerEntityModifier(new DelayModifier(0.4f,
													new IEntityModifier.IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												phase=PHASE.DETAIL;
												detachChild(window);
												detachChild(bt_batsu); detachChild(text_detail);
												updateDrawDetail();
											}
							}));
						}
						return false;
					}
				}
			}
		}else if(pte.getAction()==TouchEvent.ACTION_UP || pte.getAction()==TouchEvent.ACTION_CANCEL){
			if(phase==PHASE.MAIN){
				if(bt_back.checkRelease()){
					// MOVE blocks further touches while the fade runs.
					phase=PHASE.MOVE;
					//ホーム画面に戻るフェードアニメーション
					final Rectangle rect=new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
					rect.setAlpha(0f);
					rect.setColor(0,0,0);
					// A black full-screen rectangle fades in over 0.3 s and holds 0.1 s; then all
					// textures are reset and a new HomeScene replaces every scene in the list.
					rect.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0f, 1f),
							new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								//scene リセット
								ma.getResourceUtil().resetAllTexture();
								KeyListenScene gm=new HomeScene(ma);
								ma.getSceneArray().clear(); ma.appendScene(gm);
								ma.getEngine().setScene(gm);
							}
					})));
					attachChild(rect);
					gd.pse("cancel");
				}else if(curL.checkRelease()){
					page--; if(page<0){page=getpage()-1;}
					updateSelect();
					gd.pse("cur");
				}else if(curR.checkRelease()){
					page++; if(page>=getpage()){page=0;}
					updateSelect();
					gd.pse("cur");
				}else{
					for(int i=0;i<buttons.length;i++){
						if(buttons[i].checkRelease()){
							phase=PHASE.DETAIL;
							gd.pse("pi");
							
							// Button 2 on page 1 gives selnum 1*6 + 2 = 8.
							selnum=page*buttons.length+i;
							updateDrawDetail();
							break;
						}
					}
				}
			}else if(phase==PHASE.DETAIL){
				if(bt_batsu.checkRelease()){
					phase=PHASE.MAIN;
					detachChild(window);
					detachChild(bt_batsu);
					detachChild(text_detail);
					teshitaSprite.release(this);
					gd.pse("cancel");
				}
			}
			// Clears the pressed-button record after every release or cancel, whatever the phase.
			lastbt=null;
		}
		return false;
	}
	
	public void updateDrawDetail(){
		attachChild(window);
		attachChild(bt_batsu);
		
		// Entries 165 and 260 load the file with the _e suffix; all others load
		// teshita_<selnum>.png.
		if(selnum==165 || selnum==260){
			teshitaSprite.setSprite(512,"teshita/teshita_"+selnum+"_e.png");
		}else{
			teshitaSprite.setSprite(512,"teshita/teshita_"+selnum+".png");
		}
		// x -10, vertically centred on y 240, the middle of the 480-high camera.
		teshitaSprite.mysp.setPosition(-10,240-teshitaSprite.mysp.getHeight()/2);
		attachChild(teshitaSprite.mysp);
		
		String s=""; TeshitaBaseData tsbd=gd.tbd[selnum];
		s+=tsbd.name;
		s+="　【"+tsbd.element.getName()+"】"+"\n\n";
		s+="HP:"+tsbd.getst(ENUM_BASESTATUS.HP)+"　"+"SP:"+tsbd.getst(ENUM_BASESTATUS.SP)+"\n";
		s+="ATK:"+tsbd.getst(ENUM_BASESTATUS.ATK)+"　"+"MGC:"+tsbd.getst(ENUM_BASESTATUS.MGC)+"　"+"DEF:"+tsbd.getst(ENUM_BASESTATUS.DEF)+"\n";
		s+="RES:"+tsbd.getst(ENUM_BASESTATUS.RES)+"　"+"SPD:"+tsbd.getst(ENUM_BASESTATUS.SPD)+"\n\n";
		// The UP block is added only when upname is not "なし".
		if(!"なし".equals(tsbd.upname)){
			s+="【UP】"+tsbd.upname+"\n"; s+=tsbd.upinfo;
		}
		s+="\n\n【潜在スキル】"+"\n";
		// A first skill of "なし" means none; otherwise each skill name is shown only when its
		// pd.chips entry has num other than -1, else ？？？, and the second skill is checked only
		// when a first exists.
		if("なし".equals(tsbd.haveskill[0])){
			s+="なし\n";
		}else{
			if(pd.chips[gd.getChipNumber(tsbd.haveskill[0])].num!=-1){
				s+="1:"+tsbd.haveskill[0]+"\n";
			}else{
				s+="1:？？？\n";
			}
			if(!"なし".equals(tsbd.haveskill[1])){
				if(pd.chips[gd.getChipNumber(tsbd.haveskill[1])].num!=-1){
					s+="2:"+tsbd.haveskill[1]+"\n";
				}else{
					s+="2:？？？\n";
				}
			}
		}
		s+="\n";
		s+=tsbd.info;
		text_detail.setText(s);
		attachChild(text_detail);
	}
	private int getpage(){
		// Rounds up: 13 entries give 12/6+1 = 3 pages, 12 give 2, and 0 entries give -1/6+1 = 1
		// under Java's truncating division.
		return (gd.tbd.length-1)/buttons.length+1;
	}
	private void updateSelect(){
		for(int i=0;i<buttons.length;i++){ int n=i+page*buttons.length;
			// Slots past the end of gd.tbd are hidden; with 13 entries, page 2 shows only slot 0.
			if(n>=gd.tbd.length){
				buttons[i].setVisible(false);
			}else{
				buttons[i].setVisible(true);
				if(pd.gotTeshita[n]){
					// Numbers are one-based, so entry 0 is shown as No.1.
					buttons[i].setText("No."+(n+1)+" "+gd.tbd[n].name);
				}else{
					buttons[i].setText("No."+(n+1)+" "+"？？？");
				}
			}
		}
		text_page.setText("ページ"+"\n"+(page+1)+"/"+getpage());
		// Centred on x 400 after setText, since the width depends on the new text.
		text_page.setPosition(400-text_page.getWidth()/2,10);
	}

}
