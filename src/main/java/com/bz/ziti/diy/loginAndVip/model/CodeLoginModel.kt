/*
 * Holds a code login response's code, message, description and payload string.
 */
package com.bz.ziti.diy.loginAndVip.model

class CodeLoginModel {
    /**
     * 返回码
     */
    var code: Int = 0

    //提示语
    var msg: String = ""

    var desc: String = ""

    var obj: String = ""
}
