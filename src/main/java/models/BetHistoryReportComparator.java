package models;

import java.util.Comparator;

public class BetHistoryReportComparator implements Comparator<BetHistoryReport> {

	@Override
	public int compare(BetHistoryReport lhs, BetHistoryReport rhs) {
		// Compares the "dd MMM yyyy" text, so order is by day number then month name, not by
		// calendar date.
		return lhs.getDrawtime().compareTo(rhs.getDrawtime());
	}
}
