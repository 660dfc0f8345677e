/*
 * Runs a five-item menu screen and the sub-pages it opens, all driven by a single state field. In
 * state 0 it slides the menu bar up from below, pulses the selected icon and moves the selection
 * with keys; opening an item sets state to the item number plus one. States 1 to 5 each own one
 * page object, built lazily on the first draw in that state and then fed draw, key and drag calls.
 * State 10 tears every page down and returns to the menu, and dispose drops everything, including
 * the link back to the game screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends UiText {

    /**
     * Owning game screen; key handling writes nextState and pending flags on it to hand control
     * back.
     */
    public GameScreen game;
    public Image menuTitleImage;
    public Image menuItemImage;
    /**
     * State to return the game to when the menu is closed with the fire key, captured at
     * construction.
     */
    public int savedGameState;
    /**
     * Vertical wobble added to the selected icon's y, swinging between -2 and 2 by one pixel per
     * frame.
     */
    public int pulseCounter;
    public boolean pulseReverse;
    /**
     * 0 is the icon menu, 1 to 5 are the pages for items 0 to 4, and 10 triggers teardown.
     */
    public int state;
    public GameConfig scratch;
    public int selectedItem;
    /**
     * Pixels the menu is still pushed down during the slide-in; it starts at 50 and key input is
     * ignored until it reaches 0.
     */
    public int slideOffset;
    public StoragePanel firstPage;
    public ShopPanel secondPage;
    public InventoryScreen thirdPage;
    public SkillMenuScreen fourthPage;
    public GameMenu fifthPage;

    public MainMenuScreen(GameScreen gameScreen) {
        slideOffset = 50;
        game = gameScreen;
        menuTitleImage = RenderUtil.loadPng("/ui/menu");
        menuItemImage = RenderUtil.loadPng("/ui/mi");
        savedGameState = game.nextState;
        scratch = new GameConfig();
    }

    private void drawMainMenu(Graphics g, int panelX) {
        // Example: from 0 the counter falls to -2, flips, climbs to 2 and flips again, so one full
        // swing takes eight frames.
        if (pulseReverse) {
            pulseCounter++;
            if (pulseCounter == 2) {
                pulseReverse = false;
            }
        } else {
            pulseCounter--;
            if (pulseCounter == -2) {
                pulseReverse = true;
            }
        }
        int itemY = GameConfig2.screenHeight - 47;
        int y = GameConfig2.screenHeight - 25;
        // Anchor 17 is HCENTER plus TOP, so the title is centred horizontally on the screen.
        g.drawImage(menuTitleImage, GameConfig2.screenWidth >> 1, itemY + slideOffset, 17);
        // The decrement comes after drawing, so the slide shows offsets 50, 40, 30, 20 and 10 over
        // five frames and rests at 0 from the sixth.
        if (slideOffset > 0) {
            slideOffset -= 10;
        } else {
            slideOffset = 0;
        }
        // Icons sit 31 pixels apart starting 10 pixels right of panelX; only the selected one gets
        // the pulse added to its y.
        int x = panelX - 32;
        if (selectedItem == 0) {
            drawMenuItem(g, x + 42, pulseCounter + y + slideOffset, 0);
            drawMenuItem(g, x + 73, y + slideOffset, 1);
            drawMenuItem(g, x + 104, y + slideOffset, 2);
            drawMenuItem(g, x + 135, y + slideOffset, 3);
            drawMenuItem(g, x + 135 + 31, y + slideOffset, 4);
        } else if (selectedItem == 1) {
            drawMenuItem(g, x + 42, y + slideOffset, 0);
            drawMenuItem(g, x + 73, pulseCounter + y + slideOffset, 1);
            drawMenuItem(g, x + 104, y + slideOffset, 2);
            drawMenuItem(g, x + 135, y + slideOffset, 3);
            drawMenuItem(g, x + 135 + 31, y + slideOffset, 4);
        } else if (selectedItem == 2) {
            drawMenuItem(g, x + 42, y + slideOffset, 0);
            drawMenuItem(g, x + 73, y + slideOffset, 1);
            drawMenuItem(g, x + 104, pulseCounter + y + slideOffset, 2);
            drawMenuItem(g, x + 135, y + slideOffset, 3);
            drawMenuItem(g, x + 135 + 31, y + slideOffset, 4);
        } else if (selectedItem == 3) {
            drawMenuItem(g, x + 42, y + slideOffset, 0);
            drawMenuItem(g, x + 73, y + slideOffset, 1);
            drawMenuItem(g, x + 104, y + slideOffset, 2);
            drawMenuItem(g, x + 135, pulseCounter + y + slideOffset, 3);
            drawMenuItem(g, x + 135 + 31, y + slideOffset, 4);
        } else if (selectedItem == 4) {
            drawMenuItem(g, x + 42, y + slideOffset, 0);
            drawMenuItem(g, x + 73, y + slideOffset, 1);
            drawMenuItem(g, x + 104, y + slideOffset, 2);
            drawMenuItem(g, x + 135, y + slideOffset, 3);
            drawMenuItem(g, x + 135 + 31, pulseCounter + y + slideOffset, 4);
        }
    }

    // The item image is a strip of five icons; clip to one and shift the strip under it.
    private void drawMenuItem(Graphics g, int x, int y, int index) {
        g.setClip(x, y, menuItemImage.getWidth() / 5, menuItemImage.getHeight());
        g.drawImage(menuItemImage, x - (menuItemImage.getWidth() / 5) * index, y, 20);
        // Restores the full-screen clip so later drawing is not confined to this icon.
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Nulling each page after releasing it makes the next visit to its state rebuild it in draw.
     */
    private void disposePages() {
        if (firstPage != null) {
            firstPage.release();
            firstPage = null;
        }
        if (secondPage != null) {
            secondPage.release();
            secondPage = null;
        }
        if (thirdPage != null) {
            thirdPage.release();
            thirdPage = null;
        }
        if (fourthPage != null) {
            fourthPage.dispose();
            fourthPage = null;
        }
        if (fifthPage != null) {
            fifthPage.release();
            fifthPage = null;
        }
    }

    public final void handleKey(int key) {
        // Keys are swallowed while the slide-in is still running.
        if (slideOffset != 0) {
            return;
        }
        switch (state) {
            default:
                break;
            case 0:
                if (key == GameConfig2.keyDown || key == GameConfig2.keyCode3) {
                    // Selection wraps: past 4 returns to 0, below 0 goes to 4.
                    selectedItem++;
                    if (selectedItem > 4) {
                        selectedItem = 0;
                    }
                } else if (key == GameConfig2.keyUp || key == GameConfig2.keyCode2) {
                    selectedItem--;
                    if (selectedItem < 0) {
                        selectedItem = 4;
                    }
                } else if (key == GameConfig2.keyFire) {
                    // Fire closes the menu by restoring the saved state and raising pendingFlagH
                    // on the game.
                    game.nextState = savedGameState;
                    game.pendingFlagH = true;
                } else if (key == GameConfig2.keyLeft || key == GameConfig2.keyCode5 || key == GameConfig2.keyRight) {
                    // Item 0 opens state 1 up to item 4 opening state 5, and the game is flagged
                    // to switch.
                    game.pendingSwitch = true;
                    state = selectedItem + 1;
                }
                break;
            case 1:
                // Page states forward keys only once draw has created the page.
                if (firstPage != null) {
                    firstPage.onKey(key);
                }
                break;
            case 2:
                if (secondPage != null) {
                    secondPage.handleKey(key);
                }
                break;
            case 3:
                if (thirdPage != null) {
                    thirdPage.handleKey(key);
                }
                break;
            case 4:
                if (fourthPage != null) {
                    fourthPage.handleInput(key);
                }
                break;
            case 5:
                if (fifthPage != null) {
                    fifthPage.handleKey(key);
                }
                break;
        }
    }

    public final void draw(Graphics g) {
        int panelX = GameConfig2.panelX;
        int panelY = GameConfig2.panelY;
        switch (state) {
            case 0:
                drawMainMenu(g, panelX);
                break;
            case 1:
                // The frame that builds a page draws nothing for it; rendering starts on the
                // following draw.
                if (firstPage == null) {
                    firstPage = new StoragePanel(this);
                } else {
                    firstPage.render(g, panelX, panelY);
                }
                break;
            case 2:
                if (secondPage == null) {
                    secondPage = new ShopPanel(this);
                } else {
                    secondPage.render(g, panelX, panelY);
                }
                break;
            case 3:
                if (thirdPage == null) {
                    thirdPage = new InventoryScreen(this);
                } else {
                    thirdPage.paint(g, panelX, panelY);
                }
                break;
            case 4:
                if (fourthPage == null) {
                    fourthPage = new SkillMenuScreen(this);
                } else {
                    fourthPage.render(g, panelX, panelY);
                }
                break;
            case 5:
                if (fifthPage == null) {
                    fifthPage = new GameMenu(this);
                } else {
                    fifthPage.paint(g, panelX, panelY);
                }
                break;
            // Frees the pages, asks for garbage collection, flags a switch and goes back to the
            // menu; slideOffset stays 0, so the bar does not slide in again.
            case 10:
                disposePages();
                System.gc();
                game.pendingSwitch = true;
                state = 0;
                break;
        }
    }

    public final void dispose() {
        // Clears the scratch config's tables before dropping it, then the inherited texts, the
        // images, the pages and the game link.
        if (scratch != null) {
            scratch.clearTables();
            scratch = null;
        }
        releaseTexts();
        if (menuTitleImage != null) {
            menuTitleImage = null;
        }
        if (menuItemImage != null) {
            menuItemImage = null;
        }
        disposePages();
        if (game != null) {
            game = null;
        }
    }

    public final void handleDrag(int key) {
        // Only the pages for states 2, 4 and 5 take drag input; other states ignore it.
        switch (state) {
            case 2:
                if (secondPage != null) {
                    secondPage.handleTextKey(key);
                }
                break;
            case 4:
                if (fourthPage != null) {
                    fourthPage.handleRelease(key);
                }
                break;
            case 5:
                if (fifthPage != null) {
                    fifthPage.releaseKey(key);
                }
                break;
        }
    }
}
