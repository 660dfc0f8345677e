/*
 * Plays battles from a new game's stage map by key presses, through the StageMapTest and
 * NewGameTest helpers that share one running app (run is stage.run). A test reaches a battle by
 * placing the first party member on roaming monster 0 and waiting for the FightScene. It then
 * steps through turns by polling the scene's screenMode and state: screenMode 1 with state 0 is
 * the command row, and FIRE moves on through target choices and messages. Many tests first change
 * static CharacterStats values or monster fields so the outcome is fixed, and then check the
 * party, monsters, music, cursor, damage, rewards, MP, items, shop, flight and both kinds of
 * defeat.
 */
package com.lorrovia.tmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.base.GameBase;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import unnamed.BattleMenu;
import unnamed.CharacterStats;
import unnamed.FightScene;
import unnamed.GameState;
import unnamed.Hero;
import unnamed.Monster3;

/** Battles from a new game's stage map: a roaming monster met at story step 2, or at a boss step. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class BattleTest {
	/**
	 * The soft and fire keys have negative codes. The command row's cursor moves with LEFT and
	 * RIGHT, and theCommandRowCyclesBothWaysAndPicks also sends the pad's own right, -4, which
	 * moves it the same way as RIGHT.
	 */
	static final int RIGHT_SOFT = -7, FIRE = -5, UP = 116, DOWN = 98, LEFT = 102, RIGHT = 104;
	// The command row: Cửa hàng, Sử dụng kỹ năng, Tấn công thường, Sử dụng vật phẩm, Chạy trốn.
	static final int SHOP = 0, SKILL = 1, ATTACK = 2, ITEM = 3, FLEE = 4;

	/**
	 * Field initialisers run in order, so stage exists before run reads stage.run; every test gets
	 * a fresh pair.
	 */
	StageMapTest stage = new StageMapTest();
	NewGameTest run = stage.run;
	/**
	 * Stays null until touchTheMonster runs, so commandRow, pick and livingMonsters need a battle
	 * first.
	 */
	FightScene fight;

	/** After the opening scene (and the story step a test sets), the party touches stage 17's first roaming monster. */
	FightScene meetAMonster(int storyStep) {
		stage.atStage();
		// The step is set after arriving on the map and before the touch, so the battle that
		// starts reads it: 2 gives an ordinary fight, 4 a boss fight, and 130 the scripted loss.
		GameState.current = storyStep;
		return touchTheMonster();
	}

	FightScene touchTheMonster() {
		Monster3 monster = stage.world.actorLayer.sprites[0];
		// The (10, 39) offset from the monster's position is where these tests put the member so
		// that the map starts a battle. The wait then needs game state 3, no transition running,
		// and a FightScene as the explore screen.
		run.game().party.first.setPosition(monster.posX + 10, monster.posY + 39);
		run.waitFor("the battle", 15000, () -> run.game().state == 3 && !run.game().transitioning
				&& run.game().exploreScreen instanceof FightScene);
		fight = (FightScene) run.game().exploreScreen;
		return fight;
	}

	/** Waits for the command row of a party member's turn. */
	void commandRow() {
		// Both conditions are needed because screenMode 1 alone also covers the row's sub-states,
		// such as the skill list (state 2). The 300 ms pause lets the row settle before keys
		// arrive.
		run.waitFor("the command row", 20000, () -> fight.screenMode == 1 && fight.state == 0);
		Play.wait(run.app, 300);
	}

	/** Moves the command row's cursor to tab and picks it. */
	void pick(int tab) {
		commandRow();
		// Only RIGHT is sent, and the row wraps, so at most four presses reach any of the five
		// tabs.
		while (fight.tabIndex != tab) {
			run.key(RIGHT);
		}
		run.key(FIRE);
	}

	static boolean played(String music) {
		// Searches every Robolectric log line so far for the music file's path. It shows that the
		// file was opened at some point, not that it is the current track.
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("/music/" + music + ".mid"));
	}

	/** Test setup: the members' dodge stat, high enough at their level to dodge most blows, is 0. */
	static void noDodging() {
		for (int member = 0; member < 2; member++) {
			// Only members 0 and 1, the two units these battles hold, are changed.
			CharacterStats.hexBase[member] -= CharacterStats.getHex(member);
		}
	}

	int livingMonsters() {
		// fight.heroes holds the monsters, so this counts the monsters not yet defeated.
		return (int) Arrays.stream(fight.heroes).filter(hero -> !hero.defeated).count();
	}

	@Test
	public void aRoamingMonsterStartsABattleOfThePartyAgainstOneToThreeMonstersOfTheZone() {
		meetAMonster(2);
		assertEquals("the two members", 2, fight.units.length);
		assertEquals(0, fight.units[0].roleId);
		assertEquals(1, fight.units[1].roleId);
		assertTrue(fight.heroes.length >= 1 && fight.heroes.length <= 3);
		// Picks the skill-table row whose first column is this battle's zone id. The remaining
		// columns are the monster row ids that the zone may field, and get() fails the test if no
		// row matches.
		int[] zone = Arrays.stream(BattleMenu.buildSkillTable()).filter(row -> row[0] == fight.getZoneId()).findFirst().get();
		for (Hero monster : fight.heroes) {
			assertTrue("monster " + monster.rowId + " of the zone", Arrays.stream(zone).skip(1).anyMatch(id -> id == monster.rowId));
		}
		assertFalse(fight.bossFight);
		// "puzd" is the music of an ordinary fight; the boss test expects "bszd".
		assertTrue(played("puzd"));
		commandRow();
		assertEquals("the cursor starts on the attack", ATTACK, fight.tabIndex);
	}

	@Test
	public void theCommandRowCyclesBothWaysAndPicks() {
		meetAMonster(2);
		commandRow();
		// Trace from ATTACK (2): RIGHT, RIGHT gives 4; RIGHT wraps to 0; LEFT goes back to 4; -4
		// wraps to 0; -4 gives SKILL (1), whose FIRE opens the skill list (state 2), and
		// RIGHT_SOFT closes it.
		run.key(RIGHT);
		run.key(RIGHT);
		assertEquals(FLEE, fight.tabIndex);
		run.key(RIGHT);
		assertEquals("wraps to the first", SHOP, fight.tabIndex);
		run.key(LEFT);
		assertEquals("and back to the last", FLEE, fight.tabIndex);
		run.key(-4);
		assertEquals("the pad's right", SHOP, fight.tabIndex);
		run.key(-4);
		run.key(FIRE);
		run.waitFor("the skill list", 3000, () -> fight.state == 2);
		run.key(RIGHT_SOFT);
		run.waitFor("the command row", 3000, () -> fight.state == 0);
	}

	@Test
	public void anAttackLandsItsDamageAndTheMonstersAnswer() {
		meetAMonster(2);
		// Snapshot of each monster's HP, taken by its index in fight.heroes.
		int[] hp = Arrays.stream(fight.heroes).mapToInt(hero -> hero.hp).toArray();
		int party = CharacterStats.hp[0] + CharacterStats.hp[1];
		noDodging();
		pick(ATTACK);
		run.waitFor("the target choice", 3000, () -> fight.screenMode != 1);
		run.key(FIRE);
		// A blow deals the attack less the monster's defense (0 here); a chain adds more hits.
		int least = Math.min(CharacterStats.getAttack(0), CharacterStats.getAttack(1));
		// Each monster is compared with its own snapshot. least is the weaker member's attack, so
		// with defense 0 any blow from either member meets it.
		run.waitFor("a monster hit", 20000, () -> Arrays.stream(fight.heroes).anyMatch(hero -> hero.hp <= hp[Arrays.asList(fight.heroes).indexOf(hero)] - least));
		// FIRE is pressed on the command row and on screenMode 2 so that turns keep coming. The
		// wait ends once the summed party HP falls below its starting sum.
		run.waitFor("the monsters' answer", 60000, () -> {
			if (fight.screenMode == 1 && fight.state == 0 || fight.screenMode == 2) {
				run.key(FIRE);
			}
			return CharacterStats.hp[0] + CharacterStats.hp[1] < party;
		});
	}

	@Test
	public void aVictoryPaysAndReturnsToTheMapWhereTheBattleBegan() {
		// Test setup: the first member is one experience point short of the level cap, and the
		// monsters have one HP left.
		stage.atStage();
		CharacterStats.level[0] = CharacterStats.maxCap - 1;
		CharacterStats.exp[0] = CharacterStats.expToNext[0] - 1;
		touchTheMonster();
		for (Hero monster : fight.heroes) {
			monster.hp = 1;
		}
		// The tests treat CharacterStats.selectedIndex as the party's money. expToNext is read
		// before the battle so the level-up growth can be checked.
		int money = CharacterStats.selectedIndex, expToNext = CharacterStats.expToNext[0];
		while (livingMonsters() > 0) {
			pick(ATTACK);
			run.waitFor("the target choice", 3000, () -> fight.screenMode != 1);
			run.key(FIRE);
			run.waitFor("the turn", 20000, () -> fight.screenMode == 1 || livingMonsters() == 0);
		}
		// The money rising marks the payout on the result panel; FIRE then pages through it back
		// to the map.
		run.waitFor("the result panel", 20000, () -> CharacterStats.selectedIndex > money);
		run.pressFireUntil("the stage map", 30000, () -> run.game().state == 0 && !run.game().transitioning);
		assertEquals(17, stage.world.stageId);
		assertEquals("the experience made a level", CharacterStats.maxCap, CharacterStats.level[0]);
		assertEquals(0, CharacterStats.exp[0]);
		// For example, with a cap of 10 the expected value is the old threshold plus 9 × 30 = 270.
		assertEquals("the next level needs 30 more per level", expToNext + (CharacterStats.maxCap - 1) * 30, CharacterStats.expToNext[0]);
		// The level-up is expected to refill HP to the new maximum.
		assertEquals(CharacterStats.getMaxHp(0), CharacterStats.hp[0]);
	}

	@Test
	public void aSkillNeedsItsMpThenHitsAndCostsIt() {
		meetAMonster(2);
		CharacterStats.mp[0] = 0;
		CharacterStats.mp[1] = 0;
		pick(SKILL);
		run.waitFor("the skill list", 3000, () -> fight.state == 2);
		run.key(FIRE);
		// With no MP, picking the first skill gives state 7, the message; FIRE returns to the
		// list.
		run.waitFor("MP không đủ", 3000, () -> fight.state == 7);
		run.key(FIRE);
		run.waitFor("the skill list", 5000, () -> fight.state == 2);
		int[] hp = Arrays.stream(fight.heroes).mapToInt(hero -> hero.hp).toArray();
		// MP is refilled while the list is open, so the next FIRE picks the same skill and can pay
		// for it.
		CharacterStats.mp[0] = CharacterStats.getMaxMp(0);
		CharacterStats.mp[1] = CharacterStats.getMaxMp(1);
		run.key(FIRE);
		run.waitFor("the skill paid for", 20000, () -> {
			// FIRE is pressed on every screen except the command row, to get through the target
			// choice and the animations, until either member's MP is below maximum.
			if (fight.screenMode != 1) {
				run.key(FIRE);
			}
			return CharacterStats.mp[0] < CharacterStats.getMaxMp(0) || CharacterStats.mp[1] < CharacterStats.getMaxMp(1);
		});
		run.waitFor("a monster hit", 20000, () -> Arrays.stream(fight.heroes).anyMatch(hero -> hero.hp < hp[Arrays.asList(fight.heroes).indexOf(hero)]));
	}

	@Test
	public void anItemFromTheGridIsUsed() {
		meetAMonster(2);
		// Each member has 100 HP, so one 400-HP potion makes the sum at least 200 + 400 = 600.
		CharacterStats.hp[0] = 100;
		CharacterStats.hp[1] = 100;
		int potions = StageMapTest.count(0);
		pick(ITEM);
		run.waitFor("the items", 3000, () -> fight.state == 4);
		run.pressFireUntil("the potion used", 20000, () -> StageMapTest.count(0) < potions);
		run.waitFor("its HP", 20000, () -> CharacterStats.hp[0] + CharacterStats.hp[1] >= 200 + 400);
	}

	@Test
	public void theShopOpensThePotionListAndReturnsToTheBattle() {
		meetAMonster(2);
		pick(SHOP);
		// Game state 6 with a shopScreen is the buy screen opened over the battle. Two FIREs pick
		// the first entry and confirm quantity 1, which should add one of item 8.
		run.waitFor("the buy screen", 5000, () -> run.game().state == 6 && run.game().shopScreen != null);
		int money = CharacterStats.selectedIndex;
		run.key(FIRE);
		run.key(FIRE);
		run.waitFor("a potion of the first kind bought", 5000, () -> StageMapTest.count(8) == 1);
		assertTrue(CharacterStats.selectedIndex < money);
		run.key(FIRE);
		// FIRE leaves the bought message, and RIGHT_SOFT leaves the shop back to battle state 3.
		run.key(RIGHT_SOFT);
		run.waitFor("the battle", 5000, () -> run.game().state == 3);
		commandRow();
	}

	@Test
	public void fleeingMaySucceedAndLeavesForTheMap() {
		meetAMonster(2);
		// Test setup: the monsters' blows are weak, so the attempts cannot end in a lost battle.
		for (Hero monster : fight.heroes) {
			// Each attempt waits twice: first for screenMode to leave the command row (the outcome
			// message), then for it to return. A success ends the loop because game state leaves
			// 3.
			monster.attack = 0;
		}
		for (int attempt = 0; run.game().state == 3; attempt++) {
			assertTrue("a flight in 4 succeeds", attempt < 20);
			pick(FLEE);
			run.waitFor("the flight's outcome", 20000, () -> run.game().state != 3 || fight.screenMode != 1);
			run.waitFor("the flight's outcome", 20000, () -> run.game().state != 3 || fight.screenMode == 1);
		}
		run.waitFor("the stage map", 20000, () -> run.game().state == 0 && !run.game().transitioning);
		assertEquals(17, stage.world.stageId);
	}

	/** A boss fight's lines, played with 5 until the command row. */
	void playTheLinesBeforeTheFight() {
		// Presses FIRE until the command row appears, so a boss fight's lines must end in a normal
		// turn.
		run.pressFireUntil("the lines before the fight", 20000, () -> fight.screenMode == 1 && fight.state == 0);
	}

	@Test
	public void aBossFightOpensWithItsLinesAndRefusesFlight() {
		meetAMonster(4);
		assertTrue(fight.bossFight);
		assertTrue(played("bszd"));
		playTheLinesBeforeTheFight();
		pick(FLEE);
		// The refusal is a screen other than the command row; afterwards the turn comes back and
		// the game stays in state 3.
		run.waitFor("Không thể chạy trốn!", 5000, () -> fight.screenMode != 1);
		commandRow();
		assertEquals("still in the battle", 3, run.game().state);
	}

	/** Test setup: the members have 1 HP and dodge nothing; the party attacks until the monsters' answers end it. */
	void loseTheBattle() {
		CharacterStats.hp[0] = 1;
		CharacterStats.hp[1] = 1;
		noDodging();
		// The limit is three minutes of real time, and this method does not fail on its own; the
		// caller's later wait does.
		long end = System.currentTimeMillis() + 180000;
		while (run.game().state == 3 && System.currentTimeMillis() < end) {
			// FIRE on the command row picks the cursor's tab, which starts on ATTACK.
			if (fight.screenMode == 1 && fight.state == 0) {
				run.key(FIRE);
			}
			Play.wait(run.app, 300);
			// FIRE also goes through target choices and messages; screenMode 0 is left alone.
			if (fight.screenMode != 1 && fight.screenMode != 0) {
				run.key(FIRE);
			}
		}
	}

	@Test
	public void aLostBattleShowsItsMessageAndTheTitleMenu() {
		meetAMonster(2);
		loseTheBattle();
		// The title menu counts as shown when the midlet's stage is the current Displayable and
		// its state is 0.
		GameBase midlet = (GameBase) run.app.launchKey;
		run.waitFor("the title menu", 20000, () -> midlet.stage != null && Display.getDisplay(null).getCurrent() == midlet.stage
				&& midlet.stage.state == 0);
	}

	@Test
	public void theScriptedLossHealsThePartyAndReturnsToTheMap() {
		// Step 130 opens with lines like a boss fight, and losing it should leave both members at
		// full HP on the map instead of going to the title.
		meetAMonster(130);
		playTheLinesBeforeTheFight();
		loseTheBattle();
		run.waitFor("the stage map", 20000, () -> run.game().state == 0 && !run.game().transitioning);
		assertEquals(CharacterStats.getMaxHp(0), CharacterStats.hp[0]);
		assertEquals(CharacterStats.getMaxHp(1), CharacterStats.hp[1]);
	}
}
