/*
 * Shows the red and green coin balances passed in by the launching intent, saves them to the
 * "prefs" file, and sends each button to another screen. It also runs a three-reel slot animation.
 * onCreate calls onPause so that activityOnPause is true, and onResume then, if online, starts
 * GetData. GetData calls getWinnerOnline off the UI thread, splits the three-digit draw into one
 * target digit per reel, and calls startSlotMachine. Each reel is a Runnable that reposts itself
 * until its counter runs out, and the shared activityOnPause flag stops all three. Balances
 * returned by child screens come back through onActivityResult.
 */
package com.alrafen.matka;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity class which contains the Slot Machine Effect
 *
 */
public class MatkaActivity extends Activity implements View.OnClickListener {

	TextView unameText, redText, greenText;
	ImageButton profileBtn, settingsBtn, historyBtn, referBtn, buyBtn,
			coinGreenBtn, coinRedBtn;
	Button playNowBtn;
	/**
	 * Kept as the raw extra string; the Play Now click parses it with Double.parseDouble, which
	 * throws if it is null or not numeric.
	 */
	String redCoins;
	String greenCoins = "";
	Handler handlerViewFlipper1=new Handler();
	Handler handlerViewFlipper2=new Handler();
	Handler handlerViewFlipper3=new Handler();
	/**
	 * Shared stop flag. The reel runnables check it before each flip, and onResume uses it to
	 * decide whether to fetch a draw and spin.
	 */
	boolean activityOnPause=false;
	private ViewFlipper mViewFlipper1,mViewFlipper2,mViewFlipper3;
	private boolean mAnimatingFlipper1=false,mAnimatingFlipper2=false,mAnimatingFlipper3=false;
	/**
	 * Per-reel time between flips and length of each flip animation. The different values make the
	 * reels move out of step.
	 */
	private int mSpeedFlipper1=80,mSpeedFlipper2=90,mSpeedFlipper3=100; // animation duration in milliseconds
	String finalNumber;
	private TextView finalNumberText;
	private String drawNumber;
	/**
	 * Digit, 0 to 9, that each reel must show when it stops; 7 is used when no draw is available.
	 */
	int mFinalValueFlipper1=7, // the displayed image number at end of animation
			mFinalValueFlipper2 = 7,  mFinalValueFlipper3=7;
	/**
	 * Flips left per reel. Starting at target+70 from child 0 with a 10-step cycle ends the reel
	 * on its target digit.
	 */
	int mCountFlipper1=mFinalValueFlipper1+70,mCountFlipper2=mFinalValueFlipper2+70,mCountFlipper3=mFinalValueFlipper3+70; // the repetitions of the animation
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_matka);

		redText = (TextView) findViewById(R.id.text_red);

		// A missing extra gives null, which the "" + concatenation shows as the text "null".
		redCoins = getIntent().getStringExtra("redcoins");
		redText.setText("" + redCoins);
		
		finalNumber=getIntent().getStringExtra("finalNumber");
		finalNumberText=(TextView) findViewById(R.id.finalNumber);
		Typeface typeface = StaticConstantsAndMethods.getTypeFaceFont(MatkaActivity.this);
		finalNumberText.setTypeface(typeface, Typeface.NORMAL);
		Log.i("MATKA", "final number "+finalNumber);
		finalNumberText.setText(finalNumber);
	

		greenText = (TextView) findViewById(R.id.text_green);
		greenCoins = getIntent().getStringExtra("greencoins");
		greenText.setText("" + greenCoins);

		// commit writes synchronously, so the balances are saved before the rest of setup
		// continues.
		SharedPreferences.Editor editor = getSharedPreferences("prefs",
				MODE_PRIVATE).edit();
		editor.putString("red_coins", redCoins);
		editor.putString("green_coins", greenCoins);
		editor.commit();

		unameText = (TextView) findViewById(R.id.matka_uname_text);
		unameText.setText(StaticConstantsAndMethods.getSharedPrefrences(this)
				.getString("Email", ""));

		profileBtn = (ImageButton) findViewById(R.id.profile_img_btn);
		profileBtn.setOnClickListener(this);

		coinGreenBtn = (ImageButton) findViewById(R.id.coin_green_btn);
		coinGreenBtn.setOnClickListener(this);

		coinRedBtn = (ImageButton) findViewById(R.id.coin_red_btn);
		coinRedBtn.setOnClickListener(this);

		settingsBtn = (ImageButton) findViewById(R.id.settings_img_btn);
		settingsBtn.setOnClickListener(this);

		historyBtn = (ImageButton) findViewById(R.id.history_img_btn);
		historyBtn.setOnClickListener(this);

		referBtn = (ImageButton) findViewById(R.id.refer_btn);
		referBtn.setOnClickListener(this);

		buyBtn = (ImageButton) findViewById(R.id.buy_btn);
		buyBtn.setOnClickListener(this);

		mViewFlipper1=(ViewFlipper) findViewById(R.id.img_num_1);
		mViewFlipper2=(ViewFlipper) findViewById(R.id.img_num_2);
		mViewFlipper3=(ViewFlipper) findViewById(R.id.img_num_3);
		playNowBtn = (Button) findViewById(R.id.btn_play_now);
		playNowBtn.setOnClickListener(this);
		
		// Calling onPause here sets activityOnPause to true, so the onResume that follows fetches
		// the draw and starts the first spin.
		onPause();

		mTracker.setScreenName("Main Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Method to set the bid values after bid is placed
	 * 
	 * @param redCoins
	 * @param greenCoins
	 * @param nextDraw
	 */
	public void setCoinsValue(String redCoins, String greenCoins, String nextDraw) {
		// Only the labels change here; unlike onActivityResult, the stored preferences and the
		// redCoins and greenCoins fields are left as they were.
		redText.setText(redCoins);
		greenText.setText(greenCoins);
	}

	/**
	 * Upon move to other activity, it calls this method to stop animation and
	 * clear the handler callbacks
	 */
	@Override
	protected void onPause() {
		StaticConstantsAndMethods.stopSound();
		activityOnPause=true;
		// Only removes the first posts made by startSlotMachine. Later steps are posted through
		// new Handler objects, so setting the flag above is what ends those loops.
		handlerViewFlipper1.removeCallbacksAndMessages(null);
		handlerViewFlipper2.removeCallbacksAndMessages(null);
		handlerViewFlipper3.removeCallbacksAndMessages(null);
		super.onPause();
	}

	/**
	 * Method to start slot machine effect by normalizing all the slot counters
	 * and starting the threads that does the animation
	 */
	private void startSlotMachine(){
		// Example: target 3 gives a count of 73. Seventy-three one-step flips from child 0 end on
		// child 73 mod 10 = 3.
		mCountFlipper1=mFinalValueFlipper1+70;
		mCountFlipper2= mFinalValueFlipper2+70;
		mCountFlipper3=mFinalValueFlipper3+70;
		mViewFlipper1.setDisplayedChild(0);
		mViewFlipper2.setDisplayedChild(0);
		mViewFlipper3.setDisplayedChild(0);
		
		// Sound starts with the spin, and onPause and onDestroy stop it.
		StaticConstantsAndMethods.playSound(this, R.raw.slot_machine);
		handlerViewFlipper1.postDelayed(rDownFlipper1,mSpeedFlipper1); // start the image flipper
		handlerViewFlipper2.postDelayed(rUpFlipper2, mSpeedFlipper2);
		handlerViewFlipper3.postDelayed(rDownFlipper3,mSpeedFlipper3);
		
		// The runnables run later on the main thread, after this method returns, so they read
		// false and start flipping.
		activityOnPause=false;
	}

	/** For enforcing fixed landscape orientation **/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/** After a pause, fetches the latest draw number and restarts the slot machine **/
	@Override
	protected void onResume() {
		// Only after a pause does returning to the screen trigger a new fetch and spin.
		if (activityOnPause) {
			if (isOnline()) {
				// GetData is started on the UI thread with the stored account email as its only
				// parameter.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						String[] data={StaticConstantsAndMethods.getSharedPrefrences(MatkaActivity.this).getString("Email", "")};
						new GetData().execute(data);
					}
				});
			}else {
				// When offline, the targets are reset to 7 but no spin is started here.
				mFinalValueFlipper3=7;
				mFinalValueFlipper2 = 7;
				mFinalValueFlipper1=7;
			}
			
		}
		
		
		super.onResume();
	}
	
	/**
	 * Method to check if user is connected to internet
	 * @return true: If internet is available
	 * 		   false: If no internet connection is avaliable
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		StaticConstantsAndMethods.stopSound();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child started with request code 100 can send back new balances. Both labels and the
		// "prefs" entries are updated together.
		if (resultCode == Activity.RESULT_OK && data!=null) {
			redCoins=data.getStringExtra("redcoins");
			greenCoins=data.getStringExtra("greencoins");

			redText.setText(redCoins);
			greenText.setText(greenCoins);
			getSharedPreferences("prefs", MODE_PRIVATE).edit().putString("red_coins", redCoins)
					.putString("green_coins", greenCoins).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Play Now, the green coin button, and the red coin or Buy buttons use
		// startActivityForResult so their results update the balances. History, profile and
		// settings screens are started without a result.
		if (v.equals(playNowBtn)) {
			Intent intent=new Intent(this, TabbedActivity.class);
			intent.putExtra("redcoins",Double.parseDouble(redCoins));
			startActivityForResult(intent, 100);
		} else if (v.equals(coinGreenBtn)) {
			Intent intent=new Intent(this, TransferCoinsActivity.class);
			intent.putExtra("redcoins",redCoins);
			intent.putExtra("greencoins", greenCoins);
			intent.putExtra("EMAIL",StaticConstantsAndMethods.getSharedPrefrences(MatkaActivity.this).getString("Email", ""));
			startActivityForResult(intent, 100);
		} else if (v.equals(coinRedBtn) || v.equals(buyBtn)) {
			Intent intent=new Intent(this, RechargeActivity.class);
			 startActivityForResult(intent, 100);

		} else if (v.equals(historyBtn)) {
			Intent intent=new Intent(this, BetHistoryActivity.class);
			startActivity(intent);

		} else if (v.equals(profileBtn)) {
			Intent intent=new Intent(this, EditProfileActivity.class);
			startActivity(intent);
		} else if (v.equals(settingsBtn)) {
			Intent intent=new Intent(this, EditPasswordActivity.class);
			startActivity(intent);
			
		} else if(v.equals(referBtn)) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody=StaticConstantsAndMethods.ReferalMsgText;
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Matka Referral");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}
	}

	

	private Runnable rUpFlipper2 = new Runnable() {
		// Flips this reel one step, then reschedules itself through a fresh Handler until
		// mCountFlipper2 drops below 1. It does nothing once activityOnPause is set.
		public void run() {
			if (!activityOnPause) {
				up(mViewFlipper2 , mSpeedFlipper2,mAnimatingFlipper2); // perform flip
				if (mCountFlipper2 < 1)
					mAnimatingFlipper2 = false;
				else {
					Handler h = new Handler(); // re-run after a timeout
					h.postDelayed(rUpFlipper2, mSpeedFlipper2); // duration
				}
			}else {
				System.out.println("FINISHING THREAD... ");
			}
				
		}
	};
	
	/**
	 * Same loop as rUpFlipper2 but for reel 1 using down(). This reel and reel 3 slide downward
	 * while reel 2 slides upward.
	 */
	private Runnable rDownFlipper1 = new Runnable() {
		public void run() {
			// if  thread is not stopped
			if (!activityOnPause) {
				down(mViewFlipper1, mSpeedFlipper1,mAnimatingFlipper1); // perform flip
				if (mCountFlipper1 < 1)
					mAnimatingFlipper1 = false;
				else {
					Handler h = new Handler(); // re-run after a timeout
					h.postDelayed(rDownFlipper1, mSpeedFlipper1); // duration
				}
			}else {
				System.out.println("FINISHING THREAD... ");
			}
				
		}
	};
	
	/**
	 * Same loop for reel 3 at the slowest speed, so it is the last reel to stop.
	 */
	private Runnable rDownFlipper3 = new Runnable() {
		public void run() {
			// if thread is not stopped 
			if (!activityOnPause) {
				down(mViewFlipper3, mSpeedFlipper3,mAnimatingFlipper3); // perform flip
				if (mCountFlipper3 < 1)
					mAnimatingFlipper3 = false;
				else {
					Handler h = new Handler(); // re-run after a timeout
					h.postDelayed(rDownFlipper3, mSpeedFlipper3); // duration
				}
			}else {
				System.out.println("FINISHING THREAD... ");
			}
				
		}
	};
	
	/**
	 * Decrements the counter of whichever reel was passed, matched by reference, then advances it
	 * one child. The new digit slides in from one view height below and the old one leaves upward.
	 * The mAnimating parameter is not read here.
	 */
	private void up(ViewFlipper mViewFlipper, int mSpeed, boolean mAnimating) {

		if (mViewFlipper == mViewFlipper1)
			mCountFlipper1--;
		else if (mViewFlipper == mViewFlipper2)
			mCountFlipper2--;
		else if (mViewFlipper == mViewFlipper3)
			mCountFlipper3--;
		Animation inFromBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		inFromBottom.setInterpolator(new LinearInterpolator());
		inFromBottom.setDuration(mSpeed);

		Animation outToTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		outToTop.setInterpolator(new LinearInterpolator());
		outToTop.setDuration(mSpeed);

		mViewFlipper.clearAnimation();
		mViewFlipper.setInAnimation(inFromBottom);
		mViewFlipper.setOutAnimation(outToTop);
		// Wraps from child 9 back to 0 so the digits cycle through ten positions.
		if (mViewFlipper.getDisplayedChild() == 9)
			mViewFlipper.setDisplayedChild(0);
		else
			mViewFlipper.showNext();

	}

	/**
	 * Mirror of up(). The counter and child step are the same, but the new digit enters from above
	 * and the old one leaves downward.
	 */
	private void down(ViewFlipper viewFlipper, int speed, boolean mAnimating) {
		if (viewFlipper == mViewFlipper1)
			mCountFlipper1--;
		else if (viewFlipper == mViewFlipper2)
			mCountFlipper2--;
		else if (viewFlipper == mViewFlipper3)
			mCountFlipper3--;

		Animation outToBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1f);
		outToBottom.setInterpolator(new LinearInterpolator());
		outToBottom.setDuration(speed);

		Animation inFromTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		inFromTop.setInterpolator(new LinearInterpolator());
		inFromTop.setDuration(speed);

		viewFlipper.clearAnimation();
		viewFlipper.setInAnimation(inFromTop);
		viewFlipper.setOutAnimation(outToBottom);
		if (viewFlipper.getDisplayedChild() == 9)
			viewFlipper.setDisplayedChild(0);
		else
			viewFlipper.showNext();

	}
	
	/**
	 * Method to build the request JSON and call the API to get the latest winning draw
	 * @param email : Email to be passed
	 * @return String : Server response
	 */
	public String getWinnerOnline(String email) {
		// Runs on the GetData background thread because it does blocking network I/O.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost;
		String responseStr="";
		// The access token is fetched once and then reused from the shared static field on later
		// calls.
		if (StaticConstantsAndMethods.OneTimeaccessToken
				.equalsIgnoreCase("")) {
			StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods
					.getAccessTokenFromNetwork();
		}
		httppost = new HttpPost(StaticConstantsAndMethods.SERVER_URL + "/api/V1/History/Winner");
		httppost.addHeader("Authorization",
				StaticConstantsAndMethods.OneTimeaccessToken);
		httppost.addHeader("Authentication-Token",
				"YOUR_AUTHENTICATION_TOKEN");
		httppost.addHeader("Content-Type", "application/json");

		JSONObject userDataHeaderObject, userDataObject;
		try {
			// The request body is an outer envelope with Email, DeviceType and ApplicationVersion.
			// The limit and records values go in an inner object stored under JsonData after
			// appendSlashInJSON.
			userDataHeaderObject = new JSONObject();
			userDataHeaderObject.put("Email", email);
			userDataHeaderObject
					.put("DeviceType", "AndroidPhone");
			userDataHeaderObject.put("ApplicationVersion","1.0.0.0");
			
			userDataObject = new JSONObject();
			userDataObject.put("limit", 5);
			userDataObject.put("records", 5);

			userDataHeaderObject.put("JsonData",StaticConstantsAndMethods.appendSlashInJSON(userDataObject));
			Log.i("MATKA", "USER DATA :: " + userDataHeaderObject.toString());

			httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

			HttpResponse httpResponse;

			httpResponse = httpclient.execute(httppost);
			byte resultBytes[] = EntityUtils.toByteArray(httpResponse
					.getEntity());

			responseStr = new String(resultBytes, "UTF-8");
			Log.i("MATKA", "RESULT :: " + responseStr);
			
			// Any parse or network exception leaves responseStr as it was. That is "" if no reply
			// arrived, or the raw reply if it could not be parsed, and it is returned as is.
			JSONObject resultJObject=new JSONObject(responseStr);	
			
				// A success returns the responseData string. A failure returns the same data with
				// "~" added, which GetData uses to skip the spin.
				if (resultJObject.getBoolean("isSuccess")) {
					responseStr=resultJObject.getString("responseData");
				}else {
					responseStr=resultJObject.getString("responseData")+"~";
				}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The client is shut down on every path, including after a caught exception.
		httpclient.getConnectionManager().shutdown();
		return responseStr;
	}
	/**
	 * Async Task to get the latest draw number and start the slot machine
	 */
	private class GetData extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			return getWinnerOnline(params[0]);
		}
		
		@Override
		protected void onPostExecute(String s) {
			try {
				// Parsing an empty or non-JSON result throws JSONException, which is caught, so no
				// spin starts.
				JSONObject jsonObject=new JSONObject(s);
				
				
						if (!s.contains("~")) {
							drawNumber=jsonObject.getString("mbno");
							int newNum;
							// Example: "472" gives reel 1 = 472 % 10 = 2, then 47 gives reel 2 =
							// 7, then reel 3 = 4. Reel 1 gets the last digit and reel 3 the first.
							// Any other length falls back to 7 on all three reels.
							if (drawNumber.length()==3) {
								mFinalValueFlipper1 = Integer.parseInt(drawNumber)%10 ;
								newNum = Integer.parseInt(drawNumber)/10 ;
								mFinalValueFlipper2 = newNum%10 ;
								newNum = newNum/10 ;
								mFinalValueFlipper3 = newNum;
							}else {
								mFinalValueFlipper3=7;
								mFinalValueFlipper2 = 7;
								mFinalValueFlipper1=7;
							}
							
							startSlotMachine();
						}						
				
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			super.onPostExecute(s);
		}
		
	}

}
