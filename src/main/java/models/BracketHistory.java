/*
 * Holds one bracket bet row as strings for display. The constructor parses the draw time with the
 * English month/day/year pattern and stores it as day, short month and year, without the time of
 * day.
 */
package models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BracketHistory {
	String amount;
	String date;
	String openNumber;
	String closeNumber;

	/**
	 * @param drawtime in format MM/dd/yyyy hh:mm:ss aa
	 */
	public BracketHistory(String amount, String drawtime, String openNumber, String closeNumber) {
		this.amount = amount;
		this.openNumber = openNumber;
		this.closeNumber = closeNumber;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(drawtime);
		} catch (ParseException e) {
			e.printStackTrace();
			// Returning here leaves the unparsed input as the date, so text such as "yesterday" is
			// shown unchanged.
			this.date = drawtime;
			return;
		}
		this.date = new SimpleDateFormat("dd MMM yyyy").format(convertedDate);
	}

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public String getOpenNumber() {
		return openNumber;
	}

	public String getCloseNumber() {
		return closeNumber;
	}
}
