/*
 * One line of a rate breakdown: rate and group ids, a description, units, the rate per unit and
 * the line total. It implements Java serialization so that it can be stored or passed as a
 * Serializable.
 */
package com.ixtenia.limoanywherenew.entities;

import java.io.Serializable;

public class RateItem implements Serializable {

	/**
	 * A fixed id keeps serialized forms readable across builds, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3772683342546515036L;
	
	private int rateId;
	private int groupId;
	private String rateDescription;
	private double units;
	private double rate;
	/**
	 * Stored exactly as given. Nothing here computes units × rate, so 2.5 units at 40.0 reads as
	 * 100.0 only if the caller passes 100.0.
	 */
	private double rateTotal;
	
	public RateItem(int rateId, int groupId, String rateDescription, double units, double rate, double rateTotal) {
		this.rateId = rateId;
		this.groupId = groupId;
		this.rateDescription = rateDescription;
		this.units = units;
		this.rate = rate;
		this.rateTotal = rateTotal;
	}
	
	public int getRateId() {
		return rateId;
	}

	public void setRateId(int rateId) {
		this.rateId = rateId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getRateDescription() {
		return rateDescription;
	}

	public void setRateDescription(String rateDescription) {
		this.rateDescription = rateDescription;
	}

	public double getUnits() {
		return units;
	}

	public void setUnits(double units) {
		this.units = units;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public double getRateTotal() {
		return rateTotal;
	}

	public void setRateTotal(double rateTotal) {
		this.rateTotal = rateTotal;
	}
}
