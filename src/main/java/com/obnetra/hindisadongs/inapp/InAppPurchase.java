package com.obnetra.hindisadongs.inapp;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.obnetra.hindisadongs.android.util.IabHelper;
import com.obnetra.hindisadongs.android.util.IabResult;
import com.obnetra.hindisadongs.android.util.Inventory;
import com.obnetra.hindisadongs.android.util.Purchase;

import java.io.File;

public class InAppPurchase 
{
	static final String TAG                 = "In App Purchase";

	public static final String MY_PREFS_NAME = "MyPrefsFile";

	public InAppPurchase(Context c, InAppStateListener states, String itemIDToPurchase)
	{
		this.context     = c;
		this.inappStateListener = states;
		this.SKU_INAPPITEM_ID = itemIDToPurchase;
	}

	public static final String purchase = "userKey";


	/**
	 * BASE-64 DEVELOPER KEY WHICH CAN BE OBTAINED FROM IN APP BILLING SERVICES
	 */
	static final String base64EncodedPublicKey = 

		"YOUR_BASE64_ENCODED_PUBLIC_KEY";

	
	Context context;
	InAppStateListener inappStateListener;
	DialogInterface.OnClickListener inappStateListener1;
	/**CODE FOR BILLING SERVICE**/
	IabHelper  mHelper;
	static String SKU_INAPPITEM_ID;



	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			Log.d(TAG, "RESULT : " + result.getResponse());
			
