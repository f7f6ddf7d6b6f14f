package models;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComboHistoryComparator implements Comparator<ComboHistory> {

	@Override
	public int compare(ComboHistory lhs, ComboHistory rhs) {
		// Compares the dates that the text stands for; text that is no such date
		// goes first.
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm:ss aa");
		Date left = format.parse(lhs.getDrawtime(), new ParsePosition(0));
		Date right = format.parse(rhs.getDrawtime(), new ParsePosition(0));
		if (left == null || right == null)
			return (left == null ? 0 : 1) - (right == null ? 0 : 1);
		return left.compareTo(right);
	}
}
