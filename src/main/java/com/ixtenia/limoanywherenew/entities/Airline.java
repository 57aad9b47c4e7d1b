package com.ixtenia.limoanywherenew.entities;

import java.io.Serializable;

/**
 * An airline as listed by the SOAP service. Serializable because Reservation and Stop hold it.
 */
public class Airline implements Serializable {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;

	/**
	 * The code comes first, as in the service's AirlineCode and AirlineName.
	 */
	public Airline(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * The name, as shown in the airline list and search box. FlightInfoFragment compares it with
	 * the search text to tell whether the selection still matches.
	 */
	@Override
	public String toString() {
		return name;
	}
}
