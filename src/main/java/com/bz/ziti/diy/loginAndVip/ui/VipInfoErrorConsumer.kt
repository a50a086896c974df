/*
 * Runs the same retry-then-fallback flow when the VIP-info request itself throws. It decrements
 * the same activity mRetryCount as the reply consumer, so both kinds of failure draw from one
 * budget.
 */
package com.bz.ziti.diy.loginAndVip.ui

import com.bz.ziti.diy.loginAndVip.UserManager
import io.reactivex.rxjava3.functions.Consumer

internal class VipInfoErrorConsumer(
    val activity: BasePayActivity,
    val outTradeNo: String
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        activity.hideLoadingDialog()
        if (activity.mRetryCount > 0) {
            activity.mRetryCount = activity.mRetryCount - 1
            activity.getView().postDelayed(VipInfoErrorRetryTask(this), 1000)
        } else {
            activity.hideLoadingDialog()
            // Once the budget reaches zero, the user is marked VIP locally with openVipFaild set
            // and passed to successOpenVip.
            UserManager.getInstance().curUser.apply {
                this.isVip = 1
                this.vipType = activity.mCurVipModel?.productKey
                this.orderNo = outTradeNo
                this.openVipFaild = true
                activity.successOpenVip(this)
            }
        }
    }
}
