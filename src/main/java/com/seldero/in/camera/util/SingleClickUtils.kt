/*
 * View extensions that drop clicks arriving within time milliseconds of the last accepted click.
 * The timestamp is stored in each view's own tag, so separate views throttle independently.
 */
package com.seldero.`in`.camera.util

import android.view.View
import android.widget.Checkable

private const val TAG = 1766613352

fun <T : View> T.singleClick(time: Long = 200, block: (T) -> Unit) {
    setOnClickListener {
        val current = System.currentTimeMillis()
        // Checkable views skip the interval. With time 200, clicks at 1000 and 1150 ms fire once,
        // and a third click at 1250 fires again, since 250 > 200.
        if ((current - lastClickTime > time) || this is Checkable) {
            lastClickTime = current
            block(this)
        }
    }
}

fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long = 200) {
    setOnClickListener {
        val current = System.currentTimeMillis()
        if ((current - lastClickTime > time) || this is Checkable) {
            lastClickTime = current
            onClickListener.onClick(this)
        }
    }
}

var <T : View> T.lastClickTime: Long
    set(value) = setTag(TAG, value)
    get() = getTag(TAG) as? Long ?: 0
