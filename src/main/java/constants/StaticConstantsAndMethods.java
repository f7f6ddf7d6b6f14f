/*
 * Holds app-wide settings and helpers. When the class loads, it also builds the panna tables and
 * the chart lists that the bet screens read. pannas builds the singles (three different digits)
 * and doubles (two different digits), and abrCut filters the singles. select, withSingle and
 * madeOf cut these base lists into chart lists, and counts turns their sizes into label strings.
 * Static fields start in textual order, so each list must be declared below every list it reads,
 * or it reads null. The cached token, typeface and media player are static, shared by every
 * caller.
 */
package constants;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrafen.matka.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Shared settings, helpers and the panna tables and charts of the bet screens.
 */
public final class StaticConstantsAndMethods {

	/**
	 * Taken from the matka.server system property when that is set, else the built-in default.
	 * Every request path is appended to it.
	 */
	public static final String SERVER_URL = System.getProperty("matka.server", "https://203.0.113.10");
	/**
	 * The action that registerAlarmForMatkaDraw broadcasts, so a receiver must filter on this same
	 * string.
	 */
	public static final String BROADCAST_ACTION = "com.alrafen.matka.DRAW";
	public static final String CONNECTION_ERROR = "Error occurred while connecting. Please try again!";

	/**
	 * Popup fills this only while it is "", so one token is reused by later requests until it is
	 * set again.
	 */
	public static String OneTimeaccessToken = "";
	public static String UserEmail = "";
	public static String UserPhone = "";
	public static String ReferalMsgText = "";

	private static Typeface typeface;
	private static MediaPlayer mediaPlayer;

	private StaticConstantsAndMethods() {
	}

	/**
	 * The preferences file named by SplashActivity.Credentials. Popup and RechargeActivity read
	 * the saved "Email" from it, defaulting to "".
	 */
	public static SharedPreferences getSharedPrefrences(Context context) {
		return context.getSharedPreferences(SplashActivity.Credentials, Context.MODE_PRIVATE);
	}

	/**
	 * Asks the server for a token for the Authorization header
	 * 
	 * @return the token, or "" when the call fails
	 */
	public static String getAccessTokenFromNetwork() {
		// The request runs on the calling thread, so this must be called off the main thread, as
		// Popup does from doInBackground.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(SERVER_URL + "/api/V1/Token");
		httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
		httppost.addHeader("Content-Type", "application/json");
		try {
			JSONObject userDataHeaderObject = new JSONObject();
			userDataHeaderObject.put("DeviceType", "AndroidPhone");
			userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");
			httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

			HttpResponse tokenResponse = httpclient.execute(httppost);
			String responseStr = new String(EntityUtils.toByteArray(tokenResponse.getEntity()), "UTF-8");
			JSONObject resultJObject = new JSONObject(responseStr);
			// A reply with isSuccess false falls through to "". So does any exception from the
			// network, the parse or a missing key.
			if (resultJObject.getBoolean("isSuccess")) {
				return resultJObject.getString("responseData");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The object's JSON text with its quotes escaped, as JsonData carries it */
	public static String appendSlashInJSON(JSONObject jsonObject) {
		// Each double quote gains a backslash, e.g. {"a":1} becomes {\"a\":1}. Every other
		// character is kept.
		return jsonObject.toString().replace("\"", "\\\"");
	}

	public static void alertDialog(String message, Context context, DialogInterface.OnClickListener listener) {
		// With a null listener the OK button still shows and simply closes the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", listener).show();
	}

	public static Typeface getTypeFaceFont(Context context) {
		// Loaded from the first caller's assets once; later calls return the cached font and
		// ignore their context.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
		}
		return typeface;
	}

	/** Text size of the panna tables from the screen's size, larger for a selected number */
	public static void setTextViewFontSizeByResolution(Context context, TextView textView, boolean selected) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The shorter screen side in dp divided by 24. For example, 1080 px at density 3 is 360
		// dp, giving 15 sp, or 19.5 sp when selected.
		float size = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density / 24;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? size * 1.3f : size);
	}

