/* Stand-in for Google Play services' BitmapDescriptorFactory: icons are not loaded since nothing is drawn. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
