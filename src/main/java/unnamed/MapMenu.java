/*
 * Map-side menu that loads an image and a list of points, then runs a phase machine. Input in
 * phase 0 picks an option, draw turns it into one of several message phases or shop phase 6, and
 * each path ends by setting owner.doorClosing. The branching on world state, the cost deduction
 * and the party refill happen inside draw and the shop handlers, not in the input code. The same
 * points serve collision: checkHit and checkHover test the party target against each point's box,
 * and drawAndFindSelected draws the points checkHit marked. setup must run before any other
 * method.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapMenu {
    /**
     * Per-point int arrays passed with the point index to owner.drawRepeatingSprite; this class
     * only allocates them.
     */
    private int[] hoverState;
    private int[] iconIndexes;
    public GameCore owner;
    public Image background;
    /**
     * One flag per point, set by checkHit on overlap and cleared only by clearSelection.
     */
    public boolean[] selected;
    public MenuCursor buttons;
    public MessageBox2 overlay;
    /**
     * Phase 1 is a pending choice: input is ignored until the next draw resolves it in drawStart.
     */
    public int phase;   // 0,1 메인 2~5 메시지 6 상점 7 메시지 8 메시지
    /**
     * Base x,y of each point copied from setup; screen positions add owner.sprite offsets and
     * GameConfig2 frame offsets.
     */
    public int[][] hitBoxes;

    public MapMenu(GameCore owner) {
        this.owner = owner;
    }

    /**
     * Drops every reference so it can be collected; afterwards the menu cannot be used, because
     * the other methods dereference these fields.
     */
    public final void dispose() {
        if (hoverState != null) hoverState = null;
        if (iconIndexes != null) iconIndexes = null;
        if (hitBoxes != null) {
            for (int i = 0; i < hitBoxes.length; i++) hitBoxes[i] = null;
            hitBoxes = null;
        }
        if (selected != null) selected = null;
        if (background != null) background = null;
        if (buttons != null) buttons = null;
        if (overlay != null) overlay = null;
        if (owner != null) owner = null;
    }

    /**
     * Each row of points needs at least two entries, and only the first two are copied. Every
     * per-point array gets points.length, which checkHit relies on when it indexes selected with a
     * hitBoxes index.
     */
    public final void setup(int[][] points, String path) {
        background = RenderUtil.loadPng(path);
        hoverState = new int[points.length];
        iconIndexes = new int[points.length];
        hitBoxes = new int[points.length][2];
        selected = new boolean[points.length];

        for (int i = 0; i < points.length; i++) {
            hitBoxes[i][0] = points[i][0];
            hitBoxes[i][1] = points[i][1];
        }

        buttons = new MenuCursor();
        overlay = new MessageBox2();
    }

    /**
     * Phase 1 swallows keys because the choice is already held in buttons and waits for drawStart.
     * Message phases forward input to the overlay.
     */
    public final void onKey(int code) {
        switch (phase) {
            case 1:
                break;
            case 0:
                onKeyPress(code);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                overlay.onKeyCode(code);
                break;
            case 6:
                onKeyShop(code);
                break;
        }
    }

    public final void onTouch(int x, int y) {
        switch (phase) {
            case 1:
                break;
            case 0:
                onTouchPress(x, y);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                overlay.onPointer(x, y);
                break;
            case 6:
                onTouchShop(x, y);
                break;
        }
    }

    /**
     * buttons.handlePointer runs first, so the selection it leaves is the one phase 1 later acts
     * on. The kindFifth box closes the menu, and the kindFourth box confirms.
     */
    private void onTouchPress(int x, int y) {
        buttons.handlePointer(x, y);
        if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true)) {
            owner.doorClosing = true;
        } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
            phase = 1;
        }
    }

    /**
     * Key counterpart of onTouchPress: keyFire leaves, while keyLeft, keyRight or keyCode5 confirm
     * the highlighted option.
     */
    private void onKeyPress(int code) {
        buttons.handleKey(code);
        if (code == GameConfig2.keyFire) {
            owner.doorClosing = true;
        } else if (code == GameConfig2.keyLeft || code == GameConfig2.keyRight || code == GameConfig2.keyCode5) {
            phase = 1;
        }
    }

    /**
     * Option 0 buys at cost (getPrice() / 10) * stepTotal, checked against and deducted from
     * CharacterStats.selectedIndex. For example, price 259 and stepTotal 3 give 25 * 3 = 75: a
     * value of 80 leaves 5 and goes to phase 5 (refill, then exit), while 70 goes to phase 7.
     * Option 1 or a side-zone touch leaves.
     */
    private void onTouchShop(int x, int y) {
        buttons.handlePointer(x, y);
        if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
            switch (buttons.selectedIndex()) {
                case 0: {
                    if (CharacterStats.selectedIndex >= (owner.game.world.getPrice() / 10) * GameConfig2.stepTotal) {
                        phase = 5;
                        CharacterStats.selectedIndex = CharacterStats.selectedIndex - ((owner.game.world.getPrice() / 10) * GameConfig2.stepTotal);
                    } else phase = 7;
                    break;
                }
                case 1: {
                    owner.doorClosing = true;
                    break;
                }
            }
        } else if (RenderUtil.isInSideZone(x, y, GameConfig2.kindFifth)) {
            owner.doorClosing = true;
        }
    }

    /**
     * Same purchase rules as onTouchShop, with keyLeft, keyRight or keyCode5 as confirm and
     * keyFire as leave. The cost formula must match the one shown in draw phase 4.
     */
    private void onKeyShop(int code) {
        buttons.handleKey(code);
        if (code == GameConfig2.keyLeft || code == GameConfig2.keyRight || code == GameConfig2.keyCode5) {
            switch (buttons.selectedIndex()) {
                case 0: {
                    if (CharacterStats.selectedIndex >= (owner.game.world.getPrice() / 10) * GameConfig2.stepTotal) {
                        phase = 5;
                        CharacterStats.selectedIndex = CharacterStats.selectedIndex - ((owner.game.world.getPrice() / 10) * GameConfig2.stepTotal);
                    } else phase = 7;
                    break;
                }
                case 1: {
                    owner.doorClosing = true;
                    break;
                }
            }
        } else if (code == GameConfig2.keyFire) {
            owner.doorClosing = true;
        }
    }

    /**
     * Buttons are painted every frame. A message phase advances only when overlay.drawMessage
     * returns true, and transitions into another overlay phase call overlay.reset first.
     */
    public final void draw(Graphics g) {
        Hud.paintLeftButtons(g, 4);
        Hud.paintCornerButtons(g, 0);
        switch (phase) {
            case 0:
            case 1:
                drawStart(g);
                break;
            case 2: {
                if (overlay.drawMessage(GameConfig2.nameListB[5], g, true)) exit();
                break;
            }
            case 3: {
                if (overlay.drawMessage(GameConfig2.nameListB[6], g, true)) {
                    overlay.reset();
                    // Phase 3 chains into phase 5, so this path also ends with the party refill.
                    phase = 5;
                }
                break;
            }
            case 4: {
                // The displayed cost uses the same formula as the shop handlers; once dismissed,
                // the shop phase opens with buttons reset.
                if (overlay.drawMessage(new StringBuffer(String.valueOf(GameConfig2.nameListB[7])).append((owner.game.world.getPrice() / 10) * GameConfig2.stepTotal).append(GameConfig2.nameListB[8]).toString(), g, true)) {
                    overlay.reset();
                    phase = 6;
                    buttons.reset();
                }
                break;
            }
            case 5: {
                if (overlay.drawMessage(GameConfig2.nameListB[9], g, true)) {
                    refreshStats();
                    exit();
                }
                break;
            }
            case 6:
                drawShop(g);
                break;
            case 7: {
                if (overlay.drawMessage(GameConfig2.nameListB[10], g, true)) {
                    exit();
                    // A cutscene starts only when both soundEnabled and owner.game.flagAu are set,
                    // after the close has been requested.
                    if (GameConfig2.soundEnabled && owner.game.flagAu) owner.game.startCutscene(GameConfig2.hitCount, 0, 0, false);
                }
                break;
            }
            case 8: {
                if (overlay.drawMessage(GameConfig2.nameListB[11], g, true)) exit();
                break;
            }
        }
    }

    /**
     * Draws a marker for each point flagged in selected, plus a title banner per flagged point
     * while owner.hudLayer is null. Returns the highest flagged index, or -1 when none is flagged.
     */
    public final int drawAndFindSelected(Graphics g, Image image) {
        int index = -1;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                owner.drawScrollingSprite(image, hitBoxes[i][0] + GameConfig2.guardFrames[0] + owner.sprite.offsetX + 5, hitBoxes[i][1] + GameConfig2.guardFrames[1] + owner.sprite.offsetY + 3, GameConfig2.healFrames[0], GameConfig2.healFrames[1], g, GameConfig2.healFrames[2], 0x06);
                if (owner.hudLayer == null) MessageBox2.drawTitleBanner(GameConfig2.nameListB[0], g);
                index = i;
            }
        }
        return index;
    }

    /**
     * Sets hp and mp to their maxima for the slots in use: three members fill slot1 to slot3, two
     * fill slot1 and slot2, and any other count, zero included, fills only slot1.
     */
    private void refreshStats() {
        if (owner.game.party.memberCount() == 3) {
            CharacterStats.hp[owner.game.party.slot1] = CharacterStats.getMaxHp(owner.game.party.slot1);
            CharacterStats.hp[owner.game.party.slot2] = CharacterStats.getMaxHp(owner.game.party.slot2);
            CharacterStats.hp[owner.game.party.slot3] = CharacterStats.getMaxHp(owner.game.party.slot3);
            CharacterStats.mp[owner.game.party.slot1] = CharacterStats.getMaxMp(owner.game.party.slot1);
            CharacterStats.mp[owner.game.party.slot2] = CharacterStats.getMaxMp(owner.game.party.slot2);
            CharacterStats.mp[owner.game.party.slot3] = CharacterStats.getMaxMp(owner.game.party.slot3);
        } else if (owner.game.party.memberCount() == 2) {
            CharacterStats.hp[owner.game.party.slot1] = CharacterStats.getMaxHp(owner.game.party.slot1);
            CharacterStats.hp[owner.game.party.slot2] = CharacterStats.getMaxHp(owner.game.party.slot2);
            CharacterStats.mp[owner.game.party.slot1] = CharacterStats.getMaxMp(owner.game.party.slot1);
            CharacterStats.mp[owner.game.party.slot2] = CharacterStats.getMaxMp(owner.game.party.slot2);
        } else {
            CharacterStats.hp[owner.game.party.slot1] = CharacterStats.getMaxHp(owner.game.party.slot1);
            CharacterStats.mp[owner.game.party.slot1] = CharacterStats.getMaxMp(owner.game.party.slot1);
        }
    }

    private void exit() {
        owner.doorClosing = true;
    }

    /**
     * The menu is drawn in phase 1 too, and the recorded choice is acted on only after drawing, so
     * the new phase shows on the next frame.
     */
    private void drawStart(Graphics g) {
        String[] items = {GameConfig2.nameListB[1], GameConfig2.nameListB[2]};
        buttons.drawMenu(g, items);
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);

        // 버튼 선택
        if (phase == 1) {
            // Option 0 branches on world state: isReady gives phase 2, getCount() below stepCount
            // gives phase 3, otherwise phase 4 offers the purchase. Option 1 starts a BattleScene
            // and then shows the phase 8 message.
            switch (buttons.selectedIndex()) {
                case 0: {
                    if (owner.game.world.isReady()) phase = 2;
                    else if (owner.game.world.getCount() < GameConfig2.stepCount) phase = 3;
                    else phase = 4;
                    break;
                }
                case 1: {
                    new BattleScene(owner.game).start(false, null, null);
                    System.gc();
                    phase = 8;
                    break;
                }
            }
        }
    }

    private void drawShop(Graphics g) {
        String[] items = {GameConfig2.nameListB[3], GameConfig2.nameListB[4]};
        buttons.drawMenu(g, items);
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Appends one string key per point: its y plus skillFrames[1] plus owner.sprite.offsetY.
     * drawHighlight compares positions[index] with the same sum, so the two formulas must stay
     * identical.
     */
    public final void listLabels(Vector vector) {
        for (int i = 0; i < hitBoxes.length; i++) {
            vector.addElement(new StringBuffer(String.valueOf(hitBoxes[i][1] + GameConfig2.skillFrames[1] + owner.sprite.offsetY)).toString());
        }
    }

    /**
     * Draws every point whose key equals positions[index], so points sharing a y are all drawn in
     * one call.
     */
    public final void drawHighlight(Graphics g, int[] positions, int index) {
        for (int i = 0; i < hitBoxes.length; i++) {
            if (positions[index] == hitBoxes[i][1] + GameConfig2.skillFrames[1] + owner.sprite.offsetY)
                owner.drawRepeatingSprite(background, i, hitBoxes[i][0], hitBoxes[i][1], GameConfig2.skillFrames[0], GameConfig2.skillFrames[1], g, GameConfig2.skillFrames[2], iconIndexes, hoverState);
        }
    }

    /**
     * Tests the target's box (target position plus box[0], box[1], sized box[2] by box[3]) against
     * each point's box, which is shifted by skillFrames[3] and skillFrames[4] and sized
     * skillFrames[5] by skillFrames[6]. Every overlapping point is flagged. Contact flags and a
     * true result come only while party.busy is false, and with no target nothing changes.
     */
    public final boolean checkHit(int[] box) {
        boolean match = false;
        if (owner.game.party.target != null) {
            match = false;
            for (int i1 = 0; i1 < hitBoxes.length; i1++) {
                if (RenderUtil.overlaps(owner.game.party.target.x + box[0], owner.game.party.target.y + box[1], box[2], box[3], hitBoxes[i1][0] + GameConfig2.skillFrames[3] + owner.sprite.offsetX, hitBoxes[i1][1] + GameConfig2.skillFrames[4] + owner.sprite.offsetY, GameConfig2.skillFrames[5], GameConfig2.skillFrames[6])) {
                    if (!owner.game.party.busy) {
                        owner.game.party.contactPending = true;
                        owner.game.party.halted = true;
                        selected[i1] = true;
                        match = true;
                    } else selected[i1] = true;
                }
            }
        }
        return match;
    }

    /**
     * Flags persist across frames until this runs while owner.hudLayer is null; otherwise the call
     * does nothing.
     */
    public final void clearSelection() {
        if (owner.hudLayer == null) {
            for (int i =  0; i < selected.length; i++) selected[i] = false;
        }
    }

    /**
     * Same overlap test as checkHit but with no side effects; returns true if any point overlaps.
     */
    public final boolean checkHover(int[] box) {
        boolean match = false;
        if (owner.game.party.target != null) {
            match = false;
            for (int i1 = 0; i1 < hitBoxes.length; i1++) {
                match |= RenderUtil.overlaps(owner.game.party.target.x + box[0], owner.game.party.target.y + box[1], box[2], box[3], hitBoxes[i1][0] + GameConfig2.skillFrames[3] + owner.sprite.offsetX, hitBoxes[i1][1] + GameConfig2.skillFrames[4] + owner.sprite.offsetY, GameConfig2.skillFrames[5], GameConfig2.skillFrames[6]);
            }
        }
        return match;
    }

    /**
     * Returns to phase 0 with cursor and overlay reset; points and selected flags are kept.
     */
    public final void reset() {
        buttons.reset();
        overlay.reset();
        phase = 0;
    }
}
