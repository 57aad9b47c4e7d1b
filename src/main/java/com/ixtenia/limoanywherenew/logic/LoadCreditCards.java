/*
 * Loads the credit cards on file for the stored user from the SOAP service in the background and
 * exposes them through getListCards, which returns null until the task has run.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.ixtenia.limoanywherenew.entities.CreditCard;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;

import java.util.List;

public class LoadCreditCards extends CustomAsyncTask {

	private Context context;
	private List<CreditCard> listCards;

	public LoadCreditCards(CustomAsyncTaskAssistant customAsyncTaskAssistant, Context context) {
		super(customAsyncTaskAssistant);
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// The lookup key is the stored user ID, not the account number that the other tasks here
		// send.
		listCards = SoapServices.getAccountCreditCards(PrefsManager.getUserID(context));
		return super.doInBackground(arg0);
	}

	public List<CreditCard> getListCards() {
		return listCards;
	}
}
