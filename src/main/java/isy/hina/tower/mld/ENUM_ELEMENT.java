/*
 * Four element constants, each returning a one-character display name; get reverses the lookup and
 * falls back to VOID.
 */
package isy.hina.tower.mld;

public enum ENUM_ELEMENT {
	VOID{
		public String getName() {

			return "無";
		}
	},	
	KAMI{
		public String getName() {
		
			return "神";
		}
	},	
	YOU{
		public String getName() {
		
			return "妖";
		}
	},	
	ONI{
		public String getName() {
		
			return "鬼";
		}
	};	
	

	
	
//名前を取得する
	public abstract String getName();
	
	/**
	 * Compares p with each display name; a null p throws NullPointerException.
	 */
	public static ENUM_ELEMENT get(String p){
		for(int i=0; i<values().length; i++)
		{
			if (p.equals(values()[i].getName())){
				return values()[i];
			}
		}

		return VOID;
	}
}
