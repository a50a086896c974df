package com.seldero.`in`.camera.loginAndVip.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.base.BaseActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import kotlinx.android.synthetic.main.login_activity_wechat_pay.*

class WechatPayActivity : BaseActivity() {

    companion object {

        /**
         * Extra key written by showIntent and read back in init, so both sides must use this same
         * constant.
         */
        private const val paramsOrderUrl = "OrderUrl"

        /**
         * 微信支付
         */
        @JvmStatic
        fun showIntent(context: Context, orderUrl: String): Intent {
            // Only builds the intent and does not start it, so the caller decides how to launch
            // the screen.
            return Intent(context, WechatPayActivity::class.java).putExtra(paramsOrderUrl, orderUrl)
        }
    }

    /**是否显示支付的提示框*/
    private var mShowTip: Boolean = false

    override fun getContentViewId(): Int {
        return R.layout.login_activity_wechat_pay
    }

    override fun init() {
        val orderUrl = intent.getStringExtra(paramsOrderUrl)

        // A missing or empty URL closes the screen before any view setup, so none of the WebView
        // configuration below runs.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }

        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }

        //webView
        webView.settings.javaScriptEnabled = true //支持js
        webView.settings.defaultTextEncodingName = "UTF-8"//设置字符编码
        webView.settings.javaScriptCanOpenWindowsAutomatically = true


        // Hides the indicator shown just before the first load once progress reaches 100; a page
        // that never reaches 100 leaves it visible.
        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                if (newProgress == 100) {
                    hideLoading()
                }
            }
        }

        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()

                if (url.startsWith("weixin://")) {
                    wechatPay(url)
                } else {
                    //带Referer头加载
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://www.referer.example/"
                    // The load stays inside this WebView but with the extra header; returning true
                    // below stops WebView from also loading the URL without it.
                    webView.loadUrl(url, extraHeaders)
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels that load, so the page is not shown.
                handler?.cancel()
            }
        }

        // Shown before loadUrl so the indicator covers the first page load.
        showLoading()
        System.out.println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)
    }

    /**
     * 微信支付
     */
    private fun wechatPay(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // Throws when no installed app handles the URI, which jumps to the catch below before
            // mShowTip is set.
            mContext.startActivity(intent)

            // Set only after the external app was launched, so the tip appears only when the user
            // returns from a real hand-off.
            mShowTip = true

        } catch (e: Exception) {
            e.printStackTrace()
            // The user stays on the payment page, and a tip asks them to install WeChat first.
            showErrorTip(topBar, "请先安装微信，再发起支付")
        }
    }

    override fun onResume() {
        super.onResume()

        if (mShowTip) {
            // Cleared before showing, so the dialog appears once per hand-off rather than on every
            // later resume.
            mShowTip = false
            showTip()
        }
    }

    private fun showTip() {
        val tipDialog = Dialog(mContext, R.style.CustomDialog)
        // With both flags off, the only way to close the dialog is one of its two buttons.
        tipDialog.setCancelable(false)
        tipDialog.setCanceledOnTouchOutside(false)
        tipDialog.setContentView(R.layout.login_dialog_wechat_pay)

        // Shared by the "unpaid" and "paid" buttons, so either choice returns RESULT_OK and the
        // result does not tell which one was tapped.
        val onClickListener = View.OnClickListener {
            tipDialog.dismiss()

            setResult(Activity.RESULT_OK)
            finish()
        }
        tipDialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid)
            .setOnClickListener(onClickListener)
        tipDialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid)
            .setOnClickListener(onClickListener)

        tipDialog.show()
    }
}
