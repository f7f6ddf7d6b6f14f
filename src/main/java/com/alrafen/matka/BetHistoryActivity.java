/*
 * Shows the signed-in user's betting history in four tabs (draw, bracket, combo and bet), all
 * drawn into one shared container layout. onCreate starts one UserBetHistoryTask per tab, each
 * tagged with its tab index and given the stored "Email" preference. The public update methods
 * store a freshly fetched list and clear that tab's cached view, so the next show builds it again
 * from the new data. Touching a tab button calls setActivatedTab, which checks that button,
 * unchecks the rest and shows the tab. Each show either creates the view or calls updateLayout on
 * the cached one, and also records an analytics screen view.
 */
package com.alrafen.matka;

import adapters.HistoryListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import fenlebex.UserBetHistoryTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

import fragments.BetDrawView;
import fragments.BracketDrawView;
import fragments.ComboDrawView;
import fragments.GridDrawHistory;
import fragments.HistoryDrawView;

import java.util.ArrayList;

import models.BetHistory;
import models.BetHistoryReport;
import models.BracketHistory;
import models.ComboHistory;

public class BetHistoryActivity extends Activity {
	
	/**
	 * Used as a tab strip; their checked state changes only through setActivatedTab, because the
	 * touch listeners below consume every event.
	 */
	ToggleButton btn_draw,btn_bracket, btn_combo, btn_bet;
	/**
	 * Every tab view is constructed with this same container.
	 */
	LinearLayout fragment_history;
	
	/**
	 * One cached view per tab; null means the next show of that tab constructs a new view from the
	 * current list.
	 */
	GridDrawHistory gridDrawHistory;
	HistoryDrawView historyDrawView;
	BracketDrawView bracketDrawView;
	ComboDrawView comboDrawView;
	BetDrawView betDrawView;
	
	/**
	 * Tab indices from 0 to 3, passed to each UserBetHistoryTask and used as the cases in
	 * setActivatedTab.
	 */
	public static final int DRAW_TAB = 0;
	public static final int BRACKET_TAB = 1;
	public static final int COMBO_TAB = 2;
	public static final int BET_TAB = 3;
	
	/**
	 * The last lists given to the update methods; each is null until its update method has been
	 * called.
	 */
	ArrayList<BetHistory> historyArray;
	ArrayList<BracketHistory> bracketArray;
	ArrayList<ComboHistory> comboArray;
	ArrayList<BetHistoryReport> betArray;
	
	HistoryListAdapter historyAdapter;
	
