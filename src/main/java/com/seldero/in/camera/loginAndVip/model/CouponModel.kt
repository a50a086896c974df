/*
 * Stores a coupon as a LitePal record: validity length in minutes, amount, banner and text. The
 * length is turned into milliseconds, and vipType is mapped to a VIP label through VipConfig.
 */
package com.seldero.`in`.camera.loginAndVip.model

import com.bz.ziti.diy.loginAndVip.VipConfig
import org.litepal.crud.LitePalSupport

class CouponModel : LitePalSupport() {

    var id: Long = 0
    /**
     * 优惠券有效时间
     */
    var cDown: Long = 0
    /**
     * 优惠金额
     */
    var price: String = ""
    /**
     * 优惠券领券页面banner地址
     */
    var retUrl = ""
    /**
     * 优惠券领化成功后文字
     */
    var retContent = ""
    /**
     * 优惠券类型
     */
    var vipType = ""
    var couponStartTime: Long = 0

    fun getDownTimeMills(): Long {
        // Converts minutes to milliseconds, so cDown = 30 gives 30 * 60 * 1000 = 1,800,000.
        return cDown * 60 * 1000
    }

    /**
     * 优惠券会员类型 vipLable 类型
     */
    fun getVipValueByValue(): String {
        return VipConfig.getVipLableByValue(vipType)
    }
}
