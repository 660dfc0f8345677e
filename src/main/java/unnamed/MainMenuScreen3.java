/*
 * Plugs specific screen classes into the creation hooks of GameScreen and seeds a new game with
 * preset characters. The constructor either opens the intro overlay in the dialogue state or
 * restarts the game. drawPlayfield creates the menu panel lazily and draws it each frame. When
 * pendingFlagH is raised, it disposes the panel, collects garbage and switches to nextState. Key
 * presses and releases reach the panel only while it exists.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import sky.Cmidlet.KMidlet;

public final class MainMenuScreen3 extends GameScreen {
	public MainMenuScreen panel;

	public MainMenuScreen3(final KMidlet kMidlet, final boolean b) {
		super(kMidlet);
		flagAv=true;
		flagAu=true;
		if (b) {
			state=stateDialogue;
			initOverlay();
		}
		else {
			this.restartGame();
		}
	}

	// Fills both characters with preset levels, skills and items.
	private static void captureWorldState() {
		// setSelected(1000) runs first, then 69 level-ups for each of characters 0 and 1, then the
		// skill effects. hp and mp are filled from getMaxHp and getMaxMp only after these, taking
		// whatever maxima those calls then return.
		CharacterStats.setSelected(1000);
		for (int i = 0; i < 69; ++i) {
			CharacterStats.levelUp(0);
			CharacterStats.levelUp(1);
		}
		
		SkillSlots.applyEffect(0, 0, 18);
		SkillSlots.applyEffect(0, 1, 42);
		SkillSlots.applyEffect(0, 2, 48);
		SkillSlots.applyEffect(0, 3, 54);
		SkillSlots.applyEffect(0, 4, 60);
		SkillSlots.applyEffect(1, 0, 24);
		SkillSlots.applyEffect(1, 1, 42);
		SkillSlots.applyEffect(1, 2, 48);
		SkillSlots.applyEffect(1, 3, 54);
		SkillSlots.applyEffect(1, 4, 60);
		
		CharacterStats.hp[0] = CharacterStats.getMaxHp(0);
		CharacterStats.hp[1] = CharacterStats.getMaxHp(1);
		CharacterStats.mp[0] = CharacterStats.getMaxMp(0);
		CharacterStats.mp[1] = CharacterStats.getMaxMp(1);

		// Character 0 gets skills 0 to 5 and character 1 gets 6 to 11; each of the twelve slots is
		// then upgraded 9 times.
		for(int i = 0; i < 6; i++)
		{
			SkillManager.addSkill(0, i);
		}
		for(int i = 6; i < 12; i++)
		{
			SkillManager.addSkill(1, i);
		}
		for(int i = 0; i < 9; ++i)
		{
			SkillManager.upgradeSkill(0, 0);
			SkillManager.upgradeSkill(0, 1);
			SkillManager.upgradeSkill(0, 2);
			SkillManager.upgradeSkill(0, 3);
			SkillManager.upgradeSkill(0, 4);
			SkillManager.upgradeSkill(0, 5);
			SkillManager.upgradeSkill(1, 0);
			SkillManager.upgradeSkill(1, 1);
			SkillManager.upgradeSkill(1, 2);
			SkillManager.upgradeSkill(1, 3);
			SkillManager.upgradeSkill(1, 4);
			SkillManager.upgradeSkill(1, 5);
		}
		
		// Over five passes, items 0 and 1 are added five times each, while 12 and 13 are added
		// only for i 2 to 4, three times each.
		for (int i = 0; i < 5; i++)
		{
			ItemUtil.addToStock("0");
			ItemUtil.addToStock("1");
			if(i > 1)
			{
				ItemUtil.addToStock("12");
				ItemUtil.addToStock("13");
			}
		}
	}

	private void initPanel() {
		if (panel == null) {
			panel = new MainMenuScreen(this);
		}
	}

	private void initOverlay()
	{
		introScreen = new IntroScreen(this);
	}

	/**
	 * The four stat rows, 0 to 3, share every argument except the fourth to seventh and the ninth.
	 */
	@Override
	public final void resetSkillData()
	{
		CharacterStats.setStats(0, 1, 380, 130, 90, 500, 350, 0, 8, 0, 0, 0, 100, 5, 5, 0, 0, 1000);
		CharacterStats.setStats(1, 1, 380, 120, 80, 470, 340, 0, 10, 0, 0, 0, 100, 5, 5, 0, 0, 1000);
		CharacterStats.setStats(2, 1, 380, 125, 85, 480, 330, 0, 0x7, 0, 0, 0, 100, 5, 5, 0, 0, 1000);
		CharacterStats.setStats(3, 1, 380, 115, 75, 475, 360, 0, 9, 0, 0, 0, 100, 5, 5, 0, 0, 1000);
	}

	@Override
	public final void drawPlayfield(final Graphics graphics)
	{
		if (panel == null)
		{
			// The first frame only creates the panel and sets nextState to stateIdle; drawing
			// starts on the next frame.
			nextState=this.stateIdle;initPanel();
		}
		else {
			panel.draw(graphics);
			if (pendingFlagH) {
				if (world != null) {
					world.exitRequested = false;
				}
				disposeScreens();
				System.gc();
				// Clearing the flag makes this teardown run once. The panel is now null, so a
				// later frame on this screen would build a new one.
				pendingFlagH = false;
				state=nextState;
			}
		}
	}

	@Override
	public final void initNewGame() {
		GameState.current = 0;
		party.setSlot(1, 0);
		party.setSlot(2, 1);
		MainMenuScreen3.captureWorldState();
		CharacterStats.gold = 0;
		// stageId and entryPoint must be set on the new world before reloadLevel.
		createWorld();
		// createFinalView passes this stageId to StageLevelScreen, where 17 selects the region set
		// also used for 15 and 16.
		world.stageId = 17;
		world.entryPoint = 1;
		world.reloadLevel();
	}

	@Override
	public final void drawOverlay(final Graphics graphics) {
		// The top strip's clip width is 280 with flagAu, else 225 with hasMenu, else 170; anchor
		// 20 is Graphics.TOP | LEFT.
		if (GameConfig2.pressImage != null) {
			if (flagAu) {
				graphics.setClip(0, 0, 280, 55);
				graphics.drawImage(GameConfig2.pressImage, 0, 0, 20);
			}
			else if (hasMenu) {
				graphics.setClip(0, 0, 225, 55);
				graphics.drawImage(GameConfig2.pressImage, 0, 0, 20);
			}
			else {
				graphics.setClip(0, 0, 170, 55);
				graphics.drawImage(GameConfig2.pressImage, 0, 0, 20);
			}
			// Drawing at 22,134 under a clip at 30,192 shows the image area starting at 8,58; the
			// next pair shows the area from 167,83. The clip is then reset to the full screen so
			// later drawing is not cut off.
			graphics.setClip(30, 192, 138, 138);
			graphics.drawImage(GameConfig2.pressImage, 22, 134, 20);
			graphics.setClip(512, 231, 98, 99);
			graphics.drawImage(GameConfig2.pressImage, 345, 148, 20);
			graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		}
	}

	@Override
	public final void handleKeyPressed(final int n) {
		if (panel != null) {
			panel.handleKey(n);
		}
	}

	@Override
	public final void drawHud(final Graphics graphics) {
		if (GameConfig2.pressImage != null) {
			graphics.setClip(30, 192, 138, 138);
			graphics.drawImage(GameConfig2.pressImage, 22, 134, 20);
			graphics.setClip(512, 231, 98, 99);
			graphics.drawImage(GameConfig2.pressImage, 345, 148, 20);
			graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		}
	}

	@Override
	public final void handleKeyReleased(final int n) {
		if (panel != null) {
			panel.handleDrag(n);
		}
	}

	@Override
	public final void disposeScreens() {
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
	}

	@Override
	public final void reloadMap() {
		endingScreen = new EndingScene(this);
	}

	@Override
	public final void createWorld() {
		world = new StageScreen(this);
	}

	@Override
	public final void createBattleView() {
		mapTransition = new BigMapScreen(this);
	}

	@Override
	public final void initLoading() {
		if (loadingOverlay == null) {
			loadingOverlay = new TipScreen();
		}
	}

	@Override
	public final void finishLoad() {
		exploreScreen = new FightScene(this);
	}

	@Override
	public final void createItemView() {
		// With an explore screen, a ShopMenu with 0 replaces any existing one; otherwise one is
		// built with frameTarget only if none exists.
		if (exploreScreen != null) {
			shopScreen = new ShopMenu(this, 0);
		}
		else if (shopScreen == null) {
			shopScreen = new ShopMenu(this, frameTarget);
		}
	}

	@Override
	public final void createShopView() {
		battleScreen = new QuizScreen(this);
	}

	@Override
	public final void createDialogView() {
		dialogueScreen = new SkillMenu(this);
	}

	@Override
	public final void createCutsceneView() {
		cutsceneScreen = new DefaultDataSource(this);
	}

	@Override
	public final void createFinalView() {
		// Reads world.stageId, so createWorld must have run before this.
		pauseScreen = new StageLevelScreen(this, world.stageId);
	}
}
