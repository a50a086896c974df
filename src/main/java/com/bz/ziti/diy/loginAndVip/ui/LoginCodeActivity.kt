/*
 * Runs SMS-code login. Sending a code posts the mobile number to an SMS service. The returned
 * code, the number and the send time are kept in fields and in SharedPreferences, and the send
 * button stays disabled while a Handler ticks once a second through a 60-second wait. When the
 * screen reopens, init restores the saved values and resumes the countdown if under 60 seconds
 * have passed. Login calls register only when the typed number and code equal the stored ones, and
 * loginSuccess clears the saved time and code.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.loginAndVip.MD5Util
import com.bz.ziti.diy.loginAndVip.model.CodeLoginModel
import com.bz.ziti.diy.util.SharedPreferencesUtils
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife

import kotlin.random.Random

import rxhttp.wrapper.param.RxHttp

class LoginCodeActivity : LoginBaseActivity() {
    /**
     * Wall-clock millis of the last successful send. 0 means no countdown is running, and the
     * Handler resets it to 0 once 60 seconds have elapsed.
     */
    private var mTime: Long = 0L
    private var mMobile: String = ""
    /**
     * Code taken from the send response and compared with the user's input in loginCode. It is
     * empty until a send succeeds.
     */
    private var mCode: String = ""
    private lateinit var mSpUtils: SharedPreferencesUtils
    override fun getContentViewId(): Int {
        return R.layout.login_activity_login_code
    }

    override fun init() {
        initLogin()
        findViewById<TextView>(R.id.tvWelcome).text = "欢迎登录" + getString(R.string.app_name)
        // 恢复上次保存的手机号、发送时间和验证码
        mSpUtils = SharedPreferencesUtils(this, "LoginCodeW")
        mMobile = mSpUtils.getValue("mobile", "")
        mTime = mSpUtils.getValue("time", 0L)
        mCode = mSpUtils.getValue("code", "")
        findViewById<EditText>(R.id.login_mobile).setText(mMobile)
        val currentTimeMillis = System.currentTimeMillis()

        // Whole seconds since the last send, truncated by integer division. For example, a send 25
        // 400 ms ago gives 25, so the label reads "35s…" and the ticks resume.
        val time = (currentTimeMillis - mTime) / 1000
        if (mTime != 0L && time < 60) {
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).text = "${60 - time}s后重新获取"
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
            mCountDownHandler.start()
        }
    }

    /**
     * Counts down by recomputing elapsed time from mTime on every tick instead of decrementing a
     * counter. A late or missed message therefore never skews the displayed seconds. Using the
     * main looper keeps the view updates on the UI thread.
     */
    private val mCountDownHandler = @SuppressLint("HandlerLeak")

    object : Handler(Looper.getMainLooper()) {
        fun start() {
            sendEmptyMessageDelayed(257, 1000)
        }

        // Drops any pending tick so that no message reaches this activity after onDestroy.
        fun stop() {
            removeMessages(257)
        }

        override fun handleMessage(msg: Message) {
            val time = (System.currentTimeMillis() - mTime) / 1000
            println("time=$time")
            // Not calling start() here is what ends the self-rescheduling loop.
            if (time >= 60) {
                mTime = 0
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = true
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).text = "获取验证码"
            } else {
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).text = "${60 - time}s后重新获取"
                start()
            }
        }
    }

    /**
     * Single click handler that picks the action by comparing v with each view looked up by id.
     */
    fun loginCodeBtnClick(v: View) {
        // 防止快速点击
        if (NoFastClickUtils.isFastClick()) return
        when (v) {
            findViewById<QMUIAlphaTextView>(R.id.login_code_get) -> {
                // Consent is checked before the number is read, so an unticked box blocks sending
                // regardless of input.
                if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                    showNormalTip(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
                    return
                }
                // mMobile is the number sent to the service and the one loginCode later requires
                // the typed number to match.
                mMobile = findViewById<EditText>(R.id.login_mobile).text.toString()
                if (mMobile.isEmpty()) {
                    showNormalTip(findViewById(R.id.topBar), "请输入手机号码")
                    return
                }
                // Only the length is validated: any 11 characters pass.
                if (mMobile.length != 11) {
                    showNormalTip(findViewById(R.id.topBar), "手机号码有误")
                    return
                }
                getCode()
            }
            findViewById<QMUIAlphaTextView>(R.id.login_huawei) -> {
                huaweiLogin()
            }
            findViewById<QMUIAlphaTextView>(R.id.login_wechat) -> {
                wechatLogin()
            }
            findViewById<QMUIAlphaTextView>(R.id.login_password) -> {
                val intent = Intent(mContext, LoginPasswordActivity::class.java)
                intent.putExtra("isBuy", getMIsBuy())
                // The result returns through the base class's getMOtherLogin launcher.
                getMOtherLogin().launch(intent)
            }
            findViewById<QMUIAlphaTextView>(R.id.login) -> {
                loginCode()
            }
            findViewById<TextView>(R.id.login_privacy_policy) -> {
                PrivacyActivity.showRule(mContext, 0)
            }
            findViewById<TextView>(R.id.login_user_agreement) -> {
                PrivacyActivity.showRule(mContext, 1)
            }
            findViewById<LinearLayout>(R.id.login_policy) -> {
                val loginPolicyAgree = findViewById<ImageView>(R.id.login_policy_agree)
                // The checkbox state lives in isSelected, which is the flag both sending and login
                // test. The image only mirrors it.
                loginPolicyAgree.isSelected = !loginPolicyAgree.isSelected
                if (loginPolicyAgree.isSelected) {
                    loginPolicyAgree.setImageResource(R.mipmap.login_checkbox_sel)
                } else {
                    loginPolicyAgree.setImageResource(R.mipmap.login_checkbox_nor)
                }
            }
        }
    }

    private fun getCode() {
        showLoading("正在获取验证码")
        // nextDouble is in [0, 1), so the nonce is a six-digit number from 100000 to 999999. For
        // example, 0.5 gives 550000.
        val nonce = ((Random.nextDouble() * 900000 + 100000)).toInt().toString()
        // CurTime is sent in seconds, not millis.
        val currentTimeMillis = (System.currentTimeMillis() / 1000).toString()
        // The checksum combines the app secret with the same nonce and time that are sent as
        // headers.
        val sign = MD5Util.getCheckSum(
            getString(R.string.CodeAppSecret), nonce, currentTimeMillis
        )
        // RxLife.toMain delivers the parsed CodeLoginModel on the main thread and ties the
        // subscription to this activity's lifecycle.
        RxHttp.postForm("https://api.netease.im/sms/sendcode.action")
            .addHeader("AppKey", getString(R.string.CodeAppKey)).addHeader("Nonce", nonce)
            .addHeader("CurTime", currentTimeMillis).addHeader("CheckSum", sign)
            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid", getString(R.string.CodeTemplateId)).add("mobile", mMobile)
            .add("codeLen", 6)
            .asClass(CodeLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ data ->
                hideLoading()
                // 200 is treated as success, and obj carries the code that was sent.
                if (data.code == 200) {
                    showSuccessTip(findViewById(R.id.topBar), "验证码已发送")
                    mCode = data.obj
                    mTime = System.currentTimeMillis()
                    findViewById<QMUIAlphaTextView>(R.id.login_code_get).text = "60s后重新获取"
                    findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
                    mCountDownHandler.start()
                    // Persisting the values lets init restore the countdown and the expected code
                    // after the screen is reopened.
                    mSpUtils.putValue("time", mTime)
                    mSpUtils.putValue("code", mCode)
                    mSpUtils.putValue("mobile", mMobile)
                } else {
                    // desc is shown when present; otherwise msg is shown.
                    showNormalTip(findViewById(R.id.topBar), if (data.desc.isEmpty()) data.msg else data.desc)
                }
            }, { _ ->
                hideLoading()
                // Any request or parsing error ends up here, after the loading dialog is hidden.
                showNormalTip(findViewById(R.id.topBar), "网络异常，请重试！")
            })
    }

    private fun loginCode() {
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showNormalTip(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        val mobile = findViewById<EditText>(R.id.login_mobile).text.toString()
        if (mobile.isEmpty()) {
            showNormalTip(findViewById(R.id.topBar), "请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            showNormalTip(findViewById(R.id.topBar), "手机号码有误")
            return
        }
        val code = findViewById<EditText>(R.id.login_code).text.toString()
        if (code.isEmpty()) {
            showNormalTip(findViewById(R.id.topBar), "请输入短信验证码")
            return
        }
        // The number must also equal the one the code was sent to. An empty stored code cannot
        // match because empty input was rejected above.
        if (mCode == code && mMobile == mobile) {
            showLoading("正在登录")
            register(mobile, mobile, mobile, "6")
        } else {
            showNormalTip(findViewById(R.id.topBar), "验证码错误")
        }
    }

    override fun getTopBar(): QMUITopBarLayout {
        return findViewById(R.id.topBar)
    }

    override fun loginSuccess() {
        // The mobile number is kept so that the next visit prefills it. Clearing time and code
        // stops init from restarting the countdown or accepting the old code.
        mSpUtils.putValue("time", 0L)
        mSpUtils.putValue("code", "")
    }

    override fun onDestroy() {
        // Pending ticks are removed before the activity is torn down.
        mCountDownHandler.stop()
        super.onDestroy()
    }
}
