/*
 * Sends one reservation to the SOAP import service in the background, along with the account
 * number read from stored preferences through the context. It keeps the service's reply for
 * getResponse, which returns null until doInBackground has run.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.ixtenia.limoanywherenew.entities.ImportReservationResponse;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;

public class ImportReservationTask extends CustomAsyncTask {

	private Reservation reservation;
	private ImportReservationResponse response;
	private Context context;

	public ImportReservationTask(CustomAsyncTaskAssistant customAsyncTaskAssistant, Reservation reservation, Context context) {
		super(customAsyncTaskAssistant);
		this.reservation = reservation;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		response = SoapServices.importReservation(context, reservation, PrefsManager.getUserAccountNumber(context));
		return super.doInBackground(params);
	}

	public ImportReservationResponse getResponse() {
		return response;
	}
}
