/*
 * Runs the VIP purchase screen on top of BaseVipActivity. It fills a horizontal price list and a
 * content strip, then reacts to the base class's network callbacks (10001 and 10002) by showing or
 * hiding the campaign banner, countdowns and price list. Picking a price item stores it in
 * mCurVipModel and redraws the total price, the original-price line and the coupon row. Two
 * CountDownTimerViews share the screen: downTimeView for the campaign, whose end deletes every
 * coupon and refreshes, and downTimeViewTip for the coupon, whose end deletes the current coupon.
 * Payment goes through doOpenVip, and leaving as a non-VIP user first shows an exit dialog.
 */
package com.bz.ziti.diy.loginAndVip.ui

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
import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.ad.AdConfig
import com.bz.ziti.diy.adapter.VipContentAdapter
import com.bz.ziti.diy.adapter.VipPriceConfigAdapter
import com.bz.ziti.diy.dialog.BuyExitCouponTipsDialog
import com.bz.ziti.diy.dialog.BuyExitTipsDialog
import com.bz.ziti.diy.dialog.BuyProtocolTipDialog
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.CouponModel
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel
import com.blankj.utilcode.util.SpanUtils
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.bz.ziti.diy.view.countdowntime.CountDownTimerView

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_vip_center.*

import org.jetbrains.anko.startActivity

class VipCenterActivity : BaseVipActivity() {

    /**
     * Set to true in doOpenVip only after a non-empty price passes the checks, right before paying
     * or showing the consent dialog.
     */
    private var isHasClickPay = false
    /**
     * Assigned in initAdapter from initViewData; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVipConfigAdapter: VipPriceConfigAdapter
    private lateinit var mVipContentAdapter: VipContentAdapter

    companion object {

        @JvmStatic
        fun show(context: Context) {
            // Logged-in users open the screen directly; everyone else is sent to
            // LoginIndexActivity instead.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<VipCenterActivity>()
            }else{
                LoginIndexActivity.show(context,true)
            }
        }

        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context,VipCenterActivity::class.java)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_vip_center
    }

    override fun getView(): View {
        return topBar
    }

    /**
     * super runs first, and both adapters are created here so the lateinit fields exist before
     * onNetSuccess fills them.
     */
    override fun initViewData() {
        super.initViewData()
        topBar.setTitle("会员中心").setTextColor(Color.BLACK)
        topBar.addLeftBackImageButton().setOnClickListener {
            doOnBackPressed()
        }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)

        initAdapter()
        initVipContentAdapter()
        setPayWayVisible(rbWechat, rbAlipay)

