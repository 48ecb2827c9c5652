// Stand-in for the Play in-app billing helper's Purchase (the billing client is not available
// here), so the app builds here. The billing stand-in never completes a purchase, so none is made.
package com.obnetra.hindisadongs.android.util;

public class Purchase {

	private String sku;
	private String developerPayload;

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
}
