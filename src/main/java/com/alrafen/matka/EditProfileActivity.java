/*
 * Lets the user change the account email and phone in two steps. The form starts filled from
 * StaticConstantsAndMethods.UserEmail and UserPhone. A Verify click checks the input and starts
 * EditUserTask with the stored account email and the new values. After updateVerifyBtn locks the
 * fields and shows the code row, a second click sends the entered code through EditUserVerifyTask.
 * Cancel closes the screen, and a screen view is reported to the analytics tracker.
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import fenlebex.EditUserTask;
import fenlebex.EditUserVerifyTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

/**
 * Activity class to edit user details like email & phone
 *
 */
public class EditProfileActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Whether verifyText is empty decides which task validateFormAndCallAPI starts, so this field
	 * holds the two-step state.
	 */
	EditText emailText,phoneText,verifyText;
	Button cancelBtn,verifyBtn;
	LinearLayout verifyLayout;

	/**
	 * Analytics tracker taken from the application object and used once in onCreate to report the
	 * screen view.
	 */
	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
			
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_profile);
		
		verifyBtn= (Button) findViewById(R.id.edit_profile_btn_verify);
		verifyBtn.setOnClickListener(this);
		
		cancelBtn= (Button) findViewById(R.id.edit_profile_btn_cancel);
		cancelBtn.setOnClickListener(this);
		
		emailText= (EditText) findViewById(R.id.edit_profile_text_email);
		phoneText= (EditText) findViewById(R.id.edit_profile_text_mobile);
		verifyText= (EditText) findViewById(R.id.edit_profile_text_verify);
		verifyLayout= (LinearLayout) findViewById(R.id.layout_verify);
		
		// The fields start with the cached user values, so an untouched field re-sends the current
		// email or phone.
		emailText.setText(StaticConstantsAndMethods.UserEmail);
		phoneText.setText(StaticConstantsAndMethods.UserPhone);	
			
		mTracker.setScreenName("Edit Profile Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by view id; any other view is
		// ignored.
		switch (v.getId()) {
		case R.id.edit_profile_btn_verify:
			validateFormAndCallAPI();
			break;
		case R.id.edit_profile_btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	/** For enforcing fixed landscape orientation **/
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Every configuration change asks for landscape again, so the screen does not stay in
        // another orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

	/**
	 * Method to update button text and make edit text views un-clickable
	 */
	public void updateVerifyBtn() {		
		// Making both fields unfocusable and unclickable keeps the email and phone fixed while the
		// code row is shown. Once verifyText holds text, the next Verify click takes the
		// EditUserVerifyTask branch.
		emailText.setFocusable(false);
		emailText.setClickable(false);
		
		phoneText.setFocusable(false);
		phoneText.setClickable(false);
		
		verifyBtn.setText("Update");
		verifyLayout.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * Method to validate the UI form.checks for empty email or phone,
	 * and then calls the appropriate API through AsyncTask
	 */
	private void validateFormAndCallAPI() {
		// The checks run in order and only the first match acts. Both fields empty gives an alert,
		// no network gives an alert, an empty code starts step one, and any code starts step two.
		// The last branch is reached only when the code is non-empty.
		if (emailText.getText().toString().length()==0 && phoneText.getText().toString().length()==0) {
			StaticConstantsAndMethods.alertDialog("Please enter atleast one, Phone or Email!",EditProfileActivity.this,null);
		}else if (!isOnline()) {
			StaticConstantsAndMethods.alertDialog("No Internet connection!",EditProfileActivity.this,null);
		}else if (verifyText.getText().toString().length()==0) {
			// Index 0 is the account email saved under the "Email" key in shared preferences, or
			// "" if it is absent. Then come the new email and phone, and one of those two may be
			// empty.
			String[] details={
					StaticConstantsAndMethods.getSharedPrefrences(EditProfileActivity.this).getString("Email", ""),
					emailText.getText().toString(),
					phoneText.getText().toString(),
			};
			new EditUserTask(this).execute(details);
		}else if (verifyText.getText().toString().length()>0) {
			// Same layout as the first step, with the verification code added as a fourth element.
			String[] details={StaticConstantsAndMethods.getSharedPrefrences(EditProfileActivity.this).getString("Email", ""),
				emailText.getText().toString(),
				phoneText.getText().toString(),
				verifyText.getText().toString(),
				};
			 new EditUserVerifyTask(this).execute(details);
		}
	}
	
	/**
	 * Method to check if user is connected to internet
	 * @return true: If internet is available
	 * 		   false: If no internet connection is avaliable
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when no network is active, which is why it is checked
	    // before use.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
}
