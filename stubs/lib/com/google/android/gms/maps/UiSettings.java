/* Stand-in for Google Play services' UiSettings: no gestures exist on the plain stand-in map, so settings are ignored. */
package com.google.android.gms.maps;

public class UiSettings {
	UiSettings() {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}
}
