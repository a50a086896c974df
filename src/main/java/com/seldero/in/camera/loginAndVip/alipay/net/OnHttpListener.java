package com.seldero.in.camera.loginAndVip.alipay.net;

/**
 * <p>Description : 网络监听器</p >
 */
public interface OnHttpListener {

    /**  请求成功，获取返回结果 */
    void onHttpSucceed(Response response);

    /**  请求失败，获取错误信息 */
    void onHttpFailure(Response response);
}
