/*
 * Starts and stops video playback in VideoPlayerActivity and forwards play and stop events to
 * native code.
 */
package com.talnolor.shell;

import android.content.Intent;

import com.talnolor.shell.videoPlayer.VideoPlayerActivity;

public class IxbetroVideo {
	
	/**
	 * Does nothing when no player activity instance exists; otherwise stops playback before
	 * finishing the activity.
	 */
	public static void stop() 
	{	
		if(VideoPlayerActivity.getInst()!=null)
		{
			VideoPlayerActivity.getInst().getPlayer().stop();
			VideoPlayerActivity.getInst().finish();
		}
	}
	
	public static void play(String sName) 
	{
		Intent intent = new Intent(IxbetroHelper.getActivity(), VideoPlayerActivity.class);
		// The name travels under the extra key file.
		intent.putExtra("file", sName);
		IxbetroHelper.getActivity().startActivity(intent);
    }

    private native static void native_onPlay();

    public static void onPlay() 
    {
      native_onPlay();
    }

    private native static void native_onStop();

    public static void onStop() {
      native_onStop();
    }
}
