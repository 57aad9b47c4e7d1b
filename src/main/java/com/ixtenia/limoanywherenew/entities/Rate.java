/*
 * A quoted rate for one vehicle type, holding its total, its minimum hours and an optional list of
 * RateItem lines. equals and hashCode compare only description and vehTypeCode. So two rates that
 * differ only in total, hours or items count as equal, for example in a HashSet or in
 * List.contains.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.List;

public class Rate {

	private String description;
	private String vehTypeCode;
	private double total;
	private double minHours;
	/**
	 * The constructor does not set this, so it stays null until setRateItems is called.
	 */
	private List<RateItem> rateItems;
	
	public Rate(String description, String vehTypeCode, double total, double minHours) {
		this.description = description;
		this.vehTypeCode = vehTypeCode;
		this.total = total;
		this.minHours = minHours;
	}	
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVehTypeCode() {
		return vehTypeCode;
	}

	public void setVehTypeCode(String vehTypeCode) {
		this.vehTypeCode = vehTypeCode;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getMinHours() {
		return minHours;
	}

	public void setMinHours(double minHours) {
		this.minHours = minHours;
	}
	
	public List<RateItem> getRateItems() {
		return rateItems;
	}

	public void setRateItems(List<RateItem> rateItems) {
		this.rateItems = rateItems;
	}	

	/**
	 * Hashes the same two fields that equals compares, so equal rates get equal hashes; a null
	 * field adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((vehTypeCode == null) ? 0 : vehTypeCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Uses an exact class match, so a subclass instance never equals a plain Rate.
		if (getClass() != obj.getClass()) return false;
		
		Rate other = (Rate) obj;
		
		if (description == null) {
			if (other.description != null) return false;
		} else if (!description.equals(other.description)) return false;
		
		if (vehTypeCode == null) {
			if (other.vehTypeCode != null) return false;
		} else if (!vehTypeCode.equals(other.vehTypeCode)) return false;
		
		return true;
	}
}
