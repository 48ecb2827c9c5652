/*
 * Turns the device's active network into one of three fixed status strings.
 */
package com.obnetra.hindisadongs.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/** Describes the active network: Wifi, mobile data or none. */
	public static String getConnectivityStatusString(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network and a network that exists but is not connected both count as not
		// connected.
		if (activeNetwork == null || !activeNetwork.isConnected())
			return "Not connected to Internet";
		if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
			return "Wifi enabled";
		// Any other connected type gets this string, not only mobile.
		return "Mobile data enabled";
	}
}
