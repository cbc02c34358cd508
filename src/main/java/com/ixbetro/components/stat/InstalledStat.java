/*
 * Reports an install to the stat server and, in a private preferences file, remembers which
 * reports the server accepted. save runs on the shared single-thread queue: it builds an
 * InstalledStatData, posts its parameters, and writes state only on HTTP 200. On success it sets a
 * flag under a key made from gameKey, qdKey and packageKey, and stores packageKey as the version.
 * isSaved and getOldVersion therefore reflect only successful reports. The install type is a
 * separate int in the same file, read and written on its own.
 */
package com.ixbetro.components.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.util.HttpConnection;

/***
 * Reports installs to the stat server and remembers which installs were reported.
 */
public final class InstalledStat {
    private static final String PREFS_FILE = "installed.xml";
    private static final String INSTALL_TYPE = "installType";
    private static final String CUR_VERSION_KEY = "versionKey";

    /***
     * 获取旧版本（最后一次成功上报后保存的版本号）
     */
    public static String getOldVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_FILE,
                Context.MODE_PRIVATE);
        // Returns an empty string until some report has succeeded.
        String version = sp.getString(CUR_VERSION_KEY, "");
        return version;
    }

    public static boolean isSaved(Context context, String uuid, String gameKey,
                                  String qdKey, String packageKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_FILE,
                Context.MODE_PRIVATE);
        // The uuid is not part of the key, so a triple counts as saved for any device id; e.g.
        // "g1", "q2", "1.0" gives "g1_q2_1.0".
        String key = gameKey + "_" + qdKey + "_" + packageKey;
        return sp.getBoolean(key, false);
    }

    public static void save(final String url, final Context context,
                            final String uuid, final String gameKey, final String qdKey,
                            final String packageKey, final int installType,
                            final String oldPackageKey) {
        // save returns at once; the request and its callback run on the shared single worker
        // thread, after any earlier install or step reports.
        QueueExe.getDefault().execute(new Runnable() {

            @Override
            public void run() {
                final InstalledStatData ssd = InstalledStatData.obtain(context,
                        uuid, gameKey, qdKey, packageKey, installType,
                        oldPackageKey);
                HttpConnection hc = HttpConnection.create(url,
                        ssd.toHttpParams(), new HttpConnection.CallbackListener() {

                            @Override
                            public void callBack(int code, String data) {
                                // Any other status leaves the flag and version unchanged, so
                                // isSaved stays false and the caller may report again.
                                if (code == 200) {
                                    SharedPreferences sp = context
                                            .getSharedPreferences(PREFS_FILE,
                                                    Context.MODE_PRIVATE);
                                    String key = gameKey + "_" + qdKey + "_"
                                            + packageKey;
                                    // This is the same key layout isSaved reads. The version
                                    // written next is what getOldVersion later returns.
                                    sp.edit().putBoolean(key, true).commit();
                                    sp.edit()
                                            .putString(CUR_VERSION_KEY,
                                                    packageKey).commit();
                                }
                            }
                        });
                hc.exec(false);
            }
        });
    }

    /***
     * 设置安装类型
     */
    public static boolean setInstallType(Context context, int installType) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_FILE,
                Context.MODE_PRIVATE);
        // commit writes synchronously, and its success flag is returned to the caller.
        boolean ok = sp.edit().putInt(INSTALL_TYPE, installType).commit();
        return ok;
    }

    /***
     * 获取安装类型
     */
    public static int getInstallType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_FILE,
                Context.MODE_PRIVATE);
        // Returns 0 when no install type has been stored.
        int _installType = sp.getInt(INSTALL_TYPE, 0);
        return _installType;
    }
}
