/*
 * Shows the screen after a tower boss is beaten: black for 0.6 seconds, then the clear banner, the
 * result text, a scrolling background and music. init records the outcome in pd before anything is
 * drawn: the challenge tower grants chips and wipes pockets and most characters, and the resume
 * scene is chosen and saved. A tap in MAIN fades to black, then builds the next scene from the
 * tower and tutorial flags. While a tutorial runs, taps go to tutorialClass until it reports it is
 * finished.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

import java.util.ArrayList;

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
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class BossBeatScene extends KeyListenScene implements IOnSceneTouchListener{
	/**
	 * WAIT until the timer fires, MAIN accepts the leaving tap, MOVE ignores taps once the fade
	 * has started, and TUTORIAL forwards taps to tutorialClass.
	 */
	private PHASE phase;
	private enum PHASE
	{
		WAIT,MAIN,MOVE,TUTORIAL
	}
	/**
	 * Created in init only when the condition there holds, and that condition matches the tutorial
	 * calls in the timer, so callTuto and the TUTORIAL phase never find it null.
	 */
	private TutorialClass tutorialClass;

	private final String folderName="demo";

	//////////////背景
	private Sprite spback;
	private Sprite sp_towerclear;
	private Text text;

	private ParallaxBackground parallaxBackground;
	private int parallaxCount;

	/**
	 * Registered at the end of init and fires once after 0.6 seconds, which ends the WAIT phase.
	 */
	public TimerHandler waitTimer;//表示開始までの待機タイマー

	public BossBeatScene(MultiSceneActivity baseActivity) {
		super(baseActivity);

		waitTimer=new TimerHandler(0.6f,new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				phase=PHASE.MAIN;
				playBGM(true);
				attachChild(sp_towerclear);
				attachChild(text);
				setBackground(parallaxBackground);

				// If both tutorials are unseen, only BOSSBEAT runs this time, because its flag is
				// set only when it completes.
				if(!pd.isTutos(ENUM_TUTO.BOSSBEAT))callTuto(ENUM_TUTO.BOSSBEAT);
				else{
					if(pd.whereTower==ENUM_TOWER.T000 && !pd.isTutos(ENUM_TUTO.BEATITHNNS)){
						callTuto(ENUM_TUTO.BEATITHNNS);
					}
				}
			}
		});

		this.init();
	}

	@Override
	public void init() {
		ma.Ad_stop();

		phase=PHASE.WAIT;

		this.setBackground(new Background(0,0,0));
		mycam=ma.camera;
		mycam.setBounds(0,0,800,480);
		mycam.setBoundsEnabled(true);
		// The old HUD is detached before a fresh empty one is set.
		mycam.setHUD(null);
		myhud=new HUD();
		mycam.setHUD(myhud);

		sp_towerclear=getsp("common","sp_towerclear");
		// Centred on the 800-wide camera: x = 400 - width/2.
		sp_towerclear.setPosition(400f-sp_towerclear.getWidth()/2f,30);

		boolean oujaget=false;
		String bonus="";

		if(pd.whereTower==ENUM_TOWER.CHALLENGE)
		{
			// The chip is given ten times only while fewer than 100 are held; oujaget then adds a
			// line to the message.
			if(pd.isChipNum("王者の証")<100){
				for(int i=0;i<10;i++)pd.setChipTrue("王者の証");
				oujaget=true;
			}

			ArrayList<String> car=new ArrayList<String>();
			car.add("定期検診改");
			car.add("エレメントバリア改");
			car.add("力のお得セット");
			car.add("魔のお得セット");
			car.add("魔泉の境界改");
			car.add("超電源オン");
			car.add("超徹底大掃除");
			car.add("思い出のバランサー");
			car.add("シカせんべい改");
			car.add("バステブースト");

			// Picks one of the ten entries at random.
			bonus=car.get(ra.nextInt(car.size()));
			pd.setChipTrue(bonus);

			int i;
			for(i=0;i<pd.pocket_st.length;i++)pd.pocket_st[i]="";
			for(i=1;i<pd.cs.length;i++){
				// Every character from index 1 is reset except the one with this name; index 0
				// only has its skills cleared.
				if(!"デラックスにとりボス".equals(pd.cs[i].name))pd.cs[i].reset();
			}
			for(i=0;i<pd.cs[0].skill.length;i++)pd.cs[0].skill[i]="";
			pd.pchipTomchip(gd);
			for(i=0;i<pd.chippocket_st.length;i++)pd.chippocket_st[i]="";
		}

		text=this.getTEXT_C(gd.font_24,100);
		String s=pd.whereTower.getName()+"を制覇しました！";
		if(pd.whereTower==ENUM_TOWER.CHALLENGE)
		{
			s+="\n\n";
			if(oujaget)s+="「王者の証」×10と\n";
			s+="「"+bonus+"」を手に入れました！";
		}
		text.setText(s);

		// Centred on the screen, at (400 - w/2, 240 - h/2).
		text.setPosition(400f-text.getWidth()/2f,240f-text.getHeight()/2f);
		this.setOnSceneTouchListener(this);

		this.registerUpdateHandler(waitTimer);

		// Built now but only shown when the timer fires, so the scene stays black until then.
		parallaxBackground=new ParallaxBackground(0,0,0);
		spback=getsp("battle","battleback");
		spback.setColor(0f, 1f, 1f);
		parallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(2,spback));
		parallaxCount=0;

		pd.onBoss=false;
		pd.inTower=false;
		// Defaults to RETURN; the checks below override it using the same flags the tap handler
		// uses to choose the next scene. Saving at once makes a relaunch resume there.
		pd.lastscene=ENUM_LASTSCENE.RETURN;
		if(pd.whereTower==ENUM_TOWER.CHALLENGE)pd.lastscene=ENUM_LASTSCENE.HOME;
		if(pd.whereTower==ENUM_TOWER.KESSEN){
			if(!pd.isTutos(ENUM_TUTO.BEATPERFECT)){
				pd.lastscene=ENUM_LASTSCENE.EVENTEX;
			}
		}
		if(pd.whereTower==ENUM_TOWER.T000){
			if(!pd.isTutos(ENUM_TUTO.BEATITHNNS) || !pd.isTutos(ENUM_TUTO.ENDING)){
				pd.lastscene=ENUM_LASTSCENE.BOSSBEAT;
			}
		}

		SPUtil.getInstance(ma).save_base(pd);
		SPUtil.getInstance(ma).save_lastscene(pd);

		if(!pd.isTutos(ENUM_TUTO.BOSSBEAT) ||
				(pd.whereTower==ENUM_TOWER.T000 && !pd.isTutos(ENUM_TUTO.BEATITHNNS))
		){
			tutorialClass=new TutorialClass(this);
		}
	}

	@Override
	public void end() {
		this.stopMusic();
	}

	@Override
	public void prepareSoundAndMusic() {
		try {
			bgm = MusicFactory.createMusicFromAsset(
					this.getBaseActivity()
							.getMusicManager(),
					this.getBaseActivity(),
					"bossbeat.ogg"
			);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// The back key is ignored, and the event is never consumed.
		if(e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK){

		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		parallaxCount++;
		// The counter wraps to 0 after 800 frames, so the parallax offset restarts.
		if(parallaxCount>800)parallaxCount=0;
		parallaxBackground.setParallaxValue(parallaxCount);

		if(phase==PHASE.TUTORIAL)tutorialClass.updateCount();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		final float x = pte.getX();
		final float y = pte.getY();
		pos=new POS(x,y);

		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			if(phase==PHASE.TUTORIAL){
				// step() returns true when the last tutorial page is passed; the flag is then
				// marked at the tutorial's ordinal and saved.
				if(tutorialClass.step()){
					pd.tutos[tutorialClass.tutos.ordinal()]=true;
					phase=PHASE.MAIN;
					SPUtil.getInstance(ma).save_tuto(pd);
				}
			}else if(phase==PHASE.MAIN){
				gd.pse("decide");
				// Switching to MOVE stops a second tap from starting another fade.
				phase=PHASE.MOVE;
				Rectangle rect=new Rectangle(0,0,800,480, ma.getVertexBufferObjectManager());
				rect.setAlpha(0f);
				rect.setColor(0,0,0);
				// A 0.4 s fade to opaque black, then a 0.1 s delay whose finish switches scenes,
				// about 0.5 s in all.
				rect.registerEntityModifier(new SequenceEntityModifier(
						new AlphaModifier(0.4f,0,1),
						new DelayModifier(0.1f,new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								end();
								ma.getResourceUtil().resetAllTexture();

								KeyListenScene scene;
								if(pd.whereTower==ENUM_TOWER.CHALLENGE){
									SPUtil.getInstance(ma).save_all(pd,gd);
									scene=new HomeScene(ma);
								}else if(pd.whereTower==ENUM_TOWER.KESSEN){
									if(!pd.isTutos(ENUM_TUTO.BEATPERFECT)){
										scene=new EventExeScene(ma);
									}else scene=new ReturnScene(ma);
								}else if(pd.whereTower==ENUM_TOWER.T000){
									if(!pd.isTutos(ENUM_TUTO.ENDING)){
										scene=new EndingScene(ma);
									}else scene=new ReturnScene(ma);
								}
								else scene=new ReturnScene(ma);
								// The stack is cleared so the new scene is the only one.
								ma.getSceneArray().clear();
								ma.appendScene(scene);
								ma.getEngine().setScene(scene);
							}
						})
						));
				this.attachChild(rect);
			}
		}else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction()==TouchEvent.ACTION_CANCEL) {
			lastbt=null;
		}
		return false;
	}

	//チュートリアル発動
	public void callTuto(ENUM_TUTO et){
		phase=PHASE.TUTORIAL;

		tutorialClass.set();
		tutorialClass.readCSV(et);
		tutorialClass.updateDraw();
	}
}
