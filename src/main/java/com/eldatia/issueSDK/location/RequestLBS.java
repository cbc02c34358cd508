/*
 * Looks up an address on its own thread. The constructor starts the thread, which sends one HTTP
 * GET to the given URL. If the JSON reply has status OK and a non-empty formatted_address in its
 * first result, that address is stored in the shared static InitService.location. Errors only
 * print a stack trace.
 */
package com.eldatia.issueSDK.location;

import com.eldatia.issueSDK.service.InitService;

import java.io.InterruptedIOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RequestLBS extends Thread {	
	private String url = null;
	public RequestLBS(String strURL) {
		// Assigned before start() so that run() on the new thread sees the URL.
		url = strURL;
		this.start();		
	}  
	  
	public void getLBSInfo(String strURL) {  
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpResponse  response = client.execute(new HttpGet(strURL));
				if (response.getStatusLine().getStatusCode() == 200) {
					String responseString = EntityUtils.toString(response.getEntity());
					if (responseString != null && !"".equals(responseString)) {
						 JSONObject jsonObject = new JSONObject(responseString);
	                     // getString throws if status is missing, and the last catch absorbs that.
	                     String status = jsonObject.getString("status");
	                     if ("OK".equals(status)) {
	                    	    JSONArray jsonArray = jsonObject.optJSONArray("results");
	                    	    if (jsonArray == null || jsonArray.length() <= 0) {
									return;
								}	                    	    
	                    	    // Only the first result is used; an empty address leaves
	                    	    // InitService.location as it was.
	                    	    String jsonLocation = jsonArray.optJSONObject(0).optString("formatted_address");
	                    	    if (jsonLocation != null && !"".equals(jsonLocation)) {
	                    	    	InitService.location = jsonLocation;
	                    	    }
	                    	    
	                     }
	                     
					}
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (java.io.InterruptedIOException e) {
					e.printStackTrace();
			} catch (Exception e) {
					e.printStackTrace();
			} finally {
				// Runs on every exit path, including the early return for an empty results array,
				// so the client's connection manager is shut down each time.
				client.getConnectionManager().shutdown();
			}
	}
	
	@Override
	public void run() {
		super.run();
		getLBSInfo(url);
	}

}
