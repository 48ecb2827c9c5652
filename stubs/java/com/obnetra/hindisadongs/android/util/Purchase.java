// Stand-in for the Play in-app billing helper's Purchase (the billing client is not available
// here), so the app builds and runs under Robolectric here. Only made when test code switches
// IabHelper to "paid".
package com.obnetra.hindisadongs.android.util;

public class Purchase {

	private final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	/** 0: purchased. */
	public int getPurchaseState() {
		return 0;
	}

	@Override
	public String toString() {
		return "Purchase(" + sku + ")";
	}
}
