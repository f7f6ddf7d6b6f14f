/*
 * Opens a signed-in main screen with given coins, which other tests reuse through main. Its test
 * checks that the three digit reels roll to the server's latest draw and stay there, and that Play
 * opens the betting tabs with the red coins.
 */
package com.alrafen.matka;

import static com.alrafen.matka.AppTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static MatkaActivity main(String user, long red, long green) {
		AppTestSupport.signIn(user, red, green);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatkaActivity.class)
				.putExtra("redcoins", "" + red).putExtra("greencoins", "" + green).putExtra("finalNumber", "***");
		return Robolectric.buildActivity(MatkaActivity.class, intent).setup().get();
	}

	private static boolean reelsShow(MatkaActivity main, String panna) {
		int[] reels = { R.id.img_num_3, R.id.img_num_2, R.id.img_num_1 };
		for (int i = 0; i < 3; i++) {
			// Reels run from img_num_3 to img_num_1 against the panna's first to last digit, each
			// showing the child whose index is that digit. For 389, img_num_3 must show child 3
			// and img_num_1 child 9.
			if (((ViewFlipper) main.findViewById(reels[i])).getDisplayedChild() != panna.charAt(i) - '0') {
				return false;
			}
		}
		return true;
	}

	@Test
	public void reelsRollToTheLatestDrawAndPlayOpensTheBets() throws Exception {
		String panna = SERVER.draw().getString("mbno");
		MatkaActivity main = main("reels@matka.test", 75, 5);
		AppTestSupport.waitFor(() -> reelsShow(main, panna));
		// Ten more seconds of looper time show the reels stopped on the draw rather than only
		// passing it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(true, reelsShow(main, panna));

		main.findViewById(R.id.btn_play_now).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(TabbedActivity.class.getName(), play.getComponent().getClassName());
		// Coins passed in as the string extra "75" arrive in the play intent as the double 75.0.
		assertEquals(75.0, play.getDoubleExtra("redcoins", 0), 0);
	}
}
