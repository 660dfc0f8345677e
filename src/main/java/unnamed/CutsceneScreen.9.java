package unnamed;

/**
 * Scripted cutscenes, one for each odd scene number in SceneState.current. update() lays out the
 * selected scene and updateFrame(g) advances it by one frame. Each tick method switches on the
 * inherited stage field, and a case that returns early has already set stage for the next frame.
 */
public final class CutsceneScreen extends BaseScreen {
    public int counter;
    public boolean active;
    public Sprite leftSprite;
    public Sprite rightSprite;
    public Sprite topSprite;
    public Sprite bottomSprite;
    public a.a.b.ac background;
    public int timer;
    public a.a.b.ac foreground;
    public Sprite effectSprite;
    public Sprite markerSprite;
    public Sprite arrowSprite;
    public Sprite bubbleSprite;
    public int[][] paths;
    public Sprite shadowSprite;
    public int[] order;
    public int offsetX;
    public int offsetY;
    public int progress;
    public a.a.b.ac panelImage;
    public a.a.b.ac frameImage;
    public int selection;
    /**
     * Four x,y pairs: (179, 586), (219, 536), (281, 536) and (321, 586). The pairs mirror each
     * other around x = 250, since 179 + 321 = 219 + 281 = 500.
     */
    public int[] points = {179, 586, 219, 536, 281, 536, 321, 586};
    private boolean started = false;
    public int pendingState = -2;
    public int indexT = -2;
    public int indexU = -2;
    public int choiceState2 = -2;
    public int indexW = -2;
    public int[][] areas = {{186, 20, 163, 63}, {138, 40, 130, 84}};

