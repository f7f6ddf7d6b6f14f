/*
 * Checks the panna tables, the chart count arrays and the JSON escaping in
 * StaticConstantsAndMethods. Two helpers state the rules. different counts distinct digits, and
 * inOrder checks that digits never go down in the order 1 to 9 then 0.
 */
package constants;

import static constants.StaticConstantsAndMethods.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;

public class PannaRulesTest {
	/**
	 * Zero ranks after nine, so 190 counts as in order and 019 does not.
	 */
	private static final String ORDER = "1234567890";

	private static int different(String panna) {
		// split("") yields one string per character, so 112 gives {1, 2} and a count of 2.
		return new HashSet<>(Arrays.asList(panna.split(""))).size();
	}

	private static boolean inOrder(String panna) {
		return ORDER.indexOf(panna.charAt(0)) <= ORDER.indexOf(panna.charAt(1))
				&& ORDER.indexOf(panna.charAt(1)) <= ORDER.indexOf(panna.charAt(2));
	}

	@Test
	public void pannaTablesHoldEveryPannaOnceInItsSinglesColumn() {
		// Ten digits give 10·9·8/6 = 120 sets of three different digits, each appearing once in
		// order. Pannas with one repeated digit give 10·9 = 90.
		assertEquals(120, new HashSet<>(Arrays.asList(SinglePanna)).size());
		assertEquals(90, new HashSet<>(Arrays.asList(DoublePanna)).size());
		for (int i = 0; i < SinglePanna.length; i++) {
			assertTrue(SinglePanna[i], different(SinglePanna[i]) == 3 && inOrder(SinglePanna[i]));
			// Entries run in ten columns headed 1 to 9 then 0, so entry i's single is (i % 10 + 1)
			// % 10. For example, i = 0 gives 1, i = 9 gives 0 and i = 12 gives 3.
			assertEquals((i % 10 + 1) % 10, getSingleNumber(SinglePanna[i]));
		}
		for (int i = 0; i < DoublePanna.length; i++) {
			assertTrue(DoublePanna[i], different(DoublePanna[i]) == 2 && inOrder(DoublePanna[i]));
			assertEquals((i % 10 + 1) % 10, columnCalculator(DoublePanna[i]));
		}
		// Twelve single pannas have a single of 1, and they are listed in table order.
		assertArrayEquals(new String[] { "128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579",
				"678" }, Arrays.stream(SinglePanna).filter(p -> getSingleNumber(p) == 1).toArray());
		assertEquals(10, TriplePanna.length);
		assertEquals("000", TriplePanna[9]);
		assertEquals(100, BracketPanna.length);
		// Entry 7 is written with a leading zero, as 07.
		assertEquals("07", BracketPanna[7]);
	}

	@Test
	public void singleIsTheDigitSumModuloTen() {
		// A one-digit string is its own single. 137 sums to 11 and 890 to 17, leaving 1 and 7.
		assertEquals(5, getSingleNumber("5"));
		assertEquals(1, getSingleNumber("137"));
		assertEquals(7, getSingleNumber("890"));
		assertEquals(0, columnCalculator("000"));
	}

	@Test
	public void chartCountsMatchTheirDetailArraysAndNames() {
		// Counts are held as strings. Each start array is the matching end array reversed, for SP,
		// DP and ABR cut alike.
		assertArrayEquals(new String[] { "36", "28", "21", "15", "10", "6", "3", "1" }, SPStartCount);
		assertArrayEquals(new String[] { "1", "3", "6", "10", "15", "21", "28", "36" }, SPEndCount);
		assertArrayEquals(new String[] { "8", "14", "18", "20", "20", "18", "14", "8" }, SPCenterCount);
		assertArrayEquals(new String[] { "18", "16", "14", "12", "10", "8", "6", "4", "2" }, DPStartCount);
		assertArrayEquals(new String[] { "2", "4", "6", "8", "10", "12", "14", "16", "18" }, DPEndCount);
		assertArrayEquals(new String[] { "27", "21", "17", "11", "8", "4", "2" }, ABRCutStartCount);
		assertArrayEquals(new String[] { "2", "4", "8", "11", "17", "21", "27" }, ABRCutEndCount);
		assertArrayEquals(new String[] { "6", "10", "14", "15", "15", "14", "10", "6" }, ABRCutCenterCount);
		assertArrayEquals(new String[] { "48", "48", "48", "48", "48", "48" }, CommonPannaCount);
		assertArrayEquals(new String[] { "36", "36", "36", "36", "36", "36" }, ABRCutPanaCount);
		assertArrayEquals(new String[] { "16", "30", "50", "77", "112", "156" }, SPDPMotorCount);
		assertEquals("40", CenterSelectiveCount[10]);
		assertEquals("30", ABRCenterCount[0]);
		assertEquals(StartEnd.length, StartEndCount.length);
		assertEquals(StartEndCount[0], StartEndCount[9]);
		assertEquals(PrepickedCharts70.length, 70);
	}

	@Test
	public void chartDetailArraysFollowTheirRules() {
		for (String panna : SPStart36) {
			assertTrue(panna.startsWith("1") && different(panna) == 3);
		}
		for (String panna : ABRCutCenter14_2) {
			assertEquals('7', panna.charAt(1));
		}
		assertEquals("890", SPStart1[0]);
		assertTrue(Arrays.asList(ABRCutStart27).contains("147"));
		assertTrue(!Arrays.asList(ABRCutStart27).contains("123"));
		for (String panna : StartEnd456_789_2) {
			// Each panna here starts with 4, 5 or 6, ends with 7, 8 or 9, and has exactly two
			// different digits.
			assertTrue("456".indexOf(panna.charAt(0)) >= 0 && "789".indexOf(panna.charAt(2)) >= 0 && different(panna) == 2);
		}
		for (String panna : StartEnd123_678) {
			assertTrue("123".indexOf(panna.charAt(0)) >= 0 && "678".indexOf(panna.charAt(2)) >= 0 && different(panna) == 3);
		}
		for (String panna : SPDPMotor2345) {
			// Digits come only from 2 to 5, and triples such as 222 are excluded.
			assertTrue(panna.matches("[2345]{3}") && different(panna) > 1);
		}
	}

	@Test
	public void escapedJsonDataComesBackWhole() throws Exception {
		JSONObject data = new JSONObject().put("chart", "1234567_3456789").put("bet_amt", 15.0);
		// The output opens with a brace, a backslash and a quote, so its quotes come escaped.
		String escaped = appendSlashInJSON(data);
		assertTrue(escaped.startsWith("{\\\"") );
		// The escaped text travels as the JsonData string of an outer object through a serialize
		// and a parse. The backslashes before quotes are then removed, and the result parses back
		// to the same chart and bet amount.
		String carried = new JSONObject(new JSONObject().put("JsonData", escaped).toString()).getString("JsonData");
		JSONObject back = new JSONObject(carried.replace("\\\"", "\""));
		assertEquals("1234567_3456789", back.getString("chart"));
		assertEquals(15.0, back.getDouble("bet_amt"), 0);
	}
}
