package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Scripted cutscenes: each initScene method places actors and loads sprites and text,
// each updateScene method advances its stage machine once per frame.
public final class CutsceneScreen extends DialogScene
{
	public int progress;
	public Sprite mainSprite;
	public Sprite sideSprite;
	public Image backgroundImage;
	public int timer;
	public Image overlayImage;
	public Sprite frontSprite;
	public Sprite backSprite;
	public Sprite propSprite;
	public Sprite effectSprite;
	public int[][] effectPositions;
	public Sprite shaSprite;
	public int[] shaPositions;
	public int posX;
	public int posY;
	public int step;
	public Image revealImage;
	public int[] markPositions = { 179, 586, 219, 536, 281, 536, 321, 586 };
	public int currentEventId = -2;

	private void initScene1()
	{
		scrollCamera(-268, -40);
		setTalkLines(loadTalkLines(1, 2));
		placeActor(1, 491, 618, 5);
		placeActor(2, 451, 618, 5);
		loadHeadSprites(new int[] { 0, 1, 5, 4 });
		createTextBox("cx");
		shaSprite = new Sprite("/other/sha.sprite", "/other/sha.png");
		shaSprite.setAction(0);
		shaSprite.looping = true;
		int[] positions = { 131, 25, 231, 25, 181, 45, 101, 55, 261, 55, 151, 75, 211, 75, 121, 105, 241, 105 };
		// Copies the 18 literal values into a new array of the same length.
		shaPositions = new int[positions.length];
		for (int i = 0; i < shaPositions.length; i++)
		{
			shaPositions[i] = positions[i];
		}
	}

	private void updateScene1(Graphics graphics)
	{
		// Stages do not run in numeric order: 0, 1, 2, -3, -4, 3, 4, 6, 7, 8, 9 … 13. Negative
		// stages sit between positive ones, and a value with no case (5 here) does nothing each
		// frame, so jumping to it stalls the scene.
		switch (stage)
		{
			case -4:
				drawEffect(graphics);
				if (tickWait(shortStep))
				{
					stage = 3;
				}
				break;
			case -3:
				if (waitForLine(graphics, 10))
				{
					stage = -4;
				}
				break;
			case 0:
				if (waitForLine(graphics, 7))
				{
					stage = 1;
				}
				break;
			case 1:
				if (drawTextBoxWith(graphics, 2))
				{
					setSpriteAnim(4, 0);
					setSpriteOriginY(4, 9);
					stage = 2;
				}
				break;
			case 2:
				scrollToY(-184);
				if (scrollToY(-184))
				{
					stage = -3;
				}
				break;
			case 3:
				if (waitForLine(graphics, 11))
				{
					setSpriteFrame(0, 0);
					setSpriteActiveAt(0, true);
					stage = 4;
				}
				break;
			case 4:
				drawEffect(graphics);
				// Effect sprites 0 to 3 play one after another. Each is reset to frame 0 before it
				// is activated and deactivated once finished, so only one is active at a time.
				if (isSpriteFinished(0))
				{
					setSpriteActiveAt(0, false);
					setSpriteActive(4, false);
					setSpriteActive(3, true);
					setSpriteFrame(1, 0);
					setSpriteActiveAt(1, true);
					stage = 6;
				}
				break;
			case 6:
				drawEffect(graphics);
				// Keeps easing the camera toward -184 while the effects play, the same target
				// stage 2 scrolls to.
				scrollCameraBy(-184, GameConfig2.depth);
				if (isSpriteFinished(1))
				{
					setSpriteActiveAt(1, false);
					setSpriteFrame(2, 0);
					setSpriteActiveAt(2, true);
					stage = 7;
				}
				break;
			case 7:
				drawEffect(graphics);
				scrollCameraBy(-184, GameConfig2.depth);
				if (isSpriteFinished(2))
				{
					setSpriteActiveAt(2, false);
					setSpriteFrame(3, 0);
					setSpriteActiveAt(3, true);
					stage = 8;
				}
				break;
			case 8:
				drawEffect(graphics);
				scrollCameraBy(-184, GameConfig2.depth);
				if (isSpriteFinished(3))
				{
					setSpriteActiveAt(3, false);
					stage = 9;
				}
				break;
			case 9:
				if (waitForLine(graphics, 11))
				{
					stage = 10;
				}
				break;
			case 10:
				if (moveSpriteUp(5, 304))
				{
					stage = 11;
				}
				break;
			case 11:
				if (moveSpriteRight(5, 135))
				{
					setSpriteOriginY(5, 8);
					stage = 12;
				}
				break;
			case 12:
				if (drawTalkLine(graphics))
				{
					stage = 13;
				}
				break;
			case 13:
				// Both actors are made visible again before the state change.
				if (ScreenFade.fadeOut(graphics))
				{
					setActorVisible(1, true);
					setActorVisible(2, true);
					EventState.nextEvent = 15;
					game.changeState(2, 1);
				}
				break;
			default:
				break;
		}
	}

