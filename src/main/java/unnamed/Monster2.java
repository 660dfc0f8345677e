/*
 * Enemy fighter built on Hero. The constructor takes hp and attack from CharacterStats slot 0,
 * randomises range, weight and ownIndex, and doubles hp in boss fights. setup() then picks one of
 * two paths. In a boss fight, applyStage picks a fixed sprite, name and level list from the
 * inherited rowId. Otherwise pickRandomSkill draws them at random. Both paths call loadSprite and
 * then applyLevelStats with the same number, so the sprite key and its drawing geometry always
 * match. applyStage also sets randomSkillAllowed for some rows.
 */
package unnamed;

public final class Monster2 extends Hero
{

	/**
	 * Stats come from the shared CharacterStats slot 0 rather than from the constructor arguments;
	 * x, y and type go straight to Hero.
	 */
	public Monster2(BattleScreen screen, int x, int y, int type)
	{
		super(screen, x, y, type);
		// Example: if getAttack(0) returns 50, hp becomes 500 here and 1000 in a boss fight.
		this.hp = CharacterStats.getAttack(0) * 10;
		// Attack is getDefense(0) plus a tenth of getMaxHp(0), using integer division, so a max hp
		// of 95 adds 9.
		this.attack = CharacterStats.getDefense(0) + CharacterStats.getMaxHp(0) / 10;
		this.slotCount = 0;
		// range, weight and ownIndex are rolled once here and are not touched again in this class.
		this.range = RenderUtil.randomInRange(500, 1000);
		this.weight = RenderUtil.randomInRange(100, 300);
		this.ownIndex = RenderUtil.randomInRange(100, 300);
		// The doubling reads the bossFight flag of the screen argument, while setup() reads
		// game.bossFight.
		if (screen.bossFight)
			hp *= 2;
		// maxHp is set after the doubling so the enemy starts at full health, for example 1000 of
		// 1000.
		maxHp = hp;
	}

