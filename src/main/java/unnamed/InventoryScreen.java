/*
 * Runs an item screen as a state machine on the integer state: handleKey routes keys by state, and
 * paint draws the matching view and, in some states, also carries out the chosen action. The mode
 * field picks between ItemUtil's primary stock (mode 0) and secondary stock (mode 1), shown
 * through ItemGrid, whose index selects the entry read from that stock. Confirming an action sets
 * state 4 or 6, which the next paint applies before moving to state 1 or to a message state whose
 * dialog leads back to 1. Setting owner.state to 10 leaves the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InventoryScreen {
  /**
   * State codes: 0 browse, 1 grid selection, 2 three-option menu, 3 and 4 party member choice then
   * ItemUtil.applyEffect, 5 and 6 target choice then SkillSlots.applyEffect, 10 and 11 Selector
   * panel then stock removal, and 7, 8, 9, 12 and 13 message dialogs.
   */
  public int state;
  /**
   * 0 makes every lookup use ItemUtil.primaryStock and 1 makes it use ItemUtil.secondaryStock; the
   * value is also used as the character sprite's sequence number.
   */
  public int mode;
  /**
   * Set true only at the end of paintMainView and cleared by handleItemKey, so a selection key in
   * state 1 acts only after a full main-view paint has refreshed the grid's maxIndex and clamped
   * its index.
   */
  public boolean redrawNeeded;

  public MainMenuScreen owner;
  private Image wordImage;
  private Image digitImage3;
  private Image digitImage2;
  private Image moneyImage;
  public Sprite characterSprite;
  public ItemGrid itemGrid;
  public MenuCursor menu;
  public MessageBox2 dialog;
  private Selector panel;

  /**
   * Images and helpers are built once here; the grid sits 26 pixels right of the character sprite
   * and has 6 columns and 3 rows, so at most 18 cells can be addressed.
   */
  public InventoryScreen(MainMenuScreen screen) {
    this.owner = screen;
    this.wordImage = RenderUtil.loadPng("/ui/word");
    this.digitImage3 = RenderUtil.loadPng("/ui/num3");
    this.digitImage2 = RenderUtil.loadPng("/ui/num2");
    this.moneyImage = RenderUtil.loadPng("/ui/mon");
    this.characterSprite = new Sprite("/ui/ch1.sprite", "/ui/ch1.png");
    this.characterSprite.setPosition(GameConfig2.panelX + 3, GameConfig2.panelY);
    this.itemGrid = new ItemGrid(GameConfig2.panelX + 29, GameConfig2.panelY, 6, 3);
    this.menu = new MenuCursor();
    this.dialog = new MessageBox2();
    this.panel = new Selector();
  }

  /**
   * Draws the state-2 menu from owner.messages 3 to 5; handleMenuKey acts on the row the menu
   * reports as selected.
   */
  private void paintHints(Graphics graphics) {
      String[] labels = new String[] {this.owner.messages[3], this.owner.messages[4], this.owner.messages[5]};
      this.menu.drawMenu(graphics, labels);
   }

  /**
   * State 0 keys: either soft key or keyCode1/keyCode4 flips mode between 0 and 1, a selection key
   * enters state 1, and fire hands control back by setting the owner's state to 10.
   */
  private void handleMainKey(int key) {
      if (key == GameConfig2.keyLeftSoft || key == GameConfig2.keyCode1 ||
          key == GameConfig2.keyRightSoft || key == GameConfig2.keyCode4) {
         if (this.mode == 0) {
            this.mode = 1;
         } else {
            this.mode = 0;
         }
      } else if (key == GameConfig2.keyLeft || key == GameConfig2.keyCode5 || key == GameConfig2.keyRight) {
         this.state = 1;
      } else if (key == GameConfig2.keyFire) {
         this.owner.state = 10;
      }
   }

  /**
   * Lists the party members, one label per memberCount, and once handleConfirmKey has set state 4
   * it uses the selected primary-stock item on the chosen member in this same frame.
   */
  private void paintCounts(Graphics graphics) {
    int index = 0;
    String[] labels = new String[this.owner.game.party.memberCount()];
    labels[0] = GameConfig2.menuLabels[this.owner.game.party.slot1];
    if (this.owner.game.party.second != null) labels[1] = GameConfig2.menuLabels[this.owner.game.party.slot2];
    if (this.owner.game.party.third != null) labels[2] = GameConfig2.menuLabels[this.owner.game.party.slot3];
    this.menu.drawMenu(graphics, labels);
    if (this.state == 4) {
        int id = Integer.parseInt(ItemUtil.primaryStock[0].elementAt(itemGrid.index).toString());
        // Menu row 0, 1 or 2 maps to slot1, slot2 or slot3, which is the index into the
        // CharacterStats arrays.
        if (this.menu.selectedIndex() == 0) {
            index = this.owner.game.party.slot1;
        } else if (this.menu.selectedIndex() == 1) {
            index = this.owner.game.party.slot2;
        } else if (this.menu.selectedIndex() == 2) {
            index = this.owner.game.party.slot3;
        }

        // Column 3 of the item's SkillTable row picks the check: codes 1 and 4 refuse with state
        // 12 when hp is already at its maximum, codes 2 and 5 refuse with state 13 at full mp, and
        // any other code applies at once. Example: a code-2 item on a member with mp 30 of 30 goes
        // to state 13 and applyEffect is not called.
        switch(Integer.parseInt(SkillTable.names[id][3])) {
            case 1:
            case 4: {
                if (CharacterStats.hp[index] >= CharacterStats.getMaxHp(index)) {
                    this.state = 12;
                } else {
                    ItemUtil.applyEffect(index, id);
                    this.state = 1;
                }
                break;
            }
            case 2:
            case 5: {
                if (CharacterStats.mp[index] >= CharacterStats.getMaxMp(index)) {
                    this.state = 13;
                } else {
                    ItemUtil.applyEffect(index, id);
                    this.state = 1;
                }
                break;
            }
            default: {
                ItemUtil.applyEffect(index, id);
                this.state = 1;
            }
        }
    }
}

  /**
   * Shows the target choice for the selected secondary-stock item and, in state 6, applies it
   * through SkillSlots.applyEffect. Items that pass ItemUtil.isNotSpecial have a fixed target from
   * getSubType and a slot from getSlotValue; others let the player pick a party member and use
   * getSlotValue as the slot.
   */
  private void paintItemDetail(Graphics graphics) {
    int statIndex = 0;
    String[] labels;
    int itemType;
    int itemId = Integer.parseInt(ItemUtil.secondaryStock[0].elementAt(itemGrid.index).toString());
    if (ItemUtil.isNotSpecial(itemId)) {
        itemType = ItemUtil.getSubType(itemId);
        // When no party member's slot value equals the fixed target, state 8 shows messages[7]
        // instead of a menu.
        if (!this.containsItem(itemType)) {
            this.state = 8;
        } else {
            int traitSlot = ItemUtil.getSlotValue(itemId);
            labels = new String[] {new StringBuffer(" ").append(GameConfig2.menuLabels[itemType]).append(" ").toString()};
            this.menu.drawMenu(graphics, labels);
            if (this.state == 6) {
                // Rejected with state 7 when getBaseValue exceeds the target's level; an occupied
                // slot (anything but -1) is replaced only if ItemUtil.isStockFull is false for the
                // item already in it, otherwise state 9.
                if (ItemUtil.getBaseValue(itemId) > CharacterStats.getLevel(itemType)) {
                    this.state = 7;
                } else if (SkillSlots.slots[itemType][traitSlot] != -1) {
                    if (ItemUtil.isStockFull(SkillSlots.slots[itemType][traitSlot])) {
                        this.state = 9;
                    } else {
                        SkillSlots.applyEffect(itemType, traitSlot, itemId);
                        this.state = 1;
                    }
                } else {
                    SkillSlots.applyEffect(itemType, traitSlot, itemId);
                    this.state = 1;
                }
            }
        }
    } else {
        labels = new String[this.owner.game.party.memberCount()];
        labels[0] = GameConfig2.menuLabels[this.owner.game.party.slot1];
        if (this.owner.game.party.second != null) labels[1] = GameConfig2.menuLabels[this.owner.game.party.slot2];
        if (this.owner.game.party.third != null) labels[2] = GameConfig2.menuLabels[this.owner.game.party.slot3];
        this.menu.drawMenu(graphics, labels);
        if (this.state == 6) {
            itemType = ItemUtil.getSlotValue(itemId);
            if (this.menu.selectedIndex() == 0) {
               statIndex = this.owner.game.party.slot1;
            } else if (this.menu.selectedIndex() == 1) {
               statIndex = this.owner.game.party.slot2;
            } else if (this.menu.selectedIndex() == 2) {
               statIndex = this.owner.game.party.slot3;
            }

            // Same checks as the fixed-target branch, with the menu-chosen member as the row of
            // SkillSlots.slots.
            if (ItemUtil.getBaseValue(itemId) > CharacterStats.getLevel(statIndex)) {
               this.state = 7;
            } else if (SkillSlots.slots[statIndex][itemType] != -1) {
               if (ItemUtil.isStockFull(SkillSlots.slots[statIndex][itemType])) {
                  this.state = 9;
               } else {
                  SkillSlots.applyEffect(statIndex, itemType, itemId);
                  this.state = 1;
               }
            } else {
               SkillSlots.applyEffect(statIndex, itemType, itemId);
               this.state = 1;
            }
        }
    }
}

  /**
   * State 1 keys: the grid moves first, then fire returns to state 0 with the cursor reset. A
   * selection key opens the menu only when the current stock is non-empty and redrawNeeded shows
   * the main view was painted since the last such key.
   */
  private void handleItemKey(int key) {
      this.itemGrid.handleKey(key);
      if (key == GameConfig2.keyFire) {
         this.state = 0;
         this.itemGrid.reset();
      } else if ((key == GameConfig2.keyLeft || key == GameConfig2.keyCode5 || key == GameConfig2.keyRight) && this.redrawNeeded) {
         if (this.mode == 0) {
            if (ItemUtil.primaryStock[0].size() != 0) {
               this.state = 2;
               this.menu.reset();
            }
         } else if (ItemUtil.secondaryStock[0].size() != 0) {
            this.state = 2;
            this.menu.reset();
         }

         // Cleared even when the stock is empty, so a repeated press waits for another paint.
         this.redrawNeeded = false;
      }

   }

  /**
   * Draws the browse view for states 0 and 1. paintStock or paintInventory must run before
   * paintSelection and the detail lookup, because they set the grid's maxIndex and paintSelection
   * clamps index to it, which keeps the elementAt calls in range.
   */
  private void paintMainView(Graphics graphics, int x, int y) {
    // Cleared first and set only at the end, so redrawNeeded is true only after a complete pass of
    // this method.
    this.redrawNeeded = false;
    Hud.paintBorder(graphics);
    Hud.paintPanel(graphics, x, y + 72, 176, 136, true);
    RenderUtil.drawBlocks(graphics, x + 3, y + 72 + 3, 170, 21, 1677721600);
    this.itemGrid.paint(graphics);
    if (this.mode == 0) {
        this.itemGrid.paintStock(graphics);
    } else {
        this.itemGrid.paintInventory(graphics);
    }

    // Only state 1 shows the cursor and the selected item's detail; an empty stock shows
    // messages[1] or messages[2] instead, and state 0 shows messages[0].
    if (this.state == 1) {
        int itemId;
        int itemCount;
        this.itemGrid.paintSelection(graphics);
        if (this.mode == 0) {
            if (ItemUtil.primaryStock[0].size() != 0) {
                itemId = Integer.parseInt(ItemUtil.primaryStock[0].elementAt(this.itemGrid.index).toString());
                itemCount = Integer.parseInt(ItemUtil.primaryStock[1].elementAt(this.itemGrid.index).toString());
                ItemUtil.drawItemSlot(graphics, x + 4, y + 76, this.wordImage, this.digitImage3, itemId, itemCount);
            } else {
                RenderUtil.drawOutlinedText(graphics, this.owner.messages[1], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 120, 17, 16711680, 0);
            }
        } else if (ItemUtil.secondaryStock[0].size() != 0) {
            itemId = Integer.parseInt(ItemUtil.secondaryStock[0].elementAt(this.itemGrid.index).toString());
            itemCount = Integer.parseInt(ItemUtil.secondaryStock[1].elementAt(this.itemGrid.index).toString());
            ItemUtil.drawItemSlot(graphics, x + 4, y + 76, this.wordImage, this.digitImage3, itemId, itemCount);
        } else {
            RenderUtil.drawOutlinedText(graphics, this.owner.messages[2], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 120, 17, 16711680, 0);
        }
    } else {
        RenderUtil.drawOutlinedText(graphics, this.owner.messages[0], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 120, 17, 16711680, 0);
    }

    Hud.paintPanel(graphics, x, y + 72, 176, 136, false);
    Hud.paintButtons(graphics, 1);
    Hud.paintRightButtons(graphics, 0);
    // The money image and the CharacterStats.selectedIndex number are both moved down by
    // GameConfig2.enemyCount pixels.
    graphics.drawImage(this.moneyImage, x + 41, y + 193 + GameConfig2.enemyCount, 20);
    RenderUtil.drawNumber(this.digitImage2,
            graphics,
            CharacterStats.selectedIndex,
            x + 86,
            GameConfig2.enemyCount + (y + 196),
            7,
            10,
            true,
                            false,
        0);
    // The character sprite's sequence follows mode, and it animates only in state 0; in state 1 it
    // stays on its current frame.
    if (this.characterSprite.sequence != this.mode)
        this.characterSprite.setSequence(this.mode);
    if (this.state == 0) this.characterSprite.update();
    this.characterSprite.draw(graphics);
    this.redrawNeeded = true;
}

  /**
   * State 2 keys: option 0 goes to state 3 in mode 0 or state 5 in mode 1, option 1 resets the
   * panel and opens it in state 10, and any other option or fire returns to state 1.
   */
  private void handleMenuKey(int key) {
      this.menu.handleKey(key);
      if (key != GameConfig2.keyLeft && key != GameConfig2.keyCode5 && key != GameConfig2.keyRight) {
         if (key == GameConfig2.keyFire) {
            this.state = 1;
         }
      } else if (this.menu.selectedIndex() == 0) {
         this.menu.reset();
         if (this.mode == 0) {
            this.state = 3;
         } else {
            this.state = 5;
         }
      } else if (this.menu.selectedIndex() == 1) {
         this.state = 10;
         this.panel.reset();
      } else {
         this.state = 1;
      }

   }

  /**
   * Draws the Selector panel for state 10 with the item's SkillTable column 1,
   * ItemUtil.lastNonZeroValue divided by four, and the owned count. For example, 40 is passed as
   * 10, and integer division also turns 41 into 10.
   */
  private void paintStats(Graphics graphics) {
    int id;
    int itemCount;
     if (this.mode == 0) {
        id = Integer.parseInt(ItemUtil.primaryStock[0].elementAt(this.itemGrid.index).toString());
        itemCount = Integer.parseInt(ItemUtil.primaryStock[1].elementAt(this.itemGrid.index).toString());
     } else {
        id = Integer.parseInt(ItemUtil.secondaryStock[0].elementAt(this.itemGrid.index).toString());
        itemCount = Integer.parseInt(ItemUtil.secondaryStock[1].elementAt(this.itemGrid.index).toString());
     }


     this.panel.drawDialog(graphics, SkillTable.names[id][1], ItemUtil.lastNonZeroValue(id) / 4, itemCount);
  }

  /**
   * State 3 keys: a selection key moves to state 4 so the next paintCounts applies the item; fire
   * backs out to state 1.
   */
  private void handleConfirmKey(int key) {
      this.menu.handleKey(key);
      if (key != GameConfig2.keyLeft && key != GameConfig2.keyCode5 && key != GameConfig2.keyRight) {
         if (key == GameConfig2.keyFire) {
            this.state = 1;
         }
      } else {
         this.state = 4;
      }

   }

  /**
   * True when any party member's slot value equals id; for example, slots 2 and 5 with id 5 give
   * true, and with id 3 they give false.
   */
  private boolean containsItem(int id) {
    int idx = 0;
    int[] members = new int[this.owner.game.party.memberCount()];
    members[0] = this.owner.game.party.slot1;
    if (this.owner.game.party.second != null) members[1] = this.owner.game.party.slot2;
    if (this.owner.game.party.third != null) members[2] = this.owner.game.party.slot3;
    boolean found = false;
    for (; idx < members.length; idx++) {
      if (members[idx] == id) found = true;
    }
    return found;
  }

  /**
   * State 5 keys: a selection key moves to state 6 for paintItemDetail to apply; fire returns to
   * state 1.
   */
  private void handleSellKey(int key) {
     this.menu.handleKey(key);
     if (key != GameConfig2.keyLeft && key != GameConfig2.keyCode5 && key != GameConfig2.keyRight) {
        if (key == GameConfig2.keyFire) {
           this.state = 1;
        }
     } else {
        this.state = 6;
     }

  }

  /**
   * The panel takes the key first; then a selection key confirms with state 11, and fire cancels
   * to state 1.
   */
  private void handlePanelKey(int key) {
      this.panel.onKey(key);
      if (key != GameConfig2.keyLeft && key != GameConfig2.keyCode5 && key != GameConfig2.keyRight) {
         if (key == GameConfig2.keyFire) {
            this.state = 1;
         }
      } else {
         this.state = 11;
      }

   }

  /**
   * Drops every reference so the images and helpers can be collected. The grid releases its own
   * art first, and the character sprite loses its frames before being dropped.
   */
  public final void release() {
    if (this.owner != null) this.owner = null;
    if (this.itemGrid != null) {
        this.itemGrid.release();
        this.itemGrid = null;
    }
    if (this.menu != null) this.menu = null;
    if (this.dialog != null) this.dialog = null;
    if (this.panel != null) this.panel = null;
    if (this.characterSprite != null) {
        this.characterSprite.frames = null;
        this.characterSprite = null;
    }
    if (this.wordImage != null) this.wordImage = null;
    if (this.digitImage3 != null) this.digitImage3 = null;
    if (this.digitImage2 != null) this.digitImage2 = null;
    if (this.moneyImage != null) this.moneyImage = null;
  }

   /**
    * Keys are ignored in states 4 and 6 because the next paint resolves them. Every dialog state
    * forwards keys to the shared MessageBox2, and unlisted states do nothing.
    */
   public final void handleKey(int key) {
      if (this.state != 4 && this.state != 6) {
         switch(this.state) {
         case 0:
            this.handleMainKey(key);
            break;
         case 1:
            this.handleItemKey(key);
            break;
         case 2:
            this.handleMenuKey(key);
            break;
         case 3:
            this.handleConfirmKey(key);
            break;
         case 5:
            this.handleSellKey(key);
            break;
         default:
            break;
         case 7:
         case 8:
         case 9:
         case 11:
         case 12:
         case 13:
            this.dialog.onKeyCode(key);
            break;
         case 10:
            this.handlePanelKey(key);
         }
      }

   }

