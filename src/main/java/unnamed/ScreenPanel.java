/*
 * Abstract base for panels tied to a GameScreen; subclasses supply key, pointer, painting and
 * disposal handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ScreenPanel
{
	public GameScreen screen;

	public ScreenPanel(final GameScreen game) {
		this.screen = game;
	}

	public abstract void onKey(final int p0);

	public abstract void onPointer(final int p0, final int p1);

	public abstract void paint(final Graphics p0);

	public abstract void dispose();
}
