/*
 * Holds two public floats, both 0 when built without arguments.
 */
package isy.hina.tower.mld;

//float値を2つ保持するクラス
//Val2のfloat版
public class Val2F{
	public float a;
	public float b;
	
	public Val2F(){
		a=0;
		b=0;
	}
	
	public Val2F(float a,float b){
		this.a=a;
		this.b=b;
	}
}
