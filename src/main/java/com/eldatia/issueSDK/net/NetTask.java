package com.eldatia.issueSDK.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a request on a new thread and hands the body (null when it failed) to the request's
 * response on the main thread.
 */
public class NetTask {

    public void execute(final Request request) {
        // Bound to the main looper, so execute may be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = HttpEngine.perform(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getHttpResponse().response(result);
                    }
                });
            }
        }).start();
    }
}
