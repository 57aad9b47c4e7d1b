package com.ixtenia.limoanywherenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.entities.ServiceType;
import com.ixtenia.limoanywherenew.fragments.DropoffFragment;
import com.ixtenia.limoanywherenew.fragments.PickupFlightInfoFragment;
import com.ixtenia.limoanywherenew.fragments.TripDetailsFragment;
import com.ixtenia.limoanywherenew.logic.ConfigSyncTest;
import com.ixtenia.limoanywherenew.logic.UserLocationService;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;

/**
 * Booking up to the vehicle choice: pickup, stops, date and time, drop-off or hours, on the
 * served config (stops allowed, flight asked for airport pickups, lead time 2 hours).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	private Context context;
	private ReservationActivity booking;
	private Reservation reservation;

	@Before
	public void setUp() throws Exception {
		FreshProcess.start();
		context = RuntimeEnvironment.getApplication();
		ConfigSyncTest.sync(context);
		Background.runTasksAtOnce();
		booking = Robolectric.buildActivity(ReservationActivity.class).setup().get();
		reservation = booking.getReservation();
	}

	/** Lets posted work, delays and the screens' slide animations run. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for work that another thread hands to the main thread. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** A view of the step on screen. */
	private View view(int id) {
		return booking.currentFragment.getView().findViewById(id);
	}

	private void tap(int id) {
		view(id).performClick();
		settle();
	}

	private void type(int id, String text) {
		((TextView) view(id)).setText(text);
		settle();
	}

	/** Types text into the search field and taps the first result that shows it. */
	private void searchAndPick(String text) {
		type(R.id.fp_search, text);
		ListView results = (ListView) view(R.id.fp_list);
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			if (results.getAdapter().getItem(i).toString().contains(text)) {
				results.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		fail(text + " is not among the results");
	}

	private void pickupAndTime() {
		searchAndPick("Grand Central");
		tap(R.id.ftd_main_button);
		tap(R.id.fdt_confirm);
	}

	@Test
	public void aPickupFoundBySearchAndADropoffPickedOnTheMapReachTripDetails() {
		pickupAndTime();
		tap(R.id.ftd_main_button);
		assertTrue(booking.currentFragment instanceof DropoffFragment);

		// The phone's part: its location service finds it at the pickup.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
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
		tap(R.id.fp_confirm_button);

		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		assertTrue(((TextView) view(R.id.ftd_from_main)).getText().toString().startsWith("89 E 42nd St"));
		assertTrue(((TextView) view(R.id.ftd_to_main)).getText().toString().startsWith("20 West 34th Street"));
		assertEquals(ServiceType.POINT_TO_POINT, reservation.getServiceType());
		assertEquals(context.getString(R.string.ftd_mb_vehicle), ((TextView) view(R.id.main_button_text)).getText().toString());
	}

	@Test
	public void anAirportPickupAsksForTheAirlineAndFlight() throws Exception {
		searchAndPick("Boston Logan");
		assertTrue(booking.currentFragment instanceof PickupFlightInfoFragment);

		tap(R.id.ffi_confirm);
		assertEquals(context.getString(R.string.ffi_airline_not_valid), ShadowToast.getTextOfLatestToast());

		type(R.id.ffi_airline_edit, "delta");
		ListView airlines = (ListView) view(R.id.ffi_list);
		until(() -> airlines.getAdapter().getCount() == 1);
		airlines.performItemClick(null, 0, 0);
		type(R.id.ffi_flight_number_edit, "1234");
		tap(R.id.ffi_confirm);

		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		assertEquals("DL", reservation.getPickupAirline().getCode());
		assertEquals(ServiceType.AIRPORT_PICKUP, reservation.getServiceType());
		assertEquals("Delta Air Lines 1234", ((TextView) view(R.id.ftd_from_helper)).getText().toString());
	}

	@Test
	public void anAirportStopIsAddedToTheTrip() {
		searchAndPick("Grand Central");
		tap(R.id.ftd_from_add_stops);
		searchAndPick("Boston Logan");

		assertTrue(booking.currentFragment instanceof TripDetailsFragment);
		assertEquals("BOS", reservation.getArrayStopsAddressLimo().get(0).getStopAirport().getCode());
		assertEquals(1, ((ListView) view(R.id.listStops)).getAdapter().getCount());
		assertTrue(((TextView) view(R.id.ftd_from_main)).getText().toString().startsWith("89 E 42nd St"));
	}

	@Test
	public void aTimeBeforeTheLeadTimeIsRefused() {
		// The earliest hour must have one before it on the same day.
		Calendar earliest = Calendar.getInstance();
		earliest.add(Calendar.HOUR_OF_DAY, 2);
		if (earliest.get(Calendar.HOUR_OF_DAY) == 0)
			PrefsManager.setLeadTime(context, 3);
		searchAndPick("Grand Central");
		tap(R.id.ftd_main_button);
		TimePicker time = (TimePicker) view(R.id.fdt_time_picker);
		int earliestHour = time.getCurrentHour();

		time.setCurrentHour(earliestHour - 1);

		assertEquals(earliestHour, (int) time.getCurrentHour());
		assertEquals(context.getString(R.string.fdt_toast_prefix) + PrefsManager.getLeadTime(context) + context.getString(R.string.fdt_toast_sufix),
				ShadowToast.getTextOfLatestToast());
		tap(R.id.fdt_confirm);
		assertTrue(reservation.getTime().getTimeInMillis() > System.currentTimeMillis() + (PrefsManager.getLeadTime(context) * 60 - 1) * 60000L);
	}

	@Test
	public void anHourlyTripKeepsItsHoursFinalDropoffAndInstructions() {
		pickupAndTime();
		tap(R.id.ftd_hourly_button);
		tap(R.id.fh_final_dropoff);
		searchAndPick("Plaza Hotel");

		assertTrue(((TextView) view(R.id.fh_final_dropoff)).getText().toString().startsWith("768 5th Ave"));
		((SeekBar) view(R.id.fh_seek_hours)).setProgress(3);
		type(R.id.fh_driver_instructions, "Wait at the north entrance");
		tap(R.id.fh_confirm);

		assertEquals(5, reservation.getNumberOfHours());
		assertEquals(ServiceType.HOURLY, reservation.getServiceType());
		assertEquals("Wait at the north entrance", reservation.getDriverInstructions());
		assertEquals("5" + context.getString(R.string.hour), ((TextView) view(R.id.ftd_hourly_number_of_h)).getText().toString());
	}
}
