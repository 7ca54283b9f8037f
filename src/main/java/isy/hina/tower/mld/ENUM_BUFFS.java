/*
 * Defines the game's status effects, positive and negative, as one enum in which every constant
 * supplies the same five behaviours. Each constant gives a display name, a duration drawn from a
 * caller-supplied Random, a flag for whether the effect is beneficial, and a multi-line
 * description text. It also gives a predicate on PlayerData that decides whether that description
 * may be shown. Lookups go the other way through get, which maps a display name back to its
 * constant by scanning the constants in declaration order. The descriptions only carry text; the
 * effects they describe are not applied here.
 */
package isy.hina.tower.mld;

import java.util.Random;

/**
 * Each constant overrides all five abstract methods declared at the bottom, so adding a constant
 * means writing all five. Declaration order fixes each constant's ordinal and the order in which
 * get searches. Every getName result is currently distinct, and get depends on that.
 */
public enum ENUM_BUFFS {
	/**
	 * A constant with a fixed duration ignores its Random argument, and returns true from canRead
	 * so its description is readable from the start.
	 */
	YAKU{
		@Override
		public String getName() {return "厄";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {
			return "他の状態異常にかかる\n確率が30%増加する。";
		}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},MAHI{
		@Override
		public String getName() {return "麻痺";}

		@Override
		public int getTime(Random ra) {return 1800+ra.nextInt(2)*600;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {
			return "30%の確率でターンがスキップされる。\n"
					+ "また、戦闘外で一人でも麻痺している者がいた場合\n宝箱を開けることができない。";
		}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},YOI{
		@Override
		public String getName() {return "酔い";}

		// nextInt(3) yields 0, 1 or 2, giving 1800, 2400 or 3000; this is the widest random spread
		// in the enum.
		@Override
		public int getTime(Random ra) {return 1800+ra.nextInt(3)*600;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {
			return "魔法攻撃が25%の確率でミスになる。\n"
					+ "鬼属性のテシタはATKが20%上昇する。"; }

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},DONKA{
		@Override
		public String getName() {return "鈍化";}

		// 3000 is fixed, which is longer than the 1800 used by most debuffs here.
		@Override
		public int getTime(Random ra) {return 3000;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "SPDが半減する。\n戦闘外では鈍化している人数が多いほど\n移動速度が低下する。";
		}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},KURAYAMI{
		@Override
		public String getName() {return "暗闇";}

		@Override
		public int getTime(Random ra) {return 1800+ra.nextInt(2)*600;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "物理攻撃が25%の確率でミスになる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},GENKI{
		@Override
		public String getName() {return "減気";}

		@Override
		public int getTime(Random ra) {return 3000;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "ターン開始時にSPが10%\n（最低でも2、最大15）減少する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},CHINMOKU{
		@Override
		public String getName() {return "沈黙";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "スキルが使用できなくなる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},ATTACKDOWN_S{
		@Override
		public String getName() {return "威力ダウンS";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "与えるダメージが15%減少する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},ATTACKDOWN_M{
		@Override
		public String getName() {return "威力ダウンM";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "与えるダメージが25%減少する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},ATTACKDOWN_L{
		@Override
		public String getName() {return "威力ダウンL";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "与えるダメージが40%減少する。\nこのデバフは延長できない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},RESISTDOWN_S{
		@Override
		public String getName() {return "耐性ダウンS";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "受けるダメージが15%増加する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},RESISTDOWN_M{
		@Override
		public String getName() {return "耐性ダウンM";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "受けるダメージが25%増加する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},RESISTDOWN_L{
		@Override
		public String getName() {return "耐性ダウンL";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "受けるダメージが40%増加する。\nこのデバフは延長できない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},ATTACKUP_S{
		@Override
		public String getName() {return "威力アップS";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "与えるダメージが15%増加する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},ATTACKUP_M{
		@Override
		public String getName() {return "威力アップM";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "与えるダメージが25%増加する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},ATTACKUP_L{
		@Override
		public String getName() {return "威力アップL";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "与えるダメージが40%増加する。\nこのバフは延長できない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},RESISTUP_S{
		@Override
		public String getName() {return "耐性アップS";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "受けるダメージが15%減少する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},RESISTUP_M{
		@Override
		public String getName() {return "耐性アップM";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "受けるダメージが25%減少する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},RESISTUP_L{
		@Override
		public String getName() {return "耐性アップL";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "受けるダメージが40%減少する。\nこのバフは延長できない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},KEKKAI{
		@Override
		public String getName() {return "結界";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "受けるデバフを無効化する。\nすでになっているデバフは解除されない。\nこのバフは延長できない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},NOROI{
		@Override
		public String getName() {return "呪い";}

		@Override
		public int getTime(Random ra){return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "受ける魔法ダメージが40%増加する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},KYOUKOU{
		@Override
		public String getName() {return "恐慌";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "攻撃スキルが50%の確率で失敗する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},TIMESTOP{
		@Override
		public String getName() {return "時間停止";}

		@Override
		public int getTime(Random ra) {return 1200;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "完全に行動不能になる。\nこのデバフは延長できない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},SHARP{
		@Override
		public String getName() {return "シャープ";}

		// This is the same random pattern as the two-way debuffs, but on a 1200 base, so the
		// result is 1200 or 1800.
		@Override
		public int getTime(Random ra) {return 1200+ra.nextInt(2)*600;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "クリティカル率が15%増加する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},FREEZE{
		@Override
		public String getName() {return "凍結";}

		@Override
		public int getTime(Random ra) {return 1200;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "1ターンだけ動けなくなる。\n攻撃されると解除されるが、\n"
				+ "受けるダメージが20%増加する。\nこのデバフは延長できない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return true;
		}
	},SHINMOROHA{
		@Override
		public String getName() {return "真諸刃";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "SPDが二倍になり、与える物理ダメージが160%になる。\n"
				+ "代わりにDEFとRESが0になり、\n敵に狙われやすくなる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			// The check is against PlayerData.progress, with an inclusive threshold: progress 1
			// hides the description and 2 shows it.
			return pd.progress>=2;
		}
	},TORIMOCHI{
		@Override
		public String getName() {return "トリモチ";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "SPDが1/4になる。\nまた、パーティに一人でもトリモチ状態の\n味方がいる場合、逃げられなくなる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			// Two constants share this progress threshold of 3, so they become readable together.
			return pd.progress>=3;
		}
	},STEALTH{
		@Override
		public String getName() {return "ステルス";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "物理攻撃を必ず回避する。\n魔法攻撃を喰らう、攻撃行動をとる、\n3ターン経過するのいずれかで解除。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.progress>=3;
		}
	},KIZUATO{
		@Override
		public String getName() {return "痕";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "HP回復量が半減する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			// For progress-gated constants the threshold rises through the enum: 2, 3, 4, then 5
			// and 6 further down.
			return pd.progress>=4;
		}
	},HANKON{
		@Override
		public String getName() {return "反魂";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "このバフの効果中に戦闘不能になると\nHP35%で復活する。\nこのバフは延長できず、解除されない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			// From here on, most gates test a single element of PlayerData.gotTeshita by a fixed
			// index. The array must be long enough for the largest index used, 326, or the read
			// throws ArrayIndexOutOfBoundsException.
			return pd.gotTeshita[83];
		}
	},SICHO{
		@Override
		public String getName() {return "死蝶";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "3ターン後戦闘不能になる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			// This constant shares its flag index with the constant above, so both descriptions
			// unlock at once.
			return pd.gotTeshita[83];
		}
	},AMKYOUKAI{
		@Override
		public String getName() {return "AM境界";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "ATKとMGCの値が入れ替わる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[85];
		}
	},YAKUMO{
		@Override
		public String getName() {return "八雲結界";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "物理、魔法ダメージを無効化する。\nこのバフは延長できず、解除されない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[85];
		}
	},INKA{
		@Override
		public String getName() {return "引火";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "毎ターン10の固定ダメージを受ける。\nこのダメージで戦闘不能にはならない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			// Either condition unlocks the description: progress 6 or above, or the flag at index
			// 142. Because || short-circuits, the array is not read when progress already passes.
			return (pd.progress>=6||pd.gotTeshita[142]);
		}
	},JUKUSUI{
		@Override
		public String getName() {return "熟睡";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "行動不能になる。\nターン開始時にHPが10%回復し\n受けるあらゆるダメージを30%カットする。\n熟睡中は一部のデバフを無効化する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			// This gate sits out of order, at 5, between constants gated at 6. The order of
			// constants does not imply an order of unlocking.
			return pd.progress>=5;
		}
	},VERNIER{
		@Override
		public String getName() {return "バーニア";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "SPDが倍になる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.progress>=6;
		}
	},MITSU{
		@Override
		public String getName() {return "蜜";}

		// This is one of two buffs with the 3000 duration; the other constants with it are
		// debuffs.
		@Override
		public int getTime(Random ra) {return 3000;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "毎ターンSPが3回復する。\n攻撃されると解除されるが3SPを得る。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[131];
		}
	},KASE{
		@Override
		public String getName() {return "魔力の枷";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "MGCが半分になる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[137];
		}
	},KOKUIN{
		@Override
		public String getName() {return "刻印";}

		@Override
		public int getTime(Random ra) {return 1200;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "デバフ解除が無効化される。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[152];
		}
	},MOF{
		@Override
		public String getName() {return "MOF";}

		// The text calls this buff unremovable and non-extendable. The enum itself only returns
		// the 2400 duration and true from isBuff.
		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "物理、魔法ダメージと\nバフデバフを無効化する。\n敵は毎ターン40の固定ダメージを受ける。\nこのバフは延長できず、解除されない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[173];
		}
	},KAERU{
		@Override
		public String getName() {return "蛙防壁";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "受けるダメージが20%低減される。\n攻撃してきた相手にこのバフがかかっている\nテシタの☆/5の固定ダメージを与える。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[174];
		}
	},BABBLE{
		@Override
		public String getName() {return "泡";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "毎ターンHPを10回復する。\nまた、与えたダメージの40%分HPを回復する。\n防御中の相手に対しては無効。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[178];
		}
	},HUNTING{
		@Override
		public String getName() {return "ハンティング";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "効果中に物理攻撃を食らうと\n一撃で戦闘不能になる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[190];
		}
	},PUTIMAHI{
		@Override
		public String getName() {return "プチ麻痺";}

		// The duration formula is the same as the other random two-way debuffs: 1800 or 2400.
		@Override
		public int getTime(Random ra) {return 1800+ra.nextInt(2)*600;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "15%の確率でターンがスキップされる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[197];
		}
	},ZONBIE{
		@Override
		public String getName() {return "ゾンビ";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		// The text calls this a permanent buff, but getTime still returns a finite 2400. Any
		// permanence would have to come from the code that consumes this constant.
		@Override
		public String getInfo() {return "毎ターンHPが15%減少しSPが10で固定される。\n与ダメージが16%増加し被ダメージが20%増加。\nHP回復効果を受け付けない。\n永続バフ。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[201];
		}
	},ZETSUBOU{
		@Override
		public String getName() {return "絶望";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "このデバフの効果中に戦闘不能になると\n復活できなくなる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[203];
		}
	},GENWAKU{
		@Override
		public String getName() {return "幻惑";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "物理、魔法攻撃が\n30%の確率でミスになる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			// The description unlocks if any one of six flags is set; checking stops at the first
			// true element.
			return (pd.gotTeshita[222]||pd.gotTeshita[225]||pd.gotTeshita[229]||pd.gotTeshita[246]||pd.gotTeshita[307]||pd.gotTeshita[316]);
		}
	},ERECIBARRIER{
		@Override
		public String getName() {return "エレキバリア";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "物理攻撃をしてきた相手に\n30ダメージと麻痺を与える。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[232];
		}
	},MAGICALBARRIER{
		@Override
		public String getName() {return "マジカルバリア";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "魔法攻撃を食らった際に無効化し\n食らうはずだったダメージの\n半分の物理ダメージを跳ね返す。\nこのバフはその際に消滅する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[249];
		}
	},SHOCK{
		@Override
		public String getName() {return "ショック";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "スキルが使用できなくなる。\nボスにも有効。\nこのデバフにかかるたびに耐性が付き\n再度このデバフにかかりづらくなる。\n\nこのデバフは延長できない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[257];
		}
	},MOUKA{
		@Override
		public String getName() {return "猛火";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		// The text says this effect is handled as the fire debuff defined earlier. Here, though,
		// it is its own constant with its own name and a separate flag gate.
		@Override
		public String getInfo() {return "毎ターン25の固定ダメージを受ける。\nこのダメージで戦闘不能にはならない。\nこのデバフは処理上「引火」として扱われる。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[258];
		}
	},KOBITOKA{
		@Override
		public String getName() {return "小人化";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "攻撃の命中率が極端に低下。\n食らうダメージが35%増加。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[278];
		}
	},KYODAIKA{
		@Override
		public String getName() {return "巨大化";}

		@Override
		public int getTime(Random ra) {return 1800;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "与えるダメージが50%増加。\n食らうダメージが50%低下。\n延長不可。";}

		@Override
		public boolean canRead(PlayerData pd) {
			// This constant shares its gate index, 278, with the constant above, so the two
			// descriptions appear together.
			return pd.gotTeshita[278];
		}
	},BRAVE{
		@Override
		public String getName() {return "ブレイブ";}

		// 4200 is the largest fixed duration in the enum. It is shared only with the later
		// constant whose text also says it is unaffected by extension or removal.
		@Override
		public int getTime(Random ra) {return 4200;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "与えるダメージが50%増加。\n食らうダメージが50%低下。\n6ターン持続し、延長や解除の影響を受けない。\n効果中全てのデバフを無効化+解除する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[289];
		}
	},POISON{
		@Override
		public String getName() {return "毒";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "毎ターン最大HPの5%（最大50）のダメージを受ける。\nまた、与えるダメージが13%低下する。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[296];
		}
	},GUILTY{
		@Override
		public String getName() {return "有罪";}

		@Override
		public int getTime(Random ra) {return 1200;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "与えるダメージが15%低下。\n食らうダメージが15%増加。\nスキルが使用不能になる。\nこのデバフは延長できない。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[299];
		}
	},INSANITY{
		@Override
		public String getName() {return "狂気";}

		@Override
		public int getTime(Random ra) {return 4200;}

		@Override
		public boolean isBuff() {return true;}

		@Override
		public String getInfo() {return "延長や解除の影響を受けない。\n与えるダメージが50%増加。\n攻撃に30%の確率で痕と減気の追加効果。\n永続バフ。";}

		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[316];
		}
	},BUG{
		@Override
		public String getName() {return "バグ";}

		@Override
		public int getTime(Random ra) {return 2400;}

		@Override
		public boolean isBuff() {return false;}

		@Override
		public String getInfo() {return "攻撃時に15%の確率でダメージが1になり、\n被ダメージ時に15%の確率で\nDEFRESが0として計算される。";}

		// This gate uses the largest flag index in the enum, 326.
		@Override
		public boolean canRead(PlayerData pd) {
			return pd.gotTeshita[326];
		}
	};

	/**
	 * canRead takes the player's data and returns whether this effect's description should be
	 * shown. Implementations read only progress and gotTeshita, so pd must be non-null for the
	 * gated constants.
	 */
	public abstract boolean canRead(PlayerData pd);
	public abstract String getName();
	/**
	 * Constants with a random duration call ra.nextInt, so passing null there throws
	 * NullPointerException. Constants with a fixed duration never touch ra.
	 */
	public abstract int getTime(Random ra);
	/**
	 * isBuff returns true for beneficial effects and false for harmful ones. This is the only flag
	 * that splits the constants into the two groups.
	 */
	public abstract boolean isBuff();
	/**
	 * getInfo lines are split with \n. One constant's text contains an empty line made by a double
	 * \n.
	 */
	public abstract String getInfo();

	/**
	 * get resolves a display name, as returned by getName, back to its constant, for example
	 * get("麻痺") returns MAHI. The match is exact, case and character for character.
	 */
	public static ENUM_BUFFS get(String name){
		// values() returns the constants in declaration order, so the first constant whose name
		// matches wins. A duplicated name would make any later duplicate unreachable through get.
		for(int i=0;i<ENUM_BUFFS.values().length;i++){
			// The call is made on name, so a null name throws NullPointerException instead of
			// returning null.
			if(name.equals(ENUM_BUFFS.values()[i].getName())){
				return ENUM_BUFFS.values()[i];
			}
		}
		// An unknown or misspelled name falls through to null, which callers must check before
		// using the result.
		return null;
	}
}
