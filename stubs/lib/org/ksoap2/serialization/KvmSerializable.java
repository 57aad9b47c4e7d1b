/* Stand-in for ksoap2's KvmSerializable (ksoap2 can't be had here; see README). */
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object written as a complex element: property i becomes a child element named by
 * getPropertyInfo, in index order.
 */
public interface KvmSerializable {

	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	/** Fills info.name and info.type for the property at index. */
	@SuppressWarnings("rawtypes")
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
