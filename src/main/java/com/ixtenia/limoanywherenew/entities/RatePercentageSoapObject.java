/*
 * A percentage charge and its resulting amount, sent on indices 0 and 1 as PercentageAmount and
 * Total, both typed Double. No relation between the two is computed here.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RatePercentageSoapObject implements KvmSerializable {

	public double percentageAmount;
	public double total;
	
	public RatePercentageSoapObject() { }

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return percentageAmount;
			case 1:
				return total;
		}
		
		// An index outside 0 to 1 yields null.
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
				info.name = "PercentageAmount";
				break;
			case 1:
				info.type = Double.class;
				info.name = "Total";
				break;						
		}
	}

	/**
	 * Does nothing, so both fields stay 0.0 when a response is parsed into this object.
	 */
	@Override
	public void setProperty(int index, Object value) { }
}
