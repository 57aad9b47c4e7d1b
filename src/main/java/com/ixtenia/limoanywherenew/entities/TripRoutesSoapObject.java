package com.ixtenia.limoanywherenew.entities;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The route of a trip, sent as a complex type (TripRoutes or RideRouteBlock) with one RoutingItem
 * element per stop. Property i is the list's element i, so the property count follows the list
 * size.
 */
public class TripRoutesSoapObject extends Vector<RoutingItemSoapObject> implements KvmSerializable {

	/**
	 * Vector is Serializable. Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public TripRoutesSoapObject() { }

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
		info.type = RoutingItemSoapObject.class;
		info.name = "RoutingItem";
	}

	/**
	 * Replies are never read into this list, so nothing is set.
	 */
	@Override
	public void setProperty(int index, Object value) { }
}
