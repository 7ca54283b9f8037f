package isy.hina.tower.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;

import effects.Effect_base;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The battle jobs, each played from the game's start: a saved game in the tower BEGIN is resumed
 * from the title, and the player walks into the battle and fights it through the ACT control.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	private GameDriver g;

	/**
	 * A new game: the first-play tutorial leads into the tower and its first battle, where escape,
	 * skills and capture stay closed until the battle is won.
	 */
	@Test
	public void firstPlayBattleFromTheTitle() throws Exception {
		g = GameDriver.start(null);
		g.playIntoTower();
		g.scene().ra = new Random(1);
		for (int i = 0; i < 40 && !(g.scene() instanceof BattleScene); i++) {
			g.tap(i % 4 == 3 ? 10 : 790, 460);
			g.waitSeconds(1);
		}
		BattleScene b = battle(1);
		PlayerData pd = b.pd;
		assertEquals("雛ちゃんスライム", b.enemy[0].name);
		while (phase().equals("TUTORIAL")) {
			g.waitSeconds(0.3);
			g.tap(400, 240);
		}
		for (double deg : new double[] {30, 90, -30}) {
			act(deg);
			assertEquals("MYTURN", phase());
		}
		int money = pd.money;
		while (!untilPhase("MYTURN", "RESULT", "TUTORIAL").equals("RESULT")) {
			if (phase().equals("TUTORIAL")) {
				g.waitSeconds(0.3);
				g.tap(400, 240);
			} else {
				act(-150);
				tapEnemy(0);
			}
		}
		assertTrue(pd.isTutos(ENUM_TUTO.WINNING));
		assertEquals(money + b.gd.getTBD("雛ちゃんスライム").dropmoney, pd.money);
		g.tapText("OK");
		g.waitSeconds(1);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(ENUM_LASTSCENE.TOWER, pd.lastscene);
	}

	@Test
	public void normalBattleWithEveryActionThenAnEscape() throws Exception {
		resume(1, pd -> {
			pd.cs[0].skill[0] = "打撃緑の技";
			pd.cs[0].skill[1] = "ゴールドラッシュ";
			pd.cs[0].skill[2] = "チップロバー";
			pd.cs[0].skill[3] = "ドロッププラス";
			pd.cs[0].status[ENUM_BASESTATUS.ATK.ordinal()] = 300;
			pd.pocket_st[0] = "おにぎり";
			pd.cs[0].hp = 40;
		});
		BattleScene b = walkIntoBattle(3);
		PlayerData pd = b.pd;
		assertEquals(3, memEnemy());
		int money = pd.money;
		int drop = 0;
		for (int i = 0; i < 3; i++) {
			drop += b.gd.getTBD(b.enemy[i].name).dropmoney;
		}

		// Released on the ACT button itself (default place, 400,200): the menu closes, nothing is chosen.
		g.drag(400, 200, 405, 205);
		assertEquals("MYTURN", phase());
		assertNull(g.text("誰に攻撃する？"));

		act(-90);
		assertNotNull(g.screen(), g.text("防御態勢に入った"));
		untilPhase("MYTURN");

		int hp = pd.cs[0].hp;
		act(150);
		g.tapText("おにぎり");
		g.tapText("つかう");
		g.tap(100, 430);
		assertEquals("", pd.pocket_st[0]);
		while (phase().equals("SKILLING")) {
			g.waitSeconds(0.05);
		}
		assertEquals(Math.min(hp + 90, pd.cs[0].getHPMAX()), pd.cs[0].hp);
		untilPhase("MYTURN");

		int sp = pd.cs[0].sp;
		act(-30);
		g.tapText("打撃緑の技");
		g.tapText("つかう");
		tapEnemy(firstAlive(b));
		assertEquals(sp - 3, pd.cs[0].sp);

		while (!untilPhase("MYTURN", "RESULT").equals("RESULT")) {
			act(-150);
			tapEnemy(firstAlive(b));
		}
		// The enemies took their turns (their AI picked an attack).
		assertTrue(seen.toString(), seen.contains("ENEMY_ATTACKING"));
		// ゴールドラッシュ (point_fix 10) adds 10 %; チップロバー and ドロッププラス raise the chip drop.
		int got = (int) (drop * 1.1f);
		assertEquals(money + got, pd.money);
		assertNotNull(g.screen(), g.text(got + "円を入手！"));
		assertNotNull(g.screen(), g.text("チップ入手！"));
		BattleScene won = b;
		assertTrue(Arrays.stream(b.enemy, 0, 3)
				.anyMatch(e -> Arrays.asList(pd.chippocket_st).contains(won.gd.getTBD(e.name).dropChip)));
		g.tapText("OK");
		g.waitSeconds(1);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(1, pd.TowerWinCount);

		// The next encounter: escape (the leader always gets away outside NEMURI and KESSEN).
		g.waitSeconds(0.7);
		for (int i = 0; i < 20 && !(g.scene() instanceof BattleScene); i++) {
			g.tap(i % 2 == 0 ? 790 : 10, 460);
			g.waitSeconds(1.5);
		}
		b = battle(2);
		act(30);
		g.tapText("はい");
		g.waitSeconds(2);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(1, pd.TowerEscapeCount);
		assertEquals(money + got, pd.money);
	}

	@Test
	public void captureIntoAFullPartySwapsAMember() throws Exception {
		resume(10, pd -> {
			pd.actposition = 2;
			member(pd, 1, "雛ちゃんスライム");
			member(pd, 2, "萃香スライム");
			member(pd, 3, "テシタ119");
		});
		BattleScene b = walkIntoBattle(10);
		PlayerData pd = b.pd;
		assertEquals("にとりスライム", b.enemy[0].name);
		capture(b);
		assertNotNull(g.screen(), g.text("パーティメンバーがいっぱいです。"));
		g.tapText("交代する");
		// A touch on no member's button cancels the swap.
		g.tap(700, 440);
		assertEquals("ENEMYGOT", phase());
		g.tapText("交代する");
		g.tapText("雛ちゃんスライム");
		g.tapText("これと交代");
		assertNotNull(g.screen(), g.text("にとりスライムを\nパーティに入れました！"));
		g.tapText("OK");
		g.waitSeconds(1);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals("にとりスライム", pd.cs[1].name);
		assertEquals("萃香スライム", pd.cs[2].name);
		assertEquals("雛ちゃんスライム", pd.subMember[0].name);
		assertTrue(pd.gotTeshita[b.gd.getTeshitaNumber("にとりスライム")]);
	}

	/**
	 * The castle guard's +12 DEF and RES goes to the side that holds it, and a member whose song
	 * goes on through silence still can't use skills while shocked.
	 */
	@Test
	public void teamBonusesStayOnTheirSideAndShockStopsSkillsThroughASilenceExemption() throws Exception {
		resume(1, pd -> {
			member(pd, 1, "テシタ175");
			member(pd, 2, "テシタ172");
		});
		BattleScene b = walkIntoBattle(3);
		CharaStatus e = b.enemy[0], singer = b.pd.cs[2];
		int def = e.getDEF(), res = e.getRES();
		b.pd.cs[1].up = "";
		assertEquals(def, e.getDEF());
		assertEquals(res, e.getRES());
		b.enemy[1].up = "キャッスルガード";
		assertEquals(def + 12, e.getDEF());
		assertEquals(res + 12, e.getRES());

		singer.buffs[ENUM_BUFFS.CHINMOKU.ordinal()] = 1;
		assertTrue(singer.canUseSkill());
		singer.buffs[ENUM_BUFFS.SHOCK.ordinal()] = 1;
		assertFalse(singer.canUseSkill());
	}

	@Test
	public void shareACaptureWithAndWithoutTheImage() throws Exception {
		resume(10, pd -> pd.tweetwithimage = true);
		BattleScene b = walkIntoBattle(10);
		PlayerData pd = b.pd;
		capture(b);
		g.tapText("入れる");
		assertEquals("にとりスライム", pd.cs[1].name);
		int count = pd.cs[0].battlecount;

		g.tapText("つぶやく");
		Intent share = shadowOf(g.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("「にとりスライム」を捕まえました。"));
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull("no image", image);
		assertTrue(Arrays.asList(g.ma.fileList()).contains(image.getLastPathSegment()));
		g.checkSharedImage(share);
		assertEquals(ENUM_LASTSCENE.TOWER, pd.lastscene);

		// SystemScene's setting off: the text alone.
		pd.tweetwithimage = false;
		g.tapText("つぶやく");
		share = shadowOf(g.ma).getNextStartedActivity();
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("「にとりスライム」を捕まえました。"));
		assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		g.tapText("OK");
		g.waitSeconds(1);
		assertEquals(TowerScene.class, g.scene().getClass());
		// The battle is counted once, however often it is shared.
		assertEquals(count + 1, pd.cs[0].battlecount);
	}

	/** The tutorial's capture battle (floor 1, after the first win): a weakened enemy is captured and the battle won, whatever unit the floor draws. */
	@Test
	public void theTutorialCaptureBattleEndsForEveryUnitTheFloorDraws() throws Exception {
		for (int unit = 0; unit < 5; unit++) {
			int seed = 0;
			while (new Random(seed).nextInt(5) != unit) {
				seed++;
			}
			g = null;
			resume(seed, pd -> {
				pd.towet_tuto = true;
				pd.floorNum = 1;
				pd.tutos[ENUM_TUTO.OVERRIDE.ordinal()] = false;
				pd.tutos[ENUM_TUTO.TOWEREND.ordinal()] = false;
			});
			BattleScene b = walkIntoBattle(seed);
			assertEquals(unit, b.pd.battleunit);
			String p = phase();
			for (int i = 0; i < 40 && !p.equals("RESULT"); i++, p = untilPhase("MYTURN", "RESULT", "ENEMYGOT", "TUTORIAL")) {
				if (p.equals("TUTORIAL")) {
					g.waitSeconds(0.3);
					g.tap(400, 240);
				} else if (p.equals("ENEMYGOT")) {
					g.tapText("入れる");
				} else if (b.enemy[0].hp > 0 && b.enemy[0].getHPpercent() < 100) {
					act(90);
					tapEnemy(0);
				} else {
					act(-150);
					tapEnemy(firstAlive(b));
				}
			}
			assertNotNull(g.screen(), g.text("戦闘に勝利した！"));
		}
	}

	@Test
	public void losingByTheHiddenGestureLosesAMemberAndGoesHome() throws Exception {
		resume(1, pd -> {
			pd.actposition = 0;
			pd.tutos[ENUM_TUTO.LOST.ordinal()] = false;
			member(pd, 1, "雛ちゃんスライム");
			pd.cs[1].battlecount = 47;
			pd.pocket_st[0] = "おにぎり";
			pd.chippocket_st[0] = "HP+5";
		});
		BattleScene b = walkIntoBattle(1);
		PlayerData pd = b.pd;
		// Held in the top-left corner for 1200 moves, nothing happens; one more empties every HP.
		holdTopLeft(1200);
		assertEquals(100, pd.cs[0].hp);
		holdTopLeft(1201);
		assertEquals(0, pd.cs[0].hp);
		assertEquals(0, pd.cs[1].hp);
		act(-90);
		untilPhase("TUTORIAL");
		assertNotNull(g.screen(), g.text("雛ちゃんスライムをロストした。"));
		assertNotNull(g.screen(), g.text("チップ「戦士の証」"));
		assertNotNull(g.screen(), g.text("仲間が倒れてしまった"));
		while (phase().equals("TUTORIAL")) {
			g.waitSeconds(0.3);
			g.tap(400, 240);
		}
		assertEquals("LOST", phase());
		assertTrue(pd.tutos[ENUM_TUTO.LOST.ordinal()]);
		assertEquals("", pd.cs[1].name);
		g.tapText("OK");
		g.waitSeconds(1);
		assertEquals(HomeScene.class, g.scene().getClass());
		assertEquals("", pd.pocket_st[0]);
		assertEquals("", pd.chippocket_st[0]);
		assertFalse(pd.inTower);
		assertEquals(1, Arrays.stream(pd.chips).filter(c -> c.name.equals("戦士の証")).findFirst().get().num);
	}

	/** A finger down in the top-left corner, moved there n times, then lifted. */
	private void holdTopLeft(int n) {
		View v = g.ma.findViewById(R.id.render_view);
		float sx = v.getWidth() > 0 ? v.getWidth() / 800f : 1, sy = v.getHeight() > 0 ? v.getHeight() / 480f : 1;
		int[] actions = new int[n + 2];
		Arrays.fill(actions, MotionEvent.ACTION_MOVE);
		actions[0] = MotionEvent.ACTION_DOWN;
		actions[n + 1] = MotionEvent.ACTION_UP;
		for (int a : actions) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, a, 50 * sx, 50 * sy, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
			g.waitSeconds(a == MotionEvent.ACTION_MOVE ? 0 : 0.05);
		}
	}

	@Test
	public void bossFloorFromTheStairsThenBossBeat() throws Exception {
		resume(2, pd -> {
			pd.floorNum = 4;
			pd.progress = 0;
			pd.bossFirst = true;
			pd.tutos[ENUM_TUTO.FIRSTBOSS.ordinal()] = false;
			pd.cs[0].status[ENUM_BASESTATUS.ATK.ordinal()] = 300;
			stairHere(pd);
		});
		BattleScene b = upstairsToTheBoss(2);
		PlayerData pd = b.pd;
		assertTrue(pd.onBoss);
		assertEquals("テシタ120", b.enemy[0].name);
		winByAttacks(b);
		assertEquals(BossBeatScene.class, g.scene().getClass());
		assertEquals(1, pd.progress);
		assertFalse(pd.onBoss);
		assertFalse(pd.bossFirst);
	}

	@Test
	public void theT000BossBeatenGoesToItsEvent() throws Exception {
		resume(2, pd -> {
			pd.whereTower = ENUM_TOWER.T000;
			pd.floorNum = 1;
			pd.cs[0].status[ENUM_BASESTATUS.ATK.ordinal()] = 5000;
			pd.cs[0].status[ENUM_BASESTATUS.SPD.ordinal()] = 100;
			pd.cs[0].status[ENUM_BASESTATUS.HP.ordinal()] = 5000;
			pd.cs[0].perfectHeal();
			stairHere(pd);
		});
		BattleScene b = upstairsToTheBoss(2);
		assertEquals("テシタ_000", b.enemy[0].name);
		winByAttacks(b);
		assertEquals(EventExeScene.class, g.scene().getClass());
	}

	/** Escaping a boss leaves the tower through ReturnScene; KESSEN refuses every escape. */
	@Test
	public void escapeFromABossLeavesTheTowerAndKessenRefusesIt() throws Exception {
		resume(2, pd -> {
			pd.floorNum = 4;
			stairHere(pd);
		});
		BattleScene b = upstairsToTheBoss(2);
		act(30);
		assertNotNull(g.screen(), g.text("戦闘から離脱し、タワーから脱出します。"));
		g.tapText("はい");
		g.waitSeconds(2);
		assertEquals(ReturnScene.class, g.scene().getClass());
		assertFalse(b.pd.onBoss);
		assertFalse(b.pd.inTower);

		resume(2, pd -> {
			pd.whereTower = ENUM_TOWER.KESSEN;
			pd.cs[0].status[ENUM_BASESTATUS.SPD.ordinal()] = 100;
		});
		walkIntoBattle(2);
		act(30);
		assertEquals("MYTURN", phase());
		assertNull(g.text("戦闘から離脱しますか？"));
	}

	/** The floor's stair in the player's room, at x 600, and no encounter on the way. */
	private static void stairHere(PlayerData pd) {
		pd.fd.rd[0].stairx = 600;
		pd.fd.rd[0].suikax = -1;
		pd.fd.rd[0].extrax = -1;
		pd.encount = 0;
	}

	/** Takes the stair to the boss floor: StepScene, then the boss battle. */
	private BattleScene upstairsToTheBoss(long seed) throws Exception {
		g.tap(660, 300);
		g.waitSeconds(1);
		g.tapText("はい");
		for (int i = 0; i < 40 && !(g.scene() instanceof StepScene); i++) {
			g.waitSeconds(0.05);
		}
		assertEquals(g.screen(), StepScene.class, g.scene().getClass());
		g.waitSeconds(2);
		for (int i = 0; i < 40 && !(g.scene() instanceof BattleScene); i++) {
			g.waitSeconds(0.05);
		}
		assertEquals(g.screen(), BattleScene.class, g.scene().getClass());
		g.scene().ra = new Random(seed);
		while (untilPhase("MYTURN", "TUTORIAL").equals("TUTORIAL")) {
			g.waitSeconds(0.3);
			g.tap(400, 240);
		}
		return (BattleScene) g.scene();
	}

	/** Attacks the first living enemy on every turn of the party, then confirms the result. */
	private void winByAttacks(BattleScene b) throws Exception {
		while (!untilPhase("MYTURN", "RESULT").equals("RESULT")) {
			act(-150);
			tapEnemy(firstAlive(b));
		}
		g.tapText("OK");
		g.waitSeconds(1);
	}

	/**
	 * Every effect a battle registers (BattleScene's effs, one per animEff of the skills present)
	 * plays on the engine clock, calls its listener once and leaves nothing on the HUD. The skills
	 * named after the effects go to the party, 80 in one battle and the rest in a second.
	 */
	@Test
	public void everyBattleEffectPlaysAndCallsBackOnce() throws Exception {
		Set<String> played = new TreeSet<String>();
		Set<String> all = new TreeSet<String>();
		List<String> skills = new ArrayList<String>();
		for (int from = 0; from < 2 * 80; from += 80) {
			final int first = from;
			resume(1, pd -> {
				for (SkillBaseData sd : g.scene().gd.sbd) {
					if (sd.name.equals(sd.animEff + "の技") && all.add(sd.animEff)) {
						skills.add(sd.name);
					}
				}
				for (int i = first; i < Math.min(first + 80, skills.size()); i++) {
					member(pd, (i - first) / 20, (i - first) / 20 == 0 ? "雛ちゃん" : "雛ちゃんスライム");
				}
				for (int i = first; i < Math.min(first + 80, skills.size()); i++) {
					pd.cs[(i - first) / 20].skill[(i - first) % 20] = skills.get(i);
				}
			});
			BattleScene b = walkIntoBattle(1);
			@SuppressWarnings("unchecked")
			Map<String, Effect_base> effs = (Map<String, Effect_base>) field("effs");
			Map<String, Integer> calls = new TreeMap<String, Integer>();
			int onHud = g.ma.camera.getHUD().getChildCount();
			for (Map.Entry<String, Effect_base> e : effs.entrySet()) {
				final String name = e.getKey();
				calls.put(name, 0);
				e.getValue().set(new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> m, IEntity item) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> m, IEntity item) {
						calls.put(name, calls.get(name) + 1);
						b.HudDelsp.add(item);
					}
				}, new POS(400, 240));
			}
			// Each sprite an effect puts on the HUD is shown at some frame (some only by getVisible).
			Set<IEntity> seen = new HashSet<IEntity>(), shown = new HashSet<IEntity>();
			for (int f = 0; f < 600; f++) {
				for (int i = onHud; i < g.ma.camera.getHUD().getChildCount(); i++) {
					IEntity e = g.ma.camera.getHUD().getChildByIndex(i);
					seen.add(e);
					if (e.isVisible()) {
						shown.add(e);
					}
				}
				g.waitSeconds(1 / 60.0);
			}
			assertEquals(seen.size(), shown.size());
			for (Map.Entry<String, Integer> c : calls.entrySet()) {
				assertEquals(c.getKey(), 1, (int) c.getValue());
			}
			assertEquals(onHud, g.ma.camera.getHUD().getChildCount());
			played.addAll(effs.keySet());
		}
		assertEquals(103, all.size());
		assertTrue(played.containsAll(all));
	}

	/** Overrides enemy 0 on every turn of the party until the capture is offered. */
	private void capture(BattleScene b) throws Exception {
		for (String p = phase(); !p.equals("ENEMYGOT"); p = untilPhase("MYTURN", "RESULT", "ENEMYGOT")) {
			if (p.equals("RESULT")) {
				g.tapText("OK");
			} else {
				act(90);
				assertNotNull(g.screen(), g.text("誰をオーバーライド？"));
				tapEnemy(0);
			}
		}
	}

	/** Resumes a saved game and walks one step, into a battle. */
	private BattleScene walkIntoBattle(long seed) throws Exception {
		g.tap(700, 460);
		return battle(seed);
	}

	/** Waits for the battle scene, seeds it and waits for the player's turn (or a tutorial). */
	private BattleScene battle(long seed) throws Exception {
		for (int i = 0; i < 100 && !(g.scene() instanceof BattleScene); i++) {
			g.waitSeconds(0.05);
		}
		assertEquals(g.screen(), BattleScene.class, g.scene().getClass());
		g.scene().ra = new Random(seed);
		untilPhase("MYTURN", "TUTORIAL");
		return (BattleScene) g.scene();
	}

	/**
	 * Presses the ACT button where it is shown (SystemScene's ACT position) and drags 120 px along
	 * the angle the code measures (atan2(dx, dy), in degrees).
	 */
	private void act(double deg) {
		for (GameDriver.Item i : g.items()) {
			if (i.what.equals("gfx/battle/bt_act.png")) {
				float x = i.x + i.w / 2, y = i.y + i.h / 2;
				double r = Math.toRadians(deg);
				g.drag(x, y, (float) (x + 120 * Math.sin(r)), (float) (y + 120 * Math.cos(r)));
				return;
			}
		}
		throw new AssertionError("no ACT button: " + g.screen());
	}

	private Object field(String name) throws Exception {
		Field f = BattleScene.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(g.scene());
	}

	private String phase() throws Exception {
		return String.valueOf(field("phase"));
	}

	private int memEnemy() throws Exception {
		return (Integer) field("memEnemy");
	}

	private int firstAlive(BattleScene b) {
		int i = 0;
		while (b.enemy[i].isDead()) {
			i++;
		}
		return i;
	}

	private void tapEnemy(int i) throws Exception {
		EnemyClass e = ((EnemyClass[]) field("ec"))[i];
		g.tap(e.sp.getX() + e.sp.getWidth() / 2, e.sp.getY() + e.sp.getHeight() / 2);
	}

	/** Every battle phase seen while waiting. */
	private Set<String> seen = new HashSet<String>();

	/** Lets the clock run until the battle is in one of the phases; returns it. */
	private String untilPhase(String... ps) throws Exception {
		for (int i = 0; i < 400; i++) {
			if (g.scene() instanceof BattleScene) {
				String p = phase();
				seen.add(p);
				if (Arrays.asList(ps).contains(p)) {
					return p;
				}
			}
			g.waitSeconds(0.1);
		}
		throw new AssertionError(Arrays.toString(ps) + " never came: " + g.screen());
	}

	private static void member(PlayerData pd, int i, String name) {
		pd.cs[i].name = name;
		pd.cs[i].setDefaultStatus();
		pd.cs[i].perfectHeal();
	}

	/**
	 * Saves a game (a new one, or the one running) in the tower BEGIN, floor 3, room 0, one walking
	 * step from an encounter (the player's data as a save holds it, changed by setup), restarts on
	 * it and resumes from the title into the tower, whose Random is then seeded.
	 */
	private void resume(long seed, Consumer<PlayerData> setup) throws Exception {
		if (g == null) {
			g = GameDriver.start(null);
		}
		KeyListenScene sc = g.scene();
		PlayerData pd = sc.pd;
		pd.towet_tuto = false;
		pd.bossFirst = false;
		Arrays.fill(pd.tutos, true);
		pd.onGame = true;
		pd.whereTower = ENUM_TOWER.BEGIN;
		pd.floorNum = 2;
		pd.inTower = true;
		pd.lastscene = ENUM_LASTSCENE.TOWER;
		sc.ra = new Random(seed);
		pd.fd = new FloorData();
		pd.fd.createFloor(sc);
		pd.roomNum = 0;
		// No trap underfoot: it would draw from ra before the encounter picks the enemies.
		for (TrapClass t : pd.fd.rd[0].trc) {
			t.exist = false;
		}
		pd.px = 400;
		pd.encount = 249;
		setup.accept(pd);
		SPUtil sp = SPUtil.getInstance(g.ma);
		sp.save_all(pd, sc.gd);
		sp.save_tuto(pd);
		sp.save_lastscene(pd);
		g = g.restart();
		g.waitSeconds(1);
		g.tapText("プレイ！");
		g.waitSeconds(1.5);
		assertEquals(g.screen(), TowerScene.class, g.scene().getClass());
		g.waitSeconds(0.7);
		g.scene().ra = new Random(seed);
	}
}
