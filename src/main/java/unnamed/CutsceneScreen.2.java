package unnamed;

// Setup and update routines that drive the scripted cutscene stages.
public final class CutsceneScreen extends DialogScene {
    public Sprite leftSprite;
    public Sprite rightSprite;
    public a.a.b.ac bounds;
    public a.a.b.ac cursorLayer;
    public Sprite armSprite;
    public Sprite hintSprite;
    public Sprite iconSprite;
    public Sprite barSprite;

    public int blinkTimer;
    public int cursorX;
    public int cursorY;
    public int counter;
    
    public int[] positions = new int[] { 179, 586, 219, 536, 281, 536, 321, 586 };
    public int[] cueTimes;
    public int lastIndex = -2;

    /**
     * Stage 0 runs in the order 0, 1, -1, 2 to 11, 13, -11, then 15 to 19. States 12 and 14 are
     * never entered. The order of the cases in the switch is not the order they run.
     */
    private void updateStage0(a.a.b.ab graphics) {
        switch (state) {
            case -11:
                // panViewTo is called twice per tick. The first result is discarded, and only the
                // second one decides when the pan has arrived.
                this.panViewTo(-71, -35);
                if (this.panViewTo(-71, -35)) {
                    startEffect(2, 0);
                    startEffect(3, 1);
                    showEffect(2, 0, true);
                    showEffect(3, 0, true);
                    attachEffect(0, 0, true);
                    state = 15;
                }
                break;
            case -1:
                drawEffect(graphics);
                if (tickWait(effectWait)) {
                    state = 2;
                }
                break;
            case 0:
                // This case never changes state itself. It stays at 0 until state is set outside
                // this method.
                String[] lines = new String[]{"C\u00f3 linh c\u1ea3m x\u1ea5u", "An to\u00e0n l\u00e0 tr\u00ean h\u1ebft, h\u00e3y l\u01b0u tr\u1eef?", "L\u01b0u tr\u1eef th\u00e0nh c\u00f4ng!"};
                int[] layout = new int[]{7, 3, 0, 1, 2, 128, 144, 7};
                // offset ends up as {0, -82}, with index 0 left at its default.
                int[] offset = new int[2];
                offset[1] = -82;
                updateStory(graphics, lines, layout, offset);
                break;
            case 1:
                // Only actor 1 reaching 226 ends this step. Actors 2 and 3 stop wherever they are
                // at that tick, and state 2 then places all three.
                this.moveActorRight(2, 201);
                this.moveActorRight(3, 201);
                if (this.moveActorRight(1, 226)) {
                    state = -1;
                }
                break;
            case 2:
                // Actors are repositioned and set to frame 5 only on the tick the text box frames
                // finish.
                if (drawTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    placeActor(1, 231, 264);
                    placeActor(2, 206, 284);
                    placeActor(3, 256, 284);
                    setActorFrame(1, 5);
                    setActorFrame(2, 5);
                    setActorFrame(3, 5);
                    state = 3;
                }
                break;
            case 3:
                if (isReady()) {
                    state = 4;
                }
                break;
            case 4:
                // The pan runs alongside the pose animation, but only animatePoses decides when
                // the state moves on.
                this.panViewY(-95, Config.speed);
                int[] poses = new int[]{149, 89, 115, 123, 181, 137};
                // order ends up as {0, 1, 2}; index 0 keeps the default 0.
                int[] order = new int[3];
                order[1] = 1;
                order[2] = 2;
                if (animatePoses(graphics, order, poses, false, 4)) {
                    state = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    state = 6;
                }
                break;
            case 6:
                // grid ends up as {{2, 0}, {1, 0}, {1, 1}}. Each row is a fresh array, so the rows
                // do not share storage.
                int[][] grid = new int[3][];
                int[] row = new int[2];
                row[0] = 2;
                grid[0] = row;
                row = new int[2];
                row[0] = 1;
                grid[1] = row;
                grid[2] = new int[]{1, 1};
                if (updateTextBoxGrid(graphics, grid)) {
                    state = 7;
                }
                break;
            case 7:
                if (updateTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    state = 8;
                }
                break;
            case 8:
                // Sprites 101 and 102 advance alongside 100, but only 100 finishing ends the step.
                // After that tick the other two are no longer advanced here.
                advanceSprite(101, 0);
                advanceSprite(102, 0);
                if (advanceSprite(100, 0)) {
                    // This offset is applied once, on the tick sprite 100 finishes.
                    setActorOffsetY(3, 20);
                    state = 9;
                }
                break;
            case 9:
                if (waitForLine(graphics, 4)) {
                    state = 10;
                }
                break;
            case 10:
                if (advanceSprite(2, 1)) {
                    startEffect(0, 0);
                    showEffect(0, 0, true);
                    setSpriteOriginY(2, 8);
                    state = 11;
                }
                break;
            case 11:
                drawEffect(graphics);
                // Effect 0 is hidden only once it reports done. Effects 2 and 3 are placed here,
                // before state -11 starts them.
                if (isEffectDone(0)) {
                    showEffect(0, 0, false);
                    startEffect(1, 0);
                    showEffect(1, 0, true);
                    placeEffect(2, 0, 161, 236);
                    placeEffect(3, 0, 301, 236);
                    // This jumps straight to 13; there is no case 12.
                    state = 13;
                }
                break;
            case 13:
                // panViewY keeps being called for the whole 30-tick wait.
                this.panViewY(-95, Config.speed);
                if (this.tickWait(30)) {
                    showEffect(1, 0, false);
                    // State -11 pans to (-71, -35) and starts effects 2 and 3 before it moves on
                    // to 15.
                    state = -11;
                }
                break;
            case 15:
                drawEffect(graphics);
                this.panViewY(-35, Config.speed);
                if (this.tickWait(holdWait)) {
                    state = 16;
                }
                break;
            case 16:
                if (this.tickWait(pauseWait)) {
                    state = 17;
                }
                break;
            case 17:
                if (waitForLine(graphics, 6)) {
                    state = 18;
                }
                break;
            case 18:
                if (drawTalkLine(graphics)) {
                    state = 19;
                }
                break;
            case 19:
                // This is the last state: runFade is called every tick, and state is never changed
                // here.
                runFade(graphics);
        }

    }

