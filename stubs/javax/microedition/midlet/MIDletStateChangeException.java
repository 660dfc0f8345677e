// Stand-in for MIDP 2.0 javax.microedition.midlet.MIDletStateChangeException.
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
