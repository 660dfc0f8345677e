/*
 * Keeps each player's learned skills in three parallel Vectors of strings aligned by slot, and
 * derives displayed stats from the static tables TextTable.numbers and TextTable.texts.
 * resetSkillData must run before any other method, because they all index skillData directly.
 * addSkill appends an id, the level "1" and a "0" together, which keeps the three vectors aligned.
 * The stat helpers take a slot index found with indexOfSkill and compute base plus per-level
 * increment times (level - 1), choosing table columns by the type stored in texts[skillId][0].
 * drawSkillRow and drawSkillDetail walk TextTable.extra[playerId], use isLearned to choose between
 * live values and table defaults, and draw cells cut from sprite sheets by clipping.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

/** Player skill system: add/learn/upgrade, stat computation, and HUD skill list drawing. */
public final class SkillManager {

    /** Per-player skill records: [playerId][0] skill ids, [1] levels, [2] a value initialised to "0". */
    public static Vector[][] skillData;

    /** Stat for a learned skill at its current per-player level (per skillId branch). */
    public static int computeStat(int skillId, int playerId, int slotIdx) {
        // Type 1 takes its per-level increment from texts column 8, and types 2 and 4 take it from
        // column 6. For example, numbers[skillId][1]=30, increment 5 and stored level "3" give
        // 30+5*2=40. Level 1 yields the base itself. Any other type yields 0. The level string is
        // parsed on every call, so a non-numeric entry throws NumberFormatException.
        int v;
        switch (getSkillType(skillId)) {
            case 1:
                v = TextTable.numbers[skillId][1]
                        + Integer.parseInt(TextTable.texts[skillId][8])
                        * (Integer.parseInt(skillData[playerId][1].elementAt(slotIdx).toString()) - 1);
                break;
            case 2:
                v = TextTable.numbers[skillId][1]
                        + Integer.parseInt(TextTable.texts[skillId][6])
                        * (Integer.parseInt(skillData[playerId][1].elementAt(slotIdx).toString()) - 1);
                break;
            case 4:
                v = TextTable.numbers[skillId][1]
                        + Integer.parseInt(TextTable.texts[skillId][6])
                        * (Integer.parseInt(skillData[playerId][1].elementAt(slotIdx).toString()) - 1);
                break;
            default:
                v = 0;
                break;
        }
        return v;
    }

    /**
     * The label column depends on type: column 13 for type 1, column 8 for types 2 and 4. For type
     * 1, column 8 holds the stat increment instead. Other types return null, so callers must
     * expect it.
     */
    public static String getSkillLabel(int skillId) {
        switch (getSkillType(skillId)) {
            case 1:
                return TextTable.texts[skillId][13];
            case 2:
            case 4:
                return TextTable.texts[skillId][8];
            default:
                return null;
        }
    }

    /**
     * Old rows are nulled one by one before the arrays are replaced. Every player's learned skills
     * are then empty.
     */
    public static void resetSkillData() {
        if (skillData != null) {
            for (int i = 0; i < skillData.length; i++) {
                for (int j = 0; j < skillData[i].length; j++) skillData[i][j] = null;
                skillData[i] = null;
            }
            skillData = null;
        }
        // One row per entry of GameConfig2.menuTable, so valid player ids run from 0 to
        // menuTable.length-1, and each row gets three empty vectors: ids, levels, and the third
        // column.
        skillData = new Vector[GameConfig2.menuTable.length][3];
        for (int i = 0; i < GameConfig2.menuTable.length; i++) {
            skillData[i][0] = new Vector();
            skillData[i][1] = new Vector();
            skillData[i][2] = new Vector();
        }
    }

