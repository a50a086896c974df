/*
 * Shows a fixed-size buy prompt that cannot be dismissed by back or by tapping outside. Its width
 * is 80% of the display width. Each of its two buttons notifies the optional listener and then
 * dismisses the dialog.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import com.seldero.`in`.camera.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/**
 * 购买vip弹窗
 */
class VipTipsNoCouponDialog(context: Context, mListener: VipTipListener?) : Dialog(context, R.style.CustomDialog) {
    /**
     * Set by the init block and may stay null, in which case the buttons only dismiss.
     */
    private var mListener: VipTipListener?
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_vip_tips1)
        setWidth()
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        initEvent()
        initview()
    }

    /**
     * For a 1080-pixel-wide display the dialog becomes 864 pixels wide. If the window is null,
     * nothing is changed.
     */
    private fun setWidth() {
        val dialogWindow = this.window
        var lp: WindowManager.LayoutParams? = null
        val display = dialogWindow?.windowManager?.defaultDisplay
        if (dialogWindow != null) {
            lp = dialogWindow.attributes
        }
        val size = Point()
        display?.getSize(size)
        lp?.width = (size.x * 0.8).toInt() // 宽度设置为屏幕的0.8
        if (dialogWindow != null) {
            dialogWindow.attributes = lp
        }
    }

    private fun initEvent() {
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        findViewById<QMUIAlphaImageButton>(R.id.ivBuy).setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            mListener?.doClose()
            dismiss()
        }
    }

    private fun initview() {}
    interface VipTipListener {
        fun doClose()
        /**
         * Has an empty default body, so implementers may override only doClose.
         */
        fun doBuy() {}
    }

    companion object {
        /**
         * Creates and shows a new dialog on each call. No reference is kept, so the caller cannot
         * dismiss it.
         */
        fun showVipDialog(context: Context, listener: VipTipListener?) {
            val dialog = VipTipsNoCouponDialog(context, listener)
            dialog.show()
        }
    }

    init {
        this.mListener = mListener
    }
}
