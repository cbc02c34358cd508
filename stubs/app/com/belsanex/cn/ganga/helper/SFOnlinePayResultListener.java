/* Stand-in for the aggregator SDK's pay result listener. */
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
    void onSuccess(String result);

    void onFailed(String msg);

    void onOderNo(String orderNo);
}
