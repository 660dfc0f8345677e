/*
 * Holds a list of sheet images cut into equal cells and draws one cell at a time by image and cell
 * number.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileStrip extends BaseResource {
    public int cellHeight, cellWidth;
    private ObjectList items = new ObjectList();

    public TileStrip(int cellWidth, int cellHeight) {
        super((byte) 0);
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    public final void addItem(Image image) {
        items.add(image);
    }

    public final void clear() {
        items.clear();
    }

    /**
     * Cells are numbered row by row, with columns = image width / cellWidth. Width 64 and
     * cellWidth 16 give 4 columns, so units 6 reads the cell at (32, cellHeight). It is drawn
     * untransformed at col, drow with anchor 0.
     */
    public final void drawCell(Graphics g, int index, int units, int col, int drow) {
        Image image = (Image) items.get(index);
        int col2 = image.getWidth() / this.cellWidth;
        int dx = (units % col2) * this.cellWidth;
        int dy = (units / col2) * this.cellHeight;

        g.drawRegion(image, dx, dy, this.cellWidth, this.cellHeight, 0, col, drow, 0);
    }

}
