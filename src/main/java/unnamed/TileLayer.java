/*
 * Draws one image at a list of positions through GameCore.drawRepeatingSprite. load reads the
 * image and copies the positions, and it must run before paint, which reads those arrays. release
 * drops all references, including map.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileLayer {
	private Image tileImage;
	private int[] frameIds;
	private int[] frameDelays;
	private int[][] positions;
	private int offsetX;
	private int offsetY;
	private int layer;
	public GameCore map;

	public TileLayer(GameCore map) {
		this.map = map;
	}

	public final void release() {
		if (this.tileImage != null) {
			this.tileImage = null;
		}
		if (this.frameIds != null) {
			this.frameIds = null;
		}
		if (this.frameDelays != null) {
			this.frameDelays = null;
		}
		if (this.positions != null) {
			int r = 0;
			while (r < this.positions.length) {
				this.positions[r] = null;
				++r;
			}
			this.positions = null;
		}
		if (this.map != null) {
			this.map = null;
		}
	}

	public final void paint(Graphics g) {
		int i = 0;
		while (i < this.frameIds.length) {
			// Passes the entry index together with the shared frameDelays and frameIds arrays,
			// which load creates zero-filled with one slot per position.
			this.map.drawRepeatingSprite(this.tileImage, i, this.positions[i][0], this.positions[i][1],
					this.offsetX, this.offsetY, g, this.layer, this.frameDelays, this.frameIds);
			++i;
		}
	}

	public final void load(int[][] positions, String spritePath, int offsetX, int offsetY, int layer) {
		this.tileImage = RenderUtil.loadPng(spritePath);
		this.frameIds = new int[positions.length];
		this.frameDelays = new int[positions.length];
		this.positions = new int[positions.length][2];
		int i = 0;
		while (i < positions.length) {
			// Only the first two columns of each position are copied; any further columns are
			// ignored.
			this.positions[i][0] = positions[i][0];
			this.positions[i][1] = positions[i][1];
			++i;
		}
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.layer = layer;
	}
}
