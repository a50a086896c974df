/*
 * Handles account-and-password sign-in. The shared click handler toggles password visibility and
 * the policy checkbox, opens the policy pages, and sends the login button to loginPassword, which
 * validates input before login posts the form. The password is hashed with MD5Util before it is
 * sent, and on a 200 code the returned user gets that hash as its password and is saved through
 * UserManager. The selected state of login_policy_agree is the only record of consent and gates
 * every login attempt. mIsBuy is read from the launching intent in init and decides whether a
 * non-VIP user is sent on to VipCenterActivity.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import com.bz.ziti.diy.App
import com.seldero.`in`.camera.R
import com.seldero.`in`.camera.activity.PrivacyActivity
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.MD5Util
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.rxjava.rxlife.RxLife

import kotlinx.android.synthetic.main.login_activity_login_password.*

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

class LoginPasswordActivity : BaseActivity() {

    /**
     * True when the caller passed the "isBuy" extra; it is read only after a successful login.
     */
    private var mIsBuy = false

    override fun getContentViewId(): Int {
        return R.layout.login_activity_login_password
    }

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
        mIsBuy = intent.getBooleanExtra("isBuy", false)
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    /**
     * Works out which button was pressed by comparing the view with each widget, and a view that
     * matches none does nothing. The toggles keep their state in the views' selected flag, which
     * also picks the icon.
     */
    fun loginPasswordBtnClick(view: View) {

        if (view == login_password_op) {
            login_password_op.setSelected(!login_password_op.isSelected())

            if (login_password_op.isSelected()) {
                login_password_op.setImageResource(R.mipmap.login_password_show)
                login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                login_password_op.setImageResource(R.mipmap.login_password_hide)
                login_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method resets the cursor, so this moves it back to the
            // end of the text.
            login_password.setSelection(login_password.length())
        } else if (view == login_turn_code) {
            finish()
        } else if (view == login) {
            loginPassword()
        } else if (view == login_privacy_policy) {
            PrivacyActivity.showRule(mContext, PrivacyActivity.ShowPolicy)
        } else if (view == login_user_agreement) {
            PrivacyActivity.showRule(mContext, PrivacyActivity.ShowUserAgreement)
        } else if (view == login_policy) {
            login_policy_agree.setSelected(!login_policy_agree.isSelected())
            if (login_policy_agree.isSelected()) {
                login_policy_agree.setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                login_policy_agree.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }

    /**
     * The checks run in order: account, then password, then consent. The first one that fails
     * shows a tip and returns, so at most one message appears and no request is sent. Only a
     * zero-length string counts as empty, so spaces pass.
     */
    private fun loginPassword() {
        val username = login_account.text.toString()
        if (username.isEmpty()) {
            showNormalTip(topBar, "请输入账号")
            return
        }
        val password = login_password.text.toString()
        if (password.isEmpty()) {
            showNormalTip(topBar, "请输入密码")
            return
        }
        if (!login_policy_agree.isSelected) {
            showNormalTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        showLoading("正在登录")
        login(username, password)
    }

    private fun login(username: String, password: String) {

        // Only the hash is added to the form and stored; the plain password is never posted.
        val passwordMd5 = MD5Util.getPasswordMd5(password)

        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        RxHttp.postForm("api/dologin")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", passwordMd5)
            .add("loginType","1")
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getContext().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                if (it.code == 200) {
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = it.obj
                    // The hash is put on the user before saving, so later code that reads
                    // curUser.password gets the hash.
                    user.password = passwordMd5
                    UserManager.getInstance().saveUser(user)
                    // VipCenterActivity opens only in the purchase flow and only when isVip is 0.
                    // Every success still returns RESULT_OK and finishes this screen.
                    if (mIsBuy) {
                        if (user.isVip == 0) {
                            startActivity<VipCenterActivity>()
                        }
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // When the server sends no msg, a generic network-error tip is shown instead.
                    if (TextUtils.isEmpty(it.msg)) {
                        showNormalTip(topBar, "网络异常，请重试！")
                    } else {
                        showNormalTip(topBar, it.msg)
                    }
                }
            }, {
                // Network or parsing errors land here; hideLoading runs first so the loading
                // overlay is always removed.
                hideLoading()
                showNormalTip(topBar, "登录失败")
            })

    }
}
