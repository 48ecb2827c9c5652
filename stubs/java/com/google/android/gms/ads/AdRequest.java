// Stand-in for Google Mobile Ads' AdRequest (ads are stand-ins by rule here), so the app builds
// and runs under Robolectric here. Carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	/** The failure code every load here ends with: no ad to show. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
