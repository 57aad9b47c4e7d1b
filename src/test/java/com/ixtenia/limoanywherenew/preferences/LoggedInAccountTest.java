/*
 * Tests how PrefsManager stores the logged-in Account and reads it back after a fresh process
 * start. setUserLoggedIn saves the account, isUserLoggedIn and getLoggedInUser read it back, and
 * setUserLoggedOut clears it. After log-out getLoggedInUser still returns an Account, filled with
 * defaults.
 */
package com.ixtenia.limoanywherenew.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.ixtenia.limoanywherenew.FreshProcess;
import com.ixtenia.limoanywherenew.entities.Account;

/**
 * The logged-in account as PrefsManager keeps it between starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggedInAccountTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		FreshProcess.start();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * The account id 5000000001 is above the int maximum of 2147483647, so reading it back checks
	 * that the full long is kept.
	 */
	private static Account account() {
		Account account = new Account("Ann", "Lee", "1 Main St", "Boston", "MA", "02110", "US", "5550100", "ann@example.com", "secret", "secret");
		account.setAccountId(5000000001L);
		account.setAccountNumber("A-17");
		account.setEmailIdAccountEmail(3);
		account.setEmailIdCont(4);
		account.setEmailNotification(true);
		return account;
	}

	@Test
	public void theLoggedInAccountIsReadBack() {
		// A fresh process starts with no user logged in.
		assertFalse(PrefsManager.isUserLoggedIn(context));
		PrefsManager.setUserLoggedIn(context, account());

		assertTrue(PrefsManager.isUserLoggedIn(context));
		assertEquals(5000000001L, PrefsManager.getUserID(context));
		Account stored = PrefsManager.getLoggedInUser(context);
		assertEquals("A-17", stored.getAccountNumber());
		// The username is read back as the email given to the constructor.
		assertEquals("ann@example.com", stored.getUsername());
		assertEquals("secret", stored.getPassword());
		assertEquals("Boston", stored.getCity());
		assertEquals(4, stored.getEmailIdCont());
		assertTrue(stored.isEmailNotification());
	}

	@Test
	public void logOutClearsTheAccount() {
		PrefsManager.setUserLoggedIn(context, account());
		PrefsManager.setUserLoggedOut(context);

		assertFalse(PrefsManager.isUserLoggedIn(context));
		Account stored = PrefsManager.getLoggedInUser(context);
		// After log-out the account is not null: numbers read back as -1, texts as "" and the flag
		// as false.
		assertEquals(-1, stored.getAccountId());
		assertEquals("", stored.getAccountNumber());
		assertEquals("", stored.getPassword());
		assertEquals(-1, stored.getEmailIdCont());
		assertFalse(stored.isEmailNotification());
	}
}
