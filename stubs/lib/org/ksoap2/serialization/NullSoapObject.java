/* Stand-in for ksoap2's NullSoapObject (ksoap2 can't be had here; see README). */
package org.ksoap2.serialization;

/**
 * Returned by SoapObject.getPropertySafely for an absent property. It is not a SoapObject, so a
 * cast to SoapObject fails.
 */
public class NullSoapObject {
}
