/*
 * Runs the game's scripted cutscenes. initScene picks a setup method by GameState.current. The
 * setup places the camera, actors, head and effect sprites and dialogue lines, and in some scenes
 * also changes character stats, skill slots and items. renderOverlay then calls the frame script
 * paired with the same state number once per frame, and render adds extra drawing for state 21
 * only. Each frame script is a switch on the inherited stage field: a case waits until a helper
 * such as tickWait, waitForLine, drawTalkLine or a RenderUtil fade returns true, changes actors or
 * sprites, and assigns the next stage, with negative stage values often used as short steps
 * between positive ones. Sprites and images a setup loads into fields are freed by that scene's
 * release method near its end, and most scenes finish with a fade followed by
 * world.redrawRequested, world.requestRedraw, runFade or a switch of world.game.state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Scripted cutscenes. Each scene has a loader that places the actors, sprites and dialogue, and an
// updater that advances a small state machine kept in the stage field once per frame.
public final class CutsceneScreen extends DialogScene {
    /**
     * Only written by setupPanels, which stores CharacterStats.itemResist[0] here and passes it as
     * the last argument of setStats for character 0.
     */
    public int counter;
    public boolean finished;
    /**
     * Created by setupScene21; updateScene21 draws it at each pair in positions once stage passes
     * 12, and releaseSprites2 sets it to null.
     */
    public Sprite effectSprite;
    public Sprite shadowSprite;
    /**
     * Used by two scenes: setupScene91 loads an /xg/13 sprite here for updateScene91, and
     * loadImages loads an /other/g sprite for drawScene in scene 5. releaseSprite and
     * releaseImages both clear it.
     */
    public Sprite leftSprite;
    /**
     * Also used by two scenes: setupScene73 loads a /xg/dj sprite for updateScene73, freed by
     * releaseSprite2, and loadImages loads an /other/g sprite for drawScene, freed by
     * releaseImages.
     */
    public Sprite rightSprite;
    public Image backgroundImage;
    public int frameIndex;
    public Image overlayImage;
    public Sprite topSprite;
    public Sprite bottomSprite;
    public Sprite backSprite;
    public int[][] frameTable;
    public Sprite frontSprite;
    public int[][] positionTable;
    public Sprite extraSprite;
    public int[] sequence;
    public Sprite overlaySprite;
    public int posX;
    public int posY;
    /**
     * Vertical offset added to everything drawScene draws. drawScene moves it one step per frame,
     * so the drawn values run 0, 1, 2, 3, 4, 3, 2, 1, 0, -1 and then start again at 0.
     */
    public int delay;
    public Image leftImage;
    public Image rightImage;
    public int timer;
    private boolean started;
    /**
     * prepareStageFour copies SkillSlots.slots[2][0] here before emptying that slot. -2 means it
     * has not been copied yet; -1 and -2 both mean there is no item to hand back.
     */
    public int pendingState;
    /**
     * Same role as pendingState, for SkillSlots.slots[2][3].
     */
    public int choiceState2;

    /**
     * The -2 values mark character 2's five saved skill slots as not yet read. savedSlot1,
     * savedSlot2 and savedSlot4 already get -2 from their field initializers, which Java runs
     * right after super(game) and before these lines. pendingState and choiceState2 have no
     * initializer, so they get -2 only from this constructor.
     */
    public CutsceneScreen(GameCore game) {
        super(game);
        this.started = false;
        this.pendingState = -2;
        this.savedSlot1 = -2;
        this.savedSlot2 = -2;
        this.choiceState2 = -2;
        this.savedSlot4 = -2;
    }

    /**
     * Setup for state 99. It reassigns party slots 1, 2 and 3 to 0, 1 and 3 and places the three
     * actors near (211, 252), with actor 3 hidden to their left for updateScene99 to reveal. It
     * ends with prepareStageThree, which levels character 3 and changes its skills; nothing in
     * this class undoes those changes.
     */
    private void setupScene99() {
        scrollCamera(-12, -117);
        setTalkLines(loadTalkLines(50, 2));
        world.game.party.setSlot(1, 0);
        world.game.party.setSlot(2, 1);
        world.game.party.setSlot(3, 3);
        placeActor(1, 211, 252, 6);
        placeActor(2, 236, 262, 6);
        placeActor(3, 170, 252, 7);
        // Actor 3 stays hidden until updateScene99 stage 4 hides item-layer NPC 0 and shows actor
        // 3 in its place.
        setActorVisible(3, false);
        setActorOffsetY(1, 6);
        setActorOffsetY(2, 8);
        setActorOffsetY(3, 8);
        // Only indices 1 and 2 are set and Java zero-fills index 0, so loadHeadSprites receives
        // {0, 1, 3}.
        int[] zIndices = new int[3];
        zIndices[1] = 1;
        zIndices[2] = 3;
        loadHeadSprites(zIndices);
        prepareStageThree();
    }

    /**
     * Frame script for state 99's neighbour, state 115. setupScene115 puts actor 1 at y 387 and
     * actors 2 and 3 at 407, so each walks 180 pixels up to 207 or 227. Only actor 1's moveActorUp
     * result ends stage 0. The talk line and a fade then hand off through world.requestRedraw(4,
     * 1).
     */
    private void updateScene115(Graphics g) {
        switch (stage) {
            case 0:
                {
                    moveActorUp(2, 227);
                    moveActorUp(3, 227);
                    if (moveActorUp(1, 207)) {
                        stage = 1;
                    }
                    break;
                }
            case 1:
                if (drawTalkLine(g)) {
                    stage = 2;
                }
                break;
            case 2:
                // Last stage. It never assigns stage, so the hand-off runs on any frame where
                // fadeIn reports the fade done.
                if (RenderUtil.fadeIn(g)) {
                    world.requestRedraw(4, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup for state 93. The four-slot head array has indices 0 to 2 set, so loadHeadSprites
     * receives {1, 3, 8, 0}. It also loads one /xg/1 sprite fixed at (228, 274) and a text box.
     * Item-layer NPC 0 is hidden here, and updateScene93 stage 7 brings it back while hiding actor
     * 3.
     */
    private void setupScene93() {
        scrollCamera(-20, -103);
        setTalkLines(loadTalkLines(47, 3));
        world.game.party.setSlot(3, 3);
        placeActor(1, 200, 252, 6);
        placeActor(2, 225, 262, 6);
        placeActor(3, 170, 252, 7);
        setActorOffsetY(1, 6);
        setActorOffsetY(2, 8);
        setActorOffsetY(3, 6);
        int[] zIndices = new int[4];
        zIndices[0] = 1;
        zIndices[1] = 3;
        zIndices[2] = 8;
        loadHeadSprites(zIndices);
        // The sprite's point is given directly, so no setSpriteFrames call follows. new boolean[1]
        // supplies a single false flag.
        loadSprites(new String[]{"/xg/1"}, new int[][]{{228, 274}}, new boolean[1]);
        loadEffect();
        createTextBox("cx");
        // Hidden for the whole scene until updateScene93 stage 7.
        world.itemLayer.npcs[0].sprite.visible = false;
    }

    /**
     * Frame script for state 113. setupScene113 places actor 1 at y 748 and actors 2 and 3 at 768.
     * Stage 0 walks them 160 pixels up to 588 and 608, gated on actor 1 only. After shortStep
     * frames actor 1 turns (frame 4, y offset 4) and the talk line plays. The fade then moves the
     * camera to (-271, -428) and actor 1 to (439, 588) before setting world.redrawRequested.
     */
    private void updateScene113(Graphics g) {
        switch (stage) {
            case 0:
                {
                    // Actors 2 and 3 are moved every frame, but their results are not checked; the
                    // stage follows actor 1 alone.
                    moveActorUp(2, 608);
                    moveActorUp(3, 608);
                    if (moveActorUp(1, 588)) {
                        stage = 1;
                    }
                    break;
                }
            case 1:
                if (tickWait(shortStep)) {
                    setActorFrame(1, 4);
                    setActorOffsetY(1, 4);
                    stage = 2;
                }
                break;
            case 2:
                if (drawTalkLine(g)) {
                    stage = 3;
                }
                break;
            case 3:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(-271, -428);
                    setActorPosition(1, 439, 588);
                    setActorFrame(1, 6);
                    world.redrawRequested = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup for state 91. The single /xg/1 sprite is loaded at the point (-1, -1) with flag true,
     * and setSpriteFrames then gives it a point through the row {0, 264, 165}: the sprite index
     * comes first, then x,y pairs. leftSprite is a separate /xg/13 sprite at (179, 121).
     * updateScene91 draws and steps leftSprite itself, and releaseSprite frees it.
     */
    private void setupScene91() {
        scrollCamera(-89, -72);
        setTalkLines(loadTalkLines(46, 2));
        placeActor(1, 265, 257, 5);
        placeActor(2, 240, 277, 5);
        placeActor(3, 290, 277, 5);
        // Indices 1 to 4 are set and index 0 stays zero, giving {0, 1, 2, 3, 7}.
        int[] zIndices = new int[5];
        zIndices[1] = 1;
        zIndices[2] = 2;
        zIndices[3] = 3;
        zIndices[4] = 7;
        loadHeadSprites(zIndices);
        loadSprites(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        // Because firstRange[0] is left zero, bodyRanges[0] becomes {0, 264, 165}.
        int[][] bodyRanges = new int[1][];
        int[] firstRange = new int[3];
        firstRange[1] = 264;
        firstRange[2] = 165;
        bodyRanges[0] = firstRange;
        setSpriteFrames(bodyRanges, new boolean[][]{new boolean[1]});
        leftSprite = new Sprite("/xg/13.sprite", "/xg/13.png");
        leftSprite.setAction(0);
        leftSprite.setPosition(179, 121);
        createTextBox("cx");
        loadEffect();
    }

    /**
     * Frame script for state 111, whose setup layoutPanelOne hides all three actors. It drives
     * world particle sprites 3 and 4 and layer visibility. Stages 1 and 2 each wait until particle
     * sprite 3 shows the last frame of its current animation: first animation 0, then animation 1.
     * Stage 6's fade shows the actors again and moves the camera to (0, -49).
     */
    private void updateScene111(Graphics g) {
        switch (stage) {
            case -5:
                setSpriteAnim(0, 5);
                stage = 5;
                break;
            case 0:
                if (tickWait(shortStep)) {
                    setSpriteAnim(3, 0);
                    setSpriteAnim(4, 0);
                    setLayerVisible(3, 0, true);
                    setLayerVisible(3, 1, true);
                    setLayerVisible(4, 0, true);
                    stage = 1;
                }
                break;
            case 1:
                // frame equal to getFrameCount() - 1 means sprite 3, the sprite whose animation 0
                // stage 0 started, is showing its last frame.
                if (world.particleLayer.sprites[3].frame == world.particleLayer.sprites[3].getFrameCount() - 1) {
                    setSpriteAnim(3, 1);
                    setSpriteAnim(4, 1);
                    setLayerVisible(0, 0, true);
                    setLayerVisible(1, 0, true);
                    setLayerVisible(2, 0, true);
                    stage = 2;
                }
                break;
            case 2:
                // Same test as stage 1, now against animation 1, which stage 1 started. The layers
                // shown by stage 0 are hidden only after this second run ends.
                if (world.particleLayer.sprites[3].frame == world.particleLayer.sprites[3].getFrameCount() - 1) {
                    setLayerVisible(3, 0, false);
                    setLayerVisible(3, 1, false);
                    setLayerVisible(4, 0, false);
                    stage = 3;
                }
                break;
            case 3:
                if (tickWait(shortStep)) {
                    stage = 4;
                }
                break;
            case 4:
                if (waitForLine(g, 1)) {
                    stage = -5;
                }
                break;
            case 5:
                if (drawTalkLine(g)) {
                    stage = 6;
                }
                break;
            case 6:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(0, -49);
                    setActorVisible(1, true);
                    setActorVisible(2, true);
                    setActorVisible(3, true);
                    setActorFrame(1, 4);
                    setActorPosition(1, 152, 200);
                    world.redrawRequested = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Frees leftSprite after updateScene91 stage 24. It sets the sprite's image and the field to
     * null so the memory can be reclaimed, and System.gc asks the VM to collect now. When
     * leftSprite is already null, only the gc request runs.
     */
    private void releaseSprite() {
        if (leftSprite != null) {
            leftSprite.image = null;
            this.leftSprite = null;
        }
        System.gc();
    }

    /**
     * Frame script for state 105, whose setup layoutPanelTwo places scene sprites 0, 1 and 2 at
     * (287, 279), (312, 159) and (312, 142). The scene sprites in the inherited sprites array play
     * one after another. Sprite 1 reaching frame 4 starts particle animation 8 on sprite 2, and
     * sprite 1's last frame hides it. Later, sprite 2 reaching frame 4 starts particle sprite 5.
     * The camera-offset calls pass -80, the camera y that layoutPanelTwo uses.
     */
    private void updateScene105(Graphics g) {
        switch (stage) {
            // Reached from stage 5. It waits for scene sprite 2, shown in stage 5, to reach frame
            // 4.
            case -6:
                if (sprites[2].frame == 4) {
                    setSpriteAnim(5, 1);
                    stage = 6;
                }
                break;
            case 0:
                if (waitForLine(g, 3)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 1;
                }
                break;
            case 1:
                drawEffect(g);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    // Moves sprite 0's first point to (312, 268), so its next showing in stage 4
                    // appears there instead of at (287, 279).
                    setSpriteFrameAt(0, 0, 312, 268);
                    setSpriteFrame(1, 0);
                    setSpriteVisibleAt(1, 0, true);
                    stage = 2;
                }
                break;
            case 2:
                if (sprites[1].frame == 4) {
                    setSpriteAnim(2, 8);
                    stage = 3;
                }
                break;
            case 3:
                // -80 repeats the camera y from layoutPanelTwo's scrollCamera(-128, -80).
                scrollCameraBy(-80, GameConfig2.depth);
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    setSpriteVisibleAt(1, 0, false);
                    setLayerVisible(5, 0, true);
                    stage = 4;
                }
                break;
            case 4:
                if (waitForLine(g, 10)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 5;
                }
                break;
            case 5:
                drawEffect(g);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    setSpriteFrame(2, 0);
                    setSpriteVisibleAt(2, 0, true);
                    stage = -6;
                }
                break;
            case 6:
                // Stage 6 checks both conditions every frame. Scene sprite 2 is hidden as soon as
                // its run finishes, while the stage change waits for particle sprite 5's last
                // frame.
                scrollCameraBy(-80, GameConfig2.depth);
                if (isSpriteFinished(2)) {
                    setSpriteVisibleAt(2, 0, false);
                }
                if (world.particleLayer.sprites[5].frame == world.particleLayer.sprites[5].getFrameCount() - 1) {
                    setSpriteActive(5, false);
                    stage = 7;
                }
                break;
            case 7:
                if (waitForLine(g, 11)) {
                    stage = 8;
                }
                break;
            case 8:
                // One-frame step that turns actor 1 (frame 4, y offset 4) before the talk line.
                setActorFrame(1, 4);
                setActorOffsetY(1, 4);
                stage = 9;
                break;
            case 9:
                if (drawTalkLine(g)) {
                    stage = 10;
                }
                break;
            case 10:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(-138, -120);
                    setActorPosition(1, 312, 266);
                    world.redrawRequested = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup for state 89. The actors start at the left edge (x 26 and 1) so that updateScene89
     * stage 1 can walk them right. Three /xg/2 pose sprites are loaded for animatePoses. Four
     * sprites get their points from the setSpriteFrames rows {0, 231, 234}, {1, 231, 258}, {2,
     * 161, 226} and {3, 301, 226}.
     */
    private void setupScene89() {
        scrollCamera(-71, -95);
        setTalkLines(loadTalkLines(45, 1));
        placeActor(1, 26, 231, 7);
        placeActor(2, 1, 211, 7);
        placeActor(3, 1, 251, 7);
        int[] zIndices = new int[3];
        zIndices[1] = 2;
        zIndices[2] = 3;
        loadHeadSprites(zIndices);
        loadPoseSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        // Every point here is (-1, -1) with flag true; setSpriteFrames below supplies the points
        // that are used.
        loadSprites(new String[]{"/xg/1", "/xg/4", "/xg/14", "/xg/14"}, new int[][]{{-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}}, new boolean[]{true, true, true, true});
        int[][] bodyRanges = new int[4][];
        // firstRange[0] stays zero, so the first row is {0, 231, 234}.
        int[] firstRange = new int[3];
        firstRange[1] = 231;
        firstRange[2] = 234;
        bodyRanges[0] = firstRange;
        bodyRanges[1] = new int[]{1, 231, 258};
        bodyRanges[2] = new int[]{2, 161, 226};
        bodyRanges[3] = new int[]{3, 301, 226};
        setSpriteFrames(bodyRanges, new boolean[][]{new boolean[1], new boolean[1], new boolean[1], new boolean[1]});
        loadEffect();
        createTextBox("cx");
    }

    /**
     * Frame script for state 103, set up by layoutPanelThree. Stage 1's list for
     * updateTextBoxFrames is {0, 1, 2, 3, 4}, built from a zero-filled array. Stage 3 calls
     * advanceSprite for 101, 102 and 100 every frame, but only 100's result moves the stage on.
     */
    private void updateScene103(Graphics g) {
        switch (stage) {
            case 0:
                if (waitForLine(g, 1)) {
                    stage = 1;
                }
                break;
            case 1:
                {
                    // Index 0 stays zero, so the list is {0, 1, 2, 3, 4}.
                    int[] actors = new int[5];
                    actors[1] = 1;
                    actors[2] = 2;
                    actors[3] = 3;
                    actors[4] = 4;
                    if (updateTextBoxFrames(g, actors)) {
                        stage = 2;
                    }
                    break;
                }
            case 2:
                if (waitForLine(g, 2)) {
                    stage = 3;
                }
                break;
            case 3:
                {
                    advanceSprite(101, 0);
                    advanceSprite(102, 0);
                    if (advanceSprite(100, 0)) {
                        stage = 4;
                    }
                    break;
                }
            case 4:
                if (drawTalkLine(g)) {
                    stage = 5;
                }
                break;
            case 5:
                {
                    // Last stage: runFade is called on every remaining frame.
                    runFade(g);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Setup for state 83. Three actors are placed at (164, 440), (204, 440) and (184, 420) with
     * head sprites {0, 2, 6}. No sprites or effects are loaded.
     */
    private void setupScene83() {
        scrollCamera(-20, -47);
        setTalkLines(loadTalkLines(42, 3));
        placeActor(1, 164, 440, 5);
        placeActor(2, 204, 440, 5);
        placeActor(3, 184, 420, 5);
        int[] zIndices = new int[3];
        zIndices[1] = 2;
        zIndices[2] = 6;
        loadHeadSprites(zIndices);
    }

    private void updateScene95(Graphics g) {
        switch (stage) {
            case 0:
                if (waitForLine(g, 2)) {
                    stage = 1;
                }
                break;
            case 1:
                drawEffect(g);
                if (tickWait(shortStep)) {
                    setSpriteAnim(1, 3);
                    setLayerVisible(1, 0, true);
                    stage = 2;
                }
                break;
            case 2:
                // Waits for particle sprite 1, started on animation 3 in stage 1, to reach its
                // last frame.
                if (world.particleLayer.sprites[1].frame == world.particleLayer.sprites[1].getFrameCount() - 1) {
                    setSpriteAnim(1, 4);
                    stage = 3;
                }
                break;
            case 3:
                if (waitForLine(g, 11)) {
                    stage = 4;
                }
                break;
            case 4:
                {
                    advanceSprite(101, 2);
                    if (advanceSprite(100, 2)) {
                        setActorOffsetY(2, 2);
                        stage = 5;
                    }
                    break;
                }
            case 5:
                if (drawTalkLine(g)) {
                    stage = 6;
                }
                break;
            case 6:
                {
                    runFade(g);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Setup for state 87. It calls scrollCamera(-221, -456) and places the actors at (423, 612),
     * (398, 632) and (448, 632). The head sprites are {0, 1, 2}.
     */
    private void setupScene87() {
        scrollCamera(-221, -456);
        setTalkLines(loadTalkLines(44, 1));
        placeActor(1, 423, 612, 5);
        placeActor(2, 398, 632, 5);
        placeActor(3, 448, 632, 5);
        int[] zIndices = new int[3];
        zIndices[1] = 1;
        zIndices[2] = 2;
        loadHeadSprites(zIndices);
    }

    /**
     * Frame script for state 97, whose setup layoutPanelFive loads one /xg/1 sprite and three pose
     * sprites. In stage 6, animatePoses places the pose sprites at (182, 65), (144, 118) and (218,
     * 118). When it reports done, the actors are shown at new spots and the darkened background is
     * cleared before fadeOut. Stages 3 and 5 do not exist; the script jumps from 2 to 4 and from 4
     * to 6.
     */
    private void updateScene97(Graphics g) {
        switch (stage) {
            case 0:
                if (waitForLine(g, 4)) {
                    setSpriteFrame(0, 0);
                    setSpriteActiveAt(0, true);
                    stage = 1;
                }
                break;
            case 1:
                drawEffect(g);
                if (isSpriteFinished(0)) {
                    setSpriteActiveAt(0, false);
                    stage = 2;
                }
                break;
            case 2:
                if (updateTextBox(g, -2)) {
                    stage = 4;
                }
                break;
            case 4:
                {
                    drawEffect(g);
                    if (tickWait(shortStep)) {
                        // darkenBackground stays true through stage 6's pose sequence and is
                        // cleared when that sequence ends.
                        world.darkenBackground = true;
                        stage = 6;
                    }
                    break;
                }
            case 6:
                {
                    // Index 0 stays zero, so the actors list is {0, 1, 2}; each entry takes one
                    // x,y pair from the array below.
                    int[] actors = new int[3];
                    actors[1] = 1;
                    actors[2] = 2;
                    if (animatePoses(g, actors, new int[]{182, 65, 144, 118, 218, 118}, false, 4)) {
                        setLayerVisible(1, 0, false);
                        setActorPosition(1, 307, 233);
                        setActorFrame(1, 6);
                        setActorVisible(1, true);
                        setActorOffsetY(1, 6);
                        setActorPosition(2, 277, 233);
                        setActorFrame(2, 7);
                        setActorOffsetX(2, 2);
                        setActorOffsetY(2, 5);
                        setActorVisible(2, true);
                        world.darkenBackground = false;
                        stage = 7;
                    }
                    break;
                }
            case 7:
                if (RenderUtil.fadeOut(g)) {
                    stage = 8;
                }
                break;
            case 8:
                if (drawTalkLine(g)) {
                    stage = 9;
                }
                break;
            case 9:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(-120, -60);
                    setActorPosition(1, 292, 233);
                    setActorFrame(1, 4);
                    world.redrawRequested = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup for state 85. Actor 3 is placed at (312, 172) but hidden. updateScene85 shows it after
     * mediumStep frames and walks it down 25 pixels to y 197.
     */
    private void setupScene85() {
        scrollCamera(-136, -60);
        setTalkLines(loadTalkLines(43, 1));
        placeActor(1, 292, 217, 5);
        placeActor(2, 332, 217, 5);
        placeActor(3, 312, 172, 4);
        int[] zIndices = new int[2];
        zIndices[1] = 2;
        loadHeadSprites(zIndices);
        setActorVisible(3, false);
    }

    private void updateScene101(Graphics g) {
        switch (stage) {
            case -2:
                setActorFrame(1, 5);
                stage = 2;
                break;
            case 0:
                {
                    moveActorDown(2, 158);
                    moveActorDown(3, 158);
                    if (moveActorDown(1, 173)) {
                        stage = 1;
                    }
                    break;
                }
            case 1:
                if (waitForLine(g, 1)) {
                    stage = -2;
                }
                break;
            case 2:
                if (drawTalkLine(g)) {
                    stage = 3;
                }
                break;
            case 3:
                if (RenderUtil.fadeIn(g)) {
                    setActorFrame(1, 4);
                    world.redrawRequested = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup for state 81. It calls scrollCamera(0, -476), places the actors around (130, 617), and
     * queues one message with 90 as setMessages' second argument. The background is darkened for
     * the opening stage of updateScene81.
     */
    private void setupScene81() {
        scrollCamera(0, -476);
        setTalkLines(loadTalkLines(41, 1));
        placeActor(1, 110, 627, 5);
        placeActor(2, 150, 627, 5);
        placeActor(3, 130, 607, 4);
        setActorOffsetY(1, 2);
        int[] zIndices = new int[2];
        zIndices[1] = 2;
        loadHeadSprites(zIndices);
        setMessages(new String[]{"H\u01a1n m\u1ed9t th\u00e1ng sau..."}, 90);
        world.darkenBackground = true;
    }

    private void updateScene99(Graphics g) {
        switch (stage) {
            case -4:
                if (waitForLine(g, 6)) {
                    stage = 4;
                }
                break;
            case 0:
                if (waitForLine(g, 2)) {
                    stage = 1;
                }
                break;
            case 1:
                // The two labels go to updateChoice together with two empty strings and the values
                // {3, -1}.
                updateChoice(g, new String[]{"M\u1edbm cho n\u00e0ng\uff5e", "Cho \u0103n."}, new String[2], new int[]{3, -1});
                break;
            case 2:
                if (selectedIndex == 0) {
                    stage = 3;
                } else if (selectedIndex == 1) {
                    lineIndex = lineIndex + 3;
                    stage = -4;
                }
                break;
            case 3:
                if (waitForLine(g, 5)) {
                    lineIndex = lineIndex + 1;
                    stage = 4;
                }
                break;
            case 4:
                if (tickWait(mediumStep)) {
                    world.itemLayer.npcs[0].sprite.visible = false;
                    setActorVisible(3, true);
                    stage = 5;
                }
                break;
            case 5:
                if (tickWait(mediumStep)) {
                    stage = 6;
                }
                break;
            case 6:
                if (drawTalkLine(g)) {
                    stage = 7;
                }
                break;
            case 7:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(-46, -97);
                    setActorPosition(1, 211, 252);
                    setActorFrame(1, 7);
                    world.redrawRequested = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup for state 77. Actors are placed around (269, 218), the origins of sprites 1 and 3 are
     * set to 4, and the head sprites are {0, 3}.
     */
    private void setupScene77() {
        scrollCamera(-88, -60);
        setTalkLines(loadTalkLines(39, 1));
        placeActor(1, 269, 218, 5);
        placeActor(2, 244, 238, 5);
        placeActor(3, 294, 238, 5);
        setSpriteOriginY(1, 4);
        setSpriteOriginY(3, 4);
        int[] zIndices = new int[2];
        zIndices[1] = 3;
        loadHeadSprites(zIndices);
        createTextBox("cx");
    }

    /**
     * Frame script for state 93. In stage -3 the camera moves from (-20, -103) to (0, -49),
     * particle sprite 0 runs animation 1, and actor 2 is offset by (22, -110). In stage -6 the
     * camera returns to (-20, -103), and stage -7 resets actor 2's offset to (0, 8). At stage 7
     * the hidden item-layer NPC 0 is shown again and actor 3 is hidden. The final fade releases
     * party slot 3.
     */
    private void updateScene93(Graphics g) {
        switch (stage) {
            case -7:
                if (drawTextBox(g, -2)) {
                    setActorOffsetX(2, 0);
                    setActorOffsetY(2, 8);
                    stage = 7;
                }
                break;
            case -6:
                {
                    // scrollCameraTo is called twice per frame, and only the second result is
                    // tested.
                    scrollCameraTo(-20, -103);
                    if (scrollCameraTo(-20, -103)) {
                        stage = -7;
                    }
                    break;
                }
            case -5:
                if (tickWait(mediumStep)) {
                    stage = 5;
                }
                break;
            case -3:
                {
                    scrollCameraTo(0, -49);
                    if (scrollCameraTo(0, -49)) {
                        setSpriteAnim(0, 1);
                        setSpriteActive(0, true);
                        setActorOffsetX(2, 22);
                        setActorOffsetY(2, -110);
                        stage = 3;
                    }
                    break;
                }
            case -2:
                if (updateTextBox(g, -2)) {
                    stage = -3;
                }
                break;
            case 0:
                if (waitForLine(g, 4)) {
                    setSpriteFrame(0, 0);
                    setSpriteActiveAt(0, true);
                    stage = 1;
                }
                break;
            case 1:
                drawEffect(g);
                if (isSpriteFinished(0)) {
                    setSpriteActiveAt(0, false);
                    stage = -2;
                }
                break;
            case 3:
                // -49 repeats the camera y reached in stage -3.
                scrollCameraBy(-49, GameConfig2.depth);
                drawEffect(g);
                if (world.particleLayer.sprites[0].frame == world.particleLayer.sprites[0].getFrameCount() - 1) {
                    setSpriteAnim(0, 0);
                    stage = 4;
                }
                break;
            case 4:
                scrollCameraBy(-49, GameConfig2.depth);
                drawEffect(g);
                if (tickWait(longStep)) {
                    stage = -5;
                }
                break;
            case 5:
                if (waitForLine(g, 13)) {
                    setSpriteActive(0, false);
                    stage = -6;
                }
                break;
            case 7:
                // Actor 3 is hidden here and moved by (-2, 15). Item-layer NPC 0, hidden since
                // setupScene93, takes its place.
                if (waitForLine(g, 18)) {
                    world.itemLayer.npcs[0].sprite.visible = true;
                    setActorVisible(3, false);
                    setActorOffsetY(3, 15);
                    setActorOffsetX(3, -2);
                    stage = 8;
                }
                break;
            case 8:
                if (waitForLine(g, 25)) {
                    stage = 9;
                }
                break;
            case 9:
                setActorFrame(1, 7);
                stage = 10;
                break;
            case 10:
                if (drawTalkLine(g)) {
                    stage = 11;
                }
                break;
            case 11:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(-20, -103);
                    setActorPosition(1, 216, 252);
                    world.game.party.release(3);
                    world.redrawRequested = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup for state 79. The actor positions are the same as in setupScene77, the head sprites
     * are {0, 2, 3}, and a text box is created.
     */
    private void setupScene79() {
        scrollCamera(-88, -60);
        setTalkLines(loadTalkLines(40, 2));
        placeActor(1, 269, 218, 5);
        placeActor(2, 244, 238, 5);
        placeActor(3, 294, 238, 5);
        int[] zIndices = new int[3];
        zIndices[1] = 2;
        zIndices[2] = 3;
        loadHeadSprites(zIndices);
        createTextBox("cx");
    }

    /**
     * Frame script for state 91, the main user of leftSprite. Stages 7-8 and 18-19 draw and step
     * leftSprite by hand. Its frame 4 starts a particle effect (sprite 6, later sprite 7), and its
     * last frame hides it. Between those passes, actors change frames and text-box sequences run.
     * Stage 24's fade frees leftSprite and hands off through world.requestRedraw(22, 1).
     */
    private void updateScene91(Graphics g) {
        switch (stage) {
            case -15:
                setSpriteAnim(0, 5);
                setSpriteAnim(1, 5);
                setActorFrame(3, 5);
                setSpriteAnim(2, 13);
                setActorOffsetY(3, 2);
                stage = 15;
                break;
            case -6:
                {
                    // scrollToY is called twice per frame, and only the second result is tested.
                    scrollToY(-112);
                    if (scrollToY(-112)) {
                        stage = 6;
                    }
                    break;
                }
            case 0:
                {
                    // The result of waitForLine is not tested here and stage is not assigned, so
                    // this case by itself never moves on to stage 1. That step is left to whatever
                    // else writes stage. The same applies to the other cases that call waitForLine
                    // without an if.
                    waitForLine(g, 2);
                    break;
                }
            case 1:
                {
                    int[] actors = new int[3];
                    actors[1] = 1;
                    actors[2] = 2;
                    if (updateTextBoxFrames(g, actors)) {
                        stage = 3;
                    }
                    break;
                }
            case 3:
                if (waitForLine(g, 5)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 4;
                }
                break;
            case 4:
                drawEffect(g);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    stage = 5;
                }
                break;
            case 5:
                {
                    int[] actors = new int[3];
                    actors[1] = 1;
                    actors[2] = 2;
                    if (drawTextBoxFrames(g, actors)) {
                        // Sprites 0, 1 and 2 move to (229, 237), (299, 237) and (264, 257),
                        // grouped around actor 1's spot (265, 257) from setupScene91.
                        setSpritePosition(0, 229, 237);
                        setSpritePosition(1, 299, 237);
                        setSpritePosition(2, 264, 257);
                        setSpriteAnim(0, 4);
                        setSpriteAnim(1, 4);
                        setSpriteAnim(2, 12);
                        stage = -6;
                    }
                    break;
                }
            case 6:
                if (isReady()) {
                    stage = 7;
                }
                break;
            // -112 is the camera y that stage -6 scrolled to.
            case 7:
                scrollCameraBy(-112, GameConfig2.depth);
                // leftSprite is drawn and its frame advanced here by hand on every frame of this
                // stage.
                leftSprite.draw(g);
                leftSprite.update();
                // Frame 4 is the cue: actor 1 disappears and particle sprite 6 starts animation 3.
                if (leftSprite.frame == 4) {
                    setActorVisible(1, false);
                    setSpriteAnim(6, 3);
                    setSpriteActive(6, true);
                    stage = 8;
                }
                break;
            case 8:
                scrollCameraBy(-112, GameConfig2.depth);
                // Particle sprite 6 is switched off when it shows its last frame, independently of
                // where leftSprite is.
                if (world.particleLayer.sprites[6].frame == world.particleLayer.sprites[6].getFrameCount() - 1) {
                    setSpriteActive(6, false);
                }
                leftSprite.draw(g);
                leftSprite.update();
                if (leftSprite.frame == leftSprite.getFrameCount() - 1) {
                    setActorFrame(2, 4);
                    setActorFrame(3, 4);
                    setActorOffsetY(2, 2);
                    leftSprite.visible = false;
                    stage = 9;
                }
                break;
            case 9:
                {
                    waitForLine(g, 7);
                    break;
                }
            case 10:
                {
                    moveActorDown(2, 292);
                    // moveActorDown is called twice per frame, and only the second result is
                    // tested.
                    if (moveActorDown(2, 292)) {
                        stage = 11;
                    }
                    break;
                }
            case 11:
                if (updateTextBox(g, -2)) {
                    stage = 13;
                }
                break;
            case 13:
                {
                    int[] actors = new int[3];
                    actors[1] = 1;
                    actors[2] = 2;
                    if (updateTextBoxFrames(g, actors)) {
                        stage = 14;
                    }
                    break;
                }
            case 14:
                if (waitForLine(g, 9)) {
                    stage = -15;
                }
                break;
            case 15:
                if (waitForLine(g, 10)) {
                    // Moves sprite 0's first point to (264, 265) before stage 16 shows it again.
                    setSpriteFrameAt(0, 0, 264, 265);
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 16;
                }
                break;
            case 16:
                drawEffect(g);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    // leftSprite is reused for a second pass from (175, 76), restarting action 0
                    // and made visible again.
                    leftSprite.setPosition(175, 76);
                    leftSprite.setAction(0);
                    leftSprite.visible = true;
                    stage = 18;
                }
                break;
            case 18:
                scrollCameraBy(-112, GameConfig2.depth);
                leftSprite.draw(g);
                leftSprite.update();
                if (leftSprite.frame == 4) {
                    setSpriteActive(3, false);
                    setSpriteAnim(7, 0);
                    setSpriteActive(7, true);
                    stage = 19;
                }
                break;
            case 19:
                scrollCameraBy(-112, GameConfig2.depth);
                if (world.particleLayer.sprites[7].frame == world.particleLayer.sprites[7].getFrameCount() - 1) {
                    setSpriteActive(7, false);
                }
                leftSprite.draw(g);
                leftSprite.update();
                if (leftSprite.frame == leftSprite.getFrameCount() - 1) {
                    leftSprite.visible = false;
                    stage = 20;
                }
                break;
            case 20:
                if (tickWait(shortStep)) {
                    setSpriteAnim(0, 4);
                    setSpriteAnim(1, 4);
                    setSpriteAnim(2, 12);
                    stage = 21;
                }
                break;
            case 21:
                if (waitForLine(g, 18)) {
                    stage = 22;
                }
                break;
            case 22:
                setActorFrame(3, 4);
                stage = 23;
                break;
            case 23:
                if (drawTalkLine(g)) {
                    stage = 24;
                }
                break;
            case 24:
                if (RenderUtil.fadeIn(g)) {
                    // Frees leftSprite before the hand-off, so no stage after this may draw it.
                    releaseSprite();
                    setActorVisible(1, true);
                    setActorVisible(2, true);
                    world.requestRedraw(22, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup for state 69. The actors are placed at x 340 and 365, ready for updateScene69's walk
     * left. Three /xg/2 pose sprites are loaded, and the head list is the single {0}.
     */
    private void setupScene69() {
        scrollCamera(0, -60);
        setTalkLines(loadTalkLines(35, 1));
        placeActor(1, 340, 235, 6);
        placeActor(2, 365, 215, 6);
        placeActor(3, 365, 255, 6);
        loadHeadSprites(new int[1]);
        loadPoseSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        createTextBox("cx");
        loadEffect();
    }

    /**
     * Set by two scenes. setupScene1 gives it the looping /other/sha sprite, which updateScene1
     * draws at shaPositions. setupScene21 gives it /npc/66, which drawScene21 paints only during
     * stage 16. updateScene1 stage 19 and releaseSprites2 free it.
     */
    public Sprite armSprite;
    public Sprite hintSprite;
    /**
     * Created by setupScene7. updateScene7 stages 27 and -28 draw it at every bannerPoints entry,
     * and releaseBannerSprite frees it.
     */
    public Sprite iconSprite;
    /**
     * Counterpart of iconSprite for scene 3: updateScene3 draws it at pathPoints, and
     * releaseSecondBannerSprite frees it.
     */
    public Sprite barSprite;

    public int blinkTimer;
    /**
     * Offset of the black bars drawn by slideIn and slideOut. At 0 the bars meet at mid-screen and
     * cover it; at screenHeight / 2 both bars are off screen.
     */
    public int cursorX;
    /**
     * Only used by setupPanels, which stores CharacterStats.itemResist[1] here for character 1's
     * setStats call.
     */
    public int cursorY;
    
    /**
     * Four x,y pairs where updateScene21 draws effectSprite after subtracting (85, 361); the first
     * pair lands at (94, 225). releaseSprites2 sets it to null.
     */
    public int[] positions = new int[] { 179, 586, 219, 536, 281, 536, 321, 586 };
    public int[] cueTimes;

    /**
     * Frame script for state 89. Stage 0 calls startStory with three strings, an eight-value
     * layout and the offset {0, -82}, and never assigns stage itself. The actors then walk right
     * and run a three-actor pose sequence. In stages 10 to 13 sprites 2 and 3 move 10 pixels down,
     * from y 226 to 236, during the effect. Stage -11 scrolls to (-71, -35); from then on the
     * camera-offset calls pass -35 instead of -95.
     */
    private void updateScene89(Graphics graphics) {
        switch (stage) {
            case -11:
                this.scrollCameraTo(-71, -35);
                if (this.scrollCameraTo(-71, -35)) {
                    setSpriteFrame(2, 0);
                    setSpriteFrame(3, 1);
                    setSpriteVisibleAt(2, 0, true);
                    setSpriteVisibleAt(3, 0, true);
                    setLayerVisible(0, 0, true);
                    stage = 15;
                }
                break;
            case -1:
                drawEffect(graphics);
                if (tickWait(shortStep)) {
                    stage = 2;
                }
                break;
            case 0:
                String[] lines = new String[]{"C\u00f3 linh c\u1ea3m x\u1ea5u", "An to\u00e0n l\u00e0 tr\u00ean h\u1ebft, h\u00e3y l\u01b0u tr\u1eef?", "L\u01b0u tr\u1eef th\u00e0nh c\u00f4ng!"};
                int[] layout = new int[]{7, 3, 0, 1, 2, 128, 144, 7};
                // offset[0] stays zero, giving {0, -82}.
                int[] offset = new int[2];
                offset[1] = -82;
                startStory(graphics, lines, layout, offset);
                break;
            case 1:
                this.moveActorRight(2, 201);
                this.moveActorRight(3, 201);
                // Actors 2 and 3 stop at x 201 and actor 1 at 226; only actor 1's result ends
                // stage 1.
                if (this.moveActorRight(1, 226)) {
                    stage = -1;
                }
                break;
            case 2:
                if (drawTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    // Once the three text-box frames finish, the actors jump to (231, 264), (206,
                    // 284) and (256, 284) and all take frame 5.
                    setActorPosition(1, 231, 264);
                    setActorPosition(2, 206, 284);
                    setActorPosition(3, 256, 284);
                    setActorFrame(1, 5);
                    setActorFrame(2, 5);
                    setActorFrame(3, 5);
                    stage = 3;
                }
                break;
            case 3:
                if (isReady()) {
                    stage = 4;
                }
                break;
            case 4:
                // -95 repeats setupScene89's camera y.
                this.scrollCameraBy(-95, GameConfig2.depth);
                // One x,y pair for each entry of order {0, 1, 2}: (149, 89), (115, 123) and (181,
                // 137).
                int[] poses = new int[]{149, 89, 115, 123, 181, 137};
                int[] order = new int[3];
                order[1] = 1;
                order[2] = 2;
                if (animatePoses(graphics, order, poses, false, 4)) {
                    stage = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    stage = 6;
                }
                break;
            case 6:
                // Built row by row into {{2, 0}, {1, 0}, {1, 1}}.
                int[][] grid = new int[3][];
                int[] row = new int[2];
                row[0] = 2;
                grid[0] = row;
                row = new int[2];
                row[0] = 1;
                grid[1] = row;
                grid[2] = new int[]{1, 1};
                if (updateTextBoxGrid(graphics, grid)) {
                    stage = 7;
                }
                break;
            case 7:
                if (updateTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    stage = 8;
                }
                break;
            case 8:
                advanceSprite(101, 0);
                advanceSprite(102, 0);
                if (advanceSprite(100, 0)) {
                    setActorOffsetY(3, 20);
                    stage = 9;
                }
                break;
            case 9:
                if (waitForLine(graphics, 4)) {
                    stage = 10;
                }
                break;
            case 10:
                // advanceSprite(2, 1) must report done before the effect is shown; sprite 2's
                // origin y then becomes 8.
                if (advanceSprite(2, 1)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    setSpriteOriginY(2, 8);
                    stage = 11;
                }
                break;
            case 11:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    setSpriteFrame(1, 0);
                    setSpriteVisibleAt(1, 0, true);
                    // Sprites 2 and 3 move 10 pixels down, from y 226 to 236.
                    setSpriteFrameAt(2, 0, 161, 236);
                    setSpriteFrameAt(3, 0, 301, 236);
                    stage = 13;
                }
                break;
            case 13:
                this.scrollCameraBy(-95, GameConfig2.depth);
                // A fixed 30-frame wait instead of one of the shared step lengths.
                if (this.tickWait(30)) {
                    setSpriteVisibleAt(1, 0, false);
                    stage = -11;
                }
                break;
            case 15:
                drawEffect(graphics);
                // -35 matches the camera y reached in stage -11.
                this.scrollCameraBy(-35, GameConfig2.depth);
                if (this.tickWait(longStep)) {
                    stage = 16;
                }
                break;
            case 16:
                if (this.tickWait(mediumStep)) {
                    stage = 17;
                }
                break;
            case 17:
                if (waitForLine(graphics, 6)) {
                    stage = 18;
                }
                break;
            case 18:
                if (drawTalkLine(graphics)) {
                    stage = 19;
                }
                break;
            case 19:
                // Last stage: runFade repeats every frame, and no break is needed because this is
                // the final case.
                runFade(graphics);
        }

    }

    /**
     * Setup for state 71. Actors are placed at (135, 201), (185, 201) and (160, 181) with small y
     * offsets, and the head sprites are {0, 1, 2}. updateScene71 only plays the talk line and
     * fades.
     */
    private void setupScene71() {
        this.scrollCamera(0, -60);
        this.setTalkLines(this.loadTalkLines(36, 1));
        this.placeActor(1, 135, 201, 5);
        this.placeActor(2, 185, 201, 5);
        this.placeActor(3, 160, 181, 4);
        this.setActorOffsetY(1, 3);
        this.setActorOffsetY(2, 2);
        this.setActorOffsetY(3, 2);
        int[] heads = new int[3];
        heads[1] = 1;
        heads[2] = 2;
        this.loadHeadSprites(heads);
    }

    /**
     * Frame script for state 83. setupScene83 puts actors 1 and 2 at y 440 and actor 3 at 420, and
     * stage 0 walks them up to 220, 220 and 200, gated on actor 1. The one-frame stages -2 and -3
     * turn actor 3 to frames 4 and 5 between lines. Stage 4 walks actors 1 and 2 back down to 440,
     * and stage 6 walks actor 3 up to 180. The fade hands off through world.requestRedraw(11, 1).
     */
    private void updateScene83(Graphics graphics) {
        switch (stage) {
            case -3:
                this.setActorFrame(3, 5);
                stage = 3;
                break;
            case -2:
                this.setActorFrame(3, 4);
                stage = 2;
                break;
            case 0:
                this.moveActorUp(2, 220);
                this.moveActorUp(3, 200);
                if (this.moveActorUp(1, 220)) {
                    stage = 1;
                }
                break;
            case 1:
                if (this.waitForLine(graphics, 13)) {
                    stage = -2;
                }
                break;
            case 2:
                if (this.waitForLine(graphics, 17)) {
                    stage = -3;
                }
                break;
            case 3:
                // The result is ignored and stage is not assigned, so this case alone never
                // reaches stage 4.
                this.waitForLine(graphics, 29);
                break;
            case 4:
                this.moveActorDown(2, 440);
                if (this.moveActorDown(1, 440)) {
                    stage = 5;
                }
                break;
            case 5:
                // Same as stage 3: the result of waitForLine(…, 30) is not tested.
                this.waitForLine(graphics, 30);
                break;
            case 6:
                if (this.moveActorUp(3, 180)) {
                    stage = 7;
                }
                break;
            case 7:
                if (this.drawTalkLine(graphics)) {
                    stage = 8;
                }
                break;
            case 8:
                if (RenderUtil.fadeIn(graphics)) {
                    world.requestRedraw(11, 1);
                }
        }

    }

    /**
     * Setup for state 75. It calls scrollCamera(-44, -340), places the actors around (221, 474)
     * with actor 3 raised, and loads head sprites {0, 1, 2}.
     */
    private void setupScene75() {
        this.scrollCamera(-44, -340);
        this.setTalkLines(this.loadTalkLines(38, 2));
        this.placeActor(1, 196, 474, 5);
        this.placeActor(2, 246, 474, 5);
        this.placeActor(3, 221, 454, 4);
        this.setActorOffsetY(1, 2);
        int[] heads = new int[3];
        heads[1] = 1;
        heads[2] = 2;
        this.loadHeadSprites(heads);
    }

    private void updateScene87(Graphics graphics) {
        switch (stage) {
            case -1:
                this.setActorFrame(1, 4);
                this.setActorOffsetY(1, 4);
                stage = 1;
                break;
            case 0:
                if (this.waitForLine(graphics, 1)) {
                    stage = -1;
                }
                break;
            case 1:
                if (this.drawTalkLine(graphics)) {
                    stage = 2;
                }
                break;
            case 2:
                if (RenderUtil.fadeIn(graphics)) {
                    this.scrollCamera(-271, -456);
                    this.setActorPosition(1, 440, 612);
                    this.setActorFrame(1, 5);
                    world.redrawRequested = true;
                }
        }

    }

    /**
     * Setup for state 73. Four sprites are loaded at their given points with no setSpriteFrames
     * call. rightSprite is a /xg/dj sprite at (210, 109) with playing set to false, so it stays
     * still until updateScene73 stage 2 starts it.
     */
    private void setupScene73() {
        this.scrollCamera(-44, -340);
        this.setTalkLines(this.loadTalkLines(37, 1));
        this.placeActor(1, 224, 506, 5);
        this.placeActor(2, 194, 506, 5);
        this.placeActor(3, 254, 506, 5);
        int[] heads = new int[3];
        heads[1] = 1;
        heads[2] = 2;
        this.loadHeadSprites(heads);
        String[] paths = new String[]{"/xg/1", "/xg/9", "/xg/9", "/xg/9"};
        int[][] points = new int[][]{{224, 491}, {123, 468}, {263, 466}, {203, 576}};
        // All four flags are false: new boolean[4] is zero-filled.
        boolean[] flags = new boolean[4];
        this.loadSprites(paths, points, flags);
        this.rightSprite = new Sprite("/xg/dj.sprite", "/xg/dj.png");
        this.rightSprite.setPosition(210, 109);
        this.rightSprite.setAnimation(0);
        this.rightSprite.playing = false;
        this.createTextBox("cx");
        this.loadEffect();
    }

    /**
     * Frame script for state 85. After mediumStep frames the hidden actor 3 appears and walks down
     * to 197. The talk line plays, and the fade moves the camera to (-136, -110) and actor 1 to
     * (312, 252).
     */
    private void updateScene85(Graphics graphics) {
        switch (stage) {
            case 0:
                if (this.tickWait(mediumStep)) {
                    this.setActorVisible(3, true);
                    stage = 1;
                }
                break;
            case 1:
                if (this.moveActorDown(3, 197)) {
                    stage = 2;
                }
                break;
            case 2:
                if (this.drawTalkLine(graphics)) {
                    stage = 3;
                }
                break;
            case 3:
                if (RenderUtil.fadeIn(graphics)) {
                    this.scrollCamera(-136, -110);
                    this.setActorPosition(1, 312, 252);
                    this.setActorFrame(1, 4);
                    world.redrawRequested = true;
                }
        }

    }

    /**
     * Frees rightSprite after updateScene73's talk line, following the same pattern as
     * releaseSprite: image, then field, then a gc request.
     */
    private void releaseSprite2() {
        if (this.rightSprite != null) {
            this.rightSprite.image = null;
            this.rightSprite = null;
        }

        System.gc();
    }

    /**
     * Frame script for state 81. Stage 0 runs drawScrollingCredits while the background stays
     * darkened from setupScene81, and lifts the darkening when it returns true. Then come fadeOut,
     * the talk line, and a fade that puts actor 1 at (120, 624).
     */
    private void updateScene81(Graphics graphics) {
        switch (stage) {
            case 0:
                if (this.drawScrollingCredits(graphics)) {
                    world.darkenBackground = false;
                    stage = 1;
                }
                break;
            case 1:
                if (RenderUtil.fadeOut(graphics)) {
                    stage = 2;
                }
                break;
            case 2:
                if (this.drawTalkLine(graphics)) {
                    stage = 3;
                }
                break;
            case 3:
                if (RenderUtil.fadeIn(graphics)) {
                    this.setActorPosition(1, 120, 624);
                    this.setActorFrame(1, 7);
                    world.redrawRequested = true;
                }
        }

    }

    /**
     * Setup for state 63. Party slots 2 and 3 become 1 and 2, and actor 3 starts far below at
     * (184, 440). A message is queued with 90, and the background is darkened for updateScene63's
     * opening credits stage.
     */
    private void setupScene63() {
        this.scrollCamera(-24, -20);
        this.setTalkLines(this.loadTalkLines(32, 1));
        world.game.party.setSlot(2, 1);
        world.game.party.setSlot(3, 2);
        this.placeActor(1, 184, 162, 7);
        this.placeActor(2, 224, 162, 6);
        this.placeActor(3, 184, 440, 5);
        this.setActorOffsetX(1, -2);
        this.setActorOffsetY(1, 6);
        this.setActorOffsetY(2, 6);
        int[] heads = new int[3];
        heads[1] = 1;
        heads[2] = 2;
        this.loadHeadSprites(heads);
        this.setMessages(new String[]{"V\u00e0i  ngày sau..."}, 90);
        world.darkenBackground = true;
    }

    /**
     * Frame script for state 77, with a two-way choice at stage 1. selectedIndex 0 goes to stage
     * -2, whose fade moves the camera and sets GameState.current to 75, so renderOverlay
     * dispatches to scene 75 afterwards. selectedIndex 1 goes to stage 3, which calls startStory
     * with offset {-140, -126}, and then a longer sequence that ends in runFade.
     */
    private void updateScene77(Graphics graphics) {
        switch (stage) {
            case -2:
                if (RenderUtil.fadeIn(graphics)) {
                    this.scrollCamera(-140, -126);
                    this.setActorPosition(1, 304, 280);
                    this.setActorFrame(1, 5);
                    // Changing GameState.current here switches the scene that initScene and
                    // renderOverlay select from now on.
                    GameState.current = 75;
                    world.redrawRequested = true;
                }
                break;
            case 0:
                if (waitForLine(graphics, 2)) {
                    stage = 1;
                }
                break;
            case 1:
                String[] choices = new String[]{"Từ từ...", "Chiến đấu!"};
                // These values go to updateChoice unchanged; updateScene99 passes {3, -1} instead.
                int[] choiceOffsets = new int[]{-1, -1};
                updateChoice(graphics, choices, new String[2], choiceOffsets);
                break;
            case 2:
                if (selectedIndex == 0) {
                    stage = -2;
                } else if (selectedIndex == 1) {
                    stage = 3;
                }
                break;
            case 3:
                String[] lines = new String[]{"Thận trọng～", "An toàn là trên hết, hãy lưu trữ?", "Lưu trữ thành công!"};
                int[] layout = new int[]{5, 3, 0, 1, 2, 164, 154, 5};
                // Stage 3 never assigns stage; stage 4 follows only when something else writes it.
                this.startStory(graphics, lines, layout, new int[]{-140, -126});
                break;
            case 4:
                // Index 0 stays zero, making the list {0, 1, 2, 3, 4}.
                int[] frames = new int[5];
                frames[1] = 1;
                frames[2] = 2;
                frames[3] = 3;
                frames[4] = 4;
                if (this.updateTextBoxFrames(graphics, frames)) {
                    stage = 5;
                }
                break;
            case 5:
                if (this.waitForLine(graphics, 4)) {
                    stage = 6;
                }
                break;
            case 6:
                // advanceSprite(4, 1) must report done before sprite 4's origin y becomes 10.
                if (this.advanceSprite(4, 1)) {
                    this.setSpriteOriginY(4, 10);
                    stage = 7;
                }
                break;
            case 7:
                if (this.waitForLine(graphics, 5)) {
                    stage = 8;
                }
                break;
            case 8:
                this.advanceSprite(101, 0);
                this.advanceSprite(102, 0);
                if (this.advanceSprite(100, 0)) {
                    stage = 9;
                }
                break;
            case 9:
                if (this.drawTalkLine(graphics)) {
                    stage = 10;
                }
                break;
            case 10:
                this.runFade(graphics);
        }

    }

    /**
     * Setup for state 65. The actor geometry is the same as in setupScene83, and the head sprites
     * are {0, 2, 6}.
     */
    private void setupScene65() {
        this.scrollCamera(-20, -47);
        this.setTalkLines(this.loadTalkLines(33, 2));
        this.placeActor(1, 164, 440, 5);
        this.placeActor(2, 204, 440, 5);
        this.placeActor(3, 184, 420, 5);
        int[] heads = new int[3];
        heads[1] = 2;
        heads[2] = 6;
        this.loadHeadSprites(heads);
    }

    private void updateScene79(Graphics graphics) {
        switch (stage) {
            case -20:
                this.setActorOffsetY(1, 4);
                this.setActorFrame(1, 4);
                stage = 1;
                break;
            case -3:
                this.setActorOffsetY(1, 0);
                this.setActorFrame(1, 5);
                stage = 2;
                break;
            case -2:
                if (this.waitForLine(graphics, 12)) {
                    stage = -20;
                }
                break;
            case -1:
                if (this.moveActorUp(1, 198)) {
                    stage = -2;
                }
                break;
            case 0:
                if (this.waitForLine(graphics, 8)) {
                    stage = -1;
                }
                break;
            case 1:
                if (this.waitForLine(graphics, 15)) {
                    stage = -3;
                }
                break;
            case 2:
                this.waitForLine(graphics, 18);
                break;
            case 3:
                // drawTextBox is called with 4 here, where most scenes pass -1 or -2.
                if (this.drawTextBox(graphics, 4)) {
                    stage = 4;
                }
                break;
            case 4:
                if (this.tickWait(shortStep)) {
                    stage = 5;
                }
                break;
            case 5:
                this.waitForLine(graphics, 19);
                break;
            case 6:
                this.setActorFrame(1, 4);
                this.setActorOffsetY(1, 4);
                stage = 7;
                break;
            case 7:
                if (this.drawTalkLine(graphics)) {
                    stage = 8;
                }
                break;
            case 8:
                if (RenderUtil.fadeIn(graphics)) {
                    world.requestRedraw(11, 1);
                }
        }

    }

    /**
     * Setup for state 67. Actors are placed at (292, 217), (332, 217) and (312, 197), and the head
     * sprites are {0, 2}.
     */
    private void setupScene67() {
        this.scrollCamera(-136, -60);
        this.setTalkLines(this.loadTalkLines(34, 1));
        this.placeActor(1, 292, 217, 5);
        this.placeActor(2, 332, 217, 5);
        this.placeActor(3, 312, 197, 4);
        this.setActorOffsetY(1, 2);
        this.setActorOffsetY(3, 2);
        int[] heads = new int[2];
        heads[1] = 2;
        this.loadHeadSprites(heads);
    }

    /**
     * Frame script for state 69. Stage 0 walks actor 1 left to x 180 and the others to 205. A set
     * of text-box frames then moves all three to (159, 221), (134, 241) and (184, 241), and a pose
     * sequence runs with the camera-offset call at -60, setupScene69's camera y. Stage 8 ignores
     * its waitForLine result.
     */
    private void updateScene69(Graphics graphics) {
        switch (stage) {
            case 0:
                this.moveActorLeft(2, 205);
                this.moveActorLeft(3, 205);
                if (this.moveActorLeft(1, 180)) {
                    stage = 1;
                }
                break;
            case 1:
                drawEffect(graphics);
                if (this.tickWait(shortStep)) {
                    stage = 2;
                }
                break;
            case 2:
                if (this.drawTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    this.setActorFrame(1, 5);
                    this.setActorFrame(2, 5);
                    this.setActorFrame(3, 5);
                    this.setActorPosition(1, 159, 221);
                    this.setActorPosition(2, 134, 241);
                    this.setActorPosition(3, 184, 241);
                    stage = 3;
                }
                break;
            case 3:
                if (this.isReady()) {
                    stage = 4;
                }
                break;
            case 4:
                this.scrollCameraBy(-60, GameConfig2.depth);
                // One pair each for pose order {0, 1, 2}: (158, 86), (125, 132) and (194, 132).
                int[] poses = new int[]{158, 86, 125, 132, 194, 132};
                int[] order = new int[3];
                order[1] = 1;
                order[2] = 2;
                if (this.animatePoses(graphics, order, poses, false, 4)) {
                    stage = 5;
                }
                break;
            case 5:
                if (this.isReady()) {
                    stage = 6;
                }
                break;
            case 6:
                int[] frames = new int[5];
                frames[1] = 1;
                frames[2] = 2;
                frames[3] = 3;
                frames[4] = 4;
                if (this.updateTextBoxFrames(graphics, frames)) {
                    stage = 7;
                }
                break;
            case 7:
                if (this.updateTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    stage = 8;
                }
                break;
            case 8:
                // The result is not tested, so stage 9 is not reached from this case.
                this.waitForLine(graphics, 2);
                break;
            case 9:
                this.advanceSprite(101, 0);
                this.advanceSprite(102, 0);
                if (this.advanceSprite(100, 0)) {
                    this.setActorOffsetX(1, -2);
                    stage = 10;
                }
                break;
            case 10:
                if (this.drawTalkLine(graphics)) {
                    stage = 11;
                }
                break;
            case 11:
                this.runFade(graphics);
        }

    }

    /**
     * Setup for state 57. Sprites 0 and 1 (/xg/12) are loaded with flag true and sprite 2 (/xg/1)
     * with false, at their given points. Actor 1 gets a single /xg/2 pose sprite, which
     * updateScene57 stage 4 uses through animatePose.
     */
    private void setupScene57() {
        this.scrollCamera(-180, -135);
        this.setTalkLines(this.loadTalkLines(29, 1));
        this.placeActor(1, 418, 306, 14);
        this.setActorOffsetY(1, 2);
        this.loadHeadSprites(new int[1]);
        String[] paths = new String[]{"/xg/12", "/xg/12", "/xg/1"};
        int[][] points = new int[][]{{278, 341}, {370, 271}, {419, 325}};
        boolean[] flags = new boolean[3];
        flags[0] = true;
        flags[1] = true;
        this.loadSprites(paths, points, flags);
        this.loadPoseSprites(new String[]{"/xg/2"});
        this.loadEffect();
        this.createTextBox("cx");
    }

    /**
     * Frame script for state 71: the talk line, then a fade that sets actor 1 at (150, 206) with
     * frame 5.
     */
    private void updateScene71(Graphics graphics) {
        switch (stage) {
            case 0:
                if (this.drawTalkLine(graphics)) {
                    stage = 1;
                }
                break;
            case 1:
                if (RenderUtil.fadeIn(graphics)) {
                    this.setActorPosition(1, 150, 206);
                    this.setActorFrame(1, 5);
                    world.redrawRequested = true;
                }
        }

    }

    /**
     * Setup for state 55. Only actor 1 is placed, at (353, 473). Two /xg/12 sprites are loaded
     * with all-false flags, and updateScene55 stage 7 shows both together.
     */
    private void setupScene55() {
        this.scrollCamera(-170, -135);
        this.setTalkLines(this.loadTalkLines(28, 1));
        this.placeActor(1, 353, 473, 5);
        this.loadHeadSprites(new int[1]);
        String[] paths = new String[]{"/xg/12", "/xg/12"};
        int[][] points = new int[][]{{278, 341}, {370, 271}};
        boolean[] flags = new boolean[2];
        this.loadSprites(paths, points, flags);
        this.loadEffect();
        this.createTextBox("cx");
    }

    /**
     * Frame script for state 75: the talk line, then a fade that sets actor 1 at (221, 474) with
     * frame 5.
     */
    private void updateScene75(Graphics graphics) {
        switch (stage) {
            case 0:
                if (this.drawTalkLine(graphics)) {
                    stage = 1;
                }
                break;
            case 1:
                if (RenderUtil.fadeIn(graphics)) {
                    this.setActorPosition(1, 221, 474);
                    this.setActorFrame(1, 5);
                    world.redrawRequested = true;
                }
        }

    }

    /**
     * Setup for state 61. Only actor 1 is placed, at (184, 460). The head array has indices 1 and
     * 2 set, giving {0, 6, 10}.
     */
    private void setupScene61() {
        this.scrollCamera(-20, -27);
        this.setTalkLines(this.loadTalkLines(31, 2));
        this.placeActor(1, 184, 460, 5);
        int[] heads = new int[3];
        heads[1] = 6;
        heads[2] = 10;
        this.loadHeadSprites(heads);
        this.createTextBox("cx");
    }

    /**
     * Frame script for state 73. Stage 0 shows a startStory prompt with offset {-56, -400}. Actor
     * 3 then walks up to 476 and particle sprite 0 runs animation 1. When that sprite reaches
     * frame 3, rightSprite starts playing, and in stage 3 its frames drive the camera offset,
     * actor 3's frame and actor 3's walk. Later stages regroup the actors at the new camera (-85,
     * -250), run the effect, and free rightSprite after the talk line.
     */
    private void updateScene73(Graphics graphics) {
        switch (stage) {
            case -18:
                if (this.tickWait(mediumStep)) {
                    stage = 18;
                }
                break;
            case -15:
                this.advanceSprite(101, 2);
                this.advanceSprite(102, 2);
                if (this.advanceSprite(100, 2)) {
                    // Actor 3 gets a y offset of 22 once the three advanceSprite calls report
                    // done.
                    this.setActorOffsetY(3, 22);
                    stage = 15;
                }
                break;
            case -14:
                this.scrollCameraTo(-85, -250);
                // The actors regroup around (324, 416) after the camera reaches (-85, -250).
                if (this.scrollCameraTo(-85, -250)) {
                    this.setActorPosition(1, 324, 416);
                    this.setActorPosition(2, 349, 396);
                    this.setActorPosition(3, 349, 436);
                    this.setActorFrame(1, 6);
                    this.setActorFrame(2, 6);
                    this.setActorFrame(3, 6);
                    stage = 14;
                }
                break;
            case -1:
                if (this.moveActorUp(3, 476)) {
                    setSpriteAnim(0, 1);
                    stage = 2;
                }
                break;
            case 0:
                String[] lines = new String[]{"Tình thế rất nguy hiểm～", "An toàn là trên hết, hãy lưu trữ?", "Lưu trữ thành công!"};
                int[] layout = new int[]{5, 3, 0, 1, 2, 168, 160, 5};
                int[] offset = new int[2];
                offset[0] = -56;
                offset[1] = -400;
                this.startStory(graphics, lines, layout, offset);
                break;
            case 1:
                if (this.waitForLine(graphics, 1)) {
                    stage = -1;
                }
                break;
            case 2:
                if (world.particleLayer.sprites[0].frame == 3) {
                    // rightSprite was loaded with playing false by setupScene73; playback starts
                    // here.
                    this.rightSprite.playing = true;
                    stage = 3;
                }
                break;
            case 3:
                this.rightSprite.draw(graphics);
                this.rightSprite.update();
                // At its last frame playback stops, so rightSprite holds its final frame while the
                // stage keeps waiting for actor 3.
                if (this.rightSprite.frame == this.rightSprite.frameCount() - 1) {
                    this.rightSprite.playing = false;
                }

                if (this.rightSprite.frame == 4) {
                    this.setActorFrame(3, 1);
                }

                // Only during rightSprite frames 2 and 3 does this stage make the camera-offset
                // call, with -340 (setupScene73's camera y), and draw the effect.
                if (this.rightSprite.frame == 3 || this.rightSprite.frame == 2) {
                    this.scrollCameraBy(-340, GameConfig2.depth);
                    this.drawEffect(graphics);
                }

                // Actor 3, set to action 1 on frame 4 above, moves only while its action is 1;
                // otherwise this state keeps waiting.
                if (world.game.party.third.animation == 1) {
                    if (world.game.party.third.y < 166) {
                        // Two moves per tick mean actor 3 covers 2 * Config.speed per tick. For
                        // example, with speed 4 from posY 150 it reaches 158, then 166, and the
                        // following tick switches to state 5.
                        world.game.party.third.move(0, GameConfig2.depth);
                        world.game.party.third.move(0, GameConfig2.depth);
                    } else {
                        this.setActorFrame(3, 5);
                        setSpriteAnim(0, 0);
                        stage = 5;
                    }
                }
                break;
            case 5:
                if (this.waitForLine(graphics, 3)) {
                    stage = 6;
                }
                break;
            case 6:
                // Actor 1 walks up to 481; sprite 0 is then shown for the effect.
                if (this.moveActorUp(1, 481)) {
                    setSpriteFrame(0, 0);
                    setSpriteActiveAt(0, true);
                    stage = 7;
                }
                break;
            case 7:
                this.drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteActiveAt(0, false);
                    setSpriteAnim(0, 2);
                    stage = 8;
                }
                break;
            case 8:
                if (world.particleLayer.sprites[0].frame == world.particleLayer.sprites[0].frameCount() - 1) {
                    setSpriteAnim(0, 0);
                    stage = 10;
                }
                break;
            case 10:
                if (this.waitForLine(graphics, 6)) {
                    stage = 11;
                }
                break;
            case 11:
                this.drawEffect(graphics);
                if (this.tickWait(shortStep)) {
                    stage = 12;
                }
                break;
            case 12:
                if (this.drawTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    stage = 13;
                }
                break;
            case 13:
                if (isReady()) {
                    stage = -14;
                }
                break;
            case 14:
                if (this.updateTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    stage = -15;
                }
                break;
            case 15:
                this.drawEffect(graphics);
                if (this.tickWait(shortStep)) {
                    setSpriteActive(1, true);
                    setSpriteFrame(1, 0);
                    setSpriteFrame(2, 0);
                    setSpriteFrame(3, 0);
                    setSpriteActiveAt(1, true);
                    setSpriteActiveAt(2, true);
                    setSpriteActiveAt(3, true);
                    stage = 17;
                }
                break;
            case 17:
                // -250 matches the camera y reached in stage -14.
                this.scrollCameraBy(-250, GameConfig2.depth);
                this.drawEffect(graphics);
                if (this.tickWait(longStep)) {
                    stage = -18;
                }
                break;
            case 18:
                if (this.drawTalkLine(graphics)) {
                    // rightSprite is no longer drawn after stage 3, so it is freed as soon as the
                    // talk line ends.
                    this.releaseSprite2();
                    stage = 19;
                }
                break;
            case 19:
                this.runFade(graphics);
        }

    }

    /**
     * Setup for state 59. Party slot 2 becomes 1. Actor 1 is placed hidden at (184, 160), and
     * updateScene59 stage 2 reveals it.
     */
    private void setupScene59() {
        this.scrollCamera(-24, -20);
        this.setTalkLines(this.loadTalkLines(30, 1));
        world.game.party.setSlot(2, 1);
        this.placeActor(1, 184, 160, 4);
        this.placeActor(2, 214, 162, 6);
        this.setActorVisible(1, false);
        this.setActorOffsetY(2, 6);
        this.setActorOffsetX(1, -2);
        this.setActorOffsetY(1, 5);
        int[] heads = new int[2];
        heads[1] = 1;
        this.loadHeadSprites(heads);
    }

    private void updateScene63(Graphics graphics) {
        switch (stage) {
            case -3:
                if (this.scrollToY(-128)) {
                    stage = 3;
                }
                break;
            case 0:
                if (this.drawScrollingCredits(graphics)) {
                    world.darkenBackground = false;
                    stage = 1;
                }
                break;
            case 1:
                if (RenderUtil.fadeOut(graphics)) {
                    stage = 2;
                }
                break;
            case 2:
                if (this.waitForLine(graphics, 5)) {
                    this.setActorFrame(1, 4);
                    this.setActorFrame(2, 4);
                    this.setActorOffsetX(1, 0);
                    stage = -3;
                }
                break;
            case 3:
                if (this.moveActorUp(3, 280)) {
                    stage = 4;
                }
                break;
            case 4:
                if (this.moveActorRight(3, 204)) {
                    stage = 5;
                }
                break;
            case 5:
                // The camera moves toward y -20 each frame, but only actor 3's arrival ends the
                // stage.
                this.scrollToY(-20);
                if (this.moveActorUp(3, 192)) {
                    stage = 6;
                }
                break;
            case 6:
                if (this.drawTalkLine(graphics)) {
                    stage = 7;
                }
                break;
            case 7:
                if (RenderUtil.fadeIn(graphics)) {
                    world.redrawRequested = true;
                }
        }

    }

    /**
     * Setup for state 53. Only actor 1 is placed, at (193, 625), and it is hidden. The head list
     * is {0}.
     */
    private void setupScene53() {
        this.scrollCamera(0, -476);
        this.setTalkLines(this.loadTalkLines(27, 1));
        this.placeActor(1, 193, 625, 4);
        this.setActorOffsetY(1, 4);
        this.setActorVisible(1, false);
        this.loadHeadSprites(new int[1]);
        this.createTextBox("cx");
    }

    /**
     * Frame script for state 65. The actors walk up to 220, 220 and 200, and stage 1 ignores its
     * waitForLine result. Stage 2 walks them back to 440, 440 and 420, and stage 3's fade calls
     * world.requestRedraw(11, 1).
     */
    private void updateScene65(Graphics graphics) {
        switch (stage) {
            case 0:
                this.moveActorUp(2, 220);
                this.moveActorUp(3, 200);
                if (this.moveActorUp(1, 220)) {
                    stage = 1;
                }
                break;
            case 1:
                this.waitForLine(graphics, 13);
                break;
            case 2:
                this.moveActorDown(2, 440);
                this.moveActorDown(3, 420);
                if (this.moveActorDown(1, 440)) {
                    stage = 3;
                }
                break;
            case 3:
                if (RenderUtil.fadeIn(graphics)) {
                    world.requestRedraw(11, 1);
                }
        }

    }

    /**
     * Setup for state 45. Three actors are placed around (225, 476), and one /xg/1 sprite is
     * placed by setSpriteFrames at (225, 554). Three /xg/dj pose sprites are loaded, layer 4 entry
     * 0 is made visible, and party slot 3 is released.
     */
    private void setupScene45() {
        this.scrollCamera(-50, -378);
        this.setTalkLines(this.loadTalkLines(23, 1));
        this.placeActor(1, 225, 476, 4);
        this.placeActor(2, 200, 456, 4);
        this.placeActor(3, 250, 456, 4);
        this.setActorOffsetY(1, 5);
        int[] heads = new int[3];
        heads[1] = 2;
        heads[2] = 9;
        this.loadHeadSprites(heads);
        String[] paths = new String[]{"/xg/1"};
        int[][] points = new int[][]{{-1, -1}};
        boolean[] flags = new boolean[]{true};
        this.loadSprites(paths, points, flags);
        int[][] frameRows = new int[1][];
        int[] frameRow = new int[3];
        frameRow[1] = 225;
        frameRow[2] = 554;
        frameRows[0] = frameRow;
        boolean[][] frameFlags = new boolean[][]{{false}};
        this.setSpriteFrames(frameRows, frameFlags);
        String[] poseSprites = new String[]{"/xg/dj", "/xg/dj", "/xg/dj"};
        this.loadPoseSprites(poseSprites);
        this.loadEffect();
        this.createTextBox("cx");
        this.setLayerVisible(4, 0, true);
        world.game.party.release(3);
    }

    public Sprite fxSprite;
    /**
     * Image from /ui/eq10; drawScene draws it at x 110 with the bob offset added to y.
     */
    public Image bounds;
    /**
     * Image from /other/w1, which drawScene centres at y 100. Its height also sets how far
     * updateScene5 stages -24 and -25 sweep the black band.
     */
    public Image cursorLayer;
    /**
     * /xg/3 sprite created by setupScene131 and drawn by hand in updateScene131 stages 5 to 8;
     * releaseSprites frees it.
     */
    public Sprite bossSprite;

    /**
     * Frame script for state 67: the talk line, then a fade to camera (-136, -110) with actor 1 at
     * (312, 252).
     */
    private void updateScene67(Graphics g) {
        switch (stage) {
            case 0:
                if (drawTalkLine(g)) {
                    stage = 1;
                }
                break;
            case 1:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(-136, -110);
                    setActorPosition(1, 312, 252);
                    setActorFrame(1, 4);
                    world.redrawRequested = true;
                }
                break;
        }
    }

    /**
     * Setup for state 47. Party slot 3 becomes 2, the actors are placed around (225, 476), and the
     * head sprites are {0, 1, 2, 9}.
     */
    private void setupScene47() {
        scrollCamera(-40, -378);
        setTalkLines(loadTalkLines(24, 2));
        world.game.party.setSlot(3, 2);
        placeActor(1, 225, 476, 4);
        placeActor(2, 200, 456, 4);
        placeActor(3, 250, 456, 4);
        setActorOffsetY(1, 4);
        setActorOffsetY(2, 2);
        loadHeadSprites(new int[]{0, 1, 2, 9});
        createTextBox("cx");
    }

    private void updateScene57(Graphics g) {
        switch (stage) {
            case -17:
                if (waitForLine(g, 7)) {
                    stage = 18;
                }
                break;
            case -14:
                setActorFrame(1, 4);
                stage = 14;
                break;
            case 0:
                if (waitForLine(g, 1)) {
                    setSpriteFrame(2, 0);
                    setSpriteActiveAt(2, true);
                    stage = 1;
                }
                break;
            case 1:
                drawEffect(g);
                if (isSpriteFinished(2)) {
                    setSpriteActiveAt(2, false);
                    stage = 2;
                }
                break;
            case 2:
                if (updateTextBox(g, -1)) {
                    setActorPosition(1, 418, 308);
                    stage = 3;
                }
                break;
            case 3:
                if (isReady()) {
                    stage = 4;
                }
                break;
            case 4:
                scrollCameraBy(-135, GameConfig2.depth);
                // animatePose takes a single actor index and one x,y pair, unlike animatePoses.
                if (animatePose(g, 0, new int[]{158, 92}, false)) {
                    stage = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    stage = 6;
                }
                break;
            case 6:
                if (drawTextBox(g, -1)) {
                    stage = 7;
                }
                break;
            case 7:
                if (waitForLine(g, 4)) {
                    stage = 8;
                }
                break;
            case 8:
                if (isReady()) {
                    setSpriteActiveAt(0, false);
                    setSpriteActiveAt(1, false);
                    setSpriteAnim(0, 3);
                    stage = 9;
                }
                break;
            case 9:
                if (world.particleLayer.sprites[0].frame == world.particleLayer.sprites[0].frameCount() - 1) {
                    setSpriteAnim(0, 4);
                    stage = 11;
                }
                break;
            case 11:
                // A fixed 10-frame wait before particle sprite 0 is switched off.
                if (tickWait(10)) {
                    setSpriteActive(0, false);
                    stage = 12;
                }
                break;
            case 12:
                if (moveActorDown(1, 353)) {
                    setActorOffsetY(1, 8);
                    stage = 13;
                }
                break;
            case 13:
                if (waitForLine(g, 5)) {
                    stage = -14;
                }
                break;
            case 14:
                if (waitForLine(g, 6)) {
                    stage = 15;
                }
                break;
            case 15:
                // The answer the player picks ends up in selectedIndex.
                updateChoice(g, new String[]{"Kh\u00f4ng quan t\u00e2m.", "Ch\u1eb3ng l\u1ebd l\u00e0 n\u00e0ng..."},
                        new String[2], new int[]{-1, 3});
                break;
            case 16:
                if (selectedIndex == 0) {
                    stage = -17;
                } else if (selectedIndex == 1) {
                    lineIndex++;
                    stage = 17;
                }
                break;
            case 17:
                if (drawTalkLine(g)) {
                    stage = 18;
                }
                break;
            case 18:
                if (RenderUtil.fadeIn(g)) {
                    world.requestRedraw(12, 1);
                }
                break;
        }
    }

    /**
     * Setup for state 129. All three actors are hidden; only head sprites, a text box and the
     * effect are loaded.
     */
    private void setupScene129() {
        scrollCamera(-300, -120);
        setTalkLines(loadTalkLines(65, 1));
        setActorVisible(1, false);
        setActorVisible(2, false);
        setActorVisible(3, false);
        loadHeadSprites(new int[]{0, 6, 10});
        createTextBox("cx");
        loadEffect();
    }

    private void updateScene1(Graphics g) {
        switch (stage) {
            case -2:
                // i steps by 2, so the 18 values give nine draw positions. The sprite advances
                // once after all nine, so every copy shows the same frame.
                for (int i = 0; i < shaPositions.length; i += 2) {
                    armSprite.setPosition(shaPositions[i], shaPositions[i + 1]);
                    armSprite.paint(g);
                }
                armSprite.update();
                if (armSprite.animation == 0 && armSprite.frame == armSprite.frameCount() - 1) {
                    armSprite.setAnimation(1);
                }
                // tickWait is consulted only once animation 1 is set, so the wait counts from that
                // switch.
                if (armSprite.animation == 1) {
                    if (tickWait(mediumStep)) {
                        stage = 2;
                    }
                }
                break;
            case 0:
                if (tickWait(mediumStep)) {
                    stage = 1;
                }
                break;
            case 1:
                if (waitForLine(g, 2)) {
                    stage = -2;
                }
                break;
            case 2:
                // scrollToY is called twice per frame, and only the second result is tested.
                scrollToY(-436);
                if (scrollToY(-436)) {
                    stage = 3;
                }
                break;
            case 3:
                if (waitForLine(g, 3)) {
                    setSpriteAnim(4, 4);
                    setSpriteAnim(5, 4);
                    stage = 4;
                }
                break;
            case 4:
                if (tickWait(shortStep)) {
                    stage = 5;
                }
                break;
            case 5:
                if (waitForLine(g, 5)) {
                    stage = 6;
                }
                break;
            case 6:
                if (updateTextBox(g, -1)) {
                    stage = 7;
                }
                break;
            case 7:
                if (tickWait(shortStep)) {
                    stage = 8;
                }
                break;
            case 8:
                if (waitForLine(g, 7)) {
                    stage = 9;
                }
                break;
            case 9:
                if (updateTextBox(g, -2)) {
                    stage = 10;
                }
                break;
            case 10:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(0, -416);
                    setActorPosition(1, 177, 563);
                    setActorPosition(2, 152, 583);
                    // The game flag is set right after the fade. Stage 11 lifts the darkened
                    // background after shortStep frames, and stage 12 fades back in.
                    setGameFlag(true);
                    stage = 11;
                }
                break;
            case 11:
                if (tickWait(shortStep)) {
                    world.darkenBackground = false;
                    stage = 12;
                }
                break;
            case 12:
                if (RenderUtil.fadeOut(g)) {
                    stage = 13;
                }
                break;
            case 13:
                if (updateTextBoxFrames(g, new int[]{-1, -2})) {
                    stage = 14;
                }
                break;
            case 14:
                if (waitForLine(g, 9)) {
                    stage = 15;
                }
                break;
            case 15:
                scrollCameraTo(0, -180);
                if (scrollCameraTo(0, -180)) {
                    stage = 16;
                }
                break;
            case 16:
                if (waitForLine(g, 10)) {
                    stage = 17;
                }
                break;
            case 17:
                scrollCameraTo(0, -416);
                if (scrollCameraTo(0, -416)) {
                    stage = 18;
                }
                break;
            case 18:
                if (drawTalkLine(g)) {
                    stage = 19;
                }
                break;
            case 19:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(0, -410);
                    setActorPosition(1, 177, 563);
                    // armSprite and shaPositions are only needed by stage -2, so they are dropped
                    // here. The null checks let this step run even if they were already cleared.
                    if (armSprite != null) {
                        armSprite.image = null;
                        armSprite = null;
                    }
                    if (shaPositions != null) {
                        shaPositions = null;
                    }
                    world.redrawRequested = true;
                }
                break;
        }
    }

    /**
     * Setup for state 131. Actors are placed around (470, 299), with actor 3's y offset set to 12.
     * setSpriteFrames places sprite 0 at (495, 289) and sprite 1 at (416, 298). bossSprite is a
     * /xg/3 sprite at (128, 114) on animation 1, used by updateScene131 stages 5 to 8.
     */
    private void setupScene131() {
        scrollCamera(-300, -120);
        setTalkLines(loadTalkLines(66, 1));
        placeActor(1, 470, 299, 13);
        placeActor(2, 445, 319, 13);
        placeActor(3, 495, 319, 13);
        setActorOffsetY(3, 12);
        loadHeadSprites(new int[]{0, 1, 3, 6, 4, 10});
        loadSprites(new String[]{"/xg/7", "/xg/8"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        int[][] patch = {{0, 495, 289}, {1, 416, 298}};
        boolean[][] marks = {new boolean[1], new boolean[3]};
        setSpriteFrames(patch, marks);
        bossSprite = new Sprite("/xg/3.sprite", "/xg/3.png");
        bossSprite.setAnimation(1);
        bossSprite.setPosition(128, 114);
        createTextBox("cx");
        loadEffect();
    }

    private void updateScene125(Graphics g) {
        switch (stage) {
            case 0:
                if (tickWait(mediumStep)) {
                    stage = 1;
                }
                break;
            case 1:
                if (waitForLine(g, 19)) {
                    stage = 2;
                }
                break;
            case 2:
                int[][] rules = {
                    {0, 0},
                    {0, 1},
                    {0, 2},
                    {0, 3},
                    {1, 0},
                    {1, 1},
                    {2, 0}
                };
                if (drawTextBoxGrid(g, rules)) {
                    stage = 3;
                }
                break;
            case 3:
                scrollToY(-459);
                if (scrollToY(-459)) {
                    setSpriteAnim(3, 4);
                    stage = 4;
                }
                break;
            case 4:
                if (drawTalkLine(g)) {
                    stage = 5;
                }
                break;
            case 5:
                if (RenderUtil.fadeIn(g)) {
                    setActorVisible(1, true);
                    setActorVisible(2, true);
                    setActorVisible(3, true);
                    scrollCamera(0, -424);
                    setActorPosition(1, 160, 576);
                    setActorFrame(1, 5);
                    world.redrawRequested = true;
                }
                break;
        }
    }

    /**
     * Frees bossSprite at the end of updateScene131, following the same pattern as releaseSprite.
     */
    private void releaseSprites() {
        if (bossSprite != null) {
            bossSprite.image = null;
            bossSprite = null;
        }
        System.gc();
    }

    private void updateScene127(Graphics g) {
        switch (stage) {
            case -9:
                if (tickWait(mediumStep)) {
                    stage = 8;
                }
                break;
            case -8:
                // Stage -8 calls scrollToY(-81) again after the effect, then pauses in stage -9.
                if (scrollToY(-81)) {
                    stage = -9;
                }
                break;
            case -4:
                scrollToY(-81);
                if (scrollToY(-81)) {
                    setSpriteAnim(0, 0);
                    setLayerVisible(0, 0, true);
                    setSpriteFrame(1, 0);
                    setSpriteFrame(2, 1);
                    setSpriteVisibleAt(1, 0, true);
                    setSpriteVisibleAt(2, 0, true);
                    stage = 4;
                }
                break;
            case 0:
                moveActorUp(2, 302);
                moveActorUp(3, 302);
                if (moveActorUp(1, 282)) {
                    stage = 1;
                }
                break;
            case 1:
                if (waitForLine(g, 6)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 2;
                }
                break;
            case 2:
                drawEffect(g);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    stage = -4;
                }
                break;
            case 4:
                scrollCameraBy(-81, GameConfig2.depth);
                if (world.particleLayer.sprites[0].frame == world.particleLayer.sprites[0].frameCount() - 1) {
                    setSpriteAnim(0, 1);
                    stage = 7;
                }
                break;
            case 7:
                scrollCameraBy(-81, GameConfig2.depth);
                drawEffect(g);
                if (tickWait(longStep)) {
                    stage = -8;
                }
                break;
            case 8:
                advanceSprite(101, 0);
                advanceSprite(102, 0);
                if (advanceSprite(100, 0)) {
                    stage = 9;
                }
                break;
            case 9:
                if (drawTalkLine(g)) {
                    stage = 10;
                }
                break;
            case 10:
                runFade(g);
                break;
        }
    }

    /**
     * Setup for state 133. Party slot 3 is released and actors 1 and 2 are placed. Party member
     * second is hidden until updateScene133's final fade shows it again.
     */
    private void setupScene133() {
        scrollCamera(-32, -49);
        setTalkLines(loadTalkLines(67, 1));
        world.game.party.release(3);
        placeActor(1, 212, 176, 4);
        placeActor(2, 172, 176, 4);
        loadHeadSprites(new int[]{0, 1, 4});
        setActorOffsetY(1, 6);
        world.game.party.second.visible = false;
    }

    private void updateScene129(Graphics g) {
        switch (stage) {
            case -4:
                setSpriteAnim(5, 12);
                setSpriteAnim(6, 12);
                setSpriteAnim(7, 12);
                stage = 4;
                break;
            case -3:
                if (tickWait(mediumStep)) {
                    stage = 3;
                }
                break;
            case 0:
                waitForLine(g, 2);
                break;
            case 1:
                drawEffect(g);
                if (tickWait(shortStep)) {
                    stage = 2;
                }
                break;
            case 2:
                int[][] script = {{8, 0}, {9, 0}, {9, 1}, {10, 0}, {10, 1}};
                if (updateTextBoxGrid(g, script)) {
                    stage = -3;
                }
                break;
            case 3:
                if (waitForLine(g, 3)) {
                    stage = -4;
                }
                break;
            case 4:
                if (drawTalkLine(g)) {
                    stage = 5;
                }
                break;
            case 5:
                runFade(g);
                break;
        }
    }

    /**
     * Setup for state 135. Actors 1 and 2 start at x 518 and 543, and actor 3 far to the left at
     * 303. Particle sprite 1 is switched off. prepareStageFour then changes character 2's level
     * and equipped slots.
     */
    private void setupScene135() {
        scrollCamera(-320, -89);
        setTalkLines(loadTalkLines(68, 1));
        world.game.party.setSlot(3, 2);
        placeActor(1, 518, 214, 6);
        placeActor(2, 543, 234, 6);
        placeActor(3, 303, 224, 6);
        loadHeadSprites(new int[]{0, 1, 2});
        loadEffect();
        createTextBox("cx");
        setSpriteActive(1, false);
        setActorOffsetY(1, 8);
        setActorOffsetY(2, 8);
        prepareStageFour();
    }

    /**
     * Frame script for state 131. Actor 3 walks up to 266 and vanishes into particle sprite 6.
     * When that sprite reaches frame 3, effect sprite 0 plays, and at its last frame bossSprite
     * appears. Stages 5 to 8 draw bossSprite by hand, one full run of its frames per stage, moving
     * it to (245, 131), (118, 164) and (214, 211) and then hiding it, while particle sprites 2 to
     * 5 are placed and animated. Stage 20 frees bossSprite.
     */
    private void updateScene131(Graphics g) {
        switch (stage) {
            case -18:
                if (updateTextBoxFrames(g, new int[]{7, 8, 9})) {
                    setActorFrame(1, 12);
                    setActorFrame(2, 12);
                    stage = 19;
                }
                break;
            case -11:
                scrollCameraBy(-120, GameConfig2.depth);
                // Sprite 1's point moves to (466, 246) after its first run, and stage 11 later
                // moves it to (528, 290).
                if (isSpriteFinished(1)) {
                    setSpriteFrameAt(1, 0, 466, 246);
                    stage = 11;
                }
                break;
            case -10:
                if (isReady()) {
                    setSpriteFrame(1, 1);
                    setSpriteVisibleAt(1, 0, true);
                    stage = -11;
                }
                break;
            case -4:
                drawEffect(g);
                if (world.particleLayer.sprites[6].frame == world.particleLayer.sprites[6].frameCount() - 1) {
                    setSpriteActive(6, false);
                    bossSprite.visible = true;
                    stage = 5;
                }
                break;
            case 0:
                waitForLine(g, 5);
                break;
            case 1:
                // moveActorUp is called twice per frame, and only the second result is tested.
                moveActorUp(3, 266);
                if (moveActorUp(3, 266)) {
                    setActorVisible(3, false);
                    setSpriteActive(6, true);
                    setSpriteAnim(6, 3);
                    stage = 2;
                }
                break;
            case 2:
                if (world.particleLayer.sprites[6].frame == 3) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 3;
                }
                break;
            case 3:
                drawEffect(g);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    stage = -4;
                }
                break;
            case 5:
                drawEffect(g);
                scrollCameraBy(-120, GameConfig2.depth);
                // bossSprite is painted and advanced here by hand. Its last frame moves it to its
                // next spot and places particle sprites 2 and 4.
                bossSprite.paint(g);
                bossSprite.update();
                if (bossSprite.frame == bossSprite.frameCount() - 1) {
                    setSpriteAnim(2, 9);
                    setSpritePosition(2, 417, 207);
                    setSpriteAnim(4, 9);
                    setSpritePosition(4, 420, 254);
                    bossSprite.setPosition(245, 131);
                    stage = 6;
                }
                break;
            case 6:
                drawEffect(g);
                scrollCameraBy(-120, GameConfig2.depth);
                bossSprite.paint(g);
                bossSprite.update();
                if (bossSprite.frame == bossSprite.frameCount() - 1) {
                    setSpriteAnim(3, 8);
                    setSpritePosition(3, 532, 198);
                    setSpriteAnim(5, 8);
                    setSpritePosition(5, 537, 257);
                    bossSprite.setPosition(118, 164);
                    stage = 7;
                }
                break;
            case 7:
                drawEffect(g);
                scrollCameraBy(-120, GameConfig2.depth);
                bossSprite.paint(g);
                bossSprite.update();
                if (bossSprite.frame == bossSprite.frameCount() - 1) {
                    bossSprite.setPosition(214, 211);
                    stage = 8;
                }
                break;
            case 8:
                drawEffect(g);
                scrollCameraBy(-120, GameConfig2.depth);
                bossSprite.paint(g);
                bossSprite.update();
                if (bossSprite.frame == bossSprite.frameCount() - 1) {
                    bossSprite.visible = false;
                    stage = 9;
                }
                break;
            case 9:
                waitForLine(g, 9);
                break;
            case 10:
                drawEffect(g);
                if (tickWait(shortStep)) {
                    stage = -10;
                }
                break;
            case 11:
                scrollCameraBy(-120, GameConfig2.depth);
                if (isSpriteFinished(1)) {
                    setSpriteFrameAt(1, 0, 528, 290);
                    stage = 12;
                }
                break;
            case 12:
                scrollCameraBy(-120, GameConfig2.depth);
                if (isSpriteFinished(1)) {
                    setSpriteVisibleAt(1, 0, false);
                    stage = 13;
                }
                break;
            case 13:
                if (tickWait(mediumStep)) {
                    stage = 15;
                }
                break;
            case 15:
                waitForLine(g, 10);
                break;
            case 16:
                if (drawTextBoxFrames(g, new int[]{0, 1})) {
                    stage = 17;
                }
                break;
            case 17:
                scrollToY(-210);
                if (scrollToY(-210)) {
                    stage = -18;
                }
                break;
            case 19:
                if (drawTalkLine(g)) {
                    stage = 20;
                }
                break;
            case 20:
                if (RenderUtil.fadeIn(g)) {
                    releaseSprites();
                    world.requestRedraw(2, 1);
                }
                break;
        }
    }

    /**
     * Setup for state 137. Actors are placed at (355, 219), (305, 219) and (330, 199), and the
     * head sprites are {0, 1, 2}.
     */
    private void setupScene137() {
        scrollCamera(-145, -69);
        setTalkLines(loadTalkLines(69, 2));
        placeActor(1, 355, 219, 5);
        placeActor(2, 305, 219, 5);
        placeActor(3, 330, 199, 4);
        loadHeadSprites(new int[]{0, 1, 2});
    }

    private void updateScene133(Graphics g) {
        switch (stage) {
            case 0:
                if (waitForLine(g, 5)) {
                    stage = 1;
                }
                break;
            case 1:
                setActorFrame(1, 5);
                setActorFrame(2, 5);
                setActorOffsetY(1, 0);
                stage = 2;
                break;
            case 2:
                if (waitForLine(g, 8)) {
                    stage = 3;
                }
                break;
            case 3:
                setActorFrame(1, 6);
                setActorFrame(2, 7);
                setActorOffsetY(2, 6);
                setActorOffsetY(1, 6);
                stage = 4;
                break;
            case 4:
                if (drawTalkLine(g)) {
                    stage = 5;
                }
                break;
            case 5:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(-36, -64);
                    setActorFrame(1, 4);
                    setActorPosition(1, 192, 236);
                    world.game.party.second.visible = true;
                    world.redrawRequested = true;
                }
                break;
        }
    }

    /**
     * Setup for state 139. Actors are placed around (304, 213) with head sprites {0, 1}, and the
     * effect is loaded.
     */
    private void setupScene139() {
        scrollCamera(-132, -45);
        setTalkLines(loadTalkLines(70, 1));
        placeActor(1, 304, 213, 5);
        placeActor(2, 279, 233, 5);
        placeActor(3, 329, 233, 5);
        loadHeadSprites(new int[]{0, 1});
        loadEffect();
    }

    /**
     * Frame script for state 135. Stage 1 scrolls to x -144 and moves actors 1 and 2 from around x
     * 518 to (338, 214) and (363, 234), hidden. Later, text-box frames regroup all three at (326,
     * 251), (301, 271) and (351, 271). Particle sprite 0 runs animation 3 and then 4 under the
     * effect, with the camera-offset calls at -89, setupScene135's camera y. Stages 0, 2, 4, 6 and
     * 16 ignore their waitForLine results.
     */
    private void updateScene135(Graphics g) {
        switch (stage) {
            case -16:
                if (tickWait(mediumStep)) {
                    stage = 16;
                }
                break;
            case 0:
                waitForLine(g, 1);
                break;
            case 1:
                // scrollToX is called twice per frame, and only the second result is tested.
                scrollToX(-144);
                if (scrollToX(-144)) {
                    setActorVisible(1, false);
                    setActorVisible(2, false);
                    setActorPosition(1, 338, 214);
                    setActorPosition(2, 363, 234);
                    stage = 2;
                }
                break;
            case 2:
                waitForLine(g, 2);
                break;
            case 3:
                if (updateTextBoxFrames(g, new int[]{-1, -2})) {
                    setActorFrame(3, 7);
                    stage = 4;
                }
                break;
            case 4:
                waitForLine(g, 5);
                break;
            case 5:
                drawEffect(g);
                if (tickWait(shortStep)) {
                    stage = 6;
                }
                break;
            case 6:
                waitForLine(g, 6);
                break;
            case 7:
                if (drawTextBoxFrames(g, new int[]{-1, -2, -3})) {
                    setActorFrame(1, 5);
                    setActorFrame(2, 5);
                    setActorFrame(3, 5);
                    setActorPosition(1, 326, 251);
                    setActorPosition(2, 301, 271);
                    setActorPosition(3, 351, 271);
                    stage = 11;
                }
                break;
            case 11:
                if (updateTextBoxFrames(g, new int[]{-1, -2, -3})) {
                    stage = 12;
                }
                break;
            case 12:
                drawEffect(g);
                if (tickWait(shortStep)) {
                    setSpriteAnim(0, 3);
                    setSpriteActive(0, true);
                    stage = 14;
                }
                break;
            case 14:
                drawEffect(g);
                scrollCameraBy(-89, GameConfig2.depth);
                if (world.particleLayer.sprites[0].frame == world.particleLayer.sprites[0].frameCount() - 1) {
                    setSpriteAnim(0, 4);
                    stage = 15;
                }
                break;
            case 15:
                drawEffect(g);
                scrollCameraBy(-89, GameConfig2.depth);
                if (tickWait(longStep)) {
                    stage = -16;
                }
                break;
            case 16:
                waitForLine(g, 7);
                break;
            case 17:
                advanceSprite(101, 0);
                advanceSprite(102, 0);
                if (advanceSprite(100, 0)) {
                    // Actor 1's x offset and the y offsets of actors 1 and 2 (set to 8 by
                    // setupScene135) are cleared once 100 reports done.
                    setActorOffsetX(1, -2);
                    setActorOffsetY(1, 0);
                    setActorOffsetY(2, 0);
                    stage = 18;
                }
                break;
            case 18:
                if (drawTalkLine(g)) {
                    stage = 19;
                }
                break;
            case 19:
                runFade(g);
                break;
        }
    }

    /**
     * Setup for state 141. Actors are placed at (304, 213), (279, 233) and (329, 233). Both
     * endings of updateScene141 put actor 1 back at (304, 213).
     */
    private void setupScene141() {
        scrollCamera(-120, -75);
        setTalkLines(loadTalkLines(71, 1));
        placeActor(1, 304, 213, 4);
        placeActor(2, 279, 233, 5);
        placeActor(3, 329, 233, 5);
        loadHeadSprites(new int[]{0, 1, 2});
        setActorOffsetY(1, 5);
    }

    /**
     * Frame script for state 137: the talk line, then a fade that sets actor 1 at (330, 209) with
     * frame 5.
     */
    private void updateScene137(Graphics g) {
        switch (stage) {
            case 0:
                if (drawTalkLine(g)) {
                    stage = 1;
                }
                break;
            case 1:
                if (RenderUtil.fadeIn(g)) {
                    setActorPosition(1, 330, 209);
                    setActorFrame(1, 5);
                    world.redrawRequested = true;
                }
                break;
        }
    }

    /**
     * Setup for state 143. Actors are placed around (220, 239), with actor 3 lowered by 20, and
     * two /xg/12 sprites sit at (169, 199) and (109, 289).
     */
    private void setupScene143() {
        scrollCamera(0, -60);
        setTalkLines(loadTalkLines(72, 1));
        placeActor(1, 220, 239, 6);
        placeActor(2, 245, 219, 6);
        placeActor(3, 245, 259, 6);
        loadHeadSprites(new int[]{0, 1, 2});
        loadSprites(new String[]{"/xg/12", "/xg/12"}, new int[][]{{169, 199}, {109, 289}}, new boolean[2]);
        loadEffect();
        setActorOffsetY(1, 2);
        setActorOffsetY(2, 2);
        setActorOffsetY(3, 20);
    }

    /**
     * Frame script for state 139. Particle sprite 0 runs animation 4 to its last frame under the
     * effect, with the camera-offset call at -45 (setupScene139's camera y). It then switches to
     * animation 5, and advanceSprite steps 102, 101 and 100 until 100 reports done.
     */
    private void updateScene139(Graphics g) {
        switch (stage) {
            case 0:
                waitForLine(g, 1);
                break;
            case 1:
                setSpriteAnim(0, 4);
                stage = 3;
                break;
            case 3:
                drawEffect(g);
                scrollCameraBy(-45, GameConfig2.depth);
                if (world.particleLayer.sprites[0].frame == world.particleLayer.sprites[0].frameCount() - 1) {
                    setSpriteAnim(0, 5);
                    stage = 4;
                }
                break;
            case 4:
                advanceSprite(102, 0);
                advanceSprite(101, 0);
                if (advanceSprite(100, 0)) {
                    stage = 5;
                }
                break;
            case 5:
                if (drawTalkLine(g)) {
                    stage = 6;
                }
                break;
            case 6:
                runFade(g);
                break;
        }
    }

    /**
     * Setup for state 145. Actors are placed around (175, 203) with head sprites {0, 1, 2}, and
     * actor 1's y offset is set to 4.
     */
    private void setupScene145() {
        scrollCamera(0, -60);
        setTalkLines(loadTalkLines(73, 1));
        placeActor(1, 175, 203, 5);
        placeActor(2, 150, 223, 5);
        placeActor(3, 200, 223, 5);
        loadHeadSprites(new int[]{0, 1, 2});
        setActorOffsetY(1, 4);
    }

    private void updateScene141(Graphics g) {
        switch (stage) {
            case 0:
                waitForLine(g, 9);
                break;
            case 1:
                // The answer the player picks ends up in selectedIndex.
                updateChoice(g, new String[]{"Tiêu diệt Giới Long!", "Dẹp đường hồi phủ."}, new String[2], new int[]{3, -1});
                break;
            case 2:
                if (selectedIndex == 0) {
                    stage = 3;
                } else if (selectedIndex == 1) {
                    // Skips two lines before the talk line of the second branch.
                    lineIndex += 2;
                    stage = 5;
                }
                break;
            case 3:
                waitForLine(g, 11);
                break;
            case 4:
                if (RenderUtil.fadeIn(g)) {
                    setActorFrame(1, 6);
                    setActorPosition(1, 304, 213);
                    world.redrawRequested = true;
                }
                break;
            case 5:
                if (drawTalkLine(g)) {
                    stage = 6;
                }
                break;
            case 6:
                if (RenderUtil.fadeIn(g)) {
                    setActorFrame(1, 7);
                    setActorPosition(1, 304, 213);
                    GameState.current = 145;
                    world.redrawRequested = true;
                }
                break;
        }
    }

    /**
     * Five x,y points copied by setupScene3, where updateScene3 draws barSprite;
     * releaseSecondBannerSprite nulls each row and then the array.
     */
    public int[][] pathPoints;
    public Sprite primarySprite;
    public Sprite secondarySprite;
    public Sprite markerSprite;
    public Image frameImage;
    public Image titleImage;
    /**
     * SkillSlots.slots[2][1] saved by prepareStageFour; -2 until then.
     */
    public int savedSlot1 = -2;
    /**
     * SkillSlots.slots[2][2] saved by prepareStageFour; -2 until then.
     */
    public int savedSlot2 = -2;
    /**
     * SkillSlots.slots[2][4] saved by prepareStageFour; -2 until then.
     */
    public int savedSlot4 = -2;
    /**
     * Two rows of two x,y pairs for drawScene. Row 0 places leftSprite at (186, 20) and (163, 63),
     * and row 1 places rightSprite at (138, 40) and (130, 84); each point is moved down by delay.
     * releaseImages clears it.
     */
    public int[][] boxes = new int[][]{{186, 20, 163, 63}, {138, 40, 130, 84}};
    /**
     * Direction of drawScene's bob: false while delay climbs, true while it falls.
     */
    public boolean bobReverse;

    /**
     * Setup for state 147. Actors are placed around (192, 216), and one /xg/1 sprite is placed at
     * (192, 150) by both loadSprites and setSpriteFrames. It ends with waitForBridge, which raises
     * character 3 to level 40 or 50 depending on character 0's points (0 or 10). updateScene147
     * stage 10 branches on the same value.
     */
    private void setupScene147() {
        this.scrollCamera(-32, -69);
        this.setTalkLines(this.loadTalkLines(74, 5));
        this.placeActor(1, 192, 216, 5);
        this.placeActor(2, 212, 236, 5);
        this.placeActor(3, 172, 236, 5);
        this.loadHeadSprites(new int[]{0, 1, 2, 3, 4});
        this.loadSprites(new String[]{"/xg/1"}, new int[][]{{192, 150}}, new boolean[]{true});
        this.setSpriteFrames(new int[][]{{0, 192, 150}}, new boolean[][]{{false}});
        this.loadEffect();
        CutsceneScreen.waitForBridge();
    }

    /**
     * Frame script for state 143. After shortStep frames of effect, particle sprite 0 and scene
     * sprites 0 and 1 start together, and the camera-offset call passes -60, setupScene143's
     * camera y. advanceSprite then steps 101, 102 and 100 with mode 2, the talk line plays, and
     * runFade runs.
     */
    private void updateScene143(Graphics g) {
        switch (this.stage) {
            case 0: {
                this.drawEffect(g);
                if (this.tickWait(this.shortStep)) {
                    this.setSpriteActive(0, true);
                    this.setSpriteFrame(0, 0);
                    this.setSpriteFrame(1, 0);
                    this.setSpriteActiveAt(0, true);
                    this.setSpriteActiveAt(1, true);
                    this.stage = 2;
                    break;
                }
                break;
            }
            case 2: {
                this.drawEffect(g);
                this.scrollCameraBy(-60, GameConfig2.depth);
                if (!this.tickWait(this.mediumStep)) break;
                this.stage = 3;
                break;
            }
            case 3: {
                if (!this.tickWait(this.longStep)) break;
                this.stage = 4;
                break;
            }
            case 4: {
                this.advanceSprite(101, 2);
                this.advanceSprite(102, 2);
                if (!this.advanceSprite(100, 2)) break;
                this.stage = 5;
                break;
            }
            case 5: {
                if (!this.drawTalkLine(g)) break;
                this.stage = 6;
                break;
            }
            case 6: {
                this.runFade(g);
            }
        }
    }

    /**
     * Used by setupScene19 to reset characters 0 and 1 to a fixed build. It drops the first six
     * entries of each of the three SkillManager.skillData lists for both characters and removes
     * the effect of every filled equipment slot. It then gives items 18 and 24 plus two each of
     * 42, 48, 54 and 60. Finally it rebuilds both characters with setStats, calls levelUp nine
     * times each, equips slots 0 and 2, and adds one skill each.
     */
    private void setupPanels() {
        int i;
        // Each list must hold at least six entries: Vector.removeElementAt(0) throws
        // ArrayIndexOutOfBoundsException once the vector is empty.
        for (i = 0; i < 6; ++i) {
            SkillManager.skillData[0][0].removeElementAt(0);
            SkillManager.skillData[0][1].removeElementAt(0);
            SkillManager.skillData[0][2].removeElementAt(0);
        }
        for (i = 0; i < 6; ++i) {
            SkillManager.skillData[1][0].removeElementAt(0);
            SkillManager.skillData[1][1].removeElementAt(0);
            SkillManager.skillData[1][2].removeElementAt(0);
        }
        for (i = 0; i < 5; ++i) {
            // A slot holding -1 is empty, so only filled slots have an effect removed.
            if (SkillSlots.slots[0][i] == -1) continue;
            SkillSlots.removeEffect(0, i);
        }
        for (i = 0; i < 5; ++i) {
            if (SkillSlots.slots[1][i] == -1) continue;
            SkillSlots.removeEffect(1, i);
        }
        // giveItem adds each id by its decimal string; 42, 48, 54 and 60 are each given twice.
        giveItem(18);
        giveItem(42);
        giveItem(48);
        giveItem(54);
        giveItem(60);
        giveItem(24);
        giveItem(42);
        giveItem(48);
        giveItem(54);
        giveItem(60);
        // counter and cursorY carry the two itemResist values into the last argument of the two
        // setStats calls.
        this.counter = CharacterStats.itemResist[0];
        this.cursorY = CharacterStats.itemResist[1];
        CharacterStats.setStats(0, 1, 380, 130, 90, 500, 350, 0, 8, 0, 0, 0, 100, 5, 5, 0, 0, this.counter);
        CharacterStats.setStats(1, 1, 380, 120, 80, 470, 340, 0, 10, 0, 0, 0, 100, 5, 5, 0, 0, this.cursorY);
        // Nine levelUp calls for each character, alternating between 0 and 1.
        for (i = 0; i < 9; ++i) {
            CharacterStats.levelUp(0);
            CharacterStats.levelUp(1);
        }
        // Slots 0 and 2 of both characters are equipped only after the level-ups.
        SkillSlots.applyEffect(0, 0, 14);
        SkillSlots.applyEffect(0, 2, 44);
        SkillSlots.applyEffect(1, 0, 20);
        SkillSlots.applyEffect(1, 2, 44);
        SkillManager.addSkill(0, 0);
        SkillManager.addSkill(1, 6);
    }

    /**
     * Frame script for state 145, reached from updateScene141's second choice. Its final fade sets
     * CharacterStats.points[0] to 10, the value that waitForBridge and updateScene147 stage 10
     * test for the level-50 branch.
     */
    private void updateScene145(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.waitForLine(g, 1)) break;
                this.stage = 1;
                break;
            }
            case 1: {
                this.setActorFrame(1, 4);
                this.stage = 2;
                break;
            }
            case 2: {
                if (!this.drawTalkLine(g)) break;
                this.stage = 3;
                break;
            }
            case 3: {
                if (!RenderUtil.fadeIn(g)) break;
                CharacterStats.points[0] = 10;
                this.world.redrawRequested = true;
            }
        }
    }

    /**
     * Used by setupScene23. It calls levelUp on character 2 until its level is no longer below
     * character 0's, then equips slots 0 and 2 and adds skill 12. For example, levels 12 and 20
     * take eight calls if each call adds one level. The loop ends only if levelUp raises
     * getLevel(2).
     */
    private static void prepareStageTwo() {
        while (CharacterStats.getLevel(2) < CharacterStats.getLevel(0)) {
            CharacterStats.levelUp(2);
        }
        SkillSlots.applyEffect(2, 0, 26);
        SkillSlots.applyEffect(2, 2, 44);
        SkillManager.addSkill(2, 12);
    }

    private void updateScene147(Graphics g) {
        switch (this.stage) {
            case -101: {
                if (!this.waitForLine(g, 16)) break;
                // lineIndex + 12 moves the dialogue cursor past the lines that the points-10
                // branch uses.
                this.lineIndex += 12;
                this.stage = 13;
                break;
            }
            case -100: {
                this.setActorFrame(1, 7);
                this.setSpriteAnim(1, 6);
                this.setActorOffsetY(1, 8);
                this.setSpriteOriginY(1, 10);
                this.stage = -101;
                break;
            }
            case -41: {
                if (!this.waitForLine(g, 28)) break;
                this.stage = 13;
                break;
            }
            case -40: {
                if (!this.waitForLine(g, 25)) break;
                this.stage = -23;
                break;
            }
            case -23: {
                this.setActorFrame(1, 5);
                this.setSpriteAnim(1, 5);
                this.setActorOffsetY(1, 0);
                this.setSpriteOriginY(1, 4);
                this.stage = -41;
                break;
            }
            case -22: {
                this.setActorFrame(1, 7);
                this.setSpriteAnim(1, 6);
                this.setActorOffsetY(1, 8);
                this.setSpriteOriginY(1, 8);
                this.stage = -40;
                break;
            }
            case -14: {
                // Actors 2 and 3 both walk up to 239, gated on actor 2.
                this.moveActorUp(3, 239);
                if (!this.moveActorUp(2, 239)) break;
                this.stage = 14;
                break;
            }
            case -11: {
                if (!this.tickWait(this.shortStep)) break;
                this.stage = 10;
                break;
            }
            case -10: {
                if (!this.tickWait(this.shortStep)) break;
                this.setSpriteActive(2, false);
                this.setSpriteActive(1, true);
                this.setActorVisible(1, true);
                this.stage = -11;
                break;
            }
            case -5: {
                // Fixed waits of 5 and 2 frames pace sprite 0's effect between stages 3, 4 and 5.
                if (!this.tickWait(5)) break;
                this.setSpriteAnim(0, 1);
                this.stage = 5;
                break;
            }
            case -4: {
                if (!this.tickWait(2)) break;
                this.setSpriteFrame(0, 1);
                this.setSpriteVisibleAt(0, 0, true);
                this.stage = 4;
                break;
            }
            case -2: {
                if (!this.tickWait(this.shortStep)) break;
                this.world.darkenBackground = false;
                this.stage = 2;
                break;
            }
            case 0: {
                this.waitForLine(g, 4);
                break;
            }
            case 1: {
                if (!RenderUtil.fadeIn(g)) break;
                // The screen stays dark from here until stage -2 finishes its wait, which covers the
                // repositioning below.
                this.world.darkenBackground = true;
                this.setSpritePosition(0, 192, 201);
                this.setActorPosition(1, 192, 254);
                this.setActorPosition(2, 212, 274);
                this.setActorPosition(3, 172, 274);
                this.stage = -2;
                break;
            }
            case 2: {
                if (!RenderUtil.fadeOut(g)) break;
                this.setSpriteFrame(0, 0);
                this.setSpriteVisibleAt(0, 0, true);
                this.stage = 3;
                break;
            }
            case 3: {
                this.drawEffect(g);
                if (!this.isSpriteFinished(0)) break;
                this.setSpriteVisibleAt(0, 0, false);
                // Sprite 0's first point moves to (192, 219) before stage -4 shows it again with
                // frame 1.
                this.setSpriteFrameAt(0, 0, 192, 219);
                this.stage = -4;
                break;
            }
            case 4: {
                if (!this.isSpriteFinished(0)) break;
                this.setSpriteVisibleAt(0, 0, false);
                this.stage = -5;
                break;
            }
            case 5: {
                if (this.world.particleLayer.sprites[0].frame != this.world.particleLayer.sprites[0].frameCount() - 1) break;
                this.setSpriteActive(0, false);
                this.setSpriteActive(1, true);
                this.stage = 6;
                break;
            }
            case 6: {
                this.waitForLine(g, 6);
                break;
            }
            case 7: {
                // moveActorUp is called twice per frame, and only the second result is tested.
                this.moveActorUp(1, 220);
                if (!this.moveActorUp(1, 220)) break;
                this.setSpriteActive(1, false);
                this.setActorVisible(1, false);
                this.setSpriteAnim(2, 0);
                this.setSpriteActive(2, true);
                // With actor 1 hidden, particle sprite 2 plays animation 0, and particle sprite 1,
                // on animation 5, stands in at (205, 205) next to the actor's new spot at (180,
                // 205).
                this.setActorPosition(1, 180, 205);
                this.setSpriteAnim(1, 5);
                this.setSpriteOriginY(1, 3);
                this.setSpritePosition(1, 205, 205);
                this.setSpriteOriginY(2, 4);
                this.stage = 8;
                break;
            }
            case 8: {
                if (this.world.particleLayer.sprites[2].frame != this.world.particleLayer.sprites[2].frameCount() - 1) break;
                this.setSpriteAnim(2, 1);
                this.stage = 9;
                break;
            }
            case 9: {
                if (!this.waitForLine(g, 10)) break;
                this.stage = -10;
                break;
            }
            case 10: {
                // Any points value other than 0 or 10 leaves stage 10 waiting on every frame.
                if (CharacterStats.getPoints(0) == 0) {
                    this.stage = 11;
                    break;
                }
                if (CharacterStats.getPoints(0) != 10) break;
                this.lineIndex += 6;
                this.stage = 12;
                break;
            }
            case 11: {
                if (!this.waitForLine(g, 11)) break;
                this.stage = -100;
                break;
            }
            case 12: {
                if (!this.waitForLine(g, 19)) break;
                this.stage = -22;
                break;
            }
            case 13: {
                this.setActorFrame(1, 5);
                this.setSpriteAnim(1, 5);
                this.setActorOffsetY(1, 0);
                this.setSpriteOriginY(1, 4);
                this.stage = -14;
                break;
            }
            case 14: {
                if (!this.drawTalkLine(g)) break;
                this.stage = 15;
                break;
            }
            case 15: {
                if (!RenderUtil.fadeIn(g)) break;
                this.world.game.party.setSlot(3, 3);
                this.setActorPosition(1, 192, 205);
                this.setActorFrame(1, 4);
                this.world.redrawRequested = true;
            }
        }
    }

    /**
     * Used by setupScene99. It calls levelUp on character 3 until it reaches level 25, equips
     * slots 0 and 2, adds skills 18 and 19, and upgrades skill slots 0 and 1 four times each. A
     * character already at 25 or above is not levelled, but the rest still runs. The loop ends
     * only if levelUp raises getLevel(3).
     */
    private static void prepareStageThree() {
        while (CharacterStats.getLevel(3) < 25) {
            CharacterStats.levelUp(3);
        }
        SkillSlots.applyEffect(3, 0, 33);
        SkillSlots.applyEffect(3, 2, 45);
        SkillManager.addSkill(3, 18);
        SkillManager.addSkill(3, 19);
        for (int i = 0; i < 4; ++i) {
            SkillManager.upgradeSkill(3, 0);
            SkillManager.upgradeSkill(3, 1);
        }
    }

    /**
     * Setup for state 43. Actors are placed around (425, 190) with head sprites {0, 2}, plus the
     * effect and a text box.
     */
    private void setupScene43() {
        this.scrollCamera(-167, -40);
        this.setTalkLines(this.loadTalkLines(22, 1));
        this.placeActor(1, 425, 190, 6);
        this.placeActor(2, 450, 170, 6);
        this.placeActor(3, 450, 210, 6);
        this.setActorOffsetY(1, 4);
        this.loadHeadSprites(new int[]{0, 2});
        this.loadEffect();
        this.createTextBox("cx");
    }

    /**
     * Frame script for state 59, whose setup hides actor 1. Actor 1 appears once particle sprite 0
     * finishes its animation and longStep frames pass. Actor 2 then walks down to 276, left to 184
     * and down to 440 after a scrollToY(-128). Sprite 1 walks up, right and up to (214, 187), with
     * scrollToY(-20) on the last leg. Stage 18's fade adds party member 2 and calls
     * world.requestRedraw(10, 1).
     */
    private void updateScene59(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.tickWait(this.mediumStep)) break;
                this.stage = 1;
                break;
            }
            case 1: {
                if (this.world.particleLayer.sprites[0].frame != this.world.particleLayer.sprites[0].frameCount() - 1) break;
                this.setSpriteAnim(0, 0);
                this.stage = 2;
                break;
            }
            case 2: {
                if (!this.tickWait(this.longStep)) break;
                this.setSpriteActive(0, false);
                this.setActorVisible(1, true);
                this.stage = 3;
                break;
            }
            case 3: {
                if (!this.waitForLine(g, 2)) break;
                this.stage = -4;
                break;
            }
            case 4: {
                if (!this.waitForLine(g, 6)) break;
                this.setActorOffsetY(1, 0);
                this.setActorFrame(1, 4);
                this.stage = 5;
                break;
            }
            case 5: {
                this.scrollToY(-128);
                if (!this.moveActorDown(2, 276)) break;
                this.stage = 6;
                break;
            }
            case 6: {
                if (!this.moveActorLeft(2, 184)) break;
                this.stage = 7;
                break;
            }
            case 7: {
                if (!this.moveActorDown(2, 440)) break;
                this.stage = 8;
                break;
            }
            case 8: {
                if (!this.tickWait(this.longStep)) break;
                this.stage = 9;
                break;
            }
            case 9: {
                if (!this.moveSpriteUp(1, 273)) break;
                this.stage = 10;
                break;
            }
            case 10: {
                if (!this.moveSpriteRight(1, 214)) break;
                this.stage = 11;
                break;
            }
            case 11: {
                this.scrollToY(-20);
                if (!this.moveSpriteUp(1, 187)) break;
                this.stage = 12;
                break;
            }
            case 12: {
                this.waitForLine(g, 7);
                break;
            }
            case 13: {
                if (!this.moveActorDown(1, 186)) break;
                this.setActorFrame(1, 7);
                this.setActorOffsetY(1, 5);
                this.setSpriteAnim(1, 6);
                this.setSpriteOriginY(1, 3);
                this.stage = 14;
                break;
            }
            case 14: {
                if (!this.tickWait(this.shortStep)) break;
                this.stage = 15;
                break;
            }
            case 15: {
                this.waitForLine(g, 9);
                break;
            }
            case 16: {
                if (!this.moveActorRight(1, 196)) break;
                this.stage = 17;
                break;
            }
            case 17: {
                if (!this.drawTalkLine(g)) break;
                this.stage = 18;
                break;
            }
            case 18: {
                if (!RenderUtil.fadeIn(g)) break;
                // Party member 2 is added only after the fade completes.
                this.world.game.party.addMember(2);
                this.world.requestRedraw(10, 1);
                break;
            }
            // Case -4 is written last, but switch order does not matter; it is reached from stage
            // 3 and turns actor 1 to frame 7 for one frame.
            case -4: {
                this.setActorFrame(1, 7);
                this.stage = 4;
            }
        }
    }

    /**
     * Setup for state 49. The actor geometry is the same as in setupScene65, and the head sprites
     * are {0, 2, 6}.
     */
    private void setupScene49() {
        this.scrollCamera(-20, -47);
        this.setTalkLines(this.loadTalkLines(25, 1));
        this.placeActor(1, 164, 440, 5);
        this.placeActor(2, 204, 440, 5);
        this.placeActor(3, 184, 420, 5);
        this.loadHeadSprites(new int[]{0, 2, 6});
    }

    private void updateScene61(Graphics g) {
        switch (this.stage) {
            case 1: {
                this.setSpriteAnim(1, 4);
                this.stage = 2;
                break;
            }
            case 2: {
                this.waitForLine(g, 9);
                break;
            }
            case 3: {
                if (!this.updateTextBox(g, 0)) break;
                this.stage = -4;
                break;
            }
            case 4: {
                // moveActorUp is called twice per frame, and only the second result is tested.
                this.moveActorUp(1, 250);
                if (!this.moveActorUp(1, 250)) break;
                this.stage = 5;
                break;
            }
            case 5: {
                if (!this.drawTalkLine(g)) break;
                this.stage = 6;
                break;
            }
            case 6: {
                if (!RenderUtil.fadeIn(g)) break;
                this.world.requestRedraw(12, 1);
                break;
            }
            case 0: {
                if (!this.waitForLine(g, 8)) break;
                this.stage = 1;
                break;
            }
            case -4: {
                if (!this.scrollToY(-87)) break;
                this.stage = 4;
            }
        }
    }

    /**
     * Setup for state 39. Actors are placed at (292, 217), (332, 217) and (312, 197), and the head
     * sprites are {0, 2}.
     */
    private void setupScene39() {
        this.scrollCamera(-126, -60);
        this.setTalkLines(this.loadTalkLines(21, 1));
        this.placeActor(1, 292, 217, 5);
        this.placeActor(2, 332, 217, 5);
        this.placeActor(3, 312, 197, 4);
        this.setActorOffsetY(1, 2);
        this.loadHeadSprites(new int[]{0, 2});
    }

    /**
     * Frame script for state 53: one text box, the talk line, and a fade that sets actor 1 to
     * frame 7.
     */
    private void updateScene53(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.drawTextBox(g, -1)) break;
                this.stage = 1;
                break;
            }
            case 1: {
                if (!this.drawTalkLine(g)) break;
                this.stage = 2;
                break;
            }
            case 2: {
                if (!RenderUtil.fadeIn(g)) break;
                this.setActorFrame(1, 7);
                this.world.redrawRequested = true;
            }
        }
    }

    /**
     * Setup for state 37. Actors are placed around (321, 432), with actor 3's y offset set to 19.
     * Three /xg/2 pose sprites are loaded for updateScene37's pose stage.
     */
    private void setupScene37() {
        this.scrollCamera(-137, -90);
        this.setTalkLines(this.loadTalkLines(18, 1));
        this.placeActor(1, 321, 432, 5);
        this.placeActor(2, 296, 452, 5);
        this.placeActor(3, 346, 452, 5);
        this.setActorOffsetY(3, 19);
        this.loadHeadSprites(new int[]{0, 2});
        this.loadPoseSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        this.loadEffect();
        this.createTextBox("cx");
    }

    private void updateScene45(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.tickWait(this.longStep)) break;
                this.stage = -1;
                break;
            }
            case -1: {
                if (!this.waitForLine(g, 1)) break;
                this.stage = -2;
                break;
            }
            case -2: {
                this.setSpriteAnim(1, 5);
                this.stage = 1;
                break;
            }
            case 1: {
                if (!this.waitForLine(g, 6)) break;
                this.setSpriteFrame(0, 0);
                this.setSpriteVisibleAt(0, 0, true);
                this.stage = 2;
                break;
            }
            case 2: {
                this.drawEffect(g);
                if (!this.isSpriteFinished(0)) break;
                this.setSpriteVisibleAt(0, 0, false);
                this.stage = 3;
                break;
            }
            case 3: {
                if (!this.drawTextBoxAt(g, 1, 2)) break;
                this.stage = 4;
                break;
            }
            case 4: {
                if (!CutsceneScreen.isReady()) break;
                this.stage = 5;
                break;
            }
            case 5: {
                // -378 repeats setupScene45's camera y.
                this.scrollCameraBy(-378, GameConfig2.depth);
                // Three poses stacked at x 171, at y 64, 69 and 74.
                if (!this.animatePoses(g, new int[]{0, 1, 2}, new int[]{171, 64, 171, 69, 171, 74}, false, 4)) break;
                this.stage = 6;
                break;
            }
            case 6: {
                if (!this.updateTextBoxAt(g, 1, 2)) break;
                this.stage = 7;
                break;
            }
            case 7: {
                this.waitForLine(g, 7);
                break;
            }
            case 8: {
                if (!this.advanceSprite(100, 1)) break;
                this.setActorOffsetY(1, 2);
                this.stage = 9;
                break;
            }
            case 9: {
                if (!this.drawTalkLine(g)) break;
                this.stage = 10;
                break;
            }
            case 10: {
                this.runFade(g);
            }
        }
    }

    /**
     * Setup for state 35. Actors are placed around (333, 215) with actor 1's y offset set to 5,
     * and the head sprites are {0, 1, 2}.
     */
    private void setupScene35() {
        this.scrollCamera(-117, -90);
        this.setTalkLines(this.loadTalkLines(19, 1));
        this.placeActor(1, 333, 215, 4);
        this.placeActor(2, 308, 235, 5);
        this.placeActor(3, 358, 235, 5);
        this.setActorOffsetY(1, 5);
        this.loadHeadSprites(new int[]{0, 1, 2});
    }

    private void updateScene47(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.tickWait(this.longStep)) break;
                this.stage = -1;
                break;
            }
            case 2: {
                if (!this.waitForLine(g, 12)) break;
                this.stage = -3;
                break;
            }
            case 3: {
                if (!this.drawTalkLine(g)) break;
                this.stage = 4;
                break;
            }
            case 4: {
                if (!RenderUtil.fadeIn(g)) break;
                this.setActorFrame(1, 4);
                this.setActorPosition(1, 225, 520);
                this.world.redrawRequested = true;
                break;
            }
            case 1: {
                if (!this.drawTextBoxGrid(g, new int[][]{{1, 0}, {1, 1}, {1, 2}})) break;
                this.stage = -2;
                break;
            }
            case -2: {
                this.moveActorDown(2, 498);
                this.moveActorDown(3, 498);
                if (!this.moveActorDown(1, 518)) break;
                this.stage = 2;
                break;
            }
            case -3: {
                this.setActorFrame(1, 5);
                this.setActorOffsetY(1, 0);
                this.stage = 3;
                break;
            }
            case -1: {
                if (!this.waitForLine(g, 10)) break;
                this.stage = 1;
            }
        }
    }

    /**
     * Setup for state 41. Actors are placed around (385, 185), and three /xg/6 sprites stand in a
     * row at y 185, at x 265, 315 and 365.
     */
    private void setupScene41() {
        this.scrollCamera(-177, -30);
        this.setTalkLines(this.loadTalkLines(20, 1));
        this.placeActor(1, 385, 185, 4);
        this.placeActor(2, 360, 205, 5);
        this.placeActor(3, 410, 205, 5);
        this.setActorOffsetY(1, 5);
        this.loadHeadSprites(new int[]{0, 2});
        this.loadSprites(new String[]{"/xg/6", "/xg/6", "/xg/6"}, new int[][]{{265, 185}, {315, 185}, {365, 185}}, new boolean[3]);
        this.createTextBox("cx");
        this.loadEffect();
    }

    private void updateScene51(Graphics g) {
        switch (this.stage) {
            case -7: {
                this.setActorVisible(1, false);
                this.setSpriteAnim(0, 0);
                this.setSpriteActive(0, true);
                this.setActorOffsetY(1, 16);
                this.stage = 7;
                break;
            }
            case -5: {
                // scrollToY is called twice per frame, and only the second result is tested.
                this.scrollToY(-20);
                if (!this.scrollToY(-20)) break;
                this.stage = 4;
                break;
            }
            case -4: {
                if (!this.tickWait(this.shortStep)) break;
                this.stage = -5;
                break;
            }
            case 0: {
                if (!this.waitForLine(g, 3)) break;
                this.stage = 1;
                break;
            }
            case 1: {
                // The camera moves toward y -114 each frame, but only actor 3's arrival ends the
                // stage.
                this.scrollToY(-114);
                if (!this.moveActorDown(3, 276)) break;
                this.stage = 2;
                break;
            }
            case 2: {
                if (!this.moveActorLeft(3, 184)) break;
                this.stage = 3;
                break;
            }
            case 3: {
                if (!this.moveActorDown(3, 384)) break;
                this.setActorVisible(3, false);
                this.stage = -4;
                break;
            }
            case 4: {
                if (!this.tickWait(this.shortStep)) break;
                this.setActorOffsetY(2, 6);
                this.setActorOffsetY(1, 6);
                this.stage = 5;
                break;
            }
            case 5: {
                if (!this.moveActorLeft(2, 214)) break;
                this.setActorFrame(1, 7);
                this.stage = 6;
                break;
            }
            case 6: {
                if (!this.waitForLine(g, 10)) break;
                this.stage = -7;
                break;
            }
            case 7: {
                if (!this.tickWait(this.shortStep)) break;
                this.stage = 8;
                break;
            }
            case 8: {
                if (!this.waitForLine(g, 11)) break;
                this.setSpriteAnim(0, 1);
                this.stage = 9;
                break;
            }
            case 9: {
                if (!this.tickWait(this.mediumStep)) break;
                this.stage = 10;
                break;
            }
            case 10: {
                if (!RenderUtil.fadeIn(g)) break;
                this.setActorVisible(1, true);
                this.world.game.party.addMember(2);
                this.world.game.party.addMember(3);
                this.world.requestRedraw(1, 1);
            }
        }
    }

    /**
     * Setup for state 51. Actors are placed at (184, 162), (224, 162) and (204, 182), and the head
     * sprites are {0, 1, 2}.
     */
    private void setupScene51() {
        this.scrollCamera(-24, -20);
        this.setTalkLines(this.loadTalkLines(26, 1));
        this.placeActor(1, 184, 162, 4);
        this.placeActor(2, 224, 162, 4);
        this.placeActor(3, 204, 182, 5);
        this.setActorOffsetY(1, 5);
        this.loadHeadSprites(new int[]{0, 1, 2});
    }

    /**
     * Frame script for state 55, whose setup places actor 1 at (353, 473). Actor 1 walks up to
     * 313, and a text box at -1 then moves it to (418, 306). After a second text box, both /xg/12
     * sprites are shown together with particle sprite 0, while the camera-offset call passes -135.
     */
    private void updateScene55(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.moveActorUp(1, 313)) break;
                this.stage = 1;
                break;
            }
            case 1: {
                this.drawEffect(g);
                if (!this.tickWait(this.shortStep)) break;
                this.stage = 2;
                break;
            }
            case 2: {
                if (!this.updateTextBox(g, -1)) break;
                this.setActorPosition(1, 418, 306);
                this.setActorFrame(1, 6);
                this.setActorOffsetY(1, 6);
                this.stage = 6;
                break;
            }
            case 6: {
                if (!this.drawTextBox(g, -1)) break;
                this.stage = 7;
                break;
            }
            case 7: {
                this.drawEffect(g);
                if (!this.tickWait(this.shortStep)) break;
                this.setSpriteActive(0, true);
                this.setSpriteFrame(0, 0);
                this.setSpriteFrame(1, 0);
                this.setSpriteActiveAt(0, true);
                this.setSpriteActiveAt(1, true);
                this.stage = 9;
                break;
            }
            case 9: {
                this.drawEffect(g);
                this.scrollCameraBy(-135, GameConfig2.depth);
                if (!this.tickWait(this.mediumStep)) break;
                this.stage = 10;
                break;
            }
            case 10: {
                if (!this.tickWait(this.longStep)) break;
                this.stage = 11;
                break;
            }
            case 11: {
                if (!this.waitForLine(g, 1)) break;
                this.stage = 12;
                break;
            }
            case 12: {
                if (!this.advanceSprite(100, 2)) break;
                this.setActorOffsetY(1, 2);
                this.stage = 13;
                break;
            }
            case 13: {
                if (!this.drawTalkLine(g)) break;
                this.stage = 14;
                break;
            }
            case 14: {
                this.runFade(g);
            }
        }
    }

    // Moves the two black half-screen bars apart; true once they are fully open.
    private boolean slideIn(Graphics g) {
        // cursorX must start at 0, its default and the value slideOut leaves, for the bars to
        // begin fully closed.
        boolean result = false;
        g.setColor(0);
        g.fillRect(0, 0 - this.cursorX, GameConfig2.screenWidth, GameConfig2.screenHeight >> 1);
        g.fillRect(0, (GameConfig2.screenHeight >> 1) + this.cursorX, GameConfig2.screenWidth, GameConfig2.screenHeight >> 1);
        // Worked example: with screenHeight 320 each bar is 160 tall, starting at y 0 and 160 and
        // moving 2 pixels apart per frame. After 80 frames cursorX reaches 160, is clamped there,
        // and the method returns true with both bars off screen.
        if ((this.cursorX += 2) >= GameConfig2.screenHeight >> 1) {
            this.cursorX = GameConfig2.screenHeight >> 1;
            result = true;
        }
        return result;
    }

    /**
     * Used by setupScene135. It levels character 2 up to 35 and saves the ids in its five skill
     * slots into pendingState, savedSlot1, savedSlot2, choiceState2 and savedSlot4. It then
     * removes the effect of every filled slot and gives back each saved id that is neither -1
     * (empty) nor -2 (never read). Finally it equips slots 0 and 2 with 28 and 46. The loop ends
     * only if levelUp raises getLevel(2).
     */
    private void prepareStageFour() {
        int i;
        while (CharacterStats.getLevel(2) < 35) {
            CharacterStats.levelUp(2);
        }
        // The ids are saved before removeEffect runs, so the items given back are the ones that
        // were equipped.
        this.pendingState = SkillSlots.slots[2][0];
        this.savedSlot1 = SkillSlots.slots[2][1];
        this.savedSlot2 = SkillSlots.slots[2][2];
        this.choiceState2 = SkillSlots.slots[2][3];
        this.savedSlot4 = SkillSlots.slots[2][4];
        for (i = 0; i < 5; ++i) {
            if (SkillSlots.slots[2][i] == -1) continue;
            SkillSlots.removeEffect(2, i);
        }
        // Example: slots {14, -1, 44, -1, -1} give back items 14 and 44 only.
        if (this.pendingState != -1 && this.pendingState != -2) {
            giveItem(this.pendingState);
        }
        if (this.savedSlot1 != -1 && this.savedSlot1 != -2) {
            giveItem(this.savedSlot1);
        }
        if (this.savedSlot2 != -1 && this.savedSlot2 != -2) {
            giveItem(this.savedSlot2);
        }
        if (this.choiceState2 != -1 && this.choiceState2 != -2) {
            giveItem(this.choiceState2);
        }
        if (this.savedSlot4 != -1 && this.savedSlot4 != -2) {
            giveItem(this.savedSlot4);
        }
        SkillSlots.applyEffect(2, 0, 28);
        SkillSlots.applyEffect(2, 2, 46);
    }

    // Moves the two black half-screen bars together; true once they are closed.
    private boolean slideOut(Graphics g) {
        boolean result = false;
        g.setColor(0);
        g.fillRect(0, 0 - this.cursorX, GameConfig2.screenWidth, GameConfig2.screenHeight >> 1);
        g.fillRect(0, (GameConfig2.screenHeight >> 1) + this.cursorX, GameConfig2.screenWidth, GameConfig2.screenHeight >> 1);
        // Mirrors slideIn: from cursorX 160 it takes 80 frames to reach 0, then clamps so the bars
        // end exactly closed and no negative value is kept.
        if ((this.cursorX -= 2) <= 0) {
            this.cursorX = 0;
            result = true;
        }
        return result;
    }

    /**
     * Always true, so a stage that waits on isReady moves on the first frame it is checked. Such
     * stages take exactly one frame.
     */
    private static boolean isReady() {
        return true;
    }

    /**
     * Used by setupScene147. If character 0's points are 0, character 3 is levelled to 40; if 10,
     * to 50; any other value leaves it alone. updateScene145 sets points[0] to 10 at its end. Each
     * loop ends only if levelUp raises getLevel(3).
     */
    private static void waitForBridge() {
        if (CharacterStats.getPoints(0) == 0) {
            while (CharacterStats.getLevel(3) < 40) {
                CharacterStats.levelUp(3);
            }
        } else if (CharacterStats.getPoints(0) == 10) {
            while (CharacterStats.getLevel(3) < 50) {
                CharacterStats.levelUp(3);
            }
        }
    }

    /**
     * Draws the still panel shown by updateScene5 stages -27 to -24. It fills black down to 100
     * pixels above the bottom, draws the bounds image at (110, delay + 2), draws leftSprite and
     * rightSprite at the two points of their boxes rows, centres cursorLayer at y 100, and adds
     * three grey lines. loadImages must have run first, and releaseImages ends its use.
     */
    private void drawScene(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight - 100);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so (110, delay + 2) is the image's top-left
        // corner.
        g.drawImage(this.bounds, 110, this.delay + 2, 20);
        // Each sprite is painted twice, once per point pair, and advanced once afterward, so both
        // copies share a frame.
        for (int i = 0; i < 2; ++i) {
            this.leftSprite.setPosition(this.boxes[0][i * 2], this.boxes[0][i * 2 + 1] + this.delay);
            this.leftSprite.paint(g);
            this.rightSprite.setPosition(this.boxes[1][i * 2], this.boxes[1][i * 2 + 1] + this.delay);
            this.rightSprite.paint(g);
        }
        this.leftSprite.nextFrame();
        this.rightSprite.nextFrame();
        // Anchor 17 is Graphics.HCENTER | Graphics.TOP, which centres the image on the screen
        // width with its top at y 100.
        g.drawImage(this.cursorLayer, GameConfig2.screenWidth >> 1, 100, 17);
        // setColor takes 0xRRGGBB, and 4144959 is 0x3F3F3F, a dark grey for the three one-pixel
        // lines at y 116, 148 and 206.
        g.setColor(4144959);
        g.fillRect(0, 116, GameConfig2.screenWidth, 1);
        g.fillRect(0, 148, GameConfig2.screenWidth, 1);
        g.fillRect(0, 206, GameConfig2.screenWidth, 1);
        // Bob the scene up and down by a few pixels.
        if (!this.bobReverse) {
            // Post-increment compares the old value: delay goes 0, 1, 2, 3, and the check 3 > 2
            // flips the direction with delay already at 4.
            if (this.delay++ > 2) {
                this.bobReverse = true;
            }
        } else if (this.delay-- < 0) {
            this.bobReverse = false;
            this.delay = 0;
        }
    }

    /**
     * Loads everything drawScene needs: two PNGs and two /other/g sprites, leftSprite on animation
     * 0 and rightSprite on animation 1. setupScene5 calls it. It replaces whatever leftSprite and
     * rightSprite held.
     */
    private void loadImages() {
        this.cursorLayer = RenderUtil.loadPng("/other/w1");
        this.bounds = RenderUtil.loadPng("/ui/eq10");
        this.leftSprite = new Sprite("/other/g.sprite", "/other/g.png");
        this.rightSprite = new Sprite("/other/g.sprite", "/other/g.png");
        this.leftSprite.setAnimation(0);
        this.rightSprite.setAnimation(1);
    }

    /**
     * Called by updateScene5's final fade. It nulls both images and both sprites (clearing each
     * sprite's image first), then each row of boxes and boxes itself. Unlike the other release
     * methods, it does not call System.gc.
     */
    private void releaseImages() {
        if (this.cursorLayer != null) {
            this.cursorLayer = null;
        }
        if (this.bounds != null) {
            this.bounds = null;
        }
        if (this.leftSprite != null) {
            this.leftSprite.image = null;
            this.leftSprite = null;
        }
        if (this.rightSprite != null) {
            this.rightSprite.image = null;
            this.rightSprite = null;
        }
        if (this.boxes != null) {
            for (int i = 0; i < this.boxes.length; ++i) {
                this.boxes[i] = null;
            }
            this.boxes = null;
        }
    }

    public Sprite sprite;
    /**
     * Loaded by setupScene27 from /cg/cg1; updateScene27 draws it during stages 10 to 39.
     */
    public Image firstCgImage;
    /**
     * Vertical position of the CG images in updateScene27. The shake stages swap it between 2 and
     * -2 each frame and reset it to 0.
     */
    public int shakeOffset;
    /**
     * Loaded by setupScene27 from /cg/cg2; updateScene27 draws it during stages 48 to 51.
     */
    public Image secondCgImage;
    public Sprite npcSprite;
    public Sprite propSprite;
    public int[] frameList;
    public int stepX;
    public int stepY;
    public int step;
    /**
     * Guard for releaseSprites2, which updateScene21 calls on every frame of its last stage.
     */
    private boolean released = false;

    /**
     * Setup for state 25. Actors are placed around (464, 578), four sprites sit at fixed points,
     * and three /xg/2 pose sprites are loaded. Particle sprites 4 to 7 are switched on so that
     * updateScene25 stage 0 can walk them left with the actors.
     */
    private void setupScene25() {
        this.scrollCamera(-104, -412);
        this.setTalkLines(this.loadTalkLines(13, 1));
        this.placeActor(1, 464, 593, 6);
        this.placeActor(2, 464, 563, 6);
        this.placeActor(3, 439, 578, 6);
        this.loadHeadSprites(new int[]{0, 1, 2, 3});
        this.loadSprites(new String[]{"/xg/1", "/xg/4", "/xg/14", "/xg/14"},
                new int[][]{{264, 560}, {264, 574}, {194,
                        557}, {334, 557}},
                new boolean[]{false, false, false, false});
        this.loadPoseSprites(new String[]{
                "/xg/2",
                "/xg/2",
                "/xg/2"
        });
        this.loadEffect();
        this.createTextBox("cx");

        // Particle sprites 4, 5, 6 and 7 are switched on.
        for (int i = 4; i < 8; i++) {
            this.setSpriteActive(i, true);
        }

    }

    private void updateScene49(Graphics g) {
        switch (this.stage) {
            case -2:
                this.setActorFrame(3, 4);
                this.stage = 2;
                break;
            case 0:
                this.moveActorUp(2, 220);
                this.moveActorUp(3, 200);
                if (this.moveActorUp(1, 220)) {
                    this.stage = 1;
                }
                break;
            case 1:
                if (this.waitForLine(g, 8)) {
                    this.stage = -2;
                }
                break;
            case 2:
                if (this.drawTalkLine(g)) {
                    this.stage = 3;
                }
                break;
            case 3:
                if (RenderUtil.fadeIn(g)) {
                    this.world.requestRedraw(12, 1);
                }
        }

    }

    /**
     * Setup for state 27. Actors are placed around (258, 557), a /xg/dj sprite sits at (255, 508)
     * via setSpriteFrames, both CG images are loaded for updateScene27, and the effect, cursor and
     * text box are created.
     */
    private void setupScene27() {
        this.scrollCamera(-58, -384);
        this.setTalkLines(this.loadTalkLines(14, 4));
        this.placeActor(1, 258, 557, 5);
        this.placeActor(2, 283, 577, 5);
        this.placeActor(3, 233, 577, 5);
        this.loadHeadSprites(new int[]{0, 1, 2, 3});
        this.loadSprites(new String[]{"/xg/dj"}, new int[][]{{258, 508}},
                new boolean[]{true});
        this.setSpriteFrames(
                new int[][]{{0, 255, 508}},
                new boolean[][]{{false}});
        this.firstCgImage = RenderUtil.loadPng("/cg/cg1");
        this.secondCgImage = RenderUtil.loadPng("/cg/cg2");
        this.loadEffect();
        this.loadCursor();
        this.createTextBox("cx");
    }

    private void updateScene43(Graphics g) {
        switch (this.stage) {
            case 0:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 1;
                }
                break;
            case 1:
                this.drawEffect(g);
                if (this.tickWait(this.shortStep)) {
                    this.setSpriteAnim(0, 3);
                    this.stage = 2;
                }
                break;
            case 2:
                if (this.world.particleLayer.sprites[0].frame == this.world.particleLayer.sprites[0].getFrameCount() - 1) {
                    this.setSpriteAnim(0, 4);
                    this.stage = 3;
                }
                break;
            case 3:

                if (this.drawTextBoxFrames(g, new int[]{-1, -2, -3})) {
                    this.setActorPosition(1, 325, 179);
                    this.setActorPosition(2, 300, 179);
                    this.setActorPosition(3, 350, 179);
                    this.setActorFrame(1, 4);
                    this.setActorFrame(2, 4);
                    this.setActorFrame(3, 4);
                    this.setActorOffsetY(3, 2);
                    this.stage = 4;
                }
                break;
            case 4:
                // scrollToX is called twice per frame, and only the second result is tested.
                this.scrollToX(-137);
                if (this.scrollToX(-137)) {
                    this.stage = 5;
                }
                break;
            case 5:
                if (this.updateTextBoxFrames(g, new int[]{-1, -2, -3})) {
                    this.stage = 6;
                }
                break;
            case 6:
                if (this.waitForLine(g, 2)) {
                    this.setSpriteActive(0, false);
                    this.stage = 7;
                }
                break;
            case 7:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 8;
                }
                break;
            case 8:
                if (this.drawTalkLine(g)) {
                    this.stage = 9;
                }
                break;
            case 9:
                if (RenderUtil.fadeIn(g)) {
                    this.setActorPosition(1, 325, 179);
                    this.world.redrawRequested = true;
                }
        }

    }

    /**
     * Setup for state 33. It calls scrollCamera(-160, -476) and places the actors at y 773 and
     * 793, from where updateScene33 walks them 148 pixels up.
     */
    private void setupScene33() {
        this.scrollCamera(-160, -476);
        this.setTalkLines(this.loadTalkLines(17, 1));
        this.placeActor(1, 355, 773, 5);
        this.placeActor(2, 330, 793, 5);
        this.placeActor(3, 380, 793, 5);
        this.setActorOffsetY(1, 4);
        this.loadHeadSprites(new int[]{0, 1, 2});
    }

    /**
     * Frame script for state 39, which is also the target when updateScene41's first choice sets
     * GameState.current to 39. It plays the talk line, then fades to camera (-126, -110) with
     * actor 1 at (312, 252).
     */
    private void updateScene39(Graphics g) {
        switch (this.stage) {
            case 0:
                if (this.drawTalkLine(g)) {
                    this.stage = 1;
                }
                break;
            case 1:
                if (RenderUtil.fadeIn(g)) {
                    this.scrollCamera(-126, -110);
                    this.setActorPosition(1, 312, 252);
                    this.setActorFrame(1, 4);
                    this.world.redrawRequested = true;
                }
        }

    }

    /**
     * Setup for state 31. Actors are placed at y 430 and 410, from where updateScene31 walks them
     * up to 224 and 204, and the head sprites are {0, 2, 1, 6}.
     */
    private void setupScene31() {
        this.scrollCamera(-20, -47);
        this.setTalkLines(this.loadTalkLines(16, 2));

        this.placeActor(1, 164, 430, 5);
        this.placeActor(2, 204, 430, 5);
        this.placeActor(3, 184, 410, 5);
        this.loadHeadSprites(new int[]{0, 2, 1, 6});
    }

    /**
     * Frame script for state 37. Stage 0 walks the actors 200 pixels up, to 252, 252 and 232 from
     * setupScene37's 452 and 432. A set of text-box frames and a pose sequence follow, with poses
     * at (191, 74), (153, 121) and (222, 121) and the camera-offset call at -90. Then come a
     * five-row text-box grid and advanceSprite on 101, 102 and 100 before runFade. Stage 8 ignores
     * its waitForLine result.
     */
    private void updateScene37(Graphics g) {
        switch (this.stage) {
            case 0:
                this.moveActorUp(2, 252);
                this.moveActorUp(3, 252);
                if (this.moveActorUp(1, 232)) {
                    this.stage = 1;
                }
                break;
            case 1:
                this.drawEffect(g);
                if (this.tickWait(this.shortStep)) {
                    this.stage = 2;
                }
                break;
            case 2:
                if (this.drawTextBoxFrames(g, new int[]{-1, -2, -3})) {
                    this.setActorPosition(1, 321, 250);
                    this.setActorPosition(2, 296, 270);
                    this.setActorPosition(3, 346, 270);
                    this.stage = 3;
                }
                break;
            case 3:
                if (this.isReady()) {
                    this.stage = 4;
                }
                break;
            case 4:
                this.scrollCameraBy(-90, GameConfig2.depth);
                if (this.animatePoses(g, new int[]{0, 1, 2}, new int[]{191, 74, 153, 121, 222, 121},
                        false, 4)) {
                    this.stage = 5;
                }
                break;
            case 5:
                if (this.isReady()) {
                    this.stage = 6;
                }
                break;
            case 6:
                if (this.updateTextBoxGrid(g, new int[][]{
                        {0, 0},
                        {0, 1},
                        {1, 0},
                        {1, 1},
                        {1, 2}
                })) {
                    this.stage = 7;
                }
                break;
            case 7:
                if (this.updateTextBoxFrames(g, new int[]{-1, -2, -3})) {
                    this.stage = 8;
                }
                break;
            case 8:
                this.waitForLine(g, 1);
                break;
            case 9:
                this.advanceSprite(101, 0);
                this.advanceSprite(102, 0);
                if (this.advanceSprite(100, 0)) {
                    this.stage = 10;
                }
                break;
            case 10:
                if (this.drawTalkLine(g)) {
                    this.stage = 11;
                }
                break;
            case 11:
                this.runFade(g);
        }

    }

    /**
     * Setup for state 29. Actor 3 sits above the others at (446, 532), and the head array {0, 0,
     * 2} repeats index 0. Particle sprites 0 to 3 are switched on.
     */
    private void setupScene29() {
        this.scrollCamera(-256, -413);
        this.setTalkLines(this.loadTalkLines(15, 1));

        this.placeActor(1, 459, 592, 5);
        this.placeActor(2, 433, 592, 5);
        this.placeActor(3, 446, 532, 4);
        this.loadHeadSprites(new int[]{0, 0, 2});
        for (int i = 0; i < 4; i++) {
            this.setSpriteActive(i, true);
        }

        this.setActorOffsetY(3, 2);
    }

    /**
     * Frame script for state 35: the talk line, then a fade that gives actor 1 frame 5 at (311,
     * 240).
     */
    private void updateScene35(Graphics g) {
        switch (this.stage) {
            case 0:
                if (this.drawTalkLine(g)) {
                    this.stage = 1;
                }
                break;
            case 1:
                if (RenderUtil.fadeIn(g)) {
                    this.setActorFrame(1, 5);
                    this.setActorPosition(1, 311, 240);
                    this.world.redrawRequested = true;
                }
        }

    }

    /**
     * Setup for state 23. Actor 1 is at (220, 586) with actor 2 beside it. Two /xg/1 sprites sit
     * above and below actor 1 at y 531 and 596, and three /xg/13 pose sprites are loaded.
     * prepareStageTwo levels character 2 up to character 0's level.
     */
    private void setupScene23() {
        this.scrollCamera(-30, -416);
        this.setTalkLines(this.loadTalkLines(12, 1));
        this.placeActor(1, 220, 586, 13);
        this.placeActor(2, 195, 606, 5);
        this.loadHeadSprites(new int[]{0, 1, 2});
        this.loadSprites(new String[]{"/xg/1", "/xg/1"},
                new int[][]{{220, 531}, {220, 596}},
                new boolean[]{false, false});
        this.loadPoseSprites(new String[]{
                "/xg/13",
                "/xg/13",
                "/xg/13"
        });
        this.loadEffect();
        this.createTextBox("cx");
        this.prepareStageTwo();
    }

    /**
     * Frame script for state 41, with a two-way choice at stage 1. selectedIndex 0 goes to stage
     * -2, whose fade moves the camera to (-272, -180), places actor 1 and sets GameState.current
     * to 39. selectedIndex 1 goes to stage 3's startStory prompt, then a sequence of text-box
     * frames, effects and a scroll to y -30 before runFade.
     */
    private void updateScene41(Graphics g) {
        switch (this.stage) {
            case -5:
                if (this.waitForLine(g, 6)) {
                    this.stage = 5;
                }
                break;
            case -4:
                this.drawEffect(g);
                if (this.tickWait(this.shortStep)) {
                    this.stage = -5;
                }
                break;
            case -2:
                if (RenderUtil.fadeIn(g)) {
                    this.scrollCamera(-272, -180);
                    this.setActorPosition(1, 428, 340);
                    this.setActorFrame(1, 5);
                    GameState.current = 39;
                    this.world.redrawRequested = true;
                }
                break;
            case 0:
                if (this.waitForLine(g, 2)) {
                    this.stage = 1;
                }
                break;
            case 1:
                this.updateChoice(g, new String[]{"Từ từ...", "Chiến đấu!"},
                        new String[2], new int[]{-1, -1});
                break;
            case 2:
                if (this.selectedIndex == 0) {
                    this.stage = -2;
                } else if (this.selectedIndex == 1) {
                    this.stage = 3;
                }
                break;
            case 3:
                this.startStory(g, new String[]{
                        "Thận trọng～", "An toàn là trên hết, hãy lưu trữ?",
                        "Lưu trữ thành công!",}, new int[]{
                        5, 3, 0, 1, 2, 156, 160, 5}, new int[]{-272, -180});
                break;
            case 4:
                if (this.waitForLine(g, 5)) {
                    this.stage = -4;
                }
                break;
            case 5:
                if (this.drawTextBoxFrames(g, new int[]{-1, -2, -3})) {
                    this.setActorPosition(1, 425, 190);
                    this.setActorPosition(2, 450, 170);
                    this.setActorPosition(3, 450, 210);
                    this.setActorFrame(1, 6);
                    this.setActorFrame(2, 6);
                    this.setActorFrame(3, 6);
                    this.stage = 6;
                }
                break;
            case 6:
                if (this.updateTextBoxFrames(g, new int[]{-1, -2, -3})) {
                    this.stage = 7;
                }
                break;
            case 7:
                this.advanceSprite(102, 2);
                this.advanceSprite(101, 2);
                if (this.advanceSprite(100, 2)) {
                    // Actor 3 is offset by 20 and actor 1 by 3 once 100 reports done.
                    this.setActorOffsetY(3, 20);
                    this.setActorOffsetY(1, 3);
                    this.stage = 8;
                }
                break;
            case 8:
                // A fixed five-frame pause.
                if (this.tickWait(5)) {
                    this.stage = 9;
                }
                break;
            case 9:
                this.drawEffect(g);
                if (this.tickWait(this.shortStep)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteFrame(1, 0);
                    this.setSpriteFrame(2, 0);
                    this.setSpriteActiveAt(0, true);
                    this.setSpriteActiveAt(1, true);
                    this.setSpriteActiveAt(2, true);
                    this.setSpriteActive(0, true);
                    this.stage = 11;
                }
                break;
            case 11:
                // -30 repeats setupScene41's camera y.
                this.scrollCameraBy(-30, GameConfig2.depth);
                this.drawEffect(g);
                if (this.tickWait(this.longStep)) {
                    this.stage = 12;
                }
                break;
            case 12:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 13;
                }
                break;
            case 13:
                if (this.scrollToY(-30)) {
                    this.stage = 14;
                }
                break;
            case 14:
                if (this.drawTalkLine(g)) {
                    this.stage = 15;
                }
                break;
            case 15:
                this.runFade(g);
        }

    }

    /**
     * Setup for state 21. Sprite 0 (/xg/1) gets five points through setSpriteFrames, (114, 492),
     * (112, 561), (205, 574), (298, 561) and (296, 492), with five flags; these match the five
     * parts that updateScene21 stages 13 and 14 show and hide. effectSprite (/xg/5) and armSprite
     * (/npc/66, loaded hidden) are drawn by updateScene21 and drawScene21.
     */
    private void setupScene21() {
        this.scrollCamera(-40, -411);
        this.setTalkLines(this.loadTalkLines(11, 2));
        this.placeActor(1, 219, 510, 4);
        this.placeActor(2, 194, 500, 4);
        this.setActorOffsetY(1, 4);
        this.setActorOffsetY(2, 2);
        this.loadHeadSprites(new int[]{0, 1, 2});
        this.loadSprites(new String[]{"/xg/1"}, new int[][]{{-1, -1}},
                new boolean[]{true});
        this.setSpriteFrames(new int[][]{{0, 114, 492, 112, 561, 205, 574,
                298, 561, 296, 492}}, new boolean[][]{{false, false,
                false, false, false}});
        this.effectSprite = new Sprite("/xg/5.sprite", "/xg/5.png");
        this.effectSprite.setAnimation(0);
        this.effectSprite.setPosition(165, 137);
        this.loadPoseSprites(new String[]{
                "/xg/2",
                "/xg/2",
                "/xg/2"
        });
        this.armSprite = new Sprite("/npc/66.sprite", "/npc/66.png");
        this.armSprite.setAnimation(0);
        // Kept hidden until updateScene21 stage 15.
        this.armSprite.visible = false;
        this.loadEffect();
        this.createTextBox("cx");
    }

    /**
     * Frame script for state 25. Stage 0 walks actors 1 to 3 and particle sprites 4 to 7 left
     * together, gated on actor 1 reaching 284. The text-box list {-1, -2, -3, 4, 5, 6, 7} names
     * exactly what is repositioned when it returns true: actors 1 to 3 and sprites 4 to 7. Later
     * stages run a pose sequence with the camera-offset call at -412, then the effect, then a
     * scroll to (-104, -369), after which the offset call passes -369.
     */
    private void updateScene25(Graphics g) {
        switch (this.stage) {
            case -15:
                // scrollCameraTo is called twice per frame, and only the second result is tested.
                this.scrollCameraTo(-104, -369);
                if (this.scrollCameraTo(-104, -369)) {
                    this.setSpritePositionAt(2, 194, 557);
                    this.setSpritePositionAt(3, 334, 557);
                    this.setSpriteFrame(2, 0);
                    this.setSpriteFrame(3, 1);
                    this.setSpriteActiveAt(2, true);
                    this.setSpriteActiveAt(3, true);
                    this.setSpriteActive(0, true);
                    this.stage = 16;
                }
                break;
            case -9:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 9;
                }
                break;
            case 0:
                this.moveActorLeft(2, 284);
                this.moveActorLeft(3, 259);
                this.moveSpriteLeft(4, 309);
                this.moveSpriteLeft(5, 334);
                this.moveSpriteLeft(6, 309);
                this.moveSpriteLeft(7, 334);
                if (this.moveActorLeft(1, 284)) {
                    this.stage = 1;
                }
                break;
            case 1:
                this.drawEffect(g);
                if (this.tickWait(this.shortStep)) {
                    this.stage = 2;
                }
                break;
            case 2:
                this.waitForLine(g, 1);
                break;
            case 3:
                if (this.drawTextBoxFrames(g, new int[]{-1, -2, -3, 4, 5, 6, 7})) {
                    this.setActorPosition(1, 239, 616);
                    this.setActorPosition(2, 289, 616);
                    this.setActorPosition(3, 264, 601);
                    this.setSpritePosition(4, 189, 616);
                    this.setSpritePosition(5, 214, 596);
                    this.setSpritePosition(6, 314, 596);
                    this.setSpritePosition(7, 339, 616);
                    this.setActorFrame(1, 5);
                    this.setActorFrame(2, 5);
                    this.setActorFrame(3, 5);

                    // Particle sprites 4 to 7 get animation 5, matching the actors' frame 5 set
                    // above.
                    for (int i = 4; i < 8; i++) {
                        this.setSpriteAnim(i, 5);
                    }

                    this.stage = 4;
                }
                break;
            case 4:
                if (this.isReady()) {
                    this.stage = 5;
                }
                break;
            case 5:
                this.scrollCameraBy(-412, GameConfig2.depth);
                if (this.animatePoses(g, new int[]{0, 1, 2}, new int[]{170, 117, 136, 151, 202, 165}, false, 4)) {
                    this.stage = 6;
                }
                break;
            case 6:
                if (this.isReady()) {
                    this.stage = 7;
                }
                break;
            case 7:
                if (this.updateTextBoxFrames(g, new int[]{1, 2, 3})) {
                    this.stage = 8;
                }
                break;
            case 8:
                if (this.updateTextBoxFrames(g, new int[]{-1, -2, -3, 4, 5, 6, 7})) {
                    this.stage = -9;
                }
                break;
            case 9:
                if (this.waitForLine(g, 5)) {
                    this.stage = 10;
                }
                break;
            case 10:
                if (this.advanceSprite(3, 1)) {
                    this.setSpriteOriginY(3, 10);
                    this.stage = 11;
                }
                break;
            case 11:
                this.setSpriteFrame(0, 0);
                this.setSpriteActiveAt(0, true);
                this.stage = 12;
                break;
            case 12:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteActiveAt(0, false);
                    this.stage = 13;
                }
                break;
            case 13:
                if (this.isReady()) {
                    this.setSpriteFrame(1, 0);
                    this.setSpriteActiveAt(1, true);
                    this.stage = 14;
                }
                break;
            case 14:
                this.drawEffect(g);
                this.scrollCameraBy(-412, GameConfig2.depth);
                // A fixed 30-frame wait before sprite 1 is hidden and the camera scrolls.
                if (this.tickWait(30)) {
                    this.setSpriteActiveAt(1, false);
                    this.stage = -15;
                }
                break;
            case 16:
                this.drawEffect(g);
                this.scrollCameraBy(-369, GameConfig2.depth);
                if (this.tickWait(this.longStep)) {
                    this.stage = 17;
                }
                break;
            case 17:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 18;
                }
                break;
            case 18:
                if (this.drawTalkLine(g)) {
                    this.stage = 19;
                }
                break;
            case 19:
                this.runFade(g);
        }

    }

    /**
     * Frees effectSprite, armSprite and positions once, then sets released so that the calls made
     * on every later frame of updateScene21 stage 24 do nothing.
     */
    private void releaseSprites2() {
        if (!this.released) {
            if (this.effectSprite != null) {
                this.effectSprite.image = null;
                this.effectSprite = null;
            }

            if (this.armSprite != null) {
                this.armSprite.image = null;
                this.armSprite = null;
            }

            // Once positions is null, updateScene21's drawing loop no longer runs, because that
            // loop also requires effectSprite to be non-null.
            if (this.positions != null) {
                this.positions = null;
            }

            System.gc();
            this.released = true;
        }

    }

    /**
     * Frame script for state 27, with two CG interludes. The drawing before the switch shows the
     * first CG during stages 10 to 39 and the second during 48 to 51, centred horizontally with
     * its top at shakeOffset. Inside the first CG, a cycle repeats five times: updateDialog (with
     * a prompt string or null), fadeOutStep, a two-frame shake and a mediumStep pause. slideIn and
     * slideOut open and close the black bars around each CG, with setGameFlag true during the CG
     * and false after it. A three-way choice at stage 45 leads through stage 46 into the second
     * CG.
     */
    private void updateScene27(Graphics g) {
        if (this.stage >= 10 && this.stage <= 39) {
            // Anchor 17 centres the image horizontally with its top at shakeOffset.
            g.drawImage(this.firstCgImage, GameConfig2.screenWidth >> 1, this.shakeOffset, 17);
        } else if (this.stage >= 48 && this.stage <= 51) {
            g.drawImage(this.secondCgImage, GameConfig2.screenWidth >> 1, this.shakeOffset, 17);
        }

        switch (this.stage) {
            case 0:
                if (this.tickWait(this.shortStep)) {
                    this.stage = 1;
                }
                break;
            case 1:
                if (this.waitForLine(g, 5)) {
                    this.stage = 2;
                }
                break;
            case 2:
                if (this.moveActorUp(1, 527)) {
                    this.stage = 3;
                }
                break;
            case 3:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 4;
                }
                break;
            case 4:
                if (this.waitForLine(g, 7)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 5;
                }
                break;
            case 5:
                this.scrollCameraBy(-384, GameConfig2.depth);
                // sprites[0] is the /xg/dj sprite from setupScene27; its frame 4 switches actor 1
                // to frame 1.
                if (this.sprites[0].frame == 4) {
                    this.setActorFrame(1, 1);
                    this.stage = 6;
                }
                break;
            case 6:
                this.scrollCameraBy(-384, GameConfig2.depth);
                // Party member first moves by depth each frame while its y is below 173. Stage 7
                // finishes the move if the sprite ends first.
                if (this.world.game.party.first.y < 173) {
                    this.world.game.party.first.moveBy(0, GameConfig2.depth);
                }

                if (this.sprites[0].frame == this.sprites[0].getFrameCount() - 1) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.stage = 7;
                }
                break;
            case 7:
                if (this.world.game.party.first.y < 173) {
                    this.world.game.party.first.moveBy(0, GameConfig2.depth);
                } else {
                    this.setActorFrame(1, 5);
                    this.stage = 8;
                }
                break;
            case 8:
                this.waitForLine(g, 12);
                break;
            case 9:
                if (RenderUtil.fadeIn(g)) {
                    this.setGameFlag(true);
                    this.stage = 10;
                }
                break;
            case 10:
                if (this.slideIn(g)) {
                    this.stage = 11;
                }
                break;
            case 11:
                if (this.tickWait(this.longStep)) {
                    this.stage = 12;
                }
                break;
            case 12:
                // stage is not assigned here; this case keeps calling updateDialog each frame.
                this.updateDialog(g, "Ấn phím 5 để dạy dỗ nàng!");
                break;
            case 13:
                if (this.fadeOutStep(g)) {
                    this.stage = 14;
                }
                break;
            case 14:
                // Alternates between 2 and -2 on each frame, so the CG jumps 4 pixels up and down
                // until tickWait(2) ends the shake and recentres it at 0.
                if (this.shakeOffset == 2) {
                    this.shakeOffset = -2;
                } else {
                    this.shakeOffset = 2;
                }

                if (this.tickWait(2)) {
                    this.shakeOffset = 0;
                    this.stage = 15;
                }
                break;
            case 15:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 16;
                }
                break;
            case 16:
                this.updateDialog(g, (String) null);
                break;
            case 17:
                if (this.fadeOutStep(g)) {
                    this.stage = 18;
                }
                break;
            case 18:
                if (this.shakeOffset == 2) {
                    this.shakeOffset = -2;
                } else {
                    this.shakeOffset = 2;
                }

                if (this.tickWait(2)) {
                    this.shakeOffset = 0;
                    this.stage = 19;
                }
                break;
            case 19:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 20;
                }
                break;
            case 20:
                this.updateDialog(g, (String) null);
                break;
            case 21:
                if (this.fadeOutStep(g)) {
                    this.stage = 22;
                }
                break;
            case 22:
                if (this.shakeOffset == 2) {
                    this.shakeOffset = -2;
                } else {
                    this.shakeOffset = 2;
                }

                if (this.tickWait(2)) {
                    this.shakeOffset = 0;
                    this.stage = 23;
                }
                break;
            case 23:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 24;
                }
                break;
            case 24:
                this.waitForLine(g, 15);
                break;
            case 25:
                this.updateDialog(g, "Ấn phím 5 để dạy dỗ nàng!");
                break;
            case 26:
                if (this.fadeOutStep(g)) {
                    this.stage = 27;
                }
                break;
            case 27:
                if (this.shakeOffset == 2) {
                    this.shakeOffset = -2;
                } else {
                    this.shakeOffset = 2;
                }

                if (this.tickWait(2)) {
                    this.shakeOffset = 0;
                    this.stage = 28;
                }
                break;
            case 28:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 29;
                }
                break;
            case 29:
                this.updateDialog(g, (String) null);
                break;
            case 30:
                if (this.fadeOutStep(g)) {
                    this.stage = 31;
                }
                break;
            case 31:
                if (this.shakeOffset == 2) {
                    this.shakeOffset = -2;
                } else {
                    this.shakeOffset = 2;
                }

                if (this.tickWait(2)) {
                    this.shakeOffset = 0;
                    this.stage = 32;
                }
                break;
            case 32:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 33;
                }
                break;
            case 33:
                this.updateDialog(g, (String) null);
                break;
            case 34:
                if (this.fadeOutStep(g)) {
                    this.stage = 35;
                }
                break;
            case 35:
                if (this.shakeOffset == 2) {
                    this.shakeOffset = -2;
                } else {
                    this.shakeOffset = 2;
                }

                if (this.tickWait(2)) {
                    this.shakeOffset = 0;
                    this.stage = 36;
                }
                break;
            case 36:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 37;
                }
                break;
            case 37:
                if (this.waitForLine(g, 22)) {
                    this.stage = 38;
                }
                break;
            case 38:
                if (this.waitForLine(g, 29)) {
                    this.stage = 39;
                }
                break;
            case 39:
                if (this.slideOut(g)) {
                    this.setGameFlag(false);
                    this.stage = 40;
                }
                break;
            case 40:
                if (RenderUtil.fadeOut(g)) {
                    this.stage = 41;
                }
                break;
            case 41:
                if (this.waitForLine(g, 31)) {
                    this.stage = 42;
                }
                break;
            case 42:
                if (this.moveActorUp(1, 537)) {
                    this.setSpriteActive(0, false);
                    this.setSpriteActive(5, true);
                    this.stage = 43;
                }
                break;
            case 43:
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 44;
                }
                break;
            case 44:
                if (this.waitForLine(g, 35)) {
                    this.stage = 45;
                }
                break;
            case 45:
                this.updateChoice(g, new String[]{"Hôn nàng!", "Hôn thật lâu!!",
                        "Hôn thật sâu!!!"}, new String[3], new int[]{-1,
                        -1, 3});
                break;
            case 46:
                // A one-frame step after the choice; all three picks take the same path.
                this.stage = 47;
                break;
            case 47:
                if (RenderUtil.fadeIn(g)) {
                    this.setGameFlag(true);
                    this.stage = 48;
                }
                break;
            case 48:
                if (this.slideIn(g)) {
                    this.stage = 49;
                }
                break;
            case 49:
                if (this.tickWait(this.longStep)) {
                    this.stage = 50;
                }
                break;
            case 50:
                // The result is not tested, so stage 51 is not reached from this case.
                this.waitForLine(g, 39);
                break;
            case 51:
                if (this.slideOut(g)) {
                    this.setGameFlag(false);
                    this.stage = 52;
                }
                break;
            case 52:
                if (RenderUtil.fadeOut(g)) {
                    this.stage = 53;
                }
                break;
            case 53:
                this.waitForLine(g, 45);
                break;
            case 54:
                if (this.updateTextBox(g, 5)) {
                    this.stage = 55;
                }
                break;
            case 55:
                if (this.tickWait(this.shortStep)) {
                    this.setActorFrame(1, 4);
                    this.setActorOffsetY(1, 4);
                    this.stage = 56;
                }
                break;
            case 56:
                if (this.drawTalkLine(g)) {
                    this.stage = 57;
                }
                break;
            case 57:
                if (RenderUtil.fadeIn(g)) {
                    this.scrollCamera(-78, -404);
                    this.setActorPosition(1, 258, 557);
                    this.world.redrawRequested = true;
                }
        }

    }

    /**
     * Five x,y points copied by setupScene7, where iconSprite is drawn in updateScene7;
     * releaseBannerSprite nulls each row and then the array.
     */
    public int[][] bannerPoints;

    /**
     * Setup for state 17. Actor 1 is hidden for updateScene17 to show, and one /xg/1 sprite is
     * placed at (192, 152) by setSpriteFrames. Three messages are queued with 80 as setMessages'
     * second argument, and drawTypedMessages plays them in updateScene17 stage 14.
     */
    private void setupScene17() {
        scrollCamera(-32, -55);
        setTalkLines(this.loadTalkLines(9, 4));
        placeActor(1, 207, 223, 7);
        placeActor(2, 177, 223, 7);
        setActorVisible(1, false);
        int[] heads = new int[]{0, 1, 4};
        loadHeadSprites(heads);
        loadSprites(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        int[][] frames = new int[][]{{0, 192, 152}};
        setSpriteFrames(frames, new boolean[][]{{false}});
        setMessages(new String[]{"Hồng trần, quyến rũ... / Nào ai ngờ.", "Thế gian, /Biết bao nhiêu anh hùng...", "Thà làm quỷ phong lưu, /quyết không làm người vô tình."}, 80);
        loadEffect();
    }

    /**
     * Frame script for state 33. The actors walk 148 pixels up, to 645, 645 and 625 from 793, 793
     * and 773, and actor 1 turns. Then come the talk line and a fade that sets frame 6. This
     * method ends each case with return instead of break.
     */
    private void updateScene33(Graphics g) {
        switch (stage) {
            case 0:
                moveActorUp(2, 645);
                moveActorUp(3, 645);

                if (moveActorUp(1, 625)) {
                    setActorFrame(1, 4);
                    stage = 1;
                }

                return;
            case 1:
                if (drawTalkLine(g)) {
                    stage = 2;
                }

                return;
            case 2:
                if (RenderUtil.fadeIn(g)) {
                    setActorFrame(1, 6);
                    world.redrawRequested = true;
                }

                return;
            default:
        }
    }

    /**
     * Setup for state 19. Actors 1 and 2 are placed hidden, and setupPanels rebuilds characters 0
     * and 1's stats, skills and slots.
     */
    private void setupScene19() {
        scrollCamera(-113, -30);
        setTalkLines(this.loadTalkLines(10, 1));
        placeActor(1, 280, 169, 4);
        placeActor(2, 250, 169, 4);
        setActorVisible(1, false);
        setActorVisible(2, false);
        int[] heads = new int[]{0, 1};
        loadHeadSprites(heads);
        setupPanels();
    }

    private void updateScene31(Graphics g) {
        switch (stage) {
            case 0:
                moveActorUp(2, 224);
                moveActorUp(3, 204);

                if (moveActorUp(1, 224)) {
                    stage = 1;
                }

                return;
            case 1:
                if (waitForLine(g, 18)) {
                    stage = 2;
                }

                return;
            case 2:
                setActorFrame(3, 4);
                stage = 3;
                return;
            case 3:
                if (drawTalkLine(g)) {
                    stage = 4;
                }

                return;
            case 4:
                if (RenderUtil.fadeIn(g)) {
                    world.requestRedraw(11, 1);
                }

                return;
            default:
        }
    }

    /**
     * Setup for state 7. Sprite 0 (/xg/1) gets two points, (151, 243) and (151, 317), via
     * setSpriteFrames, and three pose sprites are loaded. iconSprite (/xg/9, animation 1) and its
     * five bannerPoints are prepared for updateScene7's blacked-out stages.
     */
    private void setupScene7() {
        scrollCamera(0, -104);
        setTalkLines(this.loadTalkLines(4, 1));
        placeActor(1, 152, 478, 5);
        placeActor(2, 127, 498, 5);
        int[] heads = new int[]{0, 1, 7};
        loadHeadSprites(heads);
        String[] spritePaths = new String[]{"/xg/1"};
        int[][] spriteCoords = new int[][]{{-1, -1}};
        boolean[] spriteFlags = new boolean[]{true};
        int[][] frames = new int[][]{{0, 151, 243, 151, 317}};
        loadSprites(spritePaths, spriteCoords, spriteFlags);
        setSpriteFrames(frames, new boolean[][]{{false, false}});
        loadPoseSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        this.iconSprite = new Sprite("/xg/9.sprite", "/xg/9.png");
        this.iconSprite.setAnimation(1);
        int[][] points = new int[][]{{160, 93}, {64, 159}, {256, 159}, {85, 239}, {235, 239}};
        // A fresh 5 x 2 array is filled element by element, so bannerPoints shares no rows with
        // the local points array.
        this.bannerPoints = new int[points.length][2];

        for (int row = 0; row < this.bannerPoints.length; ++row) {
            for (int col = 0; col < this.bannerPoints[row].length; ++col) {
                this.bannerPoints[row][col] = points[row][col];
            }
        }

        loadEffect();
        this.createTextBox("cx");
    }

    /**
     * Frame script for state 29: a short wait, the talk line, then a fade that sets actor 1 at
     * (450, 562) with frame 6.
     */
    private void updateScene29(Graphics g) {
        switch (stage) {
            case 0:
                if (this.tickWait(shortStep)) {
                    stage = 1;
                }

                return;
            case 1:
                if (drawTalkLine(g)) {
                    stage = 2;
                }

                return;
            case 2:
                if (RenderUtil.fadeIn(g)) {
                    this.setActorPosition(1, 450, 562);
                    this.setActorFrame(1, 6);
                    world.redrawRequested = true;
                }

                return;
            default:
        }
    }

    /**
     * Frees iconSprite and bannerPoints after updateScene7's talk line. Each row is nulled before
     * the outer array, and System.gc requests a collection.
     */
    private void releaseBannerSprite() {
        if (this.iconSprite != null) {
            this.iconSprite.image = null;
            this.iconSprite = null;
        }

        if (this.bannerPoints != null) {
            for (int row = 0; row < this.bannerPoints.length; ++row) {
                this.bannerPoints[row] = null;
            }

            this.bannerPoints = null;
        }

        System.gc();
    }

    private void updateScene23(Graphics g) {
        switch (stage) {
            case -13:
                this.setSpriteAnim(0, 4);
                this.setSpriteOriginY(0, 3);
                stage = 13;
                return;
            case -9:
                this.setActorFrame(1, 5);
                this.setActorOffsetY(1, 2);
                stage = 9;
                return;
            case -1:
                if (this.waitForLine(g, 1)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteFrame(1, 0);
                    this.setSpriteActiveAt(0, true);
                    this.setSpriteActiveAt(1, true);
                    stage = 1;
                }

                return;
            case 0:
                if (this.tickWait(mediumStep)) {
                    stage = -1;
                }

                return;
            case 1:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteActiveAt(0, false);
                    this.setSpriteActiveAt(1, false);
                    stage = 2;
                }

                return;
            case 2:
                // The list {0, -1} mixes sprite 0 and actor 1.
                if (drawTextBoxFrames(g, new int[]{0, -1})) {
                    stage = 4;
                }

                return;
            case 4:
                if (isReady()) {
                    stage = 5;
                }

                return;
            case 5:
                scrollCameraBy(-416, GameConfig2.depth);
                if (animatePoses(g, new int[]{0, 1, 2}, new int[]{182, 86, 132, 118, 213, 136}, false, 4)) {
                    stage = 6;
                }

                return;
            case 6:
                if (isReady()) {
                    stage = 7;
                }

                return;
            case 7:
                if (updateTextBoxFrames(g, new int[]{0, -1})) {
                    stage = 8;
                }

                return;
            case 8:
                if (waitForLine(g, 4)) {
                    stage = -9;
                }

                return;
            case 9:
                if (waitForLine(g, 5)) {
                    stage = -13;
                }

                return;
            case 13:
                if (drawTalkLine(g)) {
                    stage = 14;
                }

                return;
            case 14:
                if (RenderUtil.fadeIn(g)) {
                    scrollCamera(-66, -435);
                    this.setActorPosition(1, 220, 586);
                    this.setActorFrame(1, 4);
                    world.game.party.setSlot(3, 2);
                    world.redrawRequested = true;
                }

                return;
            default:
        }
    }

    private void setupScene9() {
        scrollCamera(0, -144);
        setTalkLines(this.loadTalkLines(5, 2));
        placeActor(1, 502, 594, 5);
        placeActor(2, 442, 594, 5);
        setActorVisible(1, false);
        setActorVisible(2, false);
        int[] heads = new int[]{0, 1, 7};
        loadHeadSprites(heads);
        String[] spritePaths = new String[]{"/xg/7", "/xg/3", "/xg/3", "/xg/3"};
        int[][] spriteCoords = new int[][]{{152, 282}, {142, 223}, {93, 333}, {207, 374}};
        boolean[] spriteFlags = new boolean[]{false, false, false, false};
        loadSprites(spritePaths, spriteCoords, spriteFlags);
        loadEffect();
        this.createTextBox("cx");
    }

    /**
     * Frame script for state 21. Before the switch, once stage passes 12 and while effectSprite
     * exists, effectSprite is drawn at the four positions pairs. In the switch, text-box frames
     * move particle sprites 0 to 4 around (205, 557), a pose sequence runs with the camera-offset
     * call at -411, and sprite 0 shows all five of its parts for one effect. armSprite then
     * appears for stage 16, which drawScene21 paints. The last stage runs runFade and
     * releaseSprites2 on every frame.
     */
    private void updateScene21(Graphics g) {
        if (this.stage > 12 && this.effectSprite != null) {
            if (!this.effectSprite.visible) {
                this.effectSprite.visible = true;
            }

            // positions holds four pairs, so effectSprite is drawn four times, each shifted by
            // (-85, -361); for example (179, 586) becomes (94, 225).
            for (int index = 0; index < this.positions.length; index += 2) {
                this.effectSprite.setPosition(this.positions[index] - 85, this.positions[index + 1] - 361);
                this.effectSprite.draw(g);
            }

            // Advanced once per frame, after all four draws.
            this.effectSprite.advanceFrame();
        }

        switch (this.stage) {
            case -1:
                if (this.tickWait(mediumStep)) {
                    this.stage = 1;
                }

                return;
            case 0:
                if (this.updateTextBoxFrames(g, new int[]{0, 1, 2, 3, 4})) {
                    this.stage = -1;
                }

                return;
            case 1:
                if (this.waitForLine(g, 15)) {
                    this.stage = 2;
                }

                return;
            case 2:
                if (drawTextBoxFrames(g, new int[]{0, 1, 2, 3, 4})) {
                    this.setSpritePosition(0, 205, 557);
                    this.setSpritePosition(1, 114, 474);
                    this.setSpritePosition(4, 296, 474);
                    this.setSpritePosition(2, 114, 544);
                    this.setSpritePosition(3, 296, 544);
                    this.setSpriteAnim(0, 4);
                    this.setSpriteAnim(1, 4);
                    this.setSpriteAnim(2, 7);
                    this.setSpriteAnim(3, 6);
                    this.setSpriteAnim(4, 4);
                    this.stage = 3;
                }

                return;
            case 3:
                this.drawEffect(g);
                if (this.tickWait(mediumStep)) {
                    this.stage = 4;
                }

                return;
            case 4:
                if (drawTextBoxFrames(g, new int[]{-1, -2})) {
                    this.setActorPosition(1, 217, 610);
                    this.setActorPosition(2, 192, 620);
                    this.setActorFrame(1, 5);
                    this.setActorFrame(2, 5);
                    this.stage = 5;
                }

                return;
            case 5:
                if (isReady()) {
                    this.stage = 6;
                }

                return;
            case 6:
                this.scrollCameraBy(-411, GameConfig2.depth);
                if (this.animatePoses(g, new int[]{0, 1, 2}, new int[]{185, 98, 150, 143, 221, 143}, false, 4)) {
                    this.stage = 7;
                }

                return;
            case 7:
                if (this.isReady()) {
                    this.stage = 8;
                }

                return;
            case 8:
                if (updateTextBoxFrames(g, new int[]{-1, -2})) {
                    this.stage = 9;
                }

                return;
            case 9:
                if (this.updateTextBoxFrames(g, new int[]{0, 1, 2, 3, 4})) {
                    this.stage = 10;
                }

                return;
            case 10:
                if (this.tickWait(mediumStep)) {
                    this.stage = 11;
                }

                return;
            case 11:
                if (advanceSprite(0, 1)) {
                    this.setSpriteOriginY(0, 16);
                    this.stage = 12;
                }

                return;
            case 12:
                if (this.waitForLine(g, 16)) {
                    this.setSpriteAnim(1, 10);
                    this.setSpriteAnim(4, 10);
                    this.setSpriteAnim(2, 11);
                    this.setSpriteAnim(3, 12);
                    this.stage = 13;
                }

                return;
            case 13:
                if (this.tickWait(longStep)) {
                    this.setSpriteFrame(0, 0);

                    for (int part = 0; part < 5; ++part) {
                        this.setSpriteVisibleAt(0, part, true);
                    }

                    this.stage = 14;
                }

                return;
            case 14:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    for (int part = 0; part < 5; ++part) {
                        this.setSpriteVisibleAt(0, part, false);
                    }

                    this.stage = 15;
                }

                return;
            case 15:
                if (isReady()) {
                    this.armSprite.visible = true;
                    this.stage = 16;
                }

                return;
            case 16:
                this.drawEffect(g);
                this.scrollCameraBy(-411, GameConfig2.depth);
                if (this.tickWait(30)) {
                    this.setSpriteAnim(5, 3);
                    this.setSpriteActive(5, true);
                    this.stage = 18;
                }

                return;
            case 18:
                this.scrollCameraBy(-411, GameConfig2.depth);
                this.drawEffect(g);
                if (world.particleLayer.sprites[5].frame == world.particleLayer.sprites[5].frameCount() - 1) {
                    this.setSpriteAnim(5, 4);
                    this.stage = 19;
                }

                return;
            case 19:
                this.scrollCameraBy(-411, GameConfig2.depth);
                this.drawEffect(g);
                if (this.tickWait(this.longStep)) {
                    this.stage = 20;
                }

                return;
            case 20:
                if (this.tickWait(shortStep)) {
                    this.stage = 21;
                }

                return;
            case 21:
                if (this.waitForLine(g, 17)) {
                    this.stage = 22;
                }

                return;
            case 22:
                advanceSprite(101, 0);
                if (advanceSprite(100, 0)) {
                    this.setActorOffsetY(1, 2);
                    this.stage = 23;
                }

                return;
            case 23:
                if (drawTalkLine(g)) {
                    this.stage = 24;
                }

                return;
            case 24:
                this.runFade(g);
                this.releaseSprites2();
                return;
            default:
        }
    }

    private void setupScene5() {
        scrollCamera(-25, -73);
        setTalkLines(this.loadTalkLines(3, 3));
        placeActor(1, 230, 240, 6);
        placeActor(2, 255, 250, 6);
        setActorOffsetY(1, 6);
        setActorOffsetY(2, 6);
        int[] heads = new int[]{0, 1, 12, 8};
        loadHeadSprites(heads);
        loadSprites(new String[]{"/xg/1"}, new int[][]{{259, 255}}, new boolean[]{false});
        loadEffect();
        setMessages(new String[]{"Ha ha ha ha"}, 30);
        world.game.party.setFlag(true);
        loadImages();
        createTextBox("cx");
    }

    private void updateScene17(Graphics g) {
        switch (stage) {
            case -10:
                if (tickWait(2)) {
                    this.setSpriteAnim(0, 0);
                    this.setLayerVisible(0, 0, true);
                    this.setLayerVisible(0, 1, true);
                    this.stage = 10;
                }

                return;
            case -7:
                if (tickWait(2)) {
                    this.setSpriteFrame(0, 1);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 6;
                }

                return;
            case -6:
                if (isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.setSpriteFrameAt(0, 0, 177, 243);
                    this.stage = -7;
                }

                return;
            case -4:
                this.setActorOffsetY(1, 0);
                this.setActorOffsetY(2, 0);
                this.setActorFrame(1, 5);
                this.setActorFrame(2, 5);
                this.stage = 4;
                return;
            case 0:
                if (tickWait(longStep)) {
                    this.setActorVisible(1, true);
                    this.setLayerVisible(1, 0, false);
                    this.stage = 1;
                }

                return;
            case 1:
                if (tickWait(shortStep)) {
                    this.setActorFrame(1, 4);
                    this.stage = 2;
                }

                return;
            case 2:
                if (tickWait(shortStep)) {
                    this.setActorFrame(1, 6);
                    this.setActorOffsetY(1, 7);
                    this.setActorOffsetY(2, 8);
                    this.stage = 3;
                }

                return;
            case 3:
                if (waitForLine(g, 3)) {
                    this.stage = -4;
                }

                return;
            case 4:
                if (this.waitForLine(g, 38)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 5;
                }

                return;
            case 5:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteFrame(0, 1);
                    this.setSpriteFrameAt(0, 0, 207, 243);
                    this.stage = -6;
                }

                return;
            case 6:
                if (isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.stage = 7;
                }

                return;
            case 7:
                if (tickWait(this.shortStep)) {
                    this.stage = 8;
                }

                return;
            case 8:
                if (this.waitForLine(g, 44)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteFrameAt(0, 0, 192, 152);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 9;
                }

                return;
            case 9:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.stage = -10;
                }

                return;
            case 10:
                if (world.particleLayer.sprites[0].frame == world.particleLayer.sprites[0].frameCount() - 1) {
                    this.setSpriteAnim(0, 1);
                    this.setActorVisible(1, false);
                    this.setActorVisible(2, false);
                    this.stage = 11;
                }

                return;
            case 11:
                if (world.particleLayer.sprites[0].frame == world.particleLayer.sprites[0].frameCount() - 1) {
                    this.setLayerVisible(0, 0, false);
                    this.setLayerVisible(0, 1, false);
                    this.stage = 12;
                }

                return;
            case 12:
                if (tickWait(mediumStep)) {
                    this.stage = 13;
                }

                return;
            case 13:
                if (RenderUtil.fadeIn(g)) {
                    world.darkenBackground = true;
                    this.stage = 14;
                }

                return;
            case 14:
                if (drawTypedMessages(g)) {
                    this.setActorVisible(1, true);
                    this.setActorVisible(2, true);
                    world.darkenBackground = false;
                    world.requestRedraw(13, 1);
                }

                return;
            default:
        }
    }

    private void setupScene3() {
        scrollCamera(-52, -60);
        setTalkLines(loadTalkLines(2, 1));
        placeActor(1, 222, 380, 5);
        placeActor(2, 197, 395, 5);
        int[] heads = new int[]{0, 1, 5, 12};
        loadHeadSprites(heads);
        loadPoseSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        loadSprites(new String[]{"/xg/1"}, new int[][]{{252, 255}}, new boolean[]{false});
        this.barSprite = new Sprite("/xg/9.sprite", "/xg/9.png");
        this.barSprite.setAnimation(1);
        int[][] points = new int[][]{{160, 93}, {64, 159}, {256, 159}, {85, 239}, {235, 239}};
        this.pathPoints = new int[points.length][2];

        for (int row = 0; row < this.pathPoints.length; ++row) {
            for (int col = 0; col < this.pathPoints[row].length; ++col) {
                this.pathPoints[row][col] = points[row][col];
            }
        }

        createTextBox("cx");
        loadEffect();
    }

    private void updateScene19(Graphics g) {
        switch (stage) {
            case 0:
                if (tickWait(shortStep)) {
                    this.setSpriteAnim(2, 0);
                    this.setLayerVisible(2, 0, true);
                    this.setLayerVisible(2, 1, true);
                    this.stage = 1;
                }

                return;
            case 1:
                if (world.particleLayer.sprites[2].frame == world.particleLayer.sprites[2].frameCount() - 1) {
                    this.setSpriteAnim(2, 1);
                    this.setLayerVisible(0, 0, true);
                    this.setLayerVisible(1, 0, true);
                    this.stage = 2;
                }

                return;
            case 2:
                if (world.particleLayer.sprites[2].frame == world.particleLayer.sprites[2].frameCount() - 1) {
                    this.setLayerVisible(2, 0, false);
                    this.setLayerVisible(2, 1, false);
                    this.stage = 3;
                }

                return;
            case 3:
                if (tickWait(shortStep)) {
                    this.setSpriteAnim(1, 7);
                    this.setSpriteAnim(0, 6);
                    this.stage = 4;
                }

                return;
            case 4:
                if (drawTalkLine(g)) {
                    this.stage = 5;
                }

                return;
            case 5:
                if (RenderUtil.fadeIn(g)) {
                    this.setActorVisible(1, true);
                    this.setActorVisible(2, true);
                    this.scrollCamera(-122, -40);
                    this.setActorPosition(1, 296, 198);
                    world.redrawRequested = true;
                }

                return;
            default:
        }
    }

    private void releaseSecondBannerSprite() {
        if (this.barSprite != null) {
            this.barSprite.image = null;
            this.barSprite = null;
        }

        if (this.pathPoints != null) {
            for (int row = 0; row < this.pathPoints.length; ++row) {
                this.pathPoints[row] = null;
            }

            this.pathPoints = null;
        }

        System.gc();
    }

    private void updateScene7(Graphics g) {
        switch (this.stage) {
            case -28:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);

                for (int point = 0; point < this.bannerPoints.length; ++point) {
                    this.iconSprite.setPosition(this.bannerPoints[point][0], this.bannerPoints[point][1]);
                    this.iconSprite.draw(g);
                }

                this.iconSprite.advanceFrame();
                world.particleLayer.sprites[4].draw(g);
                if (this.iconSprite.frame == this.iconSprite.frameCount() - 1) {
                    this.stage = 28;
                }

                return;
            case -23:
                if (updateTextBox(g, -1)) {
                    this.stage = 23;
                }

                return;
            case -21:
                if (this.tickWait(shortStep)) {
                    this.stage = 21;
                }

                return;
            case -19:
                this.scrollCameraTo(0, -76);
                if (this.scrollCameraTo(0, -76)) {
                    this.setLayerVisible(1, 0, true);
                    this.stage = 20;
                }

                return;
            case -9:
                if (this.tickWait(mediumStep)) {
                    this.stage = 9;
                }

                return;
            case 0:
                moveActorUp(2, 320);
                moveActorUp(2, 320);
                moveActorUp(1, 300);

                if (moveActorUp(1, 300)) {
                    stage = 1;
                }

                return;
            case 1:
                if (this.advanceSprite(100, 0)) {
                    this.stage = 2;
                }

                return;
            case 2:
                if (this.waitForLine(g, 1)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.setSpriteVisibleAt(0, 1, true);
                    this.stage = 3;
                }

                return;
            case 3:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.setSpriteVisibleAt(0, 1, false);
                    this.setSpriteFrameAt(0, 0, 152, 239);
                    this.stage = 4;
                }

                return;
            case 4:
                if (drawTextBoxFrames(g, new int[]{-1, 3})) {
                    this.stage = 5;
                }

                return;
            case 5:
                if (isReady()) {
                    this.stage = 6;
                }

                return;
            case 6:
                this.scrollCameraBy(-104, GameConfig2.depth);
                if (this.animatePoses(g, new int[]{0, 1, 2}, new int[]{154, 101, 120, 135, 186, 149}, false, 4)) {
                    this.stage = 7;
                }

                return;
            case 7:
                if (this.isReady()) {
                    this.stage = 8;
                }

                return;
            case 8:
                if (updateTextBoxFrames(g, new int[]{-1, 3})) {
                    this.stage = -9;
                }

                return;
            case 9:
                if (this.waitForLine(g, 4)) {
                    this.setSpriteAnim(3, 9);
                    this.setSpriteOriginY(3, 2);
                    this.stage = 10;
                }

                return;
            case 10:
                if (this.tickWait(mediumStep)) {
                    this.stage = 11;
                }

                return;
            case 11:
                if (this.waitForLine(g, 6)) {
                    this.stage = 12;
                }

                return;
            case 12:
                if (this.isReady()) {
                    this.setSpriteAnim(3, 10);
                    this.stage = 13;
                }

                return;
            case 13:
                if (world.particleLayer.sprites[1].frame == world.particleLayer.sprites[1].frameCount() - 1) {
                    this.setSpriteAnim(3, 11);
                    this.stage = 14;
                }

                return;
            case 14:
                if (world.particleLayer.sprites[1].frame == world.particleLayer.sprites[1].frameCount() - 1) {
                    this.setSpriteAnim(3, 12);
                    this.stage = 15;
                }

                return;
            case 15:
                if (this.waitForLine(g, 7)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 16;
                }

                return;
            case 16:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.setSpriteFrameAt(0, 0, 152, 310);
                    this.stage = 17;
                }

                return;
            case 17:
                if (isReady()) {
                    this.setLayerVisible(0, 0, true);
                    this.stage = -19;
                }

                return;
            case 20:
                this.drawEffect(g);
                this.scrollCameraBy(-76, GameConfig2.depth);
                if (this.tickWait(longStep)) {
                    this.stage = -21;
                }

                return;
            case 21:
                if (this.waitForLine(g, 9)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 22;
                }

                return;
            case 22:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.stage = -23;
                }

                return;
            case 23:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                this.setSpriteAnim(4, 4);
                this.setLayerVisible(4, 0, true);
                this.stage = 24;
                return;
            case 24:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                world.particleLayer.sprites[4].draw(g);
                if (this.tickWait(20)) {
                    this.setSpriteAnim(4, 5);
                    stage = 25;
                    stage = 25;
                }

                return;
            case 25:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                world.particleLayer.sprites[4].draw(g);
                if (this.tickWait(20)) {
                    this.setSpriteAnim(4, 6);
                    this.stage = 26;
                }

                return;
            case 26:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                world.particleLayer.sprites[4].draw(g);
                if (world.particleLayer.sprites[4].frame == world.particleLayer.sprites[4].frameCount() - 1) {
                    this.setSpriteAnim(4, 7);
                    this.stage = 27;
                }

                return;
            case 27:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);

                for (int point = 0; point < this.bannerPoints.length; ++point) {
                    this.iconSprite.setPosition(this.bannerPoints[point][0], this.bannerPoints[point][1]);
                    this.iconSprite.draw(g);
                }

                this.iconSprite.advanceFrame();
                world.particleLayer.sprites[4].draw(g);
                if (this.tickWait(30)) {
                    this.stage = -28;
                }

                return;
            case 28:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                world.particleLayer.sprites[4].draw(g);
                if (world.particleLayer.sprites[4].frame == world.particleLayer.sprites[4].frameCount() - 1) {
                    this.setSpriteAnim(4, 8);
                    this.stage = 29;
                }

                return;
            case 29:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                world.particleLayer.sprites[4].draw(g);
                if (this.tickWait(30)) {
                    this.setSpriteAnim(4, 1);
                    this.setSpriteOrigin(4, 0, 152, 288);
                    this.setActorVisible(2, false);
                    this.setLayerVisible(5, 0, true);
                    this.stage = 31;
                }

                return;
            case 31:
                if (this.tickWait(shortStep)) {
                    this.stage = 32;
                }

                return;
            case 32:
                if (this.drawTalkLine(g)) {
                    this.releaseBannerSprite();
                    this.stage = 33;
                }

                return;
            case 33:
                this.runFade(g);
                return;
            default:
        }
    }

	public int progress;
	public Sprite mainSprite;
	public Sprite sideSprite;
	public int[][] effectPositions;
	public Sprite shaSprite;
	public int[] shaPositions;
	public Image revealImage;

	private void setupScene1()
	{
		scrollCamera(-268, -40);
		setTalkLines(loadTalkLines(1, 2));
		placeActor(1, 491, 618, 5);
		placeActor(2, 451, 618, 5);
		loadHeadSprites(new int[] { 0, 1, 5, 4 });
		createTextBox("cx");
		armSprite = new Sprite("/other/sha.sprite", "/other/sha.png");
		armSprite.setAction(0);
		armSprite.looping = true;
		int[] positions = { 131, 25, 231, 25, 181, 45, 101, 55, 261, 55, 151, 75, 211, 75, 121, 105, 241, 105 };
		shaPositions = new int[positions.length];
		for (int i = 0; i < shaPositions.length; i++)
		{
			shaPositions[i] = positions[i];
		}
	}

	private void updateScene9(Graphics graphics)
	{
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
				if (updateTextBox(graphics, 2))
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
				if (RenderUtil.fadeIn(graphics))
				{
					setActorVisible(1, true);
					setActorVisible(2, true);
					GameState.current = 15;
					world.requestRedraw(2, 1);
				}
				break;
			default:
				break;
		}
	}

	private void setupScene125()
	{
		scrollCamera(0, -419);
		setTalkLines(loadTalkLines(63, 3));
		setActorVisible(1, false);
		setActorVisible(2, false);
		setActorVisible(3, false);
		loadHeadSprites(new int[] { 0, 1, 4, 10 });
		createTextBox("cx");
	}

	private void updateScene5(Graphics graphics)
	{
		switch (stage)
		{
			case -28:
				if (RenderUtil.fadeOut(graphics))
				{
					stage = 23;
				}
				break;
			case -27:
				drawScene(graphics);
				if (RenderUtil.fadeIn(graphics))
				{
					setGameFlag(false);
					stage = -28;
				}
				break;
			case -26:
				if (drawTypedMessages(graphics))
				{
					stage = -27;
				}
				drawScene(graphics);
				break;
			case -25:
				drawScene(graphics);
				// black band that shrinks to uncover the image
				graphics.setColor(0);
				graphics.fillRect(0, progress + 115, GameConfig2.screenWidth, cursorLayer.getHeight() - progress);
				progress += 2;
				if (progress >= cursorLayer.getHeight() + 20)
				{
					stage = -26;
				}
				break;
			case -24:
				drawScene(graphics);
				graphics.setColor(0);
				graphics.fillRect(0, progress + 115, GameConfig2.screenWidth, cursorLayer.getHeight() - progress);
				if (RenderUtil.fadeOut(graphics))
				{
					stage = -25;
				}
				break;
			case -23:
				if (RenderUtil.fadeIn(graphics))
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
				if (tickWait(mediumStep))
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
				if (world.particleLayer.sprites[3].frame == world.particleLayer.sprites[3].getFrameCount() - 1)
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
				if (tickWait(mediumStep))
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
				if (world.particleLayer.sprites[7].y > 54)
				{
					world.particleLayer.sprites[7].moveBy(0, -GameConfig2.depth);
					world.particleLayer.sprites[7].moveBy(0, -GameConfig2.depth);
					break;
				}
				setSpriteAnim(7, 1);
				stage = 9;
				break;
			case 9:
				if (world.particleLayer.sprites[7].frame == world.particleLayer.sprites[7].getFrameCount() - 1)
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
				if (tickWait(mediumStep))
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
					setSpriteActive(4, false);
					world.game.party.busy = true;
					setActorPosition(1, 144, 247);
					world.game.party.first.setAction(8);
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
				if (tickWait(mediumStep))
				{
					setSpriteActive(8, false);
					world.game.party.first.setAction(3);
					stage = 18;
				}
				break;
			case 18:
				if (tickWait(mediumStep))
				{
					stage = 20;
				}
				break;
			case 20:
				scrollToX(-287);
				if (moveActorRight(1, 480))
				{
					world.game.party.first.setAction(4);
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
					world.game.party.first.setAction(6);
					stage = 26;
				}
				break;
			case 26:
				scrollToX(-25);
				if (moveActorLeft(1, 183))
				{
					world.game.party.first.setAction(5);
					stage = 27;
				}
				break;
			case 27:
				scrollToY(-73);
				if (moveActorUp(1, 245))
				{
					world.game.party.first.setAction(3);
					stage = 29;
				}
				break;
			case 29:
				if (tickWait(mediumStep))
				{
					world.game.party.first.setAction(8);
					setSpriteActive(8, true);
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
				if (RenderUtil.fadeIn(graphics))
				{
					scrollCamera(-87, -75);
					setActorPosition(1, 240, 230);
					setActorFrame(1, 7);
					world.game.party.busy = false;
					world.redrawRequested = true;
					releaseImages();
				}
				break;
			default:
				break;
		}
	}

	private void setupScene127()
	{
		scrollCamera(-300, -112);
		setTalkLines(loadTalkLines(64, 1));
		placeActor(1, 472, 397, 5);
		placeActor(2, 447, 417, 5);
		placeActor(3, 497, 417, 5);
		loadHeadSprites(new int[] { 0, 1, 3, 6 });
		loadSprites(new String[] { "/xg/1", "/xg/11", "/xg/11" }, new int[][] { { -1, -1 }, { -1, -1 }, { -1, -1 } },
				new boolean[] { true, true, true });
		int[][] frames = new int[][] { { 0, 472, 230 }, { 1, 392, 255 }, { 2, 552, 255 } };
		setSpriteFrames(frames, new boolean[][] { new boolean[1], new boolean[1], new boolean[1] });
		loadPoseSprites(new String[] { "/xg/2", "/xg/2", "/xg/2" });
		loadEffect();
	}

	private void updateScene3(Graphics graphics)
	{
		switch (stage)
		{
			case -26:
				setSpriteAnim(4, 3);
				setSpriteActive(4, true);
				stage = 22;
				break;
			case -25:
				if (updateTextBoxFrames(graphics, new int[] { 0, 1 }))
				{
					stage = -26;
				}
				break;
			case -24:
				if (updateTextBoxFrames(graphics, new int[] { -2, 3 }))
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
				for (int i = 0; i < pathPoints.length; i++)
				{
					barSprite.setPosition(pathPoints[i][0], pathPoints[i][1]);
					barSprite.draw(graphics);
				}
				barSprite.nextFrame();
				world.particleLayer.sprites[3].draw(graphics);
				if (barSprite.frame == barSprite.getFrameCount() - 1)
				{
					stage = 15;
				}
				break;
			case -10:
				if (updateTextBox(graphics, -1))
				{
					stage = 10;
				}
				break;
			case 0:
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
				if (updateTextBoxFrames(graphics, new int[] { -1, -2 }))
				{
					stage = 7;
				}
				break;
			case 7:
				if (updateTextBoxFrames(graphics, new int[] { 0, 1, 2 }))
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
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				setSpriteAnim(3, 4);
				setSpriteActive(3, true);
				stage = 11;
				break;
			case 11:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				world.particleLayer.sprites[3].draw(graphics);
				if (tickWait(20))
				{
					setSpriteAnim(3, 5);
					stage = 12;
				}
				break;
			case 12:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				world.particleLayer.sprites[3].draw(graphics);
				if (tickWait(20))
				{
					setSpriteAnim(3, 6);
					stage = 13;
				}
				break;
			case 13:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				world.particleLayer.sprites[3].draw(graphics);
				if (world.particleLayer.sprites[3].frame == world.particleLayer.sprites[3].getFrameCount() - 1)
				{
					setSpriteAnim(3, 7);
					stage = 14;
				}
				break;
			case 14:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				for (int i = 0; i < pathPoints.length; i++)
				{
					barSprite.setPosition(pathPoints[i][0], pathPoints[i][1]);
					barSprite.draw(graphics);
				}
				barSprite.nextFrame();
				world.particleLayer.sprites[3].draw(graphics);
				if (tickWait(30))
				{
					stage = -15;
				}
				break;
			case 15:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				world.particleLayer.sprites[3].draw(graphics);
				if (world.particleLayer.sprites[3].frame == world.particleLayer.sprites[3].getFrameCount() - 1)
				{
					setSpriteAnim(3, 8);
					stage = 16;
				}
				break;
			case 16:
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				world.particleLayer.sprites[3].draw(graphics);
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
				if (tickWait(mediumStep))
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
				if (world.particleLayer.sprites[4].frame == world.particleLayer.sprites[4].getFrameCount() - 1)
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
				if (tickWait(mediumStep))
				{
					stage = 25;
				}
				break;
			case 25:
				if (drawTalkLine(graphics))
				{
					releaseSecondBannerSprite();
					stage = 26;
				}
				break;
			case 26:
				runFade(graphics);
				break;
			default:
				break;
		}
	}

	private void setupScene155()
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

	private void setupScene205()
	{
		scrollCamera(-255, -375);
		setTalkLines(loadTalkLines(81, 1));
		world.game.party.release(3);
		world.game.party.setSlot(2, 3);
		placeActor(1, 405, 544, 7);
		placeActor(2, 475, 544, 7);
		setActorVisible(1, false);
		loadHeadSprites(new int[] { 0, 3 });
		loadBanner("cg2", 0);
		setMessages(new String[] { "T\u1ea5m ch\u00e2n t\u00ecnh, gi\u00fap nhau khi ho\u1ea1n n\u1ea1n.",
				"T\u00ecnh y\u00eau trong b\u00e3o t\u00e1p, c\u00e0ng t\u1ecfa s\u00e1ng h\u01a1n.",
				"Ti\u00ean c\u0169ng t\u1ed1t, Ma c\u0169ng \u0111\u01b0\u1ee3c. /R\u1ed1t cu\u1ed9c c\u0169ng kh\u00f4ng c\u00e1ch n\u00e0o v\u01b0\u1ee3t qua \u0111\u01b0\u1ee3c t\u00ecnh y\u00eau.",
				"B\u1edfi v\u00ec.../m\u1ed9t ng\u01b0\u1eddi khi \u0111\u00e3 tu h\u00e0nh, /v\u0129nh vi\u1ec5n kh\u00f4ng c\u00f2n c\u00e1ch n\u00e0o h\u01a1n, /hai hi\u1ec7p kh\u00e1ch." },
				80);
		createTextBox("cx");
		setActorOffsetY(1, 8);
		setActorOffsetY(2, 8);
	}

	private void setupScene203()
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
			if (Integer.parseInt(ItemUtil.secondaryStock[0].elementAt(index).toString()) == id)
			{
				found = index;
			}
		}
		if (found != -1)
		{
			ItemUtil.decrementEntry(ItemUtil.secondaryStock, ItemUtil.secondaryStock[0].elementAt(found).toString(), false);
		}
	}

	// Adds one of item id to the stock its type column names, as a chest does.
	private static void giveItem(int id)
	{
		ItemUtil.addToStock(new StringBuffer(String.valueOf(id)).toString());
	}

	private void setupScene157()
	{
		scrollCamera(-143, -7);
		setTalkLines(loadTalkLines(79, 4));
		placeActor(1, 315, 210, 5);
		placeActor(2, 340, 230, 5);
		placeActor(3, 290, 230, 5);
		loadHeadSprites(new int[] { 0, 1, 3, 10 });
		loadSprites(new String[] { "/xg/1", "/xg/13", "/npc/59" }, new int[][] { { -1, -1 }, { -1, -1 }, { -1, -1 } },
				new boolean[] { true, true, true });
		int[][] frames = new int[][] { { 0, 315, 173, 315, 210, 340, 240 }, { 1, 315, 128 }, { 2, 290, 230 } };
		setSpriteFrames(frames, new boolean[][] { new boolean[3], new boolean[1], new boolean[1] });
		setMessages(new String[] { "V\u1edbi b\u1eadc qu\u00e2n v\u01b0\u01a1ng, c\u00e1i ch\u1ebft qu\u1ea3 l\u00e0 \u0111\u00e1ng ti\u1ebfc. /Nh\u01b0ng \u0111\u1ec3 l\u1ea1i m\u1ed9t l\u1ed1i tho\u00e1t cho nh\u00e2n lo\u1ea1i th\u00ec m\u1edbi l\u00e0 \u0111\u1ea1i cu\u1ed9c. /V\u00ec v\u1eady, s\u1ef1 hy sinh l\u00e0 v\u00f4 c\u00f9ng \u0111\u00e1ng gi\u00e1." },
				70);
		loadEffect();
	}

	private void setupScene201()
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

	private void setupScene151()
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

	private void setupScene153()
	{
		scrollCamera(-21, -52);
		setTalkLines(loadTalkLines(77, 3));
		placeActor(1, 190, 205, 13);
		placeActor(2, 165, 225, 5);
		placeActor(3, 215, 225, 5);
		loadHeadSprites(new int[] { 0, 1, 2, 3, 6 });
		loadSprites(new String[] { "/xg/1", "/xg/1" }, new int[][] { { 190, 150 }, { 190, 219 } }, new boolean[2]);
		loadPoseSprites(new String[] { "/xg/2", "/xg/2", "/xg/2" });
		createTextBox("cx");
		loadEffect();
	}

    public Image uiLayer;

    private void setupScene149() {
        scrollCamera(-72, -456);
        setTalkLines(loadTalkLines(75, 2));
        placeActor(1, 280, 799, 5);
        placeActor(2, 255, 784, 5);
        placeActor(3, 230, 799, 5);
        loadHeadSprites(new int[]{0, 1, 3});
    }

    private void drawScene21(Graphics graphics) {
        if (stage == 16) {
            armSprite.paint(graphics);
            armSprite.nextFrame();
        }
    }

    private void setupScene121() {
        scrollCamera(-252, -74);
        setTalkLines(loadTalkLines(61, 1));
        placeActor(1, 445, 242, 5);
        placeActor(2, 420, 262, 5);
        placeActor(3, 470, 262, 5);
        loadHeadSprites(new int[]{0, 2});
    }

    private void updateScene155(Graphics graphics) {
        switch (stage) {
            case -8:
                if (tickWait(mediumStep)) {
                    stage = 9;
                }
                break;
            case -4:
                // wait for the last frame of actor 2's animation
                if (world.particleLayer.sprites[2].frame == world.particleLayer.sprites[2].frameCount() - 1) {
                    setSpriteAnim(2, 0);
                    stage = 4;
                }
                break;
            case 0:
                {
                    moveActorUp(2, 230);
                    moveActorUp(3, 230);
                    if (moveActorUp(1, 210)) {
                        stage = 1;
                    }
                    break;
                }
            case 1:
                if (waitForLine(graphics, 8)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 2;
                }
                break;
            case 2:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    stage = 3;
                }
                break;
            case 3:
                if (isReady()) {
                    setSpriteActive(1, false);
                    setSpriteActive(2, true);
                    setSpriteAnim(2, 1);
                    stage = -4;
                }
                break;
            case 4:
                if (tickWait(longStep)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 1, true);
                    stage = 5;
                }
                break;
            case 5:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 1, false);
                    setSpriteVisibleAt(1, 0, true);
                    setSpriteVisibleAt(1, 1, true);
                    stage = 7;
                }
                break;
            case 7:
                drawEffect(graphics);
                scrollCameraBy(-5, GameConfig2.depth);
                if (tickWait(longStep)) {
                    stage = -8;
                }
                break;
            case 9:
                if (waitForLine(graphics, 9)) {
                    stage = 10;
                }
                break;
            case 10:
                {
                    advanceSprite(101, 0);
                    advanceSprite(102, 0);
                    if (advanceSprite(100, 0)) {
                        stage = 11;
                    }
                    break;
                }
            case 11:
                if (drawTalkLine(graphics)) {
                    stage = 12;
                }
                break;
            case 12:
                {
                    runFade(graphics);
                    break;
                }
            default:
                break;
        }
    }

    private void setupScene123() {
        scrollCamera(-273, -70);
        setTalkLines(loadTalkLines(62, 2));
        placeActor(1, 458, 229, 5);
        placeActor(2, 433, 249, 5);
        placeActor(3, 483, 249, 5);
        loadHeadSprites(new int[]{0, 1, 2, 3});
        loadSprites(new String[]{"/xg/1", "/xg/dj"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        setSpriteFrames(new int[][]{{0, 458, 242}, {1, 458, 136}}, new boolean[][]{{false}, {false}});
        loadEffect();
        createTextBox("cx");
    }

    private void updateScene205(Graphics graphics) {
        if (stage >= 6 && stage <= 8) {
            drawBanner(graphics);
        }
        switch (stage) {
            case 0:
                if (drawTextBox(graphics, -1)) {
                    stage = 1;
                }
                break;
            case 1:
                {
                    waitForLine(graphics, 1);
                    break;
                }
            case 2:
                if (moveActorRight(1, 445)) {
                    setActorFrame(2, 6);
                    stage = 3;
                }
                break;
            case 3:
                {
                    waitForLine(graphics, 7);
                    break;
                }
            case 4:
                if (moveActorRight(1, 457)) {
                    stage = 5;
                }
                break;
            case 5:
                if (RenderUtil.fadeIn(graphics)) {
                    stage = 6;
                }
                break;
            case 6:
                if (RenderUtil.fadeOut(graphics)) {
                    stage = 7;
                }
                break;
            case 7:
                if (drawTalkLine(graphics)) {
                    stage = 8;
                }
                break;
            case 8:
                if (RenderUtil.fadeIn(graphics)) {
                    stage = 9;
                }
                break;
            case 9:
                if (drawTypedMessages(graphics)) {
                    world.darkenBackground = false;
                    world.game.transitioning = true;
                    world.game.state = world.game.stateEnding;
                }
                break;
            default:
                break;
        }
    }

    private void setupScene107() {
        scrollCamera(-320, -165);
        setTalkLines(loadTalkLines(54, 1));
        placeActor(1, 510, 323, 6);
        placeActor(2, 535, 308, 6);
        placeActor(3, 535, 338, 6);
        loadHeadSprites(new int[]{0, 1, 7});
        loadSprites(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        setSpriteFrames(new int[][]{{0, 293, 254}}, new boolean[][]{{false}});
        loadEffect();
        createTextBox("cx");
    }

    private void updateScene203(Graphics graphics) {
        switch (stage) {
            case -10:
                if (isReady()) {
                    setSpriteActive(2, false);
                    stage = 7;
                }
                break;
            case -7:
                if (isReady()) {
                    stage = 6;
                }
                break;
            case -6:
                if (waitForLine(graphics, 8)) {
                    stage = -7;
                }
                break;
            case 0:
                if (waitForLine(graphics, 7)) {
                    stage = 1;
                }
                break;
            case 1:
                if (updateTextBox(graphics, -2)) {
                    setActorPosition(2, 315, 187);
                    stage = 2;
                }
                break;
            case 2:
                if (drawTextBox(graphics, -2)) {
                    stage = 3;
                }
                break;
            case 3:
                if (tickWait(mediumStep)) {
                    stage = 4;
                }
                break;
            case 4:
                if (updateTextBox(graphics, -2)) {
                    setActorPosition(2, 344, 210);
                    stage = 5;
                }
                break;
            case 5:
                if (drawTextBox(graphics, -2)) {
                    stage = -6;
                }
                break;
            case 6:
                if (waitForLine(graphics, 9)) {
                    stage = -10;
                }
                break;
            case 7:
                if (tickWait(mediumStep)) {
                    stage = 9;
                }
                break;
            case 9:
                if (waitForLine(graphics, 17)) {
                    stage = 10;
                }
                break;
            case 10:
                if (moveActorUp(1, 184)) {
                    stage = 11;
                }
                break;
            case 11:
                if (advanceSprite(100, 0)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 12;
                }
                break;
            case 12:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    setSpriteFrame(1, 0);
                    setSpriteVisibleAt(1, 0, true);
                    stage = 13;
                }
                break;
            case 13:
                scrollCameraBy(-7, GameConfig2.depth);
                if (sprites[1].frame == 4) {
                    setSpriteAnim(1, 11);
                    stage = 14;
                }
                break;
            case 14:
                scrollCameraBy(-7, GameConfig2.depth);
                if (isSpriteFinished(1)) {
                    setSpriteVisibleAt(1, 0, false);
                    stage = 15;
                }
                break;
            case 15:
                if (scrollToY(-7)) {
                    stage = 16;
                }
                break;
            case 16:
                if (waitForLine(graphics, 18)) {
                    stage = 17;
                }
                break;
            case 17:
                if (moveActorDown(1, 189)) {
                    setActorOffsetY(1, 8);
                    stage = 18;
                }
                break;
            case 18:
                if (drawTalkLine(graphics)) {
                    stage = 19;
                }
                break;
            case 19:
                if (RenderUtil.fadeIn(graphics)) {
                    world.darkenBackground = true;
                    stage = 20;
                }
                break;
            case 20:
                if (drawTypedMessages(graphics)) {
                    world.darkenBackground = false;
                    world.requestRedraw(4, 1);
                }
                break;
            default:
                break;
        }
    }

    private void setupScene109() {
        scrollCamera(-128, -122);
        setTalkLines(loadTalkLines(55, 1));
        loadHeadSprites(new int[]{0, 1, 3, 7});
        loadSprites(new String[]{"/xg/1", "/xg/13"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        setSpriteFrames(new int[][]{{0, 292, 316}, {1, 293, 207}}, new boolean[][]{{false}, {false}});
        loadEffect();
        setActorVisible(1, false);
        setActorVisible(2, false);
        setActorVisible(3, false);
    }

    private void updateScene157(Graphics graphics) {
        switch (stage) {
            case -21:
                scrollCameraBy(-7, GameConfig2.depth);
                if (tickWait(mediumStep)) {
                    stage = 18;
                }
                break;
            case -20:
                if (isReady()) {
                    stage = -21;
                }
                break;
            case -19:
                scrollCameraBy(-7, GameConfig2.depth);
                setActorFrame(2, 6);
                stage = 19;
                break;
            case -18:
                if (waitForLine(graphics, 25)) {
                    stage = -20;
                }
                break;
            case 0:
                if (waitForLine(graphics, 3)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 1;
                }
                break;
            case 1:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    stage = 2;
                }
                break;
            case 2:
                if (isReady()) {
                    setSpriteAnim(0, 1);
                    setSpriteAnim(2, 1);
                    stage = 4;
                }
                break;
            case 4:
                if (waitForLine(graphics, 17)) {
                    stage = 5;
                }
                break;
            case 5:
                if (RenderUtil.fadeIn(graphics)) {
                    world.darkenBackground = true;
                    stage = 6;
                }
                break;
            case 6:
                if (drawTypedMessages(graphics)) {
                    world.darkenBackground = false;
                    stage = 7;
                }
                break;
            case 7:
                if (RenderUtil.fadeOut(graphics)) {
                    stage = 9;
                }
                break;
            case 9:
                if (waitForLine(graphics, 18)) {
                    stage = 10;
                }
                break;
            case 10:
                if (moveActorUp(1, 190)) {
                    stage = 11;
                }
                break;
            case 11:
                if (waitForLine(graphics, 21)) {
                    stage = 12;
                }
                break;
            case 12:
                if (advanceSprite(100, 0)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 1, true);
                    stage = 13;
                }
                break;
            case 13:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 1, false);
                    setSpriteFrame(1, 0);
                    setSpriteVisibleAt(1, 0, true);
                    stage = 14;
                }
                break;
            case 14:
                scrollCameraBy(-7, GameConfig2.depth);
                if (sprites[1].frame == 4) {
                    setSpriteAnim(1, 11);
                    stage = 15;
                }
                break;
            case 15:
                scrollCameraBy(-7, GameConfig2.depth);
                if (isSpriteFinished(1)) {
                    setSpriteVisibleAt(1, 0, false);
                    stage = 17;
                }
                break;
            case 17:
                if (moveActorDown(1, 210)) {
                    setActorOffsetY(1, 4);
                    stage = -18;
                }
                break;
            case 18:
                scrollCameraBy(-7, GameConfig2.depth);
                if (waitForLine(graphics, 45)) {
                    stage = -19;
                }
                break;
            case 19:
                scrollCameraBy(-7, GameConfig2.depth);
                if (drawTalkLine(graphics)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 2, true);
                    stage = 20;
                }
                break;
            case 20:
                scrollCameraBy(-7, GameConfig2.depth);
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 2, false);
                    stage = 21;
                }
                break;
            case 21:
                scrollCameraBy(-7, GameConfig2.depth);
                if (drawTalkLine(graphics)) {
                    setSpriteFrame(2, 0);
                    setSpriteVisibleAt(2, 0, true);
                    stage = 22;
                }
                break;
            case 22:
                scrollCameraBy(-7, GameConfig2.depth);
                if (isSpriteFinished(2)) {
                    setActorVisible(3, false);
                    setSpriteFrame(2, 1);
                    stage = 23;
                }
                break;
            case 23:
                scrollCameraBy(-7, GameConfig2.depth);
                if (isSpriteFinished(2)) {
                    setSpriteVisibleAt(2, 0, false);
                    stage = 24;
                }
                break;
            case 24:
                scrollCameraBy(-5, GameConfig2.depth);
                if (tickWait(mediumStep)) {
                    stage = 25;
                }
                break;
            case 25:
                scrollCameraBy(-7, GameConfig2.depth);
                if (RenderUtil.fadeIn(graphics)) {
                    setMessages(new String[]{"Ngày hôm đó, /toàn tam giới hỗn loạn. /Tiên giới gần như đã lụi trong tiếng gầm thét tuyệt vọng.",
                            "Có rất ít người minh bạch... /Giờ khắc bắt đầu... /Người giả tạo theo thời gian, /thực sự kết thúc."},
                            70);
                    world.darkenBackground = true;
                    stage = 26;
                }
                break;
            case 26:
                if (drawTypedMessages(graphics)) {
                    world.darkenBackground = false;
                    world.game.transitioning = true;
                    world.game.state = world.game.stateEnding;
                }
                break;
            default:
                break;
        }
    }

    private void setupScene119() {
        scrollCamera(-32, -41);
        setTalkLines(loadTalkLines(60, 1));
        placeActor(1, 192, 387, 5);
        placeActor(2, 167, 407, 5);
        placeActor(3, 217, 407, 5);
        loadHeadSprites(new int[]{0, 1, 4});
    }

    private void updateScene201(Graphics graphics) {
        switch (stage) {
            case -8:
                if (tickWait(mediumStep)) {
                    stage = 9;
                }
                break;
            case -4:
                // wait for the last frame of actor 2's animation
                if (world.particleLayer.sprites[2].frame == world.particleLayer.sprites[2].frameCount() - 1) {
                    setSpriteAnim(2, 0);
                    stage = 4;
                }
                break;
            case 0:
                {
                    moveActorUp(2, 230);
                    moveActorUp(3, 230);
                    if (moveActorUp(1, 210)) {
                        stage = 1;
                    }
                    break;
                }
            case 1:
                if (waitForLine(graphics, 8)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 2;
                }
                break;
            case 2:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    stage = 3;
                }
                break;
            case 3:
                if (isReady()) {
                    setSpriteActive(1, false);
                    setSpriteActive(2, true);
                    setSpriteAnim(2, 1);
                    stage = -4;
                }
                break;
            case 4:
                if (tickWait(longStep)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 1, true);
                    stage = 5;
                }
                break;
            case 5:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 1, false);
                    setSpriteVisibleAt(1, 0, true);
                    setSpriteVisibleAt(1, 1, true);
                    stage = 7;
                }
                break;
            case 7:
                drawEffect(graphics);
                scrollCameraBy(-5, GameConfig2.depth);
                if (tickWait(longStep)) {
                    stage = -8;
                }
                break;
            case 9:
                if (waitForLine(graphics, 9)) {
                    stage = 10;
                }
                break;
            case 10:
                {
                    advanceSprite(101, 0);
                    advanceSprite(102, 0);
                    if (advanceSprite(100, 0)) {
                        stage = 11;
                    }
                    break;
                }
            case 11:
                if (drawTalkLine(graphics)) {
                    stage = 12;
                }
                break;
            case 12:
                {
                    runFade(graphics);
                    break;
                }
            default:
                break;
        }
    }

    private void setupScene117() {
        scrollCamera(-270, -416);
        setTalkLines(loadTalkLines(59, 1));
        placeActor(1, 462, 555, 7);
        placeActor(2, 432, 555, 7);
        placeActor(3, 492, 555, 6);
        setActorVisible(2, false);
        loadHeadSprites(new int[]{0, 1, 3});
        setMessages(new String[]{"Vài  ngày sau..."}, 90);
        createTextBox("cx");
        world.darkenBackground = true;
        setActorOffsetY(1, 6);
        setActorOffsetY(2, 6);
        setActorOffsetY(3, 6);
    }

    private void updateScene151(Graphics graphics) {
        switch (stage) {
            case -1:
                {
                    scrollCameraTo(0, -55);
                    if (scrollCameraTo(0, -55)) {
                        setSpriteFrame(0, 0);
                        setSpritePositionAt(0, 181, 211);
                        setSpriteActiveAt(0, true);
                        stage = 1;
                    }
                    break;
                }
            case 0:
                if (waitForLine(graphics, 5)) {
                    stage = -1;
                }
                break;
            case 1:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteActiveAt(0, false);
                    setSpriteAnim(5, 0);
                    setSpriteActive(5, true);
                    setSpriteFrame(1, 0);
                    setSpriteFrame(2, 1);
                    setSpriteActiveAt(1, true);
                    setSpriteActiveAt(2, true);
                    stage = 3;
                }
                break;
            case 3:
                drawEffect(graphics);
                scrollCameraBy(-55, GameConfig2.depth);
                // wait for the last frame of actor 5's animation
                if (world.particleLayer.sprites[5].frame == world.particleLayer.sprites[5].frameCount() - 1) {
                    setSpriteAnim(5, 1);
                    stage = 6;
                }
                break;
            case 6:
                drawEffect(graphics);
                scrollCameraBy(-55, GameConfig2.depth);
                if (tickWait(longStep)) {
                    stage = 7;
                }
                break;
            case 7:
                if (tickWait(mediumStep)) {
                    stage = 8;
                }
                break;
            case 8:
                {
                    advanceSprite(101, 0);
                    advanceSprite(102, 0);
                    if (advanceSprite(100, 0)) {
                        stage = 9;
                    }
                    break;
                }
            case 9:
                if (drawTalkLine(graphics)) {
                    stage = 10;
                }
                break;
            case 10:
                {
                    runFade(graphics);
                    break;
                }
            default:
                break;
        }
    }

    private void setupScene115() {
        scrollCamera(-32, -41);
        setTalkLines(loadTalkLines(58, 1));
        placeActor(1, 192, 387, 5);
        placeActor(2, 167, 407, 5);
        placeActor(3, 217, 407, 5);
        loadHeadSprites(new int[]{0, 1, 3, 4});
    }

    private void updateScene153(Graphics graphics) {
        switch (stage) {
            case -33:
                if (RenderUtil.fadeOut(graphics)) {
                    stage = 32;
                }
                break;
            case -32:
                {
                    fadeOutStep(graphics);
                    if (tickWait(longStep * 2)) {
                        setGameFlag(true);
                        scrollCamera(-309, -120);
                        setActorFrame(1, 4);
                        setActorPosition(1, 497, 281);
                        setActorFrame(2, 5);
                        setActorPosition(2, 514, 303);
                        setActorFrame(3, 5);
                        setActorPosition(3, 480, 303);
                        setActorOffsetY(1, 6);
                        setActorOffsetY(3, 0);
                        stage = -31;
                    }
                    break;
                }
            case -31:
                if (tickWait(longStep)) {
                    world.darkenBackground = false;
                    stage = -33;
                }
                break;
            case -10:
                setSpriteAnim(0, 4);
                stage = 10;
                break;
            case 0:
                if (waitForLine(graphics, 2)) {
                    setSpriteActiveAt(0, true);
                    setSpriteFrame(0, 0);
                    setSpriteActiveAt(1, true);
                    setSpriteFrame(1, 0);
                    stage = 1;
                }
                break;
            case 1:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteActiveAt(0, false);
                    setSpriteActiveAt(1, false);
                    stage = 2;
                }
                break;
            case 2:
                {
                    if (drawTextBoxFrames(graphics, new int[]{-1, 0})) {
                        stage = 3;
                    }
                    break;
                }
            case 3:
                if (isReady()) {
                    stage = 4;
                }
                break;
            case 4:
                {
                    scrollCameraBy(-52, GameConfig2.depth);
                    if (animatePoses(graphics, new int[]{0, 1, 2}, new int[]{174, 48, 147, 91, 211, 94}, false, 4)) {
                        stage = 5;
                    }
                    break;
                }
            case 5:
                if (scrollToY(-52)) {
                    stage = 6;
                }
                break;
            case 6:
                if (isReady()) {
                    stage = 7;
                }
                break;
            case 7:
                {
                    if (updateTextBoxFrames(graphics, new int[]{-1, 0})) {
                        stage = 8;
                    }
                    break;
                }
            case 8:
                if (tickWait(shortStep)) {
                    setSpriteAnim(0, 8);
                    stage = 9;
                }
                break;
            case 9:
                if (waitForLine(graphics, 9)) {
                    stage = -10;
                }
                break;
            case 10:
                if (waitForLine(graphics, 10)) {
                    setSpriteFrame(0, 0);
                    setSpriteActiveAt(0, true);
                    stage = 11;
                }
                break;
            case 11:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteActiveAt(0, false);
                    stage = 12;
                }
                break;
            case 12:
                if (isReady()) {
                    setSpriteAnim(0, 9);
                    stage = 13;
                }
                break;
            case 13:
                scrollCameraBy(-52, GameConfig2.depth);
                drawEffect(graphics);
                if (tickWait(longStep)) {
                    stage = 14;
                }
                break;
            case 14:
                {
                    waitForLine(graphics, 11);
                    break;
                }
            case 15:
                if (drawTextBox(graphics, 5)) {
                    stage = 17;
                }
                break;
            case 17:
                {
                    waitForLine(graphics, 12);
                    break;
                }
            case 18:
                if (updateTextBox(graphics, 5)) {
                    setSpritePosition(5, 205, 171);
                    stage = 19;
                }
                break;
            case 19:
                if (drawTextBox(graphics, 5)) {
                    stage = 20;
                }
                break;
            case 20:
                if (waitForLine(graphics, 19)) {
                    setSpriteFrame(0, 0);
                    setSpriteActiveAt(0, true);
                    setSpritePositionAt(0, 190, 142);
                    stage = 21;
                }
                break;
            case 21:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteActiveAt(0, false);
                    stage = 22;
                }
                break;
            case 22:
                if (isReady()) {
                    setSpriteAnim(0, 10);
                    stage = 23;
                }
                break;
            case 23:
                scrollCameraBy(-52, GameConfig2.depth);
                drawEffect(graphics);
                if (tickWait(longStep)) {
                    stage = 25;
                }
                break;
            case 25:
                {
                    scrollCameraBy(-52, GameConfig2.depth);
                    waitForLine(graphics, 20);
                    break;
                }
            case 26:
                scrollCameraBy(-52, GameConfig2.depth);
                if (moveSpriteLeft(5, 190)) {
                    stage = 27;
                }
                break;
            case 27:
                scrollCameraBy(-52, GameConfig2.depth);
                if (moveSpriteUp(5, 157)) {
                    setSpriteActive(5, false);
                    setSpriteActive(6, true);
                    setSpriteOriginY(5, 6);
                    stage = 28;
                }
                break;
            case 28:
                {
                    scrollCameraBy(-52, GameConfig2.depth);
                    waitForLine(graphics, 25);
                    break;
                }
            case 29:
                scrollCameraBy(-52, GameConfig2.depth);
                if (drawTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    stage = 30;
                }
                break;
            case 30:
                if (isReady()) {
                    stage = 31;
                }
                break;
            case 31:
                scrollCameraBy(-52, GameConfig2.depth);
                drawEffect(graphics);
                if (tickWait(longStep)) {
                    stage = -32;
                }
                break;
            case 32:
                if (updateTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    stage = 33;
                }
                break;
            case 33:
                if (drawTalkLine(graphics)) {
                    stage = 34;
                }
                break;
            case 34:
                if (RenderUtil.fadeIn(graphics)) {
                    setActorFrame(1, 6);
                    if (CharacterStats.getLevel(3) >= 4 && CharacterStats.getLevel(0) >= 65) {
                        GameState.current = 199;
                    }
                    world.redrawRequested = true;
                }
                break;
            default:
                break;
        }
    }

    private void setupScene113() {
        scrollCamera(-251, -436);
        setTalkLines(loadTalkLines(57, 1));
        placeActor(1, 439, 748, 5);
        placeActor(2, 419, 768, 5);
        placeActor(3, 459, 768, 5);
        loadHeadSprites(new int[]{0, 3});
    }

    public boolean active;
    public Image background;
    public Image foreground;
    public Sprite arrowSprite;
    public Sprite bubbleSprite;
    public int[][] paths;
    public int[] order;
    public int offsetX;
    public int offsetY;
    public Image panelImage;
    public int selection;

    private void runIntro2(Graphics g) {
        final boolean arrived;
        switch (this.stage) {
            case -4: {
                this.setActorOffsetY(3, 6);
                this.setActorFrame(3, 7);
                this.stage = 4;
                break;
            }
            case -3: {
                this.setActorOffsetY(1, 7);
                this.setActorFrame(1, 6);
                this.stage = 3;
                break;
            }
            case -2: {
                this.setActorOffsetY(2, 2);
                this.setActorFrame(2, 4);
                this.stage = 2;
                break;
            }
            case 0: {
                this.moveActorUp(2, 584);
                this.moveActorUp(3, 599);
                arrived = this.moveActorUp(1, 599);
                if (arrived) {
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                if (this.waitForLine(g, 1)) {
                    this.stage = -2;
                    return;
                }
                break;
            }
            case 2: {
                if (this.waitForLine(g, 4)) {
                    this.stage = -3;
                    return;
                }
                break;
            }
            case 3: {
                if (this.waitForLine(g, 7)) {
                    this.stage = -4;
                    return;
                }
                break;
            }
            case 4: {
                if (this.waitForLine(g, 19)) {
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                this.scrollCameraBy(-456, GameConfig2.depth);
                if (this.tickWait(this.longStep)) {
                    this.stage = 6;
                    return;
                }
                break;
            }
            case 6: {
                if (this.drawTalkLine(g)) {
                    this.stage = 7;
                    return;
                }
                break;
            }
            case 7: {
                if (RenderUtil.fadeIn(g)) {
                    this.setActorPosition(1, 250, 599);
                    this.setActorFrame(1, 5);
                    world.redrawRequested = true;
                }
                break;
            }
        }
    }

    private void layoutPanelOne() {
        this.scrollCamera(0, -60);
        this.setTalkLines(this.loadTalkLines(56, 1));
        this.placeActor(1, 156, 193, 4);
        this.placeActor(2, 116, 193, 4);
        this.placeActor(3, 135, 213, 4);
        this.setActorVisible(1, false);
        this.setActorVisible(2, false);
        this.setActorVisible(3, false);
        this.setActorOffsetY(1, 4);
        this.setActorOffsetY(2, 2);
        this.setActorOffsetY(3, 4);
        this.loadHeadSprites(new int[]{0, 1, 3});
    }

    private void tickPanelOne(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (this.waitForLine(g, 4)) {
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                this.advanceSprite(101, 0);
                this.advanceSprite(102, 0);
                if (this.advanceSprite(100, 0)) {
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                this.waitForLine(g, 5);
                return;
            }
            case 3: {
                if (this.advanceSprite(0, 1)) {
                    this.setSpriteOriginY(0, 16);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                if (this.drawTalkLine(g)) {
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                this.runFade(g);
                return;
            }
        }
    }

    private void layoutPanelTwo() {
        this.scrollCamera(-128, -80);
        this.setTalkLines(this.loadTalkLines(53, 1));
        this.placeActor(1, 312, 246, 5);
        this.placeActor(2, 287, 266, 5);
        this.placeActor(3, 337, 266, 5);
        this.loadHeadSprites(new int[]{0, 1, 3});
        this.loadSprites(new String[]{"/xg/1", "/xg/13", "/xg/dj"}, new int[][]{{312, 228}, {312, 159}, {-1, -1}}, new boolean[]{true, true, true});
        this.setSpriteFrames(new int[][]{{0, 287, 279}, {1, 312, 159}, {2, 312, 142}}, new boolean[][]{new boolean[1], new boolean[1], new boolean[1]});
        this.loadEffect();
    }

    private void tickPanelTwo(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (this.waitForLine(g, 5)) {
                    this.setSpriteActive(0, false);
                    this.setSpriteActive(5, true);
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                if (this.waitForLine(g, 7)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.setSpriteFrame(1, 0);
                    this.setSpriteVisibleAt(1, 0, true);
                    this.stage = 3;
                    return;
                }
                break;
            }
            case 3: {
                this.scrollCameraBy(-70, GameConfig2.depth);
                if (this.sprites[1].frame == 6) {
                    this.setSpriteActive(0, true);
                    this.setSpriteActive(5, false);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                this.scrollCameraBy(-70, GameConfig2.depth);
                if (this.sprites[1].frame == this.sprites[1].frameCount() - 1) {
                    this.setSpriteVisibleAt(1, 0, false);
                    this.stage = 6;
                    return;
                }
                break;
            }
            case 6: {
                this.waitForLine(g, 14);
                return;
            }
            case 7: {
                if (this.updateTextBox(g, 0)) {
                    this.setActorFrame(1, 4);
                    this.setActorOffsetY(1, 4);
                    this.stage = 8;
                    return;
                }
                break;
            }
            case 8: {
                if (this.drawTalkLine(g)) {
                    this.stage = 9;
                    return;
                }
                break;
            }
            case 9: {
                if (RenderUtil.fadeIn(g)) {
                    world.requestRedraw(17, 1);
                    return;
                }
                break;
            }
        }
    }

    private void layoutPanelThree() {
        this.scrollCamera(-133, -95);
        this.setTalkLines(this.loadTalkLines(52, 1));
        this.placeActor(1, 312, 256, 5);
        this.placeActor(2, 287, 276, 5);
        this.placeActor(3, 337, 276, 5);
        this.loadHeadSprites(new int[]{0});
        this.createTextBox("cx");
    }

    private void tickPanelThree(Graphics g) {
        switch (this.stage) {
            case -7: {
                this.scrollCameraTo(-128, -123);
                if (this.scrollCameraTo(-128, -123)) {
                    this.stage = 7;
                    return;
                }
                break;
            }
            case -8: {
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 8;
                    return;
                }
                break;
            }
            case -9: {
                this.setSpriteAnim(4, 4);
                this.setSpriteAnim(5, 4);
                this.stage = 9;
                return;
            }
            case -16: {
                this.scrollCameraTo(-128, -93);
                if (this.scrollCameraTo(-128, -93)) {
                    this.setLayerVisible(1, 0, true);
                    this.setSpriteOriginY(5, 0);
                    this.stage = 17;
                    return;
                }
                break;
            }
            case 0: {
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                this.scrollCameraTo(-128, -69);
                if (this.scrollCameraTo(-128, -69)) {
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                if (this.tickWait(this.mediumStep)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 3;
                    return;
                }
                break;
            }
            case 3: {
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteActiveAt(0, false);
                    this.setSpriteFrameAt(0, 0, 293, 245);
                    this.setSpriteAnim(3, 0);
                    this.setLayerVisible(3, 0, true);
                    this.setLayerVisible(3, 1, true);
                    this.setLayerVisible(3, 2, true);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                if (world.particleLayer.sprites[3].frame == world.particleLayer.sprites[3].frameCount() - 1) {
                    this.setSpriteAnim(3, 1);
                    this.setLayerVisible(2, 0, false);
                    this.setLayerVisible(2, 1, false);
                    this.setLayerVisible(2, 2, false);
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                if (world.particleLayer.sprites[3].frame == world.particleLayer.sprites[3].frameCount() - 1) {
                    this.setLayerVisible(3, 0, false);
                    this.setLayerVisible(3, 1, false);
                    this.setLayerVisible(3, 2, false);
                    this.setActorPosition(1, 293, 296);
                    this.setActorPosition(2, 268, 316);
                    this.setActorPosition(3, 318, 316);
                    this.setActorFrame(1, 5);
                    this.setActorFrame(2, 5);
                    this.setActorFrame(3, 5);
                    this.setActorVisible(1, false);
                    this.setActorVisible(2, false);
                    this.setActorVisible(3, false);
                    this.stage = 6;
                    return;
                }
                break;
            }
            case 6: {
                if (this.waitForLine(g, 2)) {
                    this.stage = -7;
                    return;
                }
                break;
            }
            case 7: {
                if (this.updateTextBoxFrames(g, new int[]{-1, -2, -3})) {
                    this.stage = -8;
                    return;
                }
                break;
            }
            case 8: {
                if (this.waitForLine(g, 3)) {
                    this.stage = -9;
                    return;
                }
                break;
            }
            case 9: {
                if (this.waitForLine(g, 5)) {
                    this.setSpriteAnim(5, 9);
                    this.stage = 10;
                    return;
                }
                break;
            }
            case 10: {
                if (this.tickWait(this.mediumStep)) {
                    this.setSpriteAnim(5, 10);
                    this.stage = 11;
                    return;
                }
                break;
            }
            case 11: {
                if (world.particleLayer.sprites[5].frame == world.particleLayer.sprites[5].frameCount() - 1) {
                    this.setSpriteAnim(5, 11);
                    this.stage = 12;
                    return;
                }
                break;
            }
            case 12: {
                if (world.particleLayer.sprites[5].frame == world.particleLayer.sprites[5].frameCount() - 1) {
                    this.setSpriteAnim(5, 12);
                    this.setSpriteFrame(0, 0);
                    this.setSpriteActiveAt(0, true);
                    this.stage = 13;
                    return;
                }
                break;
            }
            case 13: {
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteActiveAt(0, false);
                    this.setLayerVisible(0, 0, true);
                    this.stage = -16;
                    return;
                }
                break;
            }
            case 17: {
                this.drawEffect(g);
                this.scrollCameraBy(-93, GameConfig2.depth);
                if (this.tickWait(this.longStep)) {
                    this.stage = 18;
                    return;
                }
                break;
            }
            case 18: {
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 19;
                    return;
                }
                break;
            }
            case 19: {
                if (this.drawTalkLine(g)) {
                    this.stage = 20;
                    return;
                }
                break;
            }
            case 20: {
                this.runFade(g);
                return;
            }
        }
    }

    private void layoutPanelFour() {
        this.scrollCamera(-91, -55);
        this.setTalkLines(this.loadTalkLines(48, 1));
        this.placeActor(1, 346, 249, 6);
        this.placeActor(2, 326, 229, 6);
        this.loadHeadSprites(new int[]{0, 1});
        this.setActorOffsetY(1, 6);
        this.setActorOffsetX(2, 2);
        this.setActorOffsetY(2, 5);
        this.loadEffect();
    }

    private void tickPanelFour(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (this.waitForLine(g, 5)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.setSpriteFrame(1, 0);
                    this.setSpriteVisibleAt(1, 0, true);
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                this.scrollCameraBy(-122, GameConfig2.depth);
                if (this.sprites[1].frame == 6) {
                    this.setSpriteAnim(2, 14);
                    this.stage = 3;
                    return;
                }
                break;
            }
            case 3: {
                this.scrollCameraBy(-122, GameConfig2.depth);
                if (this.sprites[1].frame == this.sprites[1].frameCount() - 1) {
                    this.setSpriteVisibleAt(1, 0, false);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                if (this.scrollToY(-142)) {
                    this.setSpriteAnim(3, 4);
                    this.setSpriteOriginY(3, 4);
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                this.waitForLine(g, 12);
                return;
            }
            case 6: {
                if (RenderUtil.fadeIn(g)) {
                    this.scrollCamera(-128, -40);
                    this.setSpriteOrigin(3, 0, 296, 149);
                    this.setSpriteOrigin(4, 0, 271, 169);
                    this.setSpriteOrigin(5, 0, 321, 169);
                    this.setSpriteFrameAt(0, 0, 296, 159);
                    world.darkenBackground = true;
                    this.stage = 7;
                    return;
                }
                break;
            }
            case 7: {
                // The dark background is lifted after shortStep frames, and the fade in only
                // starts on the next stage.
                if (this.tickWait(this.shortStep)) {
                    world.darkenBackground = false;
                    this.stage = 8;
                    return;
                }
                break;
            }
            case 8: {
                if (RenderUtil.fadeOut(g)) {
                    this.stage = 9;
                    return;
                }
                break;
            }
            case 9: {
                if (this.tickWait(this.shortStep)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.stage = 10;
                    return;
                }
                break;
            }
            case 10: {
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.setSpriteAnim(6, 0);
                    this.setLayerVisible(6, 0, true);
                    this.setLayerVisible(6, 1, true);
                    this.setLayerVisible(6, 2, true);
                    this.stage = 11;
                    return;
                }
                break;
            }
            case 11: {
                if (world.particleLayer.sprites[6].frame == world.particleLayer.sprites[6].frameCount() - 1) {
                    this.setLayerVisible(3, 0, false);
                    this.setLayerVisible(4, 0, false);
                    this.setLayerVisible(5, 0, false);
                    this.setSpriteAnim(6, 1);
                    this.stage = 12;
                    return;
                }
                break;
            }
            case 12: {
                if (world.particleLayer.sprites[6].frame == world.particleLayer.sprites[6].frameCount() - 1) {
                    this.setLayerVisible(6, 0, false);
                    this.setLayerVisible(6, 1, false);
                    this.setLayerVisible(6, 2, false);
                    this.stage = 13;
                    return;
                }
                break;
            }
            case 13: {
                if (this.tickWait(this.mediumStep)) {
                    this.stage = 14;
                    return;
                }
                break;
            }
            case 14: {
                if (RenderUtil.fadeIn(g)) {
                    this.setActorVisible(1, true);
                    this.setActorVisible(2, true);
                    this.setActorVisible(3, true);
                    world.requestRedraw(15, 1);
                    return;
                }
                break;
            }
        }
    }

    private void layoutPanelFive() {
        this.scrollCamera(-91, -55);
        this.setTalkLines(this.loadTalkLines(49, 1));
        this.placeActor(1, 346, 249, 14);
        this.placeActor(2, 326, 229, 14);
        this.loadHeadSprites(new int[]{0, 1});
        this.loadSprites(new String[]{"/xg/1"}, new int[][]{{326, 238}}, new boolean[1]);
        this.loadPoseSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        this.loadEffect();
        this.createTextBox("cx");
    }

    private void tickPanelFive(Graphics g) {
        switch (this.stage) {
            case 0: {
                this.moveActorUp(2, 227);
                this.moveActorUp(3, 227);
                if (this.moveActorUp(1, 207)) {
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                if (this.drawTalkLine(g)) {
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                if (RenderUtil.fadeIn(g)) {
                    this.setActorFrame(1, 4);
                    world.redrawRequested = true;
                    return;
                }
                break;
            }
        }
    }

    private void layoutPanelSix() {
        this.scrollCamera(-320, -20);
        this.setTalkLines(this.loadTalkLines(51, 1));
        this.placeActor(1, 515, -7, 4);
        this.placeActor(2, 495, -22, 4);
        this.placeActor(3, 535, -22, 4);
        this.setActorOffsetY(2, 4);
        this.setActorOffsetY(3, 4);
        this.loadHeadSprites(new int[]{0, 1, 3});
    }

    private void tickPanelSix(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (this.drawScrollingCredits(g)) {
                    world.darkenBackground = false;
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                if (RenderUtil.fadeOut(g)) {
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                if (this.waitForLine(g, 4)) {
                    this.stage = 3;
                    return;
                }
                break;
            }
            case 3: {
                if (this.drawTextBox(g, -2)) {
                    this.setActorFrame(1, 6);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                if (this.drawTalkLine(g)) {
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                if (RenderUtil.fadeIn(g)) {
                    this.setActorPosition(1, 442, 555);
                    world.redrawRequested = true;
                    return;
                }
                break;
            }
        }
    }

    // Sets up the scene selected by SceneState.current.
    @Override
    public final void initScene() {
        this.waitLimit = 20;
        switch (GameState.current) {
            case 1: {
                this.setupScene1();
                break;
            }
            case 3: {
                this.setupScene3();
                break;
            }
            case 5: {
                this.setupScene5();
                break;
            }
            case 7: {
                this.setupScene7();
                break;
            }
            case 9: {
                this.setupScene9();
                break;
            }
            case 17: {
                this.setupScene17();
                break;
            }
            case 19: {
                this.setupScene19();
                break;
            }
            case 21: {
                this.setupScene21();
                break;
            }
            case 23: {
                this.setupScene23();
                break;
            }
            case 25: {
                this.setupScene25();
                break;
            }
            case 27: {
                this.setupScene27();
                break;
            }
            case 29: {
                this.setupScene29();
                break;
            }
            case 31: {
                this.setupScene31();
                break;
            }
            case 33: {
                this.setupScene33();
                break;
            }
            case 35: {
                this.setupScene35();
                break;
            }
            case 37: {
                this.setupScene37();
                break;
            }
            case 39: {
                this.setupScene39();
                break;
            }
            case 41: {
                this.setupScene41();
                break;
            }
            case 43: {
                this.setupScene43();
                break;
            }
            case 45: {
                this.setupScene45();
                break;
            }
            case 47: {
                this.setupScene47();
                break;
            }
            case 49: {
                this.setupScene49();
                break;
            }
            case 51: {
                this.setupScene51();
                break;
            }
            case 53: {
                this.setupScene53();
                break;
            }
            case 55: {
                this.setupScene55();
                break;
            }
            case 57: {
                this.setupScene57();
                break;
            }
            case 59: {
                this.setupScene59();
                break;
            }
            case 61: {
                this.setupScene61();
                break;
            }
            case 63: {
                this.setupScene63();
                break;
            }
            case 65: {
                this.setupScene65();
                break;
            }
            case 67: {
                this.setupScene67();
                break;
            }
            case 69: {
                this.setupScene69();
                break;
            }
            case 71: {
                this.setupScene71();
                break;
            }
            case 73: {
                this.setupScene73();
                break;
            }
            case 75: {
                this.setupScene75();
                break;
            }
            case 77: {
                this.setupScene77();
                break;
            }
            case 79: {
                this.setupScene79();
                break;
            }
            case 81: {
                this.setupScene81();
                break;
            }
            case 83: {
                this.setupScene83();
                break;
            }
            case 85: {
                this.setupScene85();
                break;
            }
            case 87: {
                this.setupScene87();
                break;
            }
            case 89: {
                this.setupScene89();
                break;
            }
            case 91: {
                this.setupScene91();
                break;
            }
            case 93: {
                this.setupScene93();
                break;
            }
            case 95: {
                this.layoutPanelFour();
                break;
            }
            case 97: {
                this.layoutPanelFive();
                break;
            }
            case 99: {
                this.setupScene99();
                break;
            }
            case 101: {
                this.layoutPanelSix();
                break;
            }
            case 103: {
                this.layoutPanelThree();
                break;
            }
            case 105: {
                this.layoutPanelTwo();
                break;
            }
            case 107: {
                this.setupScene107();
                break;
            }
            case 109: {
                this.setupScene109();
                break;
            }
            case 111: {
                this.layoutPanelOne();
                break;
            }
            case 113: {
                this.setupScene113();
                break;
            }
            case 115: {
                this.setupScene115();
                break;
            }
            case 117: {
                this.setupScene117();
                break;
            }
            case 119: {
                this.setupScene119();
                break;
            }
            case 121: {
                this.setupScene121();
                break;
            }
            case 123: {
                this.setupScene123();
                break;
            }
            case 125: {
                this.setupScene125();
                break;
            }
            case 127: {
                this.setupScene127();
                break;
            }
            case 129: {
                this.setupScene129();
                break;
            }
            case 131: {
                this.setupScene131();
                break;
            }
            case 133: {
                this.setupScene133();
                break;
            }
            case 135: {
                this.setupScene135();
                break;
            }
            case 137: {
                this.setupScene137();
                break;
            }
            case 139: {
                this.setupScene139();
                break;
            }
            case 141: {
                this.setupScene141();
                break;
            }
            case 143: {
                this.setupScene143();
                break;
            }
            case 145: {
                this.setupScene145();
                break;
            }
            case 147: {
                this.setupScene147();
                break;
            }
            case 149: {
                this.setupScene149();
                break;
            }
            case 151: {
                this.setupScene151();
                break;
            }
            case 153: {
                this.setupScene153();
                break;
            }
            case 155: {
                this.setupScene155();
                break;
            }
            case 157: {
                this.setupScene157();
                break;
            }
            case 201: {
                this.setupScene201();
                break;
            }
            case 203: {
                this.setupScene203();
                break;
            }
            case 205: {
                this.setupScene205();
                break;
            }
        }
        DialogScene.initSlot(1);
        DialogScene.initSlot(2);
        DialogScene.initSlot(3);
        DialogScene.initSlot(4);
    }

    @Override
    public final void render(Graphics g) {
        switch (GameState.current) {
            case 21: {
                this.drawScene21(g);
                break;
            }
        }
    }

    // Runs one frame of the scene selected by SceneState.current.
    @Override
    public final void renderOverlay(Graphics g) {
        switch (GameState.current) {
            case 1: {
                this.updateScene1(g);
                break;
            }
            case 3: {
                this.updateScene3(g);
                break;
            }
            case 5: {
                this.updateScene5(g);
                break;
            }
            case 7: {
                this.updateScene7(g);
                break;
            }
            case 9: {
                this.updateScene9(g);
                break;
            }
            case 17: {
                this.updateScene17(g);
                break;
            }
            case 19: {
                this.updateScene19(g);
                break;
            }
            case 21: {
                this.updateScene21(g);
                break;
            }
            case 23: {
                this.updateScene23(g);
                break;
            }
            case 25: {
                this.updateScene25(g);
                break;
            }
            case 27: {
                this.updateScene27(g);
                break;
            }
            case 29: {
                this.updateScene29(g);
                break;
            }
            case 31: {
                this.updateScene31(g);
                break;
            }
            case 33: {
                this.updateScene33(g);
                break;
            }
            case 35: {
                this.updateScene35(g);
                break;
            }
            case 37: {
                this.updateScene37(g);
                break;
            }
            case 39: {
                this.updateScene39(g);
                break;
            }
            case 41: {
                this.updateScene41(g);
                break;
            }
            case 43: {
                this.updateScene43(g);
                break;
            }
            case 45: {
                this.updateScene45(g);
                break;
            }
            case 47: {
                this.updateScene47(g);
                break;
            }
            case 49: {
                this.updateScene49(g);
                break;
            }
            case 51: {
                this.updateScene51(g);
                break;
            }
            case 53: {
                this.updateScene53(g);
                break;
            }
            case 55: {
                this.updateScene55(g);
                break;
            }
            case 57: {
                this.updateScene57(g);
                break;
            }
            case 59: {
                this.updateScene59(g);
                break;
            }
            case 61: {
                this.updateScene61(g);
                break;
            }
            case 63: {
                this.updateScene63(g);
                break;
            }
            case 65: {
                this.updateScene65(g);
                break;
            }
            case 67: {
                this.updateScene67(g);
                break;
            }
            case 69: {
                this.updateScene69(g);
                break;
            }
            case 71: {
                this.updateScene71(g);
                break;
            }
            case 73: {
                this.updateScene73(g);
                break;
            }
            case 75: {
                this.updateScene75(g);
                break;
            }
            case 77: {
                this.updateScene77(g);
                break;
            }
            case 79: {
                this.updateScene79(g);
                break;
            }
            case 81: {
                this.updateScene81(g);
                break;
            }
            case 83: {
                this.updateScene83(g);
                break;
            }
            case 85: {
                this.updateScene85(g);
                break;
            }
            case 87: {
                this.updateScene87(g);
                break;
            }
            case 89: {
                this.updateScene89(g);
                break;
            }
            case 91: {
                this.updateScene91(g);
                break;
            }
            case 93: {
                this.updateScene93(g);
                break;
            }
            case 95: {
                this.updateScene95(g);
                break;
            }
            case 97: {
                this.updateScene97(g);
                break;
            }
            case 99: {
                this.updateScene99(g);
                break;
            }
            case 101: {
                this.updateScene101(g);
                break;
            }
            case 103: {
                this.updateScene103(g);
                break;
            }
            case 105: {
                this.updateScene105(g);
                break;
            }
            case 107: {
                this.tickPanelThree(g);
                break;
            }
            case 109: {
                this.tickPanelFour(g);
                break;
            }
            case 111: {
                this.updateScene111(g);
                break;
            }
            case 113: {
                this.updateScene113(g);
                break;
            }
            case 115: {
                this.updateScene115(g);
                break;
            }
            case 117: {
                this.tickPanelSix(g);
                break;
            }
            case 119: {
                this.tickPanelFive(g);
                break;
            }
            case 121: {
                this.tickPanelOne(g);
                break;
            }
            case 123: {
                this.tickPanelTwo(g);
                break;
            }
            case 125: {
                this.updateScene125(g);
                break;
            }
            case 127: {
                this.updateScene127(g);
                break;
            }
            case 129: {
                this.updateScene129(g);
                break;
            }
            case 131: {
                this.updateScene131(g);
                break;
            }
            case 133: {
                this.updateScene133(g);
                break;
            }
            case 135: {
                this.updateScene135(g);
                break;
            }
            case 137: {
                this.updateScene137(g);
                break;
            }
            case 139: {
                this.updateScene139(g);
                break;
            }
            case 141: {
                this.updateScene141(g);
                break;
            }
            case 143: {
                this.updateScene143(g);
                break;
            }
            case 145: {
                this.updateScene145(g);
                break;
            }
            case 147: {
                this.updateScene147(g);
                break;
            }
            case 149: {
                this.runIntro2(g);
                break;
            }
            case 151: {
                this.updateScene151(g);
                break;
            }
            case 153: {
                this.updateScene153(g);
                break;
            }
            case 155: {
                this.updateScene155(g);
                break;
            }
            case 157: {
                this.updateScene157(g);
                break;
            }
            case 201: {
                this.updateScene201(g);
                break;
            }
            case 203: {
                this.updateScene203(g);
                break;
            }
            case 205: {
                this.updateScene205(g);
                break;
            }
        }
    }

}