	private void initScene63()
	{
		scrollCamera(0, -419);
		setTalkLines(loadTalkLines(63, 3));
		setActorVisible(1, false);
		setActorVisible(2, false);
		setActorVisible(3, false);
		loadHeadSprites(new int[] { 0, 1, 4, 10 });
		createTextBox("cx");
	}

	private void updateScene63(Graphics graphics)
	{
		// Stage order is 0, 1, 2, -3, -4, 4, 5, 6, 7, -8, 8, 9, 11, -12, -13, 13 … 15, -16, 16,
		// 17, 18, 20, 22, -23 … -28, 23, 24, 26, 27, 29, 30, 31. Stage 31 sets no further stage.
		switch (stage)
		{
			case -28:
				if (ScreenFade.fadeIn(graphics))
				{
					stage = 23;
				}
				break;
			case -27:
				drawScene(graphics);
				if (ScreenFade.fadeOut(graphics))
				{
					setGameFlag(false);
					stage = -28;
				}
				break;
			case -26:
				if (drawTalkText(graphics))
				{
					stage = -27;
				}
				drawScene(graphics);
				break;
			case -25:
				drawScene(graphics);
				// black band that shrinks to uncover the image
				graphics.setColor(0);
				// The band starts 115 px down at y = progress + 115 and has height getHeight() -
				// progress, so it shrinks 2 px per frame from the top. With a 100 px image it is
				// gone after 50 frames. The stage ends at progress 120, 10 frames later, when the
				// height passed to fillRect is -20.
				graphics.fillRect(0, progress + 115, GameConfig2.screenWidth, revealImage.getHeight() - progress);
				progress += 2;
				if (progress >= revealImage.getHeight() + 20)
				{
					stage = -26;
				}
				break;
			// Draws the band at full height while the fade runs, so the image stays covered until
			// stage -25 starts shrinking it. This only holds if progress is 0 on entry, because
			// nothing here resets it.
			case -24:
				drawScene(graphics);
				graphics.setColor(0);
				graphics.fillRect(0, progress + 115, GameConfig2.screenWidth, revealImage.getHeight() - progress);
				if (ScreenFade.fadeIn(graphics))
				{
					stage = -25;
				}
				break;
			case -23:
				if (ScreenFade.fadeOut(graphics))
				{
					setGameFlag(true);
					stage = -24;
				}
				break;
			case -16:
				if (tickWait(shortStep))
				{
					stage = 16;
				}
				break;
			case -13:
				if (drawTextBox(graphics, -2))
				{
					stage = 13;
				}
				break;
			case -12:
				scrollCameraTo(-25, -73);
				if (scrollCameraTo(-25, -73))
				{
					stage = -13;
				}
				break;
			case -8:
				if (isReady())
				{
					setSpriteActive(7, true);
					stage = 8;
				}
				break;
			case -4:
				scrollCameraTo(-39, -41);
				if (scrollCameraTo(-39, -41))
				{
					setSpriteAnim(3, 1);
					setSpriteActive(3, true);
					stage = 4;
				}
				break;
			case -3:
				if (drawTextBoxFrames(graphics, new int[] { -2 }))
				{
					stage = -4;
				}
				break;
			case 0:
				if (tickWait(normalStep))
				{
					stage = 1;
				}
				break;
			case 1:
				if (waitForLine(graphics, 6))
				{
					setSpriteFrame(0, 0);
					setSpriteActiveAt(0, true);
					stage = 2;
				}
				break;
			case 2:
				drawEffect(graphics);
				if (isSpriteFinished(0))
				{
					setSpriteActiveAt(0, false);
					stage = -3;
				}
				break;
			case 4:
				scrollCameraBy(-41, GameConfig2.depth);
				drawEffect(graphics);
				// Waits for the last frame of the current animation on sprite 3 before switching
				// it to animation 0.
				if (game.scene.sprites[3].frame == game.scene.sprites[3].getFrameCount() - 1)
				{
					setSpriteAnim(3, 0);
					stage = 5;
				}
				break;
			case 5:
				scrollCameraBy(-41, GameConfig2.depth);
				drawEffect(graphics);
				if (tickWait(longStep))
				{
					stage = 6;
				}
				break;
			case 6:
				if (tickWait(normalStep))
				{
					stage = 7;
				}
				break;
			case 7:
				if (waitForLine(graphics, 8))
				{
					stage = -8;
				}
				break;
			case 8:
				// The sprite moves twice per frame, rising 2 × depth. The check runs before the
				// move, so it stops at the first y not above 54, which can be below 54 when that
				// step does not land exactly on it.
				if (game.scene.sprites[7].y > 54)
				{
					game.scene.sprites[7].moveBy(0, -GameConfig2.depth);
					game.scene.sprites[7].moveBy(0, -GameConfig2.depth);
					break;
				}
				setSpriteAnim(7, 1);
				stage = 9;
				break;
			case 9:
				if (game.scene.sprites[7].frame == game.scene.sprites[7].getFrameCount() - 1)
				{
					setSpriteActive(7, false);
					stage = 11;
				}
				break;
			case 11:
				if (waitForLine(graphics, 17))
				{
					setSpriteActive(3, false);
					stage = -12;
				}
				break;
			case 13:
				if (tickWait(normalStep))
				{
					stage = 14;
				}
				break;
			case 14:
				if (waitForLine(graphics, 19))
				{
					stage = 15;
				}
				break;
			case 15:
				if (isReady())
				{
					// Puts the hero under script control before the scripted moves. Stage 31 sets
					// it back to false, so any exit path added between them must do the same.
					setSpriteActive(4, false);
					game.world.hero.setScripted(true);
					setActorPosition(1, 144, 247);
					game.world.hero.sprite.setAction(8);
					setSpriteActive(8, true);
					setSpriteActive(9, true);
					stage = -16;
				}
				break;
			case 16:
				moveActorRight(1, 194);
				if (moveActorRight(1, 194))
				{
					stage = 17;
				}
				break;
			case 17:
				if (tickWait(normalStep))
				{
					setSpriteActive(8, false);
					game.world.hero.sprite.setAction(3);
					stage = 18;
				}
				break;
			case 18:
				if (tickWait(normalStep))
				{
					stage = 20;
				}
				break;
			case 20:
				// Only actor 1's arrival ends this stage. The scroll result is ignored, so the
				// camera may still be short of -287 when the stage moves on. Stages 22, 26 and 27
				// work the same way.
				scrollToX(-287);
				if (moveActorRight(1, 480))
				{
					game.world.hero.sprite.setAction(4);
					stage = 22;
				}
				break;
			case 22:
				scrollToY(-153);
				if (moveActorDown(1, 327))
				{
					unlockSceneEntry(0, 32, 61, 1);
					stage = -23;
				}
				break;
			case 23:
				if (waitForLine(graphics, 20))
				{
					stage = 24;
				}
				break;
			case 24:
				if (waitForLine(graphics, 24))
				{
					game.world.hero.sprite.setAction(6);
					stage = 26;
				}
				break;
			case 26:
				scrollToX(-25);
				if (moveActorLeft(1, 183))
				{
					game.world.hero.sprite.setAction(5);
					stage = 27;
				}
				break;
			case 27:
				scrollToY(-73);
				if (moveActorUp(1, 245))
				{
					game.world.hero.sprite.setAction(3);
					stage = 29;
				}
				break;
			case 29:
				if (tickWait(normalStep))
				{
					game.world.hero.sprite.setAction(8);
					setSpriteActive(8, true);
					// Snaps actor 1 to 183, 245, the targets of the moveActorLeft and moveActorUp
					// steps in stages 26 and 27.
					setActorPosition(1, 183, 245);
					setSpritePosition(8, 230, 240);
					setSpriteOriginX(4, 89);
					setSpriteOriginY(4, 63);
					stage = 30;
				}
				break;
			case 30:
				if (drawTalkLine(graphics))
				{
					stage = 31;
				}
				break;
			case 31:
				// The final placement happens while the screen is black, so the jump to 240, 230
				// is not seen.
				if (ScreenFade.fadeOut(graphics))
				{
					scrollCamera(-87, -75);
					setActorPosition(1, 240, 230);
					setActorFrame(1, 7);
					game.world.hero.setScripted(false);
					game.cutsceneOver = true;
					releaseImages();
				}
				break;
			default:
				break;
		}
	}

