/*
 * Takes the verification code for a newly registered user, either typed or filled in from an
 * incoming SMS, and sends it with an optional referral code to the verify endpoint. The user name
 * shown on the edit button and used for resending is the email from the launching intent, or the
 * phone number when the email is empty. The edit button returns result 200 so the caller can
 * reopen its form. navigateToNextScreen opens MatkaActivity with the coin balances, next draw and
 * finalNumber, registers the draw alarm and returns 100, so setFinalNumber must run first for
 * finalNumber to be forwarded.
 */
package com.alrafen.matka;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import fenlebex.ResendVerifyTask;
import fenlebex.VerifyTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

public class SMSActivity extends Activity {

	EditText verifyEditText;
	Button resendBtn;
	Button editBtn;
	Button goBtn;
	/**
	 * Matches only the SMS_RECEIVED broadcast; the receiver also checks the action before it reads
	 * anything.
	 */
	IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
	EditText referalEditText;
	/**
	 * Stays empty when both extras are empty, and is then shown as 13 spaces on the edit button
	 * and sent empty on resend.
	 */
	String userName = "";
	/**
	 * Null until setFinalNumber is called; navigateToNextScreen forwards whatever value it holds.
	 */
	String finalNumber;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get tracker.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sms);
		verifyEditText = (EditText) findViewById(R.id.edittext_email);
		referalEditText = (EditText) findViewById(R.id.edittext_referal_code);
		registerReceiver(receiver, filter);

		// Both extras must be present: getStringExtra returns null for a missing key, and
		// equalsIgnoreCase would then throw. RegisterActivity puts both.
		if (!getIntent().getStringExtra("email").equalsIgnoreCase("")) {
			userName = getIntent().getStringExtra("email");
		} else if (!getIntent().getStringExtra("mob").equalsIgnoreCase("")) {
			userName = getIntent().getStringExtra("mob");
		}

		resendBtn = (Button) findViewById(R.id.btn_resend);
		resendBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOnline() == false) {
					StaticConstantsAndMethods.alertDialog(
							"No Internet connection!", SMSActivity.this, null);
				} else {
					// The trailing comma adds no element; the payload is just the endpoint and the
					// user name.
					String[] arrayData = {
							StaticConstantsAndMethods.SERVER_URL + "/api/V1/Login/ReSendVerifyCode",
							userName,};
					ResendVerifyTask task = new ResendVerifyTask(SMSActivity.this);
					task.execute(arrayData);
				}
				
			}
		});

		editBtn = (Button) findViewById(R.id.btn_edit);
		editBtn.setText(" Edit " + adjustUserNameLength(userName));
		editBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 200 tells RegisterActivity to stay open so the details can be edited.
				setResult(200);
				finish();
			}
		});

		goBtn = (Button) findViewById(R.id.btn_go);
		goBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (verifyEditText.getText().toString().length() == 0) {
					verifyEditText
							.setError("Please enter the verification code!");
				} else {
					// Sends the raw mob and email extras rather than userName, so whichever one is
					// empty reaches the task as an empty string.
					String[] arrayData = {
							StaticConstantsAndMethods.SERVER_URL + "/api/V1/Login/VerifyUser",
							verifyEditText.getText().toString(),
							getIntent().getStringExtra("mob"),
							getIntent().getStringExtra("email"),
							referalEditText.getText().toString()											
					};
					VerifyTask verifyTask = new VerifyTask(SMSActivity.this);
					verifyTask.execute(arrayData);
				}
			}
		});

		mTracker.setScreenName("SMS Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder()
				.build());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Fits the name to the button label: names longer than 13 characters keep their first 13 plus
	 * "..." (16 in total), and shorter ones are right-padded with spaces to 13, so a 7-character
	 * email gets 6 spaces.
	 */
	private String adjustUserNameLength(String UserName) {
		String uname = "";
		if (UserName.length() > 13) {
			uname = UserName.substring(0, 13) + "...";
		} else {
			// Pad short names with spaces up to 13 characters
			uname = UserName;
			for (int i = 0; i < 13 - UserName.length(); i++) {
				uname = uname + " ";
				if (uname.length() == 13) {
					break;
				}
			}
		}
		return uname;
	}

	public void setFinalNumber(String finalNumber) {
		this.finalNumber = finalNumber;
	}

	/**
	 * nextDraw is read as a float and truncated for the alarm, so "12.9" schedules with 12; a
	 * non-numeric value throws NumberFormatException before the next screen starts.
	 */
	public void navigateToNextScreen(String redCoins, String greenCoins,
			String nextDraw) {
		Intent matkaTabs = new Intent(SMSActivity.this, MatkaActivity.class);
		matkaTabs.putExtra("redcoins", redCoins);
		matkaTabs.putExtra("greencoins", greenCoins);
		matkaTabs.putExtra("nextDraw", nextDraw);
		matkaTabs.putExtra("finalNumber", finalNumber);
		StaticConstantsAndMethods.registerAlarmForMatkaDraw(this,
				Float.valueOf(nextDraw).intValue());
		startActivity(matkaTabs);
		// 100 is not the edit code, so RegisterActivity finishes too and MatkaActivity is left on
		// top.
		setResult(100);
		finish();
	}

	// Fills in the verification code from an incoming SMS sent by the app's sender id
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					try {
						// Each PDU is decoded on its own, and every part from a matching sender is
						// read separately.
						Object[] pdus = (Object[]) bundle.get("pdus");
						SmsMessage[] msgs = new SmsMessage[pdus.length];
						for (int i = 0; i < msgs.length; i++) {
							msgs[i] = SmsMessage
									.createFromPdu((byte[]) pdus[i]);
							String msg_from = msgs[i].getOriginatingAddress();
							String msgBody = msgs[i].getMessageBody();
							if (msg_from.contains("IM-MATKA")) {
								// Strips all non-digits, so "Your code is 4821." becomes "4821"; a
								// part with no digits leaves the field unchanged, and a later
								// matching part overwrites an earlier one.
								msgBody = msgBody.replaceAll("\\D+", "");
								if (msgBody.length() > 0) {
									verifyEditText.setText(msgBody);
								}
							}
						}
					} catch (Exception e) {
						// Any decoding failure, including a missing "pdus" extra, is shown as a
						// toast instead of escaping the receiver.
						Toast.makeText(SMSActivity.this,
								"in exception :" + e.getMessage(),
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}
		}
	};

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that is no longer registered throws
			// IllegalArgumentException, which happens after onBackPressed has already unregistered
			// it, so the exception is ignored.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			// Unregisters as soon as back is pressed; onDestroy then tries again and ignores the
			// failure.
			unregisterReceiver(receiver);
		} catch (Exception e) {

		}
	}
}
