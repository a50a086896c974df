/*
 * Update details parsed from the update response, each field starting as 0 or empty.
 */
package com.bz.ziti.diy.entity

class AppUpdateModel {
    //1 强制更新
    var isRenew: Int = 0
    var apkUrl: String = ""
    var versionName: String = ""
    var renewContent: String = ""
}
