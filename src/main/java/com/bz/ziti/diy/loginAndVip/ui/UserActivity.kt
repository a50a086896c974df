/*
 * Shows the signed-in user's profile and membership status, and offers password change, membership
 * purchase, logout and account deletion. init sets up the top bar, registers a result launcher for
 * the membership screen, and fills both panels from the UserManager singleton. A successful return
 * from the membership screen refreshes only the membership panel. userBtnClick sends each tap to
 * its action after a shared fast-click guard. Deletion asks for confirmation first, then posts a
 * form whose result is handled on the main thread through RxLife, bound to this activity.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bz.ziti.diy.R
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.VipConfig
import com.bz.ziti.diy.loginAndVip.model.AdConfigModel
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.bz.ziti.diy.util.click.getLastClickTime
import com.bz.ziti.diy.util.click.setLastClickTime
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife

import kotlinx.android.synthetic.main.login_activity_userinfo.*

import rxhttp.wrapper.param.RxHttp

class UserActivity: BaseActivity() {
    /**
     * Stays null until init registers it, so a tap on continueVip before then does nothing because
     * of the safe call.
     */
    private var turnVip: ActivityResultLauncher<Intent>? = null
    override fun getContentViewId(): Int {
        return R.layout.login_activity_userinfo
    }

    override fun init() {
        topBar.setTitle("个人中心")
        val backIv: View = topBar.addLeftBackImageButton()
        // Ignore repeated taps on the back button within 200 ms
        backIv.setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            // For example, if the last click was at 1000 ms, a tap at 1150 ms is dropped and a tap
            // at 1250 ms closes the screen. A Checkable view skips the time check.
            if (currentClickTime - backIv.getLastClickTime() > 200 ||
                backIv is Checkable) {
                backIv.setLastClickTime(currentClickTime)
                finish()
            }
        }
        turnVip = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) {
            // Any other result code, such as a cancel or back press, leaves the membership panel
            // unchanged.
            if (it.resultCode == RESULT_OK) {
                updateVipInfo()
            }
        }
        updateUserInfo()
        updateVipInfo()
    }

    private fun updateUserInfo() {
        if (UserManager.getInstance().isLogin) {
            header.setImageResource(R.mipmap.ic_launcher)
        }
        else {
            header.setImageResource(R.mipmap.login_default_head)
        }
        val curUser = UserManager.getInstance().curUser
        // Putting the literal first makes the comparison false for a null loginType. Every value
        // except "1" shows nickName and hides the password option.
        if ("1" == (curUser.loginType)) {
            username.setText(curUser.username)
            nick.setText(curUser.username)
            changePassword.visibility = View.VISIBLE
        }
        else {
            username.setText(curUser.nickName)
            nick.setText(curUser.nickName)
            changePassword.visibility = View.GONE
        }
    }

    private fun updateVipInfo() {
        val curUser = UserManager.getInstance().curUser
        if (UserManager.getInstance().isVip) {
            continueVip.visibility = View.GONE
            vipState.setText("已开通会员")
            vipType.setText(VipConfig.getVipLableByValue(curUser.vipType))
            // Neither this branch nor the non-member branch sets limitDayLayout's visibility. It
            // keeps whatever state the layout or an earlier call gave it.
            if ("0" == curUser.vipType) {
                vipAvailableDays.setText("长期")
            }
            else {
                // A null or empty vipDay hides the whole days row instead of showing a blank
                // value.
                if (TextUtils.isEmpty(curUser.vipDay)) {
                    limitDayLayout.visibility = View.GONE
                }
                else {
                    limitDayLayout.visibility = View.VISIBLE
                    vipAvailableDays.setText(curUser.vipDay)
                }
            }
        }
        else {
            continueVip.visibility = View.VISIBLE
            vipState.setText("未开通会员")
            vipType.setText("普通用户")
            vipAvailableDays.setText("0")
        }
    }

    fun userBtnClick(view: View) {
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        // Views are matched by identity against the layout's views. A view that matches none of
        // them is ignored.
        if (view == changePassword) {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }
        else if (view == continueVip) {
            turnVip?.launch(Intent(this, VipCenterActivity::class.java))
        }
        else if (view == loginOut) {
            UserManager.getInstance().logOut()
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show()
            finish()
        }
        else if (view == delAccount) {
            showDelAccountDialog()
        }
    }

    private fun showDelAccountDialog() {
        QMUIDialog.MessageDialogBuilder(mContext)
            .setTitle("1.注销账号不是退出登录，注销后不可恢复。\n"
                    + "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n"
                    + "3.因您注销账号造成的会员权益损失，由用户个人承担。")
            .addAction("取消") { dialog, index ->
                dialog.dismiss()
            }
            .addAction("注销") { dialog, index ->
                dialog.dismiss()
                delAccount()
            }
            .show()
    }

    private fun delAccount() {
        showLoading()
        // The reply is parsed as AdConfigModel, and only its code is read.
        RxHttp.postForm("api/delAccount")
            .add("username", UserManager.getInstance().curUser.username)
            .add("appid", "YOUR_APP_ID")
            .add("password", UserManager.getInstance().curUser.password)
            .asClass(AdConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                // Only code 200 counts as success. On any other code, or on a request error, the
                // loading view is hidden, the same retry tip is shown, and the user stays signed
                // in.
                if (it.code == 200) {
                    UserManager.getInstance().logOut()
                    Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
                else {
                    showNormalTip(topBar, "注销失败，请重试")
                }
            }, {
                hideLoading()
                showNormalTip(topBar, "注销失败，请重试")
            })
    }
}
