/*
 * Drives the log-in, forgotten-login, sign-up and profile screens with Robolectric, typing into
 * fields and tapping buttons. Each test then checks the outcome in PrefsManager, in the latest
 * toast, in the screen's state or by asking SoapServices directly. setUp prepares every test the
 * same way, so a tap's task has reported its result by the time the tap returns.
 */
package com.ixtenia.limoanywherenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.logic.ConfigSyncTest;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;

/**
 * The account screens against the stand-in: log in, forgotten login, sign up and profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		// runTasksAtOnce comes last, so it governs the tasks that the screens start during each
		// test.
		FreshProcess.start();
		context = RuntimeEnvironment.getApplication();
		ConfigSyncTest.sync(context);
		Background.runTasksAtOnce();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * With runTasksAtOnce in force, a task started by the click finishes its background work
	 * inside performClick, and this idle hands its result to the screen.
	 */
	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Every field is filled and both password fields get the same value; only state is a
	 * parameter, so a test can leave exactly that one empty.
	 */
	private static void fillSignUp(Activity activity, String email, String state) {
		type(activity, R.id.create_account_firstname_et, "Ann");
		type(activity, R.id.create_account_lastname_et, "Lee");
		type(activity, R.id.create_account_address_et, "1 Main St");
		type(activity, R.id.create_account_city_et, "Boston");
		type(activity, R.id.create_account_state_et, state);
		type(activity, R.id.create_account_zip_et, "02110");
		type(activity, R.id.create_account_phone_et, "617-555-0100");
		type(activity, R.id.create_account_email_et, email);
		type(activity, R.id.create_account_password_et, "secret");
		type(activity, R.id.create_account_repeat_password_et, "secret");
	}

	/**
	 * Returns the screen so a test can check whether a successful log-in closed it.
	 */
	private Activity logIn(String username, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username_edittext, username);
		type(login, R.id.login_password_edittext, password);
		tap(login, R.id.login_button);
		return login;
	}

	@Test
	public void logInStoresTheWholeAccount() {
		Activity login = logIn("jmorgan", "harbor123");

		assertTrue(PrefsManager.isUserLoggedIn(context));
		Account account = PrefsManager.getLoggedInUser(context);
		assertEquals("Jordan", account.getFirstName());
		assertEquals("jmorgan", account.getUsername());
		assertEquals("harbor123", account.getPassword());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aWrongPasswordIsRefused() {
		Activity login = logIn("jmorgan", "wrong");

		assertFalse(PrefsManager.isUserLoggedIn(context));
		assertEquals(context.getString(R.string.login_unsuccessful), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aForgottenLoginIsSentToTheAccountsEmail() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Robolectric only records a started activity, so the test builds ForgotPasswordActivity
		// itself from the captured intent.
		tap(login, R.id.login_forgot_password);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

		Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
		type(forgot, R.id.forgot_email_edittext, "jordan.morgan@example.com");
		tap(forgot, R.id.forgot_confirm_button);

		// The confirmation text repeats the e-mail address typed above.
		assertEquals("Your login information has been sent to jordan.morgan@example.com.",
				((TextView) forgot.findViewById(R.id.forgot_text)).getText().toString());
	}

	@Test
	public void signUpWithACountryLogsTheNewUserInWhoseProfileChangeIsSaved() throws Exception {
		Activity create = Robolectric.buildActivity(CreateAccoutActivity.class).setup().get();
		fillSignUp(create, "ann.signup@example.com", "MA");
		// Tapping the country field starts CountryListActivity for a result, which receiveResult
		// passes back below.
		tap(create, R.id.create_account_country_et);
		ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
		Activity countries = Robolectric.buildActivity(CountryListActivity.class, pick.intent).setup().get();
		// Lets the country list fill before an item is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) countries.findViewById(R.id.countryList);
		// The assert below expects the item at position 1 to give the code CA.
		list.performItemClick(null, 1, 1);
		shadowOf(create).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals("CA", ((TextView) create.findViewById(R.id.create_account_country_et)).getText().toString());

		tap(create, R.id.create_account_confirm_button);

		assertEquals(LoginActivity.RESULT_ACCOUNT_CREATED, shadowOf(create).getResultCode());
		assertTrue(PrefsManager.isUserLoggedIn(context));
		// A new Account holding only the account number is filled by the service, so the checks
		// read what the service stored, not the app's copy.
		Account stored = new Account();
		stored.setAccountNumber(PrefsManager.getLoggedInUser(context).getAccountNumber());
		assertTrue(SoapServices.getFirstAccountByAccountNumber(stored));
		assertEquals("CA", stored.getCountry());
		// The new account can log in with the e-mail and password given at sign-up.
		assertNotNull(SoapServices.login("ann.signup@example.com", "secret"));

		// The profile screen uses the sign-up field ids and starts with the saved city.
		Activity profile = CompanyScreensTest.openFromSideMenu(R.id.main_menu_profile);
		assertEquals("Boston", ((TextView) profile.findViewById(R.id.create_account_city_et)).getText().toString());
		type(profile, R.id.create_account_city_et, "Salem");
		type(profile, R.id.create_account_zip_et, "01970");
		tap(profile, R.id.create_account_confirm_button);

		assertEquals(context.getString(R.string.update_account_successfull), ShadowToast.getTextOfLatestToast());
		// Reading the account again shows that the update reached the service.
		assertTrue(SoapServices.getFirstAccountByAccountNumber(stored));
		assertEquals("Salem", stored.getCity());
		assertEquals("01970", stored.getZip());
	}

	@Test
	public void signUpStopsAtTheFirstEmptyField() {
		Activity create = Robolectric.buildActivity(CreateAccoutActivity.class).setup().get();
		// State is the only empty field, so its message is the one expected.
		fillSignUp(create, "ann.empty@example.com", "");

		tap(create, R.id.create_account_confirm_button);

		assertEquals(context.getString(R.string.state_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		// Index 2 of getCompoundDrawables is the right-hand drawable, which the screen sets on the
		// field it rejects.
		assertNotNull(((TextView) create.findViewById(R.id.create_account_state_et)).getCompoundDrawables()[2]);
		assertFalse(PrefsManager.isUserLoggedIn(context));
	}
}
