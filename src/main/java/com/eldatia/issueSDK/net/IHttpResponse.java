package com.eldatia.issueSDK.net;

/**
 * NetTask calls this once per request, on the main thread.
 */
public interface IHttpResponse {
    /**
     * Gets the body text, or null/empty when the request failed.
     */
    void response(String response);
}
