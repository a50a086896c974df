/*
 * Shared base for the login screens. Subclasses supply the top bar and a success hook, call
 * initLogin during setup, and then start Huawei, WeChat or account login. The Huawei and WeChat
 * sign-ins both end in register, which sends the third-party id as both username and password
 * together with login type "4" or "2". register falls back to login when the server answers code
 * 1. Every server success goes through onLoginSuccess, which saves the user, may open the VIP
 * center for a purchase flow, and finishes with RESULT_OK.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bz.ziti.diy.App
import com.bz.ziti.diy.R
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.LoginConfig
import com.bz.ziti.diy.loginAndVip.MD5Util
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatLoginModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatUserInfo
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.seldero.`in`.camera.loginAndVip.WechatLogin
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import rxhttp.wrapper.param.RxHttp

/**
 * 登录界面基类：华为、微信登录，账号登录与注册
 */
abstract class LoginBaseActivity : BaseActivity() {

    /**
     * Read from the "isBuy" intent extra in initLogin. When it is true, a user whose isVip is 0 is
     * sent to the VIP center after login.
     */
    @JvmField
    protected var mIsBuy = false

    //其他方式登录，登录成功后关闭当前界面
    @JvmField
    protected val mOtherLogin: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // When a child login screen returns RESULT_OK, this screen counts it as a login as
            // well, passes the result up and closes.
            if (it.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    //华为账号登录界面
    private val mHuaweiLogin: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Without result data there is nothing to parse, so the callback ends without showing
            // anything.
            if (it.data == null) return@registerForActivityResult
            val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(it.data)
            if (authAccountTask.isSuccessful) huaweiLoginSuccess(authAccountTask.result) else {
                // The failure is cast to ApiException to read its status code, and LoginConfig
                // turns that code into the text of the tip.
                val statusCode = (authAccountTask.exception as ApiException).statusCode
                showNormalTip(getTopBar(), "华为账号登录失败\n${LoginConfig.getHuaweiLoginStatuMsg(statusCode)}")
            }
        }

    fun getMIsBuy(): Boolean = mIsBuy

    fun getMOtherLogin(): ActivityResultLauncher<Intent> = mOtherLogin

    //顶部标题栏
    abstract fun getTopBar(): QMUITopBarLayout

    //登录成功
    abstract fun loginSuccess()

    override fun isStatusTextBlack(): Boolean = false

    /**
     * Call this after the content view is set, because it looks up the Huawei and WeChat buttons.
     * The Huawei button is shown only when the channel string is "huawei" and the device is a
     * Huawei device.
     */
    protected fun initLogin() {
        getTopBar().addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
            .setOnClickListener { finish() }
        getTopBar().updateBottomSeparatorColor(Color.TRANSPARENT)
        mIsBuy = intent.getBooleanExtra("isBuy", false)

        //华为账号登录
        findViewById<View>(R.id.login_huawei)?.visibility =
            if (getString(R.string.channel) == "huawei" && QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE
        //微信登录
        if ("YOUR_WX_APP_ID".isEmpty()) {
            // With an empty WeChat app id the WeChat entry is hidden. The ?. skips layouts that
            // have no such button.
            findViewById<View>(R.id.login_wechat)?.visibility = View.GONE
        } else {
            // Otherwise the app id is registered with the WeChat SDK before wechatLogin sends any
            // request.
            WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).registerApp("YOUR_WX_APP_ID")
        }
    }

    //检查协议是否勾选
    private fun isPolicyAgree(): Boolean {
        // Only an explicit false blocks login. A layout without the agreement view returns null
        // and passes the check.
        if (findViewById<View>(R.id.login_policy_agree)?.isSelected == false) {
            showNormalTip(getTopBar(), "请阅读并同意隐私政策和用户协议")
            return false
        }
        return true
    }

    //华为账号登录, 静默登录失败时打开华为登录界面
    protected fun huaweiLogin() {
        if (!isPolicyAgree()) return
        // The service is built from the default auth parameters and first tries silentSignIn,
        // which shows no UI.
        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        val service = AccountAuthManager.getService(this, authParams)
        service.silentSignIn()
            .addOnSuccessListener { huaweiLoginSuccess(it) }
            .addOnFailureListener {
                // If the silent attempt fails with an ApiException, the interactive Huawei screen
                // opens in full-screen mode and its result comes back through mHuaweiLogin. Any
                // other failure only shows a tip.
                if (it is ApiException) mHuaweiLogin.launch(service.signInIntent.apply { putExtra("intent.extra.isfullscreen", true) })
                else showNormalTip(getTopBar(), "华为账号登录失败")
            }
    }

