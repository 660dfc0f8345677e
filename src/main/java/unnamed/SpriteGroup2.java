/*
 * Manages a set of NPC or monster sprites loaded from resource files, plus optional animation rows
 * that redraw one sprite at several flagged positions. loadSprites builds the sprites and their
 * base positions, and loadAnimations copies the animation data and flags. The draw methods then
 * render either the animation copies or, when no animations are loaded, the sprites matching a
 * given y. Screen positions add the viewport offset from context.sprite, so the context must be
 * set. release drops every array and the context, after which the group is unusable.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;

public final class SpriteGroup2
{
    /**
     * Base coordinates per sprite, taken from data columns 1 and 2 without any viewport offset.
     */
    public int[][] positions;
    /**
     * A per-sprite pair from data columns 4 and 5, or zeros for rows with only four entries.
     */
    public int[][] offsets;
    /**
     * Each row is a copy of the animation data: index 0 is a sprite index, followed by x, y pairs
     * from index 1.
     */
    public int[][] animations;
    /**
     * Has the same shape as animations and holds only zeros after loadAnimations. Each entry is
     * added to the matching coordinate when drawing.
     */
    public int[][] frameOffsets;
    public Sprite[] sprites;
    /**
     * flags[i][j] decides whether pair j of animation row i is drawn.
     */
    public boolean[][] flags;
    public GameCore context;
    
    public SpriteGroup2(final GameCore screen) {
        this.context = screen;
    }
    
    /**
     * Requires loadSprites to have run and context.sprite to be non-null. Stored positions carry
     * no offset, so the viewport offset is added here.
     */
    public final void updatePositions() {
        for (int i = 0; i < this.sprites.length; ++i) {
            // Rebuilds x and y from the stored bases, which discards any shift made by moveSprites
            // or shiftIds.
            this.sprites[i].setPosition(this.positions[i][0] + this.context.sprite.offsetX, this.positions[i][1] + this.context.sprite.offsetY);
        }
    }
    
    /**
     * Changes only each sprite's x; the stored base positions stay as they are.
     */
    public final void moveSprites(final int delta) {
        for (int i = 0; i < this.sprites.length; ++i) {
            final Sprite sprite = this.sprites[i];
            sprite.x += delta;
        }
    }
    
    /**
     * Frame frameIdx maps to columns 2*frameIdx+1 and 2*frameIdx+2, so frame 2 writes columns 5
     * and 6. This overwrites the stored pair itself, not frameOffsets.
     */
    public final void setAnimationOffset(final int idx, final int frameIdx, final int offX, final int offY) {
        this.animations[idx][frameIdx * 2 + 1] = offX;
        this.animations[idx][frameIdx * 2 + 2] = offY;
    }
    
    /**
     * frameIdx matches the pair index in drawAnimations, so index 0 controls the first x, y pair
     * of the row.
     */
    public final void setFlag(final int idx, final int frameIdx, final boolean value) {
        this.flags[idx][frameIdx] = value;
    }
    
    public final void setEnabled(final int spriteIdx, final boolean visible) {
        this.sprites[spriteIdx].visible = visible;
    }
    
    // Each animation row holds a sprite index followed by (x, y) pairs.
    public final void drawAnimations(final Graphics g) {
        if (this.animations != null) {
            for (int i = 0; i < this.animations.length; ++i) {
                // update runs once per animation row, not once for each copy drawn.
                this.sprites[this.animations[i][0]].update();
                // The shift binds after the subtraction, so the pair count is (length - 1) / 2.
                // For example, the row {3, 10, 20, 30, 40} gives two pairs, and pair j reads
                // columns 2j+1 and 2j+2.
                for (int j = 0; j < this.animations[i].length - 1 >> 1; ++j) {
                    if (this.flags[i][j]) {
                        // The same sprite is moved and drawn once per flagged pair, so afterwards
                        // it sits at the last drawn position.
                        this.sprites[this.animations[i][0]].setPosition(this.animations[i][j + 1 + j] + this.context.sprite.offsetX + this.frameOffsets[i][j + 1 + j], this.animations[i][j + 2 + j] + this.context.sprite.offsetY + this.frameOffsets[i][j + 2 + j]);
                        this.sprites[this.animations[i][0]].draw(g);
                    }
                }
            }
        }
    }
    
    /**
     * Only acts while no animations are loaded. Draws the sprites whose y equals
     * allowedIds[targetId].
     */
    public final void drawMatching(final Graphics g, final int[] allowedIds, final int targetId) {
        if (this.animations == null) {
            for (int i = 0; i < this.sprites.length; ++i) {
                if (allowedIds[targetId] == this.sprites[i].y) {
                    this.sprites[i].update();
                    this.sprites[i].draw(g);
                }
            }
        }
    }
    
    /**
     * Adds each y as a string, and nothing at all once animations are loaded.
     */
    public final void collectIds(final Vector target) {
        if (this.animations == null) {
            for (int i = 0; i < this.sprites.length; ++i) {
                target.addElement("" + this.sprites[i].y);
            }
        }
    }
    
    // Rows are {id, x, y, frame[, offsetA, offsetB]}; a negative id selects a monster sprite.
    public final void loadSprites(final int[][] data) {
        // Earlier sprites and positions are discarded first. offsets is rebuilt below in every
        // case, while animations are left untouched.
        if (this.sprites != null) {
            for (int i = 0; i < this.sprites.length; ++i) {
                this.sprites[i].frames = null;
                this.sprites[i] = null;
            }
            this.sprites = null;
        }
        if (this.positions != null) {
            for (int i = 0; i < this.positions.length; ++i) {
                this.positions[i] = null;
            }
            this.positions = null;
        }
        this.positions = new int[data.length][2];
        for (int i = 0; i < this.positions.length; ++i) {
            this.positions[i][0] = data[i][1];
            this.positions[i][1] = data[i][2];
        }
        this.sprites = new Sprite[data.length];
        for (int i = 0; i < this.sprites.length; ++i) {
            // A negative id such as -7 loads /monster/7.sprite and /monster/7.png, while id 7
            // loads the same names under /npc/.
            if (data[i][0] < 0) {
                final int monsterId = Math.abs(data[i][0]);
                this.sprites[i] = new Sprite("/monster/" + monsterId + ".sprite", "/monster/" + monsterId + ".png");
            }
            else {
                this.sprites[i] = new Sprite("/npc/" + data[i][0] + ".sprite", "/npc/" + data[i][0] + ".png");
            }
            // In game states 4 and 13 the saved map origin is added. Otherwise the viewport offset
            // from context.sprite is added, or the map size when that sprite is null.
            if (this.context.game.state != 4 && this.context.game.state != 13) {
                if (this.context.sprite != null) {
                    this.sprites[i].setPosition(data[i][1] + this.context.sprite.offsetX, data[i][2] + this.context.sprite.offsetY);
                }
                else {
                    this.sprites[i].setPosition(data[i][1] + this.context.mapWidth, data[i][2] + this.context.mapHeight);
                }
            }
            else {
                this.sprites[i].setPosition(data[i][1] + this.context.game.savedMapX, data[i][2] + this.context.game.savedMapY);
            }
            // Column 3 of each row is the sprite's starting frame.
            this.sprites[i].setFrame(data[i][3]);
        }
        this.offsets = new int[data.length][2];
        for (int i = 0; i < this.offsets.length; ++i) {
            if (data[i].length > 4) {
                this.offsets[i][0] = data[i][4];
                this.offsets[i][1] = data[i][5];
            }
            else {
                this.offsets[i][0] = 0;
                this.offsets[i][1] = 0;
            }
        }
    }
    
    /**
     * Rows are copied element by element into new arrays, so later changes to animData or
     * animFlags leave the group unaffected. animFlags needs a row for every animation row and a
     * flag for every pair, or drawAnimations indexes past its arrays.
     */
    public final void loadAnimations(final int[][] animData, final boolean[][] animFlags) {
        if (this.animations != null) {
            for (int i = 0; i < this.animations.length; ++i) {
                this.animations[i] = null;
            }
            this.animations = null;
        }
        if (this.flags != null) {
            for (int i = 0; i < this.flags.length; ++i) {
                this.flags[i] = null;
            }
            this.flags = null;
        }
        if (this.frameOffsets != null) {
            for (int i = 0; i < this.frameOffsets.length; ++i) {
                this.frameOffsets[i] = null;
            }
            this.frameOffsets = null;
        }
        // Allocating each row at its source length keeps rows of different lengths intact.
        this.animations = new int[animData.length][];
        for (int i = 0; i < this.animations.length; ++i) {
            this.animations[i] = new int[animData[i].length];
        }
        for (int i = 0; i < this.animations.length; ++i) {
            for (int j = 0; j < this.animations[i].length; ++j) {
                this.animations[i][j] = animData[i][j];
            }
        }
        // New int arrays start at zero, so every frame offset is 0 until something writes to it.
        this.frameOffsets = new int[animData.length][];
        for (int i = 0; i < this.frameOffsets.length; ++i) {
            this.frameOffsets[i] = new int[animData[i].length];
        }
        this.flags = new boolean[animFlags.length][];
        for (int i = 0; i < this.flags.length; ++i) {
            this.flags[i] = new boolean[animFlags[i].length];
        }
        for (int i = 0; i < this.flags.length; ++i) {
            for (int j = 0; j < this.flags[i].length; ++j) {
                this.flags[i][j] = animFlags[i][j];
            }
        }
    }
    
    /**
     * Nulls every array and then the context. Afterwards any method that reads sprites or context
     * throws NullPointerException, including loadSprites, which reads context.game.
     */
    public final void release() {
        if (this.offsets != null) {
            for (int i = 0; i < this.offsets.length; ++i) {
                this.offsets[i] = null;
            }
            this.offsets = null;
        }
        if (this.sprites != null) {
            for (int i = 0; i < this.sprites.length; ++i) {
                this.sprites[i].frames = null;
                this.sprites[i] = null;
            }
            this.sprites = null;
        }
        if (this.positions != null) {
            for (int i = 0; i < this.positions.length; ++i) {
                this.positions[i] = null;
            }
            this.positions = null;
        }
        if (this.animations != null) {
            for (int i = 0; i < this.animations.length; ++i) {
                this.animations[i] = null;
            }
            this.animations = null;
        }
        if (this.flags != null) {
            for (int i = 0; i < this.flags.length; ++i) {
                this.flags[i] = null;
            }
            this.flags = null;
        }
        if (this.frameOffsets != null) {
            for (int i = 0; i < this.frameOffsets.length; ++i) {
                this.frameOffsets[i] = null;
            }
            this.frameOffsets = null;
        }
        if (this.context != null) {
            this.context = null;
        }
    }
    
    /**
     * Changes each sprite's y, which drawMatching compares against.
     */
    public final void shiftIds(final int delta) {
        // This also moves each sprite down by delta on screen, because y is both its position and
        // the value drawMatching compares.
        for (int i = 0; i < this.sprites.length; ++i) {
            final Sprite sprite = this.sprites[i];
            sprite.y += delta;
        }
    }
}
