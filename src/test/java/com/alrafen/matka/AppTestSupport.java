package com.alrafen.matka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import constants.StaticConstantsAndMethods;

import gameserver.GameServer;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shared by the app's tests: one game server stand-in for the whole run, on the loopback port
 * that the build points the app at, and waits for the app's background tasks.
 */
final class AppTestSupport {
	/**
	 * Started once per JVM in the static initializer and shared by every test class, so each test
	 * uses its own email.
	 */
	static final GameServer SERVER;

	static {
		try {
			// Listens on the port of the app's SERVER_URL, so the app's requests reach it.
			SERVER = GameServer.start(URI.create(StaticConstantsAndMethods.SERVER_URL).getPort(), 300);
		} catch (IOException e) {
			// A failed start fails class loading, and with it every test that uses SERVER.
			throw new ExceptionInInitializerError(e);
		}
	}

	private AppTestSupport() {
	}

	/** Runs the main looper, clock and all, until the condition holds */
	static void waitFor(BooleanSupplier condition) {
		// Gives up after 20 s of wall-clock time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Advances the main looper's clock 50 ms per round so delayed work runs; the sleep
			// gives background threads time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another, checks which, and creates it as Android would */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Peek does not consume the intent; the get below then removes it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup() takes the new activity through create to resume, as a real launch would.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits for a new alert, not a progress dialog, and answers its message */
	static String alert(AlertDialog before) {
		// ProgressDialog is an AlertDialog too, so it is skipped; pass the last alert seen, or
		// null if none has been shown.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A verified account with coins, signed in as the app stores it */
	static String signIn(String email, long red, long green) {
		SERVER.addUser(email, "", red, green);
		// commit() writes synchronously, so the app finds the email as soon as it starts.
		StaticConstantsAndMethods.getSharedPrefrences(RuntimeEnvironment.getApplication()).edit()
				.putString("Email", email).commit();
		return email;
	}
}
