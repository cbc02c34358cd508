/*
 * Forwards to android.util.Log only while the shared static flag is on. The flag starts off, so
 * nothing is logged until setEnable(true).
 */
package com.ixbetro.util;

import android.util.Log;

public class Logger {
	private static boolean enable = false;
	
	public static boolean isEnable() {
		return enable;
	}
	
	/**
	 * A null argument fails on unboxing.
	 */
	public static void setEnable(Boolean pEnable) {
		enable = pEnable;
	}

	public static void d(String tag, String msg) {
		if(enable) Log.d(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		if(enable) Log.e(tag, msg);
	}
	
	public static void i(String tag, String msg) {
		if(enable) Log.i(tag, msg);
	}
	
	public static void v(String tag, String msg) {
		if(enable) Log.v(tag, msg);
	}
	
	public static void w(String tag, String msg) {
		if(enable) Log.w(tag, msg);
	}
}
