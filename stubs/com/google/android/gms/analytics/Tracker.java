package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * STAND-IN for an analytics tracker: logs the screen of each hit and sends nothing.
 */
public class Tracker {
	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Analytics", "screen view: " + screenName);
	}
}
