package com.ixtenia.limoanywherenew.soap;

import org.ksoap2.transport.HttpTransportSE;

/**
 * The transport SoapServices uses for every call. It adds nothing to HttpTransportSE.
 */
public class MyHttpTransportSE extends HttpTransportSE {

	public MyHttpTransportSE(String url) {
		super(url);
	}
}
