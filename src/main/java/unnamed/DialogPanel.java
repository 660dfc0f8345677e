/*
 * Plays a scripted dialogue one row at a time, drawing each row's text two lines per page inside a
 * panel, with an optional portrait and speaker name. Callers fill rows with loadRows and portraits
 * with setAvatar, then call drawStep every frame until it returns true. A key or pointer press
 * sets waiting, and the next drawText either turns the page or, on the last page, sets
 * lineComplete so drawStep moves on to the next row. reset clears all of this so the panel can be
 * reused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.lang.reflect.Array;
import java.util.Vector;

public abstract class DialogPanel {
    /**
     * Characters per text line, fixed at construction; a page holds twice this many.
     */
    public final int charsPerLine;
    public GameCore canvas;
    /**
     * Index into the marker-stripped text of the first character on the current page.
     */
    private int charOffset;
    private int cursorX = 0;
    private int cursorY = 0;
    private boolean reachedEnd;
    public String[][] rows;
    /**
     * True only after a frame has been drawn with no pending press; key and pointer presses are
     * ignored while it is false.
     */
    public boolean ready;
    public boolean lineComplete;
    public boolean waiting;
    public Sprite[] sprites;
    public int currentRow;
    public boolean confirmed;

    public DialogPanel(GameCore canvas) {
        this.canvas = canvas;
        // Leaves a margin of one wide glyph on each side plus 10 spare pixels. With a 240-pixel
        // screen and 12-pixel glyphs this gives (240 - 24 - 10) / 12 = 17 characters. It reads
        // GameConfig2.screenWidth, so GameConfig2.applyDevice must already have run.
        this.charsPerLine = (GameConfig2.screenWidth - (GameConfig2.defaultFont.charWidth('国') * 2) - 10) / GameConfig2.defaultFont.charWidth('国');
    }

    /**
     * Runs every frame on a fresh copy of the row text, so the markers are stripped and the
     * indexes rebuilt each time. The indexes refer to the stripped text, the same positions that
     * charOffset counts in.
     */
    private void drawText(StringBuffer text, int x, int y, Graphics g) {
        this.cursorX = 0;
        this.cursorY = 0;
        this.ready = false;
        Vector highlights = new Vector();
        Vector positions = new Vector();
        boolean isHighlight = false;
        int i = 0;
        // '+' starts a red run and '#' switches back to white; both markers are removed from the text
        while (i < text.length()) {
            if (text.charAt(i) == '+') {
                text.deleteCharAt(i);
                isHighlight = true;
            }
            if (text.charAt(i) == '#') {
                // Records the index the '#' had, which after the deletion is the first character
                // to draw in white again.
                positions.addElement(new StringBuffer(String.valueOf(i)).toString());
                text.deleteCharAt(i);
                isHighlight = false;
                continue;
            }
            if (isHighlight) {
                highlights.addElement(new StringBuffer(String.valueOf(i)).toString());
            }
            i++;
        }
        // Draws one page of up to two lines starting at charOffset; when i reaches charsPerLine
        // the cursor drops one font height plus 2 pixels to the second line.
        for (i = 0; i < (this.charsPerLine << 1); i++) {
            if (i == this.charsPerLine) {
                this.cursorX = 0;
                this.cursorY += GameConfig2.defaultFont.getHeight() + 2;
            }
            // The colour stays set from one character to the next, so a red run continues until a
            // recorded white position is reached.
            for (int j = 0; j < highlights.size(); j++) {
                if (this.charOffset + i == Integer.parseInt(highlights.elementAt(j).toString())) {
                    g.setColor(GameConfig2.colorRed);
                }
            }
            for (int j = 0; j < positions.size(); j++) {
                if (this.charOffset + i == Integer.parseInt(positions.elementAt(j).toString())) {
                    g.setColor(GameConfig2.colorWhite);
                }
            }
            // Anchor 20 is Graphics.TOP | Graphics.LEFT. Page positions past the text draw nothing
            // and mark the end as reached.
            if (this.charOffset + i < text.length()) {
                g.drawChar(text.charAt(this.charOffset + i), this.cursorX + x, this.cursorY + y, 20);
                this.cursorX += GameConfig2.defaultFont.charWidth(text.charAt(this.charOffset + i));
            } else {
                this.reachedEnd = true;
            }
            // Also marks the end when the last character falls on this page. For example, with 50
            // characters and a 34-character page, offset 34 plus i = 15 plus 1 gives 50.
            if ((this.charOffset + i) + 1 == text.length()) {
                this.reachedEnd = true;
            }
        }
        // The press indicator is parked off screen when a press image is loaded; otherwise it sits
        // at the right edge just below the second text line.
        if (GameConfig2.pressImage != null) {
            this.canvas.spriteSheet.setPosition(-999, -999);
        } else {
            this.canvas.spriteSheet.setPosition(GameConfig2.screenWidth - 3, ((GameConfig2.defaultFont.getHeight() + y) + 2) + GameConfig2.defaultFont.getHeight() + 3);
        }
        this.canvas.spriteSheet.paint(g);
        this.canvas.spriteSheet.update();
        this.ready = true;
        // Consumes a press made since the last frame. With 17 characters per line the offset goes
        // 0, 34, 68 until a page reaches the end, and then lineComplete lets drawStep advance the
        // row. ready is dropped so no new press is taken before the next frame.
        if (this.waiting) {
            if (this.reachedEnd) {
                this.lineComplete = true;
            } else {
                this.charOffset += this.charsPerLine << 1;
            }
            this.ready = false;
        }
        if (this.waiting) {
            this.waiting = false;
        }
    }

    /**
     * Returns to the first row and drops the sprites and rows, clearing each sprite's image, so
     * setAvatar and loadRows must run again before drawStep.
     */
    public final void reset() {
        this.currentRow = 0;
        this.cursorX = 0;
        this.cursorY = 0;
        this.charOffset = 0;
        this.reachedEnd = false;
        this.lineComplete = false;
        this.waiting = false;
        if (this.sprites != null) {
            for (int i = 0; i < this.sprites.length; i++) {
                this.sprites[i].image = null;
                this.sprites[i] = null;
            }
            this.sprites = null;
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.length; i++) {
                for (int j = 0; j < this.rows[i].length; j++) {
                    this.rows[i][j] = null;
                }
                this.rows[i] = null;
            }
            this.rows = null;
        }
    }

    /**
     * Marks the dialogue as confirmed and hands the given scene index to the canvas.
     */
    public final void setLayer(int sceneIndex) {
        this.confirmed = true;
        this.canvas.sceneIndex = sceneIndex;
    }

    public abstract void onLayout(int i, int i2);

    /**
     * Frees any earlier portraits, then loads one sprite per id from /head/<id>.sprite and
     * /head/<id>.png (id 3 gives /head/3.sprite), each starting on animation 0. Column 2 of a row
     * is an index into this array.
     */
    public final void setAvatar(int[] ids) {
        int i;
        if (this.sprites != null) {
            for (i = 0; i < this.sprites.length; i++) {
                this.sprites[i].image = null;
                this.sprites[i] = null;
            }
            this.sprites = null;
        }
        this.sprites = new Sprite[ids.length];
        for (i = 0; i < this.sprites.length; i++) {
            this.sprites[i] = new Sprite(new StringBuffer("/head/").append(ids[i]).append(".sprite").toString(), new StringBuffer("/head/").append(ids[i]).append(".png").toString());
            this.sprites[i].setAnimation(0);
        }
    }

    public final void loadRows(String[][] source) {
        if (this.rows != null) {
            this.rows = null;
        }
        // Copies only the first six columns of each source row, so every source row needs at least
        // six entries. Column 0 is the text, 1 the speaker name, 2 a portrait index, -1 or null,
        // and 3 the animation code.
        this.rows = (String[][]) Array.newInstance(String.class, new int[]{source.length, 6});
        for (int i = 0; i < this.rows.length; i++) {
            this.rows[i][0] = source[i][0];
            this.rows[i][1] = source[i][1];
            this.rows[i][2] = source[i][2];
            this.rows[i][3] = source[i][3];
            this.rows[i][4] = source[i][4];
            this.rows[i][5] = source[i][5];
        }
    }

    /**
     * Draws the current row once and returns true only after every row has been shown; rows must
     * already be loaded.
     */
    public final boolean drawStep(Graphics g) {
        boolean finished = false;
        if (this.currentRow == this.rows.length) {
            finished = true;
        } else {
            if (this.rows[this.currentRow][2] != null) {
                // Index -1 draws no portrait and centres the panel vertically. The panel's height
                // is two font heights plus 14, so the text starts half that height above
                // mid-screen, plus 6.
                if (Integer.parseInt(this.rows[this.currentRow][2]) == -1) {
                    Hud.paintCenteredPanel(g, Integer.parseInt(this.rows[this.currentRow][2]));
                    drawText(new StringBuffer(this.rows[this.currentRow][0]), 6, ((GameConfig2.screenHeight >> 1) - (((((((GameConfig2.defaultFont.getHeight() + 6) + 2) + GameConfig2.defaultFont.getHeight()) + 3) + 3) >> 1))) + 6, g);
                } else if (this.rows[this.currentRow][2] != null && Integer.parseInt(this.rows[this.currentRow][2]) != -1) {
                    int height = (((((GameConfig2.defaultFont.getHeight() + 6) + 2) + GameConfig2.defaultFont.getHeight()) + 3) + 3);
                    int index = Integer.parseInt(this.rows[this.currentRow][2]);
                    // Column 3 plus one picks the side and the animation. A result of 10 or more
                    // puts the portrait at the right edge with animation value - 10; a smaller
                    // result keeps it at x 0. For example, 11 gives 12: right side, animation 2.
                    int animationType = Integer.parseInt(this.rows[this.currentRow][3]) + 1;
                    if (animationType >= 10) {
                        this.sprites[index].setPosition(GameConfig2.screenWidth, GameConfig2.screenHeight - height);
                    } else {
                        this.sprites[index].setPosition(0, GameConfig2.screenHeight - height);
                    }
                    if (animationType >= 10) {
                        // setAnimation is called only when the wanted animation differs from the
                        // current one.
                        if (this.sprites[index].animationIndex != animationType - 10) {
                            this.sprites[index].setAnimation(animationType - 10);
                        }
                    } else if (this.sprites[index].animationIndex != animationType) {
                        this.sprites[index].setAnimation(animationType);
                    }
                    this.sprites[index].paint(g);
                    this.sprites[index].update();
                    // Restores the full-screen clip after the sprite draws and before the panel
                    // and text.
                    g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                    Hud.paintCenteredPanel(g, Integer.parseInt(this.rows[this.currentRow][2]));
                    drawText(new StringBuffer(this.rows[this.currentRow][0]), 6, (GameConfig2.screenHeight - height) + 6, g);
                }
            } else {
                // Rows with no portrait use panel kind 0 at the bottom of the screen.
                Hud.paintCenteredPanel(g, 0);
                int height = (((((GameConfig2.defaultFont.getHeight() + 6) + 2) + GameConfig2.defaultFont.getHeight()) + 3) + 3);
                drawText(new StringBuffer(this.rows[this.currentRow][0]), 6, (GameConfig2.screenHeight - height) + 6, g);
            }
            int frame_Sprite = 0;
            if (this.rows[this.currentRow][3] != null) {
                frame_Sprite = Integer.parseInt(this.rows[this.currentRow][3]) + 1;
            }
            // The name shows for rows without a portrait unless it is "cg". It is never shown for
            // index -1, and otherwise it is flagged true only for a right-side portrait.
            if (this.rows[this.currentRow][2] == null) {
                if (!this.rows[this.currentRow][1].equals("cg")) {
                    Hud.paintMessage(g, this.rows[this.currentRow][1], true);
                }
            } else if (Integer.parseInt(this.rows[this.currentRow][2]) != -1) {
                if (frame_Sprite >= 10) {
                    Hud.paintMessage(g, this.rows[this.currentRow][1], true);
                } else {
                    Hud.paintMessage(g, this.rows[this.currentRow][1], false);
                }
            }
            // Set by drawText once the final page is confirmed; the next row restarts its text at
            // offset 0.
            if (this.lineComplete) {
                this.lineComplete = false;
                this.currentRow++;
                this.charOffset = 0;
                this.reachedEnd = false;
            }
        }
        return finished;
    }

    public final void onKeyPressed(int keyCode) {
        // Only the keys stored as keyLeft and keyCode5 advance the text. On devices that map
        // keyCode5 to -9999, such as N5800, only keyLeft or a touch does.
        if (this.ready && ((keyCode == GameConfig2.keyLeft || keyCode == GameConfig2.keyCode5) && !this.waiting)) {
            this.waiting = true;
        }
    }

    public final void onPointerPressed(int x, int y) {
        // Any touch with positive x and y counts as a press, wherever it lands.
        if (this.ready && x > 0 && y > 0 && !this.waiting) {
            this.waiting = true;
        }
    }
}
