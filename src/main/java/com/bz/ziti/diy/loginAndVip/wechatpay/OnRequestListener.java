package com.bz.ziti.diy.loginAndVip.wechatpay;

/**
 * 请求回调接口
 */
public interface OnRequestListener {

    /**
     * 请求回调
     *
     * @param code 状态码
     * @param data 接口返回数据
     */
    void onCallback(int code, String data);
}
