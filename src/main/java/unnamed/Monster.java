/*
 * Drives one wandering creature on the map. Each draw call, if the sprite is on screen and the
 * creature isn't stationary, update switches it between walking one pixel a frame in a random
 * direction and standing still, each phase lasting a random number of frames. Before each step,
 * isPathClear tests the world's blocked areas, a rectangle set by setBounds and the party target's
 * collision box. A blocked step ends the walk and can raise the attacking flag. While riding, it
 * only turns to face against the party target. The bounds stay zero until setBounds is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster
{
	private GameScreen game;
	public Sprite sprite;
	/**
	 * True during a walking phase and false while standing; only toggleMove flips it.
	 */
	private boolean moving;
	/**
	 * Set when a phase has run out or a step was blocked; the next update then calls toggleMove.
	 * It starts true, so the first update picks a phase.
	 */
	private boolean needsRepick;
	/**
	 * Walking direction 0 to 3, used as the walking sequence: 0 moves down (+y), 1 up, 2 left, 3
	 * right. Sequences 4 to 7 are shown while standing after walking in the matching direction.
	 */
	private int direction;
	/**
	 * Set by isPathClear when the collision box touches the target box while the target shows the
	 * sequence paired with this direction; cleared on the next step that goes ahead.
	 */
	public boolean attacking;
	public boolean riding;
	public int originX;
	public int originY;
	/**
	 * Frames left in the current phase, counted down in update. The initial 10 is replaced by
	 * toggleMove on the first update.
	 */
	private int idleTimer = 10;
	/**
	 * These form a rectangle: boundRight and boundBottom act as a width and height added to
	 * boundLeft and boundTop in isPathClear.
	 */
	private int boundLeft;
	private int boundTop;
	private int boundRight;
	private int boundBottom;
	/**
	 * Collision box relative to the sprite anchor: the full sprite width centred on x, and about
	 * the lower half of the sprite ending just above y.
	 */
	public int hitOffsetX;
	public int hitOffsetY;
	public int hitWidth;
	public int hitHeight;
	private boolean stationary;

	public Monster(GameScreen game, String imageName, String dataName, int x, int y, int sequence, int stationaryFlag)
	{
		this.game = game;
		this.sprite = new Sprite(imageName, dataName);
		this.sprite.setPosition(x, y);
		this.sprite.setSequence(sequence);
		this.moving = false;
		this.needsRepick = true;
		// Unary minus binds before the shift, so this is (-width) >> 1, which rounds down: a width
		// of 15 gives -8.
		this.hitOffsetX = -this.sprite.width() >> 1;
		this.hitOffsetY = -this.sprite.height() >> 1;
		this.hitWidth = this.sprite.width();
		this.hitHeight = this.sprite.height() >> 1;
		// Only the value 1 makes the monster stationary; any other value leaves it free to wander.
		if (stationaryFlag == 1)
		{
			this.stationary = true;
		}
	}

	private void resetIdleTimer()
	{
		this.idleTimer = RenderUtil.randomInRange(10, 80);
	}

	private void randomizeDirection()
	{
		// The new direction is also shown at once as the walking sequence.
		this.direction = RenderUtil.randomInRange(0, 4);
		this.sprite.setSequence(this.direction);
	}

	private void toggleMove()
	{
		// Stopping: shows the standing sequence for the last direction (direction plus 4) and
		// draws a fresh length for the pause.
		if (this.moving)
		{
			this.resetIdleTimer();
			switch (this.direction)
			{
			case 0:
				this.sprite.setSequence(4);
				break;
			case 1:
				this.sprite.setSequence(5);
				break;
			case 2:
				this.sprite.setSequence(6);
				break;
			case 3:
				this.sprite.setSequence(7);
				break;
			}
			this.moving = false;
		}
		else
		{
			// Starting: draws a fresh walk length and a new random direction.
			this.resetIdleTimer();
			this.randomizeDirection();
			this.moving = true;
		}
		// Cleared in both branches, so each call makes exactly one phase change.
		this.needsRepick = false;
	}

	// Returns true when the next step is blocked by the map, the bounds or the target; a new move is then picked.
	private boolean isPathClear()
	{
		// With no party target nothing is checked and false is returned, so the step goes ahead.
		boolean ret = false;
		if (this.game.party.target != null)
		{
			switch (this.direction)
			{
			case 0:
				// Moving down: tests a 16x5 strip just below the anchor in map coordinates (sprite
				// position minus the world offset), the bottom edge boundTop + boundBottom, and
				// the target box from tileTypes for targetIndex, whose entries 0 and 1 are offsets
				// and 2 and 3 width and height.
				if (this.game.world.sprite.isBlocked(this.sprite.x - 8 - this.game.world.sprite.offsetX, this.sprite.y + 3 - this.game.world.sprite.offsetY, 16, 5) || this.sprite.y >= this.boundTop + this.boundBottom + this.game.world.sprite.offsetY
						|| RenderUtil.overlaps(this.game.party.target.x + GameConfig2.tileTypes[this.game.party.targetIndex][0] + this.game.world.sprite.offsetX,
								this.game.party.target.y + GameConfig2.tileTypes[this.game.party.targetIndex][1] + this.game.world.sprite.offsetY, GameConfig2.tileTypes[this.game.party.targetIndex][2],
								GameConfig2.tileTypes[this.game.party.targetIndex][3], this.sprite.x + this.hitOffsetX + this.game.world.sprite.offsetX, this.sprite.y + this.hitOffsetY + this.game.world.sprite.offsetY,
								this.hitWidth, this.hitHeight))
				{
					// Zeroing the timer and asking for a repick makes the next update end the walk
					// through toggleMove.
					this.idleTimer = 0;
					this.needsRepick = true;
					ret = true;
				}
				// Touching the target always blocks; it becomes an attack only while the target's
				// sequence is 5.
				if (RenderUtil
						.overlaps(this.game.party.target.x + GameConfig2.tileTypes[this.game.party.targetIndex][0] + this.game.world.sprite.offsetX,
								this.game.party.target.y + GameConfig2.tileTypes[this.game.party.targetIndex][1] + this.game.world.sprite.offsetY, GameConfig2.tileTypes[this.game.party.targetIndex][2],
								GameConfig2.tileTypes[this.game.party.targetIndex][3], this.sprite.x + this.hitOffsetX + this.game.world.sprite.offsetX,
								this.sprite.y	+ this.hitOffsetY + this.game.world.sprite.offsetY, this.hitWidth, this.hitHeight)
						&& this.game.party.target.sequence == 5)
				{
					this.attacking = true;
				}
				break;
			case 1:
				// Moving up: a strip 16 pixels above the anchor, the top edge boundTop against the
				// sprite's top, and the target box from tileHeights; attack sequence 4.
				if (this.game.world.sprite.isBlocked(this.sprite.x - 8 - this.game.world.sprite.offsetX, this.sprite.y - 16 - this.game.world.sprite.offsetY, 16, 5) || this.sprite.y - this.sprite.height() <= this.boundTop + this.game.world.sprite.offsetY
						|| RenderUtil.overlaps(this.game.party.target.x + GameConfig2.tileHeights[this.game.party.targetIndex][0] + this.game.world.sprite.offsetX,
								this.game.party.target.y + GameConfig2.tileHeights[this.game.party.targetIndex][1] + this.game.world.sprite.offsetY, GameConfig2.tileHeights[this.game.party.targetIndex][2],
								GameConfig2.tileHeights[this.game.party.targetIndex][3], this.sprite.x + this.hitOffsetX + this.game.world.sprite.offsetX,
								this.sprite.y	+ this.hitOffsetY + this.game.world.sprite.offsetY, this.hitWidth, this.hitHeight))
				{
					this.idleTimer = 0;
					this.needsRepick = true;
					ret = true;
				}
				if (RenderUtil.overlaps(this.game.party.target.x	+ GameConfig2.tileHeights[this.game.party.targetIndex][0] + this.game.world.sprite.offsetX, this.game.party.target.y
						+ GameConfig2.tileHeights[this.game.party.targetIndex][1] + this.game.world.sprite.offsetY, GameConfig2.tileHeights[this.game.party.targetIndex][2], GameConfig2.tileHeights[this.game.party.targetIndex][3],
						this.sprite.x + this.hitOffsetX + this.game.world.sprite.offsetX, this.sprite.y + this.hitOffsetY	+ this.game.world.sprite.offsetY, this.hitWidth, this.hitHeight)
						&& this.game.party.target.sequence == 4)
				{
					this.attacking = true;
				}
				break;
			case 2:
				// Moving left: a 5x14 strip left of the sprite, the left edge boundLeft against
				// the sprite's left side, and the target box from tileOffsets; attack sequence 7.
				if (this.game.world.sprite.isBlocked(this.sprite.x - 13 - this.game.world.sprite.offsetX, this.sprite.y - 11 - this.game.world.sprite.offsetY, 5, 14)
						|| this.sprite.x - (this.sprite.width() >> 1) <= this.boundLeft + this.game.world.sprite.offsetX
						|| RenderUtil.overlaps(this.game.party.target.x + GameConfig2.tileOffsets[this.game.party.targetIndex][0] + this.game.world.sprite.offsetX,
								this.game.party.target.y + GameConfig2.tileOffsets[this.game.party.targetIndex][1] + this.game.world.sprite.offsetY, GameConfig2.tileOffsets[this.game.party.targetIndex][2],
								GameConfig2.tileOffsets[this.game.party.targetIndex][3], this.sprite.x + this.hitOffsetX + this.game.world.sprite.offsetX, this.sprite.y + this.hitOffsetY
										+ this.game.world.sprite.offsetY, this.hitWidth, this.hitHeight))
				{
					this.idleTimer = 0;
					this.needsRepick = true;
					ret = true;
				}
				if (RenderUtil.overlaps(this.game.party.target.x + GameConfig2.tileOffsets[this.game.party.targetIndex][0] + this.game.world.sprite.offsetX,
						this.game.party.target.y + GameConfig2.tileOffsets[this.game.party.targetIndex][1] + this.game.world.sprite.offsetY, GameConfig2.tileOffsets[this.game.party.targetIndex][2],
						GameConfig2.tileOffsets[this.game.party.targetIndex][3], this.sprite.x + this.hitOffsetX + this.game.world.sprite.offsetX, this.sprite.y + this.hitOffsetY
								+ this.game.world.sprite.offsetY, this.hitWidth, this.hitHeight)
						&& this.game.party.target.sequence == 7)
				{
					this.attacking = true;
				}
				break;
			case 3:
				// Moving right: the strip starts 8 pixels right of the anchor, and the right edge
				// is boundLeft + boundRight; target box from tileWidths, attack sequence 6.
				// Example: boundLeft 16, boundRight 100, world offset 0, width 20: blocked once x
				// + 10 >= 116, so x stops at 106.
				if (this.game.world.sprite.isBlocked(this.sprite.x + 8 - this.game.world.sprite.offsetX, this.sprite.y - 11 - this.game.world.sprite.offsetY, 5, 14)
						|| this.sprite.x + (this.sprite.width() >> 1) >= this.boundLeft + this.boundRight + this.game.world.sprite.offsetX
						|| RenderUtil.overlaps(this.game.party.target.x + GameConfig2.tileWidths[this.game.party.targetIndex][0] + this.game.world.sprite.offsetX,
								this.game.party.target.y + GameConfig2.tileWidths[this.game.party.targetIndex][1] + this.game.world.sprite.offsetY, GameConfig2.tileWidths[this.game.party.targetIndex][2],
								GameConfig2.tileWidths[this.game.party.targetIndex][3], this.sprite.x + this.hitOffsetX + this.game.world.sprite.offsetX, this.sprite.y + this.hitOffsetY
										+ this.game.world.sprite.offsetY, this.hitWidth, this.hitHeight))
				{
					this.idleTimer = 0;
					this.needsRepick = true;
					ret = true;
				}
				if (RenderUtil.overlaps(this.game.party.target.x + GameConfig2.tileWidths[this.game.party.targetIndex][0] + this.game.world.sprite.offsetX,
						this.game.party.target.y + GameConfig2.tileWidths[this.game.party.targetIndex][1] + this.game.world.sprite.offsetY, GameConfig2.tileWidths[this.game.party.targetIndex][2],
						GameConfig2.tileWidths[this.game.party.targetIndex][3], this.sprite.x + this.hitOffsetX + this.game.world.sprite.offsetX, this.sprite.y + this.hitOffsetY + this.game.world.sprite.offsetY,
						this.hitWidth, this.hitHeight)
						&& this.game.party.target.sequence == 6)
				{
					this.attacking = true;
				}
				break;
			}
		}
		return ret;
	}

	private void update()
	{
		// Riding needs party.target to be set. Target sequences other than 4 to 7 leave the
		// facing unchanged.
		if (this.riding)
		{
			// Face opposite to the target's facing sequence.
			switch (this.game.party.target.sequence)
			{
			case 4:
				if (this.sprite.sequence != 5)
				{
					this.sprite.setSequence(5);
				}
				break;
			case 5:
				if (this.sprite.sequence != 4)
				{
					this.sprite.setSequence(4);
				}
				break;
			case 6:
				if (this.sprite.sequence != 7)
				{
					this.sprite.setSequence(7);
				}
				break;
			case 7:
				if (this.sprite.sequence != 6)
				{
					this.sprite.setSequence(6);
				}
				break;
			}
		}
		else
		{
			// A repick is handled before the phase test, so a new phase starts in the same frame.
			if (this.needsRepick)
			{
				this.toggleMove();
			}
			if (this.moving)
			{
				// Post-decrement: a timer of T gives exactly T steps. With T=2, steps happen at 2
				// and 1, and at 0 the walk ends.
				if (this.idleTimer-- > 0)
				{
					// A blocked step leaves the position, and the attacking flag, as isPathClear
					// left them.
					if (!this.isPathClear())
					{
						this.attacking = false;
						switch (this.direction)
						{
						case 0:
							this.sprite.move(0, 1);
							break;
						case 1:
							this.sprite.move(0, -1);
							break;
						case 2:
							this.sprite.move(-1, 0);
							break;
						case 3:
							this.sprite.move(1, 0);
							break;
						}
					}
				}
				else
				{
					// The timer has run out (the decrement left -1), so it is reset and a stop is
					// requested for the next update.
					this.idleTimer = 0;
					this.needsRepick = true;
				}
			}
			else
			{
				// A pause lasts longer than its timer: with T=2 the test sees 2, 1, 0 and -1, so
				// the repick comes on the fourth frame.
				if (this.idleTimer-- < 0)
				{
					this.idleTimer = 0;
					this.needsRepick = true;
				}
			}
		}
	}

	public final void dispose()
	{
		// Drops the sprite and its image; draw cannot be used afterwards because it reads sprite.
		if (this.sprite != null)
		{
			this.sprite.image = null;
			this.sprite = null;
		}
		if (this.game != null)
		{
			this.game = null;
		}
	}

	public final void setBounds(int left, int top, int right, int bottom)
	{
		this.boundLeft = left;
		this.boundTop = top;
		this.boundRight = right;
		this.boundBottom = bottom;
	}

	public final void draw(Graphics g)
	{
		// Only on-screen monsters think and animate; off-screen ones keep their position and phase
		// until they show again. The test box is the sprite centred on x with its bottom at y.
		if (RenderUtil.isOnScreen(this.sprite.x - (this.sprite.width() >> 1), this.sprite.y - this.sprite.height(), this.sprite.width(), this.sprite.height()))
		{
			// Stationary monsters still animate through sprite.update but never wander.
			if (!this.stationary)
			{
				this.update();
			}
			this.sprite.update();
			this.sprite.draw(g);
		}
	}
}
