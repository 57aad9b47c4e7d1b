package com.ixtenia.limoanywherenew;

import static com.ixtenia.limoanywherenew.BookingTest.settle;
import static com.ixtenia.limoanywherenew.BookingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.entities.RoutingItem;
import com.ixtenia.limoanywherenew.fragments.RateDriverFragment;
import com.ixtenia.limoanywherenew.fragments.RideDetailsFragment;
import com.ixtenia.limoanywherenew.fragments.RidesFragment;
import com.ixtenia.limoanywherenew.fragments.UpcomingRideFragment;
import com.ixtenia.limoanywherenew.logic.ConfigSyncTest;
import com.ixtenia.limoanywherenew.rest.ConfigProcessor;
import com.ixtenia.limoanywherenew.soap.SoapServices;

import standin.StandInServer;

/**
 * jmorgan's rides from the side menu's reservations item, booked through the stand-in, which
 * assigns a driver a day before the pickup: the two lists, a ride's details, cancelling, the live
 * view of a ride due soon, and rating the driver of a past ride.
 */
@RunWith(RobolectricTestRunner.class)
public class RidesTest {

	/**
	 * The application context, used for expected strings.
	 */
	private Context context;
	/**
	 * The logged-in account the rides are booked for.
	 */
	private Account account;
	/**
	 * Replaced after each recreate, since the controller then hands out a new activity instance.
	 */
	private RidesActivity rides;

	@Before
	public void setUp() throws Exception {
		// Clears the singletons first, so the sync and login below start from an empty database
		// and preferences.
		FreshProcess.start();
		context = RuntimeEnvironment.getApplication();
		ConfigSyncTest.sync(context);
		Background.runTasksAtOnce();
		account = BookingTest.logIn(context);
	}

	/**
	 * Books a sedan for the account through BookingTest; a null stop or pickup is passed on to
	 * orderSedan as it is.
	 */
	private Ride order(String stop, Calendar pickup) throws Exception {
		return new BookingTest().orderSedan(account, stop, pickup);
	}

