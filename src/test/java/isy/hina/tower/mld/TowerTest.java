package isy.hina.tower.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tower floor (TowerScene), played from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class TowerTest {
	private GameDriver g;

	/** SPUtil keeps the preferences of the first activity in a static field; each test has its own. */
	@Before
	public void freshSaves() throws Exception {
		Field f = SPUtil.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	private PlayerData pd() {
		return g.ma.pd;
	}

	/** Taps Play and the title's tutorial until the tower shows. */
	private void play() {
		g.waitSeconds(1.5);
		g.tapText("プレイ！");
		for (int i = 0; i < 10 && !(g.scene() instanceof TowerScene); i++) {
			g.waitSeconds(0.5);
			g.tap(400, 300);
		}
		g.waitSeconds(1);
	}

	private void firstPlay() throws Exception {
		g = GameDriver.start(null);
		play();
	}

	/** A saved game past the tutorial, on the floor-0 layout of the tutorial floor, changed by edit, resumed. */
	private void inTower(Consumer<PlayerData> edit) throws Exception {
		firstPlay();
		PlayerData pd = pd();
		pd.towet_tuto = false;
		pd.encount = 0;
		edit.accept(pd);
		SPUtil.getInstance(g.ma).save_all(pd, g.ma.gd);
		SPUtil.getInstance(g.ma).save_tuto(pd);
		g = g.restart();
		play();
		assertEquals(TowerScene.class, g.scene().getClass());
	}

	/** Taps through an open tutorial window. */
	private void closeTuto() {
		for (int i = 0; i < 6 && sprite("common/window") != null; i++) {
			g.waitSeconds(0.3);
			g.tap(400, 300);
		}
		g.waitSeconds(0.3);
	}

	private GameDriver.Item sprite(String name) {
		for (GameDriver.Item i : g.items()) {
			if (i.kind.equals("sprite") && i.what.contains(name)) return i;
		}
		return null;
	}

	/** Walks towards the room's sprite named name (several taps if it is off screen), then taps it. */
	private void goTo(String name) {
		for (int k = 0; k < 6; k++) {
			GameDriver.Item i = sprite("tower/" + name + ".png");
			float cx = i.x + i.w / 2;
			if (cx > 20 && cx < 780) {
				g.tap(cx, i.y + i.h / 2);
				g.waitSeconds(2.5);
				return;
			}
			g.tap(cx > 780 ? 790 : 10, 300);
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
		play();
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(1, pd().roomNum);
		assertEquals(260, pd().px, 0.1);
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
		assertFalse(pd().fd.rd[1].tsb[0].opened);
		useItemOnLeader("麻痺取り薬");
		g.tap(720, 40);
		g.tapText("もどる");
		g.tapText("メニュー閉じる");
		int money = pd().money, items = pd().getPocketNum(), chips = 10 - countEmpty(pd().chippocket_st);
		goTo("box");
		assertTrue(pd().fd.rd[1].tsb[0].opened);
		assertNotNull(g.screen(), g.text("宝箱を開けた！"));
		assertTrue(pd().money > money || pd().getPocketNum() > items || 10 - countEmpty(pd().chippocket_st) > chips);
		g = g.restart();
		play();
		assertTrue(pd().fd.rd[1].tsb[0].opened);
	}

	private static int countEmpty(String[] a) {
		int n = 0;
		for (int i = 0; i < 10; i++) if (a[i].isEmpty()) n++;
		return n;
	}

	@Test
	public void aTrapHitsOnceWhenWalkedOver() throws Exception {
		inTower(pd -> {
			pd.fd.rd[0].trc[0].exist = true;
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
		assertEquals(hp - pd().cs[0].getHPMAX() / 5, hit);
		g.waitSeconds(2);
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
		assertTrue(px > 200 && px < 500);
		g.waitSeconds(1);
		((BattleScene) g.scene()).BattleWinFInish();
		g.waitSeconds(1.5);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(0, pd.floorNum);
		assertEquals(0, pd.roomNum);
		assertEquals(px, pd.px, 0.1);
		assertEquals(0, pd.encount);
		assertEquals(ENUM_LASTSCENE.TOWER, pd.lastscene);
		assertTrue(pd.inTower);
	}

	@Test
	public void theStairAsksAndLeadsThroughStepSceneToTheNextFloor() throws Exception {
		inTower(pd -> {
			pd.roomNum = 2;
			pd.px = 900;
		});
		goTo("stair");
		g.tapText("いいえ");
		assertNull(g.text("次の階へ"));
		goTo("stair");
		g.tapText("はい");
		g.waitSeconds(1);
		assertEquals(StepScene.class, g.scene().getClass());
		assertEquals(1, pd().floorNum);
		g.waitSeconds(3);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertEquals(1, pd().floorNum);
		assertFalse(pd().onBoss);
	}

	@Test
	public void theStairBeforeTheBossFloorLeadsToTheBossBattle() throws Exception {
		inTower(pd -> {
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
		assertEquals(1000 - (int) (item.price * pd().whereTower.shopprice()), pd().money);
	}

	@Test
	public void theExtraMarkerStartsOneBattleAndIsGone() throws Exception {
		inTower(pd -> pd.fd.rd[0].extrax = 500);
		goTo("extra");
		g.waitSeconds(1);
		assertEquals(BattleScene.class, g.scene().getClass());
		assertFalse(pd().onBoss);
		for (RoomData r : pd().fd.rd) assertEquals(-1, r.extrax);
		((BattleScene) g.scene()).BattleWinFInish();
		g.waitSeconds(1.5);
		assertEquals(TowerScene.class, g.scene().getClass());
		assertNull(sprite("tower/extra.png"));
	}
}
