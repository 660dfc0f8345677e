/*
 * Runs a game loop on a full-screen canvas that draws whichever screen the integer state selects,
 * hands buffered key and pointer input to that screen, and paces frames toward a target period.
 * The platform callbacks only record input into pending fields and, on hide, park the game in a
 * pause state; the loop thread picks these up once per frame and shares a lock with them. Moving
 * between big scenes goes through a loading overlay: while transitioning is set, each frame draws
 * the overlay, runs one state-specific load step when the overlay reports its threshold, and
 * returns to normal drawing and dispatch when it reports its maximum. Snapshot fields let the
 * world and party be torn down and rebuilt at the same stage, scroll offset, sprite states and
 * party layout. Subclasses supply the concrete screens through the abstract factory, drawing and
 * key methods.
 */
package unnamed;

import app.game.base.GameBase;
import java.lang.reflect.Array;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;
import unnamed.audio.SoundManager;

/**
 * Each lazily built screen comes from an abstract create method that the draw code calls on every
 * frame while the matching field is null; that frame draws nothing from the screen.
 */
public abstract class GameScreen extends GameCanvas implements Runnable {
    /**
     * State 7 calls createShopView while this is null, renders it otherwise, and disposes and
     * nulls it once battleEndRequested is set.
     */
    public QuizScreen battleScreen;
    /**
     * State 14 calls createDialogView while this is null, paints it otherwise, and disposes it
     * once dialogueDone is set.
     */
    public ScreenPanel dialogueScreen;
    /**
     * State 20 calls createCutsceneView while this is null; when cutsceneEnded is set the
     * reference is only dropped, with no dispose call.
     */
    public ScreenBase cutsceneScreen;
    /**
     * State 21 calls createFinalView while this is null and disposes it when closeRequested is
     * set.
     */
    public SelectionMenu pauseScreen;
    /**
     * One-shot signal read by state 21: when true, the screen is closed before it draws that frame
     * and play returns to state 0.
     */
    public boolean closeRequested;
    /**
     * One-shot signal for state 7; on exit the next state is 0 when hasMap is set and 5 otherwise.
     */
    public boolean battleEndRequested;
    /**
     * One-shot signal for state 6; the exit target is chosen by checking mapTransition, then world
     * with hasMap, in that order.
     */
    public boolean subScreenDone;
    public boolean pendingFlagH;
    /**
     * One-shot signal for state 14; handling it also clears world.actionPending when a world
     * exists.
     */
    public boolean dialogueDone;
    /**
     * Party index saved by captureRoleState and written back to party.index on restore or restart.
     */
    public int savedLayerIndex;
    /**
     * Passed to party.setFlag after a restart, and only when true, so setFlag never receives false
     * from here.
     */
    public boolean forceReload;
    /**
     * Scroll offset of the world sprite, captured before the world is released and replayed
     * through scrollTo after the level reloads.
     */
    public int savedMapX;
    public int savedMapY;
    /**
     * One {x, y} row per NPC in world.itemLayer, indexed like itemLayer.npcs; restore reads it by
     * the new layer's indices, so the reloaded stage must have at least as many NPCs.
     */
    public int[][] savedRoleCoords;
    /**
     * One {posX, posY} row per actorLayer sprite; savedBoxFlags and savedBoxValues hold attacking
     * and attackCounter at the same index, and captureWorldState rebuilds all three together.
     */
    public int[][] savedBoxCoords;
    public boolean[] savedBoxFlags;
    public int[] savedBoxValues;
    /**
     * Result of party.memberCount at capture time; values above 1 and above 2 decide whether slots
     * and member positions 2 and 3 are rebuilt.
     */
    public int roleCount;
    /**
     * Slot values read from party.slot1 to slot3 and passed back through setSlot(1..3) whenever a
     * party is rebuilt.
     */
    public int roleLevel1;
    public int roleLevel2;
    public int roleLevel3;
    /**
     * Copied into mapTransition.mode right after a map view is created.
     */
    public int savedMenuIndex;
    /**
     * Stage and entry point to load next; set by setMapNum or captureWorldState and written into
     * world.stageId and world.entryPoint before reloadLevel.
     */
    public int savedMapNum;
    public int pendingArg3;
    public boolean pendingFlag;
    /**
     * When the shop or the state 7 screen closes with a world present, true returns to state 0 and
     * false to state 5.
     */
    public boolean hasMap;
    public boolean pendingSwitch;
    /**
     * One-shot request for a full redraw underneath the current screen; set after a cutscene and
     * consumed by states 3, 5, 6 and 14.
     */
    public boolean redrawPending;
    /**
     * Keeps a repeated hideNotify from overwriting stateBeforePause with the pause value -99;
     * cleared when input resumes play.
     */
    public boolean pauseStateSaved;
    public int stateBeforePause;
    public boolean hasHeldInput;
    /**
     * Flipped by debug key code 53; the loop draws drawDebugInfo on top of the frame only while
     * this and GameConfig2.isRunning hold and the state is not 9.
     */
    public boolean debugOverlay;
    /**
     * Last pointer press waiting for dispatch; dispatchPointerDown writes -999 back to both after
     * each of its calls.
     */
    public int pendingX;
    public int pendingY;
    /**
     * Last pointer release position, consumed by dispatchPointerMove and reset to -999 there.
     */
    public int pendingMoveX;
    public int pendingMoveY;
    /**
     * Set when a loading overlay finishes; while true the input callbacks return early, nothing is
     * dispatched and the frame is not flushed.
     */
    public boolean inputCooldown;
    /**
     * Counts cooldown frames: it reaches 4 on the fourth frame, goes past 3, ends the cooldown and
     * is reset to 0.
     */
    public byte frameCounter;
    /**
     * Loop condition for run; set by startThread and cleared when an exit is processed. hideNotify
     * ignores hides while this is false.
     */
    private boolean running;
    /**
     * Set by state 11 in updateState; checked at the top of the next loop iteration to end the
     * thread.
     */
    private boolean exitRequested;
    /**
     * Key code handed from keyPressed to dispatchKeyDown; both sides write it only inside
     * synchronized (this).
     */
    private int pendingKey;
    /**
     * Release code from keyReleased, passed by dispatchKeyUp to states 0, 5 and 21 and then reset
     * to -999 whether or not the state used it.
     */
    private int pendingKeyRelease;
    /**
     * Counts frames within the current one-second window of run; it goes back to 0 each time a
     * second has passed.
     */
    private int slowFrameCount;
    public int savedMapVariant;
    /**
     * Chooses how restartGame rebuilds: true opens the map view in state 1, false rebuilds the
     * world at the saved position in state 0.
     */
    public boolean loadFromSave;
    public boolean introFinished;
    public boolean hasMenu;
    public boolean saveEnabled;
    public boolean flagAr;
    public boolean cutsceneReady;
    public boolean optionLocked;
    public boolean flagAu;
    public boolean flagAv;
    public int price;
    public int pendingMode;
    /**
     * One-shot signal read by state 20 to end the cutscene.
     */
    public boolean cutsceneEnded;
    public int pendingLevel;
    public int saveData;
    public int frameTarget;
    /**
     * While true, the loop draws only the loading overlay, all four dispatch methods do nothing
     * and the callbacks drop input; state then names the load step to run rather than the screen
     * to draw.
     */
    public boolean transitioning;
    /**
     * Selects what updateState draws and which screen input reaches; -99 is the pause state, and
     * during a transition the value selects a load step instead.
     */
    public int state;
    /**
     * State to enter after a dialogue (state 14) or a cutscene (state 20) closes.
     */
    public int nextState;
    public MenuScreen2 introScreen;
    public Behavior endingScreen;
    public BaseScene mapTransition;
    /**
     * Exists only during a transition; the first transitioning frame gets it through initLoading,
     * and it is dropped once it reports atMax.
     */
    public Meter loadingOverlay;
    public GameCore world;
    public BattleView party;
    /**
     * Drawn and fed input in state 3; released by restoreWorldState before the world is rebuilt.
     */
    public BattleScreen exploreScreen;
    public StagePanel shopScreen;
    public final int stateIdle = 0;
    public final int stateMapSelect = 2;
    public final int stateExplore = 5;
    public final int stateCharacterMenu = 14;
    public final int stateShop = 6;
    public final int stateInventory = 7;
    public final int stateDialogue = 9;
    public final int stateCutscene = 10;
    public final int stateGameOver = 11;
    public final int stateEnding = 12;
    public final int stateLoading = 13;
    /**
     * Each holds {x, y, animation} for one party member, taken by captureRoleState and applied
     * through setPosition and setAnimation on restore.
     */
    public int[] savedRole1Data = new int[3];
    public int[] savedRole2Data = new int[3];
    public int[] savedRole3Data = new int[3];
    /**
     * Sized by GameConfig2.score at construction and nulled by releaseAllResources.
     */
    public boolean[] visitedFlags;
    public GameBase engine;
    /**
     * Off-screen buffer graphics taken once in the constructor; every frame draws into it and
     * flushGraphics copies it to the display.
     */
    private Graphics graphics;

