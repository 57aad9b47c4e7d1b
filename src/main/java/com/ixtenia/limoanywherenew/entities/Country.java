package com.ixtenia.limoanywherenew.entities;

import java.io.Serializable;

/**
 * A country as listed by the SOAP service. It is Serializable, not Parcelable, because
 * CountryListActivity returns it with putExtra(String, Serializable) and CreateAccoutActivity
 * reads it with getSerializableExtra.
 */
public class Country implements Serializable {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String countryCode;
	private String countryName;
	private int countryId;

	public Country(String countryCode, String countryName, int countryId) {
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.countryId = countryId;
	}

	/**
	 * The code, not the name, is what an account sends as its country.
	 */
	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}
}
