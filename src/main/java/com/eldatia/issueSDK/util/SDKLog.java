/*
 * Error logging for the SDK, passed straight to android.util.Log.e.
 */
package com.eldatia.issueSDK.util;

import android.util.Log;

public class SDKLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
