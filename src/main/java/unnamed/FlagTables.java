/*
 * Holds four grids of boolean flags with one row per character slot, and rebuilds them all as
 * false in resetFlagGrids.
 */
package unnamed;

public final class FlagTables {

   public static boolean[][] flagGrid1;
   public static boolean[][] flagGrid2;
   public static boolean[][] flagGrid3;
   public static boolean[][] flagGrid4;

   public static void resetFlagGrids()
   {
      // Clears each row and then the grid itself before allocating fresh ones.
      int i;
      if (flagGrid1 != null)
      {
         for (i = 0; i < flagGrid1.length; i++)
         {
            flagGrid1[i] = null;
         }
         flagGrid1 = null;
      }
      if (flagGrid2 != null)
      {
         for (i = 0; i < flagGrid2.length; i++)
         {
            flagGrid2[i] = null;
         }
         flagGrid2 = null;
      }
      if (flagGrid3 != null)
      {
         for (i = 0; i < flagGrid3.length; i++)
         {
            flagGrid3[i] = null;
         }
         flagGrid3 = null;
      }
      if (flagGrid4 != null)
      {
         for (i = 0; i < flagGrid4.length; i++)
         {
            flagGrid4[i] = null;
         }
         flagGrid4 = null;
      }
      // Rows are sized from GameConfig2.menuTable.length, the same count as the CharacterStats
      // slot arrays, and each row holds 10 flags.
      flagGrid1 = new boolean[GameConfig2.menuTable.length][10];
      flagGrid2 = new boolean[GameConfig2.menuTable.length][10];
      flagGrid3 = new boolean[GameConfig2.menuTable.length][10];
      flagGrid4 = new boolean[GameConfig2.menuTable.length][10];
   }
}
