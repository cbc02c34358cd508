/*
 * Application subclass that keeps a static reference to itself, set in onCreate after the parent
 * setup, so static code such as Config.instance can reach a Context.
 */
package com.talnolor.shell;

import android.app.Application;
import android.content.Context;

import com.eldatia.issueSDK.ZDApplication;

public class GameApplication extends ZDApplication {
	private static Application _instance;

	public static Context getContext() {
		return _instance;
	}

	public static void setContext(Context context) {
		GameApplication._instance = (Application) context;
	}

	public GameApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		_instance = this;
	}
}