    public GameScreen(GameBase gameBase) {
        // Passing false keeps key events flowing to keyPressed and keyReleased, which this class
        // uses to record input.
        super(false);
        this.visitedFlags = new boolean[GameConfig2.score];
        this.engine = gameBase;
        setFullScreenMode(true);
        this.graphics = getGraphics();
        this.graphics.setFont(GameConfig2.defaultFont);
        // currentLevel is the frame period in milliseconds that run sleeps toward; it starts at
        // maxLevel.
        GameConfig2.currentLevel = GameConfig2.maxLevel;
        // The cleaner runs its clean pass only when MemoryCleaner.isEnabled reports true;
        // System.gc then asks the VM to reclaim what was dropped.
        MemoryCleaner memoryCleaner = new MemoryCleaner(this);
        if (MemoryCleaner.isEnabled()) {
            memoryCleaner.clean();
        }
        System.gc();
    }

    /**
     * Snapshots the world's stage, entry point, scroll and sprite states into the saved fields,
     * then releases the world and leaves it null. world must be non-null on entry because it is
     * read first; a layer that is absent leaves its earlier snapshot arrays untouched.
     */
    private void captureWorldState() {
        this.savedMapNum = this.world.stageId;
        this.savedMapVariant = this.world.entryPoint;
        this.savedMapX = this.world.sprite.offsetX;
        this.savedMapY = this.world.sprite.offsetY;
        if (this.world.itemLayer != null) {
            // Old rows are nulled before the array itself, so the previous snapshot is dropped
            // before a new one of possibly different size is allocated.
            if (this.savedRoleCoords != null) {
                for (int i = 0; i < this.savedRoleCoords.length; i++) {
                    this.savedRoleCoords[i] = null;
                }
                this.savedRoleCoords = null;
            }
            // Array.newInstance with dimensions {n, 2} builds an int[n][2]; with 3 NPCs that is
            // three {x, y} rows, all zero until the loop fills them.
            int[] dims = new int[]{this.world.itemLayer.npcs.length, 2};
            this.savedRoleCoords = (int[][]) Array.newInstance(int.class, dims);
            for (int index = 0; index < this.world.itemLayer.npcs.length; index++) {
                this.savedRoleCoords[index][0] = this.world.itemLayer.npcs[index].sprite.x;
                this.savedRoleCoords[index][1] = this.world.itemLayer.npcs[index].sprite.y;
            }
        }
        if (this.world.actorLayer != null) {
            if (this.savedBoxCoords != null) {
                for (int i = 0; i < this.savedBoxCoords.length; i++) {
                    this.savedBoxCoords[i] = null;
                }
                this.savedBoxCoords = null;
            }
            if (this.savedBoxFlags != null) {
                this.savedBoxFlags = null;
            }
            if (this.savedBoxValues != null) {
                this.savedBoxValues = null;
            }
            int[] dims = new int[]{this.world.actorLayer.sprites.length, 2};
            this.savedBoxCoords = (int[][]) Array.newInstance(int.class, dims);
            this.savedBoxFlags = new boolean[this.world.actorLayer.sprites.length];
            this.savedBoxValues = new int[this.world.actorLayer.sprites.length];
            for (int index = 0; index < this.world.actorLayer.sprites.length; index++) {
                this.savedBoxCoords[index][0] = this.world.actorLayer.sprites[index].posX;
                this.savedBoxCoords[index][1] = this.world.actorLayer.sprites[index].posY;
                this.savedBoxFlags[index] = this.world.actorLayer.sprites[index].attacking;
                this.savedBoxValues[index] = this.world.actorLayer.sprites[index].attackCounter;
            }
        }
        // The release comes after every read above, since both snapshot loops read through world.
        if (this.world != null) {
            this.world.releaseAll();
            this.world = null;
        }
    }

    /**
     * Draws the pause screen shown while state is -99: a full-screen border plus two or three
     * header lines, in one of two layouts picked by GameConfig2.layoutX. Any other layoutX value
     * draws only the border. Headers are placed with x at the screen centre (width >> 1).
     */
    private static void drawTitleLayout(Graphics graphics) {
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
        Hud.paintBorder(graphics);
        if (GameConfig2.layoutX == 1) {
            RenderUtil.drawOutlinedText(graphics, GameConfig2.headers[0], GameConfig2.panelX + 153, GameConfig2.panelY + 17, 17, 16777215, 0);
            // The panel is four font lines tall; with a 14-pixel font it spans y 120 to 176, and
            // the headers sit at y 125 and 14 × 2 + 130 = 158, two lines apart.
            Hud.paintPanel(graphics, GameConfig2.panelX + 23, 120, 194, GameConfig2.defaultFont.getHeight() * 4, true);
            RenderUtil.drawOutlinedText(graphics, GameConfig2.headers[1], GameConfig2.screenWidth >> 1, 125, 17, 16777215, 0);
            RenderUtil.drawOutlinedText(graphics, GameConfig2.headers[2], GameConfig2.screenWidth >> 1, GameConfig2.defaultFont.getHeight() * 2 + 130, 17, 16777215, 0);
        } else if (GameConfig2.layoutX == 2) {
            // Same panel and header spacing as layout 1 but placed from panelX and panelY: headers
            // at panelY + 40 and panelY + 2 × font height + 45.
            Hud.paintPanel(graphics, GameConfig2.panelX + 0, GameConfig2.panelY + 35, 176, GameConfig2.defaultFont.getHeight() * 4, true);
            RenderUtil.drawOutlinedText(graphics, GameConfig2.headers[1], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 40, 17, 16777215, 0);
            String text = GameConfig2.headers[2];
            int x = GameConfig2.screenWidth >> 1;
            int offset = GameConfig2.defaultFont.getHeight() * 2 + 45;
            RenderUtil.drawOutlinedText(graphics, text, x, GameConfig2.panelY + offset, 17, 16777215, 0);
        }
    }

