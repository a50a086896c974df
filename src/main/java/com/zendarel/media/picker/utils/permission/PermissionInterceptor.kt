/*
 * Wraps an XXPermissions request so that, while the system request is pending, a popup at the top
 * explains why the permissions are needed, and so that special permissions can be preceded by a
 * tips dialog. launchPermissionRequest splits the permissions and either launches the request at
 * once with the popup, or shows the tips dialog first. The library then reports back through
 * grantedPermissionRequest, deniedPermissionRequest and finishPermissionRequest. mTitle is shared
 * mutable state: it is rewritten from the currently denied permissions before each dialog or
 * popup, and showPopupWindow reads it. A permanent denial opens a settings dialog that reopens
 * until the permissions are granted or the user declines.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.zendarel.media.picker.R
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions

/**
 * mTitle starts as the caller's title but is overwritten during each request; mContent stays fixed
 * and is the explanation shown in the popup and in both dialogs.
 */
class PermissionInterceptor(
    var mTitle: String,
    private val mContent: String,
) : OnPermissionInterceptor {

    override fun launchPermissionRequest(
        activity: Activity, allPermissions: List<String>, callback: OnPermissionCallback?,
    ) {
        // Marks a request as in progress; finishPermissionRequest clears it again.
        mRequestFlag = true
        val context: Context = activity


        // 获取被拒绝的权限列表
        val denied = XXPermissions.getDenied(context, allPermissions)

        val orientation: Int = activity.resources.configuration.orientation
        // 当前是否是竖屏
        val isPortrait: Boolean = orientation == Configuration.ORIENTATION_PORTRAIT
        // The title names only the permissions still denied, so already granted ones are not
        // listed again.
        mTitle = PermissionNameConvert.getPermissionString(denied.toMutableList())
        //声明特殊权限的集合
        val listSpecialPermission = ArrayList<String>()
        //声明普通权限的list
        val listPermission = ArrayList<String>()
        var isHaveSpecialPermission = false
        // 遍历权限过滤为申请特殊权限的集合，并记下是否有未授予的特殊权限
        for (permission in allPermissions) {
            // A permission goes to the special list if the library marks it special, or if it is
            // MANAGE_EXTERNAL_STORAGE below Android 11; every other permission counts as ordinary.
            if (XXPermissions.isSpecial(permission) || isManagerExternalStorage(permission)) {
                listSpecialPermission.add(permission)
            } else {
                listPermission.add(permission)
            }

            // Only an ungranted special permission sets the flag, and the pre-Android-11 storage
            // case is excluded, so that case alone never forces the tips dialog.
            if (XXPermissions.isSpecial(
                    permission
                ) && !XXPermissions.isGranted(context, permission)
                && !isManagerExternalStorage(permission)
            ) {
                isHaveSpecialPermission = true
            }
        }

        // The direct path needs no ungranted special permission, plus either portrait or no
        // special permission at all. For example, CAMERA with an already granted special
        // permission in landscape fails the test (not portrait, special list non-empty) and goes
        // to the dialog, while the same pair in portrait launches directly. Only the denied subset
        // is requested here.
        if (!isHaveSpecialPermission && (isPortrait || listSpecialPermission.isEmpty())) {
            launchPermissionAndShowPop(activity, ArrayList(denied), callback, mRequestFlag)
            return
        }
        // 否则先通过提示对话框申请特殊权限
        if (listSpecialPermission.isNotEmpty()) {
            PermissionTipsDialog.showDialog(context, mTitle, mContent,
                listener = object : PermissionTipsDialog.TipListener {
                    override fun doRightEvent(dialog: PermissionTipsDialog) {
                        dialog.dismiss()
                        // Special permissions are requested first, through this same interceptor,
                        // so its result hooks also run for them.
                        PermissionFragment.launch(
                            activity,
                            listSpecialPermission,
                            this@PermissionInterceptor,
                            object : OnPermissionCallback {
                                override fun onGranted(permissions: List<String>, all: Boolean) {
                                    // Ordinary permissions are requested, with the popup, only
                                    // after every special one is granted; if there are no ordinary
                                    // ones, the caller is told everything was granted.
                                    if (all) {
                                        if (listPermission.isNotEmpty()) {
                                            launchPermissionAndShowPop(
                                                activity,
                                                listPermission,
                                                callback
                                            )
                                        } else {
                                            callback?.onGranted(permissions, true)
                                        }
                                    } else {
                                        // A partial grant of the special permissions is passed on
                                        // as not-all, and the ordinary permissions are then never
                                        // requested.
                                        callback?.onGranted(permissions, false)
                                    }
                                }

                                override fun onDenied(permissions: List<String>, never: Boolean) {
                                    callback?.onDenied(permissions, never)
                                }
                            })
                    }

                    override fun doLeftEvent(dialog: PermissionTipsDialog) {
                        dialog.dismiss()
                        // Declining the dialog reports the special permissions as denied, not
                        // permanently, and nothing is requested.
                        callback?.onDenied(listSpecialPermission, false)
                    }

                })
        }
    }

    /**
     * Main-thread handler that delays the popup.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Created lazily on the first show and reused afterwards; isInitialized guards every access.
     */
    private lateinit var mPermissionPopup: PopupWindow
    private var mRequestFlag = false

    /**
     * 申请权限并且显示悬浮窗
     */
    private fun launchPermissionAndShowPop(
        activity: Activity, listPermission: ArrayList<String>, callback: OnPermissionCallback?, requestFlag: Boolean = true,
    ) {
        // The request goes through this interceptor, so its hooks see the outcome; the popup
        // follows 300 ms later, on top while the request is pending.
        PermissionFragment.launch(activity, listPermission, this, callback)
        mHandler.postDelayed({
            if (!requestFlag) {
                return@postDelayed
            }
            // No popup is shown over a finishing or destroyed activity.
            if (activity.isFinishing || activity.isDestroyed) {
                // Activity 已结束时不显示悬浮窗
                return@postDelayed
            }
            // The popup is anchored to the decor view at the top of the window.
            showPopupWindow(activity, activity.window.decorView as ViewGroup)
        }, 300)
    }


    /**
     * True only for the literal MANAGE_EXTERNAL_STORAGE string on API levels below 30
     * (VERSION_CODES.R); from Android 11 on it returns false, and the library's own isSpecial
     * check decides alone.
     */
    private fun isManagerExternalStorage(permission: String): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT

        // 安卓 11 以下的 MANAGE_EXTERNAL_STORAGE 权限
        return (sdkVersion < Build.VERSION_CODES.R
                && TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", permission))
    }

    override fun grantedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        grantedPermissions: List<String>,
        all: Boolean,
        callback: OnPermissionCallback?
    ) {
        // Passes the grant through unchanged; with no callback there is nobody to notify.
        if (callback == null) {
            return
        }
        callback.onGranted(grantedPermissions, all)
    }

    override fun deniedPermissionRequest(
        activity: Activity, allPermissions: List<String>, deniedPermissions: List<String>, never: Boolean, callback: OnPermissionCallback?,
    ) {
        // The caller hears of the denial first. A permanent denial (never) then also opens the
        // settings dialog, titled with the denied permissions, while a temporary denial only shows
        // a short toast.
        callback?.onDenied(deniedPermissions, never)
        if (never) {
            mTitle = PermissionNameConvert.getPermissionString(deniedPermissions.toMutableList())
            showPermissionSettingDialog(activity, allPermissions, deniedPermissions, callback)
            return
        }
        // 提示权限未授予
        val toast = Toast.makeText(activity, "未授予权限，会导致功能无法使用", Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun finishPermissionRequest(
        activity: Activity, allPermissions: List<String>, skipRequest: Boolean, callback: OnPermissionCallback?,
    ) {
        // Runs when the library ends the request; it clears the in-progress flag and removes the
        // explanation popup.
        mRequestFlag = false
        dismissPopupWindow()
    }

    private fun showPopupWindow(activity: Activity, decorView: ViewGroup) {
        // Built once: inflated against the decor view without attaching, full width, wrapped
        // height, transparent background, and dismissed by touches outside it.
        if (!this::mPermissionPopup.isInitialized) {
            val context: Context = activity
            // 设置内容视图
            val contentView: View = LayoutInflater.from(context)
                .inflate(R.layout.media_picker_popup_permission_description, decorView, false)
            // 创建悬浮窗口
            mPermissionPopup = PopupWindow(context)
            // 内容视图
            mPermissionPopup.contentView = contentView
            mPermissionPopup.width = ViewGroup.LayoutParams.MATCH_PARENT
            mPermissionPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // 动画效果
            mPermissionPopup.animationStyle = android.R.style.Animation_Dialog
            // 设置是否可触摸
            mPermissionPopup.isTouchable = true
            // 设置点击外部是否自动消失
            mPermissionPopup.isOutsideTouchable = true
            // 透明背景
            mPermissionPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The texts are set on every show, so a reused popup reflects the current mTitle.
        val titleView: TextView =
            mPermissionPopup.contentView.findViewById(R.id.mediaPicker_permission_title)
        val contentView: TextView =
            mPermissionPopup.contentView.findViewById(R.id.mediaPicker_permission_content)
        titleView.text = mTitle
        contentView.text = mContent

        mPermissionPopup.showAtLocation(decorView, Gravity.TOP, 0, 0)
    }


    internal fun dismissPopupWindow() {
        // Does nothing if the popup was never created or is not showing, so several paths can call
        // it unconditionally.
        if (!this::mPermissionPopup.isInitialized) {
            return
        }
        if (!mPermissionPopup.isShowing) {
            return
        }
        mPermissionPopup.dismiss()
    }

    /**
     * 授予权限失败，显示权限设置的弹窗
     */
    internal fun showPermissionSettingDialog(
        activity: Activity?, allPermissions: List<String>, deniedPermissions: List<String>, callback: OnPermissionCallback?,
    ) {
        // A null, finishing or destroyed activity gets no dialog.
        activity ?: return
        // 如果这个 Activity 已经销毁了，就不用再提示啦
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        // The message puts a fixed line, asking the user to grant the permissions by hand, before
        // the usual explanation.
        val message = "获取失败或被禁止，请手动授予权限。\n\n$mContent"
        PermissionTipsDialog.showDialog(activity, mTitle, message,
            listener = object : PermissionTipsDialog.TipListener {
                override fun doRightEvent(dialog: PermissionTipsDialog) {
                    dialog.dismiss()
                    // Opens the system settings page for the denied permissions; the outcome
                    // returns through the page callback.
                    XXPermissions.startPermissionActivity(activity, deniedPermissions,
                        object : OnPermissionPageCallback {
                            override fun onGranted() {
                                dismissPopupWindow()
                                // When the user returns with everything granted, the popup is
                                // cleared and the caller is told all requested permissions were
                                // granted.
                                callback?.onGranted(allPermissions, true)
                            }

                            override fun onDenied() {
                                // If some permissions are still denied, they are queried again and
                                // the dialog reopens titled with only those. It repeats until they
                                // are all granted or the user declines.
                                val reDeniedPermissions =
                                    XXPermissions.getDenied(activity, allPermissions)
                                mTitle = PermissionNameConvert.getPermissionString(reDeniedPermissions)
                                showPermissionSettingDialog(
                                    activity, allPermissions, reDeniedPermissions, callback
                                )
                            }
                        })
                }

                override fun doLeftEvent(dialog: PermissionTipsDialog) {
                    // Declining only closes the popup and the dialog. When the dialog came from
                    // deniedPermissionRequest, the caller has already received onDenied there.
                    dismissPopupWindow()
                    dialog.dismiss()
                }
            })
    }


}
