/*
 * Holds one box's state, starting present and closed at x 0, with mynum -1.
 */
package isy.hina.tower.mld;

public class TreasureBoxClass {
	public boolean exist = true;//存在するか
	public boolean opened = false;//開いたか
	public int posx = 0;
	public int mynum = -1;
}
