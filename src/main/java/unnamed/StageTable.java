/*
 * Static accessors over rows of TextTable.names that parse string cells to ints, plus
 * percentage-style rolls and a random pick among living units of battleScreen. Column 0 is a type
 * id that decides which columns the reward, bonus and limit values come from. Unknown ids give -1
 * for the reward and 0 elsewhere. A non-numeric cell makes Integer.parseInt throw
 * NumberFormatException.
 */
package unnamed;

import java.util.Vector;

public final class StageTable {
    public BattleScreen battleScreen;

    public StageTable(BattleScreen battleScreen) {
        this.battleScreen = battleScreen;
    }

    public static int getStageId(int index) {
        return Integer.parseInt(TextTable.names[index][0]);
    }

    public static String getName(int index) {
        return TextTable.names[index][1];
    }

    public static int getCost(int index) {
        return Integer.parseInt(TextTable.names[index][3]);
    }

    /**
     * Each roll compares chance with RenderUtil.randomInRange(1, 100): rollHit and rollSuccess
     * share the same <= test, and rollMiss is its complement.
     */
    public static boolean rollHit(int chance) {
        return RenderUtil.randomInRange(1, 100) <= chance;
    }

    public static boolean rollMiss(int chance) {
        return RenderUtil.randomInRange(1, 100) > chance;
    }

    public static boolean rollSuccess(int chance) {
        return RenderUtil.randomInRange(1, 100) <= chance;
    }

    private static int getRank(int index) {
        return Integer.parseInt(TextTable.names[index][2]);
    }

    /**
     * Collects indices of units whose isDead is false, stored as strings, and returns the one at
     * randomInRange(0, size). When every unit is dead the list is empty and elementAt throws.
     */
    public final int pickRandomOpen() {
        Vector vector = new Vector();
        for (int i = 0; i < battleScreen.units.length; i++) {
            if (!battleScreen.units[i].isDead) vector.addElement(new StringBuffer(String.valueOf(i)).toString());
        }
        return Integer.parseInt(vector.elementAt(RenderUtil.randomInRange(0, vector.size())).toString());
    }

    /**
     * Rank is column 2. Type 1 uses rank times column 6 plus column 4; types 2 and 4 use column 5
     * instead of 6. For example, rank 3, column 5 = 10 and column 4 = 5 give 3 * 10 + 5 = 35 for
     * type 2.
     */
    public final int computeReward(int index) {
        switch (getStageId(index)) {
            case 1:
                return (getRank(index) * Integer.parseInt(TextTable.names[index][6])) + Integer.parseInt(TextTable.names[index][4]);
            case 2:
                return (getRank(index) * Integer.parseInt(TextTable.names[index][5])) + Integer.parseInt(TextTable.names[index][4]);
            case 4:
                return (getRank(index) * Integer.parseInt(TextTable.names[index][5])) + Integer.parseInt(TextTable.names[index][4]);
        }
        return -1;
    }

    /**
     * Only type 1 has a bonus: rank times column 7 plus column 5, so column 5 is the base here but
     * the multiplier for type 2 rewards.
     */
    public final int computeBonus(int index) {
        switch (getStageId(index)) {
            case 1:
                return (getRank(index) * Integer.parseInt(TextTable.names[index][7])) + Integer.parseInt(TextTable.names[index][5]);
            default:
                return 0;
        }
    }

    public final int getTimeLimit(int index) {
        switch (getStageId(index)) {
            case 1:
                return Integer.parseInt(TextTable.names[index][8]);
            default:
                return 0;
        }
    }

    public final int getExtra(int index) {
        switch (getStageId(index)) {
            case 1:
                return Integer.parseInt(TextTable.names[index][10]);
            default:
                return 0;
        }
    }

    /**
     * Type 1 reads column 11 and type 2 reads column 6; column 6 is also type 1's reward
     * multiplier.
     */
    public final int getLimit(int index) {
        switch (getStageId(index)) {
            case 1:
                return Integer.parseInt(TextTable.names[index][11]);
            case 2:
                return Integer.parseInt(TextTable.names[index][6]);
            default:
                return 0;
        }
    }

    public final int getDelay(int index) {
        switch (getStageId(index)) {
            case 1:
                return Integer.parseInt(TextTable.names[index][9]);
            default:
                return 0;
        }
    }
}
