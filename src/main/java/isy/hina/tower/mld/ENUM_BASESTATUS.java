/*
 * Lists seven base stat keys, from HP through SPD, with no behaviour.
 */
package isy.hina.tower.mld;

public enum ENUM_BASESTATUS {
	HP,
	SP,
	ATK,
	MGC,
	DEF,
	RES,
	SPD;

}
