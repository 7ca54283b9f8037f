/*
 * Builds a test scene for a visual effect. init loads assets, shows a static battle backdrop, sets
 * the shared camera's bounds to 800x480 and gives it a fresh HUD. It also prepares a green-tinted
 * scrolling parallax copy of the backdrop and an enemy sprite. After a 0.6 s timer the parallax
 * background replaces the static one and the enemy is attached. Each touch-down plays
 * Effect_flashBlue at (400,240), and its listener queues the finished entity in HudDelsp for
 * batchHudDelsp, which runs on every update.
 */
package isy.hina.tower.mld;

import android.view.KeyEvent;

import effects.Effect_base;
import effects.Effect_flashBlue;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class EffectTestScene extends KeyListenScene implements IOnSceneTouchListener{
	
	private final String fn = "menu";
	
	/**
	 * Registered at the end of init, so the enemy and the scrolling background appear only after
	 * the 0.6 s delay.
	 */
	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			setBackground(pb);
			attachChild(enemy);
		}
	});
	
	private PHASE phase;
	private Sprite spback, enemy;
	private ParallaxBackground pb;
	private Effect_base eb;
	/**
	 * Parallax offset counter, raised by one per update and wrapped back to 0 once it exceeds 800.
	 */
	private int pbc;
	
	public EffectTestScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		init();
	}

	@Override
	public void init() {
		gd.Load_ses_fonts(ma, pd);
	    this.setBackground(new SpriteBackground(getsp("battle", "battleback")));
	    // The camera comes from ma.camera, so the bounds and HUD set here replace those left by
	    // any scene that used it before.
	    mycam = ma.camera;
		mycam.setBounds(0, 0, 800f, 480f);
		mycam.setBoundsEnabled(true);
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);
		
		pb = new ParallaxBackground(0,0,0);
		spback = getsp("battle", "battleback");
		// setColor(0,1,0) keeps only the green channel, tinting the scrolling layer green.
		spback.setColor(0f, 1f, 0f);
		// With factor -1 the layer's offset is the negated parallax value, so a rising pbc scrolls
		// it steadily in one direction.
		pb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-1, spback));
		pbc = 0;
		
		enemy = getsp("teshita", "teshita_1");
		// Centres the enemy horizontally on x=400; e.g. a 200-wide sprite is placed at x=300.
		enemy.setPosition(400f-enemy.getWidth()/2, 60f);
		
		// Created once and reused for every touch, rather than a new effect per tap.
		eb = new Effect_flashBlue(this);
		
		this.setOnSceneTouchListener(this);
		
		this.registerUpdateHandler(waitTimer);
	}

	@Override
	public void end() {
		stopMusic();
	}

	@Override
	public void prepareSoundAndMusic() {}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// The back key stops music before ending the game; the method returns false whatever the
		// key.
		if (e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			stopMusic();
			getBaseActivity().GameFinish();
		}
		return false;
    }
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		pbc++;
		// The counter takes values 0 to 800; e.g. after reaching 801 it resets to 0.
		if(pbc>800) pbc = 0;
		pb.setParallaxValue(pbc);
		
		// Runs after super.onManagedUpdate, so entities queued by finished modifiers during this
		// frame's update are handled in the same frame.
		batchHudDelsp();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		float x = pte.getX();
		float y = pte.getY();
		
		// Stored on every touch event, because Col's hitcheck methods read the touch point through
		// sc.pos.
		pos = new POS(x,y);
	    if (pte.getAction() == TouchEvent.ACTION_DOWN) {
	        // The effect always starts at the screen centre (400,240), whatever the touch
	        // coordinates.
	        eb.set(gettestiml(), new POS(400f, 240f));
	    }else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
	    	// lastbt is cleared on both release and cancel, so an interrupted touch leaves no
	    	// stale value.
	    	lastbt = null;
	    }
		return false;
	}
	
	
	private enum PHASE{
		WAIT,
		MAIN,
		MOVE
	}
	
	/**
	 * The listener does not remove the entity itself; it only adds it to HudDelsp, and the removal
	 * is deferred to batchHudDelsp on the next update.
	 */
	public IEntityModifier.IEntityModifierListener gettestiml(){
		return new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(
				IModifier<IEntity> pModifier, IEntity pItem) {}

			@Override
			public void onModifierFinished(
				IModifier<IEntity> pModifier, IEntity pItem) {
				HudDelsp.add(pItem);
			}
		};
	}
}
