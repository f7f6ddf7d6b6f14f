/*
 * Robolectric tests that drive the account screens through the bet history, profile editing,
 * password change with its code popup, and referral sharing. Each test starts from
 * MainScreenTest.main, clicks the real buttons, and uses AppTestSupport.next to build whichever
 * activity was started. AppTestSupport.waitFor runs the main looper while background requests
 * reach the shared SERVER. Results are then checked in the views, in alerts and toasts, in shared
 * preferences, and in the SERVER's stored history, codes and passwords. SERVER and the static
 * fields of StaticConstantsAndMethods last across tests, so each test signs in its own user.
 */
package com.alrafen.matka;

import static com.alrafen.matka.AppTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import constants.StaticConstantsAndMethods;

import fenlebex.ReferalEmailContentTask;
import fenlebex.UserDetailsTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import models.BetHistoryReport;
import models.BetHistoryReportComparator;
import models.ComboHistory;
import models.ComboHistoryComparator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Opens the password screen from the main screen's settings button. next fails the test unless
	 * that click starts EditPasswordActivity.
	 */
	private static EditPasswordActivity passwordScreen(String user) {
		MatkaActivity main = MainScreenTest.main(user, 0, 0);
		main.findViewById(R.id.settings_img_btn).performClick();
		return AppTestSupport.next(main, EditPasswordActivity.class);
	}

	/**
	 * Puts the same value in both fields so validation passes, then expects the verify button to
	 * start the code popup.
	 */
	private static Popup popup(EditPasswordActivity password, String newPassword) {
		((EditText) password.findViewById(R.id.edit_password_new_password)).setText(newPassword);
		((EditText) password.findViewById(R.id.edit_password_confirm_password)).setText(newPassword);
		password.findViewById(R.id.change_password_btn_verify).performClick();
		return AppTestSupport.next(password, Popup.class);
	}

	@Test
	public void historyShowsDrawsAndTheUsersBetsOrNoData() throws Exception {
		String user = "historian@matka.test";
		MatkaActivity main = MainScreenTest.main(user, 10, 0);
		// The open draw is the first one if its "draw" field is "open", otherwise the second one.
		JSONObject first = SERVER.draw(), second = SERVER.draw();
		JSONObject open = first.getString("draw").equals("open") ? first : second;
		// Seeds one bracket bet (open 4, close 7, amount 20) before the history screen opens, so
		// the bracket tab has a row to show.
		SERVER.history(user, "brackets").put(new JSONObject().put("mbop", "4").put("mbcl", "7").put("mbamt", "20")
				.put("drawtime", "12/01/2026 07:30:00 PM"));
		main.findViewById(R.id.history_img_btn).performClick();
		BetHistoryActivity history = AppTestSupport.next(main, BetHistoryActivity.class);
		View shown = history.findViewById(R.id.fragment_history);
		// The draw grid is built only after the history loads in the background, so the test waits
		// for it instead of reading it at once.
		AppTestSupport.waitFor(() -> shown.findViewById(R.id.draw_history_grid) != null);
		GridView draws = (GridView) shown.findViewById(R.id.draw_history_grid);
		View round = draws.getAdapter().getView(0, null, draws);
		// The first open digit cell of the first round shows the first character of the open
		// draw's number.
		assertEquals(open.getString("mbno").substring(0, 1), ((TextView) round
				.findViewById(R.id.tv_draw_history_open_1)).getText().toString());

		// Waits until no shown dialog is still on screen before switching tabs.
		AppTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		BetTest.tab(history, R.id.btn_bet);
		// This user has no number bets, so the first view inside the bet tab's first child reads
		// No data.
		assertEquals("No data", ((TextView) ((ViewGroup) ((ViewGroup) shown).getChildAt(0)).getChildAt(0)).getText()
				.toString());
		BetTest.tab(history, R.id.btn_bracket);
		ListView brackets = (ListView) shown.findViewById(R.id.bet_history_list);
		View bracket = brackets.getAdapter().getView(0, null, brackets);
		assertEquals("4", ((TextView) bracket.findViewById(R.id.openNoTV)).getText().toString());
		// The draw time is shown as day, short month and year, as BracketHistory formats it.
		assertEquals("01 Dec 2026", ((TextView) bracket.findViewById(R.id.timeTV)).getText().toString());

		// a list that arrives after its tab was built shows on the next touch, and a touch acts once
		java.util.ArrayList<models.BracketHistory> later = new java.util.ArrayList<>();
		// Built directly rather than fetched from the server, with amount 30, open 5 and close 8.
		later.add(new models.BracketHistory("30", "12/02/2026 07:30:00 PM", "5", "8"));
		history.updateBracketList(later);
		// Clears the log so that only the touches below are counted.
		ShadowLog.clear();
		BetTest.tab(history, R.id.btn_bracket);
		// A DOWN from BetTest.tab and then an UP on the same button must give exactly one
		// Analytics log entry. The same touch also shows the list that arrived late.
		history.findViewById(R.id.btn_bracket).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
		ListView updated = (ListView) shown.findViewById(R.id.bet_history_list);
		assertEquals("5", ((TextView) updated.getAdapter().getView(0, null, updated).findViewById(R.id.openNoTV)).getText()
				.toString());
		// An empty bet list leaves the draw grid with no items.
		history.updateHistoryList(new java.util.ArrayList<models.BetHistory>());
		assertEquals(0, ((GridView) shown.findViewById(R.id.draw_history_grid)).getAdapter().getCount());
	}

	@Test
	public void historyDatesReadTheServersEnglishTimesAndSortByDate() {
		Locale device = Locale.getDefault();
		// Under a French default locale, the parse must depend on the models' own English locale.
		// The finally block restores the device locale for later tests.
		Locale.setDefault(Locale.FRANCE);
		try {
			// Only the year is checked here, because month names in the output follow the default
			// locale.
			assertTrue(new BetHistoryReport("128", "1", "10", "12/01/2025 07:30:00 PM").getDrawtime().endsWith("2025"));
			assertTrue(new ComboHistory("128", "1", "100", "1", "10", "12/01/2025 07:30:00 PM").getDrawtime()
					.contains("2025 07:30:00"));
		} finally {
			Locale.setDefault(device);
		}
		// ComboHistory keeps the time and AM/PM after the date, unlike BracketHistory.
		assertEquals("01 Dec 2025 07:30:00 PM", new ComboHistory("1", "1", "1", "1", "1", "12/01/2025 07:30:00 PM")
				.getDrawtime());
		// A draw time that cannot be parsed comes back unchanged from both models.
		assertEquals("yesterday", new BetHistoryReport("128", "1", "10", "yesterday").getDrawtime());
		assertEquals("yesterday", new ComboHistory("1", "1", "1", "1", "1", "yesterday").getDrawtime());

		List<BetHistoryReport> bets = new ArrayList<>(Arrays.asList(new BetHistoryReport("1", "1", "1",
				"02/01/2026 07:30:00 PM"), new BetHistoryReport("2", "2", "2", "12/15/2025 07:30:00 PM")));
		// Both comparators put the older draw time first, so the entry numbered 2 (the older one)
		// ends at index 0.
		Collections.sort(bets, new BetHistoryReportComparator());
		assertEquals("2", bets.get(0).getMbno());
		List<ComboHistory> combos = new ArrayList<>(Arrays.asList(new ComboHistory("1", "1", "1", "1", "1",
				"02/01/2026 07:30:00 PM"), new ComboHistory("2", "2", "2", "2", "2", "12/15/2025 07:30:00 PM")));
		Collections.sort(combos, new ComboHistoryComparator());
		assertEquals("2", combos.get(0).getMop());
	}

	@Test
	public void profileUpdatesAfterTheCode() {
		String user = "profile@matka.test";
		MatkaActivity main = MainScreenTest.main(user, 0, 0);
		// Runs the user details request, then waits until StaticConstantsAndMethods.UserEmail
		// holds this user, so the profile opens with its email already filled in.
		new UserDetailsTask(main).execute("", user);
		AppTestSupport.waitFor(() -> user.equals(StaticConstantsAndMethods.UserEmail));
		main.findViewById(R.id.profile_img_btn).performClick();
		EditProfileActivity profile = AppTestSupport.next(main, EditProfileActivity.class);
		EditText email = (EditText) profile.findViewById(R.id.edit_profile_text_email);
		assertEquals(user, email.getText().toString());

		// With the email cleared and no phone entered, verify shows an alert and sends no request.
		email.setText("");
		profile.findViewById(R.id.edit_profile_btn_verify).performClick();
		assertEquals("Please enter atleast one, Phone or Email!", AppTestSupport.alert(null));

		email.setText("offline@matka.test");
		ConnectivityManager connectivity = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, verify reports no connection. The saved NetworkInfo is put back
		// right after so later requests go through.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Passing the previous alert makes alert wait for a newer one instead of returning the old
		// message.
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		profile.findViewById(R.id.edit_profile_btn_verify).performClick();
		assertEquals("No Internet connection!", AppTestSupport.alert(before));
		shadowOf(connectivity).setActiveNetworkInfo(network);

		email.setText("renamed@matka.test");
		((EditText) profile.findViewById(R.id.edit_profile_text_mobile)).setText("9111111111");
		profile.findViewById(R.id.edit_profile_btn_verify).performClick();
		// A valid change makes the server issue a code. The screen then shows the code field and
		// relabels the button Update.
		AppTestSupport.waitFor(() -> profile.findViewById(R.id.layout_verify).getVisibility() == View.VISIBLE);
		assertEquals("Update", AppTestSupport.text(profile, R.id.edit_profile_btn_verify));

		((EditText) profile.findViewById(R.id.edit_profile_text_verify)).setText("0000");
		// A wrong code only gives a toast and keeps the screen open.
		profile.findViewById(R.id.edit_profile_btn_verify).performClick();
		AppTestSupport.waitFor(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) profile.findViewById(R.id.edit_profile_text_verify)).setText(SERVER.lastCode(user));
		// SERVER.lastCode returns the code issued to this user, and it completes the update and
		// finishes the screen.
		profile.findViewById(R.id.edit_profile_btn_verify).performClick();
		AppTestSupport.waitFor(profile::isFinishing);
		// The new email is written to shared preferences under Email, while the phone reaches
		// StaticConstantsAndMethods.UserPhone later, so it is awaited.
		assertEquals("renamed@matka.test", StaticConstantsAndMethods.getSharedPrefrences(main).getString("Email", ""));
		AppTestSupport.waitFor(() -> "9111111111".equals(StaticConstantsAndMethods.UserPhone));
	}

	@Test
	public void passwordChecksItsFields() {
		EditPasswordActivity password = passwordScreen("checks.password@matka.test");
		EditText newPassword = (EditText) password.findViewById(R.id.edit_password_new_password);
		EditText confirm = (EditText) password.findViewById(R.id.edit_password_confirm_password);
		// Starts as null, then each round keeps the latest alert so the next check waits for a new
		// one.
		android.app.AlertDialog before = null;
		// Each case holds the new password, the confirm password and the expected alert. The last
		// case differs only in letter case, so the match is case-sensitive.
		String[][] cases = { { "", "", "New Password cannot be blank!" }, { "secret", "", "Confirm Password cannot be blank!" },
				{ "secret", "secreT", "New Password and Confirm Password does not match!" } };
		for (String[] check : cases) {
			newPassword.setText(check[0]);
			confirm.setText(check[1]);
			password.findViewById(R.id.change_password_btn_verify).performClick();
			assertEquals(check[2], AppTestSupport.alert(before));
			before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		}
		// The toggle switches between plain text (no transformation method), labelled Hide, and
		// masked text, labelled Show.
		password.findViewById(R.id.btn_hide_new_password).performClick();
		assertNull(newPassword.getTransformationMethod());
		assertEquals("Hide", AppTestSupport.text(password, R.id.btn_hide_new_password));
		password.findViewById(R.id.btn_hide_new_password).performClick();
		assertNotNull(newPassword.getTransformationMethod());
		assertEquals("Show", AppTestSupport.text(password, R.id.btn_hide_new_password));
	}

	@Test
	public void refusedPasswordChangeOpensNoPopup() {
		EditPasswordActivity password = passwordScreen("refused.password@matka.test");
		// Replaces the stored email with one the server does not know, so the change request is
		// refused.
		StaticConstantsAndMethods.getSharedPrefrences(password).edit().putString("Email", "nobody@matka.test").commit();
		((EditText) password.findViewById(R.id.edit_password_new_password)).setText("abc");
		((EditText) password.findViewById(R.id.edit_password_confirm_password)).setText("abc");
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		password.findViewById(R.id.change_password_btn_verify).performClick();
		assertEquals("User not found", AppTestSupport.alert(before));
		// After the refusal no activity has been started, so no popup opened.
		assertNull(shadowOf(password).getNextStartedActivity());
	}

	@Test
	public void passwordChangesThroughThePopupCode() {
		String user = "password@matka.test";
		EditPasswordActivity password = passwordScreen(user);
		Popup popup = popup(password, "n3w-Secret");
		EditText code = (EditText) popup.findViewById(R.id.et_verification_code);
		// An empty code sets an error on the field instead of sending a request.
		popup.findViewById(R.id.btn_confirm_popup).performClick();
		assertEquals("Please enter the verification code!", code.getError().toString());
		code.setText("0000");
		popup.findViewById(R.id.btn_confirm_popup).performClick();
		// A null argument makes alert accept any alert that is not a progress dialog.
		assertEquals("Invalid verification code", AppTestSupport.alert(null));
		code.setText(SERVER.lastCode(user));
		popup.findViewById(R.id.btn_confirm_popup).performClick();
		AppTestSupport.waitFor(popup::isFinishing);
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		assertEquals("n3w-Secret", SERVER.password(user));
		// Hands the popup's result back to the password screen, which finishes itself on success.
		shadowOf(password).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), null);
		assertTrue(password.isFinishing());
	}

	@Test
	public void popupCancelClosesOnlyThePopup() {
		EditPasswordActivity password = passwordScreen("cancel.password@matka.test");
		Popup popup = popup(password, "abc");
		// Cancel finishes the popup, and its result, once delivered back, leaves the password
		// screen open.
		popup.findViewById(R.id.btn_cancel_popup).performClick();
		assertTrue(popup.isFinishing());
		shadowOf(password).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), null);
		assertTrue(!password.isFinishing());
	}

	@Test
	public void referSharesTheServersReferralText() {
		String user = "referrer@matka.test";
		MatkaActivity main = MainScreenTest.main(user, 0, 0);
		// Cleared first so the wait below passes only once the referral task has filled it in.
		StaticConstantsAndMethods.ReferalMsgText = "";
		new ReferalEmailContentTask(main).execute("", user);
		AppTestSupport.waitFor(() -> !StaticConstantsAndMethods.ReferalMsgText.isEmpty());
		main.findViewById(R.id.refer_btn).performClick();
		// The refer button starts a chooser that wraps a plain-text share intent carrying the
		// server's referral text.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral code MK"));
	}
}
