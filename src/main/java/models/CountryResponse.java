package models;

import java.util.LinkedList;
import java.util.List;

public class CountryResponse {

	private boolean isSuccess;

	private List<Country> countryList;

	public List<Country> getCountryList() {
		return countryList;
	}

	/**
	 * The list is created lazily on first add, so getCountryList returns null until something is
	 * added.
	 */
	public void add(Country countryItem) {
		if (countryList == null) {
			countryList = new LinkedList<Country>();
		}
		countryList.add(countryItem);
	}
}
