/*
 * Runs the account-and-password login screen and reports success back to whoever launched it. init
 * reads the isBuy extra, and onItemBtnClick routes taps on the login button, the agreement
 * checkbox and the two rule links. check validates the input and then hands off to login, which
 * posts the MD5-hashed password and handles the server reply on the main thread. On success it
 * saves the user, posts UserEvent, sets RESULT_OK and finishes, which lets a caller using a result
 * launcher react (MiddleActivity closes itself this way).
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View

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

import kotlinx.android.synthetic.main.login_activity_login.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.longToast
import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

class LoginActivity: BaseActivity() {
    /**
     * Read from the "isBuy" extra in init. When it is true and the logged-in user has isVip == 0,
     * a successful login also opens VipCenterActivity.
     */
    private var isBuy = false

    override fun getContentViewId(): Int = R.layout.login_activity_login

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)

        // Defaults to false when the launching Intent carries no "isBuy" extra.
        isBuy = intent.getBooleanExtra("isBuy",false)
    }

    /**
     * Compares the tapped view with the layout's views. A tap on any other view does nothing.
     */
    fun onItemBtnClick(v: View) {
        if(v==login){
            check()
        }else if(v==agreeLayout){
            // The selected state of agree is the only record of consent, and check reads it. The
            // image is swapped each time so it matches that state.
            agree.isSelected = !agree.isSelected
            if (agree.isSelected) {
                agree.setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                agree.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }else if(v==privateRule){
            // Opening either rule page also ticks the agreement box.
            agree.isSelected=true
            agree.setImageResource(R.mipmap.login_checkbox_sel)
            PrivacyActivity.showRule(this, PrivacyActivity.ShowPolicy)

        }else if(v==userRule){
            agree.isSelected=true
            agree.setImageResource(R.mipmap.login_checkbox_sel)
            PrivacyActivity.showRule(this, PrivacyActivity.ShowUserAgreement)
        }
    }

    /**
     * Runs the checks in a fixed order: account, then password, then agreement. The first one that
     * fails shows its tip and stops. isEmpty does not trim, so an input of only spaces passes.
     */
    private fun check() {
        val username = et_account.text.toString()
        if (username.isEmpty()) {
            showNormalTip(agreeLayout, "请输入账号")
            return
        }

        val password = et_password.text.toString()
        if (password.isEmpty()) {
            showNormalTip(agreeLayout, "请输入密码")
            return
        }

        if (!agree.isSelected) {
            showNormalTip(agreeLayout, "请阅读并勾选用户协议")
            return
        }

        login(username, password)
    }


    private fun login(username: String, pwd: String) {
        showLoading("正在登录...")
        // Only the hash is sent. The same hash, not the typed text, is stored on the saved user.
        val password = MD5Util.md5(pwd)
        RxHttp.postForm("api/dologin")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", password)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer {
                hideLoading()
                // Only code 200 counts as success. Any other code shows the server msg, or a
                // generic network tip when msg is empty.
                if (it.code == 200) {
                    longToast("登录成功")
                    val user = it.obj!!
                    user.password = password
                    UserManager.getInstance().saveUser(user)
                    // Lets EventBus subscribers refresh whatever user state they show.
                    EventBus.getDefault().post(UserEvent())
                    if (isBuy && user.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    // The RESULT_OK lets MiddleActivity's turnAccount callback finish that screen
                    // too, so going back skips it.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (TextUtils.isEmpty(it.msg)) {
                    showErrorTip(agreeLayout, "网络异常，请重试！")
                } else {
                    showErrorTip(agreeLayout, it.msg)
                }
            }, Consumer {
                hideLoading()
                // Covers request and parse failures. The server's msg is not available in this
                // branch.
                showErrorTip(agreeLayout, "登录失败")
            })
    }


    companion object {
        @JvmStatic
        fun show(context: Context, isBuy: Boolean): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("isBuy", isBuy)
            return intent
        }
    }

}
