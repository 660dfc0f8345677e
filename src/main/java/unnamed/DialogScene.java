/*
 * Base class for scripted cutscenes: a subclass fills its scene in initScene, draws it in render
 * and renderOverlay, and raises the public stage counter as each scripted step reports completion.
 * Movement helpers shift a party member or a particle-layer sprite by one GameConfig2.depth step
 * per call and return true once the target is reached, so scripts call them every frame until
 * done. Talk rows read from /talk/<idx>.txt are split into six fields and drawn two text rows per
 * page by drawTalkLine and drawText. Key and touch handlers mostly change state or set tapPending,
 * which the draw methods read on a later frame. Choice, prompt and talk flows are small state
 * machines in choiceState and storyState, and the inChoice, inStory and inTalk flags decide where
 * input is routed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.InputStream;
import java.util.Vector;

public abstract class DialogScene {

	/**
	 * Script step counter read by subclasses; waitForLine, updateChoice, startStory and
	 * updateDialog each raise it by one when their flow finishes.
	 */
	public int stage;

	public int actor1OffsetX = 0;
	public int actor1OffsetY = 0;
	public int actor2OffsetX = 0;
	public int actor2OffsetY = 0;
	public int actor3OffsetX = 0;
	public int actor3OffsetY = 0;
	private int textX = 0;
	private int textRow = 0;
	public int frameIndex;
	public int tickCount;
	/**
	 * Index in the current talk text of the first character on the shown page; it grows by two
	 * rows' worth of characters per page and returns to 0 when drawTalkLine moves to the next row.
	 */
	private int lineOffset;
	/**
	 * Set by drawText once the current page reaches the end of its text; cleared together with
	 * lineOffset when the row advances.
	 */
	private boolean lineEnded;
	public int waitLimit;
	public int selectedIndex;
	/**
	 * Set by the key and touch handlers when text is waiting for a tap; each text-drawing method
	 * clears it on its next call, so a tap never carries over to a later page.
	 */
	private boolean tapPending;
	/**
	 * Step of the startStory prompt flow: 0 panel, 1 menu, 2 read selection, 3 start battle, 4
	 * message, 5 finish.
	 */
	public byte storyState;
	/**
	 * Step shared by updateChoice and updateDialog; only one of those flows should run at a time.
	 */
	public byte choiceState;
	/**
	 * Shared by animatePose and animatePoses, so the two must not be driven during the same
	 * frames.
	 */
	private byte poseState;

	/**
	 * Characters per text row: screen width minus two wide glyphs and 10 px, divided by one glyph
	 * width. A 240 px screen with 12 px glyphs gives (240 - 24 - 10) / 12 = 17, so a two-row page
	 * holds 34 characters.
	 */
	public final int charsPerLine = (GameConfig2.screenWidth - GameConfig2.defaultFont.charWidth('国') * 2 - 10) / GameConfig2.defaultFont.charWidth('国');

	public boolean drawGate;
	public int textCursorX = 0;
	public int textCursorY = 0;

	public boolean textShowing;
	/**
	 * Each row is {spriteIndex, x0, y0, x1, y1, ...}: one scene sprite drawn at several
	 * camera-relative points. The matching spriteVisible row turns each point on or off.
	 */
	public int[][] spriteFrames;
	public boolean lineDone;
	public int lineIndex;
	public int textY;
	public boolean[][] spriteVisible;
	public boolean inStory;
	public boolean inChoice;
	public boolean inTalk;

	public String[][] talkLines;
	public String[] messages;
	public Sprite[] sprites;
	public Sprite[] headSprites;
	private Sprite[] poseSprites;

	/**
	 * Padding that scrollToX adds so the camera position lines up with GameConfig2.depth; it is
	 * set back to 0 when the target is reached.
	 */
	public int tmpPosX;
	public int tmpPosY;

	public SpeechBox sb;
	public Image banner;
	public int bannerY;

	/**
	 * Position 0 to 5 inside one fadeOutStep cycle.
	 */
	public byte fadePhase;
	/**
	 * Counter behind tickWait, shared by every caller of tickWait.
	 */
	private byte waitCounter;
	public byte fadeState;
	public int fadeMargin;

	public MenuCursor choiceMenu;
	public Sprite cursorSprite;
	public Sprite effectSprite;

	public MessageBox2 dialog;

	public int messageIndex;
	public int charIndex;

	public GameCore world;

	public abstract void initScene();

	/**
	 * Initialisation order: the field initializers (charsPerLine) and the step constants are set
	 * before initScene runs, but dialog is created only after it, so initScene must not use
	 * dialog. Because Java runs the superclass constructor first, the subclass's own field
	 * initializers have not run yet when initScene is called.
	 */
	public DialogScene(GameCore starter) {
		shortStep = 6;
		mediumStep = 12;
		longStep = 18;
		world = starter;
		initScene();
		dialog = new MessageBox2();
	}

	/**
	 * Actors 1 to 3 are the three party members, and other values are ignored. Actor 1 also
	 * records the frame in party.index.
	 */
	public final void setActorFrame(int actor, int frame) {
		if (actor == 1) {
			world.game.party.first.setAnimation(frame);
			world.game.party.index = frame;
		} else if (actor == 2) {
			world.game.party.second.setAnimation(frame);
		} else if (actor == 3) {
			world.game.party.third.setAnimation(frame);
		}
	}

	/**
	 * x and y are relative to the camera offset in world.sprite, so a script position keeps its
	 * screen meaning after scrolling.
	 */
	public final void setActorPosition(int actor, int x, int y) {
		if (actor == 1) {
			world.game.party.first.setPosition(world.sprite.offsetX + x, world.sprite.offsetY + y);
		} else if (actor == 2) {
			world.game.party.second.setPosition(world.sprite.offsetX + x, world.sprite.offsetY + y);
		} else if (actor == 3) {
			world.game.party.third.setPosition(world.sprite.offsetX + x, world.sprite.offsetY + y);
		}
	}

	public final void placeActor(int actor, int x, int y, int frame) {
		setActorPosition(actor, x, y);
		setActorFrame(actor, frame);
	}

	public final void setLayerVisible(int slot, int frame, boolean flag) {
		world.particleLayer.setFlag(slot, frame, flag);
	}

	/**
	 * Unlike the other actor setters, any value other than 1 or 2 changes the third member.
	 */
	public final void setActorVisible(int actor, boolean visible) {
		if (actor == 1) {
			world.game.party.first.visible = visible;
		} else if (actor == 2) {
			world.game.party.second.visible = visible;
		} else {
			world.game.party.third.visible = visible;
		}
	}

	public abstract void render(Graphics g);
	public abstract void renderOverlay(Graphics g);

	/**
	 * Assigned in the constructor before initScene is called, so subclasses can use them there.
	 */
	public final int shortStep;
	public final int mediumStep;
	public final int longStep;

	/**
	 * Slot s is stored at indices 2s+1 and 2s+2 because index 0 holds the sprite index; slot 2
	 * writes indices 5 and 6.
	 */
	public final void setSpriteFrameAt(int index, int slot, int x, int y) {
		spriteFrames[index][(slot << 1) + 1] = x;
		spriteFrames[index][(slot << 1) + 2] = y;
	}

	public final void setSpriteVisibleAt(int index, int offset2, boolean status) {
		spriteVisible[index][offset2] = status;
	}

	public final void setSpritePosition(int index, int x, int y) {
		world.particleLayer.sprites[index].setPosition(world.sprite.offsetX + x, world.sprite.offsetY + y);
	}

	public final void setSpriteOrigin(int index, int offset1, int x, int y) {
		world.particleLayer.setAnimationOffset(index, offset1, x, y);
	}

	public final void setSpriteActive(int index, boolean visible) {
		world.particleLayer.sprites[index].visible = visible;
	}

	public final void setSpriteAnim(int index, int anim) {
		world.particleLayer.sprites[index].setAnimation(anim);
	}

	/**
	 * Moves one GameConfig2.depth step per call while the sprite is right of the camera-relative
	 * target. Walk animation 2 is set only when it changes, so its frames keep advancing. Once x
	 * is at or past the target, the call sets idle animation 6 and returns true. Each step is a
	 * full depth, so the sprite can stop up to depth-1 pixels beyond the target.
	 */
	public final boolean moveSpriteLeft(int index, int startX) {
		boolean moveComplete = false;
		if (world.particleLayer.sprites[index].x > world.sprite.offsetX + startX) {
			if (world.particleLayer.sprites[index].animation != 2) {
				world.particleLayer.sprites[index].setAnimation(2);
			}
			world.particleLayer.sprites[index].update();
			moveSpriteTo(index, -GameConfig2.depth, 0);
		} else {
			moveComplete = true;
			world.particleLayer.sprites[index].setAnimation(6);
		}
		return moveComplete;
	}

	/**
	 * Mirror of moveSpriteLeft: walk animation 3 while x is below the target, then idle animation
	 * 7 and true.
	 */
	public final boolean moveSpriteRight(int index, int startX) {
		boolean moveComplete = false;
		if (world.particleLayer.sprites[index].x < world.sprite.offsetX + startX) {
			if (world.particleLayer.sprites[index].animation != 3) {
				world.particleLayer.sprites[index].setAnimation(3);
			}
			world.particleLayer.sprites[index].update();
			moveSpriteTo(index, GameConfig2.depth, 0);
		} else {
			moveComplete = true;
			world.particleLayer.sprites[index].setAnimation(7);
		}
		return moveComplete;
	}

	/**
	 * Animation numbering shared by every move helper: walking down, up, left and right are 0 to
	 * 3, and each stopped pose is the walking number plus 4. This one walks with 0 until y reaches
	 * the target, then sets 4 and returns true. An actor index outside 1 to 3 never moves and
	 * always returns false.
	 */
	public final boolean moveActorDown(int actorIdx, int startY) {
		boolean justStopped = false;
		switch (actorIdx) {
		case 1:
			if (world.game.party.first.y < world.sprite.offsetY + startY) {
				if (world.game.party.first.animation != 0) {
					world.game.party.first.setAnimation(0);
				}
				world.game.party.first.update();
				world.game.party.first.translate(0, GameConfig2.depth);
			} else {
				world.game.party.first.setAnimation(4);
				justStopped = true;
			}
			break;

		case 2:
			if (world.game.party.second.y < world.sprite.offsetY + startY) {
				if (world.game.party.second.animation != 0) {
					world.game.party.second.setAnimation(0);
				}
				world.game.party.second.update();
				world.game.party.second.translate(0, GameConfig2.depth);
			} else {
				world.game.party.second.setAnimation(4);
				justStopped = true;
			}
			break;

		case 3:
			if (world.game.party.third.y < world.sprite.offsetY + startY) {
				if (world.game.party.third.animation != 0) {
					world.game.party.third.setAnimation(0);
				}
				world.game.party.third.update();
				world.game.party.third.translate(0, GameConfig2.depth);
			} else {
				world.game.party.third.setAnimation(4);
				justStopped = true;
			}
			break;

		default:
			break;
		}
		return justStopped;
	}

	/**
	 * Walks the member left with animation 2 until x is at or left of the target, then sets idle 6
	 * and returns true.
	 */
	public final boolean moveActorLeft(int actorIdx, int startX) {
		boolean justStopped = false;
		switch (actorIdx) {
		case 1:
			if (world.game.party.first.x > world.sprite.offsetX + startX) {
				if (world.game.party.first.animation != 2) {
					world.game.party.first.setAnimation(2);
				}
				world.game.party.first.update();
				world.game.party.first.translate(-GameConfig2.depth, 0);
			} else {
				world.game.party.first.setAnimation(6);
				justStopped = true;
			}
			break;

		case 2:
			if (world.game.party.second.x > world.sprite.offsetX + startX) {
				if (world.game.party.second.animation != 2) {
					world.game.party.second.setAnimation(2);
				}
				world.game.party.second.update();
				world.game.party.second.translate(-GameConfig2.depth, 0);
			} else {
				world.game.party.second.setAnimation(6);
				justStopped = true;
			}
			break;

		case 3:
			if (world.game.party.third.x > world.sprite.offsetX + startX) {
				if (world.game.party.third.animation != 2) {
					world.game.party.third.setAnimation(2);
				}
				world.game.party.third.update();
				world.game.party.third.translate(-GameConfig2.depth, 0);
			} else {
				world.game.party.third.setAnimation(6);
				justStopped = true;
			}
			break;

		default:
			break;
		}
		return justStopped;
	}

	/**
	 * Walks the member right with animation 3 until x is at or right of the target, then sets idle
	 * 7 and returns true.
	 */
	public final boolean moveActorRight(int actorIdx, int startX) {
		boolean justStopped = false;
		switch (actorIdx) {
		case 1:
			if (world.game.party.first.x < world.sprite.offsetX + startX) {
				if (world.game.party.first.animation != 3) {
					world.game.party.first.setAnimation(3);
				}
				world.game.party.first.update();
				world.game.party.first.translate(GameConfig2.depth, 0);
			} else {
				world.game.party.first.setAnimation(7);
				justStopped = true;
			}
			break;

		case 2:
			if (world.game.party.second.x < world.sprite.offsetX + startX) {
				if (world.game.party.second.animation != 3) {
					world.game.party.second.setAnimation(3);
				}
				world.game.party.second.update();
				world.game.party.second.translate(GameConfig2.depth, 0);
			} else {
				world.game.party.second.setAnimation(7);
				justStopped = true;
			}
			break;

		case 3:
			if (world.game.party.third.x < world.sprite.offsetX + startX) {
				if (world.game.party.third.animation != 3) {
					world.game.party.third.setAnimation(3);
				}
				world.game.party.third.update();
				world.game.party.third.translate(GameConfig2.depth, 0);
			} else {
				world.game.party.third.setAnimation(7);
				justStopped = true;
			}
			break;

		default:
			break;
		}
		return justStopped;
	}

	/**
	 * Walks the member up with animation 1 until y is at or above the target, then sets idle 5 and
	 * returns true.
	 */
	public final boolean moveActorUp(int actorIdx, int startY) {
		boolean justStopped = false;
		switch (actorIdx) {
		case 1:
			if (world.game.party.first.y > world.sprite.offsetY + startY) {
				if (world.game.party.first.animation != 1) {
					world.game.party.first.setAnimation(1);
				}
				world.game.party.first.update();
				world.game.party.first.translate(0, -GameConfig2.depth);
			} else {
				world.game.party.first.setAnimation(5);
				justStopped = true;
			}
			break;

		case 2:
			if (world.game.party.second.y > world.sprite.offsetY + startY) {
				if (world.game.party.second.animation != 1) {
					world.game.party.second.setAnimation(1);
				}
				world.game.party.second.update();
				world.game.party.second.translate(0, -GameConfig2.depth);
			} else {
				world.game.party.second.setAnimation(5);
				justStopped = true;
			}
			break;

		case 3:
			if (world.game.party.third.y > world.sprite.offsetY + startY) {
				if (world.game.party.third.animation != 1) {
					world.game.party.third.setAnimation(1);
				}
				world.game.party.third.update();
				world.game.party.third.translate(0, -GameConfig2.depth);
			} else {
				world.game.party.third.setAnimation(5);
				justStopped = true;
			}
			break;

		default:
			break;
		}
		return justStopped;
	}

	/**
	 * Particle-layer version of moveActorUp, with the same animations 1 and 5.
	 */
	public final boolean moveSpriteUp(int spriteIdx, int startY) {
		boolean justStopped = false;
		if (world.particleLayer.sprites[spriteIdx].y > world.sprite.offsetY + startY) {
			if (world.particleLayer.sprites[spriteIdx].animation != 1) {
				world.particleLayer.sprites[spriteIdx].setAnimation(1);
			}
			world.particleLayer.sprites[spriteIdx].update();
			moveSpriteTo(spriteIdx, 0, -GameConfig2.depth);
		} else {
			world.particleLayer.sprites[spriteIdx].setAnimation(5);
			justStopped = true;
		}
		return justStopped;
	}

	private void moveSpriteTo(int index, int dx, int dy) {
		world.particleLayer.sprites[index].translate(dx, dy);
	}

	/**
	 * Draws an animated marker cell from world.backBuffer above a target. -1 to -3 are the party
	 * members plus their setActorOffsetX/Y offsets, -4 draws nothing, 100 and above are item-layer
	 * NPC (index - 100) plus its origin, and other values index the particle layer plus its
	 * offsets. facing picks the row of the sheet. If the particle layer has no sprites, the marker
	 * is drawn at 0,0.
	 */
	private void drawActor(Graphics g, int actorIdx, int facing) {
		int actorCanvasX = 0;
		int actorCanvasY = 0;

		if (actorIdx == -1) {
			actorCanvasX = spriteX(world.game.party.first) + actor1OffsetX;
			actorCanvasY = spriteY(world.game.party.first) + actor1OffsetY;
		} else if (actorIdx == -2) {
			actorCanvasX = spriteX(world.game.party.second) + actor2OffsetX;
			actorCanvasY = spriteY(world.game.party.second) + actor2OffsetY;
		} else if (actorIdx == -3) {
			actorCanvasX = spriteX(world.game.party.third) + actor3OffsetX;
			actorCanvasY = spriteY(world.game.party.third) + actor3OffsetY;
		} else if (actorIdx == -4) {
			return;
		} else if (actorIdx >= 100) {
			actorCanvasX = spriteX(world.itemLayer.npcs[actorIdx - 100].sprite)
					+ world.itemLayer.npcs[actorIdx - 100].originX;
			actorCanvasY = spriteY(world.itemLayer.npcs[actorIdx - 100].sprite)
					+ world.itemLayer.npcs[actorIdx - 100].originY;
		} else if (world.particleLayer.sprites != null) {
			actorCanvasX = spriteX(world.particleLayer.sprites[actorIdx]) + world.particleLayer.offsets[actorIdx][0];
			actorCanvasY = spriteY(world.particleLayer.sprites[actorIdx]) + world.particleLayer.offsets[actorIdx][1];
		}

		drawAnimatedFrame(world.backBuffer, actorCanvasX, actorCanvasY, GameConfig2.healFrames[0], GameConfig2.healFrames[1], g,
				GameConfig2.healFrames[2], facing);
	}

	/**
	 * The clip is one cell: the value passed as frameCount is used as the clip height, and the
	 * value passed as ticksPerFrame is the frame count at which frameIndex wraps. frameIndex
	 * advances every second call, so with 4 frames the frames drawn are 0,0,1,1,2,2,3,3 and the
	 * eighth call resets both counters. Anchor 20 is TOP|LEFT, and the clip is restored to the
	 * full screen afterwards.
	 */
	private void drawAnimatedFrame(Image sheet, int drawX, int drawY, int frameWidth, int frameCount, Graphics g,
			int ticksPerFrame, int frameRow) {
		g.setClip(drawX, drawY, frameWidth, frameCount);
		g.drawImage(sheet, drawX - frameIndex * frameWidth, drawY - GameConfig2.healFrames[1] * frameRow, 20);

		tickCount++;
		if (tickCount % 2 == 0) {
			frameIndex++;
		}
		if (frameIndex == ticksPerFrame) {
			frameIndex = 0;
			tickCount = 0;
		}
		g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	}

	/**
	 * Draws the current talk row until lineIndex equals targetLine. On that call it raises stage
	 * once and returns true instead of drawing.
	 */
	public final boolean waitForLine(Graphics g, int targetLine) {
		boolean reached = false;
		if (lineIndex == targetLine) {
			reached = true;
			stage++;
		} else {
			drawTalkLine(g);
		}
		return reached;
	}

	/**
	 * Talk row fields: [0] page text, [1] text for Hud.paintMessage, [2] head sprite index, -1 for
	 * a centred panel, or null for the plain bottom panel, [3] head animation code, [4] marker
	 * target for drawActor, [5] marker row. Returns true only once every row has been passed, and
	 * lineIndex is not reset here.
	 */
	public final boolean drawTalkLine(Graphics g) {
		boolean allLinesDone = false;
		if (lineIndex == talkLines.length) {
			allLinesDone = true;
			return allLinesDone;
		}

		if (talkLines[lineIndex][4] != null) {
			drawActor(g, Integer.parseInt(talkLines[lineIndex][4]), Integer.parseInt(talkLines[lineIndex][5]));
		}

		if (talkLines[lineIndex][2] != null) {
			if (Integer.parseInt(talkLines[lineIndex][2]) == -1) {
				// Centres the panel vertically. Shift binds looser than +, so the whole height
				// 2*fontHeight + 14 is halved. With font height 16 and screen height 320, that is
				// 160 - 23 = 137, and the text starts at y 143.
				int dialogY = (GameConfig2.screenHeight >> 1)
						- (GameConfig2.defaultFont.getHeight() + 6
								+ 2 + GameConfig2.defaultFont.getHeight() + 3
								+ 3 >> 1);
				Hud.paintCenteredPanel(g, Integer.parseInt(talkLines[lineIndex][2]));
				drawText(new StringBuffer(talkLines[lineIndex][0]), 6, dialogY + 6, g);
			} else if (talkLines[lineIndex][2] == null || Integer.parseInt(talkLines[lineIndex][2]) == -1) {
				return allLinesDone;
			} else {
				int headIdx = Integer.parseInt(talkLines[lineIndex][2]);
				// The stored code plus one decides the side: 10 or more puts the head at the right
				// edge with animation code - 10, and smaller values put it at x 0. Field "11"
				// gives 12, right side, animation 2; field "2" gives 3, left side, animation 3.
				int currentHeadFrame = Integer.parseInt(talkLines[lineIndex][3]) + 1;
				if (currentHeadFrame >= 10) {
					// The y coordinate is the top of the bottom panel, which is 2*fontHeight + 14
					// high.
					headSprites[headIdx].setPosition(GameConfig2.screenWidth,
							GameConfig2.screenHeight - (GameConfig2.defaultFont.getHeight() + 6 +
									2 + GameConfig2.defaultFont.getHeight() + 3 +
									3));
				} else {
					headSprites[headIdx].setPosition(0,
							GameConfig2.screenHeight - (GameConfig2.defaultFont.getHeight() + 6 +
									2 + GameConfig2.defaultFont.getHeight() + 3 +
									3));
				}
				if (currentHeadFrame >= 10) {
					// The animation is set only when it differs, so the head's frames keep running
					// instead of restarting every frame.
					if (headSprites[headIdx].animation != currentHeadFrame - 10) {
						headSprites[headIdx].setAnimation(currentHeadFrame - 10);
					}
				} else if (headSprites[headIdx].animation != currentHeadFrame) {
					headSprites[headIdx].setAnimation(currentHeadFrame);
				}
				headSprites[headIdx].draw(g);
				headSprites[headIdx].update();

				Hud.paintCenteredPanel(g, Integer.parseInt(talkLines[lineIndex][2]));
				drawText(new StringBuffer(talkLines[lineIndex][0]), 6, GameConfig2.screenHeight
						- (GameConfig2.defaultFont.getHeight() + 6 +
								2 + GameConfig2.defaultFont.getHeight() + 3 + 3)
						+ 6, g);
			}
		} else {
			// With no head field the panel style is 0 and the text is drawn in the bottom panel.
			Hud.paintCenteredPanel(g, 0);
			drawText(new StringBuffer(talkLines[lineIndex][0]), 6, GameConfig2.screenHeight
					- (GameConfig2.defaultFont.getHeight() + 6 +
							2 + GameConfig2.defaultFont.getHeight() + 3 + 3)
					+ 6, g);
		}

		// Uses the same +1 code as the head placement; 10 or more passes true to paintMessage,
		// which matches the right-hand head side.
		int effectType = 0;
		if (talkLines[lineIndex][3] != null) {
			effectType = Integer.parseInt(talkLines[lineIndex][3]) + 1;
		} else {
			effectType = 0;
		}

		if (talkLines[lineIndex][2] == null) {
			// When field 2 is null, the literal "cg" in field 1 suppresses the paintMessage call.
			if (!talkLines[lineIndex][1].equals("cg")) {
				Hud.paintMessage(g, talkLines[lineIndex][1], true);
			}
		} else if (Integer.parseInt(talkLines[lineIndex][2]) != -1) {
			if (effectType >= 10) {
				Hud.paintMessage(g, talkLines[lineIndex][1], true);
			} else {
				Hud.paintMessage(g, talkLines[lineIndex][1], false);
			}
		}

		// lineDone was set by drawText on an earlier call once the last page was accepted, so the
		// row advances one frame after its final page is acknowledged.
		if (lineDone) {
			lineDone = false;
			lineIndex++;
			lineOffset = 0;
			lineEnded = false;
		}

		return allLinesDone;
	}

	/**
	 * Jumps the camera at once and resyncs each layer that exists; null layers are skipped.
	 */
	public final void scrollCamera(int x, int y) {
		world.sprite.scrollTo(x, y);
		if (world.itemLayer != null) {
			world.itemLayer.syncPositions();
		}
		if (world.particleLayer != null) {
			world.particleLayer.updatePositions();
		}
		if (world.actorLayer != null) {
			world.actorLayer.syncPositions();
		}
	}

	/**
	 * Because && short-circuits, X scrolls only once Y has reached its target, one step per call.
	 * It returns true on the call where both axes report arrival.
	 */
	public final boolean scrollCameraTo(int x, int y) {
		return scrollToY(y) && scrollToX(x);
	}

	public final void scrollCameraBy(int x, int y) {
		if (scrollToY(x + y)) {
			scrollToY(x - y);
		}
	}

	/**
	 * Copies only the first six entries of each source row, so each row needs at least six. The
	 * strings themselves are shared.
	 */
	public final void setTalkLines(String[][] source) {
		talkLines = new String[source.length][6];
		for (int i = 0; i < talkLines.length; i++) {
			talkLines[i][0] = source[i][0];
			talkLines[i][1] = source[i][1];
			talkLines[i][2] = source[i][2];
			talkLines[i][3] = source[i][3];
			talkLines[i][4] = source[i][4];
			talkLines[i][5] = source[i][5];
		}
	}

	public final void setGameFlag(boolean enable) {
		world.darkenBackground = enable;
	}

	/**
	 * Routing priority is inStory, then inChoice, then inTalk. Otherwise a touch with positive
	 * coordinates while a text page is showing queues a tap.
	 */
	public final void handleTouchAction(int x, int y) {
		if (inStory) {
			handlePress(x, y);
		} else if (inChoice) {
			handleChoicePress(x, y);
		} else if (inTalk) {
			handleChoiceTouch(x, y);
		} else if (textShowing && x > 0 && y > 0 && !tapPending) {
			tapPending = true;
		}
	}

	/**
	 * Outside the three flows, only keyLeft and keyCode5 queue a tap for shown text.
	 */
	public final void handleKeyAction(int keyCode) {
		if (inStory) {
			handleKey(keyCode);
		} else if (inChoice) {
			handleChoiceKey(keyCode);
		} else if (inTalk) {
			confirmChoiceKey(keyCode);
		} else if (textShowing &&
				(keyCode == GameConfig2.keyLeft || keyCode == GameConfig2.keyCode5) &&
				!tapPending) {
			tapPending = true;
		}
	}

	/**
	 * Keys for the startStory prompt. In state 1 the menu sees the key before the confirm check,
	 * so a confirm key both reaches the menu and moves to state 2, where startStory reads the
	 * selection. State 4 forwards keys to the message box.
	 */
	private void handleKey(int direction) {
		switch (storyState) {
		case 0:
			if (direction == GameConfig2.keyLeft || direction == GameConfig2.keyCode5) {
				storyState = 1;
			}
			break;
		case 1:
			choiceMenu.handleKey(direction);
			if (direction == GameConfig2.keyLeft || direction == GameConfig2.keyCode5) {
				storyState = 2;
			}
			break;
		case 4:
			dialog.onKeyCode(direction);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads /cg/<fileName>. drawBanner uses anchor 17 (HCENTER|TOP), so offsetY is the banner's
	 * top edge.
	 */
	public final void loadBanner(String fileName, int offsetY) {
		banner = RenderUtil.loadPng(new StringBuffer("/cg/").append(fileName).toString());
		bannerY = offsetY;
	}

	private void releaseBanner() {
		if (banner != null) {
			banner = null;
		}
	}

	public final void createTextBox(String title) {
		sb = new SpeechBox(world, title);
	}

	/**
	 * sb must first be created by createTextBox; the remaining text box methods below also
	 * delegate to sb.
	 */
	public final boolean updateTextBox(Graphics g, int frameCount) {
		return sb.update(g, frameCount);
	}

	private void releaseTextBox() {
		if (sb != null) {
			sb.release();
			sb = null;
		}
	}

	/**
	 * Loads /head/<id>.sprite and .png. A talk row's head field indexes this array by position in
	 * ids, not by id value.
	 */
	public final void loadHeadSprites(int[] ids) {
		headSprites = new Sprite[ids.length];
		for (int i = 0; i < headSprites.length; i++) {
			headSprites[i] = new Sprite(new StringBuffer("/head/").append(ids[i]).append(".sprite").toString(),
					new StringBuffer("/head/").append(ids[i]).append(".png").toString());
			headSprites[i].setAnimation(0);
		}
	}

	public final void loadEffect() {
		effectSprite = new Sprite("/other/sp.sprite", "/other/sp.png");
		effectSprite.setAnimation(0);
	}

	/**
	 * Each base name is a full resource path without extension.
	 */
	public final void loadPoseSprites(String[] baseNames) {
		poseSprites = new Sprite[baseNames.length];
		for (int i = 0; i < baseNames.length; i++) {
			poseSprites[i] = new Sprite(new StringBuffer(String.valueOf(baseNames[i])).append(".sprite").toString(),
					new StringBuffer(String.valueOf(baseNames[i])).append(".png").toString());
		}
	}

	/**
	 * State 0 waits, flashing with fadeOutStep when shouldWait is set, then shows the pose from
	 * frame 0. State 1 advances it once per call and draws that same frame at every (x, y) pair in
	 * positions. When the last frame is reached, the pose is hidden, the state goes back to 0 and
	 * the call returns true.
	 */
	public final boolean animatePose(Graphics g, int index, int[] positions, boolean shouldWait) {
		boolean reachedEnd = false;
		if (poseState == 0) {
			if (shouldWait) {
				fadeOutStep(g);
				// tickWait(15) first returns true on the 17th call, so the flash runs through
				// almost three six-call cycles.
				if (tickWait(15)) {
					poseSprites[index].visible = true;
					poseSprites[index].setAnimation(0);
					poseState = 1;
				}
			} else if (tickWait(1)) {
				poseSprites[index].visible = true;
				poseSprites[index].setAnimation(0);
				poseState = 1;
			}
		} else if (poseState == 1) {
			poseSprites[index].update();
			for (int i = 0; i < positions.length >> 1; i++) {
				poseSprites[index].setPosition(positions[i << 1], positions[(i << 1) + 1]);
				poseSprites[index].draw(g);
			}
			if (poseSprites[index].frame == poseSprites[index].frameCount() - 1) {
				poseSprites[index].visible = false;
				poseState = 0;
				reachedEnd = true;
			}
		}
		return reachedEnd;
	}

	/**
	 * Parallel arrays indexed by the menu selection. State 0 draws the menu and sets inChoice so
	 * input reaches handleChoiceKey or handleChoicePress, which move to 1. State 1 adds a point to
	 * CharacterStats.points[flags[i]] unless the flag is -1, then shows a response if there is
	 * one. State 3 drops the menu and raises stage.
	 */
	public final void updateChoice(Graphics g, String[] labels, String[] responses, int[] flags) {
		switch (choiceState) {
		case 0:
			inChoice = true;
			if (choiceMenu == null) {
				choiceMenu = new MenuCursor();
			}
			choiceMenu.drawMenu(g, labels);
			world.game.drawHud(g);
			break;
		case 1:
			selectedIndex = choiceMenu.selectedIndex();
			if (flags[selectedIndex] != -1) {
				CharacterStats.points[flags[selectedIndex]]++;
			}
			if (responses[selectedIndex] != null) {
				choiceState = 2;
			} else {
				choiceState = 3;
			}
			break;
		case 2:
			// Stays in state 2 until the message box reports completion, after which it is reset
			// for the next use.
			if (dialog.drawMessage(responses[selectedIndex], g, true)) {
				dialog.reset();
				choiceState = 3;
			}
			break;
		case 3:
			if (choiceMenu != null) {
				choiceMenu = null;
			}
			choiceState = 0;
			inChoice = false;
			stage++;
			break;
		default:
			break;
		}
	}

	// '+' starts a highlighted run and '#' ends it; both markers are removed from the text.
	private void drawText(StringBuffer content, int dx, int dy, Graphics g) {
		// The markers are parsed again on every call, so content must be a fresh copy of the row
		// text each frame. Tracing "ab+cd#e": the '+' is deleted and 'c', now at 2, is recorded,
		// then 'd' at 3; the '#' at 4 is recorded as the white position and deleted. The i-- then
		// rechecks the shifted 'e', leaving "abcde" with red {2,3} and white {4}.
		boolean listeningForRed = false;
		textX = 0;
		textRow = 0;
		textShowing = false;
		Vector redPositions = new Vector();
		Vector whitePositions = new Vector();

		for (int i = 0; i < content.length(); i++) {
			if (content.charAt(i) == '+') {
				content.deleteCharAt(i);
				listeningForRed = true;
			}
			if (content.charAt(i) == '#') {
				whitePositions.addElement(new StringBuffer(String.valueOf(i)).toString());
				content.deleteCharAt(i);
				listeningForRed = false;
				i--;
				continue;
			}
			if (listeningForRed) {
				redPositions.addElement(new StringBuffer(String.valueOf(i)).toString());
			}
		}

		// Draws up to two rows of charsPerLine characters from lineOffset, starting the second row
		// at index charsPerLine. The colour changes only at recorded positions, so characters
		// before the first marker keep whatever colour g already had.
		for (int line = 0; line < charsPerLine << 1; line++) {
			if (line == charsPerLine) {
				textX = 0;
				textRow += GameConfig2.defaultFont.getHeight() + 2;
			}
			for (int i = 0; i < redPositions.size(); i++) {
				if (lineOffset + line == Integer.parseInt(redPositions.elementAt(i).toString())) {
					g.setColor(GameConfig2.colorRed);
				}
			}
			for (int i = 0; i < whitePositions.size(); i++) {
				if (lineOffset + line == Integer.parseInt(whitePositions.elementAt(i).toString())) {
					g.setColor(GameConfig2.colorWhite);
				}
			}

			if (lineOffset + line < content.length()) {
				g.drawChar(content.charAt(lineOffset + line), textX + dx, textRow + dy, 20);
				textX += GameConfig2.defaultFont.charWidth(content.charAt(lineOffset + line));
			} else {
				lineEnded = true;
			}
			// Also marks the end when this page draws the final character. With 40 characters and
			// 17 per row, the first page covers 0 to 33 without ending, and the page at offset 34
			// draws 34 to 39 and sets lineEnded.
			if (lineOffset + line + 1 == content.length()) {
				lineEnded = true;
			}
		}

		// With pressImage set, the prompt sprite is moved off screen; otherwise it sits at the
		// right edge below the second text row.
		if (GameConfig2.pressImage != null) {
			world.spriteSheet.setPosition(-999, -999);
		} else {
			world.spriteSheet.setPosition(GameConfig2.screenWidth - 3,
					GameConfig2.defaultFont.getHeight() + dy + 2 + GameConfig2.defaultFont.getHeight() + 3);
		}
		world.spriteSheet.draw(g);
		world.spriteSheet.update();
		textShowing = true;

		// When isConnected is set, a page is accepted on every call without a tap. Otherwise the
		// page stays until tapPending is set, then moves to the next page or marks the row done.
		if (GameConfig2.isConnected) {
			if (lineEnded) {
				lineDone = true;
			} else {
				lineOffset += charsPerLine << 1;
			}
		} else {
			if (tapPending) {
				if (lineEnded) {
					lineDone = true;
				} else {
					lineOffset += charsPerLine << 1;
				}
				textShowing = false;
				tapPending = false;
			}
		}
		if (tapPending) {
			tapPending = false;
		}
	}

	public final void setActorOffsetX(int actorIdx, int offsetX) {
		if (actorIdx == 1) {
			actor1OffsetX = offsetX;
		} else if (actorIdx == 2) {
			actor2OffsetX = offsetX;
		} else if (actorIdx == 3) {
			actor3OffsetX = offsetX;
		}
	}

	public final void setActorOffsetY(int actorIdx, int offsetY) {
		if (actorIdx == 1) {
			actor1OffsetY = offsetY;
		} else if (actorIdx == 2) {
			actor2OffsetY = offsetY;
		} else if (actorIdx == 3) {
			actor3OffsetY = offsetY;
		}
	}

	public final boolean updateTextBoxAt(Graphics g, int x, int y) {
		return sb.drawBoxAt(g, x, y);
	}

	public final boolean updateTextBoxFrames(Graphics g, int[] countArr) {
		return sb.updateFrames(g, countArr);
	}

	public final boolean updateTextBoxGrid(Graphics g, int[][] grids) {
		return sb.updateGrid(g, grids);
	}

	public final void setSpritePositionAt(int index, int x, int y) {
		sprites[index].setPosition(world.sprite.offsetX + x, world.sprite.offsetY + y);
	}

	public final void setSpriteFrame(int index, int anim) {
		sprites[index].setAnimation(anim);
	}

	/**
	 * Draws, in the free-sprite mode (spriteFrames null), every scene sprite whose y equals
	 * sortKeys[startAt]. Sprites sharing a y are drawn together. The keys are meant to come from
	 * collectSpriteYs, which adds each y as a string.
	 */
	public final void drawSprites(Graphics g, int[] sortKeys, int startAt) {
		if (spriteFrames == null) {
			for (int i = 0; i < sprites.length; i++) {
				if (sortKeys[startAt] == sprites[i].y) {
					sprites[i].update();
					sprites[i].draw(g);
				}
			}
		}
	}

	public final void collectSpriteYs(Vector ys) {
		if (spriteFrames == null) {
			for (int i = 0; i < sprites.length; i++) {
				ys.addElement(new StringBuffer(String.valueOf(sprites[i].y)).toString());
			}
		}
	}

	/**
	 * Each row's sprite is updated once, then drawn at each visible pair. A row of length 5 has (5
	 * - 1) >> 1 = 2 pairs.
	 */
	public final void drawSpriteFrames(Graphics g) {
		if (spriteFrames != null) {
			for (int i = 0; i < spriteFrames.length; i++) {
				sprites[spriteFrames[i][0]].update();
				for (int j = 0; j < (spriteFrames[i].length - 1) >> 1; j++) {
					if (spriteVisible[i][j]) {
						sprites[spriteFrames[i][0]].setPosition(
								spriteFrames[i][(j << 1) + 1] + world.sprite.offsetX,
								spriteFrames[i][(j << 1) + 2] + world.sprite.offsetY);
						sprites[spriteFrames[i][0]].draw(g);
					}
				}
			}
		}
	}

	public final boolean drawTextBoxAt(Graphics g, int x, int y) {
		return sb.updateAt(g, x, y);
	}

	public final boolean drawTextBoxFrames(Graphics g, int[] frames) {
		return sb.drawBoxFrames(g, frames);
	}

	public final boolean drawTextBoxGrid(Graphics g, int[][] frames) {
		return sb.drawBoxGrid(g, frames);
	}

	public final boolean drawTextBox(Graphics g, int talkIdx) {
		return sb.drawLine(g, talkIdx);
	}

	/**
	 * Replaces the message list and resets the typing counters. startY is the y of the first text
	 * row.
	 */
	public final void setMessages(String[] source, int startY) {
		if (messages != null) {
			for (int i = 0; i < messages.length; i++) {
				messages[i] = null;
			}
			messages = null;
		}
		messages = new String[source.length];
		for (int i = 0; i < messages.length; i++) {
			messages[i] = source[i];
		}
		messageIndex = 0;
		charIndex = 0;
		textCursorX = 0;
		textCursorY = 0;
		textY = startY;
	}

	/**
	 * Typewriter: each call clears the screen to black and reveals one more character of the
	 * current message in white. Once the message is complete, a prompt is shown until a tap (or
	 * isConnected) moves to the next one. Lines wrap at screenWidth - 25. After the last message
	 * it returns true and resets the counters.
	 */
	public final boolean drawTypedMessages(Graphics g) {
		boolean allShown = false;
		g.setColor(0);
		g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		g.setColor(16777215);
		textCursorX = 0;
		textCursorY = 0;
		int baseY = textY;
		textShowing = false;
		if (messageIndex != messages.length) {
			if (charIndex < messages[messageIndex].length()) {
				charIndex++;
			} else {
				textShowing = true;
				if (!tapPending && !GameConfig2.isConnected) {
					if (GameConfig2.pressImage != null) {
						world.spriteSheet.setPosition(GameConfig2.gridMap[0][0], GameConfig2.gridMap[0][1]);
					} else {
						world.spriteSheet.setPosition((GameConfig2.screenWidth >> 1) + 11, GameConfig2.screenHeight - 2);
					}
					world.spriteSheet.draw(g);
					world.spriteSheet.update();
				} else {
					messageIndex++;
					charIndex = 0;
					textCursorX = 0;
					textCursorY = 0;
					tapPending = false;
				}
			}
			for (int i = 0; i < charIndex; i++) {
				// '/' forces a line break
				if (messages[messageIndex].charAt(i) != '/') {
					g.drawChar(messages[messageIndex].charAt(i), textCursorX + 3, textCursorY + baseY, 20);
					textCursorX += GameConfig2.defaultFont.charWidth(messages[messageIndex].charAt(i));
					if (textCursorX >= GameConfig2.screenWidth - 25) {
						textCursorX = 0;
						textCursorY += GameConfig2.defaultFont.getHeight() + 2;
					}
				} else if (textCursorX != 0) {
					textCursorX = 0;
					textCursorY += GameConfig2.defaultFont.getHeight() + 2;
				}
			}
			if (tapPending) {
				tapPending = false;
			}
			return allShown;
		}
		messageIndex = 0;
		charIndex = 0;
		textCursorX = 0;
		textCursorY = 0;
		textShowing = false;
		tapPending = false;
		return true;
	}

	/**
	 * Loaded only once. updateDialog needs it before it positions and draws the cursor.
	 */
	public final void loadCursor() {
		if (cursorSprite == null) {
			cursorSprite = new Sprite("/other/al1.sprite", "/other/al1.png");
		}
	}

	/**
	 * Names are full paths without extension; positions are camera-relative at the time of
	 * loading.
	 */
	public final void loadSprites(String[] names, int[][] positions, boolean[] visibility) {
		sprites = new Sprite[names.length];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new Sprite(new StringBuffer(String.valueOf(names[i])).append(".sprite").toString(),
					new StringBuffer(String.valueOf(names[i])).append(".png").toString());
			sprites[i].setPosition(positions[i][0] + world.sprite.offsetX, positions[i][1] + world.sprite.offsetY);
			sprites[i].visible = visibility[i];
		}
	}

	/**
	 * Deep-copies both tables, so later changes to the caller's arrays do not reach the scene.
	 */
	public final void setSpriteFrames(int[][] frames, boolean[][] visibility) {
		if (spriteFrames != null) {
			for (int i = 0; i < spriteFrames.length; i++) {
				spriteFrames[i] = null;
			}
			spriteFrames = null;
		}
		if (spriteVisible != null) {
			for (int i = 0; i < spriteVisible.length; i++) {
				spriteVisible[i] = null;
			}
			spriteVisible = null;
		}
		spriteFrames = new int[frames.length][];
		for (int i = 0; i < spriteFrames.length; i++) {
			spriteFrames[i] = new int[frames[i].length];
		}
		for (int i = 0; i < spriteFrames.length; i++) {
			for (int j = 0; j < spriteFrames[i].length; j++) {
				spriteFrames[i][j] = frames[i][j];
			}
		}
		spriteVisible = new boolean[visibility.length][];
		for (int i = 0; i < spriteVisible.length; i++) {
			spriteVisible[i] = new boolean[visibility[i].length];
		}
		for (int i = 0; i < spriteVisible.length; i++) {
			for (int j = 0; j < spriteVisible[i].length; j++) {
				spriteVisible[i][j] = visibility[i][j];
			}
		}
	}

	/**
	 * Phases 0 to 3 play animations 9, 8, 10 and 11. When the last frame is shown, the matching
	 * animation + 4 is set and true is returned. Indices 100 to 102 are the party members here,
	 * not NPCs as in drawActor; other indices are particle-layer sprites. This method does not
	 * call update, so frames must advance elsewhere. An unknown phase returns false.
	 */
	public final boolean advanceSprite(int index, int phase) {
		switch (phase) {
		case 0:
			if (index == 100) {
				if (world.game.party.first.animation != 9) {
					world.game.party.first.setAnimation(9);
				}
				if (world.game.party.first.frame == world.game.party.first.frameCount() - 1) {
					world.game.party.first.setAnimation(13);
					return true;
				}
			} else if (index == 101) {
				if (world.game.party.second.animation != 9) {
					world.game.party.second.setAnimation(9);
				}
				if (world.game.party.second.frame == world.game.party.second.frameCount() - 1) {
					world.game.party.second.setAnimation(13);
					return true;
				}
			} else if (index == 102) {
				if (world.game.party.third.animation != 9) {
					world.game.party.third.setAnimation(9);
				}
				if (world.game.party.third.frame == world.game.party.third.frameCount() - 1) {
					world.game.party.third.setAnimation(13);
					return true;
				}
			} else {
				if (world.particleLayer.sprites[index].animation != 9) {
					world.particleLayer.sprites[index].setAnimation(9);
				}
				if (world.particleLayer.sprites[index].frame == world.particleLayer.sprites[index].frameCount() - 1) {
					world.particleLayer.sprites[index].setAnimation(13);
					return true;
				}
			}
			return false;

		case 1:
			if (index == 100) {
				if (world.game.party.first.animation != 8) {
					world.game.party.first.setAnimation(8);
				}
				if (world.game.party.first.frame == world.game.party.first.frameCount() - 1) {
					world.game.party.first.setAnimation(12);
					return true;
				}
			} else if (index == 101) {
				if (world.game.party.second.animation != 8) {
					world.game.party.second.setAnimation(8);
				}
				if (world.game.party.second.frame == world.game.party.second.frameCount() - 1) {
					world.game.party.second.setAnimation(12);
					return true;
				}
			} else if (index == 102) {
				if (world.game.party.third.animation != 8) {
					world.game.party.third.setAnimation(8);
				}
				if (world.game.party.third.frame == world.game.party.third.frameCount() - 1) {
					world.game.party.third.setAnimation(12);
					return true;
				}
			} else {
				if (world.particleLayer.sprites[index].animation != 8) {
					world.particleLayer.sprites[index].setAnimation(8);
				}
				if (world.particleLayer.sprites[index].frame == world.particleLayer.sprites[index].frameCount() - 1) {
					world.particleLayer.sprites[index].setAnimation(12);
					return true;
				}
			}
			return false;

		case 2:
			if (index == 100) {
				if (world.game.party.first.animation != 10) {
					world.game.party.first.setAnimation(10);
				}
				if (world.game.party.first.frame == world.game.party.first.frameCount() - 1) {
					world.game.party.first.setAnimation(14);
					return true;
				}
			} else if (index == 101) {
				if (world.game.party.second.animation != 10) {
					world.game.party.second.setAnimation(10);
				}
				if (world.game.party.second.frame == world.game.party.second.frameCount() - 1) {
					world.game.party.second.setAnimation(14);
					return true;
				}
			} else if (index == 102) {
				if (world.game.party.third.animation != 10) {
					world.game.party.third.setAnimation(10);
				}
				if (world.game.party.third.frame == world.game.party.third.frameCount() - 1) {
					world.game.party.third.setAnimation(14);
					return true;
				}
			} else {
				if (world.particleLayer.sprites[index].animation != 10) {
					world.particleLayer.sprites[index].setAnimation(10);
				}
				if (world.particleLayer.sprites[index].frame == world.particleLayer.sprites[index].frameCount() - 1) {
					world.particleLayer.sprites[index].setAnimation(14);
					return true;
				}
			}
			return false;

		case 3:
			if (index == 100) {
				if (world.game.party.first.animation != 11) {
					world.game.party.first.setAnimation(11);
				}
				if (world.game.party.first.frame == world.game.party.first.frameCount() - 1) {
					world.game.party.first.setAnimation(15);
					return true;
				}
			} else if (index == 101) {
				if (world.game.party.second.animation != 11) {
					world.game.party.second.setAnimation(11);
				}
				if (world.game.party.second.frame == world.game.party.second.frameCount() - 1) {
					world.game.party.second.setAnimation(15);
					return true;
				}
			} else if (index == 102) {
				if (world.game.party.third.animation != 11) {
					world.game.party.third.setAnimation(11);
				}
				if (world.game.party.third.frame == world.game.party.third.frameCount() - 1) {
					world.game.party.third.setAnimation(15);
					return true;
				}
			} else {
				if (world.particleLayer.sprites[index].animation != 11) {
					world.particleLayer.sprites[index].setAnimation(11);
				}
				if (world.particleLayer.sprites[index].frame == world.particleLayer.sprites[index].frameCount() - 1) {
					world.particleLayer.sprites[index].setAnimation(15);
					return true;
				}
			}
			return false;

		default:
			break;
		}
		return false;
	}

	private void releaseSprites() {
		if (sprites != null) {
			for (int i = 0; i < sprites.length; i++) {
				sprites[i].image = null;
				sprites[i] = null;
			}
			sprites = null;
		}
		if (spriteFrames != null) {
			for (int i = 0; i < spriteFrames.length; i++) {
				spriteFrames[i] = null;
			}
			spriteFrames = null;
		}
		if (spriteVisible != null) {
			for (int i = 0; i < spriteVisible.length; i++) {
				spriteVisible[i] = null;
			}
			spriteVisible = null;
		}
	}

	private void releasePoseSprites() {
		if (poseSprites != null) {
			for (int i = 0; i < poseSprites.length; i++) {
				poseSprites[i].image = null;
				poseSprites[i] = null;
			}
			poseSprites = null;
		}
	}

	/**
	 * Marks the floor node collected and the entry visited, then removes `consume` copies of item
	 * requiredId from stock; 0 removes none.
	 */
	public final void unlockSceneEntry(int targetId, int entryIndex, int requiredId, int consume) {
		world.floorLayer.nodes[targetId].collected = true;
		world.game.visitedFlags[entryIndex] = true;
		for (int i = 0; i < consume; i++) {
			ItemUtil.removeFromStock(new StringBuffer(String.valueOf(requiredId)).toString());
		}
	}

	/**
	 * The old counter value is compared before the increment, so tickWait(n) first returns true on
	 * call n+2. For n = 1: 0 > 1 and 1 > 1 fail, then 2 > 1 succeeds and the counter resets.
	 */
	public final boolean tickWait(int ticks) {
		boolean finished = false;
		if (waitCounter++ > ticks) {
			waitCounter = 0;
			finished = !finished;
		}
		return finished;
	}

	/**
	 * State 0 resets every listed pose to frame 0 at its (x, y) pair and shows only the first.
	 * State 1 draws the visible ones; when pose i reaches frame `phase`, pose i+1 appears, and
	 * each pose hides at its last frame. The call returns true when the final pose finishes.
	 * shouldWait inserts state 2, a 17-call flash, before playback.
	 */
	public final boolean animatePoses(Graphics g, int[] indices, int[] positions, boolean shouldWait, int phase) {
		boolean animationDone = false;
		switch (poseState) {
		case 0:
			for (int i = 0; i < indices.length; i++) {
				poseSprites[indices[i]].setAnimation(0);
				poseSprites[indices[i]].setPosition(positions[i << 1], positions[(i << 1) + 1]);
				poseSprites[indices[i]].visible = false;
			}
			poseSprites[indices[0]].visible = true;
			if (shouldWait) {
				poseState = 2;
			} else {
				poseState = 1;
			}
			break;

		case 1:
			animationDone = false;
			for (int i = 0; i < indices.length; i++) {
				if (poseSprites[indices[i]].visible) {
					poseSprites[indices[i]].update();
					poseSprites[indices[i]].draw(g);
				}
				if (poseSprites[indices[i]].frame == phase && i < indices.length - 1) {
					poseSprites[indices[i + 1]].visible = true;
				}
				if (poseSprites[indices[i]].frame == poseSprites[indices[i]].frameCount() - 1) {
					poseSprites[indices[i]].visible = false;
					if (i == indices.length - 1) {
						poseState = 0;
						animationDone = true;
					}
				}
			}
			break;

		case 2:
			fadeOutStep(g);
			if (tickWait(15)) {
				poseState = 1;
			}
			break;

		default:
			break;
		}
		return animationDone;
	}

	public final boolean isSpriteFinished(int spriteIdx) {
		return sprites[spriteIdx].frame == sprites[spriteIdx].frameCount() - 1;
	}

	public final void setSpriteActiveAt(int spriteIdx, boolean active) {
		sprites[spriteIdx].visible = active;
	}

	/**
	 * 100 and above address item-layer NPC (index - 100); lower values address the particle-layer
	 * offset table, the same split drawActor uses.
	 */
	public final void setSpriteOriginX(int actorIdx, int originX) {
		if (actorIdx >= 100) {
			world.itemLayer.npcs[actorIdx - 100].originX = originX;
		} else {
			world.particleLayer.offsets[actorIdx][0] = originX;
		}
	}

	public final void setSpriteOriginY(int actorIdx, int originY) {
		if (actorIdx >= 100) {
			world.itemLayer.npcs[actorIdx - 100].originY = originY;
		} else {
			world.particleLayer.offsets[actorIdx][1] = originY;
		}
	}

	/**
	 * Pads tmpPosX until offsetX + tmpPosX is a multiple of depth, rounds targetX up to one, then
	 * moves the camera and the party one depth step toward it. With depth 4, offsetX 10 and target
	 * 17, the padded position is 12 and the target 20. Two calls move the camera to 14 and 18, and
	 * the third returns true.
	 */
	public final boolean scrollToX(int targetX) {
		int direction = 0;
		boolean alreadyAtTarget = false;
		while ((world.sprite.offsetX + tmpPosX) % GameConfig2.depth != 0) {
			tmpPosX++;
		}
		while (targetX % GameConfig2.depth != 0) {
			targetX++;
		}
		if (world.sprite.offsetX + tmpPosX > targetX) {
			direction = -GameConfig2.depth;
		} else if (world.sprite.offsetX + tmpPosX < targetX) {
			direction = GameConfig2.depth;
		} else {
			alreadyAtTarget = true;
			tmpPosX = 0;
			return alreadyAtTarget;
		}
		world.sprite.offsetX += direction;
		// The party members are translated by the same step as the camera, so their screen
		// positions do not change while scrolling.
		world.shiftHorizontal(direction);
		if (world.game.party.first != null) {
			world.game.party.first.translate(direction, 0);
		}
		if (world.game.party.second != null) {
			world.game.party.second.translate(direction, 0);
		}
		if (world.game.party.third != null) {
			world.game.party.third.translate(direction, 0);
		}
		return alreadyAtTarget;
	}

	/**
	 * Vertical counterpart of scrollToX, using tmpPosY and shiftVertical.
	 */
	public final boolean scrollToY(int targetY) {
		int direction = 0;
		boolean alreadyAtTarget = false;
		while ((world.sprite.offsetY + tmpPosY) % GameConfig2.depth != 0) {
			tmpPosY++;
		}
		while (targetY % GameConfig2.depth != 0) {
			targetY++;
		}
		if (world.sprite.offsetY + tmpPosY > targetY) {
			direction = -GameConfig2.depth;
		} else if (world.sprite.offsetY + tmpPosY < targetY) {
			direction = GameConfig2.depth;
		} else {
			alreadyAtTarget = true;
			tmpPosY = 0;
			return alreadyAtTarget;
		}
		world.sprite.offsetY += direction;
		world.shiftVertical(direction);
		if (world.game.party.first != null) {
			world.game.party.first.translate(0, direction);
		}
		if (world.game.party.second != null) {
			world.game.party.second.translate(0, direction);
		}
		if (world.game.party.third != null) {
			world.game.party.third.translate(0, direction);
		}
		return alreadyAtTarget;
	}

	/**
	 * Left edge of a marker cell, whose width is healFrames[0], centred on the sprite's x.
	 */
	private static int spriteX(Sprite target) {
		return target.x - (GameConfig2.healFrames[0] >> 1);
	}

	/**
	 * Places the marker cell one cell height (healFrames[1]) above the point reached by
	 * subtracting the sprite's height from its y.
	 */
	private static int spriteY(Sprite target) {
		return target.y - target.height() - GameConfig2.healFrames[1];
	}

	/**
	 * slot is 1-based: slot 1 refills index 0 to its maximum hp and mp.
	 */
	public static void initSlot(int slot) {
		CharacterStats.hp[slot - 1] = CharacterStats.getMaxHp(slot - 1);
		CharacterStats.mp[slot - 1] = CharacterStats.getMaxMp(slot - 1);
	}

	private void releaseEffect() {
		if (effectSprite != null) {
			effectSprite.image = null;
			effectSprite = null;
		}
	}

	private void releaseResources() {
		if (choiceMenu != null) {
			choiceMenu = null;
		}
		if (cursorSprite != null) {
			cursorSprite.image = null;
			cursorSprite = null;
		}
		releaseEffect();
	}

	/**
	 * Frees the scene's assets and raises GameState.current, which startStory compares with the
	 * game state. Unless a runFade has set endSceneOnRedraw, the second and third members are
	 * moved onto the first with its animation, and world is dropped, so no helper may be called
	 * afterwards.
	 */
	public final void dispose() {
		if (dialog != null) {
			dialog = null;
		}
		GameState.current++;

		releaseTalkLines();
		releaseSprites();
		releasePoseSprites();
		releaseTextBox();
		releaseBanner();
		releaseResources();
		if (!world.endSceneOnRedraw) {
			if (world.game.party.second != null) {
				world.game.party.second.setPosition(world.game.party.first.x, world.game.party.first.y);
				world.game.party.second.setAnimation(world.game.party.first.animation);
			}
			if (world.game.party.third != null) {
				world.game.party.third.setPosition(world.game.party.first.x, world.game.party.first.y);
				world.game.party.third.setAnimation(world.game.party.first.animation);
			}
			if (world != null) {
				world = null;
			}
		}
	}

	/**
	 * If the game state already equals GameState.current, the prompt is skipped and stage advances
	 * at once. Otherwise it shows choices[0] and choices[1] in a panel, then a two-item menu. Item
	 * 0 starts a BattleScene with the two selections and shows choices[2]; any other item goes
	 * straight to the finish. Anchor 17 centres the text horizontally on its top edge.
	 */
	public final void startStory(Graphics g, String[] choices, int[] storySelection, int[] contextSelection) {
		if (world.game.state == GameState.current) {
			inStory = false;
			storyState = 0;
			stage++;
		} else {
			boolean finishedStory = false;
			inStory = true;
			switch (storyState) {
			case 0:
				if (GameConfig2.layoutX == 1) {
					if (GameConfig2.pressImage != null) {
						// On a 640x360 screen with pressImage, the panel shifts 50 px left and
						// widens from 194 to 294.
						if (GameConfig2.screenWidth == 640 && GameConfig2.screenHeight == 360) {
							Hud.paintPanel(g, GameConfig2.panelX + 18 + 5 - 50, GameConfig2.panelY + 120,
									294, GameConfig2.defaultFont.getHeight() * 4, true);
						} else {
							Hud.paintPanel(g, GameConfig2.panelX + 18 + 5, GameConfig2.panelY + 120,
									194, GameConfig2.defaultFont.getHeight() * 4, true);
						}
					} else {
						Hud.paintPanel(g, GameConfig2.panelX + 18 + 5, GameConfig2.panelY + 120,
								194, GameConfig2.defaultFont.getHeight() * 4, true);
					}
					RenderUtil.drawOutlinedText(g, choices[0], GameConfig2.screenWidth >> 1,
							GameConfig2.panelY + 120 + 5, 17, 16777215, 0);
					RenderUtil.drawOutlinedText(g, choices[1], GameConfig2.screenWidth >> 1,
							GameConfig2.panelY + 120 + 5 + 5 + GameConfig2.defaultFont.getHeight()
									* 2,
							17, 16777215, 0);
				} else {
					Hud.paintPanel(g, GameConfig2.panelX + 0, GameConfig2.panelY + 50, 176,
							GameConfig2.defaultFont.getHeight() * 4, true);
					RenderUtil.drawOutlinedText(g, choices[0], GameConfig2.screenWidth >> 1,
							GameConfig2.panelY + 50 + 5, 17, 16777215, 0);
					RenderUtil.drawOutlinedText(g, choices[1], GameConfig2.screenWidth >> 1,
							GameConfig2.panelY + 50 + 10 + GameConfig2.defaultFont.getHeight()
									* 2,
							17, 16777215, 0);
				}
				world.game.drawHud(g);
				break;
			case 1:
				String[] options = { "Lưu!", "Tiếp!" };
				if (choiceMenu == null) {
					choiceMenu = new MenuCursor();
				}
				choiceMenu.drawMenu(g, options);
				world.game.drawHud(g);
				break;
			case 2:
				if (choiceMenu.selectedIndex() == 0) {
					storyState = 3;
				} else {
					storyState = 5;
				}
				break;
			case 3:
				// Only start is called on the battle object; this scene keeps no reference to it.
				BattleScene battle = new BattleScene(world.game);
				battle.start(true, storySelection, contextSelection);
				storyState = 4;
				break;
			case 4:
				if (dialog.drawMessage(choices[2], g, true)) {
					dialog.reset();
					storyState = 5;
				}
				break;
			case 5:
				if (choiceMenu != null) {
					choiceMenu = null;
				}
				storyState = 0;
				finishedStory = true;
				break;
			default:
				break;
			}
			if (finishedStory) {
				inStory = false;
				stage++;
			}
		}
	}

	/**
	 * Touch counterpart of handleKey; a hit on the kindFourth hitbox acts as the confirm key.
	 */
	private void handlePress(int x, int y) {
		switch (storyState) {
		case 0:
			if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
				storyState = 1;
			}
			break;
		case 1:
			choiceMenu.handlePointer(x, y);
			if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
				storyState = 2;
			}
			break;
		case 4:
			dialog.onPointer(x, y);
			break;
		default:
			break;
		}
	}

	private void handleChoiceKey(int keyCode) {
		switch (choiceState) {
		case 0:
			choiceMenu.handleKey(keyCode);
			if (keyCode == GameConfig2.keyLeft || keyCode == GameConfig2.keyCode5) {
				choiceState = 1;
			}
			break;
		case 2:
			dialog.onKeyCode(keyCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Touch counterpart of handleChoiceKey: pointer events go to the menu in state 0 and to the
	 * message box in state 2.
	 */
	private void handleChoicePress(int x, int y) {
		switch (choiceState) {
		case 0:
			choiceMenu.handlePointer(x, y);
			if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
				choiceState = 1;
			}
			break;
		case 2:
			dialog.onPointer(x, y);
			break;
		default:
			break;
		}
	}

	/**
	 * In inTalk mode, any positive touch while the cursor is shown (state 1) lets updateDialog
	 * finish.
	 */
	private void handleChoiceTouch(int x, int y) {
		if (choiceState == 1 && x > 0 && y > 0) {
			choiceState = 2;
		}
	}

	private void confirmChoiceKey(int keyCode) {
		if (choiceState == 1 && (keyCode == GameConfig2.keyLeft || keyCode == GameConfig2.keyCode5)) {
			choiceState = 2;
		}
	}

	public final void drawEffect(Graphics g) {
		effectSprite.draw(g);
		effectSprite.update();
	}

	/**
	 * charIndex is reused as brightness, +15 per call from the value setMessages left (0). Call 17
	 * reaches 255 and draws at full grey. Call 18 exceeds 255, so the text turns white, the prompt
	 * appears and the method waits for a tap or isConnected. The completing call returns true
	 * before drawing the strings and resets charIndex.
	 */
	public final boolean drawScrollingCredits(Graphics g) {
		boolean scrollComplete = false;
		g.setColor(0);
		g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		textShowing = false;
		charIndex += 15;
		if (charIndex <= 255) {
			g.setColor(charIndex, charIndex, charIndex);
		} else {
			g.setColor(255, 255, 255);
			if (GameConfig2.pressImage != null) {
				world.spriteSheet.setPosition(GameConfig2.gridMap[1][0], GameConfig2.gridMap[1][1]);
			} else {
				world.spriteSheet.setPosition((GameConfig2.screenWidth >> 1) + 11, GameConfig2.screenHeight - 2);
			}
			world.spriteSheet.draw(g);
			world.spriteSheet.update();
			textShowing = true;
			if (tapPending || GameConfig2.isConnected) {
				tapPending = false;
				charIndex = 0;
				textShowing = false;
				return true;
			}
		}
		for (int i = 0; i < messages.length; i++) {
			g.drawString(messages[i], GameConfig2.screenWidth >> 1,
					textY + (GameConfig2.defaultFont.getHeight() + 3) * i, 17);
		}
		if (tapPending) {
			tapPending = false;
		}
		return scrollComplete;
	}

	/**
	 * One cycle is six calls, two per value passed to g.setColor, and the sixth returns true. The
	 * rectangle leaves fadeMargin at top and bottom: height 320 with margin 40 gives 240 rows
	 * starting at y 40.
	 */
	public final boolean fadeOutStep(Graphics g) {
		boolean fadeComplete = false;
		if (fadePhase >= 0 && fadePhase < 2) {
			g.setColor(16711680);
		}
		if (fadePhase >= 2 && fadePhase < 4) {
			g.setColor(16777215);
		}
		if (fadePhase >= 4 && fadePhase < 6) {
			g.setColor(0);
		}
		g.fillRect(0, fadeMargin, GameConfig2.screenWidth, GameConfig2.screenHeight - (fadeMargin << 1));
		fadePhase++;
		if (fadePhase == 6) {
			fadePhase = 0;
			fadeComplete = true;
		}
		return fadeComplete;
	}

	/**
	 * Only sets the colour; nothing is drawn.
	 */
	public static boolean fillWhite(Graphics g) {
		g.setColor(16777215);
		return true;
	}

	/**
	 * One call resets the phase without drawing, two full six-call fadeOutStep cycles follow, and
	 * the final call fills black and asks the world to redraw: 14 calls in total. Setting
	 * endSceneOnRedraw makes dispose keep world and skip regrouping the party.
	 */
	public final boolean runFade(Graphics g) {
		boolean fadeComplete = false;
		if (fadeState == 0) {
			fadePhase = 0;
			fadeState = 1;
		} else if (fadeState == 1) {
			if (fadeOutStep(g)) {
				fadeState = 2;
			}
		} else if (fadeState == 2) {
			if (fadeOutStep(g)) {
				fadeState = 3;
			}
		} else if (fadeState == 3) {
			g.setColor(0);
			g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
			world.redrawRequested = true;
			world.endSceneOnRedraw = true;
			fadeState = 0;
			fadeComplete = true;
		}
		return fadeComplete;
	}

	/**
	 * Also frees the head sprites and the message list, which belong to the talk text.
	 */
	private void releaseTalkLines() {
		if (talkLines != null) {
			for (int i = 0; i < talkLines.length; i++) {
				for (int j = 0; j < talkLines[i].length; j++) {
					talkLines[i][j] = null;
				}
				talkLines[i] = null;
			}
			talkLines = null;
		}

		if (headSprites != null) {
			for (int i = 0; i < headSprites.length; i++) {
				headSprites[i].image = null;
				headSprites[i] = null;
			}
			headSprites = null;
		}

		if (messages != null) {
			for (int i = 0; i < messages.length; i++) {
				messages[i] = null;
			}
			messages = null;
		}
	}

	// Skips the 3-byte UTF-8 byte order mark at the start of the file.
	private String readResource(String path, int kb) {
		// The buffer holds (kb + 1) KB after the 3 skipped bytes. Unused bytes decode as U+0000
		// characters after the text, which loadTalkLines never reaches because it stops at '*'. On
		// any error the method prints a message and returns an empty string.
		byte[] buffer = new byte[(kb + 1) * 1024];
		try {
			InputStream in = CachedAssetStream.open2(getClass(), path);
			in.skip(3L);
			in.read(buffer);
			in.close();
			String s = new String(buffer, "UTF-8");
			return s;
		} catch (Exception e) {
			System.out.println(new StringBuffer("readUTF Error:").append(e.toString()).toString());
			return "";
		}
	}

	public final String[][] loadTalkLines(int idx, int longestLine) {
		StringBuffer rawText = new StringBuffer();
		try {
			String s = readResource(new StringBuffer("/talk/").append(idx).append(".txt").toString(), longestLine);
			rawText.append(s);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The row count is the number of newlines in the whole buffer, so every row before the '*'
		// terminator must end with a newline.
		int lineCount = 0;
		for (int i = 0; i < rawText.length(); i++) {
			if (rawText.charAt(i) == '\n') {
				lineCount++;
			}
		}

		StringBuffer[] lines = new StringBuffer[lineCount];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new StringBuffer();
		}

		int tracker = 0;
		for (int i = 0; i < rawText.length(); i++) {
			if (rawText.charAt(i) == '*') {
				break;
			}
			if (rawText.charAt(i) == '\n') {
				tracker++;
			} else {
				lines[tracker].append(rawText.charAt(i));
			}
		}

		String[][] result = new String[lineCount][6];
		for (int i = 0; i < lines.length; i++) {
			for (int j = 0; j < result.length; j++) {
				result[i] = parseSixFields(lines[i]);
			}
		}
		return result;
	}

	// Fields are separated by '/'; a field of "n" stands for null.
	private static String[] parseSixFields(StringBuffer line) {
		StringBuffer[] buffers = new StringBuffer[6];
		for (int i = 0; i < buffers.length; i++) {
			buffers[i] = new StringBuffer();
		}
		int section = 0;
		for (int i = 0; i < line.length(); i++) {
			// Carriage returns are dropped, so files with CRLF line endings parse the same.
			// "Hi/n/2/3/n/n" gives {"Hi", null, "2", "3", null, null}; an empty field stays "".
			if (line.charAt(i) == '\r') {
				continue;
			}
			if (line.charAt(i) == '/') {
				section++;
			} else {
				buffers[section].append(line.charAt(i));
			}
		}
		String[] columns = new String[6];
		for (int i = 0; i < columns.length; i++) {
			if (buffers[i].toString().equals("n")) {
				columns[i] = null;
			} else {
				columns[i] = buffers[i].toString();
			}
		}
		return columns;
	}

	public final void drawBanner(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		g.drawImage(banner, GameConfig2.screenWidth >> 1, bannerY, 17);
	}

	/**
	 * State 0 sets inTalk, places the cursor and, if nodeId is given, shows it for waitLimit + 2
	 * calls through tickWait, with no wait when nodeId is null. State 1 draws the cursor until
	 * confirmChoiceKey or handleChoiceTouch moves to 2. State 2 clears inTalk and raises stage.
	 */
	public final void updateDialog(Graphics g, String nodeId) {
		switch (choiceState) {
		case 0:
			inTalk = true;
			if (GameConfig2.pressImage != null) {
				cursorSprite.setPosition(GameConfig2.gridMap[2][0], GameConfig2.gridMap[2][1]);
			} else {
				cursorSprite.setPosition(GameConfig2.screenWidth >> 1, GameConfig2.screenHeight >> 1);
			}
			if (nodeId != null) {
				dialog.drawMessage(nodeId, g, true);
				if (tickWait(waitLimit)) {
					dialog.reset();
					choiceState = 1;
				}
			} else {
				choiceState = 1;
			}
			break;
		case 1:
			cursorSprite.draw(g);
			cursorSprite.update();
			break;
		case 2:
			choiceState = 0;
			inTalk = false;
			stage++;
			break;
		default:
			break;
		}
	}
}
