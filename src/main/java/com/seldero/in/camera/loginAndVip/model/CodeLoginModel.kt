/*
 * Holds a response with a numeric code, message, description and a string payload, all zero or
 * empty by default.
 */
package com.seldero.`in`.camera.loginAndVip.model

class CodeLoginModel {
    var code = 0
    var msg = ""
    var desc = ""
    var obj = ""
}
