package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Each cutscene pairs a setup method with a run method that steps through this.stage. A case that
 * does not change stage repeats on the next call until its condition holds. Negative stages are
 * steps inserted between positive ones, so case order is not playing order.
 */
public final class CutsceneScreen
extends DialogScene {
    public int[][] pathPoints;
    public int[] cueTimes;
    public int cursorX;
    public int counter;
    public int cursorY;
    public Sprite leftSprite;
    public Sprite rightSprite;
    public Sprite primarySprite;
    public Sprite secondarySprite;
    public Sprite effectSprite;
    public Sprite iconSprite;
    public Sprite markerSprite;
    public Sprite overlaySprite;
    public Image frameImage;
    public Image titleImage;
    public int timer;
    public Image bounds;
    public Image cursorLayer;
    public int[] positions = new int[]{179, 586, 219, 536, 281, 536, 321, 586};
    /**
     * -2 is the initial value of the five saved slot fields, kept apart from -1, which marks an
     * empty slot.
     */
    public int pendingState = -2;
    public int savedSlot1 = -2;
    public int savedSlot2 = -2;
    public int choiceState2 = -2;
    public int savedSlot4 = -2;
    /**
     * Each row holds two x,y pairs. boxes[0] places leftSprite at (186, 20) and (163, 63), and
     * boxes[1] places rightSprite at (138, 40) and (130, 84), each with delay added to y.
     */
    public int[][] boxes = new int[][]{{186, 20, 163, 63}, {138, 40, 130, 84}};
    public int delay;
    public boolean bobReverse;

    /**
     * waitForBridge runs last, so it reads point[0] as it stands when the intro is built.
     */
    private void initIntro() {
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
     * Stages run 0, 2, 3, 4, 5, 6. Stage 0 jumps straight to 2.
     */
    private void updateIntro2(Graphics g) {
        switch (this.stage) {
            case 0: {
                this.drawEffect(g);
                if (this.tickWait(this.waitShort)) {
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
                this.scrollCameraBy(-60, Start.scrollStep);
                if (!this.tickWait(this.waitMedium)) break;
                this.stage = 3;
                break;
            }
            case 3: {
                if (!this.tickWait(this.waitLong)) break;
                this.stage = 4;
                break;
            }
            case 4: {
                // Sprites 101 and 102 advance in the same ticks, but only sprite 100 finishing
                // moves the stage on.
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

    private void setupPanels() {
        int i;
        for (i = 0; i < 6; ++i) {
            // Drops the first six entries of each of the three lists for members 0 and 1, so every
            // list must hold at least six entries here.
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
            // A -1 marks an empty slot. Each member has five slots, indices 0 to 4.
            if (SkillSlots.slots[0][i] == -1) continue;
            SkillSlots.removeEffect(0, i);
        }
        for (i = 0; i < 5; ++i) {
            if (SkillSlots.slots[1][i] == -1) continue;
            SkillSlots.removeEffect(1, i);
        }
        // Items are granted only after both members' slots are emptied. Ids 42, 48, 54 and 60 are
        // granted twice.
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
        // Profile ids are read before SetStatus and passed back as its last argument, so the reset
        // keeps each member's current id.
        this.counter = PartyStatus.profileIds[0];
        this.cursorY = PartyStatus.profileIds[1];
        PartyStatus.SetStatus(0, 1, 380, 130, 90, 500, 350, 0, 8, 0, 0, 0, 100, 5, 5, 0, 0, this.counter);
        PartyStatus.SetStatus(1, 1, 380, 120, 80, 470, 340, 0, 10, 0, 0, 0, 100, 5, 5, 0, 0, this.cursorY);
        // The nine level-ups come after SetStatus, so they start from the reset values.
        for (i = 0; i < 9; ++i) {
            PartyStatus.levelUp(0);
            PartyStatus.levelUp(1);
        }
        SkillSlots.applyEffect(0, 0, 14);
        SkillSlots.applyEffect(0, 2, 44);
        SkillSlots.applyEffect(1, 0, 20);
        SkillSlots.applyEffect(1, 2, 44);
        SkillManager.addSkill(0, 0);
        SkillManager.addSkill(1, 6);
    }

    /**
     * Stage 3 ends the scene once the fade finishes, after marking point[0].
     */
    private void updatePanels(Graphics g) {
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
                // This is the value runRecruit and waitForBridge branch on, and 10 selects the
                // second path in each.
                PartyStatus.point[0] = 10;
                this.game.sceneFinished = true;
            }
        }
    }

    private static void prepareMemberTwo() {
        // Brings member 2 up to member 0's level. If it is already equal or higher, nothing
        // changes.
        while (PartyStatus.getLevel(2) < PartyStatus.getLevel(0)) {
            PartyStatus.levelUp(2);
        }
        SkillSlots.applyEffect(2, 0, 26);
        SkillSlots.applyEffect(2, 2, 44);
        SkillManager.addSkill(2, 12);
    }

    /**
     * The opening stages run 1, -2, 2, 3, -4, 4, -5, 5, 6. After that come 8, 9, -10, -11, 10.
     */
    private void runRecruit(Graphics g) {
        switch (this.stage) {
            case -101: {
                if (!this.waitForLine(g, 16)) break;
                this.lineOffset += 12;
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
                // Actor 3 moves in step with actor 2, but only actor 2 reaching 239 ends this
                // stage.
                this.moveActorUp(3, 239);
                if (!this.moveActorUp(2, 239)) break;
                this.stage = 14;
                break;
            }
            case -11: {
                if (!this.tickWait(this.waitShort)) break;
                this.stage = 10;
                break;
            }
            case -10: {
                if (!this.tickWait(this.waitShort)) break;
                this.setSpriteActive(2, false);
                this.setSpriteActive(1, true);
                this.setActorVisible(1, true);
                this.stage = -11;
                break;
            }
            case -5: {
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
                if (!this.tickWait(this.waitShort)) break;
                this.game.inputLocked = false;
                this.stage = 2;
                break;
            }
            case 0: {
                // This case never sets stage, so this method does not enter stage 1 from here.
                this.waitForLine(g, 4);
                break;
            }
            case 1: {
                if (!RenderUtil.fadeIn(g)) break;
                // Input stays locked from here until stage -2 finishes its wait, which covers the
                // repositioning below.
                this.game.inputLocked = true;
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
                this.placeSpriteAt(0, 0, 192, 219);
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
                // Waits until sprite 0's animation reaches its last frame.
                if (this.game.stageView.sprites[0].frame != this.game.stageView.sprites[0].frameCount() - 1) break;
                this.setSpriteActive(0, false);
                this.setSpriteActive(1, true);
                this.stage = 6;
                break;
            }
            case 6: {
                // This case never sets stage, so this method does not enter stage 7 from here.
                this.waitForLine(g, 6);
                break;
            }
            case 7: {
                this.moveActorUp(1, 220);
                if (!this.moveActorUp(1, 220)) break;
                this.setSpriteActive(1, false);
                this.setActorVisible(1, false);
                this.setSpriteAnim(2, 0);
                this.setSpriteActive(2, true);
                this.setActorPosition(1, 180, 205);
                this.setSpriteAnim(1, 5);
                this.setSpriteOriginY(1, 3);
                this.setSpritePosition(1, 205, 205);
                this.setSpriteOriginY(2, 4);
                this.stage = 8;
                break;
            }
            case 8: {
                if (this.game.stageView.sprites[2].frame != this.game.stageView.sprites[2].frameCount() - 1) break;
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
                // Branches on the value updatePanels stores in point[0]. A 0 goes through stages
                // 11, -100 and -101, and a 10 goes through 12, -22, -40, -23 and -41. Both paths
                // rejoin at 13, and only these two values move the scene on.
                if (PartyStatus.getPoint(0) == 0) {
                    this.stage = 11;
                    break;
                }
                if (PartyStatus.getPoint(0) != 10) break;
                // lineOffset rises by 6 on this branch and by 12 at stage -101 on the other,
                // before the shared stage 13 draws further lines.
                this.lineOffset += 6;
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
                // The member is added at position 3 only after the fade completes, in the same
                // tick the scene is marked finished.
                this.game.player.party.addMemberAt(3, 3);
                this.setActorPosition(1, 192, 205);
                this.setActorFrame(1, 4);
                this.game.sceneFinished = true;
            }
        }
    }

    private static void prepareMemberThree() {
        // Raises member 3 to at least level 25 before its skills are added and upgraded.
        while (PartyStatus.getLevel(3) < 25) {
            PartyStatus.levelUp(3);
        }
        SkillSlots.applyEffect(3, 0, 33);
        SkillSlots.applyEffect(3, 2, 45);
        SkillManager.addSkill(3, 18);
        SkillManager.addSkill(3, 19);
        // Skill indices 0 and 1 are each upgraded four times.
        for (int i = 0; i < 4; ++i) {
            SkillManager.upgradeSkill(3, 0);
            SkillManager.upgradeSkill(3, 1);
        }
    }

    private void setupDialog() {
        this.scrollCamera(-167, -40);
        this.setTalkLines(this.loadTalkLines(22, 1));
        this.placeActor(1, 425, 190, 6);
        this.placeActor(2, 450, 170, 6);
        this.placeActor(3, 450, 210, 6);
        this.setActorOffsetY(1, 4);
        this.loadHeadSprites(new int[]{0, 2});
        this.loadEffect();
        this.loadPoseSprites("cx");
    }

    private void runDialog(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.tickWait(this.waitMedium)) break;
                this.stage = 1;
                break;
            }
            case 1: {
                if (this.game.stageView.sprites[0].frame != this.game.stageView.sprites[0].frameCount() - 1) break;
                this.setSpriteAnim(0, 0);
                this.stage = 2;
                break;
            }
            case 2: {
                if (!this.tickWait(this.waitLong)) break;
                this.setSpriteActive(0, false);
                this.setActorVisible(1, true);
                this.stage = 3;
                break;
            }
            case 3: {
                if (!this.waitForLine(g, 2)) break;
                // Stage 3 goes to -4, which sets actor 1's frame once before stage 4.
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
                if (!this.tickWait(this.waitLong)) break;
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
                // This case never sets stage, so this method does not enter stage 13 from here.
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
                if (!this.tickWait(this.waitShort)) break;
                this.stage = 15;
                break;
            }
            case 15: {
                // This case never sets stage, so this method does not enter stage 16 from here.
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
                // Member 2 joins before the switch to scene 10 is requested.
                this.game.player.party.addMember(2);
                this.game.switchScene(10, 1);
                break;
            }
            case -4: {
                this.setActorFrame(1, 7);
                this.stage = 4;
            }
        }
    }

    private void setupBattle() {
        this.scrollCamera(-20, -47);
        this.setTalkLines(this.loadTalkLines(25, 1));
        this.placeActor(1, 164, 440, 5);
        this.placeActor(2, 204, 440, 5);
        this.placeActor(3, 184, 420, 5);
        this.loadHeadSprites(new int[]{0, 2, 6});
    }

    /**
     * Stages run 0, 1, 2, 3, -4, 4, 5, 6.
     */
    private void runBattle(Graphics g) {
        switch (this.stage) {
            case 1: {
                this.setSpriteAnim(1, 4);
                this.stage = 2;
                break;
            }
            case 2: {
                // This case never sets stage, so this method does not enter stage 3 from here.
                this.waitForLine(g, 9);
                break;
            }
            case 3: {
                if (!this.drawTextBoxWith(g, 0)) break;
                this.stage = -4;
                break;
            }
            case 4: {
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
                this.game.switchScene(12, 1);
                break;
            }
            case 0: {
                if (!this.waitForLine(g, 8)) break;
                this.stage = 1;
                break;
            }
            case -4: {
                // Holds at -4 until the camera has reached y -87.
                if (!this.scrollToY(-87)) break;
                this.stage = 4;
            }
        }
    }

    private void setupOutro() {
        this.scrollCamera(-126, -60);
        this.setTalkLines(this.loadTalkLines(21, 1));
        this.placeActor(1, 292, 217, 5);
        this.placeActor(2, 332, 217, 5);
        this.placeActor(3, 312, 197, 4);
        this.setActorOffsetY(1, 2);
        this.loadHeadSprites(new int[]{0, 2});
    }

    private void runOutro(Graphics g) {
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
                this.game.sceneFinished = true;
            }
        }
    }

    private void setupFinale() {
        this.scrollCamera(-137, -90);
        this.setTalkLines(this.loadTalkLines(18, 1));
        this.placeActor(1, 321, 432, 5);
        this.placeActor(2, 296, 452, 5);
        this.placeActor(3, 346, 452, 5);
        this.setActorOffsetY(3, 19);
        this.loadHeadSprites(new int[]{0, 2});
        this.loadSpriteSet(new String[]{"/xg/2", "/xg/2", "/xg/2"});
        this.loadEffect();
        this.loadPoseSprites("cx");
    }

    /**
     * Stages run 0, -1, -2, then 1 through 10.
     */
    private void runFinale(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.tickWait(this.waitLong)) break;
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
                if (!this.moveTextBox(g, 1, 2)) break;
                this.stage = 4;
                break;
            }
            case 4: {
                if (!CutsceneScreen.isReady()) break;
                this.stage = 5;
                break;
            }
            case 5: {
                this.scrollCameraBy(-378, Start.scrollStep);
                if (!this.animatePoses(g, new int[]{0, 1, 2}, new int[]{171, 64, 171, 69, 171, 74}, false, 4)) break;
                this.stage = 6;
                break;
            }
            case 6: {
                if (!this.updateTextBox(g, 1, 2)) break;
                this.stage = 7;
                break;
            }
            case 7: {
                // This case never sets stage, so this method does not enter stage 8 from here.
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

    private void setupReward() {
        this.scrollCamera(-117, -90);
        this.setTalkLines(this.loadTalkLines(19, 1));
        this.placeActor(1, 333, 215, 4);
        this.placeActor(2, 308, 235, 5);
        this.placeActor(3, 358, 235, 5);
        this.setActorOffsetY(1, 5);
        this.loadHeadSprites(new int[]{0, 1, 2});
    }

    /**
     * Stages run 0, -1, 1, -2, 2, -3, 3, 4.
     */
    private void runReward(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.tickWait(this.waitLong)) break;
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
                this.game.sceneFinished = true;
                break;
            }
            case 1: {
                if (!this.drawTextBoxGrid(g, new int[][]{{1, 0}, {1, 1}, {1, 2}})) break;
                this.stage = -2;
                break;
            }
            case -2: {
                // Actors 2 and 3 are stepped in the same ticks, but only actor 1 reaching 518
                // moves the stage on. After that they are no longer moved.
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

    private void setupEnding() {
        this.scrollCamera(-177, -30);
        this.setTalkLines(this.loadTalkLines(20, 1));
        this.placeActor(1, 385, 185, 4);
        this.placeActor(2, 360, 205, 5);
        this.placeActor(3, 410, 205, 5);
        this.setActorOffsetY(1, 5);
        this.loadHeadSprites(new int[]{0, 2});
        this.loadSprites(new String[]{"/xg/6", "/xg/6", "/xg/6"}, new int[][]{{265, 185}, {315, 185}, {365, 185}}, new boolean[3]);
        this.loadPoseSprites("cx");
        this.loadEffect();
    }

    /**
     * Stages run 0 to 3, -4, -5, 4 to 6, -7, then 7 to 10.
     */
    private void runEnding(Graphics g) {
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
                this.scrollToY(-20);
                if (!this.scrollToY(-20)) break;
                this.stage = 4;
                break;
            }
            case -4: {
                if (!this.tickWait(this.waitShort)) break;
                this.stage = -5;
                break;
            }
            case 0: {
                if (!this.waitForLine(g, 3)) break;
                this.stage = 1;
                break;
            }
            case 1: {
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
                if (!this.tickWait(this.waitShort)) break;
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
                if (!this.tickWait(this.waitShort)) break;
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
                if (!this.tickWait(this.waitMedium)) break;
                this.stage = 10;
                break;
            }
            case 10: {
                if (!RenderUtil.fadeIn(g)) break;
                this.setActorVisible(1, true);
                // Members 2 and 3 are both added before the switch to scene 1.
                this.game.player.party.addMember(2);
                this.game.player.party.addMember(3);
                this.game.switchScene(1, 1);
            }
        }
    }

    private void setupEncounter() {
        this.scrollCamera(-24, -20);
        this.setTalkLines(this.loadTalkLines(26, 1));
        this.placeActor(1, 184, 162, 4);
        this.placeActor(2, 224, 162, 4);
        this.placeActor(3, 204, 182, 5);
        this.setActorOffsetY(1, 5);
        this.loadHeadSprites(new int[]{0, 1, 2});
    }

    /**
     * Stages 3, 4, 5 and 8 are never set here. Stage 2 jumps to 6 and stage 7 jumps to 9.
     */
    private void runEncounter(Graphics g) {
        switch (this.stage) {
            case 0: {
                if (!this.moveActorUp(1, 313)) break;
                this.stage = 1;
                break;
            }
            case 1: {
                this.drawEffect(g);
                if (!this.tickWait(this.waitShort)) break;
                this.stage = 2;
                break;
            }
            case 2: {
                if (!this.drawTextBoxWith(g, -1)) break;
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
                if (!this.tickWait(this.waitShort)) break;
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
                this.scrollCameraBy(-135, Start.scrollStep);
                if (!this.tickWait(this.waitMedium)) break;
                this.stage = 10;
                break;
            }
            case 10: {
                if (!this.tickWait(this.waitLong)) break;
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
        boolean result = false;
        g.a(0);
        g.c(0, 0 - this.cursorX, Start.screenWidth, Start.screenHeight >> 1);
        g.c(0, (Start.screenHeight >> 1) + this.cursorX, Start.screenWidth, Start.screenHeight >> 1);
        // cursorX grows by 2 per call and is clamped at half the screen height. With a 320-pixel
        // screen the bars open fully after 80 calls, and the top bar ends at y = -160.
        if ((this.cursorX += 2) >= Start.screenHeight >> 1) {
            this.cursorX = Start.screenHeight >> 1;
            result = true;
        }
        return result;
    }

    /**
     * Raises member 2 to at least level 35 and puts ids 28 and 46 in slots 0 and 2. The old slot
     * contents are returned as items first.
     */
    private void setupStageTwo() {
        int i;
        while (PartyStatus.getLevel(2) < 35) {
            PartyStatus.levelUp(2);
        }
        // The five slot ids are read before the removal loop so they can be given back as items
        // afterwards. -1 marks an empty slot and -2 is the fields' initial value, and neither is
        // handed out.
        this.pendingState = SkillSlots.slots[2][0];
        this.savedSlot1 = SkillSlots.slots[2][1];
        this.savedSlot2 = SkillSlots.slots[2][2];
        this.choiceState2 = SkillSlots.slots[2][3];
        this.savedSlot4 = SkillSlots.slots[2][4];
        for (i = 0; i < 5; ++i) {
            if (SkillSlots.slots[2][i] == -1) continue;
            SkillSlots.removeEffect(2, i);
        }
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
        g.a(0);
        g.c(0, 0 - this.cursorX, Start.screenWidth, Start.screenHeight >> 1);
        g.c(0, (Start.screenHeight >> 1) + this.cursorX, Start.screenWidth, Start.screenHeight >> 1);
        // Counts cursorX down from wherever slideIn left it, 2 per call. The bars are drawn at the
        // old value first, so the call that returns true still draws them one step apart.
        if ((this.cursorX -= 2) <= 0) {
            this.cursorX = 0;
            result = true;
        }
        return result;
    }

    private static boolean isReady() {
        return true;
    }

    private static void waitForBridge() {
        // Member 3's minimum level depends on point[0]: 0 raises it to 40, 10 raises it to 50, and
        // any other value leaves it unchanged. A level already above the target is never lowered.
        if (PartyStatus.getPoint(0) == 0) {
            while (PartyStatus.getLevel(3) < 40) {
                PartyStatus.levelUp(3);
            }
        } else if (PartyStatus.getPoint(0) == 10) {
            while (PartyStatus.getLevel(3) < 50) {
                PartyStatus.levelUp(3);
            }
        }
    }

    /**
     * Needs loadImages to have run first. boxes is set only by its field initializer, so this
     * method cannot be used after releaseImages.
     */
    private void drawScene(Graphics g) {
        g.a(0);
        g.c(0, 0, Start.screenWidth, Start.screenHeight - 100);
        g.a(this.bounds, 110, this.delay + 2, 20);
        for (int i = 0; i < 2; ++i) {
            this.leftSprite.setPosition(this.boxes[0][i * 2], this.boxes[0][i * 2 + 1] + this.delay);
            this.leftSprite.paint(g);
            this.rightSprite.setPosition(this.boxes[1][i * 2], this.boxes[1][i * 2 + 1] + this.delay);
            this.rightSprite.paint(g);
        }
        this.leftSprite.nextFrame();
        this.rightSprite.nextFrame();
        g.a(this.cursorLayer, Start.screenWidth >> 1, 100, 17);
        g.a(4144959);
        g.c(0, 116, Start.screenWidth, 1);
        g.c(0, 148, Start.screenWidth, 1);
        g.c(0, 206, Start.screenWidth, 1);
        // Bob the scene up and down by a few pixels.
        if (!this.bobReverse) {
            // delay is drawn before it changes, so over ten frames the offset runs 0, 1, 2, 3, 4,
            // 3, 2, 1, 0, -1 and then starts again at 0. bounds always gets 2 more than the
            // sprites.
            if (this.delay++ > 2) {
                this.bobReverse = true;
            }
        } else if (this.delay-- < 0) {
            this.bobReverse = false;
            this.delay = 0;
        }
    }

    private void loadImages() {
        this.cursorLayer = RenderUtil.loadPng("/other/w1");
        this.bounds = RenderUtil.loadPng("/ui/eq10");
        // Both sprites load the same files and differ only in the animation set below.
        this.leftSprite = new Sprite("/other/g.sprite", "/other/g.png");
        this.rightSprite = new Sprite("/other/g.sprite", "/other/g.png");
        this.leftSprite.setAnimation(0);
        this.rightSprite.setAnimation(1);
    }

    /**
     * Clears the image references and boxes. A later loadImages does not rebuild boxes.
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
}
