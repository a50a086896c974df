/*
 * Shows a web checkout page in a WebView and hands payment-app links to WeChat or Alipay.
 * showIntent puts the order URL and pay type into the launch Intent, and init reads them back,
 * sets up the WebView and routes each navigation according to the pay type. Opening an external
 * payment app sets mShowTip. When the activity resumes, either that flag or the static sH5Paying
 * flag makes it show a result dialog, and it clears both flags so the dialog appears only once.
 */
package com.bz.ziti.diy.loginAndVip.ui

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

import com.bz.ziti.diy.R
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.util.click.singleClick
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import kotlinx.android.synthetic.main.login_activity_h5_pay.*

class H5PayActivity : BaseActivity() {

    private var mShowTip = false
    // Stays "wxpay" unless PayType says otherwise, and any value other than "wxpay" takes the
    // Alipay branch of shouldOverrideUrlLoading.
    private var mPayType = "wxpay"

    companion object {
        //H5页面已发起支付, 返回时提示支付结果
        private var sH5Paying = false

        @JvmStatic
        fun setH5Paying(paying: Boolean) {
            // Being static, the flag is shared by all instances and is consumed by the next
            // onResume of any H5PayActivity.
            sH5Paying = paying
        }

        @JvmStatic
        fun showIntent(context: Context?, orderUrl: String, payType: String): Intent {
            val intent = Intent(context, H5PayActivity::class.java)
            intent.putExtra("PayType", payType)
            intent.putExtra("OrderUrl", orderUrl)
            return intent
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.login_activity_h5_pay
    }

    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")

        // A missing or empty URL closes the activity before any view is set up.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }

        // If the PayType extra is missing, the default "wxpay" is kept.
        mPayType = intent.getStringExtra("PayType") ?: mPayType


        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton().singleClick(200) { finish() }

        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The loading indicator shown before the first load is hidden only once progress
                // reaches 100.
                if (newProgress == 100) {
                    hideLoading()
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error aborts the load instead of continuing.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val h5Url = request.url.toString()
                if (mPayType == "wxpay") {
                    if (h5Url.startsWith("weixin://")) {
                        wechatPay(h5Url)
                    } else {
                        val extraHeaders = mutableMapOf("Referer" to "https://www.payreferer.example/")
                        webView.loadUrl(h5Url, extraHeaders)
                    }
                } else {
                    // For Alipay, alipay links open the Alipay app and http(s) links load in place
                    // without extra headers; other schemes are dropped, since true is still
                    // returned.
                    if (h5Url.startsWith("alipays:") || h5Url.startsWith("alipay")) {
                        aliPay(h5Url)
                        return true
                    }
                    else if (h5Url.startsWith("http") || h5Url.startsWith("https")) {
                        webView.loadUrl(h5Url)
                    }
                    return true
                }
                return true
            }
        }

        showLoading()
        println("orderUrl=${orderUrl}")
        webView.loadUrl(orderUrl)

    }


    private fun wechatPay(h5Url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(h5Url)
            // If no app handles the scheme, startActivity throws, and the catch shows an install
            // hint; mShowTip is set only when the launch succeeds.
            mContext.startActivity(intent)
            mShowTip = true
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorTip(topBar, "请先安装微信，再发起支付")
        }
    }

    /**
     * 支付宝 唤起支付
     */
    private fun aliPay(alipayUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(alipayUrl)
            mContext.startActivity(intent)
            mShowTip = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            showErrorTip(topBar, "请先安装支付宝，再发起支付")
        }
    }

    override fun onResume() {
        super.onResume()
        // For example, if WeChat was opened and the user returns, mShowTip is true, so both flags
        // are cleared and the dialog shows.
        if (mShowTip || sH5Paying) {
            mShowTip = false
            sH5Paying = false
            showTip()
        }
    }

    private fun showTip() {
        val dialog = Dialog(mContext, R.style.CustomDialog)
        // Back and outside touches cannot close the dialog, so the user must press one of its two
        // buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.login_dialog_pay_result)
        // The paid and unpaid buttons share this listener, so RESULT_OK does not tell which one
        // was pressed.
        val view = View.OnClickListener {
            dialog.dismiss()
            setResult(RESULT_OK)
            finish()
        }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid).setOnClickListener(view)
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid).setOnClickListener(view)
        dialog.show()
    }


}
