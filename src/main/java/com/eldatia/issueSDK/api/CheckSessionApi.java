/*
 * Describes one POST request whose six public string fields are copied into form parameters under
 * the same names and sent to the session path under Url.BASE_URL; callers fill the fields before
 * the request is used.
 */
package com.eldatia.issueSDK.api;

import com.eldatia.issueSDK.net.HttpEngine;
import com.eldatia.issueSDK.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CheckSessionApi extends StringRequest {
    public String sdk;
    public String platformId;
    public String zdAppId;
    public String app;
    public String uin; //平台用户的uid
    public String sess; //平台的token

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call, so field changes show up on the next call; unset fields
        // go in as null values.
        Map<String,String> maps = new HashMap<>();
        maps.put("sdk",sdk);
        maps.put("platformId",platformId);
        maps.put("zdAppId",zdAppId);
        maps.put("app",app);
        maps.put("uin",uin);
        maps.put("sess",sess);

        return maps;
    }

    @Override
    public String getUrl() {
        return Url.BASE_URL + "platform/yijiesdk/session";
    }
}
