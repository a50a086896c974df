/*
 * Shows a modal two-button confirmation dialog whose title, message, labels, text colors and
 * button backgrounds come from constructor arguments. onCreate inflates the layout, sets the
 * window width, turns off back-key and outside-touch cancelling, then binds the views, so only a
 * button tap closes it from this code. Each tap calls the optional TipListener, then dismisses.
 */
package com.bz.ziti.diy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bz.ziti.diy.R
import kotlinx.android.synthetic.main.dialog_common_tips.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * Covers the deprecated defaultDisplay and Display.getSize calls used in setWidth.
 */
@Suppress("DEPRECATION")
class CommonTipsDialog(
    context: Context,
    private val title: String = "提示",
    private val content: String,
    private val leftText: String = "取消",
    @ColorRes
    private val leftTextColor: Int = R.color.black,
    @DrawableRes
    private val leftBtnBgColor: Int = R.drawable.shape_white_left_bottom_solid8,
    private val rightText: String = "确认",
    @ColorRes
    private val rightTextColor: Int = R.color.black,
    @DrawableRes
    private val rightBtnBgColor: Int = R.drawable.shape_white_right_bottom_solid8,
    private val mListener: TipListener?
) : Dialog(context, R.style.CustomDialog) {


    companion object {
        /**
         * Builds and shows the dialog at once without returning it; listener has no default, so
         * callers must pass it, even as null.
         */
        fun showDialog(context: Context,
                       title: String = "提示",
                       content: String,
                       leftText: String = "取消",
                       leftTextColor: Int = R.color.black,
                       @DrawableRes
                       leftBtnBgRes: Int = R.drawable.shape_white_left_bottom_solid8,
                       rightText: String = "确认",
                       rightTextColor: Int = R.color.black,
                       listener: TipListener?,
                       @DrawableRes
                       rightBtnBgRes: Int = R.drawable.shape_white_right_bottom_solid8) {
            CommonTipsDialog(
                context,
                title,
                content,
                leftText,
                leftTextColor,
                leftBtnBgRes,
                rightText,
                rightTextColor,
                rightBtnBgRes,
                listener
            ).show()
        }
    }

    /**
     * Both callbacks run before dismiss(), so the dialog is still showing when they are called.
     */
    interface TipListener {
        // Optional: the left button only dismisses the dialog by default
        fun doLeftEvent(dialog: CommonTipsDialog){

        }

        fun doRightEvent(dialog: CommonTipsDialog)
    }

    /**
     * initViewAndData reads views through synthetic lookups, so it has to run after
     * setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        setWidth()

        setCanceledOnTouchOutside(false)
        setCancelable(false)

        initViewAndData()
    }

    private fun initViewAndData() {
        tvTitle.text = title
        tvContent.text = content
        tvLeftBtn.text = leftText
        // Colors are resource ids resolved here; passing a raw ARGB value instead of an id makes
        // the lookup fail.
        tvLeftBtn.textColor = ContextCompat.getColor(context, leftTextColor)
        tvLeftBtn.backgroundResource = leftBtnBgColor
        tvRightBtn.text = rightText
        tvRightBtn.textColor = ContextCompat.getColor(context, rightTextColor)
        tvRightBtn.backgroundResource = rightBtnBgColor

        tvLeftBtn.setOnClickListener {
            // With a null listener, both buttons only dismiss.
            if (mListener != null) {
                mListener.doLeftEvent(this)
            }
            dismiss()
        }

        tvRightBtn.setOnClickListener {
            if (mListener != null) {
                mListener.doRightEvent(this)
            }
            dismiss()
        }
    }

    // Dialog width is 75% of the screen width
    private fun setWidth() {
        val windowManager: WindowManager? = window?.windowManager
        val display: Display? = windowManager?.defaultDisplay
        val windowParams: WindowManager.LayoutParams? = window?.attributes
        val deviceDisplay = Point()
        display?.getSize(deviceDisplay)
        // For example, a display 1080 px wide gives a dialog width of 810 px.
        windowParams?.width = (deviceDisplay.x * 0.75).toInt()
        // Assigning the attributes back makes the window apply the changed width.
        window?.attributes = windowParams
    }

}
