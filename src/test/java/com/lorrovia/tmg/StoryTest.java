/*
 * Drives the story's scenes end to end: each test puts the party on a stage through StageMapTest,
 * sets GameState.current, and either walks the party into a marker or lets the stage start the
 * scene on entry. It then presses FIRE until the scene's text, a choice or a fight appears. In
 * these tests scene N sets the step to N when it starts and N+1 when it ends in its boss fight.
 */
package com.lorrovia.tmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.game.base.GameBase;

import javax.microedition.lcdui.Display;

import unnamed.BattleScene;
import unnamed.CutsceneScreen;
import unnamed.FightScene;
import unnamed.GameState;

/** Story scenes, reached at their triggers the way the story reaches them. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class StoryTest {
	static final int FIRE = -5, UP = 116, DOWN = 98, LEFT = 102, RIGHT = 104;

	/**
	 * run is read from stage, so keys and waits go to the same game whose world stage moves the
	 * party in; stage must be built first for this to work.
	 */
	StageMapTest stage = new StageMapTest();
	NewGameTest run = stage.run;

	/**
	 * Gives null both without a HUD layer and when its scene is not a cutscene, so a wait for null
	 * also sees a scene that has ended.
	 */
	CutsceneScreen scene() {
		return stage.world.hudLayer != null && stage.world.hudLayer.scene instanceof CutsceneScreen
				? (CutsceneScreen) stage.world.hudLayer.scene : null;
	}

	@Test
	public void theFirstSceneOfANewGamePlaysItsLinesAndEndsInItsBossFight() {
		stage.atStage();
		// Below story region 2 at map (160..207, 288..335), which step 2 waits for.
		stage.place(0, -250, 183, 110);
		stage.walkUntilStopped(UP);
		run.waitFor("scene 3", 5000, () -> scene() != null);
		CutsceneScreen scene = scene();
		assertEquals(3, GameState.current);
		run.waitFor("its first line", 20000, () -> scene.talkLines != null && scene.lineIndex == 0 && scene.textShowing);
		assertNotNull("its heads", scene.headSprites);
		run.key(FIRE);
		run.waitFor("the next line", 5000, () -> scene.lineIndex == 1);
		// A fight is recognised as game state 3 with a FightScene as exploreScreen and no
		// transition running; FIRE is repeated through the remaining lines until then.
		run.pressFireUntil("the scene to end in its boss fight", 60000,
				() -> run.game().state == 3 && run.game().exploreScreen instanceof FightScene && !run.game().transitioning);
		assertEquals("the story moved on", 4, GameState.current);
		assertTrue(((FightScene) run.game().exploreScreen).bossFight);
	}

	/** Test setup: the story step and the stage (its entry 1) that the story reaches a scene from. */
	void atStep(int storyStep, int stageId) {
		stage.atStage();
		// The step is set before changeStage, so the new stage is entered already at this step;
		// scenes 9 and 205 below start this way, without walking.
		GameState.current = storyStep;
		stage.changeStage(stageId);
	}

	/**
	 * Test setup: the story step and the stage, with three members; the party stands at the
	 * screen point x, y (the map scrolled to offX, offY) and walks with key into the scene's marker.
	 */
	CutsceneScreen walkIntoTheScene(int storyStep, int stageId, int offX, int offY, int x, int y, int key) {
		atStep(storyStep, stageId);
		run.game().party.setSlot(3, 2);
		stage.place(offX, offY, x, y);
		stage.walkUntilStopped(key);
		// The awaited scene is one past the step, e.g. 41 for step 40 and 73 for step 72.
		run.waitFor("scene " + (storyStep + 1), 5000, () -> scene() != null);
		return scene();
	}

	/** Scene 41 on stage 27 (at step 40): the party walks right into its marker. */
	CutsceneScreen scene41() {
		CutsceneScreen scene = walkIntoTheScene(40, 27, -264, -143, 120, 87, RIGHT);
		run.pressFireUntil("the choice", 60000, () -> scene.stage == 1 && scene.choiceMenu != null);
		return scene;
	}

	/** Picks the choice's second answer, "Chiến đấu!", which asks to save before the fight. */
	void fight(CutsceneScreen scene) {
		// From index 0 one DOWN selects index 1; waiting on selectedIndex makes sure the menu took
		// the key before FIRE picks it.
		run.key(DOWN);
		run.waitFor("Chiến đấu!", 3000, () -> scene.choiceMenu.selectedIndex() == 1);
		run.key(FIRE);
		run.waitFor("the question", 10000, () -> scene.inStory);
		run.key(FIRE);
		run.waitFor("Lưu! / Tiếp!", 5000, () -> scene.storyState == 1 && scene.choiceMenu != null);
	}

	@Test
	public void aChoiceLeadsWhereItsAnswerSaysAndTiepGoesOnWithoutSaving() {
		CutsceneScreen scene = scene41();
		assertEquals(41, GameState.current);
		// FIRE picks the first, still selected answer, Từ từ..., which leaves the scene: the step
		// falls from 41 back to 40 and the party is set back to map x 428.
		run.key(FIRE);
		run.waitFor("Từ từ...: back on the map", 20000, () -> scene() == null && run.game().state == 0);
		assertEquals("the scene waits again", 40, GameState.current);
		assertEquals("the party stands back from the marker", 428, run.mapX(stage.world));
		stage.place(-264, -143, 120, 87);
		stage.walkUntilStopped(RIGHT);
		run.waitFor("scene 41 again", 5000, () -> scene() != null);
		CutsceneScreen again = scene();
		run.pressFireUntil("the choice", 60000, () -> again.stage == 1 && again.choiceMenu != null);
		fight(again);
		// In the save menu index 1 is Tiếp!; the test reads BattleScene.isEnabled as whether a
		// save exists.
		run.key(DOWN);
		run.waitFor("Tiếp!", 3000, () -> again.choiceMenu.selectedIndex() == 1);
		run.key(FIRE);
		run.pressFireUntil("the boss fight", 60000, () -> run.game().state == 3 && run.game().exploreScreen instanceof FightScene);
		assertFalse("nothing was saved", BattleScene.isEnabled());
		// 40 plus two: one for starting scene 41, one for its boss fight.
		assertEquals(42, GameState.current);
	}

	@Test
	public void aScenesSavePromptSavesWithLuu() {
		CutsceneScreen scene = scene41();
		fight(scene);
		assertFalse(BattleScene.isEnabled());
		run.key(FIRE);
		run.waitFor("Lưu trữ thành công!", 5000, () -> BattleScene.isEnabled());
		run.pressFireUntil("the boss fight", 60000, () -> run.game().state == 3 && run.game().exploreScreen instanceof FightScene);
	}

	@Test
	public void aSceneWaitsForTheMemberItThrowsBackThenEndsInItsBossFight() {
		// Scene 73 on stage 20 (at step 72): from below its story region 2 at map (208..255, 432..479).
		CutsceneScreen scene = walkIntoTheScene(72, 20, -72, -336, 160, 184, UP);
		run.pressFireUntil("the third member thrown back", 60000, () -> scene.stage >= 5);
		assertEquals("he stands again", 5, run.game().party.third.animation);
		run.pressFireUntil("its boss fight", 60000, () -> run.game().state == 3 && run.game().exploreScreen instanceof FightScene);
		// 72 plus two: 73 when the scene starts, 74 at its boss fight.
		assertEquals(74, GameState.current);
	}

	@Test
	public void aSceneThatEndsInAStageChange() {
		atStep(8, 15);
		run.waitFor("scene 9", 10000, () -> scene() != null);
		run.pressFireUntil("stage 2", 60000, () -> stage.world.stageId == 2 && !run.game().transitioning);
		// No exact step is checked, since on stage 2 the story may go on into scene 17.
		assertTrue("the next scene, 17, follows on its stage", GameState.current >= 16);
	}

	@Test
	public void theLastSceneEndsTheGameThenTheTitleMenu() {
		atStep(204, 4);
		run.waitFor("scene 205", 10000, () -> scene() != null);
		run.pressFireUntil("the ending", 60000, () -> run.game().state == run.game().stateEnding && !run.game().transitioning);
		// The title menu counts as back when the midlet's MenuScreen is the current Displayable in
		// state 0; the stub Display ignores getDisplay's argument.
		GameBase midlet = (GameBase) run.app.launchKey;
		run.waitFor("the title menu", 60000, () -> midlet.stage != null && Display.getDisplay(null).getCurrent() == midlet.stage
				&& midlet.stage.state == 0);
	}
}
