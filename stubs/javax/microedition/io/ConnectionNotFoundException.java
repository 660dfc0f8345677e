// Stand-in for MIDP 2.0 javax.microedition.io.ConnectionNotFoundException.
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {
}
