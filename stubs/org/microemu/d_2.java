// Stand-in for MicroEmulator's MIDlet access: starts, pauses and destroys one MIDlet.
package org.microemu;

import javax.microedition.midlet.MIDletStateChangeException;

public abstract class d_2 {
	public abstract void a() throws MIDletStateChangeException;

	public abstract void b();

	public abstract void c(boolean unconditional) throws MIDletStateChangeException;
}
