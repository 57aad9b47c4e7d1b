/*
 * Fetches the airline list from the SOAP service in a background task. The list stays null until
 * doInBackground has run and then holds whatever the service returned.
 */
package com.ixtenia.limoanywherenew.logic;

import com.ixtenia.limoanywherenew.entities.Airline;
import com.ixtenia.limoanywherenew.soap.SoapServices;

import java.util.List;

public class LoadAirlines extends CustomAsyncTask {
	List<Airline> listAirlines;

	public LoadAirlines(CustomAsyncTaskAssistant customAsyncTaskAssistant) {
		super(customAsyncTaskAssistant);
		listAirlines = null;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		listAirlines = SoapServices.getAirlines();
		return null;
	}

	public List<Airline> getListAirlines() {
		return listAirlines;
	}
}
