/*
 * Check reply with code, message and a data object that starts as an empty instance.
 */
package com.bz.ziti.diy.loginAndVip.model

/**
 * 易盾一键登录校验结果
 */
class MobileLoginCheckModel {

    var code: Int = 0

    var msg: String = ""

    var data: MobileLoginCheckDataModel = MobileLoginCheckDataModel()

}
