/* Stand-in for the aggregator SDK's signed-in user: the values a channel login hands over. */
package com.belsanex.cn.ganga.helper;

public class SFOnlineUser {
    private final String productCode;
    private final String channelId;
    private final String channelUserId;
    private final String token;
    private final String userName;

    public SFOnlineUser(String productCode, String channelId, String channelUserId, String token, String userName) {
        this.productCode = productCode;
        this.channelId = channelId;
        this.channelUserId = channelUserId;
        this.token = token;
        this.userName = userName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }
}