    private void setupStage1() {
        this.setViewOrigin(0, -60);
        this.loadPoseSprites(this.loadTalkLines(36, 1));
        this.addActor(1, 135, 201, 5);
        this.addActor(2, 185, 201, 5);
        this.addActor(3, 160, 181, 4);
        this.setActorOffsetY(1, 3);
        this.setActorOffsetY(2, 2);
        this.setActorOffsetY(3, 2);
        // heads ends up as {0, 1, 2}.
        int[] heads = new int[3];
        heads[1] = 1;
        heads[2] = 2;
        this.loadHeadSprites(heads);
    }

    /**
     * Stage 1 runs 0, 1, -2, 2, -3, 3. States 3 and 5 wait for a line but never change state, so
     * states 4 to 8 start only when state is set outside this method. Each negative state applies
     * one frame change in a single tick.
     */
    private void updateStage1(a.a.b.ab graphics) {
        switch (state) {
            case -3:
                this.setActorFrame(3, 5);
                state = 3;
                break;
            case -2:
                this.setActorFrame(3, 4);
                state = 2;
                break;
            case 0:
                this.moveActorUp(2, 220);
                this.moveActorUp(3, 200);
                if (this.moveActorUp(1, 220)) {
                    state = 1;
                }
                break;
            case 1:
                if (this.waitForLine(graphics, 13)) {
                    state = -2;
                }
                break;
            case 2:
                if (this.waitForLine(graphics, 17)) {
                    state = -3;
                }
                break;
            case 3:
                // The return value is ignored, so state stays at 3.
                this.waitForLine(graphics, 29);
                break;
            case 4:
                this.moveActorDown(2, 440);
                if (this.moveActorDown(1, 440)) {
                    state = 5;
                }
                break;
            case 5:
                this.waitForLine(graphics, 30);
                break;
            case 6:
                if (this.moveActorUp(3, 180)) {
                    state = 7;
                }
                break;
            case 7:
                if (this.drawTalkLine(graphics)) {
                    state = 8;
                }
                break;
            case 8:
                if (Gfx.fadeIn(graphics)) {
                    // State is not changed here, so this call repeats on every tick in which
                    // fadeIn returns true.
                    game.changeScene(11, 1);
                }
        }

    }

