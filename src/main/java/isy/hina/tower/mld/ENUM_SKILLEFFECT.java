/*
 * Sixteen skill-effect categories, each returning a display name from its own body; get turns a
 * stored name back into its constant. All the names are distinct, so at most one constant can
 * match a given string.
 */
package isy.hina.tower.mld;

public enum ENUM_SKILLEFFECT {
	ATTACK{
		public String getName() {
			return "攻撃";
		}
	},
	HEAL{
		public String getName() {
			return "HP回復";
		}
	},
	SPHEAL{
		public String getName() {
			return "SP回復";
		}
	},
	RAISEDEAD{
		public String getName() {
			return "復活";
		}
	},
	DEBUFF{
		public String getName() {
			return "デバフ";
		}
	},
	BUFF{
		public String getName() {
			return "バフ";
		}
	},
	REL_DEBUFF{
		public String getName() {
			return "デバフ解除";
		}
	},
	HATE{
		public String getName() {
			return "ヘイト";
		}
	},
	ESCAPE{
		public String getName() {
			return "脱出";
		}
	},
	EXTRA_ATTACK{
		public String getName() {
			return "特殊攻撃";
		}
	},
	STAR{
		public String getName() {
			return "STAR";
		}
	},
	SLOTBONUS{
		public String getName() {
			return "ボーナス";
		}
	},
	COUNTER{
		public String getName() {
			return "カウンター";
		}
	},
	STATUS{
		public String getName() {
			return "ステータス";
		}
	},
	UTILITY{
		public String getName() {
			return "ユーティリティ";
		}
	},
	ETC{
		public String getName() {
			return "その他";
		}
	};
	
	public abstract String getName();
	
	/**
	 * Unknown names fall back to ETC, the same result as the name "その他", so a caller cannot tell
	 * an unmatched name from an explicit ETC. A null p throws NullPointerException.
	 */
	public static ENUM_SKILLEFFECT get(String p){
		for(int i=0; i<values().length; i++)
		{
			if (p.equals(values()[i].getName())){
				return values()[i];
			}
		}

		return ETC;
	}
	
}