    /**
     * Draws one 21-pixel-high row per skill listed in TextTable.extra[playerId]: a 20x20 icon, a
     * 49-wide name cell at x+21, then labels from x+71.
     */
    public static void drawSkillRow(Graphics g, int playerId, Image nameLabels,
            Image icons, Image labels, Image digits, int x, int y) {
        for (int i = 0; i < TextTable.extra[playerId].length; i++) {
            if (isLearned(playerId, TextTable.extra[playerId][i])) {
                drawIconSlot(g, icons, x, y + 21 * i, 0, TextTable.extra[playerId][i]);
                drawWideLabel(g, nameLabels, x + 21, y + 3 + 21 * i, 0, TextTable.extra[playerId][i]);
                drawSmallLabel(g, labels, x + 21 + 50, y + 3 + 21 * i, 1);
                int lvl = getSkillLevel(playerId, TextTable.extra[playerId][i]);
                RenderUtil.drawNumber(digits, g, lvl, x + 21 + 50 + 5, y + 5 + 21 * i, 7, 10, true, false, 0);
                // Level 10 is the only value with two digits here (upgradeSkill caps at 10), so
                // the trailing label moves 7 pixels right to clear the second digit.
                if (lvl == 10)
                    drawSmallLabel(g, labels, x + 21 + 50 + 11 + 7, y + 3 + 21 * i, 2);
                else
                    drawSmallLabel(g, labels, x + 21 + 50 + 11, y + 3 + 21 * i, 2);
            } else {
                // For a skill not yet learned, row 1 of the icon sheet and column 1 of the name
                // sheet are used, and labels 0, 3 and 4 are drawn in place of a level number.
                drawIconSlot(g, icons, x, y + 21 * i, 1, TextTable.extra[playerId][i]);
                drawWideLabel(g, nameLabels, x + 21, y + 3 + 21 * i, 1, TextTable.extra[playerId][i]);
                drawSmallLabel(g, labels, x + 21 + 50, y + 3 + 21 * i, 0);
                drawSmallLabel(g, labels, x + 21 + 50 + 3, y + 3 + 21 * i, 3);
                drawSmallLabel(g, labels, x + 21 + 50 + 3 + 24, y + 3 + 21 * i, 4);
            }
        }
    }

    /**
     * Clips to a 25x13 cell and shifts the sheet up by row*13, so only that strip shows. For
     * example, row 2 draws the image at dy-26. Anchor 20 is Graphics.TOP|LEFT. The clip is then
     * reset to the full screen so later drawing is not cut off.
     */
    private static void drawSmallLabel(Graphics g, Image img, int dx, int dy, int row) {
        g.setClip(dx, dy, 25, 13);
        g.drawImage(img, dx, dy - row * 13, 20);
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * The same clipping trick on a sheet of 49x13 cells: col picks the horizontal cell and row the
     * vertical one.
     */
    private static void drawWideLabel(Graphics g, Image img, int dx, int dy, int col, int row) {
        g.setClip(dx, dy, 49, 13);
        g.drawImage(img, dx - col * 49, dy - row * 13, 20);
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /** Draws the detail block of a skill; the layout depends on the skill type. */
    public static void drawSkillDetail(Graphics g, Image smallDigits, Image digits,
            int playerId, int slot, int x, int y, int lineStep) {
        // slot indexes the per-player list TextTable.extra, not the learned vectors. The learned
        // slot is looked up separately with indexOfSkill. Each text line sits 12+lineStep pixels
        // below the previous one.
        int skillId = TextTable.extra[playerId][slot];
        // header: type label and base value
        drawSmallLabel(g, smallDigits, x, y, 5);
        // Type 1 shows four lines: stat, cost with requirement, the extra value, and range. Types
        // 2 and 4 show only stat and range.
        if (getSkillType(skillId) == 1) {
            drawSmallLabel(g, smallDigits, x + 12, y, 6);
            drawSmallLabel(g, smallDigits, x + 12 + 12, y, 8);
            RenderUtil.drawNumber(digits, g, getSkillBase(skillId),
                    x + 12 + 12 + 12, y + 2, 7, 10, true, false, 0);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6, y, 9);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6 + 12, y, 10);

            int stat, cost, range;
            // indexOfSkill returns 0 when the id is absent, so isLearned is checked first.
            // Otherwise the first slot's level would be used for an unlearned skill.
            if (isLearned(playerId, skillId)) {
                int idx = indexOfSkill(playerId, skillId);
                stat = computeStat(skillId, playerId, idx);
                cost = computeCost(skillId, playerId, idx);
                range = computeRange(skillId, playerId, idx);
            } else {
                stat = TextTable.numbers[skillId][1];
                cost = TextTable.numbers[skillId][2];
                range = TextTable.numbers[skillId][4];
            }
            // Values below 100 shift 3 pixels right so that shorter numbers sit closer to the
            // following label.
            if (stat < 100)
                RenderUtil.drawNumber(digits, g, stat,
                        x + 12 + 12 + 12 + 6 + 12 + 24 + 1 + 3, y + 2, 7, 10, true, true, 0);
            else
                RenderUtil.drawNumber(digits, g, stat,
                        x + 12 + 12 + 12 + 6 + 12 + 24 + 1, y + 2, 7, 10, true, true, 0);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6 + 12 + 24 + 6 + 6 + 6 + 7, y, 11);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6 + 12 + 24 + 6 + 6 + 6 + 7 + 24, y, 20);

