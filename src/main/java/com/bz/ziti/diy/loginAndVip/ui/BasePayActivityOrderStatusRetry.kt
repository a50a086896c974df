/*
 * Callable suspend block that spends one of the activity's remaining retries and then queries the
 * order status again.
 */
package com.bz.ziti.diy.loginAndVip.ui

import kotlinx.coroutines.CoroutineScope

internal class BasePayActivityOrderStatusRetry(private val activity: BasePayActivity) :
    suspend (CoroutineScope) -> Unit {

    // 减少剩余重试次数后重新查询订单状态
    override suspend fun invoke(scope: CoroutineScope) {
        activity.mResultCount -= 1
        activity.getOrderResultStatus()
    }
}
