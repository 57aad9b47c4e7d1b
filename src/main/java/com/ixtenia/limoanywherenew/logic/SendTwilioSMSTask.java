/*
 * Sends an SMS with the given text to the given number on a background thread. It keeps the
 * processor's success flag so isSuccess can report it after the task has finished.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.ixtenia.limoanywherenew.rest.TwilioProcessor;

public class SendTwilioSMSTask extends CustomAsyncTask {

	private boolean success;
	
	private Context context;
	
	private String number;
	private String message;

	public SendTwilioSMSTask(CustomAsyncTaskAssistant ata, Context context, String number, String message) {
		super(ata);
		this.context = context;
		this.number = number;
		this.message = message;
	}
	
	@Override
	protected Void doInBackground(Void... params) {		

		TwilioProcessor tp = new TwilioProcessor(context, number, message);
		
		success = tp.executeRequest();
		
		return super.doInBackground(params);
	}
	
	public boolean isSuccess() {
		return success;
	}
}
