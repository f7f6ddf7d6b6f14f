/*
 * Lists coin packs loaded from the server and buys the tapped one through in-app billing. onCreate
 * starts loading the plans with the saved email, and updatePlansAdapter shows whatever list it is
 * given. A tap launches the purchase flow for that plan's CP id. purchaseFinishedListener then
 * either shows the failure or starts BuyPackageTask with the purchase details. The screen view is
 * also sent to the app's analytics tracker.
 */
package com.alrafen.matka;

import adapters.PriceListAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import fenlebex.BuyPackageTask;
import fenlebex.RechargePlansTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import constants.StaticConstantsAndMethods;

import inappbilling.IabHelper;
import inappbilling.IabResult;
import inappbilling.Purchase;

import java.util.ArrayList;

import models.PricePlan;

/**
 * Coin packs from the server, bought through in-app billing
 */
public class RechargeActivity extends Activity {

	ListView plansList;
	/**
	 * Set together with the list's adapter, so a clicked position indexes the same list the rows
	 * show.
	 */
	ArrayList<PricePlan> plans;
	IabHelper mHelper;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge);

		mHelper = new IabHelper(this);
		plansList = (ListView) findViewById(R.id.recharge_plans_list);
		plansList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 100 is the request code. The outcome arrives in purchaseFinishedListener, which
				// is a field and so already exists when a tap can happen.
				mHelper.launchPurchaseFlow(RechargeActivity.this, plans.get(position).getCPId(), 100,
						purchaseFinishedListener);
			}
		});

		// The task receives the endpoint first, then the saved email ("" if none).
		String[] params = { StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/CoinPacks",
				StaticConstantsAndMethods.getSharedPrefrences(this).getString("Email", "") };
		new RechargePlansTask(this).execute(params);

		mTracker.setScreenName("Recharge Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void updatePlansAdapter(ArrayList<PricePlan> result) {
		plans = result;
		plansList.setAdapter(new PriceListAdapter(this, result));
	}

	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				StaticConstantsAndMethods.alertDialog("Purchase failed: " + result.getMessage(),
						RechargeActivity.this, null);
			} else {
				// Order is endpoint, email, SKU, order id, the fixed "0", then the purchase state
				// as text.
				String[] params = { StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/BuyPackage",
						StaticConstantsAndMethods.getSharedPrefrences(RechargeActivity.this).getString("Email", ""),
						purchase.getSku(), purchase.getOrderId(), "0", "" + purchase.getPurchaseState() };
				new BuyPackageTask(RechargeActivity.this).execute(params);
			}
		}
	};
}
