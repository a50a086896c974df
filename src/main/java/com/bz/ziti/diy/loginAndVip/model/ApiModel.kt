/*
 * Reply envelope with code, message and a User in obj; updateVipInfo parses its response into this
 * type.
 */
package com.bz.ziti.diy.loginAndVip.model

class ApiModel {

    var code: Int = 0

    var msg: String = ""

    var obj: User = User()

}
