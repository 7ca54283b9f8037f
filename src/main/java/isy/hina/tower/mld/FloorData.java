/*
 * Builds a floor as an array of RoomData whose doors refer to other rooms by index in rd.
 * createFloor chains the main rooms, hangs each sub room off a random earlier room, and turns
 * those links into DoorClass objects. It then places stairs, boxes, traps and optional special
 * rooms using the scene's random source. createTutoFloor instead lays out a fixed three-room chain
 * by hand, with its door positions set directly.
 */
package isy.hina.tower.mld;

public class FloorData {
	/*==========領域==========*/
	public RoomData rd[];
	public int roomnum_main;
	public int roomnum_sub;
	
	/*==========関数==========*/
	public int roomnum_all(){
		return roomnum_main + roomnum_sub;
	}
	public void createFloor(KeyListenScene ks){
		// ruts[0] is the main room count and ruts[1] the sub room count, both from the current
		// tower.
		int ruts[] = ks.pd.whereTower.getRoomNum(ks.ra);
		roomnum_main = ruts[0];
		roomnum_sub = ruts[1];
		rd = new RoomData[roomnum_all()];
		int i;
		int k;
		for(i = 0; i < roomnum_all(); i++){
			rd[i] = new RoomData();
		}
		// Main rooms form a chain: with 3 rooms, room 0 links to 1, room 1 to 0 and 2, and room 2
		// to 1.
		for(i = 0; i < roomnum_main; i++){
			if(i==0){
				rd[i].setTmpdoors(i+1);
			}
			else if(i!=roomnum_main-1){
				rd[i].setTmpdoors(i-1);
				rd[i].setTmpdoors(i+1);
			}
			else{
				rd[i].setTmpdoors(i-1);
			}
		}
		for(i = roomnum_main; i < roomnum_all(); i++){
			int left;
			while(true){
				// Picks a room in [0, i) and retries until it accepts a link to i, then links i
				// back. With 3 main rooms and 1 sub, room 3 joins one of rooms 0 to 2.
				left = ks.ra.nextInt(i);
				if(rd[left].setTmpdoors(i)){ //これが一番偉そう。
					break;
				}
			}
			rd[i].setTmpdoors(left);
		}
		for(i = 0; i < roomnum_all(); i++){
			rd[i].setWidth(ks);
		}
		// Door k leads to tmpdoor[k]; all widths are set in the pass above before any door is
		// placed.
		for(i = 0; i < roomnum_all(); i++){
			rd[i].mynum = i;
			rd[i].dc = new DoorClass[rd[i].getDoornum()];
			for(k = 0; k < rd[i].dc.length; k++){
				rd[i].dc[k] = new DoorClass();
				rd[i].dc[k].nextRoomNum = rd[i].tmpdoor[k];
			}
			rd[i].setDoorPosition(ks);
		}
		ks.LOGd("部屋数:"+rd.length);
		int stairroom;
		// Each floor gets exactly one stair room, chosen uniformly.
		stairroom = ks.ra.nextInt(roomnum_all());
			rd[stairroom].setStair(ks);
			ks.LOGd("部屋"+stairroom+"に階段");
		for(i = 0; i < roomnum_all(); i++){
			rd[i].setBoxNumber(ks);
			rd[i].setBoxPosition(ks);
		}
		for(i = 0; i < roomnum_all(); i++){
			rd[i].setTrapNumber(ks);
			rd[i].setTrapPosition(ks);
		}
		// With no members having the skill outside CHALLENGE, suikanum is 0 and nextInt(10) <= 0
		// gives a 1 in 10 chance; in CHALLENGE it becomes 2, giving 3 in 10.
		int suikanum = 1*ks.gd.checkPartySkillMembers(ks.pd.cs,"お酒の香り");
		if(ks.pd.whereTower==ENUM_TOWER.CHALLENGE)suikanum+=2;
		if(ks.ra.nextInt(10) <= suikanum){
			int suikaroom;
			suikaroom = ks.ra.nextInt(roomnum_all());
			rd[suikaroom].setSuika(ks);
		}
		/**テレビ補正**/
		if(ks.pd.whereTower==ENUM_TOWER.TV && ks.pd.progress>=5 && ks.pd.floorNum==10){
			/*エキストラ部屋追加*/
			for(int j = 0; j < ks.pd.cs.length; j++){
				if(ks.pd.cs[j].isExist() && "メガネ雛ちゃん".equals(ks.pd.cs[j].name)){
					int exroom;
					exroom = ks.ra.nextInt(roomnum_all());
					rd[exroom].setExtra(ks);
					break;
				}
			}
		}
		else if(ks.pd.whereTower == ENUM_TOWER.YOUYOUMU && ks.pd.floorNum==0 && 
				ks.pd.itemAlreadyHave("油揚げ") && (ks.pd.gotTeshita[82] || ks.pd.gotTeshita[83]) ){
			int exroom;
			exroom = ks.ra.nextInt(roomnum_all());
			rd[exroom].setExtra(ks);
		}
	}
	/**
	 * Door positions here are fixed at x 1400 for the way forward and x 200 for the way back,
	 * without calling setDoorPosition.
	 */
	public void createTutoFloor(KeyListenScene ks){
		int i,k;
		roomnum_main = 3;
		roomnum_sub = 0;
		rd = new RoomData[roomnum_all()];
		for(i = 0; i < roomnum_all(); i++){
			rd[i] = new RoomData();
		}
		for(i = 0; i < roomnum_main; i++){
			if(i==0){
				rd[i].setTmpdoors(i+1);
			}
			else if(i!=roomnum_main-1){
				rd[i].setTmpdoors(i-1);
				rd[i].setTmpdoors(i+1);
			}
			else{
				rd[i].setTmpdoors(i-1);
			}
		}
		for(i = 0; i < roomnum_all(); i++){
			rd[i].setWidth(ks);
		}
		/*0*/
		rd[0].mynum = 0;
		rd[0].dc = new DoorClass[1];
		rd[0].dc[0] = new DoorClass();
		rd[0].dc[0].nextRoomNum = 1;
		rd[0].dc[0].posx = 1400;
		/*1*/
		rd[1].mynum = 1;
		rd[1].dc = new DoorClass[2];
			rd[1].dc[0] = new DoorClass();
			rd[1].dc[0].nextRoomNum = 0;
			rd[1].dc[0].posx = 200;	
			rd[1].dc[1] = new DoorClass();
			rd[1].dc[1].nextRoomNum = 2;
			rd[1].dc[1].posx = 1400;
		/*2*/
		rd[2].mynum = 2;
		rd[2].dc = new DoorClass[1];
		rd[2].dc[0] = new DoorClass();
		rd[2].dc[0].nextRoomNum = 1;
		rd[2].dc[0].posx = 200;
		
		
		ks.LOGd("部屋数:"+rd.length);
		int stairroom;
		// The stair and the tutorial box are placed only on floor 0; every other box flag is
		// cleared first, so later floors have no boxes.
		if(ks.pd.floorNum==0){
			stairroom = 2;
			rd[stairroom].setStair(ks);
		}
		if(ks.pd.floorNum==0){
			for(i = 0; i < rd.length; i++){
				for(k = 0; k < rd[i].tsb.length; k++){
					rd[i].tsb[k].exist = false;
				}
			}
			rd[1].setTutoBox(ks);
		}
		else{
			for(i = 0; i < rd.length; i++){
				for(k = 0; k < rd[i].tsb.length; k++){
					rd[i].tsb[k].exist = false;
				}
			}
		}
	}
	/**
	 * Resets extrax to -1 in every room.
	 */
	public void delEx(){
		for(int i = 0; i < rd.length; i++){
			rd[i].extrax = -1;
		}
	}
}