	/**
	 * A negative count gives a past time; for example, -7 * 24 * 60 = -10080 minutes is one week
	 * back.
	 */
	private static Calendar inMinutes(int minutes) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, minutes);
		return time;
	}

	private void openFromSideMenu() throws Exception {
		// Switches background tasks back to running in the background before the screen opens, so
		// the lists load as they do in the app and listsLoaded has to wait for them.
		Background.runTasksInBackground();
		rides = (RidesActivity) CompanyScreensTest.openFromSideMenu(R.id.main_menu_reservations_container);
		listsLoaded();
	}

	/**
	 * The lists count as loaded only when the pager has both pages and each page's ListView has an
	 * adapter.
	 */
	private void listsLoaded() throws InterruptedException {
		ViewPager pager = (ViewPager) rides.findViewById(R.id.frides_pager);
		until(() -> pager.getChildCount() == 2 && ((ListView) pager.getChildAt(0)).getAdapter() != null
				&& ((ListView) pager.getChildAt(1)).getAdapter() != null);
	}

	private String shown(int id) {
		return ((TextView) rides.findViewById(id)).getText().toString();
	}

	/** The side menu's count of upcoming rides, which it hides when there are none. */
	private String badge() {
		View badge = rides.findViewById(R.id.main_menu_reservations_number);
		return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "0";
	}

	/** Taps the tab with the given title and returns the list of the page that the pager turns to. */
	private ListView tab(int title) {
		// The tab views sit inside the first child of the tab strip.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) rides.findViewById(R.id.frides_tabs)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(context.getString(title)))
				tabs.getChildAt(i).performClick();
		settle();
		ViewPager pager = (ViewPager) rides.findViewById(R.id.frides_pager);
		// The pages lie side by side, each a pager's width from the one before.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth())
				return (ListView) pager.getChildAt(i);
		// Reached when no laid-out page lines up with the current item.
		throw new AssertionError("no page on show");
	}

	/** The list's row for the ride, or -1. */
	private static int row(ListView list, Ride ride) {
		// Matches rides by trip id and walks getCount, so the search also covers rows that are not
		// laid out.
		for (int i = 0; i < list.getCount(); i++)
			if (((Ride) list.getItemAtPosition(i)).getIdTrip() == ride.getIdTrip())
				return i;
		return -1;
	}

	private void open(ListView list, Ride ride) {
		// getChildAt needs the row to be laid out; if the ride is not in the list, row is -1 and
		// the tap gets a null view.
		int row = row(list, ride);
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		settle();
	}

	@Test
	public void bookedRidesAreListedInTheirTabsByPickupWithTheirDetails() throws Exception {
		Ride sunday = order(null, null);
		// One week back, so the ride should land in the completed tab.
		Calendar lastWeek = inMinutes(-7 * 24 * 60);
		Ride past = order(null, lastWeek);
		openFromSideMenu();

		ListView upcoming = tab(R.string.rides_tab_upcoming);
		assertTrue(row(upcoming, sunday) >= 0 && row(upcoming, past) < 0);
		// Checks that each pickup is no later than the next one; two rides with the same pickup
		// still pass.
		for (int i = 1; i < upcoming.getCount(); i++)
			assertTrue(!((Ride) upcoming.getItemAtPosition(i - 1)).getPickupDate().after(((Ride) upcoming.getItemAtPosition(i)).getPickupDate()));
		// The side menu's badge must show the number of upcoming rides.
		assertEquals(String.valueOf(upcoming.getCount()), badge());

		ListView completed = tab(R.string.rides_tab_completed);
		assertTrue(row(completed, past) >= 0 && row(completed, sunday) < 0);
		open(completed, past);
		assertTrue(rides.currentFragment instanceof RideDetailsFragment);
		// The list row shows the drop-off after the irl_to label, so the label's length is cut off
		// before comparing it with the details' frd_to field.
		assertEquals(shown(R.id.frd_to), ((TextView) completed.getChildAt(row(completed, past)).findViewById(R.id.irl_to)).getText().toString()
				.substring(context.getString(R.string.irl_to).length()));
		assertEquals("Jordan Morgan", shown(R.id.frd_who_name));
		assertEquals("SEDAN", shown(R.id.frd_vehicle));
		// The total is shown with the configured currency prefix before the fare, here 95.0.
		assertEquals(AppConfiguration.VALUTE + "95.0", shown(R.id.frd_total_cost));
		// For a past ride, the main button offers to rate the driver.
		assertEquals(context.getString(R.string.frd_rate), shown(R.id.main_button_text));
	}

	@Test
	public void extrasThatOpenNoRideShowTheLists() throws Exception {
		Background.runTasksInBackground();
		// An action value the screen does not act on must still leave it on the two lists.
		rides = Robolectric.buildActivity(RidesActivity.class, new Intent(context, RidesActivity.class).putExtra(RidesActivity.RIDE_ACTION_KEY, "other"))
				.setup().get();
		listsLoaded();
	}

	@Test
	public void aRecreatedScreenOpensARideAndGoesBackToTheLists() throws Exception {
		Ride sunday = order(null, null);
		Background.runTasksInBackground();
		// As on a rotation: the framework restores the lists into a new activity, started by the same intent.
		ActivityController<RidesActivity> controller = Robolectric.buildActivity(RidesActivity.class, new Intent(context, RidesActivity.class)).setup();
		// The first recreate happens before any ride is opened, so the lists themselves must
		// survive it.
		controller.recreate();
		rides = controller.get();
		listsLoaded();

		open(tab(R.string.rides_tab_upcoming), sunday);
		assertTrue(rides.currentFragment instanceof RideDetailsFragment);
		// Once more on the ride's details: back still leads to the lists.
		controller.recreate();
		rides = controller.get();
		settle();
		// Back from the details after the recreate must return to the lists, not close the
		// activity.
		rides.onBackPressed();
		settle();
		assertTrue(rides.currentFragment instanceof RidesFragment);
		assertFalse(rides.isFinishing());
	}

	@Test
	public void theListsLoadWhenTheUserComesBackBeforeTheyCame() throws Exception {
		// The lists are still loading when the user leaves the app.
		BookingTest.holdTasks();
		// Opened without listsLoaded, so the lists are still pending when the user leaves.
		rides = (RidesActivity) CompanyScreensTest.openFromSideMenu(R.id.main_menu_reservations_container);
		BookingTest.leave(rides);
		// Lets the held load run only after the user has left.
		Background.runTasksInBackground();
		BookingTest.comeBack(rides);

		listsLoaded();
		// Once the lists are in, the header's progress view is gone.
		assertEquals(View.GONE, rides.findViewById(R.id.lh_progress_view).getVisibility());
	}

	@Test
	public void anUpcomingRideIsCancelledAfterConfirming() throws Exception {
		Ride sunday = order(null, null);
		openFromSideMenu();
		ListView upcoming = tab(R.string.rides_tab_upcoming);
		// Recorded before the cancel, so the count can be checked to drop by exactly one.
		int before = upcoming.getCount();
		// Without a driver yet, the ride opens its details.
		open(upcoming, sunday);
		assertEquals(context.getString(R.string.frd_cancel), shown(R.id.main_button_text));

		// Asks for confirmation; the positive button sends the cancel.
		rides.findViewById(R.id.frd_main_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The success toast names the ride by its confirmation number.
		until(() -> ("Ride " + sunday.getTripConfNumber() + " is cancelled").equals(ShadowToast.getTextOfLatestToast()));
		settle();
		// The lists reload after the cancel, so the test waits for them again before reading the
		// tab.
		listsLoaded();
		upcoming = tab(R.string.rides_tab_upcoming);
		assertEquals(-1, row(upcoming, sunday));
		assertEquals(before - 1, upcoming.getCount());
		// The badge follows the reloaded upcoming count.
		assertEquals(String.valueOf(before - 1), badge());
	}

	@Test
	public void aCancelThatTheServiceRefusesIsReportedAndKeepsTheCount() throws Exception {
		Ride sunday = order(null, null);
		openFromSideMenu();
		open(tab(R.string.rides_tab_upcoming), sunday);
		// Read while the ride is still listed, for comparison after the refused cancel.
		String count = badge();
		// The company cancels the ride meanwhile, so the service refuses the passenger's cancel.
		SoapServices.cancelRide(sunday);

		rides.findViewById(R.id.frd_main_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> context.getString(R.string.frd_ride_not_canceled).equals(ShadowToast.getTextOfLatestToast()));
		// A refused cancel must not change the badge.
		assertEquals(count, badge());
		// The screen stays on the ride's details when the cancel fails.
		assertTrue(rides.currentFragment instanceof RideDetailsFragment);
	}

	@Test
	public void aCancelAnsweredAfterTheUserWentBackIsLeftAside() throws Exception {
		Ride sunday = order(null, null);
		openFromSideMenu();
		open(tab(R.string.rides_tab_upcoming), sunday);
		// Holds the tasks that the cancel will start, so their answer can arrive after the user
		// has gone back.
		List<Runnable> held = BookingTest.holdTasks();
		rides.findViewById(R.id.frd_main_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		rides.onBackPressed();
		settle();
		// Runs the cancel's answer only after back has returned to the lists; the screen must stay
		// there.
		BookingTest.runHeld(held);

		assertTrue(rides.currentFragment instanceof RidesFragment);
	}

	@Test
	public void aRideDueSoonShowsItsDriverOnTheMapAndSendsHimAStatus() throws Exception {
		Ride soon = order("Plaza Hotel", inMinutes(20));
		openFromSideMenu();
		open(tab(R.string.rides_tab_upcoming), soon);
		assertTrue(rides.currentFragment instanceof UpcomingRideFragment);
		assertEquals(context.getString(R.string.fur_title), shown(R.id.lh_title));
		assertEquals(soon.getDriver().toString(), shown(R.id.fur_driver_name));

		// The pickup and drop-off when the map has loaded; the driver once the ride's times are read.
		MapView map = (MapView) rides.findViewById(R.id.fur_mapview);
		// Three markers: the pickup, the drop-off at index 1, and the driver at index 2.
		until(() -> map.getMap().getMarkers().size() == 3);
		List<Marker> markers = map.getMap().getMarkers();
		// The drop-off is the last routing item.
		RoutingItem dropoff = soon.getRoutingItems().get(soon.getRoutingItems().size() - 1);
		assertEquals(dropoff.getRiLatitude(), markers.get(1).getPosition().latitude, 1e-6);
		assertEquals(dropoff.getRiLongitude(), markers.get(1).getPosition().longitude, 1e-6);
		ConfigProcessor server = new ConfigProcessor(context);
		server.setDriverId(soon.getDriver().getId());
		assertTrue(server.execute(ConfigProcessor.ConfigCallType.GET_DRIVER_LOCATION));
		LatLng served = server.getDriverLocation();
		assertEquals(served.latitude, markers.get(2).getPosition().latitude, 1e-6);
		assertEquals(served.longitude, markers.get(2).getPosition().longitude, 1e-6);
		// The ETA row appears once the ride's times have been read.
		until(() -> rides.findViewById(R.id.fur_eta_container).getVisibility() == View.VISIBLE);
		assertEquals(context.getString(R.string.fur_eta), shown(R.id.fur_time_text));

		// The driver moves. Back in the app, the timer's next run shows him once, at his new position.
		StandInServer.moveDriver(soon.getDriver().getId(), served.latitude + 0.01, served.longitude);
		// Leaving the app and coming back.
		BookingTest.leave(rides);
		BookingTest.comeBack(rides);
		// Waits until the last marker, the driver's, is 0.01 degrees of latitude further north.
		until(() -> map.getMap().getMarkers().get(map.getMap().getMarkers().size() - 1).getPosition().latitude == served.latitude + 0.01);
		// Still three markers after the move, so the driver is redrawn and not added a second
		// time.
		assertEquals(3, map.getMap().getMarkers().size());

		rides.findViewById(R.id.fur_driver_call).performClick();
		// Calling the driver starts a dial intent with his phone number.
		Intent call = shadowOf(rides).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + soon.getDriver().getPhone(), call.getDataString());

		rides.findViewById(R.id.fur_notify).performClick();
		settle();
		ListView statuses = (ListView) rides.findViewById(R.id.fur_list_statuses);
		assertEquals("I'm outside", statuses.getItemAtPosition(0));
		statuses.performItemClick(statuses.getChildAt(0), 0, 0);
		until(() -> context.getString(R.string.fur_driver_notified).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StandInServer.relayed().contains("SMS to " + soon.getDriver().getPhone() + ": I'm outside"));

		// Leaving the live view while a status is still being sent stops its polling and the sending.
		BookingTest.holdTasks();
		// No assertion follows: the test only needs going back while the send is held to finish
		// without error.
		statuses.performItemClick(statuses.getChildAt(0), 0, 0);
		rides.onBackPressed();
		settle();
	}

	@Test
	public void aPastRidesDriverIsRatedByMailWithTheStars() throws Exception {
		Ride past = order(null, inMinutes(-3 * 24 * 60));
		openFromSideMenu();
		open(tab(R.string.rides_tab_completed), past);
		rides.findViewById(R.id.frd_main_button).performClick();
		settle();
		assertTrue(rides.currentFragment instanceof RateDriverFragment);

		// Submitting with no stars set only shows the please-rate toast.
		rides.findViewById(R.id.frdriver_submit).performClick();
		assertEquals(context.getString(R.string.frdriver_please_rate), ShadowToast.getTextOfLatestToast());
		((RatingBar) rides.findViewById(R.id.frdriver_rating_bar)).setRating(4);
		((TextView) rides.findViewById(R.id.frdriver_text)).setText("Smooth and on time.");
		// With 4 stars set, the mail below must say "4 of 5 stars".
		rides.findViewById(R.id.frdriver_submit).performClick();
		// The same notified toast as the live view's status message marks the mail as sent.
		until(() -> context.getString(R.string.fur_driver_notified).equals(ShadowToast.getTextOfLatestToast()));
		settle();
		// The mail names the driver by first and last name.
		String driver = past.getDriver().getFirstName() + " " + past.getDriver().getLastName();
		assertTrue(StandInServer.relayed().contains(
				"E-mail from jmorgan: Driver rating / Jordan Morgan rated " + driver + " 4 of 5 stars. Smooth and on time."));
		// After the mail is sent, the screen returns to the ride's details.
		assertTrue(rides.currentFragment instanceof RideDetailsFragment);

		// Rated again, and the user goes back before the mail has gone.
		rides.findViewById(R.id.frd_main_button).performClick();
		settle();
		// Holds the second rating's mail so that it is sent only after the user has gone back.
		List<Runnable> held = BookingTest.holdTasks();
		((RatingBar) rides.findViewById(R.id.frdriver_rating_bar)).setRating(5);
		rides.findViewById(R.id.frdriver_submit).performClick();
		rides.onBackPressed();
		settle();
		BookingTest.runHeld(held);
		// The late answer must leave the details on show.
		assertTrue(rides.currentFragment instanceof RideDetailsFragment);
	}
}
