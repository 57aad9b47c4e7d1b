/*
 * Asks the SOAP service for the time details of one ride in the background and keeps whether the
 * call succeeded, which isSuccess reads once the task has run.
 */
package com.ixtenia.limoanywherenew.logic;

import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.soap.SoapServices;

public class GetTimeDetailsTask extends CustomAsyncTask {
	
	private Ride ride;
	private boolean success;
	
	public GetTimeDetailsTask(CustomAsyncTaskAssistant customAsyncTaskAssistant, Ride ride) {
		super(customAsyncTaskAssistant);
		this.ride = ride;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		success = SoapServices.getTimeDetails(ride);
		return super.doInBackground(params);
	}
	
	public boolean isSuccess() {
		return success;
	}
}
