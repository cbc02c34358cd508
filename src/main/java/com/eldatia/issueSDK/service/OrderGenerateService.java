/*
 * Listener for the platform pay step; ZDSDK maps onFail to error 4.
 */
package com.eldatia.issueSDK.service;

public class OrderGenerateService {
    public interface OrderGenerateListener {
        void onSuccess();

        void onFail(String message);
    }
}
