/*
 * Connects the game's Selritra handlers (login, common, events, pay) to the ZDSDK platform SDK.
 * onCreate registers this activity for all four handlers, deletes old resource folders on external
 * storage, and then starts SDK init. The initSuccess callback sets initSuccessFlg, and login()
 * checks that flag before it runs. After an SDK login succeeds, the user is checked against
 * AuthUrl, and the returned sessionid goes to the Selritra login delegate as the token.
 * submitUserData and onPay fill in the game and pay objects, lifecycle events are passed on to
 * ZDSDK, and the SDK's exit success ends the process.
 */
package com.dralato.rxzz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.ixbetro.util.HttpConnection;
import com.selritra.api.ICommonHandler;
import com.selritra.api.IEventsHandler;
import com.selritra.api.ILoginHandler;
import com.selritra.api.IPayHandler;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.BaseActivity;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroLogin;
import com.talnolor.shell.utils.Log;
import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.ZDSDK;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.model.UserInfoModel;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class mainActivity extends BaseActivity implements ILoginHandler,
		ICommonHandler, IEventsHandler, IPayHandler {

	/**
	 * Set from the SDK user id on each login success.
	 */
	private String userId;
	private static AlertDialog.Builder mAlertDialog = null;
	/**
	 * Null until submitUserData has parsed the role data. Pay and exit send the latest value, even
	 * when it is null.
	 */
	private GameInfo gameInfo;
	/**
	 * Stays 0 until the SDK init callback sets it to 1. login() does nothing while it is 0.
	 */
	private int initSuccessFlg = 0;

	// Custom update
	@Override
	public void customAppUpdate(String checkUrl, String resVersion,
			boolean isPatch) {
	}

	/**
	 * Deletes the children before the directory, because File.delete only removes an empty
	 * directory. Returns true whatever the delete calls report, and does nothing if the path does
	 * not exist.
	 */
	public boolean deleteSDFile(File file) {

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int j = 0; j < files.length; j++) {
					this.deleteSDFile(files[j]);
				}
			}
			file.delete();
		}

		return true;
	}

	// 获得当前的渠道ID
	@Override
	public String getChannelId() {
		// This platform id is also sent as channelId in both login requests.
		return ZDSDK.getInstance().getPlatformId();
	}

	@Override
	public String getChannelInfo() {
		return "";
	}

	// 支持账号管理
	@Override
	public boolean isAccountManager() {
		return true;
	}

	@Override
	public boolean isCustomAppUpdate() {
		return false;
	}

	// 是否需要平台初始化，false不需要，true需要
	@Override
	public boolean isNeedPlatformInit() {
		return false;
	}

	@Override
	public void logout() {
		Log.d("candebug", "logout");
		IxbetroLogin.sdkLogout(false);
	}

	// 账号管理，重新登录
	@Override
	public void onAccountManage(com.selritra.api.EventArgs args) {
		Log.d("candebug", "onAccountManage");
		// Starts a new login, which does nothing until SDK init has succeeded.
		login();
	}

	// 切换账号：注销SDK
	private void switchAccount() {
		Log.d("candebug", "switchAccount");
		IxbetroLogin.sdkLogout(false);
	}

	// 退出游戏时执行的函数
	private void destroyGame() {
		// Unregisters the screen listener before finishing, then ends the whole process.
		getScreenObserverService().unregisterScreenListener();
		finish();
		System.exit(0);
	}

	// 游戏进入时执行的函数
	@Override
	public void onEnterGame(String data) {
	}

	// 其他事件，暂时没有用
	@Override
	public void onEvent(IEventsHandler.EventArgs args) {
	}

	@Override
	public void onExit(com.selritra.api.EventArgs args) {
		// Goes through showExitDlg and onBackPressed, so the SDK exit flow decides whether the
		// game closes.
		showExitDlg();
	}

	@Override
	public void onExitCanceled(com.selritra.api.EventArgs args) {
	}

	@Override
	public void onLogin(com.selritra.api.EventArgs args) {
		Log.d("candebug", "onLogin");
		login();
	}

	// 接口中的函数
	@Override
	public void onLoginCompleted(com.selritra.api.EventArgs args) {
	}

	// 登录错误时调用的函数
	@Override
	public void onLoginError(com.selritra.api.EventArgs args) {
		// Shows the wait view and then retries login. The retry is skipped while initSuccessFlg is
		// 0.
		SelritraAPI.getCommonDelegate().showWaitView(3);
		Log.d("candebug", "onLoginError");
		login();
	}

	// 支付相关执行的函数
	@Override
	public void onPay(com.selritra.api.EventArgs args) {
		String orderId = args.getEventData("orderId"); // 订单号
		String roleId = args.getEventData("roleUid"); // 玩家在游戏中的角色ID
		String roleName = args.getEventData("roleName"); // 玩家在游戏中的角色名称
		String serverId = args.getEventData("serverId"); // 玩家当前的游服ID
		String productId = args.getEventData("productID"); // 商品ID
		String gameDefOrderId = args.getEventData("payInfo"); // 支付信息
		String money = args.getEventData("realPayMoney"); // 实付金额
		String productCount = args.getEventData("productCount"); // 商品数量
		String notifyUrl = args.getEventData("callbackUrl"); // 回调地址
		String serverName = args.getEventData("serverName"); // 服务器名称
		String gameUserId = args.getEventData("");
		String vipLevel = args.getEventData("vipLevel"); // VIP等级
		String roleLevel = args.getEventData("roleLevel"); // 角色等级
		String partyName = args.getEventData("partyName"); // 角色在游戏中所在的家族
		Log.d("candebug", "productCount" + " : " + productCount);
		// Converts the paid amount to hundredths: "6.5" gives 6.5*100=650.0, which rounds to 650.
		// A null or non-numeric value throws here before any pay request is made.
		int paidAmont = (int) Math.round(Double.parseDouble(money) * 100);

		GamePayInfo payInfo = new GamePayInfo();
		payInfo.setCpOrderId(orderId);
		payInfo.setExtInfo("");
		// The notify URL comes from the Config key payCallbackUrl, not from the event's
		// callbackUrl field.
		payInfo.setNotifyUrl(Config.instance().getString("payCallbackUrl", ""));
		payInfo.setMoney(Integer.toString(paidAmont));
		payInfo.setProductId(productId);
		payInfo.setProductName("");
		// productCount must be integer text, or parseInt throws.
		payInfo.setProductCount(Integer.parseInt(productCount));
		ZDSDK.getInstance().doPay(this, gameInfo, payInfo, callback);
	}

	@Override
	public void onPaySuccess(String data) {
	}

	@Override
	public void onPlatformInit() {
	}

	@Override
	public void setFloatBtnVisible(boolean visible) {
	}

	@Override
	public void showExitDlg() {
		// Sends exit through the SDK exit flow instead of a local dialog.
		onBackPressed();
	}

	@Override
	public void showUserCenter() {
	}

	// 数据采集相关的
	@Override
	public void submitUserData(String gameData) {
		try {
			// Every key read below must be present, or a JSONException skips the rest of the
			// method. Each value is cast to String, so a numeric JSON value throws
			// ClassCastException, which this catch does not handle.
			JSONObject appData = new JSONObject(gameData);

			String roleId = (String) appData.get("roleID");
			String roleName = (String) appData.get("roleName");
			String roleLevel = (String) appData.get("roleLevel");
			String serverId = (String) appData.get("serverID");
			String serverName = (String) appData.get("serverName");
			String balance = (String) appData.get("balance");
			String vipLevel = (String) appData.get("vipLevel");
			String partyName = (String) appData.get("partyName");
			String roleCTime = (String) appData.get("roleCTime");
			String roleLevelUpTime = (String) appData.get("roleLevelUpTime");

			// gameInfo is replaced only after all ten fields have been read, so a missing field
			// leaves the previous value in place.
			gameInfo = new GameInfo();
			gameInfo.setRoleId(roleId);
			gameInfo.setRoleLevel(roleLevel);
			gameInfo.setRoleName(roleName);
			// The server id fills both the zone id and the server id, and the server name becomes
			// the zone name.
			gameInfo.setZoneId(serverId);
			gameInfo.setServerId(serverId);
			gameInfo.setZoneName(serverName);
			// A missing action key throws after gameInfo has already been replaced. Any other
			// action value only updates gameInfo.
			if ("enterServer".equals((String) appData.get("action"))) {
				// 进入服务器时调用
				ZDSDK.getInstance().setGameInfo(this, gameInfo, true, callback);
			} else if ("createRole".equals((String) appData.get("action"))) {
				// 创建新角色时调用
				Log.d("candebug", "createRole:" + roleId);
				ZDSDK.getInstance().createRole(this, gameInfo, callback);
			} else if ("updateLevel".equals((String) appData.get("action"))) {
				// 当角色升级时调用
				ZDSDK.getInstance().levelUpdate(this, gameInfo);
				Log.d("candebug", "updateLevel");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the SDK after the base class has handled it.
		ZDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Does not call super. The activity closes only through the exitSuccess callback.
		ZDSDK.getInstance().onSdkExit(mainActivity.this, gameInfo, callback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers the handlers before init, so Selritra events that arrive early already reach
		// this activity.
		super.onCreate(savedInstanceState);
		// 初始化所有的观察者
		SelritraAPI.setLoginHandler(this);
		SelritraAPI.setCommonHandler(this);
		SelritraAPI.setEventsHandler(this);
		SelritraAPI.setPayHandler(this);

		// 删除SD卡上资源目录中非当前版本的资源
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File sdDir = Environment.getExternalStorageDirectory();
				String path = sdDir.toString()
						+ Config.instance().resDir;
				File f = new File(path);
				String[] fArr = f.list();
				Log.d("candebug", "children : " + fArr);
				if (fArr != null) {
					for (String child : fArr) {
						Log.d("candebug", child);
						if (!child.equals(Config.instance().resVersion)) {
							Log.d("candebug", "delete" + child);
							deleteSDFile(new File(sdDir.toString()
									+ Config.instance().resDir + "/"
									+ child));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Init runs last. Its initSuccess callback enables login.
		ZDSDK.getInstance().sdkInit(this, callback);
	}

	// 回调函数初始化
	private ICallback callback = new ICallback() {

		// 创建用户
		@Override
		public void createRoleSuccess() {
		}

		// 退出
		@Override
		public void exitSuccess() {
			Log.e("", "");
			// Same shutdown as destroyGame: unregister the screen listener, finish, and exit the
			// process.
			getScreenObserverService().unregisterScreenListener();
			finish();
			System.exit(0);
		}

		// 初始化
		@Override
		public void initSuccess() {
			initSuccessFlg = 1;
		}

		// 登录成功
		@Override
		public void loginSuccess(UserInfoModel userInfo) {
			// Also kept in a final local so the HTTP callback below can use it.
			final String userId;
			Log.d("candebug", "loginSuccess");
			mainActivity.this.userId = userInfo.id;
			userId = userInfo.id;
			final String userName = userInfo.userName;
			final String channelId = getChannelId();
			String fUrl = Config.instance().getString("AuthUrl", "");
			List<NameValuePair> loginParams = new ArrayList<NameValuePair>();
			Log.d("candebug", "fUrl:" + fUrl);
			loginParams.add(new BasicNameValuePair("channelId", channelId));
			loginParams.add(new BasicNameValuePair("userId", userId));
			loginParams.add(new BasicNameValuePair("act", "0"));
			// Sends channelId, userId and act=0 to the AuthUrl from Config. An empty AuthUrl is
			// still passed on as it is.
			HttpConnection.create(fUrl, loginParams,
					new HttpConnection.CallbackListener() {
						@Override
						public void callBack(int respCode, String respStr) {
							// Only a 200 response with a non-empty JSON body that has sessionid
							// reaches the delegate login and returns. Every other case, including
							// bad JSON with code 200, falls through to loginError with respCode.
							if (respCode == HttpURLConnection.HTTP_OK) {
								if (respStr != null && !respStr.equals("")) {
									JSONObject resp;
									try {
										resp = new JSONObject(respStr);
										Log.d("candebug", "response received");

										List<NameValuePair> _2ndAuthData = new ArrayList<NameValuePair>();
										_2ndAuthData.add(new BasicNameValuePair(
												"userId", userId));
										_2ndAuthData.add(new BasicNameValuePair(
												"userName", userName));
										_2ndAuthData.add(new BasicNameValuePair(
												"token", resp
														.getString("sessionid")));
										_2ndAuthData.add(new BasicNameValuePair(
												"channelId", channelId));
										SelritraAPI.getLoginDelegate().login(
												_2ndAuthData, false);
										Log.d("candebug", "_2ndAuthData: userId="
												+ userId + ", channelId=" + channelId);
										return;
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							IxbetroLogin.loginError(respCode);
						}
					}).exec(true);
		}

		// 注销成功
		@Override
		public void logoutSuccess() {
			Log.d("candebug", "logoutSuccess");
			// An SDK-side logout also logs the shell out.
			IxbetroLogin.sdkLogout(false);
		}

		// 出错
		@Override
		public void onError(int code, String message) {
		}

		// 支付成功
		@Override
		public void paySuccess() {
		}

		// 设置游戏信息
		@Override
		public void setGameInfoSuccess(String data) {
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent, destroy, pause, restart, resume and stop events are each passed to ZDSDK
		// after the base class handles them.
		ZDSDK.getInstance().onNewIntent(intent);
	}

	// 退出游戏
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZDSDK.getInstance().onSdkDestory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZDSDK.getInstance().onSdkPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZDSDK.getInstance().onRestart(this);
	}

	// 在暂停之后重新获取焦点，可调用此方法
	@Override
	protected void onResume() {
		super.onResume();
		ZDSDK.getInstance().onSdkResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outParams) {
		super.onSaveInstanceState(outParams);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZDSDK.getInstance().onSdkStop(this);
	}

	private void login() {
		Log.d("candebug", "login");
		// Without a successful init, the login request is dropped without any message to the
		// caller.
		if (1 == initSuccessFlg) {
			// 登录
			ZDSDK.getInstance().sdkLogin(this, callback);
		}
	}

	private void myShowBackDialog() {
		// The positive button notifies the registered common handler, if there is one, and then
		// ends the game. The negative button reports onExitCanceled and only closes the dialog.
		mAlertDialog = new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage("确定要退出吗？")
				.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (null != SelritraAPI.getCommonHandler())
							SelritraAPI.getCommonHandler().onExit(null);
						dialog.dismiss();
						destroyGame();
						System.exit(0);
					}
				})
				.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (null != SelritraAPI.getCommonHandler())
							SelritraAPI.getCommonHandler().onExitCanceled(null);
						dialog.dismiss();
					}
				});
		mAlertDialog.show();
	}

	/**
	 * Keeps the response body only for HTTP 200. json stays "" otherwise, and getJson returns the
	 * last body stored.
	 */
	private static class loginCallBack implements HttpConnection.CallbackListener {
		private String json = "";

		@Override
		public void callBack(int code, String content) {
			if (code == HttpURLConnection.HTTP_OK) {
				json = content;
			}
		}

		public String getJson() {
			return json;
		}
	}
}
