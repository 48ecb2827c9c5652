/*
 * MainActivity is the app's main screen: a navigation drawer that swaps fragments into
 * container_body, plus a notification badge, purchase state and call handling. onCreate sets up
 * the toolbar and drawer, reads the stored purchase status, starts InAppPurchase, registers the
 * call listener and connectivity receiver, starts the async notification count fetch and shows
 * Home_screen on a fresh start. Drawer picks flow through onDrawerItemSelected into displayView,
 * which either replaces the content fragment or launches an external intent or dialog. Purchase
 * state is shared through the "status" key in MY_PREFS_INAPP and through PlayerConstants.StAtUs,
 * both written by the InAppStateListener callbacks. onDestroy undoes the two registrations made in
 * onCreate.
 */
package com.obnetra.hindisadongs.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.redbricklane.zaprSdkBase.Zapr;
import com.obnetra.hindisadongs.GcmMessageHandler;
import com.obnetra.hindisadongs.Home_screen;
import com.obnetra.hindisadongs.MyMediaPlayer;
import com.obnetra.hindisadongs.R;
import com.obnetra.hindisadongs.android.util.IabHelper;
import com.obnetra.hindisadongs.android.util.NetworkChangeReceiver;
import com.obnetra.hindisadongs.inapp.InAppPurchase;
import com.obnetra.hindisadongs.inapp.InAppStateListener;
import com.obnetra.hindisadongs.webservice;
import com.torvelia.audioplayer.Controls;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to the drawer for item picks and to InAppPurchase for billing events; the InAppPurchase
 * built in onCreate reports back through the InAppStateListener methods below.
 */
