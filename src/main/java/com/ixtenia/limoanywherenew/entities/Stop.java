/*
 * Holds one intermediate stop of a reservation, which is either a street address or an airport, as
 * stopType selects. The airline and flight number go with the airport case. getStopLatLng turns
 * whichever source is active into a map position.
 */
package com.ixtenia.limoanywherenew.entities;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Stop implements Serializable {

    /**
     * Fixed at 1, so serialized stops stay readable while the field layout remains compatible.
     */
    private static final long serialVersionUID = 1L;
    private AddressLimo stopAddressLimo;
    private Airport stopAirport;
    private Airline stopAirline;
    private int stopFlightNumber;
    private Reservation.PointType stopType;

    /**
     * Builds a new LatLng from the address latitude and longitude, or returns the airport's own
     * LatLng. Any other type gives null. stopType must be set first, because switching on a null
     * enum throws NullPointerException. The address or airport that the type selects must also be
     * non-null.
     */
    public LatLng getStopLatLng() {
        LatLng latLng = null;
        switch (stopType) {
            case ADDRESS:
                latLng = new LatLng(stopAddressLimo.getLatitude(), stopAddressLimo.getLongitude());
                break;
            case AIRPORT:
                latLng = stopAirport.getLatLng();
                break;
            default:
                break;
        }
        return latLng;
    }

    public AddressLimo getStopAddressLimo() {
        return stopAddressLimo;
    }

    public void setStopAddressLimo(AddressLimo stopAddressLimo) {
        this.stopAddressLimo = stopAddressLimo;
    }

    public Airport getStopAirport() {
        return stopAirport;
    }

    public void setStopAirport(Airport stopAirport) {
        this.stopAirport = stopAirport;
    }

    public Airline getStopAirline() {
        return stopAirline;
    }

    public void setStopAirline(Airline stopAirline) {
        this.stopAirline = stopAirline;
    }

    public int getStopFlightNumber() {
        return stopFlightNumber;
    }

    public void setStopFlightNumber(int stopFlightNumber) {
        this.stopFlightNumber = stopFlightNumber;
    }

    public Reservation.PointType getStopType() {
        return stopType;
    }

    public void setStopType(Reservation.PointType stopType) {
        this.stopType = stopType;
    }

    /**
     * A static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
