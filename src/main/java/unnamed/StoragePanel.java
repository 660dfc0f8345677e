/*
 * Shows one party member's stats and five skill slots, and lets the player fill, replace or empty
 * a slot with items from stored stock. One int state drives both onKey and render: 0 shows the
 * page, 1 and 2 the filtered item list, 3, 4 and 6 a message, and 5 a three-way choice for an
 * occupied slot. Key handlers mostly change state and cursors, while loading the item list and
 * equipping happen inside render, so such a key press takes effect on the next paint. render also
 * picks category from tabIndex before drawing, and that category indexes CharacterStats,
 * SkillSlots.slots and the item filter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

public final class StoragePanel {
  /**
   * Selected slot row, kept in 0..4 by wraparound in handleTabInput.
   */
  public int slotIndex;
  /**
   * Index into tabs; render maps 0, 1 and 2 to party slot1, slot2 and slot3.
   */
  public int tabIndex;
  /**
   * Set in render from tabIndex; onKey therefore works with the category of the last rendered
   * frame.
   */
  public int category;
  /**
   * Set when a slot is opened so that the next drawItemDetails rebuilds itemIds and itemCounts
   * exactly once.
   */
  public boolean needsRefresh;
  /**
   * Parallel to itemCounts; both are null when no stored item fits the current slot, and callers
   * test itemIds for null.
   */
  public int[] itemIds;
  public int[] itemCounts;
  /**
   * Frame inset in pixels, stepped by drawBlinkingFrame on every paint.
   */
  public byte blinkPhase;
  public boolean blinkUp;
  /**
   * 0 page, 1 item list, 2 equip pending, 3 and 4 messages that return to 1, 5 choice for an
   * occupied slot, 6 message that returns to 0.
   */
  public int state;
  /**
   * False while drawPage is painting and true once it finishes, so a confirm key only opens a slot
   * after a full page has been drawn.
   */
  public boolean inputEnabled;
  public MainMenuScreen owner;
  public Sprite[] tabs;
  public Image numLarge;
  public Image numMedium;
  public Image numSmall;
  public Image wordSprites;
  public Image buttonSprite;
  public Image cursorSprite;
  public Image attackSprite;
  public Image potionSprite;
  public Image monsterSprite;
  public Image highlightSprite;
  public ItemGrid menuCursor;
  public MessageBox2 messageBox;
  public MenuCursor choiceBox;

  public StoragePanel(MainMenuScreen menuScreen) {
    this.owner = menuScreen;
    // Array length comes from memberCount, but the loop below dereferences every element, so the
    // non-null members must fill the first memberCount positions in order.
    this.tabs = new Sprite[menuScreen.game.party.memberCount()];
    if (menuScreen.game.party.first != null) {
      this.tabs[0] = new Sprite(menuScreen.game.party.first);
    }
    if (menuScreen.game.party.second != null) {
      this.tabs[1] = new Sprite(menuScreen.game.party.second);
    }
    if (menuScreen.game.party.third != null) {
      this.tabs[2] = new Sprite(menuScreen.game.party.third);
    }
    for (int i = 0; i < this.tabs.length; i++) {
      this.tabs[i].visible = true;
      this.tabs[i].setAction(4);
      // Every tab sprite sits at the same spot; only the one at tabIndex is animated and painted.
      this.tabs[i].setPosition(GameConfig2.panelX + 31, GameConfig2.panelY + 52);
    }
    this.numLarge = RenderUtil.loadPng("/ui/num2");
    this.numMedium = RenderUtil.loadPng("/ui/num3");
    this.numSmall = RenderUtil.loadPng("/ui/num");
    this.wordSprites = RenderUtil.loadPng("/ui/word");
    this.buttonSprite = RenderUtil.loadPng("/ui/di");
    this.cursorSprite = RenderUtil.loadPng("/ui/t");
    this.attackSprite = RenderUtil.loadPng("/ui/atti");
    this.potionSprite = RenderUtil.loadPng("/ui/pi");
    this.monsterSprite = RenderUtil.loadPng("/ui/mon");
    this.highlightSprite = RenderUtil.loadPng("/ui/hl");
    this.menuCursor = new ItemGrid(GameConfig2.panelX + 16, GameConfig2.panelY, 6, 3);
    this.messageBox = new MessageBox2();
    this.choiceBox = new MenuCursor();
  }

  /**
   * subType receives category and slot receives slotIndex from drawItemDetails. secondaryStock[0]
   * holds ids and secondaryStock[1] counts at matching positions, both read via toString and
   * parsed. Ids and counts are collected as strings, then parsed into fresh int arrays of the same
   * size; with no match both arrays end up null.
   */
  private void loadItemList(int subType, int slot) {
    Vector<String> idList = new Vector<String>();
    Vector<String> countList = new Vector<String>();
    // Keep stock entries of type 2 that fit this slot and subtype (subtype 6 fits all)
    for (int idx = 0; idx < ItemUtil.secondaryStock[0].size(); idx++) {
      int itemId = Integer.parseInt(ItemUtil.secondaryStock[0].elementAt(idx).toString());
      int count = Integer.parseInt(ItemUtil.secondaryStock[1].elementAt(idx).toString());
      if (ItemUtil.getType(itemId) == 2 && ItemUtil.getSlotValue(itemId) == slot
          && (ItemUtil.getSubType(itemId) == subType || ItemUtil.getSubType(itemId) == 6)) {
        idList.addElement(new StringBuffer(String.valueOf(itemId)).toString());
        countList.addElement(new StringBuffer(String.valueOf(count)).toString());
      }
    }
    if (idList.size() != 0) {
      if (this.itemIds != null) {
        this.itemIds = null;
      }
      this.itemIds = new int[idList.size()];
      for (int idx = 0; idx < this.itemIds.length; idx++) {
        this.itemIds[idx] = Integer.parseInt(idList.elementAt(idx).toString());
      }
      if (this.itemCounts != null) {
        this.itemCounts = null;
      }
      this.itemCounts = new int[countList.size()];
      for (int j = 0; j < this.itemCounts.length; j++) {
        this.itemCounts[j] = Integer.parseInt(countList.elementAt(j).toString());
      }
    } else {
      if (this.itemIds != null) {
        this.itemIds = null;
      }
      if (this.itemCounts != null) {
        this.itemCounts = null;
      }
    }
  }

  /**
   * Shows one 15x15 cell of a horizontal strip: the image is shifted left by slot*15 under a 15x15
   * clip, so slot 3 draws the strip at x-45 and only its pixels 45 to 59 show. Anchor 20 is
   * TOP|LEFT. The full-screen clip is restored afterwards.
   */
  private void drawSlotIcon(Graphics g2d, int x, int y, int slot) {
    g2d.setClip(x, y, 15, 15);
    g2d.drawImage(this.attackSprite, x - slot * 15, y, 20);
    g2d.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
  }

  /**
   * Phase over successive calls from a fresh panel runs 0,1,2,1,0,0,1,2,… because the turn at 0
   * spends one call without moving. With w=170, h=20 and phase 2 the rectangle becomes
   * drawRect(x+2, y+1, 165, 17), two pixels inside the phase 0 outline on each side.
   */
  private void drawBlinkingFrame(Graphics g2d, int x, int y, int w, int h) {
    // Pulse the frame inset between 0 and 2 pixels
    if (this.blinkUp) {
      this.blinkPhase++;
      if (this.blinkPhase == 2) {
        this.blinkUp = false;
      }
    } else if (this.blinkPhase == 0) {
      this.blinkUp = true;
    } else {
      this.blinkPhase--;
    }
    g2d.setColor(16711680);
    g2d.drawRect(x + this.blinkPhase, y - 1 + this.blinkPhase, w - 1 - (this.blinkPhase << 1),
        h + 1 - (this.blinkPhase << 1));
  }

  /**
   * Paints the state 0 page; inputEnabled brackets the drawing so handleTabInput ignores confirm
   * while it is partly drawn.
   */
  private void drawPage(Graphics g2d, int x, int y) {
    this.inputEnabled = false;
    Hud.paintBorder(g2d);
    drawStatsPage(g2d, x, y);
    drawSidePanel(g2d, x, y);
    drawSlots(g2d, x, y);
    Hud.paintRightButtons(g2d, 0);
    Hud.paintButtons(g2d, 1);
    // Both images share one position, and the highlight is drawn over the monster image; the
    // vertical offset follows GameConfig2.enemyCount.
    g2d.drawImage(this.monsterSprite, x + 41, y + 193 + GameConfig2.enemyCount, 20);
    g2d.drawImage(this.highlightSprite, x + 41, y + 193 + GameConfig2.enemyCount, 20);
    RenderUtil.drawNumber(this.numLarge, g2d, CharacterStats.itemResist[category], x + 86, y + 196 + GameConfig2.enemyCount, 7, 10, true, false, 0);
    this.inputEnabled = true;
  }

  /**
   * Row of SkillSlots.slots for a category; an entry of -1 marks an empty slot.
   */
  private static int[] getSlotItems(int category) {
    return SkillSlots.slots[category];
  }

  /**
   * Soft keys wrap slotIndex across the five rows, up and down wrap tabIndex across the party
   * tabs, and keyFire hands control back to the owner by setting its state to 10. A confirm key
   * opens the list (state 1) for an empty slot or the choice box (state 5) for an occupied one,
   * then clears inputEnabled so a second confirm waits for the next page draw.
   */
  private void handleTabInput(int keyCode) {
    if (keyCode == GameConfig2.keyRightSoft || keyCode == GameConfig2.keyCode4) {
      this.slotIndex++;
      if (this.slotIndex > 4) {
        this.slotIndex = 0;
      }
    } else if (keyCode == GameConfig2.keyLeftSoft || keyCode == GameConfig2.keyCode1) {
      this.slotIndex--;
      if (this.slotIndex < 0) {
        this.slotIndex = 4;
      }
    } else if (keyCode == GameConfig2.keyLeft || keyCode == GameConfig2.keyCode5 || keyCode == GameConfig2.keyRight) {
      if (this.inputEnabled) {
        this.menuCursor.reset();
        this.needsRefresh = true;
        if (SkillSlots.slots[category][slotIndex] == -1) {
          this.state = 1;
        } else {
          this.state = 5;
          this.choiceBox.reset();
        }
        this.inputEnabled = false;
      }
    } else if (keyCode == GameConfig2.keyFire) {
      this.owner.state = 10;
    } else if (keyCode == GameConfig2.keyDown || keyCode == GameConfig2.keyCode3) {
      this.tabIndex++;
      if (this.tabIndex > this.tabs.length - 1) {
        this.tabIndex = 0;
      }
    } else if (keyCode == GameConfig2.keyUp || keyCode == GameConfig2.keyCode2) {
      this.tabIndex--;
      if (this.tabIndex < 0) {
        this.tabIndex = this.tabs.length - 1;
      }
    }
  }

  private void drawStatsPage(Graphics g2d, int x, int y) {
    RenderUtil.drawBlocks(g2d, x + 3, y + 3, 170, 202, GameConfig2.cellIndexes[3]);
    g2d.setColor(0);
    g2d.fillRect(x + 3, y + 46, 100, 1);
    this.tabs[this.tabIndex].nextFrame();
    this.tabs[this.tabIndex].paint(g2d);
    Hud.paintSlider(g2d, x + 4, y + 16, 54, true);
    g2d.drawImage(this.buttonSprite, x + 54 - 20, y + 124 - 75, 20);
    g2d.drawImage(this.buttonSprite, x + 54 - 20, y + 138 - 75, 20);
    g2d.drawImage(this.buttonSprite, x + 54 - 20, y + 152 - 75, 20);
    Hud.paintButton(g2d, this.wordSprites, x + 99 - 23, y + 76 - 66, 0, 11);
    Hud.paintButton(g2d, this.wordSprites, x + 87 - 23, y + 94 - 66, 2, category);
    Hud.paintButton(g2d, this.wordSprites, x + 23 - 20, y + 123 - 75, 1, 11);
    Hud.paintButton(g2d, this.wordSprites, x + 48 - 20, y + 123 - 75, 0, 12);
    Hud.paintButton(g2d, this.wordSprites, x + 23 - 20, y + 137 - 75, 0, 0);
    Hud.paintButton(g2d, this.wordSprites, x + 48 - 20, y + 137 - 75, 0, 12);
    Hud.paintButton(g2d, this.wordSprites, x + 23 - 20, y + 151 - 75, 0, 1);
    Hud.paintButton(g2d, this.wordSprites, x + 48 - 20, y + 151 - 75, 0, 12);
    RenderUtil.drawNumber(this.numLarge, g2d, CharacterStats.level[category], x + 87 - 23, y + 78 - 66, 7, 10, true, false, 0);
    RenderUtil.drawNumber(this.numSmall, g2d, CharacterStats.exp[category], x + 81 - 20, y + 124 - 75, 6, 7, false, false, 0);
    RenderUtil.drawNumber(this.numSmall, g2d, CharacterStats.expToNext[category], x + 91 - 20, y + 124 - 75, 6, 7, true, false, 0);
    RenderUtil.drawNumber(this.numSmall, g2d, CharacterStats.hp[category], x + 81 - 20, y + 124 + 14 - 75, 6, 7, false, false, 0);
    RenderUtil.drawNumber(this.numSmall, g2d, CharacterStats.getMaxHp(category), x + 91 - 20, y + 124 + 14 - 75, 6, 7, true, false,
        0);
    RenderUtil.drawNumber(this.numSmall, g2d, CharacterStats.mp[category], x + 81 - 20, y + 124 + 14 + 14 - 75, 6, 7, false, false, 0);
    RenderUtil.drawNumber(this.numSmall, g2d, CharacterStats.getMaxMp(category), x + 91 - 20, y + 124 + 14 + 14 - 75, 6, 7, true, false,
        0);
    // Each bar is clipped to a width proportional to current / max (63 px full)
    g2d.setClip(x + 57 - 20, y + 131 - 75, CharacterStats.exp[category] / (CharacterStats.expToNext[category] / 63), 2);
    g2d.drawImage(this.cursorSprite, x + 57 - 20, y + 131 - 4 - 75, 20);
    g2d.setClip(x + 57 - 20, y + 131 + 14 - 75, CharacterStats.hp[category] / (CharacterStats.getMaxHp(category) / 63), 2);
    g2d.drawImage(this.cursorSprite, x + 57 - 20, y + 131 + 14 - 75, 20);
    g2d.setClip(x + 57 - 20, y + 131 + 14 + 14 - 75, CharacterStats.mp[category] / (CharacterStats.getMaxMp(category) / 63), 2);
    g2d.drawImage(this.cursorSprite, x + 57 - 20, y + 131 + 14 + 14 - 2 - 75, 20);
    g2d.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
  }

  /**
   * The grid sees every key first so the cursor moves; confirm only advances to state 2 when the
   * list is non-empty, and keyFire returns to the page.
   */
  private void handleMenuKey(int keyCode) {
    this.menuCursor.handleKey(keyCode);
    if (keyCode == GameConfig2.keyLeft || keyCode == GameConfig2.keyCode5 || keyCode == GameConfig2.keyRight) {
      if (this.itemIds != null) {
        this.state = 2;
      }
    } else if (keyCode == GameConfig2.keyFire) {
      this.state = 0;
    }
  }

  /**
   * Five 15 px icons, 18 px apart, take cells 0 to 4 of attackSprite, followed by five stat
   * numbers stepped 18 px down.
   */
  private void drawSidePanel(Graphics g2d, int x, int y) {
    for (int idx = 0; idx < 5; idx++) {
      drawSlotIcon(g2d, x + 103, y + 3 + idx * 18, idx);
      Hud.paintButton(g2d, this.wordSprites, x + 176 - 33, y + 4 + idx * 18, 0, 12);
    }
    Hud.paintButton(g2d, this.wordSprites, x + 151 - 32, y + 68 - 64, 0, 2);
    Hud.paintButton(g2d, this.wordSprites, x + 151 - 32, y + 86 - 64, 0, 3);
    Hud.paintButton(g2d, this.wordSprites, x + 151 - 32, y + 104 - 64, 0, 10);
    Hud.paintButton(g2d, this.wordSprites, x + 151 - 32, y + 122 - 64, 0, 6);
    Hud.paintButton(g2d, this.wordSprites, x + 151 - 32, y + 140 - 64, 0, 5);
    RenderUtil.drawNumber(this.numLarge, g2d, CharacterStats.getAttack(category), x + 182 - 35, y + 70 - 64, 7, 10, true, false, 0);
    RenderUtil.drawNumber(this.numLarge, g2d, CharacterStats.getDefense(category), x + 182 - 35, y + 70 + 18 - 64, 7, 10, true, false, 0);
    RenderUtil.drawNumber(this.numLarge, g2d, CharacterStats.timesLeveled[category], x + 182 - 35, y + 70 + 18 + 18 - 64, 7, 10, true,
        false, 0);
    RenderUtil.drawNumber(this.numLarge, g2d, CharacterStats.getSpeed(category), x + 182 - 35, y + 70 + 18 + 18 + 18 - 64, 7, 10, true,
        true, 0);
    RenderUtil.drawNumber(this.numLarge, g2d, CharacterStats.getHex(category), x + 182 - 35, y + 70 + 18 + 18 + 18 + 18 - 64, 7, 10, true,
        true, 0);
  }

  /**
   * Five rows 21 px apart: a filled slot shows a 20 px cell of potionSprite picked by its id, and
   * its name and color come from SkillTable rows for that id; an empty slot shows
   * owner.messageTexts[5].
   */
  private void drawSlots(Graphics g2d, int x, int y) {
    for (int idx = 0; idx < 5; idx++) {
      RenderUtil.drawBlocks(g2d, x + 26 - 23, y + 91 + idx * 21, 170, 20, 1811939328);
      Hud.paintButton(g2d, this.wordSprites, x + 30 - 23, y + 94 + idx * 21, 1, idx + 5);
      g2d.setColor(0);
      g2d.fillRect(x + 58 - 23, y + 91 + idx * 21, 20, 20);
      if (getSlotItems(category)[idx] != -1) {
        g2d.setClip(x + 58 - 23, y + 91 + idx * 21, 20, 20);
        g2d.drawImage(this.potionSprite, x + 58 - 23 - getSlotItems(category)[idx] * 20, y + 91 + idx * 21, 20);
        g2d.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
        int textColor = SkillTable.levels[getSlotItems(category)[idx]][0];
        RenderUtil.drawOutlinedText(g2d,
            SkillTable.names[getSlotItems(category)[idx]][1],
            x + 81 - 23,
            y + 177 - 85 + idx * 21,
            20,
            textColor,
            0);
      } else {
        RenderUtil.drawOutlinedText(g2d, owner.messageTexts[5], x + 81 - 23, y + 177 - 85 + idx * 21, 20, 16777215, 0);
      }
    }
    // The frame is placed from GameConfig2.panelX/panelY while the rows use x and y, so it lines
    // up with the selected row only when render gets the panel origin.
    drawBlinkingFrame(g2d, GameConfig2.panelX + 26 - 23,
        GameConfig2.panelY + 176 - 85 + this.slotIndex * 21, 170, 20);
  }

  /**
   * Draws states 1 and 2 and also carries out state 2.
   */
  private void drawItemDetails(Graphics g2d, int x, int y) {
    Hud.paintBorder(g2d);
    if (this.needsRefresh) {
      loadItemList(category, this.slotIndex);
      this.needsRefresh = false;
    }
    Hud.paintPanel(g2d, x, y + 72, 176, 136, true);
    RenderUtil.drawBlocks(g2d, x + 3, y + 72 + 3, 170, 21, 1677721600);
    this.menuCursor.paint(g2d);
    this.menuCursor.paintSelection(g2d);
    if (this.itemIds == null) {
      // Anchor 17 is TOP|HCENTER, centring the empty-list text on half the screen width.
      RenderUtil.drawOutlinedText(g2d, owner.messageTexts[7], GameConfig2.screenWidth >> 1, y + 120, 17, 16711680, 0);
      Hud.paintPanel(g2d, x, y + 72, 176, 136, false);
      Hud.paintRightButtons(g2d, 0);
    } else {
      this.menuCursor.paintWithCounts(g2d, this.itemIds);
      // Needs menuCursor.index to stay inside itemIds, which relies on the grid being reset before
      // the list is rebuilt.
      ItemUtil.drawItemSlot(g2d, x + 4, y + 76, this.wordSprites, this.numMedium, this.itemIds[this.menuCursor.index], this.itemCounts[this.menuCursor.index]);
      Hud.paintPanel(g2d, x, y + 72, 176, 136, false);
      Hud.paintRightButtons(g2d, 0);
      Hud.paintButtons(g2d, 4);
      // Equip the chosen item if the level allows and the replaced one fits back into stock
      if (this.state == 2) {
        // A base value above the member's level leads to state 3; for an occupied slot, the old
        // entry going back to stock must fit, otherwise state 4; either message then returns to
        // the list.
        if (ItemUtil.getBaseValue(this.itemIds[this.menuCursor.index]) > CharacterStats.getLevel(category)) {
          this.state = 3;
        } else if (SkillSlots.slots[category][slotIndex] != -1) {
          if (ItemUtil.isStockFull(SkillSlots.slots[category][slotIndex])) {
            this.state = 4;
          } else {
            SkillSlots.applyEffect(category, slotIndex, this.itemIds[this.menuCursor.index]);
            this.state = 0;
          }
        } else {
          SkillSlots.applyEffect(category, slotIndex, this.itemIds[this.menuCursor.index]);
          this.state = 0;
        }
      }
    }
  }

  /**
   * Drops references for reuse by the collector; only menuCursor gets its own release call, and
   * each tab sprite loses its image before its slot is cleared.
   */
  public final void release() {
    if (this.owner != null) {
      this.owner = null;
    }
    if (this.numLarge != null) {
      this.numLarge = null;
    }
    if (this.numMedium != null) {
      this.numMedium = null;
    }
    if (this.numSmall != null) {
      this.numSmall = null;
    }
    if (this.wordSprites != null) {
      this.wordSprites = null;
    }
    if (this.buttonSprite != null) {
      this.buttonSprite = null;
    }
    if (this.cursorSprite != null) {
      this.cursorSprite = null;
    }
    if (this.attackSprite != null) {
      this.attackSprite = null;
    }
    if (this.potionSprite != null) {
      this.potionSprite = null;
    }
    if (this.monsterSprite != null) {
      this.monsterSprite = null;
    }
    if (this.highlightSprite != null) {
      this.highlightSprite = null;
    }
    if (this.itemIds != null) {
      this.itemIds = null;
    }
    if (this.itemCounts != null) {
      this.itemCounts = null;
    }
    if (this.menuCursor != null) {
      this.menuCursor.release();
      this.menuCursor = null;
    }
    if (this.messageBox != null) {
      this.messageBox = null;
    }
    if (this.choiceBox != null) {
      this.choiceBox = null;
    }
    if (this.tabs != null) {
      for (int idx = 0; idx < this.tabs.length; ++idx) {
        this.tabs[idx].image = null;
        this.tabs[idx] = null;
      }
      this.tabs = null;
    }
  }

  public final void onKey(int keyCode) {
    // State 2 has no case, so keys are ignored until render handles the pending equip.
    switch (this.state) {
      case 0 -> handleTabInput(keyCode);
      case 1 -> handleMenuKey(keyCode);
      case 3, 4, 6 -> messageBox.onKeyCode(keyCode);
      // Choice 0 goes to the list to pick a replacement, choice 1 empties the slot if its entry
      // fits back into stock (otherwise state 6), and choice 2 or keyFire goes back to the page.
      case 5 -> {
        choiceBox.handleKey(keyCode);
        if (keyCode == GameConfig2.keyLeft || keyCode == GameConfig2.keyCode5 || keyCode == GameConfig2.keyRight) {
          if (this.choiceBox.selectedIndex() == 0) {
            this.state = 1;
          } else if (this.choiceBox.selectedIndex() == 1) {
            if (ItemUtil.isStockFull(SkillSlots.slots[category][slotIndex])) {
              this.state = 6;
            } else {
              SkillSlots.removeEffect(category, slotIndex);
              this.state = 0;
            }
          } else if (this.choiceBox.selectedIndex() == 2) {
            this.state = 0;
          }
        } else if (keyCode == GameConfig2.keyFire) {
          this.state = 0;
        }
      }
    }
  }

  public final void render(Graphics g2d, int x, int y) {
    if (this.tabIndex == 0) {
      this.category = owner.game.party.slot1;
    } else if (this.tabIndex == 1) {
      this.category = owner.game.party.slot2;
    } else if (this.tabIndex == 2) {
      this.category = owner.game.party.slot3;
    }
    // The message states stay until drawMessage returns true, then reset the box; 3 and 4 return
    // to the list, 6 to the page, and 4 and 6 share messageTexts[1].
    switch (this.state) {
      case 0 -> drawPage(g2d, x, y);
      case 2, 1 -> drawItemDetails(g2d, x, y);
      case 3 -> {
        if (this.messageBox.drawMessage(owner.messageTexts[0], g2d, false)) {
          this.messageBox.reset();
          this.state = 1;
        }
      }
      case 4 -> {
        if (messageBox.drawMessage(owner.messageTexts[1], g2d, false)) {
          this.messageBox.reset();
          this.state = 1;
        }
      }
      case 6 -> {
        if (this.messageBox.drawMessage(owner.messageTexts[1], g2d, false)) {
          this.messageBox.reset();
          this.state = 0;
        }
      }
      case 5 -> {
        // The three option labels are messageTexts[2] to [4], in the order of choice indexes 0 to
        // 2 in onKey.
        String[] choices = new String[]{owner.messageTexts[2], owner.messageTexts[3], owner.messageTexts[4]};
        choiceBox.drawMenu(g2d, choices);
      }
    }
  }
}
