/*
 * Robolectric tests of the bet screen, TabbedActivity. They cover number bets on each tab, the
 * amount and balance checks, picks that outlast the screen, single handling of a touch,
 * registration of the draw receiver, the draw popup and its alarm, and jackpot combos. The helpers
 * tabbed, tab and cell are also used by the account and chart tests. Each bet goes through Bet Now
 * and its alert, and the test then checks the red coin label and the SERVER's history and coin
 * counts for that user. Picks live in static state of the panna views, so they carry from one
 * screen to the next until reset.
 */
package com.alrafen.matka;

import static com.alrafen.matka.AppTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import constants.StaticConstantsAndMethods;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BetTest {

	/** The bet screen as the main screen opens it for a signed-in user */
	static TabbedActivity tabbed(String user, long red) {
		AppTestSupport.signIn(user, red, 0);
		// Besides the server account, the coin counts go into the prefs file named prefs, and the
		// intent carries red as a double under redcoins.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
				.putString("red_coins", "" + red).putString("green_coins", "0").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabbedActivity.class).putExtra("redcoins",
				(double) red);
		TabbedActivity tabbed = Robolectric.buildActivity(TabbedActivity.class, intent).setup().get();
		// Returns only after loading_parent is gone, so tests never touch a screen that is still
		// loading.
		AppTestSupport.waitFor(() -> tabbed.findViewById(R.id.loading_parent).getVisibility() == View.GONE);
		return tabbed;
	}

	/** Touches a tab button, as its touch listener takes it */
	static void tab(android.app.Activity screen, int id) {
		// Only ACTION_DOWN is dispatched, and that is enough to switch tabs; the event's time and
		// coordinates are all zero.
		screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** A cell of the shown number table, row by row */
	static View cell(TabbedActivity tabbed, int row, int column) {
		// The children of maintable are rows, and the children of each row are number cells.
		ViewGroup table = (ViewGroup) tabbed.findViewById(R.id.fragment_view).findViewById(R.id.maintable);
		return ((ViewGroup) table.getChildAt(row)).getChildAt(column);
	}

	private static String betNow(TabbedActivity tabbed) {
		// Keeps the current alert so alert waits for the one this click produces.
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tabbed.findViewById(R.id.btn_bet_now).performClick();
		return AppTestSupport.alert(before);
	}

	@Test
	public void numberBetsOnEveryNumberTab() throws Exception {
		String user = "bettor@matka.test";
		TabbedActivity tabbed = tabbed(user, 1000);
		// numbers holds what the top-left cell of each tab is expected to show; only the first
		// three are checked against the history.
		int[] tabs = { R.id.btn_single_panna, R.id.btn_double_panna, R.id.btn_triple_panna, R.id.btn_bracet };
		String[] numbers = { "128", "100", "111", "00" };
		for (int i = 0; i < tabs.length; i++) {
			tab(tabbed, tabs[i]);
			cell(tabbed, 0, 0).performClick();
			// Adds single digit 7 as a second pick, so each round bets on 2 numbers for a total of
			// 10 coins.
			tabbed.findViewById(R.id.fragment_view).findViewById(R.id.number_single_7).performClick();
			tabbed.findViewById(R.id.btn_bet_coin_10).performClick();
			assertEquals("Bet placed on 2 numbers for 10 coins", betNow(tabbed));
			// Each round costs 10, so red goes 990, 980, 970, 960 after rounds 0 to 3.
			long red = 1000 - 10 * (i + 1);
			AppTestSupport.waitFor(() -> AppTestSupport.text(tabbed, R.id.tab_text_red).equals("" + red));
			// The total bet amount goes back to 0 after a placed bet.
			assertEquals("0", AppTestSupport.text(tabbed, R.id.txt_total_bet_amount));
		}
		// Bets are stored as panna then digit for each round, so index 1 is the 7 from the first
		// round.
		JSONObject digit = SERVER.history(user, "bets").getJSONObject(1);
		assertEquals("7", digit.getString("mbno"));
		// Even indexes 0, 2 and 4 hold the three pannas, each with its single number from
		// getSingleNumber.
		for (int i = 0; i < 3; i++) {
			JSONObject bet = SERVER.history(user, "bets").getJSONObject(2 * i);
			assertEquals(numbers[i], bet.getString("mbno"));
			assertEquals("" + StaticConstantsAndMethods.getSingleNumber(numbers[i]), bet.getString("mbsno"));
		}
		// Six entries from the panna rounds plus the digit from the bracket round make 7. The
		// bracket pick itself is stored under brackets as open 0 and close 0.
		assertEquals(7, SERVER.history(user, "bets").length());
		JSONObject bracket = SERVER.history(user, "brackets").getJSONObject(0);
		assertEquals("0", bracket.getString("mbop"));
		assertEquals("0", bracket.getString("mbcl"));
		// A placed bet sets the screen's result to RESULT_OK.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(tabbed).getResultCode());
	}

	@Test
	public void betNowChecksAmountCoinsAndPicks() {
		TabbedActivity tabbed = tabbed("checker@matka.test", 20);
		// With no amount chosen, the first check is the minimum amount.
		assertEquals("Min Bet amount 1 Coin!", betNow(tabbed));
		// All six coin buttons add up to 1 + 5 + 10 + 50 + 100 + 1000 = 1166, more than the 20 red
		// coins.
		for (int coin : new int[] { R.id.btn_bet_coin_1, R.id.btn_bet_coin_5, R.id.btn_bet_coin_10,
				R.id.btn_bet_coin_50, R.id.btn_bet_coin_100, R.id.btn_bet_coin_1000 }) {
			tabbed.findViewById(coin).performClick();
		}
		assertEquals("1166", AppTestSupport.text(tabbed, R.id.txt_total_bet_amount));
		assertEquals("Insufficient coins for Bet! Please purchase coins.", betNow(tabbed));
		// Reset clears the amount. With 1 coin and no pick, the number check fails next.
		tabbed.findViewById(R.id.btn_bet_reset).performClick();
		tabbed.findViewById(R.id.btn_bet_coin_1).performClick();
		assertEquals("Please select the bet number.", betNow(tabbed));
		// With two picks, the minimum rises to 2 coins, so 1 coin is refused.
		cell(tabbed, 0, 0).performClick();
		cell(tabbed, 0, 1).performClick();
		assertEquals("Minimum bet amount required for this bet is 2 coins", betNow(tabbed));
		// Reset also drops the picks, so 5 coins alone fail for lack of a number.
		tabbed.findViewById(R.id.btn_bet_reset).performClick();
		tabbed.findViewById(R.id.btn_bet_coin_5).performClick();
		assertEquals("Please select the bet number.", betNow(tabbed));
		// None of the refused attempts charged the account.
		assertEquals(20, SERVER.coins("checker@matka.test")[0]);

		// the next bet is checked against the balance after the last one
		cell(tabbed, 0, 0).performClick();
		// The 5 kept from before plus 10 gives 15 on one pick, which leaves 5 of the 20.
		tabbed.findViewById(R.id.btn_bet_coin_10).performClick();
		assertEquals("Bet placed on 1 numbers for 15 coins", betNow(tabbed));
		AppTestSupport.waitFor(() -> AppTestSupport.text(tabbed, R.id.tab_text_red).equals("5"));
		cell(tabbed, 0, 0).performClick();
		tabbed.findViewById(R.id.btn_bet_coin_10).performClick();
		// A new pick at 10 exceeds the 5 left, which shows the check uses the balance after the
		// last bet.
		assertEquals("10", AppTestSupport.text(tabbed, R.id.txt_total_bet_amount));
		assertEquals("Insufficient coins for Bet! Please purchase coins.", betNow(tabbed));
		tabbed.findViewById(R.id.btn_bet_reset).performClick();
	}

	@Test
	public void picksOutliveThePageAndTheScreenUntilReset() {
		TabbedActivity tabbed = tabbed("picker@matka.test", 10);
		// Picks the first cell on page 1, turns to page 2, and then picks on the triple panna tab
		// too.
		cell(tabbed, 0, 0).performClick();
		tabbed.findViewById(R.id.fragment_view).findViewById(R.id.btn_updown).performClick();
		tab(tabbed, R.id.btn_triple_panna);
		cell(tabbed, 0, 0).performClick();
		int gold = tabbed.getResources().getColor(R.color.bracket_chart_text_gold);

		// a new bet screen starts on page 1, shows the picks still held, and reset clears them
		TabbedActivity again = tabbed("picker@matka.test", 10);
		assertEquals(gold, ((android.widget.TextView) cell(again, 0, 0)).getCurrentTextColor());
		again.findViewById(R.id.fragment_view).findViewById(R.id.btn_updown).performClick();
		assertEquals(StaticConstantsAndMethods.SinglePanna[60],
				((android.widget.TextView) cell(again, 0, 0)).getText().toString());
		again.findViewById(R.id.btn_bet_reset).performClick();
		// Reset on the new screen clears the picks of both the single and the triple panna views.
		assertTrue(fragments.SinglePannaView.getSelectedBetNumber().isEmpty());
		assertTrue(fragments.TriplePannaView.getSelectedBetNumber().isEmpty());
	}

	@Test
	public void aTapActsOnceAndTheDrawReceiverIsRegisteredOnce() {
		// Built without signing in, with 0.0 red coins in the intent.
		org.robolectric.android.controller.ActivityController<TabbedActivity> screen = Robolectric
				.buildActivity(TabbedActivity.class, new Intent().putExtra("redcoins", 0.0)).setup();
		Intent draw = new Intent(StaticConstantsAndMethods.BROADCAST_ACTION);
		// Counts the receivers for the draw broadcast before a full pause-to-resume cycle. An
		// unchanged count afterwards means resuming registers no second receiver.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(draw).size();
		screen.pause().stop().restart().start().resume();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(draw).size());

		org.robolectric.shadows.ShadowLog.clear();
		View button = screen.get().findViewById(R.id.btn_double_panna);
		// A DOWN followed by an UP on one tab button must log a single Analytics entry.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics").size());
	}

	@Test
	public void drawPopupRollsToTheWinnerAndSetsTheNextAlarm() throws Exception {
		TabbedActivity tabbed = tabbed("watcher@matka.test", 10);
		JSONObject draw = SERVER.draw();
		AlarmManager alarms = (AlarmManager) tabbed.getSystemService(Context.ALARM_SERVICE);
		// Registers the draw alarm and fires its PendingIntent by hand, which brings up the popup.
		StaticConstantsAndMethods.registerAlarmForMatkaDraw(tabbed, 1);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		LinearLayout popup = (LinearLayout) tabbed.findViewById(R.id.popup_matka_parent);
		AppTestSupport.waitFor(() -> popup.getVisibility() == View.VISIBLE);
		// Ten seconds of looper time let the reels finish rolling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		String scrumb = draw.getString("scrumbno");
		// Reels are listed from img_num_3 down to img_num_1, so character i of scrumbno must be
		// the child shown by reels[i].
		int[] reels = { R.id.img_num_3, R.id.img_num_2, R.id.img_num_1 };
		for (int i = 0; i < 3; i++) {
			assertEquals(scrumb.charAt(i) - '0', ((ViewFlipper) popup.findViewById(reels[i])).getDisplayedChild());
		}
		assertEquals(draw.getString("mbno"), AppTestSupport.text(tabbed, R.id.text_draw_number));
		assertEquals(draw.getString("draw").toUpperCase(), AppTestSupport.text(tabbed, R.id.text_open_close));
		assertEquals(draw.getString("mbsno"), AppTestSupport.text(tabbed, R.id.text_draw_single_number));
		// Showing the draw schedules the next alarm within ten seconds below 300000 ms from now.
		long nextAlarm = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(nextAlarm > 290000 && nextAlarm <= 300000);
		tabbed.findViewById(R.id.btn_popup_close).performClick();
		assertEquals(View.GONE, popup.getVisibility());
	}

	@Test
	public void jackpotPlacesACombo() throws Exception {
		String user = "jackpot@matka.test";
		TabbedActivity tabbed = tabbed(user, 100);
		tab(tabbed, R.id.btn_jackpot);
		View jackpot = tabbed.findViewById(R.id.fragment_view);
		EditText open = (EditText) jackpot.findViewById(R.id.open_virtual_text);
		// Each character typed into open_virtual_text shows in its own digit box, so "93" puts 9
		// and 3 in the first two.
		jackpot.findViewById(R.id.open_img_num_1).performClick();
		open.setText("9");
		open.setText("93");
		assertEquals("9", AppTestSupport.text(tabbed, R.id.open_img_num_1));
		assertEquals("3", AppTestSupport.text(tabbed, R.id.open_img_num_2));
		jackpot.findViewById(R.id.btn_bet_jackpot).performClick();
		// Two digits on open and none on close are refused.
		assertEquals("Please enter min 3 digit numbers for both open and close!", AppTestSupport.alert(null));
		open.setText("931");
		EditText close = (EditText) jackpot.findViewById(R.id.close_virtual_text);
		jackpot.findViewById(R.id.close_img_num_3).performClick();
		close.setText("709");
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		jackpot.findViewById(R.id.btn_bet_jackpot).performClick();
		// Valid numbers with no amount fail on the minimum.
		assertEquals("Min bet amount 1", AppTestSupport.alert(before));
		// 100 + 5 = 105 is more than the 100 red coins.
		jackpot.findViewById(R.id.btn_bet_jackpot_coin_100).performClick();
		jackpot.findViewById(R.id.btn_bet_jackpot_coin_5).performClick();
		before = ShadowAlertDialog.getLatestAlertDialog();
		jackpot.findViewById(R.id.btn_bet_jackpot).performClick();
		assertEquals("Insufficient coins for Bet! Please purchase coins.", AppTestSupport.alert(before));
		// Reset clears the amount before 50 is chosen.
		jackpot.findViewById(R.id.btn_bet_reset).performClick();
		jackpot.findViewById(R.id.btn_bet_jackpot_coin_50).performClick();
		before = ShadowAlertDialog.getLatestAlertDialog();
		jackpot.findViewById(R.id.btn_bet_jackpot).performClick();
		assertEquals("Combo bet placed for 50 coins", AppTestSupport.alert(before));
		JSONObject combo = SERVER.history(user, "combos").getJSONObject(0);
		// The combo reaches the server with each side's digits in ascending order, so 931 becomes
		// 139 and 709 becomes 079.
		assertEquals("139", combo.getString("mop"));
		assertEquals("079", combo.getString("mcl"));
		assertEquals("3", combo.getString("mopsd"));
		// 100 - 50 leaves 50.
		assertEquals(50, SERVER.coins(user)[0]);
	}
}
