/*
 * Loads the VIP activity configuration and coupon list from the server, and keeps coupon countdown
 * start times in step with rows stored through LitePal, matched by vipType. initViewData reads the
 * has-coupon flag and the local rows, then queryActivityConfig fetches the config. On success the
 * server coupons take their start times from the local rows, local rows the server no longer lists
 * are removed, and the coupon for the selected VIP product is picked. Subclasses learn of each
 * change of the current coupon through onUpdateCurrentCoupon, and the flag is kept in preferences
 * across launches.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.text.TextUtils

import com.bz.ziti.diy.ad.AdConfig
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ActivityConfigModel
import com.bz.ziti.diy.loginAndVip.model.CouponModel
import com.bz.ziti.diy.loginAndVip.model.VipActivityModel
import com.rxjava.rxlife.RxLife

import org.litepal.LitePal

import rxhttp.wrapper.param.RxHttp

abstract class BaseVipActivity : BasePayActivity() {

    private var mQueryVipPriceByKey: String = "YOUR_VIP_PRICE_KEY"

    protected var mVipActivityModel = VipActivityModel()

    protected var mActivityConfigModel = ActivityConfigModel()

    protected var mCurrentCouponModel: CouponModel? = null

    //赠送的VIP相关
    private var mVipCouponList: ArrayList<CouponModel>? = null

    //本地获取的优惠券信息
    private var mCouponLocalData: List<CouponModel>? = null

    protected abstract fun onUpdateCurrentCoupon(coupon: CouponModel?)

    override fun initViewData() {
        // True when the saved flag is set or the build is Huawei; Elvis binds tighter than ||, so
        // a null preference counts as false before the Huawei check.
        isHasCoupon = mSpUtils.getValue("key_is_has_coupon", false)
            ?: false || AdConfig.isHuawei()
        //获取本地优惠券信息
        mCouponLocalData = LitePal.findAll(CouponModel::class.java)
        // Without the flag, the stored coupon rows are dropped, but mCouponLocalData was read
        // first and still holds them until it is reloaded.
        if (!isHasCoupon) {
            LitePal.deleteAll(CouponModel::class.java)
        }
        queryActivityConfig()
    }


    //刷新活动的相关信息
    protected fun refreshData() {
        queryActivityConfig()
        getVipPriceConfig(false)
    }


    private fun queryActivityConfig() {
        RxHttp.postForm("api/vip/queryActivityConfig")
            .add("key", mQueryVipPriceByKey)
            .add("userId", UserManager.getInstance().getUserId())
            .add("isNewOld", 1)
            .asClass(VipActivityModel::class.java)
            .to(RxLife.toMain<VipActivityModel>(this))
            .subscribe({
                if (it.code == 200) {
                    mVipActivityModel = it
                    mVipCouponList = it.couponList as ArrayList<CouponModel>?
                    mActivityConfigModel = it.obj ?: ActivityConfigModel()
                    // Coupon work runs only when the server sent at least one coupon; on Huawei
                    // the start times are stamped before they are merged with the local rows.
                    if ((mVipCouponList?.size ?: 0) > 0) {
                        if (AdConfig.isHuawei()) {
                            updateCouponStatus()
                        }
                        //初始化优惠券信息
                        initVipCouponList()
                        updateCurrentCoupon()
                    }
                    // The activity start time is saved once, only when none is stored yet and the
                    // config asks for it.
                    if (mActivityStartTime <= 0L && mActivityConfigModel.isNeedSaveStartTime) {
                        saveActivityStartTime("key_activity_start_time")
                    }
                    // Both callbacks pass 10001 to tag this request; a response whose code is not
                    // 200 reaches neither of them.
                    onNetSuccess(10001)
                }
            }) {
                onNetError(10001)
            }
    }


    /**
     * 初始化优惠券信息
     */
    private fun initVipCouponList() {
        if (isHasCoupon) {
            //初始化倒计时时间,如果本地有直接使用本地的时间
            mVipCouponList?.forEach {
                // When several local rows share a vipType, the last one's start time wins; the
                // coupon is then saved over the row with that vipType.
                mCouponLocalData?.forEach { cou ->
                    if (TextUtils.equals(cou.vipType, it.vipType)) {
                        //更新优惠券开始时间
                        it.couponStartTime = cou.couponStartTime
                    }
                }
                it.saveOrUpdate("viptype=?", it.vipType)
            }
            //删除本地优惠券
            mCouponLocalData?.forEach { localCou ->
                var isHas = false
                mVipCouponList?.forEach { serverCou ->
                    if (TextUtils.equals(localCou.vipType, serverCou.vipType)) {
                        isHas = true
                    }
                }
                if (!isHas) {
                    localCou.delete()
                }
            }
            //更新本地优惠券数据
            mCouponLocalData = LitePal.findAll(CouponModel::class.java)
        }
    }

    /**
     * 保存优惠券开始时间,之后的优惠券开始时间都使用本地的时间
     */
    private fun saveCouponStartTime() {
        mVipCouponList?.forEach {
            it.couponStartTime = System.currentTimeMillis()
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        mCouponLocalData = LitePal.findAll(CouponModel::class.java)
    }


    /**
     * 检索优惠券信息，如果优惠券的开始时间小于1000毫秒，
     * 那么则设置时间为当前的时间
     */
    private fun retrieveCoupleList() {
        mVipCouponList?.forEach {
            // Start times under 1000 ms, such as the 0 written by the delete methods, count as
            // unset and restart at the current time.
            if (it.couponStartTime < 1000L) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        mCouponLocalData?.forEach {
            if (it.couponStartTime < 1000L) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
    }

    override fun updateCurrentCoupon() {
        super.updateCurrentCoupon()
        mCurrentCouponModel = getSelectCoupon()
        onUpdateCurrentCoupon(mCurrentCouponModel)
    }

    /**
     * 更新优惠券信息。
     */
    protected fun updateCouponStatus() {
        mSpUtils.putValue("key_is_has_coupon", true)
        // The first time, every server coupon is stamped with the current time; afterwards only
        // unset start times are renewed, so running countdowns keep their start.
        if (!isHasCoupon) {
            saveCouponStartTime()
        } else {
            retrieveCoupleList()
        }
        isHasCoupon = true
        if (mCurVipModel != null) {
            updateCurrentCoupon()
        }
    }

    override fun deleteCurrentCoupon() {
        super.deleteCurrentCoupon()
        //网络获取的优惠券关闭
        mVipCouponList?.forEach {
            // Only the coupon matching the selected product is cleared; the server copy changes in
            // memory only, while the local row is also saved.
            if (TextUtils.equals(mCurVipModel?.productKey, it.vipType)) {
                it.couponStartTime = 0L
            }
        }
        //本地数据也修改
        mCouponLocalData?.forEach {
            if (TextUtils.equals(mCurVipModel?.productKey, it.vipType)) {
                it.couponStartTime = 0L
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }

        onUpdateCurrentCoupon(mCurrentCouponModel)
    }


    /**
     * 删除所有的优惠券信息
     */
    protected fun deleteAllCoupon() {
        //网络获取的优惠券关闭
        mVipCouponList?.forEach {
            it.couponStartTime = 0L
        }
        //本地数据也修改
        mCouponLocalData?.forEach {
            it.couponStartTime = 0L
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        isHasCoupon = false
        mSpUtils.putValue("key_is_has_coupon", false)
        onUpdateCurrentCoupon(mCurrentCouponModel)
    }


    override fun getSelectCoupon(): CouponModel? {
        // Null while the config has not loaded, and in that case the base selection is not
        // consulted.
        if (mVipCouponList == null) {
            return null
        }
        mVipCouponList?.forEach {
            if (TextUtils.equals(mCurVipModel?.productKey, it.vipType)) {
                // A matching coupon is returned when its start time is not negative; otherwise the
                // base class decides.
                if (it.couponStartTime >= 0L) {
                    return it
                }
            }
        }
        return super.getSelectCoupon()
    }


    override fun getCurrentCouponModel(): CouponModel? {
        return mCurrentCouponModel
    }

}
