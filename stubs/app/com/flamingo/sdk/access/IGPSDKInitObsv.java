/* Stand-in for the Guopan channel SDK's init observer. */
package com.flamingo.sdk.access;

public interface IGPSDKInitObsv {
    void onInitFinish(boolean success, String msg);
}
