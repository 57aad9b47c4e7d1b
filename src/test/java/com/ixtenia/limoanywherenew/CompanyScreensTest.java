/*
 * Checks the company screens reached from the home screen's side menu, under Robolectric. Each
 * test resets the process and syncs the config. openFromSideMenu then builds the home screen, taps
 * the menu icon and an item, and starts the activity the home screen asked for. Each test then
 * checks the shown text and the intents fired.
 */
package com.ixtenia.limoanywherenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.logic.ConfigSyncTest;

import standin.StartApp;

/**
 * The company's screens reached from the side menu, on the config the stand-in serves: FAQ, info
 * with the contact rows, and connect.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyScreensTest {

	@Before
	public void setUp() throws Exception {
		FreshProcess.start();
		// The sync comes after the reset, so every screen opened later reads the synced config.
		ConfigSyncTest.sync(RuntimeEnvironment.getApplication());
	}

	/** Opens the home screen, its side menu, and the screen that the given item starts. */
	static Activity openFromSideMenu(int item) throws Exception {
		Activity home = Robolectric.buildActivity(LimoHomeActivity.class).setup().get();
		home.findViewById(R.id.lh_left_icon).performClick();
		// The menu item only records the intent under Robolectric; StartApp.start builds the
		// target screen from it, and that screen is returned.
		home.findViewById(item).performClick();
		return StartApp.start(shadowOf(home).getNextStartedActivity());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aTappedQuestionShowsItsAnswerAndBackReturnsToTheList() throws Exception {
		Activity faq = openFromSideMenu(R.id.main_menu_faq);
		ListView list = (ListView) faq.findViewById(R.id.faq_list);
		ViewSwitcher switcher = (ViewSwitcher) faq.findViewById(R.id.faq_viewswitcher);

		// The third question, at index 2, is tapped.
		list.performItemClick(list.getChildAt(2), 2, 2);

		// Child 1 of the switcher is the answer view, child 0 the question list.
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals("Do you track my flight?", text(faq, R.id.faq_answer_title));
		assertEquals("Yes. Give us the airline and flight number and your chauffeur waits for the actual arrival.", text(faq, R.id.faq_answer_content));

		faq.onBackPressed();
		// Back shows the list again and does not finish the screen.
		assertEquals(0, switcher.getDisplayedChild());
		assertFalse(faq.isFinishing());
	}

	@Test
	public void infoShowsTheServedPagesAndAContactRowCalls() throws Exception {
		Activity info = openFromSideMenu(R.id.main_menu_footer_title);

		assertEquals("About us", text(info, R.id.info_about_title));
		assertEquals("Airport transfers, point-to-point rides, hourly service, weddings, proms and corporate travel.", text(info, R.id.info_service_text));
		assertEquals("Rates", text(info, R.id.info_rate_title));

		info.findViewById(R.id.contact_toll_free_container).performClick();

		// Tapping the toll-free row starts a dial intent with the number rather than placing a
		// call.
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:1-800-555-0199", call.getDataString());
	}

	@Test
	public void connectOpensTheServedPageAndHidesTheButtonWithoutOne() throws Exception {
		Activity connect = openFromSideMenu(R.id.main_menu_connect);

		assertEquals("Follow Harbor Line Limousine", text(connect, R.id.connect_text));
		// The twitter button is hidden because no page is served for it.
		assertEquals(View.GONE, connect.findViewById(R.id.connect_twitter).getVisibility());

		connect.findViewById(R.id.connect_facebook).performClick();

		Intent open = shadowOf(connect).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// the company's page, as config.json serves it
		assertTrue(open.getDataString().endsWith("/harborlinelimousine"));
	}
}
