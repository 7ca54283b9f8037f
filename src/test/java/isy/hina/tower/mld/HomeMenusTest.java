/*
 * Plays each home-menu feature from the title through the activity with GameDriver. home builds a
 * save past every tutorial at the home scene, lets the test change it, writes it with SPUtil and
 * restarts onto home. Tests then tap texts, type into dialogs and finally restart once more, so
 * their checks read what was saved rather than what is in memory. Random rolls are pinned by
 * setting the scene's ra to a seeded Random just before the tap that rolls.
 */
package isy.hina.tower.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home menus' jobs, each played from the title through the activity. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenusTest {
	/**
	 * Each restart replaces the driver and destroys the old activity, so code must read g again
	 * after any restart.
	 */
	private GameDriver g;

	/** A save past the tutorials, at home, changed by setup; then the game restarted on it and Play tapped. */
	private void home(Consumer<PlayerData> setup) throws Exception {
		g = GameDriver.start(null);
		PlayerData pd = g.ma.pd;
		for (ENUM_TUTO t : ENUM_TUTO.values()) {
			pd.tutos[t.ordinal()] = true;
		}
		pd.towet_tuto = false;
		pd.lastscene = ENUM_LASTSCENE.HOME;
		// The backup test checks that this progress value comes back after a restore.
		pd.progress = 13;
		// setup runs after the defaults, so a test's values override them.
		setup.accept(pd);
		// Each part of the save is written by its own call, and the restarted game loads only what
		// these calls stored.
		SPUtil sp = SPUtil.getInstance(g.ma);
		sp.save_all(pd, g.ma.gd);
		sp.save_tuto(pd);
		sp.save_lastscene(pd);
		sp.save_createLV(pd);
		sp.save_gotTeshtas(pd, g.ma.gd);
		playAgain();
	}

	/** Restarts the game on what it saved and plays on from the title to home. */
	private void playAgain() {
		// restart pauses, stops and destroys the activity before building a new one, so anything
		// not yet saved is lost.
		g = g.restart();
		g.waitSeconds(1);
		g.tapText("プレイ！");
		g.waitSeconds(2);
		// The screen dump is the failure message, so a wrong scene shows what was visible instead.
		assertEquals(g.screen(), HomeScene.class, g.scene().getClass());
	}

	/** Taps the text (the one equal to it, else the first containing it) and lets the game run for s seconds. */
	private void tap(String text, double s) {
		// An exact match is tried first, because a shorter label can also appear inside a longer
		// text shown earlier.
		GameDriver.Item i = g.items().stream().filter(t -> t.kind.equals("text") && t.what.equals(text)).findFirst().orElse(null);
		if (i == null) {
			g.tapText(text);
		} else {
			g.tap(i.x + i.w / 2, i.y + i.h / 2);
		}
		g.waitSeconds(s);
	}

	private void has(String text) {
		assertNotNull(g.screen(), g.text(text));
	}

	private int chips(String name) {
		for (Chips c : g.ma.pd.chips) {
			if (c.name.equals(name)) {
				return c.num;
			}
		}
		// Throws instead of returning 0, so a misspelt chip name fails loudly.
		throw new AssertionError("no chip " + name);
	}

	/** The one chip owned (a fresh save owns none). */
	private String owned() {
		// Fails if more than one chip or none has a positive count, so the roll must yield exactly
		// one chip.
		String name = null;
		for (Chips c : g.ma.pd.chips) {
			if (c.num > 0) {
				assertNull(name);
				name = c.name;
			}
		}
		assertNotNull(name);
		return name;
	}

	private static void member(CharaStatus cs, String name, boolean lock) {
		cs.name = name;
		cs.setDefaultStatus();
		cs.lock = lock;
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
		// The tap in the middle of the screen dismisses the message.
		g.tap(400, 400);
		tap("ここにギフトコード", 0.5);
		g.type("MONEY1000");
		tap("受け取る", 1);
		has("1000円を受けとりました");
		// That is the 500 set in setup plus the 1000 from the code.
		assertEquals(1500, g.ma.pd.money);
		g.tap(400, 400);
		g.waitSeconds(1);
		g.tap(400, 240); // the code window
		g.waitSeconds(0.5);
		g.type("MONEY1000");
		tap("受け取る", 1);
		has("すでに入力したコードです");
		// After the restart the money is still 1500, so the gain was saved and the repeated code
		// paid nothing.
		g = g.restart();
		assertEquals(1500, g.ma.pd.money);
	}

	@Test
	public void aServerThatNeverAnswersIsGivenUpOn() throws Exception {
		home(pd -> {});
		openSystemMenu("ギフトコード");
		GiftScene gift = (GiftScene) g.scene();
		tap("もどる", 2);
		HomeScene home = (HomeScene) g.scene();
		openSystemMenu("データバックアップ");
		BackUpScene backup = (BackUpScene) g.scene();
		String server = System.getProperty("game.server");
		// The socket accepts connections but never reads or replies, so each web read can end only
		// by giving up on its own.
		try (ServerSocket silent = new ServerSocket(0, 3, InetAddress.getLoopbackAddress())) {
			System.setProperty("game.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
			// The three scenes were captured earlier, and the method references stay bound to
			// those instances after the menus change.
			Thread[] reads = {new Thread(gift::getHotenTextOnWeb), new Thread(home::getInfomationTextOnWeb),
					new Thread(backup::getRestoreTextOnWeb)};
			for (Thread t : reads) {
				// Daemon threads keep a read that hangs from holding the JVM open after the test
				// fails.
				t.setDaemon(true);
				t.start();
			}
			for (Thread t : reads) {
				// Each read gets up to ten seconds to finish.
				t.join(10000);
				assertFalse("still waiting for the server", t.isAlive());
			}
		} finally {
			// Restores the file server's URL so that later tests in this JVM reach it again.
			System.setProperty("game.server", server);
		}
	}

	@Test
	public void giftOfChipsIsSavedAndAMemberWaitsForAFreeReserveSlot() throws Exception {
		home(pd -> {
			// Fills every reserve slot up to submax so that the member gift has nowhere to go.
			for (int i = 0; i < pd.submax; i++) {
				member(pd.subMember[i], "フランドール", false);
			}
		});
		openSystemMenu("ギフトコード");
		tap("ここにギフトコード", 0.5);
		g.type("FRIEND");
		tap("受け取る", 1);
		has("控えのメンバーがいっぱいです");
		g.tap(400, 400);
		g.waitSeconds(1);
		g.tap(400, 240); // the code window
		g.waitSeconds(0.5);
		g.type("CHIPHP5");
		tap("受け取る", 1);
		has("チップ「HP+5」を2個受けとりました");
		g = g.restart();
		assertEquals(2, chips("HP+5"));
		// Only the chip code was recorded, in the first slot, because the member code was refused.
		assertEquals("CHIPHP5", g.ma.pd.giftcodes[0]);
		assertEquals("", g.ma.pd.giftcodes[1]); // the member's code stays unused
	}

	@Test
	public void backupIsWrittenAndRestoredWithTheCode() throws Exception {
		// 12345 is the value the restore must bring back.
		home(pd -> pd.money = 12345);
		String leader = g.ma.pd.cs[0].name;
		openSystemMenu("データバックアップ");
		assertEquals(BackUpScene.class, g.scene().getClass());
		tap("データ作成", 1);
		tap("開始", 2);
		has("バックアップデータを作成しました");
		assertTrue(new File(Environment.getExternalStorageDirectory(), "hinatower/data.hcu").isFile());
		g.ma.pd.money = 1; // spent since the backup
		// save_global persists the spent amount, so the restore has a different saved value to
		// overwrite.
		SPUtil.getInstance(g.ma).save_global(g.ma.pd);
		tap("もどる", 1);
		tap("データの復元", 1);
		tap("はい", 1);
		tap("ここに復元コード", 0.5);
		g.type("123");
		tap("復元開始", 1);
		has("認証に失敗しました");
		// A wrong code leaves the money untouched.
		assertEquals(1, g.ma.pd.money);
		tap("もどる", 1);
		tap("ここに復元コード", 0.5);
		// The success message asserted next shows this code is accepted.
		g.type("000");
		tap("復元開始", 1);
		tap("はい", 2);
		has("復元に成功しました");
		tap("もどる", 2);
		assertEquals(HomeScene.class, g.scene().getClass());
		g = g.restart();
		// Money, progress and leader match the state at backup time, not the 1 saved afterwards.
		assertEquals(12345, g.ma.pd.money);
		assertEquals(13, g.ma.pd.progress);
		assertEquals(leader, g.ma.pd.cs[0].name);
	}

	@Test
	public void nitoriBoxPointsComeFromTheVideoAndBuyALottery() throws Exception {
		home(pd -> pd.nitoriPoint = 0);
		openSystemMenu("にとりボックス");
		assertEquals(NitoriBoxScene.class, g.scene().getClass());
		tap("にとりボックス\nプレイ", 1);
		tap("プレイ！", 1); // no points: not armed
		has("現在のにとりポイント：0");
		tap("キャンセル", 1);
		tap("ポイントゲット", 1);
		tap("オンにする", 1);
		has("動画機能をオンにしました");
		g.back();
		// The game is restarted after turning video on, and the point is then earned in the
		// restarted game.
		playAgain();
		openSystemMenu("にとりボックス");
		tap("ポイントゲット", 1);
		tap("動画を見る", 1);
		assertEquals(1, g.ma.pd.nitoriPoint);
		tap("キャンセル", 1);
		tap("にとりボックス\nプレイ", 1);
		has("現在のにとりポイント：1");
		// The seeded roll makes the box tapped next give the same chip every run.
		g.scene().ra = new Random(1);
		tap("プレイ！", 1);
		g.tap(400, 200); // the middle box
		g.waitSeconds(2);
		has("アンリーシュド");
		assertEquals(1, chips("アンリーシュド"));
		tap("OK", 1);
		has("現在のにとりポイント：0");
		tap("キャンセル", 1);
		tap("ポイントゲット", 1);
		tap("機能をオフ", 1);
		has("動画機能をオフにしました");
		g.back();
		g = g.restart();
		// After turning video off and restarting, amrd is null.
		assertNull(g.ma.amrd);
		assertEquals(0, g.ma.pd.nitoriPoint);
		assertEquals(1, chips("アンリーシュド"));
	}

	@Test
	public void statusChipIsCreatedForMoney() throws Exception {
		// 300 pays for one 200 roll and leaves 100, which is too little for a second.
		home(pd -> pd.money = 300);
		tap("チップ/テシタ生成", 2);
		tap("ステータス\nチップ生成", 1);
		tap("200円使う", 1);
		g.scene().ra = new Random(1);
		tap("はい", 2);
		String chip = owned();
		// owned finds the rolled chip without knowing its name, and the result screen must show
		// that name followed by a newline.
		has(chip + "\n");
		assertEquals(100, g.ma.pd.money);
		assertEquals(1, chips(chip));
		assertNull(g.text("もう一回")); // a second roll is not affordable
		tap("OK", 1);
		tap("200円使う", 1); // too little money: not armed
		has("使用する金額を選択してください");
		g = g.restart();
		assertEquals(100, g.ma.pd.money);
		assertEquals(1, chips(chip));
	}

	@Test
	public void reserveMemberBecomesASkillChipUnlessLocked() throws Exception {
		home(pd -> {
			member(pd.subMember[0], "フランドール", false);
			member(pd.subMember[1], "古明地こいし", true);
		});
		tap("チップ/テシタ生成", 2);
		tap("スキル\nチップ生成", 1);
		tap("古明地こいし", 1);
		tap("スキルチップに\n変換する", 1);
		has("ロックされています");
		tap("はい", 1);
		g.tap(770, 30); // the cross: back to the list
		g.waitSeconds(1);
		tap("フランドール", 1);
		tap("スキルチップに\n変換する", 1);
		tap("はい", 2);
		has("河水の陣");
		tap("つぶやく", 1);
		Intent share = shadowOf(g.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("河水の陣"));
		tap("OK", 1);
		// Only the unlocked member is used up, and the locked one stays in slot 1, so the list is
		// not shifted.
		assertFalse(g.ma.pd.subMember[0].isExist());
		assertEquals("古明地こいし", g.ma.pd.subMember[1].name);
		g = g.restart();
		assertEquals(1, chips("河水の陣"));
	}

	@Test
	public void characterIsCreatedFromATypedWordAndShared() throws Exception {
		// 1000 minus the 700 spent leaves the 300 checked below.
		home(pd -> pd.money = 1000);
		tap("チップ/テシタ生成", 2);
		tap("テシタ生成", 1);
		tap("700円使う", 1);
		tap("タッチしてワード入力", 0.5);
		g.type("ab");
		tap("生成", 1); // too short: not armed
		assertNull(g.text("よろしいですか"));
		// The entry now shows the typed word, and tapping it reopens the text dialog.
		tap("ab", 0.5);
		g.type("abcdef");
		tap("生成", 1);
		has("ワード「abcdef」で生成");
		tap("はい", 2);
		assertEquals(300, g.ma.pd.money);
		// The save has no reserve members, so the new character lands in slot 0.
		CharaStatus made = g.ma.pd.subMember[0];
		assertTrue(made.isExist());
		has(made.name + "\n");
		tap("つぶやく", 1);
		Intent share = shadowOf(g.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("「" + made.name + "」を生成しました"));
		// checkSharedImage compares the bytes read through the share's content URI with the file
		// saved in the files directory.
		g.checkSharedImage(share);
		tap("OK", 1);
		g = g.restart();
		assertEquals(300, g.ma.pd.money);
		assertEquals(made.name, g.ma.pd.subMember[0].name);
	}

	@Test
	public void deluxeCreateWithAPointBoughtForMoney() throws Exception {
		home(pd -> pd.money = 160000);
		tap("チップ/テシタ生成", 2);
		tap("テシタ生成", 1);
		tap("デラックス\nクリエイト", 2);
		assertEquals(DeluxeScene.class, g.scene().getClass());
		tap("ポイント交換", 1);
		tap("お金をDPに\n変換する", 1);
		tap("交換する", 1);
		// 160000 minus one point at 150000 leaves 10000, too little for a second exchange.
		assertEquals(10000, g.ma.pd.money);
		assertEquals(1, g.ma.pd.deluxePoint);
		tap("お金をDPに\n変換する", 1);
		has("変換するものが足りません");
		assertNull(g.text("交換する"));
		tap("もどる", 1);
		tap("やめとく", 1);
		tap("開始する", 1);
		g.scene().ra = new Random(1);
		tap("クリエイト\nスタート", 8);
		tap("獲得", 1);
		CharaStatus got = g.ma.pd.subMember[0];
		assertTrue(got.isExist());
		has(got.name + "を入手しました");
		// The single point bought was spent on the creation.
		assertEquals(0, g.ma.pd.deluxePoint);
		tap("つぶやく", 1);
		Intent share = shadowOf(g.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(got.name));
		g.checkSharedImage(share);
		g = g.restart();
		assertEquals(10000, g.ma.pd.money);
		assertEquals(0, g.ma.pd.deluxePoint);
	}

	@Test
	public void capacityAndCreationLevelUpgradesArePaidAtTheirPrices() throws Exception {
		// The first four are the prices of the four upgrades bought, and 29999 remains, one short
		// of the 30000 upgrade.
		home(pd -> pd.money = 700 + 800 + 1300 + 10000 + 29999);
		tap("データ改竄", 2);
		assertEquals(DatakaizanScene.class, g.scene().getClass());
		String[] buys = { "携帯アイテム数\n拡張", "携帯チップ数\n拡張", "控えメンバー\n容量拡張", "上位チップ\n生成解禁" };
		for (String b : buys) {
			// Each upgrade takes the entry tap and two confirming taps.
			tap(b, 1);
			tap("はい", 1);
			tap("はい", 1);
		}
		tap("上位テシタ\n生成解禁", 1);
		has("拡張に必要な費用は30000円です。\n\n所持金が足りません");
		tap("はい", 1); // closes the notice, pays nothing
		PlayerData pd = g.ma.pd;
		assertEquals(29999, pd.money);
		assertEquals(0, pd.lv_cteshita);
		g = g.restart();
		pd = g.ma.pd;
		assertEquals(29999, pd.money);
		// After the restart each bought upgrade appears in the loaded data and the unaffordable
		// one does not.
		assertEquals(11, pd.itemHaveMax);
		assertEquals(11, pd.chipHaveMax);
		assertEquals(11, pd.submax);
		assertEquals(1, pd.lv_cchip);
		assertEquals(0, pd.lv_cteshita);
	}

	@Test
	public void leaderGrowthStarChangeAndExtraShop() throws Exception {
		home(pd -> {
			pd.money = 150000;
			// The 40 cover the ☆30 conversion and one HP+, leaving the 0 shown on screen and
			// asserted after the restart.
			pd.cs[0].battlecount = 40;
		});
		tap("データ改竄", 2);
		tap("スター変換", 1);
		tap("☆30を変換", 1);
		tap("はい", 1);
		assertEquals(1, chips("英雄の証"));
		tap("戻る", 1);
		tap("雛ちゃん強化", 1);
		tap("HP+", 1);
		tap("はい", 1);
		has("雛ちゃんの☆：0");
		tap("SP+", 1); // fewer than 10 stars: not armed
		assertNull(g.text("よろしいですか"));
		tap("戻る", 1);
		tap("エクストラ\nショップ", 1);
		tap("ランダムンダ", 1);
		tap("買う", 1);
		has("ランダムンダを購入しました");
		tap("OK", 1);
		tap("重り外し", 1);
		has("必要金額：120,000円");
		assertNull(g.text("買う")); // 50,000 left
		tap("やめとく", 1);
		g = g.restart();
		PlayerData pd = g.ma.pd;
		// 150000 minus the item bought leaves 50000, below the 120,000 of the second item.
		assertEquals(50000, pd.money);
		assertEquals(1, chips("ランダムンダ"));
		assertEquals(1, chips("英雄の証"));
		assertEquals(0, pd.cs[0].battlecount);
		assertEquals(1, pd.hinagrowpoint[0]);
	}

	@Test
	public void fiveChipsAreRebuiltIntoOne() throws Exception {
		home(pd -> {
			pd.money = 0;
			// Six of HP+5 are owned, one more than the five a rebuild takes.
			for (Chips c : pd.chips) {
				if (c.name.equals("HP+5")) {
					c.num = 6;
				}
			}
		});
		tap("データ改竄", 2);
		tap("チップリビルダー", 2);
		assertEquals(ChipRebuliderScene.class, g.scene().getClass());
		for (int i = 0; i < 6; i++) { // the sixth is not armed: five are set
			g.tap(60, 140);
		}
		// One HP+5 stays in the list after five are set.
		has("HP+5  1");
		g.scene().ra = new Random(1);
		tap("リビルド開始", 1);
		tap("はい", 2);
		// With money set to 0, this 250 is the whole amount asserted after the restart.
		has("250円を入手しました");
		g.tap(400, 240);
		g.waitSeconds(0.5);
		tap("もどる", 2);
		assertEquals(DatakaizanScene.class, g.scene().getClass());
		g = g.restart();
		assertEquals(250, g.ma.pd.money);
		// That is six minus the five consumed.
		assertEquals(1, chips("HP+5"));
	}

	/** Home with some chips, then the leader's slot screen. */
	private void leaderSlots(String... chipsOwned) throws Exception {
		home(pd -> {
			for (Chips c : pd.chips) {
				for (String n : chipsOwned) {
					if (c.name.equals(n)) {
						// A negative count is treated as none owned and becomes 1 rather than num
						// + 1.
						c.num = c.num < 0 ? 1 : c.num + 1;
					}
				}
			}
		});
		tap("チップスロット構築", 2);
		assertEquals(SlotScene.class, g.scene().getClass());
		tap("パーティ", 1);
		tap("雛ちゃん", 1);
	}

	/** Picks the chip from the list and drags its set button to the grid cell (column, row). */
	private void setChip(String listed, int col, int row) {
		tap(listed, 0.5);
		// The set button is at (315,160), and grid cells start at (405,105) and are 60 apart, so
		// cell (2,3) is at (525,285).
		g.drag(315, 160, 405 + 60 * col, 105 + 60 * row);
		g.waitSeconds(0.5);
	}

	private int inSlots(String chip) {
		int n = 0;
		for (String[] r : g.ma.pd.cs[0].slot) {
			for (String c : r) {
				n += c.equals(chip) ? 1 : 0;
			}
		}
		return n;
	}

	private void confirmSlots() {
		// The tap by position hits the confirm control at the top of the slot screen.
		g.tap(710, 50);
		g.waitSeconds(0.5);
		tap("はい", 3);
		tap("OK", 1);
	}

	@Test
	public void chipsAreSetWhereTheyFitRemovedAndFiltered() throws Exception {
		leaderSlots("HP+5", "HP+5", "HP+5", "ランダムンダ");
		setChip("HP+5　3", 0, 0);
		assertEquals(1, inSlots("HP+5"));
		setChip("HP+5　2", 0, 0); // the cell is taken: refused
		assertEquals(1, inSlots("HP+5"));
		g.tap(100, 450); // let go over the list: cancelled
		g.waitSeconds(0.5);
		setChip("HP+5　2", 1, 0);
		assertEquals(2, inSlots("HP+5"));
		has("HP+5　1");
		g.tap(430, 130); // the chip in the first cell
		g.waitSeconds(0.5);
		has("移動/外す");
		// Dragging the set button onto the list takes the chip out of its cell and back into the
		// list count.
		g.drag(315, 160, 100, 300);
		g.waitSeconds(0.5);
		assertEquals(1, inSlots("HP+5"));
		has("HP+5　2");
		tap("フィルタ", 1);
		tap("ステータス", 0.5);
		tap("フィルタ適用", 1);
		// After the filter is applied HP+5 is no longer listed, while the other chip still is.
		assertNull(g.text("HP+5　2"));
		has("ランダムンダ　1");
		confirmSlots();
		g = g.restart();
		assertEquals(1, inSlots("HP+5"));
		// Three owned minus the one left in a slot leaves 2 in stock.
		assertEquals(2, chips("HP+5"));
	}

	@Test
	public void mySetIsSavedAndAppliedAgain() throws Exception {
		leaderSlots("HP+5", "HP+5");
		setChip("HP+5　2", 2, 3);
		g.tap(620, 50); // tools
		g.waitSeconds(0.5);
		tap("マイセット登録", 0.5);
		tap("登録", 0.5);
		// Registering is refused until the slots are confirmed, so confirmSlots runs before the
		// second try.
		has("確定状態でないため"); // not confirmed yet: refused
		tap("はい", 0.5);
		tap("戻る", 0.5);
		tap("戻る", 0.5);
		confirmSlots();
		g.tap(620, 50);
		g.waitSeconds(0.5);
		tap("マイセット登録", 0.5);
		tap("登録", 0.5);
		tap("はい", 0.5);
		has("マイセット1に\n現在のスロットを登録しました");
		tap("はい", 0.5);
		tap("戻る", 0.5);
		tap("スロットリセット", 0.5);
		tap("はい", 0.5);
		// The reset puts the chip back into stock, leaving 0 in slots and 2 owned.
		assertEquals(0, inSlots("HP+5"));
		assertEquals(2, chips("HP+5"));
		confirmSlots();
		g.tap(620, 50);
		g.waitSeconds(0.5);
		tap("マイセット適用", 0.5);
		tap("適用", 0.5);
		tap("はい", 0.5);
		has("マイセット1を適用しました");
		assertEquals("HP+5", g.ma.pd.cs[0].slot[2][3]);
		// Applying the set takes one HP+5 from the 2 in stock.
		assertEquals(1, chips("HP+5"));
		g = g.restart();
		SPUtil.getInstance(g.ma).load_myset(g.ma.pd); // as SlotScene does on opening
		MySlotSetClass saved = g.ma.pd.mysets[0];
		assertFalse(saved.isempty);
		assertEquals("HP+5", saved.sets[2][3]);
		// The saved set also records the leader's element from its base data.
		assertEquals(g.ma.gd.getTBD("雛ちゃん").element, saved.element);
	}
}
