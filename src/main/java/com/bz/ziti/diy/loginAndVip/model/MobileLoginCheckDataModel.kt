/*
 * Carries only the phone number for the mobile login check.
 */
package com.bz.ziti.diy.loginAndVip.model

/**
 * 手机号登录校验数据
 */
class MobileLoginCheckDataModel {

    var phone: String = ""//手机号

}
