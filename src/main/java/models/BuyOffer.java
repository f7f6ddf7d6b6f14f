/*
 * Holds a purchase offer's name, code, whole-number percent and description. The constructor
 * overwrites every field default, so a null argument leaves that field null rather than empty.
 */
package models;

public class BuyOffer {
	
	private String OfferName = "";
	private String OfferCode = "";
	/**
	 * Nothing here limits the range of this value.
	 */
	private int OfferPercent = 0;
	private String OfferDescription = "";
	
	
	
	public BuyOffer(String offername, String offercode, int offerpercent,
			String offerdescription) {
		OfferName = offername;
		OfferCode = offercode;
		OfferPercent = offerpercent;
		OfferDescription = offerdescription;
	}

	public String getOfferName() {
		return OfferName;
	}
	public void setOfferName(String offerName) {
		OfferName = offerName;
	}
	public String getOfferCode() {
		return OfferCode;
	}
	public void setOfferCode(String offerCode) {
		OfferCode = offerCode;
	}
	public int getOfferPercent() {
		return OfferPercent;
	}
	public void setOfferPercent(int offerPercent) {
		OfferPercent = offerPercent;
	}
	public String getOfferDescription() {
		return OfferDescription;
	}
	public void setOfferDescription(String offerDescription) {
		OfferDescription = offerDescription;
	}
}
