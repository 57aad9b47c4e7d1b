/*
 * A per-unit charge, made of a rate per unit, a whole number of units and a total, on indices 0 to
 * 2 as RatePerUnit, Units and Total. total is passed through as stored and is never derived here
 * from ratePerUnit × units. setProperty does nothing, so values read in are dropped.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RateMultiplySoapObject implements KvmSerializable {

	public double ratePerUnit;
	public int units;
	public double total;

	public RateMultiplySoapObject() { }

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return ratePerUnit;
			case 1:
				return units;
			case 2:
				return total;
		}
		
		// An index outside 0 to 2 yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {			
			case 0:
				info.type = Double.class;
				info.name = "RatePerUnit";
				break;
			case 1:
				// Units is the only integer member, so it is declared INTEGER_CLASS while the
				// other two use Double.class.
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Units";
				break;
			case 2:
				info.type = Double.class;
				info.name = "Total";
				break;						
		}
	}

	@Override
	public void setProperty(int index, Object value) { }
}
