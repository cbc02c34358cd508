package com.eldatia.issueSDK.net;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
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
     * Returns the body of a 200 response, null for any other status.
     */
    public static String perform(Request request) throws IOException {
        List<NameValuePair> pairs = new ArrayList<>();
        Map<String, String> params = request.getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        String url = request.getUrl();
        HttpUriRequest httpRequest;
        if (request.getMethod() == Method.POST) {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            httpRequest = post;
        } else {
            if (!pairs.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8");
            }
            httpRequest = new HttpGet(url);
        }
        HttpResponse response = new DefaultHttpClient().execute(httpRequest);
        if (response.getStatusLine().getStatusCode() != 200) {
            return null;
        }
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}
