package com.ixtenia.limoanywherenew.logic;

import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.soap.SoapServices;

/**
 * Refreshes the account in place from the SOAP service by its account number. isSuccess is false
 * until that call returns true.
 */
public class GetAccount extends CustomAsyncTask {
	
	private boolean success;

	private Account account;
	
	public GetAccount(CustomAsyncTaskAssistant ata, Account account) {
		super(ata);

		this.account = account;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		success = SoapServices.getFirstAccountByAccountNumber(account);
		
		return super.doInBackground(params);
	}
	
	public boolean isSuccess() {
		return success;
	}
}
