/*
 * Receives the channel SDK's init result: success sets the shared GuopanActivityStub.initialized
 * flag, and failure only logs the message.
 */
package com.belsanex.cn.ganga.guopan.stub;

import android.app.Activity;
import android.util.Log;

import com.flamingo.sdk.access.IGPSDKInitObsv;

/**
 * Guopan 初始化回调
 */
final class GuopanInitObserver implements IGPSDKInitObsv {

    /**
     * Both arguments are ignored and nothing is kept.
     */
    GuopanInitObserver(GuopanActivityStub stub, Activity activity) {
    }

    @Override
    public final void onInitFinish(boolean success, String msg) {
        if (success) {
            GuopanActivityStub.initialized = true;
        } else {
            Log.e("guopan", "init failed: " + msg);
        }
    }

}
