/*
 * Sends a driver rating message on a background thread and records whether the request succeeded.
 * The subject and body come from string resources, with the customer name, driver name, star count
 * and feedback filled into the body.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.rest.RateDriverProcessor;

public class SendRateDriverMailTask extends CustomAsyncTask {
	
	private boolean success;
	private Context context;
	
	private int stars;
	private String feedback;
	private String customerFullname;
	private String driverName;

	public SendRateDriverMailTask(CustomAsyncTaskAssistant ata, Context context, String customerFullname, String driverName, int stars,
			String feedback) {
		super(ata);
		this.context = context;
		this.customerFullname = customerFullname;
		this.driverName = driverName;
		this.stars = stars;
		this.feedback = feedback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		// The body resource must take its format arguments in this order: customer name, driver
		// name, stars, feedback. A mismatch with the resource would throw at format time.
		RateDriverProcessor rdp = new RateDriverProcessor(context.getString(R.string.rate_driver_subject), 
				String.format(context.getString(R.string.rate_driver_body), customerFullname, driverName, stars, feedback));
		
		success = rdp.executeRequest();

		return super.doInBackground(params);
	}
	
	public boolean isSuccess() {
		return success;
	}
}
