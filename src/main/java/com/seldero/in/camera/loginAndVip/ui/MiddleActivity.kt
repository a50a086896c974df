/*
 * Runs the login entry screen: WeChat sign-in, plus links to the account register and login
 * screens. The account screens are opened through turnAccount, so when one returns RESULT_OK this
 * screen closes too. The WeChat path is a chain of callbacks: wechatLogin gets an auth code,
 * getLoginMsgFromWx exchanges it for openid and access_token, getLoginNickname fetches the user
 * info, and registerWechat registers the user. If the server answers that the account already
 * exists, registerWechat falls back to login. The loading indicator is shown once at the start of
 * the network chain and stays up until a branch that ends the chain hides it. Each successful end
 * saves the user, posts UserEvent and may open VipCenterActivity when isBuy is set and the user is
 * not VIP.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bz.ziti.diy.App
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity
import com.seldero.`in`.camera.activity.PrivacyActivity
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.model.UserEvent
import com.bz.ziti.diy.loginAndVip.LoginConfig
import com.bz.ziti.diy.loginAndVip.MD5Util
import com.bz.ziti.diy.loginAndVip.UserManager
import com.seldero.`in`.camera.loginAndVip.WechatLogin
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatLoginModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatUserInfo
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.rxjava3.functions.Consumer

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.login_activity_middle.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.longToast
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import rxhttp.wrapper.param.RxHttp

class MiddleActivity : BaseActivity() {
    /**
     * Assigned in init. Until then it is null, and the safe calls in onItemBtnClick skip the
     * launch silently.
     */
    private var turnAccount: ActivityResultLauncher<Intent>?=null
    private var isBuy = false

    override fun getContentViewId(): Int = R.layout.login_activity_middle

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)

        // Registers the app id with the WeChat SDK, so the SDK is set up before any login tap.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID")

        // When LoginConfig.PAYMODE is 2, the WeChat button is hidden. INVISIBLE keeps its space in
        // the layout.
        if(LoginConfig.PAYMODE==2){
            wechatLogin.visibility=View.INVISIBLE
        }
        isBuy = intent.getBooleanExtra("isBuy",false)

        // Example: LoginActivity succeeds, calls setResult(RESULT_OK) and finishes. This callback
        // then finishes MiddleActivity, so the user returns past both screens.
        turnAccount = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
           if(it.resultCode== RESULT_OK){
               finish()
           }
        }

    }

    /**
     * Only the WeChat path checks the agreement box here. LoginActivity runs its own agreement
     * check before logging in.
     */
    fun onItemBtnClick(v: View) {
        if (v == wechatLogin) {
            wechatLogin()
        }else if(v==register){
            turnAccount?.launch(RegisterActivity.show(this,isBuy))
        }else if(v==login){
            turnAccount?.launch(LoginActivity.show(this, isBuy))
        }else if(v==agreeLayout){
            agree.isSelected = !agree.isSelected
            if (agree.isSelected) {
                agree.setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                agree.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }else if(v==privateRule){
            agree.isSelected=true
            agree.setImageResource(R.mipmap.login_checkbox_sel)
            PrivacyActivity.showRule(this, PrivacyActivity.ShowPolicy)

        }else if(v==userRule){
            agree.isSelected=true
            agree.setImageResource(R.mipmap.login_checkbox_sel)
            PrivacyActivity.showRule(this, PrivacyActivity.ShowUserAgreement)
        }
    }


    private fun wechatLogin() {
        if (!agree.isSelected) {
            showNormalTip(agreeLayout, "请阅读并勾选用户协议")
            return
        }

        WechatLogin.init(this, "YOUR_WECHAT_APP_ID")
        WechatLogin.getInstance().wechatLogin(object : WechatLogin.WechatLoginResultCallBack {
            // The code is the WeChat auth code. The error and cancel branches only show a toast,
            // because loading has not been shown yet.
            override fun onSuccess(code: String) {
                getLoginMsgFromWx(code)
            }

            override fun onError() {
                longToast("登录失败")
            }

            override fun onCancel() {
                longToast("用户取消")
            }

        })
    }


    private fun getLoginMsgFromWx(code: String) {
        // This indicator stays up across getLoginNickname, registerWechat and login. Only the
        // failure branches, the errcode branch and the final outcomes call hideLoading.
        showLoading("正在登录...")
        // Uses the OAuth2 authorization_code grant to exchange the code for openid and
        // access_token.
        val requestUrl = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code
        )
        RxHttp.get(requestUrl).asClass(WechatLoginModel::class.java).to(RxLife.toMain(this)).subscribe(Consumer {
            // Keeps loading visible and moves on to the next request in the chain.
            getLoginNickname(it.openid, it.access_token)
        }, Consumer {
            hideLoading()
            toast("登录失败，请重试")
        })
    }


    private fun getLoginNickname(openid: String, accesssToken: String) {
        val requestUrl = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accesssToken, openid
        )
        RxHttp.get(requestUrl).asClass(WechatUserInfo::class.java).to(RxLife.toMain(this)).subscribe(Consumer {
            // The request itself succeeded here, but a non-empty errcode in the body still marks
            // the call as failed.
            if (!it.errcode.isNullOrEmpty()) {
                toast("登录失败，请重试")
                hideLoading()
                return@Consumer
            }
            registerWechat(userInfo = it)
        }, Consumer {
            hideLoading()
            toast("登录失败，请重试")
        })
    }


    private fun registerWechat(userInfo: WechatUserInfo) {
        // The openid is the username, and its MD5 hash is the password. Example: openid "abc" is
        // sent as username "abc" with pwd md5("abc"). So the same WeChat account always maps to
        // the same credentials.
        val password = MD5Util.md5(userInfo.openid)
        RxHttp.postForm("api/doRegister")
            .add("appid", "YOUR_APP_ID")
            .add("username", userInfo.openid)
            .add("pwd", password)
            .add("loginType", "2")
            .add("nickName", userInfo.nickname)
            .add("packageName", App.getContext().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer {
                // Code 200 finishes here. For code 1 (already registered), it calls login with the
                // openid as both username and raw password and leaves loading up for login to
                // hide. Any other code hides loading and shows the msg, or a network tip when msg
                // is empty.
                if (it.code == 200) {
                    hideLoading()
                    longToast("登录成功")
                    val user = it.obj!!
                    user.password = password
                    UserManager.getInstance().saveUser(user)
                    EventBus.getDefault().post(UserEvent())
                    if (isBuy&&user.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    // There is no setResult here: show() opens this screen with a plain
                    // startActivity, so no caller reads a result.
                    finish()
                } else if (it.code == 1) {
                    //该账号已经注册
                    login(userInfo.openid, userInfo.openid)
                } else {
                    hideLoading()
                    if (TextUtils.isEmpty(it.msg))
                        showErrorTip(agreeLayout, "网络异常，请重试！")
                    else showErrorTip(agreeLayout, it.msg)
                }
            }, Consumer {
                hideLoading()
                showErrorTip(agreeLayout, "网络异常，请重试！")
            })
    }


    private fun login(username: String, pwd: String) {
        // login hashes pwd itself. Passing the raw openid therefore produces the same md5(openid)
        // that registerWechat sent when registering.
        val password = MD5Util.md5(pwd)
        RxHttp.postForm("api/dologin")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", password)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer {
                // Hides the indicator that getLoginMsgFromWx showed at the start of the WeChat
                // chain.
                hideLoading()
                if (it.code == 200) {
                    longToast("登录成功")
                    val user = it.obj!!
                    user.password = password
                    UserManager.getInstance().saveUser(user)
                    EventBus.getDefault().post(UserEvent())
                    if (isBuy && user.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    finish()
                } else if (TextUtils.isEmpty(it.msg)) {
                    showErrorTip(agreeLayout, "网络异常，请重试！")
                } else {
                    showErrorTip(agreeLayout, it.msg)
                }
            }, Consumer {
                hideLoading()
                showErrorTip(agreeLayout, "登录失败")
            })
    }



    companion object {
        @JvmStatic
        fun show(context: Context?,  isBuy: Boolean) {
            if (context != null) {
                context.startActivity<MiddleActivity>(
                    "isBuy" to isBuy
                )
            }
        }
    }
}
