/*
 * Forwards the channel SDK's login, login-failure and logout callbacks to GuopanUserManager,
 * passing null as the second argument of each call.
 */
package com.belsanex.cn.ganga.guopan.stub;

import com.flamingo.sdk.access.IGPUserObsv;
import com.belsanex.cn.ganga.guopan.a.GuopanConfig;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Guopan 登录回调，转给 GuopanUserManager
 */
final class GuopanUserObserver implements IGPUserObsv {

    private final GuopanUserManager userManager;

    GuopanUserObserver(GuopanUserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void onLoginSuccess(String uid, String name, String token) {
        // The user is built from the configured app id, a fixed channel label, the uid, the token
        // and the name, in that order.
        userManager.onLoginSuccess(new SFOnlineUser(GuopanConfig.getInstance().appId, "guopan", uid, token, name), null);
    }

    @Override
    public final void onLoginFailed(String msg) {
        userManager.onLoginFailed(msg, null);
    }

    @Override
    public final void onLogout() {
        userManager.onLogout(null);
    }

}
