package com.ixtenia.limoanywherenew.logic;

import com.ixtenia.limoanywherenew.soap.SoapServices;

/**
 * Deletes the stored card with the given id through the SOAP service. isSuccess stays false until
 * the background call has returned true.
 */
public class DeleteCreditCard extends CustomAsyncTask {
	
	private boolean success;

	private int cardId;
	
	public DeleteCreditCard(CustomAsyncTaskAssistant ata, int cardId) {
		super(ata);

		this.cardId = cardId;
	}

	@Override
	protected Void doInBackground(Void... params) {
	
		success = SoapServices.deleteCreditCard(cardId);
		
		return super.doInBackground(params);
	}
	
	public boolean isSuccess() {
		return success;
	}
}
