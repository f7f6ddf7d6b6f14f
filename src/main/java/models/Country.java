/*
 * Holds a country's id, code and name, with no setters. The constructor takes the id before the
 * code.
 */
package models;

public class Country {

	private String CountryCode = "";
	private String CountryId = "";
	private String CountryName = "";

	public Country(String countryId, String countryCode, String countryName) {
		CountryId = countryId;
		CountryCode = countryCode;
		CountryName = countryName;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public String getCountryId() {
		return CountryId;
	}

	public String getCountryName() {
		return CountryName;
	}

}
