package isy.hina.tower.mld;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

/**
 * One tower floor. The player walks through the rooms of pd.fd; a tapped door, box, stair or
 * marker is used once the player reaches it, traps fire underfoot and enemies are met after
 * walking a while. The field menu and the tower tutorials run on the HUD.
 */
public class TowerScene extends KeyListenScene implements IOnSceneTouchListener {

	private final String fn = "tower";
	private final int ZTAG = 10;
	// Open in the code, decided: pd.encount counts frames walked since the last battle; a battle starts here.
	private final int ENCOUNT_FRAMES = 250;
	private PHASE phase;

	private FieldMenuClass fm;
	private MiniStatusClass[] msc = new MiniStatusClass[4];
	private TutorialClass tc;
	private Text text_info;

	private Entity layer;
	private Sprite player;
	private RoomData room;
	// Tappable room objects: sprite, kind and index in the room's arrays.
	private ArrayList<Sprite> objs = new ArrayList<Sprite>();
	private ArrayList<OBJ> kinds = new ArrayList<OBJ>();
	private ArrayList<Integer> nums = new ArrayList<Integer>();
	private int goal = -1;
	private boolean walking;
	private float targetX;
	private String shopItem;
	private int shopPrice;

	public TowerScene(MultiSceneActivity ma) {
		super(ma);
		init();
	}

