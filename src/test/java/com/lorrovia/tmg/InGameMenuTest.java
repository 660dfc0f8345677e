package com.lorrovia.tmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.game.base.GameBase;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.GameMenu;
import unnamed.MainMenuScreen;
import unnamed.MainMenuScreen3;

/** The in-game menu's icon bar and the system page's music, help and return to the title menu. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class InGameMenuTest {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, DOWN = 98, LEFT = 102, RIGHT = 104;

	StageMapTest stage = new StageMapTest();
	NewGameTest run = stage.run;
	MainMenuScreen panel;

	/** From a new game's stage map, the left soft key opens the icon bar. */
	void openMenu() {
		stage.atStage();
		run.key(LEFT_SOFT);
		run.waitFor("the in-game menu", 3000, () -> run.game().state == 5 && ((MainMenuScreen3) run.game()).panel != null);
		panel = ((MainMenuScreen3) run.game()).panel;
	}

	GameMenu openSystemPage() {
		openMenu();
		for (int i = 0; i < 4; i++) {
			run.key(RIGHT);
		}
		run.key(FIRE);
		run.waitFor("Hệ thống", 3000, () -> panel.fifthPage != null && panel.fifthPage.state == 0);
		return panel.fifthPage;
	}

	@Test
	public void theIconBarMovesOpensAPageAndReturnsToTheMap() {
		openMenu();
		assertEquals(0, panel.selectedItem);
		run.key(LEFT);
		assertEquals("wraps to the last icon", 4, panel.selectedItem);
		run.key(RIGHT);
		run.key(RIGHT);
		assertEquals(1, panel.selectedItem);
		run.key(LEFT);
		for (int i = 0; i < 4; i++) {
			run.key(RIGHT);
		}
		run.key(FIRE);
		run.waitFor("page 5", 3000, () -> panel.state == 5);
		run.key(RIGHT_SOFT);
		run.waitFor("the icon bar", 3000, () -> panel.state == 0);
		run.key(RIGHT_SOFT);
		run.waitFor("the stage map", 3000, () -> run.game().state == 0);
	}

	@Test
	public void theSystemPagesMusicStepsTheVolume() {
		GameMenu system = openSystemPage();
		for (int i = 0; i < 3; i++) {
			run.key(DOWN);
		}
		run.key(FIRE);
		run.waitFor("Âm nhạc", 3000, () -> system.state == 4);
		GameBase midlet = (GameBase) run.app.launchKey;
		assertEquals("the sound question was answered no", 0, midlet.volume);
		run.key(LEFT);
		assertEquals(0, midlet.volume);
		for (int i = 0; i < 4; i++) {
			run.key(RIGHT);
		}
		assertEquals("3 is the loudest", 3, midlet.volume);
		run.key(LEFT);
		assertEquals(2, midlet.volume);
		run.key(FIRE);
		run.waitFor("the list", 3000, () -> system.state == 0);
	}

	@Test
	public void theSystemPagesHelpOpensAPageOfText() {
		GameMenu system = openSystemPage();
		for (int i = 0; i < 4; i++) {
			run.key(DOWN);
		}
		run.key(FIRE);
		run.waitFor("Hướng dẫn: the list", 3000, () -> system.state == 5);
		Play.wait(run.app, 200);
		Bitmap list = Play.draw(run.app);
		run.key(DOWN);
		run.key(FIRE);
		run.waitFor("the page", 3000, () -> system.state == -6);
		Play.wait(run.app, 200);
		assertFalse("the page's text replaces the list", list.sameAs(Play.draw(run.app)));
		run.key(RIGHT_SOFT);
		run.waitFor("the system list", 3000, () -> system.state == 0);
	}

	@Test
	public void backToTheTitleMenuAsksThenLeavesTheGame() {
		GameMenu system = openSystemPage();
		for (int i = 0; i < 5; i++) {
			run.key(DOWN);
		}
		run.key(FIRE);
		run.waitFor("the question", 3000, () -> system.state == 6);
		run.key(LEFT_SOFT);
		run.waitFor("the left soft key stays", 3000, () -> system.state == 0);
		run.key(FIRE);
		run.waitFor("the question", 3000, () -> system.state == 6);
		run.key(RIGHT_SOFT);
		GameBase midlet = (GameBase) run.app.launchKey;
		run.waitFor("the title menu", 20000, () -> midlet.stage != null && Display.getDisplay(null).getCurrent() == midlet.stage
				&& midlet.stage.state == 0);
		assertTrue(midlet.world == null);
	}
}
