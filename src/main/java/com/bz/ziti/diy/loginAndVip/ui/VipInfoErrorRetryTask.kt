/*
 * A delayed runnable that repeats the VIP-info query for the failed consumer's order.
 */
package com.bz.ziti.diy.loginAndVip.ui

internal class VipInfoErrorRetryTask(private val consumer: VipInfoErrorConsumer) : Runnable {
    override fun run() {
        consumer.activity.updateVipInfo(consumer.outTradeNo)
    }
}
