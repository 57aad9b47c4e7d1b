/*
 * Keeps a shared static map from airport code to coordinates and copies a matching entry onto an
 * Airport.
 */
package com.ixtenia.limoanywherenew.util;

import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.limoanywherenew.entities.Airport;

import java.util.HashMap;
import java.util.Map;

/**
 * Class holder for airport codes and their coordinates
 *
 */
public class Airports {
	/**
	 * Starts empty, so lookups find nothing until entries are put into it.
	 */
	public static Map<String, LatLng> AIRPORTS = new HashMap<String, LatLng>();

	public static boolean populateLatLng(Airport airport) {
		LatLng mLatLng = AIRPORTS.get(airport.getCode());
		if(mLatLng != null) airport.setLatLng(mLatLng);
		
		// True only when the code was found; otherwise the airport's coordinates are left as they
		// were.
		return (mLatLng != null) ? true : false;
	}
}
