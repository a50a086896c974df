/*
 * Wraps a WebView whose client forwards each onPageFinished to one stored listener. Setting a new
 * listener replaces the old one. While no listener is set, the event is dropped.
 */
package com.seldero.`in`.camera.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 政策页面的 WebView：页面加载完成时回调 setOnPageFinishedListener
 */
class ProgressWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    private var mPageFinished: (() -> Unit)? = null

    init {
        // Replacing this client elsewhere would stop the listener from being called.
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                mPageFinished?.invoke()
            }
        }
    }

    fun setOnPageFinishedListener(listener: () -> Unit) {
        mPageFinished = listener
    }
}
