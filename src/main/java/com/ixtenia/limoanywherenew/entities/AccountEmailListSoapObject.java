package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The EmailList of an account, sent as a complex type with one AccountEmail element per entry.
 * Property i is the list's element i, so the property count follows the list size.
 */
public class AccountEmailListSoapObject extends Vector<AccountEmailSoapObject> implements KvmSerializable {

	/**
	 * Vector is Serializable. Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public AccountEmailListSoapObject() { }

	@Override
	public Object getProperty(int index) {
		return get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.type = AccountEmailSoapObject.class;
		info.name = "AccountEmail";
	}

	/**
	 * Replies are never read into this list, so nothing is set.
	 */
	@Override
	public void setProperty(int index, Object value) { }
}
