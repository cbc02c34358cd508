/*
 * Wraps a single channel platform behind the calls a game makes and turns the platform's listener
 * callbacks into ICallback methods. sdkInit sets Url.BASE_URL, which request classes such as
 * LogoutApi put in front of their paths, and hands the platform the same kind of login listener
 * that sdkLogin builds. A payment takes two steps: an order request to the publisher server on a
 * background thread, then the platform's own pay flow once the reply's code is 0. A successful
 * login is recorded in static fields of LoginService and InitService, and doPay reads the uid and
 * login time from them. Lifecycle calls go straight to the platform.
 */
package com.eldatia.issueSDK;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.issueSDK.api.OrderGenerateApi;
import com.eldatia.issueSDK.api.Url;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.model.UserInfoModel;
import com.eldatia.issueSDK.net.JsonResponse;
import com.eldatia.issueSDK.net.NetTask;
import com.eldatia.issueSDK.platform.Iplatform;
import com.eldatia.issueSDK.platform.YijiePlatform;
import com.eldatia.issueSDK.service.CreateRoleService;
import com.eldatia.issueSDK.service.ExitService;
import com.eldatia.issueSDK.service.InitService;
import com.eldatia.issueSDK.service.LoginService;
import com.eldatia.issueSDK.service.OrderGenerateService;
import com.eldatia.issueSDK.service.SetGameInfoService;
import com.eldatia.issueSDK.util.PhoneInformation;
import com.eldatia.issueSDK.util.SDKLog;
import com.eldatia.issueSDK.util.SDKUtils;

import org.json.JSONObject;

/**
 * The SDK entry the game calls; everything is handed to the one channel platform.
 * Error codes given to ICallback.onError: 1 init, 2 login, 3 order refused, 4 pay failed
 * (the platform's logout reports 6).
 */
public class ZDSDK {
    private static final int ERROR_INIT = 1;
    private static final int ERROR_LOGIN = 2;
    private static final int ERROR_ORDER = 3;
    private static final int ERROR_PAY = 4;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ZDSDK instance;
    /**
     * Set once in the constructor; all channel work goes through it.
     */
    private Iplatform platform;

    private ZDSDK() {
        // YijiePlatform makes a Handler, so the first call must come from the main thread.
        platform = new YijiePlatform();
    }

    public static ZDSDK getInstance() {
        if (instance == null) {
            instance = new ZDSDK();
        }
        return instance;
    }

    public void sdkInit(Activity activity, final ICallback callback) {
        // Set again on every sdkInit call. A missing ZD_BASE_URL entry makes it null, because
        // getMeteData returns null in that case.
        Url.BASE_URL = SDKUtils.getMeteData(activity, "ZD_BASE_URL");
        // init also gets a login listener from loginListener, the same kind sdkLogin passes, along
        // with the raw game callback.
        platform.init(activity, new InitService.GameInitListener() {
            @Override
            public void initSuccess(boolean b, String s) {
                callback.initSuccess();
            }

            @Override
            public void initFail(String message) {
                SDKLog.e(ZDApplication.TAG, "init failed >> " + message);
                callback.onError(ERROR_INIT, message);
            }
        }, loginListener(callback), callback);
    }

    public void sdkLogin(Activity activity, ICallback callback) {
        // Each call wraps the callback given here in a fresh listener, so the result goes to this
        // caller's callback.
        platform.login(activity, loginListener(callback));
    }

    /**
     * Records a successful login in LoginService and InitService before telling the game.
     */
    private LoginService.GameLoginListener loginListener(final ICallback callback) {
        return new LoginService.GameLoginListener() {
            @Override
            public void LoginSuccess(UserInfoModel userInfoModel) {
                // The state is recorded before the game is told, so a doPay started from
                // loginSuccess already finds the uid and login time.
                LoginService.isLogin = true;
                // Whole seconds as text: 1700000000123 ms gives "1700000000".
                LoginService.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
                InitService.mUserInfoModel = userInfoModel;
                callback.loginSuccess(userInfoModel);
            }

            @Override
            public void LoginFail(String message) {
                SDKLog.e(ZDApplication.TAG, "login failed >> " + message);
                callback.onError(ERROR_LOGIN, message);
            }
        };
    }

