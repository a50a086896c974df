/*
 * Shows a fixed version label and, when LoginConfig.ShowQQ is true, two customer-service lines
 * filled from LoginConfig.ServiceQQ, otherwise hides those lines.
 */
package com.seldero.`in`.camera.activity

import android.view.View
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.LoginConfig
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_about_us
    }

    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        // The version is a literal, not read from the package, so it has to be kept in step with
        // the build by hand.
        tv_app_version.text = "V3.3.0"

        if (LoginConfig.ShowQQ){
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: ${LoginConfig.ServiceQQ}"
            tv_service_des.text = """客服工作时间：工作日9:00-12:00,14:00-18:00。
非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"""
        }else{
            // GONE rather than INVISIBLE, so the hidden rows take no layout space.
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }

}
