/*
 * Describes a POST request that generates an order. Callers set the public string fields, then
 * getParams copies each one into a map under the field's own name, and getUrl points at the order
 * path under Url.BASE_URL.
 */
package com.eldatia.issueSDK.api;

import com.eldatia.issueSDK.net.HttpEngine;
import com.eldatia.issueSDK.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderGenerateApi extends StringRequest {
    public String appId;
    public String platformId;
    public String uid; //平台用户id
    public String zoneId; // 游戏区域id
    public String roleId;
    public String roleName;
    public String cpOrderId;
    public String extInfo;
    public String amount;
    public String notifyUrl;
    public String fixed;
    public String loginTime; //登陆时间
    public String deviceId;  //设备ID
    /**
     * Final, so every order request sends clientType as "1" whatever the caller does.
     */
    public final String clientType = "1";
    public String gold;

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getParams() {
        // Built anew on each call with fifteen entries; HashMap accepts null values, so a field
        // left unset is still sent as a key with a null value.
        Map<String,String> maps = new HashMap<>();
        maps.put("appId",appId);
        maps.put("platformId",platformId);
        maps.put("uid",uid);
        maps.put("zoneId",zoneId);
        maps.put("roleId",roleId);
        maps.put("roleName",roleName);
        maps.put("cpOrderId",cpOrderId);
        maps.put("extInfo",extInfo);
        maps.put("amount",amount);
        maps.put("notifyUrl",notifyUrl);
        maps.put("fixed",fixed);
        maps.put("loginTime",loginTime);
        maps.put("deviceId",deviceId);
        maps.put("clientType",clientType);
        maps.put("gold",gold);
        return maps;
    }

    @Override
    public String getUrl() {
            return Url.BASE_URL + "account/order/generate";
    }
}
