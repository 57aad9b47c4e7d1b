/*
 * Sends a new credit card to the SOAP service under the user ID stored in preferences, on a
 * background thread. The outcome is kept for isSuccess to report once the task has run.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.ixtenia.limoanywherenew.entities.FullCreditCard;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;

public class SaveCreditCard extends CustomAsyncTask {
	
	private boolean success;

	private Context context;

	private FullCreditCard creditCard;
	
	public SaveCreditCard(CustomAsyncTaskAssistant ata, Context context, FullCreditCard creditCard) {
		super(ata);

		this.context = context;
		this.creditCard = creditCard;
	}

	@Override
	protected Void doInBackground(Void... params) {
	
		// Stays false until this call returns, so isSuccess is meaningful only after the task has
		// finished.
		success = SoapServices.addNewCreditCard(creditCard, PrefsManager.getUserID(context));
		
		return super.doInBackground(params);
	}
	
	public boolean isSuccess() {
		return success;
	}
}
