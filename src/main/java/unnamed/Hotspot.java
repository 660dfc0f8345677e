/*
 * Rectangular box with a kind code, a static overlap test, and a red outline draw shifted by a
 * sub-offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Hotspot {
    public int kind;        // 종류
    public int x, y, width, height;

    public Hotspot(int kind) {
        this.kind = kind;
    }

    /**
     * The test is asymmetric: box 2 ending exactly on box 1's left or top edge counts, but box 2
     * starting on its right or bottom edge does not.
     */
    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return y2 + h2 >= y1 && y2 < y1 + h1 && x2 + w2 >= x1 && x2 < x1 + w1;
    }

    public void update() {}

    public void draw(Graphics g, int subOffsetX, int subOffsetY) {
        g.setColor(0x00FF0000);
        g.drawRect(this.x + subOffsetX, this.y + subOffsetY, this.width, this.height);
    }
}
