/* Stand-in for the Guopan channel SDK: init checks the app id and key; login signs in a local guest
 * account kept for the process, with a fresh token per login. */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

public final class GPApi {
    private static final String TAG = "flamingo";

    private boolean logOpen = false;
    private boolean initialized = false;
    private String guestId;
    private String guestName;
    private String token;

    GPApi() {
    }

    public void setLogOpen(boolean open) {
        logOpen = open;
    }

    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            initialized = false;
            obsv.onInitFinish(false, "empty app id or app key");
            return;
        }
        initialized = true;
        if (logOpen) Log.d(TAG, "init appId=" + appId);
        obsv.onInitFinish(true, "");
    }

    public void login(Activity activity, IGPUserObsv obsv) {
        if (!initialized) {
            obsv.onLoginFailed("sdk not initialized");
            return;
        }
        if (guestId == null) {
            guestId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            guestName = "guest_" + guestId.substring(0, 8);
        }
        token = UUID.randomUUID().toString();
        if (logOpen) Log.d(TAG, "login uid=" + guestId);
        obsv.onLoginSuccess(guestId, guestName, token);
    }

    public void logout() {
        token = null;
    }
}
