// Stand-in for MicroEmulator's Android runtime (repaint listener): a content view that restarts its
// repainting when the MIDlet resumes.
package org.microemu.android.a;

public interface d {
	void b();
}
