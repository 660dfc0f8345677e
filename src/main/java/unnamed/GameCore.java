/*
 * Runs one map screen: a tile map, the party's placement on it, and a set of optional object
 * layers that the add/init methods build on demand and the release methods tear down. Each frame
 * renderFrame either plays the flashing transition or paints the map, the open panels and the
 * dialogs, then turns the exit and action requests into game.state codes. loadMap registers this
 * object as the map's overlay. render then draws the object layers back to front, using the y keys
 * gathered by collectState and ordered by renderLayersInOrder. handleKey and handlePointer pass
 * input to the first open panel or dialog, and otherwise only raise flags that renderFrame acts on
 * later. Subclasses supply the abstract hooks, and reloadLevel replays the stored loadMap
 * arguments to rebuild the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

/**
 * Implements Renderable so the tile map can use it as its overlay; concrete screens fill in the
 * abstract hooks that set up, update, paint and leave the screen.
 */
public abstract class GameCore implements Renderable {

	/**
	 * Read when a redraw request ends the intro scene in renderFrame: true calls endScene (state
	 * 3), false calls the subclass's onExit.
	 */
	public boolean endSceneOnRedraw;

	public boolean levelChangePending;

	/**
	 * When set, renderFrame fills the whole screen black before updating the intro scene, so the
	 * map does not show behind it.
	 */
	public boolean darkenBackground;

	/**
	 * While true, renderFrame draws only the flashing fill, and both input handlers act only on
	 * the open dialogs. It is cleared after the seventh flash frame.
	 */
	public boolean inTransition;

	/**
	 * Picks the row of titleImage shown in the title strip; with slotHeight 12 and slotIndex 3 the
	 * image is drawn at y = 1 - 36 = -35, so only its fourth row falls inside the clip.
	 */
	public int slotIndex;

	public int slotHeight;

	/**
	 * Tile map built by loadMap; its offsetX/offsetY give the scroll and its moveDirection shifts
	 * drawRepeatingSprite for one frame.
	 */
	public TileMap sprite;

	/**
	 * Set from screenId by loadMap and from targetLevel by gotoStage, and passed to
	 * menuLayer.onLayout.
	 */
	public int stageId;

	public int entryPoint;

	/**
	 * Loaded from /map/tt1 by loadMap and handed to every layer's selection drawing in
	 * updateSlots.
	 */
	public Image backBuffer;

	public Sprite spriteSheet;

	public Image footerImage;

	public Image sideImage;

	/**
	 * Holds the scrollX given to the recording loadMap; reloadLevel passes it back as scrollX, and
	 * mapHeight likewise as scrollY.
	 */
	public int mapWidth;

	public int mapHeight;

	/**
	 * True while the save-point panel is showing; renderFrame hides the footer and side images
	 * meanwhile.
	 */
	public boolean mapLoading;

	/**
	 * pendingMenuA shows textLines[1] and pendingMenuB shows textLines[2] through dialogLayer;
	 * while either is set, all input goes to dialogLayer.
	 */
	public boolean pendingMenuA;

	public boolean pendingMenuB;

	/**
	 * Level-name display runs in two steps: with levelNameRequested also set, the next frame only
	 * looks up the text, and later frames draw it until dialogLayer reports it is done.
	 */
	public boolean showingLevelName;

	public boolean levelNameRequested;

	/**
	 * Rows of {id, text}. resolveLevelName parses column 0 as an int and compares it with
	 * GameState.current.
	 */
	public String[][] textTable;

	private SpriteBatch effectLayer;

	private TileLayer statusLayer;

	/**
	 * Three-choice menu created by paint when menuActive first draws, and dropped again when the
	 * menu is cancelled.
	 */
	private MenuCursor selectionMenu;

	/**
	 * Wall node picked by updateSlots while the wall panel is closed; -1 means none, and
	 * drawWallPanel then closes the panel at once. menuIndexB and menuIndexC play the same role
	 * for the floor and door layers.
	 */
	private int menuIndexA;

	/**
	 * Copied into game.frameTarget when the first choice of the selection menu is confirmed and
	 * frameTarget is not negative.
	 */
	public int sceneIndex;

	private int menuIndexB;

	private int menuIndexC;

	/**
	 * NPC index remembered when menuLayer confirms, so cancelling the selection menu can restore
	 * that NPC; values of 100 or more are not NPC indexes and skip that step.
	 */
	private int selectedItem;

	/**
	 * Guard for playStory; only resetEvent clears it.
	 */
	private boolean timerActive;

	/**
	 * Stage and entry stored by requestRedraw, used by renderFrame's gotoStage call.
	 */
	private int resetX;

	private int resetY;

	/**
	 * menuConfirmed and menuCancelled are raised by the input handlers and consumed by paint on
	 * the next frame.
	 */
	private boolean menuConfirmed;

	private boolean menuCancelled;

	/**
	 * Counts the flash frames of the transition; odd and even values alternate the two fill
	 * colours.
	 */
	private byte blinkCounter;

	private Image titleImage;

	/**
	 * screenId, nameText, infoText, bonusA, bonusB, bonusC and extraText keep the arguments of the
	 * recording loadMap, so reloadLevel can replay them.
	 */
	private int screenId;

	private String nameText;

	private String infoText;

	private int bonusA;

	private int bonusB;

	private int bonusC;

	private String extraText;

	/**
	 * A single frame counter pair for drawScrollingSprite, shared by every call to it, unlike the
	 * per-slot arrays of drawRepeatingSprite.
	 */
	private int scrollOffset;

	private int scrollTick;

	/**
	 * Only indexes 1 and 2 are read, by the pendingMenuA and pendingMenuB dialogs.
	 */
	private String[] textLines;

	public Painter painter;

	public MenuList gridLayer;

	public NpcGroup itemLayer;

	public SpriteGroup actorLayer;

	public MapMenu doorLayer;

	public SingleLevelSelector wallLayer;

	public LevelSelector floorLayer;

	public ImageSet lightLayer;

	public SpriteGroup2 particleLayer;

	public IntroScene hudLayer;

	public DialogPanel menuLayer;

	public MessageBox2 dialogLayer;

	public Scene animator;

	public boolean menuOpen;

	public boolean menuActive;

	/**
	 * NPC picked by itemLayer.drawSelected, or -1 for none; values below 100 index itemLayer.npcs.
	 */
	public int menuResult;

	public boolean doorOpen;

	public boolean doorClosing;

	public boolean wallOpen;

