/*
 * Code 0 counts as success and starts the VIP-info query for the order. Any other code hides
 * loading and shows the message as an error toast.
 */
package com.bz.ziti.diy.loginAndVip.ui

internal class WechatPayResultTask(
    private val callback: WechatPayCallback,
    private val code: Int,
    private val msg: String
) : Runnable {
    override fun run() {
        if (code == 0) {
            callback.activity.updateVipInfo(callback.outTradeNo)
        } else {
            callback.activity.hideLoadingDialog()
            callback.activity.showErrorToast(msg)
        }
    }

}
