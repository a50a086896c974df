/*
 * Shared flow for membership purchase screens. init registers for EventBus, restores the saved
 * activity start time and loads the price tiers; subclasses then draw the page through the
 * onNetSuccess and coupon hooks. doPay creates an order and opens its payment page through mH5Pay.
 * When that page returns, getOrderResultStatus polls the order, retrying once a second while
 * mResultCount is above zero. A paid order leads to updateVipInfo. A UserRefreshEvent also
 * completes the flow, but only after a status query has reported the order paid.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts

import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.entity.SwitchSetData
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.bz.ziti.diy.loginAndVip.model.CouponModel
import com.bz.ziti.diy.loginAndVip.model.User
import com.bz.ziti.diy.loginAndVip.model.UserRefreshEvent
import com.bz.ziti.diy.loginAndVip.model.VipConfigModel
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatOrderModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatOrderStatusResp
import com.bz.ziti.diy.util.FuncSwitchUtils
import com.bz.ziti.diy.util.SharedPreferencesUtils
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.math.BigDecimal

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rxhttp.wrapper.param.RxHttp

/**
 * 会员支付基类：会员价格、下单、微信/支付宝支付及支付结果查询
 */
abstract class BasePayActivity : BaseActivity() {

    enum class PageTypeEnum(val type: Int) {
        PAGE_TYPE_VIP(1),
        PAGE_TYPE_DIALOG_VIP(2),
        PAGE_TYPE_DIALOG_RETENTION_VIP(3)
    }

    //下单接口返回
    class OrderResp {
        var code = 0
        var msg: String = ""
        var obj: OrderModel? = null
    }

    class OrderModel {
        var orderNo: String = ""
        var orderUrl: String = ""
    }

    /**
     * Created on first access, which happens in init once the activity has its context. A plain
     * initializer would run during construction, before the context exists.
     */
    protected val mSpUtils by lazy { SharedPreferencesUtils(this, "VipPayConfig") }

    //是否领取过优惠券
    @get:JvmName("getIsHasCoupon")
    var isHasCoupon = false

    /**
     * Epoch milliseconds. A value of 0 means the activity never started, and getRemainderTime then
     * returns the full duration.
     */
    protected var mActivityStartTime = 0L

    /**
     * The price load sets this to the tier with isSelect 1, or else the first tier, and doPay
     * replaces it. updateVipInfo sends its productKey.
     */
    var mCurVipModel: VipGoodsModel? = null
    var mVipConfigList: MutableList<VipGoodsModel> = ArrayList()
    /**
     * True only when the price config has isWechatAppPay 1; only then does doPay require WeChat to
     * be installed.
     */
    private var mIsWechatAppPay = false

    var orderNo = ""
    /**
     * Cleared for each new order and set from every status reply. onUserRefreshEvent acts only
     * when it equals PAY_SUCCESS.
     */
    var tradeState: String? = null
    //订单状态查询剩余次数
    var mResultCount = 3
    //会员信息更新剩余次数
    var mRetryCount = 3

    /**
     * Runs the delayed status retries on the main thread. onDestroy cancels it, so no retry fires
     * after the activity is gone.
     */
    private val mScope = MainScope()

