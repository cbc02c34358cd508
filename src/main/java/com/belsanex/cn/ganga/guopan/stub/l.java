package com.belsanex.cn.ganga.guopan.stub;

import com.flamingo.sdk.access.IGPUserObsv;
import com.belsanex.cn.ganga.guopan.a.a;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Guopan 登录回调，转给 GuopanUserManager
 */
final class l implements IGPUserObsv {

    private final GuopanUserManager userManager;

    l(GuopanUserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void onLoginSuccess(String uid, String name, String token) {
        userManager.onLoginSuccess(new SFOnlineUser(a.a().a, "guopan", uid, token, name), null);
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
