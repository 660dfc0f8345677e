// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView: a plain, empty View that
// loads nothing; the app only places it and reads its height.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
