package com.eldatia.issueSDK.net;

import java.util.Map;

/**
 * One call to a server: where, how, with what, and who hears the answer.
 */
public interface Request {
    String getUrl();

    /**
     * May return null; HttpEngine then sends no params.
     */
    Map<String, String> getParams();

    IHttpResponse getHttpResponse();

    HttpEngine.Method getMethod();
}
