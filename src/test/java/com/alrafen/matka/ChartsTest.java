/*
 * Robolectric tests of the chart tab on the bet screen. A chart button opens a grid of groups
 * whose labels come from StaticConstantsAndMethods arrays, some with their sizes. A group's number
 * opens a table of pannas, which may span two pages through btn_updown, and btn_close steps back
 * one level each time. A group's bet button places a chart bet that the tests read back from
 * SERVER's history.
 */
package com.alrafen.matka;

import static com.alrafen.matka.AppTestSupport.SERVER;
import static constants.StaticConstantsAndMethods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
	/**
	 * CHARTS, LABELS and COUNTS run in parallel: entry i is a chart button, its group labels, and
	 * its group counts, with null where no count is checked.
	 */
	private static final int[] CHARTS = { R.id.btn_prepicked, R.id.btn_spstart, R.id.btn_spend, R.id.btn_spcenter,
			R.id.btn_dpstart, R.id.btn_dpend, R.id.btn_abrcutstart, R.id.btn_abrcutend, R.id.btn_abrcutcenter,
			R.id.btn_common_mnmotor, R.id.btn_center_selective, R.id.btn_abrcenter, R.id.btn_spdpmotor,
			R.id.btn_startend };
	private static final String[][] LABELS = { PrepickedCharts, SPStart, SPEnd, SPCenter, DPStart, DPEnd, ABRCutStart,
			ABRCutEnd, ABRCutCenter, CommonMotor, CenterSelective, ABRCenter, SPDPMotor, StartEnd };
	private static final String[][] COUNTS = { null, SPStartCount, SPEndCount, SPCenterCount, DPStartCount, DPEndCount,
			ABRCutStartCount, ABRCutEndCount, ABRCutCenterCount, null, CenterSelectiveCount, ABRCenterCount,
			SPDPMotorCount, StartEndCount };

	private static View shown(TabbedActivity tabbed, int id) {
		return tabbed.findViewById(R.id.fragment_view).findViewById(id);
	}

	/** The grid's cell at a position, as its adapter makes it */
	private static View group(TabbedActivity tabbed, int position) {
		GridView grid = (GridView) shown(tabbed, R.id.grid_bracket);
		// Asks the adapter directly for the view instead of reading the grid's laid-out children.
		return grid.getAdapter().getView(position, null, grid);
	}

	/** The pannas shown in the chart table */
	private static List<String> pannas(TabbedActivity tabbed) {
		List<String> pannas = new ArrayList<>();
		ViewGroup table = (ViewGroup) shown(tabbed, R.id.maintable);
		for (int row = 0; row < table.getChildCount(); row++) {
			// Each row is read as ten columns, and column c must hold pannas whose single number
			// is (c + 1) % 10, so the last column holds 0.
			for (int column = 0; column < 10; column++) {
				String text = ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column)).getText().toString();
				// Empty cells are skipped and not checked.
				if (!text.isEmpty()) {
					assertEquals((column + 1) % 10, getSingleNumber(text));
					pannas.add(text);
				}
			}
		}
		return pannas;
	}

	@Test
	public void everyChartOpensItsGroupsWithTheirSizes() {
		TabbedActivity tabbed = BetTest.tabbed("charts@matka.test", 10);
		BetTest.tab(tabbed, R.id.btn_chart);
		for (int i = 0; i < CHARTS.length; i++) {
			shown(tabbed, CHARTS[i]).performClick();
			GridView grid = (GridView) shown(tabbed, R.id.grid_bracket);
			// The grid has one item per label, and its first label starts with LABELS[i][0] and,
			// where counts exist, contains the first count in parentheses.
			assertEquals(LABELS[i].length, grid.getAdapter().getCount());
			String first = ((Button) group(tabbed, 0).findViewById(R.id.img_bracket_number)).getText().toString();
			assertTrue(first, first.startsWith(LABELS[i][0]));
			if (COUNTS[i] != null) {
				assertTrue(first, first.contains("(" + COUNTS[i][0] + ")"));
			}
			// Closing a chart's group grid returns to the chart buttons, checked through
			// btn_prepicked.
			shown(tabbed, R.id.btn_close).performClick();
			assertNotNull(shown(tabbed, R.id.btn_prepicked));
		}
	}

	@Test
	public void groupsShowTheirPannasAndCloseStepsBack() {
		TabbedActivity tabbed = BetTest.tabbed("groups@matka.test", 10);
		BetTest.tab(tabbed, R.id.btn_chart);
		shown(tabbed, R.id.btn_spstart).performClick();
		// The first SPStart group shows 36 pannas, each starting with 1.
		group(tabbed, 0).findViewById(R.id.img_bracket_number).performClick();
		List<String> pannas = pannas(tabbed);
		assertEquals(36, pannas.size());
		for (String panna : pannas) {
			assertTrue(panna.startsWith("1"));
		}
		TextView cell = (TextView) ((ViewGroup) ((ViewGroup) shown(tabbed, R.id.maintable)).getChildAt(0)).getChildAt(0);
		cell.performClick();
		// A picked panna turns gold.
		assertEquals(tabbed.getResources().getColor(R.color.bracket_chart_text_gold), cell.getCurrentTextColor());
		// Close steps back one level at a time, first from the table to the group grid and then
		// from the grid to the chart buttons.
		shown(tabbed, R.id.btn_close).performClick();
		assertEquals(SPStart.length, ((GridView) shown(tabbed, R.id.grid_bracket)).getAdapter().getCount());
		shown(tabbed, R.id.btn_close).performClick();
		assertNotNull(shown(tabbed, R.id.btn_spstart));

		shown(tabbed, R.id.btn_abrcutcenter).performClick();
		// Group 5 is opened through its bet-more button, and all 14 of its pannas have 7 as the
		// middle digit.
		group(tabbed, 5).findViewById(R.id.btn_bracket_bet_more).performClick();
		pannas = pannas(tabbed);
		assertEquals(14, pannas.size());
		for (String panna : pannas) {
			assertEquals('7', panna.charAt(1));
		}

		shown(tabbed, R.id.btn_close).performClick();
		shown(tabbed, R.id.btn_close).performClick();
		shown(tabbed, R.id.btn_abrcenter).performClick();
		group(tabbed, 0).findViewById(R.id.img_bracket_number).performClick();
		// The first ABRCenter group shows ABRCenter234.length pannas.
		assertEquals(ABRCenter234.length, pannas(tabbed).size());
		shown(tabbed, R.id.btn_close).performClick();
		assertEquals(ABRCenter.length, ((GridView) shown(tabbed, R.id.grid_bracket)).getAdapter().getCount());
		shown(tabbed, R.id.btn_close).performClick();
		shown(tabbed, R.id.btn_common_mnmotor).performClick();
		group(tabbed, 1).findViewById(R.id.img_bracket_number).performClick();
		group(tabbed, 0).findViewById(R.id.img_bracket_number).performClick();
		pannas = pannas(tabbed);
		// This group spans two pages, and together they hold ABRCutPana1368.length distinct
		// pannas.
		assertEquals(View.VISIBLE, shown(tabbed, R.id.btn_updown).getVisibility());
		shown(tabbed, R.id.btn_updown).performClick();
		pannas.addAll(pannas(tabbed));
		assertEquals(ABRCutPana1368.length, new java.util.HashSet<>(pannas).size());
		// the next group starts on page 1, and one toggle reaches page 2
		shown(tabbed, R.id.btn_close).performClick();
		group(tabbed, 1).findViewById(R.id.img_bracket_number).performClick();
		List<String> firstPage = pannas(tabbed);
		shown(tabbed, R.id.btn_updown).performClick();
		// No panna on page 2 repeats one from page 1.
		assertTrue(java.util.Collections.disjoint(firstPage, pannas(tabbed)));
		shown(tabbed, R.id.btn_close).performClick();
		// After close, the common motor grid shows ABRCutPana.length groups.
		assertEquals(ABRCutPana.length, ((GridView) shown(tabbed, R.id.grid_bracket)).getAdapter().getCount());
	}

	@Test
	public void aGroupsBetButtonPlacesTheChartBet() throws Exception {
		String user = "chartbets@matka.test";
		TabbedActivity tabbed = BetTest.tabbed(user, 100);
		BetTest.tab(tabbed, R.id.btn_chart);
		shown(tabbed, R.id.btn_spstart).performClick();
		// Without an amount, a group's bet button is refused with the minimum-amount alert.
		group(tabbed, 0).findViewById(R.id.btn_bracket_bet_cell).performClick();
		assertEquals("Min Bet amount 1 Coin!", AppTestSupport.alert(null));

		tabbed.findViewById(R.id.btn_bet_coin_10).performClick();
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		group(tabbed, 0).findViewById(R.id.btn_bracket_bet_cell).performClick();
		assertEquals("Chart bet placed for 10 coins", AppTestSupport.alert(before));
		// 10 coins leave 90 of the 100.
		AppTestSupport.waitFor(() -> AppTestSupport.text(tabbed, R.id.tab_text_red).equals("90"));

		shown(tabbed, R.id.btn_close).performClick();
		shown(tabbed, R.id.btn_startend).performClick();
		before = ShadowAlertDialog.getLatestAlertDialog();
		group(tabbed, 0).findViewById(R.id.btn_bracket_bet_cell).performClick();
		assertEquals("Chart bet placed for 10 coins", AppTestSupport.alert(before));

		// The SPStart group is stored as number 1 with type start, and the StartEnd group as its
		// two digit strings joined by an underscore, with type startend.
		JSONArray bets = SERVER.history(user, "bets");
		assertEquals("1", bets.getJSONObject(0).getString("mbno"));
		assertEquals("start", bets.getJSONObject(0).getString("mbsno"));
		assertEquals("1234567_3456789", bets.getJSONObject(1).getString("mbno"));
		assertEquals("startend", bets.getJSONObject(1).getString("mbsno"));
		// The second bet brings red to 80.
		AppTestSupport.waitFor(() -> AppTestSupport.text(tabbed, R.id.tab_text_red).equals("80"));
	}
}
