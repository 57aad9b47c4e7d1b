package com.ixtenia.limoanywherenew;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.inglimo.BuildConfig;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.util.Airports;
import com.ixtenia.limoanywherenew.util.JsonUtil;
import com.ixtenia.limoanywherenew.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application subclass whose static fields are filled in onCreate, so they stay null or false
 * until the application has been created.
 */
public class AppConfiguration extends Application {

	/**
	 * The application context
	 */
	public static Context CONTEXT;
	/**
	 * True if we're running on a debug environment
	 */
	public static boolean DEBUG;
	/**
	 * This is what the user will see as the valuta
	 */
	public static String VALUTE;

	@Override
	public void onCreate() {
		super.onCreate();

		// These fields are set before loadAirportsFromAsset runs, because its IOException handler
		// reads DEBUG.
		CONTEXT = this;
		DEBUG = BuildConfig.DEBUG;
		VALUTE = getString(R.string.valute);

		loadAirportsFromAsset();
	}

	/**
	 * Method to load air ports from asset
	 */
	public void loadAirportsFromAsset() {
		// Reads the whole airports asset into one string, parses it as a JSON array and puts each
		// coded entry into Airports.AIRPORTS. On an I/O or JSON error it stops, and entries put
		// before the failure are kept.
		try {
			// load the airports and store them in Airports.AIRPORTS
			InputStream is = getAssets().open("airports_JSON.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String jsonString = new String(buffer, "UTF-8");
			JSONArray jsonArray = new JSONArray(jsonString);
			// Walks the array from the last element down to index 0.
			for (int i = jsonArray.length() - 1; i > -1; i--) {
				JSONObject jsonTemp = jsonArray.getJSONObject(i);
				String code = JsonUtil.getString(jsonTemp, "airport");
				// Entries whose airport code is empty are skipped, so coordinates are never stored
				// under an empty code.
				if (!StringUtil.isStringEmpty(code)) {
					LatLng latLng = new LatLng(JsonUtil.getDouble(jsonTemp, "latitude"), JsonUtil.getDouble(jsonTemp, "longitude"));
					Airports.AIRPORTS.put(code, latLng);
				}
			}
		} catch (IOException ex) {
			if (AppConfiguration.DEBUG)
				ex.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
