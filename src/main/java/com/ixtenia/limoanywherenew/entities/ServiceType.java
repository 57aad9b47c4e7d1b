/*
 * Enumerates the four kinds of service a reservation can use and maps each one to a code that is
 * read from preferences when the method is called, so the enum itself holds no code values.
 */
package com.ixtenia.limoanywherenew.entities;

import android.content.Context;

import com.ixtenia.limoanywherenew.preferences.PrefsManager;

public enum ServiceType {
    POINT_TO_POINT,
    AIRPORT_PICKUP,
    AIRPORT_DROPOFF,
    HOURLY;

    public String getServiceTypeCode(Context context) {
        String code;
        switch (this) {
            case POINT_TO_POINT:
                code = PrefsManager.ServiceTypes.getPointToPoint(context);
                break;
            case AIRPORT_PICKUP:
                code = PrefsManager.ServiceTypes.getAirportPickup(context);
                break;
            case AIRPORT_DROPOFF:
                code = PrefsManager.ServiceTypes.getAirportDropoff(context);
                break;
            case HOURLY:
                code = PrefsManager.ServiceTypes.getHourly(context);
                break;
            // None of the four constants reaches this branch; it exists only so that code is
            // definitely assigned before the return.
            default:
                code = null;
                break;
        }
        return code;
    }
}
