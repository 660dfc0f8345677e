/*
 * Draws a titled panel of wrapped, scrollable text and turns key or touch input into scroll
 * requests. handleKeyDown and handleClick set a pending flag for one direction, and handleKeyUp or
 * clearScrollFlags clears it. drawWindow, called each frame, moves scrollOffset by one line per
 * frame while a flag is set and text still extends past the panel on that side. Three characters
 * given at construction mark line breaks and the start and end of highlighted spans. While hidden
 * is true, every input handler does nothing; drawWindow resets it to false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox {
   public char breakChar;
   public char colorOpenChar;
   public char colorCloseChar;
   public boolean inColorTag;
   public boolean hidden;
   public boolean scrollUpPending;
   public boolean scrollDownPending;
   public int normalColor = 0;
   /**
    * 16711680 is 0xFF0000, which is red.
    */
   public int highlightColor = 16711680;
   public int textIndent = 5;
   /**
    * A count of lines, not pixels. drawWindow adds scrollOffset times (font height + 2) to the
    * first line's y, so a negative value moves the text up.
    */
   public int scrollOffset;

   public MessageBox(char breakChar, char colorOpenChar, char colorCloseChar) {
      this.breakChar = breakChar;
      this.colorOpenChar = colorOpenChar;
      this.colorCloseChar = colorCloseChar;
   }

   public final void resetScroll() {
      this.scrollOffset = 0;
   }

   public final void handleKeyDown(int keyCode) {
      if (!this.hidden) {
         // The right soft key or keyCode4 sets scrollUpPending, and the left soft key or keyCode1
         // sets scrollDownPending. The flag stays set until the matching key-up, so holding the
         // key keeps scrolling.
         if (keyCode != GameConfig2.keyRightSoft && keyCode != GameConfig2.keyCode4) {
            if (keyCode == GameConfig2.keyLeftSoft || keyCode == GameConfig2.keyCode1) {
               if (!this.scrollDownPending) {
                  this.scrollDownPending = true;
               }
            }
         } else if (!this.scrollUpPending) {
            this.scrollUpPending = true;
         }
      }
   }

   public final void handleClick(int x, int y) {
      if (!this.hidden) {
         // The kindFirst hitbox sets the same flag as the right soft key, and kindNone the same
         // flag as the left soft key. A touch is never released here; only clearScrollFlags or
         // handleKeyUp clears these flags.
         if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFirst, true)) {
            if (!this.scrollUpPending) {
               this.scrollUpPending = true;
            }
         } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindNone, true) && !this.scrollDownPending) {
            this.scrollDownPending = true;
         }
      }
   }

   public final void drawWindow(Graphics g, String title, String message) {
      if (this.hidden) {
         this.hidden = false;
      }

      int left = GameConfig2.buttonX;
      int top = GameConfig2.buttonY;
      int width = GameConfig2.panelWidth;
      int height = GameConfig2.panelHeight;
      // The text area starts below the title bar, font height + 3 + 4 pixels under top. With a 16
      // px font and top 20, that is y 43.
      int clipTop = GameConfig2.defaultFont.getHeight() + top + 3 + 4;
      int pageCount = 1;
      boolean moreBelow = false;
      boolean moreAbove = false;
      boolean overflow = false;
      String text = (new StringBuffer(message)).toString();
      byte titlePadding = 7;
      Hud.paintPanel(g, left, top, width, GameConfig2.defaultFont.getHeight() + titlePadding, true);
      RenderUtil.drawOutlinedText(g, (new StringBuffer()).append('<').append(title).append('>').toString(), left + (width >> 1), top + 4, 17, 16777215, 0);
      g.setClip(left, clipTop, width, height - (GameConfig2.defaultFont.getHeight() + 3 + 4));
      // lineY is measured from top. With scrollOffset 0 and a 16 px font, the first line sits at
      // 16 + 5 + 4 = 25, and each step of scrollOffset -1 moves it up 18 px.
      int lineY = GameConfig2.defaultFont.getHeight() + 5 + (this.scrollOffset * (GameConfig2.defaultFont.getHeight() + 2) + 4);
      int lineX = 0;

      for(int index = 0; index < text.length(); ++index) {
         if (index == 0) {
            // If the first line starts above font height + 5, some text is scrolled out above, so
            // scrolling back is possible.
            if (lineY < GameConfig2.defaultFont.getHeight() + 5) {
               moreAbove = true;
            }
         }

         // Both checks run on the last character only. overflow uses the unscrolled y to decide
         // whether the text needs a scroll bar at all. moreBelow uses the scrolled y to decide
         // whether text still hangs below the panel.
         if (index == text.length() - 1) {
            if (lineY - this.scrollOffset * (GameConfig2.defaultFont.getHeight() + 2) > height - GameConfig2.defaultFont.getHeight() - 2) {
               overflow = true;
            }

            if (lineY > height - GameConfig2.defaultFont.getHeight() - 2) {
               moreBelow = true;
            }
         }

         // the open and close characters toggle the highlight color
         if (text.charAt(index) == this.colorOpenChar) {
            this.inColorTag = true;
         } else if (text.charAt(index) == this.colorCloseChar) {
            this.inColorTag = false;
         }

         // Break and color marker characters are not drawn and take no width.
         if (text.charAt(index) != this.breakChar && text.charAt(index) != this.colorOpenChar && text.charAt(index) != this.colorCloseChar) {
            if (!this.inColorTag) {
               g.setColor(this.normalColor);
            } else {
               g.setColor(this.highlightColor);
            }

            g.drawChar(text.charAt(index), left + lineX + this.textIndent, top + lineY, 20);
            lineX += GameConfig2.defaultFont.charWidth(text.charAt(index));
         }

         // A line wraps once it passes width - 30, which leaves room for the scroll bar. A break
         // character ends a line only if something was drawn on it, so two breaks in a row give no
         // empty line. pageCount grows by one for each line started below the visible area and
         // sets the thumb height.
         if (lineX > width - 30) {
            if (lineY - this.scrollOffset * (GameConfig2.defaultFont.getHeight() + 2) > height - GameConfig2.defaultFont.getHeight() - 5) {
               ++pageCount;
            }

            lineY += GameConfig2.defaultFont.getHeight() + 2;
            lineX = 0;
         } else if (text.charAt(index) == this.breakChar && lineX != 0) {
            if (lineY - this.scrollOffset * (GameConfig2.defaultFont.getHeight() + 2) > height - GameConfig2.defaultFont.getHeight() - 5) {
               ++pageCount;
            }

            lineY += GameConfig2.defaultFont.getHeight() + 2;
            lineX = 0;
         }
      }

      // Scrolling is applied after the text is drawn, so the new offset shows on the next frame.
      // An up request decreases scrollOffset only while moreBelow is true; a down request
      // increases it only while moreAbove is true.
      if (this.scrollUpPending) {
         if (moreBelow) {
            --this.scrollOffset;
         }
      } else if (this.scrollDownPending && moreAbove) {
         ++this.scrollOffset;
      }

      // scroll bar track and thumb
      if (overflow) {
         // A pageCount of 1 would make the thumb fill the whole track, so it is raised to 2.
         if (pageCount == 1) {
            pageCount = 2;
         }

         g.setColor(3355443);
         g.drawRect(left + width - 5 - 3, top + (GameConfig2.defaultFont.getHeight() + 3), 6, height - (GameConfig2.defaultFont.getHeight() + 3) - 1);
         g.setColor(16777215);
         // The thumb sits at the track bottom when nothing is below, or when its computed position
         // would pass the bottom. Otherwise it moves down one thumb height per scrolled line. For
         // example, a 100 px track with pageCount 4 gives a 25 px thumb, and scrollOffset -2
         // places it 50 px below the track top.
         if (!moreBelow) {
            g.fillRect(left + width - 5 + 1 - 3, top + height - 1 - (height - (GameConfig2.defaultFont.getHeight() + 3) - 1) / pageCount, 5, (height - (GameConfig2.defaultFont.getHeight() + 3) - 1) / pageCount);
         } else if (top + (GameConfig2.defaultFont.getHeight() + 3) + 1 - this.scrollOffset * ((height - (GameConfig2.defaultFont.getHeight() + 3) - 1) / pageCount) > top + height - 1 - (height - (GameConfig2.defaultFont.getHeight() + 3) - 1) / pageCount) {
            g.fillRect(left + width - 5 + 1 - 3, top + height - 1 - (height - (GameConfig2.defaultFont.getHeight() + 3) - 1) / pageCount, 5, (height - (GameConfig2.defaultFont.getHeight() + 3) - 1) / pageCount);
         } else {
            g.fillRect(left + width - 5 + 1 - 3, top + (GameConfig2.defaultFont.getHeight() + 3) + 1 - this.scrollOffset * ((height - (GameConfig2.defaultFont.getHeight() + 3) - 1) / pageCount), 5, (height - (GameConfig2.defaultFont.getHeight() + 3) - 1) / pageCount);
         }
      }

      // Restores a full-screen clip so later drawing is not limited to the text area.
      g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
   }

   public final void handleKeyUp(int keyCode) {
      if (!this.hidden) {
         if (keyCode != GameConfig2.keyRightSoft && keyCode != GameConfig2.keyCode4) {
            if (keyCode == GameConfig2.keyLeftSoft || keyCode == GameConfig2.keyCode1) {
               if (this.scrollDownPending) {
                  this.scrollDownPending = false;
               }
            }
         } else if (this.scrollUpPending) {
            this.scrollUpPending = false;
         }
      }
   }

   public final void clearScrollFlags(int count) {
      // Both flags are cleared only when count is positive.
      if (!this.hidden && count > 0) {
         if (this.scrollUpPending) {
            this.scrollUpPending = false;
         }

         if (this.scrollDownPending) {
            this.scrollDownPending = false;
         }
      }
   }
}
