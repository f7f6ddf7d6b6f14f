/*
 * Shows a full-screen splash and, when a network is available, waits four seconds on a background
 * thread before choosing a route. With no stored email it opens RegisterActivity; otherwise it
 * passes the email to a main-looper Handler, which starts four server tasks with the coins URL and
 * that email. navigateToMatkaActivity carries the balances, next draw and finalNumber into
 * MatkaActivity and registers the draw alarm; setFinalNumber must run first for finalNumber to be
 * forwarded. Without a network it shows an error dialog whose OK button finishes the activity.
 */
package com.alrafen.matka;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import fenlebex.GetFinalNumberTask;
import fenlebex.LoadRedGreenCoinDetailsTask;
import fenlebex.ReferalEmailContentTask;
import fenlebex.UserDetailsTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

public class SplashActivity extends Activity {
	public static final String Credentials = "CREDENTIALS";
	/**
	 * Static and reassigned on every onCreate to the CREDENTIALS preferences file, opened in
	 * private mode.
	 */
	public static SharedPreferences backedUp;
	public static boolean updatedUser = false;
	private String finalNumber;
	Handler handler;
	private Thread logoTimer;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get tracker.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		
		// Bound to the main looper, so the tasks below are created and started on the UI thread
		// even though the message is sent from logoTimer.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// All four tasks receive the same two-element payload: the coins URL and the
				// stored email.
				String[] arrayData = {StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/MyCoins",
						msg.getData().getString("EMAIL")};
				GetFinalNumberTask finalNumberTask = new GetFinalNumberTask(
						SplashActivity.this, null);
				finalNumberTask.execute(arrayData);
				LoadRedGreenCoinDetailsTask loadRedGreenCoinDetailsTask = new LoadRedGreenCoinDetailsTask(
						null, SplashActivity.this, null,null,null);
				loadRedGreenCoinDetailsTask.execute(arrayData);

				ReferalEmailContentTask contentTask = new ReferalEmailContentTask(
						SplashActivity.this);
				contentTask
						.execute(arrayData);
				
				UserDetailsTask userDetailsTask = new UserDetailsTask(SplashActivity.this);
				userDetailsTask.execute(arrayData);
			}

		};

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		backedUp = getSharedPreferences(Credentials, Context.MODE_PRIVATE);
		setContentView(R.layout.activity_splash);
		
		mTracker.setScreenName("Splash Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder()
				.build());
		// Keeping splash screen active for some time
		if (isOnline()) {
			// The four-second wait runs on its own thread so the UI is not blocked; an interrupt
			// from onDestroy makes sleep throw, the catch receives it, and no navigation happens.
			logoTimer = new Thread() {
				@Override
				public void run() {
					try {
						sleep(4000);
						String emailValue = StaticConstantsAndMethods
								.getSharedPrefrences(SplashActivity.this)
								.getString("Email", "");
						// A missing or empty Email entry, read with "" as the default, sends the
						// user to registration instead.
						if (!emailValue.equalsIgnoreCase("")) {
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("EMAIL", emailValue);
							msg.setData(b);
							handler.sendMessage(msg);

						} else {

							// Started directly from the background thread through getBaseContext;
							// finish then removes the splash behind it.
							Intent menuIntent = new Intent(getBaseContext(),
									RegisterActivity.class);
							startActivity(menuIntent);
							finish();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			logoTimer.start();
		} else {
			showValidationAlert("No Connection available.. Please try again when connected!");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void navigateToMatkaActivity(String redCoins, String greenCoins,
			String nextDraw) {
		Intent i = new Intent(getBaseContext(), MatkaActivity.class);
		i.putExtra("redcoins", redCoins);
		i.putExtra("greencoins", greenCoins);
		i.putExtra("nextDraw", nextDraw);
		i.putExtra("finalNumber", finalNumber);
		StaticConstantsAndMethods.registerAlarmForMatkaDraw(this,
				Float.valueOf(nextDraw).intValue());
		startActivity(i);
		finish();
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public void showValidationAlert(String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				SplashActivity.this).create();

		// Setting Dialog Title
		alertDialog.setTitle("Error!");

		alertDialog.setMessage(message);

		// OK both dismisses the dialog and finishes, so with no connection the splash closes
		// without starting anything.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				finish();
			}
		});

		alertDialog.show();
	}

	public void setFinalNumber(String finalNumber) {
		this.finalNumber = finalNumber;
	}
	
	@Override
	protected void onDestroy(){
		if (logoTimer != null)
			logoTimer.interrupt();
		super.onDestroy();
	}
	
}
