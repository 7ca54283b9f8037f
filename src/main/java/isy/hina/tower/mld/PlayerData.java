/*
 * Holds one player's whole game state: inventory pockets, obtained-chip counts, the four-member
 * team, the reserve members, progress, money, settings and one-off flags. The constructor runs
 * reset, which fills every array from GameData. The chips array is built from gd.cpd and looked up
 * by name, so reset must run before any chip method. Item and chip pockets mark a free slot with
 * an empty string. Only the first itemHaveMax, chipHaveMax or submax entries are scanned, even
 * though the arrays are larger.
 */
package isy.hina.tower.mld;

public class PlayerData {
	// プレイヤーの所持品の最大数
	public int itemHaveMax;
	// プレイヤーのアイテムを格納するリスト
	public int[] pocket = new int[30];
	/**
	 * An empty string marks a free slot, and reset sets all 30 entries to one. The first
	 * itemHaveMax entries (10 after reset) act as the usable pocket.
	 */
	public String[] pocket_st = new String[30];
	// プレイヤーのチップを格納するリスト
	public int chipHaveMax;
	public int[] chippocket = new int[30];
	public String[] chippocket_st = new String[30];
	// プレイヤーのサブのステータスを格納する
	public int submax;
	/**
	 * 54 entries are allocated, but isFullsub and setSub only look at the first submax (10 after
	 * reset). Only the detach methods walk the whole array.
	 */
	public CharaStatus[] subMember = new CharaStatus[9*6];
	public int intadc;
	// チャレンジモードかどうか
	public boolean challenging;
	public long chSeed;
	// タワーの攻略過程
	public int progress;
	// 所持金
	public int money;
	// 音量
	public int vol_bgm = 3;
	public int vol_se = 3;
	public FloorData fd;
	// 方向（左向いてるか右向いてるか）
	public boolean dirLeft;
	// マップのx座標（ローカルのね）
	public float px;
	//マップ・ゲーム関係のboolean
	public boolean speedyLoad;
	public boolean onGame;
	public boolean inTower;
	public boolean onBoss;
	public boolean isRewardUse;
	// 最初のゲームかどうか
	public boolean firstPlay;
	public boolean oneTower;
	
	public int chanceFlagment;
	public int nitoriPoint;
	// デラックス系
	public int deluxePoint;
	// 今何階層？
	public int floorNum;
	// 何個目の部屋かな
	public int roomNum;
	public boolean[] gotTeshita;
	// 戦闘タイプ
	public int battleunit;
	// 戦闘用情報
	public int encount;
	// 一回のタワーで回避成功した数
	public int TowerEscapeCount;
	// クリアの回数
	public int TowerWinCount;
	public boolean chireiBoss;
	public ENUM_TOWER whereTower;
	// キャラの情報。チーム
	public CharaStatus[] cs = new CharaStatus[4];
	// 最後のシーンはどれだったか
	public ENUM_LASTSCENE lastscene;
	// チュートリアル用のtrue/false
	public boolean[] tutos = new boolean[ENUM_TUTO.values().length];
	public boolean towet_tuto;
	public boolean bossFirst;
	public int lv_cchip;
	public int lv_cteshita;

	// バトルのスピード的なデータ
	public int battlespd;
	// バトルの自キャラ位置
	public int actposition;
	public int[] hinagrowpoint = new int[6];
	// フラグ系
	public boolean patchflag_02;
	public boolean patchflag_022;
	public boolean patchflag_023;
	public boolean patchflag_024;
	public boolean patchflag_037;
	public boolean patchflag_0399;
	public boolean patchflag_0413;
	// ギフトコード
	public String[] giftcodes = new String[10];
	public int gcpos;
	// マイセットのデータ
	public MySlotSetClass[] mysets = new MySlotSetClass[12];
	public String warptower;
	public int warpfloor;
	public boolean tweetwithimage;
	
	// チャレンジモード用
	// 所持金
	public int ckeepMoney;
	// アイテム
	public String[] ckeepItems = new String[4];
	// サイズ
	public int ckeepMaxItem;
	public int[] ckeepHinaGrowth = new int[6];