	private void initScene64()
	{
		scrollCamera(-300, -112);
		setTalkLines(loadTalkLines(64, 1));
		placeActor(1, 472, 397, 5);
		placeActor(2, 447, 417, 5);
		placeActor(3, 497, 417, 5);
		loadHeadSprites(new int[] { 0, 1, 3, 6 });
		loadSprites(new String[] { "/xg/1", "/xg/11", "/xg/11" }, new int[][] { { -1, -1 }, { -1, -1 }, { -1, -1 } },
				new boolean[] { true, true, true });
		// In each row, the first value is the sprite index, followed by coordinate pairs. The
		// matching boolean array has one entry per pair: here three values give one pair and
		// boolean[1].
		int[][] frames = new int[][] { { 0, 472, 230 }, { 1, 392, 255 }, { 2, 552, 255 } };
		setSpriteFrames(frames, new boolean[][] { new boolean[1], new boolean[1], new boolean[1] });
		setPoseSpritesHelper(new String[] { "/xg/2", "/xg/2", "/xg/2" });
		loadEffect();
	}

	private void updateScene64(Graphics graphics)
	{
		// Stage order is 0 … 9, -10, 10 … 14, -15, 15 … 20, -21 … -26, 22 … 25, then 26, which it
		// stays in for good.
		switch (stage)
		{
			case -26:
				setSpriteAnim(4, 3);
				setSpriteActive(4, true);
				stage = 22;
				break;
			case -25:
				if (drawGroupTextBox(graphics, new int[] { 0, 1 }))
				{
					stage = -26;
				}
				break;
			case -24:
				if (drawGroupTextBox(graphics, new int[] { -2, 3 }))
				{
					stage = -25;
				}
				break;
			case -23:
				scrollCameraTo(-75, -50);
				if (scrollCameraTo(-75, -50))
				{
					stage = -24;
				}
				break;
			case -22:
				if (drawTextBoxFrames(graphics, new int[] { -2, 3 }))
				{
					setActorPosition(2, 289, 243);
					setSpritePosition(3, 269, 223);
					setActorFrame(2, 6);
					setSpriteAnim(3, 2);
					setActorOffsetY(2, 8);
					setSpriteOriginY(3, 8);
					stage = -23;
				}
				break;
			case -21:
				if (drawTextBoxFrames(graphics, new int[] { 0, 1, 2 }))
				{
					setSpritePosition(0, 183, 243);
					setSpritePosition(1, 203, 223);
					setSpriteAnim(0, 7);
					setSpriteAnim(1, 7);
					stage = -22;
				}
				break;
			case -15:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				// Every copy is drawn with the same frame, and nextFrame advances them together
				// once per frame. Each effectPositions row needs at least two entries (x, y).
				for (int i = 0; i < effectPositions.length; i++)
				{
					effectSprite.setPosition(effectPositions[i][0], effectPositions[i][1]);
					effectSprite.draw(graphics);
				}
				effectSprite.nextFrame();
				game.scene.sprites[3].draw(graphics);
				// Stage 14 leaves after 30 ticks, but this stage waits for the effect's last
				// frame.
				if (effectSprite.frame == effectSprite.getFrameCount() - 1)
				{
					stage = 15;
				}
				break;
			case -10:
				if (drawTextBoxWith(graphics, -1))
				{
					stage = 10;
				}
				break;
			case 0:
				// Only actor 1 reaching 220 ends the stage. Actor 2 is not moved again afterwards,
				// so it stays wherever it is at that moment.
				moveActorUp(2, 235);
				if (moveActorUp(1, 220))
				{
					stage = 1;
				}
				break;
			case 1:
				drawEffect(graphics);
				if (tickWait(shortStep))
				{
					stage = 2;
				}
				break;
			case 2:
				if (drawTextBoxFrames(graphics, new int[] { -1, -2 }))
				{
					stage = 3;
				}
				break;
			case 3:
				if (isReady())
				{
					stage = 4;
				}
				break;
			case 4:
				scrollCameraBy(-60, GameConfig2.depth);
				if (animatePoses(graphics, new int[] { 0, 1, 2 }, new int[] { 161, 112, 137, 162, 199, 162 }, false, 4))
				{
					stage = 5;
				}
				break;
			case 5:
				scrollCameraTo(-22, -65);
				if (scrollCameraTo(-22, -65))
				{
					setActorPosition(1, 222, 240);
					setActorPosition(2, 197, 255);
					stage = 6;
				}
				break;
			case 6:
				if (drawGroupTextBox(graphics, new int[] { -1, -2 }))
				{
					stage = 7;
				}
				break;
			case 7:
				if (drawGroupTextBox(graphics, new int[] { 0, 1, 2 }))
				{
					stage = 8;
				}
				break;
			case 8:
				if (waitForLine(graphics, 5))
				{
					setSpriteFrame(0, 0);
					setSpriteActiveAt(0, true);
					stage = 9;
				}
				break;
			case 9:
				drawEffect(graphics);
				if (isSpriteFinished(0))
				{
					setSpriteActiveAt(0, false);
					stage = -10;
				}
				break;
			case 10:
				// From here to stage 16, each frame clears to black and draws only sprite 3, plus
				// the effect copies in stages 14 and -15.
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				setSpriteAnim(3, 4);
				setSpriteActive(3, true);
				stage = 11;
				break;
			case 11:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				game.scene.sprites[3].draw(graphics);
				// Each of stages 11 and 12 holds one animation for 20 ticks before switching to
				// the next.
				if (tickWait(20))
				{
					setSpriteAnim(3, 5);
					stage = 12;
				}
				break;
			case 12:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				game.scene.sprites[3].draw(graphics);
				if (tickWait(20))
				{
					setSpriteAnim(3, 6);
					stage = 13;
				}
				break;
			case 13:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				game.scene.sprites[3].draw(graphics);
				if (game.scene.sprites[3].frame == game.scene.sprites[3].getFrameCount() - 1)
				{
					setSpriteAnim(3, 7);
					stage = 14;
				}
				break;
			case 14:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				for (int i = 0; i < effectPositions.length; i++)
				{
					effectSprite.setPosition(effectPositions[i][0], effectPositions[i][1]);
					effectSprite.draw(graphics);
				}
				effectSprite.nextFrame();
				game.scene.sprites[3].draw(graphics);
				if (tickWait(30))
				{
					stage = -15;
				}
				break;
			case 15:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				game.scene.sprites[3].draw(graphics);
				if (game.scene.sprites[3].frame == game.scene.sprites[3].getFrameCount() - 1)
				{
					setSpriteAnim(3, 8);
					stage = 16;
				}
				break;
			case 16:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				game.scene.sprites[3].draw(graphics);
				if (tickWait(30))
				{
					stage = 17;
				}
				break;
			case 17:
				if (isReady())
				{
					setSpriteAnim(3, 1);
					setActorVisible(1, false);
					setSpritePosition(3, 222, 240);
					stage = 18;
				}
				break;
			case 18:
				if (tickWait(normalStep))
				{
					stage = 19;
				}
				break;
			case 19:
				if (waitForLine(graphics, 8))
				{
					setSpritePositionAt(0, 222, 188);
					setSpriteFrame(0, 0);
					setSpriteActiveAt(0, true);
					stage = 20;
				}
				break;
			case 20:
				drawEffect(graphics);
				if (isSpriteFinished(0))
				{
					setSpriteActiveAt(0, false);
					stage = -21;
				}
				break;
			case 22:
				scrollCameraBy(-50, GameConfig2.depth);
				drawEffect(graphics);
				if (game.scene.sprites[4].frame == game.scene.sprites[4].getFrameCount() - 1)
				{
					setSpriteAnim(4, 5);
					stage = 23;
				}
				break;
			case 23:
				scrollCameraBy(-50, GameConfig2.depth);
				drawEffect(graphics);
				if (tickWait(longStep))
				{
					stage = 24;
				}
				break;
			case 24:
				if (tickWait(normalStep))
				{
					stage = 25;
				}
				break;
			case 25:
				if (drawTalkLine(graphics))
				{
					// endScene runs once. Stage 26 then calls drawEnding every frame with no way
					// out of the switch.
					endScene();
					stage = 26;
				}
				break;
			case 26:
				drawEnding(graphics);
				break;
			default:
				break;
		}
	}

