/*
 * Exposes a note text and two flags to ksoap2 serialization as three indexed properties, Value,
 * AddToTripSheet and HideFromCustomer; getProperty and getPropertyInfo must use the same index for
 * each field.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RideNotes implements KvmSerializable 
{
	public String value;
	public boolean addToTripSheet = true;
	public boolean hideFromCustomer = false;
	
	@Override
	public Object getProperty(int index) 
	{
		switch (index) 
		{
		case 0:
			return value;
		case 1:
			return addToTripSheet;
		case 2:
			return hideFromCustomer;
		}
		return null;
	}

	@Override
	public int getPropertyCount() 
	{
		// Must match the cases handled in getProperty and getPropertyInfo; indexes outside 0 to 2
		// give null there or leave pi unchanged.
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) 
	{
		switch (index) 
		{
		case 0:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Value";
			break;
		case 1:
			pi.type = PropertyInfo.BOOLEAN_CLASS;
			pi.name = "AddToTripSheet";
			break;
		case 2:
			pi.type = PropertyInfo.BOOLEAN_CLASS;
			pi.name = "HideFromCustomer";
			break;
		}
	}
	
	@Override
	public void setProperty(int arg0, Object arg1) 
	{
		// Incoming values are ignored
	}	
}
