package unnamed;

import app.io.connector.Connection;
import app.io.connector.IoBaseException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes the save: record 1 of the record store GameConfig2.statusText. Constructing one looks
 * whether that record exists (isEnabled). MemoryCleaner reads the record back in the same order:
 *
 * <pre>
 * canvas part (GameScreen fields that restartGame restores)
 *   boolean loadFromSave, int savedMenuIndex
 *   int savedMapNum, savedMapVariant, savedMapX, savedMapY
 *   int n (-1 = none), then n x {x, y}                npcs (world.itemLayer), screen positions
 *   int n (-1 = none), then n x {x, y, bool, int}      monsters (world.actorLayer): posX, posY,
 *                                                      attacking, attackCounter
 *   int roleCount, roleLevel1, roleLevel2, roleLevel3  role ids in slots 1 to 3
 *   3 x {x, y, sequence}                               savedRole1Data .. savedRole3Data
 *   int savedLayerIndex, boolean forceReload
 * global part
 *   booleans visitedFlags; int GameState.current
 *   CharacterStats: int gold, normalCap, maxCap, selectedIndex, 32 int arrays, 4 boolean arrays
 *   SkillManager.skillData, SkillSlots.slots, ItemUtil stocks, FlagTables grids
 * </pre>
 *
 * An array is written as its length and its values, -1 standing for null; a Vector as its size
 * and its entries as strings.
 */
public final class BattleScene {
	private static boolean saved;
	private GameScreen game;

	public BattleScene() {
		try {
			Connection store = Connection.open(GameConfig2.statusText, false);
			saved = store.avail() > 0;
			store.close();
		} catch (IoBaseException e) {
			saved = false;
		}
	}

	public BattleScene(GameScreen game) {
		this();
		this.game = game;
	}

	/**
	 * Whether a save exists.
	 */
	public static boolean isEnabled() {
		return saved;
	}

