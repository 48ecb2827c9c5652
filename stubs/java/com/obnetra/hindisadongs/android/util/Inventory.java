// Stand-in for the Play in-app billing helper's Inventory (the billing client is not available
// here), so the app builds and runs under Robolectric here. It holds no purchase.
package com.obnetra.hindisadongs.android.util;

public class Inventory {

	/** The purchase of sku, or null if it is not owned: nothing is owned here. */
	public Purchase getPurchase(String sku) {
		return null;
	}
}
