/*
 * Requests runtime permissions through XXPermissions for either an Activity or a Fragment, and
 * turns the library's result into a two-method listener. Each request gets a PermissionInterceptor
 * whose title names the requested permissions and whose content is the caller's objective. The two
 * overloads differ only in the host they pass to XXPermissions.with.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Activity
import androidx.fragment.app.Fragment
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.XXPermissions

object MyPermissionsUtils {

    @JvmStatic
    fun requestPermissionsTurn(
        activity: Activity, permissionObjective: String, listener: HavePermissionListener?, vararg permissions: String
    ) {
        // All requested permissions go through the interceptor, which decides whether a tips
        // dialog comes first; the title is built from every requested permission, and
        // permissionObjective becomes the explanatory text.
        XXPermissions.with(activity).permission(permissions)
            .interceptor(
                PermissionInterceptor(
                    PermissionNameConvert.getPermissionString(permissions.toMutableList()), permissionObjective
                )
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(granted: List<String>, all: Boolean) {
                    // havePermission fires only when all requested permissions were granted; a
                    // partial grant calls nothing from this method.
                    if (all) {
                        listener?.havePermission()
                    }
                }

                override fun onDenied(denied: List<String>, never: Boolean) {
                    // Any denial, permanent or not, maps to noPermission.
                    listener?.noPermission()
                }
            })
    }

    @JvmStatic
    fun requestPermissionsTurn(
        fragment: Fragment, permissionObjective: String, listener: HavePermissionListener?, vararg permissions: String
    ) {
        XXPermissions.with(fragment).permission(permissions)
            .interceptor(
                PermissionInterceptor(
                    PermissionNameConvert.getPermissionString(permissions.toMutableList()), permissionObjective
                )
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(granted: List<String>, all: Boolean) {
                    if (all) {
                        listener?.havePermission()
                    }
                }

                override fun onDenied(denied: List<String>, never: Boolean) {
                    listener?.noPermission()
                }
            })
    }

    interface HavePermissionListener {
        fun havePermission()

        /**
         * Has an empty default body, so an implementer that cares only about success overrides
         * havePermission alone.
         */
        fun noPermission() {}
    }


}