	public PlayerData(GameData gd) {
		reset(gd);
	}
	/**
	 * Rebuilds every array element with fresh objects rather than clearing it, so references held
	 * from before a reset no longer point into this player.
	 */
	public void reset(GameData gd) {
		// game.
		intadc = 0;
		onGame = false;
		progress = 0;
		money = 0;
		dirLeft = true;
		inTower = false;
		whereTower = ENUM_TOWER.BEGIN;
		floorNum = 1;
		roomNum = 0;
		encount = 0;

		// pocket setting
		itemHaveMax = 10;
		// The int id arrays use -1 for an empty slot. trans_oldItemChiptoNewItemChip converts any
		// other value into a name in the matching string array.
		for (int i=0; i<pocket.length; i++) {
			pocket[i] = -1; // アイテムのid。
			pocket_st[i] = "";
		}
		
		// chippocket setting
		chipHaveMax = 10;
		for (int i=0; i<chippocket.length; i++) {
			chippocket[i] = -1; // id。
			chippocket_st[i] = "";
		}
		
		// submember setting;
		submax = 10;
		// Every slot gets a CharaStatus, so later loops can call isExist or read name without null
		// checks.
		for (int i=0; i<subMember.length; i++) subMember[i] = new CharaStatus(gd, this);
		
		// ゲーム中のライフやらチップやら
		for (int i=0; i<cs.length; i++)cs[i] = new CharaStatus(gd, this);
		cs[0].name = "\u96db\u3061\u3083\u3093";
		cs[0].setDefaultStatus();
		cs[0].perfectHeal();
		
		// ゲーム内所持チップ
		chips = new Chips[gd.cpd.length];
		// There is one entry per chip definition in gd.cpd, in the same order. A num of -1 means
		// never obtained, which setChipTrue and isChipNum depend on.
		for (int i=0; i<chips.length; i++) {
			chips[i] = new Chips();
			chips[i].name = gd.cpd[i].getName();
			chips[i].num = -1;
		}
		
		// battle setting
		battleunit = 0;
		
		onBoss = false;
		lastscene = ENUM_LASTSCENE.NONE;
		firstPlay = true;
		chireiBoss = false;
		
		lv_cchip = 0;
		lv_cteshita = 0;
		// One flag per entry of gd.tbd, so its length follows the loaded data.
		gotTeshita = new boolean[gd.tbd.length];
		for (int i=0; i<gotTeshita.length; i++) gotTeshita[i] = false;
		
		towet_tuto = true;
		bossFirst = true;
		for (int i=0; i<tutos.length; i++) {
			tutos[i] = false;
		}
		
		battlespd = 0;
		actposition = 1;
		
		tweetwithimage = true;
		
		// hina setting.
		for (int i=0; i<hinagrowpoint.length; i++) hinagrowpoint[i] = 0;
		
		// flag setting.
		patchflag_02 = false;
		patchflag_022 = false;
		patchflag_023 = false;
		patchflag_024 = false;
		patchflag_037 = false;
		patchflag_0399 = false;
		patchflag_0413 = false;
		
		for (int i=0; i<giftcodes.length; i++) giftcodes[i] = "";
		gcpos = 0;
		
		for (int i=0; i<mysets.length; i++) {
			mysets[i] = new MySlotSetClass();
		}
		
		warptower = "";
		warpfloor = 0;
		
		oneTower = false;
		challenging = false;
		ckeepMoney = 0;
		for (int i=0; i<ckeepItems.length; i++) ckeepItems[i] = "";
		ckeepMaxItem = 10;
		for (int i=0; i<ckeepHinaGrowth.length; i++) ckeepHinaGrowth[i] = 0;
		chSeed = 0;
		
		TowerWinCount = 0;
		TowerEscapeCount = 0;
		
		speedyLoad = false;
		isRewardUse = false;
		
		nitoriPoint = 0;
		deluxePoint = 0;
		chanceFlagment = 0;
	}
	/**
	 * Fills the first free slot among the first itemHaveMax. When none is free the item is
	 * silently dropped, so callers check isPocketEmpty first.
	 */
	public void setItem(String st) {
		for (int i=0; i<itemHaveMax; i++) {
			if (pocket_st[i].isEmpty()) {
				pocket_st[i] = st;
				break;
			}
		}
	}
	/**
	 * Returns true when at least one usable slot is free, not when the pocket holds nothing.
	 */
	public boolean isPocketEmpty() {
		for (int i=0; i<itemHaveMax; i++) {
			if (pocket_st[i].isEmpty()) {
				return true;
			}
		}
		return false;
	}
	public int getPocketNum() {
		int num = 0;
		for (int i=0; i<itemHaveMax; i++) {
			if (!pocket_st[i].isEmpty()) {
				num++;
			}
		}
		return num;
	}
	public void setChipPocket(String st) {
		for (int i=0; i<chipHaveMax; i++) {
			if (chippocket_st[i].isEmpty()) {
				chippocket_st[i] = st;
				break;
			}
		}
	}
	public boolean isPocketChipEmpty() {
		for (int i=0; i<chipHaveMax; i++) {
			if (chippocket_st[i].isEmpty()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Maps the 0 to 3 setting to a gain: 0 gives 0, 1 gives 0.4, 2 gives 0.8, and any other value,
	 * including the default 3, gives 1.
	 */
	public float getVolume(int vol) {
		float f = 0f;
		if (vol == 0) f = 0f;
		else if(vol == 1) f = 0.4f;
		else if(vol == 2) f = 0.8f;
		else f = 1f;
		return f;
	}
	public int getPartyNum() {
		int ret = 0;
		for (int i=0; i<4; i++) {
			if (cs[i].isExist()) {
				ret++;
			}
		}
		return ret;
	}
	/**
	 * Treats a member with an empty name as a free slot. The overload below uses isExist instead.
	 */
	public boolean isFullsub() {
		for (int i=0; i<submax; i++) {
			if (subMember[i].name.isEmpty()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Counts existing members among the first submax and reports whether adding plus more would
	 * reach the limit. Example: with submax 10 and 9 members, plus 1 gives 10 >= 10, which is
	 * true.
	 */
	public boolean isFullsub(int plus) {
		int cnt = 0;
		for (int i=0; i<submax; i++) {
			if (subMember[i].isExist()) {
				cnt++;
			}
		}
		// 引数はプラスにする人数
		return (cnt+plus >= submax);
	}
	/**
	 * Only a slot that fails isExist is replaced, with a clone of pcs. If every slot is taken,
	 * nothing happens.
	 */
	public void setSub(CharaStatus pcs) {
		for (int i=0; i<submax; i++) {
			if (!subMember[i].isExist()) {
				subMember[i].reset();
				subMember[i] = (CharaStatus)pcs.clone();
				break;
			}
		}
	}
	public void setTeamin(CharaStatus pcs) {
		for (int i=0; i<cs.length; i++) {
			if (!cs[i].isExist()) {
				cs[i].reset();
				cs[i] = (CharaStatus)pcs.clone();
				break;
			}
		}
	}
	
	/**
	 * Swaps a team member and a reserve member using clones, so neither slot shares an object with
	 * the other or with the old copy.
	 */
	public void changetTeamSub(int teamc, int subc) {
		CharaStatus tcs = (CharaStatus)(cs[teamc].clone());
		// チームにサブメンバーをセットする
		cs[teamc] = (CharaStatus)(subMember[subc].clone());
		// サブメンバーにチームをセットする
		subMember[subc] = (CharaStatus) tcs.clone();

	}
	
	/**
	 * Clamps the total at 999999 after adding. Example: 999990 plus 20 gives 999999.
	 */
	public void plusMoney(int amount) {
		money += amount;
		if (money > 999999) {
			money = 999999;
		}
	}
	/**
	 * Clamps the total at 0, so spending more than is held leaves 0 rather than a negative
	 * balance.
	 */
	public void minusMoney(int amount) {
		money -= amount;
		if (money <= 0) {
			money = 0;
		}
	}
	
	public Chips[] chips;
	/**
	 * For the first entry matching the name, a count of -1 (never obtained) becomes 1, and
	 * otherwise it goes up by one, capped at 9999. An unknown name changes nothing.
	 */
	public void setChipTrue(String pc) {
		for (int i=0; i<chips.length; i++) {
			if (pc.equals(chips[i].name)) {
				if (chips[i].num <= -1) {
					chips[i].num = 1;
				} else {
					chips[i].num++;
					if (chips[i].num > 9999) {
						chips[i].num = 9999;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Returns the stored count, which can be -1 for a chip never obtained, and 0 when no entry has
	 * that name.
	 */
	public int isChipNum(String pc) {
		int ret = 0;
		for (int i=0; i<chips.length; i++) {
			if (pc.equals(chips[i].name)) {
				ret = chips[i].num;
				return ret;
			}
		}
		return ret;
	}
	
	/**
	 * Moves every chip name in the usable chip pocket into the owned counts, one per slot, and
	 * empties the slot.
	 */
	public void pchipTomchip(GameData gd) {
		for (int i=0; i<chipHaveMax; i++) {
			if (!chippocket_st[i].isEmpty()) {
				// 得られた名前の所持チップに1を足す
				String cn = chippocket_st[i];
				setChipTrue(cn);
				chippocket_st[i] = "";
			}
		}
	}
	
	/**
	 * Overwrites the count directly with no clamping, unlike setChipTrue.
	 */
	public void loadChips(String cname, int num) {
		for (int i=0; i<chips.length; i++) {
			if (cname.equals(chips[i].name)) {
				chips[i].num = num;
				break;
			}
		}
	}
	
	public boolean isTutos(ENUM_TUTO ent) {
		return tutos[ent.ordinal()];
	}
	
	/**
	 * True once progress reaches ENUM_TOWER.getMainNum(). Example: with 5 main towers, progress 5
	 * passes and 4 does not.
	 */
	public boolean isNowProgressCompeleted() {
		return progress > ENUM_TOWER.getMainNum()-1;
	}
	
	public boolean itemAlreadyHave(String itemname) {
		for (int i=0; i<itemHaveMax; i++) {
			if (itemname.equals(pocket_st[i])) return true;
		}
		return false;
	}
	
	/**
	 * Runs over all 30 slots, not just the usable ones. Each numeric id is turned into a name
	 * through GameData and then set to -1, so running it again finds nothing to convert.
	 */
	public void trans_oldItemChiptoNewItemChip(GameData pgd) {

		for (int i=0; i<pocket.length; i++) {
			if (pocket[i] != -1) {
				pocket_st[i] = pgd.id[pocket[i]].name;
				pocket[i] = -1;
			}
		}
		
		for (int i=0; i<chippocket.length; i++) {
			if (chippocket[i] != -1) {
				chippocket_st[i] = pgd.getChipName(chippocket[i]);
				chippocket[i] = -1;
			}
		}
	}
	
	// パーティメンバー、サブメンバーから名前で指定したチップをつけられていた場合、はずす。
	public void dettachChiponSlot(String cname) {
		// パーティメンバーをすべて検索
		for (int num=0; num<4; num++) {
			if (cs[num].isExist()) {
				// slotを検索して該当する名前のところを""にする
				for (int h=0; h < 6; h++) {
					for (int v=0; v < 6; v++) {
						if (cname.equals(cs[num].slot[h][v])) {
							cs[num].slot[h][v] = "";
							
							// チップを返す
							setChipTrue(cname);
							
							// This break only leaves the column loop. Each of the 6 rows can still
							// return one matching chip, so one member may add up to 6 to the
							// count.
							break;
						}
					}
				}
			}
		}
		// サブメンバーをすべて検索
		for (int num=0; num<subMember.length; num++) {
			if (subMember[num].isExist()) {
				// slotを検索して該当する名前のところということで""にする
				for (int h=0; h < 6; h++) {
					for (int v=0; v < 6; v++) {
						if (cname.equals(subMember[num].slot[h][v])) {
							subMember[num].slot[h][v] = "";
							
							// チップを返す
							setChipTrue(cname);
							
							break;
						}
					}
				}
			}
		}
		
		// Chips named in saved sets are cleared here without being counted back into chips.
		for (int num=0; num<mysets.length; num++) {
			for (int h=0; h < 6; h++) {
				for (int v=0; v < 6; v++) {
					if (cname.equals(mysets[num].sets[h][v])) {
						mysets[num].sets[h][v] = "";
					}
				}
			}
		}
	}
	
	// パーティメンバー、サブメンバーから名前で指定したチップをつけられていた場合、はずす。
	// さらに所持チップからも消す。
		public void dettachChiponSlot_andDelete(String cname) {
			// パーティメンバーをすべて検索
			for (int num=0; num<4; num++) {
				if (cs[num].isExist()) {
					// slotを検索して該当する名前のところということで""にする。
					for (int h=0; h < 6; h++) {
						for (int v=0; v < 6; v++) {
							if (cname.equals(cs[num].slot[h][v])) {
								cs[num].slot[h][v] = "";
								
								// チップを返す
								setChipTrue(cname);
								
								break;
							}
						}
					}
				}
			}
			// サブメンバーをすべて検索
			for (int num=0; num<subMember.length; num++) {
				if (subMember[num].isExist()) {
					// slotを検索して該当する名前のところということで""にする
					for (int h=0; h < 6; h++) {
						for (int v=0; v < 6; v++) {
							if (cname.equals(subMember[num].slot[h][v])) {
								subMember[num].slot[h][v] = "";
								
								// チップを返す
								setChipTrue(cname);
								
								break;
							}
						}
					}
				}
			}
			
			for (int num=0; num<mysets.length; num++) {
				for (int h=0; h < 6; h++) {
					for (int v=0; v < 6; v++) {
						if (cname.equals(mysets[num].sets[h][v])) {
							mysets[num].sets[h][v] = "";
						}
					}
				}
			}
			
			// ゲット済みチップから除外
			for (int i=0; i<chips.length; i++) {
				// Runs after the returns above, so the counts they added are overwritten and the
				// chip ends as never obtained.
				if (cname.equals(chips[i].name)) {
					chips[i].num = -1;
				}
			}
		}
}
