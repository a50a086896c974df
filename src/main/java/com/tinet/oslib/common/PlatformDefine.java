/*
 * Enumerates four deployment platforms, each pairing an SDK API base URL with an online portal
 * URL. Beijing and Shanghai share one API URL, and Test3 and Kt share another.
 */
package com.tinet.oslib.common;

public enum PlatformDefine {

    Beijing("https://gateway.example/api/sdk/v1",
            "https://portal-one.example"),

    Shanghai("https://gateway.example/api/sdk/v1",
            "https://portal-two.example"),

    Test3("https://gateway-staging.example/api/sdk/v1",
            "https://portal-three.example"),

    Kt("https://gateway-staging.example/api/sdk/v1",
            "https://portal-four.example");


    PlatformDefine(String apiUrl, String onlineUrl) {
        this.apiUrl = apiUrl;
        this.onlineUrl = onlineUrl;
    }

    private String apiUrl;
    private String onlineUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * Each enum constant is a single shared instance, so a setter here changes the URL for every
     * user of that constant for the rest of the process.
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }
}
