/*
 * Collects a registration with an email and/or phone number, a pin code and a country, and submits
 * it to the quick-register endpoint through a background task. onCreate starts the country list
 * fetch and wires the reset and go buttons; the spinner gets its items, and countryArray its
 * contents, only when updateSpinnerAdapter is called. The go handler and sendReverificationRequest
 * both index countryArray by spinner position. navigateToSMSVerification opens SMSActivity for a
 * result, and onActivityResult closes this screen unless that result is the edit code 200.
 */
package com.alrafen.matka;

import adapters.SpinnerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import fenlebex.CountryListFetcher;
import fenlebex.RegisterTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

import java.util.ArrayList;

import models.Country;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {

	EditText emailEditText;
	EditText phoneEditText;
	EditText pincodeEditText;
	Spinner countrySpinner;
	Button resetButton;
	Button goButton;
	/**
	 * Holds the same items as the spinner adapter, so spinner position i is countryArray[i]; it is
	 * null until updateSpinnerAdapter runs.
	 */
	Country[] countryArray;

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get tracker.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		CountryListFetcher fetcher = new CountryListFetcher(this);
		// The fetch is only started here; the spinner has no items until updateSpinnerAdapter is
		// called.
		fetcher.execute(StaticConstantsAndMethods.SERVER_URL + "/api/V1/Country/CountryList");

		countrySpinner = (Spinner) findViewById(R.id.spinner_country);
		emailEditText = (EditText) findViewById(R.id.edittext_email);

		phoneEditText = (EditText) findViewById(R.id.edittext_phone);
		pincodeEditText = (EditText) findViewById(R.id.edittext_pincode);

		resetButton = (Button) findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetFields();
			}
		});

		goButton = (Button) findViewById(R.id.btn_go);
		goButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation stops at the first failure: at least one of phone or email, then a
				// plausible email if one was typed, then a loaded country list, then connectivity.
				if (phoneEditText.getText().toString().length() == 0
						&& emailEditText.getText().toString().length() == 0) {
					StaticConstantsAndMethods.alertDialog(
							"Please enter atleast one, Phone or Email!",
							RegisterActivity.this, null);
				} else if (emailEditText.getText().toString().length() > 0
						&& (emailEditText.getText().toString().indexOf("@") == -1 || emailEditText
								.getText().toString().indexOf(".") == -1)) {
					emailEditText.setError("Please Enter proper Email!");
				}

				else if (countrySpinner.getSelectedItemPosition() < 0) {
					// A spinner without an adapter reports position -1, so this catches a country
					// list that never arrived.
					StaticConstantsAndMethods.alertDialog(
							"Country list could not be loaded. Please restart and try again!",
							RegisterActivity.this, null);
				}

				else {

					if (isOnline() == false) {
						StaticConstantsAndMethods.alertDialog(
								"No Internet connection!", RegisterActivity.this, null);
					} else {
						// Positional payload for the register task: endpoint URL, email, pin code,
						// phone and country name, in this order; the pin code is sent as typed,
						// even if empty.
						String[] arrayData = {
								StaticConstantsAndMethods.SERVER_URL + "/api/V1/Login/QuickRegister",
								emailEditText.getText().toString(),
								pincodeEditText.getText().toString(),
								phoneEditText.getText().toString(),
								countryArray[countrySpinner
										.getSelectedItemPosition()]
										.getCountryName() };
						RegisterTask task = new RegisterTask(
								RegisterActivity.this);
						task.execute(arrayData);
					}
				}

			}
		});

		mTracker.setScreenName("Register Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder()
				.build());

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Selecting position 0 moves the spinner back to the first country rather than clearing the
	 * selection.
	 */
	public void resetFields() {
		emailEditText.setText("");
		phoneEditText.setText("");
		pincodeEditText.setText("");
		countrySpinner.setSelection(0);
	}

	/**
	 * Uses the same five-element layout as the go handler but targets the re-verify endpoint and
	 * skips its validation and connectivity checks, so countryArray must already be filled and a
	 * country selected.
	 */
	public void sendReverificationRequest(){
		String[] arrayData = {
				StaticConstantsAndMethods.SERVER_URL + "/api/V1/Login/SendReVerifyCode",
				emailEditText.getText().toString(),
				pincodeEditText.getText().toString(),
				phoneEditText.getText().toString(),
				countryArray[countrySpinner.getSelectedItemPosition()]
						.getCountryName() };
		RegisterTask task = new RegisterTask(
				RegisterActivity.this);
		task.execute(arrayData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("FINISHED REGISTER ACTIVITY");
		// 200 means the user came back to edit the details
		if (resultCode != 200) {
			// SMSActivity returns 100 after verification and the back key yields RESULT_CANCELED,
			// so every outcome except the edit code closes this screen as well.
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void navigateToSMSVerification(String verifyCode) {
		try {
			Intent smsIntent = new Intent(RegisterActivity.this,
					SMSActivity.class);
			// Both extras are always put, even when one is empty; SMSActivity uses the email and
			// falls back to the phone number.
			smsIntent.putExtra("email", emailEditText.getText().toString());
			smsIntent.putExtra("mob", phoneEditText.getText().toString());
			// Throws on a response without verification data
			new JSONObject(verifyCode).getString("responseData");
			// Request code 100 is never checked in onActivityResult; only the result code matters
			// there.
			startActivityForResult(smsIntent,100);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateSpinnerAdapter(ArrayList<Country> resultMap) {
		// Sized to the list so toArray fills this same array rather than allocating a new one,
		// keeping countryArray and the adapter's items identical.
		countryArray = new Country[resultMap.size()];
		SpinnerAdapter adapter = new SpinnerAdapter(RegisterActivity.this,
				R.layout.spinner_text, resultMap.toArray(countryArray));
		countrySpinner.setAdapter(adapter);
	}

	/**
	 * A network that is still connecting counts as online; no active network gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
