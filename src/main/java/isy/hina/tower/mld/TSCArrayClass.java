/*
 * Declares an empty public class with no fields or methods.
 */
package isy.hina.tower.mld;

public class TSCArrayClass {
}
