/*
 * Shows a centered, wrapped text panel and a title banner, using font and screen values from
 * GameConfig2 and the panel painter in Hud. Callers reset the box, call drawMessage once per
 * frame, and forward key or pointer input. Input counts only while visible is true, and only
 * drawMessage sets it, so input that arrives after reset but before the first draw is ignored.
 * Once finished is set, by input or by the frame counter, the next drawMessage call hides the box
 * and returns true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox2 {

    public boolean visible;
    public boolean finished;
    public int tickCount;

    public static void drawTitleBanner(final String title, final Graphics g) {
        final int padding = 2;
        // The width allows the title plus two spare characters at one reference glyph's width. For
        // example, a 4-character title with a 12-pixel glyph gives a 72-pixel box centered on the
        // screen.
        final int textWidth = (title.length() + padding) * GameConfig2.defaultFont.charWidth('\u56fd');
        final int textHeight = GameConfig2.defaultFont.getHeight();
        final int boxHeight = textHeight + 5 + padding + 3;
        final int boxX = (GameConfig2.screenWidth >> 1) - (textWidth >> 1);
        final int boxY = GameConfig2.bufferLimit;
        Hud.paintPanel(g, boxX, boxY, textWidth, boxHeight, true);
        RenderUtil.drawOutlinedText(g, title, (GameConfig2.screenWidth >> 1) + padding, boxY + 3 + padding + padding, 17, 16777215, 0);
    }

    public final void reset() {
        this.tickCount = 0;
        this.finished = false;
        this.visible = false;
    }

    public final void onKeyCode(final int key) {
        if (!this.visible) {
            return;
        }
        if (key == GameConfig2.keyLeft || key == GameConfig2.keyRight || key == GameConfig2.keyFire || key == GameConfig2.keyCode5) {
            this.finished = true;
        }
    }

    public final void onPointer(final int x, final int y) {
        if (!this.visible) {
            return;
        }
        // Any touch with both coordinates above zero dismisses the box wherever it lands; a touch
        // at x or y of zero is ignored.
        if (x > 0 && y > 0) {
            this.finished = true;
        }
    }

    // Draws the message box and returns whether it was already dismissed (by input or after 50 ticks).
    public final boolean drawMessage(final String message, final Graphics g, final boolean showDialog) {
        int boxWidth = 0;

        // The width is 220 or 170 depending on layout, and stays 0 for any other layout unless
        // showDialog substitutes GameConfig2.bufferOffset.
        if (GameConfig2.layoutX == 1) {
            boxWidth = 220;
        } else if (GameConfig2.layoutX == 2) {
            boxWidth = 170;
        }

        if (showDialog) {
            boxWidth = GameConfig2.bufferOffset;
        }

        // The post-increment compares the old count, so counting from reset, the 52nd call is the
        // first to time out.
        if (this.tickCount++ > 50) {
            this.finished = true;
        }

        // This is captured before drawing, so the panel still paints on the frame that ends it,
        // and the caller learns of the dismissal on that same frame.
        boolean wasFinished = this.finished;
        if (this.finished) {
            this.visible = false;
        } else {
            this.visible = true;
        }

        // Count the lines needed when wrapping the text to the box width.
        final StringBuffer buffer = new StringBuffer(message);
        // A new line starts whenever the running width reaches boxWidth - 30, except on the last
        // character. With boxWidth 220 and 10-pixel glyphs, each line holds 19 characters, so 40
        // characters count as 3 lines.
        int lineCount = 1;
        int lineX = 0;
        for (int i = 0; i < buffer.length(); ++i) {
            lineX += GameConfig2.defaultFont.charWidth(buffer.charAt(i));
            if ((lineX >= boxWidth - 30 && i != buffer.length() - 1) || (i == buffer.length() - 1 && lineX == 0)) {
                ++lineCount;
                GameConfig2.defaultFont.getHeight();
                lineX = 0;
            }
        }

        final int boxX = (GameConfig2.screenWidth >> 1) - (boxWidth >> 1);
        // The panel height is lineCount rows of font height plus 3, plus 6 pixels, and that same
        // height is used to center the panel vertically.
        final int boxY = (GameConfig2.screenHeight >> 1) - ((GameConfig2.defaultFont.getHeight() + 3) * lineCount + 6 >> 1);
        Hud.paintPanel(g, boxX, boxY, boxWidth, (GameConfig2.defaultFont.getHeight() + 3) * lineCount + 6, true);

        g.setColor(16777215);

        // A single line is drawn as one string centered with anchor 17 (HCENTER|TOP). Several
        // lines are drawn one character at a time from 12 pixels inside the left edge, breaking at
        // the same width as the counting pass.
        if (lineCount == 1) {
            RenderUtil.drawOutlinedText(g, buffer.toString(), (GameConfig2.screenWidth >> 1), (boxY + 4) + 0, 17, 16777215, 0);
        } else {
            int lineY = 0;
            lineX = 0;
            for (int i = 0; i < buffer.length(); ++i) {
                RenderUtil.drawOutlinedText(g, new StringBuffer(String.valueOf(buffer.charAt(i))).toString(), (boxX + 12) + lineX, (boxY + 4) + lineY, 20, 16777215, 0);
                lineX += GameConfig2.defaultFont.charWidth(buffer.charAt(i));
                if (lineX >= boxWidth - 30) {
                    lineY += GameConfig2.defaultFont.getHeight() + 3;
                    lineX = 0;
                }
            }
        }

        return wasFinished;
    }

    /**
     * This behaves like onKeyCode except that keyCode7 also dismisses the box.
     */
    public final void onKeyCodeExtended(final int key) {
        if (!this.visible) {
            return;
        }
        if (key == GameConfig2.keyLeft || key == GameConfig2.keyRight || key == GameConfig2.keyFire || key == GameConfig2.keyCode5 || key == GameConfig2.keyCode7) {
            this.finished = true;
        }
    }
}
