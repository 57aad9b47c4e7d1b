/*
 * Runs as an AsyncTask whose doInBackground sends one blocking JSON request through AQuery's sync
 * call and flattens the checked reply into a string map, which is the task's result. All failures,
 * from URL encoding to a missing JSON key, are caught in one place.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.ixtenia.limoanywherenew.util.JsonUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the details of a place found by the place search, by its reference, into the keys that
 * Util.convertMapToAddressLimo reads: formatted_address, route, locality,
 * administrative_area_level_1, country, postal_code, country_short, lat and lng. The map is never
 * null; it is empty when the place could not be read.
 */
public class GooglePlaceDetailsExecutor extends AsyncTask<String, Void, HashMap<String, String>> {
	/**
	 * The host comes from the system property inglimo.google.url when it is set; the reference is
	 * URL-encoded before it fills the %s.
	 */
	private static final String PLACE_DETAILS_URL = System.getProperty("inglimo.google.url", "https://maps.googleapis.com") + "/maps/api/place/details/json?reference=%s";

	private Context context;

	public GooglePlaceDetailsExecutor(Context context) {
		this.context = context;
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
			cb.url(String.format(PLACE_DETAILS_URL, URLEncoder.encode(params[0], "UTF-8"))).type(JSONObject.class);

			// sync blocks this background thread until the reply is in, so getResult is read only
			// after it.
			new AQuery(context).sync(cb);
			JSONObject json = cb.getResult();
			// Any status other than OK leaves the map empty.
			if ("OK".equals(JsonUtil.getString(json, "status"))) {
				JSONObject place = json.getJSONObject("result");
				result.put("formatted_address", JsonUtil.getString(place, "formatted_address"));

				JSONArray components = place.getJSONArray("address_components");
				for (int i = 0; i < components.length(); i++) {
					JSONObject component = components.getJSONObject(i);
					// Only the first type of each component picks its key: a component typed
					// [locality, political] is stored as locality, and one whose first type is
					// political is skipped. A later component of the same type overwrites an
					// earlier one.
					String type = component.getJSONArray("types").getString(0);
					if (type.equals("route") || type.equals("locality") || type.equals("administrative_area_level_1") || type.equals("postal_code")) {
						result.put(type, component.getString("long_name"));
					} else if (type.equals("country")) {
						result.put("country", component.getString("long_name"));
						result.put("country_short", component.getString("short_name"));
					}
				}

				JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
				result.put("lat", String.valueOf(location.getDouble("lat")));
				result.put("lng", String.valueOf(location.getDouble("lng")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
