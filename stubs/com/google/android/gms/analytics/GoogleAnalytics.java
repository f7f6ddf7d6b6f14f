package com.google.android.gms.analytics;

import android.content.Context;

/**
 * STAND-IN for Google Analytics: hands out trackers that log screen names and send nothing.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * The config resource is ignored here; the library reads tracker settings from it.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
