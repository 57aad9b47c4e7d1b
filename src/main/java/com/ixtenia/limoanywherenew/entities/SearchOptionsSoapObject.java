/*
 * Carries search filters for a SOAP call as six ksoap2 properties: a start and end date, a page
 * index and size, a reservation status and an account number. getProperty, setProperty and
 * getPropertyInfo read them by the same index order, 0 to 5.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SearchOptionsSoapObject implements KvmSerializable {

	public Date dateStart;
	public Date dateEnd;
	public int pageIndex;
	public int pageSize;
	public String reservationStatus;
	public String acctNumber;
	
	@Override
	public Object getProperty(int index) {

		switch (index) {
		case 0:
			return this.dateStart;
		case 1:
			return this.dateEnd;
		case 2:
			return this.pageIndex;
		case 3:
			return this.pageSize;
		case 4:
			return this.reservationStatus;
		case 5:
			return this.acctNumber;
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

		// Only indices 2 to 5 are read back; the dates at 0 and 1 and any other index are left
		// unchanged. Page numbers are parsed from text, e.g. "25" sets pageSize to 25, and
		// non-numeric text throws NumberFormatException.
		switch (index) {
		case 2:
			this.pageIndex = Integer.parseInt(value.toString());
			break;
		case 3:
			this.pageSize = Integer.parseInt(value.toString());
			break;
		case 4:
			this.reservationStatus = value.toString();
			break;
		case 5:
			this.acctNumber = value.toString();
			break;
		default:
			break;
		}

	}

	@Override
	public int getPropertyCount() {

		// Must match the six cases in getProperty and getPropertyInfo.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {

		switch (index) {
		case 0:
			// The two Date fields are typed OBJECT_TYPE rather than a string or number class
			// constant.
			info.type = PropertyInfo.OBJECT_TYPE;
			info.name = "DateStart";
			break;
		case 1:
			info.type = PropertyInfo.OBJECT_TYPE;
			info.name = "DateEnd";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PageIndex";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PageSize";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReservationStatus";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AcctNumber";
			break;
		}

	}
}
