package com.eldatia.issueSDK;

import com.eldatia.issueSDK.model.UserInfoModel;

/**
 * What the game hears back from the SDK.
 */
public interface ICallback {
    void createRoleSuccess();

    void exitSuccess();

    void initSuccess();

    void loginSuccess(UserInfoModel userInfo);

    void logoutSuccess();

    /**
     * code is one of ZDSDK's error codes, for example 2 for a failed login.
     */
    void onError(int code, String message);

    void paySuccess();

    void setGameInfoSuccess(String data);
}
