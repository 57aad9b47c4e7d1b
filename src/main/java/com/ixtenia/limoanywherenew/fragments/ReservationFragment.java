package com.ixtenia.limoanywherenew.fragments;

import com.ixtenia.limoanywherenew.entities.Reservation;

/**
 * Base implementation for a reservation fragment. It contains the actual <code>Reservation</code> object and a <code>getter</code> and
 * <code>setter</code> method for it. The <code>Reservation</code> object is accesed by all the subclasses.
 * 
 */
public abstract class ReservationFragment extends SwitchFragment {

	/**
	 * Shared by all subclasses. It stays null until setReservation is called, and getReservation
	 * returns this same reference.
	 */
	protected Reservation reservation;

	
	/**
	 * Returns the <code>Reservation</code> object
	 * 
	 * @return A <code>Reservation</code> object
	 */
	public Reservation getReservation() {
		return reservation;
	}

	/**
	 * Sets the reservation
	 * 
	 * @param reservation
	 *            A <code>Reservation</code> object
	 */
	public void setReservation(Reservation reservation) {
		this.reservation = reservation;
	}

}
