package models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
		// A parse failure keeps the current time, so a bad drawtime shows as now rather than
		// failing.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		
		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(drawtime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Output drops the AM/PM marker with a 12-hour clock, so 01:00 PM and 01:00 AM format the
		// same.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss");
		String str = sdf.format(convertedDate);
		this.drawtime = str;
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
