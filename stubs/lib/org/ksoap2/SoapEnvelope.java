/* Stand-in for ksoap2's SoapEnvelope (ksoap2 can't be had here; see README). */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

/**
 * SOAP envelope base: holds the outgoing body and what was parsed from the reply. Only SOAP 1.2
 * is supported.
 */
public abstract class SoapEnvelope {

	public static final int VER12 = 120;

	/** SOAP 1.2 envelope namespace. */
	public static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final int version;
	/** XML Schema namespace, used by the marshals' mappings. */
	public String xsd = "http://www.w3.org/2001/XMLSchema";

	/** Object written as the body's only child. */
	public Object bodyOut;
	/** The body's first child element, as parsed from the reply. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** Returns the whole envelope as XML text. */
	public abstract String write() throws IOException;

	/** Reads a reply envelope into bodyIn; throws SoapFault if the body holds a Fault. */
	public abstract void parse(InputStream in) throws IOException;
}
