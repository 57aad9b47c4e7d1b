/*
 * Exposes account registration details to ksoap2 as fifteen indexed SOAP properties, with
 * getPropertyInfo giving each index the element name and type the service side expects. Indexes 0
 * to 11 are plain strings and index 12 is the nested email list object. Indexes 13 and 14 send the
 * email field again under the names ContEmail and ContEmail1. setProperty reads back only indexes
 * 0 to 11.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AccountInfoSoapObject implements KvmSerializable{
	public String firstName;
	public String lastName;
	public String address;
	public String city;
	public String state;
	public String zip;
	public String country;
	public String phone;
	public String username;
	public String email;
	public String password;
	public String confirmedPassword;
	/**
	 * Created with the object, so index 12 is never null unless a caller replaces it.
	 */
	public AccountEmailListSoapObject listEmails = new AccountEmailListSoapObject();

	@Override
	public Object getProperty(int arg) {
		switch(arg){
		case 0:
			return firstName;
		case 1:
			return lastName;
		case 2:
			return address;
		case 3:
			return city;
		case 4:
			return state;
		case 5:
			return zip;
		case 6:
			return country;
		case 7:
			return phone;
		case 8:
			return username;
		case 9:
			return email;
		case 10:
			return password;
		case 11:
			return confirmedPassword;
		// The nested list is returned as an object, matching the OBJECT_TYPE declared for index 12
		// in getPropertyInfo.
		case 12:
			return listEmails;
		// Indexes 13 and 14 return the same email value as index 9, so one address is sent under
		// three element names.
		case 13:
			return email;
		case 14:
			return email;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 15;
	}

	@Override
	public void getPropertyInfo(int arg, Hashtable arg1, PropertyInfo info) {
		// Element names differ from the field names: address goes out as PrimaryAddress and state
		// as ContState. Renaming a field leaves the wire format unchanged, but changing a name
		// here changes it.
		switch(arg){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FirstName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PrimaryAddress";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CityTown";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ContState";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZipPost";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Country";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MobilePhone";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "UserName";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Password";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "VerifyPassword";
			break;
		case 12:
			info.type = PropertyInfo.OBJECT_TYPE;
			info.name = "EmailList";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ContEmail";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ContEmail1";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object obj) {
		// Every value is stored through toString(). Indexes 12 to 14 have no case, so setting them
		// leaves the email list and the email field unchanged.
		switch(index){
		case 0:
			firstName = obj.toString();
			break;
		case 1:
			lastName = obj.toString();
			break;
		case 2:
			address = obj.toString();
			break;
		case 3:
			city = obj.toString();
			break;
		case 4:
			state = obj.toString();
			break;
		case 5:
			zip = obj.toString();
			break;
		case 6:
			country = obj.toString();
			break;
		case 7:
			phone = obj.toString();
			break;
		case 8:
			username = obj.toString();
			break;
		case 9:
			email = obj.toString();
			break;
		case 10:
			password = obj.toString();
			break;
		case 11:
			confirmedPassword = obj.toString();
			break;
		}
	}
}
