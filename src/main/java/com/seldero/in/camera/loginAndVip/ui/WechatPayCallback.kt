package com.seldero.`in`.camera.loginAndVip.ui

import com.seldero.`in`.camera.loginAndVip.wechatpay.OnRequestListener

internal class WechatPayCallback(val activity: BasePayActivity, val outTradeNo: String) : OnRequestListener {
    override fun onCallback(code: Int, msg: String?) {
        activity.runOnUiThread(WechatPayResultTask(this, code, msg ?: ""))
    }
}
