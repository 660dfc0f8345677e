/*
 * Runs an upgrade menu for the characters in the current party. render() first maps the
 * highlighted slot to a character index and then draws according to state; handleInput and
 * handleRelease route keys by the same state. State 0 shows the party, the selected member's stats
 * and its balance. Left or right opens a confirmation (1), where a further left or right moves to
 * state 2. On the next render, drawSkillLearn then either charges the cost and adds the next row
 * of the upgrade table, or, if the balance is short, shows a popup. Results are written straight
 * into the static arrays of CharacterStats and FlagTables. dispose() drops every reference, so no
 * other method may run after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SkillMenuScreen {
    /**
     * Owner screen; its game.party supplies member sprites and character indices, and fire on the
     * overview sets its state to 10.
     */
    public MainMenuScreen gameScreen;
    /**
     * Highlighted party slot, kept in 0..slotSprites.length-1 by the wrap-around in handleKey.
     */
    public int selected;
    // 0 = overview, 1 and 2 = learn confirmation, 3 to 5 = message popups
    public int state;
    public Sprite[] slotSprites;
    public Sprite[] cardSprites;
    /**
     * Recomputed on every render from the slot at selected, so it always follows the highlight.
     */
    public int charIndex;
    public Sprite selectSprite;
    public Image numberFont;
    public Image wordFont;
    public Image attiFont;
    public Image monsterImage;
    public Image highlightImage;
    public Image backgroundImage;
    public Image backgroundClip;
    public Image button1Image;
    public Image button2Image;
    public Image bladeWhiteImage;
    public MessageBox keyInput;
    public MessageBox2 popup;
    public LevelInfoPanel panel;
    /**
     * Card positions relative to the panel origin; the -999 pair parks the selected member's card
     * off screen, because that member is drawn as a full sprite instead.
     */
    public int[] positionFirst = new int[]{-999, -999};
    public int[] positionSecond = new int[]{28, 113};
    public int[] positionThird = new int[]{148, 113};

    public SkillMenuScreen(MainMenuScreen gameScreen) {
        this.gameScreen = gameScreen;
        // One slot per role. The loop below dereferences every slot, so party.first..third must be
        // non-null for each index below memberCount().
        this.slotSprites = new Sprite[gameScreen.game.party.memberCount()];
        if (this.gameScreen.game.party.first != null) {
            this.slotSprites[0] = new Sprite(gameScreen.game.party.first);
        }

        if (this.gameScreen.game.party.second != null) {
            this.slotSprites[1] = new Sprite(gameScreen.game.party.second);
        }

        if (this.gameScreen.game.party.third != null) {
            this.slotSprites[2] = new Sprite(gameScreen.game.party.third);
        }

        int index;
        for (index = 0; index < this.slotSprites.length; ++index) {
            this.slotSprites[index].visible = true;
            this.slotSprites[index].setFrame(4);
            // All member sprites share one spot, since drawPanel draws only the selected one.
            this.slotSprites[index].setPosition(GameConfig2.panelX + 120 - 32, GameConfig2.panelY + 213 - 90);
        }

        this.cardSprites = new Sprite[this.slotSprites.length];

        for (index = 0; index < this.cardSprites.length; ++index) {
            this.cardSprites[index] = new Sprite("/ui/bl.sprite", "/ui/bl.png");
            this.cardSprites[index].visible = true;
        }

        // A card's frame is the character index stored in its slot. Card 0 starts off screen
        // because selected starts at 0.
        this.cardSprites[0].setFrame(this.gameScreen.game.party.slot1);
        this.cardSprites[0].setPosition(this.positionFirst[0] + GameConfig2.panelX, this.positionFirst[1] + GameConfig2.panelY);
        if (this.cardSprites.length > 1) {
            this.cardSprites[1].setFrame(this.gameScreen.game.party.slot2);
            this.cardSprites[1].setPosition(this.positionSecond[0] + GameConfig2.panelX, this.positionSecond[1] + GameConfig2.panelY);
        }

        if (this.cardSprites.length > 2) {
            this.cardSprites[2].setFrame(this.gameScreen.game.party.slot3);
            this.cardSprites[2].setPosition(this.positionThird[0] + GameConfig2.panelX, this.positionThird[1] + GameConfig2.panelY);
        }

        this.selectSprite = new Sprite("/ui/xuan.sprite", "/ui/xuan.png");
        this.selectSprite.setPosition(GameConfig2.panelX + 120 - 32, GameConfig2.panelY + 153 - 65);
        this.selectSprite.visible = true;
        this.numberFont = RenderUtil.loadPng("/ui/num2");
        this.wordFont = RenderUtil.loadPng("/ui/word");
        this.attiFont = RenderUtil.loadPng("/ui/atti");
        this.monsterImage = RenderUtil.loadPng("/ui/mon");
        this.highlightImage = RenderUtil.loadPng("/ui/hl");
        this.backgroundImage = RenderUtil.loadPng("/ui/zb");
        // Transform 2 is the MIDP horizontal mirror, so drawPanel can place this copy right of the
        // original to form a symmetric background.
        this.backgroundClip = Image.createImage(this.backgroundImage, 0, 0, this.backgroundImage.getWidth(), this.backgroundImage.getHeight(), 2);
        this.button1Image = RenderUtil.loadPng("/ui/b1");
        this.button2Image = RenderUtil.loadPng("/ui/b2");
        this.bladeWhiteImage = RenderUtil.loadPng("/ui/blw");
        this.keyInput = new MessageBox('/', '*', '#');
        this.popup = new MessageBox2();
        this.panel = new LevelInfoPanel(this);
    }

    private void drawSelectionBox(Graphics g, int x, int y, int frame) {
        // The strip holds 13-pixel rows and only one 37x13 cell is exposed; frame 2 draws the
        // image 26 pixels higher, showing rows 26 to 38. The clip is then reset to the full screen
        // so later drawing is not cut off.
        g.setClip(x, y, 37, 13);
        g.drawImage(this.bladeWhiteImage, x, y - frame * 13, 20);
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    private int getLearnedCount() {
        // Starting at 1 makes the result the next level to learn: with three flags set it returns
        // 4, and with all ten set it returns 11. That is why callers test count - 1 != 10 to mean
        // "not everything learned".
        int count = 1;

        for (int level = 0; level < 10; ++level) {
            if (FlagTables.flagGrid1[this.charIndex][level]) {
                ++count;
            }
        }

        return count;
    }

    private void drawPanel(Graphics g, int x, int y) {
        Hud.paintBorder(g);
        g.drawImage(this.backgroundImage, x, y, 20);
        g.drawImage(this.backgroundClip, this.backgroundImage.getWidth() + x, y, 20);
        Hud.paintPanel(g, x, y, 176, 208, false);
        int index;
        // Below this threshold only the locked label is drawn and handleKey accepts fire alone.
        if (GameState.current >= GameConfig2.bufferSize) {
            this.selectSprite.update();
            this.selectSprite.draw(g);
            if (this.slotSprites.length == 3) {
                g.drawImage(this.button1Image, x + 99 - 32, y + 216 - 90, 20);
                g.drawImage(this.button1Image, this.positionSecond[0] - 21 + x, this.positionSecond[1] + 3 + y, 20);
                g.drawImage(this.button1Image, this.positionThird[0] - 21 + x, this.positionThird[1] + 3 + y, 20);
                // With three members the selected card goes to positionFirst, off screen, and the
                // other two take the second and third spots in order. For example, selected 1 puts
                // card 2 second and card 0 third. Each shown card gets a selection box whose row
                // is that card's character index.
                if (this.selected == 0) {
                    this.cardSprites[0].setPosition(this.positionFirst[0] + x, this.positionFirst[1] + y);
                    this.cardSprites[1].setPosition(this.positionSecond[0] + x, this.positionSecond[1] + y);
                    this.drawSelectionBox(g, this.positionSecond[0] - 18 + x, this.positionSecond[1] + 5 + y, this.gameScreen.game.party.slot2);
                    this.cardSprites[2].setPosition(this.positionThird[0] + x, this.positionThird[1] + y);
                    this.drawSelectionBox(g, this.positionThird[0] - 18 + x, this.positionThird[1] + 5 + y, this.gameScreen.game.party.slot3);
                } else if (this.selected == 1) {
                    this.cardSprites[0].setPosition(this.positionThird[0] + x, this.positionThird[1] + y);
                    this.drawSelectionBox(g, this.positionThird[0] - 18 + x, this.positionThird[1] + 5 + y, this.gameScreen.game.party.slot1);
                    this.cardSprites[1].setPosition(this.positionFirst[0] + x, this.positionFirst[1] + y);
                    this.cardSprites[2].setPosition(this.positionSecond[0] + x, this.positionSecond[1] + y);
                    this.drawSelectionBox(g, this.positionSecond[0] - 18 + x, this.positionSecond[1] + 5 + y, this.gameScreen.game.party.slot3);
                } else if (this.selected == 2) {
                    this.cardSprites[0].setPosition(this.positionSecond[0] + x, this.positionSecond[1] + y);
                    this.drawSelectionBox(g, this.positionSecond[0] - 18 + x, this.positionSecond[1] + 5 + y, this.gameScreen.game.party.slot1);
                    this.cardSprites[1].setPosition(this.positionThird[0] + x, this.positionThird[1] + y);
                    this.drawSelectionBox(g, this.positionThird[0] - 18 + x, this.positionThird[1] + 5 + y, this.gameScreen.game.party.slot2);
                    this.cardSprites[2].setPosition(this.positionFirst[0] + x, this.positionFirst[1] + y);
                }

                Hud.paintButton(g, this.wordFont, x + 102 - 32, y + 218 - 90, 2, this.charIndex);
                Hud.paintSlider(g, x + 90 - 32, y + 182 - 90, 60, true);
            } else if (this.slotSprites.length == 2) {
                g.drawImage(this.button1Image, x + 59 - 32, y + 216 - 90, 20);
                g.drawImage(this.button1Image, x + 139 - 32, y + 216 - 90, 20);
                this.drawSelectionBox(g, x + 62 - 32, y + 218 - 90, this.gameScreen.game.party.slot1);
                this.drawSelectionBox(g, x + 142 - 32, y + 218 - 90, this.gameScreen.game.party.slot2);
                if (this.selected == 0) {
                    // With two members the selected sprite moves to the left or right spot, the
                    // other member's card takes the remaining spot, and the selected card is
                    // pushed 999 pixels off screen.
                    this.slotSprites[this.selected].setPosition(x + 80 - 32, y + 213 - 90);
                    this.cardSprites[1].setPosition(x + 160 - 32, y + 213 - 90);
                    this.cardSprites[0].setPosition(x - 999, y - 999);
                    Hud.paintButton(g, this.wordFont, x + 62 - 32, y + 218 - 90, 2, this.charIndex);
                    Hud.paintSlider(g, x + 50 - 32, y + 182 - 90, 60, true);
                } else if (this.selected == 1) {
                    this.slotSprites[this.selected].setPosition(x + 160 - 32, y + 213 - 90);
                    this.cardSprites[0].setPosition(x + 80 - 32, y + 213 - 90);
                    this.cardSprites[1].setPosition(x - 999, y - 999);
                    Hud.paintButton(g, this.wordFont, x + 142 - 32, y + 218 - 90, 2, this.charIndex);
                    Hud.paintSlider(g, x + 130 - 32, y + 182 - 90, 60, true);
                }
            } else if (this.slotSprites.length == 1) {
                g.drawImage(this.button1Image, x + 99 - 32, y + 216 - 90, 20);
                Hud.paintButton(g, this.wordFont, x + 102 - 32, y + 218 - 90, 2, this.charIndex);
                Hud.paintSlider(g, x + 90 - 32, y + 182 - 90, 60, true);
            }

            for (index = 0; index < this.cardSprites.length; ++index) {
                this.cardSprites[index].draw(g);
            }

            // Only the selected member is animated, and it is drawn after the cards so it sits on
            // top.
            this.slotSprites[this.selected].update();
            this.slotSprites[this.selected].draw(g);
            g.drawImage(this.button2Image, x + 3, y + 239 - 90, 20);
            g.drawImage(this.button2Image, x + 3, y + 262 - 90, 20);
            // Four stat rows: icons are frames 0, 1, 3 and 4 of the attiFont strip, and the values
            // come from CharacterStats for the current charIndex.
            this.drawTab(g, x + 39 - 32, y + 238 - 90, 0);
            Hud.paintButton(g, this.wordFont, x + 60 - 32, y + 242 - 90, 0, 2);
            Hud.paintButton(g, this.wordFont, x + 85 - 32, y + 242 - 90, 0, 12);
            RenderUtil.drawNumber(this.numberFont, g, CharacterStats.getAttack(this.charIndex), x + 91 - 32, y + 244 - 90, 7, 10, true, false, 0);
            this.drawTab(g, x + 128 - 32, y + 238 - 90, 1);
            Hud.paintButton(g, this.wordFont, x + 149 - 32, y + 242 - 90, 0, 3);
            Hud.paintButton(g, this.wordFont, x + 174 - 32, y + 242 - 90, 0, 12);
            RenderUtil.drawNumber(this.numberFont, g, CharacterStats.getDefense(this.charIndex), x + 180 - 32, y + 244 - 90, 7, 10, true, false, 0);
            this.drawTab(g, x + 39 - 32, y + 261 - 90, 3);
            Hud.paintButton(g, this.wordFont, x + 60 - 32, y + 265 - 90, 0, 6);
            Hud.paintButton(g, this.wordFont, x + 85 - 32, y + 265 - 90, 0, 12);
            RenderUtil.drawNumber(this.numberFont, g, CharacterStats.getSpeed(this.charIndex), x + 91 - 32, y + 267 - 90, 7, 10, true, true, 0);
            this.drawTab(g, x + 128 - 32, y + 261 - 90, 4);
            Hud.paintButton(g, this.wordFont, x + 149 - 32, y + 265 - 90, 0, 5);
            Hud.paintButton(g, this.wordFont, x + 174 - 32, y + 265 - 90, 0, 12);
            RenderUtil.drawNumber(this.numberFont, g, CharacterStats.getHex(this.charIndex), x + 180 - 32, y + 267 - 90, 7, 10, true, true, 0);
            Hud.paintRightButtons(g, 0);
            // Once all ten levels are learned, the fixed red text replaces the button hints,
            // matching handleKey, which then refuses to open the confirmation.
            if (this.getLearnedCount() - 1 != 10) {
                Hud.paintButtons(g, 2);
            } else {
                RenderUtil.drawOutlinedText(g, "Lưu trữ thành công!", x + 5, y + 5, 20, 16711680, 0);
            }

            g.drawImage(this.monsterImage, x + 41, y + 193 + GameConfig2.enemyCount, 20);
            g.drawImage(this.highlightImage, x + 41, y + 193 + GameConfig2.enemyCount, 20);
            // This balance is what drawSkillLearn compares with the cost and deducts from.
            RenderUtil.drawNumber(this.numberFont, g, CharacterStats.itemResist[this.charIndex], x + 86, GameConfig2.enemyCount + (y + 196), 7, 10, true, false, 0);
        } else {
            RenderUtil.drawOutlinedText(g, this.gameScreen.lockedLabel, GameConfig2.screenWidth >> 1, GameConfig2.screenHeight >> 1, 17, 16711680, 0);
            Hud.paintRightButtons(g, 0);
        }

    }

    private void drawTab(Graphics g, int x, int y, int frame) {
        // Icons are 15x15 cells in a horizontal strip, so frame 3 shifts the image 45 pixels left
        // under the clip.
        y += 3;
        g.setClip(x, y, 15, 15);
        g.drawImage(this.attiFont, x - frame * 15, y, 20);
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    private void handleKey(int keyCode) {
        if (GameState.current < GameConfig2.bufferSize) {
            if (keyCode == GameConfig2.keyFire) {
                this.gameScreen.state = 10;
            }
        } else if (keyCode != GameConfig2.keyDown && keyCode != GameConfig2.keyCode3) {
            if (keyCode != GameConfig2.keyUp && keyCode != GameConfig2.keyCode2) {
                if (keyCode != GameConfig2.keyLeft && keyCode != GameConfig2.keyRight && keyCode != GameConfig2.keyCode5) {
                    if (keyCode == GameConfig2.keyFire) {
                        this.gameScreen.state = 10;
                    }
                } else if (this.getLearnedCount() - 1 != 10) {
                    // The input box is reset before entering state 1, so its scroll starts fresh
                    // on every confirmation.
                    this.keyInput.resetScroll();
                    this.state = 1;
                }
            } else if (--this.selected < 0) {
                this.selected = this.slotSprites.length - 1;
            }
        } else if (++this.selected > this.slotSprites.length - 1) {
            this.selected = 0;
        }

    }

    private void drawSkillLearn(Graphics g, int x, int y) {
        Hud.paintBorder(g);
        int count = this.getLearnedCount();
        // The cost grows linearly with the level: with maxCost 50, learning level 3 costs 150.
        int cost = this.gameScreen.scratch.maxCost * count;
        this.panel.showLevelInfo(g, count, cost);
        Hud.paintRightButtons(g, 0);
        Hud.paintButtons(g, 2);
        // The purchase is resolved inside rendering, on the first frame after handleFocusKey sets
        // state 2. State leaves 2 on every branch, so it is charged only once.
        if (this.state == 2) {
            // When the balance is short, state 5 is chosen if ItemUtil.hasStock reports stock for
            // the last SkillTable index, and state 3 otherwise.
            if (CharacterStats.itemResist[this.charIndex] < cost) {
                if (ItemUtil.hasStock(SkillTable.names.length - 1, false)) {
                    this.state = 5;
                } else {
                    this.state = 3;
                }
            } else {
                // Learning the tenth level also sets this character's entry in unlockedFlags1.
                if (count == 10) {
                    CharacterStats.unlockedFlags1[this.charIndex] = true;
                }

                // Level n sets flag n - 1 and reads row n - 1 of the upgrade table, whose four
                // columns add to attack, defense, speed and hex in that order.
                FlagTables.flagGrid1[this.charIndex][count - 1] = true;
                CharacterStats.itemResist[this.charIndex] -= cost;
                CharacterStats.attackBonus[this.charIndex] += this.gameScreen.scratch.upgradeTable[count - 1][0];
                CharacterStats.defenseBonus[this.charIndex] += this.gameScreen.scratch.upgradeTable[count - 1][1];
                CharacterStats.speedBase[this.charIndex] += this.gameScreen.scratch.upgradeTable[count - 1][2];
                CharacterStats.hexBase[this.charIndex] += this.gameScreen.scratch.upgradeTable[count - 1][3];
                // Each successful purchase also calls addGold with GameConfig2.cellSize before
                // showing popup 4.
                CharacterStats.addGold(GameConfig2.cellSize);
                this.state = 4;
            }
        }

    }

    private void handleFocusKey(int keyCode) {
        // Every key goes to the input box first, so it tracks presses even when the state does not
        // change. Left, right or keyCode5 confirm (state 2), fire cancels back to 0, and other
        // keys only reach the box.
        this.keyInput.handleKeyDown(keyCode);
        if (keyCode != GameConfig2.keyRight && keyCode != GameConfig2.keyLeft && keyCode != GameConfig2.keyCode5) {
            if (keyCode == GameConfig2.keyFire) {
                this.state = 0;
            }
        } else {
            this.state = 2;
        }

    }

    /**
     * Assumes every sprite slot is filled, as the constructor's loop already requires. The panel
     * gets its own dispose call, while the other fields are only cleared.
     */
    public final void dispose() {
        int index;
        if (this.gameScreen != null) {
            this.gameScreen = null;
        }

        if (this.slotSprites != null) {
            for (index = 0; index < this.slotSprites.length; ++index) {
                this.slotSprites[index].image = null;
                this.slotSprites[index] = null;
            }

            this.slotSprites = null;
        }

        if (this.cardSprites != null) {
            for (index = 0; index < this.cardSprites.length; ++index) {
                this.cardSprites[index].image = null;
                this.cardSprites[index] = null;
            }

            this.cardSprites = null;
        }

        if (this.selectSprite != null) {
            this.selectSprite.image = null;
            this.selectSprite = null;
        }

        if (this.numberFont != null) {
            this.numberFont = null;
        }

        if (this.wordFont != null) {
            this.wordFont = null;
        }

        if (this.attiFont != null) {
            this.attiFont = null;
        }

        if (this.monsterImage != null) {
            this.monsterImage = null;
        }

        if (this.highlightImage != null) {
            this.highlightImage = null;
        }

        if (this.backgroundImage != null) {
            this.backgroundImage = null;
        }

        if (this.backgroundClip != null) {
            this.backgroundClip = null;
        }

        if (this.button1Image != null) {
            this.button1Image = null;
        }

        if (this.button2Image != null) {
            this.button2Image = null;
        }

        if (this.bladeWhiteImage != null) {
            this.bladeWhiteImage = null;
        }

        if (this.keyInput != null) {
            this.keyInput = null;
        }

        if (this.popup != null) {
            this.popup = null;
        }

        if (this.panel != null) {
            this.panel.dispose();
            this.panel = null;
        }

        if (this.positionFirst != null) {
            this.positionFirst = null;
        }

        if (this.positionSecond != null) {
            this.positionSecond = null;
        }

        if (this.positionThird != null) {
            this.positionThird = null;
        }

    }

    public final void handleInput(int keyCode) {
        switch (this.state) {
            case 0:
                this.handleKey(keyCode);
                break;
            case 1:
                // Case 1 falls into case 2's break, which has no effect of its own. State 2
                // ignores keys because its purchase is settled on the next render.
                this.handleFocusKey(keyCode);
            case 2:
            default:
                break;
            case 3:
            case 4:
            case 5:
                // Popup states forward keys to the message box, and render moves on once the popup
                // reports it was dismissed.
                this.popup.onKeyCode(keyCode);
        }

    }

    public final void render(Graphics g, int x, int y) {
        // selected never exceeds slotSprites.length - 1, so with fewer members the missing slots
        // are never read.
        if (this.selected == 0) {
            this.charIndex = this.gameScreen.game.party.slot1;
        } else if (this.selected == 1) {
            this.charIndex = this.gameScreen.game.party.slot2;
        } else if (this.selected == 2) {
            this.charIndex = this.gameScreen.game.party.slot3;
        }

        switch (this.state) {
            case 0:
                this.drawPanel(g, x, y);
                break;
            case 1:
            case 2:
                this.drawSkillLearn(g, x, y);
                break;
            case 3:
                // Popups 3 and 5 return to the confirmation and popup 4 returns to the overview.
                // drawMessage returns true once the page has been dismissed.
                if (this.popup.drawMessage(this.gameScreen.levelUpTexts[0], g, false)) {
                    this.popup.reset();
                    this.state = 1;
                    // When GameConfig2.soundEnabled and the game's flagAu are both set, dismissing
                    // popup 3 also calls startCutscene with GameConfig2.missCount.
                    if (GameConfig2.soundEnabled && this.gameScreen.game.flagAu) {
                        this.gameScreen.game.startCutscene(GameConfig2.missCount, this.gameScreen.game.stateExplore, this.gameScreen.game.stateExplore, false);
                    }
                }
                break;
            case 4:
                if (this.popup.drawMessage(this.gameScreen.levelUpTexts[1], g, false)) {
                    this.popup.reset();
                    this.state = 0;
                }
                break;
            case 5:
                if (this.popup.drawMessage(this.gameScreen.levelUpTexts[2], g, false)) {
                    this.popup.reset();
                    this.state = 1;
                }
        }

    }

    public final void handleRelease(int keyCode) {
        switch (this.state) {
            case 1:
                // Key releases reach the input box only during confirmation, pairing with the key
                // presses handleFocusKey passes to it in the same state.
                this.keyInput.handleKeyUp(keyCode);
            default:
        }
    }
}
