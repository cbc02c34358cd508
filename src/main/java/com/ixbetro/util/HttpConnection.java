package com.ixbetro.util;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP request: a form POST when params are given, else a GET. The listener is called once
 * with the status code and body, or with -1 and null when the connection fails.
 */
public class HttpConnection {
	private String url;
	private List<NameValuePair> params;
	private CallbackListener listener;

	public interface CallbackListener {
		void callBack(int statusCode, String body);
	}

	private HttpConnection(String url, List<NameValuePair> params, CallbackListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	public static HttpConnection create(String url, List<NameValuePair> params, CallbackListener listener) {
		return new HttpConnection(url, params, listener);
	}

	public static HttpConnection create(String url, CallbackListener listener) {
		return new HttpConnection(url, null, listener);
	}

	/**
	 * async true runs the request on a new thread; false runs it on the caller's thread.
	 */
	public void exec(boolean async) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				request();
			}
		};
		// With false, the listener has already run when exec returns; HttpEngine relies on this.
		if (async)
			new Thread(task).start();
		else
			task.run();
	}

	private void request() {
		int code;
		String body;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpUriRequest request;
			// Only null means GET. An empty list still sends a POST with an empty form.
			if (params != null) {
				HttpPost post = new HttpPost(url);
				// The form is encoded as UTF-8; for example, "a b" is sent as "a+b".
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = post;
			} else {
				request = new HttpGet(url);
			}
			// Every status is passed on. The listener decides what a non-200 status means.
			HttpResponse response = client.execute(request);
			code = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A response without a body (e.g. 204) has no entity.
			body = entity != null ? EntityUtils.toString(entity, "UTF-8") : null;
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
			body = null;
		} finally {
			// Each request uses a new client, shut down here on every path so no connection stays
			// open.
			client.getConnectionManager().shutdown();
		}
		// This call is outside the try, so an exception in the listener is not caught and does not
		// become -1.
		listener.callBack(code, body);
	}
}
