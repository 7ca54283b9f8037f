package isy.hina.tower.mld;

/**
 * Defaults: no trap, not yet hit, at position 0.
 */
public class TrapClass {
	public boolean exist = false;//存在するか
	public boolean hited = false;//既に当たっているか
	public int posx = 0;//位置
}
