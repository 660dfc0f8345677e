package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

/**
 * Base for a map screen. It owns the optional layers, routes key and pointer input to whichever
 * panel is open, and paints one frame per renderFrame call. Subclasses supply initScreen,
 * onUpdate, onPaint, onExit, isFinished and unload.
 */
public abstract class GameCore implements InputListener {

	public boolean endSceneOnRedraw;

	public boolean levelChangePending;

	public boolean darkenBackground;

	public boolean inTransition;

	public int slotIndex;

	public int slotHeight;

	public TileMap sprite;

	public int levelId;

	public int entryPoint;

	public Image backBuffer;

	public Sprite spriteSheet;

	public Image footerImage;

	public Image sideImage;

	public int mapWidth;

	public int mapHeight;

	public boolean mapLoading;

	public boolean pendingMenuA;

	public boolean pendingMenuB;

	public boolean showingLevelName;

	public boolean levelNameRequested;

	public String[][] textTable;

	private Rectangle effectLayer;

	private TileLayer statusLayer;

	private ChoiceBox selectionMenu;

	private int menuIndexA;

	public int sceneIndex;

	private int menuIndexB;

	private int menuIndexC;

	private int selectedItem;

	private boolean timerActive;

	private int resetX;

	private int resetY;

	private boolean menuConfirmed;

	private boolean menuCancelled;

	private byte blinkCounter;

	private Image titleImage;

	private int screenId;

	private String nameText;

	private String infoText;

	private int bonusA;

	private int bonusB;

	private int bonusC;

	private String extraText;

	private int scrollOffset;

	private int scrollTick;

	private String[] textLines;

	public URectSet rectSet;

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

	public Dialog dialogLayer;

	public Scene animator;

	public boolean menuOpen;

	public boolean menuActive;

	public int menuResult;

	public boolean doorOpen;

	public boolean doorClosing;

	public boolean wallOpen;

	public boolean floorOpen;

	public boolean selectorDone;

	public boolean exitRequested;

	public boolean actionPending;

	public boolean redrawRequested;

	public String messageText = null;

	public Game4 game;

	public GameCore(Game4 game) {
		this.game = game;
	}

