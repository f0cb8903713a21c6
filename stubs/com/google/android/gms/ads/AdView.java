/*
 * Stand-in for the Google Mobile Ads banner view (not served here). It shows and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
