/*
 * Maps a chip id from 0 to 57 to a grid of booleans in which true marks an occupied cell, indexed
 * as [row][column], and wraps it in a ChipShapeClass. Ids 0 to 48 are solid edge-connected pieces:
 * one cell for 0, two for 1 and 2, three for 3 to 8, four for 9 to 23, and five for 24 to 48. Ids
 * 49 to 57 hold four cells that are not all edge-connected, such as the four corners of a 6x6 box.
 * For some shapes whose top-left cell is empty, the builder also sets cip.bx.
 */
package isy.hina.tower.mld;

/**
 * Stateless holder of the shape table; getShape is static and builds a fresh ChipShapeClass on
 * every call, so callers never share a grid.
 */
public class ChipsShape {
	/**
	 * Picks the grid for id through an if/else chain, fills its true cells, sets bx where the
	 * branch does, then copies the grid into cip.shape. Width is the second array dimension, so id
	 * 1 (1x2) is a horizontal pair and id 2 (2x1) is its vertical form. Ids 3/4, 22/23 and 24/25
	 * are transposed pairs in the same way. Any id outside 0 to 57 leaves rtn null, and the copy
	 * below then throws NullPointerException.
	 */
	public static ChipShapeClass getShape(int id) {
		ChipShapeClass cip = new ChipShapeClass();
		boolean[][] rtn = null;
		if (0 == id) {
			// A new boolean array starts all false, so each branch only sets the occupied cells.
			rtn = new boolean[1][1];
			rtn[0][0] = true;
		} else if (1 == id) {
			rtn = new boolean[1][2];
			rtn[0][0] = true;
			rtn[0][1] = true;
		} else if (2 == id) {
			rtn = new boolean[2][1];
			rtn[0][0] = true;
			rtn[1][0] = true;
		} else if (3 == id) {
			rtn = new boolean[1][3];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][2] = true;
		} else if (4 == id) {
			rtn = new boolean[3][1];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
		} else if (5 == id) {
			rtn = new boolean[2][2];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][0] = true;
		} else if (6 == id) {
			rtn = new boolean[2][2];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
		} else if (7 == id) {
			rtn = new boolean[2][2];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][1] = true;
		} else if (8 == id) {
			rtn = new boolean[2][2];
			rtn[0][1] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			// Every branch that sets bx has an empty top-left cell, and bx equals the first row
			// whose column-0 cell is true. Here column 0 is false in row 0 and true in row 1, so
			// bx is 1. For id 14, column 0 is first true in row 2, giving 2. For id 41, that row
			// is 3. Branches whose [0][0] cell is set leave bx untouched.
			cip.bx = 1;
		} else if (9 == id) {
			rtn = new boolean[2][2];
			rtn[0][1] = true;
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
		} else if (10 == id) {
			// Ids 10 to 13 and 20 to 21 are four-cell pieces in a 2x3 box. Ids 14 to 19 use a 3x2
			// box, and id 9 fills a whole 2x2 box.
			rtn = new boolean[2][3];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[1][0] = true;
		} else if (11 == id) {
			rtn = new boolean[2][3];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
		} else if (12 == id) {
			rtn = new boolean[2][3];
			rtn[0][2] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			cip.bx = 1;
		} else if (13 == id) {
			rtn = new boolean[2][3];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[1][2] = true;
		} else if (14 == id) {
			rtn = new boolean[3][2];
			rtn[0][1] = true;
			rtn[1][1] = true;
			rtn[2][0] = true;
			rtn[2][1] = true;
			cip.bx = 2;
		} else if (15 == id) {
			rtn = new boolean[3][2];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
			rtn[2][1] = true;
		} else if (16 == id) {
			rtn = new boolean[3][2];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][1] = true;
			rtn[2][1] = true;
		} else if (17 == id) {
			rtn = new boolean[3][2];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
		} else if (18 == id) {
			rtn = new boolean[3][2];
			rtn[0][1] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[2][0] = true;
			cip.bx = 1;
		} else if (19 == id) {
			rtn = new boolean[3][2];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[2][1] = true;
		} else if (20 == id) {
			rtn = new boolean[2][3];
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			cip.bx = 1;
		} else if (21 == id) {
			rtn = new boolean[2][3];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
		} else if (22 == id) {
			rtn = new boolean[1][4];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[0][3] = true;
		} else if (23 == id) {
			rtn = new boolean[4][1];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
			rtn[3][0] = true;
		} else if (24 == id) {
			rtn = new boolean[5][1];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
			rtn[3][0] = true;
			rtn[4][0] = true;
		} else if (25 == id) {
			rtn = new boolean[1][5];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[0][3] = true;
			rtn[0][4] = true;
		} else if (26 == id) {
			rtn = new boolean[3][3];
			rtn[0][2] = true;
			rtn[1][2] = true;
			rtn[2][0] = true;
			rtn[2][1] = true;
			rtn[2][2] = true;
			cip.bx = 2;
		} else if (27 == id) {
			rtn = new boolean[3][3];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[1][2] = true;
			rtn[2][2] = true;
		} else if (28 == id) {
			rtn = new boolean[3][3];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
		} else if (29 == id) {
			rtn = new boolean[3][3];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
			rtn[2][1] = true;
			rtn[2][2] = true;
		} else if (30 == id) {
			rtn = new boolean[3][3];
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[2][0] = true;
			cip.bx = 1;
		} else if (31 == id) {
			rtn = new boolean[3][3];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[2][2] = true;
		} else if (32 == id) {
			rtn = new boolean[3][3];
			rtn[0][2] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[2][0] = true;
			rtn[2][1] = true;
			cip.bx = 2;
		} else if (33 == id) {
			rtn = new boolean[3][3];
			rtn[0][2] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[2][1] = true;
			cip.bx = 1;
		} else if (34 == id) {
			rtn = new boolean[3][3];
			rtn[0][1] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[2][2] = true;
			cip.bx = 1;
		} else if (35 == id) {
			rtn = new boolean[3][3];
			rtn[0][1] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[2][0] = true;
			cip.bx = 1;
		} else if (36 == id) {
			rtn = new boolean[3][3];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[2][1] = true;
		} else if (37 == id) {
			rtn = new boolean[3][3];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[2][1] = true;
		} else if (38 == id) {
			rtn = new boolean[3][3];
			rtn[0][1] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[2][0] = true;
			rtn[2][1] = true;
			cip.bx = 2;
		} else if (39 == id) {
			rtn = new boolean[4][2];
			rtn[0][1] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[2][1] = true;
			rtn[3][1] = true;
			cip.bx = 1;
		} else if (40 == id) {
			rtn = new boolean[4][2];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[2][0] = true;
			rtn[3][0] = true;
		} else if (41 == id) {
			rtn = new boolean[4][2];
			rtn[0][1] = true;
			rtn[1][1] = true;
			rtn[2][1] = true;
			rtn[3][0] = true;
			rtn[3][1] = true;
			cip.bx = 3;
		} else if (42 == id) {
			rtn = new boolean[4][2];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
			rtn[3][0] = true;
			rtn[3][1] = true;
		} else if (43 == id) {
			rtn = new boolean[4][2];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][1] = true;
			rtn[2][1] = true;
			rtn[3][1] = true;
		} else if (44 == id) {
			rtn = new boolean[4][2];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
			rtn[3][0] = true;
		} else if (45 == id) {
			rtn = new boolean[2][4];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[0][3] = true;
			rtn[1][0] = true;
		} else if (46 == id) {
			rtn = new boolean[2][4];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[1][3] = true;
		} else if (47 == id) {
			rtn = new boolean[2][4];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[0][3] = true;
			rtn[1][3] = true;
		} else if (48 == id) {
			rtn = new boolean[2][4];
			rtn[0][3] = true;
			rtn[1][0] = true;
			rtn[1][1] = true;
			rtn[1][2] = true;
			rtn[1][3] = true;
			cip.bx = 1;
		} else if (49 == id) {
			// Id 49 marks only the four corners of a 6x6 box. The empty cells in between still
			// count toward the grid's size, so the piece spans six rows and six columns.
			rtn = new boolean[6][6];
			rtn[0][0] = true;
			rtn[0][5] = true;
			rtn[5][0] = true;
			rtn[5][5] = true;
		} else if (50 == id) {
			rtn = new boolean[1][6];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[0][4] = true;
			rtn[0][5] = true;
		} else if (51 == id) {
			rtn = new boolean[6][1];
			rtn[0][0] = true;
			rtn[1][0] = true;
			rtn[4][0] = true;
			rtn[5][0] = true;
		} else if (52 == id) {
			rtn = new boolean[4][2];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[3][0] = true;
			rtn[3][1] = true;
		} else if (53 == id) {
			rtn = new boolean[3][3];
			rtn[0][0] = true;
			rtn[0][1] = true;
			rtn[1][0] = true;
			rtn[2][2] = true;
		} else if (54 == id) {
			rtn = new boolean[4][4];
			rtn[0][0] = true;
			rtn[2][3] = true;
			rtn[3][2] = true;
			rtn[3][3] = true;
		} else if (55 == id) {
			rtn = new boolean[3][3];
			rtn[0][1] = true;
			rtn[0][2] = true;
			rtn[1][0] = true;
			rtn[2][0] = true;
			cip.bx = 1;
		} else if (56 == id) {
			rtn = new boolean[2][3];
			rtn[0][0] = true;
			rtn[0][2] = true;
			rtn[1][0] = true;
			rtn[1][2] = true;
		} else if (57 == id) {
			rtn = new boolean[2][6];
			rtn[0][0] = true;
			rtn[0][5] = true;
			rtn[1][0] = true;
			rtn[1][5] = true;
		}
		// The copy sizes every row by rtn[0].length, which assumes a rectangular grid; every
		// branch above allocates one. The result is a separate array with the same true cells, so
		// later edits to cip.shape never reach rtn.
		cip.shape = new boolean[rtn.length][rtn[0].length];
		for (int i = 0; i < cip.shape.length; i++) {
			for (int j = 0; j < cip.shape[i].length; j++) {
				cip.shape[i][j] = rtn[i][j];
			}
		}
		// Returns the wrapper with shape always set and bx set only by the branches that assign
		// it.
		return cip;
	}
}
