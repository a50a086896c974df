/*
 * A delayed runnable that repeats the VIP-info query for the consumer's order.
 */
package com.bz.ziti.diy.loginAndVip.ui

internal class VipInfoRetryTask(private val consumer: VipInfoConsumer) : Runnable {
    override fun run() {
        consumer.activity.updateVipInfo(consumer.outTradeNo)
    }
}
