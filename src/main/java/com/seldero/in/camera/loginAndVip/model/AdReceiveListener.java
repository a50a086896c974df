package com.seldero.in.camera.loginAndVip.model;

/**
 * 广告回调
 */
public interface AdReceiveListener {
    /**
     * Status codes passed to onReceive; the three values must stay distinct.
     */
    int NORMAL = 0;
    int AD_ERROR = 1;
    int AD_SHOW = 2;

    /**
     * 广告状态回调，code 为 NORMAL、AD_SHOW 或 AD_ERROR
     */
    void onReceive(int code);
}
