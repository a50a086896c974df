/*
 * Shows a screen listing the kinds of personal information collected. It opens only for a
 * logged-in user; otherwise show sends the user to login. init sets up the top bar and wires four
 * rows, each opening a PrivacyActivity rule page.
 */
package com.bz.ziti.diy.activity

import android.content.Context
import com.bz.ziti.diy.R
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.ui.LoginIndexActivity
import com.bz.ziti.diy.util.click.singleClick
import kotlinx.android.synthetic.main.activity_user_info_collect.*
import org.jetbrains.anko.startActivity

class UserInfoCollectActivity : BaseActivity() {

    companion object {
        fun show(context: Context) {
            // Login is checked at launch time, so a logged-out caller gets LoginIndexActivity,
            // passed false, and this screen never opens.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<UserInfoCollectActivity>()
            } else {
                LoginIndexActivity.show(context, false)
            }
        }
    }

    override fun init() {
        topBar.setTitle("个人信息收集清单")
        topBar.addLeftBackImageButton().singleClick {
            finish()
        }
        setListener()
    }

    private fun setListener() {

        // Each row passes its own fixed index, 4 through 7, to showRule, and changing a number
        // changes which rule page opens.
        tvUserInfo.singleClick {
            PrivacyActivity.showRule(this@UserInfoCollectActivity, 4)
        }
        tvUserIdCardInfo.singleClick {
            PrivacyActivity.showRule(this@UserInfoCollectActivity, 5)
        }
        tvUserServiceInfo.singleClick {
            PrivacyActivity.showRule(this@UserInfoCollectActivity, 6)
        }
        tvUserDevice.singleClick {
            PrivacyActivity.showRule(this@UserInfoCollectActivity, 7)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_user_info_collect
    }
}