	/**
	 * Sets the draw offset, the anchor and a two-row by four-column offsets table for a sprite key
	 * from 1 to 24. Every key passed in from this class has a case here. Any other number matches
	 * no case and leaves the previous geometry in place. The argument is the same number used as
	 * the loadSprite key, so each case describes the geometry of one sprite.
	 */
	private void applyLevelStats(int level)
	{
		switch (level)
		{
		case 1:
			setOffset(-3, -114);
			setAnchor(7, -62);
			// Each table has exactly two rows of four values; every case keeps that shape.
			setOffsets(new int[][]
			{
			{ 84, 84, 96, 102 },
			{ 81, 83, 77, 76 } });
			break;

		case 2:
			setOffset(13, -169);
			setAnchor(4, -73);
			setOffsets(new int[][]
			{
			{ 80, 85, 87, 93 },
			{ 85, 78, 79, 78 } });
			break;

		case 3:
			setOffset(11, -110);
			setAnchor(18, -56);
			setOffsets(new int[][]
			{
			{ 90, 88, 91, 93 },
			{ 88, 87, 88, 87 } });
			break;

		case 4:
			setOffset(-3, -133);
			setAnchor(14, -56);
			setOffsets(new int[][]
			{
			{ 79, 77, 77, 90 },
			{ 76, 68, 55, 59 } });
			break;

		case 5:
			setOffset(0, -184);
			setAnchor(-14, -70);
			setOffsets(new int[][]
			{
			{ 74, 74, 74, 74 },
			{ 75, 75, 75, 74 } });
			break;

		case 6:
			setOffset(52, -177);
			setAnchor(26, -66);
			setOffsets(new int[][]
			{
			{ 79, 80, 87, 107 },
			{ 70, 69, 68, 67 } });
			break;

		case 7:
			setOffset(27, -144);
			setAnchor(21, -56);
			setOffsets(new int[][]
			{
			{ 98, 97, 98, 99 },
			{ 87, 85, 87, 82 } });
			break;

		case 8:
			setOffset(46, -150);
			setAnchor(25, -63);
			setOffsets(new int[][]
			{
			{ 82, 78, 86, 99 },
			{ 78, 77, 78, 77 } });
			break;

		case 9:
			setOffset(10, -105);
			setAnchor(17, -55);
			setOffsets(new int[][]
			{
			{ 72, 71, 72, 87 },
			{ 72, 71, 71, 70 } });
			break;

		case 10:
			setOffset(-2, -108);

			setAnchor(7, -53);

			setOffsets(new int[][]
			{ { 71, 58, 62, 85 },
					{ 93, 76, 84, 90 } });
			break;

		case 11:
			setOffset(-7, -107);

			setAnchor(2, -60);

			setOffsets(new int[][]
			{ { 64, 56, 70, 84 },
					{ 69, 64, 72, 60 } });
			break;

		case 12:
			setOffset(0, -113);

			setAnchor(8, -59);

			setOffsets(new int[][]
			{ { 73, 63, 65, 93 },
					{ 75, 73, 68, 64 } });
			break;

		case 13:
			setOffset(-7, -104);

			setAnchor(0, -56);

			setOffsets(new int[][]
			{ { 73, 61, 71, 80 },
					{ 82, 83, 83, 71 } });
			break;

		case 14:
			setOffset(0, -98);

			setAnchor(8, -53);

			setOffsets(new int[][]
			{ { 63, 65, 72, 78 },
					{ 73, 74, 68, 76 } });
			break;

		case 15:
			setOffset(0, -128);

			setAnchor(9, -62);

			setOffsets(new int[][]
			{ { 62, 62, 67, 89 },
					{ 72, 67, 67, 67 } });
			break;

		case 16:
			setOffset(-8, -122);

			setAnchor(4, -61);

			setOffsets(new int[][]
			{ { 59, 60, 65, 79 },
					{ 78, 67, 60, 65 } });
			break;

		case 17:
			setOffset(3, -104);

			setAnchor(6, -52);

			setOffsets(new int[][]
			{ { 78, 60, 68, 99 },
					{ 78, 68, 68, 69 } });
			break;

		case 18:
			setOffset(0, -99);

			setAnchor(8, -54);

			setOffsets(new int[][]
			{ { 68, 74, 66, 96 },
					{ 67, 67, 67, 67 } });
			break;

		case 19:
			setOffset(0, -132);

			setAnchor(6, -61);

			setOffsets(new int[][]
			{ { 57, 58, 72, 85 },
					{ 78, 87, 72, 89 } });
			break;

		case 20:
			setOffset(-3, -89);

			setAnchor(4, -54);

			setOffsets(new int[][]
			{ { 66, 57, 61, 94 },
					{ 61, 65, 59, 61 } });
			break;

		case 21:
			setOffset(-6, -115);

			setAnchor(5, -63);

			setOffsets(new int[][]
			{ { 65, 63, 72, 86 },
					{ 72, 75, 68, 63 } });
			break;

		case 22:
			setOffset(9, -93);

			setAnchor(12, -53);

			setOffsets(new int[][]
			{ { 72, 67, 82, 93 },
					{ 90, 85, 80, 91 } });
			break;

		case 23:
			setOffset(0, -165);

			setAnchor(13, -62);

			setOffsets(new int[][]
			{ { 72, 95, 82, 80 },
					{ 56, 57, 57, 54 } });
			break;

		case 24:
			setOffset(-5, -158);

			setAnchor(14, -65);

			setOffsets(new int[][]
			{ { 67, 69, 73, 89 },
					{ 58, 54, 54, 49 } });
			break;
		}
	}

