/*
 * Splash screen with a white background that opens a main activity, loaded by class name, once the
 * splash stops.
 */
package com.eldatia.issueSDK;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.widget.LinearLayout;

import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

public class ZDSplashActivity extends SFOnlineSplashActivity {

	private Handler handler = new Handler();
	private LinearLayout linearLayout;

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		try {
			// If the class lookup or launch throws, the exception is only printed and finish is
			// skipped, so the splash stays open.
			startActivity(new Intent(this, Class.forName("com.dralato.rxzz.mainActivity")));
			finish();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
