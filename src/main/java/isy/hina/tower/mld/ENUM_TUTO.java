/*
 * Maps a set of constants to string keys and back: each constant returns its key from its own
 * body, and get finds the constant whose key equals a given string. Keys are compared exactly, so
 * their case matters.
 */
package isy.hina.tower.mld;

public enum ENUM_TUTO {
	
	/**
	 * The key returned here, not name() or the ordinal, is what get compares against.
	 */
	OPENING{
		public String getName() {
			return "opening";
		}
		
	},
	DOOR{
		public String getName() {
			return "door";
		}
		
	},
	BOX{
		public String getName() {
			return "box";
		}
		
	},
	STAIR{
		public String getName() {
			return "stair";
		}
		
	},
	ENCOUNT{
		public String getName() {
			return "encount";
		}
		
	},
	BATTLE{
		public String getName() {
			return "battle";
		}
		
	},
	WINNING{
		public String getName() {
			return "winning";
		}
		
	},
	SECONDENCOUNT{
		public String getName() {
			return "secondencount";
		}
		
	},
	OVERRIDE{
		public String getName() {
			return "override";
		}
		
	},
	TOWEREND{
		public String getName() {
			return "towerend";
		}
		
	},
	FIRSTBOSS{
		public String getName() {
			return "firstboss";
		}
		
	},
	RETURNSCENE{
		public String getName() {
			return "returnscene";
		}
		
	},
	HOME{
		public String getName() {
			return "home";
		}
		
	},
	HOME_TOWER{
		public String getName() {
			return "home_tower";
		}
		
	},
	HOME_TOWER_SUB{
		public String getName() {
			return "home_tower_sub";
		}
		
	},
	HOME_MEMBER{
		public String getName() {
			return "home_member";
		}
		
	},
	HOME_SLOT{
		public String getName() {
			return "home_slot";
		}
		
	},
	HOME_SLOT_DETAIL{
		public String getName() {
			return "home_slot_detail";
		}
		
	},
	HOME_CREATE{
		public String getName() {
			return "home_create";
		}
		
	},
	HOME_DATA{
		public String getName() {
			return "home_data";
		}
		
	},
	FIRSTPLAY{
		public String getName() {
			return "firstplay";
		}
		
	},BOSSBEAT{
		public String getName() {
			return "bossbeat";
		}
		
	},
	LOST{
		public String getName() {
			return "lost";
		}
		
	},
	CHIPREBUILDER{
		public String getName() {
			return "chiprebuilder";
		}
		
	},
	STARCHANGE{
		public String getName() {
			return "starchange";
		}
		
	},
	DUSTSUIKA{
		public String getName() {
			return "dustsuika";
		}
		
	},
	SHADOW{
		public String getName() {
			return "shadow";
		}
		
	},
	BYOUINVISIT{
		public String getName() {
			return "byouinvisit";
		}
		
	},
	SUIKAEXTEND{
		public String getName() {
			return "suikaextend";
		}
		
	},
	EXTRASHOP{
		public String getName() {
			return "extrashop";
		}
		
	},
	OOZORANOTOU{
		public String getName() {
			return "oozoranotou";
		}
		
	},
	KESSEN{
		public String getName() {
			return "kessen";
		}
		
	},
	/**
	 * From this constant through BEATT000 the keys use mixed case, so get matches only the exact
	 * casing; e.g. "vsperfect" returns null.
	 */
	VSPERFECT{
		public String getName() {
			return "vsPerfect";
		}
		
	},
	BEATPERFECT{
		public String getName() {
			return "beatPerfect";
		}
		
	},
	INT000{
		public String getName() {
			return "inT000";
		}
		
	},
	T000BOSSDOOR{
		public String getName() {
			return "t000BossDoor";
		}
		
	},
	VST000{
		public String getName() {
			return "vsT000";
		}
		
	},
	BEATT000{
		public String getName() {
			return "beatT000";
		}
		
	},
	ITHNNS25PER{
		public String getName() {
			return "ithnns25per";
		}
		
	},
	ITHNNS1HP{
		public String getName() {
			return "ithnns1hp";
		}
		
	},
	BEATITHNNS{
		public String getName() {
			return "beatithnns";
		}
		
	},
	
	ENDING{
		public String getName() {
			return "ending";
		}
		
	};
	
	/**
	 * Abstract, so every new constant must supply a body with its own key; keys should stay
	 * distinct because get returns the first match in declaration order.
	 */
	public abstract String getName();
	
	/**
	 * Returns null, not a default constant, for an unmatched key, unlike the other lookups here,
	 * so callers must check for null. A null p throws NullPointerException.
	 */
	public static ENUM_TUTO get(String p){
		for(int i=0; i<values().length; i++)
		{
			if (p.equals(values()[i].getName())){
				return values()[i];
			}
		}

		return null;
	}
}
