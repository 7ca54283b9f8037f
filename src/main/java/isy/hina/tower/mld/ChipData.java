package isy.hina.tower.mld;

//コンストラクタなし
public class ChipData {
	public String status="";	//属性
	public int point=0;		//量
	public int shape=0;		//形
	public int rare=1;			//レア度

	public String getName(){
		// For example, status "X" with point 3 gives "X+3"; a point of 0 or less gives just "X".
		if(point>0)return status+"+"+point;
		else return status;
	}
}
