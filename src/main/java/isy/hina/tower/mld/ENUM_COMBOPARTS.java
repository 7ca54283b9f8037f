/*
 * Each combo part supplies a display name and a description through its own constant body, and get
 * maps a display name back to its constant. VOID uses "-" as its name and doubles as the fallback
 * for unknown names.
 */
package isy.hina.tower.mld;

public enum ENUM_COMBOPARTS {
	VOID{
		public String getName() {
		
			return "-";
		}
		public String getInfo() {
		
			return "";
		}
	},	
	KNOCKUP{
		public String getName() {
		
			return "打ち上げ";
		}
		public String getInfo() {
		
			return "コンボ攻撃の威力が25%増加";
		}
	},	
	BREAKATTACK{
		public String getName() {
		
			return "崩し";
		}
		public String getInfo() {
		
			return "コンボ攻撃のクリティカル率大幅増加";
		}
	},	
	TATAKITSUKE{
		public String getName() {
		
			return "叩きつけ";
		}
		public String getInfo() {
		
			
			return "コンボ攻撃のデバフ付与率大幅増加";
		}
	},	
	BLOWOFF{
		public String getName() {
		
			return "吹き飛ばし";
		}
		public String getInfo() {
		
			return "コンボ攻撃が40%で全てのバフをはがす";
		}
	};
	
	public abstract String getName();
	public abstract String getInfo();

	/**
	 * Linear search in declaration order comparing p with each getName(); unmatched names give
	 * VOID, and a null p throws NullPointerException.
	 */
	public static ENUM_COMBOPARTS get(String p){
		for(int i=0; i<values().length; i++)
		{
			if (p.equals(values()[i].getName())){
				return values()[i];
			}
		}

		return VOID;
	}
}
