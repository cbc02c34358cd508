/*
 * Holds the exit listener; ZDSDK turns its onSuccess into exitSuccess.
 */
package com.eldatia.issueSDK.service;

public class ExitService {
    public interface GameExitListener {
        void onSuccess();
    }
}
