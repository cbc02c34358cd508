package com.eldatia.issueSDK.net;

import com.ixbetro.util.HttpConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Performs a request on the calling thread: GET sends the params as a query string, POST as a
 * url-encoded UTF-8 form.
 */
public class HttpEngine {

    public enum Method {
        GET, POST
    }

    /**
     * Returns the body of a 200 response, null for any other status or a failed connection.
     */
    public static String perform(Request request) {
        List<NameValuePair> pairs = new ArrayList<>();
        Map<String, String> params = request.getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is passed on as is; LogoutApi leaves unset fields null.
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        String url = request.getUrl();
        // The one-slot array carries the body out of the listener. This only works because
        // exec(false) calls the listener before perform returns.
        final String[] body = new String[1];
        HttpConnection.CallbackListener listener = new HttpConnection.CallbackListener() {
            @Override
            public void callBack(int statusCode, String text) {
                // Non-200 statuses and the -1 of a failed connection both end up as null.
                body[0] = statusCode == 200 ? text : null;
            }
        };
        if (request.getMethod() == Method.POST) {
            // Even an empty params map gives a non-null list, so HttpConnection still sends a
            // POST, not a GET.
            HttpConnection.create(url, pairs, listener).exec(false);
        } else {
            if (!pairs.isEmpty()) {
                // For example, url "a?x=1" with pair y=2 becomes "a?x=1&y=2".
                url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8");
            }
            HttpConnection.create(url, listener).exec(false);
        }
        return body[0];
    }
}
