package com.seldero.`in`.camera.activity

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.ad.TTAdManagerHolder
import com.seldero.`in`.camera.adapter.MoreAdapter
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.User
import com.bz.ziti.diy.loginAndVip.model.UserEvent
import com.seldero.`in`.camera.loginAndVip.ui.LoginIndexActivity
import com.seldero.`in`.camera.loginAndVip.ui.UserActivity
import com.seldero.`in`.camera.loginAndVip.ui.VipCenterActivity
import com.bz.ziti.diy.qmoor.QmoorHelper
import kotlinx.android.synthetic.main.activity_more.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MoreActivity : AdActivity() {
    override fun getContentViewId(): Int =
        R.layout.activity_more
    lateinit var mAdapter: MoreAdapter
    var mCanStart: Boolean = false
    private val mHandler =  object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(mCanStart&& ::mAdapter.isInitialized){
                QmoorHelper.getInstance().getUnReadCount { mAdapter.updateMsgNum(it) }
            }
            start()
        }
        fun start(): Boolean{
            return sendEmptyMessageDelayed(258, 3000)
        }
    }
    override fun init() {
        topBar.setTitle("我的")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        showUserInfo()
        tv_personal.setOnClickListener {
            goPersonal()
        }
        iv_open_vip.setOnClickListener {
            goVip()
        }
        val list = arrayListOf(
            R.mipmap.ic_mine_vip2,
            R.mipmap.ic_mine_about_us,
            R.mipmap.icon_online_server,
            R.mipmap.ic_mine_privacy_policy,
            R.mipmap.ic_mine_user_agreement)
        val opNoticeState= TTAdManagerHolder.opNoticeState()
        if(opNoticeState){
            if(TTAdManagerHolder.getNoticeState()){
                list.add(R.mipmap.icon_set_notice_open)
            }else{
                list.add(R.mipmap.icon_set_notice_close)
            }
        }
        mAdapter =  MoreAdapter(list)
        mAdapter.setOnItemClickListener({ adapter, view, position ->
            when (position) {
                0 -> {
                    goPersonal()
                }
                1 -> {
                    startActivity<AboutUsActivity>()
                }

                2 -> {
                    if (UserManager.getInstance().isLogin()) {
                        QmoorHelper.getInstance().initSdk()
                        mCanStart=true
                    } else {
                        LoginIndexActivity.show(mContext, false)
                    }
                }


                3 -> {
                    PrivacyActivity.showRule(mActivity,PrivacyActivity.ShowPolicy)
                }
                4 -> {
                    PrivacyActivity.showRule(mActivity,PrivacyActivity.ShowUserAgreement)
                }
                5 -> {
                    if(TTAdManagerHolder.getNoticeState()){
                        mAdapter.setData(position,R.mipmap.icon_set_notice_close)
                        TTAdManagerHolder.updateNotice(false)
                        Toast.makeText(this,"个性化推荐已关闭",Toast.LENGTH_SHORT).show()
                    }else{
                        mAdapter.setData(position,R.mipmap.icon_set_notice_open)
                        TTAdManagerHolder.updateNotice(true)
                        Toast.makeText(this,"个性化推荐已开启",Toast.LENGTH_SHORT).show()
                    }

                }

            }

        })
        recycler_more.layoutManager = GridLayoutManager(this,3)
        recycler_more.adapter = mAdapter
        mHandler.start()

    }
    private fun hasQmoorPermission(): Boolean {
        return (XXPermissions.isGranted(
            mContext,
            Permission.RECORD_AUDIO,
            Permission.CAMERA,
        ) && (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)|| XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)))
    }
    private fun showUserInfo() {
        if (UserManager.getInstance().isLogin()) {
            val curUser: User = UserManager.getInstance().curUser
            if ("1" == curUser.getLoginType()) {
                tv_personal.text = curUser.getUsername()
            } else {
                tv_personal.text = curUser.getNickName()
            }
        } else {
            tv_personal.text = "登录/注册"
        }
    }
    private fun goPersonal() {
        if (UserManager.getInstance().isLogin()) {
            startActivity<UserActivity>()
        } else {
            LoginIndexActivity.show(this, false)
        }
    }


    private fun goVip() {
        if (UserManager.getInstance().isLogin()) {
            startActivity<VipCenterActivity>()
        } else {
            LoginIndexActivity.show(this, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
            showUserInfo()
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


}
