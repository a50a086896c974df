/*
 * Account-and-password login screen, sharing initLogin, the third-party logins, login and
 * mOtherLogin with LoginBaseActivity. A single click handler routes taps by comparing view
 * identity. It toggles the password visibility and the agreement checkbox, opens registration or
 * the policy pages, and starts a login. loginPassword checks the account, then the password, then
 * the agreement, and only if all three pass does it show loading and call login with type "1".
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlinx.android.synthetic.main.login_activity_login_password.*

/**
 * 登录密码界面
 */
class LoginPasswordActivity : LoginBaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.login_activity_login_password
    }
    //顶部标题栏
    override fun getTopBar(): QMUITopBarLayout {
        return topBar
    }

    override fun init() {
        initLogin()

        tvWelcome.text = "欢迎登录" + getString(R.string.app_name)
    }

    // Unlike the entry screen, this screen does no extra cleanup after a successful login.
    override fun loginSuccess() {
    }

    //登录密码按钮点击事件
    fun loginPasswordBtnClick(v: View) {
        // Taps arriving too soon after the previous one are dropped.
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        if (v === login_huawei) {
            //华为一键登录
            huaweiLogin()
        } else if (v === login_wechat) {
            //微信登录
            wechatLogin()
        }
        else if (v === login_password_op) {
            //切换密码的显示或隐藏
            login_password_op.isSelected = !login_password_op.isSelected
            // The selected state decides the mode: when selected the text is shown in plain form,
            // and otherwise it is masked.
            if (login_password_op.isSelected) {
                //显示
                login_password_op.setImageResource(R.mipmap.login_password_show)
                //切换为显示密码
                login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //隐藏
                login_password_op.setImageResource(R.mipmap.login_password_hide)
                //切换为隐藏密码
                login_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            //相应EditText显示焦点调整到末尾
            login_password.setSelection(login_password.length())
        } else if (v === login_turn_register) {
            //注册新用户
            val intent = Intent(mContext, RegisterActivity::class.java)
            intent.putExtra("isBuy", mIsBuy)
            // Registration is launched through the same mOtherLogin launcher as the other logins,
            // passing isBuy along.
            mOtherLogin.launch(intent)
        }  else if (v === login) {
            //登录
            loginPassword()
        } else if (v === login_privacy_policy) {
            //隐私政策
            PrivacyActivity.showRule(mContext, 0)
        } else if (v === login_user_agreement) {
            //用户协议
            PrivacyActivity.showRule(mContext, 1)
        } else if (v === login_policy) {
            //勾选协议
            login_policy_agree.isSelected = !login_policy_agree.isSelected
            if (login_policy_agree.isSelected) {
                login_policy_agree.setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                login_policy_agree.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }

    // The checks run in order, and only the first failing one shows a tip. A whitespace-only
    // account or password still passes, since only isEmpty is tested.
    private fun loginPassword() {
        //检查账号内容是否为空
        val username = login_account.text.toString()
        if (username.isEmpty()) {
            showNormalTip(topBar, "请输入账号")
            return
        }
        //检查密码内容是否为空
        val password = login_password.text.toString()
        if (password.isEmpty()) {
            showNormalTip(topBar, "请输入密码")
            return
        }

        //检查协议是否勾选
        if (!login_policy_agree.isSelected) {
            showNormalTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }

        showLoading("正在登录")

        // The raw account and password text are passed to login unchanged, with type "1".
        login(username, password, "1")
    }
}
