/*
 * Runs a sign-up screen. Layout clicks go through onItemBtnClick. The register button calls check,
 * which validates the fields in order and stops at the first failure with a tip; register then
 * sends the MD5 of the password in a form post to api/doRegister. On code 200 the returned user is
 * saved with that hash and a UserEvent is posted. VipCenterActivity opens if the screen was
 * launched with isBuy and the user's isVip is 0, then the activity finishes with RESULT_OK.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.bz.ziti.diy.App
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity
import com.seldero.`in`.camera.activity.PrivacyActivity
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.model.UserEvent
import com.bz.ziti.diy.loginAndVip.MD5Util
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.rxjava.rxlife.RxLife

import io.reactivex.rxjava3.functions.Consumer

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.login_activity_register.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

class RegisterActivity : BaseActivity() {
    /**
     * Set once in init from the "isBuy" extra that show puts on the Intent; read only after a
     * successful registration.
     */
    private var isBuy = false

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.login_back,R.id.top_bar_left_image).setOnClickListener{
            finish()
        }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
        isBuy = intent.getBooleanExtra("isBuy", false)
    }

    //布局中注册按钮的点击回调
    fun registerBtnClick(v: View) = onItemBtnClick(v)

    /**
     * Matches v against the synthetic view references by identity, so a view not listed here does
     * nothing.
     */
    fun onItemBtnClick(v: View) {
        when (v) {
            register -> check()
            agreeLayout -> {//是否勾选协议
                // The selected state of agree is the consent flag that check reads, and the image
                // is switched to match it.
                agree.isSelected = !agree.isSelected
                if (agree.isSelected) {
                    agree.setImageResource(R.mipmap.login_checkbox_sel)
                } else {
                    agree.setImageResource(R.mipmap.login_checkbox_nor)
                }
            }
            privateRule -> {
                // Opening either policy page counts as agreeing and ticks the box without a
                // separate tap.
                agree.isSelected = true
                agree.setImageResource(R.mipmap.login_checkbox_sel)
                PrivacyActivity.showRule(this,PrivacyActivity.ShowPolicy)
            }
            userRule -> {
                agree.isSelected = true
                agree.setImageResource(R.mipmap.login_checkbox_sel)
                PrivacyActivity.showRule(this,PrivacyActivity.ShowUserAgreement)
            }
        }
    }

    /**
     * 判断账号是否合法
     */
    private fun check() {
        val account = et_account.text.toString()
        if (account.isEmpty()) {
            showNormalTip(agreeLayout,"请输入账号")
            return
        }
        // Only length is checked, so "abc12" (5 characters) is rejected and "abc123" passes
        // whatever its characters are.
        if (account.length < 6) {
            showNormalTip(agreeLayout,"账号的长度不能少于6个字符")
            return
        }
        val password = et_password.text.toString()
        if (password.isEmpty()) {
            showNormalTip(agreeLayout,"请输入密码")
            return
        }
        if (password.length < 6) {
            showNormalTip(agreeLayout,"密码的长度不能少于6个字符")
            return
        }
        val surePassword = et_password1.text.toString()
        // An empty confirmation is caught here, since the password is already known to be at least
        // 6 characters and so cannot equal it.
        if (password != surePassword) {
            showNormalTip(agreeLayout,"密码不一致")
            return
        }
        if (!agree.isSelected) {
            showNormalTip(agreeLayout,"请阅读并勾选用户协议")
            return
        }
        register(account, password)
    }

    /**
     * 注册
     */
    private fun register(name: String, pass: String) {
        showLoadingC("请稍后...")
        // Only this hash leaves the device, and the same hash is later stored on the saved user.
        val password = MD5Util.md5(pass)
        // RxLife.toMain delivers results on the main thread and ties the request to this
        // activity's lifecycle.
        RxHttp.postForm("api/doRegister")
            .add("appid", "YOUR_APP_ID")
            .add("username", name)
            .add("pwd", password)
            .add("loginType", "1")
            .add("packageName", App.getContext().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this@RegisterActivity))
            .subscribe(Consumer {
                // Hidden first so the loading dialog closes on every server reply.
                hideLoading()
                if (it.code == 200) {
                    Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show()
                    val loginUser = it.obj
                    // Overwrites whatever password field the server returned with the locally
                    // computed hash before saving.
                    loginUser.password = password
                    UserManager.getInstance().saveUser(loginUser)
                    EventBus.getDefault().post(UserEvent())
                    if (isBuy && loginUser.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (it.code == 1) {
                    showErrorTip(agreeLayout,"账号已存在")
                } else {
                    // Falls back to the generic network message when msg is null or empty.
                    if (TextUtils.isEmpty(it.msg)) {
                        showErrorTip(agreeLayout,"网络异常，请重试！")
                    } else {
                        showErrorTip(agreeLayout,it.msg)
                    }
                }
            }, Consumer {
                // Any failure in the request or in parsing the response into ApiModel ends here.
                hideLoading()
                showErrorTip(agreeLayout,"网络异常，请重试！")
            })
    }

    override fun getContentViewId(): Int {
        return R.layout.login_activity_register
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun show(context: Context, isBuy: Boolean): Intent {
            return Intent(context, RegisterActivity::class.java).putExtra("isBuy", isBuy)
        }
    }
}
