/*
 * Update query envelope: status code, message and an AppUpdateModel that starts as an empty
 * instance.
 */
package com.bz.ziti.diy.entity

//版本更新接口返回
class AppUpdateResp {
    var code: Int = 0
    var msg: String = ""
    var obj: AppUpdateModel = AppUpdateModel()
}
