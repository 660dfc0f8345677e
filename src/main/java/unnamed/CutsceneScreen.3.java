package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scripted scenes. Each update method runs one tick of its scene and moves
 * {@code stage} on once the current step is done.
 */
public final class CutsceneScreen extends BaseScreen {
    public Sprite fxSprite;
    public Sprite hintSprite;
    public Image bounds;
    public int counter;
    public Image cursorLayer;
    public Sprite leftSprite;
    public Sprite rightSprite;
    public Sprite barSprite;
    public Sprite iconSprite;
    public Sprite armSprite;
    /**
     * Flat x,y pairs read by updateScene12 stage -2, and nulled at the end of that scene.
     */
    public int[] pathPoints;
    public Sprite bossSprite;
    public int cursorX;
    public int cursorY;
    public int blinkTimer;
    /**
     * Four x,y pairs mirrored around x = 250 (179/321 and 219/281), with y 586 at the ends and 536
     * in the middle.
     */
    public int[] markerPoints = {179, 586, 219, 536, 281, 536, 321, 586};
    private boolean started = false;
    public int pendingIndex = -2;

    private void updateIntro(Graphics g) {
        switch (stage) {
            case 0:
                if (awaitConfirm(g)) {
                    stage = 1;
                }
                break;
            case 1:
                if (Gfx.fadeOut(g)) {
                    // Camera and actor 1 are set while the screen is faded out, before sceneDone
                    // is raised.
                    scrollCamera(-136, -110);
                    setActorPosition(1, 312, 252);
                    setActorFrame(1, 4);
                    Game.sceneDone = true;
                }
                break;
        }
    }

    private void setupOpening() {
        scrollCamera(-40, -378);
        setDialogue(loadTalkLines(24, 2));
        Game.audio.player.play(3, 2);
        placeActor(1, 225, 476, 4);
        placeActor(2, 200, 456, 4);
        placeActor(3, 250, 456, 4);
        setActorOffsetY(1, 4);
        setActorOffsetY(2, 2);
        setCast(new int[]{0, 1, 2, 9});
        setBackdrop("cx");
    }

