package unnamed;

import app.game.base.Graphics;

/** Callback that draws onto a graphics context. */
public interface Painter {
    void paint(Graphics g);
}
