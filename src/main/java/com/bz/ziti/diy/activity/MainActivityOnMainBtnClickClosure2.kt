package com.bz.ziti.diy.activity

import com.zendarel.media.picker.utils.permission.MyPermissionsUtils

class MainActivityOnMainBtnClickClosure2 internal constructor() : MyPermissionsUtils.HavePermissionListener {
    override fun havePermission() {
    }
}
