/*
 * Bridges the game's native code and the SDK login handler: native code calls the static entry
 * points here, which forward to the handlers returned by SelritraAPI, and results flow back to
 * native code through the native_ methods. Calls bound for native code are queued on the
 * activity's GL thread via runOnGLThread, and most SDK callbacks are posted to a Handler. The
 * shared state is the activity set by init and the auth string kept by setLoginParams. After the
 * server list arrives, an optional notice page is shown, then either the helper-file login view or
 * the SDK login starts.
 */
package com.talnolor.shell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.ixbetro.util.AndroidUrlBase64;
import com.ixbetro.util.TxtUtil;
import com.selritra.api.EventArgs;
import com.selritra.api.ILoginHandler;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.delegate.LoginDelegate;
import com.talnolor.shell.view.LoginView;
import com.talnolor.shell.view.NoticeView;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IxbetroLogin
{
	/**
	 * Set by init; LoginSuccess, onPayState, sdkLogout and getSververList dereference it, so init
	 * must run before any of them.
	 */
	private static BaseActivity mAcitivity = null;
	/**
	 * Appended to the external storage directory path in getHelperTxt, which is why it begins with
	 * a separator.
	 */
	private static final String HELPER_PATH = File.separator.concat("xiantuHelper").concat(File.separator).concat("helper.txt");
	/**
	 * Query-style string built by setLoginParams and returned by getAuthData; it stays empty until
	 * the first setLoginParams call.
	 */
	private static String _bridgeAuthData = "";
	
	public static void init(BaseActivity activity) {
		mAcitivity = activity;
	}
	
	public static void LoginSuccess(final List<NameValuePair> bridgeAuthParams, boolean reset)
	{
		// Both steps run together on the GL thread, with the params stored first, so getAuthData
		// already returns the new string when native_loginSuccess runs.
		mAcitivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				setLoginParams(bridgeAuthParams);
				native_loginSuccess();
			}
		});
	}
	
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that initializes
	 * this class; bridgeAuthSuccess, loginError and login all queue their SDK calls here.
	 */
	private static Handler handler = new Handler();
	public static void bridgeAuthSuccess(String response)
	{
		// With no login handler there is nobody to notify, so the response is only logged and
		// dropped, and no error callback is made either.
		if (SelritraAPI.getLoginHandler() == null) {			
			Log.e("IxbetroLogin", " SelritraAPI.getLoginHandler() == null response:" + response);
			return;
		}
		try {
			Log.i("game123", "bridgeAuthSuccess = " + response);
			// Every key read with getInt or getString below is required: a missing or mistyped one
			// throws JSONException and ends in loginError(-1) without posting a completion.
			JSONObject jsobj=new JSONObject(response);
			final Map<String, String> stringMap = new HashMap<String, String>(); 
			stringMap.put("code", Integer.toString(jsobj.getInt("code")));
			stringMap.put("serverId", Integer.toString(jsobj.getInt("serverId")));
			stringMap.put("tstamp", Long.toString(jsobj.getInt("tstamp")));
			stringMap.put("userId", jsobj.getString("userId"));
			// userName and identityName arrive URL-encoded and are decoded before storing, e.g.
			// "a%20b" becomes "a b".
			stringMap.put("userName", URLDecoder.decode(jsobj.getString("userName")));
			stringMap.put("identityId", jsobj.getString("identityId"));
			stringMap.put("identityName", URLDecoder.decode(jsobj.getString("identityName")));
			Log.i("game123", "userName = " + URLDecoder.decode(jsobj.getString("userName")));
			stringMap.put("sign", jsobj.getString("sign"));
			// remarks is optional and is stored as "" when absent, so the map always carries that
			// key.
			if (jsobj.has("remarks")) {
				stringMap.put("remarks", jsobj.getString("remarks"));
			}
			else {
				stringMap.put("remarks", "");
			}
	 
		    Runnable complete = new Runnable(){

		    	@Override
		    	public void run() {
		    	EventArgs e = new EventArgs();
		    	e.setEventData(stringMap);
		    	SelritraAPI.getLoginHandler().onLoginCompleted(e);
		    	Log.i("game123", "onLoginCompleted");
		    	}
		    };
		    // The map is built on the calling thread and only the onLoginCompleted call is posted,
		    // so the handler receives it on the Handler's thread.
		    handler.post(complete);
	    } catch (JSONException e) {
	    	Log.e("IxbetroLogin", "response:" + response, e);
	    	loginError(-1);
	    }
	}
	
	/**
	 * Posts onLoginError carrying errCode; bridgeAuthSuccess passes -1 for a response that fails
	 * to parse.
	 */
	public static void loginError(final int errCode)
	{
		Runnable errorTask = new Runnable(){
	        
	        @Override
	        public void run() {
	        	ILoginHandler.LoginErrorEventArgs e = new ILoginHandler.LoginErrorEventArgs();
	        	e.code = errCode;
	        	SelritraAPI.getLoginHandler().onLoginError(e);
	        }
	    };
		
		handler.post(errorTask);
	}
	
	/**
	 * Stores the raw server-list JSON in the login delegate first, whatever the download state.
	 * While IxbetroUpdate reports a download in progress nothing more happens; otherwise login
	 * starts, after a notice page if the response names one.
	 */
	public static void getSrvListSuccess(String response)
	{
		((LoginDelegate)SelritraAPI.getLoginDelegate()).setSrvListJson(response);
		if(!IxbetroUpdate.IsDownloading())
		{
			try {
				JSONObject json = new JSONObject(response);
				
				// getString throws if noticeUrl is absent; the catch below only prints it and
				// falls through to login(), so a missing key means no notice.
				String noticeUrl = json.getString("noticeUrl");
				
				if(noticeUrl != null && !noticeUrl.equals(""))
				{
					Log.i("IxbetroLogin", noticeUrl);
					// login is handed to NoticeView as its runnable, and the early return keeps
					// login from also being called directly here.
					showNoticeView(noticeUrl, new Runnable() {
						
						@Override
						public void run() {
							login();
						}
					});
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			login();
		}
	}
	
	private static void login() {
		Runnable loginTask = new Runnable(){
	        
	        @Override
	        public void run() {
	        	IxbetroHelper.getActivity().hideView(IxbetroHelper.getActivity().getLogoView());
	        	// A backLogin flag in the helper file switches to the in-app LoginView, given the
	        	// uuid from the same file (null if unreadable or missing); otherwise the SDK
	        	// handler's own login starts.
	        	if (isBackLogin()) {
	        		new LoginView().show(getHelperUUID(), SelritraAPI.getLoginHandler());        		
	        	}
	        	else {
	        		SelritraAPI.getLoginHandler().onLogin(new EventArgs());
	        	}
	        }
	    };
		
		handler.post(loginTask);
	}
	
	private static void showNoticeView(String url, Runnable r)
	{
		if(url.indexOf("?") > 0)
			url = url + "&_t=" + System.currentTimeMillis();
		else 
			url = url + "?_t=" + System.currentTimeMillis();
		
		new NoticeView().show(url, r);
	}
	
	/**
	 * Unlike the GL-thread wrappers, this and the next three call native code directly on the
	 * caller's thread.
	 */
	public static void showWaitView(final int SocketStatus)
	{
		native_showWaitView(SocketStatus);
	}
	
	public static void hideWaitView()
	{
		native_hideWaitView();
	}
	
	public static void cancelUpdate()
	{
		native_cancelUpdate();
	}
	
	public static void disConnectGameServer()
	{
		native_disConnectGameServer();
	}
	
	public static void onPayState(final int handler, final int state)
	{
		mAcitivity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				native_onPayState(handler, state);
			}
		});
	}
	
	public static void sdkLogout(final boolean bNeedShowLogin)
	{
		mAcitivity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				native_sdkLogout(bNeedShowLogin);
			}
		});
	}
	
	public static void getSververList()
	{
		mAcitivity.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				native_getServerList();
			}
		});	
	}
	
	/**
	 * Joins pairs in list order as name=value with "&" between them and no encoding:
	 * [(uid,7),(tk,ab)] gives "uid=7&tk=ab", and an empty list stores "".
	 */
	public static void setLoginParams(List<NameValuePair> authParams) {
		String authData = "";
		for(int i = 0; i < authParams.size(); i++)
		{
			if (authData.length() != 0) {
				authData += "&";
			}
			authData += authParams.get(i).getName();
			authData += "=";
			authData += authParams.get(i).getValue();
		}
		
		_bridgeAuthData = authData;
	}
	
	public static String getAuthData() {
		return _bridgeAuthData;
	}
	
	/**
	 * Returns 1 when there is no ConnectivityManager or no active network, 2 for an active Wi-Fi
	 * network and 3 for any other active type.
	 */
	public static int getCurNetWork() {
        ConnectivityManager cm = (ConnectivityManager) GameApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 2;
                default:
                    return 3;
                }
            }
        }
        return 1;
    }
	
	public static boolean isAccountManger()
	{
		return SelritraAPI.getLoginHandler().isAccountManager();
	}
	
	public static void showAccountManger()
	{
		SelritraAPI.getLoginHandler().onAccountManage(new EventArgs());
	}
	
	public static void showUserCenter() {
		Log.i("game123", "showUserCenter");
		SelritraAPI.getCommonHandler().showUserCenter();
	}
	
	public static void logout() {
		Log.i("game123", "call logout");
		SelritraAPI.getCommonHandler().logout();
	}
	
	/**
	 * Returns the "uuid" value from the helper file, or null when the file can't be read or lacks
	 * that key.
	 */
	private static String getHelperUUID() {
		String uuid = null;
		try {
			JSONObject jsobj = getHelperTxt();
			if (jsobj != null) {
				uuid = jsobj.getString("uuid");
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return uuid;
	}
	
	/**
	 * Reads the file only when external storage is mounted and the file exists; its text is
	 * URL-safe Base64 decoded, then parsed as JSON. Any read or parse failure is printed and
	 * yields null. Nothing is cached, so each caller re-reads the file.
	 */
	private static JSONObject getHelperTxt() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File pathFile = new File(Environment.getExternalStorageDirectory().getPath().concat(HELPER_PATH));
			if (pathFile.exists()) {
				try {
					JSONObject jsobj = new JSONObject(AndroidUrlBase64.decode(TxtUtil.readTxt(pathFile)));
					return jsobj;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	private static boolean isTester() {
		try {
			JSONObject jsobj = getHelperTxt();
			if (jsobj != null) {
				return jsobj.getBoolean("tester");
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Defaults to false when the helper file is absent, unreadable or lacks "backLogin"; login()
	 * uses the result to choose the login view.
	 */
	private static boolean isBackLogin() {
		try {
			JSONObject jsobj = getHelperTxt();
			if (jsobj != null) {
				return jsobj.getBoolean("backLogin");
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static int getSelectServer()
	{
		return native_getSelectServer();
	}
	
	public static String getServiceUrl() {
		return Config.instance().Service_Url;
	}
	
	public static String getBackupLoginSettingUrl() {
		return Config.instance().BackupLoginSettingUrl;
	}

	/**
	 * Calls the login handler on the caller's thread, unlike submitUserData, which posts to the
	 * activity's Handler.
	 */
	public static void submitExtendData(String data) {
		SelritraAPI.getLoginHandler().onEnterGame(data);
	}
	
	public static void submitUserData(final String data)
	{
		Runnable run = new Runnable(){
	        
	        @Override
	        public void run() {
	        	SelritraAPI.getLoginHandler().submitUserData(data);
	        }
	    };
		
		// Uses the activity's Handler rather than the static one used by the login callbacks.
		IxbetroHelper.getActivity().getHandler().post(run);
	}
	
	/**
	 * Implemented in native code; several of these are reached only through the wrappers above
	 * that move onto the GL thread.
	 */
	public native static int native_getSelectServer();
	public native static void native_loginSuccess();
	public native static void native_getServerList();
	public native static String native_getCurrentPlayerInfo();
	public native static void native_showWaitView(int Status);
	public native static void native_hideWaitView();
	public native static void native_cancelUpdate();
	public native static void native_excuteLogOutCallBack();
	public native static void native_disConnectGameServer();
	public native static void native_onPayState(int handler, int state);
	public native static void native_sdkLogout(boolean bNeedShowLogin); 
}
