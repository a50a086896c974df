/*
 * Shows a non-cancellable notice with one button whose text, message and background come from the
 * constructor.
 */
package com.bz.ziti.diy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.bz.ziti.diy.R
import com.bz.ziti.diy.util.click.singleClick
import kotlinx.android.synthetic.main.dialog_vip_expire.*

class VipExpireDialog(
    context: Context,
    private val positiveBg: Int = R.drawable.btn_dialog_positive,
    private val tipContent: String = "",
    private val buttonText: String = "",
    private val event: (Int, Dialog) -> Unit
) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_expire)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        tvMsg.text = tipContent
        tvPositive.text = buttonText
        tvPositive.setBackgroundResource(positiveBg)
        // The tap does not dismiss; it passes code 1 and the dialog to event, which must close it
        // itself, since back presses and outside touches are disabled.
        tvPositive.singleClick {
            event.invoke(1, this)
        }
    }
}
