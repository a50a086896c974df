/*
 * Sets up process-wide services when the app starts: LitePal and Hawk storage, utilcodex, and the
 * single OkHttp client that RxHttp uses for its requests. The client runs EncryptInterceptor and
 * then ResponseInterceptor. When the app.server property holds a valid URL, a third interceptor
 * rewrites the host. getContext returns the instance stored at the start of onCreate.
 */
package com.bz.ziti.diy

import android.app.Application
import android.util.Log

import com.blankj.utilcode.util.Utils
import com.bz.ziti.diy.base.EncryptInterceptor
import com.bz.ziti.diy.base.ResponseInterceptor
import com.bz.ziti.diy.loginAndVip.ApiConfig
import com.orhanobut.hawk.Hawk

import io.reactivex.rxjava3.plugins.RxJavaPlugins

import java.io.File

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.litepal.LitePal

import rxhttp.wrapper.param.RxHttp

class App : Application() {

    //临时文件目录
    val cacheTempPath: String
        get() = File(cacheDir, "temp").apply { mkdirs() }.absolutePath

    override fun onCreate() {
        super.onCreate()
        // Stored before any other setup so that code initialised later can call getContext.
        // Calling it before onCreate throws, because instance is lateinit.
        instance = this
        LitePal.initialize(this)
        Hawk.init(this).build()
        //utilcodex 的初始化（Gradle 合并清单时由它的 UtilsFileProvider 完成），ActivityUtils 由此知道顶部界面
        Utils.init(this)

        val builder = OkHttpClient.Builder()
            .addInterceptor(EncryptInterceptor())
            .addInterceptor(ResponseInterceptor())
        //设置 app.server 时，所有请求（含固定地址）都改发到该服务器，路径和参数不变
        val server = System.getProperty("app.server")?.toHttpUrlOrNull()
        // toHttpUrlOrNull returns null for an unparsable property, so a malformed value leaves
        // every request unrewritten.
        if (server != null) {
            builder.addInterceptor(Interceptor { chain ->
                val url = chain.request().url.newBuilder()
                    .scheme(server.scheme).host(server.host).port(server.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            })
        }
        //没有 onError 的订阅遇到网络错误时只记日志，不让应用崩溃
        RxJavaPlugins.setErrorHandler { Log.w("App", it) }
        // Relative paths such as api/createOrder resolve against ApiConfig.baseUrl, which reads
        // the same app.server property.
        RxHttp.init(builder.build())
        RxHttp.setBaseUrl(ApiConfig.baseUrl)
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getContext(): App = instance
    }
}
