package models;

import java.util.Comparator;

public class ComboHistoryComparator implements Comparator<ComboHistory> {

	@Override
	public int compare(ComboHistory lhs, ComboHistory rhs) {
		// Sorts by formatted text, which starts with the day number, so it is not chronological
		// across months or years.
		return lhs.getDrawtime().compareTo(rhs.getDrawtime());
	}
}
