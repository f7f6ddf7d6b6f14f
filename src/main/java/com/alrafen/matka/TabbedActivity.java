/*
 * Runs a landscape betting screen with six tabbed panels, a chip-based bet total and a draw-result
 * popup with three spinning digit reels. onCreate wires the views and registers a broadcast
 * receiver. A background thread then waits 150 ms and posts message 1 to a main-looper handler,
 * which builds every panel and selects the first tab. Chip buttons add to a static running total,
 * which the bet button checks against the red-coin balance stored in the activity's intent before
 * serializing the selected numbers to JSON for a background bet task. showMatkaPopupLayer starts
 * three self-reposting reel runnables, each of which reports to updateCompletedTask when it
 * finishes; the third report starts a 15-second thread that posts message 0 to close the popup.
 */
package com.alrafen.matka;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import fenlebex.ChartBetTask;
import fenlebex.SinglePannaBetTask;
import fenlebex.WinningBetTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

import customviews.CustomTextView;

import fragments.BracketChartsView;
import fragments.ChartsView;
import fragments.DoublePannaView;
import fragments.JackpotView;
import fragments.PrepickedView;
import fragments.SinglePannaView;
import fragments.TriplePannaView;

import java.io.IOException;
import java.util.ArrayList;

import models.BetInfo;
import models.BetJSONData;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;

/**
 * Handles clicks for the chip, bet, reset and close buttons; the six tab buttons use touch
 * listeners instead.
 */
public class TabbedActivity extends Activity implements View.OnClickListener {

	/**
	 * Tab indices stored in activatedTabIndex and switched on by setActivatedTab; betNowBtnClicked
	 * compares against the first four to choose which panel's selection it sends.
	 */
	public static final int SINGLE_PANNA_TAB = 0;
	public static final int DOUBLE_PANNA_TAB = 1;
	public static final int TRIPLE_PANNA_TAB = 2;
	public static final int BRACKET_TAB = 3;
	public static final int CHARTS_TAB = 4;
	public static final int JACKPOT_TAB = 5;

	/**
	 * Non-null while the draw popup is open. The broadcast receiver starts a winning-result task
	 * only when this is null, and removeMatkaPopup sets it back to null.
	 */
	LinearLayout popupLayout = null;
	LinearLayout loadingLayout = null;
	/**
	 * The popup's three digit reels; looked up in showMatkaPopupLayer and set to null in
	 * removeMatkaPopup, and up/down skip a null reel.
	 */
	ViewFlipper mViewFlipper1 = null;
	ViewFlipper mViewFlipper2 = null;
	ViewFlipper mViewFlipper3 = null;

	/**
	 * Static flag set true in onStart and onResume and false in onPause and onDestroy;
	 * showMatkaPopupLayer plays the reel sound only while it is true.
	 */
	public static boolean activityVisible = false; // Variable that will check
													// the
													// current activity state

	/**
	 * UI elements
	 */
	private String red_coins, green_coins;
	/**
	 * Show the red and green coin balances, first from the "prefs" store in onCreate and later
	 * from updateCoins.
	 */
	private TextView tab_text_red, tab_text_green;
	ToggleButton singlePannaBtn;
	ToggleButton doublePannaBtn;
	ToggleButton triplePannaBtn;
	ToggleButton bracketBtn;
	ToggleButton chartsBtn;
	ToggleButton jackpotBtn;
	LinearLayout fragmentView;
	/**
	 * Popup text fields; they are assigned only in showMatkaPopupLayer, so they stay null until a
	 * popup has opened once.
	 */
	CustomTextView drawDateText;
	CustomTextView drawText;
	CustomTextView drawTypeText;
	CustomTextView singleNumberText;

	/**
	 * Row holding the chip, reset and bet buttons; setActivatedTab hides it on the jackpot tab.
	 */
	LinearLayout betNowLayout;
	ImageButton bet1Btn;
	ImageButton bet5Btn;
	ImageButton bet10Btn;
	ImageButton bet50Btn;
	ImageButton bet100Btn;
	ImageButton bet1000Btn;
	ImageButton betNowBtn;
	ImageButton closePopupBtn;
	ImageButton resetBtn;
	/**
	 * Displays totalBetAmount and is rewritten by each setBetValue call.
	 */
	TextView totalBetText;

	/**
	 * Assigning tab activation to track
	 */
	public int activatedTabIndex = 0;
	/**
	 * Fragments handled by this Activity
	 */
	private SinglePannaView singlePanna;
	private DoublePannaView doublePanna;
	private TriplePannaView triplePanna;
	private BracketChartsView bracketPanna;
	private ChartsView chartsPanna;
	private JackpotView jackpotPanna;
	/**
	 * Running bet total built by setBetValue. It is static, so the static getter and setter let
	 * other classes reach it without an activity reference; it returns to 0 on every tab switch
	 * and on reset.
	 */
	private static int totalBetAmount = 0;
	/**
	 * Counts reels that have finished spinning for the current popup; removeMatkaPopup sets it
	 * back to 0.
	 */
	private int taskCompleted = 0;
	/**
	 * Spinner dialog created by showDialog and kept in a field so it stays reachable after that
	 * method returns.
	 */
	ProgressDialog dialog;
	// GA
	private Tracker mTracker;
	/**
	 * Draw values held between showMatkaPopupLayer and the delayed display in updateCompletedTask;
	 * removeMatkaPopup clears them to "".
	 */
	String drawDate;
    String drawNumber = "";
	/**
	 * Main-looper handler that the background threads post to, since views may be changed only on
	 * the main thread: what 0 closes the popup and what 1 builds the tabs.
	 */
	private Handler handler;
	String drawType = "";
	String singleNumber = "";

