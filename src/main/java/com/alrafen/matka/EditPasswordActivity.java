/*
 * Lets the user set a new password by entering it twice, with a Show/Hide button next to each
 * field that switches its masking. The change button runs validation in a fixed order and stops at
 * the first failing check with an alert. Only when all checks pass and a network is available does
 * it start ChangePasswordUserTask with the stored "Email" preference and the new password. The
 * cancel button, or a result code of 101 returned to onActivityResult, closes the screen.
 */
package com.alrafen.matka;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import fenlebex.ChangePasswordUserTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

public class EditPasswordActivity extends Activity implements View.OnClickListener{
	
	Button changePasswordBtn, cancelBtn;
	Button hideNewPassword, hideConfirmPassword;
	EditText newPasswordText, confirmPasswordText;
	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracker must be set here, because the screen view is sent at the end of onCreate.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_password);
		
		changePasswordBtn = (Button) findViewById(R.id.change_password_btn_verify);
		changePasswordBtn.setOnClickListener(EditPasswordActivity.this);
		
		cancelBtn = (Button) findViewById(R.id.change_password_btn_cancel);
		cancelBtn.setOnClickListener(EditPasswordActivity.this);
		
		newPasswordText = (EditText) findViewById(R.id.edit_password_new_password);
		confirmPasswordText = (EditText) findViewById(R.id.edit_password_confirm_password);
		
		hideConfirmPassword = (Button) findViewById(R.id.btn_hide_confirm_password);
		
		// A null transformation method means the text is shown in plain. Tapping then masks it and
		// labels the button "Show"; otherwise it removes the masking and labels it "Hide", so the
		// label always names the next action.
		hideConfirmPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(confirmPasswordText.getTransformationMethod() == null)
				{
					confirmPasswordText.setTransformationMethod(new PasswordTransformationMethod());
					hideConfirmPassword.setText("Show");
				}else{
					confirmPasswordText.setTransformationMethod(null);
					hideConfirmPassword.setText("Hide");
				}
				
			}
		});
		
		hideNewPassword = (Button) findViewById(R.id.btn_hide_new_password);
		
		// Same masking toggle as above, applied to the new password field.
		hideNewPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(newPasswordText.getTransformationMethod() == null)
				{
					newPasswordText.setTransformationMethod(new PasswordTransformationMethod());
					hideNewPassword.setText("Show");
				}else{
					newPasswordText.setTransformationMethod(null);
					hideNewPassword.setText("Hide");
				}
				
			}
		});
		
		// Both fields start masked, so the first tap on either button reveals its text.
		confirmPasswordText.setTransformationMethod(new PasswordTransformationMethod());
		newPasswordText.setTransformationMethod(new PasswordTransformationMethod());
		

        mTracker.setScreenName("Edit Password Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
	
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.change_password_btn_verify:
			validateAndChangePassword();
			break;
			
		case R.id.change_password_btn_cancel:
			finish();
			break;
		}
		
	}
	
	/**
	 * Lengths are taken without trimming, so a single space passes the blank checks. For example,
	 * new "abc" with confirm "abd" passes both blank checks, then fails the match check and shows
	 * the mismatch alert.
	 */
	private void validateAndChangePassword(){
		
		if(newPasswordText.getText().toString().length()==0){
			StaticConstantsAndMethods.alertDialog("New Password cannot be blank!", EditPasswordActivity.this, null);
			return;
		}
		
		if(confirmPasswordText.getText().toString().length()==0){
			StaticConstantsAndMethods.alertDialog("Confirm Password cannot be blank!", EditPasswordActivity.this, null);
			return;
		}
		
		if(!newPasswordText.getText().toString().equals(confirmPasswordText.getText().toString())){
			StaticConstantsAndMethods.alertDialog("New Password and Confirm Password does not match!", EditPasswordActivity.this, null);
			return;
		}
		
		// Connectivity is checked only after validation, so input mistakes are still reported
		// while offline.
		if(!isOnline()){
			StaticConstantsAndMethods.alertDialog("No Internet connection!", EditPasswordActivity.this, null);
		}else{
			// params[0] is the stored "Email" preference, or "" if none is stored; params[1] is
			// the new password exactly as typed.
			String params[] = { StaticConstantsAndMethods.getSharedPrefrences(EditPasswordActivity.this).getString("Email", ""), newPasswordText.getText().toString()};
			new ChangePasswordUserTask(EditPasswordActivity.this).execute(params);
		}
		

	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * Returns false when no network is active; a network that is still connecting counts as
	 * online.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	
	   /**
	    * Finishes on result code 101 whatever the request code; any other result leaves the screen
	    * open.
	    */
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode,
	           Intent data) {
	       super.onActivityResult(requestCode, resultCode, data);
	       if(resultCode==101){
	           finish();
	       }
	   }
	   
	   private class MyPhoneStateListener extends PhoneStateListener {

	        @Override
	        public void onCallStateChanged(int state, String incomingNumber) {
	            Log.d("MyPhoneListener",state+"   incoming no:"+incomingNumber);

	            if (state == TelephonyManager.CALL_STATE_RINGING) {

	                String msg = "New Phone Call Event. Incomming Number : "+incomingNumber;
	                Toast.makeText(EditPasswordActivity.this, msg, Toast.LENGTH_LONG).show();

	            }

	            
	        }
	    }

}
