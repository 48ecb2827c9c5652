// Stand-in for the Play in-app billing helper's Inventory (the billing client is not available
// here), so the app builds and runs under Robolectric here. Holds no purchase unless test code
// switched IabHelper to "paid".
package com.obnetra.hindisadongs.android.util;

public class Inventory {

	private final String paidPayload;

	Inventory(String paidPayload) {
		this.paidPayload = paidPayload;
	}

	/** The purchase of sku, or null if it is not owned. */
	public Purchase getPurchase(String sku) {
		return paidPayload == null ? null : new Purchase(sku, paidPayload);
	}
}
