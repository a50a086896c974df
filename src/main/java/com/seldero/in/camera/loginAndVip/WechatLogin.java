/*
 * Starts WeChat OAuth sign-in through the WeChat open SDK and relays the outcome to one
 * caller-supplied callback. init creates one shared, registered instance, and getInstance returns
 * null until init has run. wechatLogin stores the callback and sends an auth request. The SDK's
 * response must then be passed to onResp, which maps its error code to success with the auth code,
 * to cancel, or to error.
 */
package com.seldero.in.camera.loginAndVip;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLogin {

    private final IWXAPI mWXApi;
    /**
     * Overwritten on each wechatLogin call, so only the most recent caller is notified.
     */
    private WechatLoginResultCallBack callBack;

    private static WechatLogin sWechatLogin;

    /**
     * The constructor is public, so it can also create instances outside the shared one.
     */
    public WechatLogin(Context context,String appId){

        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(appId);
    }

    public static void init(Context context,String appId){
        // Later init calls are ignored, even with a different context or app id.
        if(sWechatLogin == null){
            sWechatLogin = new WechatLogin(context,appId);
        }

    }

    public static WechatLogin getInstance(){
        return sWechatLogin;
    }

    public void wechatLogin(WechatLoginResultCallBack callBack){

        this.callBack = callBack;
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_demo_test";
        //向微信发送请求
        mWXApi.sendReq(req);

    }



    public void onResp(BaseResp resp) {

        if(resp.errCode ==BaseResp.ErrCode.ERR_OK){

            // On success the response is cast to SendAuth.Resp to read the one-time auth code.
            String code = ((SendAuth.Resp) resp).code;
            //回调登录成功方法
            callBack.onSuccess(code);

        }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){

            callBack.onCancel();
        }else {

            // Every other error code, such as a denied or failed request, is reported as a plain
            // error with no details.
            callBack.onError();
        }

    }


    public interface WechatLoginResultCallBack{

        public void onSuccess(String authCode);

        public void onCancel();

        public void onError();
    }



}
