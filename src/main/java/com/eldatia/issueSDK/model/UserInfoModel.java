package com.eldatia.issueSDK.model;

/**
 * The user a channel login reports, after the publisher server accepted its session.
 */
public class UserInfoModel {
    /**
     * id is sent as uid with each order. The fields are set directly; there are no accessors.
     */
    public String id;
    public String userName;
    public String sessionId;
}
