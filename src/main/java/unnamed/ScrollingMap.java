/*
 * Renders tile layers into an off-screen buffer a little larger than the screen and scrolls it by
 * whole tiles, repainting only the edge that becomes exposed. moveTo repaints every layer for a
 * position. scrollBy compares new tile coordinates with the stored ones, shifts the buffer with
 * copyArea and redraws the exposed columns and rows. draw then blits the buffer at the sub-tile
 * offset. Layers are drawn in the order they were added, each over the previous ones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingMap {
   private ObjectList layers;
   public int tileWidth;
   public int tileHeight;
   public int viewCols;
   public int viewRows;
   public Image buffer;
   public Graphics bufferGraphics;
   public int offsetX;
   public int offsetY;
   public int scrollX;
   public int scrollY;

   public ScrollingMap(int tileWidth, int tileHeight) {
      this.layers = new ObjectList();
      this.tileWidth = tileWidth;
      this.tileHeight = tileHeight;
      // Two extra columns and rows cover the partial tiles on both edges while the buffer is
      // shifted by offsetX and offsetY. For example, a 240 px wide screen with 16 px tiles gives
      // 17 columns.
      this.viewCols = GameConfig2.screenWidth / tileWidth + 2;
      this.viewRows = GameConfig2.screenHeight / tileHeight + 2;
      this.buffer = Image.createImage(this.viewCols * tileWidth, this.viewRows * tileHeight);
      this.bufferGraphics = this.buffer.getGraphics();
      this.offsetX = 0;
      this.offsetY = 0;
      this.scrollX = 0;
      this.scrollY = 0;
   }

   // moves the buffer sideways and redraws only the exposed columns
   private void shiftColumns(int columns) {
      int layerIndex;
      int column;
      if (columns > 0) {
         // Copies the buffer left by columns tiles. For example, with 17 columns and columns 2, 15
         // columns move to the left edge, and buffer columns 15 and 16 are then repainted.
         this.bufferGraphics.copyArea(this.tileWidth * columns, 0, (this.viewCols - columns) * this.tileWidth, this.viewRows * this.tileHeight, 0, 0, 20);
         int lastColumn = this.viewCols - columns;

         for(layerIndex = 0; layerIndex < this.layers.size; ++layerIndex) {
            TileMapLayer layer = (TileMapLayer)this.layers.get(layerIndex);

            for(column = 0; column < columns; ++column) {
               // The map column is scrollX plus the buffer column, so scrollX must already hold
               // the new value.
               layer.drawTileColumn(this.bufferGraphics, lastColumn + column, this.viewRows, this.scrollX + lastColumn + column, this.scrollY);
            }
         }
      } else if (columns < 0) {
         // A negative count moves the content right by -columns tiles and repaints the leftmost
         // columns.
         this.bufferGraphics.copyArea(0, 0, (this.viewCols + columns) * this.tileWidth, this.viewRows * this.tileHeight, -(this.tileWidth * columns), 0, 20);

         for(layerIndex = 0; layerIndex < this.layers.size; ++layerIndex) {
            TileMapLayer layer = (TileMapLayer)this.layers.get(layerIndex);

            for(column = 0; column < Math.abs(columns); ++column) {
               layer.drawTileColumn(this.bufferGraphics, column, this.viewRows, this.scrollX + column, this.scrollY);
            }
         }
      }

   }

   // moves the buffer vertically and redraws only the exposed rows
   private void shiftRows(int rows) {
      int layerIndex;
      int row;
      if (rows > 0) {
         // Same scheme as shiftColumns along y: content moves up by rows tiles, and the bottom
         // rows are repainted from map row scrollY + lastRow onward.
         this.bufferGraphics.copyArea(0, this.tileHeight * rows, this.viewCols * this.tileWidth, (this.viewRows - rows) * this.tileHeight, 0, 0, 20);
         int lastRow = this.viewRows - rows;

         for(layerIndex = 0; layerIndex < this.layers.size; ++layerIndex) {
            TileMapLayer layer = (TileMapLayer)this.layers.get(layerIndex);

            for(row = 0; row < rows; ++row) {
               layer.drawTileRow(this.bufferGraphics, lastRow + row, this.viewCols, this.scrollX, this.scrollY + row + lastRow);
            }
         }
      }

      if (rows < 0) {
         // A negative count moves the content down and repaints the top rows.
         this.bufferGraphics.copyArea(0, 0, this.viewCols * this.tileWidth, (this.viewRows + rows) * this.tileHeight, 0, -(this.tileHeight * rows), 20);

         for(layerIndex = 0; layerIndex < this.layers.size; ++layerIndex) {
            TileMapLayer layer = (TileMapLayer)this.layers.get(layerIndex);

            for(row = 0; row < Math.abs(rows); ++row) {
               layer.drawTileRow(this.bufferGraphics, row, this.viewCols, this.scrollX, this.scrollY + row);
            }
         }
      }

   }

   public final void dispose() {
      this.buffer = null;
      this.layers.clear();
      this.layers = null;
   }

   public final void draw(Graphics g) {
      g.drawImage(this.buffer, this.offsetX, this.offsetY, 0);
   }

   public final void addLayer(TileMapLayer layer) {
      this.layers.add(layer);
   }

   public final void moveTo(int x, int y) {
      // Integer division rounds toward zero, so positions snap toward zero, and scrollX and
      // scrollY store the negated tile index. For example, x = -40 with 16 px tiles gives an
      // aligned x of -32, scrollX 2 and offsetX -8.
      int alignedX = x / this.tileWidth * this.tileWidth;
      int alignedY = y / this.tileHeight * this.tileHeight;
      this.scrollX = -(alignedX / this.tileWidth);
      this.scrollY = -(alignedY / this.tileHeight);

      for(int layerIndex = 0; layerIndex < this.layers.size; ++layerIndex) {
         ((TileMapLayer)this.layers.get(layerIndex)).drawAll(this.bufferGraphics, alignedX, alignedY);
      }

      this.offsetX = x % this.tileWidth;
      this.offsetY = y % this.tileHeight;
   }

   public final void scrollBy(int x, int y) {
      // x and y are absolute positions, not deltas, and the difference counts the tiles crossed
      // since the last call. For example, going from x -40 to x -70 with 16 px tiles changes
      // scrollX from 2 to 4, which shifts 2 columns.
      int newScrollX = -(x / this.tileWidth);
      int newScrollY = -(y / this.tileHeight);
      int deltaColumns = newScrollX - this.scrollX;
      int deltaRows = newScrollY - this.scrollY;
      this.offsetX = x % this.tileWidth;
      this.offsetY = y % this.tileHeight;
      this.scrollX = -(x / this.tileWidth);
      // scrollX is set before shiftColumns because the repaint reads it. scrollY still holds the
      // old value during the column repaint and is updated before shiftRows uses it.
      this.shiftColumns(deltaColumns);
      this.scrollY = -(y / this.tileHeight);
      this.shiftRows(deltaRows);
   }
}
