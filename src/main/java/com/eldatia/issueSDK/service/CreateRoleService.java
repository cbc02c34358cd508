/*
 * Holds only the listener whose onSuccess ZDSDK turns into createRoleSuccess.
 */
package com.eldatia.issueSDK.service;

public class CreateRoleService {
    public interface CreateRoleListener {
        void onSuccess();
    }
}
