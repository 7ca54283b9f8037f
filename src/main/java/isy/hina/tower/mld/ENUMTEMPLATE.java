/*
 * Declares an enum with three constants and no behaviour of its own.
 */
package isy.hina.tower.mld;

public enum ENUMTEMPLATE {
	ONE,
	TWO,
	THREE;

}