    /**
     * Stage order is 0 → 1 → -2 → 2 → -3 → 3 → -4 → 4 → 5 → 6 → 7. Each negative stage spends
     * exactly one frame changing one actor's pose and action between two dialogs, then jumps to
     * its positive twin. Renumbering a dialog stage means renumbering the negative stage that
     * leads into it as well.
     */
    private void runIntro2(a.a.b.ab g) {
        final boolean arrived;
        switch (this.stage) {
            case -4: {
                this.setPose(3, 6);
                this.setAction(3, 7);
                this.stage = 4;
                break;
            }
            case -3: {
                this.setPose(1, 7);
                this.setAction(1, 6);
                this.stage = 3;
                break;
            }
            case -2: {
                this.setPose(2, 2);
                this.setAction(2, 4);
                this.stage = 2;
                break;
            }
            // Actors 2 and 3 are stepped every frame, but only actor 1's arrival moves the scene
            // on. They may still be walking when dialog 1 opens.
            case 0: {
                this.walkTo(2, 584);
                this.walkTo(3, 599);
                arrived = this.walkTo(1, 599);
                if (arrived) {
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                if (this.showDialog(g, 1)) {
                    this.stage = -2;
                    return;
                }
                break;
            }
            case 2: {
                if (this.showDialog(g, 4)) {
                    this.stage = -3;
                    return;
                }
                break;
            }
            case 3: {
                if (this.showDialog(g, 7)) {
                    this.stage = -4;
                    return;
                }
                break;
            }
            case 4: {
                if (this.showDialog(g, 19)) {
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                // The scroll is pushed every frame, but the stage ends on the frame count alone.
                // The scroll need not have finished when stage 6 starts.
                this.scrollTo(-456, Settings.scrollSpeed);
                if (this.waitFrames(this.longStep)) {
                    this.stage = 6;
                    return;
                }
                break;
            }
            case 6: {
                if (this.waitForKey(g)) {
                    this.stage = 7;
                    return;
                }
                break;
            }
            case 7: {
                // Once the fade completes, actor 1 is placed at (250, 599) with action 5 before
                // the scene is flagged finished.
                if (Fader.fadeOut(g)) {
                    this.moveActor(1, 250, 599);
                    this.setAction(1, 5);
                    game.sceneFinished = true;
                }
                break;
            }
        }
    }

    /**
     * Actors are positioned and posed while hidden, so their coordinates and poses are already set
     * before any of them is shown.
     */
    private void layoutPanelOne() {
        this.setCamera(0, -60);
        this.setBackground(this.loadBackground(56, 1));
        this.placeActor(1, 156, 193, 4);
        this.placeActor(2, 116, 193, 4);
        this.placeActor(3, 135, 213, 4);
        this.setActorVisible(1, false);
        this.setActorVisible(2, false);
        this.setActorVisible(3, false);
        this.setPose(1, 4);
        this.setPose(2, 2);
        this.setPose(3, 4);
        this.setCast(new int[]{0, 1, 3});
    }

    /**
     * Stage order is 0 → 1 → 2. Stage 2 never advances inside this method, so cases 3 to 5 run
     * only if stage is changed outside it.
     */
    private void tickPanelOne(a.a.b.ab g) {
        switch (this.stage) {
            case 0: {
                if (this.showDialog(g, 4)) {
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                // Animations 101 and 102 are stepped alongside 100, but only the completion of 100
                // ends the stage.
                this.runAnimation(101, 0);
                this.runAnimation(102, 0);
                if (this.runAnimation(100, 0)) {
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                // The dialog's result is ignored and stage is left at 2, so this case repeats
                // every frame until stage is set from outside.
                this.showDialog(g, 5);
                return;
            }
            case 3: {
                if (this.runAnimation(0, 1)) {
                    this.setObjectState(0, 16);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                if (this.waitForKey(g)) {
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                this.finishScene(g);
                return;
            }
        }
    }

    private void layoutPanelTwo() {
        this.setCamera(-128, -80);
        this.setBackground(this.loadBackground(53, 1));
        this.placeActor(1, 312, 246, 5);
        this.placeActor(2, 287, 266, 5);
        this.placeActor(3, 337, 266, 5);
        this.setCast(new int[]{0, 1, 3});
        this.addProps(new String[]{"/xg/1", "/xg/13", "/xg/dj"}, new int[][]{{312, 228}, {312, 159}, {-1, -1}}, new boolean[]{true, true, true});
        // Each flag array is new boolean[1], so it holds a single false.
        this.setPropStates(new int[][]{{0, 287, 279}, {1, 312, 159}, {2, 312, 142}}, new boolean[][]{new boolean[1], new boolean[1], new boolean[1]});
        this.finishSetup();
    }

    /**
     * Stage order is 0 → 1 → 2 → 3 → 4 → 6; there is no case 5. Stage 6 does not advance here, so
     * cases 7 to 9 run only after stage is changed outside this method.
     */
    private void tickPanelTwo(a.a.b.ab g) {
        switch (this.stage) {
            case 0: {
                if (this.showDialog(g, 5)) {
                    // Prop 0 stays hidden and prop 5 stays shown while effects 0 and 1 play; stage
                    // 3 reverses both.
                    this.setPropVisible(0, false);
                    this.setPropVisible(5, true);
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                if (this.showDialog(g, 7)) {
                    this.startEffect(0, 0);
                    this.setEffectVisible(0, 0, true);
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                this.drawEffects(g);
                if (this.isEffectDone(0)) {
                    this.setEffectVisible(0, 0, false);
                    this.startEffect(1, 0);
                    this.setEffectVisible(1, 0, true);
                    this.stage = 3;
                    return;
                }
                break;
            }
            case 3: {
                this.scrollTo(-70, Settings.scrollSpeed);
                // Swapping the props back is tied to actor 1 reaching frame 6 of its animation,
                // not to the effect or the scroll finishing.
                if (this.actors[1].frame == 6) {
                    this.setPropVisible(0, true);
                    this.setPropVisible(5, false);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                this.scrollTo(-70, Settings.scrollSpeed);
                // frameCount() - 1 is the index of the last frame, so this fires when actor 1's
                // animation reaches its end. For a 10-frame animation that is frame 9.
                if (this.actors[1].frame == this.actors[1].frameCount() - 1) {
                    this.setEffectVisible(1, 0, false);
                    this.stage = 6;
                    return;
                }
                break;
            }
            case 6: {
                this.showDialog(g, 14);
                return;
            }
            case 7: {
                if (this.showEvent(g, 0)) {
                    this.setAction(1, 4);
                    this.setPose(1, 4);
                    this.stage = 8;
                    return;
                }
                break;
            }
            case 8: {
                if (this.waitForKey(g)) {
                    this.stage = 9;
                    return;
                }
                break;
            }
            case 9: {
                if (Fader.fadeOut(g)) {
                    game.switchScene(17, 1);
                    return;
                }
                break;
            }
        }
    }

    private void layoutPanelThree() {
        this.setCamera(-133, -95);
        this.setBackground(this.loadBackground(52, 1));
        this.placeActor(1, 312, 256, 5);
        this.placeActor(2, 287, 276, 5);
        this.placeActor(3, 337, 276, 5);
        this.setCast(new int[]{0});
        this.loadSound("cx");
    }

    /**
     * Stage order is 0 → 1 → 2 → 3 → 4 → 5 → 6 → -7 → 7 → -8 → 8 → -9 → 9 → 10 → 11 → 12 → 13 →
     * -16 → 17 → 18 → 19 → 20. Each negative stage is a single bridging step between dialogs: a
     * camera pan, a wait or an animation change. There are no cases 14 to 16, so stage 13 jumps
     * straight to -16.
     */
    private void tickPanelThree(a.a.b.ab g) {
        switch (this.stage) {
            case -7: {
                this.panCameraTo(-128, -123);
                if (this.panCameraTo(-128, -123)) {
                    this.stage = 7;
                    return;
                }
                break;
            }
            case -8: {
                if (this.waitFrames(this.mediumStep)) {
                    this.stage = 8;
                    return;
                }
                break;
            }
            // Objects 4 and 5 both receive animation 4, and the stage advances unconditionally, so
            // this takes a single frame.
            case -9: {
                this.setObjectAnimation(4, 4);
                this.setObjectAnimation(5, 4);
                this.stage = 9;
                return;
            }
            case -16: {
                this.panCameraTo(-128, -93);
                if (this.panCameraTo(-128, -93)) {
                    this.setLayerVisible(1, 0, true);
                    this.setObjectState(5, 0);
                    this.stage = 17;
                    return;
                }
                break;
            }
            case 0: {
                if (this.waitFrames(this.mediumStep)) {
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                this.panCameraTo(-128, -69);
                if (this.panCameraTo(-128, -69)) {
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                if (this.waitFrames(this.mediumStep)) {
                    this.startEffect(0, 0);
                    this.setEffectVisible(0, 0, true);
                    this.stage = 3;
                    return;
                }
                break;
            }
            case 3: {
                this.drawEffects(g);
                if (this.isEffectDone(0)) {
                    // The overlay is hidden and moved to (293, 245) here; stage 12 shows it again
                    // at that position.
                    this.setOverlayVisible(0, false);
                    this.placeOverlay(0, 0, 293, 245);
                    this.setObjectAnimation(3, 0);
                    // Object 3 plays animation 0 with its three layers shown. Stage 4 waits for
                    // the last frame before chaining animation 1.
                    this.setLayerVisible(3, 0, true);
                    this.setLayerVisible(3, 1, true);
                    this.setLayerVisible(3, 2, true);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                // When object 3 reaches its last frame, animation 1 is chained and all three
                // layers of object 2 are hidden in the same frame.
                if (game.world.objects[3].frame == game.world.objects[3].frameCount() - 1) {
                    this.setObjectAnimation(3, 1);
                    this.setLayerVisible(2, 0, false);
                    this.setLayerVisible(2, 1, false);
                    this.setLayerVisible(2, 2, false);
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                // When animation 1 also ends, object 3's layers are hidden. The three actors are
                // moved, given action 5 and hidden in the same frame, so they change position
                // while invisible.
                if (game.world.objects[3].frame == game.world.objects[3].frameCount() - 1) {
                    this.setLayerVisible(3, 0, false);
                    this.setLayerVisible(3, 1, false);
                    this.setLayerVisible(3, 2, false);
                    this.moveActor(1, 293, 296);
                    this.moveActor(2, 268, 316);
                    this.moveActor(3, 318, 316);
                    this.setAction(1, 5);
                    this.setAction(2, 5);
                    this.setAction(3, 5);
                    this.setActorVisible(1, false);
                    this.setActorVisible(2, false);
                    this.setActorVisible(3, false);
                    this.stage = 6;
                    return;
                }
                break;
            }
            case 6: {
                if (this.showDialog(g, 2)) {
                    this.stage = -7;
                    return;
                }
                break;
            }
            case 7: {
                if (this.showDialogs(g, new int[]{-1, -2, -3})) {
                    this.stage = -8;
                    return;
                }
                break;
            }
            case 8: {
                if (this.showDialog(g, 3)) {
                    this.stage = -9;
                    return;
                }
                break;
            }
            case 9: {
                if (this.showDialog(g, 5)) {
                    // Object 5 runs animations 9, 10, 11 and 12 in turn. Animation 9 runs for
                    // mediumStep frames, 10 and 11 each run until their last frame, and 12 starts
                    // together with effect 0.
                    this.setObjectAnimation(5, 9);
                    this.stage = 10;
                    return;
                }
                break;
            }
            case 10: {
                if (this.waitFrames(this.mediumStep)) {
                    this.setObjectAnimation(5, 10);
                    this.stage = 11;
                    return;
                }
                break;
            }
            case 11: {
                if (game.world.objects[5].frame == game.world.objects[5].frameCount() - 1) {
                    this.setObjectAnimation(5, 11);
                    this.stage = 12;
                    return;
                }
                break;
            }
            case 12: {
                if (game.world.objects[5].frame == game.world.objects[5].frameCount() - 1) {
                    this.setObjectAnimation(5, 12);
                    // Effect 0 is restarted here, and the overlay placed in stage 3 is shown while
                    // it runs.
                    this.startEffect(0, 0);
                    this.setOverlayVisible(0, true);
                    this.stage = 13;
                    return;
                }
                break;
            }
            case 13: {
                this.drawEffects(g);
                if (this.isEffectDone(0)) {
                    this.setOverlayVisible(0, false);
                    // Layer 0 of object 0 is shown as the effect ends, one stage before the camera
                    // pans to (-128, -93).
                    this.setLayerVisible(0, 0, true);
                    this.stage = -16;
                    return;
                }
                break;
            }
            case 17: {
                this.drawEffects(g);
                this.scrollTo(-93, Settings.scrollSpeed);
                // Stage 17 lasts longStep frames and stage 18 a further mediumStep frames, whether
                // or not the scroll has reached -93.
                if (this.waitFrames(this.longStep)) {
                    this.stage = 18;
                    return;
                }
                break;
            }
            case 18: {
                if (this.waitFrames(this.mediumStep)) {
                    this.stage = 19;
                    return;
                }
                break;
            }
            case 19: {
                if (this.waitForKey(g)) {
                    this.stage = 20;
                    return;
                }
                break;
            }
            case 20: {
                this.finishScene(g);
                return;
            }
        }
    }

    private void layoutPanelFour() {
        this.setCamera(-91, -55);
        this.setBackground(this.loadBackground(48, 1));
        this.placeActor(1, 346, 249, 6);
        this.placeActor(2, 326, 229, 6);
        this.setCast(new int[]{0, 1});
        this.setPose(1, 6);
        this.setDirection(2, 2);
        this.setPose(2, 5);
        this.finishSetup();
    }

    /**
     * Stage order is 0 to 5, then 6 to 14. Stage 5 shows dialog 12 without advancing, so stage 6
     * onward runs only after stage is changed outside this method.
     */
    private void tickPanelFour(a.a.b.ab g) {
        switch (this.stage) {
            case 0: {
                if (this.showDialog(g, 5)) {
                    this.startEffect(0, 0);
                    this.setEffectVisible(0, 0, true);
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                this.drawEffects(g);
                if (this.isEffectDone(0)) {
                    this.setEffectVisible(0, 0, false);
                    this.startEffect(1, 0);
                    this.setEffectVisible(1, 0, true);
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                this.scrollTo(-122, Settings.scrollSpeed);
                // Object 2 starts animation 14 when actor 1 reaches frame 6, partway through the
                // effect 1 sequence.
                if (this.actors[1].frame == 6) {
                    this.setObjectAnimation(2, 14);
                    this.stage = 3;
                    return;
                }
                break;
            }
            case 3: {
                this.scrollTo(-122, Settings.scrollSpeed);
                if (this.actors[1].frame == this.actors[1].frameCount() - 1) {
                    this.setEffectVisible(1, 0, false);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                // Holds until isCameraAt(-142) is true, then sets object 3's animation and state
                // to 4 in the same frame.
                if (this.isCameraAt(-142)) {
                    this.setObjectAnimation(3, 4);
                    this.setObjectState(3, 4);
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                this.showDialog(g, 12);
                return;
            }
            case 6: {
                if (Fader.fadeOut(g)) {
                    // All repositioning happens while the screen is fully faded out: the camera
                    // moves to (-128, -40), and effects 3, 4 and 5 plus overlay 0 are placed.
                    // game.inputBlocked stays true from here until stage 7 has waited shortStep
                    // frames.
                    this.setCamera(-128, -40);
                    this.placeEffect(3, 0, 296, 149);
                    this.placeEffect(4, 0, 271, 169);
                    this.placeEffect(5, 0, 321, 169);
                    this.placeOverlay(0, 0, 296, 159);
                    game.inputBlocked = true;
                    this.stage = 7;
                    return;
                }
                break;
            }
            case 7: {
                // game.inputBlocked is released after shortStep frames, and the fade in only
                // starts on the next stage.
                if (this.waitFrames(this.shortStep)) {
                    game.inputBlocked = false;
                    this.stage = 8;
                    return;
                }
                break;
            }
            case 8: {
                if (Fader.fadeIn(g)) {
                    this.stage = 9;
                    return;
                }
                break;
            }
            case 9: {
                if (this.waitFrames(this.shortStep)) {
                    this.startEffect(0, 0);
                    this.setEffectVisible(0, 0, true);
                    this.stage = 10;
                    return;
                }
                break;
            }
            case 10: {
                this.drawEffects(g);
                if (this.isEffectDone(0)) {
                    this.setEffectVisible(0, 0, false);
                    this.setObjectAnimation(6, 0);
                    this.setLayerVisible(6, 0, true);
                    this.setLayerVisible(6, 1, true);
                    this.setLayerVisible(6, 2, true);
                    this.stage = 11;
                    return;
                }
                break;
            }
            case 11: {
                // When object 6's animation 0 ends, layer 0 of objects 3, 4 and 5 (the effects
                // placed in stage 6) is hidden and animation 1 follows. Stage 12 then waits for
                // that animation to end as well.
                if (game.world.objects[6].frame == game.world.objects[6].frameCount() - 1) {
                    this.setLayerVisible(3, 0, false);
                    this.setLayerVisible(4, 0, false);
                    this.setLayerVisible(5, 0, false);
                    this.setObjectAnimation(6, 1);
                    this.stage = 12;
                    return;
                }
                break;
            }
            case 12: {
                if (game.world.objects[6].frame == game.world.objects[6].frameCount() - 1) {
                    this.setLayerVisible(6, 0, false);
                    this.setLayerVisible(6, 1, false);
                    this.setLayerVisible(6, 2, false);
                    this.stage = 13;
                    return;
                }
                break;
            }
            case 13: {
                if (this.waitFrames(this.mediumStep)) {
                    this.stage = 14;
                    return;
                }
                break;
            }
            case 14: {
                if (Fader.fadeOut(g)) {
                    // Actors 1 to 3 are made visible again only after the fade has completed, just
                    // before switching to scene 15.
                    this.setActorVisible(1, true);
                    this.setActorVisible(2, true);
                    this.setActorVisible(3, true);
                    game.switchScene(15, 1);
                    return;
                }
                break;
            }
        }
    }

    private void layoutPanelFive() {
        this.setCamera(-91, -55);
        this.setBackground(this.loadBackground(49, 1));
        this.placeActor(1, 346, 249, 14);
        this.placeActor(2, 326, 229, 14);
        this.setCast(new int[]{0, 1});
        // new boolean[1] supplies one false flag for the single prop.
        this.addProps(new String[]{"/xg/1"}, new int[][]{{326, 238}}, new boolean[1]);
        this.loadPropImages(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        this.finishSetup();
        this.loadSound("cx");
    }

    private void tickPanelFive(a.a.b.ab g) {
        switch (this.stage) {
            case 0: {
                // Actors 2 and 3 are sent to 227, but only actor 1 reaching 207 gates the next
                // stage.
                this.walkTo(2, 227);
                this.walkTo(3, 227);
                if (this.walkTo(1, 207)) {
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                if (this.waitForKey(g)) {
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                if (Fader.fadeOut(g)) {
                    // Actor 1's action is set only after the fade has completed, so the change is
                    // never seen on screen.
                    this.setAction(1, 4);
                    game.sceneFinished = true;
                    return;
                }
                break;
            }
        }
    }

    private void layoutPanelSix() {
        this.setCamera(-320, -20);
        this.setBackground(this.loadBackground(51, 1));
        this.placeActor(1, 515, -7, 4);
        this.placeActor(2, 495, -22, 4);
        this.placeActor(3, 535, -22, 4);
        this.setPose(2, 4);
        this.setPose(3, 4);
        this.setCast(new int[]{0, 1, 3});
    }

    private void tickPanelSix(a.a.b.ab g) {
        switch (this.stage) {
            case 0: {
                if (this.playOpening(g)) {
                    // game.inputBlocked is cleared only once playOpening reports done, one stage
                    // before the fade in.
                    game.inputBlocked = false;
                    this.stage = 1;
                    return;
                }
                break;
            }
            case 1: {
                if (Fader.fadeIn(g)) {
                    this.stage = 2;
                    return;
                }
                break;
            }
            case 2: {
                if (this.showDialog(g, 4)) {
                    this.stage = 3;
                    return;
                }
                break;
            }
            case 3: {
                if (this.showMessage(g, -2)) {
                    this.setAction(1, 6);
                    this.stage = 4;
                    return;
                }
                break;
            }
            case 4: {
                if (this.waitForKey(g)) {
                    this.stage = 5;
                    return;
                }
                break;
            }
            case 5: {
                if (Fader.fadeOut(g)) {
                    // Once the fade completes, actor 1 is placed at (442, 555) before the scene is
                    // flagged finished.
                    this.moveActor(1, 442, 555);
                    game.sceneFinished = true;
                    return;
                }
                break;
            }
        }
    }

    // Sets up the scene selected by SceneState.current.
    @Override
    public final void update() {
        // frameDelay is assigned before the scene setup runs, so any value a setup method assigns
        // takes precedence over 20.
        this.frameDelay = 20;
        // Only odd scene numbers have a setup. Any other value runs no setup at all, but slots 1
        // to 4 are still refreshed below.
        switch (SceneState.current) {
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
        // The slots are refreshed after whichever setup ran, so the refresh happens once the new
        // scene has been laid out.
        BaseScreen.refreshSlot(1);
        BaseScreen.refreshSlot(2);
        BaseScreen.refreshSlot(3);
        BaseScreen.refreshSlot(4);
    }

    @Override
    public final void draw(a.a.b.ab g) {
        // Only scene 21 draws anything in this method; every other scene draws nothing here.
        switch (SceneState.current) {
            case 21: {
                this.drawScene21(g);
                break;
            }
        }
    }

    // Runs one frame of the scene selected by SceneState.current.
    @Override
    public final void updateFrame(a.a.b.ab g) {
        // Covers the same odd scene numbers as update(). A number that is not listed does nothing
        // this frame.
        switch (SceneState.current) {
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
