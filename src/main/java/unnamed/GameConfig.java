/*
 * Holds two mutable integer tables and a pair of cost values as public fields for other code to
 * read. clearTables releases both tables, after which they are null.
 */
package unnamed;

public final class GameConfig {

    public int[][] levelTable = {
        {1, 1},
        {10, 1000},
        {15, 2000},
        {25, 3000},
        {35, 4000},
        {50, 5000}
    };
    public int baseCost = 500;
    public int maxCost = 5000;

    public int[][] upgradeTable = {
        {60, 30, 1, 1},
        {100, 50, 1, 1},
        {160, 80, 1, 1},
        {200, 100, 1, 1},
        {240, 120, 1, 1},
        {300, 150, 1, 1},
        {340, 170, 1, 1},
        {380, 190, 2, 2},
        {420, 210, 2, 2},
        {500, 250, 4, 4}
    };

    /**
     * The null checks make repeated calls harmless, but after the first call any indexing of
     * either table throws NullPointerException.
     */
    public final void clearTables() {
        int i;
        if (this.levelTable != null) {
            for (i = 0; i < this.levelTable.length; ++i) {
                this.levelTable[i] = null;
            }
            this.levelTable = null;
        }
        if (this.upgradeTable != null) {
            for (i = 0; i < this.upgradeTable.length; ++i) {
                this.upgradeTable[i] = null;
            }
            this.upgradeTable = null;
        }
    }
}
