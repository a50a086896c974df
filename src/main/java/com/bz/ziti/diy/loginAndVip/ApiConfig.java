/*
 * Server address and encryption check. baseUrl reads the app.server system property once, with a
 * built-in fallback, and isEncryptApi returns false for every URL.
 */
package com.bz.ziti.diy.loginAndVip;

/**
 * 接口配置
 */
public class ApiConfig {
    //服务器地址（设置了 app.server 时用它，网页也从这里加载）
    public static final String baseUrl = System.getProperty("app.server", "http://203.0.113.10/");

    //需要加密的接口（当前服务端接收明文表单，没有加密接口）
    public static boolean isEncryptApi(String url) {
        return false;
    }
}
