package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Scripted cutscenes: each scene has a layout method that places the camera, actors and
// sprites, and a step method that advances the scene's script one stage at a time.
public final class CutsceneScreen extends DialogScene {
    public Sprite leftSprite;
    public Sprite rightSprite;
    public Image bounds;
    public int blinkTimer;
    public Image uiLayer;
    public Sprite armSprite;
    public Sprite hintSprite;
    public Sprite iconSprite;
    public Sprite barSprite;
    public int[][] pathPoints;
    public Sprite fxSprite;
    public int[] cueTimes;
    public int counter;
    public int cursorX;
    public int cursorY;
    /**
     * The eight values read as four x,y pairs that mirror about x = 250: 179 with 321 and 219 with
     * 281, each pair at y 586 or 536.
     */
    public int[] anchorPoints = {179, 586, 219, 536, 281, 536, 321, 586};
    public int pendingState = -2;
    public int targetIndex = -2;

    private void setupIntroLayout() {
        scrollCamera(-72, -456);
        setTalkLines(loadTalkLines(75, 2));
        placeActor(1, 280, 799, 5);
        placeActor(2, 255, 784, 5);
        placeActor(3, 230, 799, 5);
        loadHeadSprites(new int[]{0, 1, 3});
    }

    private void runIntroStep(Graphics graphics) {
        // Only stage 16 does anything here. It paints the arm sprite and advances its frame on
        // every tick, and nothing in this method changes the stage.
        if (stage == 16) {
            armSprite.paint(graphics);
            armSprite.nextFrame();
        }
    }

    private void setupMenuLayout() {
        scrollCamera(-252, -74);
        setTalkLines(loadTalkLines(61, 1));
        placeActor(1, 445, 242, 5);
        placeActor(2, 420, 262, 5);
        placeActor(3, 470, 262, 5);
        loadHeadSprites(new int[]{0, 2});
    }

