/*
 * Answers login and server queries for the platform API, mostly by forwarding to IxbetroLogin.
 * Server fields come from a server-list JSON string that is parsed lazily into a map keyed by
 * server id. setSrvListJson clears that map, so the next lookup reparses the new string.
 */
package com.talnolor.shell.delegate;

import android.annotation.SuppressLint;

import com.selritra.api.ILoginDelegate;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays") public class LoginDelegate implements ILoginDelegate {
	
	private String srvListJson = null;
	
	private Map<Integer, JSONObject> serverMap = null;
	
	/**
	 * An empty serversList leaves the map null, so later lookups parse again; a JSON error keeps
	 * any entries added before it.
	 */
	private void parseServers() {
		try {
			JSONObject mainJson = new JSONObject(srvListJson);
			JSONArray servers = mainJson.getJSONArray("serversList");
			if(servers.length() > 0) serverMap = new HashMap<Integer, JSONObject>();
			for(int i=0; i<servers.length(); i++) {
				JSONObject json = servers.getJSONObject(i);
				serverMap.put(json.getInt("id"), json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getCurrentPlayerParam(String key) {
		return IxbetroLogin.native_getCurrentPlayerInfo();
	}

	@Override
	public int getSelectServer() {
		return IxbetroLogin.getSelectServer();
	}

	/**
	 * Returns an empty string when no list was set, the id is unknown or the key is missing, since
	 * getString throws and the exception is caught.
	 */
	@Override
	public String getSelectServerParam(int id, String key) {
		String value = "";
		
		if(serverMap == null && srvListJson != null) parseServers();
		
		try {
			if(serverMap != null && serverMap.containsKey(id)) value = serverMap.get(id).getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}

	@Override
	public void login(List<NameValuePair> params) {
		login(params, false);
	}

	/**
	 * Adds gameKey from Config only if no entry already has that name, so it is never duplicated;
	 * a null list is passed on unchanged.
	 */
	@Override
	public void login(List<NameValuePair> params, boolean create) {
		boolean isContains = false;
		if(params != null) {
			for(NameValuePair item : params) {
				if("gameKey".equals(item.getName())) {
					isContains = true;
					break;
				}
			}
			if(!isContains) {
				params.add(new BasicNameValuePair("gameKey", 
						Config.instance().Game_Key));
			}
		}
		
		IxbetroLogin.LoginSuccess(params, create);
	}

	@Override
	public void platformInitFinish() {}

	@Override
	public void setLoginParams(List<NameValuePair> params) {
		IxbetroLogin.setLoginParams(params);
	}
	
	public void setSrvListJson(String json) {
		this.srvListJson = json;
		this.serverMap = null;
	}
}