	public TimerHandler waitTimer = new TimerHandler(0.6f, new ITimerCallback() {
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			playBGM(true);
			phase = PHASE.MAIN;
			attachChild(layer);
			attachChild(player);
			for (MiniStatusClass m : msc) m.set(TowerScene.this);
			fm.firstset();
			myhud.attachChild(text_info);
			// Open in the code, decided: BYOUINVISIT and OOZORANOTOU play on the first floor shown in their tower.
			ENUM_TUTO t = pd.towet_tuto ? (pd.isTutos(ENUM_TUTO.OVERRIDE) ? ENUM_TUTO.TOWEREND : ENUM_TUTO.OPENING)
					: pd.whereTower == ENUM_TOWER.BYOUIN ? ENUM_TUTO.BYOUINVISIT
					: pd.whereTower == ENUM_TOWER.OOZORA ? ENUM_TUTO.OOZORANOTOU : null;
			if (t != null && !pd.isTutos(t)) callTuto(t);
		}
	});

	@Override
	public void init() {
		ma.Ad_stop();
		phase = PHASE.WAIT;
		setBackground(new Background(0, 0, 0));
		mycam = ma.camera;
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);

		// StepScene renews pd.chSeed for every challenge floor; seeding here gives a reloaded floor the same results.
		if (pd.whereTower == ENUM_TOWER.CHALLENGE) ra = new Random(pd.chSeed);
		// Only first play comes without a floor (TitleScene): build the tutorial floor as StepScene does.
		if (pd.fd == null) {
			pd.fd = new FloorData();
			pd.fd.createTutoFloor(this);
			pd.roomNum = 0;
			pd.dirLeft = false;
			pd.px = 200;
			SPUtil.getInstance(ma).save_tower(pd);
			SPUtil.getInstance(ma).save_floordata(pd);
		}
		// BattleScene leaves lastscene at BATTLE; TOWER makes a restart resume here.
		pd.inTower = true;
		pd.lastscene = ENUM_LASTSCENE.TOWER;
		SPUtil.getInstance(ma).save_global(pd);
		SPUtil.getInstance(ma).save_lastscene(pd);

		for (int i = 0; i < msc.length; i++) msc[i] = new MiniStatusClass(this, i);
		fm = new FieldMenuClass(this, ZTAG, msc);
		tc = new TutorialClass(this);
		text_info = getTEXT_C(gd.font_24, 60);
		text_info.setAlpha(0);
		layer = new Entity();
		player = getsp(fn, "player");
		buildRoom();

		setOnSceneTouchListener(this);
		registerUpdateHandler(waitTimer);
	}

	@Override
	public void end() {
		stopMusic();
	}

	@Override
	public void prepareSoundAndMusic() {
		// Back from SystemScene the tower track is still playing (FieldMenuClass does not end this scene).
		try {
			if (bgm == null)
				bgm = MusicFactory.createMusicFromAsset(getBaseActivity().getMusicManager(), getBaseActivity(), "towerbgm.ogg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		if (e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			stopMusic();
			getBaseActivity().GameFinish();
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Open in the code, decided: the teleport skill's flag moves to a random room and spot, as StepScene picks a start.
		if (gd.forceRoomChange && phase != PHASE.MOVE) {
			gd.forceRoomChange = false;
			int to = ra.nextInt(pd.fd.rd.length);
			enterRoom(to, ra.nextInt(pd.fd.rd[to].width - 200) + 100);
		}
		if (phase == PHASE.MAIN) {
			for (MiniStatusClass m : msc) m.buffUpdate(pd);
			if (walking) walk();
		} else if (phase == PHASE.TUTORIAL) {
			tc.updateCount();
		}
		batchHudDelsp();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		pos = new POS(pte.getX(), pte.getY());
		int a = pte.getAction();
		if (phase == PHASE.MENU) {
			if (fm.myTouchEvent(pte)) {
				phase = PHASE.MAIN;
				for (MiniStatusClass m : msc) m.setDefaultPosition(this);
			}
		} else if (a == TouchEvent.ACTION_DOWN) {
			if (phase == PHASE.TUTORIAL) {
				if (tc.step()) endTuto();
			} else if (phase == PHASE.ASK) {
				fm.bt_yes.checkTouch();
				fm.bt_no.checkTouch();
			} else if (phase == PHASE.MAIN && !fm.bt_menu.checkTouch()) {
				// Room sprites are in scene coordinates, hence hitcheck_nocam.
				goal = -1;
				targetX = Math.max(30, Math.min(room.width - 30, pos.x));
				for (int i = 0; i < objs.size(); i++) {
					if (Col.hitcheck_nocam(this, objs.get(i))) {
						goal = i;
						targetX = getXcenter(objs.get(i));
					}
				}
				walking = true;
			}
		} else if (a == TouchEvent.ACTION_UP || a == TouchEvent.ACTION_CANCEL) {
			if (phase == PHASE.MAIN && fm.bt_menu.checkRelease()) {
				phase = PHASE.MENU;
				walking = false;
				gd.pse("pi");
				fm.set();
			} else if (phase == PHASE.ASK) {
				if (fm.bt_yes.checkRelease()) {
					OBJ k = kinds.get(goal);
					closeAsk();
					if (k == OBJ.STAIR) goUpstairs();
					else buy();
				} else if (fm.bt_no.checkRelease()) {
					closeAsk();
					gd.pse("cancel");
				}
			}
		}
		if (a == TouchEvent.ACTION_UP || a == TouchEvent.ACTION_CANCEL) lastbt = null;
		return false;
	}

	public void callTuto(ENUM_TUTO et) {
		phase = PHASE.TUTORIAL;
		walking = false;
		tc.set();
		tc.readCSV(et);
		tc.updateDraw();
	}

	private void endTuto() {
		ENUM_TUTO t = tc.tutos;
		pd.tutos[t.ordinal()] = true;
		if (t == ENUM_TUTO.TOWEREND) {
			pd.towet_tuto = false;
			pd.inTower = false;
		}
		SPUtil.getInstance(ma).save_tuto(pd);
		if (t == ENUM_TUTO.TOWEREND) {
			// Open in the code, decided: the tutorial tower is left like any tower, through ReturnScene.
			SPUtil.getInstance(ma).save_all(pd, gd);
			leave(NEXT.RETURN);
		} else if (t == ENUM_TUTO.ENCOUNT || t == ENUM_TUTO.SECONDENCOUNT) {
			startBattle();
		} else {
			phase = PHASE.MAIN;
			if (goal >= 0) arrive();
		}
	}

	private void walk() {
		int donka = 0;
		for (CharaStatus c : pd.cs) {
			c.buffCountUpdate();
			if (c.isExistandNotDie() && c.isBuffDebuff(ENUM_BUFFS.DONKA)) donka++;
		}
		// ENUM_BUFFS.DONKA: the more members are slowed, the slower the walk.
		float step = 8f / (1 + donka);
		float d = targetX - pd.px;
		if (d != 0) pd.dirLeft = d < 0;
		pd.px += Math.max(-step, Math.min(step, d));
		placePlayer();
		for (TrapClass t : room.trc) {
			if (t.exist && !t.hited && pd.px >= t.posx && pd.px <= t.posx + 100) hitTrap(t);
		}
		if (Math.abs(d) <= step) {
			walking = false;
			SPUtil.getInstance(ma).save_tower(pd);
			if (goal >= 0) arrive();
		} else if (gd.towerEncount && ++pd.encount >= ENCOUNT_FRAMES) {
			walking = false;
			goal = -1;
			// The tutorial tower's first battle, then the capture battle (OVERRIDE), wherever they fall.
			ENUM_TUTO t = pd.isTutos(ENUM_TUTO.ENCOUNT) ? ENUM_TUTO.SECONDENCOUNT : ENUM_TUTO.ENCOUNT;
			if (pd.towet_tuto && !pd.isTutos(t)) callTuto(t);
			else startBattle();
		}
	}

	/** The player has reached objs[goal]. */
	private void arrive() {
		OBJ k = kinds.get(goal);
		int n = nums.get(goal);
		// Open in the code, decided: T000BOSSDOOR at the stair to T000's boss floor, SHADOW at TV's extra marker.
		ENUM_TUTO t = pd.towet_tuto && k == OBJ.DOOR ? ENUM_TUTO.DOOR
				: pd.towet_tuto && k == OBJ.BOX ? ENUM_TUTO.BOX
				: pd.towet_tuto && k == OBJ.STAIR ? ENUM_TUTO.STAIR
				: pd.whereTower == ENUM_TOWER.T000 && k == OBJ.STAIR
						&& pd.floorNum == pd.whereTower.getFloornum() - 2 ? ENUM_TUTO.T000BOSSDOOR
				: pd.whereTower == ENUM_TOWER.TV && k == OBJ.EXTRA ? ENUM_TUTO.SHADOW : null;
		if (t != null && !pd.isTutos(t)) {
			callTuto(t);
			return;
		}
		if (k == OBJ.DOOR) {
			// Doors always link both ways: the player comes out at the door leading back.
			int to = room.dc[n].nextRoomNum;
			float x = 200;
			for (DoorClass dc : pd.fd.rd[to].dc) if (dc.nextRoomNum == pd.roomNum) x = dc.posx + 60;
			gd.pse("door");
			enterRoom(to, x);
		} else if (k == OBJ.BOX) {
			if (!room.tsb[n].opened) openBox(n);
		} else if (k == OBJ.STAIR) {
			ask("次の階へ進みますか？");
			return;
		} else if (k == OBJ.SUIKA) {
			// Open in the code, decided: 萃香 is the shop, one shopitems() pick at its item price times shopprice().
			shopItem = pd.whereTower.shopitems(ra);
			shopPrice = (int) (gd.getID(shopItem).price * pd.whereTower.shopprice());
			ask("萃香のお店\n" + shopItem + "　" + shopPrice + "円\n買いますか？");
			return;
		} else {
			// Open in the code, decided: the extra marker starts one battle (then delEx) with the tower's getBattleUnit row.
			pd.fd.delEx();
			startBattle();
		}
		goal = -1;
	}

	private void enterRoom(int to, float x) {
		pd.roomNum = to;
		pd.px = x;
		walking = false;
		goal = -1;
		SPUtil.getInstance(ma).save_tower(pd);
		buildRoom();
	}

	private void buildRoom() {
		room = pd.fd.rd[pd.roomNum];
		layer.detachChildren();
		objs.clear();
		kinds.clear();
		nums.clear();
		mycam.setBounds(0, 0, room.width, 480);
		mycam.setBoundsEnabled(true);
		// Open in the code, decided: getTextures() slot 0 (set whenever any slot is) picks the room background; 1-3 unused.
		String tex = pd.whereTower.getTextures()[0];
		place(tex.isEmpty() ? "back" : "back_" + tex, 0, 0).setWidth(room.width);
		for (int k = 0; k < room.dc.length; k++) addObj(OBJ.DOOR, k, place("door", room.dc[k].posx, 210));
		for (int n = 0; n < room.tsb.length; n++) {
			if (!room.tsb[n].exist) continue;
			Sprite s = place("box", room.tsb[n].posx, 290);
			if (room.tsb[n].opened) s.setAlpha(0.4f);
			addObj(OBJ.BOX, n, s);
		}
		for (TrapClass t : room.trc) if (t.exist) place("trap", t.posx, 350);
		if (room.stairx != -1) addObj(OBJ.STAIR, 0, place("stair", room.stairx, 210));
		if (room.suikax != -1) addObj(OBJ.SUIKA, 0, place("suika", room.suikax, 250));
		if (room.extrax != -1) addObj(OBJ.EXTRA, 0, place("extra", room.extrax, 250));
		placePlayer();
	}

	private Sprite place(String name, int x, int y) {
		Sprite s = getsp(fn, name);
		s.setPosition(x, y);
		layer.attachChild(s);
		return s;
	}

	private void addObj(OBJ k, int n, Sprite s) {
		objs.add(s);
		kinds.add(k);
		nums.add(n);
	}

	private void placePlayer() {
		player.setPosition(pd.px - player.getWidth() / 2, 270);
		player.setFlippedHorizontal(pd.dirLeft);
		mycam.setCenter(pd.px, 240);
	}

	private void openBox(int n) {
		// ENUM_BUFFS.MAHI: no box opens while a member is paralysed.
		if (gd.checkPartyBuffs(pd.cs, ENUM_BUFFS.MAHI) != -1) {
			gd.pse("cancel");
			notice("麻痺していて宝箱を開けられない！");
			return;
		}
		room.tsb[n].opened = true;
		objs.get(goal).setAlpha(0.4f);
		gd.pse("box");
		// Open in the code, decided: money, item or chip at equal odds; money if that pocket is full or the chip is "".
		int r = ra.nextInt(3);
		String s = r == 1 ? pd.whereTower.getItem(ra, pd.floorNum) : r == 2 ? pd.whereTower.getChip(ra) : "";
		if (r == 1 && pd.isPocketEmpty()) {
			pd.setItem(s);
		} else if (r == 2 && !s.isEmpty() && pd.isPocketChipEmpty()) {
			pd.setChipPocket(s);
		} else {
			int m = pd.whereTower.getMoney(pd.floorNum, ra);
			pd.plusMoney(m);
			s = m + "円";
		}
		notice("宝箱を開けた！\n" + s + "を手に入れた！");
		SPUtil.getInstance(ma).save_floordata(pd);
		SPUtil.getInstance(ma).save_pocket(pd);
		SPUtil.getInstance(ma).save_global(pd);
	}

	private void hitTrap(TrapClass t) {
		t.hited = true;
		gd.pse("trap");
		// Open in the code, decided: the kind is drawn when the trap fires; HP/SP traps take 1/5 of the maximum, never kill.
		ENUM_TRAPS et = ENUM_TRAPS.values()[ra.nextInt(ENUM_TRAPS.values().length)];
		for (int i = 0; i < pd.cs.length; i++) {
			CharaStatus c = pd.cs[i];
			if (!c.isExistandNotDie() || !c.traphit(ra)) continue;
			if (et == ENUM_TRAPS.HPDMG) c.minusHP(c.getHPMAX() / 5, true);
			else if (et == ENUM_TRAPS.SPDMG) c.minusSP(c.getSPMAX() / 5);
			else if (et == ENUM_TRAPS.REL) c.buffsAllClear();
			else c.setBuffs(ENUM_BUFFS.valueOf(et.name()), ra);
			msc[i].statusBarUpdate(pd);
			msc[i].forceUpdate();
			msc[i].vib();
		}
		notice(et.getName() + "の罠！");
		SPUtil.getInstance(ma).save_floordata(pd);
		SPUtil.getInstance(ma).easysave_party(pd, true);
	}

	private void buy() {
		if (pd.money < shopPrice) {
			gd.pse("cancel");
			notice("お金が足りない！");
		} else if (!pd.isPocketEmpty()) {
			gd.pse("cancel");
			notice("持ち物がいっぱい！");
		} else {
			pd.minusMoney(shopPrice);
			pd.setItem(shopItem);
			gd.pse("money");
			notice(shopItem + "を買った！");
			SPUtil.getInstance(ma).easysave_pocketitem(pd, true);
			SPUtil.getInstance(ma).save_global(pd);
		}
	}

	private void goUpstairs() {
		gd.pse("stair");
		pd.floorNum++;
		SPUtil.getInstance(ma).save_tower(pd);
		leave(NEXT.STEP);
	}

	private void startBattle() {
		pd.onBoss = false;
		pd.battleunit = pd.whereTower.getBattleUnit(pd, ra, pd.floorNum);
		pd.encount = 0;
		// BattleScene saves neither floor nor position, and comes back to this floor.
		SPUtil.getInstance(ma).save_battle(pd);
		SPUtil.getInstance(ma).save_tower(pd);
		SPUtil.getInstance(ma).save_floordata(pd);
		gd.pse("encount");
		leave(NEXT.BATTLE);
	}

	/** Yes/no prompt on FieldMenuClass's confirm widgets. */
	private void ask(String s) {
		phase = PHASE.ASK;
		fm.hudattach(fm.rect_black);
		fm.hudattach(fm.bt_yes);
		fm.hudattach(fm.bt_no);
		fm.hudattach(fm.text_notice);
		fm.text_notice.setText(s);
		fm.text_notice.setPosition(400 - fm.text_notice.getWidth() / 2, 100);
		myhud.sortChildren();
	}

	private void closeAsk() {
		phase = PHASE.MAIN;
		goal = -1;
		fm.bt_yes.scReset();
		fm.bt_no.scReset();
		fm.huddetach(fm.rect_black);
		fm.huddetach(fm.bt_yes);
		fm.huddetach(fm.bt_no);
		fm.huddetach(fm.text_notice);
	}

	private void notice(String s) {
		text_info.setText(s);
		text_info.setPosition(400 - text_info.getWidth() / 2, 80);
		text_info.clearEntityModifiers();
		text_info.setAlpha(1);
		text_info.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.5f), new AlphaModifier(0.5f, 1, 0)));
	}

	/** Fades to black over 0.4 s, waits 0.1 s, then switches as the other scenes do. */
	private void leave(final NEXT next) {
		phase = PHASE.MOVE;
		walking = false;
		Rectangle rect = new Rectangle(0, 0, 800, 480, ma.getVertexBufferObjectManager());
		rect.setAlpha(0.0f);
		rect.setColor(0.0f, 0.0f, 0.0f);
		rect.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.4f, 0.0f, 1.0f),
				new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						end();
						ma.getResourceUtil().resetAllTexture();
						KeyListenScene scene = next == NEXT.STEP ? new StepScene(ma)
								: next == NEXT.BATTLE ? new BattleScene(ma) : new ReturnScene(ma);
						ma.getSceneArray().clear();
						ma.appendScene(scene);
						ma.getEngine().setScene(scene);
					}
				})));
		myhud.attachChild(rect);
	}

	private enum PHASE {WAIT, MAIN, MENU, TUTORIAL, ASK, MOVE}

	private enum OBJ {DOOR, BOX, STAIR, SUIKA, EXTRA}

	private enum NEXT {STEP, BATTLE, RETURN}
}
