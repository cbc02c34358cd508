/* Stand-in for the aggregator SDK's activity stub interface: the lifecycle calls a channel adapter receives. */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

public interface IActivityStub {
    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent intent);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);
}
