/* Stand-in for Google Play services' Marker: a marker kept by the stand-in map, not drawn. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final LatLng position;
	private final String title;
	private final List<Marker> map;

	/* map is the list of markers that the map keeps, this one among them. */
	public Marker(MarkerOptions options, List<Marker> map) {
		position = options.getPosition();
		title = options.getTitle();
		this.map = map;
	}

	/* Takes the marker off its map. */
	public void remove() {
		map.remove(this);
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