	public static void playSound(Context context, int rawId) {
		// Any earlier sound is stopped and released first, so the static field holds at most one
		// player.
		stopSound();
		mediaPlayer = MediaPlayer.create(context, rawId);
		// MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
		// plays.
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public static void stopSound() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static void flipCoinOnTouch(ImageButton coinButton) {
		// One full turn about the vertical axis in 300 ms. rotationYBy adds to the current angle,
		// so repeated taps keep turning the coin.
		coinButton.animate().rotationYBy(360).setDuration(300);
	}

	/** Broadcasts BROADCAST_ACTION after the given seconds, replacing the previous alarm */
	public static void registerAlarmForMatkaDraw(Context context, int seconds) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 and the same action each time give back the same PendingIntent, so set()
		// replaces the pending alarm rather than adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(BROADCAST_ACTION),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// seconds is widened to long before multiplying, e.g. 90 gives now plus 90000 ms.
		// RTC_WAKEUP wakes the device to deliver it.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pendingIntent);
	}

	public static int randInt(int min, int max) {
		// Both bounds are inclusive: randInt(1, 6) draws nextInt(6), which is 0 to 5, and adds 1.
		// If max is below min, the bound is not positive and nextInt throws
		// IllegalArgumentException.
		return new Random().nextInt(max - min + 1) + min;
	}

