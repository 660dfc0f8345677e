// Stand-in for Google Play services' fix-up button listener of a_2; the services are never there,
// so it has nothing to start.
package com.google.android.gms.dynamic;

import android.content.Context;
import android.view.View;

class a$5 implements View.OnClickListener {
	a$5(Context context, int status) {
	}

	public void onClick(View v) {
	}
}
