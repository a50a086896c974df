/*
 * Shows legal and policy pages in a WebView, choosing the page from an integer "type" extra that
 * matches the companion constants. For the privacy policy and the SDK sharing list, it first asks
 * the server for a page URL. On a non-200 code or an error it falls back to bundled asset pages.
 * Other types load asset pages directly. After each page finishes, setHtmlValue fills in device
 * and app details through page JavaScript. Back presses step through WebView history before
 * leaving.
 */
package com.bz.ziti.diy.activity

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import com.bz.ziti.diy.R
import com.bz.ziti.diy.ad.TTAdManagerHolder
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.ApiConfig
import com.bz.ziti.diy.loginAndVip.model.ChannelIdConfig
import com.bz.ziti.diy.loginAndVip.model.PolicyInfoModel
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.asClass
import rxhttp.wrapper.param.RxHttp

class PrivacyActivity: BaseActivity() {
    /**
     * Holds one of the companion type constants; ShowPolicy is only the default until init reads
     * the intent.
     */
    private var mType = ShowPolicy
    /**
     * Set true only when getPolicyInfo falls back to an asset page, so a server page shown under
     * ShowPolicy is not given the JavaScript calls.
     */
    private var mLoadLocalHtml = false

    override fun getContentViewId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener{ doOnBackPressed() }

        mType = intent.getIntExtra("type", ShowPolicy)
        webView.settings.defaultTextEncodingName = "UTF-8"
        // Runs after every finished page. For example, type 3 (SDK list) gets setHtmlValue even
        // when its page came from the server, because the else branch covers every type except
        // ShowPolicy.
        webView.setOnPageFinishedListener {
            if (mType == ShowPolicy) {
                if (mLoadLocalHtml) {
                    setHtmlValue()
                }
            } else {
                setHtmlValue()
            }

        }
        // Consumes the back key only on ACTION_DOWN and only when there is history; returning
        // false lets normal back handling run.
        webView.setOnKeyListener { view, i, keyEvent ->
            if ((keyEvent.action == KeyEvent.ACTION_DOWN)
                && (i == KeyEvent.KEYCODE_BACK)) {
                if (webView.canGoBack()) {
                    webView.goBack()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        // Any unlisted value, including ShowUserAgreement (1), reaches the else branch.
        when (mType) {
            ShowPolicy -> {
                topBar.setTitle("隐私政策")
                getPolicyInfo()
            }
            VIPRULE -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            ShowSDKInfoShareList -> {
                topBar.setTitle("第三方信息共享清单")
                getPolicyInfo()
            }
            PolicyUserInfoList -> {
                topBar.setTitle("用户资料信息")
                webView.loadUrl("file:///android_asset/policy_user_info.html")
            }
            PolicyUserIdCardInfo -> {
                topBar.setTitle("用户身份信息")
                webView.loadUrl("file:///android_asset/policy_user_id_card_info.html")
            }
            PolicyUserServiceInfo -> {
                topBar.setTitle("用户服务内容信息")
                webView.loadUrl("file:///android_asset/policy_user_service_info.html")
            }
            PolicyUserDeviceInfo -> {
                topBar.setTitle("设备信息")
                webView.loadUrl("file:///android_asset/policy_user_device_info.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    /**
     * Used by the top bar back button. It mirrors the key listener so both back paths walk WebView
     * history first.
     */
    override fun doOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * Serves only ShowPolicy and ShowSDKInfoShareList and picks the endpoint by mType. The
     * response is delivered on the main thread and tied to this activity's lifecycle through
     * RxLife.
     */
    private fun getPolicyInfo() {
        showLoading("加载中...")
        RxHttp.postForm(if (mType == ShowSDKInfoShareList) {
            "api/getPrivateSdkInfo"
        } else {
            "api/getPolicyInfo"
        })
            .add("umengid", "YOUR_UMENG_APP_ID")
            .add("channelId", ChannelIdConfig.getValue())
            .asClass<PolicyInfoModel>()
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                println("onNext: $it")
                if (it.code == 200) {
                    // The page URL is the base URL concatenated directly with the returned
                    // pageUrl, with no separator added.
                    webView.loadUrl(ApiConfig.baseUrl + it.obj.pageUrl)
                } else {
                    // The flag is set before loading so that the page-finished listener sees it
                    // when the asset page completes.
                    mLoadLocalHtml = true
                    loadLocalPolicy()
                }
            }) {
                hideLoading()
                // A failed request takes the same fallback as a non-200 code.
                mLoadLocalHtml = true
                (it as java.lang.Throwable).printStackTrace()
                println("onError: $it")
                loadLocalPolicy()
            }
    }

    private fun loadLocalPolicy() {
        if (mType == ShowSDKInfoShareList) {
            webView.loadUrl("file:///android_asset/policy_sdk_list.html")
        } else {
            webView.loadUrl("file:///android_asset/privacy_policy.html")
        }
    }

    // Fills the placeholders of the loaded policy page through its JavaScript functions
    private fun setHtmlValue() {
        // Each call ignores its result callback. The loaded page must define these functions for
        // the values to appear.
        webView.evaluateJavascript("setOSVersion('" + Build.VERSION.RELEASE + "')") {

        }
        webView.evaluateJavascript("setAppVersion('3.5.0')") {

        }
        webView.evaluateJavascript("setPhoneModel('" + Build.MODEL + "')") {

        }
        webView.evaluateJavascript("setPhoneBrand('" + Build.BRAND + "')") {

        }
        // The leading "" turns SDK_INT into string concatenation instead of arithmetic.
        webView.evaluateJavascript("setSDKVersion('" + "" + Build.VERSION.SDK_INT + "')") {

        }
        webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')") {

        }
        webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')") {

        }
        webView.evaluateJavascript("setVipContent('专属模板、水印编辑、品牌图片、添加备注、海拔高度、防伪签名、隐藏LOGO、无广告打扰')") {

        }

        // The personalised-ad notice is added only when opNoticeState returns true.
        if (TTAdManagerHolder.opNoticeState()) {
            val notice = "6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。" +
                    "若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低"
            webView.evaluateJavascript("setNotice('" + notice + "')") {

            }
        }

        // The contact line is added only for one build channel, read from the channel string
        // resource.
        if ("xiaomi" == getString(R.string.channel)) {
            webView.evaluateJavascript("setQQ('或者添加QQ：123456789与我们取得联系。')") {

            }
        }
    }

    companion object {
        const val ShowPolicy = 0
        const val ShowUserAgreement = 1
        const val VIPRULE = 2
        const val ShowSDKInfoShareList = 3
        const val PolicyUserInfoList = 4
        const val PolicyUserIdCardInfo = 5
        const val PolicyUserServiceInfo = 6
        const val PolicyUserDeviceInfo = 7

        /**
         * Callers open this screen with one of the constants above as type.
         */
        @JvmStatic
        fun showRule(context: Context?, type: Int) {
            // A null context does nothing.
            context ?: return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
}
