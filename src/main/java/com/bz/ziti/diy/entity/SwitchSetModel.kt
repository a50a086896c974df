/*
 * Feature-switch reply: status code, message and a data object that stays null until filled.
 */
package com.bz.ziti.diy.entity

//功能开关接口返回
class SwitchSetModel {
    var code: Int = 0
    var msg: String = ""
    var data: SwitchSetData? = null
}
