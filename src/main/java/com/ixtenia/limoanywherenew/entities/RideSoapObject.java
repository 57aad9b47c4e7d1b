/*
 * Packs a single ride booking for a SOAP request through the ksoap2 KvmSerializable contract: the
 * serializer asks getPropertyCount for the number of slots, then for each index from 0 to 32 takes
 * the element name and type from getPropertyInfo and the value from getProperty. Both switches
 * share one index order, so each field goes out under the name listed at the same index. Callers
 * fill the public fields directly before the object is serialized.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RideSoapObject implements KvmSerializable {
	public int idTrip;
	public String rideType;
	public double rideDuration;
	public String pickupDate;
	public String pickupTime;
	public int numberOfPax;
	public String passengerFirstName;
	public String passengerLastName;
	public String passengerEmail;
	public String passengerPhone;
	public String billingContact;

	public String vehicleType;
	public String serviceType;
	public String currency;

	public String paymentMethod;
	public String creditCardNumber;
	public String ccExpDate;
	public String ccName;
	public String ccBillingAddr;
	public String ccState;
	public String ccZip;
	public String ccNotes;

	public TripRoutesSoapObject tripRoutes;

	public RatesMappingSoapObject ratesMapping;

	public String tripDispatchNotes;
	public int CardId;
	public String billingAccountNumber;

	public String rideSource;
	public String promoCode;
	public String referralSource;

	public String specialChildSeat;
	public int specialChildSeatCount;
	public RideNotes rideNotes;
	
	/**
	 * Creates the route and rates objects so that indices 22 and 23 yield non-null objects from
	 * the start; rideNotes is not created here and stays null until assigned.
	 */
	public RideSoapObject() {
		tripRoutes = new TripRoutesSoapObject();
		ratesMapping = new RatesMappingSoapObject();
	}

	@Override
	public Object getProperty(int index) {
		// Each case returns the field whose element name sits at the same index in
		// getPropertyInfo; int and double fields are autoboxed, e.g. a numberOfPax of 3 comes back
		// as Integer 3. Any index outside 0 to 32 returns null.
		switch (index) {
		case 0:
			return idTrip;
		case 1:
			return rideType;
		case 2:
			return rideDuration;
		case 3:
			return pickupDate;
		case 4:
			return pickupTime;
		case 5:
			return numberOfPax;
		case 6:
			return passengerFirstName;
		case 7:
			return passengerLastName;
		case 8:
			return passengerEmail;
		case 9:
			return passengerPhone;
		case 10:
			return billingContact;
		case 11:
			return vehicleType;
		case 12:
			return serviceType;
		case 13:
			return currency;
		case 14:
			return paymentMethod;
		case 15:
			return creditCardNumber;
		case 16:
			return ccExpDate;
		case 17:
			return ccName;
		case 18:
			return ccBillingAddr;
		case 19:
			return ccState;
		case 20:
			return ccZip;
		case 21:
			return ccNotes;
		// The tripRoutes field is sent under the element name RideRouteBlock (index 22 below), not
		// under its own name.
		case 22:
			return tripRoutes;
		case 23:
			return ratesMapping;
		case 24:
			return tripDispatchNotes;
		// The CardId field is sent under the element name IdCard (index 25 below).
		case 25:
			return CardId;
		case 26:
			return billingAccountNumber;
		case 27:
			return rideSource;
		case 28:
			return promoCode;
		case 29:
			return referralSource;
		case 30:
			return specialChildSeat;
		case 31:
			return specialChildSeatCount;
		case 32:
			return rideNotes;
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

	@Override
	public int getPropertyCount() {

		// Must equal the number of cases in both switches, 33 for indices 0 to 32; adding a field
		// means raising this count and adding a matching case to each switch at the same index.
		return 33;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {

		// Sets the wire name and type for each index, and an index with no case leaves info
		// untouched. Names differ from the field spelling in places, e.g. pickupDate is sent as
		// PickUpDate and ccExpDate as CCExpDate, so a renamed field must keep its string here.
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdTrip";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RideType";
			break;
		case 2:
			// RideDuration is typed as the Double class rather than one of the PropertyInfo
			// constants, which matches the double field returned at index 2.
			info.type = Double.class;
			info.name = "RideDuration";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PickUpDate";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PickUpTime";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "NumberOfPax";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PassengerFirstName";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PassengerLastName";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PassengerEmail";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PassengerPhone";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BillingContact";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "VehicleType";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ServiceType";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Currency";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PaymentMethod";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CreditCardNumber";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CCExpDate";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CCName";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CCBillingAddr";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CCState";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CCZip";
			break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CCNotes";
			break;
		case 22:
			// Indices 22, 23 and 32 are the only entries typed OBJECT_TYPE; every other entry is a
			// string or number class.
			info.type = PropertyInfo.OBJECT_TYPE;
			info.name = "RideRouteBlock";
			break;
		case 23:
			info.type = PropertyInfo.OBJECT_TYPE;
			info.name = "RatesMapping";
			break;
		case 24:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TripDispatchNotes";
			break;
		case 25:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdCard";
			break;
		case 26:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BillingAccountNumber";
			break;
		case 27:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RideSource";
			break;
		case 28:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PromoCode";
			break;
		case 29:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReferralSource";
			break;
		case 30:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SpecialChildSeat";
			break;
		case 31:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "SpecialChildSeatCount";
			break;
		case 32:
			info.type = PropertyInfo.OBJECT_TYPE;
			info.name = "RideNotes";
			break;
		}

	}
}
