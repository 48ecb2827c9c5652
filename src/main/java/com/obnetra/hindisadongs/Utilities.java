package com.obnetra.hindisadongs;

/**
 * Time formatting for the players' position and duration labels.
 */
public class Utilities {

	/**
	 * "m:ss", or "h:mm:ss" from one hour on; 65000 ms gives "1:05".
	 */
	public String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / (1000 * 60 * 60);
		long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (milliseconds % (1000 * 60)) / 1000;

		String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
		if (hours > 0) {
			String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
			return hours + ":" + minutesString + ":" + secondsString;
		}
		return minutes + ":" + secondsString;
	}
}
