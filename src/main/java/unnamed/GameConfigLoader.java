/*
 * Sets up the game's static configuration in a fixed order: init first sets the sound, vibration
 * and pause flags and applies a device profile, then runs the private initializers. Each
 * initializer only writes scalar fields or table setters on GameConfig2, with initConstants also
 * setting two CharacterStats caps. The initializers share no state with each other. A GameConfig
 * is built only after every write above has run.
 */
package unnamed;

/**
 * Fills the static tables in GameConfig2 and CharacterStats, then creates a GameConfig.
 */
public final class GameConfigLoader {
   /**
    * Writes fixed scalar values only: the emptyIndex B to D fields get -1, labelText is cleared to
    * null, and the four boolean fields are set false.
    */
   private static void initConstants() {
      CharacterStats.normalCap = 1;
      CharacterStats.maxCap = 70;
      GameConfig2.maxLevel = 32;
      GameConfig2.lives = 45;
      GameConfig2.score = 67;
      GameConfig2.emptyIndexA = 32;
      GameConfig2.emptyIndexB = -1;
      GameConfig2.emptyIndexC = -1;
      GameConfig2.emptyIndexD = -1;
      GameConfig2.statusText = "ztrms";
      GameConfig2.messageText = "ztsms";
      GameConfig2.retryCount = 6;
      GameConfig2.timerTicks = -1;
      GameConfig2.comboCount = 4;
      GameConfig2.hitCount = 9;
      GameConfig2.missCount = 8;
      GameConfig2.waveIndex = -55;
      GameConfig2.enemyCount = 0;
      GameConfig2.labelText = null;
      GameConfig2.isLoggedIn = false;
      GameConfig2.isOnline = false;
      GameConfig2.batteryLevel = 18;
      GameConfig2.isMuted = false;
      GameConfig2.bufferSize = 20;
      GameConfig2.bufferOffset = 280;
      GameConfig2.bufferLimit = 20;
      GameConfig2.isDirty = false;
      GameConfig2.rowCount = 10;
      GameConfig2.colCount = 10;
      GameConfig2.cellSize = 25;
      // Camera and walk step of the scenes; DialogScene's scroll steps divide by it.
      GameConfig2.depth = 4;
      GameConfig2.bestScore = 20;
      GameConfig2.highScore = 100;
   }

   private static void initColors() {
      // The first array has four entries and the second five; each goes to its own setter.
      GameConfig2.setCellIndexes(new int[]{2621440, 16776582, 2621440, -1937217980});
      GameConfig2.setCellValues(new int[]{16777215, 0, 2759179, 16777215, 0});
   }

   private static void initMessages() {
      // Three texts handed over as one header table, in the order shown.
      GameConfig2.setHeaders(new String[]{"<Tạm dừng>", "<Trò chơi tạm dừng>", "Nhấn phím bất kỳ để trở về"});
   }

   /**
    * The first five tables each have two rows of four ints, while the sprite paths, names and
    * audio rows have four entries each, so these four line up by index.
    */
   private static void initNpcData() {
      int[][] tilePositions = new int[][]{{-8, -16, 16, 5}, {-8, -16, 16, 5}};
      int[][] tileOffsets = new int[][]{{-8, 0, 16, 5}, {-8, 0, 16, 5}};
      int[][] colliders = new int[][]{{-13, -11, 5, 11}, {-13, -11, 5, 11}};
      int[][] hitBoxes = new int[][]{{8, -11, 5, 11}, {8, -11, 5, 11}};
      int[][] interactions = new int[][]{{-8, -11, 16, 11}, {-25, -55, 51, 55}};
      // Each entry pairs a .sprite file with a .png of the same number under /npc/.
      String[][] spritePaths = new String[][]{{"/npc/100.sprite", "/npc/100.png"}, {"/npc/101.sprite", "/npc/101.png"},
            {"/npc/102.sprite", "/npc/102.png"}, {"/npc/103.sprite", "/npc/103.png"}};
      String[] names = new String[]{"Liên Tú Thương", "Cửu Hạnh", "Hứa Nhung", "Nam Chi Tử"};
      int[][] audioFiles = new int[][]{{3, -1, -1, -1, -1}, {3, -1, -1, -1, -1}, {3, -1, -1, -1, -1}, {3, -1, -1, -1, -1}};
      GameConfig2.setTileTables(tilePositions, tileOffsets, colliders, hitBoxes, interactions, spritePaths, names, 25, audioFiles, new int[]{100, 5, 50, 50});
   }

   private static void initSlotLayouts() {
      // Six int arrays go in together: the first five have four values each and the last has five.
      GameConfig2.setFrameTables(new int[]{0, 19, 20, 3}, new int[]{0, 39, 20, 3}, new int[]{-3, 22, 3, 17}, new int[]{20, 22, 3, 17}, new int[]{0, 22, 20, 17}, new int[]{20, 39, 4, 80, 80});
   }

   private static void initLayouts() {
      // Five int arrays of different lengths followed by three plain ints.
      GameConfig2.setSpriteSets(new int[]{20, 34, 4}, new int[]{24, 48, 3, 0, 24, 24, 24}, new int[]{2, -15}, new int[]{22, 40, 2}, new int[]{11, 13, 3}, 100, 15, 200);
   }

   private static void initChestMessages() {
      // Two six-int tables, each followed by a two-int pair, then five display strings.
      GameConfig2.setLabelTables(new int[]{26, 25, 0, 10, 26, 15}, new int[]{2, -13}, new int[]{48, 41, 9, 19, 30, 16}, new int[]{14, -7},
            new String[]{"Bảo Rương đã mở.", "Nhận", "Bảo Rương", "Càn Khôn Rương", "Chú ý: Hành trang đã đầy, không thể mở được rương!"});
   }

   private static void initShopStrings() {
      // Four string tables (a three-entry menu, a twelve-entry save and restore set, a three-entry
      // purchase set, a five-entry sell set) plus one single label.
      GameConfig2.setStringTables(
            new String[]{"Mua", "Bán", "Trở về"},
            new String[]{"Điểm lưu trữ", "Phục hồi HP, MP", "Lưu trữ", "Đã đầy", "Không", "HP, MP đã đầy không cần phục hồi.",
                  "Cấp độ dưới 15 được phục hồi miễn phí.", "Cần phục hồi HP, MP", " tiền, có muốn phục hồi?", "Phục hồi thành công!",
                  "Chú ý: Không đủ tiền!", "Lưu trữ thành công!"},
            new String[]{"Mua thành công!", "Chú ý:Hành trang đã đầy, mua sắm thất bại!", "Chú ý: Không đủ tiền!"},
            new String[]{"<Bán vật phẩm>", "<Không có vật phẩm", "<Không có trang bị>", "<Hãy chọn vật phẩm>", "Bán thành công!"}, "Giá"
      );
   }

   public final void init() {
      // These three flags are set before applyDevice runs; initConstants and the table setters
      // only run after it.
      GameConfig2.soundEnabled = false;
      GameConfig2.vibrationEnabled = false;
      GameConfig2.pauseFlag = true;
      GameConfig2.applyDevice("E62");
      initConstants();
      initColors();
      initMessages();
      initNpcData();
      initSlotLayouts();
      initLayouts();
      initChestMessages();
      initShopStrings();
      // Constructed last, after every static table and constant above has been written.
      new GameConfig();
   }
}
