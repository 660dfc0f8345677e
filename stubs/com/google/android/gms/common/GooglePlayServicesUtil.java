// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil: the
// services are never there (status 1, missing), with a plain message and no fix-up button.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return 1;
	}

	public static String d(Context context, int status) {
		return "Play services are not available (" + status + ").";
	}

	public static String e(Context context, int status) {
		return null;
	}
}
