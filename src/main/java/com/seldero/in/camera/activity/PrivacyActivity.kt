/*
 * Shows one of three legal documents in a web view, chosen by an integer "type" extra passed in
 * through showRule. The user agreement and purchase terms load bundled asset pages directly. The
 * privacy policy first asks the server for a configured page and falls back to a bundled asset on
 * a non-200 code or a request error. Whenever a page finishes loading, the listener may call
 * setHtmlValue, which runs JavaScript functions in the page to fill in names and optional notices.
 * mLoadLocalHtml is set only on the fallback path, which keeps those calls off the server's policy
 * page.
 */
package com.seldero.`in`.camera.activity

import android.content.Context
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.ad.TTAdManagerHolder
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.ApiConfig
import com.bz.ziti.diy.loginAndVip.model.ChannelIdConfig
import com.bz.ziti.diy.loginAndVip.model.PolicyInfoModel
import com.seldero.`in`.camera.view.ProgressWebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity : BaseActivity() {

    /**
     * Defaults to the policy, but init overwrites it from the intent before any page is loaded.
     */
    private var mType = ShowPolicy

    companion object {
        const val ShowPolicy = 0

        const val ShowUserAgreement = 1

        const val VIPRULE = 2

        @JvmStatic
        fun showRule(context: Context?, type: Int) {
            // A null context makes this a silent no-op.
            context ?: return

            // The "type" key must match the key init reads back.
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
    override fun getContentViewId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }

        // A missing extra gives the policy; any value other than 0 or 2 (say 5) falls to the else
        // branch and shows the user agreement.
        mType = intent.getIntExtra("type", ShowPolicy)

        val webSettings = findViewById<ProgressWebView>(R.id.webView).getSettings()
        webSettings.defaultTextEncodingName = "UTF-8"

        // The online policy page is not filled in; only local pages get the values injected
        findViewById<ProgressWebView>(R.id.webView).setOnPageFinishedListener {
            // Local agreement pages are always filled in, but the policy page only when it came
            // from the bundled fallback.
            if(mType != ShowPolicy) {
                setHtmlValue()
            } else if(mLoadLocalHtml) {
                setHtmlValue()
            }
        }

        when(mType) {
            ShowPolicy -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("隐私政策")
                getPolicyInfo()
            }
            VIPRULE -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("购买协议")
                findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("用户协议")
                findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    /**
     * Written only by the getPolicyInfo callbacks and read by the page-finished listener.
     */
    private var mLoadLocalHtml = false

    private fun getPolicyInfo()
    {
        showLoading("加载中...")
        // RxLife.toMain(this) binds the request to this activity, and both callbacks touch views.
        RxHttp.postForm("api/getPolicyInfo")
            .add("umengid","com.seldero.in.camera")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(object : SimpleParser<PolicyInfoModel>() {})
            .to(RxLife.toMain(this))
            .subscribe(
                { dataList ->
                    hideLoading()
                    println("onNext: $dataList")
                    // Only code 200 uses the server page, built as baseUrl + "m/" + pageUrl, so
                    // pageUrl "p.html" loads baseUrl followed by "m/p.html".
                    if(dataList.code == 200) {
                        //有配置
                        findViewById<ProgressWebView>(R.id.webView)
                            .loadUrl(ApiConfig.baseUrl + "m/" + dataList.obj.pageUrl)
                    } else {
                        // Set before loadUrl, so the finish event for the local page already sees
                        // true and injects the values.
                        mLoadLocalHtml = true
                        findViewById<ProgressWebView>(R.id.webView)
                            .loadUrl("file:///android_asset/privacy_policy.html")
                    }
                }
            ) { throwable ->
                hideLoading()
                // The error path also falls back to the bundled page, so the flag is set here as
                // well.
                mLoadLocalHtml = true
                (throwable as java.lang.Throwable).printStackTrace()

                println("onError: ${Unit}")
                findViewById<ProgressWebView>(R.id.webView)
                    .loadUrl("file:///android_asset/privacy_policy.html")
            }
    }

    /**
     * Each call assumes the loaded page defines the named function, and the empty callbacks
     * discard any result. Resource strings are placed inside single quotes in the script.
     */
    private fun setHtmlValue() {
        findViewById<ProgressWebView>(R.id.webView).evaluateJavascript("setCompany('${getString(R.string.companyname)}')"){}
        findViewById<ProgressWebView>(R.id.webView).evaluateJavascript("textModify('${getString(R.string.app_name)}')"){}
        findViewById<ProgressWebView>(R.id.webView).evaluateJavascript("setVipContent('相机打卡，丰富模版，精美滤镜，无广告打扰')"){}

        // The ad notice is added only when this state is true.
        val opNoticeState = TTAdManagerHolder.opNoticeState()
        if (opNoticeState) {
            findViewById<ProgressWebView>(R.id.webView).evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')"){}
        }
        // The contact line is injected only for one specific channel value.
        if("xiaomi" == getString(R.string.channel)) {
            findViewById<ProgressWebView>(R.id.webView).evaluateJavascript("setQQ('或者添加QQ：1234567890与我们取得联系。')"){}
        }
    }
}
