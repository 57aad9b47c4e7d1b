/* Stand-in for ksoap2's SoapObject (ksoap2 can't be had here; see README). */
package org.ksoap2.serialization;

import java.util.Vector;

/**
 * A complex element: a name in a namespace plus ordered, named properties. Used both for
 * requests and for parsed replies.
 */
public class SoapObject {

	final String namespace;
	final String name;
	final Vector<PropertyInfo> properties = new Vector<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
		return addProperty(info);
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.addElement(info);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.elementAt(index).value;
	}

	/** Throws RuntimeException("illegal property: name") if absent. */
	public Object getProperty(String name) {
		PropertyInfo info = find(name);
		if (info == null) {
			throw new RuntimeException("illegal property: " + name);
		}
		return info.value;
	}

	/** Throws RuntimeException if absent and NullPointerException if nil. */
	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	/** Returns a NullSoapObject if absent. */
	public Object getPropertySafely(String name) {
		PropertyInfo info = find(name);
		return info == null ? new NullSoapObject() : info.value;
	}

	/** Returns "" if absent, nil or complex. */
	public String getPrimitivePropertySafelyAsString(String name) {
		PropertyInfo info = find(name);
		if (info == null || info.value == null || info.value instanceof SoapObject) {
			return "";
		}
		return info.value.toString();
	}

	private PropertyInfo find(String name) {
		for (PropertyInfo info : properties) {
			if (name.equals(info.name)) {
				return info;
			}
		}
		return null;
	}
}
