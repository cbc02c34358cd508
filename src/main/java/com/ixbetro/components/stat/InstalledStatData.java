/*
 * Holds one install report: the ids passed in, plus screen metrics and device build values read
 * when obtain runs. toHttpParams flattens them into form parameters tagged with action "install".
 */
package com.ixbetro.components.stat;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InstalledStatData {
    public String uuid;
    public String gameKey;
    public String qdKey;
    public String packageKey;

    public int widthPixels;
    public int heightPixels;
    public float density;
    public int densityDPI;

    public String manufacture;
    public String model;
    public String os;

    public String oldPackageKey;
    public int installType;

    /**
     * Private, so every instance comes from obtain with the screen and build fields filled.
     */
    private InstalledStatData() {
    }

    public static InstalledStatData obtain(Context context, String uuid,
                                           String gameKey, String qdKey, String packageKey, int installType, String oldPackageKey) {
        InstalledStatData ssd = new InstalledStatData();
        ssd.uuid = uuid;
        ssd.gameKey = gameKey;
        ssd.qdKey = qdKey;
        ssd.packageKey = packageKey;

        // The metrics are captured once, at the moment obtain runs; later screen changes do not
        // update this object.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ssd.widthPixels = dm.widthPixels;
        ssd.heightPixels = dm.heightPixels;
        ssd.density = dm.density;
        ssd.densityDPI = dm.densityDpi;

        ssd.manufacture = Build.MANUFACTURER;
        ssd.model = Build.MODEL;
        ssd.os = Build.VERSION.RELEASE;
        ssd.oldPackageKey = oldPackageKey;
        ssd.installType = installType;
        return ssd;
    }

    /**
     * The parameters are added in a fixed order, with numbers as decimal strings; e.g. density
     * 2.0f is sent as "2.0" and densityDpi 320 as "320".
     */
    public List<NameValuePair> toHttpParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "install"));
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("gameKey", gameKey));
        params.add(new BasicNameValuePair("qdKey", qdKey));
        params.add(new BasicNameValuePair("packageKey", packageKey));
        params.add(new BasicNameValuePair("widthPixels", String
                .valueOf(widthPixels)));
        params.add(new BasicNameValuePair("heightPixels", String
                .valueOf(heightPixels)));
        params.add(new BasicNameValuePair("density", String.valueOf(density)));
        params.add(new BasicNameValuePair("densityDPI", String
                .valueOf(densityDPI)));
        params.add(new BasicNameValuePair("manufacture", manufacture));
        params.add(new BasicNameValuePair("model", model));
        params.add(new BasicNameValuePair("os", os));

        params.add(new BasicNameValuePair("installType", String
                .valueOf(installType)));
        // oldPackageKey is passed through exactly as the caller gave it.
        params.add(new BasicNameValuePair("oldPackageKey", oldPackageKey));
        return params;
    }
}
