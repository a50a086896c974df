/*
 * Presents the login choices and drives each one toward the app server. HMS account, WeChat OAuth
 * and one-tap mobile login each produce an identity, which register() posts to the server;
 * register() falls back to login() when the server returns code 1. The code-based screen is
 * launched separately, and its RESULT_OK closes this one too. Every path except that one first
 * requires the policy checkbox to be selected. mMobileStatus is fed by the prefetch LiveData and
 * gates the one-tap path, and clearMobileLoginCache() resets it and restarts prefetching.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.bz.ziti.diy.App
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.loginAndVip.ui.LoginCodeActivity
import com.seldero.`in`.camera.activity.PrivacyActivity
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.LoginConfig
import com.bz.ziti.diy.loginAndVip.MD5Util
import com.bz.ziti.diy.loginAndVip.MobileLogin.getInstance
import com.bz.ziti.diy.loginAndVip.UserManager
import com.seldero.`in`.camera.loginAndVip.WechatLogin
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.bz.ziti.diy.loginAndVip.model.MobileLoginCheckModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatLoginModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatUserInfo
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.rxjava.rxlife.RxLife
import com.sdk.Unicorn.base.module.manager.SDKManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.HashMap
import java.util.UUID

import kotlinx.android.synthetic.main.login_activity_login_index.*

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

class LoginIndexActivity : BaseActivity() {

    /**
     * Copied from the "isBuy" extra in init(); after a successful login, a true value combined
     * with isVip == 0 opens the VIP center before this screen closes.
     */
    private var mIsBuy = false
    /**
     * Written only by the prefetch observer and reset to 0 by clearMobileLoginCache();
     * mobileLoginCheck() branches on it.
     */
    private var mMobileStatus = 0 //0:还未请求到, 1:请求成功并判断可以一键登录, 2:请求成功并判断不能一键登录
    /**
     * Receives the result of the interactive HMS sign-in intent, which is launched only when
     * silent sign-in fails; like mOtherLogin, it is registered in init(), before the activity
     * starts, as the Activity Result API requires.
     */
    private lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>
    /**
     * Launches the code-based login screen; a RESULT_OK coming back from it finishes this activity
     * as well.
     */
    private lateinit var mOtherLogin: ActivityResultLauncher<Intent>

    override fun getContentViewId(): Int {
        return R.layout.login_activity_login_index
    }

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
            .setOnClickListener {
                finish()
            }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
        // Defaults to false when the extra is absent.
        mIsBuy = intent.getBooleanExtra("isBuy", false)


        //华为账号登录
        login_huawei.visibility = if (getString(R.string.channel) == "huawei" && QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE
        // A result with null data is ignored without any tip; otherwise the task is parsed and
        // either logs in or shows the message mapped from the HMS status code.
        mHuaweiLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.data == null) return@registerForActivityResult
            val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(it.data)
            if (authAccountTask.isSuccessful) huaweiLoginSuccess(authAccountTask.result) else {
                val statusCode = (authAccountTask.exception as ApiException).statusCode
                showNormalTip(topBar, "华为账号登录失败\n${LoginConfig.getHuaweiLoginStatuMsg(statusCode)}")
            }
        }

        //微信登录
        if ("YOUR_WX_APP_ID".isEmpty()) {
            login_wechat.visibility = View.GONE
        } else {
            val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
            wxApi.registerApp("YOUR_WX_APP_ID")
        }

        //手机号登录
        getInstance().prefetchLive.observe(this) {
            if (it == null) return@observe
            mMobileStatus = if (it.isPrefetchResult) 1 else 2
        }
        // Starts the prefetch that eventually feeds the observer above; clearMobileLoginCache()
        // calls it again to start over.
        getInstance().initQuickLogin()

        //其他方式登录
        mOtherLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) finish()
        }
    }

    fun loginIndexBtnClick(v: View) {
        // Matches the clicked view against the synthetic layout views, so only these seven views
        // trigger anything.
        when(v) {
            login_huawei -> huaweiLogin()
            login_wechat -> wechatLogin()
            login_mobile -> mobileLoginCheck()
            login_other -> mOtherLogin.launch(Intent(mContext, LoginCodeActivity::class.java).apply { putExtra("isBuy", mIsBuy) })
            login_privacy_policy -> PrivacyActivity.showRule(mContext, PrivacyActivity.ShowPolicy)
            login_user_agreement -> PrivacyActivity.showRule(mContext, PrivacyActivity.ShowUserAgreement)
            login_policy -> {
                // The checkbox state lives in the view's selected flag, which every login path
                // except login_other reads; the image is swapped to match it.
                login_policy_agree.isSelected = !login_policy_agree.isSelected
                if (login_policy_agree.isSelected) login_policy_agree.setImageResource(R.mipmap.login_checkbox_sel)
                else login_policy_agree.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }

    //华为账号登录, 静默登录失败时打开华为登录界面
    private fun huaweiLogin() {
        if (!login_policy_agree.isSelected) {
            showNormalTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        val service = AccountAuthManager.getService(this, authParams)
        // Silent sign-in is tried first. Only an ApiException failure launches the interactive
        // sign-in intent full-screen, with its result arriving through mHuaweiLogin; any other
        // failure just shows a tip.
        service.silentSignIn()
            .addOnSuccessListener { huaweiLoginSuccess(it) }
            .addOnFailureListener {
                if (it is ApiException) mHuaweiLogin.launch(service.signInIntent.apply { putExtra("intent.extra.isfullscreen", true) })
                else showNormalTip(topBar, "华为账号登录失败")
            }
    }

    //华为账号登录成功
    private fun huaweiLoginSuccess(authAccount: AuthAccount) {
        showLoading("正在登录")
        // The openId serves as both username and password, with the display name as nickname and
        // type "4"; the loading tip stays up until register() or login() ends.
        register(authAccount.displayName, authAccount.openId, authAccount.openId, "4")
    }

    //打开微信登录界面
    private fun wechatLogin() {
        if (!login_policy_agree.isSelected) {
            showNormalTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        // Init runs on every tap before the request. The code returned on success is exchanged in
        // getLoginMsgFromWx(), while error and cancel only show a tip.
        WechatLogin.init(this, "YOUR_WX_APP_ID")
        WechatLogin.getInstance().wechatLogin(object : WechatLogin.WechatLoginResultCallBack {
            override fun onSuccess(code: String) {
                getLoginMsgFromWx(code)
            }

            override fun onError() {
                showNormalTip(topBar, "登录失败")
            }

            override fun onCancel() {
                showNormalTip(topBar, "用户取消")
            }
        })
    }

    //通过code 获取 access_token,openid
    private fun getLoginMsgFromWx(code: String) {
        showLoading("正在登录")
        // Exchanges the authorization code for access_token and openid. On success the chain
        // continues in getLoginNickname() with the loading tip still shown; on failure the tip is
        // hidden.
        val getAccessTokenUrl = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code
        )
        RxHttp.get(getAccessTokenUrl).asClass(WechatLoginModel::class.java).to(RxLife.toMain(this)).subscribe({
            getLoginNickname(it.openid, it.access_token)
        }, {
            hideLoading()
            showNormalTip(topBar, "登录失败，请重试")
        })
    }

    private fun getLoginNickname(openid: String, access_token: String) {
        val getUserInfoUrl = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", access_token,
            openid
        )
        RxHttp.get(getUserInfoUrl).asClass(WechatUserInfo::class.java).to(RxLife.toMain(this)).subscribe({
            // A response with a non-empty errcode counts as a failure even though the HTTP call
            // succeeded. Otherwise openid becomes both username and password, and nickname becomes
            // the nickname, with type "2".
            if (it.errcode.isNullOrEmpty().not()) {
                hideLoading()
                showNormalTip(topBar, "登录失败，请重试")
            } else {
                register(it.nickname, it.openid, it.openid, "2")
            }
        }, {
            hideLoading()
            showNormalTip(topBar, "登录失败，请重试")
        })
    }

    //检查手机号登录
    private fun mobileLoginCheck() {
        if (!login_policy_agree.isSelected) {
            showNormalTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        // A tap while the status is 0 only tells the user to wait. Status 1 shows loading before
        // onePass. Status 2 reports the cached error and restarts prefetching, so a later tap can
        // succeed.
        when (mMobileStatus) {
            0 -> showNormalTip(topBar, "正在获取本机号码, 请稍后")

            1 -> {
                showLoading("正在登录")
                mobileLogin()
            }

            2 -> {
                //一键登录判断为"不可用" 弹出错误原因 并关闭预获取
                val mobileLoginModel = getInstance().mobileLoginModel
                // Falls back to a mobile-data hint when the SDK model's msg is empty.
                showNormalTip(
                    topBar, mobileLoginModel.msg.ifEmpty {
                    "获取本机号码失败\n请检查移动数据是否开启"
                })
                clearMobileLoginCache()
            }
        }
    }

    //一键登录
    private fun mobileLogin() {
        getInstance().onePass(object : QuickLoginTokenListener {
            override fun onGetTokenSuccess(token: String, accesscode: String) {
                //获取token成功 关闭当前界面
                println("MobileLogin: onGetTokenSuccess")
                // On success the quick-login page is closed and the SDK connection released before
                // the server-side check; loading stays up until getRealPhone() finishes.
                getInstance().quitActivity()
                SDKManager.releaseConnect(App.getContext())
                getRealPhone(token, accesscode)
            }

            override fun onGetTokenError(token: String, msg: String) {
                //获取token失败 关闭当前界面
                println("MobileLogin: onGetTokenError: $msg")
                hideLoading()
                getInstance().quitActivity()
                showNormalTip(topBar, msg.ifEmpty { "登陆失败" })
                // A failed token request clears the cache, so the next tap waits for a fresh
                // prefetch instead of reusing the failed one.
                clearMobileLoginCache()
            }

            // Cancelling leaves mMobileStatus and the cache alone, so tapping again retries
            // onePass directly.
            override fun onCancelGetToken() {
                hideLoading()
                showNormalTip(topBar, "取消本机号码一键登录")
            }
        })
    }

    //清除一键登录缓存
    private fun clearMobileLoginCache() {
        // Back to 0, so taps get the wait tip until the restarted prefetch reports again.
        mMobileStatus = 0
        SDKManager.releaseConnect(App.getContext())
        getInstance().clearScripCache()
        getInstance().initQuickLogin()
    }

    //由token获取真实手机号
    private fun getRealPhone(token: String, accesscode: String) {
        // The signature is computed over this map before "signature" itself is added, so it covers
        // every other field. The timestamp is epoch milliseconds, and the nonce is a UUID with its
        // four dashes removed, leaving 32 hex characters.
        val tmpMap: MutableMap<String, String> = HashMap()
        tmpMap["token"] = token
        tmpMap["accessToken"] = accesscode
        tmpMap["secretId"] = "YOUR_SECRET_ID"
        tmpMap["businessId"] = "YOUR_BUSINESS_ID"
        tmpMap["version"] = "v1"
        tmpMap["timestamp"] = "" + System.currentTimeMillis()
        tmpMap["nonce"] = UUID.randomUUID().toString().replace("-", "")
        val url = "https://ye.dun.163.com/v1/oneclick/check"
        RxHttp.postForm(url).addAll(tmpMap).add("signature", MD5Util.genSignature("YOUR_SECRET_KEY", tmpMap))
            .asClass(MobileLoginCheckModel::class.java).to(RxLife.toMain(this)).subscribe({
                // Code 200 yields the phone number, which is used as nickname, username and
                // password with type "5"; any other code drops the cache, so the next attempt
                // starts from a new prefetch.
                if (it.code == 200) {
                    register(it.data.phone, it.data.phone, it.data.phone, "5")
                } else {
                    hideLoading()
                    clearMobileLoginCache()
                    println("${it.code}, ${it.msg}")
                    showNormalTip(topBar, "登录失败，请重试")
                }
            }, {
                hideLoading()
                showNormalTip(topBar, "网络异常，请重试！")
            })
    }

    private fun register(nickName: String, username: String, password: String, loginType: String) {
        // The hashed password is what gets sent and, on success, stored on the saved user model;
        // the raw value is kept only to pass to login() on code 1.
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
                // On code 200 this hides loading, clears the quick-login cache, saves the user and
                // closes, first opening the VIP center when mIsBuy is set and isVip == 0. Code 1
                // hands the same raw credentials to login() with loading still shown. Any other
                // code shows the server msg or a network tip.
                if (it.code == 200) {
                    hideLoading()
                    getInstance().clearScripCache()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val userModel = it.obj
                    userModel.password = pwd
                    UserManager.getInstance().saveUser(userModel)
                    if (mIsBuy && userModel.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    finish()
                } else if (it.code == 1) {
                    login(username, password, loginType)
                } else {
                    hideLoading()
                    if (TextUtils.isEmpty(it.msg)) {
                        showNormalTip(topBar, "网络异常，请重试！")
                    } else {
                        showNormalTip(topBar, it.msg)
                    }
                }
            }, {
                hideLoading()
                showNormalTip(topBar, "网络异常，请重试！")
            })
    }

    private fun login(name: String, password: String, loginType: String) {
        // Hashes the raw password again, so callers must pass the unhashed value, as register()
        // does.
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
                // Loading is hidden first on every response. Success handling mirrors register(),
                // and any non-200 code only shows msg or a network tip, with no further retry.
                hideLoading()
                if (it.code == 200) {
                    getInstance().clearScripCache()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val userModel = it.obj
                    userModel.password = pwd
                    UserManager.getInstance().saveUser(userModel)
                    if (mIsBuy && userModel.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    finish()
                } else {
                    if (TextUtils.isEmpty(it.msg)) {
                        showNormalTip(topBar, "网络异常，请重试！")
                    } else {
                        showNormalTip(topBar, it.msg)
                    }
                }
            }, {
                hideLoading()
                showNormalTip(topBar, "登录失败")
            })
    }

    override fun isStatusTextBlack() = false

    companion object {
        @JvmStatic
        fun show(context: Context?, isBuy: Boolean) {
            // With a null context nothing is started; the flag arrives as the "isBuy" extra that
            // init() reads.
            context?.startActivity<LoginIndexActivity>("isBuy" to isBuy)
        }
    }
}
