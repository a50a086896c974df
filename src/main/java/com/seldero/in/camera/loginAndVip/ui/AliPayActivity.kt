/*
 * Loads a payment order URL in a WebView and hands alipay-scheme links to the installed Alipay
 * app. When the user returns, it shows a dialog that ends the screen with RESULT_OK. showIntent
 * builds the launch intent, and init validates the URL and configures the WebView clients. aliPay
 * starts the external app and sets mShowTip, which onResume consumes once to show the tip dialog.
 */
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

class AliPayActivity : BaseActivity() {
    companion object {
        private const val paramsOrderUrl = "OrderUrl"
        @JvmStatic
        fun showIntent(context: Context?, orderUrl: String): Intent {
            return Intent(context, AliPayActivity::class.java).apply {
                putExtra(paramsOrderUrl, orderUrl)
            }
        }
    }

    // Set after handing off to the payment app and cleared on the next resume, so the tip dialog
    // appears once per hand-off.
    private var mShowTip = false
    override fun getContentViewId(): Int {
        return R.layout.login_activity_wechat_pay
    }

    override fun init() {
        val orderUrl = intent.getStringExtra(paramsOrderUrl)
        // A missing or empty order URL closes the screen immediately.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }
        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Hides the loading indicator, shown just before loadUrl, once a page reaches 100
                // percent.
                if (newProgress == 100) {
                    hideLoading()
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // Links whose scheme starts with alipay are opened by the external app instead of
                // the WebView.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    aliPay(url)
                    return true
                }
                // Web links are loaded in this same WebView, and links with any other scheme are
                // dropped by returning true.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webView.loadUrl(url)
                    return true
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancels the load on any SSL error.
                handler?.cancel()
            }
        }
        showLoading()
        println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)
    }

    private fun aliPay(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // If no app can handle the intent, startActivity throws, mShowTip stays false, and the
            // catch shows a tip asking the user to install Alipay.
            mContext.startActivity(intent)
            mShowTip = true
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorTip(topBar, "请先安装支付宝，再发起支付")
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before showing the tip, so later resumes do not show it again.
        if (mShowTip) {
            mShowTip = false
            showTip()
        }
    }

    private fun showTip() {
        val dialog = Dialog(mContext, R.style.CustomDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.login_dialog_wechat_pay)
        // Both the unpaid and paid buttons share this listener, so either one dismisses the
        // dialog, returns RESULT_OK and finishes.
        val clickListener = View.OnClickListener {
            dialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid).setOnClickListener(clickListener)
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid).setOnClickListener(clickListener)
        dialog.show()
    }
}