    /**
     * Draws one frame and advances the state machine; run calls it under the object lock unless
     * the game is paused. A screen created here is first drawn on the following frame.
     */
    private void updateState(Graphics graphics) {
        if (this.transitioning) {
            // The first transition frame creates the overlay, resets the frame period, and stops
            // and rewinds the MIDI player when the volume is non-zero and a player exists; the
            // draw right after needs initLoading to have set loadingOverlay.
            if (this.loadingOverlay == null) {
                GameConfig2.currentLevel = GameConfig2.maxLevel;
                initLoading();
                if (this.engine.volume != 0 && this.engine.midiPlayer != null) {
                    try {
                        this.engine.midiPlayer.stop();
                        this.engine.midiPlayer.setMediaTime(0L);
                    } catch (MediaException mediaException) {
                        mediaException.printStackTrace();
                    }
                }
            }
            this.loadingOverlay.draw(graphics);
            // atThreshold is cleared before acting, so the load step runs once even if the overlay
            // keeps reporting the threshold. Steps 2, 4 and 10 end in state 0 here; the others
            // leave state to the step itself, so step 3 stays in 3 and its screen draws once the
            // transition ends, and 11 stays in 11, which sets exitRequested on the next normal
            // frame.
            if (this.loadingOverlay.atThreshold) {
                this.loadingOverlay.atThreshold = false;
                switch (this.state) {
                    case 0:
                        this.world.reloadLevel();
                        break;
                    case 1:
                        switchToMap();
                        break;
                    case 2:
                        switchToBattle();
                        this.state = 0;
                        break;
                    case 3:
                        captureRoleState();
                        break;
                    case 4:
                        restoreWorldState();
                        this.state = 0;
                        break;
                    case 10:
                        resetWorld();
                        this.state = 0;
                        break;
                    case 11:
                        releaseAllResources();
                        System.gc();
                        this.engine.setSoundEnabled(false);
                        break;
                    case 12:
                        releaseAllResources();
                        System.gc();
                        reloadMap();
                        break;
                    case 13:
                        restartGame();
                        break;
                }
            }
            // atMax ends the transition: a short input cooldown starts, the frame period becomes
            // lives for state 3 and maxLevel otherwise, and update is called on the overlay before
            // the reference is dropped.
            if (this.loadingOverlay.atMax) {
                this.inputCooldown = true;
                if (this.state == 3) {
                    GameConfig2.currentLevel = GameConfig2.lives;
                } else {
                    GameConfig2.currentLevel = GameConfig2.maxLevel;
                }
                this.loadingOverlay.update();
                this.loadingOverlay = null;
                System.gc();
                this.transitioning = false;
                // Sound is applied again and SoundManager is pointed at this screen, with playing
                // true only when the volume is non-zero.
                this.engine.applyVolume();
                SoundManager.playing = this.engine.volume != 0;
                SoundManager.game = this;
                return;
            }
            return;
        }
        switch (this.state) {
            case 0:
                this.world.renderFrame(graphics);
                break;
            case 1:
                this.mapTransition.draw(graphics);
                drawHud(graphics);
                break;
            case 3:
                // State 3 only clears a pending redraw; nothing extra is drawn under the explore
                // screen.
                if (this.redrawPending) {
                    this.redrawPending = false;
                }
                this.exploreScreen.paint(graphics);
                // The HUD goes on top only in screen mode 2, mode 4, or mode 1 once attackStarted
                // is set; other modes show the explore screen alone.
                int mode = this.exploreScreen.screenMode;
                if (mode == 2) {
                    drawHud(graphics);
                    return;
                }
                int mode1 = this.exploreScreen.screenMode;
                if (mode1 == 4 || this.exploreScreen.screenMode == 1 && this.exploreScreen.attackStarted) {
                    drawHud(graphics);
                    return;
                }
                return;
            case 5:
                // pendingSwitch is set when resuming into this state; it forces one full redraw of
                // the world or the map before the menu panel.
                if (this.pendingSwitch) {
                    if (this.world != null) {
                        this.world.renderFrame(graphics);
                    } else {
                        this.mapTransition.draw(graphics);
                        drawHud(graphics);
                    }
                    this.pendingSwitch = false;
                }
                if (this.redrawPending) {
                    this.redrawPending = false;
                    if (this.world != null) {
                        this.world.renderFrame(graphics);
                    }
                }
                // drawPlayfield runs every frame in state 5, after any one-off world or map redraw
                // above.
                drawPlayfield(graphics);
                return;
            case 6:
                // The creating frame draws nothing else and returns.
                if (this.shopScreen == null) {
                    createItemView();
                    return;
                }
                // A pending redraw repaints the world and the explore screen with its HUD under
                // the shop, for whichever of the two exist.
                if (this.redrawPending) {
                    if (this.world != null) {
                        this.world.renderFrame(graphics);
                    }
                    if (this.exploreScreen != null) {
                        this.exploreScreen.paint(graphics);
                        drawHud(graphics);
                    }
                    this.redrawPending = false;
                    this.state = 6;
                }
                this.shopScreen.draw(graphics);
                // On close the shop is disposed and the next state chosen: 5 if a map view exists;
                // otherwise with a world, 0 when hasMap is set and 5 when not; with neither, the
                // game returns to state 3 with the frame period set to lives.
                if (this.subScreenDone) {
                    this.subScreenDone = false;
                    this.shopScreen.dispose();
                    this.shopScreen = null;
                    System.gc();
                    if (this.mapTransition != null) {
                        this.state = 5;
                        return;
                    }
                    if (this.world != null) {
                        if (!this.hasMap) {
                            this.state = 5;
                            return;
                        } else {
                            this.state = 0;
                            return;
                        }
                    }
                    GameConfig2.currentLevel = GameConfig2.lives;
                    this.state = 3;
                    return;
                }
                return;
            case 7:
                if (this.battleScreen == null) {
                    createShopView();
                    return;
                }
                this.battleScreen.render(graphics);
                if (this.battleEndRequested) {
                    this.battleEndRequested = false;
                    this.battleScreen.dispose();
                    this.battleScreen = null;
                    System.gc();
                    if (this.hasMap) {
                        this.state = 0;
                        return;
                    } else {
                        this.state = 5;
                        return;
                    }
                }
                return;
            case 9:
                // No world or HUD is drawn in state 9; introScreen.handleMessage receives the
                // Graphics each frame.
                this.introScreen.handleMessage(graphics);
                return;
            case 11:
                // State 11 only requests the exit; run sees the flag on its next iteration, stops
                // the loop and calls engine.clearWorld.
                this.exitRequested = true;
                return;
            case 12:
                // State 12 passes the Graphics to endingScreen.runWith each frame.
                this.endingScreen.runWith(graphics);
                return;
            case 14:
                if (this.dialogueScreen == null) {
                    createDialogView();
                    return;
                } else {
                    // A pending redraw repaints the world once beneath the dialogue.
                    if (this.redrawPending) {
                        this.redrawPending = false;
                        if (this.world != null) {
                            this.world.renderFrame(graphics);
                        }
                    }
                    this.dialogueScreen.paint(graphics);
                    // world.actionPending is cleared before leaving, and the next state comes from
                    // nextState.
                    if (this.dialogueDone) {
                        this.dialogueDone = false;
                        if (this.world != null) {
                            this.world.actionPending = false;
                        }
                        this.dialogueScreen.dispose();
                        this.dialogueScreen = null;
                        System.gc();
                        this.state = this.nextState;
                        return;
                    }
                    return;
                }
            case 20:
                // State 20 draws nothing here; it only creates the cutscene screen and waits for
                // cutsceneEnded.
                if (this.cutsceneScreen == null) {
                    createCutsceneView();
                    return;
                } else {
                    // transitioning takes pendingFlag from startCutscene, so that flag decides
                    // whether nextState starts behind a loading overlay; redrawPending asks the
                    // next screen for one full repaint.
                    if (this.cutsceneEnded) {
                        this.cutsceneEnded = false;
                        this.cutsceneScreen = null;
                        System.gc();
                        this.transitioning = this.pendingFlag;
                        this.state = this.nextState;
                        this.redrawPending = true;
                        return;
                    }
                    return;
                }
            case 21:
                if (this.pauseScreen == null) {
                    createFinalView();
                    return;
                }
                // Closing is checked before drawing, so the closing frame draws neither this
                // screen nor the HUD.
                if (this.closeRequested) {
                    this.closeRequested = false;
                    this.pauseScreen.dispose();
                    this.pauseScreen = null;
                    System.gc();
                    this.state = 0;
                    return;
                }
                this.pauseScreen.draw(graphics);
                drawHud(graphics);
                break;
        }
    }

