/*
 * Form screen that either registers a new account or edits the logged-in one, chosen by
 * PrefsManager.isUserLoggedIn. Field values are checked in order, copied into an Account and sent
 * by a CreateAccount or UpdateAccount task. This activity is their CustomAsyncTaskAssistant: it
 * shows the header progress bar on start and acts on the outcome when they finish. The country
 * field opens CountryListActivity for a result and receives the chosen country's code. When logged
 * in, the header's left icon toggles the side drawer; otherwise it leaves the screen.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainButton;
import com.ixtenia.limoanywherenew.customviews.MainMenu;
import com.ixtenia.limoanywherenew.customviews.SimpleEditText;
import com.ixtenia.limoanywherenew.customviews.SimpleSideDrawer;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.entities.Country;
import com.ixtenia.limoanywherenew.logic.CreateAccount;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.UpdateAccount;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.StringUtil;
import com.ixtenia.limoanywherenew.util.Util;

public class CreateAccoutActivity extends Activity implements IxteniaHeaderActions, MainMenu.MainMenuHelper, CustomAsyncTaskAssistant {

	private static final int PASSWORD_LENGTH = 8;
	/**
	 * Matched in onActivityResult to recognise the result coming back from the country picker.
	 */
	public static final int REQUEST_CODE_COUNTRY = 1000;

	/**
	 * The running tasks are kept so that a back press can cancel them; both stay null until the
	 * confirm button first starts one.
	 */
	private CreateAccount createAccount;
	private UpdateAccount updateAccount;

	private SimpleSideDrawer sideMenu;
    private MainMenu mainMenu;
    
	// views
	private SimpleEditText etFirstName;
	private SimpleEditText etLastName;
	private SimpleEditText etAddress;
	private SimpleEditText etCity;
	private SimpleEditText etState;
	private SimpleEditText etZip;
	private SimpleEditText etCountry;
	private SimpleEditText etPhone;
	private SimpleEditText etEmail;
	private SimpleEditText etPassword;
	private SimpleEditText etRepeatPassword;

	// this holds the data to be sent
	private Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_accout);
		header.initialize((IxteniaHeader) findViewById(R.id.create_account_header));
		sideMenu = new SimpleSideDrawer(this, (int) getResources().getDimension(R.dimen.min_field_height));
		sideMenu.setLeftBehindContentView(R.layout.side_menu_holder);

        mainMenu = (MainMenu) findViewById(R.id.smh_main_menu);
        mainMenu.setActivity(this);
        
		etFirstName = (SimpleEditText) findViewById(R.id.create_account_firstname_et);
		etLastName = (SimpleEditText) findViewById(R.id.create_account_lastname_et);
		etAddress = (SimpleEditText) findViewById(R.id.create_account_address_et);
		etCity = (SimpleEditText) findViewById(R.id.create_account_city_et);
		etState = (SimpleEditText) findViewById(R.id.create_account_state_et);
		etZip = (SimpleEditText) findViewById(R.id.create_account_zip_et);
		etCountry = (SimpleEditText) findViewById(R.id.create_account_country_et);
        // The country is not typed in; a click launches the picker, and onActivityResult fills the
        // field.
        etCountry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateAccoutActivity.this, CountryListActivity.class);
				
				startActivityForResult(intent, REQUEST_CODE_COUNTRY);
				
			}
		});
		etPhone = (SimpleEditText) findViewById(R.id.create_account_phone_et);
		etEmail = (SimpleEditText) findViewById(R.id.create_account_email_et);
		etPassword = (SimpleEditText) findViewById(R.id.create_account_password_et);
		etRepeatPassword = (SimpleEditText) findViewById(R.id.create_account_repeat_password_et);

		// In update mode the stored user is loaded, the header and button switch to update
		// wording, and fillData copies the user into the fields. In create mode account stays null
		// until validation builds it.
		if (PrefsManager.isUserLoggedIn(this)) {
			account = PrefsManager.getLoggedInUser(this);
			header.setLeftIcon(R.drawable.ic_menu);
			header.setTitle(R.string.update_account_title);
			((MainButton) findViewById(R.id.create_account_confirm_button)).setText(R.string.update_account_button);
			fillData();
		}
	}

	@Override
	public void toggleLeftDrawer() {
		sideMenu.toggleLeftDrawer();
	}

	@Override
	public void onBackPressed() {
		// The drawer is closed first if open. Leaving the screen cancels whichever task exists,
		// and the null checks cover the case where none was started.
		if (!sideMenu.isClosed())
			sideMenu.closeLeftSide();
		else {
			if (createAccount != null)
				createAccount.cancel(true);
			if (updateAccount != null)
				updateAccount.cancel(true);
			super.onBackPressed();
		}
	}

	@Override
	public void leftIconClicked() {
		// A logged-in user gets the menu icon and the drawer; a new user leaving here returns
		// RESULT_OK to the caller.
		if (PrefsManager.isUserLoggedIn(this)) {
			sideMenu.toggleLeftDrawer();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void rightTextClicked() {
	}

	/**
	 * Needs account to be set, so it is only called after getLoggedInUser. Both password fields
	 * get the stored password, so the match check passes if neither is edited.
	 */
	private void fillData() {
		etFirstName.setText(account.getFirstName());
		etLastName.setText(account.getLastName());
		etAddress.setText(account.getAddress());
		etCity.setText(account.getCity());
		etState.setText(account.getState());
		etZip.setText(account.getZip());
		etCountry.setText(account.getCountry());
		etPhone.setText(account.getPhone());
		etEmail.setText(account.getEmail());
		etPassword.setText(account.getPassword());
		etRepeatPassword.setText(account.getPassword());
	}

	/**
	 * Checks the fields top to bottom and stops at the first failure, showing a toast and the
	 * wrong-value icon on that field only. For example, with both city and zip empty, only city is
	 * reported. Email is the only field with a format check beyond emptiness. Only when every
	 * check passes is account written.
	 */
	private boolean collectAndValidateData() {

		String firstName = etFirstName.getText().toString();
		if (StringUtil.isStringEmpty(firstName)) {
			Toast.makeText(this, R.string.firstname_cannot_be_empty, Toast.LENGTH_LONG).show();
			etFirstName.showWrongValueIcon();
			return false;
		}

		String lastName = etLastName.getText().toString();
		if (StringUtil.isStringEmpty(lastName)) {
			Toast.makeText(this, R.string.lastname_cannot_be_empty, Toast.LENGTH_LONG).show();
			etLastName.showWrongValueIcon();
			return false;
		}

		String address = etAddress.getText().toString();
		if (StringUtil.isStringEmpty(address)) {
			Toast.makeText(this, R.string.address_cannot_be_empty, Toast.LENGTH_LONG).show();
			etAddress.showWrongValueIcon();
			return false;
		}

		String city = etCity.getText().toString();
		if (StringUtil.isStringEmpty(city)) {
			Toast.makeText(this, R.string.city_cannot_be_empty, Toast.LENGTH_LONG).show();
			etCity.showWrongValueIcon();
			return false;
		}

		String state = etState.getText().toString();
		if (StringUtil.isStringEmpty(state)) {
			Toast.makeText(this, R.string.state_cannot_be_empty, Toast.LENGTH_LONG).show();
			etState.showWrongValueIcon();
			return false;
		}

		String zip = etZip.getText().toString();
		if (StringUtil.isStringEmpty(zip)) {
			Toast.makeText(this, R.string.zip_cannot_be_empty, Toast.LENGTH_LONG).show();
			etZip.showWrongValueIcon();
			return false;
		}

		String country = etCountry.getText().toString();
		if (StringUtil.isStringEmpty(country)) {
			Toast.makeText(this, R.string.country_cannot_be_empty, Toast.LENGTH_LONG).show();
			etCountry.showWrongValueIcon();
			return false;
		}

		String phone = etPhone.getText().toString();
		if (StringUtil.isStringEmpty(phone)) {
			Toast.makeText(this, R.string.phone_cannot_be_empty, Toast.LENGTH_LONG).show();
			etPhone.showWrongValueIcon();
			return false;
		}

		String email = etEmail.getText().toString();
		if (StringUtil.isStringEmpty(email)) {
			Toast.makeText(this, R.string.email_cannot_be_empty, Toast.LENGTH_LONG).show();
			etEmail.showWrongValueIcon();
			return false;
		}
		// The format check runs only after the non-empty check, so an empty email gets the "cannot
		// be empty" message instead.
		if (!Util.isValidEmail(email)) {
			Toast.makeText(this, R.string.email_not_valid, Toast.LENGTH_LONG).show();
			etEmail.showWrongValueIcon();
			return false;
		}

		String password = etPassword.getText().toString();
		if (StringUtil.isStringEmpty(password)) {
			Toast.makeText(this, R.string.password_cannot_be_empty, Toast.LENGTH_LONG).show();
			etPassword.showWrongValueIcon();
			return false;
		}

		String repeatePassword = etRepeatPassword.getText().toString();
		if (StringUtil.isStringEmpty(repeatePassword)) {
			Toast.makeText(this, R.string.repeate_password_cannot_be_empty, Toast.LENGTH_LONG).show();
			etRepeatPassword.showWrongValueIcon();
			return false;
		}
		// Exact, case-sensitive comparison; the icon is put on the repeat field, not the first
		// password field.
		if (!password.equals(repeatePassword)) {
			Toast.makeText(this, R.string.passwords_dont_match, Toast.LENGTH_LONG).show();
			etRepeatPassword.showWrongValueIcon();
			return false;
		}

		// everything is in place, build the account if user is not logged in, or update it if he is
		if (PrefsManager.isUserLoggedIn(this)) {

			// In update mode the existing Account object is changed in place, so any of its data
			// not set here keeps the stored value.
			account.setFirstName(firstName);
			account.setLastName(lastName);
			account.setAddress(address);
			account.setCity(city);
			account.setState(state);
			account.setZip(zip);
			account.setCountry(country);
			account.setPhone(phone);
			account.setEmail(email);
			account.setPassword(password);
			account.setConfirmedPassword(repeatePassword);
		} else {
			// In create mode a fresh Account is built from the field values.
			account = new Account(firstName, lastName, address, city, state, zip, country, phone, email, password, repeatePassword);
		}

		return true;
	}

	// clicked method
	public void createButtonClicked(View v) {
		// try to collect data
		if (collectAndValidateData()) {
			// After validation passes, account has been set, so the login state picks the task:
			// logged in runs UpdateAccount, logged out runs CreateAccount.
			if (PrefsManager.isUserLoggedIn(this) || account == null) {
				// Each press replaces the field with a new task, so a back press can cancel only
				// the most recent one.
				updateAccount = new UpdateAccount(this, account);
				updateAccount.execute();
			} else {
				createAccount = new CreateAccount(this, account);
				createAccount.execute();
			}
		}
	}

	// AsyncTask communication

	@Override
	public void onPreExecute(CustomAsyncTask cat) {
		// The progress bar is shown for either task type.
		header.showProgressBar(true);
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {
	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {
		// Progress is hidden first for either task type, then the task's class decides how the
		// result is handled.
		header.showProgressBar(false);
		// A successful create stores the account as the logged-in user and finishes with
		// LoginActivity.RESULT_ACCOUNT_CREATED.
		if (cat instanceof CreateAccount) {
			if (((CreateAccount) cat).isSuccess()) {
				PrefsManager.setUserLoggedIn(getApplicationContext(), account);
				setResult(LoginActivity.RESULT_ACCOUNT_CREATED);
				finish();
			} else {
				// On a failed create the confirm button is set visible and an error toast is
				// shown; the screen stays open so the user can resubmit.
				findViewById(R.id.create_account_confirm_button).setVisibility(View.VISIBLE);
				Toast.makeText(this, R.string.create_account_error, Toast.LENGTH_LONG).show();
			}
		}
		if (cat instanceof UpdateAccount) {
			// After an update the screen stays open whatever the outcome, and the confirm button
			// is set visible again.
			findViewById(R.id.create_account_confirm_button).setVisibility(View.VISIBLE);
			if (((UpdateAccount) cat).isSuccess()) {
				// The edited account becomes the stored logged-in user.
				PrefsManager.setUserLoggedIn(this, account);
				Toast.makeText(this, R.string.update_account_successfull, Toast.LENGTH_LONG).show();
			} else {
				// On failure the in-memory account is reset to the stored user; the fields still
				// show the edited text.
				account = PrefsManager.getLoggedInUser(this);
				Toast.makeText(this, R.string.update_account_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onCancelled(CustomAsyncTask cat) {
		// A cancelled task only hides progress; no result is set and the screen is not finished.
		header.showProgressBar(false);
	}

	@Override
	public void updateNumberOfReservations(int number) {
		mainMenu.setNumberOfReservations(number);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		 // resultCode is not checked. The picker's cancel path sends no data intent, so the null
		 // check is what skips it.
		 if (requestCode == REQUEST_CODE_COUNTRY
				&& data != null) {
			Country country = (Country) data
					.getSerializableExtra(CountryListActivity.EXTRA_COUNTRY);
			if (country != null) {
				// The field gets the country code, not a name, and that code is what validation
				// copies into account.
				etCountry.setText(country.getCountryCode());
			}
		}
	}
	
}
