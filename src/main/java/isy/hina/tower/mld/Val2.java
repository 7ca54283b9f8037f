/*
 * Holds two public ints, both -1 when built without arguments.
 */
package isy.hina.tower.mld;

//整数値を2つ保持するクラス
public class Val2{
	public int a;
	public int b;
	
	public Val2(){
		a=-1;
		b=-1;
	}
	
	public Val2(int a,int b){
		this.a=a;
		this.b=b;
	}
}
