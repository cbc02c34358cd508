/*
 * Login services the shell supplies: parameters of the current player and the chosen server,
 * starting a login with name-value params, and signalling that platform init has finished.
 */
package com.selritra.api;

import java.util.List;

import org.apache.http.NameValuePair;

public interface ILoginDelegate {
	String getCurrentPlayerParam(String key);

	int getSelectServer();

	String getSelectServerParam(int id, String key);

	void login(List<NameValuePair> params);

	void login(List<NameValuePair> params, boolean create);

	void platformInitFinish();

	void setLoginParams(List<NameValuePair> params);
}
