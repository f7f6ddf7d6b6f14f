package models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
		// The server's AM/PM markers are English, whatever the device's locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
		
		Date convertedDate = new Date();
		// If parsing fails, the server's text is kept as it came.
		try {
			convertedDate = dateFormat.parse(drawtime);
		} catch (ParseException e) {
			e.printStackTrace();
			this.drawtime = drawtime;
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		this.drawtime = sdf.format(convertedDate);
	}
}
