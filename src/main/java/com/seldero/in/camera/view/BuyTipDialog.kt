/*
 * Confirms a purchase before it happens. onCreate sizes the window, makes the dialog
 * non-cancelable and wires the buttons, so it closes only through cancel, which just dismisses, or
 * open, which calls doBuy and then dismisses. The body is agreement text built with spans, where
 * the agreement title opens PrivacyActivity's VIP rule page.
 */
package com.seldero.`in`.camera.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seldero.`in`.camera.R
import com.seldero.`in`.camera.activity.PrivacyActivity
import com.blankj.utilcode.util.SpanUtils

class BuyTipDialog(
    context: Context,
    private val isAutoRenew: Boolean,
    private var mListener: TipListener?
) : Dialog(context, R.style.CustomDialog) {

    interface TipListener {
        fun doBuy()
    }

    companion object {
        /**
         * Listener may be null; the open button then only dismisses.
         */
        fun showDialog(context: Context, isAutoRenew: Boolean, listener: TipListener?) {
            BuyTipDialog(context, isAutoRenew, listener).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    /**
     * getSize fills p with the display size, and the width becomes three quarters of it, for
     * example 1080 px wide gives 810. Height is left unchanged, and with no window nothing is
     * applied.
     */
    private fun setWidth() {
        val windowManager = window?.windowManager
        val defaultDisplay = windowManager?.defaultDisplay
        val lp = window?.attributes
        val p = Point()
        defaultDisplay?.getSize(p)
        lp?.width = (p.x * 0.75).toInt()
        window?.attributes = lp
    }

    private fun initEvent() {
        setProtocolStyle()

        findViewById<ImageView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.tvOpenVip).setOnClickListener {
            // doBuy runs before dismiss, so the listener is called while the dialog is still
            // showing.
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
            .setClickSpan(object : ClickableSpan() {
                // Does not call super, so the lead-in text keeps plain styling in gray, with no
                // link color or underline, and tapping it does nothing.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, R.color.gray_95)
                }

                override fun onClick(widget: View) {

                }

            })
            .append("《购买协议》")
            .setForegroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.showRule(context, PrivacyActivity.VIPRULE)
                }

                // Colors the agreement title with colorPrimary and turns off the default link
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                    ds.isUnderlineText = false
                }
            })

        findViewById<TextView>(R.id.tvContent).apply {
            text = spanUtils.create()
            // Without LinkMovementMethod the ClickableSpans would get no taps; the transparent
            // highlight hides the press highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

}
