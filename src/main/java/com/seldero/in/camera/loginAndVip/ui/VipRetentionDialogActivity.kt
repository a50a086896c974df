/*
 * Shows a one-minute full-screen offer that lets the user buy one VIP plan passed in by the
 * caller, inheriting payment and page plumbing from BasePayActivity. The chosen plan is kept in
 * mCurVipModel, set from the adapter at start and on item taps and replaced after onNetSuccess. It
 * is read when the buy button calls doOpenVip. The agreement line's selected state works as the
 * consent flag, and paying without it first asks for consent in BuyTipDialog. The countdown closes
 * the page when it ends unless isHasPay is set, in which case it restarts. Every close goes
 * through closeDialog, which stops the timer and posts an event.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.seldero.`in`.camera.R
import com.bz.ziti.diy.loginAndVip.ui.BasePayActivity
import com.seldero.`in`.camera.activity.PrivacyActivity
import com.seldero.`in`.camera.adapter.VipRetentionVipAdapter
import com.bz.ziti.diy.entity.event.EventBusBean
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.seldero.`in`.camera.view.BuyTipDialog
import com.bz.ziti.diy.view.countdowntime.OnCountDownTimerListener

import kotlinx.android.synthetic.main.activity_retention_dialog.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class VipRetentionDialogActivity : BasePayActivity() {

    //是否已经购买
    private var isHasPay = false

    //默认倒数1分钟
    private val countDownTime: Long = 60000

    override fun getView(): View {
        return topBar
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_retention_dialog
    }

    override fun getPageType(): Int {
        return PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.down_in, R.anim.down_silent)
    }

    override fun initViewData() {
        // Stretches the window to fill the screen in both directions so the dialog-styled layout
        // covers the whole page.
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // With a missing or non-VipGoodsModel extra, no list is built and the button text is left
        // as the layout sets it. A later purchase then depends on mCurVipModel as the base class
        // leaves it.
        intent.getSerializableExtra(PARAM_VIP_MODEL)?.let {
            if (it is VipGoodsModel) {
                initAdapter(arrayListOf(it))
            }
        }
        setProtocolStyle()
        //开始倒计时
        startCountDownTime()
        rgPayWay.setOnCheckedChangeListener { group, checkedId ->
            isHasPay = true
        }
    }

    /**
     * Builds the plan list and preselects position 0. The caller always passes exactly one item,
     * so getItem(0) exists here.
     */
    private fun initAdapter(listVip: List<VipGoodsModel>) {
        rvVipConfig.layoutManager = LinearLayoutManager(mContext)
        val mAdapter = VipRetentionVipAdapter()
        rvVipConfig.adapter = mAdapter
        mAdapter.setList(listVip)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.updateCheckPosition(position)
            mCurVipModel = mAdapter.getItem(position)
            // For a plan with zPrice "30" and accName "年卡", the button reads 立即30元购买年卡.
            openVip.text = "立即${mCurVipModel?.zPrice}元购买${mCurVipModel?.accName}"
        }
        mCurVipModel = mAdapter.getItem(0)
        openVip.text = "立即${mCurVipModel?.zPrice}元购买${mCurVipModel?.accName}"
    }

    override fun onNetSuccess(redId: Int) {
        (rvVipConfig.adapter as? VipRetentionVipAdapter)?.checkData()?.let { mCurVipModel = it }
    }

    private fun startCountDownTime() {
        downTimeView.setDownTime(countDownTime)
        downTimeView.setDownTimerListener(object : OnCountDownTimerListener {
            override fun onFinish() {
                // Once a payment option was touched or a purchase started, the countdown loops
                // every 60 seconds rather than closing the page mid-payment.
                if (isHasPay) {
                    startCountDownTime()
                } else {
                    closeDialog()
                }
            }
        })
        downTimeView.startDownTimer()
    }

    /**
     * Dispatches by view identity. Views other than openVip and ivClose are ignored.
     */
    fun vipBtnClick(view: View) {
        if (view == openVip) {
            // A missing plan or price becomes an empty string, which doOpenVip rejects with an
            // error toast.
            doOpenVip(mCurVipModel?.zPrice ?: "")
        } else if (view == ivClose) {
            doOnBackPressed()
        }
    }

    override fun doOnBackPressed() {
        closeDialog()
    }

    /**
     * 关闭挽留
     */
    private fun closeDialog() {
        downTimeView.cancelDownTimer()
        // Posts an event coded 10000 so subscribers learn the page closed. This happens before
        // finish, on every close path.
        EventBus.getDefault().post(EventBusBean(10000))
        finish()
    }

    //开通会员
    private fun doOpenVip(price: String, vipGoodsModel: VipGoodsModel? = mCurVipModel) {
        // Checks run in this order, and the first failing one shows its toast and stops: fast
        // repeat tap, already VIP, no payment option, empty price.
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        if (UserManager.getInstance().isVip) {
            showNormalToast("您已经是会员了")
            return
        }
        if (!(rbAlipay.isChecked || rbWechat.isChecked)) { //两种都没选中
            showNormalToast("请选择支付方式")
            return
        }
        if (price.isEmpty()) {
            showErrorToast("会员数据加载失败")
            return
        }
        isHasPay = true
        if (buyNow.isSelected) {
            // The first argument is true when WeChat is checked and false when Alipay is.
            doPay(rbWechat.isChecked, vipGoodsModel)
        } else {
            // Without consent the purchase waits on the tip dialog. Its doBuy marks the agreement
            // as accepted before paying, so the next tap pays directly.
            BuyTipDialog.showDialog(mContext, false, object : BuyTipDialog.TipListener {
                override fun doBuy() {
                    buyNow.isSelected = true
                    doPay(rbWechat.isChecked, vipGoodsModel)
                }
            })
        }
    }

    /**
     * 设置协议样式
     */
    private fun setProtocolStyle() {
        val span = SpanUtils().run {
            append("我已阅读并同意").setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Tapping the lead-in text toggles consent, stored as buyNow's selected state.
                    buyNow.isSelected = !buyNow.isSelected
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.gray_95)
                }
            })
            append("《购买协议》").setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivacyActivity.showRule(mContext, PrivacyActivity.VIPRULE)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(mContext, R.color.colorPrimary)
                        ds.isUnderlineText = false
                    }
                })
            create()
        }
        buyNow.text = span
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops a coloured block from flashing over a tapped span.
        buyNow.highlightColor = Color.TRANSPARENT
    }

    override fun finish() {
        super.finish()
        // 关闭窗口动画
        overridePendingTransition(R.anim.down_silent, R.anim.down_out)
    }

    companion object {
        //PARAM - > vipModel
        const val PARAM_VIP_MODEL = "param_vip_model"

        @JvmStatic
        fun show(context: Context, vipGoodsModel: VipGoodsModel?) {
            // A null model is still put in the extras, and initViewData then skips building the
            // list.
            context.startActivity<VipRetentionDialogActivity>(PARAM_VIP_MODEL to vipGoodsModel)
        }
    }
}
