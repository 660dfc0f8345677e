package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Scripted cutscenes. Each scene has a loader that places the actors, sprites and dialogue, and an
// updater that advances a small state machine kept in the stage field once per frame.
public final class CutsceneScreen extends BaseScreen {
    public int counter;
    public boolean finished;
    public Sprite effectSprite;
    public Sprite shadowSprite;
    public Sprite leftSprite;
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
    public int delay;
    public Image leftImage;
    public Image rightImage;
    public int timer;
    public int[] points = {179, 586, 219, 536, 281, 536, 321, 586};
    private boolean started;
    public int pendingState;
    public int indexT;
    public int indexU;
    public int choiceState2;
    public int indexW;
    public int[][] rects = {{186, 20, 163, 63}, {138, 40, 130, 84}};

    /**
     * Five fields start at -2 rather than Java's default 0, so code that checks them must treat -2
     * as the initial value.
     */
    public CutsceneScreen(AbstractScreen game) {
        super(game);
        this.started = false;
        this.pendingState = -2;
        this.indexT = -2;
        this.indexU = -2;
        this.choiceState2 = -2;
        this.indexW = -2;
    }

    private void loadScene1() {
        scrollCamera(-12, -117);
        setTalkLines(loadTalkLines(50, 2));
        game.session.roster.assign(1, 0);
        game.session.roster.assign(2, 1);
        game.session.roster.assign(3, 3);
        placeActor(1, 211, 252, 6);
        placeActor(2, 236, 262, 6);
        placeActor(3, 170, 252, 7);
        setActorVisible(3, false);
        setActorOffsetY(1, 6);
        setActorOffsetY(2, 8);
        setActorOffsetY(3, 8);
        // Unset entries stay 0, so this passes {0, 1, 3}.
        int[] zIndices = new int[3];
        zIndices[1] = 1;
        zIndices[2] = 3;
        setZOrder(zIndices);
        prepareStageThree();
    }

