package com.ixtenia.limoanywherenew.entities;

import java.io.Serializable;

/**
 * What the service returns for a booked trip. Serializable because Reservation holds it.
 */
public class ImportReservationResponse implements Serializable {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String passengerFirstName;
	private String passengerLastName;
	private String tripConfirmationNumber;

	/**
	 * Takes the service's TripPassFName, TripPassLName and TripConfirmationNumber, in that order.
	 */
	public ImportReservationResponse(String passengerFirstName, String passengerLastName,
			String tripConfirmationNumber) {
		this.passengerFirstName = passengerFirstName;
		this.passengerLastName = passengerLastName;
		this.tripConfirmationNumber = tripConfirmationNumber;
	}

	public String getTripConfirmationNumber() {
		return tripConfirmationNumber;
	}
}
