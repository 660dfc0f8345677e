package unnamed;

/**
 * The party on a stage map (GameScreen.party). Slots 1 to 3 hold role ids (the CharacterStats
 * index, -1 when empty) and their map sprites first, second and third, built from
 * GameConfig2.menuTable[role]. Sprite positions are screen positions at the feet; the map sits at
 * world.sprite.offsetX/offsetY, so a map position is the screen position minus the scroll.
 *
 * The direction keys GameScreen forwards steer target (the leader, first); update, called once a
 * frame from GameCore.render, takes one GameConfig2.depth step while a direction is held. A step
 * is refused when the map's collision layer or a world object (GameCore.canPlaceAll) lies in the
 * probe box ahead; GameConfig2.tileTypes, tileWidths, tileHeights and tileOffsets hold the probes
 * for up, down, left and right, one row per targetIndex. While the leader is past the middle of
 * the screen and the map has more to show, the map scrolls instead, and the world's npcs and
 * monsters move with it. The other members walk the leader's trail.
 *
 * Walking uses sprite sequences 0 to 3 (down, up, left, right) and standing 4 to 7 in the same
 * order; index is the leader's standing sequence.
 */
public final class BattleView {
	// Leader positions kept in map coordinates, newest first; member k stands k * GAP entries
	// back.
	private static final int GAP = 4;

	public GameScreen game;
	public Sprite first;
	public Sprite second;
	public Sprite third;
	public int slot1 = -1;
	public int slot2 = -1;
	public int slot3 = -1;
	public Sprite target;
	public int targetIndex;
	public Sprite actorH;
	public boolean sideActorShown;
	// busy holds the party while a panel, talk or scene runs; inputLocked keeps GameCore's panels
	// shut; playerSafe makes the map monsters ignore the party.
	public boolean busy;
	public boolean inputLocked;
	public boolean playerSafe;
	// Set by a world layer when the probe ahead touches its object while the party is not busy;
	// the leader then stops. Cleared before each probe.
	public boolean contactPending;
	public boolean halted;
	// A direction is held.
	public boolean active;
	// Stop and stand on the next update.
	public boolean resetPending;
	public int index = 4;
	private int direction;
	private int[][] trail = new int[GAP * 2 + 1][2];
	private int[] probe = new int[4];
	private TileMap loadedMap;

	public BattleView(GameScreen game) {
		this.game = game;
	}

	/**
	 * Puts role roleId into slot 1, 2 or 3 with a new map sprite, standing where the member ahead
	 * of it stands.
	 */
	public final void setSlot(int slot, int roleId) {
		Sprite sprite = new Sprite(GameConfig2.menuTable[roleId][0], GameConfig2.menuTable[roleId][1]);
		Sprite ahead = this.first;
		if (slot == 1) {
			this.slot1 = roleId;
			this.first = sprite;
			this.target = sprite;
			this.targetIndex = 0;
		} else if (slot == 2) {
			this.slot2 = roleId;
			this.second = sprite;
		} else {
			this.slot3 = roleId;
			this.third = sprite;
			if (this.second != null) {
				ahead = this.second;
			}
		}
		if (ahead != null && ahead != sprite) {
			sprite.setPosition(ahead.x, ahead.y);
		}
		sprite.setAnimation(this.index);
	}

	/**
	 * Puts role roleId into the first empty slot after the leader. Nothing happens when the role
	 * is already in the party or slots 2 and 3 are both taken.
	 */
	public final void addMember(int roleId) {
		if (this.slot1 == roleId || this.slot2 == roleId || this.slot3 == roleId) {
			return;
		}
		if (this.second == null) {
			setSlot(2, roleId);
		} else if (this.third == null) {
			setSlot(3, roleId);
		}
	}

	/**
	 * Empties slot 2 or 3: the member leaves the party (a story scene); its role id becomes -1.
	 */
	public final void release(int slot) {
		if (slot == 2) {
			this.slot2 = -1;
			this.second = null;
		} else if (slot == 3) {
			this.slot3 = -1;
			this.third = null;
		}
	}

	public final int memberCount() {
		int count = 0;
		if (this.first != null) {
			count++;
		}
		if (this.second != null) {
			count++;
		}
		if (this.third != null) {
			count++;
		}
		return count;
	}

	public final void setFlag(boolean shown) {
		this.sideActorShown = shown;
	}

