/*
 * Holds an image and per-row position data and hands them to a renderer for drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteBatch {

    private int[][] tileGrid;
    private int[] xPositions;
    private int[] yPositions;
    private int originX;
    private int originY;
    private int frameIndex;
    public Image image;
    public GameCore renderer;

    /**
     * Drops every reference, emptying each tileGrid row first.
     */
    public final void release() {
        if (image != null) {
            image = null;
        }
        if (xPositions != null) {
            xPositions = null;
        }
        if (yPositions != null) {
            yPositions = null;
        }
        if (tileGrid != null) {
            for (int i = 0; i < tileGrid.length; i++) {
                tileGrid[i] = null;
            }
            tileGrid = null;
        }
        if (renderer != null) {
            renderer = null;
        }
    }

    public final void draw(Graphics graphics) {
        // One drawRepeatingSprite call per xPositions entry, passing that row's first two tileGrid
        // values with the shared origin, frame and position arrays.
        for (int i = 0; i < xPositions.length; i++) {
            renderer.drawRepeatingSprite(image, i, tileGrid[i][0], tileGrid[i][1], originX, originY, graphics, frameIndex, yPositions, xPositions);
        }
    }
}
