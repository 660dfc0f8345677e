/*
 * Group of Monster3 sprites, one per point given to setup, sharing one loaded image and the
 * hurtFrames settings. The base points are kept in positions. scrollAll and moveAll shift the
 * sprites, and syncPositions discards those shifts by putting each sprite back at its base point
 * plus owner.sprite's offset. listLabels and drawMatching pair up like MapMenu's label methods,
 * keying each sprite by posY plus hurtFrames[1].
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteGroup {
    private Image background;
    public int[][] positions;
    public Monster3[] sprites;
    public GameCore owner;

    public SpriteGroup(GameCore owner) {
        this.owner = owner;
    }

    /**
     * Calls release on every sprite before dropping references, so every slot must be non-null;
     * setup fills them all.
     */
    public final void dispose() {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].release();
                sprites[i] = null;
            }
            sprites = null;
        }
        if (background != null) background = null;
        if (owner != null) owner = null;
        if (positions != null) {
            for (int i = 0; i < positions.length; i++) positions[i] = null;
            positions = null;
        }
    }

    public final void setup(int[][] points, String path) {
        sprites = new Monster3[points.length];
        background = RenderUtil.loadPng(path);
        positions = new int[points.length][2];

        for (int i = 0; i < positions.length; i++) {
            positions[i][0] = points[i][0];
            positions[i][1] = points[i][1];
        }

        for (int i = 0; i < points.length; i++) {
            sprites[i] = new Monster3(owner.game, points[i][0], points[i][1], GameConfig2.hurtFrames[0],
                    GameConfig2.hurtFrames[1], GameConfig2.hurtFrames[2], points[i][0], points[i][1], GameConfig2.hurtFrames[3],
                    GameConfig2.hurtFrames[4]);
        }
    }

    /**
     * Calls update on each sprite before reading posY, so every call advances the sprites and the
     * keys reflect their updated positions.
     */
    public final void listLabels(Vector vector) {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].update();
            vector.addElement(new StringBuffer(String.valueOf(sprites[i].posY + GameConfig2.hurtFrames[1])).toString());
        }
    }

    /**
     * The positions parameter is the caller's key list and hides the field of the same name; each
     * matching sprite renders with its own index.
     */
    public final void drawMatching(Graphics g, int[] positions, int index) {
        for (int i = 0; i < sprites.length; i++) {
            if (positions[index] == sprites[i].posY + GameConfig2.hurtFrames[1]) sprites[i].render(background, g, i);
        }
    }

    public final void scrollAll(int dx) {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].posX += dx;
        }
    }

    public final void moveAll(int dy) {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].posY += dy;
        }
    }

    /**
     * Overwrites any scrollAll or moveAll shifts with base point plus current owner.sprite offset.
     */
    public final void syncPositions() {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].posX = positions[i][0] + owner.sprite.offsetX;
            sprites[i].posY = positions[i][1] + owner.sprite.offsetY;
        }
    }
}