			if(result.getResponse() == 7)//Error purchasing: IabResult: Item already owned. (response: 7:Item Already Owned)
			{
				inappStateListener.onAlreadyPurchased(SKU_INAPPITEM_ID);
			}
			else
			{
				if(purchase != null)
					Log.d(TAG, "Purchase State : " + purchase.getPurchaseState());

				if (result.isFailure())
				{
					Log.d(TAG, "Error purchasing: " + result);
					inappStateListener.onPurchaseError(SKU_INAPPITEM_ID, "An Error occured while purchasing, Please try again.");
					return;
				}
				else if (!verifyDeveloperPayload(purchase))
				{
					inappStateListener.onPurchaseError(SKU_INAPPITEM_ID, "An Error occured while purchasing, Authenticity verification failed, Please try again.");
					return;
				}
				Log.d(TAG, "Purchase successful.");
				
				SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, context.MODE_PRIVATE);
				SharedPreferences.Editor prefeditor = prefs.edit();
				prefeditor.putString("status", "purchased");
				prefeditor.commit();
				downloadsong("");

				
				if (purchase.getSku().equals(SKU_INAPPITEM_ID))
				{
					Log.d(TAG, "Purchase is " + SKU_INAPPITEM_ID);
					inappStateListener.onPurchaseSuccessfull(SKU_INAPPITEM_ID);

					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

	public IabHelper QueryInventry()
	{

		mHelper = new IabHelper(context, base64EncodedPublicKey);
		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
		{
			public void onIabSetupFinished(IabResult result)
			{
				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess()) 
				{
					// Oh noes, there was a problem.

					Log.d(TAG, "Some Problem Occured with the In App Billing, Please try again.");
					inappStateListener.onInAppInitialiseError();
					return;
				}
				Log.d(TAG, "Setup successful. Querying inventory.");
				inappStateListener.onInAppInitialiseSuccess();

				/**
				 * CALLING QUERY INVENTORY METHOD TO GET ALL ITEMS HAVING PURCHASED 
				 */
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		/**
		 *  CREATES THE LISTENER USED BY THE INVENTORY QUERY
		 */
		addInventoryListener();
		return mHelper;
	}


	void addInventoryListener()
	{
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
		{
			public void onQueryInventoryFinished(IabResult result,	Inventory inventory)
			{
				Log.d(TAG, "Query inventory finished.");

				// Is it a failure?
				if (result.isFailure())
				{
					Log.d(TAG, "Failed to query inventory: " + result);
					inappStateListener.onQueryInventryError("Application failed to get the purchased Items, Please try again");
					return;
				}
				Log.d(TAG, "Query inventory was successful.");
				inappStateListener.onQueryInventryCompleted();


				/*
				 * Check for items we own. Notice that for each purchase, we check
				 * the developer payload to see if it's correct! See
				 * verifyDeveloperPayload().
				 */

				Purchase currentItemToPurchase = inventory.getPurchase(SKU_INAPPITEM_ID);
				if(currentItemToPurchase != null && verifyDeveloperPayload(currentItemToPurchase))
				{
					/*     IF ITEM TO BE PURCHASED IS ALREADY PURCHASED
					 *     SHOW RESPECTIVE DISCRIPTIVE MESSAGE TO USER.
					 */
					Log.d(TAG, SKU_INAPPITEM_ID + " In App Item was ALREADY PURCHASED.");
					inappStateListener.onAlreadyPurchased(SKU_INAPPITEM_ID);

					/*
					 * METHOD TO CONSUME ALREADY PURCHASED ITEM TO RE-INITIATE PURCHASE
					 */
					consumePurchasedItem(inventory);

				}
				else
				{
					/*      IF ITEM TO BE PURCHASED IS NOT PURCHASED
					 *     NOTIFY THE LISTENER
					 */
					Log.d(TAG, SKU_INAPPITEM_ID + " In App Item was NOT PURCHASED");
					inappStateListener.onItemNotPurchased(SKU_INAPPITEM_ID);
					Log.d(TAG, "Initial inventory query finished; enabling main UI.");
				}
			}
		};
	}

	void consumePurchasedItem(Inventory inv)
	{
		Log.d(TAG, "consumePurchasedItem");
		mHelper.consumeAsync(inv.getPurchase(SKU_INAPPITEM_ID), mConsumeFinishedListener);

		/**
		 *  Called when consumption is complete
		 */
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
		{
			public void onConsumeFinished(Purchase purchase, IabResult result)
			{
				Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

				if (result.isSuccess())
				{
					Log.d(TAG, "Consumption successful. Provisioning.");
				}
				Log.d(TAG, "End consumption flow.");
			}
		};
	}

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;


	public String SongName,SongPath;
	public void initiatePurchase()
	{
		/********** To Launch Purchase WINDOW****************/
		Log.d(TAG, "initiatePurchase clicked.");
		String payload = "EnglishGrammarBookPayLoad";


		Log.d(TAG, "Purchasing Item : "+SKU_INAPPITEM_ID);
		// We will be notified of completion via mPurchaseFinishedListener


		mHelper.launchPurchaseFlow((Activity)context, SKU_INAPPITEM_ID, 10000, mPurchaseFinishedListener, payload);
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) 
	{
		String payload = p.getDeveloperPayload();

		/*
		 * Here check that the payload you created matches to the payload you
		 * receive from Google.
		 */
		String payLoadToMatch = "EnglishGrammarBookPayLoad";
		boolean isPayLoadEqual = false;
		if (payload.equalsIgnoreCase(payLoadToMatch))
			isPayLoadEqual = true;



		return isPayLoadEqual; // IS RETURNED ON THE BASIS OF PAYLOAD VERIFICATION
	}



	private DownloadManager downloadManager;
	private Uri uri,Download_Uri;
	private void downloadsong(String substring) {
		uri = Uri.parse(SongPath);
		downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);

		this.Download_Uri = uri;
		Log.d("url",""+Download_Uri);

		String path = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).toString();
		File file = new File(path + "/"+ SongName + ".mp3");
		Log.d("file", "" + file);

		if (file.exists()) {
			System.out.println("if");
			Toast.makeText(context.getApplicationContext(),
					" This Song  is Already Downloaded....",
					Toast.LENGTH_LONG).show();
		} else {
			System.out.println("else");

		}

		DownloadManager.Request request = new DownloadManager.Request(
				Download_Uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);

		request.setTitle("My Data Download");
		request.setDescription("Android Data download using DownloadManager.");
		Log.d("Main Ring Name", SongName);
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS, SongName + ".mp3");
		downloadManager.enqueue(request);

	}

	public InAppPurchase(String nik, String gauri) 
	{
		SongPath = nik;
		SongName = gauri;
		
		
	}
}
