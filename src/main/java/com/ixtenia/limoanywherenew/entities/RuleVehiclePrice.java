/*
 * Ties one Rule to one Vehicle with its pricing: a start price and a minimum price held as
 * whole-number longs, and a double rate in pricePerMileKm. Creating one never adds it to the
 * rule's price list, so callers must link the two sides themselves.
 */
package com.ixtenia.limoanywherenew.entities;

public class RuleVehiclePrice{
	
	private long db_ID;
	private Rule rule;
	private Vehicle vehicle;
	private long startPrice;
	private double pricePerMileKm;
	private long minPrice;
	
	public RuleVehiclePrice() {}
	
	public RuleVehiclePrice(long db_ID, Rule rule, Vehicle vehicle, long startPrice, double pricePerMileKm, long minPrice) {
		this.db_ID = db_ID;
		this.rule = rule;
		this.vehicle = vehicle;
		this.startPrice = startPrice;
		this.pricePerMileKm = pricePerMileKm;
		this.minPrice = minPrice;
	}
	
	/**
	 * db_ID stays 0 here, as it does in the no-argument constructor.
	 */
	public RuleVehiclePrice(Rule rule, Vehicle vehicle, long startPrice, double pricePerMileKm, long minPrice) {
		this.rule = rule;
		this.vehicle = vehicle;
		this.startPrice = startPrice;
		this.pricePerMileKm = pricePerMileKm;
		this.minPrice = minPrice;
	}
	
	public RuleVehiclePrice(long ruleID, long vehicleID, long startPrice, double pricePerMileKm, long minPrice) {
		// Builds new objects from IDs alone: the Rule gets only ruleID, so its distances are 0.0
		// and its price list is empty, and a new Vehicle receives vehicleID through setId.
		rule = new Rule();
		rule.setDb_ID(ruleID);
		vehicle = new Vehicle();
		vehicle.setId(vehicleID);
		this.startPrice = startPrice;
		this.pricePerMileKm = pricePerMileKm;
		this.minPrice = minPrice;
	}

	public long getDb_ID() {
		return db_ID;
	}

	public void setDb_ID(long db_ID) {
		this.db_ID = db_ID;
	}

	public Rule getRule() {
		return rule;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	public long getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(long startPrice) {
		this.startPrice = startPrice;
	}

	public double getPricePerMileKm() {
		return pricePerMileKm;
	}

	public void setPricePerMileKm(double pricePerMileKm) {
		this.pricePerMileKm = pricePerMileKm;
	}

	public long getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(long minPrice) {
		this.minPrice = minPrice;
	}

}
