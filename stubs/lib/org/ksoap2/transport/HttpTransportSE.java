/* Stand-in for ksoap2's HttpTransportSE (ksoap2 can't be had here; see README). */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;

/**
 * Posts a SOAP 1.2 envelope over HttpURLConnection and parses the reply into the envelope.
 */
public class HttpTransportSE {

	private static final int TIMEOUT_MS = 20000;

	protected String url;

	/** When set, call() keeps the request and response text in the dumps. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Accepts HTTP 200 and 202. A SOAP Fault (usually sent with 500) throws SoapFault; any other
	 * status throws IOException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.write().getBytes("UTF-8");
		requestDump = debug ? new String(request, "UTF-8") : null;
		responseDump = null;

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		String contentType = "application/soap+xml;charset=utf-8";
		if (soapAction != null) {
			contentType += ";action=\"" + soapAction + "\"";
		}
		connection.setRequestProperty("Content-Type", contentType);
		connection.setFixedLengthStreamingMode(request.length);
		try {
			OutputStream os = connection.getOutputStream();
			os.write(request);
			os.close();

			int status = connection.getResponseCode();
			InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] response = is == null ? new byte[0] : readAll(is);
			if (debug) {
				responseDump = new String(response, "UTF-8");
			}
			if (status != 200 && status != 202 && status != 500) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			if (response.length > 0) {
				// A Fault in the body throws SoapFault here.
				envelope.parse(new ByteArrayInputStream(response));
			}
			if (status == 500) {
				throw new IOException("HTTP request failed, HTTP status: 500");
			}
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = is.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		is.close();
		return out.toByteArray();
	}
}
