/*
 * Six trap kinds, each returning a display name; get turns a name back into its constant.
 */
package isy.hina.tower.mld;

public enum ENUM_TRAPS {
	HPDMG{
		public String getName() {
		
			return "ダメージ";
		}
	},	
	SPDMG{
		public String getName() {
		
			return "SP減少";
		}
	},	
	MAHI{
		public String getName() {
		
			return "麻痺";
		}
	},	
	DONKA{
		public String getName() {
		
			return "鈍化";
		}
	},	
	CHINMOKU{
		public String getName() {
		
			return "沈黙";
		}
	},	
	REL{
		public String getName() {
		
			return "バフデバフ全解除";
		}
	};
	

	
	
//名前を取得する
	public abstract String getName();
	
	/**
	 * Unmatched names default to HPDMG rather than to a neutral value, so a misspelt name still
	 * yields a damage trap.
	 */
	public static ENUM_TRAPS get(String p){
		for(int i=0; i<values().length; i++)
		{
			if (p.equals(values()[i].getName())){
				return values()[i];
			}
		}

		return HPDMG;
	}
}
