/*
 * Holds one base data record with stats indexed by ENUM_BASESTATUS ordinal, two skill names, an
 * element, text fields and drops, all defaulting to zero, empty strings or VOID.
 */
package isy.hina.tower.mld;

public class TeshitaBaseData {
	public int[] status;
	public String[] haveskill;
	public int mynum;
	public String name,engname;
	public ENUM_ELEMENT element;
	public int CaptureDiff;
	public String upname,upinfo,info;
	public int dropmoney;
	public String dropChip;
	
	public TeshitaBaseData(){
		mynum = 0;
		name = engname = "";
		status = new int[ENUM_BASESTATUS.values().length];
		for(int i=0;i<status.length;i++){
			status[i] =0;
		}
		element = ENUM_ELEMENT.VOID;
		CaptureDiff = 0;
		upname = info = upinfo = "";
		haveskill = new String[2];
		for(int i=0;i<haveskill.length;i++){
			haveskill[i] = "";
		}
		dropmoney = 0;
		dropChip = "";
	}
	
	public int getst(ENUM_BASESTATUS b){
		return status[b.ordinal()];
	}
	
	public boolean isHaveLatencySkill(){
		// Slot 0 holds the latent skill; any value other than "なし", including the default empty
		// string, counts as having one.
		return !"なし".equals(haveskill[0]);//最初にあるのは潜在
	}
}
