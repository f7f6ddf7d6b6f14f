/*
 * Robolectric tests of the coin screens: a two-step transfer confirmed by a code, the transfer
 * screen's field checks, and buying a coin pack with billing unavailable or marked paid. Each test
 * gets a signed-in main screen from MainScreenTest.main, and uses the shared SERVER to seed users
 * and to read codes and balances. The helpers drive the UI. transfer opens the transfer screen,
 * and verify presses its one verify button. returnTo copies a finished screen's result into the
 * main screen, whose coin texts are then checked.
 */
package com.alrafen.matka;

import static com.alrafen.matka.AppTestSupport.SERVER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import constants.StaticConstantsAndMethods;

import fenlebex.LoadRedGreenCoinDetailsTask;

import inappbilling.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

	/**
	 * Returns the screen started by the green coin button, typed as TransferCoinsActivity; the
	 * tests expect that button to open the transfer screen.
	 */
	private static TransferCoinsActivity transfer(MatkaActivity main) {
		main.findViewById(R.id.coin_green_btn).performClick();
		return AppTestSupport.next(main, TransferCoinsActivity.class);
	}

	/**
	 * A null code leaves the code field as it is, so one helper serves both the first press, which
	 * asks for a code, and the later presses that submit one. The dialog that was latest before
	 * the click is passed to AppTestSupport.alert, and its answer is returned as the message of
	 * the press.
	 */
	private static String verify(TransferCoinsActivity transfer, String code) {
		if (code != null) {
			((EditText) transfer.findViewById(R.id.transfer_edit_code)).setText(code);
		}
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		transfer.findViewById(R.id.transfer_btn_verify).performClick();
		return AppTestSupport.alert(before);
	}

	/** The screen's result handed back to the main screen, as Android would */
	private static void returnTo(MatkaActivity main, Activity screen) {
		// Waits for the screen to finish first, so its result code and intent are final before
		// they are copied.
		AppTestSupport.waitFor(screen::isFinishing);
		shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	@Test
	public void transferMovesCoinsAfterTheCode() {
		SERVER.addUser("receiver@matka.test", "9000000009", 0, 0);
		// The sender starts with 100 red and 0 green, and the receiver with none.
		MatkaActivity main = MainScreenTest.main("sender@matka.test", 100, 0);
		TransferCoinsActivity transfer = transfer(main);
		((EditText) transfer.findViewById(R.id.transfer_edit_email)).setText("9000000009");
		((EditText) transfer.findViewById(R.id.transfer_edit_amount)).setText("30");
		// The first press with no code asks for one. The screen then shows the code row, relabels
		// the button Transfer and stops the amount field from taking focus.
		assertEquals("Verification code sent", verify(transfer, null));
		assertEquals(View.VISIBLE, transfer.findViewById(R.id.transfer_verify_layout).getVisibility());
		assertEquals("Transfer", AppTestSupport.text(transfer, R.id.transfer_btn_verify));
		assertTrue(!transfer.findViewById(R.id.transfer_edit_amount).isFocusable());
		// Pressing again with the code field still empty gives the prompt for a code.
		assertEquals("Enter verification Code!", verify(transfer, null));

		// A wrong code is refused; the right one is read from SERVER under the sender's e-mail.
		assertEquals("Invalid verification code", verify(transfer, "0000"));
		assertEquals("Transferred 30 coins to 9000000009", verify(transfer, SERVER.lastCode("sender@matka.test")));
		// The success alert is confirmed before returnTo, which waits for the screen to finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		returnTo(main, transfer);
		// 100 red minus the 30 sent leaves 70, shown on the main screen and carried into the play
		// screen.
		assertEquals("70", AppTestSupport.text(main, R.id.text_red));
		main.findViewById(R.id.btn_play_now).performClick();
		assertEquals("70", AppTestSupport.text(AppTestSupport.next(main, TabbedActivity.class), R.id.tab_text_red));
		// The receiver's [red, green] becomes [30, 0].
		assertArrayEquals(new long[] { 30, 0 }, SERVER.coins("receiver@matka.test"));
	}

	@Test
	public void transferChecksItsFields() {
		MatkaActivity main = MainScreenTest.main("checks.sender@matka.test", 10, 0);
		TransferCoinsActivity transfer = transfer(main);
		// Each message shows only once the checks before it pass: receiver, amount, the chosen
		// wallet's balance, the server's answer, then the network.
		assertEquals("Receiver email/number cannot be blank!", verify(transfer, null));
		((EditText) transfer.findViewById(R.id.transfer_edit_email)).setText("nobody@matka.test");
		assertEquals("Enter Amount to be transfered!", verify(transfer, null));
		((EditText) transfer.findViewById(R.id.transfer_edit_amount)).setText("10.5");
		// 10.5 is more than the 10 red coins held. Checking the toggle switches the source to
		// green, where the sender has 0.
		assertEquals("Insufficient Red Coins.. Please recharge your account!", verify(transfer, null));
		((ToggleButton) transfer.findViewById(R.id.transfer_coins_switch_from)).setChecked(true);
		assertEquals("Insufficient Green Coins.. Please recharge your account!", verify(transfer, null));
		((ToggleButton) transfer.findViewById(R.id.transfer_coins_switch_from)).setChecked(false);
		((EditText) transfer.findViewById(R.id.transfer_edit_amount)).setText("5");
		// 5 passes the local checks, so the press reaches the server, which has no such receiver.
		assertEquals("Receiver not found", verify(transfer, null));
		// With no active network, the same press reports that instead.
		shadowOf((ConnectivityManager) transfer.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("No Internet connection!", verify(transfer, null));

		// a coin reload that fails says so, on the screen that asked for it
		new LoadRedGreenCoinDetailsTask(null, null, transfer, null, null).execute(
				StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/MyCoins", "nobody@matka.test");
		assertEquals("Error occurred while connecting. Please restart and try again!", AppTestSupport.alert(
				ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void unpaidPurchaseFailsAndLeavesTheCoins() {
		MatkaActivity main = MainScreenTest.main("window.shopper@matka.test", 5, 0);
		// The red coin button opens the recharge screen. The pack list fills in later, so the test
		// waits for its adapter.
		main.findViewById(R.id.coin_red_btn).performClick();
		RechargeActivity recharge = AppTestSupport.next(main, RechargeActivity.class);
		ListView packs = (ListView) recharge.findViewById(R.id.recharge_plans_list);
		AppTestSupport.waitFor(() -> packs.getAdapter() != null);
		assertEquals(3, packs.getAdapter().getCount());
		// Clicks the second of the three packs, by position and id 1, with no row view.
		packs.performItemClick(null, 1, 1);
		assertEquals("Purchase failed: No billing service here (response: 3:Billing Unavailable)",
				AppTestSupport.alert(null));
		// Red coins stay at the starting 5, and the recharge screen stays open after the failure.
		assertEquals(5, SERVER.coins("window.shopper@matka.test")[0]);
		assertTrue(!recharge.isFinishing());
	}

	@Test
	public void paidPurchaseCreditsThePack() {
		MatkaActivity main = MainScreenTest.main("shopper@matka.test", 5, 0);
		// The buy button opens the same recharge screen.
		main.findViewById(R.id.buy_btn).performClick();
		RechargeActivity recharge = AppTestSupport.next(main, RechargeActivity.class);
		ListView packs = (ListView) recharge.findViewById(R.id.recharge_plans_list);
		AppTestSupport.waitFor(() -> packs.getAdapter() != null);
		// The paid flag is set on IabHelper itself. The finally block turns it off again after
		// this test, even when the click or the wait throws.
		IabHelper.setPaidForTests(true);
		try {
			packs.performItemClick(null, 1, 1);
			returnTo(main, recharge);
		} finally {
			IabHelper.setPaidForTests(false);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
		// 555 is the starting 5 plus the 550 coins credited for the second pack.
		assertEquals("555", AppTestSupport.text(main, R.id.text_red));
	}
}
