/*
 * Drives the in-game menu of a new game from the stage map by key presses, through the shared
 * StageMapTest and NewGameTest helpers. openMenu opens the icon bar, openPage and openSystemPage
 * enter its pages, and openCuaHang and openShop go on from the system page to the buy and sell
 * screens. Each step waits on the state field of the current screen, reading the buy screen's
 * private field by reflection. It then checks the static game data behind it: CharacterStats,
 * SkillSlots, SkillManager, FlagTables and bag counts. Several tests change that data first to set
 * up a case such as no points or a full bag.
 */
package com.lorrovia.tmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.game.base.GameBase;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CharacterStats;
import unnamed.FlagTables;
import unnamed.GameConfig2;
import unnamed.GameMenu;
import unnamed.GameState;
import unnamed.InventoryScreen;
import unnamed.ItemUtil;
import unnamed.MainMenuScreen;
import unnamed.MainMenuScreen3;
import unnamed.QuizScreen;
import unnamed.ShopPanel;
import unnamed.SkillManager;
import unnamed.SkillMenuScreen;
import unnamed.SkillSlots;
import unnamed.StagePanel;
import unnamed.StoragePanel;

/** The in-game menu: its icon bar, its five pages, and the shop's buy and sell screens. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class InGameMenuTest {
	/**
	 * The same key codes as BattleTest.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, DOWN = 98, LEFT = 102, RIGHT = 104;
	// A stack of "Chỉ Huyết Tán" (item 0; 400 HP, price 80) is in the new game's bag.
	static final int POTION = 0, POTION_HP = 400, PRICE = 80;

	StageMapTest stage = new StageMapTest();
	NewGameTest run = stage.run;
	/**
	 * Set by openMenu. The page fields inside it fill in as pages are opened.
	 */
	MainMenuScreen panel;

	/** From a new game's stage map, the left soft key opens the icon bar. */
	void openMenu() {
		stage.atStage();
		run.key(LEFT_SOFT);
		// Game state 5 is the menu; the panel field is read only once it is non-null.
		run.waitFor("the in-game menu", 3000, () -> run.game().state == 5 && ((MainMenuScreen3) run.game()).panel != null);
		panel = ((MainMenuScreen3) run.game()).panel;
	}

	/** From the icon bar, opens page n (1 to 4) and waits until it is drawn. */
	void openPage(int n) {
		// Starting from icon 0, where openMenu leaves the cursor, n - 1 RIGHTs reach icon n - 1.
		for (int i = 1; i < n; i++) {
			run.key(RIGHT);
		}
		run.key(FIRE);
		// Picks the page object for n from a fresh array on every poll, so n must be 1 to 4. The
		// fifth page has its own helper.
		run.waitFor("page " + n, 3000, () -> panel.state == n
				&& new Object[] { panel.firstPage, panel.secondPage, panel.thirdPage, panel.fourthPage }[n - 1] != null);
		Play.wait(run.app, 300);
	}

	GameMenu openSystemPage() {
		openMenu();
		// Four RIGHTs from icon 0 reach the last icon, the system page.
		for (int i = 0; i < 4; i++) {
			run.key(RIGHT);
		}
		run.key(FIRE);
		run.waitFor("Hệ thống", 3000, () -> panel.fifthPage != null && panel.fifthPage.state == 0);
		return panel.fifthPage;
	}

	@Test
	public void theIconBarMovesOpensAPageAndReturnsToTheMap() {
		openMenu();
		assertEquals(0, panel.selectedItem);
		// Trace: 0, LEFT wraps to 4, RIGHT wraps to 0, RIGHT gives 1, LEFT gives 0, and four
		// RIGHTs give 4 again for page 5.
		run.key(LEFT);
		assertEquals("wraps to the last icon", 4, panel.selectedItem);
		run.key(RIGHT);
		run.key(RIGHT);
		assertEquals(1, panel.selectedItem);
		run.key(LEFT);
		for (int i = 0; i < 4; i++) {
			run.key(RIGHT);
		}
		run.key(FIRE);
		run.waitFor("page 5", 3000, () -> panel.state == 5);
		run.key(RIGHT_SOFT);
		run.waitFor("the icon bar", 3000, () -> panel.state == 0);
		// The first RIGHT_SOFT goes back from the page to the icon bar, and the second leaves the
		// menu for the map.
		run.key(RIGHT_SOFT);
		run.waitFor("the stage map", 3000, () -> run.game().state == 0);
	}

	@Test
	public void theSystemPagesMusicStepsTheVolume() {
		GameMenu system = openSystemPage();
		// The fourth row, after three DOWNs, is the music setting, state 4.
		for (int i = 0; i < 3; i++) {
			run.key(DOWN);
		}
		run.key(FIRE);
		run.waitFor("Âm nhạc", 3000, () -> system.state == 4);
		GameBase midlet = (GameBase) run.app.launchKey;
		assertEquals("the sound question was answered no", 0, midlet.volume);
		// The volume stays within 0 to 3: LEFT at 0 keeps 0, four RIGHTs stop at 3, and one LEFT
		// gives 2.
		run.key(LEFT);
		assertEquals(0, midlet.volume);
		for (int i = 0; i < 4; i++) {
			run.key(RIGHT);
		}
		assertEquals("3 is the loudest", 3, midlet.volume);
		run.key(LEFT);
		assertEquals(2, midlet.volume);
		run.key(FIRE);
		run.waitFor("the list", 3000, () -> system.state == 0);
	}

	@Test
	public void theSystemPagesHelpOpensAPageOfText() {
		GameMenu system = openSystemPage();
		// The fifth row is help. Its list is state 5, and a page of text is state -6.
		for (int i = 0; i < 4; i++) {
			run.key(DOWN);
		}
		run.key(FIRE);
		run.waitFor("Hướng dẫn: the list", 3000, () -> system.state == 5);
		Play.wait(run.app, 200);
		// The bitmap of the list is kept so that the page drawn later can be compared with it.
		Bitmap list = Play.draw(run.app);
		run.key(DOWN);
		run.key(FIRE);
		run.waitFor("the page", 3000, () -> system.state == -6);
		Play.wait(run.app, 200);
		assertFalse("the page's text replaces the list", list.sameAs(Play.draw(run.app)));
		run.key(RIGHT_SOFT);
		run.waitFor("the system list", 3000, () -> system.state == 0);
	}

	@Test
	public void backToTheTitleMenuAsksThenLeavesTheGameAndANewGameFollows() {
		GameMenu system = openSystemPage();
		// The sixth row asks the question, state 6. RIGHT_SOFT is the answer that leaves for the
		// title menu.
		for (int i = 0; i < 5; i++) {
			run.key(DOWN);
		}
		run.key(FIRE);
		run.waitFor("the question", 3000, () -> system.state == 6);
		run.key(LEFT_SOFT);
		run.waitFor("the left soft key stays", 3000, () -> system.state == 0);
		// The cursor is still on the same row, so FIRE asks again.
		run.key(FIRE);
		run.waitFor("the question", 3000, () -> system.state == 6);
		run.key(RIGHT_SOFT);
		GameBase midlet = (GameBase) run.app.launchKey;
		run.waitFor("the title menu", 20000, () -> midlet.stage != null && Display.getDisplay(null).getCurrent() == midlet.stage
				&& midlet.stage.state == 0);
		// Leaving the game clears the midlet's world. FIRE on the title menu then builds a new
		// one, which opens in state 9.
		assertTrue(midlet.world == null);
		run.key(FIRE);
		run.waitFor("a new game's intro", 20000, () -> midlet.world != null && Display.getDisplay(null).getCurrent() == midlet.world
				&& run.game().state == 9);
	}

	@Test
	public void theCharacterPageTakesAnItemOffAndEquipsItAndTheStatsFollow() {
		openMenu();
		openPage(1);
		StoragePanel page = panel.firstPage;
		int attack = CharacterStats.getAttack(0);
		// Trace: FIRE on the weapon slot offers three answers (state 5), and the second takes the
		// weapon off. That removes 840 attack and puts item 18 in the bag. FIRE then lists the
		// items for the slot, and FIRE equips the first of them, item 18, which restores
		// everything.
		assertEquals("the preset weapon of the first member", 18, SkillSlots.slots[0][0]);
		run.key(FIRE);
		run.waitFor("the three-way choice", 3000, () -> page.state == 5);
		run.key(DOWN);
		run.waitFor("its second answer", 3000, () -> page.choiceBox.selectedIndex() == 1);
		run.key(FIRE);
		run.waitFor("the page", 3000, () -> page.state == 0);
		assertEquals(-1, SkillSlots.slots[0][0]);
		assertEquals("the weapon gave 840 attack", attack - 840, CharacterStats.getAttack(0));
		assertEquals("it is back in the bag", 1, StageMapTest.count(18));
		run.key(FIRE);
		run.waitFor("the list of items for the slot", 3000, () -> page.state == 1 && page.itemIds != null);
		run.key(FIRE);
		run.waitFor("the page", 3000, () -> page.state == 0);
		assertEquals(18, SkillSlots.slots[0][0]);
		assertEquals(attack, CharacterStats.getAttack(0));
		assertEquals(0, StageMapTest.count(18));
	}

	@Test
	public void theSkillsPageLearnsAndUpgradesWithNguyenThanAndRefusesWithout() {
		openMenu();
		// Test setup: the first member has not learned his first skill (0) and his second (1) is at
		// level 3; he has no Nguyên Thần.
		Vector[] skills = SkillManager.skillData[0];
		// skillData[0] is a set of parallel Vector columns. Column 0 holds skill ids as strings
		// and column 1 their levels, so removing one index from every column drops skill 0's row.
		int learned = skills[0].indexOf("0");
		for (Vector column : skills) {
			column.removeElementAt(learned);
		}
		// Sets level "3" in the row whose id is "1".
		skills[1].setElementAt("3", skills[0].indexOf("1"));
		CharacterStats.itemResist[0] = 0;
		openPage(2);
		ShopPanel page = panel.secondPage;
		run.key(FIRE);
		run.waitFor("Có học không?", 3000, () -> page.state == 2);
		run.key(FIRE);
		// With no points the answer leads to the refusal, state 5, and the skill stays unlearned.
		run.waitFor("the refusal", 3000, () -> page.state == 5);
		assertFalse(SkillManager.isLearned(0, 0));
		run.key(FIRE);
		run.waitFor("the question again", 3000, () -> page.state == 2);
		// Points are granted while the question is shown again, so the next FIRE learns: 2000 - 1
		// = 1999. The upgrade then costs 3 × 500, leaving 1999 - 1500 = 499.
		CharacterStats.itemResist[0] = 2000;
		run.key(FIRE);
		run.waitFor("learned", 3000, () -> page.state == 6);
		assertTrue(SkillManager.isLearned(0, 0));
		assertEquals("the first skill costs 1", 1999, CharacterStats.itemResist[0]);
		run.key(FIRE);
		run.waitFor("the list", 3000, () -> page.state == 0);
		run.key(DOWN);
		run.key(FIRE);
		run.waitFor("Có nâng cấp không?", 3000, () -> page.state == 7);
		run.key(FIRE);
		run.waitFor("upgraded", 3000, () -> page.state == 10);
		assertEquals(4, SkillManager.getSkillLevel(0, 1));
		assertEquals("level 3 to 4 costs 3 x 500", 499, CharacterStats.itemResist[0]);
	}

	@Test
	public void theItemsPageUsesAPotionOnAMemberAndSellsOne() {
		openMenu();
		// HP 1 keeps the potion's 400 from being cut off, so the expected HP is 401.
		CharacterStats.hp[0] = 1;
		int potions = StageMapTest.count(POTION), money = CharacterStats.selectedIndex;
		openPage(3);
		InventoryScreen page = panel.thirdPage;
		run.key(FIRE);
		run.waitFor("the consumables", 3000, () -> page.state == 1);
		run.key(FIRE);
		run.waitFor("Sử dụng, Bán, Trở về", 3000, () -> page.state == 2);
		run.key(FIRE);
		run.waitFor("the members", 3000, () -> page.state == 3);
		run.key(FIRE);
		run.waitFor("the potion used", 3000, () -> page.state == 1);
		assertEquals(1 + POTION_HP, CharacterStats.hp[0]);
		assertEquals(potions - 1, StageMapTest.count(POTION));
		run.key(FIRE);
		run.waitFor("Sử dụng, Bán, Trở về", 3000, () -> page.state == 2);
		run.key(DOWN);
		run.waitFor("Bán", 3000, () -> page.menu.selectedIndex() == 1);
		// The quantity screen starts at 1. One potion is used and one sold, so the count falls by
		// 2, and the money rises by 80 / 4 = 20.
		run.key(FIRE);
		run.waitFor("the quantity", 3000, () -> page.state == 10);
		run.key(FIRE);
		run.waitFor("sold", 3000, () -> page.state == 11);
		run.key(FIRE);
		run.waitFor("the bag", 3000, () -> page.state == 1);
		assertEquals(potions - 2, StageMapTest.count(POTION));
		assertEquals("sold for a quarter of its price", money + PRICE / 4, CharacterStats.selectedIndex);
	}

	@Test
	public void theCultivationPageSpendsPointsOnTheNextLevel() {
		openMenu();
		// Test setup: the story step from which the page opens, and the points for the first level.
		GameState.current = GameConfig2.bufferSize;
		CharacterStats.itemResist[0] = 5000;
		int attack = CharacterStats.getAttack(0);
		openPage(4);
		SkillMenuScreen page = panel.fourthPage;
		run.key(FIRE);
		run.waitFor("the question", 3000, () -> page.state == 1);
		run.key(FIRE);
		run.waitFor("the first level", 3000, () -> page.state == 4);
		assertTrue(FlagTables.flagGrid1[0][0]);
		assertEquals(0, CharacterStats.itemResist[0]);
		assertEquals(attack + 60, CharacterStats.getAttack(0));
		run.key(FIRE);
		run.waitFor("the page", 3000, () -> page.state == 0);
		run.key(FIRE);
		run.waitFor("the question", 3000, () -> page.state == 1);
		run.key(FIRE);
		run.waitFor("too few points for the second level", 3000, () -> page.state == 3);
		assertFalse(FlagTables.flagGrid1[0][1]);
		assertEquals(attack + 60, CharacterStats.getAttack(0));
	}

	/** The buy screen's state: 0 the list, 1 the quantity, 3 bought, 4 no room, 5 too little money. */
	static int state(StagePanel shop) {
		try {
			// The field is read by reflection because it is not accessible from here. Any failure
			// becomes an AssertionError, so the wait fails at once.
			java.lang.reflect.Field state = StagePanel.class.getDeclaredField("state");
			state.setAccessible(true);
			return state.getInt(shop);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** On the system page, 5 on "Cửa hàng" asks Mua / Bán. */
	GameMenu openCuaHang() {
		// Needs the system page open on its list with the cursor on its first row, Cửa hàng, as
		// openSystemPage leaves it.
		GameMenu system = panel.fifthPage;
		run.key(FIRE);
		run.waitFor("Mua, Bán", 3000, () -> system.state == 1);
		return system;
	}

	/** From the system page's list: Cửa hàng, Mua, then the kind in row `row`. */
	StagePanel openShop(int row) {
		GameMenu system = openCuaHang();
		// FIRE on Mua shows the kinds, state -2. Each DOWN is followed by a pause so the cursor
		// moves before the next key.
		run.key(FIRE);
		run.waitFor("the kinds", 3000, () -> system.state == -2);
		for (int i = 0; i < row; i++) {
			run.key(DOWN);
			Play.wait(run.app, 300);
		}
		run.key(FIRE);
		run.waitFor("the buy screen", 3000, () -> run.game().state == 6 && run.game().shopScreen != null);
		return run.game().shopScreen;
	}

	@Test
	public void theShopSellsItemsOfItsKindAndRefusesWithTooLittleMoneyOrNoRoom() {
		openSystemPage();
		StagePanel shop = openShop(0);
		int money = CharacterStats.selectedIndex, potions = StageMapTest.count(POTION);
		run.key(FIRE);
		run.waitFor("the quantity", 3000, () -> state(shop) == 1);
		// Trace: the quantity starts at 1, and two RIGHTs make 3, costing 3 × 80 = 240.
		run.key(RIGHT);
		run.key(RIGHT);
		run.key(FIRE);
		run.waitFor("bought", 3000, () -> state(shop) == 3);
		assertEquals(money - 3 * PRICE, CharacterStats.selectedIndex);
		assertEquals(potions + 3, StageMapTest.count(POTION));
		run.key(FIRE);
		run.waitFor("the list", 3000, () -> state(shop) == 0);
		// One below the price: buying even one must be refused (state 5), leaving money and bag
		// unchanged.
		CharacterStats.selectedIndex = PRICE - 1;
		run.key(FIRE);
		run.waitFor("the quantity", 3000, () -> state(shop) == 1);
		run.key(FIRE);
		run.waitFor("too little money", 3000, () -> state(shop) == 5);
		assertEquals(PRICE - 1, CharacterStats.selectedIndex);
		assertEquals(potions + 3, StageMapTest.count(POTION));
		run.key(FIRE);
		run.waitFor("the list", 3000, () -> state(shop) == 0);
		run.key(RIGHT_SOFT);
		run.waitFor("the system page", 3000, () -> run.game().state == 5 && panel.fifthPage.state == 0);

		// 18 kinds of equipment fill the bag; level-10 gear starts with item 14.
		for (int item = 15; item < 33; item++) {
			// Items 15 to 32 are 18 ids. The money is set high so that only the lack of room can
			// refuse item 14, the first row of the gear kind.
			ItemUtil.addToStock(String.valueOf(item));
		}
		CharacterStats.selectedIndex = 100000;
		StagePanel gear = openShop(1);
		run.key(FIRE);
		run.waitFor("the quantity", 3000, () -> state(gear) == 1);
		run.key(FIRE);
		run.waitFor("no room", 3000, () -> state(gear) == 4);
		assertEquals(100000, CharacterStats.selectedIndex);
		assertEquals(0, StageMapTest.count(14));
	}

	@Test
	public void theSellScreenSwitchesBagsAndSellsAQuantity() {
		openSystemPage();
		openCuaHang();
		// DOWN on the Mua/Bán question picks Bán, which opens the sell screen as game state 7.
		run.key(DOWN);
		Play.wait(run.app, 300);
		run.key(FIRE);
		run.waitFor("the sell screen", 3000, () -> run.game().state == 7 && run.game().battleScreen != null);
		QuizScreen sell = run.game().battleScreen;
		// DOWN switches the sell screen's bag: 0 to 1 and back to 0.
		run.key(DOWN);
		assertEquals("equipment", 1, sell.mode);
		run.key(DOWN);
		assertEquals("consumables", 0, sell.mode);
		int money = CharacterStats.selectedIndex, potions = StageMapTest.count(POTION);
		run.key(FIRE);
		run.waitFor("the bag", 3000, () -> sell.state == 1);
		Play.wait(run.app, 300);
		run.key(FIRE);
		run.waitFor("the quantity", 3000, () -> sell.state == 2);
		// One RIGHT raises the quantity from 1 to 2, so two potions go and the money rises by 2 ×
		// 20 = 40.
		run.key(RIGHT);
		run.key(FIRE);
		run.waitFor("sold", 3000, () -> sell.state == 4);
		assertEquals(potions - 2, StageMapTest.count(POTION));
		run.key(FIRE);
		run.waitFor("the bag", 3000, () -> sell.state == 1);
		assertEquals(money + 2 * (PRICE / 4), CharacterStats.selectedIndex);
		// Two RIGHT_SOFTs leave the sell screen and return to the menu, state 5.
		run.key(RIGHT_SOFT);
		run.key(RIGHT_SOFT);
		run.waitFor("the system page", 3000, () -> run.game().state == 5);
	}
}
