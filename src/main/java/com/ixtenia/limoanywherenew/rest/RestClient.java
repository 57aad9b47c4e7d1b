/*
 * Builds and sends one HTTP request with the Apache HttpClient. Callers set a URL, add params and
 * headers, then call execute with a RequestMethod. getRequest turns the params into a URL-encoded
 * query string for GET, or into a UTF-8 form body for POST, PUT and DELETE. execute applies the
 * timeouts and optional socket settings, then keeps the status code, reason phrase and body text
 * in fields read by the getters. Params and headers pile up across calls until
 * resetParamsAndHeader replaces both lists.
 */
package com.ixtenia.limoanywherenew.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RestClient {

	private ArrayList<NameValuePair> params;
	private ArrayList<NameValuePair> headers;

	private String url;
	/**
	 * When non-null, replaces the form body built from params for POST and PUT requests.
	 */
	private HttpEntity entity;

	private int statusCode;
	private String message;

	/**
	 * Holds the last body read; it keeps an earlier call's value if a later request fails or
	 * returns no entity.
	 */
	private String response;

	/**
	 * Connection and read timeouts are in milliseconds, so both default to 30 seconds.
	 */
	private int connectionTimeout = 30000;
	/**
	 * A null value in these optional settings leaves the HttpClient default in place; execute
	 * applies only the ones that were set.
	 */
	private Integer lingerValue = null;
	private Integer socketBufferSize = null;
	private int soTimeout = 30000;
	private Boolean staleCheckingEnabled = null;
	private Boolean tcpNoDelay = null;

	public RestClient() {
		params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
	}

	public RestClient(String url) {
		this.url = url;
		params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
	}

	public void setPath(String url) {
		this.url = url;
	}

	/**
	 * The URL is kept, so the same client can send a fresh request to the same path.
	 */
	public void resetParamsAndHeader() {
		params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
	}

	public String getResponse() {
		return response;
	}

	public String getErrorMessage() {
		return message;
	}

	public int getResponseCode() {
		return statusCode;
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Returns the response field rather than a local, so when no request can be built (for example
	 * HEAD) nothing is sent and the previous body, or null, comes back.
	 */
	protected String execute(RequestMethod method) {

		HttpUriRequest httpRequest = null;

		try {

			httpRequest = getRequest(method);

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		if (httpRequest != null) {

			// A new client is created for each call, so the timeout and socket settings below
			// affect only this request.
			DefaultHttpClient httpclient = new DefaultHttpClient();

			HttpParams httpParams = httpclient.getParams();

			HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, soTimeout);

			if (lingerValue != null)
				HttpConnectionParams.setLinger(httpParams, lingerValue);
			if (socketBufferSize != null)
				HttpConnectionParams.setSocketBufferSize(httpParams, socketBufferSize);
			if (staleCheckingEnabled != null)
				HttpConnectionParams.setStaleCheckingEnabled(httpParams, staleCheckingEnabled);
			if (tcpNoDelay != null)
				HttpConnectionParams.setTcpNoDelay(httpParams, tcpNoDelay);

			try {

				HttpResponse httpResponse = httpclient.execute(httpRequest);
				// Status and reason are stored before the body is read, so after a read error they
				// describe this call while response still holds older text.
				statusCode = httpResponse.getStatusLine().getStatusCode();
				message = httpResponse.getStatusLine().getReasonPhrase();


				HttpEntity entity = httpResponse.getEntity();

				if (entity != null) {

					InputStream instream = entity.getContent();
					response = convertStreamToString(instream);

					instream.close();
				}

			} catch (ClientProtocolException e) {
				httpclient.getConnectionManager().shutdown();
				e.printStackTrace();
			} catch (IOException e) {
				httpclient.getConnectionManager().shutdown();
				e.printStackTrace();
			}
		}
		return response;
	}

	private HttpUriRequest getRequest(RequestMethod requestMethod) throws UnsupportedEncodingException {

		HttpUriRequest request = null;
		String combinedParams = "";

		switch (requestMethod) {

			case GET:

				// Only values are URL-encoded, not names: params a=1 and b="x y" give
				// "?a=1&b=x+y". The length check is 1 right after "?", so the first pair gets no
				// "&". Null pairs are skipped.
				if (!params.isEmpty()) {

					combinedParams += "?";

					for (NameValuePair p : params) {

						if (p != null) {
							String paramString = p.getName() + "=" + URLEncoder.encode(p.getValue(), "UTF-8");

							if (combinedParams.length() > 1)
								combinedParams += "&" + paramString;
							else
								combinedParams += paramString;
						}
					}
				}

				HttpGet requestGET = new HttpGet(url + combinedParams);

				for (NameValuePair h : headers) {
					requestGET.addHeader(h.getName(), h.getValue());
				}

				request = requestGET;

				break;

			case POST:

				HttpPost requestPost = new HttpPost(url);

				for (NameValuePair h : headers) {
					requestPost.addHeader(h.getName(), h.getValue());
				}

				if (!params.isEmpty()) {

					requestPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}

				// Set after the form body, so a non-null entity wins over params.
				if (entity != null) {
					requestPost.setEntity(entity);
				}

				request = requestPost;

				break;

			case PUT:

				HttpPut requestPut = new HttpPut(url);

				for (NameValuePair h : headers) {
					requestPut.addHeader(h.getName(), h.getValue());
				}

				if (!params.isEmpty()) {
					requestPut.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}
				if (entity != null) {
					requestPut.setEntity(entity);
				}

				request = requestPut;

				break;

			case DELETE:

				// With params, DELETE carries them as a form body on HttpDeleteWithBody instead of
				// in the query string; without params a plain HttpDelete is used.
				if (!params.isEmpty()) {

					HttpDeleteWithBody requestDelete = new HttpDeleteWithBody(url);

					requestDelete.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

					for (NameValuePair h : headers) {
						requestDelete.addHeader(h.getName(), h.getValue());
					}

					request = requestDelete;

				} else {
					HttpDelete requestDelete = new HttpDelete(url);

					for (NameValuePair h : headers) {
						requestDelete.addHeader(h.getName(), h.getValue());
					}

					request = requestDelete;
				}


				break;

			// OPTIONS, HEAD, TRACE and CONNECT fall through here and leave request null.
			default:
				break;
		}

		return request;
	}

	/**
	 * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n". The
	 * stream is closed in the finally block, and a read error returns the text gathered so far.
	 */
	private static String convertStreamToString(InputStream is) {

		try {

			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuilder sb = new StringBuilder();

			String line = null;

            try {

                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

			return sb.toString();

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Reached only if the UTF-8 charset is unsupported.
		return "";
	}

	/**
	 * These setters only store values; they take effect on the next execute call, where the
	 * parameters are applied.
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setLingerValue(int lingerValue) {
		this.lingerValue = lingerValue;
	}

	public void setSocketBufferSize(int socketBufferSize) {
		this.socketBufferSize = socketBufferSize;
	}

	public void setStaleCheckingEnabled(boolean staleCheckingEnabled) {
		this.staleCheckingEnabled = staleCheckingEnabled;
	}

	public void setTcpNoDelay(boolean tcpNoDelay) {
		this.tcpNoDelay = tcpNoDelay;
	}


}
