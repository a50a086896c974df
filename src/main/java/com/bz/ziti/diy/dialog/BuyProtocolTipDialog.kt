/*
 * Non-cancelable purchase confirmation dialog, three quarters of the screen wide, whose text links
 * to the purchase agreement. Confirming calls the listener's doBuy and then dismisses; cancelling
 * only dismisses, with no callback. showDialog creates and shows it in one call.
 */
package com.bz.ziti.diy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.PrivacyActivity
import com.blankj.utilcode.util.SpanUtils

/**
 * 充值协议
 */
class BuyProtocolTipDialog(context: Context, private var mListener: TipListener?) : Dialog(context, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_protocal_tips)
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
        // The width comes from the display size, so a display 1440 px wide gives 1080 px; the
        // height is left to the theme.
        params?.width = (point.x * 0.75).toInt()
        window?.attributes = params
    }

    private fun initEvent() {
        setProtocolStyle()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        // The sentence is built from two appended segments; setForegroundColor and setClickSpan
        // act on the most recently appended one, the agreement title, so only that part is orange
        // and tappable.
        val spanUtils: SpanUtils = SpanUtils()
            .append("我已阅读并同意").append("《购买协议》").setForegroundColor(ContextCompat.getColor(context, R.color.orange_ECAB5E))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    PrivacyActivity.showRule(context, 2)
                }

                // Overriding updateDrawState replaces the default link styling, so the link keeps
                // the same orange color and gains an underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, R.color.orange_ECAB5E)
                    ds.isUnderlineText = true // 显示下划线
                }
            })
        findViewById<TextView>(R.id.tvContent).text = spanUtils.create()
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not react.
        findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance() // 开始响应点击事件
        findViewById<TextView>(R.id.tvContent).highlightColor = Color.TRANSPARENT // 去除点击后的背景高亮
    }

    interface TipListener {
        fun doBuy()
    }

    companion object {
        fun showDialog(context: Context, listener: TipListener?) {
            BuyProtocolTipDialog(context, listener).show()
        }
    }
}
