/*
 * Tracks a highlight cursor and scroll position for vertical text menus and draws them. Key and
 * pointer handlers only set upPressed or downPressed; the next drawMenu or drawScrollMenu call
 * draws the list with the current selection, then consumes the flag by moving the cursor,
 * scrolling or wrapping around. selectedIndex combines cursor and scrollOffset into the item
 * index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuCursor {

    /**
     * Row of the highlight within the visible window, not the item index.
     */
    public int cursor;
    /**
     * Zero or negative: minus the number of rows scrolled past the top.
     */
    public int scrollOffset;
    /**
     * First item drawn by drawScrollMenu; each branch that changes it moves scrollOffset the
     * opposite way, keeping firstVisible equal to -scrollOffset.
     */
    public int firstVisible;
    /**
     * Set by input, acted on and cleared during the next draw; upPressed moves toward later items
     * and downPressed toward earlier ones.
     */
    public boolean upPressed;
    public boolean downPressed;

    public final void reset() {
        cursor = 0;
        scrollOffset = 0;
        firstVisible = 0;
    }

    public final void handleKey(int key) {
        if (key == GameConfig2.keyRightSoft || key == GameConfig2.keyCode4) {
            upPressed = true;
        } else if (key == GameConfig2.keyLeftSoft || key == GameConfig2.keyCode1) {
            downPressed = true;
        }
    }

    public final void handlePointer(int x, int y) {
        if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFirst, true)) {
            upPressed = true;
        } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindNone, true)) {
            downPressed = true;
        }
    }

    public final void drawMenu(Graphics g, String[] items) {
        int width = 30;
        // Adds that glyph's width plus 3 for each character of the first item, so items[0] sets
        // the box width for all rows.
        for (int i = 0; i < items[0].length(); i++) {
            width += GameConfig2.defaultFont.charWidth('国') + 3;
        }
        int itemCount = items.length;
        int x = GameConfig2.screenWidth / 2;
        // Shifts bind looser than additions, so the whole panel height is halved to centre it;
        // e.g. font height 12 gives rows of 15, and four items give (3+60+6)>>1 = 34 pixels above
        // the centre line.
        int y = GameConfig2.screenHeight / 2 - (3 + (GameConfig2.defaultFont.getHeight() + 3) * itemCount + 6 >> 1);
        if (itemCount > items.length) {
            itemCount = items.length;
        }
        RenderUtil.drawBlocks(g, x - (width >> 1) + 3, y + 3, width - 1 - 6, 3 + (GameConfig2.defaultFont.getHeight() + 3) * itemCount - 1, GameConfig2.cellIndexes[3]);
        g.setColor(GameConfig2.cellValues[2]);
        g.fillRect(x + 3 - (width >> 1), y + 3 + cursor * (GameConfig2.defaultFont.getHeight() + 3), width - 10 + 4, GameConfig2.defaultFont.getHeight() + 3);
        Hud.paintPanel(g, x - (width >> 1), y, width - 1, 3 + (GameConfig2.defaultFont.getHeight() + 3) * itemCount + 6 - 1, false);
        // Clips to the rows area so scrolled-away items are drawn but not seen.
        g.setClip(x - (width >> 1), y + 3, width, (GameConfig2.defaultFont.getHeight() + 3) * itemCount);
        boolean canScrollDown = false;
        boolean canScrollUp = false;
        for (int i = 0; i < items.length; i++) {
            if (i == selectedIndex()) {
                g.setColor(GameConfig2.cellValues[0]);
                g.drawString(items[i], x, scrollOffset * (GameConfig2.defaultFont.getHeight() + 3) + y + 6 + (GameConfig2.defaultFont.getHeight() + 3) * i, 17);
            } else {
                g.setColor(GameConfig2.cellValues[1]);
                g.drawString(items[i], x, scrollOffset * (GameConfig2.defaultFont.getHeight() + 3) + y + 6 + (GameConfig2.defaultFont.getHeight() + 3) * i, 17);
            }
            // The last item lying below the bottom row means there is more to scroll down to; the
            // first item above the top row means there is more above.
            if (i == items.length - 1 && scrollOffset * (GameConfig2.defaultFont.getHeight() + 3) + y + 6 + (GameConfig2.defaultFont.getHeight() + 3) * i > y + 6 + (itemCount - 1) * (GameConfig2.defaultFont.getHeight() + 3)) {
                canScrollDown = true;
            }
            if (i == 0 && scrollOffset * (GameConfig2.defaultFont.getHeight() + 3) + y + 6 + (GameConfig2.defaultFont.getHeight() + 3) * i < y + 6) {
                canScrollUp = true;
            }
        }
        // Input is applied after drawing, so the move shows on the next frame.
        if (upPressed) {
            if (cursor < itemCount - 1) {
                cursor++;
            } else if (canScrollDown) {
                // At the bottom row with more below, the list scrolls instead of the cursor
                // moving; with nothing below it wraps to the top.
                scrollOffset--;
            } else {
                cursor = 0;
                scrollOffset = 0;
            }
            upPressed = false;
        }
        if (downPressed) {
            if (cursor > 0) {
                cursor--;
            } else if (canScrollUp) {
                scrollOffset++;
            } else {
                cursor = itemCount - 1;
                // Wrapping the other way lands on the last item: bottom row, with the list
                // scrolled by the number of hidden items.
                scrollOffset = -(items.length - itemCount);
            }
            downPressed = false;
        }
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    public final void drawScrollMenu(Graphics g, String[] items, int x, int y, int width, int itemCount) {
        // Caps the window at the list length so a short list draws no empty rows.
        if (itemCount > items.length) {
            itemCount = items.length;
        }
        RenderUtil.drawBlocks(g, x + 3, y + 3, width - 6, 3 + (GameConfig2.defaultFont.getHeight() + 3) * itemCount + 6 - 1, GameConfig2.cellIndexes[3]);
        int scrollW;
        // With more items than rows a scrollbar is drawn and scrollW is 0, otherwise the highlight
        // gets 4 extra pixels; the thumb is the rows area over the item count, offset in
        // proportion to selectedIndex, e.g. 4 rows of 15 over 8 items give a 63-pixel area, a
        // 7-pixel thumb and 39 pixels down for item 5.
        if (items.length > itemCount) {
            g.setColor(GameConfig2.cellValues[3]);
            g.fillRect(x + width - 6 - 2, y + 3 + (cursor - scrollOffset) * (3 + (GameConfig2.defaultFont.getHeight() + 3) * itemCount) / items.length, 5, (3 + (GameConfig2.defaultFont.getHeight() + 3) * itemCount) / items.length);
            scrollW = 0;
        } else {
            scrollW = 4;
        }
        if (items.length > itemCount) {
            g.setColor(GameConfig2.cellValues[4]);
            g.fillRect(x + width - 7 - 2, y + 2, 1, 3 + (GameConfig2.defaultFont.getHeight() + 3) * itemCount + 6 - 1 - 3 + 4);
        }
        g.setColor(GameConfig2.cellValues[2]);
        if (items.length > itemCount) {
            g.fillRect(x + 3, y + 3 + cursor * (GameConfig2.defaultFont.getHeight() + 3) + 4, width - 10 + scrollW - 2, GameConfig2.defaultFont.getHeight() + 3);
        } else {
            g.fillRect(x + 3, y + 3 + cursor * (GameConfig2.defaultFont.getHeight() + 3) + 4, width - 10 + scrollW, GameConfig2.defaultFont.getHeight() + 3);
        }
        Hud.paintPanel(g, x, y, width, 3 + (GameConfig2.defaultFont.getHeight() + 3) * itemCount + 6 - 1 + 6, false);
        boolean canScrollDown = false;
        boolean canScrollUp = false;
        // Each row's y adds scrollOffset rows, so with firstVisible equal to -scrollOffset that
        // item lands on the top row.
        for (int i = firstVisible; i < firstVisible + itemCount; i++) {
            // Pulls the scroll back one row at a time if it has run past the last full window, and
            // keeps the cursor inside the window.
            if (-scrollOffset > items.length - itemCount) {
                scrollOffset++;
                firstVisible--;
            }
            if (cursor > itemCount - 1) {
                cursor = itemCount - 1;
            }
            if (i == selectedIndex()) {
                g.setColor(GameConfig2.cellValues[0]);
                // (x<<1)+width>>1 is x plus half the width, centring the text in the box.
                g.drawString(items[i], (x << 1) + width >> 1, scrollOffset * (GameConfig2.defaultFont.getHeight() + 3) + y + 6 + (GameConfig2.defaultFont.getHeight() + 3) * i + 4, 17);
            } else {
                g.setColor(GameConfig2.cellValues[1]);
                g.drawString(items[i], (x << 1) + width >> 1, scrollOffset * (GameConfig2.defaultFont.getHeight() + 3) + y + 6 + (GameConfig2.defaultFont.getHeight() + 3) * i + 4, 17);
            }
            // Scrolling down is allowed unless the selection is the last item, and scrolling up
            // unless it is the first.
            if (selectedIndex() != items.length - 1) {
                canScrollDown = true;
            }
            if (selectedIndex() != 0) {
                canScrollUp = true;
            }
        }
        if (upPressed) {
            if (cursor < itemCount - 1) {
                cursor++;
            } else if (canScrollDown) {
                firstVisible++;
                scrollOffset--;
            } else {
                firstVisible = 0;
                cursor = 0;
                scrollOffset = 0;
            }
            upPressed = false;
        }
        if (downPressed) {
            if (cursor > 0) {
                cursor--;
            } else if (canScrollUp) {
                firstVisible--;
                scrollOffset++;
            } else {
                // Wrapping from the top shows the last full window with the cursor on its bottom
                // row, the final item.
                firstVisible = items.length - itemCount;
                cursor = itemCount - 1;
                scrollOffset = -(items.length - itemCount);
            }
            downPressed = false;
        }
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Item under the highlight; e.g. cursor 2 with scrollOffset -3 gives item 5.
     */
    public final int selectedIndex() {
        return cursor - scrollOffset;
    }
}
