/*
 * Generic two-button confirmation dialog. Title, body, button labels and color resource ids come
 * from the constructor or from showDialog, which has the same defaults. onCreate applies them,
 * sizes the window to three quarters of the screen width and makes the dialog non-cancelable. Each
 * button passes the dialog to its listener method and then dismisses it.
 */
package com.seldero.`in`.camera.view

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seldero.`in`.camera.R
import org.jetbrains.anko.textColor

/**
 * Both color parameters are color resource ids, resolved in initViewAndData, not ARGB values.
 */
class CommonTipsDialog(
    context: Context,
    private var title: String = "提示",
    private var content: String,
    private var leftText: String = "取消",
    private var leftTextColor: Int = R.color.black,
    private var rightText: String = "确认",
    private var rightTextColor: Int = R.color.black,
    private var mListener: TipListener?
) : Dialog(context, R.style.CustomDialog) {

    interface TipListener {
        /**
         * Has an empty default body, so an implementer only has to handle the right button.
         */
        fun doLeftEvent(dialog: CommonTipsDialog) {}
        fun doRightEvent(dialog: CommonTipsDialog)
    }

    companion object {
        fun showDialog(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            leftTextColor: Int = R.color.black,
            rightText: String = "确认",
            rightTextColor: Int = R.color.black,
            listener: TipListener?
        ) {
            // Creates and shows the dialog in one call and keeps no reference, so only its buttons
            // can close it.
            CommonTipsDialog(
                context,
                title,
                content,
                leftText,
                leftTextColor,
                rightText,
                rightTextColor,
                listener
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initViewAndData()
    }

    private fun initViewAndData() {
        findViewById<TextView>(R.id.tvTitle).apply {
            text = title
        }
        findViewById<TextView>(R.id.tvContent).apply {
            text = content
        }
        findViewById<TextView>(R.id.tvLeftBtn).apply {
            text = leftText
            // Resolves the resource id; an id that is not a color resource makes getColor throw.
            textColor = ContextCompat.getColor(context, leftTextColor)

            setOnClickListener {
                // The listener runs before dismiss; with a null listener the button only closes
                // the dialog.
                mListener?.doLeftEvent(this@CommonTipsDialog)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tvRightBtn).apply {
            text = rightText
            textColor = ContextCompat.getColor(context, rightTextColor)

            setOnClickListener {
                mListener?.doRightEvent(this@CommonTipsDialog)
                dismiss()
            }
        }
    }

    /**
     * Same sizing as BuyTipDialog: for example, a 1440 px wide display gives a 1080 px wide
     * dialog.
     */
    private fun setWidth() {
        val windowManager = window?.windowManager
        val defaultDisplay = windowManager?.defaultDisplay
        val lp = window?.attributes
        val p = Point()
        defaultDisplay?.getSize(p)
        lp?.width = (p.x * 0.75).toInt()
        window?.attributes = lp
    }

}
