package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A fixed amount, sent as RateFixed. setProperty ignores input, so the rate is only sent, never
 * filled from a response.
 */
public class RateFixedSoapObject implements KvmSerializable {

	public double rate;

	public RateFixedSoapObject() { }

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				// rate is boxed to Double, matching the Double.class type in getPropertyInfo.
				return rate;
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {			
			case 0:
				info.type = Double.class;
				info.name = "Rate";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) { }
}
