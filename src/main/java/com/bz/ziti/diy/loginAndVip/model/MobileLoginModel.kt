/*
 * Holds a mobile login prefetch result with its token, message and number.
 */
package com.bz.ziti.diy.loginAndVip.model

class MobileLoginModel {
    var isPrefetchResult = false//成功还是失败
    var token = "";
    var msg = "";//提示信息
    var mobile = "";//手机号

}
