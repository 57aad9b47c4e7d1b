package com.ixtenia.limoanywherenew.entities;

import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.limoanywherenew.util.StringUtil;

import java.io.Serializable;

/**
 * An airport as listed by the SOAP service. Serializable because Reservation and Stop hold it.
 */
public class Airport implements Serializable {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String code;
	private String name;
	/**
	 * Filled from Airports.AIRPORTS by code, and null while the code is unknown there. LatLng is
	 * not Serializable, so it is transient and comes back null after deserialization.
	 */
	private transient LatLng latLng;

	public Airport(int id, String code, String name) {
		this.id = id;
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	/**
	 * The name with the code in brackets, e.g. "Los Angeles International (LAX)", or only one of
	 * them when the other is empty.
	 */
	@Override
	public String toString() {
		if (StringUtil.isStringEmpty(code)) {
			return name;
		}
		if (StringUtil.isStringEmpty(name)) {
			return code;
		}
		return name + " (" + code + ")";
	}
}
