/*
 * Opens the settings, the character book and the guide from the home hub built by HomeTest.home,
 * and the settings also from the tower menu. Each test checks what the scene saves, what it shows
 * and where it returns. openSystem taps through the system menu and waits 1.5 s for the scene
 * change. Several tests end with the back key, which finishes the activity.
 */
package isy.hina.tower.mld;

import static isy.hina.tower.mld.HomeTest.home;
import static isy.hina.tower.mld.HomeTest.tapExact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings, the book and the guide, reached from home (and the settings from the tower). */
@RunWith(RobolectricTestRunner.class)
public class MenuScenesTest {

	private static GameDriver openSystem(GameDriver g, String button) {
		g.tapText("システム/その他");
		g.tapText(button);
		g.waitSeconds(1.5);
		return g;
	}

	@Test
	public void settingsAreSavedOnOkAndDefaultRestoresThem() throws Exception {
		GameDriver g = openSystem(home(true, pd -> {}), "システム設定");
		assertEquals(SystemScene.class, g.scene().getClass());
		g.tapText("BGM音量");
		assertNotNull(g.text("最大"));
		// Choosing level 2 gives the playing BGM a volume of 0.8, checked to within 0.001.
		g.tap(80, 210);
		assertNotNull(g.text("音量レベル2"));
		assertEquals(0.8f, KeyListenScene.bgm.getVolume(), 0.001f);
		g.tapText("OK");
		g.tapText("戦闘速度");
		// Two taps from the default raise the battle speed to 2.
		g.tap(720, 210);
		g.tap(720, 210);
		assertEquals(2, g.ma.pd.battlespd);
		// Default puts it back; OK keeps that.
		g.tapText("デフォルト");
		g.tapText("OK");
		g.tapText("高速ロード");
		g.tapText("デフォルト");
		assertNotNull(g.text("する"));
		g.tapText("OK");
		// vol_bgm keeps 2 because OK confirmed it, and battlespd is 0 because デフォルト was confirmed
		// after the two taps.
		SharedPreferences sp = g.ma.getSharedPreferences(GameDriver.PREFS, 0);
		assertEquals(2, sp.getInt("vol_bgm", -1));
		assertEquals(0, sp.getInt("battlespd", -1));
		assertTrue(g.ma.pd.speedyLoad);
		g.tapText("もどる");
		g.waitSeconds(1);
		assertEquals(HomeScene.class, g.scene().getClass());
	}

	@Test
	public void settingsFromTheTowerMenuGoBackToTheTowerAndBackKeyQuits() throws Exception {
		GameDriver g = home(true, pd -> {});
		g.tapText("タワーに挑む");
		g.tapText("はじまりの塔");
		g.tapText("出発！");
		g.tapText("はい");
		// Four seconds cover StepScene and the move into TowerScene.
		g.waitSeconds(4);
		assertEquals(TowerScene.class, g.scene().getClass());
		g.tapText("メニュー");
		g.tapText("システム設定");
		g.waitSeconds(1.5);
		assertEquals(SystemScene.class, g.scene().getClass());
		g.tapText("もどる");
		g.waitSeconds(1.5);
		// もどる goes back to the tower the settings came from, not to home.
		assertEquals(TowerScene.class, g.scene().getClass());
		g.tapText("メニュー");
		g.tapText("システム設定");
		g.waitSeconds(1.5);
		g.tapText("SE音量");
		g.tap(720, 210);
		// Back quits and saves, the unconfirmed value too.
		g.back();
		assertTrue(g.ma.isFinishing());
		g = g.restart();
		assertEquals(0, g.ma.pd.vol_se);
	}

	@Test
	public void bookShowsMetCharactersAndUnknownOnesDoNotOpen() throws Exception {
		GameDriver g = openSystem(home(true, pd -> {
			// Indices 0 and 2 are met, so No.2, index 1, stays unknown and does not open.
			pd.gotTeshita[0] = true;
			pd.gotTeshita[2] = true;
			pd.setChipTrue("決死の覚悟");
		}), "テシタ図鑑");
		assertEquals(ZukanScene.class, g.scene().getClass());
		assertNotNull(g.screen(), g.text("No.2 ？？？"));
		g.tapText("No.2 ？？？");
		assertNull(g.text("HP:"));
		g.tapText("No.3 パーフェクトにとりボス");
		// Only the first chip is known; the second shows as unknown.
		assertNotNull(g.screen(), g.text("1:決死の覚悟\n2:？？？"));
		// The left edge passes the unknown No.2 and comes to No.1.
		g.tap(30, 240);
		g.waitSeconds(0.5);
		assertNotNull(g.screen(), g.text("雛ちゃん　【"));
		g.tap(770, 30);
		g.tap(50, 230);
		// The book holds six entries a page, so the page count is (length - 1) / 6 + 1; 25 entries
		// give 24 / 6 + 1 = 5, and the left tap from page 1 wraps to that last page.
		assertNotNull(g.text("ページ\n" + ((g.ma.gd.tbd.length - 1) / 6 + 1) + "/"));
		g.back();
		assertTrue(g.ma.isFinishing());
	}

	@Test
	public void guideReadsTheInfoDataAndWrapsTheBuffGrid() throws Exception {
		// Buffs are listed once the player may have met them.
		GameDriver g = home(true, pd -> {
			// progress 16 with every character met makes the full buff list available.
			pd.progress = 16;
			Arrays.fill(pd.gotTeshita, true);
		});
		g.tapText("ゲーム解説");
		g.waitSeconds(1.5);
		assertEquals(InfoScene.class, g.scene().getClass());
		g.tapText("戦闘について");
		tapExact(g, "コンボパーツ");
		// values()[1] is the second combo part.
		assertNotNull(g.text(ENUM_COMBOPARTS.values()[1].getName() + ":"));
		g.tap(770, 30);
		tapExact(g, "バフ/デバフ");
		// Paging left from the first page wraps to the second (buffs 41 to 60).
		g.tap(170, 40);
		g.tap(72, 142);
		// Twenty buffs a page puts values()[40], the 41st, first on page 2.
		assertNotNull(g.screen(), g.text("【" + ENUM_BUFFS.values()[40].getName() + "】"));
		g.tap(400, 240);
		// A tap anywhere closes the buff detail.
		assertFalse(g.text("タッチで閉じます") != null);
		g.back();
		assertTrue(g.ma.isFinishing());
	}
}
