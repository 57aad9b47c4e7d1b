/*
 * Handles the choice of a drop-off point for a reservation being built in ReservationActivity. A
 * tapped result row is one of three kinds. An Airport is stored as the drop-off airport and leads
 * either to flight details or straight to trip details, depending on a preference. A map holding a
 * place reference has its details fetched in the background and turned into an AddressLimo, and
 * any other row is used as an AddressLimo directly. Both address paths end in addressLimoSelected,
 * which records the drop-off, marks SELECT_DROPOFF finished and moves to trip details.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.adapters.PointFragmentAddressAdapter;
import com.ixtenia.limoanywherenew.entities.AddressLimo;
import com.ixtenia.limoanywherenew.entities.Airport;
import com.ixtenia.limoanywherenew.entities.ReservationPhase;
import com.ixtenia.limoanywherenew.entities.ServiceType;
import com.ixtenia.limoanywherenew.logic.GooglePlaceDetailsExecutor;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.Airports;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.HashMap;
import java.util.Map;

public class DropoffFragment extends PointFragment
{	
	

	@Override
	protected AdapterView.OnItemClickListener returnOnItemClickListener()
	{
		return new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parentView, View targetView,
					int clickedIndex, long rowID)
			{
				// The adapter is read at click time, so the clicked index matches the results
				// currently shown.
				PointFragmentAddressAdapter adapter = (PointFragmentAddressAdapter) lvResults.getAdapter();
				Object addressObj = adapter.getItem(clickedIndex);
				
				// Clicks are ignored unless the host is ReservationActivity, because every branch
				// casts the activity to it.
				if(getActivity() instanceof ReservationActivity)
				{
					if(addressObj instanceof Airport)
					{
						Airports.populateLatLng((Airport)addressObj);
						reservation.setDropoffAirport((Airport)addressObj);
						// With drop-off flight details enabled, the phase is left unfinished here
						// and DropoffFlightInfoFragment completes the step instead.
						if(PrefsManager.AirlineFlightDisplay.isAirPortDropoffEnabled(getActivity()))
							((ReservationActivity)getActivity()).changeFragment(DropoffFlightInfoFragment.class);
						else
						{
							reservation.setPhaseFinished(ReservationPhase.SELECT_DROPOFF, true);
							// An airport drop-off turns the service type into AIRPORT_DROPOFF,
							// except that an existing AIRPORT_PICKUP type is kept.
							if(reservation.getServiceType() != ServiceType.AIRPORT_PICKUP)
								reservation.setServiceType(ServiceType.AIRPORT_DROPOFF);
							((ReservationActivity)getActivity()).changeFragment(TripDetailsFragment.class);
						}
					}
					else if(addressObj instanceof Map)
					{
						@SuppressWarnings("unchecked")
						final Map<String, String> map = (Map<String, String>) addressObj;						
						// The "ref" entry identifies the place whose details are fetched, while
						// the row's "address" entry is reused below as the name.
						String ref = map.get("ref");
						GooglePlaceDetailsExecutor googleDetailsExecutor = new GooglePlaceDetailsExecutor(getActivity())
							{
								@Override
								protected void onPostExecute(
										HashMap<String, String> result)
								{
									super.onPostExecute(result);
									// The user may have left this screen while the details were read.
									if(!isAdded())
										return;
									// The name in the fetched details is replaced with the address
									// text the list row showed, before the map is converted.
									result.put("name", map.get("address"));
									addressLimoSelected(Util.convertMapToAddressLimo(result));
								}
							};
						// The lookup runs asynchronously, so the drop-off is recorded only later
						// in onPostExecute, not when the row is tapped.
						googleDetailsExecutor.execute(new String[]{ref});
					}
					else
						addressLimoSelected((AddressLimo)addressObj);
				}
			}
		};
	}
	
	@Override
	protected void addressLimoSelected(AddressLimo addressLimo)
	{
		// Storing the address and finishing the phase must both happen before the switch, since
		// trip details reads this reservation state.
		reservation.setDropoffAddressLimo(addressLimo);
		reservation.setPhaseFinished(ReservationPhase.SELECT_DROPOFF, true);
		((ReservationActivity)getActivity()).changeFragment(TripDetailsFragment.class);
	}

	@Override
	protected String returnTitle()
	{
		return AppConfiguration.CONTEXT.getString(R.string.fp_dropoff_title);
	}

	@Override
	protected String returnHeaderRightText()
	{
		return null;
	}

	@Override
	protected void performHeaderRightAction()
	{
				
	}

	@Override
	protected int iconForMarker()
	{
		return R.drawable.ic_location_d;
	}

	@Override
	protected int returnConfirmButtonText()
	{
		return R.string.fp_dropoff_confirm;
	}

	@Override
	protected boolean isReopened()
	{
		// A stored drop-off of either kind, address or airport, counts as reopening the screen to
		// change an earlier choice.
		return reservation.getDropoffAddressLimo() != null || reservation.getDropoffAirport() != null;
	}
	
	@Override
	protected LatLng getLatLng()
	{
		return reservation.getDropoffLatLng();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		((TextView)viewGroup.findViewById(R.id.fp_hourly_button)).setText(PrefsManager.HourlyService.getTitle(getActivity()));
		// The hourly button is re-titled from preferences, given a listener and made visible on
		// every resume; tapping it switches to HourlyFragment when hosted by ReservationActivity.
		viewGroup.findViewById(R.id.fp_hourly_button).setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				if(getActivity() instanceof ReservationActivity)
				{
					((ReservationActivity)getActivity()).changeFragment(HourlyFragment.class);
				}
			}
		});
		viewGroup.findViewById(R.id.fp_hourly_button).setVisibility(View.VISIBLE);
	}

	@Override
	public void onSwitchingBack()
	{
		
	}

	@Override
	public void onMovingForward()
	{
		
	}

}
