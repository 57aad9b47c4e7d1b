/*
 * Request body for a rate lookup, written out by kSOAP2 through KvmSerializable. getProperty and
 * getPropertyInfo share the index order 0 to 8, which pairs each public field with its wire name
 * and type. getPropertyCount tells the serializer to walk exactly those nine indices. Adding or
 * moving a field means changing all three methods together, and setProperty as well.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RateInfoSoapObject implements KvmSerializable {

	public String rateType;
	public Date puDateTime;
	public int primaryPaxId;
	public int paxCount;
	public String serviceType;
	public String vehicleType;
	public int hourCount;
	public String promoCode;
	public TripRoutesSoapObject tripRoutes;
	
	public RateInfoSoapObject() {
		// Built here so that index 8 hands the serializer an object rather than null.
		tripRoutes = new TripRoutesSoapObject(); 
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return rateType;
			case 1:
				return puDateTime;
			case 2:
				// The int fields are autoboxed to Integer, which matches the INTEGER_CLASS given
				// for them in getPropertyInfo.
				return primaryPaxId;
			case 3:
				return paxCount;
			case 4:
				return serviceType;
			case 5:
				return vehicleType;
			case 6:
				return hourCount;
			case 7:
				return promoCode;	
			case 8:
				return tripRoutes;
		}

		// An index outside 0 to 8 yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the highest case index plus one: the cases run 0 to 8, which makes 9.
		return 9;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "RateType";
				break;
			case 1:
				info.type = PropertyInfo.OBJECT_TYPE;
				info.name = "PuDateTime";
				break;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "PrimaryPaxId";
				break;
			case 3:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "PaxCount";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ServiceType";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "VehicleType";
				break;
			case 6:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "HourCount";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PromoCode";
				break;		
			case 8:
				info.type = PropertyInfo.OBJECT_TYPE;
				info.name = "TripRoutes";
				break;				
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Only indices 0 and 2 to 7 are read back; 1 (the date) and 8 (the routes) are ignored.
		// Numbers are parsed from the value's text, so a value such as "abc" throws
		// NumberFormatException, and a null value throws NullPointerException.
		switch (index) {
		    case 0:
		        rateType = value.toString();
		        break;
		    case 2:
				primaryPaxId = Integer.parseInt(value.toString());
				break;
			case 3:
				paxCount = Integer.parseInt(value.toString());
				break;
			case 4:
				serviceType = value.toString();
				break;
			case 5:
				vehicleType = value.toString();
				break;
			case 6:
				hourCount = Integer.parseInt(value.toString());
				break;
			case 7:
				promoCode = value.toString();
				break;
		}
	}	
}