    private void setupStage2() {
        this.setViewOrigin(-44, -340);
        this.loadPoseSprites(this.loadTalkLines(38, 2));
        this.addActor(1, 196, 474, 5);
        this.addActor(2, 246, 474, 5);
        this.addActor(3, 221, 454, 4);
        this.setActorOffsetY(1, 2);
        int[] heads = new int[3];
        heads[1] = 1;
        heads[2] = 2;
        this.loadHeadSprites(heads);
    }

    /**
     * Stage 2 runs 0, -1, 1, 2.
     */
    private void updateStage2(a.a.b.ab graphics) {
        switch (state) {
            case -1:
                this.setActorFrame(1, 4);
                this.setActorOffsetY(1, 4);
                state = 1;
                break;
            case 0:
                if (this.waitForLine(graphics, 1)) {
                    state = -1;
                }
                break;
            case 1:
                if (this.drawTalkLine(graphics)) {
                    state = 2;
                }
                break;
            case 2:
                if (Gfx.fadeIn(graphics)) {
                    // After sceneDone, state stays at 2, so this block runs again on any later
                    // tick in which fadeIn returns true.
                    this.setViewOrigin(-271, -456);
                    this.placeActor(1, 440, 612);
                    this.setActorFrame(1, 5);
                    game.sceneDone = true;
                }
        }

    }

    private void setupStage3() {
        this.setViewOrigin(-44, -340);
        this.loadPoseSprites(this.loadTalkLines(37, 1));
        this.addActor(1, 224, 506, 5);
        this.addActor(2, 194, 506, 5);
        this.addActor(3, 254, 506, 5);
        int[] heads = new int[3];
        heads[1] = 1;
        heads[2] = 2;
        this.loadHeadSprites(heads);
        // The three "/xg/9" entries share one path but each gets its own point. All flags are
        // false.
        String[] paths = new String[]{"/xg/1", "/xg/9", "/xg/9", "/xg/9"};
        int[][] points = new int[][]{{224, 491}, {123, 468}, {263, 466}, {203, 576}};
        boolean[] flags = new boolean[4];
        this.loadSprites(paths, points, flags);
        // rightSprite starts paused. Stage 10 sets playing once cast sprite 0 shows frame 3, and
        // its states 2 and 3 use rightSprite without a null check, so it must exist by then.
        this.rightSprite = new Sprite("/xg/dj.sprite", "/xg/dj.png");
        this.rightSprite.setPosition(210, 109);
        this.rightSprite.setAnimation(0);
        this.rightSprite.playing = false;
        this.createTextBox("cx");
        this.loadEffect();
    }

    private void updateStage3(a.a.b.ab graphics) {
        switch (state) {
            case 0:
                if (this.tickWait(pauseWait)) {
                    this.setActorVisible(3, true);
                    state = 1;
                }
                break;
            case 1:
                if (this.moveActorDown(3, 197)) {
                    state = 2;
                }
                break;
            case 2:
                if (this.drawTalkLine(graphics)) {
                    state = 3;
                }
                break;
            case 3:
                if (Gfx.fadeIn(graphics)) {
                    this.setViewOrigin(-136, -110);
                    this.placeActor(1, 312, 252);
                    this.setActorFrame(1, 4);
                    game.sceneDone = true;
                }
        }

    }

    /**
     * This drops rightSprite along with its image. Because of the null check, a repeat call only
     * requests collection.
     */
    private void releaseSprite2() {
        if (this.rightSprite != null) {
            this.rightSprite.image = null;
            this.rightSprite = null;
        }

        // The collection request is made even when there was nothing to release.
        System.gc();
    }

    private void updateStage4(a.a.b.ab graphics) {
        switch (state) {
            case 0:
                // captionActive is cleared only after showCaption reports it is done.
                if (this.showCaption(graphics)) {
                    game.captionActive = false;
                    state = 1;
                }
                break;
            case 1:
                if (Gfx.fadeOut(graphics)) {
                    state = 2;
                }
                break;
            case 2:
                if (this.drawTalkLine(graphics)) {
                    state = 3;
                }
                break;
            case 3:
                if (Gfx.fadeIn(graphics)) {
                    this.placeActor(1, 120, 624);
                    this.setActorFrame(1, 7);
                    game.sceneDone = true;
                }
        }

    }