	/**
	 * Builds an enemy for a normal fight. It draws one entry from three parallel tables, picks a
	 * name for it, and sometimes attaches a list of level ids.
	 */
	private void pickRandomSkill()
	{
		// skillIds, names and lvl are indexed by the same position. Entry 3 gives sprite key 16,
		// one of the five names in row 3, and level ids 72 to 76.
		int[] skillIds =
		{ 22, 21, 17, 16, 15, 14, 13, 12, 18 };

		String[][] names =
		{
				{ "Đao Phỉ", "Luyện Khí Sĩ", "Khí Hư Đao Khách", "Toái Đan Hung Phỉ", "Tán Đao Tiên" },
				{ "Mị Xà", "Câu Liêm Huyễn Yêu", "Mê Huyễn Yêu Cơ", "Nguyên Đan Yêu Xà", "Hóa Hình Thiên Yêu" },
				{ "Giải Yêu", "Thanh Liêm Giáp", "Viêm Diện Giáp Sĩ", "Dị Thế Hải Tu", "Phá Nguyên Yêu Trùng" },
				{ "Thiên Hà Kiếm Khách", "Thiên Nguyên Tu Sĩ", "Phi Vũ Thiên Binh", "Túy Tâm Kiếm Sĩ",
						"Tiên Cung Thủ vệ" },
				{ "Luyện Yêu Hiệp Vệ", "Tịch Diệt Phi Tương", "Trừ Ma Thần Tướng", "Hỗn Độn Thiên Tương",
						"Huyễn Thiên Thần Binh" },
				{ "Kiếm Tự Thương Vệ", "Luyện Khí Phách Chủ", "Ngưng Đan Thương Hiệp", "Phách Nguyên Thương",
						"Toái Anh Vệ Sĩ" },
				{ "Kiếm Khách", "Ma Kiếm Khách", "Tiên Kiếm Thủ Vệ", "Phá Đạo Tán Tu", "Ngự Thiên Hiệp Sĩ" },
				{ "Thiên Đan Kiếm", "Huyết Nguyên Kiếm Khách", "Linh Đan Tu Sĩ", "Hóa Anh Tán Tiên",
						"Thiên Ngục Hiệp Vệ" },
				{ "Ma Phủ Vệ", "Lôi Vực Thượng Tiên", "Hóa Thần Phách Chủ", "Luyện Hư Phủ Vệ", "Thiên Ngục Hung Phách" } };

		// The level ids run from 57 to 101 in consecutive blocks of five, one block per sprite.
		// The fixed lists in applyStage use 0 to 56, so the two ranges do not overlap.
		int[][] lvl =
		{
				{ 57, 58, 59, 60, 61 },
				{ 62, 63, 64, 65, 66 },
				{ 67, 68, 69, 70, 71 },
				{ 72, 73, 74, 75, 76 },
				{ 77, 78, 79, 80, 81 },
				{ 82, 83, 84, 85, 86 },
				{ 87, 88, 89, 90, 91 },
				{ 92, 93, 94, 95, 96 },
				{ 97, 98, 99, 100, 101 } };

		// Stays null unless the roll below selects a list, in which case loadSprite receives null.
		int[] allowedLevels = null;

		// The index is used directly on all three tables, so the roll must stay below
		// skillIds.length.
		int index = RenderUtil.randomInRange(0, skillIds.length);
		int skillId = skillIds[index];

		int nameIdx = RenderUtil.randomInRange(0, names[index].length);
		String name = names[index][nameIdx];

		// When GameConfig2.isRunning is set, the roll is forced to 0, so the level list is always
		// built.
		int rand = RenderUtil.randomInRange(0, 10);
		if (GameConfig2.isRunning)
			rand = 0;

		// Only a roll below 3 produces a level list.
		if (rand < 3)
		{
			int count = RenderUtil.randomInRange(2, 4);
			// With isRunning, the list is the full block of five. Otherwise its length is the roll
			// from randomInRange(2, 4).
			allowedLevels = new int[GameConfig2.isRunning ? 5 : count];

			for (int i = 0; i < allowedLevels.length; i++)
				allowedLevels[i] = GameConfig2.isRunning ? lvl[index][i] : lvl[index][RenderUtil.randomInRange(0,
						lvl[index].length)];
		}

		// The sprite key is the decimal text of the id, for example "16" for index 3.
		loadSprite(new StringBuffer().append(skillId).toString(), name, 1, allowedLevels, true);

		// The geometry call uses the same id as the sprite key, and each id in skillIds has a case
		// in applyLevelStats.
		applyLevelStats(skillId);
	}

