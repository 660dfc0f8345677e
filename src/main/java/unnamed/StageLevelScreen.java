/*
 * Builds the stage map menu for one stage id. The constructor passes the id to SelectionMenu,
 * fills the first two titles, then picks a region set by id. Each set is one setItems call with
 * parallel arrays of names, grid cells, stage ids, number lists and inherited type codes, plus two
 * trailing counts. Ids matched by no case, such as 0, 8 or 9, leave setItems uncalled here.
 */
package unnamed;

public final class StageLevelScreen extends SelectionMenu
{
	public StageLevelScreen(final GameScreen gameScreen, final int n) {
		super(gameScreen, n);
		titles[0] = "V\u00e0ng: V\u1ecb tr\u00ed c\u1ea7n t\u1edbi";
		titles[1] = "\u0110\u1ecf: V\u1ecb tr\u00ed hi\u1ec7n t\u1ea1i";
		switch (n) {
			case 10:
			case 11:
			case 12: {
				this.loadRegionSet10();
				break;
			}
			case 15:
			case 16:
			case 17: {
				this.loadRegionSet15();
				break;
			}
			case 5:
			case 6:
			case 7: {
				this.loadRegionSet5();
				break;
			}
			case 2:
			case 4: {
				this.loadRegionSet2();
				break;
			}
			case 1: {
				this.loadRegionSet1();
				break;
			}
			case 13:
			case 14: {
				this.loadRegionSet13();
				break;
			}
			case 18:
			case 19:
			case 20:
			case 21: {
				this.loadRegionSet18();
				break;
			}
			case 22:
			case 23:
			case 24: {
				this.loadRegionSet22();
				break;
			}
			case 26:
			case 27: {
				this.loadRegionSet26();
				break;
			}
			case 3:
			case 25: {
				// Despite their names, gridPixelHeight and gridPixelWidth load region data through
				// setItems like the other loaders.
				this.gridPixelHeight();
				break;
			}
			case 28:
			case 29: {
				this.gridPixelWidth();
				break;
			}
		}
	}