public class MainActivity extends ActionBarActivity implements
		FragmentDrawer.FragmentDrawerListener, InAppStateListener {

	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * Preferences file that holds the purchase "status" key; the trailing space is part of the
	 * file name, so every reader and writer must go through this constant rather than a retyped
	 * literal.
	 */
	public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
	public static final String MY_PREFS_VMAX = "vmax";
	private SharedPreferences sharedPreferences;
	public static final Object FLAG = null;

	private static String KEY_FIRST_RUN = "";
	private Toolbar mToolbar;
	private FragmentDrawer drawerFragment;
	private TextView mTitle;
	private String title;
	private Context mcontext;
	private String SONGPATH;
	private int viewfragment;
	private MyMediaPlayer player = MyMediaPlayer.getInstance();
	private SharedPreferences.Editor editor;

	String[] mStrings = null;
	HashMap<String, String> map;
	ArrayList<HashMap<String, String>> al_smiles_list;
	InterstitialAd interstitial;
	/**
	 * Set from Fragment_notification.notifyCount when the badge is tapped.
	 */
	public static int showCount;
	protected static final String TAG_id = null;
	protected static final String TAG_cat_id = null;
	protected static final String TAG_cat_name = null;
	protected static final String TAG_preference = null;
	protected static final String TAG_pictureId = null;
	protected static final String TAG_picturePath = null;
	TextView tvimp;
	Button btn;
	JSONObject jsonobject;
	/**
	 * recentcount is the length of the server's "Result" array, written on the background thread
	 * and read in onPostExecute; count is the number of new notifications shown on the badge.
	 */
	int count,recentcount;
	private RelativeLayout notificationCount1;
	private TextView txtView; // notification
	ImageView gg;

	/* InApp implementation */
	IabHelper mHelper;
	InAppPurchase inapp;
	static final String TAG = "INAPPTESTING";
	static String SKU_INAPPITEM_ID;
	/**
	 * Read once in onCreate from MY_PREFS_INAPP, defaulting to "free". The purchase callbacks
	 * write the preference and PlayerConstants.StAtUs but not this field, so it keeps its onCreate
	 * value until the activity is created again.
	 */
	private String StAtUs;
	GridView gv;
	
	private IabHelper inappBillingHelper;
	/**
	 * Kept in a field so that onDestroy can pass this same instance with LISTEN_NONE to stop call
	 * updates.
	 */
	private TeleListener teleListener;
	// Passes this activity on, as a device does for a receiver registered here (some hosts pass
	// their own context), so NetworkChangeReceiver's cast to MainActivity holds.
	private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new NetworkChangeReceiver().onReceive(MainActivity.this, intent);
		}
	};
	/**
	 * Developer page that moreapp opens in a browser or store app.
	 */
	private static final String URL_mareapp = "https://play.google.com/store/apps/developer?id=Example+Developer";

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		MultiDex.install(this);
		Zapr.start(MainActivity.this);
		
		setContentView(R.layout.activity_main);
		gv=(GridView) findViewById(R.id.gv_home);
	
		mcontext = this;
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);

		LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.actionbar_layout, null);

		title = getString(R.string.app_name);
		// The title and button are looked up inside the toolbar from activity_main, not inside
		// actionBarLayout.
		mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);

		gg = (ImageView) mToolbar.findViewById(R.id.button1);

		mTitle.setText("");
		
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// Replaces the custom view set from the same layout resource a few lines above with the
		// instance inflated here.
		getSupportActionBar().setCustomView(actionBarLayout);

		// The drawer is found through the platform fragment manager, while content fragments go
		// through getSupportFragmentManager, so the two are managed by separate managers.
		drawerFragment = (FragmentDrawer) getFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp(R.id.fragment_navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
		drawerFragment.setDrawerListener(this);
		
		/*in app purchase*/
		  Context context = getApplicationContext();
		  // Product id passed to InAppPurchase, read from resources so it is not hard-coded here.
		  SKU_INAPPITEM_ID=getResources().getString(R.string.inapp_id);
		  /* call Telephony Manager */
		  TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
			// Playback is paused while a call rings or is active and resumed on IDLE, only if the
			// call paused it. onDestroy stops the listening.
			teleListener = new TeleListener();
			TelephonyMgr.listen(teleListener,PhoneStateListener.LISTEN_CALL_STATE);
			
			// Mode 0 is MODE_PRIVATE; a missing key means no purchase has been recorded, so the
			// status reads "free".
			SharedPreferences settings = context.getSharedPreferences(MY_PREFS_INAPP, 0);
			StAtUs = settings.getString("status", "free");
			
			
			inapp=new InAppPurchase(mcontext,MainActivity.this,SKU_INAPPITEM_ID);
			// The helper returned here is the one onActivityResult hands results to, so it must be
			// set before any purchase flow can return.
			mHelper= inapp.QueryInventry();
			
			notificationCount1 = (RelativeLayout) findViewById(R.id.badge_layout1);
			txtView = (TextView) findViewById(R.id.badge_notification_1);
			
			// Shows the badge at once from the static push counter; getDataFromServer may later
			// change or hide it when its result arrives.
			if(GcmMessageHandler.newNotifyCount >0)
			{
				notificationCount1.setVisibility(View.VISIBLE);
				txtView.setText(""+GcmMessageHandler.newNotifyCount);
				mToolbar.setBackgroundResource(R.drawable.header_bg_new);
			}
			
				// Runs asynchronously; the badge is updated in onPostExecute on the main thread
				// after onCreate has returned.
				getDataFromServer();
				// Registered after the badge views are found; onDestroy unregisters it.
				registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			
				// Handling click event on the notification.
			  notificationCount1.setOnClickListener(new View.OnClickListener() {
		      	  @Override
		           public void onClick(View v) {
		      		  Fragment_notification main = new Fragment_notification();
						FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.container_body, main);
						fragmentTransaction.commit();
						
						// commit only schedules the transaction, so this reads
						// Fragment_notification.notifyCount as it stands before the new fragment
						// is attached.
						showCount = Fragment_notification.notifyCount;
						
						 System.out.println("On notification Selection "+showCount);
						
						  notificationCount1.setVisibility(View.GONE);
						  mToolbar.setBackgroundResource(R.drawable.header_bg_old);
		      		}
		           });

			// Only a new start shows Home_screen; after a configuration change the fragment
			// manager has restored the fragment that was shown.
			if (savedInstanceState == null) {
			Home_screen main = new Home_screen();
			FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, main);
				fragmentTransaction.commit();
			}

	}//OnCreate
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(networkChangeReceiver);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(teleListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// The last drawer choice is stored under the key "viewfragment".
		super.onSaveInstanceState(outState);
		
		outState.putInt("viewfragment", viewfragment);
	}
	
	

	/*Additional Methods*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// This item does no searching here: it clears the title and shows a fresh Home_screen, the
		// same screen onCreate starts with.
		if (id == R.id.action_search) {
			
			mTitle.setText("");
			Home_screen main = new Home_screen();
			FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, main);
				fragmentTransaction.commit();
			
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}
	
	/**
	 * Maps drawer positions 0 to 10. Positions 0, 1, 2, 8 and 9 build a fragment; the rest launch
	 * an intent or dialog and leave the current fragment in place. Any other position does
	 * nothing. For example, position 3 opens the rating link, fragment stays null, and the
	 * transaction block at the end is skipped.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		String title = getString(R.string.app_name);
		Uri uri;
		Intent intent;
		switch (position) {
		case 0:
			mTitle.setText("");
			fragment = new Fragment_About_Us();
			title = getString(R.string.app_name);
			viewfragment=0;
			break;
		case 1:
			
			mTitle.setText("");
			fragment = new Fragment_User_Favourite_Songs();
			title = getString(R.string.app_name);
			viewfragment=1;
			break;
			
		case 2:
			
				fragment = new Fragment_notification();
				title = getString(R.string.app_name);
			viewfragment=2;
				// Opening notifications clears the badge and restores the plain header, as tapping
				// the badge does.
				notificationCount1.setVisibility(View.GONE);
				mToolbar.setBackgroundResource(R.drawable.header_bg_old);
			

			break;

		case 3:
			ratethisapp();
			title = getString(R.string.app_name);
			viewfragment=3;
			break;
		case 4:
			
			recommendtofriend();
			title = getString(R.string.app_name);
			viewfragment=4;
			break;
		case 5:
			purchasefullversion();
			title = getString(R.string.app_name);
			viewfragment=6;
			break;
		case 6:
			comments();
			title = getString(R.string.app_name);
			viewfragment=7;
		
			break;
		case 7:
			moreapp();
			title = getString(R.string.app_name);
			viewfragment=7;
		
			break;
		case 8:
			fragment = new MainActivity_Slider();
			title = getString(R.string.app_name);
			viewfragment=8;
			break;

			case 9:
				fragment = new Fragment_Setting();
				title = getString(R.string.app_name);
				viewfragment=9;
				break;
			
			case 10:
			
				// Opens the privacy policy page in whatever app handles ACTION_VIEW for the URL.
				uri = Uri.parse("http://appdownload.example/App_PrivacyPolicy/privacypolicy.html");
				  intent = new Intent(Intent.ACTION_VIEW, uri);
				  startActivity(intent);
				title = getString(R.string.app_name);
				viewfragment=10;
				break;		
				

		default:
			break;
		}

		// Only the fragment cases reach here; the intent cases have already handed control to
		// another app.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.container_body, fragment);
			fragmentTransaction.commit();
			// set the toolbar title
			getSupportActionBar().setTitle(title);
		}
	}
			
	private void ratethisapp() {
		// Opens the APP_LINK string resource with ACTION_VIEW; comments() does the same.
		Intent ratethisapp = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getResources().getString(R.string.APP_LINK)));
		startActivity(ratethisapp);
	}

	private void recommendtofriend() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The share target is cleared from this task when the task is reset from the launcher. The
		// text is short_dec followed directly by APP_LINK, with no separator added.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.short_dec)+ getResources().getString(R.string.APP_LINK));
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Share link!"));
		
	}

	private void purchasefullversion() {
		// The dialog is offered only while the stored status is "free"; PlayerConstants.StAtUs is
		// set to match so that the player code sees the same state.
		if(StAtUs.equals("free")){
			PlayerConstants.StAtUs="free";
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					mcontext);
			// set title
			alertDialogBuilder.setTitle("Purchase Full Version");
			// set dialog message
			alertDialogBuilder
					.setMessage("Are you sure you want to Purchase this App Full Version?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									
									// Starts the billing flow; its result comes back through
									// onActivityResult and then the purchase callbacks.
									if(inapp!=null){
										inapp.initiatePurchase();
									}
								}
							})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		}else{
			Toast.makeText(mcontext, "Already Purched", Toast.LENGTH_SHORT).show();
		}
	}

	private void comments() {
		Intent ratethisapp = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getResources().getString(R.string.APP_LINK)));
		startActivity(ratethisapp);
	}

	private void moreapp() {
		Intent i=new Intent(android.content.Intent.ACTION_VIEW);
		i.setData(Uri.parse(URL_mareapp));
		startActivity(i);
	
	}

	public void quit() {
		Intent i= new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		// Ends the whole process right after the home screen is requested.
		System.exit(0);
	}

	public void showToast(String message) {
		Toast.makeText(mcontext, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper, so pass it on
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}
	
	/*
	 * Method is used when in app is successfully initiated.
	 */
	@Override
	public void onInAppInitialiseSuccess() {
		System.out.println("onInAppInitialiseSuccess");
		
	}
	
	@Override
	public void onInAppInitialiseError() {
		showToast("In App initialise Error.");
	}
	@Override
	public void onQueryInventryCompleted() {
		System.out.println("onQueryInventryCompleted");
	}
	@Override
	public void onQueryInventryError(String message) {
		showToast("Querying Items Error.");
	}
	@Override
	public void onAlreadyPurchased(String inappItemID) {
		// Writes the same state as a new purchase; commit writes to storage before returning, so
		// the next onCreate reads "purchased".
		PlayerConstants.StAtUs="purchased";
		 SharedPreferences settings = getSharedPreferences(MY_PREFS_INAPP, 0);
	 		SharedPreferences.Editor prefeditor = settings.edit();
	 		prefeditor.putString("status","purchased");
	 		prefeditor.commit();
	}
	@Override
	public void onItemNotPurchased(String inappItemID) {
		System.out.println("onItemNotPurchased : "+inappItemID);
	}
	@Override
	public void onPurchaseSuccessfull(String inappItemID) {
		// Same writes as onAlreadyPurchased; StAtUs is not changed, so purchasefullversion keeps
		// its old branch until the activity is created again.
		PlayerConstants.StAtUs="purchased";
		 SharedPreferences settings = getSharedPreferences(MY_PREFS_INAPP, 0);
	 		SharedPreferences.Editor prefeditor = settings.edit();
	 		prefeditor.putString("status","purchased");
	 		prefeditor.commit();
	
		
	}
	@Override
	public void onPurchaseError(String inappItemID, String message) {
		showToast("Purchase Error");
	}
	
	/**
	 * Sends the same share text and chooser as recommendtofriend.
	 */
	public void tempDownload(){
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.short_dec)+ getResources().getString(R.string.APP_LINK));
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Share link!"));
		
	}
	
	/**************Notification fetch from server and its count********************************/

	public void getDataFromServer()

	{

		// Fetches the push message list off the main thread and turns its size into a badge count.
		// The Bitmap result is always null; only recentcount carries data to onPostExecute.
		new AsyncTask<String, Void, Bitmap>()
		{

			Context context = getApplicationContext();
			private String serachresult;

			private HashMap<String, String> hashMap;
			

			@Override
			protected Bitmap doInBackground(String... urls)
			{

				// A new empty list is created on each run.
				al_smiles_list = new ArrayList<HashMap<String, String>>();
				
				try {
					
					String appID = getResources().getString(R.string.app_id);

					// Sends {"appDevId":"<app_id>"} to the "wsAppPushMessage" method. If this
					// throws, serachresult stays null and the next block's toString throws, which
					// is caught, so recentcount keeps its earlier value (0 on the first run).
					serachresult = webservice
							.invokeHelloWorldWS(
									"{\"appDevId\":\""+appID+"\"}",
									"wsAppPushMessage", "json");
					
					
				} catch (Exception e1) {

				}

				try

				{
					hashMap = new HashMap<String, String>();

					JSONObject jobject = new JSONObject(serachresult.toString());
					JSONArray dataArray = jobject.getJSONArray("Result");
					
					// Only the size of the "Result" array is used; the entries themselves are not
					// read.
					recentcount = dataArray.length();
					System.out.println("--- in doInBackground  NOTIFICATION ---- "+count);

				} catch (Exception e)
				{

					System.out.println("Exception== "+e);

				}

				return null;
			}

			@Override

			protected void onPostExecute(Bitmap result) {
				
				
				// Count stored under "notifyCounter"; a missing key reads as 0.
				int prevCounter = context.getSharedPreferences("notifyCounter", context.MODE_PRIVATE).getInt("notifyCounter", 0);
				System.out.println("== prevCounter "+prevCounter);
				System.out.println("== RecentCounter "+recentcount);
				
				// With prevCounter 0 and recentcount 5 this shows 5, and the next block also runs
				// with count 5, setting the same text.
				if(prevCounter ==0 && recentcount>0){
							
					txtView.setText(""+recentcount);
					notificationCount1.setVisibility(View.VISIBLE);
					mToolbar.setBackgroundResource(R.drawable.header_bg_new);

				}
				
				// With prevCounter 3 and recentcount 5 the badge shows 2. When the two are equal,
				// neither block runs and the badge keeps whatever onCreate set.
				if(recentcount > prevCounter){
					
					count = recentcount-prevCounter;
					notificationCount1.setVisibility(View.VISIBLE);
					txtView.setText(""+count);
					mToolbar.setBackgroundResource(R.drawable.header_bg_new);
				}
				
				// Checked after the two blocks above, so an empty server list always hides the
				// badge.
				if(recentcount == 0){
					
					notificationCount1.setVisibility(View.GONE);
					mToolbar.setBackgroundResource(R.drawable.header_bg_old);
				}
				
				
				
				int recentsplashcounter = context.getSharedPreferences("recentsplashcount", context.MODE_PRIVATE).getInt("recentsplashcount", 0);
				System.out.println("== recentsplashcount "+recentsplashcounter);
				
				 
				// Overrides the badge text with the stored splash count minus prevCounter when the
				// difference is positive; for example, 7 and 3 show 4, whatever recentcount was. A
				// negative difference is ignored, and the header background is left unchanged.
				if(recentsplashcounter -prevCounter!=0){
					
					if((recentsplashcounter -prevCounter) > 0){
						
						// This log uses the static NetworkChangeReceiver.recentsplashcount, while
						// the badge uses the preference value read above.
						System.out.println("== recentsplashcount-prevCounter "+(NetworkChangeReceiver.recentsplashcount -prevCounter));
						
						notificationCount1.setVisibility(View.VISIBLE);
						txtView.setText(""+(recentsplashcounter -prevCounter));
				}
				
				
				}
				
				System.out.println("--- in Main onPostExecute NOTIFICATION ---- "+count);
			}

			
		}.execute(null, null, null);

	}

	//override for quit action
	@Override
	public void onBackPressed() {
		// Asks before leaving. On Yes, an interstitial is requested and a waiting dialog shows;
		// the ad is shown once loaded. After the ad closes or fails to load, a thank-you dialog
		// shows for 3000 ms, then the home screen is launched. The activity itself is not
		// finished.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Quit Application");
		builder.setMessage(R.string.msg_exit)
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								interstitial = new InterstitialAd(MainActivity.this);
								
								interstitial = new InterstitialAd(MainActivity.this);
								interstitial.setAdUnitId(getResources().getString(
										R.string.inter_id));
								AdRequest adRequest = new AdRequest.Builder().build();
								interstitial.loadAd(adRequest);
								
								
								
								View dialogLayout = LayoutInflater.from(
										MainActivity.this).inflate(
										R.layout.customalert, null);
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										MainActivity.this);
								// The waiting dialog cannot be cancelled, so it stays up until one
								// of the ad callbacks dismisses it.
								alertDialogBuilder.setCancelable(false);
								alertDialogBuilder.setView(dialogLayout);
								final AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
								interstitial.setAdListener(new AdListener() {
									@Override
									public void onAdLoaded() {
										// Dismisses the waiting dialog before the ad covers the
										// screen.
										if (interstitial.isLoaded()) {
											alertDialog.dismiss();
											interstitial.show();

										}
									}

									@Override
									public void onAdClosed() {
										
										// From here on, the inner alertDialog hides the outer
										// waiting dialog; the Runnable below dismisses the
										// thank-you dialog.
										alertDialog.dismiss();
										View dialogLayout = LayoutInflater.from(
												MainActivity.this).inflate(
												R.layout.thankyou, null);
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												MainActivity.this);

										alertDialogBuilder.setCancelable(false);
										alertDialogBuilder.setView(dialogLayout);
										final AlertDialog alertDialog = alertDialogBuilder
												.create();
										alertDialog.show();
										// The Handler is created inside the callback, so it posts
										// to that thread's looper.
										new Handler().postDelayed(new Runnable() {
											public void run() {
												alertDialog.dismiss();
												Intent i= new Intent(Intent.ACTION_MAIN);
												i.addCategory(Intent.CATEGORY_HOME);
												i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);
											}
										}, 3000);
									}

									@Override
									public void onAdFailedToLoad(int errorCode) {
										// The failure path mirrors onAdClosed, so the user still
										// leaves when no ad can be loaded.
										alertDialog.dismiss();
										View dialogLayout = LayoutInflater.from(
												MainActivity.this).inflate(
												R.layout.thankyou, null);
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												MainActivity.this);

										alertDialogBuilder.setCancelable(false);
										alertDialogBuilder.setView(dialogLayout);
										final AlertDialog alertDialog = alertDialogBuilder
												.create();
										alertDialog.show();
										new Handler().postDelayed(new Runnable() {
											public void run() {
												alertDialog.dismiss();
												Intent i= new Intent(Intent.ACTION_MAIN);
												i.addCategory(Intent.CATEGORY_HOME);
												i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);
											}
										}, 3000);
									}

								});

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	class TeleListener extends PhoneStateListener
	 {
	  // Whether this call paused a playing song, so that its end resumes that song only.
	  private boolean pausedByCall;
	  @Override
	  public void onCallStateChanged(int state,String incomingNumber) 
	  {
	   super.onCallStateChanged(state, incomingNumber);
		   
	   switch(state){
	    case TelephonyManager.CALL_STATE_IDLE:
	    			// Resumes only when SongService is running and this listener paused the song;
	    			// a song the user paused before the call stays paused.
	    			boolean completeBCHFEEDServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),getApplicationContext());
					 if (completeBCHFEEDServiceRunning && pausedByCall){
						 Controls.playControl(getApplicationContext());
					  }
					 // Cleared on each IDLE so that the next call starts fresh.
					 pausedByCall = false;
	             
	     break;
	    // Example: while a song plays, RINGING sets pausedByCall and pauses. Answering gives
	    // OFFHOOK, which can only set the flag, never clear it. The final IDLE then resumes the
	    // song and clears the flag.
	    case TelephonyManager.CALL_STATE_OFFHOOK:
	    			boolean completeBCHFEEDServiceRunning1 = UtilFunctions.isServiceRunning(SongService.class.getName(),getApplicationContext());
	             if (completeBCHFEEDServiceRunning1){
	              if (!PlayerConstants.SONG_PAUSED) pausedByCall = true;
	              Controls.pauseControl(getApplicationContext());
	               }
	             
	     break;
	    // Same handling as OFFHOOK; pauseControl is called whenever the service runs, even if the
	    // song is already paused.
	    case TelephonyManager.CALL_STATE_RINGING:
	    		boolean completeBCHFEEDServiceRunning2 = UtilFunctions.isServiceRunning(SongService.class.getName(),getApplicationContext());
	             if (completeBCHFEEDServiceRunning2){
	              if (!PlayerConstants.SONG_PAUSED) pausedByCall = true;
	              Controls.pauseControl(getApplicationContext());
	               }
	             
	     break;          
	    default:          
	     break;
	    }

	    }

	   }
}
