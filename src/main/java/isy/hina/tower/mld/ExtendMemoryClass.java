/*
 * Holds a 6x6 int grid, set to -1 on creation and reset, plus an element.
 */
package isy.hina.tower.mld;

public class ExtendMemoryClass {
	public int map[][]; //6,6
	public ENUM_ELEMENT element;

	public ExtendMemoryClass(){
		map = new int[6][6];
		reset();
	}
	public void reset(){
		for(int i = 0; i < 6; i++){
			for(int k = 0; k < 6; k++){
				map[i][k] = -1;
			}
		}
	}
}
