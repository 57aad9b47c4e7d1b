/*
 * Queries the Google Distance Matrix JSON API for one origin and one destination on a background
 * thread and reports the result to a listener. The constructor stores both points and starts the
 * task at once. doInBackground builds the URL, fetches it synchronously and parses distance and
 * duration into fields. onPostExecute, on the main thread, passes those fields to the listener.
 * Any exception in doInBackground is kept in exception, which decides whether the listener is
 * called.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleDistanceTask extends AsyncTask<Void, Integer, Void> {
	/**
	 * The host part can be replaced through the inglimo.google.url system property. The three %s
	 * slots take origins, destinations and units in that order, for example "40.1,-3.5".
	 */
	private static final String DISTANCE_MATRIX_URL = System.getProperty("inglimo.google.url", "http://maps.googleapis.com") + "/maps/api/distancematrix/json?origins=%s&destinations=%s&units=%s";

	Context context;

	private Exception exception;

	private double distance;
	private String distanceStr;
	private double duration;
	private String durationStr;

	LatLng source;
	LatLng destination;

	public LatLng getSource() {
		return source;
	}

	public void setSource(LatLng source) {
		this.source = source;
	}

	public LatLng getDestination() {
		return destination;
	}

	public void setDestination(LatLng destination) {
		this.destination = destination;
	}

	/**
	 * Read only in onPostExecute, so it can still be set after the constructor has started the
	 * task.
	 */
	GoogleDistanceCalculateListener calculatedListener;

	public interface GoogleDistanceCalculateListener {
		/**
		 * Triggered when calculation of the distance is done
		 * @param distanceMeters
		 * @param distanceText
		 * @param durationSeconds
		 * @param durationText
		 */
		void onGoogleDistanceCalculated(double distanceMeters, String distanceText, double durationSeconds, String durationText);
	}

	public GoogleDistanceTask(Context context, LatLng source, LatLng destination) {
		this.context = context;
		this.source = source;
		this.destination = destination;
		// The task runs as soon as it is built, so callers must not call execute() again;
		// AsyncTask throws IllegalStateException on a second execute.
		this.execute();
	}

	public GoogleDistanceCalculateListener getCalculatedListener() {
		return calculatedListener;
	}

	public void setCalculatedListener(GoogleDistanceCalculateListener calculatedListener) {
		this.calculatedListener = calculatedListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			AQuery aq = new AQuery(context);

			// format URL
			String origins = source.latitude + "," + source.longitude;
			String destinations = destination.latitude + "," + destination.longitude;
			// Units change only the text fields; the API's numeric value fields are in meters and
			// seconds either way, matching the listener's parameter names.
			String units = PrefsManager.PPMConfig.isBasedOnKmEnabled(context) == true ? "metric" : "imperial";
			String requestUrl = String.format(DISTANCE_MATRIX_URL, origins, destinations, units);

			AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
			cb.url(requestUrl).type(JSONObject.class);

			// sync blocks this background thread until the response arrives, which is why the
			// request is made here.
			aq.sync(cb);
			JSONObject json = cb.getResult();
			// For any other status nothing is parsed, and distance, duration and their texts keep
			// their initial values of zero and null.
			if ("OK".equals(JsonUtil.getString(json, "status"))) {
				// We were successfull getting the distance. We now have to parse it
				JSONArray array = JsonUtil.getArray(json, "rows");
				// Every row and element is visited, so if several elements were OK the fields
				// would end up with the last one; one origin and one destination give a single
				// element.
				for (int i = 0; i < array.length(); i++) {
					JSONArray arrayTemp = JsonUtil.getArray(array.getJSONObject(i), "elements");
					for (int j = 0; j < arrayTemp.length(); j++) {
						if ("OK".equals(JsonUtil.getString(arrayTemp.getJSONObject(j), "status"))) {
							try {
								distance = Double.parseDouble(JsonUtil.getString(JsonUtil.getObject(arrayTemp.getJSONObject(j), "distance"), "value"));
								duration = Double.parseDouble(JsonUtil.getString(JsonUtil.getObject(arrayTemp.getJSONObject(j), "duration"), "value"));
								distanceStr = JsonUtil.getString(JsonUtil.getObject(arrayTemp.getJSONObject(j), "distance"), "text");
								durationStr = JsonUtil.getString(JsonUtil.getObject(arrayTemp.getJSONObject(j), "duration"), "text");
							} catch (NumberFormatException e) {
								// The error is only printed, and the values stay as they were.
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The exception is kept, and the listener is then not called.
			this.exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// A failed request or response is not passed on as a zero distance.
		if (calculatedListener != null && exception == null) {
			calculatedListener.onGoogleDistanceCalculated(distance, distanceStr, duration, durationStr);
		}
	}
}
