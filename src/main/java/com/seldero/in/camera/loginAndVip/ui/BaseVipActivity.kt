/*
 * Loads the VIP activity configuration and coupon list from the server and keeps them in step with
 * coupons stored in LitePal, matched by vipType. A coupon's couponStartTime carries its state: it
 * is zeroed on deletion, and any value under 1000 is treated as unset and stamped with the current
 * time. The isHasCoupon flag is mirrored in the preference "key_is_has_coupon" and decides whether
 * local coupons are merged, stamped or wiped. Subclasses learn about changes to the chosen coupon
 * through onUpdateCurrentCoupon.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.text.TextUtils
import com.bz.ziti.diy.loginAndVip.ui.BasePayActivity
import com.bz.ziti.diy.ad.AdConfig
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ActivityConfigModel
import com.bz.ziti.diy.loginAndVip.model.CouponModel
import com.bz.ziti.diy.loginAndVip.model.VipActivityModel
import com.rxjava.rxlife.RxLife
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp

abstract class BaseVipActivity : BasePayActivity() {

    /**
     * In-memory copy of the coupon rows in LitePal, read again after bulk writes so later
     * comparisons see the stored values.
     */
    private var mCouponLocalData : MutableList<CouponModel>? = null

    protected var mCurrentCouponModel: CouponModel? = null
    private var mVipCouponList: ArrayList<CouponModel>? = null

    private var mQueryVipPriceByKey = "YOUR_APP_ID"

    /**
     * Default objects are used until a successful config reply replaces them.
     */
    protected var mVipActivityModel: VipActivityModel = VipActivityModel()
    protected var mActivityConfigModel = ActivityConfigModel()

    override fun initViewData() {
        // On Huawei devices coupons always count as held.
        isHasCoupon = mSpUtils.getValue("key_is_has_coupon", false) || AdConfig.isHuawei()
        mActivityStartTime = mSpUtils.getValue("key_activity_start_time", 0L)
        mCouponLocalData = LitePal.findAll(CouponModel::class.java)
        // Without a held coupon, every stored coupon row is removed before the server list
        // arrives.
        if (!isHasCoupon) {
            LitePal.deleteAll(CouponModel::class.java)
        }
        queryActivityConfig()
    }


    /**
     * 该方法可以重新拉取数据
     */
    protected fun refreshData() {
        queryActivityConfig()
        //重新拉取VIP_PRICE
        getVipPriceConfig(false)
    }

    private fun queryActivityConfig() {
        RxHttp.postForm("api/vip/queryActivityConfig")
            .add("key", mQueryVipPriceByKey)
            .add("userId", UserManager.getInstance().userId)
            .add("isNewOld", 1)
            .asClass(VipActivityModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                if (model.code == 200) {
                    this.mVipActivityModel = model
                    // Coupon work runs only when the server sends at least one coupon. Completion
                    // code 10001 is reported only for code 200; other codes report neither success
                    // nor error.
                    mVipCouponList = model.couponList as ArrayList<CouponModel>?
                    mActivityConfigModel = model.obj ?: ActivityConfigModel()
                    if ((mVipCouponList?.size ?: 0) > 0) {
                        if (AdConfig.isHuawei()) {
                            updateCouponStatus()
                        }
                        initVipCouponList()
                        updateCurrentCoupon()
                    }
                    // The activity start time is saved once, only when none is stored yet and the
                    // config asks for it.
                    if (mActivityStartTime <= 0 && mActivityConfigModel.isNeedSaveStartTime) {
                        saveActivityStartTime("key_activity_start_time")
                    }
                    onNetSuccess(10001)
                }
            }) {
                onNetError(10001)
            }
    }

    /**
     * Copies each stored start time onto the server coupon of the same vipType and upserts it.
     * Stored rows whose vipType the server no longer lists are then deleted. For example, with
     * local A,B and server A,C: A keeps its local start time, C is saved as sent, and B is
     * deleted.
     */
    private fun initVipCouponList() {
        if (isHasCoupon) {
            mVipCouponList?.forEach {
                mCouponLocalData?.forEach { local ->
                    if (TextUtils.equals(local.vipType, it.vipType)){
                        it.couponStartTime = local.couponStartTime
                    }
                }
                it.saveOrUpdate("viptype=?", it.vipType)
            }
            //移除本地优惠券列表中不属于server端的优惠券对象
            mCouponLocalData?.forEach { local ->
                var isContain = false
                mVipCouponList?.forEach { server ->
                    if (TextUtils.equals(local.vipType, server.vipType)){
                        isContain = true
                    }
                }
                if (!isContain) {
                    local.delete()
                }
            }
            //重新从本地拉一次优惠券
            mCouponLocalData = LitePal.findAll(CouponModel::class.java)
        }
    }


    /**
     * Stamps every server coupon with the current time and upserts it.
     */
    private fun saveCouponStartTime() {
        mVipCouponList?.forEach {
            it.couponStartTime = System.currentTimeMillis()
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        mCouponLocalData = LitePal.findAll(CouponModel::class.java)
    }


    /**
     * Gives the current time only to coupons whose start time is unset (under 1000), in both
     * lists, so coupons that already started keep their time.
     */
    private fun retrieveCoupleList() {
        mVipCouponList?.forEach {
            if (it.couponStartTime < 1000) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        mCouponLocalData?.forEach {
            if (it.couponStartTime < 1000){
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
    }


    override fun updateCurrentCoupon() {
        // The superclass update runs before the coupon is picked again and passed on.
        super.updateCurrentCoupon()
        mCurrentCouponModel = getSelectCoupon()
        onUpdateCurrentCoupon(mCurrentCouponModel)
    }

    protected abstract fun onUpdateCurrentCoupon(coupon: CouponModel?)

    /**
     * 该方法用于刷新优惠券的状态
     */
    protected fun updateCouponStatus() {
        // The first time coupons are granted, all of them start now; after that, only unset ones
        // are stamped. The current coupon is refreshed only if a VIP model is selected.
        mSpUtils.putValue("key_is_has_coupon", true)
        if (!isHasCoupon) {
            saveCouponStartTime()
        }else {
            retrieveCoupleList()
        }
        isHasCoupon = true
        if (mCurVipModel != null) {
            updateCurrentCoupon()
        }
    }

    override fun deleteCurrentCoupon() {
        super.deleteCurrentCoupon()
        // Server entries are zeroed only in memory, while matching stored rows are also saved. The
        // listener gets the same mCurrentCouponModel reference as before.
        mVipCouponList?.forEach {
            if (TextUtils.equals(mCurVipModel?.productKey, it.vipType)) {
                it.couponStartTime = 0
            }
        }
        mCouponLocalData?.forEach {
            if (TextUtils.equals(mCurVipModel?.productKey, it.vipType)) {
                it.couponStartTime = 0
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        onUpdateCurrentCoupon(mCurrentCouponModel)
    }

    /**
     * 该方法用于删除所有的优惠券,不是删除对优惠券的引用
     */
    protected fun deleteAllCoupon() {
        // Zeroes every coupon's start time and clears the held flag. The coupon rows and list
        // references stay in place.
        mVipCouponList?.forEach {
            it.couponStartTime = 0
        }
        mCouponLocalData?.forEach {
            it.couponStartTime = 0
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        isHasCoupon = false
        mSpUtils.putValue("key_is_has_coupon", false)

        onUpdateCurrentCoupon(mCurrentCouponModel)
    }

    /**
     * Returns the first server coupon whose vipType equals the current product key and whose start
     * time is not negative. A zeroed coupon still matches. If none matches, the superclass choice
     * is used.
     */
    override fun getSelectCoupon(): CouponModel? {
        mVipCouponList?.let {
            for (i in it.indices) {
                if (TextUtils.equals(mCurVipModel?.productKey, it[i].vipType)
                    && it[i].couponStartTime >= 0
                ) {
                    return it[i]
                }
            }
        }
        return super.getSelectCoupon()
    }

    override fun getCurrentCouponModel(): CouponModel? = mCurrentCouponModel

}
