/* Stand-in for ksoap2's MarshalDate (ksoap2 can't be had here; see README). */
package org.ksoap2.serialization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * java.util.Date as xsd:dateTime, written in UTC with millis and 'Z'.
 */
public class MarshalDate implements Marshal {

	@Override
	public Object readInstance(String text, String typeName) {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(text.trim())
					.toGregorianCalendar().getTime();
		} catch (DatatypeConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String writeInstance(Object instance) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format((Date) instance);
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "dateTime", Date.class, this);
	}
}
