/*
 * Listener whose onSuccess ZDSDK turns into setGameInfoSuccess with empty data.
 */
package com.eldatia.issueSDK.service;

public class SetGameInfoService {
    public interface SetGameInfoListener {
        void onSuccess();
    }
}
