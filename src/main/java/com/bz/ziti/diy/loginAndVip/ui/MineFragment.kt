/*
 * Drives the "mine" side panel. It shows the current user's name, wires the shortcut buttons, and
 * fills a three-column grid of menu entries keyed by icon resource. Grid clicks are handled by
 * position, so the icon list order and the when branches must stay aligned. Choosing online
 * service while logged in starts the customer-service SDK and a 3-second unread-count poll on
 * mHandler, which onDestroy stops. A UserEvent from EventBus redraws the name.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.AboutUsActivity
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.activity.UserInfoCollectActivity
import com.bz.ziti.diy.ad.TTAdManagerHolder
import com.bz.ziti.diy.adapter.LoginMineAdapter
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.UserEvent
import com.bz.ziti.diy.qmoor.QmoorHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.login_fragment_mine.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页侧边栏：我的
 */
class MineFragment : BaseFragment() {

    private lateinit var mAdapter: LoginMineAdapter
    /**
     * Becomes true only after online service is chosen while logged in. Until then the poll skips
     * the unread query.
     */
    private var mCanStart = false

    //在线客服未读消息轮询
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (mCanStart && ::mAdapter.isInitialized) {
                QmoorHelper.getInstance().getUnReadCount { mAdapter.updateMsgNum(it) }
            }
            // The handler reschedules itself on every message, even when it skips the query. Once
            // started, it keeps running until onDestroy clears the queue.
            start()
        }

        fun start() {
            // Removing pending messages of the same code first keeps only one poll scheduled when
            // start is called again, for example after a second tap.
            removeMessages(258)
            sendEmptyMessageDelayed(258, 3000)
        }
    }

    override fun getLayoutId(): Int = R.layout.login_fragment_mine

    override fun initKotlinWidget() {
        registerEventBus()
        showUserInfo()
        tv_personal.setOnClickListener { goPersonal() }
        iv_open_vip.setOnClickListener { VipCenterActivity.show(requireContext()) }
        tv_filter.setOnClickListener(MineFragmentFilterClickListener(tv_filter, 200, this))
        tv_tools.setOnClickListener(MineFragmentToolsClickListener(tv_tools, 200, this))
        tv_user_info_collect.setOnClickListener { UserInfoCollectActivity.show(requireContext()) }

        // Each icon is also the key into MENU_WORDS. Positions 0 to 4 match the click branches
        // below.
        val list = arrayListOf(
            R.mipmap.ic_mine_vip2,
            R.mipmap.ic_mine_about_us,
            R.mipmap.icon_set_online_server,
            R.mipmap.ic_mine_privacy_policy,
            R.mipmap.ic_mine_user_agreement
        )
        // The recommendation toggle is added only when opNoticeState is true, so position 5 exists
        // only in that case. Its icon shows the current notice state.
        if (TTAdManagerHolder.opNoticeState()) {
            list.add(if (TTAdManagerHolder.getNoticeState()) R.mipmap.icon_set_notice_open else R.mipmap.icon_set_notice_close)
        }
        mAdapter = object : LoginMineAdapter(list) {
            //入口图标上的文字
            override fun convert(helper: BaseViewHolder, item: Int) {
                super.convert(helper, item)
                // The label is looked up by icon id, so every icon put in the list needs an entry
                // in MENU_WORDS.
                helper.setText(R.id.tv_word, MENU_WORDS[item])
            }
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                // Position 0 behaves like the name label: it opens the user page, or the login
                // screen when logged out.
                0 -> goPersonal()
                1 -> startActivity(Intent(requireContext(), AboutUsActivity::class.java))
                2 -> {
                    // Logged-out users are sent to login. The SDK is initialised and polling
                    // starts only for logged-in users.
                    if (UserManager.getInstance().isLogin) {
                        QmoorHelper.getInstance().initSdk()
                        mCanStart = true
                        mHandler.start()
                    } else {
                        LoginIndexActivity.show(requireContext(), false)
                    }
                }
                3 -> PrivacyActivity.showRule(requireContext(), 0)
                4 -> PrivacyActivity.showRule(requireContext(), 1)
                5 -> {
                    // The new state is the inverse of the stored one. The icon at this position is
                    // swapped before the state is saved, and a toast confirms the change.
                    val isOpen = !TTAdManagerHolder.getNoticeState()
                    mAdapter.setData(position, if (isOpen) R.mipmap.icon_set_notice_open else R.mipmap.icon_set_notice_close)
                    TTAdManagerHolder.updateNotice(isOpen)
                    Toast.makeText(requireContext(), if (isOpen) "个性化推荐已开启" else "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                }
            }
        }
        recycler_more.layoutManager = GridLayoutManager(requireContext(), 3)
        recycler_more.adapter = mAdapter
    }

    private fun showUserInfo() {
        val user = UserManager.getInstance().curUser
        // A logged-out state or a missing user shows the login prompt. Users with loginType "1"
        // see their username, all others their nickname.
        tv_personal.text = if (!UserManager.getInstance().isLogin || user == null) "登录/注册"
        else if ("1" == user.loginType) user.username else user.nickName
    }

    private fun goPersonal() {
        if (UserManager.getInstance().isLogin) {
            startActivity(Intent(requireContext(), UserActivity::class.java))
        } else {
            LoginIndexActivity.show(requireContext(), false)
        }
    }

    /**
     * Runs on the main thread, so it can update views directly. It receives events because
     * initKotlinWidget registers with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        showUserInfo()
    }

    override fun onDestroy() {
        // Clearing every message stops the self-rescheduling poll once the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Two different icons map to the online-service label, and two to the recommendation label, so
     * either variant of each icon gets its text.
     */
    companion object {
        //菜单入口的名称, 按图标
        @JvmField
        val MENU_WORDS = mapOf(
            R.mipmap.ic_mine_vip2 to "开通会员",
            R.mipmap.ic_mine_about_us to "关于我们",
            R.mipmap.icon_set_online_server to "在线客服",
            R.mipmap.icon_online_server to "在线客服",
            R.mipmap.ic_mine_privacy_policy to "隐私政策",
            R.mipmap.ic_mine_user_agreement to "用户协议",
            R.mipmap.icon_set_notice_open to "个性推荐",
            R.mipmap.icon_set_notice_close to "个性推荐"
        )
    }
}
