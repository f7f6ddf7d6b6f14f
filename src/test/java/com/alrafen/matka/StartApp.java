/*
 * start brings up GameServer on the port of SERVER_URL, optionally seeds accounts and the
 * signed-in e-mail, and then builds screens in turn from the app's launch intent. After setting up
 * a screen, it waits for that screen to start another, prints the current one, and continues with
 * the started intent. The loop ends when a wait returns null. Each wait both idles the main looper
 * and sleeps in real time, so posted UI work and background calls can finish.
 */
package com.alrafen.matka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import constants.StaticConstantsAndMethods;

import gameserver.GameServer;

import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android would, from the launcher activity of its manifest, against the game server
 * stand-in on loopback; follows each screen the app starts, prints its name and visible
 * texts, and stops when no further screen comes. Run by the README's start command.
 * Options: -Dmatka.accounts=email:mobile:red:green,... -Dmatka.user=email -Dmatka.drawSeconds=N
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String accounts = System.getProperty("matka.accounts", "");
		// An empty matka.accounts must give no accounts. Splitting an empty string yields one
		// empty entry, which start could not split into four fields.
		GameServer server = GameServer.start(URI.create(StaticConstantsAndMethods.SERVER_URL).getPort(),
				Integer.getInteger("matka.drawSeconds", 300), accounts.isEmpty() ? new String[0] : accounts.split(","));
		if (System.getProperty("matka.user") != null) {
			// commit writes synchronously, so the e-mail is stored before the first screen is
			// built.
			StaticConstantsAndMethods.getSharedPrefrences(RuntimeEnvironment.getApplication()).edit()
					.putString("Email", System.getProperty("matka.user")).commit();
		}
		Context app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (next != null) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			next = waitForNextScreen(screen);
			// Printing comes after the wait, so texts filled in during it are included.
			print(screen);
		}
		server.stop();
	}

	private static Intent waitForNextScreen(Activity screen) throws InterruptedException {
		// Runs up to 80 rounds of 100 ms looper time plus 100 ms of sleep. peek leaves the intent
		// in place, so getNextStartedActivity can take it, or return null when nothing was
		// started.
		for (int i = 0; i < 80 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   [alert] " + shadowOf(dialog).getMessage());
		}
	}

	private static void print(View view) {
		// Hidden views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			// Spinner rows are built from its adapter, which must give rows holding
			// spinner_text_view; with no adapter, nothing is printed.
			for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
				System.out.println("   [spinner] " + ((TextView) spinner.getAdapter().getView(i, null, spinner)
						.findViewById(R.id.spinner_text_view)).getText());
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
