/*
 * Debounces clicks. Each listener installed here compares the current time with a per-view
 * last-click time stored in the view's tags. It runs the action only when more than the given
 * interval has passed, then records the new time.
 */
package com.bz.ziti.diy.util.click

import android.view.View
import android.widget.Checkable

/**
 * description ：防抖点击
 */
inline fun <T : View> T.singleClick(time: Long = 200, crossinline block: (T) -> Unit) {
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // With the default 200 ms, a click at 1000 after one at 900 is dropped (100 is not more
        // than 200), while one at 1101 runs. Checkable views skip the check, so every click on
        // them reaches the action.
        if (currentTime - lastClickTime > time || this is Checkable) {
            lastClickTime = currentTime
            block(this)
        }
    }
}

fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long = 200) {
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > time || this is Checkable) {
            lastClickTime = currentTime
            onClickListener.onClick(this)
        }
    }
}

/**
 * A missing tag reads as 0, so the first click on a view passes.
 */
var <T : View> T.lastClickTime: Long
    get() = getTag(1766613352) as? Long ?: 0
    set(value) = setTag(1766613352, value)

/**
 * These accessors expose the same tag-backed time to Java callers.
 */
@JvmName("getLastClickTimeOf") fun View.getLastClickTime(): Long = lastClickTime
@JvmName("setLastClickTimeOf") fun View.setLastClickTime(time: Long) { lastClickTime = time }
@JvmName("lastClickTimeOfView") fun getLastClickTime(view: View): Long = view.lastClickTime
@JvmName("setLastClickTimeOfView") fun setLastClickTime(view: View, time: Long) { view.lastClickTime = time }
