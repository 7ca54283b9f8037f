/*
 * Drives the game through GameDriver from a home save to a tower's boss and past it, checking the
 * scene class after each step along with PlayerData fields and saved preferences. toBoss builds
 * that save with HomeTest.home and taps through the tower menu into the boss floor's StepScene.
 * winBattle then plays a BattleScene by reading on-screen text. HomeTest.tutorial and inTutorial
 * get the tests past tutorial windows. Restarts read back what the game saved, and the tests
 * follow the boss win into BossBeatScene, EventExeScene, EndingScene, ReturnScene or HomeScene.
 */
package isy.hina.tower.mld;

import static isy.hina.tower.mld.HomeTest.home;
import static isy.hina.tower.mld.HomeTest.inTutorial;
import static isy.hina.tower.mld.HomeTest.sprite;
import static isy.hina.tower.mld.HomeTest.tutorial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The run through a tower's card and the screens after its boss: Step, BossBeat, EventExe, Ending, Return. */
@RunWith(RobolectricTestRunner.class)
public class TowerRunTest {

	/** Home with a leader quick and strong enough to win in one blow and a stored warp to the boss floor of the tower. */
	private static GameDriver toBoss(String tower, int progress, Consumer<PlayerData> setup) throws Exception {
		// setup runs last in this lambda, so a test can undo any field set here, as the back-key
		// test does by clearing warptower.
		GameDriver g = home(true, pd -> {
			pd.progress = progress;
			pd.cs[0].status[ENUM_BASESTATUS.ATK.ordinal()] = 5000;
			pd.cs[0].status[ENUM_BASESTATUS.SPD.ordinal()] = 500;
			pd.cs[0].status[ENUM_BASESTATUS.HP.ordinal()] = 5000;
			// Called after the stats are raised, so the heal works from the new HP value.
			pd.cs[0].perfectHeal();
			ENUM_TOWER t = ENUM_TOWER.valueOf(tower);
			pd.warptower = t.getName();
			// Floors count from 0, so a tower of N floors has its boss floor at N - 1; a 10-floor
			// tower gives warpfloor 9.
			pd.warpfloor = t.getFloornum() - 1;
			setup.accept(pd);
		});
		String name = ENUM_TOWER.valueOf(tower).getName();
		g.tapText("タワーに挑む");
		// Taps the point (748, 182) up to six times until the tower's name shows; if it never
		// shows, the tapText on the next line has nothing to tap.
		for (int i = 0; i < 6 && g.text(name) == null; i++) g.tap(748, 182);
		g.tapText(name);
		g.tapText("出発！");
		g.tapText("はい");
		g.waitSeconds(1.5);
		return g;
	}

	/** Plays the battle on screen to its end: attack with ACT (dragged up-left), tap the enemy, OK. */
	private static void winBattle(GameDriver g) {
		// A fixed seed makes the battle's random draws the same on every run.
		g.scene().ra = new Random(7);
		// At most 60 one-second rounds, so a stuck battle ends the loop and the caller's next
		// assertion fails instead of hanging.
		for (int i = 0; i < 60 && g.scene() instanceof BattleScene; i++) {
			// The victory text is checked first, then the target prompt, then the ACT button
			// outside tutorials; anything else is a message moved on by a tap in the middle.
			if (g.text("戦闘に勝利") != null) g.tapText("OK");
			else if (g.text("誰に攻撃") != null) tapEnemy(g);
			else if (sprite(g, "battle/bt_act") && !inTutorial(g)) g.drag(400, 200, 350, 113);
			else g.tap(400, 240);
			g.waitSeconds(1);
		}
	}

	private static void tapEnemy(GameDriver g) {
		for (GameDriver.Item i : g.items()) {
			// Taps the centre of the first enemy sprite in item order; with no such sprite nothing
			// is tapped.
			if (i.what.contains("gfx/teshita/")) {
				g.tap(i.x + i.w / 2, i.y + i.h / 2);
				return;
			}
		}
	}

	@Test
	public void bossFloorCardLeadsStraightIntoTheBattle() throws Exception {
		GameDriver g = toBoss("BEGIN", 0, pd -> {});
		assertEquals(StepScene.class, g.scene().getClass());
		assertNotNull(g.screen(), g.text("はじまりの塔\nボスフロア"));
		assertTrue(g.ma.pd.onBoss);
		// The stored warp is used up on arrival.
		assertEquals("", g.ma.pd.warptower);
		// The saved last scene is already BATTLE while the card shows, so quitting here resumes at
		// the battle.
		assertEquals(ENUM_LASTSCENE.BATTLE.ordinal(), g.ma.getSharedPreferences(GameDriver.PREFS, 0).getInt("lastscene", -1));
		// Taps on the card do nothing; it leaves by itself.
		g.tap(400, 240);
		g.waitSeconds(0.5);
		assertEquals(StepScene.class, g.scene().getClass());
		g.waitSeconds(2.5);
		assertEquals(BattleScene.class, g.scene().getClass());
		// The boss fight here uses battle unit 0.
		assertEquals(0, g.ma.pd.battleunit);
	}

	@Test
	public void backKeyOnTheFloorCardSavesAndQuits() throws Exception {
		// With the warp cleared the run starts on floor 1 instead of the boss floor.
		GameDriver g = toBoss("BEGIN", 0, pd -> pd.warptower = "");
		assertNotNull(g.text("はじまりの塔\n1階"));
		g.ma.pd.money = 77;
		g.back();
		assertTrue(g.ma.isFinishing());
		g = g.restart();
		assertEquals(77, g.ma.pd.money);
		assertEquals(ENUM_TOWER.BEGIN, g.ma.pd.whereTower);
	}

