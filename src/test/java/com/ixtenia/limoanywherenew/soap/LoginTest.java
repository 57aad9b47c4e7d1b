package com.ixtenia.limoanywherenew.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixtenia.limoanywherenew.FreshProcess;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.logic.ConfigSyncTest;

/**
 * Logging in to the booking service with the credentials of the served config.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		FreshProcess.start();
		ConfigSyncTest.sync(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aWrongPasswordIsRefused() {
		Account account = new Account("Ann", "Lee", "1 Main St", "Boston", "MA", "02110", "US", "5550100", "ann.login@example.com", "secret", "secret");
		assertTrue(SoapServices.createAccount(account));

		assertNull(SoapServices.login("ann.login@example.com", "wrong"));
		assertEquals(account.getAccountNumber(), SoapServices.login("ann.login@example.com", "secret").getAccountNumber());
	}
}