/**
 * Each message state draws its text through the shared dialog until drawMessage returns true, then
 * resets the dialog and returns to state 1, so the next message starts from a reset dialog.
 */
public final void paint(Graphics graphics, int x, int y) {
    switch(this.state) {
        case 0:
        case 1:
            this.paintMainView(graphics, x, y);
            break;
        case 2:
            this.paintHints(graphics);
            break;
        case 3:
        case 4:
            this.paintCounts(graphics);
            break;
        case 5:
        case 6:
            this.paintItemDetail(graphics);
            break;
        case 7:
            if (this.dialog.drawMessage(this.owner.messages[6], graphics, false)) {
                this.dialog.reset();
                this.state = 1;
            }
            break;
        case 8:
            if (this.dialog.drawMessage(this.owner.messages[7], graphics, false)) {
                this.dialog.reset();
                this.state = 1;
            }
            break;
        case 9:
            if (this.dialog.drawMessage(this.owner.messages[8], graphics, false)) {
                this.dialog.reset();
                this.state = 1;
            }
            break;
        case 10:
            this.paintStats(graphics);
            break;
        case 11:
            if (this.dialog.drawMessage(this.owner.messages[9], graphics, false)) {
                // On confirmation the selected entry is decremented once for each unit of
                // panel.quantity, so quantity 3 makes three decrementEntry calls. After that,
                // panel.getTotal() is added to CharacterStats.selectedIndex, the number drawn in
                // the main view.
                for(int n = 0; n < this.panel.quantity; ++n) {
                    if (this.mode == 0) {
                        ItemUtil.decrementEntry(ItemUtil.primaryStock, ItemUtil.primaryStock[0].elementAt(this.itemGrid.index).toString(), false);
                    } else {
                        ItemUtil.decrementEntry(ItemUtil.secondaryStock, ItemUtil.secondaryStock[0].elementAt(this.itemGrid.index).toString(), false);
                    }
                }
                CharacterStats.selectedIndex += this.panel.getTotal();
                this.dialog.reset();
                this.state = 1;
            }
            break;
        case 12:
            if (this.dialog.drawMessage(this.owner.messages[10], graphics, false)) {
                this.dialog.reset();
                this.state = 1;
            }
            break;
        case 13:
            if (this.dialog.drawMessage(this.owner.messages[11], graphics, false)) {
                this.dialog.reset();
                this.state = 1;
            }
            break;
    }
}
}
