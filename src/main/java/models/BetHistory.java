/*
 * Holds one history row of open and close numbers, and splits the start and end timestamp text
 * into a time part and a date part when it is built. Everything after construction goes through
 * plain getters and setters.
 */
package models;

public class BetHistory {

	private String timeStart;
	private String timeEnd;
	private String date;

	private String openNumber;
	private String openSingleNumber;

	private String closeNumber;
	private String closeSingleNumber;

	/**
	 * Each non-empty timestamp is split on single spaces. Tokens 3 and 4 become the time, and
	 * tokens 0 to 2 of the start timestamp become the date. For example, "a b c 10:30 AM" gives
	 * the time "10:30 AM" and the date "a b c". Text with fewer than five tokens throws
	 * ArrayIndexOutOfBoundsException, and null text throws NullPointerException.
	 */
	public BetHistory(String timeStart, String timeEnd, String date,
			String openNumber, String openSingleNumber, String closeNumber,
			String closeSingleNumber) {
		String[] timeStartString = null;
		if (timeStart.length() > 0){
			timeStartString = timeStart.split(" ");
			this.timeStart = timeStartString[3] + " " + timeStartString[4];
		}else
			this.timeStart = "";
		
		if(timeEnd.length() > 0){
			String[] timeEndString = timeEnd.split(" ");
			this.timeEnd = timeEndString[3] + " " + timeEndString[4];
		}else
			this.timeEnd = "";
		
		// The date is taken only from the start timestamp, so an empty start gives an empty date
		// even when the end timestamp is set.
		if(timeStartString != null && timeStartString.length > 0)
			this.date = timeStartString[0] + " " + timeStartString[1] + " " + timeStartString[2];
		else
			this.date = "";
		this.openNumber = openNumber;
		this.openSingleNumber = openSingleNumber;
		this.closeNumber = closeNumber;
		this.closeSingleNumber = closeSingleNumber;
	}

	/**
	 * Leaves every field null until a setter runs.
	 */
	public BetHistory() {
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOpenNumber() {
		return openNumber;
	}

	public void setOpenNumber(String openNumber) {
		this.openNumber = openNumber;
	}

	public String getOpenSingleNumber() {
		return openSingleNumber;
	}

	public void setOpenSingleNumber(String openSingleNumber) {
		this.openSingleNumber = openSingleNumber;
	}

	public String getCloseNumber() {
		return closeNumber;
	}

	public void setCloseNumber(String closeNumber) {
		this.closeNumber = closeNumber;
	}

	public String getCloseSingleNumber() {
		return closeSingleNumber;
	}

	public void setCloseSingleNumber(String closeSingleNumber) {
		this.closeSingleNumber = closeSingleNumber;
	}

}
