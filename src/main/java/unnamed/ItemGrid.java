/*
 * Draws a grid of 24-pixel cells and tracks a row-major selected index over it. The fill methods
 * draw cells from an int array or from ItemUtil's primary or secondary stock and, as a side
 * effect, set maxIndex to the last filled cell. That value bounds every forward move and the clamp
 * in paintSelection, so a fill pass should come before key handling and paintSelection. Key and
 * pointer input both move the index by one cell or by one row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemGrid {
  /**
   * Selected cell in row-major order, so cell = row * columns + column.
   */
  public int index;

  // rendering offsets for the currently highlighted cell
  private int offsetX;
  private int offsetY;

  // top-left pixel origin where the grid is drawn
  private int originX;
  private int originY;

  // grid capacity
  private int columns;
  private int rows;

  // highest valid inventory index (derived from stock length)
  private int maxIndex;

  // cell/frame art
  private Image frameImage;
  private Image pointerImage;

  // animated highlight sprite drawn above the selected cell
  private Sprite sprite;

  public ItemGrid(int originX, int originY, int columns, int rows) {
    this.originX = originX;
    this.originY = originY;
    this.columns = columns;
    this.rows = rows;
    this.frameImage = RenderUtil.loadPng("/ui/d");
    this.pointerImage = RenderUtil.loadPng("/ui/pi");
    this.sprite = new Sprite("/ui/pc.sprite", "/ui/pc.png");
  }

  public final void release() {
    if (this.frameImage != null) {
      this.frameImage = null;
    }
    if (this.pointerImage != null) {
      this.pointerImage = null;
    }
    if (this.sprite != null) {
      this.sprite.frames = null;
      this.sprite = null;
    }
  }

  /**
   * keyLeftSoft/keyCode1 move up one row unless already in the first row. keyRightSoft/keyCode4
   * move down one row only when that cell is filled and the current row is not the last.
   * keyUp/keyCode2 step back one cell, stopping at 0, and keyDown/keyCode3 step forward one cell
   * when it is filled. For example, with 6 columns, 3 rows and maxIndex 10, index 8 goes to 2 on
   * keyLeftSoft but stays put on keyRightSoft because 14 exceeds 10.
   */
  public final void handleKey(int key) {
    if (key != GameConfig2.keyLeftSoft && key != GameConfig2.keyCode1) {
      if (key != GameConfig2.keyRightSoft && key != GameConfig2.keyCode4) {
        if (key != GameConfig2.keyUp && key != GameConfig2.keyCode2) {
          if (key == GameConfig2.keyDown || key == GameConfig2.keyCode3) {
            if (this.index + 1 <= this.maxIndex) {
              ++this.index;
              if (this.index > this.columns * this.rows - 1) {
                this.index = this.columns * this.rows - 1;
              }
            }
          }
        } else {
          --this.index;
          if (this.index < 0) {
            this.index = 0;
          }
        }
      } else if (this.index + this.columns <= this.maxIndex && this.index < this.columns * (this.rows - 1)) {
        this.index += this.columns;
      }
    } else if (this.index > this.columns - 1) {
      this.index -= this.columns;
    }
  }

  /**
   * Taps map onto the same four moves by hitbox, tested in the order kindNone, kindFirst,
   * kindSecond, kindThird, so only the first hitbox that matches acts.
   */
  public final void handlePointer(int x, int y) {
    if (RenderUtil.isInHitbox(x, y, GameConfig2.kindNone, true)) {
      if (this.index > this.columns - 1) {
        this.index -= this.columns;
      }
    } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFirst, true)) {
      if (this.index + this.columns <= this.maxIndex && this.index < this.columns * (this.rows - 1)) {
        this.index += this.columns;
      }
    } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindSecond, true)) {
      --this.index;
      if (this.index < 0) {
        this.index = 0;
      }
    } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindThird, true) && this.index + 1 <= this.maxIndex) {
      ++this.index;
      if (this.index > this.columns * this.rows - 1) {
        this.index = this.columns * this.rows - 1;
      }
    }
  }

    /**
     * Draws the frame image for all columns × rows cells, however many are filled.
     */
    public final void paint(Graphics graphics) {
        for(int col = 0; col < this.columns; ++col) {
            for(int row = 0; row < this.rows; ++row) {
                graphics.drawImage(this.frameImage, this.originX + col * 24, this.originY + row * 24, 20);
            }
        }

    }

    /**
     * Each cell is clipped to a 20×20 area inset 2 pixels, and the strip image is shifted left by
     * value × 20 so only that value's 20-pixel slice shows; for example, value 3 shows strip
     * pixels 60 to 79. Afterwards the clip is reset to the full screen so later drawing is not cut
     * off.
     */
    public final void paintWithCounts(Graphics graphics, int[] counts) {
        this.maxIndex = counts.length - 1;
        for(int idx = 0; idx < counts.length; ++idx) {
            // idx - columns * (idx / columns) is the column, the same as idx % columns.
            int x = (idx - this.columns * (idx / this.columns)) * 24 + 2;
            int y = idx / this.columns * 24 + 2;
            graphics.setClip(this.originX + x, this.originY + y, 20, 20);
            graphics.drawImage(this.pointerImage, x + this.originX - counts[idx] * 20, y + this.originY, 20);
        }
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
   }

   public final void reset() {
      this.index = 0;
   }

   public final void paintStock(Graphics graphics) {
    if (ItemUtil.primaryStock[0].size() != 0) {
        this.maxIndex = ItemUtil.primaryStock[0].size() - 1;
        for(int idx = 0; idx < ItemUtil.primaryStock[0].size(); ++idx) {
            int x = (idx - this.columns * (idx / this.columns)) * 24 + 2;
            int y = idx / this.columns * 24 + 2;
            graphics.setClip(this.originX + x, this.originY + y, 20, 20);
            graphics.drawImage(
                    this.pointerImage,
                    x + this.originX - Integer.parseInt(ItemUtil.primaryStock[0].elementAt(idx).toString()) * 20,
                    y + this.originY,
                    20
            );
        }
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    } else {
        // With an empty stock maxIndex is 0, so every forward move is refused and the cursor stays
        // on cell 0.
        this.maxIndex = 0;
    }
}