    /**
     * Zeros the mission index and calls each static reset in turn, ending with the subclass's
     * resetSkillData and SkillManager's reset. restartGame and resetWorld call it before building
     * a fresh party.
     */
    public final void resetGlobals() {
        GameState.current = 0;
        CharacterStats.resetAll();
        resetSkillData();
        SkillSlots.resetSlots();
        ItemUtil.resetStocks();
        FlagTables.resetFlagGrids();
        SkillManager.resetSkillData();
    }

    /**
     * Load step 13: tears down every screen, resets globals and rebuilds the party from the saved
     * slots. With loadFromSave it opens the map view in state 1; otherwise it reloads the saved
     * stage, replays the world and party snapshot, drops the snapshot arrays and ends in state 0.
     * The world branch needs a snapshot from captureRoleState for the same stage.
     */
    public final void restartGame() {
        // Marks this step as state 13 until one of the branches below sets 1 or 0.
        this.state = 13;
        if (this.introScreen != null) {
            this.introScreen.dispose();
            this.introScreen = null;
        }
        if (this.endingScreen != null) {
            // endingScreen gets run and mapTransition gets update, rather than dispose, before
            // their references are dropped.
            this.endingScreen.run();
            this.endingScreen = null;
        }
        if (this.mapTransition != null) {
            this.mapTransition.update();
            this.mapTransition = null;
        }
        if (this.world != null) {
            this.world.releaseAll();
            this.world = null;
        }
        if (this.party != null) {
            this.party.release();
            this.party = null;
        }
        disposeScreens();
        if (this.dialogueScreen != null) {
            this.dialogueScreen.dispose();
            this.dialogueScreen = null;
        }
        if (this.exploreScreen != null) {
            this.exploreScreen.releaseAll();
            this.exploreScreen = null;
        }
        if (this.shopScreen != null) {
            this.shopScreen.dispose();
            this.shopScreen = null;
        }
        if (this.battleScreen != null) {
            this.battleScreen.dispose();
            this.battleScreen = null;
        }
        if (this.cutsceneScreen != null) {
            this.cutsceneScreen = null;
        }
        if (this.pauseScreen != null) {
            this.pauseScreen.dispose();
            this.pauseScreen = null;
        }
        System.gc();
        resetGlobals();
        // A full clean pass runs here whether or not MemoryCleaner.isEnabled, unlike in the
        // constructor.
        new MemoryCleaner(this).cleanAll();
        System.gc();
        this.party = new BattleView(this);
        // Slot 1 is always filled; slots 2 and 3 follow roleCount.
        this.party.setSlot(1, this.roleLevel1);
        if (this.roleCount > 1) {
            this.party.setSlot(2, this.roleLevel2);
        }
        if (this.roleCount > 2) {
            this.party.setSlot(3, this.roleLevel3);
        }
        if (this.loadFromSave) {
            // mapTransition was nulled above, so this always creates the map view and applies
            // savedMenuIndex.
            if (this.mapTransition == null) {
                createBattleView();
                this.mapTransition.mode = this.savedMenuIndex;
            }
            if (this.forceReload) {
                this.party.setFlag(this.forceReload);
            }
            this.state = 1;
            return;
        }
        createWorld();
        this.world.stageId = this.savedMapNum;
        this.world.entryPoint = this.savedMapVariant;
        this.world.reloadLevel();
        // The snapshot is written after reloadLevel, so the loaded level supplies the layers and
        // the snapshot only overwrites scroll, positions and attack state.
        this.world.sprite.scrollTo(this.savedMapX, this.savedMapY);
        if (this.world.itemLayer != null) {
            for (int index = 0; index < this.world.itemLayer.npcs.length; index++) {
                this.world.itemLayer.npcs[index].sprite.setPosition(this.savedRoleCoords[index][0], this.savedRoleCoords[index][1]);
            }
        }
        if (this.world.actorLayer != null) {
            for (int index = 0; index < this.world.actorLayer.sprites.length; index++) {
                this.world.actorLayer.sprites[index].posX = this.savedBoxCoords[index][0];
                this.world.actorLayer.sprites[index].posY = this.savedBoxCoords[index][1];
                this.world.actorLayer.sprites[index].attacking = this.savedBoxFlags[index];
                this.world.actorLayer.sprites[index].attackCounter = this.savedBoxValues[index];
            }
        }
        // Unlike restoreWorldState, this path drops the snapshot arrays once applied, so a later
        // restore needs a fresh capture.
        if (this.savedRoleCoords != null) {
            for (int index = 0; index < this.savedRoleCoords.length; index++) {
                this.savedRoleCoords[index] = null;
            }
            this.savedRoleCoords = null;
        }
        if (this.savedBoxCoords != null) {
            for (int index = 0; index < this.savedBoxCoords.length; index++) {
                this.savedBoxCoords[index] = null;
            }
            this.savedBoxCoords = null;
        }
        this.savedBoxFlags = null;
        this.savedBoxValues = null;
        // party.first is used without a null check; slot 1 was set above.
        this.party.first.setPosition(this.savedRole1Data[0], this.savedRole1Data[1]);
        this.party.first.setAnimation(this.savedRole1Data[2]);
        if (this.roleCount > 1) {
            this.party.second.setPosition(this.savedRole2Data[0], this.savedRole2Data[1]);
            this.party.second.setAnimation(this.savedRole2Data[2]);
        }
        if (this.roleCount > 2) {
            this.party.third.setPosition(this.savedRole3Data[0], this.savedRole3Data[1]);
            this.party.third.setAnimation(this.savedRole3Data[2]);
        }
        this.party.index = this.savedLayerIndex;
        if (this.forceReload) {
            this.party.setFlag(this.forceReload);
        }
        System.gc();
        this.state = 0;
    }

    /**
     * Sets running before the thread starts, so run does not leave its loop at once.
     */
    public final void startThread() {
        this.running = true;
        new Thread(this).start();
    }

