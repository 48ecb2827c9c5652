// Stand-in for the Zapr SDK's ZaprBannerAd (an ad SDK no registry serves), so the app builds and
// runs under Robolectric here. A plain View usable in layouts that never shows an ad.
package com.redbricklane.zapr.bannersdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZaprBannerAd extends View {

	public ZaprBannerAd(Context context) {
		super(context);
	}

	public ZaprBannerAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdRefreshTime(int seconds) {
	}

	/** No ad is available here, so nothing is shown. */
	public void loadAd() {
	}
}
