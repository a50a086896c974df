/*
 * Registers a new account from a username and password form. registerBtnClick handles clicks on
 * all of the screen's controls. check validates the fields in a fixed order and stops at the first
 * failure with a tip on the top bar, and register posts the hashed password to the server. On
 * success the returned user, holding the hashed password, is saved through UserManager, and the
 * VIP centre may open if the screen was started for a purchase. The activity then finishes with
 * RESULT_OK. The Huawei and WeChat buttons go to the base class's huaweiLogin and wechatLogin.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.content.Context
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bz.ziti.diy.App
import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.loginAndVip.MD5Util
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class RegisterActivity : LoginBaseActivity() {
    /**
     * Read from the "isBuy" extra in init and consulted only in register's success callback.
     */
    private var isBuy = false
    override fun getContentViewId(): Int {
        return R.layout.login_activity_register
    }

    override fun getTopBar(): QMUITopBarLayout {
        return findViewById(R.id.topBar)
    }

    override fun isStatusTextBlack(): Boolean {
        return true
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("账号注册")
        initLogin()
        isBuy = intent.getBooleanExtra("isBuy", false)
    }

    /**
     * Left empty, so the base-class login success hook does nothing on this screen.
     */
    override fun loginSuccess() {}

    /**
     * Shared click handler: NoFastClickUtils first drops rapid repeat clicks, then the clicked
     * view is matched by identity against each control in turn, and a view that matches none is
     * ignored.
     */
    fun registerBtnClick(v: View) {
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        if (v === findViewById<View>(R.id.login_huawei)) {
            huaweiLogin()
        } else if (v === findViewById<View>(R.id.login_wechat)) {
            wechatLogin()
        } else if (v === findViewById<View>(R.id.passwordOp)) {
            // Flips the selected flag and uses it to pick both icon and transformation: selected
            // shows the password in plain text, unselected masks it.
            findViewById<QMUIAlphaImageButton>(R.id.passwordOp).isSelected =
                !findViewById<QMUIAlphaImageButton>(R.id.passwordOp).isSelected
            if (findViewById<QMUIAlphaImageButton>(R.id.passwordOp).isSelected) {
                findViewById<QMUIAlphaImageButton>(R.id.passwordOp).setImageResource(R.mipmap.login_password_show)
                //密码可见
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.passwordOp).setImageResource(R.mipmap.login_password_hide)
                //密码不可见
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor after the last character once the transformation has been swapped.
            findViewById<EditText>(R.id.et_password)
                .setSelection(findViewById<EditText>(R.id.et_password).length())
        } else if (v === findViewById<View>(R.id.password1Op)) {
            findViewById<QMUIAlphaImageButton>(R.id.password1Op).isSelected =
                !findViewById<QMUIAlphaImageButton>(R.id.password1Op).isSelected
            if (findViewById<QMUIAlphaImageButton>(R.id.password1Op).isSelected) {
                findViewById<QMUIAlphaImageButton>(R.id.password1Op).setImageResource(R.mipmap.login_password_show)
                //密码可见
                findViewById<EditText>(R.id.et_password1).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.password1Op).setImageResource(R.mipmap.login_password_hide)
                //密码不可见
                findViewById<EditText>(R.id.et_password1).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            findViewById<EditText>(R.id.et_password1)
                .setSelection(findViewById<EditText>(R.id.et_password1).length())
        } else if (v === findViewById<QMUIAlphaTextView>(R.id.register)) {
            check()
        } else if (v === findViewById<TextView>(R.id.login_privacy_policy)) {
            PrivacyActivity.showRule(mContext, 0)
        } else if (v === findViewById<TextView>(R.id.login_user_agreement)) {
            PrivacyActivity.showRule(mContext, 1)
        } else if (v === findViewById<View>(R.id.login_policy)) {
            // The agreement checkbox is an ImageView whose selected flag is the agreed state that
            // check reads before allowing registration.
            findViewById<ImageView>(R.id.login_policy_agree).isSelected =
                !findViewById<ImageView>(R.id.login_policy_agree).isSelected
            if (findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }

    /**
     * The first failing rule shows its tip and returns. For example, account "abc12" has only 5
     * characters and fails the length check before the password is read.
     */
    private fun check() {
        val acc = findViewById<EditText>(R.id.et_account).text.toString()
        if (acc.isEmpty()) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入账号")
            return
        }
        if (acc.length < 6) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "账号的长度不能少于6个字符")
            return
        }
        val pass = findViewById<EditText>(R.id.et_password).text.toString()
        if (pass.isEmpty()) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入密码")
            return
        }
        if (pass.length < 6) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "密码的长度不能少于6个字符")
            return
        }
        val pass1 = findViewById<EditText>(R.id.et_password1).text.toString()
        // Compared exactly, so a trailing space in only one field counts as a mismatch.
        if (pass != pass1) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "密码不一致")
            return
        }
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请阅读并勾选用户协议")
            return
        }
        register(acc, pass)
    }

    /**
     * Shows a loading dialog and posts the registration form; RxLife.toMain delivers the result on
     * the main thread, tied to this activity's lifecycle.
     */
    private fun register(username: String, password: String) {
        showLoading("请稍后...")
        // The hash, not the typed password, is sent as pwd and later stored on the saved user.
        val pass = MD5Util.getPasswordMd5(password)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", pass)
            .add("loginType", 1.toString())
            .add("packageName", App.getContext().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                // Code 200 means success and code 1 means the account already exists. Any other
                // code shows the server's message, or a generic network error when that message is
                // empty.
                if (it.code == 200) {
                    val toast = Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT)
                    toast.show()
                    // The saved user keeps the same hashed value that was sent to the server.
                    it.obj.password = pass
                    //保持用户
                    UserManager.getInstance().saveUser(it.obj)
                    // The VIP centre opens only in the purchase flow and only when the new account
                    // is not VIP (isVip == 0).
                    if (isBuy && it.obj.isVip == 0) {
                        VipCenterActivity.show(mContext)
                    }
                    // Tells a caller that started this screen for a result that registration
                    // succeeded.
                    setResult(RESULT_OK)
                    finish()
                } else if (it.code == 1) {
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "账号已存在")
                } else if (TextUtils.isEmpty(it.msg)) {
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！")
                } else {
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), it.msg)
                }
            }, {
                // Any request or parsing error hides the loading dialog and shows the generic
                // network error.
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！")
            })
    }

    companion object {
        /**
         * Starts the screen with the isBuy extra that init reads; a null context does nothing.
         */
        @JvmStatic
        fun show(context: Context?, isBuy: Boolean) {
            if (context != null) {
                context.startActivity<RegisterActivity>("isBuy" to isBuy)
            }
        }
    }
}
