/*
 * Keeps an activity and returns its DeviceUUID id, calling DeviceUUID.obtain again on each
 * getDeviceCode call.
 */
package com.eldatia.issueSDK.util;

import android.app.Activity;

import com.ixbetro.util.DeviceUUID;

public class PhoneInformation {
    private Activity activity;

    public PhoneInformation(Activity activity) {
        this.activity = activity;
    }

    public String getDeviceCode() {
        return DeviceUUID.obtain(activity).getDeviceUUID();
    }
}
