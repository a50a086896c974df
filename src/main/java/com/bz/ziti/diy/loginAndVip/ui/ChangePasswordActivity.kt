/*
 * Lets a logged-in user change their password by entering the current password, a new one and a
 * confirmation, each with its own show/hide toggle. The change button runs local validation, then
 * posts MD5 hashes of the old and new passwords along with the current user's username. On a 200
 * reply, the user object the server returns is stored locally with the new hash and the screen
 * closes. Any other outcome shows a tip and leaves the screen open.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.graphics.Color
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.bz.ziti.diy.R
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.MD5Util
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.login_activity_change_password.*
import rxhttp.wrapper.param.RxHttp

class ChangePasswordActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.login_activity_change_password

    override fun init() {
        topBar.setTitle("修改密码")
        topBar.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
            .setOnClickListener { this.finish() }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
    }

    override fun isStatusTextBlack(): Boolean = false

    /**
     * Works out which view was tapped: the three eye toggles each flip their own field between
     * plain and masked text, and the change button starts validation.
     */
    fun changePasswordBtnClick(v: View) {
        if (v == login_password_op) {
            // The view's selected state holds the toggle's current mode, so each tap flips it and
            // picks the matching icon and transformation.
            login_password_op.isSelected = !login_password_op.isSelected
            if (login_password_op.isSelected) {
                login_password_op.setImageResource(R.mipmap.login_password_show)
                login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                login_password_op.setImageResource(R.mipmap.login_password_hide)
                login_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the caret back at the end of the text after the transformation is swapped.
            login_password.setSelection(login_password.length())
        } else if (v == login_password_op1) {
            login_password_op1.isSelected = !login_password_op1.isSelected
            if (login_password_op1.isSelected) {
                login_password_op1.setImageResource(R.mipmap.login_password_show)
                login_password1.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                login_password_op1.setImageResource(R.mipmap.login_password_hide)
                login_password1.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            login_password1.setSelection(login_password1.length())
        } else if (v == login_password_op2) {
            login_password_op2.isSelected = !login_password_op2.isSelected
            if (login_password_op2.isSelected) {
                login_password_op2.setImageResource(R.mipmap.login_password_show)
                login_password2.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                login_password_op2.setImageResource(R.mipmap.login_password_hide)
                login_password2.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            login_password2.setSelection(login_password2.length())
        } else if (v == change) {
            check()
        }
    }

    /**
     * Checks run in order and stop at the first failure with a tip: current password present, new
     * password present, new password at least 6 characters, then confirmation equal to the new
     * password. For example, a five-character new password such as "abc12" stops at the length
     * check, so the confirmation is never compared.
     */
    private fun check() {
        val pass = login_password.text.toString()
        if (pass.isEmpty()) {
            showNormalTip(topBar, "请输入当前密码")
            return
        }
        val pass1 = login_password1.text.toString()
        if (pass1.isEmpty()) {
            showNormalTip(topBar, "请输入新密码")
            return
        }
        if (pass1.length < 6) {
            showNormalTip(topBar, "新密码的长度不能少于6个字符")
            return
        }
        if (login_password2.text.toString() != pass1) {
            showNormalTip(topBar, "密码不一致")
            return
        }
        update(pass, pass1)
    }

    private fun update(pass: String, pass1: String) {
        showLoading("请稍后...")
        // The new hash is kept in a variable because it is sent to the server and also written
        // into the saved user.
        val newPassMd5 = MD5Util.getPasswordMd5(pass1)
        RxHttp.postForm("api/updatePsw")
            .add("appid", "YOUR_APP_ID")
            .add("username", UserManager.getInstance().curUser.username)
            .add("oldPsw", MD5Util.getPasswordMd5(pass))
            .add("newPsw", newPassMd5)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ apiModel: ApiModel ->
                hideLoading()
                if (apiModel.code == 200) {
                    Toast.makeText(this@ChangePasswordActivity, "密码修改成功", Toast.LENGTH_SHORT)
                        .show()
                    // The returned user gets the new hashed password before it is saved, so the
                    // stored copy matches the changed credentials.
                    val user = apiModel.obj
                    user.password = newPassMd5
                    UserManager.getInstance().saveUser(user)
                    finish()
                } else {
                    // A non-200 reply with an empty message falls back to a generic network-error
                    // tip.
                    if (TextUtils.isEmpty(apiModel.msg)) {
                        showNormalTip(topBar, "网络异常，请重试！")
                    } else {
                        showNormalTip(topBar, apiModel.msg)
                    }
                }
            }) {
                // A failed request also hides the loading dialog, so the spinner never stays up.
                hideLoading()
                showNormalTip(topBar, "密码修改失败")
            }
    }
}
