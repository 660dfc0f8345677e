/*
 * Holds one tile image and a list of (x, y) entries, both set by load. pressAt draws each entry
 * whose shifted y equals a given key, through parent.drawRepeatingSprite. listLabels reports the
 * same shifted y values as strings. load must run before pressAt or listLabels because entries is
 * null until then, and clear also drops parent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

public final class MenuList {
    private Image tiles;
    private int[] cellIds;
    private int[] cellStates;
    private int[][] entries;
    private GameCore parent;

    public MenuList(GameCore _m) {
        parent = _m;
    }

    public void clear() {
        if (tiles != null) {
            tiles = null;
        }
        if (cellIds != null) {
            cellIds = null;
        }
        if (cellStates != null) {
            cellStates = null;
        }
        if (entries != null) {
            for (int index = 0; index < entries.length; index++) {
                entries[index] = null;
            }
            entries = null;
        }
        if (parent != null) {
            parent = null;
        }
    }

    public void pressAt(Graphics _g, int[] _itemY, int type) {
        for (int index = 0; index < entries.length; index++) {
            // Shifted y is entry y + moveFrames[1] + sprite.offsetY. For example, y 40,
            // moveFrames[1] 16 and offsetY -8 give 48, so this entry is drawn only when
            // _itemY[type] is 48. Several entries can match and all are drawn.
            if (_itemY[type] == entries[index][1] + GameConfig2.moveFrames[1] + parent.sprite.offsetY) {
                parent.drawRepeatingSprite(tiles, index, entries[index][0], entries[index][1], GameConfig2.moveFrames[0], GameConfig2.moveFrames[1], _g, GameConfig2.moveFrames[2], cellStates, cellIds);
            }
        }
    }

    public void listLabels(Vector _labels) {
        for (int index = 0; index < entries.length; index++) {
            // Uses the same shifted y as pressAt, one string per entry with duplicates kept, in
            // entry order.
            _labels.addElement(new StringBuffer(String.valueOf(entries[index][1] + GameConfig2.moveFrames[1] + parent.sprite.offsetY)).toString());
        }
    }

    public void load(int[][] _coords, String _file) {
        tiles = RenderUtil.loadPng(_file);
        // cellIds and cellStates start at zero, one slot per entry, and are passed on to
        // drawRepeatingSprite.
        cellIds = new int[_coords.length];
        entries = new int[_coords.length][2];
        cellStates = new int[_coords.length];
        for (int index = 0; index < _coords.length; index++) {
            entries[index][0] = _coords[index][0];
            entries[index][1] = _coords[index][1];
        }
    }
}
