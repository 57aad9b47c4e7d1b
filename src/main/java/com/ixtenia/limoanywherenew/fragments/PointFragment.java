/*
 * Base screen for choosing a point on a map or by a typed search, handing the result to a subclass
 * through addressLimoSelected. Typing is delayed by SearchDelay into an AddressSearchStringTask
 * whose results fill lvResults; moving the map starts an AddressSearchLatLngTask for the centre,
 * whose address becomes selectedAddressLimo for the confirm button. All tasks report back through
 * the CustomAsyncTaskAssistant callbacks, which also drive the header progress bar and store the
 * airport list from LoadAirports. On a first visit the user's position arrives by a local
 * broadcast from UserLocationService; when the subclass already holds a point, reopened is true
 * and the map starts there instead.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.adapters.PointFragmentAddressAdapter;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainButton;
import com.ixtenia.limoanywherenew.entities.AddressLimo;
import com.ixtenia.limoanywherenew.entities.Airport;
import com.ixtenia.limoanywherenew.logic.AddressSearchLatLngTask;
import com.ixtenia.limoanywherenew.logic.AddressSearchStringTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.LoadAirports;
import com.ixtenia.limoanywherenew.logic.UserLocationService;
import com.ixtenia.limoanywherenew.util.StringUtil;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.List;
import java.util.Map;

public abstract class PointFragment extends ReservationFragment implements
        CustomAsyncTaskAssistant {

    private ImageView ivMarker;
    private MapView mMapView;
    private GoogleMap mMap;

    protected ViewGroup viewGroup;
    /**
     * Set just before an animated camera move, so the camera change that the move causes does not
     * start an address lookup.
     */
    private boolean zoomMove;


    protected ListView lvResults;

    private Handler handler;

    private List<Airport> listAirports;

    private AddressSearchStringTask pointSearchString;
    /**
     * Set when the search box text is changed by code, so the watcher ignores that one change.
     */
    private boolean skip = false;

    private AddressSearchLatLngTask addressSearchLatLng;

    /**
     * Latest search text; SearchDelay compares it by reference with the text it was posted with.
     */
    private String searchTerm;
    /**
     * Address found under the map centre; the confirm button passes it on, and while it is null
     * the button only shows a prompt.
     */
    private AddressLimo selectedAddressLimo;
    /**
     * Recomputed from isReopened in onCreateView, onActivityCreated and onResume; decides whether
     * the user's location is sought and where the map starts.
     */
    private boolean reopened;

    /**
     * Last position received from UserLocationService; null until a broadcast arrives.
     */
    private Location location;

    public PointFragment() {
        // Bound to the looper of the thread that creates the fragment, which then runs the delayed
        // searches.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewGroup = (ViewGroup) inflater.inflate(
                R.layout.fragment_point, container, false);
        reopened = isReopened();

        MainButton confirmButton = (MainButton) viewGroup
                .findViewById(R.id.fp_confirm_button);
        confirmButton.setText(returnConfirmButtonText());

        lvResults = (ListView) viewGroup.findViewById(R.id.fp_list);
        lvResults.setOnItemClickListener(returnOnItemClickListener());

        mMapView = (MapView) viewGroup.findViewById(R.id.fp_mapview);
        // MapView needs its host's lifecycle calls; this and the overrides below pass onCreate,
        // onResume, onPause, onDestroy, onLowMemory and onSaveInstanceState through to it.
        mMapView.onCreate(savedInstanceState);

        ivMarker = (ImageView) viewGroup.findViewById(R.id.fp_marker);

        EditText search = (EditText) viewGroup.findViewById(R.id.fp_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Consumes the one change made by setText in onPostExecute, so showing a found
                // address does not start a search.
                if (skip) {
                    skip = false;
                    return;
                }
                searchTerm = s.toString();
                // New text cancels a running map-centre lookup and the previous text search, so
                // only results for the latest text arrive.
                if (addressSearchLatLng != null && addressSearchLatLng.isRunning()) {
                    addressSearchLatLng.cancel(true);
                }

                if (pointSearchString != null) {
                    pointSearchString.cancel(true);
                }

                // Empty text hides the list and shows the map again; otherwise the search waits
                // 350 ms. Typing "a" then "b" within 350 ms posts two delays, but only the one
                // holding "ab" still finds its string in searchTerm.
                if (s.length() == 0)
                    setSearchResults(null, null, null);
                else
                    handler.postDelayed(new SearchDelay(searchTerm), 350);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return viewGroup;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads airports in the background; onPostExecute stores them in listAirports for later
        // text searches.
        new LoadAirports(this).execute();

        reopened = isReopened();

        // Only a first visit asks UserLocationService for the user's position; a reopened screen
        // shows the stored point.
        if (!reopened) {
            Intent intent = new Intent(getActivity(), UserLocationService.class);
            getActivity().startService(intent);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // The "user_location_find" broadcast is listened for only while started and only on a
        // first visit; onStop unregisters the receiver.
        if (!reopened) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("user_location_find");

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    pointReceiver, intentFilter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        reopened = isReopened();
        // reopened is refreshed before the map is set up, because setUpMap picks the starting
        // point from it.
        setUpMapIfNeeded();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Hides any keyboard the search box opened before the fragment leaves its activity.
        EditText myEditText = (EditText) viewGroup.findViewById(R.id.fp_search);
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
        super.onDetach();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(pointReceiver);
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
        mMapView.onSaveInstanceState(outState);
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the
        // map.
        if (mMap == null) {
            // Try to obtain the map from the MapView
            mMap = ((MapView) viewGroup.findViewById(R.id.fp_mapview)).getMap();
            MapsInitializer.initialize(getActivity());
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        // A first visit centres on a known location, or else shows Util.MAP_CENTER at zoom 3 until
        // the location broadcast comes; a reopened screen centres on the subclass's stored point.
        if (!reopened) {
            if (location != null) {
                setActiveMap(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                moveCamera(Util.MAP_CENTER, 3, false);
            }
        } else {
            setActiveMap(getLatLng());
        }
    }

    private boolean onCameraChangeListenerSet = false;

    /**
     * Centres the map on latLng at zoom 15, animated only on a first visit, and readies the fixed
     * centre marker, the camera listener and the confirm button. Reached from setUpMap and from
     * the location broadcast.
     */
    private void setActiveMap(LatLng latLng) {
        // Without a map yet, setUpMap shows the stored location once the map is there.
        if (latLng != null && mMap != null) {

            mMap.addMarker(new MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromResource(iconForMarker())));
            moveCamera(latLng, 15, !reopened);


            ivMarker.setImageResource(iconForMarker());

            // The camera listener is installed once per fragment, though this method can run more
            // than once.
            if (!onCameraChangeListenerSet) {
                onCameraChangeListenerSet = true;

                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                    @Override
                    public void onCameraChange(CameraPosition position) {
                        // The first change after an animated move is that move and is skipped; a
                        // later change, such as the user dragging the map, cancels a running
                        // lookup and looks up the address at the new centre.
                        if (zoomMove) {
                            zoomMove = false;
                        } else {
                            if (addressSearchLatLng != null && addressSearchLatLng.isRunning()) {
                                addressSearchLatLng.cancel(true);
                            }

                            addressSearchLatLng = new AddressSearchLatLngTask(
                                    PointFragment.this, getActivity(),
                                    new LatLng(position.target.latitude,
                                            position.target.longitude));
                            addressSearchLatLng.execute();
                        }
                    }
                });
            }

            (viewGroup.findViewById(R.id.fp_confirm_button))
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {


                            // Confirm hands over the last address found under the map centre;
                            // without one it only shows a prompt.
                            if (selectedAddressLimo != null) {
                                addressLimoSelected(selectedAddressLimo);
                            } else {
                                Toast.makeText(getActivity(),
                                        R.string.fp_select_location,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            mMap.clear();
            ivMarker.setVisibility(View.VISIBLE);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
        }
    }

    /**
     * Does nothing without a map. An animated move hides the centre marker and sets zoomMove; when
     * the animation finishes or is cancelled, the map is cleared, the marker is shown, and
     * scrolling and the my-location layer are enabled.
     */
    protected void moveCamera(LatLng latLng, float zoom, boolean animate) {
        if (mMap != null) {
            if (animate) {
                ivMarker.setVisibility(View.GONE);
                zoomMove = true;
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom),
                        new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                mMap.clear();
                                ivMarker.setVisibility(View.VISIBLE);
                                mMap.getUiSettings().setScrollGesturesEnabled(true);
                                mMap.setMyLocationEnabled(true);
                            }

                            @Override
                            public void onCancel() {
                                mMap.clear();
                                ivMarker.setVisibility(View.VISIBLE);
                                mMap.getUiSettings().setScrollGesturesEnabled(true);
                                mMap.setMyLocationEnabled(true);
                            }
                        });
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            }
        }
    }

    @Override
    public String getTitle() {
        return returnTitle();
    }

    protected abstract String returnTitle();

    @Override
    public String getHeaderRightText() {
        return returnHeaderRightText();
    }

    protected abstract String returnHeaderRightText();

    @Override
    public void performHeaderRightTextAction() {
        performHeaderRightAction();
    }

    protected abstract void performHeaderRightAction();

    protected abstract AdapterView.OnItemClickListener returnOnItemClickListener();

    @Override
    public void onPreExecute(CustomAsyncTask cat) {
        if (getActivity() instanceof IxteniaHeaderActions) {
            IxteniaHeaderActions.header.showProgressBar(true);
        }
    }

    @Override
    public void onProgressUpdate(CustomAsyncTask cat) {

    }

    @Override
    public void onPostExecute(CustomAsyncTask cat) {
        if (getActivity() instanceof IxteniaHeaderActions) {
            IxteniaHeaderActions.header.showProgressBar(false);
        }

        // Results are routed by task class: a text search fills the list, LoadAirports stores the
        // airports, and a centre lookup that found an address sets the selection.
        if (cat instanceof AddressSearchStringTask) {
            setSearchResults(
                    ((AddressSearchStringTask) cat).getFilteredAirports(),
                    ((AddressSearchStringTask) cat).getFilteredAddressesLimo(),
                    ((AddressSearchStringTask) cat).getAddressesFromGeocoder());
        } else if (cat instanceof LoadAirports) {
            listAirports = ((LoadAirports) cat).getListAirports();
        } else if (cat instanceof AddressSearchLatLngTask && ((AddressSearchLatLngTask) cat).getAddressLimo() != null) {
            selectedAddressLimo = ((AddressSearchLatLngTask) cat)
                    .getAddressLimo();

            // extraData marks a lookup started by the location broadcast; its address goes into
            // the search box only if the box is empty, so typed text is kept, while a lookup from
            // moving the map writes it in any case.
            boolean userLocation = ((AddressSearchLatLngTask) cat).isExtraData();

            if (!userLocation || (userLocation && StringUtil.isStringEmpty(((EditText) viewGroup
                    .findViewById(R.id.fp_search)).getText().toString()))) {
                // Only the text set here is to be skipped by the search watcher.
                skip = true;
                ((EditText) viewGroup.findViewById(R.id.fp_search))
                        .setText(selectedAddressLimo.toString());
            }
        }
    }

    /**
     * Shows the list when any of the three lists has entries and hides the map and confirm area;
     * when all are null or empty, it hides the list and shows that area again.
     */
    private void setSearchResults(List<Airport> airports,
                                  List<AddressLimo> addressesLimo,
                                  List<Map<String, String>> addresses) {
        if ((airports != null && !airports.isEmpty())
                || (addressesLimo != null && !addressesLimo.isEmpty())
                || (addresses != null && !addresses.isEmpty())) {

            PointFragmentAddressAdapter pfaa = new PointFragmentAddressAdapter(
                    airports, addressesLimo, addresses);

            lvResults.setAdapter(pfaa);

            viewGroup.findViewById(R.id.fp_map_confirm_container)
                    .setVisibility(View.INVISIBLE);
            lvResults.setVisibility(View.VISIBLE);
        } else {
            lvResults.setVisibility(View.GONE);
            viewGroup.findViewById(R.id.fp_map_confirm_container)
                    .setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancelled(CustomAsyncTask cat) {
        if (getActivity() instanceof IxteniaHeaderActions) {
            IxteniaHeaderActions.header.showProgressBar(false);
        }
    }

    private class SearchDelay implements Runnable {

        private String searchTermAtStartingTime;

        public SearchDelay(String searchTermAtStartingTime) {
            this.searchTermAtStartingTime = searchTermAtStartingTime;
        }

        /**
         * Runs 350 ms after a keystroke. Comparing by reference works because the posted string is
         * the very object then stored in searchTerm, and each later keystroke stores a new one.
         */
        @Override
        public void run() {
            // Only search if the text has not changed since this delay was posted
            if (searchTermAtStartingTime == searchTerm) {

                if (addressSearchLatLng != null && addressSearchLatLng.isRunning()) {
                    addressSearchLatLng.cancel(true);
                }

                // The airport list is passed as loaded so far; it stays null until LoadAirports
                // has finished.
                pointSearchString = new AddressSearchStringTask(
                        PointFragment.this, getActivity(), listAirports,
                        searchTermAtStartingTime);
                pointSearchString.execute();
            }
        }

    }

    /**
     * Receives the user's position, stores it, centres the map there and looks up its address with
     * the extra flag set, so onPostExecute knows the result came from the location.
     */
    private BroadcastReceiver pointReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("user_location_find")) {
                location = (Location) intent.getExtras().get(
                        "location");

                setActiveMap(new LatLng(location.getLatitude(), location
                        .getLongitude()));
                addressSearchLatLng = new AddressSearchLatLngTask(
                        PointFragment.this, getActivity(), new LatLng(
                        location.getLatitude(), location
                        .getLongitude()), true);
                addressSearchLatLng.execute();
            }
        }
    };

    protected abstract int iconForMarker();

    protected abstract void addressLimoSelected(AddressLimo addressLimo);

    protected abstract int returnConfirmButtonText();

    /**
     * True when the subclass already holds a point, which then replaces the user's location as the
     * map's start.
     */
    protected abstract boolean isReopened();

    /**
     * The stored point shown when reopened; setActiveMap ignores null.
     */
    protected abstract LatLng getLatLng();

}
