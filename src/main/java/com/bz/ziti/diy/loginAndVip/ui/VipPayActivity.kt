/*
 * Shows a full-screen VIP purchase page that slides in from the bottom, with a horizontal list of
 * plans, a WeChat/Alipay choice and an agreement line whose first part acts as a consent checkbox.
 * State is held in views and fields: mCurVipModel is the picked plan, the ivWechat/ivAlipay
 * selected flags are the pay method, and buyNow's selected flag is the agreement consent. Plans
 * arrive through onNetSuccess, taps go through vipBtnClick, and a pay tap passes the guards in
 * doOpenVip before reaching the base class's doPay. The show entry point sends logged-out users to
 * the login screen instead.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.adapter.VipConfigAdapter
import com.bz.ziti.diy.dialog.BuyExitTipsDialog
import com.bz.ziti.diy.dialog.BuyProtocolTipDialog
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel
import com.blankj.utilcode.util.SpanUtils
import com.bz.ziti.diy.util.click.NoFastClickUtils

import org.jetbrains.anko.startActivity

//会员支付弹窗
class VipPayActivity : BasePayActivity() {

    private var isHasClickPay = false

    override fun getContentViewId(): Int = R.layout.activity_vip_pay

    override fun getView() = findViewById<ConstraintLayout>(R.id.topBar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Plays the slide-in enter animation; finish plays the matching slide-out exit animation.
        overridePendingTransition(R.anim.down_in, R.anim.down_silent)//执行下面的动画
    }



    override fun initViewData() {
        // Stretches the window to match the parent in both directions so the layout covers the
        // whole screen.
        val lp = this.window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        this.window.attributes = lp

        findViewById<ImageView>(R.id.ivClose).setOnClickListener { doOnBackPressed() }
        findViewById<TextView>(R.id.tvVipDesc).text = "开通${resources.getString(R.string.app_name)}会员享如下8大权益"
        // Builds the agreement text once here; it is built again after each plan tap.
        setProtocolStyle()

        initAdapter()

        val viewWechat: LinearLayout = findViewById(R.id.viewWechat)
        val viewAlipay: LinearLayout = findViewById(R.id.viewAlipay)
        val ivWeChat: ImageView = findViewById(R.id.ivWechat)
        val ivAlipay: ImageView = findViewById(R.id.ivAlipay)
        // Hands both pay-method containers and their icons to the base class.
        this.setPayWayVisible(viewWechat, viewAlipay, ivWeChat, ivAlipay)
    }

    private lateinit var mVipConfigAdapter: VipConfigAdapter
    private fun initAdapter() {
        mVipConfigAdapter = VipConfigAdapter()
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager = manager
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = mVipConfigAdapter
        // A tap checks that position and stores its item as mCurVipModel, which doOpenVip uses as
        // the default plan.
        mVipConfigAdapter.setOnItemClickListener { adapter, view, position ->
            mVipConfigAdapter.updateCheckPosition(position)
            mCurVipModel = mVipConfigAdapter.getItem(position)
            setProtocolStyle()
        }
    }

    override fun onNetSuccess(redId: Int) {
        // Only result id 10002 fills the plan list; other ids are ignored here. Each item with
        // isSelect == 1 is passed to updateCheckPosition, in list order.
        if (redId == 10002) {
            mVipConfigAdapter.setList(mVipConfigList)
            mVipConfigList.forEachIndexed { index, vipGoodsModel ->
                if (vipGoodsModel.isSelect == 1) {
                    mVipConfigAdapter.updateCheckPosition(index)
                }
            }
        }
    }

    override fun getPageType(): Int = PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type

    fun vipBtnClick(view: View) {
        // Compares the clicked view with looked-up views by identity; views that match none of
        // them do nothing. Each pay-method branch sets one icon and clears the other, so at most
        // one method is selected.
        when (view) {
            findViewById<LinearLayout>(R.id.viewWechat) -> {
                findViewById<ImageView>(R.id.ivWechat).isSelected = true
                findViewById<ImageView>(R.id.ivAlipay).isSelected = false
            }
            findViewById<LinearLayout>(R.id.viewAlipay) -> {
                findViewById<ImageView>(R.id.ivWechat).isSelected = false
                findViewById<ImageView>(R.id.ivAlipay).isSelected = true
            }
            findViewById<TextView>(R.id.openVip) -> {
                doOpenVip(getSelectPrice())
            }
            findViewById<TextView>(R.id.tvGoVip) -> {
                // Leaves for VipCenterActivity and closes this page, which plays the exit
                // animation.
                VipCenterActivity.show(mContext)
                finish()
            }
        }
    }
    private fun doOpenVip(
        price: String?,
        vipGoodsModel: VipGoodsModel? = mCurVipModel
    ) {
        // The guards run in order: rapid repeat tap, already a VIP, no pay method picked, then a
        // null or "" price. Each guard returns early, and all but the first show a toast.
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        if (UserManager.getInstance().isVip()) {
            showNormalToast("您已经是会员了")
            return
        }
        if (!findViewById<ImageView>(R.id.ivAlipay).isSelected && !findViewById<ImageView>(R.id.ivWechat).isSelected) {
            showNormalToast("请选择支付方式")
            return
        }
        if (price.isNullOrEmpty()) {
            showErrorToast("会员数据加载失败")
            return
        }
        isHasClickPay = true
        // Without consent, the dialog's buy action ticks consent and then pays. doPay gets true
        // for WeChat; false can only mean Alipay, because the check above requires one method to
        // be selected.
        if (!findViewById<TextView>(R.id.buyNow).isSelected) {
            BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                override fun doBuy() {
                    findViewById<TextView>(R.id.buyNow).isSelected = true
                    doPay(findViewById<ImageView>(R.id.ivWechat).isSelected, vipGoodsModel)
                }
            })
        } else {
            doPay(findViewById<ImageView>(R.id.ivWechat).isSelected, vipGoodsModel)
        }
    }

    //设置协议文字
    private fun setProtocolStyle() {
        // The first span toggles consent and is drawn in gray. The second span opens the rules
        // page with argument 2 and is drawn in pink without an underline.
        val builder = SpanUtils()
        builder.append(
            "我已阅读并同意"
        ).setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow).isSelected =
                    !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.gray_95)
            }
        }).append("《购买协议》")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.pink_FF938E))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.showRule(mContext, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.pink_FF938E)
                    ds.isUnderlineText = false
                }
            })
        findViewById<TextView>(R.id.buyNow).text = builder.create()
        // LinkMovementMethod is needed for the ClickableSpans to get taps, and the transparent
        // highlight hides the pressed background.
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT
    }

    override fun doOnBackPressed() {
        // A user who is not a VIP gets the exit dialog. Its close action must use the qualified
        // super, because a plain super inside the listener object would refer to the listener.
        if (!UserManager.getInstance().isVip()) {
            BuyExitTipsDialog.showVipDialog(mContext, object : BuyExitTipsDialog.VipTipListener {
                override fun doBuy() {
                    // Runs the listener interface's own default; nothing here closes the page.
                    super.doBuy()
                }

                override fun doClose() {
                    super@VipPayActivity.doOnBackPressed()
                }
            })
        } else {
            super.doOnBackPressed()
        }
    }


    override fun finish() {
        super.finish()
        // The exit animation is set right after super.finish so that it replaces the default close
        // animation.
        overridePendingTransition(R.anim.down_silent, R.anim.down_out)//在finish方法后执行，关闭activity时动画
    }

    companion object {
        @JvmStatic
        fun show(context: Context) {
            // Users who are not logged in go to the login screen with false instead of this page.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<VipPayActivity>()
            } else {
                LoginIndexActivity.show(context,false)
            }
        }
    }
}
