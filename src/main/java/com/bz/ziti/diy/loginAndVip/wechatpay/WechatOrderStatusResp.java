/*
 * Response envelope with code, msg, and the queried WechatOrderModel in data.
 */
package com.bz.ziti.diy.loginAndVip.wechatpay;

public class WechatOrderStatusResp {
    public int code;
    public String msg;
    public WechatOrderModel data;

}
