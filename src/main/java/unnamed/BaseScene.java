/*
 * Abstract scene bound to a GameScreen host; subclasses implement per-frame update, drawing, and
 * key and touch input.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScene {
    public GameScreen host;
    public int mode;

    public BaseScene(GameScreen host) {
        this.host = host;
    }

    public abstract void update();

    public abstract void draw(Graphics g);

    public abstract void onKey(int code);

    public abstract void onTouch(int x, int y);
}
