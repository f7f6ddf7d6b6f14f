/*
 * Robolectric tests of where the splash screen leads. A fresh install reaches sign-up with the
 * country list, and leaving the splash early starts nothing. No network gives an alert. A
 * signed-in user reaches the main screen with their coins, name and final number.
 */
package com.alrafen.matka;

import static com.alrafen.matka.AppTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallReachesRegisterWithTheServersCountries() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		RegisterActivity register = AppTestSupport.next(splash, RegisterActivity.class);
		Spinner countries = (Spinner) register.findViewById(R.id.spinner_country);
		AppTestSupport.waitFor(() -> countries.getAdapter() != null);
		// The sign-up spinner lists four countries from the server.
		assertEquals(4, countries.getAdapter().getCount());
		// The splash screen finishes itself after starting sign-up.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingTheSplashEarlyOpensNothing() throws InterruptedException {
		org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric
				.buildActivity(SplashActivity.class).setup();
		// The splash is torn down right after setup. The real 4.5-second sleep and a looper idle
		// give any pending start time to happen before the check that none did.
		splash.pause().stop().destroy();
		Thread.sleep(4500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void offlineSaysNoConnection() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("No Connection available.. Please try again when connected!", AppTestSupport.alert(null));
	}

	@Test
	public void returningUserLandsOnMainScreenWithCoinsAndFinalNumber() {
		// signIn returns the name that the main screen later shows.
		String user = AppTestSupport.signIn("returning@matka.test", 250, 40);
		// A draw is made first, so the server has a final number for today instead of ***.
		SERVER.draw();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MatkaActivity main = AppTestSupport.next(splash, MatkaActivity.class);
		assertEquals("250", AppTestSupport.text(main, R.id.text_red));
		assertEquals("40", AppTestSupport.text(main, R.id.text_green));
		assertEquals(user, AppTestSupport.text(main, R.id.matka_uname_text));
		assertEquals(3, AppTestSupport.text(main, R.id.finalNumber).length());
		assertTrue(!AppTestSupport.text(main, R.id.finalNumber).equals("***"));
	}
}
