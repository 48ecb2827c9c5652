// Stand-in for the Zapr SDK's ZaprInterstitialAdEventListener (an ad SDK no registry serves), so
// the app builds and runs under Robolectric here. The callbacks the app implements.
package com.redbricklane.zapr.bannersdk;

public interface ZaprInterstitialAdEventListener {

	void onInterstitialAdLoaded();

	void onInterstitialAdShown();

	void onInterstitialAdClicked();

	void onInterstitialAdClosed();

	void onFailedToLoadInterstitialAd(int errorCode, String details);
}
