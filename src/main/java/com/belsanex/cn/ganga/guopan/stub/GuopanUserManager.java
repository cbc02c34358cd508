/*
 * Runs the Guopan login and logout and passes their results on to one listener set by the game.
 * login stores the activity and calls the SDK only after GuopanActivityStub reports that init has
 * finished. Otherwise it logs an error and no listener callback fires. The observer given to the
 * SDK is built with this manager. The three listener methods forward to userListener and drop the
 * event while it is null.
 */
package com.belsanex.cn.ganga.guopan.stub;

import android.app.Activity;
import android.util.Log;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.IGPUserObsv;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Guopan 用户管理器
 */
public final class GuopanUserManager implements IUserManager, SFOnlineLoginListener {

    private IGPUserObsv observer = new GuopanUserObserver(this);
    /**
     * Holds the activity from the latest login call, kept even when login is refused.
     */
    Activity activity;
    private SFOnlineLoginListener userListener;

    @Override
    public final void login(Activity activity, Object customParams) {
        this.activity = activity;
        if (GuopanActivityStub.isInitialized()) {
            GPApiFactory.getGPApi().login(activity, observer);
        } else {
            Log.e("guopan", "init failed ,login refused");
        }
    }

    @Override
    public final void logout(Activity activity, Object customParams) {
        GPApiFactory.getGPApi().logout();
        // Reports logout to the listener right after the SDK call, without waiting for any SDK
        // callback.
        onLogout(customParams);
    }

    @Override
    public final void setUserListener(Activity activity, SFOnlineLoginListener listener) {
        this.userListener = listener;
    }

    @Override
    public final void onLogout(Object customParams) {
        if (userListener != null) userListener.onLogout(customParams);
    }

    @Override
    public final void onLoginSuccess(SFOnlineUser user, Object customParams) {
        if (userListener != null) userListener.onLoginSuccess(user, customParams);
    }

    @Override
    public final void onLoginFailed(String msg, Object customParams) {
        if (userListener != null) userListener.onLoginFailed(msg, customParams);
    }

}
