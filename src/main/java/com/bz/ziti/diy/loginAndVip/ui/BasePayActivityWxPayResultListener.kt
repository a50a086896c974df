/*
 * Handles the result code that the WeChat pay request reports back to BasePayActivity. Code 0 asks
 * the server for the order's trade state using activity.orderNo. Every other code closes the
 * loading dialog and shows a toast naming the failure.
 */
package com.bz.ziti.diy.loginAndVip.ui

import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.wechatpay.OnRequestListener
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatOrderStatusResp
import com.rxjava.rxlife.RxLife

import rxhttp.wrapper.param.RxHttp

class BasePayActivityWxPayResultListener(private val activity: BasePayActivity) : OnRequestListener {

    override fun onCallback(code: Int, msg: String?) {
        when (code) {
            0 -> {
                activity.hideLoadingDialog()
                activity.showLoadingDialog()
                RxHttp.postForm("wxPayOnConfig/queryOrderStatusOnPackageName")
                    .add("orderCode", activity.orderNo)
                    .asClass(WechatOrderStatusResp::class.java)
                    .to(RxLife.toMain<WechatOrderStatusResp>(activity))
                    .subscribe({
                        val data = it.data
                        if (it.code == 200 && data != null) {
                            activity.hideLoadingDialog()
                            val tradeState = data.trade_state
                            // The trade state is stored on the activity whatever its value, before
                            // the SUCCESS check.
                            activity.tradeState = tradeState
                            if (data.trade_state == "SUCCESS") {
                                // On SUCCESS a non-cancelable dialog stays up while UserManager
                                // reloads the user; it is not hidden in this class.
                                activity.showLoadingDialog(cancelable = false)
                                UserManager.getInstance().initUser()
                            } else {
                                activity.showErrorToast("验证失败，请联系客服")
                            }
                        } else {
                            activity.hideLoadingDialog()
                            activity.showErrorToast("验证失败，请联系客服")
                        }
                    }) {
                        activity.hideLoadingDialog()
                        activity.showErrorToast("验证失败，请联系客服")
                    }

            }
            3 -> {
                activity.hideLoadingDialog()
                activity.showErrorToast("支付失败")
            }
            4 -> {
                activity.hideLoadingDialog()
                activity.showErrorToast("支付取消")
            }
            2 -> {
                activity.hideLoadingDialog()
                activity.showErrorToast("参数错误")
            }
            1 -> {
                activity.hideLoadingDialog()
                activity.showErrorToast("未安装微信或微信版本过低")
            }
            else -> {
                activity.hideLoadingDialog()
                activity.showErrorToast("支付其他原因失败")
            }
        }
    }
}
