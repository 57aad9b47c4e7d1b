/*
 * A promo code and its value as read from JSON by Gson, which maps the keys "Name" and "Value"
 * onto code and value. db_ID has no annotation, so Gson matches it under its own field name.
 */
package com.ixtenia.limoanywherenew.entities;

import com.google.gson.annotations.SerializedName;

public class PromoCode {

	/**
	 * Stays 0 unless the three-argument constructor or setDb_ID sets it.
	 */
	private long db_ID;
	
	@SerializedName("Name")
	private String code;
	
	@SerializedName("Value")
	private int value;
	
	public PromoCode() { }
	
	public PromoCode(String code, int value) {
		this.code = code;
		this.value = value;
	}
	
	public PromoCode(long db_ID, String code, int value) {
		this.db_ID = db_ID;
		this.code = code;
		this.value = value;
	}	

	public long getDb_ID() {
		return db_ID;
	}

	public void setDb_ID(long db_ID) {
		this.db_ID = db_ID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
