/*
 * Holds a timeout setting read from JSON: an integer enabled flag, a time value and a message.
 */
package com.tinet.oslib.model.bean;

import org.json.JSONObject;

public class ClientTimeout {
    private static final String ENABLED = "enabled";
    private static final String TIME = "time";
    private static final String MSG = "msg";

    private int enabled;
    private int time;
    private String msg;

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static ClientTimeout fromJson(JSONObject response) {
        ClientTimeout clientTimeout=new ClientTimeout();
        // optInt gives 0 for a missing or non-numeric value, and optString gives an empty string
        // for a missing msg, so parsing never throws.
        clientTimeout.setEnabled(response.optInt(ENABLED));
        clientTimeout.setTime(response.optInt(TIME));
        clientTimeout.setMsg(response.optString(MSG));
        return clientTimeout;
    }
}