    private void setupStage5() {
        this.setViewOrigin(-24, -20);
        this.loadPoseSprites(this.loadTalkLines(32, 1));
        game.scene.party.setMember(2, 1);
        game.scene.party.setMember(3, 2);
        this.addActor(1, 184, 162, 7);
        this.addActor(2, 224, 162, 6);
        this.addActor(3, 184, 440, 5);
        this.setActorOffsetX(1, -2);
        this.setActorOffsetY(1, 6);
        this.setActorOffsetY(2, 6);
        int[] heads = new int[3];
        heads[1] = 1;
        heads[2] = 2;
        this.loadHeadSprites(heads);
        // This sets captionActive. The caption states of stages 4 and 11 clear it after
        // showCaption finishes.
        this.setMessages(new String[]{"V\u00e0i  ngày sau..."}, 90);
        game.captionActive = true;
    }

    private void updateStage5(a.a.b.ab graphics) {
        switch (state) {
            // This state is reached only when choiceIndex is 0. It is the only path in this method
            // that sets progress to 75.
            case -2:
                if (Gfx.fadeIn(graphics)) {
                    this.setViewOrigin(-140, -126);
                    this.placeActor(1, 304, 280);
                    this.setActorFrame(1, 5);
                    Constants.progress = 75;
                    game.sceneDone = true;
                }
                break;
            case 0:
                if (waitForLine(graphics, 2)) {
                    state = 1;
                }
                break;
            case 1:
                // Nothing here changes state; state 2 is entered only when state is set outside
                // this method.
                String[] choices = new String[]{"Từ từ...", "Chiến đấu!"};
                int[] choiceOffsets = new int[]{-1, -1};
                updateChoice(graphics, choices, new String[2], choiceOffsets);
                break;
            case 2:
                // Any other choiceIndex leaves state at 2, and it is checked again on the next
                // tick.
                if (choiceIndex == 0) {
                    state = -2;
                } else if (choiceIndex == 1) {
                    state = 3;
                }
                break;
            case 3:
                String[] lines = new String[]{"Thận trọng～", "An toàn là trên hết, hãy lưu trữ?", "Lưu trữ thành công!"};
                int[] layout = new int[]{5, 3, 0, 1, 2, 164, 154, 5};
                // This offset matches the view origin that state -2 sets.
                this.updateStory(graphics, lines, layout, new int[]{-140, -126});
                break;
            case 4:
                // frames ends up as {0, 1, 2, 3, 4}.
                int[] frames = new int[5];
                frames[1] = 1;
                frames[2] = 2;
                frames[3] = 3;
                frames[4] = 4;
                if (this.updateTextBoxFrames(graphics, frames)) {
                    state = 5;
                }
                break;
            case 5:
                if (this.waitForLine(graphics, 4)) {
                    state = 6;
                }
                break;
            case 6:
                if (this.advanceSprite(4, 1)) {
                    // The origin shift is applied once, on the tick sprite 4 finishes.
                    this.setSpriteOriginY(4, 10);
                    state = 7;
                }
                break;
            case 7:
                if (this.waitForLine(graphics, 5)) {
                    state = 8;
                }
                break;
            case 8:
                this.advanceSprite(101, 0);
                this.advanceSprite(102, 0);
                if (this.advanceSprite(100, 0)) {
                    state = 9;
                }
                break;
            case 9:
                if (this.drawTalkLine(graphics)) {
                    state = 10;
                }
                break;
            case 10:
                this.runFade(graphics);
        }

    }

    private void setupStage6() {
        this.setViewOrigin(-20, -47);
        this.loadPoseSprites(this.loadTalkLines(33, 2));
        this.addActor(1, 164, 440, 5);
        this.addActor(2, 204, 440, 5);
        this.addActor(3, 184, 420, 5);
        int[] heads = new int[3];
        heads[1] = 2;
        heads[2] = 6;
        this.loadHeadSprites(heads);
    }

