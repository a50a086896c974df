/*
 * Process-wide click throttle: a click counts as fast when it comes within 500 ms of the last
 * accepted click.
 */
package com.bz.ziti.diy.util.click

/**
 * description ：防止快速重复点击
 */
object NoFastClickUtils {

    private const val MIN_DELAY_TIME = 500L

    private var lastClickTime = 0L

    //距上次点击不足0.5秒返回 true
    @JvmStatic
    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val fast = currentTime - lastClickTime < MIN_DELAY_TIME
        // Only accepted clicks move the timestamp. Taps 300 ms apart therefore give false, true,
        // false, true.
        if (!fast) {
            lastClickTime = currentTime
        }
        return fast
    }
}
