// Stand-in for Kochava's Tracker (an analytics SDK no registry serves), so the app builds and
// runs under Robolectric here. Events are only written to the log; nothing is sent anywhere.
package com.kochava.base;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

	private Tracker() {
	}

	public static void sendEvent(Event event) {
		Log.d("Tracker", "event " + event.name + " " + event.custom);
	}

	public static class Event {

		private String name;
		private final Map<String, String> custom = new LinkedHashMap<String, String>();

		public Event(String name) {
			this.name = name;
		}

		public Event addCustom(String key, String value) {
			custom.put(key, value);
			return this;
		}

		public Event setName(String name) {
			this.name = name;
			return this;
		}
	}
}
