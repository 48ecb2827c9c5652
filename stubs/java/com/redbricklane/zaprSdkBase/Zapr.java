// Stand-in for the Zapr SDK's Zapr entry point (an ad SDK no registry serves), so the app builds
// and runs under Robolectric here. Starts nothing.
package com.redbricklane.zaprSdkBase;

import android.content.Context;

public class Zapr {

	private Zapr() {
	}

	public static void start(Context context) {
	}
}
