/*
 * Drives the membership purchase screen, which shows a horizontal list of plans, an optional
 * limited-time activity with a countdown, the current coupon and a purchase agreement check. Data
 * comes in through the base-class callbacks onNetSuccess, onNetSuccessNoData and
 * onUpdateCurrentCoupon. These read inherited shared state (mActivityConfigModel, mVipConfigList,
 * mCurVipModel, mCurrentCouponModel) and write it into views. The price text is rebuilt whenever
 * the plan or the coupon changes, and setOriginPriceStyle runs last so the line under the price
 * matches that state. Clicks go through vipBtnClick to doOpenVip, which checks several guards
 * before paying. Two countdown views run separately: when the activity timer ends, all coupons are
 * deleted and the data is reloaded, and when the coupon timer ends, only the current coupon is
 * deleted.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.loginAndVip.ui.BaseVipActivity
import com.seldero.`in`.camera.activity.PrivacyActivity
import com.bz.ziti.diy.ad.AdConfig
import com.seldero.`in`.camera.ad.AdManager
import com.bz.ziti.diy.adapter.VipConfigAdapter
import com.bz.ziti.diy.loginAndVip.UserManager
import com.seldero.`in`.camera.loginAndVip.model.AdReceiveListener
import com.bz.ziti.diy.loginAndVip.model.CouponModel
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.seldero.`in`.camera.view.BuyTipDialog
import com.bz.ziti.diy.view.countdowntime.CountDownTimerView
import com.bz.ziti.diy.view.countdowntime.OnCountDownTimerListener

import kotlinx.android.synthetic.main.activity_vip_center.*

import org.jetbrains.anko.startActivity

class VipCenterActivity: BaseVipActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context) {
            // A user who is not logged in is sent to the login screen instead, so this screen is
            // only opened for a logged-in user.
            if (UserManager.getInstance().isLogin) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.show(context, true)
            }
        }
        /**
         * Unlike show, this builds the intent without checking login.
         */
        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, VipCenterActivity::class.java)
        }
    }

    /**
     * Set to true once a payment attempt passes every guard in doOpenVip, and never reset in this
     * class. doOnBackPressed reads it to choose between the retention dialog and the no-coupon
     * dialog.
     */
    private var isHasClickPay = false

    /**
     * Assigned in initAdapter during initViewData. The plan-list branch of onNetSuccess uses it,
     * so it must exist before that data arrives.
     */
    private lateinit var mVipConfigAdapter: VipConfigAdapter

    override fun getView(): View {
        return topBar
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_vip_center
    }

    /**
     * super runs first, then the adapter is built before any network callback can fill it, and
     * then the agreement text is set up.
     */
    override fun initViewData() {
        super.initViewData()
        topBar.setTitle("会员中心")
        topBar.addLeftImageButton(R.mipmap.icon_back, R.id.top_bar_left_image).setOnClickListener {
            doOnBackPressed()
        }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
        initAdapter()
        setProtocolStyle()
    }
    private fun initAdapter() {
        mVipConfigAdapter = VipConfigAdapter()
        val linearLayoutManager =LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvVipConfig.layoutManager = linearLayoutManager
        rvVipConfig.adapter = mVipConfigAdapter
        // Selecting a plan moves the check mark and replaces mCurVipModel. It then shows the
        // plan's plain price and original price. The coupon refresh runs only after mCurVipModel
        // is set, so it works on the new plan.
        mVipConfigAdapter.setOnItemClickListener { adapter, view, position ->
            mVipConfigAdapter.updateCheckPosition(position)
            mCurVipModel = mVipConfigAdapter.getItem(position)
            // A null model or price becomes an empty string before it is styled.
            tvTotalPrice.text = setPriceStyle(mCurVipModel?.productPrice ?: "" )
            setOriginPriceStyle(mCurVipModel?.productOriginalPrice?:"")

            updateCurrentCoupon()

        }
    }

    override fun onNetSuccess(redId: Int) {
        if (redId == 10001) {
            // If the countdown time is zero or negative, the activity views are hidden and the
            // timers, images and title are all skipped.
            if(mActivityConfigModel.downTimeMills <= 0) {
                setActivityDataVisible()
                return
            }
            setActivityDataVisible(true)
            // The activity countdown uses the base-class remaining-time value. The coupon
            // countdown is passed the raw coupon time, and startCouponCountDownTime ignores it
            // when it is 0 or there is no usable coupon.
            val activityDownTimeMills = getRemainderTime(mActivityConfigModel.downTimeMills, 1)
            val couponDownTimeMills = mCurrentCouponModel?.downTimeMills ?: 0
            startActivityCountDownTime(activityDownTimeMills, downTimeView)
            startCouponCountDownTime(couponDownTimeMills, downTimeViewTip)
            Glide.with(this)
                .load(mActivityConfigModel.saleBanner)
                .error(R.mipmap.bg_banner1)
                .placeholder(R.mipmap.bg_banner1)
                .into(ivVipBanner)
            Glide.with(this)
                .load(mActivityConfigModel.backgroundUrl)
                .error(R.mipmap.vip_bg)
                .placeholder(R.mipmap.vip_bg)
                .into(ivTopBackground)

            // into() here fills a background, not an ImageView, so the bitmap is wrapped in a
            // BitmapDrawable. If the load fails, the background is left as it was.
            Glide.with(mContext).asBitmap().placeholder(R.mipmap.bg_red_solid).load(mActivityConfigModel.imageUrl).into(object : SimpleTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    viewCountDown.background = BitmapDrawable(resources, resource)
                }
            })
            tvActivityTitle.text = mActivityConfigModel.activeName + "："
            setOriginPriceStyle(mCurVipModel?.productOriginalPrice?:"")
        } else if (redId == 10002) {
            // The list is set first. Then each item with isSelect == 1 is passed to
            // updateCheckPosition in list order. This branch does not assign mCurVipModel or the
            // price text.
            mVipConfigAdapter.setList(mVipConfigList)
            mVipConfigList.forEachIndexed { index, vipGoodsModel ->
                if (vipGoodsModel.isSelect == 1){
                    mVipConfigAdapter.updateCheckPosition(index)
                }
            }
            setOriginPriceStyle(mCurVipModel?.productOriginalPrice?:"")
        }
    }

    override fun onNetSuccessNoData(redId: Int) {
        // Only the activity request is handled. With no data, the activity views are hidden. Other
        // request ids are ignored.
        if (redId == 10001) {
            setActivityDataVisible()
        }
    }

    /**
     * There are three coupon states. With no coupon, the coupon row is hidden. With a coupon whose
     * couponStartTime is 0 or less, the row is shown but the coupon is not applied. Otherwise the
     * discounted price and the coupon countdown are shown.
     */
    override fun onUpdateCurrentCoupon(coupon: CouponModel?) {
        if (coupon == null) {
            viewCoupon.visibility = View.GONE
            tvCouponDesc.text = "${mCurVipModel?.accName}暂无优惠券"
            tvCouponDesc.tag = 1
            setCouponOverdue()
        } else if (coupon.couponStartTime <= 0) {
            viewCoupon.visibility = View.VISIBLE
            // Only this non-Huawei unclaimed case sets the tag to 0. That lets a tap on viewCoupon
            // start the watch-an-ad flow, while tag 1 blocks it.
            if (AdConfig.isHuawei()) {
                tvCouponDesc.text = "${mCurVipModel?.accName}暂无优惠券"
                tvCouponDesc.tag = 1
            } else {
                tvCouponDesc.text = "看广告领优惠劵，最高享0元购"
                tvCouponDesc.tag = 0
            }
            setCouponOverdue()
        } else {
            viewCoupon.visibility = View.VISIBLE
            tvCouponDesc.text = "${coupon.vipValueByValue}优惠券立减${coupon.price}"
            tvCouponDesc.tag = 1
            // A null selected price becomes "" before the discount is worked out by
            // getCurrentPrice.
            val couponPrice = getCurrentPrice(getSelectPrice()?:"")
            tvTotalPrice.text = setPriceStyle(couponPrice)
            viewTimeTip.visibility = View.VISIBLE
            val couponDownTimeMills = mCurrentCouponModel?.downTimeMills ?: 0
            startCouponCountDownTime(couponDownTimeMills, downTimeViewTip)
            // The coupon's own text is used only when a plan is selected and retContent is not
            // empty. Otherwise the default "time left" wording is shown.
            if (mCurVipModel != null && !TextUtils.isEmpty(coupon.retContent)) {
                tvCouponTimeTip.text =  "${coupon.retContent}"
            } else {
                tvCouponTimeTip.text =  "距离优惠结束仅剩"
            }
        }
        // This runs after every branch, so the coupon line or the struck-through original price
        // always matches the state just shown.
        setOriginPriceStyle(mCurVipModel?.productOriginalPrice?:"")
    }

    override fun getPageType(): Int {
        return PageTypeEnum.PAGE_TYPE_VIP.type
    }


    /**
     * Restores the selected plan's undiscounted price, then hides and stops the coupon timer.
     */
    private fun setCouponOverdue() {
        tvTotalPrice.text = setPriceStyle(getSelectPrice().toString())
        viewTimeTip.visibility = View.GONE
        downTimeViewTip.cancelDownTimer()
    }

    private fun setOriginPriceStyle(originPrice: String?) {
        // A usable coupon takes priority over the original price. The same TextView switches
        // between the two styles, so the strike-through flag is cleared with and/inv or set with
        // or instead of replacing the whole flag set.
        if (mCurrentCouponModel != null && isHasCoupon()) {
            tvOriginPrice.text = "优惠券：${mCurrentCouponModel?.retContent}"
            tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red_FF4A4B))
            tvOriginPrice.paintFlags = tvOriginPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            tvOriginPrice.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(originPrice)) {
            tvOriginPrice.text = "原价¥${originPrice}"
            tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.gray_95))
            tvOriginPrice.paintFlags = tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginPrice.visibility = View.VISIBLE
        } else {
            tvOriginPrice.visibility = View.GONE
        }
    }

    /**
     * 活动倒计时
     */
    private fun startActivityCountDownTime(millisecond: Long, timeView: CountDownTimerView) {
        // This always cancels downTimeView whatever timeView is passed, and the only caller passes
        // downTimeView. When the timer finishes, all coupons are deleted and then the data is
        // reloaded.
        downTimeView.cancelDownTimer()
        timeView.setDownTime(millisecond)
        timeView.setDownTimerListener(object : OnCountDownTimerListener {
            override fun onFinish() {
                //倒计时结束
                deleteAllCoupon()
                refreshData()
            }
        })
        timeView.startDownTimer()
    }
    /**
     * 优惠时间倒计时
     */
    private fun startCouponCountDownTime(totalDownTimeMillisecond: Long, timeView: CountDownTimerView){
        // If there is no time, no coupon, or a coupon with couponStartTime of 0 or less, the
        // method returns before cancelling, so any running timer keeps going.
        if (totalDownTimeMillisecond <=0 || !isHasCoupon() || (mCurrentCouponModel?.couponStartTime ?: 0) <=0) {
            return
        }
        downTimeViewTip.cancelDownTimer()
        // The time actually shown comes from mCurrentCouponModel. totalDownTimeMillisecond is used
        // only in the guard above.
        timeView.setDownTime(getRemainderTime(mCurrentCouponModel?.downTimeMills?:0, 2, mCurrentCouponModel?.couponStartTime?:0))
        timeView.setDownTimerListener(object : OnCountDownTimerListener {
            override fun onFinish() {
                //倒计时结束
                deleteCurrentCoupon()
            }
        })
        timeView.startDownTimer()
    }

    /**
     * Calling with no argument hides the activity views and the coupon tip. Passing true shows
     * only the countdown and the banner, and leaves viewTimeTip to onUpdateCurrentCoupon.
     */
    private fun setActivityDataVisible(isVisible: Boolean = false){
        viewCountDown.visibility = if (isVisible) View.VISIBLE else View.GONE
        ivVipBanner.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (!isVisible) {
            viewTimeTip.visibility = View.GONE
        }
    }

    /**
     * The clicked view is matched by identity against the synthetic view references.
     */
    fun vipBtnClick(view: View) {
        when (view) {
            openVip -> {
                //开通会员
                doOpenVip(getSelectPrice())
            }
            ivVipBanner -> {
                // The banner does something only when activeType is 3. It then buys the first plan
                // at that plan's price, whatever plan is currently selected.
                if (mActivityConfigModel.activeType != 3) {
                    return
                }
                if (mVipConfigList.isEmpty() || mVipConfigList.size <= 0) {
                    showNormalTip(topBar, "会员数据加载失败")
                } else {
                    doOpenVip(mVipConfigList[0].productPrice, mVipConfigList[0])
                }

            }
            buyNow -> {
                //查看协议
                PrivacyActivity.showRule(this, PrivacyActivity.VIPRULE)
            }
            viewCoupon -> {
                // Rapid taps are ignored first, then the tag set in onUpdateCurrentCoupon decides
                // whether the ad flow may start.
                if (NoFastClickUtils.isFastClick()) {
                    return
                }
                if (tvCouponDesc.tag == 1) {
                    return
                }
                AdManager.getInstance().setActivity(mActivity).viewingAdReceiveCoupons(object : AdReceiveListener {
                    override fun onReceive(couponCount: Int) {
                        // A count of 1 gets the "no ad available, coupon issued anyway" message,
                        // and any other count gets the plain "received" message. Either way the
                        // coupon status is refreshed.
                        if (couponCount == 1) {
                            showSuccessTip(topBar, "暂无广告可观看，优惠券已发放")
                        } else {
                            showSuccessTip(topBar, "优惠券已领取")
                        }
                        updateCouponStatus()
                    }
                })
            }
        }
    }

    /**
     * The guards run in this order: fast click, already a member, no payment method checked, then
     * an empty price. The vipGoodsModel default reads mCurVipModel at the time of the call.
     */
    private fun doOpenVip(price: String?,vipGoodsModel: VipGoodsModel? = mCurVipModel) {
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        if (UserManager.getInstance().isVip) {
            showNormalTip(topBar, "您已经是会员了")
            return
        }
        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showNormalTip(topBar, "请选择支付方式")
            return
        }
        if (price.isNullOrEmpty()) {
            showErrorToast("会员数据加载失败")
        } else {
            // This is set before the agreement check, so backing out after closing the
            // purchase-tip dialog still counts as a payment attempt.
            isHasClickPay = true
            // buyNow.isSelected holds whether the agreement was accepted. Without it, the dialog's
            // confirm marks the agreement as accepted and then pays. doPay gets true for WeChat
            // and false otherwise.
            if (buyNow.isSelected) {
                doPay(rbWechat.isChecked, vipGoodsModel)
            } else {
                BuyTipDialog.showDialog(mContext, false, object : BuyTipDialog.TipListener {
                    override fun doBuy() {
                        buyNow.isSelected = true
                        doPay(rbWechat.isChecked, vipGoodsModel)
                    }
                })
            }
        }
    }

    /**
     * A member leaves at once. A non-member who tried to pay for a plan with a non-empty zPrice
     * gets the retention screen. Everyone else gets the no-coupon dialog, and only its close
     * action leaves.
     */
    override fun doOnBackPressed() {
        if (UserManager.getInstance().isVip) {
            super.doOnBackPressed()
        } else {
            if (isHasClickPay && mCurVipModel != null&& !TextUtils.isEmpty(mCurVipModel?.zPrice)) {
                VipRetentionDialogActivity.show(mContext,mCurVipModel)
            } else {
                VipTipsNoCouponDialog.showVipDialog(mContext, object : VipTipsNoCouponDialog.VipTipListener{
                    override fun doClose() {
                        // The qualified super call skips this override, which would otherwise open
                        // the dialog again.
                        super@VipCenterActivity.doOnBackPressed()
                    }
                })
            }
        }
    }
    /**
     * The first span toggles the agreement flag on buyNow, and the second opens the rule page.
     * LinkMovementMethod is needed for the spans to receive taps, and the transparent highlight
     * removes the colour flash when they are tapped.
     */
    private fun setProtocolStyle() {
        val style = SpanUtils()
        style.append("我已阅读并同意")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        buyNow.isSelected = !buyNow.isSelected
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(mContext, R.color.gray_95)
                    }
                })
                .append("《购买协议》")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivacyActivity.showRule(mContext, PrivacyActivity.VIPRULE)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(mContext, R.color.colorPrimary)
                        ds.isUnderlineText = false
                    }
                })
        buyNow.text = style.create()
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }


    override fun onDestroy() {
        // Both timers are cancelled before destruction so that their onFinish handlers cannot
        // delete coupons or reload data for a finished screen.
        downTimeView?.cancelDownTimer()
        downTimeViewTip?.cancelDownTimer()
        super.onDestroy()

    }
}
