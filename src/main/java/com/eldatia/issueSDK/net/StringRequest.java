/*
 * Base for requests that only have to supply a URL: parameters default to null, the method to GET,
 * and getHttpResponse returns whatever handler setResponse stored last.
 */
package com.eldatia.issueSDK.net;

import java.util.Map;

public abstract class StringRequest implements Request{
	private IHttpResponse mResponse;
	/**
	 * Package-private, so subclasses in this package can replace the GET default.
	 */
	HttpEngine.Method method =HttpEngine.Method.GET;

    @Override
	public
	abstract String getUrl();

    @Override
	public
	Map<String, String> getParams() {
		return null;
	}

    public void setResponse(IHttpResponse response) {
        mResponse = response;

    }

    @Override
    public IHttpResponse getHttpResponse() {
        return mResponse;
    }

    @Override
    public HttpEngine.Method getMethod() {
        return method;
    }
}
