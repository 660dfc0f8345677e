/*
 * Plays to a save and then loads it, reusing StageMapTest's stage helpers and the NewGameTest they
 * share. In each test, state() is taken just before saving and again after the load, and the two
 * arrays must match. One test saves at stage 15's save point and continues from the main menu
 * after Play.restart. The other saves and loads through the in-game system menu, changing values
 * in between.
 */
package com.lorrovia.tmg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.base.GameBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CharacterStats;
import unnamed.GameMenu;
import unnamed.GameState;
import unnamed.MainMenuScreen;
import unnamed.MainMenuScreen3;
import unnamed.MenuScreen;

/** Saves, and "Chơi tiếp" in a TuMaGia started afterwards. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class SaveTest {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = 116, DOWN = 98, RIGHT = 104;

	/**
	 * run is the same NewGameTest that stage's helpers use, so resetting run.controller and
	 * run.app after a restart also points those helpers at the new app.
	 */
	StageMapTest stage = new StageMapTest();
	NewGameTest run = stage.run;

	MenuScreen menu() {
		return ((GameBase) run.app.launchKey).stage;
	}

	/** The values a load must give back, in one array to compare. */
	int[] state() {
		// Order: stage, map x, map y, story step, gold, selectedIndex, hp[0], mp[1], level[0],
		// count of item 8, slot2, and the chest's flag as 1 or 0. It reads stage.world, which must
		// be the current world.
		return new int[] { stage.world.stageId, run.mapX(stage.world), run.mapY(stage.world), GameState.current,
				CharacterStats.gold, CharacterStats.selectedIndex, CharacterStats.hp[0], CharacterStats.mp[1],
				CharacterStats.level[0], StageMapTest.count(8), run.game().party.slot2,
				stage.world.wallLayer.nodes[0].collected ? 1 : 0 };
	}

	@Test
	public void aSaveAtASavePointContinuesInANewStartOfTheApp() {
		stage.atStage();
		// The chest on stage 17 (item 8 and 20 gold), then stage 15's save point.
		stage.place(0, -410, 94, 100);
		stage.walkUntilStopped(UP);
		run.key(FIRE);
		// The second press closes the chest's message.
		run.key(FIRE);
		run.waitFor("the chest", 3000, () -> !stage.world.wallOpen && stage.world.wallLayer.nodes[0].collected);
		stage.place(-308, 0, 164, 120);
		stage.walkToStage(UP, 15);
		stage.place(-124, -496, 181, 104);
		stage.walkUntilStopped(UP);
		// Values no new game starts with, so the load has to restore them from the save.
		CharacterStats.hp[0] = 123;
		CharacterStats.mp[1] = 45;
		CharacterStats.level[0] = 71;
		run.key(FIRE);
		run.waitFor("the save point's menu", 3000, () -> stage.world.doorOpen);
		// DOWN moves to the save point's second entry, the save.
		run.key(DOWN);
		run.key(FIRE);
		// BattleScene.isEnabled() is what these tests read as "a save exists".
		run.waitFor("Lưu trữ thành công!", 3000, () -> unnamed.BattleScene.isEnabled());
		run.key(FIRE);
		run.waitFor("the save point closes", 3000, () -> !stage.world.doorOpen);
		int[] saved = state();

		// Play.restart keeps the app's files, so the save outlives the old app.
		run.controller = Play.restart(run.controller);
		run.app = run.controller.get();
		run.waitFor("the sound question", 10000, () -> menu().state == 10);
		run.key(RIGHT_SOFT);
		run.waitFor("the main menu", 5000, () -> menu().state == 0);
		assertEquals("the cursor starts on Chơi tiếp", 1, menu().selectedItem);
		// "Chơi mới" warns that it erases the save; the right soft key goes back.
		run.key(UP);
		run.key(FIRE);
		run.waitFor("the warning", 3000, () -> menu().state == -1);
		run.key(RIGHT_SOFT);
		run.waitFor("the main menu", 3000, () -> menu().state == 0);
		// Backing out of the warning leaves the save in place.
		assertTrue(unnamed.BattleScene.isEnabled());
		while (menu().selectedItem != 1) {
			run.key(DOWN);
		}
		run.key(FIRE);
		run.waitFor("the saved stage", 20000, () -> run.game() != null && run.game().state == 0 && !run.game().transitioning
				&& run.game().world != null && run.game().world.stageId == 15);
		Play.wait(run.app, 500);
		// The load builds a new world, and state() must read it.
		stage.world = run.game().world;
		assertArrayEquals(saved, state());
	}

	@Test
	public void theSystemMenuSavesAfterItsQuestionAndLoadsTheSave() {
		stage.atStage();
		// Taken before the save, since nothing changes the party between here and the save.
		int[] saved = state();
		run.key(LEFT_SOFT);
		run.waitFor("the in-game menu", 3000, () -> run.game().state == 5);
		// Four steps right reach the fifth page, Hệ thống.
		for (int i = 0; i < 4; i++) {
			run.key(RIGHT);
		}
		run.key(FIRE);
		MainMenuScreen panel = ((MainMenuScreen3) run.game()).panel;
		run.waitFor("Hệ thống", 3000, () -> panel.fifthPage != null && panel.fifthPage.state == 0);
		GameMenu system = panel.fifthPage;
		// Two steps down reach Đọc lưu trữ, which finds no save yet.
		run.key(DOWN);
		run.key(DOWN);
		run.key(FIRE);
		run.waitFor("Đọc lưu trữ without a save: Không có lưu trữ!", 3000, () -> system.state == -4);
		run.key(FIRE);
		run.waitFor("the list", 3000, () -> system.state == 0);
		run.key(UP);
		run.key(FIRE);
		run.waitFor("Lưu trữ: the question", 3000, () -> system.state == 2);
		run.key(RIGHT_SOFT);
		run.waitFor("the list", 3000, () -> system.state == 0);
		assertFalse("the right soft key cancels", unnamed.BattleScene.isEnabled());
		run.key(FIRE);
		// The left soft key answers yes.
		run.key(LEFT_SOFT);
		run.waitFor("Lưu trữ thành công!", 3000, () -> system.state == -3 && unnamed.BattleScene.isEnabled());
		run.key(FIRE);
		run.waitFor("the list", 3000, () -> system.state == 0);
		// Changed after saving, so only a real load brings back the saved values.
		CharacterStats.gold = 999;
		GameState.current = 7;
		run.key(DOWN);
		run.key(FIRE);
		run.waitFor("Đọc lưu trữ: the question", 3000, () -> system.state == -5);
		run.key(LEFT_SOFT);
		run.waitFor("the load", 20000, () -> run.game().state == 0 && !run.game().transitioning);
		Play.wait(run.app, 500);
		stage.world = run.game().world;
		assertArrayEquals(saved, state());
	}
}
