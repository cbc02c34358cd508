/*
 * Connects the game SDK to the SFOnlineHelper channel SDK. init lays a full-screen white splash
 * over the activity through WindowManager, removes it three seconds later and only then starts the
 * channel; on success it registers loginListener. login stores the game's listener and starts the
 * channel login. A channel login is confirmed by a CheckSessionApi request before the game
 * receives a UserInfoModel. pay, logOut, exit, setGameInfo and the activity lifecycle calls go to
 * SFOnlineHelper, and every override except getPlatformId first calls the BasePlatform version.
 */
package com.eldatia.issueSDK.platform;

import android.app.Activity;
import android.app.Service;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.api.CheckSessionApi;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.model.UserInfoModel;
import com.eldatia.issueSDK.net.JsonResponse;
import com.eldatia.issueSDK.net.NetTask;
import com.eldatia.issueSDK.service.ExitService;
import com.eldatia.issueSDK.service.InitService;
import com.eldatia.issueSDK.service.LogOutService;
import com.eldatia.issueSDK.service.LoginService;
import com.eldatia.issueSDK.service.OrderGenerateService;
import com.eldatia.issueSDK.service.SetGameInfoService;
import com.eldatia.issueSDK.util.SDKUtils;

import org.json.JSONObject;

public class YijiePlatform extends BasePlatform {
    private LoginService.GameLoginListener gameLoginListener;
    private LogOutService.GameLogoutListener gameLogoutListener;
    /**
     * Separate from BasePlatform's private field of the same name. It is set only in init and is
     * used for meta-data lookups, setLoginListener and onDestroy, so pay needs init to have run
     * first.
     */
    private Activity mActivity;
    /**
     * These hold the splash overlay between showCrashScreen adding it and the delayed task
     * removing it.
     */
    WindowManager wm;
    private WindowManager.LayoutParams params;
    private LinearLayout linearLayout;

