package com.ixtenia.limoanywherenew.entities;

import com.ixtenia.limoanywherenew.util.StringUtil;

import java.io.Serializable;

/**
 * An address chosen for a trip or saved for the user (table address_limo). Serializable because
 * Reservation and Stop hold it.
 */
public class AddressLimo implements Serializable {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Row id in address_limo; 0 until the address is stored.
	 */
	private long db_id;
	private String name;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zip;
	private String country;
	private double latitude;
	private double longitude;

	/**
	 * All strings start null and numbers start at 0. Fields are filled through the setters.
	 */
	public AddressLimo() {
	}

	public long getDb_id() {
		return db_id;
	}

	public void setDb_id(long db_id) {
		this.db_id = db_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * The address on one line, shown in the search box and used as the calendar and share
	 * location. It is address1, preceded by the name and followed by city, state and zip, each
	 * joined with ", " and each left out when empty or already part of the text. For example
	 * "Staples Center, 1111 S Figueroa St, Los Angeles, CA, 90015". A geocoded address1 that
	 * already holds the whole address, or a name that is only the house number, adds nothing.
	 */
	@Override
	public String toString() {
		String text = join(StringUtil.EMPTY, address1);
		if (!StringUtil.isStringEmpty(name) && !text.contains(name.trim())) {
			text = join(name.trim(), text);
		}
		text = join(text, city);
		text = join(text, state);
		text = join(text, zip);
		return text;
	}

	/**
	 * Appends part to text after ", ", unless part is empty or text already contains it.
	 */
	private static String join(String text, String part) {
		if (StringUtil.isStringEmpty(part) || text.contains(part.trim())) {
			return text;
		}
		return text.length() == 0 ? part.trim() : text + ", " + part.trim();
	}
}
