package com.ixbetro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUUID {
	/**标识设备UUID的key**/
	private static final String PREFS_DEVICE_ID = "device_id";
	/**罗列设备UUID的文件**/
	private static final String PREFS_FILE = "device_id.xml";
	/**Context**/
	private Context context;
	
	/**
	 * Constructor with Context;
	 * @param context
	 */
	private DeviceUUID(Context context) {
		this.context = context;
	}
	
	/**
	 * Properties:DeviceUUID
	 * @param context Context
	 * @return DeviceUUID;
	 */
	public static DeviceUUID obtain(Context context) {
		return new DeviceUUID(context);
	}
	
	/**
	 * UUID of Device;
	 * @return UUID UUID of Device;
	 */
	public String getDeviceUUID() {
		String uuid = null;
		
		// Holds the lock only per instance; obtain creates a new instance each call.
		synchronized(this) {
			SharedPreferences prefs = this.context.getSharedPreferences(PREFS_FILE, 0);
			uuid = prefs.getString(PREFS_DEVICE_ID, null);
		
			// Once stored, the same value is returned on every later call, whichever source
			// produced it.
			if(StringUtil.isEmpty(uuid)) {
				/* Get the android_id for obtaining Device Unique ID, 
				 * but it can return null and some devices are found
				 * to be faulty that they can return the same value
				 * for different devices.
				 */
				try {
					uuid = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
				} catch(Exception ex) {
					uuid = null;
				}
				
				// This specific ANDROID_ID value is treated like a missing one.
				if(StringUtil.isEmpty(uuid) || "9774d56d682e549c".equals(uuid)) {
					/* Fall back to the device id of the TelephonyManager. */
					try {
						uuid = ((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					} catch(Exception ex) {
						uuid = null;
					}
				}
				
				// Last resort is a random UUID, which then becomes persistent through the stored
				// preference.
				if(StringUtil.isEmpty(uuid)) {
					uuid = UUID.randomUUID().toString();
				}
				
				prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
			}
		}
		
		return uuid;
	}
}
