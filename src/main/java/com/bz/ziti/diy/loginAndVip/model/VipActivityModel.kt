/*
 * Member activity reply, with the config in obj and the coupons in couponList; both may be null.
 * The exit dialog reads only the first coupon.
 */
package com.bz.ziti.diy.loginAndVip.model

/**
 * 会员活动配置及优惠券
 */
class VipActivityModel {

    var code: Int = 0

    var obj: ActivityConfigModel? = null

    var couponList: List<CouponModel>? = null

}
