/*
 * Keeps a single process-wide client for UpdateService that talks to it through a pair of
 * Messengers. connect binds and starts the service, but the outgoing and reply Messengers are
 * created only when onServiceConnected fires, which then calls the connect listener, so
 * checkServiceState and beginDownload must wait for that. Replies are dispatched on the main
 * looper by ClientHandler, which copies arg1 or the file path into shared fields and then calls
 * the listener registered for that kind of reply; the getters read those fields.
 * checkDownloadProgress sends nothing and only registers the listeners for progress and completion
 * replies.
 */
package com.ixbetro.components.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

public class UpdateServiceChecker
{
	public static final int Service_State_Waiting		= 1;
	public static final int Service_State_Downloading	= 2;
	public static final int Service_State_Error			= 3;
	
	public static final int MSG_Check_Request				= 0;
	public static final int MSG_Check_Result				= 1;
	public static final int MSG_Begin_Download_Request		= 3;
	public static final int MSG_Begin_Download_Result		= 4;
	public static final int MSG_Check_Download_Progress_Result = 6;
	public static final int MSG_Download_Completed_Result	= 7;
	
	private static UpdateServiceChecker _instance;
	
	/**
	 * Creation is lazy and runs under the class lock, so concurrent first calls still get the same
	 * instance.
	 */
	public static UpdateServiceChecker getInstance()
	{
		synchronized(UpdateServiceChecker.class)
		{
			if(_instance==null)
			{
				_instance = new UpdateServiceChecker();
			}
			return _instance;
		}
	}
	
	private Messenger _client_messenger;
	private Messenger _server_messenger;
	private Context _context;
	private UpdateServiceConnection _updateServiceConnection;
	private Listenner _onCheckListenner;
	private Listenner _onBeginDownload;
	private Listenner _onCheckDownload;
	private Listenner _onDownloadCompleted;
	private Listenner _onServiceConnectedListenner;
	
	/**
	 * Only ClientHandler fills these: state comes from arg1 of the last check or begin-download
	 * reply, and progress from arg1 of the last progress reply; both stay 0 until such a reply
	 * arrives.
	 */
	private int _server_state;
	private int _download_progress;
	private String _info;// path of file on phone
	
	private UpdateServiceChecker()
	{
		
	}
	
	/**
	 * Needs a completed connection, since _server_messenger is null before onServiceConnected, and
	 * send failures are thrown to the caller. The listener replaces any earlier one and fires on a
	 * MSG_Begin_Download_Result reply.
	 */
	public void beginDownload(String urlAsString,String appname,String activity,String apkName,Listenner l) throws Exception
	{
		Log.i("UpdateService", "UpdateServiceChecker.beginDownload");
		_onBeginDownload = l;
		Message m = Message.obtain();
		m.what = UpdateServiceChecker.MSG_Begin_Download_Request;
		m.getData().putString("apkUrl", urlAsString);
		m.getData().putString("apkTitle", appname);
		m.getData().putString("activityClass", activity);
		m.getData().putString("installFileName", apkName);
		_server_messenger.send(m);
	}
	
	public void checkDownloadProgress(Listenner listenerProgress,Listenner listenerCompleted)
	{
		Log.i("UpdateService", "UpdateServiceChecker.checkDownloadProgress");
		this._onCheckDownload = listenerProgress;
		_onDownloadCompleted = listenerCompleted;
	}
	
	public void checkServiceState(Listenner listenner)
	{
		Log.i("UpdateService", "UpdateServiceChecker.checkServiceState");
		_onCheckListenner = listenner;
		try
		{
			Message m = Message.obtain();
			m.what = UpdateServiceChecker.MSG_Check_Request;
			// replyTo lets the reply come back to ClientHandler; a failed send is only printed,
			// and then the listener is not called for this request.
			m.replyTo = _client_messenger;
			_server_messenger.send(m);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void connect(Context i_context,Listenner i_listenner)
	{
		Log.i("UpdateService", "UpdateServiceChecker.connect");
		_context = i_context;
		_onServiceConnectedListenner = i_listenner;
		Intent intent = new Intent(_context, UpdateService.class);
		_updateServiceConnection = new UpdateServiceConnection();
		// bindService returns before the connection exists, and the Messenger setup happens later
		// in onServiceConnected. startService keeps the service running after unbinding, until
		// stopService.
		_context.bindService(intent, _updateServiceConnection, Context.BIND_AUTO_CREATE);
		_context.startService(intent);
	}
	
	public void disconnect()
	{
		Log.i("UpdateService", "UpdateServiceChecker.disConnect");
		Intent intent = new Intent(_context, UpdateService.class);
		try
		{
			// Without a live binding unbindService throws, and the exception is only logged.
			_context.unbindService(_updateServiceConnection);
			_context.stopService(intent);
		}
		catch(Exception e)
		{
			Log.e("UpdateService", "", e);
		}
		Log.i("UpdateService", "UpdateServiceChecker.disConnected");
	}
	
	public int getDownloadProgress()
	{
		return _download_progress;
	}
	
	public String getServerInfo()
	{
		return _info;
	}
	
	public int getServiceState()
	{
		return _server_state;
	}
	
	private class UpdateServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.i("UpdateService", "UpdateServiceConnection.onServiceConnected");
			_server_messenger = new Messenger(service);
			// The handler runs on the context's main looper, so every reply and listener call
			// happens on the main thread.
			_client_messenger = new Messenger(new ClientHandler(_context.getMainLooper()));
			_onServiceConnectedListenner.onReply();
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.i("UpdateService", "UpdateServiceConnection.onServiceDisconnected");
		}
	};

	public interface Listenner {
		void onReply();
	}
	
	private class ClientHandler extends Handler
	{
		public ClientHandler(Looper mainLooper)
		{
			super(mainLooper);
		}

		/**
		 * Unknown codes fall through unchanged. Each branch stores its value before it calls the
		 * listener, so the listener can read that value through the getters.
		 */
		public void _handleMessage(Message msg) throws Exception
		{
			if (msg.what == UpdateServiceChecker.MSG_Check_Result)
			{
				_server_state = msg.arg1;
				if(_onCheckListenner!=null)_onCheckListenner.onReply();
			}
			else if(msg.what==UpdateServiceChecker.MSG_Begin_Download_Result)
			{
				_server_state = msg.arg1;
				if(_onBeginDownload!=null)_onBeginDownload.onReply();					
			}
			else if(msg.what==UpdateServiceChecker.MSG_Check_Download_Progress_Result)
			{
				_download_progress = msg.arg1;
				if(_onCheckDownload!=null)_onCheckDownload.onReply();
			}
			else if(msg.what==UpdateServiceChecker.MSG_Download_Completed_Result)
			{
				_info = msg.getData().getString("file");
				if(_onDownloadCompleted!=null)_onDownloadCompleted.onReply();
			}
		}
		@Override
		public void handleMessage(Message msg)
		{
			if(msg==null)
			{
				Log.e("UpdateServiceCheck", "ClientHandler.handleMessage.. msg==null ");
				return;
			}
			// Exceptions from listeners are printed here instead of propagating out of the main
			// looper.
			try
			{
				Log.i("UpdateService", "UpdateServiceChecker._handleMessage msg:"+msg.what);
				this._handleMessage(msg);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
