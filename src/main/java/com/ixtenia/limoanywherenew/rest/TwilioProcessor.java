/*
 * Sends one SMS request as a form-encoded POST to the send URL, with the company id, phone number
 * and message text as params. The call counts as successful only when the reply is a JSON object
 * whose "success" value is true. A missing key or an unparseable body gives false.
 */
package com.ixtenia.limoanywherenew.rest;

import android.content.Context;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class TwilioProcessor extends RestProcessor {

	/**
	 * A system property of this name replaces the built-in send URL when it is set.
	 */
	private static final String SEND_SMS_URL = System.getProperty("inglimo.sms.url", "https://manage.company.example/api/Sms/Send");

	Context context;

	String number;
	String message;

	public TwilioProcessor(Context context, String number, String message) {
		this.context = context;
		this.number = number;
		this.message = message;
	}

	@Override
	public String setPath() {
		return SEND_SMS_URL;
	}

	@Override
	public RequestMethod setRequestMethod() {
		return RequestMethod.POST;
	}

	@Override
	protected void prepareTheRequest() {
		addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

		// The company id is read from a string resource through AppConfiguration.CONTEXT.
		addParam("companyId", AppConfiguration.CONTEXT.getString(R.string.guid));
		addParam("phoneNumber", number);
		addParam("messageText", message);
	}

	@Override
	protected boolean handleTheResult(String response) {
		try {
			JSONObject result = new JSONObject(response);
			// Without a "success" key the method falls through to false.
			if (result.has("success")) {
				return result.getBoolean("success");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

}
