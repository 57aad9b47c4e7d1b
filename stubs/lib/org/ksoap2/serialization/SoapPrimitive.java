/* Stand-in for ksoap2's SoapPrimitive (ksoap2 can't be had here; see README). */
package org.ksoap2.serialization;

/**
 * A text-only element of a reply. toString() returns the text.
 */
public class SoapPrimitive {

	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