    private fun huaweiLoginSuccess(authAccount: AuthAccount) {
        showLoading("正在登录")
        // The Huawei openId is sent as both username and password, and "4" is the login type used
        // for Huawei accounts.
        register(authAccount.displayName, authAccount.openId, authAccount.openId, "4")
    }

    //打开微信登录界面
    protected fun wechatLogin() {
        if (!isPolicyAgree()) return
        // WechatLogin is initialised before each request. The response that reaches it through
        // WXEntryActivity ends up in this callback.
        WechatLogin.init(this, "YOUR_WX_APP_ID")
        WechatLogin.getInstance().wechatLogin(object : WechatLogin.WechatLoginResultCallBack {
            override fun onSuccess(code: String) {
                getLoginMsgFromWx(code)
            }

            override fun onError() {
                showNormalTip(getTopBar(), "登录失败")
            }

            override fun onCancel() {
                showNormalTip(getTopBar(), "用户取消")
            }
        })
    }

    //通过code 获取 access_token,openid
    private fun getLoginMsgFromWx(code: String) {
        showLoading("正在登录")
        // First WeChat OAuth step: the authorization code is exchanged at the access_token
        // endpoint for an openid and an access token.
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code
        )
        // RxLife.toMain delivers the result on the main thread and binds the request to this
        // activity's lifecycle.
        RxHttp.get(url).asClass(WechatLoginModel::class.java).to(RxLife.toMain(this)).subscribe({
            getLoginNickname(it.openid, it.access_token)
        }, {
            hideLoading()
            showNormalTip(getTopBar(), "登录失败，请重试")
        })
    }

    private fun getLoginNickname(openid: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", accessToken, openid
        )
        // Second step: the access token fetches the user profile. A non-empty errcode in a
        // successful HTTP response still counts as a failure.
        RxHttp.get(url).asClass(WechatUserInfo::class.java).to(RxLife.toMain(this)).subscribe({
            if (!it.errcode.isNullOrEmpty()) {
                hideLoading()
                showNormalTip(getTopBar(), "登录失败，请重试")
            } else {
                // The WeChat openid is sent as both username and password with login type "2", and
                // the WeChat nickname becomes the account nickname.
                register(it.nickname, it.openid, it.openid, "2")
            }
        }, {
            hideLoading()
            showNormalTip(getTopBar(), "登录失败，请重试")
        })
    }

    //注册，账号已存在时登录
    protected fun register(nickName: String, username: String, password: String, loginType: String) {
        // The password is MD5-hashed before sending, and onLoginSuccess saves this hash with the
        // user. On code 1, login receives the raw password and hashes it again itself.
        val pwd = MD5Util.getPasswordMd5(password)
        RxHttp.postForm("api/doRegister")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", pwd)
            .add("loginType", loginType)
            .add("nickName", nickName)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getContext().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    onLoginSuccess(it, pwd)
                } else if (it.code == 1) {
                    login(username, password, loginType)
                } else {
                    hideLoading()
                    // Any other code shows the server message, or a generic network tip when the
                    // message is empty.
                    showNormalTip(getTopBar(), if (TextUtils.isEmpty(it.msg)) "网络异常，请重试！" else it.msg)
                }
            }, {
                hideLoading()
                showNormalTip(getTopBar(), "网络异常，请重试！")
            })
    }

    /**
     * Sends the same form as register without nickName. Only code 200 is treated as success.
     */
    protected fun login(name: String, password: String, loginType: String) {
        val pwd = MD5Util.getPasswordMd5(password)
        RxHttp.postForm("api/dologin")
            .add("appid", "YOUR_APP_ID")
            .add("username", name)
            .add("pwd", pwd)
            .add("loginType", loginType)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getContext().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    onLoginSuccess(it, pwd)
                } else {
                    hideLoading()
                    showNormalTip(getTopBar(), if (TextUtils.isEmpty(it.msg)) "网络异常，请重试！" else it.msg)
                }
            }, {
                hideLoading()
                showNormalTip(getTopBar(), "登录失败")
            })
    }

    /**
     * The loading view is hidden first. setResult must run before finish so that a caller waiting
     * on an activity result, such as mOtherLogin, receives RESULT_OK.
     */
    private fun onLoginSuccess(model: ApiModel, pwd: String) {
        hideLoading()
        loginSuccess()
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
        val user = model.obj
        // The saved password is the MD5 hash, not the raw value.
        user.password = pwd
        UserManager.getInstance().saveUser(user)
        // Example: if the screen was opened with isBuy=true and the server returns isVip 0, the
        // VIP center opens as this screen closes.
        if (mIsBuy && user.isVip == 0) {
            VipCenterActivity.show(mContext)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }
}
