/*
 * Keeps a width-by-height grid of byte cells that is drawn as solid blocks and used for rectangle
 * overlap tests. Cells are set through bounds-checked writes. draw offsets the grid by the camera
 * plus the hotspot's own position and visits only the cells that can reach the screen. intersects
 * maps a pixel rectangle onto cell indices and reports whether any covered cell equals 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileGrid extends Hotspot {
    public int cellWidth;
    public int cellHeight;
    /**
     * Stored column-major as cells[col][row], sized in cells from the inherited width and height,
     * not in pixels.
     */
    private byte[][] cells;

    public TileGrid(int width, int height, int cellWidth, int cellHeight) {
        super(3);
        this.width = width;
        this.height = height;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.cells = new byte[this.width][this.height];
    }

    /**
     * Out-of-range coordinates read as 0, so space outside the grid never counts as occupied.
     */
    private int getCell(int col, int row) {
        if (col >= 0 && col < this.cells.length && row >= 0 && row < this.cells[0].length) {
            return this.cells[col][row];
        }
        return 0;
    }

    /**
     * The value is narrowed to a byte, so 200 is stored as -56. That cell is then neither drawn
     * nor treated as solid.
     */
    public final void setCell(int col, int row, int value) {
        if (col >= 0 && col < this.cells.length && row >= 0 && row < this.cells[0].length) {
            this.cells[col][row] = (byte) value;
        }
    }

    @Override
    public final void draw(Graphics g, int cameraX, int cameraY) {
        int drawX = cameraX + this.x;
        int drawY = cameraY + this.y;
        int startCol = 0;
        int startRow = 0;
        // Skip cells that lie entirely left of / above the screen
        if (drawX < 0) {
            // With 16-pixel cells and drawX = -40, this skips 2 columns and leaves drawX at -8.
            // The first visible cell then starts partly off screen.
            startCol = 0 + (-drawX / this.cellWidth);
            drawX += this.cellWidth * startCol;
        }
        if (drawY < 0) {
            startRow = 0 + (-drawY / this.cellHeight);
            drawY += this.cellHeight * startRow;
        }
        // The +1 covers a partly visible trailing cell. If the grid starts beyond the screen edge,
        // endCol can fall to startCol or below and no cells are drawn.
        int endCol = startCol + ((GameConfig2.screenWidth - drawX) / this.cellWidth) + 1;
        int endRow = startRow + ((GameConfig2.screenHeight - drawY) / this.cellHeight) + 1;
        if (endCol > this.width) {
            endCol = this.width;
        }
        if (endRow > this.height) {
            endRow = this.height;
        }
        g.setColor(0);
        for (int row = startRow; row < endRow; row++) {
            int tileX = drawX;
            for (int col = startCol; col < endCol; col++) {
                // Any positive value is drawn, but intersects counts only the value 1 as solid.
                if (this.cells[col][row] > 0) {
                    g.fillRect(tileX, drawY, this.cellWidth, this.cellHeight);
                }
                tileX += this.cellWidth;
            }
            drawY += this.cellHeight;
        }
    }

    public final boolean intersects(int x, int y, int w, int h) {
        boolean result = false;
        int startCol = x / this.cellWidth;
        int startRow = y / this.cellHeight;
        // The right and bottom edges count as inside. With 16-pixel cells, x = 0 and w = 16 check
        // columns 0 and 1.
        int endCol = (x + w) / this.cellWidth;
        int endRow = (y + h) / this.cellHeight;
        if (startCol < 0) startCol = 0;
        if (startRow < 0) startRow = 0;
        if (endCol >= this.width) endCol = this.width - 1;
        if (endRow >= this.height) endRow = this.height - 1;
        for (int row = startRow; row <= endRow; row++) {
            for (int col = startCol; col <= endCol; col++) {
                if (this.getCell(col, row) == 1) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