    /**
     * Stage 6 runs 0, -1, -2, -20, 1, -3, 2. State 2 never advances, so states 3 to 8 start only
     * when state is set outside this method.
     */
    private void updateStage6(a.a.b.ab graphics) {
        switch (state) {
            case -20:
                this.setActorOffsetY(1, 4);
                this.setActorFrame(1, 4);
                state = 1;
                break;
            case -3:
                // This undoes the offset and frame that state -20 set.
                this.setActorOffsetY(1, 0);
                this.setActorFrame(1, 5);
                state = 2;
                break;
            case -2:
                if (this.waitForLine(graphics, 12)) {
                    state = -20;
                }
                break;
            case -1:
                if (this.moveActorUp(1, 198)) {
                    state = -2;
                }
                break;
            case 0:
                if (this.waitForLine(graphics, 8)) {
                    state = -1;
                }
                break;
            case 1:
                if (this.waitForLine(graphics, 15)) {
                    state = -3;
                }
                break;
            case 2:
                this.waitForLine(graphics, 18);
                break;
            case 3:
                if (this.setSpriteVisibleAt(graphics, 4)) {
                    state = 4;
                }
                break;
            case 4:
                if (this.tickWait(effectWait)) {
                    state = 5;
                }
                break;
            case 5:
                this.waitForLine(graphics, 19);
                break;
            case 6:
                this.setActorFrame(1, 4);
                this.setActorOffsetY(1, 4);
                state = 7;
                break;
            case 7:
                if (this.drawTalkLine(graphics)) {
                    state = 8;
                }
                break;
            case 8:
                if (Gfx.fadeIn(graphics)) {
                    game.changeScene(11, 1);
                }
        }

    }

    private void setupStage7() {
        this.setViewOrigin(-136, -60);
        this.loadPoseSprites(this.loadTalkLines(34, 1));
        this.addActor(1, 292, 217, 5);
        this.addActor(2, 332, 217, 5);
        this.addActor(3, 312, 197, 4);
        this.setActorOffsetY(1, 2);
        this.setActorOffsetY(3, 2);
        // heads ends up as {0, 2}.
        int[] heads = new int[2];
        heads[1] = 2;
        this.loadHeadSprites(heads);
    }

    /**
     * Stage 7 runs 0 to 8. State 8 never advances, so states 9 to 11 start only when state is set
     * outside this method.
     */
    private void updateStage7(a.a.b.ab graphics) {
        switch (state) {
            case 0:
                // Only actor 1 reaching 180 ends the walk. Actors 2 and 3 stop wherever they are,
                // and state 2 places all three.
                this.moveActorLeft(2, 205);
                this.moveActorLeft(3, 205);
                if (this.moveActorLeft(1, 180)) {
                    state = 1;
                }
                break;
            case 1:
                drawEffect(graphics);
                if (this.tickWait(effectWait)) {
                    state = 2;
                }
                break;
            case 2:
                if (this.drawTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    this.setActorFrame(1, 5);
                    this.setActorFrame(2, 5);
                    this.setActorFrame(3, 5);
                    this.placeActor(1, 159, 221);
                    this.placeActor(2, 134, 241);
                    this.placeActor(3, 184, 241);
                    state = 3;
                }
                break;
            case 3:
                if (this.isReady()) {
                    state = 4;
                }
                break;
            case 4:
                this.panViewY(-60, Config.speed);
                int[] poses = new int[]{158, 86, 125, 132, 194, 132};
                int[] order = new int[3];
                order[1] = 1;
                order[2] = 2;
                if (this.animatePoses(graphics, order, poses, false, 4)) {
                    state = 5;
                }
                break;
            case 5:
                if (this.isReady()) {
                    state = 6;
                }
                break;
            case 6:
                int[] frames = new int[5];
                frames[1] = 1;
                frames[2] = 2;
                frames[3] = 3;
                frames[4] = 4;
                if (this.updateTextBoxFrames(graphics, frames)) {
                    state = 7;
                }
                break;
            case 7:
                if (this.updateTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    state = 8;
                }
                break;
            case 8:
                this.waitForLine(graphics, 2);
                break;
            case 9:
                this.advanceSprite(101, 0);
                this.advanceSprite(102, 0);
                if (this.advanceSprite(100, 0)) {
                    // Actor 1 is shifted 2 left once sprite 100 finishes, the same offset the
                    // stage 5 and stage 11 setups use.
                    this.setActorOffsetX(1, -2);
                    state = 10;
                }
                break;
            case 10:
                if (this.drawTalkLine(graphics)) {
                    state = 11;
                }
                break;
            case 11:
                this.runFade(graphics);
        }

    }

