package models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BetHistoryReport {

	String mbno;
	String mbsno;
	String bet_amt;
	String drawtime;
	
	public BetHistoryReport(String mbno,String mbsno,String bet_amt,String drawtime){
		this.mbno = mbno;
		this.mbsno = mbsno;
		this.bet_amt = bet_amt;
		setDrawtime(drawtime);
	}
	
	public String getMbno() {
		return mbno;
	}

	public void setMbno(String mbno) {
		this.mbno = mbno;
	}

	public String getMbsno() {
		return mbsno;
	}

	public void setMbsno(String mbsno) {
		this.mbsno = mbsno;
	}

	public String getBet_amt() {
		return bet_amt;
	}

	public void setBet_amt(String bet_amt) {
		this.bet_amt = bet_amt;
	}

	public String getDrawtime() {
		return drawtime;
	}

	/**
	 * 
	 * @param drawtime in format MM/dd/yyyy hh:mm:ss aa
	 */
	public void setDrawtime(String drawtime) {
		// Parsing uses the default locale, so the AM/PM marker must match it.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		
		Date convertedDate = new Date();
		// If parsing fails, the current time is kept and formatted instead, so a bad input
		// silently becomes today's date.
		try {
			convertedDate = dateFormat.parse(drawtime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		String str = sdf.format(convertedDate);
		this.drawtime = str;
	}
}
