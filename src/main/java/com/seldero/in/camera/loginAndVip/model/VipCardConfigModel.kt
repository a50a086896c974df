/*
 * Holds a code, a message and a nested config object, each with a default value.
 */
package com.seldero.`in`.camera.loginAndVip.model

class VipCardConfigModel {
    var code: Int = 0
    var msg: String = ""
    var obj = VipCardConfigObjModel()
}