    private void setupStage8() {
        this.setViewOrigin(-180, -135);
        this.loadPoseSprites(this.loadTalkLines(29, 1));
        this.addActor(1, 418, 306, 14);
        this.setActorOffsetY(1, 2);
        // new int[1] is {0}, a single head entry.
        this.loadHeadSprites(new int[1]);
        String[] paths = new String[]{"/xg/12", "/xg/12", "/xg/1"};
        int[][] points = new int[][]{{278, 341}, {370, 271}, {419, 325}};
        boolean[] flags = new boolean[3];
        // Only the two "/xg/12" sprites are flagged; "/xg/1" stays false.
        flags[0] = true;
        flags[1] = true;
        this.loadSprites(paths, points, flags);
        // loadPoseSprites runs a second time here, after loadSprites.
        this.loadPoseSprites(new String[]{"/xg/2"});
        this.loadEffect();
        this.createTextBox("cx");
    }

    private void updateStage8(a.a.b.ab graphics) {
        switch (state) {
            case 0:
                if (this.drawTalkLine(graphics)) {
                    state = 1;
                }
                break;
            case 1:
                if (Gfx.fadeIn(graphics)) {
                    this.placeActor(1, 150, 206);
                    this.setActorFrame(1, 5);
                    game.sceneDone = true;
                }
        }

    }

    private void setupStage9() {
        this.setViewOrigin(-170, -135);
        this.loadPoseSprites(this.loadTalkLines(28, 1));
        this.addActor(1, 353, 473, 5);
        this.loadHeadSprites(new int[1]);
        String[] paths = new String[]{"/xg/12", "/xg/12"};
        int[][] points = new int[][]{{278, 341}, {370, 271}};
        boolean[] flags = new boolean[2];
        this.loadSprites(paths, points, flags);
        this.loadEffect();
        this.createTextBox("cx");
    }

    private void updateStage9(a.a.b.ab graphics) {
        switch (state) {
            case 0:
                if (this.drawTalkLine(graphics)) {
                    state = 1;
                }
                break;
            case 1:
                if (Gfx.fadeIn(graphics)) {
                    this.placeActor(1, 221, 474);
                    this.setActorFrame(1, 5);
                    game.sceneDone = true;
                }
        }

    }

    private void setupStage10() {
        this.setViewOrigin(-20, -27);
        this.loadPoseSprites(this.loadTalkLines(31, 2));
        this.addActor(1, 184, 460, 5);
        int[] heads = new int[3];
        heads[1] = 6;
        heads[2] = 10;
        this.loadHeadSprites(heads);
        this.createTextBox("cx");
    }

