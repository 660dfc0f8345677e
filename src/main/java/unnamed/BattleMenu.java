/*
 * Holds the battle menu text and the fixed lookup tables for a battle, and pushes several of them
 * into a FightScene. The static builders make new arrays on every call and read GameState.current
 * at call time, so their result follows whatever scene value is current then. The instance methods
 * work through the FightScene given to the constructor: initLevelTable hands it a stat table,
 * buildStatusMatrix reads its canvas and sets the member order, and showBattleMessages passes it
 * the battle strings. release drops every instance reference, so any instance call that uses game
 * must come before it.
 */
package unnamed;

public final class BattleMenu {
	/**
	 * Scene this menu reports to. initLevelTable, buildStatusMatrix and showBattleMessages all
	 * dereference it, and release sets it to null.
	 */
	public FightScene game;
	/**
	 * Set in the constructor to three entries: a header, an empty-list label and a "cannot use
	 * now" notice.
	 */
	public String[] itemMenuTexts;
	/**
	 * Set in the constructor to two entries. The second entry holds an embedded newline, so it
	 * spans two lines wherever it is drawn as-is.
	 */
	public String[] skillMenuTexts;
	public String cooldownMessage = "Thời cơ chưa tới, không thể sử dụng!";
	public String cannotFightMessage = "Không thể chiến đấu!";
	/**
	 * Five command labels, and their array order is the order given here. release nulls each entry
	 * and then the array.
	 */
	public String[] commandLabels = {"<Cửa hàng>", "<Sử dụng kỹ năng>", "<Tấn công thường>", "<Sử dụng vật phẩm>", "<Chạy trốn>"};
	
	/**
	 * The scene reference is stored as given, with no null check. A null scene only fails later,
	 * when an instance method dereferences game.
	 */
	public BattleMenu(FightScene game) {
		itemMenuTexts = new String[]{"<Vật phẩm>", "<Không có vật phẩm>", "Hiện tại không thể sử dụng!"};
		skillMenuTexts = new String[]{"<Kỹ năng>", "Chú ý:\nMP không đủ!"};
		this.game = game;
	}
	
	/**
	 * Returns one pair of ints per member. Only the one-member case depends on GameState.current;
	 * the two- and three-member layouts are fixed. Example: memberCount 1 with current 74 gives
	 * {{67, 198}}, and memberCount 3 gives {{64, 137}, {104, 187}, {64, 237}}.
	 */
	public static int[][] buildAttackTable(int memberCount) {
		// A negative memberCount throws NegativeArraySizeException here. Zero gives an empty
		// array, and any count above 3 falls through the switch, so the method returns rows that
		// are all zeros.
		final int[][] loadBarTable = new int[memberCount][2];
		switch (loadBarTable.length) {
			case 1:
				// The chain is tested in the order written, and the first matching id wins. A
				// current value not listed takes the final else, which gives 86/187, the same pair
				// as id 56. Ids 140 and 144 also share one pair, 76/187.
				if (GameState.current == 56) {
					loadBarTable[0][0] = 86;
					loadBarTable[0][1] = 187;
				} else if (GameState.current == 74) {
					loadBarTable[0][0] = 67;
					loadBarTable[0][1] = 198;
				} else if (GameState.current == 96) {
					loadBarTable[0][0] = 73;
					loadBarTable[0][1] = 202;
				} else if (GameState.current == 140) {
					loadBarTable[0][0] = 76;
					loadBarTable[0][1] = 187;
				} else if (GameState.current == 144) {
					loadBarTable[0][0] = 76;
					loadBarTable[0][1] = 187;
				} else if (GameState.current == 156) {
					loadBarTable[0][0] = 78;
					loadBarTable[0][1] = 193;
				} else if (GameState.current == 4) {
					loadBarTable[0][0] = 80;
					loadBarTable[0][1] = 197;
				} else if (GameState.current == 22) {
					loadBarTable[0][0] = 69;
					loadBarTable[0][1] = 187;
				} else if (GameState.current == 26) {
					loadBarTable[0][0] = 78;
					loadBarTable[0][1] = 202;
				} else if (GameState.current == 136) {
					loadBarTable[0][0] = 82;
					loadBarTable[0][1] = 194;
				} else if (GameState.current == 42) {
					loadBarTable[0][0] = 81;
					loadBarTable[0][1] = 187;
				} else if (GameState.current == 130) {
					loadBarTable[0][0] = 80;
					loadBarTable[0][1] = 187;
				} else if (GameState.current == 202) {
					loadBarTable[0][0] = 78;
					loadBarTable[0][1] = 193;
				} else if (GameState.current == 90) {
					loadBarTable[0][0] = 78;
					loadBarTable[0][1] = 202;
				} else {
					loadBarTable[0][0] = 86;
					loadBarTable[0][1] = 187;
				}
				break;
			
			// With two members the first values match (79) and the second values are 100 apart,
			// 137 and 237.
			case 2:
				loadBarTable[0][0] = 79;
				loadBarTable[0][1] = 137;
				loadBarTable[1][0] = 79;
				loadBarTable[1][1] = 237;
				break;

			// With three members rows 0 and 2 share 64 as their first value, and the second values
			// step by 50: 137, 187, 237.
			case 3:
				loadBarTable[0][0] = 64;
				loadBarTable[0][1] = 137;
				loadBarTable[1][0] = 104;
				loadBarTable[1][1] = 187;
				loadBarTable[2][0] = 64;
				loadBarTable[2][1] = 237;
				break;
		}
		return loadBarTable;
	}

