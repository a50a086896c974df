/*
 * Holds the fields that a WeChat app-pay order returns, filled by Gson. The JSON key "package" is
 * mapped to packageValue because package is a Java keyword.
 */
package com.bz.ziti.diy.loginAndVip.wechatpay;

import com.google.gson.annotations.SerializedName;

/**
 * 微信APP支付下单返回的调起支付参数（对应 PayReq）
 */
public class WechatPayModel {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
