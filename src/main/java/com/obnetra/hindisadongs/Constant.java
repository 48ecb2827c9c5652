package com.obnetra.hindisadongs;

public class Constant {

	/** Home_screen shows its interstitial to free users once while this is set, then clears it. */
	public static boolean interstialAdFlag = true;
}
