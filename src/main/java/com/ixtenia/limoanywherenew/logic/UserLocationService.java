package com.ixtenia.limoanywherenew.logic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Finds the device's location once and sends it as the local broadcast "user_location_find" with
 * the Location in the extra "location", then stops. The last known location is sent at once; a
 * new fix is sent when it comes.
 */
public class UserLocationService extends Service implements LocationListener {

	private LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String provider = locationManager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			stopSelf();
			return START_NOT_STICKY;
		}

		Location last = locationManager.getLastKnownLocation(provider);
		if (last != null)
			sendLocation(last);

		locationManager.requestSingleUpdate(provider, this, null);

		return START_NOT_STICKY;
	}

	private void sendLocation(Location location) {
		Intent intent = new Intent("user_location_find");
		intent.putExtra("location", location);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onLocationChanged(Location location) {
		sendLocation(location);
		stopSelf();
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
