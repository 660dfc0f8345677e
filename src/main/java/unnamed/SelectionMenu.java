/*
 * Shows a full-screen grid of labelled cells that can be panned. setItems loads copies of the
 * labels, cell positions, ids, highlight flags and connector codes, and centres the grid. draw,
 * called each frame, paints header and footer bars with two titles, pulsing arrows and the clipped
 * grid. Keys and touches only set scroll flags; draw reads them and moves the grid five pixels a
 * frame, and key release or resetScroll clears them. The fire key, keyCode8 or the fifth touch
 * area set game.closeRequested instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class SelectionMenu
{
	public GameScreen game;
	/**
	 * Compared with the optionIds entries to pick the cell that blinks.
	 */
	public int selectedIndex;
	public String[] labels;
	/**
	 * positions[i] holds the column and row of entry i. Each per-entry array is indexed the same
	 * way, so all of them need at least labels.length rows.
	 */
	public int[][] positions;
	public int[] optionIds;
	public int[][] highlightFlags;
	/**
	 * Codes per entry for one-pixel lines drawn across the gap: 0 above, 1 below, 2 left, 3 right.
	 * Other codes draw nothing.
	 */
	public int[][] connectors;
	/**
	 * One less than the column count given to setItems; rows is stored the same way.
	 */
	public int columns;
	public int rows;
	public int offsetX;
	public int offsetY;
	public boolean showGrid;
	public boolean scrollUp;
	public boolean scrollDown;
	public boolean scrollLeft;
	public boolean scrollRight;
	public final int typeEmpty = 0;
	public final int typeSelected = 1;
	public final int typeLocked = 2;
	public final int typeDone = 3;
	/**
	 * Room for two title lines, each one font height plus 2 pixels.
	 */
	public int headerHeight = (GameConfig2.defaultFont.getHeight() + 2) * 2;
	public int cellWidth;
	public int cellHeight;
	public int gap;
	/**
	 * Arrow offset, stepped by one each frame between -2 and 2.
	 */
	public int pulse;
	public boolean pulseUp;
	/**
	 * Counts frames in the red blink cycle of the selected cell.
	 */
	public byte blinkStep;
	public String[] titles = new String[2];

	public SelectionMenu(GameScreen game, int selectedIndex)
	{
		// Five times the width of one wide glyph in the default font.
		this.cellWidth = GameConfig2.defaultFont.charWidth('\u56fd') * 5;
		this.cellHeight = GameConfig2.defaultFont.getHeight() + 6;
		this.gap = 15;
		this.selectedIndex = selectedIndex;
		this.game = game;
	}

	private static void drawArrowDown(Graphics g, int x, int y)
	{
		g.drawLine(x, y, x, y + 11);
		g.drawLine(x, y, x - 4, y + 4);
		g.drawLine(x, y, x + 4, y + 4);
	}

	private static void drawArrowUp(Graphics g, int x, int y)
	{
		g.drawLine(x, y, x, y - 11);
		g.drawLine(x, y, x - 4, y - 4);
		g.drawLine(x, y, x + 4, y - 4);
	}

	private static void drawArrowLeft(Graphics g, int x, int y)
	{
		g.drawLine(x, y, x - 11, y);
		g.drawLine(x, y, x - 4, y - 4);
		g.drawLine(x, y, x - 4, y + 4);
	}

	private static void drawArrowRight(Graphics g, int x, int y)
	{
		g.drawLine(x, y, x + 11, y);
		g.drawLine(x, y, x + 4, y - 4);
		g.drawLine(x, y, x + 4, y + 4);
	}

	private int gridPixelWidth()
	{
		// columns holds the count minus one, so this is count cells plus the gaps between them: 3
		// columns of 60 with a gap of 15 give 3*60 + 2*15 = 210.
		return (this.columns + 1) * this.cellWidth + this.columns * this.gap;
	}

	private int gridPixelHeight()
	{
		return (this.rows + 1) * this.cellHeight + this.rows * this.gap;
	}

	private void drawCell(Graphics g, int x, int y)
	{
		g.drawRect(x, y, this.cellWidth, this.cellHeight);
	}

	private void drawLabel(Graphics g, String l, int x, int y)
	{
		// Anchor 17 is HCENTER | TOP, so the text is centred in the cell, 3 pixels below its top.
		g.drawString(l, this.cellWidth / 2 + x, y + 3, 17);
	}

	private static boolean hasFlag(int[] flags)
	{
		// True when the current game state matches any entry; an empty array gives false.
		boolean ret = false;
		for (int i = 0; i < flags.length; i++)
		{
			if (GameState.current == flags[i])
			{
				ret = true;
			}
		}
		return ret;
	}

	private void drawCells(Graphics g, int x, int y)
	{
		for (int i = 0; i < this.labels.length; i++)
		{
			if (hasFlag(this.highlightFlags[i]))
			{
				g.setColor(0xFFFF00);
			}
			else
			{
				g.setColor(0xFFFFFF);
			}
			// A cell's origin is its column or row times the cell size plus gap, shifted by the
			// scroll offset.
			this.drawCell(g, (this.cellWidth + this.gap) * this.positions[i][0] + x, (this.cellHeight + this.gap) * this.positions[i][1] + y);
			if (this.selectedIndex == this.optionIds[i])
			{
				// The selected entry blinks red during part of each cycle.
				this.blinkStep++;
				// blinkStep rises by one each frame the entry is drawn. Steps 1 to 5 are red,
				// steps 6 to 12 keep the outline colour, and at 13 it drops to 0, making a
				// 13-frame cycle. If several entries share the selected id, each one advances it.
				if (this.blinkStep < 6)
				{
					g.setColor(0xFF0000);
				}
				else if (this.blinkStep > 12)
				{
					this.blinkStep = 0;
				}
			}
			else if (hasFlag(this.highlightFlags[i]))
			{
				g.setColor(0xFFFF00);
			}
			else
			{
				g.setColor(0xFFFFFF);
			}
			this.drawLabel(g, this.labels[i], (this.cellWidth + this.gap) * this.positions[i][0] + x, (this.cellHeight + this.gap) * this.positions[i][1] + y);
			// Connectors are always white, whatever colour the label used.
			g.setColor(0xFFFFFF);
			for (int j = 0; j < this.connectors[i].length; j++)
			{
				if (this.connectors[i][j] == 1)
				{
					g.fillRect((this.cellWidth + this.gap) * this.positions[i][0] + x + this.cellWidth / 2, (this.cellHeight + this.gap) * this.positions[i][1] + y + this.cellHeight, 1, this.gap);
				}
				else if (this.connectors[i][j] == 2)
				{
					g.fillRect((this.cellWidth + this.gap) * this.positions[i][0] + x - this.gap, (this.cellHeight + this.gap) * this.positions[i][1] + y + this.cellHeight / 2, this.gap, 1);
				}
				else if (this.connectors[i][j] == 0)
				{
					g.fillRect((this.cellWidth + this.gap) * this.positions[i][0] + x + this.cellWidth / 2, (this.cellHeight + this.gap) * this.positions[i][1] + y - this.gap, 1, this.gap);
				}
				else if (this.connectors[i][j] == 3)
				{
					g.fillRect((this.cellWidth + this.gap) * this.positions[i][0] + x + this.cellWidth, (this.cellHeight + this.gap) * this.positions[i][1] + y + this.cellHeight / 2, this.gap, 1);
				}
			}
		}
		// The outline has the same size as gridPixelWidth and gridPixelHeight; 0xFF is pure blue.
		if (this.showGrid || GameConfig2.isRunning)
		{
			g.setColor(0xFF);
			g.drawRect(x, y, (this.columns + 1) * this.cellWidth + this.columns * this.gap, (this.rows + 1) * this.cellHeight + this.rows * this.gap);
		}
	}

	public final void dispose()
	{
		// Drops every array and the game link; draw cannot run afterwards because it reads titles
		// and labels.
		if (this.labels != null)
		{
			for (int i = 0; i < this.labels.length; i++)
			{
				this.labels[i] = null;
			}
			this.labels = null;
		}
		if (this.positions != null)
		{
			for (int i = 0; i < this.positions.length; i++)
			{
				this.positions[i] = null;
			}
			this.positions = null;
		}
		if (this.optionIds != null)
		{
			this.optionIds = null;
		}
		if (this.highlightFlags != null)
		{
			for (int i = 0; i < this.highlightFlags.length; i++)
			{
				this.highlightFlags[i] = null;
			}
			this.highlightFlags = null;
		}
		if (this.connectors != null)
		{
			for (int i = 0; i < this.connectors.length; i++)
			{
				this.connectors[i] = null;
			}
			this.connectors = null;
		}
		if (this.titles != null)
		{
			for (int i = 0; i < this.titles.length; i++)
			{
				this.titles[i] = null;
			}
			this.titles = null;
		}
		if (this.game != null)
		{
			this.game = null;
		}
	}

	public final void onKey(int code)
	{
		// Each key sets one scroll flag that stays set until onKeyRelease; here keyUp sets
		// scrollLeft and keyDown sets scrollRight.
		if (code == GameConfig2.keyCode1 || code == GameConfig2.keyLeftSoft)
		{
			this.scrollUp = true;
		}
		else if (code == GameConfig2.keyCode4 || code == GameConfig2.keyRightSoft)
		{
			this.scrollDown = true;
		}
		else if (code == GameConfig2.keyCode2 || code == GameConfig2.keyUp)
		{
			this.scrollLeft = true;
		}
		else if (code == GameConfig2.keyCode3 || code == GameConfig2.keyDown)
		{
			this.scrollRight = true;
		}
		else if (code == GameConfig2.keyFire || code == GameConfig2.keyCode8)
		{
			this.game.closeRequested = true;
		}
	}

	public final void onClick(int x, int y)
	{
		// Touch areas are tested in order, and only the first hit counts. onKeyRelease does not
		// clear flags set by touch; resetScroll does.
		if (RenderUtil.isInHitbox(x, y, GameConfig2.kindNone, true))
		{
			this.scrollUp = true;
		}
		else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFirst, true))
		{
			this.scrollDown = true;
		}
		else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindSecond, true))
		{
			this.scrollLeft = true;
		}
		else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindThird, true))
		{
			this.scrollRight = true;
		}
		else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true))
		{
			this.game.closeRequested = true;
		}
	}

	public final void draw(Graphics g)
	{
		g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		g.setColor(0x333333);
		g.fillRect(0, 0, GameConfig2.screenWidth, this.headerHeight);
		g.fillRect(0, GameConfig2.screenHeight - this.headerHeight, GameConfig2.screenWidth, this.headerHeight);
		g.setColor(0xFFFF00);
		// Anchor 20 is TOP | LEFT; the second title sits one line below the first.
		g.drawString(this.titles[0], 2, 0, 20);
		g.setColor(0xFF0000);
		g.drawString(this.titles[1], 2, GameConfig2.defaultFont.getHeight() + 2, 20);
		g.setColor(0x333333);
		// The viewport frame is inset 15 pixels from the screen sides and the bars; the grid is
		// later clipped to exactly this rectangle.
		g.drawRect(15, this.headerHeight + 15, GameConfig2.screenWidth - 31, GameConfig2.screenHeight - this.headerHeight * 2 - 31);
		g.setColor(0x999999);
		// Every arrow is shifted by pulse, so all four bob together by up to two pixels.
		drawArrowDown(g, GameConfig2.screenWidth >> 1, this.headerHeight + 1 + this.pulse);
		drawArrowUp(g, GameConfig2.screenWidth >> 1, GameConfig2.screenHeight - this.headerHeight - 2 - this.pulse);
		drawArrowRight(g, 1 + this.pulse, (GameConfig2.screenHeight >> 1));
		drawArrowLeft(g, GameConfig2.screenWidth - 2 - this.pulse, (GameConfig2.screenHeight >> 1));
		// Starting from 0 and falling, pulse runs 0, -1, -2, -1, 0, 1, 2, 1, 0, an 8-frame cycle.
		if (this.pulseUp)
		{
			this.pulse++;
			if (this.pulse == 2)
			{
				this.pulseUp = false;
			}
		}
		else
		{
			this.pulse--;
			if (this.pulse == -2)
			{
				this.pulseUp = true;
			}
		}
		// Cells outside the frame are hidden by the clip, not skipped.
		g.setClip(15, this.headerHeight + 15, GameConfig2.screenWidth - 31, GameConfig2.screenHeight - this.headerHeight * 2 - 31);
		this.drawCells(g, this.offsetX, this.offsetY);
		g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		if (GameConfig2.pressImage == null)
		{
			// Anchor 40 is BOTTOM | RIGHT, which puts the caption in the bottom-right corner; it
			// is drawn only when no press image is set.
			RenderUtil.drawOutlinedText(g, "Tr\u1edf v\u1ec1", GameConfig2.screenWidth - 2, GameConfig2.screenHeight - 2, 40, 0xFFFFFF, 0);
		}
		// Scrolling wraps the grid around once it leaves the visible area.
		if (this.scrollDown)
		{
			// Only one direction applies per frame, in the order down, up, left, right. Example:
			// screen height 320, headerHeight 36 and grid height 200: once offsetY passes 264 it
			// jumps to 56 - 200 = -144, so the grid comes back in from the top with its bottom
			// edge 20 pixels below the header.
			if (this.offsetY > GameConfig2.screenHeight - this.headerHeight - 20)
			{
				this.offsetY = this.headerHeight + 20 - this.gridPixelHeight();
			}
			else
			{
				this.offsetY += 5;
			}
		}
		else if (this.scrollUp)
		{
			// Mirror of the case above: once the grid's bottom edge rises above headerHeight + 20,
			// its top comes back 20 pixels above the footer.
			if (this.offsetY + this.gridPixelHeight() < this.headerHeight + 20)
			{
				this.offsetY = GameConfig2.screenHeight - this.headerHeight - 20;
			}
			else
			{
				this.offsetY -= 5;
			}
		}
		else if (this.scrollLeft)
		{
			// Horizontal wrapping uses 20-pixel margins from the screen edges instead of the bars.
			if (this.offsetX + this.gridPixelWidth() < 20)
			{
				this.offsetX = GameConfig2.screenWidth - 20;
			}
			else
			{
				this.offsetX -= 5;
			}
		}
		else if (this.scrollRight)
		{
			if (this.offsetX > GameConfig2.screenWidth - 20)
			{
				this.offsetX = 20 - this.gridPixelWidth();
			}
			else
			{
				this.offsetX += 5;
			}
		}
	}

	public final void setItems(String[] labelTexts, int[][] cellPositions, int[] ids, int[][] flags, int[][] links, int columnCount, int rowCount)
	{
		// Each array is copied, so later changes to the caller's arrays do not reach the menu.
		this.labels = new String[labelTexts.length];
		for (int i = 0; i < this.labels.length; i++)
		{
			this.labels[i] = labelTexts[i];
		}
		// Only the first two values of each position are kept.
		this.positions = new int[cellPositions.length][2];
		for (int i = 0; i < this.positions.length; i++)
		{
			this.positions[i][0] = cellPositions[i][0];
			this.positions[i][1] = cellPositions[i][1];
		}
		this.optionIds = new int[ids.length];
		for (int i = 0; i < this.optionIds.length; i++)
		{
			this.optionIds[i] = ids[i];
		}
		this.highlightFlags = new int[flags.length][];
		for (int i = 0; i < flags.length; i++)
		{
			this.highlightFlags[i] = new int[flags[i].length];
		}
		for (int i = 0; i < this.highlightFlags.length; i++)
		{
			for (int j = 0; j < flags[i].length; j++)
			{
				this.highlightFlags[i][j] = flags[i][j];
			}
		}
		this.connectors = new int[links.length][];
		for (int i = 0; i < links.length; i++)
		{
			this.connectors[i] = new int[links[i].length];
		}
		for (int i = 0; i < this.connectors.length; i++)
		{
			for (int j = 0; j < links[i].length; j++)
			{
				this.connectors[i][j] = links[i][j];
			}
		}
		// Counts are stored minus one to suit the size formulas.
		this.columns = columnCount - 1;
		this.rows = rowCount - 1;
		// Centres the grid: on a 240-pixel-wide screen, a 210-pixel grid starts at 120 - 105 = 15.
		this.offsetX = (GameConfig2.screenWidth >> 1) - (this.gridPixelWidth() >> 1);
		this.offsetY = (GameConfig2.screenHeight >> 1) - (this.gridPixelHeight() >> 1);
	}

	public final void onKeyRelease(int code)
	{
		// Clears the flag that the same key set in onKey; fire and keyCode8 set no flag here, so
		// they have nothing to clear.
		if (code == GameConfig2.keyCode1 || code == GameConfig2.keyLeftSoft)
		{
			this.scrollUp = false;
		}
		else if (code == GameConfig2.keyCode4 || code == GameConfig2.keyRightSoft)
		{
			this.scrollDown = false;
		}
		else if (code == GameConfig2.keyCode2 || code == GameConfig2.keyUp)
		{
			this.scrollLeft = false;
		}
		else if (code == GameConfig2.keyCode3 || code == GameConfig2.keyDown)
		{
			this.scrollRight = false;
		}
	}

	public final void resetScroll(int amount)
	{
		// Any positive amount clears all four flags; zero or less does nothing.
		if (amount > 0)
		{
			this.scrollUp = false;
			this.scrollDown = false;
			this.scrollLeft = false;
			this.scrollRight = false;
		}
	}
}
