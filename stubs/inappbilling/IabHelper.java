package inappbilling;

import android.app.Activity;
import android.content.Context;

/**
 * STAND-IN for the in-app billing helper: there is no app store here, so every purchase is
 * answered unpaid (billing unavailable). Only a test's own call to setPaidForTests makes it pay.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final String[] DESCRIPTIONS = { "OK", "User Canceled", "Unknown", "Billing Unavailable",
			"Item unavailable", "Developer Error", "Error", "Item Already Owned", "Item not owned" };

	private static boolean paid = false;
	private static int orders = 0;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context) {
	}

	/** For tests only: whether purchases are paid from now on */
	public static void setPaidForTests(boolean pays) {
		paid = pays;
	}

	/**
	 * Answers at once, unlike the real helper, which needs startSetup first and replies through
	 * handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		if (!paid) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"No billing service here"), null);
			return;
		}
		orders++;
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, null),
				new Purchase(sku, "ORDER." + orders, 0));
	}

	public static String getResponseDesc(int code) {
		if (code >= 0 && code < DESCRIPTIONS.length) {
			return code + ":" + DESCRIPTIONS[code];
		}
		return code + ":Unknown";
	}
}
