/*
 * Builds a full-screen video surface inside the given activity and plays either a raw resource
 * packaged with the app or a file on local storage. The constructor replaces the activity's
 * content with a RelativeLayout holding one FullScreenVideoView, so it has to run before play.
 * play first looks the string up as a raw resource name and plays it by resource URI when found;
 * otherwise it treats the string as a filesystem path. onPause and onResume save and restore the
 * playback position, and IxbetroVideo is notified when playback starts, is stopped or completes.
 */
package com.talnolor.shell.videoPlayer;

import android.app.Activity;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.talnolor.shell.IxbetroVideo;

import java.util.HashMap;

public class VideoPlayer {
	private FullScreenVideoView mVideoView = null;
	private HashMap<String, Integer> mPathVideoIDMap = null;
	private Activity mActivity = null;
	/**
	 * Position in milliseconds saved by onPause and sought to by onResume; it starts at 0, so a
	 * resume before any pause seeks to the beginning.
	 */
	private int mStopPosition = 0;
	
	/**
	 * Natural completion reports IxbetroVideo.onStop, the same call stop makes, so a finished
	 * video and a stopped one look alike to the listener.
	 */
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer player) {
			IxbetroVideo.onStop();
		}
	};
	
	public VideoPlayer(Activity activity) {
		mActivity = activity;
		
		ViewGroup.LayoutParams vwLay = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        RelativeLayout relativeLay = new RelativeLayout(activity);
        relativeLay.setLayoutParams(vwLay);
        
		mVideoView = new FullScreenVideoView(activity);
		mVideoView.setOnCompletionListener(mCompletionListener);
	    mPathVideoIDMap = new HashMap<String, Integer>();
	    
	    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    rp.addRule(RelativeLayout.CENTER_IN_PARENT);
	    mVideoView.setLayoutParams(rp);
	    
		relativeLay.addView(mVideoView);
		// setContentView discards whatever the activity showed before, leaving this video layout
		// as its only content.
		activity.setContentView(relativeLay);
	}
	
	private void playVideo(int video_res) {
		Uri uri = Uri.parse("android.resource://"+ mActivity.getPackageName() + "/" + video_res);
		mVideoView.setVideoURI(uri);
		MediaController mediaController = new MediaController(mActivity);  
		// A controller is attached but kept invisible, so no playback controls ever appear over
		// the video.
		mediaController.setVisibility(View.INVISIBLE);
		mVideoView.setMediaController(mediaController);
		mVideoView.start();
		IxbetroVideo.onPlay();
	}
	
	private void playVideo(String video_res) {
		Uri uri = Uri.parse("file://"+ video_res);
		mVideoView.setVideoURI(uri);
		MediaController mediaController = new MediaController(mActivity);
		mediaController.setVisibility(View.INVISIBLE);
		mVideoView.setMediaController(mediaController);
		mVideoView.start();	
		IxbetroVideo.onPlay();
	}
	
	private Integer preLoad(String pathOrName) {
	    Resources resources = mActivity.getResources();
	    // getIdentifier returns 0 when no raw resource has that name; then null is returned and
	    // play falls back to the file-path branch.
	    int resId = resources.getIdentifier(pathOrName, "raw", mActivity.getPackageName());
	    Integer videoId = null;
	    if (resId > 0) {
	    	mPathVideoIDMap.put(pathOrName, resId);
	        videoId = resId;
	    }
	    return videoId;
	}
	
	public void onPause() {
		if (mVideoView != null) {
			mStopPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
	}
	
	public void onResume() {
		if (mVideoView != null) {
			// Seeking before start makes playback continue from where onPause left it rather than
			// from the beginning.
			mVideoView.seekTo(mStopPosition);
			mVideoView.start();
		}
	}
	
	public void play(String pathOrName) {
		Integer videoId = preLoad(pathOrName);
		if (videoId != null)
			playVideo(videoId);
		else
			playVideo(pathOrName);
	}
	
	public void stop() {
		mVideoView.stopPlayback();
		IxbetroVideo.onStop();
	}
	
}
