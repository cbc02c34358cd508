/*
 * Starts the Guopan SDK when the host activity is created, and records whether that start-up has
 * finished. onCreate turns SDK logging off, reads the app id and key from GuopanConfig, and hands
 * a GuopanInitObserver, built from this stub and the activity, to initSdk. The static initialized
 * flag is package-visible. onCreate resets it to false before each init call, so isInitialized
 * reports false until code elsewhere in the package sets it. hasClass checks whether a class,
 * named by a stored byte array, can be loaded through the activity's class loader. The remaining
 * lifecycle hooks do nothing.
 */
package com.belsanex.cn.ganga.guopan.stub;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.flamingo.sdk.access.GPApiFactory;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.guopan.a.GuopanConfig;

/**
 * Guopan activity stub
 */
public final class GuopanActivityStub implements IActivityStub {
    private static final byte[] classNameBytes = {};
    static boolean initialized = false;

    @Override
    public final void onCreate(Activity activity) {
        // Reset first so a repeated onCreate blocks login until the new init call has finished.
        initialized = false;
        GPApiFactory.getGPApi().setLogOpen(false);
        String appId = GuopanConfig.getInstance().appId;
        String appKey = GuopanConfig.getInstance().appKey;
        /* 设置游戏id和密钥，进行初始化操作 */
        GPApiFactory.getGPApi().initSdk(activity, appId, appKey, new GuopanInitObserver(this, activity));
    }

    @Override
    public final void onStop(Activity activity) {
    }

    @Override
    public final void onRestart(Activity activity) {
    }

    @Override
    public final void onPause(Activity activity) {
    }

    @Override
    public final void onResume(Activity activity) {
    }

    @Override
    public final void onNewIntent(Intent intent) {
    }

    @Override
    public final void onDestroy(Activity activity) {
    }

    @Override
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void applicationInit(Activity activity) {
    }

    @Override
    public final void applicationDestroy(Activity activity) {
    }

    static boolean hasClass(Activity activity) {
        try {
            ClassLoader loader = activity.getClassLoader();
            // Any load failure, including ClassNotFoundException, falls through to the warning and
            // returns false.
            Class<?> loadedClass = loader.loadClass(IUtils.bytesToString(classNameBytes));
            if (loadedClass != null) return true;
        } catch (Exception e) {
            Log.w("guopan", IUtils.bytesToString(classNameBytes) + " not found");
        }
        return false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

}