    private void updateOpening(Graphics g) {
        switch (stage) {
            // Negative stages are one-off side steps that lead back into the positive sequence: 13
            // -> -14 -> 14, and -17 -> 18 for the first answer.
            case -17:
                if (showDialogue(g, 7)) {
                    stage = 18;
                }
                break;
            case -14:
                setActorFrame(1, 4);
                stage = 14;
                break;
            case 0:
                if (showDialogue(g, 1)) {
                    setSpriteFrame(2, 0);
                    showSprite(2, true);
                    stage = 1;
                }
                break;
            case 1:
                runFade(g);
                if (spriteFinished(2)) {
                    showSprite(2, false);
                    stage = 2;
                }
                break;
            case 2:
                if (showBubble(g, -1)) {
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
                scrollCameraBy(-135, Config.scrollSpeed);
                if (moveActorAlong(g, 0, new int[]{158, 92}, false)) {
                    stage = 5;
                }
                break;
            case 5:
                if (isReady()) {
                    stage = 6;
                }
                break;
            case 6:
                if (emote(g, -1)) {
                    stage = 7;
                }
                break;
            case 7:
                if (showDialogue(g, 4)) {
                    stage = 8;
                }
                break;
            case 8:
                if (isReady()) {
                    showSprite(0, false);
                    showSprite(1, false);
                    setSpriteAnim(0, 3);
                    stage = 9;
                }
                break;
            case 9:
                // Waits for the last frame of effect sprite 0's animation 3 before switching it to
                // animation 4. Stage 10 is not used.
                if (Game.effects.sprites[0].frame == Game.effects.sprites[0].frameCount() - 1) {
                    setSpriteAnim(0, 4);
                    stage = 11;
                }
                break;
            case 11:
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
                if (showDialogue(g, 5)) {
                    stage = -14;
                }
                break;
            case 14:
                if (showDialogue(g, 6)) {
                    stage = 15;
                }
                break;
            case 15:
                // The answer the player picks ends up in selectedIndex.
                showChoice(g, new String[]{"Kh\u00f4ng quan t\u00e2m.", "Ch\u1eb3ng l\u1ebd l\u00e0 n\u00e0ng..."},
                        new String[2], new int[]{-1, 3});
                // Stage is not moved here; case 16 only acts once selectedIndex is 0 or 1.
                break;
            // Branches on the answer. 0 shows dialogue 7 and jumps to the fade at 18. 1 skips one
            // dialogue line and waits for a confirm at 17. Any other value keeps the stage at 16
            // and checks again next tick.
            case 16:
                if (selectedIndex == 0) {
                    stage = -17;
                } else if (selectedIndex == 1) {
                    lineIndex++;
                    stage = 17;
                }
                break;
            case 17:
                if (awaitConfirm(g)) {
                    stage = 18;
                }
                break;
            case 18:
                if (Gfx.fadeOut(g)) {
                    Game.switchScreen(12, 1);
                }
                break;
        }
    }

    private void initScene1() {
        scrollCamera(-300, -120);
        setDialogue(loadTalkLines(65, 1));
        setActorVisible(1, false);
        setActorVisible(2, false);
        setActorVisible(3, false);
        setCast(new int[]{0, 6, 10});
        setBackdrop("cx");
        prepareScene();
    }

    private void updateScene12(Graphics g) {
        switch (stage) {
            case -2:
                // Draws the same arm sprite once per x,y pair, so pathPoints must be non-null and
                // hold an even number of values while stage -2 runs.
                for (int i = 0; i < pathPoints.length; i += 2) {
                    armSprite.setPosition(pathPoints[i], pathPoints[i + 1]);
                    armSprite.paint(g);
                }
                // Advanced once per tick, after all the copies are drawn, so every copy shows the
                // same frame.
                armSprite.update();
                // When animation 0 reaches its last frame the arm switches to animation 1. The
                // wait below only ticks while animation 1 plays, so stage 2 starts mediumStep
                // after the switch.
                if (armSprite.animation == 0 && armSprite.frame == armSprite.frameCount() - 1) {
                    armSprite.setAnimation(1);
                }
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
                if (showDialogue(g, 2)) {
                    stage = -2;
                }
                break;
            case 2:
                scrollToY(-436);
                if (scrollToY(-436)) {
                    stage = 3;
                }
                break;
            case 3:
                if (showDialogue(g, 3)) {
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
                if (showDialogue(g, 5)) {
                    stage = 6;
                }
                break;
            case 6:
                if (showBubble(g, -1)) {
                    stage = 7;
                }
                break;
            case 7:
                if (tickWait(shortStep)) {
                    stage = 8;
                }
                break;
            case 8:
                if (showDialogue(g, 7)) {
                    stage = 9;
                }
                break;
            case 9:
                if (showBubble(g, -2)) {
                    stage = 10;
                }
                break;
            case 10:
                if (Gfx.fadeOut(g)) {
                    // Camera and actors are moved while the screen is faded out. Controls are
                    // unlocked in stage 11 and the fade-in follows in stage 12.
                    scrollCamera(0, -416);
                    setActorPosition(1, 177, 563);
                    setActorPosition(2, 152, 583);
                    setGameFlag(true);
                    stage = 11;
                }
                break;
            case 11:
                if (tickWait(shortStep)) {
                    Game.controlsLocked = false;
                    stage = 12;
                }
                break;
            case 12:
                if (Gfx.fadeIn(g)) {
                    stage = 13;
                }
                break;
            case 13:
                if (playActorLines(g, new int[]{-1, -2})) {
                    stage = 14;
                }
                break;
            case 14:
                if (showDialogue(g, 9)) {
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
                if (showDialogue(g, 10)) {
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
                if (awaitConfirm(g)) {
                    stage = 19;
                }
                break;
            case 19:
                if (Gfx.fadeOut(g)) {
                    scrollCamera(0, -410);
                    setActorPosition(1, 177, 563);
                    if (armSprite != null) {
                        // Clears the image and the field so both can be collected. Stage -2 reads
                        // armSprite and pathPoints, so it must not run again after this.
                        armSprite.image = null;
                        armSprite = null;
                    }
                    if (pathPoints != null) {
                        pathPoints = null;
                    }
                    Game.sceneDone = true;
                }
                break;
        }
    }

    private void initScene2() {
        scrollCamera(-300, -120);
        setDialogue(loadTalkLines(66, 1));
        placeActor(1, 470, 299, 13);
        placeActor(2, 445, 319, 13);
        placeActor(3, 495, 319, 13);
        setActorOffsetY(3, 12);
        setCast(new int[]{0, 1, 3, 6, 4, 10});
        loadSprites(new String[]{"/xg/7", "/xg/8"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
        int[][] patch = {{0, 495, 289}, {1, 416, 298}};
        // Arrays of length 1 and 3, with every entry false as Java initializes them.
        boolean[][] marks = {new boolean[1], new boolean[3]};
        setSpriteFrames(patch, marks);
        bossSprite = new Sprite("/xg/3.sprite", "/xg/3.png");
        bossSprite.setAnimation(1);
        bossSprite.setPosition(128, 114);
        setBackdrop("cx");
        prepareScene();
    }

    private void updateScene22(Graphics g) {
        switch (stage) {
            case 0:
                if (tickWait(mediumStep)) {
                    stage = 1;
                }
                break;
            case 1:
                if (showDialogue(g, 19)) {
                    stage = 2;
                }
                break;
            case 2:
                // A local table, so it is built anew on every tick of stage 2.
                int[][] rules = {
                    {0, 0},
                    {0, 1},
                    {0, 2},
                    {0, 3},
                    {1, 0},
                    {1, 1},
                    {2, 0}
                };
                if (runGroupMoves(g, rules)) {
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
                if (awaitConfirm(g)) {
                    stage = 5;
                }
                break;
            case 5:
                if (Gfx.fadeOut(g)) {
                    // Shows actors 1 to 3 again; initScene1 is where they are hidden.
                    setActorVisible(1, true);
                    setActorVisible(2, true);
                    setActorVisible(3, true);
                    scrollCamera(0, -424);
                    setActorPosition(1, 160, 576);
                    setActorFrame(1, 5);
                    Game.sceneDone = true;
                }
                break;
        }
    }

    /**
     * Drops the boss sprite and its image so they can be collected, then calls System.gc(), which
     * the JVM treats only as a request. A second call finds bossSprite null and only repeats the
     * gc request.
     */
    private void releaseSprites() {
        if (bossSprite != null) {
            bossSprite.image = null;
            bossSprite = null;
        }
        System.gc();
    }

    private void updateScene32(Graphics g) {
        switch (stage) {
            // Chain 7 -> -8 -> -9 -> 8: finish the scroll to y -81, wait mediumStep, then go to
            // stage 8.
            case -9:
                if (tickWait(mediumStep)) {
                    stage = 8;
                }
                break;
            case -8:
                if (scrollToY(-81)) {
                    stage = -9;
                }
                break;
            case -4:
                scrollToY(-81);
                if (scrollToY(-81)) {
                    setSpriteAnim(0, 0);
                    setSpriteVisible(0, 0, true);
                    setSpriteFrame(1, 0);
                    setSpriteFrame(2, 1);
                    setSpriteVisibleAt(1, 0, true);
                    setSpriteVisibleAt(2, 0, true);
                    stage = 4;
                }
                break;
            case 0:
                // Actors 2 and 3 move every tick too, but only actor 1 reaching y 282 ends the
                // stage. No later stage moves them, so they stop wherever they are at that moment.
                moveActorUp(2, 302);
                moveActorUp(3, 302);
                if (moveActorUp(1, 282)) {
                    stage = 1;
                }
                break;
            case 1:
                if (showDialogue(g, 6)) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 2;
                }
                break;
            case 2:
                runFade(g);
                if (spriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    stage = -4;
                }
                break;
            case 4:
                // The camera keeps scrolling every tick while the effect plays, so the scroll and
                // the animation run together.
                scrollCameraBy(-81, Config.scrollSpeed);
                if (Game.effects.sprites[0].frame == Game.effects.sprites[0].frameCount() - 1) {
                    setSpriteAnim(0, 1);
                    stage = 7;
                }
                break;
            case 7:
                scrollCameraBy(-81, Config.scrollSpeed);
                runFade(g);
                if (tickWait(longStep)) {
                    stage = -8;
                }
                break;
            case 8:
                // Sprites 101 and 102 are advanced every tick, but only the result for 100 ends
                // the stage.
                advanceSprite(101, 0);
                advanceSprite(102, 0);
                if (advanceSprite(100, 0)) {
                    stage = 9;
                }
                break;
            case 9:
                if (awaitConfirm(g)) {
                    stage = 10;
                }
                break;
            case 10:
                endScene(g);
                break;
        }
    }

    private void initScene4() {
        scrollCamera(-32, -49);
        setDialogue(loadTalkLines(67, 1));
        Game.audio.player.play(3);
        placeActor(1, 212, 176, 4);
        placeActor(2, 172, 176, 4);
        setCast(new int[]{0, 1, 4});
        setActorOffsetY(1, 6);
        // Party member 1's sprite stays hidden until updateScene62 stage 5 shows it again.
        Game.party.members[1].sprite.visible = false;
    }

    private void updateScene42(Graphics g) {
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
                // The result is ignored and stage is not moved here, so leaving stage 0 depends on
                // code outside this case.
                showDialogue(g, 2);
                break;
            case 1:
                runFade(g);
                if (tickWait(shortStep)) {
                    stage = 2;
                }
                break;
            case 2:
                int[][] script = {{8, 0}, {9, 0}, {9, 1}, {10, 0}, {10, 1}};
                if (runMoves(g, script)) {
                    stage = -3;
                }
                break;
            case 3:
                if (showDialogue(g, 3)) {
                    stage = -4;
                }
                break;
            case 4:
                if (awaitConfirm(g)) {
                    stage = 5;
                }
                break;
            case 5:
                endScene(g);
                break;
        }
    }

    private void initScene5() {
        scrollCamera(-320, -89);
        setDialogue(loadTalkLines(68, 1));
        Game.audio.player.play(3, 2);
        placeActor(1, 518, 214, 6);
        placeActor(2, 543, 234, 6);
        placeActor(3, 303, 224, 6);
        setCast(new int[]{0, 1, 2});
        prepareScene();
        setBackdrop("cx");
        setSpriteActive(1, false);
        setActorOffsetY(1, 8);
        setActorOffsetY(2, 8);
        prepareStageFour();
    }

    private void updateScene52(Graphics g) {
        switch (stage) {
            case -18:
                if (playActorLines(g, new int[]{7, 8, 9})) {
                    setActorFrame(1, 12);
                    setActorFrame(2, 12);
                    stage = 19;
                }
                break;
            case -11:
                scrollCameraBy(-120, Config.scrollSpeed);
                if (spriteFinished(1)) {
                    setSpriteFrameAt(1, 0, 466, 246);
                    stage = 11;
                }
                break;
            // Sprite 1 plays three times: first at its current spot, then at (466,246) from stage
            // -11 and at (528,290) from stage 11. It is hidden in stage 12 once the third run
            // ends.
            case -10:
                if (isReady()) {
                    setSpriteFrame(1, 1);
                    setSpriteVisibleAt(1, 0, true);
                    stage = -11;
                }
                break;
            case -4:
                runFade(g);
                if (Game.effects.sprites[6].frame == Game.effects.sprites[6].frameCount() - 1) {
                    setSpriteActive(6, false);
                    // bossSprite must be non-null from here through stage 8. In this class it is
                    // created in initScene2 and released only in stage 20.
                    bossSprite.visible = true;
                    stage = 5;
                }
                break;
            case 0:
                showDialogue(g, 5);
                break;
            case 1:
                moveActorUp(3, 266);
                if (moveActorUp(3, 266)) {
                    setActorVisible(3, false);
                    setSpriteActive(6, true);
                    setSpriteAnim(6, 3);
                    stage = 2;
                }
                break;
            case 2:
                // Starts sprite 0 at frame 3 of effect 6, not at its end, so the two overlap.
                // Effect 6 is finished off in stage -4.
                if (Game.effects.sprites[6].frame == 3) {
                    setSpriteFrame(0, 0);
                    setSpriteVisibleAt(0, 0, true);
                    stage = 3;
                }
                break;
            case 3:
                runFade(g);
                if (spriteFinished(0)) {
                    setSpriteVisibleAt(0, 0, false);
                    stage = -4;
                }
                break;
            // Stages 5 to 8 replay the boss animation at four spots. It starts at (128,114) from
            // initScene2, then hops to (245,131), (118,164) and (214,211) each time its last frame
            // is reached, and is hidden after the fourth run.
            case 5:
                runFade(g);
                scrollCameraBy(-120, Config.scrollSpeed);
                bossSprite.paint(g);
                bossSprite.update();
                if (bossSprite.frame == bossSprite.frameCount() - 1) {
                    setSpriteAnim(2, 9);
                    setSpritePositionAt(2, 417, 207);
                    setSpriteAnim(4, 9);
                    setSpritePositionAt(4, 420, 254);
                    bossSprite.setPosition(245, 131);
                    stage = 6;
                }
                break;
            case 6:
                runFade(g);
                scrollCameraBy(-120, Config.scrollSpeed);
                bossSprite.paint(g);
                bossSprite.update();
                if (bossSprite.frame == bossSprite.frameCount() - 1) {
                    setSpriteAnim(3, 8);
                    setSpritePositionAt(3, 532, 198);
                    setSpriteAnim(5, 8);
                    setSpritePositionAt(5, 537, 257);
                    bossSprite.setPosition(118, 164);
                    stage = 7;
                }
                break;
            case 7:
                runFade(g);
                scrollCameraBy(-120, Config.scrollSpeed);
                bossSprite.paint(g);
                bossSprite.update();
                if (bossSprite.frame == bossSprite.frameCount() - 1) {
                    bossSprite.setPosition(214, 211);
                    stage = 8;
                }
                break;
            case 8:
                runFade(g);
                scrollCameraBy(-120, Config.scrollSpeed);
                bossSprite.paint(g);
                bossSprite.update();
                if (bossSprite.frame == bossSprite.frameCount() - 1) {
                    bossSprite.visible = false;
                    stage = 9;
                }
                break;
            case 9:
                showDialogue(g, 9);
                break;
            case 10:
                runFade(g);
                if (tickWait(shortStep)) {
                    stage = -10;
                }
                break;
            case 11:
                scrollCameraBy(-120, Config.scrollSpeed);
                if (spriteFinished(1)) {
                    setSpriteFrameAt(1, 0, 528, 290);
                    stage = 12;
                }
                break;
            case 12:
                scrollCameraBy(-120, Config.scrollSpeed);
                if (spriteFinished(1)) {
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
                showDialogue(g, 10);
                break;
            case 16:
                if (emoteActors(g, new int[]{0, 1})) {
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
                if (awaitConfirm(g)) {
                    stage = 20;
                }
                break;
            case 20:
                if (Gfx.fadeOut(g)) {
                    // Runs after the fade, so the boss is no longer painted. No stage may use
                    // bossSprite after this.
                    releaseSprites();
                    Game.switchScreen(2, 1);
                }
                break;
        }
    }

    private void initScene6() {
        scrollCamera(-145, -69);
        setDialogue(loadTalkLines(69, 2));
        placeActor(1, 355, 219, 5);
        placeActor(2, 305, 219, 5);
        placeActor(3, 330, 199, 4);
        setCast(new int[]{0, 1, 2});
    }

    private void updateScene62(Graphics g) {
        switch (stage) {
            case 0:
                if (showDialogue(g, 5)) {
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
                if (showDialogue(g, 8)) {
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
                if (awaitConfirm(g)) {
                    stage = 5;
                }
                break;
            case 5:
                if (Gfx.fadeOut(g)) {
                    scrollCamera(-36, -64);
                    setActorFrame(1, 4);
                    setActorPosition(1, 192, 236);
                    // Undoes the hiding done in initScene4.
                    Game.party.members[1].sprite.visible = true;
                    Game.sceneDone = true;
                }
                break;
        }
    }

    private void initScene7() {
        scrollCamera(-132, -45);
        setDialogue(loadTalkLines(70, 1));
        placeActor(1, 304, 213, 5);
        placeActor(2, 279, 233, 5);
        placeActor(3, 329, 233, 5);
        setCast(new int[]{0, 1});
        prepareScene();
    }

    private void updateScene72(Graphics g) {
        switch (stage) {
            case -16:
                if (tickWait(mediumStep)) {
                    stage = 16;
                }
                break;
            case 0:
                showDialogue(g, 1);
                break;
            case 1:
                scrollToX(-144);
                if (scrollToX(-144)) {
                    // Actors 1 and 2 are hidden first, so they are moved to their new spots while
                    // hidden.
                    setActorVisible(1, false);
                    setActorVisible(2, false);
                    setActorPosition(1, 338, 214);
                    setActorPosition(2, 363, 234);
                    stage = 2;
                }
                break;
            case 2:
                showDialogue(g, 2);
                break;
            case 3:
                if (playActorLines(g, new int[]{-1, -2})) {
                    setActorFrame(3, 7);
                    stage = 4;
                }
                break;
            case 4:
                showDialogue(g, 5);
                break;
            case 5:
                runFade(g);
                if (tickWait(shortStep)) {
                    stage = 6;
                }
                break;
            case 6:
                showDialogue(g, 6);
                break;
            case 7:
                if (emoteActors(g, new int[]{-1, -2, -3})) {
                    // After the emotes, all three actors take frame 5 and new spots. Stages 8 to
                    // 10 are not used.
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
                if (playActorLines(g, new int[]{-1, -2, -3})) {
                    stage = 12;
                }
                break;
            case 12:
                runFade(g);
                if (tickWait(shortStep)) {
                    setSpriteAnim(0, 3);
                    setSpriteActive(0, true);
                    stage = 14;
                }
                break;
            case 14:
                runFade(g);
                scrollCameraBy(-89, Config.scrollSpeed);
                if (Game.effects.sprites[0].frame == Game.effects.sprites[0].frameCount() - 1) {
                    setSpriteAnim(0, 4);
                    stage = 15;
                }
                break;
            case 15:
                runFade(g);
                scrollCameraBy(-89, Config.scrollSpeed);
                if (tickWait(longStep)) {
                    stage = -16;
                }
                break;
            case 16:
                showDialogue(g, 7);
                break;
            case 17:
                advanceSprite(101, 0);
                advanceSprite(102, 0);
                if (advanceSprite(100, 0)) {
                    setActorOffsetX(1, -2);
                    setActorOffsetY(1, 0);
                    setActorOffsetY(2, 0);
                    stage = 18;
                }
                break;
            case 18:
                if (awaitConfirm(g)) {
                    stage = 19;
                }
                break;
            case 19:
                endScene(g);
                break;
        }
    }

    private void initScene8() {
        scrollCamera(-120, -75);
        setDialogue(loadTalkLines(71, 1));
        placeActor(1, 304, 213, 4);
        placeActor(2, 279, 233, 5);
        placeActor(3, 329, 233, 5);
        setCast(new int[]{0, 1, 2});
        setActorOffsetY(1, 5);
    }

    private void updateScene82(Graphics g) {
        switch (stage) {
            case 0:
                if (awaitConfirm(g)) {
                    stage = 1;
                }
                break;
            case 1:
                if (Gfx.fadeOut(g)) {
                    setActorPosition(1, 330, 209);
                    setActorFrame(1, 5);
                    Game.sceneDone = true;
                }
                break;
        }
    }

    private void initScene9() {
        scrollCamera(0, -60);
        setDialogue(loadTalkLines(72, 1));
        placeActor(1, 220, 239, 6);
        placeActor(2, 245, 219, 6);
        placeActor(3, 245, 259, 6);
        setCast(new int[]{0, 1, 2});
        // The same sprite path is loaded twice, at (169,199) and (109,289). The new boolean[2]
        // holds two false values.
        loadSprites(new String[]{"/xg/12", "/xg/12"}, new int[][]{{169, 199}, {109, 289}}, new boolean[2]);
        prepareScene();
        setActorOffsetY(1, 2);
        setActorOffsetY(2, 2);
        setActorOffsetY(3, 20);
    }

    private void updateScene92(Graphics g) {
        switch (stage) {
            case 0:
                showDialogue(g, 1);
                break;
            case 1:
                setSpriteAnim(0, 4);
                stage = 3;
                break;
            case 3:
                runFade(g);
                scrollCameraBy(-45, Config.scrollSpeed);
                if (Game.effects.sprites[0].frame == Game.effects.sprites[0].frameCount() - 1) {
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
                if (awaitConfirm(g)) {
                    stage = 6;
                }
                break;
            case 6:
                endScene(g);
                break;
        }
    }

    private void initScene10() {
        scrollCamera(0, -60);
        setDialogue(loadTalkLines(73, 1));
        placeActor(1, 175, 203, 5);
        placeActor(2, 150, 223, 5);
        placeActor(3, 200, 223, 5);
        setCast(new int[]{0, 1, 2});
        setActorOffsetY(1, 4);
    }

    private void updateScene102(Graphics g) {
        switch (stage) {
            case 0:
                showDialogue(g, 9);
                break;
            case 1:
                // The answer the player picks ends up in selectedIndex.
                showChoice(g, new String[]{"Tiêu diệt Giới Long!", "Dẹp đường hồi phủ."}, new String[2], new int[]{3, -1});
                break;
            case 2:
                // 0 goes on to dialogue 11 and the end at stage 4. 1 skips two dialogue lines and
                // ends at stage 6, which also sets nextMap. Any other value keeps waiting at stage
                // 2.
                if (selectedIndex == 0) {
                    stage = 3;
                } else if (selectedIndex == 1) {
                    lineIndex += 2;
                    stage = 5;
                }
                break;
            case 3:
                showDialogue(g, 11);
                break;
            case 4:
                // Same ending as stage 6, but with frame 6 and no nextMap.
                if (Gfx.fadeOut(g)) {
                    setActorFrame(1, 6);
                    setActorPosition(1, 304, 213);
                    Game.sceneDone = true;
                }
                break;
            case 5:
                if (awaitConfirm(g)) {
                    stage = 6;
                }
                break;
            case 6:
                if (Gfx.fadeOut(g)) {
                    setActorFrame(1, 7);
                    setActorPosition(1, 304, 213);
                    // Set before sceneDone is raised, so it is already in place when the scene
                    // reports done.
                    Constants.nextMap = 145;
                    Game.sceneDone = true;
                }
                break;
        }
    }
}
