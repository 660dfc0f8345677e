/*
 * A single-method contract for objects that draw themselves onto a Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Renderable {
    void render(Graphics g);
}
