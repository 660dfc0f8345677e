/*
 * Runs an in-game menu as a state machine keyed on state, with handleKey, releaseKey and paint
 * each dispatching on the same value. State 0 shows the main list, and choosing an entry maps its
 * index through menuIndexesOn or menuIndexesOff to the next state; most sub-states return to 0 on
 * keyFire. States 3 and 8 ignore keys and are resolved by the next paint call, which sets a
 * follow-up state. Several actions hand control back by writing state, hasMap or transitioning on
 * the owning game object.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameMenu {
	public MainMenuScreen game;
	public MenuCursor menuText;
	public MenuCursor helpText;
	public MessageBox cursorChoice;
	public MessageBox2 dialog;
	public int state;
	/**
	 * Maps main-list positions to menu states: menuIndexesOn is used when GameConfig2.isMuted is
	 * set, menuIndexesOff otherwise.
	 */
	public int[] menuIndexesOn;
	public int[] menuIndexesOff;

	public GameMenu(MainMenuScreen map) {
		// Example: with isMuted false, choosing index 2 gives state 3, which checkSaveExists
		// resolves on the next paint.
		this.menuIndexesOn = new int[] { 1, 2, 3, 10, 11, 4, 5, 6 };
		this.menuIndexesOff = new int[] { 1, 2, 3, 4, 5, 6 };
		this.game = map;
		this.menuText = new MenuCursor();
		this.helpText = new MenuCursor();
		this.cursorChoice = new MessageBox('*', '+', '#');
		this.dialog = new MessageBox2();
	}

	public final void release() {
		if (this.game != null) {
			this.game = null;
		}
		if (this.menuText != null) {
			this.menuText = null;
		}
		if (this.helpText != null) {
			this.helpText = null;
		}
		if (this.cursorChoice != null) {
			this.cursorChoice = null;
		}
		if (this.dialog != null) {
			this.dialog = null;
		}
		if (this.menuIndexesOn != null) {
			this.menuIndexesOn = null;
		}
		if (this.menuIndexesOff != null) {
			this.menuIndexesOff = null;
		}
	}

	public final void handleKey(int key) {
		// States 3 and 8 take no input; paint moves them on.
		if (this.state == 8)
			return;
		if (this.state == 3)
			return;
		switch (this.state) {
			case -2:
				this.handleOptionKey(key);
				break;
			case -3:
				this.dialog.onKeyCode(key);
				break;
			case -4:
				this.dialog.onKeyCode(key);
				break;
			case -5:
				this.handleMapKey(key);
				break;
			case -6:
				this.handleSelectKey(key);
				break;
			case 0:
				this.handleMainKey(key);
				break;
			case 1:
				this.handleSlotKey(key);
				break;
			case 2:
				this.handleSubmenuKey(key);
				break;
			case 4:
				this.handleArrowKey(key);
				break;
			case 5:
				this.handleBackKey(key);
				break;
			case 6:
				this.handleStartKey(key);
				break;
			default:
				break;
		}
	}

	public final void paint(Graphics g, int x, int y) {
		// States with no case here, such as 10 and 11, draw nothing in this switch.
		switch (this.state) {
			case -6:
				this.drawBackgroundBars(g);
				break;
			case -5:
				this.drawMapPanel(g, x);
				break;
			case -4:
				this.drawDialogB(g);
				break;
			case -3:
				this.drawDialogA(g);
				break;
			case -2:
				this.drawHelpText(g);
				break;
			case 0:
				this.drawMenuBackground(g, x, y);
				break;
			case 1:
				this.drawConfirmText(g);
				break;
			case 2:
				this.drawLevelPanel(g, x);
				break;
			case 3:
				this.checkSaveExists();
				break;
			case 4:
				this.drawStatus(g);
				break;
			case 5:
				this.drawLabels(g);
				break;
			case 8:
				this.openLoad();
				break;
			case 6:
				this.drawPanelWithLabel(g, x);
				break;
		}
		// Right-hand buttons are painted after the state's content in every state except 10, 11
		// and 6; state 6 paints its own.
		if (this.state != 10 && this.state != 11 && this.state != 6) {
			Hud.paintRightButtons(g, 0);
		}
	}

	public final void releaseKey(int key) {
		if (this.state == 8)
			return;
		if (this.state == 3)
			return;
		switch (this.state) {
			case -6:
				// Only state -6 needs key release, and it forwards it to cursorChoice's key-up
				// handler.
				this.cursorChoice.handleKeyUp(key);
				break;
		}
	}

	private void drawMenuBackground(Graphics g, int x, int y) {
		Hud.paintBorder(g);
		// Each label list must have no more entries than its matching index table, because
		// handleMainKey uses selectedIndex to index that table directly.
		if (GameConfig2.isMuted) {
			this.menuText.drawScrollMenu(g, game.extendedMenuLabels, 0 + x, y + 20, 176, game.extendedMenuLabels.length);
		} else {
			this.menuText.drawScrollMenu(g, game.shopMenuLabels, 0 + x, y + 20, 176, game.shopMenuLabels.length);
		}
		Hud.paintButtons(g, 4);
	}

	private void handleMainKey(int key) {
		this.menuText.handleKey(key);
		if (key == GameConfig2.keyLeft || key == GameConfig2.keyRight || key == GameConfig2.keyCode5) {
			// helpText and cursorChoice are shared by states 1, -2, 5 and -6, so they are reset
			// before any sub-state is entered.
			this.helpText.reset();
			this.cursorChoice.resetScroll();
			if (GameConfig2.isMuted) {
				this.state = this.menuIndexesOn[this.menuText.selectedIndex()];
			} else {
				this.state = this.menuIndexesOff[this.menuText.selectedIndex()];
			}
		} else if (key == GameConfig2.keyFire) {
			// keyFire leaves the menu by setting the owner's state; this object's state stays 0.
			this.game.state = 10;
		}
	}

	private void drawHelpText(Graphics g) {
		this.helpText.drawMenu(g, this.game.equipmentTitles);
	}

	private void handleOptionKey(int key) {
		this.helpText.handleKey(key);
		if (key == GameConfig2.keyLeft || key == GameConfig2.keyRight || key == GameConfig2.keyCode5) {
			// Entry i becomes frameTarget i + 1, so the first entry gives 1, before the game
			// switches to its shop state.
			this.game.game.frameTarget = this.helpText.selectedIndex() + 1;
			this.game.game.hasMap = false;
			this.game.game.state = this.game.game.stateShop;
			this.state = 0;
		} else if (key == GameConfig2.keyFire) {
			this.state = 0;
		}
	}

	private void drawDialogA(Graphics g) {
		Hud.paintBorder(g);
		// drawMessage returns true once the message is finished; the dialog is then reset before
		// the menu returns to state 0.
		if (this.dialog.drawMessage(game.tradeTexts[2], g, false)) {
			this.dialog.reset();
			this.state = 0;
		}
	}

	private void drawMapPanel(Graphics g, int x) {
		Hud.paintBorder(g);
		// Panel top sits one font height plus 20 pixels above mid-screen and spans three font
		// heights; with a 208-pixel screen and a 16-pixel font it covers y 68 to 116, and the
		// text, anchored 0x11 (top, horizontal centre), starts at y 84.
		Hud.paintPanel(g, x, (GameConfig2.screenHeight >> 1) - GameConfig2.defaultFont.getHeight() - 20, 176,
				GameConfig2.defaultFont.getHeight() * 3, true);
		RenderUtil.drawOutlinedText(g, game.tradeTexts[8], GameConfig2.screenWidth >> 1,
				(GameConfig2.screenHeight >> 1) - 20, 0x11, 0xFFFFFF, 0x0);
		Hud.paintButtons(g, 4);
	}

	private void drawDialogB(Graphics g) {
		if (this.dialog.drawMessage(game.tradeTexts[3], g, false)) {
			this.dialog.reset();
			this.state = 0;
		}
	}

	private void handleMapKey(int key) {
		// keyRight confirms by sending the game to its loading state with transitioning set;
		// keyFire goes back to the main list.
		if (key == GameConfig2.keyRight) {
			this.game.game.transitioning = true;
			this.game.game.state = this.game.game.stateLoading;
		} else if (key == GameConfig2.keyFire)
			this.state = 0;
	}

	private void handleSubmenuKey(int key) {
		if (key == GameConfig2.keyRight) {
			// State 8 does its work in paint through openLoad, not here.
			this.state = 8;
		} else if (key == GameConfig2.keyFire) {
			this.state = 0;
		}
	}

	private void checkSaveExists() {
		// The constructed instance is not kept; the static isEnabled check then picks the map
		// panel (-5) or the dialog (-4).
		new BattleScene(this.game.game);
		if (BattleScene.isEnabled()) {
			this.state = -5;
		} else {
			this.state = -4;
		}
	}

	private void openLoad() {
		BattleScene battle = new BattleScene(this.game.game);
		battle.start(false, null, null);
		// Moving straight to state -3 means start runs on a single paint only.
		this.state = -3;
	}

	private void drawLevelPanel(Graphics g, int x) {
		Hud.paintBorder(g);
		Hud.paintPanel(g, x, (GameConfig2.screenHeight >> 1) - GameConfig2.defaultFont.getHeight() - 20, 176,
				GameConfig2.defaultFont.getHeight() * 3, true);
		RenderUtil.drawOutlinedText(g, game.tradeTexts[7], GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - 20,
				0x11, 0xFFFFFF, 0x0);
		Hud.paintButtons(g, 4);
	}

	private void drawConfirmText(Graphics g) {
		String[] menuLabels = { this.game.tradeTexts[0], this.game.tradeTexts[1] };
		this.helpText.drawMenu(g, menuLabels);
	}

	private void handleSlotKey(int key) {
		this.helpText.handleKey(key);
		if (key == GameConfig2.keyLeft || key == GameConfig2.keyRight || key == GameConfig2.keyCode5) {
			// Entry 0 opens the list in state -2; any other entry switches the game to its
			// inventory state.
			if (this.helpText.selectedIndex() == 0) {
				this.state = -2;
			} else {
				this.state = 0;
				this.game.game.hasMap = false;
				this.game.game.state = this.game.game.stateInventory;
			}
		} else if (key == GameConfig2.keyFire)
			this.state = 0;
	}

	private void drawLabels(Graphics g) {
		this.helpText.drawMenu(g, GuideText.pages[0]);
	}

	private void drawBackgroundBars(Graphics g) {
		Hud.paintBorder(g);
		// Both guide page columns are indexed by the helpText selection made in state 5, so
		// pages[1] needs at least as many entries as pages[0].
		this.cursorChoice.drawWindow(g, GuideText.pages[0][this.helpText.selectedIndex()],
				GuideText.pages[1][this.helpText.selectedIndex()]);
	}

	private void handleBackKey(int key) {
		this.helpText.handleKey(key);
		if (key == GameConfig2.keyLeft || key == GameConfig2.keyRight || key == GameConfig2.keyCode5) {
			this.state = -6;
		} else if (key == GameConfig2.keyFire) {
			this.state = 0;
		}
	}

	private void handleSelectKey(int key) {
		this.cursorChoice.handleKeyDown(key);
		if (key == GameConfig2.keyFire || key == GameConfig2.keyLeft || key == GameConfig2.keyCode5) {
			this.state = 0;
		}
	}

	private void drawPanelWithLabel(Graphics g, int x) {
		Hud.paintBorder(g);
		Hud.paintPanel(g, x, (GameConfig2.screenHeight >> 1) - GameConfig2.defaultFont.getHeight() - 20, 176,
				GameConfig2.defaultFont.getHeight() * 3, true);
		RenderUtil.drawOutlinedText(g, game.tradeTexts[6], GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - 20,
				0x11, 0xFFFFFF, 0x0);
		// Paints its own button set, which is why paint skips the shared right-button call for
		// state 6.
		Hud.paintButtons(g, 0);
		Hud.paintRightButtons(g, 4);
	}

	private void handleStartKey(int key) {
		// Here keyRight cancels back to the main list and keyFire confirms, sending the game to
		// its game-over state with transitioning set.
		if (key == GameConfig2.keyRight) {
			this.state = 0;
		} else if (key == GameConfig2.keyFire) {
			this.game.game.transitioning = true;
			this.game.game.state = this.game.game.stateGameOver;
		}
	}

	private void handleArrowKey(int key) {
		if (key == GameConfig2.keyUp || key == GameConfig2.keyCode2 || key == GameConfig2.keyLeftSoft
				|| key == GameConfig2.keyCode1) {
			// When GameConfig2.isLoggedIn is set, both directions toggle volume between 0 and 1;
			// otherwise it steps down or up within 0 to 3, so volume 3 plus one is clamped back to
			// 3.
			if (GameConfig2.isLoggedIn) {
				if (this.game.game.engine.volume == 0) {
					this.game.game.engine.volume = 1;
				} else if (this.game.game.engine.volume == 1) {
					this.game.game.engine.volume = 0;
				}
			} else if (--this.game.game.engine.volume < 0)
				this.game.game.engine.volume = 0;
			this.game.game.engine.applyVolume();
		} else if (key == GameConfig2.keyDown || key == GameConfig2.keyCode3
				|| key == GameConfig2.keyRightSoft || key == GameConfig2.keyCode4) {
			if (GameConfig2.isLoggedIn) {
				if (this.game.game.engine.volume == 0) {
					this.game.game.engine.volume = 1;
				} else if (this.game.game.engine.volume == 1) {
					this.game.game.engine.volume = 0;
				}
			} else if (++this.game.game.engine.volume > 3)
				this.game.game.engine.volume = 3;
			this.game.game.engine.applyVolume();
		} else if (key == GameConfig2.keyFire || key == GameConfig2.keyLeft
				|| key == GameConfig2.keyCode5)
			this.state = 0;
	}

	private void drawStatus(Graphics g) {
		Hud.paintBorder(g);
		Hud.paintPanel(g, 0 + GameConfig2.panelX, GameConfig2.panelY + 35, 176,
				GameConfig2.defaultFont.getHeight() * 4, true);
		// engine.params (the volume names) must have an entry for every volume value, 0 to 3.
		RenderUtil
				.drawOutlinedText(
						g,
						new StringBuffer(String.valueOf(this.game.tradeTexts[4])).append("：< ")
								.append(this.game.game.engine.params[this.game.game.engine.volume]).append(" >").toString(),
						GameConfig2.screenWidth >> 1, GameConfig2.panelY + 40, 0x11, 0xFFFFFF, 0x0);
		// The second line sits two font heights plus 5 pixels below the first.
		RenderUtil.drawOutlinedText(g, this.game.tradeTexts[5], GameConfig2.screenWidth >> 1,
				GameConfig2.panelY + 45 + GameConfig2.defaultFont.getHeight() * 2, 0x11, 0xFFFFFF, 0x0);
	}
}
