package com.alrafen.matka;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
	private Tracker mTracker;

	/**
	 * The app's one tracker, made from R.xml.global_tracker on first use
	 */
	synchronized public Tracker getDefaultTracker() {
		// synchronized keeps two first callers from each building a tracker; every later call
		// returns the same one.
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		}
		return mTracker;
	}
}