	private void initScene78()
	{
		scrollCamera(-154, -5);
		setTalkLines(loadTalkLines(78, 1));
		placeActor(1, 315, 388, 5);
		placeActor(2, 340, 408, 5);
		placeActor(3, 290, 408, 5);
		loadHeadSprites(new int[] { 0, 1, 10, 11 });
		loadSprites(new String[] { "/xg/1", "/xg/10" }, new int[][] { { -1, -1 }, { -1, -1 } }, new boolean[] { true, true });
		// Rows of five values hold two pairs, so each boolean array has length 2.
		int[][] frames = new int[][] { { 0, 315, 166, 315, 135 }, { 1, 245, 193, 385, 193 } };
		setSpriteFrames(frames, new boolean[][] { new boolean[2], new boolean[2] });
		loadEffect();
	}

	private void initScene81()
	{
		scrollCamera(-255, -375);
		setTalkLines(loadTalkLines(81, 1));
		game.world.hero.setFacing(3);
		game.world.hero.setGridPosition(2, 3);
		placeActor(1, 405, 544, 7);
		placeActor(2, 475, 544, 7);
		setActorVisible(1, false);
		loadHeadSprites(new int[] { 0, 3 });
		createTextBox("cg2", 0);
		setMessages(new String[] { "T\u1ea5m ch\u00e2n t\u00ecnh, gi\u00fap nhau khi ho\u1ea1n n\u1ea1n.",
				"T\u00ecnh y\u00eau trong b\u00e3o t\u00e1p, c\u00e0ng t\u1ecfa s\u00e1ng h\u01a1n.",
				"Ti\u00ean c\u0169ng t\u1ed1t, Ma c\u0169ng \u0111\u01b0\u1ee3c. /R\u1ed1t cu\u1ed9c c\u0169ng kh\u00f4ng c\u00e1ch n\u00e0o v\u01b0\u1ee3t qua \u0111\u01b0\u1ee3c t\u00ecnh y\u00eau.",
				"B\u1edfi v\u00ec.../m\u1ed9t ng\u01b0\u1eddi khi \u0111\u00e3 tu h\u00e0nh, /v\u0129nh vi\u1ec5n kh\u00f4ng c\u00f2n c\u00e1ch n\u00e0o h\u01a1n, /hai hi\u1ec7p kh\u00e1ch." },
				80);
		createTextBox("cx");
		setActorOffsetY(1, 8);
		setActorOffsetY(2, 8);
	}

