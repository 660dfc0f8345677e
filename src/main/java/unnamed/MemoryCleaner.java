/*
 * Decodes record 1 of the save store with a DataInputStream, in the exact order BattleScene writes
 * it. clean fills only the GameScreen's saved fields. cleanAll goes on to replace the static
 * tables of GameState, CharacterStats, SkillManager, SkillSlots, ItemUtil and FlagTables. An error
 * is printed and reading stops, and fields assigned before the error keep their new values.
 */
package unnamed;

import app.io.connector.Connection;
import app.io.connector.IoBaseException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the save that BattleScene writes (record 1 of the store GameConfig2.statusText; the
 * layout is described there). clean reads the canvas part into the GameScreen's saved fields;
 * cleanAll reads that and the global part (story step, stats, skills, equipment, items, flags
 * and the opened chests), for restartGame to rebuild the game from.
 */
public final class MemoryCleaner {
	private GameScreen game;

	public MemoryCleaner(GameScreen game) {
		this.game = game;
	}

	/**
	 * Whether a save exists.
	 */
	public static boolean isEnabled() {
		// Building a BattleScene reopens the store and refreshes its static saved flag. Without
		// this, the flag would keep the value from the last construction or save.
		new BattleScene();
		return BattleScene.isEnabled();
	}

	public final void clean() {
		// Reads the canvas part only; the rest of the record is not read.
		read(false);
	}

	public final void cleanAll() {
		read(true);
	}

