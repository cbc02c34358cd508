/*
 * Holds the listener that Iplatform.logOut reports a successful logout through.
 */
package com.eldatia.issueSDK.service;

public class LogOutService {
    public interface GameLogoutListener {
        void logoutSuccess();
    }
}
