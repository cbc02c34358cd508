/*
 * Reads values the app declares as application meta-data. These supply the publisher server
 * address and the app id.
 */
package com.eldatia.issueSDK.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SDKUtils {

    public static String getAppId(Context context) {
        // Null when ZD_APPID is absent.
        return getMeteData(context, "ZD_APPID");
    }

    /**
     * Reads an application meta-data value as text; null when it is missing.
     */
    public static String getMeteData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            // A non-string value becomes text through String.valueOf; for example, the integer 42
            // becomes "42".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
