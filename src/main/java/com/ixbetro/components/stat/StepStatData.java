/*
 * Holds one step report and turns it into form parameters tagged with action "step".
 */
package com.ixbetro.components.stat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StepStatData {
	public String uuid;
	public String gameKey;
	public String qdKey;
	public String packageKey;
	public String resVer;
	public int step;

	public List<NameValuePair> toHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "step"));
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gameKey", gameKey));
		params.add(new BasicNameValuePair("qdKey", qdKey));
		params.add(new BasicNameValuePair("packageKey", packageKey));
		// A null resVer is replaced in the field itself, so the object keeps "" after this call
		// and the request always carries a resVer value.
		if (resVer == null) {
			resVer = "";
		}
		params.add(new BasicNameValuePair("resVer", resVer));
		params.add(new BasicNameValuePair("step", String.valueOf(step)));
		return params;
	}
}
