/* Stand-in for ksoap2's MarshalFloat (ksoap2 can't be had here; see README). */
package org.ksoap2.serialization;

/**
 * Float as xsd:float and Double as xsd:double, written with toString().
 */
public class MarshalFloat implements Marshal {

	@Override
	public Object readInstance(String text, String typeName) {
		if ("float".equals(typeName)) {
			return Float.valueOf(text);
		}
		return Double.valueOf(text);
	}

	@Override
	public String writeInstance(Object instance) {
		return instance.toString();
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "float", Float.class, this);
		envelope.addMapping(envelope.xsd, "double", Double.class, this);
	}
}
