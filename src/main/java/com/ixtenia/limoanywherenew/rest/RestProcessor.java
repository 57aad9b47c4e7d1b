/*
 * Runs one REST call as a fixed sequence of steps that subclasses fill in. executeRequest creates
 * a new RestClient and calls prepareTheRequest, where the subclass adds headers and params through
 * the protected delegates below. It then takes the path and method from the subclass, executes the
 * call, and stores the body and status code. A 2xx code hands the body to handleTheResult, and its
 * boolean is the result. Any other code stores the client's error message and returns false. The
 * delegates need restClient, which is only set once executeRequest starts.
 */
package com.ixtenia.limoanywherenew.rest;

public abstract class RestProcessor {

	protected int responseCode;
	protected String response;
	protected String errorMessage;

	private RestClient restClient;

	protected RestProcessor() {
	}

	public boolean executeRequest() {
		boolean success;

		// A new client for each call, so headers and params added during an earlier call are not
		// carried into this one.
		restClient = new RestClient();

		prepareTheRequest();
		restClient.setPath(setPath());
		restClient.execute(setRequestMethod());

		response = restClient.getResponse();
		responseCode = restClient.getResponseCode();

		// Only codes 200 to 299 reach the subclass; for example 204 is parsed, while 301 or 404
		// return false with errorMessage set.
		if (responseCode >= 200 && responseCode < 300) {
			success = handleTheResult(response);
		} else {
			errorMessage = restClient.getErrorMessage();
			success = false;
		}

		return success;
	}

	protected abstract boolean handleTheResult(String response);

	protected abstract void prepareTheRequest();

	public abstract String setPath();

	public abstract RequestMethod setRequestMethod();

	/*
	 * Methods passed to RestClient
	 */
	protected void addHeader(String name, String value) {
		restClient.addHeader(name, value);
	}

	protected void addParam(String name, String value) {
		restClient.addParam(name, value);
	}

	protected void setConnectionTimeout(int connectionTimeout) {
		restClient.setConnectionTimeout(connectionTimeout);
	}

	protected void setLingerValue(int lingerValue) {
		restClient.setLingerValue(lingerValue);
	}

	protected void setSocketBufferSize(int socketBufferSize) {
		restClient.setSocketBufferSize(socketBufferSize);
	}

	protected void setStaleCheckingEnabled(boolean staleCheckingEnabled) {
		restClient.setStaleCheckingEnabled(staleCheckingEnabled);
	}

	protected void setTcpNoDelay(boolean tcpNoDelay) {
		restClient.setTcpNoDelay(tcpNoDelay);
	}

}
