package com.ixtenia.limoanywherenew.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.adapters.PointFragmentAddressAdapter;
import com.ixtenia.limoanywherenew.entities.AddressLimo;
import com.ixtenia.limoanywherenew.entities.Airport;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.entities.Stop;
import com.ixtenia.limoanywherenew.logic.GooglePlaceDetailsExecutor;
import com.ixtenia.limoanywherenew.util.Airports;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Fragment used to assign a stop to a reservation
 *
 */
public class StopFragment extends PointFragment {

	public static final String STOP_POSITION = "STOP_POSITION";

	private Stop stop;
	/**
	 * -1 means a new stop is being created. Any other value is the index of the existing stop
	 * being edited.
	 */
	private int position = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null && getArguments().containsKey(STOP_POSITION)) {
			position = getArguments().getInt(STOP_POSITION);
			((ReservationActivity)getActivity()).getIntent().removeExtra(STOP_POSITION);
		}
		if(reservation == null) {
			// Restored after a configuration change, before the activity hands the reservation on.
			reservation = (Reservation) getActivity().getLastNonConfigurationInstance();
		}
		if(position > -1) {
			// The entry at this index is edited in place until addStopToList stores it back.
			stop = reservation.getArrayStopsAddressLimo().get(position);
		} else {
			stop = new Stop();
		}
	}


	@Override
	protected AdapterView.OnItemClickListener returnOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				PointFragmentAddressAdapter pfaa = (PointFragmentAddressAdapter)lvResults.getAdapter();
				Object item = pfaa.getItem(position);

				if(getActivity() instanceof ReservationActivity) { 

					//IF the item is an instance of Airport
					if(item instanceof Airport) {
						// The airport's coordinates are filled in before it is attached to the
						// stop.
						Airports.populateLatLng((Airport)item);
						stop.setStopAirport(((Airport)item));
						stop.setStopType(Reservation.PointType.AIRPORT);
						//...and add the stop straight to the reservation: the flight screens write the
						//pickup's or the drop-off's flight, never a stop's
						addStopToList();
						((ReservationActivity)getActivity()).changeFragment(TripDetailsFragment.class);
					//...If the item is an instance of Map (coming from the predictions from google places api)
					} else if(item instanceof Map<?, ?>) {
						@SuppressWarnings("unchecked")
						final Map<String, String> map = (Map<String, String>) item;
						// The prediction's "ref" value is what the place-details request is made
						// with.
						final String ref = map.get("ref");

						//Getting the details of the google place
						GooglePlaceDetailsExecutor executor = new GooglePlaceDetailsExecutor(getActivity()) {

							@Override
							protected void onPostExecute(HashMap<String, String> details) {
								super.onPostExecute(details);
								// The user may have left this screen while the details were read.
								if(!isAdded()) {
									return;
								}
								// The prediction's "address" text replaces the "name" in the
								// details before they are converted into an address.
								details.put("name", map.get("address"));
								addressLimoSelected(Util.convertMapToAddressLimo(details));

							}
						};
						executor.execute(ref);

					//...the item is from the favorites or already used addresses/locations
					} else {
						addressLimoSelected((AddressLimo)item);
					}
				}
			}
		};
	}

	@Override
	protected void addressLimoSelected(AddressLimo addressLimo) {
		stop.setStopAddressLimo(addressLimo);
		stop.setStopType(Reservation.PointType.ADDRESS);
		// The stop is stored before switching, so the list already holds it when the next fragment
		// is shown.
		addStopToList();
		((ReservationActivity)getActivity()).changeFragment(TripDetailsFragment.class);
	}

	/**
	 * Insert the item into the reservation's stops list. If the stop is being edited ( position > -1)
	 * it replaces the item, otherwise the new stop is added at the end of the list
	 */
	private void addStopToList() {
		if(position > -1) {
			// Editing replaces the stop at its index, which keeps the order of the stops. A new
			// stop goes at the end.
			reservation.getArrayStopsAddressLimo().set(position, stop);
		} else {
			reservation.getArrayStopsAddressLimo().add(stop);
		}
	}

	@Override
	protected String returnTitle() {
		return AppConfiguration.CONTEXT.getString(R.string.fp_stop_title);
	}

	@Override
	protected String returnHeaderRightText() {
		return null;
	}

	@Override
	protected void performHeaderRightAction() {

	}

	@Override
	protected int iconForMarker() {
		return R.drawable.ic_location_s;
	}

	@Override
	public void onSwitchingBack() {
		//Nothing to do
	}

	@Override
	public void onMovingForward() {
		//Nothing to do
	}

	@Override
	protected boolean isReopened() {
		return position > -1;
	}

	@Override
	protected LatLng getLatLng() {
		// This reads the stored stop at position, so it applies only when position > -1.
		return reservation.getArrayStopsAddressLimo().get(position).getStopLatLng();
	}

	@Override
	protected int returnConfirmButtonText() {
		return R.string.fp_stop_confirm;
	}
}
