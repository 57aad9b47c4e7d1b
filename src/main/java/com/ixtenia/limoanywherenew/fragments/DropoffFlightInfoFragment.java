/*
 * Fills in the drop-off side of FlightInfoFragment: on confirm, the inherited selected airline and
 * flight number become the reservation's drop-off values and SELECT_DROPOFF is marked finished,
 * while the screen title and airport name come from the drop-off resources and airport.
 */
package com.ixtenia.limoanywherenew.fragments;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.ReservationPhase;
import com.ixtenia.limoanywherenew.entities.ServiceType;

public class DropoffFlightInfoFragment extends FlightInfoFragment
{

	@Override
	protected void setupReservationAfterConfirmClick()
	{
		reservation.setDropoffAirline( selectedAirline );
		reservation.setDropoffFlightNumber( flightNumber );
		// An existing AIRPORT_PICKUP service type is kept; any other type becomes AIRPORT_DROPOFF.
		if( reservation.getServiceType() != ServiceType.AIRPORT_PICKUP )
			reservation.setServiceType( ServiceType.AIRPORT_DROPOFF );
		reservation.setPhaseFinished( ReservationPhase.SELECT_DROPOFF, true );
	}

	@Override
	protected int returnAirportTitle()
	{
		return R.string.ffi_airport_dropoff_title;
	}

	@Override
	protected String returnAirportName()
	{
		return reservation.getDropoffAirport().toString();
	}

	@Override
	public void onSwitchingBack()
	{
	}

	@Override
	public void onMovingForward()
	{
	}

}