    private void updateScene1(Graphics g) {
        switch (stage) {
            case 0:
                {
                    // Actors 2 and 3 step every frame, but only actor 1 reaching 207 ends the
                    // stage. Their target of 227 keeps them 20 px behind.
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
                if (RenderUtil.fadeIn(g)) {
                    // This scene hands over with switchScene(4, 1) rather than setting
                    // sceneFinished.
                    game.switchScene(4, 1);
                }
                break;
            default:
                break;
        }
    }

    private void loadScene2() {
        scrollCamera(-20, -103);
        setTalkLines(loadTalkLines(47, 3));
        game.session.roster.assign(3, 3);
        placeActor(1, 200, 252, 6);
        placeActor(2, 225, 262, 6);
        placeActor(3, 170, 252, 7);
        setActorOffsetY(1, 6);
        setActorOffsetY(2, 8);
        setActorOffsetY(3, 6);
        // Passes {1, 3, 8, 0}; the last entry keeps its default 0.
        int[] zIndices = new int[4];
        zIndices[0] = 1;
        zIndices[1] = 3;
        zIndices[2] = 8;
        setZOrder(zIndices);
        loadEffectSprites(new String[]{"/xg/1"}, new int[][]{{228, 274}}, new boolean[1]);
        loadEffect();
        loadScenery("cx");
        game.world.objects[0].sprite.visible = false;
    }

    private void updateScene2(Graphics g) {
        switch (stage) {
            case 0:
                {
                    // As in scene 1, only actor 1 arriving at 588 advances. The followers aim 20
                    // px further, at 608.
                    moveActorUp(2, 608);
                    moveActorUp(3, 608);
                    if (moveActorUp(1, 588)) {
                        stage = 1;
                    }
                    break;
                }
            case 1:
                if (tickWait(shortStep)) {
                    setActorPose(1, 4);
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
                    // After the fade, the camera and actor 1 are placed where the following scene
                    // expects them, then sceneFinished is raised.
                    scrollCamera(-271, -428);
                    setActorPosition(1, 439, 588);
                    setActorPose(1, 6);
                    game.sceneFinished = true;
                }
                break;
            default:
                break;
        }
    }

    private void loadScene3() {
        scrollCamera(-89, -72);
        setTalkLines(loadTalkLines(46, 2));
        placeActor(1, 265, 257, 5);
        placeActor(2, 240, 277, 5);
        placeActor(3, 290, 277, 5);
        // Passes {0, 1, 2, 3, 7}.
        int[] zIndices = new int[5];
        zIndices[1] = 1;
        zIndices[2] = 2;
        zIndices[3] = 3;
        zIndices[4] = 7;
        setZOrder(zIndices);
        loadEffectSprites(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        // The single range becomes {0, 264, 165}, since index 0 keeps its default.
        int[][] bodyRanges = new int[1][];
        int[] firstRange = new int[3];
        firstRange[1] = 264;
        firstRange[2] = 165;
        bodyRanges[0] = firstRange;
        setEffectPlacement(bodyRanges, new boolean[][]{new boolean[1]});
        leftSprite = new Sprite("/xg/13.sprite", "/xg/13.png");
        leftSprite.setAction(0);
        leftSprite.setPosition(179, 121);
        loadScenery("cx");
        loadEffect();
    }

    private void updateScene3(Graphics g) {
        switch (stage) {
            // A negative stage runs for exactly one frame as a detour. Stage 4 jumps to -5, which
            // sets sprite 0's animation once and then continues at 5.
            case -5:
                setSpriteAnim(0, 5);
                stage = 5;
                break;
            case 0:
                if (tickWait(shortStep)) {
                    setSpriteAnim(3, 0);
                    setSpriteAnim(4, 0);
                    setEffectVisible(3, 0, true);
                    setEffectVisible(3, 1, true);
                    setEffectVisible(4, 0, true);
                    stage = 1;
                }
                break;
            case 1:
                // Waits for effect item 3 to show its last frame, index getFrameCount() - 1. A
                // count of 5, for example, means frame 4.
                if (game.effectLayer.items[3].frame == game.effectLayer.items[3].getFrameCount() - 1) {
                    setSpriteAnim(3, 1);
                    setSpriteAnim(4, 1);
                    setEffectVisible(0, 0, true);
                    setEffectVisible(1, 0, true);
                    setEffectVisible(2, 0, true);
                    stage = 2;
                }
                break;
            case 2:
                if (game.effectLayer.items[3].frame == game.effectLayer.items[3].getFrameCount() - 1) {
                    setEffectVisible(3, 0, false);
                    setEffectVisible(3, 1, false);
                    setEffectVisible(4, 0, false);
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
                    setActorPose(1, 4);
                    setActorPosition(1, 152, 200);
                    game.sceneFinished = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The null check lets this run more than once. The image reference is dropped before the
     * sprite itself. System.gc() is only a request to collect.
     */
    private void releaseSprite() {
        if (leftSprite != null) {
            leftSprite.image = null;
            this.leftSprite = null;
        }
        System.gc();
    }

    private void updateScene4(Graphics g) {
        switch (stage) {
            case -6:
                // Reached from stage 5 after sprite 2 is shown. Waits until its frame index is 4
                // before starting animation 1 on sprite 5.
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
                    // Sprite 0 is moved to (312, 268) while hidden, so the replay started in stage
                    // 4 appears there.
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
                // The camera is scrolled every frame while waiting for sprite 1's last frame.
                scrollCameraBy(-80, GameConfig2.depth);
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    setSpriteVisibleAt(1, 0, false);
                    setEffectVisible(5, 0, true);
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
                scrollCameraBy(-80, GameConfig2.depth);
                if (isSpriteFinished(2)) {
                    setSpriteVisibleAt(2, 0, false);
                }
                // The two checks are independent. The stage advances only when effect item 5
                // reaches its last frame. If that happens first, sprite 2 is not hidden in this
                // case.
                if (game.effectLayer.items[5].frame == game.effectLayer.items[5].getFrameCount() - 1) {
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
                setActorPose(1, 4);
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
                    game.sceneFinished = true;
                }
                break;
            default:
                break;
        }
    }

    private void loadScene5() {
        scrollCamera(-71, -95);
        setTalkLines(loadTalkLines(45, 1));
        placeActor(1, 26, 231, 7);
        placeActor(2, 1, 211, 7);
        placeActor(3, 1, 251, 7);
        int[] zIndices = new int[3];
        zIndices[1] = 2;
        zIndices[2] = 3;
        setZOrder(zIndices);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        loadEffectSprites(new String[]{"/xg/1", "/xg/4", "/xg/14", "/xg/14"}, new int[][]{{-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}}, new boolean[]{true, true, true, true});
        // Ranges become {0, 231, 234}, {1, 231, 258}, {2, 161, 226} and {3, 301, 226}. The first
        // value of each matches its position.
        int[][] bodyRanges = new int[4][];
        int[] firstRange = new int[3];
        firstRange[1] = 231;
        firstRange[2] = 234;
        bodyRanges[0] = firstRange;
        bodyRanges[1] = new int[]{1, 231, 258};
        bodyRanges[2] = new int[]{2, 161, 226};
        bodyRanges[3] = new int[]{3, 301, 226};
        setEffectPlacement(bodyRanges, new boolean[][]{new boolean[1], new boolean[1], new boolean[1], new boolean[1]});
        loadEffect();
        loadScenery("cx");
    }

    private void updateScene5(Graphics g) {
        switch (stage) {
            case 0:
                if (waitForLine(g, 1)) {
                    stage = 1;
                }
                break;
            case 1:
                {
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
                    // All three sprites step each frame, but only sprite 100 finishing advances
                    // the stage.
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
                    runFade(g);
                    break;
                }
            default:
                break;
        }
    }

    private void loadScene6() {
        scrollCamera(-20, -47);
        setTalkLines(loadTalkLines(42, 3));
        placeActor(1, 164, 440, 5);
        placeActor(2, 204, 440, 5);
        placeActor(3, 184, 420, 5);
        int[] zIndices = new int[3];
        zIndices[1] = 2;
        zIndices[2] = 6;
        setZOrder(zIndices);
    }

    private void updateScene6(Graphics g) {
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
                    setEffectVisible(1, 0, true);
                    stage = 2;
                }
                break;
            case 2:
                if (game.effectLayer.items[1].frame == game.effectLayer.items[1].getFrameCount() - 1) {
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
                    // Sprite 101 steps alongside, but only sprite 100 finishing ends the stage.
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

    private void loadScene7() {
        scrollCamera(-221, -456);
        setTalkLines(loadTalkLines(44, 1));
        placeActor(1, 423, 612, 5);
        placeActor(2, 398, 632, 5);
        placeActor(3, 448, 632, 5);
        int[] zIndices = new int[3];
        zIndices[1] = 1;
        zIndices[2] = 2;
        setZOrder(zIndices);
    }

    private void updateScene7(Graphics g) {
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
                if (drawTextBoxWith(g, -2)) {
                    stage = 4;
                }
                break;
            case 4:
                {
                    drawTextBox(g);
                    if (tickWait(shortStep)) {
                        // overlayActive stays true for the whole choice in stage 6 and is cleared
                        // only once chooseAmong returns true.
                        game.overlayActive = true;
                        stage = 6;
                    }
                    break;
                }
            case 6:
                {
                    int[] actors = new int[3];
                    actors[1] = 1;
                    actors[2] = 2;
                    if (chooseAmong(g, actors, new int[]{182, 65, 144, 118, 218, 118}, false, 4)) {
                        setEffectVisible(1, 0, false);
                        setActorPosition(1, 307, 233);
                        setActorPose(1, 6);
                        setActorVisible(1, true);
                        setActorOffsetY(1, 6);
                        setActorPosition(2, 277, 233);
                        setActorPose(2, 7);
                        setActorOffsetX(2, 2);
                        setActorOffsetY(2, 5);
                        setActorVisible(2, true);
                        game.overlayActive = false;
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
                    setActorPose(1, 4);
                    game.sceneFinished = true;
                }
                break;
            default:
                break;
        }
    }

    private void loadScene8() {
        scrollCamera(-136, -60);
        setTalkLines(loadTalkLines(43, 1));
        placeActor(1, 292, 217, 5);
        placeActor(2, 332, 217, 5);
        placeActor(3, 312, 172, 4);
        int[] zIndices = new int[2];
        zIndices[1] = 2;
        setZOrder(zIndices);
        setActorVisible(3, false);
    }

    private void updateScene8(Graphics g) {
        switch (stage) {
            // One-frame detour: stage 1 jumps here, the pose changes once, and the talk line
            // starts at stage 2.
            case -2:
                setActorPose(1, 5);
                stage = 2;
                break;
            case 0:
                {
                    // Only actor 1 reaching 173 gates the stage. Actors 2 and 3 move toward 158.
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
                    setActorPose(1, 4);
                    game.sceneFinished = true;
                }
                break;
            default:
                break;
        }
    }

    private void loadScene9() {
        scrollCamera(0, -476);
        setTalkLines(loadTalkLines(41, 1));
        placeActor(1, 110, 627, 5);
        placeActor(2, 150, 627, 5);
        placeActor(3, 130, 607, 4);
        setActorOffsetY(1, 2);
        int[] zIndices = new int[2];
        zIndices[1] = 2;
        setZOrder(zIndices);
        // The caption is shown with the value 90, and overlayActive is set right after.
        showCaption(new String[]{"H\u01a1n m\u1ed9t th\u00e1ng sau..."}, 90);
        // overlayActive is set while loading, before any update stage runs.
        game.overlayActive = true;
    }

    private void updateScene9(Graphics g) {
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
                    game.world.objects[0].sprite.visible = false;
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
                    setActorPose(1, 7);
                    game.sceneFinished = true;
                }
                break;
            default:
                break;
        }
    }

    private void loadScene10() {
        scrollCamera(-88, -60);
        setTalkLines(loadTalkLines(39, 1));
        placeActor(1, 269, 218, 5);
        placeActor(2, 244, 238, 5);
        placeActor(3, 294, 238, 5);
        setSpriteOriginY(1, 4);
        setSpriteOriginY(3, 4);
        int[] zIndices = new int[2];
        zIndices[1] = 3;
        setZOrder(zIndices);
        loadScenery("cx");
    }

    private void updateScene10(Graphics g) {
        switch (stage) {
            case -7:
                if (drawTextBoxAt(g, -2)) {
                    setActorOffsetX(2, 0);
                    setActorOffsetY(2, 8);
                    stage = 7;
                }
                break;
            case -6:
                {
                    scrollCameraTo(-20, -103);
                    // scrollCameraTo runs twice per frame and only the second call's result is
                    // tested. Keep both calls if the per-frame camera behaviour must stay the
                    // same.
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
                    // Same double call as stage -6. Only the second result gates the animation and
                    // actor-offset setup.
                    if (scrollCameraTo(0, -49)) {
                        setSpriteAnim(0, 1);
                        setSpriteActive(0, true);
                        // Actor 2 is given a large offset (22, -110) for this effect. Stage -7
                        // sets it back to (0, 8).
                        setActorOffsetX(2, 22);
                        setActorOffsetY(2, -110);
                        stage = 3;
                    }
                    break;
                }
            case -2:
                if (drawTextBoxWith(g, -2)) {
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
                // Camera scrolling and drawEffect repeat every frame until effect item 0 ends.
                // Stage 4 keeps both going during its wait.
                scrollCameraBy(-49, GameConfig2.depth);
                drawEffect(g);
                if (game.effectLayer.items[0].frame == game.effectLayer.items[0].getFrameCount() - 1) {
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
                if (waitForLine(g, 18)) {
                    // Actor 3 gets new offsets while hidden. They apply when it is made visible
                    // again.
                    game.world.objects[0].sprite.visible = true;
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
                setActorPose(1, 7);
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
                    // Releases roster slot 3, which loadScene1 and loadScene2 assign, before the
                    // scene is marked finished.
                    game.session.roster.release(3);
                    game.sceneFinished = true;
                }
                break;
            default:
                break;
        }
    }

    private void loadScene11() {
        scrollCamera(-88, -60);
        setTalkLines(loadTalkLines(40, 2));
        placeActor(1, 269, 218, 5);
        placeActor(2, 244, 238, 5);
        placeActor(3, 294, 238, 5);
        int[] zIndices = new int[3];
        zIndices[1] = 2;
        zIndices[2] = 3;
        setZOrder(zIndices);
        loadScenery("cx");
    }

    private void updateScene11(Graphics g) {
        switch (stage) {
            case -15:
                setSpriteAnim(0, 5);
                setSpriteAnim(1, 5);
                setActorPose(3, 5);
                setSpriteAnim(2, 13);
                setActorOffsetY(3, 2);
                stage = 15;
                break;
            case -6:
                {
                    scrollToY(-112);
                    // scrollToY is called twice per frame and only the second return value moves
                    // the stage on to 6.
                    if (scrollToY(-112)) {
                        stage = 6;
                    }
                    break;
                }
            case 0:
                {
                    // The return value is ignored, so stage 0 itself never changes the stage.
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
            case 7:
                scrollCameraBy(-112, GameConfig2.depth);
                // leftSprite is drawn and stepped directly here and in stages 8, 18 and 19, so it
                // must be non-null by then. In this class only loadScene3 creates it, and
                // releaseSprite sets it back to null.
                leftSprite.draw(g);
                leftSprite.update();
                // Frame 4 of leftSprite triggers hiding actor 1 and turning on effect 6, partway
                // through the animation.
                if (leftSprite.frame == 4) {
                    setActorVisible(1, false);
                    setSpriteAnim(6, 3);
                    setSpriteActive(6, true);
                    stage = 8;
                }
                break;
            case 8:
                scrollCameraBy(-112, GameConfig2.depth);
                // Effect item 6 is switched off on its last frame without changing the stage.
                // Leaving stage 8 depends only on leftSprite's last frame, so either can finish
                // first.
                if (game.effectLayer.items[6].frame == game.effectLayer.items[6].getFrameCount() - 1) {
                    setSpriteActive(6, false);
                }
                leftSprite.draw(g);
                leftSprite.update();
                if (leftSprite.frame == leftSprite.getFrameCount() - 1) {
                    setActorPose(2, 4);
                    setActorPose(3, 4);
                    setActorOffsetY(2, 2);
                    leftSprite.visible = false;
                    stage = 9;
                }
                break;
            case 9:
                {
                    // As in stage 0, the result is ignored and the stage is left unchanged here.
                    waitForLine(g, 7);
                    break;
                }
            case 10:
                {
                    moveActorDown(2, 292);
                    // moveActorDown is called twice per frame for the same actor and target, and
                    // only the second result is tested.
                    if (moveActorDown(2, 292)) {
                        stage = 11;
                    }
                    break;
                }
            case 11:
                if (drawTextBoxWith(g, -2)) {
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
                    // Reposition sprite 0 to (264, 265) before restarting it at frame 0 and
                    // showing it.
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
                    // leftSprite is reset to action 0 at (175, 76) and shown again. Stages 18 and
                    // 19 then replay it.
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
                // Same pattern as stage 8, with effect item 7. The stage moves on only when
                // leftSprite ends.
                if (game.effectLayer.items[7].frame == game.effectLayer.items[7].getFrameCount() - 1) {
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
                setActorPose(3, 4);
                stage = 23;
                break;
            case 23:
                if (drawTalkLine(g)) {
                    stage = 24;
                }
                break;
            case 24:
                if (RenderUtil.fadeIn(g)) {
                    // The sprite image is released before switchScene, so nothing from this scene
                    // keeps it.
                    releaseSprite();
                    setActorVisible(1, true);
                    setActorVisible(2, true);
                    game.switchScene(22, 1);
                }
                break;
            default:
                break;
        }
    }

    private void loadScene12() {
        scrollCamera(0, -60);
        setTalkLines(loadTalkLines(35, 1));
        placeActor(1, 340, 235, 6);
        placeActor(2, 365, 215, 6);
        placeActor(3, 365, 255, 6);
        // A one-element array, so this passes {0}.
        setZOrder(new int[1]);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        loadScenery("cx");
        loadEffect();
    }

}
