/*
 * Drives the booking screen end to end under Robolectric and checks what it stores and shows. Each
 * test starts from a fresh process with the synced config. It then walks the steps by tapping and
 * typing into the views of whichever fragment is on screen, and checks the reservation, the shown
 * text, toasts and started intents. settle, until, holdTasks and runHeld decide when main-looper
 * work and async tasks run, so a result can be made to arrive after the user went back or left the
 * app. tripToVehicles, chooseVehicle and orderedRide chain into a full order whose confirmation
 * number is looked up again through SoapServices. PhoneContacts supplies the phone's contacts for
 * the passenger tests.
 */
package com.ixtenia.limoanywherenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import org.json.JSONObject;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.entities.CreditCard;
import com.ixtenia.limoanywherenew.entities.FullCreditCard;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.entities.ServiceType;
import com.ixtenia.limoanywherenew.entities.Vehicle;
import com.ixtenia.limoanywherenew.fragments.CheckOutFragment;
import com.ixtenia.limoanywherenew.fragments.DropoffFragment;
import com.ixtenia.limoanywherenew.fragments.FinishFragment;
import com.ixtenia.limoanywherenew.fragments.PickupFlightInfoFragment;
import com.ixtenia.limoanywherenew.fragments.SelectVehicleFragment;
import com.ixtenia.limoanywherenew.fragments.TripDetailsFragment;
import com.ixtenia.limoanywherenew.logic.ConfigSyncTest;
import com.ixtenia.limoanywherenew.logic.UserLocationService;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;
import com.ixtenia.limoanywherenew.util.Util;

