/*
 * Airport-pickup version of the flight-info screen. On confirm it stores the chosen airline and
 * flight number as the pickup flight, sets the service type to AIRPORT_PICKUP and marks the pickup
 * phase finished. The title and airport name shown come from the pickup side of the reservation.
 */
package com.ixtenia.limoanywherenew.fragments;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.ReservationPhase;
import com.ixtenia.limoanywherenew.entities.ServiceType;

public class PickupFlightInfoFragment extends FlightInfoFragment {

	@Override
	protected void setupReservationAfterConfirmClick() {
		reservation.setPickupAirline(selectedAirline);
		reservation.setPickupFlightNumber(flightNumber);
		reservation.setServiceType(ServiceType.AIRPORT_PICKUP);
		reservation.setPhaseFinished(ReservationPhase.SELECT_PICKUP, true);
	}

	@Override
	protected int returnAirportTitle() {
		return R.string.ffi_airport_pickup_title;
	}

	@Override
	protected String returnAirportName() {
		return reservation.getPickupAirport().toString();
	}

	@Override
	public void onSwitchingBack() {

	}

	@Override
	public void onMovingForward() {

	}
}
