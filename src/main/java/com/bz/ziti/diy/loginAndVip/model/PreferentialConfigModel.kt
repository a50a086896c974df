/*
 * Wraps a response code, a message and a list of CouponModel entries.
 */
package com.bz.ziti.diy.loginAndVip.model

import java.util.ArrayList

/**
 * 优惠券或者常驻优惠配置
 */
class PreferentialConfigModel {
    var code = 0
    var msg: String = ""

    //返回的优惠券列表信息
    var obj = ArrayList<CouponModel>()
}
