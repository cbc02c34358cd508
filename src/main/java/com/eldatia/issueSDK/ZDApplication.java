/*
 * Runs the base application startup, then initializes the shared CrashHandler instance with the
 * application context.
 */
package com.eldatia.issueSDK;

import com.belsanex.cn.ganga.helper.SFOnlineApplication;

public class ZDApplication extends SFOnlineApplication {

	public static final String TAG = "ZDSDK";

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(
				this.getApplicationContext());
	}

}
