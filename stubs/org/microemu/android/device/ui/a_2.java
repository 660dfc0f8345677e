// Stand-in for MicroEmulator's Android runtime (canvas UI peer): gives the view the Display whose
// current Canvas it shows.
package org.microemu.android.device.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class a_2 {
	final Display display;

	public a_2(Display display) {
		this.display = display;
	}

	public Displayable a() {
		return display.getCurrent();
	}
}
