// Stand-in for MIDP 2.0 javax.microedition.lcdui.Canvas. The runtime presses keys and paints
// through the public methods.
package javax.microedition.lcdui;

import org.microemu.android.device.ui.CanvasView;

public abstract class Canvas extends Displayable {
	protected Canvas() {
	}

	public abstract void paint(Graphics g);

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void setFullScreenMode(boolean mode) {
	}

	public void repaint() {
		android.view.View v = CanvasView.shown;
		if (v != null && isShown()) {
			v.postInvalidate();
		}
	}
}
