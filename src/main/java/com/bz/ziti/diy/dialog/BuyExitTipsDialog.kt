/*
 * Non-cancelable dialog shown when leaving the purchase flow, sized to three quarters of the
 * screen width. It reports the user's choice to buy or to close to the listener, then dismisses
 * itself. showVipDialog creates and shows it in one call.
 */
package com.bz.ziti.diy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bz.ziti.diy.R

/**
 * 充值退出
 */
class BuyExitTipsDialog(context: Context, private var mListener: VipTipListener?) : Dialog(context, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_exit_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    private fun setWidth() {
        val mDisplay = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val point = Point()
        mDisplay?.getSize(point)
        // For example, a display 1080 px wide gives an 810 px dialog width.
        params?.width = (point.x * 0.75).toInt()
        window?.attributes = params
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.ivBuy).setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            mListener?.doClose()
            dismiss()
        }
    }

    interface VipTipListener {
        /**
         * doBuy has an empty default, so listeners only have to implement doClose.
         */
        fun doBuy() {}
        fun doClose()
    }

    companion object {
        fun showVipDialog(context: Context, listener: VipTipListener?) {
            BuyExitTipsDialog(context, listener).show()
        }
    }
}
