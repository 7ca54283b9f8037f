package isy.hina.tower.mld;

/**
 * One saved chip layout (my-set): chip names in the 6x6 slots ("" = empty) and its element.
 */
public class MySlotSetClass {
	public String sets[][]; //6,6
	public ENUM_ELEMENT element;
	public boolean isempty;

	public MySlotSetClass(){
		sets = new String[6][6];
		for(int i = 0; i < 6; i++){
			for(int k = 0; k < 6; k++){
				sets[i][k] = "";
			}
		}
		element = ENUM_ELEMENT.VOID;
		isempty = true;
	}

	/** isempty is true when all 36 slots are empty. */
	public void checkEmpty(){
		isempty = true;
		for(int i = 0; i < 6; i++){
			for(int k = 0; k < 6; k++){
				if(!sets[i][k].isEmpty()){
					isempty = false;
				}
			}
		}
	}
}
