/* Stand-in for Google Play services' Marker: a marker kept by the stand-in map, not drawn. */
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final String title;

	public Marker(MarkerOptions options) {
		position = options.getPosition();
		title = options.getTitle();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/* No info window is drawn. */
	public void showInfoWindow() {
	}
}
