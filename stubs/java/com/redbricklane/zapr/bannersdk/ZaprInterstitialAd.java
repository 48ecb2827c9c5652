// Stand-in for the Zapr SDK's ZaprInterstitialAd (an ad SDK no registry serves), so the app
// builds and runs under Robolectric here. No ad is ever available: every load ends in
// onFailedToLoadInterstitialAd, posted to the main looper (the app sets its listener after the
// load call).
package com.redbricklane.zapr.bannersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZaprInterstitialAd {

	private ZaprInterstitialAdEventListener listener;

	public ZaprInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setInterstitialAdEventListener(ZaprInterstitialAdEventListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFailedToLoadInterstitialAd(3, "No ad available");
				}
			}
		});
	}

	public void showInterstitialAd() {
	}
}
