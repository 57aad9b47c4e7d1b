package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.entities.AddressLimo;
import com.ixtenia.limoanywherenew.entities.Airport;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.JsonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches for the typed term among the airports, the user's saved addresses and Google's place
 * search. Each place found is a map with its text under "address" and its reference for the place
 * details under "ref". Any of the three lists may be null or empty.
 */
public class AddressSearchStringTask extends CustomAsyncTask {
	private static final String PLACE_SEARCH_URL = System.getProperty("inglimo.google.url", "https://maps.googleapis.com") + "/maps/api/place/autocomplete/json?input=%s";

	private Context context;
	private List<Airport> airports;
	private String searchTerm;

	private List<Airport> filteredAirports;
	private List<AddressLimo> filteredAddressesLimo;
	private List<Map<String, String>> addressesFromGeocoder;

	/**
	 * The airports may be null while they are still loading.
	 */
	public AddressSearchStringTask(CustomAsyncTaskAssistant ata, Context context, List<Airport> airports, String searchTerm) {
		super(ata);
		this.context = context;
		this.airports = airports;
		this.searchTerm = searchTerm;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String search = searchTerm.toLowerCase();

		// Case-insensitive substring match on name or code, as the airline filter does.
		filteredAirports = new ArrayList<Airport>();
		if (airports != null) {
			for (Airport airport : airports) {
				if (airport.getName().toLowerCase().contains(search) || airport.getCode().toLowerCase().contains(search))
					filteredAirports.add(airport);
			}
		}

		filteredAddressesLimo = new ArrayList<AddressLimo>();
		List<AddressLimo> saved = DbManager.getInstance(context).getAllAddressLimosForUser(PrefsManager.getUserID(context));
		if (saved != null) {
			for (AddressLimo addressLimo : saved) {
				if (addressLimo.toString().toLowerCase().contains(search))
					filteredAddressesLimo.add(addressLimo);
			}
		}

		addressesFromGeocoder = new ArrayList<Map<String, String>>();
		try {
			AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
			cb.url(String.format(PLACE_SEARCH_URL, URLEncoder.encode(searchTerm, "UTF-8"))).type(JSONObject.class);

			// Blocking request; this is allowed because it runs in doInBackground.
			new AQuery(context).sync(cb);
			JSONObject json = cb.getResult();
			if ("OK".equals(JsonUtil.getString(json, "status"))) {
				JSONArray predictions = JsonUtil.getArray(json, "predictions");
				for (int i = 0; i < predictions.length(); i++) {
					Map<String, String> place = new HashMap<String, String>();
					place.put("address", JsonUtil.getString(predictions.getJSONObject(i), "description"));
					place.put("ref", JsonUtil.getString(predictions.getJSONObject(i), "reference"));
					addressesFromGeocoder.add(place);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.doInBackground(params);
	}

	public List<Airport> getFilteredAirports() {
		return filteredAirports;
	}

	public List<AddressLimo> getFilteredAddressesLimo() {
		return filteredAddressesLimo;
	}

	public List<Map<String, String>> getAddressesFromGeocoder() {
		return addressesFromGeocoder;
	}
}
