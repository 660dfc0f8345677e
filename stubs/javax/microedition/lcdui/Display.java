// Stand-in for MIDP 2.0 javax.microedition.lcdui.Display: the one display, showing one Displayable
// at a time in the runtime's view.
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {
	static final Display display = new Display();
	static volatile Displayable current;

	public static Display getDisplay(MIDlet midlet) {
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(Displayable next) {
		Displayable last = current;
		if (next == null || next == last) {
			return;
		}
		current = next;
		if (last != null) {
			last.hideNotify();
		}
		next.showNotify();
		if (next instanceof Canvas) {
			((Canvas) next).repaint();
		}
	}
}
