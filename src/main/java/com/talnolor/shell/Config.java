/*
 * Reads the shell's settings once into final fields through BasicConfig.getString, each with a
 * default used when the key is absent, and shares them through a lazily created singleton.
 */
package com.talnolor.shell;

import android.content.Context;

import com.ixbetro.util.BasicConfig;

public class Config extends BasicConfig {
	private static Config _config = null;
	
	public final String LoginSettingUrl;
	public final String BackupLoginSettingUrl;
	public final String testerLoginSettingUrl;
	public final String Service_Url;
	public final String BridgeUrl;
	public final String TrackPayOrderUrl;
	public final String QD_Key;
	public final String Game_Key;
	public final int QD_Code1;
	public final int QD_Code2;
	public final String Platform; 
	public final String Suffix;
	public final String BaiduYun_Api_Key;
	public final String BaiduYun_App_Key;
	public final String QD_Name;
	public final String orderUrl;
	public final String payCallbackUrl;
	public final String resDir;
	public final String resVersion;
	public final int isCustomePay;
	public final int isLog;
	/**
	 * Not synchronized, and it needs GameApplication.onCreate to have stored the context first;
	 * the first call builds the instance from the "config" prefix in the raw resource directory,
	 * and later calls return that same object.
	 */
	public static Config instance() {
		if (_config == null)
			_config = new Config(com.talnolor.shell.GameApplication
					.getContext(), "config", "raw");
		return _config;
	}
	public Config(Context context, String prefix, String rawDir) {
		super(context, prefix, rawDir);
		LoginSettingUrl = getString("LoginSettingUrl", "");
		BackupLoginSettingUrl = getString("BackupLoginSettingUrl", "");
		testerLoginSettingUrl = getString("testerLoginSettingUrl", "");
		Service_Url = getString("Service_Url", "");
		// The field and its key differ: BridgeUrl comes from the AuthUrl entry.
		BridgeUrl = getString("AuthUrl", "");
		TrackPayOrderUrl = getString("TrackPayOrderUrl", "");
		QD_Key = getString("QD_Key", "");
		Game_Key = getString("Game_Key", "");
		// Integer fields go through parseInt, so a non-numeric value throws NumberFormatException
		// out of the constructor and instance() returns nothing; a missing key parses "0" to 0.
		QD_Code1 = Integer.parseInt(getString("QD_Code1", "0"));
		QD_Code2 = Integer.parseInt(getString("QD_Code2", "0"));
		Platform = getString("Platform", "");
		Suffix = getString("Suffix", "");
		BaiduYun_Api_Key = getString("baidu_api_key", "");
		BaiduYun_App_Key = getString("baidu_app_key", "");
		QD_Name = getString("QD_Name", "nuknow");
		orderUrl = getString("orderUrl", "");
		payCallbackUrl = getString("payCallbackUrl", "");
		resDir = getString("resDir", "");
		resVersion = getString("resVersion", "");
		isCustomePay = Integer.parseInt(getString("isCustomePay", "0"));
		isLog = Integer.parseInt(getString("isLog", "0"));
		
	}
}
