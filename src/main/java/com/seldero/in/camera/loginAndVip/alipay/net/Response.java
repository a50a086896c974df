package com.seldero.in.camera.loginAndVip.alipay.net;

/**
 * <p>Description : 请求结果（OnHttpListener 回调的参数；调用方不读取其成员）</p >
 */
public class Response {
}
