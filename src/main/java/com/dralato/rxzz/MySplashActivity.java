/*
 * Splash screen that opens the main game activity and then closes itself.
 */
package com.dralato.rxzz;

import android.content.Intent;

import com.eldatia.issueSDK.ZDSplashActivity;

public class MySplashActivity extends ZDSplashActivity {
	@Override
	// 闪屏结束后跳到这里
	public void onSplashStop() {
		Intent intent = new Intent(this, mainActivity.class);
		startActivity(intent);
		finish();
	}
}
