package unnamed;

/* 该类用于播放游戏中的动画演出场景，通过阶段管理控制动画流程，处理角色移动、渐变效果和文本对话等表现内容。*/
public final class CutsceneScreen extends DialogScene {
    public Sprite sprite;
    public Sprite backSprite;
    public a.a.b.ac firstCgImage;
    /**
     * Vertical offset for the CG images. It is 0 at rest and alternates between 2 and -2 only
     * while a shake stage is running.
     */
    public int shakeOffset;
    public a.a.b.ac secondCgImage;
    public Sprite effectSprite;
    public Sprite npcSprite;
    public Sprite frontSprite;
    public Sprite propSprite;
    public int[] frameList;
    public int stepX;
    public int stepY;
    public int step;
    /**
     * Eight values, set to null by releaseSprites2.
     */
    public int[] openPositions = new int[]{179, 586, 219, 536, 281, 536, 321, 586};
    /**
     * Set once releaseSprites2 has run, so the release happens only once.
     */
    private boolean released = false;
    public int nextStage = -2;

    private void initScene13() {
        this.scrollCamera(-104, -412);
        this.setTalkLines(this.loadTalkLines(13, 1));
        this.placeActor(1, 464, 593, 6);
        this.placeActor(2, 464, 563, 6);
        this.placeActor(3, 439, 578, 6);
        this.setActors(new int[]{0, 1, 2, 3});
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

        // Sprite indices 4 to 7 inclusive are shown.
        for (int i = 4; i < 8; i++) {
            this.setSpriteVisible(i, true);
        }

    }

