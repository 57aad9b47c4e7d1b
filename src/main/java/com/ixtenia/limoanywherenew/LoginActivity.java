package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.SimpleEditText;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;
import com.ixtenia.limoanywherenew.util.StringUtil;

/**
 * Logs the user in by user name or e-mail and password, and stores the account as the logged-in
 * user. The link below the button opens the forgotten-login screen, and the footer opens account
 * creation; a successful create counts as logged in.
 */
public class LoginActivity extends Activity implements IxteniaHeaderActions, CustomAsyncTaskAssistant {

	/** Request code for CreateAccoutActivity. */
	public static final int REQUEST_CODE_SIGN_UP = 1001;
	/** CreateAccoutActivity's result after it has created the account and logged the user in. */
	public static final int RESULT_ACCOUNT_CREATED = 64465;

	private SimpleEditText etUsername;
	private SimpleEditText etPassword;

	private Login login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		header.initialize((IxteniaHeader) findViewById(R.id.login_header));

		etUsername = (SimpleEditText) findViewById(R.id.login_username_edittext);
		etPassword = (SimpleEditText) findViewById(R.id.login_password_edittext);

		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginClicked();
			}
		});

		findViewById(R.id.login_forgot_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
			}
		});

		findViewById(R.id.login_footer_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, CreateAccoutActivity.class), REQUEST_CODE_SIGN_UP);
			}
		});
	}

	private void loginClicked() {
		String username = etUsername.getText().toString().trim();
		String password = etPassword.getText().toString();

		if (StringUtil.isStringEmpty(username)) {
			Toast.makeText(this, R.string.username_cannot_be_empty, Toast.LENGTH_LONG).show();
			etUsername.showWrongValueIcon();
			return;
		}
		if (StringUtil.isStringEmpty(password)) {
			Toast.makeText(this, R.string.password_cannot_be_empty, Toast.LENGTH_LONG).show();
			etPassword.showWrongValueIcon();
			return;
		}

		if (login == null || !login.isRunning()) {
			login = new Login(this, username, password);
			login.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from account creation means the user left it without an account.
		if (requestCode == REQUEST_CODE_SIGN_UP && resultCode == RESULT_ACCOUNT_CREATED)
			finish();
	}

	@Override
	public void onBackPressed() {
		if (login != null)
			login.cancel(true);
		super.onBackPressed();
	}

	@Override
	public void leftIconClicked() {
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
		Account account = ((Login) cat).account;
		if (account != null) {
			PrefsManager.setUserLoggedIn(this, account);
			finish();
		} else
			Toast.makeText(this, R.string.login_unsuccessful, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancelled(CustomAsyncTask cat) {
		header.showProgressBar(false);
	}

	/**
	 * Logs in, then reads the whole account. The account keeps the user name and password, which
	 * the driver rating sends later. account stays null when either call fails.
	 */
	private static class Login extends CustomAsyncTask {

		private String username;
		private String password;
		private Account account;

		public Login(CustomAsyncTaskAssistant assistant, String username, String password) {
			super(assistant);
			this.username = username;
			this.password = password;
		}

		@Override
		protected Void doInBackground(Void... params) {
			Account loggedIn = SoapServices.login(username, password);
			if (loggedIn != null && SoapServices.getFirstAccountByAccountNumber(loggedIn)) {
				loggedIn.setUsername(username);
				loggedIn.setPassword(password);
				account = loggedIn;
			}
			return super.doInBackground(params);
		}
	}
}
