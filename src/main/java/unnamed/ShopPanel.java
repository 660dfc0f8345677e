/*
 * Runs a per-character skill shop as a state machine driven by the state field. render draws the
 * screen for the current state and also carries out transitions. States 1, 3 and 8 are resolved
 * there on the next frame: 1 opens a purchase or upgrade prompt, 3 attempts a purchase, and 8
 * attempts an upgrade. handleKey and handleTextKey ignore input in those three states, so a
 * transition completes before more keys are read. Purchases and upgrades are paid from
 * CharacterStats.itemResist, and popups 11 and 12 replace 5 and 9 when the last SkillTable item is
 * in primaryStock.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopPanel
{
	public int tabIndex;
	public int characterId;
	/**
	 * Cycles 0, 1, 2, 1, 0 under drawBlink, with blinkGrowing giving the direction.
	 */
	public byte blinkOffset;
	public boolean blinkGrowing;
	public int selectedRow;
	/**
	 * Takes values 0 to 12. handleKey and render must agree on which values are prompts (2, 7),
	 * attempts (1, 3, 8) and popups (4 to 6, 9 to 12).
	 */
	public int state;
	public MainMenuScreen parent;
	public Sprite[] sprites;
	public Image wordsImage;
	public Image wordImage;
	public Image words1Image;
	public Image iconImage;
	public Image num3Image;
	public Image num2Image;
	public Image moneyImage;
	public Image highlightImage;
	public MessageBox textWindow;
	public MessageBox2 popup;
	
	/**
	 * The sprites array is sized from memberCount and filled from the first, second and third
	 * party slots in order. The loop then sets up every element, so each index below memberCount
	 * needs its party member present.
	 */
	public ShopPanel(final MainMenuScreen parent) {
		this.parent = parent;
		sprites = new Sprite[parent.game.party.memberCount()];
		if (this.parent.game.party.first != null) {
			sprites[0] = new Sprite(this.parent.game.party.first);
		}
		if (this.parent.game.party.second != null) {
			sprites[1] = new Sprite(this.parent.game.party.second);
		}
		if (this.parent.game.party.third != null) {
			sprites[2] = new Sprite(this.parent.game.party.third);
		}
		for (int i = 0; i < sprites.length; ++i) {
			sprites[i].visible = true;
			sprites[i].setSequence(4);
			sprites[i].setPosition(GameConfig2.panelX + 57 - 23 - 5, GameConfig2.panelY + 147 - 64);
		}
		wordsImage = RenderUtil.loadPng("/ui/words");
		wordImage = RenderUtil.loadPng("/ui/word");
		words1Image = RenderUtil.loadPng("/ui/words1");
		iconImage = RenderUtil.loadPng("/ui/sicon");
		num3Image = RenderUtil.loadPng("/ui/num3");
		num2Image = RenderUtil.loadPng("/ui/num2");
		moneyImage = RenderUtil.loadPng("/ui/mon");
		highlightImage = RenderUtil.loadPng("/ui/hl");
		textWindow = new MessageBox('/', '+', '#');
		popup = new MessageBox2();
	}
	
	/**
	 * The requirements are read from levelTable at the selected row, as level in column 0 and
	 * amount in column 1. In state 3 the checks run in order: a level too low gives 4, a balance
	 * too low gives 11 or 5, and otherwise the skill is bought and the state becomes 6. The amount
	 * is deducted before addSkill.
	 */
	private void drawPurchasePrompt(final Graphics graphics) {
		Hud.paintBorder(graphics);
		final int requiredLevel = parent.scratch.levelTable[selectedRow][0];
		final int requiredAmount = parent.scratch.levelTable[selectedRow][1];
		final String message = new StringBuffer("<+").append(TextTable.texts[TextTable.extra[characterId][selectedRow]][1]).append("#>/").append(parent.labels[0]).append("+")
			.append(requiredLevel).append("#/").append(parent.labels[1]).append("+").append(requiredAmount).append("#/").append(parent.labels[2]).toString();
		textWindow.drawWindow(graphics, parent.labels[3], message);
		Hud.paintButtons(graphics, 2);
		Hud.paintRightButtons(graphics, 0);
		if (state == 3) {
			if (CharacterStats.getLevel(characterId) < requiredLevel) {
				state = 4;
			}
			else if (CharacterStats.itemResist[characterId] < requiredAmount) {
				if (ItemUtil.hasStock(SkillTable.names.length - 1, false)) {
					state = 11;
				}
				else {
					state = 5;
				}
			}
			else {
				CharacterStats.itemResist[characterId] -= requiredAmount;
				SkillManager.addSkill(characterId, TextTable.extra[characterId][selectedRow]);
				CharacterStats.addGold(GameConfig2.colCount);
				state = 6;
			}
		}
	}
	
	// Pulsing red frame around the selected row.
	private void drawBlink(final Graphics g, final int x, final int y, final int width, final int height) {
		if (blinkGrowing) {
			++blinkOffset;
			if (blinkOffset == 2) {
				blinkGrowing = false;
			}
		}
		else if (blinkOffset == 0) {
			blinkGrowing = true;
		}
		else {
			--blinkOffset;
		}
		g.setColor(16711680);
		g.drawRect(blinkOffset + x, y - 1 + blinkOffset, width - 1 - (blinkOffset << 1), height + 1 - (blinkOffset << 1));
	}
	
	/**
	 * The upgrade cost scales with the current level, so a baseCost of 50 at level 3 costs 150.
	 * The message shows the current level and level + 1. In state 8, too small a balance gives 12
	 * or 9. Otherwise the cost is deducted, the skill is upgraded by its index and the state
	 * becomes 10.
	 */
	private void drawUpgradePrompt(final Graphics graphics) {
		Hud.paintBorder(graphics);
		final int level = SkillManager.getSkillLevel(characterId, TextTable.extra[characterId][selectedRow]);
		final int cost = parent.scratch.baseCost * level;
		final String message = new StringBuffer("<+").append(TextTable.texts[TextTable.extra[characterId][selectedRow]][1]).append("#>/").append(parent.labels[4]).append("+").append(level)
			.append("#").append(parent.labels[5]).append("./").append(parent.labels[6]).append("+").append(level + 1).append("#").append(parent.labels[5]).append("./").append(parent.labels[7])
			.append("+").append(cost).append("#").append(parent.labels[8]).append("./").append(parent.labels[9]).toString();
		textWindow.drawWindow(graphics, parent.labels[10], message);
		Hud.paintButtons(graphics, 9);
		Hud.paintRightButtons(graphics, 0);
		if (state == 8) {
			if (CharacterStats.itemResist[characterId] < cost) {
				if (ItemUtil.hasStock(SkillTable.names.length - 1, false)) {
					state = 12;
				}
				else {
					state = 9;
				}
			}
			else {
				state = 10;
				CharacterStats.itemResist[characterId] -= cost;
				SkillManager.upgradeSkill(characterId, SkillManager.indexOfSkill(characterId, TextTable.extra[characterId][selectedRow]));
				CharacterStats.addGold(GameConfig2.colCount);
			}
		}
	}
	
	private void drawMainPanel(final Graphics g, final int x, final int y) {
		Hud.paintBorder(g);
		RenderUtil.drawBlocks(g, x + 3, y + 3, 170, 125, GameConfig2.cellIndexes[3]);
		sprites[tabIndex].update();
		sprites[tabIndex].draw(g);
		Hud.paintSlider(g, x + 29 - 23 - 2, y + 84 + 38 - 5 - 64, 51, true);
		// The clip exposes one 13-pixel band of wordImage, chosen by shifting the image up
		// characterId * 13. The clip is then reset to the full screen so later drawing is not cut
		// off.
		g.setClip(x + 38 - 23 - 5, y + 153 - 5 - 64, 37, 13);
		g.drawImage(wordImage, x + 38 - 50 - 23 - 5, y + 153 - 64 - 5 - characterId * 13, 20);
		g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		// Six 21-pixel rows match the 0 to 5 range that handleMenuKey keeps selectedRow in.
		for (int i = 0; i < 6; ++i) {
			RenderUtil.drawBlocks(g, x + 64 - 8, i * 21 + y + 3, 117, 20, 1811939328);
		}
		SkillManager.drawSkillRow(g, characterId, wordsImage, iconImage, words1Image, num3Image, x + 64 - 8, y + 3);
		drawBlink(g, x + 64 - 8, y + 3 + selectedRow * 21, 117, 20);
		Hud.paintPanel(g, x, y + 128, 176, 66, true);
		SkillManager.drawSkillDetail(g, words1Image, num3Image, characterId, selectedRow, x + 10, y + 207 - 75, 3);
		Hud.paintRightButtons(g, 0);
		final int level = SkillManager.getSkillLevel(characterId, TextTable.extra[characterId][selectedRow]);
		if (SkillManager.isLearned(characterId, TextTable.extra[characterId][selectedRow])) {
			if (level < 10) {
				Hud.paintButtons(g, 9);
			}
		}
		else {
			Hud.paintButtons(g, 2);
		}
		g.drawImage(moneyImage, x + 41, y + 193 + GameConfig2.enemyCount, 20);
		g.drawImage(highlightImage, x + 41, y + 193 + GameConfig2.enemyCount, 20);
		RenderUtil.drawNumber(num2Image, g, CharacterStats.itemResist[characterId], x + 86, y + 196 + GameConfig2.enemyCount, 7, 10, true, false, 0);
		// Resolves the state 1 set by a confirm key into a prompt. A learned skill below level 10
		// opens the upgrade prompt (7). A learned skill at level 10 or above goes back to browsing
		// (0), and an unlearned one opens the purchase prompt (2). The text window scroll is reset
		// for the new prompt.
		if (state == 1) {
			if (SkillManager.isLearned(characterId, TextTable.extra[characterId][selectedRow])) {
				if (level < 10) {
					state = 7;
				}
				else {
					state = 0;
				}
			}
			else {
				state = 2;
			}
			textWindow.resetScroll();
		}
	}
	
	/**
	 * The selected row wraps within 0 to 5, and tabIndex wraps over the party sprites. Confirm
	 * keys only set state 1 and leave the work to the next render.
	 */
	private void handleMenuKey(final int keyCode) {
		if (keyCode == GameConfig2.keyRightSoft || keyCode == GameConfig2.keyCode4) {
			if (++selectedRow > 5) {
				selectedRow = 0;
			}
		}
		else if (keyCode == GameConfig2.keyLeftSoft || keyCode == GameConfig2.keyCode1) {
			if (--selectedRow < 0) {
				selectedRow = 5;
			}
		}
		else if (keyCode == GameConfig2.keyDown || keyCode == GameConfig2.keyCode3) {
			if (++tabIndex > sprites.length - 1) {
				tabIndex = 0;
			}
		}
		else if (keyCode == GameConfig2.keyUp || keyCode == GameConfig2.keyCode2) {
			if (--tabIndex < 0) {
				tabIndex = sprites.length - 1;
			}
		}
		else if (keyCode == GameConfig2.keyRight || keyCode == GameConfig2.keyCode5 || keyCode == GameConfig2.keyLeft) {
			state = 1;
		}
		else if (keyCode == GameConfig2.keyFire) {
			parent.state = 10;
		}
	}
	
	/**
	 * Confirm moves to the purchase attempt (3), and keyFire goes back to browsing. Other keys
	 * only scroll the text window.
	 */
	private void handleConfirmKey(final int keyCode) {
		textWindow.handleKeyDown(keyCode);
		if (keyCode == GameConfig2.keyRight || keyCode == GameConfig2.keyCode5 || keyCode == GameConfig2.keyLeft) {
			state = 3;
		}
		else if (keyCode == GameConfig2.keyFire) {
			state = 0;
		}
	}
	
	/**
	 * Same as handleConfirmKey but moves to the upgrade attempt (8).
	 */
	private void handleUpgradeKey(final int keyCode) {
		textWindow.handleKeyDown(keyCode);
		if (keyCode == GameConfig2.keyRight || keyCode == GameConfig2.keyCode5 || keyCode == GameConfig2.keyLeft) {
			state = 8;
		}
		else if (keyCode == GameConfig2.keyFire) {
			state = 0;
		}
	}
	
	/**
	 * Drops every reference held by the panel, including each sprite's image. The panel cannot
	 * render after this.
	 */
	public final void release() {
		if (parent != null) {
			parent = null;
		}
		if (wordsImage != null) {
			wordsImage = null;
		}
		if (words1Image != null) {
			words1Image = null;
		}
		if (wordImage != null) {
			wordImage = null;
		}
		if (iconImage != null) {
			iconImage = null;
		}
		if (num3Image != null) {
			num3Image = null;
		}
		if (num2Image != null) {
			num2Image = null;
		}
		if (moneyImage != null) {
			moneyImage = null;
		}
		if (highlightImage != null) {
			highlightImage = null;
		}
		if (sprites != null) {
			for (int i = 0; i < sprites.length; ++i) {
				sprites[i].image = null;
				sprites[i] = null;
			}
			sprites = null;
		}
		if (textWindow != null) {
			textWindow = null;
		}
		if (popup != null) {
			popup = null;
		}
	}
	
	public final void handleKey(final int keyCode) {
		if (state == 1 || state == 8 || state == 3) {
			return;
		}
		switch (state) {
		case 0: {
			handleMenuKey(keyCode);
			break;
		}
		case 2: {
			handleConfirmKey(keyCode);
			break;
		}
		case 4:
		case 5:
		case 6:
		case 9:
		case 10:
		case 11:
		case 12: {
			popup.onKeyCode(keyCode);
			break;
		}
		case 7: {
			handleUpgradeKey(keyCode);
			break;
		}
		}
	}
	
	/**
	 * characterId is refreshed from the party slot for the current tab before the state switch,
	 * because every draw path reads it. Each popup state waits for drawMessage to return true,
	 * then resets the popup and returns to its prompt (2 or 7) or to browsing (0).
	 */
	public final void render(final Graphics g, final int x, final int y) {
		if (tabIndex == 0) {
			characterId = parent.game.party.slot1;
		}
		else if (tabIndex == 1) {
			characterId = parent.game.party.slot2;
		}
		else if (tabIndex == 2) {
			characterId = parent.game.party.slot3;
		}
		switch (state) {
		case 0:
		case 1: {
			drawMainPanel(g, x, y);
			break;
		}
		case 2:
		case 3: {
			drawPurchasePrompt(g);
			break;
		}
		case 4: {
			if (popup.drawMessage(parent.labels[11], g, false)) {
				popup.reset();
				state = 2;
			}
			break;
		}
		case 5: {
			if (popup.drawMessage(parent.labels[12], g, false)) {
				popup.reset();
				state = 2;
				// After the low-balance message, startCutscene runs only when sound and saving
				// are both enabled.
				if (GameConfig2.soundEnabled && parent.game.saveEnabled) {
					// The same call is repeated in state 9 under the same condition.
					parent.game.startCutscene(GameConfig2.missCount, parent.game.saveData, parent.game.saveData, false);
				}
			}
			break;
		}
		case 6: {
			if (popup.drawMessage(parent.labels[13], g, false)) {
				popup.reset();
				state = 0;
			}
			break;
		}
		case 7:
		case 8: {
			drawUpgradePrompt(g);
			break;
		}
		case 9: {
			if (popup.drawMessage(parent.labels[14], g, false)) {
				popup.reset();
				state = 7;
				if (GameConfig2.soundEnabled && parent.game.saveEnabled) {
					parent.game.startCutscene(GameConfig2.missCount, parent.game.saveData, parent.game.saveData, false);
				}
			}
			break;
		}
		case 10: {
			if (popup.drawMessage(parent.labels[15], g, false)) {
				popup.reset();
				state = 0;
			}
			break;
		}
		case 11: {
			if (popup.drawMessage(parent.labels[16], g, false)) {
				popup.reset();
				state = 2;
			}
			break;
		}
		case 12: {
			// States 11 and 12 show the same labels[16] message and differ only in returning to
			// the purchase or upgrade prompt.
			if (popup.drawMessage(parent.labels[16], g, false)) {
				popup.reset();
				state = 7;
			}
			break;
		}
		}
	}
	
	/**
	 * Key-up events reach the text window only while one of the two prompts, 2 or 7, is open.
	 */
	public final void handleTextKey(final int keyCode) {
		if (state == 1 || state == 8 || state == 3) {
			return;
		}
		switch (state) {
		case 2:
		case 7: {
			textWindow.handleKeyUp(keyCode);
			break;
		}
		}
	}
}
