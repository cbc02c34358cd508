/*
 * Stores whether push binding succeeded as a string flag in the default shared preferences, and
 * defines numeric result codes for push operations.
 */
package com.talnolor.shell.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BaiduYunUtils {
	/**
	 * Each operation has a pair of codes, odd for success and even for failure.
	 */
	public static final int PushStart_Success = 1;
	public static final int PushStart_Fail = 2;
	public static final int PushStop_Success = 3;
	public static final int PushStop_Fail = 4;
	public static final int SetTags_Success = 5;
	public static final int SetTags_Fail = 6;
	public static final int RemoveTags_Success = 7;
	public static final int RemoveTags_Fail = 8;
	public static final int ListTags_Success = 9;
	public static final int ListTags_Fail = 10;
	
	/**
	 * Only the stored value ok, in any letter case, counts as bound; an absent key reads as an
	 * empty string and so as not bound.
	 */
	public static boolean hasBind(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String flag = sp.getString("bind_flag", "");
		if ("ok".equalsIgnoreCase(flag)) {
			return true;
		}

		return false;
	}

	public static void setBind(Context context, boolean flag) {
		String flagStr = "not";
		if (flag) {
			flagStr = "ok";
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bind_flag", flagStr);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
	}
}