	/** The single (ank) of a number: the sum of its digits modulo 10 */
	public static int getSingleNumber(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			// Each character adds its numeric value, e.g. "137" sums 1 + 3 + 7 = 11 and returns 1.
			sum += Character.getNumericValue(number.charAt(i));
		}
		return sum % 10;
	}

	/**
	 * Returns the single itself. In the byColumns tables that single sits in column (single + 9) %
	 * 10, e.g. single 0 is in the last column.
	 */
	public static int columnCalculator(String number) {
		return getSingleNumber(number);
	}

	/*
	 * Panna tables. Digits of a panna stand in the order 1..9,0 (0 ranks highest); a list goes
	 * ascending by the written number.
	 */
	private static final String ORDER = "1234567890";
	/**
	 * All 120 ways to pick three different digits.
	 */
	private static final String[] SP = pannas(3);
	/**
	 * All 90 pannas with one digit twice and another once.
	 */
	private static final String[] DP = pannas(2);
	/**
	 * The singles that have an ABR cut, kept in SP's ascending order.
	 */
	private static final String[] ABR = abrCut(SP);

	/**
	 * The 120 singles as 12 rows of ten. For example, index 0 is the smallest panna with single 1
	 * and index 9 the smallest with single 0.
	 */
	public static final String[] SinglePanna = byColumns(SP);
	/**
	 * Same layout over the 90 doubles, giving 9 rows.
	 */
	public static final String[] DoublePanna = byColumns(DP);
	public static final String[] TriplePanna = { "111", "222", "333", "444", "555", "666", "777", "888", "999",
			"000" };
	public static final String[] BracketPanna = new String[100];
	static {
		for (int i = 0; i < 100; i++) {
			// Every two-digit number with a leading zero, e.g. 7 becomes "07".
			BracketPanna[i] = String.format("%02d", i);
		}
	}

	public static final String[] bracket_Charts_Array = { "Prepicked", "SP Start", "SP End", "SP Center",
			"DP Start", "DP End", "ABR Cut Start", "ABR Cut End", "ABR Cut Center", "Common Motor",
			"Center Selective", "ABR Center", "SPDP Motor", "Start End" };

	public static final String[] PrepickedCharts = { "30", "40", "50", "70" };
	/**
	 * The first 3 rows of SinglePanna, so 3 pannas per single and 30 in all, re-sorted. It reads
	 * SinglePanna, so it must stay below that field.
	 */
	public static final String[] PrepickedCharts30 = firstOfColumns(3);
	public static final String[] PrepickedCharts40 = firstOfColumns(4);
	public static final String[] PrepickedCharts50 = firstOfColumns(5);
	public static final String[] PrepickedCharts70 = firstOfColumns(7);

	public static final String[] SPStart = { "1**", "2**", "3**", "4**", "5**", "6**", "7**", "8**" };
	public static final String[] SPStartNumbers = { "1", "2", "3", "4", "5", "6", "7", "8" };
	/**
	 * Singles starting with 1 take their other two digits from the nine ranked above 1: 9 * 8 / 2
	 * = 36, the number in the name.
	 */
	public static final String[] SPStart36 = select(SP, "1", null, null);
	public static final String[] SPStart28 = select(SP, "2", null, null);
	public static final String[] SPStart21 = select(SP, "3", null, null);
	public static final String[] SPStart15 = select(SP, "4", null, null);
	public static final String[] SPStart10 = select(SP, "5", null, null);
	public static final String[] SPStart6 = select(SP, "6", null, null);
	public static final String[] SPStart3 = select(SP, "7", null, null);
	public static final String[] SPStart1 = select(SP, "8", null, null);
	/**
	 * Lengths as text in argument order, so entry i belongs with SPStart[i] and SPStartNumbers[i].
	 */
	public static final String[] SPStartCount = counts(SPStart36, SPStart28, SPStart21, SPStart15, SPStart10,
			SPStart6, SPStart3, SPStart1);

	public static final String[] SPEnd = { "**3", "**4", "**5", "**6", "**7", "**8", "**9", "**0" };
	public static final String[] SPEndNumbers = { "3", "4", "5", "6", "7", "8", "9", "0" };
	/**
	 * Only "123" ends in 3, since 3 needs two lower-ranked digits before it. Ending in 0, the top
	 * rank, leaves 36.
	 */
	public static final String[] SPEnd1 = select(SP, null, null, "3");
	public static final String[] SPEnd3 = select(SP, null, null, "4");
	public static final String[] SPEnd6 = select(SP, null, null, "5");
	public static final String[] SPEnd10 = select(SP, null, null, "6");
	public static final String[] SPEnd15 = select(SP, null, null, "7");
	public static final String[] SPEnd21 = select(SP, null, null, "8");
	public static final String[] SPEnd28 = select(SP, null, null, "9");
	public static final String[] SPEnd36 = select(SP, null, null, "0");
	public static final String[] SPEndCount = counts(SPEnd1, SPEnd3, SPEnd6, SPEnd10, SPEnd15, SPEnd21, SPEnd28,
			SPEnd36);

	public static final String[] SPCenter = { "*2*", "*3*", "*4*", "*5*", "*6*", "*7*", "*8*", "*9*" };
	public static final String[] SPCenterNumbers = { "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Middle 2 allows only 1 before it and any of eight digits after: 1 * 8 = 8. Middle 5 gives 4
	 * * 5 = 20.
	 */
	public static final String[] SPCenter8_1 = select(SP, null, "2", null);
	public static final String[] SPCenter14_1 = select(SP, null, "3", null);
	public static final String[] SPCenter18_1 = select(SP, null, "4", null);
	public static final String[] SPCenter20_1 = select(SP, null, "5", null);
	public static final String[] SPCenter20_2 = select(SP, null, "6", null);
	public static final String[] SPCenter18_2 = select(SP, null, "7", null);
	public static final String[] SPCenter14_2 = select(SP, null, "8", null);
	public static final String[] SPCenter8_2 = select(SP, null, "9", null);
	public static final String[] SPCenterCount = counts(SPCenter8_1, SPCenter14_1, SPCenter18_1, SPCenter20_1,
			SPCenter20_2, SPCenter18_2, SPCenter14_2, SPCenter8_2);

	public static final String[] DPStart = { "1**", "2**", "3**", "4**", "5**", "6**", "7**", "8**", "9**" };
	public static final String[] DPStartNumbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Doubles starting with 1 are 11x for nine x plus 1xx for nine x, 18 in all.
	 */
	public static final String[] DPStart18 = select(DP, "1", null, null);
	public static final String[] DPStart16 = select(DP, "2", null, null);
	public static final String[] DPStart14 = select(DP, "3", null, null);
	public static final String[] DPStart12 = select(DP, "4", null, null);
	public static final String[] DPStart10 = select(DP, "5", null, null);
	public static final String[] DPStart8 = select(DP, "6", null, null);
	public static final String[] DPStart6 = select(DP, "7", null, null);
	public static final String[] DPStart4 = select(DP, "8", null, null);
	public static final String[] DPStart2 = select(DP, "9", null, null);
	public static final String[] DPStartCount = counts(DPStart18, DPStart16, DPStart14, DPStart12, DPStart10,
			DPStart8, DPStart6, DPStart4, DPStart2);

	public static final String[] DPEnd = { "**2", "**3", "**4", "**5", "**6", "**7", "**8", "**9", "**0" };
	public static final String[] DPEndNumbers = { "2", "3", "4", "5", "6", "7", "8", "9", "0" };
	public static final String[] DPEnd2 = select(DP, null, null, "2");
	public static final String[] DPEnd4 = select(DP, null, null, "3");
	public static final String[] DPEnd6 = select(DP, null, null, "4");
	public static final String[] DPEnd8 = select(DP, null, null, "5");
	public static final String[] DPEnd10 = select(DP, null, null, "6");
	public static final String[] DPEnd12 = select(DP, null, null, "7");
	public static final String[] DPEnd14 = select(DP, null, null, "8");
	public static final String[] DPEnd16 = select(DP, null, null, "9");
	public static final String[] DPEnd18 = select(DP, null, null, "0");
	public static final String[] DPEndCount = counts(DPEnd2, DPEnd4, DPEnd6, DPEnd8, DPEnd10, DPEnd12, DPEnd14,
			DPEnd16, DPEnd18);

	public static final String[] ABRCutStart = { "1**", "2**", "3**", "4**", "5**", "6**", "7**" };
	public static final String[] ABRCutStartNumbers = { "1", "2", "3", "4", "5", "6", "7" };
	/**
	 * The ABR lists draw only from the singles with a cut, so each is a subset of the matching SP
	 * list.
	 */
	public static final String[] ABRCutStart27 = select(ABR, "1", null, null);
	public static final String[] ABRCutStart21 = select(ABR, "2", null, null);
	public static final String[] ABRCutStart17 = select(ABR, "3", null, null);
	public static final String[] ABRCutStart11 = select(ABR, "4", null, null);
	public static final String[] ABRCutStart8 = select(ABR, "5", null, null);
	public static final String[] ABRCutStart4 = select(ABR, "6", null, null);
	public static final String[] ABRCutStart2 = select(ABR, "7", null, null);
	public static final String[] ABRCutStartCount = counts(ABRCutStart27, ABRCutStart21, ABRCutStart17,
			ABRCutStart11, ABRCutStart8, ABRCutStart4, ABRCutStart2);

	public static final String[] ABRCutEnd = { "**4", "**5", "**6", "**7", "**8", "**9", "**0" };
	public static final String[] ABRCutEndNumbers = { "4", "5", "6", "7", "8", "9", "0" };
	public static final String[] ABRCutEnd2 = select(ABR, null, null, "4");
	public static final String[] ABRCutEnd4 = select(ABR, null, null, "5");
	public static final String[] ABRCutEnd8 = select(ABR, null, null, "6");
	public static final String[] ABRCutEnd11 = select(ABR, null, null, "7");
	public static final String[] ABRCutEnd17 = select(ABR, null, null, "8");
	public static final String[] ABRCutEnd21 = select(ABR, null, null, "9");
	public static final String[] ABRCutEnd27 = select(ABR, null, null, "0");
	public static final String[] ABRCutEndCount = counts(ABRCutEnd2, ABRCutEnd4, ABRCutEnd8, ABRCutEnd11,
			ABRCutEnd17, ABRCutEnd21, ABRCutEnd27);

	public static final String[] ABRCutCenter = { "*2*", "*3*", "*4*", "*5*", "*6*", "*7*", "*8*", "*9*" };
	public static final String[] ABRCutCenterNumbers = { "2", "3", "4", "5", "6", "7", "8", "9" };
	public static final String[] ABRCutCenter6_1 = select(ABR, null, "2", null);
	public static final String[] ABRCutCenter10_1 = select(ABR, null, "3", null);
	public static final String[] ABRCutCenter14_1 = select(ABR, null, "4", null);
	public static final String[] ABRCutCenter15_1 = select(ABR, null, "5", null);
	public static final String[] ABRCutCenter15_2 = select(ABR, null, "6", null);
	public static final String[] ABRCutCenter14_2 = select(ABR, null, "7", null);
	public static final String[] ABRCutCenter10_2 = select(ABR, null, "8", null);
	public static final String[] ABRCutCenter6_2 = select(ABR, null, "9", null);
	public static final String[] ABRCutCenterCount = counts(ABRCutCenter6_1, ABRCutCenter10_1, ABRCutCenter14_1,
			ABRCutCenter15_1, ABRCutCenter15_2, ABRCutCenter14_2, ABRCutCenter10_2, ABRCutCenter6_2);

	public static final String[] CommonMotor = { "Common", "ABR Cut" };

	public static final String[] CommonPanna = { "1368", "1469", "2479", "2570", "3580", "3489" };
	/**
	 * Keeps singles whose single is 1, 3, 6 or 8. Each label digit is an allowed single, not a
	 * panna digit.
	 */
	public static final String[] CommonPanna1368 = withSingle(SP, "1368");
	public static final String[] CommonPanna1469 = withSingle(SP, "1469");
	public static final String[] CommonPanna2479 = withSingle(SP, "2479");
	public static final String[] CommonPanna2570 = withSingle(SP, "2570");
	public static final String[] CommonPanna3580 = withSingle(SP, "3580");
	public static final String[] CommonPanna3489 = withSingle(SP, "3489");
	public static final String[] CommonPannaCount = counts(CommonPanna1368, CommonPanna1469, CommonPanna2479,
			CommonPanna2570, CommonPanna3580, CommonPanna3489);

	/**
	 * The same array object as CommonPanna, so a write to one shows in the other.
	 */
	public static final String[] ABRCutPana = CommonPanna;
	public static final String[] ABRCutPana1368 = withSingle(ABR, "1368");
	public static final String[] ABRCutPana1469 = withSingle(ABR, "1469");
	public static final String[] ABRCutPana2479 = withSingle(ABR, "2479");
	public static final String[] ABRCutPana2570 = withSingle(ABR, "2570");
	public static final String[] ABRCutPana3580 = withSingle(ABR, "3580");
	public static final String[] ABRCutPana3489 = withSingle(ABR, "3489");
	public static final String[] ABRCutPanaCount = counts(ABRCutPana1368, ABRCutPana1469, ABRCutPana2479,
			ABRCutPana2570, ABRCutPana3580, ABRCutPana3489);

	public static final String[] CenterSelective = { "2345", "345", "3456", "456", "4567", "567", "5678", "678",
			"6789", "789", "234" };
	/**
	 * Singles whose middle digit is any of 2, 3, 4 or 5. Each label lists the allowed middle
	 * digits.
	 */
	public static final String[] CenterSelective2345 = select(SP, null, "2345", null);
	public static final String[] CenterSelective345 = select(SP, null, "345", null);
	public static final String[] CenterSelective3456 = select(SP, null, "3456", null);
	public static final String[] CenterSelective456 = select(SP, null, "456", null);
	public static final String[] CenterSelective4567 = select(SP, null, "4567", null);
	public static final String[] CenterSelective567 = select(SP, null, "567", null);
	public static final String[] CenterSelective5678 = select(SP, null, "5678", null);
	public static final String[] CenterSelective678 = select(SP, null, "678", null);
	public static final String[] CenterSelective6789 = select(SP, null, "6789", null);
	public static final String[] CenterSelective789 = select(SP, null, "789", null);
	public static final String[] CenterSelective234 = select(SP, null, "234", null);
	public static final String[] CenterSelectiveCount = counts(CenterSelective2345, CenterSelective345,
			CenterSelective3456, CenterSelective456, CenterSelective4567, CenterSelective567, CenterSelective5678,
			CenterSelective678, CenterSelective6789, CenterSelective789, CenterSelective234);

	public static final String[] ABRCenter = { "234", "345", "456", "567", "678", "789", "2345", "3456", "4567",
			"5678", "6789" };
	public static final String[] ABRCenter234 = select(ABR, null, "234", null);
	public static final String[] ABRCenter345 = select(ABR, null, "345", null);
	public static final String[] ABRCenter456 = select(ABR, null, "456", null);
	public static final String[] ABRCenter567 = select(ABR, null, "567", null);
	public static final String[] ABRCenter678 = select(ABR, null, "678", null);
	public static final String[] ABRCenter789 = select(ABR, null, "789", null);
	public static final String[] ABRCenter2345 = select(ABR, null, "2345", null);
	public static final String[] ABRCenter3456 = select(ABR, null, "3456", null);
	public static final String[] ABRCenter4567 = select(ABR, null, "4567", null);
	public static final String[] ABRCenter5678 = select(ABR, null, "5678", null);
	public static final String[] ABRCenter6789 = select(ABR, null, "6789", null);
	public static final String[] ABRCenterCount = counts(ABRCenter234, ABRCenter345, ABRCenter456, ABRCenter567,
			ABRCenter678, ABRCenter789, ABRCenter2345, ABRCenter3456, ABRCenter4567, ABRCenter5678, ABRCenter6789);

	public static final String[] SPDPMotor = { "2345", "23456", "234567", "2345678", "23456789", "234567890" };
	/**
	 * Singles and doubles built only from 2, 3, 4 and 5: 4 singles plus 12 doubles, 16 in all.
	 */
	public static final String[] SPDPMotor2345 = madeOf("2345");
	public static final String[] SPDPMotor23456 = madeOf("23456");
	public static final String[] SPDPMotor234567 = madeOf("234567");
	public static final String[] SPDPMotor2345678 = madeOf("2345678");
	public static final String[] SPDPMotor23456789 = madeOf("23456789");
	public static final String[] SPDPMotor234567890 = madeOf("234567890");
	public static final String[] SPDPMotorCount = counts(SPDPMotor2345, SPDPMotor23456, SPDPMotor234567,
			SPDPMotor2345678, SPDPMotor23456789, SPDPMotor234567890);

	public static final String[] StartEnd = { "1234567 3456789", "123456 345678", "234567 4567890",
			"345678 567890", "2345 4567", "3456 5678", "4567 6789", "5678 7890", "1234 6789", "1234567 3456789",
			"2345 6789", "234 789", "345 890", "456 789", "567 890", "123 678", "123 789", "123 890", "234 678",
			"345 678", "456 789", "1 7890", "2 7890", "123 0", "234 0", "1 789", "234567 45678", "1357 4680",
			"2468 3579" };
	/**
	 * Singles whose first digit is any of 1 to 7 and last any of 3 to 9. Each label gives the
	 * start digits, a space, then the end digits.
	 */
	public static final String[] StartEnd1234567_3456789 = select(SP, "1234567", null, "3456789");
	public static final String[] StartEnd123456_345678 = select(SP, "123456", null, "345678");
	public static final String[] StartEnd234567_4567890 = select(SP, "234567", null, "4567890");
	public static final String[] StartEnd345678_567890 = select(SP, "345678", null, "567890");
	public static final String[] StartEnd2345_4567 = select(SP, "2345", null, "4567");
	public static final String[] StartEnd3456_5678 = select(SP, "3456", null, "5678");
	public static final String[] StartEnd4567_6789 = select(SP, "4567", null, "6789");
	public static final String[] StartEnd5678_7890 = select(SP, "5678", null, "7890");
	public static final String[] StartEnd1234_6789 = select(SP, "1234", null, "6789");
	public static final String[] StartEnd2345_6789 = select(SP, "2345", null, "6789");
	public static final String[] StartEnd234_789 = select(SP, "234", null, "789");
	public static final String[] StartEnd345_890 = select(SP, "345", null, "890");
	public static final String[] StartEnd456_789_1 = select(SP, "456", null, "789");
	public static final String[] StartEnd567_890 = select(SP, "567", null, "890");
	public static final String[] StartEnd123_678 = select(SP, "123", null, "678");
	public static final String[] StartEnd123_789 = select(SP, "123", null, "789");
	public static final String[] StartEnd123_890 = select(SP, "123", null, "890");
	public static final String[] StartEnd234_678 = select(SP, "234", null, "678");
	public static final String[] StartEnd345_678 = select(SP, "345", null, "678");
	/**
	 * Drawn from the doubles, while StartEnd456_789_1 with the same digits reads the singles.
	 */
	public static final String[] StartEnd456_789_2 = select(DP, "456", null, "789");
	public static final String[] StartEnd1_7890 = select(SP, "1", null, "7890");
	public static final String[] StartEnd2_7890 = select(SP, "2", null, "7890");
	public static final String[] StartEnd123_0 = select(SP, "123", null, "0");
	public static final String[] StartEnd234_0 = select(SP, "234", null, "0");
	public static final String[] StartEnd1_789 = select(SP, "1", null, "789");
	public static final String[] StartEnd234567_45678 = select(SP, "234567", null, "45678");
	public static final String[] StartEnd1357_4680 = select(SP, "1357", null, "4680");
	public static final String[] StartEnd2468_3579 = select(SP, "2468", null, "3579");
	/**
	 * Listed in StartEnd's order, including the repeated first entry at index 9, so count i
	 * matches label i.
	 */
	public static final String[] StartEndCount = counts(StartEnd1234567_3456789, StartEnd123456_345678,
			StartEnd234567_4567890, StartEnd345678_567890, StartEnd2345_4567, StartEnd3456_5678, StartEnd4567_6789,
			StartEnd5678_7890, StartEnd1234_6789, StartEnd1234567_3456789, StartEnd2345_6789, StartEnd234_789,
			StartEnd345_890, StartEnd456_789_1, StartEnd567_890, StartEnd123_678, StartEnd123_789, StartEnd123_890,
			StartEnd234_678, StartEnd345_678, StartEnd456_789_2, StartEnd1_7890, StartEnd2_7890, StartEnd123_0,
			StartEnd234_0, StartEnd1_789, StartEnd234567_45678, StartEnd1357_4680, StartEnd2468_3579);

	/** Pannas with the given number of different digits, digits in Matka order */
	private static String[] pannas(int differentDigits) {
		ArrayList<String> list = new ArrayList<>();
		// a <= b <= c are indexes into ORDER, so each multiset of three digits is visited exactly
		// once.
		for (int a = 0; a < 10; a++) {
			for (int b = a; b < 10; b++) {
				for (int c = b; c < 10; c++) {
					// Indexes never decrease, so equal digits are adjacent and two comparisons
					// count the distinct ones, e.g. 1, 1, 2 gives 2.
					int different = 1 + (a != b ? 1 : 0) + (b != c ? 1 : 0);
					if (different == differentDigits) {
						// Written in rank order, e.g. indexes 0, 2, 9 give "130".
						list.add("" + ORDER.charAt(a) + ORDER.charAt(b) + ORDER.charAt(c));
					}
				}
			}
		}
		String[] result = list.toArray(new String[0]);
		// All entries have three digits, so string order is numeric order, e.g. "130" comes before
		// "134".
		Arrays.sort(result);
		return result;
	}

	/** Pannas in which two digits stand 3 or 5 apart round the ring 1..9,0 */
	private static String[] abrCut(String[] pannas) {
		ArrayList<String> list = new ArrayList<>();
		for (String panna : pannas) {
			boolean cut = false;
			for (int i = 0; i < 3; i++) {
				for (int j = i + 1; j < 3; j++) {
					// Distance around the ring of ten. For example, 3 (index 2) and 0 (index 9)
					// differ by 7, and 10 - 7 = 3, so "130" counts as cut.
					int apart = Math.abs(ORDER.indexOf(panna.charAt(i)) - ORDER.indexOf(panna.charAt(j)));
					apart = Math.min(apart, 10 - apart);
					cut |= apart == 3 || apart == 5;
				}
			}
			if (cut) {
				list.add(panna);
			}
		}
		return list.toArray(new String[0]);
	}

	/** Rows of ten, column c holding the pannas whose single is (c + 1) % 10 */
	private static String[] byColumns(String[] pannas) {
		String[] table = new String[pannas.length];
		// Rows is length / 10 (12 for SP, 9 for DP), so each single must have exactly that many
		// pannas. A shorter column throws during class loading, and a longer one has entries left
		// out.
		int rows = pannas.length / 10;
		for (int c = 0; c < 10; c++) {
			// Column 0 takes single 1 through to column 9 taking single 0, following ORDER.
			String[] column = withSingle(pannas, "" + (c + 1) % 10);
			for (int r = 0; r < rows; r++) {
				// Row r of column c lands at r * 10 + c, so each row reads across all ten singles.
				table[r * 10 + c] = column[r];
			}
		}
		return table;
	}

	private static String[] firstOfColumns(int perColumn) {
		ArrayList<String> list = new ArrayList<>();
		for (int r = 0; r < perColumn; r++) {
			// Row r spans indexes r * 10 to r * 10 + 9, so perColumn must be at most 12.
			list.addAll(Arrays.asList(SinglePanna).subList(r * 10, r * 10 + 10));
		}
		String[] result = list.toArray(new String[0]);
		// Sorting merges the ten columns into one ascending list.
		Arrays.sort(result);
		return result;
	}

	/** Pannas whose first, middle and last digits are among the given ones (null: any) */
	private static String[] select(String[] pannas, String first, String middle, String last) {
		ArrayList<String> list = new ArrayList<>();
		for (String panna : pannas) {
			// A null digit set matches any digit at that place. A string of several digits matches
			// any one of them.
			if (among(first, panna.charAt(0)) && among(middle, panna.charAt(1)) && among(last, panna.charAt(2))) {
				list.add(panna);
			}
		}
		return list.toArray(new String[0]);
	}

	private static boolean among(String digits, char digit) {
		return digits == null || digits.indexOf(digit) >= 0;
	}

	private static String[] withSingle(String[] pannas, String singles) {
		ArrayList<String> list = new ArrayList<>();
		for (String panna : pannas) {
			// The single becomes its digit character for the lookup, e.g. singles "1368" accepts
			// singles 1, 3, 6 and 8.
			if (singles.indexOf(Character.forDigit(getSingleNumber(panna), 10)) >= 0) {
				list.add(panna);
			}
		}
		return list.toArray(new String[0]);
	}

	/** The single and double pannas made only of the given digits */
	private static String[] madeOf(String digits) {
		// The same digit set limits all three places.
		String[] singles = select(SP, digits, digits, digits);
		String[] doubles = select(DP, digits, digits, digits);
		// Singles are copied first and doubles after them, then the whole list is re-sorted into
		// one ascending order.
		String[] result = Arrays.copyOf(singles, singles.length + doubles.length);
		System.arraycopy(doubles, 0, result, singles.length, doubles.length);
		Arrays.sort(result);
		return result;
	}

	private static String[] counts(String[]... arrays) {
		String[] result = new String[arrays.length];
		for (int i = 0; i < arrays.length; i++) {
			// For example, SPStart36 gives "36".
			result[i] = "" + arrays[i].length;
		}
		return result;
	}
}