	/**
	 * Builds the enemy for a boss fight from rowId. Cases 1 to 43 each give a fixed sprite key,
	 * name and level list, and call applyLevelStats with that key. Several rows share a sprite,
	 * for example rows 2, 4, 27 and 29 all load key 14. Any other rowId loads nothing and leaves
	 * randomSkillAllowed unchanged.
	 */
	private void applyStage()
	{
		switch (rowId)
		{
		// Row 1 loads sprite 7 with level ids 0, 1 and 2, passes false as the last argument, and
		// sets randomSkillAllowed.
		case 1:
			loadSprite("7", "Ngự Long Thần", 1, new int[]
			{ 0, 1, 2 }, false);
			applyLevelStats(7);
			randomSkillAllowed = true;
			break;

		case 2:
			// A null level list is passed for some rows, the same value pickRandomSkill passes
			// when its roll is 3 or above.
			loadSprite("14", "Tiên Binh", 1, null, true);
			applyLevelStats(14);
			break;

		case 3:
			loadSprite("18", "Hạng Khuê", 1, new int[]
			{ 3, 4 }, true);
			applyLevelStats(18);
			break;

		case 4:
			loadSprite("14", "Tiên Binh", 1, null, true);
			applyLevelStats(14);
			break;

		case 5:
			loadSprite("3", "Song Đầu Huyết Hổ", 1, new int[]
			{ 5, 6, 7 }, false);
			applyLevelStats(3);
			randomSkillAllowed = true;
			break;

			case 6:
			loadSprite("5", "Thanh Hoàng", 1, new int[]
			{ 8, 9, 10 }, false);
			applyLevelStats(5);
			randomSkillAllowed = true;
			break;

			case 7:
			loadSprite("16", "Kiếm Tự Đệ Tử", 1, new int[]
			{ 11 }, true);
			applyLevelStats(16);
			break;

			case 8:
			loadSprite("12", "Kiếm Tự Thượng Tiên", 1, new int[]
			{ 12, 13 }, true);
			applyLevelStats(12);
			break;

			case 9:
			loadSprite("16", "Kiếm Tự Đệ Tử", 1, null, true);
			applyLevelStats(16);
			break;

			case 10:
			loadSprite("1", "Ngô Lâm Tuyết", 1, new int[]
			{ 14, 15, 16 }, false);
			applyLevelStats(1);
			randomSkillAllowed = true;
			break;

			case 11:
			loadSprite("14", "Tiên Giới Thượng Tiên", 1, new int[]
			{ 17, 18 }, true);
			applyLevelStats(14);
			break;

			case 12:
			loadSprite("14", "Tiên Giới Thượng Tiên", 1, new int[]
			{ 19, 18 }, true);
			applyLevelStats(14);
			break;

			case 13:
			loadSprite("14", "Tiên Giới Thượng Tiên", 1, null, true);
			applyLevelStats(14);
			break;

			case 14:
			loadSprite("23", "Huyễn Yêu", 1, new int[]
			{ 20, 21, 22 }, false);
			applyLevelStats(23);
			randomSkillAllowed = true;
			break;

			case 15:
			loadSprite("16", "Kiếm Tự Đệ Tử", 1, new int[]
			{ 11 }, true);
			applyLevelStats(16);
			break;

			case 16:
			loadSprite("12", "Kiếm Tự Thượng Tiên", 1, new int[]
			{ 12, 13 }, true);
			applyLevelStats(12);
			break;

			case 17:
			loadSprite("16", "Kiếm Tự Đệ Tử", 1, null, true);
			applyLevelStats(16);
			break;

			case 18:
			loadSprite("2", "Võng Quỷ", 1, new int[]
			{ 23, 24, 25 }, false);
			applyLevelStats(2);
			randomSkillAllowed = true;
			break;

			case 19:
			loadSprite("12", "Kiếm Tự Thượng Tiên", 1, new int[]
			{ 11 }, true);
			applyLevelStats(12);
			break;

			case 20:
			loadSprite("10", "Nam Chi Tử", 1, new int[]
			{ 26, 27, 28 }, true);
			applyLevelStats(10);
			break;

			case 21:
			loadSprite("12", "Kiếm Tự Thượng Tiên", 1, null, true);
			applyLevelStats(12);
			break;

			case 22:
			loadSprite("5", "Thanh Hoàng", 1, new int[]
			{ 8, 9, 10 }, false);
			applyLevelStats(5);
			randomSkillAllowed = true;
			break;

			case 23:
			loadSprite("6", "Vô Thiên Yêu Giao", 1, new int[]
			{ 29, 30, 31 }, false);
			applyLevelStats(6);
			randomSkillAllowed = true;
			break;

			case 24:
			loadSprite("13", "Nam Hưng Thượng Tiên", 1, new int[]
			{ 32, 33 }, true);
			applyLevelStats(13);
			break;

			case 25:
			loadSprite("13", "Nam Hưng Thượng Tiên", 1, new int[]
			{ 32, 33 }, true);
			applyLevelStats(13);
			break;

			case 26:
			loadSprite("13", "Nam Hưng Thượng Tiên", 1, null, true);
			applyLevelStats(13);
			break;

			case 27:
			loadSprite("14", "Tiên Binh", 1, null, true);
			applyLevelStats(14);
			break;

			case 28:
			loadSprite("18", "Hạng Khuê", 1, new int[]
			{ 3, 4 }, true);
			applyLevelStats(18);
			break;

			case 29:
			loadSprite("14", "Tiên Binh", 1, null, true);
			applyLevelStats(14);
			break;

			case 30:
			loadSprite("14", "Tiên Binh", 1, new int[]
			{ 34, 35 }, true);
			applyLevelStats(14);
			break;

			case 31:
			loadSprite("11", "Hứa Nhung", 1, new int[]
			{ 36, 37, 38 }, true);
			applyLevelStats(11);
			break;

			case 32:
			loadSprite("14", "Tiên Binh", 1, null, true);
			applyLevelStats(14);
			break;

			case 33:
			loadSprite("13", "Nam Hưng Thượng Tiên", 1, new int[]
			{ 32 }, true);
			applyLevelStats(13);
			break;

			case 34:
			loadSprite("20", "Trúc Dĩ Nhị", 1, new int[]
			{ 39, 40, 41 }, true);
			applyLevelStats(20);
			break;

			case 35:
			loadSprite("13", "Nam Hưng Thượng Tiên", 1, null, true);
			applyLevelStats(13);
			break;

			case 36:
			loadSprite("19", "Dật Nghiễm Thiên", 1, new int[]
			{ 42, 43, 44 }, true);
			applyLevelStats(19);
			randomSkillAllowed = true;
			break;

			case 37:
			loadSprite("9", "Tiên Sư Cuồng Thú", 1, new int[]
			{ 45, 46, 47 }, false);
			applyLevelStats(9);
			randomSkillAllowed = true;
			break;

			case 38:
			loadSprite("4", "Minh Linh Đan Hồng Cận", 1, new int[]
			{ 48, 49, 50 }, false);
			applyLevelStats(4);
			randomSkillAllowed = true;
			break;

			case 39:
			loadSprite("8", "Giới Long", 1, new int[]
			{ 51, 52, 53 }, false);
			applyLevelStats(8);
			randomSkillAllowed = true;
			break;

			case 40:
			loadSprite("13", "Nam Hưng Thượng Tiên", 1, new int[]
			{ 32 }, true);
			applyLevelStats(13);
			break;

			case 41:
			loadSprite("20", "Trúc Dĩ Nhị", 1, new int[]
			{ 39, 40, 41 }, true);
			applyLevelStats(20);
			randomSkillAllowed = true;
			break;

			case 42:
			loadSprite("13", "Nam Hưng Thượng Tiên", 1, null, true);
			applyLevelStats(13);
			break;

			case 43:
			loadSprite("24", "Dật Nghiễm Thiên", 1, new int[]
			{ 54, 55, 56 }, false);
			applyLevelStats(24);
			randomSkillAllowed = true;
			break;

			}
			}

	/**
	 * setup() chooses the construction path from the inherited game field's bossFight flag. Boss
	 * fights use the rowId table; all other fights use the random draw.
	 */
	@Override
	public final void setup()
	{
		if (game.bossFight)
		{
			applyStage();
		}
		else
		{
			pickRandomSkill();
		}
	}

	}
