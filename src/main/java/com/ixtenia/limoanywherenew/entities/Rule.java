/*
 * Holds one distance bracket, from minDistance to maxDistance, together with the per-vehicle
 * prices that apply to it as RuleVehiclePrice entries. db_ID carries the record's ID and is 0
 * unless a constructor or setDb_ID supplies one.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.ArrayList;
import java.util.List;

public class Rule {
	
	private long db_ID;
	private double minDistance;
	private double maxDistance;
	private List<RuleVehiclePrice> ruleVehiclesPrices;
	
	public Rule() {
		// Each constructor except the four-argument one starts with an empty list, so
		// getRuleVehiclesPrices returns a non-null list for those objects.
		ruleVehiclesPrices = new ArrayList<RuleVehiclePrice>();
	}

	public Rule(double minDistance, double maxDistance) {
		this.minDistance = minDistance;
		this.maxDistance = maxDistance;
		ruleVehiclesPrices = new ArrayList<RuleVehiclePrice>();
	}
	
	public Rule(long db_ID, double minDistance, double maxDistance) {
		this.db_ID = db_ID;
		this.minDistance = minDistance;
		this.maxDistance = maxDistance;
		ruleVehiclesPrices = new ArrayList<RuleVehiclePrice>();
	}

	public Rule(long db_ID, double minDistance, double maxDistance, List<RuleVehiclePrice> ruleVehiclesPrices) {
		this.db_ID = db_ID;
		this.minDistance = minDistance;
		this.maxDistance = maxDistance;
		// Keeps the caller's list itself, not a copy, so later changes to that list show up in
		// this rule; a null list is stored as null.
		this.ruleVehiclesPrices = ruleVehiclesPrices;
	}
	
	public long getDb_ID() {
		return db_ID;
	}

	public void setDb_ID(long db_ID) {
		this.db_ID = db_ID;
	}

	public double getMinDistance() {
		return minDistance;
	}

	public void setMinDistance(double minDistance) {
		this.minDistance = minDistance;
	}

	public double getMaxDistance() {
		return maxDistance;
	}

	public void setMaxDistance(double maxDistance) {
		this.maxDistance = maxDistance;
	}

	/**
	 * Returns the live list, so adding to it changes this rule.
	 */
	public List<RuleVehiclePrice> getRuleVehiclesPrices() {
		return ruleVehiclesPrices;
	}

	public void setRuleVehiclesPrices(List<RuleVehiclePrice> ruleVehiclesPrices) {
		this.ruleVehiclesPrices = ruleVehiclesPrices;
	}
}
