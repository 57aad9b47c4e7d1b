/*
 * Fetches the airport list from the SOAP service in a background task. The list stays null until
 * doInBackground has run and then holds whatever the service returned.
 */
package com.ixtenia.limoanywherenew.logic;

import com.ixtenia.limoanywherenew.entities.Airport;
import com.ixtenia.limoanywherenew.soap.SoapServices;

import java.util.List;

public class LoadAirports extends CustomAsyncTask {
	List<Airport> listAirports;

	public LoadAirports(CustomAsyncTaskAssistant customAsyncTaskAssistant) {
		super(customAsyncTaskAssistant);
		listAirports = null;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		listAirports = SoapServices.getAirports();
		return null;
	}

	public List<Airport> getListAirports() {
		return listAirports;
	}
}
