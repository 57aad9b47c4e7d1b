/* Stand-in for ksoap2's Marshal (ksoap2 can't be had here; see README). */
package org.ksoap2.serialization;

/**
 * Converts a simple type to and from element text.
 */
public interface Marshal {

	/** Parses the text of an element whose xsi:type local name is typeName. */
	Object readInstance(String text, String typeName);

	/** Returns the element text for instance. */
	String writeInstance(Object instance);

	/** Adds this marshal's mappings to the envelope. */
	void register(SoapSerializationEnvelope envelope);
}
