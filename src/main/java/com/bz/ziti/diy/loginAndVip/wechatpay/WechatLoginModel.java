package com.bz.ziti.diy.loginAndVip.wechatpay;

/**
 * 微信登录返回实体
 */
public class WechatLoginModel {

    /**
     * Token fields and the errcode/errmsg pair share one class; errcode is a String, so a code
     * such as 40029 compares as text.
     */
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

    public String errcode;//40029:错误的code
    public String errmsg;
}
