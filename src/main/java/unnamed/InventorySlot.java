/*
 * Shows a pickup through a MessageBox2 panel and draws its marker on the map. draw picks the
 * message: a "stock full" text for type-2 items whose stock is full, otherwise the item label.
 * Once the panel reports it is finished by returning true, draw sets map.world.selectorDone.
 * interact draws the map sprite, choosing the look from map.visitedFlags[index], which drawLabel
 * sets. release drops every reference, so no other method may run after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A pickup shown as a message panel. values[0] is the count shown, values[1] the item id used
 * for the type, stock and name lookups.
 */
public final class InventorySlot {

    /**
     * Filled from the first two entries of the constructor's array; later entries are ignored.
     */
    public int[] values = new int[2];
    public int index;
    public boolean collected;
    public MessageBox2 panel;
    private int mode;
    private GameScreen map;

    public InventorySlot(GameScreen _m, int _mode, int[] _d, int _index) {
        mode = _mode;
        map = _m;
        values[0] = _d[0];
        values[1] = _d[1];
        index = _index;
        // Read once here and never refreshed, so an instance built for an unvisited slot keeps
        // showing the item label even after drawLabel marks the flag.
        collected = map.visitedFlags[index];
        panel = new MessageBox2();
    }

    private void drawLabel(Graphics _g) {
        if (collected) {
            if (panel.drawMessage(GameConfig2.menuNames[0], _g, true)) {
                map.world.selectorDone = true;
            }
        } else {
            // Set on every frame the label is drawn. It switches interact to the visited look, and
            // a slot built later for this index starts with collected true.
            map.visitedFlags[index] = true;
            // Gives a label like "<menuNames[1]>: <name x 3>" for values[0] = 3.
            if (panel.drawMessage((new StringBuffer(String.valueOf(GameConfig2.menuNames[1])).append(": <")).append(SkillTable.names[values[1]][1]).append(" x ").append(values[0]).append(">").toString(), _g, true)) {
                map.world.selectorDone = true;
            }
        }
    }

    public void update() {
        // Only rewinds the panel; the slot's own fields are untouched.
        panel.reset();
    }

    public void handleKey(int _id) {
        // Only these two keys reach the panel; every other key is dropped.
        if (_id == GameConfig2.keyLeft || _id == GameConfig2.keyCode5) {
            panel.onKeyCode(_id);
        }
    }

    public void handlePointer(int _ptrX, int _ptrY) {
        panel.onPointer(_ptrX, _ptrY);
    }

    public void draw(Graphics _g) {
        // The stock-full branch never calls drawLabel, so the slot is not marked visited while
        // that message shows.
        if (ItemUtil.getType(values[1]) == 2) {
            if (ItemUtil.isStockFull(values[1])) {
                if (panel.drawMessage(GameConfig2.menuNames[4], _g, true)) {
                    map.world.selectorDone = true;
                }
            } else {
                drawLabel(_g);
            }
        } else {
            drawLabel(_g);
        }
    }

    public void interact(Sprite _s, Sprite _s2, Graphics _g, int _x, int _y) {
        // Mode 1 uses one sprite and sets action 0 (unvisited) or 1 (visited) only when it
        // differs, so the animation is not restarted each frame. Other modes switch between _s and
        // _s2. Off-screen positions return before the clip reset below.
        if (mode == 1) {
            if (!RenderUtil.isOnScreen(_x, _y, GameConfig2.menuCodesA[0], GameConfig2.menuCodesA[1])) {
                return;
            } else if (!map.visitedFlags[index]) {
                if (_s.currentAction != 0) {
                    _s.setAction(0);
                }
            } else if (_s.currentAction != 1) {
                _s.setAction(1);
            }
            _s.setPosition(_x, _y);
            _s.drawStatic(_g);
        } else {
            if (!RenderUtil.isOnScreen(_x, _y, GameConfig2.menuCodesC[0], GameConfig2.menuCodesC[1])) {
                return;
            }
            if (!map.visitedFlags[index]) {
                _s.setPosition(_x, _y);
                _s.drawStatic(_g);
            } else {
                _s2.setPosition(_x, _y);
                _s2.drawStatic(_g);
            }
        }
        // Sets the clip back to the whole screen so later drawing is not cut to the sprite's area.
        _g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    public void release() {
        if (values != null) {
            values = null;
        }

        if (map != null) {
            map = null;
        }

        if (panel != null) {
            panel = null;
        }
    }
}