    /**
     * This is the same script as runBattleStep, and only the layout methods differ. A change to
     * one script is not carried over to the other.
     */
    private void runMenuStep(Graphics graphics) {
        switch (stage) {
            case -8:
                if (tickWait(mediumWait)) {
                    stage = 9;
                }
                break;
            // Negative stages slot between positive ones: 3 leads to -4 and then 4, and 7 leads to
            // -8 and then 9. Stages 6 and 8 are never used.
            case -4:
                // wait for the last frame of actor 2's animation
                if (game.actorLayer.actors[2].frame == game.actorLayer.actors[2].frameCount() - 1) {
                    setSpriteAnim(2, 0);
                    stage = 4;
                }
                break;
            case 0:
                {
                    // Actors 2 and 3 are moved on every tick, but only actor 1 reaching 210
                    // advances the stage. If actor 1 arrives first, the other two are no longer
                    // moved.
                    moveActorUp(2, 230);
                    moveActorUp(3, 230);
                    if (moveActorUp(1, 210)) {
                        stage = 1;
                    }
                    break;
                }
            case 1:
                if (handleTalk(graphics, 8)) {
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
                if (tickWait(longWait)) {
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
                scrollCameraBy(-5, GameConfig2.cameraSpeed);
                if (tickWait(longWait)) {
                    stage = -8;
                }
                break;
            case 9:
                if (handleTalk(graphics, 9)) {
                    stage = 10;
                }
                break;
            case 10:
                {
                    // Only transition 100 decides when the stage advances. Transitions 101 and 102
                    // are stepped on the same ticks, and they stop being stepped once 100 reports
                    // done, whatever state they are in.
                    runTransition(101, 0);
                    runTransition(102, 0);
                    if (runTransition(100, 0)) {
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
                    endScene(graphics);
                    break;
                }
            default:
                break;
        }
    }

    private void setupDialogLayout() {
        scrollCamera(-273, -70);
        setTalkLines(loadTalkLines(62, 2));
        placeActor(1, 458, 229, 5);
        placeActor(2, 433, 249, 5);
        placeActor(3, 483, 249, 5);
        loadHeadSprites(new int[]{0, 1, 2, 3});
        // The paths, pairs and flags are parallel arrays with one entry per sprite, so they must
        // keep the same length and order. Each row passed to setSpriteFrames starts with an index
        // into this list.
        loadSprites(new String[]{"/xg/1", "/xg/dj"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        setSpriteFrames(new int[][]{{0, 458, 242}, {1, 458, 136}}, new boolean[][]{{false}, {false}});
        loadEffect();
        loadBackdrop("cx");
    }

    private void runDialogStep(Graphics graphics) {
        // This is drawn before the switch, so in stages 6 to 8 the overlay lies under whatever the
        // current stage draws on the same tick.
        if (stage >= 6 && stage <= 8) {
            drawOverlay(graphics);
        }
        switch (stage) {
            case 0:
                if (drawTextBox(graphics, -1)) {
                    stage = 1;
                }
                break;
            case 1:
                {
                    // The result of handleTalk is ignored, and nothing in this method leaves stage
                    // 1; the same holds for stage 3. Stages 2 and 4 are never assigned in this
                    // method, so any move out of 1 or 3 has to come from outside it.
                    handleTalk(graphics, 1);
                    break;
                }
            case 2:
                if (moveActorToX(1, 445)) {
                    setActorFrame(2, 6);
                    stage = 3;
                }
                break;
            case 3:
                {
                    handleTalk(graphics, 7);
                    break;
                }
            case 4:
                if (moveActorToX(1, 457)) {
                    stage = 5;
                }
                break;
            case 5:
                if (ScreenFader.fadeIn(graphics)) {
                    stage = 6;
                }
                break;
            case 6:
                if (ScreenFader.fadeOut(graphics)) {
                    stage = 7;
                }
                break;
            case 7:
                if (drawTalkLine(graphics)) {
                    stage = 8;
                }
                break;
            case 8:
                if (ScreenFader.fadeIn(graphics)) {
                    stage = 9;
                }
                break;
            case 9:
                if (drawTalkText(graphics)) {
                    game.captionMode = false;
                    game.flow.sceneDone = true;
                    // Marks the scene done and restores the flow state saved before it. The stage
                    // stays at 9, so these assignments repeat on any later tick that still reaches
                    // this step.
                    game.flow.state = game.flow.savedState;
                }
                break;
            default:
                break;
        }
    }

    private void setupCreditsLayout() {
        scrollCamera(-320, -165);
        setTalkLines(loadTalkLines(54, 1));
        placeActor(1, 510, 323, 6);
        placeActor(2, 535, 308, 6);
        placeActor(3, 535, 338, 6);
        loadHeadSprites(new int[]{0, 1, 7});
        loadSprites(new String[]{"/xg/1"}, new int[][]{{-1, -1}}, new boolean[]{true});
        setSpriteFrames(new int[][]{{0, 293, 254}}, new boolean[][]{{false}});
        loadEffect();
        loadBackdrop("cx");
    }

    private void runCreditsStep(Graphics graphics) {
        // Order here is 5, -6, -7, 6, -10, 7. The negative stages are entered only from the stage
        // before them in that chain.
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
                if (handleTalk(graphics, 8)) {
                    stage = -7;
                }
                break;
            case 0:
                if (handleTalk(graphics, 7)) {
                    stage = 1;
                }
                break;
            case 1:
                // Actor 2 is repositioned only after the combined box reports done. Stage 4
                // repeats this with a second position.
                if (drawTextBoxWith(graphics, -2)) {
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
                if (tickWait(mediumWait)) {
                    stage = 4;
                }
                break;
            case 4:
                if (drawTextBoxWith(graphics, -2)) {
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
                if (handleTalk(graphics, 9)) {
                    stage = -10;
                }
                break;
            case 7:
                if (tickWait(mediumWait)) {
                    stage = 9;
                }
                break;
            case 9:
                if (handleTalk(graphics, 17)) {
                    stage = 10;
                }
                break;
            case 10:
                if (moveActorUp(1, 184)) {
                    stage = 11;
                }
                break;
            case 11:
                if (runTransition(100, 0)) {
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
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                // Animation 11 starts only on a tick when sprites[1] is exactly at frame 4. If
                // that frame is never reported, the stage stays here while the camera keeps
                // scrolling.
                if (sprites[1].frame == 4) {
                    setSpriteAnim(1, 11);
                    stage = 14;
                }
                break;
            case 14:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                if (isSpriteFinished(1)) {
                    setSpriteVisibleAt(1, 0, false);
                    stage = 15;
                }
                break;
            case 15:
                // Stages 13 and 14 step the camera with the same -7 value without waiting for it.
                // This stage holds until scrollToY(-7) reports done.
                if (scrollToY(-7)) {
                    stage = 16;
                }
                break;
            case 16:
                if (handleTalk(graphics, 18)) {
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
                if (ScreenFader.fadeIn(graphics)) {
                    // Caption mode covers only the text drawn in stage 20 and is cleared once
                    // drawTalkText reports done.
                    game.captionMode = true;
                    stage = 20;
                }
                break;
            case 20:
                if (drawTalkText(graphics)) {
                    game.captionMode = false;
                    // Unlike the dialog and ending scripts, this one leaves through switchScene(4,
                    // 1) rather than restoring the saved flow state.
                    game.switchScene(4, 1);
                }
                break;
            default:
                break;
        }
    }

    private void setupEndingLayout() {
        scrollCamera(-128, -122);
        setTalkLines(loadTalkLines(55, 1));
        loadHeadSprites(new int[]{0, 1, 3, 7});
        loadSprites(new String[]{"/xg/1", "/xg/13"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        setSpriteFrames(new int[][]{{0, 292, 316}, {1, 293, 207}}, new boolean[][]{{false}, {false}});
        loadEffect();
        // All three actors are hidden, and none is placed with placeActor as in the other layouts.
        setActorVisible(1, false);
        setActorVisible(2, false);
        setActorVisible(3, false);
    }

    private void runEndingStep(Graphics graphics) {
        // After stage 17 the script runs -18, -20, -21, 18, -19, 19. Each negative stage is
        // entered only from the one before it in that chain.
        switch (stage) {
            case -21:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                if (tickWait(mediumWait)) {
                    stage = 18;
                }
                break;
            case -20:
                if (isReady()) {
                    stage = -21;
                }
                break;
            case -19:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                // This stage lasts a single tick: it sets actor 2's frame and moves on to 19 with
                // no wait.
                setActorFrame(2, 6);
                stage = 19;
                break;
            case -18:
                if (handleTalk(graphics, 25)) {
                    stage = -20;
                }
                break;
            case 0:
                if (handleTalk(graphics, 3)) {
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
                if (handleTalk(graphics, 17)) {
                    stage = 5;
                }
                break;
            case 5:
                if (ScreenFader.fadeIn(graphics)) {
                    game.captionMode = true;
                    stage = 6;
                }
                break;
            case 6:
                if (drawTalkText(graphics)) {
                    game.captionMode = false;
                    stage = 7;
                }
                break;
            case 7:
                if (ScreenFader.fadeOut(graphics)) {
                    stage = 9;
                }
                break;
            case 9:
                if (handleTalk(graphics, 18)) {
                    stage = 10;
                }
                break;
            case 10:
                if (moveActorUp(1, 190)) {
                    stage = 11;
                }
                break;
            case 11:
                if (handleTalk(graphics, 21)) {
                    stage = 12;
                }
                break;
            case 12:
                if (runTransition(100, 0)) {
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
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                if (sprites[1].frame == 4) {
                    setSpriteAnim(1, 11);
                    stage = 15;
                }
                break;
            case 15:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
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
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                if (handleTalk(graphics, 45)) {
                    stage = -19;
                }
                break;
            case 19:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                if (drawTalkLine(graphics)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 2, true);
                    stage = 20;
                }
                break;
            case 20:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    setSpriteVisibleAt(0, 2, false);
                    stage = 21;
                }
                break;
            case 21:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                if (drawTalkLine(graphics)) {
                    setSpriteFrame(2, 0);
                    setSpriteVisibleAt(2, 0, true);
                    stage = 22;
                }
                break;
            case 22:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                if (isSpriteFinished(2)) {
                    // Actor 3 is hidden when index 2's first animation ends. Frame 1 is then
                    // started, and stage 23 waits for that to finish as well.
                    setActorVisible(3, false);
                    setSpriteFrame(2, 1);
                    stage = 23;
                }
                break;
            case 23:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                if (isSpriteFinished(2)) {
                    setSpriteVisibleAt(2, 0, false);
                    stage = 24;
                }
                break;
            case 24:
                // This is the only stage of this script that passes -5 instead of -7.
                scrollCameraBy(-5, GameConfig2.cameraSpeed);
                if (tickWait(mediumWait)) {
                    stage = 25;
                }
                break;
            case 25:
                scrollCameraBy(-7, GameConfig2.cameraSpeed);
                if (ScreenFader.fadeIn(graphics)) {
                    // The messages are set on the same tick the fade-in completes, before caption
                    // mode is switched on for stage 26.
                    setMessages(new String[]{"Ngày hôm đó, /toàn tam giới hỗn loạn. /Tiên giới gần như đã lụi trong tiếng gầm thét tuyệt vọng.",
                            "Có rất ít người minh bạch... /Giờ khắc bắt đầu... /Người giả tạo theo thời gian, /thực sự kết thúc."},
                            70);
                    game.captionMode = true;
                    stage = 26;
                }
                break;
            case 26:
                if (drawTalkText(graphics)) {
                    game.captionMode = false;
                    game.flow.sceneDone = true;
                    game.flow.state = game.flow.savedState;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The camera and actor placement are identical to setupPrologueLayout; only the talk lines and
     * head sprites differ.
     */
    private void setupBattleLayout() {
        scrollCamera(-32, -41);
        setTalkLines(loadTalkLines(60, 1));
        placeActor(1, 192, 387, 5);
        placeActor(2, 167, 407, 5);
        placeActor(3, 217, 407, 5);
        loadHeadSprites(new int[]{0, 1, 4});
    }

    /**
     * This is the same script as runMenuStep; keep the two in step when either changes.
     */
    private void runBattleStep(Graphics graphics) {
        switch (stage) {
            case -8:
                if (tickWait(mediumWait)) {
                    stage = 9;
                }
                break;
            case -4:
                // wait for the last frame of actor 2's animation
                if (game.actorLayer.actors[2].frame == game.actorLayer.actors[2].frameCount() - 1) {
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
                if (handleTalk(graphics, 8)) {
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
                if (tickWait(longWait)) {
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
                scrollCameraBy(-5, GameConfig2.cameraSpeed);
                if (tickWait(longWait)) {
                    stage = -8;
                }
                break;
            case 9:
                if (handleTalk(graphics, 9)) {
                    stage = 10;
                }
                break;
            case 10:
                {
                    runTransition(101, 0);
                    runTransition(102, 0);
                    if (runTransition(100, 0)) {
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
                    endScene(graphics);
                    break;
                }
            default:
                break;
        }
    }

    private void setupFinaleLayout() {
        scrollCamera(-270, -416);
        setTalkLines(loadTalkLines(59, 1));
        placeActor(1, 462, 555, 7);
        placeActor(2, 432, 555, 7);
        placeActor(3, 492, 555, 6);
        setActorVisible(2, false);
        loadHeadSprites(new int[]{0, 1, 3});
        setMessages(new String[]{"Vài  ngày sau..."}, 90);
        loadBackdrop("cx");
        // The scene opens in caption mode with the single message set above. All three actors get
        // the same vertical offset of 6.
        game.captionMode = true;
        setActorOffsetY(1, 6);
        setActorOffsetY(2, 6);
        setActorOffsetY(3, 6);
    }

    private void runFinaleStep(Graphics graphics) {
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
                if (handleTalk(graphics, 5)) {
                    stage = -1;
                }
                break;
            case 1:
                drawEffect(graphics);
                if (isSpriteFinished(0)) {
                    // Once the effect ends, index 5 restarts at animation 0 and is made active,
                    // and indexes 1 and 2 are shown from frames 0 and 1. Stage 3 then waits for
                    // actor 5's last frame before it switches to animation 1.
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
                scrollCameraBy(-55, GameConfig2.cameraSpeed);
                // wait for the last frame of actor 5's animation
                if (game.actorLayer.actors[5].frame == game.actorLayer.actors[5].frameCount() - 1) {
                    setSpriteAnim(5, 1);
                    stage = 6;
                }
                break;
            case 6:
                drawEffect(graphics);
                scrollCameraBy(-55, GameConfig2.cameraSpeed);
                if (tickWait(longWait)) {
                    stage = 7;
                }
                break;
            case 7:
                if (tickWait(mediumWait)) {
                    stage = 8;
                }
                break;
            case 8:
                {
                    runTransition(101, 0);
                    runTransition(102, 0);
                    if (runTransition(100, 0)) {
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
                    endScene(graphics);
                    break;
                }
            default:
                break;
        }
    }

    private void setupPrologueLayout() {
        scrollCamera(-32, -41);
        setTalkLines(loadTalkLines(58, 1));
        placeActor(1, 192, 387, 5);
        placeActor(2, 167, 407, 5);
        placeActor(3, 217, 407, 5);
        loadHeadSprites(new int[]{0, 1, 3, 4});
    }

    private void runPrologueStep(Graphics graphics) {
        // Negative stages splice extra steps into the numbered order without renumbering it: 9,
        // -10, 10 and 31, -32, -31, -33, 32. Each one is entered only from the stage before it in
        // that chain.
        switch (stage) {
            case -33:
                if (ScreenFader.fadeOut(graphics)) {
                    stage = 32;
                }
                break;
            case -32:
                {
                    fadeOutStep(graphics);
                    // Stepping the fade-out for twice the long wait gives time to reposition the
                    // camera and all three actors in a single tick at its end.
                    if (tickWait(longWait * 2)) {
                        setOverlayVisible(true);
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
                if (tickWait(longWait)) {
                    // captionMode is cleared one long wait after the new layout, before stage -33
                    // fades out and leads into stage 32.
                    game.captionMode = false;
                    stage = -33;
                }
                break;
            case -10:
                // This stage lasts a single tick: it starts animation 4 on index 0 and goes
                // straight to stage 10 without waiting.
                setSpriteAnim(0, 4);
                stage = 10;
                break;
            case 0:
                if (handleTalk(graphics, 2)) {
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
                    // Stage 7's group talk uses the same index pair, {-1, 0}.
                    if (drawGroupTextBox(graphics, new int[]{-1, 0})) {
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
                    scrollCameraBy(-52, GameConfig2.cameraSpeed);
                    // Camera scrolling runs alongside the group move, and only the move's result
                    // advances the stage. The coordinate array holds two values per listed index:
                    // six for three.
                    if (moveActorsAlong(graphics, new int[]{0, 1, 2}, new int[]{174, 48, 147, 91, 211, 94}, false, 4)) {
                        stage = 5;
                    }
                    break;
                }
            case 5:
                // Stage 4 steps the camera with -52 without waiting for it. This stage holds until
                // scrollToY(-52) reports done.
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
                    if (handleGroupTalk(graphics, new int[]{-1, 0})) {
                        stage = 8;
                    }
                    break;
                }
            case 8:
                if (tickWait(shortWait)) {
                    setSpriteAnim(0, 8);
                    stage = 9;
                }
                break;
            case 9:
                if (handleTalk(graphics, 9)) {
                    stage = -10;
                }
                break;
            case 10:
                if (handleTalk(graphics, 10)) {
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
                scrollCameraBy(-52, GameConfig2.cameraSpeed);
                drawEffect(graphics);
                if (tickWait(longWait)) {
                    stage = 14;
                }
                break;
            case 14:
                {
                    // As in stages 17, 25 and 28, this method never leaves this stage. Stages 15,
                    // 18, 26 and 29 are never assigned here.
                    handleTalk(graphics, 11);
                    break;
                }
            case 15:
                if (drawTextBox(graphics, 5)) {
                    stage = 17;
                }
                break;
            case 17:
                {
                    handleTalk(graphics, 12);
                    break;
                }
            case 18:
                if (drawTextBoxWith(graphics, 5)) {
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
                if (handleTalk(graphics, 19)) {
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
                scrollCameraBy(-52, GameConfig2.cameraSpeed);
                drawEffect(graphics);
                if (tickWait(longWait)) {
                    stage = 25;
                }
                break;
            case 25:
                {
                    scrollCameraBy(-52, GameConfig2.cameraSpeed);
                    handleTalk(graphics, 20);
                    break;
                }
            case 26:
                scrollCameraBy(-52, GameConfig2.cameraSpeed);
                if (moveSpriteLeft(5, 190)) {
                    stage = 27;
                }
                break;
            case 27:
                scrollCameraBy(-52, GameConfig2.cameraSpeed);
                if (moveSpriteUp(5, 157)) {
                    setSpriteActive(5, false);
                    setSpriteActive(6, true);
                    setSpriteOriginY(5, 6);
                    stage = 28;
                }
                break;
            case 28:
                {
                    scrollCameraBy(-52, GameConfig2.cameraSpeed);
                    handleTalk(graphics, 25);
                    break;
                }
            case 29:
                scrollCameraBy(-52, GameConfig2.cameraSpeed);
                if (drawGroupTextBox(graphics, new int[]{-1, -2, -3})) {
                    stage = 30;
                }
                break;
            case 30:
                if (isReady()) {
                    stage = 31;
                }
                break;
            case 31:
                scrollCameraBy(-52, GameConfig2.cameraSpeed);
                drawEffect(graphics);
                if (tickWait(longWait)) {
                    stage = -32;
                }
                break;
            case 32:
                // The same index group as stage 29's text box, so the talk follows the box for the
                // same three speakers.
                if (handleGroupTalk(graphics, new int[]{-1, -2, -3})) {
                    stage = 33;
                }
                break;
            case 33:
                if (drawTalkLine(graphics)) {
                    stage = 34;
                }
                break;
            case 34:
                if (ScreenFader.fadeIn(graphics)) {
                    setActorFrame(1, 6);
                    // Both checks must hold for nextEvent to become 199; otherwise it keeps its
                    // previous value. The stage is not changed here, so this block runs again on
                    // every tick on which fadeIn reports done.
                    if (CharacterStats.getLevel(3) >= 4 && CharacterStats.getStat(0) >= 65) {
                        StoryProgress.nextEvent = 199;
                    }
                    game.endingReached = true;
                }
                break;
            default:
                break;
        }
    }

    private void setupEpilogueLayout() {
        scrollCamera(-251, -436);
        setTalkLines(loadTalkLines(57, 1));
        placeActor(1, 439, 748, 5);
        placeActor(2, 419, 768, 5);
        placeActor(3, 459, 768, 5);
        loadHeadSprites(new int[]{0, 3});
    }
}
