package unnamed;

import javax.microedition.lcdui.Graphics;

/** Callback that draws onto a graphics context. */
public interface Painter {
    void paint(Graphics g);
}
