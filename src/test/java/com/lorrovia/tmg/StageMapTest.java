package com.lorrovia.tmg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BattleScene;
import unnamed.CharacterStats;
import unnamed.CutsceneScreen;
import unnamed.GameCore;
import unnamed.GameScreen;
import unnamed.GameState;
import unnamed.ItemUtil;
import unnamed.Monster3;
import unnamed.SelectionMenu;
import unnamed.TileMap;

/** Play on a stage map after a new game's opening scene (stage 17, story step 2). */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class StageMapTest {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = 116, DOWN = 98;

	NewGameTest run = new NewGameTest();
	GameCore world;

	GameScreen game() {
		return run.game();
	}

	/** A new game with both reveals skipped and the opening scene played through. */
	void atStage() {
		run.startIntro();
		run.key(LEFT_SOFT);
		run.key(FIRE);
		run.waitFor("the second reveal", 10000, () -> run.phase() == 5);
		run.key(LEFT_SOFT);
		run.key(FIRE);
		world = run.enterStage();
	}

	/** Test setup: scrolls the map to offX, offY and stands the party at the screen point x, y. */
	void place(int offX, int offY, int x, int y) {
		world.sprite.scrollTo(offX, offY);
		if (world.actorLayer != null) {
			world.actorLayer.syncPositions();
		}
		if (world.itemLayer != null) {
			world.itemLayer.syncPositions();
		}
		game().party.first.setPosition(x, y);
		game().party.second.setPosition(x, y);
	}

	/** Holds the key until the party stops (a wall, an object) or the stage changes. */
	void walkUntilStopped(int key) {
		run.walkUntilStopped(world, key);
	}

	static int count(int item) {
		int n = 0;
		for (java.util.Vector[] stock : new java.util.Vector[][] { ItemUtil.primaryStock, ItemUtil.secondaryStock, ItemUtil.tertiaryStock }) {
			int i = stock[0].indexOf(String.valueOf(item));
			n += i < 0 ? 0 : Integer.parseInt(stock[1].elementAt(i).toString());
		}
		return n;
	}

	@Test
	public void aChestGivesItsItemAndGoldOnceAndStaysOpen() {
		atStage();
		// Below the small chest at map (84,452), which holds one item 8.
		place(0, -410, 94, 100);
		walkUntilStopped(UP);
		int gold = CharacterStats.gold, items = count(8);
		run.key(FIRE);
		run.waitFor("the chest's message", 3000, () -> world.wallOpen);
		run.key(FIRE);
		run.waitFor("the chest to close", 3000, () -> !world.wallOpen);
		assertEquals(gold + 20, CharacterStats.gold);
		assertEquals(items + 1, count(8));
		assertTrue(world.wallLayer.nodes[0].collected);
		run.key(FIRE);
		run.waitFor("the open chest's message", 3000, () -> world.wallOpen);
		run.key(FIRE);
		run.waitFor("the chest to close", 3000, () -> !world.wallOpen);
		assertEquals("an open chest gives nothing more", gold + 20, CharacterStats.gold);
		assertEquals(items + 1, count(8));
	}

	@Test
	public void aBigChestWithAFullBagGivesItsMessageInstead() {
		atStage();
		// 18 kinds of equipment fill the bag; the big chest at map (455,301) holds equipment 61.
		for (int item = 14; item < 32; item++) {
			ItemUtil.addToStock(String.valueOf(item));
		}
		place(-300, -250, 166, 110);
		walkUntilStopped(UP);
		int gold = CharacterStats.gold;
		run.key(FIRE);
		run.waitFor("the chest's message", 3000, () -> world.floorOpen);
		run.key(FIRE);
		run.waitFor("the chest to close", 3000, () -> !world.floorOpen);
		assertEquals(gold, CharacterStats.gold);
		assertEquals(0, count(61));
		assertTrue(!world.floorLayer.nodes[0].collected);
	}

	/** Holds the key until the stage changes to stageId and its map runs. */
	void walkToStage(int key, int stageId) {
		Play.input().a(key);
		run.waitFor("stage " + stageId, 20000, () -> world.stageId == stageId);
		Play.input().b(key);
		run.waitFor("stage " + stageId + "'s map", 20000, () -> !game().transitioning && game().state == 0);
		Play.wait(run.app, 300);
	}

	@Test
	public void anExitLoadsItsStageAndAnotherBringsThePartyBackToAChestLeftOpen() {
		atStage();
		place(0, -410, 94, 100);
		walkUntilStopped(UP);
		run.key(FIRE);
		run.key(FIRE);
		run.waitFor("the chest to close", 3000, () -> !world.wallOpen && world.wallLayer.nodes[0].collected);
		// Below exit region 0, where entry 1 stands: it leads to stage 15, entry 2.
		place(-308, 0, 164, 120);
		walkToStage(UP, 15);
		assertEquals(2, world.entryPoint);
		assertEquals("at entry 2", 700, run.mapY(world), 40);
		// Stage 15's exit region lies below entry 2, and leads to stage 17, entry 1.
		walkToStage(DOWN, 17);
		assertEquals(1, world.entryPoint);
		assertEquals("at entry 1", 472, run.mapX(world));
		assertTrue("the chest stays open", world.wallLayer.nodes[0].collected);
	}

	/** Opens the save point, picks "Phục hồi HP, MP" and answers every message and question with 5. */
	void heal() {
		run.key(FIRE);
		run.waitFor("the save point's menu", 3000, () -> world.doorOpen);
		for (int i = 0; i < 8 && world.doorOpen; i++) {
			run.key(FIRE);
			Play.wait(run.app, 300);
		}
		assertTrue("the save point closes", !world.doorOpen);
	}

	@Test
	public void aSavePointHealsForFreeUnderLevel15OtherwiseForMoneyAndSaves() {
		atStage();
		place(-308, 0, 164, 120);
		walkToStage(UP, 15);
		// Below the save point at map (293,512) on stage 15.
		place(-124, -496, 181, 104);
		walkUntilStopped(UP);
		// Levels 70 and 70 would cost (140 / 10) * 100 = 1400.
		CharacterStats.selectedIndex = 100000;
		heal();
		assertEquals("full: nothing to pay", 100000, CharacterStats.selectedIndex);
		int money = 1000;
		CharacterStats.selectedIndex = money;
		CharacterStats.hp[0] = 1;
		heal();
		assertEquals("too little money: no heal", 1, CharacterStats.hp[0]);
		assertEquals(money, CharacterStats.selectedIndex);
		CharacterStats.level[0] = 14;
		CharacterStats.level[1] = 14;
		heal();
		assertEquals("under level 15: a free heal", CharacterStats.getMaxHp(0), CharacterStats.hp[0]);
		assertEquals(money, CharacterStats.selectedIndex);
		assertFalse(BattleScene.isEnabled());
		run.key(FIRE);
		run.waitFor("the save point's menu", 3000, () -> world.doorOpen);
		run.key(DOWN);
		run.key(FIRE);
		run.waitFor("Lưu trữ: the save", 3000, () -> BattleScene.isEnabled());
	}

	/** Stage 17's map as its tiles (the cached layers) draw it at 0, y after a scroll from 0, fromY. */
	static int[] mapAt(int y, int fromY) {
		TileMap map = new TileMap(true, "wuti02");
		map.load("/map", "ztc.map");
		map.overlay = g -> { };
		Image screen = Image.createImage(320, 240);
		map.scrollTo(0, fromY);
		map.paint(screen.getGraphics());
		map.moveVertical(y - fromY);
		map.paint(screen.getGraphics());
		int[] pixels = new int[320 * 240];
		try {
			java.lang.reflect.Field bitmap = Image.class.getDeclaredField("bitmap");
			bitmap.setAccessible(true);
			((android.graphics.Bitmap) bitmap.get(screen)).getPixels(pixels, 0, 320, 0, 0, 320, 240);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return pixels;
	}

	@Test
	public void aMapScrolledTwoTilesAtOnceDrawsTheRowsThatComeIn() {
		Play.start();
		// Map row 21 holds the only inner wall; it comes in at the bottom.
		assertArrayEquals(mapAt(-104, -104), mapAt(-104, -64));
	}

	@Test
	public void touchingARoamingMonsterFlashesTheScreenAndStartsABattle() {
		atStage();
		Monster3 monster = world.actorLayer.sprites[0];
		game().party.first.setPosition(monster.posX + 10, monster.posY + 39);
		run.waitFor("the flash", 5000, () -> world.inTransition);
		run.waitFor("the battle", 5000, () -> game().state == 3 && game().transitioning);
	}

	@Test
	public void leavingTheAppPausesTheGameUntilAKey() {
		atStage();
		int x = run.mapX(world);
		run.controller.pause();
		assertEquals(-99, game().state);
		run.controller.resume();
		Play.wait(run.app, 500);
		assertEquals(-99, game().state);
		Play.hold(run.app, DOWN, 600);
		assertEquals("the key that resumes does not walk", x, run.mapX(world));
		run.waitFor("the stage map", 3000, () -> game().state == 0);
		Play.wait(run.app, 500);
		Play.hold(run.app, DOWN, 1000);
		assertTrue("walking goes on", run.mapY(world) > 563);
	}

	/** Test setup: the stage change an exit makes, to stageId's entry 1; keys just after the load are dropped. */
	void changeStage(int stageId) {
		world.gotoStage(stageId, 1);
		run.waitFor("stage " + stageId, 20000, () -> !game().transitioning && game().state == 0 && world.stageId == stageId);
		Play.wait(run.app, 1500);
	}

	/**
	 * Test setup: the stage change an exit makes, to stage 4 (its NPCs stand on stages the story
	 * opens later), then talks to its first NPC, a trader, through to its choice of Mua / Bán / Trở
	 * về.
	 */
	void talkToTheTraderOnStage4() {
		if (world.stageId != 4) {
			changeStage(4);
			// Below the NPC at map (168,397).
			place(0, -300, 168, 140);
			walkUntilStopped(UP);
		}
		run.key(FIRE);
		run.waitFor("its lines", 3000, () -> world.menuOpen);
		for (int i = 0; i < 6 && !world.menuActive; i++) {
			run.key(FIRE);
			Play.wait(run.app, 200);
		}
		assertTrue("the trader's choice", world.menuActive);
	}

	@Test
	public void aTraderLeavesWithTheRightSoftKeyOrOpensItsShop() {
		atStage();
		talkToTheTraderOnStage4();
		run.key(RIGHT_SOFT);
		run.waitFor("the choice to close", 3000, () -> !world.menuActive);
		assertEquals(0, game().state);
		talkToTheTraderOnStage4();
		run.key(FIRE);
		run.waitFor("Mua: the shop", 3000, () -> game().state == 6);
		assertEquals("the shop of the trader's kind", world.sceneIndex, game().frameTarget);
	}

	@Test
	public void aTradersSecondChoiceOpensTheSellScreen() {
		atStage();
		talkToTheTraderOnStage4();
		run.key(DOWN);
		run.key(FIRE);
		run.waitFor("Bán: the sell screen", 3000, () -> game().state == 7);
	}

	@Test
	public void standingInAStoryRegionAtItsStepStartsTheScene() {
		atStage();
		// Below story region 2 at map (160..207, 288..335), which step 2 waits for.
		place(0, -250, 183, 110);
		walkUntilStopped(UP);
		run.waitFor("the scene", 5000, () -> world.hudLayer != null && world.hudLayer.scene instanceof CutsceneScreen);
		assertEquals(3, GameState.current);
	}

	@Test
	public void theQuestHintShowsTheCurrentStepsHint() {
		atStage();
		run.key(118);
		run.waitFor("the hint", 3000, () -> world.showingLevelName && world.messageText != null);
		assertEquals("Tấn công kẻ thù.", world.messageText);
		run.key(FIRE);
		run.waitFor("the hint to close", 3000, () -> !world.showingLevelName);
	}

	@Test
	public void theAreaMapOpensScrollsAndCloses() {
		atStage();
		run.key(109);
		run.waitFor("the area map", 3000, () -> game().state == 21);
		SelectionMenu map = (SelectionMenu) game().pauseScreen;
		int x = map.offsetX, y = map.offsetY;
		Play.hold(run.app, DOWN, 800);
		Play.hold(run.app, 104, 800);
		assertTrue("held arrows scroll the map", map.offsetX != x || map.offsetY != y);
		run.key(RIGHT_SOFT);
		run.waitFor("the stage map", 3000, () -> game().state == 0);
		run.key(109);
		run.waitFor("the area map", 3000, () -> game().state == 21);
		run.key(109);
		run.waitFor("0 closes it too", 3000, () -> game().state == 0);
	}
}
