/*
 * Shows one download notification built from a custom layout whose resource ids are looked up by
 * name at runtime. Every change is posted to a Handler on the main looper, so download threads can
 * call the methods directly. start shows the notification, notify sets the percentage text and
 * bar, error shows a retry text plus a toast, and close removes it. All of them share one
 * RemoteViews and one notification id, so each update replaces the previous one.
 */
package com.ixbetro.components.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

public class UpdateNotification {
	private Context context;
	private RemoteViews views;
	private Notification notification;
	/**
	 * The fixed id makes every notify call replace the same entry and lets close cancel it.
	 */
	private int notificationId = 1237;
	private NotifyHandler handler;
	private NotificationManager nm;
	private String appLabel;
	private int layoutId;
	private int tvNameId;
	private int tvProcessId;
	private int progressBarId;
	@SuppressLint("NewApi")
	public UpdateNotification(Context context,String iconText,Class<?> activityClass) {
		this.context = context;
		// The layout and the three view ids come from the host package by name; getIdentifier
		// returns 0 for any name that package lacks.
		layoutId= context.getResources().getIdentifier("ixbetro_update_notification", "layout", context.getPackageName());
		tvProcessId= context.getResources().getIdentifier("tvProcess", "id", context.getPackageName());
		progressBarId= context.getResources().getIdentifier("pbDownload", "id", context.getPackageName());
		tvNameId= context.getResources().getIdentifier("tvName", "id", context.getPackageName());
        appLabel = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
		Log.i("UpdateNotification", context.getPackageName()+layoutId+" "+tvNameId+" "+tvProcessId+" "+progressBarId);
		handler = new NotifyHandler(context);
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = String.format("正在更新:%s",appLabel);
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// FLAG_NO_CLEAR stops the user from dismissing it; only close removes it.
		notification.flags = Notification.FLAG_NO_CLEAR;
		
		views = new RemoteViews(context.getPackageName(), layoutId);
		notification.contentView = views;
		views.setTextViewText(tvNameId, appLabel);
		try {
			// Tapping opens activityClass. If building the intent fails, the error is only printed
			// and the notification has no click action.
			notification.contentIntent = PendingIntent.getActivity(context, 0,new Intent(context, activityClass), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void close(){
		handler.post(new Runnable() {	
			@Override
			public void run() {
				nm.cancel(notificationId);
			}
		});
	}
	public void error(final String info){
		handler.post(new Runnable() {	
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// A non-empty info is prefixed to the retry text and the toast. Otherwise a
				// generic retry text is shown, with a toast naming the app label.
				if(info!=null&&info.length()>0){
					views.setTextViewText(tvProcessId, info+",下载中断点击重试");
					Toast.makeText(context.getApplicationContext(), info+",下载中断,请重试", Toast.LENGTH_LONG).show();
				}else{
					views.setTextViewText(tvProcessId, "下载中断点击重试");
					Toast.makeText(context.getApplicationContext(), appLabel+"更新中断,请重试", Toast.LENGTH_LONG).show();
				}
				notification.contentView = views;
				nm.notify(notificationId, notification);
			}
		});
	}
	public void notify(final int download_precent) {
		handler.post(new Runnable() {		
				@SuppressLint("NewApi")
				@Override
				public void run() {
					views.setTextViewText(tvProcessId, "下载中 " + download_precent + "%");
					// A maximum of 100 lets the percentage map straight onto the bar; false keeps
					// the bar determinate.
					views.setProgressBar(progressBarId, 100, download_precent, false);
					notification.contentView = views;
					nm.notify(notificationId, notification);
				}
			});
	}
	public void start() {
		handler.post(new Runnable() {	
			@SuppressLint("NewApi")
			@Override
			public void run() {
				nm.notify(notificationId, notification);
			}
		});
	}

	/**
	 * Bound to the main looper, so every posted update runs on the UI thread.
	 */
	private class NotifyHandler extends Handler {
		public NotifyHandler(Context context) {
			super(context.getMainLooper());
		}
	}
}
