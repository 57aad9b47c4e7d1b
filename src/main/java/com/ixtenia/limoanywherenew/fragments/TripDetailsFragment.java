/*
 * Shows a reservation in progress as a map plus a summary panel, revealing pickup, stops, time and
 * dropoff/hourly sections one by one as the reservation's phases finish. refreshView reads the
 * first unfinished phase, calls the show* helpers for each finished step and labels the main
 * button. The main button then opens the fragment for that phase. The helpers put markers on the
 * map, so onResume sets up the map before refreshing. While pickup is still open, onStart starts
 * UserLocationService and waits for its local broadcast to mark the user's position. Tapping an
 * info window reverse-geocodes the marker with AddressSearchLatLngTask; onPostExecute stores the
 * result as the pickup and refreshes.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.adapters.StopListAdapter;
import com.ixtenia.limoanywherenew.customviews.MainButton;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.entities.ReservationPhase;
import com.ixtenia.limoanywherenew.entities.Stop;
import com.ixtenia.limoanywherenew.logic.AddressSearchLatLngTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.UserLocationService;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.DynamicUtil;
import com.ixtenia.limoanywherenew.util.StringUtil;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.ArrayList;

public class TripDetailsFragment extends ReservationFragment implements GoogleMap.OnInfoWindowClickListener, CustomAsyncTaskAssistant {

	/**
	 * Root of the inflated layout; refreshView and every show* helper find their views through it,
	 * so it must be set by onCreateView before onResume runs.
	 */
	ViewGroup viewGroup;

	/**
	 * Stays null until the MapView hands out a map; addMarker, moveCamera and showMarkers do
	 * nothing while it is null.
	 */
	private GoogleMap mMap;
	private MapView mMapView;

	/**
	 * Set again on every showFromContainer call; serves as the camera target and as one corner of
	 * the pickup/dropoff bounds.
	 */
	private Marker pickupMarker;
	private Marker dropoffMarker;
	/**
	 * Gets one entry per stop on each showStopsContainer call; an entry is null when addMarker
	 * could not create the marker.
	 */
	private ArrayList<Marker> stopMarkers = new ArrayList<Marker>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewGroup = (ViewGroup)inflater.inflate(R.layout.fragment_trip_details, container, false);

		mMapView = (MapView)viewGroup.findViewById(R.id.ftd_mapview);
		// A MapView needs its host's lifecycle forwarded to it; this onCreate is paired with the
		// onResume, onPause, onDestroy, onLowMemory and onSaveInstanceState calls below.
		mMapView.onCreate(savedInstanceState);

		viewGroup.findViewById(R.id.ftd_main_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() instanceof ReservationActivity) {
					// Opens the screen for the first unfinished phase, e.g. pickup and time done
					// gives SELECT_DROPOFF and so DropoffFragment; any other phase index leaves
					// the button without effect.
					switch (reservation.getFirstNotFinishedPhase().getIndex()) {
					case ReservationPhase.SELECT_PICKUP:
						((ReservationActivity)getActivity()).changeFragment(PickupFragment.class);
						break;
					case ReservationPhase.SELECT_TIME:
						((ReservationActivity)getActivity()).changeFragment(DateTimeFragment.class);
						break;
					case ReservationPhase.SELECT_DROPOFF:
						((ReservationActivity)getActivity()).changeFragment(DropoffFragment.class);
						break;
					case ReservationPhase.SELECT_VEHICLE:
						((ReservationActivity)getActivity()).changeFragment(SelectVehicleFragment.class);
						break;
					}
				}
			}
		});

		((TextView)viewGroup.findViewById(R.id.ftd_hourly_button)).setText(PrefsManager.HourlyService.getTitle(getActivity()));
		// refreshView makes this button visible only in the SELECT_DROPOFF phase.
		viewGroup.findViewById(R.id.ftd_hourly_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ReservationActivity)getActivity()).changeFragment(HourlyFragment.class);
			}
		});

		return viewGroup;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Location tracking is asked for only while no pickup is chosen.
		if (reservation.getFirstNotFinishedPhase().getIndex() == ReservationPhase.SELECT_PICKUP) {
			IntentFilter intentFilter = new IntentFilter();
			// This action must match the one the service broadcasts and the one the receiver
			// checks in onReceive.
			intentFilter.addAction("user_location_find");
			// The receiver is registered before the service starts, so it is already listening
			// when the service can first reply.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);

			Intent intent = new Intent(getActivity(), UserLocationService.class);
			getActivity().startService(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		// The map must be fetched before refreshView, because the show* helpers add markers only
		// when mMap exists.
		setUpMapIfNeeded();
		refreshView();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		// Runs even if onStart skipped the registration; LocalBroadcastManager then finds no entry
		// and returns.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		mMapView.onLowMemory();
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The MapView writes its own state into the same bundle after the fragment's state.
		mMapView.onSaveInstanceState(outState);
	}

	private void setUpMapIfNeeded() {
		if (mMap == null) {
			// getMap can return null while the map is not ready; the marker and camera helpers
			// then do nothing until a later onResume fetches it.
			mMap = ((MapView)viewGroup.findViewById(R.id.ftd_mapview)).getMap();
			// Maps classes such as BitmapDescriptorFactory and CameraUpdateFactory need this
			// initialization before use.
			MapsInitializer.initialize(getActivity());
		}
		if (mMap != null) {
			setUpMap();
		}
	}

	private void setUpMap() {
		if (location != null) {
			setUsersLocation();
		}
		else {
			// With no known location yet, the camera shows Util.MAP_CENTER at zoom 3, a wide view.
			moveCamera(Util.MAP_CENTER, 3, false);
		}
	}

	private void moveCamera(LatLng center, float zoomValue, boolean animate) {
		if (mMap != null) {
			if (animate) {
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoomValue));
			}
			else {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoomValue));
			}
		}
	}

	/**
	 * Frames the trip only when a map and a pickup marker exist: hourly trips center on the
	 * pickup, others fit both pickup and dropoff.
	 */
	private void showMarkers() {
		if ((mMap != null) && (pickupMarker != null)) {

			if (reservation.getDropoffType() != Reservation.PointType.HOURLY) {
				if((dropoffMarker != null) && (mMapView.getViewTreeObserver().isAlive())) {
					// newLatLngBounds with padding needs the map view to have its size, so the
					// camera move waits for the next layout pass.
					mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							// Create bounds that include pickup and destination point
							LatLngBounds bounds = new LatLngBounds.Builder()
							.include(pickupMarker.getPosition())
							.include(dropoffMarker.getPosition())
							.build();

							// Set up camera to show both markers on map
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								//noinspection deprecation
								mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
							else {
								// The listener removes itself so the camera is fitted once per
								// showMarkers call, not on every later layout.
								mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
							// 100 is padding in pixels around the two markers, so neither sits on
							// the map edge.
							mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
						}
					});
				}
			}
			else { // Hourly service selected
				// Hourly trips have no dropoff point, so only the pickup is shown, at zoom 14.
				moveCamera(pickupMarker.getPosition(), 14, false);
			}
		}
	}

	/**
	 * Returns null when there is no map or when the map rejects the options with
	 * IllegalArgumentException, so callers must allow a null marker. A title is set only when it
	 * is non-empty; every caller here passes null.
	 */
	private Marker addMarker(LatLng position, String title, BitmapDescriptor icon) {
		Marker marker = null;
		if (mMap != null) {
			MarkerOptions options = new MarkerOptions();
			options.position(position);
			if ((title != null) && !title.isEmpty()) {
				options.title(title);
			}
			if (icon != null) {
				options.icon(icon);
			}
			try {
				marker = mMap.addMarker(options);
				marker.showInfoWindow();
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return marker;
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("onReceive");
			if (intent.getAction().equalsIgnoreCase("user_location_find")) {
				// The service's fix is kept even when no map exists; setUpMap later shows it once
				// the map is there.
				location = (Location)intent.getExtras().get("location");
				// Without a map yet, setUpMap shows the location once the map is there.
				if (mMap != null) {
					setUsersLocation();
				}
			}
		}
	};

	private Location location;

	/**
	 * Needs a non-null mMap and location. Each call adds another marker, animates to zoom 15 and
	 * makes this fragment handle info window taps.
	 */
	private void setUsersLocation() {
		LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
		mMap.addMarker(new MarkerOptions().position(position)
				.title(getString(R.string.ftd_marker_text))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_p)))
				.showInfoWindow();
		moveCamera(position, 15, true);
		// From now on, tapping an info window on this map starts the reverse-geocode lookup in
		// onInfoWindowClick.
		mMap.setOnInfoWindowClickListener(this);
	}

	@Override
	public String getTitle() {
		// Uses the app-wide context, so the title can be read without an attached activity.
		return DynamicUtil.getCompanyName(AppConfiguration.CONTEXT);
	}

	@Override
	public String getHeaderRightText() {
		return null;
	}

	@Override
	public void performHeaderRightTextAction() {

	}

	/**
	 * Rebuilds the panel from the first unfinished phase: each case shows the sections for
	 * finished steps, hides the later ones and sets the main button's label. For example, after
	 * pickup and time, SELECT_DROPOFF shows from, stops and time, hides to and hourly, and shows
	 * the hourly button.
	 */
	public void refreshView() {
		if(getActivity() instanceof ReservationActivity) {
			((ReservationActivity)getActivity()).clearBackStack();
		}

		switch (reservation.getFirstNotFinishedPhase().getIndex()) {
		// No pickup point set
		case ReservationPhase.SELECT_PICKUP:
			viewGroup.findViewById(R.id.ftd_from_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_stops_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_time_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_to_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_hourly_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_hourly_button).setVisibility(View.GONE);

			((MainButton)viewGroup.findViewById(R.id.ftd_main_button)).setText(R.string.ftd_mb_pickup);

			break;
			// Pickup point set
		case ReservationPhase.SELECT_TIME:
			showFromContainer();
			showStopsContainer();
			viewGroup.findViewById(R.id.ftd_time_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_to_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_hourly_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_hourly_button).setVisibility(View.GONE);

			if(pickupMarker != null) {
				// The time phase animates to the pickup at zoom 14; the dropoff phase below jumps
				// there without animation.
				moveCamera(pickupMarker.getPosition(), 14, true);
			}

			((MainButton)viewGroup.findViewById(R.id.ftd_main_button)).setText(R.string.ftd_mb_time);

			break;
			// Date and time set
		case ReservationPhase.SELECT_DROPOFF:
			showFromContainer();
			if(pickupMarker != null) {
				moveCamera(pickupMarker.getPosition(), 14, false);
			}
			showStopsContainer();
			showTimeContainer();
			viewGroup.findViewById(R.id.ftd_to_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_hourly_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.ftd_hourly_button).setVisibility(View.VISIBLE);

			((MainButton)viewGroup.findViewById(R.id.ftd_main_button)).setText(R.string.ftd_mb_dropoff);

			break;
			// Dropoff or hourly point set
		case ReservationPhase.SELECT_VEHICLE:
			showFromContainer();
			showStopsContainer();
			showTimeContainer();
			showToContainer();
			// Runs after showFromContainer and showToContainer, because it needs the pickup and
			// dropoff markers those calls create.
			showMarkers();
			viewGroup.findViewById(R.id.ftd_hourly_button).setVisibility(View.GONE);

			((MainButton)viewGroup.findViewById(R.id.ftd_main_button)).setText(R.string.ftd_mb_vehicle);

			break;
		}
	}

	private void showFromContainer() {
		if (reservation != null) {

			// Pickup types other than ADDRESS and AIRPORT leave the from texts as they were.
			switch (reservation.getPickupType()) {
			case ADDRESS:
				if (reservation.getPickupAddressLimo() != null) {
					((TextView)viewGroup.findViewById(R.id.ftd_from_main)).setText(reservation.getPickupAddressLimo().getAddress1());
					((TextView)viewGroup.findViewById(R.id.ftd_from_sub_main)).setText(StringUtil.stringAppender(", ", 2,
							reservation.getPickupAddressLimo().getCity(),
							reservation.getPickupAddressLimo().getState(),
							reservation.getPickupAddressLimo().getCountry(),
							reservation.getPickupAddressLimo().getZip(),
							reservation.getPickupAddressLimo().getName(),
							reservation.getPickupAddressLimo().getAddress2()));
				}
				break;
			case AIRPORT:
				if (reservation.getPickupAirport() != null) {

					((TextView)viewGroup.findViewById(R.id.ftd_from_main)).setText(reservation.getPickupAirport().toString());
					viewGroup.findViewById(R.id.ftd_from_sub_main).setVisibility(View.GONE);
					// The airline and flight line is shown only when the preference for airport
					// pickups is on.
					if(PrefsManager.AirlineFlightDisplay.isAirPortPickupEnabled(getActivity())){
						((TextView)viewGroup.findViewById(R.id.ftd_from_helper)).setText(reservation.getPickupAirline() + " " + reservation.getPickupFlightNumber());
						viewGroup.findViewById(R.id.ftd_from_helper_container).setVisibility(View.VISIBLE);
					}else{
						viewGroup.findViewById(R.id.ftd_from_helper_container).setVisibility(View.GONE);
					}

				}
				break;
			}

			boolean isStopsEnabled = PrefsManager.isStopsEnabled(getActivity());

			// With stops disabled the link is hidden, but its text and click handler are still
			// set.
			if(!isStopsEnabled) {
				((TextView)viewGroup.findViewById(R.id.ftd_from_add_stops)).setVisibility(View.GONE);
			}
			((TextView)viewGroup.findViewById(R.id.ftd_from_add_stops)).setText(R.string.add_stops);
			((TextView)viewGroup.findViewById(R.id.ftd_from_add_stops)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ReservationActivity)getActivity()).changeFragment(StopFragment.class);
				}
			});

			// Adds a new pickup marker on every call, replacing the field's reference.
			pickupMarker = addMarker(reservation.getPickupLatLng(), null, BitmapDescriptorFactory.fromResource(R.drawable.ic_location_p));
			viewGroup.findViewById(R.id.ftd_from_container).setVisibility(View.VISIBLE);
			// Tapping the from section reopens pickup selection.
			viewGroup.findViewById(R.id.ftd_from_container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(getActivity() instanceof ReservationActivity) {
						((ReservationActivity)getActivity()).changeFragment(PickupFragment.class);
					}
				}
			});
		}
	}

	private void showStopsContainer() {

		// The stops section appears only when the reservation has at least one stop;
		// getArrayStopsAddressLimo must not return null.
		if(reservation != null && !reservation.getArrayStopsAddressLimo().isEmpty()) {

			for(Stop s: reservation.getArrayStopsAddressLimo()) {
				stopMarkers.add(addMarker(s.getStopLatLng(), null, BitmapDescriptorFactory.fromResource(R.drawable.ic_location_s)));
			}

			ListView stops = (ListView)viewGroup.findViewById(R.id.listStops);
			StopListAdapter adapter = new StopListAdapter(reservation.getArrayStopsAddressLimo(), getActivity());
			// A new adapter is built on each refresh from the reservation's current stop list.
			stops.setAdapter(adapter);
			viewGroup.findViewById(R.id.ftd_stops_container).setVisibility(View.VISIBLE);

		}

	}

	private void showToContainer() {

		if(reservation != null) {
			// res records which container is shown: the dropoff container once it is filled, else the
			// hourly container.
			int res = R.id.ftd_hourly_container;

			// Only a filled address or airport switches res to the to container. For example,
			// ADDRESS with a null address keeps res as the hourly container, which is then shown,
			// and its tap still opens DropoffFragment.
			switch (reservation.getDropoffType()) {
			case ADDRESS:
				if (reservation.getDropoffAddressLimo() != null) {
					((TextView)viewGroup.findViewById(R.id.ftd_to_main)).setText(reservation.getDropoffAddressLimo().getAddress1());
					((TextView)viewGroup.findViewById(R.id.ftd_to_sub_main)).setText(StringUtil.stringAppender(", ", 2,
							reservation.getDropoffAddressLimo().getCity(),
							reservation.getDropoffAddressLimo().getState(),
							reservation.getDropoffAddressLimo().getCountry(),
							reservation.getDropoffAddressLimo().getZip(),
							reservation.getDropoffAddressLimo().getName(),
							reservation.getDropoffAddressLimo().getAddress2()));

					// The dropoff marker is created here, so showMarkers can frame the trip only
					// after this method has run.
					dropoffMarker = addMarker(reservation.getDropoffLatLng(), null, BitmapDescriptorFactory.fromResource(R.drawable.ic_location_d));

					res = R.id.ftd_to_container;
				}

				break;
			case AIRPORT:
				if (reservation.getDropoffAirport() != null) {
					((TextView)viewGroup.findViewById(R.id.ftd_to_main)).setText(reservation.getDropoffAirport().toString());
					viewGroup.findViewById(R.id.ftd_to_sub_main).setVisibility(View.GONE);

					if(PrefsManager.AirlineFlightDisplay.isAirPortDropoffEnabled(getActivity())){
						((TextView)viewGroup.findViewById(R.id.ftd_to_helper)).setText(reservation.getDropoffAirline() + " " + reservation.getDropoffFlightNumber());
						viewGroup.findViewById(R.id.ftd_to_helper_container).setVisibility(View.VISIBLE);
					}else{
						viewGroup.findViewById(R.id.ftd_to_helper_container).setVisibility(View.GONE);
					}

					dropoffMarker = addMarker(reservation.getDropoffLatLng(), null, BitmapDescriptorFactory.fromResource(R.drawable.ic_location_d));

					res = R.id.ftd_to_container;
				}

				break;
			case HOURLY:
				// Zero or negative hours are not shown.
				if (reservation.getNumberOfHours() > 0) {
					((TextView)viewGroup.findViewById(R.id.ftd_hourly_number_of_h)).setText(String.valueOf(reservation.getNumberOfHours())
							+ getString(R.string.hour));
					res = R.id.ftd_hourly_container;
				}

				break;
			}

			// Exactly one of the two containers is visible afterwards, and res holds the one that
			// gets the click handler.
			if (res == R.id.ftd_to_container) {
				viewGroup.findViewById(R.id.ftd_hourly_container).setVisibility(View.GONE);
				viewGroup.findViewById(R.id.ftd_to_container).setVisibility(View.VISIBLE);
			}
			else {
				viewGroup.findViewById(R.id.ftd_hourly_container).setVisibility(View.VISIBLE);
				viewGroup.findViewById(R.id.ftd_to_container).setVisibility(View.GONE);
			}

			viewGroup.findViewById(res).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(getActivity() instanceof ReservationActivity) {
						((ReservationActivity)getActivity()).changeFragment(DropoffFragment.class);
					}
				}
			});
		}
	}

	private void showTimeContainer() {

		// The time section appears only once a time is set.
		if(reservation != null && reservation.getTime() != null) {

			String pattern;
			// The pattern follows the device's 12/24-hour setting.
			if (DateFormat.is24HourFormat(getActivity())) {
				pattern = getString(R.string.ftd_time_pattern_24);
			}
			else {
				pattern = getString(R.string.ftd_time_pattern_12);
			}
			((TextView)viewGroup.findViewById(R.id.ftd_time)).setText(Util.convertDateToString(reservation.getTime().getTime(), pattern));
			viewGroup.findViewById(R.id.ftd_time_container).setVisibility(View.VISIBLE);
			viewGroup.findViewById(R.id.ftd_time_container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(getActivity() instanceof ReservationActivity) {
						((ReservationActivity)getActivity()).changeFragment(DateTimeFragment.class);
					}
				}
			});
		}

	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		// Reverse-geocodes the tapped marker's position; the result comes back through
		// onPostExecute, since this fragment is the task's assistant.
		new AddressSearchLatLngTask(this, getActivity(), marker.getPosition()).execute();

	}

	/**
	 * The task needs no work from this fragment before it runs or while it reports progress.
	 */
	@Override
	public void onPreExecute(CustomAsyncTask cat) {

	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {

	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {
		if (cat instanceof AddressSearchLatLngTask) {
			// A failed lookup gives a null address, and the reservation is then left unchanged.
			if(((AddressSearchLatLngTask)cat).getAddressLimo() != null) {
				reservation.setPickupAddressLimo(((AddressSearchLatLngTask)cat).getAddressLimo());
				// Marking pickup finished means refreshView moves the panel to whichever phase is
				// now first unfinished.
				reservation.setPhaseFinished(ReservationPhase.SELECT_PICKUP, true);
				refreshView();
			}
		}

	}

	/**
	 * Cancellation and the moving-back/forward hooks need no handling in this fragment.
	 */
	@Override
	public void onCancelled(CustomAsyncTask cat) {

	}

	@Override
	public void onSwitchingBack() {

	}

	@Override
	public void onMovingForward() {

	}

}
