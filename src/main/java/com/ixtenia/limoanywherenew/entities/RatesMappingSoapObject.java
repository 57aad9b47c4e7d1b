/*
 * The full breakdown of a quoted rate as one kSOAP2 object. It holds fourteen nested component
 * objects on indices 0 to 13, built from the RateFixedSoapObject, RateMultiplySoapObject,
 * RatePercentageSoapObject and RateMiscSoapObject types, and the grand total on index 14. The
 * components start null and are not created by the constructor, so an unset one appears as null at
 * its index. Because setProperty ignores input, all of these fields remain at their defaults when
 * data is parsed into this object.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RatesMappingSoapObject implements KvmSerializable {

	public RateFixedSoapObject baseRate;
	public RateMultiplySoapObject perHourRate;
	public RateMultiplySoapObject perMileRate;
	public RateMultiplySoapObject perPassengerRate;
	public RateFixedSoapObject extraStops;
	public RateFixedSoapObject overtimeWaitTime;
	public RatePercentageSoapObject gratuity;
	public RatePercentageSoapObject fuelSurcharge;
	public RatePercentageSoapObject stcSurcharge;
	public RateFixedSoapObject discount2;
	public RateMiscSoapObject misc1;
	public RateMiscSoapObject misc2;
	public RateMiscSoapObject misc3;
	public RateMiscSoapObject misc4;
	
	/**
	 * The only primitive member; it sits last, at index 14, after every nested component.
	 */
	public double total;
	
	public RatesMappingSoapObject() { }

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return baseRate;
			case 1:
				return perHourRate;
			case 2:
				return perMileRate;
			case 3:
				return perPassengerRate;
			case 4:
				return extraStops;
			case 5:
				return overtimeWaitTime;
			case 6:
				return gratuity;
			case 7:
				return fuelSurcharge;
			case 8:
				return stcSurcharge;
			case 9:
				return discount2;
			case 10:
				return misc1;
			case 11:
				return misc2;
			case 12:
				return misc3;
			case 13:
				return misc4;
			case 14:
				return total;
		}
		
		// An index outside 0 to 14 yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Fourteen components plus the total make 15; this count must match the switch cases in
		// getProperty and getPropertyInfo.
		return 15;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {			
			case 0:
				// Every component index is declared OBJECT_CLASS because each one holds a nested
				// object, not a simple value.
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "BaseRate";
				break;
			case 1:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "PerHourRate";
				break;
			case 2:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "PerMileRate";
				break;
			case 3:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "PerPassengerRate";
				break;
			case 4:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "ExtraStops";
				break;
			case 5:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "OvertimeWaitTime";
				break;
			case 6:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "Gratuity";
				break;
			case 7:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "FuelSurcharge";
				break;
			case 8:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "STCSurcharge";
				break;
			case 9:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "Discount2";
				break;	
			case 10:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "Misc1";
				break;
			case 11:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "Misc2";
				break;
			case 12:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "Misc3";
				break;
			case 13:
				info.type = PropertyInfo.OBJECT_CLASS;
				info.name = "Misc4";
				break;
			case 14:
				// The total is the only member declared Double.class, since it is a plain double
				// and not a nested object.
				info.type = Double.class;
				info.name = "Total";
				break;
		}
	}

	/**
	 * Does nothing, so parsing leaves every component null and total at 0.0.
	 */
	@Override
	public void setProperty(int index, Object value) { }
}