            RenderUtil.drawNumber(digits, g, cost, x, y + 2 + lineStep + 12, 7, 10, true, true, 0);
            drawSmallLabel(g, smallDigits, x + 20, y + 12 + lineStep, 12);
            drawSmallLabel(g, smallDigits, x + 20 + 24, y + 12 + lineStep, 10);
            // The label row is 21 plus the requirement value, so requirement 2 picks row 23 of the
            // sheet.
            drawSmallLabel(g, smallDigits, x + 20 + 24 + 24, y + 12 + lineStep, 1 + 20 + getRequirement(skillId));
            drawSmallLabel(g, smallDigits, x + 20 + 24 + 24 + 24, y + 12 + lineStep, 20);

            drawSmallLabel(g, smallDigits, x, y + 12 + lineStep + 12 + lineStep, 13);
            drawSmallLabel(g, smallDigits, x + 24, y + 12 + lineStep + 12 + lineStep, 14);
            RenderUtil.drawNumber(digits, g, getExtraValue(skillId), x + 24 + 24,
                    y + 12 + lineStep + 12 + lineStep + 2, 7, 10, true, false, 0);
            drawSmallLabel(g, smallDigits, x + 24 + 24 + 6, y + 12 + lineStep + 12 + lineStep, 15);
            drawSmallLabel(g, smallDigits, x + 24 + 24 + 6 + 24, y + 12 + lineStep + 12 + lineStep, 20);

