/*
 * Stand-in for Google Mobile Ads' banner view: an empty View that layouts can name. No ad server
 * is reachable here, so loadAd loads and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
