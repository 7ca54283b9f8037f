/*
 * Pairs a string with an int; the no-argument constructor gives an empty string and -1.
 */
package isy.hina.tower.mld;

public class StringInt{
	public String s;
	public int num;
	
	
	public StringInt(){
		s="";
		num=-1;
	}
	public StringInt(String ps,int pi){
		s=ps;
		num=pi;
	}
}
