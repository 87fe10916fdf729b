/*
 * Stand-in for Google Mobile Ads' AdListener: the callbacks an ad reports to. Without an ad
 * server none of them is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
