package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs a set of scripted cutscene stages. Each stage has an init method that places actors and
 * loads sprites and talk lines. It also has a run method that is called with the current Graphics
 * and performs one step of a state machine held in state. Every case returns after its step, so at
 * most one transition happens per call. Negative state values are intermediate steps reached from
 * positive ones, so the order of cases in a switch is not the order in which they play.
 */
public final class CutsceneScreen extends BaseScreen {
    /**
     * Four x,y pairs read two at a time by runStage5. The length must stay even, because the loop
     * there reads index + 1.
     */
    public int[] positions = {
        179, 586,
        219, 536,
        281, 536,
        321, 586
    };
    public int blinkTimer;
    public int cursorX;
    public int cursorY;
    public int[] cueTimes;
    public int pendingState = -2;
    public int counter;
    public Image bounds;
    public Image cursorLayer;
    public Sprite leftSprite;
    public Sprite rightSprite;
    public Sprite armSprite;
    public Sprite hintSprite;
    public Sprite iconSprite;
    public int[][] bannerPoints;
    public Sprite barSprite;
    public int[][] pathPoints;

    private void initStage1() {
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

    private void runStage1(Graphics g) {
        switch (state) {
            case 0:
                moveActorUp(2, 645);
                moveActorUp(3, 645);

                // Actors 2 and 3 are stepped on every call too, but only actor 1 reaching 625
                // moves the stage on. Whatever the others have not finished stops being stepped
                // once state leaves 0.
                if (moveActorUp(1, 625)) {
                    setActorFrame(1, 4);
                    state = 1;
                }

                return;
            case 1:
                if (drawTalkLine(g)) {
                    state = 2;
                }

                return;
            case 2:
                // Actor 1's frame changes and sceneDone is set only after the fade reports
                // completion.
                if (Gfx.fadeIn(g)) {
                    setActorFrame(1, 6);
                    game.sceneDone = true;
                }

                return;
            default:
        }
    }

    private void initStage2() {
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

    private void runStage2(Graphics g) {
        switch (state) {
            case 0:
                moveActorUp(2, 224);
                moveActorUp(3, 204);

                // As in stage 1, only actor 1's arrival decides the transition; actors 2 and 3 get
                // the same number of steps but are not waited on.
                if (moveActorUp(1, 224)) {
                    state = 1;
                }

                return;
            case 1:
                if (waitForLine(g, 18)) {
                    state = 2;
                }

                return;
            case 2:
                setActorFrame(3, 4);
                state = 3;
                return;
            case 3:
                if (drawTalkLine(g)) {
                    state = 4;
                }

                return;
            case 4:
                if (Gfx.fadeIn(g)) {
                    game.startScene(11, 1);
                }

                return;
            default:
        }
    }

    private void initStage3() {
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
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        // iconSprite and bannerPoints are drawn only in runStage8 states 27 and -28, which
        // dereference both without a null check. They must stay set until releaseBannerSprite runs
        // in state 32.
        this.iconSprite = new Sprite("/xg/9.sprite", "/xg/9.png");
        this.iconSprite.setAnimation(1);
        // Five x,y pairs. Each row needs at least two entries, since the copy below reads two
        // columns per row.
        int[][] points = new int[][]{{160, 93}, {64, 159}, {256, 159}, {85, 239}, {235, 239}};
        this.bannerPoints = new int[points.length][2];

        // Copied element by element, so bannerPoints shares no row arrays with points.
        for (int row = 0; row < this.bannerPoints.length; ++row) {
            for (int col = 0; col < this.bannerPoints[row].length; ++col) {
                this.bannerPoints[row][col] = points[row][col];
            }
        }

        loadEffect();
        this.createTextBox("cx");
    }

    private void runStage3(Graphics g) {
        switch (state) {
            case 0:
                if (this.tickWait(beatTicks)) {
                    state = 1;
                }

                return;
            case 1:
                if (drawTalkLine(g)) {
                    state = 2;
                }

                return;
            case 2:
                if (Gfx.fadeIn(g)) {
                    this.setActorPosition(1, 450, 562);
                    this.setActorFrame(1, 6);
                    game.sceneDone = true;
                }

                return;
            default:
        }
    }

    /**
     * Drops the sprite image and the banner rows so they can be reclaimed. Each field is
     * null-checked, so a second call only requests a collection. It must run only after runStage8
     * has left states 27 and -28.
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

        // System.gc is only a request; the JVM may do nothing.
        System.gc();
    }

    /**
     * Play order is 0, -1, 1, 2, 4, 5, 6, 7, 8, -9, 9, -13, 13, 14. States -9 and -13 each spend
     * one call on a pose change before the next line is awaited.
     */
    private void runStage4(Graphics g) {
        switch (state) {
            case -13:
                this.setSpriteAnim(0, 4);
                this.setSpriteOriginY(0, 3);
                state = 13;
                return;
            case -9:
                this.setActorFrame(1, 5);
                this.setActorOffsetY(1, 2);
                state = 9;
                return;
            case -1:
                // Sprites 0 and 1 are rewound and activated together, but state 1 checks only
                // sprite 0. Both are switched off when sprite 0 finishes.
                if (this.waitForLine(g, 1)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteFrame(1, 0);
                    this.setSpriteActiveAt(0, true);
                    this.setSpriteActiveAt(1, true);
                    state = 1;
                }

                return;
            case 0:
                if (this.tickWait(pauseTicks)) {
                    state = -1;
                }

                return;
            case 1:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteActiveAt(0, false);
                    this.setSpriteActiveAt(1, false);
                    state = 2;
                }

                return;
            case 2:
                if (drawTextBoxFrames(g, new int[]{0, -1})) {
                    state = 4;
                }

                return;
            case 4:
                if (isReady()) {
                    state = 5;
                }

                return;
            case 5:
                scrollCameraBy(-416, Config.scrollStep);
                // The pose coordinates are three x,y pairs, one per index in the first array: pose
                // 0 at (182, 86), pose 1 at (132, 118), pose 2 at (213, 136). The camera scroll
                // above runs on every call of this state, alongside the poses.
                if (animatePoses(g, new int[]{0, 1, 2}, new int[]{182, 86, 132, 118, 213, 136}, false, 4)) {
                    state = 6;
                }

                return;
            case 6:
                if (isReady()) {
                    state = 7;
                }

                return;
            case 7:
                if (updateTextBoxFrames(g, new int[]{0, -1})) {
                    state = 8;
                }

                return;
            case 8:
                if (waitForLine(g, 4)) {
                    state = -9;
                }

                return;
            case 9:
                if (waitForLine(g, 5)) {
                    state = -13;
                }

                return;
            case 13:
                if (drawTalkLine(g)) {
                    state = 14;
                }

                return;
            case 14:
                // Camera, actor 1 and player stat 3 are changed only after the fade has completed,
                // just before sceneDone is set.
                if (Gfx.fadeIn(g)) {
                    scrollCamera(-66, -435);
                    this.setActorPosition(1, 220, 586);
                    this.setActorFrame(1, 4);
                    game.player.stats.set(3, 2);
                    game.sceneDone = true;
                }

                return;
            default:
        }
    }

    private void initStage5() {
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
     * Play order is 0, -1, 1, 2, ..., 16, 18, ..., 24; 16 goes straight to 18. The overlay below
     * is drawn before the switch, so whatever a state draws afterwards lies over it.
     */
    private void runStage5(Graphics g) {
        // Nothing is drawn while hintSprite is null or while state is 12 or lower.
        if (this.state > 12 && this.hintSprite != null) {
            if (!this.hintSprite.visible) {
                this.hintSprite.visible = true;
            }

            // One copy per pair in positions, shifted by (-85, -361). The first pair (179, 586)
            // lands at (94, 225).
            for (int index = 0; index < this.positions.length; index += 2) {
                this.hintSprite.setPosition(this.positions[index] - 85, this.positions[index + 1] - 361);
                this.hintSprite.draw(g);
            }

            // The frame advances once per call, not once per copy, so all copies show the same
            // frame.
            this.hintSprite.advanceFrame();
        }

        switch (this.state) {
            case -1:
                if (this.tickWait(pauseTicks)) {
                    this.state = 1;
                }

                return;
            case 0:
                if (this.updateTextBoxFrames(g, new int[]{0, 1, 2, 3, 4})) {
                    this.state = -1;
                }

                return;
            case 1:
                if (this.waitForLine(g, 15)) {
                    this.state = 2;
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
                    this.state = 3;
                }

                return;
            case 3:
                this.drawEffect(g);
                if (this.tickWait(pauseTicks)) {
                    this.state = 4;
                }

                return;
            case 4:
                if (drawTextBoxFrames(g, new int[]{-1, -2})) {
                    this.setActorPosition(1, 217, 610);
                    this.setActorPosition(2, 192, 620);
                    this.setActorFrame(1, 5);
                    this.setActorFrame(2, 5);
                    this.state = 5;
                }

                return;
            case 5:
                if (isReady()) {
                    this.state = 6;
                }

                return;
            case 6:
                this.scrollCameraBy(-411, Config.scrollStep);
                // Three x,y pairs, one per pose index: (185, 98), (150, 143), (221, 143).
                if (this.animatePoses(g, new int[]{0, 1, 2}, new int[]{185, 98, 150, 143, 221, 143}, false, 4)) {
                    this.state = 7;
                }

                return;
            case 7:
                if (this.isReady()) {
                    this.state = 8;
                }

                return;
            case 8:
                if (updateTextBoxFrames(g, new int[]{-1, -2})) {
                    this.state = 9;
                }

                return;
            case 9:
                if (this.updateTextBoxFrames(g, new int[]{0, 1, 2, 3, 4})) {
                    this.state = 10;
                }

                return;
            case 10:
                if (this.tickWait(pauseTicks)) {
                    this.state = 11;
                }

                return;
            case 11:
                if (advanceSprite(0, 1)) {
                    this.setSpriteOriginY(0, 16);
                    this.state = 12;
                }

                return;
            case 12:
                if (this.waitForLine(g, 16)) {
                    this.setSpriteAnim(1, 10);
                    this.setSpriteAnim(4, 10);
                    this.setSpriteAnim(2, 11);
                    this.setSpriteAnim(3, 12);
                    this.state = 13;
                }

                return;
            case 13:
                if (this.tickWait(holdTicks)) {
                    this.setSpriteFrame(0, 0);

                    // Parts 0 to 4 of sprite 0 are shown here, and state 14 hides the same five
                    // when the sprite finishes.
                    for (int part = 0; part < 5; ++part) {
                        this.setSpriteVisibleAt(0, part, true);
                    }

                    this.state = 14;
                }

                return;
            case 14:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    for (int part = 0; part < 5; ++part) {
                        this.setSpriteVisibleAt(0, part, false);
                    }

                    this.state = 15;
                }

                return;
            case 15:
                if (isReady()) {
                    // armSprite is dereferenced without a check, so it must be set before this
                    // state is reached.
                    this.armSprite.visible = true;
                    this.state = 16;
                }

                return;
            case 16:
                this.drawEffect(g);
                this.scrollCameraBy(-411, Config.scrollStep);
                // The scroll and effect keep running on every call from state 16 to 19 while the
                // waits count down.
                if (this.tickWait(30)) {
                    this.setSpriteAnim(5, 3);
                    this.setSpriteActive(5, true);
                    this.state = 18;
                }

                return;
            case 18:
                this.scrollCameraBy(-411, Config.scrollStep);
                this.drawEffect(g);
                // Waits for the last frame of sprite 5's current animation, then switches it to
                // animation 4.
                if (game.stage.sprites[5].frame == game.stage.sprites[5].frameCount() - 1) {
                    this.setSpriteAnim(5, 4);
                    this.state = 19;
                }

                return;
            case 19:
                this.scrollCameraBy(-411, Config.scrollStep);
                this.drawEffect(g);
                if (this.tickWait(this.holdTicks)) {
                    this.state = 20;
                }

                return;
            case 20:
                if (this.tickWait(beatTicks)) {
                    this.state = 21;
                }

                return;
            case 21:
                if (this.waitForLine(g, 17)) {
                    this.state = 22;
                }

                return;
            case 22:
                // Sprites 101 and 100 are both advanced on each call, but only sprite 100 decides
                // when to move on.
                advanceSprite(101, 0);
                if (advanceSprite(100, 0)) {
                    this.setActorOffsetY(1, 2);
                    this.state = 23;
                }

                return;
            case 23:
                if (drawTalkLine(g)) {
                    this.state = 24;
                }

                return;
            case 24:
                // State 24 has no exit; runFade and releaseSprites2 run on every later call.
                this.runFade(g);
                this.releaseSprites2();
                return;
            default:
        }
    }

    private void initStage6() {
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
        game.player.sceneFlag = true;
        loadImages();
        createTextBox("cx");
    }

    /**
     * Play order is 0, 1, 2, 3, -4, 4, 5, -6, -7, 6, 7, 8, 9, -10, 10, 11, 12, 13, 14. The sprite
     * 0 effect plays once and then again at (207, 243). After a two-tick gap it plays at (177,
     * 243), and later once at (192, 152).
     */
    private void runStage6(Graphics g) {
        switch (state) {
            case -10:
                // The two-tick waits in -10 and -7 leave a short gap between one effect finishing
                // and the next starting.
                if (tickWait(2)) {
                    this.setSpriteAnim(0, 0);
                    this.setSpriteVisible(0, 0, true);
                    this.setSpriteVisible(0, 1, true);
                    this.state = 10;
                }

                return;
            case -7:
                if (tickWait(2)) {
                    this.setSpriteFrame(0, 1);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.state = 6;
                }

                return;
            case -6:
                // Waits for the second play that state 5 started at (207, 243) before moving the
                // effect to (177, 243).
                if (isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.setSpriteFrameAt(0, 0, 177, 243);
                    this.state = -7;
                }

                return;
            case -4:
                this.setActorOffsetY(1, 0);
                this.setActorOffsetY(2, 0);
                this.setActorFrame(1, 5);
                this.setActorFrame(2, 5);
                this.state = 4;
                return;
            case 0:
                if (tickWait(holdTicks)) {
                    this.setActorVisible(1, true);
                    this.setSpriteVisible(1, 0, false);
                    this.state = 1;
                }

                return;
            case 1:
                if (tickWait(beatTicks)) {
                    this.setActorFrame(1, 4);
                    this.state = 2;
                }

                return;
            case 2:
                if (tickWait(beatTicks)) {
                    this.setActorFrame(1, 6);
                    this.setActorOffsetY(1, 7);
                    this.setActorOffsetY(2, 8);
                    this.state = 3;
                }

                return;
            case 3:
                if (waitForLine(g, 3)) {
                    this.state = -4;
                }

                return;
            case 4:
                if (this.waitForLine(g, 38)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.state = 5;
                }

                return;
            case 5:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteFrame(0, 1);
                    this.setSpriteFrameAt(0, 0, 207, 243);
                    this.state = -6;
                }

                return;
            case 6:
                if (isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.state = 7;
                }

                return;
            case 7:
                if (tickWait(this.beatTicks)) {
                    this.state = 8;
                }

                return;
            case 8:
                if (this.waitForLine(g, 44)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteFrameAt(0, 0, 192, 152);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.state = 9;
                }

                return;
            case 9:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.state = -10;
                }

                return;
            case 10:
                // States 10 and 11 each wait for the last frame of sprite 0's current animation,
                // so animations 0 and 1 play back to back before both parts are hidden.
                if (game.stage.sprites[0].frame == game.stage.sprites[0].frameCount() - 1) {
                    this.setSpriteAnim(0, 1);
                    this.setActorVisible(1, false);
                    this.setActorVisible(2, false);
                    this.state = 11;
                }

                return;
            case 11:
                if (game.stage.sprites[0].frame == game.stage.sprites[0].frameCount() - 1) {
                    this.setSpriteVisible(0, 0, false);
                    this.setSpriteVisible(0, 1, false);
                    this.state = 12;
                }

                return;
            case 12:
                if (tickWait(pauseTicks)) {
                    this.state = 13;
                }

                return;
            case 13:
                if (Gfx.fadeIn(g)) {
                    // dialogActive is true only while drawTalkText runs in state 14, and it is
                    // cleared before startScene(13, 1).
                    game.dialogActive = true;
                    this.state = 14;
                }

                return;
            case 14:
                if (drawTalkText(g)) {
                    this.setActorVisible(1, true);
                    this.setActorVisible(2, true);
                    game.dialogActive = false;
                    game.startScene(13, 1);
                }

                return;
            default:
        }
    }

    private void initStage7() {
        scrollCamera(-52, -60);
        setTalkLines(loadTalkLines(2, 1));
        placeActor(1, 222, 380, 5);
        placeActor(2, 197, 395, 5);
        int[] heads = new int[]{0, 1, 5, 12};
        loadHeadSprites(heads);
        loadSprites(new String[]{"/xg/2", "/xg/2", "/xg/2"});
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

    /**
     * Play order is 0 to 5. Sprite 2 plays animation 0, then animation 1; sprites 0 and 1 appear
     * when the first of these ends.
     */
    private void runStage7(Graphics g) {
        switch (state) {
            case 0:
                if (tickWait(beatTicks)) {
                    this.setSpriteAnim(2, 0);
                    this.setSpriteVisible(2, 0, true);
                    this.setSpriteVisible(2, 1, true);
                    this.state = 1;
                }

                return;
            case 1:
                // Same last-frame wait as stage 6, here on sprite 2.
                if (game.stage.sprites[2].frame == game.stage.sprites[2].frameCount() - 1) {
                    this.setSpriteAnim(2, 1);
                    this.setSpriteVisible(0, 0, true);
                    this.setSpriteVisible(1, 0, true);
                    this.state = 2;
                }

                return;
            case 2:
                if (game.stage.sprites[2].frame == game.stage.sprites[2].frameCount() - 1) {
                    this.setSpriteVisible(2, 0, false);
                    this.setSpriteVisible(2, 1, false);
                    this.state = 3;
                }

                return;
            case 3:
                if (tickWait(beatTicks)) {
                    this.setSpriteAnim(1, 7);
                    this.setSpriteAnim(0, 6);
                    this.state = 4;
                }

                return;
            case 4:
                if (drawTalkLine(g)) {
                    this.state = 5;
                }

                return;
            case 5:
                // Visibility, camera and actor 1 are reset only after the fade has completed, just
                // before sceneDone is set.
                if (Gfx.fadeIn(g)) {
                    this.setActorVisible(1, true);
                    this.setActorVisible(2, true);
                    this.scrollCamera(-122, -40);
                    this.setActorPosition(1, 296, 198);
                    game.sceneDone = true;
                }

                return;
            default:
        }
    }

    /**
     * Same release pattern as releaseBannerSprite, for barSprite and pathPoints.
     */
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

    /**
     * Play order is 0 to 8, -9, 9 to 17, -19, 20, -21, 21, 22, -23, 23 to 27, -28, 28, 29, 31, 32,
     * 33. From 23 through 29 the scene is replaced by a black-screen sequence built on sprite 4
     * and the banner icons.
     */
    private void runStage8(Graphics g) {
        switch (this.state) {
            case -28:
                // Repaints the whole screen, draws iconSprite at each of the five bannerPoints,
                // then sprite 4 on top. The state ends on iconSprite's last frame, so both fields
                // must still be set here.
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

                for (int point = 0; point < this.bannerPoints.length; ++point) {
                    this.iconSprite.setPosition(this.bannerPoints[point][0], this.bannerPoints[point][1]);
                    this.iconSprite.draw(g);
                }

                this.iconSprite.advanceFrame();
                game.stage.sprites[4].draw(g);
                if (this.iconSprite.frame == this.iconSprite.frameCount() - 1) {
                    this.state = 28;
                }

                return;
            case -23:
                if (drawTextBoxWith(g, -1)) {
                    this.state = 23;
                }

                return;
            case -21:
                if (this.tickWait(beatTicks)) {
                    this.state = 21;
                }

                return;
            case -19:
                this.scrollCameraTo(0, -76);
                if (this.scrollCameraTo(0, -76)) {
                    this.setSpriteVisible(1, 0, true);
                    this.state = 20;
                }

                return;
            case -9:
                if (this.tickWait(pauseTicks)) {
                    this.state = 9;
                }

                return;
            case 0:
                moveActorUp(2, 320);
                moveActorUp(2, 320);
                moveActorUp(1, 300);

                if (moveActorUp(1, 300)) {
                    state = 1;
                }

                return;
            case 1:
                if (this.advanceSprite(100, 0)) {
                    this.state = 2;
                }

                return;
            case 2:
                if (this.waitForLine(g, 1)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.setSpriteVisibleAt(0, 1, true);
                    this.state = 3;
                }

                return;
            case 3:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.setSpriteVisibleAt(0, 1, false);
                    this.setSpriteFrameAt(0, 0, 152, 239);
                    this.state = 4;
                }

                return;
            case 4:
                if (drawTextBoxFrames(g, new int[]{-1, 3})) {
                    this.state = 5;
                }

                return;
            case 5:
                if (isReady()) {
                    this.state = 6;
                }

                return;
            case 6:
                this.scrollCameraBy(-104, Config.scrollStep);
                if (this.animatePoses(g, new int[]{0, 1, 2}, new int[]{154, 101, 120, 135, 186, 149}, false, 4)) {
                    this.state = 7;
                }

                return;
            case 7:
                if (this.isReady()) {
                    this.state = 8;
                }

                return;
            case 8:
                if (updateTextBoxFrames(g, new int[]{-1, 3})) {
                    this.state = -9;
                }

                return;
            case 9:
                if (this.waitForLine(g, 4)) {
                    this.setSpriteAnim(3, 9);
                    this.setSpriteOriginY(3, 2);
                    this.state = 10;
                }

                return;
            case 10:
                if (this.tickWait(pauseTicks)) {
                    this.state = 11;
                }

                return;
            case 11:
                if (this.waitForLine(g, 6)) {
                    this.state = 12;
                }

                return;
            case 12:
                if (this.isReady()) {
                    this.setSpriteAnim(3, 10);
                    this.state = 13;
                }

                return;
            case 13:
                // States 13 and 14 change sprite 3's animation, but their timing comes from the
                // last frame of sprite 1, not sprite 3.
                if (game.stage.sprites[1].frame == game.stage.sprites[1].frameCount() - 1) {
                    this.setSpriteAnim(3, 11);
                    this.state = 14;
                }

                return;
            case 14:
                if (game.stage.sprites[1].frame == game.stage.sprites[1].frameCount() - 1) {
                    this.setSpriteAnim(3, 12);
                    this.state = 15;
                }

                return;
            case 15:
                if (this.waitForLine(g, 7)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.state = 16;
                }

                return;
            case 16:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.setSpriteFrameAt(0, 0, 152, 310);
                    this.state = 17;
                }

                return;
            case 17:
                if (isReady()) {
                    this.setSpriteVisible(0, 0, true);
                    this.state = -19;
                }

                // Sprite 0's part 0 is shown here and stays visible through the camera move in
                // state -19.
                return;
            case 20:
                this.drawEffect(g);
                this.scrollCameraBy(-76, Config.scrollStep);
                if (this.tickWait(holdTicks)) {
                    this.state = -21;
                }

                return;
            case 21:
                if (this.waitForLine(g, 9)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteVisibleAt(0, 0, true);
                    this.state = 22;
                }

                return;
            case 22:
                this.drawEffect(g);
                if (this.isSpriteFinished(0)) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.state = -23;
                }

                return;
            case 23:
                // From 23 to 29 every call first fills the whole screen with color 0, so only what
                // is drawn after the fill in that call shows.
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                this.setSpriteAnim(4, 4);
                this.setSpriteVisible(4, 0, true);
                this.state = 24;
                return;
            case 24:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.sprites[4].draw(g);
                // Twenty ticks on animation 4, then animation 5.
                if (this.tickWait(20)) {
                    this.setSpriteAnim(4, 5);
                    state = 25;
                    state = 25;
                }

                return;
            case 25:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.sprites[4].draw(g);
                if (this.tickWait(20)) {
                    this.setSpriteAnim(4, 6);
                    this.state = 26;
                }

                return;
            case 26:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.sprites[4].draw(g);
                // Animation 6 runs to its last frame before animation 7 starts.
                if (game.stage.sprites[4].frame == game.stage.sprites[4].frameCount() - 1) {
                    this.setSpriteAnim(4, 7);
                    this.state = 27;
                }

                return;
            case 27:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

                for (int point = 0; point < this.bannerPoints.length; ++point) {
                    this.iconSprite.setPosition(this.bannerPoints[point][0], this.bannerPoints[point][1]);
                    this.iconSprite.draw(g);
                }

                this.iconSprite.advanceFrame();
                game.stage.sprites[4].draw(g);
                // After 30 ticks the same picture continues in -28 until iconSprite reaches its
                // last frame.
                if (this.tickWait(30)) {
                    this.state = -28;
                }

                return;
            case 28:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.sprites[4].draw(g);
                // Waits for the last frame of sprite 4's animation 7 before starting animation 8.
                if (game.stage.sprites[4].frame == game.stage.sprites[4].frameCount() - 1) {
                    this.setSpriteAnim(4, 8);
                    this.state = 29;
                }

                return;
            case 29:
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                game.stage.sprites[4].draw(g);
                if (this.tickWait(30)) {
                    this.setSpriteAnim(4, 1);
                    // Ends the black-screen sequence: sprite 4 goes back to animation 1 at (152,
                    // 288), actor 2 is hidden and sprite 5 part 0 is shown.
                    this.setSpriteOffset(4, 0, 152, 288);
                    this.setActorVisible(2, false);
                    this.setSpriteVisible(5, 0, true);
                    this.state = 31;
                }

                return;
            case 31:
                if (this.tickWait(beatTicks)) {
                    this.state = 32;
                }

                return;
            case 32:
                if (this.drawTalkLine(g)) {
                    // Released only here, after states 27 and -28 have finished with iconSprite
                    // and bannerPoints. Moving this call earlier would make those states
                    // dereference null.
                    this.releaseBannerSprite();
                    this.state = 33;
                }

                return;
            case 33:
                // State 33 has no exit; runFade runs on every later call.
                this.runFade(g);
                return;
            default:
        }
    }

}
