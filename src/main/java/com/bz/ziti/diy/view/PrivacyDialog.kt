/*
 * First-run consent dialog. showPrivacy checks a boolean in the "privacy" preferences file. If the
 * user has not agreed, it shows a non-cancelable dialog whose text links to the user agreement and
 * the privacy policy. Agreeing saves the flag and then calls the listener. Refusing dismisses the
 * dialog first and then notifies the listener. A static reference to the showing dialog stops a
 * second call for the same activity from stacking another copy.
 */
package com.bz.ziti.diy.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.PrivacyActivity

/**
 * 首次启动的用户协议和隐私政策弹窗，同意后不再弹出
 */
class PrivacyDialog(private val activity: Activity, private val mListener: OnClickBottomListener) :
    Dialog(activity, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        // Back presses and outside taps are both disabled, so only the two buttons leave the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val message = findViewById<TextView>(R.id.message)
        message.text = SpanUtils()
            .append("感谢您使用本应用！请您在使用前仔细阅读").append("《用户协议》").setClickSpan(ruleSpan(PrivacyActivity.ShowUserAgreement))
            .append("和").append("《隐私政策》").setClickSpan(ruleSpan(PrivacyActivity.ShowPolicy))
            .append("，点击同意即表示您已阅读并同意全部条款。").create()
        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the tap color.
        message.movementMethod = LinkMovementMethod.getInstance()
        message.highlightColor = Color.TRANSPARENT
        findViewById<View>(R.id.positive).setOnClickListener {
            // The flag is saved here but the dialog is not dismissed. Closing it is left to the
            // listener, which receives this dialog.
            activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREE, true).apply()
            mListener.onPositiveClick(this)
        }
        findViewById<View>(R.id.negtive).setOnClickListener {
            dismiss()
            mListener.onNegtiveClick()
        }
    }

    private fun ruleSpan(type: Int) = object : ClickableSpan() {
        override fun onClick(widget: View) {
            PrivacyActivity.showRule(activity, type)
        }
    }

    interface OnClickBottomListener {
        /**
         * Both forms have default bodies, so implementers can override either one. This form
         * forwards to the no-argument form, whose default does nothing.
         */
        fun onPositiveClick(dialog: PrivacyDialog) {
            onPositiveClick()
        }

        fun onPositiveClick() {}

        fun onNegtiveClick()
    }

    companion object {
        private const val SP_NAME = "privacy"
        private const val KEY_AGREE = "agree"

        //正在显示的弹窗（从协议页返回时不重复弹出）
        private var mShowing: PrivacyDialog? = null

        //未同意过就弹窗并返回 true
        @JvmStatic
        fun showPrivacy(activity: Activity, listener: OnClickBottomListener): Boolean {
            // Once the user has agreed, this returns false and shows nothing, so the caller can
            // continue at once.
            if (activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREE, false)) {
                return false
            }
            // If a dialog is showing for the same activity, this returns true without creating
            // another. A dialog from a different activity is only replaced in the reference.
            if (mShowing?.isShowing == true && mShowing?.activity == activity) {
                return true
            }
            mShowing = PrivacyDialog(activity, listener).apply {
                // Clearing the reference on dismiss lets the next call create a new dialog.
                setOnDismissListener { mShowing = null }
                show()
            }
            return true
        }
    }
}
