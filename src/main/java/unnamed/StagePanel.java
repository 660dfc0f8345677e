/*
 * Purchase panel over a list of item ids. State 0 browses with an ItemGrid, state 1 picks a
 * quantity with a Selector, state 2 settles the purchase, and states 3 to 5 show a message before
 * returning to state 0. Input only changes state; the purchase itself runs inside draw when state
 * is 2, so it happens once, on the next frame. active starts false and is set at the end of each
 * draw, so input before the first draw is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StagePanel {
    public boolean active;
    private GameScreen host;

    // 속성
    private int state; // 0=메인 1=2차 2=구매 반영 3,4,5=팝업
    private String title;
    /**
     * cardIds[cursor.index] is read in the main, quantity and purchase states, so the grid index
     * must stay within this array.
     */
    private int[] cardIds; // 현재 품목 목록

    // 도구
    private ItemGrid cursor;
    private Selector purchaseBar;
    private MessageBox2 messageBox;

    // 그래픽 리소스
    private Image wordImage;
    private Image num3Image;
    private Image num2Image;
    private Image monImage;

    /**
     * Layout 1 uses a shifted grid origin and a 7,4 argument pair, other layouts a 6,3 pair. The
     * four images load once here and are used by drawMain.
     */
    public StagePanel(GameScreen host) {
        this.host = host;
        if (GameConfig2.layoutX == 1) {
            cursor = new ItemGrid(GameConfig2.panelX + 6 * 6, GameConfig2.panelY + 4 * 16, 7, 4);
        } else {
            cursor = new ItemGrid(GameConfig2.panelX + 16, GameConfig2.panelY, 6, 3);
        }
        purchaseBar = new Selector();
        messageBox = new MessageBox2();
        wordImage = RenderUtil.loadPng("/ui/word");
        num3Image = RenderUtil.loadPng("/ui/num3");
        num2Image = RenderUtil.loadPng("/ui/num2");
        monImage = RenderUtil.loadPng("/ui/mon");
    }

    /**
     * Calls cursor.release before dropping it; the panel cannot be used afterwards, because draw
     * and input dereference these fields.
     */
    public final void dispose() {
        if (host != null) host = null;
        if (cursor != null) { cursor.release(); cursor = null; }
        if (purchaseBar != null) purchaseBar = null;
        if (messageBox != null) messageBox = null;
        if (wordImage != null) wordImage = null;
        if (num3Image != null) num3Image = null;
        if (num2Image != null) num2Image = null;
        if (monImage != null) monImage = null;
        if (cardIds != null) cardIds = null;
        if (title != null) title = null;
    }

    /**
     * Copies ids element by element, so the caller may change its array afterwards without
     * affecting the list.
     */
    public final void setup(String name, int[] ids) {
        this.title = name;
        this.cardIds = new int[ids.length];

        for (int i = 0; i < cardIds.length; i++) {
            cardIds[i] = ids[i];
        }
    }

    /**
     * State 2 ignores input because the purchase is already pending for the next draw.
     */
    public final void onKey(int code) {
        if (!active) return;

        switch (state) {
            case 0:
                handleButton(code);
                break;
            case 1:
                handleSecondary(code);
                break;
            case 2:
                break;
            case 3:
            case 4:
            case 5:
                messageBox.onKeyCode(code);
                break;
        }
    }

    public final void onTouch(int x, int y) {
        if (!active) return;
        switch (state) {
            case 0:
                handleTouch(x, y);
                break;
            case 1:
                handleSecondaryTouch(x, y);
                break;
            case 2:
                break;
            case 3:
            case 4:
            case 5:
                messageBox.onPointer(x, y);
                break;
        }
    }

    /**
     * Drawing drives the machine: in state 2 nothing is drawn this frame and tryPurchase moves to
     * state 3, 4 or 5.
     */
    public final void draw(Graphics g) {
        switch (state) {
            case 0:
                drawMain(g);
                break;
            case 1:
                drawSecond(g);
                break;
            case 2:
                tryPurchase();
                break;
            case 3:
                drawConfirm(g);
                break;
            case 4:
                drawCancel(g);
                break;
            case 5:
                drawResult(g);
                break;
        }
        active = true;
    }

    // ===== Main State =====
    private void handleTouch(int x, int y) {
        // Entering state 1 resets purchaseBar for a new quantity choice. The kindFifth box sets
        // host.subScreenDone to leave the panel.
        cursor.handlePointer(x, y);
        if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
            state = 1;
            purchaseBar.reset();
        } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true))
            host.subScreenDone = true;
    }

    /**
     * keyLeft, keyCode5 or keyRight open the quantity step, and keyFire leaves.
     */
    private void handleButton(int code) {
        cursor.handleKey(code);
        if (code == GameConfig2.keyLeft || code == GameConfig2.keyCode5 || code == GameConfig2.keyRight) {
            state = 1;
            purchaseBar.reset();
        } else if (code == GameConfig2.keyFire) {
            host.subScreenDone = true;
        }
    }

    /**
     * Layouts differ only in coordinates, except that the title text is drawn in layout 1 alone.
     * The panel is painted with true before the list and with false after the item slot. The
     * number beside monImage is CharacterStats.selectedIndex, the value purchases deduct from.
     */
    private void drawMain(Graphics g) {
        Hud.paintBorder(g);

        // 제목 바
        if (GameConfig2.layoutX == 1) {
            Hud.paintPanel(g, GameConfig2.panelX + 23, GameConfig2.panelY + 163, 194, 131, true);
        } else {
            Hud.paintPanel(g, GameConfig2.panelX, GameConfig2.panelY + 72, 176, 136, true);
        }
        if (GameConfig2.layoutX == 1) {
            if (GameConfig2.enableMusic) RenderUtil.drawBlocks(g, GameConfig2.panelX + 23 + 3, GameConfig2.panelY + 163 + 3, 188, 21, 0x64000000);
            else RenderUtil.drawBlocks(g, GameConfig2.panelX + 23 + 3, GameConfig2.panelY + 163 + 3, 188, 21, -1);
        } else {
            if (GameConfig2.enableMusic) RenderUtil.drawBlocks(g, GameConfig2.panelX + 3, GameConfig2.panelY + 72 + 3, 170, 21, 0x64000000);
            else RenderUtil.drawBlocks(g, GameConfig2.panelX + 3, GameConfig2.panelY + 72 + 3, 170, 21, -1);
        }
        if (GameConfig2.layoutX == 1) {
            RenderUtil.drawOutlinedText(g, title, GameConfig2.panelX + 153, GameConfig2.panelY + 17, 0x11, 0xffffff, 0x000000);
        }

        // 구매 리스트
        cursor.paint(g);
        cursor.paintWithCounts(g, cardIds);
        cursor.paintSelection(g);
        // 설명 박스
        if (GameConfig2.layoutX == 1)
            ItemUtil.drawItemSlot(g, GameConfig2.panelX + 30, GameConfig2.panelY + 167, wordImage, num3Image, cardIds[cursor.index], 0);
        else ItemUtil.drawItemSlot(g, GameConfig2.panelX + 4, GameConfig2.panelY + 76, wordImage, num3Image, cardIds[cursor.index], 0);

        // 소지금
        if (GameConfig2.layoutX == 1) Hud.paintPanel(g, GameConfig2.panelX + 23, GameConfig2.panelY + 163, 194, 131, false);
        else
            Hud.paintPanel(g, GameConfig2.panelX, GameConfig2.panelY + 72, 176, 136, false);

        if (GameConfig2.layoutX == 1) {
            // GameConfig2.enemyCount shifts this row vertically in both layouts.
            g.drawImage(monImage, GameConfig2.panelX + 66, GameConfig2.panelY + 293 + GameConfig2.enemyCount, 0x14);
            RenderUtil.drawNumber(num2Image, g, CharacterStats.selectedIndex, GameConfig2.panelX + 40 + 35 + 43, GameConfig2.panelY + 298 + 4 + GameConfig2.enemyCount, 7, 10, true, false, 0);
        } else {
            g.drawImage(monImage, GameConfig2.panelX + 41, GameConfig2.panelY + 121 + 72 + GameConfig2.enemyCount, 0x14);
            RenderUtil.drawNumber(num2Image, g, CharacterStats.selectedIndex, GameConfig2.panelX + 12 + 31 + 43, GameConfig2.panelY + 72 + 124 + GameConfig2.enemyCount, 7, 10, true, false, 0);
        }


        // 버튼
        Hud.paintButtons(g, 5);
        Hud.paintRightButtons(g, 0);
    }

    // ===== Quantity State =====
    private void handleSecondaryTouch(int x, int y) {
        // Confirm moves to state 2, so the next draw settles the purchase; kindFifth returns to
        // the list with the grid cursor where it was.
        purchaseBar.onClick(x, y);
        if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
            state = 2;
        } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true)) {
            state = 0;
        }
    }

    private void handleSecondary(int code) {
        purchaseBar.onKey(code);
        if (code == GameConfig2.keyLeft || code == GameConfig2.keyCode5 || code == GameConfig2.keyRight) {
            state = 2;
        } else if (code == GameConfig2.keyFire) {
            state = 0;
        }
    }

    private void drawSecond(Graphics g) {
        // Shows column 1 of SkillTable.names and ItemUtil.lastNonZeroValue for the highlighted id,
        // along with a fixed 10.
        purchaseBar.drawDialog(g, SkillTable.names[cardIds[cursor.index]][1], ItemUtil.lastNonZeroValue(cardIds[cursor.index]), 10);
    }

    // ===== Purchase Logic =====
    private void tryPurchase() {
        // Type 2 ids with full stock are refused first (state 4). Otherwise getTotal() is compared
        // with CharacterStats.selectedIndex: a value of 500 and a total of 120 leave 380, add the
        // id to stock quantity times and go to state 3, while a total of 600 goes to state 5 and
        // changes nothing.
        if ((ItemUtil.getType(cardIds[cursor.index]) == 2) && ItemUtil.isStockFull(cardIds[cursor.index])) {
            state = 4;  // 소지 수 한계
        } else if (CharacterStats.selectedIndex >= purchaseBar.getTotal()) {
            CharacterStats.selectedIndex = CharacterStats.selectedIndex - purchaseBar.getTotal();
            for (int i = 0; i < purchaseBar.quantity; i++) {
                ItemUtil.addToStock(new StringBuffer(String.valueOf(cardIds[cursor.index])).toString());
            }
            state = 3;
        } else state = 5;
    }

    // ===== Message States =====
    private void drawConfirm(Graphics g) {
        // Each message returns to state 0 once drawMessage reports true; the grid cursor is not
        // reset.
        if (messageBox.drawMessage(GameConfig2.nameListC[0], g, false)) reset();
    }

    private void drawCancel(Graphics g) {
        if (messageBox.drawMessage(GameConfig2.nameListC[1], g, false)) reset();
    }

    private void drawResult(Graphics g) {
        if (messageBox.drawMessage(GameConfig2.nameListC[2], g, false)) {
            reset();
            // A cutscene follows only when soundEnabled and host.cutsceneReady are both set.
            if (GameConfig2.soundEnabled && host.cutsceneReady) host.startCutscene(GameConfig2.hitCount, 6, 6, false);
        }
    }

    /**
     * Leaves cursor and purchaseBar as they are; purchaseBar is reset the next time state 1 is
     * entered.
     */
    private void reset() {
        state = 0;
        messageBox.reset();
    }

}
