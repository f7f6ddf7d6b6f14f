/*
 * Holds one bet's numbers and game id. Two bets count as equal when only their bet numbers match.
 */
package models;

public class BetInfo {

	private String betNo;
	private String singleNo;
	private String gmId;

	public String getBetNo() {
		return betNo;
	}

	public void setBetNo(String betNo) {
		this.betNo = betNo;
	}

	public String getSingleNo() {
		return singleNo;
	}

	public void setSingleNo(String singleNo) {
		this.singleNo = singleNo;
	}

	public String getGmId() {
		return gmId;
	}

	public void setGmId(String gmId) {
		this.gmId = gmId;
	}

	@Override
	public boolean equals(Object object) {
		boolean sameSame = false;

		if (object != null && object instanceof BetInfo) {
			// Two null bet numbers count as a match. A null argument or any non-BetInfo object
			// leaves the result false.
			if (this.getBetNo() == null ? ((BetInfo) object).getBetNo() == null
					: this.getBetNo().equals(((BetInfo) object).getBetNo()))
				sameSame = true;
			else
				sameSame = false;
		}

		return sameSame;
	}
}
