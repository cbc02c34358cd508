/*
 * Reports screen-on and screen-off broadcasts to one ScreenStatusListener through a receiver
 * registered on the given context.
 */
package com.talnolor.shell.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕锁屏广播监听
 */
public class ScreenObserverService {

	private Context mContext;
	private ScreenBroadcastReceiver mScreenReceiver;
	private ScreenStatusListener screenStatusListener;
	
	public ScreenObserverService(Context context) {
		this.mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
	}
	
	/**
	 * Registers at once, so unregisterScreenListener must be called later to release the receiver.
	 */
	public ScreenObserverService(Context context, ScreenStatusListener listener) {
		this(context);
		registerScreenListener(listener);
	}
	
	/**
	 * 注册监听
	 * @param listener
	 */
	public void registerScreenListener(ScreenStatusListener listener) {
		screenStatusListener = listener;
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenReceiver, intentFilter);
	}
	
	/**
	 * Call only after registering, because Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered.
	 */
	public void unregisterScreenListener() {
		mContext.unregisterReceiver(mScreenReceiver);
		screenStatusListener = null;
	}
	
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with no listener set are ignored; no other actions arrive, since the
			// filter holds only these two.
			if(screenStatusListener == null) return;
			
			String action = intent.getAction();
			if(Intent.ACTION_SCREEN_ON.equals(action)) {
				screenStatusListener.on();
			} else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
				screenStatusListener.off();
			}
		}
	}
	
	public interface ScreenStatusListener {
		void on();
		void off();
	}
}
