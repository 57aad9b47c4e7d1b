package com.ixtenia.limoanywherenew.logic;

import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.soap.SoapServices;

/**
 * Creates the account through the SOAP service, which writes the new account id and number back
 * into it, then reads the whole account back into it, as a log-in does. isSuccess is false until
 * the creation returns true.
 */
public class CreateAccount extends CustomAsyncTask {
	
	private boolean success;

	private Account account;
	
	public CreateAccount(CustomAsyncTaskAssistant ata, Account account) {
		super(ata);

		this.account = account;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		success = SoapServices.createAccount(account);
		if (success) {
			SoapServices.getFirstAccountByAccountNumber(account);
		}
		
		return super.doInBackground(params);
	}
	
	public boolean isSuccess() {
		return success;
	}
}
