/*
 * Shows a floor title card between tower floors. init sets up the camera and HUD and decides
 * whether this floor is the boss floor. On a boss floor it picks pd.battleunit from the party's
 * makeup and saves battle state; on other floors it sets the floor label. It then builds and saves
 * new floor data. waitTimer shows the title after 0.6 s, onManagedUpdate counts 100 updates, and
 * then a fade to black hands control to BattleScene or TowerScene.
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
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class StepScene extends KeyListenScene implements
		IOnSceneTouchListener{
	
	private final String fn="step";
	/**
	 * Left unset until waitTimer assigns MAIN, so onManagedUpdate does no counting during the
	 * initial wait.
	 */
	private PHASE phase;

	/**
	 * Set in init; it picks the next scene and whether the ad is shown.
	 */
	private boolean boss;
	
	/**
	 * Counts updates in the MAIN phase; at 100 the fade starts.
	 */
	private int count;
	
	private Text text;


	
	public StepScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		this.init();
	}
	
	/*
	 * wait... 
	 */
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
	    @Override
	    public void onTimePassed(final TimerHandler pTimerHandler) {
			phase=PHASE.MAIN;
			attachChild(text);
	    }
	});
		
	/**
	 * Runs from the constructor, so all floor setup and saving happens as soon as the scene is
	 * created.
	 */
	@Override
	public void init(){
		this.setBackground(new Background(0,0,0));
		mycam=ma.camera;
		// The 800x480 bounds match the full-screen fade rectangle and the centring point of
		// (400,200) used below.
		mycam.setBounds(0, 0, 800, 480);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		myhud=new HUD();
		mycam.setHUD(myhud);
		
		text=getTEXT_C(gd.font_24,30);

		// On the challenge tower, every floor after the first raises each base status of cs[0] by
		// a random amount.
		if(pd.whereTower==ENUM_TOWER.CHALLENGE
				&& pd.floorNum>0){
			for(int i=0;i<ENUM_BASESTATUS.values().length;i++){
				pd.cs[0].status[i]+=ra.nextInt(4);
			}
		}	//End 能力の自動上昇
		
		// floorNum is zero-based, so with getFloornum() of 10, floor index 9 (shown as floor 10)
		// is the boss floor.
		if(pd.floorNum>=pd.whereTower.getFloornum()-1){
			text.setText(pd.whereTower.getName()+"\n"+"ボスフロア");
			text.setScale(6.0f/3.2f);
			boss=true;
			pd.onBoss=true;
			// Default unit; the tower-specific rules below may replace it.
			pd.battleunit=0;

			if(pd.whereTower==ENUM_TOWER.EIYA
					&&gd.checkPartyUniqueSkill(pd.cs, "永遠の命")!=-1){
				pd.battleunit=1;
				LOGd("もこう");
			}else if(pd.whereTower==ENUM_TOWER.CHIREIDEN){
				/////////イベント/////////
				int count = 0;
				// This unbraced if guards the whole loop, so count can reach 3 only when all three
				// flags are set and three non-player members match one of the names.
				if(pd.gotTeshita[200] && pd.gotTeshita[202] && pd.gotTeshita[203])
				for(int i=1;i<pd.cs.length;i++){//0番（プレイヤーキャラ）は除く
					if     (  pd.cs[i].name.indexOf("河城") != -1
							||pd.cs[i].name.indexOf("にとり") != -1
							||pd.cs[i].name.indexOf("ニトリ") != -1
							||pd.cs[i].name.indexOf("カワシロ") != -1	)	count++;
				}
				if(count == 3){
					pd.battleunit=2;
				}else if(!pd.chireiBoss){
					pd.battleunit=0;
					pd.chireiBoss=true;	//中ボス
				}else{
					pd.battleunit=1;
					pd.chireiBoss=false;	//ボス
				}
				/////////////////////
			}else if(pd.whereTower==ENUM_TOWER.SINREIBYOU){
				boolean tanuki=false;
				boolean ran=false;
				boolean nue=false;
				
				// This loop includes slot 0 and uses exact name matches; all three names must be
				// present for unit 1.
				for(int i=0;i<pd.cs.length;i++){
					if(pd.cs[i].isExist()){
						if("たぬき萃香".equals(pd.cs[i].name)){
							tanuki=true;
						}
						if("八雲藍".equals(pd.cs[i].name)){
							ran=true;
						}
						if("封獣ぬえ".equals(pd.cs[i].name)){
							nue=true;
						}
					}
				}
				if(tanuki==true	//萃香
						&&ran==true	//藍
						&&nue==true){	//ぬえ
					//藍様のいっぱい
					pd.battleunit=1;
				}else{
					//普通
					pd.battleunit=0;
				}
			}else if(pd.whereTower==ENUM_TOWER.SPORTS ){
				
				int target = 0;
				// Each pass puts one skill into the first empty slot of each living member. A
				// member with only one free slot gets just the first skill, and one with no free
				// slot gets neither.
				for(target=0; target<pd.cs.length; target++){
					if(pd.cs[target].isExistandNotDie()==true){
						for(int k=0; k<pd.cs[target].skill.length; k++){
							if(pd.cs[target].skill[k].isEmpty()){
								pd.cs[target].skill[k] = "投球：ストレート";
								break;
							}			
						}
					}
				}
				
				for(target=0; target<pd.cs.length; target++){
					if(pd.cs[target].isExistandNotDie()==true){
						for(int k=0; k<pd.cs[target].skill.length; k++){
							if(pd.cs[target].skill[k].isEmpty()){
								pd.cs[target].skill[k] = "投球：変化球";
								break;
							}			
						}
					}
				}
				
				SPUtil.getInstance(ma).easysave_party(pd, true);
			}

			
			
			// Marking lastscene as BATTLE before leaving lets a resume return to this boss fight.
			SPUtil.getInstance(ma).save_battle(pd);
			pd.lastscene=ENUM_LASTSCENE.BATTLE;
			SPUtil.getInstance(ma).save_lastscene(pd);
		}else{
			if(pd.whereTower==ENUM_TOWER.BYOUIN
					&&pd.floorNum>=4){
				text.setText("びメういんの塔\n"+(pd.floorNum+1)+"qゲョ");
				
			}else if(pd.whereTower==ENUM_TOWER.CHIREIDEN){
				text.setText(pd.whereTower.getName()
						+"\n"+ "B"+(pd.floorNum+1)+"F");
			
			}else{
				text.setText(pd.whereTower.getName()+"\n"+(pd.floorNum+1)+"階");
			}
			text.setScale(6/3.2f);
			boss=false;
			
			// The encounter counter starts over on the first floor.
			if(pd.floorNum==0){
				pd.encount=0;
			}
		}
		
		
		// Placed after setText so the width and height reflect the final string.
		text.setPosition(400-text.getWidth()/2, 200-text.getHeight()/2);

		//タッチ
		setOnSceneTouchListener(this);
		
		this.registerUpdateHandler(waitTimer);
		count=0;
		
		//フロアデータ作成
		if(pd.towet_tuto){
			// A new floor is built on every visit; the tutorial uses a fixed start position.
			pd.fd=null;
			{pd.fd=new FloorData();
			pd.fd.createTutoFloor(this);}
			pd.roomNum=0;
			pd.dirLeft=false;
			pd.px=200;
		}else{
			pd.fd=null;
			{pd.fd=new FloorData();
			pd.fd.createFloor(this);}
			pd.roomNum=0;
			// Keeps the start 100 units from the left edge; a room width of 800 gives
			// ra.nextInt(600)+100.
			pd.px=ra.nextInt(pd.fd.rd[0].width-200)+100;
		}

		/*
		 * チャレンジ塔、ランダムの基準を床再生成ごとにリセットする
		 */
		if(pd.whereTower==ENUM_TOWER.CHALLENGE){
			// Gives each new challenge floor a fresh seed and saves it.
			pd.chSeed=ra.nextInt(1000);
			SPUtil.getInstance(ma).save_ckeeps(pd);//保存
		}
		
		
		
		//セーブ
		SPUtil.getInstance(ma).save_tower(pd);
		SPUtil.getInstance(ma).save_floordata(pd);
		
		//広告
		//ボスフロア以外
		if(boss==false)
		ma.intAd_call();
		
		
	}
	
	@Override
	public void end(){
		stopMusic();
	}
	@Override
	public void prepareSoundAndMusic(){
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down stops the music and ends the game; the event is never reported as
		// consumed.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				stopMusic();
				getBaseActivity().GameFinish();
			}
		}
		return false;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(phase==PHASE.MAIN){
			count++;
			if(count>=100){
				// Changing to MOVE makes the fade start only once.
				phase=PHASE.MOVE;
				
				Rectangle rect=new Rectangle(0, 0, 800, 480,ma.getVertexBufferObjectManager());
				rect.setAlpha(0.0f);
				rect.setColor(0.0f, 0.0f, 0.0f);
				// Fades to black over 0.4 s and waits 0.1 s before the listener switches scenes.
				rect.registerEntityModifier(new SequenceEntityModifier(
						new AlphaModifier(0.4f,0.0f,1.0f),
						new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(
									final IModifier<IEntity> pModifier,
									final IEntity pItem) {
							}
							
				            @Override
				            public void onModifierFinished(
				            		final IModifier<IEntity> pModifier,
				            		final IEntity pItem) {
				            	
				            	end();
				            	ma.getResourceUtil().resetAllTexture();
				    			KeyListenScene scene;
				    			if(boss==true){
				            		pd.onBoss=true;
				            		scene=new BattleScene(ma);
				            	}else{
				            		pd.onBoss=false;
				            		scene=new TowerScene(ma);
				            	}
				    			
				            	// Clearing the scene list leaves the new scene as its only entry.
				            	ma.getSceneArray().clear();
				            	ma.appendScene(scene);
				            	
				            	ma.getEngine().setScene(scene);
				            }
				            }
				            )));
				
				attachChild(rect);
			}
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float x=pte.getX();
		float y=pte.getY();
		pos=new POS(x,y);
		if(pte.getAction()==TouchEvent.ACTION_DOWN){
		}else if(pte.getAction()==TouchEvent.ACTION_MOVE){
		}else if(pte.getAction()==TouchEvent.ACTION_UP
				||pte.getAction()==TouchEvent.ACTION_CANCEL){
			// Touch position is always recorded; lastbt is cleared when a touch ends or is
			// cancelled.
			lastbt=null;
		}
		return false;
	}
	
	private enum PHASE{WAIT,MAIN,MOVE}
}
