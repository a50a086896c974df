/*
 * Shows a feedback screen whose back button closes it and whose submit button shows a thank-you
 * toast and closes it, without the submit handler reading any input.
 */
package com.seldero.`in`.camera.activity

import android.widget.Toast
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun init() {
        topBar.setTitle("给点建议")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        submit.setOnClickListener {
            Toast.makeText(this, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show()
            finish()
        }
    }

}
