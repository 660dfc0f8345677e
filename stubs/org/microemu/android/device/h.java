// Stand-in for MicroEmulator's Android runtime (input method): presses and releases a MIDP key on
// the current Canvas.
package org.microemu.android.device;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class h {
	public void a(int key) {
		Displayable d = Display.getDisplay(null).getCurrent();
		if (d instanceof Canvas) {
			((Canvas) d).keyPressed(key);
		}
	}

	public void b(int key) {
		Displayable d = Display.getDisplay(null).getCurrent();
		if (d instanceof Canvas) {
			((Canvas) d).keyReleased(key);
		}
	}
}
