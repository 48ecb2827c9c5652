// Stand-in for Google Mobile Ads' AdListener (ads are stand-ins by rule here), so the app builds
// and runs under Robolectric here. Only the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
