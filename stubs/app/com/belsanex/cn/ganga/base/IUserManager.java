/* Stand-in for the aggregator SDK's user manager interface: what a channel adapter does for sign-in. */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
    void login(Activity activity, Object customParams);

    void logout(Activity activity, Object customParams);

    void setUserListener(Activity activity, SFOnlineLoginListener listener);
}
