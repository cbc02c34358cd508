/*
 * A full-screen, title-less activity that hosts a VideoPlayer. It starts the video named by the
 * intent's "file" extra, forwards pause and resume to the player, and stops and finishes on a
 * finger lift. The most recently created instance is kept in a static field for getInst.
 */
package com.talnolor.shell.videoPlayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class VideoPlayerActivity extends Activity {
	private static VideoPlayerActivity mInst = null;
	private VideoPlayer mVideoPlayer = null;
	
	public static VideoPlayerActivity getInst() {
		return mInst;
	}
	
	public VideoPlayer getPlayer() {
		return mVideoPlayer;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInst = this;
    	// requestWindowFeature has to precede setContentView, which the VideoPlayer constructor
    	// below calls, so this order cannot be swapped.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	mVideoPlayer = new VideoPlayer(this);
    	Bundle bundle = getIntent().getExtras();  
    	// With no extras or no "file" string, the player is built but nothing plays.
    	if (bundle != null) {
    		String pathOrName = bundle.getString("file");
    		if (pathOrName != null) {
    			mVideoPlayer.play(pathOrName);
    		}
    	}
	}
	
	@Override
	public void onPause() {
		if (mVideoPlayer != null) {
			mVideoPlayer.onPause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		if (mVideoPlayer != null) {
			mVideoPlayer.onResume();
		}
		super.onResume();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any finger lift anywhere on the screen stops playback and closes the activity.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mVideoPlayer.stop();
			finish();
		}
		return super.onTouchEvent(event);
	}
}
