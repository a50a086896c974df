/*
 * Permission listener whose havePermission does nothing. Its internal constructor limits creation
 * to this module.
 */
package com.bz.ziti.diy.activity

import com.zendarel.media.picker.utils.permission.MyPermissionsUtils

class MainActivityNoOpPermissionListener internal constructor() : MyPermissionsUtils.HavePermissionListener {
    override fun havePermission() {
    }
}