	/**
	 * Returns ten one-element rows holding 0 through 9 in order. new int[1] is {0}, because Java
	 * zero-fills new arrays. Each call builds a new table, so a caller may change its copy without
	 * affecting later calls.
	 */
	public static int[][] buildIndexTable() {
		return new int[][] {new int[1], {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}};
	}
	
	/**
	 * Always returns 1 and reads no state.
	 */
	public static int getBaseValue() {
		return 1;
	}
	
	/**
	 * Returns 22 rows of ten ints each. Column 0 holds a key and columns 1 to 9 hold nine
	 * consecutive values. Row k starts at 44 + 9k, so row 0 is 44..52 and row 21 is 233..241.
	 * Together the rows cover 44..241 with no gaps.
	 */
	public static int[][] buildSkillTable() {
		// The keys in column 0 are not sorted (25 comes after 27, and 3 comes near the end). A
		// lookup has to scan for a key; it cannot binary-search or index by key.
		return new int[][] {{1, 44, 45, 46, 47, 48, 49, 50, 51, 52},
				{5, 53, 54, 55, 56, 57, 58, 59, 60, 61},
				{6, 62, 63, 64, 65, 66, 67, 68, 69, 70},
				{7, 71, 72, 73, 74, 75, 76, 77, 78, 79},
				{11, 80, 81, 82, 83, 84, 85, 86, 87, 88},
				{13, 89, 90, 91, 92, 93, 94, 95, 96, 97},
				{14, 98, 99, 100, 101, 102, 103, 104, 105, 106},
				{15, 107, 108, 109, 110, 111, 112, 113, 114, 115},
				{16, 116, 117, 118, 119, 120, 121, 122, 123, 124},
				{17, 125, 126, 127, 128, 129, 130, 131, 132, 133},
				{18, 134, 135, 136, 137, 138, 139, 140, 141, 142},
				{20, 143, 144, 145, 146, 147, 148, 149, 150, 151},
				{21, 152, 153, 154, 155, 156, 157, 158, 159, 160},
				{22, 161, 162, 163, 164, 165, 166, 167, 168, 169},
				{23, 170, 171, 172, 173, 174, 175, 176, 177, 178},
				{24, 179, 180, 181, 182, 183, 184, 185, 186, 187},
				{26, 188, 189, 190, 191, 192, 193, 194, 195, 196},
				{27, 197, 198, 199, 200, 201, 202, 203, 204, 205},
				{25, 206, 207, 208, 209, 210, 211, 212, 213, 214},
				{3, 215, 216, 217, 218, 219, 220, 221, 222, 223},
				{28, 224, 225, 226, 227, 228, 229, 230, 231, 232},
				{29, 233, 234, 235, 236, 237, 238, 239, 240, 241}};
	}
	
