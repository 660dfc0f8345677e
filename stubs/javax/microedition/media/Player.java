// Stand-in for MIDP 2.0 javax.microedition.media.Player: keeps its state (started, loop count,
// media time, volume) and plays nothing.
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

public class Player {
	public static final int CLOSED = 0, UNREALIZED = 100, REALIZED = 200, PREFETCHED = 300, STARTED = 400;

	int state = UNREALIZED;
	int loopCount = 1;
	long mediaTime;
	final VolumeControl volume = new VolumeControl();

	Player() {
	}

	public void realize() throws MediaException {
		check();
		state = Math.max(state, REALIZED);
	}

	public void prefetch() throws MediaException {
		check();
		state = Math.max(state, PREFETCHED);
	}

	public void start() throws MediaException {
		check();
		state = STARTED;
	}

	public void stop() throws MediaException {
		check();
		if (state == STARTED) {
			state = PREFETCHED;
		}
	}

	public void close() {
		state = CLOSED;
	}

	public int getState() {
		return state;
	}

	public void setLoopCount(int count) {
		// Any count is kept, even 0 and even on a started or closed player, where MIDP throws
		// IllegalArgumentException or IllegalStateException.
		loopCount = count;
	}

	public long setMediaTime(long now) throws MediaException {
		check();
		return mediaTime = now;
	}

	public VolumeControl getControl(String type) {
		return "VolumeControl".equals(type) ? volume : null;
	}

	void check() {
		if (state == CLOSED) {
			throw new IllegalStateException();
		}
	}
}