	private void initScene80()
	{
		scrollCamera(-143, -7);
		setTalkLines(loadTalkLines(80, 2));
		placeActor(1, 315, 210, 5);
		placeActor(2, 344, 210, 5);
		placeActor(3, 286, 210, 5);
		loadHeadSprites(new int[] { 0, 1, 3, 10 });
		loadSprites(new String[] { "/xg/1", "/xg/13" }, new int[][] { { -1, -1 }, { -1, -1 } }, new boolean[] { true, true });
		int[][] frames = new int[][] { { 0, 315, 202 }, { 1, 315, 126 } };
		setSpriteFrames(frames, new boolean[][] { new boolean[1], new boolean[1] });
		setMessages(new String[] { "Ai n\u00f3i l\u00e0 m\u00e3i m\u00e3i? /Ai \u0111\u00e3 n\u00f3i m\u00e3i kh\u00f4ng xa r\u1eddi?",
				"Tr\u1eddi \u0111\u1ea5t m\u00eanh m\u00f4ng, Ti\u00ean Ma h\u1ed7n lo\u1ea1n, /ph\u00e0m nh\u00e2n tr\u00ean \u0111\u1eddi, ho\u00e0n to\u00e0n kh\u00f4ng c\u00f3 ch\u1ed7 \u0111\u1ee9ng.",
				"Ph\u1ea3i lu\u00f4n nh\u1edb... /Ti\u00ean t\u00f9y t\u00e2m, Ma c\u0169ng t\u00f9y t\u00e2m." }, 90);
		loadEffect();
		createTextBox("cx");
	}

