// Stand-in for Google Play services' delegate-created callback, which a_2 implements.
package com.google.android.gms.dynamic;

public interface f {
	void a(LifecycleDelegate delegate);
}
