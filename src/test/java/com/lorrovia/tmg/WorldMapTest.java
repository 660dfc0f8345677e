/*
 * Opens the world map by placing the party on the stage atStage loads and holding DOWN until game
 * state 1 shows a BigMapScreen as mapTransition. The story step set first chooses mapType and
 * which nodes accept entry; mode is the cursor's node, moved by UP and DOWN and entered with FIRE.
 */
package com.lorrovia.tmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BigMapScreen;
import unnamed.GameState;

/** The world map, opened by stage 17's lower exit after the opening scene. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class WorldMapTest {
	static final int FIRE = -5, UP = 116, DOWN = 98;

	StageMapTest stage = new StageMapTest();
	NewGameTest run = stage.run;

	/** Test setup: the story step; then the party walks down into the exit below stage 17's east path. */
	BigMapScreen openTheWorldMap(int storyStep) {
		stage.atStage();
		GameState.current = storyStep;
		stage.place(-320, -560, 200, 180);
		Play.input().a(DOWN);
		run.waitFor("the world map", 20000, () -> run.game().state == 1 && !run.game().transitioning
				&& run.game().mapTransition instanceof BigMapScreen);
		Play.input().b(DOWN);
		Play.wait(run.app, 500);
		return (BigMapScreen) run.game().mapTransition;
	}

	@Test
	public void theWorldMapMovesBetweenNodesAndEntersTheChosenStage() {
		BigMapScreen map = openTheWorldMap(3);
		// Step 3 gives mapType 2; step 28 below gives mapType 1.
		assertEquals("outside steps 18 to 109, the second map", 2, map.mapType);
		assertEquals("the exit's node", 1, map.mode);
		// Three DOWNs from node 1 end at 3, not 4: the cursor stops at the last node instead of
		// wrapping.
		run.key(DOWN);
		run.key(DOWN);
		run.key(DOWN);
		assertEquals("the last node stops the cursor", 3, map.mode);
		run.key(UP);
		run.key(UP);
		assertEquals(1, map.mode);
		run.key(FIRE);
		run.waitFor("stage 17 from its second entry", 20000, () -> run.game().state == 0 && !run.game().transitioning
				&& run.game().world != null && run.game().world.stageId == 17 && run.game().world.entryPoint == 2);
	}

	@Test
	public void aNodeClosedAtTheStoryStepRefusesEntry() {
		// At step 28 node 1 refuses: FIRE opens a dialog and sets the marker's animation to 1, a
		// second FIRE closes it with state still 1, and the node above leads to stage 14.
		BigMapScreen map = openTheWorldMap(28);
		assertEquals(1, map.mapType);
		assertEquals(1, map.mode);
		run.key(FIRE);
		run.waitFor("Không thể tiến vào!", 5000, () -> map.inDialog);
		assertEquals("the marker shows the refusal", 1, map.playerSprite.animation);
		run.key(FIRE);
		run.waitFor("the map again", 5000, () -> !map.inDialog);
		assertEquals(1, run.game().state);
		run.key(UP);
		run.key(FIRE);
		run.waitFor("stage 14", 20000, () -> run.game().state == 0 && !run.game().transitioning
				&& run.game().world != null && run.game().world.stageId == 14);
		assertTrue(run.game().world.entryPoint == 2);
	}
}
