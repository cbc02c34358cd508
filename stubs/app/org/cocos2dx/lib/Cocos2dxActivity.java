/* Stand-in for the cocos2d-x engine's activity: holds the frame layout the shell adds its views to;
 * there is no GL thread, so GL-thread work runs on the UI thread. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected FrameLayout framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		framelayout = new FrameLayout(this);
		onCreating(savedInstanceState);
		setContentView(framelayout);
	}

	/**
	 * Called from onCreate before the frame layout is shown.
	 */
	protected void onCreating(Bundle savedInstanceState) {
	}

	public Context getContext() {
		return this;
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
