// Stand-in for MIDP 2.0 javax.microedition.midlet.MIDlet: its life is run by the runtime
// (org.microemu.d_2); app properties are the app's string settings.
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.android.MicroEmulatorActivity;
import org.microemu.d_2;
import org.microemu.e_2;

public abstract class MIDlet {
	protected MIDlet() {
		e_2.a(this, new d_2() {
			public void a() throws MIDletStateChangeException {
				startApp();
			}

			public void b() {
				pauseApp();
			}

			public void c(boolean unconditional) throws MIDletStateChangeException {
				destroyApp(unconditional);
			}
		});
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public final String getAppProperty(String key) {
		Context context = MicroEmulatorActivity.c.get();
		int id = context == null ? 0 : context.getResources().getIdentifier(key, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		Context context = MicroEmulatorActivity.c.get();
		if (context == null || url == null) {
			throw new ConnectionNotFoundException();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			throw new ConnectionNotFoundException();
		}
		// Always false, which in MIDP means the MIDlet need not exit before the request is served;
		// true would ask it to exit first.
		return false;
	}

	public final void notifyDestroyed() {
		Context context = MicroEmulatorActivity.c.get();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
