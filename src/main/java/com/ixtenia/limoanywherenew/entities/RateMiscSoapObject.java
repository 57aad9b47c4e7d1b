/*
 * A named miscellaneous charge, sent by kSOAP2 as "Rate" (a Double) and "RateName". setProperty
 * ignores every value, so data parsed into this object leaves rate at 0.0 and rateName null.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RateMiscSoapObject implements KvmSerializable {

	public double rate;
	public String rateName;
	
	public RateMiscSoapObject() { }

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				// The double is autoboxed to Double, which matches the Double.class given at index
				// 0 in getPropertyInfo.
				return rate;
			case 1:
				return rateName;
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {			
			case 0:
				info.type = Double.class;
				info.name = "Rate";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "RateName";
				break;						
		}
	}

	@Override
	public void setProperty(int index, Object value) { }
}
