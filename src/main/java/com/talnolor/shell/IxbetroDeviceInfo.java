/*
 * Static device queries for the game: build fields and the device UUID work at any time, while
 * carrier and screen density read through the activity stored by init, which
 * BaseActivity.onCreating calls.
 */
package com.talnolor.shell;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixbetro.util.DeviceUUID;

public class IxbetroDeviceInfo {
	private static BaseActivity mAcitivity = null;
	public static String getCarrier() {
		TelephonyManager telephonyManager = (TelephonyManager)mAcitivity.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperatorString = telephonyManager.getSimOperatorName();
		// An absent SIM operator name gives a fixed placeholder label; an empty name is returned
		// as is.
		if(networkOperatorString == null)
			networkOperatorString = "未知运营商";
		return networkOperatorString;
	}
	
	public static float getDensity(){
		// Each density call fills a fresh DisplayMetrics from the default display, so the values
		// reflect the display at call time.
		DisplayMetrics dm = new DisplayMetrics();
		mAcitivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}
	
	public static int getDensityDpi(){
		DisplayMetrics dm = new DisplayMetrics();
		mAcitivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}
	
	 public static String getManuFactuer() {
		 return android.os.Build.MANUFACTURER; 
	 }
	
	 public static String getModel() {
		 return android.os.Build.MODEL;
	 }
	 
	 public static String getSystemVer() {
		 return android.os.Build.VERSION.RELEASE;
	 }
	 
	 public static String getUUid() {
		 DeviceUUID deviceUid = DeviceUUID.obtain(GameApplication.getContext());
		 String uniqueId = deviceUid.getDeviceUUID();	
				
		return uniqueId;
	 }
	
	public static void init(BaseActivity activty) {
		mAcitivity =activty;
	}

	
	
	
}
