/* Stand-in for ksoap2's SoapFault (ksoap2 can't be had here; see README). */
package org.ksoap2;

import java.io.IOException;

/**
 * Thrown when the reply body holds a SOAP Fault. The message is the fault's reason text.
 */
public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public SoapFault(String message) {
		super(message);
	}
}