            drawSmallLabel(g, smallDigits, x, y + 12 + lineStep + 12 + lineStep + 12 + lineStep, 16);
            int offset;
            // The gap before the unit label grows with digit count: range 50 gives 12, range 250
            // gives 18 (label at x+43), and range 999 or more gives 24.
            if (range < 100) offset = 12;
            else if (range >= 100 && range < 999) offset = 18;
            else if (range >= 999) offset = 24;
            else offset = 0;
            RenderUtil.drawNumber(digits, g, range, x + 24 + 1,
                    y + 12 + lineStep + 12 + lineStep + 12 + lineStep + 2, 7, 10, true, false, 0);
            drawSmallLabel(g, smallDigits, x + 24 + 1 + offset,
                    y + 12 + lineStep + 12 + lineStep + 12 + lineStep, 17);
            drawSmallLabel(g, smallDigits, x + 24 + 1 + offset + 24,
                    y + 12 + lineStep + 12 + lineStep + 12 + lineStep, 20);
        } else if (getSkillType(skillId) == 2) {
            drawSmallLabel(g, smallDigits, x + 12, y, 6);
            drawSmallLabel(g, smallDigits, x + 12 + 12, y, 8);
            RenderUtil.drawNumber(digits, g, getSkillBase(skillId),
                    x + 12 + 12 + 12, y + 2, 7, 10, true, false, 0);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6, y, 9);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6 + 12, y, 10);
            int stat, range;
            if (isLearned(playerId, skillId)) {
                int idx = indexOfSkill(playerId, skillId);
                stat = computeStat(skillId, playerId, idx);
                range = computeRange(skillId, playerId, idx);
            } else {
                stat = TextTable.numbers[skillId][1];
                // Types 2 and 4 keep their base range in numbers column 2, where type 1 keeps its
                // cost.
                range = TextTable.numbers[skillId][2];
            }
            if (stat < 100)
                RenderUtil.drawNumber(digits, g, stat,
                        x + 12 + 12 + 12 + 6 + 12 + 24 + 1 + 3, y + 2, 7, 10, true, true, 0);
            else
                RenderUtil.drawNumber(digits, g, stat,
                        x + 12 + 12 + 12 + 6 + 12 + 24 + 1, y + 2, 7, 10, true, true, 0);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6 + 12 + 24 + 6 + 6 + 6 + 7, y, 11);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6 + 12 + 24 + 6 + 6 + 6 + 7 + 24, y, 20);
            drawSmallLabel(g, smallDigits, x, y + 12 + lineStep, 16);
            RenderUtil.drawNumber(digits, g, range, x + 24 + 1, y + 12 + lineStep + 2, 7, 10, true, false, 0);
            int offset = 0;
            if (range < 100) offset = 12;
            else if (range >= 100 && range < 999) offset = 18;
            else if (range >= 999) offset = 24;
            drawSmallLabel(g, smallDigits, x + 24 + 1 + offset, y + 12 + lineStep, 17);
            drawSmallLabel(g, smallDigits, x + 24 + 1 + offset + 24, y + 12 + lineStep, 20);
        } else if (getSkillType(skillId) == 4) {
            // Type 4 uses label rows 7 and 18 in place of 6 and 10, and draws its stat without the
            // below-100 shift.
            drawSmallLabel(g, smallDigits, x + 12, y, 7);
            drawSmallLabel(g, smallDigits, x + 12 + 12, y, 8);
            RenderUtil.drawNumber(digits, g, getSkillBase(skillId),
                    x + 12 + 12 + 12, y + 2, 7, 10, true, false, 0);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6, y, 9);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6 + 12, y, 18);
            int stat, range;
            if (isLearned(playerId, skillId)) {
                int idx = indexOfSkill(playerId, skillId);
                stat = computeStat(skillId, playerId, idx);
                range = computeRange(skillId, playerId, idx);
            } else {
                stat = TextTable.numbers[skillId][1];
                range = TextTable.numbers[skillId][2];
            }
            RenderUtil.drawNumber(digits, g, stat,
                    x + 12 + 12 + 12 + 6 + 12 + 24, y + 2, 7, 10, true, false, 0);
            int offset;
            // Stats under 1000 pull the following labels 6 pixels left, to close the gap left by
            // one fewer digit.
            if (stat < 1000) offset = -6;
            else offset = 0;
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6 + 12 + 24 + 24 + 1 + offset, y, 19);
            drawSmallLabel(g, smallDigits, x + 12 + 12 + 12 + 6 + 12 + 24 + 24 + 1 + offset + 24, y, 20);
            drawSmallLabel(g, smallDigits, x, y + 12 + lineStep, 16);
            RenderUtil.drawNumber(digits, g, range, x + 24 + 1, y + 12 + lineStep + 2, 7, 10, true, false, 0);
            int offset2;
            if (range < 100) offset2 = 12;
            else if (range >= 100 && range < 999) offset2 = 18;
            else if (range >= 999) offset2 = 24;
            else offset2 = 0;
            drawSmallLabel(g, smallDigits, x + 24 + 1 + offset2, y + 12 + lineStep, 17);
            drawSmallLabel(g, smallDigits, x + 24 + 1 + offset2 + 24, y + 12 + lineStep, 20);
        }
    }

    /**
     * Scans the entire id vector without stopping early, parsing each stored string. An empty list
     * returns false.
     */
    public static boolean isLearned(int playerId, int skillId) {
        boolean learned = false;
        for (int i = 0; i < skillData[playerId][0].size(); i++) {
            if (Integer.parseInt(skillData[playerId][0].elementAt(i).toString()) == skillId)
                learned = true;
        }
        return learned;
    }

    public static int getRequirement(int skillId) {
        switch (getSkillType(skillId)) {
            case 1:
                return Integer.parseInt(TextTable.texts[skillId][12]);
            default:
                return 0;
        }
    }

    /**
     * Returns 0 for an unlearned skill. If an id appears twice, the level of the last match wins.
     */
    public static int getSkillLevel(int playerId, int skillId) {
        int lvl = 0;
        for (int i = 0; i < skillData[playerId][0].size(); i++) {
            if (Integer.parseInt(skillData[playerId][0].elementAt(i).toString()) == skillId)
                lvl = Integer.parseInt(skillData[playerId][1].elementAt(i).toString());
        }
        return lvl;
    }

    /**
     * Only type 1 has a cost: numbers column 2 plus texts column 9 times (level - 1). Every other
     * type yields 0.
     */
    public static int computeCost(int skillId, int playerId, int slotIdx) {
        switch (getSkillType(skillId)) {
            case 1:
                return TextTable.numbers[skillId][2]
                        + Integer.parseInt(TextTable.texts[skillId][9])
                        * (Integer.parseInt(skillData[playerId][1].elementAt(slotIdx).toString()) - 1);
            default:
                return 0;
        }
    }

    /**
     * Cells are 20x20: col selects the skill, and row selects learned (0) or not learned (1).
     */
    private static void drawIconSlot(Graphics g, Image img, int dx, int dy, int row, int col) {
        g.setClip(dx, dy, 20, 20);
        g.drawImage(img, dx - col * 20, dy - row * 20, 20);
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Reads texts column 11 for type 1 and returns 0 for all other types. Nothing in this class
     * calls it.
     */
    public static int getUpgradeLimit(int skillId) {
        switch (getSkillType(skillId)) {
            case 1:
                return Integer.parseInt(TextTable.texts[skillId][11]);
            default:
                return 0;
        }
    }

    /**
     * Returns the last matching slot, or 0 when the id is not found. That is indistinguishable
     * from slot 0, so pair it with isLearned.
     */
    public static int indexOfSkill(int playerId, int skillId) {
        int idx = 0;
        for (int i = 0; i < skillData[playerId][0].size(); i++) {
            if (Integer.parseInt(skillData[playerId][0].elementAt(i).toString()) == skillId)
                idx = i;
        }
        return idx;
    }

    /**
     * Type 1 uses base numbers[4] and increment texts[10]. Types 2 and 4 use numbers[2] and
     * texts[7]. Example: base 100, increment 20 and level 4 give 160.
     */
    public static int computeRange(int skillId, int playerId, int slotIdx) {
        switch (getSkillType(skillId)) {
            case 1:
                return TextTable.numbers[skillId][4]
                        + Integer.parseInt(TextTable.texts[skillId][10])
                        * (Integer.parseInt(skillData[playerId][1].elementAt(slotIdx).toString()) - 1);
            case 2:
                return TextTable.numbers[skillId][2]
                        + Integer.parseInt(TextTable.texts[skillId][7])
                        * (Integer.parseInt(skillData[playerId][1].elementAt(slotIdx).toString()) - 1);
            case 4:
                return TextTable.numbers[skillId][2]
                        + Integer.parseInt(TextTable.texts[skillId][7])
                        * (Integer.parseInt(skillData[playerId][1].elementAt(slotIdx).toString()) - 1);
            default:
                return 0;
        }
    }

    /**
     * Every type-dependent branch goes through here. Column 0 must hold an integer string, or
     * parsing throws.
     */
    public static int getSkillType(int skillId) {
        return Integer.parseInt(TextTable.texts[skillId][0]);
    }

    /**
     * The level is capped at 10: a skill already at 10 computes 11, is clamped, and writes 10
     * back, so repeated calls are harmless.
     */
    public static void upgradeSkill(int playerId, int slotIdx) {
        int lvl = Integer.parseInt(skillData[playerId][1].elementAt(slotIdx).toString()) + 1;
        if (lvl > 10) lvl = 10;
        if (lvl < 10)
            skillData[playerId][1].setElementAt(new StringBuffer(String.valueOf(lvl)).toString(), slotIdx);
        else if (lvl == 10)
            skillData[playerId][1].setElementAt(new StringBuffer(String.valueOf(lvl)).toString(), slotIdx);
    }

    public static int getSkillBase(int skillId) {
        return TextTable.numbers[skillId][0];
    }

    /**
     * Appends to all three vectors at once so they stay aligned by slot. The start level of "1"
     * makes the (level - 1) terms zero. Nothing checks for an id that is already present.
     */
    public static void addSkill(int playerId, int skillId) {
        skillData[playerId][0].addElement(new StringBuffer(String.valueOf(skillId)).toString());
        skillData[playerId][1].addElement("1");
        skillData[playerId][2].addElement("0");
    }

    /**
     * Only type 1 has this value, taken from numbers column 3. drawSkillDetail shows it on its
     * third line.
     */
    public static int getExtraValue(int skillId) {
        return getSkillType(skillId) == 1 ? TextTable.numbers[skillId][3] : 0;
    }

    /**
     * Maps the slot's stored id string back to texts column 1.
     */
    public static String getSkillName(int playerId, int slotIdx) {
        return TextTable.texts[Integer.parseInt(skillData[playerId][0].elementAt(slotIdx).toString())][1];
    }

    /**
     * Returns the stored level string as is, for example "10", without parsing it.
     */
    public static String getLevelText(int playerId, int slotIdx) {
        return skillData[playerId][1].elementAt(slotIdx).toString();
    }
}
