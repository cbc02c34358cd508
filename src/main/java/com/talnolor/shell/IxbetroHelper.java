/*
 * Static helper for the shell. It keeps the BaseActivity passed to init, reports the install
 * through InstalledStat, and offers the version name, URL decoding, the exit dialog and the
 * update-state call into native code. init must run before getVersion, appUpdateType or any use of
 * getActivity, because all of these read the stored activity.
 */
package com.talnolor.shell;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.util.DeviceUUID;
import com.selritra.api.SelritraAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class IxbetroHelper
{
	/**
	 * Replaced on every init call and null until the first one.
	 */
	private static BaseActivity mActivity = null;
	
	/**
	 * Keeps the activity and reports the install once per app version.
	 */
	public static void init(BaseActivity activity) {
		// Stored before the stat step, so a failure there still leaves the activity set.
		mActivity = activity;
		try {
			String uuid = DeviceUUID.obtain(activity).getDeviceUUID();
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
			// The install is saved only when no record exists for this uuid, Game_Key, QD_Key and
			// version name, so each new version name is reported again.
			if (!InstalledStat.isSaved(activity, uuid,
					Config.instance().Game_Key, Config.instance().QD_Key,
					packageInfo.versionName)) {
				InstalledStat.save(Config.instance().Service_Url, activity,
						uuid, Config.instance().Game_Key,
						Config.instance().QD_Key, packageInfo.versionName,
						InstalledStat.getInstallType(activity),
						InstalledStat.getOldVersion(activity));
			}
		} catch (Exception e) {
			// Any failure, including a missing package, is only logged and never stops init.
			Log.e("InstalledStat", "", e);
		}
	}
	
	public static BaseActivity getActivity() {
		return mActivity;
	}
	
	public static void showExitDialog() {
		SelritraAPI.getCommonHandler().showExitDlg();
	}
	
	public static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("IxbetroHelper", "", e);
			return s;
		}
	}
	
	public static String getVersion() {
		try {
			return mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("IxbetroHelper", "", e);
			// An empty string when the package is not found.
			return "";
		}
	}
	
	/**
	 * Tells the game the update type and state on the GL thread.
	 */
	public static void appUpdateType(final int type, final int state)
	{
		// type and state are final so the posted runnable can still use them after this method
		// returns.
		getActivity().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				native_appUpdateType(type, state);
			}
		});
	}
	
	/**
	 * Implemented in native code, so its library must be loaded before the posted runnable runs.
	 */
	private native static void native_appUpdateType(int type, int state);
}
