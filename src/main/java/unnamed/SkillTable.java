/*
 * Holds three static tables filled by load(). load copies the raw name rows and level rows.
 * parseRow then extracts the numbers written inside column 2 of each name row into a per-row array
 * of eight ints. Finally load swaps the two int tables, so the parsed numbers end up in values and
 * the copied levels end up in levels. load must run before either table is read.
 */
package unnamed;

import java.util.Vector;

public final class SkillTable
{

	public static String[][] names;

	// Collects the numbers embedded in column 2 of a row into levels[row]
	private static void parseRow(int row, String[][] names)
	{
		char[] digits =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
		StringBuffer buffer = new StringBuffer();
		Vector values = new Vector();
		values.addElement("0");
		// Every name row must have at least three columns with a non-null column 2, or this loop
		// throws.
		for (int i = 0; i < names[row][2].length(); i++)
		{
			boolean isDigit = false;
			boolean hasNextDigit = false;
			for (int j = 0; j < digits.length; j++)
			{
				if (names[row][2].charAt(i) == digits[j])
				{
					buffer.append(names[row][2].charAt(i));
					isDigit = true;
				}
				if (i != names[row][2].length() - 1)
					if (names[row][2].charAt(i + 1) == digits[j])
						hasNextDigit = true;
			}
			// A run of digits ends when the next character is not a digit or there is no next
			// character. For "x12y3" the run "12" ends before 'y' and "3" ends at the last
			// character, so levels[row] starts {12, 3}.
			if (!hasNextDigit && isDigit)
			{
				values.addElement(new StringBuffer().append(i + 1).toString());

				// The number goes into the first slot still holding 0. A parsed 0 therefore leaves
				// its slot free and is overwritten by the next number, and numbers beyond the
				// eighth are dropped.
				for (int j = 0; j < levels[row].length; j++)
				{
					if (levels[row][j] == 0)
					{
						levels[row][j] = Integer.parseInt(buffer.toString());

						// Setting j to the last index ends the search after one store.
						j = levels[row].length - 1;
					}
				}

				// The buffer is cleared so the next digit run starts empty.
				buffer.delete(0, buffer.length());
			}
		}

		values.addElement(new StringBuffer().append(names[row][2].length()).toString());

		int[] nums = new int[values.size()];
		for (int i = 0; i < nums.length; i++)
		{
			nums[i] = Integer.parseInt(values.elementAt(i).toString());
		}

		Vector result = new Vector();

		for (int i = 0; i < nums.length; i++)
		{
			StringBuffer entry = new StringBuffer();
			if (i != nums.length - 1)
			{
				for (int j = nums[i]; j < nums[i + 1]; j++)
				{
					entry.append(names[row][2].charAt(j));
				}
			}
			result.addElement(entry.toString());
		}
	}

	public static int[][] levels;
	public static int[][] values;

	public static void load(String[][] rawData, int[][] rawLevels)
	{
		names = new String[rawData.length][];
		for (int i = 0; i < rawData.length; i++)
		{
			names[i] = new String[rawData[i].length];

			for (int j = 0; j < rawData[i].length; j++)
				names[i][j] = rawData[i][j];
		}

		values = new int[rawLevels.length][];
		for (int i = 0; i < rawLevels.length; i++)
		{
			values[i] = new int[rawLevels[i].length];

			for (int j = 0; j < rawLevels[i].length; j++)
				values[i][j] = rawLevels[i][j];
		}

		// Each row gets eight zeroed slots for parseRow to fill, whatever the width of rawLevels.
		levels = new int[names.length][8];

		for (int i = 0; i < names.length; i++)
		{
			parseRow(i, names);
		}
		// Readers take the numbers of column 2 (effect, price, level) from values and the attribute
		// rows (colour, slot, grade, icon) from levels.
		int[][] parsed = levels;
		levels = values;
		values = parsed;
	}
}