    /**
     * Order is 0 → 1 → -2 → 2 → 3. Stage -2 is a one-frame step that sets actor 3's frame before
     * the talk line at stage 2.
     */
    private void updateScene13(a.a.b.ab g) {
        switch (this.stage) {
            case -2:
                this.setActorFrame(3, 4);
                this.stage = 2;
                break;
            case 0:
                // Only actor 1 reaching 220 ends the stage. Actors 2 and 3 stop being moved at
                // that point, whether or not they have arrived.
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
                    // This scene hands over to scene 12 instead of setting sceneDone.
                    this.game.changeScene(12, 1);
                }
        }

    }

    private void initScene14() {
        this.scrollCamera(-58, -384);
        this.setTalkLines(this.loadTalkLines(14, 4));
        this.placeActor(1, 258, 557, 5);
        this.placeActor(2, 283, 577, 5);
        this.placeActor(3, 233, 577, 5);
        this.setActors(new int[]{0, 1, 2, 3});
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

    private void updateScene14(a.a.b.ab g) {
        switch (this.stage) {
            case 0:
                if (this.tickWait(this.mediumDelay)) {
                    this.stage = 1;
                }
                break;
            case 1:
                this.drawEffect(g);
                if (this.tickWait(this.shortDelay)) {
                    this.setSpriteAction(0, 3);
                    this.stage = 2;
                }
                break;
            case 2:
                // The stage waits until overlay sprite 0 sits exactly on its last frame, then
                // switches it to action 4.
                if (this.game.overlay.sprites[0].frame == this.game.overlay.sprites[0].getFrameCount() - 1) {
                    this.setSpriteAction(0, 4);
                    this.stage = 3;
                }
                break;
            case 3:

                // When the text box frames finish, the three actors are moved to one row at y 179,
                // 25 pixels apart, centred on actor 1 at x 325.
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
                    this.setSpriteVisible(0, false);
                    this.stage = 7;
                }
                break;
            case 7:
                if (this.tickWait(this.mediumDelay)) {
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
                    this.game.sceneDone = true;
                }
        }

    }

    private void initScene17() {
        this.scrollCamera(-160, -476);
        this.setTalkLines(this.loadTalkLines(17, 1));
        this.placeActor(1, 355, 773, 5);
        this.placeActor(2, 330, 793, 5);
        this.placeActor(3, 380, 793, 5);
        this.setActorOffsetY(1, 4);
        this.setActors(new int[]{0, 1, 2});
    }

    private void updateScene17(a.a.b.ab g) {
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
                    this.game.sceneDone = true;
                }
        }

    }

    private void initScene16() {
        this.scrollCamera(-20, -47);
        this.setTalkLines(this.loadTalkLines(16, 2));

        this.placeActor(1, 164, 430, 5);
        this.placeActor(2, 204, 430, 5);
        this.placeActor(3, 184, 410, 5);
        this.setActors(new int[]{0, 2, 1, 6});
    }

    private void updateScene16(a.a.b.ab g) {
        switch (this.stage) {
            case 0:
                // Only actor 1 reaching 232 ends the stage. Actors 2 and 3 aim for 252 and stop
                // being moved as soon as actor 1 arrives.
                this.moveActorUp(2, 252);
                this.moveActorUp(3, 252);
                if (this.moveActorUp(1, 232)) {
                    this.stage = 1;
                }
                break;
            case 1:
                this.drawEffect(g);
                if (this.tickWait(this.shortDelay)) {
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
                // The camera keeps scrolling toward -90 on every frame that the poses are still
                // animating.
                this.scrollCameraBy(-90, GameCanvas.scrollStep);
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
                // The stage is not advanced here; it stays at 8 until it is assigned from outside
                // this switch.
                this.waitForLine(g, 1);
                break;
            case 9:
                // Only sprite 100 gates the move to stage 10. Sprites 101 and 102 run alongside
                // it.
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

    private void initScene15() {
        this.scrollCamera(-256, -413);
        this.setTalkLines(this.loadTalkLines(15, 1));

        this.placeActor(1, 459, 592, 5);
        this.placeActor(2, 433, 592, 5);
        this.placeActor(3, 446, 532, 4);
        this.setActors(new int[]{0, 0, 2});
        // Sprite indices 0 to 3 are shown.
        for (int i = 0; i < 4; i++) {
            this.setSpriteVisible(i, true);
        }

        this.setActorOffsetY(3, 2);
    }

    private void updateScene15(a.a.b.ab g) {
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
                    this.game.sceneDone = true;
                }
        }

    }

    private void initScene12() {
        this.scrollCamera(-30, -416);
        this.setTalkLines(this.loadTalkLines(12, 1));
        this.placeActor(1, 220, 586, 13);
        this.placeActor(2, 195, 606, 5);
        this.setActors(new int[]{0, 1, 2});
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
     * The negative stages are detours spliced into the numeric order. The path runs 0 → 1 → 2,
     * then branches: choice 0 goes to -2, which ends the scene, and choice 1 goes to 3. A later
     * path runs 4 → -4 → -5 → 5 … 9 → 11 → … 15. Stage 10 is never entered.
     */
    private void updateScene12(a.a.b.ab g) {
        switch (this.stage) {
            case -5:
                if (this.waitForLine(g, 6)) {
                    this.stage = 5;
                }
                break;
            case -4:
                this.drawEffect(g);
                if (this.tickWait(this.shortDelay)) {
                    this.stage = -5;
                }
                break;
            case -2:
                if (RenderUtil.fadeIn(g)) {
                    this.scrollCamera(-272, -180);
                    this.setActorPosition(1, 428, 340);
                    this.setActorFrame(1, 5);
                    // nextEvent is set before sceneDone, so it is already in place when the scene
                    // is reported as finished.
                    GameState.nextEvent = 39;
                    this.game.sceneDone = true;
                }
                break;
            case 0:
                if (this.waitForLine(g, 2)) {
                    this.stage = 1;
                }
                break;
            case 1:
                // Choice stage; nothing in this switch moves it to stage 2.
                this.updateChoice(g, new String[]{"Từ từ...", "Chiến đấu!"},
                        new String[2], new int[]{-1, -1});
                break;
            case 2:
                // Only indices 0 and 1 leave this stage. Any other selectedIndex keeps the switch
                // on stage 2 every frame.
                if (this.selectedIndex == 0) {
                    this.stage = -2;
                } else if (this.selectedIndex == 1) {
                    this.stage = 3;
                }
                break;
            case 3:
                // The trailing pair {-272, -180} is the same camera position that stage -2 scrolls
                // to when the scene ends.
                this.updatePrompt(g, new String[]{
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
                // Only the completion of advanceSprite(100, 2) gates the stage. 101 and 102 are
                // advanced alongside it and simply stop being advanced once 100 is done.
                this.advanceSprite(102, 2);
                this.advanceSprite(101, 2);
                if (this.advanceSprite(100, 2)) {
                    this.setActorOffsetY(3, 20);
                    this.setActorOffsetY(1, 3);
                    this.stage = 8;
                }
                break;
            case 8:
                // A fixed 5-tick pause, unlike the named delays used elsewhere.
                if (this.tickWait(5)) {
                    this.stage = 9;
                }
                break;
            case 9:
                this.drawEffect(g);
                if (this.tickWait(this.shortDelay)) {
                    this.setSpriteFrame(0, 0);
                    this.setSpriteFrame(1, 0);
                    this.setSpriteFrame(2, 0);
                    this.setSpriteActiveAt(0, true);
                    this.setSpriteActiveAt(1, true);
                    this.setSpriteActiveAt(2, true);
                    this.setSpriteVisible(0, true);
                    this.stage = 11;
                }
                break;
            case 11:
                this.scrollCameraBy(-30, GameCanvas.scrollStep);
                this.drawEffect(g);
                if (this.tickWait(this.longDelay)) {
                    this.stage = 12;
                }
                break;
            case 12:
                if (this.tickWait(this.mediumDelay)) {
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

    private void initScene11() {
        this.scrollCamera(-40, -411);
        this.setTalkLines(this.loadTalkLines(11, 2));
        this.placeActor(1, 219, 510, 4);
        this.placeActor(2, 194, 500, 4);
        this.setActorOffsetY(1, 4);
        this.setActorOffsetY(2, 2);
        this.setActors(new int[]{0, 1, 2});
        this.loadSprites(new String[]{"/xg/1"}, new int[][]{{-1, -1}},
                new boolean[]{true});
        this.setSpriteFrames(new int[][]{{0, 114, 492, 112, 561, 205, 574,
                298, 561, 296, 492}}, new boolean[][]{{false, false,
                false, false, false}});
        // The effect and NPC sprites built here are the ones released by releaseSprites2. The NPC
        // sprite starts hidden.
        this.effectSprite = new Sprite("/xg/5.sprite", "/xg/5.png");
        this.effectSprite.setAnimation(0);
        this.effectSprite.setPosition(165, 137);
        this.loadPoseSprites(new String[]{
                "/xg/2",
                "/xg/2",
                "/xg/2"
        });
        this.npcSprite = new Sprite("/npc/66.sprite", "/npc/66.png");
        this.npcSprite.setAnimation(0);
        this.npcSprite.visible = false;
        this.loadEffect();
        this.createTextBox("cx");
    }

    /**
     * The flow runs 0 … 8 → -9 → 9 … 14 → -15 → 16 … 19. Stage 15 is never entered, and stage 2
     * never advances itself.
     */
    private void updateScene11(a.a.b.ab g) {
        switch (this.stage) {
            case -15:
                this.scrollCameraTo(-104, -369);
                if (this.scrollCameraTo(-104, -369)) {
                    this.setSpritePositionAt(2, 194, 557);
                    this.setSpritePositionAt(3, 334, 557);
                    this.setSpriteFrame(2, 0);
                    this.setSpriteFrame(3, 1);
                    this.setSpriteActiveAt(2, true);
                    this.setSpriteActiveAt(3, true);
                    this.setSpriteVisible(0, true);
                    this.stage = 16;
                }
                break;
            case -9:
                if (this.tickWait(this.mediumDelay)) {
                    this.stage = 9;
                }
                break;
            case 0:
                // Every mover runs each frame, but only actor 1 reaching x 284 ends the stage.
                // Stage 3 then places all actors and sprites 4–7 explicitly, which overrides
                // wherever they stopped.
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
                if (this.tickWait(this.shortDelay)) {
                    this.stage = 2;
                }
                break;
            case 2:
                this.waitForLine(g, 1);
                break;
            case 3:
                // The listed ids include sprites 4–7 as well as the three negative ids, so those
                // sprites take part in this step too.
                if (this.drawTextBoxFrames(g, new int[]{-1, -2, -3, 4, 5, 6, 7})) {
                    this.setActorPosition(1, 239, 616);
                    this.setActorPosition(2, 289, 616);
                    this.setActorPosition(3, 264, 601);
                    this.placeSprite(4, 189, 616);
                    this.placeSprite(5, 214, 596);
                    this.placeSprite(6, 314, 596);
                    this.placeSprite(7, 339, 616);
                    this.setActorFrame(1, 5);
                    this.setActorFrame(2, 5);
                    this.setActorFrame(3, 5);

                    // Sprites 4–7 inclusive, i.e. four sprites.
                    for (int i = 4; i < 8; i++) {
                        this.setSpriteAction(i, 5);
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
                this.scrollCameraBy(-412, GameCanvas.scrollStep);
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
                // One-frame stage: it restarts sprite 0 from frame 0 and moves straight on to 12.
                this.setSpriteFrame(0, 0);
                this.setSpriteActiveAt(0, true);
                this.stage = 12;
                break;
            case 12:
                this.drawEffect(g);
                // Sprite 0 is switched off once its animation has finished, so the effect does not
                // keep running in later stages.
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
                this.scrollCameraBy(-412, GameCanvas.scrollStep);
                // A fixed 30-tick wait while the camera keeps scrolling toward -412.
                if (this.tickWait(30)) {
                    this.setSpriteActiveAt(1, false);
                    this.stage = -15;
                }
                break;
            case 16:
                this.drawEffect(g);
                this.scrollCameraBy(-369, GameCanvas.scrollStep);
                if (this.tickWait(this.longDelay)) {
                    this.stage = 17;
                }
                break;
            case 17:
                if (this.tickWait(this.mediumDelay)) {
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
     * Runs at most once: the released flag makes any later call a no-op. Afterwards effectSprite,
     * npcSprite and openPositions are null, so any later use of them has to handle null. The
     * sprite images are dropped before System.gc() is requested so they can be reclaimed.
     */
    private void releaseSprites2() {
        if (!this.released) {
            if (this.effectSprite != null) {
                this.effectSprite.image = null;
                this.effectSprite = null;
            }

            if (this.npcSprite != null) {
                this.npcSprite.image = null;
                this.npcSprite = null;
            }

            if (this.openPositions != null) {
                this.openPositions = null;
            }

            System.gc();
            this.released = true;
        }

    }

    /**
     * Stage numbers run in the order the cases are listed here. Each case moves on only when its
     * step returns true, so a step that is still running is simply called again on the next frame
     * with the same stage.
     */
    private void updateScript(a.a.b.ab g) {
        // The CG images are drawn before the switch, so whatever the current stage draws lands on
        // top of them. These two ranges, 10–39 and 48–51, match the stretches where
        // setGameFlag(true) has been called and not yet undone. If a range changes, the flag calls
        // at stages 9/39 and 47/51 should change with it.
        if (this.stage >= 10 && this.stage <= 39) {
            // The x value is half the screen width, e.g. 120 on a 240-pixel screen. The y value is
            // shakeOffset, which is 0 except during the shake stages.
            g.a(this.firstCgImage, GameCanvas.screenWidth >> 1, this.shakeOffset, 17);
        } else if (this.stage >= 48 && this.stage <= 51) {
            g.a(this.secondCgImage, GameCanvas.screenWidth >> 1, this.shakeOffset, 17);
        }

        switch (this.stage) {
            case 0:
                if (this.tickWait(this.shortDelay)) {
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
                if (this.tickWait(this.mediumDelay)) {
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
                this.scrollCameraBy(-384, GameCanvas.scrollStep);
                if (this.sprites[0].frame == 4) {
                    this.setActorFrame(1, 1);
                    this.stage = 6;
                }
                break;
            case 6:
                this.scrollCameraBy(-384, GameCanvas.scrollStep);
                // The player body is pushed down by moveStep each frame until y reaches 173.
                // Sprite 0 may reach its last frame before that point, so stage 7 keeps moving the
                // body and only sets actor frame 5 once y is at least 173.
                if (this.game.map.player.body.y < 173) {
                    this.game.map.player.body.moveBy(0, GameCanvas.moveStep);
                }

                // The check is equality with the last frame index, e.g. frame 7 of 8. The stage
                // only moves on when the animation sits exactly on its final frame.
                if (this.sprites[0].frame == this.sprites[0].getFrameCount() - 1) {
                    this.setSpriteVisibleAt(0, 0, false);
                    this.stage = 7;
                }
                break;
            case 7:
                if (this.game.map.player.body.y < 173) {
                    this.game.map.player.body.moveBy(0, GameCanvas.moveStep);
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
                if (this.tickWait(this.longDelay)) {
                    this.stage = 12;
                }
                break;
            case 12:
                // This case never changes stage itself, and neither do stages 8, 16, 20, 24, 25,
                // 29, 33, 50 and 53. They stay put until stage is assigned from outside this
                // switch.
                this.updateDialog(g, "Ấn phím 5 để dạy dỗ nàng!");
                break;
            case 13:
                if (this.drawPanel(g)) {
                    this.stage = 14;
                }
                break;
            case 14:
                // Shake step: shakeOffset flips between 2 and -2 on every frame. From 0 the first
                // frame sets 2, then -2, 2 and so on, for as long as tickWait(2) keeps returning
                // false. It is set back to 0 on completion so the CG rests at y 0 afterwards. The
                // same block is repeated in stages 18, 22, 27, 31 and 35.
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
                if (this.tickWait(this.mediumDelay)) {
                    this.stage = 16;
                }
                break;
            case 16:
                this.updateDialog(g, (String) null);
                break;
            case 17:
                if (this.drawPanel(g)) {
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
                if (this.tickWait(this.mediumDelay)) {
                    this.stage = 20;
                }
                break;
            case 20:
                this.updateDialog(g, (String) null);
                break;
            case 21:
                if (this.drawPanel(g)) {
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
                if (this.tickWait(this.mediumDelay)) {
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
                if (this.drawPanel(g)) {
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
                if (this.tickWait(this.mediumDelay)) {
                    this.stage = 29;
                }
                break;
            case 29:
                this.updateDialog(g, (String) null);
                break;
            case 30:
                if (this.drawPanel(g)) {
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
                if (this.tickWait(this.mediumDelay)) {
                    this.stage = 33;
                }
                break;
            case 33:
                this.updateDialog(g, (String) null);
                break;
            case 34:
                if (this.drawPanel(g)) {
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
                if (this.tickWait(this.mediumDelay)) {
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
                    this.setSpriteVisible(0, false);
                    this.setSpriteVisible(5, true);
                    this.stage = 43;
                }
                break;
            case 43:
                if (this.tickWait(this.mediumDelay)) {
                    this.stage = 44;
                }
                break;
            case 44:
                if (this.waitForLine(g, 35)) {
                    this.stage = 45;
                }
                break;
            case 45:
                // Three labels with a blank second array of the same length. The stage is not
                // advanced here.
                this.updateChoice(g, new String[]{"Hôn nàng!", "Hôn thật lâu!!",
                        "Hôn thật sâu!!!"}, new String[3], new int[]{-1,
                        -1, 3});
                break;
            // Pass-through: this case lasts exactly one frame before the fade at stage 47.
            case 46:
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
                if (this.tickWait(this.longDelay)) {
                    this.stage = 50;
                }
                break;
            case 50:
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
                if (this.drawTextBoxWith(g, 5)) {
                    this.stage = 55;
                }
                break;
            case 55:
                if (this.tickWait(this.shortDelay)) {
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
                    // The closing state places actor 1 at (258, 557), the same spot initScene14
                    // uses for actor 1.
                    this.scrollCamera(-78, -404);
                    this.setActorPosition(1, 258, 557);
                    this.game.sceneDone = true;
                }
        }

    }
}