	public boolean floorOpen;

	/**
	 * Raised outside this code to finish a chest. When wallLayer exists, drawWallPanel runs first
	 * in renderFrame and clears it, so drawPanel sees it only when there is no wall layer.
	 */
	public boolean selectorDone;

	/**
	 * renderFrame turns exitRequested into state 5 and actionPending into state 14; when both are
	 * set, exitRequested wins.
	 */
	public boolean exitRequested;

	public boolean actionPending;

	public boolean redrawRequested;

	public String messageText = null;

	public GameScreen game;

	public GameCore(GameScreen game) {
		this.game = game;
	}

	/**
	 * Draws the three-choice menu opened after menuLayer confirms. Choice 2 cancels. Choice 0 goes
	 * to state 8 when game.frameTarget is negative; otherwise it stores sceneIndex into
	 * frameTarget and goes to state 6. Choice 1 goes to state 7. Choices 0 and 1 also set
	 * game.hasMap.
	 */
	private void paint(Graphics graphics) {
		if(menuActive) {
			if(selectionMenu == null) {
				game.party.busy = true;
				selectionMenu = new MenuCursor();
			}
			String[] actions = new String[3];

			actions[0] = GameConfig2.nameListA[0];
			actions[1] = GameConfig2.nameListA[1];
			actions[2] = GameConfig2.nameListA[2];
			selectionMenu.drawMenu(graphics, actions);
			// Restores the full-screen clip so the panels drawn later in renderFrame are not cut
			// off.
			graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
			if(menuConfirmed) {
				if(selectionMenu.selectedIndex() == 2)
					menuCancelled = true;
				else if(selectionMenu.selectedIndex() == 0) {
					if(game.frameTarget < 0)
						game.state = 8;
					else {
						game.frameTarget = sceneIndex;
						game.hasMap = true;
						game.state = 6;
					}
				} else if(selectionMenu.selectedIndex() == 1) {
					game.hasMap = true;
					game.state = 7;
				}
				// The confirm is consumed once, so a held confirm does not switch state on every
				// frame.
				menuConfirmed = false;
			}
			if(menuCancelled) {
				game.party.busy = false;
				menuActive = false;
				selectionMenu = null;
				menuCancelled = false;
				// Gives the NPC back the flags it had before updateMessage froze it.
				if(selectedItem < 100) {
					itemLayer.npcs[selectedItem].attacking = true;
					itemLayer.npcs[selectedItem].riding = false;
				}
			}
		}
	}

	/**
	 * Parses each y string into an int, drops duplicates, then sorts ascending and draws as it
	 * goes. At each position n, every layer draws the objects whose y equals sortIds[n], so
	 * smaller y is drawn first and lies underneath. For entries "40","20","40": deduplication
	 * gives [40,20,-1], and the sort steps give [-1,40,20], then [-1,20,40], drawing y 20 at n=1
	 * and y 40 at n=2.
	 */
	private void renderLayersInOrder(Graphics graphics, Vector entries) {
		int[] vIds = new int[entries.size()];

		for(int frame = 0; frame < vIds.length; frame++)
			vIds[frame] = Integer.parseInt(entries.elementAt(frame).toString());

		int[] sortIds = new int[entries.size()];

		for(int i23 = 0; i23 < sortIds.length; i23++)
			sortIds[i23] = Integer.parseInt(entries.elementAt(i23).toString());

		// Duplicate depth keys are replaced by -1 so each key is drawn once
		for(int a = 0; a < sortIds.length; a++) {
			for(int b = 0; b < sortIds.length; b++) {
				if(sortIds[a] == sortIds[b] && b != a)
					sortIds[b] = -1;
			}
		}

		// Selection sort by depth; everything matching the current key is drawn as it is placed
		for(int n = 0; n < sortIds.length; n++) {
			// The draw calls below run only after this inner pass, when sortIds[n] holds the
			// smallest remaining key.
			for(int m = n + 1; m < sortIds.length; m++) {
				if(sortIds[m] < sortIds[n]) {
					int swp = sortIds[m];

					sortIds[m] = sortIds[n];
					sortIds[n] = swp;
				}
			}
			// At equal y the party is drawn third, second, first, so the first member ends on top.
			if(game.party.third != null && sortIds[n] == game.party.third.y)
				game.party.third.draw(graphics);
			if(game.party.second != null && sortIds[n] == game.party.second.y)
				game.party.second.draw(graphics);
			if(game.party.first != null && sortIds[n] == game.party.first.y)
				game.party.first.draw(graphics);
			// These two layers are skipped in debug mode, matching collectState, which does not
			// list their keys then.
			if(!GameConfig2.debugMode) {
				if(actorLayer != null)
					actorLayer.drawMatching(graphics, sortIds, n);
				if(gridLayer != null)
					gridLayer.pressAt(graphics, sortIds, n);
			}
			if(doorLayer != null)
				doorLayer.drawHighlight(graphics, sortIds, n);
			if(wallLayer != null)
				wallLayer.handleClick(graphics, sortIds, n);
			if(floorLayer != null)
				floorLayer.handleClick(graphics, sortIds, n);
			if(itemLayer != null)
				itemLayer.drawRow(graphics, sortIds, n);
			if(particleLayer != null)
				particleLayer.drawMatching(graphics, sortIds, n);
			if(hudLayer != null && hudLayer.scene != null) {
				if(hudLayer.scene.sb != null && !hudLayer.scene.sb.hidden && sortIds[n] == hudLayer.scene.sb.sprite.y)
					hudLayer.scene.sb.sprite.draw(graphics);
				if(hudLayer.scene.sprites != null)
					hudLayer.scene.drawSprites(graphics, sortIds, n);
			}
		}
	}

	/**
	 * Runs the save-point panel once updateSlots has chosen a door entry; -1 closes it at once.
	 * While the panel is open, mapLoading and party.busy are held and the chosen entry's selected
	 * flag is cleared. When doorClosing is raised, everything is restored and the door layer is
	 * reset.
	 */
	private void renderPendingItem(Graphics graphics) {
		if(doorLayer != null && doorOpen) {
			if(menuIndexC == -1)
				doorOpen = false;
			else {
				mapLoading = true;
				game.party.busy = true;
				doorLayer.selected[menuIndexC] = false;
				doorLayer.draw(graphics);
				if(doorClosing) {
					mapLoading = false;
					doorClosing = false;
					game.party.busy = false;
					doorOpen = false;
					doorLayer.selected[menuIndexC] = true;
					doorLayer.reset();
				}
			}
		}
	}