	private void read(boolean all) {
		try {
			Connection store = Connection.open(GameConfig2.statusText, false);
			byte[] data;
			// The finally closes the store even when the read throws.
			try {
				data = store.read(1);
			} finally {
				store.close();
			}
			// The reads must follow BattleScene's writes value for value. Moving one read on
			// either side shifts every value after it.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			readCanvas(in);
			if (all) {
				readGlobals(in);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IoBaseException e) {
			e.printStackTrace();
		}
	}

	private void readCanvas(DataInputStream in) throws IOException {
		GameScreen game = this.game;
		// true means the save was made on the big map, where world was null.
		game.loadFromSave = in.readBoolean();
		// On the big map this is mapTransition.mode when a transition was set; otherwise it is the
		// menu index.
		game.savedMenuIndex = in.readInt();
		// On a stage map these four are stageId, entryPoint and the map scroll x and y.
		game.savedMapNum = in.readInt();
		game.savedMapVariant = in.readInt();
		game.savedMapX = in.readInt();
		game.savedMapY = in.readInt();
		// A count of -1 gives null and skips the loop, since 0 < -1 is false. A count of 3 reads
		// six ints.
		int count = in.readInt();
		game.savedRoleCoords = count < 0 ? null : new int[count][2];
		for (int i = 0; i < count; i++) {
			game.savedRoleCoords[i][0] = in.readInt();
			game.savedRoleCoords[i][1] = in.readInt();
		}
		count = in.readInt();
		// Each monster takes four values: x, y, the attacking flag and attackCounter.
		game.savedBoxCoords = count < 0 ? null : new int[count][2];
		game.savedBoxFlags = count < 0 ? null : new boolean[count];
		game.savedBoxValues = count < 0 ? null : new int[count];
		for (int i = 0; i < count; i++) {
			game.savedBoxCoords[i][0] = in.readInt();
			game.savedBoxCoords[i][1] = in.readInt();
			game.savedBoxFlags[i] = in.readBoolean();
			game.savedBoxValues[i] = in.readInt();
		}
		game.roleCount = in.readInt();
		game.roleLevel1 = in.readInt();
		game.roleLevel2 = in.readInt();
		game.roleLevel3 = in.readInt();
		// The three arrays must already exist with at least three entries, because the values are
		// read into them in place as {x, y, sequence}.
		int[][] roles = { game.savedRole1Data, game.savedRole2Data, game.savedRole3Data };
		for (int i = 0; i < roles.length; i++) {
			for (int j = 0; j < 3; j++) {
				roles[i][j] = in.readInt();
			}
		}
		// These are the leader's standing sequence (or storyData[7] from a story scene) and
		// party.sideActorShown.
		game.savedLayerIndex = in.readInt();
		game.forceReload = in.readBoolean();
	}

	private void readGlobals(DataInputStream in) throws IOException {
		// Each static table is replaced by a new array sized from the save, not filled in place.
		this.game.visitedFlags = readBooleans(in);
		GameState.current = in.readInt();
		CharacterStats.gold = in.readInt();
		CharacterStats.normalCap = in.readInt();
		CharacterStats.maxCap = in.readInt();
		CharacterStats.selectedIndex = in.readInt();
		CharacterStats.equipHp = readInts(in);
		CharacterStats.equipMp = readInts(in);
		CharacterStats.equipAttack = readInts(in);
		CharacterStats.equipCrit = readInts(in);
		CharacterStats.equipHex = readInts(in);
		CharacterStats.equipSpeed = readInts(in);
		CharacterStats.equipDefense = readInts(in);
		CharacterStats.equipResist = readInts(in);
		CharacterStats.points = readInts(in);
		CharacterStats.level = readInts(in);
		CharacterStats.exp = readInts(in);
		CharacterStats.expToNext = readInts(in);
		CharacterStats.hp = readInts(in);
		CharacterStats.maxHp = readInts(in);
		CharacterStats.mp = readInts(in);
		CharacterStats.maxMp = readInts(in);
		CharacterStats.attackBase = readInts(in);
		CharacterStats.defenseBase = readInts(in);
		CharacterStats.skillPoints = readInts(in);
		CharacterStats.timesLeveled = readInts(in);
		CharacterStats.hpRecovered = readInts(in);
		CharacterStats.mpRecovered = readInts(in);
		CharacterStats.itemAttack = readInts(in);
		CharacterStats.critBase = readInts(in);
		CharacterStats.hexBase = readInts(in);
		CharacterStats.speedBase = readInts(in);
		CharacterStats.itemDefense = readInts(in);
		CharacterStats.resistBase = readInts(in);
		CharacterStats.itemResist = readInts(in);
		CharacterStats.attackBonus = readInts(in);
		CharacterStats.defenseBonus = readInts(in);
		CharacterStats.agilityBonus = readInts(in);
		CharacterStats.unlockedFlags1 = readBooleans(in);
		CharacterStats.unlockedFlags2 = readBooleans(in);
		CharacterStats.unlockedFlags3 = readBooleans(in);
		CharacterStats.unlockedFlags4 = readBooleans(in);
		// The row count comes from the save, and each row holds three vectors.
		SkillManager.skillData = new Vector[in.readInt()][3];
		for (int i = 0; i < SkillManager.skillData.length; i++) {
			for (int j = 0; j < 3; j++) {
				SkillManager.skillData[i][j] = readVector(in);
			}
		}
		SkillSlots.slots = new int[in.readInt()][];
		for (int i = 0; i < SkillSlots.slots.length; i++) {
			SkillSlots.slots[i] = readInts(in);
		}
		// Two vectors per stock, matching the writer's stocks[i][0] and stocks[i][1].
		ItemUtil.primaryStock = new Vector[] { readVector(in), readVector(in) };
		ItemUtil.secondaryStock = new Vector[] { readVector(in), readVector(in) };
		ItemUtil.tertiaryStock = new Vector[] { readVector(in), readVector(in) };
		FlagTables.flagGrid1 = readGrid(in);
		FlagTables.flagGrid2 = readGrid(in);
		FlagTables.flagGrid3 = readGrid(in);
		FlagTables.flagGrid4 = readGrid(in);
	}

	private static int[] readInts(DataInputStream in) throws IOException {
		int count = in.readInt();
		// -1 gives null and 0 gives an empty array.
		if (count < 0) {
			return null;
		}
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = in.readInt();
		}
		return values;
	}

	private static boolean[] readBooleans(DataInputStream in) throws IOException {
		int count = in.readInt();
		if (count < 0) {
			return null;
		}
		boolean[] values = new boolean[count];
		for (int i = 0; i < count; i++) {
			values[i] = in.readBoolean();
		}
		return values;
	}

	private static boolean[][] readGrid(DataInputStream in) throws IOException {
		// The outer length has no null marker, so the grid itself is never null, though rows can
		// be.
		boolean[][] grid = new boolean[in.readInt()][];
		for (int i = 0; i < grid.length; i++) {
			grid[i] = readBooleans(in);
		}
		return grid;
	}

	private static Vector readVector(DataInputStream in) throws IOException {
		Vector values = new Vector();
		// Entries come back as Strings whatever type they had, because the writer stored
		// toString(). A count of zero or less gives an empty vector.
		for (int count = in.readInt(); count > 0; count--) {
			values.addElement(in.readUTF());
		}
		return values;
	}
}
