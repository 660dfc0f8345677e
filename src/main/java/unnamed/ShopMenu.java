/*
 * Opens a buy panel whose item list is picked by kind from a fixed table of thirteen lists, so
 * kind must be 0 to 12. The title and chosen list go to StagePanel.setup. Kinds 1, 9 and 12 offer
 * the same eight items.
 */
package unnamed;

public final class ShopMenu extends StagePanel {
   public ShopMenu(GameScreen screen, int kind) {
      super(screen);
      int[][] itemLists = new int[][]{{8, 9, 10, 11, 12, 13}, {0, 1, 2, 3, 4, 5, 6, 7}, {14, 20, 26, 32, 38, 44, 50, 56}, {15, 21, 27, 33, 39, 45, 51, 57}, {16, 22, 28, 34, 40, 46, 52, 58}, {17, 23, 29, 35, 41, 47, 53, 59}, {18, 24, 30, 36, 42, 48, 54, 60}, {14, 20, 26, 32, 15, 21, 27, 33}, {38, 44, 50, 56, 39, 45, 51, 57}, {0, 1, 2, 3, 4, 5, 6, 7}, {16, 22, 28, 34, 17, 23, 29, 35, 18, 24, 30, 36}, {40, 46, 52, 58, 41, 47, 53, 59, 42, 48, 54, 60}, {0, 1, 2, 3, 4, 5, 6, 7}};
      this.setup("<Mua>", itemLists[kind]);
   }
}
