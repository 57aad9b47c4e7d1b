/* Stand-in for Google Play services' MapsInitializer: nothing needs setting up for the plain stand-in map. */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
	public static void initialize(Context context) {
	}
}
