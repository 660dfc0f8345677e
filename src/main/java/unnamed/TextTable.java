/*
 * Holds static text and number tables, filled by the copy methods and by loadTable. loadTable
 * rebuilds numbers and texts from a string table. parseRow splits each row's third column into
 * numbers and text pieces, then copies further columns into fixed slots chosen by the row's type
 * in column 0.
 */
package unnamed;

import java.util.Vector;

public final class TextTable {
	public static int[][] numbers;
	public static int[][] levels;
	public static int[][] extra;
	public static String[][] texts;
	public static String[][] names;

	/**
	 * Returns text with every ASCII digit removed, so "ab12c" becomes "abc".
	 */
	private static String stripDigits(String text) {
		char[] digits = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39 };
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); ++i) {
			boolean isDigit = true;
			for (int d = 0; d < digits.length; ++d)
				if (text.charAt(i) == digits[d])
					isDigit = false;
			if (isDigit)
				result.append(text.charAt(i));
		}
		return result.toString();
	}

	// Splits column 2 after each run of digits: the numbers go to numbers[row], the text pieces to texts[row].
	private static void parseRow(int row, String[][] table) {
		char[] digits = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39 };
		StringBuffer temp = new StringBuffer();
		Vector splits = new Vector();
		// Split indices start at 0, get col + 1 each time a digit run ends, and end with the
		// string length. Example: "ab12cd3ef" gives indices 0, 4, 7, 9, numbers {12, 3, 0, 0, 0,
		// 0} and texts[row][2..4] = "ab", "cd", "ef".
		splits.addElement("0");
		int col = 0;
		while (col < table[row][2].length()) {
			boolean foundDigit = false;
			boolean foundDigitNext = false;
			for (int d = 0; d < digits.length; ++d) {
				if (table[row][2].charAt(col) == digits[d]) {
					foundDigit = true;
					temp.append(table[row][2].charAt(col));
				}
				if (col != table[row][2].length() - 1 && table[row][2].charAt(col + 1) == digits[d])
					foundDigitNext = true;
			}
			if (!foundDigitNext && foundDigit) {
				splits.addElement(new StringBuffer(String.valueOf(col + 1)).toString());
				// A number goes into the first zero slot, and setting n to the last index ends the
				// search. A parsed 0 leaves its slot at zero, and a seventh number finds no slot
				// and is dropped.
				for (int n = 0; n < numbers[row].length; ++n) {
					if (numbers[row][n] == 0) {
						numbers[row][n] = Integer.parseInt(temp.toString());
						n = numbers[row].length - 1;
					}
				}
				temp.delete(0, temp.length());
			}
			++col;
		}
		splits.addElement(new StringBuffer(String.valueOf(table[row][2].length())).toString());
		int[] indices = new int[splits.size()];
		for (int i = 0; i < indices.length; ++i)
			indices[i] = Integer.parseInt(splits.elementAt(i).toString());
		Vector parts = new Vector();
		for (int i = 0; i < indices.length; ++i) {
			StringBuffer part = new StringBuffer();
			if (i != indices.length - 1)
				for (int j = indices[i]; j < indices[i + 1]; ++j)
					part.append(table[row][2].charAt(j));
			parts.addElement(part.toString());
		}
		texts[row][0] = table[row][0];
		texts[row][1] = table[row][1];
		// The last part is always empty, because the final index has no successor, so it is
		// skipped.
		for (int i = 0; i < parts.size() - 1; ++i) {
			texts[row][i + 2] = stripDigits(parts.elementAt(i).toString());
		}
		// Column 0 must parse as an int. It selects which further table columns land in fixed
		// texts slots; these are written after the pieces, so they replace any piece in the same
		// slot. Other types copy nothing extra.
		switch (Integer.parseInt(texts[row][0])) {
			case 1: {
				texts[row][8] = table[row][3];
				texts[row][9] = table[row][4];
				texts[row][10] = table[row][5];
				texts[row][11] = table[row][6];
				texts[row][12] = table[row][7];
				texts[row][13] = table[row][8];
				break;
			}
			case 5: {
				texts[row][5] = table[row][3];
				break;
			}
			case 6: {
				texts[row][4] = table[row][3];
				break;
			}
			case 4: {
				texts[row][6] = table[row][3];
				texts[row][7] = table[row][4];
				texts[row][8] = table[row][5];
				break;
			}
			case 3: {
				texts[row][7] = table[row][3];
				texts[row][8] = table[row][4];
				texts[row][9] = table[row][5];
				texts[row][10] = table[row][6];
				texts[row][11] = table[row][7];
				break;
			}
			case 2: {
				texts[row][6] = table[row][3];
				texts[row][7] = table[row][4];
				texts[row][8] = table[row][5];
			}
		}
	}

	public static void copyExtra(int[][] src) {
		// Every row is sized from src[0], so src needs at least one row and no row shorter than
		// the first.
		extra = new int[src.length][src[0].length];
		for (int i = 0; i < extra.length; ++i) {
			for (int j = 0; j < extra[i].length; ++j) {
				extra[i][j] = src[i][j];
			}
		}
	}

	public static void loadTable(String[][] table) {
		int row;
		if (texts != null) {
			row = 0;
			while (row < texts.length) {
				for (int col = 0; col < texts[row].length; ++col) {
					texts[row][col] = null;
				}
				texts[row] = null;
				++row;
			}
			texts = null;
		}
		if (numbers != null) {
			row = 0;
			while (row < numbers.length) {
				numbers[row] = null;
				++row;
			}
			numbers = null;
		}
		// Fresh zero-filled arrays matter here, because parseRow treats 0 in numbers as an empty
		// slot.
		numbers = new int[table.length][6];
		texts = new String[table.length][14];
		row = 0;
		while (row < table.length) {
			TextTable.parseRow(row, table);
			++row;
		}
	}

	public static void copyLevels(int[][] src) {
		// Unlike copyExtra, this keeps each row's own length.
		levels = new int[src.length][];
		for (int i = 0; i < src.length; ++i) {
			levels[i] = new int[src[i].length];
			for (int j = 0; j < src[i].length; ++j) {
				levels[i][j] = src[i][j];
			}
		}
	}

	public static void copyNames(String[][] src) {
		names = new String[src.length][];
		for (int i = 0; i < src.length; ++i) {
			names[i] = new String[src[i].length];
			for (int j = 0; j < src[i].length; ++j) {
				names[i][j] = src[i][j];
			}
		}
	}
}