	@Test
	public void sportsBossFloorLendsThePitchesAndHomeTakesThemBack() throws Exception {
		// progress 12 and a kept skill in slot 1 let the test see the pitches lent in slots 0 and
		// 2 and what home restores.
		GameDriver g = toBoss("SPORTS", 12, pd -> pd.cs[0].skill[1] = "決死の覚悟");
		assertEquals(StepScene.class, g.scene().getClass());
		String[] sk = g.ma.pd.cs[0].skill;
		assertEquals("投球：ストレート", sk[0]);
		assertEquals("投球：変化球", sk[2]);
		g.back();
		g = g.restart();
		g.waitSeconds(1);
		g.tapText("プレイ！");
		g.waitSeconds(2);
		assertEquals(HomeScene.class, g.scene().getClass());
		// A second restart reads what HomeScene saved.
		g = g.restart();
		sk = g.ma.pd.cs[0].skill;
		assertEquals("決死の覚悟", sk[0]);
		// The lent pitches are gone and the kept skill now sits in slot 0.
		assertEquals("", sk[1]);
		assertEquals("", sk[2]);
	}

	@Test
	public void bossBeatThenReturnKeepsFourItemsAndSellsTheRest() throws Exception {
		String[] items = {"おにぎり", "ケーキ", "目薬", "ツボ", "きれいな石"};
		GameDriver g = toBoss("BEGIN", 0, pd -> {
			for (String s : items) pd.setItem(s);
		});
		g.waitSeconds(3);
		winBattle(g);
		assertEquals(BossBeatScene.class, g.scene().getClass());
		// Beating the BEGIN boss raises progress from 0 to 1.
		assertEquals(1, g.ma.pd.progress);
		g.waitSeconds(1);
		tutorial(g);
		assertNotNull(g.screen(), g.text("はじまりの塔を制覇しました！"));
		g.back();
		// The back key is ignored on this screen.
		assertFalse(g.ma.isFinishing());
		g.tap(400, 240);
		g.waitSeconds(1.5);
		assertEquals(ReturnScene.class, g.scene().getClass());
		tutorial(g);
		g.back();
		assertFalse(g.ma.isFinishing());
		for (int i = 0; i < 4; i++) {
			g.tapText(items[i]);
			g.tapText("持ち帰る");
		}
		// A fifth is not taken: its button does nothing.
		g.tapText(items[4]);
		g.tapText("持ち帰る");
		assertNotNull(g.text("やめる"));
		g.tapText("やめる");
		int money = g.ma.pd.money;
		g.tapText("OK");
		assertNotNull(g.text("175円手に入ります"));
		g.tapText("はい");
		g.waitSeconds(1.5);
		assertEquals(HomeScene.class, g.scene().getClass());
		assertEquals(money + 175, g.ma.pd.money);
		// Taken items fill the pocket in tap order; the last slot stays empty.
		for (int i = 0; i < 4; i++) assertEquals(items[i], g.ma.pd.pocket_st[i]);
		assertEquals("", g.ma.pd.pocket_st[4]);
	}

	@Test
	public void kessenBossLeadsToTheStoryEventThenHome() throws Exception {
		GameDriver g = toBoss("KESSEN", 15, pd -> {});
		g.waitSeconds(3);
		winBattle(g);
		assertEquals(BossBeatScene.class, g.scene().getClass());
		g.waitSeconds(1);
		tutorial(g);
		g.tap(400, 240);
		g.waitSeconds(1.5);
		assertEquals(EventExeScene.class, g.scene().getClass());
		g.waitSeconds(1);
		// EventExeScene opens with a tutorial window, and the back key is ignored there too.
		assertTrue(inTutorial(g));
		g.back();
		assertFalse(g.ma.isFinishing());
		tutorial(g);
		g.waitSeconds(1);
		assertEquals(ReturnScene.class, g.scene().getClass());
		assertTrue(g.ma.pd.isTutos(ENUM_TUTO.BEATPERFECT));
	}

	@Test
	public void t000BossLeadsThroughTheEventBattleToTheEnding() throws Exception {
		// With BEATPERFECT already seen, the boss win goes straight to EventExeScene and its
		// battle, not BossBeatScene.
		GameDriver g = toBoss("T000", 15, pd -> pd.tutos[ENUM_TUTO.BEATPERFECT.ordinal()] = true);
		g.waitSeconds(3);
		winBattle(g);
		assertEquals(EventExeScene.class, g.scene().getClass());
		g.waitSeconds(1);
		tutorial(g);
		g.waitSeconds(1);
		assertEquals(BattleScene.class, g.scene().getClass());
		// The event battle uses unit 1, unlike the boss's unit 0.
		assertEquals(1, g.ma.pd.battleunit);
		winBattle(g);
		assertEquals(BossBeatScene.class, g.scene().getClass());
		// progress moves from 15 to 16 only after the event battle.
		assertEquals(16, g.ma.pd.progress);
		g.waitSeconds(1);
		tutorial(g);
		g.tap(400, 240);
		g.waitSeconds(1.5);
		assertEquals(EndingScene.class, g.scene().getClass());
		g.waitSeconds(1);
		g.back();
		assertFalse(g.ma.isFinishing());
		tutorial(g);
		// The ending needs about four seconds before a tap moves it on.
		g.waitSeconds(4);
		g.tap(400, 240);
		g.waitSeconds(2);
		assertEquals(ReturnScene.class, g.scene().getClass());
	}
}
