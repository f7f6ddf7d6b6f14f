/*
 * Transfers red or green coins to another user in two round trips. The first press of the verify
 * button checks the receiver, amount and balance, then sends the transfer request with a fixed
 * token in the code slot. changeVerifyLayoutVisibility is the public step that locks the inputs,
 * relabels the button to Transfer and reveals the code field. The next press with that field
 * visible and filled sends the typed code through the authorise task. Balances come from the
 * redcoins and greencoins extras, which must be numeric strings for the checks to run.
 */
package com.alrafen.matka;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import fenlebex.AuthoriseTransferCoinsTask;
import fenlebex.TransferCoinsTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

public class TransferCoinsActivity extends Activity implements OnClickListener {

	Button verifyBtn;
	Button cancelBtn;
	TextView redBalanceText;
	TextView greenBalanceText;
	EditText emailEditText;
	EditText transferEditText;
	EditText verifyEditText;
	ToggleButton fromWalletSwitch;
	ToggleButton toWalletSwitch;
	LinearLayout verifyLayout;
	MatkaActivity activityReference = null;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get tracker.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_transfer_coins);
		verifyBtn = (Button) findViewById(R.id.transfer_btn_verify);
		verifyBtn.setOnClickListener(this);

		cancelBtn = (Button) findViewById(R.id.transfer_btn_cancel);
		cancelBtn.setOnClickListener(this);

		redBalanceText = (TextView) findViewById(R.id.transfer_coins_red_balance);
		redBalanceText.setText(getIntent().getStringExtra("redcoins"));

		greenBalanceText = (TextView) findViewById(R.id.transfer_coins_green_balance);
		greenBalanceText.setText(getIntent().getStringExtra("greencoins"));

		verifyLayout = (LinearLayout) findViewById(R.id.transfer_verify_layout);

		emailEditText = (EditText) findViewById(R.id.transfer_edit_email);
		transferEditText = (EditText) findViewById(R.id.transfer_edit_amount);
		verifyEditText = (EditText) findViewById(R.id.transfer_edit_code);

		fromWalletSwitch = (ToggleButton) findViewById(R.id.transfer_coins_switch_from);
		fromWalletSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Turning the source off also turns the destination off, so the pair can
						// never be source-off with destination-on.
						if (isChecked == false) {
							toWalletSwitch.setChecked(false);
						}

					}
				});

		toWalletSwitch = (ToggleButton) findViewById(R.id.transfer_coins_switch_to);
		toWalletSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Undoes an attempt to turn the destination on while the source is off;
						// with the listener above this leaves three states: off/off, on/off and
						// on/on.
						if (isChecked == true) {
							if (fromWalletSwitch.isChecked() == false) {
								toWalletSwitch.setChecked(false);
							}
						}

					}
				});
		mTracker.setScreenName("Transfer Coin Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder()
				.build());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transfer_btn_verify:
			validateAndStartTask();
			break;

		case R.id.transfer_btn_cancel:
			finish();
			break;
		}
	}

	/**
	 * Maps a wallet switch to the code sent to the server: checked gives 2 and unchecked gives 1,
	 * matching the balance checks below, where an unchecked source means red coins and a checked
	 * one means green.
	 */
	private int getSwitchValue(ToggleButton sw) {
		if (sw.isChecked()) {
			return 2;
		}

		return 1;
	}

	/**
	 * Locks the receiver, amount and both switches so they cannot change between the request and
	 * its confirmation; the VISIBLE layout is what switches the next validateAndStartTask call to
	 * the authorise branch.
	 */
	public void changeVerifyLayoutVisibility() {
		fromWalletSwitch.setClickable(false);
		toWalletSwitch.setClickable(false);
		emailEditText.setClickable(false);
		emailEditText.setFocusable(false);
		transferEditText.setClickable(false);
		transferEditText.setFocusable(false);
		verifyBtn.setText("Transfer");
		verifyLayout.setVisibility(View.VISIBLE);
	}

	private void validateAndStartTask() {
		// Checks stop at the first failure; the code check applies only once the verify layout is
		// visible.
		if (emailEditText.getText().toString().length() == 0) {
			StaticConstantsAndMethods.alertDialog(
					"Receiver email/number cannot be blank!",
					TransferCoinsActivity.this, null);
		}
		else if(transferEditText.getText().toString().length()==0){
			StaticConstantsAndMethods.alertDialog("Enter Amount to be transfered!", TransferCoinsActivity.this, null);
		}
		
		else if(verifyEditText.getText().toString().length()==0 && verifyLayout.getVisibility()==View.VISIBLE){
			StaticConstantsAndMethods.alertDialog("Enter verification Code!", TransferCoinsActivity.this, null);
			verifyEditText.requestFocus();
		}
		
		else if (fromWalletSwitch.isChecked() == false
				&& (Double
						.parseDouble(getIntent().getStringExtra("redcoins")) == 0
						|| Double.parseDouble(getIntent().getStringExtra(
								"redcoins")) < Double
							.parseDouble(transferEditText.getText().toString())))
		{
			// An unchecked source means the red wallet: a zero balance, or an amount above it, is
			// refused, so 50 red coins with 60 typed fails and 50 passes; a non-numeric amount
			// makes parseDouble throw here.
			StaticConstantsAndMethods.alertDialog(
					"Insufficient Red Coins.. Please recharge your account!",
					TransferCoinsActivity.this, null);
		} else if (fromWalletSwitch.isChecked() == true
				&& (Double.parseDouble(getIntent().getStringExtra(
						"greencoins")) == 0
						|| Double.parseDouble(getIntent().getStringExtra(
								"greencoins")) < Double
							.parseDouble(transferEditText.getText().toString())))
		{
			// Applies the same rule against the green balance when the source switch is on.
			StaticConstantsAndMethods.alertDialog(
					"Insufficient Green Coins.. Please recharge your account!",
					TransferCoinsActivity.this, null);
		} else if (isOnline() == false) {
			StaticConstantsAndMethods.alertDialog("No Internet connection!",
					TransferCoinsActivity.this, null);
		} else if (verifyEditText.getText().toString().length() > 0
				&& verifyLayout.getVisibility() == View.VISIBLE) {
			// Second step: receiver, source code, destination code, amount, the typed verification
			// code and the sender's stored email, in this order.
			String[] arrayData = { emailEditText.getText().toString(),
					 getSwitchValue(fromWalletSwitch)
							+ "",
					getSwitchValue(toWalletSwitch)
							+ "",
					transferEditText.getText().toString(),
					verifyEditText.getText().toString(),
					 StaticConstantsAndMethods.getSharedPrefrences(this).getString("Email", "")};

			AuthoriseTransferCoinsTask task = new AuthoriseTransferCoinsTask(
					this);
			task.execute(arrayData);

		} else {

			// First step: request a verification code, sending a fixed token instead of a code
			String[] arrayData = { emailEditText.getText().toString(),
					getSwitchValue(fromWalletSwitch)
							+ "",
					getSwitchValue(toWalletSwitch)
							+ "",
					transferEditText.getText().toString(), "YOUR_TRANSFER_TOKEN",
					StaticConstantsAndMethods.getSharedPrefrences(this).getString("Email", "")};

			// Only the fifth element differs from the authorise payload; the layout stays hidden
			// until changeVerifyLayoutVisibility is called, so repeated presses repeat this
			// request.
			TransferCoinsTask task = new TransferCoinsTask(this);
			task.execute(arrayData);
		}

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