	/**
	 * Draws the three-choice menu while menuActive. Choice 2 cancels. Choice 0 sets state 8 when
	 * frameTarget is negative, otherwise it records sceneIndex and sets state 6. Choice 1 sets
	 * state 7. Cancelling clears busy and re-enables and unlocks the NPC at selectedItem, undoing
	 * the lock set by updateMessage.
	 */
	private void paint(Graphics graphics) {
		if(menuActive) {
			if(selectionMenu == null) {
				game.battle.busy = true;
				selectionMenu = new ChoiceBox();
			}
			String[] actions = new String[3];

			actions[0] = Config.nameListA[0];
			actions[1] = Config.nameListA[1];
			actions[2] = Config.nameListA[2];
			selectionMenu.drawMenu(graphics, actions);
			graphics.d(0, 0, Config.screenWidth, Config.screenHeight);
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
				menuConfirmed = false;
			}
			if(menuCancelled) {
				game.battle.busy = false;
				menuActive = false;
				selectionMenu = null;
				menuCancelled = false;
				itemLayer.npcs[selectedItem].enabled = true;
				itemLayer.npcs[selectedItem].locked = false;
			}
		}
	}

	/**
	 * Draws every layer once per distinct depth key, lowest key first. Every entry must parse as
	 * an int, or parseInt throws.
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
			// Example: keys 5,3,5 become 5,3,-1 after deduplication. Pass n=0 leaves -1 in front,
			// n=1 places 3 and n=2 places 5, so the keys visited are -1, 3, 5.
			for(int m = n + 1; m < sortIds.length; m++) {
				if(sortIds[m] < sortIds[n]) {
					int swp = sortIds[m];

					sortIds[m] = sortIds[n];
					sortIds[n] = swp;
				}
			}
			// Actors A, B and C are compared against the current key, so an actor whose key was
			// deduplicated is still drawn at the step of the surviving copy.
			if(game.battle.actorC != null && sortIds[n] == game.battle.actorC.id)
				game.battle.actorC.draw(graphics);
			if(game.battle.actorB != null && sortIds[n] == game.battle.actorB.id)
				game.battle.actorB.draw(graphics);
			if(game.battle.actorA != null && sortIds[n] == game.battle.actorA.id)
				game.battle.actorA.draw(graphics);
			// These layers are skipped in debugMode, matching collectState, which also leaves out
			// their keys.
			if(!Config.debugMode) {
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
				if(hudLayer.scene.introSprite != null && !hudLayer.scene.introSprite.hidden && sortIds[n] == hudLayer.scene.introSprite.sprite.id)
					hudLayer.scene.introSprite.sprite.draw(graphics);
				if(hudLayer.scene.introLayer != null)
					hudLayer.scene.drawRow(graphics, sortIds, n);
			}
		}
	}

	/**
	 * While doorOpen has a selection, the selected door entry is hidden and battle input is held
	 * busy. doorClosing restores the entry, clears the flags and closes the menu. A selection of
	 * -1 only cancels doorOpen.
	 */
	private void renderPendingItem(Graphics graphics) {
		if(doorLayer != null && doorOpen) {
			if(menuIndexC == -1)
				doorOpen = false;
			else {
				mapLoading = true;
				game.battle.busy = true;
				doorLayer.visible[menuIndexC] = false;
				doorLayer.draw(graphics);
				if(doorClosing) {
					mapLoading = false;
					doorClosing = false;
					game.battle.busy = false;
					doorOpen = false;
					doorLayer.visible[menuIndexC] = true;
					doorLayer.close();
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
	 * Places text beside the active actor in screen coordinates: actor position plus that actor's
	 * tileFrames offset, minus the world scroll. Returns -1 when there is no actorA. activeActor
	 * must be 0 or 1; slot 1 stays 0 when actorH is null.
	 */
	public final int layoutText(String text) {
		int result;
		if(game.battle.actorA == null) {
			result = -1;
		} else {
			int[] xx = new int[2];

			xx[0] = game.battle.actorA.posX;

			int[] yy = new int[2];

			yy[0] = game.battle.actorA.id;
			if(game.battle.actorH != null) {
				xx[1] = game.battle.actorH.posX;
				yy[1] = game.battle.actorH.id;
			}
			result = sprite.placeText(text, xx[game.battle.activeActor] + Config.tileFrames[game.battle.activeActor][0] - game.world.sprite.scrollX, yy[game.battle.activeActor] + Config.tileFrames[game.battle.activeActor][1] - game.world.sprite.scrollY, Config.tileFrames[game.battle.activeActor][2], Config.tileFrames[game.battle.activeActor][3]);
		}
		return result;
	}

	public abstract void initScreen();

	public final void pressKey(int keyCode) {
		if(itemLayer != null)
			itemLayer.keyPressed(keyCode);
		if(actorLayer != null)
			actorLayer.keyPressed(keyCode);
		if(particleLayer != null)
			particleLayer.keyPressed(keyCode);
	}

	/**
	 * Priority order: an open dialog takes every touch. During the transition flash nothing
	 * reacts. After that come the selection menu, the message menu, the wall, floor and door
	 * panels and the intro scene, and only then the screen hotspots.
	 */
	public final void handlePointer(int x, int y) {
		if(pendingMenuB || pendingMenuA || showingLevelName)
			dialogLayer.handlePointer(x, y);
		else if(!inTransition) {
			if(menuActive) {
				// Without pressImage the selection menu ignores pointer input entirely.
				if(Config.pressImage != null) {
					if(Gfx.isInHitbox(x, y, Config.kindFourth, true))
						menuConfirmed = true;
					else if(Gfx.isInHitbox(x, y, Config.kindFifth, true))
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
					hudLayer.scene.onTouch(x, y);
			} else if(Gfx.isInHitbox(x, y, Config.kindFourth, true)) {
				// This hotspot opens every existing panel at once. It is ignored while battle
				// input is locked.
				if(Config.pressImage != null) {
					if(!game.battle.inputLocked) {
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
			} else if(Gfx.isInHitbox(x, y, Config.kindSixth, true)) {
				if(!inTransition)
					exitRequested = true;
			} else if(Gfx.isInHitbox(x, y, Config.kindEighth, true)) {
				if(!inTransition && Config.soundEnabled)
					actionPending = true;
			} else if(Gfx.isInHitbox(x, y, Config.kindSeventh, true)) {
				showingLevelName = true;
				levelNameRequested = true;
			} else if(Gfx.isInHitbox(x, y, Config.kindTenth, true))
				game.state = 21;
			else if(Gfx.isInHitbox(x, y, Config.kindFifth, true) && (Config.pressImage == null && !inTransition && Config.soundEnabled))
				actionPending = true;
		}
	}

	/**
	 * Stores the level parameters so setFinishState can replay them into loadMap in the same
	 * order. nameIndex becomes the row shown by the title strip.
	 */
	public final void setLevelInfo(int screenId, String mapFile, String tileset, int scrollX, int scrollY, int unitOffsetX, int unitOffsetY, int mapLevel, int nameIndex, String musicFile) {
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
		slotIndex = nameIndex;
		extraText = musicFile;
	}

	/**
	 * Load errors are printed and swallowed, so the screen continues with whatever the TileMap
	 * holds. Every existing actor gets the same offset and layer; actorH does only when
	 * sideActorShown.
	 */
	public final void loadMap(int screenId, String mapFile, String tileset, int scrollX, int scrollY, int unitOffsetX, int unitOffsetY, int mapLevel, String musicFile) {
		backBuffer = Gfx.loadPng("/map/tt1");
		sprite = new TileMap(Config.enableSound, tileset);
		try {
			sprite.load("/map", new StringBuffer(String.valueOf(mapFile)).append(".map").toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		sprite.overlay = this;
		sprite.scrollTo(scrollX, scrollY);
		if(game.battle.actorA != null) {
			game.battle.actorA.setOffset(unitOffsetX, unitOffsetY);
			game.battle.actorA.setLayer(mapLevel);
		}
		game.battle.layerIndex = mapLevel;
		if(game.battle.actorB != null) {
			game.battle.actorB.setOffset(unitOffsetX, unitOffsetY);
			game.battle.actorB.setLayer(mapLevel);
		}
		if(game.battle.actorC != null) {
			game.battle.actorC.setOffset(unitOffsetX, unitOffsetY);
			game.battle.actorC.setLayer(mapLevel);
		}
		if(game.battle.sideActorShown) {
			if(game.battle.actorH != null) {
				game.battle.actorH.setLayer(mapLevel);
				game.battle.actorH.setOffset(unitOffsetX, unitOffsetY);
			}
		}
		sprite.forceRedraw = Config.isLoaded;
		this.levelId = screenId;
		if(actorLayer != null)
			actorLayer.reset();
		if(itemLayer != null)
			itemLayer.reset();
		game.engine.load(musicFile, true);
	}

	/**
	 * Draws one frame from a horizontal strip, shifted by the map's pending scroll step.
	 * frameIndex and tickCount belong to the caller and are indexed by slot. The frame advances
	 * every second tick, and only while on screen. With maxFrames 4, frames 0 to 3 each last two
	 * ticks and both counters reset on the eighth tick.
	 */
	public final void drawRepeatingSprite(Image image, int slot, int x, int y, int width, int height, Graphics graphics, int maxFrames, int[] frameIndex, int[] tickCount) {
		int dx = 0;
		int dy = 0;

		if(sprite.moveDirection == 1) {
			dx = -Config.scrollStep;
			dy = 0;
		} else if(sprite.moveDirection == 2) {
			dx = Config.scrollStep;
			dy = 0;
		} else if(sprite.moveDirection == 3) {
			dy = -Config.scrollStep;
			dx = 0;
		} else if(sprite.moveDirection == 4) {
			dy = Config.scrollStep;
			dx = 0;
		}
		x += dx + sprite.scrollX;
		y += dy + sprite.scrollY;
		if(Gfx.isOnScreen(x, y, width, height)) {
			graphics.d(x, y, width, height);
			// Example: frame 2 of a strip with width 16 is drawn 32 to the left of x.
			graphics.a(image, x - frameIndex[slot] * width, y, 20);
			tickCount[slot]++;
			if(tickCount[slot] % 2 == 0)
				frameIndex[slot]++;
			if(frameIndex[slot] == maxFrames) {
				frameIndex[slot] = 0;
				tickCount[slot] = 0;
			}
			graphics.d(0, 0, Config.screenWidth, Config.screenHeight);
		}
	}

	/**
	 * Uses the same two-tick stepping as drawRepeatingSprite, but the counters are fields, so all
	 * callers share one animation phase. The row comes from Config.frameOffsets[1].
	 */
	public final void drawScrollingSprite(Image image, int x, int y, int width, int height, Graphics graphics, int frameCount, int frameHeight) {
		graphics.d(x, y, width, height);
		graphics.a(image, x - scrollOffset * width, y - Config.frameOffsets[1] * frameHeight, 20);
		scrollTick++;
		if(scrollTick % 2 == 0)
			scrollOffset++;
		if(scrollOffset == frameCount) {
			scrollOffset = 0;
			scrollTick = 0;
		}
		graphics.d(0, 0, Config.screenWidth, Config.screenHeight);
	}

	/**
	 * Only the first call while hudLayer is null starts the intro. debugMode stays on until
	 * releaseHudLayer turns it off.
	 */
	public final void startDialog(boolean fastMode) {
		if(hudLayer == null) {
			game.battle.clearActors();
			Config.debugMode = true;
			hudLayer = new IntroScene(this);
			hudLayer.setFastMode(fastMode);
		}
	}

	/**
	 * Copies the array, not the strings. Entries 1 and 2 are shown for pendingMenuA and
	 * pendingMenuB, so at least three entries are needed once those flags are set.
	 */
	public final void setTextLines(String[] src) {
		textLines = new String[src.length];
		for(int a = 0; a < textLines.length; a++)
			textLines[a] = src[a];
	}

	public final void setGridData(int[][] cells) {
		if(itemLayer == null)
			itemLayer = new NpcGroup(this);
		itemLayer.load(cells);
	}

	public final void setMenuData(int[][] items, String payload) {
		if(gridLayer == null)
			gridLayer = new MenuList(this);
		gridLayer.load(items, payload);
	}

	public final void setStatusData(int[][] npcs, String playerList, int player, int scrollX, int scrollY) {
		if(statusLayer == null)
			statusLayer = new TileLayer(this);
		statusLayer.load(npcs, playerList, player, scrollX, scrollY);
	}

	/**
	 * Loads only when the layer is first created; later calls are ignored until releaseLightLayer.
	 */
	public final void setListData(int[][] slots, int[] layers, String data) {
		if(lightLayer == null) {
			lightLayer = new ImageSet(this);
			lightLayer.load(slots, layers, data);
		}
	}

	public final void setTableData(int[][] bounds, int[][] layers, int[] param, String text) {
		if(wallLayer == null)
			wallLayer = new SingleLevelSelector(this);
		wallLayer.loadSprites(bounds, layers, text, param);
	}

	/**
	 * Requires setAnimationData first; particleLayer is never created here.
	 */
	public final void setFlagData(int[][] anims, boolean[][] overlays) {
		particleLayer.loadAnimations(anims, overlays);
	}

	/**
	 * Keeps only the first two columns. Each source row needs at least two entries, or the copy
	 * throws.
	 */
	public final void setTextTable(String[][] table) {
		textTable = new String[table.length][2];
		for(int j = 0; j < textTable.length; j++) {
			for(int k2 = 0; k2 < textTable[j].length; k2++)
				textTable[j][k2] = table[j][k2];
		}
	}

	/**
	 * Asks the layers of game.world, not this instance's fields. Every layer is asked even after
	 * one returns true, so each layer's trigger runs.
	 */
	public final boolean canPlaceAll(int[] tiles) {
		boolean result = false;
		if(game.world.doorLayer != null)
			if(game.world.doorLayer.triggerPlayerHit(tiles))
				result = true;
		if(game.world.wallLayer != null)
			if(game.world.wallLayer.triggerPlayerHit(tiles))
				result = true;
		if(game.world.floorLayer != null)
			if(game.world.floorLayer.triggerPlayerHit(tiles))
				result = true;
		if(game.world.itemLayer != null)
			if(game.world.itemLayer.triggerPlayerHit(tiles))
				result = true;
		return result;
	}

	public abstract void onUpdate();

	public final void releaseKey(int keyCode) {
		if(itemLayer != null)
			itemLayer.keyReleased(keyCode);
		if(actorLayer != null)
			actorLayer.keyReleased(keyCode);
		if(particleLayer != null)
			particleLayer.keyReleased(keyCode);
	}

	/**
	 * Defers the level change. renderFrame calls setCursor with these values only after releasing
	 * the intro scene, and only while hudLayer exists.
	 */
	public final void requestRedraw(int targetLevel, int targetEntry) {
		redrawRequested = true;
		levelChangePending = true;
		resetX = targetLevel;
		resetY = targetEntry;
	}

	/**
	 * A panel's selection index is refreshed only while that panel is closed. This keeps the node
	 * drawn and rewarded the same as the one chosen when the panel opened. -1 means nothing is
	 * selected.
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
			if(menuLayer != null)
				if(menuResult != -1) {
					if(menuLayer.content == null)
						menuLayer.onLayout(levelId, menuResult);
				} else {
					if(menuLayer.content != null)
						menuLayer.reset();
					if(menuLayer.confirmed)
						menuLayer.confirmed = false;
				}
		}
	}

	/**
	 * Loads only on first creation; later calls are ignored until releaseParticleLayer.
	 */
	public final void setAnimationData(int[][] anims) {
		if(particleLayer == null) {
			particleLayer = new SpriteGroup2(this);
			particleLayer.load(anims);
		}
	}

	public final void setActorData(int[][] actors, String data) {
		if(actorLayer == null)
			actorLayer = new SpriteGroup(this);
		actorLayer.load(actors, data);
	}

	public final void setSelectorData(int[][] bounds, int[][] layers, int[] param, String text) {
		if(floorLayer == null)
			floorLayer = new LevelSelector(this);
		floorLayer.loadSprites(bounds, layers, text, param);
	}

	/**
	 * Asks every game.world layer without stopping early, like canPlaceAll.
	 */
	public final boolean canRemoveAll(int[] tiles) {
		boolean result = false;
		if(game.world.doorLayer != null)
			if(game.world.doorLayer.triggerPlayerLeave(tiles))
				result = true;
		if(game.world.wallLayer != null)
			if(game.world.wallLayer.triggerPlayerLeave(tiles))
				result = true;
		if(game.world.floorLayer != null)
			if(game.world.floorLayer.triggerPlayerLeave(tiles))
				result = true;
		if(game.world.itemLayer != null)
			if(game.world.itemLayer.triggerPlayerLeave(tiles))
				result = true;
		return result;
	}

	public abstract void onPaint();

	/**
	 * Runs once until resetTimer; repeated calls while timerActive are ignored.
	 */
	public final void startTimer(int itemIndex) {
		if(!timerActive) {
			game.battle.busy = true;
			game.battle.resetPending = true;
			menuOpen = true;
			menuResult = itemIndex;
			timerActive = true;
			if(menuLayer != null)
				if(menuLayer.content == null)
					menuLayer.onLayout(levelId, menuResult);
		}
	}

	public final void setCursor(int targetLevel, int targetEntry) {
		levelId = targetLevel;
		entryPoint = targetEntry;
		game.transitioning = true;
		game.state = 0;
	}

	/**
	 * While the message runs, the NPC at menuResult is disabled and locked. When drawStep reports
	 * completion, the NPC is re-enabled, unless the message was confirmed. In that case
	 * selectedItem is recorded and the selection menu takes over. Results of 100 or more skip the
	 * NPC toggling.
	 */
	public final void updateMessage(Graphics graphics) {
		if(menuOpen && menuLayer != null) {
			if(menuLayer.content != null) {
				game.battle.busy = true;
				if(menuLayer.drawStep(graphics)) {
					menuLayer.reset();
					game.battle.busy = false;
					menuOpen = false;
					if(menuLayer.confirmed) {
						menuActive = true;
						menuLayer.confirmed = false;
						selectedItem = menuResult;
					} else if(menuResult < 100) {
						itemLayer.npcs[menuResult].enabled = true;
						itemLayer.npcs[menuResult].locked = false;
					}
				} else if(menuResult < 100) {
					itemLayer.npcs[menuResult].enabled = false;
					itemLayer.npcs[menuResult].locked = true;
				}
			} else
				menuOpen = false;
		}
	}

	public final void setTextData(int[][] points, String msg) {
		doorLayer = new MapMenu(this);
		doorLayer.setup(points, msg);
	}

	public abstract void onExit();

	/**
	 * Same priority order as handlePointer, except that the level-name dialog receives
	 * onKeyCodeExtended.
	 */
	public final void handleKey(int key) {
		if(pendingMenuB || pendingMenuA)
			dialogLayer.handleKey(key);
		else if(showingLevelName)
			dialogLayer.onKeyCodeExtended(key);
		else if(!inTransition) {
			if(menuActive) {
				// keyLeft, keyCode5 and keyRight all confirm; keyFire cancels.
				if(key == Config.keyLeft || key == Config.keyCode5 || key == Config.keyRight)
					menuConfirmed = true;
				else if(key == Config.keyFire)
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
					hudLayer.scene.onKeyPressed(key);
			} else if(key == Config.keyLeft || key == Config.keyCode5) {
				if(!game.battle.inputLocked) {
					if(menuLayer != null)
						menuOpen = true;
					if(wallLayer != null)
						wallOpen = true;
					if(floorLayer != null)
						floorOpen = true;
					if(doorLayer != null)
						doorOpen = true;
				}
			} else if(key == Config.keyRight) {
				if(!inTransition)
					exitRequested = true;
			} else if(key == Config.keyFire) {
				if(!inTransition && Config.soundEnabled)
					actionPending = true;
			} else if(key == Config.keyCode7) {
				showingLevelName = true;
				levelNameRequested = true;
			} else if(key == Config.keyCode8)
				game.state = 21;
		}
	}

	/**
	 * A selection of -1 closes the panel at once. On selectorDone the node is updated and its
	 * reward granted once: values[0] copies of item values[1], plus Config.bestScore gold. The
	 * collected flag blocks a second grant. For type 2 items a full stock skips the grant and
	 * leaves the node uncollected.
	 */
	public final void drawWallPanel(Graphics graphics) {
		if(wallLayer != null) {
			if(wallOpen) {
				if(menuIndexA == -1) {
					wallOpen = false;
					return;
				}
				game.battle.busy = true;
				if(wallLayer != null)
					wallLayer.nodes[menuIndexA].draw(graphics);
			}
			if(selectorDone) {
				wallLayer.nodes[menuIndexA].update();
				selectorDone = false;
				wallOpen = false;
				game.battle.busy = false;
				if(ItemUtil.getType(wallLayer.nodes[menuIndexA].values[1]) == 2) {
					if(!ItemUtil.isStockFull(wallLayer.nodes[menuIndexA].values[1])) {
						if(!wallLayer.nodes[menuIndexA].collected) {
							for(int i5 = 0; i5 < wallLayer.nodes[menuIndexA].values[0]; i5++)
								ItemUtil.addToStock(new StringBuffer(String.valueOf(wallLayer.nodes[menuIndexA].values[1])).toString());
							wallLayer.nodes[menuIndexA].collected = true;
							PlayerStats.addGold(Config.bestScore);
						}
					}
				} else if(!wallLayer.nodes[menuIndexA].collected) {
					for(int i5 = 0; i5 < wallLayer.nodes[menuIndexA].values[0]; i5++)
						ItemUtil.addToStock(new StringBuffer(String.valueOf(wallLayer.nodes[menuIndexA].values[1])).toString());
					wallLayer.nodes[menuIndexA].collected = true;
					PlayerStats.addGold(Config.bestScore);
				}
			}
		}
	}

	public final void setLevel(int levelId) {
		game.savedMenuIndex = levelId;
		game.transitioning = true;
		game.state = 1;
	}

	public final void drawPanel(Graphics graphics) {
		if(floorLayer != null) {
			if(floorOpen) {
				if(menuIndexB == -1) {
					floorOpen = false;
					return;
				}
				// With no menu and sound enabled, a node whose kind matches none of the four empty
				// indexes starts a cutscene instead of opening.
				if(!game.hasMenu && Config.soundEnabled)
					if(floorLayer.nodes[menuIndexB].kind != Config.emptyIndexA && floorLayer.nodes[menuIndexB].kind != Config.emptyIndexB && floorLayer.nodes[menuIndexB].kind != Config.emptyIndexC && floorLayer.nodes[menuIndexB].kind != Config.emptyIndexD) {
						floorOpen = false;
						game.startCutscene(Config.comboCount, 0, 0, false);
						return;
					}
				game.battle.busy = true;
				if(floorLayer != null)
					floorLayer.nodes[menuIndexB].draw(graphics);
			}
			if(selectorDone) {
				floorLayer.nodes[menuIndexB].update();
				selectorDone = false;
				floorOpen = false;
				game.battle.busy = false;
				if(ItemUtil.getType(floorLayer.nodes[menuIndexB].values[1]) == 2) {
					if(!ItemUtil.isStockFull(floorLayer.nodes[menuIndexB].values[1])) {
						if(!floorLayer.nodes[menuIndexB].collected) {
							for(int i5 = 0; i5 < floorLayer.nodes[menuIndexB].values[0]; i5++)
								ItemUtil.addToStock(new StringBuffer(String.valueOf(floorLayer.nodes[menuIndexB].values[1])).toString());
							floorLayer.nodes[menuIndexB].collected = true;
							PlayerStats.addGold(Config.bestScore);
						}
					}
				} else if(!floorLayer.nodes[menuIndexB].collected) {
					for(int i5 = 0; i5 < floorLayer.nodes[menuIndexB].values[0]; i5++)
						ItemUtil.addToStock(new StringBuffer(String.valueOf(floorLayer.nodes[menuIndexB].values[1])).toString());
					floorLayer.nodes[menuIndexB].collected = true;
					PlayerStats.addGold(Config.bestScore);
				}
			}
		}
	}

	public abstract boolean isFinished();

	public abstract void unload();

	public final void renderFrame(Graphics graphics) {
		if(inTransition) {
			game.battle.busy = true;
			// Flash the screen between dark red and white
			if(blinkCounter++ % 2 == 0) {
				graphics.a(10027008);
				graphics.c(0, 0, Config.screenWidth, Config.screenHeight);
			} else {
				graphics.a(16777215);
				graphics.c(0, 0, Config.screenWidth, Config.screenHeight);
			}
			// The counter is tested after the increment, so the flash lasts seven frames, starting
			// and ending on dark red, before state 3.
			if(blinkCounter > 6) {
				game.battle.clearActors();
				blinkCounter = 0;
				inTransition = false;
				game.battle.busy = false;
				game.transitioning = true;
				game.state = 3;
			}
		} else {
			sprite.paint(graphics);
			if(effectLayer != null)
				effectLayer.draw(graphics);
			rectSet.draw(graphics);
			if(sprite.moveDirection != 0)
				sprite.moveDirection = 0;
			if(!Config.debugMode) {
				if(animator != null)
					animator.start();
				onPaint();
				updateSlots(graphics);
			}
			if(game.battle.sideActorShown && game.battle.actorH != null)
				game.battle.actorH.draw(graphics);
			if(!Config.debugMode)
				game.drawOverlay(graphics);
			// Footer and side images are hidden in debugMode and while an exit, action or map load
			// is pending. The side image also needs soundEnabled.
			if(!exitRequested && !Config.debugMode && !mapLoading && !actionPending)
				graphics.a(footerImage, 0, Config.screenHeight - footerImage.b(), 20);
			if(!actionPending && Config.soundEnabled && !exitRequested && !Config.debugMode && !mapLoading)
				graphics.a(sideImage, Config.screenWidth - sideImage.c(), Config.screenHeight - sideImage.b(), 20);
			// Order matters: updateMessage can set menuActive, which paint reads in the same
			// frame.
			if(!Config.debugMode) {
				updateMessage(graphics);
				drawWallPanel(graphics);
				drawPanel(graphics);
				paint(graphics);
				renderPendingItem(graphics);
			}
			// The y argument is 1 - slotIndex*slotHeight. With slotHeight 20 and slotIndex 3 that
			// is -59, so strip row 3 lines up at y 1.
			graphics.d(Config.screenWidth - titleImage.c() - 1, 1, titleImage.c() + 1, slotHeight);
			graphics.a(titleImage, Config.screenWidth - 1, 1 - slotIndex * slotHeight, 24);
			graphics.d(0, 0, Config.screenWidth, Config.screenHeight);
			if(!Config.debugMode) {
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
				// The first frame looks up the text; later frames draw it until it is dismissed.
				if(showingLevelName)
					if(levelNameRequested) {
						game.battle.clearActors();
						resolveLevelName();
						levelNameRequested = false;
					} else {
						// Placeholder so drawMessage never receives null.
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
					graphics.a(0);
					graphics.c(0, 0, Config.screenWidth, Config.screenHeight);
				}
				if(hudLayer != null)
					if(hudLayer.sceneVisible && hudLayer.scene.finished)
						hudLayer.scene.draw(graphics);
				hudLayer.update(graphics);
				// Layers are released first so System.gc can reclaim them. With endSceneOnRedraw
				// the scene ends through state 3; otherwise onExit runs.
				if(redrawRequested) {
					releaseHudLayer();
					releaseParticleLayer();
					System.gc();
					if(endSceneOnRedraw)
						releaseMenu();
					else
						onExit();
					if(levelChangePending) {
						setCursor(resetX, resetY);
						levelChangePending = false;
						redrawRequested = false;
					}
				}
			} else if(redrawRequested)
				if(Gfx.fadeOut(graphics)) {
					redrawRequested = false;
					game.battle.busy = false;
				}
			if(!Config.debugMode) {
				// exitRequested wins over actionPending when both are set.
				if(exitRequested) {
					game.state = 5;
					game.battle.inputLocked = false;
				} else if(actionPending) {
					game.state = 14;
					game.battle.inputLocked = false;
				}
			}
		}
	}

	/**
	 * Releases each layer through its own method, then drops the images, texts and tile map.
	 * textLines and textTable must be set again before pendingMenuA, pendingMenuB or
	 * resolveLevelName use them.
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
		if(hudLayer != null && (hudLayer.sceneVisible && !hudLayer.scene.finished))
			hudLayer.scene.draw(graphics);
		if(lightLayer != null)
			lightLayer.draw(graphics);
		game.battle.renderActors();
	}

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
			floorLayer.dispose();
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

	/**
	 * Undoes startDialog: turns debugMode off and marks the intro finished.
	 */
	public final void releaseHudLayer() {
		if(hudLayer != null) {
			hudLayer.release();
			hudLayer = null;
			Config.debugMode = false;
			game.introFinished = true;
		}
	}

	public final void resetTimer() {
		if(timerActive)
			timerActive = false;
	}

	/**
	 * Ids are stored as decimal strings for renderLayersInOrder. Layers skipped there in debugMode
	 * are skipped here too.
	 */
	public final Vector collectState() {
		Vector list = new Vector();
		if(game.battle.actorA != null)
			list.addElement(new StringBuffer(String.valueOf(game.battle.actorA.id)).toString());
		if(game.battle.actorB != null)
			list.addElement(new StringBuffer(String.valueOf(game.battle.actorB.id)).toString());
		if(game.battle.actorC != null)
			list.addElement(new StringBuffer(String.valueOf(game.battle.actorC.id)).toString());
		if(!Config.debugMode) {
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
				if(hudLayer.scene.introSprite != null)
					list.addElement(new StringBuffer(String.valueOf(hudLayer.scene.introSprite.sprite.id)).toString());
				if(hudLayer.scene.introLayer != null)
					hudLayer.scene.listLabels(list);
			}
		return list;
	}

	/**
	 * The last row whose first column equals Constants.current wins. If no row matches, i stays -1
	 * and the lookup throws ArrayIndexOutOfBoundsException. Every first column must parse as an
	 * int.
	 */
	public final void resolveLevelName() {
		if(messageText != null)
			messageText = null;
		int i = -1;

		for(int a = 0; a < textTable.length; a++)
			if(Constants.current == Integer.parseInt(textTable[a][0]))
				i = a;
		messageText = textTable[i][1];
	}

	/**
	 * Rebuilds the screen in this order: release, unload, subclass hooks, reload the map from
	 * setLevelInfo's values, reload the shared images, then initScreen. releaseAll nulled the
	 * images, so they are reloaded unless a hook set them again.
	 */
	public final void setFinishState() {
		if(game.battle != null)
			game.battle.inputLocked = false;
		releaseAll();
		System.gc();
		unload();
		onUpdate();
		onExit();
		loadMap(screenId, nameText, infoText, mapWidth, mapHeight, bonusA, bonusB, bonusC, extraText);
		if(spriteSheet == null)
			spriteSheet = new Sprite("/other/al.sprite", "/other/al.png");
		if(footerImage == null)
			footerImage = Gfx.loadPng("/other/m1");
		if(sideImage == null)
			sideImage = Gfx.loadPng("/other/m2");
		if(dialogLayer == null)
			dialogLayer = new Dialog();
		if(titleImage == null)
			titleImage = Gfx.loadPng("/map/name");
		initScreen();
	}

	/**
	 * Ends the same way as the transition flash: state 3 with transitioning set.
	 */
	public final void releaseMenu() {
		game.transitioning = true;
		game.state = 3;
	}
}
