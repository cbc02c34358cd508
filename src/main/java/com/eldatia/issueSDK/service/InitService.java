package com.eldatia.issueSDK.service;

import com.eldatia.issueSDK.model.UserInfoModel;

public class InitService {
    public static String location;
    /**
     * The logged-in user; null until a login succeeds and again after a logout.
     */
    public static UserInfoModel mUserInfoModel;

    /**
     * An initFail message reaches the game as onError with code 1.
     */
    public interface GameInitListener {
        void initSuccess(boolean b, String s);

        void initFail(String message);
    }
}
