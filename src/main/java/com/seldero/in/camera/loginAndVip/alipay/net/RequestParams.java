/*
 * Holds a request's named string parameters and an optional raw string body. The parameter map
 * stays null until the first add.
 */
package com.seldero.in.camera.loginAndVip.alipay.net;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description : 请求参数集合类</p >
 */
public class RequestParams {

    private Map<String, String> stringParams;
    private String body;

    public void add(String key, String value) {
        if (stringParams == null) {
            stringParams = new HashMap<>();
        }
        // Null values are stored as empty strings, and a repeated key overwrites the earlier
        // value.
        stringParams.put(key, value == null ? "" : value);
    }

    public void addStringBody(String body){
        this.body = body;
    }

    public Map<String, String> getStringParams() {
        return stringParams;
    }

    public String getStringBody() {
        return body;
    }

}