    /**
     * Registered with the channel only after init reports success. Its login callbacks call
     * gameLoginListener without a null check, so login must have stored it.
     */
    private SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {
        @Override
        public void onLoginSuccess(final SFOnlineUser user, Object customParams) {
            // A channel login is not passed on directly. The product code, channel id, channel
            // user id and token go to the server with the platform id and the ZD_APPID meta-data
            // value, and only the server's answer decides the result.
            CheckSessionApi api = new CheckSessionApi();
            api.app = user.getProductCode();
            api.sdk = user.getChannelId();
            api.uin = user.getChannelUserId();
            api.sess = user.getToken();
            api.platformId = getPlatformId();
            api.zdAppId = SDKUtils.getMeteData(mActivity,"ZD_APPID");
            api.setResponse(new JsonResponse(){
                @Override
                public void requestSuccess(JSONObject jObject) {
                    String code = jObject.optString("code");
                    // Only the string "0" is success; any other code, or a request error, is
                    // reported to the game listener as a login failure.
                    if ("0".equals(code)) {
                        // The model is built from the channel user, not from the server reply; its
                        // id is the channel user id and its session is the channel token.
                        UserInfoModel userInfoModel = new UserInfoModel();
                        userInfoModel.id = user.getChannelUserId();
                        userInfoModel.userName = user.getUserName();
                        userInfoModel.sessionId = user.getToken();
                        gameLoginListener.LoginSuccess(userInfoModel);
                    } else {
                        // The server's msg becomes the failure text; optString gives "" if msg is
                        // absent.
                        requestError(jObject.optString("msg"));
                    }

                }

                @Override
                public void requestError(String message) {
                    // Also receives JsonResponse's "net work error" for an empty reply, or the raw
                    // body when it is not JSON.
                    gameLoginListener.LoginFail(message);
                }
            });
            new NetTask().execute(api);
        }

        @Override
        public void onLoginFailed(String resultMsg, Object customParams) {
            // A channel-side failure skips the server check and goes straight to the game.
            gameLoginListener.LoginFail(resultMsg);
        }

        @Override
        public void onLogout(Object customParams) {
            // Uses the listener stored by logOut; a logout raised by the channel before logOut was
            // called has no listener to tell.
            if (gameLogoutListener != null) gameLogoutListener.logoutSuccess();
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * delayed splash removal runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public String getPlatformId() {
        // A fixed id that is sent as platformId in the session check and in the base logout
        // request.
        return "1112";
    }

    @Override
    public void pay(Activity activity, GamePayInfo payInfo, String outOrderId, GameInfo gameInfo, String notifyUrl, final OrderGenerateService.OrderGenerateListener payListener) {
        super.pay(activity, payInfo, outOrderId, gameInfo, notifyUrl, payListener);
        // For example, a notifyUrl of "cb" becomes "cb?appid=" followed by the ZD_APPID meta-data
        // value read through the stored activity.
        notifyUrl = notifyUrl+"?appid="+SDKUtils.getMeteData(mActivity,"ZD_APPID");
        // The money string may hold a decimal such as "600.00"; it is rounded. The count is always 1.
        SFOnlineHelper.pay(activity, (int) Math.round(Double.parseDouble(payInfo.getMoney())), payInfo.getProductName(),
                1, outOrderId, notifyUrl, new SFOnlinePayResultListener() {

            @Override
            public void onSuccess(String result) {
                payListener.onSuccess();
            }

            @Override
            public void onFailed(String message) {
                payListener.onFail(message);
            }

            // The pay token id the channel reports is not used; only success or failure reaches
            // payListener.
            @Override
            public void onOderNo(String payTokenId) {
            }
        });
    }

    @Override
    public void logOut(Activity activity, LogOutService.GameLogoutListener gameLogoutListener) {
        super.logOut(activity, gameLogoutListener);
        // Stored before the channel logout so that onLogout can find it.
        this.gameLogoutListener = gameLogoutListener;
        SFOnlineHelper.logout(activity, "quickLogout");
    }

    @Override
    public void login(Activity activity, LoginService.GameLoginListener gameLoginListener) {
        super.login(activity, gameLoginListener);
        // Must be set before the channel login starts, since the login callbacks use it.
        this.gameLoginListener = gameLoginListener;
        SFOnlineHelper.login(activity, "1sdk");
    }

    @Override
    public void init(final Activity activity, final InitService.GameInitListener gameInitListener, LoginService.GameLoginListener gameLoginListener, ICallback callback) {
        super.init(activity, gameInitListener, gameLoginListener, callback);
        this.mActivity = activity;
        // The splash is added at once, and the task below removes it.
        showCrashScreen(mActivity);
        // remove the splash after 3 seconds, then initialize the SDK
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wm.removeView(linearLayout);
                SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {
                    @Override
                    public void onResponse(String code, String msg) {
                        // The code is compared case-insensitively; a code that is neither
                        // "success" nor "fail" produces no init callback at all.
                        if (code.equalsIgnoreCase("success")) {
                            gameInitListener.initSuccess(false, null);
                            // A login result raised before this registration has no listener to
                            // reach.
                            SFOnlineHelper.setLoginListener(mActivity, loginListener);
                        } else if (code.equalsIgnoreCase("fail")) {
                            gameInitListener.initFail(code + "  " + msg);
                        }

                    }
                });
            }
        }, 3000);
    }

    @Override
    public void setGameInfo(Activity activity, GameInfo gameInfo, SetGameInfoService.SetGameInfoListener setGameInfoListener, ICallback callback) {
        super.setGameInfo(activity, gameInfo, setGameInfoListener, callback);
        // Role and zone data go to the channel, and success is reported at once without any
        // confirmation from the channel.
        SFOnlineHelper.setRoleData(activity, gameInfo.getRoleId(), gameInfo.getRoleName(), 
                gameInfo.getRoleLevel(), gameInfo.getZoneId(), gameInfo.getZoneName());
        setGameInfoListener.onSuccess();
    }

    @Override
    public void exit(Activity activity, final ExitService.GameExitListener listener) {
        super.exit(activity, listener);
        SFOnlineHelper.exit(activity, new SFOnlineExitListener() {
            @Override
            public void onSDKExit(boolean exit) {
                // A refused exit, or a channel with no exit dialog (onNoExiterProvide), never
                // calls the listener.
                if (exit) {
                    listener.onSuccess();
                }

            }
            @Override
            public void onNoExiterProvide() {

            }
        });

    }

    /**
     * 直接在WindowManager上显示界面
     */
    private void showCrashScreen(Activity activity) {
        // The WindowManager is fetched again on every call, but the layout params are built once
        // and reused.
        wm = (WindowManager) activity.getSystemService(Service.WINDOW_SERVICE);

        if (params == null) {
            params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = PixelFormat.RGBA_8888;
            // The overlay never takes key focus, so input goes to the windows beneath it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity =  Gravity.CENTER;
        }
        linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT/*宽度*/, LinearLayout.LayoutParams.MATCH_PARENT/*高度*/);
        linearLayout.setLayoutParams(p);
        linearLayout.setBackgroundColor(Color.WHITE);
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        p1.gravity = Gravity.CENTER;
        imageView.setLayoutParams(p1);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The drawable is looked up by the name crash_screen in the app package at run time; a 0
        // id gives no image, leaving only the white background.
        imageView.setImageResource(activity.getResources().getIdentifier("crash_screen","drawable",activity.getPackageName()));
        linearLayout.addView(imageView);
        // The overlay appears over the activity at once; init's delayed task removes it through
        // the same wm.
        wm.addView(linearLayout, params);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // A splash still waiting is dropped, so its task never runs on the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Uses the activity stored by init, not one passed in.
        SFOnlineHelper.onDestroy(mActivity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Like the other lifecycle hooks, this runs the empty base method and then forwards to the
        // channel.
        SFOnlineHelper.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        SFOnlineHelper.onRestart(activity);

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        SFOnlineHelper.onResume(activity);

    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        SFOnlineHelper.onStop(activity);
    }


}
