// Stand-in for MIDP 2.0 javax.microedition.lcdui.Displayable: the 320x240 screen.
package javax.microedition.lcdui;

public abstract class Displayable {
	public int getWidth() {
		return 320;
	}

	public int getHeight() {
		return 240;
	}

	public boolean isShown() {
		return Display.current == this;
	}

	public void showNotify() {
	}

	public void hideNotify() {
	}
}
