/*
 * Forwards a pay-request result to the activity's UI thread, replacing a null message with an
 * empty string.
 */
package com.bz.ziti.diy.loginAndVip.ui

import com.bz.ziti.diy.loginAndVip.wechatpay.OnRequestListener

internal class WechatPayCallback(val activity: BasePayActivity, val outTradeNo: String) : OnRequestListener {
    override fun onCallback(code: Int, msg: String?) {
        activity.runOnUiThread(WechatPayResultTask(this, code, msg ?: ""))
    }
}
