/*
 * Callbacks through which a purchase helper reports billing setup, inventory query and purchase
 * outcomes, with the product ID passed where one applies.
 */
package com.obnetra.hindisadongs.inapp;

public interface InAppStateListener 
{
	void onInAppInitialiseError();

	void onInAppInitialiseSuccess();

	void onQueryInventryError(String message);

	void onQueryInventryCompleted();

	void onItemNotPurchased(String skuid);

	void onAlreadyPurchased(String skuid);

	void onPurchaseSuccessfull(String SKU_INAPPITEM_ID);

	void onPurchaseError(String SKU_INAPPITEM_ID, String string);
}
