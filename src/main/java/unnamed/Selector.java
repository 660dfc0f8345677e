/*
 * Chooses a purchase quantity and shows it in a centered panel. drawDialog stores the stock limit
 * and unit price each time it is called, then paints the name, quantity and total. Key and pointer
 * input step quantity between 1 and maxCount, wrapping at both ends, and getTotal multiplies it by
 * the stored price. Input and getTotal use whatever drawDialog last stored, so it must run for the
 * current item first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Selector {
    public int quantity = 1;
    public int maxCount;
    public int unitPrice;

    public void reset() {
        quantity = 1;
    }

    public void onKey(int key) {
        // Down or keyCode3 counts up and wraps to 1 past maxCount; up or keyCode2 counts down and
        // wraps to maxCount below 1. With maxCount 0, counting down sets quantity to 0.
        if (key == GameConfig2.keyDown || key == GameConfig2.keyCode3) {
            if (++quantity > maxCount) {
                quantity = 1;
            }
        } else if (key == GameConfig2.keyUp || key == GameConfig2.keyCode2) {
            if (--quantity < 1) {
                quantity = maxCount;
            }
        }
    }

    public void onClick(int _ptrX, int _ptrY) {
        // The kindThird hitbox acts like the down key, and kindSecond like the up key.
        if (RenderUtil.isInHitbox(_ptrX, _ptrY, GameConfig2.kindThird, true)) {
            if (++quantity > maxCount) {
                quantity = 1;
            }
        } else if (RenderUtil.isInHitbox(_ptrX, _ptrY, GameConfig2.kindSecond, true)) {
            if (--quantity < 1) {
                quantity = maxCount;
            }
        }
    }

    public void drawDialog(Graphics _g, String _name, int _price, int _available) {
        // Stored on every draw, so the wrap limit and getTotal follow the latest stock and price.
        maxCount = _available;
        unitPrice = _price;
        int totalWidth = GameConfig2.defaultFont.charWidth('<') + GameConfig2.defaultFont.charWidth('>');
        // Each character adds its own width, and the widths of '<' and '>' are added once. The result is never
        // below the width of the fixed sample string.
        for (int index = 0; index < _name.length(); index++) {
            totalWidth += GameConfig2.defaultFont.charWidth(_name.charAt(index));
        }
        int minWidth = 0;
        for (int index = 0; index < "\u56fd\u56fd:999999".length(); index++) {
            minWidth += GameConfig2.defaultFont.charWidth("\u56fd\u56fd:999999".charAt(index));
        }
        totalWidth = totalWidth > minWidth ? totalWidth : minWidth;
        // 24 px of horizontal padding. The panel holds four rows of boxH plus 6; a font height of
        // 12 gives boxH 15 and panelH 66.
        int boxW = totalWidth + 24;
        int boxH = GameConfig2.defaultFont.getHeight() + 3;
        int panelH = boxH * 4 + 6;
        Hud.paintPanel(_g, (GameConfig2.screenWidth >> 1) - (boxW >> 1), (GameConfig2.screenHeight >> 1) - (panelH >> 1), boxW, panelH, true);
        // Anchor 17 is HCENTER|TOP. Rows from the top are the name, then the quantity, then the
        // total, each placed half a row down inside its row.
        RenderUtil.drawOutlinedText(_g, (new StringBuffer("<")).append(_name).append(">").toString(), GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - (panelH >> 1) + 3 + (boxH >> 1), 17, 0xFFFFFF, 0x000000);
        RenderUtil.drawOutlinedText(_g, (new StringBuffer("x ")).append(quantity).toString(), GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - (panelH >> 1) + 3 + boxH + (boxH >> 1), 17, 0xFFFFFF, 0x000000);
        RenderUtil.drawOutlinedText(_g, (new StringBuffer(String.valueOf(GameConfig2.title))).append(":").append(quantity * _price).toString(), GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - (panelH >> 1) + 3 + boxH * 2 + (boxH >> 1), 17, 0xFFFFFF, 0x000000);
        // The slider sits just under the quantity row, inset 15 px on each side.
        Hud.paintSlider(_g, (GameConfig2.screenWidth >> 1) - (boxW >> 1) + 15, (GameConfig2.screenHeight >> 1) - (panelH >> 1) + 3 + boxH + 3 + (boxH >> 1), boxW - 30, true);
    }

    public int getTotal() {
        return quantity * unitPrice;
    }
}
