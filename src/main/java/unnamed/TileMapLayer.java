/*
 * Draws a grid of tiles from a tile strip as a positioned layer. Each cell holds a packed short
 * naming a tileset cell; draw culls to the visible screen, while drawAll paints the whole grid and
 * the row and column helpers paint strips at cell-aligned positions.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileMapLayer extends Hotspot {

    /**
     * Indexed [column][row].
     */
    private short[][] tiles;
    private int columns;
    private int rows;
    private TileStrip tileset = null;

    public TileMapLayer(int columns, int rows, TileStrip strip) {
        super(0);
        if (strip == null) {
            throw new NullPointerException();
        }
        this.tileset = strip;
        this.columns = columns;
        this.rows = rows;
        // Pixel size of the whole map.
        width = this.columns * strip.cellWidth;
        height = this.rows * strip.cellHeight;
        tiles = new short[columns][rows];
    }

    @Override
    public final void update() {
        tiles = null;
    }

    // Packed tile: the high byte and the low byte minus one pick the cell in the tileset; values below 1 are empty.
    public final void setTile(int x, int y, short packed) {
        tiles[x][y] = packed;
    }

    @Override
    public final void draw(Graphics g, int offsetX, int offsetY) {
        int col = 0;
        int row = 0;
        int startX = offsetX + x;
        int startY = y + offsetY;
        // Skips whole columns left of the screen; e.g. cellWidth 16 and startX -40 give col 2 and
        // startX -8, the partly visible third column.
        if (startX < 0) {
            col = 0 + (-startX / tileset.cellWidth);
            startX += tileset.cellWidth * col;
        }
        if (startY < 0) {
            row = 0 + (-startY / tileset.cellHeight);
            startY += tileset.cellHeight * row;
        }
        // One more column than fits from startX covers a partial tile at the right edge; the count
        // is capped at the map width.
        int maxCol = col + ((GameConfig2.screenWidth - startX) / tileset.cellWidth + 1);
        int maxRow = row + ((GameConfig2.screenHeight - startY) / tileset.cellHeight + 1);
        if (maxCol > columns) {
            maxCol = columns;
        }
        if (maxRow > rows) {
            maxRow = rows;
        }
        while (row < maxRow) {
            int color = col;
            int drawX = startX;
            // color walks the column index across the visible row.
            while (color < maxCol) {
                int packed = tiles[color][row];
                // Packed values are shorts, so any with the top bit set read as negative and are
                // skipped along with 0.
                if (packed > 0) {
                    tileset.drawCell(g, (packed & 65280) >> 8, (packed & 0xFF) - 1, drawX, startY);
                }
                color++;
                drawX += tileset.cellWidth;
            }
            row++;
            startY += tileset.cellHeight;
        }
    }

    public final void drawTileRow(Graphics g, int y, int length, int row, int col) {
        // The parameter named row is the starting column and col is the map row; tiles land at
        // cell steps from x 0, on the cell row given by y.
        for (int i = row; i < row + length; i++) {
            if (row >= 0 && row < columns && col >= 0 && col < rows && i >= 0 && i < columns) {
                int packed = tiles[i][col];
                if (packed >= 1) {
                    tileset.drawCell(g, (packed & 65280) >> 8, (packed & 255) - 1, tileset.cellWidth * (i - row), tileset.cellHeight * y);
                }
            }
        }
    }

    public final void drawAll(Graphics g, int startX, int startY) {
        // No culling: every cell is drawn; col counts map rows and row is the pixel y.
        int row = startY;
        for (int col = 0; col < rows; col++) {
            int drawX = startX;
            for (int i = 0; i < columns; i++) {
                int packed = tiles[i][col];
                if (packed > 0) {
                    tileset.drawCell(g, (packed & 65280) >> 8, (packed & 0xFF) - 1, drawX, row);
                }
                drawX += tileset.cellWidth;
            }
            row += tileset.cellHeight;
        }
    }

    public final void drawTileColumn(Graphics g, int y, int length, int col, int row) {
        // Mirror of drawTileRow: length cells down column col from map row row, placed at cell
        // column y.
        for (int i = row; i < row + length; i++) {
            if (col >= 0 && col < columns && row >= 0 && row < rows && i >= 0 && i < rows) {
                int packed = tiles[col][i];
                if (packed >= 1) {
                    tileset.drawCell(g, (packed & 65280) >>> 8, (packed & 255) - 1, tileset.cellWidth * y, tileset.cellHeight * (i - row));
                }
            }
        }
    }
}