    /**
     * Load step 10: drops the intro screen, resets globals and builds an empty party before the
     * subclass's initNewGame; updateState then moves to state 0.
     */
    public final void resetWorld() {
        if (this.introScreen != null) {
            this.introScreen.dispose();
            this.introScreen = null;
        }
        System.gc();
        resetGlobals();
        System.gc();
        this.party = new BattleView(this);
        initNewGame();
    }

    /**
     * Load step 1: releases the world and makes sure a map view exists; an existing map view keeps
     * its current mode.
     */
    public final void switchToMap() {
        if (this.world != null) {
            this.world.releaseAll();
            this.world = null;
        }
        System.gc();
        if (this.mapTransition == null) {
            createBattleView();
            this.mapTransition.mode = this.savedMenuIndex;
        }
    }

    /**
     * Load step 2: releases the map view and loads savedMapNum and savedMapVariant into a world,
     * reusing one that already exists; setMapNum stores the stage this step loads.
     */
    public final void switchToBattle() {
        if (this.mapTransition != null) {
            this.mapTransition.update();
            this.mapTransition = null;
        }
        System.gc();
        if (this.world == null) {
            createWorld();
        }
        this.world.stageId = this.savedMapNum;
        this.world.entryPoint = this.savedMapVariant;
        this.world.reloadLevel();
    }

    /**
     * Load step 3: saves each present party member's position and animation and the party index,
     * snapshots and releases the world, records member count and slots, releases the party and
     * calls finishLoad. party and world must both be non-null on entry; the member count is read
     * after the world is gone.
     */
    public final void captureRoleState() {
        // A member that is null keeps whatever its savedRole array held before.
        if (this.party.first != null) {
            this.savedRole1Data[0] = this.party.first.x;
            this.savedRole1Data[1] = this.party.first.y;
            this.savedRole1Data[2] = this.party.first.animation;
        }
        if (this.party.second != null) {
            this.savedRole2Data[0] = this.party.second.x;
            this.savedRole2Data[1] = this.party.second.y;
            this.savedRole2Data[2] = this.party.second.animation;
        }
        if (this.party.third != null) {
            this.savedRole3Data[0] = this.party.third.x;
            this.savedRole3Data[1] = this.party.third.y;
            this.savedRole3Data[2] = this.party.third.animation;
        }
        this.savedLayerIndex = this.party.index;
        captureWorldState();
        this.roleCount = this.party.memberCount();
        this.roleLevel1 = this.party.slot1;
        this.roleLevel2 = this.party.slot2;
        this.roleLevel3 = this.party.slot3;
        if (this.party != null) {
            this.party.release();
            this.party = null;
        }
        System.gc();
        finishLoad();
    }

    /**
     * Load step 4: releases the explore screen, rebuilds the party only if it is null, loads the
     * saved stage into the existing or a new world, and writes back scroll, NPC and actor
     * snapshots and each present member's position. The snapshot arrays stay in place, so the same
     * snapshot can be applied again.
     */
    public final void restoreWorldState() {
        if (this.exploreScreen != null) {
            this.exploreScreen.releaseAll();
            this.exploreScreen = null;
        }
        System.gc();
        if (this.party == null) {
            this.party = new BattleView(this);
            // Here slot 1 also depends on roleCount being positive, unlike in restartGame.
            if (this.roleCount > 0) {
                this.party.setSlot(1, this.roleLevel1);
            }
            if (this.roleCount > 1) {
                this.party.setSlot(2, this.roleLevel2);
            }
            if (this.roleCount > 2) {
                this.party.setSlot(3, this.roleLevel3);
            }
        }
        if (this.world == null) {
            createWorld();
        }
        this.world.stageId = this.savedMapNum;
        this.world.entryPoint = this.savedMapVariant;
        this.world.reloadLevel();
        this.world.sprite.scrollTo(this.savedMapX, this.savedMapY);
        // Each layer is indexed into the snapshot by the new layer's length, so the stage must
        // match the one captured.
        if (this.world.itemLayer != null) {
            for (int index = 0; index < this.world.itemLayer.npcs.length; index++) {
                this.world.itemLayer.npcs[index].sprite.setPosition(this.savedRoleCoords[index][0], this.savedRoleCoords[index][1]);
            }
        }
        if (this.world.actorLayer != null) {
            for (int index = 0; index < this.world.actorLayer.sprites.length; index++) {
                this.world.actorLayer.sprites[index].posX = this.savedBoxCoords[index][0];
                this.world.actorLayer.sprites[index].posY = this.savedBoxCoords[index][1];
                this.world.actorLayer.sprites[index].attacking = this.savedBoxFlags[index];
                this.world.actorLayer.sprites[index].attackCounter = this.savedBoxValues[index];
            }
        }
        if (this.party.first != null) {
            this.party.first.setPosition(this.savedRole1Data[0], this.savedRole1Data[1]);
            this.party.first.setAnimation(this.savedRole1Data[2]);
        }
        if (this.party.second != null) {
            this.party.second.setPosition(this.savedRole2Data[0], this.savedRole2Data[1]);
            this.party.second.setAnimation(this.savedRole2Data[2]);
        }
        if (this.party.third != null) {
            this.party.third.setPosition(this.savedRole3Data[0], this.savedRole3Data[1]);
            this.party.third.setAnimation(this.savedRole3Data[2]);
        }
        this.party.index = this.savedLayerIndex;
    }

    /**
     * Used by load steps 11 and 12: disposes every screen, the world and the party, and nulls all
     * snapshot arrays. This class never reallocates savedRole1Data to savedRole3Data or
     * visitedFlags, so they stay null afterwards.
     */
    public final void releaseAllResources() {
        if (this.introScreen != null) {
            this.introScreen.dispose();
            this.introScreen = null;
        }
        if (this.endingScreen != null) {
            this.endingScreen.run();
            this.endingScreen = null;
        }
        if (this.mapTransition != null) {
            this.mapTransition.update();
            this.mapTransition = null;
        }
        if (this.world != null) {
            this.world.releaseAll();
            this.world = null;
        }
        if (this.party != null) {
            this.party.release();
            this.party = null;
        }
        disposeScreens();
        if (this.dialogueScreen != null) {
            this.dialogueScreen.dispose();
            this.dialogueScreen = null;
        }
        if (this.exploreScreen != null) {
            this.exploreScreen.releaseAll();
            this.exploreScreen = null;
        }
        if (this.shopScreen != null) {
            this.shopScreen.dispose();
            this.shopScreen = null;
        }
        if (this.battleScreen != null) {
            this.battleScreen.dispose();
            this.battleScreen = null;
        }
        if (this.savedRole1Data != null) {
            this.savedRole1Data = null;
        }
        if (this.savedRole2Data != null) {
            this.savedRole2Data = null;
        }
        if (this.savedRole3Data != null) {
            this.savedRole3Data = null;
        }
        if (this.savedRoleCoords != null) {
            for (int index2 = 0; index2 < this.savedRoleCoords.length; index2++) {
                this.savedRoleCoords[index2] = null;
            }
            this.savedRoleCoords = null;
        }
        if (this.savedBoxCoords != null) {
            for (int index3 = 0; index3 < this.savedBoxCoords.length; index3++) {
                this.savedBoxCoords[index3] = null;
            }
            this.savedBoxCoords = null;
        }
        if (this.savedBoxFlags != null) {
            this.savedBoxFlags = null;
        }
        if (this.savedBoxValues != null) {
            this.savedBoxValues = null;
        }
        if (this.visitedFlags != null) {
            this.visitedFlags = null;
        }
        if (this.cutsceneScreen != null) {
            this.cutsceneScreen = null;
        }
        if (this.pauseScreen != null) {
            this.pauseScreen.dispose();
            this.pauseScreen = null;
        }
    }

