/*
 * Launches the app, reads the GameBase midlet from run.app.launchKey and its MenuScreen, and
 * steers the menu with soft keys, FIRE, PREV and NEXT, checking menu states, the selected item,
 * the volume and the MIDI player. Each test first waits through state 9 to the sound question,
 * state 10; most answer it to reach the main menu, state 0. The states entered here are 3 and -3
 * for help, 4 volume, 5 about, 6 exit and 11 paused.
 */
package com.lorrovia.tmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import app.game.base.GameBase;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.MenuScreen;

/** The start-up and the title menu, from TuMaGia's start, with the keys the on-screen buttons send. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class TitleMenuTest {
	/**
	 * LEFT_SOFT turns sound on at the question and declines the exit; RIGHT_SOFT turns sound off,
	 * backs out of help, volume and about, and confirms the exit.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, PREV = 116, NEXT = 98;

	/**
	 * Only a holder for controller, app and the key and wait helpers; startAtSoundQuestion fills
	 * controller and app, so it must run before midlet() or menu().
	 */
	NewGameTest run = new NewGameTest();

	GameBase midlet() {
		return (GameBase) run.app.launchKey;
	}

	MenuScreen menu() {
		return midlet().stage;
	}

	void waitFor(String what, BooleanSupplier condition) {
		run.waitFor(what, 10000, condition);
	}

	void waitForState(int state) {
		waitFor("state " + state, () -> menu().state == state);
	}

	/** Starts the app and waits through the logos for the sound question. */
	void startAtSoundQuestion() {
		run.controller = Play.launch();
		run.app = run.controller.get();
		assertEquals("logos first", 9, menu().state);
		assertTrue(Display.getDisplay(null).getCurrent() == menu());
		waitForState(10);
	}

	/** Starts the app, answers the sound question and waits for the main menu. */
	void startAtMainMenu(int answer) {
		startAtSoundQuestion();
		run.key(answer);
		waitForState(0);
	}

	/** Moves to the main menu's item and picks it. */
	void pick(int item) {
		// NEXT wraps from the last item back to 0, so any item the menu can select is reached
		// within one pass.
		while (menu().selectedItem != item) {
			run.key(NEXT);
		}
		run.key(FIRE);
	}

	@Test
	public void soundQuestionLeftAnswerPlaysTheTitleTune() {
		startAtSoundQuestion();
		Bitmap question = Play.draw(run.app);
		run.key(LEFT_SOFT);
		waitForState(0);
		// Volume 2 plays at level 60; the levels tested here are volume times 30, as 3 gives 90
		// and 1 gives 30.
		assertEquals(2, midlet().volume);
		assertEquals(Player.STARTED, midlet().midiPlayer.getState());
		assertEquals(60, ((VolumeControl) midlet().midiPlayer.getControl("VolumeControl")).getLevel());
		assertFalse("the menu replaces the question", question.sameAs(Play.draw(run.app)));
	}

	@Test
	public void soundQuestionRightAnswerLeavesMusicOff() {
		startAtMainMenu(RIGHT_SOFT);
		assertEquals(0, midlet().volume);
		assertNotEquals(Player.STARTED, midlet().midiPlayer.getState());
	}

	@Test
	public void mainMenuWrapsAndSkipsContinueWithoutASave() {
		startAtMainMenu(RIGHT_SOFT);
		assertEquals(0, menu().selectedItem);
		run.key(NEXT);
		// Without a save NEXT from 0 skips item 1 and lands on 2; PREV from 2 comes back to 0.
		assertEquals("Chơi tiếp is skipped", 2, menu().selectedItem);
		run.key(PREV);
		assertEquals(0, menu().selectedItem);
		run.key(PREV);
		assertEquals("wraps to the last item", 6, menu().selectedItem);
		run.key(NEXT);
		assertEquals(0, menu().selectedItem);
	}

	@Test
	public void helpOpensEachSectionsScrollingText() {
		startAtMainMenu(RIGHT_SOFT);
		pick(2);
		waitForState(3);
		Bitmap last = null;
		// Each pass opens a section with FIRE (state -3), draws it, returns to the list with
		// RIGHT_SOFT (state 3) and moves NEXT to the next section.
		for (int section = 0; section < 3; section++) {
			run.key(FIRE);
			waitForState(-3);
			Play.wait(run.app, 100);
			Bitmap text = Play.draw(run.app);
			assertTrue("each section shows its own text", last == null || !last.sameAs(text));
			last = text;
			run.key(RIGHT_SOFT);
			waitForState(3);
			run.key(NEXT);
		}
		run.key(RIGHT_SOFT);
		waitForState(0);
	}

	@Test
	public void musicVolumeStepsFromOffToLoudAndZeroStopsTheTune() {
		startAtMainMenu(LEFT_SOFT);
		pick(4);
		waitForState(4);
		VolumeControl level = (VolumeControl) midlet().midiPlayer.getControl("VolumeControl");
		// From volume 2 the first NEXT reaches 3 and the second is held there.
		run.key(NEXT);
		run.key(NEXT);
		assertEquals("3 is the loudest", 3, midlet().volume);
		assertEquals(90, level.getLevel());
		// Three PREV from 3 reach 0, which stops the tune; one NEXT back to 1 restarts it at level
		// 30.
		for (int i = 0; i < 3; i++) {
			run.key(PREV);
		}
		assertEquals(0, midlet().volume);
		assertNotEquals(Player.STARTED, midlet().midiPlayer.getState());
		run.key(NEXT);
		assertEquals(30, level.getLevel());
		assertEquals(Player.STARTED, midlet().midiPlayer.getState());
		run.key(RIGHT_SOFT);
		waitForState(0);
	}

	@Test
	public void aboutShowsItsWindowAndReturns() {
		startAtMainMenu(RIGHT_SOFT);
		Bitmap menu = Play.draw(run.app);
		pick(5);
		waitForState(5);
		Play.wait(run.app, 100);
		assertFalse(menu.sameAs(Play.draw(run.app)));
		run.key(RIGHT_SOFT);
		waitForState(0);
	}

	@Test
	public void homePageOpensTheUrlSetting() {
		startAtMainMenu(RIGHT_SOFT);
		pick(3);
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// takes it.
		waitFor("the home page request", () -> shadowOf(run.app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(run.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/", intent.getDataString());
	}

	@Test
	public void exitAsksThenFinishesTheApp() {
		startAtMainMenu(RIGHT_SOFT);
		pick(6);
		waitForState(6);
		run.key(LEFT_SOFT);
		waitForState(0);
		assertFalse(run.app.isFinishing());
		pick(6);
		waitForState(6);
		run.key(RIGHT_SOFT);
		waitFor("the app to finish", () -> run.app.isFinishing());
	}

	@Test
	public void pausingTheActivityPausesTheMenuUntilAKey() {
		startAtMainMenu(LEFT_SOFT);
		// Pausing moves the menu to state 11 and stops the tune; resuming alone keeps it at 11,
		// and only a key brings state 0 and the tune back.
		run.controller.pause();
		assertEquals(11, menu().state);
		assertNotEquals(Player.STARTED, midlet().midiPlayer.getState());
		run.controller.resume();
		Play.wait(run.app, 200);
		assertEquals(11, menu().state);
		run.key(NEXT);
		waitForState(0);
		assertEquals(Player.STARTED, midlet().midiPlayer.getState());
	}
}