	private void disposeMenuLayer() {
		if(menuLayer != null) {
			menuLayer.reset();
			menuLayer = null;
		}
	}

	/**
	 * Returns the region of the named map layer under the steered actor's box: actor position plus
	 * that actor's tileFrames offset, minus the world scroll. Returns -1 when party.first is null.
	 * targetIndex must be 0 or 1; slot 1 stays 0 when actorH is null.
	 */
	public final int checkEvent(String text) {
		int result;
		if(game.party.first == null) {
			result = -1;
		} else {
			// Slot 0 holds the first party member and slot 1 the side actor; party.targetIndex
			// picks which one's box is tested.
			int[] xx = new int[2];

			xx[0] = game.party.first.x;

			int[] yy = new int[2];

			yy[0] = game.party.first.y;
			if(game.party.actorH != null) {
				xx[1] = game.party.actorH.x;
				yy[1] = game.party.actorH.y;
			}
			// Example: first.x = 100, tileFrames[0][0] = 4 and world offsetX = -32 give x = 100 +
			// 4 + 32 = 136; tileFrames[..][2] and [3] are passed as the box size.
			result = sprite.getTileAt(text, xx[game.party.targetIndex] + GameConfig2.tileFrames[game.party.targetIndex][0] - game.world.sprite.offsetX, yy[game.party.targetIndex] + GameConfig2.tileFrames[game.party.targetIndex][1] - game.world.sprite.offsetY, GameConfig2.tileFrames[game.party.targetIndex][2], GameConfig2.tileFrames[game.party.targetIndex][3]);
		}
		return result;
	}

	public abstract void initScreen();

	/**
	 * Forwards the key to each layer that exists; shiftVertical does the same for the other axis.
	 */
	public final void shiftHorizontal(int keyCode) {
		if(itemLayer != null)
			itemLayer.shiftX(keyCode);
		if(actorLayer != null)
			actorLayer.scrollAll(keyCode);
		if(particleLayer != null)
			particleLayer.moveSprites(keyCode);
	}