    /**
     * The callbacks only record input; this runs on the game thread once per frame. -999 means no
     * pending key and is restored when the key is taken. hasHeldInput becomes true when no key is pending or
     * a pointer coordinate is, which steers tall mode toward pointer dispatch.
     */
    public final void dispatchKeyDown() {
        // Nothing is dispatched during a transition, so pendingKey keeps any code recorded before
        // it began.
        if (!this.transitioning) {
            int key;
            // The read and the reset share the lock with keyPressed, so a press landing between
            // them is neither lost nor handled twice.
            synchronized (this) {
                key = this.pendingKey;
                this.pendingKey = -999;
            }
            if (key == -999 || this.pendingX != -999 || this.pendingY != -999) {
                this.hasHeldInput = true;
            } else {
                this.hasHeldInput = false;
            }
            // Each screen receives -999 as well when no key is pending, so handlers run every
            // frame; state 5 goes to the subclass's handleKeyPressed, and states 20 and any not
            // listed get nothing.
            switch (this.state) {
                case 0:
                    if (this.world != null) {
                        this.world.handleKey(key);
                    }
                    if (this.party != null) {
                        this.party.handleKey(key);
                        break;
                    }
                    break;
                case 1:
                    if (this.mapTransition != null) {
                        this.mapTransition.onKey(key);
                        break;
                    }
                    break;
                case 3:
                    if (this.exploreScreen != null) {
                        this.exploreScreen.handleKey(key);
                        break;
                    }
                    break;
                case 5:
                    handleKeyPressed(key);
                    break;
                case 6:
                    if (this.shopScreen != null) {
                        this.shopScreen.onKey(key);
                        break;
                    }
                    break;
                case 7:
                    if (this.battleScreen != null) {
                        this.battleScreen.handleKey(key);
                        break;
                    }
                    break;
                case 9:
                    if (this.introScreen != null) {
                        this.introScreen.handleInput(key);
                        break;
                    }
                    break;
                case 14:
                    if (this.dialogueScreen != null) {
                        this.dialogueScreen.onKey(key);
                        break;
                    }
                    break;
                case 20:
                    if (this.cutsceneScreen != null) {
                        break;
                    }
                    break;
                case 21:
                    if (this.pauseScreen != null) {
                        this.pauseScreen.onKey(key);
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Forwards the recorded release only in states 0, 5 and 21; in other states it is dropped,
     * because pendingKeyRelease is reset after every call.
     */
    public final void dispatchKeyUp() {
        if (!this.transitioning) {
            switch (this.state) {
                case 0:
                    if (this.party != null) {
                        this.party.handleKeyRelease(this.pendingKeyRelease);
                        break;
                    }
                    break;
                case 3:
                    if (this.exploreScreen != null) {
                        break;
                    }
                    break;
                case 5:
                    handleKeyReleased(this.pendingKeyRelease);
                    break;
                case 6:
                    if (this.shopScreen != null) {
                        break;
                    }
                    break;
                case 7:
                    if (this.battleScreen != null) {
                        break;
                    }
                    break;
                case 20:
                    if (this.cutsceneScreen != null) {
                        break;
                    }
                    break;
                case 21:
                    if (this.pauseScreen != null) {
                        this.pauseScreen.onKeyRelease(this.pendingKeyRelease);
                        break;
                    }
                    break;
            }
            this.pendingKeyRelease = -999;
        }
    }

    /**
     * Forwards the last press to the current screen each frame, passing -999 coordinates when none
     * is pending, then clears them; states 5 and 9 get nothing. In tall mode a press sets pendingX
     * and pendingY, the next pointer dispatch keeps hasHeldInput true and clears them, the one
     * after sees -999 and sets it false, and key dispatch runs from the frame after that.
     */
    public final void dispatchPointerDown() {
        if (!this.transitioning) {
            if (this.pendingX == -999 || this.pendingY == -999 || this.pendingKey != -999) {
                this.hasHeldInput = false;
            } else {
                this.hasHeldInput = true;
            }
            switch (this.state) {
                case 0:
                    if (this.world != null) {
                        this.world.handlePointer(this.pendingX, this.pendingY);
                    }
                    if (this.party != null) {
                        this.party.handlePointer(this.pendingX, this.pendingY);
                        break;
                    }
                    break;
                case 1:
                    if (this.mapTransition != null) {
                        this.mapTransition.onTouch(this.pendingX, this.pendingY);
                        break;
                    }
                    break;
                case 3:
                    if (this.exploreScreen != null) {
                        this.exploreScreen.handlePointer(this.pendingX, this.pendingY);
                        break;
                    }
                    break;
                case 6:
                    if (this.shopScreen != null) {
                        this.shopScreen.onTouch(this.pendingX, this.pendingY);
                        break;
                    }
                    break;
                case 7:
                    if (this.battleScreen != null) {
                        this.battleScreen.handleTouch(this.pendingX, this.pendingY);
                        break;
                    }
                    break;
                case 9:
                    if (this.introScreen != null) {
                        break;
                    }
                    break;
                case 14:
                    if (this.dialogueScreen != null) {
                        this.dialogueScreen.onPointer(this.pendingX, this.pendingY);
                        break;
                    }
                    break;
                case 20:
                    if (this.cutsceneScreen != null) {
                        break;
                    }
                    break;
                case 21:
                    if (this.pauseScreen != null) {
                        this.pauseScreen.onClick(this.pendingX, this.pendingY);
                        break;
                    }
                    break;
            }
            this.pendingX = -999;
            this.pendingY = -999;
        }
    }

    /**
     * Passes the last release x to the party in state 0 or to resetScroll in state 21; the y value
     * is only reset here.
     */
    public final void dispatchPointerMove() {
        if (!this.transitioning) {
            switch (this.state) {
                case 0:
                    if (this.party != null) {
                        this.party.handlePointerMove(this.pendingMoveX);
                        break;
                    }
                    break;
                case 3:
                    if (this.exploreScreen != null) {
                        break;
                    }
                    break;
                case 6:
                    if (this.shopScreen != null) {
                        break;
                    }
                    break;
                case 7:
                    if (this.battleScreen != null) {
                        break;
                    }
                    break;
                case 20:
                    if (this.cutsceneScreen != null) {
                        break;
                    }
                    break;
                case 21:
                    if (this.pauseScreen != null) {
                        this.pauseScreen.resetScroll(this.pendingMoveX);
                        break;
                    }
                    break;
            }
            this.pendingMoveX = -999;
            this.pendingMoveY = -999;
        }
    }

    public abstract void resetSkillData();

    /**
     * Runs on the platform event thread. Input is accepted only when the screen is not 640 wide or
     * is exactly 360 tall; otherwise run shows the label screen and all four callbacks drop input.
     * Debug keys act before the pause check, so they also work while paused.
     */
    @Override
    public void keyPressed(int keyCode) {
        if (GameConfig2.screenWidth != 640 || getHeight() == 360) {
            if (GameConfig2.isRunning) {
                handleDebugKey(keyCode);
            }
            // state -99 is the paused state; any key resumes the state saved on pause
            if (this.state == -99) {
                // A code of -999 never counts as a resume key.
                if (keyCode != -999) {
                    this.engine.applyVolume();
                    this.state = this.stateBeforePause;
                    if (this.state == 5) {
                        this.pendingSwitch = true;
                    }
                    this.pauseStateSaved = false;
                    return;
                }
                return;
            }
            // Presses during a transition or the cooldown are dropped, not queued.
            if (this.transitioning || this.inputCooldown) {
                return;
            }
            // Only the latest press survives until the next dispatch.
            synchronized (this) {
                this.pendingKey = keyCode;
            }
        }
    }

    /**
     * Same gating and resume rules as keyPressed but with no debug keys; a later press before the
     * next dispatch replaces an earlier one.
     */
    @Override
    public void pointerPressed(int pointerX, int pointerY) {
        if (GameConfig2.screenWidth != 640 || getHeight() == 360) {
            if (this.state == -99) {
                if (pointerX != -999) {
                    this.engine.applyVolume();
                    this.state = this.stateBeforePause;
                    if (this.state == 5) {
                        this.pendingSwitch = true;
                    }
                    this.pauseStateSaved = false;
                    return;
                }
                return;
            }
            if (this.transitioning || this.inputCooldown) {
                return;
            }
            this.pendingX = pointerX;
            this.pendingY = pointerY;
        }
    }

    /**
     * Stores the cutscene parameters and switches to state 20, but only when
     * GameConfig2.soundEnabled is set; otherwise the call does nothing. flag becomes transitioning
     * when the cutscene ends, and nextState must already hold the state to resume.
     */
    public final void startCutscene(int mode, int level, int arg3, boolean flag) {
        if (GameConfig2.soundEnabled) {
            this.pendingMode = mode;
            this.pendingLevel = level;
            this.pendingArg3 = arg3;
            this.pendingFlag = flag;
            this.state = 20;
        }
    }

    public abstract void drawOverlay(Graphics graphics);

    public abstract void initNewGame();

    /**
     * Records the release for dispatchKeyUp, with the same gating as keyPressed but outside the
     * lock.
     */
    @Override
    public void keyReleased(int keyCode) {
        if (this.transitioning || this.inputCooldown || GameConfig2.screenWidth == 640 && getHeight() != 360) {
            return;
        }
        this.pendingKeyRelease = keyCode;
    }

    /**
     * Records the release position for dispatchPointerMove, with the same gating as keyReleased.
     */
    @Override
    public void pointerReleased(int x, int y) {
        if (this.transitioning || this.inputCooldown || GameConfig2.screenWidth == 640 && getHeight() != 360) {
            return;
        }
        this.pendingMoveX = x;
        this.pendingMoveY = y;
    }

    public abstract void drawPlayfield(Graphics graphics);

    /**
     * When the canvas is hidden, the party is deactivated and marked for reset, music stops and
     * rewinds, and the current state is parked in stateBeforePause while state becomes -99.
     * Nothing happens when GameConfig2.isLoaded or isPaused is set or the loop is not running.
     */
    @Override
    public void hideNotify() {
        if (GameConfig2.isLoaded || GameConfig2.isPaused || !this.running) {
            return;
        }
        if (this.party != null) {
            this.party.active = false;
            this.party.resetPending = true;
        }
        if (this.engine.volume != 0 && this.engine.midiPlayer != null) {
            try {
                this.engine.midiPlayer.stop();
                this.engine.midiPlayer.setMediaTime(0L);
            } catch (MediaException mediaException) {
                mediaException.printStackTrace();
            }
        }
        // The lock keeps the switch to -99 from landing in the middle of a frame drawn by run.
        synchronized (this) {
            if (!this.pauseStateSaved) {
                this.stateBeforePause = this.state;
                this.pauseStateSaved = true;
            }
            this.state = -99;
        }
    }

    public abstract void handleKeyPressed(int keyCode);

    public abstract void drawHud(Graphics graphics);

    /**
     * Showing the canvas again does not resume play; that happens only on the next key or pointer
     * press.
     */
    @Override
    public void showNotify() {
    }

    public abstract void handleKeyReleased(int keyCode);

    /**
     * Rows sit at y = row × lineHeight + 10, with the left column at x 6 and the right at half
     * width + 5. With a font height of 14, lineHeight is 16 and row 4 lands at y 74. Anchor 20 is
     * LEFT|TOP. Stat lines start at row 7 on the left, one per entry in CharacterStats.points, so
     * Config.statLabels must be at least as long.
     */
    public final void drawDebugInfo(Graphics graphics) {
        int lineHeight = GameConfig2.defaultFont.getHeight() + 2;
        // The background fill colour depends on GameConfig2.enableMusic.
        if (GameConfig2.enableMusic) {
            RenderUtil.drawBlocks(graphics, 0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight, 1811939328);
        } else {
            RenderUtil.drawBlocks(graphics, 0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight, -1);
        }
        // The bracketed numbers match the debug keys: codes 49 to 52 and 54 flip the values shown,
        // and 53 flips this overlay.
        RenderUtil.drawOutlinedText(graphics, new StringBuffer("(1)Tốc độ: ").append(GameConfig2.currentLevel).toString(), 6, 10, 20, 16777215, 0);
        RenderUtil.drawOutlinedText(graphics, new StringBuffer("(2)Bản đồ: ").append(GameConfig2.isOnline).toString(), (GameConfig2.screenWidth >> 1) + 5, 10, 20, 16777215, 0);
        RenderUtil.drawOutlinedText(graphics, new StringBuffer("(3)Địch nhân: ").append(GameConfig2.isBusy).toString(), 6, lineHeight + 10, 20, 16777215, 0);
        RenderUtil.drawOutlinedText(graphics, new StringBuffer("(4)Diễn biến câu chuyện:").append(GameConfig2.isConnected).toString(), (GameConfig2.screenWidth >> 1) + 5, lineHeight + 10, 20, 16777215, 0);
        RenderUtil.drawOutlinedText(graphics, new StringBuffer("(6)Bảo Rương&Số lượng địch nhân:").append(GameConfig2.isFocused).toString(), 6, (lineHeight * 2) + 10, 20, 16777215, 0);
        RenderUtil.drawOutlinedText(graphics, new StringBuffer("Mission:").append(GameState.current).toString(), 6, (lineHeight * 4) + 10, 20, 16777215, 0);
        RenderUtil.drawOutlinedText(graphics, new StringBuffer("Score:").append(CharacterStats.gold).toString(), (GameConfig2.screenWidth >> 1) + 5, (lineHeight * 4) + 10, 20, 16777215, 0);
        if (this.world != null) {
            RenderUtil.drawOutlinedText(graphics, new StringBuffer("Map:").append(this.world.sprite.offsetX).append(",").append(this.world.sprite.offsetY).toString(), 6, (lineHeight * 5) + 10, 20, 16777215, 0);
        }
        if (this.party != null && this.party.first != null) {
            RenderUtil.drawOutlinedText(graphics, new StringBuffer("Role:").append(this.party.first.x).append(",").append(this.party.first.y).toString(), (GameConfig2.screenWidth >> 1) + 5, (lineHeight * 5) + 10, 20, 16777215, 0);
        }
        // Stat lines are skipped entirely while CharacterStats.points is null.
        if (CharacterStats.points != null) {
            for (int i = 0; i < CharacterStats.points.length; i++) {
                RenderUtil.drawOutlinedText(graphics, new StringBuffer(String.valueOf(GameConfig2.menuLabels[i])).append(":").append(CharacterStats.points[i]).toString(), 6, (lineHeight * 7) + (i * lineHeight) + 10, 20, 16777215, 0);
            }
        }
        // Price and the three world lines take rows 7 to 10 of the right column, beside the stat
        // list.
        RenderUtil.drawOutlinedText(graphics, new StringBuffer("Price:").append(this.price).toString(), (GameConfig2.screenWidth >> 1) + 5, (lineHeight * 7) + 10, 20, 16777215, 0);
        if (this.world != null) {
            // Each count is the layer's node array length, or 0 when the layer is absent.
            int countA = this.world.wallLayer != null ? 0 + this.world.wallLayer.nodes.length : 0;
            int countB = this.world.floorLayer != null ? 0 + this.world.floorLayer.nodes.length : 0;
            RenderUtil.drawOutlinedText(graphics, new StringBuffer("Box1:").append(countA).toString(), (GameConfig2.screenWidth >> 1) + 5, (lineHeight * 8) + 10, 20, 16777215, 0);
            RenderUtil.drawOutlinedText(graphics, new StringBuffer("Box2:").append(countB).toString(), (GameConfig2.screenWidth >> 1) + 5, (lineHeight * 9) + 10, 20, 16777215, 0);
            RenderUtil.drawOutlinedText(graphics, new StringBuffer("MapNum:").append(this.world.stageId).toString(), (GameConfig2.screenWidth >> 1) + 5, (lineHeight * 10) + 10, 20, 16777215, 0);
        }
    }

    public abstract void disposeScreens();

    /**
     * Sets the stage and entry point that the next switchToBattle, restoreWorldState or
     * world-branch restart loads.
     */
    public final void setMapNum(int mapNum, int variant) {
        this.savedMapNum = mapNum;
        this.savedMapVariant = variant;
    }

    public abstract void reloadMap();

    public abstract void createWorld();

    /**
     * Key codes 49 to 54 are the keypad digits 1 to 6. Key 1 switches the frame period between 3
     * and maxLevel, keys 2, 3, 4 and 6 flip GameConfig2 flags, and key 5 flips the debug overlay;
     * other codes are ignored.
     */
    public final void handleDebugKey(int key) {
        if (key == 49) {
            if (GameConfig2.currentLevel != 3) {
                GameConfig2.currentLevel = 3;
            } else {
                GameConfig2.currentLevel = GameConfig2.maxLevel;
            }
        } else if (key == 50) {
            if (!GameConfig2.isOnline) {
                GameConfig2.isOnline = true;
            } else {
                GameConfig2.isOnline = false;
            }
            if (this.world != null) {
                // Key 2 also copies its flag into world.sprite.forceRedraw when a world exists.
                this.world.sprite.forceRedraw = GameConfig2.isOnline;
            }
        } else if (key == 51) {
            if (!GameConfig2.isBusy) {
                GameConfig2.isBusy = true;
            } else {
                GameConfig2.isBusy = false;
            }
        } else if (key == 52) {
            if (!GameConfig2.isConnected) {
                GameConfig2.isConnected = true;
            } else {
                GameConfig2.isConnected = false;
            }
        } else if (key == 53) {
            if (!this.debugOverlay) {
                this.debugOverlay = true;
            } else {
                this.debugOverlay = false;
            }
        } else if (key == 54) {
            if (!GameConfig2.isFocused) {
                GameConfig2.isFocused = true;
            } else {
                GameConfig2.isFocused = false;
            }
        }
    }

    public abstract void createBattleView();

    public abstract void initLoading();

    public abstract void finishLoad();

    public abstract void createItemView();

    public abstract void createShopView();

    public abstract void createDialogView();

    public abstract void createCutsceneView();

    public abstract void createFinalView();

    /**
     * Each iteration draws a frame, dispatches input by GameConfig2.screenMode, flushes the buffer
     * and sleeps toward the frame period in GameConfig2.currentLevel. The loop ends when
     * exitRequested is seen or running is cleared.
     */
    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        while (this.running) {
            // Exit cleanup runs on the loop thread: the cached Graphics is dropped, the overlay
            // gets update and is dropped, and engine.clearWorld is called.
            if (this.exitRequested) {
                this.running = false;
                if (this.graphics != null) {
                    this.graphics = null;
                }
                if (this.loadingOverlay != null) {
                    this.loadingOverlay.update();
                    this.loadingOverlay = null;
                }
                System.gc();
                this.engine.clearWorld();
                return;
            }
            long frameStart = System.currentTimeMillis();
            // On a 640-wide screen that is not 360 tall, the frame is a black 360 by 640 area with
            // GameConfig2.labelText at (180, 320), anchor 17 being HCENTER|TOP; no state is drawn
            // and no input dispatched.
            if (GameConfig2.screenWidth == 640 && getHeight() != 360) {
                this.graphics.setClip(0, 0, 360, 640);
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, 360, 640);
                this.graphics.setColor(16777215);
                this.graphics.drawString(GameConfig2.labelText, 180, 320, 17);
            } else {
                // Drawing holds the same lock as hideNotify, so the pause switch happens between
                // frames.
                synchronized (this) {
                    if (this.state == -99) {
                        drawTitleLayout(this.graphics);
                    } else {
                        updateState(this.graphics);
                    }
                }
                // input is ignored for a few frames after a loading screen ends
                if (this.inputCooldown) {
                    this.frameCounter++;
                    if (this.frameCounter > 3) {
                        this.inputCooldown = false;
                        this.frameCounter = 0;
                    }
                } else if (GameConfig2.screenMode != GameConfig2.modeDefault) {
                    if (GameConfig2.screenMode == GameConfig2.modeWide) {
                        dispatchPointerDown();
                        dispatchPointerMove();
                    } else if (GameConfig2.screenMode == GameConfig2.modeTall) {
                        if (this.hasHeldInput) {
                            dispatchPointerDown();
                            dispatchPointerMove();
                        } else {
                            dispatchKeyDown();
                            dispatchKeyUp();
                        }
                    }
                } else {
                    dispatchKeyDown();
                    dispatchKeyUp();
                }
            }
            // The debug overlay is drawn after the frame so it covers it.
            if (GameConfig2.isRunning && this.state != 9 && this.debugOverlay) {
                drawDebugInfo(this.graphics);
            }
            // Frames drawn during the cooldown stay in the buffer and are not shown.
            if (!this.inputCooldown) {
                flushGraphics();
            }
            long frameEnd = System.currentTimeMillis();
            if (frameEnd - startTime < 1000L) {
                this.slowFrameCount++;
            } else {
                this.slowFrameCount = 0;
                startTime = frameEnd;
            }
            try {
                long elapsed = frameEnd - frameStart;
                // The sleep fills out the frame period: with a period of 60 ms and a 25 ms frame
                // it sleeps 35 ms, while a frame at or over the period still sleeps 10 ms. With
                // period 3 from debug key 1, any frame of 3 ms or more gets the 10 ms sleep.
                if (elapsed < GameConfig2.currentLevel) {
                    Thread.sleep(GameConfig2.currentLevel - elapsed);
                } else {
                    Thread.sleep(10L);
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
