// Stand-in for MIDP 2.0 javax.microedition.media.MediaException.
package javax.microedition.media;

public class MediaException extends Exception {
	public MediaException(String reason) {
		super(reason);
	}
}
