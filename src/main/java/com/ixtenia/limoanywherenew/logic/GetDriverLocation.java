package com.ixtenia.limoanywherenew.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.limoanywherenew.rest.ConfigProcessor;
import com.ixtenia.limoanywherenew.rest.ConfigProcessor.ConfigCallType;

/**
 * Asks the company's server where the driver with the given id is. The result is null when the
 * position could not be read.
 */
public class GetDriverLocation extends AsyncTask<Long, Void, LatLng> {

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	protected LatLng doInBackground(Long... params) {
		ConfigProcessor cp = new ConfigProcessor(context);
		cp.setDriverId(params[0]);

		if (cp.execute(ConfigCallType.GET_DRIVER_LOCATION))
			return cp.getDriverLocation();

		return null;
	}
}
