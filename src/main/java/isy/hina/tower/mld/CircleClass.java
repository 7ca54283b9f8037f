/*
 * Holds a circle's centre (px, py) and radius rad as floats: the no-arg constructor zeroes them,
 * the int constructor widens them, and set overwrites them in place.
 */
package isy.hina.tower.mld;

public class CircleClass {
	public float px, py, rad;

	public CircleClass() {
		px = 0;
		py = 0;
		rad = 0;
	}

	public CircleClass(int ppx, int ppy, int r) {
		px = ppx;
		py = ppy;
		rad = r;
	}

	public CircleClass(float ppx, float ppy, float r) {
		px = ppx;
		py = ppy;
		rad = r;
	}

	public void set(float ppx, float ppy, float r) {
		px = ppx;
		py = ppy;
		rad = r;
	}
}
