/*
 * Describes the logout request for NetTask: a POST to BASE_URL plus "account/logout", carrying six
 * form fields copied from the public fields. The response listener and the rest of Request come
 * from StringRequest.
 */
package com.eldatia.issueSDK.api;

import com.eldatia.issueSDK.net.HttpEngine;
import com.eldatia.issueSDK.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sent as a POST of form params to the logout endpoint; unset fields go in as null values.
 */
public class LogoutApi extends StringRequest {
    public String appId;
    public String platformId;
    public String uid;
    public String zoneId;
    public String roleId;
    public String deviceId;

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call, so the fields are read at the moment HttpEngine asks
        // for them.
        Map<String,String> maps = new HashMap<>();
        maps.put("appId",appId);
        maps.put("platformId",platformId);
        maps.put("uid",uid);
        maps.put("zoneId",zoneId);
        maps.put("roleId",roleId);
        maps.put("deviceId",deviceId);
        return maps;
    }

    @Override
    public String getUrl() {
        return Url.BASE_URL + "account/logout";
    }
}
