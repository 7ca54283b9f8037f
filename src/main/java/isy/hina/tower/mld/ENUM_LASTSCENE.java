/*
 * Enumerates seven scene markers, with NONE as the first constant.
 */
package isy.hina.tower.mld;

public enum ENUM_LASTSCENE {
	
	NONE,
	HOME,
	TOWER,
	BATTLE,
	RETURN,
	BOSSBEAT,
	EVENTEX;
}
