/*
 * Sends a driver-rating message as a form-encoded POST to an email-sending endpoint. The URL comes
 * from the system property "inglimo.email.url", with a built-in default. The constructor captures
 * the subject and body; prepareTheRequest adds them with the company GUID resource and the stored
 * logged-in user's username and password; handleTheResult reduces the JSON reply to a boolean.
 */
package com.ixtenia.limoanywherenew.rest;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class defines which path should be used, defines the request method
 * and sets which type of data should be send to the server.
 */
public class RateDriverProcessor extends RestProcessor {

    /**
     * Read once when the class is initialised, so a property set later has no effect.
     */
    private static final String SEND_RATE_URL = System.getProperty("inglimo.email.url", "https://manage.example/api/Email/Send");

    private String subject;
    private String body;

    public RateDriverProcessor(String subject, String body) {
        this.subject = subject;
        this.body = body;
    }

    @Override
    public String setPath() {
        return SEND_RATE_URL;
    }

    @Override
    public RequestMethod setRequestMethod() {
        return RequestMethod.POST;
    }

    @Override
    protected void prepareTheRequest() {

        // Specify the request header
        addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        addParam("companyId", AppConfiguration.CONTEXT.getString(R.string.guid));
        addParam("subject", subject);
        addParam("body", body);

        // The credentials sent come from the account stored as logged in, not from the constructor
        // arguments.
        Account acc = PrefsManager.getLoggedInUser(AppConfiguration.CONTEXT);
        addParam("UserName", acc.getUsername());
        addParam("password", acc.getPassword());
    }

    @Override
    protected boolean handleTheResult(String result) {

        // Stays false when the reply is not valid JSON, lacks "success", or holds a non-boolean
        // value there, because getBoolean then throws a JSONException that is caught below.
        boolean success = false;

        try {
            JSONObject responseJSON = new JSONObject(result);

            if (responseJSON.has("success")) {
                success = responseJSON.getBoolean("success");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    
}
