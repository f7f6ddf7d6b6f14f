/*
 * Orders bet history rows by their date text, compared as plain strings.
 */
package models;

import java.util.Comparator;

public class BetHistoryComparator implements Comparator<BetHistory> {

	@Override
	public int compare(BetHistory lhs, BetHistory rhs) {
		return lhs.getDate().compareTo(rhs.getDate());
	}
}
