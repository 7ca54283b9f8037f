/*
 * Pairs a chip name with a count; the no-argument form gives an empty name and -1.
 */
package isy.hina.tower.mld;

public class Chips {
	public String name;
	public int num;
	public Chips(){
		name="";
		num=-1;
	}
	public Chips(String pname,int pnum){
		name=pname;
		num=pnum;
	}
}
