// Stand-in for MIDP 2.0 javax.microedition.media.Manager: makes a silent Player.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public class Manager {
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (stream == null) {
			throw new IllegalArgumentException();
		}
		stream.close();
		return new Player();
	}
}
