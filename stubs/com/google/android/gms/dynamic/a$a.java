// Stand-in for Google Play services' queued lifecycle action of a_2: its stage and its replay.
package com.google.android.gms.dynamic;

public interface a$a {
	int a();

	void a(LifecycleDelegate delegate);
}
