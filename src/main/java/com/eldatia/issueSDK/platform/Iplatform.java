/*
 * Lists what a channel implementation must provide for ZDSDK: activity lifecycle relays, init,
 * login, logout, role and level reports, payment and exit. Each of these reports back through a
 * listener type from the service package. getPlatformId and suportLogoutUI are the only methods
 * that return a value.
 */
package com.eldatia.issueSDK.platform;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.service.CreateRoleService;
import com.eldatia.issueSDK.service.ExitService;
import com.eldatia.issueSDK.service.InitService;
import com.eldatia.issueSDK.service.LogOutService;
import com.eldatia.issueSDK.service.LoginService;
import com.eldatia.issueSDK.service.OrderGenerateService;
import com.eldatia.issueSDK.service.SetGameInfoService;

/**
 * A channel as ZDSDK drives it.
 */
public interface Iplatform {
    /**
     * ZDSDK.onActivityResult relays its arguments here unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestory();

    /**
     * Takes both an init listener and a login listener, plus the game's callback. ZDSDK passes the
     * listener from loginListener here.
     */
    void init(Activity activity, InitService.GameInitListener gameInitListener, LoginService.GameLoginListener gameLoginListener, ICallback callback);

    void setGameInfo(Activity activity, GameInfo gameInfo, SetGameInfoService.SetGameInfoListener setGameInfoListener, ICallback callback);

    /**
     * ZDSDK.sdkLogin passes a listener that records the user before telling the game.
     */
    void login(Activity activity, LoginService.GameLoginListener gameLoginListener);

    void logOut(Activity activity, LogOutService.GameLogoutListener gameLogoutListener);

    /**
     * outOrderId and notifyUrl are the ones the publisher server gave for this order.
     */
    void pay(Activity activity, GamePayInfo gamePayInfo, String outOrderId, GameInfo gameInfo, String notifyUrl, OrderGenerateService.OrderGenerateListener orderGenerateListener);

    void exit(Activity activity, ExitService.GameExitListener gameExitListener);

    /**
     * ZDSDK sends this id as the order's platformId and also returns it to the game.
     */
    String getPlatformId();

    void showFloat(Activity mainActivity);

    boolean suportLogoutUI();

    void createRole(Activity activity, GameInfo gameInfo, CreateRoleService.CreateRoleListener callback);

    void levelUpdate(Activity mainActivity, GameInfo gameInfo);
}
