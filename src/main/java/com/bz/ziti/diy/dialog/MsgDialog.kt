/*
 * Shows a non-cancellable message dialog built entirely in init, so its views are bound as soon as
 * it is constructed. Each button dismisses the dialog and then reports to the event callback: 0
 * for the negative button, 1 for the positive one.
 */
package com.bz.ziti.diy.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.bz.ziti.diy.R
import com.bz.ziti.diy.util.click.singleClick
import kotlinx.android.synthetic.main.dialog_msg.*

/**
 * @description: 消息提示框
 **/
class MsgDialog(
        context: Context,
        msg: String,
        title: String = "提示",
        negative: String = "取消",
        positive: String = "确定",
        showNegative: Boolean = true,
        positiveBg: Int = R.drawable.btn_dialog_positive,
        event: (Int) -> Unit = {
            println(it)
        }
) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.dialog_msg)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        tvTitle.text = title
        tvMsg.text = msg
        if (showNegative) {
            tvNegative.text = negative
            tvNegative.singleClick {
                dismiss()
                event.invoke(0)
            }
        } else {
            // With the negative button hidden, the positive button is the only way to close the
            // dialog.
            tvNegative.visibility = View.GONE
        }
        tvPositive.setBackgroundResource(positiveBg)
        tvPositive.text = positive
        tvPositive.singleClick {
            dismiss()
            event.invoke(1)
        }
    }
}
