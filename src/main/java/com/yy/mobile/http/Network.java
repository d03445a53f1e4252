package com.yy.mobile.http;

public interface Network {

    /**
     * Performs the specified request.
     * @param request Request to process
     * @return the response data
     * @throws RequestError on errors
     */
    ResponseData performRequest(Request<?> request) throws RequestError;

	/**
	 * Stops the network's in-flight work; its effect is up to each implementation.
	 */
	void abort();
}
