/*
 * Lets the user pick a final drop-off point and stores only its text on the reservation: an
 * airport's name or an address's first line. Row handling mirrors the drop-off screen. Airports
 * are used directly, place references are resolved in the background into an AddressLimo, and
 * other rows are cast to AddressLimo. Instead of moving forward, each choice calls leftIconClicked
 * on ReservationActivity to go back. The screen never reports itself reopened and supplies no
 * stored position.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.adapters.PointFragmentAddressAdapter;
import com.ixtenia.limoanywherenew.entities.AddressLimo;
import com.ixtenia.limoanywherenew.entities.Airport;
import com.ixtenia.limoanywherenew.logic.GooglePlaceDetailsExecutor;
import com.ixtenia.limoanywherenew.util.Airports;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.HashMap;
import java.util.Map;

public class FinalDropOffFragment extends PointFragment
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
				PointFragmentAddressAdapter adapter = (PointFragmentAddressAdapter) lvResults.getAdapter();
				Object addressObj = adapter.getItem(clickedIndex);
				
				if(getActivity() instanceof ReservationActivity)
				{
					if(addressObj instanceof Airport)
					{
						Airports.populateLatLng((Airport)addressObj);
						// Only the airport's name is kept, not the Airport object itself.
						reservation.setFinalDropOff(((Airport)addressObj).getName());
						((ReservationActivity)getActivity()).leftIconClicked();
					}
					else if(addressObj instanceof Map)
					{
						@SuppressWarnings("unchecked")
						final Map<String, String> map = (Map<String, String>) addressObj;						
						String ref = map.get("ref");
						// The details arrive asynchronously, and the choice is stored only once
						// onPostExecute runs with the fragment still added.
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
									// The row's address text replaces the fetched name before
									// conversion to AddressLimo.
									result.put("name", map.get("address"));
									addressLimoSelected(Util.convertMapToAddressLimo(result));
								}
							};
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
		// Only address1 is stored, so any other parts of the address are dropped.
		reservation.setFinalDropOff(addressLimo.getAddress1());
		((ReservationActivity)getActivity()).leftIconClicked();
	}

	@Override
	protected String returnTitle()
	{
		return AppConfiguration.CONTEXT.getString(R.string.final_dropoff);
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
		return R.drawable.ic_location_p;
	}

	@Override
	protected int returnConfirmButtonText()
	{
		return R.string.fp_mb_confirm;
	}

	@Override
	protected boolean isReopened()
	{
		// Always false, since this screen keeps no stored choice to reopen with.
		return false;
	}
	
	@Override
	protected LatLng getLatLng()
	{
		// No stored position exists, so null is returned.
		return null;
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
