/* Stand-in for the aggregator SDK's helper: drives the project's Guopan channel adapter
 * (GuopanActivityStub, GuopanUserManager) for init, login, logout and the lifecycle. Pay is a
 * billing stand-in that answers unpaid unless a test sets it with setPaid; exit confirms. */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;

import com.belsanex.cn.ganga.guopan.stub.GuopanActivityStub;
import com.belsanex.cn.ganga.guopan.stub.GuopanUserManager;

public final class SFOnlineHelper {
    private static final GuopanActivityStub activityStub = new GuopanActivityStub();
    private static final GuopanUserManager userManager = new GuopanUserManager();
    private static boolean paid = false;

    private static String[] roleData;

    private SFOnlineHelper() {
    }

    /**
     * Only tests call this: makes pay answer paid (true) or unpaid (false).
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void onCreate(Activity activity, SFOnlineInitListener listener) {
        activityStub.onCreate(activity);
        if (GuopanActivityStub.isInitialized()) {
            listener.onResponse("success", "");
        } else {
            listener.onResponse("fail", "channel init failed");
        }
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        userManager.setUserListener(activity, listener);
    }

    public static void login(Activity activity, Object customParams) {
        userManager.login(activity, customParams);
    }

    public static void logout(Activity activity, Object customParams) {
        userManager.logout(activity, customParams);
    }

    public static void pay(Activity activity, int unitPrice, String itemName, int count,
            String orderId, String notifyUrl, SFOnlinePayResultListener listener) {
        if (paid) {
            listener.onSuccess(orderId);
        } else {
            listener.onFailed("unpaid: no billing here, order " + orderId);
        }
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        listener.onSDKExit(true);
    }

    public static void setRoleData(Activity activity, String roleId, String roleName,
            String roleLevel, String zoneId, String zoneName) {
        roleData = new String[] {roleId, roleName, roleLevel, zoneId, zoneName};
    }

    /**
     * The role the game last reported: id, name, level, zone id, zone name.
     */
    public static String[] getRoleData() {
        return roleData;
    }

    public static void onDestroy(Activity activity) {
        activityStub.onDestroy(activity);
    }

    public static void onPause(Activity activity) {
        activityStub.onPause(activity);
    }

    public static void onRestart(Activity activity) {
        activityStub.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        activityStub.onResume(activity);
    }

    public static void onStop(Activity activity) {
        activityStub.onStop(activity);
    }
}
