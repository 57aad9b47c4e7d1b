/*
 * Exposes new card details to ksoap2 as twelve indexed string properties. The order is number,
 * expiry, name, zip, two address lines, city, state, type, country, payment type and notes.
 * getProperty returns the field for an index and getPropertyInfo gives it a string type and its
 * element name, so both must keep the same order.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CreditCardSoapObject implements KvmSerializable {

	public String cardNumber;
	public String cardExpires;
	public String cardName;
	public String cardZip;
	public String cardAddress1;
	public String cardAddress2;
	public String cardCity;
	public String cardState;
	public String cardType;
	public String cardCountry;
	public String cardPmtType;
	public String cardNotes;
	
	@Override
	public Object getProperty(int index) {
		// Any index other than 0 to 11 returns null.
		switch(index){
		case 0:
			return cardNumber;
		case 1:
			return cardExpires;
		case 2:
			return cardName;
		case 3:
			return cardZip;
		case 4:
			return cardAddress1;
		case 5:
			return cardAddress2;
		case 6:
			return cardCity;
		case 7:
			return cardState;
		case 8:
			return cardType;
		case 9:
			return cardCountry;
		case 10:
			return cardPmtType;
		case 11:
			return cardNotes;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo. Raising it without
		// adding cases makes the extra properties null and leaves them unnamed.
		return 12;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo info) {
		// Element names mostly repeat the field names with a capital first letter; the address
		// lines go out as CardAddr1 and CardAddr2.
		switch(arg0){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardNumber";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardExpires";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardName";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardZip";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardAddr1";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardAddr2";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardCity";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardState";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardType";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardCountry";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardPmtType";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardNotes";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		
	}
}
