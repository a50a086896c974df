/*
 * Handles the reply to a VIP-info query after payment. On code 200 it hands the returned user to
 * the activity. Otherwise it schedules a delayed retry while the activity's retry counter lasts,
 * and once the counter is spent it falls back to a locally marked VIP user.
 */
package com.bz.ziti.diy.loginAndVip.ui

import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import io.reactivex.rxjava3.functions.Consumer

internal class VipInfoConsumer(
    val activity: BasePayActivity,
    val outTradeNo: String
) : Consumer<ApiModel> {
    override fun accept(t: ApiModel) {
        activity.hideLoadingDialog()
        if (t.code == 200) {
            val resultUser = t.obj
            // Copies the current user's password onto the returned user before it is handed on.
            resultUser.password = UserManager.getInstance().curUser.password
            activity.successOpenVip(resultUser)
        } else {
            // Each failure uses one retry. With mRetryCount at 3, three more queries run one
            // second apart, and a fourth failure reaches the fallback.
            if (activity.mRetryCount > 0) {
                activity.mRetryCount = activity.mRetryCount - 1
                activity.getView().postDelayed(VipInfoRetryTask(this), 1000)
            } else {
                activity.hideLoadingDialog()
                // With no retries left, the local user is marked VIP for the chosen product and
                // this order, has openVipFaild set, and is still passed to successOpenVip.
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
}