	/**
	 * Returns 24 rows of unequal length, so callers must use each row's own length. Column 0
	 * repeats getSkillIds in the same order. The values after it run 1..43 with no gaps, and 43
	 * appears twice, in the rows for 156 and 202. 43 is one below 44, the first value in
	 * buildSkillTable.
	 */
	public static int[][] buildSkillLevelTable() {
		// Rows hold either one or three values after the key. For example, key 8 maps to 2, 3, 4
		// and key 22 maps to 5 alone.
		return new int[][]{{4, 1},
				{8, 2, 3, 4},
				{22, 5},
				{26, 6},
				{38, 7, 8, 9},
				{42, 10},
				{46, 11, 12, 13},
				{56, 14},
				{70, 15, 16, 17},
				{74, 18},
				{78, 19, 20, 21},
				{90, 22},
				{96, 23},
				{104, 24, 25, 26},
				{108, 27, 28, 29},
				{122, 30, 31, 32},
				{128, 33, 34, 35},
				{130, 36},
				{136, 37},
				{140, 38},
				{144, 39},
				{152, 40, 41, 42},
				{156, 43},
				{202, 43}};
	}
	
	public static int[] getSkillIds() {
		// These are the same values, in the same order, as the first column of
		// buildSkillLevelTable. Every GameState.current case tested in buildAttackTable,
		// getDialogueRows and getDefeatDialogue is one of them.
		return new int[] {4, 8, 22, 26, 38, 42, 46, 56, 70, 74, 78, 90, 96, 104, 108, 122, 128, 130, 136, 140,
				144, 152, 156, 202};
	}
	
	/**
	 * Returns a single id, 130, which is also in getSkillIds. A new array is built on each call.
	 */
	public static int[] getSpecialIds() {
		return new int[] {130};
	}
	
