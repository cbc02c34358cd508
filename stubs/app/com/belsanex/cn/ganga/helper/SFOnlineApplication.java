/* Stand-in for the aggregator SDK's application base class: a plain Application. */
package com.belsanex.cn.ganga.helper;

import android.app.Application;

public class SFOnlineApplication extends Application {
}