	private static int directionOf(int key) {
		if (key == GameConfig2.keyRightSoft || key == GameConfig2.keyCode4) {
			return 0;
		}
		if (key == GameConfig2.keyLeftSoft || key == GameConfig2.keyCode1) {
			return 1;
		}
		if (key == GameConfig2.keyUp || key == GameConfig2.keyCode2) {
			return 2;
		}
		if (key == GameConfig2.keyDown || key == GameConfig2.keyCode3) {
			return 3;
		}
		return -1;
	}

	public final void handleKey(int key) {
		int pressed = directionOf(key);
		if (pressed >= 0) {
			this.direction = pressed;
			this.active = true;
			// A walk begun after a pause is not undone by the stop the pause asked for.
			this.resetPending = false;
		}
	}

	// Only the held direction's key stops the walk: a release that reaches the game in the same
	// frame as the next direction's press leaves that one walking.
	public final void handleKeyRelease(int key) {
		if (directionOf(key) == this.direction) {
			this.active = false;
		}
	}

	/**
	 * A touch walks the leader toward the point along the longer axis until the pointer is
	 * released.
	 */
	public final void handlePointer(int x, int y) {
		if (this.target == null) {
			return;
		}
		int dx = x - this.target.x;
		int dy = y - this.target.y;
		if (Math.abs(dx) > Math.abs(dy)) {
			this.direction = dx > 0 ? 3 : 2;
		} else {
			this.direction = dy > 0 ? 0 : 1;
		}
		this.active = true;
	}

	public final void handlePointerMove(int x) {
		this.active = false;
	}

	/**
	 * Drops the held direction and shows every member standing.
	 */
	public final void stop() {
		this.active = false;
		stand(this.first, this.index);
		stand(this.second, this.index);
		stand(this.third, this.index);
	}

	private static void stand(Sprite sprite, int sequence) {
		if (sprite != null && sprite.animation != sequence) {
			sprite.setAnimation(sequence);
		}
	}

	private static void pose(Sprite sprite) {
		if (sprite != null && sprite.animation >= 8) {
			sprite.update();
		}
	}

	private static void walk(Sprite sprite, int sequence) {
		if (sprite.animation != sequence) {
			sprite.setAnimation(sequence);
		}
		sprite.update();
	}