	/**
	 * Taken from the application's default tracker at the start of onCreate, before any show
	 * method can use it.
	 */
	private Tracker mTracker;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_history);
		
		// When offline, only an alert is shown and no history request is sent, so the lists stay
		// null.
		if(!isOnline()){
			StaticConstantsAndMethods.alertDialog("No Internet connection!", BetHistoryActivity.this, null);
		}
		else{
			// If no "Email" preference is stored, an empty string is sent; all four requests share
			// this one-element array.
			String params[] = {StaticConstantsAndMethods.getSharedPrefrences(BetHistoryActivity.this).getString("Email", "")};
			new UserBetHistoryTask(BetHistoryActivity.this, StaticConstantsAndMethods.SERVER_URL + "/api/V1/History/AllWinningHistory", DRAW_TAB).execute(params);
			new UserBetHistoryTask(BetHistoryActivity.this, StaticConstantsAndMethods.SERVER_URL + "/api/v1/History/BracketHistory", BRACKET_TAB).execute(params);
			new UserBetHistoryTask(BetHistoryActivity.this, StaticConstantsAndMethods.SERVER_URL + "/api/v1/History/ComboHistory", COMBO_TAB).execute(params);
			new UserBetHistoryTask(BetHistoryActivity.this, StaticConstantsAndMethods.SERVER_URL + "/api/v1/History/BetHistory", BET_TAB).execute(params);
		}
		
		fragment_history = (LinearLayout) findViewById(R.id.fragment_history);
		btn_draw = (ToggleButton) findViewById(R.id.btn_draw);
		btn_bracket = (ToggleButton) findViewById(R.id.btn_bracket);
		btn_combo = (ToggleButton) findViewById(R.id.btn_combo);
		btn_bet = (ToggleButton) findViewById(R.id.btn_bet);
		
		btn_draw.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(BetHistoryActivity.this), Typeface.NORMAL);
		
		// Returning true consumes every touch, so the ToggleButton never toggles on its own click,
		// and the tab switches on the press (ACTION_DOWN) rather than the release.
		btn_draw.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(DRAW_TAB);
				return true;
			}
		});
		
		
		btn_bracket.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(BetHistoryActivity.this), Typeface.NORMAL);
		btn_bracket.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(BRACKET_TAB);
				return true;
			}
		});
		
		
		btn_combo.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(BetHistoryActivity.this), Typeface.NORMAL);
		btn_combo.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(COMBO_TAB);
				return true;
			}
		});
		
		btn_bet.setTypeface(StaticConstantsAndMethods.getTypeFaceFont(BetHistoryActivity.this), Typeface.NORMAL);
		btn_bet.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					setActivatedTab(BET_TAB);
				return true;
			}
		});
		
		
	}
	
	
	/**
	 * getActiveNetworkInfo gives null when there is no active network, which returns false; a
	 * network that is still connecting counts as online.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * Replaces the draw list, clears the cached grid so showDrawHistory builds a new one from this
	 * list, then selects the draw tab, even if the user was on another tab.
	 */
	public void updateHistoryList(ArrayList<BetHistory> resultMap){
		
		historyArray = resultMap;
		gridDrawHistory = null;
		setActivatedTab(DRAW_TAB);
	}
	
	/**
	 * Only stores the list and clears the cached view; nothing is redrawn until the bracket tab is
	 * next selected. The combo and bet updates below follow the same pattern.
	 */
	public void updateBracketList(ArrayList<BracketHistory> resultList){
		
		bracketArray = resultList;
		bracketDrawView = null;
	}
	
	public void updateComboList(ArrayList<ComboHistory> resultList){
		
		comboArray = resultList;
		comboDrawView = null;
	}
	
	public void updateBetList(ArrayList<BetHistoryReport> resultList){
		
		
		betArray = resultList;
		betDrawView = null;
	}
	
	
	
	
	/**
	 * Checks exactly one of the four toggles, unchecks the other three, then shows that tab's
	 * content.
	 */
	private void setActivatedTab(int tabIndex){
		
		switch(tabIndex){
		
		case DRAW_TAB:
			btn_draw.setChecked(true);
			btn_bet.setChecked(false);
			btn_combo.setChecked(false);
			btn_bracket.setChecked(false);
			showDrawHistory();
			break;
			
		case BRACKET_TAB:
			btn_draw.setChecked(false);
			btn_bet.setChecked(false);
			btn_combo.setChecked(false);
			btn_bracket.setChecked(true);
			showBracketHistory();
			break;
			
		case COMBO_TAB:
			btn_draw.setChecked(false);
			btn_bet.setChecked(false);
			btn_combo.setChecked(true);
			btn_bracket.setChecked(false);
			showComboHistory();
			break;
			
		case BET_TAB:
			btn_draw.setChecked(false);
			btn_bet.setChecked(true);
			btn_combo.setChecked(false);
			btn_bracket.setChecked(false);
			showBetHistory();
			break;
		// Any other index falls back to the draw tab; for example, setActivatedTab(7) behaves like
		// setActivatedTab(DRAW_TAB).
		default:
			btn_draw.setChecked(true);
			btn_bet.setChecked(false);
			btn_combo.setChecked(false);
			btn_bracket.setChecked(false);
			showDrawHistory();
			break;
		}
	}
	
	/**
	 * Sends a screen view hit each time the tab is shown. It then constructs GridDrawHistory from
	 * the activity, the container and historyArray on the first show or after updateHistoryList
	 * cleared it; otherwise it asks the existing grid to update its layout.
	 */
	private void showDrawHistory(){
		
		mTracker.setScreenName("Draw History Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		if(gridDrawHistory==null){
			gridDrawHistory = new GridDrawHistory(BetHistoryActivity.this, fragment_history, historyArray);
		}else{
			gridDrawHistory.updateLayout();
		}
		
	}
	
	/**
	 * Same lazy build or update as showDrawHistory, using bracketArray and the bracket view.
	 */
	private void showBracketHistory(){
		
		mTracker.setScreenName("Bracket History Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		if(bracketDrawView==null){
			bracketDrawView = new BracketDrawView(BetHistoryActivity.this, fragment_history, bracketArray);
		}else{
			bracketDrawView.updateLayout();
		}
	}
	
	/**
	 * Same lazy build or update as showDrawHistory, using comboArray and the combo view.
	 */
	private void showComboHistory(){
		
		mTracker.setScreenName("Combo History Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		if(comboDrawView==null){
			comboDrawView = new ComboDrawView(BetHistoryActivity.this, fragment_history, comboArray);
		}else{
			comboDrawView.updateLayout();
		}
	}
	
	/**
	 * Same lazy build or update as showDrawHistory, using betArray and the bet view.
	 */
	private void showBetHistory(){
		
		mTracker.setScreenName("Bet History Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		if(betDrawView==null){
			betDrawView = new BetDrawView(BetHistoryActivity.this, fragment_history, betArray);
		}else{
			betDrawView.updateLayout();
		}
	}
	
	private void loadTabs(){
		
		showDrawHistory();
		
		setActivatedTab(DRAW_TAB);
		
	}

}
