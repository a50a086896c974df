/*
 * Holds a mobile login result: a prefetch flag, message, token and number, empty or false by
 * default.
 */
package com.seldero.`in`.camera.loginAndVip.model

class MobileLoginModel {
    var isPrefetchResult: Boolean = false

    var msg: String = ""

    var token: String = ""

    var mobile: String = ""
}