    /**
     * Has the publisher server generate the order, then pays it through the platform; needs a
     * logged-in user.
     */
    public void doPay(final Activity activity, final GameInfo gameInfo, final GamePayInfo payInfo, final ICallback callback) {
        OrderGenerateApi api = new OrderGenerateApi();
        api.appId = SDKUtils.getAppId(activity);
        api.platformId = platform.getPlatformId();
        // Read from the user stored by the last successful login.
        api.uid = InitService.mUserInfoModel.id;
        api.zoneId = gameInfo.getZoneId();
        api.roleId = gameInfo.getRoleId();
        api.roleName = gameInfo.getRoleName();
        api.cpOrderId = payInfo.getCpOrderId();
        api.extInfo = payInfo.getExtInfo();
        api.amount = payInfo.getMoney();
        api.notifyUrl = payInfo.getNotifyUrl();
        // The seconds text from that same login.
        api.loginTime = LoginService.loginTime;
        // The device id is looked up again through DeviceUUID for each order.
        api.deviceId = new PhoneInformation(activity).getDeviceCode();
        // This runs on the main thread, because NetTask posts the result there.
        api.setResponse(new JsonResponse() {
            @Override
            public void requestSuccess(JSONObject jObject) {
                // A reply with no code counts as -1 and is refused the same way as a nonzero code.
                // For example, {"code":2,"msg":"x"} leads to onError(3, "x").
                if (jObject.optInt("code", -1) != 0) {
                    // Refusals go through this listener's own requestError, so they share one path
                    // with request failures.
                    requestError(jObject.optString("msg"));
                    return;
                }
                // The order id and notify address come from the server reply, not from payInfo's
                // notifyUrl. A missing key gives an empty string through optString.
                platform.pay(activity, payInfo, jObject.optString("orderId"), gameInfo,
                        jObject.optString("notifyUrl"), new OrderGenerateService.OrderGenerateListener() {
                    @Override
                    public void onSuccess() {
                        callback.paySuccess();
                    }

                    @Override
                    public void onFail(String message) {
                        SDKLog.e(ZDApplication.TAG, "pay failed >> " + message);
                        callback.onError(ERROR_PAY, message);
                    }
                });
            }

            @Override
            public void requestError(String message) {
                SDKLog.e(ZDApplication.TAG, "order refused >> " + message);
                callback.onError(ERROR_ORDER, message);
            }
        });
        // Returns at once; the result arrives later through the JsonResponse above.
        new NetTask().execute(api);
    }

    /**
     * enterServer is what the game passes on entering a server; this channel does not use it.
     */
    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean enterServer, final ICallback callback) {
        // enterServer is not passed on. The raw callback goes to the platform together with the
        // listener.
        platform.setGameInfo(activity, gameInfo, new SetGameInfoService.SetGameInfoListener() {
            @Override
            public void onSuccess() {
                // The game always receives empty data here.
                callback.setGameInfoSuccess("");
            }
        }, callback);
    }

    public void createRole(Activity activity, GameInfo gameInfo, final ICallback callback) {
        // Only success is reported; this listener gives the game no failure path.
        platform.createRole(activity, gameInfo, new CreateRoleService.CreateRoleListener() {
            @Override
            public void onSuccess() {
                callback.createRoleSuccess();
            }
        });
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        platform.levelUpdate(activity, gameInfo);
    }

    /**
     * gameInfo is not used by the exit call.
     */
    public void onSdkExit(Activity activity, GameInfo gameInfo, final ICallback callback) {
        platform.exit(activity, new ExitService.GameExitListener() {
            @Override
            public void onSuccess() {
                callback.exitSuccess();
            }
        });
    }

    public String getPlatformId() {
        return platform.getPlatformId();
    }

    /**
     * These calls are passed on unchanged, so the game's activity must relay each one.
     * Iplatform.onStart is never reached from this class.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        platform.onNewIntent(intent);
    }

    public void onSdkPause(Activity activity) {
        platform.onPause(activity);
    }

    public void onRestart(Activity activity) {
        platform.onRestart(activity);
    }

    public void onSdkResume(Activity activity) {
        platform.onResume(activity);
    }

    public void onSdkStop(Activity activity) {
        platform.onStop(activity);
    }

    public void onSdkDestory() {
        platform.onDestory();
    }
}
