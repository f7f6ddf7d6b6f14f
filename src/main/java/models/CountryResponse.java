package models;

import java.util.LinkedList;
import java.util.List;

public class CountryResponse {

	private boolean isSuccess;

	private List<Country> countryList;

	public List<Country> getNataCenter() {
		return countryList;
	}

	/**
	 * The list is created lazily on first add, so getNataCenter returns null until something is
	 * added.
	 */
	public void add(Country countryItem) {
		if (countryList == null) {
			countryList = new LinkedList<Country>();
		}
		countryList.add(countryItem);
	}
}
