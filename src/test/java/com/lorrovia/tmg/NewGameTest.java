package com.lorrovia.tmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.base.GameBase;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CharacterStats;
import unnamed.GameCore;
import unnamed.GameScreen;
import unnamed.GameState;
import unnamed.IntroScreen;
import unnamed.Sprite;

/** "Chơi mới" from TuMaGia's start: the loader, the intro, stage 17 and walking on its map. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class NewGameTest {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5;

	ActivityController<TuMaGia> controller;
	TuMaGia app;

	GameScreen game() {
		return ((GameBase) app.launchKey).world;
	}

	/** Waits up to three times ms: the game runs in real time, and slower machines draw fewer frames. */
	void waitFor(String what, long ms, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 3 * ms;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Play.wait(app, 20);
		}
	}

	void key(int key) {
		Play.key(app, key);
		Play.wait(app, 150);
	}

	int phase() {
		return ((IntroScreen) game().introScreen).phase;
	}

	/** From the start, answers the sound question, picks "Chơi mới" and waits for the intro. */
	void startIntro() {
		controller = Play.launch();
		app = controller.get();
		GameBase midlet = (GameBase) app.launchKey;
		waitFor("the sound question", 10000, () -> midlet.stage.state == 10);
		key(RIGHT_SOFT);
		waitFor("the main menu", 5000, () -> midlet.stage.state == 0);
		key(FIRE);
		waitFor("the intro", 15000, () -> midlet.world != null && Display.getDisplay(null).getCurrent() == midlet.world
				&& game().state == 9);
	}

	/** Presses 5 until the condition holds: lines, messages and result panels move on with it. */
	void pressFireUntil(String what, long ms, BooleanSupplier condition) {
		waitFor(what, ms, () -> {
			key(FIRE);
			return condition.getAsBoolean();
		});
	}

	/** Waits for the stage map and plays the opening scene through with the fire key. */
	GameCore enterStage() {
		waitFor("the stage map", 15000, () -> game().state == 0 && game().world != null && game().world.hudLayer != null);
		pressFireUntil("the opening scene to end", 30000, () -> game().world.hudLayer == null);
		waitFor("the party to be free", 5000, () -> !game().party.busy);
		Play.wait(app, 500);
		return game().world;
	}

	@Test
	public void newGamePlaysTheIntroThenOpensStage17WithThePresetParty() {
		startIntro();
		// The first map is revealed to the end, the second one skipped with the left soft key.
		waitFor("the first reveal", 20000, () -> phase() == 1);
		key(FIRE);
		waitFor("the second reveal", 5000, () -> phase() == 5);
		key(LEFT_SOFT);
		assertEquals(6, phase());
		key(FIRE);
		GameCore world = enterStage();
		assertEquals(17, world.stageId);
		assertEquals(1, world.entryPoint);
		assertEquals("the opening scene is the only story step taken", 2, GameState.current);
		assertEquals(0, CharacterStats.gold);
		assertEquals(0, game().party.slot1);
		assertEquals(1, game().party.slot2);
		assertNotNull(game().party.first.image);
		assertNull(game().introScreen);
		assertEquals("the area title is stage 17's row", 14, world.slotIndex);
	}

	/** Holds the key until the party stops (a wall, an object) or the stage changes. */
	void walkUntilStopped(GameCore world, int key) {
		Play.input().a(key);
		int[] last = { Integer.MIN_VALUE };
		waitFor("the party to stop", 10000, () -> {
			Play.wait(app, 500);
			int now = game().state != 0 ? -1 : mapX(world) * 10000 + mapY(world);
			boolean stopped = now == last[0];
			last[0] = now;
			return stopped;
		});
		Play.input().b(key);
	}

	int mapX(GameCore world) {
		return game().party.first.x - world.sprite.offsetX;
	}

	int mapY(GameCore world) {
		return game().party.first.y - world.sprite.offsetY;
	}

	@Test
	public void walkingMovesThePartyScrollsTheMapAndStopsAtAWall() {
		startIntro();
		key(LEFT_SOFT);
		key(FIRE);
		waitFor("the second reveal", 10000, () -> phase() == 5);
		key(LEFT_SOFT);
		key(FIRE);
		GameCore world = enterStage();
		Sprite leader = game().party.first;
		// Right (the pad's 6) scrolls the map until the wall at map x 224 stops the party.
		int x = mapX(world), scroll = world.sprite.offsetX;
		walkUntilStopped(world, 104);
		Play.wait(app, 300);
		assertTrue("moved right", mapX(world) > x);
		assertTrue("the map scrolled", world.sprite.offsetX < scroll);
		assertTrue("the wall stopped the party", mapX(world) < 224);
		x = mapX(world);
		int screenX = leader.x;
		scroll = world.sprite.offsetX;
		Play.hold(app, -4, 600);
		assertEquals("a blocked step leaves the party where it stood", x, mapX(world));
		assertEquals(screenX, leader.x);
		assertEquals(scroll, world.sprite.offsetX);
		// Each key is held until the party has moved, then released.
		int[][] steps = { { 102, -1, 0 }, { -3, -1, 0 }, { 98, 0, 1 }, { -2, 0, 1 }, { 116, 0, -1 }, { -1, 0, -1 } };
		for (int[] step : steps) {
			int x0 = mapX(world), y0 = mapY(world);
			Play.input().a(step[0]);
			waitFor("a step on key " + step[0], 5000, () -> mapX(world) != x0 || mapY(world) != y0);
			Play.input().b(step[0]);
			Play.wait(app, 200);
			assertEquals("key " + step[0], step[1], Integer.signum(mapX(world) - x0));
			assertEquals("key " + step[0], step[2], Integer.signum(mapY(world) - y0));
		}
	}
}