    //H5支付页面返回后查询订单状态
    private val mH5Pay = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (orderNo.isNotEmpty()) {
            mResultCount = 3
            showLoadingDialog(cancelable = false)
            getOrderResultStatus()
        }
    }

    abstract fun getView(): View

    abstract fun getPageType(): Int

    open fun initViewData() {}

    /**
     * EventBus is registered before a payment can start, so UserRefreshEvent is received.
     * mActivityStartTime is restored before initViewData, so overrides see the saved value.
     */
    override fun init() {
        registerEventBus()
        mActivityStartTime = mSpUtils.getValue("key_activity_start_time", 0L)
        initViewData()
        getVipPriceConfig(true)
    }

    /**
     * The property's getter is renamed getIsHasCoupon so that this function can take the JVM name
     * isHasCoupon without a signature clash; both read the same flag.
     */
    fun isHasCoupon(): Boolean = isHasCoupon

    protected fun saveActivityStartTime(key: String) {
        mActivityStartTime = System.currentTimeMillis()
        mSpUtils.putValue(key, mActivityStartTime)
    }

    //获取会员价格配置
    protected fun getVipPriceConfig(isShowLoading: Boolean) {
        if (isShowLoading) showLoadingDialog()
        RxHttp.postForm("api/queryVipPriceByKey")
            .add("key", "YOUR_VIP_PRICE_KEY")
            .add("userId", UserManager.getInstance().userId)
            .add("isNewOld", 1)
            .asClass(VipConfigModel::class.java)
            .to(RxLife.toMain<VipConfigModel>(this))
            .subscribe({
                hideLoadingDialog()
                // Requires code 200 and a non-empty list, which keeps index 0 valid in the
                // fallback. updateCurrentCoupon runs before onNetSuccess, so subclass coupon state
                // is ready when the page is drawn.
                if (it.code == 200 && !it.obj.isNullOrEmpty()) {
                    mIsWechatAppPay = it.isWechatAppPay == 1
                    mVipConfigList = ArrayList(it.obj)
                    mCurVipModel = mVipConfigList.firstOrNull { model -> model.isSelect == 1 } ?: mVipConfigList[0]
                    updateCurrentCoupon()
                    onNetSuccess(10002)
                } else {
                    onNetSuccessNoData(10002)
                }
            }) {
                hideLoadingDialog()
                onNetError(10002)
            }
    }

    open fun onNetSuccess(redId: Int) {}

    open fun onNetSuccessNoData(redId: Int) {}

    open fun onNetError(redId: Int) {
        showErrorToast("网络异常，请重试！")
    }

    open fun updateCurrentCoupon() {}

    open fun deleteCurrentCoupon() {}

    open fun getSelectCoupon(): CouponModel? = null

    open fun getCurrentCouponModel(): CouponModel? = null

    //按支付方式开关显示微信、支付宝, 默认选中第一个
    protected fun setPayWayVisible(wechat: View, alipay: View, ivWechat: View? = null, ivAlipay: View? = null) {
        // Exactly one payment way ends up selected. PAY_METHOD_ALIPAY shows only Alipay and
        // selects it, and PAY_METHOD_WECHAT shows only WeChat. Any other value shows both and
        // selects WeChat. The selection goes to the indicator views when they are given, and to
        // the rows otherwise.
        val payMethod = FuncSwitchUtils.getPayMethod()
        val isWechat = payMethod != SwitchSetData.PAY_METHOD_ALIPAY
        wechat.visibility = if (isWechat) View.VISIBLE else View.GONE
        alipay.visibility = if (payMethod == SwitchSetData.PAY_METHOD_WECHAT) View.GONE else View.VISIBLE
        setPaySelected(ivWechat ?: wechat, isWechat)
        setPaySelected(ivAlipay ?: alipay, !isWechat)
    }

    private fun setPaySelected(view: View, selected: Boolean) {
        if (view is CompoundButton) view.isChecked = selected else view.isSelected = selected
    }

    /**
     * 倒计时剩余时间, type 1:活动(按周期循环) 2:优惠券
     */
    protected fun getRemainderTime(totalMills: Long, type: Int, startTime: Long = mActivityStartTime): Long {
        // Type 1 repeats in cycles: a total of 1 h with 1.5 h passed leaves 0.5 h, and an exact
        // multiple of the period gives a full period, never 0. Other types count down once and
        // stop at 0, so the same inputs give 0.
        if (totalMills <= 0L) return 0L
        if (startTime <= 0L) return totalMills
        val passed = System.currentTimeMillis() - startTime
        return if (type == 1) totalMills - passed % totalMills else maxOf(totalMills - passed, 0L)
    }

    protected fun getSelectPrice(): String? = mCurVipModel?.productPrice

    //已领取、正在生效的优惠券
    private fun getCouponInForce(): CouponModel? =
        getCurrentCouponModel()?.takeIf { isHasCoupon && it.couponStartTime > 0L }

    //使用优惠券后的价格
    protected fun getCurrentPrice(price: String): String {
        // The coupon is subtracted only when getCouponInForce finds one, that is, when isHasCoupon
        // is set and the coupon's start time is above 0. For example, 29.9 minus 10 gives 19.9,
        // and 30 minus 10 gives 20 rather than 2E+1 because of toPlainString. A coupon of 40
        // clamps the result to 0. A non-numeric price comes back unchanged, and a non-numeric
        // coupon price counts as 0.
        val value = price.toBigDecimalOrNull() ?: return price
        val coupon = getCouponInForce() ?: return price
        val result = value.subtract(coupon.price.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        return result.max(BigDecimal.ZERO).stripTrailingZeros().toPlainString()
    }

    protected fun setPriceStyle(price: String): CharSequence {
        val text = SpannableString("¥$price")
        text.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    //下单并支付：微信App支付需安装微信，其余走H5支付页面
    protected fun doPay(isWechat: Boolean, vipGoodsModel: VipGoodsModel?) {
        if (vipGoodsModel == null) {
            showErrorToast("会员数据加载失败")
            return
        }
        // This check applies only when WeChat is chosen and app pay is on. If WeChat is not
        // installed, the wx result listener gets code 1 and no order is created.
        if (isWechat && mIsWechatAppPay && !WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").isWXAppInstalled) {
            BasePayActivityWxPayResultListener(this).onCallback(1, null)
            return
        }
        mCurVipModel = vipGoodsModel
        val payType = if (isWechat) "wxpay" else "alipay"
        showLoadingDialog()
        // couponId is 0 when no coupon is in force. On success the order number is stored and
        // tradeState is cleared before the payment page opens, so a status left from an earlier
        // order cannot complete the new one.
        RxHttp.postForm("api/createOrder")
            .add("userId", UserManager.getInstance().userId)
            .add("productKey", vipGoodsModel.productKey)
            .add("payType", payType)
            .add("couponId", getCouponInForce()?.couponId ?: 0)
            .asClass(OrderResp::class.java)
            .to(RxLife.toMain<OrderResp>(this))
            .subscribe({
                hideLoadingDialog()
                val order = it.obj
                if (it.code == 200 && order != null) {
                    orderNo = order.orderNo
                    tradeState = null
                    mH5Pay.launch(H5PayActivity.showIntent(this, order.orderUrl, payType))
                } else {
                    showErrorToast(it.msg.ifEmpty { "下单失败，请重试" })
                }
            }) {
                hideLoadingDialog()
                showErrorToast("网络异常，请重试！")
            }
    }

    //查询订单支付状态, 未支付时重试
    fun getOrderResultStatus() {
        RxHttp.postForm("wxPayOnConfig/queryOrderStatusOnPackageName")
            .add("orderCode", orderNo)
            .asClass(WechatOrderStatusResp::class.java)
            .to(RxLife.toMain<WechatOrderStatusResp>(this))
            .subscribe({
                tradeState = it.data?.trade_state
                // Only code 200 with trade_state PAY_SUCCESS counts as paid, and mRetryCount is
                // reset to 3 before the VIP update. Any other reply, or an error, goes to
                // retryOrderStatus with the loading dialog still showing.
                if (it.code == 200 && tradeState == WechatOrderModel.PAY_SUCCESS) {
                    hideLoadingDialog()
                    mRetryCount = 3
                    updateVipInfo(orderNo)
                } else {
                    retryOrderStatus()
                }
            }) {
                retryOrderStatus()
            }
    }

    private fun retryOrderStatus() {
        // While mResultCount is above 0, this waits one second and hands off to
        // BasePayActivityOrderStatusRetry. At 0 it stops and reports the order as unpaid.
        if (mResultCount > 0) {
            mScope.launch {
                delay(1000)
                BasePayActivityOrderStatusRetry(this@BasePayActivity).invoke(this)
            }
        } else {
            hideLoadingDialog()
            showErrorToast("订单未支付")
        }
    }

    //支付成功后更新会员信息
    fun updateVipInfo(outTradeNo: String) {
        showLoadingDialog(cancelable = false)
        // Sends the stored username and password, the current tier's productKey and the order
        // number; a missing user sends empty strings.
        val user = UserManager.getInstance().curUser
        RxHttp.postForm("api/updateVip")
            .add("appid", "YOUR_APP_ID")
            .add("username", user?.username ?: "")
            .add("psw", user?.password ?: "")
            .add("vipType", mCurVipModel?.productKey ?: "")
            .add("orderNo", outTradeNo)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain<ApiModel>(this))
            .subscribe(VipInfoConsumer(this, outTradeNo), VipInfoErrorConsumer(this, outTradeNo))
    }

    fun successOpenVip(user: User) {
        // The user is saved whatever isVip says; only isVip 1 returns RESULT_OK and closes the
        // screen.
        UserManager.getInstance().saveUser(user)
        if (user.isVip == 1) {
            showNormalToast("会员开通成功")
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            showErrorToast("会员开通失败，请联系客服")
        }
    }

    //微信支付成功后刷新的用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRefreshEvent(event: UserRefreshEvent) {
        if (tradeState != WechatOrderModel.PAY_SUCCESS) return
        hideLoadingDialog()
        UserManager.getInstance().curUser?.let { successOpenVip(it) }
    }

    fun showLoadingDialog(cancelable: Boolean = true) {
        if (cancelable) showLoading() else showLoadingC()
    }

    fun hideLoadingDialog() {
        hideLoading()
    }

    fun showErrorToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showNormalToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        mScope.cancel()
        super.onDestroy()
    }
}
