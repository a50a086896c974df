/*
 * Public-field holder for a WeChat user's avatar, openid, nickname, and error details.
 */
package com.bz.ziti.diy.loginAndVip.wechatpay;

public class WechatUserInfo {
    public String headimgurl;//头像
    public String openid;
    public String nickname;
    public String errcode;
    public String errmsg;
}
