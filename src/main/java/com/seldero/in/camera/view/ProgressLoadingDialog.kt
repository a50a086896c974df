/*
 * Shows a screen-wide loading dialog with a tip text; the text and the cancel setting are applied
 * once, when the dialog is first created.
 */
package com.seldero.`in`.camera.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.seldero.`in`.camera.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * 进度加载弹窗
 */
class ProgressLoadingDialog(
    var mContext: Context,
    private var tipsContent: String = "请稍后...",
    private var isCancelable: Boolean? = false
) : Dialog(mContext, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.progress_dialog)
        window?.attributes?.width = QMUIDisplayHelper.getScreenWidth(mContext)
        // A null isCancelable counts as false, so both outside touches and the back key stay
        // blocked unless true is passed.
        setCanceledOnTouchOutside(isCancelable == true)
        setCancelable(isCancelable == true)
        val tvTipsContent = findViewById<TextView>(R.id.tvTipsContent)
        // Changing tipsContent after creation does not update this text.
        tvTipsContent.text = tipsContent
    }

}
