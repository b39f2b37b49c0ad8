/*
 * Mutable holder for address-search input: free-text address, coordinates, country, state and
 * postal code, all stored as strings. Every field starts as null, and each setter overwrites its
 * field directly with no validation, so null or empty input is kept as given.
 */
package com.teldavo.widgets.map;

public class AddressLocatorData {
	private String searchAddress;
	/**
	 * Latitude and longitude are held as strings, so no numeric format or range is checked when
	 * they are set.
	 */
	private String searchLocationLat;
	private String searchLocationLon;
	private String searchLocationCountry;
	private String searchLocationState;
	private String searchPostalCode;

	public String getSearchAddress() {
		return searchAddress;
	}

	public String getSearchLocationCountry() {
		return searchLocationCountry;
	}

	public String getSearchLocationState() {
		return searchLocationState;
	}

	public String getSearchPostalCode() {
		return searchPostalCode;
	}

	public void setSearchAddress(String searchAddress) {
		this.searchAddress = searchAddress;
	}

	public void setSearchLocationCountry(String searchLocationCountry) {
		this.searchLocationCountry = searchLocationCountry;
	}

	public void setSearchLocationLat(String searchLocationLat) {
		this.searchLocationLat = searchLocationLat;
	}

	public void setSearchLocationLon(String searchLocationLon) {
		this.searchLocationLon = searchLocationLon;
	}

	public void setSearchLocationState(String searchLocationState) {
		this.searchLocationState = searchLocationState;
	}

	public void setSearchPostalCode(String searchPostalCode) {
		this.searchPostalCode = searchPostalCode;
	}
}
