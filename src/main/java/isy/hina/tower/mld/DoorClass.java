/*
 * Plain data holder for one door; the constructor leaves nextRoomNum unset (-1) and posx at 0.
 */
package isy.hina.tower.mld;

public class DoorClass {
	/**次の部屋 未設定=-1**/
	public int nextRoomNum;
	
	/**このドアが処理される目標x座標**/
	public int posx;

	public DoorClass(){
		nextRoomNum = -1;
		posx = 0;
	}
}
