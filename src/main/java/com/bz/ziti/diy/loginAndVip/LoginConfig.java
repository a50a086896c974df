/*
 * Static login and payment settings read across the app, plus a mapper from login status codes to
 * messages.
 */
package com.bz.ziti.diy.loginAndVip;

/**
 * 登录相关配置
 */
public class LoginConfig {
    //是否显示客服QQ
    public static boolean ShowQQ = false;
    //客服QQ
    public static String ServiceQQ = "";
    //友盟key，可由广告配置接口下发覆盖
    public static String UmengId = "YOUR_UMENG_APP_ID";
    //支付方式 1微信支付宝 2仅支付宝
    public static int PAYMODE = 1;

    public static String getQQ() {
        return ServiceQQ;
    }

    public static String getHuaweiLoginStatuMsg(int statusCode) {
        // Codes 2001 and 2002 share one message. Unknown codes fall back to 错误码 plus the number,
        // for example 错误码：5.
        switch (statusCode) {
            case 2001:
            case 2002:
                return "未登录华为账号";
            case 2012:
                return "用户取消了登录";
            case 907135000:
                return "HMS Core 未安装或版本过低";
            default:
                return "错误码：" + statusCode;
        }
    }
}
