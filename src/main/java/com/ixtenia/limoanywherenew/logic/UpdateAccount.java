/*
 * Pushes the given account to the SOAP update call on a background thread. The returned success
 * flag is kept for isSuccess to read once the task has run.
 */
package com.ixtenia.limoanywherenew.logic;

import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.soap.SoapServices;

public class UpdateAccount extends CustomAsyncTask {
	
	private boolean success;

	private Account account;
	
	public UpdateAccount(CustomAsyncTaskAssistant ata, Account account) {
		super(ata);

		this.account = account;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		success = SoapServices.updateAccount(account);
		
		return super.doInBackground(params);
	}
	
	public boolean isSuccess() {
		return success;
	}
}
