/*
 * Drives the game under Robolectric from a prepared save to the home hub and checks setting out to
 * towers, the challenge tower's conditions and held-back money, party and reserve swaps, the news
 * ticker, the menu buttons, the home tutorials and the back key. Each test builds its save through
 * home, which marks the first play done, optionally marks the home tutorials seen and applies the
 * test's setup. home then hands off to saveAndPlay to persist, restart and tap into home. The
 * remaining helpers read the screen, detect an open tutorial window on the camera HUD and tap it
 * away. MenuScenesTest imports home and tapExact.
 */
package isy.hina.tower.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.Consumer;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home hub: towers, party, news, the way into the menus, the home tutorials, the back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * home(true, ...) marks these seen so that no tutorial window covers the buttons a test taps;
	 * the tutorial test passes false to watch them run.
	 */
	static final ENUM_TUTO[] HOME_TUTOS = {ENUM_TUTO.HOME, ENUM_TUTO.HOME_TOWER, ENUM_TUTO.HOME_MEMBER,
			ENUM_TUTO.HOME_TOWER_SUB, ENUM_TUTO.CHIPREBUILDER, ENUM_TUTO.STARCHANGE, ENUM_TUTO.SUIKAEXTEND,
			ENUM_TUTO.EXTRASHOP, ENUM_TUTO.KESSEN, ENUM_TUTO.INT000};

	/** A save as the first play leaves it (plus the given home tutorials seen and setup), played to HomeScene. */
	static GameDriver home(boolean tutorialsSeen, Consumer<PlayerData> setup) throws Exception {
		// A null save file gives a fresh player; the flags set next mark the first play as done
		// and ask for the home scene on resume.
		GameDriver g = GameDriver.start(null);
		PlayerData pd = g.ma.pd;
		pd.tutos[ENUM_TUTO.FIRSTPLAY.ordinal()] = true;
		pd.towet_tuto = false;
		pd.lastscene = ENUM_LASTSCENE.HOME;
		if (tutorialsSeen) {
			for (ENUM_TUTO t : HOME_TUTOS) pd.tutos[t.ordinal()] = true;
		}
		// setup runs after the defaults, so it can override any of them.
		setup.accept(pd);
		return saveAndPlay(g);
	}

	/** Saves ma.pd as the game's own save calls do, restarts and taps Play. */
	static GameDriver saveAndPlay(GameDriver g) {
		// restart returns a driver whose ma.pd is read back from storage, so a field only reaches
		// the test if one of these calls writes it.
		SPUtil sp = SPUtil.getInstance(g.ma);
		sp.save_all(g.ma.pd, g.ma.gd);
		sp.save_tuto(g.ma.pd);
		sp.save_lastscene(g.ma.pd);
		sp.save_gotTeshtas(g.ma.pd, g.ma.gd);
		sp.save_ckeeps(g.ma.pd);
		// Callers must keep the returned driver; the one passed in is left behind.
		g = g.restart();
		g.waitSeconds(1);
		g.tapText("プレイ！");
		g.waitSeconds(2);
		return g;
	}

	static boolean sprite(GameDriver g, String name) {
		for (GameDriver.Item i : g.items()) {
			if (i.kind.equals("sprite") && i.what.contains(name)) return true;
		}
		return false;
	}

	/** True while a tutorial window is open (a closed one may stay attached at height 0). */
	static boolean inTutorial(GameDriver g) {
		// A closed window can stay a HUD child at scaleY 0, so only a visible sprite with positive
		// height counts.
		for (int i = 0; i < g.ma.camera.getHUD().getChildCount(); i++) {
			IEntity e = g.ma.camera.getHUD().getChildByIndex(i);
			if (e.isVisible() && e.getScaleY() > 0 && e instanceof Sprite
					&& ((Sprite) e).getTextureRegion().getSourcePath().endsWith("common/window.png")) return true;
		}
		return false;
	}

	/** Taps through the tutorial window on screen. */
	static void tutorial(GameDriver g) {
		// At most 30 taps, about 9 seconds of game time at 0.3 s each, so a window that never
		// closes ends the loop and the caller's assertion fails.
		for (int i = 0; i < 30 && inTutorial(g); i++) {
			g.tap(400, 240);
			g.waitSeconds(0.3);
		}
	}

	/** Taps the visible text that is exactly s (the menu under an overlay stays listed). */
	static void tapExact(GameDriver g, String s) {
		// Equality, not containment, picks 雛ちゃん and not a longer text holding it, such as
		// 雛ちゃんシリーズ; the first match wins and is tapped at its centre.
		for (GameDriver.Item i : g.items()) {
			if (i.kind.equals("text") && i.what.equals(s)) {
				g.tap(i.x + i.w / 2, i.y + i.h / 2);
				return;
			}
		}
		// The screen dump in the message shows what was there instead.
		throw new AssertionError("no text " + s + " on " + g.screen());
	}

	private static void openSubTower(GameDriver g, String name) {
		g.tapText("サブタワー");
		// Pages the sub-tower list with up to five taps on its arrow; if name still isn't shown,
		// the following tapText fails.
		for (int i = 0; i < 5 && g.text(name) == null; i++) g.tap(748, 182);
		g.tapText(name);
	}

	@Test
	public void mainTowerSetsOutThroughStepSceneAndAClosedSubTowerCannot() throws Exception {
		// The default zone is JVM-wide, so it is restored in finally to keep it from leaking into
		// other tests.
		TimeZone tz = TimeZone.getDefault();
		// Local noon, so that the weekday the test reads is the one the game reads.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset 12 - utc makes the local hour 12, for example UTC hour 3 gives GMT+9 and 3 +
		// 9 = 12; at noon, the seconds the test takes cannot cross midnight.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utc)));
		try {
			GameDriver g = home(true, pd -> {});
			// DAY_OF_WEEK counts Sunday as 1, so day runs 0 to 6 with Sunday 0; day 4 and day 5
			// each select a different tower the test expects closed.
			int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
			String closed = day == 4 ? "紅き魔の塔" : day == 5 ? "妖しき夢の塔" : "ひなまつりの塔";
			g.tapText("タワーに挑む");
			openSubTower(g, closed);
			assertNotNull(g.text("出撃可能曜日"));
			g.tapText("出発！");
			// No confirmation prompt means the closed tower refused to set out.
			assertNull(g.screen(), g.text("よろしいですか"));

			g.tapText("もどる");
			g.tapText("メインタワー");
			g.tapText("はじまりの塔");
			g.tapText("出発！");
			g.tapText("はい");
			g.waitSeconds(1.5);
			// StepScene shows the tower and floor 1 first, then moves on to TowerScene, where
			// floor 1 is held as floorNum 0.
			assertEquals(StepScene.class, g.scene().getClass());
			assertNotNull(g.screen(), g.text("はじまりの塔\n1階"));
			assertEquals(ENUM_TOWER.BEGIN, g.ma.pd.whereTower);
			g.waitSeconds(3);
			assertEquals(TowerScene.class, g.scene().getClass());
			assertEquals(0, g.ma.pd.floorNum);
		} finally {
			TimeZone.setDefault(tz);
		}
	}

	@Test
	public void challengeTowerListsUnmetConditionsPagesItsRulesAndHoldsBackMoney() throws Exception {
		GameDriver g = home(true, pd -> {
			// progress 9 meets the clearing condition, so only the solo-party condition is listed,
			// and cs[1] gives the party a second member.
			pd.progress = 9;
			pd.cs[1].name = "霊烏路空";
			pd.cs[1].setDefaultStatus();
			pd.money = 500;
		});
		g.tapText("タワーに挑む");
		openSubTower(g, "チャレンジの塔");
		g.tapText("タワールール");
		assertNotNull(g.text("チャレンジの塔は特殊なサブタワーです"));
		// Sixteen next taps bring back the first page, so the rules pages wrap around.
		for (int i = 0; i < 16; i++) g.tapText("次へ");
		assertNotNull(g.text("チャレンジの塔は特殊なサブタワーです"));
		g.tapText("閉じる");

		g.tapText("出発！");
		assertNotNull(g.text("以下の条件を満たす必要があります"));
		assertNotNull(g.text("パーティを「雛ちゃん」一人にする"));
		assertNull(g.text("を突破する"));
		// Accepting while a condition is unmet returns home without setting out.
		g.tapText("はい");
		g.waitSeconds(1);
		assertEquals(HomeScene.class, g.scene().getClass());
		assertFalse(g.ma.pd.challenging);

		// With cs[1] cleared, 雛ちゃん is alone; saving before the retry makes the restarted game see
		// it.
		g.ma.pd.cs[1].reset();
		g = saveAndPlay(g);
		g.tapText("タワーに挑む");
		openSubTower(g, "チャレンジの塔");
		g.tapText("出発！");
		g.tapText("はい");
		g.waitSeconds(1.5);
		assertEquals(StepScene.class, g.scene().getClass());
		assertTrue(g.ma.pd.challenging);
		// Setting out moves all 500 money into ckeepMoney and caps the pocket at 12 items.
		assertEquals(0, g.ma.pd.money);
		assertEquals(500, g.ma.pd.ckeepMoney);
		assertEquals(12, g.ma.pd.itemHaveMax);
	}

	@Test
	public void comingHomeFromTheChallengeTowerGivesTheHeldBackThingsBack() throws Exception {
		GameDriver g = home(true, pd -> {
			pd.challenging = true;
			pd.money = 20;
			pd.ckeepMoney = 300;
			pd.ckeepItems[0] = "おにぎり";
			pd.ckeepItems[1] = "ケーキ";
			pd.pocket_st[1] = "ツボ";
			pd.itemHaveMax = 12;
			pd.ckeepMaxItem = 15;
		});
		// Restarting with challenging still set returns the held things: money 20 + 300 = 320,
		// item slot 0 filled, and itemHaveMax taken from ckeepMaxItem.
		g = g.restart();
		PlayerData pd = g.ma.pd;
		assertFalse(pd.challenging);
		assertEquals(320, pd.money);
		assertEquals("おにぎり", pd.pocket_st[0]);
		// A kept item goes back only to its own slot while that is empty.
		assertEquals("ツボ", pd.pocket_st[1]);
		assertEquals("ケーキ", pd.ckeepItems[1]);
		assertEquals(15, pd.itemHaveMax);
	}

	@Test
	public void itemCheckShowsThePocketAndAnEmptyButtonDoesNothing() throws Exception {
		GameDriver g = home(true, pd -> {
			// Two items fill the first two pocket buttons, so the third one is hidden.
			pd.setItem("おにぎり");
			pd.setItem("ケーキ");
		});
		g.tapText("タワーに挑む");
		g.tapText("アイテム\n確認");
		assertNotNull(g.text("おにぎり"));
		// The third button is hidden; tapping its place shows nothing.
		g.tap(265, 250);
		assertNull(g.text("HPを"));
		g.tapText("ケーキ");
		// The detail shows the item's info text from the game data.
		assertNotNull(g.text(g.ma.gd.getID("ケーキ").info));
		g.tapText("とじる");
		assertNotNull(g.text("はじまりの塔"));
	}

	/**
	 * These fill subMember[0] to subMember[9], which the game reports as full reserves.
	 */
	private static final String[] RESERVES = {"パーフェクトにとりボス", "イトヒニナス", "アルティメットにとりボス",
			"大リーガー雛ちゃん", "二ッ岩マミゾウ", "クラウンピース", "フランドール", "古明地こいし", "河城みとり", "八雲藍"};

	@Test
	public void partyMemberSwapsWithAReserveWhenTheReservesAreFull() throws Exception {
		GameDriver g = home(true, pd -> {
			pd.cs[1].name = "霊烏路空";
			pd.cs[1].setDefaultStatus();
			for (int i = 0; i < RESERVES.length; i++) {
				pd.subMember[i].name = RESERVES[i];
				pd.subMember[i].setDefaultStatus();
			}
		});
		g.tapText("パーティ編成");
		g.tapText("パーティ確認");
		g.tapText("霊烏路空");
		assertNotNull(g.text("HP:"));
		// This tap sets cs[1].lock, and the swap below still goes through with the lock on.
		g.tap(420, 320);
		assertTrue(g.ma.pd.cs[1].lock);
		g.tapText("パーティから外す");
		assertNotNull(g.text("控えのテシタがいっぱいです"));
		g.tapText("はい");
		g.tapText("イトヒニナス");
		assertNotNull(g.text("入れ替えます"));
		g.tapText("はい");
		assertEquals("イトヒニナス", g.ma.pd.cs[1].name);
		// After restart, the removed member sits in subMember[1], the slot イトヒニナス left.
		g = g.restart();
		assertEquals("霊烏路空", g.ma.pd.subMember[1].name);
		assertEquals("イトヒニナス", g.ma.pd.cs[1].name);
	}

	@Test
	public void reservesAreSortedAndOneJoinsThePartyButTheLeaderCannotLeave() throws Exception {
		GameDriver g = home(true, pd -> {
			// A lone reserve in slot 2, which 整理 moves to slot 0.
			pd.subMember[2].name = "八雲藍";
			pd.subMember[2].setDefaultStatus();
		});
		g.tapText("パーティ編成");
		g.tapText("パーティ確認");
		tapExact(g, "雛ちゃん");
		assertNotNull(g.text("HP:"));
		// The leader's detail offers no leave button.
		assertNull(g.text("パーティから外す"));
		// The top-right corner closes the detail.
		g.tap(800 - 30, 30);
		g.tapText("もどる");
		g.tapText("控えテシタ確認");
		g.tapText("整理");
		assertEquals("八雲藍", g.ma.pd.subMember[0].name);
		g.tapText("八雲藍");
		g.tapText("パーティに入れる");
		assertNotNull(g.text("パーティメンバーに加えますか"));
		g.tapText("はい");
		assertEquals("八雲藍", g.ma.pd.cs[1].name);
		// Joining the party empties the reserve slot.
		assertFalse(g.ma.pd.subMember[0].isExist());
	}

	@Test
	public void newsTickerShowsTheServersLastLineOrTheOfflineText() throws Exception {
		GameDriver g = home(true, pd -> {});
		assertNotNull(g.text("タワーの情報はこちらに流れます"));
		// The default ticker text shows, never a raw news label.
		assertNull(g.text("news"));
		String server = System.getProperty("game.server");
		// Nothing listens on port 1 of localhost, so the fetch fails and the offline text is
		// expected; the property is restored in finally.
		System.setProperty("game.server", "http://127.0.0.1:1/");
		try {
			g = saveAndPlay(g);
			assertNotNull(g.text("雛ちゃんメイズタワーへようこそ"));
		} finally {
			System.setProperty("game.server", server);
		}
	}

	/**
	 * Each row holds a home button, an optional submenu button and the scene class the buttons
	 * should open.
	 */
	private static final Object[][] MENUS = {
			{"チップスロット構築", null, SlotScene.class}, {"チップ/テシタ生成", null, CreateScene.class},
			{"データ改竄", null, DatakaizanScene.class}, {"ゲーム解説", null, InfoScene.class},
			{"システム/その他", "システム設定", SystemScene.class}, {"システム/その他", "テシタ図鑑", ZukanScene.class},
			{"システム/その他", "データバックアップ", BackUpScene.class}, {"システム/その他", "ギフトコード", GiftScene.class},
			{"システム/その他", "にとりボックス", NitoriBoxScene.class}};

	@Test
	public void eachMenuButtonOpensItsSceneAndTheSeriesButtonTheBrowser() throws Exception {
		GameDriver g = home(true, pd -> {});
		g.tapText("雛ちゃんシリーズ");
		// The series button starts an ACTION_VIEW intent and leaves the scene in place.
		Intent in = shadowOf(g.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		assertEquals("http://series.example/HinaChanSeriesPage.html", in.getDataString());
		for (Object[] m : MENUS) {
			g.tapText((String) m[0]);
			if (m[1] != null) g.tapText((String) m[1]);
			g.waitSeconds(1);
			assertEquals((String) m[0], m[2], g.scene().getClass());
			// Restarting brings each row back to home without navigating out of every scene.
			g = g.restart();
			g.waitSeconds(1);
			g.tapText("プレイ！");
			// A tap before the buttons come (0.6 s) is ignored.
			for (int i = 0; i < 30 && !(g.scene() instanceof HomeScene); i++) g.waitSeconds(0.05);
			g.tap(225, 180);
			g.waitSeconds(1);
			assertEquals(HomeScene.class, g.scene().getClass());
		}
	}

	@Test
	public void homeTutorialsRunOnFirstVisitsAndTheTowerOneFillsThePocket() throws Exception {
		// ツボ is in the pocket beforehand, and the tower tutorial still leaves 脱出装置 in slot 0 and
		// おにぎり in slot 3.
		GameDriver g = home(false, pd -> pd.setItem("ツボ"));
		assertNotNull(g.text("ここはホームだよ"));
		String first = g.items().toString();
		g.waitSeconds(0.5);
		g.tap(400, 240);
		String second = g.items().toString();
		// A second tap before the cursor shows is ignored.
		g.tap(400, 240);
		// Stripping items printed as (n,10) lets only those differ between the two lists.
		assertEquals(second.replaceAll("\\(\\d+,10\\)", ""), g.items().toString().replaceAll("\\(\\d+,10\\)", ""));
		// The first tap moved the tutorial on.
		assertFalse(first.equals(second));
		tutorial(g);
		g.tapText("タワーに挑む");
		assertTrue(inTutorial(g));
		tutorial(g);
		assertEquals("脱出装置", g.ma.pd.pocket_st[0]);
		assertEquals("おにぎり", g.ma.pd.pocket_st[3]);
		g.tapText("サブタワー");
		assertTrue(inTutorial(g));
		tutorial(g);
		g.tapText("もどる");
		g.tapText("パーティ編成");
		assertTrue(inTutorial(g));
		tutorial(g);
		// The restart shows that the four tutorial flags were saved.
		g = g.restart();
		for (ENUM_TUTO t : new ENUM_TUTO[] {ENUM_TUTO.HOME, ENUM_TUTO.HOME_TOWER, ENUM_TUTO.HOME_TOWER_SUB, ENUM_TUTO.HOME_MEMBER}) {
			assertTrue(t.name(), g.ma.pd.isTutos(t));
		}
	}

	@Test
	public void backKeyAtHomeSavesAndQuits() throws Exception {
		GameDriver g = home(true, pd -> {});
		// Set only in memory, so finding it after the restart shows that back saved it.
		g.ma.pd.money = 1234;
		g.back();
		assertTrue(g.ma.isFinishing());
		g = g.restart();
		assertEquals(1234, g.ma.pd.money);
	}
}
