/*
 * Static login state, written by ZDSDK's login listener, plus the listener type itself. On each
 * successful login, isLogin is set to true and loginTime is refreshed.
 */
package com.eldatia.issueSDK.service;

import com.eldatia.issueSDK.model.UserInfoModel;

public class LoginService {
    /**
     * Login time in seconds, as text.
     */
    public static String loginTime;
    public static boolean isLogin;

    public interface GameLoginListener {
        void LoginSuccess(UserInfoModel userInfoModel);

        void LoginFail(String message);
    }
}