        setProtocolStyle()
    }

    private fun initAdapter() {
        mVipConfigAdapter = VipPriceConfigAdapter()
        rvVipConfig.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvVipConfig.adapter = mVipConfigAdapter
        // Each tap marks the row, stores its model as mCurVipModel, shows its productPrice (an
        // empty string when null) and asks the base class to re-evaluate the coupon for the new
        // item.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.updateCheckPosition(position)
            mCurVipModel = mVipConfigAdapter.getItem(position)
            tvTotalPrice.text = setPriceStyle(mCurVipModel?.productPrice ?: "")
            setOriginPriceStyle(mCurVipModel?.productOriginalPrice ?: "")
            updateCurrentCoupon()
        }
    }

    private fun initVipContentAdapter() {
        mVipContentAdapter = VipContentAdapter()
        rvVipContent.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvVipContent.adapter = mVipContentAdapter
        // The content strip holds a single fixed image item.
        mVipContentAdapter.setList(arrayListOf(R.mipmap.icon_vip_content1))
    }

    /**
     * Results arrive per request id; ids other than 10001 and 10002 are ignored.
     */
    override fun onNetSuccess(redId: Int) {
        when (redId) {
            // activity config loaded
            10001->{
                // A non-positive campaign time hides the banner, campaign countdown and coupon tip
                // rather than starting a timer.
                if (mActivityConfigModel.downTimeMills <= 0) {
                    setActivityDataVisible(false)
                } else {
                    setActivityDataVisible(true)
                    var totalMills = getRemainderTime(mActivityConfigModel.downTimeMills, 1)
                    var couponTime = mCurrentCouponModel?.downTimeMills ?: 0L

                    // The campaign timer always starts in this branch; the coupon timer only
                    // starts if startCouponCountDownTime's own conditions hold.
                    startActivityCountDownTime(totalMills, downTimeView)
                    startCouponCountDownTime(couponTime, downTimeViewTip)

                    Glide.with(this).load(mActivityConfigModel.saleBanner).error(R.mipmap.bg_banner1)
                        .placeholder(R.mipmap.bg_banner1).into(ivVipBanner)
                    Glide.with(this).load(mActivityConfigModel.backgroundUrl).error(R.mipmap.bg_vip)
                        .placeholder(R.mipmap.bg_vip).into(ivTopBackground)
                    // Loaded as a Bitmap into a custom target so the image becomes viewCountDown's
                    // background; wrapping it with resources gives the drawable the screen's
                    // density.
                    Glide.with(mContext).asBitmap().placeholder(R.mipmap.bg_red_solid).load(mActivityConfigModel.imageUrl)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val bd = BitmapDrawable(resources, resource)
                                viewCountDown.background = bd
                            }
                        })

                    tvActivityTitle.text = "${mActivityConfigModel.activeName}："

                    setOriginPriceStyle(mCurVipModel?.productOriginalPrice ?: "")
                }
            }
            // vip price list loaded
            10002 ->{
                mVipConfigAdapter.setList(mVipConfigList)
                // Every item flagged isSelect == 1 is passed to updateCheckPosition in list order.
                mVipConfigList.forEachIndexed { index, vipGoodsModel ->
                    if (vipGoodsModel.isSelect == 1){
                        mVipConfigAdapter.updateCheckPosition(index)
                    }
                }
                setOriginPriceStyle(mCurVipModel?.productOriginalPrice ?: "")
            }
        }

    }

    /**
     * Empty campaign data hides the campaign views; other ids need nothing here.
     */
    override fun onNetSuccessNoData(redId: Int) {
        if (redId == 10001){
            setActivityDataVisible(false)
        }
    }


    /**
     * The tag written on tvCouponDesc is what vipBtnClick checks: 1 blocks the claim tap, 0 allows
     * it.
     */
    override fun onUpdateCurrentCoupon(coupon: CouponModel?) {
        // tag 1 marks the coupon as not claimable
        if (coupon == null) {
            viewCoupon.visibility = View.GONE
            tvCouponDesc.text = mCurVipModel?.accName + "暂无优惠券"
            tvCouponDesc.tag = 1
            setCouponOverdue()
        } else {
            // A coupon whose couponStartTime is not positive is shown as a row without discount;
            // on Huawei builds it reads as unavailable (tag 1), elsewhere as claimable (tag 0).
            if (coupon.couponStartTime <= 0) {
                viewCoupon.visibility = View.VISIBLE
                if (AdConfig.isHuawei()){
                    tvCouponDesc.text = mCurVipModel?.accName + "暂无优惠券"
                    tvCouponDesc.tag = 1
                }else{
                    tvCouponDesc.text = "点击领取优惠劵，最高享0元购"
                    tvCouponDesc.tag = 0
                }
                setCouponOverdue()
            } else {
                // A started coupon shows its value and amount, prices the selection through
                // getCurrentPrice and restarts the coupon countdown.
                viewCoupon.visibility = View.VISIBLE
                tvCouponDesc.text = "${coupon.vipValueByValue}优惠券立减${coupon.price}"
                tvCouponDesc.tag = 1
                tvTotalPrice.text = setPriceStyle(getCurrentPrice(getSelectPrice() ?: ""))
                viewTimeTip.visibility = View.VISIBLE
                var couponTime = mCurrentCouponModel?.downTimeMills ?: 0L
                startCouponCountDownTime(couponTime, downTimeViewTip)

                // The coupon's own retContent replaces the default tip text only when an item is
                // selected and the text is not empty.
                if (mCurVipModel == null || TextUtils.isEmpty(coupon.retContent)) {
                    tvCouponTimeTip.text = "距离优惠结束仅剩"
                } else {
                    tvCouponTimeTip.text = coupon.retContent
                }
            }
        }

        // Runs after all three branches so the original-price line follows the coupon state just
        // set.
        setOriginPriceStyle(mCurVipModel?.productOriginalPrice ?: "")

    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type
    }

    /**
     * Drops back to the undiscounted selected price, hides the coupon tip and stops the coupon
     * timer.
     */
    private fun setCouponOverdue() {
        tvTotalPrice.text = setPriceStyle(getSelectPrice().toString())

        viewTimeTip.visibility = View.GONE
        downTimeViewTip.cancelDownTimer()
    }


    /**
     * With no usable coupon the line shows the struck-through original price in gray, or is hidden
     * when the price is empty; with a coupon it shows the coupon text in red without
     * strike-through.
     */
    private fun setOriginPriceStyle(originPrice: String) {
        if (mCurrentCouponModel == null||!isHasCoupon()) {
            if (!TextUtils.isEmpty(originPrice)) {
                tvOriginPrice.text = "原价¥${originPrice}"
                tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.gray_95))
                // OR-ing the flag keeps the TextView's other paint flags intact.
                tvOriginPrice.paintFlags =
                    tvOriginPrice.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
                tvOriginPrice.visibility = View.VISIBLE
            } else {
                tvOriginPrice.visibility = View.GONE
            }
        } else {
            tvOriginPrice.text = "优惠券：" + mCurrentCouponModel?.retContent
            tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red_FF4A4B))
            tvOriginPrice.paintFlags =
                tvOriginPrice.paintFlags.and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
            tvOriginPrice.visibility = View.VISIBLE
        }
    }

    private fun startActivityCountDownTime(millisecond: Long, timeView: CountDownTimerView) {
        // Cancelling first keeps a second 10001 result from leaving an older campaign timer
        // running alongside the new one.
        downTimeView.cancelDownTimer()
        timeView.setDownTime(millisecond)
        timeView.setDownTimerListener {
            deleteAllCoupon()
            refreshData()
        }
        timeView.startDownTimer()
    }

    /**
     * All three checks must pass: time above zero, a coupon present, and a positive
     * couponStartTime; otherwise the timer is left as it was.
     */
    private fun startCouponCountDownTime(totalDownTimeMillisecond: Long, timeView: CountDownTimerView) {
        if (totalDownTimeMillisecond>0&&isHasCoupon()){
            if ((mCurrentCouponModel?.couponStartTime ?: 0L)>0){
                downTimeViewTip.cancelDownTimer()
                var totalMills = mCurrentCouponModel?.downTimeMills ?: 0L
                timeView.setDownTime(getRemainderTime(totalMills,2,mCurrentCouponModel?.couponStartTime ?: 0L))
                timeView.setDownTimerListener {
                    deleteCurrentCoupon()
                }
                timeView.startDownTimer()
            }
        }
    }

    /**
     * Hiding also hides the coupon tip, but showing does not bring it back; onUpdateCurrentCoupon
     * decides that.
     */
    private fun setActivityDataVisible(isVisible: Boolean = false) {
        viewCountDown.visibility = if (isVisible) View.VISIBLE else View.GONE
        ivVipBanner.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (!isVisible) {
            viewTimeTip.visibility = View.GONE
        }
    }

    /**
     * Views are matched by identity against the synthetic view references.
     */
    fun vipBtnClick(view: View) {
        when (view) {
            openVip -> {
                doOpenVip(getSelectPrice())
            }
            ivVipBanner -> {
                // The banner only buys when activeType is 3, and then buys the first list item at
                // its own price, not the selected one.
                if (mActivityConfigModel.activeType != 3) {
                    return
                }
                if (mVipConfigList.isEmpty() || mVipConfigList.size <= 0){
                    showNormalTip(topBar, "会员数据加载失败")
                    return
                }
                doOpenVip(mVipConfigList[0].productPrice,mVipConfigList[0])
            }
            buyNow ->{
                PrivacyActivity.showRule(this@VipCenterActivity, 2)
            }

            viewCoupon -> {
                // The fast-click guard runs before the tag check; a tag of 1 means there is
                // nothing to claim.
                if (NoFastClickUtils.isFastClick())return
                if (tvCouponDesc.tag == 1){return}
                showSuccessTip(topBar, "优惠券已领取")
                updateCouponStatus()
            }

        }
    }

    /**
     * The guards run in order: fast click, permanent member (isVip with vipType "0"), no payment
     * method checked, then empty price; only past all four does payment start.
     */
    private fun doOpenVip(price: String?,vipGoodsModel: VipGoodsModel? = mCurVipModel) {
        if (NoFastClickUtils.isFastClick()) return
        if (UserManager.getInstance().isVip() && UserManager.getInstance().vipType == "0") {
            showNormalTip(topBar, "您已经是永久会员了")
            return
        }
        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showNormalTip(topBar, "请选择支付方式")
            return
        }
        if (price.isNullOrEmpty()) {
            showErrorToast("会员数据加载失败")
        } else {
            isHasClickPay = true
            // buyNow.isSelected is the consent flag; once the dialog's buy sets it, later
            // purchases on this screen skip the dialog.
            if (buyNow.isSelected){
                doPay(rbWechat.isChecked,vipGoodsModel)
            }else{
                BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                    override fun doBuy() {
                        buyNow.isSelected = true
                        doPay(rbWechat.isChecked,vipGoodsModel)
                    }
                })
            }
        }
    }


    override fun doOnBackPressed() {
        if (!UserManager.getInstance().isVip()) {
            // Non-VIP users with coupons get the coupon dialog, which is handed the campaign
            // timer's remaining milliseconds.
            if (mVipActivityModel.couponList != null && !mVipActivityModel.couponList.isNullOrEmpty()) {
                BuyExitCouponTipsDialog.showDialog(mContext, mVipActivityModel,downTimeView.currentMills,object :
                    BuyExitCouponTipsDialog.VipTipListener {
                    override fun doBuy() {
                        showSuccessTip(topBar, "优惠券已领取")
                        updateCouponStatus()
                    }

                    override fun doClose() {
                        // Calling the base class directly avoids re-entering this override, which
                        // would reopen the dialog instead of leaving.
                        super@VipCenterActivity.doOnBackPressed()
                    }
                })
                return
            }

            BuyExitTipsDialog.showVipDialog(mContext, object : BuyExitTipsDialog.VipTipListener {
                override fun doBuy() {
                    // This super is the listener interface's own doBuy, not the activity's.
                    super.doBuy()
                }

                override fun doClose() {
                    super@VipCenterActivity.doOnBackPressed()
                }
            })

        } else {
            // VIP users leave without any dialog.
            super.doOnBackPressed()
        }

    }

    /**
     * Builds the consent line from two clickable spans on buyNow: the first toggles the consent
     * flag doOpenVip reads, the second opens the agreement page.
     */
    private fun setProtocolStyle() {
        val builder = SpanUtils()
        builder.append("我已阅读并同意")
            .setClickSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.gray_95)
                }

                override fun onClick(widget: View) {
                    buyNow.isSelected = !buyNow.isSelected
                }

            }).append("《购买协议》")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.orange_ECAB5E))
            .setClickSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.orange_ECAB5E)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    PrivacyActivity.showRule(mContext,2)
                }

            })
        buyNow.text = builder.create()
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        // A highlight colour of 0 stops the tapped span from flashing a background.
        buyNow.highlightColor = 0
    }

    override fun onDestroy() {
        // Both timers are cancelled before super so their listeners cannot fire on a destroyed
        // screen; the safe calls cover views that are already gone.
        downTimeView?.cancelDownTimer()
        downTimeViewTip?.cancelDownTimer()
        super.onDestroy()
    }

}
