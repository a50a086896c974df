/*
 * JavaScript bridge for a WebView page. The page calls showH5Loading to raise a non-cancelable
 * loading dialog and set H5PayActivity's paying flag, and Kotlin code later calls
 * hideLoadingDialog. Dialog work is posted to the UI thread because bridge calls arrive off it.
 */
package com.bz.ziti.diy.entity

import android.content.Context
import android.webkit.JavascriptInterface

import com.bz.ziti.diy.dialog.ProgressLoadingDialog
import com.bz.ziti.diy.loginAndVip.ui.H5PayActivity

import org.jetbrains.anko.runOnUiThread

/**
 * Instantiate the interface and set the context
 */
class WebAppInterface constructor(val context: Context) {

    /**
     * Holds the last dialog created, so hideLoadingDialog dismisses only that one.
     */
    private var progressLoadingDialog: ProgressLoadingDialog?=null

    @JavascriptInterface
    fun showH5Loading() {
        showLoadingDialog()
        H5PayActivity.setH5Paying(true)
    }

    /**
     * 加载中的dialog
     */
    private fun showLoadingDialog(
        tipMessage: String = "加载中",
        isCancelable: Boolean = false,
    ) {

        context.runOnUiThread{
            progressLoadingDialog = ProgressLoadingDialog(
                context,
                tipMessage,
                isCancelable
            )

            progressLoadingDialog?.show()
        }

    }


    /**
     * 关闭dialog
     */
    fun hideLoadingDialog() {
        context.runOnUiThread{
            progressLoadingDialog?.dismiss()
        }
    }

}
