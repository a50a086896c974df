/*
 * Retention dialog that offers a coupon when the user leaves a purchase. It fills 75% of the
 * screen width and cannot be dismissed by back or by an outside touch, so only its two buttons
 * close it. It shows the first coupon's description and, for a positive downTime, a running
 * countdown. Each button calls the listener first and then dismisses, and dismiss stops the
 * countdown.
 */
package com.bz.ziti.diy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bz.ziti.diy.R
import com.bz.ziti.diy.loginAndVip.VipConfig
import com.bz.ziti.diy.loginAndVip.model.VipActivityModel
import com.bz.ziti.diy.view.countdowntime.CountDownTimerView

/**
 * 充值退出：领取优惠券挽留
 */
class BuyExitCouponTipsDialog(
    context: Context,
    private val mVipActivityModel: VipActivityModel,
    private val mDownTime: Long,
    private var mListener: VipTipListener?
) : Dialog(context, R.style.CustomDialog) {

    private lateinit var mDownTimeView: CountDownTimerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_exit_coupon_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()
        initEvent()
    }

    private fun setWidth() {
        val mDisplay = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val point = Point()
        mDisplay?.getSize(point)
        // A display 1080 px wide gives a dialog 810 px wide.
        params?.width = (point.x * 0.75).toInt()
        window?.attributes = params
    }

    private fun initView() {
        // Without a coupon the text is empty. Otherwise it joins the VipConfig label for the
        // coupon's vipType with the price, for example ending in 立减10元.
        val coupon = mVipActivityModel.couponList?.firstOrNull()
        findViewById<TextView>(R.id.tvCouponDesc).text =
            if (coupon == null) "" else "${VipConfig.getVipLableByValue(coupon.vipType)}优惠券立减${coupon.price}元"
        //活动剩余时间
        mDownTimeView = findViewById(R.id.downTimeView)
        // A zero or negative time hides the countdown instead of starting it.
        if (mDownTime > 0) {
            mDownTimeView.setDownTime(mDownTime)
            mDownTimeView.startDownTimer()
        } else {
            mDownTimeView.visibility = View.GONE
        }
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

    override fun dismiss() {
        // dismiss can run before onCreate has set the view, for example on a dialog that was never
        // shown, so this check avoids the lateinit exception.
        if (::mDownTimeView.isInitialized) mDownTimeView.cancelDownTimer()
        super.dismiss()
    }

    interface VipTipListener {
        fun doBuy()
        fun doClose()
    }

    companion object {
        fun showDialog(context: Context, model: VipActivityModel, downTime: Long, listener: VipTipListener?) {
            BuyExitCouponTipsDialog(context, model, downTime, listener).show()
        }
    }
}