	/**
	 * Returns the rows for GameState.current, or null when the current value has no case (for
	 * example 22, 26, 42, 74 or 90). Callers must check for null before reading rows.
	 */
	public static String[][] getDialogueRows() {
		String[][] dialogueRows = null;
		// Each row holds five strings: a speaker name, a line of dialogue, then three numeric
		// strings. The third column is "0" or "1", and some rows use "-1" in both of the last two
		// columns. Rows are returned in the order they are listed.
		switch (GameState.current) {
			case 4:
				dialogueRows = new String[][]{{"Ngự Long Thần", "Ranh con, chịu chết đi!", "0", "5", "0"},
						{"Liên Tú Thương", "Còn phải xem ngươi có bản lĩnh hay không!", "1", "0", "8"}};
				break;

			case 8:
				dialogueRows = new String[][]{{"Hạng Khuê", "Ta sẽ sớm hóa kiếp cho hai ngươi!", "0", "7", "3"},
						{"Liên Tú Thương", "Câm miệng! Đến đây mà chết đi!", "1", "0", "8"}};
				break;

			case 38:
				dialogueRows = new String[][]{{"Kiếm Tự Thượng Tiên", "Cũng chỉ là bọn tay sai cho tiên giới, cút ra ngoài cho ta!", "0", "-1", "-1"},
						{"Hứa Nhung", "Các ngươi muốn chết!", "1", "2", "4"}};
				break;

			case 46:
				dialogueRows = new String[][]{{"Tiên Giới Thượng Tiên", "Dám động thủ với chúng ta? Quả là to gan!", "0", "9", "0"},
						{"Liên Tú Thương", "Vô liêm sỉ! Nạp mạng đi!", "1", "0", "3"}};
				break;

			case 56:
				dialogueRows = new String[][]{{"Liên Tú Thương", "Quái vật, chết đi!", "1", "0", "8"}};
				break;

			case 70:
				dialogueRows = new String[][]{{"Kiếm Tự Thượng Tiên", "Ta sẽ không cho các ngươi tiến thêm một bước!", "0", "-1", "-1"},
						{"Liên Tú Thương", "Để ta xem thực lực của ngươi!", "1", "0", "8"}};
				break;

			case 78:
				dialogueRows = new String[][]{{"Nam Chi Tử", "Đồ lưu manh! Rác rưởi! Hôm nay ta sẽ băm ngươi thành trăm mảnh!", "0", "3", "5"},
						{"Liên Tú Thương", "Nàng làm ta sợ quá, bình tĩnh nào...", "1", "0", "1"}};
				break;

			case 96:
				dialogueRows = new String[][]{{"Vô Thiên Yêu Giao", "Các ngươi thì có gì đặc biệt hơn người, Ma Vương Chi Tử ta ma lực vượt xa các ngươi!", "0", "-1", "-1"},
						{"Nhận", "Tới thử xem!", "1", "1", "2"}};
				break;

			case 104:
				dialogueRows = new String[][]{{"Nam Hưng Thượng Tiên", "Lúc này dập đầu trước ông đây thì còn có thể tha cho ngươi một mạng!", "0", "-1", "-1"},
						{"Nhận", "Láo xược! Nhận lấy cái chết đi!", "1", "1", "2"}};
				break;

			case 108:
				dialogueRows = new String[][]{{"Hạng Khuê", "Bọn Ma Tộc hèn hạ! Các ngươi sẽ phải chết ở đây!", "0", "7", "1"},
						{"Liên Tú Thương", "Ta khinh! Bại tướng mà cũng dám mở miệng!", "1", "0", "8"}};
				break;

			case 122:
				dialogueRows = new String[][]{{"Hứa Nhung", "Liên huynh, hôm nay chúng ta sẽ kết thúc tất cả!", "0", "2", "4"},
						{"Liên Tú Thương", "Quả như ta muốn, tới đi!", "1", "0", "8"}};
				break;

			case 128:
				dialogueRows = new String[][]{{"Trúc Dĩ Nhị", "Đấu với ta ư? Tuổi gì!", "0", "6", "2"},
						{"Nhận", "Kẻ này không tầm thường, thiếu gia hãy cẩn thận!", "1", "1", "2"}};
				break;

			// Ids 130 and 152 list the "1" row first, while the other two-row cases list the "0"
			// row first. Code that relies on row order sees a different order here.
			case 130:
				dialogueRows = new String[][]{{"Liên Tú Thương", "Lão già vô liêm sỉ! Hôm nay sẽ là ngày chết của ngươi!", "1", "0", "3"},
						{"Dật Nghiễm Thiên", "Chỉ dựa vào ngươi sao?", "0", "10", "0"}};
				break;

			case 152:
				dialogueRows = new String[][]{{"Nam Chi Tử", "Trúc Dĩ Nhị! Hôm nay không phải là ngươi thì là ta chết!", "1", "3", "5"},
						{"Trúc Dĩ Nhị", "Đành phải cho ngươi bỏ xác tại đây!", "0", "6", "2"}};
				break;

			case 156:
				dialogueRows = new String[][]{{"Dật Nghiễm Thiên", "Hôm nay ta cho các ngươi biết thế nào là sức mạnh của Tiên Quân!", "0", "11", "0"},
						{"Liên Tú Thương", "Ta sẽ cho ngươi thấy sự đáng sợ của Ma Pháp!", "1", "0", "8"}};
				break;

			// Ids 202 and 156 return rows with equal contents, so a change to one case must be
			// copied to the other to keep them alike.
			case 202:
				dialogueRows = new String[][]{{"Dật Nghiễm Thiên", "Hôm nay ta cho các ngươi biết thế nào là sức mạnh của Tiên Quân!", "0", "11", "0"},
						{"Liên Tú Thương", "Ta sẽ cho ngươi thấy sự đáng sợ của Ma Pháp!", "1", "0", "8"}};
				break;
		}
		return dialogueRows;
	}

