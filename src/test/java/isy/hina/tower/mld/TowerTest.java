/*
 * Plays the tower floor in TowerScene, either from a fresh start or from a save edited and
 * resumed. firstPlay starts the game and walks into the tower. inTower also edits PlayerData,
 * saves it through SPUtil, restarts and enters again, so each test begins from a resumed save. The
 * helpers find sprites by image path among the driver's items, walk by tapping a sprite or the
 * screen edge, and tap tutorial windows shut. Tests check room, position and flags in PlayerData
 * and the scene class, and often restart to prove the state was saved. Several fix the scene's
 * Random seed so random draws repeat.
 */
package isy.hina.tower.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tower floor (TowerScene), played from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class TowerTest {
	/**
	 * Replaced on every restart, so tests must reassign it from restart's result.
	 */
	private GameDriver g;

	private PlayerData pd() {
		// Reads through g each time, because restart gives a new driver.
		return g.ma.pd;
	}

	private void firstPlay() throws Exception {
		g = GameDriver.start(null);
		g.playIntoTower();
	}

	/** A saved game past the tutorial, on the floor-0 layout of the tutorial floor, changed by edit, resumed. */
	private void inTower(Consumer<PlayerData> edit) throws Exception {
		firstPlay();
		PlayerData pd = pd();
		// Clears the tutorial flag, as in a save past the tutorial.
		pd.towet_tuto = false;
		// encount starts at 0; a test that wants an enemy sets it high, as 240 below.
		pd.encount = 0;
		edit.accept(pd);
		// All three saves run before the restart, which reads the game back from what was saved.
		SPUtil.getInstance(g.ma).save_all(pd, g.ma.gd);
		SPUtil.getInstance(g.ma).save_tuto(pd);
		SPUtil.getInstance(g.ma).save_ckeeps(pd);
		g = g.restart();
		g.playIntoTower();
		assertEquals(TowerScene.class, g.scene().getClass());
	}

	/** Taps through an open tutorial window. */
	private void closeTuto() {
		// At most six taps, each after 0.3 s, and only while a window sprite is shown.
		for (int i = 0; i < 6 && sprite("common/window") != null; i++) {
			g.waitSeconds(0.3);
			g.tap(400, 300);
		}
		g.waitSeconds(0.3);
	}

	/** The last visible sprite whose image path contains name, or null. */
	private GameDriver.Item sprite(String name) {
		GameDriver.Item r = null;
		for (GameDriver.Item i : g.items()) {
			// Later items overwrite earlier ones, so the last match wins.
			if (i.kind.equals("sprite") && i.what.contains(name)) r = i;
		}
		return r;
	}

	/** Walks towards the room's (rightmost) sprite named name, several taps if it is off screen, then taps it; stops at a tutorial. */
	private void goTo(String name) {
		for (int k = 0; k < 6 && sprite("common/window") == null; k++) {
			// The sprite must be in the item list, even off screen; without it i is null and the
			// next line throws.
			GameDriver.Item i = sprite("tower/" + name + ".png");
			float cx = i.x + i.w / 2;
			// A centre inside x 20 to 780 is treated as reachable by a direct tap.
			if (cx > 20 && cx < 780) {
				g.tap(cx, i.y + i.h / 2);
				g.waitSeconds(2.5);
				return;
			}
			// Otherwise it walks towards the side the sprite lies on; a centre at x 1000 gives a
			// tap at (790, 450), then it looks again.
			g.tap(cx > 780 ? 790 : 10, 450);
			g.waitSeconds(2);
		}
	}

	private TowerScene tower() {
		return (TowerScene) g.scene();
	}

	/** Opens the field menu, then the item list, and uses the item named item on the leader. */
	private void useItemOnLeader(String item) {
		g.tapText("メニュー");
		g.tapText("アイテム");
		g.tapText(item);
		g.tapText("つかう");
		// The point used as the leader's slot throughout these tests.
		g.tap(230, 150);
		g.waitSeconds(0.3);
	}

	@Test
	public void walkingThroughADoorChangesRoomAndARestartResumesThere() throws Exception {
		firstPlay();
		closeTuto();
		// Taps that close a tutorial do not walk.
		assertEquals(200, pd().px, 0.1);
		assertTrue(pd().inTower);
		assertEquals(ENUM_LASTSCENE.TOWER, pd().lastscene);
		goTo("door");
		closeTuto();
		// Out of the linked room's door back to room 0, which is the door at x 200.
		assertEquals(1, pd().roomNum);
		assertEquals(260, pd().px, 0.1);
		g = g.restart();
		g.playIntoTower();
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(1, pd().roomNum);
		assertEquals(260, pd().px, 0.1);
		// The box sprite proves the resumed room is room 1.
		assertNotNull(sprite("tower/box.png"));
	}

	@Test
	public void aBoxStaysShutWhileAMemberIsParalysedAndThenGivesItsReward() throws Exception {
		inTower(pd -> {
			pd.roomNum = 1;
			pd.px = 600;
			pd.cs[0].buffs[ENUM_BUFFS.MAHI.ordinal()] = 1800;
			pd.pocket_st[0] = "麻痺取り薬";
		});
		goTo("box");
		assertNotNull(g.text("麻痺"));
		// The paralysis message shows and the box stays shut.
		assertFalse(pd().fd.rd[1].tsb[0].opened);
		useItemOnLeader("麻痺取り薬");
		// These taps leave the menus to walk again.
		g.tap(720, 40);
		g.tapText("もどる");
		g.tapText("メニュー閉じる");
		int money = pd().money, items = pd().getPocketNum(), chips = 10 - countEmpty(pd().chippocket_st);
		goTo("box");
		assertTrue(pd().fd.rd[1].tsb[0].opened);
		assertNotNull(g.screen(), g.text("宝箱を開けた！"));
		assertTrue(pd().money > money || pd().getPocketNum() > items || 10 - countEmpty(pd().chippocket_st) > chips);
		g = g.restart();
		g.playIntoTower();
		assertTrue(pd().fd.rd[1].tsb[0].opened);
	}

	private static int countEmpty(String[] a) {
		int n = 0;
		// Expects 10 non-null entries; an empty string counts as empty.
		for (int i = 0; i < 10; i++) if (a[i].isEmpty()) n++;
		return n;
	}

	@Test
	public void aTrapHitsOnceWhenWalkedOver() throws Exception {
		inTower(pd -> {
			pd.fd.rd[0].trc[0].exist = true;
			// Placed at x 400, between the start at 200 and the tap at 700, so the walk crosses
			// it.
			pd.fd.rd[0].trc[0].posx = 400;
		});
		// Seed 0: the trap is a damage trap and it hits the leader.
		tower().ra = new Random(0);
		int hp = pd().cs[0].hp;
		g.tap(700, 300);
		g.waitSeconds(1.5);
		assertNotNull(g.text("ダメージの罠！"));
		assertTrue(pd().fd.rd[0].trc[0].hited);
		int hit = pd().cs[0].hp;
		// The trap takes a fifth of HPMAX, rounded down: HPMAX 103 takes 20.
		assertEquals(hp - pd().cs[0].getHPMAX() / 5, hit);
		g.waitSeconds(2);
		// Walking back over x 400 leaves HP unchanged because hited is set.
		g.tap(100, 300);
		g.waitSeconds(1.5);
		assertEquals(hit, pd().cs[0].hp);
	}

	@Test
	public void anEnemyIsMetAfterWalkingAndTheBattleComesBackToTheFloor() throws Exception {
		inTower(pd -> pd.encount = 240);
		g.tap(700, 300);
		g.waitSeconds(1.5);
		assertEquals(BattleScene.class, g.scene().getClass());
		PlayerData pd = pd();
		assertFalse(pd.onBoss);
		assertTrue(pd.battleunit >= 0 && pd.battleunit < 5);
		float px = pd.px;
		// The battle starts partway, so the position lies strictly between the start and the x 500
		// bound.
		assertTrue(px > 200 && px < 500);
		g.waitSeconds(1);
		((BattleScene) g.scene()).BattleWinFInish();
		g.waitSeconds(1.5);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(0, pd.floorNum);
		assertEquals(0, pd.roomNum);
		assertEquals(px, pd.px, 0.1);
		// A finished battle sets encount back to 0.
		assertEquals(0, pd.encount);
		assertEquals(ENUM_LASTSCENE.TOWER, pd.lastscene);
		assertTrue(pd.inTower);
	}

	@Test
	public void theStairAsksAndLeadsThroughStepSceneToTheNextFloor() throws Exception {
		inTower(pd -> {
			pd.roomNum = 2;
			// Room 2 at x 900 is where this layout's stair is reached.
			pd.px = 900;
		});
		goTo("stair");
		g.tapText("いいえ");
		// Saying no leaves the floor as it was.
		assertNull(g.text("次の階へ"));
		goTo("stair");
		g.tapText("はい");
		g.waitSeconds(1);
		assertEquals(StepScene.class, g.scene().getClass());
		// floorNum is already 1 while StepScene shows.
		assertEquals(1, pd().floorNum);
		g.waitSeconds(3);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(1, pd().floorNum);
		assertFalse(pd().onBoss);
	}

	@Test
	public void theStairBeforeTheBossFloorLeadsToTheBossBattle() throws Exception {
		inTower(pd -> {
			// floornum - 2 is the floor before the boss floor, which is at floornum - 1.
			pd.floorNum = pd.whereTower.getFloornum() - 2;
			pd.roomNum = 2;
			pd.px = 900;
		});
		goTo("stair");
		g.tapText("はい");
		g.waitSeconds(4);
		assertEquals(BattleScene.class, g.scene().getClass());
		assertTrue(pd().onBoss);
	}

	@Test
	public void theSuikaMarkerSellsOneItem() throws Exception {
		inTower(pd -> {
			pd.fd.rd[0].suikax = 500;
			pd.money = 1000;
		});
		// A fixed seed makes the shop draw the same item each run.
		tower().ra = new Random(0);
		goTo("suika");
		assertNotNull(g.text("萃香のお店"));
		g.tapText("いいえ");
		assertEquals(1000, pd().money);
		assertEquals(0, pd().getPocketNum());
		goTo("suika");
		g.tapText("はい");
		assertEquals(1, pd().getPocketNum());
		ItemData item = g.ma.gd.getID(pd().pocket_st[0]);
		// The price is price times shopprice(), cut to an int: 101 at 1.5 costs 151.
		assertEquals(1000 - (int) (item.price * pd().whereTower.shopprice()), pd().money);
	}

	@Test
	public void theExtraMarkerStartsOneBattleAndIsGone() throws Exception {
		inTower(pd -> pd.fd.rd[0].extrax = 500);
		goTo("extra");
		g.waitSeconds(1);
		assertEquals(BattleScene.class, g.scene().getClass());
		assertFalse(pd().onBoss);
		// Every room's marker is cleared as the battle starts, so it fights once per floor.
		for (RoomData r : pd().fd.rd) assertEquals(-1, r.extrax);
		((BattleScene) g.scene()).BattleWinFInish();
		g.waitSeconds(1.5);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertNull(sprite("tower/extra.png"));
	}

	/**
	 * In a narrow room whose door, stair and box leave no spot free, the suika and the extra marker
	 * give up after ten draws instead of drawing forever.
	 */
	@Test
	public void theMarkersGiveUpInARoomWithNoFreeSpot() throws Exception {
		inTower(pd -> {});
		// A room built by hand: 800 wide with a door at 660, the stair at 120 and a box at 380.
		RoomData r = new RoomData();
		r.width = 800;
		r.dc = new DoorClass[] {new DoorClass()};
		r.dc[0].posx = 660;
		r.stairx = 120;
		r.tsb[0].exist = true;
		r.tsb[0].posx = 380;
		tower().ra = new Random(0);
		// The draws run on a daemon thread joined for 5 s, so an endless loop fails the test
		// instead of hanging JUnit or keeping the JVM alive.
		Thread t = new Thread(() -> {
			r.setSuika(tower());
			r.setExtra(tower());
		});
		t.setDaemon(true);
		t.start();
		t.join(5000);
		assertFalse("still drawing", t.isAlive());
		// -1 means no marker was placed.
		assertEquals(-1, r.suikax);
		assertEquals(-1, r.extrax);
	}

	@Test
	public void theFieldMenuUsesAnItemShowsTheStatusAndClosesBackToWalking() throws Exception {
		inTower(pd -> {
			pd.cs[0].hp = 50;
			pd.pocket_st[0] = "おにぎり";
		});
		g.tapText("メニュー");
		g.tapText("アイテム");
		// An empty slot is not armed.
		g.tap(245, 280);
		assertNull(g.text("つかう"));
		g.tapText("おにぎり");
		g.tapText("つかう");
		g.tap(230, 150);
		assertEquals(100, pd().cs[0].hp);
		assertEquals(0, pd().getPocketNum());
		g.tap(720, 40);
		g.tapText("もどる");
		g.tapText("ステータス");
		g.tap(230, 150);
		assertNotNull(g.text("HP:100/100"));
		g.tap(720, 40);
		g.tap(720, 40);
		g.tapText("メニュー閉じる");
		g.tap(700, 300);
		g.waitSeconds(1.5);
		// After the menu closes a tap walks again, here all the way to x 700.
		assertEquals(700, pd().px, 0.1);
		g = g.restart();
		g.playIntoTower();
		assertEquals(100, pd().cs[0].hp);
	}

	@Test
	public void theTeleportSkillMovesThePlayerToAnotherRoom() throws Exception {
		inTower(pd -> pd.cs[0].skill[0] = "テレポーテーション");
		// Seed 0: the skill lands in room 1.
		tower().ra = new Random(0);
		g.tapText("メニュー");
		g.tapText("スキル");
		g.tap(230, 150);
		g.tapText("テレポーテーション");
		g.tapText("つかう");
		assertEquals(1, pd().roomNum);
		// The forced room change is cleared once the move is done.
		assertFalse(g.ma.gd.forceRoomChange);
		assertNotNull(sprite("tower/box.png"));
	}

	@Test
	public void systemSettingsAndBackReturnToTheSameSpot() throws Exception {
		inTower(pd -> {
			pd.roomNum = 1;
			pd.px = 600;
		});
		g.tapText("メニュー");
		g.tapText("システム設定");
		g.waitSeconds(2);
		assertEquals(SystemScene.class, g.scene().getClass());
		// inTower is false while SystemScene shows and true again on return.
		assertFalse(pd().inTower);
		g.tapText("もどる");
		g.waitSeconds(1.5);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertTrue(pd().inTower);
		assertEquals(1, pd().roomNum);
		assertEquals(600, pd().px, 0.1);
	}

	@Test
	public void exitAsksThenQuitsTheGame() throws Exception {
		inTower(pd -> {});
		g.tapText("メニュー");
		g.tapText("ゲーム終了");
		g.tapText("いいえ");
		// Saying no leaves the game running.
		assertFalse(g.ma.isFinishing());
		g.tapText("ゲーム終了");
		g.tapText("はい");
		g.waitSeconds(0.5);
		assertTrue(g.ma.isFinishing());
	}

	@Test
	public void theEscapeItemLeavesTheTowerThroughReturnScene() throws Exception {
		inTower(pd -> pd.pocket_st[0] = "脱出装置");
		g.tapText("メニュー");
		g.tapText("アイテム");
		g.tapText("脱出装置");
		g.tapText("つかう");
		g.tapText("はい");
		g.waitSeconds(1.5);
		assertEquals(ReturnScene.class, g.scene().getClass());
		assertFalse(pd().inTower);
	}

	@Test
	public void theEscapeSkillIsRefusedWithoutItsSPThenLeavesTheTowerThroughReturnScene() throws Exception {
		inTower(pd -> {
			pd.cs[0].skill[0] = "お帰りはあちらです";
			// 4 SP is refused and 5 is accepted, so the need is above 4 and at most 5.
			pd.cs[0].sp = 4;
		});
		g.tapText("メニュー");
		g.tapText("スキル");
		g.tap(230, 150);
		g.tapText("お帰りはあちらです");
		g.tapText("つかう");
		assertNotNull(g.text("SPが足りません"));
		g.tap(400, 300);
		assertNull(g.text("脱出してよろしいですか"));
		pd().cs[0].sp = 5;
		// Leaves the refusal and uses the skill list still open behind it.
		g.tap(720, 40);
		g.tapText("つかう");
		g.tap(400, 300);
		assertNotNull(g.text("次回この塔に来る時はこの階から開始できます"));
		g.tapText("はい");
		g.waitSeconds(1.5);
		assertEquals(ReturnScene.class, g.scene().getClass());
		assertFalse(pd().inTower);
		// This skill records where it left, for the next visit.
		assertEquals(pd().whereTower.getName(), pd().warptower);
	}

	@Test
	public void givingUpTheChallengeTowerGoesHome() throws Exception {
		inTower(pd -> {
			// In the challenge tower the menu offers giving up, which leads home, not to
			// ReturnScene.
			pd.whereTower = ENUM_TOWER.CHALLENGE;
			pd.challenging = true;
			pd.money = 500;
		});
		g.tapText("メニュー");
		g.tapText("ギブアップ");
		g.tapText("いいえ");
		// Saying no keeps the money.
		assertEquals(500, pd().money);
		g.tapText("ギブアップ");
		g.tapText("はい");
		g.waitSeconds(1.5);
		assertEquals(HomeScene.class, g.scene().getClass());
		assertFalse(pd().inTower);
	}

	private boolean seen(ENUM_TUTO t) {
		return pd().isTutos(t);
	}

	/** Ends the battle the way BattleScene does after a win. */
	private void winBattle() {
		g.waitSeconds(1.5);
		assertEquals(BattleScene.class, g.scene().getClass());
		((BattleScene) g.scene()).BattleWinFInish();
		g.waitSeconds(1.5);
		assertEquals(TowerScene.class, g.scene().getClass());
	}

	@Test
	public void theFirstPlayTeachesTheTowerAndEndsTheTutorial() throws Exception {
		firstPlay();
		closeTuto();
		assertTrue(seen(ENUM_TUTO.OPENING));
		goTo("door");
		closeTuto();
		assertTrue(seen(ENUM_TUTO.DOOR));
		goTo("box");
		closeTuto();
		assertTrue(seen(ENUM_TUTO.BOX));
		assertTrue(pd().fd.rd[1].tsb[0].opened);
		// The first enemy is met on the way to the next door.
		goTo("door");
		closeTuto();
		assertTrue(seen(ENUM_TUTO.ENCOUNT));
		// The second-encounter lesson is still unseen after the first battle.
		assertFalse(seen(ENUM_TUTO.SECONDENCOUNT));
		winBattle();
		assertEquals(1, pd().roomNum);
		goTo("door");
		goTo("stair");
		closeTuto();
		assertTrue(seen(ENUM_TUTO.STAIR));
		g.tapText("はい");
		g.waitSeconds(4);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(1, pd().floorNum);
		// towet_tuto stays true while floor 1 of the tutorial is played.
		assertTrue(pd().towet_tuto);
		// Floor 1 has no stair: walk until the capture battle's enemy shows up.
		for (int i = 0; i < 12 && sprite("common/window") == null; i++) {
			// Alternates taps at the right and left edges, up to 12 walks of 1.8 s each.
			g.tap(i % 2 == 0 ? 790 : 10, 450);
			g.waitSeconds(1.8);
		}
		closeTuto();
		assertTrue(seen(ENUM_TUTO.SECONDENCOUNT));
		// The capture battle shows OVERRIDE.
		pd().tutos[ENUM_TUTO.OVERRIDE.ordinal()] = true;
		winBattle();
		g.waitSeconds(1);
		closeTuto();
		assertTrue(seen(ENUM_TUTO.TOWEREND));
		// Reaching TOWEREND clears towet_tuto, and it stays cleared after the restart.
		assertFalse(pd().towet_tuto);
		g.waitSeconds(1.5);
		assertEquals(ReturnScene.class, g.scene().getClass());
		g = g.restart();
		assertFalse(pd().towet_tuto);
		assertFalse(pd().inTower);
	}

	@Test
	public void aSecondTutorialEnemyOnTheFirstFloorIsTheCaptureBattle() throws Exception {
		firstPlay();
		closeTuto();
		PlayerData pd = pd();
		pd.tutos[ENUM_TUTO.ENCOUNT.ordinal()] = true;
		// ENCOUNT is seen and encount is high, so the next walk meets the second tutorial enemy;
		// only the tutorial and tower data are saved.
		pd.encount = 245;
		SPUtil.getInstance(g.ma).save_tuto(pd);
		SPUtil.getInstance(g.ma).save_tower(pd);
		g = g.restart();
		g.playIntoTower();
		g.tap(700, 450);
		g.waitSeconds(0.5);
		assertNotNull(g.text("今度は仲間に"));
		closeTuto();
		assertTrue(seen(ENUM_TUTO.SECONDENCOUNT));
		g.waitSeconds(1);
		assertEquals(BattleScene.class, g.scene().getClass());
	}

	@Test
	public void aFullPocketTurnsABoxItemIntoMoneyAndTheShopRefusesToSell() throws Exception {
		inTower(pd -> {
			pd.roomNum = 1;
			pd.px = 600;
			pd.fd.rd[1].suikax = 300;
			// Fills every slot up to itemHaveMax.
			for (int i = 0; i < pd.itemHaveMax; i++) pd.pocket_st[i] = "おにぎり";
			pd.money = 1000;
		});
		// Seed 2: the box holds an item, which finds no room.
		tower().ra = new Random(2);
		goTo("box");
		int money = pd().money;
		// The item became money, so money rose past 1000 and the message names yen.
		assertTrue(money > 1000);
		assertTrue(g.text("宝箱を開けた！").what.contains("円"));
		// Walks left towards the suika marker at x 300.
		g.tap(100, 450);
		g.waitSeconds(1.5);
		goTo("suika");
		g.tapText("はい");
		assertNotNull(g.text("持ち物がいっぱい！"));
		// The refused sale costs nothing.
		assertEquals(money, pd().money);
	}

	@Test
	public void aSlowedMemberSlowsTheWalk() throws Exception {
		inTower(pd -> pd.cs[0].buffs[ENUM_BUFFS.DONKA.ordinal()] = 1800);
		g.tap(700, 450);
		g.waitSeconds(0.9);
		// Distance covered in 0.9 s from the start at 200; a slowed walk must land between 150 and
		// 260.
		float slow = pd().px - 200;
		assertTrue(slow > 150 && slow < 260);
		// The slow buff counts down while walking.
		assertTrue(pd().cs[0].buffs[ENUM_BUFFS.DONKA.ordinal()] < 1800);
	}
}
