// Stand-in for MIDP 2.0 javax.microedition.lcdui.game.GameCanvas: an off-screen 320x240 buffer
// that flushGraphics shows.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends Canvas {
	final Image buffer = Image.createImage(320, 240);
	final Image front = Image.createImage(320, 240);

	/**
	 * suppressKeyEvents is ignored here; in MIDP, true stops keyPressed calls for game keys.
	 */
	protected GameCanvas(boolean suppressKeyEvents) {
	}

	protected Graphics getGraphics() {
		return buffer.getGraphics();
	}

	public void flushGraphics() {
		synchronized (front) {
			front.getGraphics().drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		repaint();
	}

	public void paint(Graphics g) {
		synchronized (front) {
			g.drawImage(front, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
}