	/**
	 * Uses the same five-column row format as getDialogueRows, but each case gives one row, and
	 * every third column is "0". Ids that have opening rows but no case here, such as 4, 8, 38, 56
	 * and 130, return null.
	 */
	public static String[][] getDefeatDialogue() {
		String[][] defeatDialogueRows = null;
		switch (GameState.current) {
			case 46:
				defeatDialogueRows = new String[][]{{"Tiên Giới Thượng Tiên", "Công lực như vậy mà dám động thủ, đúng là chán sống!", "0", "9", "0"}};
				break;

			case 70:
				defeatDialogueRows = new String[][]{{"Kiếm Tự Thượng Tiên", "Ha ha! Lũ thấp hèn! Hãy chết đi!", "0", "-1", "-1"}};
				break;

			case 78:
				defeatDialogueRows = new String[][]{{"Nam Chi Tử", "Đồ rác rưởi! Ngươi chắc không ngờ có ngày hôm nay!", "0", "3", "0"}};
				break;

			case 96:
				defeatDialogueRows = new String[][]{{"Vô Thiên Yêu Giao", "Hừm! Muốn giết ta? Lão tử ta sẽ lấy mạng ngươi!", "0", "-1", "-1"}};
				break;

			case 104:
				defeatDialogueRows = new String[][]{{"Nam Hưng Thượng Tiên", "Ha ha! Các ngươi thực sự là lũ ngu xuẩn!", "0", "-1", "-1"}};
				break;

			case 108:
				defeatDialogueRows = new String[][]{{"Hạng Khuê", "Hừm! Ma Tộc cũng chỉ là rác rưởi thôi!", "0", "7", "3"}};
				break;

			case 122:
				defeatDialogueRows = new String[][]{{"Hứa Nhung", "Liên huynh, ta thực sự xin lỗi, ta phải diệt huynh!", "0", "2", "4"}};
				break;

			case 128:
				defeatDialogueRows = new String[][]{{"Trúc Dĩ Nhị", "Hừm! Ma Giới? Ma Vương? Cũng đều là rác rưởi!", "0", "6", "2"}};
				break;

			case 152:
				defeatDialogueRows = new String[][]{{"Trúc Dĩ Nhị", "Một lũ vô dụng muốn đấu với ta sao, đúng là chán sống!", "0", "6", "2"}};
				break;

			case 156:
				defeatDialogueRows = new String[][]{{"Dật Nghiễm Thiên", "Ha ha ha! Sức mạnh của bổn vương thì lũ tôm tép các ngươi sao địch nổi!", "0", "11", "0"}};
				break;

			case 202:
				defeatDialogueRows = new String[][]{{"Dật Nghiễm Thiên", "Ha ha ha! Sức mạnh của bổn vương thì lũ tôm tép các ngươi sao địch nổi!", "0", "11", "0"}};
				break;
		}
		return defeatDialogueRows;
	}

