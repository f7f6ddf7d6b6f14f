/*
 * Holds one coin price plan: its name, id, base coin count, bonus coin count, price and currency
 * text. It also keeps a total coin count that is worked out once.
 */
package models;

public class PricePlan {
	
	private String CPName = "";
	private int CPCoins = 0;
	private int CPPrice = 0;
	private int CPDisCoins = 0;
	private String CPId = "";
	
	private int totalCoins = 0;
	private String currency = "";
	
	/**
	 * The currency comes before the id in the argument order.
	 */
	public PricePlan(String CPName, int CPCoins, int CPPrice, int CPDisCoins, String currencyString, String CPID) {
		this.CPName = CPName;
		this.CPCoins = CPCoins;
		this.CPPrice = CPPrice;
		this.CPDisCoins = CPDisCoins;
		
		// The total is fixed here as base plus bonus coins, so 100 and 20 give 120. Calling
		// setCPCoins or setCPDisCoins later does not change it.
		totalCoins = this.CPCoins + this.CPDisCoins;
		currency = currencyString;
		
		CPId = CPID; 
	}
	
	public String getCPId() {
		return CPId;
	}
	public void setCPId(String cPId) {
		CPId = cPId;
	}
	public String getCPName() {
		return CPName;
	}
	public void setCPName(String cPName) {
		CPName = cPName;
	}
	public int getCPCoins() {
		return CPCoins;
	}
	public void setCPCoins(int cPCoins) {
		CPCoins = cPCoins;
	}
	public int getCPPrice() {
		return CPPrice;
	}
	public void setCPPrice(int cPPrice) {
		CPPrice = cPPrice;
	}
	public int getCPDisCoins() {
		return CPDisCoins;
	}
	public void setCPDisCoins(int cPDisCoins) {
		CPDisCoins = cPDisCoins;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public int getTotalCoins() {
		return totalCoins;
	}
	
	public String getCurrency() {
		return currency;
	}
}
