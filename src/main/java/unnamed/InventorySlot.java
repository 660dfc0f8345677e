package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A pickup shown as a message panel. dims[0] is the count shown and dims[1] is the item id used
 * for the type, stock and name lookups.
 */
public final class InventorySlot {

    public int[] dims = new int[2];
    public int index;
    public boolean available;
    public MessageBox2 panel;
    private int mode;
    private GameScreen map;

    public InventorySlot(GameScreen _m, int _mode, int[] _d, int _index) {
        mode = _mode;
        map = _m;
        dims[0] = _d[0];
        dims[1] = _d[1];
        index = _index;
        // A snapshot taken at construction. drawLabel later sets the shared flag, but this field
        // stays as it was.
        available = map.visitedFlags[index];
        panel = new MessageBox2();
    }

    private void drawLabel(Graphics _g) {
        if (available) {
            if (panel.drawMessage(GameConfig2.menuNames[0], _g, true)) {
                map.world.messageDismissed = true;
            }
        } else {
            // Marks the slot visited at once. Later slots built on this index and interact calls
            // see it as visited.
            map.visitedFlags[index] = true;
            // Gives a label like "<menuNames[1]>: <name x 3>" for dims[0] = 3.
            if (panel.drawMessage((new StringBuffer(String.valueOf(GameConfig2.menuNames[1])).append(": <")).append(SkillTable.names[dims[1]][1]).append(" x ").append(dims[0]).append(">").toString(), _g, true)) {
                map.world.messageDismissed = true;
            }
        }
    }

    public void update() {
        panel.reset();
    }

    public void handleKey(int _id) {
        if (_id == GameConfig2.keyLeft || _id == GameConfig2.keyCode5) {
            panel.onKeyCode(_id);
        }
    }

    public void handleClick(int _ptrX, int _ptrY) {
        panel.onPointer(_ptrX, _ptrY);
    }

    public void render(Graphics _g) {
        // A type-2 item whose stock is full shows menuNames[4] instead of being picked up.
        if (ItemUtil.getType(dims[1]) == 2) {
            if (ItemUtil.isStockFull(dims[1])) {
                if (panel.drawMessage(GameConfig2.menuNames[4], _g, true)) {
                    map.world.messageDismissed = true;
                }
            } else {
                drawLabel(_g);
            }
        } else {
            drawLabel(_g);
        }
    }

    /**
     * Mode 1 switches one sprite between action 0 (unvisited) and action 1 (visited). Other modes
     * draw _s or _s2. The early returns skip the clip reset below.
     */
    public void interact(Sprite _s, Sprite _s2, Graphics _g, int _x, int _y) {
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
        _g.d(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    public void release() {
        if (dims != null) {
            dims = null;
        }

        if (map != null) {
            map = null;
        }

        if (panel != null) {
            panel = null;
        }
    }
}
