/*
 * Holds one combo history row of text fields and a draw time. The constructor stores the fields
 * and then passes the draw time through setDrawtime, which parses the server text and rewrites it
 * for display. ComboHistoryComparator reads the result back with the same display pattern.
 */
package models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ComboHistory {

	String drawtime;
	String mop;
	String mopsd;
	String mcl;
	String mclsd;
	String mcbamt;
	
	public ComboHistory(String mop,String mopsd,String mcl,String mclsd, String mcbamt,String drawtime){
		this.mop = mop;
		this.mopsd = mopsd;
		this.mcl = mcl;
		this.mclsd = mclsd;
		this.mcbamt = mcbamt;
		setDrawtime(drawtime);
	}
	
	public String getMcbamt() {
		return mcbamt;
	}

	public void setMcbamt(String mcbamt) {
		this.mcbamt = mcbamt;
	}

	public String getDrawtime() {
		return drawtime;
	}

	/**
	 * 
	 * @param drawtime in format MM/dd/yyyy hh:mm:ss aa
	 */
	public void setDrawtime(String drawtime) {
		// A parse failure keeps the server's text as it came.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
		
		// This initial value is never used: it is either replaced by the parse result or the
		// method returns.
		Date convertedDate = new Date();
		try {
			// A null drawtime makes parse throw NullPointerException, which this catch does not
			// handle.
			convertedDate = dateFormat.parse(drawtime);
		} catch (ParseException e) {
			e.printStackTrace();
			this.drawtime = drawtime;
			return;
		}
		// The output pattern uses the device's default locale, so month names and AM/PM markers
		// follow that locale. Text that could not be parsed stays as it came and sorts first in
		// ComboHistoryComparator.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss aa");
		this.drawtime = sdf.format(convertedDate);
	}

	public String getMclsd() {
		return mclsd;
	}

	public void setMclsd(String mclsd) {
		this.mclsd = mclsd;
	}

	public String getMopsd() {
		return mopsd;
	}

	public void setMopsd(String mopsd) {
		this.mopsd = mopsd;
	}

	public String getMop() {
		return mop;
	}

	public void setMop(String mop) {
		this.mop = mop;
	}

	public String getMcl() {
		return mcl;
	}

	public void setMcl(String mcl) {
		this.mcl = mcl;
	}
}
