/*
 * Static facade that exposes Config.instance() fields and raw keys to the game; the typed fields
 * are parsed once in Config, while the key lookups here read and convert on every call.
 */
package com.talnolor.shell;

import android.util.Log;

import com.selritra.api.SelritraAPI;

public class IxbetroGameConfig {

	public static boolean getBooleanConfig(String key) {
		// Boolean.valueOf is true only for "true" in any case, so a missing key, read as "", gives
		// false.
		return Boolean.valueOf(Config.instance().getString(key, ""));
	}

	public static String getBridgeUrl() {
		return Config.instance().BridgeUrl;
	}
	
	public static String getGameKey() {
		return Config.instance().Game_Key;
	}

	public static int getIntConfig(String key) {
		// A missing key reads as "", which Integer.valueOf rejects with NumberFormatException; the
		// result is unboxed to int.
		return Integer.valueOf(Config.instance().getString(key, ""));
	}

	public static String getLoginSettingUrl() {
		return Config.instance().LoginSettingUrl;
	}

	public static String getOrderUrl() {
		return Config.instance().orderUrl;
	}
	
	public static String getPayCallbackUrl() {
		return Config.instance().payCallbackUrl;
	}
	
	public static String getPlatform() {
		return Config.instance().Platform;
	}

	public static int getQDCode1() {
		return Config.instance().QD_Code1;
	}

	public static int getQDCode2() {
		return Config.instance().QD_Code2;
	}
	
	public static String getQDKey() {
		return Config.instance().QD_Key;
	}
	
	public static String getAppKey() {
		return Config.instance().getString("QD_Property2", "");
	}

	public static String getStringConfig(String key) {
		return Config.instance().getString(key, "");
	}

	public static String getSuffix() {
		return Config.instance().Suffix;
	}

	public static String getChannelId() {
		// Comes from the common handler registered in SelritraAPI, which must be set before this
		// call.
		return SelritraAPI.getCommonHandler().getChannelInfo();
	}

	public static boolean needShowCustomTopupView() {
		Boolean result = Boolean.valueOf( Config.instance().getString("Is_ShowCustomTopupView", "false"));
		Log.d("candebug", "needShowCustomTopupView : " + result);
		return result;
	}
	
	public static boolean needShowUserCenter() {
		return Boolean.valueOf(Config.instance().getString("Is_ShowUserCenter", "false"));
	}

	public static void init() {
	}




}
