package isy.hina.tower.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home menus' jobs, each played from the title through the activity. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenusTest {
	private GameDriver g;

	/** A save past the tutorials, at home, changed by setup; then the game restarted on it and Play tapped. */
	private PlayerData home(Consumer<PlayerData> setup) throws Exception {
		g = GameDriver.start(null);
		PlayerData pd = g.ma.pd;
		for (ENUM_TUTO t : ENUM_TUTO.values()) {
			pd.tutos[t.ordinal()] = true;
		}
		pd.towet_tuto = false;
		pd.lastscene = ENUM_LASTSCENE.HOME;
		pd.progress = 13;
		setup.accept(pd);
		SPUtil sp = SPUtil.getInstance(g.ma);
		sp.save_all(pd, g.ma.gd);
		sp.save_tuto(pd);
		sp.save_lastscene(pd);
		sp.save_createLV(pd);
		sp.save_gotTeshtas(pd, g.ma.gd);
		g = g.restart();
		g.waitSeconds(1);
		g.tapText("プレイ！");
		g.waitSeconds(2);
		assertEquals(g.screen(), HomeScene.class, g.scene().getClass());
		return g.ma.pd;
	}

	/** Taps the text and lets the game run for s seconds. */
	private void tap(String text, double s) {
		g.tapText(text);
		g.waitSeconds(s);
	}

	private void has(String text) {
		assertNotNull(g.screen(), g.text(text));
	}

	private void openSystemMenu(String entry) {
		tap("システム/その他", 1);
		tap(entry, 2);
	}

	@Test
	public void giftCodeFromTheServerIsRedeemedOnce() throws Exception {
		home(pd -> pd.money = 500);
		openSystemMenu("ギフトコード");
		assertEquals(GiftScene.class, g.scene().getClass());
		tap("受け取る", 1); // no code typed yet
		has("コードの認証に失敗しました");
		g.tap(400, 400);
		tap("ここにギフトコード", 0.5);
		g.type("MONEY1000");
		tap("受け取る", 1);
		has("1000円を受けとりました");
		assertEquals(1500, g.ma.pd.money);
		g.tap(400, 400);
		tap("受け取る", 1); // the typed code was cleared
		g.tap(400, 400);
		g.waitSeconds(1);
		g.tap(400, 240);
		g.waitSeconds(0.5);
		g.type("MONEY1000");
		tap("受け取る", 1);
		has("すでに入力したコードです");
		g = g.restart();
		assertEquals(1500, g.ma.pd.money);
	}
}
