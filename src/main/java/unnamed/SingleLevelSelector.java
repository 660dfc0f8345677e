/*
 * Single-sprite counterpart of LevelSelector. The same parallel node, position and selection
 * arrays, filled by loadSprites, are drawn, hit-tested and selected against the renderer sprite's
 * scroll offset. It uses menuCodesA offsets, menuNames[2] as the banner, and builds each
 * InventorySlot with 1 instead of 2. handleClick passes null as the second sprite and advances no
 * animation, and no animation is set on the one sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

public final class SingleLevelSelector
{
	public GameCore renderer;
	public Sprite sprite;
	public InventorySlot[] nodes;
	public int[][] positions;
	public boolean[] selected;

	public SingleLevelSelector(GameCore game2) {
		this.renderer = game2;
	}

	// Draws the highlight for every selected node and returns the last selected index, or -1.
	public final int drawSelection(final Graphics graphics, final Image image) {
		int index = -1;
		for (int i = 0; i < this.selected.length; ++i) {
			if (this.selected[i]) {
				renderer.drawScrollingSprite(image, this.positions[i][0] + GameConfig2.menuCodesB[0] +  renderer.sprite.offsetX + 5, this.positions[i][1] + GameConfig2.menuCodesB[1] +  renderer.sprite.offsetY, GameConfig2.healFrames[0], GameConfig2.healFrames[1], graphics, GameConfig2.healFrames[2], 6);
				if ( renderer.hudLayer == null) {
					MessageBox2.drawTitleBanner(GameConfig2.menuNames[2], graphics);
				}
				// Later selected nodes overwrite the index, so selections at 0 and 2 yield 2.
				index = i;
			}
		}
		return index;
	}

	/**
	 * Leaves renderer and every array null, so any further call, loadSprites included, then throws
	 * NullPointerException.
	 */
	public final void release() {
		if (this.sprite != null) {
			this.sprite.image = null;
			this.sprite = null;
		}
		if (this.nodes != null) {
			for (int i = 0; i < this.nodes.length; ++i) {
				this.nodes[i].release();
				this.nodes[i] = null;
			}
			this.nodes = null;
		}
		if (this.positions != null) {
			for (int j = 0; j < this.positions.length; ++j) {
				this.positions[j] = null;
			}
			this.positions = null;
		}
		if (this.selected != null) {
			this.selected = null;
		}
		if ( renderer != null) {
			 renderer = null;
		}
	}

	// Draws the nodes whose row matches the given y value.
	public final void handleClick(final Graphics graphics, final int[] array, final int n) {
		for (int i = 0; i < this.positions.length; ++i) {
			// The key is y plus menuCodesA[1] plus offsetY, matching the strings collectLabels
			// adds; all nodes sharing a key are drawn together.
			if (array[n] == this.positions[i][1] + GameConfig2.menuCodesA[1] +  renderer.sprite.offsetY) {
				this.nodes[i].interact(this.sprite, null, graphics,  renderer.sprite.offsetX + this.positions[i][0],  renderer.sprite.offsetY + this.positions[i][1]);
				if (GameConfig2.isRunning && GameConfig2.isFocused) {
					RenderUtil.drawOutlinedText(graphics, new StringBuffer(String.valueOf(i)).toString(),  renderer.sprite.offsetX + this.positions[i][0],  renderer.sprite.offsetY + this.positions[i][1], 20, 16777215, 0);
				}
			}
		}
	}

	public final void collectLabels(final Vector vector) {
		for (int i = 0; i < this.nodes.length; ++i) {
			// Adds one decimal string per node, in node order; equal keys give duplicate strings.
			vector.addElement(new StringBuffer(String.valueOf(this.positions[i][1] + GameConfig2.menuCodesA[1] +  renderer.sprite.offsetY)).toString());
		}
	}

	/**
	 * array gives each node's x and y, copied value by value. array2 and array3 must be at least
	 * as long, since entry i of each goes to node i's InventorySlot. A base name of map loads
	 * map.sprite and map.png.
	 */
	public final void loadSprites(final int[][] array, final int[][] array2, final String s, final int[] array3) {
		this.nodes = new InventorySlot[array.length];
		this.positions = new int[array.length][2];
		this.selected = new boolean[array.length];
		for (int i = 0; i < this.nodes.length; ++i) {
			this.nodes[i] = new InventorySlot( renderer.game, 1, array2[i], array3[i]);
			this.positions[i][0] = array[i][0];
			this.positions[i][1] = array[i][1];
		}
		this.sprite = new Sprite(new StringBuffer(String.valueOf(s)).append(".sprite").toString(), new StringBuffer(String.valueOf(s)).append(".png").toString());
	}

	// Selects every node under the pointer rectangle; consumes the input unless dragging.
	public final boolean markHovered(final int[] array) {
		boolean b = false;
		if ( renderer.game.party.target == null) {
			return b;
		}
		for (int i = 0; i < this.nodes.length; ++i) {
			// The node box is the position plus menuCodesA[2] and [3] and the scroll offset, sized
			// menuCodesA[4] by [5]. The pointer box is the target position plus array[0] and
			// array[1], sized array[2] by array[3].
			if (RenderUtil.overlaps( renderer.game.party.target.x + array[0],  renderer.game.party.target.y + array[1], array[2], array[3], this.positions[i][0] + GameConfig2.menuCodesA[2] +  renderer.sprite.offsetX, this.positions[i][1] + GameConfig2.menuCodesA[3] +  renderer.sprite.offsetY, GameConfig2.menuCodesA[4], GameConfig2.menuCodesA[5])) {
				// A hit sets the flag whether busy or not; only when not busy does it also set
				// contactPending and halted and make the result true. Flags persist until
				// clearSelection.
				if ( renderer.game.party.busy) {
					this.selected[i] = true;
				}
				else {
					 renderer.game.party.contactPending = true;
					 renderer.game.party.halted = true;
					this.selected[i] = true;
					b = true;
				}
			}
		}
		return b;
	}

	public final void clearSelection() {
		for (int i = 0; i < this.selected.length; ++i) {
			this.selected[i] = false;
		}
	}

	// Returns whether the pointer rectangle overlaps any node.
	public final boolean hitTest(final int[] array) {
		boolean b = false;
		if ( renderer.game.party.target == null) {
			return b;
		}
		for (int i = 0; i < this.nodes.length; ++i) {
			// overlaps runs for every node before || b, so no node is skipped; no state changes.
			b = (RenderUtil.overlaps( renderer.game.party.target.x + array[0],  renderer.game.party.target.y + array[1], array[2], array[3], this.positions[i][0] + GameConfig2.menuCodesA[2] +  renderer.sprite.offsetX, this.positions[i][1] + GameConfig2.menuCodesA[3] +  renderer.sprite.offsetY, GameConfig2.menuCodesA[4], GameConfig2.menuCodesA[5]) || b);
		}
		return b;
	}
}
