/*
 * Maps Double to xsd:double in a ksoap2 envelope once register has run: readInstance parses the
 * text with Double.parseDouble and writeInstance sends the value's toString.
 */
package com.ixtenia.limoanywherenew.util;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Sends and reads Double values as xsd:double.
 */
public class MarshalDouble implements Marshal {

	@Override
	public Object readInstance(String text, String typeName) {
		// Text that is not a number throws NumberFormatException.
		return Double.parseDouble(text);
	}

	@Override
	public String writeInstance(Object instance) {
		return instance.toString();
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "double", Double.class, this);
	}
}
