/*
 * Reverse-geocodes one point on a background thread: doInBackground fetches Google's geocode JSON
 * for latLng, turns the first address found into an AddressLimo and then calls CustomAsyncTask's
 * own doInBackground. getAddressLimo stays null when the reply yields no address.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;
import android.location.Address;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.limoanywherenew.entities.AddressLimo;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.List;

import org.json.JSONObject;

/**
 * Finds the address at a point through Google's reverse geocoding. getAddressLimo is null when
 * nothing was found. extraData is handed back to the caller as it was given.
 */
public class AddressSearchLatLngTask extends CustomAsyncTask {
	/**
	 * The system property can replace the host. %s takes "lat,lng", so the point (34.04, -118.27)
	 * gives latlng=34.04,-118.27.
	 */
	private static final String GEOCODE_URL = System.getProperty("inglimo.google.url", "https://maps.googleapis.com") + "/maps/api/geocode/json?latlng=%s";

	private Context context;
	private LatLng latLng;
	private boolean extraData;

	private AddressLimo addressLimo;

	public AddressSearchLatLngTask(CustomAsyncTaskAssistant ata, Context context, LatLng latLng) {
		this(ata, context, latLng, false);
	}

	public AddressSearchLatLngTask(CustomAsyncTaskAssistant ata, Context context, LatLng latLng, boolean extraData) {
		super(ata);
		this.context = context;
		this.latLng = latLng;
		this.extraData = extraData;
	}

	@Override
	protected Void doInBackground(Void... params) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
		cb.url(String.format(GEOCODE_URL, latLng.latitude + "," + latLng.longitude)).type(JSONObject.class);

		// sync blocks this background thread until the reply is in, so getResult on the next line
		// already holds it.
		new AQuery(context).sync(cb);
		List<Address> addresses = Util.addressesFromJson(cb.getResult());
		if (addresses != null && !addresses.isEmpty())
			addressLimo = Util.convertAddressToAddressLimo(addresses.get(0));

		// Called last, so the base class runs only after addressLimo is set.
		return super.doInBackground(params);
	}

	public AddressLimo getAddressLimo() {
		return addressLimo;
	}

	public boolean isExtraData() {
		return extraData;
	}
}
