// Stand-in for MIDP 2.0 javax.microedition.media.control.VolumeControl: keeps the level.
package javax.microedition.media.control;

public class VolumeControl {
	int level = 100;

	public void setLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
	}

	public int getLevel() {
		return level;
	}
}