    /**
     * Stage 10 runs 0, 1, -1, 2, 3, 5 to 8, 10 to 13, -14, 14, -15, 15, 17, -18, 18, 19. States 4,
     * 9 and 16 are never entered.
     */
    private void updateStage10(a.a.b.ab graphics) {
        switch (state) {
            case -18:
                if (this.tickWait(pauseWait)) {
                    state = 18;
                }
                break;
            case -15:
                this.advanceSprite(101, 2);
                this.advanceSprite(102, 2);
                if (this.advanceSprite(100, 2)) {
                    this.setActorOffsetY(3, 22);
                    state = 15;
                }
                break;
            case -14:
                // As in stage 0, only the second panViewTo result is used.
                this.panViewTo(-85, -250);
                if (this.panViewTo(-85, -250)) {
                    this.placeActor(1, 324, 416);
                    this.placeActor(2, 349, 396);
                    this.placeActor(3, 349, 436);
                    this.setActorFrame(1, 6);
                    this.setActorFrame(2, 6);
                    this.setActorFrame(3, 6);
                    state = 14;
                }
                break;
            case -1:
                if (this.moveActorUp(3, 476)) {
                    setLeadAnimation(0, 1);
                    state = 2;
                }
                break;
            case 0:
                String[] lines = new String[]{"Tình thế rất nguy hiểm～", "An toàn là trên hết, hãy lưu trữ?", "Lưu trữ thành công!"};
                int[] layout = new int[]{5, 3, 0, 1, 2, 168, 160, 5};
                int[] offset = new int[2];
                offset[0] = -56;
                offset[1] = -400;
                this.updateStory(graphics, lines, layout, offset);
                break;
            case 1:
                if (this.waitForLine(graphics, 1)) {
                    state = -1;
                }
                break;
            case 2:
                // This is an exact match on frame 3. If cast sprite 0 never shows frame 3, this
                // state never ends.
                if (game.cast.sprites[0].frame == 3) {
                    this.rightSprite.playing = true;
                    state = 3;
                }
                break;
            case 3:
                this.rightSprite.draw(graphics);
                this.rightSprite.update();
                // Playback stops on the last frame so the sprite holds it there; with 6 frames,
                // that is frame 5.
                if (this.rightSprite.frame == this.rightSprite.frameCount() - 1) {
                    this.rightSprite.playing = false;
                }

                // This is applied on every tick the sprite rests on frame 4.
                if (this.rightSprite.frame == 4) {
                    this.setActorFrame(3, 1);
                }

                // The pan and the effect run only while rightSprite is on frame 2 or 3.
                if (this.rightSprite.frame == 3 || this.rightSprite.frame == 2) {
                    this.panViewY(-340, Config.speed);
                    this.drawEffect(graphics);
                }

                // The leader moves only while its action is 1; otherwise this state keeps waiting.
                if (game.scene.party.leader.action == 1) {
                    if (game.scene.party.leader.posY < 166) {
                        // Two moves per tick mean the leader covers 2 * Config.speed per tick. For
                        // example, with speed 4 from posY 150 it reaches 158, then 166, and the
                        // following tick switches to state 5.
                        game.scene.party.leader.move(0, Config.speed);
                        game.scene.party.leader.move(0, Config.speed);
                    } else {
                        this.setActorFrame(3, 5);
                        setLeadAnimation(0, 0);
                        state = 5;
                    }
                }
                break;
            case 5:
                if (this.waitForLine(graphics, 3)) {
                    state = 6;
                }
                break;
            case 6:
                if (this.moveActorUp(1, 481)) {
                    startEffect(0, 0);
                    toggleEffect(0, true);
                    state = 7;
                }
                break;
            case 7:
                this.drawEffect(graphics);
                if (isEffectDone(0)) {
                    toggleEffect(0, false);
                    setLeadAnimation(0, 2);
                    state = 8;
                }
                break;
            case 8:
                // This waits for the last frame of cast sprite 0, for example frame 7 of 8.
                if (game.cast.sprites[0].frame == game.cast.sprites[0].frameCount() - 1) {
                    setLeadAnimation(0, 0);
                    state = 10;
                }
                break;
            case 10:
                if (this.waitForLine(graphics, 6)) {
                    state = 11;
                }
                break;
            case 11:
                this.drawEffect(graphics);
                if (this.tickWait(effectWait)) {
                    state = 12;
                }
                break;
            case 12:
                if (this.drawTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    state = 13;
                }
                break;
            case 13:
                if (isReady()) {
                    state = -14;
                }
                break;
            case 14:
                if (this.updateTextBoxFrames(graphics, new int[]{-1, -2, -3})) {
                    state = -15;
                }
                break;
            case 15:
                this.drawEffect(graphics);
                if (this.tickWait(effectWait)) {
                    // Effect 1 is marked before effects 1 to 3 start, and all three start in the
                    // same tick.
                    markEffect(1, true);
                    startEffect(1, 0);
                    startEffect(2, 0);
                    startEffect(3, 0);
                    toggleEffect(1, true);
                    toggleEffect(2, true);
                    toggleEffect(3, true);
                    state = 17;
                }
                break;
            case 17:
                this.panViewY(-250, Config.speed);
                this.drawEffect(graphics);
                if (this.tickWait(holdWait)) {
                    state = -18;
                }
                break;
            case 18:
                if (this.drawTalkLine(graphics)) {
                    // rightSprite is released only after the final talk line; state 19 no longer
                    // touches it.
                    this.releaseSprite2();
                    state = 19;
                }
                break;
            case 19:
                this.runFade(graphics);
        }

    }

