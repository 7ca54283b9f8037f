/*
 * Mutable holder for a floor number and an x position, both zero by default.
 */
package isy.hina.tower.mld;

public class StairClass {

	public int onFloor = 0;

	public int posx = 0;

	public StairClass(){
	}

}
