/*
 * Stores a coupon or standing offer as a LitePal row and reads it from JSON. The JSON field "id"
 * fills couponId and "tableId" fills the row id.
 */
package com.bz.ziti.diy.loginAndVip.model

import com.bz.ziti.diy.loginAndVip.VipConfig
import com.google.gson.annotations.SerializedName

import org.litepal.crud.LitePalSupport

/**
 * 优惠券或者常驻优惠配置列表
 */
class CouponModel : LitePalSupport() {

    //数据库表id
    @SerializedName("tableId")
    var id: Long = 0

    /**
     * 优惠券倒计时时长（分钟）
     */
    var cDown: Long = 0

    /**
     * 会员兑换金额
     */
    var price: String = ""

    /**
     * 服务器返回的优惠券id
     */
    @SerializedName("id")
    var couponId: Long = 0

    /**
     * 会员的等级
     */
    var vipType: String = ""

    /**
     * 弹窗类型1:插入弹窗 2:返回弹窗
     */
    var notifiType: Int = 0

    /**
     * 兑换会员的时长
     */
    var vipTimes: String? = null

    /**
     * 这里用于记录优惠券开始时间
     */
    var couponStartTime: Long = 0

    /**
     * 点击后的跳转地址字段
     */
    var retUrl = ""

    /**
     * 返回url图片地址
     */
    var retContent = ""


    /**
     * Converts cDown from minutes to milliseconds, so 30 gives 1800000 and 0 gives 0.
     */
    val downTimeMills: Long get() {
        return cDown * 60 * 1000
    }


    /**
     * Delegates to VipConfig to turn vipType into its label.
     */
    val vipValueByValue: String get() {
        return VipConfig.getVipLableByValue(vipType)
    }
}
