/* Stand-in for ksoap2's PropertyInfo (ksoap2 can't be had here; see README). */
package org.ksoap2.serialization;

/**
 * Name, declared type and value of one property.
 */
public class PropertyInfo {

	public static final Class<?> OBJECT_CLASS = Object.class;
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;
	public static final Class<?> BOOLEAN_CLASS = Boolean.class;
	/** Type marker for nested complex objects. */
	public static final PropertyInfo OBJECT_TYPE = new PropertyInfo();

	public String name;
	/** A Class, a type name String or OBJECT_TYPE. */
	public Object type = OBJECT_CLASS;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
