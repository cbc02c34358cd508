/* Stand-in for the Guopan channel SDK's user observer. */
package com.flamingo.sdk.access;

public interface IGPUserObsv {
    void onLoginSuccess(String uid, String name, String token);

    void onLoginFailed(String msg);

    void onLogout();
}
