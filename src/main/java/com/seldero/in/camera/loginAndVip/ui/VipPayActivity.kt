/*
 * Shows a full-screen membership purchase page. The user picks a plan from a horizontal list,
 * picks WeChat or Alipay, and must tick the agreement line before payment goes to the base class's
 * doPay. Plan data arrives through onNetSuccess, which fills the adapter and checks the flagged
 * item. Tapping a plan stores it in mCurVipModel, which both doOpenVip and the back-press logic
 * read. isHasClickPay records that a purchase was attempted, so leaving afterwards can open a
 * retention dialog for the current plan instead of the coupon dialog.
 */
package com.seldero.`in`.camera.loginAndVip.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.loginAndVip.ui.BasePayActivity
import com.seldero.`in`.camera.activity.PrivacyActivity
import com.bz.ziti.diy.adapter.VipConfigAdapter
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.seldero.`in`.camera.view.BuyTipDialog

import kotlinx.android.synthetic.main.activity_vip_pay.*
import org.jetbrains.anko.startActivity

//开通会员页面
class VipPayActivity : BasePayActivity() {

    /**
     * Set once doOpenVip passes all its checks and never reset, so it stays true while the page
     * lives.
     */
    private var isHasClickPay = false

    override fun getContentViewId(): Int {
        return R.layout.activity_vip_pay
    }

    override fun getView(): View = topBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.down_in, R.anim.down_silent)
    }

    override fun initViewData() {
        // Stretches the window to fill the screen, since getPageType reports this page as a dialog
        // type.
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doOnBackPressed()
            }
        })
        tvVipDesc.text = "开通" + resources.getString(R.string.app_name) + "会员享如下4大权益"
        // WeChat starts selected, so a payment channel is chosen by default.
        ivWechat.isSelected = true
        setProtocolStyle()
        initAdapter()
    }

    /**
     * Created in initAdapter, which initViewData runs, so onNetSuccess must not arrive before
     * that.
     */
    private lateinit var mVipConfigAdapter: VipConfigAdapter

    private fun initAdapter() {
        mVipConfigAdapter = VipConfigAdapter()
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rvVipConfig.layoutManager = manager
        rvVipConfig.adapter = mVipConfigAdapter
        mVipConfigAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Updates the check mark and the current plan together so the highlighted item
                // matches what gets paid for.
                mVipConfigAdapter.updateCheckPosition(position)
                mCurVipModel = mVipConfigAdapter.getItem(position)
                setProtocolStyle()
            }

        })
    }

    override fun onNetSuccess(redId: Int) {
        // Only request id 10002 is handled; other ids are ignored.
        if (redId == 10002) {
            mVipConfigAdapter.setList(mVipConfigList)
            // Every item whose isSelect is 1 gets checked; mCurVipModel is not changed here, only
            // the adapter's check mark.
            for (i in mVipConfigList.indices) {
                if (mVipConfigList[i].getIsSelect() == 1) {
                    mVipConfigAdapter.updateCheckPosition(i)
                }
            }
        }
    }

    override fun getPageType(): Int {
        return PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    fun vipBtnClick(view: View) {
        // The two payment views toggle as a pair, so exactly one channel is selected after either
        // tap.
        if (view == viewWechat) {
            ivWechat.isSelected = true
            ivAlipay.isSelected = false

        } else if (view == viewAlipay) {

            ivWechat.isSelected = false
            ivAlipay.isSelected = true
        } else if (view == openVip) {
            doOpenVip(getSelectPrice())
        } else if (view == tvGoVip) {
            VipCenterActivity.show(mContext)
            finish()
        }
    }

    /**
     * Guards run in order: fast repeat taps, existing members, no channel, then a null or empty
     * price. If the agreement is unticked, BuyTipDialog is shown, and its doBuy ticks it before
     * paying. doPay gets true for WeChat and false for Alipay.
     */
    private fun doOpenVip(price: String?, vipGoodsModel: VipGoodsModel? = mCurVipModel) {
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        if (UserManager.getInstance().isVip) {
            showNormalToast("您已经是会员了")
            return
        }
        if (!ivAlipay.isSelected && !ivWechat.isSelected) {
            showNormalToast("请选择支付方式")
            return
        }

        if (price.isNullOrEmpty()) {
            showErrorToast("会员数据加载失败")
            return
        }
        isHasClickPay = true
        if (buyNow.isSelected) {
            doPay(ivWechat.isSelected, vipGoodsModel)
        } else {
            BuyTipDialog.showDialog(mContext, false, object : BuyTipDialog.TipListener {
                override fun doBuy() {
                    buyNow.isSelected = true
                    doPay(ivWechat.isSelected, vipGoodsModel)
                }
            })
        }
    }

    override fun doOnBackPressed() {
        // Members leave straight away with no dialog.
        if (UserManager.getInstance().isVip) {
            super.doOnBackPressed()
            return
        }
        var isShowRetentionUI = false
        if (isHasClickPay) {
            //判断是否去点击过支付按钮
            val model = mCurVipModel
            // The retention dialog needs a chosen plan with a non-empty zPrice; otherwise the
            // coupon dialog is shown instead.
            if (model != null && !TextUtils.isEmpty(model.zPrice)) {
                //优先显示挽留套餐UI
                VipRetentionDialogActivity.show(mContext, model)
                isShowRetentionUI = true
            }
        }

        // On this path the page only closes once the coupon dialog calls doClose; the retention
        // path does not call super here.
        if (!isShowRetentionUI) {
            //提示有没有领取过会员优惠券
            VipTipsNoCouponDialog.showVipDialog(mContext, object : VipTipsNoCouponDialog.VipTipListener {
                override fun doClose() {
                    super@VipPayActivity.doOnBackPressed()
                }
            })
        }
    }

    private fun setProtocolStyle() {
        val ssb = SpanUtils()
        // Tapping the leading text toggles buyNow's selected state, which doOpenVip reads as the
        // agreement being accepted.
        ssb.append("我已阅读并同意").setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                buyNow.isSelected = !buyNow.isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.gray_95)
            }
        }).append("《购买协议》").setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.showRule(mContext, PrivacyActivity.VIPRULE)
                }


                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.colorPrimary)
                    ds.isUnderlineText = false
                }

            })
        buyNow.text = (ssb.create())
        //设置点击会变色的问题
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }


    override fun finish() {
        super.finish()
        // This exit animation mirrors the enter animation set in onCreate.
        overridePendingTransition(R.anim.down_silent, R.anim.down_out)
    }

    companion object {
        @JvmStatic
        fun show(context: Context) {
            // Users who are not logged in are sent to the login page instead of this one.
            if (UserManager.getInstance().isLogin) {
                context.startActivity<VipPayActivity>()
            } else {
                LoginIndexActivity.show(context, false)
            }
        }
    }
}