	// Each row holds its id followed by 1, 100, 1; the remaining slots stay 0.
	public final void initLevelTable() {
		// Row i holds id i + 1, so the table covers ids 1..241. 241 is also the highest value in
		// buildSkillTable. Each row has exactly ten slots.
		final int[][] ranks = new int[241][];
		ranks[0] = new int[]{1, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[1] = new int[]{2, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[2] = new int[]{3, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[3] = new int[]{4, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[4] = new int[]{5, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[5] = new int[]{6, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[6] = new int[]{7, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[7] = new int[]{8, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[8] = new int[]{9, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[9] = new int[]{10, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[10] = new int[]{11, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[11] = new int[]{12, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[12] = new int[]{13, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[13] = new int[]{14, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[14] = new int[]{15, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[15] = new int[]{16, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[16] = new int[]{17, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[17] = new int[]{18, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[18] = new int[]{19, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[19] = new int[]{20, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[20] = new int[]{21, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[21] = new int[]{22, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[22] = new int[]{23, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[23] = new int[]{24, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[24] = new int[]{25, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[25] = new int[]{26, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[26] = new int[]{27, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[27] = new int[]{28, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[28] = new int[]{29, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[29] = new int[]{30, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[30] = new int[]{31, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[31] = new int[]{32, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[32] = new int[]{33, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[33] = new int[]{34, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[34] = new int[]{35, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[35] = new int[]{36, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[36] = new int[]{37, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[37] = new int[]{38, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[38] = new int[]{39, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[39] = new int[]{40, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[40] = new int[]{41, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[41] = new int[]{42, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[42] = new int[]{43, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[43] = new int[]{44, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[44] = new int[]{45, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[45] = new int[]{46, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[46] = new int[]{47, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[47] = new int[]{48, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[48] = new int[]{49, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[49] = new int[]{50, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[50] = new int[]{51, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[51] = new int[]{52, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[52] = new int[]{53, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[53] = new int[]{54, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[54] = new int[]{55, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[55] = new int[]{56, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[56] = new int[]{57, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[57] = new int[]{58, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[58] = new int[]{59, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[59] = new int[]{60, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[60] = new int[]{61, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[61] = new int[]{62, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[62] = new int[]{63, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[63] = new int[]{64, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[64] = new int[]{65, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[65] = new int[]{66, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[66] = new int[]{67, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[67] = new int[]{68, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[68] = new int[]{69, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[69] = new int[]{70, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[70] = new int[]{71, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[71] = new int[]{72, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[72] = new int[]{73, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[73] = new int[]{74, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[74] = new int[]{75, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[75] = new int[]{76, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[76] = new int[]{77, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[77] = new int[]{78, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[78] = new int[]{79, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[79] = new int[]{80, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[80] = new int[]{81, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[81] = new int[]{82, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[82] = new int[]{83, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[83] = new int[]{84, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[84] = new int[]{85, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[85] = new int[]{86, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[86] = new int[]{87, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[87] = new int[]{88, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[88] = new int[]{89, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[89] = new int[]{90, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[90] = new int[]{91, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[91] = new int[]{92, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[92] = new int[]{93, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[93] = new int[]{94, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[94] = new int[]{95, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[95] = new int[]{96, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[96] = new int[]{97, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[97] = new int[]{98, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[98] = new int[]{99, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[99] = new int[]{100, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[100] = new int[]{101, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[101] = new int[]{102, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[102] = new int[]{103, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[103] = new int[]{104, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[104] = new int[]{105, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[105] = new int[]{106, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[106] = new int[]{107, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[107] = new int[]{108, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[108] = new int[]{109, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[109] = new int[]{110, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[110] = new int[]{111, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[111] = new int[]{112, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[112] = new int[]{113, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[113] = new int[]{114, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[114] = new int[]{115, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[115] = new int[]{116, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[116] = new int[]{117, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[117] = new int[]{118, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[118] = new int[]{119, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[119] = new int[]{120, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[120] = new int[]{121, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[121] = new int[]{122, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[122] = new int[]{123, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[123] = new int[]{124, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[124] = new int[]{125, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[125] = new int[]{126, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[126] = new int[]{127, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[127] = new int[]{128, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[128] = new int[]{129, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[129] = new int[]{130, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[130] = new int[]{131, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[131] = new int[]{132, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[132] = new int[]{133, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[133] = new int[]{134, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[134] = new int[]{135, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[135] = new int[]{136, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[136] = new int[]{137, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[137] = new int[]{138, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[138] = new int[]{139, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[139] = new int[]{140, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[140] = new int[]{141, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[141] = new int[]{142, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[142] = new int[]{143, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[143] = new int[]{144, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[144] = new int[]{145, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[145] = new int[]{146, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[146] = new int[]{147, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[147] = new int[]{148, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[148] = new int[]{149, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[149] = new int[]{150, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[150] = new int[]{151, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[151] = new int[]{152, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[152] = new int[]{153, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[153] = new int[]{154, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[154] = new int[]{155, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[155] = new int[]{156, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[156] = new int[]{157, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[157] = new int[]{158, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[158] = new int[]{159, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[159] = new int[]{160, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[160] = new int[]{161, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[161] = new int[]{162, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[162] = new int[]{163, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[163] = new int[]{164, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[164] = new int[]{165, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[165] = new int[]{166, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[166] = new int[]{167, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[167] = new int[]{168, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[168] = new int[]{169, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[169] = new int[]{170, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[170] = new int[]{171, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[171] = new int[]{172, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[172] = new int[]{173, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[173] = new int[]{174, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[174] = new int[]{175, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[175] = new int[]{176, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[176] = new int[]{177, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[177] = new int[]{178, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[178] = new int[]{179, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[179] = new int[]{180, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[180] = new int[]{181, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[181] = new int[]{182, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[182] = new int[]{183, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[183] = new int[]{184, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[184] = new int[]{185, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[185] = new int[]{186, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[186] = new int[]{187, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[187] = new int[]{188, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[188] = new int[]{189, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[189] = new int[]{190, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[190] = new int[]{191, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[191] = new int[]{192, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[192] = new int[]{193, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[193] = new int[]{194, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[194] = new int[]{195, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[195] = new int[]{196, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[196] = new int[]{197, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[197] = new int[]{198, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[198] = new int[]{199, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[199] = new int[]{200, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[200] = new int[]{201, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[201] = new int[]{202, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[202] = new int[]{203, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[203] = new int[]{204, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[204] = new int[]{205, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[205] = new int[]{206, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[206] = new int[]{207, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[207] = new int[]{208, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[208] = new int[]{209, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[209] = new int[]{210, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[210] = new int[]{211, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[211] = new int[]{212, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[212] = new int[]{213, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[213] = new int[]{214, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[214] = new int[]{215, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[215] = new int[]{216, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[216] = new int[]{217, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[217] = new int[]{218, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[218] = new int[]{219, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[219] = new int[]{220, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[220] = new int[]{221, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[221] = new int[]{222, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[222] = new int[]{223, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[223] = new int[]{224, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[224] = new int[]{225, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[225] = new int[]{226, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[226] = new int[]{227, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[227] = new int[]{228, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[228] = new int[]{229, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[229] = new int[]{230, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[230] = new int[]{231, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[231] = new int[]{232, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[232] = new int[]{233, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[233] = new int[]{234, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[234] = new int[]{235, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[235] = new int[]{236, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[236] = new int[]{237, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[237] = new int[]{238, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[238] = new int[]{239, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[239] = new int[]{240, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		ranks[240] = new int[]{241, 1, 100, 1, 0, 0, 0, 0, 0, 0};
		// Each call builds a new table and hands it to the scene. game must be non-null, so this
		// has to run before release.
		game.setStatTable(ranks);
	}

	// Positions of the party members on screen; also passes their order to the scene.
	public final int[][] buildStatusMatrix() {
		// The size comes from game.canvas.roleCount, and a negative size throws. A size
		// outside 1..3 returns all zeros and never calls setMemberOrder. The same happens for a
		// three-member team whose roleLevel2/roleLevel3 pair is neither 1/3 nor 1/2.
		final int[][] statusTable = new int[game.canvas.roleCount][2];
		// A one-member team gets a single pair and the order {0}, from the zero-filled new int[1].
		if (statusTable.length == 1) {
			statusTable[0][0] = 228;
			statusTable[0][1] = 187;
			game.setMemberOrder(new int[1]);
		} else if (statusTable.length == 2) {
			statusTable[0][0] = 219;
			statusTable[0][1] = 157;
			statusTable[1][0] = 259;
			statusTable[1][1] = 217;
			final int[] colArray = new int[2];
			colArray[1] = 1;
			game.setMemberOrder(colArray);
		} else if (statusTable.length == 3) {
			// Both recognised three-member cases give the same three pairs and the same order, {2,
			// 0, 1}. The first two pairs share 217/257 as their first values, with second values
			// 187, 237 and 137.
			if (game.canvas.roleLevel2 == 1 && game.canvas.roleLevel3 == 3) {
				statusTable[0][0] = 217;
				statusTable[0][1] = 187;
				statusTable[1][0] = 257;
				statusTable[1][1] = 237;
				statusTable[2][0] = 257;
				statusTable[2][1] = 137;
				final int[] colArray = new int[3];
				colArray[0] = 2;
				colArray[2] = 1;
				game.setMemberOrder(colArray);
			} else if (game.canvas.roleLevel2 == 1 && game.canvas.roleLevel3 == 2) {
				statusTable[0][0] = 217;
				statusTable[0][1] = 187;
				statusTable[1][0] = 257;
				statusTable[1][1] = 237;
				statusTable[2][0] = 257;
				statusTable[2][1] = 137;
				// When GameState.current is 42 and when it is not, the order passed is {2, 0, 1},
				// so the result does not depend on the scene id.
				if (GameState.current == 42) {
					final int[] colArray = new int[3];
					colArray[0] = 2;
					colArray[2] = 1;
					game.setMemberOrder(colArray);
				} else {
					final int[] colArray2 = new int[3];
					colArray2[0] = 2;
					colArray2[2] = 1;
					game.setMemberOrder(colArray2);
				}
			}
		}
		// The matrix is returned even when setMemberOrder was not called, so a caller cannot tell
		// from the result alone whether the order was set.
		return statusTable;
	}
	
	/**
	 * Builds every battle string locally on each call and passes them to configureBattle in a
	 * single call. game must be non-null.
	 */
	public final void showBattleMessages() {
		final String battleText = "Sống có gì vui, chê\u0301t co\u0301 gi\u0300 buồn?";
		final String[] endText = {"Chạy trốn thành công!", "Chạy trốn không thành!", "Không thể chạy trốn!"};
		final String[] levelText = {"Exp: ", "N.T: ", "Tiền: ", "Được"};
		// These entries are the four-letter text "null", not null references, so a consumer that
		// skips null entries will still show them. lowText begins with the same text.
		final String[] fullText = {"null", "null"};
		final String[] lowText = {"null", "MP không đủ!"};
		final String[] actionText = {"Hành động", "Chọn mục tiêu", "Tấn công", "Pha\u0309n công", "Phản kích", "<Chiến thắng>", "<Thất bại>"};
		final String[] win = {"Tăng", "Cấp"};
		final String[] orderPushText = {"HP đã đầy!", "MP đã đầy!"};
		final String specialText = "Liên kích";
		// The argument order puts specialText before orderPushText, unlike the order in which they
		// are declared above. A change to the parameter list must keep the call in step.
		game.configureBattle(battleText, endText, levelText, fullText, lowText, actionText, win, specialText, orderPushText);
	}
	
	/**
	 * Clears each array entry and then drops the references. Because every step is behind a null
	 * check, a second call does nothing. Afterwards every instance method that uses game throws
	 * NullPointerException, while the static builders keep working.
	 */
	public final void release() {
		// One index variable is reused by all three clearing loops; each loop resets it to 0
		// before use.
		int privat;
		if (itemMenuTexts != null) {
			for (privat = 0; privat < itemMenuTexts.length; ++privat) {
				itemMenuTexts[privat] = null;
			}
			itemMenuTexts = null;
		}
		if (skillMenuTexts != null) {
			for (privat = 0; privat < skillMenuTexts.length; ++privat) {
				skillMenuTexts[privat] = null;
			}
			skillMenuTexts = null;
		}
		if (cooldownMessage != null) {
			cooldownMessage = null;
		}
		if (cannotFightMessage != null) {
			cannotFightMessage = null;
		}
		if (commandLabels != null) {
			for (privat = 0; privat < commandLabels.length; ++privat) {
				commandLabels[privat] = null;
			}
			commandLabels = null;
		}
		// The scene is dropped last, after the text arrays. No method here reads game after this
		// point.
		if (game != null) {
			game = null;
		}
	}
}
