/*
 * Runs the entry found under the owner's launchKey by calling its a(), printing any
 * MIDletStateChangeException. Then, if a content view exists, it calls b() on that view when it is
 * an org.microemu.android.a.d and hands an InvalidateTask to owner.postToUi.
 */
package com.lorrovia.tmg;

import org.microemu.d_2;
import org.microemu.e_2;

class GameLoopTask implements Runnable {
	final TuMaGia owner;

	GameLoopTask(TuMaGia owner1) {
		this.owner = owner1;
	}

	public void run() {
		d_2 entry = e_2.c(this.owner.launchKey);
		if (entry != null) {
			try {
				entry.a();
			} catch (javax.microedition.midlet.MIDletStateChangeException ex) {
				ex.printStackTrace();
			}
		}
		if (this.owner.contentView != null) {
			if ((this.owner.contentView instanceof org.microemu.android.a.d)) {
				((org.microemu.android.a.d) this.owner.contentView).b();
			}
			this.owner.postToUi(new InvalidateTask(this));
		}
	}
}
