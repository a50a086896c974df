/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to handleIntent and then
 * finishes right away. Responses go to the WechatLogin singleton, whose callback was set in
 * LoginBaseActivity.wechatLogin.
 */
package com.bz.ziti.diy.wxapi

import android.app.Activity
import android.os.Bundle

import com.seldero.`in`.camera.loginAndVip.WechatLogin
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信回调界面：把微信返回的登录结果交给 WechatLogin
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    /**
     * Requests from WeChat are ignored; only responses are used.
     */
    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        WechatLogin.getInstance().onResp(resp)
    }
}