    private void setupStage11() {
        this.setViewOrigin(-24, -20);
        this.loadPoseSprites(this.loadTalkLines(30, 1));
        game.scene.party.setMember(2, 1);
        this.addActor(1, 184, 160, 4);
        this.addActor(2, 214, 162, 6);
        // Actor 1 starts hidden.
        this.setActorVisible(1, false);
        this.setActorOffsetY(2, 6);
        this.setActorOffsetX(1, -2);
        this.setActorOffsetY(1, 5);
        int[] heads = new int[2];
        heads[1] = 1;
        this.loadHeadSprites(heads);
    }

    /**
     * Stage 11 runs 0, 1, 2, -3, then 3 to 7.
     */
    private void updateStage11(a.a.b.ab graphics) {
        switch (state) {
            case -3:
                if (this.scrollToY(-128)) {
                    state = 3;
                }
                break;
            case 0:
                if (this.showCaption(graphics)) {
                    game.captionActive = false;
                    state = 1;
                }
                break;
            case 1:
                if (Gfx.fadeOut(graphics)) {
                    state = 2;
                }
                break;
            case 2:
                if (this.waitForLine(graphics, 5)) {
                    this.setActorFrame(1, 4);
                    this.setActorFrame(2, 4);
                    // This clears the -2 x offset that setup gave actor 1.
                    this.setActorOffsetX(1, 0);
                    state = -3;
                }
                break;
            case 3:
                if (this.moveActorUp(3, 280)) {
                    state = 4;
                }
                break;
            case 4:
                if (this.moveActorRight(3, 204)) {
                    state = 5;
                }
                break;
            case 5:
                // The scroll result is ignored; actor 3 reaching 192 alone ends this state.
                this.scrollToY(-20);
                if (this.moveActorUp(3, 192)) {
                    state = 6;
                }
                break;
            case 6:
                if (this.drawTalkLine(graphics)) {
                    state = 7;
                }
                break;
            case 7:
                if (Gfx.fadeIn(graphics)) {
                    game.sceneDone = true;
                }
        }

    }

    private void setupStage12() {
        this.setViewOrigin(0, -476);
        this.loadPoseSprites(this.loadTalkLines(27, 1));
        this.addActor(1, 193, 625, 4);
        this.setActorOffsetY(1, 4);
        this.setActorVisible(1, false);
        this.loadHeadSprites(new int[1]);
        this.createTextBox("cx");
    }

    private void updateStage12(a.a.b.ab graphics) {
        switch (state) {
            case 0:
                this.moveActorUp(2, 220);
                this.moveActorUp(3, 200);
                if (this.moveActorUp(1, 220)) {
                    state = 1;
                }
                break;
            case 1:
                this.waitForLine(graphics, 13);
                break;
            case 2:
                this.moveActorDown(2, 440);
                this.moveActorDown(3, 420);
                if (this.moveActorDown(1, 440)) {
                    state = 3;
                }
                break;
            case 3:
                if (Gfx.fadeIn(graphics)) {
                    game.changeScene(11, 1);
                }
        }

    }

    private void setupStage13() {
        this.setViewOrigin(-50, -378);
        this.loadPoseSprites(this.loadTalkLines(23, 1));
        this.addActor(1, 225, 476, 4);
        this.addActor(2, 200, 456, 4);
        this.addActor(3, 250, 456, 4);
        this.setActorOffsetY(1, 5);
        int[] heads = new int[3];
        heads[1] = 2;
        heads[2] = 9;
        this.loadHeadSprites(heads);
        String[] paths = new String[]{"/xg/1"};
        int[][] points = new int[][]{{-1, -1}};
        boolean[] flags = new boolean[]{true};
        this.loadSprites(paths, points, flags);
        // frameRows ends up as {{0, 225, 554}}.
        int[][] frameRows = new int[1][];
        int[] frameRow = new int[3];
        frameRow[1] = 225;
        frameRow[2] = 554;
        frameRows[0] = frameRow;
        boolean[][] frameFlags = new boolean[][]{{false}};
        this.setSpriteFrames(frameRows, frameFlags);
        // loadPoseSprites runs a second time here, after loadSprites and setSpriteFrames.
        String[] poseSprites = new String[]{"/xg/dj", "/xg/dj", "/xg/dj"};
        this.loadPoseSprites(poseSprites);
        this.loadEffect();
        this.createTextBox("cx");
        this.attachEffect(4, 0, true);
        game.scene.party.setActive(3);
    }
}
