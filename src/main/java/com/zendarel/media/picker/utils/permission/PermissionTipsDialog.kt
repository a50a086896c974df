/*
 * Shows a confirmation dialog with a title, a body text and two buttons; showDialog builds and
 * shows it in one call. onCreate inflates the layout and sets the width to 75% of the screen. It
 * then stops outside touches and the back key from closing the dialog, fills in the texts and
 * wires the clicks. Each button calls the matching TipListener method and then dismisses the
 * dialog, so the dialog still closes when the listener is null.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import android.widget.TextView
import com.zendarel.media.picker.R

/**
 * 无权限-禁止权限提示弹窗
 */
class PermissionTipsDialog(
    context: Context,
    private var title: String = "提示",
    private var content: String,
    private var leftText: String = "取消",
    private var rightText: String = "确认",
    private var mListener: TipListener?
) :
    Dialog(context, R.style.StyleCustomDialog) {
    companion object {
        /**
         * 显示Dialog
         * @param context [Context] 上下文
         * @param title [String] 标题
         * @param content [String] 内容
         * @param leftText [String] 取消按钮文案
         * @param rightText [String] 确定按钮文案
         * @param listener 监听
         */
        fun showDialog(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            rightText: String = "前往授权",//默认为前往授权
            listener: TipListener?
        ) {
            // The right-button default here differs from the constructor's default, so callers of
            // showDialog get different text unless they pass rightText.
            val dialog = PermissionTipsDialog(context, title, content, leftText, rightText, listener)
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<Dialog>.onCreate(savedInstanceState)
        setContentView(R.layout.media_picker_permission_tips_dialog)
        setWidth()
        //dialog点击外部不消失
        setCanceledOnTouchOutside(false)
        //dialog屏蔽返回键事件
        setCancelable(false)
        // With both cancel paths blocked, only the two buttons can close the dialog.
        initViewAndData()
    }

    /**
     * 初始化视图和数据
     */
    private fun initViewAndData() {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvLeftBtn).text = leftText
        findViewById<TextView>(R.id.tvRightBtn).text = rightText

        //点击事件
        findViewById<TextView>(R.id.tvLeftBtn).setOnClickListener {
            // The listener runs before dismiss, so it receives the dialog while it is still
            // showing.
            mListener?.doLeftEvent(this)
            dismiss()
        }

        findViewById<TextView>(R.id.tvRightBtn).setOnClickListener {
            mListener?.doRightEvent(this)
            dismiss()
        }
    }

    /**
     * 设置宽度
     */
    private fun setWidth() {
        val wm: WindowManager? = window?.windowManager
        val d: Display? = wm?.defaultDisplay // 获取屏幕宽、高用
        val p: WindowManager.LayoutParams? = window?.attributes // 获取对话框当前的参值
        val size = Point()
        d?.getSize(size)
        // A display 1080 px wide gives a dialog 810 px wide; the height is left unchanged.
        p?.width = (size.x * 0.75).toInt() // 宽度设置为屏幕的0.75
        window?.attributes = p // 设置生效
    }

    interface TipListener {
        /**
         * This method has an empty default body, so implementers need to override only
         * doRightEvent.
         */
        fun doLeftEvent(dialog: PermissionTipsDialog) {}
        fun doRightEvent(dialog: PermissionTipsDialog)
    }
}