	/**
	 * This Receiver is called if broadcastMessage is fired from Registered
	 * Alarm manager
	 */
	private BroadcastReceiver matkaReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Skips the lookup while a popup is already showing, so a broadcast during a spin does
			// not start a second result.
			if (popupLayout == null) {

				// The task's single argument is the stored email, or "" when none is saved.
				String[] data = { StaticConstantsAndMethods.getSharedPrefrences(
						TabbedActivity.this).getString("Email", "") };

				new WinningBetTask(TabbedActivity.this).execute(data);

			}

		}
	};

	/**
	 * Called by each reel runnable when its step count runs out, so it runs three times per popup.
	 */
	public void updateCompletedTask() {
		taskCompleted++;
		Log.i("MATKA", "TASK COMPLETED :: " + taskCompleted);
		// With three reels, the third report raises the count to 3, the first value above 2, and
		// starts the 15-second close timer.
		if (taskCompleted > 2) {

			startDialogDismissThread();
		}

		// Two seconds after each reel report, the stored draw values are copied into the popup
		// text fields, so the texts appear after the reels have started to stop.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (drawDate != "") {
					drawDateText.setText(drawDate);
				}

				if (drawNumber != "") {
					drawText.setText(drawNumber);
				}

				if (drawType != "") {
					drawTypeText.setText(drawType);
				}

				if (singleNumber != "") {
					singleNumberText.setText(singleNumber);
				}

			}

		}, 2000);

	}

	/**
	 * This method removes the Matka Popup from the layout and resets the
	 * draw values
	 */
	private void removeMatkaPopup() {
		// The null check makes the body run once per opening, so the close button and the
		// 15-second timer can both call this method.
		if (popupLayout != null) {
			popupLayout.setVisibility(View.GONE);
			popupLayout = null;
			// Returning every reel to child 0 matters because showMatkaPopupLayer's step counts
			// are chosen so that a spin starting at child 0 lands on the drawn digit.
			mViewFlipper1.setDisplayedChild(0);
			mViewFlipper2.setDisplayedChild(0);
			mViewFlipper3.setDisplayedChild(0);
			this.drawDate = "";
			this.drawNumber = "";
			this.drawType = "";
			this.singleNumber = "";
			drawDateText.setText(drawDate);
			drawText.setText(drawNumber);
			singleNumberText.setText(singleNumber);
			drawTypeText.setText(drawType);
			// Dropping the reel references makes up() and down() ignore any reel runnable still
			// queued.
			mViewFlipper1 = null;
			mViewFlipper2 = null;
			mViewFlipper3 = null;
			// Zeroing the counter means the next popup needs three fresh reel reports before its
			// close timer starts.
			taskCompleted = 0;
			StaticConstantsAndMethods.stopSound();

		}
	}

	public static int getTotalBetAmount() {
		return totalBetAmount;
	}

	/**
	 * Forces landscape again on each configuration change delivered to this activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the screen in landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Overwrites the shared total without touching totalBetText; the shown value changes only on
	 * the next setBetValue call.
	 */
	public static void setTotalBetAmount(int totalBetAmount) {
		TabbedActivity.totalBetAmount = totalBetAmount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtain the shared Tracker instance.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		// Tracker used by every show*Fragment method to send a screen-view hit.
		mTracker = application.getDefaultTracker();
		/**
		 * Requests this window feature
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature above has to be requested before this call, because Android does
		// not accept window features once content is set.
		setContentView(R.layout.activity_tabbed);
		// Balances are read as strings, "" when missing, and shown unchanged.
		SharedPreferences prefs = getSharedPreferences("prefs",
				Context.MODE_PRIVATE);
		red_coins = prefs.getString("red_coins", "");
		green_coins = prefs.getString("green_coins", "");
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent by startDialogDismissThread after its 15-second sleep.
				case 0:
					removeMatkaPopup();
					break;
				// Sent by startTabsLoadThread after its 150 ms sleep.
				case 1:
					loadTabs();
					break;
				default:
					;
				}
			}
		};

		// Loading view that covers the screen until loadTabs hides it.
		loadingLayout = (LinearLayout) findViewById(R.id.loading_parent);
		fragmentView = (LinearLayout) findViewById(R.id.fragment_view);
		tab_text_red = (TextView) findViewById(R.id.tab_text_red);
		tab_text_green = (TextView) findViewById(R.id.tab_text_green);
		tab_text_green.setText(green_coins);
		tab_text_red.setText(red_coins);

		/**
		 * Initalises bet now layout
		 */
		betNowLayout = (LinearLayout) findViewById(R.id.bet_now_layout);

		// Each chip button routes to onClick, which adds its value to the total.
		bet1Btn = (ImageButton) findViewById(R.id.btn_bet_coin_1);
		bet1Btn.setOnClickListener(this);

		bet5Btn = (ImageButton) findViewById(R.id.btn_bet_coin_5);
		bet5Btn.setOnClickListener(this);

		bet10Btn = (ImageButton) findViewById(R.id.btn_bet_coin_10);
		bet10Btn.setOnClickListener(this);

		bet50Btn = (ImageButton) findViewById(R.id.btn_bet_coin_50);
		bet50Btn.setOnClickListener(this);

		bet100Btn = (ImageButton) findViewById(R.id.btn_bet_coin_100);
		bet100Btn.setOnClickListener(this);

		bet1000Btn = (ImageButton) findViewById(R.id.btn_bet_coin_1000);
		bet1000Btn.setOnClickListener(this);

		betNowBtn = (ImageButton) findViewById(R.id.btn_bet_now);
		betNowBtn.setOnClickListener(this);

		closePopupBtn = (ImageButton) findViewById(R.id.btn_popup_close);
		closePopupBtn.setOnClickListener(this);

		/**
		 * Initialise reset button
		 */
		resetBtn = (ImageButton) findViewById(R.id.btn_bet_reset);
		resetBtn.setOnClickListener(this);

		totalBetText = (TextView) findViewById(R.id.txt_total_bet_amount);

		/**
		 * Initializes single panna button
		 */
		singlePannaBtn = (ToggleButton) findViewById(R.id.btn_single_panna);
		singlePannaBtn.setTypeface(
				StaticConstantsAndMethods.getTypeFaceFont(this), Typeface.BOLD);
		// Switches tabs on ACTION_DOWN and returns true for every event, consuming it, so the
		// ToggleButton's own click toggle never runs and its checked state comes only from
		// setActivatedTab.
		singlePannaBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(SINGLE_PANNA_TAB);
				return true;
			}
		});
		/**
		 * Initializes double panna button
		 */

		doublePannaBtn = (ToggleButton) findViewById(R.id.btn_double_panna);
		doublePannaBtn.setTypeface(
				StaticConstantsAndMethods.getTypeFaceFont(this), Typeface.BOLD);
		// Consumes all touches like the single panna button and switches to the double panna tab
		// on press.
		doublePannaBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(DOUBLE_PANNA_TAB);
				return true;
			}
		});

		/**
		 * Initializes triple panna button
		 */
		triplePannaBtn = (ToggleButton) findViewById(R.id.btn_triple_panna);
		triplePannaBtn.setTypeface(
				StaticConstantsAndMethods.getTypeFaceFont(this), Typeface.BOLD);
		// Consumes all touches and switches to the triple panna tab on press.
		triplePannaBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(TRIPLE_PANNA_TAB);
				return true;
			}
		});

		/**
		 * Initializes bracket panna button
		 */
		bracketBtn = (ToggleButton) findViewById(R.id.btn_bracet);
		bracketBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(this),
				Typeface.BOLD);
		// Consumes all touches and switches to the bracket tab on press.
		bracketBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(BRACKET_TAB);
				return true;
			}
		});

		/**
		 * Initializes chart panna button
		 */
		chartsBtn = (ToggleButton) findViewById(R.id.btn_chart);
		chartsBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(this),
				Typeface.BOLD);
		// Consumes all touches and switches to the charts tab on press.
		chartsBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(CHARTS_TAB);
				return true;
			}
		});

		/**
		 * Initializes jackpot panna button
		 */
		jackpotBtn = (ToggleButton) findViewById(R.id.btn_jackpot);
		jackpotBtn.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(this),
				Typeface.BOLD);
		// Consumes all touches and switches to the jackpot tab on press.
		jackpotBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(JACKPOT_TAB);
				return true;
			}
		});
		// Register matkaReceiver to receive messages until onDestroy.
		IntentFilter filter = new IntentFilter();
		// The receiver stays registered until onDestroy unregisters it.
		filter.addAction(StaticConstantsAndMethods.BROADCAST_ACTION);
		registerReceiver(matkaReceiver, filter);
		// Panel building runs only after onCreate returns and the 150 ms delay has passed, so the
		// loading view is shown first.
		startTabsLoadThread();

	}

	@Override
	protected void onStart() {
		activityVisible = true; // When the activity haven't been visible, it
								// would set true
		super.onStart();
	}

	@Override
	protected void onDestroy() {

		// unregister the receiver
		unregisterReceiver(matkaReceiver);

		activityVisible = false; // Inserting false when the activity has
									// finished onDestroy.

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Any playing sound is stopped when the screen loses the foreground.
		StaticConstantsAndMethods.stopSound();

		activityVisible = false; // When on Pause would set
									// false.
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println(activatedTabIndex + " :: IN FOCUS");

		activityVisible = true; // When on Resume would set
									// true.

	}

	public int getSelectedTab() {

		return activatedTabIndex;

	}

	/**
	 * Clears the bet total first, so chips added on one tab are discarded on a switch. Exactly one
	 * toggle is checked per known index. An unknown index shows the single panna panel but leaves
	 * activatedTabIndex at that value and does not change the bet row's visibility.
	 */
	private void setActivatedTab(int tabIndex) {

		activatedTabIndex = tabIndex;
		setBetValue(0);
		switch (tabIndex) {
		case SINGLE_PANNA_TAB:
			singlePannaBtn.setChecked(true);
			doublePannaBtn.setChecked(false);
			triplePannaBtn.setChecked(false);
			bracketBtn.setChecked(false);
			chartsBtn.setChecked(false);
			jackpotBtn.setChecked(false);
			showSingleFragment();
			betNowLayout.setVisibility(View.VISIBLE);
			betNowBtn.setVisibility(View.VISIBLE);

			break;
		case DOUBLE_PANNA_TAB:
			singlePannaBtn.setChecked(false);
			doublePannaBtn.setChecked(true);
			triplePannaBtn.setChecked(false);
			bracketBtn.setChecked(false);
			chartsBtn.setChecked(false);
			jackpotBtn.setChecked(false);
			showDoubleFragment();
			betNowLayout.setVisibility(View.VISIBLE);
			betNowBtn.setVisibility(View.VISIBLE);

			break;
		case TRIPLE_PANNA_TAB:
			singlePannaBtn.setChecked(false);
			doublePannaBtn.setChecked(false);
			triplePannaBtn.setChecked(true);
			bracketBtn.setChecked(false);
			chartsBtn.setChecked(false);
			jackpotBtn.setChecked(false);
			showTripleFragment();
			betNowLayout.setVisibility(View.VISIBLE);
			betNowBtn.setVisibility(View.VISIBLE);

			break;
		case BRACKET_TAB:
			singlePannaBtn.setChecked(false);
			doublePannaBtn.setChecked(false);
			triplePannaBtn.setChecked(false);
			bracketBtn.setChecked(true);
			chartsBtn.setChecked(false);
			jackpotBtn.setChecked(false);
			showBracketsFragment();
			betNowLayout.setVisibility(View.VISIBLE);
			betNowBtn.setVisibility(View.VISIBLE);

			break;
		case CHARTS_TAB:
			singlePannaBtn.setChecked(false);
			doublePannaBtn.setChecked(false);
			triplePannaBtn.setChecked(false);
			bracketBtn.setChecked(false);
			chartsBtn.setChecked(true);
			jackpotBtn.setChecked(false);
			showChartsFragment();
			betNowLayout.setVisibility(View.VISIBLE);
			// The charts tab keeps the chip row but hides the bet button; betNowBtnClicked has no
			// action for this tab.
			betNowBtn.setVisibility(View.GONE);

			break;
		
		case JACKPOT_TAB:
			singlePannaBtn.setChecked(false);
			doublePannaBtn.setChecked(false);
			triplePannaBtn.setChecked(false);
			bracketBtn.setChecked(false);
			chartsBtn.setChecked(false);
			jackpotBtn.setChecked(true);
			showJackpotFragment();
			// The jackpot tab hides the whole row, including the bet button inside it.
			betNowLayout.setVisibility(View.GONE);
			break;

		default:
			singlePannaBtn.setChecked(true);
			doublePannaBtn.setChecked(false);
			triplePannaBtn.setChecked(false);
			bracketBtn.setChecked(false);
			chartsBtn.setChecked(false);
			jackpotBtn.setChecked(false);
			showSingleFragment();
			break;
		}
	}

	/**
	 * Sleeps 15 s off the main thread, then posts message 0 so removeMatkaPopup runs on the main
	 * thread. An interruption only prints the stack trace and sends no message.
	 */
	public void startDialogDismissThread() {
		Thread background = new Thread() {
			public void run() {

				try {
					// Thread will sleep for 15 seconds
					sleep(15 * 1000);
					handler.sendEmptyMessage(0);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};

		// start thread
		background.start();
	}

	/**
	 * Sleeps 150 ms, then posts message 1 so loadTabs runs on the main thread.
	 */
	public void startTabsLoadThread() {
		Thread background = new Thread() {
			public void run() {

				try {
					// Thread will sleep for 150 milliseconds
					sleep(150);
					handler.sendEmptyMessage(1);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};

		// start thread
		background.start();
	}

	/**
	 * This method displays popup for matka popup
	 */
	public void showMatkaPopupLayer(String scrumNumber, String winNumber,
			String drawDate, String drawtype, String singleNumber) {

		// Opening the popup first stores the draw values, which updateCompletedTask displays
		// later.
		popupLayout = (LinearLayout) findViewById(R.id.popup_matka_parent);
		popupLayout.setVisibility(View.VISIBLE);
		this.drawNumber = winNumber;
		this.drawType = drawtype;
		this.drawDate = drawDate;
		this.singleNumber = singleNumber;
		// The next draw alarm is registered through the shared helper as soon as the popup opens.
		StaticConstantsAndMethods.registerAlarmForMatkaDraw(this, 300);
		mViewFlipper1 = (ViewFlipper) findViewById(R.id.img_num_1);

		mViewFlipper2 = (ViewFlipper) findViewById(R.id.img_num_2);

		mViewFlipper3 = (ViewFlipper) findViewById(R.id.img_num_3);

		drawDateText = (CustomTextView) findViewById(R.id.text_draw_date);
		drawText = (CustomTextView) findViewById(R.id.text_draw_number);
		drawTypeText = (CustomTextView) findViewById(R.id.text_open_close);
		singleNumberText = (CustomTextView) findViewById(R.id.text_draw_single_number);

		if (activityVisible) {
			/**
			 * plays sound
			 */
			StaticConstantsAndMethods.playSound(this, R.raw.slot_machine);
		}

		// Each reel steps one child at a time from child 0 and wraps from 9 to 0. The +70 adds
		// seven full turns without changing where a reel lands. For scrumNumber "472", reel 1
		// takes '2' and 72 steps and stops on child 72 mod 10 = 2, reel 2 takes 77 steps and stops
		// on 7, and reel 3 takes 74 steps and stops on 4. scrumNumber needs at least three digit
		// characters, or parsing throws.
		mCountFlipper1 = Integer.parseInt("" + scrumNumber.charAt(2)) + 70;
		mCountFlipper2 = Integer.parseInt("" + scrumNumber.charAt(1)) + 70;
		mCountFlipper3 = Integer.parseInt("" + scrumNumber.charAt(0)) + 70;

		// Step delays of 80, 90 and 100 ms make the reels stop one after another; reel 1 in the
		// example finishes after about 72 × 80 ms ≈ 5.8 s.
		Handler handlerViewFlipper1 = new Handler();
		handlerViewFlipper1.postDelayed(rDownFlipper1, mSpeedFlipper1);

		Handler handlerViewFlipper2 = new Handler();
		handlerViewFlipper2.postDelayed(rUpFlipper2, mSpeedFlipper2);

		Handler handlerViewFlipper3 = new Handler();
		handlerViewFlipper3.postDelayed(rDownFlipper3, mSpeedFlipper3);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_bet_reset:

			/**
			 * Resets all bet number
			 */
			setBetValue(0);
			resetAllSelectedNumbers();
			break;

		case R.id.btn_bet_now:

			/**
			 * Performs bet now operation
			 */
			if (totalBetAmount > getIntent().getDoubleExtra("redcoins", 0.0)) {
				StaticConstantsAndMethods
						.alertDialog(
								"Insufficient coins for Bet! Please purchase coins.",
								this, null);
			}

			else {

				// A total of 0 means no chip has been added since the last reset or tab switch.
				if (totalBetAmount > 0) {

					betNowBtnClicked();

				} else {

					StaticConstantsAndMethods.alertDialog(
							"Min Bet amount 1 Coin!", this, null);

				}
			}
			break;

		case R.id.btn_bet_coin_1:
			/**
			 * Increments bet amount by 1 coin
			 */
			StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
			// The 1-coin chip flips, adds 1 to the total and plays the chip sound; the other chips
			// below follow the same steps with their own amounts.
			setBetValue(1);
			/**
			 * plays sound
			 */
			StaticConstantsAndMethods.playSound(this, R.raw.coin_selection);
			break;

		case R.id.btn_bet_coin_5:
			/**
			 * Increments bet amount by 5 coin
			 */
			StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
			setBetValue(5);
			/**
			 * plays sound
			 */
			StaticConstantsAndMethods.playSound(this, R.raw.coin_selection);
			break;

		case R.id.btn_bet_coin_10:
			/**
			 * Increments bet amount by 10 coin
			 */
			StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
			setBetValue(10);
			/**
			 * plays sound
			 */
			StaticConstantsAndMethods.playSound(this, R.raw.coin_selection);
			break;

		case R.id.btn_bet_coin_50:
			/**
			 * Increments bet amount by 50 coin
			 */
			StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
			setBetValue(50);
			/**
			 * plays sound
			 */
			StaticConstantsAndMethods.playSound(this, R.raw.coin_selection);
			break;

		case R.id.btn_bet_coin_100:
			/**
			 * Increments bet amount by 100 coin
			 */
			StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
			setBetValue(100);
			/**
			 * plays sound
			 */
			StaticConstantsAndMethods.playSound(this, R.raw.coin_selection);
			break;

		case R.id.btn_bet_coin_1000:
			/**
			 * Increments bet amount by 1000 coin
			 */
			StaticConstantsAndMethods.flipCoinOnTouch((ImageButton) v);
			setBetValue(1000);
			/**
			 * plays sound
			 */
			StaticConstantsAndMethods.playSound(this, R.raw.coin_selection);
			break;

		case R.id.btn_popup_close:
			/**
			 * Close the popup menu
			 */
			removeMatkaPopup();
			break;
		default:

		}
	}

	/**
	 * this method sets bet amount
	 */
	private void setBetValue(int amount) {
		if (amount == 0) {
			totalBetAmount = 0;
			totalBetText.setText("0");
		} else {
			totalBetAmount += amount;
			totalBetText.setText("" + totalBetAmount);
		}

	}

	/**
	 * Remaining reel steps, set in showMatkaPopupLayer and lowered by one in each up/down call
	 * whose reel is not null.
	 */
	int mCountFlipper1, mCountFlipper2, mCountFlipper3;
	private boolean mAnimatingFlipper1 = false;
	private boolean mAnimatingFlipper2 = false;
	private boolean mAnimatingFlipper3 = false;
	/**
	 * Milliseconds between steps, also used as each step's animation length, so one slide finishes
	 * just as the next step is posted.
	 */
	private int mSpeedFlipper1 = 80;
	private int mSpeedFlipper2 = 90;
	private int mSpeedFlipper3 = 100;

	/**
	 * Steps reel 2 upward once per run and reposts itself after the same delay until its count
	 * drops below 1, then reports completion; with 77 steps it runs 77 times.
	 */
	private Runnable rUpFlipper2 = new Runnable() {
		public void run() {
			up(mViewFlipper2, mSpeedFlipper2, mAnimatingFlipper2);
			if (mCountFlipper2 < 1) {
				mAnimatingFlipper2 = false;
				updateCompletedTask();
			} else {
				Handler h = new Handler();
				h.postDelayed(rUpFlipper2, mSpeedFlipper2);
			}
		}
	};

	/**
	 * Same loop as reel 2, but reel 1 scrolls downward at 80 ms per step.
	 */
	private Runnable rDownFlipper1 = new Runnable() {
		public void run() {
			down(mViewFlipper1, mSpeedFlipper1, mAnimatingFlipper1);
			if (mCountFlipper1 < 1) {
				mAnimatingFlipper1 = false;
				updateCompletedTask();
			} else {
				Handler h = new Handler();
				h.postDelayed(rDownFlipper1, mSpeedFlipper1);
			}
		}
	};

	/**
	 * Same loop for reel 3, scrolling downward at 100 ms per step.
	 */
	private Runnable rDownFlipper3 = new Runnable() {
		public void run() {
			down(mViewFlipper3, mSpeedFlipper3, mAnimatingFlipper3);
			if (mCountFlipper3 < 1) {
				mAnimatingFlipper3 = false;
				updateCompletedTask();
			} else {
				Handler h = new Handler();
				h.postDelayed(rDownFlipper3, mSpeedFlipper3);
			}
		}
	};

	/**
	 * Picks which count to lower by comparing the reel's identity with the three fields. The wrap
	 * at child 9 treats each reel as ten children, 0 to 9.
	 */
	private void up(ViewFlipper mViewFlipper, int mSpeed, boolean mAnimating) {
		if (mViewFlipper != null) {
			if (mViewFlipper == mViewFlipper1) {
				mCountFlipper1--;
			} else if (mViewFlipper == mViewFlipper2) {
				mCountFlipper2--;
			} else if (mViewFlipper == mViewFlipper3) {
				mCountFlipper3--;
			}
			// The new child slides in from one view height below while the old one leaves one view
			// height upward, both moving at a constant rate.
			Animation inFromBottom = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			inFromBottom.setInterpolator(new LinearInterpolator());
			inFromBottom.setDuration(mSpeed);

			Animation outToTop = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			outToTop.setInterpolator(new LinearInterpolator());
			outToTop.setDuration(mSpeed);

			// The old animation is cleared before the new pair is set, so each step replaces the
			// previous step's motion.
			mViewFlipper.clearAnimation();
			mViewFlipper.setInAnimation(inFromBottom);
			mViewFlipper.setOutAnimation(outToTop);
			if (mViewFlipper.getDisplayedChild() == 9) {
				mViewFlipper.setDisplayedChild(0);
			} else {
				mViewFlipper.showNext();
			}
		}
	}

	/**
	 * Mirror of up(): the old child slides out downward and the new one enters from above, while
	 * the child order and the 9-to-0 wrap stay the same.
	 */
	private void down(ViewFlipper mViewFlipper, int mSpeed, boolean mAnimating) {
		if (mViewFlipper != null) {
			if (mViewFlipper == mViewFlipper1) {
				mCountFlipper1--;
			} else if (mViewFlipper == mViewFlipper2) {
				mCountFlipper2--;
			} else if (mViewFlipper == mViewFlipper3) {
				mCountFlipper3--;
			}
			Animation outToBottom = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			outToBottom.setInterpolator(new LinearInterpolator());
			outToBottom.setDuration(mSpeed);

			Animation inFromTop = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			inFromTop.setInterpolator(new LinearInterpolator());
			inFromTop.setDuration(mSpeed);

			mViewFlipper.clearAnimation();
			mViewFlipper.setInAnimation(inFromTop);
			mViewFlipper.setOutAnimation(outToBottom);
			if (mViewFlipper.getDisplayedChild() == 9) {
				mViewFlipper.setDisplayedChild(0);
			} else {
				mViewFlipper.showNext();
			}
		}
	}

	/**
	 * Performs bet now operations
	 * 
	 */
	private void betNowBtnClicked() {

		String[] taskData;
		/**
		 * Single panna bet now
		 */
		if (activatedTabIndex == SINGLE_PANNA_TAB) {
			ArrayList<BetInfo> arrayListSelected = SinglePannaView
					.getSelectedBetNumber();
			if (!arrayListSelected.isEmpty()) {
				// The JSON is built before the online check, so it carries the total at the moment
				// of the click.
				String jsondata = getJSONData(arrayListSelected);

				taskData = new String[] {
						jsondata,
						StaticConstantsAndMethods.getSharedPrefrences(
								TabbedActivity.this).getString("Email", ""),
						StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Bracket" };

				if (!isOnline()) {

					/**
					 * Alert dialog displays internet connection msg
					 */
					StaticConstantsAndMethods.alertDialog(
							"No Internet connection!", TabbedActivity.this,
							null);

				} else {
					// Requires at least one coin per selected number before the task starts.
					if (isReadyForBet(arrayListSelected)) {
						// Checking coins for bet

						new SinglePannaBetTask(this).execute(taskData);
					}
				}

			} else {
				StaticConstantsAndMethods.alertDialog(
						"Please select the bet number.", this, null);

			}

		}
		/**
		 * Double panna bet now
		 */
		else if (activatedTabIndex == DOUBLE_PANNA_TAB) {
			ArrayList<BetInfo> arrayListSelected = DoublePannaView
					.getSelectedBetNumber();

			if (!arrayListSelected.isEmpty()) {

				String jsondata = getJSONData(arrayListSelected);

				taskData = new String[] {
						jsondata,
						StaticConstantsAndMethods.getSharedPrefrences(
								TabbedActivity.this).getString("Email", ""),
						StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Bracket" };

				if (!isOnline()) {

					/**
					 * Alert dialog displays internet connection msg
					 */
					StaticConstantsAndMethods.alertDialog(
							"No Internet connection!", TabbedActivity.this,
							null);

				} else {
					// Checking coins for bet
					if (isReadyForBet(arrayListSelected)) {
						new SinglePannaBetTask(this).execute(taskData);
					}

				}

			} else {
				StaticConstantsAndMethods.alertDialog(
						"Please select the bet number.", this, null);

			}

		}
		/**
		 * Triple panna bet now
		 */
		else if (activatedTabIndex == TRIPLE_PANNA_TAB) {
			ArrayList<BetInfo> arrayListSelected = TriplePannaView
					.getSelectedBetNumber();
			if (!arrayListSelected.isEmpty()) {

				String jsondata = getJSONData(arrayListSelected);

				taskData = new String[] {
						jsondata,
						StaticConstantsAndMethods.getSharedPrefrences(
								TabbedActivity.this).getString("Email", ""),
						StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Bracket" };

				if (!isOnline()) {

					/**
					 * Alert dialog displays internet connection msg
					 */
					StaticConstantsAndMethods.alertDialog(
							"No Internet connection!", TabbedActivity.this,
							null);

				} else {
					// Checking coins for bet
					if (isReadyForBet(arrayListSelected)) {
						new SinglePannaBetTask(this).execute(taskData);
					}
				}

			} else {
				StaticConstantsAndMethods.alertDialog(
						"Please select the bet number.", this, null);

			}

		}
		/**
		 * Brackets bet now
		 */
		else if (activatedTabIndex == BRACKET_TAB) {
			ArrayList<BetInfo> arrayListSelected = BracketChartsView
					.getSelectedBetNumber();
			if (!arrayListSelected.isEmpty()) {
				String jsondata = getJSONData(arrayListSelected);
				taskData = new String[] {
						jsondata,
						StaticConstantsAndMethods.getSharedPrefrences(
								TabbedActivity.this).getString("Email", ""),
						StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Bracket" };

				if (!isOnline()) {

					/**
					 * Alert dialog displays internet connection msg
					 */
					StaticConstantsAndMethods.alertDialog(
							"No Internet connection!", TabbedActivity.this,
							null);

				} else {
					// Checking coins for bet
					if (isReadyForBet(arrayListSelected)) {
						new SinglePannaBetTask(this).execute(taskData);
					}

				}

			} else {
				StaticConstantsAndMethods.alertDialog(
						"Please select the bet number.", this, null);

			}

		}
		/**
		 * Charts bet now
		 */
		else if (activatedTabIndex == CHARTS_TAB) {

		}

	}

	// Animation on Button click
	private void animateOnClick(ImageButton priceBtn) {
		Animation an = new RotateAnimation(0.0f, 360.0f, priceBtn.getX(),
				priceBtn.getY());
		an.setDuration(1000); // in ms
		an.setRepeatCount(0); // no repeat
		an.setRepeatMode(Animation.REVERSE);

		an.setFillAfter(true);
		priceBtn.startAnimation(an);

	}

	/**
	 * Builds [input, amount, email, bracket URL] only when PrepickedView's active screen is one of
	 * the listed screens, then checks the network and starts ChartBetTask with the given context.
	 * The ActiveScreen parameter is not read.
	 */
	public void placeChartsBet(int ActiveScreen, double betAmount,
			Activity context, String inputArray) {

		String[] taskData = null;

		// Chart screens whose bets are sent to the bracket bet service
		if (PrepickedView.getActiveScreenIndex() == PrepickedView.SPSTART
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.SPCENTER
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.SPEND
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.DPEND
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.DPSTART
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTEND
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTCENTER
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTSTART
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.CENTERSELECTIVE
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.STARTEND
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.SPDPMOTOR
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.COMMONPANNA
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTPANNA
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.PREPICKEDCHARTS
				|| PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCENTER) {

			// For the start-end screen, the first two space-separated parts are joined by an
			// underscore: "128 456" becomes "128_456". The input must contain a space.
			if (PrepickedView.getActiveScreenIndex() == PrepickedView.STARTEND) {
				String[] arr = inputArray.split(" ");
				inputArray = arr[0] + "_" + arr[1];
			}

			taskData = new String[] {
					inputArray,
					"" + betAmount,
					StaticConstantsAndMethods.getSharedPrefrences(context)
							.getString("Email", ""),
					StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Bracket" };
		}

		if (!isOnline()) {

			/**
			 * Alert dialog displays internet connection msg
			 */
			StaticConstantsAndMethods.alertDialog("No Internet Connection!",
					TabbedActivity.this, null);

		} else {
			/**
			 * Settled bet details
			 */
			new ChartBetTask(context).execute(taskData);
		}

	}

	/**
	 * Builds all tabs and activates the single panna tab
	 */
	private void loadTabs() {

		showDoubleFragment();
		showTripleFragment();
		showBracketsFragment();
		showChartsFragment();
		showJackpotFragment();
		showSingleFragment();
		loadingLayout.setVisibility(View.GONE);
		setActivatedTab(SINGLE_PANNA_TAB);

	}

	/**
	 * Initializes single panna fragment
	 */
	private void showSingleFragment() {
		mTracker.setScreenName("Single Panna Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		if (singlePanna == null) {
			singlePanna = new SinglePannaView(this, fragmentView);
		} else {
			singlePanna.updateLayout();
		}

	}

	/**
	 * Initializes double panna fragment
	 */
	private void showDoubleFragment() {
		mTracker.setScreenName("Double Panna Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		if (doublePanna == null) {
			doublePanna = new DoublePannaView(this, fragmentView);
		} else {
			doublePanna.updateLayout();
		}

	}

	/**
	 * Initializes triple panna fragment
	 */
	private void showTripleFragment() {
		mTracker.setScreenName("Triple Panna Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		if (triplePanna == null) {
			triplePanna = new TriplePannaView(this, fragmentView);
		} else {
			triplePanna.updateLayout();
		}

	}

	/**
	 * Initializes bracket panna fragment
	 */
	private void showBracketsFragment() {
		mTracker.setScreenName("Bracket Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		if (bracketPanna == null) {
			bracketPanna = new BracketChartsView(this, fragmentView);
		} else {
			bracketPanna.updateLayout();
		}

	}

	/**
	 * Initializes charts panna fragment
	 */
	private void showChartsFragment() {
		mTracker.setScreenName("Chart Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		if (chartsPanna == null) {
			chartsPanna = new ChartsView(this, fragmentView);
		} else {
			chartsPanna.updateLayout();
		}

	}

	/**
	 * Initializes jackpot panna fragment
	 */
	private void showJackpotFragment() {
		mTracker.setScreenName("Jackpot Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		if (jackpotPanna == null) {
			jackpotPanna = new JackpotView(this, fragmentView);
		} else {
			jackpotPanna.updateLayout();
		}

	}

	/**
	 * Checks internet connection
	 * 
	 * @return true if a network is connected or connecting
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no default network exists, and that case gives
		// false.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Shows progress Dialog
	 */
	public void showDialog() {

		// Each call creates a new dialog and replaces the field. Touching outside does not cancel
		// it.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Loading. Please wait...");
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * Reset all selected numbers
	 */
	public void resetAllSelectedNumbers() {
		// The panels must already have been built by loadTabs, since these fields are null until
		// then; the charts and jackpot panels are not reset here.
		singlePanna.resetSelectedBetNumber();
		doublePanna.resetSelectedBetNumber();
		triplePanna.resetSelectedBetNumber();
		bracketPanna.resetSelectedBetNumber();
		setBetValue(0);
	}

	/**
	 * Returns JSON Data of selected bet number
	 * 
	 * @param arrayListSelected
	 *            - Data which has to be converted into JSON
	 * @return the lower-cased JSON, or null if serialization fails
	 */
	private String getJSONData(ArrayList<BetInfo> arrayListSelected) {
		String json = null;

		BetJSONData betJSONData = new BetJSONData();
		betJSONData.setBetInfo(arrayListSelected);
		betJSONData.setBet_amt(String.valueOf((double) totalBetAmount));

		ObjectWriter ow = new ObjectMapper().writer()
				.withDefaultPrettyPrinter();
		try {
			json = ow.writeValueAsString(betJSONData);
			json = json.toLowerCase();

		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Checks that the bet amount covers at least one coin per selected number
	 * 
	 * @param arrayListSelected
	 * @return
	 */
	private boolean isReadyForBet(ArrayList<BetInfo> arrayListSelected) {
		boolean ready = true;

		if (totalBetAmount < arrayListSelected.size()) {
			StaticConstantsAndMethods.alertDialog(
					"Minimum bet amount required for this bet is "
							+ arrayListSelected.size() + " coins",
					TabbedActivity.this, null);
			ready = false;

		} else {

			ready = true;
		}

		return ready;
	}
	/**
	 * Shows the new balances and stores the red balance as a double in this activity's intent
	 * under "redcoins", the value the bet button checks. A red string that is not numeric makes
	 * parseDouble throw.
	 */
	public void updateCoins(String red_coins,String green_coins){
		
		tab_text_red.setText(red_coins);
		tab_text_green.setText(green_coins);
		getIntent().putExtra("redcoins", Double.parseDouble(red_coins));
	}

}
