/*
 * Shows the signed-in user's profile and membership state, and offers password change, VIP
 * purchase, logout and account deletion. Both display methods read UserManager's current user
 * afresh each time. init fills both once after registering the VIP launcher, and the launcher's
 * callback refreshes only the membership part, and only on RESULT_OK. Deletion goes through a
 * confirmation dialog before delAccount posts the request, and only a 200 reply logs the user out
 * and closes the screen.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.seldero.`in`.camera.R
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.VipConfig
import com.bz.ziti.diy.loginAndVip.ui.ChangePasswordActivity
import com.bz.ziti.diy.loginAndVip.model.AdConfigModel
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife

import kotlinx.android.synthetic.main.login_activity_userinfo.*

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

class UserActivity : BaseActivity() {

    /**
     * Registered in init, before the activity starts, as registerForActivityResult requires. It
     * stays null until then, which is why the launch uses a safe call.
     */
    private var turnVip: ActivityResultLauncher<Intent>? = null

    override fun getContentViewId(): Int {
        return R.layout.login_activity_userinfo
    }

    override fun init() {
        topBar.setTitle("个人中心")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        turnVip = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                updateVipInfo()
            }
        }
        updateUserInfo()
        updateVipInfo()
    }

    private fun updateUserInfo() {
        val user = UserManager.getInstance().curUser
        // A loginType of "1" shows the username and allows password change. Any other value,
        // including null, shows nickName and hides that option.
        if ("1" == user.loginType) {// 账户登录
            username.text = user.username
            nick.text = user.username
            changePassword.visibility = View.VISIBLE
        } else {
            username.text = user.nickName
            nick.text = user.nickName
            changePassword.visibility = View.GONE
        }
    }

    private fun updateVipInfo() {
        val user = UserManager.getInstance().curUser
        // Membership comes from UserManager.isVip, not from the user's own fields. A vipType of
        // "0" shows a long-term label instead of a day count.
        if (UserManager.getInstance().isVip) {
            continueVip.visibility = View.GONE
            vipState.text = "已开通会员"
            vipType.text = VipConfig.getVipLableByValue(user.vipType)
            if ("0" == user.vipType) {
                vipAvailableDays.text = "长期"
            } else {
                // If vipDay is empty, the whole day-limit row is hidden instead of showing a blank
                // value.
                if (TextUtils.isEmpty(user.vipDay)) {
                    limitDayLayout.visibility = View.GONE
                } else {
                    limitDayLayout.visibility = View.VISIBLE
                    vipAvailableDays.text = user.vipDay
                }
            }
        } else {
            continueVip.visibility = View.VISIBLE
            vipState.text = "未开通会员"
            vipType.text = "普通用户"
            // Non-members always show zero days, and limitDayLayout keeps whatever visibility it
            // had before.
            vipAvailableDays.text = "0"
        }
    }

    fun userBtnClick(view: View) {
        if (view == changePassword) {
            startActivity<ChangePasswordActivity>()
        } else if (view == continueVip) {
            turnVip?.launch(Intent(this@UserActivity, VipCenterActivity::class.java))
        } else if (view == loginOut) {
            // Logout only clears local state and makes no server call, unlike deletion.
            UserManager.getInstance().logOut()
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show()
            finish()
        } else if (view == delAccount) {
            showDelAccountDialog()
        }
    }

    private fun showDelAccountDialog() {
        // The title carries the full deletion warning. Only the second action calls delAccount,
        // and it dismisses the dialog first.
        QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("注销") { dialog, _ ->
                    dialog.dismiss()
                    delAccount()
                }
                .show()
    }

    private fun delAccount() {
        showLoading()
        // Sends the stored username and password field. For a login made through
        // LoginPasswordActivity, that field holds the MD5 hash set before saving.
        RxHttp.postForm("api/delAccount")
            .add("username", UserManager.getInstance().curUser.username)
            .add("appid", "YOUR_APP_ID")
            .add("password", UserManager.getInstance().curUser.password)
            .asClass(AdConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                // Only a 200 code logs out locally. Any other code, or a request error, leaves the
                // user signed in and shows the same retry tip.
                if (it.code == 200) {
                    UserManager.getInstance().logOut()
                    Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    showNormalTip(topBar, "注销失败，请重试")
                }
            }, {
                hideLoading()
                showNormalTip(topBar, "注销失败，请重试")
            })
    }

}
