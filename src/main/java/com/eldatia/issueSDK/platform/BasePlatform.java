/*
 * Supplies empty, null or false defaults for the Iplatform methods. init and setGameInfo store the
 * activity and ICallback in private fields, and the shared jsonResponse handler reads them when a
 * logout request returns. The private logout either reports success at once for a null GameInfo or
 * sends a LogoutApi request through NetTask. A reply with code 0 clears the static login state in
 * LoginService and InitService and calls logoutSuccess; any other reply becomes onError with code
 * 6.
 */
package com.eldatia.issueSDK.platform;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.api.LogoutApi;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.net.JsonResponse;
import com.eldatia.issueSDK.net.NetTask;
import com.eldatia.issueSDK.service.CreateRoleService;
import com.eldatia.issueSDK.service.ExitService;
import com.eldatia.issueSDK.service.InitService;
import com.eldatia.issueSDK.service.LogOutService;
import com.eldatia.issueSDK.service.LoginService;
import com.eldatia.issueSDK.service.OrderGenerateService;
import com.eldatia.issueSDK.service.SetGameInfoService;
import com.eldatia.issueSDK.util.PhoneInformation;
import com.eldatia.issueSDK.util.SDKLog;
import com.eldatia.issueSDK.util.SDKUtils;

import org.json.JSONObject;

public class BasePlatform implements Iplatform{

    /**
     * Null until init or setGameInfo runs; it is read when the logout response arrives, not when
     * the request is sent.
     */
    private ICallback mCallback;
    /**
     * Private, so a subclass field with the same name is a separate variable; this one is set only
     * by the base init and setGameInfo.
     */
    private Activity mActivity;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void init(Activity activity, InitService.GameInitListener gameInitListener, LoginService.GameLoginListener gameLoginListener, ICallback callback) {
         this.mActivity = activity;
        this.mCallback = callback;
    }

    @Override
    public void setGameInfo(Activity activity, GameInfo gameInfo, SetGameInfoService.SetGameInfoListener setGameInfoListener, ICallback callback) {
        this.mActivity  = activity;
        this.mCallback = callback;

    }

    @Override
    public void login(Activity activity, LoginService.GameLoginListener gameLoginListener) {

    }

    @Override
    public void logOut(Activity activity, LogOutService.GameLogoutListener gameLogoutListener) {

    }

    @Override
    public void pay(Activity activity, GamePayInfo gamePayInfo, String outOrderId, GameInfo gameInfo, String notifyUrl, OrderGenerateService.OrderGenerateListener orderGenerateListener) {

    }

    @Override
    public void exit(Activity activity, ExitService.GameExitListener gameExitListener) {

    }

    @Override
    public String getPlatformId() {
        // logout sends whatever this returns as platformId, so the base value is null;
        // YijiePlatform returns "1112".
        return null;
    }

    @Override
    public void showFloat(Activity mainActivity) {

    }

    @Override
    public boolean suportLogoutUI() {
        return false;
    }

    @Override
    public void createRole(Activity activity, GameInfo gameInfo, CreateRoleService.CreateRoleListener callback) {

    }

    @Override
    public void levelUpdate(Activity mainActivity, GameInfo gameInfo) {

    }

    /**
     * Runs only after the server answers code 0, so the login flag, login time and cached user
     * model are reset only on a confirmed logout.
     */
    private void cleanCach(){
        LoginService.loginTime = "";
        LoginService.isLogin = false;
        InitService.mUserInfoModel = null;
    }

    private JsonResponse jsonResponse = new JsonResponse(){
        @Override
        public void requestError(String message) {
            super.requestError(message);
            // With no callback an error is only dropped, while the success path below shows a
            // toast instead.
            if(mCallback!=null) {
                SDKLog.e("msg", "Logout Failed >> " + message);
                mCallback.onError(6, "Logout Failed");
            }
        }

        @Override
        public void requestSuccess(JSONObject jObject) {
            // optInt yields 0 when "code" is missing or not numeric, and that value takes the
            // success branch.
            int code = jObject.optInt("code");
            if(mCallback!=null){
                if (code == 0) {
                    cleanCach();
                    SDKLog.e("msg","Logout Success");
                    mCallback.logoutSuccess();
                }else{
                    SDKLog.e("msg","Logout Failed");
                    mCallback.onError(6,"Logout Failed");
                }
            }else {
                // The toast text says the callback must not be empty; it is shown on the stored
                // activity.
                Toast.makeText(mActivity,"Callback不能为空！",Toast.LENGTH_SHORT).show();

            }

        }
    };

    /**
     * A null gameInfo reports success straight away, without a request and without clearing the
     * cached login state; mCallback must already be set.
     */
    private void logout(GameInfo gameInfo,Activity activity){
        if(gameInfo==null){
            mCallback.logoutSuccess();
        }else {
            PhoneInformation phoneInformation = new PhoneInformation(activity);
            LogoutApi logoutApi = new LogoutApi();
            logoutApi.appId = SDKUtils.getAppId(activity);
            logoutApi.platformId = getPlatformId();
            // Reads the id from the cached user model, so a user model must be present; cleanCach
            // sets it to null.
            logoutApi.uid = InitService.mUserInfoModel.id;
            logoutApi.zoneId = gameInfo.getZoneId();
            logoutApi.roleId = gameInfo.getRoleId();
            logoutApi.deviceId = phoneInformation.getDeviceCode();
            logoutApi.setResponse(jsonResponse);
            // The result comes back through the shared jsonResponse set just above.
            new NetTask().execute(logoutApi);

        }
    }
}