	// Removes one unit of the stock entry whose id matches; the last matching entry wins.
	private static void decrementSecondaryStock(int id)
	{
		int found = -1;
		for (int index = 0; index < ItemUtil.secondaryStock[0].size(); index++)
		{
			// Integer.parseInt throws NumberFormatException if an entry in column 0 is not a
			// decimal integer, which stops the search.
			if (Integer.parseInt(ItemUtil.secondaryStock[0].elementAt(index).toString()) == id)
			{
				found = index;
			}
		}
		// With no match the stock is left unchanged. The matching element's own string is passed
		// as the key.
		if (found != -1)
		{
			ItemUtil.decrementEntry(ItemUtil.secondaryStock, ItemUtil.secondaryStock[0].elementAt(found).toString(), false);
		}
	}

	private void initScene79()
	{
		scrollCamera(-143, -7);
		setTalkLines(loadTalkLines(79, 4));
		placeActor(1, 315, 210, 5);
		placeActor(2, 340, 230, 5);
		placeActor(3, 290, 230, 5);
		loadHeadSprites(new int[] { 0, 1, 3, 10 });
		loadSprites(new String[] { "/xg/1", "/xg/13", "/npc/59" }, new int[][] { { -1, -1 }, { -1, -1 }, { -1, -1 } },
				new boolean[] { true, true, true });
		// Row 0 has three pairs, so boolean[3]; rows 1 and 2 have one pair each.
		int[][] frames = new int[][] { { 0, 315, 173, 315, 210, 340, 240 }, { 1, 315, 128 }, { 2, 290, 230 } };
		setSpriteFrames(frames, new boolean[][] { new boolean[3], new boolean[1], new boolean[1] });
		setMessages(new String[] { "V\u1edbi b\u1eadc qu\u00e2n v\u01b0\u01a1ng, c\u00e1i ch\u1ebft qu\u1ea3 l\u00e0 \u0111\u00e1ng ti\u1ebfc. /Nh\u01b0ng \u0111\u1ec3 l\u1ea1i m\u1ed9t l\u1ed1i tho\u00e1t cho nh\u00e2n lo\u1ea1i th\u00ec m\u1edbi l\u00e0 \u0111\u1ea1i cu\u1ed9c. /V\u00ec v\u1eady, s\u1ef1 hy sinh l\u00e0 v\u00f4 c\u00f9ng \u0111\u00e1ng gi\u00e1." },
				70);
		loadEffect();
	}

