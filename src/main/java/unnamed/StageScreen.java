/*
 * Builds and runs a set of map stages chosen by the inherited stageId. onUpdate sets the row
 * height and three messages, then sends stageId to a build method. That method loads the map,
 * picking the layout by entryPoint where a stage has more than one, and adds exits, save points,
 * chests, monsters, NPCs and animations. onPaint sends stageId to the matching update method,
 * which reads checkEvent("shijian") and answers with gotoStage, startEvent, playStory or
 * resetEvent. GameState.current gates which objects appear and which answers apply, and isFinished
 * raises it by one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import unnamed.audio.SoundManager;

/**
 * Every build and update method relies on fields and helpers inherited from GameCore: stageId,
 * entryPoint, menuLayer, hudLayer, animator and slotHeight. The class also implements Painter,
 * though its paint method draws nothing.
 */
public final class StageScreen extends GameCore implements Painter {

	public StageScreen(GameScreen parent) {
		super(parent);
		// Stores this object in the inherited painter field, so the Painter it supplies is this
		// class's empty paint method.
		this.painter = this;
	}

	/**
	 * entryPoint picks one of two loadMap calls that differ only in their first five numbers; the
	 * later number and both names are shared. With an entryPoint other than 1 or 2 no map is
	 * loaded, but the exits, save point, chests and NPCs below are still added.
	 */
	private void buildStage4() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "ztc", "wuti02", -36, 0, 164, 124, 4, 3, "mj1");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "ztc", "wuti02", -284, -496, 156, 172, 5, 3, "mj1");
		}

		this.addExits(new int[][]{{190, 13}, {431, 682}}, "/other/exit");
		this.addSavePoints(new int[][]{{290, 524}}, "/other/save");
		// Each chest call takes a position per chest, a pair per chest and an id per chest, and in
		// every call here the three arrays have equal length. Across all stages in this file the
		// ids run from 0 to 66 with none repeated, so a new chest needs an id not yet in use, such
		// as 67.
		this.addChests(new int[][]{{432, 111}}, new int[][]{{1, 12}}, new int[]{6}, "/other/box1");
		this.addBigChests(new int[][]{{144, 275}, {416, 372}}, new int[][]{{1, 46}, {1, 13}}, new int[]{7, 8}, "/other/box2");
		// one row of 11 values per NPC
		this.addNpcs(new int[][]{{17, 168, 397, 2, 0, 0, 0, 0, 1, 0, 0}, {17, 224, 573, 0, 0, 0, 0, 0, 1, 0, 0}, {17, 392, 136, 1, 0, 0, 0, 0, 1, 0, 0}, {7, 576, 150, 4, 0, 0, 0, 0, 1, 0, 0}, {6, 375, 282, 4, 0, 0, 0, 0, 1, 0, 0}});
		this.createNoticeBroadcaster();
	}

	/**
	 * Result 0 moves to stage 2, which has one layout, and result 1 starts event 2. Other results
	 * do nothing, because there is no default; case 1 ends the switch, so it needs no break.
	 */
	private void updateStage4() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(2, 1);
				break;
			case 1:
				this.startEvent(2);
		}

	}

	/**
	 * Stage 5 has a single layout whatever the entryPoint. It gets one exit, no save point and no
	 * NPCs, and its nine monsters use the same image path as every other stage here.
	 */
	private void buildStage5() {
		this.loadMap(this.stageId, "ylx", "wuti02", -180, -496, 156, 188, 5, 4, "mj2");
		this.addExits(new int[][]{{326, 700}}, "/other/exit");
		this.addChests(new int[][]{{52, 133}, {547, 437}, {484, 437}}, new int[][]{{1, 10}, {1, 12}, {1, 11}}, new int[]{9, 10, 11}, "/other/box1");
		this.addBigChests(new int[][]{{549, 126}, {48, 462}}, new int[][]{{1, 13}, {1, 54}}, new int[]{12, 13}, "/other/box2");
		this.addMonsters(new int[][]{{84, 518}, {124, 645}, {233, 501}, {544, 486}, {493, 635}, {408, 506}, {362, 358}, {538, 288}, {442, 168}}, "/other/guai");
	}

	/**
	 * Only result 0 is acted on. It leads to stage 6 with entry 1, the first layout in
	 * buildStage6. The empty default leaves any other result alone, unlike the stages that call
	 * resetEvent.
	 */
	private void updateStage5() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(6, 1);
			default:
		}
	}

	/**
	 * Entry 1 matches what stage 5 sends and entry 2 what stage 7 sends, so the player appears at
	 * the side they came from.
	 */
	private void buildStage6() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "wyt", "wuti02", 0, -8, 116, 116, 4, 5, "mj3");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "wyt", "wuti02", -252, -128, 164, 204, 5, 5, "mj3");
		}

		this.addExits(new int[][]{{110, 14}, {406, 328}}, "/other/exit");
		this.addMonsters(new int[][]{{557, 302}, {574, 174}, {158, 146}, {69, 294}, {383, 99}}, "/other/guai");
		this.createNoticeBroadcaster();
	}

	private void updateStage6() {
		switch (this.checkEvent("shijian")) {
			case 0:
				// Only at progress exactly 138 does the first result play story 100 instead of
				// going back to stage 5; at 137 or 139 the move to stage 5 happens.
				if (GameState.current == 138) {
					this.playStory(100);
				} else {
					this.gotoStage(5, 1);
				}
				break;
			case 1:
				this.gotoStage(7, 1);
				break;
			default:
				// Results other than 0 and 1 call resetEvent here, while several other stages
				// simply ignore them.
				this.resetEvent();
		}

	}

	/**
	 * Entry 1 is the value stage 6 sends. Both layouts share the same exits, save point, chests
	 * and eight monsters.
	 */
	private void buildStage7() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "tjj", "wuti02", -204, -8, 164, 124, 4, 6, "mj2");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "tjj", "wuti02", -148, -496, 164, 188, 5, 6, "mj2");
		}

		this.addExits(new int[][]{{358, 14}, {303, 696}}, "/other/exit");
		this.addSavePoints(new int[][]{{316, 406}}, "/other/save");
		this.addChests(new int[][]{{180, 180}, {212, 452}}, new int[][]{{1, 11}, {1, 6}}, new int[]{14, 15}, "/other/box1");
		this.addBigChests(new int[][]{{98, 433}}, new int[][]{{1, 52}}, new int[]{16}, "/other/box2");
		this.addMonsters(new int[][]{{206, 531}, {39, 486}, {74, 609}, {412, 563}, {428, 420}, {530, 307}, {562, 513}, {165, 208}}, "/other/guai");
	}

	/**
	 * Result 0 returns to stage 6 with entry 2, which loads buildStage6's second layout. Result 1
	 * starts event 0 and, as the last case, needs no break.
	 */
	private void updateStage7() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(6, 2);
				break;
			case 1:
				this.startEvent(0);
		}

	}

	/**
	 * Stage 10 has one layout. Stage 11 sends entry 2 toward stage 12, not here, and this method
	 * ignores entryPoint either way.
	 */
	private void buildStage10() {
		this.loadMap(this.stageId, "zqt", "wuti02", -20, -128, 164, 196, 5, 7, "rjcz");
		this.addExits(new int[][]{{174, 333}}, "/other/exit");
		this.addBigChests(new int[][]{{248, 270}}, new int[][]{{1, 57}}, new int[]{17}, "/other/box2");
		// NPCs and the notice broadcaster exist only while isCurrent(60) is false and progress is
		// below 102. For example, at 101 they appear and at 102 they do not. 102 is also the first
		// value at which buildStage11 adds monsters, so the two stages switch over at the same
		// point.
		if (!GameState.isCurrent(60) && GameState.current < 102) {
			this.addNpcs(new int[][]{{8, 184, 130, 4, 0, 0, 0, 0, 1, 2, 3}, {11, 144, 150, 4, 0, 0, 0, 0, 1, 0, 2}, {11, 224, 150, 4, 0, 0, 0, 0, 1, 0, 2}});
			this.createNoticeBroadcaster();
		}
	}

	/**
	 * Result 0 leads to stage 11 with entry 1, that stage's first layout; other results are
	 * ignored.
	 */
	private void updateStage10() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(11, 1);
			default:
		}
	}

	/**
	 * Three layouts exist. Stage 10 sends entry 1 and stage 12 sends entry 2; with any value
	 * outside 1 to 3, no map is loaded.
	 */
	private void buildStage11() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "nxh", "wuti02", -148, -132, 164, 124, 4, 8, "rjcz");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "nxh", "wuti02", 0, -492, 120, 124, 4, 8, "rjcz");
		} else if (this.entryPoint == 3) {
			this.loadMap(this.stageId, "nxh", "wuti02", -292, -496, 156, 180, 5, 8, "rjcz");
		}

		this.addExits(new int[][]{{302, 138}, {438, 691}, {110, 507}}, "/other/exit");
		this.addSavePoints(new int[][]{{346, 480}}, "/other/save");
		this.addChests(new int[][]{{377, 169}, {251, 599}}, new int[][]{{1, 2}, {1, 3}}, new int[]{18, 19}, "/other/box1");
		this.addBigChests(new int[][]{{95, 406}}, new int[][]{{1, 55}}, new int[]{20}, "/other/box2");
		// Monsters are gated by progress from 102 up, the reverse of stage 10's NPC check.
		if (GameState.current >= 102) {
			this.addMonsters(new int[][]{{436, 528}, {241, 390}, {409, 368}, {551, 372}, {558, 269}, {418, 216}, {167, 205}, {60, 212}}, "/other/guai");
		}

		// These four NPCs are added at every progress value, unlike stage 10's, which depend on
		// progress.
		this.addNpcs(new int[][]{{16, 168, 561, 0, 0, 0, 0, 0, 1, 0, 5}, {16, 75, 561, 1, 0, 0, 0, 0, 1, 0, 0}, {16, 90, 165, 2, 0, 0, 0, 0, 1, 0, 0}, {16, 300, 528, 3, 0, 0, 0, 0, 1, 0, 0}});
		this.createNoticeBroadcaster();
	}

	/**
	 * Result 0 goes back to stage 10, result 1 goes on to stage 12, and result 2 depends on
	 * progress. Anything else calls resetEvent.
	 */
	private void updateStage11() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(10, 1);
				break;
			case 1:
				this.gotoStage(12, 1);
				break;
			case 2:
				// At progress 64 or 82, result 2 plays story 100; at any other value it starts
				// event 3.
				if (GameState.current != 64 && GameState.current != 82) {
					this.startEvent(3);
				} else {
					this.playStory(100);
				}
				break;
			default:
				this.resetEvent();
		}

	}

	/**
	 * One layout with a single exit and two big chests. The second chest's pair starts with 2,
	 * where most pairs in this file start with 1.
	 */
	private void buildStage12() {
		this.loadMap(this.stageId, "xxf", "wuti02", -20, -128, 164, 196, 5, 9, "rjcz");
		this.addExits(new int[][]{{175, 333}}, "/other/exit");
		this.addBigChests(new int[][]{{96, 282}, {263, 248}}, new int[][]{{1, 51}, {2, 10}}, new int[]{21, 22}, "/other/box2");
	}

	/**
	 * Returns to stage 11 with entry 2, its second layout, so the player appears at that stage's
	 * second position set.
	 */
	private void updateStage12() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(11, 2);
			default:
		}
	}

	/**
	 * The two animated objects share the image path and the numbers 12, 24 and 4 with those in
	 * buildStage15.
	 */
	private void buildStage13() {
		this.loadMap(this.stageId, "ynz", "wuti02", -92, -496, 164, 196, 5, 10, "rj");
		this.addExits(new int[][]{{247, 701}}, "/other/exit");
		this.addChests(new int[][]{{403, 548}}, new int[][]{{1, 38}}, new int[]{23}, "/other/box1");
		this.addMonsters(new int[][]{{381, 561}, {504, 616}, {570, 536}, {507, 419}, {35, 315}, {81, 164}}, "/other/guai");
		this.addAnimatedObjects(new int[][]{{242, 111}, {338, 111}}, "/other/hy", 12, 24, 4);
	}

	/**
	 * Result 0 leads to stage 14 with entry 1; other results are ignored.
	 */
	private void updateStage13() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(14, 1);
			default:
		}
	}

	/**
	 * Entry 1 is what stage 13 sends. The layouts differ in their first five numbers only.
	 */
	private void buildStage14() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "bxl", "wuti02", -124, 0, 164, 124, 4, 11, "rj");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "bxl", "wuti02", -68, -496, 156, 184, 5, 11, "rj");
		}

		this.addExits(new int[][]{{279, 8}, {215, 696}}, "/other/exit");
		this.addSavePoints(new int[][]{{390, 84}}, "/other/save");
		this.addChests(new int[][]{{116, 244}, {532, 467}, {331, 242}, {52, 467}}, new int[][]{{1, 12}, {1, 1}, {1, 50}, {1, 0}}, new int[]{24, 25, 26, 27}, "/other/box1");
		this.addMonsters(new int[][]{{437, 570}, {477, 462}, {426, 317}, {461, 175}, {277, 281}, {141, 288}}, "/other/guai");
	}

	/**
	 * Result 0 goes back to stage 13, which has a single layout, and result 1 starts event 0.
	 */
	private void updateStage14() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(13, 1);
				break;
			case 1:
				this.startEvent(0);
			default:
		}
	}

	/**
	 * Stage 15 has one layout. Stage 17 sends it entry 2, but this method does not read
	 * entryPoint.
	 */
	private void buildStage15() {
		this.loadMap(this.stageId, "dhxs", "wuti02", -124, -496, 156, 204, 5, 12, "mj3");
		this.addExits(new int[][]{{270, 701}}, "/other/exit");
		this.addSavePoints(new int[][]{{293, 512}}, "/other/save");
		this.addChests(new int[][]{{275, 163}, {267, 364}, {83, 482}}, new int[][]{{1, 3}, {1, 5}, {1, 9}}, new int[]{28, 29, 30}, "/other/box1");
		this.addMonsters(new int[][]{{184, 549}, {254, 417}, {116, 360}, {562, 508}, {400, 561}, {482, 345}}, "/other/guai");
		this.addAnimatedObjects(new int[][]{{81, 142}, {209, 142}}, "/other/hy", 12, 24, 4);
	}

	/**
	 * Result 0 leads on to stage 17 with entry 1, its first layout.
	 */
	private void updateStage15() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(17, 1);
			default:
		}
	}

	/**
	 * Stage 16 is reached only through stage 17's result 3, and its single exit leads back there.
	 */
	private void buildStage16() {
		this.loadMap(this.stageId, "dhz", "wuti02", 0, -128, 72, 168, 7, 13, "mj3");
		this.addExits(new int[][]{{12, 262}}, "/other/exit");
		this.addMonsters(new int[][]{{90, 148}, {176, 66}, {272, 195}, {333, 295}, {525, 303}}, "/other/guai");
	}

	/**
	 * Returns with entry 3, which selects the third layout in buildStage17.
	 */
	private void updateStage16() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(17, 3);
			default:
		}
	}

	/**
	 * Three layouts exist: stage 15 sends entry 1 and stage 16 sends entry 3. The three exits and
	 * the monsters are the same for all of them.
	 */
	private void buildStage17() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "mhy", "wuti02", -308, 0, 164, 120, 4, 14, "mj3");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "mhy", "wuti02", -320, -496, 200, 204, 5, 14, "mj3");
		} else if (this.entryPoint == 3) {
			this.loadMap(this.stageId, "mhy", "wuti02", -320, -488, 256, 124, 6, 14, "mj3");
		}

		this.addExits(new int[][]{{462, 14}, {510, 700}, {609, 572}}, "/other/exit");
		this.addChests(new int[][]{{84, 452}}, new int[][]{{1, 8}}, new int[]{31}, "/other/box1");
		this.addBigChests(new int[][]{{455, 301}}, new int[][]{{1, 61}}, new int[]{32}, "/other/box2");
		this.addMonsters(new int[][]{{310, 500}, {372, 188}, {56, 128}, {64, 559}, {176, 668}}, "/other/guai");
		this.createNoticeBroadcaster();
	}

	/**
	 * Result 0 goes back to stage 15, and results 1 and 3 depend on progress. Result 2 has no
	 * case, so it falls to resetEvent, as does any value above 3.
	 */
	private void updateStage17() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(15, 2);
				break;
			case 1:
				// At progress 2 or 6, both result 1 and result 3 play story 100 instead of
				// starting event 1 or entering stage 16. At 3, 4 or 5 the normal action runs.
				if (GameState.current != 2 && GameState.current != 6) {
					this.startEvent(1);
				} else {
					this.playStory(100);
				}
				break;
			case 3:
				if (GameState.current != 2 && GameState.current != 6) {
					this.gotoStage(16, 1);
				} else {
					this.playStory(100);
				}
				break;
			default:
				this.resetEvent();
		}

	}

	/**
	 * One layout with ten monsters, the most of any stage here along with stage 3.
	 */
	private void buildStage18() {
		this.loadMap(this.stageId, "dsj", "wuti02", 0, -496, 76, 188, 7, 15, "rj");
		this.addExits(new int[][]{{12, 652}}, "/other/exit");
		this.addChests(new int[][]{{115, 284}, {114, 531}}, new int[][]{{1, 1}, {1, 5}}, new int[]{33, 34}, "/other/box1");
		this.addBigChests(new int[][]{{458, 285}, {105, 141}}, new int[][]{{1, 13}, {1, 6}}, new int[]{35, 36}, "/other/box2");
		this.addMonsters(new int[][]{{234, 601}, {186, 417}, {338, 475}, {392, 411}, {557, 442}, {574, 306}, {257, 322}, {554, 139}, {145, 163}, {98, 323}}, "/other/guai");
	}

	/**
	 * Result 0 leads to stage 20 with entry 1; other results are ignored.
	 */
	private void updateStage18() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(20, 1);
			default:
		}
	}

	/**
	 * Stage 18 sends entry 1 and stage 21 sends entry 2.
	 */
	private void buildStage20() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "sjd", "wuti02", -320, -116, 256, 124, 6, 16, "rj");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "sjd", "wuti02", 0, -496, 120, 196, 5, 16, "rj");
		}

		this.addExits(new int[][]{{609, 204}, {111, 701}}, "/other/exit");
		this.addSavePoints(new int[][]{{269, 231}}, "/other/save");
		this.addChests(new int[][]{{147, 259}}, new int[][]{{1, 9}}, new int[]{37}, "/other/box1");
		this.addMonsters(new int[][]{{278, 568}, {438, 612}, {537, 505}, {80, 524}, {52, 163}, {268, 169}, {390, 62}, {446, 253}, {553, 77}}, "/other/guai");
	}

	/**
	 * Result 0 goes back to stage 18 and result 1 goes on to stage 21. Case 1 falls into the empty
	 * default, which does nothing more.
	 */
	private void updateStage20() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(18, 1);
				break;
			case 1:
				this.gotoStage(21, 1);
			default:
		}
	}

	/**
	 * Entry 1 is what stage 20 sends. A single NPC and the notice broadcaster are added at every
	 * progress value.
	 */
	private void buildStage21() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "xhh", "wuti02", 0, 0, 128, 120, 4, 17, "rj");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "xhh", "wuti02", -320, -128, 168, 196, 5, 17, "rj");
		}

		this.addExits(new int[][]{{118, 14}, {478, 334}}, "/other/exit");
		this.addSavePoints(new int[][]{{198, 81}}, "/other/save");
		this.addBigChests(new int[][]{{330, 91}, {468, 139}, {548, 85}}, new int[][]{{1, 43}, {1, 31}, {1, 49}}, new int[]{38, 39, 40}, "/other/box2");
		this.addMonsters(new int[][]{{456, 93}, {357, 297}}, "/other/guai");
		this.addNpcs(new int[][]{{18, 392, 212, 0, 0, 0, 0, 0, 1, 0, 3}});
		this.createNoticeBroadcaster();
	}

	private void updateStage21() {
		switch (this.checkEvent("shijian")) {
			case 0:
				// At progress exactly 68, leaving by result 0 plays story 100 instead of returning
				// to stage 20 with entry 2.
				if (GameState.current == 68) {
					this.playStory(100);
				} else {
					this.gotoStage(20, 2);
				}
				break;
			case 1:
				// Result 1 starts event 5, and any other value calls resetEvent.
				this.startEvent(5);
				break;
			default:
				this.resetEvent();
		}

	}

	/**
	 * Stage 23 sends entry 1 and stage 24 sends entry 2.
	 */
	private void buildStage22() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "wxd", "wuti02", -320, -32, 248, 116, 6, 18, "mj1");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "wxd", "wuti02", -268, -496, 156, 188, 5, 18, "mj1");
		}

		this.addExits(new int[][]{{609, 113}, {414, 694}}, "/other/exit");
		this.addSavePoints(new int[][]{{277, 438}}, "/other/save");
		this.addChests(new int[][]{{67, 309}}, new int[][]{{1, 5}}, new int[]{41}, "/other/box1");
		this.addBigChests(new int[][]{{381, 380}, {86, 429}}, new int[][]{{1, 39}, {1, 45}}, new int[]{42, 43}, "/other/box2");
		this.addMonsters(new int[][]{{432, 421}, {365, 505}, {470, 127}, {381, 198}, {240, 97}, {230, 335}, {195, 490}, {82, 470}}, "/other/guai");
		// The NPC whose row starts with 1003 is added only for progress 92 through 98 inclusive.
		// Inside that range, updateStage22 reacts to 94 and 98.
		if (GameState.current >= 92 && GameState.current <= 98) {
			this.addNpcs(new int[][]{{1003, 167, 252, 2, 0, 0, 0, 0, 1, -999, -999}});
		}

		this.createNoticeBroadcaster();
	}

	private void updateStage22() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(23, 1);
				break;
			case 1:
				// Result 1 plays story 100 at progress 94 and story 101 at progress 98. At any
				// other value, such as 95, it moves to stage 24 with entry 1.
				if (GameState.current == 94) {
					this.playStory(100);
				} else if (GameState.current == 98) {
					this.playStory(101);
				} else {
					this.gotoStage(24, 1);
				}
				break;
			default:
				this.resetEvent();
		}

	}

	/**
	 * One layout. The third small chest's pair starts with 2, like a few other chests here.
	 */
	private void buildStage23() {
		this.loadMap(this.stageId, "wtq", "wuti02", 0, -440, 68, 124, 7, 19, "mj1");
		this.addExits(new int[][]{{12, 526}}, "/other/exit");
		this.addChests(new int[][]{{115, 443}, {227, 451}, {500, 610}}, new int[][]{{1, 2}, {1, 9}, {2, 1}}, new int[]{44, 45, 46}, "/other/box1");
		this.addBigChests(new int[][]{{81, 303}}, new int[][]{{1, 21}}, new int[]{47}, "/other/box2");
		this.addMonsters(new int[][]{{443, 758}, {168, 485}, {280, 569}, {436, 514}, {367, 140}, {328, 347}}, "/other/guai");
	}

	/**
	 * Returns to stage 22 with entry 1, its first layout.
	 */
	private void updateStage23() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(22, 1);
			default:
		}
	}

	/**
	 * Entry 1 is what stage 22 sends. Both layouts share the save point, chests and monsters.
	 */
	private void buildStage24() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "bcs", "wuti02", -320, -4, 200, 116, 4, 20, "shl");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "bcs", "wuti02", -12, -496, 156, 188, 5, 20, "shl");
		}

		this.addExits(new int[][]{{511, 14}, {158, 701}}, "/other/exit");
		this.addSavePoints(new int[][]{{317, 272}}, "/other/save");
		this.addChests(new int[][]{{397, 564}}, new int[][]{{2, 4}}, new int[]{48}, "/other/box1");
		this.addBigChests(new int[][]{{163, 543}, {549, 314}}, new int[][]{{1, 12}, {1, 57}}, new int[]{49, 50}, "/other/box2");
		this.addMonsters(new int[][]{{136, 482}, {83, 267}, {281, 217}, {186, 115}, {417, 596}, {492, 497}, {530, 324}, {388, 366}}, "/other/guai");
	}

	/**
	 * Result 0 goes back to stage 22 with entry 2, and result 1 starts event 4.
	 */
	private void updateStage24() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(22, 2);
				break;
			case 1:
				this.startEvent(4);
			default:
		}
	}

	/**
	 * Entry 1 is what stage 27 sends. The two layouts differ in their first five numbers.
	 */
	private void buildStage26() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "hps", "wuti02", -252, 0, 156, 124, 4, 22, "shl");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "hps", "wuti02", -188, -496, 156, 196, 5, 22, "shl");
		}

		this.addExits(new int[][]{{399, 14}, {334, 701}}, "/other/exit");
		this.addSavePoints(new int[][]{{293, 545}}, "/other/save");
		this.addChests(new int[][]{{130, 483}}, new int[][]{{1, 5}}, new int[]{51}, "/other/box1");
		this.addMonsters(new int[][]{{135, 529}, {459, 465}, {572, 288}, {555, 136}, {85, 164}}, "/other/guai");
	}

	/**
	 * Result 0 leads to stage 27, which has one layout, and result 1 starts event 2.
	 */
	private void updateStage26() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(27, 1);
				break;
			case 1:
				this.startEvent(2);
			default:
		}
	}

	/**
	 * Stage 27 has a single layout with a save point, one small chest and one big chest.
	 */
	private void buildStage27() {
		this.loadMap(this.stageId, "whx", "wuti02", -164, -496, 164, 192, 5, 23, "mj2");
		this.addExits(new int[][]{{318, 696}}, "/other/exit");
		this.addSavePoints(new int[][]{{396, 498}}, "/other/save");
		this.addChests(new int[][]{{212, 467}}, new int[][]{{1, 6}}, new int[]{52}, "/other/box1");
		this.addBigChests(new int[][]{{106, 311}}, new int[][]{{2, 11}}, new int[]{53}, "/other/box2");
		this.addMonsters(new int[][]{{152, 368}, {332, 554}, {493, 486}, {114, 603}, {203, 496}}, "/other/guai");
	}

	/**
	 * Returns to stage 26 with entry 1.
	 */
	private void updateStage27() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(26, 1);
			default:
		}
	}

	/**
	 * Stage 25 is built from onUpdate's case 25 even though this method sits after stage 27 in the
	 * file. Its exit leads to stage 3.
	 */
	private void buildStage25() {
		this.loadMap(this.stageId, "wsd", "wuti02", -260, -496, 164, 192, 5, 21, "shl");
		this.addExits(new int[][]{{415, 696}}, "/other/exit");
		this.addChests(new int[][]{{101, 327}, {396, 563}}, new int[][]{{1, 3}, {1, 4}}, new int[]{54, 55}, "/other/box1");
		this.addBigChests(new int[][]{{414, 342}}, new int[][]{{1, 39}}, new int[]{56}, "/other/box2");
		this.addMonsters(new int[][]{{56, 274}, {135, 409}, {153, 578}, {291, 596}, {478, 569}, {517, 404}, {539, 118}, {503, 250}}, "/other/guai");
	}

	/**
	 * Result 0 leads to stage 3 with entry 1; other results are ignored.
	 */
	private void updateStage25() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(3, 1);
			default:
		}
	}

	/**
	 * Entry 1 is what stage 25 sends. The seven chests here use ids 57 to 63.
	 */
	private void buildStage3() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "dhy", "wuti02", -220, -4, 156, 116, 4, 2, "shl");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "dhy", "wuti02", -52, -496, 164, 192, 5, 2, "shl");
		}

		this.addExits(new int[][]{{366, 14}, {206, 696}}, "/other/exit");
		this.addSavePoints(new int[][]{{405, 299}}, "/other/save");
		this.addChests(new int[][]{{67, 437}, {195, 563}, {293, 323}, {179, 162}}, new int[][]{{1, 6}, {2, 0}, {1, 1}, {1, 5}}, new int[]{57, 58, 59, 60}, "/other/box1");
		this.addBigChests(new int[][]{{407, 524}, {552, 382}, {535, 155}}, new int[][]{{1, 13}, {1, 12}, {1, 15}}, new int[]{61, 62, 63}, "/other/box2");
		this.addMonsters(new int[][]{{279, 562}, {453, 564}, {388, 436}, {272, 361}, {224, 185}, {363, 150}, {59, 91}, {510, 182}, {540, 388}, {58, 463}}, "/other/guai");
	}

	/**
	 * Result 0 goes back to stage 25, and result 1 starts event 1.
	 */
	private void updateStage3() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(25, 1);
				break;
			case 1:
				this.startEvent(1);
			default:
		}
	}

	/**
	 * One layout with a single exit and no chests.
	 */
	private void buildStage28() {
		this.loadMap(this.stageId, "hzx", "wuti02", -260, -496, 164, 192, 5, 24, "mj3");
		this.addExits(new int[][]{{414, 700}}, "/other/exit");
		this.addMonsters(new int[][]{{271, 551}, {503, 522}, {163, 471}, {60, 389}, {290, 392}, {547, 314}, {448, 363}}, "/other/guai");
	}

	/**
	 * Result 0 leads to stage 29 with entry 1.
	 */
	private void updateStage28() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(29, 1);
			default:
		}
	}

	/**
	 * Entry 1 is what stage 28 sends. The three chests use ids 64 to 66, the highest in this file.
	 */
	private void buildStage29() {
		if (this.entryPoint == 1) {
			this.loadMap(this.stageId, "hhjy", "wuti02", -140, -4, 156, 116, 4, 25, "mj2");
		} else if (this.entryPoint == 2) {
			this.loadMap(this.stageId, "hhjy", "wuti02", -92, -496, 164, 192, 5, 25, "mj2");
		}

		this.addExits(new int[][]{{286, 14}, {246, 701}}, "/other/exit");
		this.addChests(new int[][]{{404, 441}, {163, 433}}, new int[][]{{1, 7}, {1, 6}}, new int[]{64, 65}, "/other/box1");
		this.addBigChests(new int[][]{{470, 210}}, new int[][]{{1, 42}}, new int[]{66}, "/other/box2");
		this.addMonsters(new int[][]{{162, 470}, {34, 390}, {329, 504}, {498, 560}, {503, 406}}, "/other/guai");
	}

	/**
	 * Result 0 goes back to stage 28, and result 1 starts event 3.
	 */
	private void updateStage29() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(28, 1);
				break;
			case 1:
				this.startEvent(3);
			default:
		}
	}

	/**
	 * Each call replaces menuLayer with a new NoticeBroadcaster. Stages that never call this leave
	 * the field as it was.
	 */
	private void createNoticeBroadcaster() {
		this.menuLayer = new NoticeBroadcaster(this);
	}

	/**
	 * Builds stage 1 when onUpdate sees stageId 1. It loads the map, adds chests with ids 0 to 3
	 * and adds seven monsters, but no exits, save points or NPCs. onPaint has no case 1, so no
	 * event result is ever checked on this stage.
	 */
	private void releaseMenu() {
		this.loadMap(this.stageId, "mxt", "wuti02", -44, -496, 164, 124, 5, 0, "mj3");
		this.addChests(new int[][]{{439, 452}, {240, 564}, {117, 564}}, new int[][]{{1, 9}, {1, 3}, {1, 2}}, new int[]{0, 1, 2}, "/other/box1");
		this.addBigChests(new int[][]{{550, 77}}, new int[][]{{1, 60}}, new int[]{3}, "/other/box2");
		this.addMonsters(new int[][]{{392, 625}, {470, 492}, {546, 343}, {561, 175}, {453, 26}, {212, 473}, {102, 317}}, "/other/guai");
	}

	private void buildStage2() {
		this.loadMap(this.stageId, "lhd", "wuti02", -36, -144, 156, 188, 5, 1, "mj1");
		this.addExits(new int[][]{{183, 348}}, "/other/exit");
		this.addBigChests(new int[][]{{56, 106}, {280, 108}}, new int[][]{{1, 7}, {1, 40}}, new int[]{4, 5}, "/other/box2");
		// Progress from 132 up to 145 adds a second NPC after the first. At 131 or 146 only the
		// first is added, and its row is identical in both branches.
		if (GameState.current >= 132 && GameState.current < 146) {
			this.addNpcs(new int[][]{{5, 192, 156, 4, 0, 0, 0, 0, 1, 0, 0}, {51, 253, 160, 0, 0, 0, 0, 0, 1, -999, -999}});
		} else {
			this.addNpcs(new int[][]{{5, 192, 156, 4, 0, 0, 0, 0, 1, 0, 0}});
		}

		this.createNoticeBroadcaster();
	}

	/**
	 * Result 0 leads to stage 4 with entry 1, the first layout in buildStage4.
	 */
	private void updateStage2() {
		switch (this.checkEvent("shijian")) {
			case 0:
				this.gotoStage(4, 1);
			default:
		}
	}

	// quest hints keyed by story progress
	@Override
	public final void initScreen() {
		// Each row pairs a progress value, written as a string, with a hint text. The keys are
		// even numbers rising from 2 to 154, while isFinished raises GameState.current one step at
		// a time. A new hint therefore needs its number as a string.
		this.setQuestHints(new String[][]{{"2", "Tấn công kẻ thù."}, {"6", "Tới Đỉnh Hoàng Tuyết Sơn."}, {"20", "Tới Na Di Trận."}, {"24", "Tới Nam Hưng Hội."}, {"28", "Tới Nam Hưng Hội."}, {"30", "Tới Chính Khí Đường."}, {"34", "Tơi Hổ Bàn Sơn."}, {"36", "Tới Ngọa Hổ Huyệt, thu thập Lâm Tuyết."}, {"40", "Tới Ngọa Hổ Huyệt, thu thập Lâm Tuyết."}, {"44", "Trở về Chính Khí Đường phục mệnh."}, {"48", "Trở về Chính Khí Đường phục mệnh."}, {"54", "Xâm nhập Mộng Tường Thiên."}, {"64", "Tới Chính Khí Đường."}, {"68", "Tới Tinh Hàn Hồ."}, {"72", "Tiến vào Tống Quân Đạo, phá Ma Trận."}, {"76", "Tới Địa Sát Giới."}, {"82", "Tới Chính Khí Đường."}, {"86", "Tới Vọng Sinh Nhai."}, {"88", "Tới Vọng Sinh Nhai."}, {"94", "Tới Vô Thiên Tuyền."}, {"98", "Trở về Vạn Hư Động, cứu Nam Chi Tử."}, {"100", "Tìm đường thoát ra ngoài."}, {"102", "Tới Nam Hưng Hội báo thù."}, {"106", "Tới Na Di Trận."}, {"112", "Trở về Tru Thiên Thành."}, {"114", "Tới Ly Hồn Điện."}, {"118", "Tới Ly Hồn Điện."}, {"120", "Tới Đoạn Hồn Trạch."}, {"126", "Tấn công vào Đỉnh Hoàng Tuyết Sơn."}, {"134", "Tới Thiên Tuyệt Giản."}, {"138", "Tới Đầm Hư Ảo."}, {"142", "Tiến vào Ẩn Long Hương, hàng phục Giới Long."}, {"146", "Trở về Ly Hồn Điện, cứu Nam Chi Tử."}, {"148", "Xâm nhập Hồng Hoang Cự Uyên."}, {"150", "Xâm nhập Hồng Hoang Cự Uyên."}, {"154", "Tới Hắc Chi Tâm."}});
	}

	/**
	 * Draws nothing. The constructor still installs this object as the painter.
	 */
	@Override
	public final void paint(Graphics g) {
	}

	/**
	 * Sends stageId to the build method of the same number, with 1 going to releaseMenu. Ids 8, 9
	 * and 19, and any id outside 1 to 29, only get the row height and messages.
	 */
	@Override
	public final void onUpdate() {
		// The row height and the messages are set again on every call, before the stage is built.
		this.slotHeight = 15;
		this.setMessages(new String[]{"Đang tải, xin chờ...  ", "Mua Yêu Long Phi Hành.", "Không thể đi xuống!"});
		switch (this.stageId) {
			case 1:
				this.releaseMenu();
				break;
			case 2:
				this.buildStage2();
				break;
			case 3:
				this.buildStage3();
				break;
			case 4:
				this.buildStage4();
				break;
			case 5:
				this.buildStage5();
				break;
			case 6:
				this.buildStage6();
				break;
			case 7:
				this.buildStage7();
				break;
			case 10:
				this.buildStage10();
				break;
			case 11:
				this.buildStage11();
				break;
			case 12:
				this.buildStage12();
				break;
			case 13:
				this.buildStage13();
				break;
			case 14:
				this.buildStage14();
				break;
			case 15:
				this.buildStage15();
				break;
			case 16:
				this.buildStage16();
				break;
			case 17:
				this.buildStage17();
				break;
			case 18:
				this.buildStage18();
				break;
			case 20:
				this.buildStage20();
				break;
			case 21:
				this.buildStage21();
				break;
			case 22:
				this.buildStage22();
				break;
			case 23:
				this.buildStage23();
				break;
			case 24:
				this.buildStage24();
				break;
			case 25:
				this.buildStage25();
				break;
			case 26:
				this.buildStage26();
				break;
			case 27:
				this.buildStage27();
				break;
			case 28:
				this.buildStage28();
				break;
			case 29:
				this.buildStage29();
		}

	}

	/**
	 * Sends stageId to the update method of the same number. The case list matches onUpdate's
	 * except for 1, so a stage added to one switch must be added to the other to get both a build
	 * and event handling.
	 */
	@Override
	public final void onPaint() {
		switch (this.stageId) {
			case 2:
				this.updateStage2();
				break;
			case 3:
				this.updateStage3();
				break;
			case 4:
				this.updateStage4();
				break;
			case 5:
				this.updateStage5();
				break;
			case 6:
				this.updateStage6();
				break;
			case 7:
				this.updateStage7();
				break;
			case 10:
				this.updateStage10();
				break;
			case 11:
				this.updateStage11();
				break;
			case 12:
				this.updateStage12();
				break;
			case 13:
				this.updateStage13();
				break;
			case 14:
				this.updateStage14();
				break;
			case 15:
				this.updateStage15();
				break;
			case 16:
				this.updateStage16();
				break;
			case 17:
				this.updateStage17();
				break;
			case 18:
				this.updateStage18();
				break;
			case 20:
				this.updateStage20();
				break;
			case 21:
				this.updateStage21();
				break;
			case 22:
				this.updateStage22();
				break;
			case 23:
				this.updateStage23();
				break;
			case 24:
				this.updateStage24();
				break;
			case 25:
				this.updateStage25();
				break;
			case 26:
				this.updateStage26();
				break;
			case 27:
				this.updateStage27();
				break;
			case 28:
				this.updateStage28();
				break;
			case 29:
				this.updateStage29();
		}

	}

	/**
	 * Stops whatever animator holds; unload is the method here that fills it with a
	 * TutorialScreen. The null check keeps a call made while no animator is set from failing.
	 */
	@Override
	public final void onExit() {
		if (this.animator != null) {
			this.animator.stop();
		}

	}

	/**
	 * Always returns true. On each call it first turns sound off through SoundManager if that
	 * reports playing, before the one-time progress step below.
	 */
	@Override
	public final boolean isFinished() {
		if (SoundManager.playing) {
			SoundManager.setPlaying(false);
		}

		// Progress rises and the cutscene is created only while hudLayer.scene is null. Once it is set,
		// later calls skip both, so repeated calls raise progress only once.
		if (this.hudLayer.scene == null) {
			++GameState.current;
			this.hudLayer.scene = new CutsceneScreen(this);
		}

		return true;
	}

	/**
	 * Replaces animator with a new TutorialScreen bound to this screen. onExit is the method here
	 * that stops it.
	 */
	@Override
	public final void unload() {
		this.animator = new TutorialScreen(this);
	}
}