/**
 * Booking on the served config (stops allowed, flight asked for airport pickups, lead time 2
 * hours): pickup, stops, date and time, drop-off or hours, then the priced vehicles, checkout, the
 * order and its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * Application context, used for prefs, string resources and system services.
	 */
	private Context context;
	/**
	 * Replaced whenever a test builds or opens the screen again; view() always reads the fragment
	 * of the current value.
	 */
	private ReservationActivity booking;
	/**
	 * Taken from the screen only in setUp, orderSedan and logInAndBook; tests that recreate the
	 * activity read getReservation() afresh instead.
	 */
	private Reservation reservation;

	@Before
	public void setUp() throws Exception {
		// Order matters: the process is reset, the config synced and background tasks switched
		// over before the activity exists, so the screen is built after the sync.
		FreshProcess.start();
		context = RuntimeEnvironment.getApplication();
		ConfigSyncTest.sync(context);
		Background.runTasksAtOnce();
		// setup() takes the activity through create, start and resume, so its first fragment is on
		// screen when the test begins.
		booking = Robolectric.buildActivity(ReservationActivity.class).setup().get();
		reservation = booking.getReservation();
	}

	/** Lets posted work, delays and the screens' slide animations run. */
	static void settle() {
		// Advances the paused main looper's clock by one second, running every task due within it,
		// so delayed posts up to a second away also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for work that another thread hands to the main thread. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// Polls at most 500 times, 10 ms apart (about five seconds), idling the main looper each
		// round so results posted from other threads get delivered.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold once the polling is over.
		assertTrue(done.getAsBoolean());
	}

	/** A view of the step on screen. */
	private View view(int id) {
		// Searches only the view of the fragment now shown, so an id belonging to a screen that
		// was left gives null and the cast or click that follows throws.
		return booking.currentFragment.getView().findViewById(id);
	}

	private void tap(int id) {
		view(id).performClick();
		// Settling after each tap lets the next screen slide in before the test reads it.
		settle();
	}

	private void type(int id, String text) {
		((TextView) view(id)).setText(text);
		settle();
	}

	/** The user leaves the app: the screen pauses and stops. */
	static void leave(Activity screen) {
		// Calls the framework's hidden lifecycle methods by reflection, so the activity is paused
		// and stopped without being destroyed; the string passed is the stop's reason.
		ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
		ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop", ClassParameter.from(boolean.class, false),
				ClassParameter.from(String.class, "left the app"));
	}

	/** The user comes back to the app: the screen restarts and resumes. */
	static void comeBack(Activity screen) {
		// Restart followed by resume undoes leave, and the settle runs whatever the screen posts
		// on resuming.
		ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
		ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume", ClassParameter.from(boolean.class, false),
				ClassParameter.from(String.class, "back in the app"));
		settle();
	}

	/** From now on each task that a screen starts stays under way, its work held until runHeld. */
	static List<Runnable> holdTasks() {
		List<Runnable> held = new ArrayList<>();
		// Robolectric's paused AsyncTask shadow now hands each task's background work to this list
		// instead of running it, so nothing in the list runs until runHeld is called.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** The held tasks do their work, one after the other, and the screens get their results. */
	static void runHeld(List<Runnable> held) throws InterruptedException {
		// Each held task runs on a thread of its own and is joined before the next starts, so the
		// work stays off the main thread and in order.
		for (Runnable work : held) {
			Thread thread = new Thread(work);
			thread.start();
			thread.join();
		}
		// The results the tasks posted back to the main thread are delivered only here.
		settle();
	}

	/** Types text into the search field and taps the first result that shows it. */
	private void searchAndPick(String text) {
		type(R.id.fp_search, text);
		pick(text);
	}

	private void pick(String text) {
		// Takes the first item whose toString contains the text, so a shorter text may match an
		// earlier, longer entry.
		ListView results = (ListView) view(R.id.fp_list);
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			if (results.getAdapter().getItem(i).toString().contains(text)) {
				// A null view is passed; the list's item click listener is still called with the
				// position and id.
				results.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		// Reached only when no item matched.
		fail(text + " is not among the results");
	}

	private void pickupAndTime() {
		// The date screen is confirmed as it opens, so the time is whatever the picker starts on.
		searchAndPick("Grand Central");
		tap(R.id.ftd_main_button);
		tap(R.id.fdt_confirm);
	}

	/** Picks Delta flight 1234 on the flight screen that an airport pickup opens. */
	private void deltaFlight1234() throws InterruptedException {
		type(R.id.ffi_airline_edit, "delta");
		ListView airlines = (ListView) view(R.id.ffi_list);
		// The airline list fills in from another thread, so the click waits for exactly one match
		// before taking row 0.
		until(() -> airlines.getAdapter().getCount() == 1);
		airlines.performItemClick(null, 0, 0);
		type(R.id.ffi_flight_number_edit, "1234");
		tap(R.id.ffi_confirm);
	}

	/** From one searched place to another on a Sunday (no rush-hour surcharge), on to the vehicles. */
	private void tripToVehicles(String from, String to) throws InterruptedException {
		// Same trip with no stop.
		tripToVehicles(from, null, to);
	}

	private void tripToVehicles(String from, String stop, String to) throws InterruptedException {
		searchAndPick(from);
		// Only an airport pickup opens the flight screen; any other pickup goes straight back to
		// trip details.
		if (booking.currentFragment instanceof PickupFlightInfoFragment)
			deltaFlight1234();
		if (stop != null) {
			tap(R.id.ftd_from_add_stops);
			searchAndPick(stop);
		}
		// With the pickup set, the main button opens the date screen.
		tap(R.id.ftd_main_button);
		// Not tomorrow: a ride gets its driver a day before the pickup.
		Calendar sunday = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday): on a Wednesday (4) it adds 8 − 4 = 4
		// days; on a Saturday 8 − 7 would be tomorrow, so 8 is added; on a Sunday it adds 7, a
		// week ahead.
		sunday.add(Calendar.DAY_OF_YEAR, sunday.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 8 : 8 - sunday.get(Calendar.DAY_OF_WEEK));
		((DatePicker) view(R.id.fdt_date_picker)).updateDate(sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH), sunday.get(Calendar.DAY_OF_MONTH));
		tap(R.id.fdt_confirm);
		// Back on trip details, the main button now opens the drop-off search.
		tap(R.id.ftd_main_button);
		searchAndPick(to);
		// With a drop-off chosen, the same button leads to the priced vehicles.
		tap(R.id.ftd_main_button);
		assertTrue(booking.currentFragment instanceof SelectVehicleFragment);
	}

	private String firstVehiclesPrice() {
		// getChildAt counts only the rows laid out, so row 0 is the top row on screen.
		return ((TextView) ((ListView) view(R.id.fsv_list)).getChildAt(0).findViewById(R.id.ivl_price)).getText().toString();
	}

	private void chooseVehicle(int row) {
		((ListView) view(R.id.fsv_list)).getChildAt(row).findViewById(R.id.ivl_front_view).performClick();
		settle();
		assertTrue(booking.currentFragment instanceof CheckOutFragment);
	}

	private String shown(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The ride that the stand-in stored under the confirmation number on screen. */
	private Ride orderedRide(Account account) throws Exception {
		assertTrue(booking.currentFragment instanceof FinishFragment);
		// Searches the account's rides under each status in turn; a status with no matching ride
		// just moves on to the next.
		for (Ride.RideStatus status : Ride.RideStatus.values())
			for (Ride ride : SoapServices.searchReservations(account.getAccountNumber(), status))
				if (ride.getTripConfNumber().equals(shown(R.id.ff_number)))
					return ride;
		throw new AssertionError(shown(R.id.ff_number) + " is not stored");
	}

	/**
	 * Books a sedan from Grand Central to the Empire State Building, by way of a stop if one is
	 * named, paid in cash. A pickup given here replaces the Sunday one just before the order, as
	 * for a ride ordered last week or one due in a few minutes, which the date screen refuses.
	 */
	Ride orderSedan(Account account, String stop, Calendar pickup) throws Exception {
		// A new screen replaces the one from setUp, so each order starts from an empty reservation
		// even when a test orders more than once.
		booking = Robolectric.buildActivity(ReservationActivity.class).setup().get();
		reservation = booking.getReservation();
		tripToVehicles("Grand Central", stop, "Empire State");
		chooseVehicle(0);
		tap(R.id.fco_payment_container);
		tap(R.id.fpayment_cash);
		if (pickup != null)
			reservation.setTime(pickup);
		tap(R.id.fco_place_order_button);
		return orderedRide(account);
	}

	/** Logs jmorgan in as the login screen does, which also keeps the user name with the account. */
	static Account logIn(Context context) {
		Account account = SoapServices.login("jmorgan", "harbor123");
		// The returned value is not kept; the call is made with the same account that is stored.
		SoapServices.getFirstAccountByAccountNumber(account);
		// The user name is set before the account is saved to prefs, so the stored account carries
		// it.
		account.setUsername("jmorgan");
		PrefsManager.setUserLoggedIn(context, account);
		return account;
	}

	/** Logs jmorgan in and opens the booking from the side menu. */
	private Account logInAndBook() throws Exception {
		Account account = logIn(context);
		// The side menu starts the booking activity; the cast holds because that is what the menu
		// item opens.
		booking = (ReservationActivity) CompanyScreensTest.openFromSideMenu(R.id.main_menu_request);
		reservation = booking.getReservation();
		return account;
	}

	private void enterPromoCode(String code) {
		type(R.id.fco_promo_edit, code);
		((TextView) view(R.id.fco_promo_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle();
	}

	@Test
	public void aPickupFoundBySearchAndADropoffPickedOnTheMapReachTripDetails() {
		pickupAndTime();
		// After a pickup and a time, the main button opens the drop-off map.
		tap(R.id.ftd_main_button);
		assertTrue(booking.currentFragment instanceof DropoffFragment);

		// The phone's part: its location service finds it at the pickup.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled with a last known fix next to the pickup, and the location service is
		// started once so it can report that fix.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.7527);
		here.setLongitude(-73.9772);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Robolectric.buildService(UserLocationService.class).create().startCommand(0, 1);
		settle();
		// The user moves the map to the Empire State Building.
		((MapView) view(R.id.fp_mapview)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.74844, -73.98566), 15));
		settle();
		// Confirming takes the place at the map's centre as the drop-off.
		tap(R.id.fp_confirm_button);

		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		// Both addresses are expected to be shown by their street line first.
		assertTrue(((TextView) view(R.id.ftd_from_main)).getText().toString().startsWith("89 E 42nd St"));
		assertTrue(((TextView) view(R.id.ftd_to_main)).getText().toString().startsWith("20 West 34th Street"));
		assertEquals("New York", reservation.getPickupAddressLimo().getState());
		assertEquals(ServiceType.POINT_TO_POINT, reservation.getServiceType());
		// Once a drop-off is set, the main button reads as the step to the vehicles.
		assertEquals(context.getString(R.string.ftd_mb_vehicle), ((TextView) view(R.id.main_button_text)).getText().toString());
	}

	@Test
	public void aPlaceOnTheMapKeepsItsPostalCodeBeforeItsSuffix() throws Exception {
		// A reverse geocoding result as Google gives it for a US address, the ZIP+4 suffix last.
		JSONObject reply = new JSONObject("{status: 'OK', results: [{geometry: {location: {lat: 40.74844, lng: -73.98566}}, address_components: ["
				+ "{long_name: '10118', short_name: '10118', types: ['postal_code']}, {long_name: '0110', short_name: '0110', types: ['postal_code_suffix']}]}]}");

		Address place = Util.addressesFromJson(reply).get(0);

		// The suffix, later in the component list, must not overwrite the five-digit code.
		assertEquals("10118", place.getPostalCode());
	}

	@Test
	public void aTripKeepsItsStepsWhenTheScreenIsRecreated() {
		// The controller is kept so the same activity can be recreated later.
		ActivityController<ReservationActivity> controller = Robolectric.buildActivity(ReservationActivity.class).setup();
		booking = controller.get();
		searchAndPick("Grand Central");
		tap(R.id.ftd_main_button);
		// As on a rotation: the framework restores the date step into a new activity.
		controller.recreate();
		booking = controller.get();
		settle();

		// Back from the restored date step must reach trip details with the pickup intact.
		booking.onBackPressed();
		settle();
		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		assertTrue(shown(R.id.ftd_from_main).startsWith("89 E 42nd St"));
		tap(R.id.ftd_main_button);
		tap(R.id.fdt_confirm);
		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		// Confirming the date after the rebuild still stores a time.
		assertTrue(booking.getReservation().getTime() != null);

		// A stop opened again for a change, and the screen recreated meanwhile.
		tap(R.id.ftd_from_add_stops);
		searchAndPick("Plaza Hotel");
		((ListView) view(R.id.listStops)).getChildAt(0).performClick();
		settle();
		controller.recreate();
		booking = controller.get();
		settle();
		// The search after the rebuild replaces the stop being changed rather than adding a new
		// one, so the count stays 1.
		searchAndPick("Empire State");
		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		assertEquals(1, booking.getReservation().getArrayStopsAddressLimo().size());
		assertTrue(booking.getReservation().getArrayStopsAddressLimo().get(0).getStopAddressLimo().toString().contains("Empire State"));
	}

	@Test
	public void anAirportPickupAsksForTheAirlineAndFlight() throws Exception {
		// An airport pickup opens the flight screen before trip details.
		searchAndPick("Boston Logan");
		assertTrue(booking.currentFragment instanceof PickupFlightInfoFragment);

		// Confirming with no airline chosen is refused with a toast.
		tap(R.id.ffi_confirm);
		assertEquals(context.getString(R.string.ffi_airline_not_valid), ShadowToast.getTextOfLatestToast());

		deltaFlight1234();

		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		assertEquals("DL", reservation.getPickupAirline().getCode());
		assertEquals(ServiceType.AIRPORT_PICKUP, reservation.getServiceType());
		// The pickup's helper line shows the airline's full name followed by the flight number.
		assertEquals("Delta Air Lines 1234", ((TextView) view(R.id.ftd_from_helper)).getText().toString());
	}

	@Test
	public void anAirportStopIsAddedToTheTrip() {
		searchAndPick("Grand Central");
		tap(R.id.ftd_from_add_stops);
		// An airport as a stop opens no flight screen; the trip goes straight back to details.
		searchAndPick("Boston Logan");

		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		assertEquals("BOS", reservation.getArrayStopsAddressLimo().get(0).getStopAirport().getCode());
		// The stop list shows the one stop, and the pickup line is unchanged.
		assertEquals(1, ((ListView) view(R.id.listStops)).getAdapter().getCount());
		assertTrue(((TextView) view(R.id.ftd_from_main)).getText().toString().startsWith("89 E 42nd St"));
	}

	@Test
	public void aTimeBeforeTheLeadTimeIsRefused() {
		// The earliest hour must have one before it on the same day.
		Calendar earliest = Calendar.getInstance();
		// If two hours from now falls in hour 0 of the next day, the earliest hour would have none
		// before it; a lead time of 3 moves it to 1. At 22:30, for instance, 00:30 becomes 01:30.
		earliest.add(Calendar.HOUR_OF_DAY, 2);
		if (earliest.get(Calendar.HOUR_OF_DAY) == 0)
			PrefsManager.setLeadTime(context, 3);
		searchAndPick("Grand Central");
		tap(R.id.ftd_main_button);
		TimePicker time = (TimePicker) view(R.id.fdt_time_picker);
		// The picker opens on the earliest hour the lead time allows.
		int earliestHour = time.getCurrentHour();

		// An hour earlier is pushed back to the earliest hour, with a toast naming the lead time
		// in hours.
		time.setCurrentHour(earliestHour - 1);

		assertEquals(earliestHour, (int) time.getCurrentHour());
		assertEquals(context.getString(R.string.fdt_toast_prefix) + PrefsManager.getLeadTime(context) + context.getString(R.string.fdt_toast_sufix),
				ShadowToast.getTextOfLatestToast());
		// An earlier hour on the next day, then the date moved back to the earliest day.
		DatePicker date = (DatePicker) view(R.id.fdt_date_picker);
		int year = date.getYear(), month = date.getMonth(), day = date.getDayOfMonth();
		// A day later any hour is allowed, so the earlier hour sticks; moving the date back leaves
		// it too early until confirm.
		date.updateDate(year, month, day + 1);
		time.setCurrentHour(earliestHour - 1);
		date.updateDate(year, month, day);
		tap(R.id.fdt_confirm);
		// The first confirm only corrects the hour and stores no time; the second, with a valid
		// hour, stores it.
		assertEquals(earliestHour, (int) time.getCurrentHour());
		assertNull(reservation.getTime());
		tap(R.id.fdt_confirm);
		// A lead of 2 hours gives (2 × 60 − 1) × 60000 = 7,140,000 ms, one minute of slack below
		// the full lead.
		assertTrue(reservation.getTime().getTimeInMillis() > System.currentTimeMillis() + (PrefsManager.getLeadTime(context) * 60 - 1) * 60000L);
	}

	@Test
	public void aDropoffWhoseDetailsComeAfterTheUserWentBackIsNotTaken() throws Exception {
		pickupAndTime();
		tap(R.id.ftd_main_button);
		type(R.id.fp_search, "Empire State");
		// The place's details come only after the user has gone back.
		List<Runnable> held = holdTasks();
		pick("Empire State");
		booking.onBackPressed();
		settle();
		// The details arrive once the user is back on trip details, and the drop-off must stay
		// unset.
		runHeld(held);

		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		assertNull(reservation.getDropoffAddressLimo());
	}

	@Test
	public void anHourlyTripKeepsItsHoursFinalDropoffAndInstructions() {
		pickupAndTime();
		tap(R.id.ftd_hourly_button);
		tap(R.id.fh_final_dropoff);
		// The final drop-off is picked on the same search screen and shown back on the hourly
		// screen.
		searchAndPick("Plaza Hotel");

		assertTrue(((TextView) view(R.id.fh_final_dropoff)).getText().toString().startsWith("768 5th Ave"));
		((SeekBar) view(R.id.fh_seek_hours)).setProgress(3);
		type(R.id.fh_driver_instructions, "Wait at the north entrance");
		tap(R.id.fh_confirm);

		assertEquals(5, reservation.getNumberOfHours());
		assertEquals(ServiceType.HOURLY, reservation.getServiceType());
		assertEquals("Wait at the north entrance", reservation.getDriverInstructions());
		// The trip screen shows the hours followed by the hour suffix string.
		assertEquals("5" + context.getString(R.string.hour), ((TextView) view(R.id.ftd_hourly_number_of_h)).getText().toString());
	}

	@Test
	public void anHourlyServiceFromNoHoursShowsTheTrip() {
		// With a minimum of 0, confirming at once must still return to trip details and show the
		// hourly block.
		PrefsManager.HourlyService.setMinHours(context, 0);
		pickupAndTime();
		tap(R.id.ftd_hourly_button);
		tap(R.id.fh_confirm);

		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		assertEquals(View.VISIBLE, view(R.id.ftd_hourly_container).getVisibility());
	}

	@Test
	public void theVehiclesArePricedByTheServedQuote() throws Exception {
		tripToVehicles("Grand Central", "Empire State");

		ListAdapter vehicles = ((ListView) view(R.id.fsv_list)).getAdapter();
		// Prices of the served quote, in the list's order.
		double[] quoted = { 95, 125, 175, 165 };
		for (int i = 0; i < quoted.length; i++) {
			assertEquals(quoted[i], ((Vehicle) vehicles.getItem(i)).getPrice(), 0.001);
		}
		assertEquals("Lincoln Town Car", ((TextView) ((ListView) view(R.id.fsv_list)).getChildAt(0).findViewById(R.id.ivl_vehicle_name)).getText().toString());
		// Prices show the currency prefix and two decimals, so 95 reads as 95.00.
		assertEquals(AppConfiguration.VALUTE + "95.00", firstVehiclesPrice());
	}

	@Test
	public void theVehiclesLoadWhenTheUserComesBackBeforeTheyCameAndWithoutAKnownBackground() throws Exception {
		// A background picture that the app does not have, as a company's config may name one.
		PrefsManager.setVehicleBackgroundImage(context, "harbor_line_background");
		tripToVehicles("Grand Central", "Empire State");
		// Back to trip details so the vehicles can be opened again with their load held.
		booking.onBackPressed();
		settle();
		// The vehicles are still loading when the user leaves the app.
		holdTasks();
		// The held list is dropped and never run, so any price shown after coming back comes from
		// a load made later.
		tap(R.id.ftd_main_button);
		leave(booking);
		Background.runTasksAtOnce();
		comeBack(booking);

		assertEquals(AppConfiguration.VALUTE + "95.00", firstVehiclesPrice());
	}

	@Test
	public void perDistancePricingPricesATripFromInsideItsAreaByTheRules() throws Exception {
		// Per-distance pricing is on, with the check the second setting names turned off, so the
		// sedan is priced by the distance rule.
		PrefsManager.PPMConfig.setPpmEnabled(context, true);
		PrefsManager.PPMConfig.setCheckLAFirstEnabled(context, false);
		tripToVehicles("South Station", "Grand Central");

		// About 187 miles as the crow flies; the sedan's rule starts at 65 and adds 3.50 a mile.
		double miles = reservation.getDistance();
		assertEquals(187, miles, 2);
		// For 187 miles, 65 + 3.5 × 187 = 719.50; the expected text uses the measured distance,
		// not the rounded one.
		assertEquals(AppConfiguration.VALUTE + String.format("%.2f", 65 + 3.5 * miles), firstVehiclesPrice());
	}

	@Test
	public void aPromoCodeIsAcceptedOnlyWhenTheNewQuoteIsCheaper() throws Exception {
		tripToVehicles("Grand Central", "Empire State");
		chooseVehicle(0);

		enterPromoCode("WELCOME10");
		// 95.00 less 10% gives 85.50, shown in place of the full price.
		assertEquals(AppConfiguration.VALUTE + "85.50", ((TextView) view(R.id.fco_price)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.fco_promo_selected).getVisibility());
		// The code is stored in lower case.
		assertEquals("welcome10", reservation.getPromoCode());

		// A code the service does not know quotes the full price: refused, and the price is the full one again.
		enterPromoCode("FREERIDE");
		assertEquals(context.getString(R.string.fco_promo_invalid), ShadowToast.getTextOfLatestToast());
		assertEquals(AppConfiguration.VALUTE + "95.00", ((TextView) view(R.id.fco_price)).getText().toString());
		assertEquals(View.GONE, view(R.id.fco_promo_selected).getVisibility());
	}

	@Test
	public void anOrderCancelledByLeavingTheAppCanBePlacedAgainAndTheOverviewStillOpens() throws Exception {
		logInAndBook();
		tripToVehicles("Grand Central", "Empire State");
		chooseVehicle(0);
		tap(R.id.fco_payment_container);
		tap(R.id.fpayment_cash);
		// Toggled twice before the order, so the single tap after coming back is expected to open
		// it.
		tap(R.id.fco_overview_container);
		tap(R.id.fco_overview_container);
		// The order is still being sent when the user leaves the app.
		holdTasks();
		tap(R.id.fco_place_order_button);
		leave(booking);
		Background.runTasksAtOnce();
		comeBack(booking);

		// After coming back, the order button is shown again so the order can be placed once more.
		assertEquals(View.VISIBLE, view(R.id.fco_place_order_button).getVisibility());
		tap(R.id.fco_overview_container);
		assertTrue(view(R.id.fco_overview_details_container).getHeight() > 0);
	}

	@Test
	public void aLoggedInUserBooksAnAirportTransferPaidInCashAndPutsItInTheCalendar() throws Exception {
		Account account = logInAndBook();
		tripToVehicles("Boston Logan", "LaGuardia");
		chooseVehicle(0);
		// A promo taken for the sedan, then back to take the SUV: neither the code nor its quote stays.
		enterPromoCode("WELCOME10");
		booking.onBackPressed();
		settle();
		chooseVehicle(1);
		// Meet and greet is added on the SUV, and the expected total includes it.
		tap(R.id.fco_meet_and_greet_container);
		assertEquals(AppConfiguration.VALUTE + "150.00", ((TextView) view(R.id.fco_price)).getText().toString());

		tap(R.id.fco_payment_container);
		tap(R.id.fpayment_cash);
		assertEquals(context.getString(R.string.payment_type_cash), ((TextView) view(R.id.fco_payment_name)).getText().toString());
		// A logged-in user pays cash with no card step.
		tap(R.id.fco_place_order_button);

		Ride stored = orderedRide(account);
		assertEquals("SUV", stored.getVehicleType());
		assertEquals(150, stored.getTotal(), 0.001);

		// The calendar button starts an insert intent rather than writing to the calendar.
		tap(R.id.ff_add_to_calendar);
		Intent event = shadowOf(booking).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, event.getAction());
		assertEquals("Harbor Line Limousine", event.getStringExtra(CalendarContract.Events.TITLE));
		// The event starts at the reservation's pickup time.
		assertEquals(reservation.getTime().getTimeInMillis(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
	}

	/** The phone's contacts provider: its contacts, phones and e-mails, queried as the app asks. */
	public static class PhoneContacts extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, so the contacts last only as long as the
			// provider.
			db = SQLiteDatabase.create(null);
			// Table and column names match ContactsContract's: display_name, in_visible_group,
			// contact_id, and data1 for both a phone number and an e-mail.
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, in_visible_group INTEGER)");
			db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
			db.execSQL("CREATE TABLE emails (contact_id INTEGER, data1 TEXT)");
			// Five people; some have no phone or no e-mail, so those rows are never written.
			String[][] people = { { "Bob Stone", "212-555-0101", "bob@example.com" }, { "Ann Lee", "617-555-0142", "ann.lee@example.com" },
					{ "3 Guys Taxi", "212-555-0199", null }, { "Alice Cole", null, null }, { "Dan O'Neil", "212-555-0177", null } };
			for (int i = 0; i < people.length; i++) {
				// Ids start at 1, and every contact is marked visible.
				db.execSQL("INSERT INTO contacts VALUES (?, ?, 1)", new Object[] { i + 1, people[i][0] });
				if (people[i][1] != null)
					db.execSQL("INSERT INTO phones VALUES (?, ?)", new Object[] { i + 1, people[i][1] });
				if (people[i][2] != null)
					db.execSQL("INSERT INTO emails VALUES (?, ?)", new Object[] { i + 1, people[i][2] });
			}
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The table is the URI's last path segment, so only URIs ending in contacts, phones or
			// emails can be queried; the app's selection and sort order are passed through as
			// given.
			return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
		}

		@Override
		public String getType(Uri uri) {
			// Writes and types are not supported: nothing changes, and null or 0 comes back.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void aContactPickedFromThePhoneBecomesThePassenger() throws Exception {
		// Registered under the contacts authority, so the app's ContactsContract queries reach
		// this provider.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		Account account = logInAndBook();
		tripToVehicles("Grand Central", "Empire State");
		chooseVehicle(0);
		// The logged-in account's name is the default passenger.
		assertEquals("Jordan Morgan", shown(R.id.fco_passenger_name));
		tap(R.id.fco_passenger_container);
		assertEquals(View.GONE, view(R.id.fpass_logged_out_container).getVisibility());
		assertEquals("Jordan Morgan", shown(R.id.fpass_name));

		tap(R.id.fpass_change);
		ListAdapter contacts = ((ListView) view(R.id.fcl_list)).getAdapter();
		// Names are sorted under letter headers, and a name starting with a digit goes under "#"
		// at the end.
		String[] sections = { "A", "Alice Cole", "Ann Lee", "B", "Bob Stone", "D", "Dan O'Neil", "#", "3 Guys Taxi" };
		assertEquals(sections.length, contacts.getCount());
		for (int i = 0; i < sections.length; i++)
			assertEquals(sections[i], contacts.getItem(i));
		// Headers cannot be tapped while names can: index 3 is "B", index 4 its first name.
		assertTrue(!contacts.isEnabled(3) && contacts.isEnabled(4));

		// A name with an apostrophe is looked up as it is.
		((ListView) view(R.id.fcl_list)).performItemClick(null, 6, 6);
		settle();
		assertEquals("Dan O'Neil", shown(R.id.fpass_name));
		assertEquals("212-555-0177", reservation.getPassenger().getPhone());
		tap(R.id.fpass_change);

		type(R.id.fcl_search, "lee");
		// Filtering on the search text runs off the main thread, so the click waits for the single
		// match.
		until(() -> ((ListView) view(R.id.fcl_list)).getAdapter().getCount() == 1);
		((ListView) view(R.id.fcl_list)).performItemClick(null, 0, 0);
		settle();

		assertEquals("Ann Lee", shown(R.id.fpass_name));
		assertEquals("617-555-0142", reservation.getPassenger().getPhone());
		// Phone and e-mail are both taken from the picked contact.
		assertEquals("ann.lee@example.com", reservation.getPassenger().getEmail());
		tap(R.id.fpass_confirm);
		assertTrue(booking.currentFragment instanceof CheckOutFragment);
		assertEquals("Ann Lee", shown(R.id.fco_passenger_name));
		tap(R.id.fco_payment_container);
		tap(R.id.fpayment_cash);
		tap(R.id.fco_place_order_button);
		Ride stored = orderedRide(account);
		// The stored ride keeps the chosen contact as its passenger.
		assertEquals("Ann Lee", stored.getPassengerFirstName() + " " + stored.getPassengerLastName());
	}

	@Test
	public void aPassengerTypedInIsCheckedBeforeItIsTaken() throws Exception {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		logInAndBook();
		tripToVehicles("Grand Central", "Empire State");
		chooseVehicle(0);
		tap(R.id.fco_passenger_container);
		tap(R.id.fpass_change);
		tap(R.id.fcl_add);
		// The form starts from the passenger the booking has.
		assertEquals("jordan.morgan@example.com", shown(R.id.fanp_email_et));

		type(R.id.fanp_first_name_et, "Carla");
		type(R.id.fanp_last_name_et, "Diaz");
		// An address with nothing after the @ must be refused.
		type(R.id.fanp_email_et, "carla.diaz@");
		tap(R.id.fanp_confirm);
		assertEquals(context.getString(R.string.email_not_valid), ShadowToast.getTextOfLatestToast());
		// After the refusal the booking's passenger is still the logged-in user.
		assertEquals("Morgan", reservation.getPassenger().getLastName());

		type(R.id.fanp_email_et, "carla.diaz@example.com");
		tap(R.id.fanp_confirm);
		assertEquals("Carla Diaz", shown(R.id.fpass_name));
		assertEquals("carla.diaz@example.com", reservation.getPassenger().getEmail());
		// Back from the passenger screen leads to checkout, not to the contacts or the form.
		booking.onBackPressed();
		settle();
		assertTrue(booking.currentFragment instanceof CheckOutFragment);
	}

	@Test
	public void aGuestGivesThePassengerAndACardBeforeOrdering() throws Exception {
		tripToVehicles("Grand Central", "Empire State");
		chooseVehicle(0);
		// Ordering with no passenger is refused first.
		tap(R.id.fco_place_order_button);
		assertEquals(context.getString(R.string.fco_insert_passenger), ShadowToast.getTextOfLatestToast());

		tap(R.id.fco_passenger_container);
		assertEquals(View.GONE, view(R.id.fpass_logged_in_container).getVisibility());
		type(R.id.fpass_first_name_et, "Lena");
		type(R.id.fpass_last_name_et, "Park");
		tap(R.id.fpass_confirm);
		// A name alone is not enough; a phone number is required.
		assertEquals(context.getString(R.string.phone_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		type(R.id.fpass_phone_et, "646-555-0110");
		type(R.id.fpass_email_et, "lena.park@example.com");
		// The sedan seats 3: the passenger and at most 2 more; 3 bags; none goes below 0.
		for (int i = 0; i < 5; i++)
			tap(R.id.fpass_additional_plus);
		tap(R.id.fpass_luggage_minus);
		// Five taps stop at 2 extra passengers, and one minus from 0 stays at 0.
		assertEquals("2", shown(R.id.fpass_additional_value));
		assertEquals("0", shown(R.id.fpass_luggage_value));
		tap(R.id.fpass_confirm);

		assertTrue(booking.currentFragment instanceof CheckOutFragment);
		assertEquals("Lena Park", shown(R.id.fco_passenger_name));
		assertEquals("+2", shown(R.id.fco_passenger_adittional_pass));
		tap(R.id.fco_place_order_button);
		// With a passenger given, ordering is refused next for lack of payment.
		assertEquals(context.getString(R.string.fco_select_payment), ShadowToast.getTextOfLatestToast());

		// A guest's card goes with the order, unsaved.
		tap(R.id.fco_payment_container);
		tap(R.id.fpayment_add_credit_card);
		PaymentTest.fillInCard(booking, "4111111111111111");
		tap(R.id.facc_save_button);
		// The card is shown by its last four digits only.
		assertEquals("Card **** 1111", shown(R.id.fco_payment_name));
		tap(R.id.fco_place_order_button);
		// The confirmation number on the finish screen starts with HL.
		assertTrue(shown(R.id.ff_number).startsWith("HL"));
	}

	@Test
	public void aBookingPaidWithASavedCardSendsItsCardId() throws Exception {
		Account account = logInAndBook();
		FullCreditCard card = new FullCreditCard();
		card.setFullCardNumber("4242424242424242");
		card.setExpDate("08/29");
		// The card is added to the account through the service before booking, so the payment
		// screen lists it.
		assertTrue(SoapServices.addNewCreditCard(card, account.getAccountId()));
		tripToVehicles("Grand Central", "Empire State");
		chooseVehicle(0);
		tap(R.id.fco_payment_container);
		ListView cards = (ListView) view(R.id.fpayment_credit_cards_list);
		// Clicks every row whose card ends in 4242, passing the row view to the listener.
		for (int i = 0; i < cards.getCount(); i++)
			if (((CreditCard) cards.getItemAtPosition(i)).getLastFourNumbers().equals("4242"))
				cards.performItemClick(cards.getChildAt(i), i, i);
		settle();
		assertEquals("Card **** 4242", shown(R.id.fco_payment_name));

		// The stand-in takes a card payment only with the number or the id of one of the account's cards.
		tap(R.id.fco_place_order_button);
		// The stored ride must exist, so the order went through with the chosen card.
		assertEquals("SEDAN", orderedRide(account).getVehicleType());
	}
}
