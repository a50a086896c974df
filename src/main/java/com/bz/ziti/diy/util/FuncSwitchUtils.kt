/*
 * Decides whether a non-VIP user may use a paid feature by combining the user's VIP state, a
 * per-feature use count stored in shared preferences and a switch configuration sent by the
 * server. getSwitchValue loads that configuration into shared state, which the VIP switch and pay
 * getters read; until it arrives they fall back to defaults. refreshUserStatus asks the server for
 * the VIP flag and, when it differs from UserManager, updates it and shows one of two dialogs. The
 * check methods start that refresh but decide using the VIP state held at the moment of the call.
 */
package com.bz.ziti.diy.util

import android.app.Dialog

import com.blankj.utilcode.util.ActivityUtils
import com.bz.ziti.diy.App
import com.bz.ziti.diy.R
import com.bz.ziti.diy.dialog.VipExpireDialog
import com.bz.ziti.diy.entity.SwitchSetData
import com.bz.ziti.diy.entity.SwitchSetModel
import com.bz.ziti.diy.entity.event.EventBusBean
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp

object FuncSwitchUtils {
    const val funcEdit = "Edit"
    private const val spName = "FuncSwitchConfig"
    private const val spUseCount = "FuncUseCount"
    private const val freeUseCount = 1

    /**
     * Shared by both dialogs, so at most one of them is open at a time; it is cleared only from a
     * dialog's button callback.
     */
    var isShowVipExpireDialog = false
    /**
     * Stays null until getSwitchValue succeeds with code 200, so the VIP switch reads false and
     * the pay getters return ""/1/1.
     */
    private var switchSetData: SwitchSetData? = null

    @JvmOverloads
    @JvmStatic
    fun canUseByPosition(position: Int, freeCount: Int = 2): Boolean {
        // The refresh is asynchronous, so its result only affects later calls.
        refreshUserStatus()
        if (UserManager.getInstance().isVip) {
            return true
        }
        // With the default freeCount of 2, positions 0 and 1 are free and position 2 is locked.
        return position < freeCount
    }

    @JvmStatic
    fun canUse(funName: String): Boolean {
        refreshUserStatus()
        if (UserManager.getInstance().isVip) {
            return true
        }
        val funCount = initSpUtils().getValue("$spUseCount$funName", 0)
        // Free only while the server switch is off and the stored count is below 1. A count of 0
        // gives true; after one addUseCount the count is 1 and the result is false.
        return !(isOpenVipSwitch() || funCount >= freeUseCount)
    }

    @JvmStatic
    fun addUseCount(funName: String) {
        if (UserManager.getInstance().isVip) return
        val helper = initSpUtils()
        // Uses are counted only while the switch is off. When the switch is on, canUse already
        // refuses non-VIP users.
        if (!isOpenVipSwitch()) {
            helper.putValue("$spUseCount$funName", helper.getValue("$spUseCount$funName", 0) + 1)
        }
    }

    private fun isOpenVipSwitch(): Boolean {
        // A missing configuration counts as the switch being off.
        return switchSetData?.if_need_vip ?: false
    }

    fun getPayReferer(): String {
        return switchSetData?.payReferer ?: ""
    }

    fun getPayMethod(): Int {
        return switchSetData?.payMethod ?: 1
    }

    fun getWeChatPayMethod(): Int {
        return switchSetData?.wxPayMethod ?: 1
    }

    private fun initSpUtils(): SharedPreferencesUtils {
        return SharedPreferencesUtils(App.getContext(), spName)
    }

    @JvmStatic
    fun getSwitchValue() {
        RxHttp.postForm("api/switch/getSwitchValueByParam")
            .add("appid", "YOUR_APP_ID")
            .add("channel", App.getContext().getString(R.string.channel))
            .add("versionCode", 350)
            .add("userId", UserManager.getInstance().userId)
            .add("packageName", "com.seldero.in.camera")
            .asClass(SwitchSetModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Any other code leaves the previous configuration in place and posts no event.
                if (it.code == 200) {
                    switchSetData = it.data
                    EventBus.getDefault().post(EventBusBean(99996))
                }
            }
    }

    @JvmStatic
    fun refreshUserStatus() {
        RxHttp.postForm("api/userIsVip")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.code == 200) {
                    val userInfoBean = it.obj
                    // Acts only when the server flag disagrees with the local state, so repeated
                    // refreshes with an unchanged status show no dialog.
                    if (UserManager.getInstance().isVip && userInfoBean.isVip == 0) {
                        UserManager.getInstance().deleteUserVip()
                        FuncSwitchUtils.showVipExpireDialog()
                    } else if (!UserManager.getInstance().isVip && userInfoBean.isVip == 1) {
                        UserManager.getInstance().refreshUserVip(userInfoBean)
                        FuncSwitchUtils.showVipResultTipsDialog()
                    }
                } else if (it.code == -1) {
                    UserManager.getInstance().deleteUserVip()
                }
            }
    }

    @JvmStatic
    fun showVipResultTipsDialog() {
        if (!FuncSwitchUtils.isShowVipExpireDialog) {
            isShowVipExpireDialog = true
            // The dialog attaches to whichever activity is on top when the server response
            // arrives.
            val mContext = ActivityUtils.getTopActivity()
            VipExpireDialog(
                mContext,
                R.drawable.btn_dialog_positive,
                mContext.getString(R.string.text_vip_result_tips),
                "刷新结果"
            ) { position: Int, dialog: Dialog ->
                FuncSwitchUtils.isShowVipExpireDialog = false
                dialog.dismiss()
                // Listeners receive code 99998 after the user taps the button.
                EventBus.getDefault().post(EventBusBean(99998))
            }.show()
        }
    }

    @JvmStatic
    fun showVipExpireDialog() {
        if (!FuncSwitchUtils.isShowVipExpireDialog) {
            FuncSwitchUtils.isShowVipExpireDialog = true
            val mContext = ActivityUtils.getTopActivity()
            VipExpireDialog(
                mContext,
                R.drawable.btn_dialog_positive,
                "您的会员已失效，请重新开通",
                "开通会员"
            ) { position: Int, dialog: Dialog ->
                FuncSwitchUtils.isShowVipExpireDialog = false
                // The dialog opens the VIP centre from the same activity it was shown on.
                VipCenterActivity.show(mContext)
            }.show()
        }
    }
}
