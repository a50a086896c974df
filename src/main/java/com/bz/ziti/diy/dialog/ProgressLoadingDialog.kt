/*
 * Shows a loading dialog with a tip message; onCreate inflates the layout, sets the width on the
 * window attributes to the screen width, and applies the cancel flag.
 */
package com.bz.ziti.diy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.bz.ziti.diy.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.progress_dialog.*

class ProgressLoadingDialog(
    var mContext: Context,
    private val tipsContent: String = "请稍后...",
    private val isCancelable: Boolean? = false
) : Dialog(mContext, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.progress_dialog)

        val window: Window? = window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = QMUIDisplayHelper.getScreenWidth(mContext)
        // isCancelable is nullable; comparing with true makes null behave like false, so the
        // dialog stays up on a back press or an outside touch.
        setCanceledOnTouchOutside(isCancelable == true)
        setCancelable(isCancelable == true)

        tvTipsContent.text = tipsContent
    }
}
