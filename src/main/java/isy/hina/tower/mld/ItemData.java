/*
 * Holds one item's data, with ITEMKOUKA naming its effect kind.
 */
package isy.hina.tower.mld;

public class ItemData {
	public int mynum=0;
	public String name="";
	public ITEMKOUKA kouka=null;
	public boolean aimone=true;//誰に効くの？
	public boolean fix = true;
	public int point=0;
	public int price = 0;
	public int useSituation = 0;
	public String info="";
	
	
	public enum ITEMKOUKA{
		HPHEAL,SPHEAL
		,BUFF,ESCAPE
		,REL_DEBUFF,RAISEDEAD,SELL
		,SKILLITEM
		,ETC;
		/**
		 * Maps a Japanese effect label to a constant; any unmatched string, including null, gives
		 * ETC.
		 */
		public static ITEMKOUKA get(String s){			
			return "HP回復".equals(s)?HPHEAL
					:("SP回復".equals(s)?SPHEAL
					:"バフ".equals(s)?BUFF
					:"デバフ解除".equals(s)?REL_DEBUFF
					:"復活".equals(s)?RAISEDEAD
					:"売却".equals(s)?SELL:
					"脱出".equals(s)?ESCAPE:
					"スキルアイテム".equals(s)?SKILLITEM:ETC);
		}
	}
	
	public ENUM_BUFFS buffs;
	
}
