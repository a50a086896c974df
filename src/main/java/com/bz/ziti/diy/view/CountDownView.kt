/*
 * A text view that counts down once per second by posting mTick. setSecond sets the label shown at
 * rest, and downSecond starts a count from a given number. Example: downSecond(3) shows 3, then 2,
 * then 1, then the label appears and listener fires after 3 seconds.
 */
package com.bz.ziti.diy.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 拍照倒计时：显示设置的秒数，downSecond 后每秒减一，到 0 时回调 listener 拍照
 */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var listener: (() -> Unit)? = null

    private var mSecond = 0

    private val mTick = object : Runnable {
        override fun run() {
            mSecond--
            if (mSecond > 0) {
                text = mSecond.toString()
                postDelayed(this, 1000)
            } else {
                text = mLabel
                listener?.invoke()
            }
        }
    }

    private var mLabel = ""

    fun setSecond(second: String) {
        mLabel = second
        text = second
    }

    fun downSecond(second: Int) {
        // Removing any pending tick first ensures two countdowns never run at once.
        removeCallbacks(mTick)
        mSecond = second
        text = second.toString()
        postDelayed(mTick, 1000)
    }

    override fun onDetachedFromWindow() {
        // Cancels the pending tick so the listener does not fire after the view leaves the window.
        removeCallbacks(mTick)
        super.onDetachedFromWindow()
    }
}
