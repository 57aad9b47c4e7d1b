/*
 * Turns the user's choice in the pickup search list, or the address under the map centre, into the
 * reservation's pickup point and moves the reservation screen on. PointFragment supplies the map,
 * the search box and the result list; this subclass supplies the list click handler, the marker
 * icon, the texts and the stored pickup position. A tapped airport goes to the flight info step or
 * straight to trip details. A geocoder row or a stored address goes through addressLimoSelected,
 * which also settles the service type before opening trip details.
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
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.entities.ReservationPhase;
import com.ixtenia.limoanywherenew.entities.ServiceType;
import com.ixtenia.limoanywherenew.logic.GooglePlaceDetailsExecutor;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.Airports;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.HashMap;
import java.util.Map;

public class PickupFragment extends PointFragment {

    @Override
    protected AdapterView.OnItemClickListener returnOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                PointFragmentAddressAdapter pfaa = (PointFragmentAddressAdapter) lvResults.getAdapter();
                Object item = pfaa.getItem(position);

                if (getActivity() instanceof ReservationActivity) {
                    // An airport gets its coordinates filled before it is stored. With airport
                    // pickup flight display on, the pickup phase stays unfinished and the flight
                    // info step follows; otherwise the phase ends here as an airport pickup.
                    if (item instanceof Airport) {
                        Airports.populateLatLng((Airport) item);
                        reservation.setPickupAirport((Airport) item);

                        if (PrefsManager.AirlineFlightDisplay.isAirPortPickupEnabled(getActivity())) {
                            ((ReservationActivity) getActivity()).changeFragment(PickupFlightInfoFragment.class);
                        } else {
                            reservation.setPhaseFinished(ReservationPhase.SELECT_PICKUP, true);
                            reservation.setServiceType(ServiceType.AIRPORT_PICKUP);
                            ((ReservationActivity) getActivity()).changeFragment(TripDetailsFragment.class);
                        }
                    } else if(item instanceof Map<?,?>) {
                        // A geocoder row holds only a reference under "ref"; its details are read
                        // in the background, and the row's "address" value becomes the name of the
                        // resulting AddressLimo.
                        final Map<String,String> map = (Map<String, String>) item;
                        String ref = map.get("ref");
                        GooglePlaceDetailsExecutor executor = new GooglePlaceDetailsExecutor(getActivity()) {
                            @Override
                            protected void onPostExecute(HashMap<String, String> addressMap) {
                                super.onPostExecute(addressMap);
                                // The user may have left this screen while the details were read.
                                if (!isAdded()) {
                                    return;
                                }
                                addressMap.put("name", map.get("address"));
                                addressLimoSelected(Util.convertMapToAddressLimo(addressMap));
                            }
                        };
                        executor.execute(ref);
                    }
                    else {
                        // Any other row is taken to be an AddressLimo.
                        addressLimoSelected((AddressLimo) item);
                    }
                }
            }

        };
    }

    /**
     * Stores the address as pickup, ends the pickup phase and opens trip details; PointFragment's
     * confirm button also calls it with the address found under the map centre.
     */
    protected void addressLimoSelected(AddressLimo addressLimo) {
        reservation.setPickupAddressLimo(addressLimo);
        reservation.setPhaseFinished(ReservationPhase.SELECT_PICKUP, true);

        // Only an unset or airport pickup type is replaced, because the pickup is now an address:
        // an airport dropoff gives AIRPORT_DROPOFF, any other dropoff POINT_TO_POINT. A type
        // already set to something else is kept.
        if (reservation.getServiceType() == null ||
                reservation.getServiceType() == ServiceType.AIRPORT_PICKUP) {

            if(reservation.getDropoffType() == Reservation.PointType.AIRPORT) {
                reservation.setServiceType(ServiceType.AIRPORT_DROPOFF);
            } else {
                reservation.setServiceType(ServiceType.POINT_TO_POINT);
            }
        }
        ((ReservationActivity) getActivity()).changeFragment(TripDetailsFragment.class);
    }

    @Override
    protected String returnTitle() {
        return AppConfiguration.CONTEXT.getString(R.string.fp_pickup_title);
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
        return R.drawable.ic_location_p;
    }

    @Override
    public void onSwitchingBack() {

    }

    @Override
    public void onMovingForward() {

    }

    @Override
    protected boolean isReopened() {
        // True once a pickup address or airport is stored, so PointFragment starts the map there
        // instead of locating the user.
        return (reservation.getPickupAddressLimo() != null || reservation.getPickupAirport() != null);
    }

    @Override
    protected LatLng getLatLng() {
        return reservation.getPickupLatLng();
    }

    @Override
    protected int returnConfirmButtonText() {
        return R.string.fp_pickup_confirm;
    }
}
