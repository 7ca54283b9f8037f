/*
 * Mutable 2D float point; set overwrites both coordinates at once.
 */
package isy.hina.tower.mld;

public class POS {

	public float x, y;

	public POS(float tx, float ty) {
		x = tx;
		y = ty;
	}
	public void set(float tx, float ty) {
		x = tx;
		y = ty;
	}

}
