/*
 * Holds a chip shape as a boolean grid with bx and by offsets.
 */
package isy.hina.tower.mld;

public class ChipShapeClass {
	boolean[][] shape;
	public boolean[][] getShape() {
		return shape;
	}
	public int bx=0,by=0;
}
