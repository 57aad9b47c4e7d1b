/*
 * Shows an upcoming ride: a map with pickup, dropoff and driver markers, the driver's name and a
 * call button, and a drawer of status texts from the database that can be sent to the driver's
 * phone. onAttach loads the ride and the status texts, onCreateView wires the views, and onResume
 * starts a polling timer when pickup is near and prepares the map. Each poll runs a time-details
 * task; when it succeeds, onPostExecute fetches the driver's location, moves his marker and starts
 * a distance lookup that setETA reports. Pickup and dropoff markers are placed once the map has
 * loaded, and zoomMap fits the camera to every marker placed so far.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.customviews.CustomSlidingDrawer;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.entities.RoutingItem;
import com.ixtenia.limoanywherenew.entities.TwillioStatus;
import com.ixtenia.limoanywherenew.logic.Actions;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.GetDriverLocation;
import com.ixtenia.limoanywherenew.logic.GetTimeDetailsTask;
import com.ixtenia.limoanywherenew.logic.GoogleDistanceTask;
import com.ixtenia.limoanywherenew.logic.SendTwilioSMSTask;
import com.ixtenia.limoanywherenew.util.StringUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class UpcomingRideFragment extends SwitchFragment implements
		AdapterView.OnItemClickListener, CustomAsyncTaskAssistant,
		GoogleMap.OnMapLoadedCallback {
	
	/**
	 * Window in minutes before pickup inside which onResume starts polling.
	 */
	private static final int CHECK_RIDE_STATUS = 30;
	
	private ViewGroup viewGroup;
	
	private MapView mMapView;
	private GoogleMap mMap;
	
	private Ride ride;
	/**
	 * Status texts in database order; the list adapter and onItemClick both index this array, so a
	 * row position maps straight to its text.
	 */
	private String[] statuses;
	
	/**
	 * The most recent time-details task; each timer tick replaces it, and onPostExecute compares
	 * against it to recognise its result.
	 */
	private GetTimeDetailsTask gtdt;
	private Timer timer;
	private SendTwilioSMSTask smsTask;
	
	private LatLng driverLatLng;
	private MarkerOptions pickUpMarker;
	private MarkerOptions dropOffMarker;
	private MarkerOptions driverMarker;
	/**
	 * Handle of the driver marker on the map, kept so the next position can replace it; pickup and
	 * dropoff keep only their options.
	 */
	private Marker driverOnMap;
	
	/**
	 * A fresh TimerTask is built for each Timer, because a scheduled task cannot be given to a
	 * second Timer after the first is cancelled.
	 */
	private TimerTask createTask() {
    	return new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer's background thread; this fragment is passed as the task's
				// assistant so its callbacks come back here.
				gtdt = new GetTimeDetailsTask(UpcomingRideFragment.this, ride);
				gtdt.execute();
			}
		};
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The ride must be in the hosting activity's intent extras under "ride_bundle"; every
		// later step reads it.
		ride = activity.getIntent().getExtras().getParcelable("ride_bundle");
		
		// Statuses are copied to a plain array once per attach, so edits made later are seen only
		// after the fragment reattaches.
		List<TwillioStatus> list = DbManager.getInstance(getActivity()).getAllTwillioStatuses();
		statuses = new String[list.size()];
		for(int i = 0; i < list.size(); i++) {
			
			statuses[i] = list.get(i).getText();
			
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_upcoming_ride, container, false);
		
		mMapView = (MapView) viewGroup.findViewById(R.id.fur_mapview);
        // The MapView must be given the fragment's lifecycle calls by hand; onResume, onPause,
        // onDestroy, onLowMemory and onSaveInstanceState forward them below.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMap().setOnMapLoadedCallback(this);
		
        viewGroup.findViewById(R.id.fur_driver_call).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Dials the driver's phone from the ride.
				Actions.callNumber(getActivity(), ride.getDriver().getPhone());
				
			}
		});
        
        ((TextView)viewGroup.findViewById(R.id.fur_driver_name)).setText(ride.getDriver().toString());
		
		// Opens the drawer holding the status list; picking an item closes it again in
		// onItemClick.
		viewGroup.findViewById(R.id.fur_notify).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((CustomSlidingDrawer)viewGroup.findViewById(R.id.fur_sliding_drawer)).open();
				
			}
		});
		
		((ListView)viewGroup.findViewById(R.id.fur_list_statuses)).setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_statuses_list, statuses));
		((ListView)viewGroup.findViewById(R.id.fur_list_statuses)).setOnItemClickListener(this);
		
		return viewGroup;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Date pickupDate = getPickupDate(ride);
		Date now = new Date();
		
		// Polling starts only when pickup is under CHECK_RIDE_STATUS (30) minutes away (1,800,000 ms),
		// and that includes pickups already in the past. A null date from a failed parse means no
		// polling.
		if(pickupDate != null && pickupDate.getTime() - now.getTime() < CHECK_RIDE_STATUS*60*1000) {
		
			//Check ETA every 20 seconds
			timer = new Timer();
	    	// First check after 1 second, then every 20 seconds at a fixed rate until onPause
	    	// cancels the timer.
	    	timer.scheduleAtFixedRate(createTask(), 1000, 20000);
		
		}
        
        mMapView.onResume();
        // The map is set up after mMapView.onResume so mMap exists before onMapLoaded places
        // markers on it.
        setUpMapIfNeeded();
	}
	
	private void setUpMapIfNeeded() {
		// Keeps the first map instance so resuming again does not reinitialise it.
		if(mMap == null) {
			mMap = ((MapView) viewGroup.findViewById(R.id.fur_mapview)).getMap();
			
			mMap.setOnMapLoadedCallback(this);
			MapsInitializer.initialize(getActivity());
		}
		
	}
	
	@Override
	public void onPause() {		
		mMapView.onPause();
		if(timer != null) {
			// A cancelled Timer cannot be restarted, which is why onResume creates a new one; a
			// time-details task already running is not stopped here, only in onDestroy.
			timer.cancel();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		
		if(gtdt != null) {
			// Cancels any time-details or send task still pending so it does not report back to a
			// fragment that is going away.
			gtdt.cancel(true);
		}
		if(smsTask != null) {
			smsTask.cancel(true);
		}
		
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
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public String getTitle() {
		// Reads the title through the application-wide context held by AppConfiguration.
		return AppConfiguration.CONTEXT.getString(R.string.fur_title);
	}

	@Override
	public void performHeaderRightTextAction() {
		
	}

	@Override
	public String getHeaderRightText() {
		return null;
	}

	@Override
	public void onSwitchingBack() {}
	
	@Override
	public void onMovingForward() {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The tapped row's position picks the text from statuses, which is sent to the driver's
		// phone; the result is reported in onPostExecute as a toast.
		smsTask = new SendTwilioSMSTask(UpcomingRideFragment.this, getActivity(), ride.getDriver().getPhone(), statuses[position]);
		smsTask.execute();
		((CustomSlidingDrawer)viewGroup.findViewById(R.id.fur_sliding_drawer)).close();
		
	}

	@Override
	public void onPreExecute(CustomAsyncTask cat) {
		
		// The progress bar change is posted to the UI thread; it is shown only when the activity
		// implements IxteniaHeaderActions, whose header is a static field.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(getActivity() instanceof IxteniaHeaderActions) {
                    IxteniaHeaderActions.header.showProgressBar(true);
                }
			}
		});
		
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {
		
		// Work is posted to the UI thread; the progress bar is hidden for any finished task, and
		// the task is then identified by comparing it with the stored fields.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(getActivity() instanceof IxteniaHeaderActions) {
                    IxteniaHeaderActions.header.showProgressBar(false);
                }
				
				// Only a successful time-details poll starts a driver-location lookup by the
				// driver's id.
				if(cat.equals(gtdt) && gtdt.isSuccess()) {
					
					GetDriverLocation driverLocation = new GetDriverLocation() {
	            		
	        			@Override
	        		    protected void onPostExecute(final LatLng result) {
	        		        super.onPostExecute(result);
	        		        
	        		        // A null location leaves the previous driver marker and distance as
	        		        // they were.
	        		        if(result != null) {
	        			        
	        			        driverLatLng = result;
	        			        
	        			        //Set driver's marker
	        			        setDriverMarker(driverLatLng);
	        			        
	        			        //Calculate distance
	        			        calculateDistance();
	        			        
	        		        }
	        		    }
	        			
	        		};
	        		driverLocation.setContext(getActivity());
	        		driverLocation.execute(ride.getDriver().getId());
					
				}
				
				if(cat.equals(smsTask)) {
					if(smsTask.isSuccess()) {
						Toast.makeText(getActivity(), R.string.fur_driver_notified, Toast.LENGTH_LONG).show();
					}
					else {
						Toast.makeText(getActivity(), R.string.fur_driver_notified_failed, Toast.LENGTH_LONG).show();
					}
				}
				
			}
		});
		
		
	}
	
	@Override
	public void onCancelled(CustomAsyncTask cat) {
		
		// onDestroy cancels the tasks, so this may come once the fragment has left its activity.
		if(getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(getActivity() instanceof IxteniaHeaderActions) {
                    IxteniaHeaderActions.header.showProgressBar(false);
                }
			}
		});
		
	}
	
	private void calculateDistance() {
		
		// The source is the driver's latest position, set just before this is called.
		LatLng source = driverLatLng;
		LatLng destination = pickUpMarker != null ? pickUpMarker.getPosition() : null;
		// The target is the pickup point until an ETA time is present, then the dropoff point.
		// A point that onMapLoaded has not placed (not loaded yet, or no geocoder match) has no
		// distance to it.
		if(!StringUtil.isStringEmpty(ride.getEtaTime())) {
			destination = dropOffMarker != null ? dropOffMarker.getPosition() : null;
		}
		if(destination == null) {
			return;
		}
		
		// The listener sends the distance and duration texts to setETA.
		GoogleDistanceTask distanceTask = new GoogleDistanceTask(getActivity(), source, destination);
		distanceTask.setCalculatedListener(new GoogleDistanceTask.GoogleDistanceCalculateListener() {
			
			@Override
			public void onGoogleDistanceCalculated(double distance, String distanceStr, double duration, String durationStr) {				
				
				setETA(distanceStr, durationStr);
				
			}
		});
		
	}
	
	private void setETA(String distanceStr, String durationStr) {
		// setETA picks a label and value from the ride's times: dropoff time first, then in-car
		// time, then an ETA when there is no pickup time, else the plain ETA label.
		boolean show = false;
		int timeTextRes = 0;
		String timeValue = "";
		
		if(!StringUtil.isStringEmpty(ride.getDropoffTime())) {
			show = true;
			timeTextRes = R.string.fur_dropoffed;
			// Uses the first five characters, so "14:05:00" shows as "14:05"; the dropoff time
			// must be at least that long.
			timeValue = ride.getDropoffTime().substring(0, 5);
		}
		else if(!StringUtil.isStringEmpty(ride.getInCarTime())) {
			show = true;
			timeTextRes = R.string.fur_in_car;
		}
		else if(StringUtil.isStringEmpty(ride.getPickupTime()) && !StringUtil.isStringEmpty(ride.getEtaTime())) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			// Both times are read in GMT as bare times of day, so the difference compares clock
			// times only; an ETA past midnight comes out negative and shows as on location.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			Calendar c = Calendar.getInstance();
			
			Date eta;
			try {
				eta = sdf.parse(ride.getEtaTime());
				// Formatting now and parsing it back drops the date, putting now on the same base
				// day as the parsed ETA.
				Date current = sdf.parse(sdf.format(c.getTime()));
				
				long difference = eta.getTime() - current.getTime();
				
				// More than 3 minutes (180,000 ms) ahead gives the ETA label with an
				// hours-and-minutes text; 3 minutes or less gives the on-location label.
				if(difference > 3*60*1000) {
					
					timeTextRes = R.string.fur_eta;
					
					// Whole minutes then split into hours and remainder, e.g. 200 minutes gives "3
					// h 20 min".
					difference = difference/1000/60;
					
					int hours = (int)(difference/60);
					int minutes = (int)(difference - hours*60);
					
					if(hours > 0) {
						timeValue = hours + " h ";
					}
					timeValue += minutes + " min";
					
				}
				else {
					timeTextRes = R.string.fur_on_location;
				}
				
				show = true;
				
			} catch (ParseException e) {
				// An ETA that fails to parse leaves show false, so the ETA container is hidden.
				e.printStackTrace();
			}
		}
		else {
			timeTextRes = R.string.fur_eta;
			show = true;
		}
		
		if(StringUtil.isStringEmpty(ride.getDropoffTime())) {
			// Whenever no dropoff time is set, the shown value is the lookup's duration and
			// distance, e.g. "(12 mins) 5.3 km".
			timeValue = "(" + durationStr + ") " + distanceStr;
		}
		
		
		if(show) {
			((TextView)viewGroup.findViewById(R.id.fur_time_text)).setText(timeTextRes);
			((TextView)viewGroup.findViewById(R.id.fur_time_value)).setText(timeValue);
			
			viewGroup.findViewById(R.id.fur_eta_container).setVisibility(View.VISIBLE);
		}
		else {
			viewGroup.findViewById(R.id.fur_eta_container).setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onMapLoaded() {
		
		// Routing item 0 is the pickup and the last item the dropoff; stops lie between them.
		double puLat = ride.getRoutingItems().get(0).getRiLatitude();
		double puLng = ride.getRoutingItems().get(0).getRiLongitude();
		// Coordinates of exactly (0, 0) are treated as unset and the routing item's name is
		// geocoded instead, asking for one match.
		if((puLat == 0 && puLng == 0) || (puLat > 90 || puLat < -90) && (puLng > 180 || puLng < -180)) {
			Geocoder cGeocoder = new Geocoder(getActivity());
			try {
				
				List<Address> list = cGeocoder.getFromLocationName(ride.getRoutingItems().get(0).getRiName(), 1);
				// No match leaves the pickup unplaced, so calculateDistance has no pickup target.
				if(list.size() > 0) {
					
					Address address = list.get(0);
					LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
					
					//Add pickup marker
					setPickupMarker(latLng);
					
				}
				
			}
			catch(IOException e) {
				
				Log.e("ERR", "Error", e);
				
			}
		}
		else {
			LatLng latLng = new LatLng(puLat, puLng);
			
			//Add pickup marker
			setPickupMarker(latLng);
		}
		
		// The last routing item is the dropoff; with a single item it is the same point as the
		// pickup.
		RoutingItem dropoff = ride.getRoutingItems().get(ride.getRoutingItems().size() - 1);
		double doLat = dropoff.getRiLatitude();
		double doLng = dropoff.getRiLongitude();
		if((doLat == 0 && doLng == 0) || (doLat > 90 || doLat < -90) && (doLng > 180 || doLng < -180)) {
			Geocoder cGeocoder = new Geocoder(getActivity());
			try {
				
				List<Address> list = cGeocoder.getFromLocationName(dropoff.getRiName(), 1);
				if(list.size() > 0) {
					
					Address address = list.get(0);
					LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
					
					//Add dropoff marker
					setDropoffMarker(latLng);
					
				}
				
			}
			catch(IOException e) {
				
				Log.e("ERR", "Error", e);
				
			}
		}
		else {
			LatLng latLng = new LatLng(doLat, doLng);
			
			//Add dropoff marker
			setDropoffMarker(latLng);
		}
		
	}
	
	private void setPickupMarker(LatLng latLng) {
		pickUpMarker = new MarkerOptions()
			.position(latLng)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_p));
		
		// Each marker placement refits the camera, so it widens as more points arrive.
		mMap.addMarker(pickUpMarker);
		
		zoomMap();
	}
	
	private void setDropoffMarker(LatLng latLng) {
		dropOffMarker = new MarkerOptions()
		.position(latLng)
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_d));
		
		mMap.addMarker(dropOffMarker);
		
		zoomMap();
	}
	
	private void setDriverMarker(LatLng latLng) {		
		driverMarker = new MarkerOptions()
		.position(latLng)
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_sedan));
		
		// The driver's previous marker goes, so the map shows him once, at his latest position.
		if(driverOnMap != null) {
			driverOnMap.remove();
		}
		driverOnMap = mMap.addMarker(driverMarker);
		
		// Without a pickup point the camera centres on the driver at zoom 14, since fitting bounds
		// needs something to frame.
		if(pickUpMarker != null) {
			zoomMap();
		}
		else {
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
		}
	}
	
	private void zoomMap() {
		// Only markers already placed are included; every caller has placed at least one, so the
		// bounds are never empty.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		
		if(pickUpMarker != null) {
			builder.include(pickUpMarker.getPosition());
		}
		
		if(driverMarker != null) {
			builder.include(driverMarker.getPosition());
		}
		
		if(dropOffMarker != null) {
			builder.include(dropOffMarker.getPosition());
		}
		
		LatLngBounds bounds = builder.build();
		
		// 150 pixels keep the markers off the map edges.
		int padding = 150; // offset from edges of the map in pixels
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

		mMap.animateCamera(cu);
	}
	
	private Date getPickupDate(Ride ride) {
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		
		try {
			// The pickup day is formatted as "yyyy-MM-dd", joined with the pickup time such as
			// "09:30:00", and parsed in the device's time zone.
			date = df2.parse(df1.format(ride.getPickupDate()) + " " + ride.getPickupTime());
		} catch (ParseException e) {
			
			// A parse failure returns null, which makes onResume skip polling.
			Log.e("ERR", "Error parsing date", e);
			
		}
		
		return date;
	}
	
}
