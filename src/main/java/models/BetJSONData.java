/*
 * Carries a list of bets with one bet amount as text. The getter returns the stored list itself.
 */
package models;

import java.util.ArrayList;

public class BetJSONData {

	ArrayList<BetInfo> betInfo;
	String bet_amt;

	public ArrayList<BetInfo> getBetInfo() {
		return betInfo;
	}

	public void setBetInfo(ArrayList<BetInfo> betInfo) {
		this.betInfo = betInfo;
	}

	public String getBet_amt() {
		return bet_amt;
	}

	public void setBet_amt(String bet_amt) {
		this.bet_amt = bet_amt;
	}

	
}
