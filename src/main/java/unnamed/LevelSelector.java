/*
 * Holds a list of map nodes, each an InventorySlot with a screen position and a selection flag,
 * and draws, hit-tests and selects them relative to the renderer sprite's scroll offset.
 * loadSprites must run first, because it sizes nodes, positions and selected to one length and
 * creates both sprites that the other methods use. markHovered sets the flags from the party
 * target's pointer box, drawSelection paints them and clearSelection resets them. handleClick
 * draws the nodes whose y key matches, which is the same key collectLabels emits as strings.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

public final class LevelSelector
{
	public GameCore renderer;
	public Sprite backSprite;
	public Sprite frontSprite;
	public InventorySlot[] nodes;
	public int[][] positions;
	public boolean[] selected;

	public LevelSelector(final GameCore renderer) {
		this.renderer = renderer;
	}

	// Draws the highlight for every selected node and returns the last selected index, or -1.
	public final int drawSelection(final Graphics graphics, final Image image) {
		int index = -1;
		for (int i = 0; i < this.selected.length; ++i) {
			if (this.selected[i]) {
				renderer.drawScrollingSprite(image, this.positions[i][0] + GameConfig2.menuCodesD[0] +  renderer.sprite.offsetX + 5, this.positions[i][1] + GameConfig2.menuCodesD[1] +  renderer.sprite.offsetY, GameConfig2.healFrames[0], GameConfig2.healFrames[1], graphics, GameConfig2.healFrames[2], 6);
				if ( renderer.hudLayer == null) {
					MessageBox2.drawTitleBanner(GameConfig2.menuNames[3], graphics);
				}
				// Later selected nodes overwrite the index, so with nodes 1 and 3 selected the
				// result is 3.
				index = i;
			}
		}
		return index;
	}

	/**
	 * Afterwards renderer and the arrays are null, so every method, loadSprites included, throws
	 * NullPointerException if called again.
	 */
	public final void release() {
		if (this.frontSprite != null) {
			this.frontSprite.image = null;
			this.frontSprite = null;
		}
		if (this.backSprite != null) {
			this.backSprite.image = null;
			this.backSprite = null;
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
			// With y 40, menuCodesC[1] 10 and offsetY -5 the key is 45, and every node sharing
			// that key is drawn in this pass.
			if (array[n] == this.positions[i][1] + GameConfig2.menuCodesC[1] +  renderer.sprite.offsetY) {
				this.nodes[i].interact(this.frontSprite, this.backSprite, graphics,  renderer.sprite.offsetX + this.positions[i][0],  renderer.sprite.offsetY + this.positions[i][1]);
				if (GameConfig2.isRunning && GameConfig2.isFocused) {
					RenderUtil.drawOutlinedText(graphics, new StringBuffer(String.valueOf(i)).toString(),  renderer.sprite.offsetX + this.positions[i][0],  renderer.sprite.offsetY + this.positions[i][1], 20, 16777215, 0);
				}
				// The front sprite steps one frame per call, and only when node 0's row matched.
				if (i == 0) {
					this.frontSprite.advanceFrame();
				}
			}
		}
	}

	public final void collectLabels(final Vector vector) {
		for (int i = 0; i < this.nodes.length; ++i) {
			vector.addElement(new StringBuffer(String.valueOf(this.positions[i][1] + GameConfig2.menuCodesC[1] +  renderer.sprite.offsetY)).toString());
		}
	}

	/**
	 * Entry i of array gives node i's x and y, copied value by value, and entry i of array2 and
	 * array3 goes to node i's InventorySlot, so both must be at least as long as array. A base
	 * name of map loads map.sprite and map.png into both sprites, which differ only in the
	 * animation chosen below.
	 */
	public final void loadSprites(final int[][] array, final int[][] array2, final String s, final int[] array3) {
		this.nodes = new InventorySlot[array.length];
		this.positions = new int[array.length][2];
		this.selected = new boolean[array.length];
		for (int i = 0; i < this.nodes.length; ++i) {
			this.nodes[i] = new InventorySlot( renderer.game, 2, array2[i], array3[i]);
			this.positions[i][0] = array[i][0];
			this.positions[i][1] = array[i][1];
		}
		this.frontSprite = new Sprite(new StringBuffer(String.valueOf(s)).append(".sprite").toString(), new StringBuffer(String.valueOf(s)).append(".png").toString());
		this.backSprite = new Sprite(new StringBuffer(String.valueOf(s)).append(".sprite").toString(), new StringBuffer(String.valueOf(s)).append(".png").toString());
		this.frontSprite.setAnimation(0);
		this.backSprite.setAnimation(1);
	}

	// Selects every node under the pointer rectangle; consumes the input unless dragging.
	public final boolean markHovered(final int[] array) {
		boolean b = false;
		if ( renderer.game.party.target == null) {
			return b;
		}
		for (int i = 0; i < this.nodes.length; ++i) {
			// The pointer box is the target position plus array[0] and array[1], sized array[2] by
			// array[3]. The node box is the position plus menuCodesC[2] and [3] and the scroll
			// offset, sized menuCodesC[4] by [5].
			if (RenderUtil.overlaps( renderer.game.party.target.x + array[0],  renderer.game.party.target.y + array[1], array[2], array[3], this.positions[i][0] + GameConfig2.menuCodesC[2] +  renderer.sprite.offsetX, this.positions[i][1] + GameConfig2.menuCodesC[3] +  renderer.sprite.offsetY, GameConfig2.menuCodesC[4], GameConfig2.menuCodesC[5])) {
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
			// Because overlaps is called before || b, every node is tested; unlike markHovered,
			// this changes no state.
			b = (RenderUtil.overlaps( renderer.game.party.target.x + array[0],  renderer.game.party.target.y + array[1], array[2], array[3], this.positions[i][0] + GameConfig2.menuCodesC[2] +  renderer.sprite.offsetX, this.positions[i][1] + GameConfig2.menuCodesC[3] +  renderer.sprite.offsetY, GameConfig2.menuCodesC[4], GameConfig2.menuCodesC[5]) || b);
		}
		return b;
	}
}
