/*
 * Shows a promotional dialog that displays a given drawable and reports taps to an optional
 * listener. Tapping the image calls doEvent, and tapping the close view calls doClose; each then
 * dismisses the dialog. Both taps are debounced by a last-click time stored per view, so repeat
 * taps within 200 ms are ignored. The static showDialog builds and shows an instance in one call.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Checkable
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.util.click.getLastClickTime
import com.bz.ziti.diy.util.click.setLastClickTime
import kotlinx.android.synthetic.main.dialog_activity_tips.*

/**
 * 活动弹窗
 */
class ActivityTipsDialog constructor(
    context: Context,
    var drawableRes: Drawable,
    private var mListener: VipTipListener?,
) : Dialog(context, R.style.CustomDialog) {
    companion object {
        fun showDialog(context: Context, drawableRes: Drawable, listener: VipTipListener?) {
            val dialog = ActivityTipsDialog(context, drawableRes, listener)
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_activity_tips)
        setWidth()
        // Back presses and outside taps cannot close it, so the user leaves through the image or
        // the close view.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    private fun setWidth() {
        val display = this.window?.windowManager?.defaultDisplay
        val lp = this.window?.attributes
        val p = Point()
        display?.getSize(p)
        // The width is 90 percent of the display width, so a 1080 px display gives 972.
        lp?.width = (p.x * 0.9).toInt()
        this.window?.attributes = lp
    }

    private fun initEvent() {
        ivImg.setImageDrawable(drawableRes)
        ivImg.setOnClickListener {
            val curTime = System.currentTimeMillis()
            val delayTime = curTime - ivImg.getLastClickTime()
            // A tap counts only if more than 200 ms have passed since this view's last counted
            // tap, or if the view is Checkable. The time is stored before the listener runs.
            if (delayTime > 200 || it is Checkable) {
                ivImg.setLastClickTime(curTime)
                mListener?.doEvent()
                dismiss()
            }
        }
        ivClose.setOnClickListener {
            val curTime = System.currentTimeMillis()
            val delayTime = curTime - ivClose.getLastClickTime()
            if (delayTime > 200 || it is Checkable) {
                ivClose.setLastClickTime(curTime)
                mListener?.doClose()
                dismiss()
            }
        }

    }

    interface VipTipListener {
        fun doEvent()
        /**
         * doClose has an empty default, so implementers need only supply doEvent.
         */
        fun doClose() {}
    }
}
