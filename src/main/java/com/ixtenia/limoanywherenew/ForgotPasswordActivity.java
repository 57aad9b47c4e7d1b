/*
 * Takes the trimmed e-mail from the field, runs RetrieveLoginInfo in the background, and puts the
 * service's answer into the instruction text, or a fixed failure message when the answer is null.
 * The activity is the task's assistant, so the task reports its start, end and cancellation
 * through onPreExecute, onPostExecute and onCancelled, which turn the header's progress bar on and
 * off. A new task starts only when none is running, and leaving by the back key or the header's
 * left icon cancels the current one.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.SimpleEditText;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.soap.SoapServices;

/**
 * Asks the booking service to send the login information to the account's e-mail address, and
 * shows the service's answer in place of the instructions.
 */
public class ForgotPasswordActivity extends Activity implements IxteniaHeaderActions, CustomAsyncTaskAssistant {

	private SimpleEditText etEmail;
	private TextView tvText;

	private RetrieveLoginInfo retrieveLoginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		header.initialize((IxteniaHeader) findViewById(R.id.forgot_header));

		etEmail = (SimpleEditText) findViewById(R.id.forgot_email_edittext);
		tvText = (TextView) findViewById(R.id.forgot_text);

		findViewById(R.id.forgot_confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while the task runs is ignored, so only one request is in flight; a
				// finished task is replaced by a fresh one.
				if (retrieveLoginInfo == null || !retrieveLoginInfo.isRunning()) {
					// The address is read at tap time and trimmed, so surrounding spaces are not
					// sent.
					retrieveLoginInfo = new RetrieveLoginInfo(ForgotPasswordActivity.this, etEmail.getText().toString().trim());
					retrieveLoginInfo.execute();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Cancels a running lookup before the screen goes; the null check covers leaving before
		// any tap.
		if (retrieveLoginInfo != null)
			retrieveLoginInfo.cancel(true);
		super.onBackPressed();
	}

	@Override
	public void leftIconClicked() {
		// The header's left icon behaves exactly like the back key, cancel included.
		onBackPressed();
	}

	@Override
	public void rightTextClicked() {
	}

	@Override
	public void onPreExecute(CustomAsyncTask cat) {
		header.showProgressBar(true);
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {
	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {
		header.showProgressBar(false);
		// The cast holds because this activity is the assistant only of RetrieveLoginInfo tasks.
		String answer = ((RetrieveLoginInfo) cat).answer;
		if (answer != null)
			tvText.setText(answer);
		else
			tvText.setText(R.string.forgot_pass_retrieve_unsuccessful);
	}

	@Override
	public void onCancelled(CustomAsyncTask cat) {
		header.showProgressBar(false);
	}

	/**
	 * Sends the e-mail address; answer is the service's ResponseText, or null when the call failed.
	 */
	private static class RetrieveLoginInfo extends CustomAsyncTask {

		private String email;
		private String answer;

		public RetrieveLoginInfo(CustomAsyncTaskAssistant assistant, String email) {
			super(assistant);
			this.email = email;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The result, null on failure, stays in answer for onPostExecute to read.
			answer = SoapServices.retrieveLoginInfo("Email", email);
			return super.doInBackground(params);
		}
	}
}