public final void paintInventory(Graphics graphics) {
    if (ItemUtil.secondaryStock[0].size() != 0) {
        this.maxIndex = ItemUtil.secondaryStock[0].size() - 1;
        for(int idx = 0; idx < ItemUtil.secondaryStock[0].size(); ++idx) {
            int x = (idx - this.columns * (idx / this.columns)) * 24 + 2;
            int y = idx / this.columns * 24 + 2;
            graphics.setClip(this.originX + x, this.originY + y, 20, 20);
            graphics.drawImage(
                    this.pointerImage,
                    x + this.originX - Integer.parseInt(ItemUtil.secondaryStock[0].elementAt(idx).toString()) * 20,
                    y + this.originY,
                    20
            );
        }
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    } else {
        this.maxIndex = 0;
    }
}

   /**
    * Clamps index to maxIndex first, which matters after the stock shrinks, then places the
    * highlight sprite on that cell; for example, index 8 with 6 columns gives offsets 48 and 24.
    * The sprite is drawn before update, so each frame advance shows on the next paint.
    */
   public final void paintSelection(Graphics graphics) {
      if (this.index > this.maxIndex) {
         this.index = this.maxIndex;
      }

      this.offsetX = (this.index - this.columns * (this.index / this.columns)) * 24;
      this.offsetY = this.index / this.columns * 24;
      if (this.sprite.sequence != 0) {
         this.sprite.setSequence(0);
      }

      this.sprite.setPosition(this.originX + this.offsetX, this.originY + this.offsetY);
      this.sprite.draw(graphics);
      this.sprite.update();
   }
}