	/**
	 * Saves the game. From a story scene (fromStory) the party is saved as storyData gives it,
	 * {sequence, roleCount, role1, role2, role3, x, y, layer}, every member at (x, y), and the map
	 * scroll as camera {x, y}; otherwise the party and the map are saved as they stand. On the big
	 * map (no world) the save resumes on the big map at its current node.
	 */
	public final void start(boolean fromStory, int[] storyData, int[] camera) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			writeCanvas(out, fromStory, storyData, camera);
			writeGlobals(out);
			out.close();
			byte[] data = bytes.toByteArray();
			Connection store = Connection.open(GameConfig2.statusText, true);
			try {
				if (store.avail() > 0) {
					store.write(1, data, 0, data.length);
				} else {
					store.write(data, 0, data.length);
				}
			} finally {
				store.close();
			}
			saved = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IoBaseException e) {
			e.printStackTrace();
		}
	}

	private void writeCanvas(DataOutputStream out, boolean fromStory, int[] storyData, int[] camera) throws IOException {
		GameCore world = this.game.world;
		BattleView party = this.game.party;
		out.writeBoolean(world == null);
		out.writeInt(world == null && this.game.mapTransition != null ? this.game.mapTransition.mode : this.game.savedMenuIndex);
		if (world == null) {
			out.writeInt(this.game.savedMapNum);
			out.writeInt(this.game.savedMapVariant);
			out.writeInt(this.game.savedMapX);
			out.writeInt(this.game.savedMapY);
			out.writeInt(-1);
			out.writeInt(-1);
		} else {
			int mapX = fromStory ? camera[0] : world.sprite.offsetX;
			int mapY = fromStory ? camera[1] : world.sprite.offsetY;
			// Screen positions are moved from the live scroll to the saved one.
			int dx = mapX - world.sprite.offsetX;
			int dy = mapY - world.sprite.offsetY;
			out.writeInt(world.stageId);
			out.writeInt(world.entryPoint);
			out.writeInt(mapX);
			out.writeInt(mapY);
			if (world.itemLayer == null) {
				out.writeInt(-1);
			} else {
				out.writeInt(world.itemLayer.npcs.length);
				for (int i = 0; i < world.itemLayer.npcs.length; i++) {
					out.writeInt(world.itemLayer.npcs[i].sprite.x + dx);
					out.writeInt(world.itemLayer.npcs[i].sprite.y + dy);
				}
			}
			if (world.actorLayer == null) {
				out.writeInt(-1);
			} else {
				out.writeInt(world.actorLayer.sprites.length);
				for (int i = 0; i < world.actorLayer.sprites.length; i++) {
					out.writeInt(world.actorLayer.sprites[i].posX + dx);
					out.writeInt(world.actorLayer.sprites[i].posY + dy);
					out.writeBoolean(world.actorLayer.sprites[i].attacking);
					out.writeInt(world.actorLayer.sprites[i].attackCounter);
				}
			}
		}
		if (fromStory) {
			for (int i = 1; i <= 4; i++) {
				out.writeInt(storyData[i]);
			}
			for (int i = 0; i < 3; i++) {
				out.writeInt(storyData[5]);
				out.writeInt(storyData[6]);
				out.writeInt(storyData[0]);
			}
			out.writeInt(storyData[7]);
		} else {
			out.writeInt(party.memberCount());
			out.writeInt(party.slot1);
			out.writeInt(party.slot2);
			out.writeInt(party.slot3);
			writeRole(out, party.first);
			writeRole(out, party.second);
			writeRole(out, party.third);
			out.writeInt(party.index);
		}
		out.writeBoolean(party.sideActorShown);
	}

	private static void writeRole(DataOutputStream out, Sprite role) throws IOException {
		out.writeInt(role == null ? 0 : role.x);
		out.writeInt(role == null ? 0 : role.y);
		out.writeInt(role == null ? 0 : role.animation);
	}

	private void writeGlobals(DataOutputStream out) throws IOException {
		writeBooleans(out, this.game.visitedFlags);
		out.writeInt(GameState.current);
		out.writeInt(CharacterStats.gold);
		out.writeInt(CharacterStats.normalCap);
		out.writeInt(CharacterStats.maxCap);
		out.writeInt(CharacterStats.selectedIndex);
		int[][] stats = { CharacterStats.equipHp, CharacterStats.equipMp, CharacterStats.equipAttack, CharacterStats.equipCrit,
				CharacterStats.equipHex, CharacterStats.equipSpeed, CharacterStats.equipDefense, CharacterStats.equipResist,
				CharacterStats.points, CharacterStats.level, CharacterStats.exp, CharacterStats.expToNext, CharacterStats.hp,
				CharacterStats.maxHp, CharacterStats.mp, CharacterStats.maxMp, CharacterStats.attackBase, CharacterStats.defenseBase,
				CharacterStats.skillPoints, CharacterStats.timesLeveled, CharacterStats.hpRecovered, CharacterStats.mpRecovered,
				CharacterStats.itemAttack, CharacterStats.critBase, CharacterStats.hexBase, CharacterStats.speedBase,
				CharacterStats.itemDefense, CharacterStats.resistBase, CharacterStats.itemResist, CharacterStats.attackBonus,
				CharacterStats.defenseBonus, CharacterStats.agilityBonus };
		for (int i = 0; i < stats.length; i++) {
			writeInts(out, stats[i]);
		}
		writeBooleans(out, CharacterStats.unlockedFlags1);
		writeBooleans(out, CharacterStats.unlockedFlags2);
		writeBooleans(out, CharacterStats.unlockedFlags3);
		writeBooleans(out, CharacterStats.unlockedFlags4);
		out.writeInt(SkillManager.skillData.length);
		for (int i = 0; i < SkillManager.skillData.length; i++) {
			for (int j = 0; j < 3; j++) {
				writeVector(out, SkillManager.skillData[i][j]);
			}
		}
		out.writeInt(SkillSlots.slots.length);
		for (int i = 0; i < SkillSlots.slots.length; i++) {
			writeInts(out, SkillSlots.slots[i]);
		}
		Vector[][] stocks = { ItemUtil.primaryStock, ItemUtil.secondaryStock, ItemUtil.tertiaryStock };
		for (int i = 0; i < stocks.length; i++) {
			writeVector(out, stocks[i][0]);
			writeVector(out, stocks[i][1]);
		}
		boolean[][][] grids = { FlagTables.flagGrid1, FlagTables.flagGrid2, FlagTables.flagGrid3, FlagTables.flagGrid4 };
		for (int i = 0; i < grids.length; i++) {
			out.writeInt(grids[i].length);
			for (int j = 0; j < grids[i].length; j++) {
				writeBooleans(out, grids[i][j]);
			}
		}
	}

	private static void writeInts(DataOutputStream out, int[] values) throws IOException {
		out.writeInt(values == null ? -1 : values.length);
		for (int i = 0; values != null && i < values.length; i++) {
			out.writeInt(values[i]);
		}
	}

	private static void writeBooleans(DataOutputStream out, boolean[] values) throws IOException {
		out.writeInt(values == null ? -1 : values.length);
		for (int i = 0; values != null && i < values.length; i++) {
			out.writeBoolean(values[i]);
		}
	}

	private static void writeVector(DataOutputStream out, Vector values) throws IOException {
		out.writeInt(values.size());
		for (int i = 0; i < values.size(); i++) {
			out.writeUTF(values.elementAt(i).toString());
		}
	}
}