	private void initScene78Alt()
	{
		scrollCamera(-154, -5);
		setTalkLines(loadTalkLines(78, 1));
		placeActor(1, 315, 388, 5);
		placeActor(2, 340, 408, 5);
		placeActor(3, 290, 408, 5);
		loadHeadSprites(new int[] { 0, 1, 10, 11 });
		loadSprites(new String[] { "/xg/1", "/xg/10" }, new int[][] { { -1, -1 }, { -1, -1 } }, new boolean[] { true, true });
		int[][] frames = new int[][] { { 0, 315, 166, 315, 135 }, { 1, 245, 193, 385, 193 } };
		setSpriteFrames(frames, new boolean[][] { new boolean[2], new boolean[2] });
		loadEffect();
	}

	private void initScene76()
	{
		scrollCamera(0, -92);
		setTalkLines(loadTalkLines(76, 1));
		placeActor(1, 181, 252, 5);
		placeActor(2, 156, 272, 5);
		placeActor(3, 206, 272, 5);
		loadHeadSprites(new int[] { 0, 3, 6 });
		loadSprites(new String[] { "/xg/1", "/xg/11", "/xg/11" }, new int[][] { { 181, 211 }, { 101, 280 }, { 261, 280 } }, new boolean[3]);
		loadEffect();
	}

	private void initScene77()
	{
		scrollCamera(-21, -52);
		setTalkLines(loadTalkLines(77, 3));
		placeActor(1, 190, 205, 13);
		placeActor(2, 165, 225, 5);
		placeActor(3, 215, 225, 5);
		loadHeadSprites(new int[] { 0, 1, 2, 3, 6 });
		loadSprites(new String[] { "/xg/1", "/xg/1" }, new int[][] { { 190, 150 }, { 190, 219 } }, new boolean[2]);
		setPoseSpritesHelper(new String[] { "/xg/2", "/xg/2", "/xg/2" });
		createTextBox("cx");
		loadEffect();
	}
}
