/*
 * Exposes an account email entry to ksoap2 as five indexed SOAP properties. getPropertyCount,
 * getPropertyInfo, getProperty and setProperty must agree on one index order: 0 IdAccountEmail, 1
 * IdCont, 2 Email, 3 Type, 4 Notification.
 */
package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AccountEmailSoapObject implements KvmSerializable {
	public int idAccountEmail;
	public int IdCont;
	public String email;
	public String type;
	public boolean notification;

	@Override
	public Object getProperty(int arg0) {
		// Indexes outside 0 to 4 yield null; the ints and the boolean are returned boxed.
		switch(arg0){
		case 0:
			return idAccountEmail;
		case 1:
			return IdCont;
		case 2:
			return email;
		case 3:
			return type;
		case 4:
			return notification;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdAccountEmail";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdCont";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Type";
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "Notification";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object obj) {
		// Values are parsed from their string form. A non-numeric id throws NumberFormatException,
		// and notification becomes true only for the text "true" in any letter case.
		switch(index){
		case 0:
			idAccountEmail = Integer.valueOf(obj.toString());
			break;
		case 1:
			IdCont = Integer.valueOf(obj.toString());
			break;
		case 2:
			email = obj.toString();
			break;
		case 3:
			type = obj.toString();
			break;
		case 4:
			notification = Boolean.parseBoolean(obj.toString());
			break;
		}
	}

}
