/*
 * Runs a five-step screen for taking items out of one of two stock lists. State 0 switches lists,
 * 1 picks an item in a grid, 2 picks a quantity in a dialog, 3 removes that many entries, and 4
 * shows a message whose confirmation adds the counter's total to CharacterStats.selectedIndex.
 * handleKey and handleTouch dispatch on state and ignore state 3. render both paints and carries
 * out the transitions of states 3 and 4, so removal happens on the render after a quantity is
 * confirmed. mode chooses primaryStock (0) or secondaryStock (any other value) at every step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QuizScreen {
   private ItemGrid selector;
   private Selector counter;
   private MessageBox2 keypad;
   private Image wordImage;
   private Image num3Image;
   private Image num2Image;
   private Image monImage;
   public Sprite characterSprite;
   /**
    * Holds 0 to 4. Each value routes input and rendering as the switches in handleKey and render
    * show.
    */
   public int state;
   /**
    * Is 0 for ItemUtil.primaryStock and 1 for secondaryStock. It also serves as the character
    * sprite's action index.
    */
   public int mode;
   /**
    * Set only when drawMenu completes. The selection handlers require it before entering state 2
    * and clear it when they do.
    */
   public boolean drawn;
   public GameScreen game;

   public QuizScreen(GameScreen m) {
      this.game = m;
      // Every position depends on layoutX. The sprite sits 26 pixels left of the grid in both
      // layouts (23 vs 49, and 3 vs 29).
      if(GameConfig2.layoutX == 1) {
         this.selector = new ItemGrid(GameConfig2.panelX + 49, GameConfig2.panelY + 64, 7, 4);
      } else {
         this.selector = new ItemGrid(GameConfig2.panelX + 29, GameConfig2.panelY, 6, 3);
      }

      this.counter = new Selector();
      this.keypad = new MessageBox2();
      this.wordImage = RenderUtil.loadPng("/ui/word");
      this.num3Image = RenderUtil.loadPng("/ui/num3");
      this.num2Image = RenderUtil.loadPng("/ui/num2");
      this.monImage = RenderUtil.loadPng("/ui/mon");
      this.characterSprite = new Sprite("/ui/ch1.sprite", "/ui/ch1.png");
      if(GameConfig2.layoutX == 1) {
         this.characterSprite.setPosition(GameConfig2.panelX + 23, GameConfig2.panelY + 64);
      } else {
         this.characterSprite.setPosition(GameConfig2.panelX + 3, GameConfig2.panelY);
      }

   }

   // removes the chosen quantity of the selected item from the current stock
   private void showResults() {
      // decrementEntry is called once per unit of counter.quantity with the id looked up again at
      // selector.index each time, so a quantity of 3 makes three calls.
      for(int i = 0; i < this.counter.quantity; ++i) {
         if(this.mode == 0) {
            ItemUtil.decrementEntry(ItemUtil.primaryStock, ItemUtil.primaryStock[0].elementAt(this.selector.index).toString(), false);
         } else {
            ItemUtil.decrementEntry(ItemUtil.secondaryStock, ItemUtil.secondaryStock[0].elementAt(this.selector.index).toString(), false);
         }
      }

      // render invokes this method in state 3, and moving straight to state 4 makes the removal
      // run on a single frame without waiting for input.
      this.state = 4;
   }

   private void handleMenuKey(int k) {
      // Both soft keys plus keyCode1 and keyCode4 flip between the two lists. Left, right and
      // keyCode5 open item selection, and fire sets game.battleEndRequested.
      if(k == GameConfig2.keyLeftSoft || k == GameConfig2.keyCode1 || k == GameConfig2.keyRightSoft || k == GameConfig2.keyCode4) {
         if(this.mode == 0) {
            this.mode = 1;
         } else {
            this.mode = 0;
         }
      } else if(k == GameConfig2.keyLeft || k == GameConfig2.keyCode5 || k == GameConfig2.keyRight) {
         this.state = 1;
      } else if(k == GameConfig2.keyFire) {
         this.game.battleEndRequested = true;
      }

   }

   private void handleMenuTouch(int x, int y) {
      // A tap in any of the first four hitboxes (kindNone to kindThird) flips the list. Otherwise
      // kindFourth opens selection and kindFifth sets battleEndRequested, matching the key
      // mapping.
      if(!RenderUtil.isInHitbox(x, y, GameConfig2.kindNone, true) && !RenderUtil.isInHitbox(x, y, GameConfig2.kindFirst, true) && !RenderUtil.isInHitbox(x, y, GameConfig2.kindSecond, true) && !RenderUtil.isInHitbox(x, y, GameConfig2.kindThird, true)) {
         if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
            this.state = 1;
         } else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true)) {
            this.game.battleEndRequested = true;
         }
      } else if(this.mode == 0) {
         this.mode = 1;
      } else {
         this.mode = 0;
      }

   }

   private void drawMenu(Graphics g) {
      // Cleared first and set only at the end, so the selection handlers see true only after a
      // complete paint of this menu.
      this.drawn = false;
      Hud.paintBorder(g);
      if(GameConfig2.layoutX == 1) {
         // paintPanel is called with true before the list contents and with false after them,
         // framing the same rectangle.
         Hud.paintPanel(g, GameConfig2.panelX + 23, GameConfig2.panelY + 163, 194, 131, true);
      } else {
         Hud.paintPanel(g, GameConfig2.panelX, GameConfig2.panelY + 72, 176, 136, true);
      }

      if(GameConfig2.layoutX == 1) {
         if(GameConfig2.enableMusic) {
            // The strip's last argument depends on enableMusic. Between layouts only the position
            // and the width (188 vs 170) change.
            RenderUtil.drawBlocks(g, GameConfig2.panelX + 23 + 3, GameConfig2.panelY + 163 + 3, 188, 21, 1677721600);
         } else {
            RenderUtil.drawBlocks(g, GameConfig2.panelX + 23 + 3, GameConfig2.panelY + 163 + 3, 188, 21, -1);
         }
      } else if(GameConfig2.enableMusic) {
         RenderUtil.drawBlocks(g, GameConfig2.panelX + 3, GameConfig2.panelY + 72 + 3, 170, 21, 1677721600);
      } else {
         RenderUtil.drawBlocks(g, GameConfig2.panelX + 3, GameConfig2.panelY + 72 + 3, 170, 21, -1);
      }

      if(GameConfig2.layoutX == 1) {
         RenderUtil.drawOutlinedText(g, GameConfig2.nameListD[0], GameConfig2.panelX + 153, GameConfig2.panelY + 17, 17, 16777215, 0);
      }

      this.selector.paint(g);
      if(this.mode == 0) {
         this.selector.paintStock(g);
      } else {
         this.selector.paintInventory(g);
      }

      int value;
      int secondValue;
      // In selection state the item's id and count come from the parallel vectors [0] and [1] at
      // selector.index. An empty list shows nameListD[1] or [2] instead, and menu state shows
      // nameListD[3].
      if(this.state == 1) {
         this.selector.paintSelection(g);
         if(this.mode == 0) {
            if(ItemUtil.primaryStock[0].size() != 0) {
               // Each stored entry's toString must parse as an int, or Integer.parseInt throws
               // NumberFormatException.
               value = Integer.parseInt(ItemUtil.primaryStock[0].elementAt(this.selector.index).toString());
               secondValue = Integer.parseInt(ItemUtil.primaryStock[1].elementAt(this.selector.index).toString());
               if(GameConfig2.layoutX == 1) {
                  ItemUtil.drawItemSlot(g, GameConfig2.panelX + 30, GameConfig2.panelY + 167, this.wordImage, this.num3Image, value, secondValue);
               } else {
                  ItemUtil.drawItemSlot(g, GameConfig2.panelX + 4, GameConfig2.panelY + 76, this.wordImage, this.num3Image, value, secondValue);
               }
            } else if(GameConfig2.layoutX == 1) {
               // Anchor 17 is Graphics.HCENTER | TOP, so the text is centred at half the screen
               // width.
               RenderUtil.drawOutlinedText(g, GameConfig2.nameListD[1], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 210, 17, 16711680, 0);
            } else {
               RenderUtil.drawOutlinedText(g, GameConfig2.nameListD[1], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 120, 17, 16711680, 0);
            }
         } else if(ItemUtil.secondaryStock[0].size() != 0) {
            value = Integer.parseInt(ItemUtil.secondaryStock[0].elementAt(this.selector.index).toString());
            secondValue = Integer.parseInt(ItemUtil.secondaryStock[1].elementAt(this.selector.index).toString());
            if(GameConfig2.layoutX == 1) {
               ItemUtil.drawItemSlot(g, GameConfig2.panelX + 30, GameConfig2.panelY + 167, this.wordImage, this.num3Image, value, secondValue);
            } else {
               ItemUtil.drawItemSlot(g, GameConfig2.panelX + 4, GameConfig2.panelY + 76, this.wordImage, this.num3Image, value, secondValue);
            }
         } else if(GameConfig2.layoutX == 1) {
            RenderUtil.drawOutlinedText(g, GameConfig2.nameListD[2], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 210, 17, 16711680, 0);
         } else {
            RenderUtil.drawOutlinedText(g, GameConfig2.nameListD[2], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 120, 17, 16711680, 0);
         }
      } else if(GameConfig2.layoutX == 1) {
         RenderUtil.drawOutlinedText(g, GameConfig2.nameListD[3], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 210, 17, 16711680, 0);
      } else {
         RenderUtil.drawOutlinedText(g, GameConfig2.nameListD[3], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 120, 17, 16711680, 0);
      }

      if(GameConfig2.layoutX == 1) {
         Hud.paintPanel(g, GameConfig2.panelX + 23, GameConfig2.panelY + 163, 194, 131, false);
      } else {
         Hud.paintPanel(g, GameConfig2.panelX, GameConfig2.panelY + 72, 176, 136, false);
      }

      if(GameConfig2.layoutX == 1) {
         // enemyCount shifts both the icon and the number vertically. The number shows
         // CharacterStats.selectedIndex, the value updateBonus adds to.
         g.drawImage(this.monImage, GameConfig2.panelX + 66, GameConfig2.panelY + 293 + GameConfig2.enemyCount, 20);
         value = CharacterStats.selectedIndex;
         secondValue = GameConfig2.panelX + 118;
         int numberY = GameConfig2.panelY + 302;
         RenderUtil.drawNumber(this.num2Image, g, value, secondValue, numberY + GameConfig2.enemyCount, 7, 10, true, false, 0);
      } else {
         g.drawImage(this.monImage, GameConfig2.panelX + 41, GameConfig2.panelY + 193 + GameConfig2.enemyCount, 20);
         value = CharacterStats.selectedIndex;
         secondValue = GameConfig2.panelX + 86;
         int numberY = GameConfig2.panelY + 196;
         RenderUtil.drawNumber(this.num2Image, g, value, secondValue, numberY + GameConfig2.enemyCount, 7, 10, true, false, 0);
      }

      Hud.paintButtons(g, 6);
      Hud.paintRightButtons(g, 0);
      // The sprite shows the action matching the current list. It animates only in menu state 0
      // and is painted but held still while an item is being chosen.
      if(this.characterSprite.action != this.mode) {
         this.characterSprite.setAction(this.mode);
      }

      if(this.state == 0) {
         this.characterSprite.animate();
      }

      this.characterSprite.paint(g);
      this.drawn = true;
   }

   private void handleSelectKey(int k) {
      // The grid handles every key first, so its index may already have moved when the checks
      // below run.
      this.selector.handleKey(k);
      // Fire returns to the menu and resets the grid. Confirm keys enter the quantity dialog only
      // for a non-empty list after a full menu paint, because drawPreview reads the entry at
      // selector.index without checking the size.
      if(k == GameConfig2.keyFire) {
         this.state = 0;
         this.selector.reset();
      } else if(k == GameConfig2.keyLeft || k == GameConfig2.keyCode5 || k == GameConfig2.keyRight) {
         if(this.mode == 0) {
            if(ItemUtil.primaryStock[0].size() != 0 && this.drawn) {
               this.state = 2;
               this.drawn = false;
            }
         } else if(ItemUtil.secondaryStock[0].size() != 0 && this.drawn) {
            this.state = 2;
            this.drawn = false;
         }
      }

   }

   private void handleSelectTouch(int x, int y) {
      // Touch mirrors the key path: kindFifth backs out and resets the grid, and kindFourth
      // confirms under the same non-empty and drawn conditions.
      this.selector.handlePointer(x, y);
      if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true)) {
         this.state = 0;
         this.selector.reset();
      } else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
         if(this.mode == 0) {
            if(ItemUtil.primaryStock[0].size() != 0 && this.drawn) {
               this.state = 2;
               this.drawn = false;
            }
         } else if(ItemUtil.secondaryStock[0].size() != 0 && this.drawn) {
            this.state = 2;
            this.drawn = false;
         }
      }

   }

   private void drawPreview(Graphics g) {
      int itemId;
      int count;
      if(this.mode == 0) {
         itemId = Integer.parseInt(ItemUtil.primaryStock[0].elementAt(this.selector.index).toString());
         count = Integer.parseInt(ItemUtil.primaryStock[1].elementAt(this.selector.index).toString());
      } else {
         itemId = Integer.parseInt(ItemUtil.secondaryStock[0].elementAt(this.selector.index).toString());
         count = Integer.parseInt(ItemUtil.secondaryStock[1].elementAt(this.selector.index).toString());
      }

      // The name is column 1 of the item's SkillTable.names row. The price is a quarter of
      // lastNonZeroValue with integer division, so 30 gives 7.
      String name = SkillTable.names[itemId][1];
      int price = ItemUtil.lastNonZeroValue(itemId) / 4;
      this.counter.drawDialog(g, name, price, count);
   }

   private void handleGameKey(int k) {
      // The counter sees the key first. Fire returns to item selection and resets the counter,
      // while confirm keys move to state 3, where the next render removes the items.
      this.counter.onKey(k);
      if(k == GameConfig2.keyFire) {
         this.state = 1;
         this.counter.reset();
      } else if(k == GameConfig2.keyLeft || k == GameConfig2.keyCode5 || k == GameConfig2.keyRight) {
         this.state = 3;
      }

   }

   /**
    * kindFifth backs out to selection and kindFourth confirms, as in handleGameKey.
    */
   private void handleGameTouch(int x, int y) {
      this.counter.onClick(x, y);
      if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true)) {
         this.state = 1;
         this.counter.reset();
      } else if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
         this.state = 3;
      }

   }

   // once the message is confirmed, credit the total and return to item selection
   private void updateBonus(Graphics g) {
      // The total is read from the counter before the counter is reset.
      if(this.keypad.drawMessage(GameConfig2.nameListD[4], g, false)) {
         CharacterStats.selectedIndex += this.counter.getTotal();
         this.keypad.reset();
         this.state = 1;
         this.counter.reset();
      }

   }

   /**
    * In state 4, input only reaches the message box, and updateBonus notices the confirmation on
    * the next render.
    */
   private void forwardKey(int k) {
      this.keypad.onKeyCode(k);
   }

   private void forwardTouch(int x, int y) {
      this.keypad.onPointer(x, y);
   }

   /**
    * Releases the grid and drops every reference, clearing the sprite's data first. Nothing in
    * this class recreates these fields, so the screen cannot be reused afterwards.
    */
   public final void dispose() {
      if(this.game != null) {
         this.game = null;
      }

      if(this.selector != null) {
         this.selector.release();
         this.selector = null;
      }

      if(this.counter != null) {
         this.counter = null;
      }

      if(this.keypad != null) {
         this.keypad = null;
      }

      if(this.wordImage != null) {
         this.wordImage = null;
      }

      if(this.num3Image != null) {
         this.num3Image = null;
      }

      if(this.num2Image != null) {
         this.num2Image = null;
      }

      if(this.monImage != null) {
         this.monImage = null;
      }

      if(this.characterSprite != null) {
         Sprite sprite = this.characterSprite;
         sprite.data = null;
         this.characterSprite = null;
      }

   }

   public final void handleKey(int k) {
      // State 3 takes no input because it lasts only until the next render moves it to 4. Values
      // outside 0 to 4 match no case and are ignored.
      if(this.state != 3) {
         switch(this.state) {
         case 0:
            this.handleMenuKey(k);
            break;
         case 1:
            this.handleSelectKey(k);
            break;
         case 2:
            this.handleGameKey(k);
            break;
         case 4:
            this.forwardKey(k);
         }

      }
   }

   public final void handleTouch(int x, int y) {
      if(this.state != 3) {
         switch(this.state) {
         case 0:
            this.handleMenuTouch(x, y);
            break;
         case 1:
            this.handleSelectTouch(x, y);
            break;
         case 2:
            this.handleGameTouch(x, y);
            break;
         case 4:
            this.forwardTouch(x, y);
         }

      }
   }

   public final void render(Graphics g) {
      // States 0 and 1 share drawMenu, which varies its output by state. State 3 paints nothing
      // and only removes items, and state 4 may return to 1 once the message is confirmed.
      switch(this.state) {
      case 0:
      case 1:
         this.drawMenu(g);
         return;
      case 2:
         this.drawPreview(g);
         return;
      case 3:
         this.showResults();
         return;
      case 4:
         this.updateBonus(g);
         return;
      default:
      }
   }
}