	/**
	 * Priority order: an active dialog takes the press first; then nothing else runs during a
	 * transition; then the selection menu, menuLayer, the wall, floor and door panels and the
	 * intro scene, in that order. Only when none of these is open are the on-screen buttons
	 * hit-tested.
	 */
	public final void handlePointer(int x, int y) {
		if(pendingMenuB || pendingMenuA || showingLevelName)
			dialogLayer.onPointer(x, y);
		else if(!inTransition) {
			if(menuActive) {
				// With no pressImage the selection menu ignores the pointer completely.
				if(GameConfig2.pressImage != null) {
					if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true))
						menuConfirmed = true;
					else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true))
						menuCancelled = true;
					selectionMenu.handlePointer(x, y);
				}
			} else if(menuOpen)
				menuLayer.onPointerPressed(x, y);
			else if(wallOpen)
				wallLayer.nodes[menuIndexA].handlePointer(x, y);
			else if(floorOpen)
				floorLayer.nodes[menuIndexB].handlePointer(x, y);
			else if(doorOpen)
				doorLayer.onTouch(x, y);
			else if(hudLayer != null) {
				if(hudLayer != null && hudLayer.scene != null)
					hudLayer.scene.handleTouchAction(x, y);
			} else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
				if(GameConfig2.pressImage != null) {
					if(!game.party.inputLocked) {
						if(menuLayer != null)
							menuOpen = true;
						if(wallLayer != null)
							wallOpen = true;
						if(floorLayer != null)
							floorOpen = true;
						if(doorLayer != null)
							doorOpen = true;
					}
				} else if(!inTransition)
					exitRequested = true;
			} else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindSixth, true)) {
				if(!inTransition)
					exitRequested = true;
			} else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindEighth, true)) {
				if(!inTransition && GameConfig2.soundEnabled)
					actionPending = true;
			} else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindSeventh, true)) {
				showingLevelName = true;
				levelNameRequested = true;
			} else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindTenth, true))
				game.state = 21;
			else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true) && (GameConfig2.pressImage == null && !inTransition && GameConfig2.soundEnabled))
				actionPending = true;
		}
	}

	/**
	 * Stores the level parameters so reloadLevel can replay them into loadMap in the same
	 * order. nameIndex becomes the row shown by the title strip.
	 */
	public final void loadMap(int screenId, String mapFile, String tileset, int scrollX, int scrollY, int unitOffsetX, int unitOffsetY, int mapLevel, int nameIndex, String musicFile) {
		this.screenId = screenId;
		nameText = null;
		nameText = mapFile;
		infoText = null;
		infoText = tileset;
		mapWidth = scrollX;
		mapHeight = scrollY;
		bonusA = unitOffsetX;
		bonusB = unitOffsetY;
		bonusC = mapLevel;
		// Only this overload sets slotIndex; reloadLevel's replay leaves it unchanged.
		slotIndex = nameIndex;
		extraText = musicFile;
	}

	/**
	 * Builds the map and places the party: the map file is read from /map as mapFile plus ".map"
	 * (for example "cave" gives "cave.map"). A load failure is only printed, and the steps after
	 * it still run. Every party member present gets the same position and animation, and mapLevel
	 * is also stored as party.index.
	 */
	public final void loadMap(int screenId, String mapFile, String tileset, int scrollX, int scrollY, int unitOffsetX, int unitOffsetY, int mapLevel, String musicFile) {
		backBuffer = RenderUtil.loadPng("/map/tt1");
		sprite = new TileMap(GameConfig2.enableSound, tileset);
		try {
			sprite.load("/map", new StringBuffer(String.valueOf(mapFile)).append(".map").toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		// The overlay link lets the map reach this screen's render and layers once loading is
		// done.
		sprite.overlay = this;
		sprite.scrollTo(scrollX, scrollY);
		if(game.party.first != null) {
			game.party.first.setPosition(unitOffsetX, unitOffsetY);
			game.party.first.setAnimation(mapLevel);
		}
		game.party.index = mapLevel;
		if(game.party.second != null) {
			game.party.second.setPosition(unitOffsetX, unitOffsetY);
			game.party.second.setAnimation(mapLevel);
		}
		if(game.party.third != null) {
			game.party.third.setPosition(unitOffsetX, unitOffsetY);
			game.party.third.setAnimation(mapLevel);
		}
		if(game.party.sideActorShown) {
			if(game.party.actorH != null) {
				game.party.actorH.setAnimation(mapLevel);
				game.party.actorH.setPosition(unitOffsetX, unitOffsetY);
			}
		}
		// stageId follows screenId here, so menuLayer.onLayout sees the current stage.
		sprite.forceRedraw = GameConfig2.isLoaded;
		this.stageId = screenId;
		if(actorLayer != null)
			actorLayer.syncPositions();
		if(itemLayer != null)
			itemLayer.syncPositions();
		game.engine.playMidi(musicFile, true);
	}

	/**
	 * Draws frame frameIndex[slot] of a horizontal strip at a map position, clipped to one frame.
	 * The image is shifted left by frameIndex * width; with width 16 and frame 2 it is drawn at x
	 * - 32. Each visible call adds one tick, and the frame advances on even ticks. With maxFrames
	 * 4, each frame shows for two calls and the counters wrap to 0 after tick 8. Off-screen calls
	 * neither draw nor advance.
	 */
	public final void drawRepeatingSprite(Image image, int slot, int x, int y, int width, int height, Graphics graphics, int maxFrames, int[] frameIndex, int[] tickCount) {
		int dx = 0;
		int dy = 0;

		// Directions 1 to 4 nudge the point by GameConfig2.depth left, right, up or down; 0 leaves
		// it in place.
		if(sprite.moveDirection == 1) {
			dx = -GameConfig2.depth;
			dy = 0;
		} else if(sprite.moveDirection == 2) {
			dx = GameConfig2.depth;
			dy = 0;
		} else if(sprite.moveDirection == 3) {
			dy = -GameConfig2.depth;
			dx = 0;
		} else if(sprite.moveDirection == 4) {
			dy = GameConfig2.depth;
			dx = 0;
		}
		x += dx + sprite.offsetX;
		y += dy + sprite.offsetY;
		if(RenderUtil.isOnScreen(x, y, width, height)) {
			graphics.setClip(x, y, width, height);
			// Anchor 20 is Graphics.TOP | LEFT.
			graphics.drawImage(image, x - frameIndex[slot] * width, y, 20);
			tickCount[slot]++;
			if(tickCount[slot] % 2 == 0)
				frameIndex[slot]++;
			if(frameIndex[slot] == maxFrames) {
				frameIndex[slot] = 0;
				tickCount[slot] = 0;
			}
			graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		}
	}

	/**
	 * Same two-calls-per-frame timing as drawRepeatingSprite, but in screen coordinates with the
	 * shared counters. The row is chosen by GameConfig2.healFrames[1] * frameHeight.
	 */
	public final void drawScrollingSprite(Image image, int x, int y, int width, int height, Graphics graphics, int frameCount, int frameHeight) {
		graphics.setClip(x, y, width, height);
		graphics.drawImage(image, x - scrollOffset * width, y - GameConfig2.healFrames[1] * frameHeight, 20);
		scrollTick++;
		if(scrollTick % 2 == 0)
			scrollOffset++;
		if(scrollOffset == frameCount) {
			scrollOffset = 0;
			scrollTick = 0;
		}
		graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	}

	/**
	 * Creates the intro scene only when none exists. Setting debugMode hides most map layers and
	 * panels until releaseHudLayer clears it again.
	 */
	public final void startDialog(boolean fastMode) {
		if(hudLayer == null) {
			game.party.stop();
			GameConfig2.debugMode = true;
			hudLayer = new IntroScene(this);
			hudLayer.setFastMode(fastMode);
		}
	}

	public final void setMessages(String[] src) {
		textLines = new String[src.length];
		for(int a = 0; a < textLines.length; a++)
			textLines[a] = src[a];
	}

	/**
	 * This and the other add methods below reuse an existing layer and load more data into it.
	 * setListData and initBoard load only when they create the layer, and addSavePoints builds a
	 * new door layer on every call.
	 */
	public final void addNpcs(int[][] cells) {
		if(itemLayer == null)
			itemLayer = new NpcGroup(this);
		itemLayer.load(cells);
	}

	public final void addExits(int[][] items, String payload) {
		if(gridLayer == null)
			gridLayer = new MenuList(this);
		gridLayer.load(items, payload);
	}

	public final void addAnimatedObjects(int[][] npcs, String playerList, int player, int scrollX, int scrollY) {
		if(statusLayer == null)
			statusLayer = new TileLayer(this);
		statusLayer.load(npcs, playerList, player, scrollX, scrollY);
	}

	public final void setListData(int[][] slots, int[] layers, String data) {
		if(lightLayer == null) {
			lightLayer = new ImageSet(this);
			lightLayer.load(slots, layers, data);
		}
	}

	public final void addChests(int[][] bounds, int[][] layers, int[] param, String text) {
		if(wallLayer == null)
			wallLayer = new SingleLevelSelector(this);
		wallLayer.loadSprites(bounds, layers, text, param);
	}

	/**
	 * Requires initBoard first; particleLayer is never created here.
	 */
	public final void setFlagData(int[][] anims, boolean[][] overlays) {
		// Throws if particleLayer has not been created yet.
		particleLayer.loadAnimations(anims, overlays);
	}

	/**
	 * Copies columns 0 and 1 of each row; column 0 has to parse as an int, because
	 * resolveLevelName parses it.
	 */
	public final void setQuestHints(String[][] table) {
		textTable = new String[table.length][2];
		for(int j = 0; j < textTable.length; j++) {
			for(int k2 = 0; k2 < textTable[j].length; k2++)
				textTable[j][k2] = table[j][k2];
		}
	}

	/**
	 * Asks the layers of game.world, not this object's own layers. Every present layer is queried
	 * even after one matches, so each call's own work still runs; the result is true if any layer
	 * matched.
	 */
	public final boolean canPlaceAll(int[] tiles) {
		boolean result = false;
		if(game.world.doorLayer != null)
			if(game.world.doorLayer.checkHit(tiles))
				result = true;
		if(game.world.wallLayer != null)
			if(game.world.wallLayer.markHovered(tiles))
				result = true;
		if(game.world.floorLayer != null)
			if(game.world.floorLayer.markHovered(tiles))
				result = true;
		if(game.world.itemLayer != null)
			if(game.world.itemLayer.triggerPlayerHit(tiles))
				result = true;
		return result;
	}

	public abstract void onUpdate();

	public final void shiftVertical(int keyCode) {
		if(itemLayer != null)
			itemLayer.shiftY(keyCode);
		if(actorLayer != null)
			actorLayer.moveAll(keyCode);
		if(particleLayer != null)
			particleLayer.shiftIds(keyCode);
	}

	/**
	 * Defers the level change. renderFrame calls gotoStage with these values only after releasing
	 * the intro scene, and only while hudLayer exists.
	 */
	public final void requestRedraw(int targetLevel, int targetEntry) {
		redrawRequested = true;
		levelChangePending = true;
		resetX = targetLevel;
		resetY = targetEntry;
	}

	/**
	 * While a panel is open its index is not updated, so the open panel keeps working on the node
	 * it started with.
	 */
	public final void updateSlots(Graphics graphics) {
		if(wallLayer != null && !wallOpen)
			menuIndexA = wallLayer.drawSelection(graphics, backBuffer);
		if(floorLayer != null && !floorOpen)
			menuIndexB = floorLayer.drawSelection(graphics, backBuffer);
		if(doorLayer != null && !doorOpen)
			menuIndexC = doorLayer.drawAndFindSelected(graphics, backBuffer);
		if(itemLayer != null && !menuOpen) {
			menuResult = itemLayer.drawSelected(graphics, backBuffer);
			// A selected NPC lays out the menu once, while rows are null; with no NPC selected,
			// the layout and a left-over confirmed flag are cleared.
			if(menuLayer != null)
				if(menuResult != -1) {
					if(menuLayer.rows == null)
						menuLayer.onLayout(stageId, menuResult);
				} else {
					if(menuLayer.rows != null)
						menuLayer.reset();
					if(menuLayer.confirmed)
						menuLayer.confirmed = false;
				}
		}
	}

	public final void initBoard(int[][] anims) {
		if(particleLayer == null) {
			particleLayer = new SpriteGroup2(this);
			particleLayer.loadSprites(anims);
		}
	}

	public final void addMonsters(int[][] actors, String data) {
		if(actorLayer == null)
			actorLayer = new SpriteGroup(this);
		actorLayer.setup(actors, data);
	}

	public final void addBigChests(int[][] bounds, int[][] layers, int[] param, String text) {
		if(floorLayer == null)
			floorLayer = new LevelSelector(this);
		floorLayer.loadSprites(bounds, layers, text, param);
	}

	public final boolean canRemoveAll(int[] tiles) {
		boolean result = false;
		if(game.world.doorLayer != null)
			if(game.world.doorLayer.checkHover(tiles))
				result = true;
		if(game.world.wallLayer != null)
			if(game.world.wallLayer.hitTest(tiles))
				result = true;
		if(game.world.floorLayer != null)
			if(game.world.floorLayer.hitTest(tiles))
				result = true;
		if(game.world.itemLayer != null)
			if(game.world.itemLayer.isPlayerInRange(tiles))
				result = true;
		return result;
	}

	public abstract void onPaint();

	/**
	 * Runs once until resetEvent; repeated calls while timerActive are ignored.
	 */
	public final void playStory(int itemIndex) {
		// Opens the menu for itemIndex as if that NPC were picked, bypassing updateSlots'
		// selection.
		if(!timerActive) {
			game.party.busy = true;
			game.party.resetPending = true;
			menuOpen = true;
			menuResult = itemIndex;
			timerActive = true;
			if(menuLayer != null)
				if(menuLayer.rows == null)
					menuLayer.onLayout(stageId, menuResult);
		}
	}

	/**
	 * State 0 with transitioning set starts loading the stored stage and entry.
	 */
	public final void gotoStage(int targetLevel, int targetEntry) {
		stageId = targetLevel;
		entryPoint = targetEntry;
		game.transitioning = true;
		game.state = 0;
	}

	/**
	 * Steps menuLayer each frame. While it runs, an NPC below 100 is frozen (attacking off, riding
	 * on). When the step finishes, a confirm opens the three-choice menu for that NPC; otherwise
	 * the NPC's flags are restored. If there is no layout, the menu closes at once.
	 */
	public final void updateMessage(Graphics graphics) {
		if(menuOpen && menuLayer != null) {
			if(menuLayer.rows != null) {
				game.party.busy = true;
				if(menuLayer.drawStep(graphics)) {
					menuLayer.reset();
					game.party.busy = false;
					menuOpen = false;
					if(menuLayer.confirmed) {
						menuActive = true;
						menuLayer.confirmed = false;
						selectedItem = menuResult;
					} else if(menuResult < 100) {
						itemLayer.npcs[menuResult].attacking = true;
						itemLayer.npcs[menuResult].riding = false;
					}
				} else if(menuResult < 100) {
					itemLayer.npcs[menuResult].attacking = false;
					itemLayer.npcs[menuResult].riding = true;
				}
			} else
				menuOpen = false;
		}
	}

	public final void addSavePoints(int[][] points, String msg) {
		doorLayer = new MapMenu(this);
		doorLayer.setup(points, msg);
	}

	public abstract void onExit();

	/**
	 * Same routing as handlePointer. The keyLeft and keyCode5 keys act as the open button,
	 * keyRight exits, keyFire raises an action when soundEnabled, keyCode7 shows the level name
	 * and keyCode8 sets state 21. In the selection menu, left, 5 or right confirm and fire
	 * cancels.
	 */
	public final void handleKey(int key) {
		if(pendingMenuB || pendingMenuA)
			dialogLayer.onKeyCode(key);
		else if(showingLevelName)
			dialogLayer.onKeyCodeExtended(key);
		else if(!inTransition) {
			if(menuActive) {
				if(key == GameConfig2.keyLeft || key == GameConfig2.keyCode5 || key == GameConfig2.keyRight)
					menuConfirmed = true;
				else if(key == GameConfig2.keyFire)
					menuCancelled = true;
				selectionMenu.handleKey(key);
			} else if(menuOpen)
				menuLayer.onKeyPressed(key);
			else if(wallOpen)
				wallLayer.nodes[menuIndexA].handleKey(key);
			else if(floorOpen)
				floorLayer.nodes[menuIndexB].handleKey(key);
			else if(doorOpen)
				doorLayer.onKey(key);
			else if(hudLayer != null) {
				if(hudLayer != null && hudLayer.scene != null)
					hudLayer.scene.handleKeyAction(key);
			} else if(key == GameConfig2.keyLeft || key == GameConfig2.keyCode5) {
				if(!game.party.inputLocked) {
					if(menuLayer != null)
						menuOpen = true;
					if(wallLayer != null)
						wallOpen = true;
					if(floorLayer != null)
						floorOpen = true;
					if(doorLayer != null)
						doorOpen = true;
				}
			} else if(key == GameConfig2.keyRight) {
				if(!inTransition)
					exitRequested = true;
			} else if(key == GameConfig2.keyFire) {
				if(!inTransition && GameConfig2.soundEnabled)
					actionPending = true;
			} else if(key == GameConfig2.keyCode7) {
				showingLevelName = true;
				levelNameRequested = true;
			} else if(key == GameConfig2.keyCode8)
				game.state = 21;
		}
	}

	/**
	 * Draws the chosen wall node while its panel is open, and when selectorDone is raised it hands
	 * out the contents once. values[0] copies of item values[1] go to stock, and
	 * GameConfig2.bestScore is added to gold. A type-2 item is skipped while ItemUtil.isStockFull
	 * reports its stock full, and the node stays uncollected so it can be opened again.
	 */
	public final void drawWallPanel(Graphics graphics) {
		if(wallLayer != null) {
			if(wallOpen) {
				if(menuIndexA == -1) {
					wallOpen = false;
					return;
				}
				game.party.busy = true;
				if(wallLayer != null)
					wallLayer.nodes[menuIndexA].draw(graphics);
			}
			if(selectorDone) {
				wallLayer.nodes[menuIndexA].update();
				selectorDone = false;
				wallOpen = false;
				game.party.busy = false;
				if(ItemUtil.getType(wallLayer.nodes[menuIndexA].values[1]) == 2) {
					if(!ItemUtil.isStockFull(wallLayer.nodes[menuIndexA].values[1])) {
						if(!wallLayer.nodes[menuIndexA].collected) {
							for(int i5 = 0; i5 < wallLayer.nodes[menuIndexA].values[0]; i5++)
								ItemUtil.addToStock(new StringBuffer(String.valueOf(wallLayer.nodes[menuIndexA].values[1])).toString());
							wallLayer.nodes[menuIndexA].collected = true;
							CharacterStats.addGold(GameConfig2.bestScore);
						}
					}
				} else if(!wallLayer.nodes[menuIndexA].collected) {
					for(int i5 = 0; i5 < wallLayer.nodes[menuIndexA].values[0]; i5++)
						ItemUtil.addToStock(new StringBuffer(String.valueOf(wallLayer.nodes[menuIndexA].values[1])).toString());
					wallLayer.nodes[menuIndexA].collected = true;
					CharacterStats.addGold(GameConfig2.bestScore);
				}
			}
		}
	}

	/**
	 * State 1 with transitioning set, with levelId stored in game.savedMenuIndex.
	 */
	public final void startEvent(int levelId) {
		game.savedMenuIndex = levelId;
		game.transitioning = true;
		game.state = 1;
	}

	/**
	 * Floor counterpart of drawWallPanel. When there is no game menu and sound is enabled, a node
	 * whose index matches none of the four emptyIndex values does not open; it starts the
	 * GameConfig2.comboCount cutscene instead.
	 */
	public final void drawPanel(Graphics graphics) {
		if(floorLayer != null) {
			if(floorOpen) {
				if(menuIndexB == -1) {
					floorOpen = false;
					return;
				}
				if(!game.hasMenu && GameConfig2.soundEnabled)
					if(floorLayer.nodes[menuIndexB].index != GameConfig2.emptyIndexA && floorLayer.nodes[menuIndexB].index != GameConfig2.emptyIndexB && floorLayer.nodes[menuIndexB].index != GameConfig2.emptyIndexC && floorLayer.nodes[menuIndexB].index != GameConfig2.emptyIndexD) {
						floorOpen = false;
						game.startCutscene(GameConfig2.comboCount, 0, 0, false);
						return;
					}
				game.party.busy = true;
				if(floorLayer != null)
					floorLayer.nodes[menuIndexB].draw(graphics);
			}
			if(selectorDone) {
				floorLayer.nodes[menuIndexB].update();
				selectorDone = false;
				floorOpen = false;
				game.party.busy = false;
				if(ItemUtil.getType(floorLayer.nodes[menuIndexB].values[1]) == 2) {
					if(!ItemUtil.isStockFull(floorLayer.nodes[menuIndexB].values[1])) {
						if(!floorLayer.nodes[menuIndexB].collected) {
							for(int i5 = 0; i5 < floorLayer.nodes[menuIndexB].values[0]; i5++)
								ItemUtil.addToStock(new StringBuffer(String.valueOf(floorLayer.nodes[menuIndexB].values[1])).toString());
							floorLayer.nodes[menuIndexB].collected = true;
							CharacterStats.addGold(GameConfig2.bestScore);
						}
					}
				} else if(!floorLayer.nodes[menuIndexB].collected) {
					for(int i5 = 0; i5 < floorLayer.nodes[menuIndexB].values[0]; i5++)
						ItemUtil.addToStock(new StringBuffer(String.valueOf(floorLayer.nodes[menuIndexB].values[1])).toString());
					floorLayer.nodes[menuIndexB].collected = true;
					CharacterStats.addGold(GameConfig2.bestScore);
				}
			}
		}
	}

	public abstract boolean isFinished();

	public abstract void unload();

	public final void renderFrame(Graphics graphics) {
		if(inTransition) {
			game.party.busy = true;
			// Flash the screen between dark red and white
			if(blinkCounter++ % 2 == 0) {
				// Each flash frame fills the whole screen; with the post-increment, counts 0 to 6
				// show seven frames, red first and red last.
				graphics.setColor(10027008);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
			} else {
				graphics.setColor(16777215);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
			}
			// After the flash the party is stopped and the game goes to state 3, the same state
			// endScene sets.
			if(blinkCounter > 6) {
				game.party.stop();
				blinkCounter = 0;
				inTransition = false;
				game.party.busy = false;
				game.transitioning = true;
				game.state = 3;
			}
		} else {
			sprite.paint(graphics);
			if(effectLayer != null)
				effectLayer.draw(graphics);
			painter.paint(graphics);
			// Cleared after the map and painter have drawn, so a direction set before this frame
			// shifts drawRepeatingSprite for this frame only.
			if(sprite.moveDirection != 0)
				sprite.moveDirection = 0;
			if(!GameConfig2.debugMode) {
				if(animator != null)
					animator.start();
				onPaint();
				updateSlots(graphics);
			}
			if(game.party.sideActorShown && game.party.actorH != null)
				game.party.actorH.draw(graphics);
			if(!GameConfig2.debugMode)
				game.drawOverlay(graphics);
			// Footer and side images are hidden while an exit or action is pending, in debug mode
			// or while the save panel is showing; the side image also needs sound enabled.
			if(!exitRequested && !GameConfig2.debugMode && !mapLoading && !actionPending)
				graphics.drawImage(footerImage, 0, GameConfig2.screenHeight - footerImage.getHeight(), 20);
			if(!actionPending && GameConfig2.soundEnabled && !exitRequested && !GameConfig2.debugMode && !mapLoading)
				graphics.drawImage(sideImage, GameConfig2.screenWidth - sideImage.getWidth(), GameConfig2.screenHeight - sideImage.getHeight(), 20);
			// The panels are stepped in a fixed order; drawWallPanel runs before drawPanel and is
			// first to consume selectorDone.
			if(!GameConfig2.debugMode) {
				updateMessage(graphics);
				drawWallPanel(graphics);
				drawPanel(graphics);
				paint(graphics);
				renderPendingItem(graphics);
			}
			// The clip is a strip slotHeight tall at the top right; anchor 24 is TOP | RIGHT, so
			// the image's right edge sits at screenWidth - 1.
			graphics.setClip(GameConfig2.screenWidth - titleImage.getWidth() - 1, 1, titleImage.getWidth() + 1, slotHeight);
			graphics.drawImage(titleImage, GameConfig2.screenWidth - 1, 1 - slotIndex * slotHeight, 24);
			graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
			if(!GameConfig2.debugMode) {
				if(pendingMenuA)
					if(dialogLayer.drawMessage(textLines[1], graphics, true)) {
						pendingMenuA = false;
						dialogLayer.reset();
					}
				if(pendingMenuB)
					if(dialogLayer.drawMessage(textLines[2], graphics, true)) {
						pendingMenuB = false;
						dialogLayer.reset();
					}
				if(showingLevelName)
					if(levelNameRequested) {
						game.party.stop();
						resolveLevelName();
						levelNameRequested = false;
					} else {
						if(messageText == null)
							messageText = "null!";
						if(dialogLayer.drawMessage(messageText, graphics, true)) {
							showingLevelName = false;
							levelNameRequested = false;
							dialogLayer.reset();
						}
					}
			}

			if(hudLayer != null) {
				if(darkenBackground) {
					graphics.setColor(0);
					graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				}
				if(hudLayer != null)
					if(hudLayer.active && hudLayer.scene.drawGate)
						hudLayer.scene.drawSpriteFrames(graphics);
				hudLayer.update(graphics);
				// A redraw request ends the intro scene: the scene and particle layers are
				// released, then endScene or onExit runs. Without a pending level change,
				// redrawRequested stays set, and because hudLayer is now null the next frames run
				// the fade-out branch below.
				if(redrawRequested) {
					releaseHudLayer();
					releaseParticleLayer();
					System.gc();
					if(endSceneOnRedraw)
						endScene();
					else
						onExit();
					if(levelChangePending) {
						gotoStage(resetX, resetY);
						levelChangePending = false;
						redrawRequested = false;
					}
				}
			} else if(redrawRequested)
				if(RenderUtil.fadeOut(graphics)) {
					redrawRequested = false;
					game.party.busy = false;
				}
			// Checked last so the state change follows this frame's drawing.
			if(!GameConfig2.debugMode) {
				if(exitRequested) {
					game.state = 5;
					game.party.inputLocked = false;
				} else if(actionPending) {
					game.state = 14;
					game.party.inputLocked = false;
				}
			}
		}
	}

	/**
	 * Releases every layer, then drops images, texts and the map. The hud release also clears
	 * debugMode and sets game.introFinished when a scene existed.
	 */
	public final void releaseAll() {
		releaseGridLayer();
		releaseItemLayer();
		releaseActorLayer();
		releaseDoorLayer();
		releaseWallLayer();
		releaseFloorLayer();
		releaseEffectLayer();
		releaseStatusLayer();
		releaseLightLayer();
		releaseParticleLayer();
		releaseHudLayer();
		disposeMenuLayer();

		if(animator != null)
			animator = null;
		if(sprite != null) {
			sprite.dispose();
			sprite = null;
		}
		if(spriteSheet != null) {
			spriteSheet.image = null;
			spriteSheet = null;
		}
		if(footerImage != null)
			footerImage = null;
		if(sideImage != null)
			sideImage = null;
		if(dialogLayer != null)
			dialogLayer = null;
		if(selectionMenu != null)
			selectionMenu = null;
		if(backBuffer != null)
			backBuffer = null;
		if(nameText != null)
			nameText = null;
		if(infoText != null)
			infoText = null;
		if(extraText != null)
			extraText = null;
		if(textLines != null) {
			for(int i = 0; i < textLines.length; i++)
				textLines[i] = null;
			textLines = null;
		}
		if(titleImage != null)
			titleImage = null;
		if(textTable != null) {
			for(int i = 0; i < textTable.length; i++) {
				for(int j = 0; j < textTable[i].length; j++)
					textTable[i][j] = null;
				textTable[i] = null;
			}
			textTable = null;
		}
	}

	@Override
	public final void render(Graphics graphics) {
		if(statusLayer != null)
			statusLayer.paint(graphics);
		if(hudLayer != null)
			hudLayer.render(graphics);
		renderLayersInOrder(graphics, collectState());
		if(particleLayer != null)
			particleLayer.drawAnimations(graphics);
		// Scene frames are drawn here only when drawGate is false; when it is true, renderFrame
		// draws them after its optional black fill.
		if(hudLayer != null && (hudLayer.active && !hudLayer.scene.drawGate))
			hudLayer.scene.drawSpriteFrames(graphics);
		if(lightLayer != null)
			lightLayer.draw(graphics);
		game.party.update();
	}

	/**
	 * Each release method calls the layer's own teardown and drops the reference, so the next add
	 * or init call builds a fresh layer.
	 */
	public final void releaseGridLayer() {
		if(gridLayer != null) {
			gridLayer.clear();
			gridLayer = null;
		}
	}

	public final void releaseItemLayer() {
		if(itemLayer != null) {
			itemLayer.dispose();
			itemLayer = null;
		}
	}

	public final void releaseActorLayer() {
		if(actorLayer != null) {
			actorLayer.dispose();
			actorLayer = null;
		}
	}

	public final void releaseDoorLayer() {
		if(doorLayer != null) {
			doorLayer.dispose();
			doorLayer = null;
		}
	}

	public final void releaseWallLayer() {
		if(wallLayer != null) {
			wallLayer.release();
			wallLayer = null;
		}
	}

	public final void releaseFloorLayer() {
		if(floorLayer != null) {
			floorLayer.release();
			floorLayer = null;
		}
	}

	public final void releaseEffectLayer() {
		if(effectLayer != null) {
			effectLayer.release();
			effectLayer = null;
		}
	}

	public final void releaseStatusLayer() {
		if(statusLayer != null) {
			statusLayer.release();
			statusLayer = null;
		}
	}

	public final void releaseLightLayer() {
		if(lightLayer != null) {
			lightLayer.dispose();
			lightLayer = null;
		}
	}

	public final void releaseParticleLayer() {
		if(particleLayer != null) {
			particleLayer.release();
			particleLayer = null;
		}
	}

	public final void releaseHudLayer() {
		if(hudLayer != null) {
			hudLayer.dispose();
			hudLayer = null;
			GameConfig2.debugMode = false;
			game.introFinished = true;
		}
	}

	/**
	 * Re-arms playStory.
	 */
	public final void resetEvent() {
		if(timerActive)
			timerActive = false;
	}

	/**
	 * Gathers every drawable y as a string from the same sources, with the same debug-mode gating,
	 * as renderLayersInOrder. Each y it draws therefore has a key.
	 */
	public final Vector collectState() {
		Vector list = new Vector();
		if(game.party.first != null)
			list.addElement(new StringBuffer(String.valueOf(game.party.first.y)).toString());
		if(game.party.second != null)
			list.addElement(new StringBuffer(String.valueOf(game.party.second.y)).toString());
		if(game.party.third != null)
			list.addElement(new StringBuffer(String.valueOf(game.party.third.y)).toString());
		if(!GameConfig2.debugMode) {
			if(actorLayer != null)
				actorLayer.listLabels(list);
			if(gridLayer != null)
				gridLayer.listLabels(list);
		}
		if(doorLayer != null)
			doorLayer.listLabels(list);
		if(wallLayer != null)
			wallLayer.collectLabels(list);
		if(floorLayer != null)
			floorLayer.collectLabels(list);
		if(itemLayer != null)
			itemLayer.fillYList(list);
		if(particleLayer != null)
			particleLayer.collectIds(list);
		if(hudLayer != null)
			if(hudLayer.scene != null) {
				// The scene's sprite key is added even when hidden; renderLayersInOrder checks
				// hidden before drawing it.
				if(hudLayer.scene.sb != null)
					list.addElement(new StringBuffer(String.valueOf(hudLayer.scene.sb.sprite.y)).toString());
				if(hudLayer.scene.sprites != null)
					hudLayer.scene.collectSpriteYs(list);
			}
		return list;
	}

	/**
	 * The loop does not stop at a match, so with rows {"3",..},{"3",..} and GameState.current 3,
	 * the text of the last row is used.
	 */
	public final void resolveLevelName() {
		if(messageText != null)
			messageText = null;
		int i = -1;

		for(int a = 0; a < textTable.length; a++)
			if(GameState.current == Integer.parseInt(textTable[a][0]))
				i = a;
		messageText = textTable[i][1];
	}

	/**
	 * Rebuilds the screen in this order: release, unload, subclass hooks, reload the map from
	 * the stored level values, reload the shared images, then initScreen. releaseAll nulled the
	 * images, so they are reloaded unless a hook set them again.
	 */
	public final void reloadLevel() {
		if(game.party != null)
			game.party.inputLocked = false;
		releaseAll();
		System.gc();
		unload();
		onUpdate();
		onExit();
		// The nine-argument overload reloads the map without touching slotIndex or the stored
		// values.
		loadMap(screenId, nameText, infoText, mapWidth, mapHeight, bonusA, bonusB, bonusC, extraText);
		if(spriteSheet == null)
			spriteSheet = new Sprite("/other/al.sprite", "/other/al.png");
		if(footerImage == null)
			footerImage = RenderUtil.loadPng("/other/m1");
		if(sideImage == null)
			sideImage = RenderUtil.loadPng("/other/m2");
		if(dialogLayer == null)
			dialogLayer = new MessageBox2();
		if(titleImage == null)
			titleImage = RenderUtil.loadPng("/map/name");
		initScreen();
	}

	/**
	 * Same hand-off as the end of the transition flash: transitioning plus state 3.
	 */
	public final void endScene() {
		game.transitioning = true;
		game.state = 3;
	}

	/**
	 * Role ids of the filled party slots, in slot order, as MapMenu's refill walks them.
	 */
	private int[] partyRoles() {
		int[] roles;
		// Any memberCount other than 2 or 3, including 0, yields slot1 alone.
		if(game.party.memberCount() == 3)
			roles = new int[] {game.party.slot1, game.party.slot2, game.party.slot3};
		else if(game.party.memberCount() == 2)
			roles = new int[] {game.party.slot1, game.party.slot2};
		else
			roles = new int[] {game.party.slot1};
		return roles;
	}

	/**
	 * True when every party member already has full hp and mp, so the save point has nothing to
	 * restore.
	 */
	public final boolean isReady() {
		int[] roles = partyRoles();
		boolean full = true;
		// A single member below max hp or max mp makes the result false.
		for(int i = 0; i < roles.length; i++)
			if(CharacterStats.hp[roles[i]] < CharacterStats.getMaxHp(roles[i]) || CharacterStats.mp[roles[i]] < CharacterStats.getMaxMp(roles[i]))
				full = false;
		return full;
	}

	/**
	 * The highest level in the party; below GameConfig2.stepCount the save point restores for free.
	 */
	public final int getCount() {
		int[] roles = partyRoles();
		int level = 0;
		// Levels 5, 12 and 9 give 12.
		for(int i = 0; i < roles.length; i++)
			if(CharacterStats.getLevel(roles[i]) > level)
				level = CharacterStats.getLevel(roles[i]);
		return level;
	}

	/**
	 * The sum of the party's levels. MapMenu charges (getPrice() / 10) * stepTotal for a restore.
	 */
	public final int getPrice() {
		int[] roles = partyRoles();
		int total = 0;
		// Levels 5, 12 and 9 give 26.
		for(int i = 0; i < roles.length; i++)
			total += CharacterStats.getLevel(roles[i]);
		return total;
	}
}
