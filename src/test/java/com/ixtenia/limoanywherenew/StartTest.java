package com.ixtenia.limoanywherenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.logic.ConfigSyncTest;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;

import standin.StartApp;

/**
 * The start: the splash, the config and account it refreshes, and the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		// Clears the singletons, so each test begins with no stored config and no logged-in user.
		FreshProcess.start();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theSplashStoresTheServedConfigAndOpensHome() throws Exception {
		Intent next = StartApp.nextScreen(StartApp.launch());

		assertEquals(LimoHomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Harbor Line Limousine", PrefsManager.getCompanyName(context));
		// The served config stores four vehicles in the database.
		assertEquals(4, DbManager.getInstance(context).getAllVehicles().size());
	}

	@Test
	public void theSplashRefreshesALoggedInUsersAccount() throws Exception {
		// An earlier start stored the config; a login stores the account number alone.
		ConfigSyncTest.sync(context);
		// The login stores only what SoapServices.login returns, so the first name asserted below
		// can come only from the splash's refresh.
		PrefsManager.setUserLoggedIn(context, SoapServices.login("jmorgan", "harbor123"));

		StartApp.nextScreen(StartApp.launch());

		assertEquals("Jordan", PrefsManager.getLoggedInUser(context).getFirstName());
	}

	@Test
	public void logOutFromTheSideMenuLeavesHomeLoggedOut() throws Exception {
		ConfigSyncTest.sync(context);
		PrefsManager.setUserLoggedIn(context, SoapServices.login("jmorgan", "harbor123"));
		// setup runs the whole activity lifecycle, so the footer already reflects the login.
		Activity home = Robolectric.buildActivity(LimoHomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_footer_container_logedin).getVisibility());

		// Opens the side menu, where the logout item is.
		home.findViewById(R.id.lh_left_icon).performClick();
		home.findViewById(R.id.main_menu_logout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the confirmed logout posts to the main looper before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(PrefsManager.isUserLoggedIn(context));
		assertEquals(View.GONE, home.findViewById(R.id.home_footer_container_logedin).getVisibility());
		// With no one logged in, the logged-out footer takes the place of the logged-in one.
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_footer_container_gc).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.main_menu_logout).getVisibility());
	}
}