	/**
	 * One frame of the party on the map.
	 */
	public final void update() {
		if (this.first == null || this.game.world == null) {
			return;
		}
		if (this.resetPending) {
			this.resetPending = false;
			stop();
		}
		// A story scene's poses (actions 8 and up, DialogScene.advanceSprite) play on by themselves.
		pose(this.first);
		pose(this.second);
		pose(this.third);
		if (this.busy) {
			return;
		}
		GameCore world = this.game.world;
		// A newly loaded map (a stage change) stops the walk: the key's release may have been
		// dropped during the loader.
		if (world.sprite != this.loadedMap) {
			this.loadedMap = world.sprite;
			this.active = false;
		}
		// The flags a story scene's fade set (IntroScene.setFastMode) hold until the scene is over.
		if (world.hudLayer == null) {
			this.inputLocked = false;
			this.playerSafe = false;
		}
		if (this.active) {
			this.index = this.direction + 4;
		}
		// The probe ahead of the leader selects the object it touches, so the fire key opens it.
		if (world.doorLayer != null) {
			world.doorLayer.clearSelection();
		}
		if (world.wallLayer != null) {
			world.wallLayer.clearSelection();
		}
		if (world.floorLayer != null) {
			world.floorLayer.clearSelection();
		}
		if (world.itemLayer != null) {
			world.itemLayer.clearSelection();
		}
		this.contactPending = false;
		this.halted = false;
		int[][] probes;
		switch (this.index) {
			case 4:
				probes = GameConfig2.tileWidths;
				break;
			case 5:
				probes = GameConfig2.tileTypes;
				break;
			case 6:
				probes = GameConfig2.tileHeights;
				break;
			default:
				probes = GameConfig2.tileOffsets;
				break;
		}
		for (int i = 0; i < 4; i++) {
			this.probe[i] = probes[this.targetIndex][i];
		}
		boolean blocked = world.canPlaceAll(this.probe);
		if (!this.active) {
			return;
		}
		TileMap map = world.sprite;
		int dx = 0;
		int dy = 0;
		if (this.direction == 0) {
			dy = GameConfig2.depth;
		} else if (this.direction == 1) {
			dy = -GameConfig2.depth;
		} else if (this.direction == 2) {
			dx = -GameConfig2.depth;
		} else {
			dx = GameConfig2.depth;
		}
		int x = this.target.x + dx;
		int y = this.target.y + dy;
		if (blocked || x < 0 || x > GameConfig2.screenWidth || y < 0 || y > GameConfig2.screenHeight
				|| map.isBlocked(this.target.x + this.probe[0] - map.offsetX, this.target.y + this.probe[1] - map.offsetY, this.probe[2], this.probe[3])) {
			// A wall keeps the key held; touching an object (halted) ends the walk.
			boolean held = !this.halted;
			stop();
			this.active = held;
			return;
		}
		checkTrail(map);
		// Scroll while the leader is past the middle in the walking direction and the map goes on.
		int scrollX = 0;
		int scrollY = 0;
		if (dx > 0 && this.target.x >= GameConfig2.screenWidth >> 1 && map.offsetX - dx >= GameConfig2.screenWidth - map.pixelWidth
				|| dx < 0 && this.target.x <= GameConfig2.screenWidth >> 1 && map.offsetX - dx <= 0) {
			scrollX = -dx;
		}
		if (dy > 0 && this.target.y >= GameConfig2.screenHeight >> 1 && map.offsetY - dy >= GameConfig2.screenHeight - map.pixelHeight
				|| dy < 0 && this.target.y <= GameConfig2.screenHeight >> 1 && map.offsetY - dy <= 0) {
			scrollY = -dy;
		}
		if (scrollX != 0) {
			map.moveHorizontal(scrollX);
			if (world.itemLayer != null) {
				world.itemLayer.shiftX(scrollX);
			}
			if (world.actorLayer != null) {
				world.actorLayer.scrollAll(scrollX);
			}
		}
		if (scrollY != 0) {
			map.moveVertical(scrollY);
			if (world.itemLayer != null) {
				world.itemLayer.shiftY(scrollY);
			}
			if (world.actorLayer != null) {
				world.actorLayer.moveAll(scrollY);
			}
		}
		this.first.setPosition(x + scrollX, y + scrollY);
		walk(this.first, this.direction);
		for (int i = this.trail.length - 1; i > 0; i--) {
			this.trail[i][0] = this.trail[i - 1][0];
			this.trail[i][1] = this.trail[i - 1][1];
		}
		this.trail[0][0] = this.first.x - map.offsetX;
		this.trail[0][1] = this.first.y - map.offsetY;
		follow(this.second, this.trail[GAP], map);
		follow(this.third, this.trail[GAP * 2], map);
	}

	// Moves a follower onto its trail point, walking the way it moved.
	private static void follow(Sprite sprite, int[] point, TileMap map) {
		if (sprite == null) {
			return;
		}
		int dx = point[0] + map.offsetX - sprite.x;
		int dy = point[1] + map.offsetY - sprite.y;
		sprite.setPosition(point[0] + map.offsetX, point[1] + map.offsetY);
		if (dx == 0 && dy == 0) {
			return;
		}
		if (Math.abs(dx) > Math.abs(dy)) {
			walk(sprite, dx > 0 ? 3 : 2);
		} else {
			walk(sprite, dy > 0 ? 0 : 1);
		}
	}

	/**
	 * When a member no longer stands on its trail point (a level load, a scene or a restore placed
	 * it), the trail is laid anew as straight lines from the leader through the followers.
	 */
	private void checkTrail(TileMap map) {
		Sprite[] members = { this.first, this.second != null ? this.second : this.first, this.third != null ? this.third : this.second != null ? this.second : this.first };
		boolean onTrail = true;
		for (int k = 0; k < 3; k++) {
			int[] point = this.trail[k * GAP];
			if (point[0] != members[k].x - map.offsetX || point[1] != members[k].y - map.offsetY) {
				onTrail = false;
			}
		}
		if (onTrail) {
			return;
		}
		for (int i = 0; i < this.trail.length; i++) {
			int segment = i < GAP ? 0 : 1;
			Sprite from = members[segment];
			Sprite to = members[segment + 1];
			int step = i - segment * GAP;
			this.trail[i][0] = from.x + (to.x - from.x) * step / GAP - map.offsetX;
			this.trail[i][1] = from.y + (to.y - from.y) * step / GAP - map.offsetY;
		}
	}

	public final void release() {
		if (this.first != null) {
			this.first.image = null;
			this.first = null;
		}
		if (this.second != null) {
			this.second.image = null;
			this.second = null;
		}
		if (this.third != null) {
			this.third.image = null;
			this.third = null;
		}
		this.target = null;
		this.actorH = null;
		this.trail = null;
		this.game = null;
	}
}
