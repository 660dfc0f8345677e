/*
 * Keeps three item stocks and draws item detail panels. Each stock is a pair of parallel Vectors
 * of strings, with ids in column 0 and decimal counts in column 1. addToStock routes an id to a
 * stock by column 0 of its SkillTable.names row, and incrementEntry and decrementEntry keep the
 * two columns aligned index by index. applyEffect and computeEffectValue read the effect code in
 * column 3 of that row. drawItemSlot picks drawExtendedSlot or drawEquipEffects by item type and
 * draws from SkillTable.levels and SkillTable.values. The stock methods index the arrays directly,
 * so resetStocks must run before any of them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

public final class ItemUtil
{
	// Each stock holds item ids in column 0 and their counts in column 1.
	public static Vector[] primaryStock;
	/**
	 * Type 2 items from addToStock land here, and isStockFull and removeFromStock cap its distinct
	 * ids.
	 */
	public static Vector[] secondaryStock;
	public static Vector[] tertiaryStock;

	/**
	 * Returns the last entry of the row, or the entry just before its first zero when the row ends
	 * in 0. For example, a row {5, 9, 0, 0} returns 9.
	 */
	public static int lastNonZeroValue(final int x) {
		int result = 0;
		if (SkillTable.values[x][SkillTable.values[x].length - 1] == 0) {
			for (int i = 0; i < SkillTable.values[x].length; ++i) {
				if (SkillTable.values[x][i] == 0) {
					result = SkillTable.values[x][i - 1];
					break;
				}
			}
		}
		else {
			result = SkillTable.values[x][SkillTable.values[x].length - 1];
		}
		return result;
	}

	/**
	 * Clears both columns of any existing stock before dropping it, then allocates fresh empty
	 * columns. After this call every stock is a two-element array of empty Vectors.
	 */
	public static void resetStocks() {
		if (ItemUtil.primaryStock != null) {
			ItemUtil.primaryStock[0] = null;
			ItemUtil.primaryStock[1] = null;
			ItemUtil.primaryStock = null;
		}
		if (ItemUtil.secondaryStock != null) {
			ItemUtil.secondaryStock[0] = null;
			ItemUtil.secondaryStock[1] = null;
			ItemUtil.secondaryStock = null;
		}
		if (ItemUtil.tertiaryStock != null) {
			ItemUtil.tertiaryStock[0] = null;
			ItemUtil.tertiaryStock[1] = null;
			ItemUtil.tertiaryStock = null;
		}
		ItemUtil.primaryStock = new Vector[2];
		ItemUtil.secondaryStock = new Vector[2];
		ItemUtil.tertiaryStock = new Vector[2];
		ItemUtil.primaryStock[0] = new Vector();
		ItemUtil.primaryStock[1] = new Vector();
		ItemUtil.secondaryStock[0] = new Vector();
		ItemUtil.secondaryStock[1] = new Vector();
		ItemUtil.tertiaryStock[0] = new Vector();
		ItemUtil.tertiaryStock[1] = new Vector();
	}

	/**
	 * Applies the item's column-3 effect code to the role, then removes one unit of the item from
	 * primaryStock. Codes 1 to 3 restore flat amounts, codes 4 to 6 call the percent restores, and
	 * code 0 adds values[item][0] to itemResist. Codes 3 and 6 also read values[item][1] for MP.
	 */
	public static void applyEffect(final int role, final int item) {
		switch (Integer.parseInt(SkillTable.names[item][3])) {
		case 0: {
			final int[] itemResist = CharacterStats.itemResist;
			final int n = role;
			itemResist[n] += SkillTable.values[item][0];
			break;
		}
		case 1: {
			CharacterStats.restoreHp(role, SkillTable.values[item][0]);
			break;
		}
		case 2: {
			CharacterStats.restoreMp(role, SkillTable.values[item][0]);
			break;
		}
		case 3: {
			CharacterStats.restoreHp(role, SkillTable.values[item][0]);
			CharacterStats.restoreMp(role, SkillTable.values[item][1]);
			break;
		}
		case 4: {
			CharacterStats.restoreHpPercent(role, SkillTable.values[item][0]);
			break;
		}
		case 5: {
			CharacterStats.restoreMpPercent(role, SkillTable.values[item][0]);
			break;
		}
		case 6: {
			CharacterStats.restoreHpPercent(role, SkillTable.values[item][0]);
			CharacterStats.restoreMpPercent(role, SkillTable.values[item][1]);
			break;
		}
		}
		// The id is matched as its decimal string, the same form addToStock stores. With forced
		// false, a count of "3" becomes "2" and a count of "1" removes the entry.
		decrementEntry(ItemUtil.primaryStock, new StringBuffer(String.valueOf(item)).toString(), false);
	}

	/**
	 * The number flag is set only for effect codes above 3, which applyEffect treats as percentage
	 * restores. The extra icon row at y + 50 appears only when the names row has exactly five
	 * columns.
	 */
	private static void drawEquipEffects(final Graphics g, final int x, final int y, final Image sprite, final Image digitImage, final int item) {
		Hud.paintButton(g, sprite, x + 42, y + 22, 2, getOffsetZ(item));
		switch (getTypeCode(item)) {
		case 0: {
			Hud.paintButton(g, sprite, x, y + 36, 0, 14);
			break;
		}
		case 4:
		case 1: {
			Hud.paintButton(g, sprite, x, y + 36, 0, 0);
			break;
		}
		case 5:
		case 2: {
			Hud.paintButton(g, sprite, x, y + 36, 0, 1);
			break;
		}
		}
		Hud.paintButton(g, sprite, x + 24, y + 36, 1, 12);
		if (getTypeCode(item) > 3) {
			RenderUtil.drawNumber(digitImage, g, getPrimaryValue(item), x + 30, y + 36 + 2, 7, 10, true, true, 0);
		}
		else {
			RenderUtil.drawNumber(digitImage, g, getPrimaryValue(item), x + 30, y + 36 + 2, 7, 10, true, false, 0);
		}
		if (hasExtraSlot(item)) {
			Hud.paintButton(g, sprite, x, y + 50, 0, 13);
		}
	}

	/**
	 * The "x" count label sits after the bracketed name. Its x position estimates the name width
	 * as one wide glyph times the name length plus 2 for the brackets. Type 2 items take the
	 * extended layout and all others take the equip layout, both shifted down by 14.
	 */
	public static void drawItemSlot(final Graphics g, final int x, final int y, final Image sprite, final Image digitImage, final int itemId, final int index) {
		g.drawImage(RenderUtil.loadPng(new StringBuffer("/ui/eq").append(getSizeIndex(itemId)).toString()), x + 62 + 11, y + 22, 20);
		RenderUtil.drawOutlinedText(g, new StringBuffer("<").append(SkillTable.names[itemId][1]).append(">").toString(), x + 1 + 12, y, 20, getOffsetX(itemId), 0);
		if (index > 1) {
			final int textWidth = GameConfig2.defaultFont.charWidth('\u56fd') * (SkillTable.names[itemId][1].length() + 2);
			// 16777215 is 0xFFFFFF, so the count is drawn in white.
			RenderUtil.drawOutlinedText(g, new StringBuffer("x").append(index).toString(), textWidth + (x + 1 + 12) + 5, y + 1, 20, 16777215, 0);
		}
		Hud.paintButton(g, sprite, x, y + 22 + 5, 1, getOffsetY(itemId));
		if (getType(itemId) == 2) {
			drawExtendedSlot(g, x, y + 14, sprite, digitImage, itemId);
		}
		else {
			drawEquipEffects(g, x, y + 14, sprite, digitImage, itemId);
		}
	}

	/**
	 * The string must parse as a valid index into SkillTable.names. Items whose type column is not
	 * 1, 2 or 3 are silently ignored.
	 */
	public static void addToStock(final String s) {
		if (Integer.parseInt(SkillTable.names[Integer.parseInt(s)][0]) == 1) {
			incrementEntry(ItemUtil.primaryStock, s);
		}
		else if (Integer.parseInt(SkillTable.names[Integer.parseInt(s)][0]) == 2) {
			incrementEntry(ItemUtil.secondaryStock, s);
		}
		else if (Integer.parseInt(SkillTable.names[Integer.parseInt(s)][0]) == 3) {
			incrementEntry(ItemUtil.tertiaryStock, s);
		}
	}

	/**
	 * Setting i to the last index makes the loop's ++ end the scan at the first match. A new id
	 * starts with the count "1". Repeat calls raise the stored count, as "1", "2" and so on.
	 */
	private static void incrementEntry(final Vector[] v, final String key) {
		int offset = 0;
		boolean exists = false;
		for (int i = 0; i < v[0].size(); ++i) {
			if (v[0].elementAt(i).toString().equals(key)) {
				exists = true;
				offset = i;
				i = v[0].size() - 1;
			}
		}
		if (exists) {
			final String key2 = v[1].elementAt(offset).toString();
			int n = Integer.parseInt(key2);
			++n;
			v[1].setElementAt(new StringBuffer(String.valueOf(n)).toString(), offset);
		}
		else {
			v[0].addElement(key);
			v[1].addElement("1");
		}
	}

	/**
	 * When the entry is found, a count above 1 drops by one unless forced is set. A count of 1, or
	 * any count when forced, removes the id and count together so the columns stay aligned.
	 * Setting i past the size stops the loop right after the matching entry is changed. An absent
	 * key changes nothing.
	 */
	public static void decrementEntry(final Vector[] v, final String key, final boolean forced) {
		for (int i = 0; i < v[0].size(); ++i) {
			if (v[0].elementAt(i).toString().equals(key)) {
				if (Integer.parseInt(v[1].elementAt(i).toString()) > 1 && !forced) {
					int value = Integer.parseInt(v[1].elementAt(i).toString());
					--value;
					v[1].setElementAt(new StringBuffer(String.valueOf(value)).toString(), i);
				}
				else {
					v[0].removeElementAt(i);
					v[1].removeElementAt(i);
				}
				i = v[0].size() + 1;
			}
		}
	}

	/**
	 * The scan runs to the end, so with duplicate ids the last match is the one withdrawn.
	 * Withdrawing uses decrementEntry unforced, taking a single unit.
	 */
	public static boolean hasStock(final int item, final boolean withdraw) {
		int index = -1;
		boolean found = false;
		for (int i = 0; i < ItemUtil.primaryStock[0].size(); ++i) {
			if (Integer.parseInt(ItemUtil.primaryStock[0].elementAt(i).toString()) == item) {
				found = true;
				index = i;
			}
		}
		if (index != -1 && withdraw) {
			decrementEntry(ItemUtil.primaryStock, ItemUtil.primaryStock[0].elementAt(index).toString(), false);
		}
		return found;
	}

	public static int getType(final int itemId) {
		return Integer.parseInt(SkillTable.names[itemId][0]);
	}

	/**
	 * Returns the amount an item would restore. Flat codes 1 to 3 give values[item][0], and codes
	 * 0 and 6 give 0. Percent codes use integer division, so 25 percent of a max HP of 482 is 25 *
	 * 482 / 100 = 120.
	 */
	public static int computeEffectValue(final int role, final int item) {
		int value = 0;
		switch (Integer.parseInt(SkillTable.names[item][3])) {
		case 0: {
			break;
		}
		case 1:
		case 2:
		case 3: {
			value = SkillTable.values[item][0];
			break;
		}
		case 4: {
			final int mhp = CharacterStats.getMaxHp(role);
			value = SkillTable.values[item][0] * mhp / 100;
			break;
		}
		case 5: {
			final int mmp = CharacterStats.getMaxMp(role);
			value = SkillTable.values[item][0] * mmp / 100;
			break;
		}
		case 6: {
			break;
		}
		}
		return value;
	}

	/**
	 * Effect rows come from buildEffectTable and are spaced 14 pixels apart starting at y + 50.
	 * Rows with codes 5 or 6 set the number flag. The trailing row for non-code-6 items is placed
	 * below the last effect row at index * 14.
	 */
	private static void drawExtendedSlot(final Graphics g, final int x, final int y, final Image sprite, final Image digitImage, final int item) {
		Hud.paintButton(g, sprite, x + 42, y + 22, 2, getOffsetZ(item));
		Hud.paintButton(g, sprite, x, y + 36, 0, 7);
		Hud.paintButton(g, sprite, x + 24, y + 36, 0, 8);
		Hud.paintButton(g, sprite, x + 49, y + 36, 0, 12);
		
		RenderUtil.drawNumber(digitImage, g, getBaseValue(item), x + 54, y + 2 + 36, 7, 10, true, false, 0);
		// buildEffectTable allocates a fresh array on every call, including each call inside the
		// loop below.
		final int index = buildEffectTable(item).length;
		for (int i = 0; i < index; ++i) {
			Hud.paintButton(g, sprite, x, y + 50 + i * 14, 0, buildEffectTable(item)[i][0]);
			Hud.paintButton(g, sprite, x + 24, y + 50 + i * 14, 1, 12);
			if (buildEffectTable(item)[i][0] != 5 && buildEffectTable(item)[i][0] != 6) {
				RenderUtil.drawNumber(digitImage, g, buildEffectTable(item)[i][1], x + 30, y + 2 + 50 + i * 14, 7, 10, true, false, 0);
			}
			else {
				RenderUtil.drawNumber(digitImage, g, buildEffectTable(item)[i][1], x + 30, y + 2 + 50 + i * 14, 7, 10, true, true, 0);
			}
		}
		if (isNotSpecial(item)) {
			Hud.paintButton(g, sprite, x, y + 50 + index * 14, 2, getSubType(item));
			Hud.paintButton(g, sprite, x + 36, y + 50 + index * 14, 0, 9);
			Hud.paintButton(g, sprite, x + 61, y + 50 + index * 14, 2, 12);
		}
	}

	/**
	 * If secondaryStock is at capacity and lacks this item, its last entry is dropped whole to
	 * make room. addToStock still routes by the item's own type column.
	 */
	public static void removeFromStock(final String item) {
		// The drop is forced, so the whole last entry goes regardless of its count.
		if (isStockFull(Integer.parseInt(item))) {
			decrementEntry(ItemUtil.secondaryStock, ItemUtil.secondaryStock[0].elementAt(ItemUtil.secondaryStock[0].size() - 1).toString(), true);
		}
		addToStock(item);
	}

	public static int getBaseValue(final int itemId) {
		return SkillTable.values[itemId][0];
	}

	public static boolean isNotSpecial(final int itemId) {
		return Integer.parseInt(SkillTable.names[itemId][3]) != 6;
	}

	public static int getSlotValue(final int itemId) {
		return Integer.parseInt(SkillTable.names[itemId][4]);
	}

	public static int getSubType(final int itemId) {
		return Integer.parseInt(SkillTable.names[itemId][3]);
	}

	// Full when the item is not stocked yet and the stock has reached its capacity.
	public static boolean isStockFull(final int item) {
		boolean full = false;
		final int itemCount = (GameConfig2.layoutX == 1) ? 28 : 18;
		boolean exists = false;
		for (int i = 0; i < ItemUtil.secondaryStock[0].size(); ++i) {
			if (ItemUtil.secondaryStock[0].elementAt(i).toString().equals(new StringBuffer(String.valueOf(item)).toString())) {
				i = ItemUtil.secondaryStock[0].size() - 1;
				exists = true;
			}
		}
		if (!exists && ItemUtil.secondaryStock[0].size() >= itemCount) {
			full = true;
		}
		return full;
	}

	/**
	 * Folds effect codes into three kinds, with 1 and 4 giving 1, 2 and 5 giving 2, and 3 and 6
	 * giving 3. Any other code, including 0, gives 0, so the initial 3 is always overwritten.
	 */
	public static int getSlotKind(final int itemId) {
		int type = 3;
		switch (Integer.parseInt(SkillTable.names[itemId][3])) {
		case 1: {
			type = 1;
			break;
		}
		case 2: {
			type = 2;
			break;
		}
		case 3: {
			type = 3;
			break;
		}
		case 4: {
			type = 1;
			break;
		}
		case 5: {
			type = 2;
			break;
		}
		case 6: {
			type = 3;
			break;
		}
		default: {
			type = 0;
			break;
		}
		}
		return type;
	}

	/**
	 * A row with exactly five columns is also the case where buildEffectTable yields no rows.
	 */
	public static boolean hasExtraSlot(final int item) {
		return SkillTable.names[item].length == 5;
	}

	private static int getOffsetX(final int itemId) {
		return SkillTable.levels[itemId][0];
	}

	private static int getOffsetY(final int itemId) {
		return SkillTable.levels[itemId][1];
	}

	private static int getOffsetZ(final int itemId) {
		return SkillTable.levels[itemId][2];
	}

	private static int getSizeIndex(final int itemId) {
		return SkillTable.levels[itemId][3];
	}

	/**
	 * Builds one row per names column after index 4. The column's code goes in slot 0, and slot 1
	 * takes values[item][i + 1], because values[item][0] is the base value. A names row of length
	 * 7 gives 2 rows reading values[1] and values[2]. Codes outside 0 to 13 leave the row as {0,
	 * 0}.
	 */
	private static int[][] buildEffectTable(final int item) {
		final int length = SkillTable.names[item].length - 5;
		final int[][] v = new int[length][2];
		for (int i = 0; i < length; ++i) {
			switch (Integer.parseInt(SkillTable.names[item][i + 5])) {
			case 0: {
				v[i][0] = 0;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 1: {
				v[i][0] = 1;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 2: {
				v[i][0] = 2;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 3: {
				v[i][0] = 3;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 4: {
				v[i][0] = 4;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 5: {
				v[i][0] = 5;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 6: {
				v[i][0] = 6;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 7: {
				v[i][0] = 7;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 8: {
				v[i][0] = 8;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 9: {
				v[i][0] = 9;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 10: {
				v[i][0] = 10;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 11: {
				v[i][0] = 11;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 12: {
				v[i][0] = 12;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			case 13: {
				v[i][0] = 13;
				v[i][1] = SkillTable.values[item][i + 1];
				break;
			}
			}
		}
		return v;
	}

	private static int getTypeCode(final int itemId) {
		return Integer.parseInt(SkillTable.names[itemId][3]);
	}

	private static int getPrimaryValue(final int itemId) {
		return SkillTable.values[itemId][0];
	}
}
