package com.ixtenia.limoanywherenew.logic;

import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.soap.SoapServices;

/**
 * Asks the service to cancel the given ride.
 */
public class CancelRideTask extends CustomAsyncTask {
	
	private Ride ride;
	private boolean success;
	
	public CancelRideTask(CustomAsyncTaskAssistant customAsyncTaskAssistant, Ride ride) {
		super(customAsyncTaskAssistant);
		this.ride = ride;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		success = SoapServices.cancelRide(ride);
		return super.doInBackground(params);
	}
	
	/**
	 * False until doInBackground has run.
	 */
	public boolean isSuccess() {
		return success;
	}
}