	private void gridPixelWidth() {
		// new int[2] is cell (0,0). In every set the last two arguments equal one more than the
		// largest first and second cell coordinates: here the cells reach (0,2), giving 1 and 3.
		setItems(new String[] { "H\u1eafc Chi T\u00e2m", "H\u1ed3ng Hoang C\u1ef1 Uy\u1ec3n", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { new int[2], { 0, 1 }, { 0, 2 } }, new int[] { 28, 29, -1 }, new int[][] { { 154 }, { 150 }, { -1 } }, new int[][] { { typeSelected }, { typeSelected }, { -1 } }, 1, 3);
	}

	private void gridPixelHeight() {
		setItems(new String[] { "V\u1ecdng Sinh Nhai", "\u0110o\u1ea1n H\u1ed3n Nhai", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { new int[2], { 0, 1 }, { 0, 2 } }, new int[] { 25, 3, -1 }, new int[][] { { 86, 88 }, { -1 }, { -1 } }, new int[][] { { typeSelected }, { typeSelected }, { -1 } }, 1, 3);
	}

	private void loadRegionSet26() {
		// The first two entries list stages 26 and 27. The last entry, present in most sets, has
		// stage -1 and carries the same name in each of those sets.
		setItems(new String[] { "H\u1ed5 B\u00e0n S\u01a1n", "Ng\u1ecda H\u1ed5 Huy\u1ec7t", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { { 0, 1 }, new int[2], { 0, 2 } }, new int[] { 26, 27, -1 }, new int[][] { { 36, 44 }, { 40 }, { 48 } }, new int[][] { { typeEmpty }, { -1 }, { typeEmpty } }, 1, 3);
	}

	private void loadRegionSet22() {
		setItems(new String[] { "V\u1ea1n H\u01b0 \u0110\u1ed9ng", "V\u00f4 Thi\u00ean Tuy\u1ec1n", "B\u00e1ch Th\u00fay S\u01a1n", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { new int[2], { 1, 0 }, { 0, 1 }, { 0, 2 } }, new int[] { 22, 23, 24, -1 }, new int[][] { { 98 }, { 94 }, { 100 }, { 102 } }, new int[][] { { typeSelected }, { typeLocked }, { typeSelected }, { -1 } }, 2, 3);
	}

	private void loadRegionSet15() {
		// Number lists may hold several values, like the first entry's 2, 6 and 126, or just -1.
		setItems(new String[] { "\u0110\u1ec9nh Ho\u00e0ng Tuy\u1ebft S\u01a1n", "\u0110o\u1ea1n H\u1ed3n Tr\u1ea1ch", "Ma Hoang Nguy\u00ean", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { new int[2], { 1, 1 }, { 0, 1 }, { 0, 2 } }, new int[] { 15, 16, 17, -1 }, new int[][] { { 2, 6, 126 }, { 120 }, { -1 }, { 112 } }, new int[][] { { typeSelected }, { typeLocked }, { typeSelected }, { -1 } }, 2, 3);
	}

	private void loadRegionSet18() {
		setItems(new String[] { "\u0110\u1ecba S\u00e1t Gi\u1edbi", "T\u1ed1ng Qu\u00e2n \u0110\u1ea1o", "Tinh H\u00e0n H\u1ed3", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { { 1, 0 }, new int[2], { 0, 1 }, { 0, 2 } }, new int[] { 18, 20, 21, -1 }, new int[][] { { 76 }, { 72 }, { 68 }, { -1 } }, new int[][] { { typeLocked }, { typeSelected }, { typeSelected }, { -1 } }, 2, 3);
	}

	private void loadRegionSet13() {
		// There is one type code per entry, taken from an inherited field or set to -1; here the
		// first entry has -1 and the rest use typeEmpty.
		setItems(new String[] { "Na Di Tr\u1eadn", "B\u00ecnh T\u00e2m L\u0129nh", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { new int[2], { 0, 1 }, { 0, 2 } }, new int[] { 13, 14, -1 }, new int[][] { { 20, 106 }, { 24 }, { 28 } }, new int[][] { { -1 }, { typeEmpty }, { typeEmpty } }, 1, 3);
	}

	private void loadRegionSet10() {
		// This set spans two columns, with cells reaching (1,2), so it passes 2 and 3; it is the
		// only set using typeDone.
		setItems(new String[] { "Ch\u00ednh Kh\u00ed \u0110\u01b0\u1eddng", "Nam H\u01b0ng H\u1ed9i", "T\u00e2y S\u01b0\u01a1ng Ph\u00f2ng", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { { 1, 0 }, { 1, 1 }, { 0, 1 }, { 1, 2 } }, new int[] { 10, 11, 12, -1 }, new int[][] { { 30, 48, 64, 82 }, { 102 }, { -1 }, { 34, 68, 86, 106 } }, new int[][] { { -1 }, { typeEmpty }, { typeDone }, { typeEmpty } }, 2, 3);
	}

	private void loadRegionSet5() {
		// The only set laid out in a single column of four, cells (0,0) to (0,3), hence 1 and 4.
		setItems(new String[] { "\u1ea8n Long H\u01b0\u01a1ng", "\u00d4 H\u1eefu \u0110\u00e0m", "Thi\u00ean Tuy\u1ec7t Gi\u1ea3n", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { new int[2], { 0, 1 }, { 0, 2 }, { 0, 3 } }, new int[] { 5, 6, 7, -1 }, new int[][] { { 142 }, { 138 }, { 134 }, { 146 } }, new int[][] { { -1 }, { typeEmpty }, { typeEmpty }, { typeEmpty } }, 1, 4);
	}

	private void loadRegionSet2() {
		setItems(new String[] { "Ly H\u1ed3n \u0110i\u1ec7n", "Tru Thi\u00ean Th\u00e0nh", "\u0110\u1ea1i \u0110\u1ecba \u0110\u1ed3" }, new int[][] { new int[2], { 0, 1 }, { 0, 2 } }, new int[] { 2, 4, -1 }, new int[][] { { 114, 118, 146 }, { -1 }, { 120, 134, 148 } }, new int[][] { { -1 }, { typeEmpty }, { typeEmpty } }, 1, 3);
	}

	private void loadRegionSet1() {
		// Stage 1 gets a single entry with one cell, counts 1 by 1, and no trailing -1 entry.
		setItems(new String[] { "M\u1ed9ng T\u01b0\u1edfng Thi\u00ean" }, new int[][] { new int[2] }, new int[] { 1 }, new int[][] { { -1 } }, new int[][] { { -1 } }, 1, 1);
	}
}
