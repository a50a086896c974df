/*
 * Login entry screen that offers one-tap login with the phone's own number, plus third-party,
 * password and code logins. The companion show() opens it only when a prefetched number exists,
 * and otherwise opens the password screen instead. init() watches the prefetch result and stores
 * it in mMobileStatus, which mobileLoginCheck() later reads to decide whether a tap can go ahead.
 * The one-tap path runs onePass for a token, then getRealPhone posts a signed form to turn the
 * token into a phone number, then calls register with that number. Every failure path calls
 * clearMobileLoginCache, which resets the status and starts a new prefetch.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.bz.ziti.diy.App
import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.loginAndVip.MD5Util
import com.bz.ziti.diy.loginAndVip.MobileLogin
import com.bz.ziti.diy.loginAndVip.model.MobileLoginCheckModel
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.sdk.Unicorn.base.module.manager.SDKManager
import java.util.UUID
import kotlinx.android.synthetic.main.login_activity_login_index.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 登录入口界面
 */
class LoginIndexActivity : LoginBaseActivity() {

    /**
     * Picks the screen from the shared MobileLogin state: it needs a non-null mobileLoginModel
     * with a non-empty mobile, and either screen gets the isBuy extra.
     */
    companion object {
        @JvmStatic
        fun show(context: Context?, isBuy: Boolean = false){
            //预获取失败，显示密码登录
            if (MobileLogin.getInstance().mobileLoginModel != null && MobileLogin.getInstance().mobileLoginModel.mobile.isNotEmpty()){
                context?.startActivity<LoginIndexActivity>("isBuy" to isBuy)
            }else{
                context?.startActivity<LoginPasswordActivity>("isBuy" to isBuy)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.login_activity_login_index
    }

    /**
     * Only the prefetch observer writes 1 or 2 here, and only clearMobileLoginCache sets it back
     * to 0.
     */
    private var mMobileStatus = 0//本机号码登录预获取   0未获取手机号 1获取手机号成功 2获取手机号失败
    override fun init() {
        initLogin()

        tvWelcome.text = "欢迎登录${getString(R.string.app_name)}"
        //预获取
        MobileLogin.getInstance().getPrefetchLive().observe(this, Observer {
            // A null emission is ignored, so the status keeps its earlier value.
            if (it == null){
                return@Observer
            }

            mMobileStatus = if (it.isPrefetchResult){
                //预取号成功
                1
            }else{
                //预取号失败
                2
            }
        })
        // Starts the prefetch; its outcome arrives through the observer registered just above.
        MobileLogin.getInstance().initQuickLogin()
        //显示预获取到的手机号
        tvMobile.text = MobileLogin.getInstance().mobileLoginModel.mobile
    }

    //登录入口按钮点击事件
    fun loginIndexBtnClick(v: View) {
        // A tap that comes too soon after the previous one is dropped without running any branch.
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        if (v === login_huawei) {
            //华为一键登录
            huaweiLogin()
        } else if (v === login_wechat) {
            //微信登录
            wechatLogin()
        } else if (v === login_mobile){
            //本机号码一键登录
            mobileLoginCheck()
        }else if (v === login_password) {
            //密码登录
            val intent = Intent(mContext, LoginPasswordActivity::class.java)
            intent.putExtra("isBuy", mIsBuy)
            // The password and code screens are both launched through mOtherLogin and carry the
            // same isBuy flag.
            mOtherLogin.launch(intent)
        } else if (v === login_other) {
            //验证码登录
            mOtherLogin.launch(Intent(mContext, LoginCodeActivity::class.java).putExtra("isBuy", mIsBuy))
        } else if (v === login_privacy_policy) {
            //隐私政策
            PrivacyActivity.showRule(mContext, 0)
        } else if (v === login_user_agreement) {
            //用户协议
            PrivacyActivity.showRule(mContext, 1)
        } else if (v === login_policy) {
            //勾选协议
            login_policy_agree.isSelected = !login_policy_agree.isSelected
            // The agreement state lives in isSelected, and the image only mirrors it;
            // mobileLoginCheck reads isSelected.
            if (login_policy_agree.isSelected) {
                login_policy_agree.setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                login_policy_agree.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }

    //顶部标题栏
    override fun getTopBar(): QMUITopBarLayout {
        return topBar
    }

    /**
     * After a successful login the scrip cache in MobileLogin is cleared.
     */
    override fun loginSuccess() {
        MobileLogin.getInstance().clearScripCache()
    }


    //本机号码一键登录
    private fun mobileLoginCheck() {
        //检查协议是否勾选
        if (!login_policy_agree.isSelected) {
            showNormalTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }

        // For example, with status 2 a tap shows the model's msg, or the fallback text if msg is
        // empty. It then resets the status to 0, so further taps show the wait tip until a new
        // prefetch reports back.
        when (mMobileStatus) {
            //预获取手机号中
            0 -> {
                showNormalTip(topBar, "正在获取本机号码, 请稍后")
            }
            //预获取手机号 成功
            1 -> {
                // The loading shown here is hidden by the error and cancel callbacks and by both
                // failure paths in getRealPhone.
                showLoading("正在登录")
                mobileLogin()
            }
            //预获取手机号 失败
            2 -> {
                val msg = MobileLogin.getInstance().mobileLoginModel.msg
                showNormalTip(topBar, msg.ifEmpty { "获取本机号码失败\n请检查移动数据是否开启" })
                clearMobileLoginCache()
            }
        }
    }

    //本机号码一键登录
    private fun mobileLogin() {
        MobileLogin.getInstance().onePass(object : QuickLoginTokenListener {
            //一键登录 成功
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")

                // The quick-login page is closed and the SDK connection released before the token
                // is sent off for checking.
                MobileLogin.getInstance().quitActivity()
                SDKManager.releaseConnect(App.getContext())

                getRealPhone(YDToken, accessCode)
            }

            //一键登录 失败
            override fun onGetTokenError(YDToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $msg")

                hideLoading()
                MobileLogin.getInstance().quitActivity()
                showNormalTip(topBar, msg.ifEmpty { "登陆失败" })
                // A token error also resets the status and restarts the prefetch.
                clearMobileLoginCache()
            }

            //取消 一键登录
            override fun onCancelGetToken() {
                // A cancel leaves mMobileStatus at 1, so the next tap goes straight back to
                // onePass.
                hideLoading()
                showNormalTip(topBar, "取消本机号码一键登录")
            }
        })
    }

    //清理本机号码登录缓存
    private fun clearMobileLoginCache(){
        // While the status is 0, one-tap login is blocked until the observer reports a new
        // prefetch result.
        mMobileStatus = 0
        SDKManager.releaseConnect(App.getContext())
        MobileLogin.getInstance().clearScripCache()
        MobileLogin.getInstance().initQuickLogin()
    }

    /**
     * The map holds the token, the access code, the ids, a timestamp in milliseconds and a nonce.
     * The nonce is a UUID with its 4 dashes removed, so 36 characters become 32. The signature is
     * computed over this map and added afterwards, so it is not part of what it signs.
     */
    private fun getRealPhone(token: String, accessCode: String){
        val map = mutableMapOf<String, String>()
        map["token"] = token
        map["accessToken"] = accessCode
        map["secretId"] = "YOUR_YIDUN_SECRET_ID"
        map["businessId"] = "YOUR_YIDUN_BUSINESS_ID"
        map["version"] = "v1"
        map["timestamp"] = System.currentTimeMillis().toString()
        map["nonce"] = UUID.randomUUID().toString().replace("-", "")
        RxHttp.postForm("https://ye.dun.163.com/v1/oneclick/check")
                .addAll(map)
                .add("signature", MD5Util.genSignature("YOUR_YIDUN_SECRET_KEY", map))
                .asClass(MobileLoginCheckModel::class.java)
                .to(RxLife.toMain(this))
                .subscribe({
                    // On code 200, the returned phone number is passed as the first three register
                    // arguments, with type "5". Any other code hides loading, resets the one-tap
                    // state and shows a retry tip.
                    if (it.code == 200){
                        it.data.phone.let {phone ->
                            register(phone, phone, phone, "5")
                        }
                    }else{
                        hideLoading()
                        clearMobileLoginCache()
                        System.out.println("${it.code}, ${it.msg}")
                        showNormalTip(topBar, "登录失败，请重试")
                    }
                }, {
                    // A network error hides loading and shows a tip but leaves mMobileStatus
                    // unchanged.
                    hideLoading()
                    showNormalTip(topBar, "网络异常，请重试！")
                })
    }
}
