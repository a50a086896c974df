/*
 * Response envelope: status code, message, and a WechatPayModel payload in data.
 */
package com.bz.ziti.diy.loginAndVip.wechatpay;

public class WechatAppPayResp {
    public int code;
    public String msg;
    public WechatPayModel data;
}
